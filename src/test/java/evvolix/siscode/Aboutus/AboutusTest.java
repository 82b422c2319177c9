/*
 * Drives AboutusActivity under Robolectric by advancing the main looper's fake clock. It checks
 * that the scroll view's scrollY grows on its own, holds still while the activity is paused, ends
 * exactly at the image's measured height minus twice the viewport height, and does not move again
 * after a later pause and resume.
 */
package evvolix.siscode.Aboutus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ScrollView;

import evvolix.siscode.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AboutusTest {
	@Test
	public void imageScrollsUpByItselfWaitsWhilePausedAndStopsAtTheTarget() {
		ActivityController<AboutusActivity> c = Robolectric.buildActivity(AboutusActivity.class).setup();
		ScrollView sv = (ScrollView) c.get().findViewById(R.id.sv_aboutus);
		// idleFor advances the fake clock and runs every task posted to run within those 500 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		c.pause();
		int early = sv.getScrollY();
		assertTrue("scrolled " + early, early > 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// A full second while paused must leave the offset unchanged.
		assertEquals(early, sv.getScrollY());
		c.resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		// Expected end point; for example, a 2000 px image in a 400 px viewport gives 2000 - 800 =
		// 1200.
		int off = c.get().findViewById(R.id.iv_aboutus).getMeasuredHeight() - sv.getHeight() * 2;
		assertTrue(off > early);
		assertEquals(off, sv.getScrollY());
		assertFalse(Thread.currentThread().isInterrupted());
		// Once the target is reached, another pause and resume must not restart the scrolling.
		c.pause().resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals(off, sv.getScrollY());
	}
}
