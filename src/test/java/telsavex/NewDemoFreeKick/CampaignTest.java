package telsavex.NewDemoFreeKick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.widget.PopupWindow;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public class CampaignTest {

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static Intent nextScreen(MainActivity game, Class<?> screen, int type) {
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		assertEquals(type, intent.getIntExtra("type", -1));
		return intent;
	}

	/**
	 * Opens a level or final screen and lets it close itself.
	 */
	private static void showScreen(Intent intent) {
		Robolectric.buildActivity(TransparentActivity.class, intent).setup();
		idle(1500);
	}

	/**
	 * Start from the menu, through the level screen, with the clock's timer stopped so that the
	 * test sends the timer's messages itself.
	 */
	private static MainActivity startCampaign() throws Exception {
		MainActivity game = Host.launch();
		PopupWindow menu = Host.openMenu(game);
		menu.getContentView().findViewById(R.id.pop_start).performClick();
		showScreen(nextScreen(game, TransparentActivity.class, 2));
		assertFalse(game.isStop);
		Fields.call(game, "stopTimer");
		return game;
	}

	/**
	 * The 20th soccer kick of a level with the given blocks, tick by tick until its break.
	 */
	private static void lastKick(MainActivity game, int blocks) throws Exception {
		Fields.set(game, "isSoccer", true);
		game.renderer.KickInit(false, true);
		Fields.set(game, "kicked", 19);
		Fields.set(game, "block_count", blocks);
		for (int tick = 0; tick < 500 && !game.bKickBreak && !game.isStop; tick++)
			game.TimerMessage(Message.obtain(null, 0));
	}

	@Test
	public void passLeadsToTheNextLevelAndFailToTheStopScreen() throws Exception {
		MainActivity game = startCampaign();
		BaseApplication app = (BaseApplication) game.getApplication();
		long points = app.points;
		lastKick(game, 8);
		assertEquals(2, game.getPlay_level());
		assertEquals(points + 2, app.points);
		Intent page = nextScreen(game, TurnPageActivity.class, 1);
		assertEquals(720, page.getIntExtra("Screen Height", 0));

		// The page turn slides startbp away on its own timer, then opens the next level's screen.
		Robolectric.buildActivity(TurnPageActivity.class, page).setup();
		Intent level = null;
		for (long end = System.currentTimeMillis() + 10000; level == null && System.currentTimeMillis() < end; ) {
			Thread.sleep(50);
			idle(0);
			level = shadowOf(game).getNextStartedActivity();
		}
		assertEquals(TransparentActivity.class.getName(), level.getComponent().getClassName());
		assertEquals(2, level.getIntExtra("level", 0));
		assertTrue(TurnPageActivity.activity.isFinishing());
		showScreen(level);
		assertFalse(game.bKickBreak);

		lastKick(game, 7);
		assertTrue(game.isStop);
		Intent stop = nextScreen(game, TransparentActivity.class, 0);
		assertEquals(2, stop.getIntExtra("level", 0));
	}

	@Test
	public void lastDemoLevelLeadsToTheFinalScreen() throws Exception {
		MainActivity game = startCampaign();
		Fields.set(game, "play_level", 9);
		lastKick(game, 8);
		nextScreen(game, TurnPageActivity.class, 2);
		game.CallFinalDisplay();
		Intent last = nextScreen(game, TransparentActivity.class, 1);
		assertEquals(9, last.getIntExtra("level", 0));
		showScreen(last);
		assertTrue(((String) Fields.get(game.renderer, "attached_str")).startsWith(game.getString(R.string.game_over)));
		// Past the demo cap the timer's next message stops the game.
		game.TimerMessage(Message.obtain(null, 0));
		assertTrue(game.isStop);
	}

	@Test
	public void shakeMakesTheKeeperDiveAndBlock() throws Exception {
		MainActivity game = Host.launch();
		SensorManager manager = (SensorManager) game.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// While stopped the listener takes its baseline.
		shadowOf(manager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {0, 0, 9.8f}).build());
		Fields.call(game, "start2Play");
		Fields.call(game, "stopTimer");
		game.renderer.KickInit(false, true);
		game.SetJumpSignAngle(false, 0);
		assertFalse(game.GetJumpSign());

		// A shake upward and a little to the side: a near-vertical dive (type 3).
		shadowOf(manager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {0, 1, 17.8f}).build());
		assertTrue(game.GetJumpSign());
		char[] recent = (char[]) Fields.get(game, "rectjp_lst");
		assertEquals(180 + 14, recent[0]);
		idle(1000);

		// The keeper has slid to the side, so a shot at x = 3, out of the upright keeper's reach,
		// is blocked.
		@SuppressWarnings("unchecked")
		ArrayList<MainActivity.SOC_AIRecords> cells = (ArrayList<MainActivity.SOC_AIRecords>) Fields.get(game, "ai_soccer");
		game.renderer.CalculateDeltaXYZ(3f, 2f, 26);
		for (int step = 1; step <= 26; step++)
			game.renderer.BallKickInvaildate(step);
		assertEquals(1, Fields.get(game, "block_count"));
		assertEquals(1, cells.get(17 * 48 + 3).blocked);
	}

	@Test
	public void doubleTapStopsPlay() throws Exception {
		MainActivity game = Host.launch();
		Fields.call(game, "start2Play");
		Fields.call(game, "stopTimer");
		Fields.set(game, "kicked", 5);
		MotionEvent tap = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 600, 300, 0);

		// Two taps 600 ms apart are not a double tap.
		game.onTouchEvent(tap);
		idle(600);
		game.onTouchEvent(tap);
		assertFalse(game.isStop);

		game.onTouchEvent(tap);
		assertTrue(game.isStop);
		assertEquals(0, Fields.get(game, "kicked"));
		nextScreen(game, TransparentActivity.class, 0);
	}

	private static boolean passes(MainActivity game, int level, int blocks) throws Exception {
		Fields.set(game, "play_level", level);
		Fields.set(game, "block_count", blocks);
		return (Boolean) Fields.call(game, "CheckPass");
	}

	@Test
	public void dodgeAimFollowsTheAverageOfRecentJumps() throws Exception {
		MainActivity game = Host.launch();
		// The first ball types of AI level 1, after three misses: the four jumps before the newest
		// are all low, so the ball aims at their average, slot 80, which is -50 degrees.
		Fields.set(game, "play_level", 16);
		Fields.set(game, "bJump", false);
		Fields.set(game, "missHitCount", (byte) 3);
		Fields.set(game, "rectjp_lst", new char[] {180, 80, 100, 60, 80});
		float[] xy = (float[]) Fields.call(game, "generateXYValue");
		assertEquals(8.25 * Math.sin(Math.toRadians(-50)), xy[0], 1e-4);
	}

	@Test
	public void checkPassThresholds() throws Exception {
		MainActivity game = Host.launch();
		BaseApplication app = (BaseApplication) game.getApplication();
		// Per section of 120 levels, per group of 15 levels within it, and per level within
		// that group: the 15th level of the last section asks for fewer.
		int[][] needed = {{1, 8}, {50, 10}, {75, 11}, {110, 12}, {121, 12}, {200, 14}, {241, 14}, {255, 11}, {360, 14}};
		for (int[] n : needed) {
			assertTrue("level " + n[0], passes(game, n[0], n[1]));
			assertFalse("level " + n[0], passes(game, n[0], n[1] - 1));
		}
		long before = app.points;
		passes(game, 20, 10);
		assertEquals(before + 70, app.points);

		// With leveldown, failures past the first lower every threshold, by 7 at most.
		app.leveldown = true;
		app.failtimes = 3;
		assertTrue(passes(game, 1, 6));
		assertFalse(passes(game, 1, 5));
		app.failtimes = 20;
		assertTrue(passes(game, 121, 5));
		assertFalse(passes(game, 121, 4));
	}

	@Test
	public void aiListRoundTrip() throws Exception {
		MainActivity game = Host.launch();
		@SuppressWarnings("unchecked")
		ArrayList<MainActivity.SOC_AIRecords> cells = (ArrayList<MainActivity.SOC_AIRecords>) Fields.get(game, "ai_soccer");
		@SuppressWarnings("unchecked")
		ArrayList<MainActivity.DOD_AIRecords> slots = (ArrayList<MainActivity.DOD_AIRecords>) Fields.get(game, "ai_dodge");
		game.writeAIListData_SOC(-14f, 0.5f, true);
		game.writeAIListData_SOC(13.5f, 12f, false);
		Fields.call(game, "writeAIListData_DOD", -90f);
		Fields.call(game, "writeAIListData_DOD", 89.5f);

		File file = File.createTempFile("ailist", ".dat");
		RandomAccessFile out = new RandomAccessFile(file, "rw");
		Fields.call(game, "writeAIRecords", out);
		out.close();
		cells.clear();
		slots.clear();
		RandomAccessFile in = new RandomAccessFile(file, "r");
		Fields.call(game, "readAIRecods", in);
		in.close();

		assertEquals(1344, cells.size());
		assertEquals(360, slots.size());
		assertEquals(1, cells.get(0).blocked);
		assertEquals(2, cells.get(0).total);
		assertEquals(0, cells.get(1343).blocked);
		assertEquals(2, cells.get(1343).total);
		assertEquals(Integer.MAX_VALUE, cells.get(14 * 48).blocked);
		assertEquals(1343, cells.get(1343).index);
		assertEquals(1, slots.get(0).times);
		assertEquals(1, slots.get(359).times);
		assertEquals(0, slots.get(180).times);
	}
}
