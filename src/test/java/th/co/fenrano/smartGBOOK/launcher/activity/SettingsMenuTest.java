/*
 * Drives the settings menu of a logged-in session held by an InfoPhone, reading the menu's rows by
 * label and tapping them. openMenu logs in and follows the start made by the home screen's
 * settings button. rows reads each FormItem's value from the ListView adapter, and tap looks a row
 * up by that value, clicks it, then idles so the screen it starts can be checked. The phone is
 * closed after each test so its screens do not carry into the next.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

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
import th.co.fenrano.smartGBOOK.launcher.form.FormItem;

/**
 * The settings (account) menu, opened from the home screen's settings tab; the older customer
 * menu (action "customer", which no screen of this version opens) from where it begins.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsMenuTest {

    /**
     * Being a JUnit rule, the backend is set up before and torn down after every test.
     */
    @Rule
    public final BackendRule backend = new BackendRule();
    private final InfoPhone phone = new InfoPhone();

    @After
    public void close() {
        phone.close();
    }

    /**
     * The menu is reached the way a user reaches it, so logIn must succeed before the click.
     */
    private SettingsMenuActivity openMenu() {
        HomeActivity home = phone.logIn();
        home.findViewById(R.id.ButtonSetting).performClick();
        return phone.follow(SettingsMenuActivity.class);
    }

    /**
     * Labels come back in adapter order, which the list assertions rely on.
     */
    private static List<String> rows(BaseFormActivity menu) {
        ListView list = menu.findViewById(R.id.formBody);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) rows.add(((FormItem) list.getAdapter().getItem(i)).getValue());
        return rows;
    }

    /**
     * A label that matches no row gives indexOf -1, so the click goes to position -1; the label
     * must match a row's value exactly. Other tests in the package call this too.
     */
    static void tap(BaseFormActivity menu, String row) {
        ListView list = menu.findViewById(R.id.formBody);
        int position = rows(menu).indexOf(row);
        list.performItemClick(null, position, position);
        InfoPhone.idle();
    }

    @Test
    public void theSettingsTabOpensTheMenuWhoseRowsOpenTheirScreens() {
        SettingsMenuActivity menu = openMenu();

        // The whole list in order: an added, dropped or reordered row fails here.
        assertEquals(List.of("Customer information", "License information", "Change PIN", "Subscription", "Language", "Setting", "Log out"), rows(menu));
        tap(menu, "Language");
        InfoPhone.waitForStart(SettingsLanguageActivity.class);
        // The same menu object is tapped again, so the menu must still take clicks after starting
        // the language screen.
        tap(menu, "Setting");
        InfoPhone.waitForStart(SettingActivity.class);
    }

    @Test
    public void logOutAsksFirstThenClearsTheAutoLoginAndOpensTheLogin() throws Exception {
        SettingsMenuActivity menu = openMenu();
        // Starts made while opening the menu are cleared, so the null check below sees only what
        // the dialog's buttons start.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        tap(menu, "Log out");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button cancels: nothing is started and the menu is not finishing.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        InfoPhone.idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(menu.isFinishing());

        // The second tap shows a fresh dialog, whose positive button confirms the log out.
        tap(menu, "Log out");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent login = InfoPhone.waitForStart(LoginActivity.class);
        assertFalse(AppMain.getAutoLoginEnabled());
        // the dealer information polling the login started ends with it
        phone.open(LoginActivity.class, login);
        // get() waits for WorkManager's answer; only the first work entry under that unique name
        // is checked.
        assertEquals(WorkInfo.State.CANCELLED, WorkManager.getInstance(menu).getWorkInfosForUniqueWork("DealerInfoPollingWorker").get().get(0).getState());
    }

    @Test
    public void theOlderCustomerMenuListsItsRowsWhichOpenTheirScreens() {
        phone.logIn();
        // The menu is opened directly with its form action, after a login so it has a session.
        CustomerMenuActivity menu = phone.open(CustomerMenuActivity.class, InfoPhone.formIntent("customer"));

        assertEquals(List.of("Update user information", "Personal settings", "Cancel membership"), rows(menu));
        tap(menu, "Update user information");
        // Its first row opens the web screen.
        InfoPhone.waitForStart(SpecialWebActivity.class);
    }
}
