/*
 * Shows a vehicle's services list, notification-setting rows and terms rows, choosing which
 * sections appear from the license status, the vehicle kind and owner state. resetControls binds
 * the views, fills the list through updateInfo and updateData, and builds mHandler, which later
 * receives the terms-fetch result. Tapping a terms row runs getTermDescription, then callLI07,
 * whose AsyncTaskManager reports to mHandler; handleLI07Response then parses the reply and opens a
 * terms bottom sheet. The notification rows call GetNoticeSettingsConnector and pass a successful
 * reply on to the next form in a bundle. mInfo is shared between the task and the handler, which
 * reads its result code.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;

import me.co.alrerix.lconnectme.R;

import org.xmlpull.v1.XmlPullParserException;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.adapter.ServicesListAdapter;
import th.co.fenrano.smartGBOOK.launcher.data.I205021601Param;
import th.co.fenrano.smartGBOOK.launcher.data.I205023001Param;
import th.co.fenrano.smartGBOOK.launcher.form.DialogFactory;
import th.co.fenrano.smartGBOOK.launcher.form.FormItem;
import th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.aws.GetNoticeSettingsConnector;
import th.co.fenrano.smartGBOOK.launcher.localfunction.MainThreadCallback;
import th.co.fenrano.smartGBOOK.launcher.net.AsyncTaskManager;
import th.co.fenrano.smartGBOOK.launcher.net.GetAgreementResponseInfo;
import th.co.fenrano.smartGBOOK.launcher.net.HttpInfo;
import th.co.fenrano.smartGBOOK.launcher.net.LI07Output;
import th.co.fenrano.smartGBOOK.launcher.ui.bottomsheetmodal.DismissClickListener;
import th.co.fenrano.smartGBOOK.launcher.ui.term.TermBottomSheetModal;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;

/**
 * Acts as the click listener for the notification and terms rows through onClick below; any other
 * clicked view is passed to the base class.
 */
public class ServicesManagementActivity extends AppBarGooglePlayActivity implements DismissClickListener {
    /**
     * Log tag used by every Log.e call in this class.
     */
    public static final String Tag = "APP_TAG_SM";
    private TextView mTextViewServiceAvailabilityStatus;
    private RecyclerView mServiceListView;
    private ServicesListAdapter mServiceListAdapter;
    private LinearLayout mLinearLayoutNotificationSettingListArea;
    private ConstraintLayout mPushNotificationRow;
    private ConstraintLayout mEmailRow;
    private ConstraintLayout mToyotaConnectMembersTermsRow;
    private ConstraintLayout mDCMServiceTermsRow;
    private ConstraintLayout mCDAServiceTermsRow;
    private TextView mTextViewEmailValue;
    /**
     * Receives the completion message of the LI-007 task; it is created in resetControls, so
     * callLI07 relies on resetControls having run first.
     */
    private Handler mHandler;
    /**
     * Passed to the AsyncTaskManager and read by mHandler, which checks its result code when the
     * message id is 0.
     */
    private HttpInfo mInfo;
    private TextView mTextviewNotificationSetting;
    private TextView mTextviewCancelServices;

    private View mDividerHorizontalCenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected TextView customizeTitleBar() {
        // Installs the toolbar as the action bar with a back arrow and returns the toolbar's title
        // view to the caller.
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        return (TextView) toolbar.findViewById(R.id.toolbar_title);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The Up arrow closes the screen, matching the back-key behaviour below.
        finish();
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity and consumes the event, so the base class never handles the
        // back key here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 画面コントロールをリセットする
     */
    @Override
    protected void resetControls() {

        mTextViewServiceAvailabilityStatus = findViewById(R.id.services_management_service_availability_status);
        mServiceListView = findViewById(R.id.services_management_list_services);
        // The adapter starts with the current formData; updateInfo later replaces its list through
        // updateData.
        mServiceListAdapter = new ServicesListAdapter(formData);
        mServiceListView.setAdapter(mServiceListAdapter);
        mServiceListView.setLayoutManager(new LinearLayoutManager(this));

        mDividerHorizontalCenter = findViewById(R.id.services_management_line_horizontal_center);

        mTextviewNotificationSetting = findViewById(R.id.tv_services_management_notification_setting);
        mLinearLayoutNotificationSettingListArea = findViewById(R.id.services_management_notification_setting_list_area);
        mPushNotificationRow = findViewById(R.id.services_management_notification_setting_push_notification_row);
        mEmailRow = findViewById(R.id.services_management_notification_setting_email_row);
        mTextViewEmailValue = findViewById(R.id.tv_services_management_notification_setting_email_value);
        // Status "2" makes the push and email rows clickable; the listed statuses hide their
        // arrows and attach no listener, so taps do nothing; any other status keeps the arrows but
        // attaches no listener either.
        switch (AppMain.getLicenseInfo().getStatus()) {
            case "0":
            case "1":
            case "4":
            case "5":
            case "6":
            case "7":
            case "8":
            case "9":
            case "a":
                findViewById(R.id.iv_services_management_notification_setting_push_notification_arrow).setVisibility(View.INVISIBLE);
                findViewById(R.id.iv_services_management_notification_setting_email_arrow).setVisibility(View.INVISIBLE);
                break;
            case "2":
                mPushNotificationRow.setOnClickListener(this);
                mEmailRow.setOnClickListener(this);
                break;
            default:
                break;
        }

        mToyotaConnectMembersTermsRow = findViewById(R.id.services_management_terms_toyota_connect_members_terms_row);
        mDCMServiceTermsRow = findViewById(R.id.services_management_terms_dcm_service_terms_row);
        mCDAServiceTermsRow = findViewById(R.id.services_management_terms_cda_service_terms_row);

        // Terms rows always get the listener; whether they can be seen is decided by the
        // vehicle-kind switch below.
        mToyotaConnectMembersTermsRow.setOnClickListener(this);
        mDCMServiceTermsRow.setOnClickListener(this);
        mCDAServiceTermsRow.setOnClickListener(this);

        // The email row shows the login id as its value.
        mTextViewEmailValue.setText(AppMain.getLoginId());

        mTextviewCancelServices = findViewById(R.id.tv_services_management_cancel_service);
        mTextviewCancelServices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoNextForm(new FormItem("service_cancellation_caution"), true);
            }
        });
        // The members-terms row is hidden here, and no case of the switch below shows it again.
        mToyotaConnectMembersTermsRow.setVisibility(View.GONE);
        // Kind 3 shows the services list, notification settings and DCM terms, with cancellation
        // only for owners; kind 11 shows the list and CDA terms but hides notifications and
        // cancellation; any other kind hides the list, both terms rows and cancellation while
        // leaving the notification section as laid out.
        switch (AppMain.getLicenseInfo().getVehicleKind()) {
            case 3:
                mTextViewServiceAvailabilityStatus.setVisibility(View.VISIBLE);
                mServiceListView.setVisibility(View.VISIBLE);
                mDividerHorizontalCenter.setVisibility(View.VISIBLE);

                mTextviewNotificationSetting.setVisibility(View.VISIBLE);
                mLinearLayoutNotificationSettingListArea.setVisibility(View.VISIBLE);
                mDCMServiceTermsRow.setVisibility(View.VISIBLE);
                mCDAServiceTermsRow.setVisibility(View.GONE);
                //2次権限ユーザー
                if (AppMain.isOwner()) {
                    mTextviewCancelServices.setVisibility(View.VISIBLE);
                } else {
                    mTextviewCancelServices.setVisibility(View.GONE);
                }

                break;
            case 11:
                mTextViewServiceAvailabilityStatus.setVisibility(View.VISIBLE);
                mServiceListView.setVisibility(View.VISIBLE);
                mDividerHorizontalCenter.setVisibility(View.VISIBLE);

                mTextviewNotificationSetting.setVisibility(View.GONE);
                mLinearLayoutNotificationSettingListArea.setVisibility(View.GONE);
                mDCMServiceTermsRow.setVisibility(View.GONE);
                mCDAServiceTermsRow.setVisibility(View.VISIBLE);
                mTextviewCancelServices.setVisibility(View.GONE);

                break;

            default:
                mTextViewServiceAvailabilityStatus.setVisibility(View.GONE);
                mServiceListView.setVisibility(View.GONE);
                mDividerHorizontalCenter.setVisibility(View.GONE);

                mDCMServiceTermsRow.setVisibility(View.GONE);
                mCDAServiceTermsRow.setVisibility(View.GONE);
                mTextviewCancelServices.setVisibility(View.GONE);
                break;
        }
        // Must run after the adapter is created, because updateData pushes the new list into
        // mServiceListAdapter.
        updateInfo();

        // A fresh HttpInfo per reset; the handler below reads the same instance that callLI07
        // hands to the task.
        mInfo = new HttpInfo();
        // ハンドラを生成する
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Given to the error dialog so the rows are re-enabled once the dialog sends its
                // message.
                Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        setButtonEnable(true);
                    }
                };
                // メッセージIDを取得する
                int msgId = 0;
                // Id 0 is a failure only when mInfo's result code is not 1; ids 1 and 3 are always
                // failures; any other id keeps msgId at 0. Example: id 0, result code 1 and a
                // non-empty body lead to handleLI07Response.
                switch (msg.what) {
                    case 0:
                        if (mInfo.getResultCode() != 1) {
                            msgId = DialogFactory.MSG_CONNECTION_FAILED;
                        }
                        break;
                    case 1:
                        msgId = DialogFactory.MSG_CONNECTION_FAILED;
                        break;
                    case 3:
                        msgId = DialogFactory.MSG_CONNECTION_FAILED;
                        break;
                }
                String response = (String) msg.obj;
                // A null or empty body is treated as a connection failure even when the message id
                // reported success.
                if (response == null || response.length() == 0) {
                    msgId = DialogFactory.MSG_CONNECTION_FAILED;
                }

                if (msgId == 0) {
                    handleLI07Response(response);
                    // Rows are re-enabled after a successful parse; on failure this instead
                    // happens through the dialog handler.
                    setButtonEnable(true);
                } else {
                    Log.e(Tag, "通信エラー　MessageID : " + msgId);
                    DialogFactory.show(ServicesManagementActivity.this,
                            DialogFactory.DialogType.ERROR, msgId, handler);
                }
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK whose cancellation extra equals the expected code passes that code up to
        // this screen's caller and closes; any other result leaves the screen open.
        if (resultCode == RESULT_OK) {
            String reslutCode = data.getStringExtra("ACTIVITY_RESULT_CANCELLATION_COMPLETE");
            if (reslutCode.equals("000205022901")) {
                // The intent only carries result data through setResult; the named activity is not
                // started from here.
                Intent intent = new Intent(ServicesManagementActivity.this, ServiceCancellationActivity.class);
                intent.putExtra("ACTIVITY_RESULT_CANCELLATION_COMPLETE", "000205022901");
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    /**
     * CDA vehicles get a fixed three-entry list; DCM vehicles parse the JSON service list stored
     * under "formParams" in the launching intent; any other kind yields an empty list.
     */
    private void updateInfo() {
        ArrayList<FormItem> lst = new ArrayList<FormItem>();
        if (AppMain.isVehicleKindCDA()) {
            lst = getCdaServiceList();
        } else if (AppMain.isVehicleKindDCM()) {
            Bundle formParams = getIntent().getExtras().getBundle("formParams");
            String responseBody = formParams.getString("param_get_service_list_response");
            I205021601Param response = new Gson().fromJson(responseBody, I205021601Param.class);
            // A null service list leaves the list empty, so the adapter shows no services.
            if (response.getServiceList() != null) {
                for (I205021601Param.Service service : response.getServiceList()) {
                    // Each service becomes a type-37 item carrying its function id and name.
                    FormItem item = new FormItem(37,
                            service.getFunctionId(), service.getServiceName(), null, true);
                    lst.add(item);
                }
            }
        }

        // formData is assigned first because updateData reads it to feed the adapter.
        formData = lst;
        updateData();
    }


    /**
     * 画面データを更新する
     */
    @Override
    protected void updateData() {
        // When formData is null the adapter keeps whatever list it already has.
        if (formData != null) {
            ArrayList<FormItem> lst = formData;
            mServiceListAdapter.setDataList(lst);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.services_management_notification_setting_push_notification_row) {
            // If the system has notifications turned off for the app, the user is offered the
            // settings screen instead of a settings fetch.
            Boolean areNotificationsEnabled = NotificationManagerCompat.from(this).areNotificationsEnabled();
            if (!areNotificationsEnabled) {
                showPushNotificationSettingCheckDialog();
            } else {
                moveToNotificationSettings(true);
            }
        } else if (v.getId() == R.id.services_management_notification_setting_email_row) {
            // The email row always fetches settings, whatever the system notification state.
            moveToNotificationSettings(false);
        } else if (v.getId() == R.id.services_management_terms_toyota_connect_members_terms_row) {
            getTermDescription(R.id.services_management_terms_toyota_connect_members_terms_row);
        } else if (v.getId() == R.id.services_management_terms_dcm_service_terms_row) {
            getTermDescription(R.id.services_management_terms_dcm_service_terms_row);
        } else if (v.getId() == R.id.services_management_terms_cda_service_terms_row) {
            getTermDescription(R.id.services_management_terms_cda_service_terms_row);
        } else {
            super.onClick(v);
        }
    }

    //画面遷移：通知設定
    private void moveToNotificationSettings(final boolean isEnabled) {
        // A progress dialog is shown here; both callbacks stop it before showing anything else.
        showDialog();

        final String gsAppType = "2";

        // The first argument is fixed at "2"; the second is "1" for push and "2" for email,
        // followed by the license VIN.
        GetNoticeSettingsConnector.ifCallMethod(gsAppType,
                isEnabled ? "1" : "2", AppMain.getLicenseInfo().getVin(),
                null, this,
                new MainThreadCallback() {
                    @Override
                    public void onFail(Exception error, JsonObject jsonObject) {
                        Log.e(Tag,"GetNoticeSettingsAPI error : " + error.toString());

                        stopDialog();

                        // When the error body carries a resultCode, that code is shown inside the
                        // system-error message; otherwise a generic network-failure dialog
                        // appears.
                        if (jsonObject != null && jsonObject.has("resultCode")) {
                            String resultCode = jsonObject.get("resultCode").getAsString();
                            DialogFactory.show(ServicesManagementActivity.this, DialogFactory.DialogType.ERROR,
                                    R.string.dlg_if_title_error,
                                    0, 0, getString(R.string.dlg_if_prc_AWS_IF_SYSTEM_ERROR, resultCode), null
                            );
                        } else {
                            DialogFactory.show(ServicesManagementActivity.this,
                                    DialogFactory.DialogType.ERROR, R.string.sgm_err_net_failed, null);
                        }
                    }

                    @Override
                    public void onSuccess(JsonObject jsonObject) throws IOException {
                        I205023001Param response = new Gson().fromJson(jsonObject, I205023001Param.class);
                        stopDialog();
                        // Only the expected result code moves on; the next form is
                        // "push_notification" or "email", and it receives the response
                        // re-serialized to JSON plus PARAM_PREV_ACTION set to 1.
                        if (TextUtils.equals(response.getResultCode(), "000205023001")) {
                            Bundle bundle = ActivityFactory.getInstance().prepareNextFormParams(new FormItem(isEnabled ? "push_notification" : "email"));
                            bundle.putString("param_get_notice_setting_response", new Gson().toJson(response));
                            bundle.putInt("PARAM_PREV_ACTION", 1);

                            ActivityFactory.getInstance().gotoNextForm(ServicesManagementActivity.this, bundle);
                        } else {
                            Log.e(Tag,"GetNoticeSettingsAPI not success : " + response.getResultCode());
                            // Any other result code is shown in an error dialog with the raw code,
                            // and the user stays on this screen.
                            DialogFactory.show(ServicesManagementActivity.this, DialogFactory.DialogType.ERROR, 0, 0, 0, "GetNoticeSettingsAPI not success : " + response.getResultCode(), null
                            );
                        }
                    }
                });
    }

    //TODO: Refactor the logic of Constraint Layout Click
    private void getTermDescription(int id) {
        // All three parameters default to empty strings, so an unmatched id sends empty values to
        // callLI07.
        String productNo = "";
        String agreeTypeCode = "";
        String brandCode = "";
        //Toyota Connectメンバー規約
        if (id == R.id.services_management_terms_toyota_connect_members_terms_row) {
            // Brand is "1" for the two listed app types and "2" otherwise; the product number is
            // the signed-in user's country code, or stays empty when there is no user or no code.
            brandCode=(AppMain.isAppType("TConnect") || AppMain.isAppType("ZEED_TConnect"))?"1":"2";
            agreeTypeCode = "001";
            if (AppMain.getGBookUser() != null && !TextUtils.isEmpty(AppMain.getGBookUser().getCountryCode())) {
                productNo = AppMain.getGBookUser().getCountryCode();
            }

            //DCMサービス利用規約
        } else if (id == R.id.services_management_terms_dcm_service_terms_row) {
            // The DCM and CDA branches differ only in agree-type code; both take brand and country
            // from the license info.
            agreeTypeCode = "002";
            brandCode = AppMain.getLicenseInfo().getBrandCode();
            productNo = AppMain.getLicenseInfo().getCountryCode();
            //CDA利用規約
        } else if (id == R.id.services_management_terms_cda_service_terms_row) {
            agreeTypeCode = "003";
            brandCode = AppMain.getLicenseInfo().getBrandCode();
            productNo = AppMain.getLicenseInfo().getCountryCode();
        }
        callLI07(agreeTypeCode, brandCode, productNo);
    }

    private void callLI07(String agreeTypeCode, String brandCode, String productNo) {
        // The task is identified as "xx-LI-007" and reports to mHandler using the shared mInfo;
        // parameters go in the order agree type, brand, product number.
        AsyncTaskManager task = new AsyncTaskManager(
                this, "xx-LI-007", mHandler, true, false, mInfo);
        String[] param = new String[]{agreeTypeCode, brandCode, productNo};
        task.execute(param);
    }


    // 規約取得応答を処理する
    private void handleLI07Response(String response) {
        // エラーメッセージ
        String errMsg = null; // 後でgetString(errId)が入る可能性があるのでint型ではない
        // パケットを解析する
        LI07Output resPacket = null;
        try {
            // A non-null message from getErrMsg marks a failed reply; XML or IO parse failures are
            // mapped to the connection-failed text.
            resPacket = new LI07Output(response);
            errMsg = resPacket.getErrMsg(this);
        } catch (XmlPullParserException e) {
            errMsg = getString(DialogFactory.MSG_CONNECTION_FAILED);
        } catch (IOException e) {
            errMsg = getString(DialogFactory.MSG_CONNECTION_FAILED);
        }
        if (errMsg != null) {
            Log.e(Tag, "エラー : " + errMsg);
            // The error dialog re-enables the rows when it sends its message, and the early return
            // means no terms sheet is shown.
            DialogFactory.show(this, DialogFactory.DialogType.ERROR, errMsg,
                    new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            setButtonEnable(true);
                        }
                    });
            return;
        }

        GetAgreementResponseInfo data = null;
        // Only the first agreement entry is used; a missing or empty list shows nothing.
        if (resPacket != null && resPacket.getGetAgreementResponseInfoList() != null && resPacket.getGetAgreementResponseInfoList().size() > 0) {
            data = resPacket.getGetAgreementResponseInfoList().get(0);
        }
        int termType = 0;
//        termType設定 0:TC会員規約 1:DCM利用規約 2:CDA利用規約
        if (data != null) {
            String code = data.getVehicleAgreeType();
            // "001", "002" and "003" map to term types 0, 1 and 2, and each opens the sheet with
            // the entry's application message; any other code shows nothing.
            switch (code) {
                case "001":
                    termType = 0;
                    TermBottomSheetModal.newInstance(termType, data.getApplicationMessage()).show(getSupportFragmentManager(), "TermModalBottomSheet");
                    break;
                case "002":
                    termType = 1;
                    TermBottomSheetModal.newInstance(termType, data.getApplicationMessage()).show(getSupportFragmentManager(), "TermModalBottomSheet");
                    break;
                case "003":
                    termType = 2;
                    TermBottomSheetModal.newInstance(termType, data.getApplicationMessage()).show(getSupportFragmentManager(), "TermModalBottomSheet");
                    break;
            }
        }

    }

    /**
     * ボタンの状態を設定する
     *
     * @param active true＝有効にする/false＝無効にする
     */
    @Override
    protected void setButtonEnable(boolean active) {
        // Each row is null-checked, so a call made before the views are bound leaves them
        // untouched.
        if (mPushNotificationRow != null)
            mPushNotificationRow.setEnabled(active);
        if (mEmailRow != null)
            mEmailRow.setEnabled(active);
        if (mToyotaConnectMembersTermsRow != null)
            mToyotaConnectMembersTermsRow.setEnabled(active);
        if (mDCMServiceTermsRow != null)
            mDCMServiceTermsRow.setEnabled(active);
        if (mCDAServiceTermsRow != null)
            mCDAServiceTermsRow.setEnabled(active);
        if (mTextviewCancelServices != null)
            mTextviewCancelServices.setEnabled(active);
    }

    /**
     * 画面を終了する
     */
    @Override
    public void onDestroy() {
        // Logs entry before the base class tears the activity down.
        Log4z.debug("start");

        super.onDestroy();
    }

    /**
     * OK only dismisses the dialog; the detail button opens the system app-details settings screen
     * for the package given in the URI, where notifications can be turned on.
     */
    private void showPushNotificationSettingCheckDialog() {
        // ダイアログを表示して OK か設定ボタンを表示する
        new AlertDialog.Builder(this)
                .setTitle("")
                .setMessage(R.string.sgm_services_management_pushsetting_error_dialog_message)
                .setNegativeButton(R.string.sgb_ok, (dialog, which) -> {
                    // OKを選択した場合繊維で何もしない
                    dialog.dismiss();
                })
                .setPositiveButton(R.string.sgm_services_management_pushsetting_error_dialog_detail, (dialog, which) -> {
                    final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.parse("package:me.co.alrerix.lconnectme"));
                    startActivity(intent);
                })
                .create()
                .show();
    }

    /**
     * Three fixed entries taken from string resources, with no function id, using the same item
     * type 37 as the DCM services.
     */
    private ArrayList<FormItem> getCdaServiceList() {
        final ArrayList<FormItem> lst = new ArrayList<>();
        lst.add(new FormItem(37, null,
                getString(R.string.sgm_services_management_dashboard_status_odo), null, true));
        lst.add(new FormItem(37, null,
                getString(R.string.sgm_services_management_warning_notification), null, true));
        lst.add(new FormItem(37, null,
                getString(R.string.sgm_services_management_statistical_driving_data), null, true));

        return lst;
    }
}
