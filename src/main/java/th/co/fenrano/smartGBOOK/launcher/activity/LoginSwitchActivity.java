/*
 * Runs the login screen. resetControls connects the login, register, language toggle,
 * forgotten-password link and support-desk links to onClick. onClick checks the ID and password
 * with checkInput, then loginLi sends them on a background task. The reply comes back through a
 * Handler to loginAuth, which parses it; for five listed result codes it runs a second request and
 * then logs in again through loginLiCmn. Switching language stores the typed ID, password and
 * auto-login state in fields, rebuilds the layout and reruns resetControls, which restores them.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.Arrays;
import java.util.Locale;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.form.DialogFactory;
import th.co.fenrano.smartGBOOK.launcher.form.FormItem;
import th.co.fenrano.smartGBOOK.launcher.net.AsyncTaskManager;
import th.co.fenrano.smartGBOOK.launcher.net.HttpInfo;
import th.co.fenrano.smartGBOOK.launcher.net.LI_Output;
import th.co.fenrano.smartGBOOK.launcher.net.ServiceKey;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;
import th.co.fenrano.smartGBOOK.launcher.util.Utility;

/**
 * Login画面
 */
public class LoginSwitchActivity extends AppBarGooglePlayActivity implements
		LoginServiceNoticeInterface
{

	/** Login button */
	private Button buttonLogin = null;
	
	private Button buttonRegister = null;
	private Button buttonPasswordReminder = null;

	/** resetControlsの多重実行対策 */
	private boolean resetControlsFlag = false;
	/**
	 * Set at the end of the first resetControls run; from then on the controls are filled from the
	 * before* fields instead of from preferences.
	 */
	private boolean resetControlsFirstFlag = false;
	/**
	 * Typed ID, password and auto-login state, captured by the language toggle just before the
	 * layout is rebuilt.
	 */
	private String beforeId = null;
	private String beforePw = null;
	private boolean beforeAuto = false;

	/**
	 * 画面部品のリソースIDをListenerに登録する
	 *
	 * formParamsのviewTypeに該当する画面構成を初期化する
	 */
	@Override
	protected void resetControls() {
		// Stops a second run; the language branch of onClick clears this flag before calling
		// again.
		if (resetControlsFlag){
			return;
		}

		resetControlsFlag = true;

		// 自動ログインチェックボックス
		final CheckBox chkbxAutoLogin = (CheckBox) findViewById(R.id.CheckBoxRemeberMe);
		if (chkbxAutoLogin != null)
		{
			// 言語切り替え後は切り替え前の状態、初回はプリファレンスのフラグを設定する
            if(resetControlsFirstFlag){
                chkbxAutoLogin.setChecked(beforeAuto);
            }else{
                chkbxAutoLogin.setChecked(AppMain.getAutoLoginEnabled());
            }
		}
		// "Login"ボタンにListenerを登録する
		buttonLogin = (Button) findViewById(R.id.ButtonLogin);
		if (buttonLogin != null)
		{
			buttonLogin.setOnClickListener(this);
		}
		// "Register"ボタンにListenerを登録する (onClick opens the licence code entry)
		buttonRegister = (Button) findViewById(Utility.getResourceId("ButtonRegister", "id"));
		if (buttonRegister != null)
		{
			buttonRegister.setOnClickListener(this);
		}

		final EditText editTextId = (EditText) findViewById(R.id.EditTextLoginId);
		final EditText editTextPassword = (EditText) findViewById(R.id.EditTextPassword);
        String tempId = null;
        // On the first build tempId stays null, so the ID field is left as the layout has it.
        // After a language switch, both fields get the captured text.
        if(resetControlsFirstFlag){
        tempId = beforeId;
            if(editTextPassword != null){
                editTextPassword.setText(beforePw);
            }

        }
		if(editTextId != null && tempId != null){
			editTextId.setText(tempId);
		}

		// 言語切り替えボタン
		String locale = this.getSharedPreferences("SMGB_File2", MODE_PRIVATE).getString(
				"language", AppMain.getLanguageCode().toUpperCase(Locale.ENGLISH));
		// The code comes from the SMGB_File2 preferences, falling back to the app language code
		// upper-cased with the English locale. For example, "EN" checks the toggle and "AR" leaves
		// it unchecked; onClick maps the toggle state back to these two codes.
		Log4z.trace("Language:" + locale);
		tbLanguage = (ToggleButton) findViewById(R.id.tbLanguage);
		tbLanguage.setChecked(locale.startsWith("EN"));
		tbLanguage.setOnClickListener(this);

		//補足ボタン
		int leftButtonStroke = AppMain.isAppType("TConnect") || AppMain.isAppType("ZEED_TConnect") ? Color.WHITE : Color.GRAY;
		// leftButtonStroke is white for the two listed app types and gray otherwise; the touch
		// listener shows it while the link is pressed and turns the text blue on release.
		View rightButton = findViewById(R.id.button_link_forget);
		rightButton.setOnClickListener(this);
		rightButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
		    public boolean onTouch(View v, MotionEvent event) {
				TextView tV = (TextView) v;
		        switch(event.getAction())
		        {
		        case MotionEvent.ACTION_DOWN:
		        	tV.setTextColor(leftButtonStroke);
		        	break;
		        case MotionEvent.ACTION_UP:
		        	tV.setTextColor(Color.BLUE);
		        	break;
		        }
		        // Returning false leaves the touch unconsumed, so the click listener still fires
		        // and opens the password reminder.
		        return false; 
		    }
		});

		// サポートデスク情報を設定する
		LinearLayout ll_login_bottom = (LinearLayout) findViewById(R.id.ll_login_bottom);
		TextView tvSupportDeskEmail = (TextView) findViewById(R.id.link_SupportDeskEmail);
		TextView tvSupportDeskPhone = (TextView) findViewById(R.id.link_SupportDeskPhone);
        // The support-desk email and phone are attributes of this service key. They are shown as
        // underlined links that onClick turns into a mail or a call.
        String service = "25-M01";
        String mail = ServiceKey.getInstance().getServiceKeyAttr(service, "EMAIL");
        tvSupportDeskEmail.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvSupportDeskEmail.setText(mail);
        tvSupportDeskEmail.setOnClickListener(this);
        setLinkBtnTextColor(tvSupportDeskEmail);
		String tel = ServiceKey.getInstance().getServiceKeyAttr(service, "TEL");
        tvSupportDeskPhone.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvSupportDeskPhone.setText(tel);
        tvSupportDeskPhone.setOnClickListener(this);
        setLinkBtnTextColor(tvSupportDeskPhone);

		findViewById(R.id.ll_login_bottom_info).setVisibility(View.GONE);

        // Marks every later run as a rebuild, so the saved before* values are used.
        resetControlsFirstFlag = true;

    }

	private ToggleButton tbLanguage = null;

	/**
	 * ボタンクリック（onClick）イベントを処理する
	 *
	 * @param v クリックされたボタンウィジェット
	 */
	@Override
	public void onClick(View v) {
		// Disables the buttons first to block repeated taps. The email, phone and failed-input
		// paths re-enable them; branches that move to another form leave them disabled.
		setButtonEnable(false);
		super.onClick(v);
		int btnId = v.getId();

		if (btnId == R.id.ButtonLogin) {
			EditText editText = (EditText) findViewById(R.id.EditTextLoginId);
			String inputId = null;
			if (editText != null && editText.getText() != null) {
				inputId = Utility.trim(this, editText.getText().toString());
			} else {
				DialogFactory.show(this, DialogFactory.DialogType.ERROR,
						DialogFactory.MSG_SYSTEM_ERROR);
				setButtonEnable(true);
				return;
			}

			final EditText editTextPassword = (EditText) findViewById(R.id.EditTextPassword);
			String inputPassword = null;
			if (editTextPassword != null && editTextPassword.getText() != null) {
				inputPassword = Utility.trim(this, editTextPassword.getText().toString());
			} else {
				DialogFactory.show(this, DialogFactory.DialogType.ERROR,
						DialogFactory.MSG_SYSTEM_ERROR);
				Log4z.fatal("LoginActivity.onClick Layout Error");
				setButtonEnable(true);
				return;
			}

			// On failure checkInput has already shown an error dialog whose handler re-enables the
			// buttons.
			if (!checkInput(inputId, inputPassword)) {
				return;
			}

			// 自動ログインチェックボックス
			final CheckBox chkbxAutoLogin = (CheckBox) findViewById(R.id.CheckBoxRemeberMe);
			// The checkbox state is saved before the request is sent, keeping the current
			// biometrics setting.
			saveAutoLoginFlagToPreference(chkbxAutoLogin.isChecked(), AppMain.getAutoLoginUseBiometricsEnabled());

			loginLi(inputId, inputPassword, true, "xx-LI-001", null, this);

		} else if (btnId == R.id.ButtonWindowTitleLeft) {
			finish();
		} else if (btnId == R.id.button_link_forget) {
			FormItem nextFormItem = new FormItem("password-reminder");
			gotoNextForm(nextFormItem);
		//文字列ボタンの処理
		} else if (btnId == R.id.link_SupportDeskEmail) {
			String email = ((TextView)v).getText().toString();
			Log4z.info("@@@サポートデスクemail->" + email);
			sendMail(email);
			setButtonEnable(true);
		} else if (btnId == R.id.link_SupportDeskPhone) {
			String tel = ((TextView)v).getText().toString();
			Log4z.info("@@@サポートデスク電話番号->" + tel);
			call(tel);
			setButtonEnable(true);
		} else if ( btnId == Utility.getResourceId("ButtonZeedRegister", "id")) {

			// 自動ログインチェックボックス
			saveAutoLoginFlagToPreference(false, AppMain.getAutoLoginUseBiometricsEnabled());

			// Both register buttons store auto-login as off before moving to their form.
			FormItem nextFormItem = new FormItem("zeed-member-check");
			gotoNextForm(nextFormItem);
		} else if ( btnId == Utility.getResourceId("ButtonRegister", "id")) {

			// 自動ログインチェックボックス
			saveAutoLoginFlagToPreference(false, AppMain.getAutoLoginUseBiometricsEnabled());

			FormItem nextFormItem = new FormItem("enter_license_code");
			gotoNextForm(nextFormItem);
		} else if (btnId == R.id.tbLanguage) {
            // Saves and applies the new locale, captures the current input, then reloads the
            // layout so the new language's strings appear. resetControlsFlag is cleared so
            // resetControls runs again and puts the captured input back.
            resetControlsFlag = false;
			String localeCode = tbLanguage.isChecked() ? "EN" : "AR";
			saveLocale(localeCode);
			setLocale(localeCode);
            final EditText editTextId = (EditText) findViewById(R.id.EditTextLoginId);
            final EditText editTextPassword = (EditText) findViewById(R.id.EditTextPassword);
            final CheckBox chkbxAutoLogin = (CheckBox) findViewById(R.id.CheckBoxRemeberMe);
            beforeId = editTextId.getText().toString();
            beforePw = editTextPassword.getText().toString();
            beforeAuto = chkbxAutoLogin.isChecked();

            setContentView(formParams.getInt("resId"));

            //画面のタイトルを設定する
            createTitleBar(1);
			resetControlsFlag = false;
			// 画面部品にListenerなどを登録して、画面を初期化する
			this.resetControls();
		}
	}

	/**
	 * Checks in order: ID present, ID characters and length 1–256, password present, password
	 * characters and length 1–256. The first failure shows its dialog and returns false; for
	 * example, "a b" fails the ID pattern because a space is not allowed. Any exception is logged
	 * and counts as invalid.
	 */
	private boolean checkInput(String loginId, String password) {

		try {
			// ログインパターンチェック
			// ハンドラ
			Handler handler = new Handler() {

				// Passed to each error dialog; when the dialog triggers it, the buttons are
				// enabled again.
				@Override
				public void handleMessage(Message msg) {
					setButtonEnable(true);

				}

			};

			// id,パスワード必須チェック
			if (loginId.equals("")) {

				DialogFactory.show(this, DialogFactory.DialogType.ERROR,
						DialogFactory.MSG_NO_INPUT_ID, handler);
				return false;
			}

			// ID文字種チェック：英数と@,!#$%&'*+-/=?^_`{|}~.以外の文字が使われているとエラー
			if (!loginId.matches("^[0-9a-zA-Z\\.@!#=\\$%&'\\*\\+\\-\\/\\?\\^_`\\{\\|\\}~]{1,256}$"))/*必須でなく長さチェック*/
			{
				DialogFactory.show(this, DialogFactory.DialogType.ERROR,
						DialogFactory.MSG_WRONG_INPUT_ID, handler);
				return false;
			}

			if (password.equals("")) {

				DialogFactory.show(this, DialogFactory.DialogType.ERROR,
						DialogFactory.MSG_NO_INPUT_PW, handler);
				return false;
			}

			// Password文字種チェック：英数 _!#&@%\"'()+,/:;<=>?[]_`{|}~.-$*^ 以外の文字が使われているとエラー
			if (!password.matches("[0-9a-zA-Z_!#&@%\"\\'\\(\\)+,/:;<=>?\\[\\]_`{|}~\\.\\-\\$\\*\\^]{1,256}$"))/*必須でなく長さチェック*/
			{
				DialogFactory.show(this, DialogFactory.DialogType.ERROR,
						DialogFactory.MSG_WRONG_INPUT_PW, handler);
				return false;
			}

			return true;

		} catch (Exception e) {
			Log4z.fatal(e);
			return false;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		AppMain.setShowDialogInAuthSeq(true);
		super.onCreate(savedInstanceState);
	}

	/**
	 * Each button is null-checked, because a button is only set when resetControls finds it in the
	 * layout.
	 */
	@Override
	protected void setButtonEnable(boolean enabled){

		if (this.buttonLogin != null)
		{
			this.buttonLogin.setEnabled(enabled);
		}
		if (this.buttonPasswordReminder != null)
		{
			this.buttonPasswordReminder.setEnabled(enabled);
		}
		if (this.buttonRegister != null)
		{
			this.buttonRegister.setEnabled(enabled);
		}
	}

	/**
	 * Starts the login task with the ID, the password and showDialog as strings. The handler gets
	 * what 0 when the call has finished and what 3 on a connection timeout.
	 */
	private void loginLi(String inputId, String inputPassword, boolean showDialog, String taskId,
			final Handler noticeServiceHandler, Activity activity)
	{
		// ハンドラ
		final HttpInfo info = new HttpInfo();
		Handler handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				switch (msg.what)
				{
					// Only a result code of 1 on the shared HttpInfo counts as a completed
					// exchange; the response text in msg.obj then goes to loginAuth.
					case 0 :
						// 正常
						// ----------------------------
						// ユーザ認証処理
						// ----------------------------
						if (info.getResultCode() == 1)
						{
							loginAuth((String) msg.obj, noticeServiceHandler);
						}
						else
						{
							// 通信エラー
							DialogFactory.show(LoginSwitchActivity.this, DialogFactory.DialogType.ERROR,
									R.string.sgm_err_net_failed);
						}
						break;

					case 3:
						// Connection Timeout 通信エラー
						DialogFactory.show(LoginSwitchActivity.this, DialogFactory.DialogType.ERROR,
								R.string.sgm_err_net_failed);
						break;
				}

			}
		};
		// LI-001実行
		new AsyncTaskManager(activity, taskId, handler, true, false, info)
				.execute(inputId, inputPassword, String.valueOf(showDialog));

		// Runs right after the task is started, not after the reply arrives.
		setButtonEnable(true);
	}

	private void loginAuth(String result, final Handler noticeServiceHandler)
	{
		try
		{
			// Parses the response into the user object and branches on its result code. The five
			// listed codes start the xx-LT-083 request with the old user ID, and one code shows
			// the wrong-ID error. Any other code, or any exception, shows the default error.
			String resultCode = LI_Output.parseResponseLogin(result, AppMain.getGBookUser());

			// ID未登録、無効顧客ステータス、仮パスワード、無効端末ステータス、PW期限切れ
			if (Arrays.asList(new String[]{"030100030000","230100030003","230100030008","230100030010","230100030011"}).contains(resultCode))
			{
				//
				// 旧会員更新処理(LT-083)
				//
				final HttpInfo info = new HttpInfo();
				// ハンドラ
				Handler handler = new Handler()
				{
					@Override
					public void handleMessage(Message msg)
					{

						// Returns to the login form once the license-error dialog calls it.
						Handler mHandler = new Handler()
						{
							@Override
							public void handleMessage(Message msg)
							{
								FormItem nextFormItem = new FormItem("login");
								gotoNextForm(nextFormItem);

							}
						};

						switch (msg.what)
						{
							case 0 :
								// 正常
								if (info.getResultCode() == 1)
								{
									String response = (String) msg.obj;
									// The reply is matched by its shape. Starting with 0 and
									// ending in 0000 logs in again with the stored ID and
									// password, starting with 1 and ending in 0106 shows the
									// license error, and anything else shows the default error.
									if (response.matches("^0.+0000$"))
									{
										// 認証LI-001
										loginLiCmn(AppMain.getLoginId(),
												AppMain.getLoginPassword(), true, "xx-LI-001", LoginSwitchActivity.this);
									}
									else if (response.matches("^1.+0106$"))
									{
										// ライセンスエラー：OKでログイン画面へ遷移
										DialogFactory.show(LoginSwitchActivity.this, DialogFactory.DialogType.ERROR,
												R.string.dlg_if_title_error, R.string.sgm_license_error_1, mHandler);
									}
									else
									{
										DialogFactory.show(LoginSwitchActivity.this, DialogFactory.DialogType.ERROR,
												R.string.sgm_err_default);
									}
								}
								else
								{
									// 通信エラー
									DialogFactory.show(LoginSwitchActivity.this, DialogFactory.DialogType.ERROR,
											R.string.sgm_err_net_failed);
								}
								break;

							case 3 :
								// Connection Timeout 通信エラー
								DialogFactory.show(LoginSwitchActivity.this, DialogFactory.DialogType.ERROR,
										R.string.sgm_err_net_failed);
								break;
						}

					}
				};

				new AsyncTaskManager(this, "xx-LT-083", handler, true, false, info)
						.execute(AppMain.getOldUserInsId());

			}
			else if (resultCode.equals("230100030001") /* ERROR 030001 ユーザ存在しない場合 */)
			{
				DialogFactory.show(LoginSwitchActivity.this, DialogFactory.DialogType.ERROR,
						R.string.sgm_err_wrong_id);

			}
			else
			{
				// システムエラー発生

				DialogFactory.show(LoginSwitchActivity.this, DialogFactory.DialogType.ERROR,
						R.string.sgm_err_default);
			}

		}
		catch (Exception e)
		{
			DialogFactory.show(LoginSwitchActivity.this, DialogFactory.DialogType.ERROR,
					R.string.sgm_err_default);

		}

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
		// The back key opens the notice_existing_user form instead of closing this screen, and
		// reports the key as handled.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			FormItem nextFormItem = new FormItem("notice_existing_user");
			this.gotoNextForm(nextFormItem);
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
	
}
