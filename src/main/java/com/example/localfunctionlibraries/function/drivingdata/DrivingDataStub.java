/*
 * Builds a fake driving-data response and returns it as JSON. requestDrivingData hands the
 * conditions to the single shared instance. createDrivingData asks getMaxRecordCount how many day
 * or month slots to make and walks them from 1. For each slot it gets a label from createDate and
 * fills driving time, mileage and fuel average from bounded random values. It then adds fixed
 * totals and a result code. The per-record helpers are protected and take the conditions, so a
 * subclass can change the count, the skipped indexes, the ranges or the target type.
 */
package com.example.localfunctionlibraries.function.drivingdata;

import com.example.localfunctionlibraries.function.data.LE02Param;
import com.example.localfunctionlibraries.function.drivingdata.chart.DrivingDataConditions;
import com.example.localfunctionlibraries.function.drivingdata.chart.DrivingDataUtility;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class DrivingDataStub {

    /**
     * Only instance used by requestDrivingData, so every request draws from the same Random below.
     */
    private static DrivingDataStub instance = new DrivingDataStub();
    /**
     * Record indexes dropped when the conditions are for the last term, which leaves gaps in the
     * generated list.
     */
    private static final Integer[] STUB_DRIVING_DATA_IGNORE_INDEXES = {1, 3};
    private Random random = new Random();

    DrivingDataStub() {
    }

    /**
     * Serializes the generated LE02Param with a new Gson each call.
     */
    public static String requestDrivingData(DrivingDataConditions conditions) {
        LE02Param drivingData = instance.createDrivingData(conditions);
        return new Gson().toJson(drivingData);
    }

    private LE02Param createDrivingData(DrivingDataConditions conditions) {

        int maxRecord = getMaxRecordCount(conditions);

        List<LE02Param.LE02Cruising> cruisingList = new ArrayList<>();
        // createDate sets fields on this Calendar on every pass, so the loop works on the object
        // returned by copyDate rather than on the conditions' selected date directly.
        Calendar calendar = DrivingDataUtility.copyDate(conditions.getSelectedDate());
        // Indexes are 1-based: a day of the month in daily mode, a month number otherwise.
        for (int i = 1; i <= maxRecord; i++) {
            if (ignoreIndex(conditions, i, maxRecord)) {
                continue;
            }
            LE02Param.LE02Cruising info = new LE02Param.LE02Cruising();
            int date = createDate(conditions, calendar, i, maxRecord);
            info.setMonthOrDay(date);
            info.setCruisingTime(createDrivingTimeData(conditions));
            info.setOdoMeter(createMileageData(conditions));
            info.setRefuelingFuelConsumption(createFuelAverageData(conditions));
            cruisingList.add(info);
        }

        LE02Param param = new LE02Param();
        // Only the timestamp changes between calls; cruising distance and remaining fuel are fixed
        // values.
        param.setTimestamp(Calendar.getInstance().getTimeInMillis());
        param.setCruisingDistance(BigDecimal.valueOf(1234567890L));
        param.setRemainFuel(234);
        param.setTargetType(getTargetType(conditions));
        param.setCruisingList(cruisingList);

        LE02Param.LE02ResultInfo info = new LE02Param.LE02ResultInfo();
        // Fixed result code passed through unchanged.
        info.setResultCode("008000000000");
        param.setResultInformation(info);

        return param;
    }

    protected boolean ignoreIndex(DrivingDataConditions conditions, int index, int max) {
        // True only when isLastTerm() holds and the index is 1 or 3; max plays no part in the
        // result.
        return conditions.isLastTerm() && Arrays.asList(STUB_DRIVING_DATA_IGNORE_INDEXES).contains(index);
    }

    /**
     * Daily with today in the selected month gives today's day, so the 15th gives 15 records.
     * Another month gives its length, such as 28 for a non-leap February. Monthly in the current
     * year gives MONTH + 1, so April (3) gives 4. Any other year gives 12.
     */
    protected int getMaxRecordCount(DrivingDataConditions conditions) {
        int max;
        if (conditions.isDaily()) {
            if (DrivingDataUtility.isSameYearAndMonth(conditions.getToday(),
                    conditions.getSelectedDate())) {
                max = conditions.getToday().get(Calendar.DATE);
            } else {
                max = conditions.getSelectedDate().getActualMaximum(Calendar.DATE);
            }
        } else {
            if (DrivingDataUtility.isSameYear(conditions.getToday(), conditions.getSelectedDate())) {
                max = conditions.getToday().get(Calendar.MONTH) + 1;
            } else {
                max = 12;
            }
        }
        return max;
    }

    /**
     * In monthly mode the day is set to 1 before the month, so a calendar sitting on the 31st does
     * not roll past a shorter month. The formatted label is parsed as an int, so the x-axis
     * pattern must yield only digits or parseInt throws; a "MM" pattern with index 4 would give
     * "04" and then 4.
     */
    protected int createDate(DrivingDataConditions conditions, Calendar calendar, int index, int max) {
        int result;
        SimpleDateFormat xAxisLabelFormat = new SimpleDateFormat(conditions.getXAxisValueFormat(), Locale.US);
        if (conditions.isDaily()) {
            calendar.set(Calendar.DATE, index);
        } else {
            calendar.set(Calendar.DATE, 1);
            calendar.set(Calendar.MONTH, index - 1);
        }
        result = Integer.parseInt(xAxisLabelFormat.format(calendar.getTime()));
        return result;
    }

    protected final BigDecimal createMileageData(DrivingDataConditions conditions) {
        return createRandomData(getMileageDataRange(conditions), 0, RoundingMode.HALF_DOWN);
    }

    /**
     * The monthly range is the daily one times 31: 2400 × 31 = 74400.
     */
    protected int getMileageDataRange(DrivingDataConditions conditions) {
        if (conditions.isDaily()) {
            return 2400;
        }
        return 74400;
    }

    protected final BigDecimal createDrivingTimeData(DrivingDataConditions conditions) {
        return createRandomData(getDrivingTimeDataRange(conditions), 2, RoundingMode.HALF_DOWN);
    }

    /**
     * The monthly range is again the daily one times 31: 1440 × 31 = 44640.
     */
    protected int getDrivingTimeDataRange(DrivingDataConditions conditions) {
        if (conditions.isDaily()) {
            return 1440;
        }
        return 44640;
    }

    private BigDecimal createFuelAverageData(DrivingDataConditions conditions) {
        return createRandomData(getFuelAverageDataRange(conditions), 1, RoundingMode.HALF_DOWN);
    }

    // A random value below maxRange, rescaled to the given precision
    protected BigDecimal createRandomData(int maxRange, int precision, RoundingMode round) {
        // Rounding can push the result up to maxRange itself: 29.99 with precision 1 and HALF_DOWN
        // becomes 30.0, and 2399.99 at precision 0 becomes 2400.
        return createRandomData(maxRange).setScale(precision, round);
    }

    /**
     * Picks an integer in [0, maxRange*100) and divides by 100, giving steps of 0.01; a range of
     * 30 tops out at 2999/100 = 29.99. maxRange must be positive or nextInt throws, and
     * maxRange*100 must fit in an int.
     */
    private BigDecimal createRandomData(int maxRange) {
        double rangeInTwoDecimalPlaces = (double) random.nextInt(maxRange * 100) / 100;
        return BigDecimal.valueOf(rangeInTwoDecimalPlaces);
    }

    protected int getTargetType(DrivingDataConditions conditions) {
        // Daily conditions give 2 and all others give 1.
        return conditions.isDaily() ? 2 : 1;
    }

    protected int getFuelAverageDataRange(DrivingDataConditions conditions) {
        // The same bound of 30 is used for daily and monthly records.
        return 30;
    }
}
