/*
 * Shows the warning-history list through the library's warning-history function, which onCreate
 * builds, starts and reports usage for. The back key and close() both call
 * startWarningNotification, so leaving this way returns to VehicleStatusActivity instead of the
 * base close behavior. The raw "xml" extra is forwarded back, so the status screen receives the
 * same input it started with.
 */
package com.example.localfunctionbhr.activity.vehiclestatus;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;

import com.example.localfunctionbhr.activity.BaseTabBarActivity;
import com.example.localfunctionlibraries.function.LocalContentsFunction;
import com.example.localfunctionlibraries.function.vehiclestatus.WarningHistoryFunction;

public class WarningHistoryActivity extends BaseTabBarActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Tab関連のレイアウト生成前に必要
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        // LocalFunction
        WarningHistoryFunction warningHistory = LocalContentsFunction.Factory.getWarningHistory(this, getLocalParam());

        // Activity起動
        warningHistory.onCreate();

        // 使用履歴送信
        warningHistory.sendUsageFromLocal();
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
    protected void close() {
        // This override makes close() from the base class navigate back to the notification screen
        // instead of running the base behavior.
        startWarningNotification();
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        boolean result = false;
        // Back returns true after navigating, so super.onKeyDown is reached only for other keys.
        switch (keyCode) {
            // 戻るボタン
            case KeyEvent.KEYCODE_BACK:
                startWarningNotification();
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

    /**
     * This brings back VehicleStatusActivity, or starts it, with the same raw "xml" extra, then
     * finishes this screen so it leaves the back stack.
     */
    protected void startWarningNotification() {
        Log.w(LOG_TAG, LOG_TAG + "Waning Notification が選択されました");
        Intent intent = new Intent();
        intent.setClass(this, VehicleStatusActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing VehicleStatusActivity in the task and
        // delivers this intent to its onNewIntent instead of recreating it, removing anything
        // above it. If no instance exists, a new one starts.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Intent parentintent = getIntent();
        String paramXml = parentintent.getStringExtra("xml");
        intent.putExtra("xml", paramXml);
        Log.i(LOG_TAG, LOG_TAG + "Waning Notification：スマホで表示します");
        startActivity(intent);
        finish();
    }

    @Override
    protected boolean addBackButtonOnToolBar() {
        return true;
    }
}
