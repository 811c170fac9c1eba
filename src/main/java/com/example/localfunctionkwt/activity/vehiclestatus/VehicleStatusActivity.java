/*
 * Shows the warning notification screen. onCreate builds a WarningNotificationFunction from the
 * local parameter, then sets its usage code and call-button preference key, starts it and sends a
 * usage record, in that order. The back key hands control to the launcher instead of closing the
 * activity. The warning-history action opens WarningHistoryActivity with the same XML extra. The
 * toolbar gets a back button and the options menu gets no close button.
 */
package com.example.localfunctionkwt.activity.vehiclestatus;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;

import com.example.launcher.Launcher;
import com.example.localfunctionkwt.Const;
import com.example.localfunctionkwt.activity.BaseTabBarActivity;
import com.example.localfunctionlibraries.Constants;
import com.example.localfunctionlibraries.function.LocalContentsFunction;
import com.example.localfunctionlibraries.function.vehiclestatus.WarningNotificationFunction;

public class VehicleStatusActivity extends BaseTabBarActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // タイトルを非表示にする
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Android accepts requestWindowFeature only before content is added, so it runs ahead of
        // super.onCreate.
        super.onCreate(savedInstanceState);

        // 機能生成
        WarningNotificationFunction warningNotification = LocalContentsFunction.Factory.getWarningNotification(this, getLocalParam());

        // 利用コードを設定（Lexus / Toyota）
        warningNotification.setUsageCode(Const.isLexus(getLocalFunctionId())?
            64 : 84);

        // 電話ボタンのPreferenceキーを指定
        warningNotification.initCallButton("KWT");

        // 機能起動開始処理
        warningNotification.onCreate();

        // 遷移履歴送信
        warningNotification.sendUsageFromLocal();
    }

    /**
     * WarningHistoryボタンの表示・非表示を決定
     * @return ボタンを表示する場合はtrue、しない場合はfalse
     */
    @Override
    protected boolean addWarningHistoryButtonOnOptionsMenu() {
        // DCM利用権チェックを行う
        return isDcm();
    }

    /**
     * 端末の戻るボタン押下時の挙動を設定する
     *
     * @param keyCode    The value in event.getKeyCode().
     * @param event    Description of the key event.
     * @return If you handled the event, return true. If you want to allow the event to be handled by the next receiver, return false.
     */
    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event) {

        boolean ret = false;

        // The back key is consumed here by returning true, so the base class never closes the
        // activity; the launcher is started with the same code that getCountryCode returns.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            // Gアプリへ戻る
            Launcher.startLauncherFromLocal(this, "201", "0", "0", getCountryCode());
            ret = true;
        } else {
            // Every other key falls through to the base class, whose result is returned unchanged.
            ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }

    @Override
    protected void startWarningHistory() {
        Log.w(LOG_TAG, LOG_TAG + "Waning History が選択されました");

        Intent intent = new Intent();
        intent.setClass(this, WarningHistoryActivity.class);
        // Forwards the XML parameter string this activity was started with, so the history screen
        // builds its function from the same input.
        intent.putExtra(Constants.KEY_LOCAL_FUNC_PARAM, getIntent().getStringExtra(Constants.KEY_LOCAL_FUNC_PARAM));

        Log.i(LOG_TAG, LOG_TAG + "Waning History：スマホで表示します");
        startActivity(intent);
    }

    /**
     * 国コードを取得する
     * @return 国コード
     */
    @Override
    protected String getCountryCode() {
        // Matches CountryCode.KWT in Constants.
        return "KWT";
    }

    /**
     * 前の画面へ戻るボタンを利用する
     */
    @Override
    protected boolean addBackButtonOnToolBar() {
        return true;
    }

    /**
     * 閉じるボタンは利用しない
     */
    @Override
    protected boolean addCloseButtonOnOptionsMenu() {
        return false;
    }
}
