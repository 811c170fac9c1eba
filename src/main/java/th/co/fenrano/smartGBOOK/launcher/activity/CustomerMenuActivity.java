/*
 * Builds the customer settings menu and shows it through the base form screen. updateData calls
 * setMenu to fill two parallel arrays of titles and actions, wraps each pair in a FormItem, and
 * passes the list on through formData and super.updateData(). When there is no logged-in user, no
 * list is built. Choosing the link or unlink action first shows a MySpot notice dialog and only
 * moves on once that dialog reports back; every other action goes straight to the base navigation.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.form.DialogFactory;
import th.co.fenrano.smartGBOOK.launcher.form.FormItem;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;

/**
 * お客さま設定処理Activityクラス<br>
 * お客さま設定のRootActivity
 * 
 *
 */
public class CustomerMenuActivity extends BaseFormActivity {
	/**
	 * menuTitle and menuAction are parallel: index i of both arrays describes one menu entry, and
	 * setMenu always inserts into both at the same position.
	 */
	private String[] menuTitle = null;
	private String[] menuAction = null;

	/**
	 * onCreateオーバーライド
	 * 
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The no-title feature is requested before super.onCreate, because Android rejects window
		// features once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		listLayoutTitleBar(true);
	}

	/**
	 * updateDataオーバーライド
	 * 
	 */
	@Override
	protected void updateData() {
		// ActionListの生成
		ArrayList<FormItem> displayList = new ArrayList<FormItem>();

		// Returning here skips both the formData assignment and super.updateData(), so no menu
		// list is handed to the base screen.
		if (AppMain.getGBookUser() == null) {
			// ゲストユーザ：表示不可
			return;
		}

		// メニュー表示の設定
		setMenu();

		// リクエストアクションリストの作成
		int menuLength = menuTitle.length;
		// Item ids follow display order. Without ZEED_TConnect this gives id0 for update, id1 for
		// personalinfo-edit and id2 for leave.
		for (int loop = 0; loop < menuLength; loop++) {
			FormItem menuItem = new FormItem("id" + loop, menuTitle[loop], "", menuAction[loop], 0);
			displayList.add(menuItem);
		}

		formData = displayList;
		super.updateData();
	}

	/**
	 * onDestroyオーバーライド
	 * 
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		menuTitle = null;
		menuAction = null;
	}

	/**
	 * @param item
	 *            移動先画面の項目
	 * @see th.co.fenrano.smartGBOOK.launcher.activity.BaseFormActivity#gotoNextForm(FormItem)
	 * @category オーバーライド
	 */
	@Override
	protected void gotoNextForm(final FormItem item) {
		String action = item.getAction();
		if (action.equals("settings-user-link") || action.equals("settings-user-unlink")) {
			// settings-user-link / settings-user-unlinkの場合はMySpot終了予告ダイアログを表示する
			Log4z.debug("> >MySpot終了予告ダイヤログ表示");
			getWindow().makeActive();
			// The message content is ignored: any message from the dialog continues navigation
			// with the same item.
			Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// ダイアログが閉じられたら遷移する
					gotoNext(item);
				}
			};
			// 終了時予告ダイヤログを表示する
			// MySpotを開くには終了時予告ダイヤログをクリックする必要がある
			DialogFactory.show(this, DialogFactory.DialogType.INFORMATION, R.string.sgb_myspot_serviceend_notice, handler);
		} else {
			Log4z.debug("> >MySpot終了予告ダイヤログ表示しない");
			super.gotoNextForm(item);
		}
	}

	/**
	 * 通常の画面遷移処理
	 * 
	 * @param item
	 */
	private void gotoNext(final FormItem item) {
		// This wrapper lets the anonymous Handler reach the base gotoNextForm directly, bypassing
		// this class's override so the notice dialog is not shown a second time.
		super.gotoNextForm(item);

	}

	/**
	 * リクエストActionと表示名の設定
	 * 
	 */
	private void setMenu() {
		List<String> tmpAction = new ArrayList<String>();
		List<String> tmpTitle = new ArrayList<String>();

		tmpTitle.add(getString(R.string.sgm_settings_user_update));
		tmpTitle.add(getString(R.string.sgm_settings_user_leave));
		tmpAction.add("settings-user-update");
		tmpAction.add("settings-user-leave");

		// For every app type except ZEED_TConnect, personal settings is inserted at index 1 of
		// both lists. It then sits between update and leave, and titles and actions stay aligned.
		if (!AppMain.isAppType("ZEED_TConnect")) {
			tmpTitle.add(1, getString(R.string.sgm_settings_user_personal_settings));
			tmpAction.add(1, "personalinfo-edit");
		}

		// toArray with a zero-length array returns a new String array sized to the list.
		String[] buf_title = {};
		menuTitle = tmpTitle.toArray(buf_title);
		String[] buf_action = {};
		menuAction = tmpAction.toArray(buf_action);
	}
}
