/*
 * Shows a start-setting message worded for an owner or a non-owner, and its continue button opens
 * PIN registration. The owner flag and form id come from the nested "formParams" bundle, which is
 * read before super.onCreate. The back key and the toolbar up arrow both go to
 * handleInterruptProcessing.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.util.Log4z;

/**
 * StartSettingActivity shows the start setting message and continues to PIN registration.
 */
public class StartSettingActivity extends AppBarGooglePlayActivity {

	/**
	 * Stays true when the activity has no extras or formParams has no param_is_owner.
	 */
	private boolean isOwner = true;

	private TextView mTextViewMessage = null;
	Button mButtonStartSettingContinue = null;

	/**
	 *
	 * @param savedInstanceState	Call data
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Any extras present must include a "formParams" bundle. Its formId is stored in the
			// inherited mAction.
			isOwner = bundle.getBundle("formParams").getBoolean("param_is_owner", true);
			mAction = bundle.getBundle("formParams").getString("formId");
		}
		super.onCreate(savedInstanceState);
	}

	/*
	 * call customize title bar
	 */
	@Override
	protected TextView customizeTitleBar() {
		/* Customize titlebar */
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		// Shows the up arrow with the ic_back icon; the toolbar's title TextView is returned.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
		return (TextView) toolbar.findViewById(R.id.toolbar_title);
	}

	/**
	 * Action
	 *
	 * @return true
	 */
	@Override
	public boolean onSupportNavigateUp() {
		// The up arrow gets the same handling as the back key, and true marks it as handled.
		handleInterruptProcessing();
		return true;
	}

	/**
	 * Action key down
	 *
	 * @param keyCode	key code
	 * @param event		key event
	 * @return true or superclass
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only BACK is intercepted; every other key goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleInterruptProcessing();
			return true;
		}
	    return super.onKeyDown(keyCode, event);
	}

	/**
	 * Reset TextView
	 */
	@Override
	protected void resetControls() {
		Log4z.trace("###START");
		super.resetControls();
		
		// The views are looked up again on each reset, with this activity as the click listener.
		mTextViewMessage = (TextView) findViewById(R.id.tv_start_setting_message);
		mButtonStartSettingContinue = (Button) findViewById(R.id.btn_start_setting_continue);
		mButtonStartSettingContinue.setOnClickListener(this);
		
		mTextViewMessage.setText(isOwner ? R.string.sgm_start_setting_message_owner : R.string.sgm_start_setting_message_non_owner);
	}

	/**
	 * Click action
	 *
	 * @param view	View
	 */
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btn_start_setting_continue) {
			// Continue opens PIN entry with 1 and the owner flag; other clicks fall through to the
			// superclass.
			EnterPINRegistrationActivity.gotoEnterPIN(1, isOwner);
		} else {
			super.onClick(view);
		}
	}

}
