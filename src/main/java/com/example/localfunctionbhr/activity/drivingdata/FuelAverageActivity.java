/*
 * Reuses the whole MileageActivity screen flow and only swaps in the fuel-average driving-data
 * function, which MileageActivity.onCreate then configures and starts.
 */
package com.example.localfunctionbhr.activity.drivingdata;

import com.example.localfunctionlibraries.function.LocalContentsFunction;
import com.example.localfunctionlibraries.function.drivingdata.DrivingDataFunction;

public class FuelAverageActivity extends MileageActivity {

    @Override
    protected DrivingDataFunction getDrivingDataFunction() {
        return LocalContentsFunction.Factory.getDrivingDataFuelAverage(this, getLocalParam());
    }
}
