/*
 * Shows the member's service expiry explanation and, when OK is tapped, moves to a next form
 * chosen by entry mode, app type and the invoker passed in formParams. onCreate hides the left
 * title button, sets mReturnAction for the ZEED app type and reads the invoker. resetControls
 * builds the text from the current GBookUser, and onClick picks the form and finishes. Back and
 * menu key-ups are swallowed.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.form.FormItem;
import th.co.fenrano.smartGBOOK.launcher.net.GBookUser;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;
import th.co.fenrano.smartGBOOK.launcher.util.Utility;

public class ExplanationAppActivity extends BaseFormActivity implements LoginServiceNoticeInterface
{
	/**
	 * Name of the flow that led here. It is null when no formParams or no invoker key was
	 * supplied, and it is forwarded by prepareNextFormParams.
	 */
	private String mInvoker = null;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		if (buttonTitleLeft != null)
		{
			buttonTitleLeft.setVisibility(View.GONE);
		}
		// ZEED authentication
		if (AppMain.isAppType("ZEED_TConnect")) {
			// This return action is forwarded to the auth-user-update form in onClick.
			mReturnAction = "zeed-id-login";
		}
		// Get the bundle of information
		Bundle fromExtras = this.getIntent().getExtras();

		// if not null
		if (fromExtras != null)
		{
			Bundle bundle = fromExtras.getBundle("formParams");
			if (bundle != null)
			{
				mInvoker = bundle.getString("_LOGIN_SERVICE_NOTICE_BUNDLE_INVOKER_");
			}
		}
		Log4z.trace("invoker is " + mInvoker);
	}

	@Override
	protected void resetControls()
	{
		// fee explanation of G-BOOK
		Button button = (Button) findViewById(R.id.ButtonOK);
		if(button != null)
		{
			button.setOnClickListener(this);
		}
		
		TextView txt = (TextView) findViewById(R.id.TextViewExplanation);
		if(txt != null)
		{
			GBookUser user = AppMain.getGBookUser();
			String dateFormat = getString(R.string.sgm_explanation_app_date_formatter);
			// Trial status decides both the message and the date. "0" from getNotTrial uses the
			// navi expiration date with the free text; any other value, including null, uses the
			// app-pro expiration date with the member text.
			String text;
			
			// trial membership
			if("0".equals(user.getNotTrial()))
			{
				//日期 expiration date
				String expiration = Utility.formatDateUTC(user.getExpirationDateNavi(), dateFormat);
				text = getString(R.string.sgm_explanation_app_free, expiration);
			}
			// membership
			else
			{
				//日期 expiration date
				String expiration = Utility.formatDateUTC(user.getExpirationDateAppPro(), dateFormat);
				text = getString(R.string.sgm_explanation_app, expiration);
			}
			txt.setText(text);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		// Menu and back key-ups return false without calling super, so base key-up handling does
		// not run for them.
		if (keyCode == KeyEvent.KEYCODE_MENU)
		{
			return false;
		}

		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			return false;
		}

		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected boolean hasAuthorizedInfo()
	{
		// Always reports authorization info as present for this screen.
		return true;
	}

	@Override
	protected Bundle prepareNextFormParams(FormItem formItem)
	{
		// Adds the item and the same invoker key, so the next form can branch on the original
		// invoker.
		Bundle nextFormParams = super.prepareNextFormParams(formItem);
		nextFormParams.putSerializable("formItem", formItem);
		nextFormParams.putString("_LOGIN_SERVICE_NOTICE_BUNDLE_INVOKER_", mInvoker);
		return nextFormParams;
	}

	@Override
	public void onClick(View v)
	{
		// Base click handling runs first for every view, including OK.
		super.onClick(v);

		int id = v.getId();
		// id of OK button
		if(id == R.id.ButtonOK)
		{
			// if in entry
			if(AppMain.isEntry())
			{
				// In entry mode the result goes back to the caller instead of opening another
				// form.
				setResult(RESULT_OK);
			}
			// another one
			else
			{
				// if no invoker
				if(mInvoker == null)
				{
					// if ZEED
					if (AppMain.isAppType("ZEED_TConnect"))
					{
						// The ZEED path builds the parameters itself so it can add the return
						// action, then navigates through ActivityFactory.
						FormItem nextForm = new FormItem("auth-user-update");
						Bundle nextFormParams = prepareNextFormParams(nextForm);
						nextFormParams.putString("th.co.fenrano.smartGBOOK.launcher.activity.RETURN_ACTION", mReturnAction);

						ActivityFactory.getInstance().gotoNextForm(ExplanationAppActivity.this,
						                                           nextFormParams,
						                                           false);
					}
					// another one
					else
					{
						gotoNextForm(new FormItem("auth-user-update"));
					}
				}
				// If invoker
				else
				{
					// Known invokers map to fixed forms, for example the PayPal billing invoker
					// goes to billing-user-update. Any other invoker string is used directly as
					// the next form id.
					if (mInvoker.equals("billing-purchase-with-paypal"))
					{
						gotoNextForm(new FormItem("billing-user-update"));
					}
					else if (mInvoker.equals("_LOGIN_SERVICE_NOTICE_INVOKER_TIMER_AUTH_"))
					{
						gotoNextForm(new FormItem("timer-auth-user-update"));
					}
					else if (mInvoker.equals("_LOGIN_SERVICE_NOTICE_INVOKER_AUTO_AUTH_"))
					{
						gotoNextForm(new FormItem("auth-user-update"));
					}
					//others
					else
					{
						gotoNextForm(new FormItem(mInvoker));
					}
				}
			}
			
			// Finishes after every OK path, including the entry-mode result.
			finish();
		}
	}

}
