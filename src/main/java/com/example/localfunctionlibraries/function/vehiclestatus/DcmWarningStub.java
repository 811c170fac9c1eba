/*
 * Builds random vehicle warning data of type I205024301Param and returns it as JSON, through the
 * static requestVehicleStatus on one shared instance. That call stores the language, then
 * createVehicleStatus replaces the data object, fills either the occurrence list (NOTICE) or the
 * history list (HISTORY) with a random number of entries, records the count, sorts by occurrence
 * time and sets the result code. Each entry takes its symbol from the inherited warning ID table
 * and its title and body from language-specific lookups, and its times are hour offsets from the
 * current clock. Because the instance, its language and its data are static shared state, each
 * call overwrites what the previous call left.
 */
package com.example.localfunctionlibraries.function.vehiclestatus;

import android.content.Context;
import android.util.Log;

import com.example.localfunctionlibraries.function.data.I205024301Param;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

public class DcmWarningStub extends VehicleStatusStub {

    /**
     * Only this exact upper-case code selects the Arabic texts; any other value, including null or
     * lower-case "ar", falls back to English.
     */
    private static final String LANGUAGE_AR = "AR";

    /**
     * Created eagerly; with the constructor private, requestVehicleStatus is the only way to reach
     * it.
     */
    private static DcmWarningStub instance = new DcmWarningStub();

    public enum PROCESS_TYPE {
        COUNT,
        NOTICE,
        HISTORY
    }

    /**
     * Replaced by a fresh object on every createVehicleStatus call, so entries never pile up
     * across requests and the JSON always reflects the latest call.
     */
    private I205024301Param data = new I205024301Param();

    private String processType = "";

    private DcmWarningStub() {
    }

    /**
     * The language must be set before building, because getTitle and getBody read currentLanguage
     * while entries are created; swapping the two steps would label entries with the previous
     * call's language.
     */
    public static String requestVehicleStatus(Context context, String language, PROCESS_TYPE processType) {
        // 言語設定
        instance.currentLanguage = language;

        // 設定された言語からデータを作成する
        instance.createVehicleStatus(context, processType);

        // 作成したデータをJSONに変換して返す
        return new Gson().toJson(instance.data);
    }

    /**
     * Creates the list on first use if it is null; the count step calls this even when no entry
     * was added, so a NOTICE result with zero entries still carries an empty list and a count of
     * 0.
     */
    private List<I205024301Param.OccurrenceData> getOccurrenceDataList() {
        if (data.getOccurrenceDataList() == null) {
            data.setOccurrenceDataList(new ArrayList<>());
        }
        return data.getOccurrenceDataList();
    }

    private List<I205024301Param.HistoryData> getHistoryDataList() {
        if (data.getHistoryDataList() == null) {
            data.setHistoryDataList(new ArrayList<>());
        }
        return data.getHistoryDataList();
    }

    /**
     * 車両ステータスの発生データを作成する
     * @param context コンテキスト
     */
    private void createVehicleStatus(Context context, PROCESS_TYPE processType) {
        // nextInt(27) yields 0 to 26, so a result holds anywhere from no entries up to 26.
        Random rand = new Random();
        // ランダムにデータ数を取得する
        int loop = rand.nextInt(27);
        data = new I205024301Param();

        for (int i = 0; i < loop; i++) {
            // ランダムにデータを作成する
            int warningNo = nextWarningNo(rand);
            switch (processType) {
                case NOTICE:
                    getOccurrenceDataList().add(createOccurrenceData(context, warningNo));
                    break;
                case HISTORY:
                    getHistoryDataList().add(createHistoryData(context, warningNo));
                    break;
            }
        }

        // データの数を格納する
        switch (processType) {
            case NOTICE:
                data.setWarningOccurrenceCount(getOccurrenceDataList().size());
                // Because occurrence time is now plus warningNo hours, sorting by it orders
                // entries by warning number, e.g. numbers 7, 2, 7 come out as 2, 7, 7.
                Collections.sort(getOccurrenceDataList(), new OccurrenceWarningComparator());
                break;
            case HISTORY:
                data.setWarningOccurrenceSolvedCount(getHistoryDataList().size());
                Collections.sort(getHistoryDataList(), new HistoryWarningComparator());
                break;
        }

        // 電文返却コード
        data.setResultCode("000205024301");
    }

    /**
     * 発生データを作成する
     * @param context コンテキスト
     * @param warningNo 警告ID番号
     * @return 車両ステータス発生データ
     */
    private I205024301Param.OccurrenceData createOccurrenceData(Context context, int warningNo) {
        // The warning number both picks the symbol from the inherited ID list and is zero-padded
        // to two digits in the text keys, e.g. 5 gives sgt_vehicle_status_warn_title_05 and
        // sgm_vehicle_status_warn_desc_05; numbers of 100 or more print all their digits.
        String warningId = STUB_VEHICLE_STATUS_STRING_WARNING_ID.get(warningNo);
        Log.d("> >", warningId);
        String warningTitleTag = String.format(Locale.US, "%s%02d", "sgt_vehicle_status_warn_title_", warningNo);
        Log.d("> >", warningTitleTag);
        String warningDescriptionTag = String.format(Locale.US, "%s%02d", "sgm_vehicle_status_warn_desc_", warningNo);
        Log.d("> >", warningDescriptionTag);
        I205024301Param.OccurrenceData occurrenceData = new I205024301Param.OccurrenceData();

        occurrenceData.setOccurrenceTime(getOccurrenceTime(warningNo));
        occurrenceData.setSymbol(warningId);
        occurrenceData.setAppliDisplayTitle(getTitle(warningTitleTag));
        occurrenceData.setAppliDisplayBody(getBody(warningDescriptionTag));

        return occurrenceData;
    }

    /**
     * 発生解消データを作成する
     * @param context コンテキスト
     * @param warningNo 警告ID番号
     * @return 車両ステータス発生解消データ
     */
    private I205024301Param.HistoryData createHistoryData(Context context, int warningNo) {
        // Same symbol and key derivation as createOccurrenceData; a history entry differs only by
        // also carrying a solved time.
        String warningId = STUB_VEHICLE_STATUS_STRING_WARNING_ID.get(warningNo);
        Log.d("> >", warningId);
        String warningTitleTag = String.format(Locale.US, "%s%02d", "sgt_vehicle_status_warn_title_", warningNo);
        Log.d("> >", warningTitleTag);
        String warningDescriptionTag = String.format(Locale.US, "%s%02d", "sgm_vehicle_status_warn_desc_", warningNo);
        Log.d("> >", warningDescriptionTag);
        I205024301Param.HistoryData historyData = new I205024301Param.HistoryData();

        historyData.setOccurrenceTime(getOccurrenceTime(warningNo));
        // With warningNo 3 the occurrence is now + 3 h and the solved time now + 6 h, so for
        // non-negative numbers the solved time does not precede the occurrence; for 0 both are the
        // current time.
        historyData.setSolvedTime(getSolvedTime(warningNo));
        historyData.setSymbol(warningId);
        historyData.setAppliDisplayTitle(getTitle(warningTitleTag));
        historyData.setAppliDisplayBody(getBody(warningDescriptionTag));

        return historyData;
    }

    /**
     * ダミーの発生日時を作成する
     * @param warningNo 警告ID番号
     * @return 現在 + warningNo時間後の日時
     */
    private String getOccurrenceTime(int warningNo) {
        Calendar current = Calendar.getInstance();
        // Calendar.add on HOUR carries into the date, so an offset of 26 moves the timestamp
        // forward one day and two hours.
        current.add(Calendar.HOUR, warningNo);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        // Formatting in UTC makes the literal 'Z' suffix accurate and gives fixed-width strings,
        // which is what lets the comparators order them as plain text.
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(current.getTime());
    }

    /**
     * ダミーの解消日時を作成する
     * @param warningNo 警告ID番号
     * @return 現在 + warningNo * 2時間後の日時
     */
    private String getSolvedTime(int warningNo) {
        Calendar current = Calendar.getInstance();
        current.add(Calendar.HOUR, warningNo + warningNo);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(current.getTime());
    }

    /**
     * 警告のタイトルを取得する
     * @param withHtmlTag タイトルのキー
     * @return 言語に応じたタイトル
     */
    private String getTitle(String withHtmlTag) {
        // Chooses the text source by currentLanguage at call time, so the language stored by
        // requestVehicleStatus applies to every entry of that request.
        return LANGUAGE_AR.equals(currentLanguage) ?
                getTitleAR(withHtmlTag) :
                getTitleEN(withHtmlTag);
    }

    /**
     * 警告の説明を取得する
     * @param withHtmlTag 説明のキー
     * @return 言語に応じた説明
     */
    private String getBody(String withHtmlTag) {
        return LANGUAGE_AR.equals(currentLanguage) ?
                getDescriptionAR(withHtmlTag) :
                getDescriptionEN(withHtmlTag);
    }

    /**
     * 表示する通知警告を発生日時の昇順にソートする
     */
    class OccurrenceWarningComparator implements Comparator<I205024301Param.OccurrenceData> {
        @Override
        public int compare(I205024301Param.OccurrenceData data1, I205024301Param.OccurrenceData data2) {
            // Plain string comparison of the fixed-width UTC timestamps matches chronological
            // order.
            return data1.getOccurrenceTime().compareTo(data2.getOccurrenceTime());
        }
    }

    /**
     * 表示する警告履歴を発生日時の昇順にソートする
     */
    class HistoryWarningComparator implements Comparator<I205024301Param.HistoryData> {
        @Override
        public int compare(I205024301Param.HistoryData data1, I205024301Param.HistoryData data2) {
            // Orders history by occurrence, not solved time; since the solved offset is twice the
            // same hour offset, both orders agree here.
            return data1.getOccurrenceTime().compareTo(data2.getOccurrenceTime());
        }
    }
}
