/*
 * Shows a terms-and-conditions text fetched from the server and routes the user on agree or
 * disagree according to the form action held in mAction. resetControls lays out the footer and
 * text alignment, then requests the text. For the ZEED_TConnect app type it first calls LU-014 for
 * an approval message and, on success, chains into the LI-005 request, so both texts collect in
 * sbMsg in that order. The plain "term-and-condition" action is read-only: it keeps the agree and
 * disagree buttons hidden and shows a close menu instead of a back arrow. On agree, isSignRequired
 * decides whether a signature form comes before the user-information, login or license step.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.util.List;
import java.util.Locale;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.form.DialogFactory;
import th.co.fenrano.smartGBOOK.launcher.form.FormItem;
import th.co.fenrano.smartGBOOK.launcher.net.AsyncTaskManager;
import th.co.fenrano.smartGBOOK.launcher.net.HttpInfo;
import th.co.fenrano.smartGBOOK.launcher.net.LI_Output;
import th.co.fenrano.smartGBOOK.launcher.net.LU14Connector;
import th.co.fenrano.smartGBOOK.launcher.net.LicenseInfo;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;
import th.co.fenrano.smartGBOOK.launcher.util.Utility;

public class TermAndConditionActivity extends AppBarBaseActivity {

    /**
     * Text view for the fetched message; its alignment is set on each resetControls from the
     * stored language.
     */
    private TextView tvMsg;
    /**
     * Collects the ZEED approval message and then the terms text; it is recreated in each
     * resetControls, so reloading starts from an empty buffer.
     */
    private StringBuilder sbMsg;

    @Override
    protected void resetControls() {
        super.resetControls();
        this.setupFooterArea();
        // A language saved in this preferences file wins; the app's language code, uppercased, is
        // used only when none is stored. Example: a stored value starting with "AR" right-aligns
        // the text whatever the app language is.
        final SharedPreferences file = getSharedPreferences("SMGB_File2", Context.MODE_PRIVATE);
        String localInitialLang = file.getString("language" , AppMain.getLanguageCode().toUpperCase(Locale.ENGLISH));

        tvMsg = (TextView)findViewById(R.id.tv_tac_msg);
        if( localInitialLang.startsWith("AR") )  {
            tvMsg.setGravity(Gravity.RIGHT);
        } else {
            tvMsg.setGravity(Gravity.LEFT);
        }
        sbMsg = new StringBuilder();
        // ZEED_TConnect shows two texts, so it starts with the LU-014 request, whose handler
        // itself calls getApprovalMessage; other app types fetch only the terms.
        if (AppMain.isAppType("ZEED_TConnect")) {
            this.getZeedApprovalMessage();
        } else {
            this.getApprovalMessage();
        }
    }

    private void setupFooterArea() {
        // The read-only action leaves the footer hidden, so neither click handler is attached for
        // it.
        if ("term-and-condition".equals(mAction)) {
            return;
        }
        findViewById(R.id.terms_disagree).setVisibility(View.VISIBLE);
        findViewById(R.id.terms_disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDisAgreeClick();
            }
        });
        findViewById(R.id.terms_agree).setVisibility(View.VISIBLE);
        findViewById(R.id.terms_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAgreeButtonClick();
            }
        });
        findViewById(R.id.bottom_divider).setVisibility(View.VISIBLE);
    }

    private void onDisAgreeClick() {
        // Each flow action returns to the form that started it; "term-and-condition-old-id" just
        // closes this screen, and unlisted actions do nothing.
        switch (mAction) {
            case "term-and-condition":
                break;
            case "term-and-condition-signup":
                backToForm(new FormItem("login-first-time"));
                break;
            case "term-and-condition-old-id":
                finish();
                break;
            case "term-and-condition-signup-by-vin":
                backToForm(new FormItem("national-id-confirm"));
                break;
            case "term-and-condition-add-license":
                List<LicenseInfo> licenseInfos = AppMain.getGBookUser().getLicenseList();

                // A null or empty license list goes back to the first-time login form; one or more
                // licenses go to home.
                if(null == licenseInfos || 0 == licenseInfos.size()) {
                    backToForm(new FormItem("login-first-time"));
                } else {
                    backToForm(new FormItem("home"));
                }
                break;
        }
    }

    private void onAgreeButtonClick() {
        switch (mAction) {
            case "term-and-condition":
                break;
            case "term-and-condition-signup-old-d":
                FormItem nextForm;
                Bundle formParams;
                // When no signature is needed, the user-information form gets the old user ID from
                // AppMain, trial "0" and no license code, and the login type is set to 40 first.
                if (this.isSignRequired()) {
                    gotoNextForm(new FormItem("signature-signup-old-id"));
                } else {
                    nextForm = new FormItem("enter_user_info");
                    formParams = ActivityFactory.getInstance().prepareNextFormParams(nextForm);
                    formParams.putInt("invoker", 1);
                    formParams.putString("old_ins_usr_id", AppMain.getOldUserInsId());
                    formParams.putString("trial", "0");
                    formParams.putString("ins_lcs_cd", null);
                    AppMain.setLoginType(40);
                    ActivityFactory.getInstance().gotoNextForm(AppMain.getActivity(), formParams, false);
                    break;
                }
                break;
            case "term-and-condition-signup":
                // Without a signature step, the user-information form gets the current license's
                // inside code; ZEED_TConnect passes owntyp "0" where other app types pass trial
                // "0". This screen finishes after either branch.
                if (this.isSignRequired()) {
                    gotoNextForm(new FormItem("signature-signup"));
                } else {
                    LicenseInfo licenseInfo = AppMain.getLicenseInfo();
                    formParams = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("enter_user_info"));
                    formParams.putInt("invoker", 1);
                    formParams.putString("ins_lcs_cd", licenseInfo.getInsideCode());
                    formParams.putString("old_ins_usr_id", null);
                    if (AppMain.isAppType("ZEED_TConnect")) {
                        formParams.putString("owntyp", "0");
                    } else {
                        formParams.putString("trial", "0");
                    }

                    ActivityFactory.getInstance().gotoNextForm(AppMain.getActivity(), formParams, false);
                }
                finish();
                break;
            case "term-and-condition-old-id":
                if (this.isSignRequired()) {
                    gotoNextForm(new FormItem("signature-old-id"));
                    break;
                } else {
                    // The login type is set to 10 before the login switch form opens.
                    AppMain.setLoginType(10);
                    nextForm = new FormItem("login_switch");
                    gotoNextForm(nextForm);
                }
                break;
            case "term-and-condition-signup-by-vin":
                FormItem nextFormVIN = new FormItem("enter_user_info_by_vin");
                Bundle formParamsVIN = ActivityFactory.getInstance().prepareNextFormParams(nextFormVIN);
                formParamsVIN.putInt("invoker", 1);
                formParamsVIN.putString("old_ins_usr_id", null);
                formParamsVIN.putString("owntyp", "1");
                // Personal ID and license code come from the incoming form parameters; the ZEED ID
                // and password are copied only when both keys are present, never one alone.
                Bundle bundle = getIntent().getExtras();
                Bundle data = bundle.getBundle("formParams");
                if (null != data) {
                    formParamsVIN.putString("personalid", data.getString("personalid"));
                    formParamsVIN.putString("ins_lcs_cd", data.getString("ins_lcs_cd"));
                    if (data.containsKey("zeed_id")
                            && data.containsKey("zeed_pw")) {
                        formParamsVIN.putString("zeed_id", data.getString("zeed_id"));
                        formParamsVIN.putString("zeed_pw", data.getString("zeed_pw"));
                    }
                }
                // This path has no signature check: the VIN form always gets owntyp "1" and the
                // login type becomes 30.
                AppMain.setLoginType(30);
                ActivityFactory.getInstance().gotoNextForm(AppMain.getActivity(), formParamsVIN, false);
                break;
            case "term-and-condition-add-license":
                if (this.isSignRequired()) {
                    gotoNextForm(new FormItem("signature-add-license"));
                    break;
                } else {
                    FormItem formItem = new FormItem("license_information");
                    Bundle bundleAdd = ActivityFactory.getInstance().prepareNextFormParams(formItem);
                    // The license information form is opened with PARAM_ACTION_TYPE 2 when no
                    // signature is needed.
                    bundleAdd.putInt("PARAM_ACTION_TYPE", 2);
                    ActivityFactory.getInstance().gotoNextForm(AppMain.getActivity(), bundleAdd, false);
                }
        }
    }

    /**
     * Decides whether a signature form must come before the next step. BHR and KWT always need
     * one. QAT needs one for signup or an added license only when the license's car admin equals
     * the current user ID, but always for the old-account actions. Other countries, a null code
     * and other actions return false.
     */
    private boolean isSignRequired() {
        LicenseInfo licenseInfo;
        LicenseInfo.CountryCode countryCode;

        switch (mAction) {
            case "term-and-condition":
                return false;
            case "term-and-condition-signup":
            case "term-and-condition-add-license":
                licenseInfo = AppMain.getLicenseInfo();
                // The license's country code string is converted to the enum before the
                // comparisons.
                countryCode = LicenseInfo.CountryCode.convert(licenseInfo.getCountryCode());

                return countryCode == LicenseInfo.CountryCode.BHR || countryCode ==
                            LicenseInfo.CountryCode.KWT || (countryCode == LicenseInfo.CountryCode.QAT &&
                            TextUtils.equals(licenseInfo.getCarAdmin(), AppMain.getGBookUser().getUserId()));
            case "term-and-condition-signup-old-d":
            case "term-and-condition-old-id":
                countryCode = this.getOldAccountCountryCode();
                return countryCode == LicenseInfo.CountryCode.BHR || countryCode ==
                        LicenseInfo.CountryCode.KWT || countryCode == LicenseInfo.CountryCode.QAT;
            default:
                return false;
        }
    }

    /**
     * Derives the country from the third character of the old user ID: element 1 of the old ZEED
     * user info for ZEED_TConnect, otherwise AppMain.getOldUserInsId(). Example: an ID whose third
     * character is "q" yields QAT. An empty ID returns null, which needs no signature; an unlisted
     * character falls back to KWT, which does.
     */
    private LicenseInfo.CountryCode getOldAccountCountryCode() {
        String oldId = AppMain.isAppType("ZEED_TConnect") ? AppMain.getOldZeedUserInfo()[1]
                : AppMain.getOldUserInsId();
        if (TextUtils.isEmpty(oldId)) return null;

        String countryPrefix = oldId.substring(2, 3);
        if (TextUtils.isEmpty(countryPrefix)) return null;

        switch (countryPrefix) {
            case "a":
                return LicenseInfo.CountryCode.ARE;
            case "b":
                return LicenseInfo.CountryCode.BHR;
            case "j":
                return LicenseInfo.CountryCode.JOR;
            case "k":
                return LicenseInfo.CountryCode.KWT;
            case "l":
                return LicenseInfo.CountryCode.LBN;
            case "o":
                return LicenseInfo.CountryCode.OMN;
            case "q":
                return LicenseInfo.CountryCode.QAT;
            case "s":
                return LicenseInfo.CountryCode.SAU;
            default:
                return LicenseInfo.CountryCode.KWT;
        }
    }

    @Override
    protected TextView customizeTitleBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The back arrow appears only for flow actions; the read-only view closes through its menu
        // instead.
        if (!"term-and-condition".equals(mAction)) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        }

        TextView tvTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        return tvTitle;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Navigating up only finishes this screen; unlike disagree, no earlier form is reopened.
        finish();
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Flow actions keep the inherited menu; only the read-only view gets the close item.
        if (!"term-and-condition".equals(mAction)) {
            return super.onCreateOptionsMenu(menu);
        }
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.close_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_close) {
            // Closing finishes the screen without going through onDisAgreeClick.
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Runs LI-005 through AsyncTaskManager and handles the reply on the Handler. Message what 0
     * parses the body only when HttpInfo reports result code 1; what 3, or what 0 with any other
     * result code, shows the network error dialog; any other what is ignored.
     */
    private void getApprovalMessage() {
        HttpInfo info = new HttpInfo();
        Handler responseHandler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                switch (message.what) {
                    case 0:
                        if (info.getResultCode() == 1) {
                            handleResponse((String) message.obj);
                        } else {
                            DialogFactory.show(TermAndConditionActivity.this, DialogFactory.DialogType.ERROR,
                                    R.string.sgm_err_net_failed, null);
                        }
                        break;
                    case 3:
                        DialogFactory.show(TermAndConditionActivity.this, DialogFactory.DialogType.ERROR,
                                R.string.sgm_err_net_failed, null);
                        break;
                    default:
                        break;
                }
            }
        };

        AsyncTaskManager task = new AsyncTaskManager(TermAndConditionActivity.this, "xx-LI-005", responseHandler, true,
                false, info);
        task.execute(new String[0]);
    }

    private void handleResponse(String jsonStr) {
                LI_Output output = new LI_Output();
        try {
            // Only result "030200070000" counts as success; a parsing exception or any other
            // result shows the default error dialog.
            output.parseResponseLI05(jsonStr);
            if ("030200070000".equals(output.getResult())) {
                // With no parent map, the content area stays hidden and no dialog appears.
                if (output.getParentMap() != null) {
                    String msg;
                    if (AppMain.isAppType("ZEED_TConnect")) {
                        // For ZEED_TConnect the terms are added under their own title after the
                        // LU-014 text already in sbMsg, so both show together; other app types
                        // show APL_AGR_MSG alone.
                        sbMsg.append(this.getString(Utility.getResourceId("sgm_approval_title2", "string")));
                        sbMsg.append("\n").append((String) output.getParentMap().get("APL_AGR_MSG"));
                        msg = sbMsg.toString();
                    } else {
                        msg = (String) output.getParentMap().get("APL_AGR_MSG");
                    }
                    tvMsg.setText(msg);
                    // The content area becomes visible only here, after a successful response.
                    findViewById(R.id.content).setVisibility(View.VISIBLE);
                }
            } else {
                DialogFactory
                        .show(TermAndConditionActivity.this, DialogFactory.DialogType.ERROR, R.string.sgm_err_default,
                                null);
            }
        } catch (Exception e) {
            Log4z.error(e.getMessage());
            DialogFactory
                    .show(TermAndConditionActivity.this, DialogFactory.DialogType.ERROR, R.string.sgm_err_default,
                            null);
        }

    }

    /**
     * Fetches the LU-014 approval message before the terms. Message what 1 or 3, a result code
     * other than 1, an empty body or a parse exception sets the connection-failed error. A
     * response code not matching ^0.+0000$ sets the default error; for example "030200070000"
     * starts with 0 and ends in 0000, so it passes.
     */
    private void getZeedApprovalMessage() {
        HttpInfo info = new HttpInfo();
        Handler responseHandler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                int error = 0;
                switch (message.what) {
                    case 0:
                        if (info.getResultCode() != 1) {
                            error = DialogFactory.MSG_CONNECTION_FAILED;
                            break;
                        }
                        break;
                    case 1:
                    case 3:
                        error = DialogFactory.MSG_CONNECTION_FAILED;
                        break;
                }
                String jsonStr = (String) message.obj;
                if (jsonStr == null || jsonStr.isEmpty()) {
                    error = DialogFactory.MSG_CONNECTION_FAILED;
                } else {
                    try {
                        String[] values = LU14Connector.getApplovalMsg(jsonStr);
                        String resCode = values[0];
                        if (resCode == null || !resCode.matches("^0.+0000$")) {
                            error = R.string.sgm_err_default;
                        } else {
                            final String msg = values[1];
                            // A null or empty approval message adds nothing to sbMsg, but the
                            // terms request still runs.
                            if (msg != null && !msg.isEmpty()) {
                                sbMsg.append(TermAndConditionActivity.this.getString(
                                        Utility.getResourceId("sgm_approval_title1", "string")));
                                sbMsg.append("\n").append(values[1]).append("\n\n");
                            }
                            // GET TERMS AND CONDITION CONTENT
                            TermAndConditionActivity.this.getApprovalMessage();
                        }
                    } catch (Exception e) {
                        error = DialogFactory.MSG_CONNECTION_FAILED;
                    }
                }
                // error stays 0 unless a case set it; only a positive value is shown as a dialog.
                if (error > 0) {
                    DialogFactory.show(TermAndConditionActivity.this, DialogFactory.DialogType.ERROR, error, null);
                }

            }
        };

        AsyncTaskManager task = new AsyncTaskManager(TermAndConditionActivity.this, "xx-LU-014", responseHandler, true,
                false, info);
        task.execute(new String[0]);
    }
}
