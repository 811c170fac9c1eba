/*
 * Stand-in for the car's head unit plugged into the phone by USB: a device, so not rebuilt. The
 * phone sees it as a USB accessory (Robolectric's UsbManager shadow; the accessory's stream is its
 * file). It talks as AdkManager reads it: frames of a type (1 byte), a length (2 bytes) and data,
 * closed by 3 bytes. It asks for the time with its car's VIN, then authenticates its security chip
 * (the server's challenge signed with the chip's key, HMAC-SHA256), then sends its vehicle data;
 * each frame after the app's answer to the one before. By Bluetooth it is the phone's paired
 * hands-free (HEADSET) device, connected (Robolectric's BluetoothAdapter shadow); the app's link
 * asks only whether it is connected, so no frames go that way.
 */
package me.co.alrerix.lconnectme.headunit;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import me.co.alrerix.lconnectme.backend.HeadUnitArea;

public final class HeadUnit {

    /** The head unit's E-code: the serial number of the accessory. */
    public static final String E_CODE = "DA0001";

    private final String vin;
    private final byte[] key;
    private final File stream;
    private final UsbAccessory accessory = new UsbAccessory("LConnect", "Display Audio", "head unit", "1.0", "http://localhost/", E_CODE);
    private volatile boolean plugged;
    /** the app's answer to the vehicle data (0 registered, 1 refused), or -1 before it */
    private volatile int registration = -1;

    /** A head unit of the car with the VIN whose chip has the key. */
    public HeadUnit(String vin, byte[] key) {
        this.vin = vin;
        this.key = key;
        this.stream = new File(RuntimeEnvironment.getTempDirectory().createIfNotExists("usb-accessory").toFile(), "usb-accessory-file");
    }

    /** A head unit of the car with the chip the maker provisioned. */
    public HeadUnit(String vin) {
        this(vin, HeadUnitArea.CHIP_KEY);
    }

    /** Plugged in: the accessory shows (the app may open it) and the head unit asks for the time. */
    public HeadUnit plugIn() throws IOException {
        new FileOutputStream(stream).close();
        UsbManager usb = (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
        Shadows.shadowOf(usb).setAttachedUsbAccessory(accessory);
        Shadows.shadowOf(usb).grantPermission(accessory);
        plugged = true;
        long written = send(1, 70, 47, vin.getBytes(StandardCharsets.US_ASCII));
        Thread talk = new Thread(() -> talk(written), "head unit");
        talk.setDaemon(true);
        talk.start();
        return this;
    }

    /** Pulled out: the accessory goes, the system tells the app. */
    public void unplug() {
        plugged = false;
        UsbManager usb = (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
        Shadows.shadowOf(usb).setAttachedUsbAccessory(null);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(UsbManager.ACTION_USB_ACCESSORY_DETACHED)
                .putExtra(UsbManager.EXTRA_ACCESSORY, accessory));
    }

    /** Paired and connected by Bluetooth as the phone's hands-free device, before the app asks. */
    public HeadUnit pairBluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
        Shadows.shadowOf(device).setName("Display Audio " + vin);
        ShadowBluetoothAdapter bt = Shadows.shadowOf(adapter);
        bt.setEnabled(true);
        bt.setBondedDevices(Collections.singleton(device));
        bt.setProfileConnectionState(BluetoothProfile.HEADSET, BluetoothProfile.STATE_CONNECTED);
        bt.setProfileProxy(BluetoothProfile.HEADSET, (BluetoothProfile) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {BluetoothProfile.class}, (proxy, m, a) -> {
                    switch (m.getName()) {
                        case "getConnectedDevices": return Collections.singletonList(device);
                        case "getConnectionState": return BluetoothProfile.STATE_CONNECTED;
                        case "hashCode": return System.identityHashCode(proxy);
                        case "equals": return proxy == a[0];
                        default: return null;
                    }
                }));
        return this;
    }

    /** The phone's Bluetooth goes off: the head unit disconnects, the system's hands-free proxy leaves the app's link (its profile listener). */
    public void unpairBluetooth(Service link) throws ReflectiveOperationException {
        ShadowBluetoothAdapter bt = Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter());
        bt.setProfileConnectionState(BluetoothProfile.HEADSET, BluetoothProfile.STATE_DISCONNECTED);
        bt.setEnabled(false);
        if (link == null) return;
        Field listener = link.getClass().getDeclaredField("mBTProfileListener");
        listener.setAccessible(true);
        ((BluetoothProfile.ServiceListener) listener.get(link)).onServiceDisconnected(BluetoothProfile.HEADSET);
    }

    /** The app's answer to the vehicle data: 0 registered, 1 refused, -1 none yet. */
    public int registration() {
        return registration;
    }

    /** Reads the app's answers after what it sent and sends the next frame. */
    private void talk(long read) {
        try (RandomAccessFile in = new RandomAccessFile(stream, "r")) {
            while (plugged && registration < 0) {
                byte[] head = new byte[3];
                if (in.length() < read + 3) { Thread.sleep(50); continue; }
                in.seek(read);
                in.readFully(head);
                int length = ((head[1] & 0xff) << 8) | (head[2] & 0xff);
                if (in.length() < read + length) { Thread.sleep(50); continue; }
                byte[] data = new byte[length - 6];
                in.readFully(data);
                read += length;
                System.out.println("=== head unit: the app answers frame " + head[0] + " (" + data.length + " bytes)");
                switch (head[0]) {
                    case 1: read += send(2, 60, 47, HeadUnitArea.CHIP_ID.getBytes(StandardCharsets.US_ASCII)); break;
                    case 2: read += send(3, 81, 46, HeadUnitArea.hmac(key, data)); break;
                    case 3: read += send(4, 90, 39, (vin + "ODO=24150km;FUEL=62%").getBytes(StandardCharsets.US_ASCII)); break;
                    default:
                        registration = data[0];
                        System.out.println("=== head unit: vehicle data " + (data[0] == 0 ? "registered" : "refused"));
                }
            }
        } catch (IOException | InterruptedException e) {
            System.out.println("=== head unit: " + e);
        }
    }

    /** Sends a frame of the type and length with the bytes at the offset; returns its length. */
    private long send(int type, int length, int at, byte[] bytes) throws IOException {
        byte[] frame = new byte[length];
        frame[0] = (byte) type;
        frame[1] = (byte) (length >> 8);
        frame[2] = (byte) length;
        System.arraycopy(bytes, 0, frame, at, Math.min(bytes.length, length - 3 - at));
        try (FileOutputStream out = new FileOutputStream(stream, true)) {
            out.write(frame);
        }
        return length;
    }
}
