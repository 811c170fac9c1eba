package th.co.fenrano.smartGBOOK.launcher.util;

import android.content.Context;

/**
 * Class: UtilityAbstract
 * The text operations that Utility hands on to an implementation (BaseUtility).
 */
public abstract class UtilityAbstract {

    /**
     * 日付を表示用の文字列にする
     * @param date YYYYMMDDHHmmss または YYYY-MM-DDT HH:mm:ss
     */
    public abstract String formatDay(String date);

    /** 数字のみかチェックする */
    public abstract boolean isNum(String checkString);

    /** 前後の空白を取り除く */
    public abstract String trim(Context context, String trimString);
}
