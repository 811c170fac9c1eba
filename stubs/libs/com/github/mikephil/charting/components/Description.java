/*
 * Stand-in for MPAndroidChart (com.github.PhilJay), which no registry here serves: only the API
 * this project calls, written from its callers, drawn plainly.
 */
package com.github.mikephil.charting.components;

/**
 * Description text of a chart. The project only removes it (setDescription(null)), so it holds
 * nothing here.
 */
public class Description extends ComponentBase {
}
