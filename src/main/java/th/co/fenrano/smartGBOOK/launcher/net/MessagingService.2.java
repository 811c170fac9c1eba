package th.co.fenrano.smartGBOOK.launcher.net;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.RemoteViews;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;
import java.util.Map;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.AppLifecycleObserver;
import th.co.fenrano.smartGBOOK.launcher.activity.StartNotifyActivity;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;

/**
 * Turns each known SMGB_Push type into a notification that opens StartNotifyActivity. A type fixes
 * four things: a title and notice string pair, an extras bundle, the extra name that bundle is
 * attached under, and the request code of its PendingIntent.
 */
public class MessagingService extends FirebaseMessagingService {

    // Handles an incoming push message: checks the login, reads the message data, builds the
    // notification for the message type and posts it, and forwards the event to the screen
    // on display while the app is in the foreground.
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log4z.debug("start");

        // This runs before the login check, so it is reached for every incoming message, including
        // the ones discarded just below.
        super.onMessageReceived(remoteMessage);

        // A logged-out user gets nothing from a message: no notification and no forward to the
        // screen on display. This return has to stay ahead of both steps.
        if (!isLogin(getBaseContext())) {
            Log4z.debug("User is logged out!");
            return;
        }

        // Only the data part of the message is read here, as string pairs. A message that carries
        // no data gives an empty map, which becomes an empty JSON object and leaves every FCMInfo
        // field unset.
        Map<String, String> payload = remoteMessage.getData();
        Gson gson = new Gson();
        // Going through a JSON tree lets Gson bind the map keys onto FCMInfo fields. Keys with no
        // matching field are ignored by Gson, so extra payload entries do no harm.
        JsonElement jsonElement = gson.toJsonTree(payload);
        FCMInfo fcmInfo;
        // Gson throws JsonSyntaxException when a value cannot be converted to its field's type.
        // Such a message is dropped whole: nothing is posted and nothing is forwarded.
        try {
            fcmInfo = gson.fromJson(jsonElement, FCMInfo.class);
        } catch (JsonSyntaxException e) {
            Log4z.warn("Received a unexpectedly FCM message!");
            return;
        }

        // Unset fields are printed as "null" here rather than failing.
        Log4z.debug("MessagingService : " + String.format("%s %s", fcmInfo.type, fcmInfo.licenseCode));

        // This stays null unless a PendingIntent is built, because posting is gated on
        // pendingIntent below.
        Notification notification = null;
        // Only SMGB_Push02 sets a different id. On API 26 and above the id is replaced before
        // posting anyway, so this value only reaches notify() on older releases.
        int id = 0;
        // Empty text is what a notification would show if a case left these unset. As written,
        // every case that builds a PendingIntent also sets both.
        String title = "";
        String message = "";
        // This stays null for any type the switch does not know, and that is what suppresses the
        // notification for such types.
        PendingIntent pendingIntent = null;
        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // One bundle is filled by the matching case and attached under a single extra name. Cases
        // that put nothing into it still attach it, empty.
        Bundle data = new Bundle();
        // Every type targets this same explicit component. PendingIntent matching ignores extras,
        // so the request code passed to getActivity is the only thing that keeps one type's
        // PendingIntent apart from another's.
        Intent i = new Intent(this, StartNotifyActivity.class);

        // Java's switch on a String throws NullPointerException when the value is null, so a
        // payload without a type never reaches the default branch. Matching is exact and
        // case-sensitive.
        switch (fcmInfo.type) {
            // SMGB_Push01 attaches an empty bundle under NOTIFICATION_DATA with request code 1. No
            // licenseCode is passed for this type.
            case "SMGB_Push01": {
                title = getLocalizedString(R.string.sgt_push01_title);
                message = getLocalizedString(R.string.sgt_push01_notice);
                i.putExtra("NOTIFICATION_DATA", data);
                // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent that has
                // the same request code. So an older, still-shown notification of the same type
                // opens with the newest message's bundle. FLAG_IMMUTABLE declares mutability,
                // which Android 12 and later require, and stops the holder from changing the
                // extras.
                pendingIntent = PendingIntent.getActivity(this, 1, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // SMGB_Push02 uses id 1004 and attaches the licenseCode under WARNING_DISPLAY with
            // request code 2.
            case "SMGB_Push02": {
                title = getLocalizedString(R.string.sgt_push02_title);
                message = getLocalizedString(R.string.sgt_push02_notice);
                id = 1004;
                // Bundle.putString accepts null, so a payload without licenseCode stores
                // VCL_IDN_NO as null instead of leaving the key out.
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 2, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // SMGB_Push100 through SMGB_Push126 all attach the licenseCode under OTHER_INFO_DATA.
            // Each passes its own number as the request code, so SMGB_Push107 uses 107.
            case "SMGB_Push100": {
                title = getLocalizedString(R.string.sgt_push100_title);
                message = getLocalizedString(R.string.sgt_push100_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("OTHER_INFO_DATA", data);
                // Request codes are what keep PendingIntents apart here. A new type that reuses an
                // existing code would overwrite that type's extras on any notification still
                // shown.
                pendingIntent = PendingIntent.getActivity(this, 100, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push101": {
                title = getLocalizedString(R.string.sgt_push101_title);
                message = getLocalizedString(R.string.sgt_push101_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("OTHER_INFO_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 101, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push102": {
                title = getLocalizedString(R.string.sgt_push102_title);
                message = getLocalizedString(R.string.sgt_push102_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("OTHER_INFO_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 102, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push103": {
                title = getLocalizedString(R.string.sgt_push103_title);
                message = getLocalizedString(R.string.sgt_push103_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("OTHER_INFO_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 103, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push104": {
                title = getLocalizedString(R.string.sgt_push104_title);
                message = getLocalizedString(R.string.sgt_push104_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("OTHER_INFO_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 104, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push105": {
                title = getLocalizedString(R.string.sgt_push105_title);
                message = getLocalizedString(R.string.sgt_push105_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("OTHER_INFO_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 105, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push106": {
                title = getLocalizedString(R.string.sgt_push106_title);
                message = getLocalizedString(R.string.sgt_push106_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("OTHER_INFO_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 106, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push107": {
                title = getLocalizedString(R.string.sgt_push107_title);
                message = getLocalizedString(R.string.sgt_push107_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("OTHER_INFO_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 107, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push108": {
                title = getLocalizedString(R.string.sgt_push108_title);
                message = getLocalizedString(R.string.sgt_push108_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("OTHER_INFO_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 108, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push109": {
                title = getLocalizedString(R.string.sgt_push109_title);
                message = getLocalizedString(R.string.sgt_push109_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("OTHER_INFO_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 109, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push110": {
                title = getLocalizedString(R.string.sgt_push110_title);
                message = getLocalizedString(R.string.sgt_push110_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("OTHER_INFO_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 110, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push111": {
                title = getLocalizedString(R.string.sgt_push111_title);
                message = getLocalizedString(R.string.sgt_push111_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("OTHER_INFO_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 111, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push112": {
                title = getLocalizedString(R.string.sgt_push112_title);
                message = getLocalizedString(R.string.sgt_push112_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("OTHER_INFO_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 112, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push113": {
                title = getLocalizedString(R.string.sgt_push113_title);
                message = getLocalizedString(R.string.sgt_push113_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("OTHER_INFO_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 113, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push114": {
                title = getLocalizedString(R.string.sgt_push114_title);
                message = getLocalizedString(R.string.sgt_push114_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("OTHER_INFO_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 114, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push115": {
                title = getLocalizedString(R.string.sgt_push115_title);
                message = getLocalizedString(R.string.sgt_push115_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("OTHER_INFO_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 115, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push116": {
                title = getLocalizedString(R.string.sgt_push116_title);
                message = getLocalizedString(R.string.sgt_push116_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("OTHER_INFO_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 116, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push117": {
                title = getLocalizedString(R.string.sgt_push117_title);
                message = getLocalizedString(R.string.sgt_push117_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("OTHER_INFO_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 117, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push118": {
                title = getLocalizedString(R.string.sgt_push118_title);
                message = getLocalizedString(R.string.sgt_push118_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("OTHER_INFO_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 118, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push119": {
                title = getLocalizedString(R.string.sgt_push119_title);
                message = getLocalizedString(R.string.sgt_push119_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("OTHER_INFO_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 119, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push120": {
                title = getLocalizedString(R.string.sgt_push120_title);
                message = getLocalizedString(R.string.sgt_push120_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("OTHER_INFO_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 120, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push121": {
                title = getLocalizedString(R.string.sgt_push121_title);
                message = getLocalizedString(R.string.sgt_push121_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("OTHER_INFO_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 121, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push122": {
                title = getLocalizedString(R.string.sgt_push122_title);
                message = getLocalizedString(R.string.sgt_push122_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("OTHER_INFO_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 122, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push123": {
                title = getLocalizedString(R.string.sgt_push123_title);
                message = getLocalizedString(R.string.sgt_push123_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("OTHER_INFO_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 123, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push124": {
                title = getLocalizedString(R.string.sgt_push124_title);
                message = getLocalizedString(R.string.sgt_push124_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("OTHER_INFO_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 124, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push125": {
                title = getLocalizedString(R.string.sgt_push125_title);
                message = getLocalizedString(R.string.sgt_push125_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("OTHER_INFO_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 125, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push126": {
                title = getLocalizedString(R.string.sgt_push126_title);
                message = getLocalizedString(R.string.sgt_push126_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("OTHER_INFO_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 126, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // SMGB_Push130 through SMGB_Push136 attach the licenseCode under
            // REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_DOOR. Nothing else separates these types in the
            // intent.
            case "SMGB_Push130": {
                title = getLocalizedString(R.string.sgt_push130_title);
                message = getLocalizedString(R.string.sgt_push130_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_DOOR", data);
                pendingIntent = PendingIntent.getActivity(this, 130, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push131": {
                title = getLocalizedString(R.string.sgt_push131_title);
                message = getLocalizedString(R.string.sgt_push131_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_DOOR", data);
                pendingIntent = PendingIntent.getActivity(this, 131, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push132": {
                title = getLocalizedString(R.string.sgt_push132_title);
                message = getLocalizedString(R.string.sgt_push132_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_DOOR", data);
                pendingIntent = PendingIntent.getActivity(this, 132, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push133": {
                title = getLocalizedString(R.string.sgt_push133_title);
                message = getLocalizedString(R.string.sgt_push133_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_DOOR", data);
                pendingIntent = PendingIntent.getActivity(this, 133, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push134": {
                title = getLocalizedString(R.string.sgt_push134_title);
                message = getLocalizedString(R.string.sgt_push134_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_DOOR", data);
                pendingIntent = PendingIntent.getActivity(this, 134, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push135": {
                title = getLocalizedString(R.string.sgt_push135_title);
                message = getLocalizedString(R.string.sgt_push135_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_DOOR", data);
                pendingIntent = PendingIntent.getActivity(this, 135, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push136": {
                title = getLocalizedString(R.string.sgt_push136_title);
                message = getLocalizedString(R.string.sgt_push136_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_DOOR", data);
                pendingIntent = PendingIntent.getActivity(this, 136, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // SMGB_Push140 through SMGB_Push145 attach the licenseCode under
            // REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_WINDOW.
            case "SMGB_Push140": {
                title = getLocalizedString(R.string.sgt_push140_title);
                message = getLocalizedString(R.string.sgt_push140_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_WINDOW", data);
                pendingIntent = PendingIntent.getActivity(this, 140, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push141": {
                title = getLocalizedString(R.string.sgt_push141_title);
                message = getLocalizedString(R.string.sgt_push141_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_WINDOW", data);
                pendingIntent = PendingIntent.getActivity(this, 141, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push142": {
                title = getLocalizedString(R.string.sgt_push142_title);
                message = getLocalizedString(R.string.sgt_push142_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_WINDOW", data);
                pendingIntent = PendingIntent.getActivity(this, 142, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push143": {
                title = getLocalizedString(R.string.sgt_push143_title);
                message = getLocalizedString(R.string.sgt_push143_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_WINDOW", data);
                pendingIntent = PendingIntent.getActivity(this, 143, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push144": {
                title = getLocalizedString(R.string.sgt_push144_title);
                message = getLocalizedString(R.string.sgt_push144_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_WINDOW", data);
                pendingIntent = PendingIntent.getActivity(this, 144, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push145": {
                title = getLocalizedString(R.string.sgt_push145_title);
                message = getLocalizedString(R.string.sgt_push145_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_WINDOW", data);
                pendingIntent = PendingIntent.getActivity(this, 145, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // In the 150s the extra name does not follow the number range. 150 and 152 use
            // REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_LIGHT, while 151 and 153 to 156 use
            // CAR_FINDER_CONF_HAZARD. Check each case before grouping them.
            case "SMGB_Push150": {
                title = getLocalizedString(R.string.sgt_push150_title);
                message = getLocalizedString(R.string.sgt_push150_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_LIGHT", data);
                pendingIntent = PendingIntent.getActivity(this, 150, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // SMGB_Push151 sits among the light types but attaches under CAR_FINDER_CONF_HAZARD.
            case "SMGB_Push151": {
                title = getLocalizedString(R.string.sgt_push151_title);
                message = getLocalizedString(R.string.sgt_push151_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("CAR_FINDER_CONF_HAZARD", data);
                pendingIntent = PendingIntent.getActivity(this, 151, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // SMGB_Push152 goes back to the light extra name, the same as 150.
            case "SMGB_Push152": {
                title = getLocalizedString(R.string.sgt_push152_title);
                message = getLocalizedString(R.string.sgt_push152_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_LIGHT", data);
                pendingIntent = PendingIntent.getActivity(this, 152, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // SMGB_Push153 through SMGB_Push156 all attach under CAR_FINDER_CONF_HAZARD.
            case "SMGB_Push153": {
                title = getLocalizedString(R.string.sgt_push153_title);
                message = getLocalizedString(R.string.sgt_push153_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("CAR_FINDER_CONF_HAZARD", data);
                pendingIntent = PendingIntent.getActivity(this, 153, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push154": {
                title = getLocalizedString(R.string.sgt_push154_title);
                message = getLocalizedString(R.string.sgt_push154_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("CAR_FINDER_CONF_HAZARD", data);
                pendingIntent = PendingIntent.getActivity(this, 154, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push155": {
                title = getLocalizedString(R.string.sgt_push155_title);
                message = getLocalizedString(R.string.sgt_push155_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("CAR_FINDER_CONF_HAZARD", data);
                pendingIntent = PendingIntent.getActivity(this, 155, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push156": {
                title = getLocalizedString(R.string.sgt_push156_title);
                message = getLocalizedString(R.string.sgt_push156_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("CAR_FINDER_CONF_HAZARD", data);
                pendingIntent = PendingIntent.getActivity(this, 156, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // SMGB_Push160 and SMGB_Push161 attach the licenseCode under CAR_FINDER_CONF_HORN.
            case "SMGB_Push160": {
                title = getLocalizedString(R.string.sgt_push160_title);
                message = getLocalizedString(R.string.sgt_push160_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("CAR_FINDER_CONF_HORN", data);
                pendingIntent = PendingIntent.getActivity(this, 160, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push161": {
                title = getLocalizedString(R.string.sgt_push161_title);
                message = getLocalizedString(R.string.sgt_push161_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("CAR_FINDER_CONF_HORN", data);
                pendingIntent = PendingIntent.getActivity(this, 161, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // SMGB_Push170 through SMGB_Push192 all attach under HOME_SET_REMOTE_CONTROL_CONF_AC.
            // Only this first case adds the success flag.
            case "SMGB_Push170": {
                title = getLocalizedString(R.string.sgt_push170_title);
                message = getLocalizedString(R.string.sgt_push170_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                // Only SMGB_Push170 sets this key. For the other AC types the key is absent, and
                // Bundle.getBoolean without a default returns false for them.
                data.putBoolean("HOME_SET_REMOTE_CONTROL_CONF_AC_IS_SUCCESS", true);
                i.putExtra("HOME_SET_REMOTE_CONTROL_CONF_AC", data);
                pendingIntent = PendingIntent.getActivity(this, 170, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // From SMGB_Push171 on, the AC bundle holds only VCL_IDN_NO, so the success flag is
            // absent.
            case "SMGB_Push171": {
                title = getLocalizedString(R.string.sgt_push171_title);
                message = getLocalizedString(R.string.sgt_push171_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("HOME_SET_REMOTE_CONTROL_CONF_AC", data);
                pendingIntent = PendingIntent.getActivity(this, 171, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push172": {
                title = getLocalizedString(R.string.sgt_push172_title);
                message = getLocalizedString(R.string.sgt_push172_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("HOME_SET_REMOTE_CONTROL_CONF_AC", data);
                pendingIntent = PendingIntent.getActivity(this, 172, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push173": {
                title = getLocalizedString(R.string.sgt_push173_title);
                message = getLocalizedString(R.string.sgt_push173_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("HOME_SET_REMOTE_CONTROL_CONF_AC", data);
                pendingIntent = PendingIntent.getActivity(this, 173, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push174": {
                title = getLocalizedString(R.string.sgt_push174_title);
                message = getLocalizedString(R.string.sgt_push174_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("HOME_SET_REMOTE_CONTROL_CONF_AC", data);
                pendingIntent = PendingIntent.getActivity(this, 174, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push175": {
                title = getLocalizedString(R.string.sgt_push175_title);
                message = getLocalizedString(R.string.sgt_push175_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("HOME_SET_REMOTE_CONTROL_CONF_AC", data);
                pendingIntent = PendingIntent.getActivity(this, 175, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push176": {
                title = getLocalizedString(R.string.sgt_push176_title);
                message = getLocalizedString(R.string.sgt_push176_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("HOME_SET_REMOTE_CONTROL_CONF_AC", data);
                pendingIntent = PendingIntent.getActivity(this, 176, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push177": {
                title = getLocalizedString(R.string.sgt_push177_title);
                message = getLocalizedString(R.string.sgt_push177_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("HOME_SET_REMOTE_CONTROL_CONF_AC", data);
                pendingIntent = PendingIntent.getActivity(this, 177, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push178": {
                title = getLocalizedString(R.string.sgt_push178_title);
                message = getLocalizedString(R.string.sgt_push178_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("HOME_SET_REMOTE_CONTROL_CONF_AC", data);
                pendingIntent = PendingIntent.getActivity(this, 188, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push179": {
                title = getLocalizedString(R.string.sgt_push179_title);
                message = getLocalizedString(R.string.sgt_push179_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("HOME_SET_REMOTE_CONTROL_CONF_AC", data);
                pendingIntent = PendingIntent.getActivity(this, 179, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push180": {
                title = getLocalizedString(R.string.sgt_push180_title);
                message = getLocalizedString(R.string.sgt_push180_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("HOME_SET_REMOTE_CONTROL_CONF_AC", data);
                pendingIntent = PendingIntent.getActivity(this, 180, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push181": {
                title = getLocalizedString(R.string.sgt_push181_title);
                message = getLocalizedString(R.string.sgt_push181_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("HOME_SET_REMOTE_CONTROL_CONF_AC", data);
                pendingIntent = PendingIntent.getActivity(this, 181, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push182": {
                title = getLocalizedString(R.string.sgt_push182_title);
                message = getLocalizedString(R.string.sgt_push182_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("HOME_SET_REMOTE_CONTROL_CONF_AC", data);
                pendingIntent = PendingIntent.getActivity(this, 182, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push183": {
                title = getLocalizedString(R.string.sgt_push183_title);
                message = getLocalizedString(R.string.sgt_push180_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("HOME_SET_REMOTE_CONTROL_CONF_AC", data);
                pendingIntent = PendingIntent.getActivity(this, 183, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push184": {
                title = getLocalizedString(R.string.sgt_push184_title);
                message = getLocalizedString(R.string.sgt_push184_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("HOME_SET_REMOTE_CONTROL_CONF_AC", data);
                pendingIntent = PendingIntent.getActivity(this, 184, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push185": {
                title = getLocalizedString(R.string.sgt_push185_title);
                message = getLocalizedString(R.string.sgt_push185_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("HOME_SET_REMOTE_CONTROL_CONF_AC", data);
                pendingIntent = PendingIntent.getActivity(this, 185, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push186": {
                title = getLocalizedString(R.string.sgt_push186_title);
                message = getLocalizedString(R.string.sgt_push186_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("HOME_SET_REMOTE_CONTROL_CONF_AC", data);
                pendingIntent = PendingIntent.getActivity(this, 186, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push187": {
                title = getLocalizedString(R.string.sgt_push187_title);
                message = getLocalizedString(R.string.sgt_push187_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("HOME_SET_REMOTE_CONTROL_CONF_AC", data);
                pendingIntent = PendingIntent.getActivity(this, 187, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push188": {
                title = getLocalizedString(R.string.sgt_push188_title);
                message = getLocalizedString(R.string.sgt_push188_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("HOME_SET_REMOTE_CONTROL_CONF_AC", data);
                pendingIntent = PendingIntent.getActivity(this, 188, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push189": {
                title = getLocalizedString(R.string.sgt_push189_title);
                message = getLocalizedString(R.string.sgt_push189_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("HOME_SET_REMOTE_CONTROL_CONF_AC", data);
                pendingIntent = PendingIntent.getActivity(this, 189, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push190": {
                title = getLocalizedString(R.string.sgt_push190_title);
                message = getLocalizedString(R.string.sgt_push190_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("HOME_SET_REMOTE_CONTROL_CONF_AC", data);
                pendingIntent = PendingIntent.getActivity(this, 190, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push191": {
                title = getLocalizedString(R.string.sgt_push190_title);
                message = getLocalizedString(R.string.sgt_push191_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("HOME_SET_REMOTE_CONTROL_CONF_AC", data);
                pendingIntent = PendingIntent.getActivity(this, 191, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push192": {
                title = getLocalizedString(R.string.sgt_push191_title);
                message = getLocalizedString(R.string.sgt_push192_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("HOME_SET_REMOTE_CONTROL_CONF_AC", data);
                pendingIntent = PendingIntent.getActivity(this, 192, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // SMGB_Push200 through SMGB_Push211 attach under ACCIDENTALLY_NOTIFICATION_DATA and
            // add REMOTE_CHECK_DISPLAY_TYPE. Door is used by 200, 201 and 205 to 207. Window is
            // used by 202 and 203. Light is used by 204, 208 and 209. Other is used by 210 and
            // 211.
            case "SMGB_Push200": {
                title = getLocalizedString(R.string.sgt_push200_title);
                message = getLocalizedString(R.string.sgt_push200_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                // These type values are compared as exact strings wherever they are read, so their
                // spelling and case must be kept.
                data.putString("REMOTE_CHECK_DISPLAY_TYPE", "Door");
                i.putExtra("ACCIDENTALLY_NOTIFICATION_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 200, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push201": {
                title = getLocalizedString(R.string.sgt_push201_title);
                message = getLocalizedString(R.string.sgt_push201_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                data.putString("REMOTE_CHECK_DISPLAY_TYPE", "Door");
                i.putExtra("ACCIDENTALLY_NOTIFICATION_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 201, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push202": {
                title = getLocalizedString(R.string.sgt_push202_title);
                message = getLocalizedString(R.string.sgt_push202_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                // SMGB_Push202 and SMGB_Push203 switch the display type to Window while keeping
                // the same extra name as the door types.
                data.putString("REMOTE_CHECK_DISPLAY_TYPE", "Window");
                i.putExtra("ACCIDENTALLY_NOTIFICATION_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 202, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push203": {
                title = getLocalizedString(R.string.sgt_push203_title);
                message = getLocalizedString(R.string.sgt_push203_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                data.putString("REMOTE_CHECK_DISPLAY_TYPE", "Window");
                i.putExtra("ACCIDENTALLY_NOTIFICATION_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 203, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push204": {
                title = getLocalizedString(R.string.sgt_push204_title);
                message = getLocalizedString(R.string.sgt_push204_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                // SMGB_Push204 uses Light even though it sits between Window and Door types, so
                // the display type does not follow the number order.
                data.putString("REMOTE_CHECK_DISPLAY_TYPE", "Light");
                i.putExtra("ACCIDENTALLY_NOTIFICATION_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 204, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push205": {
                title = getLocalizedString(R.string.sgt_push205_title);
                message = getLocalizedString(R.string.sgt_push205_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                data.putString("REMOTE_CHECK_DISPLAY_TYPE", "Door");
                i.putExtra("ACCIDENTALLY_NOTIFICATION_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 205, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push206": {
                title = getLocalizedString(R.string.sgt_push206_title);
                message = getLocalizedString(R.string.sgt_push206_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                data.putString("REMOTE_CHECK_DISPLAY_TYPE", "Door");
                i.putExtra("ACCIDENTALLY_NOTIFICATION_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 206, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push207": {
                title = getLocalizedString(R.string.sgt_push207_title);
                message = getLocalizedString(R.string.sgt_push207_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                data.putString("REMOTE_CHECK_DISPLAY_TYPE", "Door");
                i.putExtra("ACCIDENTALLY_NOTIFICATION_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 207, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push208": {
                title = getLocalizedString(R.string.sgt_push208_title);
                message = getLocalizedString(R.string.sgt_push208_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                data.putString("REMOTE_CHECK_DISPLAY_TYPE", "Light");
                i.putExtra("ACCIDENTALLY_NOTIFICATION_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 208, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push209": {
                title = getLocalizedString(R.string.sgt_push209_title);
                message = getLocalizedString(R.string.sgt_push209_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                data.putString("REMOTE_CHECK_DISPLAY_TYPE", "Light");
                i.putExtra("ACCIDENTALLY_NOTIFICATION_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 209, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push210": {
                title = getLocalizedString(R.string.sgt_push210_title);
                message = getLocalizedString(R.string.sgt_push210_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                // SMGB_Push210 and SMGB_Push211 are the only types in this group that send Other.
                data.putString("REMOTE_CHECK_DISPLAY_TYPE", "Other");
                i.putExtra("ACCIDENTALLY_NOTIFICATION_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 210, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push211": {
                title = getLocalizedString(R.string.sgt_push211_title);
                message = getLocalizedString(R.string.sgt_push211_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                data.putString("REMOTE_CHECK_DISPLAY_TYPE", "Other");
                i.putExtra("ACCIDENTALLY_NOTIFICATION_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 211, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // SMGB_Push300 through SMGB_Push484 attach the licenseCode under WARNING_DISPLAY. The
            // numbers have gaps: 343–347, 365–373, 396–405, 431–437, 454–461 and 469–483 have no
            // case. Those types reach default and post nothing.
            case "SMGB_Push300": {
                title = getLocalizedString(R.string.sgt_push300_title);
                message = getLocalizedString(R.string.sgt_push300_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                // The request code follows the type number, so each warning type keeps its own
                // PendingIntent. A newer warning of the same type replaces the older one's bundle.
                pendingIntent = PendingIntent.getActivity(this, 300, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push301": {
                title = getLocalizedString(R.string.sgt_push301_title);
                message = getLocalizedString(R.string.sgt_push301_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 301, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push302": {
                title = getLocalizedString(R.string.sgt_push302_title);
                message = getLocalizedString(R.string.sgt_push302_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 302, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push303": {
                title = getLocalizedString(R.string.sgt_push303_title);
                message = getLocalizedString(R.string.sgt_push303_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 303, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push304": {
                title = getLocalizedString(R.string.sgt_push304_title);
                message = getLocalizedString(R.string.sgt_push304_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 304, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push305": {
                title = getLocalizedString(R.string.sgt_push305_title);
                message = getLocalizedString(R.string.sgt_push305_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 305, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push306": {
                title = getLocalizedString(R.string.sgt_push306_title);
                message = getLocalizedString(R.string.sgt_push306_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 306, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push307": {
                title = getLocalizedString(R.string.sgt_push307_title);
                message = getLocalizedString(R.string.sgt_push307_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 307, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push308": {
                title = getLocalizedString(R.string.sgt_push308_title);
                message = getLocalizedString(R.string.sgt_push308_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 308, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push309": {
                title = getLocalizedString(R.string.sgt_push309_title);
                message = getLocalizedString(R.string.sgt_push309_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 309, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push310": {
                title = getLocalizedString(R.string.sgt_push310_title);
                message = getLocalizedString(R.string.sgt_push310_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 310, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push311": {
                title = getLocalizedString(R.string.sgt_push311_title);
                message = getLocalizedString(R.string.sgt_push311_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 311, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push312": {
                title = getLocalizedString(R.string.sgt_push312_title);
                message = getLocalizedString(R.string.sgt_push312_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 312, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push313": {
                title = getLocalizedString(R.string.sgt_push313_title);
                message = getLocalizedString(R.string.sgt_push313_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 313, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push314": {
                title = getLocalizedString(R.string.sgt_push314_title);
                message = getLocalizedString(R.string.sgt_push314_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 314, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push315": {
                title = getLocalizedString(R.string.sgt_push315_title);
                message = getLocalizedString(R.string.sgt_push315_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 315, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push316": {
                title = getLocalizedString(R.string.sgt_push316_title);
                message = getLocalizedString(R.string.sgt_push316_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 316, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push317": {
                title = getLocalizedString(R.string.sgt_push317_title);
                message = getLocalizedString(R.string.sgt_push317_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 317, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push318": {
                title = getLocalizedString(R.string.sgt_push318_title);
                message = getLocalizedString(R.string.sgt_push318_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 318, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push319": {
                title = getLocalizedString(R.string.sgt_push319_title);
                message = getLocalizedString(R.string.sgt_push319_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 319, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push320": {
                title = getLocalizedString(R.string.sgt_push320_title);
                message = getLocalizedString(R.string.sgt_push320_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 320, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push321": {
                title = getLocalizedString(R.string.sgt_push321_title);
                message = getLocalizedString(R.string.sgt_push321_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 321, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push322": {
                title = getLocalizedString(R.string.sgt_push322_title);
                message = getLocalizedString(R.string.sgt_push322_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 322, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push323": {
                title = getLocalizedString(R.string.sgt_push323_title);
                message = getLocalizedString(R.string.sgt_push323_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 323, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push324": {
                title = getLocalizedString(R.string.sgt_push324_title);
                message = getLocalizedString(R.string.sgt_push324_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 324, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push325": {
                title = getLocalizedString(R.string.sgt_push325_title);
                message = getLocalizedString(R.string.sgt_push325_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 325, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push326": {
                title = getLocalizedString(R.string.sgt_push326_title);
                message = getLocalizedString(R.string.sgt_push326_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 326, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push327": {
                title = getLocalizedString(R.string.sgt_push327_title);
                message = getLocalizedString(R.string.sgt_push327_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 327, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push328": {
                title = getLocalizedString(R.string.sgt_push328_title);
                message = getLocalizedString(R.string.sgt_push328_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 328, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push329": {
                title = getLocalizedString(R.string.sgt_push329_title);
                message = getLocalizedString(R.string.sgt_push329_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 329, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push330": {
                title = getLocalizedString(R.string.sgt_push330_title);
                message = getLocalizedString(R.string.sgt_push330_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 330, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push331": {
                title = getLocalizedString(R.string.sgt_push331_title);
                message = getLocalizedString(R.string.sgt_push331_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 331, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push332": {
                title = getLocalizedString(R.string.sgt_push332_title);
                message = getLocalizedString(R.string.sgt_push332_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 332, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push333": {
                title = getLocalizedString(R.string.sgt_push333_title);
                message = getLocalizedString(R.string.sgt_push333_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 333, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push334": {
                title = getLocalizedString(R.string.sgt_push334_title);
                message = getLocalizedString(R.string.sgt_push334_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 334, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push335": {
                title = getLocalizedString(R.string.sgt_push335_title);
                message = getLocalizedString(R.string.sgt_push335_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 335, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push336": {
                title = getLocalizedString(R.string.sgt_push336_title);
                message = getLocalizedString(R.string.sgt_push336_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 336, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push337": {
                title = getLocalizedString(R.string.sgt_push337_title);
                message = getLocalizedString(R.string.sgt_push337_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 337, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push338": {
                title = getLocalizedString(R.string.sgt_push338_title);
                message = getLocalizedString(R.string.sgt_push338_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 338, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push339": {
                title = getLocalizedString(R.string.sgt_push339_title);
                message = getLocalizedString(R.string.sgt_push339_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 339, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push340": {
                title = getLocalizedString(R.string.sgt_push340_title);
                message = getLocalizedString(R.string.sgt_push340_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 340, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push341": {
                title = getLocalizedString(R.string.sgt_push341_title);
                message = getLocalizedString(R.string.sgt_push341_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 341, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push342": {
                title = getLocalizedString(R.string.sgt_push342_title);
                message = getLocalizedString(R.string.sgt_push342_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 42, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // After 342 the warning numbering resumes at 348.
            case "SMGB_Push348": {
                title = getLocalizedString(R.string.sgt_push348_title);
                message = getLocalizedString(R.string.sgt_push348_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 348, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push349": {
                title = getLocalizedString(R.string.sgt_push349_title);
                message = getLocalizedString(R.string.sgt_push349_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 349, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push350": {
                title = getLocalizedString(R.string.sgt_push350_title);
                message = getLocalizedString(R.string.sgt_push350_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 350, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push351": {
                title = getLocalizedString(R.string.sgt_push351_title);
                message = getLocalizedString(R.string.sgt_push351_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 351, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push352": {
                title = getLocalizedString(R.string.sgt_push352_title);
                message = getLocalizedString(R.string.sgt_push352_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 352, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push353": {
                title = getLocalizedString(R.string.sgt_push353_title);
                message = getLocalizedString(R.string.sgt_push353_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 353, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push354": {
                title = getLocalizedString(R.string.sgt_push354_title);
                message = getLocalizedString(R.string.sgt_push354_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 354, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push355": {
                title = getLocalizedString(R.string.sgt_push355_title);
                message = getLocalizedString(R.string.sgt_push355_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 355, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push356": {
                title = getLocalizedString(R.string.sgt_push356_title);
                message = getLocalizedString(R.string.sgt_push356_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 356, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push357": {
                title = getLocalizedString(R.string.sgt_push357_title);
                message = getLocalizedString(R.string.sgt_push357_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 357, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push358": {
                title = getLocalizedString(R.string.sgt_push358_title);
                message = getLocalizedString(R.string.sgt_push358_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 358, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push359": {
                title = getLocalizedString(R.string.sgt_push359_title);
                message = getLocalizedString(R.string.sgt_push359_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 359, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push360": {
                title = getLocalizedString(R.string.sgt_push360_title);
                message = getLocalizedString(R.string.sgt_push360_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 360, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push361": {
                title = getLocalizedString(R.string.sgt_push361_title);
                message = getLocalizedString(R.string.sgt_push361_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 361, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push362": {
                title = getLocalizedString(R.string.sgt_push362_title);
                message = getLocalizedString(R.string.sgt_push362_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 362, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push363": {
                title = getLocalizedString(R.string.sgt_push363_title);
                message = getLocalizedString(R.string.sgt_push363_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 363, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push364": {
                title = getLocalizedString(R.string.sgt_push364_title);
                message = getLocalizedString(R.string.sgt_push364_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 364, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // After 364 the warning numbering resumes at 374.
            case "SMGB_Push374": {
                title = getLocalizedString(R.string.sgt_push374_title);
                message = getLocalizedString(R.string.sgt_push374_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 374, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push375": {
                title = getLocalizedString(R.string.sgt_push375_title);
                message = getLocalizedString(R.string.sgt_push375_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 375, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push376": {
                title = getLocalizedString(R.string.sgt_push376_title);
                message = getLocalizedString(R.string.sgt_push376_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 376, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push377": {
                title = getLocalizedString(R.string.sgt_push377_title);
                message = getLocalizedString(R.string.sgt_push377_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 377, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push378": {
                title = getLocalizedString(R.string.sgt_push378_title);
                message = getLocalizedString(R.string.sgt_push378_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 378, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push379": {
                title = getLocalizedString(R.string.sgt_push379_title);
                message = getLocalizedString(R.string.sgt_push379_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 379, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push380": {
                title = getLocalizedString(R.string.sgt_push380_title);
                message = getLocalizedString(R.string.sgt_push380_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 380, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push381": {
                title = getLocalizedString(R.string.sgt_push381_title);
                message = getLocalizedString(R.string.sgt_push381_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 381, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push382": {
                title = getLocalizedString(R.string.sgt_push382_title);
                message = getLocalizedString(R.string.sgt_push382_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 382, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push383": {
                title = getLocalizedString(R.string.sgt_push383_title);
                message = getLocalizedString(R.string.sgt_push383_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 383, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push384": {
                title = getLocalizedString(R.string.sgt_push384_title);
                message = getLocalizedString(R.string.sgt_push384_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 384, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push385": {
                title = getLocalizedString(R.string.sgt_push385_title);
                message = getLocalizedString(R.string.sgt_push385_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 385, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push386": {
                title = getLocalizedString(R.string.sgt_push386_title);
                message = getLocalizedString(R.string.sgt_push386_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 386, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push387": {
                title = getLocalizedString(R.string.sgt_push387_title);
                message = getLocalizedString(R.string.sgt_push387_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 387, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push388": {
                title = getLocalizedString(R.string.sgt_push388_title);
                message = getLocalizedString(R.string.sgt_push388_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 388, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push389": {
                title = getLocalizedString(R.string.sgt_push389_title);
                message = getLocalizedString(R.string.sgt_push389_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 389, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push390": {
                title = getLocalizedString(R.string.sgt_push390_title);
                message = getLocalizedString(R.string.sgt_push390_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 390, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push391": {
                title = getLocalizedString(R.string.sgt_push391_title);
                message = getLocalizedString(R.string.sgt_push391_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 391, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push392": {
                title = getLocalizedString(R.string.sgt_push392_title);
                message = getLocalizedString(R.string.sgt_push392_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 392, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push393": {
                title = getLocalizedString(R.string.sgt_push393_title);
                message = getLocalizedString(R.string.sgt_push393_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 393, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push394": {
                title = getLocalizedString(R.string.sgt_push394_title);
                message = getLocalizedString(R.string.sgt_push394_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 394, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push395": {
                title = getLocalizedString(R.string.sgt_push395_title);
                message = getLocalizedString(R.string.sgt_push395_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 395, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // After 395 the warning numbering resumes at 406.
            case "SMGB_Push406": {
                title = getLocalizedString(R.string.sgt_push406_title);
                message = getLocalizedString(R.string.sgt_push406_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 406, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push407": {
                title = getLocalizedString(R.string.sgt_push407_title);
                message = getLocalizedString(R.string.sgt_push407_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 407, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push408": {
                title = getLocalizedString(R.string.sgt_push408_title);
                message = getLocalizedString(R.string.sgt_push408_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 408, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push409": {
                title = getLocalizedString(R.string.sgt_push409_title);
                message = getLocalizedString(R.string.sgt_push409_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 409, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push410": {
                title = getLocalizedString(R.string.sgt_push410_title);
                message = getLocalizedString(R.string.sgt_push410_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 410, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push411": {
                title = getLocalizedString(R.string.sgt_push411_title);
                message = getLocalizedString(R.string.sgt_push411_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 411, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push412": {
                title = getLocalizedString(R.string.sgt_push412_title);
                message = getLocalizedString(R.string.sgt_push412_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 412, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push413": {
                title = getLocalizedString(R.string.sgt_push413_title);
                message = getLocalizedString(R.string.sgt_push413_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 413, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push414": {
                title = getLocalizedString(R.string.sgt_push414_title);
                message = getLocalizedString(R.string.sgt_push414_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 414, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push415": {
                title = getLocalizedString(R.string.sgt_push415_title);
                message = getLocalizedString(R.string.sgt_push415_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 415, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push416": {
                title = getLocalizedString(R.string.sgt_push416_title);
                message = getLocalizedString(R.string.sgt_push416_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 416, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push417": {
                title = getLocalizedString(R.string.sgt_push417_title);
                message = getLocalizedString(R.string.sgt_push417_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 417, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push418": {
                title = getLocalizedString(R.string.sgt_push418_title);
                message = getLocalizedString(R.string.sgt_push418_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 418, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push419": {
                title = getLocalizedString(R.string.sgt_push419_title);
                message = getLocalizedString(R.string.sgt_push419_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 419, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push420": {
                title = getLocalizedString(R.string.sgt_push420_title);
                message = getLocalizedString(R.string.sgt_push420_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 420, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push421": {
                title = getLocalizedString(R.string.sgt_push421_title);
                message = getLocalizedString(R.string.sgt_push421_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 421, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push422": {
                title = getLocalizedString(R.string.sgt_push422_title);
                message = getLocalizedString(R.string.sgt_push422_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 422, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push423": {
                title = getLocalizedString(R.string.sgt_push423_title);
                message = getLocalizedString(R.string.sgt_push423_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 423, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push424": {
                title = getLocalizedString(R.string.sgt_push424_title);
                message = getLocalizedString(R.string.sgt_push424_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 424, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push425": {
                title = getLocalizedString(R.string.sgt_push425_title);
                message = getLocalizedString(R.string.sgt_push425_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 425, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push426": {
                title = getLocalizedString(R.string.sgt_push426_title);
                message = getLocalizedString(R.string.sgt_push426_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 426, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push427": {
                title = getLocalizedString(R.string.sgt_push427_title);
                message = getLocalizedString(R.string.sgt_push427_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 427, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push428": {
                title = getLocalizedString(R.string.sgt_push428_title);
                message = getLocalizedString(R.string.sgt_push428_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 428, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push429": {
                title = getLocalizedString(R.string.sgt_push429_title);
                message = getLocalizedString(R.string.sgt_push429_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 429, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push430": {
                title = getLocalizedString(R.string.sgt_push430_title);
                message = getLocalizedString(R.string.sgt_push430_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 430, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // After 430 the warning numbering resumes at 438.
            case "SMGB_Push438": {
                title = getLocalizedString(R.string.sgt_push438_title);
                message = getLocalizedString(R.string.sgt_push438_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 438, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push439": {
                title = getLocalizedString(R.string.sgt_push439_title);
                message = getLocalizedString(R.string.sgt_push439_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 439, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push440": {
                title = getLocalizedString(R.string.sgt_push440_title);
                message = getLocalizedString(R.string.sgt_push440_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 440, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push441": {
                title = getLocalizedString(R.string.sgt_push441_title);
                message = getLocalizedString(R.string.sgt_push441_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 441, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push442": {
                title = getLocalizedString(R.string.sgt_push442_title);
                message = getLocalizedString(R.string.sgt_push442_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 442, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push443": {
                title = getLocalizedString(R.string.sgt_push443_title);
                message = getLocalizedString(R.string.sgt_push443_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 443, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push444": {
                title = getLocalizedString(R.string.sgt_push444_title);
                message = getLocalizedString(R.string.sgt_push444_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 444, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push445": {
                title = getLocalizedString(R.string.sgt_push445_title);
                message = getLocalizedString(R.string.sgt_push445_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 445, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push446": {
                title = getLocalizedString(R.string.sgt_push446_title);
                message = getLocalizedString(R.string.sgt_push446_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 446, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push447": {
                title = getLocalizedString(R.string.sgt_push447_title);
                message = getLocalizedString(R.string.sgt_push447_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 447, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push448": {
                title = getLocalizedString(R.string.sgt_push448_title);
                message = getLocalizedString(R.string.sgt_push448_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 448, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push449": {
                title = getLocalizedString(R.string.sgt_push449_title);
                message = getLocalizedString(R.string.sgt_push449_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 449, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push450": {
                title = getLocalizedString(R.string.sgt_push450_title);
                message = getLocalizedString(R.string.sgt_push450_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 450, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push451": {
                title = getLocalizedString(R.string.sgt_push451_title);
                message = getLocalizedString(R.string.sgt_push451_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 451, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push452": {
                title = getLocalizedString(R.string.sgt_push452_title);
                message = getLocalizedString(R.string.sgt_push452_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 452, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push453": {
                title = getLocalizedString(R.string.sgt_push453_title);
                message = getLocalizedString(R.string.sgt_push453_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 453, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // After 453 the warning numbering resumes at 462.
            case "SMGB_Push462": {
                title = getLocalizedString(R.string.sgt_push462_title);
                message = getLocalizedString(R.string.sgt_push462_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 462, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push463": {
                title = getLocalizedString(R.string.sgt_push463_title);
                message = getLocalizedString(R.string.sgt_push463_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 463, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push464": {
                title = getLocalizedString(R.string.sgt_push464_title);
                message = getLocalizedString(R.string.sgt_push464_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 464, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push465": {
                title = getLocalizedString(R.string.sgt_push465_title);
                message = getLocalizedString(R.string.sgt_push465_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 465, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push466": {
                title = getLocalizedString(R.string.sgt_push466_title);
                message = getLocalizedString(R.string.sgt_push466_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 466, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push467": {
                title = getLocalizedString(R.string.sgt_push467_title);
                message = getLocalizedString(R.string.sgt_push467_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 467, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push468": {
                title = getLocalizedString(R.string.sgt_push468_title);
                message = getLocalizedString(R.string.sgt_push468_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 468, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // SMGB_Push484 is the last warning type. Nothing between 469 and 483 is handled.
            case "SMGB_Push484": {
                title = getLocalizedString(R.string.sgt_push484_title);
                message = getLocalizedString(R.string.sgt_push484_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 484, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // SMGB_Push500 through SMGB_Push508 attach an empty bundle under
            // NOTIVICATIONTHEFT_SUCCESS. No licenseCode is passed, and the extra name must be
            // spelled exactly as it appears here to match its reader.
            case "SMGB_Push500": {
                title = getLocalizedString(R.string.sgt_push500_title);
                message = getLocalizedString(R.string.sgt_push500_notice);
                i.putExtra("NOTIVICATIONTHEFT_SUCCESS", data);
                pendingIntent = PendingIntent.getActivity(this, 500, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push501": {
                title = getLocalizedString(R.string.sgt_push501_title);
                message = getLocalizedString(R.string.sgt_push501_notice);
                i.putExtra("NOTIVICATIONTHEFT_SUCCESS", data);
                pendingIntent = PendingIntent.getActivity(this, 501, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push502": {
                title = getLocalizedString(R.string.sgt_push502_title);
                message = getLocalizedString(R.string.sgt_push502_notice);
                i.putExtra("NOTIVICATIONTHEFT_SUCCESS", data);
                pendingIntent = PendingIntent.getActivity(this, 502, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push503": {
                title = getLocalizedString(R.string.sgt_push503_title);
                message = getLocalizedString(R.string.sgt_push503_notice);
                i.putExtra("NOTIVICATIONTHEFT_SUCCESS", data);
                pendingIntent = PendingIntent.getActivity(this, 503, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push504": {
                title = getLocalizedString(R.string.sgt_push504_title);
                message = getLocalizedString(R.string.sgt_push504_notice);
                i.putExtra("NOTIVICATIONTHEFT_SUCCESS", data);
                pendingIntent = PendingIntent.getActivity(this, 504, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push505": {
                title = getLocalizedString(R.string.sgt_push505_title);
                message = getLocalizedString(R.string.sgt_push505_notice);
                i.putExtra("NOTIVICATIONTHEFT_SUCCESS", data);
                pendingIntent = PendingIntent.getActivity(this, 505, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push506": {
                title = getLocalizedString(R.string.sgt_push506_title);
                message = getLocalizedString(R.string.sgt_push506_notice);
                i.putExtra("NOTIVICATIONTHEFT_SUCCESS", data);
                pendingIntent = PendingIntent.getActivity(this, 506, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push507": {
                title = getLocalizedString(R.string.sgt_push507_title);
                message = getLocalizedString(R.string.sgt_push507_notice);
                i.putExtra("NOTIVICATIONTHEFT_SUCCESS", data);
                pendingIntent = PendingIntent.getActivity(this, 507, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push508": {
                title = getLocalizedString(R.string.sgt_push508_title);
                message = getLocalizedString(R.string.sgt_push508_notice);
                i.putExtra("NOTIVICATIONTHEFT_SUCCESS", data);
                pendingIntent = PendingIntent.getActivity(this, 508, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // SMGB_Push600 through SMGB_Push607 attach the licenseCode under GDM_DATA.
            case "SMGB_Push600": {
                title = getLocalizedString(R.string.sgt_push600_title);
                message = getLocalizedString(R.string.sgt_push600_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("GDM_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 600, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push601": {
                title = getLocalizedString(R.string.sgt_push601_title);
                message = getLocalizedString(R.string.sgt_push601_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("GDM_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 601, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push602": {
                title = getLocalizedString(R.string.sgt_push602_title);
                message = getLocalizedString(R.string.sgt_push602_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("GDM_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 602, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push603": {
                title = getLocalizedString(R.string.sgt_push603_title);
                message = getLocalizedString(R.string.sgt_push603_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("GDM_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 603, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push604": {
                title = getLocalizedString(R.string.sgt_push604_title);
                message = getLocalizedString(R.string.sgt_push604_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("GDM_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 604, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push605": {
                title = getLocalizedString(R.string.sgt_push605_title);
                message = getLocalizedString(R.string.sgt_push605_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("GDM_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 605, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push606": {
                title = getLocalizedString(R.string.sgt_push606_title);
                message = getLocalizedString(R.string.sgt_push606_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("GDM_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 606, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push607": {
                title = getLocalizedString(R.string.sgt_push607_title);
                message = getLocalizedString(R.string.sgt_push607_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("GDM_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 607, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // SMGB_Push700 attaches the licenseCode under CONNECTEDSERVICE_SUCCESS.
            case "SMGB_Push700": {
                title = getLocalizedString(R.string.sgt_push700_title);
                message = getLocalizedString(R.string.sgt_push700_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("CONNECTEDSERVICE_SUCCESS", data);
                pendingIntent = PendingIntent.getActivity(this, 700, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // SMGB_Push701 attaches an empty bundle under SERVICEPERIOD_SUCCESS, with no
            // licenseCode.
            case "SMGB_Push701": {
                title = getLocalizedString(R.string.sgt_push701_title);
                message = getLocalizedString(R.string.sgt_push701_notice);
                i.putExtra("SERVICEPERIOD_SUCCESS", data);
                pendingIntent = PendingIntent.getActivity(this, 701, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // SMGB_Push702, SMGB_Push703 and SMGB_Push712 share the WARNING_DISPLAY extra name
            // with the 300 range but attach an empty bundle, so VCL_IDN_NO is absent for them.
            case "SMGB_Push702": {
                title = getLocalizedString(R.string.sgt_push702_title);
                message = getLocalizedString(R.string.sgt_push702_notice);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 702, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push703": {
                title = getLocalizedString(R.string.sgt_push703_title);
                message = getLocalizedString(R.string.sgt_push703_notice);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 703, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // SMGB_Push710 attaches the licenseCode under AUTHENTICATION_SUCCESS.
            case "SMGB_Push710": {
                title = getLocalizedString(R.string.sgt_push710_title);
                message = getLocalizedString(R.string.sgt_push710_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("AUTHENTICATION_SUCCESS", data);
                pendingIntent = PendingIntent.getActivity(this, 710, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // SMGB_Push711 attaches the licenseCode under AVAILABLESERVICES_SUCCESS.
            case "SMGB_Push711": {
                title = getLocalizedString(R.string.sgt_push711_title);
                message = getLocalizedString(R.string.sgt_push711_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("AVAILABLESERVICES_SUCCESS", data);
                pendingIntent = PendingIntent.getActivity(this, 711, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push712": {
                title = getLocalizedString(R.string.sgt_push712_title);
                message = getLocalizedString(R.string.sgt_push712_notice);
                i.putExtra("WARNING_DISPLAY", data);
                pendingIntent = PendingIntent.getActivity(this, 712, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // SMGB_Push800 and SMGB_Push801 use the same empty NOTIFICATION_DATA bundle as
            // SMGB_Push01 but have their own request codes.
            case "SMGB_Push800": {
                title = getLocalizedString(R.string.sgt_push800_title);
                message = getLocalizedString(R.string.sgt_push800_notice);
                i.putExtra("NOTIFICATION_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 800, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push801": {
                title = getLocalizedString(R.string.sgt_push801_title);
                message = getLocalizedString(R.string.sgt_push801_notice);
                i.putExtra("NOTIFICATION_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 801, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // SMGB_Push900 through SMGB_Push902 attach the licenseCode under OTHER_INFO_DATA, the
            // same extra name as the 100 range.
            case "SMGB_Push900": {
                title = getLocalizedString(R.string.sgt_push900_title);
                message = getLocalizedString(R.string.sgt_push900_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("OTHER_INFO_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 900, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push901": {
                title = getLocalizedString(R.string.sgt_push901_title);
                message = getLocalizedString(R.string.sgt_push901_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("OTHER_INFO_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 901, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            case "SMGB_Push902": {
                title = getLocalizedString(R.string.sgt_push902_title);
                message = getLocalizedString(R.string.sgt_push902_notice);
                data.putString("VCL_IDN_NO", fcmInfo.licenseCode);
                i.putExtra("OTHER_INFO_DATA", data);
                pendingIntent = PendingIntent.getActivity(this, 902, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            }
            // An unknown type leaves pendingIntent null, so no notification is built. The message
            // is still forwarded below if the app is in the foreground.
            default:
                break;
        }

        Notification.Builder builder;
        // From API 26 a notification needs a channel. This id must match a channel already
        // registered with the NotificationManager, or Android does not show the notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new Notification.Builder(MessagingService.this, "ME_launch_006");
            // On API 26 and above the id is one more than the number of notifications this app
            // currently shows. With 2 shown, the new one gets id 3. This replaces any id chosen in
            // the switch, including SMGB_Push02's 1004.
            id = notificationManager.getActiveNotifications().length + 1;
        } else {
            // Below API 26 the id from the switch is used as is: 0 for every type except
            // SMGB_Push02. Because notify() replaces a notification with the same id, each new
            // message there replaces the previous one.
            builder = new Notification.Builder(MessagingService.this);
        }

        if (notificationManager != null) {
            // A null PendingIntent means the type was not recognised, and nothing is posted for
            // it.
            if (pendingIntent != null) {
                // The layout must contain the notification_title and notification_message views,
                // because both are filled by id.
                RemoteViews notificationLayout = new RemoteViews(getPackageName(), R.layout.notification_layout);
                notificationLayout.setTextViewText(R.id.notification_title,title);
                notificationLayout.setTextViewText(R.id.notification_message,message);

                // DecoratedCustomViewStyle needs API 24. It keeps the system header and icon
                // around the custom layout. The same layout serves both the collapsed and the
                // expanded view, so expanding shows the same text.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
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
                    // Before API 24 setContent fills the whole content area with the layout,
                    // without system decoration.
                    notification = builder
                            .setContentIntent(pendingIntent)
                            .setSmallIcon(R.drawable.ic_stat_name)
                            .setContent(notificationLayout)
                            .setWhen(System.currentTimeMillis())
                            .setAutoCancel(true)
                            .build();

                }
                // Posting with an id that is already shown replaces that notification rather than
                // adding a new one. Auto-cancel removes it once tapped.
                notificationManager.notify(id, notification);
            }
        }

        // This forward happens whether or not a notification was posted, including for unknown
        // types, and always after posting. Logged-out and unparseable messages returned earlier
        // and never reach it.
        if (AppLifecycleObserver.isForeground()) {
            sendEventToDisplayedScreen(fcmInfo);
        }
    }
}
