/*
 * Builds HomeActivity, runs the main looper's pending tasks, and prints the app name, each home
 * grid label and every dialog still on screen to standard output.
 */
package evvolix.siscode;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import evvolix.siscode.Home.HomeActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: runs the launcher activity in Robolectric, the app's host here, and prints what the
 * screen shows. Run it with start.sh (see README.md).
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	@Test
	public void start() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Runs tasks posted during startup, so dialogs they open are already showing.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("== " + home.getString(R.string.app_name) + " ==");
		GridView grid = (GridView) home.findViewById(R.id.gv_home);
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			System.out.println("[" + ((Map<?, ?>) grid.getAdapter().getItem(i)).get("ItemText") + "]");
		// getShownDialogs also returns dialogs that have since been dismissed, so those are
		// skipped.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (!d.isShowing())
				continue;
			// AlertDialogs report their title and message through their shadow; any other dialog
			// is read from the tv_msgdlg_msg text view of the custom message layout.
			if (d instanceof AlertDialog)
				System.out.println("dialog: " + shadowOf((AlertDialog) d).getTitle() + " - "
						+ shadowOf((AlertDialog) d).getMessage());
			else
				System.out.println("dialog: " + ((TextView) d.findViewById(R.id.tv_msgdlg_msg)).getText());
		}
	}
}
