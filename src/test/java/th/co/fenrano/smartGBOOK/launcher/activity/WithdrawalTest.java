/*
 * Logs a member in from the splash screen and walks home, the settings menu, the member web form
 * and the customer information screen up to the withdrawal description, against the backend that
 * BackendRule serves, then checks what that screen offers. For Members.GUEST_ID the test goes on
 * through the agree screen to the login screen, where the same id and password must bring up the
 * invalid-id dialog. For Members.SEEDED_ID the screen shows another note and only its OK button.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static th.co.fenrano.smartGBOOK.launcher.activity.Flow.dialogMessage;
import static th.co.fenrano.smartGBOOK.launcher.activity.InfoPhone.drainStarts;
import static th.co.fenrano.smartGBOOK.launcher.activity.InfoPhone.waitFor;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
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
import th.co.fenrano.smartGBOOK.launcher.util.Constants;

/** Withdrawal from the customer information screen. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawalTest {

    /**
     * JUnit builds a new test object per test method, so each test gets its own BackendRule and
     * its own InfoPhone.
     */
    @Rule
    public final BackendRule backend = new BackendRule();

    private final InfoPhone phone = new InfoPhone();

    @After
    public void close() {
        phone.close();
    }

    @Test
    public void aGuestOnTheCarWithdrawsAndTheIdNoLongerLogsIn() {
        WithdrawalDescriptionActivity description = withdrawal(Members.GUEST_ID);
        assertEquals("Withdrawal note 2.", text(description, R.id.tv_withdrawal_description));
        description.findViewById(R.id.btn_withdrawal_description_next).performClick();
        phone.follow(WithdrawalAgreeActivity.class).findViewById(R.id.btn_withdrawal_agree).performClick();

        LoginActivity login = phone.follow(LoginActivity.class);
        ((EditText) login.findViewById(R.id.EditTextLoginId)).setText(Members.GUEST_ID);
        ((EditText) login.findViewById(R.id.EditTextPassword)).setText(Members.SEEDED_PASSWORD);
        login.findViewById(R.id.ButtonLogin).performClick();
        // A mismatch gives null rather than false, so the supplier yields a value only once the
        // dialog carries the invalid-id text.
        assertNotNull(waitFor(() -> login.getString(R.string.sgm_err_invalid_id).equals(dialogMessage()) ? true : null));
    }

    @Test
    public void theOwnerOfACarWithItsConnectedServiceIsOnlyToldToCancelItFirst() {
        WithdrawalDescriptionActivity description = withdrawal(Members.SEEDED_ID);
        assertEquals("Withdrawal note 3.", text(description, R.id.tv_withdrawal_description));
        // The next button is hidden and the OK button shown, so this member is given no way on to
        // the agree screen.
        assertEquals(View.GONE, description.findViewById(R.id.btn_withdrawal_description_next).getVisibility());
        assertEquals(View.VISIBLE, description.findViewById(R.id.btn_withdrawal_description_ok).getVisibility());
    }

    /** The member logs in from the start, opens the member information web form from the account menu, then the customer information, and taps Withdrawal. */
    private WithdrawalDescriptionActivity withdrawal(String id) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constants.REQUIRED_PERMISSIONS_33);
        phone.open(LoginSplashActivity.class, new Intent());
        LoginActivity login = phone.follow(LoginActivity.class);
        ((EditText) login.findViewById(R.id.EditTextLoginId)).setText(id);
        ((EditText) login.findViewById(R.id.EditTextPassword)).setText(Members.SEEDED_PASSWORD);
        drainStarts();
        login.findViewById(R.id.ButtonLogin).performClick();
        HomeActivity home = phone.follow(HomeActivity.class);
        // Waits for the home screen to show the odometer reading 24,150 before the settings button
        // is pressed.
        waitFor(() -> "24,150".contentEquals(((TextView) home.findViewById(R.id.odometer_value)).getText()) ? true : null);
        home.findViewById(R.id.ButtonSetting).performClick();
        ListView menu = phone.follow(SettingsMenuActivity.class).findViewById(R.id.formBody);
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        phone.follow(SpecialWebActivity.class);
        // Opened directly with the form intent for customer_information_latest; the web screen's
        // own start is only followed, not used.
        CustomerInformationActivity info = phone.open(CustomerInformationActivity.class, InfoPhone.formIntent("customer_information_latest"));
        // Empty text gives null, so this waits until the user id has been filled in before
        // withdrawal is tapped.
        waitFor(() -> text(info, R.id.customer_info_user_id_value).isEmpty() ? null : true);
        drainStarts();
        info.findViewById(R.id.customer_info_withdrawal_text).performClick();
        return phone.follow(WithdrawalDescriptionActivity.class);
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
