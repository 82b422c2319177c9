/*
 * Checks a server for a newer build of the app and installs it. The constructor stores the context
 * and caches the installed version code and name in static fields. update() fetches ver.json,
 * reads verCode and verName from the first array element, and asks the user whether to update if
 * the server code is higher. Accepting calls downloadFile, which shows a progress dialog and, on a
 * background thread, saves the APK to external storage. It opens the system installer only after
 * the archive's package name and signing certificates match the installed app.
 */
package evvolix.siscode.Update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.util.Log;
import android.widget.Toast;

import evvolix.siscode.Utils.Network;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 实现此程序的自动更新
 */
public class UpdateManager{
	// 常量
	public static final String APP_PACKAGE = "evvolix.siscode";//APP包名
	//更新服务器地址
	public static final String SERVER_URL = System.getProperty("siscode.server", "http://203.0.113.10/siscode/");
	//存放服务器程序版本信息文件名
	public static final String SERVER_VERJSON = "ver.json";
	//APK文件名
	public static final String APK_NAME = "siscode.apk";
	//保存更新的APK文件名
	public static final String UPDATE_SAVENAME = "UpdateSiscode.apk";
	public static final String TAG = "UpdateManager";
	//变量
	//程序上下文
	private static Context mContext;
	//记录版本号
	private static int verCode;
	private static String verName;
	/**
	 * Set to -1 and empty by the constructor, and filled only by a successful getServerVer.
	 */
	private static int newVercode;
	private static String newVername;
	
	private ProgressDialog pBar;
	
	
	/**
	 * 管理器构造函数
	 * @param context
	 */
	public UpdateManager(Context context) {
		// Must come before the version lookups below, which read the static mContext.
		mContext = context;
		UpdateManager.verCode = this.getVercode();
		UpdateManager.verName = this.getVerName();
		UpdateManager.newVercode = -1;
		UpdateManager.newVername = "";
		pBar = null;
	}
	
	/**
	 * 如果程序在AndroidManifest中声明则没有异常，不过此处添加了异常检查
	 * 获得程序版本号
	 */
	public static int getVercode() {
		try {
			// 得到manifest中的versionCode
			UpdateManager.verCode = mContext.getPackageManager().getPackageInfo(
					APP_PACKAGE, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, e.getMessage());
		}
		// On NameNotFoundException this returns the previously cached value, which is 0 before any
		// lookup succeeds.
		return verCode;
	}
	
	/**
	 * 获得程序的版本名
	 */
	public static String getVerName() {
		try {
			verName = mContext.getPackageManager().getPackageInfo(APP_PACKAGE, 0).versionName;
		} catch(PackageManager.NameNotFoundException e) {
			Log.e(TAG, e.getMessage());
		}
		return verName;
	}
	
	/**
	 * 获得服务上最新的版本号和版本名
	 * @return 成功获得则为TRUE
	 */
	private boolean getServerVer() {
		boolean res = false;
		try {
			//从服务器获得版本信息内容
			String verjson = Network.getContent(UpdateManager.SERVER_URL + UpdateManager.SERVER_VERJSON);
			//构造JSONArray
			JSONArray array = new JSONArray(verjson);
			// An empty array leaves res false. For a body like [{"verCode":"5","verName":"1.4"}],
			// newVercode becomes 5 and newVername becomes "1.4"; getString also accepts a numeric
			// verCode before parseInt.
			if(array.length() > 0) {
				//获得第一个元素
				JSONObject obj = array.getJSONObject(0);
				UpdateManager.newVercode = Integer.parseInt(obj.getString("verCode"));
				UpdateManager.newVername = obj.getString("verName");
				res = true;
			}
		} catch(Exception e) {
			// Any network, JSON or number failure is logged and leaves res false, so update()
			// shows nothing.
			Log.e(TAG, e.getMessage());
		}
		return res;
	}
	
	/**
	 * 版本服务器上是否最新
	 */
	public void update() {
		if(getServerVer()) {
			// Only a strictly higher code prompts: installed 4 with server 5 shows the dialog,
			// while server 4 does not.
			if (newVercode > verCode) {
				StringBuffer sb = new StringBuffer();
				sb.append("当前版本：");
				sb.append(UpdateManager.verName);
				sb.append(" Code：");
				sb.append(UpdateManager.verCode);
				sb.append(", 发现新版本：");
				sb.append(UpdateManager.newVername);
				sb.append(" Code:");
				sb.append(UpdateManager.newVercode);
				sb.append(",是否更新？");
				// The dialog is built from mContext, so the manager must be given a context that
				// can show windows.
				Dialog dialog = new AlertDialog.Builder(mContext)
				.setTitle("版本升级")
				.setMessage(sb.toString())
				// 更新
				.setPositiveButton("更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						//显示下载对话框
						downloadFile(UpdateManager.SERVER_URL + UpdateManager.APK_NAME);
					}
				})
				// 稍后更新
				.setNegativeButton("暂不更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create();
				// 显示对话框
				dialog.show();
			}
		}
	}
	/**
	 * 显示下载
	 * @param url
	 */
	public void downloadFile(String url) {
		// A new ProgressDialog is created for each download; the background thread updates and
		// cancels this same instance.
		pBar = new ProgressDialog(mContext);	 
		pBar.setTitle("正在下载");
		pBar.setMessage("请稍后...");
		pBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pBar.setProgress(1);
		//设置ProgressDialog 的进度条是否不明确
		pBar.setIndeterminate(false);
		pBar.setCancelable(true);
		pBar.show();
		// The download and the file writing run off the calling thread; user messages go back
		// through showToast.
		new Thread() {	 
			public void run() {
				HttpClient client = new  DefaultHttpClient();
				HttpGet get = new HttpGet(url);
				HttpResponse response;
				int downloadByteCount = 0;
				try {
					response = client.execute(get);
					HttpEntity entity = response.getEntity();
					long length = entity.getContentLength();
					InputStream is = entity.getContent();
					FileOutputStream fileOutputStream = null;
					int scale = 1;
					int rate = 0;
					if (is != null) {
						if (hasSDCard()) {
							// The Content-Length is compared with free external space; HttpEntity
							// reports -1 when the length is unknown, which passes this check.
							if (length < getSDCardSize()) {
								File file = new File(Environment.getExternalStorageDirectory(),
										UPDATE_SAVENAME);
								fileOutputStream = new FileOutputStream(file);		 
								byte[] buf = new byte[1024];
								int ch = -1;
								while ((ch = is.read(buf)) != -1) {
									fileOutputStream.write(buf, 0, ch);
									downloadByteCount += ch;
									// The first chunk sets rate to 1; after that, rate rises by
									// one per chunk whenever the whole percentage minus 1 reaches
									// it. For example, with length 200000, a total of 4096 bytes
									// gives 409600/200000 = 2, and 2 - 1 >= 1, so rate becomes 2.
									if (rate == 0 || downloadByteCount * 100 / length - scale >= rate) {
										rate += scale;
										pBar.setProgress(rate);
									}
								}
							} else
								showToast("SD卡容量不足");
						} else
							showToast("没有SD卡");
					}
					// Flushed and closed before the archive is inspected, so the whole file is on
					// disk.
					if (fileOutputStream != null) {
						fileOutputStream.flush();
						fileOutputStream.close();
					}
					// The dialog is dismissed whether or not a file was written.
					pBar.cancel();	 
					File apkFile = new File(Environment.getExternalStorageDirectory(),
							UPDATE_SAVENAME);
					// The installer is opened only when isSignedAsInstalled accepts the file;
					// otherwise the file is deleted and the thread ends.
					if (!isSignedAsInstalled(apkFile)) {
						Log.e(TAG, "downloaded package signature mismatch");
						apkFile.delete();
						return;
					}
					Intent intent = new Intent(Intent.ACTION_VIEW);
					// A file URI with the APK MIME type lets the system package installer handle
					// the view intent.
					intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
					mContext.startActivity(intent);
				} catch (ClientProtocolException e) {
					// Network and file errors cancel the dialog and are only logged.
					pBar.cancel();
					Log.e(TAG, e.getMessage());
				} catch (IOException e) {
					pBar.cancel();
					Log.e(TAG, e.getMessage());
				}
			}
		}.start();
	}

	/**
	 * 在主线程上显示提示，下载线程没有Looper
	 */
	private void showToast(final String msg) {
		// Posting to the main Looper runs makeText on the UI thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * 检查下载的APK包名和签名是否与已安装程序一致
	 */
	private boolean isSignedAsInstalled(File apk) {
		try {
			PackageManager pm = mContext.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
			// Rejects an unreadable archive, a different package name, or an archive without
			// signatures before any comparison.
			if (archive == null || !APP_PACKAGE.equals(archive.packageName)
					|| archive.signatures == null || archive.signatures.length == 0)
				return false;
			PackageInfo installed = pm.getPackageInfo(APP_PACKAGE, PackageManager.GET_SIGNATURES);
			// Arrays.equals compares element by element in order, so the same certificates in the
			// same order are required.
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			// If the installed package itself cannot be found, the file counts as not matching.
			return false;
		}
	}

	/**
	 * 检查是否有外存
	 * @return
	 */
	public boolean hasSDCard() {
		String status = Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED counts; a read-only mount reports a different state and returns
		// false.
		if (status.equals(Environment.MEDIA_MOUNTED))
			return true;
		else
			return false;
	}
	
	/**
	 * 获得外存的可用容量
	 * @return
	 */
	public long getSDCardSize() {
		File path = Environment.getExternalStorageDirectory();
		StatFs sf = new StatFs(path.getPath());
		long blockSize = sf.getBlockSize();
		long availableCount = sf.getAvailableBlocks();
		// Free bytes are available blocks times block size, computed as long. For example, 1000
		// blocks of 4096 bytes gives 4096000.
		return availableCount * blockSize;
	}
}
