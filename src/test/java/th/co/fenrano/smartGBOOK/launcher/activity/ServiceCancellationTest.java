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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import me.co.alrerix.lconnectme.R;
import me.co.alrerix.lconnectme.backend.Members;
import th.co.fenrano.smartGBOOK.launcher.AppMain;

/** Job 41: the owner cancels the vehicle's connected service and keeps the account. */
@RunWith(RobolectricTestRunner.class)
public class ServiceCancellationTest extends MemberScreens {

    private Activity management;

    @Before
    public void openServicesManagement() {
        holdLicence(String.format(DCM_LICENCE, "2", "2030-01-31T00:00:00.000Z"));
        HomeActivity home = build(this.home);
        home.moveToServiceManagement();
        management = build(waitForStart(ServicesManagementActivity.class));
    }

    @Test
    public void theServiceIsCancelledAndTheMemberLogsInAgain() {
        Activity password = confirmCancellation();
        ((EditText) password.findViewById(R.id.et_enter_password_enter)).setText(Members.SEEDED_PASSWORD);
        password.findViewById(R.id.btn_enter_password_ok).performClick();

        Activity cancellation = build(waitForStart(ServiceCancellationActivity.class));
        View ok = cancellation.findViewById(R.id.btn_service_cancellation_ok);
        waitFor(() -> ok.getVisibility() == View.VISIBLE ? Boolean.TRUE : null);
        assertEquals(cancellation.getString(R.string.sgm_service_cancellation_complete_message),
                ((TextView) cancellation.findViewById(R.id.tv_service_cancellation_message)).getText().toString());
        ok.performClick();
        waitForStart(HomeActivity.class);
        assertEquals("a1000001", AppMain.getGBookUser().getUserId());

        // the service is gone: cancelling again is refused
        Activity again = open("service_cancellation", null);
        waitForDialog(again, R.string.dlg_if_prc_007205022901);
    }

    @Test
    public void aWrongPasswordCancelsNothing() {
        Activity password = confirmCancellation();
        ((EditText) password.findViewById(R.id.et_enter_password_enter)).setText("not-" + Members.SEEDED_PASSWORD);
        password.findViewById(R.id.btn_enter_password_ok).performClick();
        waitForDialog(password, R.string.sgm_password_reset_failed);
        pass(500);
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertNotEquals(ServiceCancellationActivity.class.getName(), i.getComponent().getClassName());
        }
    }

    /** Cancel service on the management screen, the caution, yes: the password screen. */
    private Activity confirmCancellation() {
        management.findViewById(R.id.tv_services_management_cancel_service).performClick();
        Activity caution = build(waitForStart(ServiceCancellationCautionActivity.class));
        caution.findViewById(R.id.btn_service_cancellation_confirm).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Activity password = build(waitForStart(EnterPasswordActivity.class));
        assertEquals(password.getString(R.string.sgm_service_cancellation_password_message),
                ((TextView) password.findViewById(R.id.tv_enter_password_description)).getText().toString());
        return password;
    }
}
