/*
 * Drives a content provider at the telsavex.games.all.provider authority through the application's
 * ContentResolver under Robolectric. The insert helper fills name, two derived name columns and
 * score, and the names helper flattens a query into "name score;" pairs so a whole table is
 * checked in one assertion. One test takes rows through insert, query, update, delete and type
 * lookup; the other expects unmatched URIs and rows without a score to be refused with exceptions.
 */
package telsavex.NewDemoFreeKick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppsProviderTest {
	private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
	private final Uri apps = Uri.parse("content://telsavex.games.all.provider/apps");

	private Uri insert(String name, String score) {
		ContentValues row = new ContentValues();
		row.put("name", name);
		row.put("name_tw", name + " tw");
		row.put("name_cn", name + " cn");
		row.put("score", score);
		return resolver.insert(apps, row);
	}

	private String names(Uri uri) {
		StringBuilder names = new StringBuilder();
		Cursor c = resolver.query(uri, null, null, null, null);
		while (c.moveToNext())
			names.append(c.getString(c.getColumnIndex("name"))).append(' ').append(c.getString(c.getColumnIndex("score"))).append(';');
		c.close();
		return names.toString();
	}

	@Test
	public void insertQueryUpdateDeleteThroughTheResolver() {
		Uri zeta = insert("Zeta", "10");
		Uri alpha = insert("Alpha", "20");
		// A fresh database gives the first row id 1 and the second id 2, and each inserted row's
		// URI is the collection URI with that id appended.
		assertEquals("content://telsavex.games.all.provider/apps/1", zeta.toString());
		assertEquals("2", alpha.getLastPathSegment());
		// Alpha is listed first though it was inserted second, so the default query order is not
		// insertion order.
		assertEquals("Alpha 20;Zeta 10;", names(apps));
		assertEquals("Zeta 10;", names(zeta));
		// The explicit sort order puts id 2, Alpha, first, and column 1 is name_tw because the
		// projection fixes the column order.
		Cursor ordered = resolver.query(apps, new String[] {"_id", "name_tw"}, null, null, "_id DESC");
		ordered.moveToFirst();
		assertEquals("Alpha tw", ordered.getString(1));
		ordered.close();

		ContentValues score = new ContentValues();
		score.put("score", "99");
		// On one row's URI the URI's id picks the row.
		assertEquals(1, resolver.update(zeta, score, null, null));
		assertEquals("Alpha 20;Zeta 99;", names(apps));
		score.put("score", "5");
		// With no selection, an update on the collection URI changes every row.
		assertEquals(2, resolver.update(apps, score, null, null));
		assertEquals("Alpha 5;Zeta 5;", names(apps));

		// Both rows have score 5, yet only Alpha goes, so the row's id narrows the selection.
		assertEquals(1, resolver.delete(alpha, "score=?", new String[] {"5"}));
		assertEquals("Zeta 5;", names(apps));
		assertEquals(1, resolver.delete(apps, null, null));
		assertEquals("", names(apps));

		assertEquals("vnd.android.cursor.dir/vnd.example.apps", resolver.getType(apps));
		assertEquals("vnd.android.cursor.item/vnd.example.apps", resolver.getType(zeta));
	}

	@Test
	public void unknownUrisAndIncompleteRowsAreRefused() {
		// A non-numeric id and an unknown path.
		Uri[] unknown = {Uri.parse("content://telsavex.games.all.provider/apps/abc"), Uri.parse("content://telsavex.games.all.provider/games")};
		for (Uri uri : unknown) {
			try {
				resolver.query(uri, null, null, null, null);
				fail("query " + uri);
			} catch (IllegalArgumentException expected) {
			}
			try {
				resolver.update(uri, new ContentValues(), null, null);
				fail("update " + uri);
			} catch (IllegalArgumentException expected) {
			}
			try {
				resolver.delete(uri, null, null);
				fail("delete " + uri);
			} catch (IllegalArgumentException expected) {
			}
			try {
				resolver.getType(uri);
				fail("getType " + uri);
			} catch (IllegalArgumentException expected) {
			}
		}
		ContentValues noScore = new ContentValues();
		noScore.put("name", "Half");
		noScore.put("name_tw", "Half");
		noScore.put("name_cn", "Half");
		try {
			resolver.insert(apps, noScore);
			fail("insert without score");
		} catch (SQLException expected) {
			assertTrue(expected.getMessage().contains("Failed to add a record"));
		}
	}
}
