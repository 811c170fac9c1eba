package me.co.alrerix.lconnectme;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.co.alrerix.lconnectme.backend.Backend;

/**
 * Stand-in for the phone: starts the app under Robolectric as a phone would, plays a user's steps
 * and prints each screen as the user sees it. It does the device's part and no more.
 *
 *   mvn -B -q test-compile exec:exec [-Dapp.activity=ACTIVITY] [-Dapp.steps=FILE] [-Dapp.extras=k=v,k2=@file]
 *
 * Without an activity it resolves the manifest's MAIN/LAUNCHER activity. Extras are strings;
 * "@file" reads the value from a file. A step file has one step a line:
 *   tap ID | tap "TEXT"      tap a view by its id name, or the view / dialog button showing TEXT
 *   type ID TEXT             type TEXT into the view with that id name
 *   slide ID N               drag the slider (seek bar) with that id name to position N
 *   back                     press back
 *   wait MS                  let MS milliseconds pass (background work and the main looper run)
 *   grant | deny             answer the system's runtime permission dialog: allow or deny all it asks
 *   push KEY=VALUE ...       a push message arrives: Firebase hands these data pairs to the app's
 *                            messaging service (the manifest's com.google.firebase.MESSAGING_EVENT)
 *   location LAT LON         the phone's position fix (GPS and network providers) is at LAT, LON
 *   swipe ID                 a finger swipes left across the list row that holds the view ID
 *   touch ID DX DY           a finger taps the list row (or view) that holds the view ID, DX, DY dp
 *                            from its top left corner (negative: from its right / bottom edge)
 *   # ...                    a comment
 * back presses the device's back key (key down and up).
 * Activities that a screen starts are followed (CLEAR_TOP clears down to an earlier instance), a
 * finished activity gives way to the one below and hands its result to the one that started it for
 * a result. A disabled view can't be tapped.
 *
 * Before the app starts, the stand-in of the app's backend (backend.Backend) is started on the port
 * of the service-key asset's URLs, unless one already answers there.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** activity started for a result -> {the activity that started it, the intent} */
    private final Map<Activity, Object[]> resultTo = new HashMap<>();

    public static void main(String[] args) {
        if (args.length > 0) System.setProperty("app.activity", args[0]);
        if (args.length > 1) System.setProperty("app.steps", args[1]);
        if (args.length > 2) System.setProperty("app.extras", args[2]);
        Result r = new JUnitCore().run(LaunchApp.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTestHeader());
            System.err.println(f.getTrace());
        }
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        String name = System.getProperty("app.activity", "").trim();
        Intent intent;
        if (name.isEmpty()) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            ResolveInfo ri = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
            if (ri == null) throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
            name = ri.activityInfo.name;
            intent = main.setClassName(RuntimeEnvironment.getApplication(), name);
        } else {
            intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
        }
        for (String extra : System.getProperty("app.extras", "").split(",")) {
            int eq = extra.indexOf('=');
            if (eq <= 0) continue;
            String value = extra.substring(eq + 1);
            if (value.startsWith("@")) value = new String(Files.readAllBytes(Paths.get(value.substring(1))), StandardCharsets.UTF_8);
            intent.putExtra(extra.substring(0, eq).trim(), value);
        }
        Backend.startForApp(RuntimeEnvironment.getApplication());
        startProviders();
        System.out.println("=== application: " + RuntimeEnvironment.getApplication().getClass().getName());
        start(intent, null, -1);
        passTime(2000);
        show("start");

        String steps = System.getProperty("app.steps", "").trim();
        if (steps.isEmpty()) return;
        for (String line : Files.readAllLines(Paths.get(steps), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            step(line);
            show(line);
        }
    }

    private void step(String line) throws Exception {
        String[] p = line.split("\\s+", 3);
        switch (p[0]) {
            case "tap": tap(line.substring(4).trim()); break;
            case "type": ((TextView) find(p[1])).setText(p.length > 2 ? p[2] : ""); break;
            case "slide": ((SeekBar) find(p[1])).setProgress(Integer.parseInt(p[2].trim())); break;
            case "back":
                current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                break;
            case "push": push(line.substring(4).trim()); break;
            case "swipe": swipe(current(), find(p[1])); break;
            case "touch": {
                String[] d = p[2].trim().split("\\s+");
                touch(current(), find(p[1]), Float.parseFloat(d[0]), Float.parseFloat(d[1]));
                break;
            }
            case "location": locate(Double.parseDouble(p[1]), Double.parseDouble(p[2].trim())); break;
            case "wait": passTime(Long.parseLong(p[1])); return;
            case "grant": case "deny": answerPermissions(p[0].equals("grant")); break;
            default: throw new IllegalArgumentException("unknown step: " + line);
        }
        passTime(300);
    }

    private void tap(String what) {
        if (what.startsWith("\"")) {
            String text = what.replace("\"", "");
            View v = null;
            for (Dialog d : dialogs()) {
                if (d instanceof AlertDialog) {
                    for (int which : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
                        Button b = ((AlertDialog) d).getButton(which);
                        if (b != null && text.contentEquals(b.getText())) { b.performClick(); return; }
                    }
                }
                if (v == null) v = findText(d.getWindow().getDecorView(), text);
            }
            if (v == null) v = findText(current().getWindow().getDecorView(), text);
            if (v == null) throw new IllegalArgumentException("nothing shows \"" + text + "\"");
            v.performClick();
        } else {
            View v = find(what);
            if (!v.isEnabled()) { System.out.println("=== #" + what + " is not enabled: the tap does nothing"); return; }
            v.performClick();
        }
    }

    private static boolean providersStarted;

    /**
     * Creates the content providers of the app's manifest, as a phone does when it starts the app
     * (Robolectric leaves them until something asks for them): e.g. the lifecycle library's, which
     * tells the app whether it is in the foreground.
     */
    @SuppressWarnings("unchecked")
    public static synchronized void startProviders() throws Exception {
        // once a JVM: the libraries keep process-wide state in static fields (the lifecycle
        // library's count of started screens, WorkManager), and tests share one JVM
        if (providersStarted) return;
        providersStarted = true;
        String app = RuntimeEnvironment.getApplication().getPackageName();
        ProviderInfo[] providers = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(app, PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo provider : providers == null ? new ProviderInfo[0] : providers) {
            Robolectric.setupContentProvider((Class<? extends ContentProvider>) Class.forName(provider.name), provider.authority);
        }
    }

    /**
     * A finger swipes left across the list row holding the view, from near its right edge to near
     * its left, as the screen's window receives the touches; the screen is drawn after each move,
     * as a phone's display does.
     */
    public static void swipe(Activity screen, View view) {
        Rect shown = new Rect();
        row(view).getGlobalVisibleRect(shown);
        float y = shown.exactCenterY(), from = shown.left + shown.width() * 0.95f, to = shown.left + shown.width() * 0.05f;
        long down = SystemClock.uptimeMillis();
        touchEvent(screen, down, MotionEvent.ACTION_DOWN, from, y);
        for (int i = 1; i <= 10; i++) {
            frame(screen);
            touchEvent(screen, down, MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, y);
        }
        touchEvent(screen, down, MotionEvent.ACTION_UP, to, y);
        for (int i = 0; i < 40; i++) frame(screen);
    }

    /** A finger taps the list row (or the view, outside a list) at dx, dy dp from its top left (negative: from the far edge). */
    public static void touch(Activity screen, View view, float dx, float dy) {
        View row = row(view);
        float density = screen.getResources().getDisplayMetrics().density;
        int[] at = new int[2];
        row.getLocationInWindow(at);
        // where the row lies when not moved aside (a swiped row shows what lies under it there)
        float x = at[0] - row.getTranslationX() + (dx < 0 ? row.getWidth() + dx * density : dx * density);
        float y = at[1] - row.getTranslationY() + (dy < 0 ? row.getHeight() + dy * density : dy * density);
        if (!new Rect(0, 0, screen.getWindow().getDecorView().getWidth(), screen.getWindow().getDecorView().getHeight()).contains((int) x, (int) y)) {
            throw new IllegalArgumentException("the point is off the screen");
        }
        long down = SystemClock.uptimeMillis();
        touchEvent(screen, down, MotionEvent.ACTION_DOWN, x, y);
        frame(screen);
        touchEvent(screen, down, MotionEvent.ACTION_UP, x, y);
        for (int i = 0; i < 30; i++) frame(screen);
    }

    /** The row of a list (a RecyclerView's child) holding the view, else the view itself. */
    private static View row(View view) {
        for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
            if (v.getParent() instanceof RecyclerView) return v;
        }
        return view;
    }

    private static void touchEvent(Activity screen, long down, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        screen.dispatchTouchEvent(event);
        event.recycle();
    }

    /** One display frame: 16 ms pass and the screen is drawn. */
    private static void frame(Activity screen) {
        ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
        View decor = screen.getWindow().getDecorView();
        if (decor.getWidth() > 0 && decor.getHeight() > 0) {
            decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        }
    }

    /** A push message: the data pairs reach the app's messaging service as Firebase delivers them. */
    private void push(String pairs) throws ClassNotFoundException {
        Map<String, String> data = new HashMap<>();
        for (String pair : pairs.split("\\s+")) {
            int eq = pair.indexOf('=');
            if (eq > 0) data.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo ri = RuntimeEnvironment.getApplication().getPackageManager().resolveService(event, 0);
        if (ri == null) throw new IllegalStateException("no messaging service in the manifest");
        @SuppressWarnings("unchecked")
        Class<? extends FirebaseMessagingService> cls = (Class<? extends FirebaseMessagingService>) Class.forName(ri.serviceInfo.name);
        System.out.println("=== push " + data);
        Robolectric.buildService(cls).create().get().onMessageReceived(new RemoteMessage.Builder("app").setData(data).build());
    }

    /** The phone's position: both providers are on and report a fix at lat, lon. */
    private static void locate(double lat, double lon) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Shadows.shadowOf(manager).setProviderEnabled(provider, true);
            Location fix = new Location(provider);
            fix.setLatitude(lat);
            fix.setLongitude(lon);
            fix.setAccuracy(10);
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            Shadows.shadowOf(manager).simulateLocation(fix);
        }
        System.out.println("=== the phone is at " + lat + ", " + lon);
    }

    /** The system's permission dialog: the user allows (or denies) every permission it asks for. */
    private void answerPermissions(boolean grant) {
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(current()).getLastRequestedPermission();
        if (request == null) throw new IllegalStateException("no permission is asked on " + current().getClass().getName());
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        else Shadows.shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(request.requestedPermissions);
        System.out.println("=== " + (grant ? "granted " : "denied ") + Arrays.toString(request.requestedPermissions));
        current().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    private View find(String idName) {
        int id = current().getResources().getIdentifier(idName, "id", current().getPackageName());
        View v = null;
        for (Dialog d : dialogs()) if (v == null) v = d.findViewById(id);
        if (v == null) v = current().findViewById(id);
        if (v == null) throw new IllegalArgumentException("no view #" + idName + " on " + current().getClass().getName());
        return v;
    }

    /** The dialogs showing over the screen in front, the latest first. */
    private List<Dialog> dialogs() {
        List<Dialog> showing = new ArrayList<>();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Context c = shown.get(i).getContext();
            while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
            if (shown.get(i).isShowing() && (c == current() || !(c instanceof Activity))) showing.add(shown.get(i));
        }
        return showing;
    }

    private static View findText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            // a label inside a clickable row taps the row
            View c = v;
            while (!c.isClickable() && c.getParent() instanceof View) c = (View) c.getParent();
            return c.isClickable() ? c : v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    private Activity current() {
        return stack.peek().get();
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent, Activity from, int requestCode) throws ClassNotFoundException {
        String cls = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
        if (cls == null) {
            ResolveInfo ri = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            if (ri == null) { System.out.println("=== (outside the app) " + intent); return; }
            cls = ri.activityInfo.name;
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            boolean below = false;
            for (ActivityController<? extends Activity> c : stack) below |= c.get().getClass().getName().equals(cls);
            // the screens above the earlier instance close, and so does it (a new one is made)
            while (below) {
                ActivityController<? extends Activity> c = stack.pop();
                below = !c.get().getClass().getName().equals(cls);
                if (!c.get().isFinishing()) c.get().finish();
                c.pause().stop().destroy();
            }
        }
        ActivityController<? extends Activity> next = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(cls), intent).setup();
        if (requestCode >= 0 && from != null) resultTo.put(next.get(), new Object[]{from, intent});
        stack.push(next);
    }

    /** Lets time pass: background threads run, the main looper runs what is due; follows screens. */
    private void passTime(long ms) throws Exception {
        long end = SystemClock.uptimeMillis() + ms;
        do {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            follow();
        } while (SystemClock.uptimeMillis() < end);
        ShadowLooper.idleMainLooper();
        follow();
    }

    private void follow() throws ClassNotFoundException {
        for (int guard = 0; guard < 20 && !stack.isEmpty(); guard++) {
            Activity a = current();
            // what was started since the last look, in start order: the last one ends on top
            Deque<ShadowActivity.IntentForResult> started = new ArrayDeque<>();
            for (ShadowActivity.IntentForResult i; (i = Shadows.shadowOf(a).getNextStartedActivityForResult()) != null; ) started.push(i);
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            if (!started.isEmpty()) {
                for (ShadowActivity.IntentForResult next : started) {
                    System.out.println("=== " + a.getClass().getSimpleName() + " starts " + next.intent);
                    start(next.intent, a, next.requestCode);
                }
                continue;
            }
            if (a.isFinishing()) {
                stack.pop().pause().stop().destroy();
                Object[] to = resultTo.remove(a);
                if (stack.isEmpty()) { System.out.println("=== the app closed"); return; }
                stack.peek().restart();
                if (to != null && !((Activity) to[0]).isDestroyed()) {
                    Shadows.shadowOf((Activity) to[0]).receiveResult((Intent) to[1], Shadows.shadowOf(a).getResultCode(), Shadows.shadowOf(a).getResultIntent());
                }
                stack.peek().resume();
                continue;
            }
            return;
        }
    }

    private void show(String after) {
        if (stack.isEmpty()) return;
        Activity a = current();
        System.out.println("=== after " + after + ": " + a.getClass().getName() + " (title: " + a.getTitle() + ")");
        dump(a.getWindow().getDecorView(), a.getResources(), "");
        for (Dialog d : dialogs()) {
            System.out.println("--- dialog");
            dump(d.getWindow().getDecorView(), a.getResources(), "");
        }
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) System.out.println("--- toast \"" + toast + "\"");
    }

    private static void dump(View v, Resources res, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        StringBuilder sb = new StringBuilder(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID && v.getId() > 0) {
            try {
                sb.append(" #").append(res.getResourceEntryName(v.getId()));
            } catch (Resources.NotFoundException e) {
                sb.append(" #").append(v.getId());
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(" \"").append(((TextView) v).getText()).append('"');
        if (v instanceof ProgressBar && !((ProgressBar) v).isIndeterminate()) sb.append(' ').append(((ProgressBar) v).getProgress()).append('/').append(((ProgressBar) v).getMax());
        if (v instanceof CompoundButton) sb.append(((CompoundButton) v).isChecked() ? " [on]" : " [off]");
        GoogleMap map = GoogleMap.of(v);
        if (map != null) {
            // what the map shows: the region in view, the phone's own position layer, the markers
            LatLngBounds region = map.getProjection().getVisibleRegion().latLngBounds;
            sb.append(String.format(Locale.US, " [map %.4f,%.4f to %.4f,%.4f%s", region.southwest.latitude, region.southwest.longitude,
                    region.northeast.latitude, region.northeast.longitude, map.isMyLocationEnabled() ? ", my location" : ""));
            for (Marker m : map.getMarkers()) sb.append(String.format(Locale.US, ", marker %.5f,%.5f", m.getPosition().latitude, m.getPosition().longitude));
            sb.append(']');
        }
        System.out.println(sb);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), res, indent + "  ");
        }
    }
}
