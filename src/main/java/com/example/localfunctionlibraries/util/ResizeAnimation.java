package com.example.localfunctionlibraries.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animates a view's height from startHeight to startHeight + addHeight: (view, h, 0) opens it to
 * h, (view, -h, h) closes it to 0.
 */
public class ResizeAnimation extends Animation {

    private final View view;
    private final int addHeight;
    private final int startHeight;

    /**
     * @param view        view to resize
     * @param addHeight   height added over the animation, negative to shrink
     * @param startHeight height at the start
     */
    public ResizeAnimation(View view, int addHeight, int startHeight) {
        this.view = view;
        this.addHeight = addHeight;
        this.startHeight = startHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        view.getLayoutParams().height = (int) (startHeight + addHeight * interpolatedTime);
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
