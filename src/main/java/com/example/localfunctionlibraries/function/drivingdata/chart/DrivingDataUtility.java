/*
 * Static helpers for the driving data charts: lenient number parsing that falls back to zero,
 * calendar creation and comparison, date string and month label formatting, and conversion between
 * minute counts and hours. The methods hold no state and can be called in any order. The chart
 * views in this package use the comparison and minute helpers when building records and request
 * headers, and the number format when drawing marker text.
 */
package com.example.localfunctionlibraries.function.drivingdata.chart;

import android.annotation.SuppressLint;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DrivingDataUtility {

    /**
     * Every pattern here is paired with Locale.US, so month names and digits do not follow the
     * device language.
     */
    static final String FORMAT_YEAR = "yyyy";
    static final String FORMAT_MONTH_AND_YEAR = "MMM yyyy";

    /**
     * Zone used to read every input string in changeDateFormatWithTimeZone, and also to write the
     * output in changeDateFormat.
     */
    static final String TIME_ZONE_DEFAULT = "UTC";

    /**
     * Integer.parseInt rejects null, empty, decimal and out-of-range text, so each of these gives
     * false.
     */
    public static boolean isInteger(String value) {
        try {
            Integer.parseInt(value);
            return true;
        } catch (NumberFormatException nfe) {
            return false;
        }
    }

    /**
     * Non-integers yield 0, so "12.5" or "abc" gives 0 and cannot be told apart from a real "0".
     */
    public static int parseInt(String value) {
        if (!isInteger(value)) {
            return 0;
        }
        return Integer.parseInt(value);
    }

    public static boolean isDouble(String value) {
        try {
            Double.parseDouble(value);
            return true;
        } catch (NumberFormatException nfe) {
            return false;
        }
    }

    /**
     * Any text that Double.parseDouble rejects with NumberFormatException yields 0.0.
     */
    public static double parseDouble(String value) {
        if (!isDouble(value)) {
            return 0.0D;
        }
        return Double.parseDouble(value);
    }

    public static boolean isFloat(String value) {
        try {
            Float.parseFloat(value);
            return true;
        } catch (NumberFormatException nfe) {
            return false;
        }
    }

    public static float parseFloat(String value) {
        if (!isFloat(value)) {
            return 0.0F;
        }
        return Float.parseFloat(value);
    }

    /**
     * Midnight of the current day in the device's default time zone, so comparisons made with it
     * are not affected by the time of day.
     */
    public static Calendar getToday() {
        Calendar today = getNow();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return today;
    }

    public static Calendar getNow() {
        return Calendar.getInstance();
    }

    /**
     * The copy holds the same instant but takes the default time zone and locale of
     * Calendar.getInstance, not those of the source.
     */
    public static Calendar copyDate(Calendar from) {
        Calendar to = Calendar.getInstance();
        to.setTimeInMillis(from.getTimeInMillis());
        return to;
    }

    @SuppressLint("SimpleDateFormat")
    public static String formatMonth(Calendar cal, boolean isUpperCase, boolean isArabic) {
        SimpleDateFormat monthFormat = new SimpleDateFormat(FORMAT_MONTH_AND_YEAR, Locale.US);
        String month = monthFormat.format(cal.getTime());
        if (isArabic) {
            SimpleDateFormat triLanguageMonthFormat = new SimpleDateFormat("MMM", Locale.US);
            String triLanguageMonth = triLanguageMonthFormat.format(cal.getTime());
            SimpleDateFormat arabMonthFormat = new SimpleDateFormat("MMM", new Locale("AR"));
            String arabMonth = arabMonthFormat.format(cal.getTime());
            month = month.replace(triLanguageMonth, arabMonth);
        }
        return isUpperCase ? month.toUpperCase(Locale.ENGLISH) : month;
    }

    @SuppressLint("SimpleDateFormat")
    public static String formatYear(Calendar cal) {
        SimpleDateFormat monthFormat = new SimpleDateFormat(FORMAT_YEAR, Locale.US);
        return monthFormat.format(cal.getTime());
    }

    /**
     * Input and output are both handled in UTC, so the clock fields stay as written and only the
     * layout changes.
     */
    public static String changeDateFormat(String before, String beforeDateFormat,
                                          String afterDateFormat) {
        return changeDateFormatWithTimeZone(before, beforeDateFormat, afterDateFormat,
            TimeZone.getTimeZone(TIME_ZONE_DEFAULT));
    }

    @SuppressLint("SimpleDateFormat")
    public static String changeDcmDateFormat(String before, String beforeDateFormat,
                                             String afterDateFormat) {
        return changeDateFormatWithTimeZone(before, beforeDateFormat, afterDateFormat, null);
    }

    /**
     * Changes the dateFormat
     *
     * @param before           date string
     * @param beforeDateFormat date format type(applies the arguments to the SimpleDateFormat)
     * @param afterDateFormat  date format type(applies the arguments to the SimpleDateFormat)
     * @param afterTimeZone    if you specify TimeZone, use it, otherwise the standard
     * @return Converted date string
     */
    @SuppressLint("SimpleDateFormat")
    private static String changeDateFormatWithTimeZone(String before,
                                                       String beforeDateFormat, String afterDateFormat, TimeZone afterTimeZone) {
        // Text the pattern cannot parse comes back unchanged; an invalid pattern makes the
        // SimpleDateFormat constructor throw IllegalArgumentException, which is not caught here.
        try {
            SimpleDateFormat sdfBf = new SimpleDateFormat(beforeDateFormat, Locale.US);
            sdfBf.setTimeZone(TimeZone.getTimeZone(TIME_ZONE_DEFAULT));
            Date dateBf = sdfBf.parse(before);
            if (dateBf == null) {
                return before;
            }
            SimpleDateFormat sdfAf = new SimpleDateFormat(afterDateFormat, Locale.US);
            sdfAf.setTimeZone((afterTimeZone == null) ? TimeZone.getDefault() : afterTimeZone);
            return sdfAf.format(dateBf);
        } catch (ParseException e) {
            // Keep the original string when it can not be parsed.
        }
        return before;
    }

    /**
     * Each calendar's YEAR and MONTH are read in its own time zone; day and time of day are
     * ignored.
     */
    public static boolean isSameYearAndMonth(Calendar lhs, Calendar rhs) {
        if (lhs.get(Calendar.YEAR) != rhs.get(Calendar.YEAR)) {
            return false;
        }
        if (lhs.get(Calendar.MONTH) != rhs.get(Calendar.MONTH)) {
            return false;
        }

        return true;
    }

    public static boolean isSameYear(Calendar lhs, Calendar rhs) {
        return lhs.get(Calendar.YEAR) == rhs.get(Calendar.YEAR);
    }

    /**
     * format number
     *
     * @param formatString Formatting character strings
     * @param value        Numeric value
     * @return Converted number string
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatNumber(String formatString, double value) {
        // US symbols keep "," as the grouping and "." as the decimal separator whatever the device
        // locale.
        DecimalFormat formatter = new DecimalFormat(formatString, new DecimalFormatSymbols(Locale
            .US));
        return formatter.format(value);
    }

    /**
     * At most two decimals with DecimalFormat's default half-even rounding and no trailing zeros:
     * 1234.567 gives "1,234.57", 2.0 gives "2".
     */
    public static String formatNumber(double value) {
        final String DEFAULT_FORMAT = "#,###.##";
        return formatNumber(DEFAULT_FORMAT, value);
    }

    /**
     * Returns a BigDecimal whose scale is the specified value, and whose unscaled value is
     * determined by dividing the BigDecimal's unscaled value by 60 The given rounding mode is then
     * applied to adjust the result of the setScale operation.
     */
    public static BigDecimal toHour(BigDecimal value, int scale, RoundingMode roundingMode) {
        // For example 125 minutes at scale 2 with RoundingMode.UP gives 2.09, since 125 / 60 is
        // 2.0833.
        return value.divide(BigDecimal.valueOf(MINUTE_TO_HOUR), scale, roundingMode);
    }

    /**
     * applied to adjust the result of the toHour operation.
     *
     * @return integer value at given rounding mode.
     */
    public static int toHour(BigDecimal value, RoundingMode roundingMode) {
        // With scale 0 the result is a whole hour count: 125 minutes rounded DOWN gives 2, rounded
        // UP gives 3.
        return toHour(value, SCALE_INTEGER, roundingMode).intValue();
    }

    /**
     * Toted minute from hour and minute.
     *
     * @return toMinute
     */
    public static int toMinute(String hour, String minute) {
        // Strings that are not integers count as 0, so ("2", "x") gives 120.
        return toMinute(parseInt(hour), parseInt(minute));
    }

    /**
     * Returns the part below one hour, rounded up to a whole minute: 125.4 leaves 5.4 and gives 6.
     */
    public static int remainderMinute(BigDecimal value) {
        final BigDecimal MINUTE = BigDecimal.valueOf(MINUTE_TO_HOUR);
        return value.remainder(MINUTE).setScale(0, RoundingMode.UP).intValue();
    }

    /**
     * Toted minute from hour and minute.
     *
     * @return minute
     */
    public static int toMinute(int hour, int minute) {
        // For example (2, 5) gives 125; the inputs are not range-checked.
        return (hour * MINUTE_TO_HOUR) + minute;
    }

    /**
     * Minutes in one hour: the divisor in toHour and remainderMinute and the factor in toMinute.
     */
    static final int MINUTE_TO_HOUR = 60;
    static final int SCALE_INTEGER = 0;

    static final String DRIVING_DATA_CHART_VALUE_FORMAT = "#,###.##";
}
