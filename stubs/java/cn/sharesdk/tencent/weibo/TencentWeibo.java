/*
 * Stand-in for the social-sharing SDK's TencentWeibo platform (see AbstractWeibo).
 */
package cn.sharesdk.tencent.weibo;

import cn.sharesdk.framework.AbstractWeibo;

public class TencentWeibo extends AbstractWeibo {
	public static class ShareParams extends AbstractWeibo.ShareParams {
	}
}
