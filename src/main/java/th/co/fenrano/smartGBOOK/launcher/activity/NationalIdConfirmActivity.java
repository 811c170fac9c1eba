package th.co.fenrano.smartGBOOK.launcher.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.form.DialogFactory;
import th.co.fenrano.smartGBOOK.launcher.form.FormItem;
import th.co.fenrano.smartGBOOK.launcher.net.PersonalInfo;
import th.co.fenrano.smartGBOOK.launcher.util.Utility;

/**
 * The NationalIdConfirmActivity class.
 * 
 * Asks for the national ID and phone number and looks the user's vehicles up with LU-012. The
 * result goes to the vin-selection screen. EXTRA_VIEW_FLG tells who opened it: 2 is the add
 * vehicle menu of a logged-in user; 0 (registration) and 1 (old ID login) are before login, so
 * the vin-selection screen continues with the sign-up by VIN.
 */
public class NationalIdConfirmActivity extends ZeedBaseActivity {

	private int mViewFlg = 0;

	/**
	 * Process initialize.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle extras = getIntent().getExtras();
		if (extras != null && extras.getBundle("formParams") != null) {
			mViewFlg = extras.getBundle("formParams").getInt("EXTRA_VIEW_FLG", 0);
		}
		mPersonalInfo = new PersonalInfo();

		super.onCreate(savedInstanceState);

		findViewById(Utility.getResourceId("BtnNationalIdConfirm", "id")).setOnClickListener(this);

		// LU-012 answered: the user info and the prompt in mErrMsg go on to vin-selection.
		mNextHandler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == HANDLER_MSG_OK) {
					FormItem nextFormItem = new FormItem("vin-selection");
					Bundle bundle = prepareNextFormParams(nextFormItem);
					bundle.putSerializable("formItem", nextFormItem);
					bundle.putSerializable(EXTRA_ZEED_USER_INFO, mZeedUserInfo);
					bundle.putSerializable(EXTRA_PERSONAL_INFO, mPersonalInfo);
					bundle.putSerializable(EXTRA_ERR_MSG, mErrMsg);
					bundle.putBoolean(VINSelectionActivity.EXTRA_IS_BEFORE_AUTH, mViewFlg != 2);
					bundle.putString(EXTRA_INTERFACE_NAME, "xx-LU-012");
					ActivityFactory.getInstance().gotoNextForm(AppMain.getActivity(), bundle, false);
				}
			}
		};
	}

	@Override
	protected TextView customizeTitleBar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
		return (TextView) toolbar.findViewById(R.id.toolbar_title);
	}

	@Override
	public boolean onSupportNavigateUp() {
		this.finish();
		return true;
	}

	/**
	 * Button click event.
	 * 
	 * @param v		View
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == Utility.getResourceId("BtnNationalIdConfirm", "id")) {
			String nationalId = ((EditText) findViewById(Utility.getResourceId("EditTextNationalId", "id"))).getText().toString().trim();
			String tel = ((EditText) findViewById(Utility.getResourceId("EditTextNationalIdTel", "id"))).getText().toString().trim();
			if (nationalId.isEmpty() || tel.isEmpty()) {
				DialogFactory.show(this, DialogFactory.DialogType.ERROR, R.string.screens_national_id_no_input);
				return;
			}
			setButtonEnable(false);
			callLU12(nationalId, tel);
		} else {
			super.onClick(v);
		}
	}

	/**
	 * Set object's enable. 
	 */
	@Override
	protected void setButtonEnable(boolean enable) {
		findViewById(Utility.getResourceId("BtnNationalIdConfirm", "id")).setEnabled(enable);
	}
}
