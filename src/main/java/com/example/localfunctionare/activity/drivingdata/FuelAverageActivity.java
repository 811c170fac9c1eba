/*
 * Reuses the whole mileage page and changes only the driving-data function it is built on, so
 * lifecycle, menu and key handling all come from MileageActivity.
 */
package com.example.localfunctionare.activity.drivingdata;

import com.example.localfunctionlibraries.function.LocalContentsFunction;
import com.example.localfunctionlibraries.function.drivingdata.DrivingDataFunction;

/**
 * 燃費ページ
 *
 *
 */
public class FuelAverageActivity extends MileageActivity {

    @Override
    protected DrivingDataFunction getDrivingDataFunction() {
        return LocalContentsFunction.Factory.getDrivingDataFuelAverage(this,
                getLocalParam());
    }

}
