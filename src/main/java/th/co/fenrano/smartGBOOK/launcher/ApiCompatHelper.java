/*
 * Gathers one-line static wrappers around framework constructors and calls that only exist on
 * newer API levels. They cover notification builders, channels and styles, receiver registration
 * with an export flag, camera2 output and session configurations, and class-based
 * getSystemService. Each wrapper only forwards its arguments, so any API-level check is left to
 * the caller. AppMain does this before it creates its notification channel and registers its
 * receiver.
 */
package th.co.fenrano.smartGBOOK.launcher;

import android.app.Notification;
import android.app.NotificationChannel;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.params.OutputConfiguration;
import android.hardware.camera2.params.SessionConfiguration;
import android.view.Surface;

import java.util.List;
import java.util.concurrent.Executor;

import th.co.fenrano.smartGBOOK.launcher.bluetooth.BTBackGroundService;

public final class ApiCompatHelper {
    public static Notification.Builder createNotificationBuilder(Context context, String channelId) {
        return new Notification.Builder(context, channelId);
    }

    public static Notification.DecoratedCustomViewStyle createDecoratedCustomViewStyle() {
        return new Notification.DecoratedCustomViewStyle();
    }

    public static void noOp() {
    }

    public static void noOp2() {
    }

    public static void noOp3() {
    }

    public static NotificationChannel createNotificationChannel(String channelId, CharSequence name, int importance) {
        return new NotificationChannel(channelId, name, importance);
    }

    /**
     * Forwards to the three-argument registerReceiver overload, where the int is the export flag;
     * AppMain passes RECEIVER_NOT_EXPORTED here on API 33 and above.
     */
    public static Intent registerReceiver(AppMain receiver, BroadcastReceiver broadcastReceiver, IntentFilter filter, int exported) {
        return receiver.registerReceiver(broadcastReceiver, filter, exported);
    }

    public static Intent registerReceiver(BTBackGroundService receiver, BroadcastReceiver broadcastReceiver, IntentFilter filter, int exported) {
        return receiver.registerReceiver(broadcastReceiver, filter, exported);
    }

    public static OutputConfiguration createOutputConfiguration(Surface surface) {
        return new OutputConfiguration(surface);
    }

    /**
     * Builds a SessionConfiguration from a raw list of output configurations; the state callback
     * is delivered on the supplied executor.
     */
    public static SessionConfiguration createSessionConfiguration(int sessionType, List outputs, Executor executor, CameraCaptureSession.StateCallback cb) {
        return new SessionConfiguration(sessionType, outputs, executor, cb);
    }

    public static Object getSystemService(BTBackGroundService service, Class name) {
        return service.getSystemService(name);
    }
}
