/*
 * Shows the warning-notification page for the country code ARE. onCreate builds a
 * WarningNotificationFunction from the local parameter and sets one usage code chosen by
 * Constants.isLexus. It then prepares the call button with ARE and runs the function's onCreate
 * and sendUsageFromLocal. The warning-history menu entry appears only when isDcm is true and opens
 * WarningHistoryActivity with the same xml extra. Back returns to the launcher.
 */
package com.example.localfunctionare.activity.vehiclestatus;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;

import com.example.launcher.Launcher;
import com.example.localfunctionare.Constants;
import com.example.localfunctionare.activity.BaseTabBarActivity;
import com.example.localfunctionlibraries.function.LocalContentsFunction;
import com.example.localfunctionlibraries.function.vehiclestatus.WarningNotificationFunction;

/**
 * 警告表示ページ
 *
 */
public class VehicleStatusActivity extends BaseTabBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

    	// A window feature cannot be requested after content exists, so this call precedes
    	// super.onCreate.
    	this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        WarningNotificationFunction function = LocalContentsFunction.Factory
                .getWarningNotification(this, this.getLocalParam());

        // アプリケーション利用統計情報送信のコードを指定
        if(Constants.isLexus(this.getLocalFunctionId())) {
            function.setUsageCode(63);
        } else {
            function.setUsageCode(83);
        }

        function.initCallButton("ARE");

        function.onCreate();

        function.sendUsageFromLocal();
    }

    @Override
    protected boolean addWarningHistoryButtonOnOptionsMenu() {
        return this.isDcm();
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
            // Back never finishes this page directly. It starts the launcher with fixed arguments
            // and this page's country code.
            Launcher.startLauncherFromLocal(this, "201", "0", "0", getCountryCode());
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void startWarningHistory() {
        Log.w(LOG_TAG, LOG_TAG + "Waning History が選択されました");

        Intent intent = new Intent();
        intent.setClass(this, WarningHistoryActivity.class);
        // The history page receives the same xml extra and passes it back again when it returns
        // here.
        intent.putExtra("xml", this.getIntent().getStringExtra(
                "xml")); // パラメータ引き継ぎ
        Log.i(LOG_TAG, LOG_TAG + "Waning History：スマホで表示します");
        startActivity(intent);
    }

    @SuppressLint("NewApi")
	@Override
    protected void settingTabButton() {
        Log.d(LOG_TAG, LOG_TAG + " settingTabButton not working");
    }
}
