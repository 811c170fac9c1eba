package com.example.localfunctionlibraries.function.drivingdata.chart;

import android.graphics.Canvas;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.renderer.XAxisRenderer;

/**
 * X-axis renderer that draws only the labels from the minimum to the maximum label, and the
 * current label (today's day, month or year) in its own typeface and colour.
 */
public class XAxisLabelRenderer extends XAxisRenderer {

    private int minimumLabel = Integer.MIN_VALUE;
    private int maximumLabel = Integer.MAX_VALUE;
    private String currentLabel = "";
    private Typeface currentLabelTypeface = null;
    private int currentLabelColor;

    public XAxisLabelRenderer(BarLineChartBase chart) {
        super(chart.getViewPortHandler(), chart.getXAxis(), chart.getTransformer(YAxis.AxisDependency.LEFT));
        currentLabelColor = mXAxis.getTextColor();
    }

    public void setMinimumLabel(int minimumLabel) {
        this.minimumLabel = minimumLabel;
    }

    public void setMaximumLabel(int maximumLabel) {
        this.maximumLabel = maximumLabel;
    }

    /**
     * @param currentLabel label text to highlight; "" highlights none
     */
    public void setCurrentLabel(String currentLabel) {
        this.currentLabel = currentLabel;
    }

    public void setCurrentLabelTypeface(Typeface currentLabelTypeface) {
        this.currentLabelTypeface = currentLabelTypeface;
    }

    public void setCurrentLabelColor(int currentLabelColor) {
        this.currentLabelColor = currentLabelColor;
    }

    @Override
    protected void drawLabel(Canvas c, String formattedLabel, float x, float y) {
        // Labels are x indexes formatted as whole numbers; those of the margin slots outside the
        // range are left blank.
        int label = DrivingDataUtility.parseInt(formattedLabel);
        if (label < minimumLabel || label > maximumLabel) {
            return;
        }
        if (TextUtils.isEmpty(currentLabel) || !currentLabel.equals(formattedLabel)) {
            super.drawLabel(c, formattedLabel, x, y);
            return;
        }
        Typeface typeface = mAxisLabelPaint.getTypeface();
        int color = mAxisLabelPaint.getColor();
        if (currentLabelTypeface != null) {
            mAxisLabelPaint.setTypeface(currentLabelTypeface);
        }
        mAxisLabelPaint.setColor(currentLabelColor);
        super.drawLabel(c, formattedLabel, x, y);
        mAxisLabelPaint.setTypeface(typeface);
        mAxisLabelPaint.setColor(color);
    }
}
