package com.example.localfunctionlibraries.function.data;

import java.util.ArrayList;

import lombok.Data;

/*****************************************************************************************
I205024301 インターフェースパラメータ定義クラス
*****************************************************************************************/
@Data
public class I205024301Param {
    /*結果コード*/
    private String resultCode;
    /*警報オカレンスの数*/
    private int warningOccurrenceCount;
    /*オカレンスリスト*/
    private ArrayList<OccurrenceData> occurrenceDataList;
    /*解決済警報オカレンスの数*/
    private int warningOccurrenceSolvedCount;
    /*警報オカレンスの履歴リスト*/
    private ArrayList<HistoryData> historyDataList;

    /**
     * オカレンスデータ
     */
    @Data
    public static class OccurrenceData {
        /*オカレンス発生日時*/
        private String occurrenceTime;
        /*シンボル*/
        private String symbol;
        /*表示用タイトル*/
        private String appliDisplayTitle;
        /*表示用本文*/
        private String appliDisplayBody;
    }

    /**
     * 履歴データ
     */
    @Data
    public static class HistoryData {
        /*オカレンス発生日時*/
        private String occurrenceTime;
        /*オカレンス解決日時*/
        private String solvedTime;
        /*シンボル*/
        private String symbol;
        /*表示用タイトル*/
        private String appliDisplayTitle;
        /*表示用本文*/
        private String appliDisplayBody;
    }
}
