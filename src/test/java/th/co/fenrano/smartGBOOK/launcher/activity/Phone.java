package th.co.fenrano.smartGBOOK.launcher.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import me.co.alrerix.lconnectme.LaunchApp;
import me.co.alrerix.lconnectme.R;
import me.co.alrerix.lconnectme.backend.Members;
import th.co.fenrano.smartGBOOK.launcher.net.MessagingService;
import th.co.fenrano.smartGBOOK.launcher.util.Constants;

/**
 * The phone's part in the home and remote function tests (a JUnit rule): starts the app from the
 * splash, logs the seeded member in, opens the screens the app starts (the one below pauses),
 * closes them (the one below gets the result and comes back), delivers push messages as Firebase
 * does, and lets the app's background requests and the main looper run. After the test the screens
 * close, as the app's process ends (what they registered is not left to the next test).
 */
final class Phone extends ExternalResource {

    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    private final Map<Activity, Intent> startedWith = new HashMap<>();

    @Override
    protected void after() {
        InfoPhone.settle();
        while (!screens.isEmpty()) {
            ActivityController<? extends Activity> screen = screens.pop();
            try {
                screen.pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // a screen the app finished itself
            }
        }
    }

    /** From the start to home, logged in as the seeded member; returns home once its data is in. */
    HomeActivity logInToHome() {
        try {
            LaunchApp.startProviders();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constants.REQUIRED_PERMISSIONS_33);
        screens.push(Robolectric.buildActivity(LoginSplashActivity.class).setup());
        LoginActivity login = open(LoginActivity.class);
        ((EditText) login.findViewById(R.id.EditTextLoginId)).setText(Members.SEEDED_ID);
        ((EditText) login.findViewById(R.id.EditTextPassword)).setText(Members.SEEDED_PASSWORD);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        login.findViewById(R.id.ButtonLogin).performClick();
        HomeActivity home = open(HomeActivity.class);
        waitFor(() -> "24,150".contentEquals(text(home, R.id.odometer_value)) ? home : null);
        return home;
    }

    /** Waits for the app to start the activity, and shows it over the screen in front. */
    <T extends Activity> T open(Class<T> activity) {
        Intent intent = waitFor(() -> {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(activity.getName())) return i;
            }
            return null;
        });
        if (!screens.isEmpty()) screens.peek().pause();
        ActivityController<T> screen = Robolectric.buildActivity(activity, intent).setup();
        screens.push(screen);
        startedWith.put(screen.get(), intent);
        return screen.get();
    }

    /** Once the screen in front finishes, it goes and the one below gets its result and resumes. */
    Activity close() {
        Activity top = waitFor(() -> screens.peek().get().isFinishing() ? screens.peek().get() : null);
        screens.pop().pause().stop().destroy();
        Activity below = screens.peek().get();
        shadowOf(below).receiveResult(startedWith.remove(top), shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
        screens.peek().resume();
        idle();
        return below;
    }

    /** Types the PIN on the PIN screen the app opened for a remote command, and goes back. */
    Activity enterPin(String pin) {
        EnterPINAuthenticationActivity screen = open(EnterPINAuthenticationActivity.class);
        ((EditText) screen.findViewById(R.id.enter_pin_none_edit)).setText(pin);
        return pin.equals(Members.SEEDED_PIN) ? close() : screen;
    }

    /**
     * A push message reaches the app's messaging service as Firebase hands it over, once the
     * command it reports has reached the car (the app's request has had time to be answered).
     */
    static void push(String message, String licence) {
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        Map<String, String> data = new HashMap<>();
        data.put("message", message);
        data.put("lcsSelected", licence);
        Robolectric.buildService(MessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage.Builder("app").setData(data).build());
        idle();
    }

    /** The device's back key on the screen. */
    static void back(Activity screen) {
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    /** Taps the continue button of the confirmation sheet in front. */
    static void confirm() {
        Dialog sheet = waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.bottom_sheet_auth_confirmation_continue_btn) != null ? d : null;
        });
        sheet.findViewById(R.id.bottom_sheet_auth_confirmation_continue_btn).performClick();
        idle();
    }

    static CharSequence text(Activity screen, int id) {
        View v = screen.findViewById(id);
        return v instanceof TextView ? ((TextView) v).getText() : null;
    }

    /** The message of the dialog in front, or null. */
    static CharSequence dialogMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView message = d != null && d.isShowing() ? d.findViewById(android.R.id.message) : null;
        return message == null ? null : message.getText();
    }

    /** Lets the app's background requests and the main looper run until what() gives something. */
    static <T> T waitFor(Supplier<T> what) {
        long end = System.currentTimeMillis() + 20000;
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
}
