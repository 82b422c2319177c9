/*
 * Checks that the home grid shows six labelled entries in a fixed order and that clicking each one
 * starts the matching activity.
 */
package evvolix.siscode.Home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;

import evvolix.siscode.Aboutus.AboutusActivity;
import evvolix.siscode.Achieve.AchieveActivity;
import evvolix.siscode.Favorite.FavoriteActivity;
import evvolix.siscode.R;
import evvolix.siscode.Share.ShareActivity;
import evvolix.siscode.Study.StudyMainActivity;
import evvolix.siscode.Test.TestMainActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
	@Test
	public void showsSixEntriesAndEachOpensItsScreen() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		GridView grid = (GridView) home.findViewById(R.id.gv_home);
		// labels and screens are paired by index with the grid positions.
		String[] labels = {"学习", "测试", "收藏", "成就", "分享", "关于姐"};
		Class<?>[] screens = {StudyMainActivity.class, TestMainActivity.class, FavoriteActivity.class,
				AchieveActivity.class, ShareActivity.class, AboutusActivity.class};
		assertEquals(6, grid.getAdapter().getCount());
		for (int i = 0; i < 6; i++) {
			assertEquals(labels[i], ((Map<?, ?>) grid.getAdapter().getItem(i)).get("ItemText"));
			// The click passes a null view and an id equal to the position.
			grid.performItemClick(null, i, i);
			// getNextStartedActivity removes the intent it returns, so each pass of the loop sees
			// only the activity started by its own click.
			assertEquals(screens[i].getName(),
					shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
