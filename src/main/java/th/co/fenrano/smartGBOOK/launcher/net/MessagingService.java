/*
 * Receives Firebase Cloud Messaging tokens and data messages, keeps the token and its registration
 * state in the private preferences file PREFERENCES_TAG_FCM, and turns recognised push types into
 * notifications. onNewToken and registerToken(Context) store fcm_token and pass it to the private
 * registerToken, which calls RegistPushDeviceConnector only when isNeedRegisterToken allows and,
 * on the success code, sets fcm_token_registered and fcm_token_registered_user; the other static
 * helpers read or clear those keys. onMessageReceived maps the payload into FCMInfo and builds and
 * posts a notification for each type. While the app is in the foreground,
 * sendEventToDisplayedScreen then sends the event as a local broadcast to the screen in front.
 */
package th.co.fenrano.smartGBOOK.launcher.net;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.AppLifecycleObserver;
import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.activity.CarFinderActivity;
import th.co.fenrano.smartGBOOK.launcher.activity.GuestDriverMonitorHistoryActivity;
import th.co.fenrano.smartGBOOK.launcher.activity.HomeActivity;
import th.co.fenrano.smartGBOOK.launcher.activity.RemoteCheckActivity;
import th.co.fenrano.smartGBOOK.launcher.activity.StartNotifyActivity;
import th.co.fenrano.smartGBOOK.launcher.form.DialogFactory;
import th.co.fenrano.smartGBOOK.launcher.lib.GbmoInterface;
import th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.aws.RegistPushDeviceConnector;
import th.co.fenrano.smartGBOOK.launcher.localfunction.MainThreadCallback;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;

/**
 * Turns each known SMGB_Push type into a notification that opens StartNotifyActivity. A type fixes
 * four things: a title and notice string pair, an extras bundle, the extra name that bundle is
 * attached under, and the request code of its PendingIntent.
 *
 * Receives push messages and forwards recognised message types to the screen currently in front,
 * using in-process local broadcasts.
 *
 * Incoming push payloads are read into FCMInfo. FCMInfo is a private nested class, so its fields
 * and constants can be reached only from code inside MessagingService.
 */
public class MessagingService extends FirebaseMessagingService {

    /**
     * Same string as the literal extra name onMessageReceived uses for SMGB_Push01, 800 and 801,
     * whose bundles are always empty, so no license code travels with those taps.
     */
    public static final String NOTIFICATION_DATA = "NOTIFICATION_DATA";
    /**
     * Its value, not its name, is the literal extra name onMessageReceived uses for the theft
     * types 500 to 508; anyone searching for that extra should search for the value string.
     */
    public static final String NOTIFICATIONTHEFT_SUCCESS = "NOTIVICATIONTHEFT_SUCCESS";

    //@formatter:off
    public static final String OTHER_INFO_DATA = "OTHER_INFO_DATA";
    /**
     * The value WARNING_DISPLAY is the extra name for SMGB_Push02, the warning types 300 to 484,
     * and 702, 703 and 712; only the last three leave the bundle without VCL_IDN_NO.
     */
    public static final String WARNING_INFO_DATA = "WARNING_DISPLAY";
    /**
     * Extra name for the accidental types 200 to 211, whose bundles also carry
     * REMOTE_CHECK_DISPLAY_TYPE next to the license code.
     */
    public static final String ACCIDENTALLY_NOTIFICATION_DATA = "ACCIDENTALLY_NOTIFICATION_DATA";
    /**
     * Extra name for types 600 to 607, each with VCL_IDN_NO in the bundle.
     */
    public static final String GDM_DATA = "GDM_DATA";
    /**
     * Extra name for SMGB_Push701 only; that bundle stays empty.
     */
    public static final String SERVICEPERIOD_SUCCESS = "SERVICEPERIOD_SUCCESS";
    /**
     * Extra name for SMGB_Push700, whose bundle holds the license code.
     */
    public static final String CONNECTEDSERVICE_SUCCESS = "CONNECTEDSERVICE_SUCCESS";
    /**
     * Extra name for SMGB_Push711, whose bundle holds the license code.
     */
    public static final String AVAILABLESERVICES_SUCCESS = "AVAILABLESERVICES_SUCCESS";
    /**
     * Extra name for SMGB_Push710, whose bundle holds the license code.
     */
    public static final String AUTHENTICATION_SUCCESS = "AUTHENTICATION_SUCCESS";
    /**
     * Key under which lcsSelected from the payload is stored, both in notification bundles and in
     * the local broadcast intents.
     */
    public static final String PUSH_LICENSE_CODE = "VCL_IDN_NO";
    /**
     * Extra name for the door types 130 to 136.
     */
    public static final String REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_DOOR = "REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_DOOR";
    /**
     * Extra name for SMGB_Push150 and SMGB_Push152.
     */
    public static final String REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_LIGHT ="REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_LIGHT";
    /**
     * Extra name for the window types 140 to 145.
     */
    public static final String REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_WINDOW = "REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_WINDOW";
    /**
     * Bundle key set only by the accidental types; its value is Door, Window, Light or Other,
     * chosen per type in onMessageReceived.
     */
    public static final String REMOTE_CHECK_DISPLAY_TYPE = "REMOTE_CHECK_DISPLAY_TYPE";
    /**
     * Extra name for every type from 170 to 192.
     */
    public static final String HOME_SET_REMOTE_CONTROL_CONF_AC = "HOME_SET_REMOTE_CONTROL_CONF_AC";
    /**
     * Boolean key: in notification bundles only SMGB_Push170 sets it, to true; in the HomeActivity
     * broadcast it is true for 170 and false for 171 to 192.
     */
    public static final String HOME_SET_REMOTE_CONTROL_CONF_AC_IS_SUCCESS = "HOME_SET_REMOTE_CONTROL_CONF_AC_IS_SUCCESS";

    /**
     * Extra name for SMGB_Push151 and 153 to 156.
     */
    public static final String CAR_FINDER_CONF_HAZARD = "CAR_FINDER_CONF_HAZARD";
    /**
     * Extra name for SMGB_Push160 and SMGB_Push161.
     */
    public static final String CAR_FINDER_CONF_HORN = "CAR_FINDER_CONF_HORN";
    //@formatter:on

    @Override
    public void onNewToken(String s) {
        // Firebase calls this when a device token is issued or rotated; the token is written to
        // preferences before the registration attempt, so a later registerToken(Context) finds it
        // even if this attempt is gated off.
        super.onNewToken(s);

        Log4z.debug(new String[]{"FCM token : " + s});

        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so every later read of fcm_token in this process sees the new value.
        getSharedPreferences("PREFERENCES_TAG_FCM", MODE_PRIVATE)
                .edit()
                .putString("fcm_token", s)
                .apply();

        // Registration runs only if isNeedRegisterToken passes, for example not when
        // fcm_token_registered is already true or the signature file is missing.
        registerToken(this, s);
    }

    /**
     * True only after a registration call ended with the success code and no resetPreferences has
     * run since; a missing file or key reads as false.
     */
    public static boolean hasRegisteredToken(@NonNull Context context) {
        // start
        Log4z.debug(new String[]{"start"});
        return context.getSharedPreferences("PREFERENCES_TAG_FCM", MODE_PRIVATE)
                .getBoolean("fcm_token_registered", false);
    }

    /**
     * Same as the two-argument form with force false: null until a registration has succeeded,
     * even when a token is already stored.
     */
    public static String getRegisteredToken(@NonNull Context context) {
        return getRegisteredToken(context, false);
    }

    /**
     * With force true the stored token is returned whether or not it was registered; with force
     * false only once fcm_token_registered is true. Both give null when no token was ever stored,
     * for example right after resetPreferences.
     */
    public static String getRegisteredToken(@NonNull Context context, boolean force) {
        // start
        Log4z.debug(new String[]{"start"});

        SharedPreferences preferences = context.getSharedPreferences("PREFERENCES_TAG_FCM", MODE_PRIVATE);
        if (force || preferences.getBoolean("fcm_token_registered", false)) {
            return preferences.getString("fcm_token", null);
        }
        return null;
    }

    /**
     * True only when a registration succeeded earlier and the user id saved with it differs from
     * the signed-in user's id. Example: registered under user A, now signed in as B gives true;
     * signed in as A gives false; never registered gives false without comparing ids.
     */
    public static boolean isNeedRefresh(@NonNull Context context) {
        // start
        Log4z.debug(new String[]{"start"});
        SharedPreferences preferences = context.getSharedPreferences("PREFERENCES_TAG_FCM", MODE_PRIVATE);
        // hasRegisteredToken is checked first, so the user comparison runs only when a
        // registration was recorded, and then fcm_token_registered_user was written in the same
        // edit.
        return hasRegisteredToken(context)
                && (!preferences.getString("fcm_token_registered_user", "")
                .equals(AppMain.getGBookUser().getUserId()));
    }

    /**
     * Gate for the server call, checked in this order: already registered gives false; no
     * signature file gives false; otherwise true when auto-login is on without biometrics, or when
     * HomeActivity reports it is running. Example: logged in, auto-login with biometrics,
     * HomeActivity not running gives false, so the token waits for a later call.
     */
    private static boolean isNeedRegisterToken(@NonNull Context context) {
        // start
        Log4z.debug(new String[]{"start"});

        SharedPreferences preferences = context.getSharedPreferences("PREFERENCES_TAG_FCM", MODE_PRIVATE);
        if (preferences.getBoolean("fcm_token_registered", false)) {
            return false;
        } else if (!isLogin(context)) {
            return false;
        } else return (AppMain.getAutoLoginEnabled()
                && !AppMain.getAutoLoginUseBiometricsEnabled())
                || HomeActivity.isRunning();
    }

    /**
     * Clears every key in PREFERENCES_TAG_FCM, the token included, so hasRegisteredToken turns
     * false and the next registerToken(Context) asks Firebase for the token again.
     */
    public static void resetPreferences(@NonNull Context context) {
        // start
        Log4z.debug(new String[]{"start"});

        context.getSharedPreferences("PREFERENCES_TAG_FCM", MODE_PRIVATE)
                .edit()
                .clear()
                .apply();
    }

    /**
     * Public entry to registration: uses the stored fcm_token when there is one, otherwise fetches
     * the current token from Firebase, stores it and then registers; in both paths the
     * isNeedRegisterToken gate of the private overload still applies.
     */
    public static void registerToken(@NonNull Context context) {
        // start
        Log4z.debug(new String[]{"start"});

        String token = context.getSharedPreferences("PREFERENCES_TAG_FCM", MODE_PRIVATE)
                .getString("fcm_token", null);
        // A stored token is used as it is, without comparing it with Firebase's current token.
        if (token != null) {
            registerToken(context, token);
            return;
        }

        // getToken completes later on the listener, so this method returns before any registration
        // has happened and callers cannot expect the registered flag to be set on return.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> {
                    // A failed task or null result only logs a warning; nothing is stored, so the
                    // next call repeats the fetch.
                    if (!task.isSuccessful() || task.getResult() == null) {
                        Log4z.warn("getInstanceId failed " + task.getException());
                        return;
                    }

                    String token1 = task.getResult();
                    Log4z.debug(new String[]{"fcm token " + token1});
                    // Stored before registering so the next registerToken(Context) takes the
                    // stored-token path above.
                    context.getSharedPreferences("PREFERENCES_TAG_FCM", MODE_PRIVATE)
                            .edit()
                            .putString("fcm_token", token1)
                            .apply();
                    registerToken(context, token1);
                });
    }

    /**
     * Sends token to the server through RegistPushDeviceConnector when isNeedRegisterToken allows.
     * Both callbacks use context as an Activity for their error dialogs and log tag, and only
     * onSuccess with the success code writes fcm_token_registered and the current user id.
     */
    private static void registerToken(@NonNull final Context context, @NonNull String token) {

        if (!isNeedRegisterToken(context)) {
            return;
        }
        // The connector reports through the MainThreadCallback below; nothing after this call
        // waits for the result, so the method returns at once.
        RegistPushDeviceConnector.ifCallMethod(token, context, new MainThreadCallback() {
            @Override
            public void onFail(Exception e, JsonObject result_json) {
                // The log tag is APP_TAG_ followed by the simple class name of the context.
                Log.e("APP_TAG_" + ((Activity) context).getClass().getSimpleName(), "RegistPushDeviceAPIエラー : " + e.toString());

                // A body with resultCode means the server answered: the dialog embeds that code in
                // the dlg_if_prc_AWS_IF_SYSTEM_ERROR text. Without one, as when no response
                // arrived, a generic network error dialog is shown; neither path changes the
                // stored preferences.
                if (result_json != null && result_json.has("resultCode")) {
                    /* IF 処理エラー */
                    String sRetCd = result_json.get("resultCode").getAsString();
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
                // Only 000205021801 counts as success; any other code, even in the success
                // callback, shows an error dialog and leaves both registered keys untouched, so a
                // later call tries again.
                String resultCode = result_json.get("resultCode").getAsString();
                if (!TextUtils.equals(resultCode, "000205021801")) {
                    Log.e("APP_TAG_" + ((Activity) context).getClass().getSimpleName(), "RegistPushDeviceAPI not success : " + resultCode);

                    String errStr = "RegistPushDeviceAPI not success : " + resultCode;
                    int titleRId = 0;
                    // The listed codes get the error title and the dlg_if_prc_200205021801 text
                    // with the code formatted in; any other code falls to default and shows the
                    // raw "RegistPushDeviceAPI not success" text with title id 0.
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

                // Success stores the flag and the user id it applies to in one edit; isNeedRefresh
                // later compares that id with the signed-in user.
                SharedPreferences preferences = context.getSharedPreferences("PREFERENCES_TAG_FCM", MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("fcm_token_registered", true);
                editor.putString("fcm_token_registered_user", AppMain.getGBookUser().getUserId());
                editor.apply();

                Log4z.debug(new String[]{"RegistPushDeviceAPI token is registered"});
            }
        });
    }

    /**
     * Login here means only that GbmoInterface finds the signature file; both the registration
     * gate and onMessageReceived rely on this one check.
     */
    private static boolean isLogin(@NonNull Context context) {
        return GbmoInterface.isSignatureFile(context);
    }

    // Handles an incoming push message: checks the login, reads the message data, builds the
    // notification for the message type and posts it, and forwards the event to the screen
    // on display while the app is in the foreground.
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log4z.debug("start");

        super.onMessageReceived(remoteMessage);

        // While no signature file exists a message is dropped entirely: no notification, no
        // broadcast.
        if (!isLogin(getBaseContext())) {
            Log4z.debug("User is logged out!");
            return;
        }

        // Only the data map is read; any notification payload on the RemoteMessage is not used
        // here.
        Map<String, String> payload = remoteMessage.getData();
        Gson gson = new Gson();
        // Turning the String-to-String map into a JSON tree and back lets Gson fill FCMInfo by its
        // SerializedName keys, lcsSelected to licenseCode and message to type; other keys are
        // ignored and absent keys leave the fields null.
        JsonElement jsonElement = gson.toJsonTree(payload);
        FCMInfo fcmInfo;
        try {
            fcmInfo = gson.fromJson(jsonElement, FCMInfo.class);
        } catch (JsonSyntaxException e) {
            Log4z.warn("Received a unexpectedly FCM message!");
            return;
        }

        Log4z.debug("MessagingService : " + String.format("%s %s", fcmInfo.type, fcmInfo.licenseCode));

        // Defaults kept when no case matches: pendingIntent stays null, which later skips posting,
        // and id 0 is the notification id below Android 8.0 for every type except SMGB_Push02.
        Notification notification = null;
        int id = 0;
        String title = "";
        String message = "";
        PendingIntent pendingIntent = null;
        // The same manager counts active notifications and posts the new one.
        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // One bundle per message; each case fills it with the license code and sometimes a flag or
        // display type, then attaches it to the intent under the extra name that case chooses.
        Bundle data = new Bundle();
        // Every case targets StartNotifyActivity; cases differ only in title, notice, extra name,
        // bundle contents and request code.
        Intent i = new Intent(this, StartNotifyActivity.class);

        switch (fcmInfo.type) {
            // Empty bundle under NOTIFICATION_DATA, so no license code reaches the opened screen,
            // and no broadcast follows. Distinct request codes keep types apart: PendingIntents
            // whose intents are equal and whose request codes match are one object, and
            // FLAG_UPDATE_CURRENT overwrites its extras.
            case "SMGB_Push01": {
                title = getLocalizedString(R.string.sgt_push01_title);
                message = getLocalizedString(R.string.sgt_push01_notice);
                i.putExtra("NOTIFICATION_DATA", data);
                // FLAG_IMMUTABLE stops the notification host from changing the intent; Android 12
                // and later require an explicit mutability flag on every PendingIntent.
                pendingIntent = PendingIntent.getActivity(this, 1, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // The only case that sets an id; on Android 8.0 and later the id is recomputed after
            // the switch, so 1004 applies only on older releases. WARNING_DISPLAY carries the
            // license code, and no broadcast follows.
            case "SMGB_Push02": {
                title = getLocalizedString(R.string.sgt_push02_title);
                message = getLocalizedString(R.string.sgt_push02_notice);
                id = 1004;
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 2, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Types 100 to 126 and 900 to 902 share OTHER_INFO_DATA with the license code; in the
            // foreground they yield HOME_OTHER_ACTION, REMOTE_CHECK_OTHER_ACTION or
            // CAR_FINDER_OTHER_ACTION depending on which of those three activities is in front.
            case "SMGB_Push100": {
                title = getLocalizedString(R.string.sgt_push100_title);
                message = getLocalizedString(R.string.sgt_push100_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("OTHER_INFO_DATA", data);
                // Example: two SMGB_Push100 messages for license codes A then B both use request
                // code 100, so FLAG_UPDATE_CURRENT rewrites the one shared PendingIntent and
                // tapping either notification opens StartNotifyActivity with B.
                pendingIntent = PendingIntent.getActivity(this, 100, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Other-info type 101: OTHER_INFO_DATA with the license code, broadcast as the
            // matching OTHER action on the home, remote check or car finder screen.
            case "SMGB_Push101": {
                title = getLocalizedString(R.string.sgt_push101_title);
                message = getLocalizedString(R.string.sgt_push101_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("OTHER_INFO_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 101, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Other-info type 102: same bundle shape as 100; foreground broadcast only on the
            // home, remote check or car finder screen.
            case "SMGB_Push102": {
                title = getLocalizedString(R.string.sgt_push102_title);
                message = getLocalizedString(R.string.sgt_push102_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("OTHER_INFO_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 102, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Other-info type 103: OTHER_INFO_DATA with the license code; other screens in front
            // get no broadcast.
            case "SMGB_Push103": {
                title = getLocalizedString(R.string.sgt_push103_title);
                message = getLocalizedString(R.string.sgt_push103_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("OTHER_INFO_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 103, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Other-info type 104: OTHER_INFO_DATA with the license code and the shared other-info
            // broadcast set.
            case "SMGB_Push104": {
                title = getLocalizedString(R.string.sgt_push104_title);
                message = getLocalizedString(R.string.sgt_push104_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("OTHER_INFO_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 104, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Other-info type 105: same handling as 100, with its own title, notice and request
            // code.
            case "SMGB_Push105": {
                title = getLocalizedString(R.string.sgt_push105_title);
                message = getLocalizedString(R.string.sgt_push105_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("OTHER_INFO_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 105, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Other-info type 106: OTHER_INFO_DATA with the license code, broadcast as
            // HOME_OTHER_ACTION, REMOTE_CHECK_OTHER_ACTION or CAR_FINDER_OTHER_ACTION.
            case "SMGB_Push106": {
                title = getLocalizedString(R.string.sgt_push106_title);
                message = getLocalizedString(R.string.sgt_push106_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("OTHER_INFO_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 106, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Other-info type 107: same bundle and broadcast rules as the rest of the 100 group.
            case "SMGB_Push107": {
                title = getLocalizedString(R.string.sgt_push107_title);
                message = getLocalizedString(R.string.sgt_push107_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("OTHER_INFO_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 107, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Other-info type 108: OTHER_INFO_DATA with the license code; own request code keeps
            // its PendingIntent apart.
            case "SMGB_Push108": {
                title = getLocalizedString(R.string.sgt_push108_title);
                message = getLocalizedString(R.string.sgt_push108_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("OTHER_INFO_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 108, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Other-info type 109: OTHER_INFO_DATA with the license code and the other-info
            // broadcasts.
            case "SMGB_Push109": {
                title = getLocalizedString(R.string.sgt_push109_title);
                message = getLocalizedString(R.string.sgt_push109_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("OTHER_INFO_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 109, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Other-info type 110: same handling as 100, with its own strings.
            case "SMGB_Push110": {
                title = getLocalizedString(R.string.sgt_push110_title);
                message = getLocalizedString(R.string.sgt_push110_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("OTHER_INFO_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 110, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Other-info type 111: OTHER_INFO_DATA with the license code; broadcast only on the
            // three screens with an OTHER action.
            case "SMGB_Push111": {
                title = getLocalizedString(R.string.sgt_push111_title);
                message = getLocalizedString(R.string.sgt_push111_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("OTHER_INFO_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 111, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Other-info type 112: same bundle shape and broadcast set as the rest of the group.
            case "SMGB_Push112": {
                title = getLocalizedString(R.string.sgt_push112_title);
                message = getLocalizedString(R.string.sgt_push112_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("OTHER_INFO_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 112, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Other-info type 113: OTHER_INFO_DATA with the license code and its own request code.
            case "SMGB_Push113": {
                title = getLocalizedString(R.string.sgt_push113_title);
                message = getLocalizedString(R.string.sgt_push113_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("OTHER_INFO_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 113, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Other-info type 114: same handling as 100.
            case "SMGB_Push114": {
                title = getLocalizedString(R.string.sgt_push114_title);
                message = getLocalizedString(R.string.sgt_push114_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("OTHER_INFO_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 114, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Other-info type 115: OTHER_INFO_DATA with the license code; foreground broadcast by
            // screen as for 100.
            case "SMGB_Push115": {
                title = getLocalizedString(R.string.sgt_push115_title);
                message = getLocalizedString(R.string.sgt_push115_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("OTHER_INFO_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 115, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Other-info type 116: same bundle and broadcast rules as the 100 group.
            case "SMGB_Push116": {
                title = getLocalizedString(R.string.sgt_push116_title);
                message = getLocalizedString(R.string.sgt_push116_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("OTHER_INFO_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 116, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Other-info type 117: OTHER_INFO_DATA with the license code and its own request code.
            case "SMGB_Push117": {
                title = getLocalizedString(R.string.sgt_push117_title);
                message = getLocalizedString(R.string.sgt_push117_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("OTHER_INFO_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 117, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Other-info type 118: same handling as 100, with its own strings.
            case "SMGB_Push118": {
                title = getLocalizedString(R.string.sgt_push118_title);
                message = getLocalizedString(R.string.sgt_push118_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("OTHER_INFO_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 118, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Other-info type 119: OTHER_INFO_DATA with the license code; broadcast on the home,
            // remote check or car finder screen.
            case "SMGB_Push119": {
                title = getLocalizedString(R.string.sgt_push119_title);
                message = getLocalizedString(R.string.sgt_push119_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("OTHER_INFO_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 119, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Other-info type 120: same bundle shape and broadcast set as the group.
            case "SMGB_Push120": {
                title = getLocalizedString(R.string.sgt_push120_title);
                message = getLocalizedString(R.string.sgt_push120_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("OTHER_INFO_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 120, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Other-info type 121: OTHER_INFO_DATA with the license code and its own request code.
            case "SMGB_Push121": {
                title = getLocalizedString(R.string.sgt_push121_title);
                message = getLocalizedString(R.string.sgt_push121_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("OTHER_INFO_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 121, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Other-info type 122: same handling as 100.
            case "SMGB_Push122": {
                title = getLocalizedString(R.string.sgt_push122_title);
                message = getLocalizedString(R.string.sgt_push122_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("OTHER_INFO_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 122, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Other-info type 123: OTHER_INFO_DATA with the license code; the three OTHER actions
            // apply in the foreground.
            case "SMGB_Push123": {
                title = getLocalizedString(R.string.sgt_push123_title);
                message = getLocalizedString(R.string.sgt_push123_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("OTHER_INFO_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 123, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Other-info type 124: same bundle and broadcast rules as the group.
            case "SMGB_Push124": {
                title = getLocalizedString(R.string.sgt_push124_title);
                message = getLocalizedString(R.string.sgt_push124_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("OTHER_INFO_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 124, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Other-info type 125: OTHER_INFO_DATA with the license code and its own request code.
            case "SMGB_Push125": {
                title = getLocalizedString(R.string.sgt_push125_title);
                message = getLocalizedString(R.string.sgt_push125_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("OTHER_INFO_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 125, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Other-info type 126, the last of the 100 group: same handling as 100.
            case "SMGB_Push126": {
                title = getLocalizedString(R.string.sgt_push126_title);
                message = getLocalizedString(R.string.sgt_push126_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("OTHER_INFO_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 126, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Door types 130 to 136 use REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_DOOR; their broadcast
            // REMOTE_CHECK_DOOR_UPDATE_ACTION is sent only while RemoteCheckActivity is in front,
            // never on HomeActivity.
            case "SMGB_Push130": {
                title = getLocalizedString(R.string.sgt_push130_title);
                message = getLocalizedString(R.string.sgt_push130_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_DOOR", data);
                pendingIntent = PendingIntent.getActivity(this, 130, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Door type 131: door extra with the license code; broadcast only on the remote check
            // screen.
            case "SMGB_Push131": {
                title = getLocalizedString(R.string.sgt_push131_title);
                message = getLocalizedString(R.string.sgt_push131_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_DOOR", data);
                pendingIntent = PendingIntent.getActivity(this, 131, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Door type 132: same bundle and broadcast rule as 130.
            case "SMGB_Push132": {
                title = getLocalizedString(R.string.sgt_push132_title);
                message = getLocalizedString(R.string.sgt_push132_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_DOOR", data);
                pendingIntent = PendingIntent.getActivity(this, 132, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Door type 133: door extra with the license code and its own request code.
            case "SMGB_Push133": {
                title = getLocalizedString(R.string.sgt_push133_title);
                message = getLocalizedString(R.string.sgt_push133_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_DOOR", data);
                pendingIntent = PendingIntent.getActivity(this, 133, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Door type 134: same handling as 130.
            case "SMGB_Push134": {
                title = getLocalizedString(R.string.sgt_push134_title);
                message = getLocalizedString(R.string.sgt_push134_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_DOOR", data);
                pendingIntent = PendingIntent.getActivity(this, 134, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Door type 135: door extra with the license code; REMOTE_CHECK_DOOR_UPDATE_ACTION
            // only on the remote check screen.
            case "SMGB_Push135": {
                title = getLocalizedString(R.string.sgt_push135_title);
                message = getLocalizedString(R.string.sgt_push135_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_DOOR", data);
                pendingIntent = PendingIntent.getActivity(this, 135, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Door type 136, last of the door group: same handling as 130.
            case "SMGB_Push136": {
                title = getLocalizedString(R.string.sgt_push136_title);
                message = getLocalizedString(R.string.sgt_push136_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_DOOR", data);
                pendingIntent = PendingIntent.getActivity(this, 136, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Window types 140 to 145 use REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_WINDOW;
            // REMOTE_CHECK_WINDOW_UPDATE_ACTION is sent only while RemoteCheckActivity is in
            // front.
            case "SMGB_Push140": {
                title = getLocalizedString(R.string.sgt_push140_title);
                message = getLocalizedString(R.string.sgt_push140_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_WINDOW", data);
                pendingIntent = PendingIntent.getActivity(this, 140, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Window type 141: window extra with the license code; broadcast only on the remote
            // check screen.
            case "SMGB_Push141": {
                title = getLocalizedString(R.string.sgt_push141_title);
                message = getLocalizedString(R.string.sgt_push141_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_WINDOW", data);
                pendingIntent = PendingIntent.getActivity(this, 141, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Window type 142: same bundle and broadcast rule as 140.
            case "SMGB_Push142": {
                title = getLocalizedString(R.string.sgt_push142_title);
                message = getLocalizedString(R.string.sgt_push142_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_WINDOW", data);
                pendingIntent = PendingIntent.getActivity(this, 142, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Window type 143: window extra with the license code and its own request code.
            case "SMGB_Push143": {
                title = getLocalizedString(R.string.sgt_push143_title);
                message = getLocalizedString(R.string.sgt_push143_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_WINDOW", data);
                pendingIntent = PendingIntent.getActivity(this, 143, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Window type 144: same handling as 140.
            case "SMGB_Push144": {
                title = getLocalizedString(R.string.sgt_push144_title);
                message = getLocalizedString(R.string.sgt_push144_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_WINDOW", data);
                pendingIntent = PendingIntent.getActivity(this, 144, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Window type 145, last of the window group: same handling as 140.
            case "SMGB_Push145": {
                title = getLocalizedString(R.string.sgt_push145_title);
                message = getLocalizedString(R.string.sgt_push145_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_WINDOW", data);
                pendingIntent = PendingIntent.getActivity(this, 145, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Light extra with the license code; with RemoteCheckActivity in front
            // REMOTE_CHECK_LIGHT_UPDATE_ACTION is sent, the same action as for SMGB_Push152.
            case "SMGB_Push150": {
                title = getLocalizedString(R.string.sgt_push150_title);
                message = getLocalizedString(R.string.sgt_push150_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_LIGHT", data);
                pendingIntent = PendingIntent.getActivity(this, 150, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Hazard extra with the license code; in the foreground HomeActivity gets
            // HOME_HAZARD_ACTION and CarFinderActivity gets CAR_FINDER_HAZARD_ACTION.
            case "SMGB_Push151": {
                title = getLocalizedString(R.string.sgt_push151_title);
                message = getLocalizedString(R.string.sgt_push151_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("CAR_FINDER_CONF_HAZARD", data);
                pendingIntent = PendingIntent.getActivity(this, 151, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Light extra like SMGB_Push150; broadcast REMOTE_CHECK_LIGHT_UPDATE_ACTION only on
            // the remote check screen.
            case "SMGB_Push152": {
                title = getLocalizedString(R.string.sgt_push152_title);
                message = getLocalizedString(R.string.sgt_push152_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_LIGHT", data);
                pendingIntent = PendingIntent.getActivity(this, 152, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Hazard type 153: same extra and broadcasts as 151.
            case "SMGB_Push153": {
                title = getLocalizedString(R.string.sgt_push153_title);
                message = getLocalizedString(R.string.sgt_push153_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("CAR_FINDER_CONF_HAZARD", data);
                pendingIntent = PendingIntent.getActivity(this, 153, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Hazard type 154: hazard extra with the license code; home or car finder hazard
            // broadcast.
            case "SMGB_Push154": {
                title = getLocalizedString(R.string.sgt_push154_title);
                message = getLocalizedString(R.string.sgt_push154_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("CAR_FINDER_CONF_HAZARD", data);
                pendingIntent = PendingIntent.getActivity(this, 154, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Hazard type 155: same handling as 151; sendEventToDisplayedScreen checks it in a
            // second condition with the same action.
            case "SMGB_Push155": {
                title = getLocalizedString(R.string.sgt_push155_title);
                message = getLocalizedString(R.string.sgt_push155_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("CAR_FINDER_CONF_HAZARD", data);
                pendingIntent = PendingIntent.getActivity(this, 155, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Hazard type 156: same handling as 155.
            case "SMGB_Push156": {
                title = getLocalizedString(R.string.sgt_push156_title);
                message = getLocalizedString(R.string.sgt_push156_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("CAR_FINDER_CONF_HAZARD", data);
                pendingIntent = PendingIntent.getActivity(this, 156, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Horn extra with the license code; in the foreground HomeActivity gets
            // HOME_HORN_ACTION and CarFinderActivity gets CAR_FINDER_HORN_ACTION.
            case "SMGB_Push160": {
                title = getLocalizedString(R.string.sgt_push160_title);
                message = getLocalizedString(R.string.sgt_push160_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("CAR_FINDER_CONF_HORN", data);
                pendingIntent = PendingIntent.getActivity(this, 160, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Horn type 161: same extra and broadcasts as 160.
            case "SMGB_Push161": {
                title = getLocalizedString(R.string.sgt_push161_title);
                message = getLocalizedString(R.string.sgt_push161_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("CAR_FINDER_CONF_HORN", data);
                pendingIntent = PendingIntent.getActivity(this, 161, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // The only AC type that puts HOME_SET_REMOTE_CONTROL_CONF_AC_IS_SUCCESS true into the
            // bundle; the others omit the key, and Bundle.getBoolean reads a missing key as false.
            // On HomeActivity its broadcast also carries true.
            case "SMGB_Push170": {
                title = getLocalizedString(R.string.sgt_push170_title);
                message = getLocalizedString(R.string.sgt_push170_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                data.putBoolean("HOME_SET_REMOTE_CONTROL_CONF_AC_IS_SUCCESS", true);
                i.putExtra("HOME_SET_REMOTE_CONTROL_CONF_AC", data);
                pendingIntent = PendingIntent.getActivity(this, 170, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // AC type 171: AC extra with only the license code; on HomeActivity
            // REMOTE_CONTROL_CONF_AC_SET_ACTION carries the success flag false.
            case "SMGB_Push171": {
                title = getLocalizedString(R.string.sgt_push171_title);
                message = getLocalizedString(R.string.sgt_push171_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("HOME_SET_REMOTE_CONTROL_CONF_AC", data);
                pendingIntent = PendingIntent.getActivity(this, 171, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // AC type 172: same handling as 171.
            case "SMGB_Push172": {
                title = getLocalizedString(R.string.sgt_push172_title);
                message = getLocalizedString(R.string.sgt_push172_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("HOME_SET_REMOTE_CONTROL_CONF_AC", data);
                pendingIntent = PendingIntent.getActivity(this, 172, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // AC type 173: AC extra without the success flag; home broadcast with false.
            case "SMGB_Push173": {
                title = getLocalizedString(R.string.sgt_push173_title);
                message = getLocalizedString(R.string.sgt_push173_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("HOME_SET_REMOTE_CONTROL_CONF_AC", data);
                pendingIntent = PendingIntent.getActivity(this, 173, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // AC type 174: same handling as 171.
            case "SMGB_Push174": {
                title = getLocalizedString(R.string.sgt_push174_title);
                message = getLocalizedString(R.string.sgt_push174_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("HOME_SET_REMOTE_CONTROL_CONF_AC", data);
                pendingIntent = PendingIntent.getActivity(this, 174, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // AC type 175: AC extra with the license code; HomeActivity receives the false-flag
            // broadcast.
            case "SMGB_Push175": {
                title = getLocalizedString(R.string.sgt_push175_title);
                message = getLocalizedString(R.string.sgt_push175_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("HOME_SET_REMOTE_CONTROL_CONF_AC", data);
                pendingIntent = PendingIntent.getActivity(this, 175, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // AC type 176: same handling as 171.
            case "SMGB_Push176": {
                title = getLocalizedString(R.string.sgt_push176_title);
                message = getLocalizedString(R.string.sgt_push176_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("HOME_SET_REMOTE_CONTROL_CONF_AC", data);
                pendingIntent = PendingIntent.getActivity(this, 176, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // AC type 177: AC extra without the success flag; home broadcast with false.
            case "SMGB_Push177": {
                title = getLocalizedString(R.string.sgt_push177_title);
                message = getLocalizedString(R.string.sgt_push177_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("HOME_SET_REMOTE_CONTROL_CONF_AC", data);
                pendingIntent = PendingIntent.getActivity(this, 177, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // AC type 178: AC extra with the license code; HomeActivity receives the false-flag
            // broadcast.
            case "SMGB_Push178": {
                title = getLocalizedString(R.string.sgt_push178_title);
                message = getLocalizedString(R.string.sgt_push178_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("HOME_SET_REMOTE_CONTROL_CONF_AC", data);
                pendingIntent = PendingIntent.getActivity(this, 188, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // AC type 179: same handling as 171.
            case "SMGB_Push179": {
                title = getLocalizedString(R.string.sgt_push179_title);
                message = getLocalizedString(R.string.sgt_push179_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("HOME_SET_REMOTE_CONTROL_CONF_AC", data);
                pendingIntent = PendingIntent.getActivity(this, 179, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // AC type 180: AC extra without the success flag; home broadcast with false.
            case "SMGB_Push180": {
                title = getLocalizedString(R.string.sgt_push180_title);
                message = getLocalizedString(R.string.sgt_push180_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("HOME_SET_REMOTE_CONTROL_CONF_AC", data);
                pendingIntent = PendingIntent.getActivity(this, 180, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // AC type 181: same handling as 171.
            case "SMGB_Push181": {
                title = getLocalizedString(R.string.sgt_push181_title);
                message = getLocalizedString(R.string.sgt_push181_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("HOME_SET_REMOTE_CONTROL_CONF_AC", data);
                pendingIntent = PendingIntent.getActivity(this, 181, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // AC type 182: AC extra with the license code; HomeActivity receives the false-flag
            // broadcast.
            case "SMGB_Push182": {
                title = getLocalizedString(R.string.sgt_push182_title);
                message = getLocalizedString(R.string.sgt_push182_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("HOME_SET_REMOTE_CONTROL_CONF_AC", data);
                pendingIntent = PendingIntent.getActivity(this, 182, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // AC type 183: AC extra with the license code; HomeActivity receives the false-flag
            // broadcast.
            case "SMGB_Push183": {
                title = getLocalizedString(R.string.sgt_push183_title);
                message = getLocalizedString(R.string.sgt_push180_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("HOME_SET_REMOTE_CONTROL_CONF_AC", data);
                pendingIntent = PendingIntent.getActivity(this, 183, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // AC type 184: same handling as 171.
            case "SMGB_Push184": {
                title = getLocalizedString(R.string.sgt_push184_title);
                message = getLocalizedString(R.string.sgt_push184_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("HOME_SET_REMOTE_CONTROL_CONF_AC", data);
                pendingIntent = PendingIntent.getActivity(this, 184, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // AC type 185: AC extra without the success flag; home broadcast with false.
            case "SMGB_Push185": {
                title = getLocalizedString(R.string.sgt_push185_title);
                message = getLocalizedString(R.string.sgt_push185_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("HOME_SET_REMOTE_CONTROL_CONF_AC", data);
                pendingIntent = PendingIntent.getActivity(this, 185, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // AC type 186: same handling as 171.
            case "SMGB_Push186": {
                title = getLocalizedString(R.string.sgt_push186_title);
                message = getLocalizedString(R.string.sgt_push186_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("HOME_SET_REMOTE_CONTROL_CONF_AC", data);
                pendingIntent = PendingIntent.getActivity(this, 186, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // AC type 187: AC extra with the license code; HomeActivity receives the false-flag
            // broadcast.
            case "SMGB_Push187": {
                title = getLocalizedString(R.string.sgt_push187_title);
                message = getLocalizedString(R.string.sgt_push187_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("HOME_SET_REMOTE_CONTROL_CONF_AC", data);
                pendingIntent = PendingIntent.getActivity(this, 187, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // AC type 188: same handling as 171.
            case "SMGB_Push188": {
                title = getLocalizedString(R.string.sgt_push188_title);
                message = getLocalizedString(R.string.sgt_push188_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("HOME_SET_REMOTE_CONTROL_CONF_AC", data);
                pendingIntent = PendingIntent.getActivity(this, 188, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // AC type 189: AC extra without the success flag; home broadcast with false.
            case "SMGB_Push189": {
                title = getLocalizedString(R.string.sgt_push189_title);
                message = getLocalizedString(R.string.sgt_push189_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("HOME_SET_REMOTE_CONTROL_CONF_AC", data);
                pendingIntent = PendingIntent.getActivity(this, 189, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // AC type 190: same handling as 171.
            case "SMGB_Push190": {
                title = getLocalizedString(R.string.sgt_push190_title);
                message = getLocalizedString(R.string.sgt_push190_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("HOME_SET_REMOTE_CONTROL_CONF_AC", data);
                pendingIntent = PendingIntent.getActivity(this, 190, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // AC type 191: AC extra with the license code; HomeActivity receives the false-flag
            // broadcast.
            case "SMGB_Push191": {
                title = getLocalizedString(R.string.sgt_push190_title);
                message = getLocalizedString(R.string.sgt_push191_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("HOME_SET_REMOTE_CONTROL_CONF_AC", data);
                pendingIntent = PendingIntent.getActivity(this, 191, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // AC type 192, the last AC type: AC extra with the license code and a false-flag home
            // broadcast.
            case "SMGB_Push192": {
                title = getLocalizedString(R.string.sgt_push191_title);
                message = getLocalizedString(R.string.sgt_push192_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("HOME_SET_REMOTE_CONTROL_CONF_AC", data);
                pendingIntent = PendingIntent.getActivity(this, 192, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Accidental types 200 to 211 put a display type next to the license code; only
            // HomeActivity gets a broadcast, ACCIDENTALLY_NOTIFICATION_ACTION, and that intent
            // carries the license code but not the display type.
            case "SMGB_Push200": {
                title = getLocalizedString(R.string.sgt_push200_title);
                message = getLocalizedString(R.string.sgt_push200_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                data.putString("REMOTE_CHECK_DISPLAY_TYPE", "Door");
                i.putExtra("ACCIDENTALLY_NOTIFICATION_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 200, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Accidental type 201: display type Door, like 200, 205, 206 and 207.
            case "SMGB_Push201": {
                title = getLocalizedString(R.string.sgt_push201_title);
                message = getLocalizedString(R.string.sgt_push201_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                data.putString("REMOTE_CHECK_DISPLAY_TYPE", "Door");
                i.putExtra("ACCIDENTALLY_NOTIFICATION_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 201, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Accidental type 202: display type Window, shared with 203.
            case "SMGB_Push202": {
                title = getLocalizedString(R.string.sgt_push202_title);
                message = getLocalizedString(R.string.sgt_push202_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                data.putString("REMOTE_CHECK_DISPLAY_TYPE", "Window");
                i.putExtra("ACCIDENTALLY_NOTIFICATION_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 202, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Accidental type 203: Window, same as 202.
            case "SMGB_Push203": {
                title = getLocalizedString(R.string.sgt_push203_title);
                message = getLocalizedString(R.string.sgt_push203_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                data.putString("REMOTE_CHECK_DISPLAY_TYPE", "Window");
                i.putExtra("ACCIDENTALLY_NOTIFICATION_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 203, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Accidental type 204: display type Light, shared with 208 and 209.
            case "SMGB_Push204": {
                title = getLocalizedString(R.string.sgt_push204_title);
                message = getLocalizedString(R.string.sgt_push204_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                data.putString("REMOTE_CHECK_DISPLAY_TYPE", "Light");
                i.putExtra("ACCIDENTALLY_NOTIFICATION_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 204, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Accidental type 205: Door, same as 200.
            case "SMGB_Push205": {
                title = getLocalizedString(R.string.sgt_push205_title);
                message = getLocalizedString(R.string.sgt_push205_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                data.putString("REMOTE_CHECK_DISPLAY_TYPE", "Door");
                i.putExtra("ACCIDENTALLY_NOTIFICATION_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 205, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Accidental type 206: Door, same as 200.
            case "SMGB_Push206": {
                title = getLocalizedString(R.string.sgt_push206_title);
                message = getLocalizedString(R.string.sgt_push206_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                data.putString("REMOTE_CHECK_DISPLAY_TYPE", "Door");
                i.putExtra("ACCIDENTALLY_NOTIFICATION_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 206, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Accidental type 207: Door, same as 200.
            case "SMGB_Push207": {
                title = getLocalizedString(R.string.sgt_push207_title);
                message = getLocalizedString(R.string.sgt_push207_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                data.putString("REMOTE_CHECK_DISPLAY_TYPE", "Door");
                i.putExtra("ACCIDENTALLY_NOTIFICATION_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 207, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Accidental type 208: Light, same as 204.
            case "SMGB_Push208": {
                title = getLocalizedString(R.string.sgt_push208_title);
                message = getLocalizedString(R.string.sgt_push208_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                data.putString("REMOTE_CHECK_DISPLAY_TYPE", "Light");
                i.putExtra("ACCIDENTALLY_NOTIFICATION_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 208, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Accidental type 209: Light, same as 204.
            case "SMGB_Push209": {
                title = getLocalizedString(R.string.sgt_push209_title);
                message = getLocalizedString(R.string.sgt_push209_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                data.putString("REMOTE_CHECK_DISPLAY_TYPE", "Light");
                i.putExtra("ACCIDENTALLY_NOTIFICATION_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 209, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Accidental type 210: display type Other, shared with 211.
            case "SMGB_Push210": {
                title = getLocalizedString(R.string.sgt_push210_title);
                message = getLocalizedString(R.string.sgt_push210_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                data.putString("REMOTE_CHECK_DISPLAY_TYPE", "Other");
                i.putExtra("ACCIDENTALLY_NOTIFICATION_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 210, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Accidental type 211: Other, same as 210.
            case "SMGB_Push211": {
                title = getLocalizedString(R.string.sgt_push211_title);
                message = getLocalizedString(R.string.sgt_push211_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                data.putString("REMOTE_CHECK_DISPLAY_TYPE", "Other");
                i.putExtra("ACCIDENTALLY_NOTIFICATION_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 211, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Every case from here through SMGB_Push484 fills WARNING_DISPLAY with the license
            // code, and sendEventToDisplayedScreen has no branch for any of them, so in the
            // foreground too they reach the user only as a notification.
            case "SMGB_Push300": {
                title = getLocalizedString(R.string.sgt_push300_title);
                message = getLocalizedString(R.string.sgt_push300_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 300, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 301: license code under WARNING_DISPLAY; notification only.
            case "SMGB_Push301": {
                title = getLocalizedString(R.string.sgt_push301_title);
                message = getLocalizedString(R.string.sgt_push301_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 301, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 302: same handling as 300, with its own strings.
            case "SMGB_Push302": {
                title = getLocalizedString(R.string.sgt_push302_title);
                message = getLocalizedString(R.string.sgt_push302_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 302, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 303: WARNING_DISPLAY bundle with the license code; no broadcast.
            case "SMGB_Push303": {
                title = getLocalizedString(R.string.sgt_push303_title);
                message = getLocalizedString(R.string.sgt_push303_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 303, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 304: same handling as 300.
            case "SMGB_Push304": {
                title = getLocalizedString(R.string.sgt_push304_title);
                message = getLocalizedString(R.string.sgt_push304_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 304, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 305: license code under WARNING_DISPLAY; its own request code keeps its
            // PendingIntent apart.
            case "SMGB_Push305": {
                title = getLocalizedString(R.string.sgt_push305_title);
                message = getLocalizedString(R.string.sgt_push305_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 305, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 306: same handling as 300.
            case "SMGB_Push306": {
                title = getLocalizedString(R.string.sgt_push306_title);
                message = getLocalizedString(R.string.sgt_push306_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 306, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 307: WARNING_DISPLAY bundle with the license code; notification only.
            case "SMGB_Push307": {
                title = getLocalizedString(R.string.sgt_push307_title);
                message = getLocalizedString(R.string.sgt_push307_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 307, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 308: same handling as 300.
            case "SMGB_Push308": {
                title = getLocalizedString(R.string.sgt_push308_title);
                message = getLocalizedString(R.string.sgt_push308_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 308, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 309: license code under WARNING_DISPLAY; no broadcast.
            case "SMGB_Push309": {
                title = getLocalizedString(R.string.sgt_push309_title);
                message = getLocalizedString(R.string.sgt_push309_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 309, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 310: same handling as 300, with its own strings.
            case "SMGB_Push310": {
                title = getLocalizedString(R.string.sgt_push310_title);
                message = getLocalizedString(R.string.sgt_push310_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 310, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 311: WARNING_DISPLAY bundle with the license code; notification only.
            case "SMGB_Push311": {
                title = getLocalizedString(R.string.sgt_push311_title);
                message = getLocalizedString(R.string.sgt_push311_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 311, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 312: same handling as 300.
            case "SMGB_Push312": {
                title = getLocalizedString(R.string.sgt_push312_title);
                message = getLocalizedString(R.string.sgt_push312_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 312, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 313: license code under WARNING_DISPLAY; no broadcast.
            case "SMGB_Push313": {
                title = getLocalizedString(R.string.sgt_push313_title);
                message = getLocalizedString(R.string.sgt_push313_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 313, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 314: same handling as 300.
            case "SMGB_Push314": {
                title = getLocalizedString(R.string.sgt_push314_title);
                message = getLocalizedString(R.string.sgt_push314_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 314, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 315: WARNING_DISPLAY bundle with the license code and its own request
            // code.
            case "SMGB_Push315": {
                title = getLocalizedString(R.string.sgt_push315_title);
                message = getLocalizedString(R.string.sgt_push315_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 315, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 316: same handling as 300.
            case "SMGB_Push316": {
                title = getLocalizedString(R.string.sgt_push316_title);
                message = getLocalizedString(R.string.sgt_push316_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 316, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 317: license code under WARNING_DISPLAY; notification only.
            case "SMGB_Push317": {
                title = getLocalizedString(R.string.sgt_push317_title);
                message = getLocalizedString(R.string.sgt_push317_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 317, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 318: same handling as 300.
            case "SMGB_Push318": {
                title = getLocalizedString(R.string.sgt_push318_title);
                message = getLocalizedString(R.string.sgt_push318_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 318, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 319: WARNING_DISPLAY bundle with the license code; no broadcast.
            case "SMGB_Push319": {
                title = getLocalizedString(R.string.sgt_push319_title);
                message = getLocalizedString(R.string.sgt_push319_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 319, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 320: same handling as 300, with its own strings.
            case "SMGB_Push320": {
                title = getLocalizedString(R.string.sgt_push320_title);
                message = getLocalizedString(R.string.sgt_push320_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 320, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 321: license code under WARNING_DISPLAY; notification only.
            case "SMGB_Push321": {
                title = getLocalizedString(R.string.sgt_push321_title);
                message = getLocalizedString(R.string.sgt_push321_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 321, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 322: same handling as 300.
            case "SMGB_Push322": {
                title = getLocalizedString(R.string.sgt_push322_title);
                message = getLocalizedString(R.string.sgt_push322_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 322, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 323: WARNING_DISPLAY bundle with the license code; no broadcast.
            case "SMGB_Push323": {
                title = getLocalizedString(R.string.sgt_push323_title);
                message = getLocalizedString(R.string.sgt_push323_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 323, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 324: same handling as 300.
            case "SMGB_Push324": {
                title = getLocalizedString(R.string.sgt_push324_title);
                message = getLocalizedString(R.string.sgt_push324_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 324, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 325: license code under WARNING_DISPLAY and its own request code.
            case "SMGB_Push325": {
                title = getLocalizedString(R.string.sgt_push325_title);
                message = getLocalizedString(R.string.sgt_push325_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 325, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 326: same handling as 300.
            case "SMGB_Push326": {
                title = getLocalizedString(R.string.sgt_push326_title);
                message = getLocalizedString(R.string.sgt_push326_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 326, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 327: WARNING_DISPLAY bundle with the license code; notification only.
            case "SMGB_Push327": {
                title = getLocalizedString(R.string.sgt_push327_title);
                message = getLocalizedString(R.string.sgt_push327_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 327, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 328: same handling as 300.
            case "SMGB_Push328": {
                title = getLocalizedString(R.string.sgt_push328_title);
                message = getLocalizedString(R.string.sgt_push328_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 328, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 329: license code under WARNING_DISPLAY; no broadcast.
            case "SMGB_Push329": {
                title = getLocalizedString(R.string.sgt_push329_title);
                message = getLocalizedString(R.string.sgt_push329_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 329, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 330: same handling as 300, with its own strings.
            case "SMGB_Push330": {
                title = getLocalizedString(R.string.sgt_push330_title);
                message = getLocalizedString(R.string.sgt_push330_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 330, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 331: WARNING_DISPLAY bundle with the license code; notification only.
            case "SMGB_Push331": {
                title = getLocalizedString(R.string.sgt_push331_title);
                message = getLocalizedString(R.string.sgt_push331_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 331, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 332: same handling as 300.
            case "SMGB_Push332": {
                title = getLocalizedString(R.string.sgt_push332_title);
                message = getLocalizedString(R.string.sgt_push332_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 332, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 333: license code under WARNING_DISPLAY; no broadcast.
            case "SMGB_Push333": {
                title = getLocalizedString(R.string.sgt_push333_title);
                message = getLocalizedString(R.string.sgt_push333_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 333, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 334: same handling as 300.
            case "SMGB_Push334": {
                title = getLocalizedString(R.string.sgt_push334_title);
                message = getLocalizedString(R.string.sgt_push334_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 334, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 335: WARNING_DISPLAY bundle with the license code and its own request
            // code.
            case "SMGB_Push335": {
                title = getLocalizedString(R.string.sgt_push335_title);
                message = getLocalizedString(R.string.sgt_push335_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 335, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 336: same handling as 300.
            case "SMGB_Push336": {
                title = getLocalizedString(R.string.sgt_push336_title);
                message = getLocalizedString(R.string.sgt_push336_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 336, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 337: license code under WARNING_DISPLAY; notification only.
            case "SMGB_Push337": {
                title = getLocalizedString(R.string.sgt_push337_title);
                message = getLocalizedString(R.string.sgt_push337_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 337, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 338: same handling as 300.
            case "SMGB_Push338": {
                title = getLocalizedString(R.string.sgt_push338_title);
                message = getLocalizedString(R.string.sgt_push338_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 338, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 339: WARNING_DISPLAY bundle with the license code; no broadcast.
            case "SMGB_Push339": {
                title = getLocalizedString(R.string.sgt_push339_title);
                message = getLocalizedString(R.string.sgt_push339_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 339, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 340: same handling as 300, with its own strings.
            case "SMGB_Push340": {
                title = getLocalizedString(R.string.sgt_push340_title);
                message = getLocalizedString(R.string.sgt_push340_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 340, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 341: license code under WARNING_DISPLAY; notification only.
            case "SMGB_Push341": {
                title = getLocalizedString(R.string.sgt_push341_title);
                message = getLocalizedString(R.string.sgt_push341_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 341, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 342: WARNING_DISPLAY bundle with the license code; notification only.
            case "SMGB_Push342": {
                title = getLocalizedString(R.string.sgt_push342_title);
                message = getLocalizedString(R.string.sgt_push342_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 42, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 348: same handling as 300.
            case "SMGB_Push348": {
                title = getLocalizedString(R.string.sgt_push348_title);
                message = getLocalizedString(R.string.sgt_push348_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 348, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 349: license code under WARNING_DISPLAY; no broadcast.
            case "SMGB_Push349": {
                title = getLocalizedString(R.string.sgt_push349_title);
                message = getLocalizedString(R.string.sgt_push349_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 349, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 350: same handling as 300, with its own strings.
            case "SMGB_Push350": {
                title = getLocalizedString(R.string.sgt_push350_title);
                message = getLocalizedString(R.string.sgt_push350_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 350, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 351: WARNING_DISPLAY bundle with the license code; notification only.
            case "SMGB_Push351": {
                title = getLocalizedString(R.string.sgt_push351_title);
                message = getLocalizedString(R.string.sgt_push351_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 351, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 352: same handling as 300.
            case "SMGB_Push352": {
                title = getLocalizedString(R.string.sgt_push352_title);
                message = getLocalizedString(R.string.sgt_push352_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 352, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 353: license code under WARNING_DISPLAY and its own request code.
            case "SMGB_Push353": {
                title = getLocalizedString(R.string.sgt_push353_title);
                message = getLocalizedString(R.string.sgt_push353_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 353, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 354: same handling as 300.
            case "SMGB_Push354": {
                title = getLocalizedString(R.string.sgt_push354_title);
                message = getLocalizedString(R.string.sgt_push354_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 354, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 355: WARNING_DISPLAY bundle with the license code; no broadcast.
            case "SMGB_Push355": {
                title = getLocalizedString(R.string.sgt_push355_title);
                message = getLocalizedString(R.string.sgt_push355_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 355, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 356: same handling as 300.
            case "SMGB_Push356": {
                title = getLocalizedString(R.string.sgt_push356_title);
                message = getLocalizedString(R.string.sgt_push356_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 356, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 357: license code under WARNING_DISPLAY; notification only.
            case "SMGB_Push357": {
                title = getLocalizedString(R.string.sgt_push357_title);
                message = getLocalizedString(R.string.sgt_push357_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 357, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 358: same handling as 300.
            case "SMGB_Push358": {
                title = getLocalizedString(R.string.sgt_push358_title);
                message = getLocalizedString(R.string.sgt_push358_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 358, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 359: WARNING_DISPLAY bundle with the license code; no broadcast.
            case "SMGB_Push359": {
                title = getLocalizedString(R.string.sgt_push359_title);
                message = getLocalizedString(R.string.sgt_push359_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 359, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 360: same handling as 300, with its own strings.
            case "SMGB_Push360": {
                title = getLocalizedString(R.string.sgt_push360_title);
                message = getLocalizedString(R.string.sgt_push360_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 360, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 361: license code under WARNING_DISPLAY; notification only.
            case "SMGB_Push361": {
                title = getLocalizedString(R.string.sgt_push361_title);
                message = getLocalizedString(R.string.sgt_push361_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 361, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 362: same handling as 300.
            case "SMGB_Push362": {
                title = getLocalizedString(R.string.sgt_push362_title);
                message = getLocalizedString(R.string.sgt_push362_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 362, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 363: WARNING_DISPLAY bundle with the license code and its own request
            // code.
            case "SMGB_Push363": {
                title = getLocalizedString(R.string.sgt_push363_title);
                message = getLocalizedString(R.string.sgt_push363_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 363, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 364: same handling as 300.
            case "SMGB_Push364": {
                title = getLocalizedString(R.string.sgt_push364_title);
                message = getLocalizedString(R.string.sgt_push364_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 364, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 374: license code under WARNING_DISPLAY; notification only.
            case "SMGB_Push374": {
                title = getLocalizedString(R.string.sgt_push374_title);
                message = getLocalizedString(R.string.sgt_push374_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 374, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 375: same handling as 300.
            case "SMGB_Push375": {
                title = getLocalizedString(R.string.sgt_push375_title);
                message = getLocalizedString(R.string.sgt_push375_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 375, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 376: WARNING_DISPLAY bundle with the license code; no broadcast.
            case "SMGB_Push376": {
                title = getLocalizedString(R.string.sgt_push376_title);
                message = getLocalizedString(R.string.sgt_push376_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 376, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 377: same handling as 300, with its own strings.
            case "SMGB_Push377": {
                title = getLocalizedString(R.string.sgt_push377_title);
                message = getLocalizedString(R.string.sgt_push377_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 377, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 378: license code under WARNING_DISPLAY; notification only.
            case "SMGB_Push378": {
                title = getLocalizedString(R.string.sgt_push378_title);
                message = getLocalizedString(R.string.sgt_push378_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 378, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 379: same handling as 300.
            case "SMGB_Push379": {
                title = getLocalizedString(R.string.sgt_push379_title);
                message = getLocalizedString(R.string.sgt_push379_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 379, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 380: WARNING_DISPLAY bundle with the license code and its own request
            // code.
            case "SMGB_Push380": {
                title = getLocalizedString(R.string.sgt_push380_title);
                message = getLocalizedString(R.string.sgt_push380_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 380, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 381: same handling as 300.
            case "SMGB_Push381": {
                title = getLocalizedString(R.string.sgt_push381_title);
                message = getLocalizedString(R.string.sgt_push381_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 381, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 382: license code under WARNING_DISPLAY; no broadcast.
            case "SMGB_Push382": {
                title = getLocalizedString(R.string.sgt_push382_title);
                message = getLocalizedString(R.string.sgt_push382_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 382, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 383: same handling as 300.
            case "SMGB_Push383": {
                title = getLocalizedString(R.string.sgt_push383_title);
                message = getLocalizedString(R.string.sgt_push383_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 383, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 384: WARNING_DISPLAY bundle with the license code; notification only.
            case "SMGB_Push384": {
                title = getLocalizedString(R.string.sgt_push384_title);
                message = getLocalizedString(R.string.sgt_push384_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 384, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 385: same handling as 300, with its own strings.
            case "SMGB_Push385": {
                title = getLocalizedString(R.string.sgt_push385_title);
                message = getLocalizedString(R.string.sgt_push385_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 385, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 386: license code under WARNING_DISPLAY; no broadcast.
            case "SMGB_Push386": {
                title = getLocalizedString(R.string.sgt_push386_title);
                message = getLocalizedString(R.string.sgt_push386_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 386, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 387: same handling as 300.
            case "SMGB_Push387": {
                title = getLocalizedString(R.string.sgt_push387_title);
                message = getLocalizedString(R.string.sgt_push387_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 387, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 388: WARNING_DISPLAY bundle with the license code; notification only.
            case "SMGB_Push388": {
                title = getLocalizedString(R.string.sgt_push388_title);
                message = getLocalizedString(R.string.sgt_push388_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 388, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 389: same handling as 300.
            case "SMGB_Push389": {
                title = getLocalizedString(R.string.sgt_push389_title);
                message = getLocalizedString(R.string.sgt_push389_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 389, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 390: license code under WARNING_DISPLAY and its own request code.
            case "SMGB_Push390": {
                title = getLocalizedString(R.string.sgt_push390_title);
                message = getLocalizedString(R.string.sgt_push390_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 390, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 391: same handling as 300.
            case "SMGB_Push391": {
                title = getLocalizedString(R.string.sgt_push391_title);
                message = getLocalizedString(R.string.sgt_push391_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 391, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 392: WARNING_DISPLAY bundle with the license code; no broadcast.
            case "SMGB_Push392": {
                title = getLocalizedString(R.string.sgt_push392_title);
                message = getLocalizedString(R.string.sgt_push392_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 392, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 393: same handling as 300, with its own strings.
            case "SMGB_Push393": {
                title = getLocalizedString(R.string.sgt_push393_title);
                message = getLocalizedString(R.string.sgt_push393_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 393, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 394: license code under WARNING_DISPLAY; notification only.
            case "SMGB_Push394": {
                title = getLocalizedString(R.string.sgt_push394_title);
                message = getLocalizedString(R.string.sgt_push394_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 394, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 395: same handling as 300.
            case "SMGB_Push395": {
                title = getLocalizedString(R.string.sgt_push395_title);
                message = getLocalizedString(R.string.sgt_push395_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 395, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 406: WARNING_DISPLAY bundle with the license code; no broadcast.
            case "SMGB_Push406": {
                title = getLocalizedString(R.string.sgt_push406_title);
                message = getLocalizedString(R.string.sgt_push406_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 406, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 407: same handling as 300.
            case "SMGB_Push407": {
                title = getLocalizedString(R.string.sgt_push407_title);
                message = getLocalizedString(R.string.sgt_push407_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 407, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 408: license code under WARNING_DISPLAY; notification only.
            case "SMGB_Push408": {
                title = getLocalizedString(R.string.sgt_push408_title);
                message = getLocalizedString(R.string.sgt_push408_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 408, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 409: same handling as 300, with its own strings.
            case "SMGB_Push409": {
                title = getLocalizedString(R.string.sgt_push409_title);
                message = getLocalizedString(R.string.sgt_push409_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 409, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 410: WARNING_DISPLAY bundle with the license code and its own request
            // code.
            case "SMGB_Push410": {
                title = getLocalizedString(R.string.sgt_push410_title);
                message = getLocalizedString(R.string.sgt_push410_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 410, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 411: same handling as 300.
            case "SMGB_Push411": {
                title = getLocalizedString(R.string.sgt_push411_title);
                message = getLocalizedString(R.string.sgt_push411_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 411, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 412: license code under WARNING_DISPLAY; no broadcast.
            case "SMGB_Push412": {
                title = getLocalizedString(R.string.sgt_push412_title);
                message = getLocalizedString(R.string.sgt_push412_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 412, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 413: same handling as 300.
            case "SMGB_Push413": {
                title = getLocalizedString(R.string.sgt_push413_title);
                message = getLocalizedString(R.string.sgt_push413_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 413, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 414: WARNING_DISPLAY bundle with the license code; notification only.
            case "SMGB_Push414": {
                title = getLocalizedString(R.string.sgt_push414_title);
                message = getLocalizedString(R.string.sgt_push414_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 414, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 415: same handling as 300.
            case "SMGB_Push415": {
                title = getLocalizedString(R.string.sgt_push415_title);
                message = getLocalizedString(R.string.sgt_push415_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 415, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 416: license code under WARNING_DISPLAY; no broadcast.
            case "SMGB_Push416": {
                title = getLocalizedString(R.string.sgt_push416_title);
                message = getLocalizedString(R.string.sgt_push416_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 416, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 417: same handling as 300, with its own strings.
            case "SMGB_Push417": {
                title = getLocalizedString(R.string.sgt_push417_title);
                message = getLocalizedString(R.string.sgt_push417_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 417, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 418: WARNING_DISPLAY bundle with the license code; notification only.
            case "SMGB_Push418": {
                title = getLocalizedString(R.string.sgt_push418_title);
                message = getLocalizedString(R.string.sgt_push418_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 418, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 419: same handling as 300.
            case "SMGB_Push419": {
                title = getLocalizedString(R.string.sgt_push419_title);
                message = getLocalizedString(R.string.sgt_push419_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 419, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 420: license code under WARNING_DISPLAY and its own request code.
            case "SMGB_Push420": {
                title = getLocalizedString(R.string.sgt_push420_title);
                message = getLocalizedString(R.string.sgt_push420_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 420, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 421: same handling as 300.
            case "SMGB_Push421": {
                title = getLocalizedString(R.string.sgt_push421_title);
                message = getLocalizedString(R.string.sgt_push421_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 421, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 422: WARNING_DISPLAY bundle with the license code; no broadcast.
            case "SMGB_Push422": {
                title = getLocalizedString(R.string.sgt_push422_title);
                message = getLocalizedString(R.string.sgt_push422_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 422, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 423: same handling as 300.
            case "SMGB_Push423": {
                title = getLocalizedString(R.string.sgt_push423_title);
                message = getLocalizedString(R.string.sgt_push423_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 423, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 424: license code under WARNING_DISPLAY; notification only.
            case "SMGB_Push424": {
                title = getLocalizedString(R.string.sgt_push424_title);
                message = getLocalizedString(R.string.sgt_push424_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 424, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 425: same handling as 300, with its own strings.
            case "SMGB_Push425": {
                title = getLocalizedString(R.string.sgt_push425_title);
                message = getLocalizedString(R.string.sgt_push425_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 425, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 426: WARNING_DISPLAY bundle with the license code; no broadcast.
            case "SMGB_Push426": {
                title = getLocalizedString(R.string.sgt_push426_title);
                message = getLocalizedString(R.string.sgt_push426_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 426, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 427: same handling as 300.
            case "SMGB_Push427": {
                title = getLocalizedString(R.string.sgt_push427_title);
                message = getLocalizedString(R.string.sgt_push427_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 427, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 428: license code under WARNING_DISPLAY; notification only.
            case "SMGB_Push428": {
                title = getLocalizedString(R.string.sgt_push428_title);
                message = getLocalizedString(R.string.sgt_push428_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 428, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 429: same handling as 300.
            case "SMGB_Push429": {
                title = getLocalizedString(R.string.sgt_push429_title);
                message = getLocalizedString(R.string.sgt_push429_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 429, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 430: WARNING_DISPLAY bundle with the license code and its own request
            // code.
            case "SMGB_Push430": {
                title = getLocalizedString(R.string.sgt_push430_title);
                message = getLocalizedString(R.string.sgt_push430_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 430, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 438: same handling as 300.
            case "SMGB_Push438": {
                title = getLocalizedString(R.string.sgt_push438_title);
                message = getLocalizedString(R.string.sgt_push438_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 438, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 439: license code under WARNING_DISPLAY; no broadcast.
            case "SMGB_Push439": {
                title = getLocalizedString(R.string.sgt_push439_title);
                message = getLocalizedString(R.string.sgt_push439_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 439, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 440: same handling as 300, with its own strings.
            case "SMGB_Push440": {
                title = getLocalizedString(R.string.sgt_push440_title);
                message = getLocalizedString(R.string.sgt_push440_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 440, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 441: WARNING_DISPLAY bundle with the license code; notification only.
            case "SMGB_Push441": {
                title = getLocalizedString(R.string.sgt_push441_title);
                message = getLocalizedString(R.string.sgt_push441_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 441, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 442: same handling as 300.
            case "SMGB_Push442": {
                title = getLocalizedString(R.string.sgt_push442_title);
                message = getLocalizedString(R.string.sgt_push442_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 442, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 443: license code under WARNING_DISPLAY; no broadcast.
            case "SMGB_Push443": {
                title = getLocalizedString(R.string.sgt_push443_title);
                message = getLocalizedString(R.string.sgt_push443_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 443, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 444: same handling as 300.
            case "SMGB_Push444": {
                title = getLocalizedString(R.string.sgt_push444_title);
                message = getLocalizedString(R.string.sgt_push444_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 444, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 445: WARNING_DISPLAY bundle with the license code and its own request
            // code.
            case "SMGB_Push445": {
                title = getLocalizedString(R.string.sgt_push445_title);
                message = getLocalizedString(R.string.sgt_push445_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 445, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 446: same handling as 300.
            case "SMGB_Push446": {
                title = getLocalizedString(R.string.sgt_push446_title);
                message = getLocalizedString(R.string.sgt_push446_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 446, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 447: license code under WARNING_DISPLAY; notification only.
            case "SMGB_Push447": {
                title = getLocalizedString(R.string.sgt_push447_title);
                message = getLocalizedString(R.string.sgt_push447_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 447, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 448: same handling as 300, with its own strings.
            case "SMGB_Push448": {
                title = getLocalizedString(R.string.sgt_push448_title);
                message = getLocalizedString(R.string.sgt_push448_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 448, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 449: WARNING_DISPLAY bundle with the license code; no broadcast.
            case "SMGB_Push449": {
                title = getLocalizedString(R.string.sgt_push449_title);
                message = getLocalizedString(R.string.sgt_push449_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 449, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 450: same handling as 300.
            case "SMGB_Push450": {
                title = getLocalizedString(R.string.sgt_push450_title);
                message = getLocalizedString(R.string.sgt_push450_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 450, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 451: license code under WARNING_DISPLAY; notification only.
            case "SMGB_Push451": {
                title = getLocalizedString(R.string.sgt_push451_title);
                message = getLocalizedString(R.string.sgt_push451_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 451, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 452: same handling as 300.
            case "SMGB_Push452": {
                title = getLocalizedString(R.string.sgt_push452_title);
                message = getLocalizedString(R.string.sgt_push452_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 452, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 453: WARNING_DISPLAY bundle with the license code; no broadcast.
            case "SMGB_Push453": {
                title = getLocalizedString(R.string.sgt_push453_title);
                message = getLocalizedString(R.string.sgt_push453_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 453, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 462: same handling as 300, with its own strings.
            case "SMGB_Push462": {
                title = getLocalizedString(R.string.sgt_push462_title);
                message = getLocalizedString(R.string.sgt_push462_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 462, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 463: license code under WARNING_DISPLAY and its own request code.
            case "SMGB_Push463": {
                title = getLocalizedString(R.string.sgt_push463_title);
                message = getLocalizedString(R.string.sgt_push463_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 463, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 464: same handling as 300.
            case "SMGB_Push464": {
                title = getLocalizedString(R.string.sgt_push464_title);
                message = getLocalizedString(R.string.sgt_push464_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 464, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 465: WARNING_DISPLAY bundle with the license code; notification only.
            case "SMGB_Push465": {
                title = getLocalizedString(R.string.sgt_push465_title);
                message = getLocalizedString(R.string.sgt_push465_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 465, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 466: same handling as 300.
            case "SMGB_Push466": {
                title = getLocalizedString(R.string.sgt_push466_title);
                message = getLocalizedString(R.string.sgt_push466_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 466, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 467: license code under WARNING_DISPLAY; no broadcast.
            case "SMGB_Push467": {
                title = getLocalizedString(R.string.sgt_push467_title);
                message = getLocalizedString(R.string.sgt_push467_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 467, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 468: same handling as 300.
            case "SMGB_Push468": {
                title = getLocalizedString(R.string.sgt_push468_title);
                message = getLocalizedString(R.string.sgt_push468_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 468, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Warning type 484, the last of the warning cases: WARNING_DISPLAY bundle with the
            // license code; notification only.
            case "SMGB_Push484": {
                title = getLocalizedString(R.string.sgt_push484_title);
                message = getLocalizedString(R.string.sgt_push484_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 484, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Theft types 500 to 508 leave the bundle empty, so no license code travels with the
            // tap; on HomeActivity THEFT_NOTIFICATION_ACTION is sent with no extras at all.
            case "SMGB_Push500": {
                title = getLocalizedString(R.string.sgt_push500_title);
                message = getLocalizedString(R.string.sgt_push500_notice);
                i.putExtra("NOTIVICATIONTHEFT_SUCCESS", data);
                pendingIntent = PendingIntent.getActivity(this, 500, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Theft type 501: empty bundle under the theft extra; home broadcast only.
            case "SMGB_Push501": {
                title = getLocalizedString(R.string.sgt_push501_title);
                message = getLocalizedString(R.string.sgt_push501_notice);
                i.putExtra("NOTIVICATIONTHEFT_SUCCESS", data);
                pendingIntent = PendingIntent.getActivity(this, 501, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Theft type 502: same handling as 500.
            case "SMGB_Push502": {
                title = getLocalizedString(R.string.sgt_push502_title);
                message = getLocalizedString(R.string.sgt_push502_notice);
                i.putExtra("NOTIVICATIONTHEFT_SUCCESS", data);
                pendingIntent = PendingIntent.getActivity(this, 502, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Theft type 503: empty bundle, own request code, THEFT_NOTIFICATION_ACTION on
            // HomeActivity.
            case "SMGB_Push503": {
                title = getLocalizedString(R.string.sgt_push503_title);
                message = getLocalizedString(R.string.sgt_push503_notice);
                i.putExtra("NOTIVICATIONTHEFT_SUCCESS", data);
                pendingIntent = PendingIntent.getActivity(this, 503, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Theft type 504: same handling as 500.
            case "SMGB_Push504": {
                title = getLocalizedString(R.string.sgt_push504_title);
                message = getLocalizedString(R.string.sgt_push504_notice);
                i.putExtra("NOTIVICATIONTHEFT_SUCCESS", data);
                pendingIntent = PendingIntent.getActivity(this, 504, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Theft type 505: empty bundle under the theft extra; home broadcast only.
            case "SMGB_Push505": {
                title = getLocalizedString(R.string.sgt_push505_title);
                message = getLocalizedString(R.string.sgt_push505_notice);
                i.putExtra("NOTIVICATIONTHEFT_SUCCESS", data);
                pendingIntent = PendingIntent.getActivity(this, 505, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Theft type 506: same handling as 500.
            case "SMGB_Push506": {
                title = getLocalizedString(R.string.sgt_push506_title);
                message = getLocalizedString(R.string.sgt_push506_notice);
                i.putExtra("NOTIVICATIONTHEFT_SUCCESS", data);
                pendingIntent = PendingIntent.getActivity(this, 506, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Theft type 507: same handling as 500; checked together with 508 in
            // sendEventToDisplayedScreen.
            case "SMGB_Push507": {
                title = getLocalizedString(R.string.sgt_push507_title);
                message = getLocalizedString(R.string.sgt_push507_notice);
                i.putExtra("NOTIVICATIONTHEFT_SUCCESS", data);
                pendingIntent = PendingIntent.getActivity(this, 507, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Theft type 508: same handling as 507.
            case "SMGB_Push508": {
                title = getLocalizedString(R.string.sgt_push508_title);
                message = getLocalizedString(R.string.sgt_push508_notice);
                i.putExtra("NOTIVICATIONTHEFT_SUCCESS", data);
                pendingIntent = PendingIntent.getActivity(this, 508, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Types 600 to 607 use GDM_DATA with the license code; GDM_ACTION is broadcast only
            // while GuestDriverMonitorHistoryActivity is in front, and only for 600 to 606.
            case "SMGB_Push600": {
                title = getLocalizedString(R.string.sgt_push600_title);
                message = getLocalizedString(R.string.sgt_push600_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("GDM_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 600, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // GDM type 601: same bundle and broadcast rule as 600.
            case "SMGB_Push601": {
                title = getLocalizedString(R.string.sgt_push601_title);
                message = getLocalizedString(R.string.sgt_push601_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("GDM_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 601, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // GDM type 602: GDM_DATA with the license code; broadcast on the guest driver monitor
            // history screen.
            case "SMGB_Push602": {
                title = getLocalizedString(R.string.sgt_push602_title);
                message = getLocalizedString(R.string.sgt_push602_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("GDM_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 602, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // GDM type 603: same handling as 600.
            case "SMGB_Push603": {
                title = getLocalizedString(R.string.sgt_push603_title);
                message = getLocalizedString(R.string.sgt_push603_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("GDM_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 603, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // GDM type 604: GDM_DATA with the license code and its own request code.
            case "SMGB_Push604": {
                title = getLocalizedString(R.string.sgt_push604_title);
                message = getLocalizedString(R.string.sgt_push604_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("GDM_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 604, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // GDM type 605: same handling as 600.
            case "SMGB_Push605": {
                title = getLocalizedString(R.string.sgt_push605_title);
                message = getLocalizedString(R.string.sgt_push605_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("GDM_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 605, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // GDM type 606: same handling as 600, the last type with a GDM_ACTION branch.
            case "SMGB_Push606": {
                title = getLocalizedString(R.string.sgt_push606_title);
                message = getLocalizedString(R.string.sgt_push606_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("GDM_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 606, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // GDM type 607: same bundle as 600, but sendEventToDisplayedScreen has no branch for
            // it, so it appears only as a notification.
            case "SMGB_Push607": {
                title = getLocalizedString(R.string.sgt_push607_title);
                message = getLocalizedString(R.string.sgt_push607_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("GDM_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 607, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // License code under CONNECTEDSERVICE_SUCCESS; on HomeActivity
            // CONNECTEDSERVICE_NOTIFICAION_ACTION carries the same code.
            case "SMGB_Push700": {
                title = getLocalizedString(R.string.sgt_push700_title);
                message = getLocalizedString(R.string.sgt_push700_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("CONNECTEDSERVICE_SUCCESS", data);
                pendingIntent = PendingIntent.getActivity(this, 700, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Empty bundle under SERVICEPERIOD_SUCCESS; on HomeActivity
            // SERVICEPERIOD_NOTIFICAION_ACTION is sent without extras.
            case "SMGB_Push701": {
                title = getLocalizedString(R.string.sgt_push701_title);
                message = getLocalizedString(R.string.sgt_push701_notice);
                i.putExtra("SERVICEPERIOD_SUCCESS", data);
                pendingIntent = PendingIntent.getActivity(this, 701, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // WARNING_DISPLAY with an empty bundle, unlike the 300 to 484 warnings, so the opened
            // screen gets no license code; no broadcast.
            case "SMGB_Push702": {
                title = getLocalizedString(R.string.sgt_push702_title);
                message = getLocalizedString(R.string.sgt_push702_notice);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 702, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Same handling as 702.
            case "SMGB_Push703": {
                title = getLocalizedString(R.string.sgt_push703_title);
                message = getLocalizedString(R.string.sgt_push703_notice);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 703, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // License code under AUTHENTICATION_SUCCESS; on HomeActivity
            // AUTHENTICATION_NOTIFICAION_ACTION carries the same code.
            case "SMGB_Push710": {
                title = getLocalizedString(R.string.sgt_push710_title);
                message = getLocalizedString(R.string.sgt_push710_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("AUTHENTICATION_SUCCESS", data);
                pendingIntent = PendingIntent.getActivity(this, 710, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // License code under AVAILABLESERVICES_SUCCESS; on HomeActivity
            // AVAILABLESERVICES_NOTIFICAION_ACTION carries the same code.
            case "SMGB_Push711": {
                title = getLocalizedString(R.string.sgt_push711_title);
                message = getLocalizedString(R.string.sgt_push711_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("AVAILABLESERVICES_SUCCESS", data);
                pendingIntent = PendingIntent.getActivity(this, 711, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Same handling as 702: empty WARNING_DISPLAY bundle and no broadcast.
            case "SMGB_Push712": {
                title = getLocalizedString(R.string.sgt_push712_title);
                message = getLocalizedString(R.string.sgt_push712_notice);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 712, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Empty bundle under NOTIFICATION_DATA, as for SMGB_Push01; no broadcast.
            case "SMGB_Push800": {
                title = getLocalizedString(R.string.sgt_push800_title);
                message = getLocalizedString(R.string.sgt_push800_notice);
                i.putExtra("NOTIFICATION_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 800, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Same handling as 800.
            case "SMGB_Push801": {
                title = getLocalizedString(R.string.sgt_push801_title);
                message = getLocalizedString(R.string.sgt_push801_notice);
                i.putExtra("NOTIFICATION_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 801, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Other-info type 900: OTHER_INFO_DATA with the license code;
            // sendEventToDisplayedScreen lists it with 100 to 126 for all three OTHER actions.
            case "SMGB_Push900": {
                title = getLocalizedString(R.string.sgt_push900_title);
                message = getLocalizedString(R.string.sgt_push900_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("OTHER_INFO_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 900, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Other-info type 901: same handling as 900.
            case "SMGB_Push901": {
                title = getLocalizedString(R.string.sgt_push901_title);
                message = getLocalizedString(R.string.sgt_push901_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("OTHER_INFO_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 901, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // Other-info type 902: same handling as 900.
            case "SMGB_Push902": {
                title = getLocalizedString(R.string.sgt_push902_title);
                message = getLocalizedString(R.string.sgt_push902_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("OTHER_INFO_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 902, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // An unrecognised type leaves pendingIntent null, so nothing is posted, and
            // sendEventToDisplayedScreen matches no branch for it either, so the message has no
            // visible effect.
            default:
                break;
        }

        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android 8.0 and later a notification must name a channel; one posted to a channel
            // id that was never created is not shown.
            builder = new Notification.Builder(MessagingService.this, "ME_launch_006");
            // getActiveNotifications returns only this app's notifications still showing, so the
            // id replaces whatever the switch chose. Example: two of the app's notifications
            // showing gives id 3, so the new one is added beside them.
            id = notificationManager.getActiveNotifications().length + 1;
        } else {
            // Below Android 8.0 the id comes from the switch: 0 for every type except SMGB_Push02,
            // so each new notification with id 0 replaces the previous one.
            builder = new Notification.Builder(MessagingService.this);
        }

        if (notificationManager != null) {
            // Null here means the type matched no case; the builder is discarded and nothing is
            // posted.
            if (pendingIntent != null) {
                // A custom layout shows the localized title and notice, because the builder's own
                // title and text are never set.
                RemoteViews notificationLayout = new RemoteViews(getPackageName(), R.layout.notification_layout);
                notificationLayout.setTextViewText(R.id.notification_title,title);
                notificationLayout.setTextViewText(R.id.notification_message,message);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // Android 7.0 and later: DecoratedCustomViewStyle keeps the system header and
                    // icon around the custom layout, used for both the collapsed and expanded
                    // view.
                    notification = builder
                            .setContentIntent(pendingIntent)
                            .setSmallIcon(R.drawable.ic_stat_name)
                            .setStyle( new Notification.DecoratedCustomViewStyle())
                            .setCustomContentView(notificationLayout)
                            .setCustomBigContentView(notificationLayout)
                            .setWhen(System.currentTimeMillis())
                            .setAutoCancel(true)
                            .build();
                } else {
                    // Before Android 7.0 setContent gives the layout the whole notification area;
                    // auto-cancel removes the notification when it is tapped.
                    notification = builder
                            .setContentIntent(pendingIntent)
                            .setSmallIcon(R.drawable.ic_stat_name)
                            .setContent(notificationLayout)
                            .setWhen(System.currentTimeMillis())
                            .setAutoCancel(true)
                            .build();

                }
                // Reusing an id of a notification still showing replaces it instead of adding a
                // new one.
                notificationManager.notify(id, notification);
            }
        }

        // The broadcast comes after the notification is posted, so an app in the foreground shows
        // both the notification and the in-screen update.
        if (AppLifecycleObserver.isForeground()) {
            sendEventToDisplayedScreen(fcmInfo);
        }
    }

    /**
     * Returns strId in Arabic or English only: the saved language becomes AR when it starts with
     * AR and EN otherwise. Example: stored "ar" gives AR; stored "th" or "ja" gives EN.
     */
    private String getLocalizedString(int strId) {
        SharedPreferences sys = getSharedPreferences("SMGB_File2",Context.MODE_PRIVATE);
        // Reads language from SMGB_File2, falling back to AppMain.getLanguageCode(); upper-casing
        // under Locale.ENGLISH makes the result independent of the device locale, so "ar" always
        // turns into "AR".
        String language = sys.getString("language", AppMain.getLanguageCode()).toUpperCase(Locale.ENGLISH);
        if (!language.startsWith("AR"))
            language = "EN";
        else
            language = "AR";
        Resources res = getResources();
        Configuration conf = res.getConfiguration();
        // The Locale constructor lowercases the language, so "AR" becomes "ar", the form resource
        // qualifiers use.
        Locale loc = new Locale(language);
        conf.locale = loc;
        // Changes the configuration of this service's Resources so the next line resolves in that
        // locale; it runs on every lookup, so a message's title and notice use the same language.
        res.updateConfiguration(conf, null);
        String localizedStr = res.getString(strId);
        return localizedStr;
    }

    /**
     * Only forwards to the superclass; nothing here reapplies the forced locale, which
     * getLocalizedString sets again on each lookup.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
         super.onConfigurationChanged(newConfig);
    }

    /**
     * Sends at most one local broadcast, chosen by the class of AppMain.getActivity() and by
     * fcmInfo.type, and returns true when one was sent; onMessageReceived ignores the result.
     * LocalBroadcastManager delivers only inside this process, to receivers registered for the
     * exact action string.
     */
    private boolean sendEventToDisplayedScreen(FCMInfo fcmInfo) {
        Log4z.debug("start");
        // With no recorded activity nothing is sent and false is returned.
        if (AppMain.getActivity() != null) {
            // Home branch covers hazard, horn, AC, accidental, theft, connected service, service
            // period, authentication, available services and other-info types; door, window, light
            // and GDM types send nothing here.
            if (AppMain.getActivity() instanceof HomeActivity) {
                Log4z.debug(String.format("%s %s", fcmInfo.type, fcmInfo.licenseCode));

                // hazard
                if ("SMGB_Push151".equals(fcmInfo.type) || "SMGB_Push153".equals(fcmInfo.type) || "SMGB_Push154".equals(fcmInfo.type)) {
                    // SMGB_Push151, 153 and 154 send HOME_HAZARD_ACTION with the license code and
                    // no type, so the receiver cannot tell them apart.
                    Intent intent = new Intent("HOME_HAZARD_ACTION");
                    intent.putExtra("VCL_IDN_NO", fcmInfo.licenseCode);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    return true;
                }

                if ("SMGB_Push155".equals(fcmInfo.type) || "SMGB_Push156".equals(fcmInfo.type)) {
                    // Same action and extras as the block above, for SMGB_Push155 and 156.
                    Intent intent = new Intent("HOME_HAZARD_ACTION");
                    intent.putExtra("VCL_IDN_NO", fcmInfo.licenseCode);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    return true;
                }

                // horn
                if ("SMGB_Push160".equals(fcmInfo.type) || "SMGB_Push161".equals(fcmInfo.type)) {
                    // Both horn types send the same HOME_HORN_ACTION with only the license code.
                    Intent intent = new Intent("HOME_HORN_ACTION");
                    intent.putExtra("VCL_IDN_NO", fcmInfo.licenseCode);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    return true;
                }

                // remote console
                if ("SMGB_Push170".equals(fcmInfo.type)) {
                    // The success flag true matches the bundle flag onMessageReceived sets for
                    // SMGB_Push170.
                    Intent intent = new Intent("REMOTE_CONTROL_CONF_AC_SET_ACTION");
                    intent.putExtra("VCL_IDN_NO", fcmInfo.licenseCode);
                    intent.putExtra("HOME_SET_REMOTE_CONTROL_CONF_AC_IS_SUCCESS", true);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    return true;
                }

                if ("SMGB_Push171".equals(fcmInfo.type) || "SMGB_Push172".equals(fcmInfo.type)
                        || "SMGB_Push173".equals(fcmInfo.type) || "SMGB_Push174".equals(fcmInfo.type)
                        || "SMGB_Push175".equals(fcmInfo.type) || "SMGB_Push176".equals(fcmInfo.type)
                        || "SMGB_Push177".equals(fcmInfo.type) || "SMGB_Push178".equals(fcmInfo.type)
                        || "SMGB_Push179".equals(fcmInfo.type) || "SMGB_Push180".equals(fcmInfo.type)
                        || "SMGB_Push181".equals(fcmInfo.type) || "SMGB_Push182".equals(fcmInfo.type)
                        || "SMGB_Push183".equals(fcmInfo.type) || "SMGB_Push184".equals(fcmInfo.type)
                        || "SMGB_Push185".equals(fcmInfo.type) || "SMGB_Push186".equals(fcmInfo.type)
                        || "SMGB_Push187".equals(fcmInfo.type) || "SMGB_Push188".equals(fcmInfo.type)
                        || "SMGB_Push189".equals(fcmInfo.type) || "SMGB_Push190".equals(fcmInfo.type)
                        || "SMGB_Push191".equals(fcmInfo.type) || "SMGB_Push192".equals(fcmInfo.type)
                        ) {
                    // Every other AC type reports the flag as false, so the receiver sees 171 to
                    // 192 alike.
                    Intent intent = new Intent("REMOTE_CONTROL_CONF_AC_SET_ACTION");
                    intent.putExtra("VCL_IDN_NO", fcmInfo.licenseCode);
                    intent.putExtra("HOME_SET_REMOTE_CONTROL_CONF_AC_IS_SUCCESS", false);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    return true;
                }

                //	Accidentally notification
                if ("SMGB_Push200".equals(fcmInfo.type) || ("SMGB_Push201".equals(fcmInfo.type) || "SMGB_Push205".equals(fcmInfo.type) || "SMGB_Push206".equals(fcmInfo.type) || "SMGB_Push207".equals(fcmInfo.type))) {
                    // Door-type accidental messages send only the license code; the display type
                    // set in the notification bundle is not included.
                    Intent intent = new Intent("ACCIDENTALLY_NOTIFICATION_ACTION");
                    intent.putExtra("VCL_IDN_NO", fcmInfo.licenseCode);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    return true;
                }

                if ("SMGB_Push202".equals(fcmInfo.type) || "SMGB_Push203".equals(fcmInfo.type)) {
                    // Window-type accidental messages send the same action and extras as the door
                    // types.
                    Intent intent = new Intent("ACCIDENTALLY_NOTIFICATION_ACTION");
                    intent.putExtra("VCL_IDN_NO", fcmInfo.licenseCode);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    return true;
                }

                if ("SMGB_Push204".equals(fcmInfo.type) || "SMGB_Push208".equals(fcmInfo.type) || "SMGB_Push209".equals(fcmInfo.type)) {
                    // Light-type accidental messages send the same action and extras as the door
                    // types.
                    Intent intent = new Intent("ACCIDENTALLY_NOTIFICATION_ACTION");
                    intent.putExtra("VCL_IDN_NO", fcmInfo.licenseCode);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    return true;
                }

                if ("SMGB_Push210".equals(fcmInfo.type) || "SMGB_Push211".equals(fcmInfo.type)) {
                    // Other-type accidental messages send the same action and extras as the door
                    // types.
                    Intent intent = new Intent("ACCIDENTALLY_NOTIFICATION_ACTION");
                    intent.putExtra("VCL_IDN_NO", fcmInfo.licenseCode);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    return true;
                }

                //	Theft notification
                if ("SMGB_Push500".equals(fcmInfo.type)) {
                    // Theft broadcasts carry no license code, matching the empty bundle built for
                    // 500 to 508.
                    Intent intent = new Intent("THEFT_NOTIFICATION_ACTION");
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    return true;
                }

                if ("SMGB_Push501".equals(fcmInfo.type)) {
                    // Same action as for 500, with no extras.
                    Intent intent = new Intent("THEFT_NOTIFICATION_ACTION");
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    return true;
                }

                if ("SMGB_Push502".equals(fcmInfo.type)) {
                    // Same action as for 500, with no extras.
                    Intent intent = new Intent("THEFT_NOTIFICATION_ACTION");
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    return true;
                }

                if ("SMGB_Push503".equals(fcmInfo.type)) {
                    // Same action as for 500, with no extras.
                    Intent intent = new Intent("THEFT_NOTIFICATION_ACTION");
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    return true;
                }

                if ("SMGB_Push504".equals(fcmInfo.type)) {
                    // Same action as for 500, with no extras.
                    Intent intent = new Intent("THEFT_NOTIFICATION_ACTION");
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    return true;
                }

                if ("SMGB_Push505".equals(fcmInfo.type)) {
                    // Same action as for 500, with no extras.
                    Intent intent = new Intent("THEFT_NOTIFICATION_ACTION");
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    return true;
                }

                if ("SMGB_Push506".equals(fcmInfo.type)) {
                    // Same action as for 500, with no extras.
                    Intent intent = new Intent("THEFT_NOTIFICATION_ACTION");
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    return true;
                }

                if ("SMGB_Push507".equals(fcmInfo.type) || "SMGB_Push508".equals(fcmInfo.type)) {
                    // SMGB_Push507 and 508 share one check and the same action without extras.
                    Intent intent = new Intent("THEFT_NOTIFICATION_ACTION");
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    return true;
                }

                //	Connected Service
                if ("SMGB_Push700".equals(fcmInfo.type)) {
                    // The license code is forwarded, as in the CONNECTEDSERVICE_SUCCESS bundle.
                    Intent intent = new Intent("CONNECTEDSERVICE_NOTIFICAION_ACTION");
                    intent.putExtra("VCL_IDN_NO", fcmInfo.licenseCode);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    return true;
                }

                if ("SMGB_Push701".equals(fcmInfo.type)) {
                    // No extras, matching the empty SERVICEPERIOD_SUCCESS bundle.
                    Intent intent = new Intent("SERVICEPERIOD_NOTIFICAION_ACTION");
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    return true;
                }

                //	Authentication Service notification
                if ("SMGB_Push710".equals(fcmInfo.type)) {
                    // The license code is forwarded, as in the AUTHENTICATION_SUCCESS bundle.
                    Intent intent = new Intent("AUTHENTICATION_NOTIFICAION_ACTION");
                    intent.putExtra("VCL_IDN_NO", fcmInfo.licenseCode);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    return true;
                }

                if ("SMGB_Push711".equals(fcmInfo.type)) {
                    // The license code is forwarded, as in the AVAILABLESERVICES_SUCCESS bundle.
                    Intent intent = new Intent("AVAILABLESERVICES_NOTIFICAION_ACTION");
                    intent.putExtra("VCL_IDN_NO", fcmInfo.licenseCode);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    return true;
                }

                if ("SMGB_Push900".equals(fcmInfo.type) || "SMGB_Push901".equals(fcmInfo.type) || "SMGB_Push902".equals(fcmInfo.type)
                        || "SMGB_Push100".equals(fcmInfo.type)
                        || "SMGB_Push101".equals(fcmInfo.type) || "SMGB_Push102".equals(fcmInfo.type) || "SMGB_Push103".equals(fcmInfo.type) || "SMGB_Push104".equals(fcmInfo.type) || "SMGB_Push105".equals(fcmInfo.type) || "SMGB_Push106".equals(fcmInfo.type)
                        || "SMGB_Push107".equals(fcmInfo.type) || "SMGB_Push108".equals(fcmInfo.type) || "SMGB_Push109".equals(fcmInfo.type) || "SMGB_Push110".equals(fcmInfo.type) || "SMGB_Push111".equals(fcmInfo.type) || "SMGB_Push112".equals(fcmInfo.type)
                        || "SMGB_Push113".equals(fcmInfo.type) || "SMGB_Push114".equals(fcmInfo.type) || "SMGB_Push115".equals(fcmInfo.type) || "SMGB_Push116".equals(fcmInfo.type) || "SMGB_Push117".equals(fcmInfo.type) || "SMGB_Push118".equals(fcmInfo.type)
                        || "SMGB_Push119".equals(fcmInfo.type) || "SMGB_Push120".equals(fcmInfo.type) || "SMGB_Push121".equals(fcmInfo.type) || "SMGB_Push122".equals(fcmInfo.type) || "SMGB_Push123".equals(fcmInfo.type) || "SMGB_Push124".equals(fcmInfo.type)
                        || "SMGB_Push125".equals(fcmInfo.type) || "SMGB_Push126".equals(fcmInfo.type)) {
                    // Home's other-info action; RemoteCheckActivity and CarFinderActivity check
                    // the same type list with their own actions.
                    Intent intent = new Intent("HOME_OTHER_ACTION");
                    intent.putExtra("VCL_IDN_NO", fcmInfo.licenseCode);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    return true;
                }

            } else if (AppMain.getActivity() instanceof RemoteCheckActivity) {
                // door
                if ("SMGB_Push130".equals(fcmInfo.type) || "SMGB_Push131".equals(fcmInfo.type)
                        || "SMGB_Push132".equals(fcmInfo.type) || "SMGB_Push133".equals(fcmInfo.type)
                        || "SMGB_Push134".equals(fcmInfo.type) || "SMGB_Push135".equals(fcmInfo.type)
                        || "SMGB_Push136".equals(fcmInfo.type)) {
                    // Door types reach only the remote check screen, through
                    // REMOTE_CHECK_DOOR_UPDATE_ACTION with the license code.
                    Intent intent = new Intent("REMOTE_CHECK_DOOR_UPDATE_ACTION");
                    intent.putExtra("VCL_IDN_NO", fcmInfo.licenseCode);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    return true;
                }

                // window
                if ("SMGB_Push140".equals(fcmInfo.type) || "SMGB_Push141".equals(fcmInfo.type)
                        || "SMGB_Push142".equals(fcmInfo.type) || "SMGB_Push143".equals(fcmInfo.type)
                        || "SMGB_Push144".equals(fcmInfo.type) || "SMGB_Push145".equals(fcmInfo.type)) {
                    // Window types reach only the remote check screen, through
                    // REMOTE_CHECK_WINDOW_UPDATE_ACTION.
                    Intent intent = new Intent("REMOTE_CHECK_WINDOW_UPDATE_ACTION");
                    intent.putExtra("VCL_IDN_NO", fcmInfo.licenseCode);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    return true;
                }

                // light
                if ("SMGB_Push150".equals(fcmInfo.type) || "SMGB_Push152".equals(fcmInfo.type)) {
                    // SMGB_Push150 and 152 send REMOTE_CHECK_LIGHT_UPDATE_ACTION; 151 and 153 to
                    // 156 are not handled on this screen.
                    Intent intent = new Intent("REMOTE_CHECK_LIGHT_UPDATE_ACTION");
                    intent.putExtra("VCL_IDN_NO", fcmInfo.licenseCode);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    return true;
                }

                // other
                if ("SMGB_Push900".equals(fcmInfo.type) || "SMGB_Push901".equals(fcmInfo.type) || "SMGB_Push902".equals(fcmInfo.type)
                        || "SMGB_Push100".equals(fcmInfo.type)
                        || "SMGB_Push101".equals(fcmInfo.type) || "SMGB_Push102".equals(fcmInfo.type) || "SMGB_Push103".equals(fcmInfo.type) || "SMGB_Push104".equals(fcmInfo.type) || "SMGB_Push105".equals(fcmInfo.type) || "SMGB_Push106".equals(fcmInfo.type)
                        || "SMGB_Push107".equals(fcmInfo.type) || "SMGB_Push108".equals(fcmInfo.type) || "SMGB_Push109".equals(fcmInfo.type) || "SMGB_Push110".equals(fcmInfo.type) || "SMGB_Push111".equals(fcmInfo.type) || "SMGB_Push112".equals(fcmInfo.type)
                        || "SMGB_Push113".equals(fcmInfo.type) || "SMGB_Push114".equals(fcmInfo.type) || "SMGB_Push115".equals(fcmInfo.type) || "SMGB_Push116".equals(fcmInfo.type) || "SMGB_Push117".equals(fcmInfo.type) || "SMGB_Push118".equals(fcmInfo.type)
                        || "SMGB_Push119".equals(fcmInfo.type) || "SMGB_Push120".equals(fcmInfo.type) || "SMGB_Push121".equals(fcmInfo.type) || "SMGB_Push122".equals(fcmInfo.type) || "SMGB_Push123".equals(fcmInfo.type) || "SMGB_Push124".equals(fcmInfo.type)
                        || "SMGB_Push125".equals(fcmInfo.type) || "SMGB_Push126".equals(fcmInfo.type)) {
                    // Same type list as the home screen's other-info check, sent as
                    // REMOTE_CHECK_OTHER_ACTION.
                    Intent intent = new Intent("REMOTE_CHECK_OTHER_ACTION");
                    intent.putExtra("VCL_IDN_NO", fcmInfo.licenseCode);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    return true;
                }
            } else if (AppMain.getActivity() instanceof CarFinderActivity) {
                // hazard
                if ("SMGB_Push151".equals(fcmInfo.type) || "SMGB_Push153".equals(fcmInfo.type) || "SMGB_Push154".equals(fcmInfo.type)) {
                    // Car finder screen gets its own hazard action for the same types that send
                    // HOME_HAZARD_ACTION on the home screen.
                    Intent intent = new Intent("CAR_FINDER_HAZARD_ACTION");
                    intent.putExtra("VCL_IDN_NO", fcmInfo.licenseCode);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    return true;
                }

                if ("SMGB_Push155".equals(fcmInfo.type) || "SMGB_Push156".equals(fcmInfo.type)) {
                    // Same action and extras as the block above, for SMGB_Push155 and 156.
                    Intent intent = new Intent("CAR_FINDER_HAZARD_ACTION");
                    intent.putExtra("VCL_IDN_NO", fcmInfo.licenseCode);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    return true;
                }

                // horn
                if ("SMGB_Push160".equals(fcmInfo.type) || "SMGB_Push161".equals(fcmInfo.type)) {
                    // Horn types on the car finder screen send CAR_FINDER_HORN_ACTION with the
                    // license code.
                    Intent intent = new Intent("CAR_FINDER_HORN_ACTION");
                    intent.putExtra("VCL_IDN_NO", fcmInfo.licenseCode);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    return true;
                }

                // other
                if ("SMGB_Push900".equals(fcmInfo.type) || "SMGB_Push901".equals(fcmInfo.type) || "SMGB_Push902".equals(fcmInfo.type)
                        || "SMGB_Push100".equals(fcmInfo.type)
                        || "SMGB_Push101".equals(fcmInfo.type) || "SMGB_Push102".equals(fcmInfo.type) || "SMGB_Push103".equals(fcmInfo.type) || "SMGB_Push104".equals(fcmInfo.type) || "SMGB_Push105".equals(fcmInfo.type) || "SMGB_Push106".equals(fcmInfo.type)
                        || "SMGB_Push107".equals(fcmInfo.type) || "SMGB_Push108".equals(fcmInfo.type) || "SMGB_Push109".equals(fcmInfo.type) || "SMGB_Push110".equals(fcmInfo.type) || "SMGB_Push111".equals(fcmInfo.type) || "SMGB_Push112".equals(fcmInfo.type)
                        || "SMGB_Push113".equals(fcmInfo.type) || "SMGB_Push114".equals(fcmInfo.type) || "SMGB_Push115".equals(fcmInfo.type) || "SMGB_Push116".equals(fcmInfo.type) || "SMGB_Push117".equals(fcmInfo.type) || "SMGB_Push118".equals(fcmInfo.type)
                        || "SMGB_Push119".equals(fcmInfo.type) || "SMGB_Push120".equals(fcmInfo.type) || "SMGB_Push121".equals(fcmInfo.type) || "SMGB_Push122".equals(fcmInfo.type) || "SMGB_Push123".equals(fcmInfo.type) || "SMGB_Push124".equals(fcmInfo.type)
                        || "SMGB_Push125".equals(fcmInfo.type) || "SMGB_Push126".equals(fcmInfo.type)) {
                    // Same type list as the home screen's other-info check, sent as
                    // CAR_FINDER_OTHER_ACTION.
                    Intent intent = new Intent("CAR_FINDER_OTHER_ACTION");
                    intent.putExtra("VCL_IDN_NO", fcmInfo.licenseCode);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    return true;
                }
            } else if (AppMain.getActivity() instanceof GuestDriverMonitorHistoryActivity) {
                // SMGB_Push607 is not in this list, so even on this screen it sends nothing.
                if ("SMGB_Push600".equals(fcmInfo.type) || "SMGB_Push601".equals(fcmInfo.type)
                        || "SMGB_Push602".equals(fcmInfo.type) || "SMGB_Push603".equals(fcmInfo.type)
                        || "SMGB_Push604".equals(fcmInfo.type) || "SMGB_Push605".equals(fcmInfo.type)
                        || "SMGB_Push606".equals(fcmInfo.type)) {
                    // GDM_ACTION carries the license code, as does the GDM_DATA bundle.
                    Intent intent = new Intent("GDM_ACTION");
                    intent.putExtra("VCL_IDN_NO", fcmInfo.licenseCode);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    return true;
                }
            }
        }
        // Reached when no activity is recorded, the activity is of another class, or the type
        // matches no branch for that activity.
        return false;
    }

    // Groups the push-type string constants and the serialized license code and message type fields.
    private static class FCMInfo {

        /**
         * Filled from the lcsSelected payload key and copied into every VCL_IDN_NO extra; null
         * when the key is absent.
         */
        @SerializedName("lcsSelected")
        private String licenseCode;

        /**
         * Filled from the message payload key; selects both the switch case in onMessageReceived
         * and the broadcast branch in sendEventToDisplayedScreen.
         */
        @SerializedName("message")
        private String type;

        /**
         * Types the switch sends to NOTIFICATION_DATA with an empty bundle (01) and to
         * WARNING_DISPLAY with the license code (02).
         */
        static final String PUSH01 = "SMGB_Push01";
        static final String PUSH02 = "SMGB_Push02";
        /**
         * Other-info types, routed to OTHER_INFO_DATA and, in the foreground, to the three OTHER
         * broadcast actions.
         */
        static final String PUSH100 = "SMGB_Push100";
        static final String PUSH101 = "SMGB_Push101";
        static final String PUSH102 = "SMGB_Push102";
        static final String PUSH103 = "SMGB_Push103";
        static final String PUSH104 = "SMGB_Push104";
        static final String PUSH105 = "SMGB_Push105";
        static final String PUSH106 = "SMGB_Push106";
        static final String PUSH107 = "SMGB_Push107";
        static final String PUSH108 = "SMGB_Push108";
        static final String PUSH109 = "SMGB_Push109";
        static final String PUSH110 = "SMGB_Push110";
        static final String PUSH111 = "SMGB_Push111";
        static final String PUSH112 = "SMGB_Push112";
        static final String PUSH113 = "SMGB_Push113";
        static final String PUSH114 = "SMGB_Push114";
        static final String PUSH115 = "SMGB_Push115";
        static final String PUSH116 = "SMGB_Push116";
        static final String PUSH117 = "SMGB_Push117";
        static final String PUSH118 = "SMGB_Push118";
        static final String PUSH119 = "SMGB_Push119";
        static final String PUSH120 = "SMGB_Push120";
        static final String PUSH121 = "SMGB_Push121";
        static final String PUSH122 = "SMGB_Push122";
        static final String PUSH123 = "SMGB_Push123";
        static final String PUSH124 = "SMGB_Push124";
        static final String PUSH125 = "SMGB_Push125";
        static final String PUSH126 = "SMGB_Push126";
        /**
         * Door types, routed to the door extra and REMOTE_CHECK_DOOR_UPDATE_ACTION.
         */
        static final String PUSH130 = "SMGB_Push130";
        static final String PUSH131 = "SMGB_Push131";
        static final String PUSH132 = "SMGB_Push132";
        static final String PUSH133 = "SMGB_Push133";
        static final String PUSH134 = "SMGB_Push134";
        static final String PUSH135 = "SMGB_Push135";
        static final String PUSH136 = "SMGB_Push136";
        /**
         * Window types, routed to the window extra and REMOTE_CHECK_WINDOW_UPDATE_ACTION.
         */
        static final String PUSH140 = "SMGB_Push140";
        static final String PUSH141 = "SMGB_Push141";
        static final String PUSH142 = "SMGB_Push142";
        static final String PUSH143 = "SMGB_Push143";
        static final String PUSH144 = "SMGB_Push144";
        static final String PUSH145 = "SMGB_Push145";
        /**
         * 150 and 152 go to the light extra; 151 and 153 to 156 go to the hazard extra and hazard
         * actions.
         */
        static final String PUSH150 = "SMGB_Push150";
        static final String PUSH151 = "SMGB_Push151";
        static final String PUSH152 = "SMGB_Push152";
        static final String PUSH153 = "SMGB_Push153";
        static final String PUSH154 = "SMGB_Push154";
        static final String PUSH155 = "SMGB_Push155";
        static final String PUSH156 = "SMGB_Push156";
        /**
         * Horn types, routed to CAR_FINDER_CONF_HORN and the two horn actions.
         */
        static final String PUSH160 = "SMGB_Push160";
        static final String PUSH161 = "SMGB_Push161";
        /**
         * AC types; only 170 carries the success flag true, in both its bundle and its broadcast.
         */
        static final String PUSH170 = "SMGB_Push170";
        static final String PUSH171 = "SMGB_Push171";
        static final String PUSH172 = "SMGB_Push172";
        static final String PUSH173 = "SMGB_Push173";
        static final String PUSH174 = "SMGB_Push174";
        static final String PUSH175 = "SMGB_Push175";
        static final String PUSH176 = "SMGB_Push176";
        static final String PUSH177 = "SMGB_Push177";
        static final String PUSH178 = "SMGB_Push178";
        static final String PUSH179 = "SMGB_Push179";
        static final String PUSH180 = "SMGB_Push180";
        static final String PUSH181 = "SMGB_Push181";
        static final String PUSH182 = "SMGB_Push182";
        static final String PUSH183 = "SMGB_Push183";
        static final String PUSH184 = "SMGB_Push184";
        static final String PUSH185 = "SMGB_Push185";
        static final String PUSH186 = "SMGB_Push186";
        static final String PUSH187 = "SMGB_Push187";
        static final String PUSH188 = "SMGB_Push188";
        static final String PUSH189 = "SMGB_Push189";
        static final String PUSH190 = "SMGB_Push190";
        static final String PUSH191 = "SMGB_Push191";
        static final String PUSH192 = "SMGB_Push192";
        /**
         * Accidental types, each with a Door, Window, Light or Other display type in the bundle.
         */
        static final String PUSH200 = "SMGB_Push200";
        static final String PUSH201 = "SMGB_Push201";
        static final String PUSH202 = "SMGB_Push202";
        static final String PUSH203 = "SMGB_Push203";
        static final String PUSH204 = "SMGB_Push204";
        static final String PUSH205 = "SMGB_Push205";
        static final String PUSH206 = "SMGB_Push206";
        static final String PUSH207 = "SMGB_Push207";
        static final String PUSH208 = "SMGB_Push208";
        static final String PUSH209 = "SMGB_Push209";
        static final String PUSH210 = "SMGB_Push210";
        static final String PUSH211 = "SMGB_Push211";
        /**
         * Warning types with the license code under WARNING_DISPLAY and no broadcast.
         */
        static final String PUSH300 = "SMGB_Push300";
        static final String PUSH301 = "SMGB_Push301";
        static final String PUSH302 = "SMGB_Push302";
        static final String PUSH303 = "SMGB_Push303";
        static final String PUSH304 = "SMGB_Push304";
        static final String PUSH305 = "SMGB_Push305";
        static final String PUSH306 = "SMGB_Push306";
        static final String PUSH307 = "SMGB_Push307";
        static final String PUSH308 = "SMGB_Push308";
        static final String PUSH309 = "SMGB_Push309";
        static final String PUSH310 = "SMGB_Push310";
        static final String PUSH311 = "SMGB_Push311";
        static final String PUSH312 = "SMGB_Push312";
        static final String PUSH313 = "SMGB_Push313";
        static final String PUSH314 = "SMGB_Push314";
        static final String PUSH315 = "SMGB_Push315";
        static final String PUSH316 = "SMGB_Push316";
        static final String PUSH317 = "SMGB_Push317";
        static final String PUSH318 = "SMGB_Push318";
        static final String PUSH319 = "SMGB_Push319";
        static final String PUSH320 = "SMGB_Push320";
        static final String PUSH321 = "SMGB_Push321";
        static final String PUSH322 = "SMGB_Push322";
        static final String PUSH323 = "SMGB_Push323";
        static final String PUSH324 = "SMGB_Push324";
        static final String PUSH325 = "SMGB_Push325";
        static final String PUSH326 = "SMGB_Push326";
        static final String PUSH327 = "SMGB_Push327";
        static final String PUSH328 = "SMGB_Push328";
        static final String PUSH329 = "SMGB_Push329";
        static final String PUSH330 = "SMGB_Push330";
        static final String PUSH331 = "SMGB_Push331";
        static final String PUSH332 = "SMGB_Push332";
        static final String PUSH333 = "SMGB_Push333";
        static final String PUSH334 = "SMGB_Push334";
        static final String PUSH335 = "SMGB_Push335";
        static final String PUSH336 = "SMGB_Push336";
        static final String PUSH337 = "SMGB_Push337";
        static final String PUSH338 = "SMGB_Push338";
        static final String PUSH339 = "SMGB_Push339";
        static final String PUSH340 = "SMGB_Push340";
        static final String PUSH341 = "SMGB_Push341";
        static final String PUSH342 = "SMGB_Push342";
        /**
         * Warning types with the same handling as 300 to 342.
         */
        static final String PUSH348 = "SMGB_Push348";
        static final String PUSH349 = "SMGB_Push349";
        static final String PUSH350 = "SMGB_Push350";
        static final String PUSH351 = "SMGB_Push351";
        static final String PUSH352 = "SMGB_Push352";
        static final String PUSH353 = "SMGB_Push353";
        static final String PUSH354 = "SMGB_Push354";
        static final String PUSH355 = "SMGB_Push355";
        static final String PUSH356 = "SMGB_Push356";
        static final String PUSH357 = "SMGB_Push357";
        static final String PUSH358 = "SMGB_Push358";
        static final String PUSH359 = "SMGB_Push359";
        static final String PUSH360 = "SMGB_Push360";
        static final String PUSH361 = "SMGB_Push361";
        static final String PUSH362 = "SMGB_Push362";
        static final String PUSH363 = "SMGB_Push363";
        static final String PUSH364 = "SMGB_Push364";
        /**
         * Warning types with the same handling as 300 to 342.
         */
        static final String PUSH374 = "SMGB_Push374";
        static final String PUSH375 = "SMGB_Push375";
        static final String PUSH376 = "SMGB_Push376";
        static final String PUSH377 = "SMGB_Push377";
        static final String PUSH378 = "SMGB_Push378";
        static final String PUSH379 = "SMGB_Push379";
        static final String PUSH380 = "SMGB_Push380";
        static final String PUSH381 = "SMGB_Push381";
        static final String PUSH382 = "SMGB_Push382";
        static final String PUSH383 = "SMGB_Push383";
        static final String PUSH384 = "SMGB_Push384";
        static final String PUSH385 = "SMGB_Push385";
        static final String PUSH386 = "SMGB_Push386";
        static final String PUSH387 = "SMGB_Push387";
        static final String PUSH388 = "SMGB_Push388";
        static final String PUSH389 = "SMGB_Push389";
        static final String PUSH390 = "SMGB_Push390";
        static final String PUSH391 = "SMGB_Push391";
        static final String PUSH392 = "SMGB_Push392";
        static final String PUSH393 = "SMGB_Push393";
        static final String PUSH394 = "SMGB_Push394";
        static final String PUSH395 = "SMGB_Push395";
        static final String PUSH405 = "SMGB_Push405";
        /**
         * Warning types from 406 on, with the same handling as 300 to 342.
         */
        static final String PUSH406 = "SMGB_Push406";
        static final String PUSH407 = "SMGB_Push407";
        static final String PUSH408 = "SMGB_Push408";
        static final String PUSH409 = "SMGB_Push409";
        static final String PUSH410 = "SMGB_Push410";
        static final String PUSH411 = "SMGB_Push411";
        static final String PUSH412 = "SMGB_Push412";
        static final String PUSH413 = "SMGB_Push413";
        static final String PUSH414 = "SMGB_Push414";
        static final String PUSH415 = "SMGB_Push415";
        static final String PUSH416 = "SMGB_Push416";
        static final String PUSH417 = "SMGB_Push417";
        static final String PUSH418 = "SMGB_Push418";
        static final String PUSH419 = "SMGB_Push419";
        static final String PUSH420 = "SMGB_Push420";
        static final String PUSH421 = "SMGB_Push421";
        static final String PUSH422 = "SMGB_Push422";
        static final String PUSH423 = "SMGB_Push423";
        static final String PUSH424 = "SMGB_Push424";
        static final String PUSH425 = "SMGB_Push425";
        static final String PUSH426 = "SMGB_Push426";
        static final String PUSH427 = "SMGB_Push427";
        static final String PUSH428 = "SMGB_Push428";
        static final String PUSH429 = "SMGB_Push429";
        static final String PUSH430 = "SMGB_Push430";
        /**
         * Warning types with the same handling as 300 to 342.
         */
        static final String PUSH438 = "SMGB_Push438";
        static final String PUSH439 = "SMGB_Push439";
        static final String PUSH440 = "SMGB_Push440";
        static final String PUSH441 = "SMGB_Push441";
        static final String PUSH442 = "SMGB_Push442";
        static final String PUSH443 = "SMGB_Push443";
        static final String PUSH444 = "SMGB_Push444";
        static final String PUSH445 = "SMGB_Push445";
        static final String PUSH446 = "SMGB_Push446";
        static final String PUSH447 = "SMGB_Push447";
        static final String PUSH448 = "SMGB_Push448";
        static final String PUSH449 = "SMGB_Push449";
        static final String PUSH450 = "SMGB_Push450";
        static final String PUSH451 = "SMGB_Push451";
        static final String PUSH452 = "SMGB_Push452";
        static final String PUSH453 = "SMGB_Push453";
        /**
         * Warning types with the same handling as 300 to 342.
         */
        static final String PUSH462 = "SMGB_Push462";
        static final String PUSH463 = "SMGB_Push463";
        static final String PUSH464 = "SMGB_Push464";
        static final String PUSH465 = "SMGB_Push465";
        static final String PUSH466 = "SMGB_Push466";
        static final String PUSH467 = "SMGB_Push467";
        static final String PUSH468 = "SMGB_Push468";
        /**
         * Last warning type, same handling as 300.
         */
        static final String PUSH484 = "SMGB_Push484";
        /**
         * Theft types: empty bundle and, on the home screen, THEFT_NOTIFICATION_ACTION without
         * extras.
         */
        static final String PUSH500 = "SMGB_Push500";
        static final String PUSH501 = "SMGB_Push501";
        static final String PUSH502 = "SMGB_Push502";
        static final String PUSH503 = "SMGB_Push503";
        static final String PUSH504 = "SMGB_Push504";
        static final String PUSH505 = "SMGB_Push505";
        static final String PUSH506 = "SMGB_Push506";
        static final String PUSH507 = "SMGB_Push507";
        static final String PUSH508 = "SMGB_Push508";
        /**
         * GDM types; 600 to 606 also broadcast GDM_ACTION on the guest driver monitor history
         * screen.
         */
        static final String PUSH600 = "SMGB_Push600";
        static final String PUSH601 = "SMGB_Push601";
        static final String PUSH602 = "SMGB_Push602";
        static final String PUSH603 = "SMGB_Push603";
        static final String PUSH604 = "SMGB_Push604";
        static final String PUSH605 = "SMGB_Push605";
        static final String PUSH606 = "SMGB_Push606";
        static final String PUSH607 = "SMGB_Push607";
        /**
         * Service types: 700, 710 and 711 carry the license code and broadcast on the home screen,
         * 701 broadcasts without extras, and 702, 703 and 712 use an empty WARNING_DISPLAY bundle
         * with no broadcast.
         */
        static final String PUSH700 = "SMGB_Push700";
        static final String PUSH701 = "SMGB_Push701";
        static final String PUSH702 = "SMGB_Push702";
        static final String PUSH703 = "SMGB_Push703";
        static final String PUSH710 = "SMGB_Push710";
        static final String PUSH711 = "SMGB_Push711";
        static final String PUSH712 = "SMGB_Push712";
        /**
         * Types with an empty NOTIFICATION_DATA bundle and no broadcast.
         */
        static final String PUSH800 = "SMGB_Push800";
        static final String PUSH801 = "SMGB_Push801";
        /**
         * Other-info types handled like 100 to 126.
         */
        static final String PUSH900 = "SMGB_Push900";
        static final String PUSH901 = "SMGB_Push901";
        static final String PUSH902 = "SMGB_Push902";
    }
}
