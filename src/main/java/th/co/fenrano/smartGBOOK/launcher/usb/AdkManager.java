package th.co.fenrano.smartGBOOK.launcher.usb;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;

import th.co.fenrano.smartGBOOK.launcher.bluetooth.BTBackGroundService;

/**
 * USB link to the car's head unit, which the phone sees as a USB accessory (Android Open
 * Accessory). checkAccessory opens the accessory, asking the user first where the app has no
 * permission yet; once given, BTBackGroundService is asked to connect again. The link being up or
 * down is told to the app with the "org.uie.dispStatus" broadcast that AppMain receives (extra
 * "isConnected"), and a detached accessory also with BTBackGroundService's
 * NOTIFICATION_USBDETACHED_ACTION.
 */
public class AdkManager {

    private static final String TAG = "AdkManager";
    private static final String ACTION_USB_ACCESSORY_PERMISSION = "th.co.fenrano.smartGBOOK.launcher.USB_ACCESSORY_PERMISSION";

    private final Context context;
    private final UsbManager usbManager;
    private ParcelFileDescriptor fileDescriptor = null;
    private volatile FileInputStream inputStream = null;
    private boolean connected = false;

    private final BroadcastReceiver usbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (UsbManager.ACTION_USB_ACCESSORY_DETACHED.equals(action)) {
                Log.d(TAG, "USB accessory detached");
                close();
                sendToService(BTBackGroundService.NOTIFICATION_USBDETACHED_ACTION, "USB accessory detached");
            } else if (ACTION_USB_ACCESSORY_PERMISSION.equals(action)) {
                boolean granted = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false);
                Log.d(TAG, "USB accessory permission granted: " + granted);
                if (granted) {
                    sendToService(BTBackGroundService.REQUEST_CONNECT_BTBGSERVICE_ACTION, "USB accessory permission granted");
                }
            }
        }
    };

    public AdkManager(Context context) {
        this.context = context;
        this.usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
    }

    public BroadcastReceiver getUsbReceiver() {
        return usbReceiver;
    }

    public IntentFilter getDetachedFilter() {
        IntentFilter filter = new IntentFilter(UsbManager.ACTION_USB_ACCESSORY_DETACHED);
        filter.addAction(ACTION_USB_ACCESSORY_PERMISSION);
        return filter;
    }

    /**
     * @return true when an accessory is attached, permitted and now open
     */
    public boolean checkAccessory() {
        UsbAccessory[] accessories = usbManager == null ? null : usbManager.getAccessoryList();
        if (accessories == null || accessories.length == 0) {
            Log.d(TAG, "no USB accessory");
            return false;
        }
        UsbAccessory accessory = accessories[0];
        if (!usbManager.hasPermission(accessory)) {
            // The system adds the answer to this intent, so it must be mutable.
            Intent intent = new Intent(ACTION_USB_ACCESSORY_PERMISSION).setPackage(context.getPackageName());
            usbManager.requestPermission(accessory, PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_MUTABLE));
            return false;
        }
        fileDescriptor = usbManager.openAccessory(accessory);
        if (fileDescriptor == null) {
            Log.e(TAG, "USB accessory could not be opened: " + accessory);
            return false;
        }
        inputStream = new FileInputStream(fileDescriptor.getFileDescriptor());
        connected = true;
        Log.d(TAG, "USB accessory open: " + accessory);
        return true;
    }

    /**
     * Reads what the head unit sends until the accessory is closed or detached. Returns at once
     * when no accessory is open.
     */
    public void receiverD() {
        FileInputStream in = inputStream;
        if (in == null) {
            Log.d(TAG, "no USB accessory open");
            return;
        }
        byte[] buffer = new byte[16384];
        try {
            int length;
            while ((length = in.read(buffer)) >= 0) {
                Log.d(TAG, "received " + length + " bytes");
            }
        } catch (IOException e) {
            Log.d(TAG, "USB accessory read ended: " + e.getMessage());
        }
    }

    public void sendConnectionNotification() {
        if (connected) {
            sendDispStatus(true);
        }
    }

    /** May be called more than once; the disconnection is told once. */
    public void close() {
        try {
            if (inputStream != null) {
                inputStream.close();
            }
            if (fileDescriptor != null) {
                fileDescriptor.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "close: " + e.getMessage());
        }
        inputStream = null;
        fileDescriptor = null;
        if (connected) {
            connected = false;
            sendDispStatus(false);
        }
    }

    private void sendDispStatus(boolean isConnected) {
        Intent intent = new Intent("org.uie.dispStatus");
        intent.setPackage(context.getPackageName());
        intent.putExtra("isConnected", isConnected);
        context.sendBroadcast(intent);
    }

    private void sendToService(String action, String msg) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        intent.putExtra("msg", msg);
        context.sendBroadcast(intent);
    }
}
