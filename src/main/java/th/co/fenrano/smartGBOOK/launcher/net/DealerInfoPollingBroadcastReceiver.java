package th.co.fenrano.smartGBOOK.launcher.net;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.List;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.activity.ActivityFactory;
import th.co.fenrano.smartGBOOK.launcher.activity.StartActivity;
import th.co.fenrano.smartGBOOK.launcher.form.FormItem;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;

public class DealerInfoPollingBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log4z.trace("###START");

        ActivityManager.RunningTaskInfo topTaskInfo = null;
        ActivityManager am = null;
        ComponentName topActivity = null;
        am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks != null && !tasks.isEmpty()) {
            topTaskInfo = tasks.get(0);
            topActivity = topTaskInfo.topActivity;
        }

        if (topActivity != null) {
            Log4z.trace("#topActivity packageName: " + topActivity.getPackageName());
            Log4z.trace("#topActivity className: " + topActivity.getClassName());
        }

        if (topActivity != null && context.getPackageName().equals(topActivity.getPackageName())) {
            Bundle params = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("home"));
            ActivityFactory.getInstance().gotoNextForm(AppMain.getActivity(), params);
        } else {
            Intent newIntent = new Intent(context, StartActivity.class);
            newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(newIntent);
        }
    }
}
