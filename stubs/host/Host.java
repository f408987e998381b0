package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.PopupWindow;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

import telsavex.NewDemoFreeKick.MainActivity;

/**
 * The host's part of a launch, for the launcher and the tests: an accelerometer and media info
 * for the raw sounds, MainActivity created as the launcher activity, its loader waited for, and
 * the GL stand-in driven at 1280x720.
 */
public class Host {
	public static final GLStandIn glThread = new GLStandIn();

	public static MainActivity launch() throws InterruptedException {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		Dialog before = ShadowDialog.getLatestDialog();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The loader thread shows its loading dialog first and closes it when it is done.
		long end = System.currentTimeMillis() + 30000;
		Dialog dialog;
		do {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
			dialog = ShadowDialog.getLatestDialog();
		} while ((dialog == before || dialog.isShowing()) && System.currentTimeMillis() < end);
		glThread.drive(activity.renderer, 1280, 720, 1);
		return activity;
	}

	/**
	 * A tap on the game, as a finger lifts; while stopped it opens the menu, which is returned.
	 */
	public static PopupWindow openMenu(MainActivity game) {
		game.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 640, 360, 0));
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}
}
