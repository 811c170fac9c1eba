/*
 * Bar entry that reports isDraw false, so RoundRectangleMarker draws no marker for it when it is
 * highlighted.
 */
package com.example.localfunctionlibraries.function.drivingdata.chart;

import android.annotation.SuppressLint;

/**
 * X軸のラベルを出す為のBarEntry
 */
@SuppressLint("ParcelCreator")
public class XAxisBarEntry extends DrivingDataBarEntry {
    public XAxisBarEntry(float x, float y) {
        super(x, y);
    }

    @Override
    public boolean isDraw() {
        return false;
    }
}
