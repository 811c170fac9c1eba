/*
 * Base activity of the ARE screens that wires a menu button and a three-tab bottom navigation bar
 * to the launcher and keeps the startup language across rotation. onCreate records the locale and
 * looks up the button and the bar with findViewById, skipping each one the current layout lacks.
 * Clicks on the button and the tabs end in Launcher.startLauncherFromLocal with a screen code and
 * country ARE, unless a subclass consumes the tab through onNavigationTabSelected. onDestroy puts
 * the recorded locale back when the activity is torn down for an orientation change.
 */
package com.example.localfunctionare.activity;

import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import com.example.launcher.Launcher;
import com.example.localfunctionare.R;
import com.example.localfunctionlibraries.Constants;
import com.example.localfunctionlibraries.activity.AbstractLocalContentsActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;

import java.util.Locale;

/**
 * 抽象Activityクラス
 * Abstract Activity class
 */
public class BaseTabBarActivity extends AbstractLocalContentsActivity implements View.OnClickListener {
	
	protected String LOG_TAG = "> >";
	
	/**
	 * Set by settingTabButton and then used by the item listener and the icon helpers; it stays
	 * null when the layout has no bar.
	 */
	protected BottomNavigationView mNavigationView = null;
	
	/**
	 * onCreate:実行時に呼び出される
	 * onCreate: called when executed
	 * 
	 * @param savedInstanceState 保存したインスタンスの状態
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.v(LOG_TAG, "### onCreate :" + this);
		super.onCreate(savedInstanceState);
		
		// 起動時のjava.util.Localeのオブジェクトを保持(画面回転に伴う言語復元用)
		// Hold the object of java.util.Locale at startup (for language restoration due to screen rotation)
		locale = getResources().getConfiguration().locale;
		
		// 戻るボタンのセット
		// Set return button
		updateMenuButton();
		
		// タブボタンの設定
		// Tab button setting
		settingTabButton();
	}

	@Override
	protected void onDestroy() {
		Log.v(LOG_TAG, "### onDestroy :" + this);
		super.onDestroy();

		// getChangingConfigurations has the orientation bit only when the destroy comes from a
		// rotation; a plain finish yields 0, so the restore is skipped.
		if((getChangingConfigurations() & ActivityInfo.CONFIG_ORIENTATION) == ActivityInfo.CONFIG_ORIENTATION) {
			// 画面回転に伴う言語復元 Language recovery due to screen rotation
			android.content.res.Configuration conf = getResources()
					.getConfiguration();
			if(!conf.locale.equals(locale)) {
				Log.d(LOG_TAG, "画面回転に伴う言語復元 "+conf.locale +"->"+locale);
				// Writing the startup locale back to the shared resources gives the activity
				// recreated after rotation the language it started with.
				conf.locale = locale;
				getResources().updateConfiguration(conf, null);
			}
		}
	}

	/** 起動時のjava.util.Locale(画面回転に伴う言語復元用) **/
	private Locale locale;

	/**
	 * onClickListener :戻るボタン押下時の処理を行う。
	 * onClickListener: Processing when return button is pressed.
	 */
	@Override
	public void onClick(View v) {
		// Only the AREButtonMenu view yields a screen code; any other view sent here leaves it
		// null, and nothing is launched.
		final String toScreenId;
		if (v.getId() == R.id.AREButtonMenu) {
			//メニュー画面へ遷移
			//Transition to menu screen
			toScreenId = "201";
		}
		else {
			toScreenId = null;
		}

		if (toScreenId != null) {
			Launcher.startLauncherFromLocal(
					this,
					toScreenId, "0", "0", "ARE"
			);
		}

	}

	/**
	 * 戻るボタンを設定する。
	 */
	//Set return button
	private void updateMenuButton() {
		ImageButton menuButton = (ImageButton) findViewById(R.id.AREButtonMenu);
		if (menuButton == null) {
			Log.d(LOG_TAG, "戻るボタンが配置されていないため何もしない");
			return;
		}
		menuButton.setOnClickListener(this);
	}

	/**
	 * Shows a string resource as a modal alert that can only be closed with its OK button, which
	 * does nothing beyond dismissing it.
	 */
	protected void showErrorDialog(int resId) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setMessage(resId);
		dialog.setIcon(android.R.drawable.ic_dialog_alert);
		dialog.setPositiveButton(getString(R.string.are_sgb_ok), null);
		dialog.setCancelable(false);

		AlertDialog ad = dialog.create();
		ad.show();
	}

	/**
	 * Hook run first for each tab click; a subclass that returns true here consumes the tab and
	 * skips the launcher calls below.
	 */
	@Override
	protected boolean onNavigationTabSelected(int id) { return false; }

	protected void settingTabButton() {

		if( findViewById(R.id.bottom_navigation_are) == null) {
			// do not have bottom navigation
			return ;
		}

		mNavigationView = findViewById(R.id.bottom_navigation_are);
		// A null tint list shows the tab icons in their own drawable colors.
		mNavigationView.setItemIconTintList(null);

		mNavigationView.getMenu().findItem(R.id.action_car_home_are).setEnabled(true);
		// The null check keeps an absent notice flag from throwing; only the value 1 counts as new
		// items.
		String showIcon = getLocalParam().getNoticeFlag();
		if (showIcon != null && showIcon.equals("1")){
			showNotificationBadge(true);
		}
		else{
			showNotificationBadge(false);
		}

		mNavigationView.getMenu().findItem(R.id.action_notification_are).setEnabled(true);

		mNavigationView.getMenu().findItem(R.id.action_link_are).setEnabled(true);
		mNavigationView.getMenu().findItem(R.id.action_link_are).setIcon(getLinkIcon());

		mNavigationView.setOnItemSelectedListener(new NavigationBarView.OnItemSelectedListener() {
			@Override
			public boolean onNavigationItemSelected(@androidx.annotation.NonNull MenuItem item) {
				if (onNavigationTabSelected(item.getItemId())) {
					return true;
				}

				if (item.getItemId() ==  R.id.action_car_home_are) {
					Log.d(LOG_TAG, " action_car_home");

					Launcher.startLauncherFromLocal(mNavigationView.getContext(),
							"201", "0", "0", "ARE"
					);
				}
				else if (item.getItemId() == R.id.action_notification_are) {
					Log.d(LOG_TAG, " action_notification");

					Launcher.startLauncherFromLocal(mNavigationView.getContext(),
							"402", "0", "0", "ARE"
					);
				}
				else if (item.getItemId() == R.id.action_link_are) {
					Log.d(LOG_TAG, " action_link");

					Launcher.startLauncherFromLocal(mNavigationView.getContext(),
							"403", "0", "0", "ARE"
					);
				}

				// Returning true for every id marks the chosen item as selected in the bar.
				return true;
			}
		});

	}

	// 新着の有無にかかわらず同じバッジアイコンを設定する
	private void showNotificationBadge(boolean hasNewData) {
		mNavigationView.getMenu().findItem(R.id.action_notification_are).setIcon(R.drawable.ic_inbox_badge_are);
	}

	private int getLinkIcon(){
		int linksId;
		// For example, BHR selects ic_ekk, while ARE falls through to ic_afm.
		String currentCountry = getLocalParam().getUsrCountry();

		// The country is compared with the CountryCode names KWT, BHR and QAT; any other or missing
		// value gets ic_afm.
		if (currentCountry == null){
			linksId = R.drawable.ic_afm;
		}else if (currentCountry.equals(Constants.CountryCode.KWT.toString())){
			linksId = R.drawable.ic_mnss;
		}else if (currentCountry.equals(Constants.CountryCode.BHR.toString())){
			linksId = R.drawable.ic_ekk;
		}else if (currentCountry.equals(Constants.CountryCode.QAT.toString())) {
			linksId = R.drawable.ic_aam;
		}else {
			linksId = R.drawable.ic_afm;
		}

		return linksId;
	}
}
