/*
 * Driving-data screen. onCreate gets a DrivingDataFunction from the overridable
 * getDrivingDataFunction, sets a usage-code pair chosen by Constants' check on the local function
 * id, then calls onCreate and sendUsageFromLocal in that order. Back, whether by key or toolbar
 * close, goes to Launcher's driving history when isBackModeTripHistory is true and otherwise uses
 * the inherited close. The options menu shows a history button only when isDcm and
 * isVehicleManager both hold, and it never shows a close button.
 */
package com.example.localfunctionqat.activity.drivingdata;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.example.launcher.Launcher;
import com.example.localfunctionlibraries.function.LocalContentsFunction;
import com.example.localfunctionlibraries.function.drivingdata.DrivingDataFunction;
import com.example.localfunctionqat.Constants;
import com.example.localfunctionqat.activity.BaseTabBarActivity;

/**
 * 走行距離画面
 */
public class MileageActivity extends BaseTabBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // requestWindowFeature has to be called before any content is added, hence before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        DrivingDataFunction drivingDataFunction = getDrivingDataFunction();
        if (Constants.isLexus(getLocalFunctionId())) {
            // Each branch passes a pair of codes; only the check on the local function id decides
            // which pair is used.
            drivingDataFunction.setUsageCode(0x00000047, 0x0000004C);
        } else {
            drivingDataFunction.setUsageCode(0x0000005B, 0x00000060);
        }

        drivingDataFunction.onCreate();
        drivingDataFunction.sendUsageFromLocal();
    }

    @Override
    protected boolean addDrivingHistoryButtonOnOptionsMenu() {

        return isDcm() && isVehicleManager();
    }

    /**
     * Hook for subclasses such as FuelAverageActivity. Whatever it returns gets the usage codes
     * and lifecycle calls in onCreate.
     */
    protected DrivingDataFunction getDrivingDataFunction() {

        return LocalContentsFunction.Factory.getDrivingData(this, getLocalParam());
    }

    @Override
    protected String getCountryCode() {
        return "QAT";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // 端末のBackを押したとき
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the key so the default back handling does not run as well.
            close();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void close() {

        // When true, back goes to the Launcher driving history with this screen's function id and
        // country code instead of closing.
        if (isBackModeTripHistory()) {
            Launcher.startLauncherDrivingHistoryFromLocal(
                    this,
                    getLocalFunctionId(),
                    getCountryCode(),
                    "1"
            );
        } else {
            super.close();
        }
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
