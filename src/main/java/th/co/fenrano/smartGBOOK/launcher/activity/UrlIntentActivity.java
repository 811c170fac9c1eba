/*
 * Routes the app when it is opened through a view link, and hands plain launcher starts back to
 * normal startup. On each resume, wasLaunchedFromUrl reads the launch intent's URI query and picks
 * one of four flag values. It also stores a group id or license code in AppMain, or a
 * user/password pair in shared preferences. onResume then stops services, checks runtime
 * permissions and dispatches on the flag to the group-id check, the share-license check or
 * LoginSplashActivity. appRunFlag, set only by onNewIntent, lets the checks navigate straight to
 * home/login on a running instance; otherwise they start the splash after 100 ms.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.form.FormItem;
import th.co.fenrano.smartGBOOK.launcher.lib.GbmoInterface;
import th.co.fenrano.smartGBOOK.launcher.net.GBookUser;
import th.co.fenrano.smartGBOOK.launcher.util.Constants;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;
import th.co.fenrano.smartGBOOK.launcher.util.RuntimePermissionUtils;

public class UrlIntentActivity extends Activity {
    private static final int INTENT_FLAG_DEFAULT = 0;
    private static final int INTENT_FLAG_IDPASS = 1;
    private static final int INTENT_FLAG_SHARE_LICENSE = 2;
    private static final int INTENT_FLAG_LOCATION_SHARE = 3;
    /**
     * Recomputed on every onResume from the current intent, so it always reflects the most recent
     * link delivered to this instance.
     */
    private int mIntentFlag = INTENT_FLAG_DEFAULT;
    /**
     * False after onCreate and true once onNewIntent has run, meaning a link reached an instance
     * that already existed; both check methods require it, together with AppMain.isStartSplash,
     * before navigating directly.
     */
    private boolean appRunFlag = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.form_ops_receives_notice_layout);
        // Clears any license code left from an earlier link; wasLaunchedFromUrl sets it again only
        // when the new URI carries lcscd.
        AppMain.setShareLicenseCode(null);
        appRunFlag = false;
    }

    @Override
    public void onResume() {
        Log4z.trace("");
        super.onResume();
        // getIntent() here returns the intent passed to setIntent in onNewIntent, so a second link
        // to a running instance is classified afresh.
        mIntentFlag = wasLaunchedFromUrl();
        AppMain.setWebTabArea(false);

        // A launcher start (flag 0) skips stopping services, the permission check and all routing;
        // only the terminate check below still runs.
        if (INTENT_FLAG_DEFAULT != mIntentFlag) {
            AppMain.stopServices(this);
            /* Runtime-permission */
            String[] permission = {};
            // Picks the permission list by platform level: API 33 and up, API 31 to 32, or
            // anything older.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permission = Constants.REQUIRED_PERMISSIONS_33;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                permission = Constants.REQUIRED_PERMISSIONS_31;
            } else {
                permission = Constants.REQUIRED_PERMISSIONS;
            }
            // The permission check runs before the routing below and does not stop it, so a
            // permission transition and a routing transition can both be requested in the same
            // resume.
            if (RuntimePermissionUtils.isNeedPermissionCheck(this, permission)) {
                permissionCheckForUrlIntentActivity();
            }

            if(mIntentFlag == INTENT_FLAG_LOCATION_SHARE) {
                AppMain.setDoLogin(true);
                AppMain.initialize(false);
                checkGroupIdAutoLogin();
            } else if (mIntentFlag == INTENT_FLAG_SHARE_LICENSE) {
                AppMain.setDoLogin(true);
                AppMain.initialize(false);
                checkAutoLogin();
            } else {
                Intent intent = new Intent();
                // The extra is true only for the id/password case; share-license and
                // location-share links reach this activity's other branches instead.
                intent.putExtra("th.co.fenrano.smartGBOOK.launcher.activity.wasLaunchedFromUrl", (INTENT_FLAG_IDPASS == mIntentFlag ? true : false));
                intent.setClass(this, LoginSplashActivity.class);
                startActivity(intent);
            }
        }
        // Evaluated for every flag value, including a plain launcher start.
        if (AppMain.isTerminateEnabled()) {
            AppMain.terminate();
            finish();
            super.onResume();
        }
    }

    /**
     * Orders the choices for a share-license link: biometric login first, then stored auto-login,
     * then the vehicle-selection screen, then ordinary login. Auto-login needs auto-login enabled,
     * a signature file, and a non-empty GBook user id and login id. Each direct route needs the
     * splash already started and appRunFlag true; without them the splash is started after 100 ms
     * instead. Pushing home and then login leaves login above home.
     */
    private void checkAutoLogin() {
        Log4z.trace("###START");
        boolean aut = GbmoInterface.isSignatureFile(this);
        /* 認証情報の保持 */
        AppMain.setLastAuthorized(aut); // 前回認証フラグ

        Log4z.debug("オートログイン＝" + AppMain.getAutoLoginEnabled());

        Bundle paramsHome = ActivityFactory.getInstance().prepareNextFormParams(new FormItem(
                "home"));
        Bundle paramsLogin = ActivityFactory.getInstance().prepareNextFormParams(new FormItem(
                "login"));
        GBookUser gBookUser = AppMain.getGBookUser();

        if (AppMain.isStartSplash()
                && appRunFlag == true
        ) {
            /* リンク専用起動なのでホーム画面を追加 */
            /* 生体認証オートログイン有効はオートログイン判定より優先。 */
            if(AppMain.getAutoLoginUseBiometricsEnabled() == true) {
                ActivityFactory.getInstance().gotoNextForm(UrlIntentActivity.this, paramsHome);
                paramsLogin.putBoolean("PRM_USE_BIOMETRICS_FLAG", true);
                ActivityFactory.getInstance().gotoNextForm(UrlIntentActivity.this, paramsLogin);
            } else if (AppMain.getAutoLoginEnabled() &&
                    aut && (gBookUser != null &&
                    gBookUser.getUserId() != null &&
                    !gBookUser.getUserId().isEmpty() &&
                    AppMain.getLoginId() != null &&
                    !AppMain.getLoginId().isEmpty())) {
                /* 自動ログイン可能な場合はホーム画面に遷移 */
                AppMain.setNowUnderAutoLogin(true);
                // Same login type value that checkGroupIdAutoLogin sets for its authenticated
                // path.
                AppMain.setLoginType(20);
                paramsHome.putBoolean("PRM_AUTO_LOGIN_FLAG",
                        true);
                ActivityFactory.getInstance().gotoNextForm(UrlIntentActivity.this, paramsHome);
            } else {
                if (AppMain.isShareLicense()) {
                    Log4z.debug("Add Vehicleへ");
                    // Add Vehicle or Add Vehicle Number
                    paramsHome = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("select_vehicle"));
                    ActivityFactory.getInstance().gotoNextForm(UrlIntentActivity.this, paramsHome);
                } else {
                    Log4z.debug("ログイン処理へ");
                    ActivityFactory.getInstance().gotoNextForm(UrlIntentActivity.this, paramsHome);
                    ActivityFactory.getInstance().gotoNextForm(UrlIntentActivity.this, paramsLogin);
                }
            }
        } else {
            startDelayed(100);
        }
    }

    /**
     * Unlike checkAutoLogin, this tests the signature file and non-empty ids before the splash
     * state, ignores the auto-login and biometrics settings, and never opens vehicle selection. An
     * authenticated user goes home even on a fresh instance where appRunFlag is still false.
     */
    private void checkGroupIdAutoLogin() {
        Log4z.trace("###START");
        boolean aut = GbmoInterface.isSignatureFile(this);
        /* 認証情報の保持 */
        AppMain.setLastAuthorized(aut); // 前回認証フラグ

        Log4z.debug("オートログイン＝" + AppMain.getAutoLoginEnabled());

        Bundle paramsHome = ActivityFactory.getInstance().prepareNextFormParams(new FormItem(
                "home"));
        Bundle paramsLogin = ActivityFactory.getInstance().prepareNextFormParams(new FormItem(
                "login"));
        GBookUser gBookUser = AppMain.getGBookUser();

            if (aut &&
                    (gBookUser != null &&
                    gBookUser.getUserId() != null &&
                    !gBookUser.getUserId().isEmpty() &&
                    AppMain.getLoginId() != null &&
                    !AppMain.getLoginId().isEmpty())) {
                /* 認証済みの場合はホーム画面に遷移 */
                AppMain.setNowUnderAutoLogin(true);
                AppMain.setLoginType(20);
                paramsHome.putBoolean("PRM_AUTO_LOGIN_FLAG",
                        true);
                ActivityFactory.getInstance().gotoNextForm(UrlIntentActivity.this, paramsHome);
            } else {
                if (AppMain.isStartSplash()
                        && appRunFlag == true
                ) {
                    Log4z.debug("ログイン処理へ");
                    ActivityFactory.getInstance().gotoNextForm(UrlIntentActivity.this, paramsHome);
                    ActivityFactory.getInstance().gotoNextForm(UrlIntentActivity.this, paramsLogin);
                } else {
                    startDelayed(100);
                }
            }
    }

    /**
     * Precedence for a VIEW URI: groupid wins, then a missing lcscd means id/password, otherwise a
     * share license. Example: ?groupid=g&lcscd=c gives 3, ?lcscd=c gives 2, ?id=u&pas=p gives 1. A
     * VIEW URI carrying none of these also gives 1.
     */
    private int wasLaunchedFromUrl() {
        Intent launchIntent = getIntent();
        String action = launchIntent.getAction();
        if ("android.intent.action.VIEW".equals(action)) {
            Log4z.trace("Launched from a link");
            Uri uri = launchIntent.getData();
            if (uri != null) {
                String groupId = uri.getQueryParameter("groupid");
                String licenseCode = uri.getQueryParameter("lcscd");
                String user = uri.getQueryParameter("id");
                String pass = uri.getQueryParameter("pas");

                if (groupId != null) {
                    AppMain.setGroupId(groupId);
                    return INTENT_FLAG_LOCATION_SHARE;
                } else if (licenseCode == null) {
                    SharedPreferences sharedPref = getSharedPreferences("SMGB_File1", MODE_PRIVATE);
                    // プリファレンスを変更するためにエディタを取得
                    SharedPreferences.Editor editor = sharedPref.edit();
                    //変更したい値のセット
                    editor.putString("LaunchedFromUrl_id", user);
                    editor.putString("LaunchedFromUrl_password", pass);
                    // 値を保存
                    editor.commit();

                    return INTENT_FLAG_IDPASS;
                } else {
                    AppMain.setShareLicenseCode(licenseCode);
                    return INTENT_FLAG_SHARE_LICENSE;
                }
            }
        }

        // Reached for any non-VIEW action, and for a VIEW intent whose data URI is null.
        Log4z.trace("Launched from launcher");
        return INTENT_FLAG_DEFAULT;
    }

    private void startDelayed(int millis) {
        Log4z.trace("###START");
        // The no-argument Handler binds to the calling thread's looper, the main thread here, so
        // startOpening runs on the UI thread after the delay.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                startOpening();
            }
        };
        handler.sendMessageDelayed(Message.obtain(), millis);

    }

    private void startOpening() {
        // Builds the same splash intent as the id/password branch of onResume, so the delayed path
        // reaches the same screen.
        Intent intent = new Intent();
        intent.putExtra("th.co.fenrano.smartGBOOK.launcher.activity.wasLaunchedFromUrl", (INTENT_FLAG_IDPASS == mIntentFlag ? true : false));
        intent.setClass(this, LoginSplashActivity.class);
        startActivity(intent);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // onNewIntent runs before the following onResume, so the flag and the replaced intent are
        // both in place when routing happens.
        appRunFlag = true;
        setIntent(intent);
    }

    public void permissionCheckForUrlIntentActivity() {
        //スプラッシュ画面(パーミッション不足表示)に飛ばす
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                gotoNextFormForResult("login-splash");
            }
        };
        // Calling handleMessage directly runs it at once on this thread, without queueing. The
        // transition itself is still posted by gotoNextFormForResult.
        handler.handleMessage(Message.obtain());
    }

    /**
     * 結果を無視するForm間遷移
     *
     * @param actionId
     */
    private void gotoNextFormForResult(final String actionId) {
        // sendMessage posts the transition to the looper, so it runs after the current lifecycle
        // callback has returned.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Bundle params = prepareNextFormParams(new FormItem(actionId));
                params.putInt("KEY_TRANSITION_SOURCE_SCREEN",
                        2);
                // The third argument is true here, whereas ordinary navigation in this class uses
                // the two-argument call.
                ActivityFactory.getInstance().gotoNextForm(UrlIntentActivity.this, params, true);
            }
        };
        handler.sendMessage(Message.obtain());
    }

    /**
     * Adds the FormItem itself only for the "login" action; the "login-splash" transition used
     * above therefore gets just the factory's parameters.
     */
    protected Bundle prepareNextFormParams(FormItem formItem) {

        Bundle params = ActivityFactory.getInstance().prepareNextFormParams(formItem);

        if (formItem.getAction().equals("login")) {
            params.putSerializable("formItem", formItem);
        }
        return params;
    }

}
