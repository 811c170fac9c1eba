/*
 * Shows a four-digit PIN entry screen and checks the typed PIN against the PIN held in the app's
 * license info. gotoEnterPIN starts it through ActivityFactory with a tag name, and onCreate reads
 * that tag back from the "formParams" bundle. initView ties four indicator dots to a
 * length-limited EditText; each text change recolors the dots, and a full entry goes through
 * finishEnter to a delayed authPinCode on mHandler. A match returns result 112 with the tag. A
 * mismatch clears the input and shows the error. Back or up returns 113.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.form.FormItem;

public class EnterPINAuthenticationActivity extends AppBarGooglePlayActivity  {
		
	/**
	 * Key under which the caller's tag travels in formParams; it is private, so gotoEnterPIN is
	 * the way to set it.
	 */
	private static final String						PARAM_TAG_NAME						= "PARAM_TAG_NAME";
	/**
	 * Public key of the result extra that hands the tag back, letting the caller tell which
	 * request was authenticated.
	 */
	public static final String						PARAM_TAG_NAME_WHEN_ENTER_PIN_AUTH_CALLED = "param_tag_name_when_enter_pin_auth_called";
	private                 EditText				enterPinCode						;
    private String									tagName;
	private TextView								errorMessage;
	private static final int 						DelayMilliseconds 					= 500;
	private              Handler   		  			mHandler							;
	/**
	 * Dots in digit order: index n stands for the character at position n of the EditText, which
	 * onTextChanged relies on.
	 */
	private ArrayList<ImageView>					ivPinCodeList						= new ArrayList<ImageView>();


	/**
	 * Builds params for the "enter_pin_authentication" form, adds the tag and starts the screen
	 * from AppMain's current activity.
	 */
	public static void gotoEnterPIN(String tagName) {
		Bundle bundle;

		// PIN入力画面(認証)を起動
		bundle = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("enter_pin_authentication"));
		bundle.putString(PARAM_TAG_NAME, tagName);
		ActivityFactory.getInstance().gotoNextForm(AppMain.getActivity(), bundle, true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Extras are read before super.onCreate so mAction and tagName are already set when it
		// runs.
		Bundle extras = getIntent().getExtras();
		if( extras!= null ) {
			mAction			= extras.getBundle( "formParams").getString( "formId");
			tagName			= extras.getBundle( "formParams").getString( PARAM_TAG_NAME);
		}
        super.onCreate(savedInstanceState);

		// Created here, on the thread running onCreate, so the delayed check in finishEnter runs
		// on that same thread.
		mHandler 		= new Handler();

		initView();
	}
	
	@Override
	protected TextView customizeTitleBar() {
		// Uses the layout toolbar as the action bar with a back arrow and returns its title view
		// to the base class.
		Toolbar toolbar		= findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
		TextView title		= toolbar.findViewById(R.id.toolbar_title);
		return title;
	}
	@Override
	public boolean onSupportNavigateUp() {
		// Up navigation sets the same code, 113, as the back key, so the caller sees one cancel
		// result for both.
		setResult(113);
		finish();
		return true;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if( keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(113);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initView() {
		ivPinCodeList.add(findViewById(R.id.enter_pin_pinCode1));
		ivPinCodeList.add(findViewById(R.id.enter_pin_pinCode2));
		ivPinCodeList.add(findViewById(R.id.enter_pin_pinCode3));
		ivPinCodeList.add(findViewById(R.id.enter_pin_pinCode4));

		errorMessage 	= findViewById(R.id.enter_pin_errorMessage);

		enterPinCode 	= findViewById(R.id.enter_pin_none_edit);
		// Capping at 4 characters keeps dot indices within 0 to 3 and makes length 4 the full
		// entry.
		enterPinCode.setFilters(new InputFilter[] {new InputFilter.LengthFilter(4)});

		for (ImageView item : ivPinCodeList) {
			// The dots are the touch targets: a tap focuses the input field and asks for the soft
			// keyboard.
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					enterPinCode.requestFocus();
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(enterPinCode, InputMethodManager.SHOW_IMPLICIT);
				}
			});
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
				// The watcher detaches itself while it runs and reattaches at the end.
				enterPinCode.removeTextChangedListener(this);
				if (charSequence.length() > 0 ){
					errorMessage.setVisibility(View.INVISIBLE);
				}

				// i is the start, i1 the removed count and i2 the added count. Typing the third
				// digit gives i=2, i1=0, i2=1 and tints dot 2 black; one backspace clears dot i;
				// removing all four at once, as a failed check does, resets every dot.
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
				// A full entry triggers the check; shorter text does nothing.
				if (editable.length() == 4) {
					finishEnter();
				}
			}
		});

	}

	private void finishEnter() {


		// Dropping pending callbacks first leaves only the latest full entry scheduled; run checks
		// the length again because the user may delete a digit within the 500 ms.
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
		// pin stays null when there is no sharer auth response, and TextUtils.equals(null, "1234")
		// is false, so the entry fails.
		String pin = null;
		// pin取得
		if (AppMain.getLicenseInfo().getResponseGetSharerAuth() != null) {
			pin = AppMain.getLicenseInfo().getResponseGetSharerAuth().getPin();
		}

		if(TextUtils.equals(pin, enteredPin)) {
			onSuccessAuth();
		}else {
			onFailureAuthWithPinCode();
		}
	}

	private void onSuccessAuth() {
		Log.d("APP_TAG_EnterPIN_Auth", "PINコード認証成功");

		Intent intent = new Intent();
		// The tag from the launch params is echoed back with result 112.
		intent.putExtra(PARAM_TAG_NAME_WHEN_ENTER_PIN_AUTH_CALLED, tagName);

		setResult(112, intent);
		finish();
	}

	// 認証失敗
	private void onFailureAuthWithPinCode() {
		// Clearing the text also fires onTextChanged with i1=4, resetting the dots; the error
		// stays visible because the cleared text has length 0.
		errorMessage.setVisibility(View.VISIBLE);
		for (ImageView item : ivPinCodeList) {
			item.setImageTintList(null);
		}
		enterPinCode.getEditableText().clear();
	}

}
