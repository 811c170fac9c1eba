/*
 * Receives a push notification intent, routes it to the matching screen and then closes itself, so
 * it never stays on screen. onResume reads the launching intent and tests a fixed chain of extra
 * keys. The first key found picks the branch. When the signature-file check passes and
 * HomeActivity is running, the push goes to the UI that is already live. That means either a
 * method on the activity AppMain reports as current, or the home or inbox form opened through
 * ActivityFactory. Otherwise StartActivity is started in a new task, with the push bundle under
 * the same key it arrived with. State is shared only through AppMain's static accessors: the
 * selected license, the current activity and the login data.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import androidx.fragment.app.Fragment;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.AppLifecycleObserver;
import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.form.FormItem;
import th.co.fenrano.smartGBOOK.launcher.lib.GbmoInterface;
import th.co.fenrano.smartGBOOK.launcher.net.LicenseInfo;
import th.co.fenrano.smartGBOOK.launcher.ui.home.HomeFragment;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;

/**
 * StartNotifyActivity for receiving push notification
 * and routing to the matching screen.
 */
public class StartNotifyActivity extends Activity {

	/**
	 *
	 * @param savedInstanceState Data keeper
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Only traces here; no state is set up, because all routing waits until onResume.
		Log4z.trace("");
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Life cycle onResume
	 */
	@Override
	public void onResume() {
		Log4z.trace("");
		super.onResume();
		// Routing runs on each resume against getIntent(), the intent that launched this activity,
		// and finish() follows at once, so one launch handles one push and shows nothing.
		onStartCommand(getIntent());
		finish();
	}
	
	/**
	 * Handling push notification
	 *
	 * @param intent PushNotification data
	 */
	private void onStartCommand(Intent intent) {
		// A null intent routes nothing, but onResume still finishes the activity.
		if (intent == null) return;
		
		// Keys are tested in this order and only the first match is handled: an intent carrying
		// both NOTIFICATION_DATA and WARNING_DISPLAY is treated as NOTIFICATION_DATA. An intent
		// with none of the listed keys is ignored.
		if (intent.hasExtra("NOTIFICATION_DATA")) {
			// Each branch uses this live path only when both checks hold; the else branch restarts
			// the app through StartActivity and hands it the same bundle.
			if (GbmoInterface.isSignatureFile(this) && HomeActivity.isRunning()) {
				gotoNotificationListScreen();
			} else {
				Intent intentNotifyActivity = new Intent(this, StartActivity.class);
				// StartActivity is started as a new task, and the push bundle is copied under the
				// key it arrived with, here NOTIFICATION_DATA.
				intentNotifyActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intentNotifyActivity.putExtra("NOTIFICATION_DATA", intent.getBundleExtra("NOTIFICATION_DATA"));
				startActivity (intentNotifyActivity);
			}
			return;
		} else if (intent.hasExtra("WARNING_DISPLAY")) {
			if (GbmoInterface.isSignatureFile(this) && HomeActivity.isRunning()) {
				gotoMainScreen(intent.getBundleExtra("WARNING_DISPLAY"), "WARNING_DISPLAY");
			} else {
				Intent intentWarningDisplayActivity = new Intent(this, StartActivity.class);
				intentWarningDisplayActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intentWarningDisplayActivity.putExtra("WARNING_DISPLAY", intent.getBundleExtra("WARNING_DISPLAY"));
				startActivity (intentWarningDisplayActivity);
			}
		
		} else if (intent.hasExtra("REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_DOOR")) {
			if (GbmoInterface.isSignatureFile(this) && HomeActivity.isRunning()) {
				// The push applies to the selected vehicle only when its inside code equals the
				// bundle's VCL_IDN_NO. If the bundle has no VCL_IDN_NO, getString returns null and
				// TextUtils.equals against a non-null code is false, so the home form is opened
				// instead.
				if(AppMain.getSelectLisense() != null
						&& AppMain.getSelectLisense().getInsideCode() != null
						&& TextUtils.equals(AppMain.getSelectLisense().getInsideCode(), intent.getBundleExtra("REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_DOOR").getString("VCL_IDN_NO"))){ 
					// Only when the remote check screen is the current activity is its tab
					// switched in place, here to "Door"; a matching vehicle on any other screen
					// goes to the home form.
					if(AppMain.getActivity() instanceof RemoteCheckActivity) { 
						((RemoteCheckActivity)(AppMain.getActivity())).remoteCheckPushTabButtonAction("Door");
					} else {
						gotoMainScreen(intent.getBundleExtra("REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_DOOR"), "REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_DOOR");
					}
				} else {
					gotoMainScreen(intent.getBundleExtra("REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_DOOR"), "REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_DOOR");
				}
			} else {
				// Before the restart, the selected license, if any, has its sharer-auth response
				// cleared; the car finder branches below skip this step.
				LicenseInfo licenseInfo = AppMain.getSelectLisense();
				if (licenseInfo != null) {
					licenseInfo.setResponseGetSharerAuth(null);
				}
				Intent intentNotifyActivity = new Intent(this, StartActivity.class);
				intentNotifyActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intentNotifyActivity.putExtra("REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_DOOR", intent.getBundleExtra("REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_DOOR"));
				startActivity (intentNotifyActivity);
			}
			
		} else if (intent.hasExtra("REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_WINDOW")) {
			if (GbmoInterface.isSignatureFile(this) && HomeActivity.isRunning()) {
				// Same matching rule as the Door branch, switching the remote check tab to
				// "Window".
				if(AppMain.getSelectLisense() != null
						&& AppMain.getSelectLisense().getInsideCode() != null
						&& TextUtils.equals(AppMain.getSelectLisense().getInsideCode(), intent.getBundleExtra("REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_WINDOW").getString("VCL_IDN_NO"))){
					if(AppMain.getActivity() instanceof RemoteCheckActivity) {
						((RemoteCheckActivity)(AppMain.getActivity())).remoteCheckPushTabButtonAction("Window");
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
				Intent intentNotifyActivity = new Intent(this, StartActivity.class);
				intentNotifyActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intentNotifyActivity.putExtra("REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_WINDOW", intent.getBundleExtra("REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_WINDOW"));
				startActivity (intentNotifyActivity);
			}
			
		} else if (intent.hasExtra("REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_LIGHT")) {
			if (GbmoInterface.isSignatureFile(this) && HomeActivity.isRunning()) {
				// Same matching rule as the Door branch, switching the remote check tab to
				// "Light".
				if(AppMain.getSelectLisense() != null
						&& AppMain.getSelectLisense().getInsideCode() != null
						&& TextUtils.equals(AppMain.getSelectLisense().getInsideCode(), intent.getBundleExtra("REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_LIGHT").getString("VCL_IDN_NO"))){
					if(AppMain.getActivity() instanceof RemoteCheckActivity) {
						((RemoteCheckActivity)(AppMain.getActivity())).remoteCheckPushTabButtonAction("Light");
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
				Intent intentNotifyActivity = new Intent(this, StartActivity.class);
				intentNotifyActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intentNotifyActivity.putExtra("REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_LIGHT", intent.getBundleExtra("REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_LIGHT"));
				startActivity (intentNotifyActivity);
			}
			
		} else if (intent.hasExtra("CAR_FINDER_CONF_HAZARD")) {
			if (GbmoInterface.isSignatureFile(this) && HomeActivity.isRunning()) {
				if(AppMain.getSelectLisense() != null
						&& AppMain.getSelectLisense().getInsideCode() != null
						&& TextUtils.equals(AppMain.getSelectLisense().getInsideCode(), intent.getBundleExtra("CAR_FINDER_CONF_HAZARD").getString("VCL_IDN_NO"))){
					// When the vehicle matches and the car finder screen is current, its hazard
					// action is run directly; every other live case opens the home form.
					if(AppMain.getActivity() instanceof CarFinderActivity) {
						((CarFinderActivity)(AppMain.getActivity())).carFinderPushHazardAction();
					} else {
						gotoMainScreen(intent.getBundleExtra("CAR_FINDER_CONF_HAZARD"), "CAR_FINDER_CONF_HAZARD");
					}
				} else {
					gotoMainScreen(intent.getBundleExtra("CAR_FINDER_CONF_HAZARD"), "CAR_FINDER_CONF_HAZARD");
				}
				
			} else {
				Intent intentNotifyActivity = new Intent(this, StartActivity.class);
				intentNotifyActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intentNotifyActivity.putExtra("CAR_FINDER_CONF_HAZARD", intent.getBundleExtra("CAR_FINDER_CONF_HAZARD"));
				startActivity (intentNotifyActivity);
			}
			
		} else if (intent.hasExtra("CAR_FINDER_CONF_HORN")) {
			if (GbmoInterface.isSignatureFile(this) && HomeActivity.isRunning()) {
				if(AppMain.getSelectLisense() != null
						&& AppMain.getSelectLisense().getInsideCode() != null
						&& TextUtils.equals(AppMain.getSelectLisense().getInsideCode(), intent.getBundleExtra("CAR_FINDER_CONF_HORN").getString("VCL_IDN_NO"))){
					// Same as the hazard branch, but runs the car finder horn action.
					if(AppMain.getActivity() instanceof CarFinderActivity) {
						((CarFinderActivity)(AppMain.getActivity())).carFinderPushHornAction();
					} else {
						gotoMainScreen(intent.getBundleExtra("CAR_FINDER_CONF_HORN"), "CAR_FINDER_CONF_HORN");
					}
				} else {
					gotoMainScreen(intent.getBundleExtra("CAR_FINDER_CONF_HORN"), "CAR_FINDER_CONF_HORN");
				}
				
			} else {
				Intent intentNotifyActivity = new Intent(this, StartActivity.class);
				intentNotifyActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intentNotifyActivity.putExtra("CAR_FINDER_CONF_HORN", intent.getBundleExtra("CAR_FINDER_CONF_HORN"));
				startActivity (intentNotifyActivity);
			}
			
		} else if (intent.hasExtra("HOME_SET_REMOTE_CONTROL_CONF_AC")) {
			// No vehicle or screen check here: the live path always opens the home form with the
			// push bundle.
			if (GbmoInterface.isSignatureFile(this) && HomeActivity.isRunning()) {
				gotoMainScreen(intent.getBundleExtra("HOME_SET_REMOTE_CONTROL_CONF_AC"), "HOME_SET_REMOTE_CONTROL_CONF_AC");
			} else {
				Intent intentWarningDisplayActivity = new Intent(this, StartActivity.class);
				intentWarningDisplayActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intentWarningDisplayActivity.putExtra("HOME_SET_REMOTE_CONTROL_CONF_AC", intent.getBundleExtra("HOME_SET_REMOTE_CONTROL_CONF_AC"));
				startActivity (intentWarningDisplayActivity);
			}
			
		} else if (intent.hasExtra("ACCIDENTALLY_NOTIFICATION_DATA")) {
			// The bundle is read once and used by both paths below.
			Bundle bundlePushData = intent.getBundleExtra("ACCIDENTALLY_NOTIFICATION_DATA");
			
			if (GbmoInterface.isSignatureFile(this) && HomeActivity.isRunning()) {
				// When HomeActivity is current, the push is given to the fragment in
				// nav_host_fragment, but only if that fragment is a HomeFragment and VCL_IDN_NO is
				// present. In any other case nothing happens and the activity still finishes.
				if(AppMain.getActivity() instanceof HomeActivity) {
					String pushLicenseId = bundlePushData.getString("VCL_IDN_NO");
					if (pushLicenseId != null) {
						Fragment currentFragment = ((HomeActivity) AppMain.getActivity()).getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
						if (currentFragment instanceof HomeFragment) {
							((HomeFragment) currentFragment).handlePushFromHome(pushLicenseId, bundlePushData, "ACCIDENTALLY_NOTIFICATION_DATA");
						}
					}
				} else if(AppMain.getActivity() instanceof RemoteCheckActivity) {
					// On the remote check screen, a matching vehicle switches the tab to the
					// bundle's REMOTE_CHECK_DISPLAY_TYPE; a missing or different VCL_IDN_NO opens
					// the home form instead.
					String pushLicenseId = bundlePushData.getString("VCL_IDN_NO");
					if(AppMain.getSelectLisense() != null
							&& AppMain.getSelectLisense().getInsideCode() != null
							&& pushLicenseId != null
							&& TextUtils.equals(AppMain.getSelectLisense().getInsideCode(), pushLicenseId)){
					
						String displayType = bundlePushData.getString("REMOTE_CHECK_DISPLAY_TYPE");
						((RemoteCheckActivity) AppMain.getActivity()).remoteCheckPushTabAction(displayType);
					} else {
						gotoMainScreen(bundlePushData, "ACCIDENTALLY_NOTIFICATION_DATA");
					}
				} else {
					gotoMainScreen(bundlePushData, "ACCIDENTALLY_NOTIFICATION_DATA");
				}
			} else {
				LicenseInfo licenseInfo = AppMain.getSelectLisense();
				if (licenseInfo != null) {
					licenseInfo.setResponseGetSharerAuth(null);
				}
				Intent intentWarningDisplayActivity = new Intent(this, StartActivity.class);
				intentWarningDisplayActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intentWarningDisplayActivity.putExtra("ACCIDENTALLY_NOTIFICATION_DATA", bundlePushData);
				startActivity (intentWarningDisplayActivity);
			}
			
		} else if (intent.hasExtra("NOTIVICATIONTHEFT_SUCCESS")) {
			// A theft push on the live path opens the home form with its bundle.
			if (GbmoInterface.isSignatureFile(this) && HomeActivity.isRunning()) {
				gotoMainScreen(intent.getBundleExtra("NOTIVICATIONTHEFT_SUCCESS"), "NOTIVICATIONTHEFT_SUCCESS");
			} else {
				Intent intentWarningDisplayActivity = new Intent(this, StartActivity.class);
				intentWarningDisplayActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intentWarningDisplayActivity.putExtra("NOTIVICATIONTHEFT_SUCCESS", intent.getBundleExtra("NOTIVICATIONTHEFT_SUCCESS"));
				startActivity (intentWarningDisplayActivity);
			}
		
		} else if (intent.hasExtra("GDM_DATA")) {
			if (GbmoInterface.isSignatureFile(this) && HomeActivity.isRunning()) {
				if(AppMain.getSelectLisense() != null
						&& AppMain.getSelectLisense().getInsideCode() != null
						&& TextUtils.equals(AppMain.getSelectLisense().getInsideCode(), intent.getBundleExtra("GDM_DATA").getString("VCL_IDN_NO"))){
					// When the vehicle matches and the guest driver monitor history screen is
					// current, that screen refreshes its status with true; otherwise the home form
					// is opened.
					if(AppMain.getActivity() instanceof GuestDriverMonitorHistoryActivity) {
						((GuestDriverMonitorHistoryActivity) AppMain.getActivity()).callGetStatusWithThisScreen(true);
					} else {
						gotoMainScreen(intent.getBundleExtra("GDM_DATA"), "GDM_DATA");
					}
				} else {
					gotoMainScreen(intent.getBundleExtra("GDM_DATA"), "GDM_DATA");
				}
			
			} else {
				Intent intentWarningDisplayActivity = new Intent(this, StartActivity.class);
				intentWarningDisplayActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intentWarningDisplayActivity.putExtra("GDM_DATA", intent.getBundleExtra("GDM_DATA"));
				startActivity (intentWarningDisplayActivity);
			}
			
		} else if (intent.hasExtra("CONNECTEDSERVICE_SUCCESS")) {
			Bundle bundlePushData = intent.getBundleExtra("CONNECTEDSERVICE_SUCCESS");
			
			if (GbmoInterface.isSignatureFile(this) && HomeActivity.isRunning()) {
				// Only acts when GooglePlayActivity is current and the bundle has VCL_IDN_NO. It
				// sets login type 10 and calls loginLiCmn again with the stored login id and
				// password, passing the push key and bundle as a Pair. Unlike other branches, in
				// every other live case it does nothing.
				if(AppMain.getActivity() instanceof GooglePlayActivity) {
					if (bundlePushData.getString("VCL_IDN_NO") != null) {
						AppMain.setLoginType(10);
						Pair<String, Bundle> input = new Pair<>("CONNECTEDSERVICE_SUCCESS", bundlePushData);
						((GooglePlayActivity)AppMain.getActivity()).loginLiCmn(AppMain.getLoginId(), AppMain.getLoginPassword(), true, "xx-LI-001", AppMain.getActivity(), input);
					}
				}
			
			} else {
				Intent intentWarningDisplayActivity = new Intent(this, StartActivity.class);
				intentWarningDisplayActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intentWarningDisplayActivity.putExtra("CONNECTEDSERVICE_SUCCESS", bundlePushData);
				startActivity (intentWarningDisplayActivity);
			}
			
		} else if (intent.hasExtra("SERVICEPERIOD_SUCCESS")) {
			// Like NOTIFICATION_DATA, the live path opens the notification list, and the push
			// bundle is not passed along.
			if (GbmoInterface.isSignatureFile(this) && HomeActivity.isRunning()) {
				gotoNotificationListScreen();
				
			} else {
				Intent intentWarningDisplayActivity = new Intent(this, StartActivity.class);
				intentWarningDisplayActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intentWarningDisplayActivity.putExtra("SERVICEPERIOD_SUCCESS", intent.getBundleExtra("SERVICEPERIOD_SUCCESS"));
				startActivity (intentWarningDisplayActivity);
			}
			
		} else if (intent.hasExtra("AUTHENTICATION_SUCCESS")) {
			// The live path opens the home form with this push bundle.
			if (GbmoInterface.isSignatureFile(this) && HomeActivity.isRunning()) {
				gotoMainScreen(intent.getBundleExtra("AUTHENTICATION_SUCCESS"), "AUTHENTICATION_SUCCESS");
				
			} else {
				Intent intentWarningDisplayActivity = new Intent(this, StartActivity.class);
				intentWarningDisplayActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intentWarningDisplayActivity.putExtra("AUTHENTICATION_SUCCESS", intent.getBundleExtra("AUTHENTICATION_SUCCESS"));
				startActivity (intentWarningDisplayActivity);
			}
			
		} else if (intent.hasExtra("AVAILABLESERVICES_SUCCESS")) {
			// The live path opens the home form with this push bundle.
			if (GbmoInterface.isSignatureFile(this) && HomeActivity.isRunning()) {
				gotoMainScreen(intent.getBundleExtra("AVAILABLESERVICES_SUCCESS"), "AVAILABLESERVICES_SUCCESS");
				
			} else {
				Intent intentWarningDisplayActivity = new Intent(this, StartActivity.class);
				intentWarningDisplayActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intentWarningDisplayActivity.putExtra("AVAILABLESERVICES_SUCCESS", intent.getBundleExtra("AVAILABLESERVICES_SUCCESS"));
				startActivity (intentWarningDisplayActivity);
			}
			
		} else if (intent.hasExtra("OTHER_INFO_DATA")) {
			Bundle bundlePushData = intent.getBundleExtra("OTHER_INFO_DATA");
			
			if (GbmoInterface.isSignatureFile(this) && HomeActivity.isRunning()) {
				// Unlike the accidental branch, this branch also requires the app to be in the
				// foreground. If HomeActivity is current while the app is in the background, the
				// home form is opened instead.
				if(AppMain.getActivity() instanceof HomeActivity && AppLifecycleObserver.isForeground()) {
					String pushLicenseId = bundlePushData.getString("VCL_IDN_NO");
					if (pushLicenseId != null) {
						Fragment currentFragment = ((HomeActivity) AppMain.getActivity()).getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
						if (currentFragment instanceof HomeFragment) {
							((HomeFragment) currentFragment).handlePushFromHome(pushLicenseId, bundlePushData, "OTHER_INFO_DATA");
						}
					}
				} else {
					gotoMainScreen(bundlePushData, "OTHER_INFO_DATA");
				}
			} else {
				Intent intentWarningDisplayActivity = new Intent(this, StartActivity.class);
				intentWarningDisplayActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intentWarningDisplayActivity.putExtra("OTHER_INFO_DATA", intent.getBundleExtra("OTHER_INFO_DATA"));
				startActivity (intentWarningDisplayActivity);
			}
		
		}
	}

	/**
	 * Go to main screen.
	 *
	 * @param notificationData Push notification data
	 * @param isWarningDisplay boolean
	 */
	private void gotoMainScreen(Bundle notificationData, boolean isWarningDisplay) {
		// Builds the params for the "home" form and stores the push bundle under WARNING_DISPLAY
		// when the flag is true, otherwise under HOME_SET_REMOTE_CONTROL_CONF_AC. It then
		// navigates with the extra arguments false and true.
		Bundle bundle = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("home"));
    	bundle.putBundle(isWarningDisplay?"WARNING_DISPLAY":"HOME_SET_REMOTE_CONTROL_CONF_AC", notificationData);
		ActivityFactory.getInstance().gotoNextForm(AppMain.getActivity(), bundle, false, true);
    }

	/**
	 * Go to main screen.
	 *
	 * @param notificationData Push notification data
	 * @param key A key in key-value
	 */
	private void gotoMainScreen(Bundle notificationData, String key) {
		// Puts the push bundle into the "home" form params under the key it arrived with, so a
		// GDM_DATA push gives the home screen {"GDM_DATA": bundle}. Navigation starts from the
		// activity AppMain reports as current, not from this short-lived one.
		Bundle bundle = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("home"));
    	bundle.putBundle(key, notificationData);
		ActivityFactory.getInstance().gotoNextForm(AppMain.getActivity(), bundle);
    }

	/**
	 * Go to notification list screen.
	 *
	 */
	private void gotoNotificationListScreen() {
		// Opens the "inbox-list-shortcut" form from the current activity; no push data is
		// attached.
		Bundle bundle = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("inbox-list-shortcut"));
		ActivityFactory.getInstance().gotoNextForm(AppMain.getActivity(), bundle);
    }

}
