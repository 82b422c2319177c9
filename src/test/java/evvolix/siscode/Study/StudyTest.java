/*
 * Walks the study flow: grid item 2 of StudyMainActivity opens KnowledgeListActivity with four
 * points, and point 1 opens KnowledgeActivity on study22.html. The next and previous buttons page
 * through study21 to study24, showing a dialog at each end, and the return button finishes the
 * page. latestMessage is public so AchieveTest can reuse it.
 */
package evvolix.siscode.Study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;

import evvolix.siscode.R;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StudyTest {

	/**
	 * Reads the text of the most recent dialog from the custom message layout's tv_msgdlg_msg
	 * view; this throws if no dialog was shown or it lacks that view.
	 */
	public static String latestMessage() {
		Dialog d = ShadowDialog.getLatestDialog();
		return ((TextView) d.findViewById(R.id.tv_msgdlg_msg)).getText().toString();
	}

	@Test
	public void subjectListsPointsAndPagesThroughThem() {
		StudyMainActivity main = Robolectric.buildActivity(StudyMainActivity.class).setup().get();
		((GridView) main.findViewById(R.id.gv_home)).performItemClick(null, 2, 2);
		Intent toList = shadowOf(main).getNextStartedActivity();
		KnowledgeListActivity list = Robolectric.buildActivity(KnowledgeListActivity.class, toList).setup().get();
		ListView lv = (ListView) list.findViewById(R.id.lv_TESTLIST);
		assertEquals(4, lv.getAdapter().getCount());
		assertEquals("栈与队列", ((Map<?, ?>) lv.getAdapter().getItem(1)).get("kTitle"));

		lv.performItemClick(null, 1, 1);
		Intent toPage = shadowOf(list).getNextStartedActivity();
		KnowledgeActivity page = Robolectric.buildActivity(KnowledgeActivity.class, toPage).setup().get();
		WebView web = (WebView) page.findViewById(R.id.wv_study_content);
		// List positions 0 to 3 map to pages study21 to study24, so position 1 opens study22.
		assertEquals("file:///android_asset/html/study22.html", shadowOf(web).getLastLoadedUrl());

		page.findViewById(R.id.ib_study_next).performClick();
		page.findViewById(R.id.ib_study_next).performClick();
		assertEquals("file:///android_asset/html/study24.html", shadowOf(web).getLastLoadedUrl());
		// At the last page, "next" stays put and shows the completion message for the subject.
		page.findViewById(R.id.ib_study_next).performClick();
		assertEquals("file:///android_asset/html/study24.html", shadowOf(web).getLastLoadedUrl());
		assertTrue(latestMessage().contains("完成数据结构内容的学习"));

		// Three steps back from study24 reach study21, the first page.
		for (int i = 0; i < 3; i++)
			page.findViewById(R.id.ib_study_pre).performClick();
		assertEquals("file:///android_asset/html/study21.html", shadowOf(web).getLastLoadedUrl());
		page.findViewById(R.id.ib_study_pre).performClick();
		assertEquals("这里已经是第一页了，后退不了啦！", latestMessage());
		// The dialog's button dismisses it.
		ShadowDialog.getLatestDialog().findViewById(R.id.ib_msgdlg).performClick();
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());

		page.findViewById(R.id.ib_study_return).performClick();
		assertTrue(page.isFinishing());
	}
}
