/*
 * Screen where the user picks which services to share with an added user and then requests a
 * shared license key. The authority list arrives as a JSON string in the launching intent's extras
 * and is turned into switch items shown through the nested Adapter. Turning on the master switch
 * reveals that list and enables the issue button. Issuing sends each item's id and checked state,
 * with the vehicle's VIN, to the license-key connector; on success the returned QR code, key,
 * expiry and URL are shown in a dialog. Back and Up both ask for confirmation before finishing.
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
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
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
import th.co.fenrano.smartGBOOK.launcher.data.I205022201Param;
import th.co.fenrano.smartGBOOK.launcher.data.I205022301Param;
import th.co.fenrano.smartGBOOK.launcher.form.DialogFactory;
import th.co.fenrano.smartGBOOK.launcher.form.FormItem;
import th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.aws.PublishLicenseKeyConnector;
import th.co.fenrano.smartGBOOK.launcher.localfunction.MainThreadCallback;
import th.co.fenrano.smartGBOOK.launcher.net.ServiceKey;
import th.co.fenrano.smartGBOOK.launcher.ui.bottomsheetmodal.DismissClickListener;
import th.co.fenrano.smartGBOOK.launcher.ui.dialog.AddUserQRDialog;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;

public class AddUserActivity extends AppBarGooglePlayActivity implements View.OnClickListener, DismissClickListener {

    private ImageView mImageViewStandardServicesHelp;
    private ToggleButton mStandardServicesSwitch;
    private ConstraintLayout mOptionalServicesArea;
    private RecyclerView mOptionalServicesList;
    private Button mButtonIssueCode;

    /**
     * Created in resetControls() before updateInfo() runs, because updateData() pushes the list
     * straight into it.
     */
    private Adapter mAdapter;

    public static final String Tag = "APP_TAG_AU";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected TextView customizeTitleBar() {
        // Installs the layout's toolbar as the action bar with a custom back arrow and returns the
        // title TextView found inside that toolbar.
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView titleTextView;
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        titleTextView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        return titleTextView;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation is routed to the cancel confirmation, and returning true keeps the
        // activity from closing directly.
        handleCancel();
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The Back key likewise opens the confirmation instead of finishing; every other key gets
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleCancel();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void resetControls() {
        mImageViewStandardServicesHelp = (ImageView)findViewById(R.id.iv_add_user_standard_services_help);
        mStandardServicesSwitch = (ToggleButton)findViewById(R.id.add_user_standard_services_switch_button);
        mOptionalServicesArea = (ConstraintLayout) findViewById(R.id.add_user_optional_services_area);
        mOptionalServicesList = (RecyclerView) findViewById(R.id.add_user_optional_services_list);
        mButtonIssueCode = (Button) findViewById(R.id.btn_add_user_issue_code);

        // For the ZEED_TConnect app type the help icon is hidden and gets no click listener, so
        // the help branch in onClick cannot be reached there.
        if(AppMain.isAppType("ZEED_TConnect")) {
            mImageViewStandardServicesHelp.setVisibility(View.INVISIBLE);
        } else {
            // setup click linsterner;
            mImageViewStandardServicesHelp.setOnClickListener(this);
        }

        // setup click listener;
        mButtonIssueCode.setOnClickListener(this);

        // The optional services stay hidden until the standard-services switch is turned on.
        mOptionalServicesArea.setVisibility(View.INVISIBLE);

        mStandardServicesSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AddUserActivity.this.mOptionalServicesArea.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
                AddUserActivity.this.mButtonIssueCode.setEnabled(isChecked);

                // Turning the switch off rebuilds the items from the intent extras, which resets
                // every row to the parsed values and drops the user's own toggles.
                if (!isChecked) {
                    AddUserActivity.this.updateInfo();
                }
            }
        });

        // The adapter starts with formData as it stands at this point; the updateInfo() call at
        // the end replaces that list with the one parsed from the intent.
        mAdapter = new AddUserActivity.Adapter(this.formData);
        mOptionalServicesList.setAdapter(mAdapter);
        mOptionalServicesList.setLayoutManager(new LinearLayoutManager(this));
        mOptionalServicesList.addItemDecoration(new BaseDividerItemDecoration(this, LinearLayoutManager.VERTICAL, true));

        updateInfo();
    }

    /**
     * Reads the JSON stored under param_get_dcm_service_auth_response in the formParams bundle of
     * the intent extras and parses it with Gson into I205022201Param. It then builds one switch
     * item per authority, passing the function id, the function name and the grant status. There
     * is no fallback if the extras, the bundle or the list are absent.
     */
    private void updateInfo() {
        ArrayList<FormItem> list = new ArrayList<>();

        Bundle bundle = getIntent().getExtras();
        Bundle formBundle = bundle.getBundle("formParams");
        String param = formBundle.getString("param_get_dcm_service_auth_response");
        Gson gson = new Gson();
        I205022201Param response = gson.fromJson(param, I205022201Param.class);
        List<I205022201Param.Authority> authorityList = response.getAuthorityList();
        for (I205022201Param.Authority authority : authorityList) {
            // 36: add-user switch button form item
            list.add(new FormItem(36, authority.getFunctionId(), authority.getFunctionName(), null, authority.getGrantStatus()));
        }

        // formData now holds the freshly parsed list, and updateData() hands it to the adapter.
        this.formData = list;

        this.updateData();
    }


    @Override
    protected void updateData() {
        // While formData is null nothing is pushed, and the adapter keeps its current list.
        if (this.formData == null) return;

        List<FormItem> data = new ArrayList<>();
        data = this.formData;

        // The list handed over is the formData list itself.
        mAdapter.setDataList(data);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_add_user_standard_services_help) {
            String urlHelp;
            // The help URL is attribute URL1 of service key 36-12604 when the app language code is
            // EN, and attribute URL2 for any other language.
            if(AppMain.getAppLanguageCode().equals("EN")) {
                urlHelp = ServiceKey.getInstance().getServiceKeyAttr("36-12604", "URL1");
            } else {
                urlHelp = ServiceKey.getInstance().getServiceKeyAttr("36-12604", "URL2");
            }
            Log4z.debug("AddUserActivity browse:URL:::" + urlHelp);
            browse(urlHelp);
        } else if (view.getId() == R.id.btn_add_user_issue_code) {
            // The progress dialog opens before the request. Every outcome closes it: success does
            // so at once, and failure does so once the error dialog calls back through its
            // handler.
            this.showDialog();

            List<PublishLicenseKeyConnector.RequestParam.Authority> authorities = new ArrayList<>();
            // One authority per adapter row, in row order, carrying the item id and its current
            // checked state.
            for (int i=0; i<mAdapter.getItemCount(); ++i) {
                FormItem item = mAdapter.getItem(i);
                authorities.add(new PublishLicenseKeyConnector.RequestParam.Authority(item.getId(), item.isChecked()));
            }
            PublishLicenseKeyConnector.RequestParam param = new PublishLicenseKeyConnector.RequestParam(AppMain.getLicenseInfo().getVin(), authorities);
            PublishLicenseKeyConnector.ifCallMethod(param, this,  new MainThreadCallback() {
                @Override
                public void onSuccess(JsonObject jsonObject) throws IOException {
                    Gson gson = new Gson();
                    I205022301Param result = gson.fromJson(jsonObject, I205022301Param.class);
                    AddUserActivity.this.stopDialog();
                    // Any result code other than 000205022301 counts as failure and shows the
                    // system-error message with that code; only this exact success code reaches
                    // the QR dialog.
                    if (!TextUtils.equals(result.getResultCode(), "000205022301")) {
                        Log.e(Tag, "PublishLicenseKeyAPI not success : " + result.getResultCode());
                        String code = result.getResultCode();
                        String message = getString(R.string.dlg_if_prc_AWS_IF_SYSTEM_ERROR, code);
                        DialogFactory.show(AddUserActivity.this, DialogFactory.DialogType.ERROR, R.string.dlg_if_title_error, 0, 0, message, null);
                        return;
                    }

                    String qr = result.getQrCode();
                    String code = result.getShareLicenseKey();
                    String expire = result.getLicenseKeyExpirationDate();
                    String url = result.getUrl();
                    AddUserQRDialog addUserQRDialog = new AddUserQRDialog(qr, code, expire, url);
                    addUserQRDialog.show(AddUserActivity.this.getSupportFragmentManager(), null);
                }

                @Override
                public void onFail(Exception ex, JsonObject jsonObject) {
                    Log.e(Tag, "PublishLicenseKeyAPI error : " + ex.toString());

                    // A failure body that has a resultCode gets the system-error message
                    // containing that code; anything else, including a null body, gets the generic
                    // network-failure message.
                    if (jsonObject != null && jsonObject.has("resultCode")) {
                        String code = jsonObject.get("resultCode").getAsString();
                        String message = getString(R.string.dlg_if_prc_AWS_IF_SYSTEM_ERROR, code);
                        DialogFactory.show(AddUserActivity.this, DialogFactory.DialogType.ERROR, R.string.dlg_if_title_error, 0, 0, message, new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                AddUserActivity.this.stopDialog();
                            }
                        });
                    } else {
                        DialogFactory.show(AddUserActivity.this,
                                DialogFactory.DialogType.ERROR,
                                R.string.sgm_err_net_failed,
                                new Handler() {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        AddUserActivity.this.stopDialog();
                                    }
                                }
                        );
                    }
                }
            });

        } else {
            super.onClick(view);
        }
    }

    @Override
    public void onDestroy() {
        Log4z.debug("start");
        super.onDestroy();
    }


    private void handleCancel() {
        // The confirmation dialog reports its answer through this handler. Only what == 1 finishes
        // the activity, and any other value leaves the screen open.
        Handler tempOkHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if(msg.what == 1) {
                    AddUserActivity.this.finish();
                }
            }
        };
        DialogFactory.show(this, DialogFactory.DialogType.CONFIRMATION_YN_CUSTOM_TITLE, R.string.sgm_add_user_dlg_cancellation_title, R.string.sgm_add_user_dlg_cancellation_text, 0,null, tempOkHandler);
    }

    /**
     * Shows each FormItem as a row with its label and a switch, and writes switch changes back
     * into the item list.
     */
    static class Adapter extends RecylerViewBaseAdapter<Adapter.ViewHolder> {
        Adapter(List<FormItem> items) {
            setDataList(items);
        }

        @Override
        protected Adapter.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.formitem_optional_services, parent, false);
            return new Adapter.ViewHolder(view);
        }

        @Override
        public void onBindView(final Adapter.ViewHolder holder, FormItem item) {
            holder.bindItems(item);
            // The position is looked up when the switch changes rather than captured at bind time,
            // so the change lands on the row the holder shows at that moment.
            holder.mToggleButtonSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Adapter.this.changeChecked(holder.getAdapterPosition(), isChecked);
                }
            });
        }

        static class ViewHolder extends RecylerViewBaseAdapter.ViewHolder {
            TextView mTextViewService;
            ToggleButton mToggleButtonSwitch;

            ViewHolder(View itemView) {
                super(itemView);
                mTextViewService = (TextView) itemView.findViewById(R.id.item_optional_service_text);
                mToggleButtonSwitch = (ToggleButton) itemView.findViewById(R.id.item_switch_button);
            }

            /**
             * Shows the item's value as the service name and sets the switch to the item's checked
             * flag.
             */
            void bindItems(FormItem item) {
                mTextViewService.setText(item.getValue());
                mToggleButtonSwitch.setChecked(item.isChecked());
            }
        }
    }

}
