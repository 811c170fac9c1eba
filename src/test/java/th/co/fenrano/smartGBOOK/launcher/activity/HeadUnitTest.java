package th.co.fenrano.smartGBOOK.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;
import android.view.View;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import me.co.alrerix.lconnectme.R;
import me.co.alrerix.lconnectme.backend.BackendRule;
import me.co.alrerix.lconnectme.headunit.MirrorLinkServer;
import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.bluetooth.BTBackGroundService;

/** Job 43: the head unit's link, by MirrorLink (driving lock) and by USB (the link service after login). */
@RunWith(RobolectricTestRunner.class)
public class HeadUnitTest {

    @Rule
    public final BackendRule backend = new BackendRule();
    private final InfoPhone phone = new InfoPhone();

    @After
    public void close() {
        phone.close();
    }

    @Test
    public void whileTheLinkedCarDrivesTheScreenIsLocked() throws Exception {
        HomeActivity home = phone.logIn();
        MirrorLinkServer headUnit = MirrorLinkServer.install();
        ((AppMain) RuntimeEnvironment.getApplication()).connect();
        InfoPhone.idle();

        headUnit.link(true);
        InfoPhone.idle();
        assertTrue(AppMain.isMlConnected());
        headUnit.drive(true);
        InfoPhone.idle();
        View lock = home.findViewById(R.id.regulationView);
        assertNotNull(lock);
        assertEquals(View.VISIBLE, lock.findViewById(R.id.navigation_locked).getVisibility());

        headUnit.drive(false);
        InfoPhone.idle();
        assertNull(home.findViewById(R.id.regulationView));
        headUnit.link(false);
        InfoPhone.idle();
        assertFalse(AppMain.isMlConnected());
    }

    @Test
    public void theLinkServiceStartedAtLoginOpensThePluggedHeadUnitAndUnpluggingReturnsHome() {
        phone.logIn();
        Intent started = null;
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (BTBackGroundService.class.getName().equals(i.getComponent().getClassName())) started = i;
        }
        assertNotNull(started);

        UsbManager usb = (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
        UsbAccessory headUnit = new UsbAccessory("LConnect", "Display Audio", "head unit", "1.0", "http://localhost/", "DA0001");
        shadowOf(usb).setAttachedUsbAccessory(headUnit);
        shadowOf(usb).grantPermission(headUnit);
        Robolectric.buildService(BTBackGroundService.class, started).create().startCommand(0, 1);
        InfoPhone.idle();
        assertTrue(connected(true));

        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        shadowOf(usb).setAttachedUsbAccessory(null);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(UsbManager.ACTION_USB_ACCESSORY_DETACHED).putExtra(UsbManager.EXTRA_ACCESSORY, headUnit));
        InfoPhone.idle();
        assertTrue(connected(false));
        InfoPhone.waitForStart(HomeActivity.class);
    }

    /** Whether the link told the app (AppMain) that the head unit is connected / disconnected. */
    private static boolean connected(boolean connected) {
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("org.uie.dispStatus".equals(i.getAction()) && i.getBooleanExtra("isConnected", !connected) == connected) return true;
        }
        return false;
    }
}
