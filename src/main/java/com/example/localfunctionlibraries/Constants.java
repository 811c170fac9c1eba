/*
 * Holds shared string constants for preferences, the GL-1 intent extra, vehicle kinds, GL-2 user
 * types and back modes, plus a CountryCode enum that maps code strings back to constants.
 */
package com.example.localfunctionlibraries;

import java.util.HashMap;
import java.util.Map;

/**
 * 定数定義
 */
public class Constants {

    /*
     * システム関連
     */
    // プリファレンスタグ
    public static final String PREFERENCES_TAG_LOCALSERVICE = "Information_sharing_with_localservice";

    /** プリファレンスから取得可能なキーの一覧 */
    public static final String PREFERENCES_WARNING_NOTIFICATION_TEL = "WarningNotificationTel";  // ロードサービス番号
    public static final String PREFERENCES_WARNING_NOTIFICATION_CENTER_NAME_EN = "WarningNotificationCenterNameEN";  // ロードサービス名称
    public static final String PREFERENCES_WARNING_NOTIFICATION_CENTER_NAME_AR = "WarningNotificationCenterNameAR";  // ロードサービス名称(AR)
    public static final String PREFERENCES_WARNING_NOTIFICATION_TEL_DISPLAY = "WarningNotificationTelDisplay";  // ロードサービス番号表示/非表示
    public static final String LANGUAGE_EN = "EN";  // ロードサービス表示言語：英語
    public static final String LANGUAGE_AR = "AR";  // ロードサービス表示言語：アラビア語

    // 空文字
    public static final String EMPTY = "";
    // 0
    public static final String TOTAL_EMPTY = "0";

    // ローカルパラメータ(GL-1)のインテントキー
    public static final String KEY_LOCAL_FUNC_PARAM = "xml";

    // 車両種別 DCM or EDA
    public static final String VCL_KND_DCM = "3";
    /**
     * CallLocalFunction compares the GL-1 vehicle kind against these two with equals to route ids
     * 129 and 130; any other value gets ERR_INPUT_DATA.
     */
    public static final String VCL_KND_EDA = "11";

    // GL-2 ユーザー種別
    public static final String USR_MEM_TYP2_SHARER = "0";
    public static final String USR_MEM_TYP2_MANAGER = "1";

    /**
     * 前の画面へ戻る時のモード
     */
    public static final String BACK_MODE_HOME = "0";            // 車種別のホーム画面へ戻る
    public static final String BACK_MODE_TRIP_HISTORY = "1";    // Ezlinkのトリップ履歴画面へ戻る

    /**
     * 国コード
     */
    public enum CountryCode {
        /**
         * Each constant's code equals its own name.
         */
        KWT("KWT"),
        SAU("SAU"),
        ARE("ARE"),
        BHR("BHR"),
        LBN("LBN"),
        QAT("QAT"),
        JOR("JOR"),
        OMN("OMN");

        private String mCode;

        /**
         * Filled once in the static block, keyed by toString, which returns mCode rather than the
         * constant name.
         */
        private static Map<String, CountryCode> mMap = new HashMap<String, CountryCode>();
        static {
            for (CountryCode code : CountryCode.values()) {
                mMap.put(code.toString(), code);
            }
        }

        private CountryCode(String code){
            mCode = code;
        }

        @Override
        public String toString(){
            return mCode;
        }

        /**
         * Exact-match lookup: null returns null without touching the map, and an unlisted or
         * differently cased code such as kwt also returns null.
         */
        public static CountryCode convert(String code) {
            if (code == null) {
                return null;
            } else {
                return mMap.get(code);
            }
        }
    }
}
