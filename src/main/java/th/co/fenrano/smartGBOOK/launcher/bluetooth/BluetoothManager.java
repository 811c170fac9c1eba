package th.co.fenrano.smartGBOOK.launcher.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Bluetooth link to the car's head unit, which is paired with the phone as its hands-free
 * (HEADSET profile) device. startService reports whether the head unit is connected; the link
 * being up or down is told to the app with the "org.uie.dispStatus" broadcast that AppMain
 * receives (extra "isConnected").
 */
public class BluetoothManager {

    private static final String TAG = "BluetoothManager";

    private final Context context;
    private boolean connected = false;

    public BluetoothManager(Context context) {
        this.context = context;
    }

    /**
     * @return true when Bluetooth is on and a hands-free device is connected
     */
    public boolean startService() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            Log.d(TAG, "Bluetooth is not available");
            return false;
        }
        try {
            connected = adapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED;
        } catch (SecurityException e) {
            // Android 12 and later need the BLUETOOTH_CONNECT permission for this.
            Log.e(TAG, "no Bluetooth permission: " + e.getMessage());
            connected = false;
        }
        Log.d(TAG, "head unit connected: " + connected);
        return connected;
    }

    public void resumeConnect() {
        if (connected) {
            sendDispStatus(true);
        }
    }

    /** May be called more than once; the disconnection is told once. */
    public void stopService() {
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
}
