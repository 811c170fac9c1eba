/*
 * Checks the home dashboard of the seeded member's car after login, against a backend each test
 * starts before and stops after. One test reads the last report into the toolbar, the car data,
 * the warning and remote icons, the top image and the odometer's values. One stops the backend
 * before a reload and checks that the last report comes back with no error dialog. One hands the
 * warnings callback a reply that is not JSON and checks that the warning lamp hides.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static th.co.fenrano.smartGBOOK.launcher.activity.Phone.text;

import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import me.co.alrerix.lconnectme.R;
import me.co.alrerix.lconnectme.backend.Backend;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.blob.ImageServerManager;
import th.co.fenrano.smartGBOOK.launcher.ui.home.HomeFragment;

/** The home dashboard of the seeded member's car, from the start, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * A test that stops the backend itself sets this to null, so stopBackend does not stop it
     * again.
     */
    private Backend backend;
    @Rule
    public final Phone phone = new Phone();

    @Before
    public void startBackend() throws Exception {
        backend = Backend.startForApp(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopBackend() {
        if (backend != null) backend.stop();
    }

    @Test
    public void homeShowsTheCarsLastReport() {
        HomeActivity home = phone.logInToHome();

        assertEquals("My Camry", text(home, R.id.toolbar_title).toString());
        assertEquals("Camry Hybrid", text(home, R.id.tv_vehicle_name).toString());
        assertEquals("DXB K 24150", text(home, R.id.tv_registration_number).toString());
        assertEquals("62", text(home, R.id.remain_fuel_info_text).toString());
        assertEquals("540", text(home, R.id.cruising_value).toString());
        assertEquals("11.9", text(home, R.id.fuel_value).toString());
        // the open tyre warning and the door, window and light left as they were
        assertEquals(View.VISIBLE, home.findViewById(R.id.warning_icon_small).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.accidentally_icon_small).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.remocon_start_or_stop_ac).getVisibility());
        // The top image is stored under the download name built from the license info.
        assertNotNull(AppMain.getAmazonS3Image().getTopImageHashMap()
                .get(ImageServerManager.getDownloadFileName("TopImage", AppMain.getLicenseInfo())));

        // the odometer steps through trip A and trip B
        home.findViewById(R.id.info_odometer).performClick();
        // The first tap shows trip A and the second trip B; before any tap the odometer shows the
        // total, 24,150, as the reload test shows.
        assertEquals("312.4", text(home, R.id.odometer_value).toString());
        home.findViewById(R.id.info_odometer).performClick();
        assertEquals("58.1", text(home, R.id.odometer_value).toString());
    }

    @Test
    public void aReloadThatFailsKeepsTheLastReport() {
        HomeActivity home = phone.logInToHome();
        // With the backend stopped the reload fails.
        backend.stop();
        backend = null;

        home.findViewById(R.id.iv_reload).performClick();
        // The odometer shows "-" while the reload runs.
        assertEquals("-", text(home, R.id.odometer_value).toString());
        // After the failure the last report's total returns; the lambda answers null until it
        // shows.
        Phone.waitFor(() -> "24,150".contentEquals(text(home, R.id.odometer_value)) ? home : null);
        assertEquals(View.VISIBLE, home.findViewById(R.id.remocon_start_or_stop_ac).getVisibility());
        // The failed reload shows no error dialog.
        assertNull(Phone.dialogMessage());
    }

    @Test
    public void aWarningsReplyThatIsNotJsonHidesTheWarningLamp() throws Exception {
        HomeActivity home = phone.logInToHome();
        assertEquals(View.VISIBLE, home.findViewById(R.id.warning_icon_small).getVisibility());
        HomeFragment fragment = (HomeFragment) home.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);

        // a proxy in front of the centre answers the warnings request with its own HTML page
        Request request = new Request.Builder().url("http://localhost/member/getwarnings").build();
        Response badGateway = new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(502).message("Bad Gateway")
                .body(ResponseBody.create("<html><body>Bad gateway</body></html>", MediaType.get("text/html"))).build();
        // WarningsCallback is an inner class of the fragment, hence fragment.new; newCall only
        // builds the Call the callback receives and is never executed.
        fragment.new WarningsCallback().onResponse(new OkHttpClient().newCall(request), badGateway);
        // Runs the work the callback posted before the lamp is checked.
        Phone.idle();
        assertEquals(View.INVISIBLE, home.findViewById(R.id.warning_icon_small).getVisibility());
    }
}
