/*
 * Lets the player pick a single-play level and pay for it in points before the game starts. Four
 * ball-type check boxes, three speed radio buttons and an AI seek bar from 0 to 7 all feed
 * displayLevelDecreasePoints. That method turns the choice into a level number and a point cost,
 * then refreshes the level text, the score-source button and the confirm button. The cost is paid
 * either from the application's own points or through a deduction obtained via the score-source
 * screen, kept in scrde and scrde_diff. Confirming starts the level through the shared
 * MainActivity.activity and closes this window.
 */
package telsavex.NewDemoFreeKick;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

public class SinglePlayActivity extends Activity{

	private CheckBox straight;
	private CheckBox largecurve;
	private CheckBox middlecurve;
	private CheckBox smallcurve;
	private RadioButton fastr;
	private RadioButton middler;
	private RadioButton slowr;
	
	private boolean bstraight = false;
	private boolean bsmallcurve = false;
	private boolean bmiddlecurve = false;
	private boolean blargecurve = false;
	/**
	 * Speed choice: 0 is slow, 1 is middle and 2 is fast. The default 0 matches the slow button
	 * checked in onCreate.
	 */
	private int radio_sel = 0;
	private int sel_level = 0;
	private int ai_sel=0;
	private TextView leveltxtvw;
	private Button firmB;
	private Button sourceB;
	private SeekBar ai_seek;
	/**
	 * Point cost of the current selection, recomputed by displayLevelDecreasePoints.
	 */
	private int depoints ;
	private int width;
	/**
	 * First value returned by calculateScoreDiff after the score-source screen. When nonzero,
	 * confirming pays through the content provider instead of the application's points.
	 */
	private int scrde = 0;
	/**
	 * Second value from calculateScoreDiff; above zero, it is shown as the extra score still
	 * needed.
	 */
	private int scrde_diff = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.playlevel);
		Window window = getWindow();
		// Not-touch-modal lets touches outside this window reach the windows behind it. The dim is
		// cleared, and the window spans the screen width with wrapped height.
		window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, 
				WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		window.setLayout(LayoutParams.MATCH_PARENT, 
				LayoutParams.WRAP_CONTENT);
		Bundle b = getIntent().getExtras();
		// Read from the launching intent and only passed on to the score-source screen.
		width = b.getInt("screen width");

		GradientDrawable grd = new  GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
				new int[]{Color.CYAN, Color.WHITE});   
		View view;
		// The title view's parent is the title bar, which gets a cyan-to-white gradient.
		view =  window.findViewById(android.R.id.title);
		view = (View)view.getParent();
		view.setBackground(grd);
		setTitleColor(Color.DKGRAY);
		setTitle(getString(R.string.single_play));

		ai_seek = findViewById(R.id.ai_seekbar);
		// Progress 0 to 7 is the AI level; setAILevelText and the 15-level offset in
		// displayLevelDecreasePoints both expect this range.
		ai_seek.setMax(7);
		ai_seek.setKeyProgressIncrement(1);
		ai_sel = ai_seek.getProgress();
		setAILevelText();
		
		
		ai_seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){

			@Override
			public void onStartTrackingTouch(SeekBar seek) {
				
			}

			@Override
			public void onStopTrackingTouch(SeekBar seek) {
				// The level is recomputed only when the user releases the thumb, since
				// onProgressChanged does nothing.
				ai_sel=ai_seek.getProgress();
				ai_seek.setProgress(ai_sel);
				setAILevelText();
				displayLevelDecreasePoints(!bstraight && !blargecurve && !bmiddlecurve && !bsmallcurve);
			}

			@Override
			public void onProgressChanged(SeekBar seek, int progress,
					boolean fromUser) {
				
			}
			
		});
		leveltxtvw = findViewById(R.id.sel_leveltxt);
		firmB = findViewById(R.id.level_firm);
		straight = findViewById(R.id.straight_check);
		straight.setOnCheckedChangeListener(new CheckBoxChnageClicker());
		straight.setTextColor(Color.BLUE);
		smallcurve = findViewById(R.id.smallcurve_check);
		smallcurve.setOnCheckedChangeListener(new CheckBoxChnageClicker());
		smallcurve.setTextColor(Color.BLUE);
		middlecurve = findViewById(R.id.middlecurve_check);
		middlecurve.setOnCheckedChangeListener(new CheckBoxChnageClicker());
		middlecurve.setTextColor(Color.BLUE);
		largecurve = findViewById(R.id.largecurve_check);
		largecurve.setOnCheckedChangeListener(new CheckBoxChnageClicker());
		largecurve.setTextColor(Color.BLUE);
		
		// These set the boxes to false, which they already are, so the change listener does not
		// fire here.
		smallcurve.setChecked(bsmallcurve);
		middlecurve.setChecked(bmiddlecurve);
		largecurve.setChecked(blargecurve);

		fastr = findViewById(R.id.fast_radio);
		middler = findViewById(R.id.middle_radio);
		slowr = findViewById(R.id.slow_radio);
		String cur = Locale.getDefault().toString();
		// Chinese locales join the two strings without a space; all other locales put one between
		// them.
		if (cur.equals("zh_TW") || cur.equals("zh_CN")){
			straight.setText(getString(R.string.straight)+getString(R.string.ball));
			smallcurve.setText(getString(R.string.small_curve)+getString(R.string.ball));
			middlecurve.setText(getString(R.string.middle_curve)+getString(R.string.ball));
			largecurve.setText(getString(R.string.large_curve)+getString(R.string.ball));

			middler.setText(getString(R.string.middle)+getString(R.string.speed));
			fastr.setText(getString(R.string.fast)+getString(R.string.speed));
			slowr.setText(getString(R.string.slow)+getString(R.string.speed));
		}else
		{
			straight.setText(getString(R.string.straight)+" "+getString(R.string.ball));
			smallcurve.setText(getString(R.string.small_curve)+" "+getString(R.string.ball));
			middlecurve.setText(getString(R.string.middle_curve)+" "+getString(R.string.ball));
			largecurve.setText(getString(R.string.large_curve)+" "+getString(R.string.ball));

			middler.setText(getString(R.string.middle)+" "+getString(R.string.speed));
			fastr.setText(getString(R.string.fast)+" "+getString(R.string.speed));
			slowr.setText(getString(R.string.slow)+" "+getString(R.string.speed));
		}
		
		fastr.setTextColor(0xFF338833);
		middler.setTextColor(0xFF338833);
		slowr.setTextColor(0xFF338833);
		View.OnClickListener radio_listener = new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				RadioButtonsClicked(view);
			}
		};
		
		fastr.setOnClickListener(radio_listener);
		middler.setOnClickListener(radio_listener);
		slowr.setOnClickListener(radio_listener);

		firmB.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View view, MotionEvent event) {

				switch (event.getAction()) {
				// On press, a nonzero scrde pays through the content provider; otherwise depoints
				// is subtracted from the application's points and recorded. The level then starts
				// and this window closes. Returning true consumes the press; other actions return
				// false.
				case MotionEvent.ACTION_DOWN:
				{
					if (scrde != 0){
						MainActivity.activity.updateContentProviderDatabase();
					}else
					{
						((BaseApplication)getApplicationContext()).points -= depoints;
						MainActivity.activity.setThisAppDataBase(depoints);
					}
					MainActivity.activity.updateContentProviderDatabase();

					MainActivity.activity.singleLevelPlay(sel_level);
					finish();
					MainActivity.activity.playBackgroundMusic();
					return true;
				}
				}
				return false;
			}
		});

		sourceB = findViewById(R.id.score_source);
		sourceB.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View view, MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				{

					// Request code 0 is the one onActivityResult handles. The cost and screen
					// width go along as extras.
					Intent intent = new Intent (SinglePlayActivity.this, AppsScoreLstVwActivity.class);
					intent.putExtra("decrease_points", depoints);
					intent.putExtra("screen width", width);
					startActivityForResult(intent, 0);
					return true;
				}
				}
				return false;
			}
		});
		// Contents are retrieved before the visibility check, which reads data_list and the total
		// score.
		MainActivity.activity.RetrieveAllContents();
		sourceButtonEnableDisable();
		// These calls come last because checking straight fires the check-box listener, which runs
		// displayLevelDecreasePoints and needs every view above to be bound. slowr.setChecked does
		// not fire the click listener, so radio_sel stays at 0, which already means slow.
		slowr.setChecked(true);
		straight.setChecked(true);
	}

	/**
	 * The source button is shown only when data_list holds more than two entries and getTotalScore
	 * is at least the current cost; otherwise it is hidden.
	 */
	private void sourceButtonEnableDisable(){
		if (MainActivity.activity.data_list != null){
			if (MainActivity.activity.data_list.size() > 2){
				if (MainActivity.activity.getTotalScore() < depoints)
					sourceB.setVisibility(Button.INVISIBLE);
				else
					sourceB.setVisibility(Button.VISIBLE);
			}
			else
				sourceB.setVisibility(Button.INVISIBLE);
		}else
			sourceB.setVisibility(Button.INVISIBLE);
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 0 with RESULT_OK is handled. A positive shortfall raises an alert.
		// Otherwise, the source button is hidden and confirm is re-evaluated with bnocurve false,
		// so it enables when scrde covers depoints.
		if (requestCode == 0)
		{
			if (resultCode == RESULT_OK){
				int []result =MainActivity.activity.calculateScoreDiff(depoints);
				scrde = result[0];
				scrde_diff = result[1];
				if (scrde_diff >0){
					StaticAPIs.callforAlertDialog(this, String.format(getString(R.string.more_score), scrde_diff));
				}
				else
				{
					sourceB.setVisibility(Button.INVISIBLE);
					confirmButtonAction(false);
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Backing out resets the pending database deduction before closing.
		MainActivity.activity.playBackgroundMusic();
		MainActivity.activity.resetDatabaseDecrease();
		finish();
	}


	class CheckBoxChnageClicker implements CheckBox.OnCheckedChangeListener {
		/**
		 * Any button other than straight, large or middle is taken as the small-curve box. Every
		 * change recomputes level and cost, with bnocurve true once all four boxes are cleared.
		 */
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

			if (buttonView == straight) {
				bstraight = isChecked;
			}
			else if (buttonView == largecurve){
				blargecurve = isChecked;
			}
			else if (buttonView == middlecurve){
				bmiddlecurve = isChecked;
			}
			else
			{
				bsmallcurve = isChecked;
			}
			displayLevelDecreasePoints(!bstraight && !blargecurve && !bmiddlecurve && !bsmallcurve);
		}
	}

	private void setAILevelText(){
		String str = "";
		TextView textview = findViewById(R.id.cur_ai);
		// Any value outside 0 to 7 leaves the text empty.
		switch(ai_sel){
		case 0:
			str=getString(R.string.ai0);
			break;
		case 1:
			str=getString(R.string.ai1);
			break;
		case 2:
			str=getString(R.string.ai2);
			break;
		case 3:
			str=getString(R.string.ai3);
			break;
		case 4:
			str=getString(R.string.ai4);	
			break;
		case 5:
			str=getString(R.string.ai5);
			break;
		case 6:
			str=getString(R.string.ai6);
			break;
		case 7:
			str=getString(R.string.ai7);
			break;
		}
		textview.setText(str);
	}

	private void displayLevelDecreasePoints(boolean bnocurve){
		// The speed picks a block of levels: slow 1 to 15, middle 121 to 135, fast 241 to 255. The
		// checked boxes pick the place within it: straight alone is 1, straight with others fills
		// 2 to 8, and the seven combinations without straight fill 9 to 15. For example, straight
		// plus small curve at slow speed gives 2.
		switch(radio_sel){
		case 0:
		{
			if (bstraight){
				if (bsmallcurve){
					if (bmiddlecurve){
						if ( blargecurve){
							sel_level = 5;
						}
						else
						{
							sel_level = 3;
						}
					}else
					{
						if ( blargecurve){
							sel_level = 6;
						}
						else
						{
							sel_level = 2;
						}
					}
				}
				else
				{
					if (bmiddlecurve){
						if ( blargecurve){
							sel_level = 7;
						}
						else
						{
							sel_level = 4;
						}
					}else
					{
						if ( blargecurve){
							sel_level = 8;
						}
						else
						{
							sel_level = 1;
						}
					}
				}
			}else
			{
				if (bsmallcurve){
					if (bmiddlecurve){
						if ( blargecurve){
							sel_level = 12;
						}
						else
						{
							sel_level = 10;
						}
					}else
					{
						if ( blargecurve){
							sel_level = 13;
						}
						else
						{
							sel_level = 9;
						}
					}
				}
				else
				{
					if (bmiddlecurve){
						if ( blargecurve){
							sel_level = 14;
						}
						else
						{
							sel_level = 11;
						}
					}else
					{
						if ( blargecurve){
							sel_level = 15;
						}

					}
				}

			}
			break;
		}
		case 1:{
			// middle radio
			if (bstraight){
				if (bsmallcurve){
					if (bmiddlecurve){
						if ( blargecurve){
							sel_level = 125;
						}
						else
						{
							sel_level = 123;
						}
					}else
					{
						if ( blargecurve){
							sel_level = 126;
						}
						else
						{
							sel_level = 122;
						}
					}
				}
				else
				{
					if (bmiddlecurve){
						if ( blargecurve){
							sel_level = 127;
						}
						else
						{
							sel_level = 124;
						}
					}else
					{
						if ( blargecurve){
							sel_level = 128;
						}
						else
						{
							sel_level = 121;
						}
					}
				}
			}else
			{
				if (bsmallcurve){
					if (bmiddlecurve){
						if ( blargecurve){
							sel_level = 132;
						}
						else
						{
							sel_level = 130;
						}
					}else
					{
						if ( blargecurve){
							sel_level = 133;
						}
						else
						{
							sel_level = 129;
						}
					}
				}
				else
				{
					if (bmiddlecurve){
						if ( blargecurve){
							sel_level = 134;
						}
						else
						{
							sel_level = 131;
						}
					}else
					{
						if ( blargecurve){
							sel_level = 135;
						}

					}
				}

			}
			break;
		}
		case 2:
		{
			// fast radio
			if (bstraight){
				if (bsmallcurve){
					if (bmiddlecurve){
						if ( blargecurve){
							sel_level = 245;
						}
						else
						{
							sel_level = 243;
						}
					}else
					{
						if ( blargecurve){
							sel_level = 246;
						}
						else
						{
							sel_level = 242;
						}
					}
				}
				else
				{
					if (bmiddlecurve){
						if ( blargecurve){
							sel_level = 247;
						}
						else
						{
							sel_level = 244;
						}
					}else
					{
						if ( blargecurve){
							sel_level = 248;
						}
						else
						{
							sel_level = 241;
						}
					}
				}
			}else
			{
				if (bsmallcurve){
					if (bmiddlecurve){
						if ( blargecurve){
							sel_level = 252;
						}
						else
						{
							sel_level = 250;
						}
					}else
					{
						if ( blargecurve){
							sel_level = 253;
						}
						else
						{
							sel_level = 249;
						}
					}
				}
				else
				{
					if (bmiddlecurve){
						if ( blargecurve){
							sel_level = 254;
						}
						else
						{
							sel_level = 251;
						}
					}else
					{
						if ( blargecurve){
							sel_level = 255;
						}

					}
				}

			}

			break;
		}
		}

		// Each AI step adds 15. For example, fast speed, straight only and AI 2 give 241 + 30 =
		// 271.
		switch(ai_sel){
		case 1:
			sel_level += 15;
			break;
		case 2:
			sel_level += (15*2);
			break;
		case 3:
			sel_level += (15*3);
			break;
		case 4:
			sel_level += (15*4);
			break;
		case 5:
			sel_level += (15*5);
			break;
		case 6:
			sel_level += (15*6);
			break;
		case 7:
			sel_level += (15*7);
			break;
		}
		// The cost grows by 7 points per level from 100 at level 1. Level 2 costs 107, and level
		// 271 costs 270 * 7 + 100 = 1990.
		depoints = (sel_level-1)*7+100;
		// A deduction obtained for a different cost no longer fits. It is dropped, the source
		// button is shown again, the pending database deduction is reset and the user is asked to
		// redo it.
		if (scrde != 0 && scrde != depoints){
			scrde =0;
			scrde_diff =0;
			sourceB.setVisibility(Button.VISIBLE);
			MainActivity.activity.resetDatabaseDecrease();
			StaticAPIs.callforAlertDialog(this, getString(R.string.input_deduction_again));
		}
		leveltxtvw.setText(String.format(getString(R.string.level_sel), sel_level, depoints));

		sourceButtonEnableDisable();
		confirmButtonAction(bnocurve);
	}

	private void confirmButtonAction(boolean bnocurve){
		// Confirm is enabled only when at least one ball type is checked and the cost is either
		// within the application's points or covered by scrde; otherwise it is disabled and
		// greyed.
		if ((depoints <= ((BaseApplication)getApplicationContext()).points || scrde >= depoints) && !bnocurve){
			firmB.setEnabled(true);
			firmB.setTextColor(Color.BLUE);
		}else
		{
			firmB.setEnabled(false);
			firmB.setTextColor(Color.LTGRAY);
		}
	}
	// Check which radio button was clicked
	public void RadioButtonsClicked(View view) {
		// Is the button now checked?
		boolean checked = ((RadioButton) view).isChecked();

		// Check which radio button was clicked
		switch(view.getId()) {
		case R.id.fast_radio:
			if (checked)
				radio_sel = 2;
			break;
		case R.id.middle_radio:
			if (checked)
				radio_sel = 1;
			break;
		case R.id.slow_radio:
			if (checked)
				radio_sel = 0;
			break;
		}
		// Recomputed after every speed click, since the speed selects the level block.
		displayLevelDecreasePoints(!bstraight && !blargecurve && !bmiddlecurve && !bsmallcurve);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		String cur = Locale.getDefault().toString();
		if (cur.equals("zh_TW") || cur.equals("zh_CN")){
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)firmB.getLayoutParams();
			if (lp.height < 60)
				lp.height=60;
			if (lp.width < 150)
				lp.width=150;
			firmB.setLayoutParams(lp);
			lp = (LinearLayout.LayoutParams)sourceB.getLayoutParams();
			if (lp.height < 60)
				lp.height=60;
			if (lp.width < 200)
				lp.width=200;
			sourceB.setLayoutParams(lp);
		}else{
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)firmB.getLayoutParams();
			if (lp.height < 60)
				lp.height=60;
			if (lp.width < 200)
				lp.width=200;
			firmB.setLayoutParams(lp);
			lp = (LinearLayout.LayoutParams)sourceB.getLayoutParams();
			if (lp.height < 60)
				lp.height=60;
			if (lp.width < 180)
				lp.width=180;
			sourceB.setLayoutParams(lp);
		}
	}
}
