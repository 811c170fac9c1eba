/*
 * Lets the user switch push notifications on or off and sends the change to the server before
 * storing it. resetControls sets the radio group from the stored flag; the title bar's right
 * button compares the selection with that flag and either just closes or starts an asynchronous
 * request. A successful reply writes the new flag to the user object and preferences and closes
 * the screen. Failures show an error dialog whose dismissal puts the radio group back to the
 * stored value.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.RadioGroup;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.form.DialogFactory;
import th.co.fenrano.smartGBOOK.launcher.net.AsyncTaskManager;
import th.co.fenrano.smartGBOOK.launcher.net.DealerInfoConnector;
import th.co.fenrano.smartGBOOK.launcher.net.GBookUser;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;

public class SettingsNotificationActivity extends BaseFormActivity
{
	/**
	 * Null until resetControls runs, so getAlert and setAlert depend on that call having happened
	 * first.
	 */
	private RadioGroup mRadioGroupAlert = null;

	@Override
  public void onCreate(Bundle savedInstanceState) {
		Log4z.trace("###START");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		createTitleBar(2);
	}

	@Override
	public void onResume()
	{
		Log4z.trace("###START");
		super.onResume();
	}

	@Override
	protected void onDestroy()
	{
		Log4z.trace("###START");
		super.onDestroy();
	}

	@Override
	protected void resetControls()
	{
		Log4z.trace("###START");
		super.resetControls();

		mRadioGroupAlert = (RadioGroup)findViewById(R.id.RadioGroupAlert);

		setAlert(getPushNotificationApproval());
	}

	@Override
	public void onClick(View view)
	{
		Log4z.trace("###START");

		switch (view.getId())
		{
			case R.id.ButtonWindowTitleLeft:
				finish();
				break;

			case R.id.ButtonWindowTitleRight:
				// Update information
				enter_OnClick();
				break;

			default:
				super.onClick(view);
				break;
		}
	}

	private void enter_OnClick()
	{
		Log4z.trace("###START");

		boolean approval = getAlert();
		// An unchanged choice closes the screen without any network request.
		if (approval == getPushNotificationApproval())
		{
			finish();
			return;
		}

		updatePushNotificationApproval(approval);
	}

	private void updatePushNotificationApproval(final boolean approval)
	{
		Log4z.trace("###START");

		// Runs after an error dialog; since the stored flag changes only on success, resetting
		// from it undoes the user's unsent choice.
		final Handler main = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				switch (msg.what)
				{
					case 1: // OK
						boolean approval = getPushNotificationApproval();
						setAlert(approval);
						break;
				}
			}
		};

		Handler callback = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				switch (msg.what)
				{
					case 0:
						// For code 0 the reply's result code arrives as a String in msg.obj.
						String strResultCode = (String)msg.obj;

						// Both "30" and "31" give the connection-failed dialog; any other value is
						// mapped through DealerInfoConnector before being checked.
						if (strResultCode.equals(String.valueOf(30)))
						{
							DialogFactory.show(SettingsNotificationActivity.this, DialogFactory.DialogType.ERROR, DialogFactory.MSG_CONNECTION_FAILED, main);
						}
						else if (strResultCode.equals(String.valueOf(31)))
						{
							DialogFactory.show(SettingsNotificationActivity.this, DialogFactory.DialogType.ERROR, DialogFactory.MSG_CONNECTION_FAILED, main);
						}
						else
						{
							DealerInfoConnector connector = DealerInfoConnector.getInstance();
							String checkResultCode = connector.getResultCode(strResultCode);

							// Accepts a code that starts with 0 and ends with 0000 with at least
							// one character between, so "000000" passes and "00000" does not.
							if (checkResultCode.matches("^0.+0000$"))
							{
								setPushNotificationApproval(approval);
								finish();
							}
							else
							{
								DialogFactory.show(SettingsNotificationActivity.this, DialogFactory.DialogType.ERROR, DialogFactory.MSG_SYSTEM_ERROR, main);
							}
						}
						break;

					case 3:
						DialogFactory.show(SettingsNotificationActivity.this, DialogFactory.DialogType.ERROR, DialogFactory.MSG_CONNECTION_FAILED, main);
						break;

					default:
						// Do nothing
						break;
				}
			}
		};

		AsyncTaskManager asyncTaskManager = new AsyncTaskManager(this, "xx-LT-048", callback, true, false);

		// The request argument uses the same "1"/"0" encoding as the stored flag.
		if (approval)
		{
			asyncTaskManager.execute("1");
		}
		else
		{
			asyncTaskManager.execute("0");
		}
	}

	private boolean getPushNotificationApproval()
	{
		Log4z.trace("###START");

		GBookUser gbookUser = AppMain.getGBookUser();

		// Only the flag "1" counts as on and any other value as off; a user must be present here.
		boolean result = (gbookUser.getDevicePushPermitFlag().equals("1") ? true : false);

		Log4z.trace("#result: " + result);

		return result;
	}

	private void setPushNotificationApproval(boolean approval)
	{
		Log4z.trace("###START");

		String flag = (approval ? "1" : "0");

		GBookUser gbookUser = AppMain.getGBookUser();
		gbookUser.setDevicePushPermitFlag(flag);

		// Saves the updated user so the flag is kept in preferences as well as in memory.
		saveAppInfoToPreference(gbookUser);
	}

	private boolean getAlert()
	{
		Log4z.trace("###START");

		// With no button checked the id is -1, which counts as off.
		boolean result = (mRadioGroupAlert.getCheckedRadioButtonId() == R.id.RadioButtonAlertOn ? true : false);

		Log4z.trace("#result: " + result);

		return result;
	}

	private void setAlert(boolean enable)
	{
		Log4z.trace("###START");

		if (enable)
		{
			mRadioGroupAlert.check(R.id.RadioButtonAlertOn);
		}
		else
		{
			mRadioGroupAlert.check(R.id.RadioButtonAlertOff);
		}
	}
}
