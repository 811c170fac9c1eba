/*
 * Resolves a file name to a File in the app's private files area, then reads it whole into memory,
 * overwrites it, or deletes it, and also clears a named SharedPreferences set. getFile turns a
 * null context or a null or empty name into null, and every public method then answers false or
 * null instead of failing. The package-level read and write are also used by GPictureBase with
 * Files under its picture folder. Failures in read or write are logged through Log4z.fatal and
 * reported as null or false, never thrown.
 */
package th.co.fenrano.smartGBOOK.launcher.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * アプリ内部ファイル(SMGB_File*)とSharedPreferencesの読み書き
 * Files live in the app's private files directory (Context.getFileStreamPath), the same place
 * GbmoInterface keeps the service key and signature files.
 */
public class GFileBase {

    private GFileBase() {
    }

    /**
     * ファイル存在チェック
     */
    public static boolean isExistFile(Context context, String fileName) {
        // This is true for a zero-length file, which isExistFile2 treats as absent.
        File file = getFile(context, fileName);
        return file != null && file.isFile();
    }

    /**
     * ファイル存在チェック(内容あり)
     * Unlike isExistFile, an empty file counts as absent, so a write that left nothing behind is
     * not taken for stored data.
     */
    public static boolean isExistFile2(Context context, String fileName) {
        File file = getFile(context, fileName);
        return file != null && file.isFile() && file.length() > 0;
    }

    /**
     * ファイル読込み
     * @return 内容。ファイルがない、または読めない場合はnull
     */
    public static byte[] loadFile(Context context, String fileName) {
        return read(getFile(context, fileName));
    }

    /**
     * ファイル保存(上書き)
     * @return true:成功
     */
    public static boolean saveFile(Context context, String fileName, byte[] data) {
        return write(getFile(context, fileName), data);
    }

    /**
     * ファイル削除
     * @return true:削除した
     */
    public static boolean deleteFile(Context context, String fileName) {
        File file = getFile(context, fileName);
        // The exists check short-circuits, so a missing file gives false without attempting the
        // delete.
        return file != null && file.exists() && file.delete();
    }

    /**
     * SharedPreferencesの削除
     * Every key of the named preferences is removed at once (commit, not apply).
     */
    public static boolean deletePreference(Context context, String name) {
        // commit writes synchronously and its boolean is returned, so false means the cleared
        // state was not saved.
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().commit();
    }

    private static File getFile(Context context, String fileName) {
        if (context == null || fileName == null || fileName.length() == 0) {
            return null;
        }
        return context.getFileStreamPath(fileName);
    }

    /**
     * The file is copied in 4096-byte chunks until read returns -1. An empty file yields an empty
     * array, not null; null means a missing file or a failed read.
     */
    static byte[] read(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buff = new byte[4096];
            int count;
            while ((count = in.read(buff)) != -1) {
                out.write(buff, 0, count);
            }
            return out.toByteArray();
        } catch (Exception e) {
            Log4z.fatal(e, "GFileBase.read " + file.getName());
            return null;
        } finally {
            // This runs after the return value is computed, so the stream is closed on both
            // success and failure.
            close(in);
        }
    }

    /**
     * A null file or null data gives false before anything is touched. An empty array still
     * creates or truncates the file to zero length, which isExistFile2 then counts as absent.
     */
    static boolean write(File file, byte[] data) {
        if (file == null || data == null) {
            return false;
        }
        OutputStream out = null;
        try {
            File dir = file.getParentFile();
            // Missing parent folders are created so that picture paths containing "/" can be
            // written. The result of mkdirs is not checked; if it fails, opening the stream throws
            // and write returns false.
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            // The append flag is false, so any previous content is truncated.
            out = new FileOutputStream(file, false);
            out.write(data);
            out.flush();
            return true;
        } catch (Exception e) {
            Log4z.fatal(e, "GFileBase.write " + file.getName());
            return false;
        } finally {
            close(out);
        }
    }

    /**
     * Exceptions from close are swallowed, so a failed close never changes a result already
     * computed.
     */
    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception e) {
            }
        }
    }
}
