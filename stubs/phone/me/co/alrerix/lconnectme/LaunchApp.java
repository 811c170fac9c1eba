package me.co.alrerix.lconnectme;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.hardware.biometrics.BiometricManager;
import android.net.Uri;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.service.notification.StatusBarNotification;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.NumberPicker;
import androidx.appcompat.view.menu.MenuView;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.google.zxing.BarcodeFormat;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.Marker;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.google.android.gms.maps.model.LatLngBounds;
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
import org.robolectric.annotation.Config;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import me.co.alrerix.lconnectme.backend.Backend;
import me.co.alrerix.lconnectme.headunit.HeadUnit;
import th.co.fenrano.smartGBOOK.launcher.activity.ActivityFactory;
import th.co.fenrano.smartGBOOK.launcher.form.FormItem;

/**
 * Stand-in for the phone: starts the app under Robolectric as a phone would, plays a user's steps
 * and prints each screen as the user sees it. It does the device's part and no more.
 *
 *   mvn -B -q test-compile exec:exec [-Dapp.activity=ACTIVITY|LINK] [-Dapp.steps=FILE] [-Dapp.extras=k=v,k2=@file]
 *
 * Without an activity it resolves the manifest's MAIN/LAUNCHER activity; a link (scheme://...) is
 * opened as the phone's browser opens it (a VIEW intent, resolved by the manifest's filters). Extras are strings;
 * "@file" reads the value from a file. A step file has one step a line:
 *   tap ID | tap "TEXT"      tap a view by its id name, or the view / dialog button showing TEXT
 *   type ID TEXT             type TEXT into the view with that id name
 *   press ID                 a finger touches the view with that id and lifts (the touch events, for
 *                            a view that acts on the touch rather than the click)
 *   slide ID N               drag the slider (seek bar) with that id name to position N
 *   back                     press the back key
 *   up                       tap the Up arrow of the screen's toolbar
 *   enter ID                 press the keyboard's Enter key in the view with that id name
 *   wait MS                  let MS milliseconds pass (background work and the main looper run)
 *   grant | deny             answer the system's runtime permission dialog: allow or deny all it asks
 *   accelerometer X Y Z      the phone's accelerometer reads X, Y, Z (m/s^2; at rest 0 0 9.81)
 *   usb attach VIN | usb detach   plug the head unit of the car VIN in by USB (an accessory the app
 *                            may use; it talks as headunit.HeadUnit does), or pull it out
 *   bluetooth attach VIN | bluetooth detach   the head unit of the car VIN is the phone's paired,
 *                            connected hands-free device (before the app's link asks); or Bluetooth goes off
 *   open LINK                the user opens a link (scheme://...) in another app: the phone hands it on
 *   restart                  the app is closed (every screen) and started again from the launcher
 *   biometric none|enrol|ok|cancel   the device's biometric sensor: none is enrolled / one is (as
 *                            at the start); the user's finger matches on the prompt shown; the user cancels it
 *   sms ID                   type the code of the last SMS the phone received into the view with that id
 *   mail ID                  type the code of the last mail the member received into the view with that id
 *   scan TEXT                the barcode scanner on screen (zxing's view) reads a QR code holding TEXT
 *   camera FILE              point the phone's camera at what the image FILE shows (PhoneCamera)
 *   location LAT LON         the phone's position fix (GPS and network providers) is at LAT, LON
 *   swipe LIST ROW           a finger swipes row ROW (0: the first shown) of the list LIST to the left
 *   touch LIST ROW PERCENT   a finger taps row ROW of the list LIST at PERCENT of its width (what the
 *                            list draws there, e.g. a button under a swiped row)
 *   token TOKEN              Firebase hands the app a new registration token (its messaging service's
 *                            onNewToken)
 *   push KEY=VALUE,...       Firebase delivers a data message to the app's messaging service
 *   notification             the user taps the newest notification in the shade (its content intent;
 *                            a running service's own notification shows apart)
 *   form ACTION [KEY=VALUE,...]  the app's screen of form ACTION opens as the app opens its forms
 *                            (ActivityFactory), with these string parameters (@file: from a file) added:
 *                            for a job that begins on a screen no screen here leads to (behind the
 *                            licence check, which the stand-in always refuses, or in a menu the app lacks)
 *   turn ID VALUE            a finger drags the wheel (number picker) with that id until it shows VALUE
 *   car VIN ignition on|off  the car with that VIN reports its engine started or stopped (backend)
 *   car VIN at LAT LON KMH   the car reports its position and speed (backend)
 *   # ...                    a comment
 * back presses the device's back key (key down and up).
 * Activities that a screen starts are followed (CLEAR_TOP clears down to an earlier instance); of
 * several started at once only the one on top is created, a covered one when it comes to the top. A
 * finished activity gives way to the one below and hands its result to the one that started it for
 * a result. A disabled view can't be tapped. Services that the app starts run as the system runs
 * them (created, then each start handed to onStartCommand; stopService destroys them) and are
 * reported as running (ActivityManager.getRunningServices).
 *
 * Notifications the app posts are printed as they appear ("--- notification"); image views and menu
 * items (tabs, toolbar actions) with the name of the drawable they show, web views with the address
 * they were given; a map (the Google Maps stand-in) with its circles and markers.
 * A chart is printed with its data sets' points (x: y, those at 0 left out); an intent that no activity of the app
 * handles (the dialer, the browser) with its action and whole address.
 *
 * Before the app starts, the stand-in of the app's backend (backend.Backend) is started on the port
 * of the service-key asset's URLs, unless one already answers there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhoneCamera.Preview.class)
public class LaunchApp {

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** screens started under another started at the same time: created when they come to the top */
    private final Set<ActivityController<? extends Activity>> covered = Collections.newSetFromMap(new IdentityHashMap<>());
    /** activity started for a result -> {the activity that started it, the intent} */
    private final Map<Activity, Object[]> resultTo = new HashMap<>();
    /** services running: class name -> the service */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private int startId = 0;
    private Backend backend;
    /** notifications already printed */
    private final Set<Notification> notified = Collections.newSetFromMap(new IdentityHashMap<>());
    private FirebaseMessagingService messaging;
    private HeadUnit headUnit;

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
        if (name.contains("://")) {
            intent = link(name);
        } else if (name.isEmpty()) {
            intent = launcher();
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
        backend = Backend.startForApp(RuntimeEnvironment.getApplication());
        Shadows.shadowOf(sensorManager()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // the manifest's provider that has the process follow its screens (in front or not), as the phone starts it
        Robolectric.buildContentProvider(ProcessLifecycleOwnerInitializer.class).create();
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

    /** A link as the phone hands it on (VIEW, BROWSABLE), to the activity the manifest's filters name. */
    private static Intent link(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    /** The manifest's MAIN/LAUNCHER activity, as the phone's launcher starts it. */
    private static Intent launcher() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo ri = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        if (ri == null) throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
        return main.setClassName(RuntimeEnvironment.getApplication(), ri.activityInfo.name);
    }

    private void step(String line) throws Exception {
        String[] p = line.split("\\s+", 3);
        switch (p[0]) {
            case "tap": tap(line.substring(4).trim()); break;
            case "type": ((TextView) find(p[1])).setText(p.length > 2 ? p[2] : ""); break;
            case "press": press(find(p[1])); break;
            case "slide": ((SeekBar) find(p[1])).setProgress(Integer.parseInt(p[2].trim())); break;
            case "back": pressBack(); break;
            case "location": locate(Double.parseDouble(p[1]), Double.parseDouble(p[2].trim())); break;
            case "up": tapUp(); break;
            case "enter": enter(find(p[1])); break;
            case "wait": passTime(Long.parseLong(p[1])); return;
            case "grant": case "deny": answerPermissions(p[0].equals("grant")); break;
            case "accelerometer": accelerometer(line.substring("accelerometer".length()).trim().split("\\s+")); break;
            case "usb": usb(p); break;
            case "bluetooth": bluetooth(p); break;
            case "open": start(link(p[1]), null, -1); break;
            case "restart": restart(); return;
            case "biometric": biometric(p[1]); break;
            case "camera": PhoneCamera.pointAt(new java.io.File(line.substring(7).trim())); break;
            case "sms": ((TextView) find(p[1])).setText(backend == null ? "" : backend.vehicles().lastSmsCode()); break;
            case "mail": ((TextView) find(p[1])).setText(backend == null ? "" : backend.members().lastMailCode()); break;
            case "scan": scan(line.substring(5).trim()); break;
            case "swipe": swipe((ViewGroup) find(p[1]), Integer.parseInt(p[2])); break;
            case "touch": touch((ViewGroup) find(p[1]), Integer.parseInt(p[2].split("\\s+")[0]), Integer.parseInt(p[2].split("\\s+")[1])); break;
            case "token": messaging().onNewToken(p[1]); break;
            case "push": messaging().onMessageReceived(message(line.substring(4).trim())); break;
            case "notification": openNotification(); break;
            case "form": openForm(line.substring(4).trim()); break;
            case "turn": turn((NumberPicker) find(p[1]), p[2].trim()); break;
            case "car": car(line.split("\\s+")); break;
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
            // a row of a list (ListView, GridView): the list takes the tap
            for (View row = v; !v.isClickable() && row.getParent() instanceof View; row = (View) row.getParent()) {
                if (row.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) row.getParent();
                    int position = list.getPositionForView(row);
                    list.performItemClick(row, position, list.getItemIdAtPosition(position));
                    return;
                }
            }
            v.performClick();
        } else {
            View v = find(what);
            if (!v.isEnabled()) { System.out.println("=== #" + what + " is not enabled: the tap does nothing"); return; }
            v.performClick();
        }
    }

    /** The scanner's decoder reads a QR code holding text and hands the result to the callback the screen gave it. */
    private void scan(String text) throws Exception {
        BarcodeView view = findBarcodeView(current().getWindow().getDecorView());
        if (view == null) throw new IllegalArgumentException("no barcode scanner on " + current().getClass().getName());
        java.lang.reflect.Field callback = BarcodeView.class.getDeclaredField("callback");
        callback.setAccessible(true);
        ((BarcodeCallback) callback.get(view)).barcodeResult(
                new BarcodeResult(new com.google.zxing.Result(text, null, null, BarcodeFormat.QR_CODE), null));
    }

    private static BarcodeView findBarcodeView(View v) {
        if (v instanceof BarcodeView) return (BarcodeView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                BarcodeView f = findBarcodeView(((ViewGroup) v).getChildAt(i));
                if (f != null) return f;
            }
        }
        return null;
    }

    private static boolean providersStarted;

    /**
     * Creates the content providers of the app's manifest, as a phone does when it starts the app
     * (Robolectric leaves them until something asks for them): e.g. the lifecycle library's, which
     * tells the app whether it is in the foreground.
     */
    @SuppressWarnings("unchecked")
    public static synchronized void startProviders() throws Exception {
        // once a JVM: the lifecycle library keeps process-wide state in static fields (its count
        // of started screens), and tests share one JVM
        if (providersStarted) return;
        providersStarted = true;
        String app = RuntimeEnvironment.getApplication().getPackageName();
        ProviderInfo[] providers = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(app, PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo provider : providers == null ? new ProviderInfo[0] : providers) {
            // WorkManager's start-up provider: PhoneProcess does its part for each run
            if (provider.name.equals("androidx.startup.InitializationProvider")) continue;
            Robolectric.setupContentProvider((Class<? extends ContentProvider>) Class.forName(provider.name), provider.authority);
        }
    }

    /** The keyboard's Enter key, down and up, in the view. */
    private static void enter(View v) {
        v.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
        v.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_ENTER));
    }

    /** The toolbar's navigation (Up) button: the image button among its children. */
    private void tapUp() {
        View toolbar = find("toolbar");
        for (int i = 0; toolbar instanceof ViewGroup && i < ((ViewGroup) toolbar).getChildCount(); i++) {
            View child = ((ViewGroup) toolbar).getChildAt(i);
            if (child instanceof android.widget.ImageButton) { child.performClick(); return; }
        }
        throw new IllegalStateException("no Up arrow on " + current().getClass().getName());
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

    /** The user closes the app (every screen goes) and opens it again from the launcher. */
    private void restart() throws Exception {
        while (!stack.isEmpty()) {
            ActivityController<? extends Activity> c = stack.pop();
            if (covered.remove(c)) continue;
            if (!c.get().isFinishing()) c.get().finish();
            c.pause().stop().destroy();
        }
        resultTo.clear();
        System.out.println("=== the app closed; the launcher starts it again");
        start(launcher(), null, -1);
        passTime(2000);
    }

    /** The biometric sensor: none or one enrolled, or the answer to the prompt on screen (match or cancel). */
    private void biometric(String what) {
        switch (what) {
            case "none": case "enrol":
                Shadow.<ShadowBiometricManager>extract(RuntimeEnvironment.getApplication()
                        .getSystemService(BiometricManager.class)).setCanAuthenticate(what.equals("enrol"));
                break;
            case "ok": ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully(); break;
            case "cancel": ShadowBiometricPrompt.cancelCurrentSession(); break;
            default: throw new IllegalArgumentException("biometric none|enrol|ok|cancel: " + what);
        }
        System.out.println("=== biometric " + what);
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
            // a label inside a clickable row (or a row of a list) taps the row
            View c = v;
            while (!c.isClickable() && c.getParent() instanceof View && !(c.getParent() instanceof AdapterView)) c = (View) c.getParent();
            return c.isClickable() || c.getParent() instanceof AdapterView ? c : v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The screen of a form action, started with the parameters the app's ActivityFactory gives it. */
    private void openForm(String what) throws Exception {
        String[] p = what.split("\\s+", 2);
        Bundle params = ActivityFactory.getInstance().prepareNextFormParams(new FormItem(p[0]));
        for (String pair : p.length > 1 ? p[1].split(",") : new String[0]) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            String value = pair.substring(eq + 1);
            if (value.startsWith("@")) value = new String(Files.readAllBytes(Paths.get(value.substring(1))), StandardCharsets.UTF_8);
            params.putString(pair.substring(0, eq).trim(), value);
        }
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), params.getString("formClass")).putExtra("formParams", params);
        System.out.println("=== the screen of form " + p[0] + " opens: " + intent);
        start(intent, stack.isEmpty() ? null : current(), -1);
    }

    /** The back key: a key press (down, up) to the dialog on top, else to the screen, as a device sends it. */
    private void pressBack() {
        Dialog d = ShadowDialog.getLatestDialog();
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            KeyEvent key = new KeyEvent(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, KeyEvent.KEYCODE_BACK, 0);
            if (d != null && d.isShowing()) d.dispatchKeyEvent(key);
            else current().dispatchKeyEvent(key);
        }
    }

    /** A finger drags the row from near its right edge to near its left edge, as a quick swipe. */
    private void swipe(ViewGroup list, int row) throws Exception {
        View v = list.getChildAt(row);
        if (v == null) throw new IllegalArgumentException("the list shows no row " + row);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float y = shownMiddle(v), from = at[0] + v.getWidth() * 0.9f, to = at[0] + v.getWidth() * 0.1f;
        long down = SystemClock.uptimeMillis();
        touchEvent(down, MotionEvent.ACTION_DOWN, from, y);
        for (int i = 1; i <= 10; i++) touchEvent(down, MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, y);
        touchEvent(down, MotionEvent.ACTION_UP, to, y);
        frames(600);
    }

    /** A finger touches the middle of the view and lifts, the events sent to the view. */
    private void press(View v) {
        if (!v.isEnabled()) { System.out.println("=== the view is not enabled: the touch does nothing"); return; }
        long down = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, v.getWidth() / 2f, v.getHeight() / 2f, 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** A finger taps the row at PERCENT of its width. */
    private void touch(ViewGroup list, int row, int percent) throws Exception {
        View v = list.getChildAt(row);
        if (v == null) throw new IllegalArgumentException("the list shows no row " + row);
        int[] at = new int[2];
        list.getLocationInWindow(at);
        float x = at[0] + list.getWidth() * percent / 100f, y = shownMiddle(v);
        long down = SystemClock.uptimeMillis();
        touchEvent(down, MotionEvent.ACTION_DOWN, x, y);
        touchEvent(down, MotionEvent.ACTION_UP, x, y);
        frames(600);
    }

    /** The height on screen of the middle of the part of the row that the screen shows (a tall row may run off it). */
    private static float shownMiddle(View row) {
        android.graphics.Rect shown = new android.graphics.Rect();
        row.getGlobalVisibleRect(shown);
        return shown.exactCenterY();
    }

    private void touchEvent(long down, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        current().dispatchTouchEvent(e);
        e.recycle();
        frames(16);
    }

    /** Lets MS milliseconds pass on the main looper while the screen draws its frames. */
    private void frames(long ms) {
        View decor = current().getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        for (long t = 0; t < ms; t += 16) {
            ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
            decor.draw(new Canvas(screen));
        }
    }

    /** A finger drags the wheel slowly up or down until VALUE is in its middle, and lets go. */
    private void turn(NumberPicker wheel, String value) {
        String[] shown = wheel.getDisplayedValues();
        int target = shown != null ? wheel.getMinValue() + Arrays.asList(shown).indexOf(value) : Integer.parseInt(value);
        if (target < wheel.getMinValue() || target > wheel.getMaxValue()) throw new IllegalArgumentException("the wheel shows no " + value);
        int[] at = new int[2];
        wheel.getLocationInWindow(at);
        float x = at[0] + wheel.getWidth() / 2f, y = at[1] + wheel.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        drag(wheel, down, down, MotionEvent.ACTION_DOWN, x, y);
        // dragging up brings the higher values in; slowly, so the wheel does not fling on
        for (int step = 1; step < 4000 && wheel.getValue() != target; step++) {
            y += wheel.getValue() < target ? -2 : 2;
            drag(wheel, down, down + step * 1000L, MotionEvent.ACTION_MOVE, x, y);
        }
        drag(wheel, down, down + 8000000L, MotionEvent.ACTION_UP, x, y);
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    private static void drag(View v, long down, long t, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(down, t, action, x, y, 0);
        v.getRootView().dispatchTouchEvent(e);
        e.recycle();
    }

    /** The car's own reports to the backend: car VIN ignition on|off, car VIN at LAT LON KMH. */
    private void car(String[] p) {
        if (backend == null) throw new IllegalStateException("the backend stand-in runs elsewhere: no car reports to it");
        if (p[2].equals("ignition")) {
            backend.gdm().ignition(p[1], p[3].equals("on"));
            System.out.println("=== the car " + p[1] + " reports its engine " + p[3]);
        } else {
            java.util.List<String> violations = backend.gdm().drive(p[1], Double.parseDouble(p[3]), Double.parseDouble(p[4]), Integer.parseInt(p[5]));
            System.out.println("=== the car " + p[1] + " reports " + p[3] + ", " + p[4] + " at " + p[5] + " km/h; violations " + violations);
        }
    }

    /** The app's Firebase messaging service: the service that handles com.google.firebase.MESSAGING_EVENT. */
    private FirebaseMessagingService messaging() throws ClassNotFoundException {
        if (messaging == null) {
            Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(RuntimeEnvironment.getApplication().getPackageName());
            ResolveInfo ri = RuntimeEnvironment.getApplication().getPackageManager().resolveService(event, 0);
            if (ri == null) throw new IllegalStateException("no service of the app handles com.google.firebase.MESSAGING_EVENT");
            messaging = (FirebaseMessagingService) Robolectric.buildService(Class.forName(ri.serviceInfo.name).asSubclass(Service.class)).create().get();
        }
        return messaging;
    }

    /** A data message from the app's sender, with KEY=VALUE pairs separated by commas. */
    private static RemoteMessage message(String pairs) {
        RemoteMessage.Builder message = new RemoteMessage.Builder(RuntimeEnvironment.getApplication().getPackageName() + "@fcm.googleapis.com")
                .setMessageId(String.valueOf(System.nanoTime()));
        for (String pair : pairs.split("[,\\s]+")) {
            int eq = pair.indexOf('=');
            if (eq > 0) message.addData(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
        }
        return message.build();
    }

    /** The user taps the newest notification: the system sends its content intent and, if it cancels itself, removes it. */
    private void openNotification() throws Exception {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        StatusBarNotification newest = null;
        for (StatusBarNotification n : nm.getActiveNotifications()) {
            // a running service's notification shows apart, under the others
            if ((n.getNotification().flags & Notification.FLAG_FOREGROUND_SERVICE) != 0) continue;
            if (newest == null || n.getPostTime() >= newest.getPostTime()) newest = n;
        }
        if (newest == null || newest.getNotification().contentIntent == null) throw new IllegalStateException("no notification to tap");
        // the system knows the task on top: the app's screen on top of the stack
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = task.baseActivity = current().getComponentName();
        Shadows.shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        System.out.println("=== tapped the notification " + notificationText(newest.getNotification()));
        if ((newest.getNotification().flags & Notification.FLAG_AUTO_CANCEL) != 0) nm.cancel(newest.getTag(), newest.getId());
        newest.getNotification().contentIntent.send();
    }

    /** What a notification shows: its title and text, or the texts of its own layout. */
    private static String notificationText(Notification n) {
        StringBuilder sb = new StringBuilder();
        for (String key : new String[]{Notification.EXTRA_TITLE, Notification.EXTRA_TEXT}) {
            CharSequence text = n.extras.getCharSequence(key);
            if (text != null) sb.append(" \"").append(text).append('"');
        }
        if (sb.length() == 0 && n.contentView != null) {
            View v = n.contentView.apply(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication()));
            texts(v, sb);
        }
        return sb.toString().trim();
    }

    private static void texts(View v, StringBuilder sb) {
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(" \"").append(((TextView) v).getText()).append('"');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    private Activity current() {
        return stack.peek().get();
    }

    private void start(Intent intent, Activity from, int requestCode) throws ClassNotFoundException {
        start(intent, from, requestCode, false);
    }

    /** A covered screen (another is started over it at once) is made now and created when it comes to the top. */
    @SuppressWarnings("unchecked")
    private void start(Intent intent, Activity from, int requestCode, boolean under) throws ClassNotFoundException {
        String cls = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
        if (cls == null) {
            ResolveInfo ri = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            // what the phone hands to another app (the dialer, the browser): its action and whole address
            if (ri == null) { System.out.println("=== (outside the app) " + intent + (intent.getData() == null ? "" : " " + intent.getAction() + " " + intent.getDataString())); return; }
            cls = ri.activityInfo.name;
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            boolean below = false;
            for (ActivityController<? extends Activity> c : stack) below |= c.get().getClass().getName().equals(cls);
            // the screens above the earlier instance close, and so does it (a new one is made)
            while (below) {
                ActivityController<? extends Activity> c = stack.pop();
                below = !c.get().getClass().getName().equals(cls);
                if (covered.remove(c)) continue;
                if (!c.get().isFinishing()) c.get().finish();
                c.pause().stop().destroy();
            }
        }
        ActivityController<? extends Activity> next = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(cls), intent);
        if (under) covered.add(next);
        else next.setup();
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
        runServices();
        for (int guard = 0; guard < 20 && !stack.isEmpty(); guard++) {
            Activity a = current();
            // what was started since the last look, in start order: the last one ends on top
            Deque<ShadowActivity.IntentForResult> started = new ArrayDeque<>();
            for (ShadowActivity.IntentForResult i; (i = Shadows.shadowOf(a).getNextStartedActivityForResult()) != null; ) started.push(i);
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            if (!started.isEmpty()) {
                int left = started.size();
                for (ShadowActivity.IntentForResult next : started) {
                    System.out.println("=== " + a.getClass().getSimpleName() + " starts " + next.intent);
                    start(next.intent, a, next.requestCode, --left > 0);
                }
                continue;
            }
            if (a.isFinishing()) {
                stack.pop().pause().stop().destroy();
                Object[] to = resultTo.remove(a);
                if (stack.isEmpty()) { System.out.println("=== the app closed"); return; }
                // a covered screen is created now that it comes to the top
                boolean create = covered.remove(stack.peek());
                if (create) stack.peek().setup();
                else stack.peek().restart();
                if (to != null && !((Activity) to[0]).isDestroyed()) {
                    Shadows.shadowOf((Activity) to[0]).receiveResult((Intent) to[1], Shadows.shadowOf(a).getResultCode(), Shadows.shadowOf(a).getResultIntent());
                }
                if (!create) stack.peek().resume();
                continue;
            }
            return;
        }
    }

    /** The system's part for services: what the app started runs, what it stopped ends. */
    @SuppressWarnings("unchecked")
    private void runServices() throws ClassNotFoundException {
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        for (Intent i; (i = app.getNextStartedService()) != null; ) {
            if (i.getComponent() == null) continue;
            String cls = i.getComponent().getClassName();
            ServiceController<? extends Service> service = services.get(cls);
            if (service == null) {
                System.out.println("=== service starts: " + cls);
                service = Robolectric.buildService((Class<? extends Service>) Class.forName(cls), i).create();
                services.put(cls, service);
            }
            service.withIntent(i).startCommand(0, ++startId);
        }
        for (Intent i; (i = app.getNextStoppedService()) != null; ) {
            ServiceController<? extends Service> service = i.getComponent() == null ? null : services.remove(i.getComponent().getClassName());
            if (service != null) {
                System.out.println("=== service ends: " + i.getComponent().getClassName());
                service.destroy();
            }
        }
        // what the system reports as running (ActivityManager.getRunningServices): the services that run
        List<ActivityManager.RunningServiceInfo> running = new ArrayList<>();
        for (String cls : services.keySet()) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(RuntimeEnvironment.getApplication(), cls);
            info.started = true;
            running.add(info);
        }
        Shadows.shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setServices(running);
    }

    private static SensorManager sensorManager() {
        return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    }

    /** The phone's accelerometer reads x, y, z (m/s^2); the listeners the app registered get it. */
    private void accelerometer(String[] xyz) {
        Sensor sensor = sensorManager().getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        float[] values = {Float.parseFloat(xyz[0]), Float.parseFloat(xyz[1]), Float.parseFloat(xyz[2])};
        Shadows.shadowOf(sensorManager()).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensor).setValues(values).setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
    }

    /** The head unit's USB cable: the car's head unit (VIN) plugged in, the phone sees it as an accessory; or pulled out. */
    private void usb(String[] p) throws Exception {
        if (p[1].equals("attach")) {
            headUnit = new HeadUnit(p[2].trim()).plugIn();
        } else if (headUnit != null) {
            headUnit.unplug();
        }
    }

    /** The head unit by Bluetooth: paired and connected; or the phone's Bluetooth goes off. */
    private void bluetooth(String[] p) throws Exception {
        if (p[1].trim().equals("attach")) {
            headUnit = new HeadUnit(p[2].trim()).pairBluetooth();
        } else if (headUnit != null) {
            ServiceController<? extends Service> link = services.get("th.co.fenrano.smartGBOOK.launcher.bluetooth.BTBackGroundService");
            headUnit.unpairBluetooth(link == null ? null : link.get());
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
        NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
        for (StatusBarNotification n : nm.getActiveNotifications()) {
            if (notified.add(n.getNotification())) System.out.println("--- notification " + notificationText(n.getNotification()));
        }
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
        // what a web view shows (Robolectric's WebView keeps the address and loads nothing)
        if (v instanceof WebView && Shadows.shadowOf((WebView) v).getLastLoadedUrl() != null) {
            sb.append(" <").append(Shadows.shadowOf((WebView) v).getLastLoadedUrl()).append('>');
        }
        if (v instanceof ProgressBar && !((ProgressBar) v).isIndeterminate()) sb.append(' ').append(((ProgressBar) v).getProgress()).append('/').append(((ProgressBar) v).getMax());
        if (v instanceof CompoundButton && ((CompoundButton) v).isChecked()) sb.append(" [checked]");
        // what a chart draws: each data set's points (x: y), those at 0 left out
        if (v instanceof BarLineChartBase && ((BarLineChartBase<?>) v).getData() != null) {
            for (IDataSet<?> set : ((BarLineChartBase<?>) v).getData().getDataSets()) {
                sb.append(" {").append(set.getLabel()).append(':');
                for (int i = 0; i < set.getEntryCount(); i++) {
                    if (set.getEntryForIndex(i).getY() != 0) sb.append(' ').append(set.getEntryForIndex(i).getX()).append(": ").append(set.getEntryForIndex(i).getY());
                }
                sb.append('}');
            }
        }
        // what an image or a menu item (a tab, a toolbar action) shows
        Drawable d = v instanceof ImageView ? ((ImageView) v).getDrawable()
                : v instanceof MenuView.ItemView && ((MenuView.ItemView) v).getItemData() != null ? ((MenuView.ItemView) v).getItemData().getIcon() : null;
        // a bitmap drawable whose bitmap is gone names nothing
        if (d != null && !(d instanceof android.graphics.drawable.BitmapDrawable && ((android.graphics.drawable.BitmapDrawable) d).getBitmap() == null)
                && Shadows.shadowOf(d).getCreatedFromResId() > 0) {
            try {
                sb.append(" [").append(res.getResourceEntryName(Shadows.shadowOf(d).getCreatedFromResId())).append(']');
            } catch (Resources.NotFoundException e) {
                sb.append(" [#").append(Shadows.shadowOf(d).getCreatedFromResId()).append(']');
            }
        }
        GoogleMap map = GoogleMap.of(v);
        if (map != null) {
            // what the map shows: the region in view, the phone's own position layer (its circles and markers below)
            LatLngBounds region = map.getProjection().getVisibleRegion().latLngBounds;
            sb.append(String.format(Locale.US, " [map %.4f,%.4f to %.4f,%.4f%s]", region.southwest.latitude, region.southwest.longitude,
                    region.northeast.latitude, region.northeast.longitude, map.isMyLocationEnabled() ? ", my location" : ""));
        }
        System.out.println(sb);
        if (map != null) map(map, res, indent + "  ");
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), res, indent + "  ");
        }
    }

    /** What the map shows: its circles, its markers (with the drawable the app tagged them with) and the camera. */
    private static void map(GoogleMap map, Resources res, String indent) {
        for (Circle c : map.getCircles()) {
            System.out.println(indent + "circle " + c.getCenter().latitude + ", " + c.getCenter().longitude + " radius " + Math.round(c.getRadius()) + " m");
        }
        for (Marker m : map.getMarkers()) {
            String tag = m.getTag() instanceof Integer ? " [" + res.getResourceEntryName((Integer) m.getTag()) + "]" : "";
            System.out.println(indent + "marker " + m.getPosition().latitude + ", " + m.getPosition().longitude + tag);
        }
        System.out.println(indent + "camera " + map.getCameraPosition().target.latitude + ", " + map.getCameraPosition().target.longitude);
    }
}
