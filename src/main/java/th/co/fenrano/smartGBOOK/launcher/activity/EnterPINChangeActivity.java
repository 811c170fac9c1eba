/*
 * Runs a PIN change as a chain of screens of this same class, each told by prevAction which step
 * it is. The settings step checks the current PIN against license info; a match opens the new-PIN
 * step, which accepts any four digits and opens a confirmation step carrying that first entry. A
 * matching confirmation is sent through RemoteControlCodeConnector; on the success code it is
 * stored in license info and result 104 is set. onFailureAuthWithPinCode opens the no-match step,
 * which acts like the new-PIN step but starts with the error shown. Input handling matches
 * EnterPINAuthenticationActivity.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.JsonObject;

import java.util.ArrayList;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.form.DialogFactory;
import th.co.fenrano.smartGBOOK.launcher.form.FormItem;
import th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.aws.RemoteControlCodeConnector;
import th.co.fenrano.smartGBOOK.launcher.localfunction.MainThreadCallback;

public class EnterPINChangeActivity extends AppBarGooglePlayActivity {

	/**
	 * Key for the step code; onCreate reads it with default 0, which equals none of the step
	 * constants.
	 */
	public static final String						PARAM_PREV_ACTION					= "PARAM_PREV_ACTION";
	/**
	 * Carries the first new PIN, which only the confirmation step uses.
	 */
	private static final String                     PARAM_FIRST_NEW_ENTER_PIN = "PARAM_FIRST_NEW_ENTER_PIN";

	/**
	 * Step codes stored in prevAction; authPinCode, onSuccessAuth and initView branch on them.
	 */
	public static final int							PREV_ACTION_ENTER_PIN				= 2;
	public static final int							PREV_ACTION_SETTING					= 3;
	public static final int							PREV_ACTION_ENTER_PIN_SECOND_TIME	= 4;
	public static final int							PREV_ACTION_ENTER_PIN_SECOND_TIME_NO_MATCH = 5;
	private              int						prevAction;
	private                 EditText				enterPinCode						;
	private TextView								errorMessage;
	private TextView								description;
    private String                                  firstNewEnterPin;

    private static final int DelayMilliseconds = 500;
	private              Handler   		  			mHandler							;
	private ArrayList<ImageView>					ivPinCodeList						= new ArrayList<ImageView>();


	/**
	 * Starts a step with no first PIN, so firstNewEnterPin is stored as null.
	 */
	public static void gotoEnterPIN(int prevAction) {
		gotoEnterPIN(prevAction, null);
	}

	public static void gotoEnterPIN(int prevAction, String firstNewEnterPin) {
		Bundle bundle;

		bundle = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("enter_pin_change"));
		bundle.putInt(PARAM_PREV_ACTION, prevAction);
		bundle.putString(PARAM_FIRST_NEW_ENTER_PIN, firstNewEnterPin);

		// PIN-entry steps use the long gotoNextForm form with its flags and the settings step the
		// short form; any other value builds the bundle but starts nothing.
		if ((prevAction == PREV_ACTION_ENTER_PIN)
				|| (prevAction == PREV_ACTION_ENTER_PIN_SECOND_TIME)
				|| (prevAction == PREV_ACTION_ENTER_PIN_SECOND_TIME_NO_MATCH)) {
			ActivityFactory.getInstance().gotoNextForm(AppMain.getActivity(), bundle, false, false, true, true,  0);
		}
		else if( prevAction == PREV_ACTION_SETTING) {
			ActivityFactory.getInstance().gotoNextForm(AppMain.getActivity(), bundle, true);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		Bundle extras = getIntent().getExtras();
		if( extras!= null ) {
			// Read before super.onCreate so prevAction, mAction and firstNewEnterPin are set when
			// it runs.
			prevAction			= extras.getBundle( "formParams").getInt( PARAM_PREV_ACTION, 0);
			mAction				= extras.getBundle( "formParams").getString( "formId");
			firstNewEnterPin	= extras.getBundle( "formParams").getString( PARAM_FIRST_NEW_ENTER_PIN);
		}
        super.onCreate(savedInstanceState);

		mHandler 		= new Handler();

		initView();
	}

	@Override
	protected TextView customizeTitleBar() {
		Toolbar toolbar		= findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Shows a close icon rather than a back arrow.
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close);
		TextView title		= toolbar.findViewById(R.id.toolbar_title);
		return title;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home and back finish without calling setResult, so only a completed change sets a
		// result.
		if(item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}else {
			return super.onOptionsItemSelected(item);
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if( keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initView() {
		description 	= findViewById(R.id.enter_pin_description);
		ivPinCodeList.add(findViewById(R.id.enter_pin_pinCode1));
		ivPinCodeList.add(findViewById(R.id.enter_pin_pinCode2));
		ivPinCodeList.add(findViewById(R.id.enter_pin_pinCode3));
		ivPinCodeList.add(findViewById(R.id.enter_pin_pinCode4));

		errorMessage 	= findViewById(R.id.enter_pin_errorMessage);

		enterPinCode 	= findViewById(R.id.enter_pin_none_edit);
		// The 4-character cap keeps dot indices within 0 to 3.
		enterPinCode.setFilters(new InputFilter[] {new InputFilter.LengthFilter(4)});

		// A tap on any dot focuses the input field and requests the soft keyboard.
		for (ImageView item : ivPinCodeList) {
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					enterPinCode.requestFocus();
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(enterPinCode, InputMethodManager.SHOW_IMPLICIT);
				}
			});
		}

		// Description文言、エラーメッセージ表示指定
		if (prevAction == PREV_ACTION_SETTING) {
			description.setText(R.string.sgm_enter_pin_description_auth);
		} else if (prevAction == PREV_ACTION_ENTER_PIN) {
			description.setText(R.string.sgm_enter_pin_description_change_new);
		} else if (prevAction == PREV_ACTION_ENTER_PIN_SECOND_TIME) {
			description.setText(R.string.sgm_enter_pin_description_change_new_again);
		} else if (prevAction == PREV_ACTION_ENTER_PIN_SECOND_TIME_NO_MATCH) {
			// 認証失敗時は新PINコード入力時と同じ文言表示し、
			description.setText(R.string.sgm_enter_pin_description_change_new);
			// エラーメッセージを表示
			errorMessage.setVisibility(View.VISIBLE);
		}

		//PINコード入力
		createPinCodeObservables();

		//PINコード入力フィールドにフォーカス
		enterPinCode.requestFocus();
	}

	private void createPinCodeObservables() {
		enterPinCode.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				// Same dot handling as the authentication screen: i is the start, i1 removed, i2
				// added, e.g. typing the second digit tints dot 1.
				enterPinCode.removeTextChangedListener(this);
				if (charSequence.length() > 0 ){
					errorMessage.setVisibility(View.INVISIBLE);
				}

				if (i2 == 1 && i1 == 0) {
					ivPinCodeList.get(i).setImageTintList(getResources().getColorStateList(android.R.color.black));
				} else if (i2 == 0 && i1 == 1) {
					ivPinCodeList.get(i).setImageTintList(null);
				} else if (i2 == 0 && i1 == 4) {
					for (ImageView item : ivPinCodeList) {
						item.setImageTintList(null);
					}
				}
				enterPinCode.addTextChangedListener(this);
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Only a full four-character entry reaches the check.
				if (editable.length() == 4) {
					finishEnter();
				}
			}
		});

	}

	private void finishEnter() {

		// Pending checks are removed so only the latest full entry is handled, and run checks the
		// length again in case a digit was deleted during the 500 ms.
		if (enterPinCode.length() == 4) {
			mHandler.removeCallbacksAndMessages(null);
			mHandler.postDelayed( new Runnable() {
				public void run() {
					if (enterPinCode.length() == 4) {
						authPinCode(String.valueOf(enterPinCode.getEditableText()));
					}
				}
			}, DelayMilliseconds);
		}
	}

	/////////////////////////////////////////////////////////////////////////////////
	//
	// PIN Auth
	//
	/////////////////////////////////////////////////////////////////////////////////

	private void authPinCode(String enteredPin) {

		// 以下の場合は認証成功
		//1)現行PINコードが一致した場合
		//2)新PINコードを入力した場合
		//3)`新規入力データ`と`再入力データ`が一致した場合
		if( ((prevAction == PREV_ACTION_SETTING) && AppMain.getLicenseInfo().getResponseGetSharerAuth() != null
				&& TextUtils.equals(AppMain.getLicenseInfo().getResponseGetSharerAuth().getPin(), enteredPin))
				|| (prevAction == PREV_ACTION_ENTER_PIN)
				|| (prevAction == PREV_ACTION_ENTER_PIN_SECOND_TIME_NO_MATCH)
				|| ((prevAction == PREV_ACTION_ENTER_PIN_SECOND_TIME) && firstNewEnterPin.equals(enteredPin)) ) {
			// Success cases: the settings step needs the license PIN to exist and match, the
			// new-PIN and no-match steps accept any entry, and the confirmation step needs
			// equality with firstNewEnterPin. First entry 1234 confirmed as 1243 fails and opens
			// the no-match step.
			onSuccessAuth(enteredPin);
		}else {
			onFailureAuthWithPinCode();
		}
	}

	// 認証成功
	private void onSuccessAuth(String inputPin) {
		// Each successful step opens the next one rather than returning to the caller.
		if (prevAction == PREV_ACTION_SETTING) {
			Log.d("APP_TAG_EnterPIN_Change", "PINコード認証成功");
			gotoEnterPIN(PREV_ACTION_ENTER_PIN);
		} else if (prevAction == PREV_ACTION_ENTER_PIN || prevAction == PREV_ACTION_ENTER_PIN_SECOND_TIME_NO_MATCH) {

			Log.d("APP_TAG_EnterPIN_Change", "新PINコード入力成功");

			// The entered PIN goes forward as firstNewEnterPin for comparison in the confirmation
			// step.
			gotoEnterPIN(PREV_ACTION_ENTER_PIN_SECOND_TIME, inputPin);

		} else if (prevAction == PREV_ACTION_ENTER_PIN_SECOND_TIME) {
			Log.d("APP_TAG_EnterPIN_Change", "新PINコード再入力成功");

			// AWS IF呼び出し
			showDialog();
			RemoteControlCodeConnector.ifCallMethod(true, null, null, inputPin, EnterPINChangeActivity.this, new MainThreadCallback() {
				@Override
				public void onFail(Exception e, JsonObject result) {
					Log.e("APP_TAG_EnterPIN_Change", "リモコン操作認証コード登録更新失敗");
					Log.e("APP_TAG_EnterPIN_Change", "SetRemoteControlCodeAPIエラー : " + e.toString());
					stopDialog();
					// With a resultCode the error dialog shows that code; with no result body a
					// network failure message is shown.
					if( result != null && result.has("resultCode")) {
						String errorCode = result.get("resultCode").getAsString();
						DialogFactory.show(EnterPINChangeActivity.this, DialogFactory.DialogType.ERROR, R.string.dlg_if_title_error, 0, 0, getString(R.string.dlg_if_prc_AWS_IF_SYSTEM_ERROR, errorCode), null);
					}else{
						DialogFactory.show(EnterPINChangeActivity.this, DialogFactory.DialogType.ERROR, R.string.sgm_err_net_failed, null);
					}
				}
				@Override
				public void onSuccess(JsonObject result) {
					// Only this exact result code counts as success; any other code shows the code
					// in a dialog and leaves the local PIN unchanged.
					String resultCode = result.get("resultCode").getAsString();
					if (TextUtils.equals(resultCode, "000205024101")) {
						stopDialog();
						Log.d("APP_TAG_EnterPIN_Change", "新PINコード登録成功");
						if (AppMain.getLicenseInfo().getResponseGetSharerAuth() != null) {
							// Updating the local copy makes later PIN checks compare against the
							// new PIN.
							AppMain.getLicenseInfo().getResponseGetSharerAuth().setPin(inputPin);
						}
						// setResult and finish are in the Handler passed to the dialog, so they
						// happen only when DialogFactory sends it a message.
						DialogFactory.show(EnterPINChangeActivity.this, DialogFactory.DialogType.ERROR, R.string.dlg_if_title_notice, R.string.sgm_enter_pin_success, 0, null, new Handler() {
							@Override
							public void handleMessage(Message msg) {
								// setResult後、本Activityをfinish
								setResult(104);
								finish();
							}
						});
					} else {
						Log.e("APP_TAG_EnterPIN_Change", "リモコン操作認証コード登録更新失敗");
						Log.e("APP_TAG_EnterPIN_Change", "SetRemoteControlCodeAPI not success : " + resultCode);
						stopDialog();
						DialogFactory.show(EnterPINChangeActivity.this, DialogFactory.DialogType.ERROR, 0, 0, 0, "SetRemoteControlCodeAPI not success : " + resultCode, null);
					}
				}
			});
		}
	}

	// 認証失敗
	private void onFailureAuthWithPinCode() {
		// Every failure, whatever the current step, opens a fresh no-match step without a first
		// PIN, so the user starts the new PIN again.
		gotoEnterPIN(PREV_ACTION_ENTER_PIN_SECOND_TIME_NO_MATCH);
	}

}
