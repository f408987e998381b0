/*
 * Slides a bitmap down the screen in 15 timed steps, then hands control back to MainActivity
 * according to the type code and closes the transition activity. setParam must run first because
 * it sizes the steps and starts the timer, whose ticks run Timer_Tick on the UI thread.
 */
package telsavex.NewDemoFreeKick;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

public class TurnpageView extends View {

	private Timer startTimer = null;
	private Paint paint = new Paint();
	private int starty, sheight, one_gap=0, count=0;
	private final int change_steps = 15;
	private boolean btimeout = false;
	// 0->启动页面 1->关卡页面 2->游戏结束页面
	private int act_type;

	public TurnpageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setParam(int sWidth,int sHeight,int actType) {
		
		act_type = actType;
		sheight = sHeight;
		starty = 0;
		// The step rounds up: for a height of 800, 800/15 = 53 remainder 5, so one_gap becomes 54.
		one_gap = sheight / change_steps;
		/* 使用除余来确定间隔为像素的小数部分 */
		if (sHeight % change_steps>0) {
			one_gap++;
		}
			
		startTimer = new Timer();
		startTimer.schedule(new TimerTask() {
			public void run() {
				TimerMethod();
			}
		}, 0, 180);
	}

	private void TimerMethod() {
		
		TurnPageActivity.activity.runOnUiThread(Timer_Tick);
	}

	private Runnable Timer_Tick = new Runnable() {
		public void run() {
			// A null timer means it was terminated, so ticks already queued on the UI thread do
			// nothing.
			if (startTimer!=null) {
				count++;
				if (btimeout) {
					if (act_type==0) {
						MainActivity.activity.bKickBreak = false;
					} else if (act_type==1) {
						MainActivity.activity.CallLevelDisplay();
					} else {
						MainActivity.activity.CallFinalDisplay();
					}
					TurnPageActivity.activity.setBackGround2Transparent();
					TerminateTimer();
					TurnPageActivity.activity.finish();
				} else {
					starty += one_gap;
					// With steps of 54, the fifteenth step reaches 810 > 800, so the offset is
					// clamped and the next tick runs the completion branch.
					if (starty>sheight) {
						starty = sheight;
						btimeout = true;
					}
					else if (count==7) {
						MainActivity.activity.KickBreakInit();
					}
					invalidate();
				}
			}
		}
	};

	public void TerminateTimer() {
		if (startTimer!=null) {
			startTimer.cancel();
			startTimer = null;
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawBitmap(MainActivity.activity.startbp, 0, starty, paint);
	}
}
