/*
 * Decides where the app goes each time this activity resumes, using process-wide flags held in
 * AppMain. If termination was requested, it clears the flags and finishes. If the splash has not
 * started, it opens the first screens after a short delay. Otherwise it either forwards
 * notification-style intent extras to the home or inbox form through ActivityFactory (auto-login
 * case) or stops services and starts UrlIntentActivity and then LoginSplashActivity.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.form.FormItem;
import th.co.fenrano.smartGBOOK.launcher.lib.GbmoInterface;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;

/**
 * Start Activity.
 */
public class StartActivity extends Activity {

    /**
     * Explicit intent for UrlIntentActivity, built once in onCreate and started on every login
     * path just before LoginSplashActivity.
     */
    private Intent mUrlIntent = null; 
    /**
     * on Create
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log4z.trace("");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.form_ops_receives_notice_layout);
        
        mUrlIntent = new Intent(); 
        mUrlIntent.setClass(this, UrlIntentActivity.class);
    }

    /**
     * on Resume
     */
    @Override
    public void onResume() {
        Log4z.trace("");

        super.onResume();

        // The termination request is consumed here: both flags are reset so the next launch starts
        // clean, and the early return also skips setting the start-activity flag at the end.
        if (AppMain.isTerminateEnabled()) {
            Log4z.trace("terminateEnabled");
            AppMain.setTerminateEnabled(false);
            AppMain.setStartSplash(false);
            finish();
            return;
        } else {
            Log4z.trace("not terminateEnabled");
            // When the splash has not started yet, opening is deferred by 100 ms; the
            // start-activity flag below is still set right away.
            if (!AppMain.isStartSplash()) {
                startDelayed(100);
            } else {
                // The shortcut routing applies only when auto-login is on, biometrics are not
                // required and a signature file exists; any other combination goes to the login
                // sequence below.
                if (AppMain.getAutoLoginEnabled()
                        && !AppMain.getAutoLoginUseBiometricsEnabled()
                        && GbmoInterface.isSignatureFile(this)) {

                    // Extras are tested in this fixed order and the first match wins, so an intent
                    // carrying several keys is routed by the earliest one. For example, an intent
                    // with a GDM_DATA bundle reaches the home form with that bundle stored under
                    // "GDM_DATA".
                    if (getIntent().hasExtra("NOTIFICATION_DATA")) {
                        gotoNotificationListScreen();
                    } else if(getIntent().hasExtra("WARNING_DISPLAY")){
                        gotoMainScreen(getIntent().getBundleExtra("WARNING_DISPLAY"), "WARNING_DISPLAY");
                    } else if(getIntent().hasExtra("REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_DOOR")){
                        gotoMainScreen(getIntent().getBundleExtra("REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_DOOR"), "REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_DOOR");
                    } else if(getIntent().hasExtra("REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_WINDOW")){
                        gotoMainScreen(getIntent().getBundleExtra("REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_WINDOW"), "REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_WINDOW");
                    } else if(getIntent().hasExtra("REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_LIGHT")){
                        gotoMainScreen(getIntent().getBundleExtra("REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_LIGHT"), "REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_LIGHT");
                    } else if(getIntent().hasExtra("CAR_FINDER_CONF_HAZARD")){
                        gotoMainScreen(getIntent().getBundleExtra("CAR_FINDER_CONF_HAZARD"), "CAR_FINDER_CONF_HAZARD");
                    } else if(getIntent().hasExtra("CAR_FINDER_CONF_HORN")){
                        gotoMainScreen(getIntent().getBundleExtra("CAR_FINDER_CONF_HORN"), "CAR_FINDER_CONF_HORN");
                    } else if(getIntent().hasExtra("HOME_SET_REMOTE_CONTROL_CONF_AC")){
                        gotoMainScreen(getIntent().getBundleExtra("HOME_SET_REMOTE_CONTROL_CONF_AC"), "HOME_SET_REMOTE_CONTROL_CONF_AC");
                    } else if (getIntent().hasExtra("ACCIDENTALLY_NOTIFICATION_DATA")) {
                        gotoMainScreen(getIntent().getBundleExtra("ACCIDENTALLY_NOTIFICATION_DATA"), "ACCIDENTALLY_NOTIFICATION_DATA");
                    } else if (getIntent().hasExtra("NOTIVICATIONTHEFT_SUCCESS")) {
                        gotoMainScreen(getIntent().getBundleExtra("NOTIVICATIONTHEFT_SUCCESS"), "NOTIVICATIONTHEFT_SUCCESS");
                    } else if (getIntent().hasExtra("GDM_DATA")) {
                        gotoMainScreen(getIntent().getBundleExtra("GDM_DATA"), "GDM_DATA");
                    
                    } else if(getIntent().hasExtra("CONNECTEDSERVICE_SUCCESS")){
                        gotoMainScreen(getIntent().getBundleExtra("CONNECTEDSERVICE_SUCCESS"), "CONNECTEDSERVICE_SUCCESS");
                    } else if(getIntent().hasExtra("SERVICEPERIOD_SUCCESS")){
                        // Like NOTIFICATION_DATA, this key opens the inbox list, and its bundle is
                        // not passed on.
                        gotoNotificationListScreen();
                    } else if(getIntent().hasExtra("AUTHENTICATION_SUCCESS")){
                        gotoMainScreen(getIntent().getBundleExtra("AUTHENTICATION_SUCCESS"), "AUTHENTICATION_SUCCESS");
                    } else if(getIntent().hasExtra("AVAILABLESERVICES_SUCCESS")){
                        gotoMainScreen(getIntent().getBundleExtra("AVAILABLESERVICES_SUCCESS"), "AVAILABLESERVICES_SUCCESS");
                    } else if (getIntent().hasExtra("OTHER_INFO_DATA")) {
                        gotoMainScreen(getIntent().getBundleExtra("OTHER_INFO_DATA"), "OTHER_INFO_DATA");
                    

                    } else {
                        // With no recognised extra, the shared-license case skips login and opens
                        // the vehicle selection form instead.
                        if (!AppMain.isShareLicense()) {
                            AppMain.stopServices(this);
                            
                           
                            startActivity(mUrlIntent);
                            Intent newIntent = new Intent();
                            newIntent.putExtra("th.co.fenrano.smartGBOOK.launcher.activity.wasLaunchedFromUrl", wasLaunchedFromUrl());
                            
                            newIntent.setClass(this, LoginSplashActivity.class);
                            // With FLAG_ACTIVITY_CLEAR_TOP, if LoginSplashActivity is already in
                            // the task, the activities above it are cleared rather than a second
                            // copy being stacked.
                            newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(newIntent);
                        } else {
                            Bundle bundle = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("select_vehicle"));
                            ActivityFactory.getInstance().gotoNextForm(this, bundle);
                        }
                    }
                } else {
                    AppMain.stopServices(this);
                    
                   
                    startActivity(mUrlIntent);
                    Intent newIntent = new Intent();
                    newIntent.putExtra("th.co.fenrano.smartGBOOK.launcher.activity.wasLaunchedFromUrl", wasLaunchedFromUrl());
                    
                    newIntent.setClass(this, LoginSplashActivity.class);
                    newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(newIntent);
                }
                
            }
        }

        // Reached on every path except termination, including the delayed-opening path, before
        // that path's screens have started.
        AppMain.setStartActivityFlag(1);
    }
    
    
    /**
     * gotoMainScreen
     * @param bundle
     * @param bundleKey
     */
    private void gotoMainScreen(Bundle bundle, String bundleKey) {
        
        // The caller's bundle is nested under its own extra key, so the home form can tell which
        // notification caused the launch; a null bundle is stored as null.
        Bundle homebundle = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("home"));
        homebundle.putBundle(bundleKey, bundle);
        ActivityFactory.getInstance().gotoNextForm(StartActivity.this, homebundle);
    }

    private void gotoNotificationListScreen() {
        // Opens the inbox form with only the form parameters, dropping whatever the triggering
        // extra carried.
        Bundle homebundle = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("inbox-list-shortcut"));
        ActivityFactory.getInstance().gotoNextForm(StartActivity.this, homebundle);
        
    }



    /**
     * Starts the opening screens after the given delay.
     * @param msec delay in milliseconds
     */
    private void startDelayed(int msec) {
        Log4z.trace("###START");

        // The Handler binds to the calling thread's looper, which is the main thread when called
        // from onResume, so startOpening runs on the UI thread. Any message triggers it; its
        // contents are ignored.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                startOpening();
            }
        };

        Message msg = Message.obtain();
        handler.sendMessageDelayed(msg, msec);
    }

    /**
     * Same screen order as the login paths in onResume, but it neither stops services nor sets
     * FLAG_ACTIVITY_CLEAR_TOP.
     */
    private void startOpening() {
        startActivity(mUrlIntent);
        Intent newIntent = new Intent();
        newIntent.putExtra("th.co.fenrano.smartGBOOK.launcher.activity.wasLaunchedFromUrl", wasLaunchedFromUrl());
        
        newIntent.setClass(this, LoginSplashActivity.class);
        startActivity(newIntent);
    }

    @Override
    protected void onDestroy() {
        // Nothing is stopped on destroy; the log message notes that BTBackGroundService is left
        // running.
        Log4z.debug("BTBackGroundServiceは残します");
        super.onDestroy();
    }
    
    /**
     * Always returns false, so every launch of LoginSplashActivity from this class carries false
     * for the wasLaunchedFromUrl extra.
     */
    private boolean wasLaunchedFromUrl() {
        return false;
    }
}
