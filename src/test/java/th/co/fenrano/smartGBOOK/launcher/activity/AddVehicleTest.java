/*
 * Adds a vehicle to the seeded member's account through the app's screens, with the backend the
 * BackendRule serves. Each test logs in, opens the vehicle selection screen with
 * `addVehicleFromHome`, and then sends a VIN and the last digits of a phone number. Depending on
 * the vehicle, that leads to the one-time-password screen, to SIM activation, or to a refusal
 * dialog. `scan` drives the camera screen over a picture the camera shadow is pointed at, and
 * returns what OCR read. The static helpers `addVehicleFromHome`, `sendVehicle` and `text` are
 * shared with other tests in the package. Flow steps such as `open`, `type`, `tap`, `idle` and
 * `waitForDialog` come from JobFlow.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static th.co.fenrano.smartGBOOK.launcher.activity.JobFlow.*;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.hardware.camera2.CameraDevice;
import android.widget.TextView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCameraManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Set;

import me.co.alrerix.lconnectme.PhoneCamera;
import me.co.alrerix.lconnectme.R;
import me.co.alrerix.lconnectme.backend.BackendRule;
import me.co.alrerix.lconnectme.backend.Vehicles;
import th.co.fenrano.smartGBOOK.launcher.AppMain;

/** Add an owned vehicle with the one-time password, SIM activation, the VIN by camera. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhoneCamera.Preview.class)
public class AddVehicleTest {

    @Rule
    public final BackendRule backend = new BackendRule();

    @After
    public void cameraOff() {
        // The camera and the added vehicles are state that outlives a single test, so they are
        // reset after every test, whether it passed or failed.
        PhoneCamera.reset();
        forgetVehicles();
    }

    @Test
    public void theOwnerAddsTheVehicleWithTheCodeSentBySms() {
        SelectVehicleActivity select = addVehicleFromHome();
        OneTimePasswordActivity otp = sendVehicle(select, Vehicles.SEEDED_VIN, "0001");

        // The backend records the code it sent by SMS, so the test can type the real code and also
        // a wrong one.
        String code = backend.get().vehicles().lastSmsCode();
        // Swaps only the first digit so the wrong code always differs from the real one: "123456"
        // becomes "923456", and "912345" becomes "012345".
        type(otp, R.id.et_otp_enter, code.charAt(0) == '9' ? "0" + code.substring(1) : "9" + code.substring(1));
        tap(otp, R.id.btn_otp_next);
        // A wrong code gets an error dialog and leaves the screen open, so the real code can be
        // typed into the same screen.
        waitForDialog(otp.getString(R.string.dlg_if_prc_001205021501));

        type(otp, R.id.et_otp_enter, code);
        tap(otp, R.id.btn_otp_next);
        Activity confirmation = open(LicenseConfirmationActivity.class);
        assertEquals("Corolla Cross", text(confirmation, R.id.license_confirmation_car_name));
        assertEquals(Vehicles.SEEDED_VIN, text(confirmation, R.id.license_confirmation_vin));
    }

    @Test
    public void aVehicleWhoseSimIsOffIsActivatedBeforeTheCodeIsSent() {
        SelectVehicleActivity select = addVehicleFromHome();
        type(select, R.id.et_owned_vehicle_vin_code, Vehicles.INACTIVE_SIM_VIN);
        type(select, R.id.et_owned_vehicle_phone_number, "0001");
        tap(select, R.id.btn_select_vehicle_next);
        open(SimActivateStandbyActivity.class);

        // the standby screen asks for the SIM state until it is active, then the code is sent
        open(OneTimePasswordActivity.class);
        // The code is sent only after activation, and it has six digits.
        assertTrue(backend.get().vehicles().lastSmsCode().matches("[0-9]{6}"));
    }

    @Test
    public void theVinIsReadFromWhatTheCameraSees() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        SelectVehicleActivity select = addVehicleFromHome();

        // The first scan also steps away from the camera screen and back; this path is relative to
        // the working directory, while the second picture is loaded from the test resources.
        assertEquals(Vehicles.SEEDED_VIN, scan(select, new File("examples/vin-plate.png"), true));
        assertEquals(Vehicles.SEEDED_VIN, text(select, R.id.et_owned_vehicle_vin_code));

        // a picture without a VIN: what was read goes back, and the screen refuses it
        scan(select, new File(getClass().getResource("/no-vin-plate.png").toURI()), false);
        waitForDialog(select.getString(R.string.sgm_vin_error));
        // The text read from the bad picture is handed back, but the field keeps the VIN from the
        // first scan.
        assertEquals(Vehicles.SEEDED_VIN, text(select, R.id.et_owned_vehicle_vin_code));
    }

    @Test
    public void aVehicleThatIsNotThePhonesOrHasNoSimIsRefused() {
        SelectVehicleActivity select = addVehicleFromHome();
        type(select, R.id.et_owned_vehicle_vin_code, Vehicles.SEEDED_VIN);
        type(select, R.id.et_owned_vehicle_phone_number, "9999");
        // Phone digits that do not match the seeded vehicle get a dialog whose text is formatted
        // with that code; the dialog is closed so the same screen can be used again.
        tap(select, R.id.btn_select_vehicle_next);
        ((AlertDialog) waitForDialog(select.getString(R.string.dlg_if_prc_001205021401, "001205021401")))
                .getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        type(select, R.id.et_owned_vehicle_vin_code, Vehicles.TERMINATED_SIM_VIN);
        type(select, R.id.et_owned_vehicle_phone_number, "0001");
        tap(select, R.id.btn_select_vehicle_next);
        ((AlertDialog) waitForDialog(select.getString(R.string.sgm_select_vehicle_sim_terminated)))
                .getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A terminated SIM ends the flow: after its dialog is confirmed, the selection screen
        // finishes.
        idle();
        assertTrue(select.isFinishing());
    }

    /** The seeded member logs in and adds a vehicle from the list of vehicles (its last row). */
    static SelectVehicleActivity addVehicleFromHome() {
        HomeActivity home = logInToHome();
        // Clears earlier started intents so the open() below finds the screen started by the pick.
        drainStarts();
        // Passes the licence count as the row, so with n licences it picks position n, one after
        // the licences' own rows.
        pickFromVehicleList(home, AppMain.getGBookUser().getLicenseList().size());
        return open(SelectVehicleActivity.class);
    }

    /** Next with the VIN and phone digits; the code goes by SMS and its screen opens. */
    static OneTimePasswordActivity sendVehicle(SelectVehicleActivity select, String vin, String phoneLast4) {
        type(select, R.id.et_owned_vehicle_vin_code, vin);
        type(select, R.id.et_owned_vehicle_phone_number, phoneLast4);
        tap(select, R.id.btn_select_vehicle_next);
        return open(OneTimePasswordActivity.class);
    }

    /**
     * The camera sees image; OCR, Take, then OK hands the text read back to the screen. With away,
     * the user leaves the camera screen for a while first: meanwhile the camera is free.
     */
    private static String scan(SelectVehicleActivity select, File image, boolean away) throws Exception {
        PhoneCamera.pointAt(image);
        // Clears earlier starts so the next started-for-result intent is the camera screen's.
        drainStarts();
        tap(select, R.id.iv_owned_vehicle_ocr);
        ShadowActivity.IntentForResult started = waitFor(() -> shadowOf(select).getNextStartedActivityForResult());
        // The camera screen is built from the exact intent the selection screen started, so its
        // result can later be matched to that request.
        ActivityController<OCRCameraActivity> screen = org.robolectric.Robolectric.buildActivity(OCRCameraActivity.class, started.intent).setup();
        OCRCameraActivity camera = screen.get();
        // the camera opens and starts its preview in the background
        for (int i = 0; i < 10; i++) {
            idle();
            Thread.sleep(50);
        }
        if (away) {
            screen.pause();
            // Pausing must close every camera the shadow camera manager created;
            // createCaptureRequest on a closed device throws IllegalStateException, which is what
            // shows it is closed.
            Set<? extends CameraDevice> opened = ReflectionHelpers.getStaticField(ShadowCameraManager.class, "createdCameras");
            for (CameraDevice device : opened) {
                // a closed camera takes no more requests
                assertThrows(IllegalStateException.class, () -> device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW));
            }
            screen.resume();
            // Take before the preview is back: nothing is taken yet
            tap(camera, R.id.ocr_camera_take);
            // A Take before the preview restarts does nothing, so the still view stays GONE.
            assertEquals(android.view.View.GONE, camera.findViewById(R.id.ocr_camera_still).getVisibility());
            for (int i = 0; i < 10; i++) {
                idle();
                Thread.sleep(50);
            }
        }
        tap(camera, R.id.ocr_camera_take);
        // Polls until OCR has put non-empty text on the screen, then returns that text.
        String read = waitFor(() -> text(camera, R.id.ocr_camera_text).isEmpty() ? null : text(camera, R.id.ocr_camera_text));
        tap(camera, R.id.ocr_camera_ok);
        // Delivers the camera's result code and data to the selection screen as the answer to its
        // request.
        shadowOf(select).receiveResult(started.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        idle();
        return read;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
