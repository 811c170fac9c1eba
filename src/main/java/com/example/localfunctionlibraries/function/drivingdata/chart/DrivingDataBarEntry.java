package com.example.localfunctionlibraries.function.drivingdata.chart;

import com.github.mikephil.charting.data.BarEntry;

import java.math.BigDecimal;

/**
 * Bar of one record. Keeps the record's exact value next to the bar height, which may be a
 * converted or rounded float.
 */
public class DrivingDataBarEntry extends BarEntry implements DrivingDataEntry {

    private final BigDecimal value;

    public DrivingDataBarEntry(float x, float y) {
        this(x, y, new BigDecimal(Float.toString(y)));
    }

    public DrivingDataBarEntry(float x, float y, BigDecimal value) {
        super(x, y);
        this.value = value;
    }

    public BigDecimal getValue() {
        return value;
    }

    /**
     * A bar without a value shows no marker.
     */
    @Override
    public boolean isDraw() {
        return value.signum() != 0;
    }
}
