package th.co.fenrano.smartGBOOK.launcher.net;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;

/**
 * Timer authentication. While the app is in use, the login is repeated in the background with
 * the automatic login (xx-LI-002), first after the "delay" extra (milliseconds, 0 when absent)
 * and then every SEC seconds of service key 01-001. Each login renews the passport and the
 * service keys; a result that keeps the user logged in also refreshes the user data in AppMain.
 * Starting the service again restarts the timer with the new delay.
 */
public class GAuthenticationService extends Service {

    private static final String EXTRA_DELAY = "delay";

    private Timer mTimer = null;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log4z.trace("###START");
        long delay = intent == null ? 0 : intent.getLongExtra(EXTRA_DELAY, 0);
        long interval = 0;
        String sec = ServiceKey.getInstance().getServiceKeyAttr("01-001", "SEC");
        try {
            interval = Long.parseLong(sec) * 1000;
        } catch (NumberFormatException e) {
            Log4z.fatal(e);
        }
        cancelTimer();
        mTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                authenticate();
            }
        };
        // Without a usable interval the login runs once.
        if (interval > 0) {
            mTimer.schedule(task, delay, interval);
        } else {
            mTimer.schedule(task, delay);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        Log4z.trace("###START");
        cancelTimer();
        super.onDestroy();
    }

    private void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /** Runs on the timer thread; the user data is handed over on the main thread. */
    private void authenticate() {
        HttpInfo info = new HttpInfo();
        String response = LI_Connector.getInstance().login(this, "xx-LI-002", new String[0], info);
        if (response == null) {
            Log4z.error("timer authentication failed: " + info.getResultCode());
            return;
        }
        final GBookUser user = new GBookUser();
        String result = LI_Output.parseResponseLogin(response, user);
        Log4z.trace("timer authentication: ", result);
        if (Arrays.asList(LI_Output.LOGIN_OK_RESPONSES).contains(result)) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    AppMain.setGBookUser(user);
                }
            });
        }
    }
}
