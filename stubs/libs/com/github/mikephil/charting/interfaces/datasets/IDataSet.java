/*
 * Stand-in for MPAndroidChart (com.github.PhilJay), which no registry here serves: only the API
 * this project calls, written from its callers, drawn plainly.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

/**
 * A labelled list of entries with its drawing settings.
 */
public interface IDataSet<T extends Entry> {

    int getEntryCount();

    T getEntryForIndex(int index);

    /** The entry whose x equals xValue, or null. */
    T getEntryForXValue(float xValue);

    /** The entry whose x is nearest to xValue, or null when there are none. */
    T getEntryNearestTo(float xValue);

    String getLabel();

    int getColor();

    boolean isDrawValuesEnabled();

    boolean isDrawIconsEnabled();

    boolean isHighlightEnabled();

    int getHighLightColor();

    float getXMin();

    float getXMax();

    float getYMin();

    float getYMax();
}
