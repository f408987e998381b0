package host;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import telsavex.NewDemoFreeKick.MainActivity;

/**
 * The start: launches the game in its host and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	@Test
	public void start() throws Exception {
		MainActivity game = Host.launch();
		System.out.println("screen: " + game.startbp.getWidth() + "x" + game.startbp.getHeight() + " frame captured, crowd sound "
				+ (game.isMute ? "muted" : "on"));
		PopupWindow menu = Host.openMenu(game);
		LinearLayout buttons = (LinearLayout) menu.getContentView();
		StringBuilder line = new StringBuilder("menu:");
		for (int i = 0; i < buttons.getChildCount(); i++)
			line.append(" [").append(((Button) buttons.getChildAt(i)).getText()).append("]");
		System.out.println(line);
	}
}
