/*
 * Drives the move from an ID of the previous service to a current member's ID, against the backend
 * that BackendRule provides. switchScreen logs in from the start with the old ID, taps through the
 * existing-user notice and its terms, and returns the switch screen. switchTo then fills that
 * screen's ID and password and taps login. Each test checks the outcome twice: in the app
 * (AppMain's user and the dialogs shown) and in the backend's members, where hasOldId tells
 * whether the old ID is still held.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static th.co.fenrano.smartGBOOK.launcher.activity.Flow.dialogMessage;
import static th.co.fenrano.smartGBOOK.launcher.activity.Flow.drainStarts;
import static th.co.fenrano.smartGBOOK.launcher.activity.Flow.logIn;
import static th.co.fenrano.smartGBOOK.launcher.activity.Flow.loginFromTheStart;
import static th.co.fenrano.smartGBOOK.launcher.activity.Flow.next;
import static th.co.fenrano.smartGBOOK.launcher.activity.Flow.waitFor;
import static th.co.fenrano.smartGBOOK.launcher.activity.Flow.waitForDialog;
import static th.co.fenrano.smartGBOOK.launcher.activity.Flow.waitForStart;

import android.widget.EditText;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import me.co.alrerix.lconnectme.R;
import me.co.alrerix.lconnectme.backend.BackendRule;
import me.co.alrerix.lconnectme.backend.Members;
import th.co.fenrano.smartGBOOK.launcher.AppMain;

/** An ID of the previous service: the existing-user notice, its terms, and the login switch (xx-LT-083). */
@RunWith(RobolectricTestRunner.class)
public class LoginSwitchTest {

    /**
     * The rule supplies the backend for each test; backend.get().members() is where the tests read
     * whether the old ID was moved.
     */
    @Rule
    public final BackendRule backend = new BackendRule();

    /** Home's own requests end here, not in the next test. */
    @After
    public void homesRequestsEnd() {
        InfoPhone.settle();
    }

    @Test
    public void theOldIdIsMovedToTheMemberWhoThenLogsIn() {
        // Every test starts from the switch screen, so each one has logged in with the old ID and
        // agreed to the terms first.
        LoginSwitchActivity loginSwitch = switchScreen();
        switchTo(loginSwitch, Members.SEEDED_ID, Members.SEEDED_PASSWORD);

        // The switch goes on to home, and the app then holds the user ID of the member whose ID
        // and password were typed.
        waitForStart(HomeActivity.class);
        assertEquals("a1000001", AppMain.getGBookUser().getUserId());
        // moved: the old ID is no longer one of the previous service's
        assertFalse(backend.get().members().hasOldId(Members.OLD_ID));
    }

    @Test
    public void theSwitchRefusesAnEmptyIdAndAWrongPassword() {
        LoginSwitchActivity loginSwitch = switchScreen();
        switchTo(loginSwitch, "", Members.SEEDED_PASSWORD);
        // An empty ID is refused with the no-input message, which waitForDialog has to find on
        // screen.
        assertNotNull(waitForDialog(loginSwitch.getString(R.string.sgm_err_no_input_id)));

        switchTo(loginSwitch, Members.SEEDED_ID, "Wrong-1");
        // The wrong-password message is matched by its start only; the lambda gives null until
        // such a dialog shows.
        waitFor(() -> dialogMessage() != null && dialogMessage().startsWith("The user ID or password is wrong") ? "" : null);
        // After both refusals the backend still holds the old ID, so neither failed attempt moved
        // it.
        assertTrue(backend.get().members().hasOldId(Members.OLD_ID));
    }

    @Test
    public void anOldIdMovedMeanwhileGivesTheDefaultError() {
        LoginSwitchActivity loginSwitch = switchScreen();
        // The old ID the app holds is replaced after the switch screen is open, so the switch asks
        // to move an ID other than the one used to log in; the answer is the default error dialog.
        AppMain.setOldUserInsId("a0a00999");
        switchTo(loginSwitch, Members.SEEDED_ID, Members.SEEDED_PASSWORD);
        assertNotNull(waitForDialog(loginSwitch.getString(R.string.sgm_err_default)));
    }

    /** Logs in with the old ID from the start, and goes through the notice and its terms to the switch. */
    private static LoginSwitchActivity switchScreen() {
        logIn(loginFromTheStart(), Members.OLD_ID, Members.OLD_PASSWORD);
        next(NoticeExistingUserActivity.class).findViewById(R.id.notice_existing_user_next).performClick();
        TermAndConditionActivity terms = next(TermAndConditionActivity.class);
        // The agree button is tapped only once it is enabled, and waitFor keeps polling until
        // then.
        waitFor(() -> terms.findViewById(R.id.terms_agree).isEnabled() ? terms : null);
        terms.findViewById(R.id.terms_agree).performClick();
        return next(LoginSwitchActivity.class);
    }

    private static void switchTo(LoginSwitchActivity loginSwitch, String id, String password) {
        ((EditText) loginSwitch.findViewById(R.id.EditTextLoginId)).setText(id);
        ((EditText) loginSwitch.findViewById(R.id.EditTextPassword)).setText(password);
        drainStarts();
        loginSwitch.findViewById(R.id.ButtonLogin).performClick();
    }
}
