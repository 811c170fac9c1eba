package com.example;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.example.launcher.Launcher;
import com.example.localfunctionif.CallLauncherAbstract;
import com.example.localfunctionif.CallLocalAbstract;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import th.co.fenrano.smartGBOOK.launcher.AppMain;

/**
 * Takes the main app's place behind com.example.launcher.Launcher in the tests: it records every
 * request a module screen makes and, when given a reply, hands it to the request's handler the way
 * the launcher answers (Message.obj = the reply JSON). Also starts a screen as the launcher does.
 */
public class LauncherRecorder extends CallLauncherAbstract {

    /** One line per request: method name, then its map or XML. */
    public final List<String> requests = new ArrayList<>();
    /** The map of the last driving data / DCM request. */
    public Map<String, String> lastParams;
    /** Answer handed to the handler of the next requests; null leaves them unanswered. */
    public String reply;

    /** Puts a recorder into Launcher's private static field (null: Launcher looks up the main app's CallLauncher again). */
    public static LauncherRecorder install(LauncherRecorder recorder) throws Exception {
        Field field = Launcher.class.getDeclaredField("launcher");
        field.setAccessible(true);
        field.set(null, recorder);
        return recorder;
    }

    /** A GL-01 request as the main app's LocalFunction builds it. */
    public static String gl01(String funcId, String vclKnd, String country, String lang) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<SMGBML>\n"
                + " <LOCAL_FUNC_ID>" + funcId + "</LOCAL_FUNC_ID>\n"
                + " <DEVICE_ID>0000000000000000</DEVICE_ID>\n <APL_VER>11.2</APL_VER>\n"
                + " <LAUN_LANG>" + lang + "</LAUN_LANG>\n <VCL_KND>" + vclKnd + "</VCL_KND>\n"
                + " <VCL_IND_NO>JTMHV00J000000001</VCL_IND_NO>\n <USR_MEM_TYP2>1</USR_MEM_TYP2>\n"
                + " <BACK_MODE>0</BACK_MODE>\n <NOTICE_FLAG>0</NOTICE_FLAG>\n"
                + " <USR_COUNTRY>" + country + "</USR_COUNTRY>\n</SMGBML>\n";
    }

    /**
     * Calls the module's startLocalFromLauncher from an activity, as the main app's screens do
     * (each makes itself AppMain's current screen), and returns the intent it started (or null).
     */
    public static Intent startLocal(CallLocalAbstract module, String gl01) {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        AppMain.setActivity(home);
        module.startLocalFromLauncher(home, gl01, 0);
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Builds and resumes the activity the intent names, then lets queued replies arrive. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Starts the screen of a GL-01 request as above and opens it. */
    public static <T extends Activity> T open(CallLocalAbstract module, String gl01) throws ClassNotFoundException {
        return open(startLocal(module, gl01));
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The last request that reached the launcher. */
    public String last() {
        return requests.get(requests.size() - 1);
    }

    private void answer(Handler handler) {
        if (reply != null) {
            Message.obtain(handler, 0, reply).sendToTarget();
        }
    }

    @Override
    public void requestDrivingDataInitFromLocal(Context context, Handler handler) {
        requests.add("requestDrivingDataInitFromLocal");
        answer(handler);
    }

    @Override
    public void requestDrivingDataFromLocal(Context context, Map<String, String> paramMap, Handler handler) {
        requests.add("requestDrivingDataFromLocal " + paramMap);
        lastParams = paramMap;
        answer(handler);
    }

    @Override
    public void requestWarningNotificationFromLocal(Context context, Handler handler) {
        requests.add("requestWarningNotificationFromLocal");
        answer(handler);
    }

    @Override
    public void requestDcmDrivingDataFromLocal(Context context, Map<String, String> paramMap, Handler handler) {
        requests.add("requestDcmDrivingDataFromLocal " + paramMap);
        lastParams = paramMap;
        answer(handler);
    }

    @Override
    public void requestDcmWarningNotificationFromLocal(Context context, Map<String, String> paramMap, Handler handler) {
        requests.add("requestDcmWarningNotificationFromLocal " + paramMap);
        lastParams = paramMap;
        answer(handler);
    }

    @Override
    public String startLauncherFromLocal(Context context, String funcParam) {
        requests.add("startLauncherFromLocal " + funcParam);
        return null;
    }

    @Override
    public String setDestinationFromLocal(Context context, String funcParam) {
        requests.add("setDestinationFromLocal " + funcParam);
        return null;
    }

    @Override
    public String dispPointFromLocal(Context context, String funcParam) {
        requests.add("dispPointFromLocal " + funcParam);
        return null;
    }

    @Override
    public String sendUsageFromLocal(Context context, String funcParam) {
        requests.add("sendUsageFromLocal " + funcParam);
        return null;
    }

    @Override
    public void startCallFromKWT(Context context) {
        requests.add("startCallFromKWT");
    }
}
