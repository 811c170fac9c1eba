/*
 * Holds shared string keys, function IDs and usage codes for the BHR local functions, and maps a
 * function ID to a preference-key suffix. isLexus checks whether an ID is in LOCAL_FUNC_ID_LEXUS,
 * and getPreferenceKey uses that check to add "-2" for the listed IDs or "-1" for any other.
 */
package com.example.localfunctionbhr;

import java.util.Arrays;

public class Constants {
    public static final String STR_HYPHEN = "-";
    public static final String PREFERENCES_TAG_LOCALSERVICE="Information_sharing_with_localservice";

    public static final String PREFERENCES_TAB_BUTTONS = "PREFERENCES_TAB_BUTTONS";
    public static final String PREFERENCES_BHR_WARNING_NOTIFICATION_TEL = "BHRWarningNotificationTel";

    public static final String PREFERENCES_BHR_SERVICEAPPOINTMENT_URL1 = "bhr_serviceappointment_url1";
    public static final String PREFERENCES_BHR_SERVICEAPPOINTMENT_URL2 = "bhr_serviceappointment_url2";
    public static final String PREFERENCES_BHR_SERVICEAPPOINTMENT_TEL1 = "bhr_serviceappointment_tel1";
    public static final String PREFERENCES_BHR_SERVICEAPPOINTMENT_TEL2 = "bhr_serviceappointment_tel2";
    public static final String PREFERENCES_BHR_SERVICEAPPOINTMENT_TEL3 = "bhr_serviceappointment_tel3";
    public static final String PREFERENCES_BHR_SERVICEAPPOINTMENT_TEL4 = "bhr_serviceappointment_tel4";

    public static final String KEY_LOCAL_FUNC_ID = "key_local_func_id";
    /**
     * The same extra name, "xml", that the launcher entry point uses when it puts the GL-1 XML on
     * the activity intent.
     */
    public static final String KEY_LOCAL_FUNC_PARAM = "xml";

    public static final String LOCAL_FUNC_ID_SERVICE_APPOINTMENT_T = "105";
    public static final String LOCAL_FUNC_ID_SERVICE_APPOINTMENT_L = "106";
    public static final String LOCAL_FUNC_ID_WARNING_NOTIFICATION_T = "111";
    public static final String LOCAL_FUNC_ID_WARNING_NOTIFICATION_L = "112";
    public static final String LOCAL_FUNC_ID_DRIVING_DATA_MILEAGE_T = "121";
    public static final String LOCAL_FUNC_ID_DRIVING_DATA_MILEAGE_L = "122";
    public static final String LOCAL_FUNC_ID_DRIVING_DATA_FUEL_AVERAGE_T = "131";
    public static final String LOCAL_FUNC_ID_DRIVING_DATA_FUEL_AVERAGE_L = "132";




	
    public static final String COUNTRY_CODE ="BHR";
    public static final String LANGUAGE_EN ="EN";
    public static final String LANGUAGE_AR ="AR";



    /**
     * The usage codes come in pairs, one plain and one with the _LEXUS suffix, for the same four
     * features named in the trailing comments.
     */
    public static final int USAGE_CODE_SERVICE_APPOINTMENT                = 82;         // サービスアポイントメント
    public static final int USAGE_CODE_WARNING_NOTIFICATION               = 85;         // 警告通知
    public static final int USAGE_CODE_DRIVING_DATA_MILEAGE               = 90;         // 走行データ（累積走行距離）
    public static final int USAGE_CODE_DRIVING_DATA_DRIVING_TIME          = 95;         // 走行データ（累積稼働時間）
    public static final int USAGE_CODE_SERVICE_APPOINTMENT_LEXUS          = 62;         // サービスアポイントメント
    public static final int USAGE_CODE_WARNING_NOTIFICATION_LEXUS         = 65;         // 警告通知
    public static final int USAGE_CODE_DRIVING_DATA_MILEAGE_LEXUS         = 70;         // 走行データ（累積距離）
    public static final int USAGE_CODE_DRIVING_DATA_DRIVING_TIME_LEXUS    = 75;         // 走行データ（累積稼働時間）

    /**
     * Holds the four IDs with _L names above (106, 112, 122, 132), and isLexus compares against
     * these strings exactly.
     */
    public static final String[] LOCAL_FUNC_ID_LEXUS = {"106","112","122","132"};


    /**
     * Uses List.contains, so the match is exact and case-sensitive, and a null ID matches nothing
     * and yields false.
     */
    public static boolean isLexus(String localFuncId)
	{
		// レクサス向けの機能IDかを判定
		return Arrays.asList(LOCAL_FUNC_ID_LEXUS).contains(localFuncId);
	}

    /**
     * Adds a hyphen and one digit to key. For example,
     * getPreferenceKey("BHRWarningNotificationTel", "112") gives "BHRWarningNotificationTel-2",
     * while "111" or null gives "BHRWarningNotificationTel-1".
     */
    public static String getPreferenceKey(String key, String localFuncId)
	{
		String result = key + STR_HYPHEN;
		if(isLexus(localFuncId))
			result += "2";
		else
			result += "1";
		
		return result;
	}


}
