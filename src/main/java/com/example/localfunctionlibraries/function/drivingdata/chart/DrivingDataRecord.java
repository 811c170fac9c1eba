package com.example.localfunctionlibraries.function.drivingdata.chart;

import com.example.localfunctionlibraries.function.data.LE02Param;
import com.github.mikephil.charting.data.BarEntry;

import java.math.BigDecimal;
import java.text.ParseException;

/**
 * One chart point built from a cruising entry: index is the x-axis position, value the y value.
 * Subclasses choose which field of the entry becomes the value.
 */
public abstract class DrivingDataRecord {

    @SuppressWarnings("unused")
    private final static String LOG_TAG = "> >";

    protected int index = 0;
    protected BigDecimal value = BigDecimal.ZERO;

    protected DrivingDataRecord() {
    }

    public DrivingDataRecord(LE02Param.LE02Cruising cruise, DrivingDataConditions data) throws ParseException {
        // The index is parsed first. If parsing throws, setValue is not called and the exception
        // reaches the caller. setValue runs inside this super constructor, so subclass field
        // initializers have not run yet.
        this.index = data.getXAxisValue(cruise);
        setValue(cruise);
    }

    abstract void setValue(LE02Param.LE02Cruising cruise);

    public int getIndex() {
        return index;
    }

    public BigDecimal getValue() {
        return value;
    }

    /**
     * Return value of display value. this method is prepare for BarEntry or LineEntry
     */
    public float getValueOfFloat() {
        // Float precision only; use getValue or getValueOfDouble for totals.
        return value.floatValue();
    }

    /**
     * Return value of real value. this method is prepare for compute effective value.
     */
    public double getValueOfDouble() {
        return value.doubleValue();
    }

    /**
     * Converts this record to a bar entry. Subclasses may override it to return their own entry.
     *
     * @return {@linkplain DrivingDataEntry}
     */
    public BarEntry toBarEntry() {
        return new DrivingDataBarEntry(index, value.floatValue());
    }

    /**
     * @return return unit when yAxis is displayed. defaults are "".
     */
    public String getYAxisUnit() {
        return "";
    }

    /**
     * @return return unit when first value is displayed. defaults are "".
     */
    public String getFirstValueUnit() {
        return "";
    }

    /**
     * @return return unit when second value is displayed. defaults are "".
     */
    public String getSecondValueUnit() {
        return "";
    }

    /**
     * Record used when the cruising data can not be parsed.
     */
    public static class IllegalRecord extends DrivingDataRecord {
        @Override
        public void setValue(LE02Param.LE02Cruising cruise) {
        }
    }
}
