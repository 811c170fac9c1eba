package com.example.localfunctionlibraries.function.drivingdata.chart;

import com.github.mikephil.charting.data.Entry;

/**
 * Point of one record on a line chart.
 */
public class DrivingDataLineEntry extends Entry implements DrivingDataEntry {

    public DrivingDataLineEntry(float x, float y) {
        super(x, y);
    }

    /**
     * A point without a value (a day or month with no record) shows no marker.
     */
    @Override
    public boolean isDraw() {
        return getY() != 0f;
    }
}
