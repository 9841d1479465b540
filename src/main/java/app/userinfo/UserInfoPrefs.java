/*
 * Static wrapper over one SharedPreferences file for user info. init must run before clearUserInfo
 * or isImageUrlAbsent, while both getters return "" until it does.
 */
package app.userinfo;

import android.content.Context;
import android.content.SharedPreferences;

public class UserInfoPrefs {
	private static SharedPreferences prefs;

	/**
	 * Clears profile fields only, keeping login name, user type, token and first-login flag;
	 * commit writes synchronously.
	 */
	public static void clearUserInfo() {
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove("nickName");
		editor.remove("country");
		editor.remove("newImageMD5");
		editor.remove("oldImageMD5");
		editor.remove("imageUrl");
		editor.remove("preCountry");
		editor.commit();
	}

	public static String getCountry() {
		if (prefs == null) {
			return "";
		}
		return prefs.getString("country", "");
	}

	public static String getToken() {
		if (prefs == null) {
			return "";
		}
		return prefs.getString("token", "");
	}

	public static boolean isImageUrlAbsent() {
		// XOR with true negates contains, giving true when no image URL is stored.
		return prefs.contains("imageUrl") ^ true;
	}

	public static void init(Context context, String cacheName) {
		prefs = context.getSharedPreferences(cacheName, Context.MODE_PRIVATE);
	}
}
