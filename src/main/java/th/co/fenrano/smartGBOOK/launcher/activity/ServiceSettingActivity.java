/*
 * Shows a notification-settings screen that lets the user open a push or email detail form and
 * then submit the current settings. onCreate restores the settings object from JSON in the launch
 * bundle. The click handlers pass that object on to child forms as JSON, and onActivityResult
 * replaces it when a child returns an edited copy. The next button converts the stored push and
 * mail lists into request types and sends them through UpdateNoticeSettingConnector. Only the
 * expected success code leads on to DCM service registration.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationManagerCompat;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.data.I205022501Param;
import th.co.fenrano.smartGBOOK.launcher.data.I205023001Param;
import th.co.fenrano.smartGBOOK.launcher.form.DialogFactory;
import th.co.fenrano.smartGBOOK.launcher.form.FormItem;
import th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.aws.DCMServiceRegistrationConnector;
import th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.aws.UpdateNoticeSettingConnector;
import th.co.fenrano.smartGBOOK.launcher.localfunction.MainThreadCallback;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;

public class ServiceSettingActivity extends AppBarGooglePlayActivity {
    /**
     * Extra key under which a child form returns the edited settings as JSON; onActivityResult
     * reads it.
     */
    public static final String PARAM_STRING_PUSH_OR_MAIL_UPDATE_NOTICE_SETTINGS = "param_string_push_or_mail_update_notice_settings";

    private TextView mTextViewEmailValue = null;

    /**
     * Shared settings state: filled in onCreate, forwarded to the push and email forms, replaced
     * on their return, and read by the next button to build the update request.
     */
    private I205023001Param responseGetNoticeSettings = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When there are no extras, the field stays null and mAction is not set here.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            Bundle passedParameters = extras.getBundle("formParams");
            // If the bundle lacks the settings key, the fallback is the JSON of a fresh
            // I205023001Param, so fromJson gives an empty object rather than null.
            responseGetNoticeSettings = new Gson().fromJson(passedParameters.getString("param_get_notice_setting_response", new Gson().toJson(new I205023001Param())), I205023001Param.class);
            mAction = passedParameters.getString("formId");
        }
        // The base onCreate runs only after the settings and mAction are parsed, so both are
        // already set while it runs.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected TextView customizeTitleBar() {
        // Shows the up arrow with the custom back icon and returns the toolbar's own title view
        // for the base class to fill.
        Toolbar mToolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        TextView textViewTitle = mToolBar.findViewById(R.id.toolbar_title);
        return textViewTitle;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar up arrow goes through the same interrupt handling as the hardware back key.
        this.handleInterruptProcessing();
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Returning true consumes the back key, so the default back handling does not run.
                handleInterruptProcessing();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void resetControls() {
        Log4z.trace("###START");
        super.resetControls();

        mTextViewEmailValue = findViewById(R.id.tv_service_setting_notification_setting_email_value);

        findViewById(R.id.service_setting_notification_setting_push_notification_row).setOnClickListener(this);
        findViewById(R.id.service_setting_notification_setting_email_row).setOnClickListener(this);

        findViewById(R.id.btn_service_setting_next).setOnClickListener(this);

        // The user counts as not logged in when there is no user or the user ID is empty. In that
        // case the email row shows the temporary registration user ID, otherwise the login ID.
        // onClick repeats the same test.
        boolean loginNotResult = (AppMain.getGBookUser() == null || TextUtils.isEmpty(AppMain.getGBookUser().getUserId()));

        mTextViewEmailValue.setText(loginNotResult ?
                AppMain.getCustomerInfoTemporaryRegistrationInfo().getUserID() :
                AppMain.getLoginId());
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.service_setting_notification_setting_push_notification_row) {
            // When notifications are disabled for the app, the user is sent to system settings
            // instead of the push form.
            if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
                showPushNotificationSettingCheckDialog();
            } else {
                FormItem nextActionItem = new FormItem("push_notification");
                Bundle paramsForNextForm = ActivityFactory.getInstance().prepareNextFormParams(nextActionItem);
                // The child form gets the current settings as JSON plus a previous-action marker
                // of 2, and may return an edited copy under
                // PARAM_STRING_PUSH_OR_MAIL_UPDATE_NOTICE_SETTINGS.
                paramsForNextForm.putString("param_get_notice_setting_response", (new Gson()).toJson(responseGetNoticeSettings));
                paramsForNextForm.putInt("PARAM_PREV_ACTION", 2);
                ActivityFactory.getInstance().gotoNextForm(this, paramsForNextForm, true);
            }
        } else if (view.getId() == R.id.service_setting_notification_setting_email_row) {
            FormItem nextActionItem = new FormItem("email");
            Bundle paramsForNextForm = ActivityFactory.getInstance().prepareNextFormParams(nextActionItem);
            paramsForNextForm.putString("param_get_notice_setting_response", (new Gson()).toJson(responseGetNoticeSettings));
            paramsForNextForm.putInt("PARAM_PREV_ACTION", 2);
            ActivityFactory.getInstance().gotoNextForm(this, paramsForNextForm, true);
        } else if (view.getId() == R.id.btn_service_setting_next) {
            // A Gson round trip copies each response item into a request Push item by matching
            // JSON field names; fields without a match are left at their defaults. A two-item list
            // gives two Push items, and a null list serializes to "null" and comes back as null.
            ArrayList<UpdateNoticeSettingConnector.RequestParam.Push> requestParamPush = new Gson().fromJson(
                    new Gson().toJson(
                            responseGetNoticeSettings.getPushNotificationSettingsList()
                    )
                    , new TypeToken<ArrayList<UpdateNoticeSettingConnector.RequestParam.Push>>(){}.getType()
            );
            ArrayList<UpdateNoticeSettingConnector.RequestParam.Mail> requestParamMail = new Gson().fromJson(
                    new Gson().toJson(
                            responseGetNoticeSettings.getMailNotificationSettingsList()
                    )
                    , new TypeToken<ArrayList<UpdateNoticeSettingConnector.RequestParam.Mail>>(){}.getType()
            );

            boolean loginNotResult = (AppMain.getGBookUser() == null || TextUtils.isEmpty(AppMain.getGBookUser().getUserId()));

            // VIN and application start date come from the temporary registration info when not
            // logged in, otherwise from the license-key response, mirroring the email-row choice
            // in resetControls.
            UpdateNoticeSettingConnector.RequestParam param =
                    new UpdateNoticeSettingConnector.RequestParam(
                            "1",
                            loginNotResult ?
                                    AppMain.getCustomerInfoTemporaryRegistrationInfo().getVIN() :
                                    AppMain.getResponseCheckLicenseKey().getVin(),
                            loginNotResult ?
                                    AppMain.getCustomerInfoTemporaryRegistrationInfo().getApplicationStartDate() :
                                    AppMain.getResponseCheckLicenseKey().getApplicationStartDate(),
                            requestParamPush,
                            requestParamMail
                    );
            // The progress dialog opens before the async call, and both callbacks close it before
            // showing anything else.
            showDialog();
            UpdateNoticeSettingConnector.ifCallMethod(param, this, new MainThreadCallback() {
                @Override
                public void onFail(Exception e, JsonObject jsonObject) {
                    Log.e("APP_TAG_Service_Setting", "UpdateNoticeSettingAPI error : " + e.toString());
                    stopDialog();
                    // An error body that carries resultCode gets the system-error dialog with that
                    // code; any other failure, including a null body, gets the network-failure
                    // message.
                    if (jsonObject != null && jsonObject.has("resultCode")) {
                        String resultCode = jsonObject.get("resultCode").getAsString();
                        DialogFactory.show(ServiceSettingActivity.this, DialogFactory.DialogType.ERROR, R.string.dlg_if_title_error, 0, 0, getString(R.string.dlg_if_prc_AWS_IF_SYSTEM_ERROR, resultCode), null);
                    } else {
                        DialogFactory.show(ServiceSettingActivity.this, DialogFactory.DialogType.ERROR, R.string.sgm_err_net_failed, null);
                    }
                }

                @Override
                public void onSuccess(JsonObject jsonObject) throws IOException {
                    I205022501Param responseUpdateNoticeSettings = (new Gson()).fromJson(jsonObject, I205022501Param.class);
                    stopDialog();
                    // Only this exact result code counts as success; any other value, including
                    // null, shows an error with the code and skips registration.
                    if (!TextUtils.equals(responseUpdateNoticeSettings.getResultCode(),"000205023101")) {
                        Log.e("APP_TAG_Service_Setting", "UpdateNoticeSettingAPI not success : "+responseUpdateNoticeSettings.getResultCode());
                        DialogFactory.show(ServiceSettingActivity.this, DialogFactory.DialogType.ERROR, 0, 0, 0, "UpdateNoticeSettingAPI not success : "+responseUpdateNoticeSettings.getResultCode(), null);
                        return;
                    }
                    boolean isLoggedIn = (AppMain.getGBookUser() != null && !TextUtils.isEmpty(AppMain.getGBookUser().getUserId()));
                    // The third argument is true exactly when the user is not logged in, for
                    // example during temporary registration.
                    DCMServiceRegistrationConnector.dcmServiceRegistration(ServiceSettingActivity.this, false, isLoggedIn ? false : true, 0);
                }
            });

        } else {
            super.onClick(view);
        }
    }

    private void showPushNotificationSettingCheckDialog() {
        AlertDialog.Builder builderFinishToggleOFF = new AlertDialog.Builder(this);
        // The OK button only closes the dialog. The detail button opens the system app-details
        // screen for the hard-coded package so the user can allow notifications, then must tap the
        // push row again.
        builderFinishToggleOFF.setTitle("")
                .setMessage(R.string.sgm_services_management_pushsetting_error_dialog_message)
                .setNegativeButton(R.string.sgb_ok, (dialog, which) -> {
                    dialog.dismiss();
                })
                .setPositiveButton(R.string.sgm_services_management_pushsetting_error_dialog_detail, (dialog, which) -> {
                    Intent intent = new Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:" + "me.co.alrerix.lconnectme"));
                    startActivity(intent);
                })
                .create()
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 4 with RESULT_OK and non-null data is handled. If the child returned
        // no settings extra, the current settings are kept.
        if (requestCode == 4 && resultCode == RESULT_OK && data != null) {
            if (data.getStringExtra(PARAM_STRING_PUSH_OR_MAIL_UPDATE_NOTICE_SETTINGS) != null) {
                responseGetNoticeSettings = new Gson().fromJson(data.getStringExtra(PARAM_STRING_PUSH_OR_MAIL_UPDATE_NOTICE_SETTINGS), I205023001Param.class);
            }
        }
    }
}
