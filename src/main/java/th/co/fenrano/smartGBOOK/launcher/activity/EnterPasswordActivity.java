/*
 * Collects a password, enables OK only while the field has text, checks the password against an
 * allowed-character pattern, and submits it through loginLiCmn with a login type that depends on
 * whether the screen was opened for service cancellation. onCreate reads the form parameters
 * before calling super, so callSource is known once the layout exists, and then retitles the
 * screen for cancellation. backButtonEnableFlag is shared by onResume, setButtonEnable and the
 * back and up handlers. While it is true, back and up go through handleCancel, which closes at
 * once in cancellation mode and otherwise asks for confirmation first.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.form.DialogFactory;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;
import th.co.fenrano.smartGBOOK.launcher.util.Utility;

public class EnterPasswordActivity extends AppBarGooglePlayActivity {
    /**
     * Key in formParams, and also the value stored in callSource, that marks the
     * service-cancellation entry.
     */
    public static String MODE_SERVICE_CANCEL = "service_cancel";
    private EditText mEditTextEnterPassword = null;
    private Button mButtonOK = null;
    /**
     * While true, the back key and the toolbar up arrow are routed to handleCancel.
     * setButtonEnable keeps it equal to the OK button's enabled state, so it is false while a
     * submission or dialog is pending.
     */
    private boolean backButtonEnableFlag = false;
    private String callSource;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle fromExtras = this.getIntent().getExtras();
        if (fromExtras != null) {
            // Assumes a formParams bundle is present whenever extras exist. getBoolean yields
            // false when the cancellation key is absent.
            mAction = fromExtras.getBundle("formParams").getString("formId");
            Boolean from_cancel = fromExtras.getBundle("formParams").getBoolean(MODE_SERVICE_CANCEL);
            if (from_cancel) {
                Log.d("CANCEL","From Cancel");
                callSource = MODE_SERVICE_CANCEL;
            }
        }
        // The views looked up below are found only after super.onCreate, so the cancellation title
        // and description are applied after it.
        super.onCreate(savedInstanceState);
        if (callSource != null && callSource.equals(MODE_SERVICE_CANCEL)) {
            customizeTitleBar().setText(R.string.sgt_service_cancellation);
            TextView tvDescription = (TextView) findViewById(R.id.tv_enter_password_description);
            tvDescription.setText(R.string.sgm_service_cancellation_password_message);
        }
    }



    @Override
    protected TextView customizeTitleBar()
    {
        // Installs the toolbar as the action bar with a custom back indicator and returns its
        // title view for the caller to fill.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        TextView titleText = (TextView)toolbar.findViewById(R.id.toolbar_title);
        return titleText;
    }

    private void handleCancel() {
        // Receives the confirmation dialog's result on the main thread. what == 1 closes the
        // screen; any other value re-enables OK only if the field still has text, and re-arms back
        // interception.
        Handler handler = new Handler (Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                EditText mEditTextInputPassword = (EditText) findViewById(R.id.et_enter_password_enter);
                // 1: cancel confirmed
                if (msg.what != 1) {
                    setButtonEnable(!TextUtils.isEmpty(mEditTextInputPassword.getText()));
                    backButtonEnableFlag = true;
                } else {
                    finish();
                }
            }
        };

        // Clearing the flag here means further back or up presses use default handling until the
        // dialog answers.
        setButtonEnable(false);

        if (callSource != null && callSource.equals(MODE_SERVICE_CANCEL)) {
            finish();
        } else {
            DialogFactory.show(this, DialogFactory.DialogType.CONFIRMATION_YN_CUSTOM_TITLE,
                            R.string.sgm_customer_info_edit_alert_cancell_title,
                            R.string.sgm_customer_info_edit_alert_cancell, 0, null,
                            handler);

        }

    }

    @Override
    public boolean onSupportNavigateUp() {
        // Intercepts only while the flag is set; otherwise normal up navigation runs.
        if (backButtonEnableFlag == true) {
            handleCancel();
            return true;
        }
        return super.onSupportNavigateUp();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK && backButtonEnableFlag == true)) {
            handleCancel();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void resetControls()
    {
        Log4z.trace("###START");
        // Binds the field and OK button. The watcher dims OK to alpha 0.5 and disables it when the
        // text is empty; for example, typing "a" gives alpha 1.0 and enabled, and deleting it
        // returns to 0.5 and disabled.
        mEditTextEnterPassword = (EditText)findViewById(R.id.et_enter_password_enter);
        mButtonOK = (Button)findViewById(R.id.btn_enter_password_ok);
        mEditTextEnterPassword.addTextChangedListener (new TextWatcher(){
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                String password = s.toString();
                boolean enable = !password.isEmpty();
                float alpha = enable? 1.0f : 0.5f;
                mButtonOK.setAlpha(alpha);
                mButtonOK.setEnabled(enable);
             }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }
            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });

        mButtonOK.setOnClickListener(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        //Clear the text
        mEditTextEnterPassword.setText("");
        mEditTextEnterPassword.requestFocus();
        backButtonEnableFlag = true;
    }

    @Override
    protected void setButtonEnable(boolean flag)
    {
        if(mButtonOK != null){
            mButtonOK.setEnabled(flag);
        }

        // Only the enabled state changes here, not the alpha set by the watcher.
        backButtonEnableFlag = flag;
    }

    @Override
    public void onClick(View v)
    {
        // Disables OK first to block repeated submissions. Each failure path re-enables it: the
        // layout error directly, and validation errors through the dialog handler. On the success
        // path it stays disabled for the login call.
        setButtonEnable(false);
        if (v.getId() == R.id.btn_enter_password_ok)
        {
            if(mEditTextEnterPassword == null || mEditTextEnterPassword.getText() == null)
            {
                DialogFactory.show(EnterPasswordActivity.this, DialogFactory.DialogType.ERROR, DialogFactory.MSG_SYSTEM_ERROR);
                Log4z.fatal("EnterPasswordActivity.onClick Layout Error");
                setButtonEnable(true);
                return;
            }
            String password = Utility.trim(EnterPasswordActivity.this, mEditTextEnterPassword.getText().toString());

            if (checkInputPassword(password) == false)
                return;

            // Login type is 190 on the cancellation path and 150 otherwise.
            if (callSource == MODE_SERVICE_CANCEL) {
                AppMain.setLoginType(190);
            } else {
                AppMain.setLoginType(150);
            }
            // Sends the stored login id and the trimmed password, passing this activity as the
            // final argument, then hides the keyboard.
            loginLiCmn(AppMain.getLoginId(), password, true, "xx-LI-001",this);

            hideKeyboard();
        }
        else
        {
            // Other views fall back to the base class click handling.
            super.onClick(v);
        }
    }
    // Validate password
    private boolean checkInputPassword(String password)
    {
        // Returns true only for a non-empty password that matches the pattern. Each rejection
        // shows an error dialog whose handler re-enables OK once the dialog is dismissed.
        try
        {
            // Create handler
            Handler handler = new Handler (Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    setButtonEnable(true);
                }
            };

            // If there is no password data
             if (password.equals("")) {
                 // An empty string after trimming gets the no-input message rather than the
                 // wrong-format one.
                 DialogFactory.show(EnterPasswordActivity.this, DialogFactory.DialogType.ERROR, DialogFactory.MSG_NO_INPUT_PW, handler);
                 return false;
             }

             // Check password
             if (password.matches("[0-9a-zA-Z_!#&@%\"\\'\\(\\)+,/:;<=>?\\[\\]_`{|}~\\.\\-\\$\\*\\^]{1,256}$") == false) {
                 // The pattern accepts 1 to 256 characters drawn from letters, digits, underscore
                 // and the listed punctuation. For example, "pass word" fails because a space is
                 // not in the set.
                 DialogFactory.show(EnterPasswordActivity.this, DialogFactory.DialogType.ERROR, DialogFactory.MSG_WRONG_INPUT_PW, handler);
                 return false;
             }

            return true;
        }
        catch(Exception e)
        {
            Log4z.fatal(e);
            return false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
