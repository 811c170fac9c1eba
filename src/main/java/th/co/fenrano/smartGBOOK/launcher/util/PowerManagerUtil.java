package th.co.fenrano.smartGBOOK.launcher.util;

import android.os.PowerManager;

/**
 * 画面点灯(WakeLock)の管理
 */
public class PowerManagerUtil {

    /** 取得中のWakeLock(未取得はnull) */
    private static PowerManager.WakeLock sWakeLock = null;

    private PowerManagerUtil() {
    }

    /**
     * WakeLock解放
     * Does nothing when no lock is held, so it is safe on every pause.
     */
    public static synchronized void wakeLockRelease() {
        if (sWakeLock != null) {
            if (sWakeLock.isHeld()) {
                sWakeLock.release();
            }
            sWakeLock = null;
        }
    }
}
