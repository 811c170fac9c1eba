/*
 * Base record for DCM chart data built from year, month or day details. Each detail constructor
 * asks the conditions for the x-axis index and then calls the abstract setValue, so a subclass
 * only has to read its measured value from the detail. Subclass constructors set the unit strings
 * after this constructor returns. The LE02 setValue is a no-op, and IllegalRecord is the empty
 * record that the chart views return when index parsing fails.
 */
package com.example.localfunctionlibraries.function.drivingdata.chart;

import com.example.localfunctionlibraries.function.data.I205024701Param;
import com.example.localfunctionlibraries.function.data.LE02Param;

import java.text.ParseException;

/**
 * DCM用 運転タイムラインレコードクラス
 *
 */
public abstract class DcmDrivingDataRecord extends DrivingDataRecord {

	/** Y軸の単位 */
	private String yAxisUnit;

	/** チャートのentryの単位：一つ目の値の単位 */
	private String firstValueUnit;

	/** チャートのentryの単位：2つ目の値の単位 */
	private String secondValueUnit;

	public void setYAxisUnit (String yAxisUnit) {
		this.yAxisUnit = yAxisUnit;
	}

	@Override
	public String getYAxisUnit() {
		return this.yAxisUnit;
	}

	public void setFirstValueUnit (String valueUnit) {
		this.firstValueUnit = valueUnit;
	}

	@Override
	public String getFirstValueUnit() {
		return this.firstValueUnit;
	}

	public void setSecondValueUnit (String valueUnit) {
		this.secondValueUnit = valueUnit;
	}

	@Override
	public String getSecondValueUnit() {
		return this.secondValueUnit;
	}

	/**
	 * 年毎詳細情報を受け取り、データを保持する
	 * <p>詳細情報からIndexと各詳細項目の値を設定する
	 * @param detail 年毎詳細情報
	 * @throws ParseException 年月の文字列のフォーマットに失敗
	 */
	public DcmDrivingDataRecord(I205024701Param.DrivingDataYear.DrivingDataYearDetail detail, DcmDrivingDataConditions condition) throws ParseException {
		// The index is assigned before setValue runs. setValue executes before the subclass
		// constructor body and field initializers, so an override must rely only on the detail it
		// is given.
		super();
		// IndexをXAxis値で取得
		this.index = condition.getXAxisValue(detail);
		// 各項目の値を設定
		setValue(detail);
	}

	/**
	 * 月毎詳細情報を受け取り、データを保持する
	 * <p>詳細情報からIndexと各詳細項目の値を設定する
	 * @param detail 月毎詳細情報
	 * @throws ParseException 年月の文字列のフォーマットに失敗
	 */
	public DcmDrivingDataRecord(I205024701Param.DrivingDataMonth.DrivingDataMonthDetail detail, DcmDrivingDataConditions condition) throws ParseException {
		super();
		// IndexをXAxis値で取得
		this.index = condition.getXAxisValue(detail);
		// 各項目の値を設定
		setValue(detail);
	}

	/**
	 * 日毎詳細情報を受け取り、データを保持する
	 * <p>詳細情報からIndexと各詳細項目の値を設定する
	 * @param detail 日毎詳細情報
	 * @throws ParseException 年月日の文字列のフォーマットに失敗
	 */
	public DcmDrivingDataRecord(I205024701Param.DrivingDataDay.DrivingDataDayDetail detail, DcmDrivingDataConditions condition) throws ParseException {
		super();
		// IndexをXAxis値で取得
		this.index = condition.getXAxisValue(detail);
		// 各項目の値を設定
		setValue(detail);
	}

	/**
	 * IllegalRecord uses this constructor, which leaves the index and value at the parent's
	 * defaults.
	 */
	protected DcmDrivingDataRecord() {
		super();
	}

	/**
	 * 年毎、月毎、日毎の詳細情報から値を設定する
	 * @param detail 年毎、月毎、日毎の詳細情報
	 */
	protected abstract void setValue(I205024701Param.BaseDetail detail);

	@Override
	void setValue(LE02Param.LE02Cruising detail) {
		// LE02 cruising input is ignored, so these records take their values only from the DCM
		// details.
		return;
	}

	/**
	 * エラーレコードクラス
	 *
	 */
	public static class IllegalRecord extends DcmDrivingDataRecord {
		/**
		 * The empty body means an IllegalRecord never receives a value.
		 */
		@Override
		protected void setValue(I205024701Param.BaseDetail detail) {}
	}
}
