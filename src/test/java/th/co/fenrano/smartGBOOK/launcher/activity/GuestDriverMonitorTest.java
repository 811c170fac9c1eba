/*
 * Checks the guest driver monitor settings screen from the shortcut menu through the timer screen
 * to the history. The settings are chosen by their switches and pickers; the bottom button asks
 * for the phone's location and opens the timer screen, whose bottom button saves the monitoring.
 * The history and its bottom sheet then read the saved values back from the backend. The other
 * tests cover the switch opening the settings, back asking before leaving, the alert notice turned
 * off, a car monitored meanwhile, extending a running monitoring and a car monitored by another
 * member.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static th.co.fenrano.smartGBOOK.launcher.activity.GdmScreens.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import me.co.alrerix.lconnectme.R;
import me.co.alrerix.lconnectme.backend.BackendRule;
import me.co.alrerix.lconnectme.backend.Members;
import th.co.fenrano.smartGBOOK.launcher.AppMain;

/** Guest driver monitor settings: chosen, saved to the stand-in with a timer, read back. */
@RunWith(RobolectricTestRunner.class)
public class GuestDriverMonitorTest {

    @Rule
    public final BackendRule backend = new BackendRule();

    /** From the shortcut menu: a new monitoring of the member's car. */
    private GuestDriverMonitorActivity newMonitoring() {
        Activity gdm = tapShortcut(shortcutMenu());
        // The shortcut must open the settings and not the history, which the cast below relies on.
        assertTrue(gdm instanceof GuestDriverMonitorActivity);
        return (GuestDriverMonitorActivity) gdm;
    }

    @Test
    public void settingsAreSavedWithTheTimerAndReadBack() {
        GuestDriverMonitorActivity gdm = newMonitoring();
        click(gdm, R.id.guest_driver_monitor_monitoring_switch_button);
        click(gdm, R.id.guest_driver_monitor_speed_limit_switch_button);
        click(gdm, R.id.guest_driver_monitor_speed_limit_row);
        pick(gdm, "speed_limit_row", "60");
        click(gdm, R.id.guest_driver_monitor_mileage_switch_button);
        click(gdm, R.id.guest_driver_monitor_mileage_row);
        // The mileage picker takes one digit per wheel: 1, 5 and 0 read as 150.
        pick(gdm, "mileage_row", "1", "5", "0");
        assertEquals("60", text(gdm, R.id.guest_driver_monitor_speed_limit_value));
        assertEquals("150", text(gdm, R.id.guest_driver_monitor_mileage_value));
        click(gdm, R.id.guest_driver_monitor_bottom_button);
        // The location is answered only after the bottom button, which asks for it before the
        // timer screen opens.
        locate(25.2048, 55.2708);

        TimerSettingActivity timer = next(TimerSettingActivity.class);
        click(timer, R.id.timer_setting_monitoring_duration_row);
        pick(timer, "timer_row", "1", "2", "0");
        // The end time the timer screen derives from the picked duration, kept to compare with
        // what the history shows.
        String until = text(timer, R.id.timer_setting_monitor_until_value);
        click(timer, R.id.timer_setting_bottom_button);

        GuestDriverMonitorHistoryActivity history = next(GuestDriverMonitorHistoryActivity.class);
        // The history shows the timer screen's end time straight away, before any reload.
        assertEquals(until, text(history, R.id.guest_driver_monitor_history_monitor_until_value));
        // read back: the stand-in's state of the car, through the reload of the history
        click(history, R.id.guest_driver_monitor_history_reload_button);
        // The last update reads "--" until the reload's reply arrives, so the lambda answers null
        // until then.
        waitFor(() -> text(history, R.id.guest_driver_monitor_history_last_update_value).startsWith("--") ? null : true);
        // After the reload the end time comes from the backend and must still match.
        assertEquals(until, text(history, R.id.guest_driver_monitor_history_monitor_until_value));
        click(history, R.id.guest_driver_monitor_history_monitor_until_edit_button);
        View sheet = sheet(history);
        assertEquals(until, ((android.widget.TextView) sheet.findViewById(R.id.bottom_sheet_monitor_until_value)).getText().toString());
        assertEquals("60", ((android.widget.TextView) sheet.findViewById(R.id.bottom_sheet_speed_limit_value)).getText().toString());
        assertEquals("150", ((android.widget.TextView) sheet.findViewById(R.id.bottom_sheet_mileage_value)).getText().toString());
        // Geofencing was never switched on, so the sheet marks it off.
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.bottom_sheet_geo_fencing_off).getVisibility());
    }

    @Test
    public void theSwitchOpensTheSettingsAndLeavingAsksFirst() {
        GuestDriverMonitorActivity gdm = newMonitoring();
        // Before the monitoring switch is turned on, the settings area is hidden and the bottom
        // button is disabled.
        assertEquals(View.GONE, gdm.findViewById(R.id.guest_driver_monitor_expand_area).getVisibility());
        assertFalse(gdm.findViewById(R.id.guest_driver_monitor_bottom_button).isEnabled());
        click(gdm, R.id.guest_driver_monitor_monitoring_switch_button);
        assertEquals(View.VISIBLE, gdm.findViewById(R.id.guest_driver_monitor_expand_area).getVisibility());
        assertTrue(gdm.findViewById(R.id.guest_driver_monitor_bottom_button).isEnabled());

        gdm.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(gdm.getString(R.string.sgm_guest_driver_monitor_dlg_back_without_monitoring), dialogMessage());
        // Back asks for confirmation, and the activity stays open until it is answered.
        assertFalse(gdm.isFinishing());
    }

    @Test
    public void withTheAlertNotSentThePhoneAsksAndCanGoOnWithout() {
        // The backend reports the car's push notice as off, so the bottom button asks whether to
        // go on without the alert.
        backend.get().gdm().notice(VIN, "push", false);
        GuestDriverMonitorActivity gdm = newMonitoring();
        click(gdm, R.id.guest_driver_monitor_monitoring_switch_button);
        click(gdm, R.id.guest_driver_monitor_bottom_button);
        assertEquals(gdm.getString(R.string.sgm_guest_driver_monitor_dlg_notice_setting_confirm), dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The negative answer goes on, and the location is answered as in a normal save.
        locate(25.2048, 55.2708);

        TimerSettingActivity timer = next(TimerSettingActivity.class);
        // No duration has been picked yet, and the timer's bottom button is disabled.
        assertFalse(timer.findViewById(R.id.timer_setting_bottom_button).isEnabled());
    }

    @Test
    public void aCarMonitoredMeanwhileIsNotStartedAgain() {
        GuestDriverMonitorActivity gdm = newMonitoring();
        // meanwhile the member starts a monitoring of the car from another phone
        monitoring(gdm, 25.2048, 55.2708, inMinutes(60));
        click(gdm, R.id.guest_driver_monitor_monitoring_switch_button);
        click(gdm, R.id.guest_driver_monitor_bottom_button);
        locate(25.2048, 55.2708);
        TimerSettingActivity timer = next(TimerSettingActivity.class);
        click(timer, R.id.timer_setting_monitoring_duration_row);
        pick(timer, "timer_row", "0", "1", "0");
        click(timer, R.id.timer_setting_bottom_button);
        // Saving meets the monitoring already running, and this dialog is shown instead of the
        // history.
        assertEquals(timer.getString(R.string.dlg_if_prc_001205020403), dialogMessage());
    }

    @Test
    public void theTimerExtendsARunningMonitoring() {
        ShortcutMenuActivity menu = shortcutMenu();
        monitoring(menu, 25.2048, 55.2708, inMinutes(60));
        GuestDriverMonitorHistoryActivity history = (GuestDriverMonitorHistoryActivity) tapShortcut(menu);
        // The running monitoring's end time, which the timer screen must start from.
        String until = text(history, R.id.guest_driver_monitor_history_monitor_until_value);
        click(history, R.id.guest_driver_monitor_history_monitor_until_edit_button);
        // Tapping the sheet's end time opens the timer screen to extend the monitoring.
        sheet(history).findViewById(R.id.bottom_sheet_monitor_until_value).performClick();

        TimerSettingActivity timer = next(TimerSettingActivity.class);
        assertEquals(until, text(timer, R.id.timer_setting_monitor_until_value));
        click(timer, R.id.timer_setting_monitoring_duration_row);
        pick(timer, "timer_row", "1", "0", "0");
        // A new duration of 1, 0, 0 gives a later end time, kept to compare.
        String later = text(timer, R.id.timer_setting_monitor_until_value);
        click(timer, R.id.timer_setting_bottom_button);

        GuestDriverMonitorHistoryActivity extended = next(GuestDriverMonitorHistoryActivity.class);
        // A new history opens with the later end, and the reload below confirms the backend holds
        // it.
        assertEquals(later, text(extended, R.id.guest_driver_monitor_history_monitor_until_value));
        click(extended, R.id.guest_driver_monitor_history_reload_button);
        waitFor(() -> text(extended, R.id.guest_driver_monitor_history_last_update_value).startsWith("--") ? null : true);
        assertEquals(later, text(extended, R.id.guest_driver_monitor_history_monitor_until_value));
    }

    @Test
    public void aCarMonitoredByAnotherMemberIsToldOfAndHomesRemoteButtonsStillCome() {
        // the guest on the member's car has it monitored, from the guest's phone
        HomeActivity guest = JobFlow.logInToHome(Members.GUEST_ID);
        monitoring(guest, 25.2048, 55.2708, inMinutes(60));
        // the guest logs out, and the member logs in
        click(guest, R.id.ButtonSetting);
        // The settings row is found by its label.
        SettingsMenuTest.tap(next(SettingsMenuActivity.class), "Log out");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After the logout the login screen opens, and the member logs in there.
        LoginActivity login = next(LoginActivity.class);
        ((EditText) login.findViewById(R.id.EditTextLoginId)).setText(Members.SEEDED_ID);
        ((EditText) login.findViewById(R.id.EditTextPassword)).setText(Members.SEEDED_PASSWORD);
        click(login, R.id.ButtonLogin);
        HomeActivity home = next(HomeActivity.class);
        // home tells the member of the monitoring; its details say another member runs it
        assertEquals(home.getString(R.string.sgt_dgm_using_dialog_message), dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Declining the first dialog brings the detail that another member runs the monitoring.
        assertEquals(home.getString(R.string.sgm_err_used_by_other_users), dialogMessage());
        // the member's own remote buttons are set up all the same
        waitFor(() -> AppMain.getLicenseInfo().getResponseGetSharerAuth());
        assertTrue(home.findViewById(R.id.remocon_remote_check).isEnabled());
    }
}
