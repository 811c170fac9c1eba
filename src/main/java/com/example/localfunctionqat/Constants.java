package com.example.localfunctionqat;

import java.util.Arrays;

/**
 * 定数クラス
 */
public class Constants {

    /**
     * ローカル機能ID(Lexus)
     * [0]：Warning Notification
     * [1]：Driving Data
     * [2]：Fuel Average
     */
    public static final String[] LOCAL_FUNC_ID_LEXUS = {"114", "124", "134"};

    /**指定のローカルサービス機能IDのリスト内に存在しない場合false存在する場合true
     *
     * @param localFunctionId
     * @return true:Lexus用ID false:それ以外
     */
    public static boolean isLexus(String localFunctionId) {
        return Arrays.asList(LOCAL_FUNC_ID_LEXUS).contains(localFunctionId);
    }
}
