/*
 * Shows the driving-data screen for the SAU country code. onCreate hides the title bar, lets the
 * base activity build itself, gets the driving-data function through the overridable
 * getDrivingDataFunction hook, gives it a brand-dependent pair of usage codes, then starts it and
 * reports usage. The toolbar and menu hooks give a back button and no close entry. They add a
 * driving-history entry only for DCM vehicle managers. Closing either goes back to the launcher's
 * driving history or simply finishes.
 */
package com.example.localfunctionsau.activity.drivingdata;

import android.os.Bundle;
import android.view.Window;

import com.example.launcher.Launcher;
import com.example.localfunctionlibraries.function.LocalContentsFunction;
import com.example.localfunctionlibraries.function.drivingdata.DrivingDataFunction;
import com.example.localfunctionsau.Constants;
import com.example.localfunctionsau.activity.BaseTabBarActivity;

public class MileageActivity extends BaseTabBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Requested before super.onCreate because Android throws if a window feature is requested
		// after content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Fetched through the hook so FuelAverageActivity reuses this setup with a different
		// function.
		DrivingDataFunction drivingDataFunction = getDrivingDataFunction();
		// The brand check on the function ID picks the code pair: 72 and 77 when it passes, 92 and
		// 97 otherwise.
		if(Constants.isLexus(getLocalFunctionId())) {
			drivingDataFunction.setUsageCode(
					72,
					77
			);
		} else {
			drivingDataFunction.setUsageCode(
					92,
					97
			);
		}
		// The codes must already be set here, before the function starts and sends its usage
		// report.
		drivingDataFunction.onCreate();
		drivingDataFunction.sendUsageFromLocal();
	}

	@Override
	protected boolean addDrivingHistoryButtonOnOptionsMenu() {
		// Both conditions must hold, so a DCM vehicle without the manager role gets no history
		// entry.
		return isDcm() && isVehicleManager();
	}

	protected DrivingDataFunction getDrivingDataFunction() {
		return LocalContentsFunction.Factory.getDrivingData(this, getLocalParam());
	}

	@Override
	protected String getCountryCode() {
		// The same fixed code is passed to the launcher when closing back to driving history.
		return "SAU";
	}
	
	@Override
	protected void close() {
		// In trip-history back mode the launcher's driving history is opened with this function ID
		// and country code, and this activity is not finished here.
		if (isBackModeTripHistory()) {
			Launcher.startLauncherDrivingHistoryFromLocal(
					this, getLocalFunctionId(), getCountryCode());
		} else
			this.finish();
	}

	@Override
	protected boolean addBackButtonOnToolBar() {
		return true;
	}

	@Override
	protected boolean addCloseButtonOnOptionsMenu() {
		return false;
	}
}
