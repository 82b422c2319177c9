/*
 * Runs HomeActivity under Robolectric against a local HTTP server and checks the update flow: the
 * version dialog, the download, the package check and the hand-off to the installer. setUp loads
 * the version JSON and APK bodies from files and mounts external storage with registered space.
 * serve() has to run before the activity is built, because building it triggers the version check.
 * acceptAndWait clicks the dialog's positive button, then polls the main looper until the download
 * thread's effects show up. tearDown stops the server so the next test can bind the same address.
 */
package evvolix.siscode.Update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import evvolix.siscode.Home.HomeActivity;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/**
 * Serves the update server stand-in's files (stubs/update-server) on the address that the
 * siscode.server setting names.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	/**
	 * Relative path, resolved from the working directory of the test run.
	 */
	private static final String STUB = "stubs/update-server/siscode/";
	private HttpServer server;
	private byte[] verJson;
	private byte[] apk;
	/**
	 * Volatile because the server's handler thread sets it while the test thread reads it in a
	 * polling predicate.
	 */
	private volatile boolean apkFetched;

	@Before
	public void setUp() throws Exception {
		// Reloaded for each test. A test may replace verJson before serve(), and the handler reads
		// the field only when a request arrives.
		verJson = Files.readAllBytes(Paths.get(STUB + UpdateManager.SERVER_VERJSON));
		apk = Files.readAllBytes(Paths.get(STUB + UpdateManager.APK_NAME));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registers block counts for the storage directory so that space queries on it return
		// nonzero values.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
	}

	@After
	public void tearDown() {
		// Null when a test never called serve().
		if (server != null)
			server.stop(0);
	}

	private void serve() throws Exception {
		URI base = URI.create(UpdateManager.SERVER_URL);
		// Binds to the host and port taken from SERVER_URL, so the app's requests reach this
		// server.
		server = HttpServer.create(new InetSocketAddress(base.getHost(), base.getPort()), 0);
		server.createContext(base.getPath(), exchange -> {
			// Strips the context path. A request for the base path plus SERVER_VERJSON gets the
			// JSON, and any other path gets the APK bytes.
			String name = exchange.getRequestURI().getPath().substring(base.getPath().length());
			byte[] body = name.equals(UpdateManager.SERVER_VERJSON) ? verJson : apk;
			// Compares references, and the OR keeps the flag set once the APK has been served.
			apkFetched |= body == apk;
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream os = exchange.getResponseBody()) {
				os.write(body);
			}
		});
		server.start();
	}

	private static AlertDialog updateDialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Returns null when no dialog exists, when the latest one is not an AlertDialog, or when
		// it has been dismissed.
		return d instanceof AlertDialog && d.isShowing() ? (AlertDialog) d : null;
	}

	/** Accepts the update, checks the progress dialog and waits until the download thread is done. */
	private static void acceptAndWait(BooleanSupplier done) throws Exception {
		updateDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work posted by the click, so the progress dialog exists before it is fetched.
		shadowOf(Looper.getMainLooper()).idle();
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("正在下载", shadowOf(progress).getTitle().toString());
		// Polls up to 200 times at 50 ms each, about 10 seconds. It stops early only when the
		// predicate holds and the progress dialog is closed. Idling on each pass runs callbacks
		// posted from the download thread.
		for (int i = 0; i < 200 && !(done.getAsBoolean() && !progress.isShowing()); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Fails if the time budget ran out with the dialog still open.
		assertFalse(progress.isShowing());
	}

	@Test
	public void newerVersionDownloadsAndHandsAMatchingPackageToTheInstaller() throws Exception {
		serve();
		// setup() drives the activity through its startup callbacks, where the update check runs.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		AlertDialog dialog = updateDialog();
		assertEquals("版本升级", shadowOf(dialog).getTitle().toString());
		// The expected message holds the installed name and code next to the newer ones.
		assertTrue(shadowOf(dialog).getMessage().toString().contains("当前版本：1.0 Code：1, 发现新版本：1.1 Code:2"));

		File saved = new File(Environment.getExternalStorageDirectory(), UpdateManager.UPDATE_SAVENAME);
		Signature[] signatures = {new Signature("0123456789abcdef")};
		// The installed package and the downloaded archive share the package name and signature,
		// so the match check passes.
		shadowOf(home.getPackageManager()).getInternalMutablePackageInfo(UpdateManager.APP_PACKAGE).signatures = signatures;
		PackageInfo archive = new PackageInfo();
		archive.packageName = UpdateManager.APP_PACKAGE;
		archive.signatures = signatures;
		shadowOf(home.getPackageManager()).setPackageArchiveInfo(saved.getPath(), archive);

		acceptAndWait(() -> shadowOf(home).peekNextStartedActivity() != null);
		assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
		Intent install = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(saved), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void mismatchingPackageIsDeletedAndNotInstalled() throws Exception {
		serve();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		File saved = new File(Environment.getExternalStorageDirectory(), UpdateManager.UPDATE_SAVENAME);
		PackageInfo other = new PackageInfo();
		// Same signature but a different package name, so the name alone fails the match.
		other.packageName = "org.example.other";
		other.signatures = new Signature[] {new Signature("0123456789abcdef")};
		shadowOf(home.getPackageManager()).setPackageArchiveInfo(saved.getPath(), other);
		acceptAndWait(() -> apkFetched && !saved.exists());
		assertTrue(apkFetched);
		assertFalse(saved.exists());
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void withoutSDCardTheMessageShowsAndNothingIsInstalled() throws Exception {
		serve();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Unmounted after the dialog appears, so the storage check fails at download time.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		acceptAndWait(() -> "没有SD卡".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("没有SD卡", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void noDialogWithoutServerOrWithoutNewerVersion() throws Exception {
		Robolectric.buildActivity(HomeActivity.class).setup();
		assertNull(updateDialog());
		// verCode 1 equals the installed code, so no newer version is found. The first half ran
		// with no server at all.
		verJson = "[{\"verCode\": 1, \"verName\": \"1.0\"}]".getBytes(StandardCharsets.UTF_8);
		serve();
		Robolectric.buildActivity(HomeActivity.class).setup();
		assertNull(updateDialog());
	}
}
