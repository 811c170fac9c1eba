/*
 * Stand-in for MPAndroidChart (com.github.PhilJay), which no registry here serves: only the API
 * this project calls, written from its callers, drawn plainly.
 */
package com.github.mikephil.charting.components;

/**
 * The chart's legend. This stand-in keeps its settings and does not draw it.
 */
public class Legend extends ComponentBase {
}
