/*
 * Shows the customer's profile (user ID, password, country, name, birth date and mobile number)
 * and a switch for consent to marketing use of personal data. resetControls binds the views,
 * disables the edit and withdrawal controls and starts the LU-43 request, whose reply goes through
 * mHandler into handleLU43Response. At the same time it reads the consent status and attaches the
 * switch listener only after setting the loaded value. A user toggle sends the new value to the
 * server, and a failure flips the switch back using isInternalChange so the revert is not sent
 * again. Back and Up both set login type 10 and result 104 before finishing.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

import me.co.alrerix.lconnectme.R;

import org.xmlpull.v1.XmlPullParserException;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.data.I205026901Param;
import th.co.fenrano.smartGBOOK.launcher.form.DialogFactory;
import th.co.fenrano.smartGBOOK.launcher.form.FormItem;
import th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.aws.PIIUseAgreementStatusConnector;
import th.co.fenrano.smartGBOOK.launcher.localfunction.MainThreadCallback;
import th.co.fenrano.smartGBOOK.launcher.net.AsyncTaskManager;
import th.co.fenrano.smartGBOOK.launcher.net.CustomerInfoGetInfo;
import th.co.fenrano.smartGBOOK.launcher.net.HttpInfo;
import th.co.fenrano.smartGBOOK.launcher.net.LU43Output;
import th.co.fenrano.smartGBOOK.launcher.util.Constants;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;

/**
 * 顧客情報画面
 */
public class CustomerInformationActivity extends AppBarGooglePlayActivity
        implements CompoundButton.OnCheckedChangeListener {

    /** 通信ハンドラ */
    private Handler mHandler = null;

    /** 通信情報 */
    private HttpInfo mInfo = null;

    /** ユーザーIDテキストボックス */
    private TextView mTextViewUserIDValue = null;

    /** パスワードテキストボックス */
    private TextView mTextViewPasswordValue = null;

    /** 国テキストボックス */
    private TextView mTextViewCountryValue = null;

    /** 名前テキストボックス */
    private TextView mTextViewNameValue = null;

    /** 生年月日テキストボックス */
    private TextView mTextViewDateOfBirthValue = null;

    /** 携帯電話番号テキストボックス */
    private TextView mTextViewMobileNumberValue = null;

    /** 退会テキストボックス */
    private TextView mTextViewWithdrawal = null;

    /** 編集アイコンボタン */
    private ImageView mImageViewEditIcon = null;
    
    /**
     * Its change listener is attached only after the stored consent value has been loaded, so that
     * initial setChecked is not sent back to the server.
     */
    private ToggleButton mUseToMarketing = null;

    /**
     * Set to true just before a programmatic revert of the switch; onCheckedChanged then skips the
     * server call once and clears it.
     */
    boolean isInternalChange = false;


    // ------------------ Method---------------------
    /* (非 Javadoc)
     * @see th.co.fenrano.smartGBOOK.launcher.activity.BaseActivity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When extras exist they are expected to carry "formParams" with a "formId", which is kept
        // as this screen's inherited mAction.
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            Bundle fbundle = bundle.getBundle("formParams");
            mAction = fbundle.getString("formId");//画面ID
        }
        super.onCreate(savedInstanceState);
    }


    /**
     * タイトルバーを設定します。
     */
    @Override
    protected TextView customizeTitleBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Enables the Up arrow with the back icon; onSupportNavigateUp handles its tap.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);

        return (TextView)toolbar.findViewById(R.id.toolbar_title);
    }

    /* (非 Javadoc)
     * @see androidx.appcompat.app.AppCompatActivity#onSupportNavigateUp()
     */
    @Override
    public boolean onSupportNavigateUp() {
        // ログインタイプ設定
        AppMain.setLoginType(10);
        // 情報更新の可否の問合せ
        setResult(104);
        finish();
        return true;
    }

    /* (非 Javadoc)
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Up share the same exit: login type 10 and result 104 are set before finishing,
        // so the caller sees the same outcome either way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // ログインタイプ設定
            AppMain.setLoginType(10);
            // 情報更新の可否の問合せ
            setResult(104);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 画面を初期化します。
     * <pre>
     * 通信LU-43をAsyncTaskManager経由で呼び出します。
     * レスポンスはmHandlerで受け取ります。
     * </pre>
     */
    @Override
    protected void resetControls() {
        Log4z.trace("###START");

        // Views are bound here rather than in onCreate; setButtonEnable null-checks them for calls
        // made before this point.
        mTextViewUserIDValue = (TextView) findViewById(R.id.customer_info_user_id_value);
        mTextViewPasswordValue = (TextView) findViewById(R.id.customer_info_password_value);
        mTextViewCountryValue = (TextView) findViewById(R.id.customer_info_country_value);
        mTextViewNameValue = (TextView) findViewById(R.id.customer_info_name_value);
        mTextViewDateOfBirthValue = (TextView) findViewById(R.id.customer_info_date_of_birth_value);
        mTextViewMobileNumberValue = (TextView) findViewById(R.id.customer_info_mobile_number_value);
        mTextViewWithdrawal = (TextView) findViewById(R.id.customer_info_withdrawal_text);
        mImageViewEditIcon = (ImageView) findViewById(R.id.customer_info_edit_icon);
        mUseToMarketing = findViewById(R.id.use_for_marketing_switch_button);

        mTextViewWithdrawal.setOnClickListener(this);
        mImageViewEditIcon.setOnClickListener(this);

        mInfo = new HttpInfo();
        // Bound to the main looper because it updates views and shows dialogs from the LU-43
        // result.
        mHandler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                // 0 means no error; any other value is the message to show.
                int messageId = 0;
                // Re-enables the controls only once the error dialog is dismissed.
                Handler dlg_handle = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        setButtonEnable(true);
                    }

                };
                switch (msg.what) {
                case 0:
                    // what 0 is success only when mInfo, filled by the request, reports result
                    // code 1.
                    if (mInfo.getResultCode() != 1) {
                        messageId = DialogFactory.MSG_CONNECTION_FAILED;
                    }
                    break;
                case 1:
                case 3:
                    messageId = DialogFactory.MSG_CONNECTION_FAILED;
                    break;
                default:
                    break;
                }

                String obj = (String) msg.obj;

                // An empty or null body overrides a success code; for example what 0 with result
                // code 1 and a non-empty body is parsed, while any other combination shows the
                // connection-failed dialog.
                if (obj == null || obj.length() == 0) {
                    messageId = DialogFactory.MSG_CONNECTION_FAILED;
                }

                if (messageId == 0) {
                    handleLU43Response(obj);

                    setButtonEnable(true);
                } else {
                    Log.e("APP_TAG_Customer_Info", "通信エラー　MessageID : " + messageId);
                    DialogFactory.show(CustomerInformationActivity.this, DialogFactory.DialogType.ERROR, messageId,
                            dlg_handle);
                }
            }
        };

        // Controls stay disabled until the LU-43 reply has been handled.
        setButtonEnable(false);

        callLU43();
        // マーケティング利用同意状態を取得
        showDialog();
        PIIUseAgreementStatusConnector.ifCallMethodGetStatus(AppMain.getGBookUser().getUserId(), this, new MainThreadCallback() {
            @Override
            public void onFail(Exception e, JsonObject response) {
                stopDialog();
                Handler dlg_handle = new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                       finish();
                    }
                };
                // Closing this error dialog ends the whole screen.
                DialogFactory.show(CustomerInformationActivity.this, DialogFactory.DialogType.ERROR, R.string.sgm_err_net_failed, dlg_handle);

            }

            @Override
            public void onSuccess(JsonObject response) throws IOException {
                stopDialog();
                Gson g = new Gson();
                I205026901Param i205026901Param = g.fromJson(response, I205026901Param.class);
                Log.d("CUSTOMER_INFO", i205026901Param.getResultCode());
                // Only this exact result code loads the switch; the listener is attached after
                // setChecked so the loaded value is not treated as a user change.
                if(TextUtils.equals(i205026901Param.getResultCode(),"000205026901")){
                    mUseToMarketing.setChecked(i205026901Param.getIsAgreedUsePII());
                    mUseToMarketing.setOnCheckedChangeListener(CustomerInformationActivity.this);
                }else{
                    Handler dlg_handle = new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            finish();
                        }
                    };
                    DialogFactory.show(CustomerInformationActivity.this, DialogFactory.DialogType.ERROR, R.string.sgm_err_net_failed, dlg_handle);

                }

            }
        });
    }

    /**
     * LU43レスポンスからデータを設定します。
     * 
     * @param response
     *            サーバーレスポンス
     */
    private void handleLU43Response(String response) {
        LU43Output data = null;
        String errorMessage = null;
        // A parse failure is turned into the connection-failed message, and a non-null getErrMsg
        // result also counts as an error.
        try {
            data = new LU43Output(response);
            errorMessage = data.getErrMsg(this);
        }
        catch (XmlPullParserException | IOException e) {
            errorMessage = getString(DialogFactory.MSG_CONNECTION_FAILED);
        }

        // エラーチェック
        if (errorMessage != null) {

            Log.e("APP_TAG_Customer_Info", "エラー : " + errorMessage);

            Handler dlg_handle = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    setButtonEnable(true);

                }

            };
            // Shows the text of the error message; the controls re-enable when the dialog is
            // dismissed.
            DialogFactory.show(this, DialogFactory.DialogType.ERROR, errorMessage, dlg_handle);
            return;

        }

        // 情報更新
        // ユーザー情報詳細照会Output格納

        if (data != null && data.getCustomerInfoGetInfo() != null) {
            // AppMainへデータ格納
            AppMain.setCustomerInfoParam(data.getCustomerInfoGetInfo());

            CustomerInfoGetInfo.PersonalResponseInfo pResInfo =
                    data.getCustomerInfoGetInfo().getPersonalResponseInfo();

            if (pResInfo != null) {
                // 自身の情報を設定
                CustomerInfoGetInfo.PersonalResponseInfo.PersonalInfoList pInfoList =
                        pResInfo.getPersonalInfoList();

                // 車両連携情報
                CustomerInfoGetInfo.PersonalResponseInfo.DeviceList dList = pResInfo.getDeviceList();

                if (pInfoList != null) {

                    mTextViewUserIDValue.setText(pInfoList.getUserID());

                    mTextViewPasswordValue.setText(pInfoList.getUserPW());
                    String[] countries = getResources().getStringArray(R.array.array_country);
                    // The country code's position in Constants.COUNTRY_CODE picks the name at the
                    // same position in array_country; a code not in the list gives -1 and a blank
                    // field.
                    int countryIndex = Constants.COUNTRY_CODE.indexOf(pInfoList.getUserCountryCode());
                    mTextViewCountryValue.setText((countryIndex > -1) ? countries[countryIndex] : "");
                    mTextViewNameValue.setText(String.format("%s %s", pInfoList.getUserFirstName(), pInfoList.getUserLastName()));
                    // 生年月日は日/月/年の形式
                    String[] bd = pInfoList.getUserBirthday().split("/");
                    Calendar obdc = Calendar.getInstance();
                    obdc.set(Integer.parseInt(bd[2]), Integer.parseInt(bd[1]) - 1, Integer.parseInt(bd[0]));
                    mTextViewDateOfBirthValue.setText(String.format(Locale.US, "%02d %3s %04d",
                            obdc.get(Calendar.DAY_OF_MONTH),
                            obdc.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.US),
                            obdc.get(Calendar.YEAR)));
                } else {
                    // With no personal list every personal field is cleared; the mobile number
                    // comes separately from the device list.
                    mTextViewUserIDValue.setText("");
                    mTextViewPasswordValue.setText("");
                    mTextViewCountryValue.setText("");
                    mTextViewNameValue.setText("");
                    mTextViewDateOfBirthValue.setText("");
                }
                if (dList != null) {
                    mTextViewMobileNumberValue.setText(dList.getUserTel());
                } else {
                    mTextViewMobileNumberValue.setText("");
                }

            }

        }
    }

    /**
     * 情報表示が要求されたら通信LU-43をAsyncTaskManager経由で通信します。
     */
    private void callLU43() {
        // Shares mInfo with mHandler, which reads the result code from it; no request parameters
        // are passed.
        AsyncTaskManager manager =
                new AsyncTaskManager(this, "LU-43", mHandler, true,
                        false, mInfo);
        manager.execute(new String[] {});
    }

    /**
     * JavaDoc外です。
     */
    @Override
    public void onRestart() {
        super.onRestart();
        // recreate rebuilds the activity every time it comes back from the background, for example
        // after the edit or withdrawal screens, so the screen is set up again.
        this.recreate();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroy() {

        super.onDestroy();

    }

    /**
     * 自身のクリック処理
     * <pre>
     * クリックされたボタンに対する処理を行います。
     * </pre>
     */
    @Override
    public void onClick(View view) {
        // The edit icon opens the "enter_password" form and the withdrawal text opens
        // "withdrawal_description"; other views go to the base class.
        if(view.getId() == R.id.customer_info_edit_icon) {
            FormItem dynamicMenuObj = new FormItem("enter_password");

            gotoNextForm(dynamicMenuObj);
        } else if (view.getId() == R.id.customer_info_withdrawal_text) {
            FormItem dynamicMenuObj = new FormItem("withdrawal_description");

            gotoNextForm(dynamicMenuObj);
        }
        else {
            super.onClick(view);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

        if (compoundButton.getId() == R.id.use_for_marketing_switch_button) {
            // A user toggle sends the switch's current state; a programmatic revert arrives here
            // with the flag set and only clears it.
            if (!isInternalChange) {
                showDialog();
                PIIUseAgreementStatusConnector.ifCallMethodSetStatus(mUseToMarketing.isChecked(), CustomerInformationActivity.this, new MainThreadCallback() {
                    @Override
                    public void onFail(Exception e, JsonObject response) {
                        stopDialog();
                        DialogFactory.show(CustomerInformationActivity.this, DialogFactory.DialogType.ERROR, R.string.sgm_err_net_failed, null);
                        // The flag is raised before the switch is flipped back, because setChecked
                        // calls onCheckedChanged again at once and that call must not send a
                        // second request.
                        isInternalChange = true;
                        mUseToMarketing.setChecked(!mUseToMarketing.isChecked());


                    }

                    @Override
                    public void onSuccess(JsonObject response) throws IOException {
                        stopDialog();
                        Gson g = new Gson();
                        I205026901Param i205026901Param = g.fromJson(response, I205026901Param.class);
                        Log.d("CUSTOMER_INFO", i205026901Param.getResultCode());
                        // The update expects a different success code from the status lookup; any
                        // other code shows an error and reverts the switch the same way as onFail.
                        if(TextUtils.equals(i205026901Param.getResultCode(),"000205026902")){
                            Log.d("CUSTOMER_INFO", i205026901Param.getResultCode());
                        }else{
                            DialogFactory.show(CustomerInformationActivity.this, DialogFactory.DialogType.ERROR, R.string.sgm_err_net_failed, null);
                            isInternalChange = true;
                            mUseToMarketing.setChecked(!mUseToMarketing.isChecked());
                        }


                    }
                });

            }else {
                isInternalChange=false;
            }

        }
    }

    /* (非 Javadoc)
     * @see th.co.fenrano.smartGBOOK.launcher.activity.BaseActivity#setButtonEnable(boolean)
     */
    @Override
    protected void setButtonEnable(boolean enabled) {
        // Only the edit icon and the withdrawal text are toggled; the marketing switch stays
        // usable.
        if (mImageViewEditIcon != null) {
            mImageViewEditIcon.setEnabled(enabled);
        }
        if (mTextViewWithdrawal != null) {
            mTextViewWithdrawal.setEnabled(enabled);
        }
    }
}
