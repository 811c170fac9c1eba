/*
 * Checks the support contacts the app offers. After logging in, the contact screen opened with the
 * form action "settings-contact-support-inquiry" shows the member's call centre, and shows the
 * dealer's rows only for a licence of type 02. Before login, the login screen's links start mail
 * and call intents. All screens go through one InfoPhone instance, which the After step closes.
 * Each tap is checked by reading the intent it started.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import me.co.alrerix.lconnectme.R;
import me.co.alrerix.lconnectme.backend.BackendRule;
import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.util.Constants;

/** The support desk on the login screen, and the call centre of the member's country. */
@RunWith(RobolectricTestRunner.class)
public class ContactSupportTest {

    @Rule
    public final BackendRule backend = new BackendRule();

    /**
     * One instance per test, shared by the tests' steps and by the After step that closes its
     * screens.
     */
    private final InfoPhone phone = new InfoPhone();

    @After
    public void closeScreens() {
        phone.close();
    }

    @Test
    public void theMemberCallsTheCallCentreOfTheCountry() {
        // The seeded member's licence is of type 01, so only the first area is shown.
        phone.logIn();
        ContactSupportInquiryActivity contact = phone.open(ContactSupportInquiryActivity.class, InfoPhone.formIntent("settings-contact-support-inquiry"));
        View centre = contact.findViewById(R.id.area_first);
        assertEquals("Customer support center", ((android.widget.TextView) centre.findViewById(R.id.text_message)).getText().toString());
        assertEquals("800-091", ((android.widget.TextView) centre.findViewById(R.id.text_tel_number)).getText().toString());
        // the roadside assistance, the dealer's hours and the dealer are for a dealer's licence (type 02) only
        for (int area : new int[]{R.id.area_second, R.id.area_third, R.id.area_fourth}) {
            assertEquals(View.GONE, contact.findViewById(area).getVisibility());
        }

        // Clears earlier starts so the next started intent read is the one from the tap.
        InfoPhone.drainStarts();
        centre.performClick();
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // Tapping the area starts a direct call, ACTION_CALL with a "tel:" URI of the shown
        // number.
        assertEquals("tel:800-091", call.getDataString());
    }

    @Test
    public void theMemberOfADealersLicenceCallsTheDealer() {
        phone.logIn();
        // the member's licence is a dealer's (type 02), as the app's parser reads the login reply
        AppMain.getGBookUser().setLicenseXml(AppMain.getGBookUser().getLicenseXml().replace("<LCS_TYP>01</LCS_TYP>", "<LCS_TYP>02</LCS_TYP>"), true);
        ContactSupportInquiryActivity contact = phone.open(ContactSupportInquiryActivity.class, InfoPhone.formIntent("settings-contact-support-inquiry"));
        // The dealer's row appears after its data loads, so the test polls until it is visible.
        View dealer = InfoPhone.waitFor(() -> contact.findViewById(R.id.area_fourth).getVisibility() == View.VISIBLE ? contact.findViewById(R.id.area_fourth) : null);
        assertEquals("042000001", ((android.widget.TextView) dealer.findViewById(R.id.text_tel_number)).getText().toString());

        InfoPhone.drainStarts();
        dealer.performClick();
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:042000001", call.getDataString());
    }

    @Test
    public void theLoginScreenWritesToAndCallsTheSupportDesk() {
        // With the API 33 permissions already granted, the splash goes on to login instead of
        // asking for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constants.REQUIRED_PERMISSIONS_33);
        phone.open(LoginSplashActivity.class, new Intent());
        LoginActivity login = phone.follow(LoginActivity.class);

        login.findViewById(R.id.link_SupportDeskEmail).performClick();
        Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The email link starts ACTION_SENDTO with a "mailto:" URI, and the phone link starts an
        // intent with a "tel:" URI.
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@lconnect.example", mail.getDataString());
        login.findViewById(R.id.link_SupportDeskPhone).performClick();
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("tel:800-0200", call.getDataString());
    }
}
