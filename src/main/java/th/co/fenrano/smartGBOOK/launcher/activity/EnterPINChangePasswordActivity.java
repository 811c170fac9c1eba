/*
 * Asks for the account login password before a PIN change and logs in with it. onCreate stores the
 * form id in mAction before the superclass runs. resetControls looks up the views and ties the OK
 * button's enabled state and opacity to whether the box holds text. onClick trims and validates
 * the entry with checkInputPassword, then calls loginLiCmn with the stored login id.
 * backButtonEnableFlag is shared state: setButtonEnable and onResume set it, and while it is true
 * the back key and the up arrow close the screen directly instead of going to the superclass.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.form.DialogFactory;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;
import th.co.fenrano.smartGBOOK.launcher.util.Utility;

/**
 * 本人確認パスワード認証画面
 */
public class EnterPINChangePasswordActivity extends AppBarGooglePlayActivity {

    /** テキストボックス */
    private EditText mEditTextEnterPassword = null;

    /** 認証メッセージTextView */
    private TextView mEditTextEnterPasswordMessage = null;

    /** OKボタン */
    private Button mButtonOK = null;

    /** 遷移可否・戻るボタン状態制御 */
    private boolean backButtonEnableFlag = false;

    /**
     * コンストラクタ
     */
    public EnterPINChangePasswordActivity() {
    }

    /*
     * (非 Javadoc)
     * @see th.co.fenrano.smartGBOOK.launcher.activity.AppBarGooglePlayActivity#
     * onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The form id is read from the nested "formParams" bundle and assigned before
        // super.onCreate, so mAction is already set while the superclass initialises.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            mAction = bundle.getBundle("formParams").getString(
                    "formId");
        }

        super.onCreate(savedInstanceState);
    }

    /*
     * (非 Javadoc)
     * @see th.co.fenrano.smartGBOOK.launcher.activity.AppBarGooglePlayActivity#customizeTitleBar()
     */
    @Override
    protected TextView customizeTitleBar() {
        Toolbar toolbare = findViewById(R.id.toolbar);
        setSupportActionBar(toolbare);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true); //アクションバーに戻るボタンを表示
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back); //アクションバーに戻るボタンを表示
        return (TextView) toolbare.findViewById(R.id.toolbar_title);
    }

    /**
     * キャンセル確認ダイアログを表示し、確定時は画面を閉じる
     */
    private void handleCancel() {
        // Message what 1 closes the screen. Any other value re-enables OK only if the box holds
        // text, so an empty box keeps it disabled, and it reopens the direct back path.
        Handler handler = new Handler( ) {
            @Override
            public void handleMessage(Message message) {
                EditText editTextEnterPassword = (EditText) findViewById(R.id.et_enter_password_enter);
                switch (message.what) {
                    case 1:
                        finish();
                        break;
                    default:
                        setButtonEnable(!TextUtils.isEmpty(editTextEnterPassword.getText()));
                        backButtonEnableFlag = true;
                        break;
                }
            }
        };
        // OK and the direct back path stay off while the confirmation dialog is open.
        setButtonEnable(false);
        DialogFactory.show(EnterPINChangePasswordActivity.this , DialogFactory.DialogType.CONFIRMATION_YN_CUSTOM_TITLE,
                R.string.sgm_customer_info_edit_alert_cancell_title,
                R.string.sgm_customer_info_edit_alert_cancell,
                0, null, handler);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // While the flag is true the up arrow closes this screen. While it is false, for example
        // after an OK tap has disabled the buttons, the superclass handles it.
        if (backButtonEnableFlag) {
            finish();
        } else {
            return super.onSupportNavigateUp();
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same gate as the up arrow: back finishes directly only while the flag is true, otherwise
        // the superclass decides.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && backButtonEnableFlag) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * フォーム表示前の状態にリセットする
     */
    @Override
    protected void resetControls () {
        Log4z.trace("###START");

        // 説明文を設定する
        mEditTextEnterPasswordMessage = (TextView) findViewById(R.id.tv_enter_password_description);
        mEditTextEnterPasswordMessage.setText(R.string.sgm_change_pin_enter_password_description);

        // テキストボックス
        mEditTextEnterPassword = (EditText) findViewById(R.id.et_enter_password_enter);

        mButtonOK = (Button) findViewById(R.id.btn_enter_password_ok);
        // Each edit enables OK and draws it opaque only when the text is non-empty; an empty box
        // leaves it disabled at half opacity.
        mEditTextEnterPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //テキストの入力が変化したタイミングでの処理
                mButtonOK.setEnabled(!TextUtils.isEmpty(s));
                mButtonOK.setAlpha((TextUtils.isEmpty(s)) ? 0.5f : 1.0f);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The activity itself is the click listener, so OK taps reach onClick below.
        mButtonOK.setOnClickListener(this);
    }

    /*
     * (非 Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    public void onResume() {
        super.onResume();

        // Each return to the screen drops any earlier entry, focuses the box and lets back close
        // the screen directly.
        mEditTextEnterPassword.setText("");
        mEditTextEnterPassword.requestFocus();
        backButtonEnableFlag = true;
    }

    /*
     * (非 Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View view) {
        /*
         * ユーザがボタンを複数回押下しないようにボタンを無効化して連打を防止します。
         */
        setButtonEnable(false);

        // OKボタンがタップされた
        if (view.getId() == R.id.btn_enter_password_ok) {

            //ログインパスワード入力を必須とする
            if (mEditTextEnterPassword == null || mEditTextEnterPassword.getText() == null) {
                // A missing box or text is treated as a layout error, and the buttons are
                // re-enabled so the user can try again.
                DialogFactory.show(this, DialogFactory.DialogType.ERROR , DialogFactory.MSG_SYSTEM_ERROR);
                Log4z.fatal("EnterPasswordActivity.onClick Layout Error");
                setButtonEnable(true);
                return;
            }

            // The value returned by Utility.trim is what gets validated and sent to the login
            // call.
            String loginPw = mEditTextEnterPassword.getText().toString();
            loginPw = Utility.trim(this, loginPw);

            //パスワードチェック
            if (!checkInputPassword(loginPw)) {
                // On a failed check the error dialog was given a handler that re-enables the
                // buttons, so nothing more is done here.
                return;
            }

            // The login type is set before loginLiCmn runs. On this path the buttons stay disabled
            // after the tap.
            AppMain.setLoginType(180);

            //ログイン処理
            loginLiCmn(AppMain.getLoginId(), loginPw, true, "xx-LI-001", this);
            hideKeyboard();
        } else {
            /* OKボタン以外（スーパークラスでさばく）
            */
            super.onClick(view);
        }
    }

    /**
     * 入力されたログインパスワードが仕様に準拠しているかを判定します。
     * @param loginPw 入力されたパスワード
     * @return true / false
     */
    private boolean checkInputPassword(String loginPw){
        // Returns false after showing an error dialog for an empty entry or for one that fails the
        // pattern; both dialogs get a handler that re-enables OK and the back path.
        try {
            //Handlerの作成
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    setButtonEnable(true);
                }
            };
            //空文字の場合
            if (loginPw.equals("")) {
                DialogFactory.show(this, DialogFactory.DialogType.ERROR, DialogFactory.MSG_NO_INPUT_PW, handler);
                return false;
            }
            //Regex：(文字数を256以内)半角英数・記号[_!#&@%"\'()+,/:;<=>?[]_`{|}~.-$*^]
            if (!loginPw.matches("[0-9a-zA-Z_!#&@%\"\\'\\(\\)+,/:;<=>?\\[\\]_`{|}~\\.\\-\\$\\*\\^]{1,256}$")) {
                // The pattern accepts only 1 to 256 characters drawn from digits, ASCII letters
                // and the listed symbols. For example "pass word" fails because a space is not in
                // the set, and 257 allowed characters also fail.
                DialogFactory.show(this, DialogFactory.DialogType.ERROR, DialogFactory.MSG_WRONG_INPUT_PW, handler);
                return false;
            }
        }catch (Exception e){
            // Any exception is logged and counts as a failed check with no dialog, so the buttons
            // stay disabled.
            Log4z.fatal(e);
            return false;
        }
        return true;
    }

    /*
     * (非 Javadoc)
     * @see th.co.fenrano.smartGBOOK.launcher.activity.AppBarGooglePlayActivity#setButtonEnable(boolean)
     */
    @Override
    protected void setButtonEnable(boolean flg) {
        // The button may still be null if this runs before resetControls has looked it up. The
        // flag is updated regardless, so disabling also sends back and up to the superclass.
        if (mButtonOK != null) {
            mButtonOK.setEnabled(flg);
        }
        backButtonEnableFlag = flg;
        return;
    }

    /*
    * (非 Javadoc)
    * @see android.app.Activity#onDestroy()
    */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
