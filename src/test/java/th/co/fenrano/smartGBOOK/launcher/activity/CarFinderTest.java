/*
 * Exercises two remote commands and the car finder map for the seeded member, through the Phone
 * rule and the backend the BackendRule serves. Each command follows the same order: tap, confirm
 * the dialog, enter the PIN, wait until the button is disabled, and then deliver the push that
 * finishes the command, which enables the button again. The map tests answer the screen's
 * permission request with `answerPermissions`, optionally report a GPS fix with `locate`, and poll
 * until the map has a marker. `CAR` is where the backend puts the vehicle, and `PHONE` is the fix
 * the test reports.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import me.co.alrerix.lconnectme.R;
import me.co.alrerix.lconnectme.backend.BackendRule;
import me.co.alrerix.lconnectme.backend.Members;

/** Hazard lights and horn (PIN, result by push) and the car finder's map with the phone's position. */
@RunWith(RobolectricTestRunner.class)
public class CarFinderTest {

    private static final LatLng CAR = new LatLng(25.197197, 55.274376);
    private static final LatLng PHONE = new LatLng(25.198765, 55.279605);

    /**
     * Both rules are fields so JUnit sets up and tears down the backend and the phone around each
     * test.
     */
    @Rule
    public final BackendRule backend = new BackendRule();
    @Rule
    public final Phone phone = new Phone();

    @Test
    public void hazardAndHornWaitForTheirPushAndTheMapShowsTheCarAndThePhone() {
        HomeActivity home = phone.logInToHome();
        View hazard = home.findViewById(R.id.remocon_hazard_outside);
        hazard.performClick();
        Phone.confirm();
        phone.enterPin(Members.SEEDED_PIN);
        // The button is disabled while the command waits for its push; waitFor returns home once
        // that is so.
        Phone.waitFor(() -> hazard.isEnabled() ? null : home);
        // The push type and licence id mark which command finished; after it, the hazard button is
        // enabled again.
        Phone.push("SMGB_Push151", "L0000001");
        assertTrue(hazard.isEnabled());

        home.findViewById(R.id.remocon_find_my_car_outside).performClick();
        CarFinderActivity finder = phone.open(CarFinderActivity.class);
        answerPermissions(finder, true);
        locate(PHONE);
        // The map is ready only once it has drawn at least one marker; until then the lambda
        // returns null and polling goes on.
        GoogleMap map = Phone.waitFor(() -> {
            GoogleMap m = GoogleMap.of(finder.getSupportFragmentManager().findFragmentById(R.id.car_finder_map).getView());
            return m != null && !m.getMarkers().isEmpty() ? m : null;
        });
        // The first marker is the car, matched to within 1e-6 degrees.
        assertEquals(CAR.latitude, map.getMarkers().get(0).getPosition().latitude, 1e-6);
        assertEquals(CAR.longitude, map.getMarkers().get(0).getPosition().longitude, 1e-6);
        assertTrue(map.isMyLocationEnabled());
        LatLngBounds view = map.getProjection().getVisibleRegion().latLngBounds;
        // Both points must be on screen, and the view's centre must be at the phone to within 1e-4
        // degrees, since the view extends the car's distance to each side of the phone.
        assertTrue(view.contains(CAR) && view.contains(PHONE));
        // the app frames the car around the phone: the phone in the middle, the car's distance to each side
        assertEquals(PHONE.latitude, view.getCenter().latitude, 1e-4);
        assertEquals(PHONE.longitude, view.getCenter().longitude, 1e-4);

        View horn = finder.findViewById(R.id.car_finder_horn_outside);
        horn.performClick();
        Phone.confirm();
        phone.enterPin(Members.SEEDED_PIN);
        Phone.waitFor(() -> horn.isEnabled() ? null : finder);
        // The horn's command finishes with its own push type for the same licence.
        Phone.push("SMGB_Push160", "L0000001");
        assertTrue(horn.isEnabled());
    }

    @Test
    public void withoutThePhonesLocationTheMapCentresOnTheCar() {
        HomeActivity home = phone.logInToHome();
        home.findViewById(R.id.remocon_find_my_car_outside).performClick();
        CarFinderActivity finder = phone.open(CarFinderActivity.class);
        answerPermissions(finder, false);

        GoogleMap map = Phone.waitFor(() -> {
            GoogleMap m = GoogleMap.of(finder.getSupportFragmentManager().findFragmentById(R.id.car_finder_map).getView());
            return m != null && !m.getMarkers().isEmpty() ? m : null;
        });
        // With permissions denied the map shows no own-location layer and centres its camera on
        // the car.
        assertFalse(map.isMyLocationEnabled());
        assertEquals(CAR.latitude, map.getCameraPosition().target.latitude, 1e-6);
        assertEquals(CAR.longitude, map.getCameraPosition().target.longitude, 1e-6);
    }

    /** The system's permission dialog: the user allows or denies what the screen asks for. */
    private static void answerPermissions(Activity screen, boolean grant) {
        // Waits for the screen's request, since the screen may ask only after it has loaded.
        ShadowActivity.PermissionsRequest request = Phone.waitFor(() -> shadowOf(screen).getLastRequestedPermission());
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // Grants in the shadow application only on allow, so the screen's later permission checks
        // match the answer it gets.
        if (grant) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        // Lets the screen handle the answer before the test goes on.
        Phone.idle();
    }

    /** The phone's GPS reports a fix at the point. */
    private static void locate(LatLng point) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(point.latitude);
        fix.setLongitude(point.longitude);
        // The fix has a 10 m accuracy and both a wall-clock and an elapsed-realtime time of now,
        // so it is a current GPS reading.
        fix.setAccuracy(10);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // The LocationManager shadow hands the fix to registered listeners; the idle that follows
        // lets the map react to it.
        shadowOf(manager).simulateLocation(fix);
        Phone.idle();
    }
}
