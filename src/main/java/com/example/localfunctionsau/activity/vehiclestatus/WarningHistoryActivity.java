/*
 * Shows the warning-history screen. onCreate hides the title bar, builds the warning-history
 * function and reports usage without setting any usage code. Both ways out, close and the back
 * key, go through startWarningNotification. That method reopens VehicleStatusActivity with the
 * same xml extra and finishes this activity, so leaving history always lands back on the
 * notification screen instead of just ending.
 */
package com.example.localfunctionsau.activity.vehiclestatus;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;

import com.example.localfunctionlibraries.function.LocalContentsFunction;
import com.example.localfunctionlibraries.function.vehiclestatus.WarningHistoryFunction;
import com.example.localfunctionsau.activity.BaseTabBarActivity;

public class WarningHistoryActivity extends BaseTabBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		WarningHistoryFunction warningHistory =
				LocalContentsFunction.Factory.getWarningHistory(this, getLocalParam());
		//使用コードはここでは設定しない
		warningHistory.onCreate();
		// Usage is reported right after the function starts, with whatever code the function holds
		// by default.
		warningHistory.sendUsageFromLocal();
	}

	@Override
	protected String getCountryCode() {
		return "SAU";
	}

	@Override
	protected void close() {
		startWarningNotification();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
 		// Back is consumed by returning true after switching screens. Other keys go to the base
 		// class.
 		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			startWarningNotification();
			return true;
		}
    	return super.onKeyDown(keyCode, event);
    }
    
    protected void startWarningNotification() {
        Log.w(LOG_TAG, LOG_TAG + "Waning Notification が選択されました");
        Intent intent = new Intent();
 		intent.setClass(this, VehicleStatusActivity.class);
		// The extra is copied unchanged. If it is absent, getStringExtra yields null and null is
		// passed on.
		intent.putExtra("xml" ,getIntent().getStringExtra("xml"));
 		Log.i(LOG_TAG, LOG_TAG + "Waning Notification：スマホで表示します");
 		startActivity(intent);
 		finish();
    }

	@Override
	protected boolean addBackButtonOnToolBar() {
		return true;
	}
}
