/*
 * Runs as a foreground service that keeps a connection open through a BluetoothManager or, when
 * that fails to start, through a USB accessory handled by AdkManager. onCreate posts the
 * persistent notification, registers a receiver for the USB-detached and connect-request actions,
 * asks for the headset profile proxy and makes the first connection attempt. onStartCommand and
 * StartChildManager repeat the attempt only while btFlag and usbFlag are both false, then call
 * StartConnection, which resumes whichever link is up, Bluetooth first. The headset listener and
 * the receiver drive reconnecting and teardown, and onDestroy undoes the registrations. The two
 * flags, the two managers and the connect HandlerThread are shared by all these paths.
 */
package th.co.fenrano.smartGBOOK.launcher.bluetooth;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.TaskStackBuilder;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;

import java.util.Locale;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.usb.AdkManager;

public class BTBackGroundService extends Service {
    private Context context;
    private AppCompatActivity activity;

    private static final String TAG = "BTBACKGROUND SERVICE";

    private AdkManager mAdkManager;
    private static final String ACTION_USB_ACCESSORY_PERMISSION = "th.co.fenrano.smartGBOOK.launcher.USB_ACCESSORY_PERMISSION";

    /**
     * Set from AdkManager.checkAccessory after a USB attempt; reset to false only by
     * StopAdkManager.
     */
    private boolean usbFlag = false;
    private HandlerThread mConnectThread;
    /**
     * Kept so onDestroy can close the proxy handed over in onServiceConnected.
     */
    private BluetoothProfile mHeadsetProxy;

    /**
     * Actions handled by mBTBGServiceReceiver. On API 33+ the receiver is registered as not
     * exported, so only broadcasts from this app reach it.
     */
    public static final String NOTIFICATION_USBDETACHED_ACTION = "NOTIFICATION_USBDETACHED_ACTION";
    public static final String REQUEST_CONNECT_BTBGSERVICE_ACTION = "REQUEST_CONNECT_BTBGSERVICE_ACTION";

    BluetoothManager bluetoothManager;
    /**
     * True after BluetoothManager.startService succeeds. While it is true, no USB attempt is made
     * and StartConnection resumes Bluetooth.
     */
    Boolean btFlag = false;    //BT接続判定フラグ

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service runs only when started.
        return null;
    }

    @Override
    public void onCreate() {
        Log.d(TAG, "Create00000000000000000000000");
        super.onCreate();
        this.context = getApplicationContext();

        // Both strings go through getLocalizedString, which also switches the resources' locale to
        // Arabic or English.
        String caption = getLocalizedString(R.string.sgt_system_notification_title);
        String lastMessage = getLocalizedString(R.string.sgt_system_notification_notice);

        // Tapping the notification opens this app's system settings page. FLAG_IMMUTABLE is
        // required for PendingIntents from API 31, and FLAG_UPDATE_CURRENT refreshes an existing
        // one.
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addNextIntentWithParentStack(intent);
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
                0,
                PendingIntent.FLAG_UPDATE_CURRENT |
                        PendingIntent.FLAG_IMMUTABLE
        );

        RemoteViews contentView = new RemoteViews(getPackageName(),
                R.layout.notification_layout);
        contentView.setTextViewText(R.id.notification_title, caption);
        contentView.setTextViewText(R.id.notification_message, lastMessage);

        // From API 26 a notification needs a channel; IMPORTANCE_MIN with no badge keeps it as
        // unobtrusive as possible. startForeground then runs the service in the foreground under
        // notification ID 1.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = this.getSystemService(NotificationManager.class);
            NotificationChannel channel = new NotificationChannel("ME_launch_007", "System service", NotificationManager.IMPORTANCE_MIN);
            channel.setShowBadge(false);
            manager.createNotificationChannel(channel);

            Notification notification = new Notification.Builder(getApplicationContext(),"ME_launch_007")
                    .setSmallIcon(R.drawable.ic_stat_name)
                    .setStyle(new Notification.DecoratedCustomViewStyle())
                    .setCustomContentView(contentView)
                    .setCustomBigContentView(contentView)
                    .setGroup("CDA_SERVICE")
                    .setContentIntent(resultPendingIntent)
                    .build();

            startForeground(1, notification);
        }
        else{
            Log.e(TAG,"Background notificationmanager is null");

            // Older versions take no channel, so the plain builder shows caption and message
            // without the custom layout.
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext())
                    .setContentTitle(caption)
                    .setContentText(lastMessage)
                    .setGroup("ME_launch_007")
                    .setContentIntent(resultPendingIntent);
            startForeground(1, mBuilder.build());
        }

        Log.d(TAG, "Create");
        Log.d(TAG, "mBTBGServiceReceiverを登録します");
        IntentFilter filter = new IntentFilter();
        filter.addAction(NOTIFICATION_USBDETACHED_ACTION);
        filter.addAction(REQUEST_CONNECT_BTBGSERVICE_ACTION);
        // From API 33 the export flag is passed explicitly; older versions use the two-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mBTBGServiceReceiver,filter,Context.RECEIVER_NOT_EXPORTED);
        }
        else{
            registerReceiver(mBTBGServiceReceiver, filter);
        }

        Log.d(TAG,"mBTProfileListenerを登録します");
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter != null) {
            // This call returns at once; the proxy arrives later in
            // mBTProfileListener.onServiceConnected, which runs StartChildManager again.
            mBluetoothAdapter.getProfileProxy(this.context, mBTProfileListener, BluetoothProfile.HEADSET);
        } else {
            Log.d(TAG,"Bluetooth is not supported on this hardware platform");
        }

        // Any exception from BluetoothManager leaves btFlag false, so the USB path below is tried.
        try {
            bluetoothManager = new BluetoothManager(context);
            btFlag = bluetoothManager.startService();
        } catch (Exception e) {
            Log.e("MENU", "BT error?");
        }
        if (btFlag == false) {
            // The loop body runs once. On success, break ends it; an exception is only logged and
            // leaves usbFlag unchanged.
            for (int i = 0; i <= 0; i++) {
                try {
                    // A new HandlerThread runs AdkManager.receiverD off the main thread. The
                    // thread is kept in mConnectThread so that later attempts and onDestroy can
                    // quit it.
                    HandlerThread thread = new HandlerThread("connect");
                    thread.start();
                    mConnectThread = thread;
                    Handler handler = new Handler(thread.getLooper());

                    Log.d("MENU","open USB Accessory: " + usbFlag);
                    mAdkManager = new AdkManager(context);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        // This receiver listens on AdkManager's detached filter. It must be
                        // unregistered through releaseAdkReceiver before this manager is replaced
                        // or dropped.
                        registerReceiver(mAdkManager.getUsbReceiver(), mAdkManager.getDetachedFilter(),Context.RECEIVER_NOT_EXPORTED);
                    } else {
                        registerReceiver(mAdkManager.getUsbReceiver(), mAdkManager.getDetachedFilter());
                    }
                    final Runnable Ccl = new Runnable() {
                        public void run() {
                            mAdkManager.receiverD();
                        }
                    };
                    handler.post(Ccl);

                    // Only checkAccessory's result sets usbFlag; the log line after it prints the
                    // same text whatever that result was.
                    usbFlag = mAdkManager.checkAccessory();
                    Log.d("MENU", "USB connect");
                    break;
                } catch (Exception e) {
                    Log.e("MENU", "USB Not Connect:" + e.getMessage());
                }
            }
        }
    }

    /**
     * Serviceの接続を開始します
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Skips reconnecting when either link is already up, so repeated start commands only
        // resume the current connection.
        if(btFlag == false && usbFlag == false) {
            Log.d(TAG, "接続");

            try {
                bluetoothManager = new BluetoothManager(context);
                btFlag = bluetoothManager.startService();
                Log.d(TAG, "接続" + " btFlag OK!");
            } catch (Exception e) {
                Log.e("MENU", "BT error?");
            }
            if (btFlag == false) {
                for (int i = 0; i <= 0; i++) {
                    try {
                        // The previous manager's receiver and thread are released first, so each
                        // attempt leaves at most one registered USB receiver and one connect
                        // thread.
                        releaseAdkReceiver();
                        if (mConnectThread != null) {
                            mConnectThread.quitSafely();
                        }
                        HandlerThread thread = new HandlerThread("connect");
                        thread.start();
                        mConnectThread = thread;
                        Handler handler = new Handler(thread.getLooper());

                        Log.d("MENU", "open USB Accessory: " + usbFlag);
                        mAdkManager = new AdkManager(context);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            registerReceiver(mAdkManager.getUsbReceiver(), mAdkManager.getDetachedFilter(), Context.RECEIVER_NOT_EXPORTED);
                        } else {
                            registerReceiver(mAdkManager.getUsbReceiver(), mAdkManager.getDetachedFilter());
                        }

                        final Runnable Ccl = new Runnable() {
                            public void run() {
                                mAdkManager.receiverD();
                            }
                        };
                        handler.post(Ccl);

                        usbFlag = mAdkManager.checkAccessory();
                        Log.d("MENU", "USB connect");
                        break;
                    } catch (Exception e) {
                        Log.e("MENU", "USB Not Connect:" + e.getMessage());
                    }
                }
            }
        }
        try {
            Log.i(TAG, "bluetooth service background start");
        } catch (Exception ex) {
            Log.e(TAG, "background missing: " + ex.getMessage());
        }
        Log.e(TAG,"Background  Create : "+Build.VERSION.SDK_INT+">="+Build.VERSION_CODES.O);

        // Runs on every start command, whether or not an attempt was made above.
        StartConnection();

        // START_NOT_STICKY : システムがサービスを再生成する事が無くなる
        return Service.START_NOT_STICKY;
    }

    /**
     * 未接続の場合はBT/USBの接続を試みた上で接続処理を実行します<br>
     * BT接続完了通知が来たときも呼び出されます
     */
    private void StartChildManager() {
        Log.d(TAG, "StartChildManager() start");

        // The same attempt as in onStartCommand: Bluetooth first, USB only if Bluetooth fails.
        if(btFlag == false && usbFlag == false) {
            try {
                bluetoothManager = new BluetoothManager(context);
                btFlag = bluetoothManager.startService();
                Log.d(TAG, "接続" + " btFlag OK!");
            } catch (Exception e) {
                Log.e("MENU", "BT error?");
            }
            if (btFlag == false) {
                for (int i = 0; i <= 0; i++) {
                    try {
                        releaseAdkReceiver();
                        if (mConnectThread != null) {
                            mConnectThread.quitSafely();
                        }
                        HandlerThread thread = new HandlerThread("connect");
                        thread.start();
                        mConnectThread = thread;
                        Handler handler = new Handler(thread.getLooper());

                        Log.d("MENU", "open USB Accessory: " + usbFlag);
                        mAdkManager = new AdkManager(context);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            registerReceiver(mAdkManager.getUsbReceiver(), mAdkManager.getDetachedFilter(), Context.RECEIVER_NOT_EXPORTED);
                        } else {
                            registerReceiver(mAdkManager.getUsbReceiver(), mAdkManager.getDetachedFilter());
                        }

                        final Runnable Ccl = new Runnable() {
                            public void run() {
                                mAdkManager.receiverD();
                            }
                        };
                        handler.post(Ccl);

                        usbFlag = mAdkManager.checkAccessory();
                        Log.d("MENU", "USB connect-StartChildManager");
                        break;
                    } catch (Exception e) {
                        Log.e("MENU", "USB Not Connect:" + e.getMessage());
                    }
                }
            }
        }

        // Called after the attempt, so a new or already existing link is resumed either way.
        StartConnection();
    }

    /**
     * 各サービスに対して接続処理を実行します
     */
    public void StartConnection(){
        Log.w("MENUACTIVITY", "resume ");
        // Bluetooth wins when both flags are set. With btFlag set but no manager, nothing happens.
        if(btFlag){
            // BT接続有り
            if(bluetoothManager!=null){
                Log.w("MENUACTIVITY", "resume BT");
                bluetoothManager.resumeConnect();
            }
        } else if (usbFlag) {
            // USB接続有り
            Log.d("MENU", "open USB Accessory: " + true );
            // StopAdkManager clears usbFlag together with mAdkManager, so a set flag here goes
            // with an existing manager.
            mAdkManager.sendConnectionNotification();
        } else {
            Log.d("MENU", "Not found accessory");
        }
    }

    /**
     * Bluetoothサービスの接続を終了します
     */
    private void StopBTManager(){
        Log.d(TAG, "StopBTManager() start");

        // Does nothing while btFlag is false, so a disconnect before Bluetooth came up changes no
        // state.
        if(btFlag){
            if (bluetoothManager != null) {
                bluetoothManager.stopService();
            }
            bluetoothManager = null;
            btFlag = false;
        }
    }

    /**
     * USBサービスの接続を終了します
     */
    private void StopAdkManager(){
        Log.d(TAG, "StopAdkManager() start");

        // close runs only for a connected accessory, but the receiver is released and both fields
        // are reset in every case. mConnectThread keeps running until the next attempt or
        // onDestroy.
        if(usbFlag){
            if (mAdkManager != null) {
                mAdkManager.close();
            }
        }

        releaseAdkReceiver();
        mAdkManager = null;
        usbFlag = false;
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered.
     * Catching it lets this method run more than once for the same manager without failing.
     */
    private void releaseAdkReceiver() {
        if (mAdkManager != null && mAdkManager.getUsbReceiver() != null) {
            try {
                unregisterReceiver(mAdkManager.getUsbReceiver());
            } catch (IllegalArgumentException e) {
                Log.d(TAG, "USB receiver not registered");
            }
        }
    }

    private BroadcastReceiver mBTBGServiceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "mBTBGServiceReceiver onReceive() start");

            String action = intent.getAction();

            // A USB detach tears down only the USB side; a connect request runs a full attempt
            // followed by StartConnection.
            if (NOTIFICATION_USBDETACHED_ACTION.equals(intent.getAction())){
                Log.d(TAG, "msg : " + intent.getStringExtra("msg"));
                StopAdkManager();
            }
            else if(REQUEST_CONNECT_BTBGSERVICE_ACTION.equals(action)){
                Log.d(TAG, "msg : " + intent.getStringExtra("msg"));
                StartChildManager();
            }
        }
    };

    /**
     * Bluetoothプロファイルのリスナー
     */
    private BluetoothProfile.ServiceListener mBTProfileListener = new BluetoothProfile.ServiceListener() {
        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            Log.d(TAG, "mBTProfileListener onServiceConnected() start");
            mHeadsetProxy = proxy;
            StartChildManager();
        }

        @Override
        public void onServiceDisconnected(int profile) {
            Log.d(TAG, "mBTProfileListener onServiceDisconnected() start");
            StopBTManager();
        }
    };

    /**
     * サービス終了時に各ブロードキャストレシーバを解除します
     */
    @Override
    public void onDestroy() {
        // Bluetoothブロードキャストレシーバの登録を解除
        Log.d(TAG, "mBTBGServiceReceiverの登録を解除します");
        // The field is cleared in finally, so it ends up null even if unregistering threw.
        try {
            if (mBTBGServiceReceiver != null) {
                unregisterReceiver(mBTBGServiceReceiver);
            }
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        } finally {
            mBTBGServiceReceiver = null;
        }

        // Bluetooth接続解除
        if(btFlag){
            if (bluetoothManager != null) {
                bluetoothManager.stopService();
            }
            bluetoothManager = null;
        }

        if (mHeadsetProxy != null) {
            // The proxy was requested from the default adapter in onCreate, so it is closed
            // through the same adapter.
            BluetoothAdapter.getDefaultAdapter().closeProfileProxy(BluetoothProfile.HEADSET, mHeadsetProxy);
            mHeadsetProxy = null;
        }

        // USB接続解除
        if (mAdkManager != null) {
            Log.d(TAG,"onDestroy receiver : " + mAdkManager.getUsbReceiver());
            releaseAdkReceiver();
            if(usbFlag){
                mAdkManager.close();
            }
        }
        // quitSafely lets messages already due, such as a posted receiverD task, finish before the
        // looper stops.
        if (mConnectThread != null) {
            mConnectThread.quitSafely();
            mConnectThread = null;
        }

        super.onDestroy();
    }

    /**
     * Takes the language from the "language" preference, falling back to AppMain's code. Anything
     * starting with AR, e.g. "ar-SA" upper-cased to "AR-SA", gives Arabic; everything else gives
     * English.
     */
    private String getLocalizedString(int resourceId) {
        String result = "";

        SharedPreferences sharedPreferences = this.getSharedPreferences("SMGB_File2", Context.MODE_PRIVATE);
        String languageCode = AppMain.getLanguageCode();
        languageCode = sharedPreferences.getString("language", languageCode).toUpperCase(Locale.ENGLISH);
        if(languageCode.startsWith("AR")){
            languageCode = "AR";
        }else{
            languageCode = "EN";
        }

        Resources res = getResources();
        Configuration conf = res.getConfiguration();
        // updateConfiguration changes the Resources returned by getResources for this service, so
        // later lookups through them also use the chosen locale.
        conf.locale = new Locale(languageCode);
        res.updateConfiguration(conf, null);
        result = res.getString(resourceId);

        return result;
    }

}
