/*
 * Exercises favourites: the star button in KnowledgeActivity toggles a point in the database's
 * collection table and switches between the favorite_cn (off) and favorite_c (on) icons.
 * FavoriteActivity then lists the stored points, and CollectionActivity pages through only those
 * points and can remove them. The helpers icon and stored read the button's drawable resource and
 * query DBManager, opening and closing a connection on each call. A second test covers the dialog
 * shown when nothing is stored.
 */
package evvolix.siscode.Favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageButton;
import android.widget.ListView;
import android.webkit.WebView;

import evvolix.siscode.Database.DBManager;
import evvolix.siscode.R;
import evvolix.siscode.Study.KnowledgeActivity;
import evvolix.siscode.Study.KnowledgeListActivity;
import evvolix.siscode.Study.StudySetting;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FavoriteTest {

	private static int icon(ImageButton b) {
		return shadowOf(b.getDrawable()).getCreatedFromResId();
	}

	private static boolean stored(int pointId) {
		DBManager db = new DBManager(RuntimeEnvironment.getApplication());
		boolean ret = db.isExistedCollection(pointId);
		db.close();
		return ret;
	}

	@Test
	public void toggledPagesAreListedAndCanBeUnfavouritedInCollection() {
		Intent toList = new Intent().putExtra("KnowledgeList", StudySetting.CPP_ID);
		Robolectric.buildActivity(KnowledgeListActivity.class, toList).setup();
		// Index 0 of the C++ subject is point 11, and "next" moves to point 12.
		Intent toPage = new Intent().putExtra("Index", 0).putExtra("pointClass", StudySetting.CPP_ID);
		KnowledgeActivity page = Robolectric.buildActivity(KnowledgeActivity.class, toPage).setup().get();
		ImageButton fav = (ImageButton) page.findViewById(R.id.ib_study_favorite);
		assertEquals(R.drawable.favorite_cn, icon(fav));
		fav.performClick();
		assertEquals(R.drawable.favorite_c, icon(fav));
		assertTrue(stored(11));
		page.findViewById(R.id.ib_study_next).performClick();
		assertEquals(R.drawable.favorite_cn, icon(fav));
		// Two clicks turn point 12 on and off again, so it is not stored; the third click leaves
		// it stored.
		fav.performClick();
		fav.performClick();
		assertFalse(stored(12));
		fav.performClick();
		assertTrue(stored(12));

		FavoriteActivity favorites = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
		ListView lv = (ListView) favorites.findViewById(R.id.lv_TESTLIST);
		// Both stored points are listed in id order; row 1 is point 12's title.
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("构造函数与析构函数", ((Map<?, ?>) lv.getAdapter().getItem(1)).get("Title"));
		lv.performItemClick(null, 0, 0);
		Intent toCollection = shadowOf(favorites).getNextStartedActivity();
		CollectionActivity collection = Robolectric.buildActivity(CollectionActivity.class, toCollection).setup().get();
		WebView web = (WebView) collection.findViewById(R.id.wv_study_content);
		assertEquals("file:///android_asset/html/study11.html", shadowOf(web).getLastLoadedUrl());
		collection.findViewById(R.id.ib_study_next).performClick();
		assertEquals("file:///android_asset/html/study12.html", shadowOf(web).getLastLoadedUrl());
		// Point 12 is the last favourite, so "next" stays on it.
		collection.findViewById(R.id.ib_study_next).performClick();
		assertEquals("file:///android_asset/html/study12.html", shadowOf(web).getLastLoadedUrl());

		ImageButton cfav = (ImageButton) collection.findViewById(R.id.ib_study_favorite);
		assertEquals(R.drawable.favorite_c, icon(cfav));
		// Unfavouriting from the collection deletes the row at once.
		cfav.performClick();
		assertEquals(R.drawable.favorite_cn, icon(cfav));
		assertFalse(stored(12));
		collection.findViewById(R.id.ib_study_return).performClick();
		assertTrue(collection.isFinishing());
	}

	@Test
	public void noFavouritesShowsTheDialogThatClosesTheScreen() {
		FavoriteActivity favorites = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
		// With no stored points, a dialog shows as soon as the screen starts, and its button
		// finishes the activity.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.ib_msgdlg).performClick();
		assertTrue(favorites.isFinishing());
	}
}
