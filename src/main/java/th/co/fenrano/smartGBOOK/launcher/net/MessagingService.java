package th.co.fenrano.smartGBOOK.launcher.net;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.gson.JsonObject;

import java.io.IOException;

import me.co.alrerix.lconnectme.R;
import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.activity.HomeActivity;
import th.co.fenrano.smartGBOOK.launcher.form.DialogFactory;
import th.co.fenrano.smartGBOOK.launcher.lib.GbmoInterface;
import th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.aws.RegistPushDeviceConnector;
import th.co.fenrano.smartGBOOK.launcher.localfunction.MainThreadCallback;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;

public class MessagingService extends FirebaseMessagingService {

    public static final String NOTIFICATION_DATA = "NOTIFICATION_DATA";
    public static final String NOTIFICATIONTHEFT_SUCCESS = "NOTIVICATIONTHEFT_SUCCESS";

    //@formatter:off
    public static final String OTHER_INFO_DATA = "OTHER_INFO_DATA";
    public static final String WARNING_INFO_DATA = "WARNING_DISPLAY";
    public static final String ACCIDENTALLY_NOTIFICATION_DATA = "ACCIDENTALLY_NOTIFICATION_DATA";
    public static final String GDM_DATA = "GDM_DATA";
    public static final String SERVICEPERIOD_SUCCESS = "SERVICEPERIOD_SUCCESS";
    public static final String CONNECTEDSERVICE_SUCCESS = "CONNECTEDSERVICE_SUCCESS";
    public static final String AVAILABLESERVICES_SUCCESS = "AVAILABLESERVICES_SUCCESS";
    public static final String AUTHENTICATION_SUCCESS = "AUTHENTICATION_SUCCESS";
    public static final String PUSH_LICENSE_CODE = "VCL_IDN_NO";
    public static final String REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_DOOR = "REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_DOOR";
    public static final String REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_LIGHT ="REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_LIGHT";
    public static final String REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_WINDOW = "REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_WINDOW";
    public static final String REMOTE_CHECK_DISPLAY_TYPE = "REMOTE_CHECK_DISPLAY_TYPE";
    public static final String HOME_SET_REMOTE_CONTROL_CONF_AC = "HOME_SET_REMOTE_CONTROL_CONF_AC";
    public static final String HOME_SET_REMOTE_CONTROL_CONF_AC_IS_SUCCESS = "HOME_SET_REMOTE_CONTROL_CONF_AC_IS_SUCCESS";

    public static final String CAR_FINDER_CONF_HAZARD = "CAR_FINDER_CONF_HAZARD";
    public static final String CAR_FINDER_CONF_HORN = "CAR_FINDER_CONF_HORN";
    //@formatter:on

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);

        Log4z.debug(new String[]{"FCM token : " + s});

        // The token is cached before registering, so a later registerToken(Context) can reuse it
        // even if registration is skipped now.
        getSharedPreferences("PREFERENCES_TAG_FCM", MODE_PRIVATE)
                .edit()
                .putString("fcm_token", s)
                .apply();

        registerToken(this, s);
    }

    public static boolean hasRegisteredToken(@NonNull Context context) {
        // start
        Log4z.debug(new String[]{"start"});
        return context.getSharedPreferences("PREFERENCES_TAG_FCM", MODE_PRIVATE)
                .getBoolean("fcm_token_registered", false);
    }

    public static String getRegisteredToken(@NonNull Context context) {
        return getRegisteredToken(context, false);
    }

    public static String getRegisteredToken(@NonNull Context context, boolean force) {
        // start
        Log4z.debug(new String[]{"start"});

        SharedPreferences preferences = context.getSharedPreferences("PREFERENCES_TAG_FCM", MODE_PRIVATE);
        // With force, the cached token is returned even if it was never registered. The result is
        // null when nothing is cached.
        if (force || preferences.getBoolean("fcm_token_registered", false)) {
            return preferences.getString("fcm_token", null);
        }
        return null;
    }

    public static boolean isNeedRefresh(@NonNull Context context) {
        // start
        Log4z.debug(new String[]{"start"});
        SharedPreferences preferences = context.getSharedPreferences("PREFERENCES_TAG_FCM", MODE_PRIVATE);
        // This is true only after a successful registration done by a different user. A missing
        // stored user reads as "", which differs from any non-empty user id.
        return hasRegisteredToken(context)
                && (!preferences.getString("fcm_token_registered_user", "")
                .equals(AppMain.getGBookUser().getUserId()));
    }

    private static boolean isNeedRegisterToken(@NonNull Context context) {
        // start
        Log4z.debug(new String[]{"start"});

        SharedPreferences preferences = context.getSharedPreferences("PREFERENCES_TAG_FCM", MODE_PRIVATE);
        // Once registered, this never registers again until resetPreferences clears the flag.
        // Otherwise it needs a signature file, and then either auto-login without biometrics or a
        // running HomeActivity.
        if (preferences.getBoolean("fcm_token_registered", false)) {
            return false;
        } else if (!isLogin(context)) {
            return false;
        } else return (AppMain.getAutoLoginEnabled()
                && !AppMain.getAutoLoginUseBiometricsEnabled())
                || HomeActivity.isRunning();
    }

    public static void resetPreferences(@NonNull Context context) {
        // start
        Log4z.debug(new String[]{"start"});

        // This clears the token, the flag and the user together. The next registerToken then
        // fetches a token from Firebase and registers it again.
        context.getSharedPreferences("PREFERENCES_TAG_FCM", MODE_PRIVATE)
                .edit()
                .clear()
                .apply();
    }

    public static void registerToken(@NonNull Context context) {
        // start
        Log4z.debug(new String[]{"start"});

        String token = context.getSharedPreferences("PREFERENCES_TAG_FCM", MODE_PRIVATE)
                .getString("fcm_token", null);
        // A cached token is reused as is. Firebase is asked only when no token is stored.
        if (token != null) {
            registerToken(context, token);
            return;
        }

        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> {
                    // On failure or a null result nothing is stored and nothing retries here. The
                    // next registerToken call asks Firebase again.
                    if (!task.isSuccessful() || task.getResult() == null) {
                        Log4z.warn("getInstanceId failed " + task.getException());
                        return;
                    }

                    String token1 = task.getResult();
                    Log4z.debug(new String[]{"fcm token " + token1});
                    context.getSharedPreferences("PREFERENCES_TAG_FCM", MODE_PRIVATE)
                            .edit()
                            .putString("fcm_token", token1)
                            .apply();
                    registerToken(context, token1);
                });
    }

    /**
     * The failure paths below cast context to Activity to show dialogs, so a caller must pass an
     * Activity for those paths to work.
     */
    private static void registerToken(@NonNull final Context context, @NonNull String token) {

        if (!isNeedRegisterToken(context)) {
            return;
        }
        RegistPushDeviceConnector.ifCallMethod(token, context, new MainThreadCallback() {
            @Override
            public void onFail(Exception e, JsonObject result_json) {
                Log.e("APP_TAG_" + ((Activity) context).getClass().getSimpleName(), "RegistPushDeviceAPIエラー : " + e.toString());

                // A body with resultCode means the server answered with an error. Anything else is
                // treated as a network or other failure.
                if (result_json != null && result_json.has("resultCode")) {
                    /* IF 処理エラー */
                    String sRetCd = result_json.get("resultCode").toString();
                    DialogFactory.DialogType type = DialogFactory.DialogType.ERROR;
                    DialogFactory.show((Activity) context, type, R.string.dlg_if_title_error, 0, 0, context.getString(R.string.dlg_if_prc_AWS_IF_SYSTEM_ERROR, sRetCd), null);
                } else {
                    /* 通信・その他例外エラー */
                    DialogFactory.DialogType type = DialogFactory.DialogType.ERROR;
                    DialogFactory.show((Activity) context, type, R.string.sgm_err_net_failed, null);
                }

            }

            @Override
            public void onSuccess(JsonObject result_json) throws IOException {
                String resultCode = result_json.get("resultCode").getAsString();
                // Only this exact code counts as success. Any other code leaves
                // "fcm_token_registered" false, so a later registerToken call tries again.
                if (!TextUtils.equals(resultCode, "000205021801")) {
                    Log.e("APP_TAG_" + ((Activity) context).getClass().getSimpleName(), "RegistPushDeviceAPI not success : " + resultCode);

                    String errStr = "RegistPushDeviceAPI not success : " + resultCode;
                    int titleRId = 0;
                    // The listed codes get the error title and a formatted message. Any other code
                    // shows the raw text with no title, because titleRId stays 0.
                    switch (resultCode) {
                        case "200205021801":
                        case "300205021801":
                        case "301205021801":
                        case "302205021801":
                        case "202205021801":
                        case "203205021801":
                        case "204205021801":
                        case "230205021801":
                            titleRId = R.string.dlg_if_title_error;
                            errStr = context.getString(R.string.dlg_if_prc_200205021801, resultCode);
                            break;
                        default:
                            break;
                    }
                    DialogFactory.DialogType type = DialogFactory.DialogType.ERROR;
                    DialogFactory.show((Activity) context, type, titleRId, 0, 0, errStr, null);
                    return;
                }

                SharedPreferences preferences = context.getSharedPreferences("PREFERENCES_TAG_FCM", MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                // The flag and the user id are written together. isNeedRefresh compares this
                // stored user with the current one.
                editor.putBoolean("fcm_token_registered", true);
                editor.putString("fcm_token_registered_user", AppMain.getGBookUser().getUserId());
                editor.apply();

                Log4z.debug(new String[]{"RegistPushDeviceAPI token is registered"});
            }
        });
    }

    private static boolean isLogin(@NonNull Context context) {
        return GbmoInterface.isSignatureFile(context);
    }
}
