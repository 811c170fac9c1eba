/*
 * Picks which subscription form to open and then closes itself, without showing anything of its
 * own. onCreate reads whether it was launched with the settings-menu flag. nextActivity then
 * clears the product, type-expiry and SKU lists held in AppMain and chooses a product form from
 * the user's licenses and notTrial value. Unless the login type is 130 or the flag was set, a
 * settings-menu form is started before the chosen form.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import android.os.Bundle;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;

import java.util.List;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.form.FormItem;
import th.co.fenrano.smartGBOOK.launcher.net.LicenseInfo;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;

public class SubscriptionActivity extends FragmentActivity {
	public static final String KEY_SETTING_MENU = "KEY_SETTING_MENU";
    /**
     * True when the incoming "formParams" bundle carries KEY_SETTING_MENU as true; it stops the
     * settings-menu form from being started.
     */
    private boolean beforeAccount = false;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        if (getIntent().getExtras() != null){
            beforeAccount = getIntent().getExtras().getBundle("formParams").getBoolean(KEY_SETTING_MENU, false);
        }
        nextActivity();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Finishing on pause means this activity never stays behind once the next form covers it.
        finish();
    }

    private void nextActivity() {
        Log4z.trace("###START");
        try {
        	AppMain.setProductInfoList(null);
        	AppMain.setTypExpMap(null);
        	AppMain.setSkuDetailList(null);
	        List<LicenseInfo> licenseInfos = AppMain.getGBookUser().getLicenseList();

	        FormItem nextForm;
            Bundle formParams = null;
	        if (licenseInfos != null && !licenseInfos.isEmpty()){
	            // A notTrial value other than "0" checks each license's activation state; exactly
	            // "0" goes straight to the product form.
	            if (!"0".equals(AppMain.getGBookUser().getNotTrial())) {
	            	// Any license that is still active opens the product screen directly
	            	for (LicenseInfo laLicenseInfo : licenseInfos) {
	            		if (!laLicenseInfo.isActivateExpired()) {
	    	                nextForm = new FormItem("settings-option-product");
	            			formParams = ActivityFactory.getInstance().prepareNextFormParams(nextForm);
	            			break;
	            		}
	            	}
	            	// Reached only when every license has an expired activation; the list form
	            	// then gets an empty header title and activate flag 2.
	            	if (formParams == null) {

	            		nextForm = new FormItem("settings-option-product-list");
	            		formParams = ActivityFactory.getInstance().prepareNextFormParams(nextForm);
	                    formParams.putString("KEY_HEADER_TITLE", "");
	                    formParams.putInt("KEY_ACTIVATE_FLAG", 2);
	            	}
	            } else {
	                nextForm = new FormItem("settings-option-product");
	                formParams = ActivityFactory.getInstance().prepareNextFormParams(nextForm);
	            }
	        } else {
	        	// With a null or empty license list, the product form is opened with TITLE_STYLE
	        	// 1.
	        	nextForm = new FormItem("settings-option-product");
        		formParams = ActivityFactory.getInstance().prepareNextFormParams(nextForm);
        		formParams.putInt("TITLE_STYLE", 1);
	        }

	        // beforeAccount
	        if (AppMain.getLoginType() != 130 && !beforeAccount) {
	            FormItem settingsMenuNextForm = new FormItem("settings-menu");
	            Bundle settingsMenuFormParams = ActivityFactory.getInstance().prepareNextFormParams(settingsMenuNextForm);

	            ActivityFactory.getInstance().gotoNextForm(AppMain.getActivity(), settingsMenuFormParams, false);
	        }

            // When the settings menu was started, the chosen form is started after it. The
            // activity finishes itself either way, and also when any step throws.
            ActivityFactory.getInstance().gotoNextForm(AppMain.getActivity(), formParams, false);
	        finish();
        } catch (Exception e) {

        	finish();
            Log4z.fatal(e);
        }
    }
}
