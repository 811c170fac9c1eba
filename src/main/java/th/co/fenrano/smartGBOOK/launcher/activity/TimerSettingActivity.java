/*
 * Lets the user pick a monitoring duration in days, hours and minutes, shows the end time it
 * produces, and on Start sends that end time to the server. onCreate reads a profile-registration
 * parameter, an existing setting and two flags from the "formParams" extras. resetControls wires
 * the views, and onClick opens NumberPickerTimeDialog. Its positive click lands in
 * onNumberPickerDialogPositiveClick, which computes addedCalendar and enables Start. Start then
 * either registers and activates a profile (when registGdmProfileParam is set) or only updates the
 * expiration date (when gdmSetting is set); success opens the "guest_driver_monitor_history" form
 * and failure shows a dialog chosen by result code.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.data.I205020402Param;
import th.co.fenrano.smartGBOOK.launcher.data.I205020403Param;
import th.co.fenrano.smartGBOOK.launcher.data.I205020405Param;
import th.co.fenrano.smartGBOOK.launcher.form.DialogFactory;
import th.co.fenrano.smartGBOOK.launcher.form.FormItem;
import th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.GuestDriverMonitorProfileConnector;
import th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.aws.GuestDriverMonitorConnector;
import th.co.fenrano.smartGBOOK.launcher.localfunction.MainThreadCallback;
import th.co.fenrano.smartGBOOK.launcher.ui.guestdrivermonitor.NumberPickerDialogClickListener;
import th.co.fenrano.smartGBOOK.launcher.ui.guestdrivermonitor.NumberPickerTimeDialog;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;
import th.co.fenrano.smartGBOOK.launcher.util.Utility;

/**
 * Timer Setting Form
 */
public class TimerSettingActivity extends AppBarGooglePlayActivity implements NumberPickerDialogClickListener {
    /**
     * param keys
     */
    public static final String PARAM_REGIST_GDM_PROFILE                = "param_regist_gdm_profile";
    /**
     * Keys read from the nested "formParams" bundle; the location flag is not used here but is
     * passed unchanged to the next form on success.
     */
    public static final String PARAM_IS_SUCCESS_GET_CURRENT_LOCATION   = "param_is_success_get_current_location";
    /**
     * When true, the picked duration is added to the stored expiration date instead of going
     * through the current-date helper.
     */
    public static final String PARAM_IS_EXTEND_MODE                    = "param_is_extend_mode";
    private ConstraintLayout   mMonitoringDurationRow                  = null;
    private ConstraintLayout   mMonitorUntilArea                       = null;
    private Button             mButtonStart                            = null;
    private TextView           mTextViewMonitoringDurationValueDay     = null;
    private TextView           mTextViewMonitoringDurationValueHour    = null;
    private TextView           mTextViewMonitoringDurationValueMinute  = null;
    private TextView           mTextViewMonitorUntilValue              = null;
    /**
     * When non-null, Start takes the register-then-activate path, which is checked before
     * gdmSetting, so it wins if both are set.
     */
    private I205020402Param    registGdmProfileParam                   = null;
    /**
     * Existing setting; its expiration date fills the "monitor until" row at start and is the base
     * time in extend mode.
     */
    private I205020405Param    gdmSetting                              = null;
    /**
     * Chosen end time; stays null until the first positive click of the picker, which is also the
     * only place the Start button gets enabled.
     */
    private Calendar           addedCalendar                           = null;
    private boolean            isSuccessGetLocation                    = false;
    private boolean            isExtendMode                            = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Extras are parsed before super.onCreate runs, so these fields are already set for any
        // setup the base class does during that call.
        Bundle bundleIntent = getIntent().getExtras();
        if (bundleIntent != null) {
            // Each value is a JSON string that Gson turns back into its parameter class; a missing
            // key gives a null string and Gson returns null, leaving the field null.
            registGdmProfileParam = new Gson().fromJson(bundleIntent.getBundle("formParams").getString(PARAM_REGIST_GDM_PROFILE), I205020402Param.class);
            gdmSetting = new Gson().fromJson(bundleIntent.getBundle("formParams").getString("param_gdm_setting"), I205020405Param.class);
            isSuccessGetLocation = bundleIntent.getBundle("formParams").getBoolean(PARAM_IS_SUCCESS_GET_CURRENT_LOCATION);
            isExtendMode = bundleIntent.getBundle("formParams").getBoolean(PARAM_IS_EXTEND_MODE);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected TextView customizeTitleBar() {
        // The toolbar becomes the action bar with a back arrow, and its title TextView is returned
        // for the base class to fill.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        TextView title = toolbar.findViewById(R.id.toolbar_title);
        return title;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow and the hardware back key both just finish this activity, so no server call
        // is started from them.
        finish();
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * initialize all controls on this Activity
     */
    @Override
    protected void resetControls() {
        // Every duration field starts at "0", the until row is hidden and Start is disabled until
        // a duration is picked.
        Log4z.trace("###START");
        super.resetControls();
        // get resources
        mMonitoringDurationRow               = findViewById(R.id.timer_setting_monitoring_duration_row);
        mMonitorUntilArea                    = findViewById(R.id.timer_setting_monitor_until_area);
        mButtonStart                         = findViewById(R.id.timer_setting_bottom_button);
        mTextViewMonitoringDurationValueDay  = findViewById(R.id.timer_setting_monitoring_duration_value_day);
        mTextViewMonitoringDurationValueHour = findViewById(R.id.timer_setting_monitoring_duration_value_hour);
        mTextViewMonitoringDurationValueMinute  = findViewById(R.id.timer_setting_monitoring_duration_value_minute);
        mTextViewMonitorUntilValue           = findViewById(R.id.timer_setting_monitor_until_value);
        // resource event listeners
        mMonitoringDurationRow.setOnClickListener(this);
        // Both views send their clicks to onClick in this activity, which tells them apart by view
        // id.
        mButtonStart.setOnClickListener(this);
        // initialize UI components value
        mTextViewMonitoringDurationValueDay.setText("0");
        mTextViewMonitoringDurationValueHour.setText("0");
        mTextViewMonitoringDurationValueMinute.setText("0");
        // Hidden by default and shown only when an existing expiration date is present or a
        // duration has been picked.
        mMonitorUntilArea.setVisibility(View.GONE);
        mButtonStart.setEnabled(false);
        // Each null check guards the next call, so a missing setting, missing info or empty date
        // leaves the row hidden.
        if (gdmSetting != null && gdmSetting.getGdmSettingInfo() != null && !TextUtils.isEmpty(gdmSetting.getGdmSettingInfo().getMonitoringExpirationDate())) {
            mMonitorUntilArea.setVisibility(View.VISIBLE);
            try {
                Calendar calendar = Calendar.getInstance();
                // If parsing fails, the exception is printed and the row stays visible without a
                // value, because it was made visible before the try.
                calendar.setTime(Utility.parseDateStringMilliseconds(gdmSetting.getGdmSettingInfo().getMonitoringExpirationDate()));
                // Numbers use Locale.US but the month name uses the default locale; for example
                // day 5, hour 9, minute 7 gives "05 <month> <year>, 09:07", and %3s pads a shorter
                // month name to three characters.
                mTextViewMonitorUntilValue.setText(String.format(Locale.US, "%02d %3s %04d, %02d:%02d",
                        calendar.get(Calendar.DATE), calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault()), calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        Log4z.trace("###START");

        if (v.getId() == R.id.timer_setting_monitoring_duration_row) {
            /* show number picker dialog Box */
            DialogFragment mDialogFragment = new NumberPickerTimeDialog();
            // The picker opens on the values currently shown, so reopening it starts from the last
            // choice; the two boolean flags are read by NumberPickerTimeDialog.
            Bundle log4zBundle = new Bundle();
            log4zBundle.putInt("default_num_day", Utility.parseInt((String) mTextViewMonitoringDurationValueDay.getText()));
            log4zBundle.putInt("default_num_hour", Utility.parseInt((String) mTextViewMonitoringDurationValueHour.getText()));
            log4zBundle.putInt("default_num_minute", Utility.parseInt((String) mTextViewMonitoringDurationValueMinute.getText()));
            log4zBundle.putBoolean("numberpickertime2", true);
            log4zBundle.putBoolean("numberpickertime3", true);
            mDialogFragment.setArguments(log4zBundle);
            // The result comes back through onNumberPickerDialogPositiveClick because this
            // activity implements NumberPickerDialogClickListener.
            mDialogFragment.show(getSupportFragmentManager(), "timer_row");

        } else if (v.getId() == R.id.timer_setting_bottom_button) {
            // Changing the zone affects only how fields are read, not the instant, so getTime
            // still returns the chosen end moment; addedCalendar is set here because Start is
            // enabled only after it has been assigned.
            addedCalendar.setTimeZone(TimeZone.getTimeZone("UTC"));
            // One formatted string is reused by both paths and, on success, copied into the data
            // passed to the next form.
            final String currentTimeUtcCenterStringFormat = Utility.getDateString(addedCalendar.getTime());
            // If neither parameter is set, the click does nothing.
            if (registGdmProfileParam != null) {
                showDialog();
                // Only the first profile gets the new expiration date, and the list must hold at
                // least one entry.
                registGdmProfileParam.getProfile().get(0).setMonitoringExpirationDate(currentTimeUtcCenterStringFormat);
                // The progress dialog shown above stays up across both chained calls; every final
                // branch calls stopDialog before showing a dialog or moving on.
                GuestDriverMonitorProfileConnector.ifCallMethod_RegistGdmProfile(registGdmProfileParam, this, new MainThreadCallback() {
                    @Override
                    public void onFail(Exception exception, JsonObject errorObject) {
                        // An error body with a resultCode shows the system-error message including
                        // that code; without one, the generic network-failure message is shown.
                        Log.e("APP_TAG_Timer_Setting", "RegistGdmProfileAPIエラー : " + exception.toString());
                        stopDialog();
                        if (errorObject != null && errorObject.has("resultCode")) {
                            String errorStr = errorObject.get("resultCode").getAsString();
                            DialogFactory.show(TimerSettingActivity.this, DialogFactory.DialogType.ERROR, R.string.dlg_if_title_error, 0, 0, getString(R.string.dlg_if_prc_AWS_IF_SYSTEM_ERROR, errorStr), null);
                        } else {
                            DialogFactory.show(TimerSettingActivity.this, DialogFactory.DialogType.ERROR, R.string.sgm_err_net_failed, null);
                        }
                    }

                    @Override
                    public void onSuccess(JsonObject successObject) throws IOException {
                        // Every non-failure response is expected to carry a resultCode string; the
                        // value chooses the branch below.
                        String resultCode = successObject.get("resultCode").getAsString();
                        // Either of these two codes counts as successful registration and leads to
                        // activation; any other code goes to the mapped error dialog.
                        if (android.text.TextUtils.equals(resultCode, "000205020402") || android.text.TextUtils.equals(resultCode, "001205020402")) {
                            // Activation runs only after registration succeeds, using the vin and
                            // the first profile's id from the same parameter.
                            GuestDriverMonitorProfileConnector.ifCallMethod_ActivateGdmProfile(new I205020403Param(registGdmProfileParam.getVin(), registGdmProfileParam.getProfile().get(0).getProfileId()), TimerSettingActivity.this, new MainThreadCallback() {
                                @Override
                                public void onFail(Exception exception, JsonObject errorObject) {
                                    Log.e("APP_TAG_Timer_Setting", "ActivateGdmProfileAPIエラー : " + exception.toString());
                                    stopDialog();
                                    if (errorObject != null && errorObject.has("resultCode")) {
                                        String errorStr = errorObject.get("resultCode").getAsString();
                                        DialogFactory.show(TimerSettingActivity.this, DialogFactory.DialogType.ERROR, R.string.dlg_if_title_error, 0, 0, getString(R.string.dlg_if_prc_AWS_IF_SYSTEM_ERROR, errorStr), null);
                                    } else {
                                        DialogFactory.show(TimerSettingActivity.this, DialogFactory.DialogType.ERROR, R.string.sgm_err_net_failed, null);
                                    }
                                }

                                @Override
                                public void onSuccess(JsonObject successObject) throws IOException {
                                    String resultCode = successObject.get("resultCode").getAsString();
                                    // Only this single code counts as activation success.
                                    if (android.text.TextUtils.equals(resultCode, "000205020403")) {
                                        stopDialog();
                                        // Moving on without finishing this activity is left to
                                        // ActivityFactory.gotoNextForm.
                                        Bundle formParams = prepareNextFormParams(new FormItem("guest_driver_monitor_history"));
                                        formParams.putInt("param_prev_action", 2);
                                        // The registration parameter, now holding the new
                                        // expiration date, is sent under "param_gdm_setting"; the
                                        // update path uses a different key.
                                        formParams.putString("param_gdm_setting", new Gson().toJson(registGdmProfileParam));
                                        formParams.putBoolean(PARAM_IS_SUCCESS_GET_CURRENT_LOCATION, isSuccessGetLocation);
                                        ActivityFactory.getInstance().gotoNextForm(TimerSettingActivity.this, formParams);
                                    } else {
                                        Log.e("APP_TAG_Timer_Setting", "ActivateGdmProfileAPI not success : " + resultCode);
                                        stopDialog();
                                        // Codes not listed in the switch keep title id 0 and the
                                        // raw message, for example "ActivateGdmProfileAPI not
                                        // success : " followed by the code.
                                        int dialogTitleId = 0;
                                        String dialogMessage = "ActivateGdmProfileAPI not success : " + resultCode;
                                        switch (resultCode) {
                                            case "001205020403":
                                                dialogTitleId = R.string.dlg_if_title_error;
                                                dialogMessage = getString(R.string.dlg_if_prc_001205020403);
                                                break;
                                            case "005205020403":
                                                dialogTitleId = R.string.dlg_if_title_error;
                                                dialogMessage = getString(R.string.dlg_if_prc_005205020403);
                                                break;
                                            case "002205020403":
                                            case "003205020403":
                                            case "004205020403":
                                                // Three codes share one message and use the notice
                                                // title instead of the error title.
                                                dialogTitleId = R.string.dlg_if_title_notice;
                                                dialogMessage = getString(R.string.dlg_if_prc_002205020403);
                                                break;
                                        }
                                        // Every case, notice or not, is shown with
                                        // DialogType.ERROR; only the title and message differ.
                                        DialogFactory.show(TimerSettingActivity.this, DialogFactory.DialogType.ERROR, dialogTitleId, 0, 0, dialogMessage, null);
                                    }
                                }
                            });
                        } else {
                            Log.e("APP_TAG_Timer_Setting", "RegistGdmProfileAPI not success : " + resultCode);
                            stopDialog();
                            int dialogTitleId = 0;
                            String dialogMessage = "RegistGdmProfileAPI not success : " + resultCode;
                            // Same scheme as activation: two codes map to their own message, and
                            // any other code keeps title 0 and the raw text.
                            switch (resultCode) {
                                case "002205020402":
                                    dialogTitleId = R.string.dlg_if_title_error;
                                    dialogMessage = getString(R.string.dlg_if_prc_002205020402);
                                    break;
                                case "003205020402":
                                    dialogTitleId = R.string.dlg_if_title_error;
                                    dialogMessage = getString(R.string.dlg_if_prc_003205020402);
                                    break;
                            }
                            DialogFactory.show(TimerSettingActivity.this, DialogFactory.DialogType.ERROR, dialogTitleId, 0, 0, dialogMessage, null);
                        }
                    }
                });
            } else if (gdmSetting != null) {
                // Sends only the new end time, with no profile data; the connector is given this
                // activity as its context.
                showDialog();
                GuestDriverMonitorConnector.ifCallMethodUpdateExpirationDate(currentTimeUtcCenterStringFormat, this, new MainThreadCallback() {
                    @Override
                    public void onFail(Exception exception, JsonObject errorObject) {
                        // Failure handling matches the register path: resultCode in the error body
                        // means the system-error message, otherwise network failure.
                        Log.e("APP_TAG_Timer_Setting", "UpdateGdmExpirationDateAPIエラー : " + exception.toString());
                        stopDialog();
                        if (errorObject != null && errorObject.has("resultCode")) {
                            String errorStr = errorObject.get("resultCode").getAsString();
                            DialogFactory.show(TimerSettingActivity.this, DialogFactory.DialogType.ERROR, R.string.dlg_if_title_error, 0, 0, getString(R.string.dlg_if_prc_AWS_IF_SYSTEM_ERROR, errorStr), null);
                        } else {
                            DialogFactory.show(TimerSettingActivity.this, DialogFactory.DialogType.ERROR, R.string.sgm_err_net_failed, null);
                        }
                    }

                    @Override
                    public void onSuccess(JsonObject successObject) throws IOException {
                        String resultCode = successObject.get("resultCode").getAsString();
                        if (TextUtils.equals(resultCode, "000205020407")) {
                            stopDialog();
                            // The local setting is changed only after this success code, so on any
                            // failure it keeps the old date.
                            gdmSetting.getGdmSettingInfo().setMonitoringExpirationDate(currentTimeUtcCenterStringFormat);
                            Bundle formParams = prepareNextFormParams(new FormItem("guest_driver_monitor_history"));
                            formParams.putInt("param_prev_action", 2);
                            // The whole updated setting goes to the next form under its own key,
                            // along with the previous-action value and the location flag.
                            formParams.putString("param_gdm_setting_update_expiration_date", new Gson().toJson(gdmSetting));
                            formParams.putBoolean(PARAM_IS_SUCCESS_GET_CURRENT_LOCATION, isSuccessGetLocation);
                            ActivityFactory.getInstance().gotoNextForm(TimerSettingActivity.this, formParams);
                        } else {
                            Log.e("APP_TAG_Timer_Setting", "UpdateGdmExpirationDateAPI not success : " + resultCode);
                            stopDialog();
                            int dialogTitleId = 0;
                            String dialogMessage = "UpdateGdmExpirationDateAPI not success : " + resultCode;
                            // Codes 001 and 003 get error titles, 002 gets a notice title, and
                            // unlisted codes fall back to title 0 with the raw message.
                            switch (resultCode) {
                                case "001205020407":
                                    dialogTitleId = R.string.dlg_if_title_error;
                                    dialogMessage = getString(R.string.dlg_if_prc_001205020407);
                                    break;
                                case "002205020407":
                                    dialogTitleId = R.string.dlg_if_title_notice;
                                    dialogMessage = getString(R.string.dlg_if_prc_002205020407);
                                    break;
                                case "003205020407":
                                    dialogTitleId = R.string.dlg_if_title_error;
                                    dialogMessage = getString(R.string.dlg_if_prc_003205020407);
                                    break;
                            }
                            DialogFactory.show(TimerSettingActivity.this, DialogFactory.DialogType.ERROR, dialogTitleId, 0, 0, dialogMessage, null);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onNumberPickerDialogPositiveClick(DialogFragment dialog, int num1, int num2, int num3) {
        // The picker's three values are shown as plain integers and are read back by onClick the
        // next time the picker opens.
        mTextViewMonitoringDurationValueDay.setText(String.valueOf(num1));
        mTextViewMonitoringDurationValueHour.setText(String.valueOf(num2));
        mTextViewMonitoringDurationValueMinute.setText(String.valueOf(num3));
        mMonitorUntilArea.setVisibility(View.VISIBLE);
        // Extend mode needs gdmSetting and its expiration date; the parse and additions run inside
        // the try.
        if (isExtendMode) {
            try {
                // If parsing throws, the additions are skipped and addedCalendar keeps the time
                // set by getInstance.
                addedCalendar = Calendar.getInstance();
                if (addedCalendar != null) {
                    addedCalendar.setTime(Utility.parseDateStringMilliseconds(gdmSetting.getGdmSettingInfo().getMonitoringExpirationDate()));
                    // Calendar.add carries overflow into larger fields; for example an expiry at
                    // 23:45 plus 1 day, 2 hours and 30 minutes gives 02:15 two calendar days
                    // later.
                    addedCalendar.add(Calendar.DATE, num1);
                    addedCalendar.add(Calendar.HOUR_OF_DAY, num2);
                    addedCalendar.add(Calendar.MINUTE, num3);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            // Outside extend mode the end time comes from the Utility helper with the same three
            // values, not from the stored expiration date.
            addedCalendar = Utility.returnCurrentDateAddDayHourMinute(num1, num2, num3);
        }
        // Uses the same pattern as resetControls, so the row reads the same before and after
        // picking.
        mTextViewMonitorUntilValue.setText(String.format(Locale.US, "%02d %3s %04d, %02d:%02d",
                addedCalendar.get(Calendar.DATE), addedCalendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault()), addedCalendar.get(Calendar.YEAR),
                addedCalendar.get(Calendar.HOUR_OF_DAY), addedCalendar.get(Calendar.MINUTE)));
        // Start is enabled only here, after addedCalendar has been assigned and shown, which
        // onClick relies on when it reads the calendar.
        mButtonStart.setEnabled(true);
    }
}
