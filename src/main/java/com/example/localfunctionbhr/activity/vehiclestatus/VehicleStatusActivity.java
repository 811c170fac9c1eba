/*
 * Shows the vehicle warning-notification screen. onCreate builds the warning-notification function
 * from the local parameters, sets one usage code, initializes its call button with "BHR", starts
 * the function and sends a usage record. startWarningHistory, an override of a base-class hook,
 * opens WarningHistoryActivity with the same raw "xml" extra this screen received. The back key
 * opens the launcher main menu instead of closing the screen.
 */
package com.example.localfunctionbhr.activity.vehiclestatus;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;

import com.example.launcher.Launcher;
import com.example.localfunctionbhr.Constants;
import com.example.localfunctionbhr.activity.BaseTabBarActivity;
import com.example.localfunctionlibraries.function.LocalContentsFunction;
import com.example.localfunctionlibraries.function.vehiclestatus.WarningNotificationFunction;

/**
 * Vehicle Status（Warning Notification）
 */
public class VehicleStatusActivity extends BaseTabBarActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Tab関連のレイアウト生成前に必要
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        // LocalFunctionの生成
        WarningNotificationFunction warningNotification = LocalContentsFunction.Factory.getWarningNotification(this, getLocalParam());

        // UsageCOde設定
        warningNotification.setUsageCode(
                Constants.isLexus(getLocalFunctionId())  ? 65 : 85);

        // Vehicle Status　Callボタン初期化
        warningNotification.initCallButton("BHR");

        // Activity起動
        warningNotification.onCreate();

        // 使用履歴送信
        warningNotification.sendUsageFromLocal();
    }

    @Override
    protected boolean addWarningHistoryButtonOnOptionsMenu() {
        // The warning-history option-menu button is offered only when isDcm() is true.
        return isDcm();
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        boolean result = false;
        // Back is consumed and goes to the launcher main menu with "201", "0", "0" and
        // getCountryCode(), which here is "BHR". Other keys go to super.onKeyDown.
        switch (keyCode) {
            // 戻るボタン
            case KeyEvent.KEYCODE_BACK:
                // メインメニュー起動
                Launcher.startLauncherFromLocal(this, "201", "0", "0", getCountryCode());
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
    protected void startWarningHistory() {
        Log.w(LOG_TAG, LOG_TAG + "Waning History が選択されました");
        Intent intent = new Intent();
        intent.setClass(this, WarningHistoryActivity.class);
        Intent parentintent = getIntent();
        // The xml string is passed through unchanged, or as null if this screen had none, so the
        // history screen gets the same input.
        String paramXml = parentintent.getStringExtra("xml");
        intent.putExtra("xml", paramXml);
        Log.i(LOG_TAG, LOG_TAG + "Waning History：スマホで表示します");
        startActivity(intent);
    }

    @Override
    protected String getCountryCode() {
        return "BHR";
    }

    @Override
    protected void settingTabButton() {
        Log.d(LOG_TAG, LOG_TAG + " settingTabButton " + "not working");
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
