/*
 * Mileage variant of the driving-data function. It defaults to the daily button and
 * DcmMileageChartView, and reports usage under mileageUsageCode. It fills the total labels from
 * the DCM bar chart's two totals and leaves hideFuelAverage without a body.
 */
package com.example.localfunctionlibraries.function.drivingdata;

import android.app.Activity;
import android.widget.TextView;

import com.example.localfunctionlibraries.R;
import com.example.localfunctionlibraries.function.drivingdata.chart.AbstractDcmBarChartView;
import com.example.localfunctionlibraries.function.drivingdata.chart.DcmMileageChartView;

public class MileageFunction extends AbstractDrivingDataFunction {

    public MileageFunction(Activity activity) {
        super(activity);
    }

    @Override
    protected int getDefaultRectangleButtonId() {
        return R.id.DrivingDataButtonDaily;
    }

    @Override
    protected Class getDefaultChartViewClass() {
        return DcmMileageChartView.class;
    }

    @Override
    public void sendUsageFromLocal() {
        sendUsageFromLocal(mileageUsageCode);
    }

    /**
     * Casts currentChartView to AbstractDcmBarChartView, so the current chart must be of that type
     * or a ClassCastException follows. The first value and unit are blanked when
     * isDisplayTotalFirstValue() is false. The second value and unit are always written.
     */
    @Override
    public void drawTotalLabel() {
        TextView totalType = activity.findViewById(R.id.DrivingDataTotalType);
        totalType.setText(currentChartView.getTotalYType());

        AbstractDcmBarChartView chartView = (AbstractDcmBarChartView) currentChartView;
        TextView total1stValue = activity.findViewById(R.id.DrivingDataTotalFirstValue);
        TextView total1stUnit = activity.findViewById(R.id.DrivingDataTotalFirstUnit);
        if (chartView.isDisplayTotalFirstValue()) {
            total1stValue.setText(chartView.getTotalY1stValue());
            total1stUnit.setText(chartView.getTotalY1stUnit());
        } else {
            total1stValue.setText("");
            total1stUnit.setText("");
        }

        TextView total2ndValue = activity.findViewById(R.id.DrivingDataTotalSecondValue);
        total2ndValue.setText(chartView.getTotalY2ndValue());
        TextView total2ndUnit = activity.findViewById(R.id.DrivingDataTotalSecondUnit);
        total2ndUnit.setText(chartView.getTotalY2ndUnit());
    }

    /**
     * Empty body, so calling it on this function changes no views.
     */
    @Override
    protected void hideFuelAverage() {
    }
}
