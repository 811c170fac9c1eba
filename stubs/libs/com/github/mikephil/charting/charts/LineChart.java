/*
 * Stand-in for MPAndroidChart (com.github.PhilJay), which no registry here serves: only the API
 * this project calls, written from its callers, drawn plainly.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/**
 * Line chart: straight lines between the entries in their order, a circle on each, and a cross
 * line through the highlighted value.
 */
public class LineChart extends BarLineChartBase<LineData> {

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        super(context);
        mLinePaint.setStyle(Paint.Style.STROKE);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLinePaint.setStyle(Paint.Style.STROKE);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mLinePaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Every set is drawn with the left axis transformer as straight segments, unlike
     * MPAndroidChart, which takes the transformer from the set's axis dependency and can also draw
     * cubic or stepped lines and fills.
     */
    @Override
    protected void drawData(Canvas c) {
        float phase = getPhaseY();
        for (ILineDataSet set : mData.getDataSets()) {
            if (set.getEntryCount() == 0) {
                continue;
            }
            if (set.getLineWidth() > 0f) {
                Path path = new Path();
                for (int i = 0; i < set.getEntryCount(); i++) {
                    Entry e = set.getEntryForIndex(i);
                    float x = mLeftAxisTransformer.getPixelX(e.getX());
                    float y = mLeftAxisTransformer.getPixelY(e.getY() * phase);
                    if (i == 0) {
                        path.moveTo(x, y);
                    } else {
                        path.lineTo(x, y);
                    }
                }
                mLinePaint.setColor(set.getColor());
                mLinePaint.setStrokeWidth(set.getLineWidth());
                c.drawPath(path, mLinePaint);
            }
            if (!set.isDrawCirclesEnabled()) {
                continue;
            }
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float x = mLeftAxisTransformer.getPixelX(e.getX());
                float y = mLeftAxisTransformer.getPixelY(e.getY() * phase);
                mCirclePaint.setColor(set.getCircleColor());
                c.drawCircle(x, y, set.getCircleRadius(), mCirclePaint);
                if (set.isDrawCircleHoleEnabled() && set.getCircleHoleRadius() < set.getCircleRadius()) {
                    mCirclePaint.setColor(set.getCircleHoleColor());
                    c.drawCircle(x, y, set.getCircleHoleRadius(), mCirclePaint);
                }
            }
        }
    }

    @Override
    protected void drawHighlights(Canvas c, Highlight[] highlights) {
        if (highlights == null) {
            return;
        }
        for (Highlight h : highlights) {
            ILineDataSet set = mData.getDataSetByIndex(h.getDataSetIndex());
            if (set == null || !set.isHighlightEnabled()) {
                continue;
            }
            Entry e = set.getEntryForXValue(h.getX());
            if (e == null) {
                continue;
            }
            mLinePaint.setColor(set.getHighLightColor());
            mLinePaint.setStrokeWidth(set.getHighlightLineWidth());
            float x = mLeftAxisTransformer.getPixelX(e.getX());
            // The vertical line is drawn whatever the set's settings, unlike MPAndroidChart, which
            // draws it only when the vertical highlight indicator is enabled.
            c.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), mLinePaint);
            if (set.isHorizontalHighlightIndicatorEnabled()) {
                float y = mLeftAxisTransformer.getPixelY(e.getY() * getPhaseY());
                c.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, mLinePaint);
            }
        }
    }
}
