/*
 * Extends the driving-data chart contract with factories that turn a day, month or year detail
 * from I205024701Param, together with the DCM conditions, into a DcmDrivingDataRecord.
 */
package com.example.localfunctionlibraries.function.drivingdata.chart;

import com.example.localfunctionlibraries.function.data.I205024701Param;

public interface DcmDrivingDataChartView extends DrivingDataChartView {
    DcmDrivingDataRecord newRecord(I205024701Param.DrivingDataDay.DrivingDataDayDetail detail, DcmDrivingDataConditions conditions);
    DcmDrivingDataRecord newRecord(I205024701Param.DrivingDataMonth.DrivingDataMonthDetail detail, DcmDrivingDataConditions conditions);
    DcmDrivingDataRecord newRecord(I205024701Param.DrivingDataYear.DrivingDataYearDetail detail, DcmDrivingDataConditions conditions);
}
