/*
 * Vehicle status screen built on a WarningNotificationFunction. onCreate sets one usage code
 * chosen by Constants' check on the local function id, sets up the call button for "QAT", then
 * calls onCreate and sendUsageFromLocal. The device back key hands control to Launcher with
 * display id 201 instead of closing. Warning history opens WarningHistoryActivity with the same
 * "xml" extra this activity got, and that screen returns here.
 */
package com.example.localfunctionqat.activity.vehiclestatus;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;

import com.example.launcher.Launcher;
import com.example.localfunctionlibraries.function.LocalContentsFunction;
import com.example.localfunctionlibraries.function.vehiclestatus.WarningNotificationFunction;
import com.example.localfunctionqat.Constants;
import com.example.localfunctionqat.activity.BaseTabBarActivity;

/**
 * 車両状態画面
 */
public class VehicleStatusActivity extends BaseTabBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // requestWindowFeature must run before any content is added, so it comes before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        WarningNotificationFunction warnFunction =
                LocalContentsFunction.Factory.getWarningNotification(this, getLocalParam());
        if (Constants.isLexus(getLocalFunctionId())) {
            // USAGE_CODE
            warnFunction.setUsageCode(0x00000042);
        } else {
            warnFunction.setUsageCode(0x00000056);
        }
        warnFunction.initCallButton("QAT");
        warnFunction.onCreate();
        warnFunction.sendUsageFromLocal();
    }

    @Override
    protected boolean addWarningHistoryButtonOnOptionsMenu() {

        // The warning history entry is offered only when isDcm holds.
        return isDcm();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // 端末のBackを押したとき
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // Uses the same display id 201 as the menu button in BaseTabBarActivity.onClick.
            // Returning true stops the default back key from finishing this activity.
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
        // Passes on the launcher input this screen received; a missing extra is forwarded as null.
        intent.putExtra("xml", getIntent().getStringExtra("xml"));
        Log.i(LOG_TAG, LOG_TAG + "Waning History：スマホで表示します");
        startActivity(intent);
    }

    @Override
    protected String getCountryCode() {

        return "QAT";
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
