/*
 * Maps screen action strings to the activity class, title string, layout and tab that open for
 * them, and starts those activities with the matching intent flags and transition animations. A
 * caller wraps an action in a FormItem and calls prepareNextFormParams, which packs the form id,
 * qualified class name, title and layout into a Bundle. It then hands that bundle to gotoNextForm
 * or backToForm, which resolve the class by name and start it. Every lookup goes through one
 * lazily created instance whose private constructor fills all tables, so getInstance must run
 * before ACTION_G_SENSOR_RECEIVED is read. The same object also starts and stops the G-sensor and
 * authentication services and schedules or cancels the periodic dealer-information worker.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageButton;

import androidx.annotation.IntDef;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.form.FormItem;
import th.co.fenrano.smartGBOOK.launcher.job.DealerInfoPollingWorker;
import th.co.fenrano.smartGBOOK.launcher.net.GAuthenticationService;
import th.co.fenrano.smartGBOOK.launcher.sensor.GSensorService;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;
import th.co.fenrano.smartGBOOK.launcher.util.Utility;

/**
 * Keeps its lookup tables in instance fields reachable only through methods, so every caller
 * shares the one object from getInstance. The public constants are read statically without an
 * instance, except ACTION_G_SENSOR_RECEIVED, which the constructor sets.
 */
public class ActivityFactory {

    /**
     * The single instance, null until the first getInstance call builds it; nothing here resets
     * it, so the tables are built once for the life of the loaded class.
     */
    private static ActivityFactory activityFactory = null;

    /**
     * Action string to simple activity class name, read by getNextActivity and, through its
     * values, by transitionAnimationPattern. An action with no entry falls back to the common web
     * activity, while an empty-string entry yields no class name at all.
     */
    private HashMap<String, String> mapActivity = new HashMap<>();
    /**
     * Action string to string resource id for the screen title; getNextFormTitle turns the id into
     * text and getTitleID returns it raw. An action absent from this map gets empty text and id 0.
     */
    private HashMap<String, Integer> mapTitle = new HashMap<>();
    /**
     * Action string to layout resource id, read by getResourceID and getNextFormResourceID. An
     * absent action gets the common web layout, but an entry of 0 is returned as 0, so a missing
     * entry and a 0 entry give different results.
     */
    private HashMap<String, Integer> mapLayout = new HashMap<>();
    /**
     * Action string to the tab that setTabMenuSelected marks; an action without an entry leaves
     * every tab button as it was.
     */
    private HashMap<String, TabType> mapTab = new HashMap<>();
    private HashMap<String, String> mapStartUpMode = new HashMap<>();
    /**
     * Actions whose screens are reported as portrait by isPortraitAction, which does a linear
     * contains; the constructor replaces this initial empty list with a filled one.
     */
    private List<String> portraitActionList = new ArrayList<>();

    /**
     * Action strings identify a screen along the whole flow: a FormItem carries one, it becomes
     * the form id in the bundle, and it is the key into every lookup table. HashMap keys collapse
     * on equal strings, so two constants with the same text always open the same screen with the
     * same title and layout.
     */
    public static final String ACTION_G_SENSOR = "g-sensor";
    public static final String ACTION_DIAL = "dial";
    public static final String ACTION_DIAL_NEED_RESULT = "dial-need-result";
    public static final String ACTION_LOGIN = "login";
    public static final String ACTION_LOGIN_CHECK = "login-check";
    public static final String ACTION_FIRST_TIME = "first-time";
    public static final String ACTION_WELCOME = "welcome";
    public static final String ACTION_SMARTGBOOK = "about-smartgbook";
    public static final String ACTION_ETC = "about-etoyotaclub";
    public static final String ACTION_TCONNECT = "about-tconnect";
    public static final String ACTION_SELECT_COUNTRY = "select-country";
    public static final String ACTION_APP_UPDATE = "app-update";
    public static final String ACTION_APP_UPDATE_FIRST = "app-update_first";
    public static final String ACTION_APP_UPDATE_GUIDE = "app-update-guide";
    public static final String ACTION_PHONE_NO_EDIT = "phone-number-edit";
    public static final String ACTION_LOGIN_SPLASH = "login-splash";
    public static final String ACTION_LOGIN_FIRST_TIME = "login-first-time";
    public static final String ACTION_G_BOOK_TOS = "g-book-tos";
    public static final String ACTION_LOGIN_NG = "login-ng";
    public static final String ACTION_LOGIN_NOTICE = "login-notice";
    public static final String ACTION_HOME = "home";
    /**
     * Holds the same string as ACTION_HOME, so both names are one key in every table and one entry
     * in the portrait list check.
     */
    public static final String ACTION_MENU = "home";
    public static final String ACTION_NAVI_SPOT = "navi-spot";
    public static final String ACTION_NAVI_ROUTE = "navi-route";
    public static final String ACTION_SPOT = "spot";
    public static final String ACTION_TRAFFIC = "traffic";
    public static final String ACTION_G_MEMORY_LIST = "g-memory";
    public static final String ACTION_REGISTER_G_MEMORY = "reg-memory";
    public static final String ACTION_G_MEMORY_LIST_EDIT = "g-memory-edit";
    public static final String ACTION_G_MEMORY_DETAIL = "g-item";
    public static final String ACTION_MY_ROUTE_LIST = "myroute";
    public static final String ACTION_MY_ROUTE_DETAIL = "myroute-item";
    public static final String ACTION_TOOL = "tool";
    public static final String ACTION_LINK = "link";
    public static final String ACTION_LINKS = "links";
    public static final String ACTION_START_LINKS = "start_links";
    public static final String ACTION_FAQ = "faq";
    public static final String ACTION_FAQ_DETAIL = "faq-detail";
    public static final String ACTION_FAQ_FOLDING = "faq-folding";
    public static final String ACTION_FAQ_WEBVIEW = "faq_webview";
    public static final String ACTION_LINK_DETAIL = "link-detail";
    public static final String ACTION_HELPNET = "helpnet";
    public static final String ACTION_INFORMATION = "information";
    public static final String ACTION_WHATS_NEW = "whats-new";
    public static final String ACTION_NEWS = "news";
    public static final String ACTION_TERM_AND_CONDITION = "term-and-condition";
    public static final String ACTION_SIGN_UP = "sign_up";
    public static final String ACTION_TERM_AND_CONDITION_SIGNUP = "term-and-condition-signup";
    public static final String ACTION_TERM_AND_CONDITION_SIGNUP_BY_OLD_ID = "term-and-condition-signup-old-d";
    public static final String ACTION_TERM_AND_CONDITION_SIGNUP_BY_VIN = "term-and-condition-signup-by-vin";
    public static final String ACTION_TERM_AND_CONDITION_ADD_LICENSE = "term-and-condition-add-license";
    public static final String ACTION_TERM_AND_CONDITION_OLD_ID = "term-and-condition-old-id";
    public static final String ACTION_SIGNATURE_TO_SIGN_UP = "signature-signup";
    public static final String ACTION_SIGNATURE_TO_SIGN_UP_OLD_ID = "signature-signup-old-id";
    public static final String ACTION_SIGNATURE_TO_ADD_LICENSE = "signature-add-license";
    public static final String ACTION_SIGNATURE_FOR_OLD_ID = "signature-old-id";
    public static final String ACTION_SIGNATURE_FOR_UPDATE = "signature-for-update";
    public static final String ACTION_UPDATE_VEHICLE_INFO = "update-vehicle-info";
    public static final String ACTION_CAR_FINDER = "car-finder";
    public static final String ACTION_SETTINGS_MENU = "settings-menu";
    public static final String ACTION_SETTINGS = "settings";
    public static final String ACTION_SETTINGS_LOGOUT = "settings_logout";
    public static final String ACTION_SETTINGS_MEMBER_UPGRADE = "settings-member-upgrade";
    public static final String ACTION_CUSTOMER = "customer";
    public static final String ACTION_CUSTOMER_EXPIRE = "customer-expire";
    public static final String ACTION_SMART_G_BOOK_CANCELLATION = "smart-g-book-cancellation";
    public static final String ACTION_SMART_G_BOOK_CANCELLATION_2 = "smart-g-book-cancellation-2";
    public static final String ACTION_ROAD_SIDE_ASSIST = "road-side-assist";
    public static final String ACTION_MAP_UPDATE_GUIDE = "map-update-guide";
    public static final String ACTION_ETC_ENTRY = "etoyotaclub-entry";
    public static final String ACTION_SMART_G_BOOK_ENTRY = "smart-g-book-entry";
    public static final String ACTION_ETC_ACTIVATION = "etoyotaclub-activation";
    public static final String ACTION_HELPNET_CALL_FROM_NAVI = "helpnet-call-from-navi";
    public static final String ACTION_ROAD_SIDE_ASSIST_CALL_FROM_NAVI = "road-side-assist-call-from-navi";
    public static final String ACTION_HELPNET_CALL_FROM_NAVI_4DA = "helpnet-call-from-navi-4da";
    public static final String ACTION_ROAD_SIDE_ASSIST_CALL_FROM_NAVI_4DA = "road-side-assist-call-from-navi-4da";
    public static final String ACTION_MAP_UPDATE_FROM_NAVI = "map-update-from-navi";
    public static final String ACTION_SHOW_DIALOG_4DA = "show-dialog-4da";
    public static final String ACTION_ROAD_SIDE_ASSIST_CALL_FROM_KWT = "road-side-assist-call-from-kwt";
    public static final String ACTION_ECO_TRIP_INFO = "eco-trip-information";
    public static final String ACTION_ECO_HISTORY = "eco-history";
    public static final String ACTION_ECO_HISTORY2 = "eco-history2";
    public static final String ACTION_ECO_RANKING = "eco-ranking";
    public static final String ACTION_ECO_MOCK = "eco-mock";
    public static final String ACTION_ECO_CARSELECT = "eco-carselect";
    public static final String ACTION_EXTERNAL_BROWSER = "action-external-browser";
    public static final String ACTION_AUTH_APP_EXPIRED = "auth-app-expired";
    public static final String ACTION_AUTH_APP_EXPIRED_AND_SOON = "auth-app-expired-and-soon";
    public static final String ACTION_AUTH_FORCED_UPDATE = "auth-forced-update";
    public static final String ACTION_AUTH_NAVI_EXPIRED = "auth-navi-expired";
    public static final String ACTION_AUTH_OPTIONAL_UPDATE = "auth-optional-update";
    public static final String ACTION_DA_VIN_ENTRY_GUIDE = "da-vin-entry-guide";
    public static final String ACTION_DL = "dl-data";
    public static final String ACTION_IDPW_AUTH_REMOVE_DEVICE = "idpw-auth-remove-device";
    public static final String ACTION_AUTO_AUTH_REMOVE_DEVICE = "auto-auth-remove-device";
    public static final String ACTION_TIMER_AUTH_REMOVE_DEVICE = "timer-auth-remove-device";
    public static final String ACTION_BILLING_REMOVE_DEVICE = "billing-remove-device";
    public static final String ACTION_SETTINGS_REMOVE_DEVICE = "settings-remove-device";
    public static final String ACTION_AUTH_USER_UPDATE = "auth-user-update";
    public static final String ACTION_TIMER_AUTH_USER_UPDATE = "timer-auth-user-update";
    public static final String ACTION_BILLING_USER_UPDATE = "billing-user-update";
    public static final String ACTION_SETTINGS_USER_UPDATE = "settings-user-update";
    public static final String ACTION_SETTINGS_USER_LINK = "settings-user-link";
    public static final String ACTION_SETTINGS_USER_UNLINK = "settings-user-unlink";
    public static final String ACTION_SETTINGS_USER_CANCEL = "settings-user-cancel";
    public static final String ACTION_SETTINGS_USER_LEAVE = "settings-user-leave";
    public static final String ACTION_SETTINGS_OPTION_PRODUCT = "settings-option-product";
    public static final String ACTION_SETTINGS_OPTION_PRODUCT_LIST = "settings-option-product-list";
    public static final String ACTION_SETTINGS_OPTION_PRODUCT_DETAIL = "settings-option-product-detail";
    public static final String ACTION_BILLING_PURCHASE_WITH_PAYPAL = "billing-purchase-with-paypal";
    public static final String ACTION_PRODUCT_GUIDE = "product-guide";
    public static final String ACTION_SETTINGS_NOTIFICATION = "settings-notification";
    public static final String ACTION_NOTIFICATIONS_LIST = "notifications-list";
    public static final String ACTION_NOTIFICATIONS_DETAIL = "notifications-detail";
    public static final String ACTION_INBOX_LIST_SHORTCUT = "inbox-list-shortcut";
    public static final String ACTION_INBOX_LIST = "inbox-list";
    public static final String ACTION_INBOX_DETAIL = "inbox-detail";
    public static final String ACTION_INBOX_DETAIL_SHORTCUT = "inbox-detail-shortcut";
    public static final String ACTION_CUSTOMER_PRIVACY1 = "customer-privacy1";
    public static final String ACTION_CUSTOMER_PRIVACY2 = "customer-privacy2";
    public static final String ACTION_SETTINGS_LANGUAGE = "settings_language";
    public static final String ACTION_INBOX_HTML_DETAIL = "inbox-html-detail";
    public static final String ACTION_SETTINGS_CONTACT_SUPPORT_INQUIRY = "settings-contact-support-inquiry";
    public static final String ACTION_SETTINGS_MY_DEALER = "settings-my-dealer";
    public static final String ACTION_PERSONALINFO_EDIT = "personalinfo-edit";
    public static final String ACTION_PERSONALINFO_ENTRY = "personalinfo-entry";
    public static final String ACTION_EXPLANATION_APP = "explanation-app";
    public static final String ACTION_ID_PASS = "id-pass";
    public static final String ACTION_ZEED_MEMBER_CHECK = "zeed-member-check";
    public static final String ACTION_ZEED_ID_LOGIN = "zeed-id-login";
    public static final String ACTION_NATIONAL_ID_CONFIRM = "national-id-confirm";
    public static final String ACTION_VIN_SELECTION = "vin-selection";
    public static final String ACTION_ZEED_ID_REGISTRATION = "zeed-id-registration";
    public static final String ACTION_ZEED_ID_REGISTRATION_CONFIRM = "zeed-id-registration-confirm";
    public static final String ACTION_WHAT_IS_A_VIN = "what-is-a-vin";
    public static final String ACTION_ZEED_SELECT_ADD_KIND = "zeed_slect_add_kind";
    public static final String ACTION_ENTER_LICENSE_CODE = "enter_license_code";
    public static final String ACTION_ENTER_USER_INFO = "enter_user_info";
    public static final String ACTION_ENTER_USER_INFO_BY_VIN = "enter_user_info_by_vin";
    public static final String ACTION_ENTER_DEVICE_INFO = "enter_device_info";
    public static final String ACTION_ENTER_AUTHERITICATION_CODE = "enter_autheritication_code";
    public static final String ACTION_NOTICE_EXISTING_USER = "notice_existing_user";
    public static final String ACTION_LOGIN_SWITCH = "login_switch";
    public static final String ACTION_END_TRIAL = "end_trial";
    public static final String ACTION_CUSTOMER_INFORMATION = "customer_information";
    public static final String ACTION_LICENSE_ISSUE = "license_issue";
    public static final String ACTION_LICENSE_INFORMATION = "license_information";
    public static final String ACTION_LICENSE_LIST = "license_list";
    public static final String ACTION_EDIT_MY_DEALER_INFO = "edit_my_dealer_info";
    public static final String ACTION_SETTINGS_PRIVACY_POLICY = "settings-privacypolicy";
    public static final String ACTION_SUBSCRIPTION = "subscription";
    public static final String ACTION_OPEN_SOURCE = "open_source";
    public static final String ACTION_PERMISSION_CONFIRMATION = "permission-confirmation";
    public static final String ACTION_REMOTE_CHECK = "remote-check";
    public static final String ACTION_SHORTCUT_MENU = "shortcut_menu";
    public static final String ACTION_DRIVING_HISTORY = "driving_history";
    public static final String ACTION_ENTER_PIN_REGISTRATION = "enter_pin_registration";
    public static final String ACTION_ENTER_PIN_CHANGE = "enter_pin_change";
    public static final String ACTION_ENTER_PIN_CHANGE_PASSWORD = "enter_pin_change_password";
    public static final String ACTION_ENTER_PIN_AUTHENTICATION = "enter_pin_authentication";
    public static final String ACTION_GUEST_DRIVER_MONITOR = "guest_driver_monitor";
    public static final String ACTION_GEO_FENCING = "geo_fencing";
    public static final String ACTION_TIMER_SETTING = "timer_setting";
    public static final String ACTION_GUEST_DRIVER_MONITOR_HISTORY = "guest_driver_monitor_history";
    public static final String ACTION_REMOTE_CLIMATE = "remote_climate";
    public static final String ACTION_SELECT_VEHICLE = "select_vehicle";
    public static final String ACTION_SIM_ACTIVATE_STANDBY = "sim_activate_standby";
    public static final String ACTION_SIM_ACTIVATE_ERROR = "sim_activate_error";
    public static final String ACTION_ONE_TIME_PASSWORD = "one_time_password";
    public static final String ACTION_LICENSE_CONFIRMATION = "license_confirmation";
    public static final String ACTION_SERVICE_INFORMATION = "service_information";
    public static final String ACTION_SERVICE_INFORMATION_VEHICLE_INVALID = "service_information_vehicle_invalid";
    public static final String ACTION_ENTER_MEMBER_INFORMATION = "enter_member_information";
    public static final String ACTION_START_SETTING = "start_setting";
    public static final String ACTION_SETTING = "setting";
    public static final String ACTION_SERVICE_SETTING = "service_setting";
    public static final String ACTION_LICENSE_DETAIL_INFORMATION = "license_detail_information";
    public static final String ACTION_REMOVE_VEHICLE = "remove_vehicle";
    public static final String ACTION_SELECT_LANGUAGE = "select_language";
    public static final String ACTION_REGULAR_OWNER_AUTHENTICATION = "regular_owner_authentication";
    public static final String ACTION_SERVICES_MANAGEMENT = "services_management";
    public static final String ACTION_SERVICE_CANCELLATION_CAUTION = "service_cancellation_caution";
    public static final String ACTION_SERVICE_CANCELLATION = "service_cancellation";
    public static final String ACTION_PUSH_NOTIFICATION = "push_notification";
    public static final String ACTION_EMAIL = "email";
    public static final String ACTION_CUSTOMER_INFORMATION_LATEST = "customer_information_latest";
    public static final String ACTION_ENTER_PASSWORD = "enter_password";
    public static final String ACTION_CUSTOMER_INFO_EDIT = "customer_info_edit";
    public static final String ACTION_WITHDRAWAL_DESCRIPTION = "withdrawal_description";
    public static final String ACTION_WITHDRAWAL_AGREE = "withdrawal_agree";
    public static final String ACTION_ADD_USER = "add_user";
    public static final String ACTION_AUTHORITY_SETTING = "authority_setting";
    public static final String ACTION_TERM_AND_CONDITION_SELECT = "term-and-condition_select";
    public static final String ACTION_SERVICE_RENEWAL = "service_renewal";
    public static final String ACTION_RENEW_SERVICE = "renew_service";
    public static final String ACTION_PASSWORD_REMINDER = "password-reminder";
    public static final String ACTION_ONE_TIME_PASSWORD_PASSWORD_REMINDER = "one_time_password_password_reminder";
    public static final String ACTION_PASSWORD_RESET = "password-reset";
    public static final String ACTION_OCR_STILL_IMAGE = "ocr_still_image";
    public static final String ACTION_OCR_CAMERA = "ocr_camera";

    /**
     * Keys of the outer extras bundle that gotoNextForm and backToForm attach to the intent; the
     * form parameters are nested under FORM_PARAMS and gotoNextForm puts the chosen animation code
     * beside them under FORM_TRANSITION_ANIMATION.
     */
    public static final String FORM_TRANSITION_ANIMATION = "formTransitionAnimation";
    public static final String FORM_PARAMS = "formParams";
    public static final String FORM_DATA = "formData";

    /**
     * Keys inside the nested form-parameter bundle that prepareNextFormParams fills; PARAM_FORMID
     * holds the action string itself.
     */
    public static final String PARAM_FORMID = "formId";
    /**
     * Holds the fully qualified activity class name; gotoNextForm and backToForm read it to build
     * the intent, and a bundle without it makes both return without starting anything.
     */
    private static final String PARAM_FORMCLASS = "formClass";
    public static final String PARAM_FORMTITLE = "formTitle";
    public static final String PARAM_FORMTITLEID = "formTitleId";
    public static final String PARAM_RESID = "resId";
    public static final String PARAM_INVOKER = "invoker";
    public static final String PARAM_MODE = "mode";
    /**
     * Shares its string with PARAM_MODE, so in one bundle both names address the same entry and
     * writing either overwrites the other.
     */
    public static final String PARAM_STARTUP_MODE = "mode";

    public static final String PARAM_OPTION_PRODUCT_ID = "optionProductId";
    public static final String PARAM_FORMITEM = "formItem";
    public static final String PARAM_FORMITEM_LIST = "formItemList";
    public static final String PARAM_GET_SERVICE_LIST_RESPONSE = "param_get_service_list_response";
    public static final String PARAM_IS_DCM_SERVICE_OR_LICENSE_EXPIRED = "param_is_dcm_service_or_license_expired";
    public static final String PARAM_IS_OWNER_REGISTER_OR_ADD_VEHICLE = "param_is_owner";
    public static final String PARAM_GET_DCM_SERVICE_AUTH_RESPONSE = "param_get_dcm_service_auth_response";
    public static final String PARAM_GET_NOTICE_SETTING_RESPONSE = "param_get_notice_setting_response";
    public static final String PARAM_AUTHORITY_SETTING_USER_ID = "param_authority_setting_user_id";
    public static final String PARAM_AUTHORITY_SETTING_USER_NAME = "param_authority_setting_user_name";
    public static final String PARAM_GET_SHARER_AUTH_RESPONSE = "param_get_sharer_auth_response";
    public static final String PARAM_AUTH_CMN_FLAG = "auth_cmn_flg";

    /**
     * Keys for per-item extras passed between screens; none of them is read in this class, which
     * only declares them as shared constants for the screens on either side of a transition.
     */
    public static final String KEY_LOGO_RESOURCE_ID = "_KEY_ICON_RESOURCE_ID_";
    public static final String KEY_TIMESTAMP = "_KEY_TIMESTAMP_";
    public static final String KEY_ITEM_ID = "_KEY_ITEM_ID_";
    public static final String KEY_IMAGE_URL = "_KEY_IMAGE_URI_";
    public static final String KEY_URL = "_KEY_URL_";
    public static final String KEY_SEQNO = "seqno";
    public static final String KEY_DATUM = "datum";
    public static final String KEY_TYPE = "type";
    public static final String KEY_HEADER = "header";
    public static final String KEY_UNIT = "unit";
    public static final String KEY_RECEIVES = "receives";
    public static final String KEY_MESSAGE = "_KEY_MESSAGE_";
    public static final String KEY_CONTENT_TITLE = "_KEY_CONTENT_TITLE_";
    public static final String KEY_ICONID = "iconid";
    public static final String KEY_TEXT = "text";
    public static final String KEY_TELNO = "tel";
    public static final String KEY_OPSURL = "opsurl";
    public static final String KEY_SETTING_URI = "_KEY_SETTING_URI_";
    public static final String KEY_TRANSITION_SOURCE_SCREEN = "KEY_TRANSITION_SOURCE_SCREEN";
    public static final String KEY_HEADER_ICON_SPOT = "header_icon_spot";

    public static final String KEY_LAT = "lat";
    public static final String KEY_LON = "lon";
    public static final String KEY_PLFM_SPEC = "plfm_spec";
    public static final String KEY_ACTIVATION_FLAG = "activationFlag";

    public static final String KEY_LINK_URL = "LinkUrl";
    public static final String KEY_ADDRESS = "Address";
    public static final String PARAM_CALL_NAVI_ID = "CallNaviId";
    public static final String KEY_TYPE_PASS = "pass";
    public static final String KEY_TYPE_DIST = "dist";
    public static final String KEY_SHARE_FLG = "shareFlag";

    public static final String KEY_LINK_WEB_URL = "linkWebUrl";
    public static final String KEY_LOCAL_APP_PACKAGE_NAME = "localAppPackageName";
    public static final String KEY_LOCAL_APP_CLASS_NAME = "localAppClassName";
    public static final String KEY_LOCAL_APP_STORE_ID = "localAppStoreId";


    public static final String KEY_SPOT_NAME = "spotName";
    public static final String KEY_LICENSE_IMAGE_URI = "licenseImageUri";


    public static final String KEY_PRODUCT_NUM_OF_DAYS = "productNumOfDays";
    public static final String KEY_PRODUCT_PRICE = "productPrice";
    public static final String KEY_PRODUCT_EXPIRATION_DATE = "productExpirationDate";
    public static final String KEY_PRODUCT_ALL_EXPIRATION_DATE = "productAllExpirationDate";
    public static final String KEY_PRODUCT_DETAIL_EXPIRATION_DATE = "productDetailExpirationDate";
    public static final String KEY_PRODUCT_REFERENCE_ID = "productReferenceId";
    public static final String KEY_PRODUCT_LICENSE_CARNAME = "productLicenseCarname";
    public static final String KEY_PRODUCT_INSIDE_LICENSE_CODE= "productInsideLicenseCode";
    public static final String KEY_PRODUCT_IMAGE_URI = "productImageUri";
    public static final String KEY_PRODUCT_SUMMARY = "productSummary";
    public static final String KEY_PRODUCT_AVAILABLE_OF_DAY = "productAvailableOfDay";
    public static final String KEY_PRODUCT_IS_AVAILABLE = "productIsAvailable";
    public static final String KEY_PRODUCT_SUB_MSG = "productSubMsg";
    public static final String KEY_PRODUCT_MANDATORY_PURCHASE_OPTION = "MandatoryPurchaseOptions";
    public static final String KEY_PRODUCT_PURCH_PATTERN = "PurchasePattern";



    /**
     * Extra names for the G-sensor service; controlGSensorService fills the detect, alarm and
     * telephone-number extras when it starts the service.
     */
    public static final String PARAM_G_BOOK_USER = "gBookUser";
    public static final String PARAM_G_SENSOR_DETECT = "gSensorDetect";
    public static final String PARAM_G_SENSOR_ALARM = "gSensorAlarm";
    public static final String PARAM_G_SENSOR_NEED_ALARM = "gSensorNeedAlarm";
    public static final String PARAM_G_SENSOR_TEL_NO = "gSensorTelNo";
    public static final String PARAM_G_SENSOR_HELPNET_ID = "gSensorHelpNetId";
    /**
     * Notification ids declared here (1000, 1003, 1004, 1005) are distinct, so a notification
     * posted under one does not replace one posted under another, since the platform replaces only
     * on an equal id.
     */
    public static final int NOTIFICATION_G_SENSOR = 1000;
    /**
     * Neither final nor a compile-time constant: it stays null until the constructor sets it from
     * the package name, so it is valid only after getInstance has run at least once.
     */
    public static String ACTION_G_SENSOR_RECEIVED;

    /**
     * Request codes for startActivityForResult that let onActivityResult tell which request
     * returned.
     */
    public static final int REQUEST_ENABLE_BLUETOOTH = 1;
    public static final int REQUEST_CALL = 2;
    public static final int REQUEST_DIAL = 3;
    /**
     * gotoNextForm uses this code for every launch that asks for a result, so several form
     * launches from one screen cannot be told apart by request code alone.
     */
    public static final int REQUEST_NORMAL = 4;
    public static final int REQUEST_VOICE_RECOGNITION = 5;
    public static final int REQUEST_OVERLAY_PERMISSION = 6;


    /**
     * Custom result codes start at 100, clear of the platform values RESULT_OK (-1),
     * RESULT_CANCELED (0) and RESULT_FIRST_USER (1), so a receiving screen can tell them from a
     * plain back press or an OK result.
     */
    public static final int RESULT_BACK_TO_RECEIVES = 100;
    public static final int RESULT_TERMINATE_ENABLED = 101;
    public static final int RESULT_RELOAD_LIST = 102;
    public static final int RESULT_AGREE = 103;
    public static final int RESULT_CONFIRM = 104;
    public static final int RESULT_NEXT = 105;
    public static final int RESULT_END_AUTH = 106;
    public static final int RESULT_CHECK_ENTRY = 107;
    public static final int RESULT_BEFORE_MENU = 108;
    public static final int RESULT_CAR_FINDER_CLICK_HAZARD = 109;
    public static final int RESULT_BACK = 110;
    public static final int RESULT_BACK_FROM_REMOTE_CLIMATE = 111;
    public static final int RESULT_ENTER_PIN_AUTH_SUCCESS = 112;
    public static final int RESULT_ENTER_PIN_AUTH_FAILED = 113;
    public static final int RESULT_GET_NOTICE_SETTINGS_IF_ERROR = 114;
    public static final int RESULT_SET_REMOTE_CONTROL_CODE_IF_ERROR = 115;

    /**
     * These three ids continue the numbering after NOTIFICATION_G_SENSOR without overlapping it,
     * so each kind of notification keeps its own slot.
     */
    public static final int NOTIFICATION_DEALER_INFO = 1003;
    public static final int NOTIFICATION_CAR_ALERT = 1004;
    public static final int NOTIFICATION_FCM_MESSAGE = 1005;

    /**
     * Activity names are simple class names. getNextActivity prefixes them with the root package
     * and the activity subpackage, and transitionAnimationPattern compares them with getSimpleName
     * of live classes, so each must equal its class's own simple name.
     */
    public static final String ACTIVITY_0PEN_SOURCE = "OpenSourceLicenseActivity";
    private static final String ACTIVITY_EXPLANATION_APP = "ExplanationAppActivity";
    public static final String ACTIVITY_LICENSE_ISSUE = "LicenseIssueActivity";
    public static final String ACTIVITY_LICENSE_LIST = "LicenseListActivity";
    public static final String ACTIVITY_LICENSE_INFORMATION = "LicenseInformationActivity";
    public static final String ACTIVITY_NOTICE_EXISTING_USER = "NoticeExistingUserActivity";
    private static final String ACTIVITY_ZEED_MEMBER_CHECK = "CheckZeedMemberActivity";
    private static final String ACTIVITY_ZEED_ID_LOGIN = "ZeedIdLoginActivity";
    private static final String ACTIVITY_NATIONAL_ID_CONFIRM = "NationalIdConfirmActivity";
    private static final String ACTIVITY_VIN_SELECTION = "VINSelectionActivity";
    private static final String ACTIVITY_ZEED_ID_REGISTRATION = "ZeedIdRegistrationActivity";
    private static final String ACTIVITY_ZEED_ID_REGISTRATION_CONFIRM = "ZeedIdRegistrationConfirmActivity";
    private static final String ACTIVITY_WHAT_IS_A_VIN = "WhatIsVinActivity";
    private static final String ACTIVITY_ZEED_SELECT_ADD_KIND = "ZeedSelectAddKindActivity";
    public static final String ACTIVITY_ENTER_LICENSE_CODE = "EnterLicenseCodeActivity";
    public static final String ACTIVITY_END_TRIAL = "EndTrialActivity";
    public static final String ACTIVITY_SUBSCRIPTION = "SubscriptionActivity";

    public static final String ACTIVITY_ADD_USER = "AddUserActivity";
    public static final String ACTIVITY_AUTHORITY_SETTING = "AuthoritySettingActivity";
    public static final String ACTIVITY_EMAIL = "EmailActivity";
    public static final String ACTIVITY_SERVICE_CANCELLATION = "ServiceCancellationActivity";
    public static final String ACTIVITY_SERVICE_CANCELLATION_CAUTION = "ServiceCancellationCautionActivity";
    public static final String ACTIVITY_SERVICES_MANAGEMENT = "ServicesManagementActivity";
    public static final String ACTIVITY_REGULAR_OWNER_AUTHENTICATION = "RegularOwnerAuthenticationActivity";
    private static final String ACTIVITY_SELECT_LANGUAGE = "SelectLanguageActivity";
    public static final String ACTIVITY_REMOVE_VEHICLE = "RemoveVehicleActivity";
    private static final String ACTIVITY_SETTING = "SettingActivity";
    public static final String ACTIVITY_SERVICE_SETTING = "ServiceSettingActivity";
    public static final String ACTIVITY_WELCOME = "WelcomeActivity";
    public static final String ACTIVITY_START_SETTING = "StartSettingActivity";
    public static final String ACTIVITY_ENTER_MEMBER_INFORMATION = "EnterMemberInformationActivity";
    public static final String ACTIVITY_SERVICE_INFORMATION = "ServiceInformationActivity";
    public static final String ACTIVITY_ONE_TIME_PASSWORD = "OneTimePasswordActivity";
    public static final String ACTIVITY_SIM_ACTIVATE_ERROR = "SimActivateErrorActivity";
    public static final String ACTIVITY_SIM_ACTIVATE_STANDBY = "SimActivateStandbyActivity";
    public static final String ACTIVITY_SELECT_VEHICLE = "SelectVehicleActivity";
    public static final String ACTIVITY_REMOTE_CLIMATE = "RemoteClimateActivity";
    public static final String ACTIVITY_GEO_FENCING = "GeoFencingActivity";
    public static final String ACTIVITY_GUEST_DRIVER_MONITOR = "GuestDriverMonitorActivity";
    public static final String ACTIVITY_TIMER_SETTING = "TimerSettingActivity";
    public static final String ACTIVITY_GUEST_DRIVER_MONITOR_HISTORY = "GuestDriverMonitorHistoryActivity";
    public static final String ACTIVITY_ENTER_PIN_REGISTRATION = "EnterPINRegistrationActivity";
    public static final String ACTIVITY_ENTER_PIN_CHANGE = "EnterPINChangeActivity";
    public static final String ACTIVITY_ENTER_PIN_CHANGE_PASSWORD = "EnterPINChangePasswordActivity";
    public static final String ACTIVITY_ENTER_PIN_AUTHENTICATION = "EnterPINAuthenticationActivity";
    public static final String ACTIVITY_SHORTCUT_MENU = "ShortcutMenuActivity";
    public static final String ACTIVITY_DRIVING_HISTORY = "DrivingHistoryActivity";
    public static final String ACTIVITY_REMOTE_CHECK = "RemoteCheckActivity";
    public static final String ACTIVITY_CAR_FINDER = "CarFinderActivity";
    public static final String ACTIVITY_UPDATE_VEHICLE_INFO = "UpdateVehicleInfoActivity";
    public static final String ACTIVITY_PUSH_NOTIFICATION = "PushNotificationActivity";
    public static final String ACTIVITY_LOGIN_SWITCH = "LoginSwitchActivity";
    public static final String ACTIVITY_LINKS = "LinksActivity";
    private static final String ACTIVITY_LOGIN_NOTICE = "LoginServiceNoticeActivity";
    public static final String ACTIVITY_HOME = "HomeActivity";
    public static final String ACTIVITY_ENTER_PASSWORD = "EnterPasswordActivity";
    public static final String ACTIVITY_LICENSE_CONFIRMATION = "LicenseConfirmationActivity";
    public static final String ACTIVITY_LICENSE_DETAIL_INFORMATION = "LicenseDetailInformationActivity";
    public static final String ACTIVITY_OCR_CAMERA = "OCRCameraActivity";
    public static final String ACTIVITY_OCR_STILL_IMAGE = "OCRStillImageActivity";
    public static final String ACTIVITY_PASSWORD_REMINDER = "PasswordReminderActivity";
    public static final String ACTIVITY_PASSWORD_RESET = "PasswordResetActivity";
    public static final String ACTIVITY_SETTINGS_LANGUAGE = "SettingsLanguageActivity";

    /**
     * CommonWebActivity and LAYOUT_COMMON_WEB are the fallbacks for any action missing from
     * mapActivity and mapLayout, so an action that is never registered still opens, in the common
     * web screen.
     */
    private static final String ACTIVITY_COMMON_WEB = "CommonWebActivity";
    private static final String ACTIVITY_SPECIAL_WEB = "SpecialWebActivity";
    private static final String ACTIVITY_FIRST_TIME = "FirstTimeActivity";
    private static final String ACTIVITY_TOOL = "ToolMenuActivity";
    private static final String ACTIVITY_INFORMATION = "InformationMenuActivity";
    private static final String ACTIVITY_INFORMATION_DETAIL = "InformationDetailActivity";
    private static final String ACTIVITY_TOS = "TermsOfServiceActivity";
    private static final String ACTIVITY_PHONE_NO_EDIT = "PhoneNoEditActivity";
    private static final String ACTIVITY_LOGIN = "LoginActivity";
    private static final String ACTIVITY_MUSAADA_CALL = "MusaadaCallActivity";
    private static final String ACTIVITY_LOGIN_SPLASH = "LoginSplashActivity";
    private static final String ACTIVITY_FAQ = "FAQRenewalActivity";
    private static final String ACTIVITY_FAQ_DETAIL = "FAQDetailActivity";
    private static final String ACTIVITY_MENU = "MenuActivity";
    private static final String ACTIVITY_CUSTOMER = "CustomerMenuActivity";
    private static final String ACTIVITY_CUSTOMER_EXPIRE = "CustomerExpireActivity";
    private static final String ACTVITY_SMART_G_BOOK_CANCELLATION = "CancellationActivity";
    private static final String ACTIVITY_LEAVE_MEMBER = "LeaveMemberActivity";
    private static final String ACTIVITY_SIGNATURE = "SignatureActivity";
    private static final String ACTIVITY_NOTIFICATIONS_LIST = "NotificationsListActivity";
    private static final String ACTIVITY_NOTIFICATIONS_DETAIL = "NotificationsDetailActivity";
    private static final String ACTIVITY_INBOX_LIST = "InboxListActivity";
    private static final String ACTIVITY_INBOX_DETAIL = "InboxDetailActivity";
    private static final String ACTIVITY_CONTACT_SUPPORT_INQUIRY = "ContactSupportInquiryActivity";
    private static final String ACTIVITY_DIALOG_ACTIVITY = "DialogActivity";
    private static final String ACTIVITY_SETTINGS = "SettingsActivity";
    private static final String ACTIVITY_SETTINGS_NOTIFICATION = "SettingsNotificationActivity";
    private static final String ACTIVITY_SETTINGS_MENU = "SettingsMenuActivity";
    private static final String ACTIVITY_PERMISSION_CONFIRMATION = "PermissionConfirmationActivity";
    /**
     * Three names point at the same GuideActivity class; the actions mapped to any of them reach
     * one activity that receives its form id and layout in the bundle and can use them to tell the
     * cases apart.
     */
    private static final String ACTIVITY_APP_UPDATE = "GuideActivity";
    private static final String ACTIVITY_ETC = "GuideActivity";
    private static final String ACTIVITY_SMARTGBOOK = "GuideActivity";
    private static final String ACTIVITY_ECO_CARSELECT = "EspoCarSelectActivity";
    private static final String ACTIVITY_ECO_HISTORY = "EspoHistoryActivity";
    private static final String ACTIVITY_ECO_HISTORY2 = "EspoHistory2Activity";
    private static final String ACTIVITY_ECO_MOCK = "EcoMockActivity";
    private static final String ACTIVITY_ECO_RANKING = "EspoRankingActivity";
    private static final String ACTIVITY_ECO_TRIP_INFO = "EcoTripInformationActivity";
    private static final String ACTIVITY_OPTION_PRODUCT = "OptionProductActivity";
    private static final String ACTIVITY_OPTION_PRODUCT_DETAIL = "OptionProductDetailActivity";
    private static final String ACTIVITY_OPTION_PRODUCT_LIST = "OptionProductListActivity";

    public static final String PARAM_IS_CALL_NAVI_FROM_LOCAL = "isCallNaviFromLocal";
    private static final String ACTIVITY_CUSTOMER_INFORMATION_LATEST = "CustomerInformationActivity";
    public static final String ACTIVITY_WITHDRAWAL_DESCRIPTION = "WithdrawalDescriptionActivity";
    public static final String ACTIVITY_WITHDRAWAL_AGREE = "WithdrawalAgreeActivity";
    public static final String ACTIVITY_TERM_AND_CONDITION_SELECT = "TermAndConditionSelectActivity";

    public static final String ACTIVITY_SERVICE_RENEWAL = "ServiceRenewalActivity";
    public static final String ACTIVITY_RENEW_SERVICE = "RenewServiceActivity";

    private static final String ACTIVITY_TERM_AND_CONDITION = "TermAndConditionActivity";

    /**
     * Tab a screen belongs to; setTabMenuSelected acts on SETTINGS and NAVI, and the other values
     * reach its default branch and change nothing.
     */
    private enum TabType {
        SPOT, G_MEMORY, RSA, HELPNET, SETTINGS, NAVI
    }

    /**
     * Title constants are string resource ids, and several screens share one:
     * TITLE_SELECT_VEHICLE, TITLE_SIM_ACTIVATE_STANDBY and TITLE_SIM_ACTIVATE_ERROR all use the
     * same string, so editing that string retitles all three screens.
     */
    public static final int TITLE_SMARTGBOOK = R.string.sgt_smartgbook;
    public static final int TITLE_ETC = R.string.sgt_etc;
    public static final int TITLE_DEVICE_OUT = R.string.sgt_device_out;
    private static final int TITLE_TOS = R.string.sgt_tos;
    private static final int TITLE_PHONE_NO_EDIT = R.string.sgt_phone_no;
    private static final int TITLE_APP_UPDATE = R.string.sgt_app_update;
    private static final int TITLE_APP_UPDATE_GUIDE = R.string.sgt_app_update_guide;
    private static final int TITLE_LOGIN_NG = R.string.sgt_login_ng;
    private static final int TITLE_MAP_UPDATE_GUIDE = R.string.sgt_map_update_ok;
    private static final int TITLE_G_MEMORY_LIST = R.string.sgt_gmemory_list;
    private static final int TITLE_G_MEMORY_LIST_EDIT = R.string.sgt_gmemory_list;
    private static final int TITLE_G_MEMORY_DETAIL = R.string.sgt_gmemory_detail;
    public static final int TITLE_MY_ROUTE_LIST = R.string.sgt_myroute_list;
    private static final int TITLE_MY_ROUTE_LISTDETAIL = R.string.sgt_myroute_detail;
    private static final int TITLE_TOOL = R.string.sgt_tool;
    public static final int TITLE_LINK = R.string.sgt_link;
    public static final int TITLE_FAQ = R.string.sgt_faq;
    private static final int TITLE_HELPNET = R.string.sgt_helpnet;
    private static final int TITLE_INFORMATION = R.string.sgt_information;
    public static final int TITLE_WHATS_NEW = R.string.sgt_whats_new;
    public static final int TITLE_NEWS = R.string.sgt_notification;
    public static final int TITLE_TERM_AND_CONDITION = R.string.sgt_term_and_condition;
    public static final int TITLE_ACCOUNT_MENU = R.string.sgt_account_menu;
    public static final int TITLE_SETTINGS = R.string.sgt_settings;
    public static final int TITLE_CUSTOMER = R.string.sgt_customer;
    public static final int TITLE_CUSTOMER_PRIVACY = R.string.sgt_customer_privacy;
    public static final int TITLE_CUSTOMER_EXPIRE = R.string.sgt_about_expire;
    public static final int TITLE_SMART_G_BOOK_CANCELLATION = R.string.sgt_cancellation_2;
    public static final int TITLE_ROAD_SIDE_ASSIST = R.string.sgt_roadsideassist;
    public static final int TITLE_ETC_ENTRY = R.string.sgt_etc_entry;
    public static final int TITLE_GBOOK_ENTRY = R.string.sgt_gbook_entry;
    public static final int TITLE_ETC_ACTIVATION = R.string.sgt_Activation;
    public static final int TITLE_TCONNECT = R.string.sgt_smartgbook;
    public static final int TITLE_SELECT_COUNTRY = R.string.sgt_select_country;
    public static final int TITLE_LEAVE_MEMBER = R.string.sgt_leave_member;
    public static final int TITLE_OPTION_PRODUCT = R.string.sgt_settings_optional_product;
    public static final int TITLE_OPTION_PRODUCT_DETAIL = R.string.sgt_settings_optional_product_detail;
    public static final int TITLE_PRODUCT_GUIDE = R.string.sgt_product_guide;
    public static final int TITLE_USER_UPDATE = R.string.sgt_settings_user_update;
    public static final int TITLE_USER_LINK = R.string.sgt_settings_user_link;
    public static final int TITLE_USER_UNLINK = R.string.sgt_settings_user_unlink;
    public static final int TITLE_SETTINGS_NOTIFICATION = R.string.sgt_settings_notification;
    private static final int TITLE_NOTIFICATIONS_DETAIL = R.string.sgt_information_notification_details;
    private static final int TITLE_INBOX_LIST = R.string.sgt_information_notification_details;
    private static final int TITLE_INBOX_DETAIL = R.string.sgt_information_notification_details;
    private static final int TITLE_CONTACT_SUPPORT_INQUIRY = R.string.sgm_settings_support_center;
    private static final int TITLE_SETTINGS_MY_DEALER = R.string.sgt_settings_my_dealer;
    private static final int TITLE_PERSONALINFO_EDIT = R.string.sgt_personalinfo_edit;

    /**
     * Evaluated once when the class loads, so the app-type check must already give the right
     * answer at that moment; a later change of app type does not change this title.
     */
    private static final int TITLE_PERSONALINFO_ENTRY = AppMain.isAppType("ZEED_TConnect") ? R.string.sgt_settings_user_update : R.string.sgt_personalinfo_entry;

    private static final int TITLE_EXPLANATION_APP = R.string.sgt_explanation_app;
    private static final int TITLE_ID_PASS = R.string.sgt_id_pass;
    private static final int TITLE_AUTH_USER_UPDATE = R.string.sgt_Activation;

    /**
     * These two ids are looked up by resource name through Utility.getResourceId when the class
     * loads instead of through R, so this class compiles whether or not those string resources
     * exist in the build.
     */
    private static final int TITLE_VIN_SELECTION = Utility.getResourceId("sgt_list_of_unregistered_vins", "string");
    private static final int TITLE_ZEED_SELECT_ADD_KIND = Utility.getResourceId("sgt_lisence_selection", "string");
    public static final int TITLE_LICENSE_INFORMATION = R.string.sgt_account_license_information;
    public static final int TITLE_SIGN_UP = R.string.sgt_sign_up;
    public static final int TITLE_ENTER_DVICE_INFO = R.string.sgt_enter_device_info;
    public static final int TITLE_APPROVAL_MESSAGE = R.string.sgt_approval_message;
    public static final int TITLE_NOTICE_EXISTING_USER = R.string.sgt_notice_existing_user;
    public static final int TITLE_LOGIN_SWITCH = R.string.sgt_login_switch;
    public static final int TITLE_END_TRIAL = R.string.sgt_end_trial;
    public static final int TITLE_CUSTOMER_INFORMATION = R.string.sgt_account_customer_information;
    public static final int TITLE_LICENSE_ISSUE = R.string.sgt_account_license_issue;
    public static final int TITLE_SETTINGS_LANGUAGE = R.string.sgt_account_language;
    public static final int TITLE_EDIT_MY_DEALER_INFO = R.string.sgt_edit_my_dealer_info;
    public static final int TITLE_SETTINGS_PRIVACY_POLICY = R.string.sgm_setting_PrivacyPolicy;
    public static final int TITLE_LINKS = R.string.sgm_links_title;
    public static final int TITLE_OPEN_SOURCE = R.string.sgt_open_source;
    public static final int TITLE_UPDATE_VEHICLE_INFO = R.string.sgt_update_version_info;
    public static final int TITLE_CAR_FINDER = R.string.sgt_car_finder;
    public static final int TITLE_REMOTE_CHECK = R.string.sgt_vehicle_status;
    public static final int TITLE_SHORTCUT_MENU = R.string.sgt_shortcut_menu;
    public static final int TITLE_DRIVING_HISTORY = R.string.sgt_driving_history;
    public static final int TITLE_ENTER_PIN_REGISTRATION = R.string.sgt_enter_pin_registration;
    public static final int TITLE_ENTER_PIN_CHANGE = R.string.sgt_enter_pin_change;
    public static final int TITLE_ENTER_PIN_CHANGE_PASSWORD = R.string.sgt_enter_pin_change;
    public static final int TITLE_ENTER_PIN_AUTHENTICATION = R.string.sgt_enter_pin;
    public static final int TITLE_GUEST_DRIVER_MONITOR = R.string.sgt_guest_driver_monitor;
    public static final int TITLE_GEO_FENCING = R.string.sgt_geo_fencing;
    public static final int TITLE_REMOTE_CLIMATE = R.string.sgt_remote_climate;
    public static final int TITLE_SELECT_VEHICLE = R.string.sgt_add_vihicle;
    public static final int TITLE_SIM_ACTIVATE_STANDBY = R.string.sgt_add_vihicle;
    public static final int TITLE_SIM_ACTIVATE_ERROR = R.string.sgt_add_vihicle;
    public static final int TITLE_ONE_TIME_PASSWORD = R.string.sgt_verification;
    public static final int TITLE_VEHICLE_INFORMATION = R.string.sgt_vehicle_information;
    public static final int TITLE_SERVICE_INFORMATION = R.string.sgt_available_services;
    public static final int TITLE_SERVICE_INFORMATION_VEHICLE_INVALID = R.string.sgt_term_and_condition;
    public static final int TITLE_ENTER_MEMBER_INFORMATION = R.string.sgt_enter_member_information;
    public static final int TITLE_START_SETTING = R.string.sgt_start_setting;
    public static final int TITLE_SERVICE_SETTING = R.string.sgt_service_setting;
    public static final int TITLE_WELCOME = R.string.sgt_welcome;
    public static final int TITLE_LICENSE_DETAIL_INFORMATION = R.string.sgt_license_detail_information;
    public static final int TITLE_REMOVE_VEHICLE = R.string.sgt_remove_vehicle;
    public static final int TITLE_SETTING = R.string.sgt_setting;
    public static final int TITLE_SELECT_LANGUAGE = R.string.sgt_select_language;
    public static final int TITLE_FAQ_WEBVIEW = R.string.sgt_faq;
    public static final int TITLE_REGULAR_OWNER_AUTHENTICATION = R.string.sgt_regular_owner_authentication;
    public static final int TITLE_SERVICES_MANAGEMENT = R.string.sgt_services_management;
    public static final int TITLE_SERVICE_CANCELLATION_CAUTION = R.string.sgt_service_cancellation;
    public static final int TITLE_SERVICE_CANCELLATION = R.string.sgt_service_cancellation;
    public static final int TITLE_PUSH_NOTIFICATION = R.string.sgt_push_notification;
    public static final int TITLE_EMAIL = R.string.sgt_email;
    public static final int TITLE_CUSTOMER_INFORMATION_LATEST = R.string.sgt_customer_information;
    public static final int TITLE_CUSTOMER_INFO_EDIT = R.string.sgt_customer_info_edit;
    public static final int TITLE_WITHDRAWAL = R.string.sgt_withdrawal;
    public static final int TITLE_WITHDRAWAL_COMPLETE = R.string.sgt_withdrawal_complete_title;
    public static final int TITLE_ADD_USER = R.string.sgt_add_user;
    public static final int TITLE_AUTHORITY_SETTING = R.string.sgt_authority_setting;

    public static final int TITLE_SERVICE_RENEWAL = R.string.sgt_service_renewal;
    public static final int TITLE_RENEW_SERVICE = R.string.sgt_renew_service;


    public static final int TITLE_PASSWORD_REMAINDER = R.string.sgt_password_remainder;
    public static final int TITLE_OCR_STILL_IMAGE = R.string.sgt_ocr_still_image;

    /**
     * Layout constants are layout resource ids handed to the next screen as PARAM_RESID. Aliases
     * such as LAYOUT_LOGIN and LAYOUT_LOGIN_SWITCH reuse LAYOUT_LOGIN_FIRST_TIME, so editing that
     * one layout changes all three screens.
     */
    private static final int LAYOUT_COMMON_WEB = R.layout.form_web_layout;
    private static final int LAYOUT_SPECIAL_WEB = R.layout.form_special_web_layout;
    public static final int LAYOUT_LIST = R.layout.form_list_layout;
    public static final int LAYOUT_BASE_LIST = R.layout.form_base_list_layout;
    private static final int LAYOUT_DETAIL = R.layout.form_detail_layout;
    private static final int LAYOUT_LIST_NO_BORDER = R.layout.form_list_no_border_layout;
    public static final int LAYOUT_LOGIN_SPLASH = R.layout.org_form_login_splash_layout;
    private static final int LAYOUT_FIRST_TIME = R.layout.form_first_time_layout;
    private static final int LAYOUT_ITEM_DETAIL = R.layout.form_item_detail_layout;
    private static final int LAYOUT_ETC = R.layout.form_etc_guide_layout;
    private static final int LAYOUT_SMARTGBOOK = R.layout.form_smart_gbook_guide_layout;
    private static final int LAYOUT_LOGIN_FIRST_TIME = R.layout.form_login_first_time_layout;
    private static final int LAYOUT_LOGIN = LAYOUT_LOGIN_FIRST_TIME;
    private static final int LAYOUT_TOS = R.layout.form_terms_of_service;
    private static final int LAYOUT_PHONE_NO_EDIT = R.layout.form_phone_no_edit_layout;
    private static final int LAYOUT_MENU = R.layout.form_menu_layout;

    private static final int LAYOUT_HOME = R.layout.form_home_layout;
    private static final int LAYOUT_OPS_RECEIVES_DEST_EDIT = R.layout.form_detail_layout;
    private static final int LAYOUT_HELPNET = R.layout.form_helpnet_layout;
    private static final int LAYOUT_SETTINGS = R.layout.form_settings_layout;
    private static final int LAYOUT_LOGIN_CHECK = R.layout.form_login_check_layout;

    private static final int LAYOUT_CUSTOMER_EXPIRE = R.layout.form_customer_expire_layout;
    private static final int LAYOUT_CANCELLATION = R.layout.form_cancellation_layout;

    private static final int LAYOUT_ROAD_SIDE_ASSIST = R.layout.form_rsassist_layout;
    public static final int LAYOUT_G_SENSOR = R.layout.form_g_sensor_layout;
    public static final int LAYOUT_DIALOG_ACTIVITY = R.layout.form_dialog_activity_layout;
    public static final int LAYOUT_LOGIN_NOTICE = R.layout.form_ops_receives_notice_layout;
    public static final int LAYOUT_DIALOG_4DA = R.layout.form_dialog_4da_layout;
    public static final int LAYOUT_APP_UPDATE = R.layout.form_app_update_layout;
    private static final int LAYOUT_TCONNECT = R.layout.form_tconnect_guide_layout;
    private static final int LAYOUT_SELECT_COUNTRY = R.layout.form_select_country_layout;
    private static final int LAYOUT_MEMBER_UPGRADE = R.layout.form_member_upgrade_layout;
    private static final int LAYOUT_LEAVE_MEMBER = R.layout.form_leave_member;

    private static final int LAYOUT_PRODUCT_GUIDE = R.layout.form_product_guide_layout;
    /**
     * Both option-product screens and the FAQ screen reuse the base list layout, so those
     * activities work on one shared set of views.
     */
    private static final int LAYOUT_PRODUCT = LAYOUT_BASE_LIST;
    private static final int LAYOUT_PRODUCT_LIST = LAYOUT_BASE_LIST;
    private static final int LAYOUT_PRODUCT_DETAIL = R.layout.form_product_detail_layout;
    private static final int LAYOUT_SETTINGS_NOTIFICATION = R.layout.form_settings_notification_layout;
    private static final int LAYOUT_NOTIFICATIONS_DETAIL = R.layout.form_notifications_detail_layout;
    private static final int LAYOUT_INBOX_LIST = R.layout.form_inbox_list_layout;
    private static final int LAYOUT_INBOX_DETAIL = R.layout.form_inbox_detail_layout;
    private static final int LAYOUT_CONTACT_SUPPORT_INQUIRY = R.layout.form_contact_support_inquiry;
    private static final int LAYOUT_EXPLANATION_APP = R.layout.form_explanation_app_layout;

    /**
     * Like the titles above, these layouts are resolved by name at class load rather than through
     * R, so this class compiles whether or not the layouts are present.
     */
    private static final int LAYOUT_ZEED_MEMBER_CHECK = Utility.getResourceId("form_zeed_member_check_layout", "layout");
    private static final int LAYOUT_ZEED_ID_LOGIN = Utility.getResourceId("form_zeed_id_login_layout", "layout");
    private static final int LAYOUT_NATIONAL_ID_CONFIRM = Utility.getResourceId("form_national_id_confirm_layout", "layout");
    private static final int LAYOUT_VIN_SELECTION = Utility.getResourceId("form_vin_selection_layout", "layout");
    private static final int LAYOUT_ZEED_ID_REGISTRATION = Utility.getResourceId("form_zeed_id_registration_layout", "layout");
    private static final int LAYOUT_ZEED_ID_REGISTRATION_CONFIRM = Utility.getResourceId("form_zeed_id_registration_confirm_layout", "layout");
    private static final int LAYOUT_WHAT_IS_A_VIN = Utility.getResourceId("form_what_is_vin_layout", "layout");
    private static final int LAYOUT_ZEED_SELECT_ADD_KIND = Utility.getResourceId("form_zeed_select_add_kind_layout", "layout");
    public static final int LAYOUT_ENTER_LICENSE_CODE = R.layout.form_enter_license_code_layout;
    public static final int LAYOUT_NOTICE_EXISTING_USER = R.layout.form_notice_existing_user_layout;
    private static final int LAYOUT_LOGIN_SWITCH = LAYOUT_LOGIN_FIRST_TIME;
    public static final int LAYOUT_END_TRIAL = R.layout.form_end_trial_layout;
    public static final int LAYOUT_LICENSE_ISSUE = R.layout.form_license_issue_layout;
    public static final int LAYOUT_LICENSE_LIST = R.layout.form_license_list_layout;
    public static final int LAYOUT_LICENSE_INFORMATION = R.layout.form_license_information_layout;
    public static final int LAYOUT_SETTINGS_LANGUAGE = R.layout.form_settings_language_layout;
    private static final int LAYOUT_TERM_AND_CONDITION = R.layout.form_term_and_condition_layout;
    private static final int LAYOUT_SIGNATURE = R.layout.form_signature;

    public static final int LAYOUT_SUBSCRIPTION = R.layout.form_ops_receives_notice_layout;
    private static final int LAYOUT_PERMISSION_CONFIRMATION = R.layout.form_permission_confirmation;
    private static final int LAYOUT_FAQ = LAYOUT_BASE_LIST;
    private static final int LAYOUT_FAQ_DETAIL = R.layout.form_faq_detail_layout;
    private static final int LAYOUT_LINKS = R.layout.form_links_list_layout;
    private static final int LAYOUT_OPEN_SOURCE = R.layout.form_open_source;
    private static final int LAYOUT_UPDATE_VEHICLE_INFO = R.layout.form_update_vehicle_info;
    public static final int LAYOUT_CAR_FINDER = R.layout.form_car_finder;

    public static final int LAYOUT_REMOTE_CHECK = R.layout.form_remote_check;
    public static final int LAYOUT_SHORTCUT_MENU = R.layout.form_shortcut_menu_layout;
    public static final int LAYOUT_DRIVING_HISTORY = R.layout.form_driving_history;
    public static final int LAYOUT_ENTER_PIN = R.layout.form_enter_pin;
    public static final int LAYOUT_GUEST_DRIVER_MONITOR = R.layout.form_guest_driver_monitor;
    public static final int LAYOUT_GEO_FENCING = R.layout.form_geo_fencing;
    public static final int LAYOUT_TIMER_SETTING = R.layout.form_timer_setting;
    public static final int LAYOUT_GUEST_DRIVER_MONITOR_HISTORY = R.layout.form_guest_driver_monitor_history;
    public static final int LAYOUT_REMOTE_CLIMATE = R.layout.form_remote_climate;
    public static final int LAYOUT_SELECT_VEHICLE = R.layout.form_select_vehicle;
    public static final int LAYOUT_SIM_ACTIVATE_STANDBY = R.layout.form_sim_activate_standby;

    public static final int LAYOUT_SIM_ACTIVATE_ERROR = R.layout.form_sim_activate_error;
    public static final int LAYOUT_ONE_TIME_PASSWORD = R.layout.form_one_time_password;
    public static final int LAYOUT_LICENSE_CONFIRMATION = R.layout.form_license_confirmation;
    public static final int LAYOUT_SERVICE_INFORMATION = R.layout.form_service_information;
    public static final int LAYOUT_ENTER_MEMBER_INFORMATION = R.layout.form_enter_member_information;
    public static final int LAYOUT_START_SETTING = R.layout.form_start_setting;
    public static final int LAYOUT_SERVICE_SETTING = R.layout.form_service_setting;
    public static final int LAYOUT_WELCOME = R.layout.form_welcome;
    public static final int LAYOUT_LICENSE_DETAIL_INFORMATION = R.layout.form_license_detail_information;
    public static final int LAYOUT_REMOVE_VEHICLE = R.layout.form_remove_vehicle;
    private static final int LAYOUT_SETTING = R.layout.form_setting_layout;
    public static final int LAYOUT_SELECT_LANGUAGE = R.layout.form_select_language;
    public static final int LAYOUT_REGULAR_OWNER_AUTHENTICATION = R.layout.form_regular_owner_authentication;
    public static final int LAYOUT_SERVICES_MANAGEMENT = R.layout.form_services_management;
    public static final int LAYOUT_SERVICE_CANCELLATION_CAUTION = R.layout.form_service_cancellation_caution;
    public static final int LAYOUT_SERVICE_CANCELLATION = R.layout.form_service_cancellation;
    public static final int LAYOUT_NOTIFICATION_SETTING = R.layout.form_notification_setting;
    public static final int LAYOUT_CUSTOMER_INFORMATION_LATEST = R.layout.form_customer_information;
    public static final int LAYOUT_ENTER_PASSWORD = R.layout.form_enter_password;
    public static final int LAYOUT_WITHDRAWAL_DESCRIPTION = R.layout.form_withdrawal_description;
    public static final int LAYOUT_WITHDRAWAL_AGREE = R.layout.form_withdrawal_agree;
    public static final int LAYOUT_ADD_USER = R.layout.form_add_user;
    public static final int LAYOUT_AUTHORITY_SETTING = R.layout.form_authority_setting;
    public static final int LAYOUT_TERM_AND_CONDITION_SELECT = R.layout.form_term_and_condition_select;
    public static final int LAYOUT_SERVICE_RENEWAL = R.layout.form_service_renewal;
    public static final int LAYOUT_RENEW_SERVICE = R.layout.form_renew_service;
    public static final int LAYOUT_PASSWORD_REMINDER = R.layout.form_password_reminder;
    public static final int LAYOUT_PASSWORD_RESET = R.layout.form_password_reset;
    public static final int LAYOUT_OCR_STILL_IMAGE = R.layout.form_ocr_still_image;
    public static final int LAYOUT_OCR_CAMERA = R.layout.form_ocr_camera_layout;

    /**
     * Fully qualified class names for which gotoNextForm and backToForm first open the settings
     * menu; entries are matched by exact string equality with the class name in the bundle.
     */
    public static final String[] BEFORE_ACCOUNT_ACTIVITYS = { "th.co.fenrano.smartGBOOK.launcher.activity.EndTrialActivity",
            "th.co.fenrano.smartGBOOK.launcher.activity.LicenseIssueActivity" };

    /**
     * Fills every lookup table once. Order inside a table matters only for repeated keys, where
     * the last put wins, and the app-type branch in the title table decides which update screens
     * get a title.
     */
    private ActivityFactory() {

        // Dial actions map to an empty class name and, below, to a 0 layout; getNextActivity
        // returns the empty string for them, so these actions open no activity through this class.
        mapActivity.put(ACTION_DIAL, "");
        mapActivity.put(ACTION_DIAL_NEED_RESULT, "");
        mapActivity.put(ACTION_LOGIN_SPLASH, ACTIVITY_LOGIN_SPLASH);
        mapActivity.put(ACTION_FIRST_TIME, ACTIVITY_FIRST_TIME);
        // Guide-style actions share GuideActivity, and each gets its own title and layout entry
        // below, which is what the shared activity receives to tell them apart.
        mapActivity.put(ACTION_SMARTGBOOK, ACTIVITY_SMARTGBOOK);
        mapActivity.put(ACTION_ETC, ACTIVITY_ETC);
        // Both login actions open the same activity, and their layouts below are also one id,
        // because LAYOUT_LOGIN aliases LAYOUT_LOGIN_FIRST_TIME.
        mapActivity.put(ACTION_LOGIN_FIRST_TIME, ACTIVITY_LOGIN);
        mapActivity.put(ACTION_LOGIN, ACTIVITY_LOGIN);
        mapActivity.put(ACTION_G_BOOK_TOS, ACTIVITY_TOS);
        mapActivity.put(ACTION_LOGIN_NG, ACTIVITY_APP_UPDATE);
        mapActivity.put(ACTION_PHONE_NO_EDIT, ACTIVITY_PHONE_NO_EDIT);
        mapActivity.put(ACTION_APP_UPDATE, ACTIVITY_APP_UPDATE);
        mapActivity.put(ACTION_APP_UPDATE_FIRST, ACTIVITY_APP_UPDATE);
        mapActivity.put(ACTION_APP_UPDATE_GUIDE, ACTIVITY_APP_UPDATE);
        mapActivity.put(ACTION_HOME, ACTIVITY_HOME);
        mapActivity.put(ACTION_MENU, ACTIVITY_HOME);
        mapActivity.put(ACTION_TOOL, ACTIVITY_TOOL);
        mapActivity.put(ACTION_LINK, ACTIVITY_INFORMATION_DETAIL);
        mapActivity.put(ACTION_FAQ, ACTIVITY_FAQ);
        mapActivity.put(ACTION_FAQ_FOLDING, ACTIVITY_FAQ_DETAIL);
        mapActivity.put(ACTION_INFORMATION, ACTIVITY_INFORMATION);
        mapActivity.put(ACTION_WHATS_NEW, ACTIVITY_INFORMATION_DETAIL);
        mapActivity.put(ACTION_NEWS, ACTIVITY_INFORMATION_DETAIL);
        mapActivity.put(ACTION_TERM_AND_CONDITION, ACTIVITY_TERM_AND_CONDITION);
        mapActivity.put(ACTION_TERM_AND_CONDITION_SIGNUP, ACTIVITY_TERM_AND_CONDITION);
        mapActivity.put(ACTION_TERM_AND_CONDITION_SIGNUP_BY_OLD_ID, ACTIVITY_TERM_AND_CONDITION);
        mapActivity.put(ACTION_TERM_AND_CONDITION_SIGNUP_BY_VIN, ACTIVITY_TERM_AND_CONDITION);
        mapActivity.put(ACTION_TERM_AND_CONDITION_ADD_LICENSE, ACTIVITY_TERM_AND_CONDITION);
        mapActivity.put(ACTION_TERM_AND_CONDITION_OLD_ID, ACTIVITY_TERM_AND_CONDITION);
        mapActivity.put(ACTION_SIGNATURE_TO_SIGN_UP, ACTIVITY_SIGNATURE);
        mapActivity.put(ACTION_SIGNATURE_TO_SIGN_UP_OLD_ID, ACTIVITY_SIGNATURE);
        mapActivity.put(ACTION_SIGNATURE_TO_ADD_LICENSE, ACTIVITY_SIGNATURE);
        mapActivity.put(ACTION_SIGNATURE_FOR_OLD_ID, ACTIVITY_SIGNATURE);
        mapActivity.put(ACTION_SIGNATURE_FOR_UPDATE, ACTIVITY_SIGNATURE);
        mapActivity.put(ACTION_SETTINGS_MENU, ACTIVITY_SETTINGS_MENU);
        mapActivity.put(ACTION_SETTINGS, ACTIVITY_SETTINGS);
        mapActivity.put(ACTION_CUSTOMER, ACTIVITY_CUSTOMER);
        mapActivity.put(ACTION_CUSTOMER_EXPIRE, ACTIVITY_CUSTOMER_EXPIRE);
        mapActivity.put(ACTION_SMART_G_BOOK_CANCELLATION, ACTVITY_SMART_G_BOOK_CANCELLATION);
        mapActivity.put(ACTION_SMART_G_BOOK_CANCELLATION_2, ACTVITY_SMART_G_BOOK_CANCELLATION);
        mapActivity.put(ACTION_MAP_UPDATE_FROM_NAVI, ACTIVITY_DIALOG_ACTIVITY);
        mapActivity.put(ACTION_MAP_UPDATE_GUIDE, ACTIVITY_APP_UPDATE);
        mapActivity.put(ACTION_LOGIN_NOTICE, ACTIVITY_LOGIN_NOTICE);
        // Spot and traffic open the special web activity with the special web layout, whereas any
        // unregistered action opens the common web activity with the common web layout.
        mapActivity.put(ACTION_SPOT, ACTIVITY_SPECIAL_WEB);
        mapActivity.put(ACTION_TRAFFIC, ACTIVITY_SPECIAL_WEB);
        mapActivity.put(ACTION_ECO_TRIP_INFO, ACTIVITY_ECO_TRIP_INFO);
        mapActivity.put(ACTION_ECO_HISTORY, ACTIVITY_ECO_HISTORY);
        mapActivity.put(ACTION_ECO_RANKING, ACTIVITY_ECO_RANKING);
        mapActivity.put(ACTION_ECO_MOCK, ACTIVITY_ECO_MOCK);
        mapActivity.put(ACTION_ECO_HISTORY2, ACTIVITY_ECO_HISTORY2);
        mapActivity.put(ACTION_ECO_CARSELECT, ACTIVITY_ECO_CARSELECT);
        mapActivity.put(ACTION_TCONNECT, ACTIVITY_SMARTGBOOK);
        // The device-removal and user-update variants all open the special web activity; they
        // differ only by form id and, in the title table, by title.
        mapActivity.put(ACTION_IDPW_AUTH_REMOVE_DEVICE, ACTIVITY_SPECIAL_WEB);
        mapActivity.put(ACTION_AUTO_AUTH_REMOVE_DEVICE, ACTIVITY_SPECIAL_WEB);
        mapActivity.put(ACTION_TIMER_AUTH_REMOVE_DEVICE, ACTIVITY_SPECIAL_WEB);
        mapActivity.put(ACTION_BILLING_REMOVE_DEVICE, ACTIVITY_SPECIAL_WEB);
        mapActivity.put(ACTION_SETTINGS_REMOVE_DEVICE, ACTIVITY_SPECIAL_WEB);
        mapActivity.put(ACTION_AUTH_USER_UPDATE, ACTIVITY_SPECIAL_WEB);
        mapActivity.put(ACTION_TIMER_AUTH_USER_UPDATE, ACTIVITY_SPECIAL_WEB);
        mapActivity.put(ACTION_BILLING_USER_UPDATE, ACTIVITY_SPECIAL_WEB);
        mapActivity.put(ACTION_SETTINGS_USER_UPDATE, ACTIVITY_SPECIAL_WEB);
        mapActivity.put(ACTION_SETTINGS_USER_LINK, ACTIVITY_SPECIAL_WEB);
        mapActivity.put(ACTION_SETTINGS_USER_UNLINK, ACTIVITY_SPECIAL_WEB);
        // Cancelling from settings reuses the cancellation activity, and its layout and title
        // below match the two cancellation actions, so the three reach the same screen apart from
        // the form id.
        mapActivity.put(ACTION_SETTINGS_USER_CANCEL, ACTVITY_SMART_G_BOOK_CANCELLATION);
        mapActivity.put(ACTION_SETTINGS_USER_LEAVE, ACTIVITY_LEAVE_MEMBER);
        mapActivity.put(ACTION_SETTINGS_OPTION_PRODUCT, ACTIVITY_OPTION_PRODUCT);
        mapActivity.put(ACTION_SETTINGS_OPTION_PRODUCT_LIST, ACTIVITY_OPTION_PRODUCT_LIST);
        mapActivity.put(ACTION_SETTINGS_OPTION_PRODUCT_DETAIL, ACTIVITY_OPTION_PRODUCT_DETAIL);
        mapActivity.put(ACTION_BILLING_PURCHASE_WITH_PAYPAL, ACTIVITY_SPECIAL_WEB);

        mapActivity.put(ACTION_PRODUCT_GUIDE, ACTIVITY_APP_UPDATE);


        mapActivity.put(ACTION_SETTINGS_NOTIFICATION, ACTIVITY_SETTINGS_NOTIFICATION);
        mapActivity.put(ACTION_NOTIFICATIONS_LIST, ACTIVITY_NOTIFICATIONS_LIST);
        mapActivity.put(ACTION_NOTIFICATIONS_DETAIL, ACTIVITY_NOTIFICATIONS_DETAIL);
        mapActivity.put(ACTION_INBOX_LIST, ACTIVITY_INBOX_LIST);
        mapActivity.put(ACTION_INBOX_LIST_SHORTCUT, ACTIVITY_INBOX_LIST);
        mapActivity.put(ACTION_INBOX_DETAIL, ACTIVITY_INBOX_DETAIL);
        mapActivity.put(ACTION_INBOX_DETAIL_SHORTCUT, ACTIVITY_INBOX_DETAIL);
        mapActivity.put(ACTION_SETTINGS_CONTACT_SUPPORT_INQUIRY, ACTIVITY_CONTACT_SUPPORT_INQUIRY);
        mapActivity.put(ACTION_SETTINGS_MY_DEALER, ACTIVITY_SPECIAL_WEB);
        mapActivity.put(ACTION_PERSONALINFO_EDIT, ACTIVITY_SPECIAL_WEB);
        mapActivity.put(ACTION_PERSONALINFO_ENTRY, ACTIVITY_SPECIAL_WEB);
        mapActivity.put(ACTION_EXPLANATION_APP, ACTIVITY_EXPLANATION_APP);
        mapActivity.put(ACTION_ID_PASS, ACTIVITY_SPECIAL_WEB);
        mapActivity.put(ACTION_ZEED_MEMBER_CHECK, ACTIVITY_ZEED_MEMBER_CHECK);
        mapActivity.put(ACTION_ZEED_ID_LOGIN, ACTIVITY_ZEED_ID_LOGIN);
        mapActivity.put(ACTION_NATIONAL_ID_CONFIRM, ACTIVITY_NATIONAL_ID_CONFIRM);
        mapActivity.put(ACTION_VIN_SELECTION, ACTIVITY_VIN_SELECTION);
        mapActivity.put(ACTION_ZEED_ID_REGISTRATION, ACTIVITY_ZEED_ID_REGISTRATION);
        mapActivity.put(ACTION_ZEED_ID_REGISTRATION_CONFIRM, ACTIVITY_ZEED_ID_REGISTRATION_CONFIRM);
        mapActivity.put(ACTION_WHAT_IS_A_VIN, ACTIVITY_WHAT_IS_A_VIN);
        mapActivity.put(ACTION_ZEED_SELECT_ADD_KIND, ACTIVITY_ZEED_SELECT_ADD_KIND);
        mapActivity.put(ACTION_ROAD_SIDE_ASSIST_CALL_FROM_KWT, ACTIVITY_MUSAADA_CALL);
        mapActivity.put(ACTION_ENTER_LICENSE_CODE, ACTIVITY_ENTER_LICENSE_CODE);
        // Sign-up reuses the license-code entry activity and layout; the two differ in title,
        // TITLE_SIGN_UP against TITLE_LICENSE_INFORMATION.
        mapActivity.put(ACTION_SIGN_UP, ACTIVITY_ENTER_LICENSE_CODE);
        mapActivity.put(ACTION_ENTER_USER_INFO, ACTIVITY_SPECIAL_WEB);
        mapActivity.put(ACTION_ENTER_USER_INFO_BY_VIN, ACTIVITY_SPECIAL_WEB);
        mapActivity.put(ACTION_ENTER_DEVICE_INFO, ACTIVITY_SPECIAL_WEB);
        mapActivity.put(ACTION_ENTER_AUTHERITICATION_CODE, ACTIVITY_SPECIAL_WEB);
        mapActivity.put(ACTION_NOTICE_EXISTING_USER, ACTIVITY_NOTICE_EXISTING_USER);
        mapActivity.put(ACTION_LOGIN_SWITCH, ACTIVITY_LOGIN_SWITCH);
        mapActivity.put(ACTION_END_TRIAL, ACTIVITY_END_TRIAL);
        mapActivity.put(ACTION_CUSTOMER_INFORMATION, ACTIVITY_SPECIAL_WEB);
        mapActivity.put(ACTION_LICENSE_ISSUE, ACTIVITY_LICENSE_ISSUE);
        mapActivity.put(ACTION_LICENSE_LIST, ACTIVITY_LICENSE_LIST);
        mapActivity.put(ACTION_LICENSE_INFORMATION, ACTIVITY_LICENSE_INFORMATION);
        mapActivity.put(ACTION_SETTINGS_LANGUAGE, ACTIVITY_SETTINGS_LANGUAGE);
        mapActivity.put(ACTION_EDIT_MY_DEALER_INFO, ACTIVITY_SPECIAL_WEB);
        mapActivity.put(ACTION_SUBSCRIPTION, ACTIVITY_SUBSCRIPTION);
        mapActivity.put(ACTION_OPEN_SOURCE, ACTIVITY_0PEN_SOURCE);
        mapActivity.put(ACTION_UPDATE_VEHICLE_INFO, ACTIVITY_UPDATE_VEHICLE_INFO);
        mapActivity.put(ACTION_PERMISSION_CONFIRMATION, ACTIVITY_PERMISSION_CONFIRMATION);
        mapActivity.put(ACTION_LINKS, ACTIVITY_LINKS);
        // Like the dial actions, start_links maps to an empty class name and a 0 layout, so
        // getNextActivity yields no class for it.
        mapActivity.put(ACTION_START_LINKS, "");

        mapActivity.put(ACTION_CAR_FINDER, ACTIVITY_CAR_FINDER);

        mapActivity.put(ACTION_REMOTE_CHECK, ACTIVITY_REMOTE_CHECK);

        mapActivity.put(ACTION_SHORTCUT_MENU, ACTIVITY_SHORTCUT_MENU);
        mapActivity.put(ACTION_DRIVING_HISTORY, ACTIVITY_DRIVING_HISTORY);
        mapActivity.put(ACTION_ENTER_PIN_REGISTRATION, ACTIVITY_ENTER_PIN_REGISTRATION);
        mapActivity.put(ACTION_ENTER_PIN_CHANGE, ACTIVITY_ENTER_PIN_CHANGE);
        mapActivity.put(ACTION_ENTER_PIN_CHANGE_PASSWORD, ACTIVITY_ENTER_PIN_CHANGE_PASSWORD);
        mapActivity.put(ACTION_ENTER_PIN_AUTHENTICATION, ACTIVITY_ENTER_PIN_AUTHENTICATION);
        mapActivity.put(ACTION_GUEST_DRIVER_MONITOR, ACTIVITY_GUEST_DRIVER_MONITOR);
        mapActivity.put(ACTION_GEO_FENCING, ACTIVITY_GEO_FENCING);
        mapActivity.put(ACTION_TIMER_SETTING, ACTIVITY_TIMER_SETTING);
        mapActivity.put(ACTION_GUEST_DRIVER_MONITOR_HISTORY, ACTIVITY_GUEST_DRIVER_MONITOR_HISTORY);
        mapActivity.put(ACTION_REMOTE_CLIMATE, ACTIVITY_REMOTE_CLIMATE);
        mapActivity.put(ACTION_SELECT_VEHICLE, ACTIVITY_SELECT_VEHICLE);
        mapActivity.put(ACTION_SIM_ACTIVATE_STANDBY, ACTIVITY_SIM_ACTIVATE_STANDBY);
        mapActivity.put(ACTION_SIM_ACTIVATE_ERROR, ACTIVITY_SIM_ACTIVATE_ERROR);
        mapActivity.put(ACTION_ONE_TIME_PASSWORD, ACTIVITY_ONE_TIME_PASSWORD);
        mapActivity.put(ACTION_LICENSE_CONFIRMATION, ACTIVITY_LICENSE_CONFIRMATION);
        mapActivity.put(ACTION_SERVICE_INFORMATION, ACTIVITY_SERVICE_INFORMATION);
        // The invalid-vehicle variant opens the same service-information activity with the same
        // layout but gets the terms-and-conditions title, so the title is the visible difference.
        mapActivity.put(ACTION_SERVICE_INFORMATION_VEHICLE_INVALID, ACTIVITY_SERVICE_INFORMATION);
        mapActivity.put(ACTION_ENTER_MEMBER_INFORMATION, ACTIVITY_ENTER_MEMBER_INFORMATION);
        mapActivity.put(ACTION_START_SETTING, ACTIVITY_START_SETTING);
        mapActivity.put(ACTION_SERVICE_SETTING, ACTIVITY_SERVICE_SETTING);
        mapActivity.put(ACTION_WELCOME, ACTIVITY_WELCOME);
        mapActivity.put(ACTION_LICENSE_DETAIL_INFORMATION, ACTIVITY_LICENSE_DETAIL_INFORMATION);
        mapActivity.put(ACTION_REMOVE_VEHICLE, ACTIVITY_REMOVE_VEHICLE);
        mapActivity.put(ACTION_SETTING, ACTIVITY_SETTING);
        mapActivity.put(ACTION_SELECT_LANGUAGE, ACTIVITY_SELECT_LANGUAGE);
        mapActivity.put(ACTION_REGULAR_OWNER_AUTHENTICATION, ACTIVITY_REGULAR_OWNER_AUTHENTICATION);
        mapActivity.put(ACTION_SERVICES_MANAGEMENT, ACTIVITY_SERVICES_MANAGEMENT);
        mapActivity.put(ACTION_SERVICE_CANCELLATION_CAUTION, ACTIVITY_SERVICE_CANCELLATION_CAUTION);
        mapActivity.put(ACTION_SERVICE_CANCELLATION, ACTIVITY_SERVICE_CANCELLATION);
        mapActivity.put(ACTION_PUSH_NOTIFICATION, ACTIVITY_PUSH_NOTIFICATION);
        mapActivity.put(ACTION_EMAIL, ACTIVITY_EMAIL);
        mapActivity.put(ACTION_CUSTOMER_INFORMATION_LATEST, ACTIVITY_CUSTOMER_INFORMATION_LATEST);
        mapActivity.put(ACTION_ENTER_PASSWORD, ACTIVITY_ENTER_PASSWORD);
        // Editing customer info reuses the member-information activity and layout; the form id in
        // the bundle is what distinguishes the edit case inside that activity.
        mapActivity.put(ACTION_CUSTOMER_INFO_EDIT, ACTIVITY_ENTER_MEMBER_INFORMATION);
        mapActivity.put(ACTION_WITHDRAWAL_DESCRIPTION, ACTIVITY_WITHDRAWAL_DESCRIPTION);
        mapActivity.put(ACTION_WITHDRAWAL_AGREE, ACTIVITY_WITHDRAWAL_AGREE);
        mapActivity.put(ACTION_ADD_USER, ACTIVITY_ADD_USER);
        mapActivity.put(ACTION_AUTHORITY_SETTING, ACTIVITY_AUTHORITY_SETTING);
        mapActivity.put(ACTION_TERM_AND_CONDITION_SELECT, ACTIVITY_TERM_AND_CONDITION_SELECT);
        mapActivity.put(ACTION_SERVICE_RENEWAL, ACTIVITY_SERVICE_RENEWAL);
        mapActivity.put(ACTION_RENEW_SERVICE, ACTIVITY_RENEW_SERVICE);
        mapActivity.put(ACTION_PASSWORD_REMINDER, ACTIVITY_PASSWORD_REMINDER);
        // The password-reminder one-time password reuses the one-time password activity and layout
        // and takes the reminder title instead.
        mapActivity.put(ACTION_ONE_TIME_PASSWORD_PASSWORD_REMINDER, ACTIVITY_ONE_TIME_PASSWORD);
        mapActivity.put(ACTION_PASSWORD_RESET, ACTIVITY_PASSWORD_RESET);
        mapActivity.put(ACTION_OCR_STILL_IMAGE, ACTIVITY_OCR_STILL_IMAGE);
        mapActivity.put(ACTION_OCR_CAMERA, ACTIVITY_OCR_CAMERA);



        // Titles cover more actions than mapActivity does, for example g-memory and faq-detail;
        // those actions open the common web activity but still get a title here.
        mapTitle.put(ACTION_IDPW_AUTH_REMOVE_DEVICE, TITLE_DEVICE_OUT);
        mapTitle.put(ACTION_AUTO_AUTH_REMOVE_DEVICE, TITLE_DEVICE_OUT);
        mapTitle.put(ACTION_TIMER_AUTH_REMOVE_DEVICE, TITLE_DEVICE_OUT);
        mapTitle.put(ACTION_BILLING_REMOVE_DEVICE, TITLE_DEVICE_OUT);
        mapTitle.put(ACTION_SETTINGS_REMOVE_DEVICE, TITLE_DEVICE_OUT);
        mapTitle.put(ACTION_SMARTGBOOK, TITLE_SMARTGBOOK);
        mapTitle.put(ACTION_ETC, TITLE_ETC);
        mapTitle.put(ACTION_G_BOOK_TOS, TITLE_TOS);
        mapTitle.put(ACTION_PHONE_NO_EDIT, TITLE_PHONE_NO_EDIT);
        mapTitle.put(ACTION_APP_UPDATE, TITLE_APP_UPDATE);
        mapTitle.put(ACTION_APP_UPDATE_FIRST, TITLE_APP_UPDATE);
        mapTitle.put(ACTION_APP_UPDATE_GUIDE, TITLE_APP_UPDATE_GUIDE);
        mapTitle.put(ACTION_LOGIN_NG, TITLE_LOGIN_NG);
        mapTitle.put(ACTION_G_MEMORY_LIST, TITLE_G_MEMORY_LIST);
        mapTitle.put(ACTION_G_MEMORY_LIST_EDIT, TITLE_G_MEMORY_LIST_EDIT);
        mapTitle.put(ACTION_MY_ROUTE_LIST, TITLE_MY_ROUTE_LIST);
        mapTitle.put(ACTION_MY_ROUTE_DETAIL, TITLE_MY_ROUTE_LISTDETAIL);
        mapTitle.put(ACTION_G_MEMORY_DETAIL, TITLE_G_MEMORY_DETAIL);
        mapTitle.put(ACTION_TOOL, TITLE_TOOL);
        mapTitle.put(ACTION_LINK, TITLE_LINK);
        mapTitle.put(ACTION_LINK_DETAIL, TITLE_LINK);
        mapTitle.put(ACTION_FAQ, TITLE_FAQ);
        mapTitle.put(ACTION_FAQ_FOLDING, TITLE_FAQ);
        mapTitle.put(ACTION_FAQ_DETAIL, TITLE_FAQ);
        mapTitle.put(ACTION_HELPNET, TITLE_HELPNET);
        mapTitle.put(ACTION_INFORMATION, TITLE_INFORMATION);
        mapTitle.put(ACTION_WHATS_NEW, TITLE_WHATS_NEW);
        mapTitle.put(ACTION_NEWS, TITLE_NEWS);
        mapTitle.put(ACTION_TERM_AND_CONDITION, TITLE_TERM_AND_CONDITION);
        mapTitle.put(ACTION_TERM_AND_CONDITION_SIGNUP, TITLE_TERM_AND_CONDITION);
        mapTitle.put(ACTION_TERM_AND_CONDITION_SIGNUP_BY_OLD_ID, TITLE_TERM_AND_CONDITION);
        mapTitle.put(ACTION_TERM_AND_CONDITION_SIGNUP_BY_VIN, TITLE_TERM_AND_CONDITION);
        mapTitle.put(ACTION_TERM_AND_CONDITION_ADD_LICENSE, TITLE_TERM_AND_CONDITION);
        mapTitle.put(ACTION_TERM_AND_CONDITION_OLD_ID, TITLE_TERM_AND_CONDITION);
        mapTitle.put(ACTION_SETTINGS_MENU, TITLE_ACCOUNT_MENU);
        mapTitle.put(ACTION_SETTINGS, TITLE_SETTINGS);
        mapTitle.put(ACTION_CUSTOMER, TITLE_CUSTOMER);
        mapTitle.put(ACTION_CUSTOMER_PRIVACY1, TITLE_CUSTOMER_PRIVACY);
        mapTitle.put(ACTION_CUSTOMER_PRIVACY2, TITLE_CUSTOMER_PRIVACY);
        mapTitle.put(ACTION_CUSTOMER_EXPIRE, TITLE_CUSTOMER_EXPIRE);
        mapTitle.put(ACTION_SMART_G_BOOK_CANCELLATION, TITLE_SMART_G_BOOK_CANCELLATION);
        mapTitle.put(ACTION_SMART_G_BOOK_CANCELLATION_2, TITLE_SMART_G_BOOK_CANCELLATION);
        mapTitle.put(ACTION_ROAD_SIDE_ASSIST, TITLE_ROAD_SIDE_ASSIST);
        mapTitle.put(ACTION_MAP_UPDATE_GUIDE, TITLE_MAP_UPDATE_GUIDE);
        mapTitle.put(ACTION_ETC_ENTRY, TITLE_ETC_ENTRY);
        mapTitle.put(ACTION_SMART_G_BOOK_ENTRY, TITLE_GBOOK_ENTRY);
        mapTitle.put(ACTION_ETC_ACTIVATION, TITLE_ETC_ACTIVATION);

        // The G-sensor screen and the navigation call screens borrow the existing helpnet and
        // roadside titles rather than having their own.
        mapTitle.put(ACTION_G_SENSOR, TITLE_HELPNET);
        mapTitle.put(ACTION_HELPNET_CALL_FROM_NAVI_4DA, TITLE_HELPNET);
        mapTitle.put(ACTION_ROAD_SIDE_ASSIST_CALL_FROM_NAVI_4DA, TITLE_ROAD_SIDE_ASSIST);
        mapTitle.put(ACTION_TCONNECT, TITLE_TOS);
        mapTitle.put(ACTION_SELECT_COUNTRY, TITLE_SELECT_COUNTRY);
        mapTitle.put(ACTION_SETTINGS_USER_UPDATE, TITLE_USER_UPDATE);
        mapTitle.put(ACTION_SETTINGS_USER_LINK, TITLE_USER_LINK);
        mapTitle.put(ACTION_SETTINGS_USER_UNLINK, TITLE_USER_UNLINK);
        mapTitle.put(ACTION_SETTINGS_USER_CANCEL, TITLE_SMART_G_BOOK_CANCELLATION);
        mapTitle.put(ACTION_SETTINGS_USER_LEAVE, TITLE_LEAVE_MEMBER);
        mapTitle.put(ACTION_SETTINGS_OPTION_PRODUCT, TITLE_OPTION_PRODUCT);
        mapTitle.put(ACTION_PRODUCT_GUIDE, TITLE_PRODUCT_GUIDE);

        mapTitle.put(ACTION_SETTINGS_NOTIFICATION, TITLE_SETTINGS_NOTIFICATION);
        mapTitle.put(ACTION_NOTIFICATIONS_LIST, TITLE_NEWS);
        mapTitle.put(ACTION_NOTIFICATIONS_DETAIL, TITLE_NOTIFICATIONS_DETAIL);
        mapTitle.put(ACTION_INBOX_LIST, TITLE_INBOX_LIST);
        mapTitle.put(ACTION_INBOX_LIST_SHORTCUT, TITLE_INBOX_LIST);
        mapTitle.put(ACTION_INBOX_DETAIL, TITLE_INBOX_DETAIL);
        mapTitle.put(ACTION_INBOX_DETAIL_SHORTCUT, TITLE_INBOX_DETAIL);
        mapTitle.put(ACTION_SETTINGS_CONTACT_SUPPORT_INQUIRY, TITLE_CONTACT_SUPPORT_INQUIRY);
        mapTitle.put(ACTION_SETTINGS_MY_DEALER, TITLE_SETTINGS_MY_DEALER);
        mapTitle.put(ACTION_PERSONALINFO_EDIT, TITLE_PERSONALINFO_EDIT);
        mapTitle.put(ACTION_PERSONALINFO_ENTRY, TITLE_PERSONALINFO_ENTRY);
        mapTitle.put(ACTION_EXPLANATION_APP, TITLE_EXPLANATION_APP);
        mapTitle.put(ACTION_ID_PASS, TITLE_ID_PASS);
        mapTitle.put(ACTION_SETTINGS_OPTION_PRODUCT_DETAIL, TITLE_OPTION_PRODUCT_DETAIL);

        // With this app type the user-update action gets the user-update title and the VIN and
        // add-kind screens get titles, but the timer and billing update actions get none, so
        // getNextFormTitle returns empty text for them. Otherwise all three update actions share
        // TITLE_AUTH_USER_UPDATE and the VIN and add-kind screens have no title.
        if (AppMain.isAppType("ZEED_TConnect")) {
            mapTitle.put(ACTION_VIN_SELECTION, TITLE_VIN_SELECTION);
            mapTitle.put(ACTION_AUTH_USER_UPDATE, TITLE_USER_UPDATE);
            mapTitle.put(ACTION_ZEED_SELECT_ADD_KIND, TITLE_ZEED_SELECT_ADD_KIND);
        } else {
            mapTitle.put(ACTION_AUTH_USER_UPDATE, TITLE_AUTH_USER_UPDATE);
            mapTitle.put(ACTION_TIMER_AUTH_USER_UPDATE, TITLE_AUTH_USER_UPDATE);
            mapTitle.put(ACTION_BILLING_USER_UPDATE, TITLE_AUTH_USER_UPDATE);
        }

        // The sign-up steps that run in the special web activity share the sign-up title, except
        // device info, which has its own.
        mapTitle.put(ACTION_SIGN_UP, TITLE_SIGN_UP);
        mapTitle.put(ACTION_ENTER_USER_INFO, TITLE_SIGN_UP);
        mapTitle.put(ACTION_ENTER_USER_INFO_BY_VIN, TITLE_SIGN_UP);
        mapTitle.put(ACTION_ENTER_DEVICE_INFO, TITLE_ENTER_DVICE_INFO);
        mapTitle.put(ACTION_ENTER_AUTHERITICATION_CODE, TITLE_SIGN_UP);
        mapTitle.put(ACTION_NOTICE_EXISTING_USER, TITLE_NOTICE_EXISTING_USER);
        mapTitle.put(ACTION_LOGIN_SWITCH, TITLE_LOGIN_SWITCH);
        mapTitle.put(ACTION_END_TRIAL, TITLE_END_TRIAL);
        mapTitle.put(ACTION_CUSTOMER_INFORMATION, TITLE_CUSTOMER_INFORMATION);
        mapTitle.put(ACTION_LICENSE_ISSUE, TITLE_LICENSE_ISSUE);
        // License list, license-code entry, option-product list and license information share one
        // title, so they read as one section to the user.
        mapTitle.put(ACTION_LICENSE_LIST, TITLE_LICENSE_INFORMATION);
        mapTitle.put(ACTION_ENTER_LICENSE_CODE, TITLE_LICENSE_INFORMATION);
        mapTitle.put(ACTION_SETTINGS_OPTION_PRODUCT_LIST, TITLE_LICENSE_INFORMATION);
        mapTitle.put(ACTION_LICENSE_INFORMATION, TITLE_LICENSE_INFORMATION);
        mapTitle.put(ACTION_SETTINGS_LANGUAGE, TITLE_SETTINGS_LANGUAGE);
        mapTitle.put(ACTION_EDIT_MY_DEALER_INFO, TITLE_EDIT_MY_DEALER_INFO);
        mapTitle.put(ACTION_SETTINGS_PRIVACY_POLICY, TITLE_SETTINGS_PRIVACY_POLICY);
        mapTitle.put(ACTION_INBOX_HTML_DETAIL, TITLE_INBOX_DETAIL);
        mapTitle.put(ACTION_LINKS, TITLE_LINKS);
        mapTitle.put(ACTION_OPEN_SOURCE, TITLE_OPEN_SOURCE);
        mapTitle.put(ACTION_UPDATE_VEHICLE_INFO, TITLE_UPDATE_VEHICLE_INFO);
        mapTitle.put(ACTION_CAR_FINDER, TITLE_CAR_FINDER);

        mapTitle.put(ACTION_REMOTE_CHECK, TITLE_REMOTE_CHECK);

        mapTitle.put(ACTION_SHORTCUT_MENU, TITLE_SHORTCUT_MENU);
        mapTitle.put(ACTION_DRIVING_HISTORY, TITLE_DRIVING_HISTORY);
        mapTitle.put(ACTION_ENTER_PIN_REGISTRATION, TITLE_ENTER_PIN_REGISTRATION);
        mapTitle.put(ACTION_ENTER_PIN_CHANGE, TITLE_ENTER_PIN_CHANGE);
        mapTitle.put(ACTION_ENTER_PIN_CHANGE_PASSWORD, TITLE_ENTER_PIN_CHANGE_PASSWORD);
        mapTitle.put(ACTION_ENTER_PIN_AUTHENTICATION, TITLE_ENTER_PIN_AUTHENTICATION);
        mapTitle.put(ACTION_GUEST_DRIVER_MONITOR, TITLE_GUEST_DRIVER_MONITOR);
        mapTitle.put(ACTION_GEO_FENCING, TITLE_GEO_FENCING);
        mapTitle.put(ACTION_TIMER_SETTING, TITLE_GUEST_DRIVER_MONITOR);
        mapTitle.put(ACTION_GUEST_DRIVER_MONITOR_HISTORY, TITLE_GUEST_DRIVER_MONITOR);
        mapTitle.put(ACTION_REMOTE_CLIMATE, TITLE_REMOTE_CLIMATE);
        mapTitle.put(ACTION_SELECT_VEHICLE, TITLE_SELECT_VEHICLE);
        mapTitle.put(ACTION_SIM_ACTIVATE_STANDBY, TITLE_SIM_ACTIVATE_STANDBY);
        mapTitle.put(ACTION_SIM_ACTIVATE_ERROR, TITLE_SIM_ACTIVATE_ERROR);
        mapTitle.put(ACTION_ONE_TIME_PASSWORD, TITLE_ONE_TIME_PASSWORD);
        mapTitle.put(ACTION_LICENSE_CONFIRMATION, TITLE_VEHICLE_INFORMATION);
        mapTitle.put(ACTION_SERVICE_INFORMATION, TITLE_SERVICE_INFORMATION);
        mapTitle.put(ACTION_SERVICE_INFORMATION_VEHICLE_INVALID, TITLE_SERVICE_INFORMATION_VEHICLE_INVALID);
        mapTitle.put(ACTION_ENTER_MEMBER_INFORMATION, TITLE_ENTER_MEMBER_INFORMATION);
        mapTitle.put(ACTION_START_SETTING, TITLE_START_SETTING);
        mapTitle.put(ACTION_SERVICE_SETTING, TITLE_SERVICE_SETTING);
        mapTitle.put(ACTION_WELCOME, TITLE_WELCOME);
        mapTitle.put(ACTION_LICENSE_DETAIL_INFORMATION, TITLE_LICENSE_DETAIL_INFORMATION);
        mapTitle.put(ACTION_REMOVE_VEHICLE, TITLE_REMOVE_VEHICLE);
        mapTitle.put(ACTION_SETTING, TITLE_SETTING);
        mapTitle.put(ACTION_SELECT_LANGUAGE, TITLE_SELECT_LANGUAGE);
        mapTitle.put(ACTION_FAQ_WEBVIEW, TITLE_FAQ_WEBVIEW);
        mapTitle.put(ACTION_REGULAR_OWNER_AUTHENTICATION, TITLE_REGULAR_OWNER_AUTHENTICATION);
        mapTitle.put(ACTION_SERVICES_MANAGEMENT, TITLE_SERVICES_MANAGEMENT);
        mapTitle.put(ACTION_SERVICE_CANCELLATION_CAUTION, TITLE_SERVICE_CANCELLATION_CAUTION);
        mapTitle.put(ACTION_SERVICE_CANCELLATION, TITLE_SERVICE_CANCELLATION);
        mapTitle.put(ACTION_PUSH_NOTIFICATION, TITLE_PUSH_NOTIFICATION);
        mapTitle.put(ACTION_EMAIL, TITLE_EMAIL);
        mapTitle.put(ACTION_CUSTOMER_INFORMATION_LATEST, TITLE_CUSTOMER_INFORMATION_LATEST);
        mapTitle.put(ACTION_ENTER_PASSWORD, TITLE_CUSTOMER_INFO_EDIT);
        mapTitle.put(ACTION_CUSTOMER_INFO_EDIT, TITLE_CUSTOMER_INFO_EDIT);
        mapTitle.put(ACTION_WITHDRAWAL_DESCRIPTION, TITLE_WITHDRAWAL);
        mapTitle.put(ACTION_WITHDRAWAL_AGREE, TITLE_WITHDRAWAL_COMPLETE);
        mapTitle.put(ACTION_ADD_USER, TITLE_ADD_USER);
        mapTitle.put(ACTION_AUTHORITY_SETTING, TITLE_AUTHORITY_SETTING);
        mapTitle.put(ACTION_TERM_AND_CONDITION_SELECT, TITLE_TERM_AND_CONDITION);
        mapTitle.put(ACTION_SERVICE_RENEWAL, TITLE_SERVICE_RENEWAL);
        mapTitle.put(ACTION_RENEW_SERVICE, TITLE_RENEW_SERVICE);
        mapTitle.put(ACTION_PASSWORD_REMINDER, TITLE_PASSWORD_REMAINDER);
        mapTitle.put(ACTION_ONE_TIME_PASSWORD_PASSWORD_REMINDER, TITLE_PASSWORD_REMAINDER);
        mapTitle.put(ACTION_PASSWORD_RESET, TITLE_PASSWORD_REMAINDER);
        mapTitle.put(ACTION_OCR_STILL_IMAGE, TITLE_OCR_STILL_IMAGE);
        mapTitle.put(ACTION_OCR_CAMERA, TITLE_OCR_STILL_IMAGE);



        // Layout ids, with 0 for actions that open no layout of their own; getResourceID returns
        // that 0 as is, while an unregistered action gets LAYOUT_COMMON_WEB.
        mapLayout.put(ACTION_DIAL, 0);
        mapLayout.put(ACTION_DIAL_NEED_RESULT, 0);
        mapLayout.put(ACTION_LOGIN_SPLASH, LAYOUT_LOGIN_SPLASH);
        mapLayout.put(ACTION_FIRST_TIME, LAYOUT_FIRST_TIME);
        mapLayout.put(ACTION_SMARTGBOOK, LAYOUT_SMARTGBOOK);
        mapLayout.put(ACTION_ETC, LAYOUT_ETC);
        mapLayout.put(ACTION_LOGIN_FIRST_TIME, LAYOUT_LOGIN_FIRST_TIME);
        mapLayout.put(ACTION_LOGIN, LAYOUT_LOGIN);
        mapLayout.put(ACTION_G_BOOK_TOS, LAYOUT_TOS);
        // login-ng, app-update-guide and map-update-guide use the item detail layout inside
        // GuideActivity, while app-update and app-update-first use the app update layout.
        mapLayout.put(ACTION_LOGIN_NG, LAYOUT_ITEM_DETAIL);
        mapLayout.put(ACTION_PHONE_NO_EDIT, LAYOUT_PHONE_NO_EDIT);
        mapLayout.put(ACTION_APP_UPDATE, LAYOUT_APP_UPDATE);
        mapLayout.put(ACTION_APP_UPDATE_FIRST, LAYOUT_APP_UPDATE);
        mapLayout.put(ACTION_APP_UPDATE_GUIDE, LAYOUT_ITEM_DETAIL);
        mapLayout.put(ACTION_HOME, LAYOUT_HOME);
        mapLayout.put(ACTION_MENU, LAYOUT_HOME);
        mapLayout.put(ACTION_G_MEMORY_DETAIL, LAYOUT_DETAIL);
        // reg-memory has a 0 layout but no activity entry, so getNextActivity sends it to the
        // common web activity while getResourceID reports 0 for it.
        mapLayout.put(ACTION_REGISTER_G_MEMORY, 0);
        mapLayout.put(ACTION_MY_ROUTE_DETAIL, LAYOUT_OPS_RECEIVES_DEST_EDIT);
        mapLayout.put(ACTION_TOOL, LAYOUT_LIST);
        mapLayout.put(ACTION_LINK, LAYOUT_LIST_NO_BORDER);
        mapLayout.put(ACTION_FAQ, LAYOUT_FAQ);
        mapLayout.put(ACTION_FAQ_FOLDING, LAYOUT_FAQ_DETAIL);
        // helpnet has a layout and a title but no activity entry, so it opens the common web
        // activity with LAYOUT_HELPNET instead of the common web layout.
        mapLayout.put(ACTION_HELPNET, LAYOUT_HELPNET);
        mapLayout.put(ACTION_INFORMATION, LAYOUT_LIST);
        mapLayout.put(ACTION_WHATS_NEW, LAYOUT_LIST_NO_BORDER);
        mapLayout.put(ACTION_NEWS, LAYOUT_LIST_NO_BORDER);
        mapLayout.put(ACTION_TERM_AND_CONDITION, LAYOUT_TERM_AND_CONDITION);
        mapLayout.put(ACTION_TERM_AND_CONDITION_SIGNUP, LAYOUT_TERM_AND_CONDITION);
        mapLayout.put(ACTION_TERM_AND_CONDITION_SIGNUP_BY_OLD_ID, LAYOUT_TERM_AND_CONDITION);
        mapLayout.put(ACTION_TERM_AND_CONDITION_SIGNUP_BY_VIN, LAYOUT_TERM_AND_CONDITION);
        mapLayout.put(ACTION_TERM_AND_CONDITION_ADD_LICENSE, LAYOUT_TERM_AND_CONDITION);
        mapLayout.put(ACTION_TERM_AND_CONDITION_OLD_ID, LAYOUT_TERM_AND_CONDITION);
        mapLayout.put(ACTION_SIGNATURE_TO_SIGN_UP, LAYOUT_SIGNATURE);
        mapLayout.put(ACTION_SIGNATURE_TO_SIGN_UP_OLD_ID, LAYOUT_SIGNATURE);
        mapLayout.put(ACTION_SIGNATURE_TO_ADD_LICENSE, LAYOUT_SIGNATURE);
        mapLayout.put(ACTION_SIGNATURE_FOR_OLD_ID, LAYOUT_SIGNATURE);
        mapLayout.put(ACTION_SIGNATURE_FOR_UPDATE, LAYOUT_SIGNATURE);
        mapLayout.put(ACTION_SETTINGS_MENU, LAYOUT_LIST);
        mapLayout.put(ACTION_LOGIN_CHECK, LAYOUT_LOGIN_CHECK);
        mapLayout.put(ACTION_SETTINGS, LAYOUT_SETTINGS);
        mapLayout.put(ACTION_CUSTOMER, LAYOUT_LIST);
        mapLayout.put(ACTION_CUSTOMER_EXPIRE, LAYOUT_CUSTOMER_EXPIRE);
        mapLayout.put(ACTION_SMART_G_BOOK_CANCELLATION, LAYOUT_CANCELLATION);
        mapLayout.put(ACTION_SMART_G_BOOK_CANCELLATION_2, LAYOUT_CANCELLATION);
        mapLayout.put(ACTION_ROAD_SIDE_ASSIST, LAYOUT_ROAD_SIDE_ASSIST);
        // Of these three navigation actions only map-update-from-navi has an activity entry
        // (DialogActivity); the helpnet and roadside call actions open the common web activity
        // with this dialog layout.
        mapLayout.put(ACTION_HELPNET_CALL_FROM_NAVI, LAYOUT_DIALOG_ACTIVITY);
        mapLayout.put(ACTION_ROAD_SIDE_ASSIST_CALL_FROM_NAVI, LAYOUT_DIALOG_ACTIVITY);
        mapLayout.put(ACTION_MAP_UPDATE_FROM_NAVI, LAYOUT_DIALOG_ACTIVITY);
        mapLayout.put(ACTION_MAP_UPDATE_GUIDE, LAYOUT_ITEM_DETAIL);
        mapLayout.put(ACTION_LOGIN_NOTICE, LAYOUT_LOGIN_NOTICE);
        mapLayout.put(ACTION_SPOT, LAYOUT_SPECIAL_WEB);
        mapLayout.put(ACTION_TRAFFIC, LAYOUT_SPECIAL_WEB);
        mapLayout.put(ACTION_G_SENSOR, LAYOUT_G_SENSOR);
        mapLayout.put(ACTION_HELPNET_CALL_FROM_NAVI_4DA, LAYOUT_DIALOG_ACTIVITY);
        mapLayout.put(ACTION_ROAD_SIDE_ASSIST_CALL_FROM_NAVI_4DA, LAYOUT_DIALOG_ACTIVITY);

        mapLayout.put(ACTION_TCONNECT, LAYOUT_TCONNECT);
        mapLayout.put(ACTION_SELECT_COUNTRY, LAYOUT_SELECT_COUNTRY);
        mapLayout.put(ACTION_IDPW_AUTH_REMOVE_DEVICE, LAYOUT_SPECIAL_WEB);
        mapLayout.put(ACTION_AUTO_AUTH_REMOVE_DEVICE, LAYOUT_SPECIAL_WEB);
        mapLayout.put(ACTION_TIMER_AUTH_REMOVE_DEVICE, LAYOUT_SPECIAL_WEB);
        mapLayout.put(ACTION_BILLING_REMOVE_DEVICE, LAYOUT_SPECIAL_WEB);
        mapLayout.put(ACTION_SETTINGS_REMOVE_DEVICE, LAYOUT_SPECIAL_WEB);
        mapLayout.put(ACTION_AUTH_USER_UPDATE, LAYOUT_SPECIAL_WEB);
        mapLayout.put(ACTION_TIMER_AUTH_USER_UPDATE, LAYOUT_SPECIAL_WEB);
        mapLayout.put(ACTION_BILLING_USER_UPDATE, LAYOUT_SPECIAL_WEB);
        mapLayout.put(ACTION_SETTINGS_MEMBER_UPGRADE, LAYOUT_MEMBER_UPGRADE);
        mapLayout.put(ACTION_SETTINGS_USER_UPDATE, LAYOUT_SPECIAL_WEB);
        mapLayout.put(ACTION_SETTINGS_USER_LINK, LAYOUT_SPECIAL_WEB);
        mapLayout.put(ACTION_SETTINGS_USER_UNLINK, LAYOUT_SPECIAL_WEB);
        mapLayout.put(ACTION_SETTINGS_USER_CANCEL, LAYOUT_CANCELLATION);
        mapLayout.put(ACTION_SETTINGS_USER_LEAVE, LAYOUT_LEAVE_MEMBER);
        mapLayout.put(ACTION_SETTINGS_OPTION_PRODUCT, LAYOUT_PRODUCT);
        mapLayout.put(ACTION_SETTINGS_OPTION_PRODUCT_LIST, LAYOUT_PRODUCT_LIST);
        mapLayout.put(ACTION_SETTINGS_OPTION_PRODUCT_DETAIL, LAYOUT_PRODUCT_DETAIL);
        mapLayout.put(ACTION_PRODUCT_GUIDE, LAYOUT_PRODUCT_GUIDE);
        mapLayout.put(ACTION_BILLING_PURCHASE_WITH_PAYPAL, LAYOUT_SPECIAL_WEB);
        mapLayout.put(ACTION_SETTINGS_NOTIFICATION, LAYOUT_SETTINGS_NOTIFICATION);
        mapLayout.put(ACTION_NOTIFICATIONS_LIST, LAYOUT_BASE_LIST);
        mapLayout.put(ACTION_NOTIFICATIONS_DETAIL, LAYOUT_NOTIFICATIONS_DETAIL);
        mapLayout.put(ACTION_INBOX_LIST, LAYOUT_INBOX_LIST);
        mapLayout.put(ACTION_INBOX_LIST_SHORTCUT, LAYOUT_INBOX_LIST);
        mapLayout.put(ACTION_INBOX_DETAIL, LAYOUT_INBOX_DETAIL);
        mapLayout.put(ACTION_INBOX_DETAIL_SHORTCUT, LAYOUT_INBOX_DETAIL);
        mapLayout.put(ACTION_SETTINGS_CONTACT_SUPPORT_INQUIRY, LAYOUT_CONTACT_SUPPORT_INQUIRY);
        mapLayout.put(ACTION_SETTINGS_MY_DEALER, LAYOUT_SPECIAL_WEB);
        mapLayout.put(ACTION_PERSONALINFO_EDIT, LAYOUT_SPECIAL_WEB);
        mapLayout.put(ACTION_PERSONALINFO_ENTRY, LAYOUT_SPECIAL_WEB);
        mapLayout.put(ACTION_EXPLANATION_APP, LAYOUT_EXPLANATION_APP);
        mapLayout.put(ACTION_ID_PASS, LAYOUT_SPECIAL_WEB);

        mapLayout.put(ACTION_ZEED_MEMBER_CHECK, LAYOUT_ZEED_MEMBER_CHECK);
        mapLayout.put(ACTION_ZEED_ID_LOGIN, LAYOUT_ZEED_ID_LOGIN);
        mapLayout.put(ACTION_NATIONAL_ID_CONFIRM, LAYOUT_NATIONAL_ID_CONFIRM);
        mapLayout.put(ACTION_VIN_SELECTION, LAYOUT_VIN_SELECTION);
        mapLayout.put(ACTION_ZEED_ID_REGISTRATION, LAYOUT_ZEED_ID_REGISTRATION);
        mapLayout.put(ACTION_ZEED_ID_REGISTRATION_CONFIRM, LAYOUT_ZEED_ID_REGISTRATION_CONFIRM);
        mapLayout.put(ACTION_WHAT_IS_A_VIN, LAYOUT_WHAT_IS_A_VIN);
        mapLayout.put(ACTION_ROAD_SIDE_ASSIST_CALL_FROM_KWT, LAYOUT_DIALOG_ACTIVITY);
        mapLayout.put(ACTION_ZEED_SELECT_ADD_KIND, LAYOUT_ZEED_SELECT_ADD_KIND);
        mapLayout.put(ACTION_ENTER_LICENSE_CODE, LAYOUT_ENTER_LICENSE_CODE);
        mapLayout.put(ACTION_SIGN_UP, LAYOUT_ENTER_LICENSE_CODE);
        mapLayout.put(ACTION_ENTER_USER_INFO, LAYOUT_SPECIAL_WEB);
        mapLayout.put(ACTION_ENTER_USER_INFO_BY_VIN, LAYOUT_SPECIAL_WEB);
        mapLayout.put(ACTION_ENTER_DEVICE_INFO, LAYOUT_SPECIAL_WEB);
        mapLayout.put(ACTION_ENTER_AUTHERITICATION_CODE, LAYOUT_SPECIAL_WEB);
        mapLayout.put(ACTION_NOTICE_EXISTING_USER, LAYOUT_NOTICE_EXISTING_USER);
        mapLayout.put(ACTION_LOGIN_SWITCH, LAYOUT_LOGIN_SWITCH);
        mapLayout.put(ACTION_END_TRIAL, LAYOUT_END_TRIAL);
        mapLayout.put(ACTION_CUSTOMER_INFORMATION, LAYOUT_SPECIAL_WEB);
        mapLayout.put(ACTION_LICENSE_ISSUE, LAYOUT_LICENSE_ISSUE);
        mapLayout.put(ACTION_LICENSE_LIST, LAYOUT_LICENSE_LIST);
        mapLayout.put(ACTION_LICENSE_INFORMATION, LAYOUT_LICENSE_INFORMATION);
        mapLayout.put(ACTION_SETTINGS_LANGUAGE, LAYOUT_SETTINGS_LANGUAGE);
        mapLayout.put(ACTION_EDIT_MY_DEALER_INFO, LAYOUT_SPECIAL_WEB);
        mapLayout.put(ACTION_SUBSCRIPTION, LAYOUT_SUBSCRIPTION);
        mapLayout.put(ACTION_OPEN_SOURCE, LAYOUT_OPEN_SOURCE);
        mapLayout.put(ACTION_UPDATE_VEHICLE_INFO, LAYOUT_UPDATE_VEHICLE_INFO);
        mapLayout.put(ACTION_PERMISSION_CONFIRMATION, LAYOUT_PERMISSION_CONFIRMATION);
        mapLayout.put(ACTION_LINKS, LAYOUT_LINKS);
        mapLayout.put(ACTION_START_LINKS, 0);

        mapLayout.put(ACTION_CAR_FINDER, LAYOUT_CAR_FINDER);

        mapLayout.put(ACTION_REMOTE_CHECK, LAYOUT_REMOTE_CHECK);

        mapLayout.put(ACTION_SHORTCUT_MENU, LAYOUT_SHORTCUT_MENU);
        mapLayout.put(ACTION_DRIVING_HISTORY, LAYOUT_DRIVING_HISTORY);
        mapLayout.put(ACTION_ENTER_PIN_REGISTRATION, LAYOUT_ENTER_PIN);
        mapLayout.put(ACTION_ENTER_PIN_CHANGE, LAYOUT_ENTER_PIN);
        // Changing the PIN by password uses the password layout, unlike the other PIN actions that
        // share LAYOUT_ENTER_PIN.
        mapLayout.put(ACTION_ENTER_PIN_CHANGE_PASSWORD, LAYOUT_ENTER_PASSWORD);
        mapLayout.put(ACTION_ENTER_PIN_AUTHENTICATION, LAYOUT_ENTER_PIN);
        mapLayout.put(ACTION_GUEST_DRIVER_MONITOR, LAYOUT_GUEST_DRIVER_MONITOR);
        mapLayout.put(ACTION_GEO_FENCING, LAYOUT_GEO_FENCING);
        mapLayout.put(ACTION_TIMER_SETTING, LAYOUT_TIMER_SETTING);
        mapLayout.put(ACTION_GUEST_DRIVER_MONITOR_HISTORY, LAYOUT_GUEST_DRIVER_MONITOR_HISTORY);
        mapLayout.put(ACTION_REMOTE_CLIMATE, LAYOUT_REMOTE_CLIMATE);
        mapLayout.put(ACTION_SELECT_VEHICLE, LAYOUT_SELECT_VEHICLE);
        mapLayout.put(ACTION_SIM_ACTIVATE_STANDBY,LAYOUT_SIM_ACTIVATE_STANDBY);
        mapLayout.put(ACTION_SIM_ACTIVATE_ERROR,LAYOUT_SIM_ACTIVATE_ERROR);
        mapLayout.put(ACTION_ONE_TIME_PASSWORD, LAYOUT_ONE_TIME_PASSWORD);
        mapLayout.put(ACTION_LICENSE_CONFIRMATION, LAYOUT_LICENSE_CONFIRMATION);
        mapLayout.put(ACTION_SERVICE_INFORMATION, LAYOUT_SERVICE_INFORMATION);
        mapLayout.put(ACTION_SERVICE_INFORMATION_VEHICLE_INVALID, LAYOUT_SERVICE_INFORMATION);
        mapLayout.put(ACTION_ENTER_MEMBER_INFORMATION, LAYOUT_ENTER_MEMBER_INFORMATION);
        mapLayout.put(ACTION_START_SETTING, LAYOUT_START_SETTING);
        mapLayout.put(ACTION_SERVICE_SETTING, LAYOUT_SERVICE_SETTING);
        mapLayout.put(ACTION_WELCOME, LAYOUT_WELCOME);
        mapLayout.put(ACTION_LICENSE_DETAIL_INFORMATION, LAYOUT_LICENSE_DETAIL_INFORMATION);
        mapLayout.put(ACTION_REMOVE_VEHICLE, LAYOUT_REMOVE_VEHICLE);
        mapLayout.put(ACTION_SETTING, LAYOUT_SETTING);
        mapLayout.put(ACTION_SELECT_LANGUAGE, LAYOUT_SELECT_LANGUAGE);
        mapLayout.put(ACTION_REGULAR_OWNER_AUTHENTICATION, LAYOUT_REGULAR_OWNER_AUTHENTICATION);
        mapLayout.put(ACTION_SERVICES_MANAGEMENT, LAYOUT_SERVICES_MANAGEMENT);
        mapLayout.put(ACTION_SERVICE_CANCELLATION_CAUTION, LAYOUT_SERVICE_CANCELLATION_CAUTION);
        mapLayout.put(ACTION_SERVICE_CANCELLATION, LAYOUT_SERVICE_CANCELLATION);
        // Push notification and email settings open different activities on one shared layout.
        mapLayout.put(ACTION_PUSH_NOTIFICATION, LAYOUT_NOTIFICATION_SETTING);
        mapLayout.put(ACTION_EMAIL, LAYOUT_NOTIFICATION_SETTING);
        mapLayout.put(ACTION_CUSTOMER_INFORMATION_LATEST, LAYOUT_CUSTOMER_INFORMATION_LATEST);
        mapLayout.put(ACTION_ENTER_PASSWORD, LAYOUT_ENTER_PASSWORD);
        mapLayout.put(ACTION_CUSTOMER_INFO_EDIT, LAYOUT_ENTER_MEMBER_INFORMATION);
        mapLayout.put(ACTION_WITHDRAWAL_DESCRIPTION, LAYOUT_WITHDRAWAL_DESCRIPTION);
        mapLayout.put(ACTION_WITHDRAWAL_AGREE, LAYOUT_WITHDRAWAL_AGREE);
        mapLayout.put(ACTION_ADD_USER, LAYOUT_ADD_USER);
        mapLayout.put(ACTION_AUTHORITY_SETTING, LAYOUT_AUTHORITY_SETTING);
        mapLayout.put(ACTION_TERM_AND_CONDITION_SELECT, LAYOUT_TERM_AND_CONDITION_SELECT);
        mapLayout.put(ACTION_SERVICE_RENEWAL, LAYOUT_SERVICE_RENEWAL);
        mapLayout.put(ACTION_RENEW_SERVICE, LAYOUT_RENEW_SERVICE);
        mapLayout.put(ACTION_PASSWORD_REMINDER, LAYOUT_PASSWORD_REMINDER);
        mapLayout.put(ACTION_ONE_TIME_PASSWORD_PASSWORD_REMINDER, LAYOUT_ONE_TIME_PASSWORD);
        mapLayout.put(ACTION_PASSWORD_RESET, LAYOUT_PASSWORD_RESET);
        mapLayout.put(ACTION_OCR_STILL_IMAGE, LAYOUT_OCR_STILL_IMAGE);
        mapLayout.put(ACTION_OCR_CAMERA, LAYOUT_OCR_CAMERA);

        // Only these actions have a tab. Of the tab types used here only SETTINGS changes a button
        // in setTabMenuSelected, and NAVI has no entry in this table.
        mapTab.put(ACTION_HELPNET, TabType.HELPNET);
        mapTab.put(ACTION_SETTINGS_MENU, TabType.SETTINGS);
        mapTab.put(ACTION_G_MEMORY_LIST, TabType.G_MEMORY);
        mapTab.put(ACTION_G_MEMORY_LIST_EDIT, TabType.G_MEMORY);
        mapTab.put(ACTION_G_MEMORY_DETAIL, TabType.G_MEMORY);
        mapTab.put(ACTION_SPOT, TabType.SPOT);

        // Builds a per-package broadcast action name; for a package com.example.app it becomes
        // com.example.app.ACTION_G_SENSOR_RECEIVED. It needs AppMain.getApp() to be ready when
        // getInstance first runs.
        ACTION_G_SENSOR_RECEIVED = AppMain.getApp().getPackageName() + ".ACTION_G_SENSOR_RECEIVED";

        // An action not listed here is reported as not portrait by isPortraitAction, so a new
        // portrait screen has to be added to this list.
        portraitActionList = new ArrayList<>();
        portraitActionList.add(ACTION_LOGIN_SPLASH);
        portraitActionList.add(ACTION_LOGIN);
        portraitActionList.add(ACTION_HOME);
        portraitActionList.add(ACTION_MENU);
        portraitActionList.add(ACTION_SETTINGS_MENU);
        portraitActionList.add(ACTION_SETTINGS_OPTION_PRODUCT_LIST);
        portraitActionList.add(ACTION_ENTER_LICENSE_CODE);
        portraitActionList.add(ACTION_SIGN_UP);
        portraitActionList.add(ACTION_NOTICE_EXISTING_USER);
        portraitActionList.add(ACTION_LOGIN_SWITCH);
        portraitActionList.add(ACTION_END_TRIAL);
        portraitActionList.add(ACTION_LICENSE_ISSUE);
        portraitActionList.add(ACTION_LICENSE_LIST);
        portraitActionList.add(ACTION_LICENSE_INFORMATION);
        portraitActionList.add(ACTION_SETTINGS_LANGUAGE);
        portraitActionList.add(ACTION_ZEED_SELECT_ADD_KIND);
        portraitActionList.add(ACTION_NATIONAL_ID_CONFIRM);
        portraitActionList.add(ACTION_VIN_SELECTION);
        portraitActionList.add(ACTION_WHAT_IS_A_VIN);
        portraitActionList.add(ACTIVITY_ZEED_SELECT_ADD_KIND);
        portraitActionList.add(ACTION_PERMISSION_CONFIRMATION);
        portraitActionList.add(ACTION_CAR_FINDER);
        portraitActionList.add(ACTION_REMOTE_CHECK);
        portraitActionList.add(ACTION_SHORTCUT_MENU);
        portraitActionList.add(ACTION_DRIVING_HISTORY);
        portraitActionList.add(ACTION_ENTER_PIN_REGISTRATION);
        portraitActionList.add(ACTION_ENTER_PIN_CHANGE);
        portraitActionList.add(ACTION_ENTER_PIN_CHANGE_PASSWORD);
        portraitActionList.add(ACTION_ENTER_PIN_AUTHENTICATION);
        portraitActionList.add(ACTION_GUEST_DRIVER_MONITOR);
        portraitActionList.add(ACTION_GEO_FENCING);
        portraitActionList.add(ACTION_TIMER_SETTING);
        portraitActionList.add(ACTION_GUEST_DRIVER_MONITOR_HISTORY);
        portraitActionList.add(ACTION_REMOTE_CLIMATE);
        portraitActionList.add(ACTION_SELECT_VEHICLE);
        portraitActionList.add(ACTION_SIM_ACTIVATE_STANDBY);
        portraitActionList.add(ACTION_SIM_ACTIVATE_ERROR);
        portraitActionList.add(ACTION_ONE_TIME_PASSWORD);
        portraitActionList.add(ACTION_LICENSE_CONFIRMATION);
        portraitActionList.add(ACTION_SERVICE_INFORMATION);
        portraitActionList.add(ACTION_SERVICE_INFORMATION_VEHICLE_INVALID);
        portraitActionList.add(ACTION_ENTER_MEMBER_INFORMATION);
        portraitActionList.add(ACTION_START_SETTING);
        portraitActionList.add(ACTION_SERVICE_SETTING);
        portraitActionList.add(ACTION_WELCOME);
        portraitActionList.add(ACTION_LICENSE_DETAIL_INFORMATION);
        portraitActionList.add(ACTION_REMOVE_VEHICLE);
        portraitActionList.add(ACTION_SETTING);
        portraitActionList.add(ACTION_SELECT_LANGUAGE);
        portraitActionList.add(ACTION_REGULAR_OWNER_AUTHENTICATION);
        portraitActionList.add(ACTION_SERVICES_MANAGEMENT);
        portraitActionList.add(ACTION_SERVICE_CANCELLATION_CAUTION);
        portraitActionList.add(ACTION_SERVICE_CANCELLATION);
        portraitActionList.add(ACTION_EMAIL);
        portraitActionList.add(ACTION_CUSTOMER_INFORMATION_LATEST);
        portraitActionList.add(ACTION_ENTER_PASSWORD);
        portraitActionList.add(ACTION_CUSTOMER_INFO_EDIT);
        portraitActionList.add(ACTION_WITHDRAWAL_DESCRIPTION);
        portraitActionList.add(ACTION_WITHDRAWAL_AGREE);
        portraitActionList.add(ACTION_ADD_USER);
        portraitActionList.add(ACTION_AUTHORITY_SETTING);
        portraitActionList.add(ACTION_TERM_AND_CONDITION_SELECT);
        portraitActionList.add(ACTION_SERVICE_RENEWAL);
        portraitActionList.add(ACTION_RENEW_SERVICE);
        portraitActionList.add(ACTION_PASSWORD_REMINDER);
        portraitActionList.add(ACTION_ONE_TIME_PASSWORD_PASSWORD_REMINDER);
        portraitActionList.add(ACTION_PASSWORD_RESET);
        portraitActionList.add(ACTION_OCR_STILL_IMAGE);
        portraitActionList.add(ACTION_OCR_CAMERA);
    }

    /**
     * Creates the factory, and with it every table and ACTION_G_SENSOR_RECEIVED, on the first
     * call; later calls return the same object.
     */
    public static ActivityFactory getInstance() {
        if (activityFactory == null) {
            activityFactory = new ActivityFactory();
        }
        return activityFactory;
    }

    /**
     * Resolves an action to a fully qualified activity class name. Example: faq maps to
     * FAQRenewalActivity and becomes the root package plus .activity.FAQRenewalActivity; g-memory
     * has no entry and becomes the root package plus .activity.CommonWebActivity; a null action
     * gives the empty string.
     */
    public String getNextActivity(FormItem formItem) {
        String action = formItem.getAction();
        String formClass = "";
        // A null action skips the lookup and leaves formClass empty, which the check below leaves
        // unprefixed.
        if (action != null) {
            formClass = mapActivity.get(action);
            // HashMap.get returns null for a missing key, and that null is what sends unregistered
            // actions to the common web activity; an empty-string entry is not null and so stays
            // empty.
            if (formClass == null) {
                formClass = ACTIVITY_COMMON_WEB;
            }
        }
        // Append root package name
        if (!formClass.equals("") && formClass.indexOf(".") < 0) {
            // A name that already contains a dot is kept as a qualified name; a simple name gets
            // the root package plus .activity, the form that BEFORE_ACCOUNT_ACTIVITYS entries are
            // compared against.
            formClass = AppMain.getRootPackageName() + ".activity." + formClass;
        }
        return formClass;
    }

    /**
     * True only for a non-null action found by equals in the portrait list; an unregistered action
     * counts as not portrait.
     */
    public boolean isPortraitAction(String STR) {
        return STR != null && portraitActionList.contains(STR);
    }

    /**
     * The form id is the action string itself, so screens and tables share one identifier; a null
     * action gives a null id.
     */
    public String getNextFormId(FormItem formItem) {
        return formItem.getAction();
    }

    /**
     * Looks up the title resource and resolves it through the application; an action with no
     * title, or a null action, gives empty text rather than null. Example: faq-detail gives the
     * text of TITLE_FAQ.
     */
    public String getNextFormTitle(FormItem formItem) {
        String action = formItem.getAction();
        int resId = 0;
        if (action != null && mapTitle.get(action) != null) {
            resId = mapTitle.get(action);
        }
        // Id 0 marks no title; Resources.getString(0) throws Resources.NotFoundException, so this
        // check keeps untitled screens from failing here.
        return resId != 0 ? AppMain.getApp().getString(resId) : "";
    }

    /**
     * Same lookup as getNextFormTitle but returns the raw id, 0 when the action is null or has no
     * title.
     */
    public int getTitleID(String action) {
        return action != null && mapTitle.get(action) != null ? mapTitle.get(action) : 0;
    }

    /**
     * Three outcomes: a null action gives 0, a registered action gives its mapped id, which may
     * itself be 0, and any other action gives LAYOUT_COMMON_WEB.
     */
    public int getResourceID(String action) {
        return action != null ? (mapLayout.get(action) != null ? mapLayout.get(action) : LAYOUT_COMMON_WEB) : 0;
    }

    /**
     * Same rule as getResourceID applied to the FormItem's action; prepareNextFormParams stores
     * this value under PARAM_RESID.
     */
    public int getNextFormResourceID(FormItem formItem) {
        String action = formItem.getAction();
        return action != null ? (mapLayout.get(action) != null ? mapLayout.get(action) : LAYOUT_COMMON_WEB) : 0;
    }

    /**
     * Packs what the next screen needs into a new bundle on each call: form id, qualified class,
     * resolved title text, raw title id and layout id. gotoNextForm and backToForm read
     * PARAM_FORMCLASS from it and nest the whole bundle under FORM_PARAMS.
     */
    public Bundle prepareNextFormParams(FormItem formItem) {
        Bundle formParams = new Bundle();
        formParams.putString(PARAM_FORMID, getNextFormId(formItem));
        formParams.putString(PARAM_FORMCLASS, getNextActivity(formItem));
        formParams.putString(PARAM_FORMTITLE, getNextFormTitle(formItem));
        formParams.putInt(PARAM_FORMTITLEID, getTitleID(formItem.getAction()));
        formParams.putInt(PARAM_RESID, getNextFormResourceID(formItem));
        return formParams;
    }

    /**
     * Starts the next form without a result and with CLEAR_TOP, and the chain ends in the full
     * overload with code 0, so the animation is picked by transitionAnimationPattern.
     */
    public void gotoNextForm(Activity activity, Bundle formParams) {
        gotoNextForm(activity, formParams, false);
    }

    /**
     * Passes the given animation through; only TRANSITION_ANIMATION_DEFAULT makes the full
     * overload compute one from the two class names.
     */
    public void gotoNextForm(Activity activity, Bundle formParams, @Transition_Animation_Pattern int transitionAnimation) {
        gotoNextForm(activity, formParams, false, false, false, false, transitionAnimation);
    }

    /**
     * Lets a caller ask for a result and still choose the animation; CLEAR_TOP stays on and no
     * other flag is added.
     */
    public void gotoNextForm(Activity activity, Bundle formParams, boolean isStartActivityForResult, @Transition_Animation_Pattern int transitionAnimation) {
        gotoNextForm(activity, formParams, isStartActivityForResult, false, false, false, transitionAnimation);
    }

    /**
     * The plain boolean selects this overload over the animation one, and the chain ends with code
     * 0 and a computed animation.
     */
    public void gotoNextForm(Activity activity, Bundle formParams, boolean isStartActivityForResult) {
        gotoNextForm(activity, formParams, isStartActivityForResult, false);
    }

    /**
     * isNoClearTop true drops CLEAR_TOP, so a new instance of the target is stacked even if one is
     * already in the task.
     */
    public void gotoNextForm(Activity activity, Bundle formParams, boolean isStartActivityForResult, boolean isNoClearTop) {
        gotoNextForm(activity, formParams, isStartActivityForResult, isNoClearTop, false);
    }

    /**
     * Adds the no-history choice and still leaves forwarding off and the animation computed.
     */
    public void gotoNextForm(Activity activity, Bundle formParams, boolean isStartActivityForResult, boolean isNoClearTop, boolean isNoHistory) {
        gotoNextForm(activity, formParams, isStartActivityForResult, isNoClearTop, isNoHistory, false, 0);
    }

    /**
     * Full launch path; a bundle without PARAM_FORMCLASS makes it do nothing. CLEAR_TOP is set
     * unless isNoClearTop, and NO_HISTORY and FORWARD_RESULT are added when asked; each setFlags
     * call runs only when no earlier flag is set, so flags accumulate. Example: isNoClearTop
     * false, isNoHistory true, isForwardResult true gives CLEAR_TOP, NO_HISTORY and
     * FORWARD_RESULT; isNoClearTop true with the others false gives no flags.
     */
    public void gotoNextForm(Activity activity, Bundle formParams, boolean isStartActivityForResult, boolean isNoClearTop, boolean isNoHistory, boolean isForwardResult,
                             int transitionAnimation) {
        try {
            String formClass = formParams.getString(PARAM_FORMCLASS);
            if (formClass != null) {
                // Targets listed in BEFORE_ACCOUNT_ACTIVITYS get the settings menu started first,
                // so it sits beneath them in the task. The list holds fully qualified names and is
                // compared with what getNextActivity builds, so it matches only while the root
                // package is th.co.fenrano.smartGBOOK.launcher.
                if (Arrays.asList(BEFORE_ACCOUNT_ACTIVITYS).contains(formClass)) {
                    // This nested call uses the two-argument overload, so the settings menu gets
                    // CLEAR_TOP and a computed animation; its own class is not in the list, so the
                    // nesting stops after one level.
                    Bundle nextFormParams = getInstance().prepareNextFormParams(new FormItem(ActivityFactory.ACTION_SETTINGS_MENU));
                    getInstance().gotoNextForm(activity, nextFormParams);
                }
                Bundle bundle = new Bundle();
                // The intent is built on the application context but started from the calling
                // activity, so FLAG_ACTIVITY_NEW_TASK is not needed. Class.forName throws
                // ClassNotFoundException, caught below, for an empty or unknown name.
                Intent myIntent = new Intent(AppMain.getApp().getApplicationContext(), Class.forName(formClass));
                bundle.putBundle(FORM_PARAMS, formParams);
                // Code 0 means choose automatically: the pattern comes from the caller's and the
                // target's simple class names, and the resolved code is what the next screen
                // receives.
                if (transitionAnimation == TRANSITION_ANIMATION_DEFAULT) {
                    transitionAnimation = transitionAnimationPattern(activity.getClass().getSimpleName(), Class.forName(formClass).getSimpleName());
                }
                // Stored even when it is DEFAULT, so the receiving screen always finds a value
                // under this key.
                bundle.putInt(FORM_TRANSITION_ANIMATION, transitionAnimation);
                myIntent.putExtras(bundle);
                // With CLEAR_TOP an existing instance of the target in the task has every screen
                // above it finished, so moving to an earlier screen does not stack a duplicate.
                if (!isNoClearTop) {
                    myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                // When isNoClearTop is set no flag has been set yet, so setFlags and addFlags have
                // the same effect in this branch.
                if (isNoHistory) {
                    if (isNoClearTop) {
                        myIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    } else {
                        myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    }
                }
                // FORWARD_RESULT hands the caller's pending result request on to the new screen.
                // Android rejects this flag on a launch that also asks for a result, so
                // isForwardResult and isStartActivityForResult are not combined.
                if (isForwardResult) {
                    if (isNoClearTop && !isNoHistory) {
                        myIntent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                    } else {
                        myIntent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                    }
                }
                // Results come back with REQUEST_NORMAL as the request code for every form started
                // this way.
                if (isStartActivityForResult) {
                    activity.startActivityForResult(myIntent, REQUEST_NORMAL);
                } else {
                    activity.startActivity(myIntent);
                }
                // overridePendingTransition has to follow startActivity to apply to this launch;
                // isEnter true selects the forward direction.
                transitionAnimation(transitionAnimation, activity, true);
            }
        } catch (ClassNotFoundException e) {
            // An unknown class name or an activity missing from the manifest is logged and
            // swallowed, so the caller stays on its screen with no return value to show that
            // nothing opened; other exceptions propagate.
            Log4z.fatal(e, "ActivityFactory.gotoNextForm");
        } catch (ActivityNotFoundException e) {
            Log4z.fatal(e, "ActivityFactory.gotoNextForm");
        }
    }

    /**
     * Returns to the form with the forward (enter) direction of the chosen animation.
     */
    public void backToForm(Activity activity, Bundle formParams, @Transition_Animation_Pattern int transitionAnimation, boolean isSingleTop) {
        backToForm(activity, formParams, transitionAnimation, isSingleTop, true);
    }

    /**
     * Goes back to a screen that may already be in the task: CLEAR_TOP is always set, and with
     * isSingleTop the existing instance is kept and gets the intent through onNewIntent instead of
     * being recreated. Unlike gotoNextForm, code 0 is not replaced by a computed pattern and no
     * animation code goes into the extras, so 0 leaves the system transition.
     */
    public void backToForm(Activity activity, Bundle formParams, @Transition_Animation_Pattern int transitionAnimation, boolean isSingleTop, boolean isEnter) {
        try {
            String formClass = formParams.getString(PARAM_FORMCLASS);
            if (formClass != null) {
                // The same settings-menu step as in gotoNextForm runs first, so for a listed
                // target the settings menu starts before the target.
                if (Arrays.asList(BEFORE_ACCOUNT_ACTIVITYS).contains(formClass)) {
                    Bundle nextFormParams = getInstance().prepareNextFormParams(new FormItem(ActivityFactory.ACTION_SETTINGS_MENU));
                    getInstance().gotoNextForm(activity, nextFormParams);
                }
                Bundle bundle = new Bundle();
                Intent myIntent = new Intent(AppMain.getApp().getApplicationContext(), Class.forName(formClass));
                bundle.putBundle(FORM_PARAMS, formParams);
                myIntent.putExtras(bundle);
                myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                if (isSingleTop) {
                    myIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                }
                activity.startActivity(myIntent);
                // isEnter false reverses the slide directions, as traced in transitionAnimation.
                transitionAnimation(transitionAnimation, activity, isEnter);
            }
        } catch (ClassNotFoundException e) {
            // Failures are logged under the backToForm tag and the caller stays on its screen.
            Log4z.fatal(e, "ActivityFactory.backToForm");
        } catch (ActivityNotFoundException e) {
            Log4z.fatal(e, "ActivityFactory.backToForm");
        }
    }

    /**
     * Source-retention IntDef: lint checks that annotated parameters get one of the five codes,
     * but nothing is checked at run time, and the seven-argument gotoNextForm takes a plain int.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ TRANSITION_ANIMATION_DEFAULT, TRANSITION_ANIMATION_FADEIN_FADEOUT, TRANSITION_ANIMATION_SLIDEINRIGHT_SLIDEOUTRIGHT, TRANSITION_ANIMATION_SLIDEINDOWNOVERLAY_SLIDEOUTDOWN,
            TRANSITION_ANIMATION_SLIDEINLEFT_SLIDEOUTDOWNREMOVE })
    private @interface Transition_Animation_Pattern {

    }

    /**
     * 0 asks gotoNextForm to compute a pattern and makes transitionAnimation apply no override.
     */
    public static final int TRANSITION_ANIMATION_DEFAULT = 0;
    public static final int TRANSITION_ANIMATION_FADEIN_FADEOUT = 1;
    public static final int TRANSITION_ANIMATION_SLIDEINRIGHT_SLIDEOUTRIGHT = 2;
    public static final int TRANSITION_ANIMATION_SLIDEINDOWNOVERLAY_SLIDEOUTDOWN = 3;
    public static final int TRANSITION_ANIMATION_SLIDEINLEFT_SLIDEOUTDOWNREMOVE = 4;

    /**
     * Picks an animation from simple class names. The permission screen on either side gives
     * DEFAULT first, then the login splash on either side gives a fade. From login: fade to home,
     * slide otherwise. From home: fade to login, slide-down overlay otherwise. From
     * withdrawal-agree: fade to login, slide otherwise. Any other caller slides. Example:
     * LoginActivity to HomeActivity fades, and HomeActivity to LinksActivity slides down.
     */
    private int transitionAnimationPattern(String fromFormName, String toFormName) {
        int transitionAnimation = TRANSITION_ANIMATION_FADEIN_FADEOUT;
        // Returning DEFAULT makes transitionAnimation apply no override, so the system's own
        // transition plays into and out of the permission screen.
        if (fromFormName.equals(mapActivity.get(ACTION_PERMISSION_CONFIRMATION)) || toFormName.equals(mapActivity.get(ACTION_PERMISSION_CONFIRMATION))) {
            return TRANSITION_ANIMATION_DEFAULT;
        }
        // Checked before the login rules, so moving from login back to the splash fades rather
        // than slides.
        if (fromFormName.equals(mapActivity.get(ACTION_LOGIN_SPLASH)) || toFormName.equals(mapActivity.get(ACTION_LOGIN_SPLASH))) {
            return TRANSITION_ANIMATION_FADEIN_FADEOUT;
        }
        // The initial fade value is overwritten in every branch below, so the result always comes
        // from one of these branches.
        if (fromFormName.equals(mapActivity.get(ACTION_LOGIN))) {
            if (toFormName.equals(mapActivity.get(ACTION_HOME))) {
                transitionAnimation = TRANSITION_ANIMATION_FADEIN_FADEOUT;
            } else {
                transitionAnimation = TRANSITION_ANIMATION_SLIDEINRIGHT_SLIDEOUTRIGHT;
            }
        } else if (fromFormName.equals(mapActivity.get(ACTION_HOME))) {
            // Home to login fades; every other move away from home uses the slide-down overlay.
            if (toFormName.equals(mapActivity.get(ACTION_LOGIN))) {
                transitionAnimation = TRANSITION_ANIMATION_FADEIN_FADEOUT;
            } else {
                transitionAnimation = TRANSITION_ANIMATION_SLIDEINDOWNOVERLAY_SLIDEOUTDOWN;
            }
        } else if (fromFormName.equals(mapActivity.get(ACTION_WITHDRAWAL_AGREE))) {
            // After withdrawal, going to login fades, matching the home-to-login case; any other
            // target slides.
            if (toFormName.equals(mapActivity.get(ACTION_LOGIN))) {
                transitionAnimation = TRANSITION_ANIMATION_FADEIN_FADEOUT;
            } else {
                transitionAnimation = TRANSITION_ANIMATION_SLIDEINRIGHT_SLIDEOUTRIGHT;
            }
        } else {
            // Every screen not named above slides forward, which is the common case for new
            // screens.
            transitionAnimation = TRANSITION_ANIMATION_SLIDEINRIGHT_SLIDEOUTRIGHT;
        }
        return transitionAnimation;
    }

    /**
     * Applies a pattern to the calling activity's pending transition; isEnter picks the forward
     * pair and false the reverse. Example: SLIDEINRIGHT with isEnter false uses slide_in_left and
     * slide_out_right.
     */
    public void transitionAnimation(@Transition_Animation_Pattern int transitionAnimation, Activity activity, boolean isEnter) {
        switch (transitionAnimation) {
            case TRANSITION_ANIMATION_FADEIN_FADEOUT:
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case TRANSITION_ANIMATION_SLIDEINRIGHT_SLIDEOUTRIGHT:
                // Going forward the new screen enters from the right and the old leaves to the
                // left; going back both move the other way.
                activity.overridePendingTransition(isEnter ? R.anim.slide_in_right : R.anim.slide_in_left,
                        isEnter ? R.anim.slide_out_left : R.anim.slide_out_right);
                break;
            case TRANSITION_ANIMATION_SLIDEINDOWNOVERLAY_SLIDEOUTDOWN:
                // An animation resource of 0 means no animation for that side: going forward the
                // new screen slides down while the old one stays; going back only the leaving
                // screen slides down.
                activity.overridePendingTransition(isEnter ? R.anim.slide_in_down : 0, isEnter ? R.anim.stay : R.anim.slide_out_down);
                break;
            case TRANSITION_ANIMATION_SLIDEINLEFT_SLIDEOUTDOWNREMOVE:
                // Going forward the new screen slides in from the left and the old leaves to the
                // right; going back only the leaving screen slides down.
                activity.overridePendingTransition(isEnter ? R.anim.slide_in_left : 0, isEnter ? R.anim.slide_out_right : R.anim.slide_out_down);
                break;
            // DEFAULT and any unknown code land here and leave the system transition in place.
            default:
                break;
        }
    }

    /**
     * Marks the current screen's tab button as selected; views are looked up in the given activity
     * and a missing button is skipped, so screens without a tab bar can call this too.
     */
    public void setTabMenuSelected(Activity activity, String formId) {
        if (mapTab.get(formId) != null) {
            // The null check above keeps the switch from unboxing a null enum, which would throw
            // NullPointerException.
            switch (mapTab.get(formId)) {
                case SETTINGS: {
                    ImageButton tab = (ImageButton)activity.findViewById(R.id.ButtonSetting);
                    if (tab != null) {
                        tab.setSelected(true);
                    }
                    break;
                }
                case NAVI: {
                    ImageButton tab = (ImageButton)activity.findViewById(R.id.ButtonNavi);
                    if (tab != null) {
                        tab.setSelected(true);
                    }
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }

    /**
     * Starts or stops the G-sensor service from saved settings. The on/off value is stored as a
     * view id and only R.id.home_setting_g_sensor_on counts as on, so a missing value (0) stops
     * the service. Detection and alarm fall back to 20 and 30 when not stored.
     */
    public void controlGSensorService(String telNo, Activity activity) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("SMGB_File2", Context.MODE_PRIVATE);
        int onOff = sharedPreferences.getInt("settingsGSensor", 0);
        int detect = sharedPreferences.getInt("settingsGSensorDetect", 20);
        int alarm = sharedPreferences.getInt("settingsGSensorAlarm", 30);
        if (onOff == R.id.home_setting_g_sensor_on) {
            Log4z.trace("### Start G Sensor service");
            Intent service = new Intent(activity, GSensorService.class);
            service.putExtra(PARAM_G_SENSOR_DETECT, detect);
            service.putExtra(PARAM_G_SENSOR_ALARM, alarm);
            service.putExtra(PARAM_G_SENSOR_TEL_NO, telNo);
            // Starting a service that is already running delivers the new intent through
            // onStartCommand, so a repeat call passes the current extras to it.
            activity.startService(service);
        } else {
            Log4z.trace("### Stop G Sensor service");
            Intent service = new Intent(activity, GSensorService.class);
            // Stopping a service that is not running has no effect, so this branch can run on
            // every call.
            activity.stopService(service);
        }
    }

    /**
     * Starts authentication without a delay extra.
     */
    public void startAuthentication(Activity activity) {
        startAuthentication(activity, null);
    }

    /**
     * Uses the same component as startAuthentication, so it stops the service whichever start
     * overload launched it.
     */
    public void stopAuthentication(Activity activity) {
        Log4z.trace("### Start");
        Intent service = new Intent(activity, GAuthenticationService.class);
        activity.stopService(service);
    }

    /**
     * A null delay leaves the extra out, so the service can tell no delay from a delay of 0.
     */
    public void startAuthentication(Activity activity, Long delay) {
        Log4z.trace("### Start");
        Intent service = new Intent(activity, GAuthenticationService.class);
        if (delay != null) {
            // The extra is stored as a primitive long under the key delay.
            service.putExtra("delay", delay.longValue());
        }
        activity.startService(service);
    }

    /**
     * Schedules the dealer-info worker to repeat at the interval the worker reports, read as
     * seconds; WorkManager raises any period under fifteen minutes to fifteen minutes.
     */
    public void startDealerInfoPolling(Activity activity) {
        Log4z.trace("###START");

        // getPollingInterval is read on every call, so a changed value takes effect the next time
        // polling is started.
        final PeriodicWorkRequest dealerInfoPollingWorkRequest = //
                new PeriodicWorkRequest.Builder(DealerInfoPollingWorker.class, DealerInfoPollingWorker.getPollingInterval(), TimeUnit.SECONDS).build();

        // REPLACE cancels any work queued under the same unique name and enqueues this request, so
        // repeated calls keep one schedule and restart its timing; stopDealerInfoPolling uses the
        // same name to cancel it.
        WorkManager.getInstance(activity.getApplicationContext()) //
                .enqueueUniquePeriodicWork("DealerInfoPollingWorker", //
                        ExistingPeriodicWorkPolicy.REPLACE, //
                        dealerInfoPollingWorkRequest);
    }

    /**
     * Cancels by unique name; nothing happens if no work is queued under that name.
     */
    public void stopDealerInfoPolling(Activity activity) {
        Log4z.trace("###START");

        WorkManager.getInstance(activity.getApplicationContext()).cancelUniqueWork("DealerInfoPollingWorker");
    }
}
