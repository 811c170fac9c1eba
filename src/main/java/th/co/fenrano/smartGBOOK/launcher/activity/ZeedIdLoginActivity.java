/*
 * Logs in either with the credentials stored in SMGB_File1, at once in onCreate, or with the two
 * text fields when the login button is pressed. Both paths meet in login, which disables the
 * button, records the login type and ID in AppMain and hands the request to loginLiCmn with this
 * activity as its notice receiver. The register button instead saves both auto-login flags as
 * false and moves on.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.form.DialogFactory;
import th.co.fenrano.smartGBOOK.launcher.form.FormItem;
import th.co.fenrano.smartGBOOK.launcher.util.Utility;

/**
 * The ZeedIdLoginActivity class.
 * 
 * Login screen of the Zeed app: the Zeed ID is the login ID (LI-001). When the app was opened by
 * a link carrying an ID and password (stored in SMGB_File1 by UrlIntentActivity) it logs in with
 * them at once, unless the form parameters hold extra_auto_login false, as screens that return
 * here pass. Registration starts at the zeed-member-check screen.
 */
public class ZeedIdLoginActivity extends AppBarGooglePlayActivity implements LoginServiceNoticeInterface {

	private Button mButtonLogin = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Auto login is on unless formParams carries the key as false; with no formParams, or no
		// key in them, it logs in from the stored credentials.
		boolean autoLogin = formParams == null || formParams.getBoolean(SpecialWebActivity.EXTAR_AUTO_LOGIN, true);
		if (autoLogin) {
			SharedPreferences pref = getSharedPreferences("SMGB_File1", MODE_PRIVATE);
			String id = pref.getString(LoginSplashActivity.PARAM_ID, "");
			String password = pref.getString(LoginSplashActivity.PARAM_PASSWORD, "");
			// Both values must be non-empty (missing keys read as empty strings); otherwise
			// nothing is filled or sent and the user logs in by hand.
			if (id != null && !id.isEmpty() && password != null && !password.isEmpty()) {
				((EditText) findViewById(R.id.EditTextLoginId)).setText(id);
				((EditText) findViewById(R.id.EditTextPassword)).setText(password);
				// Same path as the button, so the button is disabled during this login too.
				login(id, password);
			}
		}
	}

	@Override
	protected TextView customizeTitleBar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		return (TextView) toolbar.findViewById(R.id.toolbar_title);
	}

	@Override
	protected void resetControls() {
		super.resetControls();
		mButtonLogin = (Button) findViewById(R.id.ButtonLogin);
		mButtonLogin.setOnClickListener(this);
		// The register button only gets a listener when the ID lookup returns nonzero.
		int registerId = Utility.getResourceId("ButtonZeedRegister", "id");
		if (registerId != 0) {
			findViewById(registerId).setOnClickListener(this);
		}
	}

	@Override
	protected void setButtonEnable(boolean enable) {
		if (mButtonLogin != null) {
			mButtonLogin.setEnabled(enable);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ButtonLogin) {
			String loginId = Utility.trim(this, ((EditText) findViewById(R.id.EditTextLoginId)).getText().toString());
			String password = Utility.trim(this, ((EditText) findViewById(R.id.EditTextPassword)).getText().toString());
			// The ID is checked before the password, so an empty form shows only the missing-ID
			// message.
			if (loginId.isEmpty()) {
				DialogFactory.show(this, DialogFactory.DialogType.ERROR, DialogFactory.MSG_NO_INPUT_ID);
				return;
			}
			if (password.isEmpty()) {
				DialogFactory.show(this, DialogFactory.DialogType.ERROR, DialogFactory.MSG_NO_INPUT_PW);
				return;
			}
			login(loginId, password);
		} else if (id == Utility.getResourceId("ButtonZeedRegister", "id")) {
			// Both auto-login flags are stored as false before leaving for registration.
			saveAutoLoginFlagToPreference(false, false);
			gotoNextForm(new FormItem("zeed-member-check"));
		} else {
			super.onClick(v);
		}
	}

	private void login(String loginId, String password) {
		// Disabled first so a second tap cannot start a second login.
		setButtonEnable(false);
		AppMain.setLoginType(10);
		AppMain.setBeforeLoginId(loginId);
		// This activity is passed as the LoginServiceNoticeInterface that receives the login's
		// notices.
		loginLiCmn(loginId, password, true, "xx-LI-001", this);
	}
}
