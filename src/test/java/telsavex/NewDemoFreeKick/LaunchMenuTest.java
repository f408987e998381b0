package telsavex.NewDemoFreeKick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public class LaunchMenuTest {

	/**
	 * Reads the private mediaPlayer field by reflection and returns its Robolectric shadow state,
	 * for example STARTED after launch or PAUSED while muted.
	 */
	private static ShadowMediaPlayer.State crowd(MainActivity game) throws Exception {
		return shadowOf((MediaPlayer) Fields.get(game, "mediaPlayer")).getState();
	}

	@Test
	public void launchLoadsEverythingAndClosesTheDialog() throws Exception {
		MainActivity game = Host.launch();
		BaseApplication app = (BaseApplication) game.getApplication();
		// The expected size works out as (1344 * 2 + 360) * 4 = 3048 ints of 4 bytes = 12192
		// bytes.
		File ai = new File(app.sd_path, "ailist.dat");
		// 1344 soccer cells of two ints and 360 dodge slots of one.
		assertEquals((1344 * 2 + 360) * 4, ai.length());
		assertTrue(ShadowDialog.getLatestDialog() instanceof CustomProgressDialog);
		assertFalse(app.isWaiting());
		assertNotNull(Fields.get(game.renderer, "rhand2_mesh"));
		assertEquals(ShadowMediaPlayer.State.STARTED, crowd(game));
	}

	@Test
	public void waitingDialogTakesTouchesAndCountsDown() throws Exception {
		MainActivity game = Host.launch();
		BaseApplication app = (BaseApplication) game.getApplication();
		app.StartWaiting(game, -1, 0, 3, 0);
		// Idling the main looper runs any work StartWaiting posted, before mCustomizeDialog and
		// its window are read.
		shadowOf(Looper.getMainLooper()).idle();
		CustomProgressDialog dialog = app.mCustomizeDialog;
		// A zero FLAG_NOT_TOUCHABLE bit means the dialog's window receives touches.
		assertEquals(0, dialog.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
		// The level 3 passed to StartWaiting and the 10 passed here must both show in the title
		// once the looper has run again.
		app.countDown(game, 10, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Level 3: 10 s", ((TextView) dialog.findViewById(R.id.dialogTitle)).getText().toString());
	}

	@Test
	public void unreadableStorageFallsBack() throws Exception {
		Application context = RuntimeEnvironment.getApplication();
		// Index 0 of getExternalFilesDirs is the primary storage, whose path becomes sd_path in
		// the last assertion.
		File docs = context.getExternalFilesDirs(Environment.DIRECTORY_DOCUMENTS)[0];
		// ailist.dat can't be opened as a file, so the default lists are used.
		assertTrue(new File(docs, "ailist.dat").mkdirs());
		MainActivity game = Host.launch();
		// The fallback lists have the same sizes as a file read: 1344 soccer cells and 360 dodge
		// slots.
		assertEquals(1344, ((ArrayList<?>) Fields.get(game, "sortai_soccer")).size());
		assertEquals(360, ((ArrayList<?>) Fields.get(game, "sortai_dodge")).size());

		// With the first of two storages missing, the second is used.
		BaseApplication app = (BaseApplication) game.getApplication();
		// Only getExternalFilesDirs is overridden, and its first entry is null; every other call
		// goes to the real application context.
		app.AccessStoredFilePath(new ContextWrapper(context) {
			@Override
			public File[] getExternalFilesDirs(String type) {
				return new File[] {null, docs};
			}
		});
		assertEquals(docs.getPath(), app.sd_path);
	}

	/**
	 * Every menu test goes through this helper, so a tap that shows no popup fails here rather
	 * than at a later findViewById.
	 */
	private static PopupWindow openMenu(MainActivity game) {
		PopupWindow menu = Host.openMenu(game);
		assertTrue(menu.isShowing());
		return menu;
	}

	@Test
	public void menuButtons() throws Exception {
		MainActivity game = Host.launch();

		openMenu(game).getContentView().findViewById(R.id.pop_about).performClick();
		Dialog about = ShadowDialog.getLatestDialog();
		assertTrue(about.isShowing());
		about.findViewById(R.id.contact).performClick();
		// The contact button starts a chooser, and the ACTION_SEND intent it wraps is read from
		// EXTRA_INTENT.
		Intent chooser = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

		PopupWindow menu = openMenu(game);
		// bCapture is cleared first, so its true value afterwards can only come from the mute
		// click.
		game.renderer.bCapture = false;
		menu.getContentView().findViewById(R.id.pop_mute).performClick();
		assertFalse(menu.isShowing());
		assertTrue(game.isMute);
		assertTrue(game.renderer.bCapture);
		assertEquals(ShadowMediaPlayer.State.PAUSED, crowd(game));
		// A second mute click reverses the first: isMute goes false and the crowd sound restarts.
		openMenu(game).getContentView().findViewById(R.id.pop_mute).performClick();
		assertFalse(game.isMute);
		assertEquals(ShadowMediaPlayer.State.STARTED, crowd(game));

		openMenu(game).getContentView().findViewById(R.id.pop_score).performClick();
		Intent single = shadowOf(game).getNextStartedActivity();
		assertEquals(SinglePlayActivity.class.getName(), single.getComponent().getClassName());
		// 1280 matches the 1280x720 surface that Host.launch drives the renderer at.
		assertEquals(1280, single.getIntExtra("screen width", 0));

		openMenu(game).getContentView().findViewById(R.id.pop_start).performClick();
		Intent level = shadowOf(game).getNextStartedActivity();
		assertEquals(TransparentActivity.class.getName(), level.getComponent().getClassName());
		assertEquals(2, level.getIntExtra("type", -1));
		assertEquals(1, level.getIntExtra("level", -1));
	}

	@Test
	public void quitSavesAndRelaunchReadsBack() throws Exception {
		MainActivity game = Host.launch();
		BaseApplication app = (BaseApplication) game.getApplication();
		game.isMute = true;
		app.points = 321;
		@SuppressWarnings("unchecked")
		ArrayList<MainActivity.SOC_AIRecords> cells = (ArrayList<MainActivity.SOC_AIRecords>) Fields.get(game, "ai_soccer");
		// Cell 0's counts are changed so the values read after relaunch show that the quit wrote
		// ai_soccer out.
		cells.get(0).blocked = 4;
		cells.get(0).total = 9;

		// Back twice within 2 s quits; 2 s apart it only warns again.
		game.onBackPressed();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		game.onBackPressed();
		// The press 2000 ms after the first only warns again, so the process is not killed; the
		// third press follows at once and falls within the window.
		assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
		game.onBackPressed();
		// ShadowProcess records the kill without ending the test JVM, so the checks below still
		// run.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		assertTrue(game.isFinishing());
		assertTrue(app.bDemo);

		// points is zeroed on the same Application object, so 321 after relaunch can only come
		// from stored data.
		app.points = 0;
		MainActivity again = Host.launch();
		assertTrue(again.isMute);
		assertEquals(321, app.points);
		@SuppressWarnings("unchecked")
		ArrayList<MainActivity.SOC_AIRecords> read = (ArrayList<MainActivity.SOC_AIRecords>) Fields.get(again, "ai_soccer");
		assertEquals(1344, read.size());
		assertEquals(4, read.get(0).blocked);
		assertEquals(9, read.get(0).total);
	}
}
