/*
 * Checks what the ARE module's CallLocalFunction gives back from startLocalFromLauncher for GL-01
 * requests, and whether it starts a screen.
 */
package com.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.example.localfunctionare.launcher.CallLocalFunction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The result codes a module's CallLocalFunction gives the main app for a GL-01 request. */
@RunWith(RobolectricTestRunner.class)
public class LocalFunctionStartTest {

    @Test
    public void knownIdStartsItsScreenAndOthersStartNothing() {
        // A plain resumed Activity serves as the home screen the launcher passes in as its
        // context.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        CallLocalFunction module = new CallLocalFunction();

        // Id 107 for a type-11 car gives 016100010000 and queues an intent for
        // VehicleStatusActivity.
        assertEquals("016100010000", module.startLocalFromLauncher(home, LauncherRecorder.gl01("107", "11", "ARE", "EN"), 0));
        assertEquals(com.example.localfunctionare.activity.vehiclestatus.VehicleStatusActivity.class.getName(),
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // An id the module does not take (119) and an empty string both give 116100010002, while
        // XML with no LOCAL_FUNC_ID gives 116100010001.
        assertEquals("116100010002", module.startLocalFromLauncher(home, LauncherRecorder.gl01("119", "11", "ARE", "EN"), 0));
        assertEquals("116100010001", module.startLocalFromLauncher(home, "<SMGBML><VCL_KND>11</VCL_KND></SMGBML>", 0));
        assertEquals("116100010002", module.startLocalFromLauncher(home, "", 0));
        // fuel average and warning history share an id: a car that is neither EDA nor DCM gets neither
        assertEquals("116100010002", module.startLocalFromLauncher(home, LauncherRecorder.gl01("127", "1", "ARE", "EN"), 0));
        // The intent from id 107 was already taken above, so null here shows that none of the four
        // refused requests started a screen.
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
