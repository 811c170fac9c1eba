package th.co.fenrano.smartGBOOK.launcher.da;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;

/**
 * Service that holds the Display Audio link while it runs; its binder is the link's
 * GDAManagerInterface. The head unit and its screen protocol are the car's and are not part of
 * this project, so no screen reaches one: sendImage reports false, as it does with no head unit
 * connected.
 */
public class GDAService extends Service {

    private final DAManager mManager = new DAManager();

    @Override
    public IBinder onBind(Intent intent) {
        Log4z.trace("###START");
        return mManager;
    }

    private class DAManager extends Binder implements GDAManagerInterface {

        @Override
        public boolean sendImage(Activity activity, Handler handler) {
            Log4z.trace("no Display Audio connected: " + activity);
            return false;
        }

        @Override
        public void clearRegulation() {
            AppMain.setDriving(false);
        }

        @Override
        public void dispose() {
            stopSelf();
        }
    }
}
