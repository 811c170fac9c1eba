/*
 * Drives the owner's vehicle screens from a logged-in home with the helpers that JobFlow brings in
 * (logInToHome, open, tap, type, waitFor, pickFromVehicleList and others), then checks both the
 * app's state in AppMain and the backend's Vehicles records. contract looks up the backend's
 * contract for a member's login ID and a VIN; most tests use the seeded member's car. The tests
 * cover the PIN change and check, switching between two vehicles, renaming and renumbering,
 * removal and its error, share codes and what shared users may do, and the regular-owner
 * authentication on a car registered through ConnectedServiceTest.registeredHome.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static th.co.fenrano.smartGBOOK.launcher.activity.AddVehicleTest.text;
import static th.co.fenrano.smartGBOOK.launcher.activity.ConnectedServiceTest.registeredHome;
import static th.co.fenrano.smartGBOOK.launcher.activity.JobFlow.*;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import me.co.alrerix.lconnectme.R;
import me.co.alrerix.lconnectme.backend.BackendRule;
import me.co.alrerix.lconnectme.backend.Members;
import me.co.alrerix.lconnectme.backend.Vehicles;
import th.co.fenrano.smartGBOOK.launcher.AppMain;

/**
 * The remote-control PIN, switching vehicles, the vehicle's details, removing it and
 * sharing it, on the seeded member's car (and one added, to switch between them); the regular-owner
 * authentication on a vehicle the member registered (ConnectedServiceTest.registeredHome).
 */
@RunWith(RobolectricTestRunner.class)
public class OwnedVehicleTest {

    /**
     * The backend each test reads and changes: members, vehicles, contracts, PINs and share keys.
     */
    @Rule
    public final BackendRule backend = new BackendRule();

    @After
    public void forget() {
        // Runs forgetVehicles after each test, so vehicles added or removed in one test are not
        // seen by the next.
        forgetVehicles();
    }

    /** The seeded member's car (home's first), as the stand-in holds it. */
    private static final String CAR_VIN = "JTNBK3HK003000001";

    /**
     * Finds the member by login ID, then that member's contract for the VIN; the removal tests
     * expect null once it is gone.
     */
    private Vehicles.Contract contract(String loginId, String vin) {
        return backend.get().vehicles().contractOf(backend.get().members().byLoginId(loginId), vin);
    }

    /**
     * The seeded member's contract for CAR_VIN, which is the car most tests work on.
     */
    private Vehicles.Contract contract() {
        return contract(Members.SEEDED_ID, CAR_VIN);
    }

    @Test
    public void thePinIsChangedAfterThePassword() {
        logInToHome();
        drainStarts();
        // The password screen is opened directly rather than reached through the menus, and the
        // right password leads on to the PIN entry.
        EnterPINChangePasswordActivity password = openAt(EnterPINChangePasswordActivity.class, "enter_pin_change_password", null);
        type(password, R.id.et_enter_password_enter, Members.SEEDED_PASSWORD);
        tap(password, R.id.btn_enter_password_ok);

        // the new PIN twice; a second entry that differs is refused and the new PIN asked again
        type(open(EnterPINChangeActivity.class), R.id.enter_pin_none_edit, "1357");
        // The second entry differs from the first (9753 against 1357), so the next PIN screen
        // opens with its error message visible.
        type(open(EnterPINChangeActivity.class), R.id.enter_pin_none_edit, "9753");
        EnterPINChangeActivity again = open(EnterPINChangeActivity.class);
        assertEquals(View.VISIBLE, again.findViewById(R.id.enter_pin_errorMessage).getVisibility());

        type(again, R.id.enter_pin_none_edit, "1357");
        // Entering 1357 twice brings the success dialog, and the new PIN is then held both in the
        // licence's sharer-auth response and by the backend for the member.
        type(open(EnterPINChangeActivity.class), R.id.enter_pin_none_edit, "1357");
        waitForDialog(password.getString(R.string.sgm_enter_pin_success));
        assertEquals("1357", AppMain.getLicenseInfo().getResponseGetSharerAuth().getPin());
        assertEquals("1357", backend.get().vehicles().pinOf(backend.get().members().byLoginId(Members.SEEDED_ID)));
    }

    @Test
    public void aRemoteCommandAsksForThePinAndAWrongOneIsRefused() {
        logInToHome();
        // The command is sent only once the licence's sharer-auth response has been loaded.
        waitFor(() -> AppMain.getLicenseInfo().getResponseGetSharerAuth());
        drainStarts();
        // The command name Horn is handed to the PIN screen, and it comes back in the result
        // intent.
        EnterPINAuthenticationActivity.gotoEnterPIN("Horn");
        EnterPINAuthenticationActivity pin = open(EnterPINAuthenticationActivity.class);

        // 0000 is refused: the error message shows and the screen does not finish.
        type(pin, R.id.enter_pin_none_edit, "0000");
        waitFor(() -> pin.findViewById(R.id.enter_pin_errorMessage).getVisibility() == View.VISIBLE ? true : null);
        assertFalse(pin.isFinishing());

        type(pin, R.id.enter_pin_none_edit, Members.SEEDED_PIN);
        waitFor(() -> pin.isFinishing() ? true : null);
        // With the seeded PIN the screen finishes with result code 112 and the command name that
        // was given.
        assertEquals(112, shadowOf(pin).getResultCode());
        assertEquals("Horn", shadowOf(pin).getResultIntent().getStringExtra("param_tag_name_when_enter_pin_auth_called"));
    }

    @Test
    public void theCarNameInTheToolbarSwitchesBetweenTheMembersVehicles() {
        HomeActivity home = logInToHome();
        drainStarts();
        // a second vehicle, added from the last row of the list (the member's PIN is set: no first setting)
        pickFromVehicleList(home, 1);
        // The second vehicle is confirmed with SECOND_VIN and "0001", then goes through the
        // service terms and the welcome screen back to a new home.
        ConnectedServiceTest.confirmVehicle(backend, open(SelectVehicleActivity.class), Vehicles.SECOND_VIN, "0001");
        ServiceInformationActivity information = open(ServiceInformationActivity.class);
        // The terms box is ticked before Continue.
        tap(information, R.id.cb_service_info_dcm_service_terms);
        tap(information, R.id.btn_service_info_continue);
        tap(open(WelcomeActivity.class), R.id.btn_welcome_ok);
        home = open(HomeActivity.class);
        dashboardLoaded(home);
        // The member now holds two licences, which the loop below picks in turn.
        assertEquals(2, AppMain.getGBookUser().getLicenseList().size());

        for (int vehicle = 0; vehicle < 2; vehicle++) {
            pickFromVehicleList(home, vehicle);
            String vin = AppMain.getGBookUser().getLicenseList().get(vehicle).getVin();
            // Waits until the licence held by the app is the picked one, matched by VIN, before
            // the toolbar is read.
            waitFor(() -> vin.equals(AppMain.getLicenseInfo().getVin()) ? true : null);
            assertEquals(AppMain.getLicenseInfo().getCarNameOfficial(), text(home, R.id.tv_vehicle_name));
            // The dashboard has to load before the next pick.
            dashboardLoaded(home);
        }
    }

    @Test
    public void theOwnerRenamesTheCarAndChangesItsNumber() {
        HomeActivity home = logInToHome();
        drainStarts();
        tap(home, R.id.detail);
        LicenseDetailInformationActivity detail = open(LicenseDetailInformationActivity.class);
        // The details show the car's VIN, colour and registration number as the backend holds
        // them.
        assertEquals(CAR_VIN, text(detail, R.id.tv_license_detail_info_car_vin));
        assertEquals("Grey Metallic", text(detail, R.id.tv_license_detail_info_car_color));
        assertEquals("DXB K 24150", text(detail, R.id.tv_license_detail_info_car_registration_num));

        // The car's name is edited in the toolbar title, and the number in its own field.
        type(detail, R.id.toolbar_license_detail_info_title, "My Hybrid");
        type(detail, R.id.tv_license_detail_info_car_registration_num, "DXB K 54321");
        // the Up arrow saves and leaves
        detail.onSupportNavigateUp();
        waitFor(() -> detail.isFinishing() ? true : null);
        // The name is saved to the backend's contract, and the number is held in the app's
        // licence.
        assertEquals("My Hybrid", contract().carName());
        assertEquals("DXB K 54321", AppMain.getLicenseInfo().getNumber());
    }

    @Test
    public void theLicenceInformationShowsTheCarAndItsDealerAndTakesANewName() {
        HomeActivity home = logInToHome();
        drainStarts();
        tap(home, R.id.toolbar_home_user_name);
        // The settings menu row is found by its label, then the licence row by the car's name.
        pickRow(open(SettingsMenuActivity.class), home.getString(R.string.sgm_account_license_information));
        pickRow(open(LicenseListActivity.class), "My Camry");
        LicenseInformationActivity info = open(LicenseInformationActivity.class);
        // The dealer's name arrives after the screen opens, so it is polled for.
        waitFor(() -> "Emirates Example Motors".equals(text(info, R.id.tv_my_dealer)) ? true : null);
        assertEquals("Grey Metallic", text(info, R.id.tv_color));

        tap(info, R.id.ib_car_name);
        type(info, R.id.et_car_name, "Family Camry");
        // Enter in the name field submits it; the new name then shows and is saved to the
        // backend's contract.
        info.findViewById(R.id.et_car_name).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> "Family Camry".equals(text(info, R.id.tv_car_name)) ? true : null);
        assertEquals("Family Camry", contract().carName());
    }

    /** Taps the row of the screen's list (formBody) that shows text. */
    private static void pickRow(android.app.Activity screen, String text) {
        android.widget.ListView list = screen.findViewById(R.id.formBody);
        // Pending UI work runs first, so the list has laid out its rows before they are searched.
        idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            // A row matches when its first child's text starts with the given text (indexOf is 0);
            // only laid-out rows are searched.
            if (android.text.TextUtils.indexOf(((TextView) ((android.view.ViewGroup) list.getChildAt(i)).getChildAt(0)).getText(), text) == 0) {
                // Clicking through the list with the row's position and id runs the list's item
                // click listener as a real tap would.
                list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
                return;
            }
        }
        // No row starting with the text fails the test.
        throw new AssertionError("no row " + text);
    }

    @Test
    public void theOwnerRemovesTheVehicle() {
        HomeActivity home = logInToHome();
        drainStarts();
        tap(home, R.id.detail);
        LicenseDetailInformationActivity detail = open(LicenseDetailInformationActivity.class);
        tap(detail, R.id.tv_license_detail_info_remove_vehicle);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // After the confirm, home comes back with no licences, shows the no-vehicle layout, and
        // the backend holds no contract.
        HomeActivity after = open(HomeActivity.class);
        assertTrue(AppMain.getGBookUser().getLicenseList().isEmpty());
        idle();
        assertEquals(View.VISIBLE, after.findViewById(R.id.dcm_service_no_vehicle_layout).getVisibility());
        assertEquals(null, contract());
    }

    @Test
    public void aSharedCarIsRemovedOnTheRemovalScreen() {
        HomeActivity home = logInToHome();
        // A sharer is added on the backend before the details open, and with one here the remove
        // tap opens RemoveVehicleActivity rather than going straight to the dialog.
        contract().addSharer("a2000002", "Guest Driver");
        drainStarts();
        tap(home, R.id.detail);
        LicenseDetailInformationActivity detail = open(LicenseDetailInformationActivity.class);
        RecyclerView users = detail.findViewById(R.id.license_detail_info_user_list);
        // The user list must show the one sharer before removal is tapped.
        waitFor(() -> users.getAdapter().getItemCount() == 1 ? true : null);
        tap(detail, R.id.tv_license_detail_info_remove_vehicle);

        RemoveVehicleActivity remove = open(RemoveVehicleActivity.class);
        tap(remove, R.id.btn_remove_vehicle_confirm);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        open(HomeActivity.class);
        assertTrue(AppMain.getGBookUser().getLicenseList().isEmpty());
        // The removal screen's confirm and the dialog remove the car from both the app and the
        // backend.
        assertEquals(null, contract());
    }

    @Test
    public void theOwnerIssuesAShareCodeThatTheLicenceServerStillRefuses() {
        HomeActivity home = logInToHome();
        drainStarts();
        tap(home, R.id.detail);
        tap(open(LicenseDetailInformationActivity.class), R.id.iv_license_detail_info_users_add);
        // The screen is built with a controller kept in a variable, so that recreate can rebuild
        // it later.
        ActivityController<AddUserActivity> screen = Robolectric.buildActivity(AddUserActivity.class, waitForStart(AddUserActivity.class)).setup();
        AddUserActivity addUser = screen.get();
        RecyclerView services = addUser.findViewById(R.id.add_user_optional_services_list);
        // Three optional services are listed, but they stay hidden and the issue button stays
        // disabled until the switch is on.
        assertEquals(3, services.getAdapter().getItemCount());
        // the rights and the code come with the standard-services switch
        assertFalse(services.isShown());
        assertFalse(addUser.findViewById(R.id.btn_add_user_issue_code).isEnabled());
        tap(addUser, R.id.add_user_standard_services_switch_button);
        assertTrue(services.isShown());
        tap(addUser, R.id.btn_add_user_issue_code);

        String shown = shownCode(addUser);
        // The first of the backend's share keys is taken; the shown code without spaces must
        // contain it.
        String key = backend.get().vehicles().shareKeys().iterator().next();
        assertTrue(shown + " shows " + key, shown.contains(key));
        // the phone is turned while the code shows: the screen and its dialog come back with it
        assertEquals(shown, shownCode(screen.recreate().get()));

        // whoever enters the code: the licence server refuses every shared-licence key
        drainStarts();
        // Picking row 1 adds a vehicle; the shared-licence choice with the key typed in is refused
        // with that dialog.
        pickFromVehicleList(home, 1);
        SelectVehicleActivity select = open(SelectVehicleActivity.class);
        tap(select, R.id.rbt_shared_license);
        type(select, R.id.et_shared_license_license_code, key);
        tap(select, R.id.btn_select_vehicle_next);
        waitForDialog(select.getString(R.string.dlg_if_prc_001205022401));
    }

    /** The code that the share-code dialog on screen shows, without its spaces. */
    private static String shownCode(AddUserActivity addUser) {
        // Polls the fragments for a DialogFragment that has a view, since the dialog may not be
        // attached yet, as after a recreate.
        DialogFragment qr = waitFor(() -> {
            for (Fragment f : addUser.getSupportFragmentManager().getFragments()) {
                if (f instanceof DialogFragment && f.getView() != null) return (DialogFragment) f;
            }
            return null;
        });
        // Spaces are stripped, so the check against the key does not depend on how the code is
        // grouped.
        return ((TextView) qr.getView().findViewById(R.id.tv_qr_license)).getText().toString().replace(" ", "");
    }

    @Test
    public void aVehicleAlreadyRemovedElsewhereIsReported() {
        HomeActivity home = logInToHome();
        drainStarts();
        tap(home, R.id.detail);
        LicenseDetailInformationActivity detail = open(LicenseDetailInformationActivity.class);
        // the contract ends meanwhile (removed from another phone)
        backend.get().vehicles().cancel(contract());
        // The contract was cancelled in the backend beforehand, so confirming the removal brings
        // the error dialog instead.
        tap(detail, R.id.tv_license_detail_info_remove_vehicle);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForDialog(detail.getString(R.string.dlg_if_prc_001205022901));
    }

    @Test
    public void theOwnerSetsWhatASharedUserMayDo() {
        HomeActivity home = logInToHome();
        // The sharer is kept so that its granted rights can be polled after the save.
        Vehicles.Sharer sharer = contract().addSharer("a2000002", "Guest Driver");
        drainStarts();
        tap(home, R.id.detail);
        LicenseDetailInformationActivity detail = open(LicenseDetailInformationActivity.class);
        RecyclerView users = detail.findViewById(R.id.license_detail_info_user_list);
        waitFor(() -> users.getAdapter().getItemCount() == 1 ? true : null);
        // The looper runs so the user row is laid out before it is tapped.
        idle();
        users.getChildAt(0).performClick();

        AuthoritySettingActivity authority = open(AuthoritySettingActivity.class);
        RecyclerView functions = authority.findViewById(R.id.authority_setting_optional_services_list);
        // The first function's switch is turned on, which makes a change to save.
        functions.getChildAt(0).findViewById(R.id.item_switch_button).performClick();
        // leaving by the Up arrow with a change asks whether to save it
        authority.onSupportNavigateUp();
        idle();
        // The save sheet is found by its fragment tag, and its dialog holds the save button.
        DialogFragment save = (DialogFragment) waitFor(() -> authority.getSupportFragmentManager()
                .findFragmentByTag("AuthoritySetting_SaveConfirmModalBottomSheet"));
        save.getDialog().findViewById(R.id.bottom_sheet_save_confirm_save_btn).performClick();
        // The save reaches the backend when the sharer's granted rights include "01".
        waitFor(() -> sharer.granted.contains("01") ? true : null);
    }

    @Test
    public void theOwnerPassesTheRegularOwnerAuthenticationInTheCar() {
        // A home for the carless member after registering a car, as
        // ConnectedServiceTest.registeredHome sets up.
        HomeActivity home = registeredHome(backend);
        drainStarts();
        // the owner taps "tap here for authentication" on the car's picture
        home.findViewById(R.id.img_tap_here_for_authentication).performClick();
        RegularOwnerAuthenticationActivity auth = open(RegularOwnerAuthenticationActivity.class);
        tap(auth, R.id.regular_owner_authentication_buttonAuthentication);
        // Starting the authentication sets the licence's auth kind to "1".
        assertEquals("1", AppMain.getLicenseInfo().getAuthKind());
        // the car reports step 1 done (the owner starts step 2), then step 2: authenticated
        ((AlertDialog) waitForDialog(auth.getString(R.string.sgm_regular_owner_authentication_alert_step1_end)))
                .getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ((AlertDialog) waitForDialog(auth.getString(R.string.sgm_regular_owner_authentication_alert_step2_end)))
                .getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After both steps the backend's contract for the carless member's car marks them as
        // regular owner.
        assertTrue(contract(Members.CARLESS_ID, Vehicles.FIRST_CAR_VIN).isRegularOwner());
        // logged in again: the car chosen again no longer asks for the authentication
        waitFor(() -> "0".equals(AppMain.getGBookUser().getLicenseList().get(0).getAuthKind()) ? true : null);
        // Picking the car again leaves auth kind "0", and the dashboard loads instead of the
        // authentication.
        pickFromVehicleList(home, 0);
        assertEquals("0", AppMain.getLicenseInfo().getAuthKind());
        dashboardLoaded(home);
    }
}
