/*
 * Collects string constants shared by the local function screens: flag values for whether unopened
 * new items exist, the class name used to call the launcher, launcher screen codes and the XML
 * declaration header. BaseTabBarActivity passes the same codes 201, 402 and 403 as literals when
 * it switches screens.
 */
package com.example.localfunction;

/**
 * 定数管理クラス
 * Constants class
 */
public class Constants {
	
	/**
	 * Preference key name; the same value is also defined in the localfunctionare Constants.
	 */
	public static final String PREFERENCES_TAB_BUTTONS = "PREFERENCES_TAB_BUTTONS";

	/**  新着状態(未開封あり) */
	public static final String FUNCTION_REQUEST_FLAG_ON = "1";

	/**  新着状態(未開封なし) */
	public static final String FUNCTION_REQUEST_FLAG_OFF = "0";
	
	/**  ランチャー呼び出しクラスの完全修飾名 */
	public static final String LAUNCHER_CLASS_FQDN = "th.co.fenrano.smartGBOOK.launcher.localfunction.CallLauncher";
	
	/** メニュー画面指定 */
	public static final String LAUNCHER_SCREEN_ID_MENU = "201";
	
	/** OnlineServiceTop画面指定 */
	public static final String LAUNCHER_SCREEN_ID_OPS = "202";
	
	/** naviplus機能メニュー画面指定 */
	public static final String LAUNCHER_SCREEN_ID_NAVI = "203";
	
	/** DrivingHistory画面指定 */
	public static final String LAUNCHER_SCREEN_ID_DRIVING_HISTORY = "401";
	
	/** InboxList画面指定 */
	public static final String LAUNCHER_SCREEN_ID_INBOX_LST = "402";
	
	/** Links画面指定 */
	public static final String LAUNCHER_SCREEN_ID_LINKS = "403";
	
	/** Setting画面指定 */
	public static final String LAUNCHER_SCREEN_ID_SETTING = "301";
	
	/** XMLのヘッダ */
	public static final String XML_DECLARATION = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
}
