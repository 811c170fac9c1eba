/*
 * Holds a process-wide observable login flag and two static helpers: one encodes bytes as
 * uppercase hex, the other gives the byte size of primitive and boxed classes.
 */
package th.co.fenrano.smartGBOOK.launcher.dalibcon;

import androidx.lifecycle.MutableLiveData;

public class DAUtil {
    public static MutableLiveData<Boolean> isStatusLoggedIn = new MutableLiveData<Boolean>();

    private final static char[] hexArray = "0123456789ABCDEF".toCharArray();


    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            // The & 0xFF mask keeps the index non-negative, so -1 becomes 255. The high nibble is
            // written first, so {0x0A, -1} gives "0AFF".
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * Returns the bit size divided by 8, so Long gives 64 / 8 = 8. boolean and every other class
     * fall to the default of 4.
     */
    public static int sizeOf(Class<?> cls) {
        int str = 0;

        if (cls == byte.class || cls == Byte.class) {
            str = Byte.SIZE;
        } else if (cls == short.class || cls == Short.class) {
            str = Short.SIZE;
        } else if (cls == char.class || cls == Character.class) {
            str = 16;
        } else if (cls == int.class || cls == Integer.class) {
            str = Integer.SIZE;
        } else if (cls == long.class || cls == Long.class) {
            str = Long.SIZE;
        } else if (cls == float.class || cls == Float.class) {
            str = Float.SIZE;
        } else if (cls == double.class || cls == Double.class) {
            str = Double.SIZE;
        } else {
            str = 4 * Byte.SIZE;//4 bytes = default
        }
        return str / Byte.SIZE;
    }
}
