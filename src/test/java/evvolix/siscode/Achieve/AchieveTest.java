/*
 * Marks quizzes as passed through DBManager, then opens AchieveActivity to check each group's pass
 * percentage and the overall pass_rate it sends to GirlGallery. In the gallery, synthetic swipes
 * page through the images the rate unlocks, and StudyTest.latestMessage reads the dialogs shown at
 * the ends. The second test starts GirlGallery directly with rates of 0 and 100.
 */
package evvolix.siscode.Achieve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static evvolix.siscode.Study.StudyTest.latestMessage;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import evvolix.siscode.Database.DBManager;
import evvolix.siscode.R;
import evvolix.siscode.Test.TestRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AchieveTest {

	/**
	 * Gives each listed test a score of 80 through TestRecord.update and writes it back, opening
	 * and closing one DBManager for the whole batch.
	 */
	private static void pass(String... testIds) {
		DBManager db = new DBManager(RuntimeEnvironment.getApplication());
		for (String id : testIds) {
			TestRecord tr = db.getTestRecord(id);
			tr.update(80);
			db.updateTestRecord(tr);
		}
		db.close();
	}

	/**
	 * Three touch events 20 ms apart at y = 100; going from 300 to 20 (leftward) advances the
	 * gallery and going from 20 to 300 goes back.
	 */
	private static void fling(View v, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 100, 0));
	}

	private static String label(GirlGallery g) {
		return ((TextView) g.findViewById(R.id.tv_girl_gallery_image)).getText().toString();
	}

	@Test
	public void passRatesOpenTheGalleryWithItsShareOfImages() {
		pass("001", "002", "003", "007", "010", "011", "012");
		AchieveActivity achieve = Robolectric.buildActivity(AchieveActivity.class).setup().get();
		ListView lv = (ListView) achieve.findViewById(R.id.lv_achieve);
		// With the seven passes above, the four groups show 50, 33, 50 and 0 percent, both as text
		// and as progress values.
		int[] expected = {50, 33, 50, 0};
		for (int i = 0; i < 4; i++) {
			View row = (View) lv.getAdapter().getItem(i);
			assertEquals(expected[i] + "%", ((TextView) row.findViewById(R.id.tv_achieve_item_ratio)).getText().toString());
			assertEquals(expected[i], ((ProgressBar) row.findViewById(R.id.pb_achieve_item)).getProgress());
		}
		// Row 0's view is offered as convertView for row 1, which must still show row 1's 33%.
		View recycled = lv.getAdapter().getView(1, lv.getAdapter().getView(0, null, lv), lv);
		assertEquals("33%", ((TextView) recycled.findViewById(R.id.tv_achieve_item_ratio)).getText().toString());
		achieve.findViewById(R.id.ib_achieve_reward).performClick();
		Intent toGallery = shadowOf(achieve).getNextStartedActivity();
		// The overall rate sent to the gallery for these seven passes.
		assertEquals(38, toGallery.getIntExtra("pass_rate", -1));

		GirlGallery gallery = Robolectric.buildActivity(GirlGallery.class, toGallery).setup().get();
		assertEquals("看看姐对你学习的奖励吧！", latestMessage());
		View image = gallery.findViewById(R.id.iv_girl_gallery_image);
		assertNotNull(((android.widget.ImageView) image).getDrawable());
		// A rate of 38 unlocks two images, shown as "current / total".
		assertEquals("1 / 2", label(gallery));
		fling(image, 300, 20);
		assertEquals("2 / 2", label(gallery));
		// A swipe at the last unlocked image stays put and shows the prompt to pass more tests.
		fling(image, 300, 20);
		assertEquals("2 / 2", label(gallery));
		assertEquals("通过更多的测试，姐会奖励你更多哦！", latestMessage());
		// A rightward swipe returns to the previous image.
		fling(image, 20, 300);
		assertEquals("1 / 2", label(gallery));
	}

	@Test
	public void galleryDialogsWithNoPassesAndWithAllPassed() {
		// A rate of 0 shows its own dialog as soon as the gallery starts.
		Robolectric.buildActivity(GirlGallery.class, new Intent().putExtra("pass_rate", 0)).setup();
		assertEquals("通过测试，姐自然会有奖励的！", latestMessage());
		GirlGallery gallery = Robolectric.buildActivity(GirlGallery.class, new Intent().putExtra("pass_rate", 100)).setup().get();
		View image = gallery.findViewById(R.id.iv_girl_gallery_image);
		// Six forward swipes reach the last of the six images unlocked at 100 and trigger the
		// all-passed message.
		for (int i = 0; i < 6; i++)
			fling(image, 300, 20);
		assertEquals("6 / 6", label(gallery));
		assertEquals("恭喜你通过了全部的测试，妹纸都是你的啦！", latestMessage());
	}
}
