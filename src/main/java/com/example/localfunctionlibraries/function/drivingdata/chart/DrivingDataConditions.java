package com.example.localfunctionlibraries.function.drivingdata.chart;

import android.annotation.SuppressLint;

import com.example.localfunctionlibraries.R;
import com.example.localfunctionlibraries.function.data.LE02Param;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * This class is data container.
 * 
 * <p>{@link DrivingDataConditions} is field at driving data screen.
 * <p>Request header of driving data is based on field.
 * 
 * <p>{@link DrivingDataConditions} has methods determining whether monthly or daily.
 * <p>{@link #isDaily} is {@code true}, daily environment. {@code false}, monthly environment.<br>
 * <pre>
 * {@code
 *   DrivingDataConditions conditions= new DrivingDataConditions();
 *   conditions.set(DrivingDataConditions.KEY.IS_DAILY, false);
 *   conditions.isDaily(); // false;
 *   
 *   conditions.set(DrivingDataConditions.KEY.IS_DAILY, true);
 *   conditions.isDaily(); // true;
 * }
 * </pre>
 */
public class DrivingDataConditions {

    /**
     * Blank x-axis slots left of the first label; the in-screen count below adds this, so 12
     * labels need 13 slots.
     */
    static final int X_AXIS_LABEL_MARGIN_LEFT = 1;

    /** {@link DrivingDataChartView} default label count. */
    static final int X_AXIS_LABEL_COUNT = 12;

    /** {@link DrivingDataChartView} default label display count. */
    static final int X_AXIS_LABEL_COUNT_IN_SCREEN = X_AXIS_LABEL_COUNT +
            X_AXIS_LABEL_MARGIN_LEFT;

    /** {@link DrivingDataChartView} off screen last */
    static final int X_AXIS_LABEL_COUNT_OFF_SCREEN = X_AXIS_LABEL_COUNT_IN_SCREEN + 1;

    /** {@link DrivingDataChartView} label minimum */
    static final int X_AXIS_LABEL_MINIMUM = 1;

    /**
     * Index returned by getXAxisMinimum, and the index for which getCurrentXAxisLabel returns an
     * empty label.
     */
    static final int X_AXIS_LABEL_ZERO = 0;

    /**
     * Header names and values sent with the request built by getRequestHeaders.
     */
    static final String HTTP_REQUEST_HEADER_TARGET_TYPE = "TargetType";
    static final String HTTP_REQUEST_HEADER_TARGET_MONTH_FROM = "TargetMonthFrom";
    static final String HTTP_REQUEST_HEADER_TARGET_MONTH_TO = "TargetMonthTo";

    /**
     * getRequestHeaders sends 1 when isDaily is false and 2 when it is true; isSameTargetType
     * compares against these.
     */
    public static final int HTTP_REQUEST_HEADER_TARGET_TYPE_MONTHLY = 1;
    public static final int HTTP_REQUEST_HEADER_TARGET_TYPE_DAILY = 2;

    static final String HTTP_REQ_BODY_KEY_TARGET_YEAR_MONTH = "targetYearMonth";

    /**
     * Defaults to monthly mode until set(KEY.IS_DAILY, true) is called.
     */
    boolean isDaily = false;

    /**
     * Must be set through set() before any term, count, header or body method is called, since
     * they read these without a null check.
     */
    Calendar today;
    Calendar selectedDate;

    public enum KEY {
        TODAY,

        SELECTED_DATE,

        IS_DAILY,

        IS_MONTHLY,

        IS_YEARLY,
    }

    public DrivingDataConditions() {
        super();
    }

    /**
     * Values of the wrong type are ignored and the field keeps its old value. IS_MONTHLY and
     * IS_YEARLY are accepted but change nothing; monthly mode is simply isDaily false. Calendars
     * are stored by reference, so later changes by the caller show here.
     */
    public void set(KEY key, Object object) {
        switch (key) {
            case TODAY:
                if (object instanceof Calendar) {
                    today = (Calendar) object;
                }
                break;
            case SELECTED_DATE:
                if (object instanceof Calendar) {
                    selectedDate = (Calendar) object;
                }
                break;
            case IS_DAILY:
                if (object instanceof Boolean) {
                    isDaily = (boolean) object;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Gets base today if implemented.
     *
     * @return {@link Calendar}
     */
    public Calendar getToday() {
        return today;
    }

    /**
     * Gets base selected date if implemented.
     *
     * @return {@link Calendar}
     */
    public Calendar getSelectedDate() {
        return selectedDate;
    }

    /**
     * Checks daily mode or monthly mode.
     *
     * @return when daily mode return {@code true}. when monthly mode return {@code false}
     */
    public boolean isDaily() {
        return isDaily;
    }

    /**
     * Returns {@code true} when the selected date is in the same month as today (daily mode) or in
     * the same year as today (monthly mode). Otherwise returns {@code false}.
     *
     * @return {@code true} or {@code false}
     */
    public boolean isLastTerm() {
        // Daily mode compares year and month, monthly mode compares only the year.
        if (isDaily) {
            if (DrivingDataUtility.isSameYearAndMonth(today, selectedDate)) {
                return true;
            }
        } else {
            if (DrivingDataUtility.isSameYear(today, selectedDate)) {
                return true;
            }
        }
        return false;
    }

    public boolean isLastMonth() {
        return DrivingDataUtility.isSameYearAndMonth(today, selectedDate);
    }

    /**
     * Check the combination of target type(1:monthly, 2:daily) and showing daily. return {@code
     * true} when equals. otherwise {@code false}.
     */
    public boolean isSameTargetType(int type) {
        // HTTP_REQUEST_HEADER_TARGET_TYPE_MONTHLY = 1,
        // HTTP_REQUEST_HEADER_TARGET_TYPE_DAILY = 2
        return HTTP_REQUEST_HEADER_TARGET_TYPE_DAILY == type == isDaily;
    }

    /**
     * Gets the x axis index of today: the day of month in daily mode, otherwise the month (1-12).
     *
     * @return day of month or month
     */
    public int getCurrentXAxisIndex() {
        // Example: today 2024-03-15 gives 15 in daily mode and 3 in monthly mode.
        return isDaily ? today.get(Calendar.DATE) : today.get(Calendar.MONTH) + 1;
    }

    /**
     * Get the label of today's x axis index. When the selected term does not contain today, return
     * empty.
     *
     * @return label or empty
     */
    public String getCurrentXAxisLabel() {
        // No "today" marker when the selected term is not the current one.
        if (!isLastTerm()) {
            return "";
        }
        int date = getCurrentXAxisIndex();
        return date == X_AXIS_LABEL_ZERO ? "" : String.valueOf(date);
    }

    /**
     * Gets the count of labels in display. In daily mode one more label is counted, which is out
     * of screen.
     *
     * @return label count
     */
    protected int getXAxisLabelDisplayCount() {
        // 14 slots in daily mode (13 plus one off screen), 13 in monthly mode.
        return isDaily ? X_AXIS_LABEL_COUNT_OFF_SCREEN : X_AXIS_LABEL_COUNT_IN_SCREEN;
    }

    /**
     * Gets the maximum record count. In daily mode it is today's day of month when the selected
     * month is the current month, otherwise the days of the selected month. In monthly mode it is
     * the current month when the selected year is the current year, otherwise 12.
     */
    public int getMaxRecordCount() {
        // Example with today 2024-03-15: daily with March 2024 selected gives 15, with February
        // 2024 gives 29. Monthly with 2024 selected gives 3, with 2023 gives 12.
        if (isDaily) {
            return DrivingDataUtility.isSameYearAndMonth(today, selectedDate) ? today.get
                (Calendar.DAY_OF_MONTH) : selectedDate.getActualMaximum(Calendar.DAY_OF_MONTH);
        }
        return DrivingDataUtility.isSameYear(today, selectedDate) ? today.get(Calendar.MONTH) + 1 :
            X_AXIS_LABEL_COUNT;
    }

    /**
     * Gets the x axis count, which equals {@linkplain #getXAxisLabelMaximum(DrivingData)}.
     *
     * @param data {@link DrivingData}
     * @return count of month or date
     */
    public int getXAxisCount(DrivingData data) {
        return getXAxisLabelMaximum(data);
    }

    public int getXAxisMinimum(DrivingData data) {
        return X_AXIS_LABEL_ZERO;
    }

    public int getXAxisLabelMaximum(DrivingData data) {
        // Days in the selected month, used only in daily mode; monthly mode always uses 12.
        int today = selectedDate.getActualMaximum(Calendar.DAY_OF_MONTH);
        return isDaily ? today : X_AXIS_LABEL_COUNT;
    }

    public int getXAxisLabelMinimum(DrivingData data) {
        return X_AXIS_LABEL_MINIMUM;
    }

    /**
     * The monthOrDay values passed to getXAxisValue must match this pattern, for example 20240315
     * in daily mode and 202403 in monthly mode.
     */
    public String getXAxisValueFormat() {
        return isDaily ? "yyyyMMdd" : "yyyyMM";
    }

    /**
     * {@linkplain LE02Param.LE02Cruising#getMonthOrDay()} to XAxisValue
     *
     * @param cruise MonthOrDay
     * @return intValue
     */
    public final int getXAxisValue(LE02Param.LE02Cruising cruise) throws ParseException {
        return getXAxisValue(String.valueOf(cruise.getMonthOrDay()));
    }

    /**
     * @param dcmTime DcmTime
     * @return intValue
     */
    protected final int getXAxisValue(String dcmTime) throws ParseException {
        // A new formatter per call, because the pattern depends on the current mode. Parsing uses
        // the default time zone, as does the Calendar below, so the day or month comes back
        // unchanged.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat dcmDateFormat = new SimpleDateFormat
                (getXAxisValueFormat(), Locale.US);
        Date parsedDate = dcmDateFormat.parse(dcmTime);
        if (parsedDate == null) {
            throw new ParseException("X-Axis value can not parsing.", 0);
        }
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(parsedDate.getTime());
        return getXAxisValue(cal);
    }

    /**
     * Gets the x axis value of {@linkplain Calendar}: the day of month in daily mode, otherwise
     * the month (1-12).
     *
     * @param cal {@link Calendar}
     * @return month or date
     */
    protected int getXAxisValue(Calendar cal) {
        // Example: 2024-03-15 gives 15 in daily mode and 3 in monthly mode.
        return isDaily ? cal.get(Calendar.DATE) : cal.get(Calendar.MONTH) + 1;
    }

    public Map<String, String> getRequestHeaders() {
        Map<String, String> headers = new HashMap<>();
        // Daily mode requests one month: both bounds are the selected yyyyMM, for example
        // "202403".
        if (isDaily) {
            headers.put(HTTP_REQUEST_HEADER_TARGET_TYPE, String.valueOf(HTTP_REQUEST_HEADER_TARGET_TYPE_DAILY));
            SimpleDateFormat cruiseDateFormat = new SimpleDateFormat("yyyyMM", Locale.US);
            String dateRange = cruiseDateFormat.format(selectedDate.getTime());
            headers.put(HTTP_REQUEST_HEADER_TARGET_MONTH_FROM, dateRange);
            headers.put(HTTP_REQUEST_HEADER_TARGET_MONTH_TO, dateRange);
        } else {
            headers.put(HTTP_REQUEST_HEADER_TARGET_TYPE, String.valueOf(HTTP_REQUEST_HEADER_TARGET_TYPE_MONTHLY));
            SimpleDateFormat cruiseDateFormat = new SimpleDateFormat(DrivingDataUtility.FORMAT_YEAR, Locale.US);
            String dateRange = cruiseDateFormat.format(selectedDate.getTime());
            // Monthly mode requests the whole selected year, for example "202401" to "202412".
            headers.put(HTTP_REQUEST_HEADER_TARGET_MONTH_FROM, dateRange + "01");
            headers.put(HTTP_REQUEST_HEADER_TARGET_MONTH_TO, dateRange + "12");
        }
        return headers;
    }

    /**
     * Gets the string resource id of the total label.
     *
     * @return string resource id
     */
    public int getTotalYType() {
        return R.string.sgm_driving_data_total;
    }

    /**
     * Gets the DCM request body holding the selected year and month.
     *
     * @return {@link Map<String,String>}
     */
    public Map<String, String> getDcmRequestBody() {
        @SuppressLint("SimpleDateFormat") SimpleDateFormat cruiseDateFormat = new SimpleDateFormat
                ("yyyyMM", Locale.US);
        Map<String, String> params = new HashMap<>();
        // Example: a selected date in March 2024 gives {"targetYearMonth": "202403"}.
        params.put(HTTP_REQ_BODY_KEY_TARGET_YEAR_MONTH, cruiseDateFormat.format(getSelectedDate()
                .getTime()));
        return params;
    }

    /**
     * The view is centered exactly when the labels do not all fit, which means daily mode.
     */
    public boolean isCenterViewTo(DrivingData data) {
        return !inScreen(data);
    }

    /**
     * Checks whether all labels fit in the screen. Returns {@code true} in monthly mode and
     * {@code false} in daily mode.
     *
     * @param data {@link DrivingData}
     * @return {@code true} when all labels fit in the screen
     */
    public boolean inScreen(DrivingData data) {
        return !isDaily;
    }
}
