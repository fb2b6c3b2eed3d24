/*
 * Holds app-wide constants: shared preference names and keys, the bearer prefix for request
 * headers, length bounds for form fields, and request codes for activity results and permissions.
 */
package com.obtalin.utils;

public class Constants {

	private static final String TAG = "Class " + Constants.class.getSimpleName();

	public static final String NO_STR_VALUE = "";

	public static final String SHARED_PREFS_NAME = "rs.obtalin";


	public static final String USER_NAME = "userName";
	public static final String USER_PLACE = "userPlace";
	public static final String USER_PHONE = "userPhone";
	public static final String USER_EMAIL = "userEmail";
	public static final String USER_RESIDENCE_ADDRESS = "userResidenceAddress";

	public static final String TOKEN = "TOKEN";
	/**
	 * Setting that points the app at another server: its root URL, ending in "/".
	 */
	public static final String SERVER_ROOT = "serverRoot";
	/**
	 * The repositories prepend this to the access token, so the header value becomes a space,
	 * Bearer, a space and then the token.
	 */
	public static final String TOKEN_BEARER_PREFIX = " Bearer ";

	/**
	 * Each MIN/MAX pair bounds one length; when changing either value, keep the minimum no larger
	 * than the maximum.
	 */
	public static final int LOGIN_MIN_CHAR_LENGTH = 5;
	public static final int LOGIN_MAX_CHAR_LENGTH = 50;

	public static final int USERNAME_MIN_LENGTH = 1;
	public static final int USERNAME_MAX_LENGTH = 50;

	public static final int EMAIL_MIN_CHAR_LENGTH = 5;
	public static final int EMAIL_MAX_CHAR_LENGTH = 50;

	public static final int FIRST_NAME_MIN_CHAR_LENGTH = 1;
	public static final int FIRST_NAME_MAX_CHAR_LENGTH = 50;

	public static final int LAST_NAME_MIN_CHAR_LENGTH = 1;
	public static final int LAST_NAME_MAX_CHAR_LENGTH = 50;

	public static final int PASSWORD_MIN_LENGTH = 4;
	public static final int PASSWORD_MAX_LENGTH = 100;

	/**
	 * These request codes (200, 201, 202, 2002) and the permission codes (100, 101) all differ, so
	 * keep any new code distinct from them.
	 */
	public static final int REQUEST_IMAGE_CAPTURE = 200;
	public static final int REQUEST_IMAGE_GALLERY = 201;
	public static final int BeforeImg = 202;
	public static  final int PHOTO_SCALE_FACTOR = 15;
	public static final String ALBUM_NAME = "PURS_PoreskiAlarm";

	public static  final  String ISSUE_OBJECT= "ISSUE_OBJECT";

	public static  final int REQUEST_MAP= 2002;

	public static final int PERMISSION_REQUEST_CODE = 100;
	public static final int PERMISSION_REQUEST_LOCATION= 101;


}
