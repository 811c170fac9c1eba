/*
 * Collects a new password twice and sends it, with the user id taken from the launching intent, to
 * ResetPasswordConnector. Text watchers on both fields turn the next button on and off. onClick
 * checks that the two entries are equal, shows a progress dialog and sends the request. The
 * connector's callback closes that dialog and then either shows a notice that returns to the login
 * form or an error dialog chosen from the response's result code.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import android.os.Bundle;
import android.os.Handler;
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

import com.google.gson.JsonObject;

import java.util.Objects;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.form.DialogFactory;
import th.co.fenrano.smartGBOOK.launcher.form.FormItem;
import th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.aws.ResetPasswordConnector;
import th.co.fenrano.smartGBOOK.launcher.localfunction.MainThreadCallback;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;
import th.co.fenrano.smartGBOOK.launcher.util.Utility;

public class PasswordResetActivity extends AppBarGooglePlayActivity {
	
	//=========================================
	// Instance members
	//=========================================
	private EditText mEditTextEnterNewPassword 					= null;
	private EditText mEditTextEnterNewPasswordAgain 				= null;
	private Button mButtonNext 									= null;
	private String userId;

	
	//=========================================
	// Implementation of Activity
	//=========================================
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Reads the "formParams" bundle from the intent extras: its "formId" goes into the
		// inherited mAction, and "param_user_id" into userId. Without extras, userId stays null
		// and is passed to the connector unchanged.
		Bundle params =  this.getIntent().getExtras();
    	if (params!=null) {
    		Bundle grantParam = params.getBundle("formParams");
    		mAction = grantParam.getString("formId");
    		userId = grantParam.getString("param_user_id",null);
    	}
		super.onCreate(savedInstanceState);
	}
	
	//=========================================
	// Overriding of AppBarGooglePlayActivity
	//=========================================
    @SuppressWarnings("deprecation")
	@Override
	protected TextView customizeTitleBar() {
		// Makes the toolbar the action bar with a back arrow, and returns the title view found
		// inside that toolbar.
		Toolbar toolBar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolBar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);

		TextView toolBarTitle = (TextView)toolBar.findViewById(R.id.toolbar_title);
        return toolBarTitle;
	}
    
    @Override
    public boolean onSupportNavigateUp() {
    	// The up arrow only closes this screen; no result is set.
    	finish();
        return true;
    }
	
	//=========================================
	// Overriding of Activity
	//=========================================
	
    @Override
	public boolean onKeyDown( int keyCode, KeyEvent event ) {
		switch ( keyCode ) {
		// The back key finishes the screen at once and consumes the event; every other key goes to
		// the default handling.
		case KeyEvent.KEYCODE_BACK:
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
		
	}
	
	//=========================================
	// Overriding of AppBarGooglePlayActivity
	//=========================================
	@Override
	protected void resetControls() {
		Log4z.trace("###START");
		
		super.resetControls();

		// Looks up both password fields and the next button, then attaches the input filters, the
		// editor action listener and the text watchers that control the button.
		mEditTextEnterNewPassword = (EditText) findViewById(R.id.et_password_reset_enter_new_password);
		mEditTextEnterNewPasswordAgain = (EditText)findViewById(R.id.et_password_reset_enter_new_password_again);
		mButtonNext = (Button) findViewById(R.id.btn_password_reset_next);
		Utility.setEditTextFilterAlphanumeric(mEditTextEnterNewPassword);
		mEditTextEnterNewPassword.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void afterTextChanged(Editable editable) {
				// The button is on only when the edited field has at least 6 characters, the other
				// field has at least 6, and the edited field matches validatePasswordReg. For
				// example, "abc123" with "abc12" in the other field leaves it off, because 5 is
				// not greater than 5. Equality of the two fields is not checked here; onClick
				// checks it.
				mButtonNext.setEnabled(
						editable.length()>5
						&&mEditTextEnterNewPasswordAgain.length()>5
						&& validatePasswordReg(mEditTextEnterNewPassword.getText().toString()));
			}
		});
		Utility.setEditTextFilterAlphanumeric(mEditTextEnterNewPasswordAgain);
		mEditTextEnterNewPasswordAgain.setOnEditorActionListener(Utility.editTextDoneButtonListener(mEditTextEnterNewPasswordAgain));
		mEditTextEnterNewPasswordAgain.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void afterTextChanged(Editable editable) {
				mButtonNext.setEnabled(
						editable.length()>5
						&&mEditTextEnterNewPassword.length()>5
						&& validatePasswordReg(mEditTextEnterNewPasswordAgain.getText().toString()));

			}
		});
		// The activity itself is the click listener; ids other than the next button are passed to
		// super.onClick.
		mButtonNext.setOnClickListener(this);

	}

	private Boolean validatePasswordReg(String password) {
		// Because matches() must cover the whole string, it accepts 1 to 256 characters drawn only
		// from letters, digits and _ ! # & @ % . - $ * ^. For example, "pass#1" passes, and "pass
		// 1" fails on the space.
		return password.matches("[0-9a-zA-Z_!#&@%\\.\\-\\$\\*\\^]{1,256}$");
	}



	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.btn_password_reset_next) {
			// If the two entries differ, no request is sent and an error dialog is shown instead.
			if(Objects.equals(mEditTextEnterNewPassword.getEditableText().toString(), mEditTextEnterNewPasswordAgain.getEditableText().toString())){
				// The progress dialog opened here is closed in every branch of both callbacks,
				// before any result dialog is shown.
				showDialog();
				ResetPasswordConnector.ifCallMethodResetPasswordUpdate(userId,
						mEditTextEnterNewPassword.getEditableText().toString(), this, new MainThreadCallback() {
					@Override
					public void onSuccess(JsonObject response) {
						String resultCode = response.get("resultCode").getAsString();
						// Only this exact result code counts as success. Any other code is logged
						// and shown as an error.
						if(TextUtils.equals(resultCode,"000205022701")){
							PasswordResetActivity.this.stopDialog();
							handleSuccessResetPassword();
						} else {
							Log.e("APP_TAG_PW_Reset", "ResetPasswordAPI not success : " + resultCode);
							PasswordResetActivity.this.stopDialog();
							String alertMsg = "ResetPasswordAPI not success : " + resultCode;
							int alertTitle = 0;
							// Three codes get an error title and a message from string resources;
							// "003205022701" uses the system-error text with the code filled in.
							// Any other code keeps title 0 and the raw "ResetPasswordAPI not
							// success : <code>" message.
							switch(resultCode) {
								case "001205022701" :
									alertTitle = R.string.dlg_if_title_error;
									alertMsg = getString(R.string.dlg_if_prc_001205022701);
									break;
								case "002205022701" :
									alertTitle = R.string.dlg_if_title_error;
									alertMsg = getString(R.string.dlg_if_prc_002205022701);
									break;
								case "003205022701" :
									alertTitle = R.string.dlg_if_title_error;
									alertMsg = getString(R.string.dlg_if_prc_AWS_IF_SYSTEM_ERROR,resultCode);
							}
							DialogFactory.show(PasswordResetActivity.this, DialogFactory.DialogType.ERROR, alertTitle,0,0,alertMsg,null);

						}
					}
					@Override
					public void onFail(Exception e, JsonObject response) {
						// On failure, if the response carries a resultCode, the system-error text
						// is shown with that code; with no response, or no code, a network-failure
						// message is shown instead.
						Log.e("APP_TAG_PW_Reset", "ResetPasswordAPIエラー : " + e.toString());
						PasswordResetActivity.this.stopDialog();
						if (response != null && response.has("resultCode")) {
							String resultCode = response.get("resultCode").getAsString();
							DialogFactory.show(PasswordResetActivity.this, DialogFactory.DialogType.ERROR, R.string.dlg_if_title_error, 0,0,getString(R.string.dlg_if_prc_AWS_IF_SYSTEM_ERROR,resultCode),null);
						} else {
							DialogFactory.show(PasswordResetActivity.this, DialogFactory.DialogType.ERROR, R.string.sgm_err_net_failed,null);
						}

					}
				});
			}else{
				// This handler ignores every message, so closing the dialog leaves the user on
				// this screen to edit the fields.
				Handler handler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
					}
				};
				DialogFactory.show(this, DialogFactory.DialogType.ERROR, R.string.dlg_if_title_error, DialogFactory.MSG_PASSWORD_RESET_FAILED, handler);
			}
		}else{
			super.onClick(view);
		}
	}

	/**
	 * Shows an information dialog. Only when its handler receives message code 1 does it go back
	 * to the "login" form; other codes do nothing.
	 */
	private void handleSuccessResetPassword(){
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 1:
						backToForm(new FormItem("login"));
						break;
				}
			}
		};
		DialogFactory.show(this, DialogFactory.DialogType.INFORMATION, R.string.dlg_if_title_notice, DialogFactory.MSG_PASSWORD_RESET_SUCCESS, handler);
	}
}
