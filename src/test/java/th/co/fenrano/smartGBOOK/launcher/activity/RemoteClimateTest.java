/*
 * Drives home's remote climate controls after a seeded login through the Phone rule. The start
 * button opens a sheet. Its settings entry leads to the climate screen, which registers the
 * settings on back and shows them again on reopening. Its continue entry leads to the PIN screen.
 * A push reports the result and home counts minutes down, and a stop is confirmed by a dialog and
 * a second push. A wrong PIN leaves the PIN screen open.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static th.co.fenrano.smartGBOOK.launcher.activity.Phone.text;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import me.co.alrerix.lconnectme.R;
import me.co.alrerix.lconnectme.backend.BackendRule;
import me.co.alrerix.lconnectme.backend.Members;

/** The remote climate from home: its settings, start with the PIN, the result by push, stop. */
@RunWith(RobolectricTestRunner.class)
public class RemoteClimateTest {

    @Rule
    public final BackendRule backend = new BackendRule();
    @Rule
    public final Phone phone = new Phone();

    @Test
    public void settingsAreKeptAndTheClimateRunsAfterThePushUntilStopped() {
        HomeActivity home = phone.logInToHome();

        // 22 degrees and the steering heater: going back registers them, opening again shows them
        RemoteClimateActivity climate = openSettings(home);
        ((SeekBar) climate.findViewById(R.id.remote_climate_set_temperature_seekbar)).setProgress(8);
        // The click toggles the steering heater switch, which must read as checked after
        // reopening.
        climate.findViewById(R.id.remote_climate_steering_heater_switch_button).performClick();
        back(climate);
        climate = openSettings(home);
        // Progress 8 survives closing and reopening, so back did register the values.
        assertEquals(8, ((SeekBar) climate.findViewById(R.id.remote_climate_set_temperature_seekbar)).getProgress());
        assertTrue(((CompoundButton) climate.findViewById(R.id.remote_climate_steering_heater_switch_button)).isChecked());
        back(climate);

        // start with the PIN; the car's result arrives by push and home shows the minutes left
        sheetButton(R.id.bottom_sheet_home_ac_continue_btn).performClick();
        // With the seeded PIN, enterPin closes the PIN screen and home resumes with its result.
        phone.enterPin(Members.SEEDED_PIN);
        Phone.push("SMGB_Push170", "L0000001");
        // Waits up to 20 seconds for the minutes value to become visible.
        Phone.waitFor(() -> home.findViewById(R.id.remocon_stop_ac_inside_minutes_value).getVisibility() == View.VISIBLE ? home : null);
        assertEquals("10", text(home, R.id.remocon_stop_ac_inside_minutes_value).toString());
        // its timer counts the minutes down
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        // Moving the main looper's clock on by one minute takes the shown value from 10 to 9.
        assertEquals("9", text(home, R.id.remocon_stop_ac_inside_minutes_value).toString());

        // stop it: the user confirms, the push reports it, the start button is back
        home.findViewById(R.id.remocon_start_or_stop_ac_outside).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the stop request run before the push that reports it arrives.
        Phone.idle();
        Phone.push("SMGB_Push170", "L0000001");
        Phone.waitFor(() -> home.findViewById(R.id.remocon_stop_ac_inside_minutes_value).getVisibility() == View.GONE
                && home.findViewById(R.id.remocon_start_or_stop_ac_outside).isEnabled() ? home : null);
    }

    @Test
    public void aWrongPinSendsNoCommand() {
        HomeActivity home = phone.logInToHome();
        home.findViewById(R.id.remocon_start_or_stop_ac_outside).performClick();
        sheetButton(R.id.bottom_sheet_home_ac_continue_btn).performClick();

        // When 1111 differs from the seeded PIN, enterPin returns the PIN screen itself instead of
        // closing it, which the cast needs.
        EnterPINAuthenticationActivity pin = (EnterPINAuthenticationActivity) phone.enterPin("1111");
        Phone.waitFor(() -> pin.findViewById(R.id.enter_pin_errorMessage).getVisibility() == View.VISIBLE ? pin : null);
        assertTrue(!pin.isFinishing());
        // The start button staying enabled shows that no command began.
        assertTrue(home.findViewById(R.id.remocon_start_or_stop_ac_outside).isEnabled());
    }

    private RemoteClimateActivity openSettings(HomeActivity home) {
        home.findViewById(R.id.remocon_start_or_stop_ac_outside).performClick();
        sheetButton(R.id.bottom_sheet_home_ac_setting_remote_climate).performClick();
        return phone.open(RemoteClimateActivity.class);
    }

    /** The device's back key: the screen registers the settings and closes. */
    private void back(RemoteClimateActivity climate) {
        Phone.back(climate);
        phone.close();
    }

    /**
     * Searches every dialog shown so far, not only the latest, and returns the first one still
     * showing that holds the id; it waits up to 20 seconds.
     */
    static View sheetButton(int id) {
        return Phone.waitFor(() -> {
            for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(id) != null) return d.findViewById(id);
            }
            return null;
        });
    }
}
