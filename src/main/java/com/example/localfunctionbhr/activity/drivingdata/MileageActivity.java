/*
 * Hosts a driving-data screen on the tab-bar base activity. onCreate asks getDrivingDataFunction
 * for the function object, sets usage codes chosen from the function id, starts the function and
 * sends a usage record, in that order. Subclasses change only which function is built. The back
 * key and close() both go through close(). It returns to the launcher's driving history when
 * isBackModeTripHistory is true, and otherwise defers to the base close.
 */
package com.example.localfunctionbhr.activity.drivingdata;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;

import com.example.launcher.Launcher;
import com.example.localfunctionbhr.Constants;
import com.example.localfunctionbhr.activity.BaseTabBarActivity;
import com.example.localfunctionlibraries.function.LocalContentsFunction;
import com.example.localfunctionlibraries.function.drivingdata.DrivingDataFunction;

public class MileageActivity extends BaseTabBarActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Tab関連のレイアウト生成前に必要
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        // ドライビングデータ処理
        DrivingDataFunction function = getDrivingDataFunction();

        // UsageCOde設定
        if(Constants.isLexus(getLocalFunctionId())) {
            function.setUsageCode(70, 75);
        } else {
            function.setUsageCode(90, 95);
        }

        // Activity起動
        function.onCreate();

        // 使用履歴送信
        function.sendUsageFromLocal();
    }

    @Override
    protected boolean addDrivingHistoryButtonOnOptionsMenu() {
        // The driving-history option-menu button is added only when isDcm() and isVehicleManager()
        // are both true.
        return isDcm() && isVehicleManager();
    }

    protected DrivingDataFunction getDrivingDataFunction() {
        return LocalContentsFunction.Factory.getDrivingData(this, getLocalParam());
    }

    @Override
    protected void settingTabButton() {
        Log.d("MilleageActivity", "settingTabButton");
    }

    @Override
    protected String getCountryCode() {
        return "BHR";
    }

    /**
     * 端末キー押下処理
     * <p>
     * 端末キー情報を判定し、処理を実施します。
     *
     * @param keyCode
     * @param event
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Back is consumed here: it returns true after close(), so the base onKeyDown never sees
        // it. Every other key falls through to super.
        boolean result = false;
        switch (keyCode) {
            // 戻るボタン
            case KeyEvent.KEYCODE_BACK:
                close();
                // 返却値は true 必須
                result = true;
                break;
            default:
                break;
        }
        if (result) {
            return result;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void close() {
        // どの処理から来たか取得
        if (isBackModeTripHistory()) {
            // ラウンチャのURLを呼ぶ
            Launcher.startLauncherDrivingHistoryFromLocal(this, getLocalFunctionId(), getCountryCode(), "1");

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
