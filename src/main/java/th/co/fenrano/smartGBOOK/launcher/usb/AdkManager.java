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

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import okhttp3.Request;

import th.co.fenrano.smartGBOOK.launcher.bluetooth.BTBackGroundService;
import th.co.fenrano.smartGBOOK.launcher.dalibcon.DALibConnector;
import th.co.fenrano.smartGBOOK.launcher.dalibcon.DALibConnectorListener;

/**
 * USB link to the car's head unit, which the phone sees as a USB accessory (Android Open
 * Accessory). checkAccessory opens the accessory, asking the user first where the app has no
 * permission yet; once given, BTBackGroundService is asked to connect again. The link being up or
 * down is told to the app with the "org.uie.dispStatus" broadcast that AppMain receives (extra
 * "isConnected"), and a detached accessory also with BTBackGroundService's
 * NOTIFICATION_USBDETACHED_ACTION.
 * <p>
 * What the head unit sends comes in frames: the frame type (1 byte), the frame's whole length (2
 * bytes, big-endian), its data and 3 closing bytes. Each frame goes to the DALibConnector request
 * of its type, with the accessory's serial number as the security chip ID, and the answer goes
 * back to the head unit in a frame of the same type. A request that fails ends the link.
 */
public class AdkManager {

    private static final String TAG = "AdkManager";
    private static final String ACTION_USB_ACCESSORY_PERMISSION = "th.co.fenrano.smartGBOOK.launcher.USB_ACCESSORY_PERMISSION";

    private final Context context;
    private final UsbManager usbManager;
    private ParcelFileDescriptor fileDescriptor = null;
    private volatile FileInputStream inputStream = null;
    private volatile FileOutputStream outputStream = null;
    private String securityChipID = "";
    private boolean connected = false;

    /** フレーム種別：車載器時刻指定 / クライアント認証 / HMAC照合 / 車両イベント情報通知 */
    public static final int FRAME_REQUEST_TIME = 1;
    public static final int FRAME_CLIENT_AUTHENTICATION = 2;
    public static final int FRAME_HMAC = 3;
    public static final int FRAME_TRIP_INFO = 4;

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
        securityChipID = accessory.getSerial() == null ? "" : accessory.getSerial();
        outputStream = new FileOutputStream(fileDescriptor.getFileDescriptor());
        inputStream = new FileInputStream(fileDescriptor.getFileDescriptor());
        connected = true;
        Log.d(TAG, "USB accessory open: " + accessory);
        return true;
    }

    /**
     * Reads what the head unit sends until the accessory is closed or detached, and hands each
     * frame on (onFrame). checkAccessory opens the accessory right after this is posted, so it
     * waits a moment for the open; without one it returns.
     */
    public void receiverD() {
        for (int i = 0; i < 20 && inputStream == null; i++) {
            pause();
        }
        FileInputStream in = inputStream;
        if (in == null) {
            Log.d(TAG, "no USB accessory open");
            return;
        }
        byte[] buffer = new byte[16384];
        ByteArrayOutputStream received = new ByteArrayOutputStream();
        try {
            while (inputStream != null) {
                int length = in.read(buffer);
                if (length <= 0) {
                    // nothing more yet: the head unit sends its next frame after the answer
                    pause();
                    continue;
                }
                Log.d(TAG, "received " + length + " bytes");
                received.write(buffer, 0, length);
                byte[] data = received.toByteArray();
                int start = 0;
                while (data.length - start >= 3) {
                    int frameLength = ((data[start + 1] & 0xff) << 8) | (data[start + 2] & 0xff);
                    if (frameLength < 6 || data.length - start < frameLength) {
                        break;
                    }
                    onFrame(Arrays.copyOfRange(data, start, start + frameLength));
                    start += frameLength;
                }
                received.reset();
                received.write(data, start, data.length - start);
            }
        } catch (IOException e) {
            Log.d(TAG, "USB accessory read ended: " + e.getMessage());
        }
    }

    private static void pause() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** A frame from the head unit: the DALibConnector request of its type. */
    private void onFrame(byte[] frame) {
        final int type = frame[0];
        Log.d(TAG, "frame " + type + ", " + frame.length + " bytes");
        DALibConnectorListener listener = new DALibConnectorListener() {
            @Override
            public void responseSuccess(byte[] data) {
                send(type, data);
            }

            @Override
            public void responseFailed(Request request, IOException e) {
                Log.e(TAG, "frame " + type + " failed: " + (e == null ? "no answer" : e.getMessage()));
                // 車載器との接続を切断
                close();
            }
        };
        switch (type) {
            case FRAME_REQUEST_TIME:
                DALibConnector.requestTime(context, frame, listener);
                break;
            case FRAME_CLIENT_AUTHENTICATION:
                DALibConnector.clientAuthentication(context, frame, securityChipID, listener);
                break;
            case FRAME_HMAC:
                DALibConnector.hmacInfo(context, frame, securityChipID, listener);
                break;
            case FRAME_TRIP_INFO:
                DALibConnector.tripInfo(context, frame, securityChipID, listener);
                break;
            default:
                Log.d(TAG, "unknown frame " + type);
                break;
        }
    }

    /** Answers the head unit: a frame of the type with the data. */
    private synchronized void send(int type, byte[] data) {
        FileOutputStream out = outputStream;
        if (out == null) {
            return;
        }
        int length = data.length + 6;
        byte[] frame = new byte[length];
        frame[0] = (byte) type;
        frame[1] = (byte) (length >> 8);
        frame[2] = (byte) length;
        System.arraycopy(data, 0, frame, 3, data.length);
        try {
            out.write(frame);
        } catch (IOException e) {
            Log.e(TAG, "send: " + e.getMessage());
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
            if (outputStream != null) {
                outputStream.close();
            }
            if (fileDescriptor != null) {
                fileDescriptor.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "close: " + e.getMessage());
        }
        inputStream = null;
        outputStream = null;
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
