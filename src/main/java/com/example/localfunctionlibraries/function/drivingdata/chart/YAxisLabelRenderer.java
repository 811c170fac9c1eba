package com.example.localfunctionlibraries.function.drivingdata.chart;

import android.graphics.Canvas;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Y-axis renderer that leaves out the label at the axis minimum: the zero line stands there and
 * the bars start on it.
 */
public class YAxisLabelRenderer extends YAxisRenderer {

    public YAxisLabelRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans) {
        super(viewPortHandler, yAxis, trans);
    }

    @Override
    protected void drawYLabels(Canvas c, float fixedPosition, float[] positions, float offset) {
        for (int i = 0; i < positions.length / 2; i++) {
            if (mYAxis.mEntries[i] <= mYAxis.getAxisMinimum()) {
                continue;
            }
            c.drawText(mYAxis.getFormattedLabel(i), fixedPosition, positions[i * 2 + 1] + offset, mAxisLabelPaint);
        }
    }
}
