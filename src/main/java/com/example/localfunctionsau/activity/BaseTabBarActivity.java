/*
 * Base activity for the screens with a tab bar: it sends clicks on the menu, setting and navi
 * buttons to the launcher as fixed function IDs. It records the locale at creation and, when the
 * activity is destroyed for an orientation change, puts that locale back into the shared resources
 * configuration. If the stored "IS_FINISH_LANCHAR" preference is true, the activity finishes as
 * soon as it is created. It also shows a blocking error dialog for subclasses.
 */
package com.example.localfunctionsau.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.example.launcher.Launcher;
import com.example.localfunctionlibraries.activity.AbstractLocalContentsActivity;
import com.example.localfunctionsau.R;

import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * タブバーベースクラス
 */
public class BaseTabBarActivity extends AbstractLocalContentsActivity implements View.OnClickListener {

    /**
     * Non-static and protected, so subclasses log with the same prefix through this field.
     */
    protected String LOG_TAG = "> >";

    /** メニューボタンリスト */
    static LinkedHashMap<String, Integer> menuButtons = new LinkedHashMap<>();
    static {
        // LinkedHashMap keeps these entries in insertion order for any code that iterates them.
        menuButtons.put("01_SETTING", R.id.SAUButtonSetting);
        menuButtons.put("02_NAVI", R.id.SAUButtonNavi);
    }

    private Locale locale;

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.v(LOG_TAG,"### onCreate :" + this);
        super.onCreate(savedInstanceState);

        // Captured after super.onCreate and compared in onDestroy to undo language changes caused
        // by rotation.
        this.locale = getResources().getConfiguration().locale;

        // メニューボタンの活性/非活性設定
        updateMenuButton();

        SharedPreferences preferences = getSharedPreferences( "PREFERENCES_TAB_BUTTONS", Context.MODE_PRIVATE );
        // The flag defaults to false when absent; finish() only schedules the finish, so subclass
        // onCreate code still runs after this returns.
        if (preferences.getBoolean("IS_FINISH_LANCHAR", false)) {
            finish();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onDestroy() {
        Log.v(LOG_TAG,"### onDestroy :" + this);
        super.onDestroy();

        // getChangingConfigurations is non-zero only when the destroy is part of a configuration
        // change, so a normal finish skips the restore.
        if (0 != (getChangingConfigurations() & ActivityInfo.CONFIG_ORIENTATION)) {
            Configuration config = getResources().getConfiguration();
            if (!config.locale.equals(locale)) {
                Log.d(LOG_TAG, "画面回転に伴う言語復元 " + config.locale + "->" + locale);
                // Writing the saved locale back before the activity is recreated makes the new
                // instance start in the original language.
                config.locale = locale;
                getResources().updateConfiguration(config, null);
            }
        }
    }




    @Override
    public void onClick(View v) {
       String localFuncID = null;
        // Views other than these three buttons leave localFuncID null, and the click is ignored.
        int btnId = v.getId();

        // メニュー ボタン
        if(btnId == R.id.SAUButtonMenu) {
            localFuncID = "201";
            // 設定ボタン
        }else if(btnId == R.id.SAUButtonSetting) {
            localFuncID = "301";
            // ナビボタン
        }else if(btnId == R.id.SAUButtonNavi) {
            localFuncID = "203";
        }

        if (localFuncID != null) {
            // Each button maps to one fixed ID: menu 201, setting 301, navi 203.
            Launcher.startLauncherFromLocal(this, localFuncID, "0", "0","SAU");
        }
    }

    /**
     * タブバーのボタン活性/非活性設定
     * メニューボタンが配置されていないため処理なし
     */
    private void updateMenuButton() {
        Log.d(LOG_TAG, "メニューボタンが配置されていないため何もしない");
    }

    /**
     * エラーダイアログ表示
     * @param message メッセージ
     */
    protected void showErrorDialog(int message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setPositiveButton(this.getString(R.string.sau_sgb_ok),null);
        // The dialog cannot be cancelled, so only OK closes it, and OK has no listener beyond
        // closing.
        builder.setCancelable(false);
        AlertDialog ad = builder.create();
        ad.show();
    }
}
