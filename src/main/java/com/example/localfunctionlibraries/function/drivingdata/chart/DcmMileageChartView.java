/*
 * Mileage bar chart for DCM data. It builds records from year, month and day details, storing the
 * cumulative distance directly as both the value and the bar height. LE02 input is handed to the
 * non-DCM MileageRecord instead. The summary uses only the second value, the formatted total with
 * the axis unit, and leaves the first value and its unit empty. A ParseException during
 * construction becomes an empty IllegalRecord.
 */
package com.example.localfunctionlibraries.function.drivingdata.chart;

import android.content.Context;

import com.example.localfunctionlibraries.R;
import com.example.localfunctionlibraries.function.data.I205024701Param;
import com.example.localfunctionlibraries.function.data.LE02Param;
import com.github.mikephil.charting.data.BarEntry;

import java.math.BigDecimal;
import java.text.ParseException;

/**
 * DCM用　走行距離タイムライン表示Viewクラス
 *
 */
public class DcmMileageChartView extends AbstractDcmBarChartView implements DcmDrivingDataChartView {

	public DcmMileageChartView(Context context) {
		super(context);
	}

	//region - super method
	@Override
	public int getChartViewLayoutId() {
		return R.layout.formitem_drivingdata_mileage_graph;
	}

	@Override
	public int getChartViewId() {
		return R.id.DrivingDataMileageChart;
	}

	@Override
	public DrivingDataRecord newRecord(LE02Param.LE02Cruising source, DrivingDataConditions conditions) {
		try {
			// The non-DCM record handles LE02 input, and a parse failure gives the parent
			// IllegalRecord.
			return new MileageChartView.MileageRecord(source, conditions);
		} catch(ParseException e) {
			return new DrivingDataRecord.IllegalRecord();
		}
	}
	//endregion - super method

	/**
	 * DCM用Y軸の単位（下部表示）の変更
	 * @return Y軸の文言
	 */
	@Override
	protected int getYAxisUnitTextId() {
		// This overrides the y-axis unit label with the mileage unit string resource.
		return R.string.sgm_driving_data_unit_mileage;
	}

	//region - DcmDrivingDataChartView method
	@Override
	public DcmDrivingDataRecord newRecord(I205024701Param.DrivingDataYear.DrivingDataYearDetail detail, DcmDrivingDataConditions conditions) {
		try {
			// A failed index parse is swallowed and the caller receives an empty record.
			return new DcmMileageRecord(detail, conditions);
		} catch(ParseException e) {
			return new DcmDrivingDataRecord.IllegalRecord();
		}
	}

	@Override
	public DcmDrivingDataRecord newRecord(I205024701Param.DrivingDataMonth.DrivingDataMonthDetail detail, DcmDrivingDataConditions conditions) {
		try {
			return new DcmMileageRecord(detail, conditions);
		} catch(ParseException e) {
			return new DcmDrivingDataRecord.IllegalRecord();
		}
	}

	@Override
	public DcmDrivingDataRecord newRecord(I205024701Param.DrivingDataDay.DrivingDataDayDetail detail, DcmDrivingDataConditions conditions) {
		try {
			return new DcmMileageRecord(detail, conditions);
		} catch(ParseException e) {
			return new DcmDrivingDataRecord.IllegalRecord();
		}
	}
	//endregion - DcmDrivingDataChartView method

	//region - AbstractDcmBarChartView method
	@Override
	protected double getTotalOfDouble() {
		// The BigDecimal total is exposed as a double for the parent class, which can lose decimal
		// precision.
		return data.getTotal().doubleValue();
	}

	@Override
	public String getTotalY1stValue() {
		// Both first-value methods return empty strings, which fits isDisplayTotalFirstValue
		// returning false.
		return "";
	}

	@Override
	public String getTotalY1stUnit() {
		return "";
	}

	/**
	 * 走行距離の合計値を表示する
	 * @return データが空の場合は"0"、それ以外は合計値の文字列
	 */
	@Override
	public String getTotalY2ndValue() {
		if (data.isEmpty()) {
			return "0";
		}
		// The parent's total formatting is reused, and empty data short-circuits to "0".
		return this.getTotalYValue();
	}

	@Override
	public String getTotalY2ndUnit() {
		// Y1軸の数値の単位をそのまま表示
		return getYAxisUnit();
	}

	@Override
	public String getTotalY2ndSingleUnit() {
		// The single-unit form is empty while the multi form gives the axis unit. getTotalY2ndUnit
		// does not pick between them.
		return "";
	}

	@Override
	public String getTotalY2ndMultiUnit() {
		// Y1軸の数値の単位をそのまま表示
		return getYAxisUnit();
	}

	@Override
	public boolean isDisplayTotalFirstValue() {
		// 走行距離では数値#1は表示しない
		return false;
	}
	//endregion - AbstractDcmBarChartView method

	public static class DcmMileageBarEntry extends DrivingDataBarEntry {
		/**
		 * コンストラクタ
		 *
		 * @param x X値(横軸)
		 * @param y Y値(縦軸)
		 * @param value 数値
		 */
		DcmMileageBarEntry(float x, float y, BigDecimal value) {
			super(x, y, value);
		}

		@Override
		public boolean isDraw() {
			// Every bar is drawn, whatever its value.
			return true;
		}
	}

	//region - private class
	public static class DcmMileageRecord extends DcmDrivingDataRecord {

		/**
		 * コンストラクタ
		 *
		 * @param detail 年毎詳細情報
		 * @throws ParseException 年月の文字フォーマットを解析失敗
		 */
		public DcmMileageRecord(I205024701Param.DrivingDataYear.DrivingDataYearDetail detail, DcmDrivingDataConditions conditions) throws ParseException {
			// The axis and second-value units both take the distance unit, and the first-value
			// unit is left unset.
			super(detail, conditions);
			setYAxisUnit(detail.getCumulativeDistanceUnit());
			setSecondValueUnit(detail.getCumulativeDistanceUnit());
		}

		/**
		 * コンストラクタ
		 *
		 * @param detail 月毎詳細情報
		 * @throws ParseException 年月の文字フォーマットを解析失敗
		 */
		public DcmMileageRecord(I205024701Param.DrivingDataMonth.DrivingDataMonthDetail detail, DcmDrivingDataConditions conditions) throws ParseException {
			super(detail, conditions);
			setYAxisUnit(detail.getCumulativeDistanceUnit());
			setSecondValueUnit(detail.getCumulativeDistanceUnit());
		}

		/**
		 * コンストラクタ
		 *
		 * @param detail 年月日毎詳細情報
		 * @throws ParseException 年月日の文字フォーマットを解析失敗
		 */
		public DcmMileageRecord(I205024701Param.DrivingDataDay.DrivingDataDayDetail detail, DcmDrivingDataConditions conditions) throws ParseException {
			super(detail, conditions);
			setYAxisUnit(detail.getCumulativeDistanceUnit());
			setSecondValueUnit(detail.getCumulativeDistanceUnit());
		}

		@Override
		protected void setValue(I205024701Param.BaseDetail detail) {
			// The distance is stored without any unit conversion, so the bar height and the
			// summary use the detail's own unit.
			this.value = new BigDecimal(detail.getCumulativeDistance());
		}

		@Override
		public BarEntry toBarEntry() {
			// The bar height is the distance value itself, converted to float.
			return new DcmMileageBarEntry(this.index, this.value.floatValue(), this.value);
		}
	}
	//endregion - private class
}
