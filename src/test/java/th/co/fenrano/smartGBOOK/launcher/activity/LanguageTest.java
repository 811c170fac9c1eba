/*
 * Tests switching the app's language to Arabic and back, from the login screen's button and from
 * the language entry of the settings menu, using Flow's static helpers. The chosen language stays
 * in process-wide state (AppMain's code and the JVM default locale) and in shared preferences. So
 * the @After first lets home's pending work end, then restores the locale captured when the test
 * instance was built and clears AppMain's code. Assertions read the texts that the layouts and the
 * menu's adapter give after each switch.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static th.co.fenrano.smartGBOOK.launcher.activity.Flow.logIn;
import static th.co.fenrano.smartGBOOK.launcher.activity.Flow.loginFromTheStart;
import static th.co.fenrano.smartGBOOK.launcher.activity.Flow.next;
import static th.co.fenrano.smartGBOOK.launcher.activity.Flow.waitForStart;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import me.co.alrerix.lconnectme.R;
import me.co.alrerix.lconnectme.backend.BackendRule;
import me.co.alrerix.lconnectme.backend.Members;
import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.form.FormItem;

/** Choosing the app's language: the login screen's button, and the account menu's language screen. */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    @Rule
    public final BackendRule backend = new BackendRule();

    /**
     * Captured when JUnit builds the instance for a test, before that test changes the default.
     */
    private final Locale locale = Locale.getDefault();

    /** The language is kept in the process (AppMain, the default locale): the next test starts with the phone's again. */
    @After
    public void phoneLanguageAgain() {
        // home's own requests end here, not in the next test
        InfoPhone.settle();
        Locale.setDefault(locale);
        // Null clears the app's own choice, so the next test starts with the phone's language.
        AppMain.setAppLanguageCode(null);
    }

    @Test
    public void theLoginScreensLanguageButtonShowsTheScreenInArabic() {
        LoginActivity login = loginFromTheStart();
        login.findViewById(R.id.tbLanguage).performClick();

        // The click relabels the open screen in place; no new screen is started.
        assertEquals("تسجيل الدخول", ((Button) login.findViewById(R.id.ButtonLogin)).getText().toString());
        // The choice is also saved under "language" in the SMGB_File2 preferences; the empty
        // default makes a missing key fail.
        assertEquals("AR", RuntimeEnvironment.getApplication().getSharedPreferences("SMGB_File2", 0).getString("language", ""));
    }

    @Test
    public void theAccountMenusLanguageScreenSwitchesBackAndTheMenuRedraws() {
        HomeActivity home = homeInArabic();
        assertEquals("عداد المسافات", ((TextView) home.findViewById(R.id.odometer_label)).getText().toString());
        home.findViewById(R.id.ButtonSetting).performClick();
        SettingsMenuActivity menu = next(SettingsMenuActivity.class);
        // Row 4 of the menu is the language entry, read from the adapter's FormItem value rather
        // than from the view.
        assertEquals("اللغة", row(menu, 4));

        ListView list = menu.findViewById(R.id.formBody);
        list.performItemClick(list.getChildAt(4), 4, 4);
        Intent open = waitForStart(SettingsLanguageActivity.class);
        // Built from the very intent that started it, so the result can be handed back with that
        // same intent.
        SettingsLanguageActivity language = Robolectric.buildActivity(SettingsLanguageActivity.class, open).setup().get();
        language.findViewById(R.id.select_language_en_row).performClick();
        assertEquals("Language", ((TextView) language.findViewById(R.id.toolbar_title)).getText().toString());
        // Only the key-down of back is sent; the screen's result code is read next.
        language.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        // the language screen answers 104 (changed): the menu redraws in English
        shadowOf(menu).receiveResult(open, shadowOf(language).getResultCode(), null);
        // The menu's handling of the result has switched AppMain's code back to English.
        assertEquals("EN", AppMain.getAppLanguageCode());
        assertEquals("Language", row(menu, 4));
    }

    /** The labels the layouts give: the climate sheet, the remote climate settings and the app-update guide. */
    @Test
    public void theClimateScreensAndTheUpdateGuideReadInArabic() {
        HomeActivity home = homeInArabic();
        // Home's dashboard must have loaded before its climate control is touched.
        Flow.waitFor(() -> "24,150".contentEquals(((TextView) home.findViewById(R.id.odometer_value)).getText()) ? home : null);
        home.findViewById(R.id.remocon_start_or_stop_ac_outside).performClick();
        assertEquals("متابعة", label(RemoteClimateTest.sheetButton(R.id.bottom_sheet_home_ac_continue_btn)));
        RemoteClimateTest.sheetButton(R.id.bottom_sheet_home_ac_setting_remote_climate).performClick();
        RemoteClimateActivity climate = next(RemoteClimateActivity.class);
        assertEquals("مقعد السائق", label(climate.findViewById(R.id.remote_climate_seat_heater_driving_seat_checkbox)));
        assertEquals("مزيل الضباب الخلفي", label(climate.findViewById(R.id.remote_climate_defroster_rear_checkbox)));

        // The app-update_first form opens the guide with its OK/next button, whose labels are
        // checked here.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, InfoPhone.formIntent("app-update_first")).setup().get();
        assertEquals("تحديث التطبيق", label(guide.findViewById(R.id.ButtonToAppUpdate)));
        assertEquals("موافق", label(guide.findViewById(R.id.Button_OK_Next)));
    }

    /** From the start, the login screen switched to Arabic, logged in as the registered member. */
    private static HomeActivity homeInArabic() {
        LoginActivity login = loginFromTheStart();
        login.findViewById(R.id.tbLanguage).performClick();
        logIn(login, Members.SEEDED_ID, Members.SEEDED_PASSWORD);
        return next(HomeActivity.class);
    }

    private static String label(View view) {
        return ((TextView) view).getText().toString();
    }

    private static String row(SettingsMenuActivity menu, int position) {
        ListView list = menu.findViewById(R.id.formBody);
        // Idling lets the menu rebuild its adapter after a result before the row is read.
        Flow.idle();
        return ((FormItem) list.getAdapter().getItem(position)).getValue();
    }
}
