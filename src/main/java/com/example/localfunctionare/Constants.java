/*
 * Holds the constants of the ARE local functions: country and language codes, function IDs and
 * usage codes in T and Lexus pairs, and preference keys. isLexus and getPreferenceKey turn a
 * function ID into a suffix, so one preference key is stored separately for the T and Lexus
 * variants of a function.
 */
package com.example.localfunctionare;

import java.util.Arrays;

/**
 * Each Lexus function ID is one above its T counterpart (103 and 104), and each Lexus usage code
 * is 20 below the T code (81 and 61). LOCAL_FUNC_ID_LEXUS must list every Lexus ID for isLexus to
 * classify it.
 */
public class Constants {

	/** 国コード */
	public static final String COUNTRY_CODE = "ARE";

	/** コンテンツ連携パラメータエクストラKey */
	public static final String KEY_LOCAL_FUNC_PARAM = "xml";
	
	/** 言語(EN) */
	public static final String LANGUAGE_EN = "EN";

	/** 言語(AR) */
	public static final String LANGUAGE_AR = "AR";

	/** 機能ID(Lexus)一覧 */
    public static final String[] LOCAL_FUNC_ID_LEXUS =
            new String[]{"104", "108", "118", "128"};

    /**
     * Checks membership with equals over a list view of LOCAL_FUNC_ID_LEXUS, which holds the four
     * Lexus IDs 104, 108, 118 and 128; an unlisted ID such as 103, or null, gives false.
     */
    public static boolean isLexus(String id) {
        return Arrays.asList(LOCAL_FUNC_ID_LEXUS).contains(id);
    }

    /** キーの末尾に機能IDに応じた区分(-1:T、-2:Lexus)を付けたPreferenceキーを返す */
    public static String getPreferenceKey(String key, String localFuncId) {
        // For example, key are_serviceappointment_url1 with ID 104 gives
        // are_serviceappointment_url1-2, and with ID 103 gives are_serviceappointment_url1-1; a
        // null ID also gives the -1 suffix.
        return key + "-" + (isLexus(localFuncId) ? "2" : "1");
    }

    /** 機能IDサービスアポイントメント */
    public static final String LOCAL_FUNC_ID_SERVICE_APPOINTMENT_T = "103";

    /** 機能IDサービスアポイントメント※Lexus */
    public static final String LOCAL_FUNC_ID_SERVICE_APPOINTMENT_L = "104";

    /** 機能IDスマート警告メッセージ */
    public static final String LOCAL_FUNC_ID_WARNING_NOTIFICATION_T = "107";

    /** 機能IDスマート警告メッセージ※Lexus */
    public static final String LOCAL_FUNC_ID_WARNING_NOTIFICATION_L = "108";
	
    /** 機能ID燃費・走行情報(マイル) */
    public static final String LOCAL_FUNC_ID_DRIVING_DATA_MILEAGE_T = "117";

    /** 機能ID燃費・走行情報(マイル)※Lexus */
    public static final String LOCAL_FUNC_ID_DRIVING_DATA_MILEAGE_L = "118";

    /** 機能ID燃費・燃料(ガロン) */
    public static final String LOCAL_FUNC_ID_DRIVING_DATA_FUEL_AVERAGE_T = "127";

    /** 機能ID燃費・燃料(ガロン)※Lexus */
    public static final String LOCAL_FUNC_ID_DRIVING_DATA_FUEL_AVERAGE_L = "128";
	
    /** UsageInfo送信用コード：サービスアポイントメント閲覧(T) */
    public static final int USAGE_CODE_SERVICE_APPOINTMENT = 81;

    /** UsageInfo送信用コード：サービスアポイントメント閲覧(L) */
    public static final int USAGE_CODE_SERVICE_APPOINTMENT_LEXUS = 61;

    /** UsageInfo送信用コード：スマート警告メッセージ(T) */
    public static final int USAGE_CODE_WARNING_NOTIFICATION = 83;

    /** UsageInfo送信用コード：スマート警告メッセージ(L) */
    public static final int USAGE_CODE_WARNING_NOTIFICATION_LEXUS = 63;

    /** UsageInfo送信用コード：燃費/走行距離(T) */
    public static final int USAGE_CODE_DRIVING_DATA_MILEAGE = 88;

    /** UsageInfo送信用コード：燃費/走行距離(L) */
    public static final int USAGE_CODE_DRIVING_DATA_MILEAGE_LEXUS = 68;

    /** UsageInfo送信用コード：燃費/時間(T) */
    public static final int USAGE_CODE_DRIVING_DATA_DRIVING_TIME = 93;

    /** UsageInfo送信用コード：燃費/時間(L) */
    public static final int USAGE_CODE_DRIVING_DATA_DRIVING_TIME_LEXUS = 73;

    /**
     * Same key string as PREFERENCES_TAB_BUTTONS in com.example.localfunction.Constants.
     */
    public static final String PREFERENCES_TAB_BUTTONS = "PREFERENCES_TAB_BUTTONS";

    /** サービスアポイントメント新着情報 Preferenceキー */
    public static final String PREFERENCES_ARE_SERVICEAPPOINTMENT_URL1 = "are_serviceappointment_url1";

	/** サービスアポイントメント新着情報 Preferenceキー */
	public static final String PREFERENCES_ARE_SERVICEAPPOINTMENT_URL2 = "are_serviceappointment_url2";

	/** サービスアポイントメント新着情報 Preferenceキー */
	public static final String PREFERENCES_ARE_SERVICEAPPOINTMENT_TEL = "are_serviceappointment_tel";

	/** スマート警告メッセージ Preferenceキー */
	public static final String PREFERENCES_ARE_WARNING_NOTIFICATION_TEL = "AREWarningNotificationTel";

	/** ハイフン(-) */
	public static final String STR_HYPHEN = "-";

	/** Preferencesの機能2タグ用Key */
	public static final String PREFERENCES_TAG_LOCALSERVICE = "Information_sharing_with_localservice";
}
