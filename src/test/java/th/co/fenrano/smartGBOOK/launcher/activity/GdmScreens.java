package th.co.fenrano.smartGBOOK.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.function.Supplier;

import me.co.alrerix.lconnectme.R;
import th.co.fenrano.smartGBOOK.launcher.data.I205020402Param;
import th.co.fenrano.smartGBOOK.launcher.data.I205020403Param;
import th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.GuestDriverMonitorProfileConnector;
import th.co.fenrano.smartGBOOK.launcher.localfunction.MainThreadCallback;
import th.co.fenrano.smartGBOOK.launcher.util.Utility;

/**
 * The user logs in from the start as the seeded member, whose DCM car home shows; the jobs begin on
 * the shortcut menu, opened from home's toolbar.
 */
final class GdmScreens {

    static final String VIN = "JTNBK3HK003000001";
    static final String INSIDE_CODE = "L0000001";

    private GdmScreens() {
    }

    /** Logs in from the splash onto home with the member's car; returns the shortcut menu. */
    static ShortcutMenuActivity shortcutMenu() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION");
        HomeActivity home = new InfoPhone().logIn();
        click(home, R.id.toolbar_home_shortcut);
        return next(ShortcutMenuActivity.class);
    }

    /**
     * The owner has had the car monitored since earlier: a profile registered and activated through
     * the app's connectors, speed limit 60 km/h and a 5 km area around lat, lon, with engine
     * start/stop, until expiration.
     */
    static void monitoring(Activity context, double lat, double lon, String expiration) {
        I205020402Param.Profile profile = new I205020402Param.Profile("10", "JACK", "1", "60", "0", null, "0", null,
                "1", String.valueOf(lat), String.valueOf(lon), "5", "0", null, null, null, "1", "0", expiration);
        String[] result = new String[1];
        GuestDriverMonitorProfileConnector.ifCallMethod_RegistGdmProfile(new I205020402Param(VIN,
                new ArrayList<>(Collections.singletonList(profile))), context, callback(result));
        assertEquals("000205020402", waitFor(() -> result[0]));
        result[0] = null;
        GuestDriverMonitorProfileConnector.ifCallMethod_ActivateGdmProfile(new I205020403Param(VIN, "10"), context, callback(result));
        assertEquals("000205020403", waitFor(() -> result[0]));
    }

    private static MainThreadCallback callback(String[] result) {
        return new MainThreadCallback() {
            @Override
            public void onSuccess(JsonObject json) {
                result[0] = json.get("resultCode").getAsString();
            }

            @Override
            public void onFail(Exception e, JsonObject json) {
                result[0] = "failed: " + e;
            }
        };
    }

    /** An ISO date of the app, minutes from now. */
    static String inMinutes(int minutes) {
        return Utility.getDateString(new Date(System.currentTimeMillis() + minutes * 60000L));
    }

    /** The guest driver monitor shortcut, tapped: the screen it opens. */
    static Activity tapShortcut(ShortcutMenuActivity menu) {
        View shortcut = waitFor(() -> menu.findViewById(R.id.guest_driver_monitor));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        shortcut.performClick();
        Intent started = waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        return Robolectric.buildActivity(activityOf(started), started).setup().get();
    }

    /** Waits until the app starts an activity of the class, and shows it. */
    static <T extends Activity> T next(Class<T> activity) {
        return Robolectric.buildActivity(activity, started(activity)).setup().get();
    }

    /** The intent of the next start of the activity; earlier starts of others are passed over. */
    static Intent started(Class<? extends Activity> activity) {
        return waitFor(() -> {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (activity.getName().equals(i.getComponent().getClassName())) return i;
            }
            return null;
        });
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The phone finds itself at lat, lon: the position goes to the app's pending location request. */
    static void locate(double lat, double lon) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        waitFor(() -> shadowOf(lm).getLocationUpdateListeners().isEmpty() ? null : true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
        idle();
    }

    /** The user turns the wheels of the number picker dialog shown under tag, then taps OK. */
    static void pick(FragmentActivity activity, String tag, String... values) {
        DialogFragment picker = waitFor(() -> (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag));
        AlertDialog dialog = (AlertDialog) waitFor(picker::getDialog);
        int[] ids = ids(tag);
        for (int i = 0; i < values.length; i++) {
            turn(dialog.findViewById(ids[i]), values[i]);
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * A finger drags the wheel slowly up or down until it shows value in its middle, and lets go;
     * the wheel reports each value it passes, as it does under a finger.
     */
    static void turn(NumberPicker wheel, String value) {
        idle();
        String[] shown = wheel.getDisplayedValues();
        int target = shown != null ? wheel.getMinValue() + Arrays.asList(shown).indexOf(value) : Integer.parseInt(value);
        int[] at = new int[2];
        wheel.getLocationInWindow(at);
        float x = at[0] + wheel.getWidth() / 2f;
        float y = at[1] + wheel.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        touch(wheel, down, down, MotionEvent.ACTION_DOWN, x, y);
        for (int step = 1; step < 2000 && wheel.getValue() != target; step++) {
            // dragging up brings the higher values in
            y += wheel.getValue() < target ? -2 : 2;
            touch(wheel, down, down + step * 1000L, MotionEvent.ACTION_MOVE, x, y);
        }
        touch(wheel, down, down + 4000000L, MotionEvent.ACTION_UP, x, y);
        assertEquals(target, wheel.getValue());
    }

    private static void touch(View v, long down, long t, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(down, t, action, x, y, 0);
        v.getRootView().dispatchTouchEvent(e);
        e.recycle();
    }

    private static int[] ids(String tag) {
        switch (tag) {
            case "speed_limit_row":
                return new int[]{R.id.numberPickerSpeed_value};
            case "mileage_row":
            case "geo_fencing_row":
                return new int[]{R.id.numberPickerNormal1, R.id.numberPickerNormal2, R.id.numberPickerNormal3_value};
            default:
                return new int[]{R.id.numberPickerTime1_value, R.id.numberPickerTime2_value, R.id.numberPickerTime3_value};
        }
    }

    /** The bottom sheet of the history's settings, once it shows. */
    static View sheet(FragmentActivity history) {
        return waitFor(() -> {
            DialogFragment f = (DialogFragment) history.getSupportFragmentManager().findFragmentByTag("EditModalBottomSheet");
            return f == null || f.getDialog() == null ? null : f.getDialog().getWindow().getDecorView();
        });
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The message of the dialog on screen, once one shows. */
    static String dialogMessage() {
        return waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            TextView m = d != null && d.isShowing() ? d.findViewById(android.R.id.message) : null;
            return m == null || m.getText().length() == 0 ? null : m.getText().toString();
        });
    }

    /** Lets the app's background requests and the main looper run until what() gives something. */
    static <T> T waitFor(Supplier<T> what) {
        return InfoPhone.waitFor(what);
    }

    static void idle() {
        InfoPhone.idle();
    }

    static void click(Activity activity, int id) {
        View v = activity.findViewById(id);
        assertNotNull(v);
        v.performClick();
        idle();
    }
}
