package jp.co.melneren.www.gbloperatorservice.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * ユーティリティ.
 */
public class Utility {

    private Utility() {
    }

    /**
     * デバッグ判定.
     *
     * @return true when the app is a debuggable build; false before OPSContext has a context
     */
    public static boolean isDebug() {
        Context context = OPSContext.getInstance().getContext();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
