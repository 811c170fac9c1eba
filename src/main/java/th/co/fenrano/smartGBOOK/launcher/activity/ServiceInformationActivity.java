/*
 * Screen that lists services from a service-list response, shows the terms rows the user must
 * accept, and routes onward when Continue is pressed. onCreate copies intent parameters into
 * fields. resetControls then looks up the views and lets updateInfo decide which terms rows are
 * visible. It also picks a description text and a display pattern from the expired flag, the owner
 * flag, whether a user ID exists, and the unit type. Tapping a terms icon fetches that term's text
 * through the LI-007 request and the shared mInfo and mHandler pair, and the reply opens a bottom
 * sheet. Continue may pass through a signature form and an agreement-status call, and
 * gotoNextScreen then branches on the stored display pattern.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

import me.co.alrerix.lconnectme.R;

import org.xmlpull.v1.XmlPullParserException;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.adapter.ServicesListAdapter;
import th.co.fenrano.smartGBOOK.launcher.data.I205021601Param;
import th.co.fenrano.smartGBOOK.launcher.data.I205023001Param;
import th.co.fenrano.smartGBOOK.launcher.data.I205026901Param;
import th.co.fenrano.smartGBOOK.launcher.form.DialogFactory;
import th.co.fenrano.smartGBOOK.launcher.form.FormItem;
import th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.aws.DCMServiceRegistrationConnector;
import th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.aws.GetNoticeSettingsConnector;
import th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.aws.PIIUseAgreementStatusConnector;
import th.co.fenrano.smartGBOOK.launcher.localfunction.MainThreadCallback;
import th.co.fenrano.smartGBOOK.launcher.net.AsyncTaskManager;
import th.co.fenrano.smartGBOOK.launcher.net.GetAgreementResponseInfo;
import th.co.fenrano.smartGBOOK.launcher.net.HttpInfo;
import th.co.fenrano.smartGBOOK.launcher.net.LI07Output;
import th.co.fenrano.smartGBOOK.launcher.net.LicenseInfo;
import th.co.fenrano.smartGBOOK.launcher.ui.bottomsheetmodal.DismissClickListener;
import th.co.fenrano.smartGBOOK.launcher.ui.term.TermBottomSheetModal;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;
import th.co.fenrano.smartGBOOK.launcher.util.Utility;

/**
 * Also registered as the click listener for every terms icon, every checkbox and the Continue
 * button; views not matched in onClick go to the base class.
 */
public class ServiceInformationActivity extends AppBarGooglePlayActivity implements DismissClickListener {
    public static final String PARAM_SERVICE_INFORMATION_DISPLAY_PATTERN = "PARAM_SERVICE_INFORMATION_DISPLAY_PATTERN";
    public static final int SERVICE_INFO_DISPLAY_PATTERN_NONE = 0;
    public static final int SERVICE_INFO_DISPLAY_PATTERN_A_J = 1;
    public static final int SERVICE_INFO_DISPLAY_PATTERN_B_C_D = 2;
    public static final int SERVICE_INFO_DISPLAY_PATTERN_E_F_G_H_I = 3;
    public static final int SERVICE_INFO_DISPLAY_PATTERN_K_L = 4;
    public static final int SERVICE_INFO_DISPLAY_PATTERN_M_N_O = 5;

    /**
     * Source-retention IntDef lets lint check that ints annotated with it only take the six
     * pattern constants; nothing of it is kept at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({SERVICE_INFO_DISPLAY_PATTERN_NONE,
            SERVICE_INFO_DISPLAY_PATTERN_A_J,
            SERVICE_INFO_DISPLAY_PATTERN_B_C_D,
            SERVICE_INFO_DISPLAY_PATTERN_E_F_G_H_I,
            SERVICE_INFO_DISPLAY_PATTERN_K_L,
            SERVICE_INFO_DISPLAY_PATTERN_M_N_O})
    public @interface Service_Information_Display_Pattern {
    }


    /**
     * Starts as A_J and keeps that value whenever no branch in resetControls reassigns it, for
     * example an owner with a user ID and an unrecognised unit type; gotoNextScreen routes on it.
     */
    @Service_Information_Display_Pattern
    private int serviceInfoDisplayPattern = SERVICE_INFO_DISPLAY_PATTERN_A_J;

    /**
     * Read from the intent; when true, resetControls picks among the expired-case descriptions and
     * does not consult the unit type.
     */
    private boolean isDCMServiceOrLicenseExpired = false;
    /**
     * Decoded from JSON in the intent; each of its service entries becomes one row of the service
     * list in updateInfo.
     */
    private I205021601Param responseGetServiceList = null;

    /**
     * Defaults to true when the intent carries no extras; it chooses whether vehicle data is read
     * from the vehicle OTP responses held by AppMain or from the license-key check response.
     */
    private boolean isOwner = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {


        // Every value lives inside the nested formParams bundle; without any extras the field
        // defaults above stay in place.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A missing key falls back to owner true, and the next line falls back to not expired.
            isOwner = extras.getBundle("formParams").getBoolean("param_is_owner", true);
            isDCMServiceOrLicenseExpired = extras.getBundle("formParams").getBoolean("param_is_dcm_service_or_license_expired", false);
            // When the key is absent, the default is the JSON of a newly built I205021601Param, so
            // Gson still returns an object rather than leaving the field null.
            responseGetServiceList = new Gson().fromJson(extras.getBundle("formParams").getString("param_get_service_list_response", new Gson().toJson(new I205021601Param())), I205021601Param.class);
            // Stores the formId string in the inherited mAction field.
            mAction = extras.getBundle("formParams").getString("formId");
        }

        // The fields are filled before super.onCreate is called, so any setup it triggers already
        // sees the intent values.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected TextView customizeTitleBar() {
        // Installs the layout's toolbar as the support action bar so the up arrow, drawn with the
        // back icon, reaches onSupportNavigateUp; the returned view is the toolbar's own title
        // text.
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        return toolbar.findViewById(R.id.toolbar_title);
    }

    // ツールバー戻るボタン押下処理
    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow and the hardware back key both go to handleInterruptProcessing and report
        // the event as handled, so the default back handling does not run from either path.
        handleInterruptProcessing();
        return true;
    }

    // 端末戻るボタン押下処理
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only KEYCODE_BACK is intercepted; every other key reaches the base class.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                handleInterruptProcessing();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /***********************************************************************
     * Start Of UI reset logic
     ***********************************************************************/

    private TextView mTextViewDescription = null;
    private TextView mTextViewAnnotation = null;
    private RecyclerView mServiceListView = null;
    /**
     * The four rows start hidden in resetControls and updateInfo shows only the ones this user and
     * unit type need; the Continue gate reads their visibility.
     */
    private LinearLayout mToyotaConnectMembersTermsRow = null;
    private LinearLayout mDCMServiceTermsRow = null;
    private LinearLayout mCDAServiceTermsRow = null;
    private LinearLayout mUseForMarketingRow = null;

    /**
     * Tapping one of these icons requests the matching term text through LI-007.
     */
    private ImageView mIvToyotaConnectMembersTermsIcon = null;
    private ImageView mIvDCMServiceTermsIcon = null;
    private ImageView mIvCDAServiceTermsIcon = null;
    /**
     * The checked state of the first three boxes gates Continue; the marketing box does not.
     */
    private CheckBox mCheckBoxToyotaConnectMembersTerms = null;
    private CheckBox mCheckBoxDCMServiceTerms = null;
    private CheckBox mCheckBoxCDAServiceTerms = null;
    private CheckBox mCheckBoxUseForMarketing = null;
    private Button mButtonContinue = null;
    /**
     * Set in resetControls and again on each terms checkbox click; setButtonEnable combines it
     * with its own argument.
     */
    private boolean buttonContinueEnabled = false;
    /**
     * Built over formData in resetControls and refreshed through updateData.
     */
    private ServicesListAdapter mServiceListAdapter;

    /**
     * リセットコントロール処理.<br>
     * 各UI要素をリセットします.<br>
     */
    @Override
    protected void resetControls() {
        Log4z.trace("###START");
        super.resetControls();

        //
        // コントロール保持
        //
        // Description
        mTextViewDescription = (TextView) findViewById(R.id.tv_service_info_description);

        // VA
        mTextViewAnnotation = (TextView) findViewById(R.id.tv_service_info_annotation);

        // Service Info List
        mServiceListView = (RecyclerView) findViewById(R.id.service_info_list_services);

        // Toyota Connect Members Terms Row
        mToyotaConnectMembersTermsRow = findViewById(R.id.service_info_toyota_connect_member_terms_row);

        // DCM Service Terms Row
        mDCMServiceTermsRow = findViewById(R.id.service_info_dcm_service_terms_row);

        // CDA Service Terms Row
        mCDAServiceTermsRow = findViewById(R.id.service_info_cda_service_terms_row);

        // Use for marketing Row
        mUseForMarketingRow = findViewById(R.id.service_info_use_for_marketing_raw);

        // Toyota Connect Members Terms Icon
        mIvToyotaConnectMembersTermsIcon = (ImageView) findViewById(R.id.iv_service_info_toyota_connect_member_terms);

        // DCM Services Icon
        mIvDCMServiceTermsIcon = (ImageView) findViewById(R.id.iv_service_info_dcm_service_terms);

        // CDA Service Terms Icon
        mIvCDAServiceTermsIcon = (ImageView) findViewById(R.id.iv_service_info_cda_service_terms);

        // Toyota Connect Members Terms
        mCheckBoxToyotaConnectMembersTerms = (CheckBox) findViewById(R.id.cb_service_info_toyota_connect_members_terms);

        // DCM Services
        mCheckBoxDCMServiceTerms = (CheckBox) findViewById(R.id.cb_service_info_dcm_service_terms);

        // CDA Service
        mCheckBoxCDAServiceTerms = (CheckBox) findViewById(R.id.cb_service_info_cda_service_terms);

        // Use for marketing check box
        mCheckBoxUseForMarketing = (CheckBox) findViewById(R.id.cb_service_info_use_for_marketing_area);

        mButtonContinue = (Button) findViewById(R.id.btn_service_info_continue);
        //
        // イベントリスナ登録
        //

        // Toyota Connect Members Terms Icon
        mIvToyotaConnectMembersTermsIcon.setOnClickListener(this);

        // DCM Service Terms Icon
        mIvDCMServiceTermsIcon.setOnClickListener(this);

        // CDA Service Terms Icon
        mIvCDAServiceTermsIcon.setOnClickListener(this);

        // Toyota Connect Members Terms
        mCheckBoxToyotaConnectMembersTerms.setOnClickListener(this);

        // DCM Service Terms
        mCheckBoxDCMServiceTerms.setOnClickListener(this);

        // CDA Service Terms
        mCheckBoxCDAServiceTerms.setOnClickListener(this);

        // use for marketing check box
        mCheckBoxUseForMarketing.setOnClickListener(this);

        // Continue button
        mButtonContinue.setOnClickListener(this);

        //
        // 初期化
        //

        // Toyota Connect Members Terms
        mToyotaConnectMembersTermsRow.setVisibility(View.GONE);

        // DCM Service Terms
        mDCMServiceTermsRow.setVisibility(View.GONE);

        // CDA Service Terms
        mCDAServiceTermsRow.setVisibility(View.GONE);

        // Use for marketing Row
        mUseForMarketingRow.setVisibility(View.GONE);

        // The adapter is built on the current formData. updateInfo then replaces formData with the
        // service rows and pushes them into the adapter through updateData. updateInfo must
        // therefore follow this line, because updateData dereferences the adapter.
        mServiceListAdapter = new ServicesListAdapter(formData);
        mServiceListView.setAdapter(mServiceListAdapter);
        mServiceListView.setLayoutManager(new LinearLayoutManager(this));
        updateInfo();
        // Runs after updateInfo, so the list is hidden when the response had no services or no
        // list.
        mServiceListView.setVisibility(formData.size() > 0 ? View.VISIBLE : View.GONE);
        // Also depends on updateInfo having set visibilities: Continue starts enabled only when
        // none of the three terms rows is shown. Example: a user with a user ID who has agreed,
        // with unit type 11, sees only the CDA row, so Continue starts disabled until that box is
        // checked.
        buttonContinueEnabled = mToyotaConnectMembersTermsRow.getVisibility() == View.GONE && mDCMServiceTermsRow.getVisibility() == View.GONE
                && mCDAServiceTermsRow.getVisibility() == View.GONE;
        mButtonContinue.setEnabled(buttonContinueEnabled);


        // 0 when AppMain holds a user with a non-empty user ID and 1 otherwise; the pattern tree
        // below tests statusUser != 0 for the no-user-ID case.
        int statusUser = 1;
        if (AppMain.getGBookUser() != null && !TextUtils.isEmpty(AppMain.getGBookUser().getUserId())) {
            statusUser = 0;
        }

        String newOld = "0";
        if (AppMain.getLatestResponsePublishVehicleOTP() != null)
            newOld = AppMain.getLatestResponsePublishVehicleOTP().getNewOldType();
        boolean is30YearRegistration = newOld.equals("1");

        // Expired branch: owners get description i with E_F_G_H_I or d with B_C_D, and others get
        // o with M_N_O or l with K_L and the annotation hidden.
        if (isDCMServiceOrLicenseExpired) {
            if (isOwner) {
                if (statusUser != 0) {
                    mTextViewDescription.setText(R.string.sgm_service_info_description_i);
                    serviceInfoDisplayPattern = SERVICE_INFO_DISPLAY_PATTERN_E_F_G_H_I;
                } else {
                    mTextViewDescription.setText(R.string.sgm_service_info_description_d);
                    serviceInfoDisplayPattern = SERVICE_INFO_DISPLAY_PATTERN_B_C_D;
                }


            } else {
                if (statusUser != 0) {
                    // パターンO
                    mTextViewDescription.setText(R.string.sgm_service_info_description_o);
                    serviceInfoDisplayPattern = SERVICE_INFO_DISPLAY_PATTERN_M_N_O;
                } else {
                    // パターンL
                    mTextViewDescription.setText(R.string.sgm_service_info_description_l);
                    serviceInfoDisplayPattern = SERVICE_INFO_DISPLAY_PATTERN_K_L;
                }

                // VAに関するテキストを非表示化
                mTextViewAnnotation.setVisibility(View.GONE);
            }
        } else {    // 通常時
            // Normal branch: the unit type comes from the authenticate-vehicle OTP response for
            // owners and from the license-key check otherwise. It must be a decimal string,
            // because parseInt throws NumberFormatException on anything else.
            String unitType = null;
            if (isOwner) {
                unitType = AppMain.getResponseAuthenticateVehicleOtp().getUnitType();
            } else {
                unitType = AppMain.getResponseCheckLicenseKey().getUnitType();
            }
            if (unitType != null) {
                switch (Integer.parseInt(unitType)) {
                    // Example: an owner with no user ID and unit type "3" gets description h with
                    // the formatted expiration date, or g when there is no date, and pattern
                    // E_F_G_H_I either way.
                    case 3:
                        if (isOwner) {
                            if (statusUser != 0) {
                                // When present, the expiration date is formatted as a UTC date and
                                // substituted into the format string of the description resource.
                                if (AppMain.getResponseAuthenticateVehicleOtp().getServiceExpirationDate() != null) {
                                    // パターンH（初回利用特典の有効期限）
                                    String exp = Utility.formatDateUTCFromMilliseconds(AppMain.getResponseAuthenticateVehicleOtp().getServiceExpirationDate(), null);
                                    String txt = String.format(getResources().getString(R.string.sgm_service_info_description_h), exp);
                                    mTextViewDescription.setText(txt);
                                    serviceInfoDisplayPattern = SERVICE_INFO_DISPLAY_PATTERN_E_F_G_H_I;
                                } else {
                                    // パターンG（初回利用特典の有効期限が無い場合）
                                    mTextViewDescription.setText(R.string.sgm_service_info_description_g);
                                    serviceInfoDisplayPattern = SERVICE_INFO_DISPLAY_PATTERN_E_F_G_H_I;
                                }
                            } else {
                                if (AppMain.getResponseAuthenticateVehicleOtp().getServiceExpirationDate() != null) {
                                    // パターンC（初回利用特典の有効期限有り）
                                    String exp = Utility.formatDateUTCFromMilliseconds(AppMain.getResponseAuthenticateVehicleOtp().getServiceExpirationDate(), null);
                                    String txt = String.format(getResources().getString(R.string.sgm_service_info_description_c), exp);
                                    mTextViewDescription.setText(txt);
                                    serviceInfoDisplayPattern = SERVICE_INFO_DISPLAY_PATTERN_B_C_D;
                                } else {
                                    // パターンB（初回利用特典の有効期限なし）
                                    mTextViewDescription.setText(R.string.sgm_service_info_description_b);
                                    serviceInfoDisplayPattern = SERVICE_INFO_DISPLAY_PATTERN_B_C_D;
                                }
                            }
                        } else {
                            // Non-owners with unit type 3 get K_L when they have a user ID,
                            // whereas the same description under unit type 11 gives A_J.
                            if (statusUser != 0) {
                                // パターンM、N
                                mTextViewDescription.setText(R.string.sgm_service_info_description_m_and_n);
                                serviceInfoDisplayPattern = SERVICE_INFO_DISPLAY_PATTERN_M_N_O;
                            } else {
                                // パターンJ、K
                                mTextViewDescription.setText(R.string.sgm_service_info_description_j_and_k);
                                serviceInfoDisplayPattern = SERVICE_INFO_DISPLAY_PATTERN_K_L;
                            }

                            // VAに関するテキストを非表示化
                            mTextViewAnnotation.setVisibility(View.GONE);
                        }
                        break;
                    // Unit type 11 hides the annotation in every sub-case; owners get description
                    // f with E_F_G_H_I without a user ID, or a with A_J when one exists.
                    case 11:
                        if (isOwner) {
                            if (statusUser != 0) {
                                // パターンF
                                mTextViewDescription.setText(R.string.sgm_service_info_description_f);
                                serviceInfoDisplayPattern = SERVICE_INFO_DISPLAY_PATTERN_E_F_G_H_I;
                                // VAに関するテキストを非表示化
                                mTextViewAnnotation.setVisibility(View.GONE);
                            } else {
                                // パターンA
                                mTextViewDescription.setText(R.string.sgm_service_info_description_a);
                                serviceInfoDisplayPattern = SERVICE_INFO_DISPLAY_PATTERN_A_J;
                                // VAに関するテキストを非表示化
                                mTextViewAnnotation.setVisibility(View.GONE);
                            }
                        } else {
                            if (statusUser != 0) {
                                // パターンM、N
                                mTextViewDescription.setText(R.string.sgm_service_info_description_m_and_n);
                                serviceInfoDisplayPattern = SERVICE_INFO_DISPLAY_PATTERN_M_N_O;
                            } else {
                                // パターンJ、K
                                mTextViewDescription.setText(R.string.sgm_service_info_description_j_and_k);
                                serviceInfoDisplayPattern = SERVICE_INFO_DISPLAY_PATTERN_A_J;
                            }

                            // VAに関するテキストを非表示化
                            mTextViewAnnotation.setVisibility(View.GONE);
                        }
                        break;
                    // Any other unit type changes something only when there is no user ID, giving
                    // description e and E_F_G_H_I; with a user ID the description and the A_J
                    // default are left as they were. Here the annotation is hidden only for
                    // non-owners.
                    default:

                        if (isOwner) {
                            if (statusUser != 0) {
                                // パターンE
                                mTextViewDescription.setText(R.string.sgm_service_info_description_e);
                                serviceInfoDisplayPattern = SERVICE_INFO_DISPLAY_PATTERN_E_F_G_H_I;
                            }
                        } else {
                            if (statusUser != 0) {
                                // パターンE
                                mTextViewDescription.setText(R.string.sgm_service_info_description_e);
                                serviceInfoDisplayPattern = SERVICE_INFO_DISPLAY_PATTERN_E_F_G_H_I;
                            }

                            // VAに関するテキストを非表示化
                            mTextViewAnnotation.setVisibility(View.GONE);
                        }
                }
            } else {
                    /*unitTypeがnullの場合*/
                if (isOwner) {
                    // A null unit type behaves like the default case, except that the annotation
                    // stays visible for non-owners too.
                    if (statusUser != 0) {
                        // パターンE
                        mTextViewDescription.setText(R.string.sgm_service_info_description_e);
                        serviceInfoDisplayPattern = SERVICE_INFO_DISPLAY_PATTERN_E_F_G_H_I;
                    }
                } else {
                    if (statusUser != 0) {
                        // パターンE
                        mTextViewDescription.setText(R.string.sgm_service_info_description_e);
                        serviceInfoDisplayPattern = SERVICE_INFO_DISPLAY_PATTERN_E_F_G_H_I;
                    }
                }
            }

        }

        // Fresh result holder, handed to AsyncTaskManager in callLI07; the handler below reads its
        // result code.
        mInfo = new HttpInfo();

        // Receives the LI-007 outcome on the main looper: msg.what carries the status and msg.obj
        // the response XML.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Handler mHandlerError = null;
                // Error dialogs re-enable the controls through this handler rather than right
                // away.
                mHandlerError = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        setButtonEnable(true);
                    }
                };

                // 0 means no error; any other value is a string resource id for the error dialog.
                int errMsg = 0;
                switch (msg.what) {
                    // what 0 still fails unless mInfo reports result code 1; 1 and 3 always fail,
                    // and any other code is judged only by the body check below.
                    case 0:
                        if (mInfo.getResultCode() != 1) {
                            errMsg = DialogFactory.MSG_CONNECTION_FAILED;
                        }
                        break;
                    case 1:
                    case 3:
                        errMsg = DialogFactory.MSG_CONNECTION_FAILED;
                        break;
                    default:
                        break;
                }

                String strXml = (String) msg.obj;
                // A null or empty body fails even when the status looked successful.
                if ((strXml == null) || strXml.length() == 0) {
                    errMsg = DialogFactory.MSG_CONNECTION_FAILED;
                }

                if (errMsg == 0) {
                    // handleLI07Response shows its own dialog on a parse or server error, yet the
                    // controls are re-enabled right after it returns in both cases.
                    handleLI07Response(strXml);
                    setButtonEnable(true);
                } else {
                    Log.e("APP_TAG_Service_Info", "通信エラー　MessageID : " + errMsg);
                    DialogFactory.show(ServiceInformationActivity.this, DialogFactory.DialogType.ERROR, errMsg, mHandlerError);
                }
            }
        };
    }


    /**
     * Builds one FormItem per service, using the service name and function id, and an empty list
     * when the response or its list is null. The terms rows are only ever switched to visible
     * here, so this method relies on resetControls hiding them first.
     */
    private void updateInfo() {
        ArrayList<FormItem> serviceList = new ArrayList<>();
        if (responseGetServiceList != null && responseGetServiceList.getServiceList() != null) {
            for (I205021601Param.Service service : responseGetServiceList.getServiceList()) {
                FormItem item = new FormItem(37, null, service.getServiceName(), service.getFunctionId(), true);
                serviceList.add(item);
            }
        }
        // formData must be replaced before updateData, which hands it to the adapter.
        formData = serviceList;
        updateData();

        String unitType = null;
        if (isOwner) {
            unitType = AppMain.getResponseAuthenticateVehicleOtp().getUnitType();
        } else {
            unitType = AppMain.getResponseCheckLicenseKey().getUnitType();
        }
        // With a user ID, the members-terms row shows only while AppMain reports no agreement;
        // without one, both the members-terms row and the marketing row are shown.
        if (AppMain.getGBookUser() != null && !TextUtils.isEmpty(AppMain.getGBookUser().getUserId())) {
            mToyotaConnectMembersTermsRow.setVisibility(!AppMain.isAgreed() ? View.VISIBLE : View.GONE);
        } else {
            mToyotaConnectMembersTermsRow.setVisibility(View.VISIBLE);
            mUseForMarketingRow.setVisibility(View.VISIBLE);
        }
        if (unitType != null) {
            // Unit type 3 adds the DCM terms row and 11 the CDA row; any other number adds
            // neither.
            switch (Integer.parseInt(unitType)) {
                case 3:
                    mDCMServiceTermsRow.setVisibility(View.VISIBLE);
                    break;
                case 11:
                    mCDAServiceTermsRow.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * controlArea再描画処理.<br>
     * <p>
     * </p>
     */
    @Override
    protected void updateData() {
        // A null formData leaves the adapter's current rows in place.
        if (formData != null) {
            ArrayList<FormItem> serviceInfoList = formData;
            mServiceListAdapter.setDataList(serviceInfoList);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_service_info_continue) {    // continue ボタン
            // 1 when there is no user ID and 0 otherwise, the same test as statusUser in
            // resetControls.
            int isSignUp = 1;
            if (AppMain.getGBookUser() != null && !TextUtils.isEmpty(AppMain.getGBookUser().getUserId())) {
                isSignUp = 0;
            }
            // For the countries in isSignRequired the user first goes to a signature form, sign-up
            // or add-license by isSignUp. onActivityResult with request code 4 and RESULT_OK then
            // resumes with the same two branches as below.
            if (isSignRequired()) {
                Bundle bundle = ActivityFactory.getInstance().prepareNextFormParams(new FormItem(isSignUp != 0 ? "signature-signup" : "signature-add-license"));
                bundle.putBoolean("param_is_owner", isOwner);
                ActivityFactory.getInstance().gotoNextForm(AppMain.getActivity(), bundle, true);
            } else {
                // Without a user ID the marketing consent is sent first, and both callbacks of
                // that call lead to gotoNextScreen.
                if (isSignUp != 0) {
                    callSetUseAgreementStatus();
                } else {
                    gotoNextScreen();
                }
            }
        } else if (view.getId() == R.id.iv_service_info_toyota_connect_member_terms) { // Toyota Connect Members Terms Icon
            getTermDescription(R.id.iv_service_info_toyota_connect_member_terms);
        } else if (view.getId() == R.id.iv_service_info_dcm_service_terms) {    // DCM Service Terms Icon
            getTermDescription(R.id.iv_service_info_dcm_service_terms);
        } else if (view.getId() == R.id.iv_service_info_cda_service_terms) {    // CDA Service Terms Icon
            getTermDescription(R.id.iv_service_info_cda_service_terms);
        } else if (view.getId() == R.id.cb_service_info_toyota_connect_members_terms || view.getId() == R.id.cb_service_info_dcm_service_terms  // チェックボックス押下
                || view.getId() == R.id.cb_service_info_cda_service_terms) {
            // Recomputed on each terms checkbox click: every row must be hidden or checked.
            // Example: with the members-terms and DCM rows visible and only DCM checked, the
            // result is false.
            buttonContinueEnabled = (mToyotaConnectMembersTermsRow.getVisibility() == View.GONE || mCheckBoxToyotaConnectMembersTerms.isChecked())
                    && (mDCMServiceTermsRow.getVisibility() == View.GONE || mCheckBoxDCMServiceTerms.isChecked())
                    && (mCDAServiceTermsRow.getVisibility() == View.GONE || mCheckBoxCDAServiceTerms.isChecked());
            mButtonContinue.setEnabled(buttonContinueEnabled);
        } else {
            // The marketing checkbox is not matched above, so its clicks go here along with any
            // other unmatched view.
            super.onClick(view);
        }
    }

    /**
     * 概要説明表示.<br>
     * <p>
     * </p>
     */
    private void getTermDescription(int btnId) {
        // Each icon picks an agreement type, a brand code and a country code; an unmatched id
        // sends three empty strings.
        String brandCode = "";
        String countryCode = "";
        String vehicleAgreeType = "";
        if (btnId == R.id.iv_service_info_toyota_connect_member_terms) {
            // アプリ種別に応じた区分をブランドコードとして渡す
            brandCode = AppMain.isAppType("TConnect") || AppMain.isAppType("ZEED_TConnect") ? "1" : "2";
            countryCode = isOwner ? AppMain.getLatestResponsePublishVehicleOTP().getCountryCode() : AppMain.getResponseCheckLicenseKey().getCountryCode();
            vehicleAgreeType = "001";
        } else if (btnId == R.id.iv_service_info_dcm_service_terms) {    // 概要説明
            // For owners the codes come from the latest publish-vehicle OTP response, otherwise
            // from the license-key check; the CDA case uses the same sources.
            brandCode = isOwner ? AppMain.getLatestResponsePublishVehicleOTP().getBrandCode() : AppMain.getResponseCheckLicenseKey().getBrandCode();
            countryCode = isOwner ? AppMain.getLatestResponsePublishVehicleOTP().getCountryCode() : AppMain.getResponseCheckLicenseKey().getCountryCode();
            vehicleAgreeType = "002";
        } else if (btnId == R.id.iv_service_info_cda_service_terms) {    // 概要説明
            brandCode = isOwner ? AppMain.getLatestResponsePublishVehicleOTP().getBrandCode() : AppMain.getResponseCheckLicenseKey().getBrandCode();
            countryCode = isOwner ? AppMain.getLatestResponsePublishVehicleOTP().getCountryCode() : AppMain.getResponseCheckLicenseKey().getCountryCode();
            vehicleAgreeType = "003";
        }

        // The agreement type chosen here comes back in the response and decides which bottom sheet
        // opens.
        callLI07(vehicleAgreeType, brandCode, countryCode);
    }

    // LI-007 connect
    private HttpInfo mInfo = null;
    /**
     * mInfo and mHandler are both replaced on every resetControls call.
     */
    private Handler mHandler = null;

    private void callLI07(String vehicleAgreeType, String mBrantCd, String mRgnCd) {
        // Order matters to the request: agreement type, then brand code, then country code.
        String[] objects = {vehicleAgreeType, mBrantCd, mRgnCd};
        // The result reaches mHandler, which reads mInfo; both are created in resetControls, so
        // this must not run before it.
        AsyncTaskManager task = new AsyncTaskManager(ServiceInformationActivity.this, "xx-LI-007", mHandler, true, false, mInfo);
        task.execute(objects);
    }

    /**
     * Parses the LI-007 XML. A parse or I/O failure becomes the connection-failed text, and any
     * error text from the parsed result is shown in a dialog whose handler re-enables the
     * controls.
     */
    private void handleLI07Response(String data) {
        LI07Output li07OutputResult = null;
        GetAgreementResponseInfo li07Response = null;
        String errMsg = null;
        try {
            li07OutputResult = new LI07Output(data);

            errMsg = li07OutputResult.getErrMsg(ServiceInformationActivity.this);
        } catch (XmlPullParserException | IOException e) {
            errMsg = getString(DialogFactory.MSG_CONNECTION_FAILED);
        }

        if (errMsg != null) {
            Log.e("APP_TAG_Service_Info", "エラー : " + errMsg);
            DialogFactory.show(ServiceInformationActivity.this, DialogFactory.DialogType.ERROR, errMsg, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    setButtonEnable(true);
                }
            });
            return;
        }


        // Only the first agreement entry is used; an empty or missing list shows nothing.
        if (li07OutputResult != null && li07OutputResult.getGetAgreementResponseInfoList() != null && li07OutputResult.getGetAgreementResponseInfoList().size() > 0) {
            li07Response = li07OutputResult.getGetAgreementResponseInfoList().get(0);
        }

        if (li07Response != null) {
            // Agreement types 001, 002 and 003 open the term sheet with index 0, 1 and 2 and the
            // returned message; any other type shows nothing.
            switch (li07Response.getVehicleAgreeType()) {
                case "001":
                    TermBottomSheetModal.newInstance(0, li07Response.getApplicationMessage())
                            .show(ServiceInformationActivity.this.getSupportFragmentManager(), "TermModalBottomSheet");
                    break;
                case "002":
                    TermBottomSheetModal.newInstance(1, li07Response.getApplicationMessage())
                            .show(ServiceInformationActivity.this.getSupportFragmentManager(), "TermModalBottomSheet");
                    break;
                case "003":
                    TermBottomSheetModal.newInstance(2, li07Response.getApplicationMessage())
                            .show(ServiceInformationActivity.this.getSupportFragmentManager(), "TermModalBottomSheet");
                    break;
            }
        }
    }

    /**
     * Reads the country code from the same owner or license-key source as the term requests. A
     * signature is required only when it converts to BHR, KWT or QAT, and any other result,
     * including null, gives false.
     */
    private boolean isSignRequired() {
        String countryCode = isOwner ? AppMain.getLatestResponsePublishVehicleOTP().getCountryCode() : AppMain.getResponseCheckLicenseKey().getCountryCode();
        LicenseInfo.CountryCode code = LicenseInfo.CountryCode.convert(countryCode);

        return code == LicenseInfo.CountryCode.BHR || code == LicenseInfo.CountryCode.KWT || code == LicenseInfo.CountryCode.QAT;
    }

    /**
     * Enables or disables the term icons, term checkboxes and Continue together. Views are copied
     * into locals and null-checked, so a call made before resetControls has looked them up skips
     * those views.
     */
    @Override
    protected void setButtonEnable(boolean enable) {
        final ImageView mIvToyotaConnectMembersTermsIcon = this.mIvToyotaConnectMembersTermsIcon;
        final ImageView mIvDCMServiceTermsIcon = this.mIvDCMServiceTermsIcon;
        final ImageView mIvCDAServiceTermsIcon = this.mIvCDAServiceTermsIcon;
        final CheckBox mCheckBoxToyotaConnectMembersTerms = this.mCheckBoxToyotaConnectMembersTerms;
        final CheckBox mCheckBoxDCMServiceTerms = this.mCheckBoxDCMServiceTerms;
        final CheckBox mCheckBoxCDAServiceTerms = this.mCheckBoxCDAServiceTerms;
        final Button mButtonContinue = this.mButtonContinue;
        if (mIvToyotaConnectMembersTermsIcon != null) {
            mIvToyotaConnectMembersTermsIcon.setEnabled(enable);
        }
        if (mIvDCMServiceTermsIcon != null) {
            mIvDCMServiceTermsIcon.setEnabled(enable);
        }
        if (mIvCDAServiceTermsIcon != null) {
            mIvCDAServiceTermsIcon.setEnabled(enable);
        }
        if (mCheckBoxToyotaConnectMembersTerms != null) {
            mCheckBoxToyotaConnectMembersTerms.setEnabled(enable);
        }
        if (mCheckBoxDCMServiceTerms != null) {
            mCheckBoxDCMServiceTerms.setEnabled(enable);
        }
        if (mCheckBoxCDAServiceTerms != null) {
            mCheckBoxCDAServiceTerms.setEnabled(enable);
        }
        if (mButtonContinue != null) {
            // Continue is enabled only when the caller allows it and the checkbox gate holds, so
            // re-enabling after a request cannot unlock it while required terms are unchecked.
            mButtonContinue.setEnabled(enable && buttonContinueEnabled);
        }
    }

    /***********************************************************************
     * Start Of Activity life cycle method logic
     ***********************************************************************/

    /**
     * ライフサイクル(onDestroy).<br>
     */
    @Override
    public void onDestroy() {
        Log4z.debug("start");
        super.onDestroy();
    }

    /***********************************************************************
     * Start Of Activity result logic
     ***********************************************************************/

    /**
     * アクティビティ戻り処理.<br>
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log4z.trace("###START");

        Log4z.trace("requestCode:" + requestCode);
        Log4z.trace("resultCode :" + resultCode);

        // Only request code 4 is handled. RESULT_OK resumes the Continue flow, going straight to
        // gotoNextScreen when a user ID exists and sending the marketing consent first when not;
        // other results go to the base class.
        switch (requestCode) {
            case 4:
                if (resultCode == Activity.RESULT_OK) {
                    if (AppMain.getGBookUser() != null && !TextUtils.isEmpty(AppMain.getGBookUser().getUserId())) {
                        gotoNextScreen();
                    } else {
                        callSetUseAgreementStatus();
                    }
                } else {
                    super.onActivityResult(requestCode, resultCode, data);
                }
            default:
                break;
        }
    }


    /**
     * Reads the vin and application start date from the publish-vehicle OTP response for owners or
     * from the license-key check otherwise. It then shows a progress dialog and sends the
     * marketing checkbox state through PIIUseAgreementStatusConnector.
     */
    public void callSetUseAgreementStatus() {

        String vin = null;
        String appStartDate = null;
         if(isOwner){
            vin = AppMain.getLatestResponsePublishVehicleOTP().getVin();
            appStartDate = AppMain.getLatestResponsePublishVehicleOTP().getApplicationStartDate();
        }else {
             vin = AppMain.getResponseCheckLicenseKey().getVin();
             appStartDate = AppMain.getResponseCheckLicenseKey().getApplicationStartDate();
        }
        showDialog();
        PIIUseAgreementStatusConnector.ifCallMethodSetStatus(mCheckBoxUseForMarketing.isChecked(), vin, appStartDate, this, new MainThreadCallback() {
            @Override
            public void onFail(Exception e, JsonObject jsonObject) {
                // A failed call hides the progress dialog and shows a network error whose handler
                // still calls gotoNextScreen, so a failure does not end the flow.
                stopDialog();
                Handler mHandlerError = new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        gotoNextScreen();
                    }
                };

                DialogFactory.show(ServiceInformationActivity.this, DialogFactory.DialogType.ERROR, R.string.sgm_err_net_failed, mHandlerError);
                Log.d("SERVICE_INFO", "error");
            }

            @Override
            public void onSuccess(JsonObject result) throws IOException {
                I205026901Param param05026901 = new Gson().fromJson(result, I205026901Param.class);
                stopDialog();
                Log.d("SERVICE_INFO", param05026901.getResultCode());

                // Only this exact result code goes straight on; any other code shows the same
                // network error, and its handler then calls gotoNextScreen.
                if (TextUtils.equals(param05026901.getResultCode(), "000205026902")) {
                    gotoNextScreen();
                } else {
                    Handler mHandlerError = new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            gotoNextScreen();
                        }
                    };

                    DialogFactory.show(ServiceInformationActivity.this, DialogFactory.DialogType.ERROR, R.string.sgm_err_net_failed, mHandlerError);
                }
            }
        });


    }

    /**
     * Routes on the display pattern picked in resetControls; SERVICE_INFO_DISPLAY_PATTERN_NONE has
     * no case and does nothing.
     */
    private void gotoNextScreen() {
        // isLogin is true when AppMain has no user or an empty user ID; it is passed only to the
        // B_C_D registration call.
        boolean isLogin = AppMain.getGBookUser() == null || TextUtils.isEmpty(AppMain.getGBookUser().getUserId());
        // The setting type comes from AppMain's service-list response, not from
        // responseGetServiceList; the value "1" selects the direct paths below.
        String remoConAuthCodeSettingType = AppMain.getResponseGetServiceList().getRemoConAuthCodeSettingType();
        switch (serviceInfoDisplayPattern) {
            case SERVICE_INFO_DISPLAY_PATTERN_A_J:
                // A_J registers with the owner flag and false as the third argument.
                DCMServiceRegistrationConnector.dcmServiceRegistration(this, isOwner, false, serviceInfoDisplayPattern);
                break;
            case SERVICE_INFO_DISPLAY_PATTERN_B_C_D:
                //リモコンキー認証コード設定種別　=1(設定済)
                if (remoConAuthCodeSettingType != null && remoConAuthCodeSettingType.equals("1")) {
                    // With the setting type "1", B_C_D registers with true as the owner argument
                    // whatever isOwner holds; otherwise the start_setting form opens.
                    DCMServiceRegistrationConnector.dcmServiceRegistration(this, true, isLogin, serviceInfoDisplayPattern);
                } else {
                    Bundle bundle = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("start_setting"));
                    bundle.putBoolean("param_is_owner", isOwner);
                    ActivityFactory.getInstance().gotoNextForm(this, bundle);
                }
                break;
            case SERVICE_INFO_DISPLAY_PATTERN_E_F_G_H_I:
            case SERVICE_INFO_DISPLAY_PATTERN_M_N_O:
                // Both pattern groups open the member-information form, setting the previous
                // action to 1 and passing the owner flag.
                Bundle serviceParams = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("enter_member_information"));
                serviceParams.putInt("PARAM_PREV_ACTION", 1);
                serviceParams.putBoolean("param_is_owner", isOwner);
                ActivityFactory.getInstance().gotoNextForm(this, serviceParams);
                break;

            case SERVICE_INFO_DISPLAY_PATTERN_K_L:
                // リモコンキー認証コード設定種別　=1(設定済)
                if (remoConAuthCodeSettingType != null && remoConAuthCodeSettingType.equals("1")) {
                    showDialog();
                    GetNoticeSettingsConnector.ifCallMethod("1", null, AppMain.getResponseCheckLicenseKey().getVin(), AppMain.getResponseCheckLicenseKey().getApplicationStartDate(), this, new MainThreadCallback() {
                        @Override
                        public void onFail(Exception e, JsonObject jsonObject) {
                            Log.e("APP_TAG_Service_Info", "GetNoticeSettingsAPI error : " + e.toString());
                            stopDialog();
                            //エラーメッセージを生成
                            if (jsonObject != null && jsonObject.has("resultCode")) {
                                String resultCode = jsonObject.get("resultCode").getAsString();
                                DialogFactory.show(ServiceInformationActivity.this, DialogFactory.DialogType.ERROR, R.string.dlg_if_title_error, 0, 0, getString(R.string.dlg_if_prc_AWS_IF_SYSTEM_ERROR, resultCode), null);
                            } else
                                DialogFactory.show(ServiceInformationActivity.this, DialogFactory.DialogType.ERROR, R.string.sgm_err_net_failed, null);
                        }

                        @Override
                        public void onSuccess(JsonObject result) throws IOException {
                            I205023001Param param205023001 = new Gson().fromJson(result, I205023001Param.class);
                            stopDialog();

                            // Only this result code opens the service_setting form, which carries
                            // the whole response as JSON; any other code shows an error naming the
                            // code and stays on this screen.
                            if (TextUtils.equals(param205023001.getResultCode(), "000205023001")) {
                                Bundle bundle = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("service_setting"));
                                bundle.putString("param_get_notice_setting_response", new Gson().toJson(param205023001));
                                ActivityFactory.getInstance().gotoNextForm(ServiceInformationActivity.this, bundle);
                            } else {
                                Log.e("APP_TAG_Service_Info", "GetNoticeSettingsAPI not success : " + param205023001.getResultCode());
                                DialogFactory.show(ServiceInformationActivity.this, DialogFactory.DialogType.ERROR, 0, 0, 0, "GetNoticeSettingsAPI not success : " + param205023001.getResultCode(), null);
                            }

                        }
                    });
                } else {
                    Bundle bundle = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("start_setting"));
                    bundle.putBoolean("param_is_owner", isOwner);
                    ActivityFactory.getInstance().gotoNextForm(this, bundle);
                }
        }
    }
}
