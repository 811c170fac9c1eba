/*
 * Holds the screen conditions for the DCM driving timeline chart. It turns the daily, monthly or
 * yearly period choice into x-axis indices, ranges, label counts, record counts and date formats.
 * set() passes every key to the parent and also keeps its own copy of the monthly and yearly
 * flags, while the daily flag comes from the parent. Each axis method checks daily first, then
 * monthly, then yearly, so daily wins if more than one flag is set, and a method with no flag set
 * returns 0 or an empty string. The record classes get their index from getXAxisValue, so that
 * scheme must stay in step with the minimum and maximum methods here.
 */
package com.example.localfunctionlibraries.function.drivingdata.chart;

import com.example.localfunctionlibraries.function.data.I205024701Param;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * DCM車両用　運転タイムライン用画面条件クラス
 */
public class DcmDrivingDataConditions extends DrivingDataConditions{

	//region - private field
	/** 月毎タブか否かを判定するフラグ */
	private boolean isMonthly = false;

	/** 年毎タブか否かを判定するフラグ */
	private boolean isYearly = false;
	//endregion - private field

	//region - super method
	@Override
	public void set(KEY key, Object value) {
		// The parent stores the value first, so it still sees every key. A value that is not a
		// Boolean leaves the local flag unchanged.
		super.set(key, value);
		switch (key) {
		case IS_MONTHLY:
			if (value instanceof Boolean) {
				isMonthly = (Boolean)value;
			}
			break;
		case IS_YEARLY:
			if (value instanceof Boolean) {
				isYearly = (Boolean)value;
			}
			break;
		default:
			break;
		}
	}
	//endregion - super method

	public boolean isMonthly() {
		return this.isMonthly;
	}

	public boolean isYearly() {
		return this.isYearly;
	}

	/**
	 * This ignores the data and is true whenever monthly or yearly is on. In the yearly branches
	 * of getXAxisCount and getXAxisMinimum it is therefore always true, so the centering margin
	 * always applies there.
	 */
	@Override
	public boolean inScreen(DrivingData data) {
		// 月毎、年毎の時は横軸の索引位置に値が存在しない場合、ラベルも設定する。
		return (isMonthly || isYearly);
	}

	/**
	 * This returns false for every index.
	 */
	@Override
	public boolean isSameTargetType(int index) {
		return false;
	}

	@Override
	public boolean isLastTerm() {
		// Daily asks whether the selected month is the current month, and monthly whether the
		// selected year is the current year. The yearly view always counts as the last term, and
		// with no flag set the result is false.
		if (isDaily) {
			return DrivingDataUtility.isSameYearAndMonth(today, selectedDate);
		} else if (isMonthly) {
			return DrivingDataUtility.isSameYear(today, selectedDate);
		} else {
			return this.isYearly;
		}
	}

	@Override
	public boolean isLastMonth() {
		return DrivingDataUtility.isSameYearAndMonth(today, selectedDate);
	}

	/**
	 * This uses the same index scheme as getXAxisValue(Calendar). The day of month is used as is,
	 * one is added to Calendar.MONTH because it counts from zero (so the third month gives 3), and
	 * the year is used as is.
	 */
	@Override
	public int getCurrentXAxisIndex() {
		if (isDaily) {
			return today.get(Calendar.DAY_OF_MONTH);
		} else if (isMonthly) {
			return today.get(Calendar.MONTH) + 1;
		} else if (isYearly) {
			return today.get(Calendar.YEAR);
		} else {
			return 0;
		}
	}

	@Override
	protected int getXAxisLabelDisplayCount() {
		if (isDaily) {
			return 14;
		} else if (isMonthly) {
			return 13;
		} else if (isYearly) {
			return 13;
		}
		return 0;
	}

	/**
	 * Daily gives today's day number for the current month (the 15th gives 15), otherwise the
	 * number of days in the selected month. Monthly gives the number of months elapsed in the
	 * current year (the third month gives 3), otherwise 12. Yearly falls through to 0.
	 */
	@Override
	public int getMaxRecordCount() {
		if (isDaily) {
			if (DrivingDataUtility.isSameYearAndMonth(today, selectedDate)) {
				return today.get(Calendar.DAY_OF_MONTH);
			} else {
				return selectedDate.getActualMaximum(Calendar.DATE);
			}
		} else if (isMonthly) {
			if (DrivingDataUtility.isSameYear(today, selectedDate)) {
				return today.get(Calendar.MONTH) + 1;
			} else {
				return 12;
			}
		} else {
			return 0;
		}
	}

	@Override
	public int getXAxisCount(DrivingData data) {
		if (isDaily) {
			return selectedDate.getActualMaximum(Calendar.DATE);
		} else if (isMonthly) {
			return 12;
		} else if (isYearly) {
			// The upper bound is the minimum plus 12, so the window is always 12 slots wide. With
			// a minimum of 2013 the count is 2025.
			if (this.inScreen(data)) {
				// 中央に値がくるようにマージンを設定する
				int centerMargin = getXAxisMinimum(data) + 12;
				return centerMargin;
			} else {
				return data.lastRecord().getIndex();
			}
		}
		return 0;
	}

	@Override
	public int getXAxisLabelMaximum(DrivingData data) {
		if (isDaily) {
			return selectedDate.getActualMaximum(Calendar.DATE);
		} else if (isMonthly) {
			return 12;
		} else if (isYearly) {
			// A null last record, meaning the data is empty, gives 0 instead of an exception.
			DrivingDataRecord lastRecord = data.lastRecord();
			if (lastRecord != null) {
				return lastRecord.getIndex();
			} else {
				return 0;
			}
		}
		return 0;
	}

	@Override
	public int getXAxisMinimum(DrivingData data) {
		if (isDaily) {
			return 0;
		} else if (isMonthly) {
			return 0;
		} else if (isYearly) {
			DrivingDataRecord firstRecord = data.firstRecord();
			if (firstRecord == null) {
				return 0;
			} else {
				// One slot always sits before the first year. Half of the unfilled slots, rounded
				// half up, is added to that. Example: 3 records starting at 2019 give 12 - 3 = 9,
				// then 4.5 rounds to 5, the margin is 6 and the minimum is 2013. The axis then
				// ends at 2025, which keeps 2019 to 2021 near the middle. With 14 records the
				// adjustment is -1, so the margin becomes 0.
				int centerMargin = 1;
				if (inScreen(data)) {
					centerMargin += BigDecimal.valueOf(12 - data.size())
											  .divide(BigDecimal.valueOf(2), 0, RoundingMode.HALF_UP)
											  .intValue();
				}
				return getXAxisLabelMinimum(data) - centerMargin;
			}
		}
		return 0;
	}

	@Override
	public int getXAxisLabelMinimum(DrivingData data) {
		if (isDaily) {
			return 1;
		} else if (isMonthly) {
			return 1;
		} else if (isYearly) {
			DrivingDataRecord firstRecord = data.firstRecord();
			if (firstRecord != null) {
				return firstRecord.getIndex();
			} else {
				return 0;
			}
		}

		return 0;
	}

	/**
	 * The pattern matches the period's precision, and it is empty when no flag is set.
	 */
	@Override
	public String getXAxisValueFormat() {
		if (isDaily) {
			return "yyyyMMdd";
		} else if (isMonthly) {
			return "yyyyMM";
		} else if (isYearly) {
			return "yyyy";
		}
		return "";
	}

	/**
	 * 年毎詳細情報を受けとり、Indexを返す。
	 * @param detail 年毎詳細情報
	 * @return Index
	 * @throws ParseException 年のフォーマットに失敗
	 */
	public int getXAxisValue(I205024701Param.DrivingDataYear.DrivingDataYearDetail detail) throws ParseException {
		// The year string goes to the inherited String overload, which is where a ParseException
		// can arise. The month and day overloads below work the same way with their own strings.
		return this.getXAxisValue(detail.getYear());
	}

	/**
	 * 月毎詳細情報を受けとり、Indexを返す。
	 * @param detail 月毎詳細情報
	 * @return Index
	 * @throws ParseException 年月のフォーマットに失敗
	 */
	public int getXAxisValue(I205024701Param.DrivingDataMonth.DrivingDataMonthDetail detail) throws ParseException {
		return this.getXAxisValue(detail.getYearMonth());
	}

	/**
	 * 日毎詳細情報を受けとり、Indexを返す。
	 * @param detail 日毎詳細情報
	 * @return Index
	 * @throws ParseException 年月日のフォーマットに失敗
	 */
	public int getXAxisValue(I205024701Param.DrivingDataDay.DrivingDataDayDetail detail) throws ParseException {
		return this.getXAxisValue(detail.getYearMonthDay());
	}

	/**
	 * 日付を受けとり、Indexを返す。(日、月、年のみ)
	 * <p>表示期間に合わせて日、月、年のいずれかをデータIndexとして返す
	 * @param calendar 年月日詳細
	 * @return Index
	 */
	@Override
	public int getXAxisValue(Calendar calendar) {
		// This picks the calendar field that matches the period. A calendar on day 15 of its third
		// month gives 15 when daily and 3 when monthly, and when yearly it gives its year.
		if (isDaily) {
			return calendar.get(Calendar.DAY_OF_MONTH);
		} else if (isMonthly) {
			return calendar.get(Calendar.MONTH) + 1;
		} else if (isYearly) {
			return calendar.get(Calendar.YEAR);
		}
		return 0;
	}

	@Override
	public Map<String, String> getRequestHeaders() {
		// A new empty map is created on each call, so a caller can fill it without affecting other
		// calls.
		Map<String, String> requestHeaders = new HashMap<>();

		return requestHeaders;
	}
}
