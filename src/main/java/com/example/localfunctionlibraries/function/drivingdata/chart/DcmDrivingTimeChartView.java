/*
 * Driving-time bar chart for DCM data. It turns year, month and day details into records whose
 * value is the total driving time in minutes and whose bar height is that time in hours. LE02
 * input is handed to the non-DCM DrivingTimeRecord instead. The summary total is split into whole
 * hours (first value) and leftover minutes (second value), with a singular or plural minute unit.
 * The hour part is shown only when the total reaches one hour. A ParseException during
 * construction is caught and replaced with an empty IllegalRecord rather than passed on.
 */
package com.example.localfunctionlibraries.function.drivingdata.chart;

import android.content.Context;

import com.example.localfunctionlibraries.R;
import com.example.localfunctionlibraries.function.data.I205024701Param;
import com.example.localfunctionlibraries.function.data.LE02Param;
import com.github.mikephil.charting.data.BarEntry;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;

public class DcmDrivingTimeChartView extends AbstractDcmBarChartView implements DcmDrivingDataChartView {

	public DcmDrivingTimeChartView(Context context) {
		super(context);
	}

	//region - super method
	@Override
	public int getChartViewLayoutId() {
		return R.layout.formitem_drivingdata_drivingtime_chart;
	}

	@Override
	public int getChartViewId() {
		return R.id.DrivingDataDrivingTimeChart;
	}

	@Override
	public DrivingDataRecord newRecord(LE02Param.LE02Cruising source, DrivingDataConditions conditions) {
		try {
			// A parse failure returns the parent IllegalRecord, not the DCM one, because this path
			// builds parent records.
			return new DrivingTimeChartView.DrivingTimeRecord(source, conditions);
		} catch(ParseException e) {
			return new DrivingDataRecord.IllegalRecord();
		}
	}
	//endregion - super method

	/**
	 * DCM用Y軸の単位（上部に表示）の強制変更
	 * @return Y軸の文言
	 */
	@Override
	protected int getYAxisUnitTextId() {
		// 運転タイムラインのY軸の単位は強制的にHOURとする
		// 表示更新は時間(h)で表示する
		return R.string.sgm_driving_data_unit_driving_time;
	}

	//region - DcmDrivingDataChartView method
	@Override
	public DcmDrivingDataRecord newRecord(I205024701Param.DrivingDataYear.DrivingDataYearDetail detail, DcmDrivingDataConditions conditions) {
		try {
			// The ParseException comes from resolving the index, and the caller gets a record that
			// has no value.
			return new DcmDrivingTimeRecord(detail, conditions);
		} catch(ParseException e) {
			return new DcmDrivingDataRecord.IllegalRecord();
		}
	}

	@Override
	public DcmDrivingDataRecord newRecord(I205024701Param.DrivingDataMonth.DrivingDataMonthDetail detail, DcmDrivingDataConditions conditions) {
		try {
			return new DcmDrivingTimeRecord(detail, conditions);
		} catch(ParseException e) {
			return new DcmDrivingDataRecord.IllegalRecord();
		}
	}

	@Override
	public DcmDrivingDataRecord newRecord(I205024701Param.DrivingDataDay.DrivingDataDayDetail detail, DcmDrivingDataConditions conditions) {
		try {
			return new DcmDrivingTimeRecord(detail, conditions);
		} catch(ParseException e) {
			return new DcmDrivingDataRecord.IllegalRecord();
		}
	}
	//endregion - DcmDrivingDataChartView method

	//region - protected method
	/**
	 * 運転時間の数値#1はＸ時間を表示する
	 * @return 合計を時間単位に切り捨てた値。「X時間 + Y分」の「X」のみ
	 */
	@Override
	public String getTotalY1stValue() {
		// Empty data shows "0" without reading the total.
		if (data.isEmpty()) {
			return "0";
		}
		// 100時間50分の場合、「100」のみ表示するために小数点第1位以下は表示しない
		String format = "#,###";
		// The total is rounded down to whole hours, so a total of 100 h 50 min shows "100".
		return DrivingDataUtility.formatNumber(format, DrivingDataUtility.toHour(data.getTotal(), RoundingMode.DOWN));
	}

	@Override
	public String getTotalY1stUnit() {
		// The unit is read from the parent's y-axis unit.
		return super.getYAxisUnit();
	}

	/**
	 * 運転時間の合計のうち、時間で割り切れない分の余りを表示
	 * @return 「X時間 + Y分」の「Y」
	 */
	@Override
	public String getTotalY2ndValue() {
		if (data.isEmpty()) {
			return "0";
		}
		// 100時間50分の場合、「50」のみ表示する
		String format = "#,###";
		// Only the minutes left after the whole hours are shown, so 100 h 50 min shows "50".
		return DrivingDataUtility.formatNumber(format, DrivingDataUtility.remainderMinute(data.getTotal()));
	}

	@Override
	public String getTotalY2ndUnit() {
		// A remainder of 0 or 1 uses the singular unit, and 2 or more uses the plural.
		if (DrivingDataUtility.remainderMinute(data.getTotal()) <= 1){
			return getTotalY2ndSingleUnit();
		}else{
			return getTotalY2ndMultiUnit();
		}
	}

	@Override
	public String getTotalY2ndSingleUnit() {
		return getLocalizedString(R.string.sgm_driving_data_unit_driving_time_min);
	}

	@Override
	public String getTotalY2ndMultiUnit() {
		return getLocalizedString(R.string.sgm_driving_data_unit_driving_time_mins);
	}

	/**
	 * Below one hour the rounded-down hour count is 0, so the hour value is hidden. For example,
	 * 45 minutes hides it.
	 */
	@Override
	public boolean isDisplayTotalFirstValue() {
		// 合計が1時間以上の場合のみ時間の値を表示する
		return (DrivingDataUtility.toHour(data.getTotal(), RoundingMode.DOWN)!=0);
	}

	//endregion - protected method

	//region - private class
	public static class DcmDrivingTimeRecord extends DcmDrivingDataRecord {

		/**
		 * コンストラクタ
		 *
		 * @param detail 年毎詳細情報
		 * @throws ParseException 年月の文字フォーマットを解析失敗
		 */
		public DcmDrivingTimeRecord(I205024701Param.DrivingDataYear.DrivingDataYearDetail detail, DcmDrivingDataConditions conditions) throws ParseException {
			// The super constructor has already set the index and value. The axis and first-value
			// units both take the hour unit, and the second value takes the minutes unit.
			super(detail, conditions);
			setYAxisUnit(detail.getCumulativeDurationHourUnit());
			setFirstValueUnit(detail.getCumulativeDurationHourUnit());
			setSecondValueUnit(detail.getCumulativeDurationMinutesUnit());
		}

		/**
		 * コンストラクタ
		 *
		 * @param detail 月毎詳細情報
		 * @throws ParseException 年月の文字フォーマットを解析失敗
		 */
		public DcmDrivingTimeRecord(I205024701Param.DrivingDataMonth.DrivingDataMonthDetail detail, DcmDrivingDataConditions conditions) throws ParseException {
			super(detail, conditions);
			setYAxisUnit(detail.getCumulativeDurationHourUnit());
			setFirstValueUnit(detail.getCumulativeDurationHourUnit());
			setSecondValueUnit(detail.getCumulativeDurationMinutesUnit());
		}

		/**
		 * コンストラクタ
		 *
		 * @param detail 年月日毎詳細情報
		 * @throws ParseException 年月日の文字フォーマットを解析失敗
		 */
		public DcmDrivingTimeRecord(I205024701Param.DrivingDataDay.DrivingDataDayDetail detail, DcmDrivingDataConditions conditions) throws ParseException {
			super(detail, conditions);
			setYAxisUnit(detail.getCumulativeDurationHourUnit());
			setFirstValueUnit(detail.getCumulativeDurationHourUnit());
			setSecondValueUnit(detail.getCumulativeDurationMinutesUnit());
		}

		/**
		 * 時間と分の値をまとめて「分」単位の値に変換して保持する
		 * @param detail 詳細情報
		 */
		@Override
		protected void setValue(I205024701Param.BaseDetail detail) {
			// The stored value is in minutes, which is why toBarEntry converts it back to hours
			// for the bar height.
			this.value = BigDecimal.valueOf(DrivingDataUtility.toMinute(detail.getCumulativeDurationHour(), detail.getCumulativeDurationMinutes()));
		}

		@Override
		public BarEntry toBarEntry() {
			// x is the axis index, and y is the value in hours rounded down to two decimals. The
			// entry keeps the minute value and the minutes unit for display.
			return new DcmDrivingTimeBarEntry(this.index, DrivingDataUtility.toHour(this.value, 2, RoundingMode.DOWN).floatValue(), this.value, this.getSecondValueUnit());
		}
	}
	//endregion - private class
}
