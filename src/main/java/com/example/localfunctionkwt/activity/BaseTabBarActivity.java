/*
 * Common base activity that wires the optional menu button to the launcher, restores the language
 * after a rotation and offers a simple error dialog. onCreate records the locale current at
 * creation and hooks up the menu button if the layout contains one. onDestroy puts that locale
 * back when the activity is being rebuilt for an orientation change. onClick opens the launcher
 * with function id "201" for the menu button.
 */
package com.example.localfunctionkwt.activity;

import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import com.example.launcher.Launcher;
import com.example.localfunctionkwt.R;
import com.example.localfunctionlibraries.activity.AbstractLocalContentsActivity;

import java.util.Locale;

/**
 * タブバー表示アクティビティ
 *
 */
public class BaseTabBarActivity extends AbstractLocalContentsActivity implements View.OnClickListener {

    /**
     * Log Tag
     */
    protected String LOG_TAG = "> >";

    /**
     * 言語を保持する
     */
    private Locale locale;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.v(LOG_TAG, "### onCreate :" + this);

        // 親クラス
        super.onCreate(savedInstanceState);

        // ロケールを保存する
        Resources resources = getResources();
        Configuration config = resources.getConfiguration();
        // Saved so onDestroy can compare against it; config.locale is the primary locale of the
        // resources at creation time.
        locale = config.locale;

        // メニューボタンの設定
        updateMenuButton();
    }

    @Override
    protected void onDestroy() {
        Log.v(LOG_TAG, "### onDestroy :" + this);

        // 親クラス
        super.onDestroy();

        // 画面回転時は保存した言語に戻す
        if ((getChangingConfigurations() & ActivityInfo.CONFIG_ORIENTATION) == ActivityInfo.CONFIG_ORIENTATION) {
            Resources resources = getResources();
            Configuration config = resources.getConfiguration();
            // Reapplies the locale recorded in onCreate only when rotation is rebuilding the
            // activity and the configuration has moved to another locale. Otherwise the resources
            // are left untouched.
            if (!config.locale.equals(locale)) {
                Log.d(LOG_TAG, "画面回転に伴う言語復元 " + config.locale + "->" + locale);
                config.locale = locale;
                resources.updateConfiguration(config, null);
            }
        }
    }

    @Override
    public void onClick(View view) {
        String functionId = null;

        // 機能ID判定
        if (view.getId() == R.id.KWT_ButtonMenu) {
            // Only the menu button maps to a function id; clicks from any other view leave it null
            // and launch nothing.
            functionId = "201";
        }

        // 機能IDがある場合はランチャーを起動する
        if (functionId != null) {
            // Hands control to the launcher with the fixed country code "KWT".
            Launcher.startLauncherFromLocal(this, functionId, "0", "0", "KWT");
        }
    }

    /**
     * メニューボタンのクリックリスナーを設定する。
     */
    private void updateMenuButton(){
        ImageButton imageButton = findViewById(R.id.KWT_ButtonMenu);
        // Layouts without the button are allowed; the listener is then simply not set.
        if(imageButton==null){
            Log.d(LOG_TAG,"戻るボタンが配置されていないため何もしない");
            return;
        }
        imageButton.setOnClickListener(this);
    }

    /**
     * エラーダイアログ表示
     * @param messageId メッセージのリソースID
     */
    protected void showErrorDialog(int messageId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(messageId);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        // A null listener means the OK button only closes the dialog.
        builder.setPositiveButton(getString(R.string.kwt_sgb_ok), null);
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
