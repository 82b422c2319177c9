/*
 * Stand-in for the social-sharing SDK's platform class, which no registry serves. It reaches no
 * network: authorize() marks the platform valid and share() completes at once, each reporting to
 * the listener as the SDK does (action 1 for authorize, 9 for share).
 */
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;

public abstract class AbstractWeibo {

	public static final int ACTION_AUTHORIZING = 1;
	public static final int ACTION_SHARE = 9;

	/** One object per platform name, kept for the process so that an authorization lasts. */
	private static final Map<String, AbstractWeibo> platforms = new HashMap<String, AbstractWeibo>();

	private boolean valid;
	private WeiboActionListener listener;

	public static class ShareParams {
		public String text;
	}

	public static void initSDK(Context context) {
		for (AbstractWeibo weibo : new AbstractWeibo[] {
				new SinaWeibo(), new TencentWeibo(), new QZone(), new Renren() }) {
			if (!platforms.containsKey(weibo.getName()))
				platforms.put(weibo.getName(), weibo);
		}
	}

	public static void stopSDK(Context context) {
		for (AbstractWeibo weibo : platforms.values())
			weibo.listener = null;
	}

	public static AbstractWeibo getWeibo(Context context, String name) {
		return platforms.get(name);
	}

	public String getName() {
		return getClass().getSimpleName();
	}

	public void setWeiboActionListener(WeiboActionListener listener) {
		this.listener = listener;
	}

	public boolean isValid() {
		return valid;
	}

	public void removeAccount() {
		valid = false;
	}

	public void authorize() {
		valid = true;
		if (listener != null)
			listener.onComplete(this, ACTION_AUTHORIZING, new HashMap<String, Object>());
	}

	public void share(ShareParams params) {
		if (listener == null)
			return;
		if (!valid || params.text == null || params.text.length() == 0) {
			listener.onError(this, ACTION_SHARE, new IllegalStateException("not authorized or no text"));
			return;
		}
		HashMap<String, Object> res = new HashMap<String, Object>();
		res.put("text", params.text);
		listener.onComplete(this, ACTION_SHARE, res);
	}
}
