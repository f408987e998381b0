package telsavex.NewDemoFreeKick;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.TextView;

/**
 * One line over the game: type 2 before a level, type 1 after the last level is cleared, type 0
 * when play stops. It closes itself after a short pause and hands on to MainActivity.
 */
public class TransparentActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		final int type = bundle.getInt("type");
		int level = bundle.getInt("level");

		TextView line = new TextView(this);
		line.setGravity(Gravity.CENTER);
		line.setTextColor(Color.WHITE);
		line.setBackgroundColor(0x80000000);
		line.setTextSize(Math.max(bundle.getInt("Screen Height"), 240) / 24f);
		int text = (type == 2) ? R.string.level_start : (type == 1) ? R.string.level_final : R.string.level_stop;
		line.setText(getString(text, level));
		setContentView(line);

		new Handler().postDelayed(new Runnable() {
			public void run() {
				finish();
				if (type == 2)
					MainActivity.activity.BreakBetweenLevels();
				else if (type == 1)
					MainActivity.activity.FinalCallEvents();
			}
		}, 1500);
	}

	/**
	 * Like the page turn, the screen stays until its pause ends.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return true;
	}
}
