/*
 * Hosts a page-turn transition: it reads the screen size and a type code from the launching intent
 * and hands them to the layout's TurnpageView, whose timer later finishes this activity through
 * the static activity reference.
 */
package telsavex.NewDemoFreeKick;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;

public class TurnPageActivity extends Activity {

	public static TurnPageActivity activity;
	private int scr_height, scr_width, type;
	private TurnpageView turnvw;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_turnpage);
		// This must be set before the view's timer starts, because the timer reaches this activity
		// only through this field.
		activity = this;
		// 从Intent中获取参数
		Bundle bundle = getIntent().getExtras();
		scr_height = bundle.getInt("Screen Height");
		scr_width = bundle.getInt("Screen Width");
		type = bundle.getInt("type");
		
	    turnvw = findViewById(R.id.turnpageview);
	    // Posting defers setParam to a later pass of the main thread's queue, after the content
	    // view is set up.
	    turnvw.getRootView().post(new Runnable(){
		public void run() {
			turnvw.setParam(scr_width, scr_height, type);
		}});
	}
	
	@Override
	protected void onDestroy() {
		// The slide's timer would otherwise tick on and finish a newer page.
		turnvw.TerminateTimer();
		super.onDestroy();
	}

	public void setBackGround2Transparent() {
		turnvw.getRootView().setBackgroundColor(Color.TRANSPARENT);
	}

	/**
	 * 按返回键TURNPAGE界面不能关闭
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		return true;
	}
}
