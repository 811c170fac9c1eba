package th.co.fenrano.smartGBOOK.launcher.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.Supplier;

import me.co.alrerix.lconnectme.R;
import me.co.alrerix.lconnectme.backend.Members;
import th.co.fenrano.smartGBOOK.launcher.form.FormItem;
import th.co.fenrano.smartGBOOK.launcher.util.Constants;

/**
 * What the tests of the notification and information jobs do as the user and the phone: start the
 * screens the app starts, log in from the splash, wait for the backend's answers, press back, swipe.
 * Every screen opened is destroyed by close(), so no screen of one test still runs in the next.
 */
public final class InfoPhone {

    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    /** Opens the screen of a started intent, as the system does. */
    public <A extends Activity> A open(Class<A> screen, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        idle();
        return controller.get();
    }

    /** The intent the app opens the screen of a form action with (ActivityFactory.gotoNextForm). */
    public static Intent formIntent(String action) {
        return new Intent().putExtra("formParams", ActivityFactory.getInstance().prepareNextFormParams(new FormItem(action)));
    }

    /** Waits for the app to start the screen, then opens it. */
    public <A extends Activity> A follow(Class<A> screen) {
        return open(screen, waitForStart(screen));
    }

    /** From the splash (permissions given) through login as the registered member to the home screen. */
    public HomeActivity logIn() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constants.REQUIRED_PERMISSIONS_33);
        open(LoginSplashActivity.class, new Intent());
        LoginActivity login = follow(LoginActivity.class);
        ((EditText) login.findViewById(R.id.EditTextLoginId)).setText(Members.SEEDED_ID);
        ((EditText) login.findViewById(R.id.EditTextPassword)).setText(Members.SEEDED_PASSWORD);
        drainStarts();
        login.findViewById(R.id.ButtonLogin).performClick();
        HomeActivity home = follow(HomeActivity.class);
        waitFor(() -> !home.findViewById(R.id.bottom_navigation).isShown() ? null : true);
        // home's own requests (the car's latest report) are answered before the test goes on
        waitFor(() -> "24,150".contentEquals(((TextView) home.findViewById(R.id.odometer_value)).getText()) ? true : null);
        return home;
    }

    public void close() {
        settle();
        for (ActivityController<? extends Activity> c : opened) {
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
        opened.clear();
    }

    /** The back key, pressed and released on the screen. */
    public static void back(Activity screen) {
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    /** A finger swipes the row quickly from its right side to its left side, the screen drawing meanwhile. */
    public static void swipeLeft(Activity screen, View row) {
        int[] at = new int[2];
        row.getLocationInWindow(at);
        float y = shownMiddle(row), from = at[0] + row.getWidth() * 0.9f, to = at[0] + row.getWidth() * 0.1f;
        long down = SystemClock.uptimeMillis();
        touch(screen, down, MotionEvent.ACTION_DOWN, from, y);
        for (int i = 1; i <= 10; i++) touch(screen, down, MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, y);
        touch(screen, down, MotionEvent.ACTION_UP, to, y);
        frames(screen, 600);
    }

    /** A finger taps the row near its right end (where a swiped row uncovers its buttons). */
    public static void tapRightEnd(Activity screen, View row) {
        View list = (View) row.getParent();
        int[] listAt = new int[2];
        list.getLocationInWindow(listAt);
        float x = listAt[0] + list.getWidth() * 0.95f, y = shownMiddle(row);
        long down = SystemClock.uptimeMillis();
        touch(screen, down, MotionEvent.ACTION_DOWN, x, y);
        touch(screen, down, MotionEvent.ACTION_UP, x, y);
        frames(screen, 600);
    }

    /** The middle of the part of the row that the screen shows (a tall row may run off it). */
    private static float shownMiddle(View row) {
        android.graphics.Rect shown = new android.graphics.Rect();
        row.getGlobalVisibleRect(shown);
        return shown.exactCenterY();
    }

    private static void touch(Activity screen, long down, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        screen.dispatchTouchEvent(e);
        e.recycle();
        frames(screen, 16);
    }

    private static void frames(Activity screen, long ms) {
        View decor = screen.getWindow().getDecorView();
        android.graphics.Bitmap frame = android.graphics.Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        for (long t = 0; t < ms; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            decor.draw(new android.graphics.Canvas(frame));
        }
    }

    /** The message of the dialog on top, once one shows. */
    public static String dialogMessage() {
        return waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            TextView message = d != null && d.isShowing() ? d.findViewById(android.R.id.message) : null;
            return message != null && message.getText().length() > 0 ? message.getText().toString() : null;
        });
    }

    /** Taps the button of the dialog on top. */
    public static void tapDialogButton(int which) {
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle();
    }

    public static Intent waitForStart(Class<? extends Activity> screen) {
        return waitFor(() -> {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) return i;
            }
            return null;
        });
    }

    public static void drainStarts() {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** Lets the app's background requests and the main looper run until what() gives something. */
    public static <T> T waitFor(Supplier<T> what) {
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

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /**
     * What the app still has under way (home's background tasks and requests) ends while its
     * screens are there, as on a phone, not in the next test.
     */
    static void settle() {
        long least = System.currentTimeMillis() + 1500, most = least + 10000;
        while (System.currentTimeMillis() < most && (System.currentTimeMillis() < least
                || ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() > 0)) {
            idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                break;
            }
        }
        idle();
    }
}
