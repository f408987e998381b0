/*
 * Tests the screen that spends points on a level: rows are seeded into AppsProvider before launch,
 * the menu's score button records a start of SinglePlayActivity, and Robolectric builds each
 * started activity from the intent the previous one recorded. When the game's own points fall
 * short, score_source opens AppsScoreLstVwActivity, whose result is fed back to SinglePlayActivity
 * with receiveResult, and Confirm then deducts each entered decrease from the other games' rows.
 * It also checks the level and cost table driven by check boxes, radios and the AI seek bar, the
 * edit rules on each decrease, and that recycled list views write to their own row.
 */
package telsavex.NewDemoFreeKick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public class SinglePlayTest {
	/**
	 * Set by open(); score() queries through this activity's resolver, so open() must run first.
	 */
	private MainActivity game;

	/**
	 * Rows in the shared provider, then the game launched and its single-play screen opened.
	 */
	private SinglePlayActivity open(String... namesAndScores) throws Exception {
		// namesAndScores must hold name and score pairs; an odd count makes the i + 1 read throw.
		for (int i = 0; i < namesAndScores.length; i += 2) {
			ContentValues row = new ContentValues();
			row.put("name", namesAndScores[i]);
			row.put("name_tw", namesAndScores[i]);
			row.put("name_cn", namesAndScores[i]);
			row.put("score", namesAndScores[i + 1]);
			// Rows go in before launch so the game reads them: in
			// confirmSpendsPointsAndStartsTheLevel the Free Kick Keeper score of 500 becomes
			// points, leaving 400 after a 100-point level.
			RuntimeEnvironment.getApplication().getContentResolver().insert(AppsProvider.CONTENT_URI, row);
		}
		game = Host.launch();
		PopupWindow menu = Host.openMenu(game);
		menu.getContentView().findViewById(R.id.pop_score).performClick();
		// The score button only records a started intent; building SinglePlayActivity from that
		// intent gives it the extras it was sent.
		return Robolectric.buildActivity(SinglePlayActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
	}

	private static void press(View button) {
		// Sends a lone ACTION_DOWN at (1, 1) with no matching up, so it reaches only handlers that
		// act on the down event.
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
	}

	private static String levelText(Activity screen) {
		return ((TextView) screen.findViewById(R.id.sel_leveltxt)).getText().toString();
	}

	private String score(String name) {
		// The name must be in the provider, since the cursor is read right after moveToFirst.
		Cursor c = game.getContentResolver().query(AppsProvider.CONTENT_URI, null, "name=?", new String[] {name}, null);
		c.moveToFirst();
		String score = c.getString(c.getColumnIndex("score"));
		c.close();
		return score;
	}

	@Test
	public void confirmSpendsPointsAndStartsTheLevel() throws Exception {
		// 500 own points cover the 100-point Level 1 cost, so Confirm is on and the transfer
		// button is hidden.
		SinglePlayActivity screen = open("demo_used", "0", "Free Kick Keeper", "500");
		assertEquals("Level 1 costs 100 points", levelText(screen));
		assertTrue(screen.findViewById(R.id.level_firm).isEnabled());
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.score_source).getVisibility());

		press(screen.findViewById(R.id.level_firm));
		assertTrue(screen.isFinishing());
		assertEquals(400, ((BaseApplication) game.getApplication()).points);
		assertEquals("400", score("Free Kick Keeper"));
		Intent level = shadowOf(game).getNextStartedActivity();
		assertEquals(TransparentActivity.class.getName(), level.getComponent().getClassName());
		assertEquals(1, level.getIntExtra("level", 0));
		assertTrue(game.isSinglePlay);

		// Running 1500 ms of main-looper time lets the level start, so isStop turns false;
		// stopTimer is then called by reflection to halt the game's timer before the test ends.
		Robolectric.buildActivity(TransparentActivity.class, level).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertFalse(game.isStop);
		Fields.call(game, "stopTimer");
	}

	/**
	 * Opens the transfer screen from the single-play screen, with its rows laid out.
	 */
	private static AppsScoreLstVwActivity openTransfer(SinglePlayActivity screen) {
		// The list is built from the intent the screen recorded, and that same intent is later
		// passed to receiveResult.
		press(screen.findViewById(R.id.score_source));
		AppsScoreLstVwActivity list = Robolectric.buildActivity(AppsScoreLstVwActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return list;
	}

	/**
	 * Opens the transfer screen, enters the decreases of rows 2 and 3 and answers with Confirm.
	 */
	private static AppsScoreLstVwActivity transfer(SinglePlayActivity screen, String second, String third) {
		AppsScoreLstVwActivity list = openTransfer(screen);
		Intent intent = list.getIntent();
		// The list is asked for the whole cost, not cost minus own points: with 50 own points, 60
		// + 40 still come from the other rows and Free Kick Keeper stays at 50.
		assertEquals(100, intent.getIntExtra("decrease_points", 0));
		ListView rows = list.findViewById(R.id.appsScorelstView);
		// Child 0 is the header; in the tests that use this helper, rows 2 and 3 are Other A and
		// Other B.
		assertEquals(4, rows.getChildCount());
		((EditText) rows.getChildAt(2).findViewById(R.id.decrease_edit)).setText(second);
		((EditText) rows.getChildAt(3).findViewById(R.id.decrease_edit)).setText(third);
		press(list.findViewById(R.id.decrease_firm));
		// receiveResult delivers the list's result code and intent to the screen's
		// onActivityResult, under the intent that started the list.
		shadowOf(screen).receiveResult(intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		return list;
	}

	@Test
	public void transferCoversTheCostFromOtherGames() throws Exception {
		// 50 own points can't pay 100, so Confirm is off and the transfer button shows.
		SinglePlayActivity screen = open("demo_used", "0", "Free Kick Keeper", "50", "Other A", "300", "Other B", "200");
		assertFalse(screen.findViewById(R.id.level_firm).isEnabled());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.score_source).getVisibility());

		// 60 of 100: the transfer screen keeps Confirm off, and a result that comes back short is
		// alerted.
		AppsScoreLstVwActivity partial = transfer(screen, "60", "");
		// With 60 of 100 the list is not finishing; the result is then forced to RESULT_OK with no
		// data, so the 100 - 60 = 40 in the alert comes from the entered decreases, not from
		// result data.
		assertFalse(partial.isFinishing());
		shadowOf(screen).receiveResult(partial.getIntent(), Activity.RESULT_OK, null);
		assertEquals("40 more points are needed", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertFalse(screen.findViewById(R.id.level_firm).isEnabled());
		// Back on the partial list clears its entries, so the second transfer starts from empty.
		partial.onBackPressed();

		AppsScoreLstVwActivity list = transfer(screen, "60", "40");
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		TextView shortfall = list.findViewById(R.id.decrease_score);
		assertEquals("0", shortfall.getText().toString());
		// 0xFF0000FF is opaque blue for a covered shortfall, where 0xFFFF0000, red, marks one
		// still open.
		assertEquals(0xFF0000FF, shortfall.getCurrentTextColor());
		assertTrue(screen.findViewById(R.id.level_firm).isEnabled());
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.score_source).getVisibility());

		// Confirm deducts the transfer: Other A 300 - 60 = 240 and Other B 200 - 40 = 160, while
		// Free Kick Keeper and points stay at 50.
		press(screen.findViewById(R.id.level_firm));
		assertEquals("240", score("Other A"));
		assertEquals("160", score("Other B"));
		assertEquals("50", score("Free Kick Keeper"));
		assertEquals(50, ((BaseApplication) game.getApplication()).points);
	}

	@Test
	public void levelAndCostTable() throws Exception {
		// No rows are seeded, so points are set directly to 5000, more than any cost checked here.
		SinglePlayActivity screen = open();
		((BaseApplication) game.getApplication()).points = 5000;
		((CheckBox) screen.findViewById(R.id.smallcurve_check)).setChecked(true);
		// Every cost asserted here fits 100 + 7 * (level - 1): Level 2 gives 107, Level 129 gives
		// 100 + 7 * 128 = 996.
		assertEquals("Level 2 costs 107 points", levelText(screen));
		((CheckBox) screen.findViewById(R.id.straight_check)).setChecked(false);
		assertEquals("Level 9 costs 156 points", levelText(screen));
		screen.findViewById(R.id.middle_radio).performClick();
		assertEquals("Level 129 costs 996 points", levelText(screen));
		screen.findViewById(R.id.fast_radio).performClick();
		((CheckBox) screen.findViewById(R.id.largecurve_check)).setChecked(true);
		assertEquals("Level 253 costs 1864 points", levelText(screen));

		// Each AI step adds 15 levels, once the thumb is let go.
		SeekBar ai = screen.findViewById(R.id.ai_seekbar);
		// setProgress alone leaves the level as it is, so onStopTrackingTouch is called by hand;
		// progress 2 from Level 253 gives 253 + 2 * 15 = 283 and a cost of 100 + 7 * 282 = 2074.
		ai.setProgress(2);
		shadowOf(ai).getOnSeekBarChangeListener().onStopTrackingTouch(ai);
		assertEquals("Level 283 costs 2074 points", levelText(screen));
		assertEquals("AI level 2", ((TextView) screen.findViewById(R.id.cur_ai)).getText().toString());
		assertTrue(screen.findViewById(R.id.level_firm).isEnabled());

		// With no ball type chosen Confirm is off, whatever the points.
		((CheckBox) screen.findViewById(R.id.smallcurve_check)).setChecked(false);
		((CheckBox) screen.findViewById(R.id.largecurve_check)).setChecked(false);
		assertFalse(screen.findViewById(R.id.level_firm).isEnabled());
	}

	@Test
	public void decreaseRulesAndAChangedCost() throws Exception {
		// Free Kick Keeper has 0 points, so the full 100 must come from Other A with 300 and Other
		// B with 5.
		SinglePlayActivity screen = open("demo_used", "0", "Free Kick Keeper", "0", "Other A", "300", "Other B", "5");
		AppsScoreLstVwActivity list = openTransfer(screen);
		ListView rows = list.findViewById(R.id.appsScorelstView);
		EditText small = rows.getChildAt(3).findViewById(R.id.decrease_edit);
		// A decrease over the score loses its last digit until it fits, or is cleared.
		small.setText("12");
		// Other B holds 5: "12" is too large and drops to "1", which fits, while "7" has no digit
		// left to drop and becomes empty.
		assertEquals("1", small.getText().toString());
		small.setText("7");
		assertEquals("", small.getText().toString());
		// The header row's edit at child 0 takes no input.
		assertFalse(rows.getChildAt(0).findViewById(R.id.decrease_edit).isEnabled());
		TextView shortfall = list.findViewById(R.id.decrease_score);
		// With row 3 cleared nothing is deducted, so the shortfall stays at the full 100, shown in
		// red, and Confirm is off.
		assertEquals("100", shortfall.getText().toString());
		assertEquals(0xFFFF0000, shortfall.getCurrentTextColor());
		assertFalse(list.findViewById(R.id.decrease_firm).isEnabled());

		// Back clears what was entered.
		((EditText) rows.getChildAt(2).findViewById(R.id.decrease_edit)).setText("100");
		list.onBackPressed();
		// Entries live in game.data_list, which this screen and the game share, and Back resets
		// row 2's decrease there to "0".
		assertEquals("0", game.data_list.get(2).decrease);

		// A transfer made for one cost is dropped when the level changes.
		transfer(screen, "100", "");
		assertTrue(screen.findViewById(R.id.level_firm).isEnabled());
		((CheckBox) screen.findViewById(R.id.smallcurve_check)).setChecked(true);
		assertEquals("The cost changed: enter the deductions again",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertFalse(screen.findViewById(R.id.level_firm).isEnabled());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.score_source).getVisibility());
	}

	@Test
	public void recycledRowsShowAndStoreTheirOwnRow() throws Exception {
		SinglePlayActivity screen = open("demo_used", "0", "Free Kick Keeper", "0", "Other A", "300", "Other B", "200");
		AppsScoreLstVwActivity list = openTransfer(screen);
		ListView rows = list.findViewById(R.id.appsScorelstView);
		ListAdapter adapter = rows.getAdapter();
		View view = rows.getChildAt(2);
		EditText edit = view.findViewById(R.id.decrease_edit);
		edit.setText("60");

		// The view of row 2 scrolled around to row 3 shows row 3's decrease and stores into it.
		adapter.getView(3, view, rows);
		assertEquals("", edit.getText().toString());
		edit.setText("40");
		assertEquals("60", game.data_list.get(2).decrease);
		assertEquals("40", game.data_list.get(3).decrease);

		// Then as the header, and the header's view as a data row, readable on white.
		adapter.getView(0, view, rows);
		assertEquals("Decrease", edit.getText().toString());
		View header = rows.getChildAt(0);
		adapter.getView(1, header, rows);
		assertEquals(Color.BLACK, ((EditText) header.findViewById(R.id.decrease_edit)).getCurrentTextColor());
		assertEquals(Color.BLACK, ((TextView) header.findViewById(R.id.app_nametxtvw)).getCurrentTextColor());
	}
}
