/*
 * Logs in through the real login screen against the test backend and checks what the app then
 * keeps. Before each test the app's permissions are granted, the splash is set up, and the login
 * screen is built from the intent that the splash starts. logIn fills the ID and password and taps
 * login. The success test builds home from the intent that login starts and checks the user and
 * their one licence; the failure test polls for the error dialog. InfoPhone.settle runs after each
 * test, so home's requests end within it.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static th.co.fenrano.smartGBOOK.launcher.activity.InfoPhone.drainStarts;
import static th.co.fenrano.smartGBOOK.launcher.activity.InfoPhone.idle;
import static th.co.fenrano.smartGBOOK.launcher.activity.InfoPhone.waitFor;
import static th.co.fenrano.smartGBOOK.launcher.activity.InfoPhone.waitForStart;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import me.co.alrerix.lconnectme.R;
import me.co.alrerix.lconnectme.backend.BackendRule;
import me.co.alrerix.lconnectme.backend.Members;
import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.util.Constants;

/** Log in from the start, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Rule
    public final BackendRule backend = new BackendRule();

    /** Home's own requests end here, not in the next test. */
    @After
    public void homesRequestsEnd() {
        InfoPhone.settle();
    }

    /**
     * Set anew by openLoginFromTheSplash before each test; logIn types into it and the failure
     * test reads its error string.
     */
    private LoginActivity login;

    @Before
    public void openLoginFromTheSplash() {
        // the user has allowed what the start asks for; the splash then sends a new user to login
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constants.REQUIRED_PERMISSIONS_33);
        // The splash is set up only for the start it makes; the activity itself is not kept.
        Robolectric.buildActivity(LoginSplashActivity.class).setup();
        // LoginActivity is built with the very intent the splash started, so it gets whatever
        // extras the splash put in it.
        Intent intent = waitForStart(LoginActivity.class);
        login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    @Test
    public void theMemberLogsInAndHomeShowsTheirCar() {
        logIn(Members.SEEDED_ID, Members.SEEDED_PASSWORD);

        // Home is built from the intent that the login started, as the phone itself would do.
        Activity home = Robolectric.buildActivity(HomeActivity.class, waitForStart(HomeActivity.class)).setup().get();
        // the user is kept with their car, which holds no licence code (the licence server refuses every licence)
        assertEquals("a1000001", AppMain.getGBookUser().getUserId());
        assertEquals(1, AppMain.getGBookUser().getLicenseList().size());
        assertTrue(AppMain.getGBookUser().getLicenseList().get(0).getCode().isEmpty());
        // Pending main-looper work runs before the visibility is read, so the layout reflects what
        // home did after its setup.
        idle();
        assertEquals(View.GONE, home.findViewById(R.id.dcm_service_no_vehicle_layout).getVisibility());
    }

    @Test
    public void aWrongPasswordShowsTheErrorDialog() {
        logIn(Members.SEEDED_ID, "not-" + Members.SEEDED_PASSWORD);

        // Polls the latest dialog: it counts only when it is showing and its android.R.id.message
        // text is the invalid-ID string; otherwise the lambda gives null and waitFor keeps
        // waiting.
        Dialog dialog = waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            TextView message = d != null && d.isShowing() ? d.findViewById(android.R.id.message) : null;
            return message != null && message.getText().toString().equals(login.getString(R.string.sgm_err_invalid_id)) ? d : null;
        });
        assertNotNull(dialog);
        // A refused login leaves no user ID, and both null and empty count as none.
        assertTrue(AppMain.getGBookUser().getUserId() == null || AppMain.getGBookUser().getUserId().isEmpty());
    }

    private void logIn(String id, String password) {
        ((EditText) login.findViewById(R.id.EditTextLoginId)).setText(id);
        ((EditText) login.findViewById(R.id.EditTextPassword)).setText(password);
        // Drained between filling the fields and the tap, after the starts made on the way to this
        // screen.
        drainStarts();
        login.findViewById(R.id.ButtonLogin).performClick();
    }
}
