/*
 * Drives the geofencing map screen from the guest driver monitor settings and checks the area it
 * draws and returns. openTheMap switches the monitoring and the geofencing on, taps the geofencing
 * row and builds the map activity from the intent the settings screen started for a result. It
 * keeps that settings screen and that intent in fields, because back() needs both to hand the
 * result over. One test follows the phone's position and changes the radius by the buttons and the
 * picker. The other denies the location and checks the fallback centre and the lower bound of the
 * radius.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static th.co.fenrano.smartGBOOK.launcher.activity.GdmScreens.*;

import android.app.Activity;
import android.view.KeyEvent;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Circle;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import me.co.alrerix.lconnectme.R;
import me.co.alrerix.lconnectme.backend.BackendRule;

/** Geofencing: the allowed area set on the map and handed back to the settings. */
@RunWith(RobolectricTestRunner.class)
public class GeoFencingTest {

    @Rule
    public final BackendRule backend = new BackendRule();

    private GuestDriverMonitorActivity gdm;
    /**
     * The settings screen's start for a result: its intent builds the map activity and, in back(),
     * tells Robolectric which request the result answers.
     */
    private ShadowActivity.IntentForResult started;

    /** The settings of a new monitoring, the geofencing row tapped: the map screen. */
    private GeoFencingActivity openTheMap() {
        return openTheMap(tapShortcut(shortcutMenu()));
    }

    private GeoFencingActivity openTheMap(Activity settings) {
        gdm = (GuestDriverMonitorActivity) settings;
        click(gdm, R.id.guest_driver_monitor_monitoring_switch_button);
        click(gdm, R.id.guest_driver_monitor_geo_fencing_switch_button);
        click(gdm, R.id.guest_driver_monitor_geo_fencing_row);
        started = waitFor(() -> shadowOf(gdm).getNextStartedActivityForResult());
        // setup() takes the activity through create, start and resume, so its map fragment exists
        // before map() looks it up.
        return Robolectric.buildActivity(GeoFencingActivity.class, started.intent).setup().get();
    }

    private static GoogleMap map(Activity activity, int id) {
        // A one-slot array lets the callback lambda hand the map out, since a lambda can only
        // capture effectively final locals; waitFor returns it once the callback has stored it.
        GoogleMap[] map = new GoogleMap[1];
        SupportMapFragment fragment = (SupportMapFragment) ((GeoFencingActivity) activity).getSupportFragmentManager().findFragmentById(id);
        fragment.getMapAsync((OnMapReadyCallback) m -> map[0] = m);
        return waitFor(() -> map[0]);
    }

    /** Back hands the radius to the settings screen, as the system returns a result. */
    private void back(GeoFencingActivity geo) {
        geo.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back must finish the activity before its result code and result intent are read.
        assertTrue(geo.isFinishing());
        // receiveResult matches started.intent to its request and delivers the map's result to the
        // settings screen, as the system does after the map finishes.
        shadowOf(gdm).receiveResult(started.intent, shadowOf(geo).getResultCode(), shadowOf(geo).getResultIntent());
    }

    @Test
    public void theAreaIsDrawnAroundThePhoneAndHandedBack() {
        GeoFencingActivity geo = openTheMap();
        locate(25.2048, 55.2708);
        GoogleMap map = map(geo, R.id.geo_fencing_map);
        // The circle is drawn only after the location comes in, so the lambda answers null until
        // the map holds one.
        waitFor(() -> map.getCircles().isEmpty() ? null : true);
        Circle area = map.getCircles().get(0);
        assertEquals(1, map.getCircles().size());
        assertEquals(25.2048, area.getCenter().latitude, 1e-6);
        assertEquals(55.2708, area.getCenter().longitude, 1e-6);
        // The radius is in metres and starts at 1000, which the screen shows as 1 km.
        assertEquals(1000, area.getRadius(), 0);
        assertTrue(map.isMyLocationEnabled());

        click(geo, R.id.geo_fencing_radius_plus);
        click(geo, R.id.geo_fencing_radius_plus);
        assertEquals("3", text(geo, R.id.geo_fencing_radius_value));
        // Each plus adds 1 km: 1 + 1 + 1 shows "3", and 3 × 1000 gives 3000 m on the same circle.
        assertEquals(3000, area.getRadius(), 0);
        click(geo, R.id.geo_fencing_radius_value_area);
        // The picker's wheels give the digits 0, 1 and 2, read as 12 km, so the circle becomes 12
        // × 1000 = 12000 m.
        pick(geo, "geo_fencing_row", "0", "1", "2");
        assertEquals("12", text(geo, R.id.geo_fencing_radius_value));
        assertEquals(12000, area.getRadius(), 0);
        // the camera takes in the whole area
        assertTrue(map.getProjection().getVisibleRegion().latLngBounds.contains(new com.google.android.gms.maps.model.LatLng(25.2048 + 0.1, 55.2708)));

        back(geo);
        // After back the settings row shows the same 12 km the map ended on.
        assertEquals("12", text(gdm, R.id.guest_driver_monitor_geo_fencing_value));
    }

    @Test
    public void withoutTheLocationTheAreaStandsOnTheFallbackAndKeepsItsMinimum() {
        Activity settings = tapShortcut(shortcutMenu());
        // The permissions are denied before the map opens, so the map activity has to ask for
        // them.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions("android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION");
        GeoFencingActivity geo = openTheMap(settings);
        // the user denies the location in the system's dialog
        ShadowActivity.PermissionsRequest asked = waitFor(() -> shadowOf(geo).getLastRequestedPermission());
        // One result per requested permission, all denied, as the system passes them when the user
        // refuses the dialog.
        int[] denied = new int[asked.requestedPermissions.length];
        java.util.Arrays.fill(denied, android.content.pm.PackageManager.PERMISSION_DENIED);
        geo.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        GoogleMap map = map(geo, R.id.geo_fencing_map);
        waitFor(() -> map.getCircles().isEmpty() ? null : true);
        Circle area = map.getCircles().get(0);
        // With no location known the circle stands on the activity's fallback centre.
        assertEquals(51.476993, area.getCenter().latitude, 1e-6);
        assertFalse(map.isMyLocationEnabled());
        // Minus at 1 km leaves the value at 1, so 1 km is the lower bound of the radius.
        click(geo, R.id.geo_fencing_radius_minus);
        assertEquals("1", text(geo, R.id.geo_fencing_radius_value));
        assertEquals(1000, area.getRadius(), 0);
    }
}
