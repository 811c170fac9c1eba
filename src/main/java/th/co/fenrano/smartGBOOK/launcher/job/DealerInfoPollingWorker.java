package th.co.fenrano.smartGBOOK.launcher.job;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import th.co.fenrano.smartGBOOK.launcher.net.DealerInfoPollingService;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;

/**
 * WorkManager's periodic dealer-information poll (see ActivityFactory.startDealerInfoPolling). It
 * runs the same poll as DealerInfoPollingService: unread count from the dealer (xx-LT-050),
 * notification of new information, and the in-app broadcast that refreshes the menu icons.
 */
public class DealerInfoPollingWorker extends Worker {

    public DealerInfoPollingWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /** Seconds between polls, from service key 01-003 (MIN). */
    public static long getPollingInterval() {
        return DealerInfoPollingService.getPollingInterval();
    }

    @NonNull
    @Override
    public Result doWork() {
        Log4z.trace("###START");
        try {
            new DealerInfoPollingService(getApplicationContext()).polling();
        } catch (Exception e) {
            Log4z.fatal(e);
        }
        return Result.success();
    }
}
