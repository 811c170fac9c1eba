package th.co.fenrano.smartGBOOK.launcher.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.form.FormItem;
import th.co.fenrano.smartGBOOK.launcher.net.LicenseInfo;

/**
 * The user's licenses, one row per license with its car name (login types 100 and 110 open it
 * over home). A tapped license becomes the current one and opens license information in list
 * mode (PARAM_ACTION_TYPE = ACTION_TYPE_LICENSE_LIST); a change made there logs in again, which
 * opens this list anew.
 */
public class LicenseListActivity extends AppBarGooglePlayActivity {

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
		finish();
		return true;
	}

	@Override
	protected void updateData() {
		// Ids run "license_id0", "license_id1", ... in license list order.
		ArrayList<FormItem> licenseItems = new ArrayList<>();
		List<LicenseInfo> licenseList = AppMain.getGBookUser().getLicenseList();
		if (licenseList != null) {
			for (int i = 0; i < licenseList.size(); i++) {
				licenseItems.add(new FormItem("license_id" + i, licenseList.get(i).getCarName(), "", "license_information", 0));
			}
		}
		formData = licenseItems;
		super.updateData();
	}

	@Override
	protected void gotoNextForm(FormItem formItem) {
		if (formItem.getAction().equals("license_information")) {
			int index = Integer.parseInt(formItem.getId().substring("license_id".length()));
			AppMain.setLicenseInfo(AppMain.getGBookUser().getLicenseList().get(index));

			Bundle params = prepareNextFormParams(formItem);
			params.putInt(LicenseInformationActivity.PARAM_ACTION_TYPE, LicenseInformationActivity.ACTION_TYPE_LICENSE_LIST);
			ActivityFactory.getInstance().gotoNextForm(this, params);
		} else {
			super.gotoNextForm(formItem);
		}
	}
}
