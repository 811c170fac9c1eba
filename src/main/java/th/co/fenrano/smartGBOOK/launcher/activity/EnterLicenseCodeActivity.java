/*
 * License-code entry screen. The code is typed into three four-character fields or scanned as a QR
 * code, and must be 12 letters or digits before it is passed to getLicense. enterScreen opens
 * either the "sign_up" or the "enter_license_code" form, carrying the previous action. onCreate
 * reads the previous action into prevActionLi20 and mAction, which then decide the login type,
 * whether the support footer shows, and whether the content title appears. Tapping the QR button
 * first runs a camera permission check through RuntimePermissionUtils, whose handler opens the QR
 * reader once the permission is granted.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.Locale;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.form.DetectableKeyboardEventLayout;
import th.co.fenrano.smartGBOOK.launcher.form.DialogFactory;
import th.co.fenrano.smartGBOOK.launcher.form.FormItem;
import th.co.fenrano.smartGBOOK.launcher.lib.GbmoInterface;
import th.co.fenrano.smartGBOOK.launcher.net.ServiceKey;
import th.co.fenrano.smartGBOOK.launcher.util.Constants;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;
import th.co.fenrano.smartGBOOK.launcher.util.RuntimePermissionUtils;

/**
 * Screen for entering a license code
 */
@SuppressWarnings("PMD")
public class EnterLicenseCodeActivity extends AppBarGooglePlayActivity {
    private static final int[] buttonIds = {
        R.id.ButtonInfo
        ,R.id.ButtonQRReader
        ,R.id.ButtonNext
    };
    /**
     * The order matters twice: focus moves forward through this array, and the code is
     * concatenated in this order.
     */
    private static final int[] editIds = {
        R.id.EditTextLiceseCode1
        ,R.id.EditTextLiceseCode2
        ,R.id.EditTextLiceseCode3
    };
    public static final int PREV_ACTION_LOGIN = 1;     /** 前回処理：ログイン */
    public static final int PREV_ACTION_ENDTRIAL = 2;  /** 前回処理：体験期間満了 */
    public static final int PREV_ACTION_ADDLICENSE = 3;/** 前回処理：ライセンス追加 */
    public static final String PARAM_PREV_ACTION = "PARAM_PREV_ACTION";
    private InputMethodManager inputMethodManager;
    private Handler handlerPermissions = null;

    /**
     * PREV_ACTION_LOGIN opens the "sign_up" form and any other value opens "enter_license_code".
     * For example, prevAction 2 opens "enter_license_code" with PARAM_PREV_ACTION set to 2.
     */
    public static void enterScreen(int prevAction){
        Bundle nextBundle;
        if ( prevAction == PREV_ACTION_LOGIN ){
            nextBundle = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("sign_up"));
        } else {
            nextBundle = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("enter_license_code"));
        }
        nextBundle.putInt(PARAM_PREV_ACTION, prevAction);
        ActivityFactory.getInstance().gotoNextForm(AppMain.getActivity(), nextBundle, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Read before super.onCreate. A missing PARAM_PREV_ACTION reads as 0, which matches no
        // case in the switch below.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            prevActionLi20 = bundle.getBundle("formParams").getInt(PARAM_PREV_ACTION);
            mAction = bundle.getBundle("formParams").getString("formId");
        }

        AppMain.setShowDialogInAuthSeq(true);
        super.onCreate(savedInstanceState);

        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // コントロール構成
        createControls();

        // From login, the stored signature is cleared and login type 30 is set. From trial end,
        // login type 60 is set. Adding a license leaves the login type unchanged.
        switch(prevActionLi20){
        case PREV_ACTION_LOGIN:
            // ログインから利用
            GbmoInterface.saveSignature(this, null);
            AppMain.setLoginType(30);
            break;
        case PREV_ACTION_ENDTRIAL:
            AppMain.setLoginType(60);
            break;
        case PREV_ACTION_ADDLICENSE:
            break;
        }

        //show/hide bottom layout when keybaord show/shot
        final LinearLayout ll_bottom = findViewById(R.id.ll_bottom);
        // Only on the sign-up form does the support footer follow the keyboard, hiding while the
        // keyboard is shown. On every other form it stays hidden.
        if("sign_up".equals(mAction)){
            final DetectableKeyboardEventLayout linearLayoutRoot = (DetectableKeyboardEventLayout) findViewById(R.id.llRoot);
            linearLayoutRoot.setKeyboardListener(new DetectableKeyboardEventLayout.KeyboardListener() {
                @Override
                public void onKeyboardShown() {
                    ll_bottom.setVisibility(View.GONE);
                }

                @Override
                public void onKeyboardHidden() {
                    ll_bottom.setVisibility(View.VISIBLE);
                }
            });
        } else {
            ll_bottom.setVisibility(View.GONE);
        }

        // Only what 1 opens the QR reader; any other message is ignored.
        handlerPermissions = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case 1:
                    // 権限許可済み
                    AppMain.callQrCodeReader(EnterLicenseCodeActivity.this);
                    break;
                }
            }
        };
    }

    /**
     * コントロールの構成
     */
    private void createControls() {
        TextView tvInfo1;
        TextView tvInfo2;
        TextView tvInfo3;
        LinearLayout llSupportCenter;
        TextView tvSupecorBizHour;

        SharedPreferences pref = getSharedPreferences("SMGB_File2", MODE_PRIVATE);
        String language = pref.getString("language", AppMain.getLanguageCode().toUpperCase(Locale.ENGLISH));

        // QRコードカメラ警告文
        tvInfo1 = findViewById(R.id.tv_qrreader_info);
        // support center info
        llSupportCenter = findViewById(R.id.ll_bottom);
        // support center text
        tvInfo3 = findViewById(R.id.tv_license_code);

        // tvInfo2 is reused for both support links. Each one is underlined, filled from a
        // ServiceKey attribute of "25-M01", and handled in onClick.
        tvInfo2 = findViewById(R.id.link_SupportDeskEmail);
        String sSdEmail = ServiceKey.getInstance().getServiceKeyAttr("25-M01","EMAIL");
        tvInfo2.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvInfo2.setText(sSdEmail);
        tvInfo2.setOnClickListener(this);

        tvInfo2 = findViewById(R.id.link_SupportDeskPhone);
        String sSdPhoneNumber = ServiceKey.getInstance().getServiceKeyAttr("25-M01","TEL");
        tvInfo2.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvInfo2.setText(sSdPhoneNumber);
        tvInfo2.setOnClickListener(this);

        //support business hours
        String supportCenterMessage = GbmoInterface.getSupportCenterMessage();
        // A null message leaves the business-hours text as it is in the layout.
        if (supportCenterMessage != null) {
            tvSupecorBizHour = findViewById(R.id.text_SupportBizHour);
            tvSupecorBizHour.setText(supportCenterMessage);
        }

        for (int btnId : buttonIds) {
            findViewById(btnId).setOnClickListener(this);
        }
        // When a field reaches exactly 4 characters, focus moves to the next field, and on the
        // last field the keyboard is hidden instead. For example, typing the fourth character in
        // the second field moves focus to the third.
        for (int index =0 ; index < editIds.length; index++) {
            final EditText et = (EditText)findViewById(editIds[index]);
            final int position = index;
            et.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    // 4文字入力で次の欄へ移動、最後の欄ではキーボードを閉じる
                    if (et.getText().length() == 4) {
                        if(position == editIds.length - 1){
                            inputMethodManager.hideSoftInputFromWindow(et.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }else{
                            final EditText focusView = (EditText) findViewById(editIds[position + 1]);
                            focusView.requestFocus();
                        }
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // nothing to do
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // nothing to do
                }
            });
        }
    }

    @Override
    protected TextView customizeTitleBar(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        // The content title is shown only on the "enter_license_code" form.
        if("enter_license_code".equals(mAction)){
            TextView tvContentTitle = findViewById(R.id.content_title);
            tvContentTitle.setVisibility(View.VISIBLE);
            tvContentTitle.setText(R.string.sgt_enter_license_code);
        }
        return toolbar.findViewById(R.id.toolbar_title);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow behaves like the back key.
        onBackPressed();
        return true;
    }

    @Override
    public void onClick(View v) {
        String content;
        String info;
        if (v.getId() == R.id.link_SupportDeskEmail) {
            TextView tvSmail = (TextView) v;
            content = tvSmail.getText().toString();
            info = "@@@サポートデスクemail->" + content;
            Log4z.info(info);
            sendMail(content);
        } else if (v.getId() == R.id.link_SupportDeskPhone) {
            TextView tvPhon = (TextView) v;
            content = tvPhon.getText().toString();
            info = "@@@サポートデスク電話番号->" + content;
            Log4z.info(info);
            call(content);
        } else if (v.getId() == R.id.ButtonInfo) {
            // アイコンタップ
            DialogFactory.show(EnterLicenseCodeActivity.this, DialogFactory.DialogType.INFO_CLOSE, R.string.sgt_license_info, R.string.sgm_license_info , 0, null, null);
        } else if (v.getId() == R.id.ButtonQRReader) {
            // QRコード読取処理の起動
			RuntimePermissionUtils.permissionCheckAfter(EnterLicenseCodeActivity.this, handlerPermissions, true, true, Constants.REQUIRED_CAMERA_PERMISSIONS);

        } else if (v.getId() == R.id.ButtonNext) {
            // 「次へ」タップ
            AppMain.setInterfaceInfo(null);

            StringBuilder licenceCode = new StringBuilder();
            // コード読み取り
            for (int id : editIds) {
                final EditText et = (EditText) findViewById(id);
                content = et.getText().toString();

                // A handler is created for each field but is used only if that field fails
                // validation.
                Handler focusHandle = new Handler(){
                    @Override
                    public void handleMessage(Message msg) {
                        et.requestFocus();
                    }
                };

                if (content.length() != 4
                        || !content.matches("^[a-zA-Z0-9]+$")) {
                    DialogFactory.show(EnterLicenseCodeActivity.this, DialogFactory.DialogType.ERROR, R.string.dlg_if_title_error, R.string.sgm_license_error_1, focusHandle);
                    return;
                }
                licenceCode.append(content);
            }

            getLicense(licenceCode.toString());

        } else {
            super.onClick(v);
        }
    }

    /**
     * QRコード読取後処理
     * ライセンスコードのチェックを行う
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A result that zxing parses with non-null contents is a scan. The scanned code must be 12
        // letters or digits, the same length as the three fields put together.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if(result != null && result.getContents() != null) {
            String scanCode = result.getContents();
            Log4z.trace("##### scanCode: " + scanCode);


            // ライセンスコードの形式チェック
            if (scanCode.length() != 12
                    || !scanCode.matches("^[a-zA-Z0-9]+$")){
                DialogFactory.show(EnterLicenseCodeActivity.this, DialogFactory.DialogType.ERROR, R.string.dlg_if_title_error, R.string.sgm_license_error_1, 0);
                return;
            }

            getLicense(scanCode);
        } else {
            // Non-scan results reach super only for request code 4; all other request codes are
            // dropped.
            switch(requestCode){
            case 4:
            	super.onActivityResult(requestCode, resultCode, intent);
            	break;
            }
        }
    }

    /**
     * パーミッションチェック戻り時処理
     *
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // For request code 101, the permission state is checked again, and the same handler opens
        // the reader if the permission was granted. Other request codes go to super.
        if (requestCode == 101) {
            // 許可有無確認後処理
            RuntimePermissionUtils.permissionCheckAfter(this, handlerPermissions, false, true, Constants.REQUIRED_CAMERA_PERMISSIONS);
            return ;
        }

    	super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
