package th.co.fenrano.smartGBOOK.launcher.da;

import android.app.Activity;
import android.os.Handler;

/**
 * The Display Audio (the car's head unit screen) link as the screens use it. sendImage shows the
 * activity's screen on the head unit; the head unit's touches come back to the handler (what 1:
 * click view arg1, 2: click item arg2 of list arg1, 10: send the screen again).
 */
public interface GDAManagerInterface {

    /** @return false when the screen could not be shown on the head unit */
    boolean sendImage(Activity activity, Handler handler);

    /** Lifts the driving restriction on the screens. */
    void clearRegulation();

    /** Ends the link. */
    void dispose();
}
