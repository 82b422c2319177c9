/*
 * Stand-in for the social-sharing SDK's listener interface (see AbstractWeibo).
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface WeiboActionListener {
	void onComplete(AbstractWeibo weibo, int action, HashMap<String, Object> res);

	void onError(AbstractWeibo weibo, int action, Throwable throwable);

	void onCancel(AbstractWeibo weibo, int action);
}
