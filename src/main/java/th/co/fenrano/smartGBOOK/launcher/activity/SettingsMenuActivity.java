/*
 * Builds the account settings menu as a list of form items and routes each tapped item by its
 * action string. updateData calls setMenu to fill the paired title and action arrays, then turns
 * them into FormItems for the base form. gotoNextForm handles customer information, license
 * information, subscription, language and logout itself, and hands any other action to the
 * superclass. Logout runs only after a yes/no confirmation dialog.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;

import androidx.annotation.StringRes;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.form.DialogFactory;
import th.co.fenrano.smartGBOOK.launcher.form.FormItem;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;
import th.co.fenrano.smartGBOOK.launcher.util.Utility;

/**
 * Account
 */
public class SettingsMenuActivity extends GooglePlayActivity
{
	/**
	 * Null until setMenu runs and set back to null in onDestroy; holds one display title per
	 * entry, in the same order as menuAction.
	 */
	private String[] menuTitle = null;
	private String[] menuAction = null;

	@Override
  public void onCreate(Bundle savedInstanceState) {
		// Android accepts window features only before content is added, so this call comes ahead
		// of super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		listLayoutTitleBar(false);
	}

	@Override
	protected void updateData()
	{
		ArrayList<FormItem> menuList = new ArrayList<>();
		// Without a user the method returns before formData is replaced or super.updateData runs,
		// so the previous list stays in place.
		if (AppMain.getGBookUser() == null) return;
		setMenu();
		// menuTitle and menuAction are filled in parallel by setMenu, so index i pairs a title
		// with its action; ids run from "setting_id0", one per entry.
		for (int i = 0, length = menuTitle.length; i < length; i++) {
			menuList.add(new FormItem("setting_id" + i, menuTitle[i], "", menuAction[i], 0));
		}
		formData = menuList;
		super.updateData();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		menuTitle = null;
		menuAction = null;
	}

	@Override
	protected void setButtonEnable(boolean enable)
	{
		// Do nothing
	}

	@Override
	protected void gotoNextForm(FormItem formItem)
	{
		// Any action not matched below, including "enter_pin_change_password" and "setting", falls
		// through to super.gotoNextForm.
		if (formItem.getAction().equals("customer_information"))
		{
			AppMain.setLoginType(90);
			Bundle params = prepareNextFormParams(new FormItem("customer_information"));
			params.putString("mode", "2");
			params.putInt("invoker", 2);
			// Only this app type gets the owner-license flag; every other type gets the trial flag
			// instead, each as "1" or "0".
			if(AppMain.isAppType("ZEED_TConnect")){
				String ownerLiCnt = !Utility.haveOwnerLicense() ? "0" : "1";
				params.putString("owntyp", ownerLiCnt);
			}else
			params.putString("trial", !chkTrial() ? "0" : "1");
			params.putBoolean("exist_passport", true);
			ActivityFactory.getInstance().gotoNextForm(this, params);
		}
		else if (formItem.getAction().equals("license_information"))
		{
			AppMain.setLoginType(100);
			loginLiCmn(null, null, true, "xx-LI-002", this);
		}
		else if (formItem.getAction().equals("subscription"))
		{
			Bundle params = prepareNextFormParams(new FormItem("subscription"));
	    params.putBoolean("KEY_SETTING_MENU", true);
			ActivityFactory.getInstance().gotoNextForm(this, params, true);
		}
		else if (formItem.getAction().equals("settings_language"))
		{
			Bundle params = prepareNextFormParams(new FormItem("settings_language"));
			ActivityFactory.getInstance().gotoNextForm(this, params, true);
		}
		else if (formItem.getAction().equals("settings_logout"))
		{
			handleLogout(R.string.sgm_account_dlg_log_out);
		}
		else
		{
			super.gotoNextForm(formItem);
		}
	}

	/**
	 * The order of the adds fixes both display order and ids: with an owner license there are
	 * seven entries and "subscription" is setting_id3, without one there are six and it is
	 * setting_id2.
	 */
	private void setMenu()
	{
		List<String> titleList = new ArrayList<>();
		List<String> actionList = new ArrayList<>();

		titleList.add(this.getString(R.string.sgm_account_customer_information));
		actionList.add("customer_information");

		titleList.add(this.getString(R.string.sgm_account_license_information));
		actionList.add("license_information");

		// the remote-control PIN of an owner, changed after the password is entered again
		if (Utility.haveOwnerLicense()) {
			titleList.add(this.getString(R.string.sgt_enter_pin_change));
			actionList.add("enter_pin_change_password");
		}

		titleList.add(this.getString(R.string.sgm_account_subscription));
		actionList.add("subscription");

		titleList.add(this.getString(R.string.sgm_account_language));
		actionList.add("settings_language");

		titleList.add(this.getString(R.string.sgt_setting));
		actionList.add("setting");

		titleList.add(this.getString(R.string.sgm_account_log_out));
		actionList.add("settings_logout");

		menuTitle = titleList.toArray(new String[titleList.size()]);
		menuAction = actionList.toArray(new String[actionList.size()]);
	}

	/**
	 * Returns the whole days from ntw to old plus one, truncated toward zero; old exactly two days
	 * after ntw gives 2.0 + 1.0 = 3, and the same instant gives 1. Any exception, including a
	 * failed parse, yields 0.
	 */
	private long calculateDayDifference(String old, String ntw)
	{
		try
		{
			Date oldDate = Utility.parseDateString(old);
			Date ntwDate = Utility.parseDateString(ntw);

			long diffInDay = (long) ((oldDate.getTime() - ntwDate.getTime()) / (24.0 * 60 * 60 * 1000) + 1.0);
			return diffInDay;
		}
		catch (Exception e)
		{
			return 0;
		}
	}

	@Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log4z.trace("###START");
		Log4z.trace("requestCode:" + requestCode);
		Log4z.trace("resultCode :" + resultCode);

		switch (requestCode)
		{
      case 4:
				// Only request 4 returning 104 is acted on: the list and title are rebuilt and 104
				// is passed back to this activity's caller; other results are ignored.
				if (resultCode == 104)
				{
					resetControls();
					updateData();

					if(textTitle != null) {
						int pageId = ActivityFactory.getInstance().getTitleID("settings-menu");
						textTitle.setText(pageId);
					}
					setResult(104);

				}
				break;
		}
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			// Taps on ButtonSetting stop here instead of reaching the base class handler.
			case R.id.ButtonSetting:
				return;

			default:
				super.onClick(view);
				break;
		}
	}

	private void handleLogout(@StringRes int message) {
	  Handler confirm = new Handler() {
      @Override
      public void handleMessage(Message msg) {
        switch (msg.what) {
          // Only message code 1 leads to logout; finish() merely schedules the end of the
          // activity, so the cleanup and the move to the login form below still run.
          case 1:    // Logout
            if (AppMain.isDoLogin()) AppMain.setDoLogout(true);
            finish();

            deleteUserTempDataFile();
            saveAutoLoginFlagToPreference(false, false);
            AppMain.clearCache();

            gotoNextForm(new FormItem("login"));
        }
      }
    };
    DialogFactory.show(this, DialogFactory.DialogType.CONFIRMATION_YN
      , R.string.sgm_account_dlg_title_log_out, message, 0, null
      , confirm);
  }
}
