package th.co.fenrano.smartGBOOK.launcher.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.form.FormItem;
import th.co.fenrano.smartGBOOK.launcher.util.Utility;

/**
 * The CheckZeedMemberActivity class.
 * 
 * Registration entry of the Zeed app ("zeed-member-check", from the login screens). A user who
 * already has a Zeed ID goes to the Zeed ID login without auto-login; any other user goes to the
 * national-id-confirm screen to register by national ID.
 */
public class CheckZeedMemberActivity extends ZeedBaseActivity {

	/** String that represent button ID */
	private static final String[] buttonIdStrs = {
		"BtnZeedMember",
		"BtnNotZeedMember",
	};

	/**
	 * Process initialize.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		for (String id : buttonIdStrs) {
			int resId = Utility.getResourceId(id, "id");
			if (resId != 0) {
				findViewById(resId).setOnClickListener(this);
			}
		}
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

	@Override
	public void onResume() {
		super.onResume();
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
		if (vId == Utility.getResourceId("BtnZeedMember", "id")) {
			setButtonEnable(false);
			Bundle bundle = prepareNextFormParams(new FormItem("zeed-id-login"));
			bundle.putBoolean(SpecialWebActivity.EXTAR_AUTO_LOGIN, false);
			ActivityFactory.getInstance().gotoNextForm(CheckZeedMemberActivity.this, bundle);
		} else if (vId == Utility.getResourceId("BtnNotZeedMember", "id")) {
			setButtonEnable(false);
			FormItem nextFormItem = new FormItem("national-id-confirm");
			Bundle bundle = prepareNextFormParams(nextFormItem);
			bundle.putSerializable("formItem", nextFormItem);
			ActivityFactory.getInstance().gotoNextForm(CheckZeedMemberActivity.this, bundle);
		} else {
			super.onClick(v);
		}
	}

	/**
	 * Set object's enable. 
	 */
	@Override
	protected void setButtonEnable(boolean enable) {
		for (String id : buttonIdStrs) {
			int resId = Utility.getResourceId(id, "id");
			if (resId != 0) {
				findViewById(resId).setEnabled(enable);
			}
		}
	}
}
