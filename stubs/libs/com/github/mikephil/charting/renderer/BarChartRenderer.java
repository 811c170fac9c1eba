/*
 * Stand-in for MPAndroidChart (com.github.PhilJay), which no registry here serves: only the API
 * this project calls, written from its callers, drawn plainly.
 */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Draws the bars of a bar chart as filled rectangles, and highlighted bars over them.
 */
public class BarChartRenderer {

    protected final BarChart mChart;
    /** Per data set, left, top, right and bottom (in values) of each bar. */
    protected float[][] mBarBuffers = new float[0][];

    protected final Paint mBarPaint = new Paint();
    protected final Paint mHighlightPaint = new Paint();

    public BarChartRenderer(BarChart chart) {
        mChart = chart;
        mBarPaint.setStyle(Paint.Style.FILL);
        mHighlightPaint.setStyle(Paint.Style.FILL);
    }

    /** Builds the bar rectangles for the chart's current data. */
    public void initBuffers() {
        BarData data = mChart.getBarData();
        if (data == null) {
            mBarBuffers = new float[0][];
            return;
        }
        float half = data.getBarWidth() / 2f;
        mBarBuffers = new float[data.getDataSetCount()][];
        for (int i = 0; i < mBarBuffers.length; i++) {
            IBarDataSet set = data.getDataSetByIndex(i);
            float[] buffer = new float[set.getEntryCount() * 4];
            for (int j = 0; j < set.getEntryCount(); j++) {
                BarEntry e = set.getEntryForIndex(j);
                buffer[j * 4] = e.getX() - half;
                buffer[j * 4 + 1] = Math.max(e.getY(), 0f);
                buffer[j * 4 + 2] = e.getX() + half;
                buffer[j * 4 + 3] = Math.min(e.getY(), 0f);
            }
            mBarBuffers[i] = buffer;
        }
    }

    public void drawData(Canvas c) {
        BarData data = mChart.getBarData();
        if (data == null) {
            return;
        }
        if (mBarBuffers.length != data.getDataSetCount()) {
            initBuffers();
        }
        // Every data set is drawn here, where the library skips one that is not visible.
        for (int i = 0; i < mBarBuffers.length; i++) {
            mBarPaint.setColor(data.getDataSetByIndex(i).getColor());
            float[] buffer = mBarBuffers[i];
            for (int j = 0; j < buffer.length; j += 4) {
                drawBar(c, buffer[j], buffer[j + 1], buffer[j + 2], buffer[j + 3], mBarPaint);
            }
        }
    }

    public void drawHighlighted(Canvas c, Highlight[] highlights) {
        BarData data = mChart.getBarData();
        if (data == null || highlights == null) {
            return;
        }
        float half = data.getBarWidth() / 2f;
        for (Highlight h : highlights) {
            IBarDataSet set = data.getDataSetByIndex(h.getDataSetIndex());
            if (set == null || !set.isHighlightEnabled()) {
                continue;
            }
            BarEntry e = set.getEntryForXValue(h.getX());
            if (e == null) {
                continue;
            }
            mHighlightPaint.setColor(set.getHighLightColor());
            mHighlightPaint.setAlpha(set.getHighLightAlpha());
            // The highlight's stack index is ignored, so a stacked entry is lit as one whole bar;
            // the library lights only the selected segment unless full-bar highlighting is on.
            drawBar(c, e.getX() - half, Math.max(e.getY(), 0f), e.getX() + half, Math.min(e.getY(), 0f), mHighlightPaint);
        }
    }

    private void drawBar(Canvas c, float left, float top, float right, float bottom, Paint paint) {
        // Every bar is mapped through the left axis' transformer, where the library uses the one
        // for its own data set's axis dependency.
        Transformer trans = mChart.getTransformer(mChart.getAxisLeft().getAxisDependency());
        ViewPortHandler handler = mChart.getViewPortHandler();
        float l = trans.getPixelX(left);
        float r = trans.getPixelX(right);
        if (r < handler.contentLeft() || l > handler.contentRight()) {
            return;
        }
        // Only the y phase animates here; the library also uses the x phase to draw just a share
        // of the entries.
        float phase = mChart.getPhaseY();
        c.drawRect(l, trans.getPixelY(top * phase), r, trans.getPixelY(bottom * phase), paint);
    }
}
