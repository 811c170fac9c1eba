/*
 * Process-wide Application that holds session state in static fields, read and written through
 * static getters and setters from the rest of the app: the user record, login and auth flags,
 * cached server responses and the license selection. onCreate stores the instance, creates the
 * notification channel, calls initialize(), reads feature numbers from resources and, when the ML
 * type is nonzero, binds to the MirrorLink common API service. That service's listeners update the
 * driving and connection flags and rebroadcast them locally. Activity lifecycle callbacks count
 * started and stopped activities so that authentication stops once none remain started.
 * initialize() and terminate() bracket the state: terminate nulls the user and the auth map, so
 * methods that dereference them need initialize() first.
 */
package th.co.fenrano.smartGBOOK.launcher;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.zxing.integration.android.IntentIntegrator;
import com.mirrorlink.android.commonapi.ICommonAPIService;
import com.mirrorlink.android.commonapi.IConnectionListener;
import com.mirrorlink.android.commonapi.IConnectionManager;
import com.mirrorlink.android.commonapi.IDeviceStatusListener;
import com.mirrorlink.android.commonapi.IDeviceStatusManager;
import com.mirrorlink.android.commonapi.IDisplayListener;
import com.mirrorlink.android.commonapi.IDisplayManager;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.activity.ActivityFactory;
import th.co.fenrano.smartGBOOK.launcher.activity.CaptureLicenseCodeActivity;
import th.co.fenrano.smartGBOOK.launcher.activity.LoginSplashActivity;
import th.co.fenrano.smartGBOOK.launcher.billing.SkuDetails;
import th.co.fenrano.smartGBOOK.launcher.da.GDAManagerInterface;
import th.co.fenrano.smartGBOOK.launcher.da.GDAService;
import th.co.fenrano.smartGBOOK.launcher.data.GL02Param;
import th.co.fenrano.smartGBOOK.launcher.data.I205021401Param;
import th.co.fenrano.smartGBOOK.launcher.data.I205021501Param;
import th.co.fenrano.smartGBOOK.launcher.data.I205021601Param;
import th.co.fenrano.smartGBOOK.launcher.data.I205022401Param;
import th.co.fenrano.smartGBOOK.launcher.form.FormItem;
import th.co.fenrano.smartGBOOK.launcher.net.AmazonS3Image;
import th.co.fenrano.smartGBOOK.launcher.net.CustomerInfoGetInfo;
import th.co.fenrano.smartGBOOK.launcher.net.CustomerInfoTemporaryRegistrationInfo;
import th.co.fenrano.smartGBOOK.launcher.net.GAuthenticationService;
import th.co.fenrano.smartGBOOK.launcher.net.GBookUser;
import th.co.fenrano.smartGBOOK.launcher.net.GLogService;
import th.co.fenrano.smartGBOOK.launcher.net.InAppBilling;
import th.co.fenrano.smartGBOOK.launcher.net.LicenseInfo;
import th.co.fenrano.smartGBOOK.launcher.net.ProductInfo;
import th.co.fenrano.smartGBOOK.launcher.net.ServiceKey;
import th.co.fenrano.smartGBOOK.launcher.sensor.GSensorService;
import th.co.fenrano.smartGBOOK.launcher.util.Constants;
import th.co.fenrano.smartGBOOK.launcher.util.GFileBase;
import th.co.fenrano.smartGBOOK.launcher.util.GXmlBase;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;
import th.co.fenrano.smartGBOOK.launcher.util.ServiceConnectedCallback;
import th.co.fenrano.smartGBOOK.launcher.util.ServiceDisconnectedCallback;
import th.co.fenrano.smartGBOOK.launcher.util.Utility;

/**
 * アプリケーションクラス
 */
public class AppMain extends Application
        implements Application.ActivityLifecycleCallbacks {
    /**
     * Single user record shared across the app; setGBookUser copies a non-null argument into this
     * instance instead of replacing it, so this field must already be non-null at that point.
     */
    private static GBookUser gBookUser;

    /**
     * Set at the start of onCreate and cleared in onTerminate; static helpers such as
     * hideKeyboard, getVersion, getTelephoneNumber and getPhoneDeviceId dereference it, so they
     * need onCreate to have run.
     */
    private static Application app;
    /**
     * Current activity as reported through setActivity; initialize and terminate reset it to null,
     * while getCountryCode, getSelectLisense and the connect receiver read it.
     */
    private static Activity activity;

    /**
     * Of these five public keys only smartphoneCounterCenterKey is assigned in this class, from a
     * string resource near the end of onCreate; the other four are never assigned here.
     */
    public static String amazonS3accessKeyDownload;
    public static String amazonS3accessKeyUpload;
    public static String amazonS3secretAccessKeyDownload;
    public static String amazonS3secretAccessKeyUpload;
    public static String smartphoneCounterCenterKey;

    /**
     * Guard for restartSplash: once it is true, further restartSplash calls return at once until
     * initialize sets it back to false.
     */
    private static boolean terminateEnabled;

    /**
     * Maps an activity name to its authorization-checked flag; terminate sets the map to null and
     * initialize recreates it, so the three map methods below need initialize to have run since
     * the last terminate.
     */
    private static HashMap<String, Boolean> mapAuthChecked = new HashMap<String, Boolean>();

    // 起動モード
    private static String startUpMode = "";

    // 自動ログイン中かどうか
    private static boolean nowUnderAutoLogin = false;

    /**
     * Cumulative counts of activity starts and stops, compared in onActivityStopped; they only
     * grow and are never reset.
     */
    public long started;
    public long stopped;

    private static Utility mUtility = new Utility();

    /**
     * Fixed package name returned by getRootPackageName, independent of the runtime value returned
     * by getPackageName.
     */
    private static String mPackageName = "th.co.fenrano.smartGBOOK.launcher";

    /** 今回認証 */
    private static boolean mThisAuthorized = false;
    /** 前回認証 */
    private static boolean mLastAuthorized = false;

    /** 自動ログイン */
    private static boolean mAutoLoginEnabled = false;
    /** 自動ログイン（生体認証を使用） */
    private static boolean mAutoLoginUseBiometricsEnabled = false;
    /** 確認application */
    private static boolean mAgreed = false;
    /** 警告メッセージ表示 */
    private static boolean mShowExpiringSoon = true;

    /** ログインフォームのログインID */
    private static String mLoginId = "";
    /** ログインフォームのログインパスワード */
    private static String mLoginPassword = "";

    /** E-CODE */
    private static String mEcode;

    /**
     * Disposed and nulled in onTerminate; nothing in this class assigns it, so getDAManager
     * returns whatever other code has stored, or null.
     */
    private static GDAManagerInterface mGDAManager = null; // DA MANAGER

    /** DAが有効かチェックする */
    private static boolean mEnableDA = false;

    private static boolean mStarted = false;

    /** Splashが起動中はtrueにする */
    private static boolean mStartSplash = false;

    /** スマートフォンアプリを更新フラグ */
    private static boolean mShowAppUpdate = true;

    /** activityのTerminate発動フラグ */
    private static boolean mSystemExitEnabled = false; // 明示的にシステムを終了する場合にtrue

    /** パルス送信中はTrue */
    private static int mPulseSendFlag = 0;
    /**
     * Plain setter without synchronization; initialize resets this flag and the menu,
     * expire-display and start-activity flags to 0 together.
     */
    public static void setPulseSendFlag(final int pulse_send_flag){
        mPulseSendFlag = pulse_send_flag;
    }
    public static int getPulseSendFlag(){
        return mPulseSendFlag;
    }

    /** 車側で、メニュー表示中はTrue */
    private static int mMenuFlag = 0;
    /** 0: 未送信状態(送信フラグが立っている状態), 1: 送信済み状態 */
    static public void setMenuFlag(final int menu_flag){
        mMenuFlag = menu_flag;
    }
    public static int getMenuFlag(){
        return mMenuFlag;
    }

    /**残り期間時に警告Dialogが表示されたかのフラグ（未表示のままバックグラウンドにいった際に、すぐ表示されないように。）*/
    private static int mExpireDispFlag = 0;
    static public void setExpireDispFlag(final int int_flag){
        mExpireDispFlag = int_flag;
    }
    public static int getExpireDispFlag(){
        return mExpireDispFlag;
    }

    /** バックグラウンド起動時の画面表示遷移フラグ 1:起動中 */
    static private int mStartActivityFlag = 0;
    static public void setStartActivityFlag(final int startflag){
        mStartActivityFlag = startflag;
    }
    public static int getStartActivityFlag(){
        return mStartActivityFlag;
    }

    /** 走行状態のとき、True */
    private static boolean mIsDriving = false;

    /** 選択された言語コード */
    private static String mAppLanguageCode = "";

    /** 起動時の型式種別表示制御フラグ */
    private static boolean mEntry = true;

    /** 型式種別表示制御フラグ */
    private static boolean mIsShowVinEntry = false;

    /** 認証回避表示制御フラグ */
    private static boolean mIsSkipAuth = false;

    /** 認証フェーズセット全体の完了フラグ */
    private static boolean mShowDialogInAuthSeq = false;

    private static boolean isCompleteBilling = false;

    /**
     * The two results of getGrade, chosen from the seventh character of the E-CODE.
     */
    public static final int GRADE_AVN = 0;
    public static final int GRADE_OTHER = 1;

    //機能分岐機能
    private static int functionML = 2;//ミラーリンク
    /**
     * Defaults of ML type 2 and LC 1 apply until setFunctionBranch parses the resource strings; if
     * the ML string fails to parse, both defaults stay.
     */
    private static int functionLC = 1;//LC


    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before anything else, so static helpers called during the rest of onCreate can
        // use getApp.
        app = this;
        Log4z.trace("##### AppMain.onCreate");
        Log4z.warn(LOG_TAG + "##### AppMain.onCreate");
        Log4z.debug(" isStartSplash " + isStartSplash());

        // Registers this object for every activity's lifecycle, which feeds the started and
        // stopped counters below.
        registerActivityLifecycleCallbacks(this);
        // Notification channels exist only from API 26 (O), so creation is skipped below it; badge
        // display is turned off for this channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mNotificationManager
                    =( NotificationManager ) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            String nChannelID = "ME_launch_006";
            NotificationChannel mChannelNr = ApiCompatHelper.createNotificationChannel(nChannelID, "Notification service", android.app.NotificationManager.IMPORTANCE_HIGH);
            mChannelNr.setShowBadge(false);
            mNotificationManager.createNotificationChannel(mChannelNr);
        }

        // Runs before setFunctionBranch and connect, so user and flag state is fresh before any
        // service callback can arrive.
        initialize();

        // Must come before isFunctionML below, so that the ML decision uses the resource value and
        // not the default of 2.
        setFunctionBranch(this);

        // DA MANAGER
        if (Constants.DA_ON == 1) {    // 1:DAが有効   
            mEnableDA = true;
        }
        // MirrorLink clientside SDK
        if(isFunctionML()){
            // Binds to the ML service only for a nonzero ML type; with a resource value of 0, no
            // service listeners are ever registered.
            connect();
        }
        Log4z.debug(LOG_TAG, "IntentFilterセット：org.uie.dispStatus");
        // Receiver for connect and disconnect broadcasts; from API 33 it is registered as not
        // exported, so broadcasts sent by other apps are not delivered to it.
        IntentFilter intent = new IntentFilter("org.uie.dispStatus");
        if(Build.VERSION.SDK_INT >= 33){
            ApiCompatHelper.registerReceiver(this, mConnectedReciver, intent, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mConnectedReciver, intent);
        }

        // Writes the finished flag into the tab-buttons preferences with apply, which saves
        // asynchronously.
        SharedPreferences preferences = this.getSharedPreferences("PREFERENCES_TAB_BUTTONS", MODE_PRIVATE);
        preferences.edit().putBoolean("IS_FINISH_LANCHAR", true).apply();

        // Adds an observer to the process-wide lifecycle, which tracks the whole app going to
        // foreground or background, separately from the per-activity counters here.
        AppLifecycleObserver appLifecycleObserver = new AppLifecycleObserver();
        ProcessLifecycleOwner.get().getLifecycle().addObserver(appLifecycleObserver);

        smartphoneCounterCenterKey = getString(R.string.aws_api_key);
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }
    @Override
    public  void onActivityResumed(@NonNull Activity activity) {
    }
    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // started and stopped are cumulative totals, while mRunningActivies is their live
        // difference, exposed by getRunningActivies.
        started++;

        mRunningActivies ++;
        Log4z.debug("nawa onActivityStarted mRunningActivies=" + mRunningActivies);

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        stopped++;
        mRunningActivies--;
        Log4z.debug("nawa onActivityStopped mRunningActivies=" + mRunningActivies);

        // No activity is left started once the totals meet. For example, started 3 and stopped 3
        // stops authentication, passing in the activity that just stopped, while started 4 and
        // stopped 3, with one still visible, does not.
        if(started <= stopped) {
            Log4z.trace("##### Lifecycle.Event.serviceStop started:" + started + " stopped:" + stopped);
            ActivityFactory.getInstance().stopAuthentication(activity);
        } else{
            Log4z.trace("##### Lifecycle.Event.NotserviceStop started:" + started + " stopped:" + stopped);
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        Log4z.trace("##### AppMain.onTerminate");
        // Clears user and map state first, then disposes the DA manager, then unregisters the
        // service listeners; the last step runs only when ML is enabled, matching the registration
        // made from onCreate.
        terminate();
        // DA MANAGER
        if (mGDAManager != null) {
            mGDAManager.dispose();
            mGDAManager = null;
        }
        setStartSplash(false);

        app = null;
        // MirrorLink clientside SDK
        if(isFunctionML()) {
            unregisterDeviceStatusManager(mDeviceStatusListener);
            unregisterConnectionManager(mConnectionListener);
            // The display listener was registered only for ML type 2, so it is unregistered under
            // the same condition.
            if(AppMain.getFunctionMLType() == 2){
                unregisterDisplayListener(mDisplayListener);
            }
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        Log4z.trace("##### AppMain.onLowMemory");
    }
    
    /**
     * 初期化
     */
    public static void initialize() {
        // Default path: replaces the user with a fresh GBookUser.
        initialize(true);
    }

    /**
     * 初期化
     *
     * @param create_new_gbook_user
     *            true:新規ユーザ生成する, false:ユーザ生成しない
     */
    public static void initialize(boolean create_new_gbook_user) {
        Log4z.info(LOG_TAG + "initialize：");
        // false keeps the existing user object, so flags can be reset without discarding the
        // current user.
        if (create_new_gbook_user) {
            gBookUser = new GBookUser();
        }

        terminateEnabled = false;

        // Recreates the map when terminate has nulled it, which makes the map methods below usable
        // again.
        if (mapAuthChecked != null) {
            mapAuthChecked.clear();
        } else {
            mapAuthChecked = new HashMap<String, Boolean>();
        }

        startUpMode = "";
        nowUnderAutoLogin = false;

        activity = null;

        mSystemExitEnabled = false;
        setShowMapUpdate(true);
        setShowAppUpdate(true);

        setPulseSendFlag(0);
        setMenuFlag(0);
        setExpireDispFlag(0);
        setStartActivityFlag(0);

        // Resets the current-session authorization and agreement flags; the last-authorization
        // flag, auto-login flags and login id keep their values.
        setThisAuthorized(false);
        setAgreed(false);

        setEntry(true);

        setCompleteBilling(false);
    }

    /**
     * 終了処理
     */
    public static void terminate() {
        // Leaves gBookUser, mapAuthChecked and startUpMode null. Until initialize runs again,
        // getGBookUser and getStartUpMode can return null, and both a non-null setGBookUser and
        // the auth-map methods need initialize first.
        gBookUser = null;

        if (mapAuthChecked != null) {
            mapAuthChecked.clear();
            mapAuthChecked = null;
        }

        startUpMode = null;

        activity = null;
    }

    /**
     * ソフトキーボードを非表示にします。
     *
     * @param token
     *            ViewからのgetWindowToken()の戻り値
     */
    public static void hideKeyboard(IBinder token) {
        // HIDE_NOT_ALWAYS hides the soft keyboard unless it was originally shown as forced.
        InputMethodManager input = (InputMethodManager) app.getSystemService(INPUT_METHOD_SERVICE);
        input.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Applicationを取得します。
     *
     * @return Application
     */
    public static Application getApp() {
        return app;
    }

    /**
     * Activityを設定します。
     * 
     * @param act
     *            Activity
     */
    public static void setActivity(Activity act) {
        activity = act;
    }

    /**
     * Activityを取得します。
     * 
     * @return Activity
     */
    public static Activity getActivity() {
        return activity;
    }

    /**
     * GBookUserを設定します。 引数がnullの場合、GBookUserの内部保持インスタンスを除去します。
     * 
     * @param user
     *            GBookUser
     */
    public synchronized static void setGBookUser(GBookUser user) {

        // null resets the user to a fresh empty instance. A non-null argument is copied field by
        // field into the existing instance, so references obtained earlier from getGBookUser see
        // the new values.
        if (user == null) {
            gBookUser = new GBookUser();
        }
        else {
            // This branch needs gBookUser to be non-null; after terminate, call initialize or
            // setGBookUser(null) first.
            gBookUser.setUserId((user.getUserId()));
            gBookUser.setAgreeFlag(user.getAgreeFlag());
            gBookUser.setTelNo(user.getTelNo());
            gBookUser.setMapVersion(user.getMapVersion());
            gBookUser.setMapUrl(user.getMapUrl());
            gBookUser.setMapFevNotificationDate(user.getMapFevNotificationDate());
            gBookUser.setTermsWord(user.getTermsWord());
            gBookUser.setCancelWord(user.getCancelWord());
            gBookUser.setLeaveWord(user.getLeaveWord());
            gBookUser.setOptionCode(user.getOptionCode());

            // Re設計：車載アプリで必要な項目を追加
            gBookUser.setInitialUserId(user.getInitialUserId());
            gBookUser.setCountryCode(user.getCountryCode());
            gBookUser.setVehicleExists(user.getVehicleExists());
            gBookUser.setDeviceTokenRegistrationFlag(user.getDeviceTokenRegistrationFlag());
            gBookUser.setDevicePushPermitFlag(user.getDevicePushPermitFlag());
            gBookUser.setUserReqOptionCode(user.getUserReqOptionCode());

            gBookUser.setMapUpdateEndDt(user.getMapUpdateEndDt());
            gBookUser.setMapUpdateUseFlg(user.getMapUpdateUseFlg());
            gBookUser.setTransportationInformationEndDt(user.getTransportationInformationEndDt());
            gBookUser.setTransportationInformationUseFlg(user.getTransportationInformationUseFlg());
            gBookUser.setOpsEndDt(user.getOpsEndDt());
            gBookUser.setOpsUseFlg(user.getOpsUseFlg());


            // The license XML is copied last and passed with true, the multi-license option.
            gBookUser.setLicenseXml(user.getLicenseXml(), true); // マルチライセンス
        }
    }

    /**
     * GBookUserを取得します。
     * 
     * @return GBookUser
     */
    public static GBookUser getGBookUser() {

        return gBookUser;
    }

    public static String getRootPackageName() {

        return mPackageName;
    }

    public static void setTerminateEnabled(boolean enabled) {
        terminateEnabled = enabled;
    }

    public static boolean isTerminateEnabled() {

        return terminateEnabled;
    }

    /**
     * 左マージン（DP）を求めます
     *
     * @param dp
     *            左マージンDP
     *
     * @return 左マージン（DP）
     */
    public static int getUIELeftMergin(float dp) {
        // Returns 0 for any dp and logs that value.
        int left = 0;
        Log4z.trace(LOG_TAG + "左マージン（dp）：" + left);
        return left;
    }

    /**
     * 右マージン（DP）を求めます
     *
     * @param dp
     *            右マージンDP
     *
     * @return 右マージン（DP）
     */
    public static int getUIERightMergin(float dp) {
        int right = 0;
        Log4z.trace(LOG_TAG + "右マージン（dp）：" + right);
        return right;
    }

    /**
     * タブの高さ（DP）を求めます
     * @param dp タブの高さDP
     * @return タブの高さ（DP）
     */
    public static int getUIETabHeightMargin(float dp) {
        // 56 is an int and dp a float, so the division is done in float; adding 0.5 before the
        // cast rounds to the nearest integer. For dp 3.0: 18.67 + 0.5 = 19.17, which gives 19. For
        // dp 2.0: 28.5, which truncates to 28. A dp of 0 gives infinity, which the cast turns into
        // Integer.MAX_VALUE.
        return (int)((56 / dp) + 0.5f);
    }

    /**
     * 認証済み画面の管理クリア
     */
    public static void initAuthorizationChecked() {

        // Throws if terminate has nulled the map and initialize has not run since.
        mapAuthChecked.clear();
    }

    /**
     * 認証済み画面の格納
     * 
     * @param strActivityName
     * @param status
     */
    public static void setAuthorizationChecked(String strActivityName, boolean status) {

        // A later put for the same activity name overwrites the earlier status.
        mapAuthChecked.put(strActivityName, status);
    }

    /**
     * 認証済み判定
     * 
     * @param strActivityName
     * @return
     */
    public static boolean isAuthorizationChecked(String strActivityName) {
        boolean status = false;

        // Names that are missing count as not checked; the null test also avoids unboxing a null
        // Boolean.
        if (mapAuthChecked.get(strActivityName) != null) {
            status = mapAuthChecked.get(strActivityName);

        }

        return status;
    }

    /**
     * 起動モード文字列を更新します。
     * 
     * @param mode
     *            登録認証処理を格納
     */
    public static void setStartUpMode(String mode) {

        // null is stored as an empty string, so getStartUpMode returns non-null after this call;
        // terminate, however, sets the field to null directly.
        if (mode == null) {
            startUpMode = "";
        }
        else {
            startUpMode = mode;
        }
    }

    /**
     * 起動モード文字列を返します。
     */
    public static String getStartUpMode() {

        return startUpMode;
    }

    /**
     * 自動ログイン中を設定します
     * 
     * @param enabled
     */
    public synchronized static void setNowUnderAutoLogin(boolean enabled) {

        nowUnderAutoLogin = enabled;
    }

    /**
     * 自動ログイン中を返します
     * 
     * @return 自動ログイン中はtrue
     */
    public static boolean isNowUnderAutoLogin() {

        return nowUnderAutoLogin;
    }

    /**
     * バージョン取得
     * 
     * @return バージョン文字列
     */
    public static String getVersion() {

        PackageInfo packageInfo;
        String version = "";

        try {
            // From API 33 (TIRAMISU), the PackageInfoFlags overload is used, while older levels
            // take int flags; a missing package yields an empty string instead of an exception.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                packageInfo = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.PackageInfoFlags.of(0));
            } else {
                packageInfo = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            }
            version = packageInfo.versionName;
        }
        catch (PackageManager.NameNotFoundException e) {
            version = "";
        }
        return version;
    }

    /**
     * 電話番号取得
     * 
     * @return 電話番号
     */
    public static String getTelephoneNumber() {

        TelephonyManager telephonyManager;
        String telNo;

        // Returns an empty string both when the telephony service is absent and when it reports no
        // line number.
        telephonyManager = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            telNo = telephonyManager.getLine1Number();
            if (telNo == null) {
                telNo = "";
            }
        }
        else {
            telNo = "";
        }

        return telNo;
    }

	/**
	 * 国コード取得
	 * 
	 * @return 国コード
	 */
	public static String getCountryCode() {

	    String countryCode = "";

	    // Requires a non-null activity set through setActivity; the value comes from the
	    // country_code string resource, not from the device locale.
	    countryCode = getActivity().getApplicationContext().getString(R.string.country_code);

		return countryCode;
	}

    /**
     * 言語取得
     *
     * @return 言語
     */
    public static String getLanguageCode() {
        // Uses the language of the JVM default locale, independent of the stored mAppLanguageCode.
        return Locale.getDefault().getLanguage();
    }

    /**
     * 端末ＩＤを取得します。
     *
     * @return 端末ＩＤ
     */
    public static String getPhoneDeviceId() {
        // Tries three sources in order and returns the first non-empty one. These are the DEVICEID
        // element of the stored SMGB_File4.xml file, then the telephony device id on API levels
        // below 29, then a random UUID.
        String deviceId = null;
        TelephonyManager telephonyManager = null;
        final Context context = app.getApplicationContext();
        {
            // xmlから端末ＩＤの取得を行う
            if(GFileBase.isExistFile(context, "SMGB_File4.xml")){
                Log4z.trace("##### AppMain getDeviceId IDENTIFICATION_FILE Exist!");
                final byte[] recordTemporary = GFileBase.loadFile(context, "SMGB_File4.xml");

                String strContent = null;
                try {
                    // If the file bytes cannot be decoded, the lookup ends with an empty string
                    // instead of falling through to the other sources.
                    strContent = new String(recordTemporary, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    Log4z.fatal(e);

                    return "";
                }
                deviceId = GXmlBase.getXmlElement(strContent, "DEVICEID");
                if ((deviceId != null && (!deviceId.isEmpty()))) {

                    Log4z.debug("##### AppMain getDeviceId complete deviceid from IDENTIFICATION_FILE! DeviceID::" + deviceId);
                    return deviceId;
                }
            }
        }
        // The telephony device id is read only below API 29; from 29 on, the method goes straight
        // to the UUID.
        if(Build.VERSION.SDK_INT < 29){
            telephonyManager = (TelephonyManager) app.getSystemService(TELEPHONY_SERVICE);
            deviceId = telephonyManager.getDeviceId();
            if (null != deviceId && !deviceId.isEmpty()) {
                Log4z.debug("##### AppMain getDeviceId complete deviceid from IMEI! DeviceID:" + deviceId);
                return deviceId;
            }
        }
        {
            // UUIDを生成
            deviceId = UUID.randomUUID().toString();
            // This method does not store the UUID, so each call that reaches this point returns a
            // different id; a stable id depends on the XML file holding a DEVICEID.
            Log4z.debug("##### AppMain getDeviceId complete deviceid from UUID! DeviceID:" + deviceId);
            return deviceId;
        }
    }

    /**
     * 機種名を取得します。
     * 
     * @return 機種名
     */
    public static String getModelName() {
        String modelName = Build.MODEL;
        return modelName;
    }

    /**
     * ３Ｇにて接続可能な状態かを判定します。
     * 
     * @return true:接続可能, false:接続不可
     */
    public static boolean is3GNetworkEnabled() {
        ConnectivityManager connectivity;
        android.net.NetworkInfo networkInfo;
        boolean retValue;

        connectivity = (ConnectivityManager) app.getSystemService(CONNECTIVITY_SERVICE);

        // Looks only at the TYPE_MOBILE network and needs it to be both available and connected or
        // connecting, so a Wi-Fi connection alone gives false.
        networkInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        if (networkInfo.isAvailable() && networkInfo.isConnectedOrConnecting()) {
            retValue = true;
        }
        else {
            retValue = false;
        }
        return retValue;
    }

    /**
     * ビルドバージョンを取得します。
     * 
     * @return ビルドバージョン
     */
    public static int getBuildVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * AccountManagerの使用可否を返却します。<br>
     * ※ビルドバージョン2.0(SDK Level 5)以上で使用可能
     * 
     * @return true:AccountManager使用可能, false:AccountManager使用不可
     */
    public static boolean isAccountManagerEnabled() {
        // True from SDK level 5 upward; for example, level 4 gives false.
        return getBuildVersion() > 4;
    }

    public static void setThisAuthorized(boolean enabled) {
        mThisAuthorized = enabled;
    }

    public static boolean getLastAuthorized() {
        return mLastAuthorized;
    }

    public static void setLastAuthorized(boolean enabled) {
        mLastAuthorized = enabled;
    }

    public static boolean getThisAuthorized() {
        return mThisAuthorized;
    }

    public static void setAutoLoginEnabled(boolean enabled) {
        mAutoLoginEnabled = enabled;
    }

    public static boolean getAutoLoginEnabled() {
        return mAutoLoginEnabled;
    }

    public static void setAutoLoginUseBiometricsEnabled(boolean enabled) {
        mAutoLoginUseBiometricsEnabled = enabled;
    }

    public static boolean getAutoLoginUseBiometricsEnabled() {
        return mAutoLoginUseBiometricsEnabled;
    }

    public static void setAgreed(boolean enabled) {
        mAgreed = enabled;
    }

    public static boolean isAgreed() {
        return mAgreed;
    }

    public static void setShowExpiringSoon(boolean enabled) {
        mShowExpiringSoon = enabled;
    }

    public static boolean isShowExpiringSoon() {
        return mShowExpiringSoon;
    }

    /**
     * Also records the id as the before-login id, so setLoginId(null) in clearCache clears both
     * values.
     */
    public static void setLoginId(String id) {
        mLoginId = id;
        setBeforeLoginId(id);
    }

    public static String getLoginId() {
        return mLoginId;
    }

    public static void setLoginPassword(String password) {
        mLoginPassword = password;
    }

    public static String getLoginPassword() {
        return mLoginPassword;
    }

    public static void setECode(String ecode) {
        Log.d("debug", "setECodeしてます★" + ecode);

        mEcode = ecode;
    }

    public static String getECode() {
        return mEcode;
    }

    /**
     * Only null counts as absent; an empty E-CODE still counts as present.
     */
    public static boolean isECodeExists() {
        return mEcode != null;
    }

    public static int getGrade() {
        int grade;
        // Reads the seventh character (index 6), so mEcode must be non-null and at least seven
        // characters long. '5' or '6' gives GRADE_AVN: for example, "ABCDEF5" gives 0 and
        // "ABCDEF1" gives 1.
        char ecode_7th = mEcode.charAt(6);
        if (ecode_7th == '5' || ecode_7th == '6') {
            grade = GRADE_AVN;
        }
        else {
            grade = GRADE_OTHER;
        }
        return grade;
    }

    public static void setEnableDA(boolean enabled) {
        mEnableDA = enabled;
    }

    public static boolean isEnableDA() {
        return mEnableDA;
    }

    public static void setStarted(boolean enabled) {
        mStarted = enabled;
    }

    public static boolean isStarted() {
        return mStarted;
    }

    // DAManager
    public static GDAManagerInterface getDAManager() {
        return mGDAManager;
    }

    // スマートフォンアプリを更新フラグ
    public static boolean isShowAppUpdate() {
        return false;
    }

    // 更新グーの抑止フラグ
    public static void setShowMapUpdate(boolean enabled) {
    }

    // スマートフォンアプリを更新フラグ
    public static void setShowAppUpdate(boolean enabled) {
        mShowAppUpdate = enabled;
    }

    /**
     * Synchronized together with the terminateEnabled test-and-set, so concurrent calls schedule
     * at most one relaunch; the flag stays true until initialize clears it.
     */
    public static synchronized void restartSplash() {
        Log4z.trace("start");
        final Context app_context = app.getApplicationContext();
        if (terminateEnabled) {
            return;
        }
        terminateEnabled = true;

        // close services
        app_context.stopService(new Intent(app_context, GSensorService.class));
        // Stops the sensor and authentication services before the relaunch is scheduled.
        app_context.stopService(new Intent(app_context, GAuthenticationService.class));

        // reopen
        Runnable runnable = new Runnable() {
            public void run() {
                try {
                    // Runs on a new thread, so the one-second wait does not block the caller. Any
                    // exception, including interruption, is swallowed, and the splash is then not
                    // started.
                    Thread.sleep(1000);

                    Intent i = new Intent();

                    if (AppMain.isAppType("ZEED_TConnect")) {
                        i.putExtra("th.co.fenrano.smartGBOOK.launcher.activity.wasLaunchedFromUrl", false);
                    }
                    i.setClass(app_context, LoginSplashActivity.class);
                    // Starting an activity from an application context, rather than an Activity,
                    // needs FLAG_ACTIVITY_NEW_TASK.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    app_context.startActivity(i);
                }
                catch (Exception e) {
                }
            }
        };
        Thread thread = new Thread(runnable);
        thread.start();
    }

    public static void setStartSplash(boolean enabled) {
        mStartSplash = enabled;
    }

    public static boolean isStartSplash() {
        return mStartSplash;
    }

    public static void setSystemExitEnabled(boolean enabled) {
        mSystemExitEnabled = enabled;
    }

    public static boolean isSystemExitEnabled() {
        return mSystemExitEnabled;
    }

    public static void setDriving(boolean enable){
        mIsDriving = enable;

    }

    static public boolean IsDriving( ){
        return mIsDriving;
    }

    // 選択された言語コード
    public static void setAppLanguageCode(String code) {
        mAppLanguageCode = code;
    }

    public static String getAppLanguageCode() {
        return mAppLanguageCode;
    }

    public static void setEntry(final boolean isEntry) {
        mEntry = isEntry;
    }

    public static boolean isEntry() {
        return mEntry;
    }

    public static void setShowVinEntry(final boolean isShow) {

        mIsShowVinEntry = isShow;
        Log4z.trace("mIsShowVinEntry:" + mIsShowVinEntry);

    }

    public static boolean isShowVinEntry() {

        Log4z.trace("mIsShowVinEntry:" + mIsShowVinEntry);
        return mIsShowVinEntry;
    }

    public static void setSkipAuth(boolean skip) {
        mIsSkipAuth = skip;
    }

    public static boolean isSkipAuth() {
        return mIsSkipAuth;
    }

    public static void setShowDialogInAuthSeq(final boolean isSet) {
        mShowDialogInAuthSeq = isSet;
    }

    public static boolean isShowDialogInAuthSeq( ) {
        return mShowDialogInAuthSeq;
    }


    //課金の処理
    public static void setCompleteBilling(boolean isComplete){
        isCompleteBilling = isComplete;
    }
    public static boolean isCompleteBilling(){
        return isCompleteBilling;
    }

    public static void purchasePopup(Activity activity) {
    }

    // 画像情報（カメラ撮影画像）
    private static Bitmap mBitmapTakePhoto = null;
    /**
     * セッター。
     *
     * @param value
     */
    public static void setBitmapTakePhoto(final Bitmap value) {
        mBitmapTakePhoto = value;
    }
    /**
     * ゲッター。
     *
     * @return Bitmap 画像情報（カメラ撮影画像）
     */
    public static Bitmap getBitmapTakePhoto() {
        return mBitmapTakePhoto;
    }

    // 車両認証番号提示用画面の入力項目を保持
    private static I205021401Param mLatestResponsePublishVehicleOTP = null;
    /**
     * セッター。
     *
     * @param value
     */
    public static void setLatestResponsePublishVehicleOTP(final I205021401Param value) {
        mLatestResponsePublishVehicleOTP = value;
    }
    /**
     * ゲッター。
     *
     * @return I205021401Param 車両認証番号提示用画面の入力項目を保持
     */
    public static I205021401Param getLatestResponsePublishVehicleOTP() {
        return mLatestResponsePublishVehicleOTP;
    }

    // 車両認証番号の認証用画面の入力項目を保持
    private static I205021501Param mResponseAuthenticateVehicleOtp = null;
    /**
     * セッター。
     *
     * @param value
     */
    public static void setResponseAuthenticateVehicleOtp(final I205021501Param value) {
        mResponseAuthenticateVehicleOtp = value;
    }
    /**
     * ゲッター。
     *
     * @return I205021501Param 車両認証番号の認証用画面の入力項目を保持
     */
    public static I205021501Param getResponseAuthenticateVehicleOtp() {
        return mResponseAuthenticateVehicleOtp;
    }

    // ライセンス登録・追加用画面の入力項目を保持
    private static I205022401Param mResponseCheckLicenseKey = null;
    /**
     * セッター。
     *
     * @param value
     */
    public static void setResponseCheckLicenseKey(final I205022401Param value) {
        mResponseCheckLicenseKey = value;
    }
    /**
     * ゲッター。
     *
     * @return I205022401Param ライセンス登録・追加用画面の入力項目を保持
     */
    public static I205022401Param getResponseCheckLicenseKey() {
        return mResponseCheckLicenseKey;
    }

    // サービス一覧用画面の入力項目を保持
    private static I205021601Param mResponseGetServiceList = null;
    /**
     * セッター。
     *
     * @param value
     */
    public static void setResponseGetServiceList(final I205021601Param value) {
        mResponseGetServiceList = value;
    }
    /**
     * ゲッター。
     *
     * @return I205021601Param サービス一覧用画面の入力項目を保持
     */
    public static I205021601Param getResponseGetServiceList() {
        return mResponseGetServiceList;
    }

    // 遷移元が誰の（車両登録／仮登録 + 車両登録の）ものかを保持
    private static CustomerInfoTemporaryRegistrationInfo mCustomerInfoTemporaryRegistrationInfo = null;
    /**
     * セッター。
     *
     * @param value
     */
    public static void setCustomerInfoTemporaryRegistrationInfo(final CustomerInfoTemporaryRegistrationInfo value) {
        mCustomerInfoTemporaryRegistrationInfo = value;
    }
    /**
     * ゲッター。
     *
     * @return CustomerInfoTemporaryRegistrationInfo 遷移元が誰の（車両登録／仮登録 + 車両登録の）ものかを保持
     */
    public static CustomerInfoTemporaryRegistrationInfo getCustomerInfoTemporaryRegistrationInfo() {
        return mCustomerInfoTemporaryRegistrationInfo;
    }

    private static String mCustomerCountryCode = null;
    /**
     * 国コード。
     * 画面制御用情報。国コードの照合は、Contextから国コードを取得できる場合はそちらを使用すること。
     * @param value
     */
    public static void setCustomerCountryCode(final String value) {
        mCustomerCountryCode = value;
    }

    /**
     * 国コード。
     * 画面制御用情報。国コードの照合は、Contextから国コードを取得できる場合はそちらを使用すること。
     * @return 国コード
     */
    public static String getCustomerCountryCode() {
        return mCustomerCountryCode;
    }

    // 車両走行状態フラグ（False：停止中 True：走行中）
    private static boolean isCarDriveing = false;
    /**
     * Written by the drive-mode listener, the session listener and the connect receiver; this
     * class has no setter for it.
     */
    static public boolean isCarDriveing() {
        return isCarDriveing;
    }
    // CONNECT接続状態フラグ（False：未接続 True：接続中）
    private static boolean isMlConnected = false;
    /**
     * Reports the stored flag only for ML type 2. Any other type returns false, even though the
     * session listener also updates the field for type 1.
     */
    public static boolean isMlConnected(){
        if(AppMain.getFunctionMLType() == 2){
            return isMlConnected;
        }
        return false;
    }
    /**
     * Sets the field directly; isMlConnected still reports it only for ML type 2.
     */
    public static void setMlConnected(final boolean connected){
        isMlConnected = connected;
    }
    // CONNECT接続・切断状態受信レシーバー
    private BroadcastReceiver mConnectedReciver = new BroadcastReceiver() {
        // Handles the org.uie.dispStatus broadcasts registered in onCreate; a missing isConnected
        // extra counts as disconnected.
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isConnected = intent.getBooleanExtra("isConnected", false);

            Log4z.debug(LOG_TAG+"BroadcastReceiver：onReceive　connect："+isConnected);
            if(!isConnected) {
                isCarDriveing = false;
                // connect接続が切断時は走行制御も切断する
                Log4z.debug(LOG_TAG+"connectふぃるす！：");
                // On disconnect, sends the current activity to the home form through
                // ActivityFactory, which relies on activity having been set through setActivity.
                FormItem formItem = new FormItem("home");
                Bundle bundle = ActivityFactory.getInstance().prepareNextFormParams(formItem);
                Log4z.warn(LOG_TAG+ "activity："+ activity);
                Log4z.warn(LOG_TAG+ "params："+ bundle);
                ActivityFactory.getInstance().gotoNextForm(activity, bundle);
            }
        }
    };
    // Driving Restriction結果受信レシーバー
    private BroadcastReceiver mDrivingRestrictionReciver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing status extra reads as 999; the value is only logged.
            int status = intent.getIntExtra("status", 999);

            Log4z.debug(LOG_TAG+"BroadcastReceiver：onReceive　走行規制："+status);
        }
    };


    // RemoteAPIClinetクラスの生成とService接続に必要な初期化処理
    protected MlServerApiServiceConnection mlsConnection = null;
    /**
     * Handles returned by the service's get-manager calls, kept so that the unregister methods can
     * release them.
     */
    IConnectionManager mConnectionManager = null;
    IDeviceStatusManager mDeviceStatusManager = null;
    IDisplayManager mDisplayManager = null;

    ServiceConnectedCallback serviceConnetedCallback = new ServiceConnectedCallback() {
        @Override
        public void connected(ICommonAPIService service) {
            // Stores the binder in the static field before registering, because the register
            // methods read mService.
            mService = service;
            try {
                // Announces this package to the service before any listener is registered; a
                // RemoteException here skips all three registrations.
                mService.applicationStarted(getPackageName(), 1);
                registerDeviceStatusManager(mDeviceStatusListener);
                registerConnectionManager(mConnectionListener);
                // The display listener is registered only for ML type 2, matching the unregister
                // in onTerminate.
                if(AppMain.getFunctionMLType() == 2){
                    registerDisplayListener(mDisplayListener);
                }
            }
            catch (RemoteException re) {
                re.printStackTrace();
            }
        }
    };

    ServiceDisconnectedCallback serviceDisconnectedCallback = new ServiceDisconnectedCallback() {
        @Override
        public void disconnected() {
            // Clears the service and two manager handles, so later unregister calls find null
            // managers and skip them.
            mService = null;
            mConnectionManager = null;
            mDeviceStatusManager = null;
        }
    };


    /**
     * サービス接続
     */
    public void connect() {
        // Each call builds a new connection object; the two callbacks above run when the bind
        // completes or drops.
        mlsConnection = new MlServerApiServiceConnection(this, serviceConnetedCallback, serviceDisconnectedCallback);

        // サービス接続
        mlsConnection.connectService();
    }

    /**
     * サービス切断
     */
    public void disconnect() {
        // サービス切断
        mlsConnection.disconnectService();
        // Requires a prior connect, because mlsConnection is dereferenced before it is nulled.
        mlsConnection = null;
    }

    /**
     * 車の状態を取得
     */
    private static volatile ICommonAPIService mService = null;

    // DeviceStatus情報をハンドル用のHandler
    private final Handler deviceStatusHandler = new Handler();
    /**
     * IDeviceStatusListener
     */
    IDeviceStatusListener mDeviceStatusListener = new IDeviceStatusListener.Stub() {

        // Binder callback: rebroadcasts drive mode locally on org.mls.contentrulesml as status 1
        // for on and 0 for off, then stores it in isCarDriveing.
        @Override
        public void onDriveModeChange(boolean isOn) throws RemoteException {
            Intent intent = new Intent("org.mls.contentrulesml");
            intent.putExtra("status", isOn ? 1 : 0);
            LocalBroadcastManager.getInstance(AppMain.this).sendBroadcast(intent);

            isCarDriveing = isOn;
        }
        @Override
        public void onMicrophoneStatusChanged(boolean isActive) throws RemoteException {
        }
        @Override
        public void onNightModeChanged(boolean isNight) throws RemoteException {
        }
    };

    // Connectionステータスリスナのハンドル用のHandler
    private final Handler connectionHandler = new Handler();
    IConnectionListener mConnectionListener = new IConnectionListener.Stub() {

        @Override
        public void onAudioConnectionsChanged(Bundle bundle) throws RemoteException {
        };

        @Override
        public void onRemoteDisplayConnectionChanged(int connectionState) throws RemoteException {
        };

        // Rebroadcasts session state under the mirrolinkSessionIsEstablished extra. For ML types 1
        // and 2, it also updates isMlConnected, and an ended session clears the driving flag.
        @Override
        public void onMirrorLinkSessionChanged(boolean isActive) throws RemoteException {
            final Intent intent = new Intent("org.mls.contentrulesml");
            intent.putExtra("mirrolinkSessionIsEstablished", isActive);
            LocalBroadcastManager.getInstance(AppMain.this).sendBroadcast(intent);

            if(AppMain.getFunctionMLType() == 2 || AppMain.getFunctionMLType() == 1){
                isMlConnected = isActive;
                Log4z.warn("★★★ミラーリンク接続状態を更新isMlConnected:"+isMlConnected);
                if(!isMlConnected) {
                    isCarDriveing = isActive;
                }
            }
        };
    };

    // Displayステータスリスナのハンドル用のHandler
    private final Handler displayHandler = new Handler();
    IDisplayListener mDisplayListener = new IDisplayListener.Stub() {

        // A client width or height of zero means disconnected: for example, 800x480 is connected,
        // while 0x480 is not. Missing keys read as 0 from Bundle.getInt, so they also mean
        // disconnected.
        @Override
        public void onDisplayConfigurationChanged(Bundle bundle) throws RemoteException {
            Log4z.warn("★★★ミラーリンク接続または切断onDisplayConfigurationChanged");

            final int width = bundle.getInt("CLIENT_PIXEL_WIDTH");
            final int height = bundle.getInt("CLIENT_PIXEL_HEIGHT");

            // Posting moves the flag update and local broadcast from the binder thread onto the
            // looper of the thread that constructed AppMain, which for an Application is the main
            // thread.
            displayHandler.post(new Runnable() {
                @Override
                public void run() {
                    isMlConnected = true;
                    if(width == 0 || height == 0){
                        isMlConnected = false;
                    }
                    Log4z.warn("★★★ミラーリンク接続状態を更新isMlConnected:"+isMlConnected);
                    Intent intent = new Intent("org.mls.dispStatusml");
                    intent.putExtra("isConnected", isMlConnected);
                    LocalBroadcastManager.getInstance(AppMain.this).sendBroadcast(intent);
                }
            });
        }

        @Override
        public void onPixelFormatChanged(Bundle bundle) throws RemoteException {
        };

    };

    /**
     * デバイスステータスマネージャーを追加
     * @param deviceStatusListener
     */
    public void registerDeviceStatusManager(IDeviceStatusListener deviceStatusListener) {
        // Any failure, including a null mService before the bind has completed, is printed and
        // leaves mDeviceStatusManager unchanged.
        try {
            mDeviceStatusManager = mService.getDeviceStatusManager(getPackageName(), mDeviceStatusListener);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * デバイスステータスマネージャーを解除
     * @param deviceStatusListener
     */
    public void unregisterDeviceStatusManager(IDeviceStatusListener deviceStatusListener) {
        try {
            // The null check makes a second unregister, or one after the disconnect callback, do
            // nothing.
            if (mDeviceStatusManager != null) {
                mDeviceStatusManager.unregister();
                mDeviceStatusManager = null;
            }
        }
        catch (RemoteException re) {
            re.printStackTrace();
        }
    }

    /**
     * コネクションマネージャーを追加
     * @param connectionListener
     */
    public void registerConnectionManager(IConnectionListener connectionListener) {
        // Like the device-status registration, any failure is printed and leaves the previous
        // manager handle in place.
        try {
            mConnectionManager = mService.getConnectionManager(getPackageName(), mConnectionListener);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * コネクションマネージャーを解除
     * @param connectionListener
     */
    public void unregisterConnectionManager(IConnectionListener connectionListener) {
        try {
            if (mConnectionManager != null) {
                mConnectionManager.unregister();
                mConnectionManager = null;
            }
        }
        catch (RemoteException re) {
            re.printStackTrace();
        }
    }

    /**
     * Displayリスナーを追加
     * @param displayListener
     */
    public void registerDisplayListener(IDisplayListener displayListener) {
        // Failures, including a null mService, are printed and leave mDisplayManager unchanged.
        try {
            mDisplayManager = mService.getDisplayManager(getPackageName(), mDisplayListener);
        }
        catch (Exception ce1) {
            ce1.printStackTrace();
        }
    }

    /**
     * Displayリスナーを解除
     * @param displayListener
     */
    public void unregisterDisplayListener(IDisplayListener displayListener) {
        try {
            if (mDisplayManager != null) {
                mDisplayManager.unregister();
                mDisplayManager = null;
            }
        }
        catch (RemoteException re) {
            re.printStackTrace();
        }
    }

    public static boolean isAppType(String appType) {
        // True only for the exact string LConnect; any other value, including null, gives false.
        return "LConnect".equals(appType);
    }

    // 構成管理用の情報
    private static GL02Param mLocalFuncInformation = null;
    public static GL02Param getLocalFuncInformation() {
        return mLocalFuncInformation;
    }
    public static void setLocalFuncInformation(GL02Param gl02Param) {
        mLocalFuncInformation = gl02Param;
    }


    static String LOG_TAG = "> >";



    private static boolean mWithGuest = false;
    /**
     * ゲッター
     * @return mWithGuest
     */
    public static boolean getWithGuest() {
        return mWithGuest;
    }
    /**
     * セッター
     * @param value
     */
    public static void setWithGuest(final boolean value) {
        mWithGuest = value;
    }

    public static boolean isOwner(){
        // The current user is the owner only when the license's car-admin id equals the user id,
        // and an empty or null admin id never matches. getLicenseInfo supplies an empty
        // LicenseInfo when none is set, but getGBookUser must be non-null.
        if(TextUtils.isEmpty(getLicenseInfo().getCarAdmin())){
            return false;
        }else{
            return TextUtils.equals(getLicenseInfo().getCarAdmin(), getGBookUser().getUserId());
        }
    }

    public static boolean isVehicleKindDCM(){
        // Compares the license's vehicle-kind code with fixed values; isVehicleKindInvalid is true
        // when the code matches neither 3 nor 11.
        return getLicenseInfo().getVehicleKind() == 3;
    }
    public static boolean isVehicleKindCDA(){
        return getLicenseInfo().getVehicleKind() == 11;
    }
    public static boolean isVehicleKindInvalid(){
        return !isVehicleKindDCM() && !isVehicleKindCDA();
    }

    /**
     * Parses the two feature numbers from string resources, ML first and then LC. If ML fails to
     * parse, both keep their previous values; if only LC fails, ML has already been updated. For
     * example, the strings "0" and "x" give functionML 0, with functionLC unchanged.
     */
    public static void setFunctionBranch(Context context){
        Log4z.debug(":::::機能分岐のモードを設定:::::");
        String strML = "";
        String strLC = "";
        try{
            strML = context.getString(R.string.function_mirror_link);
        }catch (NumberFormatException nfe){
            Log4z.error(String.format("機能分岐のstring取得失敗 [ML:%s][LC:%s]", strML, strLC));
            return;
        }
        try{
            functionML = Integer.parseInt(strML);
            strLC = context.getString(R.string.function_lexus_club);
            functionLC = Integer.parseInt(strLC);
        }catch (NumberFormatException nfe){
            Log4z.error(String.format("機能分岐のstring取得失敗 [ML:%s][LC:%s]", strML, strLC));
        }
    }

    public static void callQrCodeReader(Activity activity) {
        // ライセンスコードのQRを読み取る為、前回の解析情報を破棄
        setInterfaceInfo(null);
        // Previous parse results were cleared just above, so code reading getIfParentMap after
        // this scan does not see old data. The scan uses CaptureLicenseCodeActivity, accepts only
        // QR codes, allows rotation, and has no prompt and no beep.
        IntentIntegrator integrator = new IntentIntegrator(activity);

        // QRバーコードの縦横切り替え対応
        integrator.setCaptureActivity(CaptureLicenseCodeActivity.class);

        integrator.setOrientationLocked(false);

        integrator.setPrompt("");

        integrator.setDesiredBarcodeFormats();

        integrator.setDesiredBarcodeFormats("QR_CODE");

        // 認識時のBeep音
        integrator.setBeepEnabled(false);

        integrator.initiateScan();
    }

    //機能分岐：ミラーリンク機能利用可能確認
    public static boolean isFunctionML() {
            // Any nonzero ML type enables ML; the raw value from getFunctionMLType distinguishes
            // type 1 from type 2 elsewhere in this class.
            return (getFunctionMLType() != 0);
    }

    public static int getFunctionMLType() {

            return functionML;
    }

    //機能分岐：レクサスくらぶ利用可能確認
    public static boolean isFunctionLC() {
        // All four checks must pass: the distribution check, service key 27-M03 attribute SVC
        // equal to "1", a nonzero functionLC, and the car-type license check. The first failing
        // check returns false.
        if(!Utility.isEqualDist("LBN")){
            return false;
        }

        //サービスキー確認
        String value = ServiceKey.getInstance().getServiceKeyAttr("27-M03", "SVC");
        if(value != null && "1".equals(value)) {
            if (functionLC == 0) {
                return false;
            }
            //レクサスクラブライセンス確認
            if (!Utility.getCarTypeLisence()) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Returns null when there is no current activity or the user has no licenses. Otherwise it
     * returns the license whose inside code matches the stored selection, the first license when
     * nothing is selected, or the last license when the selection matches none. For example, with
     * [A,B,C]: B's code gives B, an empty selection gives A, and an unknown code gives C.
     */
    public static LicenseInfo getSelectLisense(){
        LicenseInfo licenseInfo = null;
        final Activity activity = AppMain.getActivity();
        if(activity == null) {
            return licenseInfo;
        }
        // Reads the shared user directly, so gBookUser must be non-null here.
        List<LicenseInfo> licenseInfoList = gBookUser.getLicenseList();
        if(licenseInfoList == null || licenseInfoList.isEmpty()){
            return licenseInfo;
        }
        String selectedInsideCode = Utility.getLicenseCodeSelected(AppMain.getActivity().getApplicationContext());
        if(selectedInsideCode == null || selectedInsideCode.isEmpty()){
            return licenseInfoList.get(0);
        }
        boolean exists = false;
        for(int j = 0; j < licenseInfoList.size(); j ++){
            if(selectedInsideCode.equals(licenseInfoList.get(j).getInsideCode())){
                licenseInfo = licenseInfoList.get(j);
                exists = true;
                break;
            }
        }
        if(!exists){
            licenseInfo = licenseInfoList.get(licenseInfoList.size() - 1);
        }
        return licenseInfo;
    }

    /**
     * showLogoutProgressDialog needs both flags to be true, while dismissLogoutProgressDialog
     * resets only doLogout.
     */
    private static boolean doLogin = false;
    private static boolean doLogout = false;
    private static AlertDialog logoutProgressDlog = null;
    private static Activity menuAct = null;

    public static Activity getMenuAct() {
        return menuAct;
    }
    public static void setMenuAct(Activity act) {
        AppMain.menuAct = act;
    }

    public static boolean isDoLogin() {
        return doLogin;
    }
    public static void setDoLogin(boolean flag) {
        AppMain.doLogin = flag;
    }
    public static boolean isDoLogout() {
        return doLogout;
    }
    public static void setDoLogout(boolean flag) {
        AppMain.doLogout = flag;
    }

    private static boolean webTabArea = false;
    public static boolean isWebTabArea() {
        return webTabArea;
    }
    public static void setWebTabArea(boolean flag) {
        AppMain.webTabArea = flag;
    }

    private static int checkedPopupType = 0;
    public static void setCheckedPopupType(int type) {
        checkedPopupType = type;
    }

    /**
     * Dismisses and forgets the dialog only if it is showing, then always resets doLogout.
     */
    public static void dismissLogoutProgressDialog() {
        // 既に起動中だったら破棄
        if(logoutProgressDlog != null && logoutProgressDlog.isShowing()) {
            logoutProgressDlog.dismiss();
            logoutProgressDlog = null;
        }
        setDoLogout(false);
    }
    public static void showLogoutProgressDialog(Context context) {
        // Shows only while both the login and logout flags are set; an already-showing dialog is
        // kept instead of stacking a second one.
        if(!isDoLogin() || !isDoLogout()) {
            return;
        }
        // 既に起動中だったら何もしない
        if(logoutProgressDlog != null && logoutProgressDlog.isShowing()) {
            return;
        }
        Resources res = context.getResources();

        LayoutInflater inflater = LayoutInflater.from(context);
        View progressDlogView = inflater.inflate(R.layout.progress_dialog, null);
        ProgressBar progress   = progressDlogView.findViewById(R.id.progress);

        TextView tvMessage = progressDlogView.findViewById(R.id.message);
        View cancel = progressDlogView.findViewById(R.id.progress_cancel);
        // The layout's cancel view is hidden and the dialog is non-cancelable, so it closes only
        // through dismissLogoutProgressDialog.
        cancel.setVisibility(View.GONE);
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setView(progressDlogView);
        alert.setTitle(res.getString(R.string.sgt_net_waitin));
        alert.setCancelable(false);
        tvMessage.setText(res.getString(R.string.sgm_do_waiting));
        progress.setIndeterminate(true);
        logoutProgressDlog = alert.create();
        // 表示するタイミングでダイアログを表示
        logoutProgressDlog.show();
    }

    /**
     * Turns auto-login off in memory and in the SMGB_File2 preferences. It then drops the login
     * id, the cached user, local function info, customer info, the S3 image and the billing
     * object.
     */
    public static void clearCache() {
        setAutoLoginEnabled(false);
        setAutoLoginUseBiometricsEnabled(false);

        // Preferences are written only when the application object exists; commit saves
        // synchronously, so the values are on disk before the caches are cleared.
        if(app != null) {
            Context ctx = AppMain.getApp().getApplicationContext();
            SharedPreferences preferences = ctx.getSharedPreferences("SMGB_File2", ctx.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // 自動ログインOFFのリソースID
            editor.putInt("settingsAutoLogin", 2131296316);
            editor.putInt("settingsAutoLoginUseBiometrics", 0);
            editor.commit();
        }

        setLoginId(null);
        // setGBookUser(null) installs a fresh empty user instead of leaving the field null.
        setGBookUser(null);
        setLocalFuncInformation(null);
        mCustomerInfoGetInfo = null;

        mAmazonS3Image = null;

        mInAppBilling = null;

    }

    /**
     * Same as clearCache, except that the login id and the billing object are kept.
     */
    public static void clearCacheOtherThanLoginId() {
        setAutoLoginEnabled(false);
        setAutoLoginUseBiometricsEnabled(false);

        if(app != null) {
            Context ctx = AppMain.getApp().getApplicationContext();
            SharedPreferences preferences = ctx.getSharedPreferences("SMGB_File2", ctx.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // 自動ログインOFFのリソースID
            editor.putInt("settingsAutoLogin", 2131296316);
            editor.putInt("settingsAutoLoginUseBiometrics", 0);
            editor.commit();
        }

        setGBookUser(null);
        setLocalFuncInformation(null);
        mCustomerInfoGetInfo = null;

        mAmazonS3Image = null;
    }

    /**
     * 各サービス停止
     */
    public static void stopServices(Context context) {
        String serviceAuthClass = GAuthenticationService.class.getName();
        String serviceSensorClass = GSensorService.class.getName();
        String serviceLogClass = GLogService.class.getName();
        String serviceDaClass = GDAService.class.getName();
        ActivityManager manager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        // Each running service whose class matches one of the four known classes is stopped;
        // unrelated services are ignored.
        for(ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            String className = info.service.getClassName();
            if(serviceAuthClass.equals(className) == true) {
                Log4z.trace("##### stopServices: mGAuthenticationService Stoped");
                context.stopService(new Intent(context, GAuthenticationService.class));
            } else if(serviceSensorClass.equals(className) == true) {
                Log4z.trace("##### stopServices: mGSensorService Stoped");
                context.stopService(new Intent(context, GSensorService.class));
            } else if(serviceLogClass.equals(className) == true) {
                Log4z.trace("##### stopServices: mGLogService Stoped");
                context.stopService(new Intent(context, GLogService.class));
            } else if(serviceDaClass.equals(className) == true) {
                Log4z.trace("##### stopServices: mGDAService Stoped");
                context.stopService(new Intent(context, GDAService.class));
            }
        }
    }

    public static float getDensity() {
        // Density scale factor from the application's display metrics; for example, a 320 dpi
        // screen gives 2.0.
        DisplayMetrics metrics = getApp().getResources().getDisplayMetrics();
        return metrics.density;
    }

    /*
     * 旧Zeedのユーザーログイン情報
     */
    private static String[] oldZeedUserInfo = null;

    public static String[] getOldZeedUserInfo() {
        // Created lazily as a two-element array of nulls; setOldZeedUserInfo replaces it with a
        // new array holding the id and password.
        if(oldZeedUserInfo == null) {
            oldZeedUserInfo = new String[2];
        }
        return oldZeedUserInfo;
    }

    public static void setOldZeedUserInfo(String userId, String userPw) {
                oldZeedUserInfo = new String[]{userId, userPw};
    }
    private static boolean oldZeedLogin = false;

    public static boolean isOldZeedLogin() {
        return oldZeedLogin;
    }
    static public void setOldZeedLogin(boolean oldZeedLogin) {
        AppMain.oldZeedLogin = oldZeedLogin;
    }

    private static int loginType = -1;
    public static void setLoginType(final int type) {
        loginType = type;
    }
    public static int getLoginType() {
        return loginType;
    }

    private static String oldUserInsId = null;
    public static String getOldUserInsId() {
        return oldUserInsId;
    }
    public static void setOldUserInsId(final String insId) {
        oldUserInsId = insId;
    }

    private static String mShareLicenseCode = null;
    public static String getShareLicenseCode() {
        return mShareLicenseCode;
    }

    public static void setShareLicenseCode(final String licenseCode) {
        mShareLicenseCode = licenseCode;
    }

    /**
     * シェアフラグを取得した結果の値
     * @return true：取得できた false：取得できなかった
     */
    public static boolean isShareLicense() {
        // Only null means no shared license; an empty code still counts as shared.
        return mShareLicenseCode != null;
    }

    private static String mBeforeCompassLat = null;
    public static String getBeforeCompassLat() {
        // A null or empty value falls back to a fixed default string, which is stored, so later
        // calls return it until the setter changes it.
        if(mBeforeCompassLat == null || mBeforeCompassLat.isEmpty()) {
            mBeforeCompassLat = "25.192598";
        }
        return mBeforeCompassLat;
    }
    public static void setBeforeCompassLat(final String compassLat) {
        mBeforeCompassLat = compassLat;
    }

    private static String mBeforeCompassLon = null;
    public static String getBeforeCompassLon() {
        // Same fallback as the latitude getter: the fixed default is stored on first use.
        if(mBeforeCompassLon == null || mBeforeCompassLon.isEmpty()) {
            mBeforeCompassLon = "55.273306";
        }
        return mBeforeCompassLon;
    }
    public static void setBeforeCompassLon(final String compassLon) {
        mBeforeCompassLon = compassLon;
    }

    private static String mBeforeLoginId = null;
    public static String getBeforeLoginId() {
        return mBeforeLoginId;
    }
    public static void setBeforeLoginId(final String loginId) {
        mBeforeLoginId = loginId;
    }

    private static String mBeforeLocalTaskInfo = null;
    public static String getBeforeLocalTaskInfo() {
        return mBeforeLocalTaskInfo;
    }
    public static void setBeforeLocalTaskInfo(final String localTaskInfo) {
        mBeforeLocalTaskInfo = localTaskInfo;
    }

    private static String mGroupId = null;
    /**
     * True only when service key 34-M02 attribute SVC is "1" and a group id has been set;
     * otherwise getGroupId returns null whatever id is stored.
     */
    public static boolean isLocationShare() {
        return getGroupId() != null;
    }
    public static String getGroupId() {
        String value = ServiceKey.getInstance().getServiceKeyAttr("34-M02", "SVC");
        if(value != null && value.equals("1")) {
            return mGroupId;
        }
        return null;
    }
    public static void setGroupId(final String groupId) {
        mGroupId = groupId;
    }

    private static boolean mNaviStarting = false;
    public static boolean getNaviStarting(){
        return mNaviStarting;
    }
    public static void setNaviStarting(boolean flag){
        mNaviStarting = flag;
    }

    private static boolean mNewNotification = false;

    public static boolean getNewNotification(){
        return mNewNotification;
    }

    public static void setNewNotification(boolean flag){
        mNewNotification = flag;
    }

    private static CustomerInfoGetInfo mCustomerInfoGetInfo = null;

    public static CustomerInfoGetInfo getCustomerInfoParam() {
        return mCustomerInfoGetInfo;
    }

    public static void setCustomerInfoParam(final CustomerInfoGetInfo infoGetInfo) {
        mCustomerInfoGetInfo = infoGetInfo;
    }

    private static AmazonS3Image mAmazonS3Image = null;

    public static AmazonS3Image getAmazonS3Image() {
        // clearCache nulls this field, so the next call after a clear builds a new empty instance.
        if(mAmazonS3Image == null) {
            mAmazonS3Image = new AmazonS3Image();
        }
        return mAmazonS3Image;
    }

    private static LicenseInfo mLicenseInfo = null;

    public static LicenseInfo getLicenseInfo() {
        // Never returns null: when no license is set, a new empty LicenseInfo is created and
        // stored, which isOwner and the vehicle-kind checks rely on.
        if(mLicenseInfo == null) {
            mLicenseInfo = new LicenseInfo();
        }
        return mLicenseInfo;
    }

    public static void setLicenseInfo(final LicenseInfo licenseInfo) {
        mLicenseInfo = licenseInfo;
    }

    private static List<SkuDetails> mSkuDetailList = null;

    public static List<SkuDetails> getSkuDetailList() {
        return mSkuDetailList;
    }

    public static void setSkuDetailList(List<SkuDetails> skuDetailList) {
        mSkuDetailList = skuDetailList;
    }

    private static InAppBilling mInAppBilling = null;

    public static void setInAppBilling(final InAppBilling inAppBilling) {
        mInAppBilling = inAppBilling;
    }

    public static InAppBilling getInAppBilling() {
        return mInAppBilling;
    }

    private static String mNaviRunUnsentFlg = null;

    public static String getNaviRunUnsentFlg() {
        return mNaviRunUnsentFlg;
    }

    public static void setNaviRunUnsentFlg(final String naviRunUnsentFlg) {
        mNaviRunUnsentFlg = naviRunUnsentFlg;
    }

    private static Map<String, String> ifParentMap = null; //インターフェースのバーコード解析結果を格納
    private static List<Map<String, String>> ifChildMapList1 = null;

    /**
     * The single-argument form also clears the child list while it sets the parent map.
     */
    public static void setInterfaceInfo(final Map<String, String> parentMap) {
        setInterfaceInfo(parentMap, null);
    }

    public static void setInterfaceInfo(final Map<String, String> parentMap, final List<Map<String, String>> childList1) {
        ifParentMap = parentMap;
        ifChildMapList1 = childList1;
    }

    public static Map<String, String> getIfParentMap() {
        return ifParentMap;
    }

    public static List<Map<String, String>> getIfChildMapList1() {
        return ifChildMapList1;
    }

    //プッシュ関連の機能分岐機能
    private static Map<String, String> mTypExpMap = null;

    public static Map<String, String> getTypExpMap() {
        return mTypExpMap;
    }

    public static void setTypExpMap(final Map<String, String> typExpMap) {
        mTypExpMap = typExpMap;
    }

    private static List<ProductInfo> mProductInfoList = null;

    public static List<ProductInfo> getProductInfoList() {
        return mProductInfoList;
    }

    public static void setProductInfoList(List<ProductInfo> productInfoList) {
        mProductInfoList = productInfoList;
    }

    /**
     * Raised and lowered by the activity start and stop callbacks, so it equals started minus
     * stopped.
     */
    private static int mRunningActivies = 0;
    public static int getRunningActivies(){
        return mRunningActivies;
    }

    private static Pair<String, Bundle> mGotoHomePutBundleKeyValue;
    public static Pair<String, Bundle> getGotoHomePutBundleKeyValue() {
        return mGotoHomePutBundleKeyValue;
    }

    public static void setGotoHomePutBundleKeyValue(Pair<String, Bundle> putBundleKeyValue) {
        mGotoHomePutBundleKeyValue = putBundleKeyValue;
    }

    //コール受付処理で使用する、ライセンス情報格納用
    private static String mRegisterOrAddVehicleLicenseInsideCode;
    public static void setRegisterOrAddVehicleLicenseInsideCode(String code){
        mRegisterOrAddVehicleLicenseInsideCode = code;
    }
    public static String getRegisterOrAddVehicleLicenseInsideCode(){
        return mRegisterOrAddVehicleLicenseInsideCode;
    }
}
