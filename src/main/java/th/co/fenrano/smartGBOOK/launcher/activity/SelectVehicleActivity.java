/*
 * Lets the user register a vehicle in one of two modes: an owned vehicle, identified by a
 * 17-character VIN plus 4 phone digits, or a shared license code. The shared mode is preselected
 * when AppMain holds a pending 12-character code. TextWatchers enable Next only when the current
 * mode's input is complete, and mRadioStatus decides which fields are active, which request Next
 * sends and which field receives a QR or OCR result. The owned path publishes an OTP and then
 * opens the OTP screen, or first activates the SIM and publishes again with mode "2". The shared
 * path checks the license and moves to the license confirmation form. The first OTP response is
 * kept in otpRequestBodyParam so the SIM activation and re-send steps can read its VIN and start
 * date.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.data.I205021401Param;
import th.co.fenrano.smartGBOOK.launcher.data.I205022401Param;
import th.co.fenrano.smartGBOOK.launcher.data.I205026701Param;
import th.co.fenrano.smartGBOOK.launcher.form.DialogFactory;
import th.co.fenrano.smartGBOOK.launcher.form.FormItem;
import th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.aws.CheckLicenseConnector;
import th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.aws.SimActivateConnector;
import th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.aws.VehicleOTPConnector;
import th.co.fenrano.smartGBOOK.launcher.localfunction.MainThreadCallback;
import th.co.fenrano.smartGBOOK.launcher.net.ServiceKey;
import th.co.fenrano.smartGBOOK.launcher.util.Constants;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;
import th.co.fenrano.smartGBOOK.launcher.util.PermissionHelper;
import th.co.fenrano.smartGBOOK.launcher.util.Utility;

/**
 * Listens for clicks on its own radio buttons, images and Next button; ids it does not handle are
 * passed to the superclass onClick.
 */
public class SelectVehicleActivity extends AppBarGooglePlayActivity implements View.OnClickListener {

    /**
     * Mode values are boxed Integers compared with == and != against mRadioStatus; this matches
     * because autoboxing reuses cached Integer instances for small values such as 0 to 2.
     */
    public static final Integer RADIO_STATUS_NONE = 0;
    public static final Integer RADIO_STATUS_OWNER_VEHICLE = 1;
    public static final Integer RADIO_STATUS_SHARED_LICENSE = 2;
    /**
     * Set to true on the first QR tap and not cleared anywhere in this class, so the
     * PermissionHelper request flow starts at most once per activity instance.
     */
    private boolean askedPermission;
    /**
     * Set to true just before the QR reader is launched and to false when camera permission is
     * denied.
     */
    private Boolean mRequestingQRCodeReader;

    //メッセージ
    private TextView mTextViewOwnedVehicleDescription = null;
    /**
     * Parsed response of the first publish-OTP call; simActivateRequest reads its start date,
     * requestReSendOtp reads its VIN and start date, and the standby form receives it as JSON; a
     * successful re-send replaces it.
     */
    private I205021401Param otpRequestBodyParam;

    ///// 画像 /////
    private ImageView mImageViewOwnedVehicleQR = null;
    private ImageView mImageViewOwnedVehicleOCR = null;
    private ImageView mImageViewSharedLicenseQR = null;
    private ImageView mImageViewFaqVIN = null;
    private ImageView mImageViewFaqLiscence = null;


    ///// テキストボックス /////
    private EditText mEditTextVINCode = null;
    private EditText mEditTextPhoneNumber = null;
    private EditText mEditTextLicenseCode = null;

    ///// ボタン /////
    private Integer mRadioStatus = RADIO_STATUS_NONE;
    private RadioButton mRadioOwnedVehicle = null;
    private RadioButton mRadioSharedLicense = null;
    private Button mButtonNext = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Both this flag and mAction are assigned before super.onCreate is called, so they are
        // already set when the inherited creation steps run.
        mRequestingQRCodeReader = false;

        // Bundle引数を取得
        Bundle bundle = getIntent().getExtras();
        // When extras exist, a nested "formParams" bundle is read from them and its "formId" is
        // stored in the inherited mAction.
        if (bundle != null) {
            Bundle formParams = bundle.getBundle("formParams");
            mAction = formParams.getString("formId");
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    protected TextView customizeTitleBar() {

        // Installs the layout toolbar as the action bar with a back arrow, and returns its title
        // view so the caller can put the screen title in it.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar bar = getSupportActionBar();
        bar.setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);

        TextView titleTextView = toolbar.findViewById(R.id.toolbar_title);

        return titleTextView;
    }

    @Override
    public boolean onSupportNavigateUp() {

        // The toolbar arrow and the hardware Back key both go to handleInterruptProcessing;
        // returning true stops the default navigation from also running.
        handleInterruptProcessing();

        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the Back key is intercepted; every other key goes to the superclass handler.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:  //Back key pressed
                handleInterruptProcessing();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Binds the views, wires listeners and watchers, and puts the screen in owned-vehicle mode; it
     * then switches to shared-license mode if a pending share code is present.
     */
    protected void resetControls() {

        Log4z.trace(new String[]{"###START"});
        super.resetControls();

        mTextViewOwnedVehicleDescription = findViewById(R.id.tv_owned_vehicle_description);

        mImageViewOwnedVehicleQR = (ImageView) findViewById(R.id.iv_owned_vehicle_qr);
        mImageViewOwnedVehicleOCR = (ImageView) findViewById(R.id.iv_owned_vehicle_ocr);
        mImageViewSharedLicenseQR = (ImageView) findViewById(R.id.iv_shared_license_qr);
        mEditTextVINCode = (EditText) findViewById(R.id.et_owned_vehicle_vin_code);
        mEditTextPhoneNumber = (EditText) findViewById(R.id.et_owned_vehicle_phone_number);
        mEditTextLicenseCode = (EditText) findViewById(R.id.et_shared_license_license_code);
        mRadioOwnedVehicle = (RadioButton) findViewById(R.id.rbt_owned_vehicle);
        mRadioSharedLicense = (RadioButton) findViewById(R.id.rbt_shared_license);
        mButtonNext = (Button) findViewById(R.id.btn_select_vehicle_next);
        mImageViewFaqVIN = (ImageView) findViewById(R.id.img_helpVin);
        mImageViewFaqLiscence = (ImageView) findViewById(R.id.img_helpLicense);


        mRadioOwnedVehicle.setOnClickListener(this);
        mRadioOwnedVehicle.setChecked(true);

        mRadioSharedLicense.setOnClickListener(this);
        mRadioSharedLicense.setChecked(false);

        mButtonNext.setOnClickListener(this);

        mImageViewFaqVIN.setOnClickListener(this);
        mImageViewFaqLiscence.setOnClickListener(this);


        // In owned mode Next needs exactly 17 VIN characters and exactly 4 phone characters. For
        // example, a 17-character VIN with phone "123" keeps Next off until the fourth digit is
        // typed.
        mEditTextVINCode.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // Each owned-mode watcher also checks the other field's length, so Next reflects
                // both fields whichever one was edited last.
                mButtonNext.setEnabled((mRadioStatus == RADIO_STATUS_OWNER_VEHICLE && s.length() == 17) && mEditTextPhoneNumber.length() == 4);
            }

            public void beforeTextChanged(
                    CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(
                    CharSequence s, int start, int before, int count) {
            }

        });

        // VIN入力
        mEditTextVINCode.setFocusable(true);
        mEditTextVINCode.setFocusableInTouchMode(true);


        mEditTextPhoneNumber.setOnEditorActionListener(Utility.editTextDoneButtonListener(mEditTextPhoneNumber));
        mEditTextPhoneNumber.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // Outside owned mode any phone edit turns Next off; clearing the phone field while
                // switching to shared mode therefore disables it.
                if (mRadioStatus == RADIO_STATUS_OWNER_VEHICLE && s.length() == 4) {
                    mButtonNext.setEnabled(mEditTextVINCode.length() == 17);
                }else{
                    mButtonNext.setEnabled(false);
                }
            }

            public void beforeTextChanged(
                    CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(
                    CharSequence s, int start, int before, int count) {
            }

        });

        // 携帯電話番号入力
        mEditTextPhoneNumber.setFocusable(true);
        mEditTextPhoneNumber.setFocusableInTouchMode(true);


        mEditTextLicenseCode.setOnEditorActionListener(Utility.editTextDoneButtonListener(mEditTextLicenseCode));
        mEditTextLicenseCode.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // Any non-empty license text enables Next in shared mode, and clearing the field
                // while switching to owned mode disables it.
                mButtonNext.setEnabled((mRadioStatus == RADIO_STATUS_SHARED_LICENSE && s.length() > 0));
            }

            public void beforeTextChanged(
                    CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(
                    CharSequence s, int start, int before, int count) {
            }

        });

        // Starts with an empty, unfocusable license field, matching the default owned-mode radio
        // and image states set here.
        mEditTextLicenseCode.getText().clear();
        mEditTextLicenseCode.setFocusable(false);

        mImageViewOwnedVehicleQR.setOnClickListener(this);
        mImageViewOwnedVehicleOCR.setOnClickListener(this);
        mImageViewSharedLicenseQR.setOnClickListener(this);

        mTextViewOwnedVehicleDescription.setTextColor(getResources().getColor(R.color.primaryTextColor));

        setImageViewEnable(mImageViewOwnedVehicleQR, true);
        setImageViewEnable(mImageViewOwnedVehicleOCR, true);
        setImageViewEnable(mImageViewSharedLicenseQR, false);

        // 初期フォーカス
        mRadioStatus = RADIO_STATUS_OWNER_VEHICLE;


        // A pending share code of exactly 12 characters switches the screen to shared mode with
        // the code filled in. When setText runs, mRadioStatus is still the owner value, so the
        // license watcher turns Next off. Next is enabled explicitly once the status has changed.
        if ((AppMain.isShareLicense() && AppMain.getShareLicenseCode().length() == 12)) {

            // Disable VIN
            mEditTextVINCode.setFocusable(false);
            mEditTextPhoneNumber.setFocusable(false);

            // Enable License
            mEditTextLicenseCode.setText(AppMain.getShareLicenseCode());
            mEditTextLicenseCode.setFocusable(true);
            mEditTextLicenseCode.setFocusableInTouchMode(true);


            setImageViewEnable(mImageViewOwnedVehicleQR, false);
            setImageViewEnable(mImageViewSharedLicenseQR, true);

            // Focus Radio button.
            mRadioOwnedVehicle.setChecked(false);
            mRadioSharedLicense.setChecked(true);

            mRadioStatus = RADIO_STATUS_SHARED_LICENSE;


            // Enable next button.
            mButtonNext.setEnabled(true);
        }


    }


    /**
     * ImageViewの有効化または無効化を行う
     *
     * @param image
     * @param isValid
     */
    private void setImageViewEnable(ImageView image, boolean isValid) {

        // A disabled image stops receiving clicks and is drawn at half opacity; an enabled one is
        // fully opaque.
        image.setEnabled(isValid);

        if (isValid)
            image.setAlpha(1.0f);
        else
            image.setAlpha(0.5f);

    }

    /**
     * Dispatches on the clicked view's id; each branch handles one control and unknown ids fall to
     * the superclass.
     */
    public void onClick(View view) {

        // 次へを押下
        if (view.getId() == R.id.btn_select_vehicle_next) {

            // Owned path: publishes an OTP with mode "1", the VIN and the phone digits, passing
            // null for the start date. The progress dialog shown here is stopped in each callback
            // branch.
            if (mRadioStatus == RADIO_STATUS_OWNER_VEHICLE) {
                showDialog();
                VehicleOTPConnector.ifCallMethodPublish("1", mEditTextVINCode.getText().toString(), mEditTextPhoneNumber.getText().toString(), null, this, new MainThreadCallback() {
                    @Override
                    public void onFail(Exception e, JsonObject obj) {

                        Log.e("APP_TAG_Select_Vehicle", "PublishVehicleOtpAPIエラー : " + e.toString());
                        stopDialog();

                        // An error body that carries a resultCode produces a system-error message
                        // with that code; without one, a generic network-failure message is shown.
                        // The other callbacks repeat this pattern.
                        if (obj != null && obj.has("resultCode")) {
                            String resultcode = obj.get("resultCode").getAsString();
                            DialogFactory.show(SelectVehicleActivity.this, DialogFactory.DialogType.ERROR, R.string.dlg_if_title_error, 0, 0, getString(R.string.dlg_if_prc_AWS_IF_SYSTEM_ERROR, resultcode), null);
                        } else {
                            DialogFactory.show(SelectVehicleActivity.this, DialogFactory.DialogType.ERROR, R.string.sgm_err_net_failed, null);
                        }
                    }

                    @Override
                    public void onSuccess(JsonObject Obj) {
                        // Stored in the field rather than a local because simActivateRequest and
                        // requestReSendOtp read it later.
                        otpRequestBodyParam = new Gson().fromJson(Obj, I205021401Param.class);

                        // On success the response is also stored in AppMain, and the OTP screen
                        // opens with the 4 phone digits typed here.
                        if (TextUtils.equals(otpRequestBodyParam.getResultCode(), "000205021401")) {//resultCode is success
                            stopDialog();
                            AppMain.setLatestResponsePublishVehicleOTP(otpRequestBodyParam);
                            OneTimePasswordActivity.gotoOTP(1, mEditTextPhoneNumber.getEditableText().toString(), otpRequestBodyParam, null, null);
                        } else if (TextUtils.equals(otpRequestBodyParam.getResultCode(), "005205021401")) {
                            stopDialog();
                            AppMain.setLatestResponsePublishVehicleOTP(otpRequestBodyParam);
                            simActivateRequest();
                        } else if (TextUtils.equals(otpRequestBodyParam.getResultCode(), "008205021401")) {//SIMState terminated
                            stopDialog();
                            String sMsg = getString(R.string.sgm_select_vehicle_sim_terminated);
                            // The handler runs on the main looper and finishes this activity when
                            // the error dialog sends it a message.
                            final Handler handler = new Handler(Looper.getMainLooper()) {
                                @Override
                                public void handleMessage(Message msg) {
                                    finish();
                                }
                            };
                            DialogFactory.show(SelectVehicleActivity.this, DialogFactory.DialogType.ERROR, R.string.dlg_if_title_error, 0, 0, sMsg, handler);

                        } else {
                            Log.e("APP_TAG_Select_Vehicle", "PublishVehicleOtpAPI not success : " + otpRequestBodyParam.getResultCode());
                            stopDialog();

                            // The generic message with the code is the default. Codes 001 to 003
                            // share one localized message and 004 has its own; any other code
                            // keeps the default.
                            String sMsg = getString(R.string.dlg_if_prc_AWS_IF_SYSTEM_ERROR, otpRequestBodyParam.getResultCode());
                            switch (otpRequestBodyParam.getResultCode()) {
                                case "001205021401":
                                case "002205021401":
                                case "003205021401": {
                                    sMsg = getString(R.string.dlg_if_prc_001205021401, otpRequestBodyParam.getResultCode());
                                    break;
                                }
                                case "004205021401": {
                                    sMsg = getString(R.string.dlg_if_prc_004205021401, otpRequestBodyParam.getResultCode());
                                    break;
                                }
                            }
                            DialogFactory.show(SelectVehicleActivity.this, DialogFactory.DialogType.ERROR, R.string.dlg_if_title_error, 0, 0, sMsg, null);

                        }
                    }
                });
            } else if (mRadioStatus == RADIO_STATUS_SHARED_LICENSE) {
                showDialog();

                // Shared path: sends the typed license code for checking.
                CheckLicenseConnector.ifCallMethod(mEditTextLicenseCode.getText().toString(), this, new MainThreadCallback() {
                    @Override
                    public void onFail(Exception e, JsonObject obj) {

                        Log.e("APP_TAG_Select_Vehicle", "CheckLicenseKeyAPIエラー : " + e.toString());
                        stopDialog();

                        if (obj != null && obj.has("resultCode")) {
                            String resultcode = obj.get("resultCode").getAsString();
                            DialogFactory.show(SelectVehicleActivity.this, DialogFactory.DialogType.ERROR, R.string.dlg_if_title_error, 0, 0, getString(R.string.dlg_if_prc_AWS_IF_SYSTEM_ERROR, resultcode), null);
                        } else {
                            DialogFactory.show(SelectVehicleActivity.this, DialogFactory.DialogType.ERROR, R.string.sgm_err_net_failed, null);
                        }
                    }

                    @Override
                    public void onSuccess(JsonObject Obj) {
                        I205022401Param checkLicenseKeyResponse = new Gson().fromJson(Obj, I205022401Param.class);

                        // Three specific result codes each get their own message, and any other
                        // code that is not the success code gets the generic one. Only
                        // "000205022401" moves on.
                        if (TextUtils.equals(checkLicenseKeyResponse.getResultCode(), "001205022401")) {
                            Log.e("APP_TAG_Select_Vehicle", "CheckLicenseKeyAPI not success : " + checkLicenseKeyResponse.getResultCode());
                            stopDialog();
                            DialogFactory.show(SelectVehicleActivity.this, DialogFactory.DialogType.ERROR, R.string.dlg_if_title_error, R.string.dlg_if_prc_001205022401, 0, null, null);
                        } else if (TextUtils.equals(checkLicenseKeyResponse.getResultCode(), "002205022401")) {
                            Log.e("APP_TAG_Select_Vehicle", "CheckLicenseKeyAPI not success : " + checkLicenseKeyResponse.getResultCode());
                            stopDialog();
                            DialogFactory.show(SelectVehicleActivity.this, DialogFactory.DialogType.ERROR, R.string.dlg_if_title_error, R.string.dlg_if_prc_002205022401, 0, null, null);
                        } else if (TextUtils.equals(checkLicenseKeyResponse.getResultCode(), "003205022401")) {
                            Log.e("APP_TAG_Select_Vehicle", "CheckLicenseKeyAPI not success : " + checkLicenseKeyResponse.getResultCode());
                            stopDialog();
                            DialogFactory.show(SelectVehicleActivity.this, DialogFactory.DialogType.ERROR, R.string.dlg_if_title_error, R.string.dlg_if_prc_003205022401, 0, null, null);
                        } else if (!TextUtils.equals(checkLicenseKeyResponse.getResultCode(), "000205022401")) {
                            Log.e("APP_TAG_Select_Vehicle", "CheckLicenseKeyAPI not success : " + checkLicenseKeyResponse.getResultCode());
                            stopDialog();
                            DialogFactory.show(SelectVehicleActivity.this, DialogFactory.DialogType.ERROR, R.string.dlg_if_title_error, 0, 0, getString(R.string.dlg_if_prc_AWS_IF_SYSTEM_ERROR, checkLicenseKeyResponse.getResultCode()), null);
                        } else {
                            stopDialog();
                            // The check response is kept in AppMain, and the license confirmation
                            // form is opened with param_is_owner set to false.
                            AppMain.setResponseCheckLicenseKey(checkLicenseKeyResponse);

                            Bundle params = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("license_confirmation"));
                            params.putBoolean("param_is_owner", false);
                            ActivityFactory.getInstance().gotoNextForm(AppMain.getActivity(), params);
                        }
                    }
                });
            }

            // シェアライセンスコードをクリア
            AppMain.setShareLicenseCode(null);
        }

        // QRをタップ
        else if (view.getId() == R.id.iv_owned_vehicle_qr
                || view.getId() == R.id.iv_shared_license_qr) {
            // Both QR icons use the same reader; onActivityResult routes the scanned text by the
            // current mode.
            requestQRCodeReader();
        }

        // OCRをタップ
        else if (view.getId() == R.id.iv_owned_vehicle_ocr) {
            // Opens the OCR camera form; the recognized VIN comes back through onActivityResult
            // under the "OCRText" extra.
            Bundle params = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("ocr_camera"));
            ActivityFactory.getInstance().gotoNextForm(AppMain.getActivity(), params, true);
        }
        //VinCode Help icon
        else if (view.getId() == R.id.img_helpVin) {
            // The help address comes from the service key entry: attribute URL1 when the app
            // language code is "EN", URL2 for any other language.
            String URL = "";
            if (AppMain.getAppLanguageCode().equals("EN")) {
                URL = ServiceKey.getInstance().getServiceKeyAttr("36-11206", "URL1");
            } else {
                URL = ServiceKey.getInstance().getServiceKeyAttr("36-11206", "URL2");
            }
            Log4z.debug(new String[]{"SelectVehileActivity browse:URL:::" + URL});
            browse(URL);
        }
        //LicenseCode Help icon
        else if (view.getId() == R.id.img_helpLicense) {
            // Same language rule as the VIN help, read from a different service key entry.
            String URL = "";
            if (AppMain.getAppLanguageCode().equals("EN")) {
                URL = ServiceKey.getInstance().getServiceKeyAttr("36-11215", "URL1");
            } else {
                URL = ServiceKey.getInstance().getServiceKeyAttr("36-11215", "URL2");
            }
            Log4z.debug(new String[]{"SelectVehileActivity browse:URL:::" + URL});
            browse(URL);
        }

        // Owned vehicleタップ
        else if (view.getId() == R.id.rbt_owned_vehicle) {

            // Tapping the already selected mode does nothing, so the fields the user typed are not
            // cleared.
            if (mRadioStatus != RADIO_STATUS_OWNER_VEHICLE) {

                mRadioStatus = RADIO_STATUS_OWNER_VEHICLE;

                mRadioSharedLicense.setChecked(false);
                mRadioOwnedVehicle.setChecked(true);


                mTextViewOwnedVehicleDescription.setTextColor(getResources().getColor(R.color.primaryTextColor));


                mEditTextVINCode.setFocusable(true);
                mEditTextVINCode.setFocusableInTouchMode(true);
                mEditTextPhoneNumber.setFocusable(true);
                mEditTextPhoneNumber.setFocusableInTouchMode(true);

                // Clearing the license text runs its watcher with the owner status already set,
                // which turns Next off until VIN and phone are complete.
                mEditTextLicenseCode.getText().clear();
                mEditTextLicenseCode.setFocusable(false);

                setImageViewEnable(mImageViewOwnedVehicleQR, true);
                setImageViewEnable(mImageViewOwnedVehicleOCR, true);
                setImageViewEnable(mImageViewSharedLicenseQR, false);

                mEditTextVINCode.requestFocus();
            }
        }

        // Shared licenseタップ
        else if (view.getId() == R.id.rbt_shared_license) {

            // Same guard as the owned branch: reselecting the shared mode leaves its field
            // untouched.
            if (mRadioStatus != RADIO_STATUS_SHARED_LICENSE) {

                mRadioStatus = RADIO_STATUS_SHARED_LICENSE;

                mRadioSharedLicense.setChecked(true);
                mRadioOwnedVehicle.setChecked(false);

                mEditTextLicenseCode.setFocusable(true);
                mEditTextLicenseCode.setFocusableInTouchMode(true);

                mTextViewOwnedVehicleDescription.setTextColor(getResources().getColor(R.color.primaryTextColorLight));

                // Clearing VIN and phone runs both owned-mode watchers under the shared status,
                // which keeps Next off until license text is entered.
                mEditTextVINCode.getText().clear();
                mEditTextVINCode.setFocusable(false);
                mEditTextPhoneNumber.getEditableText().clear();
                mEditTextPhoneNumber.setFocusable(false);

                setImageViewEnable(mImageViewOwnedVehicleQR, false);
                setImageViewEnable(mImageViewOwnedVehicleOCR, false);
                setImageViewEnable(mImageViewSharedLicenseQR, true);

                mEditTextLicenseCode.requestFocus();
            }
        } else {
            super.onClick(view);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // The ZXing helper returns null for results that did not come from its scanner, and null
        // contents when the scan was cancelled; both cases fall to the else branch.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);

        // QRリーダーの結果を処理
        if ((result != null) && (result.getContents() != null)) {
            String scanCode = result.getContents();

            Log4z.trace(new String[]{"##### scanCode: " + scanCode});

            // 所有車
            if (mRadioStatus == RADIO_STATUS_OWNER_VEHICLE) {
                // setText fires the VIN watcher, so Next turns on only if the scan gives 17
                // characters and the phone field already holds 4.
                mEditTextVINCode.setText(scanCode);
            }
            // 共有ライセンス
            else if (mRadioStatus == RADIO_STATUS_SHARED_LICENSE) {
                mEditTextLicenseCode.setText(scanCode);
            }
        }

        // QRリーダー以外の結果を処理
        else {
            super.onActivityResult(requestCode, resultCode, intent);
            // A result with request code 4 and RESULT_OK is read as OCR text. It is accepted if it
            // has 15 to 17 letters, digits or hyphens, and anything else shows the VIN error
            // dialog. A 16-character result fills the field but leaves Next off, because the
            // watcher needs exactly 17.
            if (requestCode == 4 && resultCode == RESULT_OK) {
                String ocrText = intent.getStringExtra("OCRText");

                Log.d(getClass().getSimpleName(), "OCRText: " + ocrText);
                if (ocrText.length() >= 15 && ocrText.length() <= 17 && ocrText.matches("^[0-9a-zA-Z-]*$")) {
                    mEditTextVINCode.setText(ocrText);
                } else {
                    DialogFactory.show(SelectVehicleActivity.this, DialogFactory.DialogType.ERROR, R.string.dlg_if_title_error, R.string.sgm_vin_error, 0);
                }
            }
        }
    }

    /**
     * Activates the SIM with mode "1", the VIN from the field and the start date from the first
     * OTP response. Result "002205026701" leads to a second OTP publish, "000205026701" opens the
     * standby form, and other codes show an error.
     */
    private void simActivateRequest() {
        showDialog();
        SimActivateConnector.ifCallMethodActivate("1", mEditTextVINCode.getText().toString(), otpRequestBodyParam.getApplicationStartDate(), AppMain.getActivity(), new MainThreadCallback() {
            @Override
            public void onFail(Exception e, JsonObject obj) {
                Log.e("APP_TAG_Select_Vehicle", "PublishVehicleOtpAPIエラー : " + e.toString());
                stopDialog();
                if (obj != null && obj.has("resultCode")) {
                    String resultcode = obj.get("resultCode").getAsString();
                    DialogFactory.show(SelectVehicleActivity.this, DialogFactory.DialogType.ERROR, R.string.dlg_if_title_error, 0, 0, getString(R.string.dlg_if_prc_AWS_IF_SYSTEM_ERROR, resultcode), null);
                } else {
                    DialogFactory.show(SelectVehicleActivity.this, DialogFactory.DialogType.ERROR, R.string.sgm_err_net_failed, null);
                }
            }

            @Override
            public void onSuccess(JsonObject obj) {
                stopDialog();
                I205026701Param simActivateResponseBodyParam = new Gson().fromJson(obj, I205026701Param.class);
                // The parsed object and its result code are checked before any code is compared.
                if (simActivateResponseBodyParam != null && simActivateResponseBodyParam.getResultCode() != null) {
                    if (TextUtils.equals(simActivateResponseBodyParam.getResultCode(), "002205026701")) {//SIM card is now activated.
                        Log.d("APP_TAG_Select_Vehicle", "SimActivateAPI activated : " + simActivateResponseBodyParam.getResultCode());
                        requestReSendOtp();
                    } else if (TextUtils.equals(simActivateResponseBodyParam.getResultCode(), "000205026701")) {//SIM card activating.
                        Log.e("APP_TAG_Select_Vehicle", "SimActivateAPI activating : " + simActivateResponseBodyParam.getResultCode());
                        // The standby form gets the 4 phone digits and the first OTP response as
                        // JSON, so it can rebuild that response.
                        Bundle params = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("sim_activate_standby"));
                        params.putString("param_phone_number_last_4", mEditTextPhoneNumber.getEditableText().toString());
                        params.putString("param_response_publish_vehicle_otp", new Gson().toJson(otpRequestBodyParam));
                        ActivityFactory.getInstance().gotoNextForm(AppMain.getActivity(), params, true);
                    } else {
                        Log.e("APP_TAG_Select_Vehicle", "SimActivateAPI not success : " + simActivateResponseBodyParam.getResultCode());
                        stopDialog();
                        String resultcode = obj.get("resultCode").getAsString();
                        DialogFactory.show(SelectVehicleActivity.this, DialogFactory.DialogType.ERROR, R.string.dlg_if_title_error, 0, 0, getString(R.string.dlg_if_prc_AWS_IF_SYSTEM_ERROR, resultcode), null);
                    }
                } else {
                    String sMsg = getString(R.string.dlg_if_prc_AWS_IF_SYSTEM_ERROR, simActivateResponseBodyParam.getResultCode());
                    DialogFactory.show(SelectVehicleActivity.this, DialogFactory.DialogType.ERROR, R.string.dlg_if_title_error, 0, 0, sMsg, null);
                }
            }
        });
    }

    /**
     * Publishes the OTP again with mode "2", taking the VIN and start date from the stored first
     * response rather than from the text field. On success it replaces the stored response, opens
     * the OTP screen and finishes this activity.
     */
    private void requestReSendOtp() {
        VehicleOTPConnector.ifCallMethodPublish("2", otpRequestBodyParam.getVin(), mEditTextPhoneNumber.getText().toString(), otpRequestBodyParam.getApplicationStartDate(), this, new MainThreadCallback() {
            @Override
            public void onFail(Exception e, JsonObject obj) {
                Log.e("SIM_ACTIVATE", "PublishVehicleOtpAPIエラー : " + e.toString());
                stopDialog();
                if (obj != null && obj.has("resultCode")) {
                    String resultcode = obj.get("resultCode").getAsString();
                    DialogFactory.show(SelectVehicleActivity.this, DialogFactory.DialogType.ERROR, R.string.dlg_if_title_error, 0, 0, getString(R.string.dlg_if_prc_AWS_IF_SYSTEM_ERROR, resultcode), null);
                } else {
                    DialogFactory.show(SelectVehicleActivity.this, DialogFactory.DialogType.ERROR, R.string.sgm_err_net_failed, null);
                }
            }

            @Override
            public void onSuccess(JsonObject Obj) {
                I205021401Param responseBodyParam = new Gson().fromJson(Obj, I205021401Param.class);
                if (TextUtils.equals(responseBodyParam.getResultCode(), "000205021401")) {//success
                    // 車台番号登録実行APIの入力値情報
                    otpRequestBodyParam = responseBodyParam;
                    // OTP画面呼出し
                    AppMain.setLatestResponsePublishVehicleOTP(otpRequestBodyParam);
                    OneTimePasswordActivity.gotoOTP(1, mEditTextPhoneNumber.getText().toString(), otpRequestBodyParam, null, null);
                    finish();
                } else {
                    Log.e("SIM_ACTIVATE", "PublishVehicleOtpAPI not success : " + responseBodyParam.getResultCode());
                    stopDialog();
                    // By default the message is raw text containing the code, with title 0. Codes
                    // 001 to 003 and 004 get the error title and localized messages; here the 004
                    // message is built without the code.
                    String sMsg = "PublishVehicleOtpAPI not success : " + responseBodyParam.getResultCode();
                    int title = 0;
                    switch (responseBodyParam.getResultCode()) {
                        case "001205021401":
                        case "002205021401":
                        case "003205021401": {
                            title = R.string.dlg_if_title_error;
                            sMsg = getString(R.string.dlg_if_prc_001205021401, responseBodyParam.getResultCode());
                            break;
                        }
                        case "004205021401": {
                            title = R.string.dlg_if_title_error;
                            sMsg = getString(R.string.dlg_if_prc_004205021401);
                            break;
                        }
                    }
                    DialogFactory.show(SelectVehicleActivity.this, DialogFactory.DialogType.ERROR, title, 0, 0, sMsg, null);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        // Results for request code 1337 go to PermissionHelper, and every result is also passed to
        // the superclass.
        if (requestCode == 1337) {
            PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions,grantResults);

    }
    /**
     * The loop sets flag if any one of the required camera permissions is already granted, and the
     * reader then opens at once. Separately, the first call starts the PermissionHelper flow,
     * whose grant callback also opens the reader.
     */
    private void requestQRCodeReader() {
        boolean flag = false;
        for(String str: Constants.REQUIRED_CAMERA_PERMISSIONS) {
            if(PermissionHelper.checkPermission(str, this)) {
                flag = true;
            }
        }

        if (flag) {
            afterPermissionGranted();
        }
        if (!askedPermission) {
            askedPermission = true;

            PermissionHelper.Builder.goWithPermission(this, Constants.REQUIRED_CAMERA_PERMISSIONS, new PermissionHelper.PermissionListener() {
                @Override
                public void onPermissionGranted() {
                    afterPermissionGranted();
                }

                @Override
                public void onPermissionDenied() {
                    Log4z.debug(new String[]{"PermissionHelper", "location permission denied"});
                    mRequestingQRCodeReader = false;
                }
            }, false).start();
        }
    }

    /**
     * Marks a QR request as in progress and lets AppMain launch the reader for this activity; the
     * scan returns through onActivityResult.
     */
    private void afterPermissionGranted() {
        mRequestingQRCodeReader = true;
        Log4z.debug(new String[]{"afterPermissionGranted."});
        AppMain.callQrCodeReader(this);
    }
}
