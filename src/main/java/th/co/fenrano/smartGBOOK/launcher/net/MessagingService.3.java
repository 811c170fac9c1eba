package th.co.fenrano.smartGBOOK.launcher.net;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.google.firebase.messaging.FirebaseMessagingService;
import java.util.Locale;
import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.activity.CarFinderActivity;
import th.co.fenrano.smartGBOOK.launcher.activity.GuestDriverMonitorHistoryActivity;
import th.co.fenrano.smartGBOOK.launcher.activity.HomeActivity;
import th.co.fenrano.smartGBOOK.launcher.activity.RemoteCheckActivity;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;

/**
 * Receives push messages and forwards recognised message types to the screen currently in front,
 * using in-process local broadcasts.
 */
public class MessagingService extends FirebaseMessagingService {
    /**
     * Looks up a string resource in one of two languages chosen from the saved "language" setting
     * rather than from the device locale. Both the saved value and the AppMain fallback must be
     * non-null, because the result is upper-cased without a check.
     */
    private String getLocalizedString(int strId) {
        SharedPreferences sys = getSharedPreferences("SMGB_File2",Context.MODE_PRIVATE);
        // Upper-casing with Locale.ENGLISH keeps the prefix test independent of the device locale,
        // where case mapping of letters such as "i" can differ.
        String language = sys.getString("language", AppMain.getLanguageCode()).toUpperCase(Locale.ENGLISH);
        // Only Arabic is kept, and every other setting falls back to English. For example, "ar-SA"
        // becomes "AR-SA" and selects "AR", while "th" becomes "TH" and selects "EN".
        if (!language.startsWith("AR"))
            language = "EN";
        else
            language = "AR";
        Resources res = getResources();
        Configuration conf = res.getConfiguration();
        // The Locale constructor lower-cases the language, so "EN" and "AR" give the locales "en"
        // and "ar".
        Locale loc = new Locale(language);
        conf.locale = loc;
        // This changes the configuration held by this Resources object, not just this one lookup.
        // Later resource reads through it also use the chosen language until something updates it
        // again. Passing null keeps the current display metrics.
        res.updateConfiguration(conf, null);
        String localizedStr = res.getString(strId);
        return localizedStr;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
         super.onConfigurationChanged(newConfig);
    }


    /**
     * Forwards the message to the activity AppMain reports as displayed, if that activity type
     * handles the message type. It returns true only when a broadcast was sent. False means no
     * listed screen is showing, or that screen does not handle the type, even if another screen
     * would. fcmInfo must be non-null whenever a listed screen is showing. A null type is
     * harmless, because every test calls equals on the literal and so matches nothing.
     */
    private boolean sendEventToDisplayedScreen(FCMInfo fcmInfo) {
        Log4z.debug("start");
        // A null activity skips every branch and yields false.
        if (AppMain.getActivity() != null) {
            if (AppMain.getActivity() instanceof HomeActivity) {
                Log4z.debug(String.format("%s %s", fcmInfo.type, fcmInfo.licenseCode));

                // hazard
                if ("SMGB_Push151".equals(fcmInfo.type) || "SMGB_Push153".equals(fcmInfo.type) || "SMGB_Push154".equals(fcmInfo.type)) {
                    // Receivers match the action names exactly, so the names must keep their
                    // current spelling, including "NOTIFICAION" in the later actions. "VCL_IDN_NO"
                    // carries fcmInfo.licenseCode.
                    Intent intent = new Intent("HOME_HAZARD_ACTION");
                    intent.putExtra("VCL_IDN_NO", fcmInfo.licenseCode);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    return true;
                }

                // Codes 155 and 156 send the same action and extra as 151, 153 and 154, so the
                // receiver cannot tell the two groups apart.
                if ("SMGB_Push155".equals(fcmInfo.type) || "SMGB_Push156".equals(fcmInfo.type)) {
                    Intent intent = new Intent("HOME_HAZARD_ACTION");
                    intent.putExtra("VCL_IDN_NO", fcmInfo.licenseCode);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    return true;
                }

                // horn
                if ("SMGB_Push160".equals(fcmInfo.type) || "SMGB_Push161".equals(fcmInfo.type)) {
                    Intent intent = new Intent("HOME_HORN_ACTION");
                    intent.putExtra("VCL_IDN_NO", fcmInfo.licenseCode);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    return true;
                }

                // remote console
                if ("SMGB_Push170".equals(fcmInfo.type)) {
                    // Code 170 is the only code reported with the success flag set to true.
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
                    // Codes 171 to 192 share the action used for 170 but set the success flag to
                    // false. Receivers therefore tell the outcome by that extra, not by the
                    // action.
                    Intent intent = new Intent("REMOTE_CONTROL_CONF_AC_SET_ACTION");
                    intent.putExtra("VCL_IDN_NO", fcmInfo.licenseCode);
                    intent.putExtra("HOME_SET_REMOTE_CONTROL_CONF_AC_IS_SUCCESS", false);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    return true;
                }

                //	Accidentally notification
                if ("SMGB_Push200".equals(fcmInfo.type) || ("SMGB_Push201".equals(fcmInfo.type) || "SMGB_Push205".equals(fcmInfo.type) || "SMGB_Push206".equals(fcmInfo.type) || "SMGB_Push207".equals(fcmInfo.type))) {
                    // Codes 200, 201 and 205 to 207 send this action. Codes 202 to 204 and 208 to
                    // 211 send the same action and extra in the following blocks.
                    Intent intent = new Intent("ACCIDENTALLY_NOTIFICATION_ACTION");
                    intent.putExtra("VCL_IDN_NO", fcmInfo.licenseCode);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    return true;
                }

                if ("SMGB_Push202".equals(fcmInfo.type) || "SMGB_Push203".equals(fcmInfo.type)) {
                    Intent intent = new Intent("ACCIDENTALLY_NOTIFICATION_ACTION");
                    intent.putExtra("VCL_IDN_NO", fcmInfo.licenseCode);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    return true;
                }

                if ("SMGB_Push204".equals(fcmInfo.type) || "SMGB_Push208".equals(fcmInfo.type) || "SMGB_Push209".equals(fcmInfo.type)) {
                    Intent intent = new Intent("ACCIDENTALLY_NOTIFICATION_ACTION");
                    intent.putExtra("VCL_IDN_NO", fcmInfo.licenseCode);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    return true;
                }

                if ("SMGB_Push210".equals(fcmInfo.type) || "SMGB_Push211".equals(fcmInfo.type)) {
                    Intent intent = new Intent("ACCIDENTALLY_NOTIFICATION_ACTION");
                    intent.putExtra("VCL_IDN_NO", fcmInfo.licenseCode);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    return true;
                }

                //	Theft notification
                if ("SMGB_Push500".equals(fcmInfo.type)) {
                    // Theft broadcasts carry no "VCL_IDN_NO" extra, so receivers get no licence
                    // code with them. Codes 500 to 508 are all sent the same way.
                    Intent intent = new Intent("THEFT_NOTIFICATION_ACTION");
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    return true;
                }

                if ("SMGB_Push501".equals(fcmInfo.type)) {
                    Intent intent = new Intent("THEFT_NOTIFICATION_ACTION");
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    return true;
                }

                if ("SMGB_Push502".equals(fcmInfo.type)) {
                    Intent intent = new Intent("THEFT_NOTIFICATION_ACTION");
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    return true;
                }

                if ("SMGB_Push503".equals(fcmInfo.type)) {
                    Intent intent = new Intent("THEFT_NOTIFICATION_ACTION");
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    return true;
                }

                if ("SMGB_Push504".equals(fcmInfo.type)) {
                    Intent intent = new Intent("THEFT_NOTIFICATION_ACTION");
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    return true;
                }

                if ("SMGB_Push505".equals(fcmInfo.type)) {
                    Intent intent = new Intent("THEFT_NOTIFICATION_ACTION");
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    return true;
                }

                if ("SMGB_Push506".equals(fcmInfo.type)) {
                    Intent intent = new Intent("THEFT_NOTIFICATION_ACTION");
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    return true;
                }

                if ("SMGB_Push507".equals(fcmInfo.type) || "SMGB_Push508".equals(fcmInfo.type)) {
                    Intent intent = new Intent("THEFT_NOTIFICATION_ACTION");
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    return true;
                }

                //	Connected Service
                if ("SMGB_Push700".equals(fcmInfo.type)) {
                    Intent intent = new Intent("CONNECTEDSERVICE_NOTIFICAION_ACTION");
                    intent.putExtra("VCL_IDN_NO", fcmInfo.licenseCode);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    return true;
                }

                if ("SMGB_Push701".equals(fcmInfo.type)) {
                    // Like the theft broadcasts, this one sends no licence code.
                    Intent intent = new Intent("SERVICEPERIOD_NOTIFICAION_ACTION");
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    return true;
                }

                //	Authentication Service notification
                if ("SMGB_Push710".equals(fcmInfo.type)) {
                    Intent intent = new Intent("AUTHENTICATION_NOTIFICAION_ACTION");
                    intent.putExtra("VCL_IDN_NO", fcmInfo.licenseCode);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    return true;
                }

                if ("SMGB_Push711".equals(fcmInfo.type)) {
                    Intent intent = new Intent("AVAILABLESERVICES_NOTIFICAION_ACTION");
                    intent.putExtra("VCL_IDN_NO", fcmInfo.licenseCode);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    return true;
                }

                // The same "other" list (900 to 902 and 100 to 126) appears for the home, remote
                // check and car finder screens, each with its own action. Adding a code to one
                // list does not add it to the others.
                if ("SMGB_Push900".equals(fcmInfo.type) || "SMGB_Push901".equals(fcmInfo.type) || "SMGB_Push902".equals(fcmInfo.type)
                        || "SMGB_Push100".equals(fcmInfo.type)
                        || "SMGB_Push101".equals(fcmInfo.type) || "SMGB_Push102".equals(fcmInfo.type) || "SMGB_Push103".equals(fcmInfo.type) || "SMGB_Push104".equals(fcmInfo.type) || "SMGB_Push105".equals(fcmInfo.type) || "SMGB_Push106".equals(fcmInfo.type)
                        || "SMGB_Push107".equals(fcmInfo.type) || "SMGB_Push108".equals(fcmInfo.type) || "SMGB_Push109".equals(fcmInfo.type) || "SMGB_Push110".equals(fcmInfo.type) || "SMGB_Push111".equals(fcmInfo.type) || "SMGB_Push112".equals(fcmInfo.type)
                        || "SMGB_Push113".equals(fcmInfo.type) || "SMGB_Push114".equals(fcmInfo.type) || "SMGB_Push115".equals(fcmInfo.type) || "SMGB_Push116".equals(fcmInfo.type) || "SMGB_Push117".equals(fcmInfo.type) || "SMGB_Push118".equals(fcmInfo.type)
                        || "SMGB_Push119".equals(fcmInfo.type) || "SMGB_Push120".equals(fcmInfo.type) || "SMGB_Push121".equals(fcmInfo.type) || "SMGB_Push122".equals(fcmInfo.type) || "SMGB_Push123".equals(fcmInfo.type) || "SMGB_Push124".equals(fcmInfo.type)
                        || "SMGB_Push125".equals(fcmInfo.type) || "SMGB_Push126".equals(fcmInfo.type)) {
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
                    // On the remote check screen, only door, window, light and "other" codes are
                    // forwarded. Hazard codes 151 and 153 to 156, and horn codes 160 and 161,
                    // return false here.
                    Intent intent = new Intent("REMOTE_CHECK_DOOR_UPDATE_ACTION");
                    intent.putExtra("VCL_IDN_NO", fcmInfo.licenseCode);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    return true;
                }

                // window
                if ("SMGB_Push140".equals(fcmInfo.type) || "SMGB_Push141".equals(fcmInfo.type)
                        || "SMGB_Push142".equals(fcmInfo.type) || "SMGB_Push143".equals(fcmInfo.type)
                        || "SMGB_Push144".equals(fcmInfo.type) || "SMGB_Push145".equals(fcmInfo.type)) {
                    Intent intent = new Intent("REMOTE_CHECK_WINDOW_UPDATE_ACTION");
                    intent.putExtra("VCL_IDN_NO", fcmInfo.licenseCode);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    return true;
                }

                // light
                if ("SMGB_Push150".equals(fcmInfo.type) || "SMGB_Push152".equals(fcmInfo.type)) {
                    // Codes 150 and 152 are handled only on this screen and return false when the
                    // home or car finder screen is showing.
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
                    Intent intent = new Intent("REMOTE_CHECK_OTHER_ACTION");
                    intent.putExtra("VCL_IDN_NO", fcmInfo.licenseCode);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    return true;
                }
            } else if (AppMain.getActivity() instanceof CarFinderActivity) {
                // hazard
                if ("SMGB_Push151".equals(fcmInfo.type) || "SMGB_Push153".equals(fcmInfo.type) || "SMGB_Push154".equals(fcmInfo.type)) {
                    // The car finder uses the same hazard and horn code sets as the home screen,
                    // sent under its own action names.
                    Intent intent = new Intent("CAR_FINDER_HAZARD_ACTION");
                    intent.putExtra("VCL_IDN_NO", fcmInfo.licenseCode);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    return true;
                }

                if ("SMGB_Push155".equals(fcmInfo.type) || "SMGB_Push156".equals(fcmInfo.type)) {
                    Intent intent = new Intent("CAR_FINDER_HAZARD_ACTION");
                    intent.putExtra("VCL_IDN_NO", fcmInfo.licenseCode);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    return true;
                }

                // horn
                if ("SMGB_Push160".equals(fcmInfo.type) || "SMGB_Push161".equals(fcmInfo.type)) {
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
                    Intent intent = new Intent("CAR_FINDER_OTHER_ACTION");
                    intent.putExtra("VCL_IDN_NO", fcmInfo.licenseCode);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    return true;
                }
            } else if (AppMain.getActivity() instanceof GuestDriverMonitorHistoryActivity) {
                // Only codes 600 to 606 are forwarded to this screen, all under one action.
                if ("SMGB_Push600".equals(fcmInfo.type) || "SMGB_Push601".equals(fcmInfo.type)
                        || "SMGB_Push602".equals(fcmInfo.type) || "SMGB_Push603".equals(fcmInfo.type)
                        || "SMGB_Push604".equals(fcmInfo.type) || "SMGB_Push605".equals(fcmInfo.type)
                        || "SMGB_Push606".equals(fcmInfo.type)) {
                    Intent intent = new Intent("GDM_ACTION");
                    intent.putExtra("VCL_IDN_NO", fcmInfo.licenseCode);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    return true;
                }
            }
        }
        return false;
    }
}
