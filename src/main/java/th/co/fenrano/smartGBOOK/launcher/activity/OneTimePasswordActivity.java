/*
 * Runs the screen where the user types a one-time code, in one of four flows chosen by the integer
 * prevAction. The static gotoOTP methods pack the caller's data into a form Bundle: the last four
 * phone digits, the JSON of an earlier vehicle OTP response, temporary registration info, and a
 * user ID. onCreate reads that Bundle back before the base class starts, and resetControls and
 * initView bind the controls and build a main-looper Handler. onClick then branches on prevAction:
 * Next sends the typed code to a connector and moves to the next form on success, while Send Again
 * asks for a new code, either through a connector or through the LU-42 task whose result returns
 * via mHandler into handleLU42Response.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Objects;

import me.co.alrerix.lconnectme.R;

import org.xmlpull.v1.XmlPullParserException;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.data.I205021401Param;
import th.co.fenrano.smartGBOOK.launcher.data.I205021501Param;
import th.co.fenrano.smartGBOOK.launcher.data.I205023001Param;
import th.co.fenrano.smartGBOOK.launcher.form.DialogFactory;
import th.co.fenrano.smartGBOOK.launcher.form.FormItem;
import th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.aws.AuthMemberOTPConnector;
import th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.aws.DCMServiceRegistrationConnector;
import th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.aws.GetNoticeSettingsConnector;
import th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.aws.ReminderMailConnector;
import th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.aws.ResetPasswordConnector;
import th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.aws.VehicleOTPConnector;
import th.co.fenrano.smartGBOOK.launcher.localfunction.MainThreadCallback;
import th.co.fenrano.smartGBOOK.launcher.net.AsyncTaskManager;
import th.co.fenrano.smartGBOOK.launcher.net.CustomerInfoTemporaryRegistrationInfo;
import th.co.fenrano.smartGBOOK.launcher.net.HttpInfo;
import th.co.fenrano.smartGBOOK.launcher.net.LU42Output;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;
import th.co.fenrano.smartGBOOK.launcher.util.Utility;

/**
 * ワンタイムパスワード入力画面クラス
 *
 */
@SuppressWarnings("unused")
public class OneTimePasswordActivity extends AppBarGooglePlayActivity {

    /**
     * Bundle key for the user ID; onCreate reads it only in the password reminder flow, and the
     * same literal string is reused when moving on to the password-reset form.
     */
    public static final String PARAM_USER_ID = "param_user_id";
    /**
     * Bundle key for the last four phone digits, read only in the vehicle-selection flow and shown
     * in the description text.
     */
    static final String PARAM_PHONE_NUMBER_LAST_4 = "param_phone_number_last_4";
    /**
     * Bundle key for the Gson JSON of the vehicle OTP publish response; a Bundle cannot hold the
     * object itself, so it travels as a string.
     */
    static final String PARAM_RESPONSE_PUBLISH_VEHICLE_OTP = "param_response_publish_vehicle_otp";
    /**
     * These four values are stored under PARAM_PREV_ACTION; onCreate falls back to 0 when the key
     * is absent, which matches none of them, so no flow data is read and neither button starts a
     * request.
     */
    public static final int PREV_ACTION_SELECT_VEHICLE = 1;   // 車両選択画面
    public static final int PREV_ACTION_ENTER_MEMBER_INFO_CREATE = 2; // 利用者情報入力新規・仮登録画面
    public static final int PREV_ACTION_PASSWORD_REMINDER = 3;   // パスワードリマインダー画面
    public static final int PREV_ACTION_ENTER_MEMBER_INFO_EDIT = 4; // 利用者情報入力修正画面
    private static final String PARAM_PREV_ACTION = "PARAM_PREV_ACTION";
    private static final String PARAM_CUSTOMER_INFO_TEMPORARY_REGISTRATION_INFO = "param_customer_info_temporary_registration_info";
    /**
     * Selects the flow in onCreate, initView and onClick, so it must be set before resetControls
     * runs.
     */
    private int prevAction;
    private String phoneNumberLast4;
    private I205021401Param responsePublishVehicleOTP;
    private String userId;
    private CustomerInfoTemporaryRegistrationInfo prevCustomerInfoTemporaryRegistrationInfo;
    /**
     * Starts true and is overwritten only in the member-info create flow; it picks where the VIN,
     * start date and unit type come from.
     */
    private boolean isOwner = true;
    /**
     * Created in initView and handed to the LU-42 AsyncTaskManager, which reports back through it
     * on the main looper.
     */
    private Handler mHandler;
    /**
     * Shared by callLU42 and mHandler: the task fills it and the handler reads its result code;
     * initView replaces it each time it runs.
     */
    private HttpInfo mInfo;
    /**
     * Built fresh by each Send Again in the member-info flows and later merged with the LU-42
     * output in handleLU42Response.
     */
    private CustomerInfoTemporaryRegistrationInfo mCustomerInfoTemporaryRegistrationInfo;
    private TextView mTextViewOTPDescription = null;
    private EditText mEditTextEnter = null;
    private ImageView mImageViewEnterCancel = null;
    private Button mButtonSendAgain = null;
    private Button mButtonNext = null;

    /**
     * Convenience overload that passes isOwner as true; isOwner only matters for the member-info
     * create flow.
     */
    public static void gotoOTP(int prevAction, String phoneNumberLast4, I205021401Param responsePublishVehicleOTP, CustomerInfoTemporaryRegistrationInfo customerInfoTemporaryRegistrationInfo, String userId) {
        gotoOTP(prevAction, phoneNumberLast4, responsePublishVehicleOTP, customerInfoTemporaryRegistrationInfo, userId, true);
    }

    public static void gotoOTP(int prevAction, String phoneNumberLast4, I205021401Param responsePublishVehicleOTP, CustomerInfoTemporaryRegistrationInfo customerInfoTemporaryRegistrationInfo, String userId, boolean isOwner) {
        // The password reminder flow opens its own form ID; the other three flows share the plain
        // one_time_password form.
        Bundle params = ActivityFactory.getInstance().prepareNextFormParams(new FormItem(
                prevAction == PREV_ACTION_PASSWORD_REMINDER ? "one_time_password_password_reminder" : "one_time_password"));

        params.putInt(PARAM_PREV_ACTION, prevAction);
        // isOwner is stored only for the create flow, matching onCreate, which reads it only in
        // that case.
        if (prevAction == PREV_ACTION_ENTER_MEMBER_INFO_CREATE) {
            params.putBoolean("param_is_owner", isOwner);
        }
        // Null arguments are left out of the Bundle, so onCreate's defaults apply instead of a
        // stored null.
        if (phoneNumberLast4 != null) {
            params.putString(PARAM_PHONE_NUMBER_LAST_4, phoneNumberLast4);
        }
        // Serialized with Gson to a string; onCreate turns it back into the same class with Gson.
        if (responsePublishVehicleOTP != null) {
            params.putString(PARAM_RESPONSE_PUBLISH_VEHICLE_OTP, new Gson().toJson(responsePublishVehicleOTP));
        }
        if (customerInfoTemporaryRegistrationInfo != null) {
            params.putString(PARAM_CUSTOMER_INFO_TEMPORARY_REGISTRATION_INFO, new Gson().toJson(customerInfoTemporaryRegistrationInfo));
        }
        if (userId != null) {
            params.putString(PARAM_USER_ID, userId);
        }
        // Opens the next form from the app-wide current activity rather than from an instance of
        // this class, since this method is static.
        ActivityFactory.getInstance().gotoNextForm(AppMain.getActivity(),
                params, false, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate so the flow fields are already set when the base
        // class runs.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Each read assumes the formParams Bundle exists whenever extras are present; a
            // missing action key yields 0, which matches no flow.
            prevAction = extras.getBundle("formParams").getInt(PARAM_PREV_ACTION, 0);
            if (prevAction == PREV_ACTION_SELECT_VEHICLE) {
                // Defaults to "9999" when the caller passed no digits.
                phoneNumberLast4 = extras.getBundle("formParams").getString(PARAM_PHONE_NUMBER_LAST_4, "9999");
                // The fallback is the JSON of an empty object, so in this flow
                // responsePublishVehicleOTP is never null after parsing, though its fields may be
                // empty.
                responsePublishVehicleOTP = new Gson().fromJson(extras.getBundle("formParams").getString(PARAM_RESPONSE_PUBLISH_VEHICLE_OTP,
                        new Gson().toJson(new I205021401Param())), I205021401Param.class);
            } else if (prevAction == PREV_ACTION_ENTER_MEMBER_INFO_CREATE || prevAction == PREV_ACTION_ENTER_MEMBER_INFO_EDIT) {
                if (prevAction == PREV_ACTION_ENTER_MEMBER_INFO_CREATE) {
                    isOwner = extras.getBundle("formParams").getBoolean("param_is_owner", true);
                }
                // Decoded for both member-info flows, though later steps read registration data
                // from AppMain and from mCustomerInfoTemporaryRegistrationInfo instead.
                prevCustomerInfoTemporaryRegistrationInfo = new Gson().fromJson(extras.getBundle("formParams").getString(PARAM_CUSTOMER_INFO_TEMPORARY_REGISTRATION_INFO,
                        new Gson().toJson(new CustomerInfoTemporaryRegistrationInfo())), CustomerInfoTemporaryRegistrationInfo.class);
            } else if (prevAction == PREV_ACTION_PASSWORD_REMINDER) {
                // Stays null if the key is absent; both reminder requests then send a null user
                // ID.
                userId = extras.getBundle("formParams").getString(PARAM_USER_ID, null);
            }
            // The inherited mAction takes the form ID chosen in gotoOTP.
            mAction = extras.getBundle("formParams").getString("formId");
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Installs the layout toolbar as the action bar with a back arrow and returns its title view
     * for the base class to fill.
     */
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
        // The toolbar arrow and the hardware back key both route to the inherited interrupt
        // handler; returning true consumes the event.
        handleInterruptProcessing();
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed here so the default activity finish does not run alongside the
            // interrupt handling.
            handleInterruptProcessing();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 画面の各コントロールを画面へ配置します。
     */
    @Override
    protected void resetControls() {

        Log4z.trace("###START");

        // The base controls are set up first, before this screen's views are looked up and wired.
        super.resetControls();

        mTextViewOTPDescription = findViewById(R.id.tv_otp_description);
        mEditTextEnter = findViewById(R.id.et_otp_enter);
        mImageViewEnterCancel = findViewById(R.id.iv_otp_enter_cancel);
        mButtonSendAgain = findViewById(R.id.btn_otp_send_again);
        mButtonNext = findViewById(R.id.btn_otp_next);

        // All three controls use this activity as listener, so onClick dispatches them by view ID.
        mImageViewEnterCancel.setOnClickListener(this);
        mButtonSendAgain.setOnClickListener(this);
        mButtonNext.setOnClickListener(this);

        // The touch listener is attached only if the layout has this root view.
        ConstraintLayout constraintLayout = findViewById(R.id.otp_top);
        if (constraintLayout != null) {
            constraintLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // On a press outside the focused input, focus is cleared and the keyboard
                    // hidden; returning false lets the touch carry on to other views.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (mEditTextEnter.isFocused()) {
                            Rect editTextRect = new Rect();
                            mEditTextEnter.getGlobalVisibleRect(editTextRect);
                            // Both the raw event point and the global visible rect are in screen
                            // coordinates, so they can be compared directly.
                            if (!editTextRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                                mEditTextEnter.clearFocus();
                                InputMethodManager inputMethodManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                            }
                        }
                    }
                    return false;
                }
            });
        }

        // The keyboard's done action is handled by a shared helper bound to this field.
        mEditTextEnter.setOnEditorActionListener(Utility.editTextDoneButtonListener(mEditTextEnter));
        mEditTextEnter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon shows only while there is text; for example typing one digit
                // shows it, and deleting it hides it again.
                mImageViewEnterCancel.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Next stays disabled while the field is empty; setButtonEnable applies the same
                // rule so the two never disagree.
                mButtonNext.setEnabled(s.length() > 0);
            }
        });

        // initView must run after the views are bound, because it writes to the description and
        // input views.
        initView();
    }

    /**
     * Sets the description for the current flow, resets the input, and builds the HTTP state and
     * the handler used by the LU-42 resend.
     */
    private void initView() {
        if (prevAction == PREV_ACTION_SELECT_VEHICLE) {
            // The description is filled with the phone digits taken from the Bundle.
            mTextViewOTPDescription.setText(getString(R.string.sgm_otp_description_vehicle, phoneNumberLast4));
        } else if (prevAction == PREV_ACTION_ENTER_MEMBER_INFO_CREATE || prevAction == PREV_ACTION_ENTER_MEMBER_INFO_EDIT) {
            // For both member-info flows the user ID comes from the app-wide registration info,
            // not from the Bundle copy.
            mTextViewOTPDescription.setText(getString(R.string.sgm_otp_description_member, AppMain.getCustomerInfoTemporaryRegistrationInfo().getUserID()));
        } else if (prevAction == PREV_ACTION_PASSWORD_REMINDER) {
            mTextViewOTPDescription.setText(getString(R.string.sgm_otp_description_member, userId));
        }
        // Clearing the text fires the watcher, which hides the clear icon and disables Next.
        mEditTextEnter.getText().clear();
        mImageViewEnterCancel.setVisibility(View.GONE);

        // A new HttpInfo per initView; callLU42 passes this same instance so mHandler reads the
        // matching result code.
        mInfo = new HttpInfo();

        // Bound to the main looper so dialogs and view changes from the LU-42 result run on the UI
        // thread.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Passed to the error dialog; when it receives a message the controls are enabled
                // again, undoing the disable done before callLU42.
                Handler handler = new Handler() {
                    public void handleMessage(Message msg) {
                        setButtonEnable(true);
                    }
                };
                int messageId = 0;
                // what 1 or 3 means connection failure; what 0 checks mInfo's result code; any
                // other value leaves messageId at 0 and falls through to the payload check.
                switch (msg.what) {
                    case 1:
                    case 3:
                        messageId = DialogFactory.MSG_CONNECTION_FAILED;
                        break;
                    case 0:
                        // Result code 1 shows a notice and keeps messageId at 0, so processing
                        // continues; any other code with what 0 is treated as a connection
                        // failure.
                        if (mInfo.getResultCode() == 1) {
                            DialogFactory.show(OneTimePasswordActivity.this, DialogFactory.DialogType.INFORMATION, R.string.dlg_if_title_notice, 0, 0, getString(R.string.dlg_if_prc_000205021401), null);
                        } else {
                            messageId = DialogFactory.MSG_CONNECTION_FAILED;
                        }
                        break;
                    default:
                }
                // msg.obj is expected to be the LU-42 response string; a null or empty one forces
                // the failure dialog whatever what said.
                String rtnLU42 = (String) msg.obj;
                if (rtnLU42 == null || rtnLU42.length() == 0) {
                    messageId = DialogFactory.MSG_CONNECTION_FAILED;
                }

                // Example: what 0, result code 1 and a non-empty response show the notice, then
                // parse the response and re-enable controls; what 3 goes straight to the error
                // dialog.
                if (messageId == 0) {
                    handleLU42Response(rtnLU42);
                    setButtonEnable(true);
                } else {
                    Log.e("APP_TAG_OTP", "通信エラー　MessageID : " + messageId);
                    DialogFactory.show(OneTimePasswordActivity.this, DialogFactory.DialogType.ERROR, messageId, handler);
                }
            }
        };
    }

    /**
     * Parses the LU-42 response, shows either its error text or a success notice, and on success
     * merges the returned registration data into the app-wide copy.
     */
    private void handleLU42Response(String rtnLU42) {
        String message = null;
        LU42Output lu42Output = null;
        try {
            lu42Output = new LU42Output(rtnLU42);
            // getErrMsg yields null when the response holds no error, and that null selects the
            // success branch below.
            message = lu42Output.getErrMsg(this);
        } catch (XmlPullParserException | IOException e) {
            // A parse failure is reported with the same text as a connection failure, and
            // lu42Output stays null.
            message = getString(DialogFactory.MSG_CONNECTION_FAILED);
        }
        if (message != null) {
            Log.e("APP_TAG_OTP", "エラー : " + message);
            // After an error dialog the controls are re-enabled through this handler, the same way
            // mHandler's error path does it.
            DialogFactory.show(this, DialogFactory.DialogType.ERROR, message, new Handler() {
                public void handleMessage(Message msg) {
                    setButtonEnable(true);
                }
            });
        } else {
            DialogFactory.show(
                    this, DialogFactory.DialogType.INFORMATION, R.string.dlg_if_title_notice,
                    0, 0, getString(R.string.dlg_if_prc_000205022601),
                    null);
            // lu42Output cannot be null here: message is null only when the constructor and
            // getErrMsg both succeeded, because the catch always sets a message.
            mCustomerInfoTemporaryRegistrationInfo.merge(Objects.requireNonNull(lu42Output).getCustomerInfoTemporaryRegistrationInfo());
            // Pushes the merged resend data into the app-wide registration info used by other
            // screens.
            AppMain.getCustomerInfoTemporaryRegistrationInfo().updateSendAgainExistRequestValueAndResponseValue(mCustomerInfoTemporaryRegistrationInfo);
        }
    }

    @Override
    protected void setButtonEnable(boolean enabled) {
        // Each view is null-checked because the fields start null until resetControls binds them.
        if (mEditTextEnter != null) {
            mEditTextEnter.setEnabled(enabled);
        }
        if (mImageViewEnterCancel != null) {
            mImageViewEnterCancel.setEnabled(enabled);
        }
        if (mButtonSendAgain != null) {
            mButtonSendAgain.setEnabled(enabled);
        }
        if (mButtonNext != null) {
            // Next needs both the enable flag and some text; for example setButtonEnable(true)
            // with an empty field still leaves Next disabled.
            mButtonNext.setEnabled(enabled && Objects.requireNonNull(mEditTextEnter).length() > 0);
        }
    }

    @Override
    public void onClick(View v) {
        // Next submits the typed code; each branch shows a progress dialog, and every callback
        // path closes it before showing a result.
        if (v.getId() == R.id.btn_otp_next) {
            if (prevAction == PREV_ACTION_SELECT_VEHICLE) {
                showDialog();
                // Authenticates against the VIN and start date from the publish response, which
                // Send Again may have replaced.
                VehicleOTPConnector.ifCallMethodAuthenticate(responsePublishVehicleOTP.getVin(), responsePublishVehicleOTP.getApplicationStartDate(), mEditTextEnter.getEditableText().toString(), OneTimePasswordActivity.this, new MainThreadCallback() {
                    @Override
                    public void onFail(Exception e, JsonObject jo) {
                        Log.e("APP_TAG_OTP", "AuthenticateVehicleOtpAPIエラー : " + e.toString());
                        stopDialog();
                        // A failure body with a resultCode shows a system-error message that
                        // includes the code; any other failure shows the generic network error.
                        if (jo != null && jo.has("resultCode")) {
                            String code = jo.get("resultCode").getAsString();
                            DialogFactory.show(OneTimePasswordActivity.this, DialogFactory.DialogType.ERROR, R.string.dlg_if_title_error, 0, 0, getString(R.string.dlg_if_prc_AWS_IF_SYSTEM_ERROR, code), null);
                        } else
                            DialogFactory.show(OneTimePasswordActivity.this, DialogFactory.DialogType.ERROR, R.string.sgm_err_net_failed, null);
                    }

                    @Override
                    public void onSuccess(JsonObject jo) {
                        I205021501Param response = new Gson().fromJson(jo, I205021501Param.class);
                        // Any code other than the expected one stops here; the codes listed below
                        // get localized text, and any other shows the raw code with a title of 0.
                        if (!TextUtils.equals(response.getResultCode(), "000205021501")) {
                            Log.e("APP_TAG_OTP", "AuthenticateVehicleOtpAPI not success : " + response.getResultCode());
                            stopDialog();
                            String message = "AuthenticateVehicleOtpAPI not success : " + response.getResultCode();
                            int messageId = 0;
                            switch (response.getResultCode()) {
                                case "001205021501":
                                case "003205021501":
                                    messageId = R.string.dlg_if_title_error;
                                    message = getString(R.string.dlg_if_prc_001205021501);
                                    break;
                                case "002205021501":
                                    messageId = R.string.dlg_if_title_error;
                                    message = getString(R.string.dlg_if_prc_002205021501);
                                    break;
                            }
                            DialogFactory.show(OneTimePasswordActivity.this, DialogFactory.DialogType.ERROR, messageId, 0, 0, message, null);
                            return;
                        }
                        stopDialog();
                        // Stored app-wide because the later create flow reads the unit type from
                        // this response when isOwner is true.
                        AppMain.setResponseAuthenticateVehicleOtp(response);
                        // The response goes to the license confirmation form both app-wide and as
                        // JSON in the form parameters.
                        Bundle params = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("license_confirmation"));
                        params.putString("param_response_authenticate_vehicle_otp", new Gson().toJson(response));
                        ActivityFactory.getInstance().gotoNextForm(AppMain.getActivity(), params);
                    }
                });
            } else if (prevAction == PREV_ACTION_ENTER_MEMBER_INFO_CREATE) {
                showDialog();
                // The create flow sends "1" with the VIN and start date from the app-wide
                // registration info.
                AuthMemberOTPConnector.ifCallMethod("1", mEditTextEnter.getEditableText().toString(), AppMain.getCustomerInfoTemporaryRegistrationInfo().getVIN(), AppMain.getCustomerInfoTemporaryRegistrationInfo().getApplicationStartDate(),
                        OneTimePasswordActivity.this, new MainThreadCallback() {
                            @Override
                            public void onFail(Exception e, JsonObject jo) {
                                Log.e("APP_TAG_OTP", "AuthMemberAPIエラー : " + e.toString());
                                stopDialog();
                                if (jo != null && jo.has("resultCode")) {
                                    String code = jo.get("resultCode").getAsString();
                                    DialogFactory.show(OneTimePasswordActivity.this, DialogFactory.DialogType.ERROR, R.string.dlg_if_title_error, 0, 0, getString(R.string.dlg_if_prc_AWS_IF_SYSTEM_ERROR, code), null);
                                } else
                                    DialogFactory.show(OneTimePasswordActivity.this, DialogFactory.DialogType.ERROR, R.string.sgm_err_net_failed, null);
                            }

                            @Override
                            public void onSuccess(JsonObject jo) {
                                // The response is assumed to contain resultCode; there is no has()
                                // check as in onFail.
                                String resultCode = jo.get("resultCode").getAsString();

                                if (!TextUtils.equals(resultCode, "000205021701")) {
                                    Log.e("APP_TAG_OTP", "AuthMemberAPI not success : " + resultCode);
                                    stopDialog();
                                    String message = "AuthMemberAPI not success : " + resultCode;
                                    int messageId = 0;
                                    switch (resultCode) {
                                        case "001205021701":
                                        case "003205021701":
                                            messageId = R.string.dlg_if_title_error;
                                            message = getString(R.string.dlg_if_prc_001205021701);
                                            break;
                                        case "002205021701":
                                            messageId = R.string.dlg_if_title_error;
                                            message = getString(R.string.dlg_if_prc_002205021701);
                                            break;
                                    }
                                    DialogFactory.show(OneTimePasswordActivity.this, DialogFactory.DialogType.ERROR, messageId, 0, 0, message, null);
                                    return;
                                }
                                // The progress dialog closes before routing, so the
                                // notice-settings branch below opens its own.
                                stopDialog();
                                // Owners take the unit type from the stored vehicle OTP
                                // authentication; other users take it from the stored license key
                                // check.
                                String unitType = null;
                                if (isOwner) {
                                    unitType = AppMain.getResponseAuthenticateVehicleOtp().getUnitType();
                                } else {
                                    unitType = AppMain.getResponseCheckLicenseKey().getUnitType();
                                }
                                String remoConAuthCodeSettingType = AppMain.getResponseGetServiceList().getRemoConAuthCodeSettingType();
                                // A user counts as a guest when there is no user object or its ID
                                // is empty.
                                boolean isGuest = AppMain.getGBookUser() == null || TextUtils.isEmpty(AppMain.getGBookUser().getUserId());
                                // Routing: unit type 3 with setting "1" goes to DCM registration
                                // for owners and to notice settings for others; unit type 3 with
                                // any other setting goes to start_setting; every other or null
                                // unit type goes to DCM registration with isOwner.
                                if (unitType != null && Integer.parseInt(unitType) == 3) {
                                    if (remoConAuthCodeSettingType != null && remoConAuthCodeSettingType.equals("1")) {
                                        if (isOwner) {
                                            // The literal true is passed here, which equals
                                            // isOwner inside this branch.
                                            DCMServiceRegistrationConnector.dcmServiceRegistration(OneTimePasswordActivity.this, true, isGuest, 0);
                                        } else {
                                            showDialog();
                                            // Non-owners fetch notice settings for the VIN and
                                            // start date from the license key check and pass the
                                            // result to the service settings form.
                                            GetNoticeSettingsConnector.ifCallMethod("1", null, AppMain.getResponseCheckLicenseKey().getVin(),
                                                    AppMain.getResponseCheckLicenseKey().getApplicationStartDate(), OneTimePasswordActivity.this, new MainThreadCallback() {
                                                        @Override
                                                        public void onFail(Exception e, JsonObject jo) {
                                                            Log.e("APP_TAG_OTP", "GetNoticeSettingsAPI error : " + e.toString());
                                                            stopDialog();
                                                            if (jo != null && jo.has("resultCode")) {
                                                                String code = jo.get("resultCode").getAsString();
                                                                DialogFactory.show(OneTimePasswordActivity.this, DialogFactory.DialogType.ERROR, R.string.dlg_if_title_error, 0, 0, getString(R.string.dlg_if_prc_AWS_IF_SYSTEM_ERROR, code), null);
                                                            } else
                                                                DialogFactory.show(OneTimePasswordActivity.this, DialogFactory.DialogType.ERROR, R.string.sgm_err_net_failed, null);
                                                        }

                                                        @Override
                                                        public void onSuccess(JsonObject jo) throws IOException {
                                                            I205023001Param response = new Gson().fromJson(jo, I205023001Param.class);
                                                            // The dialog closes before the code check, so both
                                                            // outcomes below run without it.
                                                            stopDialog();
                                                            if (!TextUtils.equals(response.getResultCode(), "000205023001")) {
                                                                Log.e("APP_TAG_OTP", "GetNoticeSettingsAPI not success : " + response.getResultCode());
                                                                // Any unexpected code is shown as raw text with a
                                                                // title of 0; no code gets localized text here.
                                                                DialogFactory.show(OneTimePasswordActivity.this, DialogFactory.DialogType.ERROR, 0, 0, 0, "GetNoticeSettingsAPI not success : " + response.getResultCode(), null);
                                                                return;
                                                            }
                                                            Bundle params = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("service_setting"));
                                                            params.putString("param_get_notice_setting_response", new Gson().toJson(response));
                                                            // Navigates from this activity, while the other
                                                            // success paths use the app-wide current activity.
                                                            ActivityFactory.getInstance().gotoNextForm(OneTimePasswordActivity.this, params);
                                                        }
                                                    });
                                        }
                                    } else {
                                        Bundle params = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("start_setting"));
                                        params.putBoolean("param_is_owner", isOwner);
                                        ActivityFactory.getInstance().gotoNextForm(OneTimePasswordActivity.this, params);
                                    }
                                } else {
                                    DCMServiceRegistrationConnector.dcmServiceRegistration(OneTimePasswordActivity.this, isOwner, isGuest, 0);
                                }
                            }
                        });
            } else if (prevAction == PREV_ACTION_PASSWORD_REMINDER) {
                showDialog();
                // Checks the typed code for the stored user ID; success opens the password-reset
                // form.
                ResetPasswordConnector.ifCallMethodResetPasswordOtp(userId, mEditTextEnter.getEditableText().toString(),
                        OneTimePasswordActivity.this, new MainThreadCallback() {
                            @Override
                            public void onFail(Exception e, JsonObject jo) {
                                Log.e("APP_TAG_OTP", "ResetPasswordAPIエラー : " + e.toString());
                                stopDialog();
                                if (jo != null && jo.has("resultCode")) {
                                    String code = jo.get("resultCode").getAsString();
                                    DialogFactory.show(OneTimePasswordActivity.this, DialogFactory.DialogType.ERROR, R.string.dlg_if_title_error, 0, 0, getString(R.string.dlg_if_prc_AWS_IF_SYSTEM_ERROR, code), null);
                                } else
                                    DialogFactory.show(OneTimePasswordActivity.this, DialogFactory.DialogType.ERROR, R.string.sgm_err_net_failed, null);
                            }

                            @Override
                            public void onSuccess(JsonObject jo) {
                                String resultCode = jo.get("resultCode").getAsString();
                                if (!TextUtils.equals(resultCode, "000205022701")) {
                                    Log.e("APP_TAG_OTP", "ResetPasswordAPI not success : " + resultCode);
                                    stopDialog();
                                    String message = "ResetPasswordAPI not success : " + resultCode;
                                    int messageId = 0;
                                    // 001 and 002 get their own text; 003 shows the system-error
                                    // text with the code but keeps a title of 0; any other code
                                    // shows the raw text.
                                    switch (resultCode) {
                                        case "001205022701":
                                            messageId = R.string.dlg_if_title_error;
                                            message = getString(R.string.dlg_if_prc_001205022701);
                                            break;
                                        case "003205022701":
                                            message = getString(R.string.dlg_if_prc_AWS_IF_SYSTEM_ERROR, resultCode);
                                            break;
                                        case "002205022701":
                                            messageId = R.string.dlg_if_title_error;
                                            message = getString(R.string.dlg_if_prc_002205022701);
                                            break;
                                    }
                                    DialogFactory.show(OneTimePasswordActivity.this, DialogFactory.DialogType.ERROR, messageId, 0, 0, message, null);
                                    return;
                                }
                                stopDialog();
                                // The user ID is handed on under the same key string as
                                // PARAM_USER_ID.
                                Bundle params = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("password-reset"));
                                params.putString("param_user_id", userId);
                                ActivityFactory.getInstance().gotoNextForm(AppMain.getActivity(), params);
                            }
                        });
            } else if (prevAction == PREV_ACTION_ENTER_MEMBER_INFO_EDIT) {
                showDialog();
                // The edit flow sends "2" with no VIN or start date, unlike the create flow's "1".
                AuthMemberOTPConnector.ifCallMethod("2", mEditTextEnter.getEditableText().toString(), null, null, OneTimePasswordActivity.this, new MainThreadCallback() {
                    @Override
                    public void onFail(Exception e, JsonObject jo) {
                        Log.e("APP_TAG_OTP", "AuthMemberAPIエラー : " + e.toString());
                        stopDialog();
                        if (jo != null && jo.has("resultCode")) {
                            String code = jo.get("resultCode").getAsString();
                            DialogFactory.show(OneTimePasswordActivity.this, DialogFactory.DialogType.ERROR, R.string.dlg_if_title_error, 0, 0, getString(R.string.dlg_if_prc_AWS_IF_SYSTEM_ERROR, code), null);
                        } else
                            DialogFactory.show(OneTimePasswordActivity.this, DialogFactory.DialogType.ERROR, R.string.sgm_err_net_failed, null);
                    }

                    @Override
                    public void onSuccess(JsonObject jo) {
                        String resultCode = jo.get("resultCode").getAsString();
                        if (!TextUtils.equals(resultCode, "000205021701")) {
                            Log.e("APP_TAG_OTP", "AuthMemberAPI not success : " + resultCode);
                            stopDialog();
                            String message = "AuthMemberAPI not success : " + resultCode;
                            int messageId = 0;
                            switch (resultCode) {
                                case "001205021701":
                                case "003205021701":
                                    messageId = R.string.dlg_if_title_error;
                                    message = getString(R.string.dlg_if_prc_001205021701);
                                    break;
                                case "002205021701":
                                    messageId = R.string.dlg_if_title_error;
                                    message = getString(R.string.dlg_if_prc_002205021701);
                                    break;
                            }
                            DialogFactory.show(OneTimePasswordActivity.this, DialogFactory.DialogType.ERROR, messageId, 0, 0, message, null);
                            return;
                        }
                        stopDialog();
                        // The login type is set before loginLiCmn, which then logs in again with
                        // the ID and password from the app-wide registration info.
                        AppMain.setLoginType(160);
                        loginLiCmn(AppMain.getCustomerInfoTemporaryRegistrationInfo().getUserID(), AppMain.getCustomerInfoTemporaryRegistrationInfo().getUserPW(), true, "xx-LI-001", OneTimePasswordActivity.this);
                    }
                });
            }
        } else if (v.getId() == R.id.btn_otp_send_again) {
            // Clearing the input first makes the user enter the new code; the watcher also hides
            // the clear icon and disables Next.
            mEditTextEnter.getText().clear();
            if (prevAction == PREV_ACTION_SELECT_VEHICLE) {
                showDialog();
                // Requests a new vehicle code with "2", reusing the VIN and start date of the
                // current publish response and the stored phone digits.
                VehicleOTPConnector.ifCallMethodPublish("2", responsePublishVehicleOTP.getVin(), phoneNumberLast4, responsePublishVehicleOTP.getApplicationStartDate(), OneTimePasswordActivity.this, new MainThreadCallback() {
                    @Override
                    public void onFail(Exception e, JsonObject jo) {
                        Log.e("APP_TAG_OTP", "PublishVehicleOtpAPIエラー : " + e.toString());
                        stopDialog();
                        if (jo != null && jo.has("resultCode")) {
                            String code = jo.get("resultCode").getAsString();
                            DialogFactory.show(OneTimePasswordActivity.this, DialogFactory.DialogType.ERROR, R.string.dlg_if_title_error, 0, 0, getString(R.string.dlg_if_prc_AWS_IF_SYSTEM_ERROR, code), null);
                        } else
                            DialogFactory.show(OneTimePasswordActivity.this, DialogFactory.DialogType.ERROR, R.string.sgm_err_net_failed, null);
                    }

                    @Override
                    public void onSuccess(JsonObject jo) {
                        I205021401Param response = new Gson().fromJson(jo, I205021401Param.class);
                        if (!TextUtils.equals(response.getResultCode(), "000205021401")) {
                            Log.e("APP_TAG_OTP", "PublishVehicleOtpAPI not success : " + response.getResultCode());
                            stopDialog();
                            String message = "PublishVehicleOtpAPI not success : " + response.getResultCode();
                            int messageId = 0;
                            // 001, 002 and 003 share one message that embeds the code; 004 has its
                            // own; any other code shows the raw text with a title of 0.
                            switch (response.getResultCode()) {
                                case "001205021401":
                                case "002205021401":
                                case "003205021401":
                                    messageId = R.string.dlg_if_title_error;
                                    message = getString(R.string.dlg_if_prc_001205021401, response.getResultCode());
                                    break;
                                case "004205021401":
                                    messageId = R.string.dlg_if_title_error;
                                    message = getString(R.string.dlg_if_prc_004205021401);
                                    break;
                            }
                            DialogFactory.show(OneTimePasswordActivity.this, DialogFactory.DialogType.ERROR, messageId, 0, 0, message, null);
                            return;
                        }
                        stopDialog();
                        // The new response replaces the field and the app-wide latest copy only
                        // when the notice's handler gets a message, so Next keeps using the old
                        // VIN and date until then.
                        DialogFactory.show(OneTimePasswordActivity.this, DialogFactory.DialogType.INFORMATION, R.string.dlg_if_title_notice, 0, 0, getString(R.string.dlg_if_prc_000205021401), new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                responsePublishVehicleOTP = response;
                                // The create flow's resend reads this app-wide value for owners,
                                // so it has to follow each successful resend.
                                AppMain.setLatestResponsePublishVehicleOTP(responsePublishVehicleOTP);
                            }
                        });
                    }
                });
            } else if (prevAction == PREV_ACTION_ENTER_MEMBER_INFO_CREATE || prevAction == PREV_ACTION_ENTER_MEMBER_INFO_EDIT) {
                // These flows disable the controls instead of showing a progress dialog; mHandler
                // or handleLU42Response enables them again.
                setButtonEnable(false);

                String dataType = null;
                String vin = null;
                String applicationStartDate = null;
                // Create sends data type "6" with a VIN and start date chosen by isOwner; edit
                // sends "7" and leaves both null.
                if (prevAction == PREV_ACTION_ENTER_MEMBER_INFO_CREATE) {
                    dataType = "6";
                    // For owners this reads the app-wide latest publish response, which must have
                    // been set before this screen is used.
                    vin = isOwner ? AppMain.getLatestResponsePublishVehicleOTP().getVin() : AppMain.getResponseCheckLicenseKey().getVin();
                    applicationStartDate = isOwner ? AppMain.getLatestResponsePublishVehicleOTP().getApplicationStartDate() : AppMain.getResponseCheckLicenseKey().getApplicationStartDate();
                } else if (prevAction == PREV_ACTION_ENTER_MEMBER_INFO_EDIT) {
                    dataType = "7";
                }
                // A fresh object per resend is kept in the field so handleLU42Response can merge
                // the server reply into it.
                mCustomerInfoTemporaryRegistrationInfo = new CustomerInfoTemporaryRegistrationInfo();
                mCustomerInfoTemporaryRegistrationInfo.setDataType(dataType);
                mCustomerInfoTemporaryRegistrationInfo.setCooperationInformationNum("1");
                mCustomerInfoTemporaryRegistrationInfo.setVIN(vin);
                mCustomerInfoTemporaryRegistrationInfo.setApplicationStartDate(applicationStartDate);
                // Fields not set above stay at whatever defaults the new object has and are still
                // passed to the task.
                callLU42(mCustomerInfoTemporaryRegistrationInfo);
            } else if (prevAction == PREV_ACTION_PASSWORD_REMINDER) {
                showDialog();
                // Asks for a new reminder code for the stored user ID; success only shows a notice
                // and stays on this screen.
                ReminderMailConnector.ifCallMethod(userId, OneTimePasswordActivity.this, new MainThreadCallback() {
                    @Override
                    public void onFail(Exception e, JsonObject jo) {
                        Log.e("APP_TAG_OTP", "ReminderMailAPIエラー : " + e.toString());
                        stopDialog();
                        if (jo != null && jo.has("resultCode")) {
                            String code = jo.get("resultCode").getAsString();
                            DialogFactory.show(OneTimePasswordActivity.this, DialogFactory.DialogType.ERROR, R.string.dlg_if_title_error, 0, 0, getString(R.string.dlg_if_prc_AWS_IF_SYSTEM_ERROR, code), null);
                        } else
                            DialogFactory.show(OneTimePasswordActivity.this, DialogFactory.DialogType.ERROR, R.string.sgm_err_net_failed, null);
                    }

                    @Override
                    public void onSuccess(JsonObject jo) {
                        String resultCode = jo.get("resultCode").getAsString();
                        if (!TextUtils.equals(resultCode, "000205022601")) {
                            Log.e("APP_TAG_OTP", "ReminderMailAPI not success : " + resultCode);
                            stopDialog();
                            String message = "ReminderMailAPI not success : " + resultCode;
                            int messageId = 0;
                            // Only 001 maps to localized text; any other unexpected code shows the
                            // raw text with a title of 0.
                            switch (resultCode) {
                                case "001205022601":
                                    messageId = R.string.dlg_if_title_error;
                                    message = getString(R.string.dlg_if_prc_001205022601);
                                    break;
                            }
                            DialogFactory.show(OneTimePasswordActivity.this, DialogFactory.DialogType.ERROR, messageId, 0, 0, message, null);
                            return;
                        }
                        stopDialog();
                        DialogFactory.show(OneTimePasswordActivity.this, DialogFactory.DialogType.INFORMATION, R.string.dlg_if_title_notice, 0, 0, getString(R.string.dlg_if_prc_000205022601), null);
                    }
                });
            }
        } else if (v.getId() == R.id.iv_otp_enter_cancel) {
            // Clearing through the icon triggers the watcher, which hides the icon and disables
            // Next.
            mEditTextEnter.getText().clear();
        } else {
            // IDs not handled here go to the base class handler.
            super.onClick(v);
        }
    }

    /**
     * Runs the LU-42 request in the background and reports to mHandler, with mInfo carrying the
     * result code that the handler checks.
     */
    private void callLU42(CustomerInfoTemporaryRegistrationInfo customerInfoTemporaryRegistrationInfo) {
        AsyncTaskManager manager = new AsyncTaskManager(this,
                "LU-42", mHandler, true, false, mInfo);

        // Thirteen values are passed by position; their order is what the task receives, so
        // reordering these getters would shift every later field.
        manager.execute(customerInfoTemporaryRegistrationInfo.getDataType(), customerInfoTemporaryRegistrationInfo.getRegistrationType(), customerInfoTemporaryRegistrationInfo.getCooperationInformationNum(),
                customerInfoTemporaryRegistrationInfo.getUserID(), customerInfoTemporaryRegistrationInfo.getUserFirstName(), customerInfoTemporaryRegistrationInfo.getUserLastName(), customerInfoTemporaryRegistrationInfo.getUserBirthday(),
                customerInfoTemporaryRegistrationInfo.getUserTel(), customerInfoTemporaryRegistrationInfo.getUserTelCountryCode(), customerInfoTemporaryRegistrationInfo.getUserPW(), customerInfoTemporaryRegistrationInfo.getUserDptCountryCode(),
                customerInfoTemporaryRegistrationInfo.getVIN(), customerInfoTemporaryRegistrationInfo.getApplicationStartDate());
    }

    /**
     * Lists the four allowed prevAction values for lint checks; the annotation is kept in source
     * only and does not exist at runtime.
     */
    @IntDef({PREV_ACTION_SELECT_VEHICLE, PREV_ACTION_ENTER_MEMBER_INFO_CREATE, PREV_ACTION_PASSWORD_REMINDER, PREV_ACTION_ENTER_MEMBER_INFO_EDIT})
    @Retention(value = RetentionPolicy.SOURCE)
    private @interface Prev_Action_Pattern {
    }
}
