package com.example.localfunctionlibraries.function.drivingdata.chart;

import android.content.Context;
import android.util.Log;

import com.example.localfunctionlibraries.function.data.LE02Param;

/**
 * Chart of the driving data screen. The screen lays out getChartViewLayoutId, then draws the
 * records built by newRecord and shows the totals.
 */
public interface DrivingDataChartView {

    /**
     * @return id of the chart widget in the layout
     */
    int getChartViewId();

    /**
     * @return layout holding the chart widget
     */
    int getChartViewLayoutId();

    void initChartView();

    void drawChartView(DrivingData data, DrivingDataConditions conditions);

    /**
     * @return the record of one cruising entry, or a DrivingDataRecord.IllegalRecord
     */
    DrivingDataRecord newRecord(LE02Param.LE02Cruising cruise, DrivingDataConditions conditions);

    String getTotalYType();

    String getTotalYValue();

    String getYAxisUnit();

    /**
     * Makes chart views by class.
     */
    class Factory {

        private static final String LOG_TAG = "> >";

        private Factory() {
        }

        /**
         * @param context        context handed to the chart view's (Context) constructor
         * @param chartViewClass a DrivingDataChartView class with a public (Context) constructor
         * @return the new chart view, or null when the class can not be made
         */
        public static DrivingDataChartView getInstance(Context context, Class<?> chartViewClass) {
            if (chartViewClass == null || !DrivingDataChartView.class.isAssignableFrom(chartViewClass)) {
                Log.w(LOG_TAG, "not a DrivingDataChartView: " + chartViewClass);
                return null;
            }
            try {
                return (DrivingDataChartView) chartViewClass.getConstructor(Context.class).newInstance(context);
            } catch (ReflectiveOperationException e) {
                Log.w(LOG_TAG, e);
                return null;
            }
        }
    }
}
