/*
 * Shows the driving-data screen through a DrivingDataFunction created in onCreate. The usage code
 * range depends on whether the function id belongs to the Lexus group. Subclasses change the data
 * shown only by overriding getDrivingDataFunction. The back key and close() return either to the
 * launcher's driving history or to the default close.
 */
package com.example.localfunctionkwt.activity.drivingdata;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.example.launcher.Launcher;
import com.example.localfunctionkwt.Const;
import com.example.localfunctionkwt.activity.BaseTabBarActivity;
import com.example.localfunctionlibraries.function.LocalContentsFunction;
import com.example.localfunctionlibraries.function.drivingdata.DrivingDataFunction;

public class MileageActivity extends BaseTabBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// タイトルバーなし
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// 親クラス
		super.onCreate(savedInstanceState);

		// 燃費情報画面生成
		DrivingDataFunction function = getDrivingDataFunction();
		// Const.isLexus picks one of two usage code ranges, and the range is set before
		// function.onCreate() and sendUsageFromLocal() are called.
		if (Const.isLexus(getLocalFunctionId())) {
			//利用コード６９～７４
			function.setUsageCode(69 ,74);
		} else {
			//利用コード８９～９４
			function.setUsageCode(89,94);
		}
		function.onCreate();
		function.sendUsageFromLocal();
	}

	@Override
	protected boolean addBackButtonOnToolBar() {
		//戻るは表示する.
		return true;
	}

	@Override
	protected boolean addDrivingHistoryButtonOnOptionsMenu() {
		//DCM且つ車両管理者であればtrue
		return isDcm() && isVehicleManager();
	}

	@Override
	protected boolean addCloseButtonOnOptionsMenu() {
		//閉じるは表示しない
		return false;
	}

	/**
	 * Overridable factory that onCreate calls once, so a subclass such as FuelAverageActivity
	 * changes the content by returning another function.
	 */
	protected DrivingDataFunction getDrivingDataFunction() {
		return LocalContentsFunction.Factory.getDrivingData(this, getLocalParam());
	}

	@Override
	protected String getCountryCode() {
		return "KWT";
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			// The back key is consumed and routed through close(), so it follows the same
			// trip-history rule as other closes.
			case KeyEvent.KEYCODE_BACK: {
				close();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void close() {
		//走行履歴画面からきた場合
		if(isBackModeTripHistory()){
			// When opened from trip history, goes back to the launcher's driving history with the
			// current function id and mode "1" instead of closing normally.
			Launcher.startLauncherDrivingHistoryFromLocal(this, getLocalFunctionId(), getCountryCode(), "1");
		} else {
			//走行データからきた場合
			super.close();
		}
	}
}
