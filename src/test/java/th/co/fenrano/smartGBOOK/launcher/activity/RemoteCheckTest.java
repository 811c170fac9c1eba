/*
 * Drives the remote check screen after a seeded login through the Phone rule, reading each tab's
 * starting state from the backend and shutting what was left open. For the door, window and light
 * tabs, command selects the pager page, taps its button, confirms the sheet, enters the PIN,
 * delivers the push and waits for the shut status. Tyres are only read. Going back home and
 * reloading then checks that the accidentally_icon_small icon is hidden.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import me.co.alrerix.lconnectme.R;
import me.co.alrerix.lconnectme.backend.BackendRule;
import me.co.alrerix.lconnectme.backend.Members;
import th.co.fenrano.smartGBOOK.launcher.ui.remotecheck.RemoteCheckDoorFragment;
import th.co.fenrano.smartGBOOK.launcher.ui.remotecheck.RemoteCheckLightFragment;
import th.co.fenrano.smartGBOOK.launcher.ui.remotecheck.RemoteCheckTireFragment;
import th.co.fenrano.smartGBOOK.launcher.ui.remotecheck.RemoteCheckWindowFragment;

/** The remote check of doors, windows, lights and tyres, and the door/window/light commands. */
@RunWith(RobolectricTestRunner.class)
public class RemoteCheckTest {

    @Rule
    public final BackendRule backend = new BackendRule();
    @Rule
    public final Phone phone = new Phone();

    @Test
    public void whatWasLeftOpenIsShutByCommandAndTheResultArrivesByPush() {
        HomeActivity home = phone.logInToHome();
        // The seeded car starts with items left open and home shows this icon; the last assertion
        // expects it hidden.
        assertEquals(View.VISIBLE, home.findViewById(R.id.accidentally_icon_small).getVisibility());
        home.findViewById(R.id.remocon_remote_check).performClick();
        RemoteCheckActivity check = phone.open(RemoteCheckActivity.class);

        // the car is not right-hand drive, so its driver's door is the front left
        View doors = tab(check, RemoteCheckDoorFragment.class);
        assertEquals("Unlocked", status(doors, R.id.remote_check_car_door_front_left_status));
        // Position 0 is the door page in the pager, then 1 for windows and 2 for lights.
        command(check, doors, 0, R.id.remote_check_bottom_button_door, "SMGB_Push130", R.id.remote_check_car_door_front_left_status, "Locked");
        // nothing is left to lock
        assertFalse(doors.findViewById(R.id.remote_check_bottom_button_door).isEnabled());

        View windows = tab(check, RemoteCheckWindowFragment.class);
        assertEquals("Open", status(windows, R.id.remote_check_car_window_rear_left_status));
        command(check, windows, 1, R.id.remote_check_bottom_button_window, "SMGB_Push140", R.id.remote_check_car_window_rear_left_status, "Closed");

        View lights = tab(check, RemoteCheckLightFragment.class);
        assertEquals("Blinking", status(lights, R.id.remote_check_car_light_hazard_lamp_status));
        command(check, lights, 2, R.id.remote_check_bottom_button_light, "SMGB_Push150", R.id.remote_check_car_light_hazard_lamp_status, "Off");

        // Tyres get no command; only the rear right pressure and its unit are checked.
        View tyres = tab(check, RemoteCheckTireFragment.class);
        assertEquals("180", status(tyres, R.id.remote_check_car_tire_rear_right_pressure));
        assertEquals("kPa", status(tyres, R.id.remote_check_car_tire_rear_right_pressure_unit));

        // home's reload no longer warns
        Phone.back(check);
        // After the back key, close waits for the check screen to finish, hands its result to home
        // and resumes home.
        phone.close();
        home.findViewById(R.id.iv_reload).performClick();
        // The odometer value reappears once the reload's data is in, so the icon is checked
        // against the new data.
        Phone.waitFor(() -> "24,150".contentEquals(Phone.text(home, R.id.odometer_value)) ? home : null);
        assertTrue(home.findViewById(R.id.accidentally_icon_small).getVisibility() != View.VISIBLE);
    }

    /**
     * The tab's page is selected, its button sends the command after the PIN, and once the push
     * reports its end the page shows the item as shut.
     */
    private void command(RemoteCheckActivity check, View page, int position, int button, String push, int item, String shut) {
        ((ViewPager) check.findViewById(R.id.remote_check_pager)).setCurrentItem(position, false);
        page.findViewById(button).performClick();
        Phone.confirm();
        phone.enterPin(Members.SEEDED_PIN);
        // Phone.push first runs the looper for about 1.5 seconds so the command's request is
        // answered, then hands the message to the messaging service.
        Phone.push(push, "L0000001");
        // Waits up to 20 seconds for the page's item text to equal the shut word.
        Phone.waitFor(() -> shut.equals(status(page, item)) ? check : null);
    }

    /**
     * Returns the view of the first fragment of the given class among the activity's fragments, or
     * fails the test if there is none.
     */
    private static View tab(RemoteCheckActivity check, Class<? extends Fragment> type) {
        for (Fragment f : check.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static String status(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
