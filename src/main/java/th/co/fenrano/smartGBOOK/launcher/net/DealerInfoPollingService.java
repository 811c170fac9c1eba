package th.co.fenrano.smartGBOOK.launcher.net;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.Timer;
import java.util.TimerTask;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.util.Log4z;
import th.co.fenrano.smartGBOOK.launcher.util.Utility;

@Deprecated
public class DealerInfoPollingService extends Service {

    private static final long DEFAULT_POLLING_INTERVAL = 30L;

    private Timer mPollingTimer = null;

    public DealerInfoPollingService() {
    }

    /**
     * Lets DealerInfoPollingWorker run polling() on the given context without starting this
     * service.
     */
    public DealerInfoPollingService(Context base) {
        attachBaseContext(base);
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log4z.trace("###START");

        return null;
    }

    @Override
    public void onCreate() {
        Log4z.trace("###START");

        super.onCreate();
    }

    @Override
    public void onDestroy() {
        Log4z.trace("###START");

        super.onDestroy();
        cancelTimer();
    }

    @Override
    public void onStart(Intent intent, int startid) {
        Log4z.trace("###START");

        super.onStart(intent, startid);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String notificationTicker = getString(R.string.sgm_dealerInfo_polling_notification_ticker);
            String notificationTitle = getString(R.string.sgm_dealerInfo_polling_notification_title);
            String notificationText = getString(R.string.sgm_dealerInfo_polling_notification_text);

            final String channelId = "ME_launch_004";
            NotificationManager manager = Utility.createNotification(this, null, channelId);

            Notification notification = new Notification.Builder(this, channelId)
                    .setSmallIcon(R.drawable.sgi_notification)
                    .setTicker(notificationTicker)
                    .setContentTitle(notificationTitle)
                    .setContentText(notificationText)
                    .setWhen(System.currentTimeMillis())
                    .build();
            notification.flags = Notification.FLAG_NO_CLEAR;
            if (manager != null) {
                startForeground(353984734, notification);
            }
        }

        try {
            initTimer();

        } catch (Exception e) {
            Log4z.fatal(e);
            cancelTimer();
        }
    }

    private void initTimer() {
        Log4z.debug(new String[]{"start"});

        cancelTimer();

        final long ONE_SECOND = 1000L;  // 1秒のミリ秒
        long pollingInterval = getPollingInterval() * ONE_SECOND;
        mPollingTimer = new Timer(true);
        mPollingTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    polling();
                } catch (Exception e) {
                    Log4z.fatal(e);
                }
            }
        }, ONE_SECOND * 0, pollingInterval);
    }

    // ポーリング間隔をAPIサービスキー情報からMINITE単位で取得する
    public static long getPollingInterval() {
        Log4z.trace("###START");

        long result = DEFAULT_POLLING_INTERVAL;
        String pollingInterval = ServiceKey.getInstance().getServiceKeyAttr("01-003", "MIN");
        try {
            result = Long.parseLong(pollingInterval);
        } catch (NumberFormatException e) {
            // 取得に失敗した場合は指定された初期値を使用する
            Log4z.fatal(e);
        }

        final long SIXTY_SECOND = 60L;  // 60秒
        result *= SIXTY_SECOND;

        Log4z.trace(new String[]{"#result: " + result + "sec."});

        return result;
    }

    public void polling() {
        Log4z.trace("###START");

        final int ERROR = 30;
        final int UNINITIALIZED = 31;
        final String JSON_PATTERN = "^0.+0000$";
        // ディーラーからの情報を取得する
        String result = DealerInfoConnector.getInstance().requestDealerInfoUnreadCount(this);

        // 通信エラーだった場合はそのまま終わる
        if (result.equals(String.valueOf(ERROR)) || result.equals(String.valueOf(UNINITIALIZED))) {
            return;
        }
        // エラーフォーマットだった場合もそのまま終わる
        if (!DealerInfoConnector.getInstance().getResultCode(result).matches(JSON_PATTERN)) {
            return;
        }

        // 取得時間を更新する前に保存している取得時間を取得する
        DealerInfoConnector.DealerInfoUnreadCount info = DealerInfoConnector.getInstance().readDealerInfoUnreadCountPreference(this);
        long prevTime = info.lastSend;

        // 取得した結果を取り込む
        info = DealerInfoConnector.getInstance().parseDealerInfoUnreadCount(result);
        DealerInfoConnector.getInstance().writeDealerInfoUnreadCountPreference(info, this);

        // 未読情報を取得する
        String deleteUnreadCount = "0";
        String healthUnreadCount = "1";
        String advertizingUnreadCount = "2";
        int deleteCount = info.getCount(deleteUnreadCount);
        int healthCount = info.getCount(healthUnreadCount);
        int advertizingCount = info.getCount(advertizingUnreadCount);

        // ディーラーからの未読情報の取得時間が保存されている取得時間と等しくない場合は通知する
        if (prevTime != info.lastSend) {
            notifyNewDealerInfo(deleteCount + healthCount + advertizingCount);
        }

        refreshMenuIcon();
    }

    private void notifyNewDealerInfo(final int count) {
        Log4z.trace("###START");

        final int REQUEST_CODE = 0;
        final int NOTIFICATION_ID = 1003;

        Intent broadcastReceiverIntent = new Intent(this, DealerInfoPollingBroadcastReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, REQUEST_CODE, broadcastReceiverIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        String notificationTicker = String.format(getString(R.string.sgm_dealerInfo_notification_ticker), String.valueOf(count));
        String notificationTitle = getString(R.string.sgm_dealerInfo_notification_title);
        String notificationText = String.format(getString(R.string.sgm_dealerInfo_notification_text), String.valueOf(count));

        final String CHANNEL_ID = "ME_launch_001";
        NotificationManager manager = Utility.createNotification(this, null, CHANNEL_ID);

        Notification.Builder builder = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new Notification.Builder(getApplicationContext(), CHANNEL_ID);
        } else {
            builder = new Notification.Builder(getApplicationContext());
        }

        Notification notification = builder
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.sgi_notification)
                .setTicker(notificationTicker)
                .setContentTitle(notificationTitle)
                .setContentText(notificationText)
                .setWhen(System.currentTimeMillis())
                .build();
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        if (manager != null) {
            // 0件の場合は取り除く
            if (count == 0) {
                manager.cancel(NOTIFICATION_ID);
            } else {
                manager.notify(NOTIFICATION_ID, notification);
            }
        }
    }

    private void refreshMenuIcon() {
        Log4z.trace("###START");

        // 未読件数の更新をアプリ内にブロードキャストする
        Intent intent = new Intent("NOTIFICATION_UPDATE_ACTION");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void cancelTimer() {
        Log4z.trace("###START");

        // タイマー処理をキャンセル＆タイマーを破棄する
        if (mPollingTimer != null) {
            mPollingTimer.cancel();
            mPollingTimer = null;
        }
    }
}
