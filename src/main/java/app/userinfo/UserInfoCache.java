/*
 * Holds the preference file name and key strings for stored user info; UserInfoPrefs uses the same
 * key strings as literals.
 */
package app.userinfo;

class UserInfoCache {
	static final String CACHE_NAME = "user_info_cache_name";

	 /**
	  * These interface constants are implicitly public static final.
	  */
	 interface UserInfoKeys {
		 String LOGIN_USER_NAME = "loginUserName";
		 String OLD_IMAGE_MD5 = "oldImageMD5";
		 String NEW_IMAGE_MD5 = "newImageMD5";
		 String IMAGE_URL = "imageUrl";
		 String NICK_NAME = "nickName";
		 String COUNTRY = "country";
		 String PRE_COUNTRY = "preCountry";
		 String USER_TYPE = "userType";
		 String TOKEN = "token";
		 String FIRST_LOGIN = "first_login";
	}
}
