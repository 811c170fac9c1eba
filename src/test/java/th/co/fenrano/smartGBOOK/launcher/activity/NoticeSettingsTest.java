/*
 * Walks from a logged-in home through the car's details to its services, and from there opens the
 * push and e-mail notice lists. The push and e-mail screens share a list id, so the same helpers
 * serve both: list waits for rows, names reads each row's label, checked reads each row's switch,
 * and toggle taps one switch. saveSheet taps a button on the sheet that back shows. Saved choices
 * are checked by opening the push screen again. The last test drives the dealer push approval
 * screen, including a save made while the backend is stopped.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import me.co.alrerix.lconnectme.R;
import me.co.alrerix.lconnectme.backend.BackendRule;
import th.co.fenrano.smartGBOOK.launcher.AppMain;

/** The car's notice settings by push and by e-mail, saved and read back; the dealer push approval. */
@RunWith(RobolectricTestRunner.class)
public class NoticeSettingsTest {

    @Rule
    public final BackendRule backend = new BackendRule();

    /**
     * One InfoPhone per test, through which screens are logged into, opened and followed;
     * closeScreens closes it after each test.
     */
    private final InfoPhone phone = new InfoPhone();

    @After
    public void closeScreens() {
        phone.close();
    }

    @Test
    public void aPushNoticeTurnedOffIsSavedAndReadBack() {
        ServicesManagementActivity services = services();
        PushNotificationActivity push = openPush(services);
        // the remote control result is no push setting
        assertEquals(List.of("Vehicle warning", "Maintenance reminder", "Security alert", "Guest Driver Monitor"), names(push));
        // Row 1 is the second listed, so the read-back expects the second switch off and the other
        // three on.
        toggle(push, 1);
        InfoPhone.back(push);
        // Back with an unsaved change shows the sheet; its save button is tapped, and only then
        // does the push screen finish.
        saveSheet(R.id.bottom_sheet_save_confirm_save_btn);
        InfoPhone.waitFor(() -> push.isFinishing() ? true : null);

        // A fresh push screen is opened from services, so the states shown come from what was
        // saved, not from the screen that was left.
        assertEquals(List.of(true, false, true, true), checked(openPush(services)));
    }

    @Test
    public void eMailListsEveryNoticeAndLeavingWithoutSavingKeepsThem() {
        ServicesManagementActivity services = services();
        services.findViewById(R.id.services_management_notification_setting_email_row).performClick();
        EmailActivity mail = phone.follow(EmailActivity.class);
        // E-mail lists five rows where push lists four; the extra one is the remote control
        // result.
        assertEquals(List.of("Vehicle warning", "Maintenance reminder", "Security alert", "Remote control result", "Guest Driver Monitor"), names(mail));
        toggle(mail, 0);
        InfoPhone.back(mail);
        // The sheet's leave-without-saving button drops the e-mail change; the read-back then
        // opens push, whose four switches are all still on.
        saveSheet(R.id.bottom_sheet_save_confirm_without_saving_btn);

        assertEquals(List.of(true, true, true, true), checked(openPush(services)));
    }

    @Test
    public void withTheAppsNotificationsOffThePushRowPointsToThePhonesSettings() {
        ServicesManagementActivity services = services();
        // The app's notifications are turned off only after the services screen is open, so the
        // push row's tap is the one that sees them off.
        shadowOf((NotificationManager) services.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        InfoPhone.drainStarts();
        services.findViewById(R.id.services_management_notification_setting_push_notification_row).performClick();
        assertEquals(services.getString(R.string.sgm_services_management_pushsetting_error_dialog_message), InfoPhone.dialogMessage());
        InfoPhone.tapDialogButton(AlertDialog.BUTTON_POSITIVE);
        // The dialog's positive button starts the phone's app-details settings, read back as the
        // next started activity's action.
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }

    @Test
    public void theDealersPushesAreAllowedAndAFailedSaveKeepsTheOldChoice() {
        phone.logIn();
        SettingsNotificationActivity approval = phone.open(SettingsNotificationActivity.class, InfoPhone.formIntent("settings-notification"));
        // This member starts with the dealer's pushes not allowed.
        assertTrue(((RadioButton) approval.findViewById(R.id.RadioButtonAlertOff)).isChecked());
        ((RadioButton) approval.findViewById(R.id.RadioButtonAlertOn)).setChecked(true);
        approval.findViewById(R.id.ButtonWindowTitleRight).performClick();
        InfoPhone.waitFor(() -> approval.isFinishing() ? true : null);
        // The allowed choice is saved as the device push permit flag "1" on the app's user.
        assertEquals("1", AppMain.getGBookUser().getDevicePushPermitFlag());

        SettingsNotificationActivity again = phone.open(SettingsNotificationActivity.class, InfoPhone.formIntent("settings-notification"));
        assertTrue(((RadioButton) again.findViewById(R.id.RadioButtonAlertOn)).isChecked());
        // With the backend stopped, the second save fails: the network error dialog shows, the
        // choice goes back to on, and the screen stays open.
        backend.get().stop();
        ((RadioButton) again.findViewById(R.id.RadioButtonAlertOff)).setChecked(true);
        again.findViewById(R.id.ButtonWindowTitleRight).performClick();
        assertEquals(again.getString(R.string.sgm_err_net_failed), InfoPhone.dialogMessage());
        InfoPhone.tapDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertTrue(((RadioButton) again.findViewById(R.id.RadioButtonAlertOn)).isChecked());
        assertFalse(again.isFinishing());
    }

    /** From home through the car's details to its services. */
    private ServicesManagementActivity services() {
        // Home's detail button, then the connected service row on the car's details, leads to the
        // services screen.
        phone.logIn().findViewById(R.id.detail).performClick();
        LicenseDetailInformationActivity details = phone.follow(LicenseDetailInformationActivity.class);
        details.findViewById(R.id.tv_license_detail_info_connected_service).performClick();
        return phone.follow(ServicesManagementActivity.class);
    }

    private PushNotificationActivity openPush(ServicesManagementActivity services) {
        services.findViewById(R.id.services_management_notification_setting_push_notification_row).performClick();
        return phone.follow(PushNotificationActivity.class);
    }

    private static RecyclerView list(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.notification_setting_setting_list);
        // Waits until the list has laid out at least one row; names and checked read only the rows
        // present as children.
        InfoPhone.waitFor(() -> list.getChildCount() > 0 ? true : null);
        return list;
    }

    private static List<String> names(Activity screen) {
        List<String> names = new ArrayList<>();
        RecyclerView list = list(screen);
        // Each row's label is the text of its item_optional_service_text view, in list order.
        for (int i = 0; i < list.getChildCount(); i++) names.add(((TextView) list.getChildAt(i).findViewById(R.id.item_optional_service_text)).getText().toString());
        return names;
    }

    private static List<Boolean> checked(Activity screen) {
        List<Boolean> on = new ArrayList<>();
        RecyclerView list = list(screen);
        // Each row's state is its item_switch_button's checked state, in the same order as names.
        for (int i = 0; i < list.getChildCount(); i++) on.add(((CompoundButton) list.getChildAt(i).findViewById(R.id.item_switch_button)).isChecked());
        return on;
    }

    private static void toggle(Activity screen, int row) {
        list(screen).getChildAt(row).findViewById(R.id.item_switch_button).performClick();
        // The looper runs after the tap, so the switch change has been handled before the next
        // step reads or leaves.
        InfoPhone.idle();
    }

    /** Taps a button of the save-or-leave sheet that back shows. */
    private static void saveSheet(int button) {
        // Polls until the latest dialog is showing and holds the asked button, since the sheet
        // appears only after back is handled.
        Dialog sheet = InfoPhone.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(button) != null ? ShadowDialog.getLatestDialog() : null);
        sheet.findViewById(button).performClick();
        InfoPhone.idle();
    }
}
