/*
 * Gathers the launcher's shared constant values: service IDs and service keys for server requests,
 * attribute names, Shared Preferences names and keys, file names, log level bits, login and
 * screen-transition codes, notification channels and Android permission lists. Most fields are
 * compile-time String or int constants, which the compiler copies into each class that reads them,
 * so such reads neither run this class's static initialization nor see a change here until the
 * reading class is recompiled. The non-constant fields (the lists, arrays, null fields and mutable
 * ints) do trigger initialization, which runs in textual order: COUNTRY_CODE asks AppMain for the
 * app type, LOG_LEVEL is set to LOG_ALL, and the static block then builds a throwaway instance
 * whose constructor overwrites LOG_LEVEL from AppMain's version string. COUNTRY_CODE is final and
 * stays fixed for that class load, while LOG_LEVEL is public and not final, so any code can still
 * reassign it.
 */
package th.co.fenrano.smartGBOOK.launcher.util;

import java.util.Arrays;
import java.util.List;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.lib.IGbmoInterface;

/**
 * <p>Description: 定数設定クラス</p>
 */
public class Constants implements IGbmoInterface {

    //=================================== CONSTANTS

    // API
    /** アプリ種別に応じた対象国コードのリスト */
    public static final List<String> COUNTRY_CODE = AppMain.isAppType(Constants.APP_TYPE_ZEED)
            ? Arrays.asList(new String[]{"ARE", "SAU", "OMN", "QAT", "BHR", "KWT", "JOR", "LBN"})
                    : Arrays.asList(new String[]{"ARE", "OMN", "QAT", "BHR", "KWT", "JOR", "LBN"});
    /**
     * COUNTRY_CODE, just above, differs between app types only by SAU: eight codes for ZEED, seven
     * otherwise, in the same order. This edit-profile list holds four codes, each present in both
     * variants. Arrays.asList returns a fixed-size list backed by the array: set works, but add or
     * remove throws UnsupportedOperationException, and every reader shares the one list.
     */
    public static final List<String> COUNTRY_CODE_EDIT_PROFILE = Arrays.asList(new String[]{"ARE", "QAT", "BHR", "KWT"});
    /**
     * Built from the two dealer channel IDs declared near the end of the class. Those are
     * compile-time constants, so this qualified forward reference already reads their string
     * values rather than null. As with the lists above, the result is fixed-size.
     */
    public static final List<String> NOTIFICATION_CHANNEL_IDS = 
            Arrays.asList(new String[]{Constants.NOTIFICATION_CHANNEL_DEALER,
                                       Constants.NOTIFICATION_CHANNEL_DEALER_POLLING});
    /**
     * COUNTRY_CODE's initializer passes APP_TYPE_ZEED to AppMain.isAppType. That reference comes
     * earlier in the file than this declaration, but because the value is a constant it still sees
     * the literal.
     */
    public static final String APP_TYPE_TC = "TConnect";
    public static final String APP_TYPE_ZEED = "ZEED_TConnect";
    /**
     * Language codes are upper case, and String.equals is case-sensitive, so "en" does not match
     * LANGUAGE_EN.
     */
    public static final String LANGUAGE_EN = "EN";
    public static final String LANGUAGE_AR = "AR";
    /**
     * Purchase-availability values are one-character strings, not ints:
     * "1".equals(IS_AVBL_PURCH_ENABLE) is true, while an Integer 1 never equals it.
     */
    public static final String IS_AVBL_PURCH_ENABLE = "1";
    public static final String IS_AVBL_PURCH_UNABLE = "2";
    public static final String IS_AVBL_PURCH_ISSUE = "3";
    /**
     * Purchase pattern codes are two-digit strings in which the leading zero matters: "01" matches
     * PURCH_PTN_MAP but "1" does not. PURCH_PTN_MAP_TRAFFIC ("51") is declared before
     * PURCH_PTN_ALL ("50"), which is the reverse of their numeric order.
     */
    public static final String PURCH_PTN_MAP = "01";
    public static final String PURCH_PTN_TRAFFIC = "02";
    public static final String PURCH_PTN_OPS = "03";
    public static final String PURCH_PTN_MAP_TRAFFIC = "51";
    public static final String PURCH_PTN_ALL = "50";

    /**
     * JSON member names must match the payload exactly. This one is "receiptInfomation", while the
     * preference key PREFERENCES_RECEIPT_INFORMATION is "receiptInformation". They are different
     * strings and cannot be used in place of each other.
     */
    public static final String JSON_KEY_RECEIPT_INFORMATION = "receiptInfomation";
    /**
     * JSON member name for the purchase token. It is also matched case-sensitively.
     */
    public static final String JSON_KEY_PURCHASE_TOKEN = "purchaseToken";

    /** スレッド間で待ち時間が必要な際に利用(ミリ秒) */
    public static final long BLOCKING_PERIOD = 200L;
    /** ログレベル定数 : ログ出力なし */
    public static final int LOG_OFF = 0;
    /** ログレベル定数 : ベンチマークログ */
    public static final int LOG_BENCHMARK = LOG_OFF | 1;
    /** ログレベル定数 : 致命的なエラーログ */
    public static final int LOG_FATAL = LOG_OFF | 2;
    /** ログレベル定数 : エラーログ */
    public static final int LOG_ERROR = LOG_OFF | 4;
    /** ログレベル定数 : 警告ログ */
    public static final int LOG_WARN = LOG_OFF | 8;
    /** ログレベル定数 : お知らせログ */
    public static final int LOG_INFO = LOG_OFF | 16;
    /** ログレベル定数 : デバッグログ */
    public static final int LOG_DEBUG = LOG_OFF | 128;
    /** ログレベル定数 : トレースログ(大量に出力されるログなので実装には注意) */
    public static final int LOG_TRACE = LOG_OFF | 256;
    /** ログレベル定数 : ベンチマーク以外のすべてのログ */
    public static final int LOG_ALL = LOG_FATAL | LOG_ERROR
            | LOG_WARN | LOG_INFO | LOG_DEBUG | LOG_TRACE;
    /** 現在のログ出力レベル */
    public static int LOG_LEVEL = LOG_ALL;
    static {
        // This block runs after LOG_LEVEL has been initialized to LOG_ALL, so the constructor's
        // assignment is the one that stays. If the block moved above LOG_LEVEL's declaration, the
        // field initializer would run afterwards and reset the level to LOG_ALL. The instance
        // itself is discarded; only its effect on LOG_LEVEL matters.
        new Constants();
    }
    // フラグ
    /** すべての対象を対象とするフラグ値 */
    public static int DA_ON = 1;
    /**
     * Null, so this is not a compile-time constant: reading it initializes Constants, and callers
     * get null rather than a string. The non-final int flags nearby (DA_ON, ACTI_ON, OPS_LIMIT_ON)
     * can be reassigned by any code. OPS_LIMIT_ON has no initializer, so it starts at 0.
     */
    public static final String DA_PROVIDER = null;

    // Message内フラグ
    /** アクティベートあり */
    public static int ACTI_ON = 1;
    /** 制限解除あり */
    public static int OPS_LIMIT_ON;
    /**　サービス項目　条件判定：COM */
    public static final String[] BRAND_CODE_NUMS = {"-1", "-2"};
    /**　サービス項目　条件判定：SERVICE_TYPE */
    public static final String[] SERVICE_LIS = {
            Constants.SERVICE_COMMON_LI,
            Constants.SERVICE_AUTH_IDPW_LI,
            Constants.SERVICE_AUTH_AUTO_LI,
            Constants.SERVICE_ACTIVATE_LI
    };
    /** 同期時時間サービス（セットアップ1） */
    public static final String SERVICE_COMMON = "000000";
    /** メンバーサービス（セットアップ1） */
    public static final String SERVICE_MEMBER = "000002";
    /** メンバーサービス（登録前でも通信可） */
    public static final String SERVICE_COMMON_LI = "000008";
    /** メンバーサービス（登録前でも通信可） */
    public static final String SERVICE_AUTH_IDPW_LI = "000009";
    /** メンバーサービス（登録前でも通信可） */
    public static final String SERVICE_AUTH_AUTO_LI = "000010";
    /** メンバーサービス（登録前でも通信可） */
    public static final String SERVICE_ACTIVATE_LI = "000011";
    /** 認証サービス（ID／パスワード） */
    public static final String SERVICE_AUTH_IDPW = "000001";
    /** 認証サービス（オートログイン） */
    public static final String SERVICE_AUTH_AUTO = "000012";
    /** サービスID：ナビシステムサービス(Toyota) */
    public static final String SERVICE_COMMON_LOCAL_PREFIX = "000004-";
    /**
     * A constant concatenation that the compiler folds to "000004-SAU": the Toyota prefix joined
     * with "SAU", one of the COUNTRY_CODE entries.
     */
    public static final String SERVICE_COMMON_LOCAL_SAU = SERVICE_COMMON_LOCAL_PREFIX + "SAU";
    /** サービスID：ナビシステムサービス(Lexus) */
    public static final String SERVICE_COMMON_LOCAL_ALJ_PREFIX = "000014-";
    /**
     * Holds "000014", which is SERVICE_COMMON_LOCAL_ALJ_PREFIX without its trailing hyphen. It is
     * not built as prefix plus "SAU" the way the Toyota constant is, so a key built as ALJ_PREFIX
     * + "SAU" ("000014-SAU") will not equal it.
     */
    public static final String SERVICE_COMMON_LOCAL_ALJ_SAU = "000014";

    /** サービスID：各機能(Toyota) */
    public static final String SERVICEKEY_FUNCTION_PREFIX = "000003-";
    /** サービスID：AWS S3 */
    public static final String SERVICEKEY_AWS_S3 = "000017";
    /** サービスID：車両イメージ */
    public static final String SERVICEKEY_VEHICLE_IMAGE = "000018";
    /** サービスID：交通情報 */
    public static final String SERVICEKEY_TRAFFIC = "000005";
    /** サービスID：ローカルサービス */
    public static final String SERVICEKEY_LOCALSERVICE_PREFIX = "000007";
    /**
     * Both driving-data service IDs hold "000015", the same value as
     * SERVICEKEY_WARNINGNOTIFICATION_URL. An equals test against any one of them therefore also
     * matches the others, and these three cannot be told apart by value.
     */
    public static final String SERVICEKEY_DRIVINGDATAINIT_URL = "000015";
    public static final String SERVICEKEY_DRIVINGDATA_URL = "000015";
    /**
     * Has its own ID, "000016", distinct from the driving-data pair.
     */
    public static final String SERVICEKEY_LATESTVEHICLEINFO_URL = "000016";

    // ifdefinitions
    /** if成功 */
    public static final int IF_OK = 1;
    /** サービスキーなし */
    public static final int IF_NO_SERVICE_KEY = 10;
    /** 一覧更新失敗 */
    public static final int IF_LIST_UPDATE_FAILED = 20;
    /** 通信エラー（ip） */
    public static final int IF_CONNECTION_ERROR = 30;    // 通信エラー（ip）
    /** 通信エラー２（http） */
    public static final int IF_HTTP_STATUS_ERROR = 31;    // 通信エラー（http）

    // definitions
    /** 目的地長さ(経度緯度 + 名称 + 説明テキスト) */
    public static final int POI_NAM_LENGTH = 250;
    /** 目的地長さ(経度緯度 + 名称 + 説明テキスト) */
    public static final int POI_ADR_LENGTH = 250;
    /** 目的地長さ(経度緯度 + 名称 + 説明テキスト) */
    public static final int POI_ICN_ID_LENGTH = 8;
    /** 目的地長さ(経度緯度 + 名称 + 説明テキスト) */
    public static final int POI_TXT_LENGTH = 1000;
    /** 目的地長さ(経度緯度 + 名称 + 説明テキスト) */
    public static final int POI_TEL_LENGTH = 30;
    /** ShopAddress：配信種別*/
    public static final int LU02_DAT_KIND_1 = 1;
    /**
     * Delivery kinds are the consecutive ints 1, 2 and 3. The user POI data kinds below use 1, 2
     * and 4 instead.
     */
    public static final int LU02_DAT_KIND_2 = 2;
    public static final int LU02_DAT_KIND_3 = 3;
    /** ShopAddress：サービス種別*/
    public static final int LU02_SVC_KIND_GLOBAL = 1;
    /**
     * Service kinds: 1 is global, 2 is local.
     */
    public static final int LU02_SVC_KIND_LOCAL = 2;
    /** ShopAddress：ポイントタイプ*/
    public static final String LU02_POI_TYPE_DIST = "dist";
    /**
     * These are the same strings as TYPE_PASS and TYPE_DIST further down, so the two pairs compare
     * equal by value.
     */
    public static final String LU02_POI_TYPE_PASS = "pass";
    /** ユーザーPOI：データ種別*/
    public static final int LU02_USR_POI_DAT_KND_1 = 1;
    public static final int LU02_USR_POI_DAT_KND_2 = 2;
    /**
     * The three user POI kinds, 1, 2 and 4, are each a distinct power of two.
     */
    public static final int LU02_USR_POI_DAT_KND_4 = 4;
    /** ユーザー位置の単位 */
    public static final String USER_POS_UNIT = Constants.UNIT_DEGREE;
    /** ユーザー位置の測地系 */
    public static final String USER_POS_DTM = "wgs";
    /** デフォルトアイコンID */
    public static final String ICONID_DEFAULT = "SG000002";
    /**
     * Default position values are stored as decimal strings, not numbers. Parse them, for example
     * with Double.parseDouble, before doing any arithmetic.
     */
    public static final String LAT_HELPNET_DEFAULT = "35.70365";
    public static final String LON_HELPNET_DEFAULT = "139.74885";
    /**
     * The accuracy default is a string as well.
     */
    public static final String ACCURACY_HELPNET_DEFAULT = "99999";
    /**
     * A second default point for spots, separate from the Helpnet default above.
     */
    public static final String LAT_SPOT_DEFAULT = "25.192598";
    public static final String LON_SPOT_DEFAULT = "55.273306";
    /** 内部ライセンスコード長 */
    public static final int LENGTH_INSIDE_LICENSE_CODE = 21;

    /** 拡張情報：サービスキー（場所共有URL） */
    public static final String SERVICEKEY_REGIST_SHARE_URL = "10-M05";
    /** 拡張情報：サービスキー（場所共有URL削除） */
    public static final String SERVICEKEY_REMOVE_SHARE_URL = "10-M06";

    /** 拡張情報：サービスキー（ユーザ・車両情報参照・変更URL）*/
    public static final String SERVICEKEY_USERINFO_URL = "10-M04";
    /** 拡張情報：サービスキー（支店・担当者情報URL）*/
    public static final String SERVICEKEY_MYDEALER_INFO_URL = "10-M08";
    /** 拡張情報：サービスキー（個人情報編集URL）*/
    public static final String SERVICEKEY_PERSONALINFO_EDIT_URL_PREFIX = "10-M07";
    /** 拡張情報：サービスキー（問い合わせ電話番号）*/
    public static final String SERVICEKEY_REFERENCE_TEL_PREFIX = "10-M09-";
    /** 拡張情報：サービスキー（アプリ更新案内URL）*/
    public static final String SERVICEKEY_APP_UPDATE_URL = "01-M21";
    /** 拡張情報：サービスキー（アクティベーションURL）*/
    public static final String SERVICEKEY_ACTIVATION_URL = "01-M15";
    /** 拡張情報：サービスキー（画面呼出ＵＲＬ）*/
    public static final String SERVICEKEY_ENTRY_URL = "01-M11";
    /** 拡張情報：サービスキー（画面呼出ＵＲＬ）*/
    public static final String SERVICEKEY_G_BOOK_ENTRY_URL = "01-M12";
    /** 拡張情報：サービスキー（画面呼出ＵＲＬ）*/
    public static final String SERVICEKEY_ENTER_USER_INFO_URL = "SERVICEKEY_ENTER_USER_INFO_URL";
    /** 拡張情報：サービスキー（ＩＤ／パスワード忘れ）*/
    public static final String SERVICEKEY_ID_PASS = "01-M18";
    /** 拡張情報：サービスキー（画面呼出ＵＲＬ）*/
    public static final String SERVICEKEY_PERSONALINFO_ENTRY_URL_PREFIX = "01-M19";
    /** 拡張情報：サービスキー（画面呼出ＵＲＬ）*/
    public static final String SERVICEKEY_REMOVE_DEVICE_URL = "01-M16";
    /** 拡張情報：サービスキー（初期認証コード再発行）*/
    public static final String SERVICEKEY_ENTER_AUTHERITICATION_CODE_URL = "01-M22";
    /** 拡張情報：サービスキー（パスワードリマインダー）*/
    public static final String SERVICEKEY_PASSWORD_REMINDER_URL = "01-M23";
    /** 拡張情報：サービスキー（画面呼出ＵＲＬ：プロファイル変更）*/
    public static final String SERVICEKEY_MEMBERINFO_PERSONALINFO_ENTRY_URL_PREFIX = "01-M20-";
    /** 拡張情報：サービスキー（画面呼出ＵＲＬ：プロファイル変更）*/
    public static final String SERVICEKEY_SETTING_MEMBERINFO_PERSONALINFO_ENTRY_URL_PREFIX = "10-M10-";
    /**
     * Service keys are plain strings matched exactly. SERVICEKEY_EXPIRE_CHD and
     * SERVICEKEY_EXPIRE_CHD_PRO both hold "01-M10", so matching by value cannot tell them apart.
     */
    public static final String SERVICEKEY_STEL = "01-M06";
    public static final String SERVICEKEY_EXPIRE_CHD = "01-M10";
    public static final String SERVICEKEY_EXPIRE_CHD_PRO = "01-M10";
    /**
     * The Navi and Lite variants use the "21-M" group rather than "01-M".
     */
    public static final String SERVICEKEY_EXPIRE_CHD_NAVI = "21-M01";
    public static final String SERVICEKEY_EXPIRE_CHD_LITE = "21-M02";
    /**
     * These keys have the form "01-00n", with no "M", unlike the "01-Mnn" keys above. They are
     * separate strings even though they share the "01-" group.
     */
    public static final String SERVICEKEY_AUTOLOGIN_CNT_SEC = "01-001";
    public static final String SERVICEKEY_SUPPORTCENTER_EMAIL = "01-002";
    public static final String SERVICEKEY_DEALER_INFO = "01-003";
    public static final String SERVICEKEY_WORKING_TIME_MESSAGE = "01-004";
    /** 拡張情報：サービスキー（アプリのプライバシーポリシー参照ＵＲＬ）*/
    public static final String SERVICEKEY_PRIVACYPOLICY_URL = "26-M01";
    /** 拡張情報：サービスキー（FAQ）*/
    public static final String SERVICEKEY_FAQ_URL = "26-M02";
    /** 拡張情報：サービスキー（ＴＣのＦＡＱ-11206）*/
    public static final String SERVICEKEY_TCFAQ_11206_URL = "36-11206";

    /** 拡張情報：サービスキー（ＴＣのＦＡＱ-11215）*/
    public static final String SERVICEKEY_TCFAQ_11215_URL = "36-11215";

    /** 拡張情報：サービスキー（ＴＣのＦＡＱ-12108）*/
    public static final String SERVICEKEY_TCFAQ_12108_URL = "36-12108";
    /** 拡張情報：サービスキー（ＴＣのＦＡＱ-12604）*/
    public static final String SERVICEKEY_TCFAQ_12604_URL = "36-12604";
    /** 拡張情報：サービスキー（ＴＣのＦＡＱ-13104）*/
    public static final String SERVICEKEY_TCFAQ_13104_URL = "36-13104";
    /** G-BOOK公式HP */
    public static final String URL_G_BOOK = "http://vendor.example/pc/smart_app/";
    /** G-BOOK公式HP */
    public static final String URL_TSC_PROMOTION = "http://vendor.example/";
    /** Android Marketのurl：Android版HP経由にてAndroid Marketアプリを起動します。（Google Play対応） */
    public static final String URL_ANDROID_MARKET = "http://vendor.example/";
    /** 拡張情報：サービスキー（ＦＡＱＵＲＬ）*/
    public static final String SERVICEKEY_WHATS_TCONNECT_URL = "36-M02-1";
    /** 拡張情報：サービスキー（ＦＡＱ２ＵＲＬ）*/
    public static final String SERVICEKEY_TCFAQ_URL = "36-M02-2";
    /**
     * Holds a complete URL rather than a service key.
     */
    public static final String URL_HELPNET = "http://dev-sp.emergency.vendor.example/emg_packet_isp/emg_packet_isp.asp";
    /** Ｇ－ＢＯＯＫ：日本側のＵＲＬ */
    public static final String URL_G_BOOK_ENTRY = "http://mo.vendor.example/mpx/Contract/whats_webregist.aspx";
    /**
     * Wildcard image MIME type; MIME_TYPES_IMG_JPEG is the specific JPEG type. EXTENSION_IMG
     * already includes the leading dot, so it is appended directly to a base name.
     */
    public static final String MIME_TYPES_IMG = "image/*";
    public static final String MIME_TYPES_IMG_JPEG = "image/jpeg";
    public static final String EXTENSION_IMG = ".jpg";
    public static final String STUB_TELEPHONY = "117";
    /**
     * Compile-time boolean constants. javac leaves out code guarded by an if on a false constant,
     * and every reading class keeps the value it was compiled with, so changing one of these flags
     * means rebuilding all of its readers.
     */
    public static final boolean STUB_ENABLED = false;
    public static final boolean STUB_DA_ENABLED = true;
    public static final boolean STUB_NAVI_ENABLED = false;
    /** 拡張情報：サービスキー（目的地URL）*/
    public static final String SERVICEKEY_SPOT_URL = "11-M01";
    /** 拡張情報：サービスキー（交通情報目的地URL）*/
    public static final String SERVICEKEY_TRAFFIC_URL = "12-M01";
    /** 拡張情報：サービスキー（交通情報 回数・秒）*/
    public static final String SERVICEKEY_TRAFFIC_CNT_SEC = "22-M01";
    /** 拡張情報：サービスキー（サポートデスク電話番号）*/
    public static final String SERVICEKEY_SUPPORTDESK_TEL = "25-M01";
    /** 拡張情報：サービスキー（ロードサイドアシスト電話番号）*/
    public static final String SERVICEKEY_ROADSIDEASSIST_TEL = "07-M01";
    /** 拡張情報：サービスキー（ "ヘルプネット電話番号"）*/
    public static final String SERVICEKEY_HELPNET_TEL = "06-M01";
    /** 拡張情報：サービスキー（ＭＵＳＡＡＤＡ電話番号）*/
    public static final String SERVICEKEY_MUSAADA_TEL = "24-M01";
    /** 拡張情報：サービスキー（スピードカメラＯＮ） */
    public static final String SERVICEKEY_SPEED_CAMERA_INFO_OF_FREE_USER = "23-M01";
    /** 拡張情報：サービスキー（スピードカメラＯＮ）*/
    public static final String SERVICEKEY_SPEED_CAMERA_INFO_OF_DIST = "23-M02-";
    /** 拡張情報：サービスキー（スピードカメラＯＮ）*/
    public static final String SERVICEKEY_SPEED_CAMERA_DISPLAY = "23-M03";
    /** 拡張情報：サービスキー（OPS電話番号）*/
    @Deprecated
    public static final String SERVICEKEY_OPS_TEL = "04-M01";
    /**
     * Prefix form of the deprecated SERVICEKEY_OPS_TEL: the same text plus a trailing hyphen. Full
     * keys are "04-M01-" followed by a suffix, so they never equal the bare "04-M01".
     */
    public static final String SERVICEKEY_OPS_TEL_PREFIX = "04-M01-";
    /**
     * A count/seconds key in the "04-00n" form, like the "01-00n" keys.
     */
    public static final String SERVICEKEY_OPS_CNT_SEC = "04-001";
    /** 拡張情報：サービスキー（Ｇセンサー関連）*/
    public static final int G_SENSOR_DETECT_DEFAULT = 20;
    /** 拡張情報：サービスキー（Ｇセンサー関連）*/
    public static final int G_SENSOR_ALARM_DEFAULT = 30;
    /**
     * ON and OFF are distinct ints that differ by one. Compare settings against these exact
     * constants, not against 1 or 0. The detect and alarm defaults just above are the separate
     * small values 20 and 30.
     */
    public static final int G_SENSOR_ON = 2131296346;
    public static final int G_SENSOR_OFF = 2131296347;
    /** 拡張情報：サービスキー（WARNINGNOTIFICATION）*/
    public static final String SERVICEKEY_WARNINGNOTIFICATION_URL = "000015";
    /** 拡張情報：サービスキー（オプション商品URL）*/
    public static final String SERVICEKEY_OPTION_PRODUCT_URL = "14-M03";
    /** 拡張情報：サービスキー（走行距離送信）*/
    public static final String SERVICEKEY_MILEAGE_SEND = "14-001";
    /** 拡張情報：サービスキー（WARNINGNOTIFICATION）*/
    public static final String SERVICEKEY_WARNINGNOTIFICATION_TEL = "35-M02";
    /** 拡張情報：サービスキー（ローカルアプリ連携）*/
    public static final String SERVICEKEY_LINK_LOCAL_APP = "35-M01";
    /** 拡張情報：サービスキー（訪問サービス申込サイトURL）*/
    public static final String SERVICEKEY_ARE_SERVICEAPPOINTMENT_URL = "31-M02";
    /** 拡張情報：サービスキー（訪問サービス申込サイト電話番号）*/
    public static final String SERVICEKEY_ARE_SERVICEAPPOINTMENT_TEL = "31-M01";
    /** 拡張情報：サービスキー（訪問サービス申込サイトURL）*/
    public static final String SERVICEKEY_BHR_SERVICEAPPOINTMENT_URL = "32-M02";
    /** 拡張情報：サービスキー（訪問サービス申込サイト電話番号）*/
    public static final String SERVICEKEY_BHR_SERVICEAPPOINTMENT_TEL = "32-M01";
    /** 拡張情報：サービスキー（クライアント認証）*/
    public static final String SERVICEKEY_CLIENT_AUTH = "15-M01";
    /** 拡張情報：サービスキー（デフォルト車両画像）*/
    public static final String SERVICEKEY_DEFAULT_CARIMAGE_TOYOTA = "29-M01";
    /**
     * The default car image keys run in sequence: 29-M01 for Toyota, 29-M02 for Lexus, 29-M03 for
     * trial.
     */
    public static final String SERVICEKEY_DEFAULT_CARIMAGE_LEXUS = "29-M02";
    public static final String SERVICEKEY_DEFAULT_CARIMAGE_TRIAL = "29-M03";
    /** 拡張情報：サービスキー（機能）*/
    public static final String SERVICEKEY_FUNCTION_NAVI = "27-M01";
    /**
     * Function keys in the "27-M" group. Each value is distinct, so a match selects a single
     * function.
     */
    public static final String SERVICEKEY_FUNCTION_OPS = "27-M02";
    public static final String SERVICEKEY_FUNCTION_LCLUB = "27-M03";
    public static final String SERVICEKEY_FUNCTION_DCONTACT = "27-M04";
    public static final String SERVICEKEY_FUNCTION_INFO = "27-M07";
    public static final String SERVICEKEY_FUNCTION_SETTING = "27-M08";
    /**
     * Keys from groups 30 and 33, outside the function group above.
     */
    public static final String SERVICEKEY_NAVI_ISSUE_CONFIRM_TIME = "30-M01";
    public static final String SERVICEKEY_SHARE_LICENSE_MAIL_INFO = "33-M01";
    /** 拡張情報：サービスキー（退会）*/
    public static final String SERVICEKEY_WITHDRAWAL_DESCRIPTION_1 = "36-M01-1";
    /**
     * Withdrawal keys share the "36-M01-" prefix and differ only in the final digit, 1 to 4;
     * COMPLETE is "-4". The separate "36-M02-" keys belong to the FAQ entries.
     */
    public static final String SERVICEKEY_WITHDRAWAL_DESCRIPTION_2 = "36-M01-2";
    public static final String SERVICEKEY_WITHDRAWAL_DESCRIPTION_3 = "36-M01-3";
    public static final String SERVICEKEY_WITHDRAWAL_COMPLETE = "36-M01-4";
    /**
     * Attribute names for the English and Arabic withdrawal texts. They use EN and AR suffixes,
     * unlike the TITLE attributes below, which are numbered.
     */
    public static final String SERVICEKEY_WITHDRAWAL_TEXT1EN = "TEXT1EN";
    public static final String SERVICEKEY_WITHDRAWAL_TEXT1AR = "TEXT1AR";
    /** 拡張情報：サービスキー（ポーリング・有効期限）*/
    public static final String SERVICEKEY_POLLING_INTERVAL = "36-001";
    /**
     * The expiration product ID key comes with the attribute "TEXT", the same value as
     * SERVICEKEY_ATTR_TEXT.
     */
    public static final String SERVICEKEY_SERVICE_EXPIRATION_PRODUCT_ID = "36-002";
    public static final String SERVICEKEY_SERVICE_EXPIRATION_PRODUCT_ID_TEXT = "TEXT";
    /**
     * The before-expiration key comes with the attribute "CNT", the same value as
     * SERVICEKEY_ATTR_CNT and SERVICEKEY_ATTR_POLLING_CNT.
     */
    public static final String SERVICEKEY_BEFORE_EXPIRATION = "36-003";
    public static final String SERVICEKEY_BEFORE_EXPIRATION_CNT = "CNT";

    /** 拡張情報：サービスキー（属性）*/
    public static final String SERVICEKEY_ATTR_CHD = "CHD";
    /**
     * Attribute names are exact, case-sensitive strings. Several constants share one text:
     * ATTR_CHD and ATTR_PCHD are both "CHD", ATTR_CNT and ATTR_POLLING_CNT "CNT", ATTR_SEC and
     * ATTR_POLLING_INTERVAL_SEC "SEC", and ATTR_TEL and ATTR_SUPTEL "TEL". Each pair reads the
     * same attribute.
     */
    public static final String SERVICEKEY_ATTR_CMPCNT = "CMPCNT";
    public static final String SERVICEKEY_ATTR_CNT = "CNT";
    public static final String SERVICEKEY_ATTR_DSP = "DSP";
    public static final String SERVICEKEY_ATTR_ERRCNT = "ERRCNT";
    public static final String SERVICEKEY_ATTR_FRE = "FRE";
    public static final String SERVICEKEY_ATTR_LCHD = "LCHD";
    public static final String SERVICEKEY_ATTR_MIN = "MIN";
    public static final String SERVICEKEY_ATTR_NCHD = "NCHD";
    public static final String SERVICEKEY_ATTR_OUTTEL = "OUTTEL";
    /**
     * PCHD holds "CHD", not "PCHD", so it reads the same attribute as SERVICEKEY_ATTR_CHD.
     */
    public static final String SERVICEKEY_ATTR_PCHD = "CHD";
    public static final String SERVICEKEY_ATTR_POLLING_CNT = "CNT";
    public static final String SERVICEKEY_ATTR_POLLING_INTERVAL_SEC = "SEC";
    public static final String SERVICEKEY_ATTR_POS = "POS";
    public static final String SERVICEKEY_ATTR_SEC = "SEC";
    /**
     * SEC1 and SEC2 are distinct from SEC. An exact match on "SEC" does not pick them up, though
     * startsWith("SEC") would match all three.
     */
    public static final String SERVICEKEY_ATTR_SEC1 = "SEC1";
    public static final String SERVICEKEY_ATTR_SEC2 = "SEC2";
    public static final String SERVICEKEY_ATTR_STEL = "STEL";
    /**
     * The values drop the "SUP" part: SUPEMAIL holds "EMAIL" and SUPTEL holds "TEL".
     */
    public static final String SERVICEKEY_ATTR_SUPEMAIL = "EMAIL";
    public static final String SERVICEKEY_ATTR_SUPTEL = "TEL";
    public static final String SERVICEKEY_ATTR_SVC = "SVC";
    public static final String SERVICEKEY_ATTR_SYSCD = "SYSCD";
    public static final String SERVICEKEY_ATTR_TEL = "TEL";
    /**
     * The numbered TEL1 to TEL4 are separate names from the plain TEL.
     */
    public static final String SERVICEKEY_ATTR_TEL1 = "TEL1";
    public static final String SERVICEKEY_ATTR_TEL2 = "TEL2";
    public static final String SERVICEKEY_ATTR_TEL3 = "TEL3";
    public static final String SERVICEKEY_ATTR_TEL4 = "TEL4";
    public static final String SERVICEKEY_ATTR_TEXT = "TEXT";
    public static final String SERVICEKEY_ATTR_TEXT1 = "TEXT1";
    public static final String SERVICEKEY_ATTR_TEXT2 = "TEXT2";
    public static final String SERVICEKEY_ATTR_TEXT3 = "TEXT3";
    public static final String SERVICEKEY_ATTR_TIME = "TIME";
    /**
     * Titles are numbered: TITLE1 is English and TITLE2 is Arabic. The AR constant therefore comes
     * first in the file but holds the higher number.
     */
    public static final String SERVICEKEY_ATTR_TITLE_AR = "TITLE2";
    public static final String SERVICEKEY_ATTR_TITLE_EN = "TITLE1";
    public static final String SERVICEKEY_ATTR_TOUT = "TOUT";
    public static final String SERVICEKEY_ATTR_URL = "URL";
    /**
     * URL1, URL2 and URLA are separate attribute names alongside URL; only an exact match on "URL"
     * reads the plain one.
     */
    public static final String SERVICEKEY_ATTR_URL1 = "URL1";
    public static final String SERVICEKEY_ATTR_URL2 = "URL2";
    public static final String SERVICEKEY_ATTR_URLA = "URLA";

    /** 拡張情報：サービスキー（Benchmark用処理時間ログ）*/
    public static final String SERVICE_ENTRY_G_BOOK = "serviceEntry";
    /** 拡張情報：サービスキー（Benchmark用処理時間ログ）*/
    public static final String SERVICEKEY_ERROR = "SERVICEKEY_ERROR";
    /** 拡張情報：サービスキー（Benchmark用処理時間ログ）*/
    public static final String SERVICE_CALL_TEST = "serviceCallTest";
    /** 拡張情報：サービスキー（Benchmark用処理時間ログ）*/
    public static final String SERVICE_CALL_EMERGENCY = "serviceCallEmergency";
    /** 拡張情報：サービスキー（Benchmark用処理時間ログ）*/
    public static final String SERVICE_GET_ADDRESS = "serviceGetAddress";
    /** 拡張情報：サービスキー（Benchmark用処理時間ログ）*/
    public static final String SERVICE_G_BOOK_CANCELLATION = "serviceCancellation";
    /** 拡張情報：サービスキー（Benchmark用処理時間ログ）*/
    public static final String SERVICE_G_BOOK_SETTINGS = "serviceGBookSettings";
    /** 拡張情報：サービスキー（Benchmark用処理時間ログ）*/
    public static final String SERVICE_LOGIN_REGULAR = "serviceLoginRegular";
    /** 拡張情報：サービスキー（Benchmark用処理時間ログ）*/
    public static final String SERVICE_SEARCH_SPOT = "serviceSearchSpot";
    /** 拡張情報：その他（ＵＲＬ継承用） */
    public static final String PARAM_OPS_LIST = "parameter_ops_list";
    /** 拡張情報：その他（リクエストコード） */
    public static final int RESULT_GO_TO_LI03 = 100;

    /**
     * SIM activation key "36-004". Its CNT and SEC attribute names are equal in value to
     * SERVICEKEY_ATTR_CNT and SERVICEKEY_ATTR_SEC.
     */
    public static final String SERVICEKEY_SIM_ACTIVATE = "36-004";
    public static final String SERVICEKEY_SIM_ACTIVATE_CNT = "CNT";
    public static final String SERVICEKEY_SIM_ACTIVATE_SEC = "SEC";

    /** ファイル名 */
    public static final String IDENTIFICATION_FILE = "SMGB_File4.xml";
    /**
     * ALARM_FILE and DA_MILEAGE_FILE share the base name "SMGB_File10" and differ only in
     * extension (.mp3 versus .xml). They must always be handled with their extension so they stay
     * distinct.
     */
    public static final String GMEMORY_LIST = "SMGB_File6.xml";
    public static final String MYROUTE_LIST = "SMGB_File7.xml";
    public static final String OPS_LIST = "SMGB_File8.xml";
    public static final String ALARM_FILE = "SMGB_File10.mp3";
    public static final String DA_MILEAGE_FILE = "SMGB_File10.xml";
    public static final String CUSTOM_LOG_FILE = "SMGB_File11.txt";
    /**
     * Dealer info is kept in two files, one for TSP and one for DMS. The unread-count preference
     * keys use the same TSP and DMS suffixes.
     */
    public static final String DEALER_INFO_FILE_TSP = "SMGB_File14.xml";
    public static final String DEALER_INFO_FILE_DMS = "SMGB_File15.xml";
    public static final String LOCAL_FUNCTION_FILE = "SMGB_File41.xml";

    /** 拡張情報：Shared Preferenceタグ */
    public static final String PREFERENCES_TAG_APP = "SMGB_File1";
    /** 拡張情報：Shared Preferenceタグ */
    public static final String PREFERENCES_TAG_SETTINGS = "SMGB_File2";
    /** 拡張情報：Shared Preferenceタグ */
    public static final String PREFERENCES_TAG_MAP = "SMGB_File3";
    /** 拡張情報：Shared Preferenceタグ */
    public static final String PREFERENCES_TAG_FCM = "PREFERENCES_TAG_FCM";
    /** 拡張情報：Shared Preferenceタグ */
    public static final String PREFERENCES_TAG_PERMISSION = "PERMISSION";
    /** 拡張情報：Shared Preferenceタグ */
    public static final String PREFERENCES_TAG_OPSLIST = "opslist_preferences";
    /** 拡張情報：Shared Preferenceタグ */
    public static final String PREFERENCES_TAG_LOCALSERVICE = "Information_sharing_with_localservice";
    /** 拡張情報：Shared Preferenceタグ */
    public static final String PREFERENCES_TAG_IN_APP = "Google_InApp";
    public static final String PREFERENCES_TAG_USER_TEMPORARY = "SMGB_File13";
    /**
     * Further Shared Preferences tags, spelled in mixed styles. Always use the constant rather
     * than retyping the text.
     */
    public static final String PREFERENCES_TAG_BEFORE_LICENSE = "SMGB_Before_Select_License";
    public static final String PREFERENCES_TAG_EXPIRATION_ONS = "Before_Expiration_ONS";
    /** 拡張情報：Shared Preferences */
    public static final String PREFERENCES_APP_LOGIN_ID = "loginId";
    /** 拡張情報：Shared Preferences */
    public static final String PREFERENCES_APP_LOGIN_PWD = "loginPwd";
    /** 拡張情報：Shared Preferences */
    public static final String PREFERENCES_APP_EXPIRY_DATE = "expiryDate";
    /** 拡張情報：Shared Preferences */
    public static final String PREFERENCES_APP_UPDATE_GUIDE = "updateGuide";
    public static final String PREFERENCES_APP_UPDATE_DISP = "updateDisp";
    /** 拡張情報：Shared Preferences */
    public static final String PREFERENCES_MAP_VERSION = "mapVersion";
    /** 拡張情報：Shared Preferences */
    public static final String PREFERENCES_MAP_URL = "mapUrl";
    /** 拡張情報：Shared Preferences */
    public static final String PREFERENCES_MAP_UPDATE_GUIDE = "mapUpdateGuide";
    /**
     * Preference keys are exact strings, and casing differs between groups (for example
     * "mapExpireddialogflag" versus "TransportationExpireddialogflag"). Copy the constant rather
     * than retyping the key.
     */
    public static final String PREFERENCES_MAP_UPDATE = "mapUpdate";
    public static final String PREFERENCES_MAP_END_DT = "mapUpdateEndDt";
    public static final String PREFERENCES_MAP_USE_FLG = "mapUpdateUseFlg";
    public static final String PREFERENCES_MAP_FEV_DIALOG_DATE = "mapFevDialogDate";
    public static final String PREFERENCES_MAP_FEV_FLAG = "mapFevFlag";
    /** 拡張情報：Shared Preferences */
    public static final String PREFERENCES_DIALOG_SHOWN_DATE = "dialogShownDate";
    /** 拡張情報：Shared Preferences */
    public static final String PREFERENCES_MAP_EXPIRED_DIALOG_FLAG = "mapExpireddialogflag";
    /**
     * The OPS keys mirror the map ones: end date, use flag and expired-dialog flag.
     */
    public static final String PREFERENCES_OPS_END_DT = "opsEndDt";
    public static final String PREFERENCES_OPS_USE_FLG = "opsUseFlg";
    public static final String PREFERENCES_OPS_EXPIRED_DIALOG_FLAG = "opsExpireddialogflag";
    /**
     * The traffic-information keys spell out "transportationInformation", and the expired-dialog
     * key begins with a capital T.
     */
    public static final String PREFERENCES_TRA_END_DT = "transportationInformationEndDt";
    public static final String PREFERENCES_TRA_USE_FLG = "transportationInformationUseFlg";
    public static final String PREFERENCES_TRANSPORTATION_EXPIRED_DIALOG_FLAG = "TransportationExpireddialogflag";
    public static final String PREFERENCES_COUNTRY_CODE = "countryCode";
    public static final String PREFERENCES_LANGUAGE = "language";
    /**
     * agreementFlag and agreeFlag are two different keys. Reading one never returns what was saved
     * under the other.
     */
    public static final String PREFERENCES_AGREEMENT_FLAG = "agreementFlag";
    public static final String PREFERENCES_AGREE_FLAG = "agreeFlag";
    /**
     * These three values end in an underscore and are prefixes; a full key is the prefix plus more
     * text, so none of them equals a full key.
     */
    public static final String PREFERENCES_ARE_SERVICEAPPOINTMENT_ = "are_serviceappointment_";
    public static final String PREFERENCES_BHR_SERVICEAPPOINTMENT_ = "bhr_serviceappointment_";
    public static final String PREFERENCES_KWT_MUSAADA_ = "kuwait_musaada_";
    public static final String PREFERENCES_AUTO_LOGIN = "settingsAutoLogin";
    public static final String PREFERENCES_AUTO_LOGIN_USE_BIOMETRICS = "settingsAutoLoginUseBiometrics";
    public static final String PREFERENCES_G_SENSOR = "settingsGSensor";
    public static final String PREFERENCES_G_SENSOR_ALARM = "settingsGSensorAlarm";
    public static final String PREFERENCES_G_SENSOR_DETECT = "settingsGSensorDetect";
    public static final String PREFERENCES_CMP_OPS_CNT = "cmpopscnt";
    public static final String PREFERENCES_LIST_OPS = "listopsfull";
    /**
     * Unread counts are stored under a separate key per source: DMS, OPS and TSP.
     */
    public static final String PREFERENCES_DEALER_INFO_UNREAD_COUNT_DMS = "dealerInfoUnreadCountDms";
    public static final String PREFERENCES_DEALER_INFO_UNREAD_COUNT_OPS = "dealerInfoUnreadCountOps";
    public static final String PREFERENCES_DEALER_INFO_UNREAD_COUNT_TSP = "dealerInfoUnreadCountTsp";
    public static final String PREFERENCES_DEALER_INFO_UNREAD_LAST_SEND = "dealerInfoUnreadLastSend";
    public static final String PREFERENCES_DEVICE_PUSH_PERMIT_FLAG = "devicePushPermitFlag";
    public static final String PREFERENCES_INITIAL_FREE_FLAG = "initialFreeFlag";
    public static final String PREFERENCES_LCS_SELECTED = "licenseSelected";
    /**
     * The stored key is the string value, not the constant name, and the values keep their own
     * spelling: "licenseInfoXml" under PREFERENCES_LICEMSE_INFO_XML, "nowParchaseFlag" under
     * PREFERENCES_NOW_PARCHASE_FLAG.
     */
    public static final String PREFERENCES_LICEMSE_INFO_XML = "licenseInfoXml";
    public static final String PREFERENCES_VEHICLE_INFO_XML = "vehicleInfoXml";
    public static final String PREFERENCES_NOW_PARCHASE_FLAG = "nowParchaseFlag";
    public static final String PREFERENCES_OPTION_CODE = "optionCode";
    public static final String PREFERENCES_USER_REQ_OPTION_CODE = "userReqOptionCode";
    /**
     * The value contains the literal token "{target}", so it is a template. A usable key comes
     * from replacing that token; for example, replace("{target}", "camera") gives
     * "PermissionAddtionalCheckedFlg_camera". Used without replacement, every target would share a
     * single key.
     */
    public static final String PREFERENCES_PERMISSION_ADDTIONAL_CHECKED_FLG = "PermissionAddtionalCheckedFlg_{target}";
    public static final String PREFERENCES_PERMISSION_DIALOG_SELECTED_FLG = "PermissionDialogSelectedFlg";
    public static final String PREFERENCES_RECEIPT_INFORMATION = "receiptInformation";
    public static final String PREFERENCES_REGIST_VEHICLE_INFO_CAR_NAME = "registVehicleInfoCarName";
    public static final String PREFERENCES_REGIST_VEHICLE_INFO_INSIDE_CODE = "registVehicleInfoInsideCode";
    public static final String PREFERENCES_USERID_AUTHED_FLG = "UserIdAuthedFlag";
    public static final String PREFERENCES_USER_ID = "userId";
    /**
     * The warning notification center name is stored once per language (AR and EN), next to the
     * phone number and its display form.
     */
    public static final String PREFERENCES_WARNING_NOTIFICATION_CENTER_NAME_AR = "WarningNotificationCenterNameAR";
    public static final String PREFERENCES_WARNING_NOTIFICATION_CENTER_NAME_EN = "WarningNotificationCenterNameEN";
    public static final String PREFERENCES_WARNING_NOTIFICATION_TEL = "WarningNotificationTel";
    public static final String PREFERENCES_WARNING_NOTIFICATION_TEL_DISPLAY = "WarningNotificationTelDisplay";

    /** ネット接続状態：接続済み */
    public static final int CONNECTION_OK = 0;
    /** ネット接続状態：キャンセル */
    public static final int CONNECTION_CANCELED = 1;
    /** ネット接続状態：タイムアウト */
    public static final int CONNECTION_TIMEOUT = 2;
    /** ネット接続状態：ＨＴＴＰエラー */
    public static final int CONNECTION_HTTP_ERROR = 3;
    /** ネット接続状態：その他エラー */
    public static final int CONNECTION_UNKNOWN_ERROR = 4;
    /** časový limit sítě (v milisekundách) */
    public static final int DEF_TIMEOUT = 30000;
    /**
     * A standard HTTP request header pair asking for gzip. A server that honours it can reply with
     * Content-Encoding: gzip, and that body must be decompressed, for example through
     * GZIPInputStream, unless the HTTP client already does so.
     */
    public static final String HTTPINFO_ADDHEDER_COMPRESS_KEY = "Accept-Encoding";
    public static final String HTTPINFO_ADDHEDER_COMPRESS_VALUE = "gzip";
    /** オートログイン：制限回数  */
    public static final int AUTO_LOGIN_LIMIT = 30;
    /**
     * Auto-login ON and OFF are a consecutive pair of large ints, like the G-sensor pair, while
     * the biometric setting below uses 0 and 1. The two schemes are not interchangeable.
     */
    public static final int AUTO_LOGIN_ON = 2131296315;
    public static final int AUTO_LOGIN_OFF = 2131296316;
    public static final int AUTO_LOGIN_USE_BIOMETRICS_OFF = 0;
    public static final int AUTO_LOGIN_USE_BIOMETRICS_ON = 1;

    // 拡張情報(F06)
    /** 拡張情報(F06) Google認証アカウントタイプ */
    public static final String ACCOUNT_TYPE_GOOGLE = "com.google";
    /**
     * FCM token preference keys: the token itself, whether it was registered, and the user it was
     * registered for. They are written in snake case, unlike most keys above.
     */
    public static final String PREFERENCES_FCM_TOKEN = "fcm_token";
    public static final String PREFERENCES_FCM_TOKEN_REGISTERED = "fcm_token_registered";
    public static final String PREFERENCES_TOKEN_REGISTERED_USER = "fcm_token_registered_user";

    public static final String PREFERENCES_LAST_LOGIN = "lastLogin";
    /**
     * Charset name for String.getBytes or new String(bytes, charsetName); StandardCharsets.UTF_8
     * names the same charset.
     */
    public static final String ENCODING_UTF_8 = "UTF-8";
    /**
     * New/old type flags are the strings "0" and "1", not ints.
     */
    public static final String NEW_OLD_TYPE_NEW = "0";
    public static final String NEW_OLD_TYPE_OLD = "1";
    /** ログイン種別定数：自動ログイン */
    public static final int LOGIN_TYPE_AUTO = 20;
    /** ログイン種別定数：自動ログイン（旧ｚEeDアプリ） */
    public static final int LOGIN_TYPE_ZEED_OLD = 15;
    /**
     * Login types are ints spaced by ten, from REGULAR (10) up to CANCEL_SERVICE (190), with
     * ZEED_OLD (15) between REGULAR and AUTO. Every value is distinct, so they can serve as switch
     * labels.
     */
    public static final int LOGIN_TYPE_REGULAR = 10;
    public static final int LOGIN_TYPE_SIGNUP = 30;
    public static final int LOGIN_TYPE_CREATE = 40;
    public static final int LOGIN_TYPE_TRIAL = 50;
    public static final int LOGIN_TYPE_END_TRIAL = 60;
    public static final int LOGIN_TYPE_RECOVERY = 70;
    public static final int LOGIN_TYPE_REGULARLY = 80;
    public static final int LOGIN_TYPE_CUSTOMER_INFORMATION = 90;
    /**
     * LICENSE_EDIT (110) is declared before LICENSE_INFORMATION (100), so file order and numeric
     * order differ here.
     */
    public static final int LOGIN_TYPE_LICENSE_EDIT = 110;
    public static final int LOGIN_TYPE_LICENSE_INFORMATION = 100;
    public static final int LOGIN_TYPE_SUBSCRIPTION = 120;
    public static final int LOGIN_TYPE_SUBSCRIPTION_NOT_MENU = 130;
    public static final int LOGIN_TYPE_SUBSCRIPTION_NOT_PURCHASE = 140;
    public static final int LOGIN_TYPE_CUSTOMER_INFO_EDIT = 150;
    public static final int LOGIN_TYPE_CUSTOMER_INFO = 160;
    public static final int LOGIN_TYPE_WELCOME_PAY_NOW = 170;
    public static final int LOGIN_TYPE_PIN_CHANGE = 180;
    public static final int LOGIN_TYPE_CANCEL_SERVICE = 190;
    //利用状況、通知状況一覧
    public static final int CHECKED_POPUP_TYPE_NOTHING = 0; // 0：０件（通知なし
    public static final int CHECKED_POPUP_TYPE_EXPIRED = 1; // 1：有効期限切れアラーム
    public static final int CHECKED_POPUP_TYPE_SOON = 2; // 2：有効期限切れアラーム予備軍
    public static final int CHECKED_POPUP_TYPE_ALL = 3; // 3：１＋２
    /**
     * NAVI (4) and NAVI_EXPIRED (5) come after ALL. ALL (3) equals EXPIRED | SOON (1 | 2) and does
     * not include the navi values.
     */
    public static final int CHECKED_POPUP_TYPE_NAVI = 4;
    public static final int CHECKED_POPUP_TYPE_NAVI_EXPIRED = 5;
    public static final String OPS_ERROR_TAG = "ops_error";
    /**
     * A plain key string, the same as the constant's name in lower case.
     */
    public static final String EDR_KEY_SHOW_BY_NAVI_DIALOG_IN_NAVI_STATE_EXPIRATION = "edr_key_show_by_navi_dialog_in_navi_state_expiration";
    // Screen Transition Definitions
    /**まずホーム画面へ遷移する*/
    public static final int TRANSITION_FROM_LOGINSPLASHACTIVITY = 0;
    /**再起動処理を実行する*/
    public static final int LOGINSPLASHACTIVITY_RESTART = 1;
    /**再起動しない*/
    public static final int LOGINSPLASHACTIVITY_NEVERAGAIN_RESTART = 2;
    /**
     * Holds 2, the same value as LOGINSPLASHACTIVITY_NEVERAGAIN_RESTART. A 2 on its own cannot
     * show which of the two was meant, so transition sources and restart modes need separate
     * variables.
     */
    public static final int TRANSITION_FROM_URLINTENTACTIVITY = 2;
    /** 文字列タイプ定数：'-'定数 */
    public static final String STRING_HYPHEN = "-";
    /** 文字列タイプ定数：'IN_LCS_CD:'定数 */
    public static final String STRING_IN_LCS_CD = "IN_LCS_CD:";
    /** 車両有無 */
    public static final String PREFERENCES_VEHICLE_EXISTS = "vehicleExists";
    /** DB: GPS位置情報： 移動しているフラグ*/
    public static final int IS_DRIVING = 1;
    /**
     * USER_POS_UNIT refers to this constant earlier in the file. Because it is a compile-time
     * constant, that forward reference yields "deg".
     */
    public static final String UNIT_DEGREE = "deg";
    /** 単位：度分秒 */
    public static final String UNIT_DMS = "dms";
    public static final String TYPE_PASS = "pass";
    public static final String TYPE_DIST = "dist";
    /** デフォルト自動車画像サイズ x */
    public static final int DEFAULT_SIZE_CARPHOTO_X = 560;
    /** デフォルト自動車画像サイズ y */
    public static final int DEFAULT_SIZE_CARPHOTO_Y = 320;
    /**
     * Request and service codes are digit strings. The leading zeros are part of the code, so
     * "05001" must not be converted to an int.
     */
    public static final String REQ_CLIENT_KEY = "05001";
    public static final String REQ_CAR_INFO_KEY = "05002";
    public static final String REQ_TRIP_INFO_KEY = "05003";
    public static final String REQ_CLIENT_END_KEY = "05005";
    /**
     * Codes 90001 to 90003 are declared in the order privacy, entry, link detail rather than in
     * numeric order.
     */
    public static final String SERVICE_CUSTOMER_PRIVACY = "90003";
    public static final String SERVICE_ENTRY = "90001";
    public static final String SERVICE_LINK_DETAIL = "90002";
    public static final String SERVICE_CUSTOMER_SUPPORT = "05004";
    public static final String SERVICE_HISTORY_LIST = "05201";
    public static final String SERVICE_SAMPLE_MAP = "88001";
    /** マイルート一覧取得 */
    public static final String SERVICE_GET_MY_ROUTE_LIST = "03-LT-004";
    /** マイルート詳細取得 */
    public static final String SERVICE_GET_MY_ROUTE_DETAIL = "02205";
    /** マイスポット一覧取得 */
    public static final String SERVICE_GET_G_MEMORY_LIST = "02-LT-001";
    /** マイスポット追加 */
    public static final String SERVICE_ADD_G_MEMORY = "02-LT-002";
    /** マイスポット削除 */
    public static final String SERVICE_DELETE_G_MEMORY = "02-LT-003";
    /** OPS電話番号取得 */
    public static final String SERVICE_GET_OPS_TELNO = "04003";
    /**
     * Codes here combine a group number, a two-letter kind and a serial in one string, such as
     * "01-LU-001".
     */
    public static final String SERVICE_CHECK_PERSON = "01-LU-001";
    public static final String SERVICE_INFORM_LOCATION = "00-LU-002";
    public static final String SERVICE_GET_OPS_RECEIVES = "05-LT-005";
    public static final String SERVICE_FAQ = "09-LT-014";
    /** Server link */
    public static final String SERVICE_LINK = "09-LT-015";
    public static final String SERVICE_NEWS = "08-LT-007";
    public static final String SERVICE_WHATS_NEW = "08-LT-008";

    /** ナビ連携API：プローブ情報が送信 */
    public static final String SERVICE_NAVI_SEND_PROBE = "13-LT-016";
    /** ナビ連携API：ルート情報が送信 */
    public static final String SERVICE_NAVI_UPLOAD = "13-LT-017";
    /** ナビ連携API：バージョンチェック処理が実行 */
    public static final String SERVICE_NAVI_DOWNLOAD = "13-LT-018";
    /** ナビ連携API：交通情報を取得 */
    public static final String SERVICE_NAVI_GET_TRAFFIC = "13-LT-019";

    /** G-Book(ZEED)：ログイン */
    public static final String SERVICE_LOGIN = "01-LT-011";
    /** G-Book(ZEED)：オートログインを行っている */
    public static final String SERVICE_LOGIN_AUTO = "01-LT-020";
    /** G-Book(ZEED)：マイルートリスト（マイルートリスト） */
    public static final String SERVICE_MY_ROUTE_LIST = "03-LT-004";
    /**登録前の会員情報を登録 */
    public static final String SERVICE_REGISTER_PRE_MEMBER = "xx-LT-036";
    /**退会 */
    public static final String SERVICE_LEAVE_MEMBER = "xx-LT-043";
    /**認証後の利用規約取得 */
    public static final String SERVICE_GET_TOS_AFTER_AUTH = "xx-LT-045";
    /**認証前の利用規約取得 */
    public static final String SERVICE_GET_TOS_BEFORE_AUTH = "xx-LT-044";
    /**ナビ車両起動状態通知 */
    public static final String SERVICE_SEND_NAVI_BOOT = "xx-LT-053";
    /**プッシュ通信許可状態の更新 */
    public static final String SERVICE_UPDATE_PUSH_NOTIFICATION_APPROVAL = "xx-LT-048";
    /**お知らせ一覧取得 */
    public static final String SERVICE_GET_DEALER_INFO_LIST = "xx-LT-051";
    /**お知らせ未読件数取得 */
    public static final String SERVICE_GET_DEALER_INFO_UNREAD_COUNT = "xx-LT-050";
    /**お客様情報を仮登録 */
    public static final String SERVICE_CUSTOMER_INFO_TEMPORARY_REGISTRATION = "LU-42";
    /**お客様情報を取得 */
    public static final String SERVICE_CUSTOMER_INFO_GET = "LU-43";
    /**無料版の利用規約取得 */
    public static final String SERVICE_GET_TOS_FREE = "xx-LT-052";
    /** 課金：商品リスト取得 */
    public static final String SERVICE_BILLING_GET_PRODUCT_LIST = "xx-LT-029";
    /** 課金：レシート検証 */
    public static final String SERVICE_BILLING_VERIFY_RECEIPT = "xx-LT-030";
    /**
     * Numbered LT codes. SERVICE_LT53 holds "xx-LT-053", the same value as SERVICE_SEND_NAVI_BOOT,
     * so both refer to one service, just as SERVICE_MY_ROUTE_LIST and SERVICE_GET_MY_ROUTE_LIST
     * both hold "03-LT-004".
     */
    public static final String SERVICE_LT55 = "xx-LT-055";
    public static final String SERVICE_LT56 = "xx-LT-056";
    public static final String SERVICE_LT57 = "xx-LT-057";
    public static final String SERVICE_LT53 = "xx-LT-053";
    public static final String SERVICE_LT54 = "xx-LT-054";
    public static final String SERVICE_LT81 = "xx-LT-081";
    public static final String SERVICE_LT82 = "xx-LT-082";
    public static final String SERVICE_LT83 = "xx-LT-083";
    public static final String SERVICE_LT84 = "xx-LT-084";

    /**
     * A prefix shared by every SERVICE_LIxx value below. "xx-LI-001".startsWith(SERVICE_LI_CMN) is
     * true, but the SERVICE_LUxx codes, such as "xx-LU-011", do not match it.
     */
    public static final String SERVICE_LI_CMN = "xx-LI-";
    public static final String SERVICE_LI01 = "xx-LI-001";
    public static final String SERVICE_LI02 = "xx-LI-002";
    public static final String SERVICE_LI05 = "xx-LI-005";
    public static final String SERVICE_LI06 = "xx-LI-006";
    public static final String SERVICE_LI07 = "xx-LI-007";
    public static final String SERVICE_LI08 = "xx-LI-008";
    public static final String SERVICE_LI20 = "xx-LI-020";
    public static final String SERVICE_LI21 = "xx-LI-021";
    public static final String SERVICE_LI22 = "xx-LI-022";
    public static final String SERVICE_LI23 = "xx-LI-023";
    public static final String SERVICE_LI24 = "xx-LI-024";
    public static final String SERVICE_LI26 = "xx-LI-026";
    public static final String SERVICE_LI40 = "xx-LI-040";
    public static final String SERVICE_LI41 = "xx-LI-041";
    /**
     * The LU codes keep the "xx-" form but use "LU" in the middle.
     */
    public static final String SERVICE_LU11 = "xx-LU-011";
    public static final String SERVICE_LU12 = "xx-LU-012";
    public static final String SERVICE_LU13 = "xx-LU-013";
    public static final String SERVICE_LU14 = "xx-LU-014";
    /** LI処理結果コード */
    public static final String LI_SUCCESS = "016100010000";
    /**
     * Result codes are 12-digit strings. Values parsed from a response are new String objects, so
     * compare them with equals; == against these constants is not reliable. LI_SUCCESS and
     * LI_SUCCESS_DEVICE_REGISTRATION_YES are the same string, so a match on one is a match on
     * both.
     */
    public static final String LI_SUCCESS_DEVICE_REGISTRATION_YES = "016100010000";
    public static final String LI_SUCCESS_DEVICE_REGISTRATION_NO = "016100010001";
    public static final String LI_ERR_XML_FORMAT = "116100010001";
    public static final String LI_ERR_INPUT_DATA = "116100010002";
    public static final String LI_ERR_API = "116100010004";
    public static final String LI_WORNNING = "216100010000";
    public static final String LI_ERR_GET_INFORMATION = "216100010001";
    /**
     * Private copies, visible only inside Constants. Each repeats the value of one public LI_
     * constant and is named after its own digits.
     */
    private static final String RESULT_CODE_016100010000 = "016100010000";
    private static final String RESULT_CODE_016100010001 = "016100010001";
    private static final String RESULT_CODE_116100010001 = "116100010001";
    private static final String RESULT_CODE_116100010002 = "116100010002";
    private static final String RESULT_CODE_116100010004 = "116100010004";
    private static final String RESULT_CODE_216100010000 = "216100010000";
    private static final String RESULT_CODE_216100010001 = "216100010001";
    /** 走行距離登録 */
    public static final String SERVICE_REGISTER_MILEAGE = "14-LT-010";
    /** G-BOOK情報更新 */
    public static final String SERVICE_UPDATE_G_BOOK = "00-LT-009";
    public static final String SERVICEKEY_OPS_LBN_LEXUS = "04-M03";
    /** OPS情報 */
    public static final String SERVICEKEY_OPS_INFORMATION = "04-M04";
    /** グループ登録 */
    public static final String SERVICEKEY_GROUP_REGISTRATION = "34-M01-1";
    /** グループ削除 */
    public static final String SERVICEKEY_GROUP_DELETE = "34-M01-2";
    /** メンバー削除 */
    public static final String SERVICEKEY_MEMBER_DELETE = "34-M01-4";
    /** メンバー登録 */
    public static final String SERVICEKEY_MEMBER_REGISTRATION = "34-M01-3";
    /** グループメンバー情報取得 */
    public static final String SERVICEKEY_GROUPMEMBER_GETINFORMATION = "34-M01-5";
    /** グループメンバー更新 */
    public static final String SERVICEKEY_GROUPMEMBER_UPDATE = "34-M01-6";
    /** 位置共有 */
    public static final String SERVICEKEY_LOCATION_SHARE_PREFIX = "34-M01-7-";
    /**
     * Location-sharing settings. Each "34-M03-" time key has an _OFF variant three numbers higher:
     * LOC_UP_TIME -2 with -5, LOC_DISP_TIME -3 with -6, GRP_INF_TIME -4 with -7.
     */
    public static final String SERVICEKEY_LOC_SVC_FLG = "34-M02";
    public static final String SERVICEKEY_LOC_SHR_CNT = "34-M03-1";
    public static final String SERVICEKEY_LOC_UP_TIME = "34-M03-2";
    public static final String SERVICEKEY_LOC_DISP_TIME = "34-M03-3";
    public static final String SERVICEKEY_GRP_INF_TIME = "34-M03-4";
    public static final String SERVICEKEY_LOC_UP_TIME_OFF = "34-M03-5";
    public static final String SERVICEKEY_LOC_DISP_TIME_OFF = "34-M03-6";
    public static final String SERVICEKEY_GRP_INF_TIME_OFF = "34-M03-7";
    public static final String SERVICEKEY_GROUP_INVITATION_MAIL = "34-M04";

    /** 機能サポート区分 */
    public static final String FUNC_SUPPORT = "1";
    /**
     * Support flags come in two encodings: FUNC_SUPPORT and FUNC_UNSUPPORT are the strings "1" and
     * "0", while FUNC_LC_* are the ints 1 and 0. "1".equals(FUNC_LC_SUPPORT) is false, so match
     * the type of the value being checked.
     */
    public static final String FUNC_UNSUPPORT = "0";
    public static final int FUNC_LC_SUPPORT = 1;
    public static final int FUNC_LC_UNSUPPORT = 0;
    /**
     * ML support has three states: 0 unsupported, 1 full screen, 2 knob support with display
     * restriction.
     */
    public static final int FUNC_ML_UNSUPPORT = 0;
    public static final int FUNC_ML_FULLSCREEN = 1;
    public static final int FUNC_ML_KNOBSUPPORT_DISPLAYRESTRICTION = 2;
    public static final int KIND_RES_CD = 1;
    public static final int KIND_RND = 2;

    /** 地図表示モード */
    public static final String MAP_DISPLAY_MODE = "MapDisplayMode";
    /**
     * MAP_DISPLAY_MODE is a key name, and these two ints are the mode values stored under it.
     */
    public static final int MAP_DISPLAY_MODE_SP_NAVI = 0;
    public static final int MAP_DISPLAY_MODE_CAR_NAVI = 1;

    /** 通知チャンネル */
    public static final String NOTIFICATION_CHANNEL_DEALER = "ME_launch_001";
    /**
     * Channel IDs are strings. DEALER and DEALER_POLLING are the two channels collected in
     * NOTIFICATION_CHANNEL_IDS.
     */
    public static final String NOTIFICATION_CHANNEL_DEALER_POLLING = "ME_launch_004";
    public static final String NOTIFICATION_CHANNEL_TSL = "ME_launch_005";
    public static final String NOTIFICATION_CHANNEL_WARNING = "ME_launch_006";
    public static final String NOTIFICATION_CHANNEL_CDA_SERVICE = "ME_launch_007";
    /**
     * Group IDs and their English display names come in pairs: CDA_SERVICE with "System service",
     * NOTIFICATION_SERVICE with "Notification service".
     */
    public static final String NOTIFICATION_GROUP_CDA_SERVICE = "CDA_SERVICE";
    public static final String NOTIFICATION_GROUP_NOTIFICATION_SERVICE = "NOTIFICATION_SERVICE";
    public static final String NOTIFICATION_NAME_CDA_SERVICE = "System service";
    public static final String NOTIFICATION_NAME_NOTIFICATION_SERVICE = "Notification service";
    /**
     * IDs for foreground notifications. Android's startForeground rejects an ID of 0; both values
     * here are non-zero and distinct from each other.
     */
    public static final int FOREGROUND_SERVICE_ID_DEALER_POLLING = 353984734;
    public static final int FOREGROUND_SERVICE_ID_POLLING = 473914938;

    /** パーミッション */
    public static final int PERMISSIONS_FIRST = 0;
    /**
     * Permission flow states: 0 for FIRST, 1 for BOOTED.
     */
    public static final int PERMISSIONS_BOOTED = 1;
    public static final int PERMISSION_VOLUME = 4;
    public static final int PERMISSION_VOLUME_31 = 5;
    public static final int PERMISSION_VOLUME_33 = 4;
    /**
     * Android runtime permission names as plain strings. The _31 array adds BLUETOOTH_SCAN and
     * BLUETOOTH_CONNECT, introduced at API level 31; the _33 array drops both storage permissions
     * and adds POST_NOTIFICATIONS, introduced at API level 33. final fixes only the array
     * reference, and every reader shares the elements, so they must not be written to.
     */
    public static final String[] REQUIRED_PERMISSIONS = {"android.permission.CALL_PHONE",
            "android.permission.READ_PHONE_STATE", "android.permission.READ_PHONE_NUMBERS",
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
    public static final String[] REQUIRED_PERMISSIONS_31 = {"android.permission.CALL_PHONE",
            "android.permission.READ_PHONE_STATE", "android.permission.READ_PHONE_NUMBERS",
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT"};
    public static final String[] REQUIRED_PERMISSIONS_33 = {"android.permission.CALL_PHONE",
            "android.permission.READ_PHONE_STATE", "android.permission.READ_PHONE_NUMBERS",
            "android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT",
            "android.permission.POST_NOTIFICATIONS"};
    /**
     * Smaller permission sets for single features: camera, calls and location. The call-and-GPS
     * set is the call set followed by the GPS set.
     */
    public static final String[] REQUIRED_CAMERA_PERMISSIONS = {"android.permission.CAMERA"};
    public static final String[] REQUIRED_CALL_PERMISSIONS = {"android.permission.CALL_PHONE",
            "android.permission.READ_PHONE_STATE", "android.permission.READ_PHONE_NUMBERS"};
    public static final String[] REQUIRED_GPS_PERMISSIONS = {"android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION"};
    public static final String[] REQUIRED_CALL_AND_GPS_PERMISSIONS = {"android.permission.CALL_PHONE",
            "android.permission.READ_PHONE_STATE", "android.permission.READ_PHONE_NUMBERS",
            "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

    /** タイムゾーン */
    public static final String UTILITY_TIME_ZONE_DEFAULT = "UTC";
    /**
     * Null rather than a zone ID, unlike UTILITY_TIME_ZONE_DEFAULT ("UTC"), so any code passing it
     * on needs a null case. Because it is not a constant, reading it triggers class
     * initialization.
     */
    public static final String UTILITY_TIME_ZONE_UTC = null;

    /**
     * Private, so only the static block creates an instance. Sets LOG_LEVEL from the app version:
     * "1.0D" gives LOG_ALL (414, every bit except benchmark), while "1.0" gives LOG_FATAL (2).
     * endsWith is case-sensitive, so a lowercase "d" counts as a release build.
     * AppMain.getVersion() must return non-null here; a null would throw during class
     * initialization, and later uses of Constants would then fail with NoClassDefFoundError.
     */
    private Constants() {
        // デバッグ版（バージョン末尾が"D"）のみ全ログを出力する
        if (AppMain.getVersion().endsWith("D")) {
            // Debug build: every level bit except LOG_BENCHMARK.
            LOG_LEVEL = LOG_ALL;
        } else {
            // Release build: only the fatal bit is set.
            LOG_LEVEL = LOG_FATAL;
        }
    }

}
