/*
 * Drives service cancellation through an InfoPhone that logs the seeded member in and follows each
 * screen the app starts: services management, its cancel entry, the caution screen with its yes
 * dialog, then the password screen. The right password reaches the completion screen, whose OK
 * leads to a fresh home that shows the cancellation pending, and a second attempt meets a refusal
 * dialog. A wrong password shows a failure dialog and starts no cancellation screen.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import me.co.alrerix.lconnectme.R;
import me.co.alrerix.lconnectme.backend.BackendRule;
import me.co.alrerix.lconnectme.backend.Members;
import th.co.fenrano.smartGBOOK.launcher.AppMain;

/** The owner cancels the car's connected service and keeps the account. */
@RunWith(RobolectricTestRunner.class)
public class ServiceCancellationTest {

    @Rule
    public final BackendRule backend = new BackendRule();

    /**
     * This is a plain field, not a rule, so its screens are closed by hand after each test.
     */
    private final InfoPhone phone = new InfoPhone();

    @After
    public void closeScreens() {
        phone.close();
    }

    @Test
    public void theServiceIsCancelledAndTheMemberLogsInAgain() {
        Activity password = confirmCancellation();
        ((EditText) password.findViewById(R.id.et_enter_password_enter)).setText(Members.SEEDED_PASSWORD);
        password.findViewById(R.id.btn_enter_password_ok).performClick();

        ServiceCancellationActivity cancellation = phone.follow(ServiceCancellationActivity.class);
        View ok = cancellation.findViewById(R.id.btn_service_cancellation_ok);
        // waitFor keeps waiting while the supplier gives null, so the lambda returns true or null
        // rather than false.
        InfoPhone.waitFor(() -> ok.getVisibility() == View.VISIBLE ? true : null);
        assertEquals(cancellation.getString(R.string.sgm_service_cancellation_complete_message),
                ((TextView) cancellation.findViewById(R.id.tv_service_cancellation_message)).getText().toString());
        ok.performClick();

        // the new login keeps the member and the car, whose service is now being cancelled
        HomeActivity home = phone.follow(HomeActivity.class);
        TextView message = home.findViewById(R.id.tv_dcm_disabled_message);
        // Home's message must reach the waiting-for-cancellation text, and the ID check below
        // shows that the same member is logged in.
        InfoPhone.waitFor(() -> home.getString(R.string.sgm_dcm_disabled_message_waiting_for_cancellation)
                .contentEquals(message.getText()) ? true : null);
        assertEquals("a1000001", AppMain.getGBookUser().getUserId());

        // cancelling again is refused
        phone.open(ServiceCancellationActivity.class, InfoPhone.formIntent("service_cancellation"));
        // The dialog in front must carry the refusal text right after the form is opened.
        assertEquals(home.getString(R.string.dlg_if_prc_007205022901), InfoPhone.dialogMessage());
    }

    @Test
    public void aWrongPasswordCancelsNothing() {
        Activity password = confirmCancellation();
        ((EditText) password.findViewById(R.id.et_enter_password_enter)).setText("not-" + Members.SEEDED_PASSWORD);
        password.findViewById(R.id.btn_enter_password_ok).performClick();
        assertEquals(password.getString(R.string.sgm_password_reset_failed), InfoPhone.dialogMessage());
        // Drains every start still queued on the application and fails if any of them targets the
        // cancellation screen.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertNotEquals(ServiceCancellationActivity.class.getName(), i.getComponent().getClassName());
        }
    }

    /** Home, the services management screen, Cancel service, the caution, yes: the password screen. */
    private Activity confirmCancellation() {
        // logIn returns the helper whose move opens services management, and follow waits for that
        // screen.
        phone.logIn().moveToServiceManagement();
        ServicesManagementActivity management = phone.follow(ServicesManagementActivity.class);
        management.findViewById(R.id.tv_services_management_cancel_service).performClick();
        Activity caution = phone.follow(ServiceCancellationCautionActivity.class);
        caution.findViewById(R.id.btn_service_cancellation_confirm).performClick();
        // The positive button is the yes of the caution's confirm dialog.
        InfoPhone.tapDialogButton(AlertDialog.BUTTON_POSITIVE);
        Activity password = phone.follow(EnterPasswordActivity.class);
        // The description text ties this password screen to the cancellation flow.
        assertEquals(password.getString(R.string.sgm_service_cancellation_password_message),
                ((TextView) password.findViewById(R.id.tv_enter_password_description)).getText().toString());
        return password;
    }
}
