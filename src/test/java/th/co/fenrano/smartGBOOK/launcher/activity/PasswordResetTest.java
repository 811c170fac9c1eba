/*
 * Drives the forgotten-password path in Robolectric against the backend rule's members. The login
 * screen's forget link opens the reminder screen, the user ID opens the one-time password screen,
 * the mailed code opens the reset screen, and two matching passwords end in a success dialog. The
 * Flow helpers wait for each screen the app starts, and reminder builds on reminderScreen so that
 * every attempt begins at a fresh login screen.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static th.co.fenrano.smartGBOOK.launcher.activity.Flow.drainStarts;
import static th.co.fenrano.smartGBOOK.launcher.activity.Flow.logIn;
import static th.co.fenrano.smartGBOOK.launcher.activity.Flow.loginFromTheStart;
import static th.co.fenrano.smartGBOOK.launcher.activity.Flow.next;
import static th.co.fenrano.smartGBOOK.launcher.activity.Flow.waitForDialog;
import static th.co.fenrano.smartGBOOK.launcher.activity.Flow.waitForStart;

import android.app.Activity;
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
import th.co.fenrano.smartGBOOK.launcher.form.DialogFactory;

/** Forgotten password: the reminder mail, its one-time password, the new password, and a login with it. */
@RunWith(RobolectricTestRunner.class)
public class PasswordResetTest {

    /**
     * Holds the seeded members; the mailed code is read through backend.get().
     */
    @Rule
    public final BackendRule backend = new BackendRule();

    /** Home's own requests end here, not in the next test. */
    @After
    public void homesRequestsEnd() {
        InfoPhone.settle();
    }

    @Test
    public void theMemberSetsANewPasswordAndLogsInWithIt() {
        OneTimePasswordActivity otp = reminder(Members.SEEDED_ID);
        // The code is read after the reminder request, so lastMailCode is the one this request
        // sent.
        type(otp, R.id.et_otp_enter, backend.get().members().lastMailCode());
        otp.findViewById(R.id.btn_otp_next).performClick();

        PasswordResetActivity reset = next(PasswordResetActivity.class);
        type(reset, R.id.et_password_reset_enter_new_password, "NewDrive2025");
        type(reset, R.id.et_password_reset_enter_new_password_again, "NewDrive2025");
        reset.findViewById(R.id.btn_password_reset_next).performClick();
        waitForDialog(reset.getString(DialogFactory.MSG_PASSWORD_RESET_SUCCESS));

        // A fresh login screen takes only the new password, so reaching home shows that the reset
        // took effect.
        logIn(loginFromTheStart(), Members.SEEDED_ID, "NewDrive2025");
        waitForStart(HomeActivity.class);
        // The user that AppMain holds after login must carry the seeded member's ID.
        assertEquals("a1000001", AppMain.getGBookUser().getUserId());
    }

    @Test
    public void anUnknownIdAWrongCodeAndTwoDifferentPasswordsAreRefused() {
        // The backend does not know this ID, so the reminder screen shows its refusal dialog and
        // opens no one-time password screen.
        PasswordReminderActivity reminder = reminderScreen();
        type(reminder, R.id.et_password_reminder_user_id, "nobody.here");
        reminder.findViewById(R.id.btn_password_reminder_next).performClick();
        assertNotNull(waitForDialog(reminder.getString(R.string.dlg_if_prc_001205022601)));

        OneTimePasswordActivity otp = reminder(Members.SEEDED_ID);
        // Picks a code sure to differ from the mailed one: if the mail holds 000000 it types
        // 111111, and otherwise it types 000000.
        type(otp, R.id.et_otp_enter, "000000".equals(backend.get().members().lastMailCode()) ? "111111" : "000000");
        otp.findViewById(R.id.btn_otp_next).performClick();
        assertNotNull(waitForDialog(otp.getString(R.string.dlg_if_prc_002205022701)));

        // the mailed code opens the reset screen, which checks that both fields agree before it sends anything
        type(otp, R.id.et_otp_enter, backend.get().members().lastMailCode());
        // After the refusal the same one-time password screen is still in front, so the right code
        // is typed into it.
        otp.findViewById(R.id.btn_otp_next).performClick();
        PasswordResetActivity reset = next(PasswordResetActivity.class);
        type(reset, R.id.et_password_reset_enter_new_password, "NewDrive2025");
        type(reset, R.id.et_password_reset_enter_new_password_again, "NewDrive2026");
        reset.findViewById(R.id.btn_password_reset_next).performClick();
        // The two fields differ in one digit, and the failure dialog shows on the reset screen
        // itself.
        assertNotNull(waitForDialog(reset.getString(DialogFactory.MSG_PASSWORD_RESET_FAILED)));
    }

    /**
     * Taps the forget link only after loginFromTheStart has returned the login screen; next
     * returns the reminder screen that this tap starts.
     */
    private static PasswordReminderActivity reminderScreen() {
        LoginActivity login = loginFromTheStart();
        drainStarts();
        login.findViewById(R.id.button_link_forget).performClick();
        return next(PasswordReminderActivity.class);
    }

    /** Asks for the reminder mail of this ID, up to the one-time password screen it opens. */
    private static OneTimePasswordActivity reminder(String id) {
        PasswordReminderActivity reminder = reminderScreen();
        type(reminder, R.id.et_password_reminder_user_id, id);
        reminder.findViewById(R.id.btn_password_reminder_next).performClick();
        return next(OneTimePasswordActivity.class);
    }

    /**
     * Sets the text directly, without key events; the view with this id must be an EditText or the
     * cast throws.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }
}
