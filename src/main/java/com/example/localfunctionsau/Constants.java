package com.example.localfunctionsau;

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
    public static final String[] LOCAL_FUNC_ID_LEXUS = {"116", "126", "136"};


    /** ローカル機能ID(用途コード)[T]：Warning Notification */
    public static final String LOCAL_FUNC_ID_WARNING_NOTIFICATION_T = "115";

    /** ローカル機能ID(用途コード)[L]：Warning Notification */
    public static final String LOCAL_FUNC_ID_WARNING_NOTIFICATION_L = "116";

    /** ローカル機能ID(用途コード)[T]：Driving Data(Mileage, Driving Time) */
    public static final String LOCAL_FUNC_ID_DRIVING_DATA_MILEAGE_T = "125";

    /** ローカル機能ID(用途コード)[L]：Driving Data(Mileage, Driving Time) */
    public static final String LOCAL_FUNC_ID_DRIVING_DATA_MILEAGE_L = "126";

    /** ローカル機能ID(用途コード)[T]：Driving Data(Fuel Average) */
    public static final String LOCAL_FUNC_ID_DRIVING_DATA_FUEL_AVERAGE_T = "135";

    /** ローカル機能ID(用途コード)[L]：Driving Data(Fuel Average) */
    public static final String LOCAL_FUNC_ID_DRIVING_DATA_FUEL_AVERAGE_L = "136";

    /** 用途コード：Warning Notification */
    public static final int USAGE_CODE_WARNING_NOTIFICATION = 87;

    /** 用途コード：Warning Notification(Lexus) */
    public static final int USAGE_CODE_WARNING_NOTIFICATION_LEXUS = 67;

    /** 用途コード：Driving Data(Mileage) */
    public static final int USAGE_CODE_DRIVING_DATA_MILEAGE = 92;

    /** 用途コード：Driving Data(Mileage,Lexus) */
    public static final int USAGE_CODE_DRIVING_DATA_MILEAGE_LEXUS = 72;

    /** 用途コード：Driving Data(Driving Time) */
    public static final int USAGE_CODE_DRIVING_DATA_DRIVING_TIME = 97;

    /** 用途コード：Driving Data(Driving Time,Lexus) */
    public static final int USAGE_CODE_DRIVING_DATA_DRIVING_TIME_LEXUS = 77;


    /** 入力Param Key */
    public static final String KEY_LOCAL_FUNC_PARAM = "xml";

    /** VCLKND = DCM */
    public static final String VCL_KND_DCM = "3";

    /** VCLKND = EDA */
    public static final String VCL_KND_EDA = "11";

    /** preferencesキー:SAU Warning Notification Tel */
    public static final String PREFERENCES_SAU_WARNING_NOTIFICATION_TEL = "SAUWarningNotificationTel";
    /** preferencesキー:Information sharing with local service */
    public static final String PREFERENCES_TAG_LOCALSERVICE = "Information_sharing_with_localservice";
    /** preferencesキーの区切り文字 */
     public static final String STR_HYPHEN = "-";
    /** 国コード:SAU */
    public static final String COUNTRY_CODE = "SAU";
    /** 言語区分：アラビア言語 */
    public static final String LANGUAGE_AR = "AR";
    /** 言語区分：英語 */
    public static final String LANGUAGE_EN = "EN";


    /**指定のローカルサービス機能IDのリスト内に存在しない場合false存在する場合true
     *
     * @param localFunctionId
     * @return true:Lexus用ID false:それ以外
     */
    public static boolean isLexus(String localFunctionId) {
        // This is an exact, case-sensitive match against the Lexus ID list. Null or any other
        // string gives false.
        return Arrays.asList(LOCAL_FUNC_ID_LEXUS).contains(localFunctionId);
    }

    /**
     * キーを返す（ローカルサービス機能ID判断）
     *
     * @param tag
     * @param LocalFunctionId
     * @return タグ + "-" + (Lexus用IDなら"2"、それ以外は"1")
     */
    public static String getPreferenceKey(String tag,String LocalFunctionId){
        // The key is the tag, a hyphen, then a suffix. Tag "SAUWarningNotificationTel" with ID
        // "116" gives "SAUWarningNotificationTel-2", and with ID "115" gives
        // "SAUWarningNotificationTel-1".
        String key = "";

        if(isLexus(LocalFunctionId)) {
            key = tag + Constants.STR_HYPHEN +  "2";

        }else {
            // Every non-Lexus ID, including null, shares the "-1" key for a given tag.
            key = tag + Constants.STR_HYPHEN + "1";

        }
        return key;
    }
}
