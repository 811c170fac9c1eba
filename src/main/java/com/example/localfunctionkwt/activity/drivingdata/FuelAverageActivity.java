/*
 * Same screen as MileageActivity, but backed by the fuel-average driving data function instead of
 * the plain one.
 */
package com.example.localfunctionkwt.activity.drivingdata;

import com.example.localfunctionlibraries.function.LocalContentsFunction;
import com.example.localfunctionlibraries.function.drivingdata.DrivingDataFunction;

public class FuelAverageActivity extends MileageActivity {

	@Override
	protected DrivingDataFunction getDrivingDataFunction() {

		return LocalContentsFunction.Factory.getDrivingDataFuelAverage(this, getLocalParam());
	}

}
