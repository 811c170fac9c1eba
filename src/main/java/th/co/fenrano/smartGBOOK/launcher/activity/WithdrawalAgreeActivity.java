/*
 * Final withdrawal screen: shows a description text from GbmoInterface and one agree button.
 * Pressing it finishes this screen, marks a pending logout if a login is active, and then deletes
 * the user temp data file, turns off auto-login and clears the app cache before opening the login
 * form.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.form.FormItem;
import th.co.fenrano.smartGBOOK.launcher.lib.GbmoInterface;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;

/**
 * ***************************************************************************
 * Withdrawal Success Form
 * <pre>
 * Categories              name                      id                         content
 * * ***************************************************************************
 * Label                   description               tv_withdrawal_agree_description
 * Button                  agree                     btn_withdrawal_agree
 * </pre>
 */
public class WithdrawalAgreeActivity extends AppBarGooglePlayActivity {
	// ////////////////////////////////////////////////////////////////////////////
	// member variable declarations
	private Button mButtonAgree = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The form id comes from the inner "formParams" bundle and is stored in mAction before
		// super.onCreate.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			mAction = extras.getBundle("formParams")
					.getString("formId");
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	protected TextView customizeTitleBar() {
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		TextView textView = toolbar.findViewById(R.id.toolbar_title);
		return textView;
	}

	// ///////////////////////////////////////////////////////////////////////////
	// override function

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back answers false and is not passed to super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	// ////////////////////////////////////////////////////////////////////////////
	// form overriding function
	@Override
	protected void resetControls() {
		Log4z.trace("###START");
		// ******************************************************************
		// resource link
		// ******************************************************************
		// Button controls
		mButtonAgree = (Button) findViewById(R.id.btn_withdrawal_agree);

		// ******************************************************************
		// event listener link
		// ******************************************************************
		mButtonAgree.setOnClickListener(this);

		TextView textViewDescription = (TextView) findViewById(R.id.tv_withdrawal_agree_description);
		// The text is fetched by the fixed key "36-M01-4" each time the controls are reset.
		String description = GbmoInterface
				.getWithdrawalDescription("36-M01-4");
		textViewDescription.setText(description);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_withdrawal_agree) {
			// A logout is flagged only when a login is currently in progress.
			if (AppMain.isDoLogin()) {
				AppMain.setDoLogout(true);
			}
			// finish only schedules closing, so the cleanup and navigation below still run.
			finish();
			deleteUserTempDataFile();
			saveAutoLoginFlagToPreference(false, false);

			AppMain.clearCache();

			// Runs after the cache is cleared, so the login form starts without the old session's
			// cached data.
			gotoNextForm(new FormItem("login"));
		} else {
			super.onClick(v);
		}
	}

}
