/*
 * Stand-in for MPAndroidChart (com.github.PhilJay), which no registry here serves: only the API
 * this project calls, written from its callers, drawn plainly.
 */
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

/**
 * Easing curves for chart animations.
 */
public class Easing {

    public interface EasingFunction extends TimeInterpolator {
    }

    /** Constant speed. */
    public static final EasingFunction Linear = input -> input;
}
