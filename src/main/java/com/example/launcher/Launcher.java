/*
 * Bridges local callers to a launcher implementation that is loaded by reflection on first use and
 * then cached in a static field. The String-returning entry points serialize an LG01Param or
 * LG05Param to a UTF-8 XML document with Simple XML, pass that text to the launcher and return its
 * response. They return null when serialization fails or the launcher cannot be loaded. The void
 * entry points forward their context, optional map and Handler unchanged, and do nothing when no
 * launcher is available. Each public method loads the launcher itself, so no setup call has to
 * come first.
 */
package com.example.launcher;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.example.localfunction.data.LG01Param;
import com.example.localfunction.data.LG05Param;
import com.example.localfunctionif.CallLauncherAbstract;

import java.io.StringWriter;
import java.util.Map;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.stream.Format;

public class Launcher {
    /**
     * Shared by every entry point; stays null until a load succeeds.
     */
    private static CallLauncherAbstract launcher = null;
    static final String LOG_TAG = "> >";

    /**
     * Returns true at once when an instance is cached; otherwise it builds the named class through
     * its no-argument constructor. Any exception, including a missing class or a type that is not
     * a CallLauncherAbstract, is logged and leaves the field null, so the next call tries again.
     */
    private static boolean setLauncherInstance() {
        if (launcher != null) {
            return true;
        }
        try {
            launcher = (CallLauncherAbstract) Class.forName("th.co.fenrano.smartGBOOK.launcher.localfunction.CallLauncher").getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
            return true;
        } catch (Exception e) {
            Log.e(LOG_TAG, "ランチャーインターフェースの取得に失敗", e);
            launcher = null;
            return false;
        }
    }

    /**
     * Fixes the first facility value to "0", so facility_type goes to the second one. For example,
     * startLauncherMenuFromLocal(ctx, "D1", "2") calls startLauncherFromLocal(ctx, "201", "D1",
     * "0", "2", "0").
     */
    public static String startLauncherMenuFromLocal(Context context, String driver_id, String facility_type) {
        return startLauncherFromLocal(context, "201", driver_id, "0", facility_type, "0");
    }

    public static String startLauncherDrivingHistoryFromLocal(Context context, String driver_id, String facility_type) {
        return startLauncherFromLocal(context, "401", driver_id, "0", facility_type, "0");
    }

    /**
     * Works like the three-argument form but passes the caller's digital number instead of "0".
     */
    public static String startLauncherDrivingHistoryFromLocal(Context context, String driver_id, String facility_type, String digital_number) {
        return startLauncherFromLocal(context, "401", driver_id, "0", facility_type, digital_number);
    }

    /**
     * Defaults the digital number to "0".
     */
    public static String startLauncherFromLocal(Context context, String request_type, String driver_id, String facility_type_1, String facility_type_2) {
        return startLauncherFromLocal(context, request_type, driver_id, facility_type_1, facility_type_2, "0");
    }

    /**
     * Serialization runs before the launcher lookup, so a parameter that fails to serialize
     * returns null without loading the launcher.
     */
    public static String startLauncherFromLocal(Context context, String request_type, String driver_id, String facility_type_1, String facility_type_2, String digital_number) {
        LG01Param lg01Param = new LG01Param(request_type, driver_id, facility_type_1, facility_type_2, digital_number);
        String request;
        try {
            // This Format makes the written XML begin with the given declaration line.
            Format format = new Format("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            Serializer serializer = new Persister(format);
            StringWriter writer = new StringWriter();
            serializer.write(lg01Param, writer);
            writer.flush();
            request = writer.toString();
        } catch (Exception e) {
            Log.e(LOG_TAG, "LG01リクエストXML生成に失敗", e);
            return null;
        }
        if (setLauncherInstance()) {
            Log.d(LOG_TAG, "ランチャー起動開始 : LG-01 " + request);
            String response = launcher.startLauncherFromLocal(context, request);
            Log.d(LOG_TAG, "ランチャー起動終了 : LG-01 " + response);
            return response;
        }
        return null;
    }

    /**
     * Follows the same steps as the LG01 path, with an LG05Param built from the int code and the
     * launcher's usage method.
     */
    public static String sendUsageFromLocal(Context context, int request_code) {
        LG05Param lg05Param = new LG05Param(request_code);
        String request;
        try {
            Format format = new Format("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            Serializer serializer = new Persister(format);
            StringWriter writer = new StringWriter();
            serializer.write(lg05Param, writer);
            writer.flush();
            request = writer.toString();
        } catch (Exception e) {
            Log.e(LOG_TAG, "LG05リクエストXML生成に失敗", e);
            return null;
        }
        if (setLauncherInstance()) {
            Log.d(LOG_TAG, "ランチャー起動開始 : LG-05 " + request);
            String response = launcher.sendUsageFromLocal(context, request);
            Log.d(LOG_TAG, "ランチャー起動終了 : LG-05 " + response);
            return response;
        }
        return null;
    }

    /**
     * Returns nothing even when no launcher can be loaded, so the caller cannot tell a skipped
     * request from a forwarded one.
     */
    public static void requestDrivingDataFromLocal(Context context, Map<String, String> drivingData, Handler callerHandler) {
        if (setLauncherInstance()) {
            Log.d(LOG_TAG, "ランチャー起動開始 : Driving Data");
            launcher.requestDrivingDataFromLocal(context, drivingData, callerHandler);
            Log.d(LOG_TAG, "ランチャー起動終了 : Driving Data");
        }
    }

    /**
     * Takes no map, unlike the driving data request; only the context and Handler are forwarded.
     */
    public static void requestWarningNotificationFromLocal(Context context, Handler callerHandler) {
        if (setLauncherInstance()) {
            Log.d(LOG_TAG, "ランチャー起動開始 : Warning Notification");
            launcher.requestWarningNotificationFromLocal(context, callerHandler);
            Log.d(LOG_TAG, "ランチャー起動終了 : Warning Notification");
        }
    }

    /**
     * Forwards only the context and Handler, and is skipped without notice if the launcher is
     * unavailable.
     */
    public static void requestDrivingDataInitFromLocal(Context context, Handler callerHandler) {
        if (setLauncherInstance()) {
            Log.d(LOG_TAG, "ランチャー起動開始 : Driving Data Init");
            launcher.requestDrivingDataInitFromLocal(context, callerHandler);
            Log.d(LOG_TAG, "ランチャー起動終了 : Driving Data Init");
        }
    }

    /**
     * Passes the map to the launcher as given.
     */
    public static void requestDcmWarningNotificationFromLocal(Context context, Map<String, String> drivingData, Handler callerHandler) {
        if (setLauncherInstance()) {
            Log.d(LOG_TAG, "ランチャー起動開始 : DCM Warning Notification");
            launcher.requestDcmWarningNotificationFromLocal(context, drivingData, callerHandler);
            Log.d(LOG_TAG, "ランチャー起動終了 : DCM Warning Notification");
        }
    }

    /**
     * Follows the same pattern as requestDrivingDataFromLocal but calls the launcher's DCM
     * variant.
     */
    public static void requestDcmDrivingDataFromLocal(Context context, Map<String, String> drivingData, Handler callerHandler) {
        if (setLauncherInstance()) {
            Log.d(LOG_TAG, "ランチャー起動開始 : DCM Driving Data");
            launcher.requestDcmDrivingDataFromLocal(context, drivingData, callerHandler);
            Log.d(LOG_TAG, "ランチャー起動終了 : DCM Driving Data");
        }
    }
}
