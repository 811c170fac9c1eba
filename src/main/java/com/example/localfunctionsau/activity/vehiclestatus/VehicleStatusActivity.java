/*
 * Shows the warning-notification screen for the SAU country code. onCreate hides the title bar,
 * builds the warning-notification function from the launch parameters, gives it one
 * brand-dependent usage code, sets up its call button for SAU, then starts it and reports usage.
 * This screen and WarningHistoryActivity swap places. Choosing warning history starts that
 * activity with the same xml extra and finishes this one, so only one of the pair stays open.
 * Back, both as the key and as close, just finishes.
 */
package com.example.localfunctionsau.activity.vehiclestatus;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;

import com.example.localfunctionlibraries.function.LocalContentsFunction;
import com.example.localfunctionlibraries.function.vehiclestatus.WarningNotificationFunction;
import com.example.localfunctionsau.Constants;
import com.example.localfunctionsau.activity.BaseTabBarActivity;

public class VehicleStatusActivity extends BaseTabBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		WarningNotificationFunction warningNotification =
				LocalContentsFunction.Factory.getWarningNotification(this, getLocalParam());
		// A single code here: 67 when the brand check on the function ID passes, 87 otherwise.
		warningNotification.setUsageCode(
				Constants.isLexus(getLocalFunctionId())
						? 67
						: 87);
		// The call button takes the same country code that getCountryCode returns.
		warningNotification.initCallButton("SAU");
		warningNotification.onCreate();
		warningNotification.sendUsageFromLocal();
	}
	
	@Override
	protected boolean addWarningHistoryButtonOnOptionsMenu() {
		// The warning-history menu entry appears only for DCM vehicles.
		return isDcm();
	}

	@Override
    protected void close() {
		this.finish();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
 		// The back key finishes at once and consumes the event by returning true, so the base
 		// class never sees it. Every other key falls through to the base class.
 		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			this.finish();
			return true;
		}
    	return super.onKeyDown(keyCode, event);
    }
    
    @Override
    protected void startWarningHistory() {
        Log.w(LOG_TAG, LOG_TAG + "Waning History が選択されました");
        Intent intent = new Intent();
 		intent.setClass(this, WarningHistoryActivity.class);
		// Copies the xml extra the launcher set, so the history screen gets the same launch data.
		// finish() below then drops this screen.
		intent.putExtra("xml" ,getIntent().getStringExtra("xml"));
 		Log.i(LOG_TAG, LOG_TAG + "Waning History：スマホで表示します");
 		startActivity(intent);
 		finish();
    }

    @Override
	protected String getCountryCode() {
		return "SAU";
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
