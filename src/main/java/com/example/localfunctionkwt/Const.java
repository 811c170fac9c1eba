/*
 * Holds the KWT app's shared constants: function IDs for each of two brands, usage codes, Intent
 * extra keys and preference names. isLexus tests whether a function ID is in the L-brand list, and
 * getPreferenceKey uses that test to give each brand its own preference key.
 */
package com.example.localfunctionkwt;

import java.util.Arrays;

public class Const {

    // このアプリで使う国コード
    public static final String COUNTRY_CODE = "KWT";

    // コネクテッドサービスをブランド毎に使い分けするためのブランド識別値
    public static final String LOCAL_FUNC_ID_SERVICE_APPOINTMENT_T = "101";
    /**
     * Each T-brand ID has an L-brand counterpart one higher: 101/102, 119/120, 129/130 and
     * 109/110.
     */
    public static final String LOCAL_FUNC_ID_DRIVING_DATA_MILEAGE_T = "119";
    public static final String LOCAL_FUNC_ID_DRIVING_DATA_FUEL_AVERAGE_T = "129";
    public static final String LOCAL_FUNC_ID_WARNING_NOTIFICATION_T = "109";
    public static final String LOCAL_FUNC_ID_SERVICE_APPOINTMENT_L = "102";
    public static final String LOCAL_FUNC_ID_DRIVING_DATA_MILEAGE_L = "120";
    public static final String LOCAL_FUNC_ID_DRIVING_DATA_FUEL_AVERAGE_L = "130";
    public static final String LOCAL_FUNC_ID_WARNING_NOTIFICATION_L = "110";

    // Lブランドを示すLOCAL_FUNC_IDホワイトリスト
    public static final String[] LOCAL_FUNC_ID_LEXUS = {
            LOCAL_FUNC_ID_SERVICE_APPOINTMENT_L,
            LOCAL_FUNC_ID_WARNING_NOTIFICATION_L,
            LOCAL_FUNC_ID_DRIVING_DATA_MILEAGE_L,
            LOCAL_FUNC_ID_DRIVING_DATA_FUEL_AVERAGE_L
    };

    /**
     * A T-brand ID, an unknown ID or null is not in the list, so each of these returns false.
     */
    public static boolean isLexus(String localFuncId){
        // Lブランドのホワイトリストに自分が含まれているか調べる
        return Arrays.asList(LOCAL_FUNC_ID_LEXUS).contains(localFuncId);
    }

    // Launcherへのスクリーンリクエストで使う値
    public static final String LAUNCHER_SCREEN_ID_MENU = "201";

    // Intentに付加データとして付ける機能コードのキー
    public static final String KEY_LOCAL_FUNC_ID = "key_local_func_id";

    // Intentに付加データとして付けるXML文字列のキー
    public static final String KEY_LOCAL_FUNC_PARAM = "xml";

    // DMLに付けるサービス利用コード(アポイントメントサービス)
    public static final int USAGE_CODE_MUSAADA = 80;
    /**
     * Each _LEXUS usage code is the L-brand counterpart of the code declared just above it.
     */
    public static final int USAGE_CODE_MUSAADA_LEXUS = 60;

    // DMLに付けるサービス利用コード(走行データ連携機能-マイレージ)
    public static final int USAGE_CODE_DRIVING_DATA_MILEAGE = 89;
    public static final int USAGE_CODE_DRIVING_DATA_MILEAGE_LEXUS = 69;

    // DMLに付けるサービス利用コード(走行データ連携機能-走行時間)
    public static final int USAGE_CODE_DRIVING_DATA_DRIVING_TIME = 94;
    public static final int USAGE_CODE_DRIVING_DATA_DRIVING_TIME_LEXUS = 74;

    // DMLに付けるサービス利用コード(警告要通知機能-「確認しました」をタップ)
    public static final int USAGE_CODE_WARNING_NOTIFICATION = 84;
    public static final int USAGE_CODE_WARNING_NOTIFICATION_LEXUS = 64;


    public static final int BANNAR_UPDATE_TIMING=5000;

    // SharedPreference関連
    public static final String PREFERENCES_TAG_LOCALSERVICE = "Information_sharing_with_localservice";
    public static final String PREFERENCES_KWT_WARNING_NOTIFICATION_TEL = "KWTWarningNotificationTel";
    /**
     * Get preference key with suffix to distinguish brands
     * @param key preference key
     * @param localFuncId function id defining the brand
     * @return preference key
     */
    public static String getPreferenceKey(String key, String localFuncId) {
        // Example: key "KWTWarningNotificationTel" with ID "110" gives
        // "KWTWarningNotificationTel-2", while "109" or an unknown ID gives "-1". STR_HYPHEN can
        // be used before its declaration because this method runs only after the class is
        // initialized.
        return key + STR_HYPHEN + (Const.isLexus(localFuncId) ? "2" : "1");
    }
    // 間にハイフンを使う場合だけ使う
    public static final String STR_HYPHEN = "-";
}
