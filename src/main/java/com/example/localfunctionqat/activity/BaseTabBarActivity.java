/*
 * Base activity for the screens. On create it records the current locale, and it finishes at once
 * if the IS_FINISH_LANCHAR preference flag is set. When it is destroyed for an orientation change,
 * it writes that locale back into the resources configuration if the two differ. Clicks on the
 * menu, setting and navi buttons map to display ids for Launcher.startLauncherFromLocal, and
 * subclasses get a showErrorDialog helper.
 */
package com.example.localfunctionqat.activity;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.example.launcher.Launcher;
import com.example.localfunctionlibraries.activity.AbstractLocalContentsActivity;
import com.example.localfunctionqat.R;

import java.util.LinkedHashMap;
import java.util.Locale;

public class BaseTabBarActivity extends AbstractLocalContentsActivity implements View.OnClickListener {

    protected String LOG_TAG = "> >";

    private Locale locale;

    /**
     * Static, so it is filled once when the class loads and shared by every instance;
     * LinkedHashMap keeps the keys in insertion order.
     */
    static LinkedHashMap<String, Integer> menuButtons = new LinkedHashMap<>();

    static {
        menuButtons.put("01_SETTING", R.id.QATButtonSetting);
        menuButtons.put("02_NAVI", R.id.QATButtonNavi);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Log.v(LOG_TAG, "### onCreate :" + this);

        super.onCreate(savedInstanceState);

        Configuration config = getResources().getConfiguration();
        // Captured after super.onCreate so onDestroy can compare against the locale this instance
        // started with.
        locale = config.locale;

        updateMenuButton();

        SharedPreferences pref = getSharedPreferences("PREFERENCES_TAB_BUTTONS", MODE_PRIVATE);
        boolean is_finish = pref.getBoolean("IS_FINISH_LANCHAR", false);
        // finish() does not end onCreate, so subclass code after super.onCreate still runs on an
        // activity that is closing.
        if (is_finish) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {

        Log.v(LOG_TAG, "### onDestroy :" + this);

        super.onDestroy();

        int config = getChangingConfigurations();
        // getChangingConfigurations is non-zero only when the activity is destroyed for a
        // configuration change, and the mask picks out orientation changes.
        if ((config & ActivityInfo.CONFIG_ORIENTATION) == ActivityInfo.CONFIG_ORIENTATION) {
            Configuration currentConfig = getResources().getConfiguration();
            if (!currentConfig.locale.equals(locale)) {
                Log.d(LOG_TAG, "画面回転に伴う言語復元 " + currentConfig.locale + "->" + locale);
                currentConfig.locale = locale;
                // Null metrics leave the current display metrics unchanged and update only the
                // configuration.
                getResources().updateConfiguration(currentConfig, null);
            }
        }
    }

    @Override
    public void onClick(View v) {

        String startDisplayId = null;

        int id = v.getId();

        if (id == R.id.QATButtonMenu) {

            startDisplayId = "201";
        } else if (id == R.id.QATButtonSetting) {

            startDisplayId = "301";
        } else if (id == R.id.QATButtonNavi) {

            startDisplayId = "203";
        }

        // Views with any other id leave startDisplayId null, so the click is ignored.
        if(startDisplayId != null) {

            Launcher.startLauncherFromLocal(this, startDisplayId, "0", "0", "QAT");
        }

    }

    private void updateMenuButton() {

        Log.d(LOG_TAG, "メニューボタンが配置されていないため何もしない");
    }

    protected void showErrorDialog(int resId) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(resId);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setPositiveButton(getString(R.string.qat_sgb_ok), null);
        // Not cancelable, so the dialog closes only through OK, whose null listener just dismisses
        // it.
        builder.setCancelable(false);

        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
