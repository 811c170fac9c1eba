/*
 * Shows a driving-data page for the country code ARE. onCreate builds a DrivingDataFunction
 * through the overridable getDrivingDataFunction and sets two usage codes chosen by
 * Constants.isLexus on the local function id. It then calls the function's onCreate and
 * sendUsageFromLocal, in that order. The back key and close either hand over to the launcher's
 * driving-history page or fall through to the base close, depending on isBackModeTripHistory.
 */
package com.example.localfunctionare.activity.drivingdata;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;

import com.example.launcher.Launcher;
import com.example.localfunctionare.Constants;
import com.example.localfunctionare.activity.BaseTabBarActivity;
import com.example.localfunctionlibraries.function.LocalContentsFunction;
import com.example.localfunctionlibraries.function.drivingdata.DrivingDataFunction;

/**
 * 走行距離ページ
 *
 *
 */
public class MileageActivity extends BaseTabBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

    	// A window feature cannot be requested once content has been added, so this call comes
    	// ahead of super.onCreate.
    	this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        DrivingDataFunction function = this.getDrivingDataFunction();

        // アプリケーション利用統計情報送信のコードを指定
        if(Constants.isLexus(this.getLocalFunctionId())) {
            function.setUsageCode(68, 73);
        } else {
            function.setUsageCode(88, 93);
        }

        function.onCreate();

        function.sendUsageFromLocal();
    }

    @Override
    protected boolean addDrivingHistoryButtonOnOptionsMenu() {
        return this.isDcm() && this.isVehicleManager();
    }

    @Override
    protected boolean addCloseButtonOnOptionsMenu() {
        return false;
    }

    @Override
    protected boolean addBackButtonOnToolBar() {
        return true;
    }

    @Override
    protected String getCountryCode() {
        return "ARE";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            // Back is routed through close, so the key and the toolbar path make the same
            // trip-history decision.
            this.close();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void close() {
        if (isBackModeTripHistory()) {
            Launcher.startLauncherDrivingHistoryFromLocal(this,
                    getLocalFunctionId(), getCountryCode(), "1");
        } else {
            super.close();
        }
    }

    /**
     * FuelAverageActivity overrides this method. onCreate calls it once, so the returned function
     * is the only one this page drives.
     */
    protected DrivingDataFunction getDrivingDataFunction() {
        return LocalContentsFunction.Factory.getDrivingData(this,
                this.getLocalParam());
    }

    @SuppressLint("NewApi")
	@Override
    protected void settingTabButton() {
        Log.d("MilleageActivity", "settingTabButton not working");
    }

}
