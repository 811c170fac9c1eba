/*
 * Declares, without implementing them, the operations local-function code can ask of the launcher.
 * Five request methods return nothing and take an Android Handler. Four methods take a funcParam
 * string and return a String, and startCallFromKWT takes only a Context.
 */
package com.example.localfunctionif;

import android.content.Context;
import android.os.Handler;

import java.util.Map;

public abstract class CallLauncherAbstract {
    public abstract void requestDrivingDataInitFromLocal(Context context,Handler handler);

    public abstract void requestDrivingDataFromLocal(Context context, Map<String, String> paramMap,Handler handler);

    public abstract void requestWarningNotificationFromLocal(Context context,Handler handler);

    public abstract void requestDcmDrivingDataFromLocal(Context context, Map<String, String> paramMap,Handler handler);

    public abstract void requestDcmWarningNotificationFromLocal(Context context, Map<String, String> paramMap,Handler handler);

    public abstract String startLauncherFromLocal(Context context, String funcParam);

    public abstract String setDestinationFromLocal(Context context, String funcParam);

    public abstract String dispPointFromLocal(Context context, String funcParam);

    public abstract String sendUsageFromLocal(Context context, String funcParam);

    public abstract void startCallFromKWT(Context context);
}
