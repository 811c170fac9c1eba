package th.co.fenrano.smartGBOOK.launcher.util;

import android.content.Context;

import java.io.File;

/**
 * 車両画像ファイルの読み書き
 * Images are kept under the "picture" folder of the app's private storage. The name is the
 * image path the server gives (LicenseInfo.getCarImagePath), so a name with "/" makes subfolders.
 */
public class GPictureBase {

    private static final String PICTURE_DIR = "picture";

    private GPictureBase() {
    }

    /** 画像ファイル存在チェック */
    public static boolean isExistFile(Context context, String path) {
        File file = getFile(context, path);
        return file != null && file.isFile();
    }

    /**
     * 画像ファイル読込み
     * @return 画像データ。ない場合はnull
     */
    public static byte[] loadFile(Context context, String path) {
        return GFileBase.read(getFile(context, path));
    }

    /** 画像ファイル保存(上書き) */
    public static boolean saveFile(Context context, String path, byte[] image) {
        return GFileBase.write(getFile(context, path), image);
    }

    private static File getFile(Context context, String path) {
        if (context == null || path == null || path.length() == 0) {
            return null;
        }
        return new File(context.getDir(PICTURE_DIR, Context.MODE_PRIVATE), path);
    }
}
