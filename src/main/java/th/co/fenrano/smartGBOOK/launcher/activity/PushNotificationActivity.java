/*
 * Shows the app's push notification types as a list of on/off toggles, built from a
 * notice-settings response passed in the launching intent's "formParams" bundle. onCreate reads
 * that bundle, resetControls builds the list, and the back key and the up arrow both open a
 * save-confirm bottom sheet instead of closing. Choosing save takes one of two paths, picked by
 * prevAction. From service management, the toggle states are sent through
 * UpdateNoticeSettingConnector. From service setting, they are written back into the response
 * object, which is returned as JSON in the activity result.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.adapter.BaseDividerItemDecoration;
import th.co.fenrano.smartGBOOK.launcher.adapter.RecylerViewBaseAdapter;
import th.co.fenrano.smartGBOOK.launcher.data.I205023001Param;
import th.co.fenrano.smartGBOOK.launcher.form.DialogFactory;
import th.co.fenrano.smartGBOOK.launcher.form.FormItem;
import th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.aws.UpdateNoticeSettingConnector;
import th.co.fenrano.smartGBOOK.launcher.localfunction.MainThreadCallback;
import th.co.fenrano.smartGBOOK.launcher.ui.saveconfirm.SaveConfirmBottomSheetModalFragment;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;

public class PushNotificationActivity extends AppBarGooglePlayActivity
        implements SaveConfirmBottomSheetModalFragment.ItemClickListener {
	public static final String Tag = "APP_TAG_PN";
	public static final String PARAM_PREV_ACTION = "PARAM_PREV_ACTION";
	/**
	 * Values of PARAM_PREV_ACTION that choose the save path; any other value, including the
	 * default 0, makes the save button do nothing.
	 */
	public static final int PREV_ACTION_SERVICE_MANAGEMENT = 1;
	public static final int PREV_ACTION_SERVICE_SETTING = 2;
	private int prevAction;

	private Adapter mAdapter;
	private RecyclerView mSettingListView;

	/**
	 * Get Notice Setting（I205023001）のレスポンス情報
	 */
	private I205023001Param responseGetNoticeSettings = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The extras are read before super.onCreate so that prevAction, the response and mAction
		// are already set when the base class runs its own setup.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// When extras exist, a nested "formParams" bundle is expected; a missing prev action
			// reads as 0.
			prevAction = bundle.getBundle("formParams").getInt(PARAM_PREV_ACTION, 0);
			// If the response key is absent, the default is the JSON of a new I205023001Param, so
			// Gson yields an empty object rather than null.
			responseGetNoticeSettings = new Gson().fromJson(
					bundle.getBundle("formParams").getString(
							"param_get_notice_setting_response",
							new Gson().toJson(new I205023001Param())),
					I205023001Param.class);
			mAction = bundle.getBundle("formParams").getString("formId");
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	protected TextView customizeTitleBar() {
		Toolbar toolbar = this.findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
		return (TextView) toolbar.findViewById(R.id.toolbar_title);
	}

	@Override
	public boolean onSupportNavigateUp() {
		// Returning true consumes the up action, so the activity closes only through a choice in
		// the confirm sheet.
		callBackAction();
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is taken over; every other key goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			callBackAction();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void resetControls() {
		mSettingListView = this.findViewById(R.id.notification_setting_setting_list);

		// The adapter starts with whatever formData holds now; updateInfo then replaces it with
		// the rows built from the response.
		mAdapter = new Adapter(formData);
		mSettingListView.setAdapter(mAdapter);
		mSettingListView.setLayoutManager(new LinearLayoutManager(this));
		mSettingListView.addItemDecoration(
				new BaseDividerItemDecoration(this, DividerItemDecoration.VERTICAL, true));
		// 情報更新
		updateInfo();
		// 通知が許可されていない場合
		if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
			// Runs on each resetControls while the app's notifications are disabled, opening the
			// system app-details screen for the package so the user can turn them on.
			startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
					Uri.parse("package:me.co.alrerix.lconnectme")));
		}
	}

	/**
	 * Builds one FormItem per response entry, keeping the notification id as the item id, the name
	 * as the shown text and the flag as its checked state. For example, three entries with one
	 * being NMME009 give two rows. A null list gives an empty list, which clears the rows.
	 */
	private void updateInfo() {
		// 情報更新
		ArrayList<FormItem> listItem = new ArrayList<>();
		if (responseGetNoticeSettings.getPushNotificationSettingsList() != null) {
			for (I205023001Param.PushItem item : responseGetNoticeSettings.getPushNotificationSettingsList()) {
				// Remote Control Result(通知ID=”NMME009” ) の項目は不要なので除外する。
				if (!item.getNotificationId().equals("NMME009")) {
					Log4z.debug("Remote Control Result以外");
					listItem.add(new FormItem(
							36,
							item.getNotificationId(),
							item.getNotificationName(),
							null,
							item.isNotification()));
				}
			}
		}
		formData = listItem;
		updateData();
	}

	@Override
	protected void updateData() {
		// A null formData leaves the adapter's current rows unchanged.
		if (formData != null) {
			ArrayList<String> viewIds = new ArrayList<>();
			ArrayList<FormItem> mainData = formData;
			mAdapter.setDataList(mainData);
		}
	}

	@Override
	public void onDestroy() {
		Log4z.debug("start");
		super.onDestroy();
	}

	private void callBackAction() {
		SaveConfirmBottomSheetModalFragment saveConfirmModalFragment =
				SaveConfirmBottomSheetModalFragment.newInstance();
		saveConfirmModalFragment.show(
				getSupportFragmentManager(),
				"PushNotification_SaveConfirmModalBottomSheet");
	}

	/**
	 * Sends one Push per adapter row, in row order, pairing the row id with its current checked
	 * state. The excluded NMME009 entry is therefore never part of this request.
	 */
	private void updateNoticeSettings() {
		ArrayList<UpdateNoticeSettingConnector.RequestParam.Push> pushList = new ArrayList<>();
		for (int i = 0; i < mAdapter.getItemCount(); i++) {
			FormItem item = mAdapter.getItem(i);
			pushList.add(new UpdateNoticeSettingConnector.RequestParam.Push(item.getId(),
					item.isChecked()));
		}

		UpdateNoticeSettingConnector.RequestParam requestParam = new UpdateNoticeSettingConnector.RequestParam(
				"2",
				AppMain.getLicenseInfo().getVin(),
				"",
				pushList,
				null);

		// The progress dialog shown here is stopped at the start of both callbacks.
		showDialog();
		UpdateNoticeSettingConnector.ifCallMethod(requestParam, this, new MainThreadCallback() {
			@Override
			public void onFail(Exception e, JsonObject resJsonObject) {
				Log.e(Tag, "UpdateNoticeSettingAPI error : " + e.toString());
				stopDialog();
				// API失敗の場合
				if (resJsonObject != null && resJsonObject.has("resultCode")) {
					String resultCode = resJsonObject.get("resultCode").getAsString();
					DialogFactory.show(PushNotificationActivity.this,
							DialogFactory.DialogType.ERROR,
							R.string.dlg_if_title_error,
							0,
							0,
							getString(R.string.dlg_if_prc_AWS_IF_SYSTEM_ERROR, resultCode),
							new Handler() {
								@Override
								public void handleMessage(Message msg) {
									finish();
								}
							});
				} else {
					DialogFactory.show(PushNotificationActivity.this,
							DialogFactory.DialogType.ERROR,
							R.string.sgm_err_net_failed,
							new Handler() {
								@Override
								public void handleMessage(Message msg) {
									finish();
								}
							});
				}
			}

			@Override
			public void onSuccess(JsonObject resJsonObject) throws IOException {
				String resultCode = resJsonObject.get("resultCode").getAsString();
				stopDialog();
				// 成功の場合
				if (TextUtils.equals(resultCode, "000205023101")) {
					finish();
				} else {
					Log.e(Tag, "UpdateNoticeSettingAPI not success : " + resultCode);
					DialogFactory.show(PushNotificationActivity.this,
							DialogFactory.DialogType.ERROR,
							0,
							0,
							0,
							"UpdateNoticeSettingAPI not success : " + resultCode,
							new Handler() {
								@Override
								public void handleMessage(Message msg) {
									finish();
								}
							});
				}
			}
		});
	}

	@Override
	public void onSaveConfirmItemClick(int id) {
		// 保存して戻る
		if (id == R.id.bottom_sheet_save_confirm_save_btn) {
			// サービス管理から遷移
			if (prevAction == PREV_ACTION_SERVICE_MANAGEMENT) {
				updateNoticeSettings();
			} else if (prevAction == PREV_ACTION_SERVICE_SETTING) {
				// サービス設定から遷移
				if (responseGetNoticeSettings.getPushNotificationSettingsList() != null) {
					// Matches each response entry to adapter rows by id and copies the toggle
					// state. Entries with a null id, or with no matching row such as NMME009, keep
					// their original flag. For example, an entry with a matching row that is now
					// switched off becomes false.
					for (I205023001Param.PushItem item : responseGetNoticeSettings.getPushNotificationSettingsList()) {
						for (int i = 0; i < mAdapter.getItemCount(); i++) {
							FormItem curItem = mAdapter.getItem(i);
							if (item.getNotificationId() != null) {
								if (TextUtils.equals(item.getNotificationId(), curItem.getId())) {
									item.setNotification(curItem.isChecked());
								}
							}
						}
					}
				}
				// The caller reads the full updated response back from this extra; nothing is sent
				// to the server on this path.
				Intent intent = new Intent();
				intent.putExtra("param_string_push_or_mail_update_notice_settings",
						new Gson().toJson(responseGetNoticeSettings));
				setResult(RESULT_OK, intent);
				this.finish();
			}
		} else if (id == R.id.bottom_sheet_save_confirm_without_saving_btn) {
			// 保存しないで戻る
			this.finish();
		} else if (id == R.id.bottom_sheet_save_confirm_cancel_btn) {
			// キャンセルして閉じる、何もしない
		}
	}

	/**
	 * Binds each FormItem to a text label and a toggle, and passes toggle changes to changeChecked
	 * with the row position. updateNoticeSettings and onSaveConfirmItemClick later read the rows'
	 * checked states through getItem.
	 */
	static class Adapter extends RecylerViewBaseAdapter<Adapter.ViewHolder> {
		Adapter(List<FormItem> dataList) {
			setDataList(dataList);
		}

		static class ViewHolder extends RecylerViewBaseAdapter.ViewHolder {
			TextView mTextViewService;
			ToggleButton mToggleButtonSwitch;

			ViewHolder(View itemView) {
				super(itemView);
				mTextViewService = itemView.findViewById(R.id.item_optional_service_text);
				mToggleButtonSwitch = itemView.findViewById(R.id.item_switch_button);
			}

			void bindItems(final FormItem item) {
				mTextViewService.setText(item.getValue());
				mToggleButtonSwitch.setChecked(item.isChecked());
			}
		}

		@Override
		protected ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int viewType) {
			View view = LayoutInflater.from(viewGroup.getContext()).inflate(
					R.layout.formitem_optional_services, viewGroup, false);
			return new ViewHolder(view);
		}

		@Override
		public void onBindView(final ViewHolder holder, FormItem formItem) {
			holder.bindItems(formItem);
			// The listener is set again on every bind and reads the holder's position at change
			// time, so a recycled holder reports the row it currently shows.
			holder.mToggleButtonSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> changeChecked(
					holder.getAdapterPosition(),
					isChecked));
		}
	}
}
