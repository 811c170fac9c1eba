package th.co.fenrano.smartGBOOK.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;

import me.co.alrerix.lconnectme.R;
import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.util.Utility;

/** Job 39: what the licence, trial and expiry checks show, and the licence server's refusal. */
@RunWith(RobolectricTestRunner.class)
public class LicenceCheckTest extends MemberScreens {

    @Test
    public void anExpiredServiceIsShownOnHomeWithItsRenewal() {
        holdLicence(String.format(DCM_LICENCE, "4", "2020-01-31T00:00:00.000Z"));

        Activity home = build(this.home);
        idle();
        assertEquals(home.getString(R.string.sgm_dcm_disabled_message_expired_owner),
                ((TextView) home.findViewById(R.id.tv_dcm_disabled_message)).getText().toString());
        Button renew = home.findViewById(R.id.btn_owner_dcm_disable);
        assertEquals(View.VISIBLE, renew.getVisibility());
        assertEquals(home.getString(R.string.sgb_renew), renew.getText().toString());

        renew.performClick();
        waitForStart(ServiceRenewalActivity.class);
    }

    @Test
    public void aServiceEndingSoonIsToldOnceADayWithItsRenewal() {
        String end = Utility.getDateString(new Date(System.currentTimeMillis() + 10L * 24 * 60 * 60 * 1000));
        holdLicence(String.format(DCM_LICENCE, "2", end));

        Activity home = build(this.home);
        String message = home.getString(R.string.sgt_dcm_expired_soon_dialog_owner, Utility.formatTermDateUTC(end));
        AlertDialog dialog = (AlertDialog) waitFor(() -> message.equals(dialogMessage()) ? ShadowDialog.getLatestDialog() : null);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForStart(LicenseDetailInformationActivity.class);

        ShadowDialog.reset();
        ((HomeActivity) home).refreshHome();
        pass(1000);
        assertNull(dialogMessage());
    }

    @Test
    public void theEndOfTheTrialOffersALicenceCodeThatTheLicenceServerRefuses() {
        Activity endTrial = open("end_trial", null);
        idle();
        // no trial product of the member's on sale, and no price from Google Play
        assertEquals(endTrial.getString(R.string.sgt_end_trial_purchase, "－"),
                ((TextView) endTrial.findViewById(R.id.tvPurchase)).getText().toString());

        endTrial.findViewById(R.id.ButtonLicense).performClick();
        Activity enter = build(waitForStart(EnterLicenseCodeActivity.class));
        assertEquals(60, AppMain.getLoginType());
        typeCode(enter, "AB12", "CD3", "EF56");
        enter.findViewById(R.id.ButtonNext).performClick();
        waitForDialog(enter, R.string.sgm_license_error_1);

        typeCode(enter, "AB12", "CD34", "EF56");
        enter.findViewById(R.id.ButtonNext).performClick();
        waitForDialog(enter, R.string.sgm_license_error_2);
        assertTrue(AppMain.getGBookUser().getLicenseList().isEmpty());
    }

    private static void typeCode(Activity enter, String... parts) {
        int[] fields = {R.id.EditTextLiceseCode1, R.id.EditTextLiceseCode2, R.id.EditTextLiceseCode3};
        for (int i = 0; i < fields.length; i++) ((EditText) enter.findViewById(fields[i])).setText(parts[i]);
    }
}
