/*
 * Routes notification-style intents to the right screen, either inside the already running app or
 * through a fresh start. onStartCommand checks the intent's extras in a fixed order and handles
 * only the first key it finds. For most keys, when both GbmoInterface.isSignatureFile and
 * HomeActivity.isRunning hold, it acts in-process. It either calls a method on the activity
 * returned by AppMain.getActivity() when that screen and vehicle already match, or navigates
 * through ActivityFactory to the home or inbox form with the payload attached. Otherwise it
 * launches StartActivity in a new task with the bundle under its original key, so the start flow
 * can pick it up later.
 */
package th.co.fenrano.smartGBOOK.launcher.ui.home;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Pair;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.AppLifecycleObserver;
import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.activity.ActivityFactory;
import th.co.fenrano.smartGBOOK.launcher.activity.CarFinderActivity;
import th.co.fenrano.smartGBOOK.launcher.activity.GooglePlayActivity;
import th.co.fenrano.smartGBOOK.launcher.activity.GuestDriverMonitorHistoryActivity;
import th.co.fenrano.smartGBOOK.launcher.activity.HomeActivity;
import th.co.fenrano.smartGBOOK.launcher.activity.RemoteCheckActivity;
import th.co.fenrano.smartGBOOK.launcher.activity.StartActivity;
import th.co.fenrano.smartGBOOK.launcher.form.FormItem;
import th.co.fenrano.smartGBOOK.launcher.lib.GbmoInterface;
import th.co.fenrano.smartGBOOK.launcher.net.LicenseInfo;

/**
 * Only used as a started service: all work happens synchronously in onStartCommand on the main
 * thread, and it touches activities and fragments directly through AppMain's current-activity
 * reference.
 */
public class StartupIntentService extends Service {
    /**
     * Returning null means nothing can bind to this service; it is reached only by starting it
     * with an intent.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Each extra key selects one branch. The payload bundle is always read back with the same key
     * it arrived under, and that key is reused when forwarding, so the receiving screen can find
     * it by that name.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent skips all routing and goes straight to the base-class return value.
        if (intent != null) {
            // Branches form a single else-if chain, so precedence follows this order: an intent
            // carrying both NOTIFICATION_DATA and GDM_DATA is handled only as NOTIFICATION_DATA.
            if (intent.hasExtra("NOTIFICATION_DATA")) {
                // This two-part check decides between in-app routing and a cold start, and it is
                // repeated in every branch except NOTIVICATIONTHEFT_SUCCESS, where it sits inside
                // a foreground test.
                if (GbmoInterface.isSignatureFile(this) && HomeActivity.isRunning()) {
                    // In-app path opens the inbox list directly; the notification bundle is not
                    // passed along here, only on the cold-start path below.
                    gotoNotificationListScreen();
                } else {
                    Intent comingIntent = new Intent(StartupIntentService.this, StartActivity.class);
                    // Starting an activity from a Service context requires FLAG_ACTIVITY_NEW_TASK;
                    // without it Android throws an exception at startActivity.
                    comingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // StartActivity receives the payload under the same key, so it can route to
                    // the same destination once startup completes.
                    comingIntent.putExtra("NOTIFICATION_DATA", intent.getBundleExtra("NOTIFICATION_DATA"));
                    startActivity(comingIntent);
                }
            } else if (intent.hasExtra("WARNING_DISPLAY")) {
                if (GbmoInterface.isSignatureFile(this) && HomeActivity.isRunning()) {
                    // Warning payloads go to the home form through the String-keyed overload,
                    // stored under WARNING_DISPLAY.
                    gotoMainScreen(intent.getBundleExtra("WARNING_DISPLAY"), "WARNING_DISPLAY");
                } else {
                    Intent comingIntent = new Intent(StartupIntentService.this, StartActivity.class);
                    comingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    comingIntent.putExtra("WARNING_DISPLAY", intent.getBundleExtra("WARNING_DISPLAY"));
                    startActivity(comingIntent);
                }
            } else if (intent.hasExtra("REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_DOOR")) {
                if (GbmoInterface.isSignatureFile(this) && HomeActivity.isRunning()) {
                    // Acts on the currently open screen only when the push's VCL_IDN_NO equals the
                    // selected license's inside code. The inside code is checked for null first,
                    // so a push without VCL_IDN_NO never matches and falls to gotoMainScreen.
                    if (AppMain.getSelectLisense() != null && AppMain.getSelectLisense().getInsideCode() != null
                            && TextUtils.equals(
                            AppMain.getSelectLisense().getInsideCode(),
                            intent.getBundleExtra("REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_DOOR").getString("VCL_IDN_NO"))) {
                        // If the remote check screen is already in front for the same vehicle, it
                        // only switches to the Door tab instead of rebuilding navigation.
                        if (AppMain.getActivity() instanceof RemoteCheckActivity) {
                            RemoteCheckActivity activity = (RemoteCheckActivity) AppMain.getActivity();
                            activity.remoteCheckPushTabButtonAction("Door");
                        } else {
                            // Same vehicle but a different screen in front: go home with the
                            // payload so the home screen can take it from there.
                            gotoMainScreen(intent.getBundleExtra("REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_DOOR"), "REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_DOOR");
                        }
                    } else {
                        // A push for a vehicle other than the selected one is also sent home,
                        // carrying the payload under the same key.
                        gotoMainScreen(intent.getBundleExtra("REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_DOOR"), "REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_DOOR");
                    }
                } else {
                    LicenseInfo licenseInfo = AppMain.getSelectLisense();
                    if (licenseInfo != null) {
                        // Before a cold start, the selected license's stored sharer-auth response
                        // is cleared; the remote check and ACCIDENTALLY_NOTIFICATION_DATA branches
                        // do this, while the car finder, GDM and other branches do not.
                        licenseInfo.setResponseGetSharerAuth(null);
                    }
                    Intent comingIntent = new Intent(StartupIntentService.this, StartActivity.class);
                    comingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    comingIntent.putExtra("REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_DOOR", intent.getBundleExtra("REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_DOOR"));
                    startActivity(comingIntent);
                }
            } else if (intent.hasExtra("REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_WINDOW")) {
                if (GbmoInterface.isSignatureFile(this) && HomeActivity.isRunning()) {
                    if (AppMain.getSelectLisense() != null && AppMain.getSelectLisense().getInsideCode() != null
                            && TextUtils.equals(
                            AppMain.getSelectLisense().getInsideCode(),
                            intent.getBundleExtra("REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_WINDOW").getString("VCL_IDN_NO"))) {
                        if (AppMain.getActivity() instanceof RemoteCheckActivity) {
                            RemoteCheckActivity activity = (RemoteCheckActivity) AppMain.getActivity();
                            // Same flow as the door branch, selecting the Window tab.
                            activity.remoteCheckPushTabButtonAction("Window");
                        } else {
                            gotoMainScreen(intent.getBundleExtra("REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_WINDOW"), "REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_WINDOW");
                        }
                    } else {
                        gotoMainScreen(intent.getBundleExtra("REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_WINDOW"), "REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_WINDOW");
                    }
                } else {
                    LicenseInfo licenseInfo = AppMain.getSelectLisense();
                    if (licenseInfo != null) {
                        licenseInfo.setResponseGetSharerAuth(null);
                    }
                    Intent comingIntent = new Intent(StartupIntentService.this, StartActivity.class);
                    comingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    comingIntent.putExtra("REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_WINDOW", intent.getBundleExtra("REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_WINDOW"));
                    startActivity(comingIntent);
                }
            } else if (intent.hasExtra("REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_LIGHT")) {
                if (GbmoInterface.isSignatureFile(this) && HomeActivity.isRunning()) {
                    if (AppMain.getSelectLisense() != null && AppMain.getSelectLisense().getInsideCode() != null
                            && TextUtils.equals(
                            AppMain.getSelectLisense().getInsideCode(),
                            intent.getBundleExtra("REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_LIGHT").getString("VCL_IDN_NO"))) {
                        if (AppMain.getActivity() instanceof RemoteCheckActivity) {
                            RemoteCheckActivity activity = (RemoteCheckActivity) AppMain.getActivity();
                            // Same flow as the door branch, selecting the Light tab.
                            activity.remoteCheckPushTabButtonAction("Light");
                        } else {
                            gotoMainScreen(intent.getBundleExtra("REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_LIGHT"), "REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_LIGHT");
                        }
                    } else {
                        gotoMainScreen(intent.getBundleExtra("REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_LIGHT"), "REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_LIGHT");
                    }
                } else {
                    LicenseInfo licenseInfo = AppMain.getSelectLisense();
                    if (licenseInfo != null) {
                        licenseInfo.setResponseGetSharerAuth(null);
                    }
                    Intent comingIntent = new Intent(StartupIntentService.this, StartActivity.class);
                    comingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    comingIntent.putExtra("REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_LIGHT", intent.getBundleExtra("REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_LIGHT"));
                    startActivity(comingIntent);
                }
            } else if (intent.hasExtra("CAR_FINDER_CONF_HAZARD")) {
                if (GbmoInterface.isSignatureFile(this) && HomeActivity.isRunning()) {
                    if (AppMain.getSelectLisense() != null && AppMain.getSelectLisense().getInsideCode() != null
                            && TextUtils.equals(
                            AppMain.getSelectLisense().getInsideCode(),
                            intent.getBundleExtra("CAR_FINDER_CONF_HAZARD").getString("VCL_IDN_NO"))) {
                        // For a matching vehicle with the car finder screen in front, the hazard
                        // action is triggered on that screen directly.
                        if (AppMain.getActivity() instanceof CarFinderActivity) {
                            CarFinderActivity activity = (CarFinderActivity) AppMain.getActivity();
                            activity.carFinderPushHazardAction();
                        } else {
                            gotoMainScreen(intent.getBundleExtra("CAR_FINDER_CONF_HAZARD"), "CAR_FINDER_CONF_HAZARD");
                        }
                    } else {
                        gotoMainScreen(intent.getBundleExtra("CAR_FINDER_CONF_HAZARD"), "CAR_FINDER_CONF_HAZARD");
                    }
                } else {
                    Intent comingIntent = new Intent(StartupIntentService.this, StartActivity.class);
                    comingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    comingIntent.putExtra("CAR_FINDER_CONF_HAZARD", intent.getBundleExtra("CAR_FINDER_CONF_HAZARD"));
                    startActivity(comingIntent);
                }
            } else if (intent.hasExtra("CAR_FINDER_CONF_HORN")) {
                if (GbmoInterface.isSignatureFile(this) && HomeActivity.isRunning()) {
                    if (AppMain.getSelectLisense() != null && AppMain.getSelectLisense().getInsideCode() != null
                            && TextUtils.equals(
                            AppMain.getSelectLisense().getInsideCode(),
                            intent.getBundleExtra("CAR_FINDER_CONF_HORN").getString("VCL_IDN_NO"))) {
                        if (AppMain.getActivity() instanceof CarFinderActivity) {
                            CarFinderActivity activity = (CarFinderActivity) AppMain.getActivity();
                            // Same as the hazard branch but triggers the horn action.
                            activity.carFinderPushHornAction();
                        } else {
                            gotoMainScreen(intent.getBundleExtra("CAR_FINDER_CONF_HORN"), "CAR_FINDER_CONF_HORN");
                        }
                    } else {
                        gotoMainScreen(intent.getBundleExtra("CAR_FINDER_CONF_HORN"), "CAR_FINDER_CONF_HORN");
                    }
                } else {
                    Intent comingIntent = new Intent(StartupIntentService.this, StartActivity.class);
                    comingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    comingIntent.putExtra("CAR_FINDER_CONF_HORN", intent.getBundleExtra("CAR_FINDER_CONF_HORN"));
                    startActivity(comingIntent);
                }
            } else if (intent.hasExtra("HOME_SET_REMOTE_CONTROL_CONF_AC")) {
                if (GbmoInterface.isSignatureFile(this) && HomeActivity.isRunning()) {
                    // No vehicle or current-screen check here: the AC payload always goes to the
                    // home form when the app is running.
                    gotoMainScreen(intent.getBundleExtra("HOME_SET_REMOTE_CONTROL_CONF_AC"), "HOME_SET_REMOTE_CONTROL_CONF_AC");
                } else {
                    Intent comingIntent = new Intent(StartupIntentService.this, StartActivity.class);
                    comingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    comingIntent.putExtra("HOME_SET_REMOTE_CONTROL_CONF_AC", intent.getBundleExtra("HOME_SET_REMOTE_CONTROL_CONF_AC"));
                    startActivity(comingIntent);
                }
            } else if (intent.hasExtra("ACCIDENTALLY_NOTIFICATION_DATA")) {
                // Read once and reused on every path below, including the cold-start extra.
                Bundle bundle = intent.getBundleExtra("ACCIDENTALLY_NOTIFICATION_DATA");
                if (GbmoInterface.isSignatureFile(this) && HomeActivity.isRunning()) {
                    // With HomeActivity in front, the payload is handed to the home fragment
                    // rather than navigating.
                    if (AppMain.getActivity() instanceof HomeActivity) {
                        String vclIdnNo = bundle.getString("VCL_IDN_NO");

                        // Without VCL_IDN_NO nothing happens on this path: no navigation and no
                        // fallback.
                        if (vclIdnNo != null) {
                            HomeActivity homeActivity = (HomeActivity) AppMain.getActivity();
                            FragmentManager fm = homeActivity.getSupportFragmentManager();
                            Fragment currentFragment = fm.findFragmentById(R.id.nav_host_fragment);
                            // The fragment currently in nav_host_fragment is used only if it is a
                            // HomeFragment; any other fragment there means the push is dropped.
                            if (currentFragment instanceof HomeFragment) {
                                ((HomeFragment) currentFragment).handlePushFromHome(vclIdnNo, bundle, "ACCIDENTALLY_NOTIFICATION_DATA");
                            }
                        }
                    } else if (AppMain.getActivity() instanceof RemoteCheckActivity) {
                        String vclIdnNo = bundle.getString("VCL_IDN_NO");
                        // Unlike the door, window and light branches, vclIdnNo is also
                        // null-checked explicitly before comparing with the selected license's
                        // inside code.
                        if (AppMain.getSelectLisense() != null && AppMain.getSelectLisense().getInsideCode() != null
                                && vclIdnNo != null
                                && TextUtils.equals(AppMain.getSelectLisense().getInsideCode(), vclIdnNo)) {
                            // The tab to show comes from the payload itself,
                            // REMOTE_CHECK_DISPLAY_TYPE, rather than being fixed per key; it may
                            // be null if the bundle lacks it.
                            String displayType = bundle.getString("REMOTE_CHECK_DISPLAY_TYPE");
                            RemoteCheckActivity activity = (RemoteCheckActivity) AppMain.getActivity();
                            activity.remoteCheckPushTabAction(displayType);
                        } else {
                            gotoMainScreen(bundle, "ACCIDENTALLY_NOTIFICATION_DATA");
                        }
                    } else {
                        // Any other activity in front means navigation to home with the payload.
                        gotoMainScreen(bundle, "ACCIDENTALLY_NOTIFICATION_DATA");
                    }
                } else {
                    LicenseInfo licenseInfo = AppMain.getSelectLisense();
                    if (licenseInfo != null) {
                        licenseInfo.setResponseGetSharerAuth(null);
                    }
                    Intent comingIntent = new Intent(StartupIntentService.this, StartActivity.class);
                    comingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    comingIntent.putExtra("ACCIDENTALLY_NOTIFICATION_DATA", bundle);
                    startActivity(comingIntent);
                }
            } else if (intent.hasExtra("NOTIVICATIONTHEFT_SUCCESS")) {
                // Only acts when the app is not in the foreground; while the app is visible this
                // intent is ignored entirely.
                if (!AppLifecycleObserver.isForeground()) {
                    if (GbmoInterface.isSignatureFile(this) && HomeActivity.isRunning()) {
                        gotoMainScreen(intent.getBundleExtra("NOTIVICATIONTHEFT_SUCCESS"), "NOTIVICATIONTHEFT_SUCCESS");
                    } else {
                        Intent comingIntent = new Intent(StartupIntentService.this, StartActivity.class);
                        comingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        comingIntent.putExtra("NOTIVICATIONTHEFT_SUCCESS", intent.getBundleExtra("NOTIVICATIONTHEFT_SUCCESS"));
                        startActivity(comingIntent);
                    }
                }
            } else if (intent.hasExtra("GDM_DATA")) {
                if (GbmoInterface.isSignatureFile(this) && HomeActivity.isRunning()) {
                    if (AppMain.getSelectLisense() != null && AppMain.getSelectLisense().getInsideCode() != null
                            && TextUtils.equals(
                            AppMain.getSelectLisense().getInsideCode(),
                            intent.getBundleExtra("GDM_DATA").getString("VCL_IDN_NO"))) {
                        // For a matching vehicle with the guest driver monitor history screen in
                        // front, that screen is asked to refresh its status in place, passing
                        // true.
                        if (AppMain.getActivity() instanceof GuestDriverMonitorHistoryActivity) {
                            GuestDriverMonitorHistoryActivity activity = (GuestDriverMonitorHistoryActivity) AppMain.getActivity();
                            activity.callGetStatusWithThisScreen(true);
                        } else {
                            gotoMainScreen(intent.getBundleExtra("GDM_DATA"), "GDM_DATA");
                        }
                    } else {
                        gotoMainScreen(intent.getBundleExtra("GDM_DATA"), "GDM_DATA");
                    }
                } else {
                    Intent comingIntent = new Intent(StartupIntentService.this, StartActivity.class);
                    comingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    comingIntent.putExtra("GDM_DATA", intent.getBundleExtra("GDM_DATA"));
                    startActivity(comingIntent);
                }
            } else if (intent.hasExtra("CONNECTEDSERVICE_SUCCESS")) {
                Bundle bundleNotification = intent.getBundleExtra("CONNECTEDSERVICE_SUCCESS");
                if (GbmoInterface.isSignatureFile(this) && HomeActivity.isRunning()) {
                    // Only acts when GooglePlayActivity is in front and the payload names a
                    // vehicle; with any other activity in front while the app is running, nothing
                    // happens.
                    if (AppMain.getActivity() instanceof GooglePlayActivity && bundleNotification.getString("VCL_IDN_NO") != null) {
                        // The login type is set before the login call below, so it is already in
                        // place while that call runs.
                        AppMain.setLoginType(10);
                        // The key and payload travel together as a Pair, so after login the caller
                        // can tell which push triggered it and read its data.
                        Pair pair = new Pair<>("CONNECTEDSERVICE_SUCCESS", bundleNotification);
                        GooglePlayActivity googlePlayActivity = (GooglePlayActivity) AppMain.getActivity();
                        // Logs in again with the login id and password held in AppMain, passing
                        // true, the fixed code string and the current activity as given.
                        googlePlayActivity.loginLiCmn(AppMain.getLoginId(), AppMain.getLoginPassword(), true, "xx-LI-001", AppMain.getActivity(), pair);
                    }
                } else {
                    //goto start screen
                    Intent comingIntent = new Intent(StartupIntentService.this, StartActivity.class);
                    comingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    comingIntent.putExtra("CONNECTEDSERVICE_SUCCESS", bundleNotification);
                    startActivity(comingIntent);
                }
            } else if (intent.hasExtra("SERVICEPERIOD_SUCCESS")) {
                if (GbmoInterface.isSignatureFile(this) && HomeActivity.isRunning()) {
                    // Handled like NOTIFICATION_DATA: the running app opens the inbox list without
                    // the payload.
                    gotoNotificationListScreen();
                } else {
                    Intent comingIntent = new Intent(StartupIntentService.this, StartActivity.class);
                    comingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    comingIntent.putExtra("SERVICEPERIOD_SUCCESS", intent.getBundleExtra("SERVICEPERIOD_SUCCESS"));
                    startActivity(comingIntent);
                }
            } else if (intent.hasExtra("AUTHENTICATION_SUCCESS")) {
                if (GbmoInterface.isSignatureFile(this) && HomeActivity.isRunning()) {
                    // Sent to the home form with the payload under AUTHENTICATION_SUCCESS.
                    gotoMainScreen(intent.getBundleExtra("AUTHENTICATION_SUCCESS"), "AUTHENTICATION_SUCCESS");
                } else {
                    Intent comingIntent = new Intent(StartupIntentService.this, StartActivity.class);
                    comingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    comingIntent.putExtra("AUTHENTICATION_SUCCESS", intent.getBundleExtra("AUTHENTICATION_SUCCESS"));
                    startActivity(comingIntent);
                }
            } else if (intent.hasExtra("AVAILABLESERVICES_SUCCESS")) {
                if (GbmoInterface.isSignatureFile(this) && HomeActivity.isRunning()) {
                    // Sent to the home form with the payload under AVAILABLESERVICES_SUCCESS.
                    gotoMainScreen(intent.getBundleExtra("AVAILABLESERVICES_SUCCESS"), "AVAILABLESERVICES_SUCCESS");
                } else {
                    Intent comingIntent = new Intent(StartupIntentService.this, StartActivity.class);
                    comingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    comingIntent.putExtra("AVAILABLESERVICES_SUCCESS", intent.getBundleExtra("AVAILABLESERVICES_SUCCESS"));
                    startActivity(comingIntent);
                }
            } else if (intent.hasExtra("OTHER_INFO_DATA")) {
                Bundle bundle = intent.getBundleExtra("OTHER_INFO_DATA");
                if (GbmoInterface.isSignatureFile(this) && HomeActivity.isRunning()) {
                    // Unlike ACCIDENTALLY_NOTIFICATION_DATA, this also requires the app to be in
                    // the foreground; HomeActivity in the background falls through to
                    // gotoMainScreen.
                    if (AppMain.getActivity() instanceof HomeActivity && AppLifecycleObserver.isForeground()) {
                        String vclIdnNo = bundle.getString("VCL_IDN_NO");

                        // A payload without VCL_IDN_NO is silently ignored here, as in the
                        // accidental-notification branch.
                        if (vclIdnNo != null) {
                            HomeActivity homeActivity = (HomeActivity) AppMain.getActivity();
                            FragmentManager fm = homeActivity.getSupportFragmentManager();
                            Fragment currentFragment = fm.findFragmentById(R.id.nav_host_fragment);
                            if (currentFragment instanceof HomeFragment) {
                                ((HomeFragment) currentFragment).handlePushFromHome(vclIdnNo, bundle, "OTHER_INFO_DATA");
                            }
                        }
                    } else {
                        // Any other activity in front, or the app in the background, leads to home
                        // navigation with the payload.
                        gotoMainScreen(bundle, "OTHER_INFO_DATA");
                    }
                } else {
                    Intent comingIntent = new Intent(StartupIntentService.this, StartActivity.class);
                    comingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    comingIntent.putExtra("OTHER_INFO_DATA", intent.getBundleExtra("OTHER_INFO_DATA"));
                    startActivity(comingIntent);
                }
            }
        }
        // The start mode is whatever the base Service returns; this method never calls stopSelf.
        return super.onStartCommand(intent, flags, startId);
    }

    private void gotoMainScreen(Bundle data, boolean isWarningDisplay) {
        FormItem toForm = new FormItem("home");
        Bundle params = ActivityFactory.getInstance().prepareNextFormParams(toForm);
        params.putBundle(isWarningDisplay ? "WARNING_DISPLAY" : "HOME_SET_REMOTE_CONTROL_CONF_AC", data);
        ActivityFactory.getInstance().gotoNextForm(AppMain.getActivity(), params, false, true);
    }

    /**
     * Builds the parameters for the "home" form through ActivityFactory, attaches the payload, and
     * navigates from whatever activity AppMain reports as current.
     */
    private void gotoMainScreen(Bundle data, String keyBundle) {
        FormItem toForm = new FormItem("home");
        Bundle params = ActivityFactory.getInstance().prepareNextFormParams(toForm);
        // The payload is stored under the caller's key, so the home screen reads it by the same
        // name the push used, for example GDM_DATA.
        params.putBundle(keyBundle, data);
        // Uses the shorter gotoNextForm overload, with no extra flags, unlike the boolean-keyed
        // variant above.
        ActivityFactory.getInstance().gotoNextForm(AppMain.getActivity(), params);
    }

    /**
     * Opens the inbox-list-shortcut form with no payload; both NOTIFICATION_DATA and
     * SERVICEPERIOD_SUCCESS use it.
     */
    private void gotoNotificationListScreen() {
        FormItem toForm = new FormItem("inbox-list-shortcut");
        Bundle params = ActivityFactory.getInstance().prepareNextFormParams(toForm);
        // Navigation starts from AppMain's current activity, so it relies on an activity being
        // registered there when the app is running.
        ActivityFactory.getInstance().gotoNextForm(AppMain.getActivity(), params);
    }
}
