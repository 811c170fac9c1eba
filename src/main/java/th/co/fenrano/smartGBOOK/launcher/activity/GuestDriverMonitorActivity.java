/*
 * Lets the user switch guest driver monitoring on and set limits for speed, mileage, driving time
 * and geo-fence radius, plus engine start/stop and dangerous-driving alerts. onCreate reads an
 * optional saved setting as JSON, and resetControls fills the switches and values from it or from
 * defaults. Tapping a row opens a number picker whose callback writes the picked values back into
 * the row's text views; the geo-fence radius instead comes back from another form through
 * onActivityResult. The Next button first checks the notice settings through an API and may offer
 * to open service management. It then fetches the device location and passes a profile built from
 * the controls, as JSON, to the timer setting form.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.data.I205020402Param;
import th.co.fenrano.smartGBOOK.launcher.data.I205020405Param;
import th.co.fenrano.smartGBOOK.launcher.data.I205021601Param;
import th.co.fenrano.smartGBOOK.launcher.data.I205023001Param;
import th.co.fenrano.smartGBOOK.launcher.form.DialogFactory;
import th.co.fenrano.smartGBOOK.launcher.form.FormItem;
import th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.aws.GetNoticeSettingsConnector;
import th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.aws.ServiceListConnector;
import th.co.fenrano.smartGBOOK.launcher.localfunction.MainThreadCallback;
import th.co.fenrano.smartGBOOK.launcher.net.GetMyLocation;
import th.co.fenrano.smartGBOOK.launcher.net.ServiceKey;
import th.co.fenrano.smartGBOOK.launcher.ui.guestdrivermonitor.NumberPickerDialogClickListener;
import th.co.fenrano.smartGBOOK.launcher.ui.guestdrivermonitor.NumberPickerNormalDialog;
import th.co.fenrano.smartGBOOK.launcher.ui.guestdrivermonitor.NumberPickerSpeedDialog;
import th.co.fenrano.smartGBOOK.launcher.ui.guestdrivermonitor.NumberPickerTimeDialog;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;
import th.co.fenrano.smartGBOOK.launcher.util.Utility;

/**
 * ゲストドライバーモニターからラウンチャーアクティビティクラス
 */
public class GuestDriverMonitorActivity extends AppBarGooglePlayActivity
        implements CompoundButton.OnCheckedChangeListener, NumberPickerDialogClickListener {

    /**
     * Log tag used by the API callbacks when a request fails or returns an unexpected result code.
     */
    public static final String Tag = "APP_TAG_GDM";
    /**
     * Extra keys, both read from the "formParams" bundle nested in the intent extras by onCreate.
     */
    public static final String PARAM_IS_START_NEW_MONITORING = "param_is_start_new_monitoring";
    /**
     * Holds an I205020405Param as JSON; when the key is absent, the JSON of a newly built empty
     * instance is parsed instead.
     */
    public static final String PARAM_GDM_SETTING = "param_gdm_setting";

    /**
     * Shown only while the monitoring switch is checked; onCheckedChanged toggles it together with
     * the Next button's enabled state.
     */
    private ConstraintLayout mExpandArea = null;
    private ConstraintLayout mMileageRow = null;
    private ConstraintLayout mDrivingTimeRow = null;
    private ConstraintLayout mGeoFencingRow = null;
    private ConstraintLayout mSpeedLimitRow = null;
    private ToggleButton mSwitchButtonMonitoring = null;
    private ToggleButton mSwitchButtonStartStopEngine = null;
    private ToggleButton mSwitchButtonMileage = null;
    private ToggleButton mSwitchButtonDrivingTime = null;
    private ToggleButton mSwitchButtonGeoFencing = null;
    private ToggleButton mSwitchButtonSpeedLimit = null;
    private ToggleButton mSwitchButtonDangerousDriving = null;
    private ImageView mButtonMonitoringHelp = null;
    private Button mButtonNext = null;

    /**
     * Guard against repeated Next taps: onClick clears it before starting the request chain, and
     * it is set back to true on API failure, after a non-matching result code, once the notice
     * dialog is shown, and at the end of the location handler.
     */
    private boolean isNextEnabled = true;

    private TextView mTextViewMileageValue = null;
    private TextView mTextViewDrivingTimeValueDay = null;
    private TextView mTextViewDrivingTimeValueHour = null;
    private TextView mTextViewDrivingTimeValueMinute = null;

    private TextView mTextViewGeoFencingValue = null;
    private TextView mTextViewSpeedLimitValue = null;

    /**
     * Stays null when the intent has no extras; resetControls treats a null object or null setting
     * info as new monitoring and otherwise as editing.
     */
    I205020405Param gdmSetting = null;
    /**
     * Created anew on each Next request; stopped and cleared in onDestroy, after which the
     * location handler ignores any late message.
     */
    private GetMyLocation getMyLoc = null;
    /**
     * Stay 0.0 until a location fetch succeeds, and keep the last successful values afterwards;
     * both location branches send them as the geo-fence centre.
     */
    private double mDeviceCurrentLat = 0.0;
    private double mDeviceCurrentLon = 0.0;
    /**
     * Passed to the timer setting form so it knows whether the coordinates in the profile came
     * from a real fix.
     */
    private boolean isSuccessGetLocation = false;
    /**
     * Chooses what a confirmed back does: finish the activity when true, return to the home form
     * when false.
     */
    private boolean isStartNewMonitoring = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The saved setting and the new-monitoring flag are taken from the extras before
        // super.onCreate runs.
        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            // Missing key gives false, so the back confirmation then returns to the home form
            // instead of finishing.
            isStartNewMonitoring = extras.getBundle("formParams").getBoolean(PARAM_IS_START_NEW_MONITORING, false);
            String gdmSettingJsonText = extras.getBundle("formParams").getString(PARAM_GDM_SETTING,
                    new Gson().toJson(new I205020405Param()));

            // Gson builds gdmSetting from whichever JSON was found, so with extras present it is a
            // non-null object even when no setting was passed.
            gdmSetting = new Gson().fromJson(gdmSettingJsonText, I205020405Param.class);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Stops location updates so no fix arrives after the screen is gone; nulling the field
        // makes the handler's null check drop pending messages.
        if (getMyLoc != null) {
            getMyLoc.stopLoc();
            getMyLoc = null;
        }
        super.onDestroy();
    }

    /**
     * Makes the toolbar the action bar with a back-arrow up button, and returns the toolbar's
     * title view for the caller to fill.
     */
    @Override
    protected TextView customizeTitleBar() {

        // ツールバーをアクションバーとして使用
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // アクションバーに対してアップボタンを配置
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // アップボタンのアイコンを設定します
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);

        // タイトルテキストを取得します
        return (TextView) toolbar.findViewById(R.id.toolbar_title);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow goes through the same confirmation as the hardware back key
        // instead of closing at once.
        handleBackWithoutMonitoring();
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and turned into the confirmation dialog; all other keys keep their
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackWithoutMonitoring();
            return true;
        } else{
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 制御の初期化
     */
    @Override
    protected void resetControls() {
        // Finds every view, wires the listeners and loads either the saved setting or the
        // new-monitoring defaults.
        Log4z.trace("###START");
        super.resetControls();

        mSwitchButtonMonitoring = (ToggleButton) findViewById(R.id.guest_driver_monitor_monitoring_switch_button);
        mButtonMonitoringHelp = (ImageView) findViewById(R.id.guest_driver_monitor_monitoring_help);
        mExpandArea = (ConstraintLayout) findViewById(R.id.guest_driver_monitor_expand_area);
        mTextViewMileageValue = (TextView) findViewById(R.id.guest_driver_monitor_mileage_value);

        mTextViewDrivingTimeValueDay = (TextView) findViewById(R.id.guest_driver_monitor_driving_time_value_day);
        mTextViewDrivingTimeValueHour = (TextView) findViewById(R.id.guest_driver_monitor_driving_time_value_hour);
        mTextViewDrivingTimeValueMinute = (TextView) findViewById(R.id.guest_driver_monitor_driving_time_value_minute);

        mTextViewGeoFencingValue = (TextView) findViewById(R.id.guest_driver_monitor_geo_fencing_value);
        mTextViewSpeedLimitValue = (TextView) findViewById(R.id.guest_driver_monitor_speed_limit_value);

        mSwitchButtonStartStopEngine = (ToggleButton) findViewById(R.id.guest_driver_monitor_start_stop_engine_switch_button);
        mSwitchButtonMileage = (ToggleButton) findViewById(R.id.guest_driver_monitor_mileage_switch_button);
        mSwitchButtonDrivingTime = (ToggleButton) findViewById(R.id.guest_driver_monitor_driving_time_switch_button);
        mSwitchButtonGeoFencing = (ToggleButton) findViewById(R.id.guest_driver_monitor_geo_fencing_switch_button);
        mSwitchButtonSpeedLimit = (ToggleButton) findViewById(R.id.guest_driver_monitor_speed_limit_switch_button);
        mSwitchButtonDangerousDriving = (ToggleButton) findViewById(R.id.guest_driver_monitor_dangerous_driving_switch_button);

        mMileageRow = (ConstraintLayout) findViewById(R.id.guest_driver_monitor_mileage_row);
        mDrivingTimeRow = (ConstraintLayout) findViewById(R.id.guest_driver_monitor_driving_time_row);
        mGeoFencingRow = (ConstraintLayout) findViewById(R.id.guest_driver_monitor_geo_fencing_row);
        mSpeedLimitRow = (ConstraintLayout) findViewById(R.id.guest_driver_monitor_speed_limit_row);

        mButtonNext = (Button) findViewById(R.id.guest_driver_monitor_bottom_button);

        // Only the monitoring switch gets a checked-change listener; the other toggles are read
        // just when the profile is built after location lookup.
        mSwitchButtonMonitoring.setOnCheckedChangeListener(this);
        // For the "ZEED_TConnect" app type, the help icon is hidden and never gets a click
        // listener, so the help branch of onClick cannot run.
        if(AppMain.isAppType("ZEED_TConnect"))
        {
            mButtonMonitoringHelp.setVisibility(View.INVISIBLE);
        }
        else
        {
            mButtonMonitoringHelp.setOnClickListener(this);
        }
        // Rows and the Next button share this activity as click listener, and onClick routes by
        // view id.
        mMileageRow.setOnClickListener(this);
        mDrivingTimeRow.setOnClickListener(this);
        mGeoFencingRow.setOnClickListener(this);
        mSpeedLimitRow.setOnClickListener(this);

        mButtonNext.setOnClickListener(this);

        // Default value
        mSwitchButtonMonitoring.setChecked(false);

        // Set directly because setChecked(false) on a switch that is already unchecked does not
        // fire onCheckedChanged, so the listener cannot be relied on for the initial state.
        mExpandArea.setVisibility(View.GONE);
        mButtonNext.setEnabled(false);
        // Re-arms the Next guard each time the controls are reset.
        isNextEnabled = true;

        // Editing an existing monitoring: each switch is on only when its field equals "1"
        // exactly, so null or any other text leaves it off.
        if(gdmSetting != null && gdmSetting.getGdmSettingInfo() != null) {
            // Edit monitoring
            I205020405Param.SettingInfo setting = gdmSetting.getGdmSettingInfo();

            mSwitchButtonStartStopEngine.setChecked(TextUtils.equals(setting.getIgnitionOn(), "1"));
            mSwitchButtonMileage.setChecked(TextUtils.equals(setting.getDistLimitOn(), "1"));
            mSwitchButtonDrivingTime.setChecked(TextUtils.equals(setting.getDurLimitOn(), "1"));
            mSwitchButtonGeoFencing.setChecked(TextUtils.equals(setting.getGeoFencingOn(), "1"));
            mSwitchButtonSpeedLimit.setChecked(TextUtils.equals(setting.getSpdLimitOn(), "1"));
            mSwitchButtonDangerousDriving.setChecked(TextUtils.equals(setting.getDangerousDriving(), "1"));

            // Empty or null values fall back to the same defaults used for new monitoring: mileage
            // 1, driving time 0 days 0 hours 5 minutes, radius 1, speed 5.
            mTextViewMileageValue.setText(TextUtils.isEmpty(setting.getMaxDistLimit()) ? "1" : setting.getMaxDistLimit());
            mTextViewDrivingTimeValueDay.setText(TextUtils.isEmpty(setting.getMaxDurLimitDay()) ? "0" : setting.getMaxDurLimitDay());
            mTextViewDrivingTimeValueHour.setText(TextUtils.isEmpty(setting.getMaxDurLimitHour()) ? "0" : setting.getMaxDurLimitHour());
            mTextViewDrivingTimeValueMinute.setText(TextUtils.isEmpty(setting.getMaxDurLimitMinutes()) ? "5" : setting.getMaxDurLimitMinutes());

            mTextViewGeoFencingValue.setText(
                    TextUtils.isEmpty(setting.getGeoFencingRadius()) ? "1" : setting.getGeoFencingRadius());
            mTextViewSpeedLimitValue.setText(
                    TextUtils.isEmpty(setting.getMaxSpdLimit()) ? "5" : setting.getMaxSpdLimit());
        } else {
            // New monitoring
            mSwitchButtonStartStopEngine.setChecked(false);
            // New monitoring: all six switches off and the default values shown.
            mSwitchButtonMileage.setChecked(false);
            mSwitchButtonDrivingTime.setChecked(false);
            mSwitchButtonGeoFencing.setChecked(false);
            mSwitchButtonSpeedLimit.setChecked(false);
            mSwitchButtonDangerousDriving.setChecked(false);

            mTextViewMileageValue.setText("1");
            mTextViewDrivingTimeValueDay.setText("0");
            mTextViewDrivingTimeValueHour.setText("0");
            mTextViewDrivingTimeValueMinute.setText("5");

            mTextViewGeoFencingValue.setText("1");
            mTextViewSpeedLimitValue.setText("5");
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the monitoring switch is handled here; turning it on reveals the detail area and
        // enables Next.
        if(buttonView.getId() == R.id.guest_driver_monitor_monitoring_switch_button) {
            mExpandArea.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            mButtonNext.setEnabled(isChecked);
        }
    }

    @Override
    public void onClick(View v) {
        Log4z.trace("###START");
        if (v.getId() == R.id.guest_driver_monitor_monitoring_help) {
            // The help URL comes from service key "36-13104": attribute URL1 when the app language
            // code is "EN", URL2 for any other language.
            String strURL = "";
            String language = AppMain.getAppLanguageCode();
            if(language.equals("EN")){
                strURL = ServiceKey.getInstance().getServiceKeyAttr("36-13104", "URL1");
            } else {
                strURL = ServiceKey.getInstance().getServiceKeyAttr("36-13104", "URL2");
            }
            Log4z.debug("GuestDriverMonitorActivity browse:URL:::"+strURL);
            browse(strURL);
        } else if (v.getId() == R.id.guest_driver_monitor_mileage_row) {
            // The mileage picker starts at the current value and reports back through the
            // three-number callback under tag "mileage_row", where the digits are recombined.
            DialogFragment dialog = new NumberPickerNormalDialog();
            Bundle args = new Bundle();
            args.putInt("default_num", Utility.parseInt(mTextViewMileageValue.getText().toString()));
            args.putBoolean("numberpickernormal2", true);
            args.putBoolean("numberpickernormal3", true);
            dialog.setArguments(args);
            dialog.show(getSupportFragmentManager(), "mileage_row");
        } else if (v.getId() == R.id.guest_driver_monitor_driving_time_row) {
            // The driving time picker gets day, hour and minute as separate defaults and reports
            // them back under tag "driving_time_row".
            DialogFragment dialog = new NumberPickerTimeDialog();
            Bundle args = new Bundle();
            args.putInt("default_num_day", Utility.parseInt(mTextViewDrivingTimeValueDay.getText().toString()));
            args.putInt("default_num_hour", Utility.parseInt(mTextViewDrivingTimeValueHour.getText().toString()));
            args.putInt("default_num_minute", Utility.parseInt(mTextViewDrivingTimeValueMinute.getText().toString()));

            args.putBoolean("numberpickertime2", true);
            args.putBoolean("numberpickertime3", true);
            dialog.setArguments(args);
            dialog.show(getSupportFragmentManager(), "driving_time_row");
        } else if (v.getId() == R.id.guest_driver_monitor_geo_fencing_row) {
            // Goto setting geo-fencing form
            FormItem nextFormItem = new FormItem("geo_fencing");
            // The current radius is handed to the geo-fencing form; the radius chosen there comes
            // back through onActivityResult.
            Bundle nextFormParams = ActivityFactory.getInstance().prepareNextFormParams(nextFormItem);
            nextFormParams.putString("bundle_existing_geo_fencing_radius", mTextViewGeoFencingValue.getText().toString());

            ActivityFactory.getInstance().gotoNextForm(this, nextFormParams, true);
        } else if (v.getId() == R.id.guest_driver_monitor_speed_limit_row) {
            // The speed picker reports through the single-number callback, which reacts only to
            // the tag "speed_limit_row".
            DialogFragment dialog = new NumberPickerSpeedDialog();
            Bundle args = new Bundle();
            args.putInt("default_num_speed", Utility.parseInt(mTextViewSpeedLimitValue.getText().toString()));
            dialog.setArguments(args);
            dialog.show(getSupportFragmentManager(), "speed_limit_row");
        } else if (v.getId() == R.id.guest_driver_monitor_bottom_button) {
            // The first tap clears the flag and starts the chain; later taps return at once until
            // some path of the chain sets the flag back to true.
            if(!isNextEnabled)
                return;
            else
                isNextEnabled = false;

            onClickBottomButton();
        }
    }

    /**
     * ボトムボタンクリック時
     */
    private void onClickBottomButton() {
        // Shows a progress dialog and requests the notice settings for the license VIN; the result
        // decides whether to go on to the location lookup or ask the user first.
        showDialog();
        GetNoticeSettingsConnector.ifCallMethod(
                "2", "3",
                AppMain.getLicenseInfo().getVin(),
                null, this,
                new MainThreadCallback() {
                    @Override
                    public void onFail(Exception e, JsonObject jsonObject) {
                        // On failure the progress dialog is closed and Next re-enabled, and the
                        // error shows the server result code when the JSON has one, or a generic
                        // network error otherwise.
                        Log.e(Tag, "GetNoticeSettingsAPI error : " + e.toString());
                        stopDialog();
                        isNextEnabled = true;
                        if(jsonObject != null && jsonObject.has("resultCode")) {
                            String resultCode = jsonObject.get("resultCode").getAsString();
                            DialogFactory.show(GuestDriverMonitorActivity.this, DialogFactory.DialogType.ERROR,
                                    R.string.dlg_if_title_error, 0, 0,
                                    getString(R.string.dlg_if_prc_AWS_IF_SYSTEM_ERROR, resultCode),
                                    null);
                        } else {
                            DialogFactory.show(GuestDriverMonitorActivity.this, DialogFactory.DialogType.ERROR,
                                    R.string.sgm_err_net_failed, null);
                        }
                    }

                    @Override
                    public void onSuccess(JsonObject jsonObject) throws IOException {
                        // Any result code other than "000205023001" counts as a failure: the raw
                        // code is shown in an error dialog and Next is re-enabled.
                        I205023001Param getNoticeSettingsResult = new Gson().fromJson(jsonObject, I205023001Param.class);
                        if(!TextUtils.equals(getNoticeSettingsResult.getResultCode(), "000205023001")) {
                            Log.e(Tag, "GetNoticeSettingsAPI not success : " + getNoticeSettingsResult.getResultCode());
                            stopDialog();
                            DialogFactory.show(GuestDriverMonitorActivity.this, DialogFactory.DialogType.ERROR,
                                    0, 0, 0,
                                    "GetNoticeSettingsAPI not success : " + getNoticeSettingsResult.getResultCode(),
                                    null);
                            isNextEnabled = true;
                            return;
                        }

                        // Notification NMME008 enabled via push, otherwise via mail
                        boolean checkFound = false;
                        // Looks up notification "NMME008" in the push list first; the mail list is
                        // searched only when the push entry is missing or off. Example: push entry
                        // off and mail entry on gives true; both missing gives false.
                        for(I205023001Param.PushItem item : getNoticeSettingsResult.getPushNotificationSettingsList()) {
                            if(item.getNotificationId().equals("NMME008")) {
                                checkFound = item.isNotification();
                                break;
                            }
                        }

                        if(!checkFound) {
                            for (I205023001Param.MailItem item : getNoticeSettingsResult.getMailNotificationSettingsList()) {
                                if (item.getNotificationId().equals("NMME008")) {
                                    checkFound = item.isNotification();
                                    break;
                                }
                            }
                        }

                        if(checkFound) {
                            // When the notification is on, the progress dialog stays up; the
                            // location handler closes it when it finishes.
                            getLocationAndGotoNextForm(ServiceKey.getInstance().getServiceKeyAttr("11-M01", "POS"));
                        } else {
                            // When the notification is off, the progress dialog closes and the
                            // user chooses: open service management, go on to the location lookup
                            // anyway, or cancel and stay on this screen.
                            stopDialog();

                            new AlertDialog.Builder(GuestDriverMonitorActivity.this)
                                    .setTitle(R.string.dlg_if_title_notice)
                                    .setMessage(R.string.sgm_guest_driver_monitor_dlg_notice_setting_confirm)
                                    .setPositiveButton(R.string.sgm_guest_driver_monitor_dlg_notice_setting_confirm_positive,
                                            (dialog, which) -> {
                                                moveToServiceManagement();
                                            })
                                    .setNegativeButton(R.string.sgm_guest_driver_monitor_dlg_notice_setting_confirm_negative,
                                            (dialog, which) -> {
                                                getLocationAndGotoNextForm(ServiceKey.getInstance().getServiceKeyAttr("11-M01", "POS"));
                                            })
                                    .setNeutralButton(R.string.sgm_guest_driver_monitor_dlg_notice_setting_confirm_cancel,
                                            (dialog, which) -> {

                                            })
                                    .show();

                            // Next is re-enabled as soon as the dialog appears, so after a cancel
                            // the user can tap it again.
                            isNextEnabled = true;
                        }
                    }
                });
    }

    /**
     * サービス管理に飛ぶ
     */
    private void moveToServiceManagement() {
        // Without a DCM vehicle kind the services management form opens directly; with one, the
        // service list is fetched first and its response is passed along.
        if(!AppMain.isVehicleKindDCM()) {
            FormItem nextFormItem = new FormItem("services_management");
            gotoNextForm(nextFormItem);
        } else {
            // Getting service list
            showDialog();
            // Requests the service list for the license VIN with a progress dialog; on failure the
            // errors are shown the same way as for the notice settings.
            ServiceListConnector.ifCallMethod(
                    AppMain.getLicenseInfo().getVin(),
                    null,
                    "2",
                    this,
                    new MainThreadCallback() {

                        @Override
                        public void onFail(Exception e, JsonObject jsonObject) {
                            Log.e(Tag, "GetServiceListAPI error : " + e.toString());
                            stopDialog();
                            if(jsonObject != null && jsonObject.has("resultCode")) {
                                String resultCode = jsonObject.get("resultCode").getAsString();
                                DialogFactory.show(GuestDriverMonitorActivity.this, DialogFactory.DialogType.ERROR,
                                        R.string.dlg_if_title_error, 0, 0,
                                        getString(R.string.dlg_if_prc_AWS_IF_SYSTEM_ERROR, resultCode),
                                        null);
                            } else {
                                DialogFactory.show(GuestDriverMonitorActivity.this, DialogFactory.DialogType.ERROR,
                                        R.string.sgm_err_net_failed, null);
                            }
                        }

                        @Override
                        public void onSuccess(JsonObject jsonObject) throws IOException {
                            // The progress dialog is closed before the result code is checked, so
                            // it closes on both the error and the success path.
                            I205021601Param getServiceListResult = new Gson().fromJson(jsonObject, I205021601Param.class);
                            stopDialog();

                            // Only result code "000205021601" leads on; the whole parsed response
                            // is re-serialized as JSON under "param_get_service_list_response" for
                            // the services management form.
                            if(!TextUtils.equals(getServiceListResult.getResultCode(), "000205021601")) {
                                Log.e(Tag, "GetServiceListAPI not success : " + getServiceListResult.getResultCode());
                                DialogFactory.show(GuestDriverMonitorActivity.this, DialogFactory.DialogType.ERROR,
                                        0, 0, 0,
                                        "GetServiceListAPI not success : " + getServiceListResult.getResultCode(),
                                        null);
                            } else {
                                // Goto services management form
                                FormItem nextFormItem = new FormItem("services_management");
                                Bundle nextFormParams = ActivityFactory.getInstance().prepareNextFormParams(nextFormItem);

                                Gson gson = new Gson();
                                nextFormParams.putString("param_get_service_list_response",
                                        gson.toJson(getServiceListResult));

                                ActivityFactory.getInstance().gotoNextForm(GuestDriverMonitorActivity.this, nextFormParams);
                            }
                        }
                    });
        }
    }
    /**
     * gps値取得
     * @param serviceKeyPos
     */
    private void getLocationAndGotoNextForm(String serviceKeyPos) {
        // Receives the outcome messages of GetMyLocation. It is created with no looper argument,
        // so it runs on the thread that calls this method, which here is the main thread from the
        // API callback or a dialog button.
        Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // A message that arrives after onDestroy cleared the fetcher is dropped without
                // navigating.
                if (getMyLoc == null) {
                    return;
                }
                switch (msg.what) {
                    case GetMyLocation.SUCCESS: {	// リスナー終了
                        String tmpLatitude = "";
                        String tmpLontitude = "";
                        // Coordinates are read before stopLoc so the fix is captured before the
                        // fetcher stops.
                        tmpLatitude = getMyLoc.getMyLocationLat();
                        tmpLontitude = getMyLoc.getMyLocationLon();
                        getMyLoc.stopLoc();
                        // Only a non-empty latitude and longitude count as success; they are saved
                        // to AppMain as the last known position and parsed into the coordinate
                        // fields. Otherwise the fields keep their earlier values.
                        if (tmpLatitude != null && tmpLatitude.length() > 0 && tmpLontitude != null && tmpLontitude.length() > 0) {
                            isSuccessGetLocation = true;
                            AppMain.setBeforeCompassLat(tmpLatitude);
                            AppMain.setBeforeCompassLon(tmpLontitude);

                            mDeviceCurrentLat = Double.parseDouble(tmpLatitude);
                            mDeviceCurrentLon = Double.parseDouble(tmpLontitude);

                            Log4z.trace("deviceCurrentLat:"+mDeviceCurrentLat);
                            Log4z.trace("deviceCurrentLon:"+mDeviceCurrentLon);

                        } else {
                            isSuccessGetLocation = false;

                        }

                        // Each limit sends "1" or "0" by its switch, and its value only when the
                        // switch is on, else null. Example: speed switch on showing "60" gives
                        // "1","60"; off gives "0",null. The time limit is always "0" with a null
                        // curfew.
                        I205020402Param.Profile profileParamTmp = new I205020402Param.Profile(
                                "10",//这个固定
                                "JACK",//这个固定

                                mSwitchButtonSpeedLimit.isChecked() ? "1" : "0",
                                mSwitchButtonSpeedLimit.isChecked() ? mTextViewSpeedLimitValue.getText().toString() : null,
                                "0",
                                null,

                                mSwitchButtonMileage.isChecked() ? "1" : "0",
                                mSwitchButtonMileage.isChecked() ? mTextViewMileageValue.getText().toString() : null,

                                mSwitchButtonGeoFencing.isChecked() ? "1" : "0",
                                mSwitchButtonGeoFencing.isChecked() ? String.valueOf(mDeviceCurrentLat) : null,
                                mSwitchButtonGeoFencing.isChecked() ? String.valueOf(mDeviceCurrentLon) : null,
                                mSwitchButtonGeoFencing.isChecked() ? mTextViewGeoFencingValue.getText().toString() : null,

                                mSwitchButtonDrivingTime.isChecked() ? "1" : "0",
                                mSwitchButtonDrivingTime.isChecked() ? mTextViewDrivingTimeValueDay.getText().toString() : null,
                                mSwitchButtonDrivingTime.isChecked() ? mTextViewDrivingTimeValueHour.getText().toString() : null,
                                mSwitchButtonDrivingTime.isChecked() ? mTextViewDrivingTimeValueMinute.getText().toString() : null,

                                mSwitchButtonStartStopEngine.isChecked() ? "1" : "0",
                                mSwitchButtonDangerousDriving.isChecked() ? "1" : "0",
                                null);

                        // The single profile is wrapped in a one-element list together with the
                        // VIN of the selected license.
                        I205020402Param profileParam = new I205020402Param(
                                AppMain.getSelectLisense().getVin(),
                                new ArrayList<>(Collections.singletonList(profileParamTmp)));

                        // Goto setting timer form
                        FormItem nextFormItem = new FormItem("timer_setting");
                        Bundle nextFormParams = ActivityFactory.getInstance().prepareNextFormParams(nextFormItem);
                        // The profile JSON and the location success flag go to the timer setting
                        // form.
                        nextFormParams.putString("param_regist_gdm_profile", new Gson().toJson(profileParam));
                        nextFormParams.putBoolean("param_is_success_get_current_location", isSuccessGetLocation);
                        ActivityFactory.getInstance().gotoNextForm(GuestDriverMonitorActivity.this, nextFormParams);

                    }
                    break;

                    // Unlike the success branch, values are sent whatever the switch state, the
                    // curfew list holds one entry of three empty strings, and the centre is
                    // whatever the coordinate fields hold (0.0 unless an earlier fetch succeeded).
                    case GetMyLocation.FAIL: {	// エラー終了
                        getMyLoc.stopLoc();
                        isSuccessGetLocation = false;

                        // Goto setting timer form with fake data
                        I205020402Param.Profile profileParamTmp = new I205020402Param.Profile(
                                "10", // Vehicle IG Mode
                                "JACK", // Rule target ID
                                mSwitchButtonSpeedLimit.isChecked() ? "1" : "0", // Speed Limit On
                                mTextViewSpeedLimitValue.getText().toString(), // Speed Limit Value
                                "0", // Time Limit On
                                new ArrayList<>(Collections.singletonList(
                                        new I205020402Param.Profile.Curfew("", "", ""))),
                                mSwitchButtonMileage.isChecked() ? "1" : "0", // Distance Limit On
                                mTextViewMileageValue.getText().toString(), // Distance Limit Value
                                mSwitchButtonGeoFencing.isChecked() ? "1" : "0", // Geo Fencing On
                                String.valueOf(mDeviceCurrentLat), // Geo Center Lat
                                String.valueOf(mDeviceCurrentLon), // Geo Center Lot
                                mTextViewGeoFencingValue.getText().toString(), // Geo Radius
                                mSwitchButtonDrivingTime.isChecked() ? "1" : "0", // Duration Limit On
                                mTextViewDrivingTimeValueDay.getText().toString(), // Duration Limit Days
                                mTextViewDrivingTimeValueHour.getText().toString(), // Duration Limit Hours
                                mTextViewDrivingTimeValueMinute.getText().toString(), // Duration Limit Minutes
                                mSwitchButtonStartStopEngine.isChecked() ? "1" : "0", // Ignition On
                                mSwitchButtonDangerousDriving.isChecked() ? "1" : "0", // Dangerous Driving On
                                null // GPSDistance Limit On
                        );

                        I205020402Param profileParam = new I205020402Param(
                                AppMain.getSelectLisense().getVin(),
                                new ArrayList<>(Collections.singletonList(profileParamTmp)));

                        // Goto setting timer form
                        FormItem nextFormItem = new FormItem("timer_setting");
                        Bundle nextFormParams = ActivityFactory.getInstance().prepareNextFormParams(nextFormItem);
                        nextFormParams.putString("param_regist_gdm_profile", new Gson().toJson(profileParam));
                        nextFormParams.putBoolean("param_is_success_get_current_location", isSuccessGetLocation);
                        ActivityFactory.getInstance().gotoNextForm(GuestDriverMonitorActivity.this, nextFormParams);
                    }
                    break;
                    // A cancelled lookup only stops the fetcher and stays on this screen.
                    case GetMyLocation.CANCEL: {	// キャンセル終了
                        getMyLoc.stopLoc();
                    }
                }

                // Runs after every message kind the switch handles, re-enabling Next and closing
                // the progress dialog, including the one opened before the notice-settings
                // request.
                isNextEnabled = true;
                stopDialog();
            }
        };

        getWindow().makeActive();

        // A new fetcher is built per request and reports only to mHandler; the wait message is
        // shown while the position is being obtained.
        getMyLoc = new GetMyLocation(this, GetMyLocation.DATA_KIND_ONLY_GET_LOC, getString(R.string.sgm_helpnet_gps_wait), false, mHandler);

        // The "POS" attribute of service key "11-M01" is set before getLocAndCall starts the
        // lookup.
        getMyLoc.setLoc(serviceKeyPos);
        getMyLoc.getLocAndCall();
    }

    @Override
    public void onNumberPickerDialogPositiveClick(DialogFragment dialog, int number) {
        // Only the speed picker uses this single-number callback; dialogs with other tags are
        // ignored.
        if("speed_limit_row".equals(dialog.getTag())) {
            mTextViewSpeedLimitValue.setText(String.valueOf(number));
        }
    }

    @Override
    public void onNumberPickerDialogPositiveClick(DialogFragment dialog, int number1, int number2, int number3) {
        if("mileage_row".equals(dialog.getTag())) {
            // The three digits are combined into one number. Example: 1, 2 and 5 become 100 + 20 +
            // 5 = 125, shown as "125".
            mTextViewMileageValue.setText(String.valueOf(number1 * 100 + number2 * 10 + number3));
        } else if("driving_time_row".equals(dialog.getTag())) {
            // Driving time is kept as three separate fields, without any carry between them.
            mTextViewDrivingTimeValueDay.setText(String.valueOf(number1));
            mTextViewDrivingTimeValueHour.setText(String.valueOf(number2));
            mTextViewDrivingTimeValueMinute.setText(String.valueOf(number3));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK returns here without calling super. For request code 4, a missing radius
        // extra gives "0". A non-OK result reaches super only for request code 4.
        if(resultCode == RESULT_OK) {
            // Result of the geo-fencing form
            if (requestCode == 4) {
                String settingRadius = "0";
                if (data != null && data.getStringExtra("param_setting_geo_fencing_radius") != null) {
                    settingRadius = data.getStringExtra("param_setting_geo_fencing_radius");
                }

                mTextViewGeoFencingValue.setText(settingRadius);
            }

            return;
        } else if(requestCode == 4) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Handle back without monitoring
     */
    private void handleBackWithoutMonitoring() {
        // Asks before leaving; only message 1 (Yes/OK) acts. New monitoring finishes back to the
        // caller, editing returns to the home form, and any other answer keeps the screen open.
        Handler mHandlerYN = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Yes/OK
                    case 1:
                        if(isStartNewMonitoring) {
                            finish();
                        } else {
                            backToForm(new FormItem("home"));
                        }
                        break;
                }
            }
        };
        DialogFactory.show(GuestDriverMonitorActivity.this, DialogFactory.DialogType.CONFIRMATION_YN,
                R.string.sgm_guest_driver_monitor_dlg_back_without_monitoring, mHandlerYN);
    }
}
