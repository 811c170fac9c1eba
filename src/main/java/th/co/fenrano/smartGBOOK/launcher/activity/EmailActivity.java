/*
 * Shows the mail notification settings passed in from the previous screen as a list of toggles
 * and, on leaving, asks whether to keep the changes. onCreate reads prevAction and the
 * JSON-encoded I205023001Param from the "formParams" bundle. resetControls turns each MailItem
 * into a FormItem row through updateInfo and updateData. The back key and the up arrow both open
 * the save-confirm sheet, and onSaveConfirmItemClick chooses a save path from prevAction. The
 * adapter's FormItem list is the state both save paths read: one sends it to the server through
 * UpdateNoticeSettingConnector, the other copies it into the settings object and returns that as
 * the activity result.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;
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

@SuppressWarnings("PMD.ExcessiveImports")
public class EmailActivity extends AppBarGooglePlayActivity implements SaveConfirmBottomSheetModalFragment.ItemClickListener {

    private RecyclerView mSettingListView;
    private Adapter mAdapter;
    public static final String Tag = "APP_TAG_E";
    public static final String PARAM_PREV_ACTION = "PARAM_PREV_ACTION";

    public static final int PREV_ACTION_SERVICE_MANAGEMENT = 1;
    public static final int PREV_ACTION_SERVICE_SETTING = 2;

    /**
     * Chooses the save path in onSaveConfirmItemClick. It is 0 when the extra is missing, which
     * matches neither case, so pressing save then does nothing.
     */
    private int prevAction;
    /**
     * Assigned only when the intent carries extras. The same object is edited in place and
     * serialized back when the screen was opened from service settings.
     */
    private I205023001Param responseGetNoticeSettings = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so prevAction, responseGetNoticeSettings and mAction are
        // already set when the base class's onCreate runs.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            Bundle param = bundle.getBundle("formParams");
            prevAction = param.getInt(PARAM_PREV_ACTION, 0);
            // When the response key is absent, the default is the JSON of a fresh I205023001Param,
            // so parsing yields an empty object rather than null.
            responseGetNoticeSettings = new Gson().fromJson(bundle.getBundle(
                    "formParams").getString("param_get_notice_setting_response", new Gson().toJson(new I205023001Param())), I205023001Param.class);
            mAction = bundle.getBundle("formParams").getString("formId");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected TextView customizeTitleBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        return toolbar.findViewById(R.id.toolbar_title);
    }

    @Override
    public boolean onSupportNavigateUp() {
        callBackAction();
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            callBackAction();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * コントロールの構成
     */
    @Override
    protected void resetControls() {
        // The adapter is first built from the existing formData. updateInfo then replaces formData
        // and pushes the new list into the adapter.
        mSettingListView = (RecyclerView) findViewById(R.id.notification_setting_setting_list);
        mAdapter = new Adapter(formData);
        mSettingListView.setAdapter(mAdapter);
        mSettingListView.setLayoutManager(new LinearLayoutManager(this));

        mSettingListView.addItemDecoration(new BaseDividerItemDecoration(this, DividerItemDecoration.VERTICAL, true));
        updateInfo();
    }

    /**
     * Builds one row per MailItem, in list order: the notification id becomes the row id, the name
     * becomes the shown text, and the notification flag becomes the toggle state. For example, two
     * mail items give two rows, and a null list gives an empty list.
     */
    private void updateInfo() {
        String id;
        String name;

        ArrayList<FormItem> formItems = new ArrayList<>();
        boolean enable = false;

        if (responseGetNoticeSettings.getMailNotificationSettingsList() != null) {
            for (I205023001Param.MailItem mails : responseGetNoticeSettings.getMailNotificationSettingsList()) {
                id = mails.getNotificationId();
                name = mails.getNotificationName();
                enable = mails.isNotification();
                formItems.add(new FormItem(36, id, name, null, enable));
            }
        }
        // リストに設定
        formData = formItems;
        updateData();
    }

    /**
     * データの反映<br>
     * ・アダプタにデータの反映
     */
    protected void updateData() {
        // A null formData leaves the adapter's current rows unchanged.
        if (formData == null) {
            return;
        }
        ArrayList<FormItem> itemList = formData;

        // リストに設定
        mAdapter.setDataList(itemList);
    }


    @Override
    public void onDestroy() {
        Log4z.debug("start");
        super.onDestroy();
    }

    /**
     * The back key and the up arrow both end here, so leaving the screen always goes through the
     * save-confirm sheet's three buttons.
     */
    private void callBackAction(){
        SaveConfirmBottomSheetModalFragment saveConfirmBottomSheetModalFragment = SaveConfirmBottomSheetModalFragment.newInstance();
        saveConfirmBottomSheetModalFragment.show(getSupportFragmentManager(),"Email_SaveConfirmModalBottomSheet");
    }

    /**
     * Sends one Mail entry per adapter row, in adapter order, each holding the row id and its
     * current toggle state. The request is built with "2", the VIN from the license info, an empty
     * string and null.
     */
    private void updateNoticeSettings() {

        ArrayList<UpdateNoticeSettingConnector.RequestParam.Mail> mailItems = new ArrayList<>();

        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            FormItem currentItem = mAdapter.getItem(i);

            String id = currentItem.getId();
            boolean isChecked = currentItem.isChecked();

            mailItems.add(new UpdateNoticeSettingConnector.RequestParam.Mail(id, isChecked));
        }
        UpdateNoticeSettingConnector.RequestParam requestParam = new UpdateNoticeSettingConnector.RequestParam(
                "2", AppMain.getLicenseInfo().getVin(),
                "", null,
                mailItems);
        // The progress dialog opened here is closed by stopDialog in both onFail and onSuccess.
        showDialog();
        UpdateNoticeSettingConnector.ifCallMethod(requestParam, this, new MainThreadCallback() {
            @Override
            public void onFail(Exception ex, JsonObject obj) {
                Log.e(Tag, "UpdateNoticeSettingAPI error : " + ex.toString());
                stopDialog();
                if (obj != null && obj.has("resultCode")) {
                    String resultCode = obj.get("resultCode").getAsString();
                    Handler handler = new Handler() {
                        public void handleMessage(Message msg) {
                            finish();
                        }
                    };
                    DialogFactory.show(EmailActivity.this, DialogFactory.DialogType.ERROR, R.string.dlg_if_title_error, 0, 0, getString(R.string.dlg_if_prc_AWS_IF_SYSTEM_ERROR, resultCode), handler);

                } else {
                    Handler handler = new Handler() {
                        public void handleMessage(Message msg) {
                            finish();
                        }
                    };
                    DialogFactory.show(EmailActivity.this, DialogFactory.DialogType.ERROR, R.string.sgm_err_net_failed, handler);
                }
            }

            @Override
            public void onSuccess(JsonObject jsonObject) throws IOException {
                // Only "000205023101" counts as success and closes the screen at once. Any other
                // code is logged and shown in an error dialog whose handler then finishes the
                // activity.
                String resultCode = jsonObject.get("resultCode").getAsString();
                stopDialog();

                if (!TextUtils.equals(resultCode, "000205023101")) {
                    Log.e(Tag, "UpdateNoticeSettingAPI not success : " + resultCode);
                    Handler handler = new Handler() {
                        public void handleMessage(Message msg) {
                            finish();
                        }
                    };
                    DialogFactory.show(EmailActivity.this, DialogFactory.DialogType.ERROR, 0, 0, 0, "UpdateNoticeSettingAPI not success : " + resultCode, handler);
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * Adapter class to show data on the list
     */
    static class Adapter extends RecylerViewBaseAdapter<Adapter.ViewHolder> {
        Adapter(List<FormItem> itemList) {
            setDataList(itemList);
        }

        // call layout to each item
        @Override
        protected ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.formitem_optional_services, parent, false);
            return new ViewHolder(v);
        }

        // set data to each item
        @Override
        public void onBindView(final ViewHolder holder, FormItem item) {
            holder.bindItems(item);
            // The listener is attached on every bind. It reads getAdapterPosition when the toggle
            // changes, so a recycled holder updates the row it currently shows.
            holder.mToggleButtonSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    changeChecked(holder.getAdapterPosition(), isChecked);

                }
            });
        }

        static class ViewHolder extends RecylerViewBaseAdapter.ViewHolder {
            TextView mTextViewService;
            ToggleButton mToggleButtonSwitch;

            ViewHolder(View itemView) {
                super(itemView);
                mTextViewService = itemView.findViewById(R.id.item_optional_service_text);
                mToggleButtonSwitch = itemView.findViewById(R.id.item_switch_button);
            }

            /**
             * The value set as the name in updateInfo becomes the label, and isChecked sets the
             * toggle.
             */
            void bindItems(FormItem item) {
                mTextViewService.setText(item.getValue());

                mToggleButtonSwitch.setChecked(item.isChecked());
            }
        }
    }

    @Override
    public void onSaveConfirmItemClick(int resId) {
        // Save follows prevAction. "Without saving" finishes with no result. Cancel does nothing,
        // so the screen stays open with its edits.
        if (resId == R.id.bottom_sheet_save_confirm_save_btn) {
            switch (prevAction) {
                case PREV_ACTION_SERVICE_MANAGEMENT:
                    updateNoticeSettings();
                    break;
                case PREV_ACTION_SERVICE_SETTING:
                    // Copies each row's toggle back into the MailItem with the same notification
                    // id, comparing every item against every row. MailItems with a null id are
                    // skipped and keep their old flag.
                    if (responseGetNoticeSettings.getMailNotificationSettingsList() != null) {
                        for (I205023001Param.MailItem mails : responseGetNoticeSettings.getMailNotificationSettingsList()) {
                            for (int i = 0; i < mAdapter.getItemCount(); i++) {
                                FormItem currentItem = mAdapter.getItem(i);

                                if (mails.getNotificationId() != null && TextUtils.equals(mails.getNotificationId(), currentItem.getId())) {
                                    mails.setNotification(currentItem.isChecked());
                                }
                            }
                        }
                    }
                    // The whole settings object, including mail items that had no matching row, is
                    // returned as JSON with RESULT_OK.
                    Intent intent = new Intent();
                    intent.putExtra("param_string_push_or_mail_update_notice_settings",
                            new Gson().toJson(responseGetNoticeSettings));
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                    break;
            }
        } else if (resId == R.id.bottom_sheet_save_confirm_without_saving_btn) {
            finish();
        } else if (resId == R.id.bottom_sheet_save_confirm_cancel_btn) {

        }
    }
}
