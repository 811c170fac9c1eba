package th.co.fenrano.smartGBOOK.launcher.navi;

/**
 * Holds only constants, since interface fields are implicitly public static final. The
 * RESULT_PATTERN_* values are regular expressions, and only the first digit and the last four
 * digits of a result code decide a match. The .+ between them needs at least one character. For
 * example, RESULT_OK 011300010000 matches RESULT_PATTERN_OK, but RESULT_WARNING 211300010000
 * matches none of the patterns.
 */
public interface CallLauncherInterface {
	// 接続開始
	// Connection open
	public String LAUNCHER_START			= "NL-02";
	// 交通情報Intent呼び出し
	// Intent call Traffic information
	public String LAUNCHER_TRAFFIC = "NL-03";
	// 目的地データ取得 Intent送信
	// Send destination data Intent
	public String LAUNCHER_SEND_OD = "NL-04";
	// 目的地データ取得
	// Get destination data
	public String LAUNCHER_GET_RECEIVELIST = "NL-13";
	// Download
	public String LAUNCHER_DOWNLOAD = "NL-06";
	// Authorize
	public String LAUNCHER_AUTHORIZE = "NL-07";
	// Upload
	public String LAUNCHER_UPLOAD = "NL-05";
	/**
	 * The NL- codes are not in numeric order and some numbers are not defined here, so check a new
	 * code against every existing one before adding it.
	 */
	public String LAUNCHER_SET_LANG = "NL-14";

	// PC通信アプリ：SAEのAPIリターン値
	// SAE API return value
	// 設定値:未設定・準正常
	// Setting value: unset quasi-normal
	public String RESULT_PATTERN_NOT_FOUND = "^2.+1001$";
	// 設定値:引数フォーマット不正
	// Set value: wrong format of argument
	public String RESULT_PATTERN_ERROR_INPUT_FORMAT = "^1.+2003$";
	// 設定値:XML構造不正
	// Set value: invalid XML structure
	public String RESULT_PATTERN_ERROR_XML = "^1.+2001$";
	// 設定値:引数無し・エラー
	// Set value: no argument, error
	public String RESULT_PATTERN_ERROR_INPUT_REQUIRE = "^1.+2002$";
	// 設定値:正常
	// Set value: OK
	public String RESULT_PATTERN_OK = "^0.+0000$";
	// 共通:正常
	// Common: normal
	public String RESULT_OK = "011300010000";
	// 共通:警告（リトライの必要なし）
	// Common: Warning (no retry required)
	public String RESULT_WARNING = "211300010000";
	// 共通:IF仕様ヘッダーIF送信時の共通エラー（通信遮断など）
	// Common: Common error (communication blocking etc.) at IF header IF transmission at IF specification
	public String RESULT_IF_ERROR = "111300010003";
	// 共通:発着地情報保存APIエラー
	// Common: Departure and arrival information storage API error
	public String RESULT_API_ERROR = "111300010004";
	// 共通:ファイルアクセスエラー
	// Common: File access error
	public String RESULT_FILE_ACCESS_FAILED = "111300010005";
	// 共通:引数なし
	// Common: no argument
	public String RESULT_WRONG_INPUT = "111300010002";
	// 共通:VoiceXML読み込みエラー
	// Common: VoiceXML loading error
	public String RESULT_WRONG_XML = "111300010001";
	// 共通:以下の場合： 面数が０のACTION　が存在
	// Common: following case: 0 face number ACTION exists
	public String RESULT_LOCATION_SHARE_WRONG_INPUT = "116100010001";
	// 共通:共通エラー（通信遮断など）
	// Common: Common error (communication blocking etc.)
	public String RESULT_LOCATION_SHARE_IF_ERROR = "116100010002";
	// 共通:共通エラー（通信遮断など）
	// Common: Common error (communication blocking etc.)
	public String RESULT_LOCATION_SHARE_HTTP_ERROR = "116100010003";
	// 共通:以下の場合： その他エラー
	// Common: the following cases: other errors
	public String RESULT_LOCATION_SHARE_OTHER_ERROR = "216100010001";
	// 共通:以下の場合： 正常(共有データが１つ以上存在する場合のみ）
	// Common: The following cases: Normal (only when one or more shared data exists)
	// ※エラーではないが特殊パターンとして定義
	// * Not error, but defined as special pattern
	public String RESULT_LOCATION_SHARE_OK = "016100010000";
	// リザルトコ:認証切れ
	// Result code: expired authentication
	public String RESULT_EXPIRED = "211300010001";
	// リザルトコード:通知遮断
	// Result code: notification cutoff
	public String RESULT_CANCEL = "211300010002";
	// CallLauncherInterface.PARAMSキー：国コード
	// CallLauncherInterface.PARAMS key: country code
	public String PARAMS_KEY_COUNTRY_CODE			= "_PARAMS_KEY_COUNTRY_CODE_";
	// CallLauncherInterface.PARAMSキー：現在国コード
	// CallLauncherInterface.PARAMS key: current country code
	public String PARAMS_KEY_PRESENT_COUNTRY_CODE	= "_PARAMS_KEY_PRESENT_COUNTRY_CODE_";
}
