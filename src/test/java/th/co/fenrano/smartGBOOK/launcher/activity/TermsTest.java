/*
 * Logs members in through the splash and login screens and checks what comes after the login: the
 * terms-of-service screen for Members.TERMS_ID, and the optional-update notice when the backend's
 * latest app version is set. login grants permissions, opens the splash, fills the id with the
 * seeded password, drains earlier starts and taps login. It returns the login screen so a test can
 * log in again from it.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static th.co.fenrano.smartGBOOK.launcher.activity.InfoPhone.drainStarts;
import static th.co.fenrano.smartGBOOK.launcher.activity.InfoPhone.waitFor;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import me.co.alrerix.lconnectme.R;
import me.co.alrerix.lconnectme.backend.AccountArea;
import me.co.alrerix.lconnectme.backend.BackendRule;
import me.co.alrerix.lconnectme.backend.Members;
import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.util.Constants;

/** The updated terms of the car's connected service: read, agreed to, and not asked again; the login notice. */
@RunWith(RobolectricTestRunner.class)
public class TermsTest {

    @Rule
    public final BackendRule backend = new BackendRule();

    private final InfoPhone phone = new InfoPhone();

    @After
    public void close() {
        phone.close();
    }

    @Test
    public void theMemberReadsAndAgreesToTheUpdatedTermsAndIsNotAskedAgain() {
        LoginActivity login = login();
        TermsOfServiceActivity terms = phone.follow(TermsOfServiceActivity.class);
        // The marketing box becomes enabled once the screen has loaded, and the checks below wait
        // for that.
        waitFor(() -> terms.findViewById(R.id.cb_terms_of_service_use_for_marketing).isEnabled() ? true : null);
        // the connected service's terms are asked for (and the member terms, this phone having kept no agreement);
        // agreeing waits for their boxes
        assertTrue(terms.findViewById(R.id.terms_of_service_dcm_service_terms_row).isShown());
        // The other service's terms row is not shown for this car.
        assertFalse(terms.findViewById(R.id.terms_of_service_cda_service_terms_row).isShown());
        // Agree stays disabled until the required boxes are ticked.
        assertFalse(terms.findViewById(R.id.btn_terms_of_service_agree).isEnabled());

        // The magnifier opens the terms text in a dialog; waitFor returns its message view once
        // the dialog exists.
        terms.findViewById(R.id.iv_terms_of_service_dcm_service_terms).performClick();
        TextView text = waitFor(() -> ShadowDialog.getLatestDialog() == null ? null
                : (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.bottom_sheet_term_message));
        assertTrue(text.getText().toString().startsWith("Terms of the connected service"));
        // Closing the sheet and idling returns control to the terms screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.bottom_sheet_toolbar_close_btn).performClick();
        InfoPhone.idle();

        // One ticked box is not enough: agree stays disabled until the member terms box is ticked
        // too.
        terms.findViewById(R.id.cb_terms_of_service_dcm_service_terms).performClick();
        assertFalse(terms.findViewById(R.id.btn_terms_of_service_agree).isEnabled());
        terms.findViewById(R.id.cb_terms_of_service_toyota_connect_members_terms).performClick();
        terms.findViewById(R.id.btn_terms_of_service_agree).performClick();
        // Agreeing finishes the screen and records the agreement in AppMain.
        waitFor(() -> terms.isFinishing() ? true : null);
        assertTrue(AppMain.isAgreed());

        // the next login goes on without the terms
        drainStarts();
        // The same login screen logs in again.
        login.findViewById(R.id.ButtonLogin).performClick();
        // Polls for the next start that names a component, dropping any without one.
        Intent next = waitFor(() -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return i != null && i.getComponent() != null ? i : null;
        });
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theLoginNoticeOfAnOptionalUpdateOpensTheUpdatesPage() {
        // The backend reports version 99.0 as the latest, which makes the login bring up the
        // optional-update notice.
        AccountArea.setLatestAppVersion("99.0");
        login(Members.SEEDED_ID);
        LoginServiceNoticeActivity notice = phone.follow(LoginServiceNoticeActivity.class);
        waitFor(() -> notice.getString(R.string.sgm_auth_dlg_optional_update_available).equals(Flow.dialogMessage()) ? true : null);

        // the member goes to the update: its page (service key 01-M21) opens and the notice closes
        InfoPhone.tapDialogButton(DialogInterface.BUTTON_NEGATIVE);
        // The negative button takes the member to the update and finishes the notice.
        assertTrue(notice.isFinishing());
        // The started activity's data is the updates page on the local server.
        assertEquals("http://localhost:18088/web/01-M21", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    /**
     * By default the login uses the member that is asked to agree to the terms.
     */
    private LoginActivity login() {
        return login(Members.TERMS_ID);
    }

    private LoginActivity login(String id) {
        // Permissions are granted first, so the splash goes on to the login screen.
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Constants.REQUIRED_PERMISSIONS_33);
        phone.open(LoginSplashActivity.class, new Intent());
        LoginActivity login = phone.follow(LoginActivity.class);
        ((EditText) login.findViewById(R.id.EditTextLoginId)).setText(id);
        ((EditText) login.findViewById(R.id.EditTextPassword)).setText(Members.SEEDED_PASSWORD);
        // Earlier starts are drained, so the caller's waits see only the starts made by this
        // login.
        drainStarts();
        login.findViewById(R.id.ButtonLogin).performClick();
        return login;
    }
}
