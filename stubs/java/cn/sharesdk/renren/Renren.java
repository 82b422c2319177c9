/*
 * Stand-in for the social-sharing SDK's Renren platform (see AbstractWeibo).
 */
package cn.sharesdk.renren;

import cn.sharesdk.framework.AbstractWeibo;

public class Renren extends AbstractWeibo {
	public static class ShareParams extends AbstractWeibo.ShareParams {
		public String title;
		public String titleUrl;
		public String comment;
	}
}
