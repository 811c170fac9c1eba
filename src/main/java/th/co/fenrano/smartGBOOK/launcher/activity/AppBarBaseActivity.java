package th.co.fenrano.smartGBOOK.launcher.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;

/**
 * BaseFormActivity with the AppCompat action bar. The layout's own Toolbar becomes the action
 * bar through setSupportActionBar, which subclasses call from customizeTitleBar. The bar is run by
 * an AppCompatDelegate, as in AbstractLocalContentsActivity, because FragmentActivity has none;
 * the window theme must be an AppCompat theme without a decor action bar.
 */
public class AppBarBaseActivity extends BaseFormActivity {

	private AppCompatDelegate delegate;

	/**
	 * The delegate is created on first use and attaches to this activity's window.
	 */
	protected AppCompatDelegate getDelegate() {
		if (delegate == null) {
			delegate = AppCompatDelegate.create(this, null);
		}
		return delegate;
	}

	@Nullable
	public ActionBar getSupportActionBar() {
		return getDelegate().getSupportActionBar();
	}

	public void setSupportActionBar(@Nullable Toolbar toolbar) {
		getDelegate().setSupportActionBar(toolbar);
	}

	/**
	 * The bar's menus are inflated by the delegate, which reads their app:showAsAction.
	 */
	@Override
	public MenuInflater getMenuInflater() {
		return getDelegate().getMenuInflater();
	}

	/**
	 * Called when the toolbar's up button is tapped. Without a parent activity nothing happens and
	 * false is returned; subclasses override it with their own back handling.
	 */
	public boolean onSupportNavigateUp() {
		Intent upIntent = NavUtils.getParentActivityIntent(this);
		if (upIntent == null) {
			return false;
		}
		NavUtils.navigateUpTo(this, upIntent);
		return true;
	}

	/**
	 * The toolbar reports its up button as the android.R.id.home item. It is handed to
	 * onSupportNavigateUp only when the bar shows the up arrow.
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		if (super.onMenuItemSelected(featureId, item)) {
			return true;
		}
		ActionBar actionBar = getSupportActionBar();
		if (item.getItemId() == android.R.id.home && actionBar != null
				&& (actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0) {
			return onSupportNavigateUp();
		}
		return false;
	}

	/**
	 * The toolbar replaces the custom window title of BaseFormActivity.
	 */
	@Override
	protected boolean isSupportToolBarExist() {
		return true;
	}

	@Override
	protected void onPostCreate(@Nullable Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		getDelegate().onPostCreate(savedInstanceState);
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		getDelegate().onPostResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		getDelegate().onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		getDelegate().onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		getDelegate().onConfigurationChanged(newConfig);
	}

	@Override
	protected void onTitleChanged(CharSequence title, int color) {
		super.onTitleChanged(title, color);
		getDelegate().setTitle(title);
	}

	@Override
	public void invalidateOptionsMenu() {
		getDelegate().invalidateOptionsMenu();
	}
}
