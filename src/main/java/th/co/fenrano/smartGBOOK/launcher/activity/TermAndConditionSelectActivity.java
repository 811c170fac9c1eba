/*
 * Lists up to three terms-and-conditions rows and shows the agreement text for the tapped row in a
 * bottom sheet. resetControls finds the rows, hides any row whose vehicle kind has no matching
 * license, and builds the Handler that receives request results. A tap goes from onClick to
 * getTermDescription, which picks the agreement type, brand and country, then to callLI07, which
 * starts an AsyncTaskManager that reports to mHandler and records status in the shared mInfo. The
 * handler validates the result and passes the response to handleLI07Response, which parses it and
 * opens the modal. Rows are re-enabled through setButtonEnable after success or when an error
 * dialog is dismissed.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.io.IOException;
import java.util.List;

import me.co.alrerix.lconnectme.R;

import org.xmlpull.v1.XmlPullParserException;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.form.DialogFactory;
import th.co.fenrano.smartGBOOK.launcher.net.AsyncTaskManager;
import th.co.fenrano.smartGBOOK.launcher.net.GetAgreementResponseInfo;
import th.co.fenrano.smartGBOOK.launcher.net.HttpInfo;
import th.co.fenrano.smartGBOOK.launcher.net.LI07Output;
import th.co.fenrano.smartGBOOK.launcher.net.LicenseInfo;
import th.co.fenrano.smartGBOOK.launcher.ui.bottomsheetmodal.DismissClickListener;
import th.co.fenrano.smartGBOOK.launcher.ui.term.TermBottomSheetModal;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;

public class TermAndConditionSelectActivity extends AppBarGooglePlayActivity implements DismissClickListener {

    private ConstraintLayout mToyotaConnectMembersTermsRow = null;
    private ConstraintLayout mDCMServiceTermsRow = null;
    private ConstraintLayout mCDAServiceTermsRow = null;

    /**
     * Agreement type codes sent as agreeType and matched again against the response's vehicle
     * agree type in handleLI07Response, where "001", "002" and "003" open the modal with index 0,
     * 1 and 2.
     */
    private static final String KEY_TERM = "001";
    private static final String KEY_DCM = "002";
    private static final String KEY_CDA = "003";

    /**
     * Shared with every AsyncTaskManager this screen starts; the handler reads its result code
     * after a task reports, and resetControls replaces it with a fresh instance.
     */
    private HttpInfo mInfo;
    private Handler mHandler;

    /**
     * First license of vehicle kind 3 or 11 found by resetControls; each supplies brand and
     * country code for its row's request and is assigned only when that row is made visible.
     */
    private LicenseInfo dcmLicenseInfoFirst;
    private LicenseInfo cdaLicenseInfoFirst;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // mAction is assigned before super.onCreate, so it already holds the form id while the
        // base class's creation code runs.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            Bundle formParams = bundle.getBundle("formParams");
            this.mAction = formParams.getString("formId");
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    protected TextView customizeTitleBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        return (TextView) toolbar.findViewById(R.id.toolbar_title);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation and the back key both finish with result code 104.
        setResult(104);
        finish();
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                setResult(104);
                finish();
                return true;
        }
        // Any key other than back keeps the base behaviour.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void resetControls() {
        Log4z.trace("###START");

        mToyotaConnectMembersTermsRow = (ConstraintLayout) findViewById(R.id.term_and_condition_select_toyota_connect_members_terms_row);
        mDCMServiceTermsRow = (ConstraintLayout) findViewById(R.id.term_and_condition_select_dcm_service_terms_row);
        mCDAServiceTermsRow = (ConstraintLayout) findViewById(R.id.term_and_condition_select_cda_service_terms_row);

        mToyotaConnectMembersTermsRow.setOnClickListener(this);
        mDCMServiceTermsRow.setOnClickListener(this);
        mCDAServiceTermsRow.setOnClickListener(this);

        // Show the DCM row only when a license of vehicle kind 3 exists
        mDCMServiceTermsRow.setVisibility(View.GONE);
        // The same list is scanned twice and each loop stops at its first match; for licenses of
        // kinds [11, 3, 11] the kind-3 row uses the second entry and the kind-11 row uses the
        // first.
        List<LicenseInfo> licenseInfoList = AppMain.getGBookUser().getLicenseList();
        for (LicenseInfo item : licenseInfoList) {
            if (item.getVehicleKind() == 3) {
                this.dcmLicenseInfoFirst = item;
                mDCMServiceTermsRow.setVisibility(View.VISIBLE);
                break;
            }
        }

        // Show the CDA row only when a license of vehicle kind 11 exists
        mCDAServiceTermsRow.setVisibility(View.GONE);
        for (LicenseInfo item : licenseInfoList) {
            if (item.getVehicleKind() == 11) {
                this.cdaLicenseInfoFirst = item;
                mCDAServiceTermsRow.setVisibility(View.VISIBLE);
                break;
            }
        }

        mInfo = new HttpInfo();

        // Receives each request's result. what 0 counts as success only when mInfo's result code
        // is 1; 1 and 3 always fail; other values set no error here. A null or empty response
        // fails whatever what is.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                // Re-enables the rows once the error dialog is dismissed.
                Handler hDismiss = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        setButtonEnable(true);
                    }
                };

                int errMsg = 0;
                switch (msg.what) {
                    case 0:
                        if (mInfo.getResultCode() != 1) {
                            errMsg = DialogFactory.MSG_CONNECTION_FAILED;
                        }
                        break;
                    case 1:
                    case 3:
                        errMsg = DialogFactory.MSG_CONNECTION_FAILED;
                        break;
                }

                String response = (String) msg.obj;
                if (response == null || response.length() == 0) {
                    errMsg = DialogFactory.MSG_CONNECTION_FAILED;
                }

                // On success the rows are re-enabled right after the response is handled, even if
                // handling showed its own error dialog.
                if (errMsg == 0) {
                    handleLI07Response(response);
                    setButtonEnable(true);
                } else {
                    Log.e("APP_TAG_T&C", "通信エラー　MessageID : " + errMsg);
                    DialogFactory.show(TermAndConditionSelectActivity.this, DialogFactory.DialogType.ERROR, errMsg, hDismiss);
                }
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Each row passes its own view id so getTermDescription can select parameters; any other
        // view falls through to the base click handling.
        if (v.getId() == R.id.term_and_condition_select_toyota_connect_members_terms_row) {
            getTermDescription(R.id.term_and_condition_select_toyota_connect_members_terms_row);
        } else if (v.getId() == R.id.term_and_condition_select_dcm_service_terms_row) {
            getTermDescription(R.id.term_and_condition_select_dcm_service_terms_row);
        } else if (v.getId() == R.id.term_and_condition_select_cda_service_terms_row) {
            getTermDescription(R.id.term_and_condition_select_cda_service_terms_row);
        } else {
            super.onClick(v);
        }
    }

    private void getTermDescription(int menu){
        // Empty defaults remain when menu matches no row, and callLI07 is then called with three
        // empty strings.
        String agreeType = "";
        String brandCode = "";
        String countryCode = "";

        if (menu == R.id.term_and_condition_select_toyota_connect_members_terms_row) {
            agreeType = KEY_TERM;
            // Brand is "1" for either of the two app types and "2" otherwise; country comes from
            // the user when present and non-empty, else "".
            brandCode = AppMain.isAppType("TConnect") || AppMain.isAppType("ZEED_TConnect") ? "1" : "2";
            countryCode = AppMain.getGBookUser() != null && !TextUtils.isEmpty(AppMain.getGBookUser().getCountryCode()) ? AppMain.getGBookUser().getCountryCode() : "";
        } else if (menu == R.id.term_and_condition_select_dcm_service_terms_row) {
            agreeType = KEY_DCM;
            brandCode = dcmLicenseInfoFirst.getBrandCode();
            countryCode = dcmLicenseInfoFirst.getCountryCode();
        } else if (menu == R.id.term_and_condition_select_cda_service_terms_row) {
            agreeType = KEY_CDA;
            brandCode = cdaLicenseInfoFirst.getBrandCode();
            countryCode = cdaLicenseInfoFirst.getCountryCode();
        }

        callLI07(agreeType, brandCode, countryCode);
    }

    private void callLI07(String agreeType, String brandCode, String countryCode) {
        // Arguments reach the task in the order agreeType, brandCode, countryCode; the result is
        // delivered to mHandler.
        new AsyncTaskManager(this, "xx-LI-007", mHandler, true, false, mInfo)
                .execute(agreeType, brandCode, countryCode);
    }

    private void handleLI07Response(String response) {

        // A parse exception is turned into the connection-failed message string; otherwise the
        // parsed output supplies any error text, with null meaning no error.
        String errMsg = null;
        LI07Output li07Output = null;
        try {
            li07Output = new LI07Output(response);
            errMsg = li07Output.getErrMsg(this);
        } catch (XmlPullParserException | IOException e) {
            errMsg = getString(DialogFactory.MSG_CONNECTION_FAILED);
        }

        // Any error shows a dialog whose dismissal re-enables the rows, and no modal is opened.
        if (errMsg != null) {
            Log.e("APP_TAG_T&C", "エラー : " + errMsg);
            final Handler hDismiss = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    setButtonEnable(true);
                }
            };
            DialogFactory.show(TermAndConditionSelectActivity.this, DialogFactory.DialogType.ERROR, errMsg, hDismiss);
            return;
        }

        GetAgreementResponseInfo currentTermInfo = null;
        // Only the first agreement entry is used; a null or empty list leaves currentTermInfo null
        // and nothing is shown.
        if (li07Output != null && li07Output.getGetAgreementResponseInfoList() != null && li07Output.getGetAgreementResponseInfoList().size() > 0) {
            currentTermInfo = li07Output.getGetAgreementResponseInfoList().get(0);
        }

        if(currentTermInfo != null) {
            // The agree type in the response, not the tapped row, picks the modal index; a type
            // other than the three keys shows nothing.
            switch (currentTermInfo.getVehicleAgreeType()) {
                // Toyota Connect Terms.
                case KEY_TERM:
                    TermBottomSheetModal termBottomSheetModal = TermBottomSheetModal.newInstance(0, currentTermInfo.getApplicationMessage());
                    termBottomSheetModal.show(getSupportFragmentManager(), "TermModalBottomSheet");
                    break;

                // DCM Terms.
                case KEY_DCM:
                    TermBottomSheetModal dcmTermBottomSheetModal = TermBottomSheetModal.newInstance(1, currentTermInfo.getApplicationMessage());
                    dcmTermBottomSheetModal.show(getSupportFragmentManager(), "TermModalBottomSheet");
                    break;

                // CDA Terms.
                case KEY_CDA:
                    TermBottomSheetModal cdaTermBottomSheetModal = TermBottomSheetModal.newInstance(2, currentTermInfo.getApplicationMessage());
                    cdaTermBottomSheetModal.show(getSupportFragmentManager(), "TermModalBottomSheet");
                    break;
            }
        }

    }

    @Override
    protected void setButtonEnable(boolean enable) {
        // Each row is null-checked so the call is harmless before resetControls has assigned the
        // rows.
        if(mToyotaConnectMembersTermsRow != null) {
            mToyotaConnectMembersTermsRow.setEnabled(enable);
        }

        if(mDCMServiceTermsRow != null) {
            mDCMServiceTermsRow.setEnabled(enable);
        }

        if(mCDAServiceTermsRow != null) {
            mCDAServiceTermsRow.setEnabled(enable);
        }
    }
}
