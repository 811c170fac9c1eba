/*
 * Tests the service appointment screens of the ARE and BHR modules. The ARE screen takes its web
 * address and phone number from the shared-preferences file the tests fill. A setting it cannot
 * find shows the default error dialog instead of starting anything. The BHR screen asks for the
 * phone permission on start, and it finishes once a refusal's dialog is confirmed. Screens are
 * opened through LauncherRecorder's GL-01 path, and the teardown clears the recorder from
 * Launcher.
 */
package com.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

/** Service appointment of ARE and BHR: a call to the service centre or its web site. */
@RunWith(RobolectricTestRunner.class)
public class ServiceAppointmentTest {

    /**
     * Every permission the screens may ask for, granted together so a test reaches the buttons
     * with no permission prompt; RoadsideAssistanceTest uses the same list.
     */
    static final String[] PHONE_AND_LOCATION = {Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    @After
    public void noLauncher() throws Exception {
        // Leaves Launcher to find the main app's CallLauncher again, so no recorder lives on into
        // another test.
        LauncherRecorder.install(null);
    }

    /**
     * Editor of the preferences file the modules read shared settings from; values become visible
     * only after commit.
     */
    private static SharedPreferences.Editor shared() {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences("Information_sharing_with_localservice", Context.MODE_PRIVATE).edit();
    }

    /**
     * Grants the permissions before the screen starts, then opens it with a GL-01 for a type-11
     * car in the given country and language.
     */
    private static Activity open(com.example.localfunctionif.CallLocalAbstract module, String funcId, String country,
                                 String lang) throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PHONE_AND_LOCATION);
        return LauncherRecorder.open(module, LauncherRecorder.gl01(funcId, "11", country, lang));
    }

    /**
     * Idles the main looper so work posted by the click runs, then returns the intent the activity
     * started, or null if it started none.
     */
    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void brandAndLanguagePickTheSettingAndAMissingOneShowsTheErrorDialog() throws Exception {
        // Only these two values are stored. The Arabic ARE screen opens the stored address from
        // the web button but starts nothing from the call button.
        shared().putString("are_serviceappointment_url2-2", "https://service.example/lexus/ar")
                .putString("are_serviceappointment_tel-1", "80012345").commit();
        LauncherRecorder launcher = LauncherRecorder.install(new LauncherRecorder());
        Activity activity = open(new com.example.localfunctionare.launcher.CallLocalFunction(), "104", "ARE", "AR");

        assertEquals("https://service.example/lexus/ar",
                click(activity, com.example.localfunctionare.R.id.AREButtonWebsite).getDataString());
        assertNull(click(activity, com.example.localfunctionare.R.id.AREButtonCall));
        // With no intent started, the call button must instead have shown the module's default
        // error message.
        assertEquals(activity.getString(com.example.localfunctionare.R.string.are_sgm_err_default),
                Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Neither button goes through the launcher: both the web page and the error stay inside
        // the module.
        assertTrue(launcher.requests.isEmpty());
    }

    @Test
    public void refusedPhonePermissionClosesTheScreenAfterItsDialog() throws Exception {
        // No permissions are granted, so the BHR screen asks for them as it starts.
        Activity activity = LauncherRecorder.open(new com.example.localfunctionbhr.launcher.CallLocalFunction(),
                LauncherRecorder.gl01("105", "11", "BHR", "EN"));

        ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(activity).getLastRequestedPermission();
        // The request code is sent back in onRequestPermissionsResult below, so that call must use
        // the same 101.
        assertEquals(101, asked.requestCode);
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.CALL_PHONE));

        // Builds a refusal for every requested permission; the results array must be as long as
        // the permissions array.
        int[] denied = new int[asked.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(101, asked.requestedPermissions, denied);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(com.example.localfunctionbhr.R.string.sgm_permission_out_phone),
                Shadows.shadowOf(dialog).getMessage().toString());
        // Confirming the refusal dialog's positive button is what closes the screen.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
