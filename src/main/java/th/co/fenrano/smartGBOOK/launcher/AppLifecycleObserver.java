package th.co.fenrano.smartGBOOK.launcher;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import th.co.fenrano.smartGBOOK.launcher.util.Log4z;

/**
 * Follows the whole app's lifecycle (AppMain adds it to ProcessLifecycleOwner): the app is in the
 * foreground from its first screen's start until its last screen's stop.
 */
public class AppLifecycleObserver implements LifecycleEventObserver {

    private static volatile boolean foreground = false;

    public static boolean isForeground() {
        return foreground;
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_START) {
            foreground = true;
            Log4z.trace("##### app in foreground");
        } else if (event == Lifecycle.Event.ON_STOP) {
            foreground = false;
            Log4z.trace("##### app in background");
        }
    }
}
