/*
 * Stand-in for MPAndroidChart (com.github.PhilJay), which no registry here serves: only the API
 * this project calls, written from its callers, drawn plainly.
 */
package com.github.mikephil.charting.formatter;

/**
 * Turns axis values into label text. Subclasses override getFormattedValue.
 */
public abstract class ValueFormatter {

    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }
}
