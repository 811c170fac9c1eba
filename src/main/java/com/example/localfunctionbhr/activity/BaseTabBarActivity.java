/*
 * Base activity for the BHR screens that wires a menu button and a bottom navigation bar, both of
 * which hand control back to the Launcher with a numeric code and the "BHR" country. On creation
 * it records the current locale, and when it is destroyed for an orientation change it restores
 * that locale if it changed. It also finishes itself at creation when the IS_FINISH_LANCHAR flag
 * is set in the PREFERENCES_TAB_BUTTONS preferences. Subclasses can take over tab taps by
 * overriding onNavigationTabSelected.
 */
package com.example.localfunctionbhr.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import com.example.launcher.Launcher;
import com.example.localfunctionbhr.R;
import com.example.localfunctionlibraries.Constants;
import com.example.localfunctionlibraries.activity.AbstractLocalContentsActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;

import java.util.Locale;

public class BaseTabBarActivity extends AbstractLocalContentsActivity implements View.OnClickListener {

    /**
     * Protected so that subclasses log with the same tag.
     */
    protected String LOG_TAG = ">" + " >";
    protected BottomNavigationView mNavigationView = null;

    /**
     * 言語設定値保持.
     */
    private Locale locale;

    /**
     * 画面生成時に呼び出されます
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.v(LOG_TAG, "### onCreate :" + this);
        super.onCreate(savedInstanceState);
        // Captured after super.onCreate, so it holds the locale in effect when this screen is
        // created; onDestroy compares against it.
        locale = getResources().getConfiguration().locale;
        updateMenuButton();
        settingTabButton();


        // Launcher終了フラグが立っていれば終了する
        SharedPreferences pref = getSharedPreferences("PREFERENCES_TAB_BUTTONS", Context.MODE_PRIVATE);
        // The flag defaults to false when it was never written, and the menu and tab setup above
        // still runs before finish.
        boolean isFinishLanchar = pref.getBoolean("IS_FINISH_LANCHAR", false);
        if (isFinishLanchar) {
            finish();
        }
    }

    /**
     * 画面破棄時に呼び出されます
     */
    @Override
    protected void onDestroy() {
        Log.v(LOG_TAG, "### onDestroy :" + this);

        super.onDestroy();

        // 画面回転による再生成の場合
        if ( (getChangingConfigurations() & ActivityInfo.CONFIG_ORIENTATION) == ActivityInfo.CONFIG_ORIENTATION) {

            // 言語変更があれば起動時のロケールに戻す
            Configuration config = getResources().getConfiguration();
            // Reached only when the changing-configuration mask has the orientation bit set, even
            // alongside other bits; restoring the start-up locale keeps the recreated screen in
            // the same language.
            if ( !config.locale.equals( this.locale ) ) {
                Log.d(LOG_TAG, "画面回転に伴う言語復元 " + config.locale + "->" + this.locale);
                config.locale = this.locale;
                getResources().updateConfiguration(config, null);
            }
        }
    }

    /**
     * クリックイベントの処理
     */

    @Override
    public void onClick(View view) {
        // BHRButtonMenu2 closes the screen, BHRButtonMenu opens the Launcher with code "201", and
        // a click from any other view is ignored.
        int id = view.getId();
        if(id == R.id.BHRButtonMenu2){
            // 戻るボタン
            finish();
            return;
        }

        String languageCode = null;
        if (id == R.id.BHRButtonMenu) {
            languageCode = "201";
        } else {
            return;
        }
        if(languageCode != null) {
            Launcher.startLauncherFromLocal(this, languageCode, "0", "0", "BHR");
        }
    }

    /**
     * 戻るボタン処理
     */
    private void updateMenuButton() {
        // 戻るボタン
        ImageButton menu = (ImageButton) findViewById(R.id.BHRButtonMenu);

        // Layouts without BHRButtonMenu are allowed and get no listener; only this button is
        // registered here.
        if (menu == null) {
            Log.d(LOG_TAG, "戻るボタンが配置されていないため何もしない");
            return;
        }

        menu.setOnClickListener(this);
    }

    /**
     * エラーダイアログ表示
     */
    protected void showErrorDialog(int resourceId) {

        // The dialog is not cancelable, so it closes only through its OK button, which has no
        // listener and simply dismisses it.
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setMessage(resourceId);
        alert.setIcon(android.R.drawable.ic_dialog_alert);
        alert.setPositiveButton(getString(R.string.bhr_sgb_ok), null);
        alert.setCancelable(false);
        alert.create().show();
    }

    /**
     * タブボタンの設定処理
     */
    protected void settingTabButton() {
        // Does nothing when the layout has no bottom_navigation_bhr view, and mNavigationView then
        // stays null.
        if( findViewById(R.id.bottom_navigation_bhr) != null){
            mNavigationView = (BottomNavigationView) findViewById(R.id.bottom_navigation_bhr);
            mNavigationView.setItemIconTintList(null);

            mNavigationView.getMenu().findItem(R.id.action_car_home_bhr).setEnabled(true);

            String noticeFlag = getLocalParam().getNoticeFlag();
            // True only when the notice flag is exactly "1"; null or any other value gives false.
            boolean hasNewNotification =noticeFlag != null && noticeFlag.equals("1") ? true : false;
            showNotificationBadge(hasNewNotification);
            mNavigationView.getMenu().findItem(R.id.action_notification_bhr).setEnabled(true);
            mNavigationView.getMenu().findItem(R.id.action_link_bhr).setEnabled(true);
            mNavigationView.getMenu().findItem(R.id.action_link_bhr).setIcon(getLinkIcon());

            mNavigationView.setOnItemSelectedListener(new NavigationBarView.OnItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(MenuItem item) {
                    // A subclass that returns true from onNavigationTabSelected handles the tap
                    // itself and skips the Launcher calls below; the default here returns false.
                    if(onNavigationTabSelected(item.getItemId())){
                        return true;
                    }
                    if(item.getItemId() == R.id.action_car_home_bhr){
                        Log.d(LOG_TAG, " action_car_home");
                        Launcher.startLauncherFromLocal(mNavigationView.getContext(), "201", "0", "0", "BHR");
                    } else if(item.getItemId() == R.id.action_notification_bhr){
                        Log.d(LOG_TAG, " action_notification");
                        Launcher.startLauncherFromLocal(mNavigationView.getContext(), "402", "0", "0", "BHR");
                    } else if(item.getItemId() == R.id.action_link_bhr){
                        Log.d(LOG_TAG, " action_link");
                        Launcher.startLauncherFromLocal(mNavigationView.getContext(), "403", "0", "0", "BHR");
                    }
                    // Returns true for every item, including ones with no branch, so the bar shows
                    // the tapped item as selected.
                    return true;
                }
            });
        }
    }

    @Override
    protected boolean onNavigationTabSelected(int actionId){
        return false;
    }
    private void showNotificationBadge(boolean hasNewNotification){
        mNavigationView.getMenu().findItem(R.id.action_notification_bhr).setIcon(R.drawable.ic_inbox_badge_bhr);
    }

    /**
     * After the null check, compares with equals against each enum constant's toString, so the
     * match is case-sensitive.
     */
    private int getLinkIcon(){
        // KWT, BHR and QAT each get their own icon, and every other or missing country gets ic_afm.
        String usrCountry = getLocalParam().getUsrCountry();
        if(usrCountry == null){
            return R.drawable.ic_afm;
        } else if(usrCountry.equals(Constants.CountryCode.KWT.toString())){
            return R.drawable.ic_mnss;
        } else if(usrCountry.equals(Constants.CountryCode.BHR.toString())){
            return R.drawable.ic_ekk;
        } else if(usrCountry.equals(Constants.CountryCode.QAT.toString())){
            return R.drawable.ic_aam;
        } else {
            return R.drawable.ic_afm;
        }

    }
}
