package me.co.alrerix.lconnectme;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.hardware.biometrics.BiometricManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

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
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

import me.co.alrerix.lconnectme.backend.Backend;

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
 *   back                     press back
 *   wait MS                  let MS milliseconds pass (background work and the main looper run)
 *   grant | deny             answer the system's runtime permission dialog: allow or deny all it asks
 *   open LINK                the user opens a link (scheme://...) in another app: the phone hands it on
 *   restart                  the app is closed (every screen) and started again from the launcher
 *   biometric none|enrol|ok|cancel   the device's biometric sensor: none is enrolled / one is (as
 *                            at the start); the user's finger matches on the prompt shown; the user cancels it
 *   # ...                    a comment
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
        Backend.startForApp(RuntimeEnvironment.getApplication());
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
            case "back": // the phone's back key, as the screen receives it
                current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                break;
            case "wait": passTime(Long.parseLong(p[1])); return;
            case "grant": case "deny": answerPermissions(p[0].equals("grant")); break;
            case "open": start(link(p[1]), null, -1); break;
            case "restart": restart(); return;
            case "biometric": biometric(p[1]); break;
            default: throw new IllegalArgumentException("unknown step: " + line);
        }
        passTime(300);
    }

    private void tap(String what) {
        if (what.startsWith("\"")) {
            String text = what.replace("\"", "");
            Dialog d = ShadowDialog.getLatestDialog();
            if (d instanceof AlertDialog && d.isShowing()) {
                for (int which : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
                    Button b = ((AlertDialog) d).getButton(which);
                    if (b != null && text.contentEquals(b.getText())) { b.performClick(); return; }
                }
            }
            View v = d != null && d.isShowing() ? findText(d.getWindow().getDecorView(), text) : null;
            if (v == null) v = findText(current().getWindow().getDecorView(), text);
            if (v == null) throw new IllegalArgumentException("nothing shows \"" + text + "\"");
            if (!tapListRow(v)) v.performClick();
        } else {
            View v = find(what);
            if (!v.isEnabled()) { System.out.println("=== #" + what + " is not enabled: the tap does nothing"); return; }
            v.performClick();
        }
    }

    /** A row of a list (ListView, ...) is tapped as the list taps it: its item click. */
    private static boolean tapListRow(View v) {
        for (View row = v; row.getParent() instanceof View; row = (View) row.getParent()) {
            if (row.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) row.getParent();
                int position = list.getPositionForView(row);
                return list.performItemClick(row, position, list.getItemIdAtPosition(position));
            }
        }
        return false;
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
        Dialog d = ShadowDialog.getLatestDialog();
        View v = d != null && d.isShowing() ? d.findViewById(id) : null;
        if (v == null) v = current().findViewById(id);
        if (v == null) throw new IllegalArgumentException("no view #" + idName + " on " + current().getClass().getName());
        return v;
    }

    private static View findText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            // a label inside a clickable row taps the row
            View c = v;
            // (a row of a list stops the climb: the list taps its rows)
            while (!c.isClickable() && c.getParent() instanceof View && !(c.getParent() instanceof AdapterView)) c = (View) c.getParent();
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
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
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
        if (v instanceof CompoundButton && ((CompoundButton) v).isChecked()) sb.append(" [checked]");
        System.out.println(sb);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), res, indent + "  ");
        }
    }
}
