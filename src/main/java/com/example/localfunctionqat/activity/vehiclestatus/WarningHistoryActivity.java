/*
 * Warning history screen that creates a WarningHistoryFunction and reports usage on create. Both
 * the toolbar close and the device back key call startWarningNotification. That method returns to
 * VehicleStatusActivity with the same "xml" extra and finishes this screen.
 */
package com.example.localfunctionqat.activity.vehiclestatus;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;

import com.example.localfunctionlibraries.function.LocalContentsFunction;
import com.example.localfunctionlibraries.function.vehiclestatus.WarningHistoryFunction;
import com.example.localfunctionqat.activity.BaseTabBarActivity;

/**
 * 警告履歴表示画面
 */
public class WarningHistoryActivity extends BaseTabBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        WarningHistoryFunction warningHistoryFunction =
                LocalContentsFunction.Factory.getWarningHistory(this, getLocalParam());
        warningHistoryFunction.onCreate();
        warningHistoryFunction.sendUsageFromLocal();
    }

    @Override
    protected String getCountryCode() {
        return "QAT";
    }

    @Override
    protected void close() {

        // Close behaves like back and returns to the status screen instead of using the inherited
        // close.
        startWarningNotification();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // 端末のBackを押したとき
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startWarningNotification();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    protected void startWarningNotification() {

        Log.w(LOG_TAG, LOG_TAG + "Waning Notification が選択されました");

        Intent intent = new Intent();
        intent.setClass(this, VehicleStatusActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses a VehicleStatusActivity already in the task, delivering
        // the intent to onNewIntent. It removes the activities above that one instead of stacking
        // a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("xml", getIntent().getStringExtra("xml"));
        Log.i(LOG_TAG, LOG_TAG + "Waning Notification：スマホで表示します");
        startActivity(intent);
        // Also finishes this screen itself, so it closes even if no existing status screen was
        // brought back by the flags.
        finish();
    }

    @Override
    protected boolean addBackButtonOnToolBar() {

        return true;
    }
}
