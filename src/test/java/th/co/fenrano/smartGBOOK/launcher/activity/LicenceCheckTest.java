package th.co.fenrano.smartGBOOK.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;

import me.co.alrerix.lconnectme.R;
import me.co.alrerix.lconnectme.backend.BackendRule;
import me.co.alrerix.lconnectme.backend.Members;
import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.net.GBookUser;
import th.co.fenrano.smartGBOOK.launcher.util.Constants;
import th.co.fenrano.smartGBOOK.launcher.util.Utility;

/**
 * What the licence, trial and expiry checks show, and the licence server's refusal. Where a
 * test needs an end date the stand-in gives no car, it gives the app the licence the way a login
 * reply would (holdLicence), through the app's own parser.
 */
@RunWith(RobolectricTestRunner.class)
public class LicenceCheckTest {

    /** The member's car as a licence with its service status and end date to fill in. */
    private static final String CAR_LICENCE = "<LCS_INF_DTL><LCS_INS_CD>L0000001</LCS_INS_CD><LCS_TYP>02</LCS_TYP>"
            + "<LCS_VCL_MNT>a1000001</LCS_VCL_MNT><LCS_STS>%s</LCS_STS><VCL_KND>3</VCL_KND><VCL_AGR_FLG>1</VCL_AGR_FLG>"
            + "<EXP_DT_DTL><LCS_EXP_DT_TYP>04</LCS_EXP_DT_TYP><LCS_EXP_DT>%s</LCS_EXP_DT><LCS_USE_FLG>1</LCS_USE_FLG></EXP_DT_DTL>"
            + "<VCL_IDN_NO>JTNBK3HK003000001</VCL_IDN_NO><VCL_CAR_NM>Camry Hybrid</VCL_CAR_NM><VCL_NUM>DXB K 24150</VCL_NUM>"
            + "<LCS_CAR_NM>My Camry</LCS_CAR_NM></LCS_INF_DTL>";

    @Rule
    public final BackendRule backend = new BackendRule();

    private final InfoPhone phone = new InfoPhone();

    @After
    public void closeScreens() {
        phone.close();
    }

    /** The app after a login whose reply held the car's licence with this status and end date. */
    private static void holdLicence(String status, String endDate) {
        GBookUser user = AppMain.getGBookUser();
        user.setLicenseXml("<SMGBML><LCS_INF>" + String.format(CAR_LICENCE, status, endDate) + "</LCS_INF></SMGBML>", true);
        AppMain.setLicenseInfo(user.getLicenseList().get(0));
    }

    /**
     * From the splash through login as the stand-in's member whose car's service has ended, to
     * home telling so and offering Renew (the check at login; SubscriptionTest goes on from there).
     */
    static HomeActivity logInLapsed(InfoPhone phone) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constants.REQUIRED_PERMISSIONS_33);
        phone.open(LoginSplashActivity.class, new Intent());
        LoginActivity login = phone.follow(LoginActivity.class);
        ((EditText) login.findViewById(R.id.EditTextLoginId)).setText("lapsed.driver");
        ((EditText) login.findViewById(R.id.EditTextPassword)).setText(Members.SEEDED_PASSWORD);
        InfoPhone.drainStarts();
        login.findViewById(R.id.ButtonLogin).performClick();
        HomeActivity home = phone.follow(HomeActivity.class);
        TextView message = home.findViewById(R.id.tv_dcm_disabled_message);
        InfoPhone.waitFor(() -> home.getString(R.string.sgm_dcm_disabled_message_expired_owner).contentEquals(message.getText()) ? true : null);
        Button renew = home.findViewById(R.id.btn_owner_dcm_disable);
        assertEquals(View.VISIBLE, renew.getVisibility());
        assertEquals(home.getString(R.string.sgb_renew), renew.getText().toString());
        // home's own requests (the customer's details, then the unread count) are answered before going on
        long until = System.currentTimeMillis() + 2500;
        InfoPhone.waitFor(() -> System.currentTimeMillis() > until ? true : null);
        return home;
    }

    @Test
    public void aServiceEndingSoonIsToldWithItsRenewal() {
        HomeActivity home = phone.logIn();
        String end = Utility.getDateString(new Date(System.currentTimeMillis() + 10L * 24 * 60 * 60 * 1000));
        holdLicence("2", end);
        home.refreshHome();
        assertEquals(home.getString(R.string.sgt_dcm_expired_soon_dialog_owner, Utility.formatTermDateUTC(end)), InfoPhone.dialogMessage());
        InfoPhone.tapDialogButton(AlertDialog.BUTTON_POSITIVE);
        InfoPhone.waitForStart(LicenseDetailInformationActivity.class);
    }

    @Test
    public void theEndOfTheTrialOffersALicenceCodeThatTheLicenceServerRefuses() {
        phone.logIn();
        EndTrialActivity endTrial = phone.open(EndTrialActivity.class, InfoPhone.formIntent("end_trial"));
        // no trial product of the member's on sale, and no price from Google Play
        assertEquals(endTrial.getString(R.string.sgt_end_trial_purchase, "－"),
                ((TextView) endTrial.findViewById(R.id.tvPurchase)).getText().toString());

        InfoPhone.drainStarts();
        endTrial.findViewById(R.id.ButtonLicense).performClick();
        EnterLicenseCodeActivity enter = phone.follow(EnterLicenseCodeActivity.class);
        assertEquals(60, AppMain.getLoginType());
        typeCode(enter, "AB12", "CD3", "EF56");
        enter.findViewById(R.id.ButtonNext).performClick();
        assertEquals(enter.getString(R.string.sgm_license_error_1), InfoPhone.dialogMessage());

        ShadowDialog.reset();
        typeCode(enter, "AB12", "CD34", "EF56");
        enter.findViewById(R.id.ButtonNext).performClick();
        assertEquals(enter.getString(R.string.sgm_license_error_2), InfoPhone.dialogMessage());
        assertEquals(1, AppMain.getGBookUser().getLicenseList().size());
    }

    private static void typeCode(Activity enter, String... parts) {
        int[] fields = {R.id.EditTextLiceseCode1, R.id.EditTextLiceseCode2, R.id.EditTextLiceseCode3};
        for (int i = 0; i < fields.length; i++) ((EditText) enter.findViewById(fields[i])).setText(parts[i]);
    }
}
