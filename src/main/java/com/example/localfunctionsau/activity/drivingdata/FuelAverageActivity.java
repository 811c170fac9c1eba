/*
 * Reuses the whole mileage screen setup, its lifecycle, menus and close behaviour, and only swaps
 * in the fuel-average driving-data function that onCreate then drives.
 */
package com.example.localfunctionsau.activity.drivingdata;

import com.example.localfunctionlibraries.function.LocalContentsFunction;
import com.example.localfunctionlibraries.function.drivingdata.DrivingDataFunction;

public class FuelAverageActivity extends MileageActivity {

	@Override
	protected DrivingDataFunction getDrivingDataFunction() {
		return LocalContentsFunction.Factory.getDrivingDataFuelAverage(this, getLocalParam());
	}
}
