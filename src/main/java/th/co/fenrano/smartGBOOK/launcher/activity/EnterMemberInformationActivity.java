/*
 * Collects a member's sign-up or profile data (an e-mail style user ID, a password typed twice, a
 * country, first and last names, a date of birth, a mobile country code and a number) and sends it
 * as an LU-42 request. Every edit or picker choice re-runs allFieldCheck, which runs every field
 * check and enables the Next/Save button only when all pass. Tapping the button builds a
 * CustomerInfoTemporaryRegistrationInfo and hands it to AsyncTaskManager. The result comes back to
 * mHandler, and handleLU42Response then either shows an error or moves on to the OTP screen or a
 * login. prevAction, read from the intent extras in onCreate, picks the mode: 1 is new
 * registration with a Next button, 2 is profile editing with a Save button and fields prefilled
 * from AppMain's customer info.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.io.IOException;
import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;

import me.co.alrerix.lconnectme.R;

import org.xmlpull.v1.XmlPullParserException;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.form.DialogFactory;
import th.co.fenrano.smartGBOOK.launcher.form.DialogFactory.DialogType;
import th.co.fenrano.smartGBOOK.launcher.form.FormItem;
import th.co.fenrano.smartGBOOK.launcher.net.AsyncTaskManager;
import th.co.fenrano.smartGBOOK.launcher.net.CustomerInfoGetInfo;
import th.co.fenrano.smartGBOOK.launcher.net.CustomerInfoTemporaryRegistrationInfo;
import th.co.fenrano.smartGBOOK.launcher.net.HttpInfo;
import th.co.fenrano.smartGBOOK.launcher.net.LU42Output;
import th.co.fenrano.smartGBOOK.launcher.ui.dialog.DatePickerDialogFragment;
import th.co.fenrano.smartGBOOK.launcher.util.Constants;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;
import th.co.fenrano.smartGBOOK.launcher.util.Utility;

/**
 * Overrides onClick and resetControls from AppBarGooglePlayActivity, passing clicks it does not
 * handle to the superclass.
 */
public class EnterMemberInformationActivity extends AppBarGooglePlayActivity {
    /**
     * Tells allFieldCheck which field triggered validation, so that the mandatory-empty error text
     * is shown only under that field while the other checks run silently.
     */
    public enum EnterMemberInfoType {USER_ID, PASSWORD, PASSWORD_AGAIN, COUNTRY, FIRST_NAME, LAST_NAME,
                                     DATE_OF_BIRTH, MOBILE_NUMBER_COUNTRY_CODE, MOBILE_NUMBER}

    /**
     * Defaults to true when no extras arrive; it chooses where the VIN comes from on submit and is
     * passed on to the OTP screen.
     */
    private boolean isOwner = true;
    public static final String PARAM_PREV_ACTION = "PARAM_PREV_ACTION";
    /**
     * The two values of prevAction handled here; any other value, such as the default 0 when the
     * extra is missing, changes neither the description nor the button text, and the request goes
     * out with a null data type.
     */
    public static final int PREV_ACTION_AVAILABLE_SERVICES = 1;
    public static final int PREV_ACTION_EDIT_PROFILE_ENTER_PASSWORD = 2;

    //画面コントロール
    private TextView mTextViewDescription = null;
    private TextView mTextViewCountryValue = null;
    private TextView mTextViewDateOfBirthValue = null;
    private TextView mTextViewMobileNumberCountryCode = null;
    private TextView mTextViewUserIDError = null;
    private TextView mTextViewPasswordError = null;
    private TextView mTextViewCountryError = null;
    private TextView mTextViewNameError = null;
    private TextView mTextViewDateOfBirthError = null;
    private TextView mTextViewMobileNumberError = null;
    private EditText mEditUserID = null;
    private EditText mEditPassword = null;
    private EditText mEditPasswordAgain = null;
    private EditText mEditFirstName = null;
    private EditText mEditLastName = null;
    private EditText mEditMobileNumber = null;
    private Button mButtonNextOrSave = null;

    /**
     * Country code taken from Constants.COUNTRY_CODE_EDIT_PROFILE at the index chosen in the
     * country picker, or prefilled in edit mode; it is sent as the dealer country code, field 11.
     */
    private String customerCountryCode;

    /**
     * Date of birth in the request format day/month/year, for example "05/03/1990", kept apart
     * from the displayed "05 Mar 1990".
     */
    private String dateOfBirthRequestParamValue;
    /**
     * Stays null until a mobile country code is picked or prefilled, and mobileNumberCheck fails
     * while it is null.
     */
    private String mobileNumberCountryCodeRequestParamValue = null;

    private int prevAction;
    /**
     * Shared with AsyncTaskManager; mHandler reads its result code when a message with what 0
     * arrives.
     */
    private HttpInfo mInfo;
    /**
     * Created in resetControls and passed to every AsyncTaskManager call, so it receives each
     * LU-42 outcome.
     */
    private Handler mHandler;

    /**
     * Rebuilt on every submit, then merged with the response data before it is stored in AppMain.
     */
    private CustomerInfoTemporaryRegistrationInfo mCustomerInfoTemporaryRegistrationInfo;

    /**
     * Passwords shorter than this, for example five characters, fail both password checks with the
     * format error.
     */
    private static int PASSWORD_MIN_LENGTH = 6;

    /**
     * Reads the nested "formParams" bundle for the owner flag, the previous action and the form
     * id; without extras, isOwner stays true and prevAction stays 0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        if (bundle != null) {
            isOwner = bundle.getBundle("formParams").getBoolean("param_is_owner", true);
            prevAction = bundle.getBundle("formParams").getInt(this.PARAM_PREV_ACTION, 0);
            mAction = bundle.getBundle("formParams").getString("formId");
        }
            // Runs after the extras are read, so prevAction is already set by the time
            // resetControls branches on it.
            super.onCreate(savedInstanceState);
    }

    /**
     * Installs the layout toolbar as the action bar with the back icon as its up indicator, and
     * returns the toolbar's title view so the caller can set the title text.
     */
    @Override
    protected TextView customizeTitleBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        return toolbar.findViewById(R.id.toolbar_title);
    }

    /** 戻るボタン
     */
    @SuppressLint("HandlerLeak")
    private void handleCancel() {
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 1: confirmed with "Yes"
                if (msg.what == 1) {
                    backToForm(new FormItem("customer_information_latest"), true);
                }
            }
        };
        DialogFactory.show(this,DialogType.CONFIRMATION_YN_CUSTOM_TITLE, R.string.sgm_customer_info_edit_alert_cancell_title,R.string.sgm_customer_info_edit_alert_cancell,0,null,handler);
    }

    /**
     * In edit mode the up arrow asks before discarding changes; otherwise it goes to the inherited
     * interrupt handling. Returning true marks the navigation as handled.
     */
    @Override
    public boolean onSupportNavigateUp() {

        if (prevAction == PREV_ACTION_EDIT_PROFILE_ENTER_PASSWORD) {
            handleCancel();
        } else {
            handleInterruptProcessing();
        }

        return true;
    }

    // Back key
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The hardware back key follows the same routing as the up arrow and is consumed; every
        // other key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (prevAction == PREV_ACTION_EDIT_PROFILE_ENTER_PASSWORD) {
                handleCancel();
            } else {
                handleInterruptProcessing();
            }
            return true;

        }
        return super.onKeyDown(keyCode, event);
    }

    // コントロールの保持と初期化
    protected void resetControls() {
        Log4z.trace("###START");

        /** Initialize and cache controls */
        super.resetControls();
        mTextViewDescription = (TextView) findViewById(R.id.tv_enter_member_info_description);
        mTextViewCountryValue = (TextView) findViewById(R.id.tv_enter_member_info_country_value);
        mTextViewDateOfBirthValue = (TextView) findViewById(R.id.tv_enter_member_info_date_of_birth_value);
        mTextViewMobileNumberCountryCode = (TextView) findViewById(R.id.tv_enter_member_info_mobile_number_country_code);
        mEditUserID = (EditText) findViewById(R.id.et_enter_member_info_user_id);
        mEditPassword = (EditText) findViewById(R.id.et_enter_member_info_password);
        mEditPasswordAgain = (EditText) findViewById(R.id.et_enter_member_info_password_again);
        mEditFirstName = (EditText) findViewById(R.id.et_enter_member_info_first_name);
        mEditLastName = (EditText) findViewById(R.id.et_enter_member_info_last_name);
        mEditMobileNumber = (EditText) findViewById(R.id.et_enter_member_info_mobile_number_number);
        mTextViewUserIDError = (TextView) findViewById(R.id.tv_enter_member_info_user_id_error);
        mTextViewPasswordError = (TextView) findViewById(R.id.tv_enter_member_info_password_error);
        mTextViewCountryError = (TextView) findViewById(R.id.tv_enter_member_info_country_error);
        mTextViewNameError = (TextView) findViewById(R.id.tv_enter_member_info_name_error);
        mTextViewDateOfBirthError = (TextView) findViewById(R.id.tv_enter_member_info_date_of_birth_error);
        mTextViewMobileNumberError = (TextView) findViewById(R.id.tv_enter_member_info_mobile_number_error);
        mButtonNextOrSave = (Button) findViewById(R.id.btn_enter_member_info_next_or_save);
        // The activity itself is the click listener, and onClick dispatches on the view id.
        mTextViewCountryValue.setOnClickListener(this);
        mTextViewDateOfBirthValue.setOnClickListener(this);
        mTextViewMobileNumberCountryCode.setOnClickListener(this);
        mButtonNextOrSave.setOnClickListener(this);

        // Each watcher re-validates the whole form after every change, naming its own field so
        // that only its mandatory message appears.
        mEditUserID.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                allFieldCheck(EnterMemberInfoType.USER_ID);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        mEditPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                allFieldCheck(EnterMemberInfoType.PASSWORD);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        mEditPasswordAgain.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                allFieldCheck(EnterMemberInfoType.PASSWORD_AGAIN);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        mEditFirstName.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                allFieldCheck(EnterMemberInfoType.FIRST_NAME);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        mEditLastName.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                allFieldCheck(EnterMemberInfoType.LAST_NAME);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        mEditMobileNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                allFieldCheck(EnterMemberInfoType.MOBILE_NUMBER);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        // Registration mode shows the explanation text and labels the button Next.
        if (prevAction == PREV_ACTION_AVAILABLE_SERVICES) {

            mTextViewDescription.setVisibility(View.VISIBLE);
            mButtonNextOrSave.setText(R.string.sgb_next);

        } else if (prevAction == PREV_ACTION_EDIT_PROFILE_ENTER_PASSWORD) {

            // Edit mode hides the explanation, labels the button Save and prefills every field
            // from the customer info cached in AppMain. The watchers are already attached, so each
            // setText below also runs allFieldCheck.
            mTextViewDescription.setVisibility(View.GONE);
            mButtonNextOrSave.setText(R.string.sgb_save);
            // 個人情報の取得
            CustomerInfoGetInfo.PersonalResponseInfo.PersonalInfoList personalInfoResponse = AppMain
                    .getCustomerInfoParam().getPersonalResponseInfo().getPersonalInfoList();

            // デバイス情報の取得
            CustomerInfoGetInfo.PersonalResponseInfo.DeviceList deviceInfoResponse = AppMain
                    .getCustomerInfoParam().getPersonalResponseInfo().getDeviceList();

            mEditUserID.setText(personalInfoResponse.getUserID());
            mEditPassword.setText(personalInfoResponse.getUserPW());
            mEditPasswordAgain.setText(personalInfoResponse.getUserPW());
            String [] countryArray = getResources().getStringArray(R.array.array_country_info_edit);
            // The position of the stored code in COUNTRY_CODE_EDIT_PROFILE indexes the display
            // array, so both lists must stay in the same order; an unknown code gives position -1
            // and a blank label.
            int pos = Constants.COUNTRY_CODE_EDIT_PROFILE.indexOf(personalInfoResponse.getUserCountryCode());
            mTextViewCountryValue.setText(pos > -1 ? countryArray[pos] : "");
            customerCountryCode = personalInfoResponse.getUserCountryCode();

            mEditFirstName.setText(personalInfoResponse.getUserFirstName());
            mEditLastName.setText(personalInfoResponse.getUserLastName());

            // The stored birthday is day/month/year, split into [0] day, [1] month and [2] year; a
            // value without three numeric parts throws here.
            String[] arrayStringBirthDay = personalInfoResponse.getUserBirthday().split("/");

            Calendar date = Calendar.getInstance();
            // One is taken off the month because Calendar months start at zero; for "07/11/1985"
            // this sets day 7 of month index 10 in 1985.
            date.set(Integer.parseInt(arrayStringBirthDay[2]), Integer.parseInt(arrayStringBirthDay[1]) - 1, Integer.parseInt(arrayStringBirthDay[0]));

            // Shows "07 Nov 1985" for the example above, the same "dd Mon yyyy" layout that
            // onClick later splits to seed the date picker.
            mTextViewDateOfBirthValue.setText(String.format(Locale.US, "%02d %3s %04d", date.get(Calendar.DAY_OF_MONTH), date.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.US), date.get(Calendar.YEAR)));
            // The server string is reused as the request value unchanged, so an unchanged birthday
            // is sent back in the same format.
            dateOfBirthRequestParamValue = personalInfoResponse.getUserBirthday();

            // The mobile country list is indexed by the same COUNTRY_CODE_EDIT_PROFILE position,
            // so it must follow that order too.
            String[] arrayCountry = getResources().getStringArray(R.array.array_mobile_number_country_code_and_country);
            int position = Constants.COUNTRY_CODE_EDIT_PROFILE.indexOf(deviceInfoResponse.getUserTelCountryCode());
            mTextViewMobileNumberCountryCode.setText(position > -1 ? arrayCountry[position] : "");
            // Set before the number text below, so the watcher fired by that setText already sees
            // a country code when mobileNumberCheck runs.
            mobileNumberCountryCodeRequestParamValue = deviceInfoResponse.getUserTelCountryCode();
            mEditMobileNumber.setText(deviceInfoResponse.getUserTel());
        }

        // Runs after the prefill, which clears any error text the prefill watchers put up; the
        // button keeps the state left by the last allFieldCheck.
        mTextViewUserIDError.setVisibility(View.GONE);
        mTextViewPasswordError.setVisibility(View.GONE);
        mTextViewCountryError.setVisibility(View.GONE);
        mTextViewNameError.setVisibility(View.GONE);
        mTextViewDateOfBirthError.setVisibility(View.GONE);
        mTextViewMobileNumberError.setVisibility(View.GONE);

        // Initialize members
        mInfo = new HttpInfo();
        // Receives the LU-42 outcome. what 0 counts as success unless mInfo's result code is not
        // 1, what 1 and 3 are protocol errors, and other codes add no error here. An empty or null
        // body is always a connection failure.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                // Used only as the dismissal callback of the error popup, so the disabled inputs
                // come back once the user closes it.
                @SuppressLint("HandlerLeak")
                Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        setButtonEnable(true);
                    }
                };

                /** Determine error message ID */
                int msgId = 0;
                switch (msg.what) {
                    case 0: {
                        if (mInfo.getResultCode() != 1) {
                            msgId = DialogFactory.MSG_CONNECTION_FAILED;
                        }
                        break;
                    }

                    case 1:
                    case 3:{
                        /* プロトコルエラー発生時 */
                        msgId = DialogFactory.MSG_CONNECTION_FAILED;
                        break;
                    }

                    default:
                        break;
                }

                /** HTTPS response data */
                String responseData = (String) msg.obj;
                if (responseData == null || responseData.length() == 0) {
                    msgId = DialogFactory.MSG_CONNECTION_FAILED;
                }

                /** Process received data */
                if (msgId == 0) {
                    // handleLU42Response may show its own error dialog or leave the screen; the
                    // inputs are re-enabled here either way.
                    handleLU42Response (responseData);
                    setButtonEnable(true);
                }
                /** Show error popup */
                else {
                    Log.e("APP_TAG_Enter_Member", "通信エラー　MessageID : " + msgId);
                    // エラーポップアップの表示
                    DialogFactory.show(EnterMemberInformationActivity.this, DialogType.ERROR, msgId, handler);
                }
            }
        };
    }

    /**
     * Parses the XML response into LU42Output. A non-null message from getErrMsg, or a parse
     * failure turned into the connection-failed text, is shown as an error. Otherwise the response
     * data is merged into the request object, stored in AppMain, and the flow continues by mode.
     */
    private void handleLU42Response (String response) {
        LU42Output data = null;
        String message = null;
        try {
            data = new LU42Output(response);
            message = data.getErrMsg(this);
        } catch (XmlPullParserException | IOException e) {
            /** Show error popup */
            message = getString(DialogFactory.MSG_CONNECTION_FAILED);
        }

        if (message != null) {
            Log.e("APP_TAG_Enter_Member", "エラー : " + message);
            // エラーメッセージの表示
            DialogFactory.show(this, DialogType.ERROR, message, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    setButtonEnable(true);
                }
            });
        } else if (data.getResCode().equals("002205023201")) {
            Log.e("APP_TAG_Enter_Member", "エラー : " + message);

            // 重複のエラーメッセージの表示
            DialogFactory.show(this, DialogType.ERROR, R.string.sgm_cunstoer_id_duplicate, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    setButtonEnable(true);
                }
            });
        } else {
            // data cannot be null here, because a parse failure always sets message and takes the
            // first branch.
            mCustomerInfoTemporaryRegistrationInfo.merge(Objects.requireNonNull(data).getCustomerInfoTemporaryRegistrationInfo());
            AppMain.setCustomerInfoTemporaryRegistrationInfo(mCustomerInfoTemporaryRegistrationInfo);

            // After registration, the OTP screen is opened in mode 2 with the merged info.
            if (prevAction == PREV_ACTION_AVAILABLE_SERVICES) {
                OneTimePasswordActivity.gotoOTP(2, null, null, mCustomerInfoTemporaryRegistrationInfo, null, isOwner);

            } else if (prevAction == PREV_ACTION_EDIT_PROFILE_ENTER_PASSWORD) {
                // If the cached customer info is missing in edit mode, nothing further happens
                // after the merge.
                if (AppMain.getCustomerInfoParam() != null && AppMain.getCustomerInfoParam().getPersonalResponseInfo() != null) {
                    CustomerInfoGetInfo.PersonalResponseInfo.PersonalInfoList personalInfoResponse = AppMain.getCustomerInfoParam().getPersonalResponseInfo().getPersonalInfoList();
                    // A changed user ID goes to the OTP screen in mode 4; an unchanged or null ID
                    // logs in again at once with the saved credentials.
                    if (mCustomerInfoTemporaryRegistrationInfo.getUserID() != null && !TextUtils.equals(mCustomerInfoTemporaryRegistrationInfo.getUserID(), personalInfoResponse.getUserID())) {
                        OneTimePasswordActivity.gotoOTP(4, null, null, mCustomerInfoTemporaryRegistrationInfo, null, isOwner);
                    }else {
                        AppMain.setLoginType(160);
                        loginLiCmn(mCustomerInfoTemporaryRegistrationInfo.getUserID(), mCustomerInfoTemporaryRegistrationInfo.getUserPW(), true, "xx-LI-001", EnterMemberInformationActivity.this);
                    }
                }
            }
        }
    }

    // ButtonのUI制御
    protected void setButtonEnable(boolean enable) {
        if (mEditUserID != null) {
            mEditUserID.setEnabled(enable);
        }
        if (mEditPassword != null) {
            mEditPassword.setEnabled(enable);
        }
        if (mEditPasswordAgain != null) {
            mEditPasswordAgain.setEnabled(enable);
        }
        if (mTextViewCountryValue != null) {
            mTextViewCountryValue.setEnabled(enable);
        }
        if (mEditFirstName != null) {
            mEditFirstName.setEnabled(enable);
        }
        if (mEditLastName != null) {
            mEditLastName.setEnabled(enable);
        }
        if (mTextViewDateOfBirthValue != null) {
            mTextViewDateOfBirthValue.setEnabled(enable);
        }
        if (mTextViewMobileNumberCountryCode != null) {
            mTextViewMobileNumberCountryCode.setEnabled(enable);
        }
        if (mEditMobileNumber != null) {
            mEditMobileNumber.setEnabled(enable);
        }
        if (mButtonNextOrSave != null) {
            mButtonNextOrSave.setEnabled(enable);
        }
    }


    /**
     * Hides the keyboard and clears focus from whatever view has it before any picker opens or the
     * form is submitted.
     */
    @Override
    public void onClick(View view) {
        View v = getCurrentFocus();
        if(v!=null) {
            AppMain.hideKeyboard(v.getWindowToken());
            v.clearFocus();
        }
        if (view.getId() == R.id.tv_enter_member_info_country_value) {
            String[] arrayCountry = getResources().getStringArray(R.array.array_country_info_edit);
            showNumberPickerStringDialog(arrayCountry, mTextViewCountryValue);
        } else if (view.getId() == R.id.tv_enter_member_info_date_of_birth_value) {

            DatePickerDialogFragment dialogFragment;
            // Splits the displayed date, for example "07 Nov 1985", into day, month and year to
            // seed the picker; an empty label splits into one part and opens the default picker.
            String[] date = String.valueOf(mTextViewDateOfBirthValue.getText()).split(" ");
            if (date.length != 3 || Arrays.asList(date).contains(null)) {
                dialogFragment = new DatePickerDialogFragment();
            } else {
                // The month is found by matching English short month names, and indexMonth is
                // 1-based; "Nov" stops the loop at 11, and no match leaves 13, which falls back to
                // the default picker.
                DateFormatSymbols dfs = new DateFormatSymbols(new Locale("EN"));
                String[] months = dfs.getShortMonths();
                int indexMonth = 1;
                while (indexMonth <= 12) {
                    if (Objects.equals(date[1], months[indexMonth - 1])) {
                        break;
                    }
                    indexMonth++;
                }
                if (indexMonth < 13) {
                    // For "07 Nov 1985" this calls newInstance(1985, 11, 7).
                    dialogFragment = DatePickerDialogFragment.newInstance(Integer.parseInt(date[2]), indexMonth, Integer.parseInt(date[0]));

                } else {
                    dialogFragment = new DatePickerDialogFragment();
                }
            }

            dialogFragment.setOnDateSetListener(new DatePickerDialogFragment.OnSelectedDateListener() {
                @Override
                public void selectedDate(int year, int month, int day) {

                    // The listener's month is used as a zero-based Calendar month, so year 1990,
                    // month 2, day 5 displays "05 Mar 1990" and stores the request value
                    // "05/03/1990".
                    final Calendar date = Calendar.getInstance();
                    date.set(year, month, day);
                    setLocale("EN");
                    mTextViewDateOfBirthValue.setText(String.format(Locale.US, "%02d %3s %04d",date.get(Calendar.DAY_OF_MONTH), date.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.US), date.get(Calendar.YEAR)));
                    dateOfBirthRequestParamValue = String.format(Locale.US, "%02d/%02d/%04d", day, (month + 1), year);
                    allFieldCheck(EnterMemberInfoType.DATE_OF_BIRTH);
                }

                @Override
                public void cancel() {
                    // Cancelling still re-validates, so closing the picker with no date shows the
                    // mandatory error.
                    allFieldCheck(EnterMemberInfoType.DATE_OF_BIRTH);
                }
            });
            dialogFragment.show(getSupportFragmentManager(), "datePicker");
        } else if (view.getId() == R.id.tv_enter_member_info_mobile_number_country_code) {
            String[] arrayCountry = getResources().getStringArray(R.array.array_mobile_number_country_code_and_country);
            showNumberPickerStringDialog(arrayCountry, mTextViewMobileNumberCountryCode);
        } else if (view.getId() == R.id.btn_enter_member_info_next_or_save) {
            // Inputs stay disabled until mHandler re-enables them on success or after an error
            // popup.
            setButtonEnable(false);
            String userID = mEditUserID.getText().toString();
            String firstName = mEditFirstName.getText().toString();
            String lastName = mEditLastName.getText().toString();
            String dateOfBirth = dateOfBirthRequestParamValue;
            String mobileNumber = mEditMobileNumber.getText().toString();
            String mobileNumberCountryCode = mobileNumberCountryCodeRequestParamValue;
            String password = mEditPassword.getText().toString();

            String dataType = null;
            String vin = null;
            String applicationStartDate = null;
            String countryCode = customerCountryCode;

            // Registration sends data type "4" with the VIN and start date from the vehicle OTP
            // response for owners, or from the license key response otherwise; edit mode sends "5"
            // with both left null.
            if (prevAction == PREV_ACTION_AVAILABLE_SERVICES) {
                dataType = "4";

                if (isOwner) {
                    vin = AppMain.getLatestResponsePublishVehicleOTP().getVin();
                    applicationStartDate = AppMain.getLatestResponsePublishVehicleOTP().getApplicationStartDate();
                } else {
                    vin = AppMain.getResponseCheckLicenseKey().getVin();
                    applicationStartDate = AppMain.getResponseCheckLicenseKey().getApplicationStartDate();
                }
            } else if (prevAction == PREV_ACTION_EDIT_PROFILE_ENTER_PASSWORD) {
                dataType = "5";
            }
            mCustomerInfoTemporaryRegistrationInfo = new CustomerInfoTemporaryRegistrationInfo();

            mCustomerInfoTemporaryRegistrationInfo.setDataType(dataType);
            // Registration type and linked item count are always "1".
            mCustomerInfoTemporaryRegistrationInfo.setRegistrationType("1");
            mCustomerInfoTemporaryRegistrationInfo.setCooperationInformationNum("1");
            mCustomerInfoTemporaryRegistrationInfo.setUserID(userID);
            mCustomerInfoTemporaryRegistrationInfo.setUserFirstName(firstName);
            mCustomerInfoTemporaryRegistrationInfo.setUserLastName(lastName);
            mCustomerInfoTemporaryRegistrationInfo.setUserBirthday(dateOfBirth);
            mCustomerInfoTemporaryRegistrationInfo.setUserTel(mobileNumber);
            mCustomerInfoTemporaryRegistrationInfo.setUserTelCountryCode(mobileNumberCountryCode);
            mCustomerInfoTemporaryRegistrationInfo.setUserPW(password);
            mCustomerInfoTemporaryRegistrationInfo.setUserDptCountryCode(countryCode);
            mCustomerInfoTemporaryRegistrationInfo.setVIN(vin);
            mCustomerInfoTemporaryRegistrationInfo.setApplicationStartDate(applicationStartDate);
            callLU42(mCustomerInfoTemporaryRegistrationInfo);
        } else {
            super.onClick(view);
        }
    }

    /**
     * Sends the 13 values as positional parameters; their order is the LU-42 field order noted
     * below, and mInfo and mHandler come from resetControls.
     */
    private void callLU42(CustomerInfoTemporaryRegistrationInfo info) {

        AsyncTaskManager manager = new AsyncTaskManager(this, "LU-42", mHandler, true, false, mInfo);
        manager.execute(

                // 1.データ種別
                info.getDataType(),
                // 2.登録有無
                info.getRegistrationType(),
                // 3.連携項目数
                info.getCooperationInformationNum(),
                // 4.ユーザーID
                info.getUserID(),
                // 5.ユーザー・ファーストネーム
                info.getUserFirstName(),
                // 6.ユーザー・ラストネーム
                info.getUserLastName(),
                // 7.ユーザー・誕生日
                info.getUserBirthday(),
                // 8.ユーザー・電話番号
                info.getUserTel(),
                // 9.ユーザー・国コード(携帯)
                info.getUserTelCountryCode(),
                // 10.パスワード
                info.getUserPW(),
                // 11.ユーザー・国コード(販売店)
                info.getUserDptCountryCode(),
                // 12.車種情報のVIN
                info.getVIN(),
                // 13.権利開始日
                info.getApplicationStartDate()
        );
    }

    @SuppressLint("InlinedApi")
    private void showNumberPickerStringDialog(String[] displayStringArray, TextView view) {
        final NumberPicker mNumberPicker = new NumberPicker(this);
        // Blocking descendant focus stops the picker's inner text field from taking focus and
        // bringing up the keyboard.
        mNumberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mNumberPicker.setDisplayedValues(displayStringArray);
        mNumberPicker.setMinValue(0);
        mNumberPicker.setMaxValue(displayStringArray.length - 1);
        // Starts on the current label's index, or on 0 when the label is empty or not in the
        // array, because indexOf returns -1 and max lifts it to 0.
        mNumberPicker.setValue(Math.max(Arrays.asList(displayStringArray).indexOf(String.valueOf(view.getText())), 0));

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("");
        builder.setView(mNumberPicker);
        builder.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        view.setText(displayStringArray[mNumberPicker.getValue()]);
                        if (view.getId() == R.id.tv_enter_member_info_mobile_number_country_code) {
                            mobileNumberCountryCodeRequestParamValue = Constants.COUNTRY_CODE_EDIT_PROFILE.get(mNumberPicker.getValue());
                            allFieldCheck(EnterMemberInfoType.MOBILE_NUMBER_COUNTRY_CODE);
                        } else if (view.getId() == R.id.tv_enter_member_info_country_value) {
                            customerCountryCode = Constants.COUNTRY_CODE_EDIT_PROFILE.get(mNumberPicker.getValue());
                            allFieldCheck(EnterMemberInfoType.COUNTRY);
                        }
                    }
                });
        builder.setNegativeButton(android.R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (view.getId() == R.id.tv_enter_member_info_mobile_number_country_code) {
                            allFieldCheck(EnterMemberInfoType.MOBILE_NUMBER_COUNTRY_CODE);
                        } else if (view.getId() == R.id.tv_enter_member_info_country_value) {
                            allFieldCheck(EnterMemberInfoType.COUNTRY);
                        }
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Returns false for an empty ID, and shows the mandatory error only when this field is being
     * edited. A value that fails the e-mail check shows the format error whatever isEditField is.
     */
    private Boolean userIDCheck (boolean isEditField) {
        boolean result = false;

        if (mEditUserID.getText().toString().length() <= 0) {
            if (isEditField) {
                mTextViewUserIDError.setVisibility(View.VISIBLE);
                mTextViewUserIDError.setText(R.string.sgm_enter_member_info_error_mandatory);
            }
            return false;
        } else {
            if (!Utility.isValidEmailAddress(mEditUserID.getText().toString())) {
                mTextViewUserIDError.setVisibility(View.VISIBLE);
                mTextViewUserIDError.setText(R.string.sgm_enter_member_info_user_id_format_error);
                return false;
            } else {
                if (isEditField) {
                    mTextViewUserIDError.setVisibility(View.GONE);
                }
                result = true;
            }
        }

        return result;
    }

    /**
     * Requires at least PASSWORD_MIN_LENGTH characters drawn only from letters, digits and _ ! # &
     * @ % . - $ * ^, at most 256 in all. "abc12" fails the length and "abc 123" fails the pattern
     * because of the space; both show the format error even when this field is not being edited.
     */
    private Boolean passwordCheck (boolean isEditField) {
        if (mEditPassword.getText().toString().length() <= 0) {
            if (isEditField) {
                mTextViewPasswordError.setVisibility(View.VISIBLE);
                mTextViewPasswordError.setText(R.string.sgm_enter_member_info_error_mandatory);
            }

            return false;
        } else {
            if (mEditPassword.getText().toString().length() < PASSWORD_MIN_LENGTH) {
                mTextViewPasswordError.setVisibility(View.VISIBLE);
                mTextViewPasswordError.setText(R.string.sgm_enter_member_info_password_format_error);

                return false;
            } else if (!mEditPassword.getText().toString().matches("[0-9a-zA-Z_!#&@%\\.\\-\\$\\*\\^]{1,256}$")) {
                mTextViewPasswordError.setVisibility(View.VISIBLE);
                mTextViewPasswordError.setText(R.string.sgm_enter_member_info_password_format_error);
                return false;
            } else{
                if (isEditField) {
                    mTextViewPasswordError.setVisibility(View.GONE);
                }
                return true;
            }
        }
    }

    /**
     * Applies the same rules to the second password and also requires it to equal the first. Its
     * errors go to the shared password error view, and only when the first password passes. That
     * passwordCheck(true) call can itself show or clear that view.
     */
    private Boolean passwordAgainCheck (boolean isEditField) {
        if (mEditPasswordAgain.getText().toString().length() <= 0) {
            if (isEditField && passwordCheck(true)) {
                mTextViewPasswordError.setVisibility(View.VISIBLE);
                mTextViewPasswordError.setText(R.string.sgm_enter_member_info_error_mandatory);
            }

            return false;
        } else {
            if (mEditPasswordAgain.getText().toString().length() < PASSWORD_MIN_LENGTH) {
                if (passwordCheck(true)) {
                    mTextViewPasswordError.setVisibility(View.VISIBLE);
                    mTextViewPasswordError.setText(R.string.sgm_enter_member_info_password_format_error);
                }

                return false;
            } else if (!mEditPasswordAgain.getText().toString().matches("[0-9a-zA-Z_!#&@%\\.\\-\\$\\*\\^]{1,256}$")) {
                if (passwordCheck(true)) {
                    mTextViewPasswordError.setVisibility(View.VISIBLE);
                    mTextViewPasswordError.setText(R.string.sgm_enter_member_info_password_format_error);
                }
                return false;
            } else if (!mEditPasswordAgain.getText().toString().equals(mEditPassword.getText().toString())) {
                if (passwordCheck(true)) {
                    mTextViewPasswordError.setVisibility(View.VISIBLE);
                    mTextViewPasswordError.setText(R.string.sgm_enter_member_info_password_format_error);
                }

                return false;
            } else {
                if (isEditField) {
                    mTextViewPasswordError.setVisibility(View.GONE);
                }
                return true;
            }
        }
    }

    /**
     * Checks only that a country label is shown; a label from the picker always has a matching
     * customerCountryCode.
     */
    private Boolean countryCheck (boolean isEditField) {
        boolean result = false;

        if (mTextViewCountryValue.getText().toString().length() <= 0) {
            if (isEditField) {
                mTextViewCountryError.setVisibility(View.VISIBLE);
                mTextViewCountryError.setText(R.string.sgm_enter_member_info_error_mandatory);
            }

            return result;
        } else {
            if (isEditField) {
                mTextViewCountryError.setVisibility(View.GONE);
            }
            result = true;
        }

        return result;
    }


    /**
     * First and last name share one error view, so it is cleared only when the other name is also
     * filled. The partner check is called with false, which keeps the two methods from calling
     * each other again.
     */
    private Boolean firstNameCheck (boolean isEditField) {
        boolean result = false;

        if (mEditFirstName.getText().toString().length() <= 0) {
            if (isEditField) {
                mTextViewNameError.setVisibility(View.VISIBLE);
                mTextViewNameError.setText(R.string.sgm_enter_member_info_error_mandatory);
            }

            return result;
        } else {
            if (isEditField) {
                if (lastNameCheck(false))
                {
                    mTextViewNameError.setVisibility(View.GONE);
                }
            }
            result = true;
        }

        return result;
    }

    private Boolean lastNameCheck (boolean isEditField) {
        boolean result = false;

        if (mEditLastName.getText().toString().length() <= 0) {
            if (isEditField) {
                mTextViewNameError.setVisibility(View.VISIBLE);
                mTextViewNameError.setText(R.string.sgm_enter_member_info_error_mandatory);
            }

            return result;
        } else {
            if (isEditField) {
                if (firstNameCheck(false))
                {
                    mTextViewNameError.setVisibility(View.GONE);
                }
            }
            result = true;
        }

        return result;
    }

    /**
     * Checks only the displayed label; dateOfBirthRequestParamValue is set together with it by the
     * picker or the prefill.
     */
    private Boolean dateOfBirthCheck (boolean isEditField) {
        boolean result = false;

        if (mTextViewDateOfBirthValue.getText().toString().length() <= 0) {
            if (isEditField) {
                mTextViewDateOfBirthError.setVisibility(View.VISIBLE);
                mTextViewDateOfBirthError.setText(R.string.sgm_enter_member_info_error_mandatory);
            }

            return result;
        } else {
            if (isEditField) {
                mTextViewDateOfBirthError.setVisibility(View.GONE);
            }
            result = true;
        }

        return result;
    }

    /**
     * Shares the mobile number error view, so its message can be replaced by mobileNumberCheck on
     * the same pass.
     */
    private Boolean countryCodeCheck (boolean isEditField) {
        boolean result = false;

        if (mTextViewMobileNumberCountryCode.getText().toString().length() <= 0) {
            if (isEditField) {
                mTextViewMobileNumberError.setVisibility(View.VISIBLE);
                mTextViewMobileNumberError.setText(R.string.sgm_enter_member_info_error_mandatory);
            }

            return result;
        } else {
            if (isEditField) {
                mTextViewMobileNumberError.setVisibility(View.GONE);
            }
            result = true;
        }

        return result;
    }

    /**
     * Needs both a number and a chosen country code. The number must have 10 characters when the
     * code is "ARE" and 8 otherwise; a 9-digit number with "ARE" fails. A wrong length shows the
     * mandatory text even when this field is not being edited.
     */
    private Boolean mobileNumberCheck (boolean isEditField) {
        boolean result = false;

        if (mEditMobileNumber.getText().toString().length() <= 0 || mobileNumberCountryCodeRequestParamValue == null) {
            if (isEditField) {
                mTextViewMobileNumberError.setVisibility(View.VISIBLE);
                mTextViewMobileNumberError.setText(R.string.sgm_enter_member_info_error_mandatory);
            }

            return result;
        } else {
            int count = mEditMobileNumber.getText().toString().length();

            if ((TextUtils.equals("ARE", mobileNumberCountryCodeRequestParamValue) && count != 10)
                || (!TextUtils.equals("ARE", mobileNumberCountryCodeRequestParamValue) && count != 8)) {
                mTextViewMobileNumberError.setVisibility(View.VISIBLE);
                mTextViewMobileNumberError.setText(R.string.sgm_enter_member_info_error_mandatory);
                return result;
            }

            if (isEditField) {
                mTextViewMobileNumberError.setVisibility(View.GONE);
            }
            result = true;
        }

        return result;
    }

    /**
     * Runs every check on every call so the button reflects the whole form, and the triggering
     * field decides which check may show a mandatory error.
     */
    private void allFieldCheck (EnterMemberInfoType type) {
        boolean isValid = userIDCheck(type == EnterMemberInfoType.USER_ID);

        // The second password is also checked when the first password changes, which updates the
        // mismatch error. The || skips that call when the first password already fails.
        if (!passwordCheck(type == EnterMemberInfoType.PASSWORD)
                || !passwordAgainCheck(type == EnterMemberInfoType.PASSWORD)) {
            isValid = false;
        }

        if  (!passwordAgainCheck(type == EnterMemberInfoType.PASSWORD_AGAIN)) {
            isValid = false;
        }

        if  (!countryCheck(type == EnterMemberInfoType.COUNTRY)) {
            isValid = false;
        }

        if  (!firstNameCheck(type == EnterMemberInfoType.FIRST_NAME)) {
            isValid = false;
        }

        if  (!lastNameCheck(type == EnterMemberInfoType.LAST_NAME)) {
            isValid = false;
        }

        if  (!dateOfBirthCheck(type == EnterMemberInfoType.DATE_OF_BIRTH)) {
            isValid = false;
        }

        // A missing country code skips the number check in this condition; the number is checked
        // again on its own below for edits to the number field.
        if  (!countryCodeCheck(type == EnterMemberInfoType.MOBILE_NUMBER_COUNTRY_CODE)
                || !mobileNumberCheck(type == EnterMemberInfoType.MOBILE_NUMBER_COUNTRY_CODE)) {
            isValid = false;
        }

        if  (!mobileNumberCheck(type == EnterMemberInfoType.MOBILE_NUMBER)) {
            isValid = false;
        }

        // The button is enabled only when every check above passed.
        mButtonNextOrSave.setEnabled(isValid);
    }
}
