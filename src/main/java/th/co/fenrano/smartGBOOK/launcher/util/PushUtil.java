/*
 * Opens the guest driver monitor feature from a home or form screen. It calls the screen's
 * showDialog, asks GuestDriverMonitorConnector for the current status and, in the callback, closes
 * the dialog again. It then either shows an error or moves to the form that matches the status.
 * The response is parsed with Gson into I205020405Param and handed to the next form as a JSON
 * string.
 */
package th.co.fenrano.smartGBOOK.launcher.util;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.activity.ActivityFactory;
import th.co.fenrano.smartGBOOK.launcher.activity.BaseFormActivity;
import th.co.fenrano.smartGBOOK.launcher.activity.HomeActivity;
import th.co.fenrano.smartGBOOK.launcher.data.I205020405Param;
import th.co.fenrano.smartGBOOK.launcher.form.DialogFactory;
import th.co.fenrano.smartGBOOK.launcher.form.FormItem;
import th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.aws.GuestDriverMonitorConnector;
import th.co.fenrano.smartGBOOK.launcher.localfunction.MainThreadCallback;

public class PushUtil {

    /**
     * Only HomeActivity and BaseFormActivity go on. Any other activity returns before the status
     * call, which is what lets the later else branches cast to BaseFormActivity.
     */
    public static void gotoGdm(Activity activity){
        if(activity instanceof HomeActivity){
            ((HomeActivity) activity).showDialog();
        }else if(activity instanceof BaseFormActivity){
            ((BaseFormActivity) activity).showDialog();
        }else{
            return;
        }

        GuestDriverMonitorConnector.ifCallMethodGetStatus(activity, new MainThreadCallback() {

            @Override
            public void onSuccess(JsonObject json) throws IOException {

                I205020405Param result = new Gson().fromJson(json, I205020405Param.class);

                // guest driver monitor status (0205020405)
                if (!TextUtils.equals(result.getResultCode(), "000205020405") && !TextUtils.equals(result.getResultCode(), "002205020405")) {
                    // A result code other than the two accepted above ends here with an error
                    // dialog and no navigation.
                    Log.e("APP_TAG_Shortcut", "GetGdmStatusAPI not success : " + result.getResultCode());
                    if (activity instanceof HomeActivity) {
                        ((HomeActivity) activity).stopDialog();
                    } else {
                        ((BaseFormActivity) activity).stopDialog();
                    }
                    String msg = "GetGdmStatusAPI not success : " + result.getResultCode();
                    String resultErrorCode = result.getResultCode();
                    int title;
                    // Only 001205020405 gets a specific title and message. Any other code keeps
                    // the log text as the message with title 0.
                    switch (resultErrorCode) {
                        case "001205020405":
                            title = R.string.dlg_if_title_error;
                            msg = activity.getString(R.string.dlg_if_prc_001205020405);
                            break;

                        default:
                            title = 0;
                            break;
                    }
                    DialogFactory.show(activity, DialogFactory.DialogType.ERROR, title, 0, 0, msg, null);
                    return;
                }

                if (activity instanceof HomeActivity) {
                    ((HomeActivity) activity).stopDialog();
                } else {
                    ((BaseFormActivity) activity).stopDialog();
                }

                // A missing status is handled as status 1, which opens the monitor form.
                if (result.getGdmStatus() == null) result.setGdmStatus("1");

                // Statuses 2 and 3 open the history form and 4 shows a notice. Any other value
                // does nothing more, since the dialog is already closed.
                switch (result.getGdmStatus()) {
                    case "1":
                        Bundle bundle = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("guest_driver_monitor"));
                        // Tells the monitor form that no new monitoring is being started; the
                        // status response is passed along with it as JSON.
                        bundle.putBoolean("param_is_start_new_monitoring", false);
                        bundle.putString("param_gdm_setting", new Gson().toJson(result));
                        ActivityFactory.getInstance().gotoNextForm(activity, bundle);

                        break;
                    case "2":
                    case "3":
                        bundle = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("guest_driver_monitor_history"));
                        bundle.putInt("param_prev_action", 1);
                        bundle.putString("param_gdm_setting", new Gson().toJson(result));
                        ActivityFactory.getInstance().gotoNextForm(activity, bundle);

                        break;
                    case "4":
                        // monitoring is used by another user
                        DialogFactory.show(activity, DialogFactory.DialogType.INFORMATION, R.string.dlg_if_title_notice, R.string.sgm_err_used_by_other_users, 0, null, null);

                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onFail(Exception e, JsonObject json) {
                Log.e("APP_TAG_Shortcut", "GetGdmStatusAPIエラー : " + e.toString());

                // The dialog is closed on failure too, before any error is shown.
                if (activity instanceof HomeActivity) {
                    ((HomeActivity) activity).stopDialog();
                } else {
                    ((BaseFormActivity) activity).stopDialog();
                }

                // show error message
                if (json != null && json.has("resultCode")) {
                    // A primitive code is shown as its plain value; other JSON is shown as its text.
                    String resultErrorCode = json.get("resultCode").isJsonPrimitive() ? json.get("resultCode").getAsString() : json.get("resultCode").toString();
                    // The result code is inserted into the system error text. Without a result
                    // code, the generic network failure message is shown instead.
                    String msg = activity.getString(R.string.dlg_if_prc_AWS_IF_SYSTEM_ERROR, resultErrorCode);
                    DialogFactory.show(activity, DialogFactory.DialogType.ERROR, R.string.dlg_if_title_error, 0, 0, msg, null);
                } else {
                    DialogFactory.show(activity, DialogFactory.DialogType.ERROR, R.string.sgm_err_net_failed, null);
                }
            }
        });

    }

}
