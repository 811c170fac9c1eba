/*
 * Collects a user ID and asks the reminder mail API to send a password reminder; on an accepted
 * reply it opens the one-time password screen. onCreate copies formId into the inherited mAction
 * before super.onCreate runs. resetControls binds the field and the Next button and enables Next
 * only while the field has text. onClick shows a progress dialog and calls ReminderMailConnector.
 * Both callbacks stop the dialog, then either navigate or show an error that depends on the result
 * code.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import android.os.Bundle;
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

import com.google.gson.JsonObject;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.form.DialogFactory;
import th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.aws.ReminderMailConnector;
import th.co.fenrano.smartGBOOK.launcher.localfunction.MainThreadCallback;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;
import th.co.fenrano.smartGBOOK.launcher.util.Utility;

/**
 * パスワードリマインダ：パスワードリマインダ画面
 */

public class PasswordReminderActivity extends AppBarGooglePlayActivity {
    // メンバー変数
    private EditText mEditTextUserID = null;
    private Button mButtonNext = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            Bundle formParams = extras.getBundle("formParams");
            mAction = formParams.getString("formId");
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    protected TextView customizeTitleBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);

        return (TextView) toolbar.findViewById(R.id.toolbar_title);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the screen just as the toolbar's up arrow does, without reaching
        // the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //各コントロールのリセット
    @Override
    protected void resetControls() {
        Log4z.trace("###START");
        // Views are looked up after the base reset.
        super.resetControls();

        mEditTextUserID = (EditText) findViewById(R.id.et_password_reminder_user_id);

        mButtonNext = (Button) findViewById(R.id.btn_password_reminder_next);

        mEditTextUserID.setOnEditorActionListener(Utility.editTextDoneButtonListener(mEditTextUserID));

        //メールアドレスEditTextのリスナー
        mEditTextUserID.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any character, including a space, enables Next. An empty field disables it
                // again.
                if (s.length() > 0) {
                    mButtonNext.setEnabled(true);
                } else {
                    mButtonNext.setEnabled(false);
                }
            }
        });
        // Clicks route to onClick below, which passes unknown views to the base class.
        mButtonNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_password_reminder_next) {   // パスワードリマインダクリック
            // The progress dialog opens before the asynchronous call, and every callback path
            // closes it.
            showDialog();

            ReminderMailConnector.ifCallMethod(mEditTextUserID.getEditableText().toString(), this, new MainThreadCallback() {
                @Override
                public void onFail(Exception exception, JsonObject resultJsonObject) {
                    Log.e("APP_TAG_PW_Reminder", "ReminderMailAPIエラー : " + exception.toString());
                    stopDialog();


                    // A reply with a resultCode gets the system error text containing that code.
                    // With no reply or no code, the generic network failure message is shown.
                    int titleId = 0;
                    if (null != resultJsonObject && resultJsonObject.has("resultCode")) {
                        String resultCode = resultJsonObject.get("resultCode").getAsString();
                        String message = getString(R.string.dlg_if_prc_AWS_IF_SYSTEM_ERROR, resultCode);
                        DialogFactory.show(
                                PasswordReminderActivity.this,
                                DialogFactory.DialogType.ERROR,
                                R.string.dlg_if_title_error, titleId, 0, message, null);
                    } else {
                        DialogFactory.show(
                                PasswordReminderActivity.this,
                                DialogFactory.DialogType.ERROR,
                                R.string.sgm_err_net_failed, null);
                    }
                }

                @Override
                public void onSuccess(JsonObject resultJsonObj) {
                    String resultCode = resultJsonObj.get("resultCode").getAsString();

                    // A successful call can still carry a failing code. Only this one code moves
                    // on to the one-time password screen.
                    if (TextUtils.equals(resultCode, "000205022601")) {
                        stopDialog();
                        // Mode 3 is passed, and the user ID is read from the field again when the
                        // reply arrives.
                        OneTimePasswordActivity.gotoOTP(3, null, null, null, mEditTextUserID.getEditableText().toString());
                    } else {
                        Log.e("APP_TAG_PW_Reminder", "ReminderMailAPI not success : " + resultCode);
                        stopDialog();

                        String message = "ReminderMailAPI not success : " + resultCode;
                        int titleID = 0;
                        // Only "001205022601" gets a localized message and an error title. Any
                        // other code shows the raw text with title 0.
                        switch (resultCode) {
                            case "001205022601":
                                titleID = R.string.dlg_if_title_error;
                                message = getString(R.string.dlg_if_prc_001205022601);
                                break;
                            default:
                                break;
                        }
                        DialogFactory.show(PasswordReminderActivity.this, DialogFactory.DialogType.ERROR, titleID, 0, 0, message, null);
                    }
                }
            });

        } else {
            super.onClick(v);
        }
    }
}
