package th.co.fenrano.smartGBOOK.launcher.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.form.FormItem;

/**
 * Shown when the login ID belongs to the previous service (the old login answered 2...0016 or
 * 2...0017). Next leads to the terms for old IDs ("term-and-condition-old-id"), which go on to
 * the signature and the login switch; back returns to the login.
 */
public class NoticeExistingUserActivity extends AppBarGooglePlayActivity {

	private Button mButtonNext = null;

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
	protected void resetControls() {
		super.resetControls();
		mButtonNext = (Button) findViewById(R.id.notice_existing_user_next);
		mButtonNext.setOnClickListener(this);
	}

	@Override
	protected void setButtonEnable(boolean enable) {
		if (mButtonNext != null) {
			mButtonNext.setEnabled(enable);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.notice_existing_user_next) {
			gotoNextForm(new FormItem("term-and-condition-old-id"));
		} else {
			super.onClick(v);
		}
	}
}
