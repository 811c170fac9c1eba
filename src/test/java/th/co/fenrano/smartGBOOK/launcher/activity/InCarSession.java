package th.co.fenrano.smartGBOOK.launcher.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.Supplier;

import me.co.alrerix.lconnectme.R;
import me.co.alrerix.lconnectme.backend.Members;
import th.co.fenrano.smartGBOOK.launcher.util.Constants;

/** The stand-in's member logged in from the start (as LoginTest does), for the settings and in-car tests. */
final class InCarSession {

    /** From the splash through the login screen to the home screen. */
    static HomeActivity logIn() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constants.REQUIRED_PERMISSIONS_33);
        Robolectric.buildActivity(LoginSplashActivity.class).setup();
        LoginActivity login = open(LoginActivity.class);
        ((EditText) login.findViewById(R.id.EditTextLoginId)).setText(Members.SEEDED_ID);
        ((EditText) login.findViewById(R.id.EditTextPassword)).setText(Members.SEEDED_PASSWORD);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        login.findViewById(R.id.ButtonLogin).performClick();
        return open(HomeActivity.class);
    }

    /** Waits for the app to start the activity, then creates it as the system would. */
    static <T extends Activity> T open(Class<T> activity) {
        return Robolectric.buildActivity(activity, waitForStart(activity)).setup().get();
    }

    static Intent waitForStart(Class<? extends Activity> activity) {
        return waitFor(() -> {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(activity.getName())) return i;
            }
            return null;
        });
    }

    /** Lets the app's background requests and the main looper run until what() gives something. */
    static <T> T waitFor(Supplier<T> what) {
        long end = System.currentTimeMillis() + 15000;
        for (T t; System.currentTimeMillis() < end; ) {
            idle();
            if ((t = what.get()) != null) return t;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private InCarSession() {
    }
}
