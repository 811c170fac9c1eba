/*
 * Builds and shows the app's modal dialogs and reports the user's choice back to the caller as
 * Handler messages whose what field holds a result code. Every show overload funnels into the
 * seven-argument show. That method resolves the title and message text, then passes prepare two
 * click listeners: index 0 reports DIALOG_OK, and index 1 cancels the dialog so that it reports
 * DIALOG_CANCEL. prepare maps each DialogType to button labels and decides which listener sits
 * behind each button. One static progress dialog is started and stopped through a main-looper
 * handler. The hand-built three-button and ID-confirmation dialogs use their own layouts and
 * result codes.
 */
package th.co.fenrano.smartGBOOK.launcher.form;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.text.HtmlCompat;

import java.text.MessageFormat;
import java.util.Locale;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.lib.GbmoInterface;
import th.co.fenrano.smartGBOOK.launcher.net.ServiceKey;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;
import th.co.fenrano.smartGBOOK.launcher.util.Utility;

public class DialogFactory {

    /**
     * Sent as msg.what when the GUIDE dialog's checkbox changes, with msg.obj holding the new
     * checked state as a Boolean; being negative, it cannot equal any of the button result codes.
     */
    public static final int CHECK_CHANGED = -1;

    /**
     * Result codes delivered in msg.what: DIALOG_OK comes from the affirmative button and
     * DIALOG_CANCEL from any cancel, including the cancel-style buttons. progressHandler also
     * reuses DIALOG_OK and DIALOG_CANCEL as its stop and start commands.
     */
    public static final int DIALOG_OK = 1;
    public static final int DIALOG_CANCEL = 0;
    public static final int DIALOG_PURCHASE = 2;
    public static final int DIALOG_1ST = 3;
    public static final int DIALOG_2ND = 4;

    /**
     * Aliases for string resources to pass as the message argument of show. Several share one
     * resource (the three update-data entries, and MSG_CALL_OPS with MSG_CALL_HELPNET), so a
     * receiver cannot tell them apart by value. show fills a placeholder for MSG_WRONG_ID and
     * MSG_OPS_CAMPEND.
     */
    public static final int MSG_LIMIT_OVER = R.string.sgm_err_limit_over;
    public static final int MSG_NO_INPUT_ID = R.string.sgm_err_no_input_id;
    public static final int MSG_NO_INPUT_PW = R.string.sgm_err_no_input_pw;
    public static final int MSG_CONNECTION_FAILED = R.string.sgm_err_net_failed;
    public static final int MSG_WRONG_ID = R.string.sgm_err_wrong_id;
    public static final int MSG_WRONG_INPUT_ID = R.string.sgm_err_wrong_input_id;
    public static final int MSG_WRONG_INPUT_PW = R.string.sgm_err_wrong_input_pw;
    public static final int MSG_SYSTEM_ERROR = R.string.sgm_err_default;
    public static final int MSG_NO_DATA = R.string.sgm_no_data;
    public static final int MSG_NOT_SELECTED = R.string.sgm_err_not_selected;
    public static final int MSG_NOT_SELECTED2 = R.string.sgm_err_not_selected2;
    public static final int MSG_ITEM_SELECTED_TOO_MANY = R.string.sgm_err_too_many;
    public static final int MSG_DELETE_SELECTED_G_MEMORIES_COMPLETED = R.string.sgm_del_gmemory;
    public static final int MSG_REGISTER_COMPLETED = R.string.sgm_reg_completed;
    public static final int MSG_NO_OPS_RECEIVES = R.string.sgm_no_ops_receives;
    public static final int MSG_CALL_OPS = R.string.sgm_ops_call_certifi;
    public static final int MSG_CALL_EMERGENCY = R.string.sgm_call_emergency;
    public static final int MSG_OPS_RECEIVED_ROUTE = R.string.sgm_ops_rcv_route;
    public static final int MSG_OPS_RECEIVED_SPOT = R.string.sgm_ops_rcv_spot;
    public static final int MSG_ERROR_JAILBREAK = R.string.sgm_jailbreak;
    public static final int MSG_NEED_UPDATE_GMEMORY = R.string.sgm_update_data;
    public static final int MSG_NEED_UPDATE_MYROUTE = R.string.sgm_update_data;
    public static final int MSG_CALL_HELPNET = R.string.sgm_ops_call_certifi;
    public static final int MSG_CALL_ROAD_SIDE_ASSIST = R.string.sgm_roadsideassist;
    public static final int MSG_SIM_NOT_FOUND = R.string.sgm_sim_not_found;
    public static final int MSG_CONFIRM_CANCELLATION1 = R.string.sgm_notice_cancel1;
    public static final int MSG_CONFIRM_CANCELLATION_COMPLETE = R.string.sgm_done_cancel;
    public static final int MSG_CONFIRM_MAP_UPDATE = R.string.sgm_update_data;
    public static final int MSG_ERROR_PERMISSION_OUT_LOGIN = R.string.sgm_permission_out_login;
    public static final int MSG_ERROR_PERMISSION_OUT_LOGIN_31 = R.string.sgm_permission_out_login_31;
    public static final int MSG_ERROR_PERMISSION_OUT_GPS = R.string.sgm_permission_out_gps;
    public static final int MSG_ERROR_PERMISSION_OUT_CAMERA = R.string.sgm_permission_out_camera;
    public static final int MSG_HELPNET_GET_LOCATION_FAILED = R.string.sgm_helpnet_not_use;
    public static final int MSG_RSA_GET_LOCATION_FAILED = R.string.sgm_roadside_not_use;
    public static final int MSG_OPS_CAMPEND = R.string.sgm_ops_campend;
    public static final int MSG_NAVI_WRONG_DISTINATION = R.string.sgm_err_navi_wrong_distination;
    public static final int MSG_NAVI_EXPIRED = R.string.sgm_navi_expired;
    public static final int MSG_LEAVE_MEMBER_CONFIRM = R.string.sgm_leave_member_dlg_confirm;
    public static final int MSG_LEAVE_MEMBER_COMPLETE = R.string.sgm_leave_member_dlg_complete;
    public static final int MSG_UPDATE_TEL_CHANGE_REQUEST = R.string.sgm_settings_user_update_tel_change_request;
    public static final int MSG_ERROR_VERIFY_RECEIPT = R.string.sgm_error_verify_receipt;
    public static final int MSG_ERROR_VERIFY_RECEIPT_41 = R.string.sgm_error_verify_receipt_41;
    public static final int MSG_ERROR_VERIFY_RECEIPT_40 = R.string.sgm_error_verify_receipt_40;
    public static final int MSG_ERROR_GET_SKU = R.string.sgm_error_get_sku;
    public static final int MSG_ERROR_GET_BUY_INTENT = R.string.sgm_error_get_buy_intent;
    public static final int MSG_ERROR_START_BUY_INTENT = R.string.sgm_error_start_buy_intent;
    public static final int MSG_ERROR_GET_PURCHASE = R.string.sgm_error_get_purchase;
    public static final int MSG_ERROR_SUPPORT = R.string.gp_supported_error;
    public static final int MSG_PASSWORD_RESET_SUCCESS = R.string.sgm_password_reset_success;
    public static final int MSG_PASSWORD_RESET_FAILED = R.string.sgm_password_reset_failed;
    /**
     * Value 13, sent only by the close button of the support variant of showThreeButton; it stays
     * distinct from the 0 to 4 result codes above.
     */
    public static final int DIALOG_3RD = 0x0d;

    /**
     * Picks the title, button labels and listener placement in prepare. PROGRESS and TERMINATE
     * have no case there, so show returns null for them and displays nothing.
     */
    public enum DialogType {
        INFORMATION,
        ERROR,
        CONFIRMATION,
        TERMINATE,
        PROGRESS,
        CAMPAIGN,
        EXPIRED,
        EXPIRED_AND_SOON,
        GUIDE,
        PERSONAL,
        DLG_NAVI_FOREVER,
        EXPIRED_DA,
        IN_APP_SUPPORT,
        DLG_MAP_DL_NG,
        ERROR_CALL,
        INFO_CLOSE,
        CONFIRMATION_YN,
        CONFIRMATION_NY,
        CONFIRMATION_YN_CUSTOM_TITLE
    }

    private static Toast toast = null;
    /**
     * The single progress dialog shared by every activity; it is read and replaced only inside
     * showProgress and hideProgress, which run on the main looper.
     */
    private static AlertDialog progressDialog = null;


    /**
     * show.
     *
     * @param activity an instance of Activity class.
     * @param type     the type of dialog to be shown.
     * @param message  the message of dialog.
     * @return an instance of AlertDialog class shown as a result.
     * @category show
     */
    public static AlertDialog show(Activity activity, DialogType type, int message) {
        // The convenience overloads pass 0 for "no resource" and null for "no string"; with a null
        // handler the dialog still shows, but clicks and cancels report nothing.
        return show(activity, type, 0, message, 0, null, null);
    }

    public static AlertDialog show(Activity activity, DialogType type,
                                   int message, int compMsg) {
        return show(activity, type, 0, message, compMsg, null, null);
    }

    public static AlertDialog show(Activity activity, DialogType type,
                                   int title, int message, int compMsg) {
        return show(activity, type, title, message, compMsg, null, null);
    }

    public static AlertDialog show(Activity activity, DialogType type, int message, Handler handler) {
        return show(activity, type, 0, message, 0, null, handler);
    }

    public static AlertDialog show(Activity activity, DialogType type, int title, int message, Handler handler) {
        return show(activity, type, title, message, 0, null, handler);
    }

    public static AlertDialog show(Activity activity, DialogType type, String message, Handler handler) {
        // The literal message goes in as strMsg, which replaces any resource-based text in the
        // full overload.
        return show(activity, type, 0, 0, 0, message, handler);
    }

    public static AlertDialog show(Activity activity, DialogType type, int title, int message,
                                   int compMsg, String strMsg, final Handler handler) {
        // A null activity returns null before any listener or dialog is created.
        if (activity == null) return null;

        // Affirmative listener. If the dialog shows a non-empty list, the clicked position plus
        // one is sent, so position 0 arrives as what 1. prepare's builders set no list items, so
        // its dialogs take the DIALOG_OK branch.
        DialogInterface.OnClickListener yesNoListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (handler != null) {
                    AlertDialog alertDialog = (AlertDialog) dialog;
                    if (alertDialog.getListView() != null && alertDialog.getListView().getCount() > 0) {
                        // The dialog travels in msg.obj so the receiver can inspect or dismiss it.
                        handler.sendMessage(Message.obtain(handler, which + 1, dialog));
                    } else {
                        handler.sendMessage(Message.obtain(handler, DIALOG_OK, dialog));
                    }
                }
            }
        };
        // The cancel-style buttons call cancel(), which fires the OnCancelListener below. These
        // buttons therefore reach the handler as DIALOG_CANCEL, exactly like a back-key cancel,
        // and have no code of their own.
        DialogInterface.OnClickListener retryListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        };
        // Sends DIALOG_CANCEL with no obj. show always passes this listener to prepare, so
        // prepare's setCancelable(false) branch never runs for these dialogs.
        DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (handler != null) {
                    handler.sendMessage(Message.obtain(handler, DIALOG_CANCEL));
                }
            }
        };
        // Built only for GUIDE, the only case in prepare that wires a checkbox; for every other
        // type it stays null.
        CompoundButton.OnCheckedChangeListener checkListener = null;
        if (type.equals(DialogType.GUIDE) == true) {
            checkListener = new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (handler != null) {
                        handler.sendMessage(Message.obtain(handler, CHECK_CHANGED, isChecked));
                    }
                }
            };
        }
        // Empty strings act as "not given": prepare shows a title only when it is non-empty, and
        // only for the types that check.
        String strTitle = "";
        String strMessage = "";
        if (title != 0) {
            strTitle = activity.getString(title);
        }
        if (message != 0) {
            // These two resources are MessageFormat patterns whose first placeholder takes the
            // STEL attribute of service key "01-M06". Because the text passes through
            // MessageFormat, a single apostrophe in these strings is treated as quoting and must
            // be doubled.
            if (message == R.string.sgm_not_use_term || message == R.string.sgm_err_wrong_id) {
                String stel = ServiceKey.getInstance().getServiceKeyAttr("01-M06", "STEL");
                strMessage = MessageFormat.format(activity.getString(message), stel);
            } else if (message == R.string.sgm_ops_campend) {
                String campNum = ServiceKey.getInstance().getServiceKeyAttr("04-M01", "CMPCNT");
                // A missing or empty CMPCNT attribute falls back to "50", which then appears in
                // the formatted campaign-end message.
                if (campNum == null || campNum.length() == 0) campNum = "50";
                strMessage = MessageFormat.format(activity.getString(message), campNum);
            } else {
                strMessage = activity.getString(message);
            }
        }

        // The compMsg text is prepended with no separator. For example, compMsg "Error. " and
        // message "Retry" give "Error. Retry".
        if (compMsg != 0) {
            strMessage = activity.getString(compMsg) + strMessage;
        }
        // A literal string overrides everything built above, including the compMsg prefix.
        if (strMsg != null) {
            strMessage = strMsg;
        }

        // The listener order matters: prepare attaches index 0 wherever the choice must report
        // DIALOG_OK and index 1 wherever it must cancel.
        AlertDialog dlg = prepare(activity, type, strTitle, strMessage, new DialogInterface.OnClickListener[]{yesNoListener, retryListener}, cancelListener, checkListener);
        if (dlg == null) {
            return null;
        }

        // The dialog is shown only while the activity's window is active. Otherwise it is returned
        // unshown and the caller may show it later.
        if (activity.getWindow().isActive()) {
            try {
                dlg.show();
            } catch (WindowManager.BadTokenException bte) {
                Log4z.fatal(bte, "### DialogFactory.show");
            }
        }
        return dlg;
    }

    /**
     * The Android button roles do not carry meaning here; the listener does. In several types the
     * affirmative listener sits on the negative button and the cancel listener on the positive
     * one. Returns null for types without a case.
     */
    private static AlertDialog prepare(Activity activity, DialogType type, String title, String message, DialogInterface.OnClickListener[] clickListeners, DialogInterface.OnCancelListener cancelListener, CompoundButton.OnCheckedChangeListener checkListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        AlertDialog alertDialog;

        switch (type) {
            case INFORMATION:
            case ERROR:
                if (title != null && !title.isEmpty()) {
                    builder.setTitle(title);
                }
                builder.setMessage(message);
                // Single OK button that reports DIALOG_OK.
                builder.setPositiveButton(activity.getString(R.string.sgb_ok), clickListeners[0]);
                break;
            case CONFIRMATION:
                builder.setTitle(activity.getString(R.string.sgt_confirmation));
                builder.setMessage(message);
                // The roles are swapped: the positive button is labelled Cancel and cancels, while
                // the negative button is labelled OK and reports DIALOG_OK.
                builder.setPositiveButton(activity.getString(R.string.sgb_cancel), clickListeners[1]);
                builder.setNegativeButton(activity.getString(R.string.sgb_ok), clickListeners[0]);
                break;
            case CAMPAIGN:
                builder.setTitle(activity.getString(R.string.sgt_confirmation));
                builder.setMessage(message);
                // The first campaign label reports DIALOG_OK; the second cancels and reports
                // DIALOG_CANCEL.
                builder.setPositiveButton(activity.getString(R.string.sgb_camp_0), clickListeners[0]);
                builder.setNegativeButton(activity.getString(R.string.sgb_camp_1), clickListeners[1]);
                break;
            case EXPIRED:
                // EXPIRED and EXPIRED_AND_SOON are built identically: Close cancels and Buy
                // reports DIALOG_OK.
                builder.setTitle(activity.getString(R.string.sgt_confirmation));
                builder.setMessage(message);
                builder.setPositiveButton(activity.getString(R.string.sgb_close), clickListeners[1]);
                builder.setNegativeButton(activity.getString(R.string.sgb_buy), clickListeners[0]);

                break;
            case EXPIRED_AND_SOON:
                builder.setTitle(activity.getString(R.string.sgt_confirmation));
                builder.setMessage(message);
                builder.setPositiveButton(activity.getString(R.string.sgb_close), clickListeners[1]);
                builder.setNegativeButton(activity.getString(R.string.sgb_buy), clickListeners[0]);

                break;
            case GUIDE:
                // The inflated layout adds a checkbox beneath the message. Each toggle sends
                // CHECK_CHANGED at once, independent of which button is pressed later.
                LayoutInflater inflater = LayoutInflater.from(activity);
                View guideView = inflater.inflate(R.layout.navi_guide_dialog, null);
                CheckBox chkAlert = (CheckBox) guideView.findViewById(R.id.chkAlert);
                chkAlert.setOnCheckedChangeListener(checkListener);
                builder.setView(guideView);
                builder.setTitle(activity.getString(R.string.sgt_confirmation));
                builder.setMessage(message);
                builder.setPositiveButton(activity.getString(R.string.sgb_close), clickListeners[1]);
                builder.setNegativeButton(activity.getString(R.string.sgb_buy), clickListeners[0]);

                break;
            case PERSONAL:
                // No title; Register reports DIALOG_OK and Register Later cancels.
                builder.setMessage(message);
                builder.setPositiveButton(activity.getString(R.string.sgb_register_later), clickListeners[1]);
                builder.setNegativeButton(activity.getString(R.string.sgb_register), clickListeners[0]);
                break;
            case DLG_NAVI_FOREVER:
                builder.setTitle(activity.getString(R.string.sgt_confirmation));
                builder.setMessage(message);
                builder.setPositiveButton(activity.getString(R.string.sgb_navi_btn), clickListeners[1]);
                builder.setNegativeButton(activity.getString(R.string.sgb_buy), clickListeners[0]);
                break;
            case EXPIRED_DA:
                builder.setTitle(activity.getString(R.string.sgt_confirmation));
                builder.setMessage(message);
                // The only button cancels, so this dialog can report DIALOG_CANCEL and never
                // DIALOG_OK.
                builder.setNegativeButton(activity.getString(R.string.sgb_close), clickListeners[1]);
                break;
            case IN_APP_SUPPORT:
                builder.setTitle(activity.getString(R.string.sgt_confirmation));
                builder.setMessage(message);
                // This label is a literal rather than a resource, so it reads the same in every
                // locale; the button cancels.
                builder.setPositiveButton("Call Support Center", clickListeners[1]);
                builder.setNegativeButton(activity.getString(R.string.sgb_buy), clickListeners[0]);
                break;
            case ERROR_CALL:
                builder.setMessage(message);
                builder.setPositiveButton(activity.getString(R.string.sgb_ok), clickListeners[0]);
                // The second label is looked up by resource name at run time. The button cancels,
                // so it reaches the handler the same way as the back key.
                builder.setNegativeButton(activity.getString(Utility.getResourceId("sgb_call2", "string")), clickListeners[1]);
                break;
            case INFO_CLOSE:
                // Same as INFORMATION apart from a Close label.
                if (title != null && !title.isEmpty()) {
                    builder.setTitle(title);
                }
                builder.setMessage(message);
                builder.setPositiveButton(activity.getString(R.string.sgb_close), clickListeners[0]);
                break;
            case CONFIRMATION_YN:
                // CONFIRMATION_YN and CONFIRMATION_YN_CUSTOM_TITLE are built identically: Yes
                // reports DIALOG_OK and No cancels.
                if (title != null && !title.isEmpty()) {
                    builder.setTitle(title);
                }
                builder.setMessage(message);
                builder.setPositiveButton(activity.getString(R.string.sgb_yes), clickListeners[0]);
                builder.setNegativeButton(activity.getString(R.string.sgb_no), clickListeners[1]);
                break;
            case CONFIRMATION_NY:
                builder.setMessage(message);
                // The reverse placement: No sits on the positive button and cancels, Yes sits on
                // the negative button and reports DIALOG_OK.
                builder.setPositiveButton(activity.getString(R.string.sgb_no), clickListeners[1]);
                builder.setNegativeButton(activity.getString(R.string.sgb_yes), clickListeners[0]);
                break;
            case CONFIRMATION_YN_CUSTOM_TITLE:
                if (title != null && !title.isEmpty()) {
                    builder.setTitle(title);
                }
                builder.setMessage(message);
                builder.setPositiveButton(activity.getString(R.string.sgb_yes), clickListeners[0]);
                builder.setNegativeButton(activity.getString(R.string.sgb_no), clickListeners[1]);
                break;
            default:
                return null;
        }
        // Without a cancel listener, the back key and outside touches cannot dismiss the dialog.
        if (cancelListener != null) {
            builder.setOnCancelListener(cancelListener);
        } else {
            builder.setCancelable(false);
        }

        // In AppMain's function ML type 2, focus is moved to the negative button. For CONFIRMATION
        // this is the OK button, applied only while AppMain reports an ML connection; for
        // EXPIRED_DA it is the single Close button.
        if (AppMain.getFunctionMLType() == 2) {
            alertDialog = builder.create();
            // Give the negative button the initial focus
            if ((type.equals(DialogType.CONFIRMATION) && AppMain.isMlConnected())
                    || type.equals(DialogType.EXPIRED_DA)) {
                // An AlertDialog creates its buttons when it is shown, so the focus request waits
                // for the OnShowListener rather than running right after create().
                alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                        negativeButton.setFocusable(true);
                        negativeButton.setFocusableInTouchMode(true);
                        negativeButton.requestFocus();
                    }
                });
            }
            return alertDialog;
        } else {
            // In other modes the dialog keeps the platform's default focus.
            return builder.create();
        }
    }


    /**
     * Runs on the main looper via progressHandler. Each call dismisses and replaces the single
     * stored progressDialog, so at most one is on screen for stopProgress to hide.
     */
    private static void showProgress(Activity activity) {
        // The layout's cancel button is hidden and the dialog is not cancelable, so only
        // stopProgress removes it; the same resource text serves as both title and message.
        Resources resources = activity.getResources();

        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.progress_dialog, null);

        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress);
        TextView message = (TextView) view.findViewById(R.id.message);
        Button cancelButton = (Button) view.findViewById(R.id.progress_cancel);
        cancelButton.setVisibility(View.GONE);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(view);
        builder.setCancelable(false);
        builder.setTitle(resources.getString(R.string.sgt_net_waitin));
        message.setText(resources.getString(R.string.sgt_net_waitin));
        progressBar.setIndeterminate(true);

        // Any dialog still showing is dismissed before the reference is replaced, so no earlier
        // dialog is left on screen without a reference. A failed dismiss, for example when its
        // window has gone, is only logged.
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                Log4z.bench("progressDialog.dismiss() error:" + e.getMessage());
            }
        }
        // The new dialog is stored even when it is not shown below, so a following stopProgress
        // still finds and clears it.
        progressDialog = builder.create();

        if (activity.getWindow().isActive()) {
            progressDialog.show();
        }
    }

    /**
     * Dismisses only when the dialog is showing and the given activity's window is active, but
     * clears the reference in every case. After that, a second stop does nothing and the next
     * start builds a fresh dialog.
     */
    private static void hideProgress(Activity activity) {
        if (progressDialog != null) {
            if (progressDialog.isShowing() && activity.getWindow().isActive()) {
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                    Log4z.bench("progressDialog.dismiss() error:" + e.getMessage());
                }
            }
            progressDialog = null;
        }
    }

    /**
     * Bound to the main looper, so both progress operations run on the UI thread whatever thread
     * posted them. msg.obj must be the Activity; messages are handled in posting order.
     */
    private static Handler progressHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DIALOG_OK:// stop progress
                    hideProgress((Activity) msg.obj);
                    break;
                case DIALOG_CANCEL:// start progress
                    showProgress((Activity) msg.obj);
                    break;
            }
        }
    };

    /**
     * The basic function is show the progress dialog on the screen.<br>
     * Call stopProgress afterwards to finish it.<br>
     *
     * @param activity an instance of Activity class.
     * @category start_Progress
     */
    public static void startProgress(Activity activity) {
        // Posted rather than run directly. The dialog appears only after the main looper reaches
        // this message, and a stop posted later from the same thread is handled after it.
        progressHandler.sendMessage(Message.obtain(progressHandler, DIALOG_CANCEL, activity));
    }

    /**
     * The basic function is finish the progress dialog on the screen.<br>
     * Call it after calling startProgress must.<br>
     *
     * @param activity an instance of Activity class.
     * @category stop_Progress
     */
    public static void stopProgress(Activity activity) {
        // Queued behind any start already posted from this thread, so a start followed by a stop
        // ends with no progress dialog and the reference cleared.
        progressHandler.sendMessage(Message.obtain(progressHandler, DIALOG_OK, activity));
    }

    /**
     * Show Id Confirmation error dialog
     *
     * @param context The Context class.
     */
    public static void showIdConfirmationErrorDilog(final Context context, String UUID, final Handler handler) {
        // Builds a titleless custom Dialog from its own layout. It does not go through prepare, so
        // none of the DialogType button rules apply.
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.form_dialog_id_confirmation_err, null);
        final Locale locale = Locale.getDefault();

        TextView txtMsg1 = (TextView) view.findViewById(R.id.textView_message1);
        TextView txtMsg2 = (TextView) view.findViewById(R.id.textView_message2);

        // The Arabic language code, compared case-insensitively, right-aligns both texts; every
        // other language left-aligns them.
        if (locale.getLanguage().equalsIgnoreCase("AR")) {
            txtMsg1.setGravity(Gravity.RIGHT);
            txtMsg2.setGravity(Gravity.RIGHT);
        } else {
            txtMsg1.setGravity(Gravity.LEFT);
            txtMsg2.setGravity(Gravity.LEFT);
        }

        String strMsg1;
        String strMsg2;
        // Message
        strMsg1 = context.getString(R.string.gp_buy_another_id);
        // The given ID is substituted as the resource's format argument.
        strMsg2 = context.getString(R.string.gp_buy_another_id_sub, UUID);
        // Set Message
        txtMsg1.setText(strMsg1);
        txtMsg2.setText(strMsg2);

        final Dialog dlg = new Dialog(context);
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlg.setContentView(view);
        // Shown before the listeners are attached; clicks are dispatched later on the UI thread,
        // so the listeners are in place before any click arrives.
        dlg.show();

        View.OnClickListener cancelClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal happens inside the null check, so with a null handler this button
                // leaves the dialog open. What 0 matches DIALOG_CANCEL and msg.obj is the clicked
                // view.
                if (handler != null) {
                    dlg.dismiss();
                    handler.sendMessage(Message.obtain(handler, 0, v));
                }
            }
        };

        View.OnClickListener purchaseClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (handler != null) {
                    dlg.dismiss();
                    // What 2 matches DIALOG_PURCHASE.
                    handler.sendMessage(Message.obtain(handler, 2, v));
                }
            }
        };


        Button btnCancel = (Button) view.findViewById(R.id.button_cancel);
        Button btnPurchase = (Button) view.findViewById(R.id.button_purchase);

        // Cancel
        btnCancel.setText(R.string.sgb_cancel);
        // Buy
        btnPurchase.setText(R.string.sgb_buy);

        // Listener
        btnCancel.setOnClickListener(cancelClickListener);
        btnPurchase.setOnClickListener(purchaseClickListener);
    }

    public static void showActivateErrorDialog(Context context, String txtTermDate, boolean isMustUpdate, final Handler handler) {
        // Appends "T00:00:00Z" to the date text to form a midnight-UTC timestamp before formatting
        // it for display.
        String tempDate = Utility.formatTermDateUTC(txtTermDate + "T" + "00:00:00" + "Z");
        String strMsg1 = context.getString(R.string.sgm_activate_error_1, tempDate);
        String strMsg2 = context.getResources().getString(R.string.sgm_activate_error_2);
        String strButton1st = context.getResources().getString(R.string.sgb_call);
        String strButton2nd = context.getResources().getString(R.string.sgb_free_entry);

        // When an update is required, both messages and both buttons are shown; otherwise the
        // second message is dropped and the second button hidden. Results arrive as DIALOG_1ST,
        // DIALOG_2ND or DIALOG_CANCEL from showThreeButton.
        if (isMustUpdate) {
            DialogFactory.showThreeButton(context, strMsg1, strMsg2, strButton1st, strButton2nd, true, true, handler);
        } else {
            DialogFactory.showThreeButton(context, strMsg1, null, strButton1st, strButton2nd, true, false, handler);
        }
    }

    /**
     * Caller-supplied texts and labels. A null or empty message hides its TextView, and the is1st
     * and is2nd flags hide the first or second button. Close reports DIALOG_CANCEL.
     */
    public static void showThreeButton(Context context, String msg1, String msg2, String button1st, String button2nd, boolean is1st, boolean is2nd, final Handler handler) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.form_dialog_three_button, null);
        final Locale locale = Locale.getDefault();

        TextView txtMsg1 = (TextView) view.findViewById(R.id.textView_message1);
        TextView txtMsg2 = (TextView) view.findViewById(R.id.textView_message2);

        if (locale.getLanguage().equalsIgnoreCase("AR")) {
            txtMsg1.setGravity(Gravity.RIGHT);
            txtMsg2.setGravity(Gravity.RIGHT);
        } else {
            txtMsg1.setGravity(Gravity.LEFT);
            txtMsg2.setGravity(Gravity.LEFT);
        }

        if (msg1 == null || msg1.length() == 0) {
            txtMsg1.setVisibility(View.GONE);
        } else {
            txtMsg1.setText(msg1);
        }

        if (msg2 == null || msg2.length() == 0) {
            txtMsg2.setVisibility(View.GONE);
        } else {
            txtMsg2.setText(msg2);
        }

        final Dialog dlg = new Dialog(context);
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlg.setContentView(view);
        dlg.show();
        View.OnClickListener button1stClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As in the other custom dialogs, the dismissal happens only when a handler is
                // present.
                if (handler != null) {
                    dlg.dismiss();
                    handler.sendMessage(Message.obtain(handler, DIALOG_1ST, v));
                }
            }
        };

        View.OnClickListener button2ndClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (handler != null) {
                    dlg.dismiss();
                    handler.sendMessage(Message.obtain(handler, DIALOG_2ND, v));
                }
            }
        };

        View.OnClickListener closeClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (handler != null) {
                    dlg.dismiss();
                    handler.sendMessage(Message.obtain(handler, DIALOG_CANCEL, v));
                }
            }
        };
        // These two button IDs are resolved by name at run time, whereas the close button uses a
        // compiled ID.
        Button btn1st = (Button) view.findViewById(Utility.getResourceId("button_1st", "id"));
        Button btn2nd = (Button) view.findViewById(Utility.getResourceId("button_2nd", "id"));
        Button btnClose = (Button) view.findViewById(R.id.button_close);

        btn1st.setText(button1st);
        btn2nd.setText(button2nd);

        // Listener
        btn1st.setOnClickListener(button1stClickListener);
        btn2nd.setOnClickListener(button2ndClickListener);
        btnClose.setOnClickListener(closeClickListener);

        // Buttons are hidden after their listeners are set, so a hidden button keeps a listener
        // that cannot be clicked.
        if (!is1st) {
            btn1st.setVisibility(View.GONE);
        }

        if (!is2nd) {
            btn2nd.setVisibility(View.GONE);
        }
    }

    /**
     * Support-center variant with fixed labels. Messages are drawn in black, and Close reports
     * DIALOG_3RD instead of DIALOG_CANCEL, so the receiver must expect a different close code than
     * for the other overload.
     */
    public static void showThreeButton(Context context, String msg1, String msg2, final Handler handler) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.form_dialog_three_button, null);
        final Locale locale = Locale.getDefault();

        TextView txtMsg1 = (TextView) view.findViewById(R.id.textView_message1);
        TextView txtMsg2 = (TextView) view.findViewById(R.id.textView_message2);

        if (locale.getLanguage().equalsIgnoreCase("AR")) {
            txtMsg1.setGravity(Gravity.RIGHT);
            txtMsg2.setGravity(Gravity.RIGHT);
        } else {
            txtMsg1.setGravity(Gravity.LEFT);
            txtMsg2.setGravity(Gravity.LEFT);
        }

        if (msg1 == null || msg1.length() == 0) {
            txtMsg1.setVisibility(View.GONE);
        } else {
            txtMsg1.setText(msg1);
            txtMsg1.setTextColor(Color.BLACK);
        }

        if (msg2 == null || msg2.length() == 0) {
            txtMsg2.setVisibility(View.GONE);
        } else {
            txtMsg2.setText(msg2);
            txtMsg2.setTextColor(Color.BLACK);
        }

        final Dialog dlg = new Dialog(context);
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlg.setContentView(view);
        dlg.show();
        View.OnClickListener button1stClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (handler != null) {
                    dlg.dismiss();
                    handler.sendMessage(Message.obtain(handler, DIALOG_1ST, v));
                }
            }
        };

        View.OnClickListener button2ndClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (handler != null) {
                    dlg.dismiss();
                    handler.sendMessage(Message.obtain(handler, DIALOG_2ND, v));
                }
            }
        };

        View.OnClickListener closeClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (handler != null) {
                    dlg.dismiss();
                    handler.sendMessage(Message.obtain(handler, DIALOG_3RD, v));
                }
            }
        };
        String strButton1st = context.getResources().getString(Utility.getResourceId("sgd_call_support_center", "string"));
        // The support-center message from GbmoInterface is appended inside small tags, so after
        // HTML parsing it renders in a smaller font on the first button. Any markup inside that
        // message is also parsed.
        strButton1st += "<small>" + GbmoInterface.getSupportCenterMessage() + "</small>";
        String strButton2nd = context.getResources().getString(Utility.getResourceId("sgd_email_support_center", "string"));
        String strButton3rd = context.getResources().getString(Utility.getResourceId("sgd_close", "string"));
        Button btn1st = (Button) view.findViewById(Utility.getResourceId("button_1st", "id"));
        Button btn2nd = (Button) view.findViewById(Utility.getResourceId("button_2nd", "id"));
        Button btnClose = (Button) view.findViewById(R.id.button_close);

        // All three labels go through legacy HTML parsing, so markup in the resource strings is
        // rendered rather than shown literally.
        btn1st.setText(HtmlCompat.fromHtml(strButton1st, HtmlCompat.FROM_HTML_MODE_LEGACY));
        btn2nd.setText(HtmlCompat.fromHtml(strButton2nd, HtmlCompat.FROM_HTML_MODE_LEGACY));
        btnClose.setText(HtmlCompat.fromHtml(strButton3rd, HtmlCompat.FROM_HTML_MODE_LEGACY));

        // Listener
        btn1st.setOnClickListener(button1stClickListener);
        btn2nd.setOnClickListener(button2ndClickListener);
        btnClose.setOnClickListener(closeClickListener);
    }
}
