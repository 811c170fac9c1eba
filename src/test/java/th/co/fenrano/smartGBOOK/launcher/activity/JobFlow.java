package th.co.fenrano.smartGBOOK.launcher.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.Supplier;

import me.co.alrerix.lconnectme.R;
import me.co.alrerix.lconnectme.backend.Members;
import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.form.FormItem;
import th.co.fenrano.smartGBOOK.launcher.util.Constants;

/**
 * The screens of the vehicle and connected-service jobs as a user goes through them: opens what
 * the app starts, lets its requests to the backend stand-in and its main looper run, and reads
 * the dialogs it shows.
 */
final class JobFlow {

    /**
     * The app keeps the user and the current licence in statics: the tests after these start with
     * no vehicle again.
     */
    static void forgetVehicles() {
        AppMain.setLicenseInfo(null);
        if (AppMain.getGBookUser() != null) AppMain.getGBookUser().setLicenseList(null);
    }

    /** From the splash, logs the seeded member in and returns the home screen once it shows the car. */
    static HomeActivity logInToHome() {
        return logInToHome(Members.SEEDED_ID);
    }

    /** From the splash, logs the member in; home once its dashboard is loaded, if the member has a car. */
    static HomeActivity logInToHome(String loginId) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constants.REQUIRED_PERMISSIONS_33);
        Robolectric.buildActivity(LoginSplashActivity.class).setup();
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.EditTextLoginId, loginId);
        type(login, R.id.EditTextPassword, Members.SEEDED_PASSWORD);
        drainStarts();
        login.findViewById(R.id.ButtonLogin).performClick();
        HomeActivity home = open(HomeActivity.class);
        if (!AppMain.getGBookUser().getLicenseList().isEmpty()) dashboardLoaded(home);
        return home;
    }

    /** Waits for home's requests about the current car (its odometer shows); home may be left then. */
    static void dashboardLoaded(HomeActivity home) {
        waitFor(() -> "24,150".contentEquals(((TextView) home.findViewById(R.id.odometer_value)).getText()) ? true : null);
    }

    /** The car name in the toolbar opens the list of the member's vehicles; row is tapped (after them: add one). */
    static void pickFromVehicleList(HomeActivity home, int row) {
        tap(home, R.id.toolbar_title);
        androidx.fragment.app.DialogFragment sheet = (androidx.fragment.app.DialogFragment) waitFor(
                () -> home.getSupportFragmentManager().findFragmentByTag("license_select"));
        idle();
        androidx.recyclerview.widget.RecyclerView list = sheet.getDialog().findViewById(R.id.license_list);
        list.getChildAt(row).performClick();
        idle();
    }

    /** A screen opened at its form id, where a job begins (ActivityFactory's form parameters). */
    static <T extends Activity> T openAt(Class<T> activity, String formId, Bundle params) {
        Bundle formParams = ActivityFactory.getInstance().prepareNextFormParams(new FormItem(formId));
        if (params != null) formParams.putAll(params);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), activity).putExtra("formParams", formParams);
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /** Waits for the app to start activity and opens it as the phone would. */
    static <T extends Activity> T open(Class<T> activity) {
        return Robolectric.buildActivity(activity, waitForStart(activity)).setup().get();
    }

    static Intent waitForStart(Class<? extends Activity> activity) {
        return InfoPhone.waitForStart(activity);
    }

    static void drainStarts() {
        InfoPhone.drainStarts();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Waits for a dialog whose message is message. */
    static Dialog waitForDialog(String message) {
        return waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            TextView text = d != null && d.isShowing() ? d.findViewById(android.R.id.message) : null;
            return text != null && text.getText().toString().equals(message) ? d : null;
        });
    }

    /** Lets the app's background requests and the main looper run until what() gives something. */
    static <T> T waitFor(Supplier<T> what) {
        return InfoPhone.waitFor(what);
    }

    static void idle() {
        InfoPhone.idle();
    }

    private JobFlow() {
    }
}
