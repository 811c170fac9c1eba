/*
 * Shows a sharer's authority items as a list of on/off switches and sends the new states to the
 * server. The authority JSON and user details come from the "formParams" bundle in the launching
 * intent. resetControls wires the views and calls updateInfo, which parses the JSON into
 * mGetSharerAuthParam and loads FormItems into the adapter through updateData. Each toggle writes
 * its state back into the item at that position. The up arrow and the back key both go to
 * callBackAction, which finishes at once when no switch differs from the parsed original and
 * otherwise shows the save-confirm bottom sheet. Choosing save runs updateNoticeSettings, which
 * posts every item's id and state through UpdateAuthConnector and finishes the activity once the
 * response has been handled.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.ActionBar;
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
import th.co.fenrano.smartGBOOK.launcher.data.I205022501Param;
import th.co.fenrano.smartGBOOK.launcher.form.DialogFactory;
import th.co.fenrano.smartGBOOK.launcher.form.FormItem;
import th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.aws.UpdateAuthConnector;
import th.co.fenrano.smartGBOOK.launcher.localfunction.MainThreadCallback;
import th.co.fenrano.smartGBOOK.launcher.net.ServiceKey;
import th.co.fenrano.smartGBOOK.launcher.ui.bottomsheetmodal.DismissClickListener;
import th.co.fenrano.smartGBOOK.launcher.ui.saveconfirm.SaveConfirmBottomSheetModalFragment;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;

/**
 * Optional Service
 */
public class AuthoritySettingActivity extends AppBarGooglePlayActivity
        implements View.OnClickListener, DismissClickListener, SaveConfirmBottomSheetModalFragment.ItemClickListener {

    /**
     * Log tag
     */
    public static final String Tag = "APP_TAG_AS";

    /**
     * Recycler view adapter for optional settings list.
     */
    private Adapter mAdapter;

    /**
     * Sharer authority information passed in with the intent.
     */
    I205022501Param mGetSharerAuthParam;

    /**
     * Bottom sheet asking whether to save changes.
     **/
    SaveConfirmBottomSheetModalFragment bottomSheet;

    /**
     * View of user's name.
     */
    private TextView mUserName;

    /**
     * View of image help.
     */
    private ImageView mImageViewStandardServicesHelp;

    /**
     * RecyclerView of authority setting.
     */
    private RecyclerView mOptionalServicesList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected TextView customizeTitleBar() {
        // Installs the layout's toolbar as the support action bar with the back drawable as
        // home-up indicator, and returns the toolbar's title TextView to the caller.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_back);

        return toolbar.findViewById(R.id.toolbar_title);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow goes through the same change check as the hardware back key, so unsaved
        // toggles prompt before leaving.
        callBackAction();
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes back, which stops the default finish and leaves callBackAction
        // to decide between finishing and asking to save; every other key goes to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            callBackAction();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void resetControls() {
        mUserName = findViewById(R.id.tv_authority_setting_user_name);
        mImageViewStandardServicesHelp = findViewById(R.id.iv_authority_setting_standard_services_help);

        mOptionalServicesList = findViewById(R.id.authority_setting_optional_services_list);

        // The bottom sheet is created here and reused; callBackAction checks isVisible before
        // showing it.
        bottomSheet = SaveConfirmBottomSheetModalFragment.newInstance();

        // For the "ZEED_TConnect" app type the help icon is hidden and gets no listener; for other
        // types a tap opens the help URL in onClick.
        if (AppMain.isAppType("ZEED_TConnect")) {
            mImageViewStandardServicesHelp.setVisibility(View.GONE);
        } else {
            mImageViewStandardServicesHelp.setOnClickListener(this);
        }

        // The adapter is built from formData as it stands at this point; updateInfo then replaces
        // formData and pushes it into the adapter through updateData.
        mAdapter = new Adapter(formData);
        mOptionalServicesList.setAdapter(mAdapter);
        mOptionalServicesList.setLayoutManager(new LinearLayoutManager(this));
        mOptionalServicesList.addItemDecoration(new BaseDividerItemDecoration(this, DividerItemDecoration.VERTICAL, true));

        // The user name and the authority JSON are both read from the "formParams" bundle, so the
        // intent must carry that bundle.
        String userName = getIntent().getExtras().getBundle("formParams").getString("param_authority_setting_user_name");
        mUserName.setText(userName);

        updateInfo();
    }

    /**
     * Builds the authority list from the sharer authority response.
     */
    private void updateInfo() {
        // Each authority entry becomes a FormItem holding the function id, the function name as
        // its display value and the current authority flag as its checked state, in server order.
        // isAuthorityChanged relies on list index matching adapter position.
        ArrayList<FormItem> list = new ArrayList<FormItem>();
        String jsonResponse = getIntent().getExtras().getBundle("formParams").getString("param_get_sharer_auth_response");
        // mGetSharerAuthParam keeps the server's original states as the baseline for change
        // detection; toggling switches changes only the FormItems.
        mGetSharerAuthParam = new Gson().fromJson(jsonResponse, I205022501Param.class);

        for (I205022501Param.AuthorityItem item : mGetSharerAuthParam.getAuthorityList()) {
            FormItem formItem = new FormItem(36, item.getFunctionId(), item.getFunctionName(), null, item.isAuthority());
            list.add(formItem);
        }
        formData = list;
        updateData();
    }

    /**
     * Callback key events.
     */
    private void callBackAction() {
        boolean isChanged = isAuthorityChanged();
        if (!isChanged) {
            finish();
        } else {
            // Pressing back again while the sheet is already shown does not show it a second time.
            if (!bottomSheet.isVisible()) {
                bottomSheet.show(getSupportFragmentManager(), "AuthoritySetting_SaveConfirmModalBottomSheet");
            }
        }
    }

    /**
     * Check authority setting is change.
     * @return true if authority setting is change.
     */
    private boolean isAuthorityChanged() {
        boolean isChange = false;
        // Compares by index: adapter item i against authority entry i, which match because
        // updateInfo built the items in the same order. It stops at the first difference. Example:
        // original [true, false] and switches [true, true] differ at index 1, so the result is
        // true. An empty list, or one with every state equal, gives false.
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            FormItem itm = mAdapter.getItem(i);
            I205022501Param.AuthorityItem itmParam = mGetSharerAuthParam.getAuthorityList().get(i);

            if (itmParam.isAuthority() != itm.isChecked()) {
                isChange = true;
                break;
            }
        }
        return isChange;
    }


    /**
     * Sends the updated authority settings.
     */
    private void updateNoticeSettings() {
        // The JSON is parsed again here rather than reading mGetSharerAuthParam, and only its
        // authority id goes into the request.
        String userId = getIntent().getExtras().getBundle("formParams").getString("param_authority_setting_user_id");
        String jsonResponse = getIntent().getExtras().getBundle("formParams").getString("param_get_sharer_auth_response");
        I205022501Param responseParam = new Gson().fromJson(jsonResponse, I205022501Param.class);

        ArrayList<UpdateAuthConnector.RequestParam.AuthorityItem> requestItems = new ArrayList<>();
        // Every item is sent with its id and current checked state, changed or not.
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            FormItem itm = mAdapter.getItem(i);
            UpdateAuthConnector.RequestParam.AuthorityItem item = new UpdateAuthConnector.RequestParam.AuthorityItem(itm.getId(), itm.isChecked());
            requestItems.add(item);
        }

        // The request combines the VIN from the license info, the target user id from the intent,
        // the authority id from the response and the item list.
        final UpdateAuthConnector.RequestParam request = new UpdateAuthConnector.RequestParam(AppMain.getLicenseInfo().getVin(),
                userId, responseParam.getAuthorityId(), requestItems);

        // The progress dialog is shown before the call, and both callbacks call stopDialog before
        // showing anything else.
        showDialog();
        UpdateAuthConnector.ifCallMethod(request, this, new MainThreadCallback() {
            @Override
            public void onFail(Exception e, JsonObject jsonObject) {
                Log.e(Tag, "UpdateAuthConnectorAPI error : " + e.toString());
                stopDialog();
                // AWS_IF_SYSTEM_ERROR
                if (jsonObject != null && jsonObject.has("resultCode")) {
                    String resultCode = jsonObject.get("resultCode").getAsString();

                    DialogFactory.show(AuthoritySettingActivity.this, DialogFactory.DialogType.ERROR
                            , R.string.dlg_if_title_error, 0, 0
                            , getString(R.string.dlg_if_prc_AWS_IF_SYSTEM_ERROR, resultCode)
                            , new Handler() {
                        @Override
                        public void handleMessage(Message mes) {
                            finish();
                        }
                    });

                }
                // SYSTEM_ERROR
                else {
                    DialogFactory.show(AuthoritySettingActivity.this, DialogFactory.DialogType.ERROR
                            , R.string.sgm_err_net_failed, new Handler() {
                        @Override
                        public void handleMessage(Message mes) {
                            finish();
                        }
                    });
                }
            }

            @Override
            public void onSuccess(JsonObject jsonObject) throws IOException {
                final I205022501Param resultParam = new Gson().fromJson(jsonObject, I205022501Param.class);

                stopDialog();
                // Only this exact result code counts as success, and then the activity finishes
                // without a dialog. Any other code, including a null one, which TextUtils.equals
                // tolerates, is logged and shown in an error dialog that finishes the activity.
                if (!TextUtils.equals(resultParam.getResultCode(), "000205023301")) {
                    Log.e(Tag, "UpdateAuthConnectorAPI not success : " + resultParam.getResultCode());
                    DialogFactory.show(AuthoritySettingActivity.this, DialogFactory.DialogType.ERROR
                            , 0, 0, 0, "UpdateAuthConnectorAPI not success : " + resultParam.getResultCode(), new Handler() {
                                @Override
                                public void handleMessage(Message mes) {
                                    finish();
                                }
                            });
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    protected void updateData() {
        // A null formData leaves the adapter's current list in place.
        if (formData != null) {
            mAdapter.setDataList(formData);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_authority_setting_standard_services_help) {
            String url;
            // The help URL comes from service key "36-12604": attribute URL1 when the app language
            // code is "EN", URL2 for any other language.
            if (AppMain.getAppLanguageCode().equals("EN")) {
                url = ServiceKey.getInstance().getServiceKeyAttr("36-12604", "URL1");
            } else {
                url = ServiceKey.getInstance().getServiceKeyAttr("36-12604", "URL2");
            }

            Log4z.debug("AuthoritySettingActivity browse:URL:::" + url);
            browse(url);
        } else {
            // Clicks on any other view go to the superclass.
            super.onClick(v);
        }
    }

    @Override
    public void onDestroy() {
        Log4z.debug("start");
        super.onDestroy();
    }

    @Override
    public void onSaveConfirmItemClick(int id) {
        // Save sends the settings and finishes after the response. "Without saving" finishes at
        // once and discards the toggles. Cancel does nothing here.
        if (id == R.id.bottom_sheet_save_confirm_save_btn) {
            updateNoticeSettings();
        } else if (id == R.id.bottom_sheet_save_confirm_without_saving_btn) {
            finish();
        } else if (id == R.id.bottom_sheet_save_confirm_cancel_btn) {

        }
    }

    /**
     * Adapter for showing items of authority setting item on recyclerview.
     */
    static class Adapter extends RecylerViewBaseAdapter<Adapter.ViewHolder> {
        /**
         * Constructor.
         *
         * @param dataList the list of authority items
         */
        Adapter(List<FormItem> dataList) {
            // The list is handed to the base adapter, which serves getItem and getItemCount for
            // the activity's comparisons.
            setDataList(dataList);
        }

        @Override
        protected ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.formitem_optional_services, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindView(final ViewHolder holder, FormItem data) {
            holder.bindItems(data);
            // The listener reads the holder's adapter position when the switch flips, so a
            // recycled holder updates the item it currently shows.
            holder.mToggleButtonSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    changeChecked(holder.getAdapterPosition(), isChecked);
                }
            });
        }


        /**
         * Grouping view for optional services item.
         */
        static class ViewHolder extends RecylerViewBaseAdapter.ViewHolder {
            /**
             * TextView of optional service item.
             */
            TextView mTextViewService;

            /**
             * ToggleButton of optional services.
             */
            ToggleButton mToggleButtonSwitch;

            /**
             * Looks up the service label and the switch once per inflated row, for reuse on every
             * bind.
             */
            ViewHolder(View itemView) {
                super(itemView);
                mTextViewService = itemView.findViewById(R.id.item_optional_service_text);
                mToggleButtonSwitch = itemView.findViewById(R.id.item_switch_button);
            }

            /**
             * Initialize of optional services item.
             *
             * @param item the optional services item.
             */
            void bindItems(FormItem item) {
                // The label shows the item's value (the function name), and the switch shows its
                // checked state.
                mTextViewService.setText(item.getValue());
                mToggleButtonSwitch.setChecked(item.isChecked());
            }
        }
    }
}
