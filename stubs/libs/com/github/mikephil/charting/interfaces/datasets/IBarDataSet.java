/*
 * Stand-in for MPAndroidChart (com.github.PhilJay), which no registry here serves: only the API
 * this project calls, written from its callers, drawn plainly.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

/**
 * Data set of a bar chart.
 */
public interface IBarDataSet extends IDataSet<BarEntry> {

    /** Alpha (0-255) of a highlighted bar. */
    int getHighLightAlpha();
}
