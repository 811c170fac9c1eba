/*
 * Shows the warning-history page for ARE. onCreate builds a WarningHistoryFunction from the local
 * parameter and runs its onCreate and sendUsageFromLocal, and no usage code is set on this page.
 * Both close and the back key lead to startWarningNotification, which returns to
 * VehicleStatusActivity with the same xml extra and finishes this page.
 */
package com.example.localfunctionare.activity.vehiclestatus;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;

import com.example.localfunctionare.activity.BaseTabBarActivity;
import com.example.localfunctionlibraries.function.LocalContentsFunction;
import com.example.localfunctionlibraries.function.vehiclestatus.WarningHistoryFunction;

/**
 * 警告履歴ページ
 *
 */
public class WarningHistoryActivity extends BaseTabBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // As on the other pages, the window feature has to be requested before super.onCreate adds
        // any content.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        WarningHistoryFunction function = LocalContentsFunction.Factory
                .getWarningHistory(this, this.getLocalParam());

        function.onCreate();

        function.sendUsageFromLocal();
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
    protected void close() {
        // The toolbar close path and the back key share one exit, so this page never goes to the
        // launcher directly.
        this.startWarningNotification();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            this.startWarningNotification();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @SuppressLint("NewApi")
	@Override
    protected void settingTabButton() {
        Log.d(LOG_TAG, LOG_TAG + " settingTabButton not working");
    }

    protected void startWarningNotification() {
        Log.w(LOG_TAG, LOG_TAG + "Waning Notification が選択されました");

        // This brings back VehicleStatusActivity, or starts it, with the same xml extra. It then
        // finishes this page so that the history page does not stay on the back stack.
        Intent intent = new Intent();
        intent.setClass(this, VehicleStatusActivity.class);
        // With CLEAR_TOP and SINGLE_TOP together, an existing VehicleStatusActivity in the task
        // receives this intent as a new intent instead of being recreated. Any activities stacked
        // above it are removed.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("xml", this.getIntent().getStringExtra(
                "xml")); // パラメータ引き継ぎ
        Log.i(LOG_TAG, LOG_TAG + "Waning Notification：スマホで表示します");
        startActivity(intent);
        finish();
    }

}
