/*
 * Shows and stores one setting: resetControls checks the saved radio button with the listener
 * detached, and only a user's change reaches onCheckedChanged, which saves the new button ID and
 * then calls controlGSensorService.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.widget.RadioGroup;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.util.Constants;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;

/**
 * 設定画面（"setting"）<br>
 * 衝撃検知（Gセンサー）のON/OFF。選ばれたボタンのIDを SMGB_File2 の Constants.PREFERENCES_G_SENSOR
 * に保存し、ActivityFactory.controlGSensorService で GSensorService を開始・停止する。
 */
public class SettingActivity extends BaseFormActivity implements RadioGroup.OnCheckedChangeListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// タイトルバー非表示（ヘッダーにタイトルと戻るボタンを置く）
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		listLayoutTitleBar(true);
	}

	@Override
	protected void resetControls() {
		super.resetControls();

		SharedPreferences pref = getSharedPreferences(Constants.PREFERENCES_TAG_SETTINGS, MODE_PRIVATE);
		RadioGroup gSensor = (RadioGroup) findViewById(R.id.home_setting_g_sensor);
		// Detached so that restoring the saved choice is not taken as a user's change that saves
		// it again and calls the service control.
		gSensor.setOnCheckedChangeListener(null);
		// The saved value is the checked button's view ID itself; with nothing saved, the off
		// button is checked.
		gSensor.check(pref.getInt(Constants.PREFERENCES_G_SENSOR, R.id.home_setting_g_sensor_off));
		gSensor.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		Log4z.trace("G-sensor setting: " + (checkedId == R.id.home_setting_g_sensor_on));
		// apply updates the in-memory preferences at once and writes the file in the background.
		getSharedPreferences(Constants.PREFERENCES_TAG_SETTINGS, MODE_PRIVATE).edit()
				.putInt(Constants.PREFERENCES_G_SENSOR, checkedId).apply();
		ActivityFactory.getInstance().controlGSensorService(AppMain.getGBookUser().getTelNo(), this);
	}
}
