package com.example.localfunctionkwt.activity.vehiclestatus;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;

import com.example.localfunctionkwt.activity.BaseTabBarActivity;
import com.example.localfunctionlibraries.Constants;
import com.example.localfunctionlibraries.function.LocalContentsFunction;
import com.example.localfunctionlibraries.function.vehiclestatus.WarningHistoryFunction;

/**
 * Opened for function IDs 129 and 130 with vehicle kind DCM, or from VehicleStatusActivity.
 */
public class WarningHistoryActivity extends BaseTabBarActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // タイトルを非表示にする
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature must be called before super.onCreate adds content to the window.
        super.onCreate(savedInstanceState);

        // 機能生成
        WarningHistoryFunction warningHistory = LocalContentsFunction.Factory.getWarningHistory(this, getLocalParam());

        // 機能起動開始処理
        warningHistory.onCreate();

        // 遷移履歴送信
        warningHistory.sendUsageFromLocal();
    }

    /**
     * 国コードを取得する
     * @return 国コード
     */
    @Override
    protected String getCountryCode() {
        return "KWT";
    }

    /**
     * 閉じるボタン押下時の動作を設定する
     */
    @Override
    protected void close() {
        // Close does the same as the back key: it reopens the notification screen and finishes
        // this one.
        startWarningNotification();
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

        // Back never reaches the base class; it always routes to startWarningNotification.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            // Warning Notificationへ遷移
            startWarningNotification();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }

    /**
     * Warning Notificationを起動する
     */
    protected void startWarningNotification() {
        Log.w(LOG_TAG, LOG_TAG + "Waning Notification が選択されました");

        Intent intent = new Intent();
        intent.setClass(this, VehicleStatusActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(Constants.KEY_LOCAL_FUNC_PARAM, getIntent().getStringExtra(Constants.KEY_LOCAL_FUNC_PARAM));

        Log.i(LOG_TAG, LOG_TAG + "Waning Notification：スマホで表示します");
        // finish() follows startActivity, so this screen leaves the back stack and back on the
        // notification screen does not return here.
        startActivity(intent);
        // WarningHistoryを終了する
        finish();
    }

    /**
     * 前の画面へ戻るボタンを利用する
     */
    @Override
    protected boolean addBackButtonOnToolBar() {
        return true;
    }

}
