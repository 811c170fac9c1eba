/*
 * Runs the service cancellation request for the current vehicle as soon as the screen is created,
 * then shows either a completion view or a dialog explaining why it failed. onPostCreate decides
 * whether to send the request or restore a finished state. callDCMServiceCancellation sends the
 * request with the licence VIN and maps the response. onSaveInstanceState keeps the completion
 * flag across recreation. Once cancellation has succeeded the up arrow is hidden, up and back are
 * both consumed, and the only way on from this screen is the OK button, which logs in again
 * through reloginToHome.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.data.I205022901Param;
import th.co.fenrano.smartGBOOK.launcher.form.DialogFactory;
import th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.aws.DCMServiceCancellationConnector;
import th.co.fenrano.smartGBOOK.launcher.localfunction.MainThreadCallback;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;

public class ServiceCancellationActivity extends AppBarGooglePlayActivity {
    public static final String Tag = "APP_TAG_SC";
    public static final String PARAM_PREV_ACTION = "PARAM_PREV_ACTION";

    public static final String ACTIVITY_RESULT_CANCELLATION_COMPLETE = "ACTIVITY_RESULT_CANCELLATION_COMPLETE";
    private TextView mTextViewMessage = null;
    Button mButtonOk = null;

    /**
     * Set only when the server reports success or when it is restored from saved state; it locks
     * navigation and is written into the saved state.
     */
    private boolean isCancellationComplete = false;
    private static final String STATE_CANCELLATION_COMPLETE = "STATE_CANCELLATION_COMPLETE";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The form id is read into mAction before super.onCreate, so it is already set for
        // everything the base class does during creation.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            Bundle formParams = bundle.getBundle("formParams");
            mAction = formParams.getString("formId");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // onPostCreate runs on every creation, including recreation after a configuration change,
        // so a completed cancellation is restored instead of being sent again.
        if (savedInstanceState != null && savedInstanceState.getBoolean(STATE_CANCELLATION_COMPLETE, false)) {
            // Mirrors the success branch of onSuccess, and depends on resetControls having already
            // bound mButtonOk and mTextViewMessage.
            isCancellationComplete = true;
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            mButtonOk.setVisibility(View.VISIBLE);
            mTextViewMessage.setText(R.string.sgm_service_cancellation_complete_message);
        } else {
            callDCMServiceCancellation();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that a recreated screen shows the completion view instead of sending the
        // cancellation a second time.
        outState.putBoolean(STATE_CANCELLATION_COMPLETE, isCancellationComplete);
    }

    @Override
    protected TextView customizeTitleBar(){
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        return (TextView)toolbar.findViewById(R.id.toolbar_title);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // After completion the up press is still reported as handled but does nothing, so the user
        // cannot step back past a finished cancellation.
        if (!isCancellationComplete) {
            finish();
        }

        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed only after completion; before that it falls through to the normal
        // handling.
        if (isCancellationComplete && keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void resetControls() {
        Log4z.trace("###START");
        super.resetControls();

        mTextViewMessage = findViewById(R.id.tv_service_cancellation_message);
        mButtonOk = findViewById(R.id.btn_service_cancellation_ok);
        mButtonOk.setOnClickListener(this);
    }

    public void onClick(View v) {
        // The OK button is made visible only on completion, so this path runs only after a
        // successful cancellation.
        if (v.getId() == R.id.btn_service_cancellation_ok) {
           reloginToHome();
        } else {
            super.onClick(v);
        }
    }

    private void callDCMServiceCancellation() {
        // The progress dialog stays up until one of the callbacks calls stopDialog.
        showDialog();

        DCMServiceCancellationConnector.ifCallMethod(AppMain.getLicenseInfo().getVin(),
                                                     "1",
                                     this, new MainThreadCallback () {
            @Override
            public void onFail(Exception e, JsonObject result){
                Log.e(Tag, "DCMServiceCancellationAPI error : " + e.toString());
                stopDialog();

                // A failure that still carries a JSON body with resultCode gets the system-error
                // message with that code filled in; a missing body or a missing code is treated as
                // a network failure.
                if (result != null && result.has("resultCode")) {
                    String resultCode = result.get("resultCode").getAsString();
                    DialogFactory.show(ServiceCancellationActivity.this, DialogFactory.DialogType.ERROR,
                                       R.string.dlg_if_title_error,
                                       0, 0, getString(R.string.dlg_if_prc_AWS_IF_SYSTEM_ERROR, resultCode), null);
                } else {
                    DialogFactory.show(ServiceCancellationActivity.this, DialogFactory.DialogType.ERROR,
                                       R.string.sgm_err_net_failed, null);
                }
            }

            @Override
            public void onSuccess(JsonObject result) throws IOException {
                Gson gson = new Gson();
                I205022901Param serviceCancellationResponseParam = gson.fromJson(result, I205022901Param.class);

                stopDialog();

                // Only this exact result code counts as success, and TextUtils.equals also returns
                // false when the code is null.
                if (TextUtils.equals(serviceCancellationResponseParam.getResultCode(), "000205022901")) { // 解約成功時
                    isCancellationComplete = true;

                    // 完了画面を表示する
                    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                    mButtonOk.setVisibility(View.VISIBLE);
                    mTextViewMessage.setText(R.string.sgm_service_cancellation_complete_message);
                } else { // 解約失敗時
                    Log.e(Tag, "DCMServiceCancellationAPI not success : "+serviceCancellationResponseParam.getResultCode());
                    // This default message is used as it is for any code not listed in the switch,
                    // and in that case dlgIcon stays 0 and the dialog has no title.
                    String dlgMsg = "DCMServiceCancellationAPI not success : "+serviceCancellationResponseParam.getResultCode();
                    int dlgIcon = 0;

                    // Groups result codes into shared titles and messages. For example,
                    // 003205022901 gets the notice title and the 002205022901 message, while only
                    // the 004205022901 group inserts the code into its text. dlgIcon holds a title
                    // string resource, not an icon.
                    switch (serviceCancellationResponseParam.getResultCode()) {
                        case "005205022901":
                        case "006205022901":
                        case "009205022901":
                        case "004205022901":
                            dlgIcon = R.string.dlg_if_title_error;
                            dlgMsg = getString(R.string.dlg_if_prc_004205022901, serviceCancellationResponseParam.getResultCode());
                            break;

                        case "002205022901":
                        case "003205022901":
                            dlgIcon = R.string.dlg_if_title_notice;
                            dlgMsg = getString(R.string.dlg_if_prc_002205022901);
                            break;

                        case "007205022901":
                        case "008205022901":
                            dlgIcon = R.string.dlg_if_title_notice;
                            dlgMsg = getString(R.string.dlg_if_prc_007205022901);
                            break;

                        case "001205022901":
                            dlgIcon = R.string.dlg_if_title_notice;
                            dlgMsg = getString(R.string.dlg_if_prc_001205022901);
                            break;
                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder(ServiceCancellationActivity.this)
                        .setMessage(dlgMsg)
                        .setPositiveButton(R.string.sgb_ok, (dialog, which) -> finish());
                    if (dlgIcon != 0) {
                        builder.setTitle(dlgIcon);
                    }
                    builder.create().show();
                }
            }
        });
    }

    private void reloginToHome() {
        // Logs in again with the login id and password kept in AppMain, passing this activity
        // along.
        AppMain.setLoginType(10);
        loginLiCmn(AppMain.getLoginId(), AppMain.getLoginPassword(), true, "xx-LI-001", this);
    }
}
