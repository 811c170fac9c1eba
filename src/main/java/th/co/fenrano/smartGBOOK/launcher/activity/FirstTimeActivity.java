/*
 * First-launch screen offering three choices, each opening a fixed next form. Buttons missing from
 * the layout are simply not wired. Back closes the activities instead of stepping back one screen,
 * and menu key-ups are swallowed.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.form.FormItem;

public class FirstTimeActivity extends BaseFormActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// not show title of application
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void resetControls()
	{
		super.resetControls();

		Button button1 = (Button) findViewById(R.id.ButtonGBOOKEntry);
		if(button1 != null)
		{
			button1.setOnClickListener(this);
		}
		
		Button button2 = (Button) findViewById(R.id.ButtonGBOOKMember);
		if(button2 != null)
		{
			button2.setOnClickListener(this);
		}

		Button button3 = (Button) findViewById(R.id.ButtoneTCPromotion);
		if(button3 != null)
		{
			button3.setOnClickListener(this);
		}
	}
	
	@Override
	public void onClick(View v)
	{
		// Base click handling runs before the button-specific navigation.
		super.onClick(v);
		
		int id = v.getId();
		
		// Member from this time
		if(id == R.id.ButtonGBOOKEntry)
		{
			//gotoNextForm「新規会員登録画面へ」
			gotoNextForm(new FormItem("etoyotaclub-entry"));
		}
		// membership
		else if(id == R.id.ButtonGBOOKMember)
		{
			//gotoNextForm「G-BOOK ログイン画面」（FirstTime）
			gotoNextForm(new FormItem("login-first-time"));
		}
		// promotion
		else if(id == R.id.ButtoneTCPromotion)
		{
			gotoNextForm(new FormItem("about-etoyotaclub"));
		}
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_MENU)
		{
			// Returns false without calling super, so the menu key-up gets no base handling.
			return false;
		}

		return super.onKeyUp(keyCode, event);
	}
	
	/** 
	* Back key closes the activities.
	*/
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Consumes the back key after closing the activities, so default back handling does
			// not also run.
			closeActivities();
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	} 
	
	@Override
	protected boolean hasAuthorizedInfo()
	{
		// Always reports authorization info as present for this screen.
		return true;
	}
}
