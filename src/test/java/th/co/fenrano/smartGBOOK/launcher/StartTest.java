/*
 * Drives the app's first start the way the phone's launcher does, from the launcher intent to the
 * login screen or, when the permissions are denied, to the app's system settings. `after` advances
 * the main looper's clock and takes the most recently started intent. `open` checks which activity
 * that intent names and then builds it. `toPermissionConfirmation` fills the shared fields
 * `splash` and `confirmIntent`, and `answer` reads them, so `answer` only works after the walk to
 * the confirmation screen. The first two tests check the permission request itself; the third
 * follows a denial to the settings screen.
 */
package th.co.fenrano.smartGBOOK.launcher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import me.co.alrerix.lconnectme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

import th.co.fenrano.smartGBOOK.launcher.activity.LoginActivity;
import th.co.fenrano.smartGBOOK.launcher.activity.LoginSplashActivity;
import th.co.fenrano.smartGBOOK.launcher.activity.PermissionConfirmationActivity;
import th.co.fenrano.smartGBOOK.launcher.activity.StartActivity;
import th.co.fenrano.smartGBOOK.launcher.activity.UrlIntentActivity;
import th.co.fenrano.smartGBOOK.launcher.form.FormItem;
import th.co.fenrano.smartGBOOK.launcher.util.Constants;

/** The start of the app as a phone makes it, up to the first screen a new user sees. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Lets the time pass and returns the intent of the activity started last, which comes on top. */
    private static Intent after(long ms) {
        // Runs every main-looper task posted with a delay of at most ms from now, so timers such
        // as a splash screen's pause fire within this call.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        // Robolectric hands back and removes the most recent started intent, or null if nothing
        // was started, so a second call reaches the one started before it.
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static Activity open(Intent intent, Class<? extends Activity> expected) {
        // Fails before building anything if the intent names a different activity than the test
        // expects, so a wrong screen shows up as a clear assertion.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // its first screen logic has run by the time it is returned.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private Activity splash;
    private Intent confirmIntent;

    /** AppMain, then StartActivity through the link screen and the login splash to the permission confirmation. */
    private Activity toPermissionConfirmation() {
        // The application object must be AppMain, which the manifest's application entry decides.
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppMain);
        // Asks the package manager which activity answers the launcher's MAIN/LAUNCHER intent
        // instead of naming it, so the next line checks that the manifest marks StartActivity as
        // the entry point.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        main.setClassName(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(main, 0).activityInfo.name);
        open(main, StartActivity.class);

        // the link screen is started first, the login splash after it ends on top
        Intent splashIntent = after(100);
        // after(0) moves no time and takes the link screen's intent, which lies below the splash
        // intent already taken; the link screen is built first, in the order the app started them.
        open(after(0), UrlIntentActivity.class);
        // Kept in a field because answer() hands the confirmation's result back to this splash
        // instance.
        splash = open(splashIntent, LoginSplashActivity.class);
        // One second later the splash starts the confirmation screen; its intent is kept to be
        // passed back as the request intent of that result.
        confirmIntent = after(1000);
        return open(confirmIntent, PermissionConfirmationActivity.class);
    }

    /** The user answers the system's request; the system tells the screen, which hands back to the splash. */
    private void answer(Activity confirm, int result) {
        ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(confirm).getLastRequestedPermission();
        // The shadow application holds permissions only when granted here, so the app's own
        // permission checks after the answer agree with the result being delivered.
        if (result == PackageManager.PERMISSION_GRANTED) {
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        }
        // One result for each requested permission, all the same; for example three permissions
        // denied give three PERMISSION_DENIED entries.
        int[] results = new int[asked.requestedPermissions.length];
        Arrays.fill(results, result);
        confirm.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        // Any complete answer closes the confirmation screen; its result code is then delivered to
        // the splash as onActivityResult would be, with no data intent.
        assertTrue(confirm.isFinishing());
        Shadows.shadowOf(splash).receiveResult(confirmIntent, Shadows.shadowOf(confirm).getResultCode(), null);
    }

    @Test
    public void newUserIsAskedForThePermissionsAndThenLogsIn() {
        Activity confirm = toPermissionConfirmation();
        // The screen's own layout stays hidden while the system's permission dialog is up.
        assertEquals(View.INVISIBLE, confirm.findViewById(R.id.layout).getVisibility());
        ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(confirm).getLastRequestedPermission();
        assertEquals(PermissionConfirmationActivity.REQUEST_CODE, asked.requestCode);
        // The permissions asked for are exactly the list held for API level 33, in the same order.
        assertArrayEquals(Constants.REQUIRED_PERMISSIONS_33, asked.requestedPermissions);

        answer(confirm, PackageManager.PERMISSION_GRANTED);
        // After a granted answer the splash starts a new splash at once, and a second later that
        // one starts login and finishes.
        Activity again = open(after(0), LoginSplashActivity.class);
        Intent loginIntent = after(1000);
        assertTrue(again.isFinishing());
        // The login intent carries a "formParams" bundle whose serialized FormItem has the action
        // "login".
        assertEquals("login", ((FormItem) loginIntent.getBundleExtra("formParams").getSerializable("formItem")).getAction());
        Activity login = open(loginIntent, LoginActivity.class);
        assertEquals("", ((EditText) login.findViewById(R.id.EditTextLoginId)).getText().toString());
        assertEquals(View.VISIBLE, login.findViewById(R.id.EditTextPassword).getVisibility());
        assertEquals("Log in", ((Button) login.findViewById(R.id.ButtonLogin)).getText().toString());
    }

    @Test
    public void anInterruptedPermissionRequestLeavesTheScreenOpenAndRecordsNothing() {
        Activity confirm = toPermissionConfirmation();
        ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(confirm).getLastRequestedPermission();
        // Android reports an interrupted request with no results
        confirm.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[0]);
        // An empty results array is not treated as an answer: the screen stays and the stored
        // dialog flag keeps the value 0, which getInt also returns when the key is absent.
        assertFalse(confirm.isFinishing());
        assertEquals(0, confirm.getSharedPreferences("PERMISSION", 0).getInt("PermissionDialogSelectedFlg", 0));
    }

    @Test
    public void withoutThePermissionsTheSplashSendsTheUserToTheAppSettings() {
        answer(toPermissionConfirmation(), PackageManager.PERMISSION_DENIED);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(splash.getString(R.string.sgm_permission_out_login_33),
                ((TextView) dialog.findViewById(R.id.dialog_content_text)).getText().toString());
        dialog.findViewById(R.id.button_positive).performClick();
        // The dialog's positive button opens the system's details screen for this app, addressed
        // by a "package:" URI built from the splash's package name.
        Intent settings = after(0);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + splash.getPackageName(), settings.getDataString());
    }
}
