/*
 * Checks the link between the phone and a head unit in three ways. The MirrorLink test installs a
 * head-unit server, connects the app and checks the driving lock view as the car drives and stops.
 * The USB and Bluetooth tests log in, take the start intent of the link service that login
 * produced and run that service themselves as the system would. Each HeadUnit then reports its
 * registration result, and the link's broadcasts tell whether it connected or disconnected;
 * close() ends the service and the phone after each test.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import me.co.alrerix.lconnectme.R;
import me.co.alrerix.lconnectme.backend.BackendRule;
import me.co.alrerix.lconnectme.headunit.HeadUnit;
import me.co.alrerix.lconnectme.headunit.MirrorLinkServer;
import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.bluetooth.BTBackGroundService;

/** The head unit's link, by MirrorLink (driving lock), by USB (the link service after login registers the car's data) and by Bluetooth. */
@RunWith(RobolectricTestRunner.class)
public class HeadUnitTest {

    @Rule
    public final BackendRule backend = new BackendRule();
    private static final String CAR = "JTNBK3HK003000001";
    private final InfoPhone phone = new InfoPhone();
    /**
     * Stays null in the MirrorLink test, which never plugs in, so close() checks it first.
     */
    private ServiceController<BTBackGroundService> link;

    @After
    public void close() {
        if (link != null) link.destroy();
        phone.close();
    }

    @Test
    public void whileTheLinkedCarDrivesTheScreenIsLocked() throws Exception {
        HomeActivity home = phone.logIn();
        MirrorLinkServer headUnit = MirrorLinkServer.install();
        ((AppMain) RuntimeEnvironment.getApplication()).connect();
        // Lets the connection's posted work run before the head unit acts.
        InfoPhone.idle();

        headUnit.link(true);
        InfoPhone.idle();
        assertTrue(AppMain.isMlConnected());
        headUnit.drive(true);
        InfoPhone.idle();
        View lock = home.findViewById(R.id.regulationView);
        // The lock view is added only while the linked car drives.
        assertNotNull(lock);
        assertEquals(View.VISIBLE, lock.findViewById(R.id.navigation_locked).getVisibility());

        // the screen goes to the background and comes back while the car drives
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        InfoPhone.idle();
        headUnit.drive(false);
        InfoPhone.idle();
        // With the car stopped the lock view is removed from the hierarchy, so findViewById finds
        // nothing.
        assertNull(home.findViewById(R.id.regulationView));
        headUnit.link(false);
        InfoPhone.idle();
        assertFalse(AppMain.isMlConnected());
    }

    /** Logs in, plugs the head unit in (if any) and runs the link service that login started, as the system does. */
    private HeadUnit plugIn(HeadUnit headUnit) throws Exception {
        phone.logIn();
        Intent started = null;
        // Drains every started service and keeps the last BTBackGroundService intent, which the
        // service below is built from.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (BTBackGroundService.class.getName().equals(i.getComponent().getClassName())) started = i;
        }
        assertNotNull(started);
        // The head unit is plugged in before the service is created and started, so it is there
        // when the service starts; null leaves it out for the Bluetooth case, paired beforehand.
        if (headUnit != null) headUnit.plugIn();
        // startCommand(0, 1) passes flags 0 and start id 1, as for a first start.
        link = Robolectric.buildService(BTBackGroundService.class, started).create().startCommand(0, 1);
        return headUnit;
    }

    @Test
    public void thePluggedHeadUnitRegistersTheCarsDataAndUnpluggingReturnsHome() throws Exception {
        HeadUnit headUnit = plugIn(new HeadUnit(CAR));
        // registration() stays negative until the head unit has an answer; 0 here means it was
        // accepted.
        assertEquals(0, (int) InfoPhone.waitFor(() -> headUnit.registration() < 0 ? null : headUnit.registration()));
        assertTrue(connected(true));

        // Clears earlier starts so waitForStart sees only the home screen that the unplug starts.
        InfoPhone.drainStarts();
        headUnit.unplug();
        InfoPhone.idle();
        assertTrue(connected(false));
        InfoPhone.waitForStart(HomeActivity.class);
    }

    @Test
    public void theHeadUnitPairedByBluetoothIsConnectedAndBluetoothOffReturnsHome() throws Exception {
        HeadUnit headUnit = new HeadUnit(CAR).pairBluetooth();
        plugIn(null);
        InfoPhone.idle();
        assertTrue(connected(true));

        InfoPhone.drainStarts();
        headUnit.unpairBluetooth(link.get());
        InfoPhone.idle();
        assertTrue(connected(false));
        InfoPhone.waitForStart(HomeActivity.class);
    }

    @Test
    public void aHeadUnitWhoseChipFailsTheChallengeIsRefused() throws Exception {
        HeadUnit headUnit = plugIn(new HeadUnit(CAR, "another key".getBytes()));
        // A chip keyed with other bytes fails the challenge, and the registration ends at 1.
        assertEquals(1, (int) InfoPhone.waitFor(() -> headUnit.registration() < 0 ? null : headUnit.registration()));
    }

    @Test
    public void theHeadUnitOfACarNotTheMembersIsCutOff() throws Exception {
        HeadUnit headUnit = plugIn(new HeadUnit("JTNBK3HK009999999"));
        // The link must send disconnected for a car that is not the member's, and the registration
        // never gets an answer, staying -1.
        InfoPhone.waitFor(() -> connected(false) ? true : null);
        assertEquals(-1, headUnit.registration());
    }

    /** Whether the link told the app (AppMain) that the head unit is connected / disconnected. */
    private static boolean connected(boolean connected) {
        // a copy: the link thread may broadcast while the test thread reads
        for (Intent i : new ArrayList<>(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())) {
            // The default is !connected, so a broadcast without the extra never counts as a match.
            if ("org.uie.dispStatus".equals(i.getAction()) && i.getBooleanExtra("isConnected", !connected) == connected) return true;
        }
        return false;
    }
}
