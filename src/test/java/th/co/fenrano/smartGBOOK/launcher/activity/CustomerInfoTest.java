/*
 * Robolectric tests of editing the member's information. customerInformation logs in, opens the
 * settings menu and taps its first row to load the member web form. It then opens the customer
 * information screen directly and waits until the user ID arrives. edit passes the password check
 * to reach the member information form, and save types an ID and last name and submits, which
 * leads to the one-time password screen. waitFor lets background requests and the main looper run
 * until its supplier returns a non-null value, so each condition is written as true or null.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static th.co.fenrano.smartGBOOK.launcher.activity.Flow.dialogMessage;
import static th.co.fenrano.smartGBOOK.launcher.activity.InfoPhone.drainStarts;
import static th.co.fenrano.smartGBOOK.launcher.activity.InfoPhone.waitFor;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import me.co.alrerix.lconnectme.R;
import me.co.alrerix.lconnectme.backend.BackendRule;
import me.co.alrerix.lconnectme.backend.Members;
import th.co.fenrano.smartGBOOK.launcher.AppMain;

/** Customer information from the account menu: the PII agreement, and the edit of the member's information. */
@RunWith(RobolectricTestRunner.class)
public class CustomerInfoTest {

    @Rule
    public final BackendRule backend = new BackendRule();

    /**
     * A fresh instance for each test, closed in close after it.
     */
    private final InfoPhone phone = new InfoPhone();

    @After
    public void close() {
        phone.close();
    }

    @Test
    public void theMemberAgreesToMarketingAndChangesTheirIdAndName() {
        CustomerInformationActivity info = customerInformation();
        assertEquals("Demo Driver", text(info, R.id.customer_info_name_value));
        // Toggles the marketing switch; the reloaded screen must later show it on.
        info.findViewById(R.id.use_for_marketing_switch_button).performClick();

        OneTimePasswordActivity otp = save(edit(info, Members.SEEDED_PASSWORD), "demo.driver@lconnect.example", "Smith");
        // The backend records the SMS code it sent, so the test types exactly that code.
        type(otp, R.id.et_otp_enter, backend.get().vehicles().lastSmsCode());
        otp.findViewById(R.id.btn_otp_next).performClick();

        // logged in again with the new ID, back on the information, read again from the stand-in
        CustomerInformationActivity again = phone.follow(CustomerInformationActivity.class);
        // Waits for the name as reloaded after the new login, since it arrives asynchronously.
        waitFor(() -> "Demo Smith".equals(text(again, R.id.customer_info_name_value)) ? true : null);
        assertEquals("demo.driver@lconnect.example", text(again, R.id.customer_info_user_id_value));
        assertTrue(waitFor(() -> ((CompoundButton) again.findViewById(R.id.use_for_marketing_switch_button)).isChecked() ? true : null));
    }

    @Test
    public void aWrongPasswordAndAWrongCodeAreRefused() {
        CustomerInformationActivity info = customerInformation();
        info.findViewById(R.id.customer_info_edit_icon).performClick();
        EnterPasswordActivity password = phone.follow(EnterPasswordActivity.class);
        type(password, R.id.et_enter_password_enter, "Wrong-1");
        password.findViewById(R.id.btn_enter_password_ok).performClick();
        // A wrong password must bring up the reset-failed dialog; the test then starts the edit
        // again from the same information screen.
        waitFor(() -> password.getString(R.string.sgm_password_reset_failed).equals(dialogMessage()) ? true : null);

        EnterMemberInformationActivity form = edit(info, Members.SEEDED_PASSWORD);
        type(form, R.id.et_enter_member_info_user_id, "demo.driver");
        // The error appears as soon as an ID that is not an e-mail address is typed, before any
        // submit.
        assertEquals("The user ID must be an e-mail address.", text(form, R.id.tv_enter_member_info_user_id_error));
        OneTimePasswordActivity otp = save(form, "demo.driver@lconnect.example", "Smith");
        // Picks a code that surely differs from the one sent: 111111 if the SMS code is 000000,
        // otherwise 000000.
        type(otp, R.id.et_otp_enter, "000000".equals(backend.get().vehicles().lastSmsCode()) ? "111111" : "000000");
        otp.findViewById(R.id.btn_otp_next).performClick();
        assertNotNull(waitFor(() -> otp.getString(R.string.dlg_if_prc_002205021701).equals(dialogMessage()) ? true : null));
    }

    /** Home, its account button, the menu's first row (the member information web form), then the customer information screen. */
    private CustomerInformationActivity customerInformation() {
        HomeActivity home = phone.logIn();
        home.findViewById(R.id.ButtonSetting).performClick();
        SettingsMenuActivity menu = phone.follow(SettingsMenuActivity.class);
        ListView list = menu.findViewById(R.id.formBody);
        list.performItemClick(list.getChildAt(0), 0, 0);
        SpecialWebActivity form = phone.follow(SpecialWebActivity.class);
        // Opening the web form row sets the app's login type, checked here as 90.
        assertEquals(90, AppMain.getLoginType());
        // The WebView shadow keeps the last URL loaded, which must be the member form with a trial
        // parameter.
        assertTrue(shadowOf((WebView) form.findViewById(R.id.formWebView)).getLastLoadedUrl().startsWith("http://localhost:18088/web/10-M07&trial="));
        // The screen is opened with the intent InfoPhone.formIntent builds for this form name.
        CustomerInformationActivity info = phone.open(CustomerInformationActivity.class, InfoPhone.formIntent("customer_information_latest"));
        // An empty user ID means the member's data has not loaded yet.
        waitFor(() -> text(info, R.id.customer_info_user_id_value).isEmpty() ? null : true);
        return info;
    }

    /** The edit icon, then the password, up to the member information form. */
    private EnterMemberInformationActivity edit(CustomerInformationActivity info, String password) {
        drainStarts();
        info.findViewById(R.id.customer_info_edit_icon).performClick();
        EnterPasswordActivity check = phone.follow(EnterPasswordActivity.class);
        type(check, R.id.et_enter_password_enter, password);
        check.findViewById(R.id.btn_enter_password_ok).performClick();
        // The right password leads to the member information form, which the caller fills in.
        return phone.follow(EnterMemberInformationActivity.class);
    }

    private OneTimePasswordActivity save(EnterMemberInformationActivity form, String id, String lastName) {
        type(form, R.id.et_enter_member_info_user_id, id);
        type(form, R.id.et_enter_member_info_last_name, lastName);
        // Submitting leads to the one-time password screen; the change is applied only after the
        // SMS code is entered.
        form.findViewById(R.id.btn_enter_member_info_next_or_save).performClick();
        return phone.follow(OneTimePasswordActivity.class);
    }

    /**
     * Throws ClassCastException if the id is not an EditText, and NullPointerException if no such
     * view exists.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        // Reads the text as shown, with the same casting rules as type, applied to TextView.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
