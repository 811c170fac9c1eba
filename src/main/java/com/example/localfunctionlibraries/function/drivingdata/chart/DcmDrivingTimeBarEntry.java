package com.example.localfunctionlibraries.function.drivingdata.chart;

import java.math.BigDecimal;

/**
 * DCM用　運転タイムライン(運転時間)用データクラス
 */
public class DcmDrivingTimeBarEntry extends DrivingDataBarEntry {

	//region - private field
	/** 数値#2用の数値単位 */
	private String secondUnit;
	//endregion - private field

	public String getSecondUnit() {
		return secondUnit;
	}

	//region - constructor
	/**
	 * コンストラクタ
	 *
	 * @param x X値(横軸)
	 * @param y Y値(縦軸)
	 * @param value 数値
	 */
	public DcmDrivingTimeBarEntry(float x, float y, BigDecimal value) {
		// This constructor leaves secondUnit null.
		super(x, y, value);
	}

	/**
	 * コンストラクタ
	 *
	 * @param x X値(横軸)
	 * @param y Y値(縦軸)
	 * @param value 数値1
	 * @param secondUnit 数値2の単位
	 */
	public DcmDrivingTimeBarEntry(float x, float y, BigDecimal value, String secondUnit) {
		super(x, y, value);
		// DcmDrivingTimeRecord passes the record's minutes unit here.
		this.secondUnit = secondUnit;
	}

	//endregion - constructor

	//region - public method
	@Override
	public boolean isDraw() {
		// 運転時間は値に関わらず常に表示する
		return true;
	}

	//endregion - public method
}
