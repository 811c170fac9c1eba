/*
 * Base activity for list-driven form screens. Each screen is started by an Intent whose extras
 * carry a params Bundle (layout id, form id, title id) and a serialized list of FormItem rows.
 * onCreate and launchForm apply the app language, inflate the layout, bind the rows to a
 * FormAdapter, and set up the title and the bottom navigation tabs. Row taps, title buttons and
 * tabs become FormItem actions, which gotoNextForm and backToForm pass to ActivityFactory or turn
 * into dial and browser intents. While the car is driving, broadcasts and onResume lay a
 * touch-blocking regulation view over the screen through setViewGuard, and dispatchKeyEvent
 * swallows most keys; the class also persists user, license and vehicle data in the SMGB_File1 and
 * SMGB_File2 shared preferences.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.BottomNavigationView.OnNavigationItemSelectedListener;

import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.UserControlGuardView;
import th.co.fenrano.smartGBOOK.launcher.UserControlGuardView.GuardViewType;
import th.co.fenrano.smartGBOOK.launcher.da.GDAManagerInterface;
import th.co.fenrano.smartGBOOK.launcher.da.GDAService;
import th.co.fenrano.smartGBOOK.launcher.form.DialogFactory;
import th.co.fenrano.smartGBOOK.launcher.form.DialogFactory.DialogType;
import th.co.fenrano.smartGBOOK.launcher.form.FormAdapter;
import th.co.fenrano.smartGBOOK.launcher.form.FormItem;
import th.co.fenrano.smartGBOOK.launcher.navi.CallNaviInterface;
import th.co.fenrano.smartGBOOK.launcher.net.GAuthenticationService;
import th.co.fenrano.smartGBOOK.launcher.net.GBookUser;
import th.co.fenrano.smartGBOOK.launcher.net.GLogService;
import th.co.fenrano.smartGBOOK.launcher.net.LicenseInfo;
import th.co.fenrano.smartGBOOK.launcher.net.ServiceKey;
import th.co.fenrano.smartGBOOK.launcher.net.VehicleInfo;
import th.co.fenrano.smartGBOOK.launcher.sensor.GSensorService;
import th.co.fenrano.smartGBOOK.launcher.util.BundleSerializer;
import th.co.fenrano.smartGBOOK.launcher.util.Constants;
import th.co.fenrano.smartGBOOK.launcher.util.GFileBase;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;
import th.co.fenrano.smartGBOOK.launcher.util.PowerManagerUtil;
import th.co.fenrano.smartGBOOK.launcher.util.Utility;

/**
 * Activities extend this class to get form launching, navigation and driving-guard handling. It is
 * also the click listener for the title-bar buttons, the menu and setting buttons, and the
 * regulation view's button, so all of those clicks arrive in onClick.
 */
@Deprecated
public class BaseFormActivity extends FragmentActivity implements
        OnClickListener, CallNaviInterface {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mAction is worked out here, ahead of launchForm, because the orientation chosen just
        // below depends on it. Without a params bundle it falls back to the class name.
        Bundle startParams = (getIntent().getExtras() != null) ? getIntent().getExtras().getBundle(FORM_PARAMS) : null;
        mAction = (startParams != null) ? startParams.getString(PARAM_FORMID) : getClass().getName();
        // Landscape when connected, portrait for actions that ActivityFactory lists as portrait,
        // sensor otherwise. The overridden setRequestedOrientation drops all of these requests
        // unless a subclass makes isEnableOrientationControl return true.
        if (AppMain.isMlConnected()) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (ActivityFactory.getInstance().isPortraitAction(mAction)) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
        Log4z.trace("##### onCreate: " + this);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // With extras present but no animation key, the pattern defaults to 1. With no extras
            // at all it keeps the field's initial 0, which selects animation 4 in backToForm.
            animationPattern = extras.getInt(FORM_TRANSITION_ANIMATION, 1);
        }
        // super.onCreate runs only after the orientation request and the animation pattern have
        // been set.
        super.onCreate(savedInstanceState);

        this.myActivity = this;
        AppMain.setActivity(this);
        // Without a completed splash start, the splash is restarted and closeActivities marks the
        // app for termination and finishes this activity. finish only schedules the close, so the
        // setup below still runs.
        if (!AppMain.isStartSplash()) {
            String msg = "error  not execute openning ";
            Log4z.fatal(msg + this);
            AppMain.restartSplash();
            closeActivities();
        }
        // A window feature has to be requested before setContentView, which launchForm calls, so
        // this must come first. A failure is ignored and leaves the standard title in place.
        if (!isSupportToolBarExist()) {
            try {
                requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
            } catch (Exception e) {
            }
        }

        // The content view must be in place before the custom title layout is applied and before
        // the tab bar is looked up in the layout.
        launchForm(intent);

        textTitle = customizeTitleBar();
        updateFormTitle();
        // The tab bar is set up only when the layout contains bottom_navigation and the login type
        // is not 130.
        if (inflateTabMenuBar()) {
            Log4z.debug("タブ（ナビゲーション）バーを設ける");
            settingTabButton();
        }

        if (!hasAuthorizedInfo()) {
            Log4z.trace("### No authorization information was found. " + this);
            closeActivities();
        }
        // The DA manager is kept for enableDA, refreshDA, sendImageDA and clearRegulation. onPause
        // drops it once system exit is enabled.
        mDAManager = AppMain.getDAManager();

        // setViewGuard posts its view work to this handler, so it has to exist before onResume
        // first calls setViewGuard.
        this.mHandler = new Handler();
    }

    /**
     * Puts form_title_layout into the custom title slot and wires the left title button to
     * onClick. Any exception is swallowed. If the title text view is not found, the result is null
     * and updateFormTitle falls back to setTitle.
     */
    protected TextView customizeTitleBar() {
        Log4z.trace("###START");
        TextView txtView = null;
        try {
            getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                    R.layout.form_title_layout);
            txtView = (TextView) getWindow().findViewById(R.id.TextViewTitle);
            buttonTitleLeft = (Button) getWindow().findViewById(
                    R.id.ButtonWindowTitleLeft);
            if (buttonTitleLeft != null) {
                buttonTitleLeft.setOnClickListener(this);
            }
        } catch (Exception e) {
        }
        return txtView;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Both receivers are local-broadcast only. The second is registered only for ML function
        // type 2, and onStop unregisters with the same check.
        LocalBroadcastManager.getInstance(this).registerReceiver(mDrivingStateReceiver,
                new IntentFilter("org.mls.contentrulesml"));
        if (AppMain.getFunctionMLType() == 2) {
            LocalBroadcastManager.getInstance(this).registerReceiver(mConnectedReciver, new
                    IntentFilter("org.mls.dispStatusml"));
        }
    }

    /**
     * Runs on every return to the foreground. It re-registers this activity with AppMain, may
     * finish the activity, reapplies the driving guard and asks the background service to connect.
     */
    public void onResume() {
        Log4z.trace("##### onResume: " + this);
        mDaLinking = false;
        super.onResume();
        Log4z.trace(LOG_TAG);
        AppMain.setActivity(this);
        // A subclass that reports no authorization enables termination here, and the check below
        // then finishes this activity.
        if (!hasAuthorizedInfo()) {
            AppMain.setTerminateEnabled(true);
        }
        if (AppMain.isTerminateEnabled()) {
            Log4z.trace("##### onResume: 終了許可あり");
        } else {
            Log4z.trace("##### onResume: 終了許可なし");
        }
        // The terminate flag set by closeActivities makes each activity in the back stack finish
        // as it comes to the front, so the whole stack unwinds.
        if (AppMain.isTerminateEnabled()) {
            finish();
        }
        // Type 1 guards every screen except LoginSplashActivity through
        // isShowRegulationViewActivity; type 2 makes the same exclusion directly. The guard shows
        // or hides with animation to match the current driving state.
        if (AppMain.getFunctionMLType() == 1) {
            if (isShowRegulationViewActivity(BaseFormActivity.this)) {
                setViewGuard(AppMain.isCarDriveing(), true);
            }
        } else if (AppMain.getFunctionMLType() == 2) {
            if (!(BaseFormActivity.this instanceof LoginSplashActivity)) {
                setViewGuard(AppMain.isCarDriveing(), true);
            }
        }
        Log4z.warn(LOG_TAG + "表示中画面：" + getLocalClassName());
        Log4z.debug("#### 車両情報アップロードサービスに対して接続を要求する ####");
        // This is a global broadcast, not a local one, and it is sent on every resume, whatever
        // the state.
        Intent i = new Intent("REQUEST_CONNECT_BTBGSERVICE_ACTION");
        i.putExtra("msg", "Request connect");
        sendBroadcast(i);
    }

    @Override
    protected void onPostResume() {
        Log4z.trace("##### onPostResume: " + this);
        super.onPostResume();
        // Throttles auto-login by the SEC interval of service key 01-001, taken as seconds. For
        // example, SEC "300" gives 300000 ms. A last login 120000 ms ago gives a delay of 180000
        // ms; a last login 400000 ms ago gives a delay of 0. A non-numeric SEC makes parseLong
        // throw.
        if (isNeedAutoLogin()) {
            long serviceStartDelay = 0;
            String sec = ServiceKey.getInstance().getServiceKeyAttr("01-001", "SEC");
            if ((sec != null) && (sec.length() > 0)) {
                long checkInterval = Long.parseLong(sec) * 1000;
                SharedPreferences pref = getSharedPreferences("SMGB_File1",
                        Activity.MODE_PRIVATE);
                long lastLogin = pref.getLong("lastLogin", 0);
                long diffTime = System.currentTimeMillis() - lastLogin;
                if (diffTime < checkInterval) {
                    serviceStartDelay = (checkInterval - diffTime);
                }
                Log4z.trace("##### Lifecycle.Event.serviceStart started_delay:" + serviceStartDelay);
                ActivityFactory.getInstance().startAuthentication(this, Long.valueOf(serviceStartDelay));
                // lastLogin is stamped with the current time after authentication is scheduled, so
                // the next resume measures its interval from this moment.
                Editor editor = pref.edit();
                editor.putLong("lastLogin", System.currentTimeMillis());
                editor.apply();
            }
        }
    }

    public void onPause() {
        // The wake lock is released on every pause, whatever the state.
        PowerManagerUtil.wakeLockRelease();
        Log4z.trace("##### onPause: " + this);
        super.onPause();
        // Once system exit is enabled, the form data, list and DA references are dropped so that
        // nothing further is processed on the way out.
        if (AppMain.isSystemExitEnabled() == true) {
            formParams = null;
            if (formData != null) {
                formData.clear();
                formData = null;
            }
            mListView = null;
            mDAManager = null;
            mDAHandler = null;
        }
        // Removes the overlay without animation and resets mIsDriving to false. This lets the next
        // onResume pass the equality check in setViewGuard and re-add the overlay if the car is
        // still driving.
        setViewGuard(false, false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mDrivingStateReceiver);
        if (AppMain.getFunctionMLType() == 2) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mConnectedReciver);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Menu key-up goes to home only while the bottom navigation is visible. Either way it
        // returns false without passing the event to super.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (mNavigationView != null && mNavigationView.getVisibility() == View.VISIBLE) {
            	FormItem formItem = new FormItem("home");
                gotoNextForm(formItem);
            }
            return false;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log4z.trace("##### onConfigurationChanged: " + this);
        // Reapplies the app language before super handles the change, so a configuration change
        // such as a rotation keeps the chosen locale.
        String alc = AppMain.getAppLanguageCode();
        setLocale(alc);
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Reads formTitleId from the form params. A positive id is shown; a missing id or 0 clears the
     * title. The custom title TextView is preferred and the activity title is the fallback.
     */
    protected void updateFormTitle() {
        int formTitleId = 0;
        if (formParams != null) {
            formTitleId = formParams.getInt("formTitleId", 0);
        }
        if (formTitleId > 0) {
            if (textTitle != null) {
                textTitle.setText(formTitleId);
            } else {
                setTitle(formTitleId);
            }
        } else {
            if (textTitle != null) {
                textTitle.setText("");
            } else {
                setTitle("");
            }
        }

    }

    /**
     * Requires both the intent extras and the params bundle: both are dereferenced without checks.
     * The layout id comes from PARAM_RESID, and the rows come from the FORM_DATA list serialized
     * in the extras.
     */
    private void launchForm(Intent intent) {
        Bundle bundle = intent.getExtras();
        formParams = bundle.getBundle(FORM_PARAMS);
        formData = BundleSerializer
                .getSerializableArrayListFormItemFromBundle(bundle, FORM_DATA);
        if (formParams != null) {
            mAction = formParams.getString(PARAM_FORMID);
        } else {
            mAction = getClass().getName();
        }
        String alc = AppMain.getAppLanguageCode();
        // Without a cached language, the stored preference or the device language decides. A value
        // starting with AR in any case gives "AR"; anything else gives "EN" (e.g. "ar_SA" gives AR
        // and "fr" gives EN). The result is cached in AppMain, so later launches skip the
        // preference lookup.
        if (alc == null || alc.length() == 0) {
            SharedPreferences sp = getSharedPreferences(
                    "SMGB_File2", Context.MODE_PRIVATE);
            String language = sp.getString("language", AppMain.getLanguageCode());
            Log4z.trace("langage:" + language);
            if (language.toUpperCase(Locale.ENGLISH).startsWith("AR")) {
                alc = "AR";
            } else {
                alc = "EN";
            }
            AppMain.setAppLanguageCode(alc);
        }
        setLocale(alc);

        // PARAM_RESID holds the layout resource to inflate for this form.
        int resId = formParams.getInt(PARAM_RESID);
        setContentView(resId);

        Window wnd = getWindow();
        // Without toolbar support, the window is forced out of fullscreen. onWindowFocusChanged
        // reapplies these flags or their reverse depending on the connection.
        if (!isSupportToolBarExist()) {
            wnd.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            wnd.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // resetControls has to run first: it creates the adapter that updateData fills.
        resetControls();
        updateData();
    }

    /**
     * Subclass hook for the tab bar. Returning true consumes the tab selection before the default
     * home, inbox and links routing in settingTabButton.
     */
    protected boolean onNavigationTabSelected(int menuItemId) {
    	return false;
    }

    /**
     * Routes by action, which must be non-null. "dial" places a call through call with the item's
     * value. "action-external-browser" opens the value as a URI. "password-reminder" uses the
     * four-argument factory transition without the FormItem extra. Every other action carries the
     * FormItem under "formItem".
     */
    protected void gotoNextForm(FormItem formItem) {
        if (formItem.getAction().equals("dial")) {
            call(formItem.getValue());
        } else if (formItem.getAction().equals("action-external-browser")) {
            browse(formItem.getValue());
        } else if (formItem.getAction().equals("password-reminder")) {
            Bundle bundle = prepareNextFormParams(formItem);
            ActivityFactory.getInstance().gotoNextForm(this, bundle, false, true);
        } else {
            Bundle bundle = prepareNextFormParams(formItem);
            bundle.putSerializable("formItem", formItem);
            ActivityFactory.getInstance().gotoNextForm(this, bundle);
        }
    }

    /**
     * Variant with an explicit animation flag. Only "dial" is special-cased here, and the FormItem
     * is not added to the bundle.
     */
    protected void gotoNextForm(FormItem formItem, boolean isAnimation) {
        if (formItem.getAction().equals("dial")) {
            call(formItem.getValue());
        } else {
            Bundle bundle = prepareNextFormParams(formItem);
            ActivityFactory.getInstance().gotoNextForm(this, bundle, isAnimation);
        }
    }

    protected void backToForm(FormItem formItem) {
        // A pattern of 1 or 3 maps to back-animation 3; anything else, such as 0 or 2, maps to 4.
        final int animation = (animationPattern == 1 || animationPattern == 3) ? 3 : 4;
        backToForm(formItem, animation, false);
    }

    protected void backToForm(FormItem formItem, boolean isAnimation) {
        final int animation = (animationPattern == 1 || animationPattern == 3) ? 3 : 4;
        backToForm(formItem, animation, isAnimation);
    }

    /**
     * All backToForm overloads build the same bundle as gotoNextForm, including the FormItem, and
     * leave the transition to ActivityFactory.
     */
    protected void backToForm(FormItem formItem, int animation, boolean isAnimation) {
        Bundle bundle = prepareNextFormParams(formItem);
        bundle.putSerializable("formItem", formItem);
        ActivityFactory.getInstance().backToForm(this, bundle, animation, isAnimation);
    }

    /**
     * Same as the other overloads, with the keep flag passed through to ActivityFactory.
     */
    protected void backToForm(FormItem formItem, boolean isAnimation, boolean keep) {
        final int animation = (animationPattern == 1 || animationPattern == 3) ? 3 : 4;
        Bundle bundle = prepareNextFormParams(formItem);
        bundle.putSerializable("formItem", formItem);
        ActivityFactory.getInstance().backToForm(this, bundle, animation, isAnimation, keep);
    }

    protected Bundle prepareNextFormParams(FormItem formItem) {
        return ActivityFactory.getInstance().prepareNextFormParams(formItem);
    }

    /**
     * Binds the formBody ListView to an empty FormAdapter and stores that adapter for enableDA. If
     * the layout has no formBody, mListView becomes null and updateData and the row clicks in
     * onClick do nothing.
     */
    protected void resetControls() {
        mListView = (ListView) findViewById(R.id.formBody);
        if (mListView != null) {
            mListView.setOnItemClickListener(itemClickListener);
            mListView.setOnTouchListener(touchListener);
            ArrayList<FormItem> listItems = new ArrayList<>();
            FormAdapter listViewAdapter = new FormAdapter(this, listItems);
            mListView.setAdapter(listViewAdapter);
            mListViewAdapter = listViewAdapter;
        }
    }

    /**
     * Pushes formData into the list's adapter, read from the list rather than from
     * mListViewAdapter. It needs both the list and the data; otherwise the list stays empty.
     */
    protected void updateData() {
    	Log4z.trace("START " + this);
        if (mListView != null && formData != null) {
            int count = formData.size();
            for (int i = 0; i < count; i++) {
            }
            ((FormAdapter) mListView.getAdapter()).updateItems(formData);
        }
    }

    /**
     * Row taps are ignored while loading is true. Rows whose action is null or empty are inert;
     * every other row is routed through gotoNextForm.
     */
    private OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view,
                                int position, long id) {
        	Log4z.trace("START " + this);
            if (loading) {
                return;
            }
            FormAdapter adap = (FormAdapter) adapterView.getAdapter();
            FormItem formItem = adap.getItem(position);

            if ((formItem != null) && (formItem.getAction() != null) && (!formItem.getAction().equals(""))) {
                gotoNextForm(formItem);
            }

        }

    };

    /**
     * Only logs. Returning false lets the list carry on with normal scrolling and item clicks.
     */
    public View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
        	Log4z.trace("START " + this);
            return false;
        }
    };

    /**
     * Ignored while loading. Title-left finishes the screen, and for one app type it then opens
     * mReturnAction. Menu goes home and Setting opens settings-menu. Any other view, including the
     * regulation view's button, is treated as a list row: its tag must hold the Integer position,
     * and a missing or wrong tag throws and is ignored.
     */
    @Override
    public void onClick(View v) {
        if (loading) {
            return;
        }
        FormItem formItem = null;
        int viewId = v.getId();
        if (viewId == R.id.ButtonWindowTitleLeft) {
            finish();
            if (AppMain.isAppType("ZEED_TConnect")) {
                if (mReturnAction != null && mReturnAction.length() != 0) {
                    gotoNextForm(new FormItem(mReturnAction));
                }
            }
        } else if (viewId == R.id.ButtonMenu) {
            formItem = new FormItem("home");
        } else if (viewId == R.id.ButtonSetting) {
            formItem = new FormItem("settings-menu");
        }
        if (formItem != null) {
            gotoNextForm(formItem);
        } else if (mListView != null) {
            try {
                Integer index = (Integer) v.getTag();
                mListView.performItemClick(v, index, v.getId());
            } catch (Exception e) {
            }
        }
    }

    /**
     * May be called from any thread. It rebuilds the list, reloads the data and re-wires the tabs
     * on the UI thread.
     */
    public void refreshControls() {
        runOnUiThread(new Runnable() {
            public void run() {
                resetControls();
                updateData();
                settingTabButton();
            }
        });
    }

    /**
     * Enables termination, stops whichever of the four app services are running, then enables
     * system exit and finishes. An error while stopping one service is logged and the loop goes on
     * to the next. The terminate flag makes other activities finish in onResume.
     */
    protected void closeActivities() {
        Log4z.trace("##### closeActivities: " + this);
        AppMain.setTerminateEnabled(true);
        Log4z.trace("##### onDestroy: Service Stopt - Start");
        String gAuthenticationServiceClassName = GAuthenticationService.class.getName();
        String gSensorServiceClassName = GSensorService.class.getName();
        String gLogServiceClassName = GLogService.class.getName();
        String gdaServiceClassName = GDAService.class.getName();
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceInfos = activityManager
                .getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo serviceInfo : serviceInfos) {
            try {
                if (gAuthenticationServiceClassName.equals(serviceInfo.service
                        .getClassName())) {
                    Log4z.trace("##### closeActivities: mGAuthenticationService Stoped");
                    stopService(new Intent(this, GAuthenticationService.class));
                }
                if (gSensorServiceClassName.equals(serviceInfo.service
                        .getClassName())) {
                    Log4z.trace("##### closeActivities: mGSensorService Stoped");
                    stopService(new Intent(this, GSensorService.class));

                }
                if (gLogServiceClassName.equals(serviceInfo.service.getClassName())) {
                    Log4z.trace("##### closeActivities: mGLogService Stoped");
                    stopService(new Intent(this, GLogService.class));

                }
                if (gdaServiceClassName.equals(serviceInfo.service.getClassName())) {
                    Log4z.trace("##### closeActivities: mGDAService Stoped");
                    stopService(new Intent(this, GDAService.class));

                }
            } catch (Exception e) {
                Log4z.fatal(e, "##### closeActivities Stop - Error");
            }
        }
        Log4z.trace("##### closeActivities: Service Stopt - End");
        AppMain.setSystemExitEnabled(true);
        finish();
    }

    /**
     * Returns true on every path shown. When not under auto-login, it first calls
     * AppMain.getGBookUser. A subclass returning false makes onCreate close activities and
     * onResume enable termination.
     */
    protected boolean hasAuthorizedInfo() {
        if (!AppMain.isNowUnderAutoLogin()) {
            AppMain.getGBookUser();
        }
        return true;
    }

    /**
     * Opens the dialer prefilled with the number, without placing the call.
     */
    protected boolean dial(String phoneNo) {
        return dial(phoneNo, false);
    }

    /**
     * A missing "tel:" scheme is added, so "0123" becomes "tel:0123". An empty number or a missing
     * dialer shows the system-error dialog and returns false. Result mode uses request code 3.
     */
    protected boolean dial(String phoneNo, boolean forResult) {
        if ((phoneNo == null) || (phoneNo.equals(""))) {
            DialogFactory
                    .show(this, DialogType.ERROR, DialogFactory.MSG_SYSTEM_ERROR);
            Log4z.fatal("BaseFormActivity.dial");
            return false;
        }
        String telNo = phoneNo;
        if (!telNo.startsWith("tel:")) {
            telNo = "tel:" + telNo;
        }
        Uri telUri = Uri.parse(telNo);
        Intent intent = new Intent(Intent.ACTION_DIAL, telUri);
        try {
            if (forResult) {
                startActivityForResult(intent, 3);
            } else {
                startActivity(intent);
            }
            return true;
        } catch (ActivityNotFoundException e) {
            DialogFactory.show(this, DialogType.ERROR,
                    DialogFactory.MSG_SYSTEM_ERROR);
            Log4z.fatal("BaseFormActivity.dial");
        }
        return false;
    }

    /**
     * Public entry point used by gotoNextForm for "dial" actions.
     */
    public boolean call(String phoneNo) {
        return call(phoneNo, false);
    }

    /**
     * ACTION_CALL places the call directly and needs the call permission, so a SecurityException
     * is handled like a missing activity: error dialog and false. Result mode uses request code 2.
     * The number gets the same "tel:" prefix as in dial.
     */
    protected boolean call(String phoneNo, boolean forResult) {
        if ((phoneNo == null) || (phoneNo.equals(""))) {
            DialogFactory
                    .show(this, DialogType.ERROR, DialogFactory.MSG_SYSTEM_ERROR);
            Log4z.fatal("BaseFormActivity.call");
            return false;
        }
        String telNo = phoneNo;
        if (!telNo.startsWith("tel:")) {
            telNo = "tel:" + telNo;
        }
        Uri telUri = Uri.parse(telNo);
        Intent intent = new Intent(Intent.ACTION_CALL, telUri);
        try {
            if (forResult) {
                startActivityForResult(intent, 2);
            } else {
                startActivity(intent);
            }
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            DialogFactory
                    .show(this, DialogType.ERROR, DialogFactory.MSG_SYSTEM_ERROR);
            Log4z.fatal(e, "BaseFormActivity.call");
        }
        return false;
    }

    /**
     * Opens a mail composer through ACTION_SENDTO with a mailto: URI built from the address. An
     * empty address or no mail app shows the system-error dialog.
     */
    protected void sendMail(String mailTo, boolean forResult) {
        if ((mailTo == null) || (mailTo.equals(""))) {
            DialogFactory
                    .show(this, DialogType.ERROR, DialogFactory.MSG_SYSTEM_ERROR);
            Log4z.fatal("BaseFormActivity.sendMail");
            return;
        }
        String mailUriStr = "mailto:" + mailTo;
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse(mailUriStr));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            DialogFactory
                    .show(this, DialogType.ERROR, DialogFactory.MSG_SYSTEM_ERROR);
            Log4z.fatal("BaseFormActivity.sendMail");
        }
    }

    protected void sendMail(String mailTo) {
        sendMail(mailTo, false);
    }

    /**
     * Views any URI with ACTION_VIEW; it is not limited to web links. An empty value or no
     * handling app shows the system-error dialog.
     */
    protected void browse(String uri, boolean forResult) {
        if ((uri == null) || (uri.equals(""))) {
            DialogFactory
                    .show(this, DialogType.ERROR, DialogFactory.MSG_SYSTEM_ERROR);
            Log4z.fatal("BaseFormActivity.browse");
            return;
        }
        Uri extUri = Uri.parse(uri);
        Intent intent = new Intent(Intent.ACTION_VIEW, extUri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            DialogFactory
                    .show(this, DialogType.ERROR, DialogFactory.MSG_SYSTEM_ERROR);
            Log4z.fatal("BaseFormActivity.browse");
        }
    }

    protected void browse(String mailUriStr) {
        browse(mailUriStr, false);
    }

    /**
     * Null or empty counts as valid; otherwise the length must not exceed maxLength. With
     * maxLength 5: "" gives true, "abc" gives true and "abcdef" gives false.
     */
    private boolean checkParam(String param, int maxLength) {
        if (param == null || param.equals(""))
            return true;
        if (param.length() > maxLength) {
            return false;
        }
        return true;
    }

    /**
     * Fills an on-screen dialog layout with the "not available" message and a single OK button
     * that finishes the activity. Every referenced view must exist in the current layout.
     * refreshDA then pushes the updated screen.
     */
    public void showFreeNotUseDialog() {
        ((TextView) findViewById(R.id.TextViewTitle)).setText(this
                .getString(R.string.sgt_confirmation));
        ((ImageView) findViewById(R.id.ImageViewTitleIcon))
                .setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.TextViewMessage))
                .setText(R.string.sgb_ops_not_available_da);
        ((ProgressBar) findViewById(R.id.ProgressBar4DA))
                .setVisibility(View.GONE);
        Button ok = (Button) findViewById(R.id.ButtonL);
        ok.setText(this.getString(R.string.sgb_ok));
        ok.setVisibility(View.VISIBLE);
        ok.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Log4z.info("> >onnkurikku：");
                finish();
            }
        });
        ((Button) findViewById(R.id.ButtonR)).setVisibility(View.GONE);

        refreshDA();
    }

    /**
     * Shows an error dialog whose callback handler does nothing with the result.
     */
    private void handleError(int msg) {
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
            }
        };

        DialogFactory.show(this, DialogType.ERROR, msg, handler);
    }

    private boolean mDaInteractiveFlag = true;
    /**
     * Last driving state applied by setViewGuard. Repeated calls with the same state are skipped.
     */
    private boolean mIsDriving = false;

    protected void onUserLeaveHint() {
        Log4z.trace("###");
    }

    /**
     * Runs enableDA after delay_time milliseconds on the looper of the calling thread.
     */
    private void handleEnableDA(int delay_time) {
        Log4z.trace("###START");
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                enableDA();
            }
        };
        handler.sendMessageDelayed(Message.obtain(), delay_time);
    }

    private Handler mHandler;
    private static final int DA_DELAY_TIME = 100;

    /**
     * Creates the handler for remote display commands. what=1 clicks the view whose id is in arg1,
     * checking it first if it is a RadioButton. what=2 clicks a row of the list whose id is in
     * arg1, using arg2 both as the visible child index and as the adapter position. what=10
     * re-sends the screen image. The result is false on every path.
     */
    protected boolean enableDA() {
        Log4z.trace("###START");
        mDAHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Log4z.trace("###START");
                View vItem;
                switch (msg.what) {
                    // button operation by id
                    case 1:
                        Log4z.trace("touch ButtonView");
                        vItem = findViewById(msg.arg1);
                        if (vItem != null) {
                            if (vItem.getClass().getName()
                                    .equals("android.widget.RadioButton")) {
                                ((RadioButton) vItem).setChecked(true);
                            }
                            vItem.performClick();
                        } else {
                            Log4z.error("error id=", String.valueOf(msg.arg1));
                        }
                        break;
                    // listItem operation by id, pos
                    case 2:
                        Log4z.trace("touch ListView");
                        ViewGroup VGroup = (ViewGroup) findViewById(msg.arg1);
                        int po = msg.arg2;
                        if (VGroup != null) {
                            View rowItem = VGroup.getChildAt(po);
                            ((ListView) VGroup).performItemClick(rowItem, po,
                                    0);
                        } else {
                            Log4z.error("error id=", String.valueOf(msg.arg1));
                        }
                        break;
                    case 10:
                        Log4z.trace("update view");
                        refreshDA();
                        break;
                }
            }
        };

        // The adapter signals through this handler when it finishes, so screen updates get
        // re-sent.
        if (mListViewAdapter != null) {
            mListViewAdapter.setCompleteHandler(mDAHandler);
        }
        if (mDAManager != null) {
            sendImageDA();
        }
        return false;
    }

    /**
     * Sends only after enableDA has created the handler, while a manager exists, and when no send
     * is in progress. This keeps sends from overlapping.
     */
    protected void refreshDA() {
        Log4z.trace("START " + this);
        if ((mDAHandler != null) && (mDAManager != null) && (mSendDA == false)) {
            sendImageDA();
        }
    }

    /**
     * mSendDA is set before the worker thread starts, so refreshDA skips while this send runs. The
     * thread waits 2000 ms, sends the image, and clears the flag whether the send succeeds, fails
     * or throws; exceptions are swallowed.
     */
    protected void sendImageDA() {
        Log4z.trace("START " + this);
        if (mDAManager != null) {
            mSendDA = true;
            final Activity activity = this;
            Runnable runnable = new Runnable() {

                public void run() {
                    try {
                        Thread.sleep(2000);
                        if (!mDAManager.sendImage(activity, mDAHandler)) {
                            Log4z.error("error refresh DA");
                        } else {
                            Log4z.trace("refresh DA");
                        }

                    } catch (Exception e) {
                    }
                    mSendDA = false;

                }

            };

            new Thread(runnable).start();
        }
    }

    /**
     * Does nothing when there is no DA manager, for example after onPause has dropped it.
     */
    protected void clearRegulation() {
        Log4z.trace("" + this);
        if (mDAManager != null) {
            mDAManager.clearRegulation();
            Log4z.trace("clear regulation");
        }
    }

    /**
     * Logs the base activity, running count and top activity of the most recent task, and returns
     * that top activity as a string, or "" when there is no task list. Only the first entry is
     * examined.
     */
    private String getTask() {
    	Log4z.trace("" + this);

        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> lst = am.getRunningTasks(1);
        String nowAct = "";
        if (lst != null) {
            for (ActivityManager.RunningTaskInfo ac : lst) {
            	String[] s = new String[3];
            	s[0] = " " + ac.baseActivity;
            	s[1] = " Run=" + String.valueOf(ac.numRunning);
            	s[2] = " Top=" + ac.topActivity;
            	Log4z.trace(s);
                nowAct = ac.topActivity.toString();
                break;
            }
        }
        return nowAct;
    }

    /**
     * Shifts the view's screen origin up and left by hSize and vSize, then tests the point against
     * the view's width and height with inclusive edges. Example: origin (100,200), size 50×40,
     * hSize 10, vSize 20 gives the box (90,180) to (140,220). The point (130,210) is inside;
     * (145,210) is outside.
     */
    protected boolean isInsideView(float x, float y, View vw, int hSize, int vSize) {
        Log4z.trace("START");
        int id = vw.getId();

        int[] location = new int[2];
        String[] s2 = new String[2];
        String[] s6 = new String[6];
        vw.getLocationOnScreen(location);
        int xs = location[0];
        int ys = location[1];
        xs = location[0];
        ys = location[1];
        int wv = vw.getWidth();
        int hv = vw.getHeight();
        s6[0] = "x=" + String.valueOf(x);
        s6[1] = " y=" + String.valueOf(y);
        s6[2] = "xs=" + String.valueOf(xs);
        s6[3] = " ys=" + String.valueOf(ys);
        s6[4] = " wv=" + String.valueOf(wv);
        s6[5] = " hv=" + String.valueOf(hv);
        Log4z.trace(s6);
        xs = xs - hSize;
        ys = ys - vSize;
        s2[0] = "xs=" + String.valueOf(xs);
        s2[1] = " ys=" + String.valueOf(ys);
        Log4z.trace(s2);
        if (x < xs) {
            return false;
        }
        if (x > (xs + wv)) {
            return false;
        }
        if (y < ys) {
            return false;
        }
        if (y > (ys + hv)) {
            return false;
        }

        return true;
    }

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Reapplies orientation and fullscreen on every focus change. Connected means fullscreen
		// landscape; otherwise non-fullscreen, portrait or sensor as in onCreate. The content is
		// relaid out afterwards so it picks up the window change.
		if (AppMain.isMlConnected()) {
	    	this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	    	getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    	getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		} else {
			if (ActivityFactory.getInstance().isPortraitAction(mAction)) {
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else {
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			}
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		findViewById(android.R.id.content).requestLayout();
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * get back to the home screen
	 */
	public void returnHome() {
		// NEW_TASK is needed to start the launcher's home screen, which moves this app to the
		// background without finishing it.
		Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(homeIntent);
	}

	/**
	 * 処理の内容　：
	 *  backToForm メソッドを用いて戻る
	 */
	public void handleInterruptProcessing() {
		// On confirmation (what 1), previous action 4 goes back to customer_information_latest.
		// Otherwise it goes back to home if HomeActivity is running, or to login if not. The
		// shared license code is then cleared. The handler runs on the main looper.
		final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case 1:
                	FormItem formItem = null;
                	Intent intent = getIntent();
                	Bundle bundles = intent.getExtras();
                	if(bundles != null){
                		Bundle bundle = bundles.getBundle(BaseFormActivity.FORM_PARAMS);
                		int value = bundle.getInt(PARAM_PREV_ACTION,0);
                    	if(value == 4) {
                    		formItem = new FormItem("customer_information_latest");
                    		backToForm(formItem, true);
                    	} else {
                    		formItem = new FormItem(!HomeActivity.isRunning() ? "login" : "home");
                    		backToForm(formItem, true);
                    	}
                	} else {
                		formItem = new FormItem(!HomeActivity.isRunning() ? "login" : "home");
                		backToForm(formItem, true);
                	}
                	AppMain.setShareLicenseCode(null);
                    break;
                }
            }
        };

        // Needs the extras and the params bundle, as in launchForm. Previous action 3 goes back to
        // login at once without asking; any other value shows the yes/no confirmation.
        Intent intent = getIntent();
    	Bundle bundles = intent.getExtras();
    	Bundle bundle = bundles.getBundle(FORM_PARAMS);
    	int value = bundle.getInt(PARAM_PREV_ACTION,0);
    	if(value == 3) {
    		backToForm(new FormItem("login"), true);
    		AppMain.setShareLicenseCode(null);
    	} else {
    		DialogFactory.show(this, DialogType.CONFIRMATION_YN,
    				R.string.sgm_register_interrupt_processing, handler);
    	}
	}

	/**
	 * Back with a visible left title button behaves exactly like tapping that button, including
	 * the return-action jump in onClick. Menu key-down is dropped, and onKeyUp handles the menu
	 * key.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			if (buttonTitleLeft != null && buttonTitleLeft.getVisibility() == View.VISIBLE) {
				buttonTitleLeft.performClick();
	            return false;
	        }
			return super.onKeyDown(keyCode, event);
		} else if(keyCode == KeyEvent.KEYCODE_MENU) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The exit transition is chosen from animationPattern and applied right after super.finish, so
	 * every finish path, including onResume and onClick, gets the same animation.
	 */
	@Override
	public void finish() {
		super.finish();
		ActivityFactory.getInstance().transitionAnimation(animationPattern, this, false);
	}

	/**
	 * Requests pass through only when the subclass enables orientation control, which the base
	 * class does not.
	 */
	@Override
	public void setRequestedOrientation(int requestedOrientation) {
		if (isEnableOrientationControl()) {
			super.setRequestedOrientation(requestedOrientation);
		}
	}

	/**
	 * Keys shared with ActivityFactory for the intent extras and form bundles. FORM_PARAMS holds
	 * the params Bundle and FORM_DATA the serialized FormItem list.
	 */
	protected static final String FORM_DATA = "formData";
	protected static final String FORM_PARAMS = "formParams";
	protected static final String FORM_TRANSITION_ANIMATION = "formTransitionAnimation";
	protected static final String KEY_RECEIVES = "receives";
	protected static final String KEY_SPOT_NAME = "spotName";
	protected static final String KEY_TELNO = "tel";
	protected static final String PARAM_FORMID = "formId";
	protected static final String PARAM_FORMITEM = "formItem";
	protected static final String PARAM_FORMITEM_LIST = "formItemList";
	public static final String PARAM_FORMTITLE = "formTitle";
	protected static final String PARAM_FROM_SPLASH = "fromSplash";
	protected static final String PARAM_GAZOO_USER = "gazooUser";
	protected static final String PARAM_G_BOOK_USER = "gBookUser";
	protected static final String PARAM_HIDE_TAB_MENU = "hideTabMenu";
	protected static final String PARAM_LAST_ACTION = "lastAction";
	protected static final String PARAM_NEED_AGREEMENT = "needAgreement";
	protected static final String PARAM_RAWHTML = "rawHtml";
	protected static final String PARAM_RESID = "resId";
	protected static final String PARAM_URL = "url";
	protected static final int RESULT_ID_PW_OK = 12345;
	private static final String PARAM_PREV_ACTION = "PARAM_PREV_ACTION";

	 /**
     * create toolbar at top section
    */
    public void createTitleBar(int i) {
    	// Looks for LinearLayoutTitleAlea, then LinearLayoutHeader, and returns quietly if neither
    	// exists. It inflates the extended title into that area, refreshes the title and wires
    	// both buttons to onClick. i=0 hides both buttons, i=1 hides only the right one, and any
    	// other value shows both. Both buttons must exist in the inflated layout.
    	Log4z.trace("###START");
        LinearLayout titleArea = (LinearLayout) findViewById(R.id.LinearLayoutTitleAlea);
        if (titleArea == null) {
            titleArea = (LinearLayout) findViewById(R.id.LinearLayoutHeader);
    		if(titleArea == null) {
            	return;
    		}
        }
        this.getLayoutInflater().inflate(R.layout.form_title_ext_layout, titleArea);
        textTitle = (TextView) titleArea.findViewById(R.id.TextViewTitle);
        updateFormTitle();
        buttonTitleLeft = (Button) findViewById(R.id.ButtonWindowTitleLeft);
        buttonTitleRight = (Button) findViewById(R.id.ButtonWindowTitleRight);
        buttonTitleLeft.setOnClickListener(this);
        buttonTitleRight.setOnClickListener(this);

        if (i == 0) {
            // 左右両方のボタンを非表示にする
            buttonTitleLeft.setVisibility(View.GONE);
            buttonTitleRight.setVisibility(View.GONE);
        } else if (i == 1) {
            // 左のボタンだけ表示
            buttonTitleRight.setVisibility(View.GONE);
        }
    }

    /*
     * タイトルバーの設定
     */
    public void listLayoutTitleBar(boolean isLeft) {
        // Hides the layout's own title text, empties the header, sizes it to its content and
        // removes its padding, then builds the extended title. The header's layout params must be
        // MarginLayoutParams. isLeft true shows only the left button; false hides both.
        final LinearLayout linearLayout = (LinearLayout) findViewById(R.id.LinearLayoutHeader);

        final TextView textView = (TextView) findViewById(R.id.TextViewTitle);
        textView.setVisibility(View.GONE);

        linearLayout.setVisibility(View.VISIBLE);
        linearLayout.removeAllViews();

        ViewGroup.MarginLayoutParams screenParams = (ViewGroup.MarginLayoutParams) linearLayout.getLayoutParams();
        screenParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        linearLayout.setLayoutParams(screenParams);
        linearLayout.setPadding(0, 0, 0, 0);

        int scene = 0;//0:左右とも非表示 1:右ボタン非表示
        if (isLeft) {
            scene = 1;
        }
        createTitleBar(scene);
    }

    /**
     * Returns the id of the container that holds the menu button.
     */
    public int getMenuLayoutId() {
    	return R.id.LinearLayoutMenuButton;
    }

    /**
     * タッチ中はリンクの文字色を変更する
    */
    public void setLinkBtnTextColor(View view) {
    	// The view must be a TextView. The color is light blue while pressed and dark blue on
    	// release. Returning false lets the normal click still fire.
    	view.setOnTouchListener(new OnTouchListener(){
    		@Override
    		public boolean onTouch(View v, MotionEvent motionEvent) {
    			final TextView tv_txt17 = (TextView) v;
    			switch (motionEvent.getAction()) {
    				case MotionEvent.ACTION_DOWN:
    					tv_txt17.setTextColor(getResources().getColor(R.color.lightblue));
    					break;
    				case MotionEvent.ACTION_UP:
    					tv_txt17.setTextColor(getResources().getColor(R.color.darkblue));
    					break;
    			}
    			return false;
    		}
    	});
    }

    /**
     * Hook that defaults to false, which makes setRequestedOrientation ignore every request.
     */
    protected boolean isEnableOrientationControl() {
    	return false;
    }

    /**
     * Hook that defaults to false; onCreate then requests the custom title, and launchForm forces
     * non-fullscreen.
     */
    protected boolean isSupportToolBarExist() {
    	return false;
    }

    /**
     * Appends UTF-8 text to a fixed log file on external storage. Any exception, such as a missing
     * permission or no storage, returns false.
     */
    public static boolean appendFile(String text)
    {
    	FileOutputStream fos = null;
        try
        {
            // true = append file
            fos = new FileOutputStream("/sdcard/" + "SMGB_File_Log.txt", true);
            fos.write(text.getBytes("UTF-8"));
            fos.close();
        }
        catch (Exception e)
        {
        	return false;
        } finally
        {
        		if (fos != null) try { fos.close(); } catch (Exception e) {}
        }

        return true;
    }

    public static boolean expiredCheck(Context cntx) {

    	// A NotTrial value of "0" returns false. Otherwise the result is true while the map-update
    	// end date, read as UTC, has not yet passed: an end date one day ahead gives a positive
    	// difference and true, an end date one day ago gives false.
    	if("0".equals(AppMain.getGBookUser().getNotTrial())) {
    		return false;
    	} else {
	    	String date = AppMain.getGBookUser().getMapUpdateEndDt();
	        long nowTime = new Date().getTime();
	        long expireTime = 	Utility.parseTimeMillis(date,Constants.UTILITY_TIME_ZONE_UTC);

			if ((expireTime - nowTime) < 0) {
				return false;
	        }else {
	        	return true;
	        }

    	}

	}

	 /**
     * キーイベント
    */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// When not driving and no guard view is showing, a knob key on a connected display from a
		// manual-login screen shows the login guard and is consumed; everything else passes
		// through. When driving or a guard is showing, only DPAD_CENTER passes and every other key
		// is swallowed.
		if (!AppMain.isCarDriveing() && (mUserControlGuardView == null || !mUserControlGuardView.isShowing())) {
			if (AppMain.isMlConnected() && Utility.isKnobKeyEvent(event) && Utility.isManualLoginPreviousActivity(mAction)) {
				showUserControlGuardView(GuardViewType.Login);
				return true;
			} else {
				return super.dispatchKeyEvent(event);
			}
		} else {
			if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
				return super.dispatchKeyEvent(event);
			} else {
				return true;
			}
		}
	}

	 /**
	  * ガードビュー表示
    */
	private void showUserControlGuardView(GuardViewType addViewType) {
		// The guard view is built once, with a weak-reference handler, and reused for later calls.
		// It is only shown if it is not already showing.
		if (mUserControlGuardView == null) {
			BaseFormActivity.MoveNaviRequestViewHandler mHandler = new BaseFormActivity.MoveNaviRequestViewHandler(BaseFormActivity.this);
			mUserControlGuardView = new UserControlGuardView(addViewType, this, mHandler, null);
		}
		if (mUserControlGuardView != null && !mUserControlGuardView.isShowing()) {
			mUserControlGuardView.show();
		}
	}

	/**
	 * Holds the activity weakly, so a pending message does not keep a finished activity alive. Any
	 * message sets the connected state, but only while the activity still exists.
	 */
	private static class MoveNaviRequestViewHandler extends Handler {

		private final WeakReference<BaseFormActivity> mWeakReference;

		public MoveNaviRequestViewHandler(BaseFormActivity bfa) {
			mWeakReference = new WeakReference<BaseFormActivity>(bfa);
		}

		@Override
		public void handleMessage(Message msg) {
			BaseFormActivity mActivity = mWeakReference.get();
			if (mActivity != null) {
				AppMain.setMlConnected(true);
			}
		}
	}

    /**
     * Variables
     */
    protected Bundle formParams = null;
    /**
     * Rows for the list, read in launchForm and pushed to the adapter by updateData. Cleared in
     * onPause when system exit is enabled.
     */
    protected ArrayList<FormItem> formData = null;
    /**
     * Chooses the exit animation in finish and, through the 1-or-3 rule, the back animation in
     * backToForm.
     */
    protected int animationPattern = 0;
    protected ListView mListView = null;
    protected BottomNavigationView mNavigationView = null;
    protected Button buttonTitleLeft = null;
    protected Button buttonTitleRight = null;
    protected TextView textTitle = null;
    /**
     * While true, row clicks and onClick are ignored. Subclasses set it around their loading work.
     */
    protected boolean loading = false;
    protected GDAManagerInterface mDAManager = null;
    /**
     * Form id of this screen. It drives orientation, tab enabling, and whether the regulation view
     * offers its button.
     */
    protected String mAction = null;
    /**
     * Created by enableDA. Its presence lets refreshDA send, and it is passed to the DA manager
     * with each image.
     */
    protected Handler mDAHandler = null;
    protected FormAdapter mListViewAdapter = null;
    /**
     * Set while a screen image send is in progress, so refreshDA does not start another.
     */
    protected boolean mSendDA = false;
    protected Activity myActivity = null;
    protected boolean isMapData = false;
    private AlertDialog mProgressDialog = null;
    String LOG_TAG = "> >";
    private boolean mDaLinking;
    /**
     * Form action that the left title button opens after finishing, for one app type only.
     */
    protected String mReturnAction;

    /**
	 * Language setting
	 */
	public void setLocale(String lang) {
		// Only "AR" (any case, as a prefix) or "EN" results, so "ar", "AR-x" and "en-US" map to
		// AR, AR and EN, and "de" maps to EN. The language must be non-null. It sets both the JVM
		// default locale and the resources configuration.
		Log4z.trace("setLocale:" + lang);
		Locale loc;
		if (lang.toUpperCase(Locale.ENGLISH).startsWith("AR")) {
			loc = new Locale("AR");
		} else {
			loc = new Locale("EN");
		}
		Locale.setDefault(loc);
		Resources res = getResources();
		Configuration config = new Configuration();
		config.setLocale(loc);
		res.updateConfiguration(config, res.getDisplayMetrics());
	}

	/**
	 * Language setting
	 * 処理の内容　：
	 *  共有プリファレンスの設定を保存する
	 */
	public void saveLocale(String lang) {
		// Normalizes to AR or EN the same way as setLocale, then updates AppMain and the
		// SMGB_File2 "language" value that launchForm reads when AppMain has no language cached.
		Log4z.trace("saveLocale:" + lang);
	    SharedPreferences sp = getSharedPreferences(
	    		"SMGB_File2", Context.MODE_PRIVATE);
	    Editor editor = sp.edit();
		if (lang.toUpperCase(Locale.ENGLISH).startsWith("AR")) {
	    	AppMain.setAppLanguageCode("AR");
	    	editor.putString("language", "AR");
		} else {
	    	AppMain.setAppLanguageCode("EN");
	    	editor.putString("language", "EN");
		}
	    editor.apply();
	}

	/**
	 * compareGBookUser runs first. If the stored user is missing or different, all per-user files
	 * and SMGB_File1 are wiped before the new values are written. The selected license carries
	 * over only when SMGB_Before_Select_License belongs to the same user id; otherwise that file
	 * is cleared. commit writes synchronously.
	 */
	public void saveAppInfoToPreference(GBookUser gbookUser){
		Log4z.trace("###START");
		boolean deleteFileFlag = true;
		deleteFileFlag = compareGBookUser(gbookUser);
		if(!deleteFileFlag){
			deleteUserTempDataFile();
		}
		SharedPreferences pref = getSharedPreferences(
				"SMGB_File1", Activity.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putString("userId",gbookUser.getUserId());
		editor.putString("agreeFlag",gbookUser.getAgreeFlag());
		editor.putString("countryCode", gbookUser.getCountryCode());
		editor.putString("vehicleExists", gbookUser.getVehicleExists());
		editor.putLong("lastLogin", System.currentTimeMillis());
		editor.putString("userReqOptionCode", gbookUser.getUserReqOptionCode());
		editor.putString("devicePushPermitFlag", gbookUser.getDevicePushPermitFlag());
		if(AppMain.isAppType("TConnect") || AppMain.isAppType("ZEED_TConnect")) {
			editor.putString("optionCode", gbookUser.getOptionCode());
		}
		editor.putString("mapUpdateEndDt", gbookUser.getMapUpdateEndDt());// Store the map download Expiration date
		editor.putString("mapUpdateUseFlg", gbookUser.getMapUpdateUseFlg());// Storing flag whether use the map download
		editor.putString("transportationInformationEndDt", gbookUser.getTransportationInformationEndDt());
		editor.putString("transportationInformationUseFlg", gbookUser.getTransportationInformationUseFlg());
		editor.putString("opsEndDt", gbookUser.getOpsEndDt());
		editor.putString("opsUseFlg", gbookUser.getOpsUseFlg());
		editor.putString("loginId", AppMain.getLoginId());
		editor.putString("loginPwd", AppMain.getLoginPassword());
		SharedPreferences beforeLicense = getSharedPreferences(
				"SMGB_Before_Select_License", Activity.MODE_PRIVATE);

		if (beforeLicense.getString("userId", "").equals(gbookUser.getUserId())) {
			editor.putString("licenseSelected", beforeLicense.getString("licenseSelected", ""));
		} else {
			beforeLicense.edit().clear().commit(); // ユーザーIDが一致しないので削除
		}

		editor.putString("licenseInfoXml",gbookUser.getLicenseXml());
		editor.putString("UserIdAuthedFlag", "1");

		editor.commit();
	}
	/**
	 * Loads into the given user and also restores the login id and password into AppMain.
	 */
	public void loadAppInfoFromPreference(GBookUser gbookUser) {
		loadAppInfoFromPreference(gbookUser, true);
	}

	/**
	 * With no stored userId, the given user is left unchanged. The license XML is loaded before
	 * loadAndSave, because loadAndSave updates the license list parsed from it. retrieveLoginInfo
	 * false, as compareGBookUser passes, leaves the AppMain credentials untouched; stored
	 * credentials are applied only when non-empty.
	 */
	public void loadAppInfoFromPreference(GBookUser gbookUser, boolean retrieveLoginInfo) {
		Log4z.trace("###START");
		SharedPreferences pref = getSharedPreferences(
				"SMGB_File1", Activity.MODE_PRIVATE);
		String userId = pref.getString("userId","");
		if("".equals(userId)){
			return;
		}

		if(AppMain.isAppType("TConnect") || AppMain.isAppType("ZEED_TConnect")) {
			gbookUser.setOptionCode(pref.getString("optionCode","0"));
		}
		gbookUser.setUserId(userId);
		gbookUser.setAgreeFlag(pref.getString("agreeFlag",""));
		gbookUser.setCountryCode(pref.getString("countryCode", ""));
		gbookUser.setVehicleExists(pref.getString("vehicleExists", ""));
		gbookUser.setUserReqOptionCode(pref.getString("userReqOptionCode",""));
		gbookUser.setDevicePushPermitFlag(pref.getString("devicePushPermitFlag", ""));
		gbookUser.setMapFevFlag(pref.getString("mapFevFlag", "1"));
		gbookUser.setMapFevNotificationDate(pref.getString("mapFevDialogDate", "0"));
		gbookUser.setMapUpdateEndDt(pref.getString("mapUpdateEndDt",""));// Reads the map download Expiration date
		gbookUser.setMapUpdateUseFlg(pref.getString("mapUpdateUseFlg","0"));// Getting flag whether use the map download
		gbookUser.setTransportationInformationEndDt(pref.getString("transportationInformationEndDt", ""));
		gbookUser.setTransportationInformationUseFlg(pref.getString("transportationInformationUseFlg","0"));
		gbookUser.setOpsEndDt(pref.getString("opsEndDt", ""));
		gbookUser.setOpsUseFlg(pref.getString("opsUseFlg","0"));
		if (retrieveLoginInfo) {
			String id = pref.getString("loginId", AppMain.getLoginId());
			if(null != id && !id.isEmpty()) {
				AppMain.setLoginId(id);
			}
			String pw = pref.getString("loginPwd", AppMain.getLoginPassword());
			if(null != pw && !pw.isEmpty()) {
				AppMain.setLoginPassword(pw);
			}
		}
		String[] s = new String[2];
		s[0] = "load LoginID:";
		s[1] = AppMain.getLoginId();
		Log4z.trace(s);
		gbookUser.setLicenseXml(pref.getString("licenseInfoXml", ""), true);
		loadAndSave(gbookUser, pref);
		gbookUser.setVehicleMap(pref.getString("vehicleInfoXml",""));
		gbookUser.setAuthedFlag(pref.getString("UserIdAuthedFlag","0"));

	}

	/**
	 * Applies a pending car-name registration to the first license whose inside code matches, then
	 * removes the pending keys, whether or not a license matched, so the registration is applied
	 * only once.
	 */
	private void loadAndSave(GBookUser gbookUser, SharedPreferences pref) {
        String insideCode = pref.getString("registVehicleInfoInsideCode", null);
        String carName = pref.getString("registVehicleInfoCarName", null);
        List<LicenseInfo>licenseList = null;
        if (null != insideCode) {
            licenseList = gbookUser.getLicenseList();
            for (LicenseInfo info : licenseList) {
                if (info.getInsideCode().equals(insideCode)) {
                    info.setCarName(carName);
                    break;
                }
            }
            gbookUser.setLicenseList(licenseList);
            Editor edit = pref.edit();
            edit.remove("registVehicleInfoInsideCode");
            edit.remove("registVehicleInfoCarName");
            edit.commit();
        }
	}

	/**
	 * Stores a pending car name for one license. loadAndSave applies it on the next load.
	 */
	public void saveRegistVehicleInfoToPreference(String inCode, String carName) {
		SharedPreferences pref = getSharedPreferences(
				"SMGB_File1", Activity.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putString("registVehicleInfoInsideCode", inCode);
		editor.putString("registVehicleInfoCarName", carName);
		editor.commit();
	}
	/**
	 * Persists the agreement flag in SMGB_File1.
	 */
	public void saveAgreementFlagToPreference(boolean flag){
		SharedPreferences pref = getSharedPreferences(
				"SMGB_File1", Activity.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putBoolean("agreementFlag", flag);
		editor.commit();
	}

	/**
	 * Persists the purchase-in-progress flag in SMGB_File1.
	 */
	public void saveNowParchaseFlagToPreference(boolean flag){
		SharedPreferences pref = getSharedPreferences(
				"SMGB_File1", Activity.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putBoolean("nowParchaseFlag", flag);
		editor.commit();
	}

	/**
	 * Runs the check on AppMain's current user.
	 */
	public static boolean expiredCheckApp(){

		return expiredCheckApp(AppMain.getGBookUser());
	}
	/**
	 * A null user gives false and a NotTrial value of "0" gives true. Otherwise the result is true
	 * while the map-update end date has not passed, and an end date exactly equal to now still
	 * counts, because only a negative difference returns false.
	 */
	public static boolean expiredCheckApp(GBookUser gbookUser){
		Log4z.trace("###START");
		if(gbookUser == null){
			return false;
		}
		if("0".equals(gbookUser.getNotTrial())) {
			return true;
    	} else {

        	String date = gbookUser.getMapUpdateEndDt();
	        long nowTime = new Date().getTime();
	        long expireTime = 	Utility.parseTimeMillis(date,Constants.UTILITY_TIME_ZONE_UTC);


			if ((expireTime - nowTime) < 0) {
				return false;
	        }else {
	        	return true;
	        }

    	}
	}
	/**
	 * Runs the check on AppMain's current user.
	 */
	public static boolean expiredCheckNavi(){
		 return expiredCheckNavi(AppMain.getGBookUser());
	}

	/**
	 * A null user gives false. Otherwise the result is true while the navigation expiry, read as
	 * UTC, is at or after now. For example, an expiry 1000 ms ahead gives a result of 1000 and
	 * true; one 1 ms ago gives -1 and false.
	 */
	public static boolean expiredCheckNavi(GBookUser gbookUser){
		Log4z.trace("###START");
		if(gbookUser == null){
			return false;
		}
		String[] s1 = new String[1];
		String[] s2 = new String[1];
		String[] s3 = new String[1];
		String expireDate = gbookUser.getExpirationDateNavi();
		String[] sV1 = null;
		long nowTime = new Date().getTime();
		long expireTime = Utility.parseTimeMillis(expireDate, Constants.UTILITY_TIME_ZONE_UTC);
		long result = (expireTime - nowTime);
		s1[0] = "expireDate:" + expireDate;
		Log4z.trace(s1);
		sV1 = new String[] { "nowTime   :" + nowTime };
		Log4z.trace(sV1);
		s2[0] = "expireTime:" + expireTime;
		Log4z.trace(s2);
		s3[0] = "result    :" + result;
		Log4z.trace(s3);
		return ((expireTime - nowTime) >= 0);
	}


	/**
	 * Confirming the dialog (what 1) opens the subscription form; any other answer does nothing.
	 */
	public void showNaviExpireDialog() {
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case 1:
            		gotoNextForm(new FormItem("subscription"));
                    break;
                }
            }
        };
        DialogFactory.show(this,
                DialogFactory.DialogType.CONFIRMATION,
                DialogFactory.MSG_NAVI_EXPIRED, handler);
	}

	/**
	 * Auto-login is needed only when the app is started and authorized, is not already
	 * auto-logging in, is not skipping authentication, and has a user with a non-empty id, which
	 * must be non-null.
	 */
	public boolean isNeedAutoLogin() {
		if (!AppMain.isStarted() || !AppMain.getThisAuthorized()) {
			return false;
		}
		if (AppMain.isNowUnderAutoLogin()) {
			return false;
		}
		if (AppMain.isSkipAuth()) {
			return false;
		}
		GBookUser gBookUser = AppMain.getGBookUser();
		if (gBookUser == null || gBookUser.getUserId().equals("")) {
			return false;
		}
		return true;
	}

	/**
	 * 保存済みのユーザーと同じであれば、保存済みの情報を新しいgBookUserにセットする
	 */
	public boolean compareGBookUser(GBookUser gBookUser){
		// Loads the stored user into a fresh object without touching the AppMain credentials. That
		// load consumes the pending vehicle registration, so the registration is saved back for
		// the real load later. With a matching user id, the stored notification date is copied
		// over and the result is true; with no stored user or a different id, it is false.
		boolean ret = false;
		SharedPreferences pref = getSharedPreferences(
				"SMGB_File1", Activity.MODE_PRIVATE);
		String insideCode = pref.getString("registVehicleInfoInsideCode", null);
		String carName = pref.getString("registVehicleInfoCarName", null);
		GBookUser comp = new GBookUser();
		loadAppInfoFromPreference(comp, false);
		if (insideCode != null) {
			saveRegistVehicleInfoToPreference(insideCode, carName);
		}
		if(!"".equals(comp.getUserId())){
			if(comp.getUserId().equals(gBookUser.getUserId())){
				gBookUser.setMapFevNotificationDate(comp.getMapFevNotificationDate());
				ret = true;
			}
		}

		return ret;
	}

	/**
	 * Deletes the per-user files and preference, cancels notification 1003, then clears SMGB_File1
	 * and seeds the three expiry-dialog flags to "1" and the notification date to "0". A null
	 * string value removes dialogShownDate.
	 */
	public void deleteUserTempDataFile(){

		GFileBase.deleteFile(this,"SMGB_File6.xml");
		GFileBase.deleteFile(this,"SMGB_File7.xml");
		GFileBase.deleteFile(this,"SMGB_File8.xml");
		GFileBase.deletePreference(this, "SMGB_File13");
		GFileBase.deleteFile(this, "SMGB_File14.xml");
		GFileBase.deleteFile(this, "SMGB_File15.xml");
		NotificationManager manager = (NotificationManager)getSystemService(this.NOTIFICATION_SERVICE);
		manager.cancel(1003);
		SharedPreferences pref = getSharedPreferences(
				"SMGB_File1", Activity.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.clear();
		editor.putString("mapExpireddialogflag", "1");
		editor.putString("opsExpireddialogflag", "1");
		editor.putString("TransportationExpireddialogflag", "1");
		editor.putString("dialogShownDate", null);
		editor.putString("mapFevDialogDate", "0");
		editor.commit();

	}

	/**
	 * True unless the stored date equals today's string from Utility.getLocalPrayerDateString.
	 * Together with saveDialogShownDateToPreference, this shows the warning at most once per date
	 * string.
	 */
	public boolean isShowExpireWarning(){
		boolean ret = false;
		SharedPreferences pref = getSharedPreferences(
				"SMGB_File1", Activity.MODE_PRIVATE);
		String date = pref.getString("dialogShownDate", null);
		if(date == null || !date.equals(Utility.getLocalPrayerDateString())){
			ret = true;
		}
		return ret;
	}

	/**
	 * Stamps today's date string, which suppresses isShowExpireWarning until that string changes.
	 */
	public void saveDialogShownDateToPreference(){
		SharedPreferences pref = getSharedPreferences(
				"SMGB_File1", Activity.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putString("dialogShownDate", Utility.getLocalPrayerDateString());
		editor.commit();
	}

	/**
	 * Defaults to true until saveInitialFreeFlagToPreference stores a value.
	 */
	public boolean isInitialFree(){
		boolean ret = true;
		SharedPreferences pref = getSharedPreferences(
				"SMGB_File1", Activity.MODE_PRIVATE);
		ret = pref.getBoolean("initialFreeFlag", true);
		String[] s = new String[1];
		s[0] = String.valueOf(ret);
		Log4z.trace(s);
		return ret;
	}

	public void saveInitialFreeFlagToPreference(boolean flag){
		SharedPreferences pref = getSharedPreferences(
				"SMGB_File1", Activity.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putBoolean("initialFreeFlag", flag);
		editor.commit();
	}

	/**
	 * Updates AppMain, then stores the id of the matching login-screen radio button, not a
	 * boolean, with biometrics stored as 1 or 0 in SMGB_File2.
	 */
	public void saveAutoLoginFlagToPreference(boolean autoLogin, boolean useBiometrics){
		AppMain.setAutoLoginEnabled(autoLogin);
		AppMain.setAutoLoginUseBiometricsEnabled(useBiometrics);
		SharedPreferences pref = getSharedPreferences(
				"SMGB_File2", Activity.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putInt("settingsAutoLogin", autoLogin ? R.id.loginsplashAutoLoginTrue : R.id.loginsplashAutoLoginFalse);
		editor.putInt("settingsAutoLoginUseBiometrics", useBiometrics ? 1 : 0);
		editor.commit();
	}

	/**
	 * Concatenates each vehicle's XML inside one RES_VCL_LST root, in map iteration order. An
	 * empty map stores the root element alone. loadAppInfoFromPreference reads the result back as
	 * vehicleInfoXml.
	 */
	public void saveVehicleInfoToPreference(Map<String, VehicleInfo> map){
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?><RES_VCL_LST>");
		for (Entry<String, VehicleInfo> entry : map.entrySet()) {
			VehicleInfo value = entry.getValue();
			sb.append(value.getVehicleXml());
		}
		sb.append("</RES_VCL_LST>");

		SharedPreferences pref = getSharedPreferences(
				"SMGB_File1", Activity.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putString("vehicleInfoXml", sb.toString());
		editor.commit();
	}

	/**
	 * Needs a focused view; without one, nothing happens.
	 */
	protected void hideKeyboard() {
		InputMethodManager singleton = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View v = getCurrentFocus();
		if (singleton != null && v != null) {
			singleton.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}

	/**
	 * The tab bar is used unless the login type is 130, and only when the layout has
	 * bottom_navigation.
	 */
	private boolean inflateTabMenuBar() {
		return !(AppMain.getLoginType() == 130) && (findViewById(R.id.bottom_navigation) != null);
	}

	/**
	 * Disables the tab for the current screen and switches the car-home icon on the listed detail
	 * screens. It also sets the inbox badge and the country-specific links icon. Needs a non-null
	 * mAction and a user with a country code. Tab selection goes first to onNavigationTabSelected,
	 * then to home, inbox or links.
	 */
	protected void settingTabButton() {
		if(findViewById(R.id.bottom_navigation) != null){
			mNavigationView = (BottomNavigationView) findViewById(R.id.bottom_navigation);
			mNavigationView.setItemIconTintList(null);
			mNavigationView.getMenu().findItem(R.id.action_car_home).setEnabled(!mAction.equals("home"));
			if (mAction.equals("driving_history") ||
					mAction.equals("license_detail_information") ||
					mAction.equals("car-finder") ||
					mAction.equals("remote-check") ||
					mAction.equals("services_management") ||
					mAction.equals("open_source")) {
				mNavigationView.getMenu().findItem(R.id.action_car_home).setIcon(R.drawable.ic_car_current);
			}
			showNotificationBadge(AppMain.getNewNotification());
			mNavigationView.getMenu().findItem(R.id.action_notification).setEnabled(!mAction.equals("inbox-list") &&
					!mAction.equals("inbox-detail") &&
					!mAction.equals("inbox-list-shortcut") &&
					!mAction.equals("inbox-detail-shortcut"));
			mNavigationView.getMenu().findItem(R.id.action_link).setEnabled(!mAction.equals("links"));
			mNavigationView.getMenu().findItem(R.id.action_link).setIcon(getLinkIcon());
			mNavigationView.setOnNavigationItemSelectedListener(new OnNavigationItemSelectedListener() {
				@Override
				public boolean onNavigationItemSelected(MenuItem item) {
					if (onNavigationTabSelected(item.getItemId())) {
						return true;
					}
					if (item.getItemId() == R.id.action_car_home) {
						backToForm(new FormItem("home"));
					} else if(item.getItemId() == R.id.action_notification) {
						gotoNextForm(new FormItem("inbox-list-shortcut"));
					} else if (item.getItemId() == R.id.action_link) {
						gotoNextForm(new FormItem("links"));
					}
					return true;
				}

			});
		}
	}

	/**
	 * Picks the links icon by the user's country code: KWT, BHR and QAT each have their own icon,
	 * and every other code gets the default.
	 */
	private int getLinkIcon() {
		final String countryCode = AppMain.getGBookUser().getCountryCode();
		if (countryCode.equals(LicenseInfo.CountryCode.KWT.toString())) {
			return R.drawable.ic_mnss;
		} else if (countryCode.equals(LicenseInfo.CountryCode.BHR.toString())) {
			return R.drawable.ic_ekk;
		} else if (countryCode.equals(LicenseInfo.CountryCode.QAT.toString())) {
			return R.drawable.ic_aam;
		} else {
			return R.drawable.ic_afm;
		}
	}

	/**
	 * Needs mNavigationView, which settingTabButton sets only when the layout has
	 * bottom_navigation.
	 */
	public void showNotificationBadge(boolean isNewNotification) {
		mNavigationView.getMenu().findItem(R.id.action_notification).setIcon(isNewNotification ? R.drawable.ic_inbox_badge : R.drawable.ic_inbox);
	}

	/**
     * Dialogの表示
     */
    public void showDialog() {
        // The progress dialog is built once, cannot be cancelled and has its cancel button hidden.
        // Later calls reuse it and show it again.
        Log4z.debug("start");
        if (mProgressDialog == null) {
            final View dialogView = View.inflate(BaseFormActivity.this, R.layout.progress_dialog, null);
            final ProgressBar pbr = (ProgressBar) dialogView.findViewById(R.id.progress);
            final TextView txt = (TextView) dialogView.findViewById(R.id.message);
            final Button btn = (Button) dialogView.findViewById(R.id.progress_cancel);

            final AlertDialog.Builder builder = new AlertDialog.Builder(BaseFormActivity.this);
            builder.setView(dialogView);
            builder.setCancelable(false);
            btn.setVisibility(View.GONE);
            builder.setTitle(getString(R.string.sgt_net_waitin));
            txt.setText(getString(R.string.sgm_do_waiting));
            pbr.setIndeterminate(true);
            mProgressDialog = builder.create();
        }
        Log4z.debug("progress show");
        mProgressDialog.show();
    }

    /**
     * Dialogの停止処理
     */
    public void stopDialog() {
        // Progressダイアログの閉じる
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            // Dismisses only a dialog that exists and is showing, so calling this twice or before
            // showDialog is harmless.
            mProgressDialog.dismiss();
            Log4z.debug("progress dismiss");
        }
    }

    /**
     * Disables the view and re-enables it 200 ms later on the main looper, so a second tap within
     * 200 ms of the first is ignored.
     */
    public void enableWaitHandler(final View view) {  // avoid user double touch
        /** 画面無効化 **/
        view.setEnabled(false);
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            public void run() {
                view.setEnabled(true);
            }
        }, 200);
    }

    /**
     * Hook that returns null in the base class.
     */
    protected ArrayList<FormItem> prepareFormData() {
        return null;
    }

    /**
     * Hook that returns null in the base class.
     */
    protected Bundle prepareFormParams() {
        return null;
    }

    /**
     * The login splash screen never shows the regulation view; every other context does.
     */
    private boolean isShowRegulationViewActivity(Context context) {
        if (context instanceof LoginSplashActivity) {
            return false;
        }
        return true;
    }

    /*
     * 保持しているアクション名のGetter/Setter
     */
    public String getReturnAction() {
    	// mReturnAction is used by onClick when the left title button is pressed.
    	return mReturnAction;
    }
    public void setReturnAction(String returnAction) {
    	this.mReturnAction = returnAction;
    }

    /**
     * Skips the login splash for both ML types. A status of 1 means driving; any other value,
     * including a missing status (-1), lifts the guard, with animation either way.
     */
    private BroadcastReceiver mDrivingStateReceiver = new BroadcastReceiver() {
    	@Override
		public void onReceive(Context context, Intent intent) {
			Log4z.warn(LOG_TAG + "Broadcast受信：");

			if (AppMain.getFunctionMLType() == 1) {
				if (!isShowRegulationViewActivity(BaseFormActivity.this)) {
					return;
				}
			} else if (AppMain.getFunctionMLType() == 2) {
				if (BaseFormActivity.this instanceof LoginSplashActivity) {
					return;
				}
			}

			if (intent.getAction().equals("org.mls.contentrulesml")) {

				int state = intent.getIntExtra("status", -1);
				if (state != 1) {
					Log4z.info(LOG_TAG + "走行規制 - 解除：");
				} else {
					Log4z.info(LOG_TAG + "走行規制 - 開始：");
				}
				setViewGuard((state == 1), true);
			}
		}
	};

	private UserControlGuardView mUserControlGuardView = null;
	private static boolean canShowingToast = true;
	/**
	 * When the display reports it is disconnected, the list is rebuilt and reloaded; a connect
	 * message does nothing here.
	 */
	private BroadcastReceiver mConnectedReciver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("org.mls.dispStatusml".equals(action)) {
				boolean isConnected = intent.getBooleanExtra("isConnected", false);
				if (!isConnected) {
					resetControls();
					updateData();
				}
			}

		}

	};


	/**
	 * Returns early when the state is unchanged, or for type 2 while a guard view is showing; in
	 * those cases mIsDriving is not updated. mIsDriving changes at once, before the posted view
	 * work runs.
	 */
	private void setViewGuard(final boolean isDriving, final boolean isAnimation) {
		if (mIsDriving == isDriving) {
			return;
		}
		if (AppMain.getFunctionMLType() == 2 && mUserControlGuardView != null && mUserControlGuardView.isShowing()) {
			return;
		}

		Log4z.debug(LOG_TAG + "走行規制ビュー表示を実行します。" + "isDriving：" + isDriving + "mIsDriving：" + mIsDriving);
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				Animation animation = null;
				if (isAnimation) {
					int anim = isDriving ? R.anim.modal_show_animation : R.anim.modal_hide_animation;
					animation = AnimationUtils.loadAnimation(BaseFormActivity.this, anim);
				}
				if (isDriving) {
					// Driving: a full-screen da_lock overlay is added on top of the content and
					// consumes every touch.
					final ViewGroup regulationView = (ViewGroup)LayoutInflater.from(BaseFormActivity.this).inflate(R.layout.da_lock, null);
					regulationView.setId(R.id.regulationView);
					LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
					if (regulationView == null) {
						return;
					}
					regulationView.setOnTouchListener(new OnTouchListener() {
						@Override
						public boolean onTouch(View view, MotionEvent event) {
							return true;
						}
					});
					final Button btnDaOff = (Button)regulationView.findViewById(R.id.btn_go_map);
					TextView navigationLocked = (TextView) regulationView.findViewById(R.id.navigation_locked);
					TextView complicatedOperationsAreProhibited = (TextView) regulationView.findViewById(R.id.complicated_operations_are_prohibited);

					// On the listed login, account and purchase screens, the overlay's button is
					// hidden and a different prohibition text is shown; elsewhere the button is
					// visible and its click goes to onClick.
					if (mAction.equals("login") || mAction.equals("login-splash") ||
						mAction.equals("subscription") ||
						mAction.equals("settings-option-product") || mAction.equals("settings-option-product-list") ||
						mAction.equals("about-tconnect") ||
						mAction.equals("g-book-tos") ||
						mAction.equals("auth-user-update") ||
						mAction.equals("timer-auth-user-update") ||
						mAction.equals("billing-user-update") ||
						mAction.equals("billing-purchase-with-paypal") ||
						mAction.equals("select-country") ||
						mAction.equals("password-reminder") ||
						mAction.equals("password-reset") ||
						mAction.equals("about-smartgbook") ||
						mAction.equals("idpw-auth-remove-device") ||
						mAction.equals("auto-auth-remove-device") ||
						mAction.equals("timer-auth-remove-device") ||
						mAction.equals("billing-remove-device") ||
						mAction.equals("settings-remove-device") ||
						mAction.equals("auth-forced-update") ||
						mAction.equals("personalinfo-entry") ||
						mAction.equals("id-pass") ||
						mAction.equals("settings-option-product-detail") ||
						mAction.equals("zeed-member-check") ||
						mAction.equals("national-id-confirm") ||
						mAction.equals("zeed-id-login") ||
						mAction.equals("vin-selection") ||
						mAction.equals("zeed-id-registration") ||
						mAction.equals("zeed-id-registration-confirm") ||
						mAction.equals("what-is-a-vin")
							) {
						btnDaOff.setVisibility(View.INVISIBLE);
						complicatedOperationsAreProhibited.setText(R.string.sgm_complicated_operations_are_prohibited);
					} else {
						btnDaOff.setVisibility(View.VISIBLE);
					}

					btnDaOff.setOnClickListener(BaseFormActivity.this);

					// The soft keyboard is hidden before the overlay covers the input field.
					View focus = getCurrentFocus();
					if (null != focus) {
						AppMain.hideKeyboard(focus.getWindowToken());
					}
					addContentView(regulationView, params);
					if (null != animation) {
						animation.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}

							// After the show animation, focus moves to the overlay button. Without
							// animation, focus is left where it was.
							@Override
							public void onAnimationEnd(Animation animation) {
								View v = getCurrentFocus();
								if (v != null) {
									v.clearFocus();
								}
								btnDaOff.requestFocus();
							}
						});
					regulationView.startAnimation(animation);
					}
				} else {
					// Not driving: the overlay is found by its id. It is removed after the hide
					// animation ends, or removed at once when there is no animation. If no overlay
					// is present, nothing happens.
					final ViewGroup regulationView = (ViewGroup) findViewById(R.id.regulationView);
					if (regulationView == null) {
						return;
					}
					if (null != animation) {
						animation.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}

							@Override
							public void onAnimationEnd(Animation animation) {
								ViewGroup parent = (ViewGroup) regulationView.getParent();
								parent.removeView(regulationView);
							}
						});
						regulationView.startAnimation(animation);
					} else {
						((ViewGroup) regulationView.getParent()).removeView(regulationView);
					}
				}
	        }
	    });

		mIsDriving = isDriving;
	}


}
