/*
 * Shows only the agreements the signed-in user still has pending: members terms "001", the first
 * pending DCM license "002" and the first pending CDA license "003". It also loads the user's
 * marketing-consent state. Agree stays disabled until every visible row is ticked. Agreeing may
 * first route to a signature screen, then sends LI-008 with every pending item. On success it
 * stores the agreed flag, posts the marketing choice and leaves by the invoker-specific route.
 * Info icons fetch the term text through LI-007 into a bottom sheet, and setButtonEnable locks the
 * controls and back navigation while each request is in flight.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import android.annotation.SuppressLint;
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

import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.co.alrerix.lconnectme.R;

import org.xmlpull.v1.XmlPullParserException;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.data.I205026901Param;
import th.co.fenrano.smartGBOOK.launcher.form.DialogFactory;
import th.co.fenrano.smartGBOOK.launcher.form.FormItem;
import th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.aws.PIIUseAgreementStatusConnector;
import th.co.fenrano.smartGBOOK.launcher.localfunction.MainThreadCallback;
import th.co.fenrano.smartGBOOK.launcher.net.AsyncTaskManager;
import th.co.fenrano.smartGBOOK.launcher.net.GetAgreementResponseInfo;
import th.co.fenrano.smartGBOOK.launcher.net.HttpInfo;
import th.co.fenrano.smartGBOOK.launcher.net.LI07Output;
import th.co.fenrano.smartGBOOK.launcher.net.LI08Input;
import th.co.fenrano.smartGBOOK.launcher.net.LI_Output;
import th.co.fenrano.smartGBOOK.launcher.net.LicenseInfo;
import th.co.fenrano.smartGBOOK.launcher.ui.bottomsheetmodal.DismissClickListener;
import th.co.fenrano.smartGBOOK.launcher.ui.term.TermBottomSheetModal;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;

public class TermsOfServiceActivity extends AppBarBaseActivity implements DismissClickListener {
    /**
     * Agree state as decided by the checkboxes alone; setButtonEnable combines it with its own
     * flag so that unlocking after a request never enables Agree while a visible box is still
     * unticked.
     */
    private boolean buttonAgreeEnabled;
    /**
     * Cleared by setButtonEnable(false) while a request runs, so back and up presses are swallowed
     * instead of leaving for login mid-request.
     */
    private boolean buttonBackEnabled;
    /**
     * Replaced with a new instance just before each LI-007 or LI-008 request; the matching handler
     * reads the transport result code from whichever instance is current.
     */
    private HttpInfo mHttpInfo;

    private CheckBox mCheckBoxToyotaConnectMembersTerms;
    private CheckBox mCheckBoxDCMServiceTerms;
    private CheckBox mCheckBoxCDAServiceTerms;
    private CheckBox mCheckBoxUseForMarketing;

    private LinearLayout mToyotaConnectMembersTermsRow;
    private LinearLayout mDCMServiceTermsRow;
    private LinearLayout mCDAServiceTermsRow;
    private LinearLayout mUseForMarketingRow;

    private ImageView mIvToyotaConnectMembersTermsIcon;
    private ImageView mIvDCMServiceTermsIcon;
    private ImageView mIvCDAServiceTermsIcon;
    private Button mButtonAgree;

    /**
     * First pending "002" license found by resetControls, and set only on the pass that makes the
     * DCM row visible; getTermDescription takes its brand and country codes from it.
     */
    private LicenseInfo dcmLicenseInfoFirst;
    /**
     * Same as the DCM field, but for the first pending "003" license and the CDA row.
     */
    private LicenseInfo cdaLicenseInfoFirst;

    /**
     * Login-flow invoker read in onCreate, forwarded to the next form's params and checked by
     * terminationProcess to pick the exit route.
     */
    private String mInvoker;

    public TermsOfServiceActivity() {
        buttonAgreeEnabled = false;
        buttonBackEnabled = true;
        mCheckBoxToyotaConnectMembersTerms = null;
        mCheckBoxDCMServiceTerms = null;
        mCheckBoxCDAServiceTerms = null;
        mCheckBoxUseForMarketing = null;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no extras mInvoker stays null, which terminationProcess handles like any unknown
        // invoker by going home.
        Bundle extras = getIntent().getExtras();
        if (null != extras) {
            Bundle formParamsBundle = extras.getBundle("formParams");
            mInvoker = formParamsBundle.getString("_LOGIN_SERVICE_NOTICE_BUNDLE_INVOKER_");
        }
    }

    /**
     * Binds the views, decides which agreement rows are pending and sets the initial Agree state.
     * It then starts the marketing-consent fetch. The marketing checkbox gets no click listener;
     * only its checked state is read later, at submission.
     */
    protected void resetControls() {
        super.resetControls();
        mToyotaConnectMembersTermsRow = findViewById(R.id.terms_of_service_toyota_connect_member_terms_row);
        mDCMServiceTermsRow = findViewById(R.id.terms_of_service_dcm_service_terms_row);
        mCDAServiceTermsRow = findViewById(R.id.terms_of_service_cda_service_terms_row);
        mUseForMarketingRow = findViewById(R.id.terms_of_service_use_for_marketing_raw);

        mIvToyotaConnectMembersTermsIcon = findViewById(R.id.iv_terms_of_service_toyota_connect_member_terms);
        mIvDCMServiceTermsIcon = findViewById(R.id.iv_terms_of_service_dcm_service_terms);
        mIvCDAServiceTermsIcon = findViewById(R.id.iv_terms_of_service_cda_service_terms);
        mCheckBoxToyotaConnectMembersTerms = findViewById(R.id.cb_terms_of_service_toyota_connect_members_terms);
        mCheckBoxDCMServiceTerms = findViewById(R.id.cb_terms_of_service_dcm_service_terms);
        mCheckBoxCDAServiceTerms = findViewById(R.id.cb_terms_of_service_cda_service_terms);
        mCheckBoxUseForMarketing = findViewById(R.id.cb_terms_of_service_use_for_marketing);
        mButtonAgree = findViewById(R.id.btn_terms_of_service_agree);

        mIvToyotaConnectMembersTermsIcon.setOnClickListener(this);
        mIvDCMServiceTermsIcon.setOnClickListener(this);
        mIvCDAServiceTermsIcon.setOnClickListener(this);
        mCheckBoxToyotaConnectMembersTerms.setOnClickListener(this);
        mCheckBoxDCMServiceTerms.setOnClickListener(this);
        mCheckBoxCDAServiceTerms.setOnClickListener(this);
        mButtonAgree.setOnClickListener(this);

        // The members row is shown only for a non-null flag other than "1": a flag of "0" shows
        // it, while "1" or null keeps it hidden.
        mToyotaConnectMembersTermsRow.setVisibility(View.GONE);
        if (AppMain.getGBookUser().getAgreeFlag() != null &&
                !TextUtils.equals(AppMain.getGBookUser().getAgreeFlag(), "1")) {
            mToyotaConnectMembersTermsRow.setVisibility(View.VISIBLE);
        }

        mDCMServiceTermsRow.setVisibility(View.GONE);
        // Stops at the first pending "002" license, so only that one supplies the term-text
        // lookup. callLI08 still submits every pending one.
        for (LicenseInfo licenseInfo : AppMain.getGBookUser().getLicenseList()) {
            if (licenseInfo != null && licenseInfo.getAgreeType() != null) {
                if (TextUtils.equals(licenseInfo.getAgreeType(), "002")) {
                    if (!TextUtils.equals(licenseInfo.getAgreeFlag(), "1")) {
                        dcmLicenseInfoFirst = licenseInfo;
                        mDCMServiceTermsRow.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            }
        }

        mCDAServiceTermsRow.setVisibility(View.GONE);
        for (LicenseInfo licenseInfo : AppMain.getGBookUser().getLicenseList()) {
            if (licenseInfo != null && licenseInfo.getAgreeType() != null) {
                if (TextUtils.equals(licenseInfo.getAgreeType(), "003")) {
                    if (!TextUtils.equals(licenseInfo.getAgreeFlag(), "1")) {
                        cdaLicenseInfoFirst = licenseInfo;
                        mCDAServiceTermsRow.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            }
        }

        // With no rows visible there is nothing to tick, so Agree starts enabled; any visible row
        // starts it disabled until onClick re-evaluates.
        boolean enabled = (mToyotaConnectMembersTermsRow.getVisibility() == View.GONE &&
                mDCMServiceTermsRow.getVisibility() == View.GONE &&
                mCDAServiceTermsRow.getVisibility() == View.GONE);

        buttonAgreeEnabled = enabled;

        mButtonAgree.setEnabled(enabled);

        // The progress dialog is closed in both callbacks below, so it never outlives the status
        // request.
        showDialog();
        PIIUseAgreementStatusConnector.ifCallMethodGetStatus(AppMain.getGBookUser().getUserId(), this, new MainThreadCallback() {
            @Override
            public void onFail(Exception e, JsonObject json) {
                stopDialog();
                // On failure the box is locked, but its current checked state is still what
                // callSetUseAgreementStatus sends after agreement.
                mCheckBoxUseForMarketing.setEnabled(false);
                DialogFactory.show(TermsOfServiceActivity.this, DialogFactory.DialogType.ERROR, R.string.sgm_err_net_failed, null);
            }

            @Override
            public void onSuccess(JsonObject result) throws IOException {
                stopDialog();
                I205026901Param getPIIUseAgreementStatus = new Gson().fromJson(result, I205026901Param.class);
                Log.d("CUSTOMER_INFO", getPIIUseAgreementStatus.getResultCode());
                // Only this result code enables the marketing box and seeds it from the server's
                // stored consent; any other code locks it and shows the network error.
                if (TextUtils.equals(getPIIUseAgreementStatus.getResultCode(), "000205026901")) {
                    mCheckBoxUseForMarketing.setEnabled(true);
                    mCheckBoxUseForMarketing.setChecked(getPIIUseAgreementStatus.getIsAgreedUsePII());
                } else {
                    mCheckBoxUseForMarketing.setEnabled(false);
                    DialogFactory.show(TermsOfServiceActivity.this, DialogFactory.DialogType.ERROR, R.string.sgm_err_net_failed, null);
                }
            }
        });
    }

    @Override
    protected TextView customizeTitleBar() {
        // Returns the toolbar's title view for the base class to fill in; the up arrow set here is
        // handled by onSupportNavigateUp.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        return toolbar.findViewById(R.id.toolbar_title);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation is treated as declining the terms and returns to login; true is returned
        // even when the press is ignored during a request.
        disagreeWithUpdateTerms();
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back is consumed the same way as up, so it never falls through to the default
        // finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            disagreeWithUpdateTerms();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected boolean hasAuthorizedInfo() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected Bundle prepareNextFormParams(FormItem nextForm) {
        // Adds the target form item and forwards the invoker, so the next screen can continue the
        // same login flow.
        Bundle bundle = super.prepareNextFormParams(nextForm);
        bundle.putSerializable("formItem", nextForm);
        bundle.putString("_LOGIN_SERVICE_NOTICE_BUNDLE_INVOKER_", mInvoker);
        return bundle;
    }

    /* Button and Key Events *******************************************************************************************************/
    @Override
    public void onClick(View button) {
        // Routes clicks: Agree submits, info icons fetch term text and agreement checkboxes
        // recompute the Agree state. Anything else goes to the base class.
        Log4z.info("> >規約画面：" + "onClick");

        if (button.getId() == R.id.btn_terms_of_service_agree) {
            Log4z.trace("> >利用規約同意this.mInvoker:"+mInvoker);

            // For certain countries a signature must come first; that path sends nothing here and
            // relies on onActivityResult to call callLI08 after a successful result.
            boolean signatureRequired = isSignRequired();
            if (signatureRequired) {
                Bundle formParams = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("signature-for-update"));
                ActivityFactory.getInstance().gotoNextForm(AppMain.getActivity(), formParams, true, true);
            } else {
                callLI08();
            }

        } else if (button.getId() == R.id.iv_terms_of_service_toyota_connect_member_terms) {
            getTermDescription(R.id.iv_terms_of_service_toyota_connect_member_terms);

        } else if (button.getId() == R.id.iv_terms_of_service_dcm_service_terms) {
            getTermDescription(R.id.iv_terms_of_service_dcm_service_terms);

        } else if (button.getId() == R.id.iv_terms_of_service_cda_service_terms) {
            getTermDescription(R.id.iv_terms_of_service_cda_service_terms);

        } else if (button.getId() == R.id.cb_terms_of_service_toyota_connect_members_terms ||
                button.getId() == R.id.cb_terms_of_service_dcm_service_terms ||
                button.getId() == R.id.cb_terms_of_service_cda_service_terms) {

            // Each checkbox click re-derives Agree from all visible rows, so unticking any one
            // disables it again.
            boolean enabled = isChecked();
            buttonAgreeEnabled = enabled;
            mButtonAgree.setEnabled(enabled);

        } else {
            super.onClick(button);
        }
    }


    // Result of the signature screen
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 4 with RESULT_OK submits the agreement; code 4 with any other result goes
        // to the base class, and other request codes are ignored without calling super.
        switch (requestCode) {
            case 4:
                if (resultCode == RESULT_OK) {
                    callLI08();
                } else {
                    super.onActivityResult(requestCode, resultCode, data);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Declining means returning to login and closing this screen; it does nothing while
     * setButtonEnable(false) is in effect.
     */
    private void disagreeWithUpdateTerms() {
        if(buttonBackEnabled == false){
            return;
        }
        Log4z.trace(LOG_TAG + "戻るボタン：ログインへ");
        gotoNextForm(new FormItem("login"));
        finish();
    }

    /**
     * DCM and CDA are checked differently. For DCM, any pending "002" license in BHR, KWT or QAT
     * requires a signature. For CDA, only the first pending "003" license counts. Example: pending
     * CDA licenses in another country and then KWT give false, because the first one returns
     * before KWT is reached.
     */
    private boolean isSignRequired() {
        if (mDCMServiceTermsRow.getVisibility() == View.VISIBLE) {

            for (LicenseInfo licenseInfo : AppMain.getGBookUser().getLicenseList()) {
                if (licenseInfo != null && licenseInfo.getAgreeType() != null) {
                    if (TextUtils.equals(licenseInfo.getAgreeType(), "002")) {
                        if (!TextUtils.equals(licenseInfo.getAgreeFlag(), "1")) {
                            // CountryCode.convert maps the raw license country string onto the
                            // enum compared below.
                            LicenseInfo.CountryCode countryCode = LicenseInfo.CountryCode.convert(licenseInfo.getCountryCode());
                            if (countryCode == LicenseInfo.CountryCode.BHR
                                    || countryCode == LicenseInfo.CountryCode.KWT
                                    || countryCode == LicenseInfo.CountryCode.QAT) {
                                return true;
                            }
                        }
                    }
                }
            }
        }


        if (mCDAServiceTermsRow.getVisibility() == View.VISIBLE) {

            for (LicenseInfo licenseInfo : AppMain.getGBookUser().getLicenseList()) {
                if (licenseInfo != null && licenseInfo.getAgreeType() != null) {
                    if (TextUtils.equals(licenseInfo.getAgreeType(), "003")) {
                        if (!TextUtils.equals(licenseInfo.getAgreeFlag(), "1")) {
                            // Only the first pending CDA license decides
                            LicenseInfo.CountryCode countryCode = LicenseInfo.CountryCode.convert(licenseInfo.getCountryCode());
                            // Only the first pending CDA license decides; returning here skips any
                            // later ones.
                            return countryCode == LicenseInfo.CountryCode.BHR
                                    || countryCode == LicenseInfo.CountryCode.KWT
                                    || countryCode == LicenseInfo.CountryCode.QAT;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Submits every pending agreement through LI-008. Success continues in handleLI08Response; a
     * failure shows an error whose OK callback unlocks the controls.
     */
    private void callLI08() {
        // The default constructor binds this handler to the calling thread's looper; it only runs
        // after the error dialog is closed.
        final Handler errorHandler = new Handler() {
            public void handleMessage(Message msg) {
                setButtonEnable(true);
            }
        };

        final Handler handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                // What 0 with transport result code 1 means a usable response; a non-1 code and
                // what 3 both show the network error.
                switch (msg.what) {
                    case 0:
                        if (mHttpInfo.getResultCode() == 1) {
                            handleLI08Response((String) msg.obj);
                        } else {
                            DialogFactory.show(TermsOfServiceActivity.this, DialogFactory.DialogType.ERROR, R.string.sgm_err_net_failed, errorHandler);
                        }
                        break;
                    case 3:
                        DialogFactory.show(TermsOfServiceActivity.this, DialogFactory.DialogType.ERROR, R.string.sgm_err_net_failed, errorHandler);
                        break;
                }
            }
        };

        // Locks the checkboxes, icons, Agree and back before the request. They are unlocked only
        // on error paths, because success ends in terminationProcess, which finishes the screen.
        setButtonEnable(false);

        List<LI08Input.LI08RequestParam> li08RequestParamList = new ArrayList<>();
        LI08Input.LI08RequestParam li08RequestParamTcMTerm;
        LI08Input.LI08RequestParam li08RequestParamDCMTerm;

        if (mToyotaConnectMembersTermsRow.getVisibility() == View.VISIBLE) {
            // The members agreement has no license, so its inside code is null and only the type
            // "001" identifies it.
            li08RequestParamTcMTerm = new LI08Input.LI08RequestParam(null, "001");
            li08RequestParamList.add(li08RequestParamTcMTerm);
        }

        // Unlike the first-license fields, this loop adds every pending "002" and "003" license.
        // Example: two pending DCM licenses, one pending CDA and a visible members row give four
        // entries.
        if (mDCMServiceTermsRow.getVisibility() == View.VISIBLE || mCDAServiceTermsRow.getVisibility() == View.VISIBLE) {
            for (LicenseInfo licenseInfo : AppMain.getGBookUser().getLicenseList()) {
                if (licenseInfo != null && licenseInfo.getAgreeType() != null) {
                    if ((TextUtils.equals(licenseInfo.getAgreeType(), "002") ||
                            TextUtils.equals(licenseInfo.getAgreeType(), "003")) &&
                            !TextUtils.equals(licenseInfo.getAgreeFlag(), "1")) {
                        li08RequestParamDCMTerm = new LI08Input.LI08RequestParam(licenseInfo.getInsideCode(),
                                licenseInfo.getAgreeType());
                        li08RequestParamList.add(li08RequestParamDCMTerm);
                    }
                }
            }
        }

        // A fresh HttpInfo is assigned before the request so the handler reads this request's
        // status rather than a previous LI-007 one.
        mHttpInfo = new HttpInfo();
        AsyncTaskManager mgr = new AsyncTaskManager(this, "xx-LI-008", handler, true, false, mHttpInfo);
        // The body is the parameter list serialized as a JSON array.
        mgr.execute(new Gson().toJson(li08RequestParamList));
    }

    /**
     * Accepts only one result code as success. It then marks the app as agreed, saves the flag and
     * posts the marketing consent. Other codes and parse exceptions show an error whose OK unlocks
     * the controls.
     */
    private void handleLI08Response(String response) {
        Log4z.trace("###START");

        final Handler handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                setButtonEnable(true);
            }
        };

        LI_Output li_result = new LI_Output();
        try {
            li_result.parseResponseLI_ResultOnly(response);
            String result = li_result.getResult();

            // The pattern has no regex metacharacters, so matches() here means the whole result
            // equals this code exactly.
            if (result.matches("030100340000")) {
                AppMain.setAgreed(true);
                saveAgreementFlagToPreference(true);
                callSetUseAgreementStatus();

            } else {
                DialogFactory.show(this, DialogFactory.DialogType.ERROR, R.string.sgm_err_net_failed, handler);
                Log4z.trace("TermsOfServiceActivity.handleLI08Response Other Error:" + result);
            }

        } catch (Exception e) {
            DialogFactory.show(this, DialogFactory.DialogType.ERROR, R.string.sgm_err_net_failed, handler);
        }
    }

    /**
     * Builds the LI-007 lookup keys for the tapped icon. Members terms use a brand derived from
     * the app type and the user's country. DCM and CDA use the brand and country of the first
     * pending license saved by resetControls.
     */
    private void getTermDescription(int clickedOn) {

        String brandCode = "";
        String countryCode = "";
        String agreeType = "";

        if (clickedOn == R.id.iv_terms_of_service_toyota_connect_member_terms) {
            agreeType = "001";
            if (AppMain.isAppType("TConnect") || AppMain.isAppType("ZEED_TConnect")) {
                // TConnect and ZEED_TConnect app types use brand "1"; every other app type uses
                // "2".
                brandCode = "1";
            } else {
                brandCode = "2";
            }
            // With no user or an empty user country code, countryCode stays "" and is sent as
            // such.
            if (AppMain.getGBookUser() != null && !TextUtils.isEmpty(AppMain.getGBookUser().getCountryCode())) {
                countryCode = AppMain.getGBookUser().getCountryCode();
            }
        } else if (clickedOn == R.id.iv_terms_of_service_dcm_service_terms) {
            agreeType = "002";
            brandCode = dcmLicenseInfoFirst.getBrandCode();
            countryCode = dcmLicenseInfoFirst.getCountryCode();
        } else if (clickedOn == R.id.iv_terms_of_service_cda_service_terms) {
            agreeType = "003";
            brandCode = cdaLicenseInfoFirst.getBrandCode();
            countryCode = cdaLicenseInfoFirst.getCountryCode();
        }

        // The country code is passed as the third value, which callLI07 names implicitAgreeFlag
        // and sends in that position.
        callLI07(agreeType, brandCode, countryCode);
    }

    /**
     * Requests the term text asynchronously, with controls locked. messageId 0 is the success
     * marker. It becomes the connection-failed message on a non-1 transport code for what 0, on
     * what 1 or 3, or when the body is null or empty. Only a body that passes all of these reaches
     * handleLI07Response.
     */
    private void callLI07(String agreeType, String brandCode, String implicitAgreeFlag) {
        @SuppressLint("HandlerLeak")
        Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                Handler errorHandle = new Handler() {
                    public void handleMessage(Message msg) {
                        // メッセージボックスでOKボタンが押されたときのコールバック
                        setButtonEnable(true);
                    }
                };
                int messageId = 0;

                switch (msg.what) {
                    case 0:
                        if (mHttpInfo.getResultCode() != 1) {
                            messageId = DialogFactory.MSG_CONNECTION_FAILED;
                        }
                        break;

                    case 1:
                    case 3:
                        messageId = DialogFactory.MSG_CONNECTION_FAILED;
                        break;
                }

                String xml = (String) msg.obj;
                if (xml == null || xml.length() == 0) {
                    messageId = DialogFactory.MSG_CONNECTION_FAILED;
                }
                if (0 == messageId) {
                    handleLI07Response(xml);
                } else {
                    Log.e("APP_TAG_TOS", "通信エラー　MessageID : " + messageId);
                    DialogFactory.show(TermsOfServiceActivity.this, DialogFactory.DialogType.ERROR, messageId, errorHandle);
                }
            }
        };

        setButtonEnable(false);
        mHttpInfo = new HttpInfo();
        AsyncTaskManager mgr = new AsyncTaskManager(
                this, "xx-LI-007", handler, true, false, mHttpInfo);
        // The request arguments are positional: agreement type, brand code, then the third value.
        mgr.execute(new String[]{agreeType, brandCode, implicitAgreeFlag});
    }

    /**
     * Parses the LI-007 XML and shows the first returned agreement in a bottom sheet. XML or IO
     * failures become the connection-failed text; any error message shows a dialog whose OK
     * unlocks the controls. After a sheet is shown, unlocking waits for onDismissItemClick.
     */
    private void handleLI07Response(String response) {
        LI07Output li07Output = null;
        GetAgreementResponseInfo getAgreementResponseInfo = null;
        String errMsg = null;

        try {
            li07Output = new LI07Output(response);
            errMsg = li07Output.getErrMsg(this);

        } catch (XmlPullParserException e) {
            errMsg = getString(DialogFactory.MSG_CONNECTION_FAILED);
        } catch (IOException e) {
            errMsg = getString(DialogFactory.MSG_CONNECTION_FAILED);
        }

        if (errMsg != null) {
            Log.e("APP_TAG_TOS", "エラー : " + errMsg);

            // nullじゃなければエラー発生
            @SuppressLint("HandlerLeak")
            Handler handler = new Handler() {
                public void handleMessage(Message msg) {
                    // メッセージボックスでOKボタンが押されたときのコールバック
                    setButtonEnable(true);
                }
            };
            DialogFactory.show(TermsOfServiceActivity.this, DialogFactory.DialogType.ERROR, errMsg, handler);

            return;
        }

        // Only the first agreement in the response is used, even if several are returned.
        if (li07Output != null && li07Output.getGetAgreementResponseInfoList() != null && li07Output.getGetAgreementResponseInfoList().size() > 0) {
            getAgreementResponseInfo = li07Output.getGetAgreementResponseInfoList().get(0);
        }

        if (getAgreementResponseInfo != null) {
            // The returned agreement type picks the sheet variant: "001" gives 0, "002" gives 1
            // and "003" gives 2.
            switch (getAgreementResponseInfo.getVehicleAgreeType()) {
                case "001":
                    // トヨタコネクトメンバ利用規約
                    TermBottomSheetModal.newInstance(0, getAgreementResponseInfo.getApplicationMessage())
                            .show(getSupportFragmentManager(), "TermModalBottomSheet");
                    break;
                case "002":
                    // DCM利用規約
                    TermBottomSheetModal.newInstance(1, getAgreementResponseInfo.getApplicationMessage())
                            .show(getSupportFragmentManager(), "TermModalBottomSheet");
                    break;
                case "003":
                    // CDA利用規約
                    TermBottomSheetModal.newInstance(2, getAgreementResponseInfo.getApplicationMessage())
                            .show(getSupportFragmentManager(), "TermModalBottomSheet");
                    break;
            }
        }
    }

    /**
     * Hidden rows need no tick. With all three rows hidden the result is true; one visible
     * unticked row makes it false.
     */
    private boolean isChecked() {
        boolean isChecked = true;

        if (mToyotaConnectMembersTermsRow.getVisibility() != View.GONE) {
            if (!mCheckBoxToyotaConnectMembersTerms.isChecked()) {
                isChecked = false;
            }
        }

        if (mDCMServiceTermsRow.getVisibility() != View.GONE) {
            if (!mCheckBoxDCMServiceTerms.isChecked()) {
                isChecked = false;
            }
        }

        if (mCDAServiceTermsRow.getVisibility() != View.GONE) {
            if (!mCheckBoxCDAServiceTerms.isChecked()) {
                isChecked = false;
            }
        }

        return isChecked;
    }

    /**
     * Enables or disables every agreement control and back navigation together. Null checks allow
     * calls before resetControls has bound the views. Agree also needs buttonAgreeEnabled:
     * enabling with one visible box unticked leaves Agree disabled.
     */
    private void setButtonEnable(boolean enable) {
        if (null != mIvToyotaConnectMembersTermsIcon) {
            mIvToyotaConnectMembersTermsIcon.setEnabled(enable);
        }
        if (null != mIvDCMServiceTermsIcon) {
            mIvDCMServiceTermsIcon.setEnabled(enable);
        }
        if (null != mIvCDAServiceTermsIcon) {
            mIvCDAServiceTermsIcon.setEnabled(enable);
        }

        if (null != mCheckBoxToyotaConnectMembersTerms) {
            mCheckBoxToyotaConnectMembersTerms.setEnabled(enable);
        }
        if (null != mCheckBoxDCMServiceTerms) {
            mCheckBoxDCMServiceTerms.setEnabled(enable);
        }
        if (null != mCheckBoxCDAServiceTerms) {
            mCheckBoxCDAServiceTerms.setEnabled(enable);
        }

        if (null != mButtonAgree) {
            mButtonAgree.setEnabled(enable && buttonAgreeEnabled);
        }

        // Back navigation follows the same lock, so disagreeWithUpdateTerms ignores presses while
        // controls are disabled.
        buttonBackEnabled = enable;
    }

    @Override
    public void onDismissItemClick() {
        setButtonEnable(true);
    }

    /**
     * Posts the marketing checkbox state after LI-008 succeeds. Every outcome ends in
     * terminationProcess: immediately on result code "000205026902", otherwise after the user
     * closes the error dialog. The terms agreement is already saved at this point.
     */
    public void callSetUseAgreementStatus() {

        showDialog();
        PIIUseAgreementStatusConnector.ifCallMethodSetStatus(mCheckBoxUseForMarketing.isChecked(), this, new MainThreadCallback() {
            @Override
            public void onFail(Exception e, JsonObject json) {
                stopDialog();
                Handler handler = new Handler(Looper.getMainLooper()) {
                    public void handleMessage(Message msg) {
                        terminationProcess();
                    }
                };
                DialogFactory.show(TermsOfServiceActivity.this, DialogFactory.DialogType.ERROR,
                        R.string.sgm_err_net_failed, handler);
            }

            @Override
            public void onSuccess(JsonObject result) throws IOException {

                stopDialog();

                I205026901Param getPIIUseAgreementStatus = new Gson().fromJson(result, I205026901Param.class);
                Log.d("CUSTOMER_INFO", getPIIUseAgreementStatus.getResultCode());
                if (TextUtils.equals(getPIIUseAgreementStatus.getResultCode(), "000205026902")) {
                    terminationProcess();
                } else {
                    Handler handler = new Handler(Looper.getMainLooper()) {
                        public void handleMessage(Message msg) {
                            terminationProcess();
                        }
                    };
                    DialogFactory.show(TermsOfServiceActivity.this, DialogFactory.DialogType.ERROR, R.string.sgm_err_net_failed, handler);
                }
            }
        });
    }


    /**
     * Chooses the exit by invoker. The timer-auth invoker and any unknown or null invoker go home.
     * The common-auth invoker only sets result code 106 for its caller. Every branch then finishes
     * this screen.
     */
    private void terminationProcess() {
        if ("_LOGIN_SERVICE_NOTICE_INVOKER_TIMER_AUTH_".equals(mInvoker)) {
            gotoNextForm(new FormItem("home"));
        } else if ("_LOGIN_SERVICE_NOTICE_INVOKER_CMN_AUTH_".equals(mInvoker)) {

            setResult(106);

        } else {
            gotoNextForm(new FormItem("home"));
        }

        finish();
    }
}
