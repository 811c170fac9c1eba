package th.co.fenrano.smartGBOOK.launcher.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.Supplier;

import me.co.alrerix.lconnectme.R;
import th.co.fenrano.smartGBOOK.launcher.util.Constants;

/**
 * The account tests' part of the phone: opens the screens the app starts, lets the app's
 * background requests and the main looper run, reads the dialog on screen.
 */
final class Flow {

    /** The splash of a start whose permissions the user has allowed, up to the login screen it opens. */
    static LoginActivity loginFromTheStart() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constants.REQUIRED_PERMISSIONS_33);
        Robolectric.buildActivity(LoginSplashActivity.class).setup();
        return next(LoginActivity.class);
    }

    /** Types ID and password into the login screen and taps Login. */
    static void logIn(LoginActivity login, String id, String password) {
        ((EditText) login.findViewById(R.id.EditTextLoginId)).setText(id);
        ((EditText) login.findViewById(R.id.EditTextPassword)).setText(password);
        drainStarts();
        login.findViewById(R.id.ButtonLogin).performClick();
    }

    /** Opens the next screen of that class the app starts. */
    static <A extends Activity> A next(Class<A> activity) {
        return Robolectric.buildActivity(activity, waitForStart(activity)).setup().get();
    }

    static Intent waitForStart(Class<? extends Activity> activity) {
        return InfoPhone.waitForStart(activity);
    }

    static void drainStarts() {
        InfoPhone.drainStarts();
    }

    /** The message of the dialog on screen (an alert's, or the app's own dialog's text), or null. */
    static String dialogMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) return null;
        TextView message = d.findViewById(android.R.id.message);
        if (message == null) message = d.findViewById(R.id.dialog_content_text);
        return message == null ? null : message.getText().toString();
    }

    /** Waits until the dialog on screen shows this message. */
    static String waitForDialog(String message) {
        return waitFor(() -> message.equals(dialogMessage()) ? message : null);
    }

    /** Lets the app's background requests and the main looper run until what() gives something. */
    static <T> T waitFor(Supplier<T> what) {
        return InfoPhone.waitFor(what);
    }

    static void idle() {
        InfoPhone.idle();
    }

    private Flow() {
    }
}
