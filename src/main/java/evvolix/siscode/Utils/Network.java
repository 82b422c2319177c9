/*
 * Two static helpers with no shared state: one asks the ConnectivityManager whether the active
 * network is connected, and the other performs an HTTP GET with Apache HttpClient and returns the
 * response body as text.
 */
package evvolix.siscode.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

/**
 * 网络相关的工具方法
 */
public class Network {

	/**
	 * 当前活动网络已连接时返回true
	 */
	public static boolean checkNetWork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no active network, so that case yields
		// false.
		return info != null && info.isConnected();
	}

	/**
	 * 以HTTP GET读取url的内容
	 */
	public static String getContent(String url) throws IOException {
		HttpResponse response = new DefaultHttpClient().execute(new HttpGet(url));
		// The body is decoded as UTF-8 whatever the status code, so error pages come back as text
		// too.
		return EntityUtils.toString(response.getEntity(), "UTF-8");
	}
}
