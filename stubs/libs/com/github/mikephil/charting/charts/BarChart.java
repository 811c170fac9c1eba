/*
 * Stand-in for MPAndroidChart (com.github.PhilJay), which no registry here serves: only the API
 * this project calls, written from its callers, drawn plainly.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.renderer.BarChartRenderer;

/**
 * Bar chart; its renderer draws the bars.
 */
public class BarChart extends BarLineChartBase<BarData> {

    protected BarChartRenderer mRenderer;

    public BarChart(Context context) {
        super(context);
        mRenderer = new BarChartRenderer(this);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRenderer = new BarChartRenderer(this);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRenderer = new BarChartRenderer(this);
    }

    public BarData getBarData() {
        return mData;
    }

    public void setRenderer(BarChartRenderer renderer) {
        mRenderer = renderer;
        invalidate();
    }

    public BarChartRenderer getRenderer() {
        return mRenderer;
    }

    @Override
    protected void onDataChanged() {
        mRenderer.initBuffers();
    }

    @Override
    protected float getXSpace() {
        // Here the x axis always gets half a bar width of room at each end; the library adds it
        // only when setFitBars(true) is set.
        return mData == null ? 0f : mData.getBarWidth() / 2f;
    }

    @Override
    protected void drawData(Canvas c) {
        mRenderer.drawData(c);
    }

    @Override
    protected void drawHighlights(Canvas c, Highlight[] highlights) {
        mRenderer.drawHighlighted(c, highlights);
    }
}
