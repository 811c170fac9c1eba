/*
 * Shows a notice dialog chosen from the ids and next-action string in the "formParams" intent
 * bundle, then routes the app once the user answers. onPostResume reads the bundle and either
 * shows a preliminary dialog through handleBeforeDialogMessage, whose answer leads into the main
 * dialog, or goes straight to handleDialogMessage. Each dialog gets a Handler whose handleMessage
 * branches on the next-action string and on msg.what. Depending on that branch it opens another
 * form, opens a browser, sets a result or finishes. The shown dialog is kept in mAlertDialog so
 * that a resume does not open a second one and onDestroy can dismiss it.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import java.util.Date;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.form.DialogFactory;
import th.co.fenrano.smartGBOOK.launcher.form.FormItem;
import th.co.fenrano.smartGBOOK.launcher.net.AuthConnector;
import th.co.fenrano.smartGBOOK.launcher.net.GBookUser;
import th.co.fenrano.smartGBOOK.launcher.net.ServiceKey;
import th.co.fenrano.smartGBOOK.launcher.util.Constants;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;
import th.co.fenrano.smartGBOOK.launcher.util.Utility;

/**
 * LoginServiceNoticeアクティビティ<br>
 *
 */
public class LoginServiceNoticeActivity extends GooglePlayActivity implements LoginServiceNoticeInterface {
	// Fields
	AlertDialog mAlertDialog = null;

	/**
	 * requestWindowFeature has to run before any content view is set, so the title bar is removed
	 * before super.onCreate.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log4z.trace("###START");

		// タイトルバーを消す
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onPostResume() {
		Log4z.trace("###START");

		// This runs on every resume, not only the first, so the dialog flow starts again each time
		// the activity returns to the front, unless a dialog is still showing.
		super.onPostResume();

		// A dialog still on screen means the flow is already under way, and starting it again
		// would stack a second dialog on top.
		if (this.mAlertDialog != null && this.mAlertDialog.isShowing()) {
			return;
		}

		// Get the intent and bundle

		Bundle receivedParam = getIntent().getExtras();

		if (receivedParam != null) {
			// The extras must carry a "formParams" bundle. Bundle.getInt yields 0 for a missing
			// key, so an absent before-message id selects the direct path below.
			int beforeMessageId = receivedParam.getBundle("formParams").getInt("_LOGIN_SERVICE_NOTICE_BUNDLE_BEFORE_MESSAGE_ID_"); // before
			int messageId = receivedParam.getBundle("formParams").getInt("_LOGIN_SERVICE_NOTICE_BUNDLE_MESSAGE_ID_");		 // id
			String next = receivedParam.getBundle("formParams").getString("_LOGIN_SERVICE_NOTICE_BUNDLE_NEXT_ACTION_");		 // destination
			String invoker = receivedParam.getBundle("formParams").getString("_LOGIN_SERVICE_NOTICE_BUNDLE_INVOKER_");		 // invoker
			String remainDays = receivedParam.getBundle("formParams").getString("_LOGIN_SERVICE_NOTICE_BUNDLE_REMAIN_");

			// With a before id of 0 the main dialog is shown at once; otherwise the preliminary
			// dialog comes first and its handler opens the main one.
			if (beforeMessageId == 0) {
				handleDialogMessage(messageId, next, invoker, remainDays);
			} else {
				handleBeforeDialogMessage(beforeMessageId, messageId, next, invoker, remainDays);
			}
		}
	}

	@Override
	public void onDestroy() {
		Log4z.trace("###START");

		// 表示中のダイアログを閉じる
		if (this.mAlertDialog != null) {
			this.mAlertDialog.dismiss();

			// Clears the show flag that handleDialogMessage sets for the guide dialog when mAction
			// names that guide, so the flag does not outlive the activity.
			if (mAction.equals("da-vin-entry-guide")) {
				AppMain.setShowVinEntry(false);
			}
		}
		super.onDestroy();
	}

	/**
	 * ダイアログ表示
	 *
	 */
	private void handleDialogMessage(int msgId, final String next, final String invoker, final String remainDays) {
		Log4z.trace("###START");
		Log4z.trace("#msgId: " + msgId);
		Log4z.trace("#next: " + next);
		Log4z.trace("#invoker: " + invoker);
		Log4z.trace("#remain: " + remainDays);

		// next
		Handler nextFormHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (next.equals("close")) {
					// 終了
					closeActivities();
				} else if (next.equals("finish")) {
					finish();
				} else if (next.equals("agreement")) {
					// 規約同意へ遷移
					AuthConnector.getInstance().checkNext("agreement", LoginServiceNoticeActivity.this);
				} else if (next.equals("menu")) {
					// メニューへ遷移
					AuthConnector.getInstance().checkNext("menu", LoginServiceNoticeActivity.this);
				} else if (next.equals("map_finish")) {
					// 閉じる
					finish();
				} else if (next.equals("map")) {
					// 地図一覧へ遷移
					AuthConnector.getInstance().checkNext("map", LoginServiceNoticeActivity.this);
				} else if (next.equals("auth-optional-update")) {
					// A what of 1 opens the update URL from the service key and turns login off;
					// any other value returns control to the invoker.
					if (msg.what == 1) {
						String urlAddress = ServiceKey.getInstance().getServiceKeyAttr("01-M21", "URLA");
						Log4z.info("@@@アプリ更新（任意）URL->" + urlAddress);
						AppMain.setDoLogin(false);
						browse(urlAddress);

						finish();
					} else {

						// return code for Function, CmnAuth, TimerAuth
						if (invoker != null && invoker.equals("_LOGIN_SERVICE_NOTICE_INVOKER_FUNCTION_")) {
							setResult(105);
						} else if (invoker != null && invoker.equals("_LOGIN_SERVICE_NOTICE_INVOKER_CMN_AUTH_")) {
							setResult(106);
						} else if (invoker != null && invoker.equals("_LOGIN_SERVICE_NOTICE_INVOKER_TIMER_AUTH_")) {
							gotoNextForm(new FormItem("home"));
						}
						finish();
					}
				} else if (next.equals("auth-forced-update")) {
					// Unlike the optional update, every answer opens the URL and finishes, and the
					// login flag is left as it is.
					String urlAddress = ServiceKey.getInstance().getServiceKeyAttr("01-M21", "URLA");
					Log4z.info("@@@アプリ更新（強制）URL->" + urlAddress);
					browse(urlAddress);

					finish();
				} else if (next.equals("da-vin-entry-guide")) {
					// OPS案内ダイアログ
					if (msg.what == 1) {
						// 車台番号未登録の場合は、OPS設定画面に遷移
						gotoNextForm(new FormItem("settings-user-update"));
						finish();
					} else {
						// 何もしない
						finish();
					}

					// 次回表示しない
					AppMain.setShowVinEntry(false);
				} else if (next.equals("auth-app-expired")) { // > >きれそう　または　きれた
					Log4z.debug("> >きれそう　または　きれた");
					// Only a what of 1 opens the subscription form, but every answer finishes the
					// activity.
					if (msg.what == 1) {
						gotoNextForm(new FormItem("subscription"));
					}
					finish();
				} else if (next.equals("auth-app-expired-and-soon")) { // > >きれそう　かつ　きれた
					Log4z.debug("> >きれそう　かつ　きれた");
					// On any other answer the activity is not finished. The soon-expire dialog is
					// shown in its place with next "auth-app-expired", whose handler finishes
					// after the second answer.
					if (msg.what == 1) {
						gotoNextForm(new FormItem("subscription"));
					} else {
						Log4z.debug("> >CANCEL→こんどはきれそうダイヤログ表示");
						handleDialogMessage(R.string.sgb_dialog_optionitem_soon_expire, "auth-app-expired", null, null);
					}
				} else if (next.equals("auth-navi-expired")) { // > >ナビ有効期限切れ
					Log4z.debug("> >ナビ有効期限切れ");
					if (msg.what == 1) {
						gotoNextForm(new FormItem("subscription"));
					}
					finish();

				} else if (next.length() > 0) {
					Bundle params = prepareNextFormParams(new FormItem(next));
					params.putString("_LOGIN_SERVICE_NOTICE_BUNDLE_INVOKER_", invoker);
					ActivityFactory.getInstance().gotoNextForm(LoginServiceNoticeActivity.this, params);

					// ダイアログのActivityを終了する
					finish();
				}
			}
		};

		// A message id of 0 means no dialog, so the next form opens at once.
		if (msgId != 0) {
			if (next.equals("auth-optional-update")) {
				this.mAlertDialog = DialogFactory.show(this, DialogFactory.DialogType.CONFIRMATION, msgId, nextFormHandler);

			} else if (next.equals("da-vin-entry-guide")) {
				// OPS案内ダイアログ
				mAlertDialog = DialogFactory.show(this, DialogFactory.DialogType.PERSONAL, msgId, nextFormHandler);
				// The flag is set only when DialogFactory returned a dialog. It is cleared again
				// when the user answers or the activity is destroyed.
				if (mAlertDialog != null) {
					AppMain.setShowVinEntry(true);
				}
			} else if (msgId == R.string.sgb_dialog_optionitem_expired_title + R.string.sgb_dialog_optionitem_soon_expire) {
				/** DA接続中の場合は、ダイヤログを表示しない **/
				if (AppMain.isMlConnected()) {
					Log4z.debug("> >DA接続中のため、きれた　かつ　きれそうダイヤログの表示をしない");
					// Instead of a dialog, a message with what 0 goes to the same handler, so
					// routing follows the non-1 branch of the next action. sendMessage queues it,
					// so it runs after this method returns.
					Message msg = Message.obtain(nextFormHandler, 0, null);
					nextFormHandler.sendMessage(msg);
					return;
				}
				Log4z.debug("> >期限切れ　かつ　きれそうダイヤログ表示：");
				SharedPreferences mSettings = this.getSharedPreferences("SMGB_File1",
						Context.MODE_PRIVATE);
				StringBuilder str = new StringBuilder();
				String explain_main = "";
				str.append(getString(R.string.sgb_dialog_optionitem_expired_title));

				SharedPreferences.Editor expredflagEditor = mSettings.edit();
				String mapuseflg = AppMain.getGBookUser().getMapUpdateUseFlg();
				String opsuseflg = AppMain.getGBookUser().getOpsUseFlg();

				// Only options whose use flag is "0" are listed, and for each the matching
				// preference flag is stored as "0". Example: a map flag of "0" and an OPS flag of
				// "1" give the title followed by the map line only.
				if (mapuseflg.equals("0")) {
					str.append(getString(R.string.sgb_dialog_optionitem_map));
					expredflagEditor.putString("mapExpireddialogflag", "0");
					str.append("\n");
				}

				if (Utility.isOpsFromServicekey()) {
					if (opsuseflg.equals("0")) {
						str.append(getString(R.string.sgb_dialog_optionitem_ops));
						expredflagEditor.putString("opsExpireddialogflag", "0");
						str.append("\n");
					}
				}
				// commit writes the flags synchronously before the dialog is shown.
				expredflagEditor.commit();

				explain_main = str.toString();

				Log4z.debug("> >ダイヤログ表示内容：" + explain_main);
				//ダイヤログを加工して表示
				mAlertDialog = DialogFactory.show(this, DialogFactory.DialogType.EXPIRED, explain_main, nextFormHandler);

			} else if (msgId == R.string.sgb_dialog_optionitem_expired_title) {
				/** DA接続中の場合は、ダイヤログを表示しない **/
				if (AppMain.isMlConnected()) {
					Log4z.debug("> >DA接続中のため、きれたダイヤログの表示をしない:finish");
					Message msg = Message.obtain(nextFormHandler, 0, null);
					nextFormHandler.sendMessage(msg);
					return;
				}
				Log4z.debug("> >期限切れダイヤログ表示：");
				SharedPreferences mSettings = this.getSharedPreferences("SMGB_File1",
						Context.MODE_PRIVATE);
				StringBuilder str = new StringBuilder();
				String explain_main = "";
				// Builds the same text and preference flags as the combined case above.
				str.append(getString(R.string.sgb_dialog_optionitem_expired_title));

				SharedPreferences.Editor expredflagEditor = mSettings.edit();
				String mapuseflg = AppMain.getGBookUser().getMapUpdateUseFlg();
				String opsuseflg = AppMain.getGBookUser().getOpsUseFlg();

				if (mapuseflg.equals("0")) {
					str.append(getString(R.string.sgb_dialog_optionitem_map));
					expredflagEditor.putString("mapExpireddialogflag", "0");
					str.append("\n");
				}

				if (Utility.isOpsFromServicekey()) {
					if (opsuseflg.equals("0")) {
						str.append(getString(R.string.sgb_dialog_optionitem_ops));
						expredflagEditor.putString("opsExpireddialogflag", "0");
						str.append("\n");
					}
				}
				expredflagEditor.commit();

				explain_main = str.toString();

				Log4z.debug("> >ダイヤログ表示内容：" + explain_main);
				//ダイヤログを加工して表示
				mAlertDialog = DialogFactory.show(this, DialogFactory.DialogType.EXPIRED, explain_main, nextFormHandler);
			} else if (msgId == R.string.sgb_dialog_optionitem_soon_expire) {
				/** DA接続中の場合は、ダイヤログを表示しない **/
				if (AppMain.isMlConnected()) {
					Log4z.debug("> >DA接続中のため、きれそうダイヤログの表示をしない:finish");
					Message msg = Message.obtain(nextFormHandler, 0, null);
					nextFormHandler.sendMessage(msg);
					return;
				}
				Log4z.debug("> >期限切れN日前ダイヤログ表示：");
				//残り日数の閾値を取得する（値が無い場合は"0"を使用）
				String remain = "0";

				GBookUser g = AppMain.getGBookUser();

				// An empty CHD attribute leaves the threshold at "0", so no count can be both at
				// least 0 and below it, and only the header is shown. A non-empty value must parse
				// as an integer.
				String day = ServiceKey.getInstance().getServiceKeyAttr("01-M10", "CHD");
				if (!("".equals(day))) {
					remain = day;
				}

				String str1 = AppMain.getGBookUser().getMapUpdateEndDt();
				String str2 = AppMain.getGBookUser().getOpsEndDt();
				int day1 = Integer.parseInt(remain);
				long remainmap = checkExpired(str1);
				long remainops = checkExpired(str2);
				Log4z.trace("> >remainMap：" + remainmap);
				Log4z.trace("> >remainOPS：" + remainops);

				//  表示する変数を入れる
				StringBuilder str = new StringBuilder();
				String explain_main = "";
				String mapupdateoptdate = "";
				String opsoptdate = "";
				str.append(getString(R.string.sgb_dialog_optionitem_soon_expire));
				//  月の形式を設定する
				String userDateformatter = getString(R.string.sgm_explanation_app_date_formatter);
				if (AppMain.isAppType("ZEED_TConnect")) {
					userDateformatter = getString(R.string.sgm_explanation_app_date_formatter2);
				}
				// 残り日数のチェックを行う（地図）
				if ((remainmap >= 0) && (remainmap < day1)) {
					// Reached when 0 <= remainmap < threshold. Example: a CHD of "30" and a map
					// end date 10 days ahead give remainmap 10, so the map line and its formatted
					// date are added.
					Log4z.debug("> >地図更新がきれそう：");
					//   月の形式を変更する
					mapupdateoptdate = Utility.formatDateUTC(g.getMapUpdateEndDt(), userDateformatter);
					str.append(getString(R.string.sgb_soon_dialog_optionitem_map));
					str.append("\n");
					str.append(mapupdateoptdate);
					str.append("\n");
				}
				if (Utility.isOpsFromServicekey()) {
					// 残り日数のチェックを行う（OPS）
					if ((remainops >= 0) && (remainops < day1)) {
						Log4z.debug("> >OPSがきれそう：");
						//   月の形式を変更する
						opsoptdate = Utility.formatDateUTC(g.getOpsEndDt(), userDateformatter);
						Utility.formatDateUTC(g.getTransportationInformationEndDt(), userDateformatter);
						str.append(getString(R.string.sgb_soon_dialog_optionitem_ops));
						str.append("\n");
						str.append(opsoptdate);
						str.append("\n");
					}
				}
				explain_main = str.toString();
				Log4z.debug("> >ダイヤログ表示内容：" + explain_main);

				//ダイヤログを加工して表示
				mAlertDialog = DialogFactory.show(this, DialogFactory.DialogType.EXPIRED, explain_main, nextFormHandler);
				// Only the soon-expire and older will-expire branches call this after showing
				// their dialog; the expired dialogs do not.
				saveDialogShownDateToPreference();
			} else if (next.equals("auth-app-expired")) {
				mAlertDialog = DialogFactory.show(this, DialogFactory.DialogType.EXPIRED, msgId, nextFormHandler);

			} else if (msgId == R.string.sgm_navi_will_expire || msgId == R.string.sgm_app_will_expire) {
				//ログインの旧ロジック
				Log4z.debug("> >きれそうダイヤログ旧ロジック：トライアル中");
				String message;

				GBookUser g = AppMain.getGBookUser();
				String userDateformatter = getString(R.string.sgm_explanation_app_date_formatter);

				// The navi message gets the formatted navi expiry date as its argument, while the
				// app message gets an empty string.
				message = getString(msgId, msgId == R.string.sgm_navi_will_expire ? Utility.formatDateUTC(g.getExpirationDateNavi(), userDateformatter) : "");

				mAlertDialog = DialogFactory.show(this, DialogFactory.DialogType.ERROR, message, nextFormHandler);
				// 次回表示用にログ表示日時を保存
				saveDialogShownDateToPreference();
			} else {
				// Any other id is shown as a plain error dialog that routes through the same
				// handler.
				mAlertDialog = DialogFactory.show(this, DialogFactory.DialogType.ERROR, msgId, nextFormHandler);
			}

			// No message, go to next screen.
		} else {
			Bundle params = prepareNextFormParams(new FormItem(next));
			params.putString("_LOGIN_SERVICE_NOTICE_BUNDLE_INVOKER_", invoker);
			ActivityFactory.getInstance().gotoNextForm(this, params);
			// ダイアログのActivityを終了する
			finish();
		}
	}

	private void handleBeforeDialogMessage(int beforeMsgId, final int messageId, final String next, final String invoker,
			final String remainDays) {
		String confirmedMess = "";
		
		// ダイアログ実行後のアクション(次にどのActivityを開くか等)
		Handler beforeActionHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// A null or empty next, or "finish", ends the activity after the preliminary
				// dialog. Any other action opens the main dialog with messageId.
				if (next != null && !next.isEmpty()) {
					if (next.equals("finish")) {
						finish();
					} else {
						handleDialogMessage(messageId, next, invoker, remainDays);
					}
				} else {
					finish();
				}
			}
		};
		// メッセージ作成
		
		
		if (beforeMsgId == Utility.getResourceId("sgm_old_login_finished_1", "string")) {
			// パスワードは先頭4文字以外をマスクする
			StringBuilder passMasked = new StringBuilder();
			String password = AppMain.getLoginPassword();
			if (password != null) {
				// Keeps the first four characters and replaces each further one with "*", so
				// "abcdefg" becomes "abcd***". Four or fewer characters are kept whole, and a null
				// password gives an empty string.
				if (password.length() > 4) {
					int passLength = password.length() - 4;
					passMasked.append(password.substring(0, 4));
					
					for (int i=0; i<passLength; i++) {
						passMasked.append("*");
					}
				} else {
					passMasked.append(password);
				}
			}
			
			// The login id fills the first string's placeholder and the masked password fills the
			// second's, and the two texts are joined into one message.
			confirmedMess = getString(beforeMsgId, AppMain.getLoginId()) + getString(Utility.getResourceId("sgm_old_login_finished_2", "string"), passMasked.toString());
		}
		
		// For any other beforeMsgId, confirmedMess stays empty.
		this.mAlertDialog = DialogFactory.show(this, DialogFactory.DialogType.ERROR, confirmedMess, beforeActionHandler);
	}

	private long checkExpired(String date) {
		Log4z.trace("###START");
		Date now = new Date();
		long nowtime = now.getTime();
		long limittime = Utility.parseTimeMillis(date, Constants.UTILITY_TIME_ZONE_UTC);
		long daytime = (1000 * 60 * 60 * 24);
		// Integer division truncates toward zero. An end 36 hours ahead gives 1, and one that
		// passed 12 hours ago gives 0, which still counts as in range for the soon-expire check.
		long leftdays = (limittime - nowtime) / daytime;
		return leftdays;
	}

	/**
	 * The base-class hook is left empty here.
	 */
	@Override
	protected void setButtonEnable(boolean isEnable) {
		// nothing to do
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log4z.trace("###START");
		Log4z.trace("requestCode:" + requestCode);
		Log4z.trace("resultCode :" + resultCode);
		// 結果をそのまま前の画面へ返す
		if (requestCode == 4) {
			setResult(resultCode, data);
		}

		finish();
	}

}
