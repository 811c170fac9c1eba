/*
 * Lets the user cancel their account. The cancellation wording comes from the current user. A
 * confirmation dialog comes first, then an asynchronous "serviceCancellation" request runs. If the
 * reply is accepted, app state is reset and the stored user files and preferences are deleted, and
 * a completion dialog leads back to the login form. Any click disables both buttons to block
 * repeat taps. The buttons are enabled again when the confirmation dialog answers or when the
 * screen resumes.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.form.DialogFactory;
import th.co.fenrano.smartGBOOK.launcher.form.FormItem;
import th.co.fenrano.smartGBOOK.launcher.lib.IGbmoInterface;
import th.co.fenrano.smartGBOOK.launcher.net.AsyncTaskManager;
import th.co.fenrano.smartGBOOK.launcher.net.AuthConnector;
import th.co.fenrano.smartGBOOK.launcher.net.HttpInfo;
import th.co.fenrano.smartGBOOK.launcher.util.GFileBase;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;

public class CancellationActivity extends BaseFormActivity implements IGbmoInterface
{
	/**
	 * Created fresh for each request in cancelControls and read by serviceHandler to get the HTTP
	 * result code.
	 */
	private HttpInfo info = null;
	private Button buttonCancellation = null;
	private Button buttonBack = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Called before super.onCreate because Android only accepts window feature requests before
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		((TextView)findViewById(R.id.TextViewTOS)).setText(AppMain.getGBookUser().getCancelWord());
		createTitleBar(1);
	}

	@Override
	protected void resetControls()
	{
		super.resetControls();

		// The buttons are kept in fields so onClick, onResume and the dialog handler can toggle
		// them; each may be null if the layout lacks it.
		Button button = (Button)findViewById(R.id.ButtonCancellation);
		buttonCancellation = button;
		if (button != null)
			button.setOnClickListener(this);
		button = (Button)findViewById(R.id.ButtonWindowTitleLeft);
		buttonBack = button;
		if (button != null)
			button.setOnClickListener(this);
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// Undoes the disabling done in onClick when the screen returns to the foreground.
		if (buttonCancellation != null)
			buttonCancellation.setEnabled(true);
		if (buttonBack != null)
			buttonBack.setEnabled(true);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);

		// Disabled before dispatch so a second tap cannot open another dialog or request while one
		// is pending.
		if (buttonCancellation != null)
			buttonCancellation.setEnabled(false);
		if (buttonBack != null)
			buttonBack.setEnabled(false);

		int id = v.getId();
		if (id == R.id.ButtonCancellation)
		{
			Handler confirmHandler = new Handler()
			{
				public void handleMessage(Message msg)
				{
					// 1: the user confirmed the cancellation
					if (msg.what == 1)
					{
						cancelControls();
					}
					// Runs for either answer, so a declined confirmation leaves the screen usable
					// again.
					if (buttonCancellation != null)
						buttonCancellation.setEnabled(true);
					if (buttonBack != null)
						buttonBack.setEnabled(true);
				}
			};
			DialogFactory.show(this, DialogFactory.DialogType.CONFIRMATION, DialogFactory.MSG_CONFIRM_CANCELLATION1, confirmHandler);
		}
		else if (id == R.id.ButtonWindowTitleLeft)
		{
			finish();
		}
	}

	private void cancelControls()
	{
		// Runs when the completion dialog closes and sends the user to the login form.
		Handler dlghandler = new Handler()
		{
			public void handleMessage(Message msg)
			{
				gotoNextForm(new FormItem("login"));
			}
		};
		Handler serviceHandler = new Handler()
		{
			public void handleMessage(Message msg)
			{
				// 3 is a connection failure and 0 means a response arrived; any other code is
				// ignored.
				switch (msg.what)
				{
                case 3:
                    DialogFactory.show(CancellationActivity.this, DialogFactory.DialogType.ERROR, DialogFactory.MSG_CONNECTION_FAILED, null);
                    break;
                case 0:
					int result = info.getResultCode();
					// Any HTTP result code other than 1 shows a connection error and deletes
					// nothing.
					if (result != 1)
					{
						DialogFactory.show(CancellationActivity.this, DialogFactory.DialogType.ERROR, DialogFactory.MSG_CONNECTION_FAILED, null);
						return;
					}
					String inner_result = AuthConnector.getInstance().receiveUpdate((String)msg.obj);
					// The reply must be "0", at least one character, then "0000": "010000" passes,
					// while "00000" (too short) and "110000" fail; failures keep all local data.
					if (inner_result.matches("^0.+0000$"))
					{
						AppMain.initialize();
						GFileBase.deleteFile(CancellationActivity.this, "SMGB_File9_UserID.xml");
						GFileBase.deleteFile(CancellationActivity.this, "SMGB_File6.xml");
						GFileBase.deleteFile(CancellationActivity.this, "SMGB_File7.xml");
						GFileBase.deleteFile(CancellationActivity.this, "SMGB_File8.xml");
						AuthConnector.getInstance().initializeService(CancellationActivity.this);
						GFileBase.deleteFile(CancellationActivity.this, "SMGB_File5.xml");
						GFileBase.deletePreference(CancellationActivity.this, "SMGB_File1");
						GFileBase.deletePreference(CancellationActivity.this, "SMGB_File3");
						GFileBase.deletePreference(CancellationActivity.this, "SMGB_File2");
						GFileBase.deleteFile(CancellationActivity.this, "SMGB_File10.xml");
						GFileBase.deletePreference(CancellationActivity.this, "SMGB_File13");
						GFileBase.deleteFile(CancellationActivity.this, "SMGB_File14.xml");
						GFileBase.deleteFile(CancellationActivity.this, "SMGB_File15.xml");
						DialogFactory.show(CancellationActivity.this, DialogFactory.DialogType.INFORMATION, DialogFactory.MSG_CONFIRM_CANCELLATION_COMPLETE, dlghandler);
					}
					else
					{
						Log4z.trace("CancellationActivity.cancelControls Delete Error:" + inner_result);
						DialogFactory.show(CancellationActivity.this, DialogFactory.DialogType.ERROR,
								DialogFactory.MSG_SYSTEM_ERROR, null);
					}
					break;
				}
			}
		};

		// A new HttpInfo is made for each run, so serviceHandler always reads this request's
		// result.
		info = new HttpInfo();
		AsyncTaskManager async = new AsyncTaskManager(this, "serviceCancellation", serviceHandler, true, false, info);
		async.execute();
	}
}
