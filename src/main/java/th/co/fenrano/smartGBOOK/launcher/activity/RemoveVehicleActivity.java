/*
 * Removes the current vehicle after the user confirms it in a Yes/No dialog. The path depends on
 * AppMain.isOwner(). For owners, it calls DCMServiceCancellationConnector with the VIN, then maps
 * the response result code to a notice, an error dialog, or a re-login. For everyone else, it runs
 * an AsyncTaskManager request with the inside code and parses the result string in
 * handleResponseLI21. Both the back key and the toolbar Up arrow go to the
 * "license_detail_information" form instead of just closing.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import th.co.fenrano.smartGBOOK.launcher.form.FormItem;
import th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.aws.DCMServiceCancellationConnector;
import th.co.fenrano.smartGBOOK.launcher.localfunction.MainThreadCallback;
import th.co.fenrano.smartGBOOK.launcher.net.AsyncTaskManager;
import th.co.fenrano.smartGBOOK.launcher.net.HttpInfo;
import th.co.fenrano.smartGBOOK.launcher.net.LI_Output;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;

public class RemoveVehicleActivity extends AppBarGooglePlayActivity {
    public static final String Tag = "APP_TAG_REV";
    Button mButtonConfirm = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected TextView customizeTitleBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        return toolbar.findViewById(R.id.toolbar_title);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation and the back key in onKeyDown both open the same license detail form, so
        // change them together.
        backToForm(new FormItem("license_detail_information"));
        return true;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backToForm(new FormItem("license_detail_information"));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void resetControls() {
        Log4z.trace("###START");
        super.resetControls();
        // Registers this activity as the click listener, so confirm taps arrive in onClick, which
        // opens the confirmation dialog.
        mButtonConfirm = findViewById(R.id.btn_remove_vehicle_confirm);
        mButtonConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_remove_vehicle_confirm) {
            showRemoveVehicleDialog();
        } else {
            // Any other view id goes to the base class click handling.
            super.onClick(v);
        }
    }

    private void showRemoveVehicleDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this)
                .setTitle(R.string.sgm_license_detail_info_message_title_remove_vehicle)
                .setMessage(R.string.sgm_license_detail_info_message_remove_vehicle)
                .setPositiveButton(R.string.sgb_yes, (dialog, which) -> callRemoveVehicleYes())
                .setNegativeButton(R.string.sgb_no, (dialog, which) -> {
                    // Answering No dismisses the dialog and finishes this activity. This differs
                    // from back and Up, which open the license detail form.
                    dialog.dismiss();
                    finish();
                });

        dialogBuilder.create().show();
    }

    private void callRemoveVehicleYes() {
        // The owner flag picks the backend: owners use the cancellation connector, and everyone
        // else uses the LI-021 task.
        if (AppMain.isOwner()) {
            // The progress dialog opened here is closed by stopDialog in both onFail and
            // onSuccess.
            showDialog();
            DCMServiceCancellationConnector.ifCallMethod(AppMain.getLicenseInfo().getVin(), "2", this, new MainThreadCallback() {
                @Override
                public void onFail(Exception error, JsonObject responseErrorBody) {
                    Log.e(Tag, "DCMServiceCancellationConnectorAPI error : " + error.toString());
                    stopDialog();
                    // The system-error message that includes the code is used only when the error
                    // body carries "resultCode". A null body, or one without that key, gets the
                    // generic network-failure dialog.
                    if (responseErrorBody != null && responseErrorBody.has("resultCode")) {
                        String resultCode = responseErrorBody.get("resultCode").getAsString();
                        DialogFactory.show(RemoveVehicleActivity.this, DialogFactory.DialogType.ERROR, R.string.dlg_if_title_error, 0, 0
                                , getString(R.string.dlg_if_prc_AWS_IF_SYSTEM_ERROR, resultCode), null);
                    } else {
                        DialogFactory.show(RemoveVehicleActivity.this, DialogFactory.DialogType.ERROR, R.string.sgm_err_net_failed, null);
                    }
                }

                @Override
                public void onSuccess(JsonObject responseBody) throws IOException {
                    I205022901Param param = new Gson().fromJson(responseBody, I205022901Param.class);
                    // The progress dialog is stopped before branching, so it is closed on every
                    // result code.
                    stopDialog();
                    // Both of these codes show the same notice. When that dialog's handler fires,
                    // it runs reloginToHome, just like the success code does.
                    if (TextUtils.equals(param.getResultCode(), "007205022901")
                            || TextUtils.equals(param.getResultCode(), "008205022901")) {
                        Log.e(Tag, "DCMServiceCancellationConnectorAPI not success : " + param.getResultCode());
                        DialogFactory.show(RemoveVehicleActivity.this, DialogFactory.DialogType.INFORMATION,
                                R.string.dlg_if_title_notice, 0, 0, getString(R.string.dlg_if_prc_007205022901), new Handler() {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        reloginToHome();
                                    }
                                });
                    } else if (!TextUtils.equals(param.getResultCode(), "000205022901")) {
                        Log.e(Tag, "DCMServiceCancellationConnectorAPI not success : " + param.getResultCode());
                        int resId = 0;
                        String message = "DCMServiceCancellationConnectorAPI not success : " + param.getResultCode();
                        switch (param.getResultCode()) {
                            case "004205022901":
                            case "005205022901":
                            case "006205022901":
                            case "009205022901":
                                resId = R.string.dlg_if_title_error;
                                // These four codes share one error message that has the actual
                                // result code inserted into it.
                                message = getString(R.string.dlg_if_prc_004205022901, param.getResultCode());
                                break;
                            case "003205022901":
                            case "002205022901":
                                resId = R.string.dlg_if_title_notice;
                                message = getString(R.string.dlg_if_prc_002205022901);
                                break;
                            case "001205022901":
                                resId = R.string.dlg_if_title_notice;
                                message = getString(R.string.dlg_if_prc_001205022901);
                                break;
                        }
                        DialogFactory.show(RemoveVehicleActivity.this, DialogFactory.DialogType.INFORMATION,
                                resId, 0, 0, message, null);
                    } else {
                        // Only the success code re-logs in straight away, with no dialog first.
                        reloginToHome();
                    }
                }
            });
        } else {
            // Non-owners take the LI-021 path, keyed by the license's inside code instead of the
            // VIN.
            callLI21(AppMain.getLicenseInfo().getInsideCode());
        }
    }


    private void callLI21(String insideCode) {
        // The handler reads this same HttpInfo, so the instance passed to AsyncTaskManager must be
        // the one checked in case 0.
        final HttpInfo info = new HttpInfo();
        Handler handler = new Handler() {
            @Override
            public void handleMessage(final Message msg) {
                // A message with what 0 and info result code 1 sends msg.obj, as the response
                // string, to handleResponseLI21. A message with what 0 and any other result code,
                // or with what 3, shows the network-failure dialog. Other values are ignored.
                switch (msg.what) {
                    case 0:
                        if (info.getResultCode() == 1) {
                            handleResponseLI21(RemoveVehicleActivity.this, (String) msg.obj);
                        } else {
                            DialogFactory.show(RemoveVehicleActivity.this, DialogFactory.DialogType.ERROR, R.string.sgm_err_net_failed, null);
                        }
                        break;
                    case 3:
                        DialogFactory.show(RemoveVehicleActivity.this, DialogFactory.DialogType.ERROR, R.string.sgm_err_net_failed, null);
                        break;
                    default:
                        break;
                }
            }

        };
        // The task receives "2" followed by the inside code as its execute arguments.
        String[] param = new String[]{"2", insideCode};
        AsyncTaskManager task = new AsyncTaskManager(this, "xx-LI-021",
                handler, true, false, info);
        task.execute(param);
    }

    private void handleResponseLI21(Context context, String data) {
        LI_Output liOutputInfo = new LI_Output();
        try {
            // Only the result field is parsed. If parsing throws, the catch below shows the
            // default error dialog.
            liOutputInfo.parseResponseLI_ResultOnly(data);
            // "030200100000" re-logs in. The two "...0101001" codes show the license error.
            // "230200100106" shows the count-over error. Anything else shows the default error.
            if ("030200100000".equals(liOutputInfo.getResult())) {
                reloginToHome();
            } else if ("130200101001".equals(liOutputInfo.getResult())
                    || "230200101001".equals(liOutputInfo.getResult())) {
                // The context is cast to Activity here, which holds because callRemoveVehicleYes
                // passes this activity.
                DialogFactory.show((Activity) context, DialogFactory.DialogType.ERROR, R.string.sgm_license_error_2, null);
            } else if ("230200100106".equals(liOutputInfo.getResult())) {
                DialogFactory.show(this, DialogFactory.DialogType.ERROR, R.string.sgm_err_license_count_over, null);
            } else {
                DialogFactory.show(this, DialogFactory.DialogType.ERROR, R.string.sgm_err_default, null);
            }
        } catch (Exception e) {
            Log4z.error(e.getMessage());
            DialogFactory.show(this, DialogFactory.DialogType.ERROR, R.string.sgm_err_default, null);
        }
    }

    private void reloginToHome() {
        // The login type is set to 10 before loginLiCmn runs with the stored login id and
        // password.
        AppMain.setLoginType(10);
        loginLiCmn(AppMain.getLoginId(), AppMain.getLoginPassword(), true, "xx-LI-001", this);
    }
}
