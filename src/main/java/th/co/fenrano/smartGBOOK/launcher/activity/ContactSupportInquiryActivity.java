/*
 * Shows a contact and support screen with up to four tappable rows: contact center, a second
 * center, a contact-hours row and a dealer row. onCreate reads the first three phone numbers from
 * ServiceKey attributes keyed by the user's country code and loads their message strings before
 * super.onCreate runs. resetControls then fills each row through setupContactInfo, which hides any
 * row lacking a number or message. Only for license type "02" does it also request vehicle data
 * asynchronously, to fill the dealer row through setVehicleInfo. Tapping a row dials its stored
 * number, with a confirmation dialog first for the third row.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.form.DialogFactory;
import th.co.fenrano.smartGBOOK.launcher.form.FormItem;
import th.co.fenrano.smartGBOOK.launcher.lib.GbmoInterface;
import th.co.fenrano.smartGBOOK.launcher.net.AsyncTaskManager;
import th.co.fenrano.smartGBOOK.launcher.net.GBookUser;
import th.co.fenrano.smartGBOOK.launcher.net.LicenseInfo;
import th.co.fenrano.smartGBOOK.launcher.net.ServiceKey;
import th.co.fenrano.smartGBOOK.launcher.net.VehicleConnector;
import th.co.fenrano.smartGBOOK.launcher.net.VehicleInfo;
import th.co.fenrano.smartGBOOK.launcher.util.BundleSerializer;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;
import th.co.fenrano.smartGBOOK.launcher.util.Utility;

/**
 * 連絡・問合せ画面
 */
public class ContactSupportInquiryActivity extends AppBarBaseActivity {
    /** 国コードマップ */
    private static HashMap<String,String> mCountryCode = new HashMap<String,String>();
    /**
     * Phone numbers start empty so that setupContactInfo hides their rows when onCreate cannot
     * fill them, for example with no user or no country code; mTel4 is only set later, in
     * setVehicleInfo.
     */
    private String mTel1 = "";		/*< 連絡先電話番号データ */
    private String mTel2 = "";		/*< ALJ電話番号データ */
    private String mTel3 = "";		/*< コンタクト時間データ */
    private String mTel4 = ""; // 販売店電話番号
    /**
     * Messages also default to empty; onCreate sets mMsg1 to mMsg3 only in the same branch as the
     * phone numbers, so without a country code rows one to three stay hidden.
     */
    private String mMsg1 = "";			/*< 連絡先メッセージデータ */
    private String mMsg2 = "";			/*< ALJメッセージデータ */
    private String mMsg3 = "";			/*< コンタクト時間メッセージデータ */
    private String mMsg4 = "";			/*< 販売店メッセージデータ */
    /**
     * Captured in onCreate; getVehicleInfo returns early when it is null, and its inside code
     * serves both as the request parameter and as the vehicle-map key.
     */
    private LicenseInfo mLicenseInfo = null;	/*< 選択中車両情報 */

    static {
        // 中東
        mCountryCode.put("a", "ARE");// アラブ首長国連邦
        mCountryCode.put("o", "OMN");// オマーン
        mCountryCode.put("q", "QAT");// カタール
        mCountryCode.put("k", "KWT");// クウェート
        mCountryCode.put("s", "SAU");// サウジアラビア
        mCountryCode.put("b", "BHR");// バーレーン
        mCountryCode.put("j", "JOR");// ヨルダン
        mCountryCode.put("l", "LBN");// レバノン
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Extras are null when the screen is started without any, and then no form data is
        // attached.
        Bundle items = intent.getExtras();
        // 画面に渡すフォームデータを準備
        if (items != null) {
            ArrayList<FormItem> formItems = prepareFormData();
            items.putSerializable("formData", formItems);
            // getExtras hands back a copy, so the modified bundle must be put back on the intent
            // for later getIntent().getExtras() reads to see "formData".
            intent.putExtras(items);
        }

        GBookUser user = AppMain.getGBookUser();
        if (user != null) {
            String strCntCd;
            // For the ZEED_TConnect app type the country code comes from the internal user ID
            // instead of the stored country code.
            if(AppMain.isAppType("ZEED_TConnect")) {
                strCntCd = Utility.getCountryCodeFromInternalUserID(user);
            }else {
                strCntCd = user.getCountryCode();
            }
            // A null or an empty country code both only log an error, leaving all numbers and
            // messages empty.
            if (strCntCd != null) {
                if (strCntCd.length() != 0) {
                    // The service key id is a fixed prefix plus the country code, so "ARE" gives
                    // "10-M09-ARE"; the attributes TEL1 to TEL3 of that key feed rows one to
                    // three.
                    String serviceKeyId = "10-M09-" + strCntCd;
                    mTel1 = ServiceKey.getInstance().getServiceKeyAttr(serviceKeyId, "TEL1");
                    mTel2 = ServiceKey.getInstance().getServiceKeyAttr(serviceKeyId, "TEL2");
                    mTel3 = ServiceKey.getInstance().getServiceKeyAttr(serviceKeyId, "TEL3");
                    mMsg1 = getResources().getString(R.string.sgm_contact_support_inquiry_msg1);
                    mMsg2 = getResources().getString(R.string.sgm_contact_support_inquiry_msg2);
                    mMsg3 = getResources().getString(R.string.sgm_contact_support_inquiry_msg3);
                } else {
                    Log4z.error("ERROR CNT_CD null");
                }
            } else {
                Log4z.error("ERROR CNT_CD null");
            }
        }
	    // 販売店表示のために選択中車両情報を保持
        mLicenseInfo = AppMain.getLicenseInfo();

        // Runs last so the contact fields, the license info and the rewritten intent extras are
        // already in place when the base activity sets up.
        super.onCreate(savedInstanceState);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected TextView customizeTitleBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Besides wiring the toolbar, shows the screen title in the content area; the returned
        // toolbar title view is handed back to the base class.
        TextView title = findViewById(R.id.content_title);
        title.setText(R.string.sgt_contact_support_inquiry);
        title.setVisibility(View.VISIBLE);

        return (TextView)toolbar.findViewById(R.id.toolbar_title);
    }

    /* (非 Javadoc)
     * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.close_menu, menu);
        return true;
    }

    /**
     * JavaDoc外です。
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int id = item.getItemId();
        // The close action ends the screen without setting a result.
        if (id == R.id.action_close) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected ArrayList<FormItem> prepareFormData() {
        ArrayList<FormItem> formData = new ArrayList<>();

        // Reads the "formParams" sub-bundle placed by the calling screen; missing extras or a
        // missing sub-bundle are tolerated.
        Bundle parentBundle = this.getIntent().getExtras();
        if (parentBundle != null) {
            Bundle bundle = parentBundle.getBundle("formParams");
            if (bundle != null) {
                // 画面遷移元で設定された値を取得
                BundleSerializer.getSerializableFormItemFromBundle(bundle, "formItem");
            }
        }

        return formData;
    }

    /* (非 Javadoc)
     * @see th.co.fenrano.smartGBOOK.launcher.activity.BaseActivity#resetControls()
     */
    @Override
    protected void resetControls() {
        // Base reset first, then each row is filled or hidden from the fields loaded in onCreate.
        super.resetControls();
        // 連絡先電話番号
        setupContactInfo(findViewById(R.id.area_first), mTel1, mMsg1, GbmoInterface.getSupportCenterMessage());

        View second =findViewById(R.id.area_second);
        // The second row's working-times text appears only for ZEED_TConnect, as decided inside
        // setupContactInfo.
        setupContactInfo(second, mTel2, mMsg2, GbmoInterface.getAljMessage());
        TextView textViewSub =(TextView) findViewById(R.id.textView_hint_workingTime);
        // The hint under the rows is shown only for ZEED_TConnect; removeLastDivider later acts
        // only while this hint is visible.
        if (AppMain.isAppType("ZEED_TConnect")) {
            textViewSub.setText(getString(Utility.getResourceId("sgd_support_message_sub", "string")));
            textViewSub.setVisibility(View.VISIBLE);
        }else {
            textViewSub.setVisibility(View.GONE);
        }

        ViewGroup third = (ViewGroup) findViewById(R.id.area_third);
        // The third row never shows working-times text.
        setupContactInfo(third, mTel3, mMsg3, null);
        // ライセンス種別"02"の場合は販売店情報を表示
        if("02".equals(AppMain.getSelectLisense().getType())) {
            // setupContactInfo already hides the row for an empty number; this check also drops
            // the trailing divider.
            if (TextUtils.isEmpty(mTel3)) {
                third.setVisibility(View.GONE);
                removeLastDivider();
            }
            getVehicleInfo();
        }else {
            second.setVisibility(View.GONE);
            third.setVisibility(View.GONE);
            removeLastDivider();
        }
    }

    private void removeLastDivider() {
        // Acts only while the working-time hint is visible; it then keeps the dividers at the
        // start and between items, dropping the one at the end of the list.
        if(findViewById(R.id.textView_hint_workingTime).getVisibility() == View.GONE) {
            return;
        }
        LinearLayout ll = (LinearLayout)findViewById(R.id.contact_list);
        ll.setShowDividers(LinearLayout.SHOW_DIVIDER_BEGINNING | LinearLayout.SHOW_DIVIDER_MIDDLE);
    }

    /**
     * 連絡先表示設定処理
     */
    private void setupContactInfo(View parentView, String telNum, String message, String workingTimes) {
        // 連絡先電話番号の設定
        if (TextUtils.isEmpty(message) || TextUtils.isEmpty(telNum)) {
            // A row shows only when both message and number are non-empty; with mTel3 "" the third
            // area is hidden even though its message is set.
            parentView.setVisibility(View.GONE);
        }else {
            parentView.setVisibility(View.VISIBLE);
            // 連絡先電話番号メッセージ表示を変更
            TextView textView_msg1 =(TextView) parentView.findViewById(R.id.text_message);
            textView_msg1.setText(message);
            // The activity is the click listener of every shown row, and onClick tells the rows
            // apart by view id.
            parentView.setOnClickListener(this);
            // Working times appear only for ZEED_TConnect with non-empty text; the call passes
            // null for the rows that never show them.
            if(AppMain.isAppType("ZEED_TConnect") && !TextUtils.isEmpty(workingTimes)){
                TextView textView_workingTime =(TextView) parentView.findViewById(R.id.text_working_time);
                textView_workingTime.setText(workingTimes);
                textView_workingTime.setVisibility(View.VISIBLE);
            }
            TextView textView_tel = (TextView)parentView.findViewById(R.id.text_tel_number);
            textView_tel.setText(telNum);
            textView_tel.setVisibility((TextUtils.isEmpty(telNum)?View.GONE : View.VISIBLE));
        }
    }

    @Override
    public void onClick(View v) {
        // Each row dials the number last stored for it; area_fourth uses mTel4, set by
        // setVehicleInfo.
        final int id = v.getId();
        if (id == R.id.area_first) {
            // 連絡先をタップ時の動作
            call(mTel1);
        } else if (id == R.id.area_second) {
        	// ALJをタップ時の動作
        	call(mTel2);
        } else if (id == R.id.area_third) {
            // 国際電話の確認ダイアログを表示
            Handler dlg_handle = new Handler() {
                public void handleMessage(Message msg) {
                    // The confirmation dialog reports back through this handler, and only what ==
                    // 1 places the call to mTel3.
                    if (msg.what == 1) {
                        // コンタクト時間をタップ時の動作
                        call(mTel3);
                    }
                }
            };
            DialogFactory.show(this, DialogFactory.DialogType.CONFIRMATION, R.string.sgm_ops_dlg_international_call, dlg_handle);
        } else if (id == R.id.area_fourth) {
            // 販売店をタップ時の動作
            call(mTel4);
        } else {
            // その他の処理のスーパコール
            super.onClick(v);
        }
    }

    private void getVehicleInfo() {
        if(mLicenseInfo == null) {
            return;
        }

        // 車両情報を最新にする
        Handler mainHandler = new Handler() {
            public void handleMessage(Message msg) {
                // what 0 carries the response XML in msg.obj, 3 is handled as a network failure,
                // and other codes are ignored.
                switch (msg.what) {
                    case 0:
                        // サービス結果XMLを解析
                        VehicleInfo vehicleInfo = new VehicleInfo();
                        // Parses the XML into vehicleInfo and returns a result code string; a null
                        // or empty result counts as a network failure.
                        String result = VehicleConnector.receiveGetVehicleInfo((String) msg.obj, vehicleInfo, mLicenseInfo.getInsideCode());

                        // 結果毎に解析
                        if ((result != null) && (result.length() > 0)) {
                            // A success code starts with "0" and ends with "0000" with at least
                            // one character between them, so "0A0000" matches while "00000" does
                            // not.
                            if (result.matches("^0.+0000$")) {
                                // 成功時
                                // 保存情報にセット
                                Map<String, VehicleInfo> vehicles = AppMain.getGBookUser().getVehicleMap();
                                // The fresh vehicle data replaces the cached entry for this
                                // license and is persisted before the dealer row is shown.
                                vehicles.put(mLicenseInfo.getInsideCode(), vehicleInfo);
                                // 保存
                                saveVehicleInfoToPreference(vehicles);

                                setVehicleInfo(vehicleInfo);
                            } else if (result.matches("^1.+1001$")) {
                                // 車両情報なし
                                setVehicleInfo(null);
                            } else {
                                // エラー
                                Handler refresh = new Handler() {
                                    public void handleMessage(Message msg) {
                                        // After the error dialog closes, the dealer row falls back
                                        // to the cached vehicle entry; a missing entry hides the
                                        // row.
                                        VehicleInfo vehicleInfo = AppMain.getGBookUser().getVehicleMap().get(mLicenseInfo.getInsideCode());
                                        setVehicleInfo(vehicleInfo);
                                    }
                                };
                                // エラーメッセージを表示
                                DialogFactory.show(ContactSupportInquiryActivity.this, DialogFactory.DialogType.ERROR, R.string.sgm_err_default, refresh);
                            }
                        } else {
                            // エラーメッセージを表示
                            Handler refresh = new Handler() {
                                public void handleMessage(Message msg) {
                                    VehicleInfo vehicleInfo = AppMain.getGBookUser().getVehicleMap().get(mLicenseInfo.getInsideCode());
                                    setVehicleInfo(vehicleInfo);
                                }
                            };
                            // エラーメッセージを表示
                            DialogFactory.show(ContactSupportInquiryActivity.this, DialogFactory.DialogType.ERROR, R.string.sgm_err_net_failed, refresh);
                        }
                        break;
                    // Same fallback as the other errors: error dialog, then the cached vehicle
                    // data.
                    case 3:
                        Handler refresh = new Handler() {
                            public void handleMessage(Message msg) {
                                VehicleInfo vehicleInfo = AppMain.getGBookUser().getVehicleMap().get(mLicenseInfo.getInsideCode());
                                setVehicleInfo(vehicleInfo);
                            }
                        };
                        // エラーメッセージを表示
                        DialogFactory.show(ContactSupportInquiryActivity.this, DialogFactory.DialogType.ERROR, R.string.sgm_err_net_failed, refresh);
                        break;
                    default:
                        break;
                }
            }
        };
        // The result reaches mainHandler through the what codes handled above; the request is
        // keyed by the selected license's inside code.
        AsyncTaskManager manager = new AsyncTaskManager(this, "xx-LT-081", mainHandler, true, false);
        manager.execute(new String[]{mLicenseInfo.getInsideCode()});
    }

    private void setVehicleInfo(VehicleInfo vehicleInfo) {
        // null hides the dealer row; otherwise the dealer phone is kept in mTel4 for onClick, and
        // the row also hides if phone or dealer name is empty.
        View parentView = findViewById(R.id.area_fourth);
        if (vehicleInfo == null) {
            parentView.setVisibility(View.GONE);
        } else {
            mTel4 = vehicleInfo.getDlrStrTel();
            setupContactInfo(parentView, mTel4, vehicleInfo.getDlrStrNam(), null);
        }
    }

}
