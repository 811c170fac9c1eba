/*
 * Runs the launch splash screen that decides which form the app opens first. onCreate resets
 * shared AppMain flags and puts this screen's form parameters into the intent before calling
 * super.onCreate. It then schedules checkStart one second later on the main looper. checkStart
 * sends the user to a permission-confirmation form while runtime permissions are missing.
 * Otherwise it records or verifies the stored device ID and calls checkLoginStatus, which reads
 * the preference files and picks the login, home or auto-login route, partly through
 * checkAutoLogin. onActivityResult and onResume carry the flow on after the permission form or the
 * system settings page returns.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;

import java.util.Date;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.form.DialogFactory;
import th.co.fenrano.smartGBOOK.launcher.form.FormItem;
import th.co.fenrano.smartGBOOK.launcher.lib.GbmoInterface;
import th.co.fenrano.smartGBOOK.launcher.net.AuthConnector;
import th.co.fenrano.smartGBOOK.launcher.net.GBookUser;
import th.co.fenrano.smartGBOOK.launcher.util.CommonAlertDialog;
import th.co.fenrano.smartGBOOK.launcher.util.Constants;
import th.co.fenrano.smartGBOOK.launcher.util.GFileBase;
import th.co.fenrano.smartGBOOK.launcher.util.GXmlBase;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;
import th.co.fenrano.smartGBOOK.launcher.util.RuntimePermissionUtils;
import th.co.fenrano.smartGBOOK.launcher.util.Utility;

public class LoginSplashActivity extends GooglePlayActivity implements LoginServiceNoticeInterface {

	private boolean startUpModeApplied = false;
	/**
	 * Key under which gotoLoginSplashAgain passes overlayPermissionCheckFirstFlag to the
	 * relaunched splash form.
	 */
	private static final String PARAM_OVERLAY_PERMISSION_CHECK_FIRST_FLAG = "param_overlay_permission_check_first_flag";
	/**
	 * Only ever initialised to true in this class, so gotoLoginSplashAgain always passes true.
	 */
	private boolean overlayPermissionCheckFirstFlag = true;
	/**
	 * Set just before the app settings page is opened, so the next onResume relaunches this splash
	 * form instead of taking its usual branches.
	 */
	private boolean isRetryPermissionCheck = false;

	private	final static	String			DEFAULT_DEVICEID		= "000";

	/**
	 * Intent extra key. When it is true, checkLoginStatus compares the saved login ID with the ID
	 * stored under PARAM_ID before any auto-login.
	 */
	public static final String			PARAM_WAS_LAUNCHED_FROM_URL		= "th.co.fenrano.smartGBOOK.launcher.activity.wasLaunchedFromUrl";

	/**
	 * Keys in SMGB_File1 for the ID and password; checkLoginStatus blanks both when auto-login is
	 * on without biometrics.
	 */
	public static final String PARAM_ID 		= "LaunchedFromUrl_id";
	public static final String PARAM_PASSWORD 	= "LaunchedFromUrl_password";

	/**
	 * Read only from the launch intent extras, and reset to false before each URL-driven route
	 * finishes the activity.
	 */
	private boolean mWasLaunchedFromUrl;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		hideSystemUI();

		AppMain.setShowDialogInAuthSeq( false );
		myActivity = this;
		AppMain.setStartSplash(true);
		AppMain.setDoLogin(true);
		AppMain.initialize();


		Bundle extras = getIntent().getExtras();

		// A launch intent without extras gets a fresh Bundle, which leaves mWasLaunchedFromUrl
		// false.
		if (extras == null) {
			extras = new Bundle();
		} else {
			mWasLaunchedFromUrl = extras.getBoolean(PARAM_WAS_LAUNCHED_FROM_URL, false);
		}
			// The form parameters (formId "login-splash" plus the layout ID) are written into the
			// intent extras before super.onCreate runs.
			extras.putBundle("formParams", prepareFormParams());
		getIntent().putExtras(extras);

		super.onCreate(savedInstanceState);

		AuthConnector.getInstance().initializeService(this);


		AppMain.initAuthorizationChecked();

		// Defers all permission, device and login checks by 1000 ms on the main looper.
		checkStartDelayed(1000);
	}


	private void hideSystemUI() {
        // These flags hide the status and navigation bars and lay content out full screen. Plain
        // IMMERSIVE lets a swipe bring the bars back.
        getWindow().getDecorView().setSystemUiVisibility(
        0
        | View.SYSTEM_UI_FLAG_IMMERSIVE
        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        | View.SYSTEM_UI_FLAG_FULLSCREEN
        );
	}



	@Override
	protected Bundle prepareFormParams() {
		final Bundle ret = new Bundle();

		ret.putString("formId", "login-splash");
		ret.putInt("resId", ActivityFactory.LAYOUT_LOGIN_SPLASH);

		return ret;
	}

	@Override
	public void onResume() {

		// The return from the settings page reopens the splash form with false as the third
		// gotoNextForm argument. Clearing the flag first limits this to a single relaunch.
		if(isRetryPermissionCheck){
			super.onResume();
			isRetryPermissionCheck = false;

			final Bundle bundle = prepareNextFormParams(new FormItem("login-splash"));
			ActivityFactory.getInstance().gotoNextForm(this, bundle,false);

			return;
		}

		// With a shared license the splash goes straight to "select_vehicle" and finishes without
		// any login checks.
		if( AppMain.isShareLicense() ){

			final Bundle bundle = prepareNextFormParams(new FormItem("select_vehicle"));
			ActivityFactory.getInstance().gotoNextForm(this, bundle);
			finish();

			super.onResume();
		}
		else if (!AppMain.isTerminateEnabled()) {

			super.onResume();

			if (startUpModeApplied) {
				startUpModeApplied = false;


			}


		} else {
			// handleErrorToFinish sets the terminate flag. If this activity resumes afterwards,
			// any pending mManager task is cancelled before AppMain.terminate.
			if(mManager != null)
				mManager.cancel(true);
			AppMain.terminate();
			finish();

			super.onResume();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (mManager != null) {
			mManager.cancel(true);
		}
	}

	@Override
	public boolean onKeyUp(final int keyCode, final KeyEvent event) {

		// Menu and Back releases return false without reaching the superclass handler.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return false;
		}

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			return false;

		}

		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected boolean hasAuthorizedInfo() {
		return true;
	}

	@Override
	protected void setButtonEnable(final boolean b) {
	}

	@Override
	protected boolean isSupportToolBarExist() {
		return true;
	}


	private	void	checkStartDelayed(final int waitMSec) {
		Log4z.trace("###START");


		// The empty message only serves as a timer: handleMessage runs checkStart on the main
		// thread after waitMSec.
		new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(final Message msg) {
				checkStart();
			}
		}.sendMessageDelayed(Message.obtain(), waitMSec);
	}

	private void gotoNextFormForResult(String action) {

		// Posting the transition as a message defers it until the current main-thread work
		// finishes. The source-screen value 0 travels with the form parameters.
		new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(final Message msg) {

				final Bundle bundle = prepareNextFormParams(new FormItem(action));
				bundle.putInt("KEY_TRANSITION_SOURCE_SCREEN", 0);
				ActivityFactory.getInstance().gotoNextForm(LoginSplashActivity.this, bundle, true);


			}
		}.sendMessage(Message.obtain());
	}

	private	void	checkStart() {
		Log4z.trace("###START");



		Log4z.trace("overlayPermissionCheckFirstFlag:" + overlayPermissionCheckFirstFlag);
		Log4z.trace("isOverlayGranted:" + isOverlayGranted());

			// The permission list depends on the API level: 33+ uses REQUIRED_PERMISSIONS_33,
			// 31–32 uses REQUIRED_PERMISSIONS_31, and older levels use the base list.
			String[] requiredPermissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Constants.REQUIRED_PERMISSIONS_33
					: Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? Constants.REQUIRED_PERMISSIONS_31 : Constants.REQUIRED_PERMISSIONS;
			if (RuntimePermissionUtils.isNeedPermissionCheck(this, requiredPermissions)) {

			// handleMessage is called directly rather than sent, so gotoNextFormForResult runs now
			// and posts the transition itself. The return skips the device and login checks;
			// onActivityResult resumes the flow.
			new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(final Message msg) {



					gotoNextFormForResult("permission-confirmation");


				}
			}.handleMessage(Message.obtain());

			return;
		}

		// On first run (no SMGB_File4.xml) the device ID is written. On later runs a failed check
		// shows an error dialog and ends the app.
		if( isFirstTime() ){
			setJailBreak();
		}
		else if( !checkJailBreak() ){
			handleErrorToFinish( DialogFactory.MSG_ERROR_JAILBREAK );
			return;
		}

		checkLoginStatus();
	}



	/**
	 * Overlay drawing needs no grant before API 23 (M), so it counts as granted there. Here it
	 * only feeds the log line.
	 */
	private boolean isOverlayGranted() {
		return (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this));
	}



	private void checkLoginStatus()
	{

		Log4z.trace("###START");



		GBookUser gUser = AppMain.getGBookUser();



		// The auto-login choice is stored as a radio-button resource ID and defaults to the
		// "false" option. Biometrics is stored as an int, where 1 means on.
		SharedPreferences pref = getSharedPreferences( "SMGB_File2", MODE_PRIVATE );
		int loginType = pref.getInt( "settingsAutoLogin", R.id.loginsplashAutoLoginFalse );
		boolean useBiometrics = pref.getInt("settingsAutoLoginUseBiometrics", 0) == 1;
		boolean autoLoginFlag = (loginType == R.id.loginsplashAutoLoginTrue);


		saveAutoLoginFlagToPreference( autoLoginFlag, useBiometrics );

		SharedPreferences pref1 = getSharedPreferences( "SMGB_File1", MODE_PRIVATE );
		// The three guide flags default to true and the purchase flag to false. nowParchase is
		// later handed to checkAutoLogin.
		boolean updateDisp = pref1.getBoolean( "updateGuide", true );

		boolean mapUpdateDisp = pref1.getBoolean("mapUpdateGuide", true);
		boolean gbUpdateDisp = pref1.getBoolean("updateDisp", true);
		boolean nowParchase = pref1.getBoolean( "nowParchaseFlag", false );
		AppMain.setShowExpiringSoon( updateDisp );

		AppMain.setShowMapUpdate( mapUpdateDisp );
		AppMain.setShowAppUpdate( gbUpdateDisp );

		this.loadAppInfoFromPreference( gUser );

		if (mWasLaunchedFromUrl) {

            // For the ZEED_TConnect app type, a URL launch always goes to "zeed-id-login",
            // whatever the stored IDs.
            if(AppMain.isAppType("ZEED_TConnect"))
            {
            	gotoNextForm(new FormItem("zeed-id-login"));
            	mWasLaunchedFromUrl = false;
    			finish();

    			return;
            }

			SharedPreferences pref3 = getSharedPreferences("SMGB_File1", MODE_PRIVATE);

			// Falls back to AppMain.getLoginId() when no loginId is stored. Example: stored "abc"
			// and URL ID "" do not match, so home and login forms open for a manual login.
			String loginedUserid = pref3.getString("loginId", AppMain.getLoginId());
			String idFromUrlParam = pref3.getString(PARAM_ID, "");


			if (loginedUserid == null || !loginedUserid.equals(idFromUrlParam)) {
				gotoNextForm(new FormItem("home"));
				gotoNextForm(new FormItem("login"));

				mWasLaunchedFromUrl = false;
				this.finish();

				return;
			}
			// Re-reads the same auto-login settings. The URL credentials are blanked only for
			// auto-login without biometrics, and commit writes them synchronously.
			SharedPreferences pref1_VU = getSharedPreferences( "SMGB_File2", MODE_PRIVATE );
			int loginType_VU =  pref1_VU.getInt( "settingsAutoLogin", R.id.loginsplashAutoLoginFalse );
			int useBiometrics_VU = pref1_VU.getInt("settingsAutoLoginUseBiometrics", 0);
			boolean autoLoginFlag_VU = (loginType_VU == R.id.loginsplashAutoLoginTrue);
			if( autoLoginFlag_VU && useBiometrics_VU == 0 ){
				SharedPreferences.Editor edit = pref3.edit();
						edit.putString(PARAM_ID, "");
						edit.putString(PARAM_PASSWORD, "");

						edit.commit();
					}
		}





		// Outside license sharing, a missing user or an empty user ID counts as a first login.
		// Auto-login is stored as on without biometrics, and home then login open.
		if ( !AppMain.isShareLicense() && ( gUser==null || "".equals(gUser.getUserId() ) ) ) {

			Log4z.trace("### first time login gBookUser is null");

			saveAutoLoginFlagToPreference(true,false);
			gotoNextForm(new FormItem("home"));
			gotoNextForm(new FormItem("login"));
			this.finish();
		}
		else {

			// Copies the stored map version and URL onto the user, using empty strings when they
			// are absent.
			SharedPreferences pref_map = getSharedPreferences( "SMGB_File3", MODE_PRIVATE );
			String mapVersion 	= pref_map.getString("mapVersion", "");
			String sp_map_url	= pref_map.getString("mapUrl"	 , "");
			pref_map.getString("mapUpdate" , "");
			gUser.setMapVersion(mapVersion);
			gUser.setMapUrl(sp_map_url);



			// The signature-file check result is stored as the last-authorized state that
			// checkAutoLogin reads. Without the file the user goes through first-time login.
			AppMain.setLastAuthorized(GbmoInterface.isSignatureFile(this));
            if( !GbmoInterface.isSignatureFile(this) ){
				Log4z.trace("### first time login");
				saveAutoLoginFlagToPreference(true,false);

				gotoNextForm(new FormItem("home"));
				gotoNextForm(new FormItem("login"));

				finish();
			}
			else {

				checkAutoLogin( nowParchase );

	        }

		}



	}




	@Override
	protected Bundle prepareNextFormParams(final FormItem nextForm) {
		final Bundle ret = super.prepareNextFormParams(nextForm);

		// Only the "login" form also carries its FormItem under "formItem".
		if (nextForm.getAction().equals("login")) {
			ret.putSerializable("formItem", nextForm);
		}

		return ret;
	}

	/**
	 * Routes a user who has a signature file. Without prior authorization, home and login open.
	 * When no purchase is in progress, a disabled auto-login leads to manual login and biometrics
	 * leads to login with the biometrics flag. Otherwise auto-login proceeds.
	 */
	private void checkAutoLogin( boolean nowParchase){

		Log4z.trace("###START");
		String prevAuthFlg = AppMain.getLastAuthorized()?"true":"false";
		Log4z.debug("前回認証済み＝" + prevAuthFlg + "  nowParchase="+nowParchase);
		String autoLoginFlg = AppMain.getAutoLoginEnabled()?"true":"false";
		Log4z.debug("オートログイン＝" + autoLoginFlg );

		if( AppMain.getLastAuthorized() ) {

			if( !nowParchase ){
				if( !AppMain.isShareLicense() && !AppMain.getAutoLoginEnabled() ){
					gotoNextForm(new FormItem("home"));
					gotoNextForm(new FormItem("login"));
					finish();
					return;
				}

			    if( AppMain.getAutoLoginUseBiometricsEnabled() ){
		        	gotoNextForm(new FormItem("home"));

					final Bundle bundle = prepareNextFormParams(new FormItem("login"));
					bundle.putBoolean("PRM_USE_BIOMETRICS_FLAG", true);
					bundle.putSerializable("formItem", new FormItem("login"));
					ActivityFactory.getInstance().gotoNextForm(this, bundle);
					this.finish();
					return;
		        }
			}

			// A shared license simply finishes here without marking auto-login.
			if( AppMain.isShareLicense() ){

				this.finish();
				return;
			}

			AppMain.setNowUnderAutoLogin( true );

			// An authed flag of "1" goes to home with PRM_AUTO_LOGIN_FLAG; any other value goes to
			// login with PRM_OLD_AUTO_LOGIN_FLAG. Neither branch finishes this activity.
			if( "1".equals( AppMain.getGBookUser().getAuthedFlag() ) ){

				final Bundle bundle;

				AppMain.setLoginType(20);

				bundle = prepareNextFormParams(new FormItem("home"));

				// Only the first extra key found, in this order, is forwarded. Example: an intent
				// with both NOTIFICATION_DATA and GDM_DATA forwards only NOTIFICATION_DATA. A key
				// whose value is not a Bundle yields null and forwards nothing.
				if( getIntent().hasExtra( "NOTIFICATION_DATA" ) ){
					Bundle data = getIntent().getBundleExtra("NOTIFICATION_DATA");
					if( data != null ){
					    bundle.putBundle("NOTIFICATION_DATA", data);
					}
				}else if( getIntent().hasExtra( "WARNING_DISPLAY" ) ) {
					Bundle data = getIntent().getBundleExtra("WARNING_DISPLAY");
					if( data != null ){
					    bundle.putBundle("WARNING_DISPLAY", data);
					}
				}else if( getIntent().hasExtra( "REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_DOOR" ) ) {
					Bundle data = getIntent().getBundleExtra("REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_DOOR");
					if( data != null ){
					    bundle.putBundle("REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_DOOR", data);
					}
				}else if( getIntent().hasExtra( "REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_WINDOW" ) ) {
					Bundle data = getIntent().getBundleExtra("REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_WINDOW");
					if( data != null ){
					    bundle.putBundle("REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_WINDOW", data);
					}
				}else if( getIntent().hasExtra( "REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_LIGHT" ) ) {
					Bundle data = getIntent().getBundleExtra("REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_LIGHT");
					if( data != null ){
					    bundle.putBundle("REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_LIGHT", data);
					}
				}else if( getIntent().hasExtra( "CAR_FINDER_CONF_HAZARD" ) ) {
					Bundle data = getIntent().getBundleExtra("CAR_FINDER_CONF_HAZARD");
					if( data != null ){
					    bundle.putBundle("CAR_FINDER_CONF_HAZARD", data);
					}
				}else if( getIntent().hasExtra( "CAR_FINDER_CONF_HORN" ) ) {
					Bundle data = getIntent().getBundleExtra("CAR_FINDER_CONF_HORN");
					if( data != null ){
					    bundle.putBundle("CAR_FINDER_CONF_HORN", data);
					}
				}else if( getIntent().hasExtra( "HOME_SET_REMOTE_CONTROL_CONF_AC" ) ) {
					Bundle data = getIntent().getBundleExtra("HOME_SET_REMOTE_CONTROL_CONF_AC");
					if( data != null ){
					    bundle.putBundle("HOME_SET_REMOTE_CONTROL_CONF_AC", data);
					}
				}else if( getIntent().hasExtra( "ACCIDENTALLY_NOTIFICATION_DATA" ) ) {
					Bundle data = getIntent().getBundleExtra("ACCIDENTALLY_NOTIFICATION_DATA");
					if( data != null ){
					    bundle.putBundle("ACCIDENTALLY_NOTIFICATION_DATA", data);
					}
				}else if( getIntent().hasExtra( "NOTIVICATIONTHEFT_SUCCESS" ) ) {
					Bundle data = getIntent().getBundleExtra("NOTIVICATIONTHEFT_SUCCESS");
					if( data != null ){
					    bundle.putBundle("NOTIVICATIONTHEFT_SUCCESS", data);
					}
				}else if( getIntent().hasExtra( "GDM_DATA" ) ) {
					Bundle data = getIntent().getBundleExtra("GDM_DATA");
					if( data != null ){
					    bundle.putBundle("GDM_DATA", data);
					}
				}else if( getIntent().hasExtra( "CONNECTEDSERVICE_SUCCESS" ) ) {
					Bundle data = getIntent().getBundleExtra("CONNECTEDSERVICE_SUCCESS");
					if( data != null ){
					    bundle.putBundle("CONNECTEDSERVICE_SUCCESS", data);
					}
				}else if( getIntent().hasExtra( "SERVICEPERIOD_SUCCESS" ) ) {
					Bundle data = getIntent().getBundleExtra("SERVICEPERIOD_SUCCESS");
					if( data != null ){
					    bundle.putBundle("SERVICEPERIOD_SUCCESS", data);
					}
				}else if( getIntent().hasExtra( "AUTHENTICATION_SUCCESS" ) ) {
					Bundle data = getIntent().getBundleExtra("AUTHENTICATION_SUCCESS");
					if( data != null ){
					    bundle.putBundle("AUTHENTICATION_SUCCESS", data);
					}
				}else if( getIntent().hasExtra( "AVAILABLESERVICES_SUCCESS" ) ) {
					Bundle data = getIntent().getBundleExtra("AVAILABLESERVICES_SUCCESS");
					if( data != null ){
					    bundle.putBundle("AVAILABLESERVICES_SUCCESS", data);
					}
				}else if( getIntent().hasExtra( "OTHER_INFO_DATA" ) ) {
					Bundle data = getIntent().getBundleExtra("OTHER_INFO_DATA");
					if( data != null ){
					    bundle.putBundle("OTHER_INFO_DATA", data);
					}
				}

				bundle.putBoolean("PRM_AUTO_LOGIN_FLAG", true);
				ActivityFactory.getInstance().gotoNextForm(this, bundle);
			}
			else if( !AppMain.isShareLicense() ) {
				final Bundle bundle = prepareNextFormParams(new FormItem("login"));
				bundle.putBoolean("PRM_OLD_AUTO_LOGIN_FLAG", true);
				ActivityFactory.getInstance().gotoNextForm(this, bundle);
			}
		}
		else {
			Log4z.debug("ログイン処理へ");

			gotoNextForm(new FormItem("home"));
			gotoNextForm(new FormItem("login"));
			finish();

		}
	}



	private void	handleErrorToFinish( int msg ){

		Log4z.trace("###START");

		// When the error dialog messages this handler, it marks the app for termination and closes
		// the splash.
		Handler handler = new Handler() {
            @Override
            public void handleMessage(final Message msg) {
            	AppMain.setTerminateEnabled( true );
            	finish();
            }
        };
		DialogFactory.show( this, DialogFactory.DialogType.ERROR, msg, handler );
	}

	/**
	 * Returns true only when SMGB_File4.xml exists and its DEVICEID equals this device's ID or
	 * DEFAULT_DEVICEID. A null device ID, missing file, missing element, other mismatch or any
	 * exception returns false.
	 */
	private boolean	checkJailBreak(){

		Log4z.trace("###START");

		String rtnForCheck = null;

		String gotRtn = AppMain.getPhoneDeviceId();
		if (gotRtn == null){
			return false;
		}

		try{
			if( GFileBase.isExistFile2( this, "SMGB_File4.xml") == false ){
				return false;
			}

			byte[] tmp =  GFileBase.loadFile(this, "SMGB_File4.xml");
			rtnForCheck = new String(tmp, "UTF-8");

			String rtnElement = GXmlBase.getXmlElement(rtnForCheck, "DEVICEID");
			if (rtnElement == null)
			{
				return false;
			}
			else
			{
				// A stored device ID other than this device's is accepted only if it is the default placeholder.
				if( !rtnElement.equals( gotRtn ) ){
					if( rtnElement.equals(DEFAULT_DEVICEID) ){
						// The file already exists at this point, so setJailBreak returns early
						// without rewriting it.
						setJailBreak();
					}
					else return false;
				}
			}
		}catch(Exception e){
			Log4z.fatal(e);
			return false;
		}
		return true;
	}

	/**
	 * Writes a root element holding DEVICEID with this device's ID, and only when the file is
	 * absent. A failed save is only logged and still returns true; an exception returns false.
	 */
	private boolean	setJailBreak() {
		Log4z.trace("### START");

		String strForSave = null;
		String phoneDeviceId = AppMain.getPhoneDeviceId();

		try {
			if( GFileBase.isExistFile2( this, "SMGB_File4.xml") == true ){
				return true;
			}

			GXmlBase xmlBase = new GXmlBase();

			xmlBase.writeStart("root");
			xmlBase.writeElement("DEVICEID", null, null, phoneDeviceId);
			strForSave  = xmlBase.writeEnd();
	        if (!GFileBase.saveFile(this, "SMGB_File4.xml", strForSave.getBytes("UTF-8")))
	        {
	        	Log4z.error("install");
	        }
		} catch (Exception e) {
			Log4z.fatal(e);
			return false;
		}
		return true;
	}


	/**
	 * Whole days from now until the UTC date; integer division truncates toward zero. Example: 36
	 * hours ahead gives 1, and 12 hours past gives 0.
	 */
	private long checkExpired( final String date ) {
		Log4z.trace("###START");
		final Date today = new Date();
		final long t = today.getTime();
		return ( Utility.parseTimeMillis(date, Constants.UTILITY_TIME_ZONE_UTC) - t ) / ( 24 * 60 * 60 * 1000 );
	}

	/**
	 * First run means the device-ID file has not been written yet.
	 */
	private boolean isFirstTime() {
		Log4z.trace("###START");
		return ( !(GFileBase.isExistFile2( this, "SMGB_File4.xml") ) );
	}


	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log4z.trace("###START");

		// For request 4, RESULT_OK does nothing. Result 1 shows a dialog if permissions are still
		// missing and relaunches the splash if not. Result 2 relaunches, and any other result
		// finishes. Request 6 reruns checkStart.
		if (requestCode == 4) {
			if (resultCode != RESULT_OK) {
				if (resultCode == 1) {
					String[] requiredPermissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Constants.REQUIRED_PERMISSIONS_33
							: Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? Constants.REQUIRED_PERMISSIONS_31 : Constants.REQUIRED_PERMISSIONS;
					if (RuntimePermissionUtils.isNeedPermissionCheck(this, requiredPermissions)) {
						int messageId = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? R.string.sgm_permission_out_login_33
								: Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? R.string.sgm_permission_out_login_31
								: R.string.sgm_permission_out_login;

						// Offers close, whose cancel path relaunches the splash, or the app
						// settings page for granting the permissions by hand.
						new CommonAlertDialog(this, getString(R.string.permission_required), getString(messageId),
								R.string.sgb_close, R.string.sgm_permission_app_setting,
								new CommonAlertDialog.CallBackForButtons() {
							@Override
							public void onOkClick(Object o) {
								// Open this app's settings page so the user can grant permissions
								Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
										Uri.parse("package:" + getPackageName()));
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								// Set before startActivity so that the onResume after returning
								// from settings relaunches the splash form.
								isRetryPermissionCheck = true;
								startActivity(intent);
							}

							@Override
							public void onCancelClick() {
								gotoLoginSplashAgain();
							}
						}).show();
					} else {
						gotoLoginSplashAgain();
					}
				} else if (resultCode == 2) {
					gotoLoginSplashAgain();
				} else {
					finish();
				}
			}
		} else if (requestCode == 6) {
			checkStart();
		}
	}

	private void gotoLoginSplashAgain() {
		// Reopens the splash form with the overlay flag attached, and true as the third
		// gotoNextForm argument.
		final Bundle bundle = prepareNextFormParams(new FormItem("login-splash"));
		Log4z.trace("overlayPermissionCheckFirstFlag2:" + overlayPermissionCheckFirstFlag);
		bundle.putBoolean(PARAM_OVERLAY_PERMISSION_CHECK_FIRST_FLAG, overlayPermissionCheckFirstFlag);
		ActivityFactory.getInstance().gotoNextForm(this, bundle, true);
	}


}
