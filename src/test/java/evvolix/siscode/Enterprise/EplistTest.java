/*
 * Checks the company list end to end: EplistActivity's adapter has three groups, a child row binds
 * the company name and trademark drawable, clicking a child starts EpinfoPage carrying that
 * company's id, and the page loads study<id>.html and finishes on a rightward swipe.
 */
package evvolix.siscode.Enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import evvolix.siscode.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EplistTest {
	@Test
	public void companiesListWithTrademarksAndOpenTheirPage() {
		EplistActivity list = Robolectric.buildActivity(EplistActivity.class).setup().get();
		ExpandableListView elv = list.getExpandableListView();
		ExpandableListAdapter adapter = elv.getExpandableListAdapter();
		assertEquals(3, adapter.getGroupCount());
		assertEquals(2, adapter.getChildrenCount(1));
		// A null convertView makes the adapter inflate a fresh child row.
		View child = adapter.getChildView(1, 0, false, null, elv);
		assertEquals("微软", ((TextView) child.findViewById(R.id.tv_epinfo_child)).getText().toString());
		// getCreatedFromResId tells which drawable resource the ImageView was given.
		assertEquals(R.drawable.tm104,
				shadowOf(((ImageView) child.findViewById(R.id.iv_epinfo_image)).getDrawable()).getCreatedFromResId());

		// The group must be expanded before its children have a flat list position to click.
		elv.expandGroup(1);
		// Child 1 of group 1 is the company whose id is "105".
		int flat = elv.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 1));
		elv.performItemClick(child, flat, 0);
		Intent toPage = shadowOf(list).getNextStartedActivity();
		assertEquals("105", toPage.getStringExtra(EpSetting.INTENT_TAG_EPID));

		EpinfoPage page = Robolectric.buildActivity(EpinfoPage.class, toPage).setup().get();
		WebView web = (WebView) page.findViewById(R.id.wv_study_content);
		assertEquals("file:///android_asset/html/study105.html", shadowOf(web).getLastLoadedUrl());
		// A swipe from x = 20 to x = 300 over 40 ms makes the page finish.
		long t = SystemClock.uptimeMillis();
		web.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 100, 0));
		web.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 150, 100, 0));
		web.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 300, 100, 0));
		assertTrue(page.isFinishing());
	}
}
