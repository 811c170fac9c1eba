/*
 * Shows a vehicle's remote-check status in four tabs (door, window, light, tire) inside a
 * ViewPager, and lets the user send a remote control request from the door, window or light tab.
 * onCreate parses the JSON strings in the intent's "formParams" bundle, builds the adapter and tab
 * icons, and registers four local broadcast receivers. Those receivers either jump to the "home"
 * form when the broadcast's "VCL_IDN_NO" differs from the selected license's inside code, or
 * re-fetch the latest vehicle info and push it into the tab fragments. A bottom button opens an
 * auth confirmation sheet, then biometric or PIN auth, and only then does startBottomButtonAction
 * send the request. The shared flags isRunningAnimation and mForeGround gate repeated clicks and
 * background broadcasts.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.blob.ImageServerManager;
import th.co.fenrano.smartGBOOK.launcher.data.I205020501Param;
import th.co.fenrano.smartGBOOK.launcher.data.I205020502Param;
import th.co.fenrano.smartGBOOK.launcher.data.I205020701Param;
import th.co.fenrano.smartGBOOK.launcher.data.I205023901Param;
import th.co.fenrano.smartGBOOK.launcher.form.DialogFactory;
import th.co.fenrano.smartGBOOK.launcher.form.FormItem;
import th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.LatestVehicleInfoConnector;
import th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.RemoteControlConfConnector;
import th.co.fenrano.smartGBOOK.launcher.localfunction.MainThreadCallback;
import th.co.fenrano.smartGBOOK.launcher.ui.auth.AuthConfirmationBottomSheetModalFragment;
import th.co.fenrano.smartGBOOK.launcher.ui.auth.BiometricResultListener;
import th.co.fenrano.smartGBOOK.launcher.ui.auth.CustomBiometricPrompt;
import th.co.fenrano.smartGBOOK.launcher.ui.remotecheck.RemoteCheckAdapter;
import th.co.fenrano.smartGBOOK.launcher.ui.remotecheck.RemoteCheckDoorFragment;
import th.co.fenrano.smartGBOOK.launcher.ui.remotecheck.RemoteCheckLightFragment;
import th.co.fenrano.smartGBOOK.launcher.ui.remotecheck.RemoteCheckTabFragmentAction;
import th.co.fenrano.smartGBOOK.launcher.ui.remotecheck.RemoteCheckTabFragmentBottomButtonClickListener;
import th.co.fenrano.smartGBOOK.launcher.ui.remotecheck.RemoteCheckWindowFragment;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;

/**
 * Acts as the tab fragments' bottom-button listener (onButtonClick) and the auth sheet's item
 * listener (onAuthItemClick), so both flows call back into this activity.
 */
public class RemoteCheckActivity extends AppBarGooglePlayActivity implements RemoteCheckTabFragmentBottomButtonClickListener, AuthConfirmationBottomSheetModalFragment.ItemClickListener {
    /**
     * Patterns for changeTabIconVisibility: NONE hides both tab icons, BADGE shows only the badge,
     * and ACCIDENTALLY shows only the accidentally icon and records the tab position.
     */
    public static final int TAB_IC_NONE = 0;
    public static final int TAB_IC_BADGE = 1;
    public static final int TAB_IC_ACCIDENTALLY = 2;
    /**
     * Local broadcast actions registered in onCreate. Each receiver also rechecks its own action
     * before acting.
     */
    public static final String REMOTE_CHECK_DOOR_UPDATE_ACTION = "REMOTE_CHECK_DOOR_UPDATE_ACTION";
    public static final String REMOTE_CHECK_WINDOW_UPDATE_ACTION = "REMOTE_CHECK_WINDOW_UPDATE_ACTION";
    public static final String REMOTE_CHECK_LIGHT_UPDATE_ACTION = "REMOTE_CHECK_LIGHT_UPDATE_ACTION";
    public static final String REMOTE_CHECK_OTHER_ACTION = "REMOTE_CHECK_OTHER_ACTION";
    /**
     * Keys read from the "formParams" bundle of the launching intent. The first three hold JSON
     * parsed with Gson, and the tab select item holds a tab title compared against the adapter's
     * titles.
     */
    public static final String BUNDLE_SETTABLE_ITEM = "bundle_settable_item";
    public static final String BUNDLE_TIRE_AIR_PRESSURE = "bundle_tire_air_pressure";
    public static final String BUNDLE_TAB_SELECT_ITEM = "bundle_tab_select_item";
    public static final String BUNDLE_LATEST_VEHICLE_INFO = "bundle_latest_vehicle_info";

    private ViewPager mViewPager;

    private RemoteCheckAdapter mAdapter;
    /**
     * Set true in onResume and false in onStop. Every receiver drops broadcasts while it is false,
     * so nothing is refreshed or navigated in the background.
     */
    private boolean mForeGround;

    /**
     * Icon views indexed by tab position. They are filled in onCreate only for tabs whose custom
     * view exists, which is why changeTabIconVisibility bounds-checks against both sizes.
     */
    private List<ImageView> listIcTabBadge = new ArrayList<>();
    private List<ImageView> listIcTabAccidentally = new ArrayList<>();

    /**
     * Tab positions currently showing the accidentally icon. When no valid preselected tab is
     * given, the lowest position here becomes the selected page.
     */
    private final HashSet<Integer> accidentallyTabPositionSetList = new HashSet<>();
    private I205020501Param settableItemParam;
    private I205023901Param tireAirPressureParam;
    private I205020701Param latestVehicleInfoParam;
    private String mTabSelectItem;
    /**
     * Shared by remoteCheckPushTabButtonAction, startBottomButtonAction and their async callbacks.
     * Callbacks read the field when they run, so a later reassignment changes which fragment gets
     * bottomButtonActionFinish.
     */
    private RemoteCheckTabFragmentAction currentFragment;
    private I205020502Param remoteControlConfParam;
    /**
     * Created in onCreate. In this class it is used only to clear pending messages in onDestroy.
     */
    private Handler mHandler;
    /**
     * Blocks new bottom-button clicks and auth continues while a request is in flight.
     * startBottomButtonAction sets it. The request's failure paths and every vehicle-info callback
     * clear it, but a successful request leaves it set until a later refresh clears it.
     */
    private boolean isRunningAnimation = false;

    /**
     * Handles REMOTE_CHECK_OTHER_ACTION by refreshing all tabs, or by leaving for the home form
     * when the broadcast targets another vehicle.
     */
    private BroadcastReceiver mNoticeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            Log4z.debug("start");

            if (REMOTE_CHECK_OTHER_ACTION.equals(intent.getAction()) && mForeGround) {
                // Navigation happens only when a selected license with a non-null inside code
                // exists and that code differs from the extra. A missing license or inside code
                // falls through to a refresh of the current vehicle.
                if ((AppMain.getSelectLisense() != null) && (AppMain.getSelectLisense().getInsideCode() != null) && !TextUtils.equals(AppMain.getSelectLisense().getInsideCode(), intent.getStringExtra("VCL_IDN_NO"))) {
                    FormItem formItem = new FormItem("home");

                    // The home form receives the broadcast's "VCL_IDN_NO" under "OTHER_INFO_DATA"
                    // so it can act on that vehicle.
                    final Bundle params = ActivityFactory.getInstance().prepareNextFormParams(formItem);

                    final Bundle otherBundle = new Bundle();
                    otherBundle.putString("VCL_IDN_NO", intent.getStringExtra("VCL_IDN_NO"));
                    params.putBundle("OTHER_INFO_DATA", otherBundle);

                    ActivityFactory.getInstance().gotoNextForm(AppMain.getActivity(), params);
                } else {
                    // A null tab name refreshes all three fragments without changing the selected
                    // page.
                    remoteCheckPushTabAction(null);
                }
            }
        }
    };

    /**
     * Same vehicle check as the other receivers. A matching vehicle refreshes only the door tab
     * and switches to it, and a different vehicle goes home carrying the id under the
     * door-specific key.
     */
    private BroadcastReceiver mNoticeReceiverDoor = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            Log4z.debug("start");
            if (REMOTE_CHECK_DOOR_UPDATE_ACTION.equals(intent.getAction()) && mForeGround) {
                if ((AppMain.getSelectLisense() != null) && (AppMain.getSelectLisense().getInsideCode() != null) && !TextUtils.equals(AppMain.getSelectLisense().getInsideCode(), intent.getStringExtra("VCL_IDN_NO"))) {
                    FormItem formItem = new FormItem("home");

                    final Bundle params = ActivityFactory.getInstance().prepareNextFormParams(formItem);

                    final Bundle remoteCheckSetRemoteControlConfDoorBundle = new Bundle();
                    remoteCheckSetRemoteControlConfDoorBundle.putString("VCL_IDN_NO", intent.getStringExtra("VCL_IDN_NO"));
                    params.putBundle("REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_DOOR", remoteCheckSetRemoteControlConfDoorBundle);

                    ActivityFactory.getInstance().gotoNextForm(AppMain.getActivity(), params);
                } else {
                    remoteCheckPushTabButtonAction("Door");
                }
            }
        }
    };

    /**
     * Window counterpart of the door receiver: it refreshes and selects position 1, or goes home
     * with the window-specific key.
     */
    private BroadcastReceiver mNoticeReceiverWindow = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            Log4z.debug("start");

            if (REMOTE_CHECK_WINDOW_UPDATE_ACTION.equals(intent.getAction()) && mForeGround) {
                if ((AppMain.getSelectLisense() != null) && (AppMain.getSelectLisense().getInsideCode() != null) && !TextUtils.equals(AppMain.getSelectLisense().getInsideCode(), intent.getStringExtra("VCL_IDN_NO"))) {
                    FormItem formItem = new FormItem("home");

                    final Bundle params = ActivityFactory.getInstance().prepareNextFormParams(formItem);

                    final Bundle remoteCheckSetRemoteControlConfWindowBundle = new Bundle();
                    remoteCheckSetRemoteControlConfWindowBundle.putString("VCL_IDN_NO", intent.getStringExtra("VCL_IDN_NO"));
                    params.putBundle("REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_WINDOW", remoteCheckSetRemoteControlConfWindowBundle);

                    ActivityFactory.getInstance().gotoNextForm(AppMain.getActivity(), params);
                } else {
                    remoteCheckPushTabButtonAction("Window");
                }
            }
        }
    };

    /**
     * Light counterpart of the door receiver: it refreshes and selects position 2, or goes home
     * with the light-specific key.
     */
    private BroadcastReceiver mNoticeReceiverLight = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            Log4z.debug("start");

            if (REMOTE_CHECK_LIGHT_UPDATE_ACTION.equals(intent.getAction()) && mForeGround) {
                if ((AppMain.getSelectLisense() != null) && (AppMain.getSelectLisense().getInsideCode() != null) && !TextUtils.equals(AppMain.getSelectLisense().getInsideCode(), intent.getStringExtra("VCL_IDN_NO"))) {
                    FormItem formItem = new FormItem("home");

                    final Bundle params = ActivityFactory.getInstance().prepareNextFormParams(formItem);

                    final Bundle remoteCheckSetRemoteControlConfLightBundle = new Bundle();
                    remoteCheckSetRemoteControlConfLightBundle.putString("VCL_IDN_NO", intent.getStringExtra("VCL_IDN_NO"));
                    params.putBundle("REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_LIGHT", remoteCheckSetRemoteControlConfLightBundle);

                    ActivityFactory.getInstance().gotoNextForm(AppMain.getActivity(), params);
                } else {
                    remoteCheckPushTabButtonAction("Light");
                }
            }
        }
    };

    /**
     * Refreshes one tab from the latest vehicle info. "Door", "Window" and "Light" map to pages 0,
     * 1 and 2 and switch to that page without animation. Any other name leaves currentFragment as
     * it was before the call.
     */
    public void remoteCheckPushTabButtonAction(String enumTabName) {
        switch (enumTabName) {
            case "Door":
                currentFragment = (RemoteCheckTabFragmentAction) mAdapter.findFragmentByPosition(mViewPager, 0);
                mViewPager.setCurrentItem(0, false);
                break;
            case "Window":
                currentFragment = (RemoteCheckTabFragmentAction) mAdapter.findFragmentByPosition(mViewPager, 1);
                mViewPager.setCurrentItem(1, false);
                break;
            case "Light":
                currentFragment = (RemoteCheckTabFragmentAction) mAdapter.findFragmentByPosition(mViewPager, 2);
                mViewPager.setCurrentItem(2, false);
                break;
        }

        // Disables the tab's bottom button for the duration of the request. Each callback path
        // re-enables it through bottomButtonActionFinish with a success flag.
        currentFragment.bottomButtonDisabled();
        LatestVehicleInfoConnector.ifCallMethod(new MainThreadCallback() {
            @Override
            public void onFail(Exception e, JsonObject err) {
                Log.e("APP_TAG_Remote_Check", "getLatestVehicleInfoAPIエラー : " + e.toString());
                currentFragment.bottomButtonActionFinish(false);
                isRunningAnimation = false;
            }

            @Override
            public void onSuccess(JsonObject res) throws IOException {
                I205020701Param latestVehicleInfoParam = new Gson().fromJson(res, I205020701Param.class);
                // Only the exact result code "000205020701" counts as success. For any other code,
                // the button and flag are released only when the error dialog's handler receives
                // its message.
                if (!TextUtils.equals(latestVehicleInfoParam.getResultCode(), "000205020701")) {
                    Log.e("APP_TAG_Remote_Check", "getLatestVehicleInfoAPI not success : " + latestVehicleInfoParam.getResultCode());
                    // The handler is bound to the main looper, so handleMessage touches the
                    // fragment on the UI thread.
                    DialogFactory.show(RemoteCheckActivity.this, DialogFactory.DialogType.ERROR, 0, 0, 0, "getLatestVehicleInfoAPI not success : " + latestVehicleInfoParam.getResultCode(), new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            currentFragment.bottomButtonActionFinish(false);
                            isRunningAnimation = false;
                        }
                    });

                    return;
                }

                // Only the fragment chosen above gets the new operation data, and the other tabs
                // keep their previous state.
                currentFragment.updateTabFragmentData(latestVehicleInfoParam.getOperationOblivionData());
                currentFragment.bottomButtonActionFinish(true);
                isRunningAnimation = false;
            }
        });
    }

    /**
     * Shows the progress dialog before refreshing all tabs. Every completion path of
     * callLatestVehicleAllTabUpdate ends with stopDialog, which closes it.
     */
    public void remoteCheckPushTabAction(String enumTabName) {
        showDialog();

        callLatestVehicleAllTabUpdate(enumTabName);
    }

    /**
     * The casts assume pages 0, 1 and 2 hold the door, window and light fragments. The fragments
     * are looked up once, before the request, and captured by the callbacks.
     */
    private void callLatestVehicleAllTabUpdate(String enumTabName) {
        RemoteCheckDoorFragment remoteCheckDoorFragment = (RemoteCheckDoorFragment) mAdapter.findFragmentByPosition(mViewPager, 0);
        RemoteCheckWindowFragment remoteCheckWindowFragment = (RemoteCheckWindowFragment) mAdapter.findFragmentByPosition(mViewPager, 1);
        RemoteCheckLightFragment remoteCheckLightFragment = (RemoteCheckLightFragment) mAdapter.findFragmentByPosition(mViewPager, 2);

        LatestVehicleInfoConnector.ifCallMethod(new MainThreadCallback() {
            @Override
            public void onFail(Exception e, JsonObject err) {
                Log.e("APP_TAG_Remote_Check", "getLatestVehicleInfoAPIエラー : " + e.toString());
                remoteCheckDoorFragment.bottomButtonActionFinish(false);
                remoteCheckWindowFragment.bottomButtonActionFinish(false);
                remoteCheckLightFragment.bottomButtonActionFinish(false);
                isRunningAnimation = false;

                // After a failure the buttons are still released and the optional tab switch still
                // happens, so the screen ends in the same place as on success.
                if (enumTabName != null) {
                    switch (enumTabName) {
                        case "Door":
                            mViewPager.setCurrentItem(0, false);
                            break;
                        case "Window":
                            mViewPager.setCurrentItem(1, false);
                            break;
                        case "Light":
                            mViewPager.setCurrentItem(2, false);
                            break;
                    }
                }

                stopDialog();
            }

            @Override
            public void onSuccess(JsonObject res) throws IOException {
                I205020701Param latestVehicleInfoParam = new Gson().fromJson(res, I205020701Param.class);
                if (!TextUtils.equals(latestVehicleInfoParam.getResultCode(), "000205020701")) {
                    Log.e("APP_TAG_Remote_Check", "getLatestVehicleInfoAPI not success : " + latestVehicleInfoParam.getResultCode());
                    // This Handler has no explicit looper, so it binds to the looper of the thread
                    // running onSuccess.
                    DialogFactory.show(RemoteCheckActivity.this, DialogFactory.DialogType.ERROR, 0, 0, 0, "getLatestVehicleInfoAPI not success : " + latestVehicleInfoParam.getResultCode(), new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            remoteCheckDoorFragment.bottomButtonActionFinish(false);
                            remoteCheckWindowFragment.bottomButtonActionFinish(false);
                            remoteCheckLightFragment.bottomButtonActionFinish(false);
                            isRunningAnimation = false;

                            if (enumTabName != null) {
                                switch (enumTabName) {
                                    case "Door":
                                        mViewPager.setCurrentItem(0, false);
                                        break;
                                    case "Window":
                                        mViewPager.setCurrentItem(1, false);
                                        break;
                                    case "Light":
                                        mViewPager.setCurrentItem(2, false);
                                        break;
                                }
                            }

                            stopDialog();
                        }
                    });

                    return;
                }

                // All three fragments receive the same operation data object and each takes what
                // it needs.
                remoteCheckDoorFragment.updateTabFragmentData(latestVehicleInfoParam.getOperationOblivionData());
                remoteCheckDoorFragment.bottomButtonActionFinish(true);

                remoteCheckWindowFragment.updateTabFragmentData(latestVehicleInfoParam.getOperationOblivionData());
                remoteCheckWindowFragment.bottomButtonActionFinish(true);

                remoteCheckLightFragment.updateTabFragmentData(latestVehicleInfoParam.getOperationOblivionData());
                remoteCheckLightFragment.bottomButtonActionFinish(true);

                isRunningAnimation = false;

                // The page switch runs after the data is applied, so the selected tab already
                // shows fresh values.
                if (enumTabName != null) {
                    switch (enumTabName) {
                        case "Door":
                            mViewPager.setCurrentItem(0, false);
                            break;
                        case "Window":
                            mViewPager.setCurrentItem(1, false);
                            break;
                        case "Light":
                            mViewPager.setCurrentItem(2, false);
                            break;
                    }
                }

                stopDialog();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stays 0, which equals TAB_IC_NONE, so the four changeTabIconVisibility calls below hide
        // every icon and only apply the preselected tab.
        int tempRemoteCheckBadgeCount = 0;
        // When extras exist, the "formParams" bundle is assumed to be present. An absent key
        // yields a null string, and Gson returns null for it, so a param may end up null.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String settableItem = extras.getBundle("formParams").getString(BUNDLE_SETTABLE_ITEM, null);
            settableItemParam = new Gson().fromJson(settableItem, I205020501Param.class);

            String tireAirPressure = extras.getBundle("formParams").getString(BUNDLE_TIRE_AIR_PRESSURE, null);
            tireAirPressureParam = new Gson().fromJson(tireAirPressure, I205023901Param.class);

            String latestVehicleInfo = extras.getBundle("formParams").getString(BUNDLE_LATEST_VEHICLE_INFO, null);
            latestVehicleInfoParam = new Gson().fromJson(latestVehicleInfo, I205020701Param.class);

            mTabSelectItem = extras.getBundle("formParams").getString(BUNDLE_TAB_SELECT_ITEM, null);
        }

        // Title order fixes the page order (door 0, window 1, light 2, tire 3).
        // changeTabIconVisibility and mTabSelectItem locate tabs by these exact strings.
        ArrayList<CharSequence> tabTitles = new ArrayList<>(Arrays.asList(getString(R.string.sgt_remote_check_tab_title_door),
                getString(R.string.sgt_remote_check_tab_title_window),
                getString(R.string.sgt_remote_check_tab_title_light),
                getString(R.string.sgt_remote_check_tab_title_tire)));

        mHandler = new Handler();
        // Receives the parsed params and the preselected title, and provides the page fragments
        // that findFragmentByPosition later returns.
        mAdapter = new RemoteCheckAdapter(getSupportFragmentManager(), latestVehicleInfoParam, settableItemParam, tireAirPressureParam, mTabSelectItem, tabTitles);

        // ViewPager
        mViewPager = (ViewPager) findViewById(R.id.remote_check_pager);
        // Keep all the child fragments alive
        mViewPager.setOffscreenPageLimit(mAdapter.getCount() - 1);
        // The limit is set before the adapter so all pages are created together;
        // findFragmentByPosition for pages 0 to 2 relies on this.
        mViewPager.setAdapter(mAdapter);

        // TabLayout
        TabLayout tabLayout = findViewById(R.id.remote_check_tab_layout);
        // Creates one tab per adapter page, so the tab count follows getCount.
        tabLayout.setupWithViewPager(mViewPager);

        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // requireNonNull throws if a tab index has no tab. The custom view then supplies the
            // two icon views collected below.
            Objects.requireNonNull(tabLayout.getTabAt(i)).setCustomView(R.layout.custom_tab_layout);

            TabLayout.Tab tab = tabLayout.getTabAt(i);

            if (tab != null && tab.getCustomView() != null) {
                ImageView icBadge = tab.getCustomView().findViewById(R.id.tab_ic_badge);
                ImageView icAccidentally = tab.getCustomView().findViewById(R.id.tab_ic_accidentally);

                // Hard code で初めは非表示
                icBadge.setVisibility(View.GONE);
                icAccidentally.setVisibility(View.GONE);

                // List index equals tab position only as long as every tab received a custom view,
                // because skipped tabs would shift later entries.
                listIcTabBadge.add(icBadge);
                listIcTabAccidentally.add(icAccidentally);
            }
        }

        // Mirrors tab selection onto the custom view's selected state, so its selector-based
        // drawables and text follow the current tab. Reselection needs no change.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null) {
                    tab.getCustomView().setSelected(true);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null) {
                    tab.getCustomView().setSelected(false);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Each call passes mTabSelectItem, so whichever call finds a valid title also selects that
        // tab. Repeating it four times has no additional effect.
        changeTabIconVisibility(getString(R.string.sgt_remote_check_tab_title_door), tempRemoteCheckBadgeCount, mTabSelectItem);
        changeTabIconVisibility(getString(R.string.sgt_remote_check_tab_title_window), tempRemoteCheckBadgeCount, mTabSelectItem);
        changeTabIconVisibility(getString(R.string.sgt_remote_check_tab_title_light), tempRemoteCheckBadgeCount, mTabSelectItem);
        changeTabIconVisibility(getString(R.string.sgt_remote_check_tab_title_tire), tempRemoteCheckBadgeCount, mTabSelectItem);

        // The receivers live from onCreate to onDestroy. Delivery while the activity is in the
        // background is filtered by mForeGround inside each receiver.
        IntentFilter filterForDoor = new IntentFilter();
        filterForDoor.addAction(REMOTE_CHECK_DOOR_UPDATE_ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(mNoticeReceiverDoor, filterForDoor);

        IntentFilter filterForWindow = new IntentFilter();
        filterForWindow.addAction(REMOTE_CHECK_WINDOW_UPDATE_ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(mNoticeReceiverWindow, filterForWindow);

        IntentFilter filterForLight = new IntentFilter();
        filterForLight.addAction(REMOTE_CHECK_LIGHT_UPDATE_ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(mNoticeReceiverLight, filterForLight);

        IntentFilter filter = new IntentFilter();
        filter.addAction(REMOTE_CHECK_OTHER_ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(mNoticeReceiver, filter);
    }

    /**
     * Installs the layout's toolbar as the action bar with a custom back indicator and returns its
     * title view to the caller for the title text.
     */
    @Override
    protected TextView customizeTitleBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);

        return (TextView) toolbar.findViewById(R.id.toolbar_title);
    }

    /**
     * Up navigation simply closes this screen instead of navigating to a parent activity.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();

        return true;
    }

    /**
     * The back key finishes directly and consumes the event. Every other key gets default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                finish();

                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows the selected vehicle's cached icon on the car menu item, keyed by its download file
     * name. The launcher icon is the fallback when no bitmap is cached. Without a selected license
     * or VIN, the icon from the menu resource stays.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.remote_check_menu, menu);

        MenuItem carImageMenuItem = menu.findItem(R.id.action_car_img);
        if (carImageMenuItem != null) {
            // 車のアイコン画像が取得できたら設定する.
            if ((AppMain.getSelectLisense() != null) && (AppMain.getSelectLisense().getVin() != null)) {
                Bitmap carImage = AppMain.getAmazonS3Image().getIconImageHashMap().get(ImageServerManager.getDownloadFileName("IconImage", AppMain.getSelectLisense()));
                if (carImage != null) {
                    // 車アイコン設定
                    Drawable carDrawable = new BitmapDrawable(getResources(), carImage);
                    carImageMenuItem.setIcon(carDrawable);
                } else {
                    // 車アイコン画像が取れない場合はとりあえずアプリアイコン設定
                    Drawable carDrawable = ResourcesCompat.getDrawable(getResources(), R.mipmap.ic_launcher_round, null);
                    carImageMenuItem.setIcon(carDrawable);
                }
            }
        }

        return true;
    }

    /**
     * The car image item is consumed with no action, so tapping it does nothing. All other items
     * go to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        if (id == R.id.action_car_img) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the auth confirmation sheet with a tab-specific tag. Clicks are ignored while
     * isRunningAnimation is set, which prevents a second request from being started.
     */
    @Override
    public void onButtonClick(int bottomButtonId) {
        if (bottomButtonId == R.id.remote_check_bottom_button_door) {
            if (!isRunningAnimation) {
                AuthConfirmationBottomSheetModalFragment.newInstance().show(getSupportFragmentManager(), "Door_AuthConfirmationBottomSheetModal");
            }
        } else if (bottomButtonId == R.id.remote_check_bottom_button_window) {
            if (!isRunningAnimation) {
                AuthConfirmationBottomSheetModalFragment.newInstance().show(getSupportFragmentManager(), "Window_AuthConfirmationBottomSheetModal");
            }
        } else if (bottomButtonId == R.id.remote_check_bottom_button_light) {
            if (!isRunningAnimation) {
                AuthConfirmationBottomSheetModalFragment.newInstance().show(getSupportFragmentManager(), "Light_AuthConfirmationBottomSheetModal");
            }
        }
    }

    /**
     * Only the continue button proceeds. authItemText is passed on unchanged to the biometric or
     * PIN flow.
     */
    @Override
    public void onAuthItemClick(int viewId, String authItemText) {
        if (viewId == R.id.bottom_sheet_auth_confirmation_continue_btn) {
            // タブ状態変化中悪作動防止.
            if (!isRunningAnimation) {
                checkBiometric(authItemText);
            }
        }
    }

    /**
     * Biometrics are used only when the app setting is on and a prompt is available. Otherwise the
     * PIN screen is started, whose result returns through onActivityResult.
     */
    private void checkBiometric(String authItemText) {
        if (AppMain.getAutoLoginUseBiometricsEnabled() && CustomBiometricPrompt.available(this)) {
            // 生体認証が有効の場合には生体認証を起動します
            startBiometricPrompt(authItemText);
        } else {
            // 生体認証無効時にはPIN認証画面起動
            EnterPINAuthenticationActivity.gotoEnterPIN(authItemText);
        }
    }

    /**
     * 生体認証の実行を行います
     */
    private void startBiometricPrompt(String authItemText) {
        // BiometricPromptを起動します
        CustomBiometricPrompt.auth(this, biometricResultListener(authItemText));
    }

    /**
     * Result 0 starts the action on the UI thread because the listener may be called off it. Codes
     * 1 to 4 fall back to PIN, and any other code does nothing.
     */
    private BiometricResultListener biometricResultListener(String authItemText) {
        return new BiometricResultListener() {
            @Override
            public void onResult(int resultCode) {
                switch (resultCode) {
                    case 0:
                        RemoteCheckActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                startBottomButtonAction();
                            }
                        });
                        break;
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        // 生体認証が成功しなかった場合はPIN認証画面起動
                        EnterPINAuthenticationActivity.gotoEnterPIN(authItemText);
                        break;
                }
            }
        };
    }

    /**
     * Sends the remote control request for the tab currently on screen. The fragment is put into
     * its running state and the flag is set before the request, so repeated taps are blocked from
     * the start.
     */
    private void startBottomButtonAction() {
        ArrayList<String> fldLightStsCd = new ArrayList<>();

        currentFragment = (RemoteCheckTabFragmentAction) getCurrentFragment();
        currentFragment.bottomButtonAction();
        isRunningAnimation = true;

        // Exactly one code is added for a door, window or light fragment. Any other fragment type
        // leaves the list empty.
        if (currentFragment instanceof RemoteCheckDoorFragment) {
            fldLightStsCd.add("DL");
        } else if (currentFragment instanceof RemoteCheckWindowFragment) {
            fldLightStsCd.add("PW");
        } else if (currentFragment instanceof RemoteCheckLightFragment) {
            fldLightStsCd.add("HZ");
        }

        RemoteCheckDoorFragment remoteCheckDoorFragment = null;

        if (currentFragment instanceof RemoteCheckDoorFragment)
            remoteCheckDoorFragment = (RemoteCheckDoorFragment) currentFragment;

        // Requires a selected license, since its VIN is read directly. Only the settings matching
        // the current fragment are non-null. Example: door tab with remote operation info enabled
        // and only-accidentally true gives codes ["DL"], DlSettings("0", DlTarget("1")), and null
        // for the others. With remote operation info disabled, DlTarget is null.
        remoteControlConfParam = new I205020502Param(AppMain.getSelectLisense().getVin(), fldLightStsCd,
                currentFragment instanceof RemoteCheckLightFragment ? new I205020502Param.HzSettings("0", null) : null,
                remoteCheckDoorFragment != null ? new I205020502Param.DlSettings("0",
                        remoteCheckDoorFragment.getIsEnableBDRemoteOperationInfo() ? new I205020502Param.DlSettings.DlTarget(remoteCheckDoorFragment.getIsOnlyAccidentallyEnableBDRemoteOperation() ? "1" : "0") : null) : null,
                currentFragment instanceof RemoteCheckWindowFragment ? new I205020502Param.PwSettings("0") : null,
                null, null, null, null);

        // On failure with a resultCode in the error body, that code is formatted into a system
        // error dialog. Otherwise a network failure dialog is shown. Either way the fragment is
        // finished as failed only after the dialog's handler runs.
        RemoteControlConfConnector.ifCallMethod(remoteControlConfParam, RemoteCheckActivity.this, new MainThreadCallback() {
            @Override
            public void onFail(Exception e, JsonObject err) {
                Log.e("APP_TAG_RemoteCheck", "SetRemoteControlConfAPIエラー : " + e.toString());
                if ((err != null) && err.has("resultCode")) {
                    String resultCode = err.get("resultCode").getAsString();
                    DialogFactory.show(RemoteCheckActivity.this, DialogFactory.DialogType.ERROR, R.string.dlg_if_title_error, 0, 0, getString(R.string.dlg_if_prc_AWS_IF_SYSTEM_ERROR, resultCode), new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            currentFragment.bottomButtonActionFinish(false);
                            isRunningAnimation = false;
                        }
                    });
                } else {
                    DialogFactory.show(RemoteCheckActivity.this, DialogFactory.DialogType.ERROR, R.string.sgm_err_net_failed, new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            currentFragment.bottomButtonActionFinish(false);
                            isRunningAnimation = false;
                        }
                    });
                }
            }

            // Assumes the response has "resultCode". For any non-success code, "001205020502" gets
            // a notice title and its own message, and every other code shows the raw text with no
            // title id. For the success code nothing happens here, so the running state stays
            // until a later vehicle-info refresh finishes it.
            @Override
            public void onSuccess(JsonObject res) throws IOException {
                String resultCode = res.get("resultCode").getAsString();
                if (!TextUtils.equals(resultCode, "000205020502")) {
                    Log.e("APP_TAG_RemoteCheck", "SetRemoteControlConfAPI not success : " + resultCode);
                    int stringId = 0;
                    String sgm = "SetRemoteControlConfAPI not success : " + resultCode;

                    switch (resultCode) {
                        case "001205020502":
                            stringId = R.string.dlg_if_title_notice;
                            sgm = getString(R.string.dlg_if_prc_001205020502);
                            break;
                    }

                    DialogFactory.show(RemoteCheckActivity.this, DialogFactory.DialogType.ERROR, stringId, 0, 0, sgm, new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            currentFragment.bottomButtonActionFinish(false);
                            isRunningAnimation = false;
                        }
                    });
                }
            }
        });
    }

    /**
     * Returns the fragment for the selected page, or whatever findFragmentByPosition yields if
     * that page has no fragment yet.
     */
    private Fragment getCurrentFragment() {
        int currentPosition = mViewPager.getCurrentItem();

        Fragment currentFragment = mAdapter.findFragmentByPosition(mViewPager, currentPosition);

        return currentFragment;
    }

    /**
     * Finds the tab by its title and does nothing for an unknown title or a tab without collected
     * icons. Example: ACCIDENTALLY for window (1) and then light (2) with no valid preselected
     * title gives {1, 2}, whose minimum is 1, so the window tab is selected. A valid preselected
     * title always wins at the end, whatever the pattern.
     */
    public void changeTabIconVisibility(String tabTitle, @TabPattern int tabPattern, String tabSelectItem) {
        int tabIndex = mAdapter.getTabTitles().indexOf(tabTitle);

        if ((tabIndex >= 0) && (tabIndex < listIcTabBadge.size()) && (tabIndex < listIcTabAccidentally.size())) {
            switch (tabPattern) {
                case TAB_IC_NONE:
                    listIcTabBadge.get(tabIndex).setVisibility(View.GONE);
                    listIcTabAccidentally.get(tabIndex).setVisibility(View.GONE);

                    // Removing the position keeps the set in sync, so it no longer affects which
                    // accidentally tab is chosen as the minimum.
                    accidentallyTabPositionSetList.remove(tabIndex);

                    break;

                case TAB_IC_BADGE:
                    listIcTabBadge.get(tabIndex).setVisibility(View.VISIBLE);
                    listIcTabAccidentally.get(tabIndex).setVisibility(View.GONE);

                    break;

                case TAB_IC_ACCIDENTALLY:
                    listIcTabBadge.get(tabIndex).setVisibility(View.GONE);

                    // The visibility change is posted to the view's queue, so it runs later on the
                    // UI thread rather than immediately.
                    listIcTabAccidentally.get(tabIndex).post(new Runnable() {
                        @Override
                        public void run() {
                            listIcTabAccidentally.get(tabIndex).setVisibility(View.VISIBLE);
                        }
                    });

                    accidentallyTabPositionSetList.add(tabIndex);

                    if ((tabSelectItem == null) || (!mAdapter.getTabTitles().contains(tabSelectItem))) {
                        // The set cannot be empty here because the position was just added.
                        int firstAccidentallyTabPosition = Collections.min(accidentallyTabPositionSetList);

                        mViewPager.setCurrentItem(firstAccidentallyTabPosition, false);
                    }

                    break;
                default:
                    break;
            }

            // Applied after every pattern, including NONE, so the requested tab overrides any
            // automatic selection.
            if ((tabSelectItem != null) && (mAdapter.getTabTitles().contains(tabSelectItem))) {
                mViewPager.setCurrentItem(mAdapter.getTabTitles().indexOf(tabSelectItem), false);
            }
        }
    }

    /**
     * Handles the PIN screen's result. Request code 4 with result code 112 and a tag starting with
     * "Door", "Window" or "Light" starts the action. Request code 4 with any other result goes to
     * the base class and is logged as a PIN failure. Other request codes are ignored here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log4z.trace("###START");
        Log4z.trace("requestCode:"+requestCode);
        Log4z.trace("resultCode :"+resultCode);

        switch (requestCode) {
            case 4:
                if (resultCode == 112) {
                    if (intent != null && intent.getStringExtra("param_tag_name_when_enter_pin_auth_called") != null) {
                        String fromWhichTab = intent.getStringExtra("param_tag_name_when_enter_pin_auth_called");
                        if (fromWhichTab != null) {
                            if (fromWhichTab.startsWith("Door") || fromWhichTab.startsWith("Window") || fromWhichTab.startsWith("Light")) {
                                Log.d("APP_TAG_RemoteCheck_Auth", "PINコード認証成功");
                                startBottomButtonAction();
                            }
                        }
                    }
                } else {
                    super.onActivityResult(requestCode, resultCode, intent);
                    Log.e("APP_TAG_RemoteCheck_Auth", "PINコード認証失敗");
                }
                break;
        }
    }

    /**
     * Enables broadcast handling once the screen is in the foreground again.
     */
    @Override
    public void onResume() {
        super.onResume();
        mForeGround = true;
    }

    /**
     * Cleared in onStop, not onPause, so broadcasts are still handled while the activity is paused
     * but visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        mForeGround = false;
    }

    /**
     * Unregisters all four receivers registered in onCreate and drops pending mHandler messages
     * before the base class tears down.
     */
    @Override
    public void onDestroy() {
        Log4z.debug("start");

        LocalBroadcastManager.getInstance(this).unregisterReceiver(mNoticeReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mNoticeReceiverDoor);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mNoticeReceiverWindow);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mNoticeReceiverLight);

        mHandler.removeCallbacksAndMessages(null);

        super.onDestroy();
    }

    /**
     * Source-only marker placed on changeTabIconVisibility's tabPattern parameter to tag it as one
     * of the TAB_IC_ values.
     */
    @Retention(RetentionPolicy.SOURCE)
    private @interface TabPattern {
    }
}
