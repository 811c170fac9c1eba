/*
 * Loads the FAQ list asynchronously and shows it in the base list adapter, folding answers in and
 * out in place. resetControls starts updateInfo. Its handler parses the response into formData on
 * success, then updateData pushes formData to the FormAdapter. Tapping an item with the
 * faq-folding action toggles the visibility of every item that shares its value instead of opening
 * a form.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;

import java.util.ArrayList;

import th.co.fenrano.smartGBOOK.launcher.form.DialogFactory;
import th.co.fenrano.smartGBOOK.launcher.form.FormAdapter;
import th.co.fenrano.smartGBOOK.launcher.form.FormItem;
import th.co.fenrano.smartGBOOK.launcher.net.AsyncTaskManager;
import th.co.fenrano.smartGBOOK.launcher.net.InformationConnector;
import th.co.fenrano.smartGBOOK.launcher.net.MapInfo;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;

@Deprecated
public class FAQActivity extends BaseFormActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// not show title of Application
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);

		createTitleBar(1);
	}

	@Override
	protected void resetControls()
	{
		super.resetControls();
		// The list is fetched again each time controls are reset.
		updateInfo();
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	/**
	 * update Information
	 */
	private void updateInfo()
	{
		// new handler
		Handler handler = new Handler(){
			// Only what == 0 parses a response. Other values skip parsing and refresh with the
			// existing formData. Code "0000" replaces formData; "1001", "30", "31" and any other
			// code show an error and return without refreshing.
			public void handleMessage(Message msg)
			{
				// if normal
				if(msg.what == 0)
				{
					// read list
					ArrayList<FormItem> newData = new ArrayList<FormItem>();
					String returnMessage = InformationConnector.getInstance().receiveGetList(msg.obj.toString(), newData, "09-LT-014");
					// return SUCCESS
					if(returnMessage.equals("0000"))
					{
						formData = newData;
					}
					// if non data
					else if(returnMessage.equals("1001"))
					{
						handleError(DialogFactory.MSG_NO_DATA);
						return;
					}
					// connection error (codes 30 and 31)
					else if(returnMessage.equals(Integer.toString(30)))
					{
						handleError(DialogFactory.MSG_CONNECTION_FAILED);
						return;
					}
					else if(returnMessage.equals(Integer.toString(31)))
					{
						handleError(DialogFactory.MSG_CONNECTION_FAILED);
						return;
					}
					// error
					else
					{
						Log4z.trace("FAQActivity.updateInfo List Get Error:" + returnMessage);
						handleError(DialogFactory.MSG_SYSTEM_ERROR);
						return;
					}
				}

				updateData();
			}
		};
		AsyncTaskManager am = new AsyncTaskManager(this, "09-LT-014", handler, true, false);
		am.execute();	// start connect
	}


	@Override
	protected void updateData()
	{
		if(mListView != null && formData != null)
		{
			// Assumes the list's adapter is a FormAdapter.
			FormAdapter fa = (FormAdapter) mListView.getAdapter();
			fa.updateItems(formData);
		}
	}

	@Override
	protected Bundle prepareNextFormParams(FormItem formItem)
	{
		Bundle nextFormParams = super.prepareNextFormParams(formItem);
		nextFormParams.putString("formId", formItem.getAction());
		// The whole item is passed on as map text alongside its action as formId.
		nextFormParams.putString("formItem",MapInfo.getMapText(formItem));
		return nextFormParams;
	}

	@Override
	protected void gotoNextForm(FormItem formItem)
	{
		if(formItem.getAction().equals("faq-folding"))
		{
			String value = formItem.getValue();
			// The new state is the opposite of the tapped item's: VISIBLE becomes GONE, anything
			// else becomes VISIBLE. It is applied to every item with the same value, the tapped
			// one included.
			int visibility = (formItem.visible == View.VISIBLE)?View.GONE:View.VISIBLE;
			if(formData != null)
			{
				for(FormItem form : formData)
				{
					if(form.getValue().equals(value))
					{
						form.visible = visibility;
					}
				}
				updateData();
			}
		}
		else
		{
			super.gotoNextForm(formItem);
		}

	}

	private void handleError(int messageNumber)
	{
		// new handler
		Handler handler = new Handler() {
			// Empty handler, so dismissing the error dialog triggers nothing further.
			public void handleMessage(Message msg)
			{
			}
		};
		DialogFactory.show(this, DialogFactory.DialogType.ERROR, messageNumber, handler);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

}
