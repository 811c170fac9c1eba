/*
 * Drives the KWT module's roadside assistance screen from GL-01 requests sent through
 * LauncherRecorder. Id 101 opens the Musaada page with four banners, and its menu and inbox
 * buttons reach the launcher. Id 102 opens a single-banner page with the call button preselected.
 * A paused and resumed screen keeps its banners, and a screen built without the GL-01 XML still
 * opens. The teardown resets Launcher's static field, so a recorder installed by one test never
 * takes another test's requests.
 */
package com.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.example.LauncherRecorder.text;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ViewFlipper;

import com.example.localfunctionkwt.MusaadaActivity;
import com.example.localfunctionkwt.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** Roadside assistance of KWT (Musaada): its pages, and its menu and inbox through the main app's CallLauncher. */
@RunWith(RobolectricTestRunner.class)
public class RoadsideAssistanceTest {

    @After
    public void noLauncher() throws Exception {
        // Null makes Launcher look up the main app's CallLauncher again instead of the recorder
        // left by this test.
        LauncherRecorder.install(null);
    }

    /**
     * Grants phone and location before the screen starts, so it finds them already held, then
     * starts the module with a GL-01 for a type-11 KWT car.
     */
    private static Activity open(String funcId) throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ServiceAppointmentTest.PHONE_AND_LOCATION);
        Intent intent = LauncherRecorder.startLocal(new com.example.localfunctionkwt.launcher.CallLocalFunction(),
                LauncherRecorder.gl01(funcId, "11", "KWT", "EN"));
        // The module must pass the request's LOCAL_FUNC_ID on as the key_local_func_id extra of
        // the intent it starts.
        assertEquals(funcId, intent.getStringExtra("key_local_func_id"));
        return LauncherRecorder.open(intent);
    }

    @Test
    public void musaadaShowsTheServiceAndItsMenuOpensTheMainAppsScreens() throws Exception {
        LauncherRecorder launcher = LauncherRecorder.install(new LauncherRecorder());
        Activity activity = open("101");

        assertEquals("Musaada", text(activity, R.id.KWTMusaadaTitle));
        assertEquals(4, ((ViewFlipper) activity.findViewById(R.id.viewFlipper1)).getChildCount());
        // Clicking a description title expands the text under it.
        activity.findViewById(R.id.descriptionlist_title_1).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.descriptionlist_text_1).getVisibility());

        // the menu and the inbox are the main app's screens (the call: CountryModulesTest)
        activity.findViewById(R.id.KWT_ButtonMenu).performClick();
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation_are)).setSelectedItemId(R.id.action_notification_kwt);
        // Runs the posted work from both clicks before counting: exactly two launcher requests are
        // expected, screen 201 from the menu and screen 402 from the inbox, each for KWT.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, launcher.requests.size());
        // The (?s) flag lets .* run across the newlines of the XML parameter.
        assertTrue(launcher.requests.get(0), launcher.requests.get(0).matches("(?s)startLauncherFromLocal .*<SCRN_ID>201</SCRN_ID>.*<COUNTRY_CD>KWT</COUNTRY_CD>.*"));
        assertTrue(launcher.requests.get(1), launcher.requests.get(1).matches("(?s)startLauncherFromLocal .*<SCRN_ID>402</SCRN_ID>.*<COUNTRY_CD>KWT</COUNTRY_CD>.*"));
    }

    @Test
    public void lexusIdShowsTheLexusPage() throws Exception {
        // No recorder is installed here; this page is expected to open without calling the
        // launcher.
        Activity activity = open("102");

        // Id 102 uses a different title, hides the banner flipper, and shows one banner and the
        // description.
        assertEquals("Road Assistance", text(activity, R.id.KWTMusaadaTitle));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.kwt_msd_banner).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.viewFlipper1).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.kwt_msd_description).getVisibility());
        assertTrue(activity.findViewById(R.id.btn_call).isSelected());
    }

    @Test
    public void musaadaKeepsFourBannersAfterAReturnAndOpensWithoutItsXml() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ServiceAppointmentTest.PHONE_AND_LOCATION);
        Intent intent = LauncherRecorder.startLocal(new com.example.localfunctionkwt.launcher.CallLocalFunction(),
                LauncherRecorder.gl01("101", "11", "KWT", "EN"));
        // The screen is built directly from the intent the module started, so its controller can
        // be paused and resumed afterwards.
        ActivityController<MusaadaActivity> screen = Robolectric.buildActivity(MusaadaActivity.class, intent).setup();
        // onResume runs a second time; the flipper still holding 4 children shows that banners are
        // not added again on resume.
        screen.pause().resume();
        assertEquals(4, ((ViewFlipper) screen.get().findViewById(R.id.viewFlipper1)).getChildCount());

        // a screen started again without the launcher's xml (e.g. recreated by the system) still opens
        Activity again = Robolectric.buildActivity(MusaadaActivity.class, new Intent().putExtra("key_local_func_id", "101")).setup().get();
        // Only the key_local_func_id extra was given, so the title must still come from the id
        // alone.
        assertEquals("Musaada", text(again, R.id.KWTMusaadaTitle));
    }
}
