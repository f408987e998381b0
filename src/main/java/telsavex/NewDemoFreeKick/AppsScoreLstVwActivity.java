/*
 * Lets the user spread a required point decrease over the listed entries and confirm it. The rows
 * come from AppsScoreAdapter over MainActivity's shared data_list. Every edit in a row calls
 * buttonEnable_TextChange, which asks MainActivity for the score difference and enables the
 * confirm button only when the remaining amount is zero or less. Confirming returns RESULT_OK,
 * while back first resets the decreases through MainActivity.
 */
package telsavex.NewDemoFreeKick;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

public class AppsScoreLstVwActivity extends Activity{
	
	private ListView lview;

	private AppsScoreAdapter appscoreAdapter;
	private Button firmB;
	private TextView decpttxtvw;
	private int dec_pts = 0;
	private int width;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView( R.layout.appscorelstview);
		
		// getExtras returns null when the intent has no extras, and either int reads as 0 if its
		// key is absent.
		Bundle bundle = this.getIntent().getExtras();
		dec_pts = bundle.getInt("decrease_points");
		width = bundle.getInt("screen width");
				
		// The window width is capped at 700, but the adapter still receives the full width for its
		// column scaling.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		if (width > 700) {
			lp.width = 700;
		} else {
			lp.width = width;
		}
		
		lview = findViewById(R.id.appsScorelstView);
		appscoreAdapter = new AppsScoreAdapter(this, MainActivity.activity.data_list, width);
		lview.setAdapter(appscoreAdapter);

		firmB = findViewById(R.id.decrease_firm);
		firmB.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				
				switch (action) {
					// Button pressed: confirm and close
					case MotionEvent.ACTION_DOWN:
						Intent intent = new Intent();
						
						// The intent carries no extras, so the caller receives only RESULT_OK.
						setResult(RESULT_OK, intent);
						finish();
						return true;
					case MotionEvent.ACTION_UP:
						return false;
						
					case MotionEvent.ACTION_MOVE:
						return false;
				}
				return false;
			}
		});
		decpttxtvw = findViewById(R.id.decrease_score);
		// Sets the initial button and label state before any edit; it needs both firmB and
		// decpttxtvw, so it must come after both lookups.
		buttonEnable_TextChange();
	}
	
	public void buttonEnable_TextChange()
	{		
		int[] score_diff;
		
		// Index 1 of the result is the amount still to cover. Example: 3 disables the button and
		// shows 3 in red, while 0 or -2 enables it and shows the value in blue.
		score_diff = MainActivity.activity.calculateScoreDiff(dec_pts);
		
		if (score_diff[1] <= 0) {
			firmB.setEnabled(true);
			firmB.setTextColor(Color.BLUE);
			decpttxtvw.setTextColor(Color.BLUE);
		} else {						
			firmB.setEnabled(false);
			firmB.setTextColor(Color.LTGRAY);
			decpttxtvw.setTextColor(Color.RED);
		}
		decpttxtvw.setText(Integer.toString(score_diff[1]));		
	}
	
	@Override
	public void onBackPressed() {
		// Decreases are cleared and no result is set, so the caller gets the default
		// RESULT_CANCELED.
		MainActivity.activity.resetDatabaseDecrease();
		
		finish();		
	}

}
