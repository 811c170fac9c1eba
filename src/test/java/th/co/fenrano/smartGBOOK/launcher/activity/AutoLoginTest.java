/*
 * Checks what the login screen's "remember me" and biometrics boxes do at the next start of the
 * app. Each test logs the seeded member in from the start with Flow's helpers. It then simulates a
 * fresh start with `nextStart`, which builds a new splash screen and returns the intent of the
 * screen that splash chose. Biometric prompts are answered through Robolectric's BiometricPrompt
 * shadow. The After step lets the home screen's pending requests finish inside the same test.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static th.co.fenrano.smartGBOOK.launcher.activity.Flow.logIn;
import static th.co.fenrano.smartGBOOK.launcher.activity.Flow.loginFromTheStart;
import static th.co.fenrano.smartGBOOK.launcher.activity.Flow.next;
import static th.co.fenrano.smartGBOOK.launcher.activity.Flow.waitFor;
import static th.co.fenrano.smartGBOOK.launcher.activity.Flow.waitForStart;

import android.content.Intent;
import android.hardware.biometrics.BiometricManager;
import android.widget.CheckBox;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;

import me.co.alrerix.lconnectme.R;
import me.co.alrerix.lconnectme.backend.BackendRule;
import me.co.alrerix.lconnectme.backend.Members;
import th.co.fenrano.smartGBOOK.launcher.AppMain;

/** Auto-login on the next start, and the biometric auto-login setting of the login screen. */
@RunWith(RobolectricTestRunner.class)
public class AutoLoginTest {

    @Rule
    public final BackendRule backend = new BackendRule();

    /** Home's own requests end here, not in the next test. */
    @After
    public void homesRequestsEnd() {
        // Without this, answers to home's requests could arrive while the next test is running.
        InfoPhone.settle();
    }

    @Test
    public void theNextStartLogsInWithTheKeptPassport() {
        LoginActivity login = loginFromTheStart();
        // The remember-me box starts checked, so a plain login keeps the login for the next start.
        assertTrue(box(login, R.id.CheckBoxRemeberMe).isChecked());
        logIn(login, Members.SEEDED_ID, Members.SEEDED_PASSWORD);
        waitForStart(HomeActivity.class);

        Intent home = nextStart(HomeActivity.class);
        // The splash sends home directly, flagged in "formParams" as an automatic login.
        assertTrue(home.getBundleExtra("formParams").getBoolean(MenuActivity.PRM_AUTO_LOGIN_FLAG));
        Robolectric.buildActivity(HomeActivity.class, home).setup();
        // xx-LI-002 answered: the member is logged in again without the login screen
        waitFor(() -> AppMain.getThisAuthorized() ? true : null);
        assertEquals("a1000001", AppMain.getGBookUser().getUserId());
    }

    @Test
    public void withAutoLoginOffTheNextStartShowsLogin() {
        LoginActivity login = loginFromTheStart();
        box(login, R.id.CheckBoxRemeberMe).setChecked(false);
        logIn(login, Members.SEEDED_ID, Members.SEEDED_PASSWORD);
        waitForStart(HomeActivity.class);

        nextStart(LoginActivity.class);
    }

    @Test
    public void biometricAutoLoginAsksForTheFingerAtTheNextStart() {
        LoginActivity login = loginFromTheStart();
        box(login, R.id.CheckBoxUseBiometrics).setChecked(true);
        logIn(login, Members.SEEDED_ID, Members.SEEDED_PASSWORD);
        waitForStart(HomeActivity.class);

        Intent again = nextStart(LoginActivity.class);
        // With biometrics on, the splash opens login with a flag that makes it ask for the finger
        // first.
        assertTrue(again.getBundleExtra("formParams").getBoolean(LoginActivity.PRM_USE_BIOMETRICS_FLAG));
        Robolectric.buildActivity(LoginActivity.class, again).setup();
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        waitForStart(HomeActivity.class);
        // A successful prompt logs in and leaves the biometric auto-login setting enabled.
        assertTrue(AppMain.getAutoLoginUseBiometricsEnabled());
    }

    @Test
    public void aCancelledPromptStaysOnLoginWithTheBoxOff() {
        LoginActivity login = loginFromTheStart();
        box(login, R.id.CheckBoxUseBiometrics).setChecked(true);
        logIn(login, Members.SEEDED_ID, Members.SEEDED_PASSWORD);
        waitForStart(HomeActivity.class);

        LoginActivity again = Robolectric.buildActivity(LoginActivity.class, nextStart(LoginActivity.class)).setup().get();
        ShadowBiometricPrompt.cancelCurrentSession();
        Flow.idle();
        // After a cancelled prompt the box shows unchecked, while the stored preference
        // "settingsAutoLoginUseBiometrics" still holds 1.
        assertFalse(box(again, R.id.CheckBoxUseBiometrics).isChecked());
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("SMGB_File2", 0).getInt("settingsAutoLoginUseBiometrics", 0) == 1);
    }

    @Test
    public void withoutAnEnrolledBiometricTheBoxCannotBeChecked() {
        // Robolectric's device has an enrolled biometric unless told otherwise
        Shadow.<ShadowBiometricManager>extract(RuntimeEnvironment.getApplication().getSystemService(BiometricManager.class))
                .setCanAuthenticate(false);
        CheckBox biometrics = box(loginFromTheStart(), R.id.CheckBoxUseBiometrics);
        biometrics.setChecked(true);
        // With no biometric that can authenticate, the login screen undoes the check at once.
        assertFalse(biometrics.isChecked());
    }

    /** The app is closed and opened again: the splash decides, and the screen it opens is returned. */
    private static Intent nextStart(Class<?> screen) {
        // Drops earlier starts so waitForStart sees only what the new splash starts.
        Flow.drainStarts();
        // Built with no intent, as a cold start from the launcher.
        Robolectric.buildActivity(LoginSplashActivity.class).setup();
        // The cast to an Activity subclass cannot be checked, so the warning is suppressed on this
        // declaration.
        @SuppressWarnings("unchecked")
        Intent intent = waitForStart((Class<? extends android.app.Activity>) screen);
        return intent;
    }

    private static CheckBox box(LoginActivity login, int id) {
        return login.findViewById(id);
    }
}
