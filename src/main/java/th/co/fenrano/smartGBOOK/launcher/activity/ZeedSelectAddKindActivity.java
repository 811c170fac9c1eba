package th.co.fenrano.smartGBOOK.launcher.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.util.List;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.form.FormItem;
import th.co.fenrano.smartGBOOK.launcher.net.LicenseInfo;
import th.co.fenrano.smartGBOOK.launcher.util.Utility;

/**
 * The ZeedSelectAddKindActivity class.
 * 
 * This class is the launcher screen created for Zeed.
 * The next screen transitions to vin-selection screen, national-id-confirm screen, or enter_license_code screen.
 * 
 */
public class ZeedSelectAddKindActivity extends ZeedBaseActivity {

	/** String that represent button ID */
	private static final String[] buttonIdStrs = {
		"BtnAddVihicle",
		"BtnAddLicense",
	};

	/**
	 * Process initialize.
	 *
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		createControls();

		// This screen only calls LT-055, so only HANDLER_MSG_OK is handled. The next screen
		// receives the user info together with any non-fatal LT-055 message in mErrMsg.
		mNextHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case HANDLER_MSG_OK:
					// Go to vin-selection form
					FormItem nextFormItem = new FormItem("vin-selection");
					Bundle bundle = prepareNextFormParams(nextFormItem);
					bundle.putSerializable("formItem", nextFormItem);
					bundle.putSerializable(EXTRA_ZEED_USER_INFO, mZeedUserInfo);
					bundle.putSerializable(EXTRA_ERR_MSG, mErrMsg);
					bundle.putBoolean("IS_BEFORE_AUTH", false);
					bundle.putString(EXTRA_INTERFACE_NAME, "xx-LT-055");
					ActivityFactory.getInstance().gotoNextForm(AppMain.getActivity(), bundle, false);
					break;
				default:
					break;
				}
			}
		};
	}

	/**
	 * Customize title bar.
	 * 
	 * @return title bar's TextView instance 
	 */
	@Override
	protected TextView customizeTitleBar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
		TextView textTitle = (TextView)toolbar.findViewById(R.id.toolbar_title);
		return textTitle;
	}

	/**
	 *  ActionBar up button event.
	 *
	 * @return boolean
	 */
	@Override
	public boolean onSupportNavigateUp() {
		this.finish();
		return true;
	}

	/**
	 * Create controls on the screen.
	 */
	private void createControls() {
		// Buttons are looked up by resource name. An ID of 0 means the name is not defined, and
		// that button is skipped.
		for(String id: buttonIdStrs) {
			int resId = Utility.getResourceId(id, "id");
			if (resId != 0) {
				View button = findViewById(resId);
				button.setOnClickListener(this);
			}
		}

		// Hide the menu buttons when the user has no license
		List<LicenseInfo> infoList = AppMain.getGBookUser().getLicenseList();
		// A null license list is handled the same way as an empty one.
		if (infoList == null || infoList.isEmpty()) {
			int resId = Utility.getResourceId("LinearLayoutMenuButton", "id");
			LinearLayout layout = (LinearLayout)findViewById(resId);
			if (layout != null) {
				layout.setVisibility(LinearLayout.GONE);
			}
		}
	}

	/**
	 * Process resume.
	 *
	 */
	@Override
	public void onResume() {
		super.onResume();

		// Clicks disable the buttons. Coming back from a later screen must make them usable again.
		setButtonEnable(true);
	}

	/**
	 * Button click event.
	 * 
	 * @param v		View
	 */
	@Override
	public void onClick(View v) {

		int vId = v.getId();

		// The buttons are disabled before any branch so that a second tap cannot start another
		// request. Each path re-enables them after success, after a dialog closes, or in onResume.
		setButtonEnable(false);

		if (vId == R.id.ButtonWindowTitleLeft) {
			this.finish();
		} else if (vId == Utility.getResourceId("BtnAddVihicle", "id")) {

			// An owner license skips national-ID confirmation and reuses the stored login for
			// LT-055.
			if (Utility.haveOwnerLicense()) {
				// Call LT-055 if the user has an owner license.
				callLT55(AppMain.getLoginId(), AppMain.getLoginPassword());
			} else {
				// Go to national-id-confirm form
				FormItem nextFormItem = new FormItem("national-id-confirm");
				Bundle bundle = prepareNextFormParams(nextFormItem);
				bundle.putSerializable("formItem", nextFormItem);
				// View flag 2 and previous action 3 are values that the target screens read.
				bundle.putInt("EXTRA_VIEW_FLG", 2);
				ActivityFactory.getInstance().gotoNextForm(ZeedSelectAddKindActivity.this, bundle);
			}
		} else if (vId == Utility.getResourceId("BtnAddLicense", "id")) {

			// Go to enter_license_code form
			FormItem nextFormItem = new FormItem("enter_license_code");
			Bundle bundle = ActivityFactory.getInstance().prepareNextFormParams(nextFormItem);
			bundle.putInt("PARAM_PREV_ACTION", 3);
			ActivityFactory.getInstance().gotoNextForm(AppMain.getActivity(), bundle, false);


		} else {
			super.onClick(v);
		}
	}

	/**
	 * Set object's enable. 
	 */
	@Override
	protected void setButtonEnable(boolean enable) {

		for(String id: buttonIdStrs) {
			int resId = Utility.getResourceId(id, "id");
			if (resId != 0) {
				View button = findViewById(resId);
				button.setEnabled(enable);
			}
		}
	}

}
