package th.co.fenrano.smartGBOOK.launcher.lib;

import java.io.Closeable;

/**
 * 入出力の共通処理
 */
public class Util {

    private Util() {
    }

    /**
     * 例外を出さずに閉じる
     * A null stream or an error on close is ignored.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
        }
    }
}
