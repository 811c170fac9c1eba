/*
 * Shows a selected vehicle's guest-driver monitoring state and its notification history as a list
 * and as markers on a map. The settings model arrives either as intent extras from the previous
 * screen or from the GDM status API. It is kept in gdmSetting, and resetControls renders every
 * status row from it. resetControls then builds the history rows through updateInfo and
 * updateData, which ask for the map, and onMapReady places one marker per located notification
 * once the map has loaded. Reload, push broadcasts, restarts and the finish-monitoring flow all
 * end in callGetStatusWithThisScreen, which replaces gdmSetting and runs resetControls again. A
 * single device-location lookup per instance feeds the map's fallback centre.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.adapter.RecylerViewBaseAdapter;
import th.co.fenrano.smartGBOOK.launcher.data.I205020402Param;
import th.co.fenrano.smartGBOOK.launcher.data.I205020403Param;
import th.co.fenrano.smartGBOOK.launcher.data.I205020405Param;
import th.co.fenrano.smartGBOOK.launcher.form.DialogFactory;
import th.co.fenrano.smartGBOOK.launcher.form.FormItem;
import th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.GuestDriverMonitorProfileConnector;
import th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.aws.GuestDriverMonitorConnector;
import th.co.fenrano.smartGBOOK.launcher.localfunction.MainThreadCallback;
import th.co.fenrano.smartGBOOK.launcher.net.GetMyLocation;
import th.co.fenrano.smartGBOOK.launcher.net.GuestDriverMonitorNotificationHistoryInfo;
import th.co.fenrano.smartGBOOK.launcher.net.ServiceKey;
import th.co.fenrano.smartGBOOK.launcher.ui.guestdrivermonitor.GuestDriverMonitorHistoryBottomSheetModalFragment;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;
import th.co.fenrano.smartGBOOK.launcher.util.MapUtil;
import th.co.fenrano.smartGBOOK.launcher.util.PermissionHelper;
import th.co.fenrano.smartGBOOK.launcher.util.Utility;

/**
 * The activity is its own click, bottom-sheet, map-ready, marker-click and map-click listener. The
 * list row order, the 1-based ids stored in the rows and the order of mMapDisplayMarkers all
 * follow the order of gdmSetting's notification list, and list clicks depend on that shared order.
 */
public class GuestDriverMonitorHistoryActivity extends AppBarGooglePlayActivity implements
        GuestDriverMonitorHistoryBottomSheetModalFragment.ItemClickListener, OnMapReadyCallback,
        GoogleMap.OnMarkerClickListener, GoogleMap.OnMapClickListener {
    // region Variables
    public static final String PARAM_PREV_ACTION = "param_prev_action";
    /**
     * Values read from formParams under PARAM_PREV_ACTION in onCreate; any other value, or a
     * missing key read as 0, leaves gdmSetting null until the status API fills it.
     */
    public static final int PREV_ACTION_SHORTCUT_MENU = 1;
    /**
     * When this action is set, formParams carries both the updated expiration settings and the
     * profile that was just registered.
     */
    public static final int PREV_ACTION_TIMER_SETTING = 2;
    /**
     * In the shortcut path this key holds an I205020405Param JSON, but in the timer path it holds
     * an I205020402Param JSON; outgoing bundles reuse it for the current gdmSetting JSON.
     */
    public static final String PARAM_GDM_SETTING = "param_gdm_setting";
    /**
     * Read only in the timer path, where it holds the I205020405Param JSON that becomes
     * gdmSetting.
     */
    public static final String PARAM_GDM_SETTING_UPDATE_EXPIRATION_DATE = "param_gdm_setting_update_expiration_date";
    /**
     * True between onResume and onStop; the broadcast receiver ignores GDM_ACTION while it is
     * false.
     */
    private boolean mForeGround;
    /**
     * Copied from formParams in onCreate.
     */
    int prevAction;
    private ConstraintLayout mMonitorUntilRow = null;
    private ConstraintLayout mLastUpdateRow = null;
    private ConstraintLayout mStopMonitoringLayout = null;
    private ConstraintLayout mEngineLayout = null;
    private LinearLayout mLinearLayoutMileageValueArea = null;
    private LinearLayout mLinearLayoutMileageValueNoneArea = null;
    private LinearLayout mLinearLayoutDrivingTimeValueArea = null;
    private LinearLayout mLinearLayoutDrivingTimeValueNoneArea = null;
    private ImageView mImageViewEditButton = null;
    private ImageView mImageViewReloadButton = null;
    private ImageView mButtonStartNewMonitoring = null;
    private TextView mTextViewMonitorUntilValue = null;
    private TextView mTextViewLastMonitoredStartValue = null;
    private TextView mTextViewLastMonitoredEndValue = null;
    private TextView mTextViewLastUpdateValue = null;
    private TextView mTextViewEngineStatus = null;
    private TextView mTextViewEngineDate = null;
    private TextView mTextViewEngineTimeStamp = null;
    private ImageView mImageViewSeatBeltImage = null;
    private TextView mTextViewSeatBeltNone = null;
    private TextView mTextViewMileageValue = null;
    private TextView mTextViewMileageUnit = null;
    private TextView mTextViewDrivingTimeValueHours = null;
    private TextView mTextViewDrivingTimeUnitHours = null;
    private TextView mTextViewDrivingTimeValueMinutes = null;
    private TextView mTextViewDrivingTimeUnitMinutes = null;
    private RecyclerView mRecyclerView;
    private Adapter mAdapter;
    /**
     * The model every status row, list row and map marker is drawn from. It can be null when no
     * usable extras arrived, and it is replaced wholesale by a successful status call.
     */
    I205020405Param gdmSetting = null;
    /**
     * Parsed only in the timer path; its first profile entry is copied into gdmSetting's setting
     * info.
     */
    private I205020402Param registGdmProfileParam = null;
    /**
     * History rows built by updateInfo and wrapped with header, connector and footer rows by
     * updateData.
     */
    private List<FormItem> notificationFormData;
    /**
     * True on the shortcut path, or taken from the timer screen's flag; it is forwarded to the
     * timer screen when the expiration is extended.
     */
    private boolean isSuccessGetLocation = false;
    /**
     * Lets the map-loaded callback rebuild markers and move the camera once per status load; a
     * successful status call sets it back to true.
     */
    private boolean isInitialDisplay = true;
    private SupportMapFragment mMapFragment;
    private GoogleMap mGoogleMap;
    /**
     * Holds one entry per notification, in notification order, with null where a notification has
     * no position or an out-of-range one. This keeps the list index from a row id equal to the
     * marker index.
     */
    private List<Marker> mMapDisplayMarkers = null;
    /**
     * Last enlarged marker; the next map or marker click restores its normal icon from its tag.
     */
    Marker prevClickedMarker = null;
    private Handler handlerPermissions = null;
    private GetMyLocation getMyLoc = null;
    public static final String GDM_ACTION = "GDM_ACTION";
    /**
     * Meaningful only while isSuccessGetLocationForThis is true; otherwise the map uses a fixed
     * default point.
     */
    private double mDeviceCurrentLat = 0;
    private double mDeviceCurrentLon = 0;
    /**
     * Set by the location handler; it picks the device position and zoom 15 over the default point
     * and zoom 5 when no notification has a position.
     */
    private boolean isSuccessGetLocationForThis = false;
    /**
     * Ensures the permission request flow is launched at most once for this activity instance.
     */
    private boolean askedPermission;
    /**
     * Set to false at the start of onCreate so the unboxing check in resetControls always has a
     * value; it becomes true once a location lookup has been started.
     */
    private Boolean mRequestingLocationUpdates;

    /**
     * Receives local GDM_ACTION broadcasts. While the screen is in the foreground, it either
     * refreshes this screen or hands the notice to the home screen.
     */
    private BroadcastReceiver mNoticeGDMReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log4z.debug(new String[]{"start"});
            // Intents with other actions, or ones arriving while the screen is stopped, are
            // dropped with no effect.
            if (GDM_ACTION.equals(intent.getAction()) && mForeGround) {
                // 選択中とは別の車両の通知の場合はホーム画面経由で表示する
                if (AppMain.getSelectLisense() != null && AppMain.getSelectLisense().getInsideCode() != null
                        && !TextUtils.equals(AppMain.getSelectLisense().getInsideCode(), intent.getStringExtra("VCL_IDN_NO"))) {
                    // The notice belongs to another vehicle, so the home form is opened with that
                    // vehicle's VCL_IDN_NO packed in a GDM_DATA bundle.
                    Bundle bundle = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("home"));
                    Bundle gdmData = new Bundle();
                    gdmData.putString("VCL_IDN_NO", intent.getStringExtra("VCL_IDN_NO"));
                    bundle.putBundle("GDM_DATA", gdmData);
                    ActivityFactory.getInstance().gotoNextForm(AppMain.getActivity(), bundle);
                } else {
                    // This branch covers the same vehicle, and also the case with no selected
                    // license or inside code. isPushNotice is true, so the status callback does
                    // not dismiss a progress dialog it never opened.
                    callGetStatusWithThisScreen(true);
                }
            }
        }
    };

    // endregion
    // region Inner Classes
    static class Adapter extends RecylerViewBaseAdapter<Adapter.ViewHolder> {
        // region Member Variables
        Context mContext;

        // endregion
        // region Constructors
        Adapter(Context context, List<FormItem> formItems) {
            // Keeps the activity context for Glide loads in bindItems.
            mContext = context;
            // The list is handed to the base adapter as is; updateData later swaps in the full
            // header, item, connector and footer list.
            setDataList(formItems);
        }

        // endregion

        // region Overrides
        @Override
        protected ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            // Row types: 31 is the section header, 32 the footer, 30 the connector line between
            // two items, and any other type, 29 in practice, a notification row.
            View view;
            switch (viewType) {
                case 31 -> view = LayoutInflater.from(parent.getContext()).inflate(R.layout.formitem_notification_history_header, parent, false);
                case 32 -> view = LayoutInflater.from(parent.getContext()).inflate(R.layout.formitem_notification_history_footer, parent, false);
                case 30 -> view = LayoutInflater.from(parent.getContext()).inflate(R.layout.formitem_guest_driver_monitor_notification_history_connect_line, parent, false);
                // The default case is the only one whose layout contains the ids that ViewHolder
                // looks up.
                default -> view = LayoutInflater.from(parent.getContext()).inflate(R.layout.formitem_guest_driver_monitor_notification_history, parent, false);
            }

            return new ViewHolder(view);
        }

        @Override
        public void onBindView(ViewHolder holder, FormItem model) {
            // Connector and footer rows carry no data; the header shows the FormItem value, and
            // every other type is filled by bindItems.
            switch (model.getType()) {
                case 30:
                case 32:
                    break;
                case 31:
                    // Checked for null because the same holder class is used for every layout.
                    TextView textView = (TextView) holder.itemView.findViewById(R.id.notification_history_header_title);
                    if (null != textView) {
                        textView.setText(model.getValue());
                    }
                    break;
                default:
                    // Reached for type 29 rows created in updateInfo.
                    holder.bindItems(mContext, model);
                    break;
            }
        }

        // endregion

        // region Private Classes
        static class ViewHolder extends RecylerViewBaseAdapter.ViewHolder {
            // region Constructors
            ViewHolder(View view) {
                // The same holder serves all four layouts; for header, connector and footer rows
                // the lookups find nothing and the fields stay null, which is fine because
                // bindItems is never called for them.
                super(view);
                mIvIcon = (ImageView) view.findViewById(R.id.item_guest_driver_monitor_notification_history_icon);
                mTvText = (TextView) view.findViewById(R.id.item_guest_driver_monitor_notification_history_text);
                mTvTimeStamp = (TextView) view.findViewById(R.id.item_guest_driver_monitor_notification_history_time_stamp);
            }

            // endregion

            // region Methods
            void bindItems(final Context context, FormItem item) {
                // Text and time stamp come from extra2 and extra3; the icon kind comes from extra.
                mTvText.setText(item.getExtra2());
                mTvTimeStamp.setText(item.getExtra3());

                // Kinds 1 to 4 select the normal, warning, on and off icons; any other value
                // yields resource id 0.
                int iconKind = Utility.parseInt(item.getExtra());
                int iconId;
                switch (iconKind) {
                    case 1:
                        iconId = R.drawable.ic_guest_driver_notification_normal;
                        break;
                    case 2:
                        iconId = R.drawable.ic_guest_driver_notification_warning;
                        break;
                    case 3:
                        iconId = R.drawable.ic_guest_driver_notification_on;
                        break;
                    case 4:
                        iconId = R.drawable.ic_guest_driver_notification_off;
                        break;
                    default:
                        iconId = 0;
                }
                // Glide loads the resource id into the icon view, so recycled rows have their icon
                // replaced on each bind.
                Glide.with(context)
                        .load(iconId)
                        .into(mIvIcon);
            }

            // endregion

            // region Member Variables
            ImageView mIvIcon;
            TextView mTvText;
            TextView mTvTimeStamp;
            // endregion
        }
        // endregion
    }
    // endregion

    // region Methods
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate, because resetControls unboxes this Boolean and would
        // throw on null.
        mRequestingLocationUpdates = false;
        // region Popup Intent Handling
        Bundle incomingBundle = getIntent().getExtras();
        // When extras are present, the code expects a formParams bundle inside them; without it
        // the getBundle calls below would return null and throw.
        if (incomingBundle != null) {
            int prevAction = incomingBundle.getBundle("formParams").getInt(PARAM_PREV_ACTION, 0);
            this.prevAction = prevAction;
            if (prevAction == PREV_ACTION_SHORTCUT_MENU) {
                // With no settings key, a default empty I205020405Param is serialized and parsed
                // back, so gdmSetting is non-null on this path.
                gdmSetting = new Gson().fromJson(incomingBundle.getBundle("formParams").getString(PARAM_GDM_SETTING, new Gson().toJson(new I205020405Param())), I205020405Param.class);
                isSuccessGetLocation = true;
            } else if (prevAction == PREV_ACTION_TIMER_SETTING) {
                // In the timer path, a missing or unparsable-to-null expiration JSON falls back to
                // an empty settings object.
                String json = incomingBundle.getBundle("formParams").getString(PARAM_GDM_SETTING_UPDATE_EXPIRATION_DATE);
                gdmSetting = new Gson().fromJson(json, I205020405Param.class);
                if (gdmSetting == null) {
                    gdmSetting = new I205020405Param();
                }
                // The same key holds the registered profile here; null leaves gdmSetting's setting
                // info untouched.
                registGdmProfileParam = new Gson().fromJson(incomingBundle.getBundle("formParams").getString(PARAM_GDM_SETTING), I205020402Param.class);
                isSuccessGetLocation = incomingBundle.getBundle("formParams").getBoolean("param_is_success_get_current_location");
                if (registGdmProfileParam != null && registGdmProfileParam.getProfile() != null && registGdmProfileParam.getProfile().get(0) != null) {
                    // The first profile is copied into a SettingInfo by a JSON round trip, so only
                    // fields whose JSON names match are carried over.
                    I205020405Param.SettingInfo setting = new Gson().fromJson(new Gson().toJson(registGdmProfileParam.getProfile().get(0)), I205020405Param.SettingInfo.class);
                    gdmSetting.setGdmSettingInfo(setting);
                }
            }
        }
        // endregion

        // region 全体に関わるBroadcastの待ち受け
        // 全体に関わるBroadcastの待ち受け
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(GDM_ACTION);
        // Registered for the whole lifetime of the activity and unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(mNoticeGDMReceiver, intentFilter);
        // endregion

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Returning to a stopped screen pulls fresh status as a background refresh with no
        // progress dialog.
        callGetStatusWithThisScreen(true);
    }

    @Override
    protected TextView customizeTitleBar() {
        // Installs the toolbar as the action bar with a custom back icon and returns its title
        // view for the base class to fill.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        return (TextView) toolbar.findViewById(R.id.toolbar_title);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation and the hardware back key both return to the home form rather than the
        // previous screen.
        backButtonAction();

        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The event is consumed, so the default back handling that would finish this activity
            // does not run.
            backButtonAction();

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void resetControls() {
        // Runs on first setup and again after every successful status call. Each time it resets
        // all rows to placeholders, fills them from gdmSetting, rebuilds the list and map, and
        // starts the one location lookup.
        Log4z.trace("###START");

        super.resetControls();

        // 各部品取得
        mMonitorUntilRow = (ConstraintLayout) findViewById(R.id.guest_driver_monitor_history_monitor_until_row);
        mLastUpdateRow = (ConstraintLayout) findViewById(R.id.guest_driver_monitor_history_monitor_last_update_row);
        mStopMonitoringLayout = (ConstraintLayout) findViewById(R.id.guest_driver_monitor_history_stop_monitoring_layout);
        mLinearLayoutMileageValueArea = (LinearLayout) findViewById(R.id.guest_driver_monitor_history_data_mileage_value_area);
        mLinearLayoutMileageValueNoneArea = (LinearLayout) findViewById(R.id.guest_driver_monitor_history_data_mileage_none);
        mLinearLayoutDrivingTimeValueArea = (LinearLayout) findViewById(R.id.guest_driver_monitor_history_data_driving_time_value_area);
        mLinearLayoutDrivingTimeValueNoneArea = (LinearLayout) findViewById(R.id.guest_driver_monitor_history_data_driving_time_none);
        mTextViewMonitorUntilValue = (TextView) findViewById(R.id.guest_driver_monitor_history_monitor_until_value);
        mTextViewLastMonitoredStartValue = (TextView) findViewById(R.id.guest_driver_monitor_history_last_monitored_start);
        mTextViewLastMonitoredEndValue = (TextView) findViewById(R.id.guest_driver_monitor_history_last_monitored_end);
        mTextViewLastUpdateValue = (TextView) findViewById(R.id.guest_driver_monitor_history_last_update_value);
        mEngineLayout = findViewById(R.id.guest_driver_monitor_history_data_engine);
        mTextViewEngineStatus = (TextView) findViewById(R.id.guest_driver_monitor_history_data_engine_status);
        mTextViewEngineDate = (TextView) findViewById(R.id.guest_driver_monitor_history_data_engine_date);
        mTextViewEngineTimeStamp = (TextView) findViewById(R.id.guest_driver_monitor_history_data_engine_time_stamp);
        mImageViewSeatBeltImage = (ImageView) findViewById(R.id.guest_driver_monitor_history_data_seat_belt_image);
        mTextViewSeatBeltNone = (TextView) findViewById(R.id.guest_driver_monitor_history_data_seat_belt_none);
        mTextViewMileageValue = (TextView) findViewById(R.id.guest_driver_monitor_history_data_mileage_value);
        mTextViewMileageUnit = (TextView) findViewById(R.id.guest_driver_monitor_history_data_mileage_unit);
        mTextViewDrivingTimeValueHours = (TextView) findViewById(R.id.guest_driver_monitor_history_data_driving_time_value_hours);
        mTextViewDrivingTimeUnitHours = (TextView) findViewById(R.id.guest_driver_monitor_history_data_driving_time_unit_hours);
        mTextViewDrivingTimeValueMinutes = (TextView) findViewById(R.id.guest_driver_monitor_history_data_driving_time_value_minutes);
        mTextViewDrivingTimeUnitMinutes = (TextView) findViewById(R.id.guest_driver_monitor_history_data_driving_time_unit_minutes);
        mImageViewEditButton = (ImageView) findViewById(R.id.guest_driver_monitor_history_monitor_until_edit_button);
        mImageViewReloadButton = (ImageView) findViewById(R.id.guest_driver_monitor_history_reload_button);
        mButtonStartNewMonitoring = findViewById(R.id.guest_driver_monitor_history_start_new_monitoring_button);
        mRecyclerView = (RecyclerView) findViewById(R.id.guest_driver_monitor_history_notification_history_list);
        // All three buttons go through onClick, which dispatches on the view id.
        mImageViewEditButton.setOnClickListener(this);
        mImageViewReloadButton.setOnClickListener(this);
        mButtonStartNewMonitoring.setOnClickListener(this);

        // Monitoring表示状態中(gdmStatus = 2(停止中)以外)の表示
        mMonitorUntilRow.setVisibility(View.VISIBLE);
        mLastUpdateRow.setVisibility(View.VISIBLE);
        mStopMonitoringLayout.setVisibility(View.GONE);

        // Placeholders stay visible when the matching date is missing or fails to parse.
        mTextViewMonitorUntilValue.setText("-- --- ----, --:--");
        mTextViewLastUpdateValue.setText("-- --- ----, --:--");

        // The engine label stretches to the parent's end while no engine status is shown; it is
        // re-anchored to the status badge when an ignition date is present.
        ConstraintSet set = new ConstraintSet();
        set.clone(mEngineLayout);
        set.connect(R.id.guest_driver_monitor_history_data_engine_label, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        set.applyTo(mEngineLayout);

        // エンジン状態表示
        mTextViewEngineStatus.setVisibility(View.GONE);
        mTextViewEngineDate.setText("-- --- ----");
        mTextViewEngineTimeStamp.setText("--:--");

        // シートベルト状態表示
        mImageViewSeatBeltImage.setVisibility(View.GONE);
        mTextViewSeatBeltNone.setVisibility(View.VISIBLE);

        // 走行状態表示
        mLinearLayoutMileageValueArea.setVisibility(View.GONE);
        mLinearLayoutMileageValueNoneArea.setVisibility(View.VISIBLE);
        mTextViewMileageValue.setVisibility(View.GONE);
        mTextViewMileageUnit.setVisibility(View.GONE);
        mLinearLayoutDrivingTimeValueArea.setVisibility(View.GONE);
        mLinearLayoutDrivingTimeValueNoneArea.setVisibility(View.VISIBLE);
        mTextViewDrivingTimeValueHours.setVisibility(View.GONE);
        mTextViewDrivingTimeUnitHours.setVisibility(View.GONE);
        mTextViewDrivingTimeValueMinutes.setVisibility(View.GONE);
        mTextViewDrivingTimeUnitMinutes.setVisibility(View.GONE);

        // 現在の言語で時刻表示処理を行う
        String strServerLanguage = getSharedPreferences("SMGB_File2", Activity.MODE_PRIVATE).getString("language", AppMain.getLanguageCode());
        if (gdmSetting != null) {            
            if (gdmSetting.getGdmSettingInfo() != null && !TextUtils.isEmpty(gdmSetting.getGdmSettingInfo().getMonitoringExpirationDate())) {
                try {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(Utility.parseDateStringMilliseconds(gdmSetting.getGdmSettingInfo().getMonitoringExpirationDate()));
                    Locale locale = new Locale("ar", "KW");
                    // モニタリング有効期限
                    String localeAboutJanuary = String.format(locale, "%3s", calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, locale));
                    // The text is always built with US digits and English month names: a two-digit
                    // day, short month, four-digit year and 24-hour time, so day 5 at 9:07 reads
                    // "05 ..., 09:07".
                    String str = String.format(Locale.US, "%02d %3s %04d, %02d:%02d", calendar.get(Calendar.DATE), calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.US), calendar.get(Calendar.YEAR), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
                    mTextViewMonitorUntilValue.setText(str);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (gdmSetting != null && gdmSetting.getGdmSurveillanceStatus() != null) {
                I205020405Param.SurveillanceStatus surveillanceStatus = gdmSetting.getGdmSurveillanceStatus();

                // モニタリング最終更新日時（最終更新日時）
                if (surveillanceStatus.getLastUpdateDateTime() != null) {
                    try {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(Utility.parseDateStringMilliseconds(surveillanceStatus.getLastUpdateDateTime()));
                        Locale locale = new Locale("ar", "KW");
                        String localeAboutJanuary = String.format(locale, "%3s", calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, locale));
                        // For a language code beginning with "AR", the month name comes from the
                        // Arabic locale and fixed Arabic-script text sits between date and time;
                        // every other language gets the English pattern.
                        if (strServerLanguage.toUpperCase(Locale.ENGLISH).startsWith("AR")) {
                            String str = String.format(Locale.US, " %02d " + localeAboutJanuary + " %04d\u060c \u0627\u0644\u0633\u0627\u0639\u0629 %02d:%02d ", calendar.get(Calendar.DATE), calendar.get(Calendar.YEAR), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
                            mTextViewLastUpdateValue.setText(str);
                        } else {
                            String str = String.format(Locale.US, "%02d %3s %04d, %02d:%02d", calendar.get(Calendar.DATE), calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.US), calendar.get(Calendar.YEAR), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
                            mTextViewLastUpdateValue.setText(str);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // エンジン状態（IG-ON-日時/IG-OFF-日時）
                if (!(surveillanceStatus.getIgOnDate() == null && surveillanceStatus.getIgOffDate() == null)) {
                    try {
                        Calendar calendar = Calendar.getInstance();
                        Date igOnDate = TextUtils.isEmpty(surveillanceStatus.getIgOnDate())?null:Utility.parseDateStringMilliseconds(surveillanceStatus.getIgOnDate());
                        Date igOffDate = TextUtils.isEmpty(surveillanceStatus.getIgOffDate())?null:Utility.parseDateStringMilliseconds(surveillanceStatus.getIgOffDate());
                        if (!(igOnDate == null && igOffDate == null)) {
                            // エンジン状態 = ONの場合
                            if (igOnDate != null && (igOffDate == null || igOnDate.after(igOffDate))) {
                                set.clone(mEngineLayout);
                                set.connect(R.id.guest_driver_monitor_history_data_engine_label, ConstraintSet.END, R.id.guest_driver_monitor_history_data_engine_status, ConstraintSet.START);
                                set.applyTo(mEngineLayout);
                                mTextViewEngineStatus.setVisibility(View.VISIBLE);
                                mTextViewEngineStatus.setText(R.string.sgm_guest_driver_monitor_history_engine_on);
                                mTextViewEngineStatus.setBackgroundResource(R.color.positive_color);
                                calendar.setTime(igOnDate);
                            } // エンジン状態 = OFF
                            else {
                                set.clone(mEngineLayout);
                                set.connect(R.id.guest_driver_monitor_history_data_engine_label, ConstraintSet.END, R.id.guest_driver_monitor_history_data_engine_status, ConstraintSet.START);
                                set.applyTo(mEngineLayout);
                                mTextViewEngineStatus.setVisibility(View.VISIBLE);
                                mTextViewEngineStatus.setText(R.string.sgm_guest_driver_monitor_history_engine_off);
                                mTextViewEngineStatus.setBackgroundResource(R.color.disable_color);
                                calendar.setTime(igOffDate);
                            }
                            // Date and time of the chosen ignition event go into two views: "DD
                            // Mon YYYY" and "HH:MM".
                            String str = String.format(Locale.US, "%02d %3s %04d", calendar.get(Calendar.DATE), calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.US), calendar.get(Calendar.YEAR));
                            mTextViewEngineDate.setText(str);
                            str = String.format(Locale.US, "%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
                            mTextViewEngineTimeStamp.setText(str);
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // シートベルト状態
                if (surveillanceStatus.getSeatbelt() != null && !Objects.equals(surveillanceStatus.getSeatbelt(), "")) {
                    mImageViewSeatBeltImage.setVisibility(View.VISIBLE);
                    mTextViewSeatBeltNone.setVisibility(View.GONE);
                    mImageViewSeatBeltImage.setImageResource(Objects.equals(surveillanceStatus.getSeatbelt(), "1") ? R.drawable.ic_seat_belt_none : R.drawable.ic_seat_belt);
                }

                // 走行距離
                if (surveillanceStatus.getDistance() != null && !Objects.equals(surveillanceStatus.getDistance(), "")) {
                    mLinearLayoutMileageValueArea.setVisibility(View.VISIBLE);
                    mLinearLayoutMileageValueNoneArea.setVisibility(View.GONE);
                    mTextViewMileageValue.setVisibility(View.VISIBLE);
                    mTextViewMileageUnit.setVisibility(View.VISIBLE);
                    mTextViewMileageValue.setText(surveillanceStatus.getDistance());
                    mTextViewMileageUnit.setText(surveillanceStatus.getDistanceUnit());
                }

                // 走行時間（時間）
                // 時間が0の場合は表示しない
                if (surveillanceStatus.getDurationHour() != null && !Objects.equals(surveillanceStatus.getDurationHour(), "") && !Objects.equals(surveillanceStatus.getDurationHour(), "0")) {
                    mLinearLayoutDrivingTimeValueArea.setVisibility(View.VISIBLE);
                    mLinearLayoutDrivingTimeValueNoneArea.setVisibility(View.GONE);
                    mTextViewDrivingTimeValueHours.setVisibility(View.VISIBLE);
                    mTextViewDrivingTimeUnitHours.setVisibility(View.VISIBLE);
                    mTextViewDrivingTimeValueHours.setText(surveillanceStatus.getDurationHour());
                    mTextViewDrivingTimeUnitHours.setText(surveillanceStatus.getDurationHourUnit());
                }

                // 走行時間（分）
                if (surveillanceStatus.getDurationMinutes() != null && !Objects.equals(surveillanceStatus.getDurationMinutes(), "")) {
                    mLinearLayoutDrivingTimeValueArea.setVisibility(View.VISIBLE);
                    mLinearLayoutDrivingTimeValueNoneArea.setVisibility(View.GONE);
                    mTextViewDrivingTimeValueMinutes.setVisibility(View.VISIBLE);
                    mTextViewDrivingTimeUnitMinutes.setVisibility(View.VISIBLE);
                    mTextViewDrivingTimeValueMinutes.setText(surveillanceStatus.getDurationMinutes());
                    mTextViewDrivingTimeUnitMinutes.setText(surveillanceStatus.getDurationMinutesUnit());
                }

                // 前回モニタリング開始日時
                if (surveillanceStatus.getSurveillanceStartDate() != null) {
                    try {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(Utility.parseDateStringMilliseconds(surveillanceStatus.getSurveillanceStartDate()));
                        String str = String.format(Locale.US, "%02d %3s %04d, %02d:%02d", calendar.get(Calendar.DATE), calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.US), calendar.get(Calendar.YEAR), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
                        mTextViewLastMonitoredStartValue.setText(str);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // 前回モニタリング終了日時
                if (surveillanceStatus.getSurveillanceEndDate() != null) {
                    try {
                        Calendar calendar = Calendar.getInstance();
                        if(!surveillanceStatus.getSurveillanceEndDate().isEmpty()) {
                            calendar.setTime(Utility.parseDateStringMilliseconds(surveillanceStatus.getSurveillanceEndDate()));
                        }
                        String str = String.format(Locale.US, "%02d %3s %04d, %02d:%02d", calendar.get(Calendar.DATE), calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.US), calendar.get(Calendar.YEAR), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
                        mTextViewLastMonitoredEndValue.setText(str);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Monitoring表示停止中(gdmStatus = 2（停止中）)の表示
            if (gdmSetting.getGdmStatus() != null && Objects.equals(gdmSetting.getGdmStatus(), "2")) {
                mMonitorUntilRow.setVisibility(View.GONE);
                mLastUpdateRow.setVisibility(View.GONE);
                mStopMonitoringLayout.setVisibility(View.VISIBLE);
        }
        }

        // 通知履歴を表示する
        mAdapter =  new Adapter(this, formData);
        // Header, connector and footer rows have no id and are ignored; notification rows carry
        // their 1-based position in the notification list.
        mAdapter.setItemOnClickListener((view, position1) -> {
            FormItem formItem = formData.get(position1);
            if (formItem.getId() == null) {
                return;
            }
            // Id "3" gives index 2, the third notification and the third marker, which relies on
            // both lists keeping the notification order.
            int index = Integer.parseInt(formItem.getId()) - 1;
            I205020405Param.Notification notification = gdmSetting.getGdmNotification().get(index);
            // A missing coordinate becomes NaN, and every comparison with NaN is false, so the
            // range test below rejects it and no marker is selected.
            double lat = notification.getLatitude() != null && notification.getLongitude() != null ? Double.parseDouble(notification.getLatitude()) : Double.NaN;
            double lng = notification.getLatitude() != null && notification.getLongitude() != null ? Double.parseDouble(notification.getLongitude()) : Double.NaN;
            Marker marker = mMapDisplayMarkers.get(index);
            // Reuses the marker click path so a list tap enlarges and centres that marker just as
            // a tap on the map does.
            if (lat >= -90 && lat <= 90 && lng >= -180 && lng <= 180) {
                onMarkerClick(marker);
            }
        });

        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        updateInfo();

        // After the first lookup starts, the flag is true, so later resetControls runs do not ask
        // for location again.
        if(!mRequestingLocationUpdates) {
            requestLocationUpdates();
        }
    }

    /**
     * From Android 12 onwards either fine or coarse permission counts as granted, and both are
     * requested; older versions check and request only fine location.
     */
    private void requestLocationUpdates() {
        boolean locationPermission;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            locationPermission = PermissionHelper.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, this);
            locationPermission = locationPermission || PermissionHelper.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, this);
        }
        else {
            locationPermission = PermissionHelper.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, this);
        }

        if (locationPermission) {
            // Starts the lookup straight away when permission is already held.
            afterPermissionGranted();
        }

        // The request flow runs on the first call even when permission is already held; on denial,
        // a lookup is still started with the same service key.
        if(!askedPermission) {
            askedPermission = true;
            String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION} : new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
            PermissionHelper.Builder.goWithPermission(this, permissions, new PermissionHelper.PermissionListener() {
                @Override
                public void onPermissionGranted() {
                    afterPermissionGranted();
                }

                @Override
                public void onPermissionDenied() {
                    Log4z.debug(new String[]{"PermissionHelper", "location permission denied"});
                    mRequestingLocationUpdates = true;
                    getLocation(ServiceKey.getInstance().getServiceKeyAttr("11-M01", "POS"));
                }
            }, false).start();
        } else if(!mRequestingLocationUpdates) {
            mRequestingLocationUpdates = true;
            getLocation(ServiceKey.getInstance().getServiceKeyAttr("11-M01", "POS"));
        }
    }

    /**
     * Marks the lookup as started so requestLocationUpdates does not start another one, then
     * queries location with the POS attribute of service key 11-M01.
     */
    private void afterPermissionGranted() {
        mRequestingLocationUpdates = true;
        Log4z.debug(new String[]{"afterPermissionGranted."});
        getLocation(ServiceKey.getInstance().getServiceKeyAttr("11-M01", "POS"));
    }

    /**
     * 表示情報の更新を行う
     */
    private void updateInfo() {
        // Null notifications are skipped here, so the 1-based ids count only non-null entries.
        List<GuestDriverMonitorNotificationHistoryInfo> infoList = new ArrayList<>();
        List<FormItem> formItems = new ArrayList<>();

        if (gdmSetting != null && gdmSetting.getGdmNotification() != null) {
            List<I205020405Param.Notification> notificationList = gdmSetting.getGdmNotification();
            
            for (I205020405Param.Notification notification : notificationList) {
                if (notification != null) {
                    infoList.add(new GuestDriverMonitorNotificationHistoryInfo(notification, getApplicationContext()));
                }
            }
        }

        // formDataへのセット
        for (int i = 0; i < infoList.size(); i++) {
            GuestDriverMonitorNotificationHistoryInfo info = infoList.get(i);
            // Each row is type 29 and carries its 1-based id, the icon type, text and time stamp,
            // which the click handler and bindItems read back.
            formItems.add(new FormItem(29, null, String.valueOf(i + 1), null, String.valueOf(info.getIconType()), info.getText(), info.getTimeStamp(), false));
        }

        // The rows are stored first because updateData builds the displayed list from this field.
        notificationFormData = formItems;
        updateData();
    }

    /**
     * Builds the shown list as header, items with a connector between each pair, and footer. Three
     * notifications give 7 rows (header, n1, line, n2, line, n3, footer); none gives only header
     * and footer.
     */
    @Override
    protected void updateData() {
        // 通知リストの取得出来た場合
        if (notificationFormData != null) {
            formData = new ArrayList<>();
            formData.add(new FormItem(31, null, getResources().getString(R.string.sgt_guest_driver_monitor_history_notification_history)));

            // 通知リストが0件ではない場合
            if (notificationFormData.size() > 0) {
                for (int i = 0; i < notificationFormData.size(); i++) {
                    // item追加
                    formData.add(notificationFormData.get(i));

                    // Connect Line Itemの追加
                    if (i < notificationFormData.size() - 1) {
                        formData.add(new FormItem(30, null, null));
                    }
                }
            }

            // Footer Itemの追加
            formData.add(new FormItem(32, null, null));
            // The adapter receives the new list, and the map is requested again so its markers
            // follow the same data.
            mAdapter.setDataList(formData);
            callMap();
        }
    }

    /**
     * getMapAsync triggers onMapReady, which works out bounds and registers a load callback. It
     * runs after every data update and after each location result, so the camera target can change
     * once the device position is known.
     */
    private void callMap() {
        // Google Map
        FragmentManager fragmentManager = getSupportFragmentManager();
        // A null result, when the layout has no such fragment, simply skips map setup.
        mMapFragment = (SupportMapFragment) fragmentManager.findFragmentById(R.id.guest_driver_monitor_history_map);//getMapAsyncで非同期処理が実行される

        // Map 初期化
        if (mMapFragment != null) {
            mMapFragment.getMapAsync(this);
        }
    }

    /**
     * The Handler is created without a looper argument, so it is bound to the calling thread, the
     * UI thread here, and its messages report SUCCESS, FAIL or CANCEL for one lookup.
     */
    private void getLocation(final String serviceCode) {
        // 照会処理実行部
        Handler handlerGetLocation = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // A message arriving after onDestroy has cleared getMyLoc is ignored.
                if (getMyLoc == null) {
                    return;
                }
                switch (msg.what) {
                    case GetMyLocation.SUCCESS:
                        String lat = getMyLoc.getMyLocationLat();
                        String lon = getMyLoc.getMyLocationLon();
                        getMyLoc.stopLoc();
                        // An empty latitude or longitude counts as failure even under SUCCESS, so
                        // the map falls back to the default point.
                        if (lat != null && lat.length() > 0 && lon != null && lon.length() > 0) {
                            isSuccessGetLocationForThis = true;
                            // The position is also stored in AppMain for other screens.
                            AppMain.setBeforeCompassLat(lat);
                            AppMain.setBeforeCompassLon(lon);

                            mDeviceCurrentLat = Double.parseDouble(lat);
                            mDeviceCurrentLon = Double.parseDouble(lon);

                            Log4z.trace("deviceCurrentLat:" + mDeviceCurrentLat);
                            Log4z.trace("deviceCurrentLon:" + mDeviceCurrentLon);

                        } else {
                            isSuccessGetLocationForThis = false;
                        }

                        // Redraws the map so the device position can become the centre when no
                        // notification has a position.
                        callMap();

                        break;
                    case GetMyLocation.FAIL:
                        getMyLoc.stopLoc();
                        isSuccessGetLocationForThis = false;

                        callMap();
                        break;
                    // Cancel stops the lookup without touching the map or the success flag.
                    case GetMyLocation.CANCEL:
                        getMyLoc.stopLoc();

                        break;
                }
            }
        };
        getWindow().makeActive();
        getMyLoc = new GetMyLocation(this, GetMyLocation.DATA_KIND_ONLY_GET_LOC, getString(R.string.sgm_helpnet_gps_wait), false, handlerGetLocation);
        getMyLoc.setLoc(serviceCode);
        getMyLoc.getLocAndCall();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 1337 goes to PermissionHelper, which then calls the listener given in
        // requestLocationUpdates.
        if (requestCode == 1337) {
            PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        Log4z.trace("###START");

        super.onResume();
        // Opens the gate for GDM_ACTION broadcasts.
        mForeGround = true;
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Cleared in onStop so notices that arrive while hidden are dropped; onRestart refreshes
        // the status instead.
        mForeGround = false;
    }

    @Override
    public void onClick(View view) {
        Log4z.trace("###START");

        // The bottom sheet gets the expiration text as currently shown and the whole settings
        // object; it does nothing while gdmSetting is null.
        if (view.getId() == R.id.guest_driver_monitor_history_monitor_until_edit_button) {
            if (gdmSetting != null) {
                GuestDriverMonitorHistoryBottomSheetModalFragment bottomSheetFragment =
                        GuestDriverMonitorHistoryBottomSheetModalFragment.newInstance(mTextViewMonitorUntilValue.getText().toString(), gdmSetting);
                bottomSheetFragment.show(getSupportFragmentManager(), "EditModalBottomSheet");
            }
        } else if (view.getId() == R.id.guest_driver_monitor_history_reload_button) {
            // 再読み込み
            showDialog();

                // Call GDMProfile_GetLatest
                GuestDriverMonitorConnector.ifCallMethodGetLatest(this, new MainThreadCallback() {
                    @Override public void onFail(final Exception ex, JsonObject jsonObject) {
                        Log.e("APP_TAG_Gdm_History", "GetLatestGdmAPIエラー : " + ex.toString());
                        stopDialog();
                        String dlgTxt;

                        // A resultCode in the error body is shown in the system-error message;
                        // otherwise a generic network-failure dialog appears.
                        if(jsonObject != null && jsonObject.has("resultCode")) {
                            String resultCode = jsonObject.get("resultCode").getAsString();
                            dlgTxt = getString(R.string.dlg_if_prc_AWS_IF_SYSTEM_ERROR, resultCode);
                            DialogFactory.show(
                                    GuestDriverMonitorHistoryActivity.this,
                                    DialogFactory.DialogType.ERROR,
                                    R.string.dlg_if_title_error,
                                    0,
                                    0,
                                    dlgTxt,
                                    null);
                        } else {
                            DialogFactory.show(
                                    GuestDriverMonitorHistoryActivity.this,
                                    DialogFactory.DialogType.ERROR,
                                    R.string.sgm_err_net_failed,
                                    null);
                        }
                    }
                    @Override public void onSuccess(JsonObject jsonObject) throws IOException {
                        I205020405Param i205020405Param = new Gson().fromJson(jsonObject, I205020405Param.class);
                        // Two result codes count as success; the status call that follows is what
                        // actually refreshes the screen.
                        if (TextUtils.equals(i205020405Param.getResultCode(), "000205020406")
                                || TextUtils.equals(i205020405Param.getResultCode(), "002205020406")
                        ) {
                            callGetStatusWithThisScreen(false);
                        }else {
                            Log.e("APP_TAG_Gdm_History", "GetLatestGdmAPI not success : " + i205020405Param.getResultCode());
                            stopDialog();
                            // This code shows a permission error whose dismissal returns to the
                            // home form, skipping the generic dialog below.
                            if(TextUtils.equals(i205020405Param.getResultCode(), "001205020406")) {
                                //ホーム画面へ遷移
                                DialogFactory.show(
                                        GuestDriverMonitorHistoryActivity.this,
                                        DialogFactory.DialogType.ERROR,
                                        0,
                                        R.string.dlg_gdm_permission_error,
                                        0,
                                        null,
                                        new Handler(  ) {
                                            @Override public void handleMessage( Message msg) {
                                                backToForm( new FormItem( "home" ) );
                                            }
                                        } );
                                return;
                            }
                            // Any other code is shown as raw text with no title.
                            DialogFactory.show(
                                    GuestDriverMonitorHistoryActivity.this,
                                    DialogFactory.DialogType.ERROR,
                                    0,
                                    0,
                                    0,
                                    "GetLatestGdmAPI not success : " + i205020405Param.getResultCode(),
                                    null);
                        }

                    }
                });

        } else if (view.getId() == R.id.guest_driver_monitor_history_start_new_monitoring_button) {
            // Opens the monitoring setup form flagged as a new start, passing the current settings
            // JSON under PARAM_GDM_SETTING.
            Bundle bundle = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("guest_driver_monitor"));
            bundle.putBoolean("param_is_start_new_monitoring",  true);
            bundle.putString(PARAM_GDM_SETTING, new Gson().toJson(gdmSetting));
            ActivityFactory.getInstance().gotoNextForm(this, bundle, false, true);
        }
    }

    /**
     * Called from the bottom sheet: the finish button leads to a confirmation, and the expiration
     * value leads to the timer form.
     */
    @Override
    public void onGDMHistoryItemClick(int itemId) {
        if (itemId == R.id.bottom_sheet_finish_button) {
            handleFinishMonitoring();
        } else if (itemId == R.id.bottom_sheet_monitor_until_value) {
            // The timer form in extend mode adds its duration to the current expiration date.
            Bundle bundle = prepareNextFormParams(new FormItem("timer_setting"));
            // The location success flag is passed on so the timer screen can hand it back when it
            // returns here via PREV_ACTION_TIMER_SETTING.
            bundle.putBoolean(TimerSettingActivity.PARAM_IS_EXTEND_MODE, true);
            bundle.putString(PARAM_GDM_SETTING, new Gson().toJson(gdmSetting));
            bundle.putBoolean(TimerSettingActivity.PARAM_IS_SUCCESS_GET_CURRENT_LOCATION, isSuccessGetLocation);
            ActivityFactory.getInstance().gotoNextForm(this, bundle);
        }
    }

    @Override
    public void onDestroy() {
        Log4z.debug(new String[]{"start"});

        // Pairs with the registration in onCreate; stopping and clearing getMyLoc makes any late
        // location message return early.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mNoticeGDMReceiver);
        if (getMyLoc != null) {
            getMyLoc.stopLoc();
            getMyLoc = null;
        }
        super.onDestroy();
    }

    /**
     * Pairs each notification with its position, works out the initial camera bounds, and defers
     * drawing markers to the map-loaded callback, where isInitialDisplay limits the rebuild to
     * once per status load.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;

        // 通知と位置情報の組
        class GdmNotificationAndLatLng {
            final I205020405Param.Notification notification;
            final LatLng notificationLatLng;

            GdmNotificationAndLatLng(I205020405Param.Notification notification, LatLng notificationLatLng) {
                this.notification = notification;
                this.notificationLatLng = notificationLatLng;
            }
        }

        // Geografical point
        LatLng geo = null;
        boolean isRegisteredLocation = false;

        List<GdmNotificationAndLatLng> analysisList = new ArrayList<>();

        // 通知ごとの位置情報を取得
        if (gdmSetting != null && gdmSetting.getGdmNotification() != null) {
            for (I205020405Param.Notification notification : gdmSetting.getGdmNotification()) {
                if (notification.getLatitude() != null && notification.getLongitude() != null) {
                    String[] latitude = notification.getLatitude().split("\\.", 3);
                    String[] longitude = notification.getLongitude().split("\\.", 3);
                    Integer intLatitudeTmp = (latitude.length >= 1 && !latitude[0].isEmpty()) ? Integer.parseInt(latitude[0]) : null;
                    // Double.parseDouble throws NumberFormatException on a non-numeric coordinate,
                    // which escapes onMapReady.
                    Double latitudeTmp = Double.parseDouble(notification.getLatitude());
                    Integer intLongitudeTmp = (longitude.length >= 1 && !longitude[0].isEmpty()) ? Integer.parseInt(longitude[0]) : null;
                    Double longitudeTmp = Double.parseDouble(notification.getLongitude());
                    geo = new LatLng(latitudeTmp, longitudeTmp);
                    analysisList.add(new GdmNotificationAndLatLng(notification, geo));
                } else {
                    analysisList.add(new GdmNotificationAndLatLng(notification, null));
                }
            }
        }

        // The geofence radius sizes the bounds; zero or absent uses 1 instead.
        int radius = 0;
        if (gdmSetting != null && gdmSetting.getGdmSettingInfo() != null && !TextUtils.isEmpty(gdmSetting.getGdmSettingInfo().getGeoFencingRadius())) {
            radius = Integer.parseInt(gdmSetting.getGdmSettingInfo().getGeoFencingRadius());
        }

        // 位置情報を持つ最初の通知を探す
        int startIndex;
        // When no entry has a position, startIndex ends equal to the list size and
        // isRegisteredLocation stays false.
        for (startIndex = 0; startIndex < analysisList.size(); startIndex++) {
            if (analysisList.get(startIndex).notificationLatLng != null) {
                isRegisteredLocation = true;
                break;
            }
        }

        LatLngBounds bounds = null;
        if (!analysisList.isEmpty() && isRegisteredLocation) {
            // Picks the first positioned entry whose coordinates are in range. With positions
            // [null, (95, 10), (10, 20)], index 1 fails the latitude check and index 2 sets the
            // bounds.
            for (int i = startIndex; i < analysisList.size(); i++) {
                double lat = analysisList.get(i).notificationLatLng != null ? Double.parseDouble(analysisList.get(i).notification.getLatitude()) : Double.NaN;
                double lng = analysisList.get(i).notificationLatLng != null ? Double.parseDouble(analysisList.get(i).notification.getLongitude()) : Double.NaN;
                if (lat >= -90 && lat <= 90 && lng >= -180 && lng <= 180) {
                    geo = analysisList.get(i).notificationLatLng;
                    bounds = MapUtil.toBounds(geo, radius > 0 ? radius : 1);
                    break;
                }
                // Reached only when no in-range position was found up to the last entry; the fixed
                // default point is then used.
                if (i == analysisList.size() - 1) {
                    // default position
                    geo = new LatLng(51.476993, 0);
                    bounds = MapUtil.toBounds(geo, radius > 0 ? radius : 1);
                }
            }
        } else {
            // 位置情報を持つ通知が無い場合、現在地または既定位置を使用
            if (isSuccessGetLocationForThis) {
                // No notification has a position, so the device fix is preferred and the fixed
                // default point is used without one.
                geo = new LatLng(mDeviceCurrentLat, mDeviceCurrentLon);
            } else {
                // default position
                geo = new LatLng(51.476993, 0);
            }
            bounds = MapUtil.toBounds(geo, radius > 0 ? radius : 1);
        }

        // マーカー・地図のクリック処理を設定
        mGoogleMap.setOnMarkerClickListener(this);
        mGoogleMap.setOnMapClickListener(this);

        // Captured as effectively final copies so the load callback keeps this pass's centre and
        // bounds.
        LatLng finalGeo = geo;
        LatLngBounds finalBounds = bounds;
        mGoogleMap.setOnMapLoadedCallback(
            () -> {
                  // Later load callbacks for the same data do nothing until a status refresh sets
                  // the flag again.
                  if (isInitialDisplay) {
                      isInitialDisplay = false;

                      // Markers from a previous load are removed before the list is rebuilt.
                      if (mMapDisplayMarkers != null && mMapDisplayMarkers.size() > 0) {
                        for (Marker item: mMapDisplayMarkers) {
                          item.remove();
                        }
                      }
                      mMapDisplayMarkers = new ArrayList<>();

                      for(GdmNotificationAndLatLng assessmentItem : analysisList) {
                          int markerImage;
                          // Types "1" to "5" share the normal marker, "6" is on, "7" is warning
                          // and "A" is off; others get resource 0.
                          switch (assessmentItem.notification.getNotificationType()) {
                              case "1":
                              case "2":
                              case "3":
                              case "4":
                              case "5":
                                  markerImage = R.drawable.ic_map_marker_normal;
                                  break;
                              case "6":
                                  markerImage = R.drawable.ic_map_marker_on;
                                  break;
                              case "7":
                                  markerImage = R.drawable.ic_map_marker_warning;
                                  break;
                              case "A":
                                  markerImage = R.drawable.ic_map_marker_off;
                                  break;
                              default:
                                  markerImage = 0;
                          }
                        if (null != assessmentItem.notificationLatLng) {
                            double lat = assessmentItem.notificationLatLng.latitude;
                            double lng = assessmentItem.notificationLatLng.longitude;
                            Marker marker = null;
                            if (lat >= -90 && lat <= 90 && lng >= -180 && lng <= 180) {
                                marker = mGoogleMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory
                                        .fromResource(markerImage)).position(assessmentItem.notificationLatLng));
                                // The tag keeps the drawable id so a click can enlarge it and
                                // onMapClick can restore it.
                                marker.setTag(markerImage);
                            }
                            // An out-of-range position adds a null so the index alignment still
                            // holds.
                            mMapDisplayMarkers.add(marker);
                        }
                        else {
                          mMapDisplayMarkers.add(null);
                        }
                      }
                      // The list is empty only when there are no notifications, because null
                      // placeholders count. The camera then centres on the point with zoom 15 for
                      // a device fix or 5 for the default.
                      if (mMapDisplayMarkers.isEmpty()) {
                          mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(finalGeo, isSuccessGetLocationForThis ? 15 : 5));
                      } else{
                          // Padding is 1% of the map view height, so an 800-pixel map gives 8
                          // pixels.
                          int padding = (int) (mMapFragment.getView().getHeight() * 0.01);
                          mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(finalBounds, padding));
                      }
                      // Map type 1 is the normal road map in the Maps SDK.
                      mGoogleMap.setMapType(1);
                  }
            });
    }

    @Override
    public boolean onMarkerClick(@NonNull Marker marker) {
        // Restores the previously enlarged marker before enlarging this one.
        onMapClick(marker.getPosition());

        // Every marker is given its drawable id as its tag in onMapReady.
        int markerImage = (int) marker.getTag();
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), markerImage);
        double scaleFactor = 1.4;
        // The icon is scaled by 1.4 from the resource bitmap, so a 40x56 icon becomes 56x78 after
        // truncation.
        marker.setIcon(BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * scaleFactor), (int) (bitmap.getHeight() * scaleFactor), false)));
        prevClickedMarker = marker;
        if(mGoogleMap != null) {
            mGoogleMap.animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
        }
        // Returning true consumes the event, so the map's default marker handling does not run;
        // the camera move above replaces it.
        return true;
    }

    @Override
    public void onMapClick(@NonNull LatLng latLng) {
        // prevClickedMarker is not cleared, so later map taps reset the same icon again, which
        // does no harm.
        if (prevClickedMarker != null) {
            if (prevClickedMarker.getTag() != null) {
                prevClickedMarker.setIcon(BitmapDescriptorFactory.fromResource((int)prevClickedMarker.getTag()));
            }
        }
    }

    /**
     * Asks for confirmation, then calls the profile activation API with the selected vehicle's VIN
     * and "1" to end monitoring; success hands off to the status call.
     */
    private void handleFinishMonitoring() {
        // モニタリング終了ボタンの処理
        Handler onClickYesFinishMonitoring = new Handler() {
            @Override
            public void handleMessage(Message message) {
                // The confirmation dialog posts what == 1 for the yes choice; any other message
                // does nothing.
                if (message.what == 1) {
                    showDialog();
                    // GDM一括設定 API 要求でモニタリングを終了する
                    GuestDriverMonitorProfileConnector.ifCallMethod_ActivateGdmProfile(
                            new I205020403Param(AppMain.getSelectLisense().getVin(), "1"),
                            GuestDriverMonitorHistoryActivity.this,
                            new MainThreadCallback() {
                                @Override
                                public void onFail(Exception ex, JsonObject jsonObject) {
                                    Log.e("APP_TAG_Gdm_History", "ActivateGdmProfileAPIエラー : " + ex.toString());
                                    stopDialog();
                                    String dlgTxt;

                                    if (jsonObject != null && jsonObject.has("resultCode")) {
                                        String resultCode = jsonObject.get("resultCode").getAsString();
                                        dlgTxt = getString(R.string.dlg_if_prc_AWS_IF_SYSTEM_ERROR, resultCode);
                                        DialogFactory.show(
                                                GuestDriverMonitorHistoryActivity.this,
                                                DialogFactory.DialogType.ERROR,
                                                R.string.dlg_if_title_error,
                                                0,
                                                0,
                                                dlgTxt,
                                                null);
                                    } else {
                                        DialogFactory.show(
                                                GuestDriverMonitorHistoryActivity.this,
                                                DialogFactory.DialogType.ERROR,
                                                R.string.sgm_err_net_failed,
                                                null);
                                    }
                                }

                                @Override
                                public void onSuccess(JsonObject jsonObject) throws IOException {
                                    // The success body is expected to contain resultCode, since
                                    // get() is not null-checked.
                                    String resultCode = jsonObject.get("resultCode").getAsString();
                                    int dialogTitleId = 0; //無しがDefault
                                    String dialogMsg = null;
                                    // On success the progress dialog stays open until the status
                                    // callback closes it.
                                    if (TextUtils.equals(resultCode, "000205020403")) {
                                        // 一括設定API成功時、GDMのステータスを取得する
                                        callGetStatusWithThisScreen(false);
                                        return;
                                    } else {
                                        Log.e("APP_TAG_Gdm_History", "ActivateGdmProfileAPI not success : " + resultCode);
                                        stopDialog();

                                        dialogMsg = "ActivateGdmProfileAPI not success : " + resultCode;
                                        // Three codes share one notice, two get their own error
                                        // texts, and unknown codes show the raw message with no
                                        // title.
                                        switch (resultCode) {
                                            case "002205020403":
                                            case "003205020403":
                                            case "004205020403":
                                                dialogTitleId = R.string.dlg_if_title_notice;
                                                dialogMsg = getString(R.string.dlg_if_prc_002205020403);
                                                break;
                                            case "005205020403":
                                                dialogTitleId = R.string.dlg_if_title_error;
                                                dialogMsg = getString(R.string.dlg_if_prc_005205020403);
                                                break;
                                            case "001205020403":
                                                dialogTitleId = R.string.dlg_if_title_error;
                                                dialogMsg = getString(R.string.dlg_if_prc_001205020403);
                                                break;
                                            default:
                                                dialogTitleId = 0; // 無し
                                        }

                                        DialogFactory.DialogType type = DialogFactory.DialogType.ERROR;

                                        DialogFactory.show(
                                                GuestDriverMonitorHistoryActivity.this,
                                                type,
                                                dialogTitleId,
                                                0,
                                                0,
                                                dialogMsg,
                                                null);
                                    }
                                }
                            });
                }

            }
        };
        // Yes and no both post to this handler, which filters on what.
        DialogFactory.show(
                this,
                DialogFactory.DialogType.CONFIRMATION_YN_CUSTOM_TITLE,
                R.string.sgm_guest_driver_monitor_history_dlg_finish_monitoring_title,
                R.string.sgm_guest_driver_monitor_history_dlg_finish_monitoring_text,
                0,
                null,
                onClickYesFinishMonitoring);
    }

    /**
     * Fetches the current status. On a success code it replaces gdmSetting and reruns
     * resetControls, and isInitialDisplay makes the map redraw its markers. isPushNotice true
     * means no progress dialog was opened, so none is dismissed.
     */
    public void callGetStatusWithThisScreen(boolean isPushNotice) {
        GuestDriverMonitorConnector.ifCallMethodGetStatus(this, new MainThreadCallback() {
            @Override public void onFail(final Exception ex, JsonObject jsonObject) {
                Log.e("APP_TAG_Gdm_History", "GetGdmStatusAPIエラー : " + ex.toString());
                // Dialogs are dismissed only for user-started calls, but error dialogs appear in
                // both modes.
                if (!isPushNotice) {
                    stopDialog();
                }
                String dlgTxt;

                if(jsonObject != null && jsonObject.has("resultCode")) {
                    String resultCode = jsonObject.get("resultCode").getAsString();
                    dlgTxt = getString(R.string.dlg_if_prc_AWS_IF_SYSTEM_ERROR, resultCode);
                    DialogFactory.show(
                            GuestDriverMonitorHistoryActivity.this,
                            DialogFactory.DialogType.ERROR,
                            R.string.dlg_if_title_error,
                            0,
                            0,
                            dlgTxt,
                            null);
                } else {
                    DialogFactory.show(
                            GuestDriverMonitorHistoryActivity.this,
                            DialogFactory.DialogType.ERROR,
                            R.string.sgm_err_net_failed,
                            null);
                }
            }
            @Override public void onSuccess(JsonObject jsonObject) throws IOException {
                I205020405Param i205020405Param = new Gson().fromJson(jsonObject, I205020405Param.class);
                // Two result codes count as success, and both carry a settings body that replaces
                // the current one.
                if(TextUtils.equals(i205020405Param.getResultCode(), "000205020405")
                        || TextUtils.equals(i205020405Param.getResultCode(), "002205020405")) {
                    if (!isPushNotice) {
                        stopDialog();
                    }

                    gdmSetting = i205020405Param;
                    // Set before resetControls so the map-loaded callback triggered by that
                    // refresh rebuilds the markers.
                    isInitialDisplay = true;
                    resetControls();
                } else {
                    Log.e("APP_TAG_Gdm_History", "GetGdmStatusAPI not success : " + i205020405Param.getResultCode());
                    if (!isPushNotice) {
                        stopDialog();
                    }
                    String dlgTxt = "GetGdmStatusAPI not success : " + i205020405Param.getResultCode();

                    int dlgTitName = 0;
                    // Only code 001205020405 gets a titled, localized message; any other failure
                    // shows the raw code text.
                    switch (i205020405Param.getResultCode()) {
                        case "001205020405":
                            dlgTitName =  R.string.dlg_if_title_error;
                            dlgTxt = getString((R.string.dlg_if_prc_001205020405));
                            break;
                        default:
                            break;
                    }

                    DialogFactory.show(
                            GuestDriverMonitorHistoryActivity.this,
                            DialogFactory.DialogType.ERROR,
                            dlgTitName,
                            0,
                            0,
                            dlgTxt,
                            null);
                }

            }
        });
    }

    private void backButtonAction() {
            // Both back paths lead to the home form regardless of which screen opened this one.
            backToForm(new FormItem("home"));
    }
}
