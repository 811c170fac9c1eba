/*
 * Produces test DCM driving-history replies: one response object holding day, month and year
 * detail lists built from the image-generation conditions, serialized to JSON with Gson. A single
 * static instance holds the language, and the last non-empty language passed in is kept for later
 * calls. Each list loops over a 1-based index, skips entries that ignoreIndex rejects, fills
 * distance and time values through the parent's generators, and stamps a date string. The date
 * string comes from a copy of the selected date that is changed in place for each entry. The
 * result code is always set to the normal code, and all three lists are built whatever period is
 * selected.
 */
package com.example.localfunctionlibraries.function.drivingdata;

import android.text.TextUtils;

import com.example.localfunctionlibraries.function.data.I205024701Param;
import com.example.localfunctionlibraries.function.drivingdata.chart.DcmDrivingDataConditions;
import com.example.localfunctionlibraries.function.drivingdata.chart.DrivingDataConditions;
import com.example.localfunctionlibraries.function.drivingdata.chart.DrivingDataUtility;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * DCM用走行履歴スタブ
 */
public class DcmDrivingDataStub extends DrivingDataStub {

    /**
     * 年毎の走行データの年数
     */
    private static final int YEARLY_MAX_RECORD_COUNT_RANGE = 4;

    /**
     * 国名・言語
     */
    private String language = "";

    /**
     * インスタンス
     */
    private static DcmDrivingDataStub instance = new DcmDrivingDataStub();

    /**
     * コンストラクター
     * <p>
     * インスタンス作成用に呼び出します。
     */
    DcmDrivingDataStub() { }

    /**
     * 走行データのJSON文字列を取得
     * <p>
     * 走行データをJSON文字列に変換して取得します。
     *
     * @param conditions 走行データ画像生成条件
     * @param language 国名・言語
     * @return JSON文字列の走行データ
     */
    public static String requestDrivingData(DrivingDataConditions conditions, String language) {

        // JSON文字列に変換して、呼び出し元にJSON文字列を戻します。
        return new Gson().toJson(instance.createDrivingData(conditions, language));
    }

    /**
     * 走行データの作成
     * <p>
     * 画像生成条件を利用して走行データを作成します。
     *
     * @param conditions 走行データ画像生成条件
     * @param language 国名・言語
     * @return 走行データ
     */
    private I205024701Param createDrivingData(DrivingDataConditions conditions, String language) {

        // 言語を設定（国名・言語が未指定の場合は、前回の言語を継続します。）
        this.language = TextUtils.isEmpty(language) ? this.language : language;

        // 走行データのレスポンスデータを作成します。
        I205024701Param drivingData = new I205024701Param();

        // 日毎の走行データを生成します。
        drivingData.setDrivingDataDay(createDrivingDataDay(conditions));

        // 月毎の走行データを生成します。
        drivingData.setDrivingDataMonth(createDrivingDataMonth(conditions));

        // 年毎の走行データを生成します。
        drivingData.setDrivingDataYear(createDrivingDataYear(conditions));

        // 正常系の結果コードを設定します。
        drivingData.setResultCode("000205024701");

        // The response carries all three period lists together with the normal result code,
        // whatever period the conditions select.
        return drivingData;
    }

    /**
     * 日毎の走行データを生成
     * <p>
     * 画像生成条件を利用して日毎の走行データを生成します。
     *
     * @param conditions 走行データ画像生成条件
     * @return 日毎の走行データ
     */
    private I205024701Param.DrivingDataDay createDrivingDataDay(DrivingDataConditions conditions) {

        // もし現在の日付の月と走行データ画像生成条件の選択されている月が同じ場合は、
        // 走行データ表示範囲を現在の日付の日までとするために、今日の日にちを取得。
        // 異なる場合は、その月の最終日を設定します。
        int maxDate = conditions.getSelectedDate().getActualMaximum(Calendar.DATE);
        // Days run to today when the selected date is in the current month, otherwise to the
        // month's last day. For example, a selected February in a non-leap past year gives 28
        // entries before filtering.
        if (DrivingDataUtility.isSameYearAndMonth(conditions.getToday(), conditions.getSelectedDate())) {
            maxDate = conditions.getToday().get(Calendar.DATE);
        }

        // 日毎の値のリスト
        List<I205024701Param.DrivingDataDay.DrivingDataDayDetail> drivingDataDetailList = new ArrayList<>();

        // 走行データ画像生成条件の選択されている日付のコピーを生成
        Calendar calendar = DrivingDataUtility.copyDate(conditions.getSelectedDate());
        // The copied calendar is changed by createDate on each pass, so
        // conditions.getSelectedDate() itself is never altered.
        for (int index = 1; index <= maxDate; index++) {

            // 画像生成条件の設定に沿って、走行データからデータを除外する場合、何もしません。
            if (ignoreIndex(conditions, index, maxDate)) {
                continue;
            }

            // 走行データに利用する日毎の値を作成
            I205024701Param.DrivingDataDay.DrivingDataDayDetail drivingDataDetail =
                           createDrivingData(conditions, I205024701Param.DrivingDataDay.DrivingDataDayDetail.class);
            // 日付を設定
            drivingDataDetail.setYearMonthDay(createDate(Calendar.DATE, calendar, index, maxDate));

            // 日毎のリストに追加します。
            drivingDataDetailList.add(drivingDataDetail);
        }

        // 日毎の走行データ
        I205024701Param.DrivingDataDay drivingDataDay = new I205024701Param.DrivingDataDay();
        // The list may be empty if ignoreIndex rejects every index.
        drivingDataDay.setDetail(drivingDataDetailList);

        return drivingDataDay;
    }

    /**
     * 月毎の走行データを生成
     * <p>
     * 画像生成条件を利用して月毎の走行データを生成します。
     *
     * @param conditions 走行データ画像生成条件
     * @return 月毎の走行データ
     */
    private I205024701Param.DrivingDataMonth createDrivingDataMonth(DrivingDataConditions conditions) {

        // もし現在の日付の年と走行データ画像生成条件の選択されている年が同じ場合は、
        // 走行データ表示範囲を現在の日付と同じ月までとするために、今日の月を取得。
        // 異なる場合は、12（12月）を設定します。
        int maxMonth = 12;
        // Months run to the current month when the selected year is this year, otherwise to
        // December. For example, an August today has a Calendar.MONTH of 7, giving maxMonth 8.
        if (DrivingDataUtility.isSameYear(conditions.getToday(), conditions.getSelectedDate())) {
            // 今日の「月」は0からスタートなので+1します。
            maxMonth = conditions.getToday().get(Calendar.MONTH) + 1;
        }

        // 月毎の値のリスト
        List<I205024701Param.DrivingDataMonth.DrivingDataMonthDetail> drivingDataDetailList = new ArrayList<>();

        // 走行データ画像生成条件の選択されている日付のコピーを生成
        Calendar calendar = DrivingDataUtility.copyDate(conditions.getSelectedDate());
        // The month index is 1-based; createDate converts it back to Calendar's 0-based month.
        for (int index = 1; index <= maxMonth; index++) {

            // 画像生成条件の設定に沿って、走行データからデータを除外する場合、何もしません。
            if (ignoreIndex(conditions, index, maxMonth)) {
                continue;
            }

            // 走行データに利用する月毎の値を作成
            I205024701Param.DrivingDataMonth.DrivingDataMonthDetail drivingDataDetail =
                           createDrivingData(conditions, I205024701Param.DrivingDataMonth.DrivingDataMonthDetail.class);
            // 年月を設定
            drivingDataDetail.setYearMonth(createDate(Calendar.MONTH, calendar, index, maxMonth));

            // 月毎のリストに追加します。
            drivingDataDetailList.add(drivingDataDetail);
        }

        // 月毎の走行データ
        I205024701Param.DrivingDataMonth drivingDataDay = new I205024701Param.DrivingDataMonth();
        // The list may be empty if ignoreIndex rejects every index.
        drivingDataDay.setDetail(drivingDataDetailList);

        return drivingDataDay;
    }

    /**
     * 年毎の走行データを生成
     * <p>
     * 画像生成条件を利用して年毎の走行データを生成します。
     *
     * @param conditions 走行データ画像生成条件
     * @return 年毎の走行データ
     */
    private I205024701Param.DrivingDataYear createDrivingDataYear(DrivingDataConditions conditions) {

        // 年毎の値のリスト
        List<I205024701Param.DrivingDataYear.DrivingDataYearDetail> drivingDataDetailList = new ArrayList<>();

        // 走行データ画像生成条件の選択されている日付のコピーを生成
        Calendar calendar = DrivingDataUtility.copyDate(conditions.getSelectedDate());
        // Always four year slots. Whether an index is skipped depends on the conditions' daily and
        // monthly flags, not on which list is being built, so with daily or monthly conditions
        // this list is filtered by the parent's rule too.
        for (int index = 1; index <= YEARLY_MAX_RECORD_COUNT_RANGE; index++) {

            // 画像生成条件の設定に沿って、走行データからデータを除外する場合、何もしません。
            if (ignoreIndex(conditions, index, YEARLY_MAX_RECORD_COUNT_RANGE)) {
                continue;
            }

            // 走行データに利用する年毎の値を作成
            I205024701Param.DrivingDataYear.DrivingDataYearDetail drivingDataDetail =
                           createDrivingData(conditions, I205024701Param.DrivingDataYear.DrivingDataYearDetail.class);
            // 年を設定
            drivingDataDetail.setYear(
                    createDate(Calendar.YEAR, calendar, index, YEARLY_MAX_RECORD_COUNT_RANGE));

            // 年毎のリストに追加します。
            drivingDataDetailList.add(drivingDataDetail);
        }

        // 年毎の走行データ
        I205024701Param.DrivingDataYear drivingDataYear = new I205024701Param.DrivingDataYear();
        // The list may be empty if ignoreIndex rejects every index.
        drivingDataYear.setDetail(drivingDataDetailList);

        return drivingDataYear;
    }

    /**
     * 走行データの作成
     * <p>
     * 画像生成条件を利用して、1件分の走行データに利用されているデータを生成します。
     *
     * @param conditions 走行データ画像生成条件
     * @param clazz 走行データのクラス
     * @param <T> 1件分の走行データの共通項目
     * @return 走行データ項目
     */
    private <T extends I205024701Param.BaseDetail> T createDrivingData(DrivingDataConditions conditions,
                                                                         Class<T> clazz) {
        // Created by reflection, so each detail class needs an accessible no-argument constructor;
        // otherwise null is returned.
        try {
            T detail = clazz.newInstance();

            // [累計距離]
            BigDecimal mileage = createMileageData(conditions);
            // toPlainString keeps the distance free of exponent notation in the JSON.
            detail.setCumulativeDistance(mileage.toPlainString());
            // [累計距離単位]
            detail.setCumulativeDistanceUnit(getDistanceUnit());

            // [累計走行時間(時間)]:走行時間から切り捨てで時間を計算
            BigDecimal drivingTime = createDrivingTimeData(conditions);
            // Hours are truncated with RoundingMode.DOWN and the minutes are the remainder under
            // one hour. For instance, a time worth 2 h 15 min gives "2" and "15", with unit
            // "mins".
            int hour = DrivingDataUtility.toHour(drivingTime, RoundingMode.DOWN);
            detail.setCumulativeDurationHour(String.valueOf(hour));
            // [累計走行時間(時間)単位]
            detail.setCumulativeDurationHourUnit(getDurationHourUnit());
            // [累計走行時間(分)]:走行時間の1時間未満の端数を分単位で利用します。
            int minute = DrivingDataUtility.remainderMinute(drivingTime);
            detail.setCumulativeDurationMinutes(String.valueOf(minute));
            // [累計走行時間(分)単位]
            detail.setCumulativeDurationMinutesUnit(getDurationMinUnit(minute));

            return detail;
        } catch (IllegalAccessException | InstantiationException e) {
            // インスタンスを生成できない場合はnullを返します。
        }

        // Reached only when the reflective instantiation throws.
        return null;
    }

    /**
     * 累計距離の単位を取得
     *
     * @return km或いはAR（アラビア）
     */
    private String getDistanceUnit() {
        // Only the exact language code "AR" selects the Arabic unit text; any other value,
        // including "", gives "km".
        return "AR".equals(language) ? "كم" : "km";
    }

    /**
     * 累計走行時間(時間)の単位を取得
     *
     * @return 時間
     */
    private String getDurationHourUnit() {
        return "AR".equals(language) ? "س" : "h";
    }

    /**
     * 累計走行時間(分)の単位を取得
     *
     * @param minute 分
     * @return 分（１以下の場合は単数形、２以上の場合は複数形）
     */
    private String getDurationMinUnit(int minute) {
        // 0 and 1 take the singular unit, 2 or more the plural, so 1 gives "min" and 5 gives
        // "mins".
        return minute < 2 ? getDurationSingleMinUnit() : getDurationMultiMinUnit();
    }

    /**
     * 累計走行時間(分)の単数形の単位を取得
     *
     * @return min或いはAR（アラビア）
     */
    private String getDurationSingleMinUnit() {
        return "AR".equals(language) ? "دقائق" : "min";
    }

    /**
     * 累計走行時間(分)の複数形の単位を取得
     *
     * @return mins或いはAR（アラビア）
     */
    private String getDurationMultiMinUnit() {
        // For "AR" the plural returns the same text as the singular.
        return "AR".equals(language) ? "دقائق" : "mins";
    }

    /**
     * {@inheritDoc}
     *
     * @param conditions {@inheritDoc}
     * @param index {@inheritDoc}
     * @param maxMonth {@inheritDoc}
     */
    @Override
    protected boolean ignoreIndex(DrivingDataConditions conditions, int index, int maxMonth) {
        // 日毎、月毎以外の場合は除外しない
        DcmDrivingDataConditions dcmConditions = (DcmDrivingDataConditions) conditions;
        // With neither the daily nor the monthly flag set (the yearly period), no index is ever
        // skipped.
        if (!dcmConditions.isDaily() && !dcmConditions.isMonthly()) {
            return false;
        }

        // 日毎、月毎の場合は親クラスの判定を利用する
        return super.ignoreIndex(conditions, index, maxMonth);
    }

    /**
     * 日付文字列を作成
     *
     * @param type     Calendarの日付フィールド種別（DATE、MONTH、YEAR）
     * @param calendar 日付
     * @param index    日付のindex
     * @param maxMonth indexの最大値
     * @return 日付文字列
     */
    private String createDate(int type, Calendar calendar, int index, int maxMonth) {
        String format;
        // Changes the shared calendar in place; the caller reuses it on the next pass, so each
        // branch sets every field it relies on.
        if (Calendar.DATE == type) {
            // Safe without rolling into the next month because index never exceeds maxDate, which
            // is at most the month's actual maximum.
            calendar.set(Calendar.DATE, index);
            format = "yyyyMMdd";
        } else if (Calendar.MONTH == type) {
            // indexは1始まりの月なので、0始まりのCalendarの月に変換
            calendar.set(Calendar.DATE, 1);
            // The day is set to 1 before the month; otherwise a selected 31st moved to February
            // would roll forward into March.
            calendar.set(Calendar.MONTH, index - 1);
            format = "yyyyMM";
        } else {
            // 日付を1月1日にして年を設定
            calendar.set(Calendar.DATE, 1);
            calendar.set(Calendar.MONTH, 0);
            // The year is computed from the system clock, not from conditions.getToday().
            calendar.set(Calendar.YEAR, createYear(index, maxMonth));
            // The day and month are fixed to the first of January, and only the four-digit year is
            // formatted.
            format = "yyyy";
        }
        // Locale.USの書式を利用しているから、文字列は0-9までなので問題なし
        return new SimpleDateFormat(format, Locale.US).format(calendar.getTime());
    }

    /**
     * 年毎の場合に利用する年の数値を作成
     * <p>
     * 画像生成条件を利用して年毎の場合のみ利用する年を作成します。
     *
     * @param index 年のindex
     * @param maxMonth 年のindexの最大値
     * @return 年
     */
    private int createYear(int index, int maxMonth) {
        // 今年から、年のindexの最大値を引きその結果にindexを足すことで、
        // 今年を最後とした年を求めます。
        return Calendar.getInstance().get(Calendar.YEAR) - maxMonth + index;
    }

    /**
     * {@inheritDoc}
     *
     * @param conditions {@inheritDoc}
     * @return {@inheritDoc}
     */
    @Override
    protected int getMileageDataRange(DrivingDataConditions conditions) {
        // Each period has its own upper bound, and the monthly and yearly bounds are the daily one
        // scaled: 2400 per day, 2400 × 31 = 74400 per month, and 74400 × 12 = 892800 per year.
        DcmDrivingDataConditions dcmConditions = (DcmDrivingDataConditions) conditions;

        // 日毎の範囲
        if (dcmConditions.isDaily()) {
            return 2400;
        }

        // 月毎の範囲：日毎の範囲 * 31[day]
        if (dcmConditions.isMonthly()) {
            return 74400;
        }

        // 年毎の範囲：日毎の範囲 * 31[day] * 12[month]
        return 31 * 12 * 2400;
    }

    /**
     * {@inheritDoc}
     *
     * @param conditions {@inheritDoc}
     * @return {@inheritDoc}
     */
    @Override
    protected int getDrivingTimeDataRange(DrivingDataConditions conditions) {
        // The time bound uses the same scaling from 1440 per day: 1440 × 31 = 44640 per month and
        // 44640 × 12 = 535680 per year.
        DcmDrivingDataConditions dcmConditions = (DcmDrivingDataConditions) conditions;

        // 日毎の範囲：24[hour] * 60[min]
        if (dcmConditions.isDaily()) {
            return 1440;
        }

        // 月毎の範囲：31[day] * 24[hour] * 60[min]
        if (dcmConditions.isMonthly()) {
            return 31 * 1440;
        }

        // 年毎の範囲：31[day] * 12[month] * 24[hour] * 60[min]
        return 31 * 12 * 1440;
    }
}
