package th.co.fenrano.smartGBOOK.launcher.activity;

import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import me.co.alrerix.lconnectme.R;

/**
 * The WhatIsVinActivity class.
 * 
 * Explains what a VIN is and where it is found, from the question link of the vin-selection
 * screen. It only closes again.
 */
public class WhatIsVinActivity extends AppBarGooglePlayActivity {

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
		this.finish();
		return true;
	}
}
