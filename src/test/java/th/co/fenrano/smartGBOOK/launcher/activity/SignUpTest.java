package th.co.fenrano.smartGBOOK.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static th.co.fenrano.smartGBOOK.launcher.activity.Flow.dialogMessage;
import static th.co.fenrano.smartGBOOK.launcher.activity.InfoPhone.waitFor;
import static th.co.fenrano.smartGBOOK.launcher.activity.InfoPhone.waitForStart;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import me.co.alrerix.lconnectme.R;
import me.co.alrerix.lconnectme.backend.BackendRule;
import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.net.LI_Output;
import th.co.fenrano.smartGBOOK.launcher.util.Constants;

/**
 * Sign-up with a licence code: the code typed or scanned goes to the licence server, which refuses
 * every licence; behind that check (the app's state set as its parser sets it from a licence
 * server's acceptance), the terms lead to the user information form.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    @Rule
    public final BackendRule backend = new BackendRule();

    private final InfoPhone phone = new InfoPhone();

    @After
    public void close() {
        phone.close();
    }

    @Test
    public void behindTheLicenceCheckTheTermsLeadToTheUserInformationForm() throws Exception {
        AppMain.setLicenseInfo(new LI_Output().parseResponseLI20ToLicenseInfo("<SMGBML><RESULT><RES_CD>030000090000</RES_CD>"
                + "</RESULT><LCS_INF><LCS_INF_DTL><LCS_INS_CD>L0000009</LCS_INS_CD><LCS_CNT_CD>ARE</LCS_CNT_CD>"
                + "</LCS_INF_DTL></LCS_INF></SMGBML>"));
        TermAndConditionActivity terms = phone.open(TermAndConditionActivity.class, InfoPhone.formIntent("term-and-condition-signup"));
        waitFor(() -> terms.findViewById(R.id.terms_agree).isEnabled() ? true : null);
        terms.findViewById(R.id.terms_agree).performClick();

        // the user information form (the server's web form) is opened for the licence
        Intent form = waitForStart(SpecialWebActivity.class);
        assertEquals("enter_user_info", form.getBundleExtra("formParams").getString("formId"));
        assertEquals("L0000009", form.getBundleExtra("formParams").getString("ins_lcs_cd"));
    }

    @Test
    public void aShortFieldAndAShortScannedCodeAreRefused() {
        EnterLicenseCodeActivity entry = phone.open(EnterLicenseCodeActivity.class, InfoPhone.formIntent("sign_up"));
        type(entry, R.id.EditTextLiceseCode1, "AB1");
        entry.findViewById(R.id.ButtonNext).performClick();
        assertEquals(entry.getString(R.string.sgm_license_error_1), dialogMessage());
        ok();

        // the scanner hands back a code that is not 12 letters or digits
        scan(entry, "AB12CD34");
        assertEquals(entry.getString(R.string.sgm_license_error_1), dialogMessage());
    }

    /** The QR reader: the capture screen opens, and the scanner hands back what it read. */
    private static void scan(EnterLicenseCodeActivity entry, String code) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constants.REQUIRED_CAMERA_PERMISSIONS);
        entry.findViewById(R.id.ButtonQRReader).performClick();
        Intent capture = waitForStart(CaptureLicenseCodeActivity.class);
        Intent read = CaptureManager.resultIntent(new BarcodeResult(new Result(code, null, null, BarcodeFormat.QR_CODE), null), null);
        shadowOf(entry).receiveResult(capture, Activity.RESULT_OK, read);
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The user taps OK on the dialog. */
    private static void ok() {
        InfoPhone.tapDialogButton(android.content.DialogInterface.BUTTON_POSITIVE);
    }
}
