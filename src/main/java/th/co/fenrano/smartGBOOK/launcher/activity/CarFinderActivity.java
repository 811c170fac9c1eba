/*
 * Shows where the car is on a map and offers horn and hazard remote buttons for it. onCreate
 * parses the settable items and the latest vehicle data from JSON extras. resetControls uses them
 * to fill the update time and enable, dim or hide each button. onResume starts the permission and
 * location flow; GetMyLocation reports through a handler that loads the map, and onMapReady frames
 * the car and the device. A button tap goes through an auth sheet, then biometrics or PIN, then
 * startSmallRemoconAction, whose success registers a one-shot local receiver that restores the
 * button when the matching broadcast arrives.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Objects;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.data.I205020501Param;
import th.co.fenrano.smartGBOOK.launcher.data.I205020701Param;
import th.co.fenrano.smartGBOOK.launcher.data.I205020801Param;
import th.co.fenrano.smartGBOOK.launcher.form.DialogFactory;
import th.co.fenrano.smartGBOOK.launcher.form.FormItem;
import th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.CarFinderConfConnector;
import th.co.fenrano.smartGBOOK.launcher.localfunction.MainThreadCallback;
import th.co.fenrano.smartGBOOK.launcher.net.GetMyLocation;
import th.co.fenrano.smartGBOOK.launcher.net.ServiceKey;
import th.co.fenrano.smartGBOOK.launcher.ui.auth.AuthConfirmationBottomSheetModalFragment;
import th.co.fenrano.smartGBOOK.launcher.ui.auth.BiometricResultListener;
import th.co.fenrano.smartGBOOK.launcher.ui.auth.CustomBiometricPrompt;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;
import th.co.fenrano.smartGBOOK.launcher.util.PermissionHelper;
import th.co.fenrano.smartGBOOK.launcher.util.Utility;

public class CarFinderActivity extends AppBarGooglePlayActivity implements AuthConfirmationBottomSheetModalFragment.ItemClickListener, OnMapReadyCallback {
    /**
     * Key inside the nested "formParams" bundle whose value is a JSON string, parsed in onCreate
     * into settableItemParam.
     */
    public static final String BUNDLE_SETTABLE_ITEM = "bundle_settable_item";
    /**
     * Key inside the nested "formParams" bundle whose value is a JSON string, parsed in onCreate
     * into latestVehicleInfoParam.
     */
    public static final String BUNDLE_LATEST_VEHICLE_INFO = "bundle_latest_vehicle_info";

    /**
     * Local broadcast action handled by mNoticeReceiver, which stays registered from onCreate
     * until onDestroy.
     */
    public static final String CAR_FINDER_OTHER_ACTION = "CAR_FINDER_OTHER_ACTION";

    /**
     * Action that mNoticeHazardReceiver listens for; that receiver is registered only after a
     * hazard request succeeds.
     */
    public static final String CAR_FINDER_HAZARD_ACTION = "CAR_FINDER_HAZARD_ACTION";

    /**
     * Action that mNoticeHornReceiver listens for; that receiver is registered only after a horn
     * request succeeds.
     */
    public static final String CAR_FINDER_HORN_ACTION = "CAR_FINDER_HORN_ACTION";

    private Handler handlerPermissions = null; // パーミッソンダイアログで取得した値を受け取るハンドラ
    private boolean boolPermission = true; // パーミッションがONかOFFか
    /**
     * Set true in onResume and false in onStop; all three receivers ignore broadcasts while it is
     * false.
     */
    private boolean mForeGround; // フォアグラウンド表示中か否か
    private boolean isFinishPermission = false; // パーミッションを確認かしたか否か

    private I205020501Param settableItemParam; // 車載器の設定可能項目
    private I205020701Param latestVehicleInfoParam; // 車載器の最新の車両情報

    /**
     * Created in onCreate; onDestroy removes all of its pending callbacks and messages.
     */
    private Handler mHandler;

    private ImageView hornOutside;
    private ImageView hazardOutside;
    private TextView mTVUpdateDate;
    /**
     * Boxed flag set to false in onCreate, before onResume unboxes it. Once true, neither onResume
     * nor requestLocationUpdates starts another location lookup.
     */
    private Boolean mRequestingLocationUpdates;
    private GetMyLocation getMyLoc = null; // 自端末の現在地(緯度経度)取得

    /**
     * Stays 0 when the lookup fails. onMapReady still does arithmetic with it, but frames the
     * camera with it only when isSuccessGetLocation is true.
     */
    private double mDeviceCurrentLat = 0; // 自端末の現在地(緯度)
    private double mDeviceCurrentLon = 0; // 自端末の現在地(経度)
    private boolean isSuccessGetLocation = false; // 自端末の現在地(経緯度)を取得/不可
    /**
     * Makes the permission request run at most once per activity instance, even though onResume
     * can call requestLocationUpdates many times.
     */
    private boolean askedPermission;
    private GoogleMap mGoogleMap;
    /**
     * Looked up again in the location handler each time before getMapAsync; onMapReady reads its
     * view width for padding.
     */
    private SupportMapFragment mMapFragment;

    /**
     * Acts only in the foreground. If a vehicle with an inside code is selected, it opens the home
     * form and passes the VCL_IDN_NO extra along. Otherwise it rebroadcasts both the hazard and
     * the horn action, which only reach those receivers if they are registered at that moment.
     */
    private BroadcastReceiver mNoticeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log4z.debug("start");

            String action = intent.getAction();
            // A broadcast without an action is dropped before any comparison.
            if (action == null) {
                return;
            }
            if (!CAR_FINDER_OTHER_ACTION.equals(action)) {
                return;
            }
            if (mForeGround) {
                // 選択中の車両がある場合はホーム画面へ遷移し、ない場合はハザード・ホーンの通知を送る。
                if (AppMain.getSelectLisense() != null
                        && AppMain.getSelectLisense().getInsideCode() != null) {
                    FormItem next = new FormItem("home");
                    Bundle nextBundle = ActivityFactory.getInstance().prepareNextFormParams(next);
                    Bundle otherInfoData = new Bundle();
                    //車両整備キー
                    otherInfoData.putString("VCL_IDN_NO", intent.getStringExtra("VCL_IDN_NO"));
                    nextBundle.putBundle("OTHER_INFO_DATA", otherInfoData);
                    ActivityFactory.getInstance().gotoNextForm(AppMain.getActivity(), nextBundle);
                } else {
                    // Neither rebroadcast carries VCL_IDN_NO. This branch runs only when no
                    // vehicle or no inside code is selected, so the first condition in each
                    // receiver fails and it goes straight to restoring its button.
                    Intent hazardIntent = new Intent(CAR_FINDER_HAZARD_ACTION);
                    LocalBroadcastManager.getInstance(CarFinderActivity.this).sendBroadcast(hazardIntent);
                    Intent hornIntent = new Intent(CAR_FINDER_HORN_ACTION);
                    LocalBroadcastManager.getInstance(CarFinderActivity.this).sendBroadcast(hornIntent);
                }
            }
        }
    };
    /**
     * Waits for the hazard result after a successful request. It unregisters itself through
     * carFinderPushHazardAction, so one notice ends the wait.
     */
    private BroadcastReceiver mNoticeHazardReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log4z.debug("start");

            String action = intent.getAction();
            if (action == null) {
                return;
            }
            if (!CAR_FINDER_HAZARD_ACTION.equals(action)) {
                return;
            }

            if (mForeGround) {
                // 車両整備キーとログインユーザー情報をチェックする。
                // 選択中の車両と異なる場合はホーム画面へ遷移する。
                if (AppMain.getSelectLisense() != null
                        && AppMain.getSelectLisense().getInsideCode() != null
                        && !TextUtils.equals(AppMain.getSelectLisense().getInsideCode(), intent.getStringExtra("VCL_IDN_NO"))) {
                    FormItem next = new FormItem("home");
                    Bundle nextBundle = ActivityFactory.getInstance().prepareNextFormParams(next);
                    Bundle carFinderHazardConfInfo = new Bundle();
                    carFinderHazardConfInfo.putString("VCL_IDN_NO", intent.getStringExtra("VCL_IDN_NO")); // 車両整備キー
                    nextBundle.putBundle("CAR_FINDER_CONF_HAZARD", carFinderHazardConfInfo);
                    ActivityFactory.getInstance().gotoNextForm(AppMain.getActivity(), nextBundle);
                } else {
                    // Reached when the notice is for the selected vehicle, or when no vehicle or
                    // no inside code is selected.
                    carFinderPushHazardAction();
                }
            }
        }
    };
    /**
     * Mirror of the hazard receiver for the horn. It unregisters itself through
     * carFinderPushHornAction after handling one notice.
     */
    private BroadcastReceiver mNoticeHornReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log4z.debug("start");

            String action = intent.getAction();
            if (action == null) {
                return;
            }
            if (!CAR_FINDER_HORN_ACTION.equals(action)) {
                return;
            }

            if (mForeGround) {
                // 車両整備キーとログインユーザー情報をチェックする。
                // 選択中の車両と異なる場合はホーム画面へ遷移する。
                if (AppMain.getSelectLisense() != null
                        && AppMain.getSelectLisense().getInsideCode() != null
                        && !TextUtils.equals(AppMain.getSelectLisense().getInsideCode(), intent.getStringExtra("VCL_IDN_NO"))) {
                    FormItem next = new FormItem("home");
                    Bundle nextBundle = ActivityFactory.getInstance().prepareNextFormParams(next);
                    Bundle carFinderHornConfInfo = new Bundle();
                    carFinderHornConfInfo.putString("VCL_IDN_NO", intent.getStringExtra("VCL_IDN_NO")); // 車両整備キー
                    nextBundle.putBundle("CAR_FINDER_CONF_HORN", carFinderHornConfInfo);
                    ActivityFactory.getInstance().gotoNextForm(AppMain.getActivity(), nextBundle);
                } else {
                    carFinderPushHornAction();
                }
            }
        }
    };

    /**
     * Re-enables the hazard button and replaces the loading GIF that Glide put into it with the
     * static image. It then stops listening, so later hazard notices are ignored until the next
     * successful request registers the receiver again.
     */
    public void carFinderPushHazardAction() {
        hazardOutside.setEnabled(true);
        hazardOutside.setImageResource(R.drawable.btn_remocon_outside);

        LocalBroadcastManager.getInstance(this).unregisterReceiver(mNoticeHazardReceiver);
    }

    /**
     * Horn counterpart of carFinderPushHazardAction: it re-enables the button, restores its image
     * and unregisters the horn receiver.
     */
    public void carFinderPushHornAction() {
        hornOutside.setEnabled(true);
        hornOutside.setImageResource(R.drawable.btn_remocon_outside);

        LocalBroadcastManager.getInstance(this).unregisterReceiver(mNoticeHornReceiver);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Gson returns null for a null JSON string. A missing key therefore leaves the matching
        // field null, which resetControls and onMapReady treat as no data.
        Bundle nextBundle = getIntent().getExtras();
        if (nextBundle != null) {
            Bundle bundle = nextBundle.getBundle("formParams");
            String jsonString = bundle.getString(BUNDLE_SETTABLE_ITEM);
            settableItemParam = new Gson().fromJson(jsonString, I205020501Param.class);
            String vehicleInfoString = bundle.getString(BUNDLE_LATEST_VEHICLE_INFO);
            latestVehicleInfoParam = new Gson().fromJson(vehicleInfoString, I205020701Param.class);
        }

        super.onCreate(savedInstanceState);

        mHandler = new Handler();
        IntentFilter filter = new IntentFilter();
        filter.addAction(CAR_FINDER_OTHER_ACTION);
        // Registered for the whole lifetime of the screen and matched by the unregister in
        // onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(mNoticeReceiver, filter);

        // Starting at false lets the first onResume begin the location flow.
        mRequestingLocationUpdates = false;
    }

    /**
     * Installs the toolbar as the action bar with a custom back arrow and returns the toolbar's
     * title TextView.
     */
    @Override
    @SuppressWarnings("ConstantConditions")
    protected TextView customizeTitleBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);

        return toolbar.findViewById(R.id.toolbar_title);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow closes this screen instead of navigating to a parent.
        finish();
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back closes this screen and consumes the key; every other key goes to the default
            // handling.
            case KeyEvent.KEYCODE_BACK:
                // Back ボタン押下時
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Binds the views and both click listeners, shows the last update time, then sets each remote
     * button's state. A button is usable at full alpha only when its settable flag is "1" and the
     * user is the owner or a sharer holding authority "FMME008". Without that authority it is
     * disabled at 0.5 alpha; when the flag is not "1" its whole block is also hidden.
     */
    @Override
    protected void resetControls() {
        Log4z.trace("###START");

        super.resetControls();

        mTVUpdateDate = findViewById(R.id.tv_car_finder_update_date);
        hornOutside = findViewById(R.id.car_finder_horn_outside);
        hazardOutside = findViewById(R.id.car_finder_hazard_outside);
        hornOutside.setOnClickListener(this);
        hazardOutside.setOnClickListener(this);

        // Shows "-" when there is no vehicle data or no remote confirm data, and also when the
        // timestamp formatter returns null.
        if (this.latestVehicleInfoParam == null || this.latestVehicleInfoParam.getRemoteConfirmData() == null) {
            mTVUpdateDate.setText("-");
        } else {
            String format = Utility.formatTimeStampToLicenseUpdated(this.latestVehicleInfoParam.getRemoteConfirmData().getDateTime());
            mTVUpdateDate.setText((format != null) ? getString(R.string.sgt_driving_data_updated_time, format) : "-");
        }

        // Starts both buttons from the static image, which the loading GIF later replaces while a
        // request runs.
        hornOutside.setImageResource(R.drawable.btn_remocon_outside);
        hazardOutside.setImageResource(R.drawable.btn_remocon_outside);

        // Objects.equals is null-safe, so a null horn flag hides the horn block just as "0" does.
        if (settableItemParam != null && Objects.equals(settableItemParam.getHrInfo(), "1")) {
            // The owner check is evaluated first; for a non-owner, a null sharer-auth response
            // means no authority.
            if (AppMain.isOwner() || (AppMain.getSelectLisense().getResponseGetSharerAuth() != null
                    && (AppMain.getSelectLisense().getResponseGetSharerAuth().isAuthority("FMME008")))) {
                hornOutside.setEnabled(true);
                hornOutside.setAlpha(1.0f);
                findViewById(R.id.car_finder_horn_inside).setAlpha(1.0f);
            } else {
                hornOutside.setEnabled(false);
                hornOutside.setAlpha(0.5f);
                findViewById(R.id.car_finder_horn_inside).setAlpha(0.5f);
            }
        } else {
            hornOutside.setEnabled(false);
            hornOutside.setAlpha(0.5f);
            findViewById(R.id.car_finder_horn_inside).setAlpha(0.5f);
            findViewById(R.id.car_finder_horn).setVisibility(View.GONE);
        }

        // Same rule as the horn block, read from the hazard flag with the same authority code.
        if (settableItemParam != null && Objects.equals(settableItemParam.getHzInfo(), "1")) {
            if (AppMain.isOwner() || (AppMain.getSelectLisense().getResponseGetSharerAuth() != null
                    && (AppMain.getSelectLisense().getResponseGetSharerAuth().isAuthority("FMME008")))) {
                hazardOutside.setEnabled(true);
                hazardOutside.setAlpha(1.0f);
                findViewById(R.id.car_finder_hazard_inside).setAlpha(1.0f);
            } else {
                hazardOutside.setEnabled(false);
                hazardOutside.setAlpha(0.5f);
                findViewById(R.id.car_finder_hazard_inside).setAlpha(0.5f);
            }
        } else {
            hazardOutside.setEnabled(false);
            hazardOutside.setAlpha(0.5f);
            findViewById(R.id.car_finder_hazard_inside).setAlpha(0.5f);
            findViewById(R.id.car_finder_hazard).setVisibility(View.GONE);
        }

    }

    /**
     * 現在地の詳細(緯度経度)を取得
     */
    private void getLocationAndSetMapCall(String url1) {

        @SuppressLint("HandlerLeak")
        Handler handlerGetLocation = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // onDestroy sets getMyLoc to null, so a message that arrives afterwards is
                // ignored.
                if (getMyLoc == null) {
                    return;
                }
                String getLat;
                String getLon;
                switch (msg.what) {
                    case GetMyLocation.CANCEL: // 取得キャンセル
                        getMyLoc.stopLoc();
                        break;
                    case GetMyLocation.FAIL: // 取得タイムアウト
                        getMyLoc.stopLoc();
                        isSuccessGetLocation = false;
                        mMapFragment = (SupportMapFragment) getSupportFragmentManager()
                                .findFragmentById(R.id.car_finder_map);
                        mMapFragment.getMapAsync(CarFinderActivity.this);
                        break;
                    case GetMyLocation.SUCCESS: // 取得成功
                        getLat = getMyLoc.getMyLocationLat(); // 緯度を取得
                        getLon = getMyLoc.getMyLocationLon(); // 経度を取得
                        getMyLoc.stopLoc();
                        // Empty or null strings count as failure. Otherwise the strings are
                        // parsed, so "13.75" becomes 13.75, and copies are stored in AppMain.
                        if (getLat != null && getLat.length() > 0 && getLon != null && getLon.length() > 0) {
                            isSuccessGetLocation = true;
                            AppMain.setBeforeCompassLat(getLat);
                            AppMain.setBeforeCompassLon(getLon);

                            mDeviceCurrentLat = Double.parseDouble(getLat);
                            mDeviceCurrentLon = Double.parseDouble(getLon);
                            Log4z.trace("deviceCurrentLat:" + mDeviceCurrentLat);
                            Log4z.trace("deviceCurrentLon:" + mDeviceCurrentLon);
                        } else {
                            isSuccessGetLocation = false;
                        }
                        mMapFragment = (SupportMapFragment) getSupportFragmentManager()
                                .findFragmentById(R.id.car_finder_map);

                        // The map is requested only if the fragment is found; onMapReady then runs
                        // with the device position already stored.
                        if (mMapFragment != null) {
                            mMapFragment.getMapAsync(CarFinderActivity.this);
                        }
                        break;
                }
            }
        };
        getWindow().makeActive();
        // 現在地の詳細を取得
        getMyLoc = new GetMyLocation(this, GetMyLocation.DATA_KIND_ONLY_GET_LOC, getString(R.string.sgm_helpnet_gps_wait), false, handlerGetLocation);
        getMyLoc.setLoc(url1);
        getMyLoc.getLocAndCall();
    }

    /**
     * Both buttons open the same auth sheet. Only the tag differs, and its "Horn" or "Hazard"
     * prefix is what later picks the command in startSmallRemoconAction.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.car_finder_horn_outside) {
            AuthConfirmationBottomSheetModalFragment modalBottomSheet = AuthConfirmationBottomSheetModalFragment.newInstance();
            modalBottomSheet.show(getSupportFragmentManager(), "Horn_AuthConfirmationBottomSheetModal");
        } else if (v.getId() == R.id.car_finder_hazard_outside) {
            AuthConfirmationBottomSheetModalFragment modalBottomSheet = AuthConfirmationBottomSheetModalFragment.newInstance();
            modalBottomSheet.show(getSupportFragmentManager(), "Hazard_AuthConfirmationBottomSheetModal");
        }
    }

    @Override
    public void onResume() {
        Log4z.trace("###START");

        super.onResume();
        mForeGround = true;
        // When isFinishPermission is true, onResume only updates the foreground flag.
        if (isFinishPermission) {
            return;
        }
        // Skips a new lookup once one has been started, so returning from a dialog or the PIN
        // screen does not request the location again.
        if (!mRequestingLocationUpdates) {
            requestLocationUpdates();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // バックグランドに回ったら停止
        mForeGround = false;
    }

    /**
     * Unregisters all three receivers, whether or not the hazard and horn ones are registered at
     * that moment. Clearing getMyLoc makes the location handler drop any late message.
     */
    @Override
    public void onDestroy() {
        Log4z.debug("start");

        LocalBroadcastManager.getInstance(this).unregisterReceiver(mNoticeReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mNoticeHazardReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mNoticeHornReceiver);

        mHandler.removeCallbacksAndMessages(null);

        if (getMyLoc != null) {
            getMyLoc.stopLoc();
            getMyLoc = null;
        }

        super.onDestroy();
    }

    /**
     * Only the sheet's continue button starts authentication; the tag given to show() tells which
     * remote action is meant.
     */
    @Override
    public void onAuthItemClick(int clickedId, String tag) {
        if (clickedId == R.id.bottom_sheet_auth_confirmation_continue_btn) {
            checkBiometric(tag);
        }
    }

    /**
     * Places the car marker and frames the camera. The vehicle coordinates come from the latest
     * vehicle data and default to "0". Latitude is clamped to [-85, 85] and longitude to [-180,
     * 179].
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;

        String vehicleLat = "0";
        if (latestVehicleInfoParam != null
                && latestVehicleInfoParam.getRemoteConfirmData() != null
                && latestVehicleInfoParam.getRemoteConfirmData().getLat() != null) {
            vehicleLat = latestVehicleInfoParam.getRemoteConfirmData().getLat();
        }
        // Split on the literal dot, with at most three pieces kept; only the first piece, the
        // integer part, is checked below.
        String[] vehicleLatitudeElements = vehicleLat.split("\\.", 3);
        String vehicleLon = "0";
        if (latestVehicleInfoParam != null
                && latestVehicleInfoParam.getRemoteConfirmData() != null
                && latestVehicleInfoParam.getRemoteConfirmData().getLon() != null) {
            vehicleLon = latestVehicleInfoParam.getRemoteConfirmData().getLon();
        }
        String[] vehicleLongitudeElements = vehicleLon.split("\\.", 3);

        // 整数部の形式チェック(不正な場合は例外)
        if (vehicleLatitudeElements.length >= 1 && !vehicleLatitudeElements[0].isEmpty()) {
            // The result is discarded. A malformed integer part, such as in "1x.5", throws
            // NumberFormatException out of onMapReady before any map change.
            Integer.parseInt(vehicleLatitudeElements[0]);
        }
        double vehicleLatitude = Double.parseDouble(latestVehicleInfoParam != null
                && latestVehicleInfoParam.getRemoteConfirmData() != null
                && latestVehicleInfoParam.getRemoteConfirmData().getLat() != null
                ? latestVehicleInfoParam.getRemoteConfirmData().getLat() : "0");
        // -85〜85
        vehicleLatitude = Math.min(Math.max(vehicleLatitude, -85), 85);

        if (vehicleLongitudeElements.length >= 1 && !vehicleLongitudeElements[0].isEmpty()) {
            Integer.parseInt(vehicleLongitudeElements[0]);
        }
        double vehicleLongitude = Double.parseDouble(latestVehicleInfoParam != null
                && latestVehicleInfoParam.getRemoteConfirmData() != null
                && latestVehicleInfoParam.getRemoteConfirmData().getLon() != null
                ? latestVehicleInfoParam.getRemoteConfirmData().getLon() : "0");
        // -180〜179
        vehicleLongitude = Math.min(Math.max(vehicleLongitude, -180), 179);

        LatLng vehicleLatLng = new LatLng(vehicleLatitude, vehicleLongitude);

        // lat and lng are the absolute gaps between device and vehicle. lng2 is the same longitude
        // gap measured the other way round the globe.
        double lat = Math.abs(mDeviceCurrentLat - vehicleLatitude);
        double lng = Math.abs(mDeviceCurrentLon - vehicleLongitude);
        double lng2 = 360 - lng;

        // Always equals 2 × device − vehicle, the vehicle reflected through the device. Example:
        // device 13.7, vehicle 13.9 gives 13.7 − 0.2 = 13.5, so a box from 13.5 to 13.9 has the
        // device at its center.
        double centerLatM = mDeviceCurrentLat + ((mDeviceCurrentLat >= vehicleLatitude) ? lat : -lat);
        // -89〜90
        centerLatM = Math.min(Math.max(centerLatM, -89), 90);

        // Same reflection for longitude, e.g. device 100.5 and vehicle 100.6 give 100.4. It is not
        // clamped here, but the LatLng constructor normalizes longitude into range.
        double centerLonM = mDeviceCurrentLon + ((mDeviceCurrentLon >= vehicleLongitude) ? lng : -lng);

        LatLng southwest, northeast;
        // A gap of under 180° takes the normal min/max box. Otherwise the longitude ends are
        // swapped, so southwest lies east of northeast; LatLngBounds reads that as a box crossing
        // the 180° meridian.
        if (lng < lng2) {
            southwest = new LatLng(
                    Math.min(vehicleLatitude, centerLatM),
                    Math.min(vehicleLongitude, centerLonM));
            northeast = new LatLng(
                    Math.max(vehicleLatitude, centerLatM),
                    Math.max(vehicleLongitude, centerLonM));
        } else {
            // 経度180度をまたぐ場合
            southwest = new LatLng(
                    Math.min(vehicleLatitude, centerLatM),
                    Math.max(vehicleLongitude, centerLonM));
            northeast = new LatLng(
                    Math.max(vehicleLatitude, centerLatM),
                    Math.min(vehicleLongitude, centerLonM));
        }
        LatLngBounds bounds = new LatLngBounds(southwest, northeast);
        int padding;

        // With a device position the camera frames both points; without one it only centers on the
        // car at the current zoom.
        if (isSuccessGetLocation) {
            mGoogleMap.setMyLocationEnabled(true);
            LatLng deviceCurrentLatLng = new LatLng(mDeviceCurrentLat, mDeviceCurrentLon);

            // Padding is a tenth of the map view width, e.g. 1080 px gives 108 px. getView must be
            // non-null, and here the fragment has been laid out.
            padding = (int) (Objects.requireNonNull(mMapFragment.getView()).getWidth() * 0.1);

            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding));
            // If the reflected box still leaves the car off screen, the camera falls back to the
            // tightest box holding just the device and the car.
            if (!mGoogleMap.getProjection().getVisibleRegion().latLngBounds.contains(vehicleLatLng)) {
                LatLngBounds.Builder builder = LatLngBounds.builder();
                builder.include(deviceCurrentLatLng).include(vehicleLatLng);
                LatLngBounds latLngBounds = builder.build();
                mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, padding));
            }
        } else {
            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLng(vehicleLatLng));
        }

        mGoogleMap.addMarker(new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_marker_car_current))
                .position(vehicleLatLng));

        mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Results for request code 1337 go to PermissionHelper. Every code then also reaches
            // the superclass.
            case 1337:
                PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
                break;
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Uses biometrics only when auto-login biometrics is enabled and the device supports the
     * prompt. Otherwise it opens PIN entry with the same tag, and the PIN result comes back
     * through onActivityResult.
     */
    private void checkBiometric(String buttonTag) {
        // 自動ログインと生体認証の設定状態を取得
        if (AppMain.getAutoLoginUseBiometricsEnabled() && CustomBiometricPrompt.available(this)) {
            startBiometricPrompt(buttonTag);
        } else {
            EnterPINAuthenticationActivity.gotoEnterPIN(buttonTag);
        }
    }

    private void startBiometricPrompt(String buttonTag) {
        CustomBiometricPrompt.auth(this, biometricResultListener(buttonTag));
    }

    /**
     * Code 0 means success and runs the action on the UI thread, because startSmallRemoconAction
     * changes views. Codes 1 to 4 fall back to PIN entry, and any other code does nothing.
     */
    private BiometricResultListener biometricResultListener(String buttonTag) {
        return new BiometricResultListener() {
            @Override
            public void onResult(int resultCode) {
                switch (resultCode) {
                    case 0: // 認証成功
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                startSmallRemoconAction(buttonTag);
                            }
                        });
                        return;
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        // 生体認証が使えない場合はPIN認証へ
                        EnterPINAuthenticationActivity.gotoEnterPIN(buttonTag);
                }
            }
        };
    }

    /**
     * Tags that start with neither "Horn" nor "Hazard" are ignored. For
     * "Hazard_AuthConfirmationBottomSheetModal" the hazard button is disabled and shows the
     * loading GIF, and the request carries the VIN, "0", "HZ" and 60; a horn tag sends "HR" and 1.
     * The button stays disabled until an error dialog's handler or the matching result broadcast
     * restores it.
     */
    private void startSmallRemoconAction(String target) {
        if (target.startsWith("Horn") || target.startsWith("Hazard")) {
            if (target.startsWith("Horn"))
                hornOutside.setEnabled(false);
            else
                hazardOutside.setEnabled(false);

            Glide.with(this)
                    .asGif()
                    .load(R.raw.loading_blue_s)
                    .into((target.startsWith("Horn")) ? hornOutside : hazardOutside);

            CarFinderConfConnector.ifCallMethod(new I205020801Param(
                            AppMain.getSelectLisense().getVin(),
                            "0",
                            (target.startsWith("Horn")) ? "HR" : "HZ",
                            (target.startsWith("Hazard")) ? 60 : 1),
                    this,
                    new MainThreadCallback() {
                        @Override
                        public void onFail(Exception e, JsonObject response) {
                            Log.e("APP_TAG_Car_Finder", "SetCarFinderConfAPIエラー : " + e.toString());
                            if (response != null && response.has("resultCode")) {
                                String resultCode = response.get("resultCode").getAsString();
                                // 共通エラーメッセージ表示
                                DialogFactory.show(
                                        CarFinderActivity.this,
                                        DialogFactory.DialogType.ERROR,
                                        R.string.dlg_if_title_error,
                                        0,
                                        0,
                                        CarFinderActivity.this.getString(R.string.dlg_if_prc_AWS_IF_SYSTEM_ERROR, resultCode),
                                        new Handler() {
                                            @Override
                                            public void handleMessage(Message msg) {
                                                if (target.startsWith("Horn"))
                                                    hornOutside.setEnabled(true);
                                                else
                                                    hazardOutside.setEnabled(true);
                                                ((target.startsWith("Horn")) ? hornOutside : hazardOutside).setImageResource(R.drawable.btn_remocon_outside);
                                            }
                                        }
                                );
                            } else {
                                // 共通エラーメッセージ表示
                                DialogFactory.show(
                                        CarFinderActivity.this,
                                        DialogFactory.DialogType.ERROR,
                                        R.string.sgm_err_net_failed,
                                        new Handler() {
                                            @Override
                                            public void handleMessage(Message msg) {
                                                if (target.startsWith("Horn"))
                                                    hornOutside.setEnabled(true);
                                                else
                                                    hazardOutside.setEnabled(true);
                                                ((target.startsWith("Horn")) ? hornOutside : hazardOutside).setImageResource(R.drawable.btn_remocon_outside);
                                            }
                                        }
                                );
                            }
                        }

                        @SuppressWarnings("DataFlowIssue")
                        @Override
                        public void onSuccess(JsonObject response) throws IOException {
                            String resultCode = response.get("resultCode").getAsString();
                            if (!TextUtils.equals(resultCode, "000205020801")) {
                                Log.e("APP_TAG_Car_Finder", "SetCarFinderConfAPI not success : " + resultCode);

                                String message = "SetCarFinderConfAPI not success : " + resultCode;
                                // 特定のエラー結果の場合
                                int title = 0;
                                switch (resultCode) {
                                    case "001205020801":
                                        title = R.string.dlg_if_title_error;
                                        message = CarFinderActivity.this.getString(R.string.dlg_if_prc_001205020801);
                                        break;
                                    default:
                                        break;
                                }
                                DialogFactory.show(CarFinderActivity.this, DialogFactory.DialogType.ERROR, title, 0, 0,
                                        message, new Handler() {
                                            @Override
                                            public void handleMessage(Message msg) {
                                                if (target.startsWith("Horn"))
                                                    hornOutside.setEnabled(true);
                                                else
                                                    hazardOutside.setEnabled(true);
                                                ((target.startsWith("Horn")) ? hornOutside : hazardOutside).setImageResource(R.drawable.btn_remocon_outside);
                                            }
                                        });
                                return;
                            }
                            // A fresh filter holds only the action of the tapped button, so each
                            // receiver hears only its own notice.
                            IntentFilter filter = new IntentFilter();
                            if (target.startsWith("Horn")) {
                                filter.addAction(CarFinderActivity.CAR_FINDER_HORN_ACTION);
                                LocalBroadcastManager.getInstance(CarFinderActivity.this).registerReceiver(mNoticeHornReceiver, filter);
                            } else {
                                filter.addAction(CarFinderActivity.CAR_FINDER_HAZARD_ACTION);
                                LocalBroadcastManager.getInstance(CarFinderActivity.this).registerReceiver(mNoticeHazardReceiver, filter);
                            }
                        }
                    });
        }
    }

    /**
     * Request code 4 is the PIN screen, and result 112 is what this code treats as success. The
     * tag sent to the PIN screen comes back in an extra and must start with "Horn" or "Hazard"
     * before the action runs.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log4z.trace("###START");
        Log4z.trace("requestCode:" + requestCode);
        Log4z.trace("resultCode :" + resultCode);

        switch (requestCode) {
            case 4: // PIN認証
                if (resultCode == 112) {
                    String buttonTag = (data != null) ? data.getStringExtra("param_tag_name_when_enter_pin_auth_called") : null;
                    if (buttonTag != null
                            && (buttonTag.startsWith("Horn")
                            || buttonTag.startsWith("Hazard"))
                    ) {
                        Log.d("APP_TAG_Car_Finder_Auth", "PINコード認証成功");
                        startSmallRemoconAction(buttonTag);
                    }
                    return;
                }
                super.onActivityResult(requestCode, resultCode, data);
                Log.e("APP_TAG_Car_Finder_Auth", "PINコード認証失敗");
        }
    }

    /**
     * From Android 12 (API 31, Build.VERSION_CODES.S) either fine or coarse location counts as
     * permission; before that only fine location does. The first call also asks through
     * PermissionHelper, and both grant and denial lead to a lookup. Later calls start a lookup
     * only while mRequestingLocationUpdates is false.
     */
    private void requestLocationUpdates() {
        boolean hasPermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? PermissionHelper.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, this) ||
                PermissionHelper.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, this)
                : PermissionHelper.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, this);
        if (hasPermission) {
            afterPermissionGranted();
        }

        if (!askedPermission) {
            askedPermission = true;
            PermissionHelper.Builder.goWithPermission(
                    CarFinderActivity.this,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                            ? new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}
                            : new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    new PermissionHelper.PermissionListener() {
                        @Override
                        public void onPermissionGranted() {
                            afterPermissionGranted();
                        }

                        @Override
                        public void onPermissionDenied() {
                            Log4z.debug("PermissionHelper", "location permission denied");

                            // On denial the lookup still runs so the map gets loaded, and the flag
                            // is set so onResume starts no second one.
                            mRequestingLocationUpdates = true;
                            getLocationAndSetMapCall(ServiceKey.getInstance().getServiceKeyAttr("11-M01", "POS"));
                        }
                    },
                    false
            ).start();
            return;
        }
        // Reached only on calls after the first, such as a later onResume, while no lookup has
        // been started yet.
        if (!mRequestingLocationUpdates) {
            // - リクエストしていないこと確認
            mRequestingLocationUpdates = true;

            // 現在地を取得
            getLocationAndSetMapCall(ServiceKey.getInstance().getServiceKeyAttr("11-M01", "POS"));
        }
    }

    /**
     * Sets the flag before starting the lookup, so an onResume that runs meanwhile starts no
     * second one.
     */
    private void afterPermissionGranted() {
        // - パーミッションがオンのときの処理
        mRequestingLocationUpdates = true;
        Log4z.debug("afterPermissionGranted.");

        // 現在地を取得
        getLocationAndSetMapCall(ServiceKey.getInstance().getServiceKeyAttr("11-M01", "POS"));
    }

}
