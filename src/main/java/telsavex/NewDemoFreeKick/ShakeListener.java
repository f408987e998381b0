/*
 * Turns sensor readings into jump animations. While MainActivity.activity is stopped or in a kick
 * break, each reading becomes the rest baseline; during play, the change from that baseline is
 * measured. A large enough change picks a jump direction and angle, notifies the listener, and
 * asks SetJumpSignAngle which animation applies. The answer starts a three-second or one-second
 * CountDownTimer that calls renderer.goalTransRotate at set tick counts. Both timers share
 * waitTimer and timer_count, and a non-null waitTimer blocks new shakes until TerminateTimer
 * clears it.
 */
package telsavex.NewDemoFreeKick;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.CountDownTimer;

public class ShakeListener implements SensorEventListener {
	private static final int SHAKEDODGE_TIME  =  1000;
	private static final int SHAKESOCCER_TIME  =  3000;
	/**
	 * A shake counts only when one of the two measured changes exceeds 7.
	 */
	private static final float xbound = 7.0f;
	private static final float ybound = 7.0f;

	private float currentX, currentY, currentZ;
	private float origX ;
	private float origY ;
	private float origZ ;
	private float angle;

	private OnShakeListener mListener;
	private int timer_count = 0;
	private int jumpdir = 0;

	private CountDownTimer waitTimer = null;
	private float jumpx = 0.0f;
	private float jumpy = 0.0f;

	public void setOnShakeListener(OnShakeListener listener) {
		this.mListener = listener;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float diffX;
		float diffY;
		float diffZ;
		if (mListener != null){
			// Axes are stored rotated: value 0 goes to Z, value 1 to X and value 2 to Y. While
			// stopped, only the baseline moves, so the current values stay at the last reading
			// taken during play.
			if (MainActivity.activity.isStop || MainActivity.activity.bKickBreak){
				origZ = event.values[0];
				origX = event.values[1];
				origY = event.values[2];
			}
			else
			{
				currentZ = event.values[0];
				currentX = event.values[1];
				currentY = event.values[2];
			}
			diffX = currentX - origX;
			diffY = currentY - origY;
			diffZ = currentZ - origZ;

			// Shakes are ignored while either timer is running.
			if (waitTimer == null && !MainActivity.activity.isStop && !MainActivity.activity.bKickBreak){
				jumpx = Math.abs(diffX);
				jumpy = Math.abs(diffY + diffZ);
				// The angle lies between 0 and pi/2. For example, jumpx 1 and jumpy 8 give about
				// 0.124, a mostly vertical shake, while jumpx 8 and jumpy 2 give about 1.33.
				angle = (float)Math.atan(jumpx/jumpy);
				// the signed angle handed to the activity; the field keeps the unsigned value
				float signed_angle = angle;
				if ((jumpx > xbound || jumpy > ybound)) {
					
					// A small angle with a strong vertical change picks direction 1 or 3; any
					// other case picks 0 or 2. A negative X change picks the lower number and
					// negates the angle passed on.
					if (angle < 0.2f && angle > 0 && jumpy > ybound){
						if (diffX < 0.0f){
							jumpdir = 1;
							signed_angle = - signed_angle;
						}
						else{
							jumpdir = 3;
						}
					}else
					{
						if (diffX < 0.0f){
							jumpdir = 0;
							signed_angle = - signed_angle;
						}
						else{
							jumpdir = 2;
						}
					}
					timer_count = 0;
					mListener.onShake(0);
					// Clamped so that jumpx / 5 and jumpy / 5, used by the timers, stay at most 1.
					if (jumpx > 5.0f)
						jumpx = 5.0f;
					if (jumpy > 5.0f)
						jumpy = 5.0f;
					if (MainActivity.activity.SetJumpSignAngle(true, signed_angle)){
						CallSoccerWaitTimer();
					}
					else
						CallDodgeWaitTimer();
				}
			}
		}
	}

	private void CallSoccerWaitTimer()
	{
		// Ticks every 50 ms for 3 seconds. Phases 0 to 3 of the move run at counts 0, 4, 12 and
		// 16, then SetFinishJump runs at count 22.
		waitTimer = new CountDownTimer(SHAKESOCCER_TIME,50){

			@Override
			public void onTick(long msec) {

				switch(timer_count){
				case 0:
					MainActivity.activity.renderer.goalTransRotate(jumpdir, 0, jumpx/5.0f, jumpy/5.0f, (float)Math.toDegrees(angle));
					break;
				case 4:
					MainActivity.activity.renderer.goalTransRotate(jumpdir, 1, jumpx/5.0f, jumpy/5.0f, (float)Math.toDegrees(angle));
					break;
				case 12:
					MainActivity.activity.renderer.goalTransRotate(jumpdir, 2, jumpx/5.0f, jumpy/5.0f, (float)Math.toDegrees(angle));
					break;
				case 16:
					MainActivity.activity.renderer.goalTransRotate(jumpdir, 3, jumpx/5.0f, jumpy/5.0f, (float)Math.toDegrees(angle));
					break;
				case 22:
					MainActivity.activity.SetFinishJump();
					break;
				}
				timer_count ++;
			}
			@Override
			public void onFinish() {
				TerminateTimer();
			}
		};
		waitTimer.start();
	}

	private void CallDodgeWaitTimer()
	{
		// Ticks every 42 ms for 1 second. Phase 0 runs at count 2, then direction -1 with phase 2
		// at count 22.
		waitTimer = new CountDownTimer(SHAKEDODGE_TIME,42){

			@Override
			public void onTick(long msec) {
				
				switch(timer_count){
				case 2:
					MainActivity.activity.renderer.goalTransRotate(jumpdir, 0, jumpx/5.0f, jumpy/5.0f, (float)Math.toDegrees(angle));
					break;
				case 22:
					MainActivity.activity.renderer.goalTransRotate(-1, 2, jumpx/5.0f, jumpy/5.0f, (float)Math.toDegrees(angle));
					break;
				}
				timer_count ++;
			}
			@Override
			public void onFinish() {
				TerminateTimer();
			}
		};
		waitTimer.start();
	}

	/**
	 * Resetting the count readies the next timer, and nulling waitTimer reopens shake detection in
	 * onSensorChanged.
	 */
	private void TerminateTimer()
	{
		timer_count = 0;
		if (waitTimer != null){
			waitTimer.cancel();
			waitTimer = null;
		}
	}

	/**
	 * The listener that listen to the shake gesture.
	 */
	public static interface OnShakeListener {
		public void onShake(int jump);
	}
}
