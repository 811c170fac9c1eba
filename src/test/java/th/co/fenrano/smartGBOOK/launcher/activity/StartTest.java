/*
 * Starts the app the two ways a user can: through StartActivity, which leads to the splash screen,
 * and through UrlIntentActivity with a VIEW intent for an lconnectme link. Flow's helpers next,
 * waitForStart and waitForDialog follow the screens and dialogs each start brings up. Tests that
 * need permissions grant them on the application's shadow before the start. The splash reads the
 * device file SMGB_File4.xml, and a file without a device id stops the start. Link values are kept
 * in AppMain statics, so they are cleared after every test.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static th.co.fenrano.smartGBOOK.launcher.activity.Flow.logIn;
import static th.co.fenrano.smartGBOOK.launcher.activity.Flow.loginFromTheStart;
import static th.co.fenrano.smartGBOOK.launcher.activity.Flow.next;
import static th.co.fenrano.smartGBOOK.launcher.activity.Flow.waitForDialog;
import static th.co.fenrano.smartGBOOK.launcher.activity.Flow.waitForStart;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

import me.co.alrerix.lconnectme.R;
import me.co.alrerix.lconnectme.backend.BackendRule;
import me.co.alrerix.lconnectme.backend.Members;
import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.util.Constants;
import th.co.fenrano.smartGBOOK.launcher.util.GFileBase;

/** Opening the app: from the launcher (permissions, device check) and from a link. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Rule
    public final BackendRule backend = new BackendRule();

    /** The app keeps a link's licence code and group in statics: the next test starts as a new process. */
    @After
    public void forgetTheLink() {
        // Both are reset to null so the next test begins as if no link had been opened.
        AppMain.setShareLicenseCode(null);
        AppMain.setGroupId(null);
    }

    @Test
    public void theFirstStartAsksForPermissionsKeepsTheDeviceIdAndShowsLogin() {
        // No permissions have been granted yet, so the permission screen is the first thing
        // started.
        LoginSplashActivity splash = splashFromTheLauncher();
        Intent permissions = waitForStart(PermissionConfirmationActivity.class);

        // the user allows them in the system's dialog; the permission screen hands back 1
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constants.REQUIRED_PERMISSIONS_33);
        // The permission screen answers with its REQUEST_CODE as the result code and no data.
        shadowOf(splash).receiveResult(permissions, PermissionConfirmationActivity.REQUEST_CODE, null);
        // Once the permissions are granted, the splash goes on again and then moves to the login.
        next(LoginSplashActivity.class);

        next(LoginActivity.class);
        // By the login screen the splash has written the device file, which is read back as UTF-8.
        String device = new String(GFileBase.loadFile(splash, "SMGB_File4.xml"), StandardCharsets.UTF_8);
        // The pattern accepts exactly 36 hex digits or hyphens, the length of a UUID string in
        // 8-4-4-4-12 form; the message shows the file if the match fails.
        assertTrue(device, device.matches(".*<DEVICEID>[-0-9a-f]{36}</DEVICEID>.*"));
    }

    @Test
    public void permissionsStillMissingShowTheSettingsDialog() {
        LoginSplashActivity splash = splashFromTheLauncher();
        // Here nothing is granted, so when the permission screen returns the permissions are still
        // missing.
        shadowOf(splash).receiveResult(waitForStart(PermissionConfirmationActivity.class), PermissionConfirmationActivity.REQUEST_CODE, null);

        waitForDialog(splash.getString(R.string.sgm_permission_out_login_33));
    }

    @Test
    public void aDeviceFileWithoutTheDeviceIdStopsTheStart() {
        // With permissions granted, the device check is the only step left that can stop the
        // start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constants.REQUIRED_PERMISSIONS_33);
        // An empty root element holds no DEVICEID, which brings up the device error dialog.
        GFileBase.saveFile(RuntimeEnvironment.getApplication(), "SMGB_File4.xml", "<root></root>".getBytes(StandardCharsets.UTF_8));

        // The splash is built on its own rather than through StartActivity.
        LoginSplashActivity splash = Robolectric.buildActivity(LoginSplashActivity.class).setup().get();
        waitForDialog(splash.getString(R.string.sgm_jailbreak));
    }

    @Test
    public void aLinkWithIdAndPasswordFillsInTheLoginScreen() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constants.REQUIRED_PERMISSIONS_33);
        // The seeded member's id and password travel as the id and pas query parameters.
        openLink("lconnectme://open?id=" + Members.SEEDED_ID + "&pas=" + Members.SEEDED_PASSWORD);
        next(LoginSplashActivity.class);

        LoginActivity login = next(LoginActivity.class);
        assertEquals(Members.SEEDED_ID, ((EditText) login.findViewById(R.id.EditTextLoginId)).getText().toString());
        assertEquals(Members.SEEDED_PASSWORD, ((EditText) login.findViewById(R.id.EditTextPassword)).getText().toString());
    }

    @Test
    public void aSharedLicenceLinkOpensAddVehicleWithTheCode() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constants.REQUIRED_PERMISSIONS_33);
        // The lcscd parameter carries a 12-character code, which ends up in the add-vehicle field
        // unchanged.
        openLink("lconnectme://open?lcscd=ABCD12345678");
        next(LoginSplashActivity.class);

        SelectVehicleActivity add = next(SelectVehicleActivity.class);
        assertEquals("ABCD12345678", ((EditText) add.findViewById(R.id.et_shared_license_license_code)).getText().toString());
    }

    @Test
    public void aLocationShareLinkLogsTheMemberInAgain() {
        // The member is logged in first, so the group link has a session to log in again.
        logIn(loginFromTheStart(), Members.SEEDED_ID, Members.SEEDED_PASSWORD);
        waitForStart(HomeActivity.class);

        openLink("lconnectme://open?groupid=G100");
        Intent home = waitForStart(HomeActivity.class);
        // The home start carries the auto-login flag in its formParams bundle.
        assertTrue(home.getBundleExtra("formParams").getBoolean(MenuActivity.PRM_AUTO_LOGIN_FLAG));
    }

    private static LoginSplashActivity splashFromTheLauncher() {
        // setup runs the activity through create, start and resume, so the splash start it makes
        // can be followed.
        Robolectric.buildActivity(StartActivity.class).setup();
        return next(LoginSplashActivity.class);
    }

    private static void openLink(String uri) {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        Robolectric.buildActivity(UrlIntentActivity.class, link).setup();
    }
}
