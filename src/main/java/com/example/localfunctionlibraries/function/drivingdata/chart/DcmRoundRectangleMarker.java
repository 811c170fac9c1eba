package com.example.localfunctionlibraries.function.drivingdata.chart;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.example.localfunctionlibraries.R;
import com.github.mikephil.charting.data.Entry;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * DCM用　マーカー
 * <p>運転時間は「X時間 Y分」、それ以外は数値と単位を表示する
 */
public class DcmRoundRectangleMarker extends RoundRectangleMarker {

	/** 時間と分の数値の書式 */
	private static final String TIME_FORMAT = "#,###";

	private final TextView textView;
	private final TextView unitView;

	/** 数値#1(時間)の単位 */
	private final String firstUnit;
	/** 数値#2の単位(1以下) */
	private final String secondSingleUnit;
	/** 数値#2の単位(2以上) */
	private final String secondMultiUnit;

	/**
	 * コンストラクタ
	 *
	 * @param context コンテキスト
	 * @param layoutResource マーカーのレイアウト
	 * @param firstUnit 数値#1の単位
	 * @param secondSingleUnit 数値#2の単位(1以下)
	 * @param secondMultiUnit 数値#2の単位(2以上)
	 */
	public DcmRoundRectangleMarker(Context context, int layoutResource, String firstUnit, String secondSingleUnit, String secondMultiUnit) {
		super(context, layoutResource);
		textView = findViewById(R.id.DrivingDataChartMarkerText);
		unitView = findViewById(R.id.DrivingDataChartMarkerUnit);
		this.firstUnit = firstUnit;
		this.secondSingleUnit = secondSingleUnit;
		this.secondMultiUnit = secondMultiUnit;
	}

	@Override
	protected void refreshText(Entry e) {
		entry = e;
		if (e instanceof DcmDrivingTimeBarEntry) {
			// The entry keeps the minutes: 150 gives "2 h 30" with the minutes unit. Under an hour
			// only the minutes are shown.
			DcmDrivingTimeBarEntry timeEntry = (DcmDrivingTimeBarEntry) e;
			BigDecimal minutes = timeEntry.getValue();
			int hour = DrivingDataUtility.toHour(minutes, RoundingMode.DOWN);
			int minute = DrivingDataUtility.remainderMinute(minutes);
			String text = DrivingDataUtility.formatNumber(TIME_FORMAT, minute);
			if (hour != 0) {
				text = DrivingDataUtility.formatNumber(TIME_FORMAT, hour) + " " + firstUnit + " " + text;
			}
			// A unit carried by the record takes priority over the resource strings.
			String minuteUnit = timeEntry.getSecondUnit();
			if (TextUtils.isEmpty(minuteUnit)) {
				minuteUnit = minute <= 1 ? secondSingleUnit : secondMultiUnit;
			}
			textView.setText(text);
			unitView.setText(minuteUnit);
			return;
		}
		double value = (e instanceof DrivingDataBarEntry) ? ((DrivingDataBarEntry) e).getValue().doubleValue() : e.getY();
		textView.setText(DrivingDataUtility.formatNumber(value));
		unitView.setText(secondMultiUnit);
	}
}
