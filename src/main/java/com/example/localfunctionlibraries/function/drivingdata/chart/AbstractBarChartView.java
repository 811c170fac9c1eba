/*
 * Turns the stored driving-data records into a BarChart data set and adds a second, invisible set
 * of zero-height bars across the whole x range. It installs an optional custom renderer
 * afterwards. It relies on data and conditions already having been stored by drawChartView, which
 * calls loadChartData.
 */
package com.example.localfunctionlibraries.function.drivingdata.chart;

import android.content.Context;

import com.example.localfunctionlibraries.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.renderer.BarChartRenderer;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractBarChartView extends AbstractBarLineChartView {

    /**
     * Pads the hidden set one x position past the axis count, so the last real bar is not at the
     * chart's edge.
     */
    private static final int X_AXIS_LABEL_MARGIN_RIGHT = 1;

    AbstractBarChartView(Context context) {
        super(context);
    }

    @Override
    protected final void loadChartData() {
        BarChart chart = getBarChartView();
        int xAxisCount = conditions.getXAxisCount(data);

        List<BarEntry> entries = new ArrayList<>();
        for (DrivingDataRecord record : data.getRecords()) {
            // Null records are skipped rather than drawn as zero bars.
            if (record == null) {
                continue;
            }
            BarEntry barEntry = record.toBarEntry();
            entries.add(barEntry);
        }

        BarDataSet set1 = new BarDataSet(entries, "Display DataSet");
        set1.setDrawValues(false);
        set1.setColor(getColor(getBarChartBackgroundColor()));
        set1.setHighlightEnabled(true);
        set1.setHighLightColor(getColor(getBarChartBackgroundHighlightColor()));
        // Full alpha makes the highlight colour opaque.
        set1.setHighLightAlpha(255);

        List<IBarDataSet> dataSetList = new ArrayList<>();
        dataSetList.add(set1);

        // One zero-height entry per x from the axis minimum through count + 1, so minimum 1 and
        // count 12 gives x = 1..13. This keeps the axis spanning every slot even where records are
        // missing. Highlighting is off on this set, so taps select only the real data.
        List<BarEntry> hideEntries = new ArrayList<>();
        for (int i = conditions.getXAxisMinimum(data); i <= xAxisCount + X_AXIS_LABEL_MARGIN_RIGHT; i++) {
            hideEntries.add(new XAxisBarEntry(i, 0));
        }

        BarDataSet hiddenSet = new BarDataSet(hideEntries, "Hide DataSet");
        hiddenSet.setDrawIcons(false);
        hiddenSet.setDrawValues(false);
        hiddenSet.setHighlightEnabled(false);
        dataSetList.add(hiddenSet);

        BarData barData = new BarData(dataSetList);
        chart.setData(barData);

        // The default hook returns null, which keeps the chart's own renderer. A custom one gets
        // its buffers initialised before it is installed on the chart.
        BarChartRenderer renderer = getBarChartRenderer(chart);
        if (renderer != null) {
            renderer.initBuffers();
            chart.setRenderer(renderer);
        }
    }

    protected int getBarChartBackgroundColor() {
        return R.color.bar_chart_background_color;
    }

    protected int getBarChartBackgroundHighlightColor() {
        return R.color.bar_chart_background_highlight_color;
    }

    protected BarChartRenderer getBarChartRenderer(BarChart chartView) {
        return null;
    }

}
