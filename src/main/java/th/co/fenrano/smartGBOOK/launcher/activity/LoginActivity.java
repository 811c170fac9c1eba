/*
 * Login screen activity: it resets the signed-in state, stops background services and lets the
 * user enter an ID and password or sign in with biometrics. onCreate clears the authorized state,
 * stops the services and reads the "formParams" bundle, which may start an old-style auto login or
 * request a biometric login. resetControls wires the listeners once per layout build and restores
 * values saved before a language switch, then onResume fills in credentials and checkbox states
 * and may start the biometric prompt. onClick dispatches by view id, and setButtonEnable disables
 * the controls while an action runs until an error path, a dialog handler or onDismissItemClick
 * enables them again. The login button is enabled only while both fields are non-empty, a state
 * kept in isButtonLoginActivated.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Paint;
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.Locale;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.bluetooth.BTBackGroundService;
import th.co.fenrano.smartGBOOK.launcher.form.DialogFactory;
import th.co.fenrano.smartGBOOK.launcher.form.FormItem;
import th.co.fenrano.smartGBOOK.launcher.lib.GbmoInterface;
import th.co.fenrano.smartGBOOK.launcher.net.ServiceKey;
import th.co.fenrano.smartGBOOK.launcher.ui.auth.BiometricResultListener;
import th.co.fenrano.smartGBOOK.launcher.ui.auth.CustomBiometricPrompt;
import th.co.fenrano.smartGBOOK.launcher.ui.bottomsheetmodal.DismissClickListener;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;
import th.co.fenrano.smartGBOOK.launcher.util.Utility;

/**
 * ログイン画面<p>
 */
public class LoginActivity extends AppBarGooglePlayActivity implements LoginServiceNoticeInterface, DismissClickListener {

	/**
	 * "formParams"パラメータで渡される、旧自動ログインフラグのキー
	 */
	public static final String PRM_OLD_AUTO_LOGIN_FLAG = "PRM_OLD_AUTO_LOGIN_FLAG";

	/**
	 * Key in "formParams" whose true value makes onResume start the biometric prompt; onCreate
	 * reads it into isAutoLoginUseBiometrics.
	 */
	public static final String PRM_USE_BIOMETRICS_FLAG = "PRM_USE_BIOMETRICS_FLAG";

	/**
	 * Log tag used for the biometric result messages in biometricResultListener.
	 */
	private static final String TAG = "LoginActivity";

	/** ログインボタン */
	private Button buttonLogin = null;

	/** まえへボタン */
	private Button buttonPrevious = null;

	/** ポータルボタン */
	private Button buttonPromotion = null;

	/** 登録ボタン */
	private Button buttonRegister = null;

	/** お試しボタン */
	private Button ButtonFreetrial = null;

	/** パスワードわすれたへボタン */
	private Button buttonPasswordReminder = null;

	/** 言語切替ボタン */
	private ToggleButton tbLanguage = null;

	/** ヘルプボタン */
	private ImageView imgHelp = null;
	
	/** 画面構築を済ませたかどうかのフラグ */
	private boolean resetControlsFlag = false;
	/**
	 * Set to true at the end of the first resetControls run; from then on, rebuilds restore the
	 * before* values instead of unchecked boxes and the stored login ID.
	 */
	private boolean resetControlsFirstFlag = false;

	/** 「MobileID新規登録」へボタン */
	private Button buttonZeedRegister = null;

	/**
	 * "formParams"の PRM_OLD_AUTO_LOGIN_FLAG の値
	 */
	private boolean oldAutoLoginFlag = false;

	/**
	 * バイオメトリクスを使っての自動ログイン前提のアプリ起動か
	 */
	private boolean isAutoLoginUseBiometrics = false;

	/**
	 * 言語切り替えボタンで切り替える前のログイン情報
	 */
	private String beforeId = null;
	/**
	 * Held in memory only until resetControls writes it back into the re-inflated password field.
	 */
	private String beforePw = null;
	/**
	 * Both checkbox states are restored after their listeners are registered, so restoring
	 * remember-me also re-applies the biometric box's enabled state.
	 */
	private boolean beforeAuto = false;
	private boolean beforeBiometrics = false;

	private AlertDialog progressDlog = null;

	/**
	 * ログインボタンの活性フラグ
	 */
	private boolean isButtonLoginActivated = false;

	@Override
    public void onStart() {
		super.onStart();
		// Runs on every start, not only on creation, so coming back to this screen calls
		// AppMain.showLogoutProgressDialog again.
		AppMain.showLogoutProgressDialog(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// These two calls run before super.onCreate, so they are already in effect while the base
		// activity sets itself up; only the login ID survives the cache clear.
		AppMain.clearCacheOtherThanLoginId();
		AppMain.setShowDialogInAuthSeq(true);
		
		super.onCreate(savedInstanceState);
		
		// The authorized flag is cleared after the base setup, then the forced-login flag is set.
		AppMain.setThisAuthorized(false);

		// ログイン強制遷移フラグを設定する。
		AppMain.setDoLogin(true);

		// サービスを停止する。
		AppMain.stopServices(LoginActivity.this);
		// Dealer-info polling and the Bluetooth background service are stopped as well, so nothing
		// keeps running while the user is logged out.
		ActivityFactory.getInstance().stopDealerInfoPolling(LoginActivity.this);
		Log4z.warn("BTBackGroundServiceを停止します");
        Utility.stopService(getApplicationContext(), BTBackGroundService.class);
 
		if (getIntent().getExtras() != null) {
			Bundle extras = getIntent().getExtras();
			Bundle bundle = extras.getBundle("formParams");
			if (bundle != null) {
				// When the old auto-login flag is true, it is cleared at once. A map flag of "0"
				// empties the ID field and returns early, which skips the biometric flag read and
				// the preference reset below. Any other value sets login type 10 and calls
				// oldLogin(true).
				oldAutoLoginFlag = bundle.getBoolean(PRM_OLD_AUTO_LOGIN_FLAG, false);
				if (oldAutoLoginFlag) {
					oldAutoLoginFlag = false;
					if ("0".equals(AppMain.getGBookUser().getMapFevFlag())) {
						// ログインIDをクリアして本画面を表示する
						((EditText) findViewById(R.id.EditTextLoginId)).setText(null);
						return;
					} else {
						AppMain.setLoginType(10);
						
						oldLogin(true);
					}
				}
			
				// Read only after the old auto-login branch, so after the early return it stays
				// false and onResume starts no prompt.
				isAutoLoginUseBiometrics = bundle.getBoolean(PRM_USE_BIOMETRICS_FLAG, false);
			}
		}

		// Unless the early return fired, auto login is saved as on with biometrics off, which acts
		// as the default preference for this screen.
		AppMain.setNowUnderAutoLogin(false);
		saveAutoLoginFlagToPreference(true, false);
		AppMain.setWebTabArea(false);
	}

	/**
	 * コントロールをリセットする
	 */
	@Override
	protected void resetControls() {
		// Keeps listeners from being added twice; the language toggle in onClick clears this flag
		// before it calls resetControls again.
		if (resetControlsFlag) {
			return;
		}

		resetControlsFlag = true;

		// The language comes from the "language" key in SMGB_File2, falling back to the app
		// language upper-cased with Locale.ENGLISH, so the "EN" test below does not depend on the
		// device locale.
		SharedPreferences preferences = getSharedPreferences("SMGB_File2", MODE_PRIVATE);
		String language = preferences.getString("language",
				AppMain.getLanguageCode().toUpperCase(Locale.ENGLISH));
		
		Log4z.trace("Language:" + language);
		
		// コントロールのイベントリスナを設定する。

		// 自動ログインのスイッチ切り替え
		CheckBox rememberMeBox = (CheckBox) findViewById(R.id.CheckBoxRemeberMe);
		if (rememberMeBox != null) {
			// Checking remember-me enables the biometric box; unchecking it also unchecks and
			// greys out that box, so biometrics can be chosen only together with auto login.
			rememberMeBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton CompoundButton, boolean isChecked) {
					CheckBox biometricsBox = (CheckBox) findViewById(R.id.CheckBoxUseBiometrics);
					if (biometricsBox != null) {
						if (isChecked) {
							setCheckBoxEnableAndDisplay(biometricsBox, true);
						} else {
							biometricsBox.setChecked(false);
							setCheckBoxEnableAndDisplay(biometricsBox, false);
						}
					}
				}
			});

			// The first build starts unchecked; a rebuild after a language switch restores
			// beforeAuto. Either call runs the listener above if the value changes.
			if (resetControlsFirstFlag) {
				rememberMeBox.setChecked(beforeAuto);
			} else {
				rememberMeBox.setChecked(false);
			}
		}

		// 生体認証利用のスイッチ切り替え
		{
			CheckBox biometricsBox = (CheckBox) findViewById(R.id.CheckBoxUseBiometrics);
			if (biometricsBox != null) {
				biometricsBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton CompoundButton, boolean isChecked) {
						// A check is undone when CustomBiometricPrompt reports biometrics
						// unavailable; the inner setChecked(false) runs this listener again with
						// false, and that second call does nothing.
						if (isChecked && !checkCanUseBiometric()) {
							CompoundButton.setChecked(false);
						}
					}
				});

				// The remember-me rule is applied here directly, because setChecked with an
				// unchanged value does not notify listeners, so the listener above may not have
				// run.
				CheckBox memberMeBox = (CheckBox) findViewById(R.id.CheckBoxRemeberMe);
				if (memberMeBox.isChecked()) {
					setCheckBoxEnableAndDisplay(biometricsBox, true);
				} else {
					biometricsBox.setChecked(false);
					setCheckBoxEnableAndDisplay(biometricsBox, false);
				}

				// A restored true goes through the availability listener, so on a device without
				// usable biometrics it ends up unchecked.
				if (resetControlsFirstFlag) {
					biometricsBox.setChecked(beforeBiometrics);
				} else {
					biometricsBox.setChecked(false);
				}
			}
		}

		// ログインのボタン
		buttonLogin = (Button) findViewById(R.id.ButtonLogin);
		if (buttonLogin != null) {
			buttonLogin.setOnClickListener(this);
			// Passing isButtonLoginActivated means the button is enabled exactly when both fields
			// were already filled.
			setButtonEnable(isButtonLoginActivated);
		}

		// ログインIDのテキスト
		final EditText textLoginId = (EditText) findViewById(R.id.EditTextLoginId);
		// パスワードのテキスト
		final EditText textLoginPw = (EditText) findViewById(R.id.EditTextPassword);
		
		String loginId = null;
		// On a rebuild the typed ID wins: AppMain's before-login ID is cleared so the check below
		// falls through to beforeId, and the password is put back.
		if (resetControlsFirstFlag) {
			loginId = beforeId;
			AppMain.setBeforeLoginId(null);
			if (textLoginPw != null) {
				textLoginPw.setText(beforePw);
			}
		} else {
			loginId = AppMain.getLoginId();
		}

		if (textLoginId != null) {
			// The ID shown is AppMain's before-login ID if it has one, which the login click sets;
			// otherwise it is loginId, and otherwise the field is left as it is.
			if (AppMain.getBeforeLoginId() != null) {
				textLoginId.setText(AppMain.getBeforeLoginId());
			} else if (loginId != null) {
				textLoginId.setText(loginId);
			}

			textLoginId.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// The button is active only if both fields are non-empty; for example ID
					// "user01" with an empty password gives false. The password watcher below
					// applies the same rule from the other side.
					isButtonLoginActivated = (TextUtils.isEmpty(textLoginPw.getText()) || s.length() <= 0) ? false
							: true;
					buttonLogin.setEnabled(isButtonLoginActivated);
					buttonLogin.setActivated(isButtonLoginActivated);
				}
			});
		}

		if (textLoginPw != null) {
			textLoginPw.setOnEditorActionListener(Utility.editTextDoneButtonListener(textLoginPw));
			textLoginPw.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					isButtonLoginActivated = (TextUtils.isEmpty(textLoginId.getText()) || s.length() <= 0) ? false
							: true;
					buttonLogin.setEnabled(isButtonLoginActivated);
					buttonLogin.setActivated(isButtonLoginActivated);
				}
			});
		}

		// 言語切替のボタン
		tbLanguage = (ToggleButton) findViewById(R.id.tbLanguage);
		// Any code starting with "EN" checks the toggle; any other value, such as "AR", leaves it
		// unchecked.
		boolean onTBLanguage = language.startsWith("EN") ? true : false;
		tbLanguage.setChecked(onTBLanguage);
		tbLanguage.setOnClickListener(this);

		// 登録ボタン
		buttonRegister = (Button) findViewById(Utility.getResourceId("ButtonRegister", "id"));
		if (buttonRegister != null) {
			buttonRegister.setOnClickListener(this);
		}

		// ヘルプボタン
		imgHelp = (ImageView) findViewById(R.id.img_help);
		if (imgHelp != null) {
			imgHelp.setOnClickListener(this);
		}

		findViewById(R.id.button_link_forget).setOnClickListener(this);

		// login_service_notice
		LinearLayout llLoginBottom = (LinearLayout) findViewById(R.id.ll_login_bottom);
		LinearLayout llLoginBottomInfo = (LinearLayout) findViewById(R.id.ll_login_bottom_info);

		TextView link_SupportDeskEmail = (TextView) findViewById(R.id.link_SupportDeskEmail);
		TextView link_SupportDeskPhone = (TextView) findViewById(R.id.link_SupportDeskPhone);
		// サポートデスクのメールアドレス
		String email = ServiceKey.getInstance().getServiceKeyAttr("25-M01", "EMAIL");
		link_SupportDeskEmail.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
		link_SupportDeskEmail.setText(email);
		link_SupportDeskEmail.setOnClickListener(this);

		// サポートデスクの電話番号
		String tel = ServiceKey.getInstance().getServiceKeyAttr("25-M01", "TEL");
		link_SupportDeskPhone.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
		link_SupportDeskPhone.setText(tel);
		link_SupportDeskPhone.setOnClickListener(this);

		// The business-hours text is replaced only when GbmoInterface returns a message; otherwise
		// the layout's own text stays.
		String message = GbmoInterface.getSupportCenterMessage();
		if (message != null) {
			TextView textSupportBizHour = (TextView) findViewById(R.id.text_SupportBizHour);
			textSupportBizHour.setText(message);
		}
		// From now on, rebuilds restore saved input instead of using defaults.
		resetControlsFirstFlag = true;
	}

	@Override
	public void onResume() {
		super.onResume();

		final EditText editTextLoginId = (EditText) findViewById(R.id.EditTextLoginId);
		EditText editTextPassword = (EditText) findViewById(R.id.EditTextPassword);
		
		// The password field is emptied on every resume, before any one-time credentials below
		// fill it again.
		editTextPassword.setText("");

		// URLから起動された場合は、保存されたIDとパスワードを入力欄に設定する。
		if (!AppMain.isAppType("ZEED_TConnect")) {
			SharedPreferences preferences = getSharedPreferences("SMGB_File1", MODE_PRIVATE);
			String LaunchedFromUrl_id = preferences.getString("LaunchedFromUrl_id", "");
			String LaunchedFromUrl_password = preferences.getString("LaunchedFromUrl_password", "");

			// Both stored values must be non-empty. They are then overwritten with "" so they are
			// used only once, and auto login is saved as on with biometrics off.
			if (LaunchedFromUrl_id.length() > 0 && LaunchedFromUrl_password.length() > 0) {
				editTextLoginId.setText(LaunchedFromUrl_id);
				editTextPassword.setText(LaunchedFromUrl_password);

				// 一度使用したIDとパスワードは無効とする
				SharedPreferences.Editor ed = preferences.edit();
				ed.putString("LaunchedFromUrl_id", "");
				ed.putString("LaunchedFromUrl_password", "");
				ed.apply();

				saveAutoLoginFlagToPreference(true, false);
			}
		}

		// 自動ログインONのトグルボタン
		CheckBox rememberMeBox = (CheckBox) findViewById(R.id.CheckBoxRemeberMe);
		if (rememberMeBox != null) {

			// The box ends up checked only when GbmoInterface.isSignatureFile returns false, and
			// unchecked otherwise; each change runs the listener that enables or disables the
			// biometric box.
			rememberMeBox.setChecked(AppMain.getAutoLoginEnabled());
			
			// 署名ファイルがない場合はチェックを入れる
			if (!GbmoInterface.isSignatureFile(this)) {
				rememberMeBox.setChecked(true);
			} else {
				rememberMeBox.setChecked(false);
			}
		}

		// 生体認証利用のチェックボックス
		CheckBox biometricsBox = (CheckBox) findViewById(R.id.CheckBoxUseBiometrics);
		if (biometricsBox != null) {
			// The stored biometric choice is applied after remember-me; the availability listener
			// unchecks it where biometrics cannot be used.
			biometricsBox.setChecked(AppMain.getAutoLoginUseBiometricsEnabled());
		}

		editTextLoginId.requestFocus();
		// Passing true still leaves the login button gated by isButtonLoginActivated.
		setButtonEnable(true);

		AppMain.setEntry(true);

		// Set from PRM_USE_BIOMETRICS_FLAG in onCreate; the prompt's result is handled in
		// biometricResultListener.
		if (isAutoLoginUseBiometrics) {
			startBiometricPrompt();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Every control is disabled first to block repeated taps. Branches that stay on this
		// screen enable them again directly or through checkInput's dialog handler.
		setButtonEnable(false);

		super.onClick(v);

		int id = v.getId();
		if (id == R.id.ButtonLogin) {
			EditText editTextLoginId = (EditText) findViewById(R.id.EditTextLoginId);
			if (editTextLoginId == null || editTextLoginId.getText() == null) {

				DialogFactory.show(LoginActivity.this, DialogFactory.DialogType.ERROR,
						DialogFactory.MSG_SYSTEM_ERROR);
				Log4z.fatal("LoginActivity.onClick Layout Error");
				setButtonEnable(true);
				return;
			}
			// The trimmed values are kept in mId and mPassword for the login call.
			mId = Utility.trim(this, editTextLoginId.getText().toString());

			EditText editTextPassword = (EditText) findViewById(R.id.EditTextPassword);
			if (editTextPassword == null || editTextPassword.getText() == null) {

				DialogFactory.show(LoginActivity.this, DialogFactory.DialogType.ERROR,
						DialogFactory.MSG_SYSTEM_ERROR);
				Log4z.fatal("LoginActivity.onClick Layout Error");
				setButtonEnable(true);
				return;
			}
			mPassword = Utility.trim(this, editTextPassword.getText().toString());

			// On failure checkInput has already shown a dialog whose handler enables the buttons
			// again, so nothing is re-enabled here.
			if (!checkInput(mId, mPassword)) {
				return;
			}

			// Both checkbox states are saved before the request is sent.
			boolean isAutoLoginEnabled = ((CheckBox) findViewById(R.id.CheckBoxRemeberMe)).isChecked();
			boolean isAutoLoginUseBiometricsEnabled = ((CheckBox) findViewById(R.id.CheckBoxUseBiometrics)).isChecked();
			saveAutoLoginFlagToPreference(isAutoLoginEnabled, isAutoLoginUseBiometricsEnabled);

			// Login type 10 is the same type used by the old auto-login and biometric paths; the
			// before-login ID lets a rebuilt screen show the ID just tried.
			AppMain.setLoginType(10);
			AppMain.setBeforeLoginId(mId);
			
			loginLiCmn(mId, mPassword, true, "xx-LI-001", this);
			
			hideKeyboard();

		} else if (id == R.id.button_link_forget) {
			gotoNextForm(new FormItem("password-reminder"));

		} else if (id == R.id.link_SupportDeskEmail) {
			String email = ((TextView) v).getText().toString();
			Log4z.info("@@@サポートデスクemail->" + email);

			sendMail(email);
			setButtonEnable(true);

		} else if (id == R.id.link_SupportDeskPhone) {
			String tel = ((TextView) v).getText().toString();
			Log4z.info("@@@サポートデスク電話番号->" + tel);
			call(tel);
			setButtonEnable(true);

		} else if (id == Utility.getResourceId("ButtonZeedRegister", "id")) {
			/* 自動ログインを無効にする */
			saveAutoLoginFlagToPreference(false, false);
			
			gotoNextForm(new FormItem("zeed-member-check"));

		} else if (id == Utility.getResourceId("ButtonRegister", "id")) {
			/* 自動ログインを無効にする */
			saveAutoLoginFlagToPreference(false, false);

			GbmoInterface.saveSignature(LoginActivity.this, null);
			AppMain.setLoginType(30);

			gotoNextForm(new FormItem("select_vehicle"));

		} else if (id == R.id.tbLanguage) {
			// 言語切替ボタン
			resetControlsFlag = false;
			// The toggle's state after the click decides the language: checked gives "EN",
			// unchecked gives "AR".
			String language = tbLanguage.isChecked() ? "EN" : "AR";
			saveLocale(language);
			setLocale(language);

			// 入力内容を保持して画面を再構築する
			EditText etId = (EditText) findViewById(R.id.EditTextLoginId);
			EditText etPw = (EditText) findViewById(R.id.EditTextPassword);
			CheckBox autoLogin = (CheckBox) findViewById(R.id.CheckBoxRemeberMe); //自動ログイン
			CheckBox biometrics = (CheckBox) findViewById(R.id.CheckBoxUseBiometrics); //生体認証
			// The input must be read before setContentView, because the re-inflated views come up
			// empty; resetControls then writes the values back.
			beforeId = etId.getText().toString();
			beforePw = etPw.getText().toString();
			beforeAuto = autoLogin.isChecked();
			beforeBiometrics = biometrics.isChecked();
			setContentView(formParams.getInt("resId"));
			resetControlsFlag = false;
			resetControls();

		} else if (id == R.id.img_help) {
			String serviceKeyAttr;
			
			// Help URL is "URL1" of service key "36-M02-1" for language "EN", otherwise "URL2".
			if (AppMain.getAppLanguageCode().equals("EN")) {
				serviceKeyAttr = ServiceKey.getInstance().getServiceKeyAttr("36-M02-1", "URL1");
			} else {
				serviceKeyAttr = ServiceKey.getInstance().getServiceKeyAttr("36-M02-1", "URL2");
			}
			
			Log4z.debug("LoginActivity browse:URL:::" + serviceKeyAttr);
				
			browse(serviceKeyAttr);
		}
	}

	/**
	 * Inputを検証する
	 * 
	 * @param id
	 *            ID
	 * @param pw
	 *            パスワード
	 */
	private boolean checkInput(String id, String pw) {

		try {
			// Handler bound to the main looper; each error dialog gets it so that the buttons are
			// enabled again when the dialog sends its message.
			Handler hander = new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					setButtonEnable(true);
				}
			};

			if (id.equals("")) {

				DialogFactory.show(LoginActivity.this, DialogFactory.DialogType.ERROR,
						DialogFactory.MSG_NO_INPUT_ID, hander);
				return false;
			}

			// The ID must be 1 to 256 characters of ASCII letters, digits and the listed symbols:
			// "user01" passes, "user 01" fails because of the space.
			if (!(id.matches("^[0-9a-zA-Z\\.@!#\\$%&'=\\*\\+\\-\\/\\?\\^_`\\{\\|\\}~]{1,256}$"))) {

				DialogFactory.show(LoginActivity.this, DialogFactory.DialogType.ERROR,
						DialogFactory.MSG_WRONG_INPUT_ID, hander);
				return false;
			}

			if (pw.equals("")) {

				DialogFactory.show(LoginActivity.this, DialogFactory.DialogType.ERROR,
						DialogFactory.MSG_NO_INPUT_PW, hander);
				return false;
			}

			// The password allows letters, digits and a wider symbol set, including quotes,
			// parentheses, comma, colon, semicolon and brackets, 1 to 256 characters.
			// String.matches tests the whole string, so "pass word" fails.
			if (!(pw.matches("[0-9a-zA-Z_!#&@%\"\\'\\(\\)+,/:;<=>?\\[\\]_`{|}~\\.\\-\\$\\*\\^]{1,256}$"))) {

				DialogFactory.show(LoginActivity.this, DialogFactory.DialogType.ERROR,
						DialogFactory.MSG_WRONG_INPUT_PW, hander);
				return false;
			}
		} catch (Exception e) {
			// Any exception is logged as fatal and the input is treated as invalid.
			Log4z.fatal(e);
			return false;
		}
		return true;
	}

	@Override
	protected void setButtonEnable(boolean enable) {
		// ログインボタンは入力済みの場合のみ有効にする
		if (buttonLogin != null) {
			// The login button needs both the requested state and filled-in fields:
			// setButtonEnable(true) with an empty password still leaves it disabled.
			buttonLogin.setEnabled(enable && isButtonLoginActivated);
			buttonLogin.setActivated(enable && isButtonLoginActivated);
		}
		if (buttonPrevious != null) {
			buttonPrevious.setEnabled(enable);
		}
		if (buttonPromotion != null) {
			buttonPromotion.setEnabled(enable);
		}
		if (ButtonFreetrial != null) {
			ButtonFreetrial.setEnabled(enable);
		}
		if (buttonPasswordReminder != null) {
			buttonPasswordReminder.setEnabled(enable);
		}
		if (buttonZeedRegister != null) {
			buttonZeedRegister.setEnabled(enable);
		}
		if (buttonRegister != null) {
			buttonRegister.setEnabled(enable);
		}
	    if (imgHelp != null) {
	      imgHelp.setEnabled(enable);
	    }
	}

	private void setCheckBoxEnableAndDisplay(CheckBox check, boolean isEnable) {
		check.setEnabled(isEnable);
		// A disabled box is drawn at 30% opacity instead of full.
		check.setAlpha(isEnable ? 1.0f : 0.3f);
	}

	private boolean checkCanUseBiometric() {
		return CustomBiometricPrompt.available(this);
	}

	private void startBiometricPrompt() {
		CustomBiometricPrompt.auth(this, biometricResultListener());
	}

	private BiometricResultListener biometricResultListener() {
		
		// The box is looked up when the listener is created, so it is the one in the layout
		// showing at prompt start.
		final CheckBox checkBoxBiometrics = (CheckBox) findViewById(R.id.CheckBoxUseBiometrics);

		return new BiometricResultListener() {
			@Override
			public void onResult(int resultCode) {
				// 0:成功、1:生体認証利用不可端末、2:生体情報未設定、3・4:その他の失敗
				switch (resultCode) {
				case 0: // 成功
					// The callback may arrive off the UI thread, so every UI change is posted with
					// runOnUiThread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Log.d(TAG, "生体認証利用成功");
							biometricsSuccessAction();
						}
					});
					break;

				case 1: // 生体認証利用不可端末
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Log.d(TAG, "生体認証利用不可端末のため失敗");
							// The dialog is shown on AppMain.getActivity() rather than this, and
							// the biometric box is unchecked.
							DialogFactory.show(AppMain.getActivity(), DialogFactory.DialogType.INFORMATION,
									R.string.dlg_if_title_error, 0, 0,
									getString(R.string.auth_biometric_unsupported_hardware), null);
							checkBoxBiometrics.setChecked(false);
						}
					});
					break;

				case 2: // 生体情報未設定
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Log.d(TAG, "生体情報未設定のため失敗");
							DialogFactory.show(AppMain.getActivity(), DialogFactory.DialogType.INFORMATION,
									R.string.dlg_if_title_error, 0, 0,
									getString(R.string.auth_biometric_not_has_biometrics_on_hardware), null);
							checkBoxBiometrics.setChecked(false);
						}
					});
					break;

				// Codes 3 and 4 uncheck the box, yet the preferences are saved with auto login and
				// biometrics both on. Any other code is ignored.
				case 3:
				case 4:
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							checkBoxBiometrics.setChecked(false);
						}
					});
					
					saveAutoLoginFlagToPreference(true, true);
					break;
				}
			}
		};
	}
	
	/**
	 * 生体認証成功時のアクション (保存済みのID・パスワードでログインする)
	 */
	private void biometricsSuccessAction() {
		// The credentials come from "loginId" and "loginPwd" in SMGB_File1, falling back to
		// AppMain's values; if either is null or empty, the method returns without logging in.
		SharedPreferences preferences = getSharedPreferences("SMGB_File1", MODE_PRIVATE);
		String login_id = preferences.getString("loginId", AppMain.getLoginId());
		String login_pwd = preferences.getString("loginPwd", AppMain.getLoginPassword());
		
		if (login_id == null || login_id.isEmpty() || login_pwd == null || login_pwd.isEmpty()) {
			return;
		}

		boolean isAutoLoginEnabled = true;
		boolean isAutoLoginUseBiometricsEnabled = true;
		saveAutoLoginFlagToPreference(isAutoLoginEnabled, isAutoLoginUseBiometricsEnabled);

		// ログイン実行
		AppMain.setLoginType(10);
		AppMain.setLoginId(login_id);
		AppMain.setBeforeLoginId(login_id);

		AppMain.setLoginPassword(login_pwd);
		loginLiCmn(login_id, login_pwd, true, "xx-LI-001", this);
	}

	private boolean isAutoLoginON() {
		RadioButton radio1 = (RadioButton) findViewById(R.id.RadioButtonAutoLoginOn);
		if (radio1.isChecked()) {
			return true;
		}
		return false;
	}

	/**
	 * [Back]押下時にはホームへ戻る
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		//Android標準のbackボタン「KEYCODE_BACK」の場合
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back calls returnHome and returns false without reaching super.onKeyDown; the Menu
			// key is ignored the same way.
			returnHome();
			return false;
		}
		
		// オプションのボタン押下無視
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onDismissItemClick() {
		// Callback of DismissClickListener; it enables the controls that onClick disabled.
		setButtonEnable(true);
	}
}
