package th.co.fenrano.smartGBOOK.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static th.co.fenrano.smartGBOOK.launcher.activity.AddVehicleTest.text;
import static th.co.fenrano.smartGBOOK.launcher.activity.JobFlow.*;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import me.co.alrerix.lconnectme.R;
import me.co.alrerix.lconnectme.backend.BackendRule;
import me.co.alrerix.lconnectme.backend.Members;
import me.co.alrerix.lconnectme.backend.Vehicles;
import th.co.fenrano.smartGBOOK.launcher.AppMain;

/** Register the connected service and its first setting, ending on the welcome screen. */
@RunWith(RobolectricTestRunner.class)
public class ConnectedServiceTest {

    @Rule
    public final BackendRule backend = new BackendRule();

    @After
    public void forget() {
        forgetVehicles();
    }

    @Test
    public void theServiceIsRegisteredWithThePinAndTheVehicleComesHome() {
        // a member without a car adds one from the empty home screen
        HomeActivity empty = logInToHome(Members.CARLESS_ID);
        drainStarts();
        tap(empty, R.id.btn_no_vehicle_add_vehicle);
        confirmVehicle(backend, open(SelectVehicleActivity.class), Vehicles.FIRST_CAR_VIN, "0010");

        // the service starts only once its terms are agreed to
        ServiceInformationActivity information = open(ServiceInformationActivity.class);
        assertFalse(information.findViewById(R.id.btn_service_info_continue).isEnabled());
        tap(information, R.id.cb_service_info_dcm_service_terms);
        assertTrue(information.findViewById(R.id.btn_service_info_continue).isEnabled());
        tap(information, R.id.btn_service_info_continue);

        // the member has no remote-control PIN yet: the first setting registers one
        tap(open(StartSettingActivity.class), R.id.btn_start_setting_continue);
        type(open(EnterPINRegistrationActivity.class), R.id.enter_pin_none_edit, "4721");
        type(open(EnterPINRegistrationActivity.class), R.id.enter_pin_none_edit, "4721");

        WelcomeActivity welcome = open(WelcomeActivity.class);
        assertEquals(welcome.getString(R.string.sgm_welcome_message_a), text(welcome, R.id.tv_welcome_message));
        tap(welcome, R.id.btn_welcome_ok);

        // logged in again, the member holds the vehicle's licence and home shows the car
        HomeActivity home = open(HomeActivity.class);
        assertEquals(1, AppMain.getGBookUser().getLicenseList().size());
        assertEquals(Vehicles.FIRST_CAR_VIN, AppMain.getGBookUser().getLicenseList().get(0).getVin());
        dashboardLoaded(home);
        assertEquals("RAV4", text(home, R.id.tv_vehicle_name));
        assertEquals("4721", backend.get().vehicles().pinOf(backend.get().members().byLoginId(Members.CARLESS_ID)));
    }

    /** The member without a car adds FIRST_CAR_VIN and its service with the PIN 4721; home shows it. */
    static HomeActivity registeredHome(BackendRule backend) {
        HomeActivity empty = logInToHome(Members.CARLESS_ID);
        drainStarts();
        tap(empty, R.id.btn_no_vehicle_add_vehicle);
        confirmVehicle(backend, open(SelectVehicleActivity.class), Vehicles.FIRST_CAR_VIN, "0010");
        ServiceInformationActivity information = open(ServiceInformationActivity.class);
        tap(information, R.id.cb_service_info_dcm_service_terms);
        tap(information, R.id.btn_service_info_continue);
        tap(open(StartSettingActivity.class), R.id.btn_start_setting_continue);
        type(open(EnterPINRegistrationActivity.class), R.id.enter_pin_none_edit, "4721");
        type(open(EnterPINRegistrationActivity.class), R.id.enter_pin_none_edit, "4721");
        tap(open(WelcomeActivity.class), R.id.btn_welcome_ok);
        HomeActivity home = open(HomeActivity.class);
        dashboardLoaded(home);
        return home;
    }

    /** The vehicle's one-time password, then its confirmation, which asks for its services. */
    static void confirmVehicle(BackendRule backend, SelectVehicleActivity select, String vin, String phoneLast4) {
        OneTimePasswordActivity otp = AddVehicleTest.sendVehicle(select, vin, phoneLast4);
        type(otp, R.id.et_otp_enter, backend.get().vehicles().lastSmsCode());
        tap(otp, R.id.btn_otp_next);
        tap(open(LicenseConfirmationActivity.class), R.id.license_confirmation_continue);
    }
}
