/*
 * Tests ShareActivity with the ShareSDK AbstractWeibo accounts. open() builds a fresh screen,
 * detaches the Sina listener and removes the Sina account, so a share starts unauthorized. The
 * tests cover a first share that authorizes, posts a notification, raises the ShareStatus count
 * and unlocks a seventh home entry; declining an account that is already signed in; text that is
 * too long and a missing network, which only show toasts; and a screen that stays tied to its own
 * text field after a newer screen is opened.
 */
package evvolix.siscode.Share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import cn.sharesdk.framework.AbstractWeibo;

import evvolix.siscode.Enterprise.EplistActivity;
import evvolix.siscode.Home.HomeActivity;
import evvolix.siscode.R;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	private static ShareActivity open() {
		ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
		AbstractWeibo sina = AbstractWeibo.getWeibo(share, ShareActivity.SINAWEIBO_NAME);
		sina.setWeiboActionListener(null);
		sina.removeAccount();
		return share;
	}

	private static String lastNotification() {
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Reads the ticker of the first posted notification; this throws if none was posted.
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		return n.tickerText.toString();
	}

	@Test
	public void unauthorizedShareAuthorizesSharesAndUnlocksTheCompanies() {
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
		ShareActivity share = open();
		share.findViewById(R.id.sina).performClick();
		assertTrue(AbstractWeibo.getWeibo(share, ShareActivity.SINAWEIBO_NAME).isValid());
		// Lets posted callbacks run, which post the notification and store the share count.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("分享成功，好人必有好报！", lastNotification());
		assertEquals(1, ShareStatus.load(share));

		// Pausing and resuming makes home reread the share status, adding "IT名企" as the seventh
		// entry at position 6.
		home.pause().resume();
		GridView grid = (GridView) home.get().findViewById(R.id.gv_home);
		assertEquals(7, grid.getAdapter().getCount());
		assertEquals("IT名企", ((Map<?, ?>) grid.getAdapter().getItem(6)).get("ItemText"));
		grid.performItemClick(null, 6, 6);
		assertEquals(EplistActivity.class.getName(),
				shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void authorizedAccountDeclinedIsRemovedAndAuthorizedAgain() {
		ShareActivity share = open();
		AbstractWeibo sina = AbstractWeibo.getWeibo(share, ShareActivity.SINAWEIBO_NAME);
		// With the account already authorized, the click first asks whether to use it, and nothing
		// is counted while the question is open.
		sina.authorize();
		share.findViewById(R.id.sina).performClick();
		AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("是否用已登录账号分享？", shadowOf(ask).getMessage());
		assertEquals(0, ShareStatus.load(share));
		// Declining removes the account and authorizes again, and the share is then counted.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(sina.isValid());
		assertEquals(1, ShareStatus.load(share));
	}

	@Test
	public void tooLongTextAndNoNetworkOnlyToast() {
		ShareActivity share = open();
		EditText text = (EditText) share.findViewById(R.id.share_content);
		TextView counter = (TextView) share.findViewById(R.id.share_word_counter);
		// 150 copies of one character against a limit of 140 leaves 140 - 150 = -10, shown in red.
		text.setText(new String(new char[150]).replace('\0', '学'));
		assertEquals("您还可以输入的字数： -10", counter.getText().toString());
		assertEquals(Color.RED, counter.getCurrentTextColor());
		share.findViewById(R.id.qzone).performClick();
		assertEquals("字数超出", ShadowToast.getTextOfLatestToast());

		text.setText("短一点");
		// Back within the limit, the counter turns black again.
		assertEquals(Color.BLACK, counter.getCurrentTextColor());
		ConnectivityManager cm = (ConnectivityManager) share.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes Network.checkNetWork return false.
		shadowOf(cm).setActiveNetworkInfo(null);
		share.findViewById(R.id.qzone).performClick();
		assertEquals("网络连接失败，请检查网络设置！", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idle();
		// No authorization happened and the count is unchanged.
		assertFalse(AbstractWeibo.getWeibo(share, ShareActivity.QZONE_NAME).isValid());
		assertEquals(0, ShareStatus.load(share));
	}

	@Test
	public void buttonsOfAnEarlierScreenStillCheckItsOwnText() {
		ShareActivity first = open();
		// A second screen is opened, then the first screen's button must still check the first
		// screen's own text.
		open();
		((EditText) first.findViewById(R.id.share_content)).setText(new String(new char[150]).replace('\0', '学'));
		first.findViewById(R.id.qzone).performClick();
		assertEquals("字数超出", ShadowToast.getTextOfLatestToast());
	}
}
