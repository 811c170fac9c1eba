/*
 * Runs as a started service that dumps the logcat output collected so far, keeps the lines
 * containing a filter text and writes them to one file in app storage. onStartCommand accepts only
 * the get command, reads the filter and runs saveLog on a new thread, which calls
 * stopSelf(startId) when it finishes.
 */
package th.co.fenrano.smartGBOOK.launcher.net;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import th.co.fenrano.smartGBOOK.launcher.util.Constants;
import th.co.fenrano.smartGBOOK.launcher.util.GFileBase;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;

/**
 * ログサービス. With the command "LogGetCmd" (extra "LogCmd") it saves the app's log to
 * Constants.CUSTOM_LOG_FILE in app storage, keeping only the lines that contain the text of the
 * "LogInfo" extra (all lines when it is empty), and then stops.
 */
public class GLogService extends Service {

    private static final String EXTRA_CMD = "LogCmd";
    private static final String EXTRA_INFO = "LogInfo";
    private static final String CMD_GET = "LogGetCmd";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        Log4z.trace("###START");
        // A null intent or any other command ends this start at once.
        if (intent == null || !CMD_GET.equals(intent.getStringExtra(EXTRA_CMD))) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // Every line contains the empty string, so a missing filter keeps all lines.
        final String filter = intent.getStringExtra(EXTRA_INFO) == null ? "" : intent.getStringExtra(EXTRA_INFO);
        // Reading logcat and writing the file stay off the main thread; stopSelf(startId) ends the
        // service only if no later start has arrived.
        new Thread(new Runnable() {
            @Override
            public void run() {
                saveLog(filter);
                stopSelf(startId);
            }
        }).start();
        return START_NOT_STICKY;
    }

    private void saveLog(String filter) {
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = null;
        try {
            // -d dumps the log collected so far and returns.
            Process process = Runtime.getRuntime().exec(new String[] { "logcat", "-d", "-v", "time" });
            reader = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.contains(filter)) {
                    sb.append(line).append('\n');
                }
            }
            // The old file is removed first, so after success the file holds only this dump.
            if (GFileBase.isExistFile(this, Constants.CUSTOM_LOG_FILE)) {
                GFileBase.deleteFile(this, Constants.CUSTOM_LOG_FILE);
            }
            GFileBase.saveFile(this, Constants.CUSTOM_LOG_FILE, sb.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            Log4z.fatal(e, "GLogService.saveLog");
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                }
            }
        }
    }
}
