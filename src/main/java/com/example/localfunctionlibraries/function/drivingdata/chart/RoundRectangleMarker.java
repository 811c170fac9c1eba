package com.example.localfunctionlibraries.function.drivingdata.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.TextView;

import com.example.localfunctionlibraries.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Marker shown above a selected point, with the number formatted by DrivingDataUtility and a fixed
 * unit.
 */
public class RoundRectangleMarker extends MarkerView {

    private TextView textView;
    private TextView unitView;
    protected Entry entry;

    /**
     * Marker View Text
     */
    public RoundRectangleMarker(Context context, int layoutResource, String unit) {
        super(context, layoutResource);
        textView = findViewById(R.id.DrivingDataChartMarkerText);
        unitView = findViewById(R.id.DrivingDataChartMarkerUnit);
        unitView.setText(unit);
    }

    /**
     * Leaves the text views unset, so subclasses using this must override refreshText.
     */
    protected RoundRectangleMarker(Context context, int layoutResource) {
        super(context, layoutResource);
    }

    // callbacks every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Text is set before the library lays out the marker, so its size fits the new text.
        refreshText(e);
        super.refreshContent(e, highlight);
    }

    /**
     * Text(number) Refresh the drawing. If you want to change the style or the state of the
     * drawing, you can override it.
     *
     * @param e refresh entry
     */
    protected void refreshText(Entry e) {
        textView.setText(DrivingDataUtility.formatNumber(e.getY()));
        entry = e;
    }

    private MPPointF mOffset;

    @SuppressWarnings("SuspiciousNameCombination")
    @Override
    public MPPointF getOffset() {
        if (mOffset == null) {
            BigDecimal divideBy2 = BigDecimal.valueOf(2L);
            // Half the width, for example 75 gives 37.5. With minus the height, this places the
            // marker centered above the point. Cached on first call, so later size changes are not
            // picked up.
            float centorOffset = BigDecimal.valueOf(getWidth()).divide(divideBy2, 2,
                RoundingMode.HALF_UP).floatValue();
            mOffset = new MPPointF(-centorOffset, -getHeight());
        }
        return mOffset;
    }

    @Override
    public void draw(Canvas canvas, float posX, float posY) {
        // Every entry must be a DrivingDataEntry and refreshContent must have run first. Entries
        // whose isDraw returns false show no marker.
        if (((DrivingDataEntry) entry).isDraw()) {
            super.draw(canvas, posX, posY);
        }
    }
}
