/*
 * Shows the confirmation details and starts the service-list request for this screen. isOwner is
 * taken from the intent's formParams before anything else and then picks the data source
 * everywhere: the vehicle OTP authentication response for an owner, the license key check response
 * for a sharer. resetControls copies four vehicle fields into the layout and wires the Continue
 * button. Continue disables the button, shows a progress dialog and calls ServiceListConnector.
 * Both callbacks close the dialog and re-enable the button before showing an error or moving on.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.data.I205021501Param;
import th.co.fenrano.smartGBOOK.launcher.data.I205021601Param;
import th.co.fenrano.smartGBOOK.launcher.data.I205022401Param;
import th.co.fenrano.smartGBOOK.launcher.form.DialogFactory;
import th.co.fenrano.smartGBOOK.launcher.form.FormItem;
import th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.aws.ServiceListConnector;
import th.co.fenrano.smartGBOOK.launcher.localfunction.MainThreadCallback;

/**
 * Shows the vehicle found for the entered VIN (owner, after the vehicle OTP) or license code
 * (shared license, param_is_owner false) so the user can confirm it. Continue fetches the service
 * list for a service request and opens service information with it and param_is_owner.
 */
public class LicenseConfirmationActivity extends AppBarGooglePlayActivity {

	private static final String Tag = "APP_TAG_License_Confirmation";

	/**
	 * Defaults to true, so an intent without formParams or without param_is_owner is treated as
	 * the owner case.
	 */
	private boolean isOwner = true;
	private Button mButtonContinue = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle extras = getIntent().getExtras();
		if (extras != null && extras.getBundle("formParams") != null) {
			isOwner = extras.getBundle("formParams").getBoolean("param_is_owner", true);
		}
		// The flag is set before super.onCreate, so any override the superclass runs while
		// creating already sees the intent's value.
		super.onCreate(savedInstanceState);
	}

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

		String carName;
		String registrationNo;
		String vin;
		String bodyColor;
		// Both response types expose the same four getters, but they are different classes, so
		// each branch reads its own.
		if (isOwner) {
			I205021501Param vehicle = AppMain.getResponseAuthenticateVehicleOtp();
			carName = vehicle.getCarName();
			registrationNo = vehicle.getCarRegistrationNo();
			vin = vehicle.getVin();
			bodyColor = vehicle.getBodyColorName();
		} else {
			I205022401Param vehicle = AppMain.getResponseCheckLicenseKey();
			carName = vehicle.getCarName();
			registrationNo = vehicle.getCarRegistrationNo();
			vin = vehicle.getVin();
			bodyColor = vehicle.getBodyColorName();
		}
		((TextView) findViewById(R.id.license_confirmation_car_name)).setText(orDash(carName));
		((TextView) findViewById(R.id.license_confirmation_registration_no)).setText(orDash(registrationNo));
		((TextView) findViewById(R.id.license_confirmation_vin)).setText(orDash(vin));
		((TextView) findViewById(R.id.license_confirmation_body_color)).setText(orDash(bodyColor));

		mButtonContinue = (Button) findViewById(R.id.license_confirmation_continue);
		mButtonContinue.setOnClickListener(this);
	}

	/**
	 * Empty or missing values show as a dash: null or "" gives "-", while "ABC" is returned
	 * unchanged.
	 */
	private static String orDash(String value) {
		return TextUtils.isEmpty(value) ? "-" : value;
	}

	@Override
	protected void setButtonEnable(boolean enable) {
		// The button is null until resetControls has run, so a call before then does nothing.
		if (mButtonContinue != null) {
			mButtonContinue.setEnabled(enable);
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.license_confirmation_continue) {
			callServiceList();
		} else {
			super.onClick(view);
		}
	}

	/**
	 * The owner's application start date comes from the vehicle OTP publication, the sharer's from
	 * the license key check.
	 */
	private void callServiceList() {
		// The VIN and start date come from the same AppMain responses that resetControls
		// displayed, chosen by the same isOwner flag; the owner's start date comes from the latest
		// OTP publication instead.
		String vin = isOwner ? AppMain.getResponseAuthenticateVehicleOtp().getVin() : AppMain.getResponseCheckLicenseKey().getVin();
		String applicationStartDate = isOwner ? AppMain.getLatestResponsePublishVehicleOTP().getApplicationStartDate()
				: AppMain.getResponseCheckLicenseKey().getApplicationStartDate();

		// The button stays disabled until a callback re-enables it, so a second tap cannot start a
		// parallel request.
		setButtonEnable(false);
		showDialog();
		// Process type "1" is sent together with the application start date.
		ServiceListConnector.ifCallMethod(vin, applicationStartDate, "1", this, new MainThreadCallback() {
			@Override
			public void onFail(Exception exception, JsonObject response) {
				Log.e(Tag, "GetServiceListAPI error : " + exception.toString());
				stopDialog();
				setButtonEnable(true);
				if (response != null && response.has("resultCode")) {
					// A string result code such as "E01" is used as is; a non-primitive value
					// falls back to its JSON text.
					String resultCode = response.get("resultCode").isJsonPrimitive() ? response.get("resultCode").getAsString() : response.get("resultCode").toString();
					DialogFactory.show(LicenseConfirmationActivity.this, DialogFactory.DialogType.ERROR,
							R.string.dlg_if_title_error, 0, 0,
							getString(R.string.dlg_if_prc_AWS_IF_SYSTEM_ERROR, resultCode), null);
				} else {
					DialogFactory.show(LicenseConfirmationActivity.this, DialogFactory.DialogType.ERROR,
							R.string.sgm_err_net_failed, null);
				}
			}

			@Override
			public void onSuccess(JsonObject response) {
				Gson gson = new Gson();
				I205021601Param serviceList = gson.fromJson(response, I205021601Param.class);
				stopDialog();
				setButtonEnable(true);
				// Only this exact result code counts as success; any other code, including null,
				// shows the code in an error dialog and leaves the user on this screen.
				if (TextUtils.equals(serviceList.getResultCode(), "000205021601")) {
					// the later screens read it from AppMain (ServiceInformationActivity.gotoNextScreen)
					AppMain.setResponseGetServiceList(serviceList);
					Bundle params = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("service_information"));
					params.putBoolean("param_is_owner", isOwner);
					// The same response is passed twice: once through AppMain and once as JSON in
					// the next form's parameters.
					params.putString("param_get_service_list_response", gson.toJson(serviceList));
					ActivityFactory.getInstance().gotoNextForm(LicenseConfirmationActivity.this, params);
				} else {
					Log.e(Tag, "GetServiceListAPI not success : " + serviceList.getResultCode());
					DialogFactory.show(LicenseConfirmationActivity.this, DialogFactory.DialogType.ERROR, 0, 0, 0,
							"GetServiceListAPI not success : " + serviceList.getResultCode(), null);
				}
			}
		});
	}
}
