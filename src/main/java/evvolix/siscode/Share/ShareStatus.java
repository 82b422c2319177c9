/*
 * Stores and reads one "has shared" flag in the private UserData preferences. save writes 1 under
 * the key Shared, and load returns that value, or 0 if it was never saved.
 */
package evvolix.siscode.Share;

import android.content.Context;
import android.content.SharedPreferences;

public class ShareStatus
{
	// 默认名称
	private static final String PREFERENCE_NAME = "UserData";

	// 默认Preference模式
	private static int PREFERENCE_MODE = Context.MODE_PRIVATE;

	// 将Preference以键值对的方式保存
	public static void save(Context context)
	{

		SharedPreferences sharedPreferences = context.getSharedPreferences(
				PREFERENCE_NAME, PREFERENCE_MODE);

		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("Shared", 1);
		editor.commit();
	}

	// 得到Preference中键值对的数值，如果没有这个键，则返回0
	public static int load(Context context)
	{

		SharedPreferences sharedPreferences = context.getSharedPreferences(
				PREFERENCE_NAME, PREFERENCE_MODE);
		return sharedPreferences.getInt("Shared", 0);
	}

}
