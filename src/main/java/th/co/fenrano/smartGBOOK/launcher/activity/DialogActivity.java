/*
 * Shows a delayed information dialog when it is started for the "map-update-from-navi" form.
 * onCreate reads formId from the formParams bundle in the intent extras and, for that id, posts a
 * message delayed by DELAY_TIME. When the message arrives, displayConfirm shows the map-update
 * message, and finish() closes the activity once the dialog reports back. For any other or missing
 * formId nothing is scheduled.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import th.co.fenrano.smartGBOOK.launcher.form.DialogFactory;

public class DialogActivity extends Activity {
	/**
	 * Delay in milliseconds before the dialog appears; 1000 means one second.
	 */
	private static final int DELAY_TIME = 1000;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// タイトルバーを非表示にする
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(ActivityFactory.LAYOUT_DIALOG_ACTIVITY);
		
		// formIdを取得する
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		
		String formId = null;
		// If formParams is absent, formId stays null and no dialog is scheduled.
		Bundle formParams = bundle.getBundle("formParams");
		if (formParams != null) {
			formId = formParams.getString("formId");
		}
		
		// formId がmap-update-from-naviの場合
		if (formId != null && formId.equals("map-update-from-navi")) {
			gotoNextWithDelayed(DialogFactory.MSG_CONFIRM_MAP_UPDATE, DELAY_TIME);
		}

		
	}

	/**
	 * このActivityがユーザに対して表示されたときに呼び出されます。
	 */
	@Override
	public void onResume() {
		super.onResume();

	}

	/** 破棄 */
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * @category private関数
	 * 
	 * @param msgId
	 */
	private void displayConfirm(int msgId) {
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// ダイアログが閉じられたらActivityを終了する
				int which = msg.what;

				finish();
			}
		};
		DialogFactory.show(this, DialogFactory.DialogType.INFORMATION, msgId, handler);
	}
	
	/**
	 * 指定時間後にダイアログを表示する
	 * 
	 * @param msgId
	 * @param delayed
	 */
	private void gotoNextWithDelayed(final int msgId, int delayed) {
		Handler delayedHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				displayConfirm(msgId);
			}
		};
		// The no-argument Handler binds to the looper of the thread that created it, here the main
		// thread from onCreate. An empty pooled message is enough, because only its arrival
		// matters.
		delayedHandler.sendMessageDelayed(Message.obtain(), delayed);
	}
}
