/*
 * Fills the field from the cached vehicle of the current license. On save, it sends the trimmed
 * number through AsyncTaskManager and handles the answer in a Handler. The handler re-enables the
 * button and reports a failed transfer as a network error and a failed response code as a default
 * error. On success, it writes the number into the cached vehicle before closing.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.form.DialogFactory;
import th.co.fenrano.smartGBOOK.launcher.net.AsyncTaskManager;
import th.co.fenrano.smartGBOOK.launcher.net.HttpInfo;
import th.co.fenrano.smartGBOOK.launcher.net.LicenseInfo;
import th.co.fenrano.smartGBOOK.launcher.net.VehicleConnector;
import th.co.fenrano.smartGBOOK.launcher.net.VehicleInfo;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;

/**
 * Updates the registration (plate) number of the current license's vehicle, from the license
 * information menu. The number is sent with the vehicle registration request (xx-LT-082: inside
 * code, picture, extension, name, number; only the number is filled). On success the cached
 * vehicle gets the new number and the screen closes with RESULT_OK.
 */
public class UpdateVehicleInfoActivity extends AppBarGooglePlayActivity {

	private LicenseInfo mLicenseInfo = null;
	private EditText mEditTextCarNo = null;
	private Button mButtonSave = null;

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
		// Kept for onClick and the handler, which both use its inside code as the vehicle map key
		// and as the request's first value.
		mLicenseInfo = AppMain.getLicenseInfo();

		mEditTextCarNo = (EditText) findViewById(R.id.update_vehicle_info_car_no);
		VehicleInfo vehicle = AppMain.getGBookUser().getVehicleMap().get(mLicenseInfo.getInsideCode());
		if (vehicle != null && vehicle.getVclCarNo() != null) {
			mEditTextCarNo.setText(vehicle.getVclCarNo());
		}

		mButtonSave = (Button) findViewById(R.id.update_vehicle_info_save);
		mButtonSave.setOnClickListener(this);
	}

	@Override
	protected void setButtonEnable(boolean enable) {
		if (mButtonSave != null) {
			mButtonSave.setEnabled(enable);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.update_vehicle_info_save) {
			String carNo = mEditTextCarNo.getText().toString().trim();
			// The text is trimmed first, so spaces alone count as no input and nothing is sent.
			if (carNo.isEmpty()) {
				DialogFactory.show(this, DialogFactory.DialogType.ERROR, R.string.screens_update_vehicle_info_no_input);
				return;
			}
			registVehicleInfo(carNo);
		} else {
			super.onClick(v);
		}
	}

	private void registVehicleInfo(final String carNo) {
		// The button stays disabled until the handler runs, so a second tap cannot send the
		// request twice.
		setButtonEnable(false);
		final HttpInfo info = new HttpInfo();
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				setButtonEnable(true);
				String responseXML = (String) message.obj;
				// Parsing only happens when message.what is 0, the result code in info is 1 and
				// the body is non-empty; any other answer is shown as a network failure.
				if (message.what != 0 || info.getResultCode() != 1 || responseXML == null || responseXML.isEmpty()) {
					DialogFactory.show(UpdateVehicleInfoActivity.this, DialogFactory.DialogType.ERROR, R.string.sgm_err_net_failed);
					return;
				}

				// Only the response code is used; the parsed VehicleInfo is thrown away.
				String responseCd = VehicleConnector.receiveRegistVehicleInfo(responseXML, new VehicleInfo());
				Log4z.trace("xx-LT-082 result:" + responseCd);
				// Success is a code that starts with 0 and ends in 0000 with at least one
				// character between, such as 0AB0000; 1AB0000 and 00000 do not match.
				if (responseCd.matches("^0.+0000$")) {
					// Looked up again at answer time; if the vehicle is no longer cached, only the
					// server holds the new number.
					VehicleInfo vehicle = AppMain.getGBookUser().getVehicleMap().get(mLicenseInfo.getInsideCode());
					if (vehicle != null) {
						vehicle.setVclCarNo(carNo);
					}
					// Leaving by back or up without saving gives the default RESULT_CANCELED.
					setResult(RESULT_OK);
					finish();
				} else {
					DialogFactory.show(UpdateVehicleInfoActivity.this, DialogFactory.DialogType.ERROR, R.string.sgm_err_default);
				}
			}
		};

		AsyncTaskManager asyncTaskManager = new AsyncTaskManager(this, "xx-LT-082", handler, true, false, info);
		asyncTaskManager.execute(new String[]{mLicenseInfo.getInsideCode(), "", "", "", carNo});
	}
}
