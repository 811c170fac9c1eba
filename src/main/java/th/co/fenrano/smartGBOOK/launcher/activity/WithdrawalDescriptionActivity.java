/*
 * Explains withdrawal and, on confirmation, sends a cancellation request for the current vehicle.
 * resetControls binds the controls and then calls getShowPattern, which classifies the user's
 * licenses into a pattern; showScreen maps that pattern to a description key, the help area and
 * either a Next or an OK button. Next calls callDCMServiceCancellation, which shows a progress
 * dialog and posts the vehicle VIN to the connector. Three result codes count as success: local
 * user data is cleared and the withdrawal_agree form opens. Other codes and failures produce
 * dialogs. Back, the up arrow and OK all set result 104 and finish.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.data.I205022901Param;
import th.co.fenrano.smartGBOOK.launcher.form.DialogFactory;
import th.co.fenrano.smartGBOOK.launcher.form.FormItem;
import th.co.fenrano.smartGBOOK.launcher.lib.GbmoInterface;
import th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.aws.DCMServiceCancellationConnector;
import th.co.fenrano.smartGBOOK.launcher.localfunction.MainThreadCallback;
import th.co.fenrano.smartGBOOK.launcher.net.LicenseInfo;
import th.co.fenrano.smartGBOOK.launcher.net.ServiceKey;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;

/**
 * ***************************************************************************
 * Withdrawal Description Form
 * <pre>
 * Categories              name                      id                         content
 * * ***************************************************************************
 * Label                   description               tv_withdrawal_description
 *
 * Button                  next                      btn_withdrawal_description_next
 * Button                  ok                        btn_withdrawal_description_ok
 * </pre>
 */
public class WithdrawalDescriptionActivity extends AppBarGooglePlayActivity {
	// ////////////////////////////////////////////////////////////////////////////
	// member constant declarations
	public static final String TAG = "APP_TAG_Withdrawal";

	// ////////////////////////////////////////////////////////////////////////////
	// member variable declarations
	private TextView mTextViewDescription = null;
	/**
	 * Help area with the help icon; visible only in pattern A.
	 */
	private ConstraintLayout mLayoutHelp = null;
	/**
	 * The Next button; visible in patterns B to E and starts the cancellation request.
	 */
	private Button mButtonConfirm = null;
	/**
	 * Visible only in pattern A; closes the screen with result 104.
	 */
	private Button mButtonOk = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The form id comes from the inner "formParams" bundle and is stored before
		// super.onCreate.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			mAction = extras.getBundle("formParams")
					.getString("formId");
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	protected TextView customizeTitleBar() {
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		// Shows the up arrow with the back icon; onSupportNavigateUp handles its press.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
		TextView textView = toolbar.findViewById(R.id.toolbar_title);
		return textView;
	}

	@Override
	public boolean onSupportNavigateUp() {
		// Same result code and finish as the back key and the OK button, so the caller sees one
		// result for all three exits.
		setResult(104);
		finish();
		return true;
	}

	// ///////////////////////////////////////////////////////////////////////////
	// override function
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(104);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// ////////////////////////////////////////////////////////////////////////////
	// form overriding function
	@Override
	protected void resetControls() {
		Log4z.trace("###START");
		// ******************************************************************
		// resource link
		// ******************************************************************
		mTextViewDescription = (TextView) findViewById(R.id.tv_withdrawal_description);
		mLayoutHelp = (ConstraintLayout) findViewById(R.id.withdrawal_description_help_area);
		// Button controls
		mButtonConfirm = (Button) findViewById(R.id.btn_withdrawal_description_next);
		mButtonOk = (Button) findViewById(R.id.btn_withdrawal_description_ok);

		ImageView imageView = (ImageView) findViewById(R.id.iv_withdrawal_help_icon);

		// ******************************************************************
		// event listener link
		// ******************************************************************
		imageView.setOnClickListener(this);
		mButtonConfirm.setOnClickListener(this);
		mButtonOk.setOnClickListener(this);

		// Runs after all controls are bound, because showScreen writes to them.
		showScreen(getShowPattern());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_withdrawal_help_icon) {
			// An app language code of "EN" picks the URL1 attribute of key "36-12108"; any other
			// code picks URL2.
			String linkage = AppMain.getAppLanguageCode().equals("EN")
					? ServiceKey.getInstance().getServiceKeyAttr("36-12108", "URL1")
					: ServiceKey.getInstance().getServiceKeyAttr("36-12108", "URL2");
			browse(linkage);
		} else if (v.getId() == R.id.btn_withdrawal_description_next) {
			callDCMServiceCancellation();
		} else if (v.getId() == R.id.btn_withdrawal_description_ok) {
			setResult(104);
			finish();
		}
	}

	private void callDCMServiceCancellation() {
		// The progress dialog opened here is closed by stopDialog in both callbacks.
		showDialog();
		// Sends the VIN from the current license info, the fixed value "3" and the application
		// context; the outcome arrives in onFail or onSuccess.
		DCMServiceCancellationConnector.ifCallMethod(AppMain.getLicenseInfo().getVin(), "3", this.getApplicationContext(), new MainThreadCallback() {
			@Override
			public void onFail(Exception e, JsonObject respJsonObj) {
				Log.e(TAG,"DCMServiceCancellationConnectorAPI error : " + e.toString() );
				stopDialog();
				// A response carrying resultCode gets an error dialog showing that code; otherwise
				// a generic network-failure dialog is shown.
				if (respJsonObj != null && respJsonObj.has("resultCode")) {
					String resultCode = respJsonObj.get("resultCode").getAsString();
					DialogFactory.show(WithdrawalDescriptionActivity.this, DialogFactory.DialogType.ERROR, R.string.dlg_if_title_error, 0, 0, getString(R.string.dlg_if_prc_AWS_IF_SYSTEM_ERROR, resultCode), null);
				} else {
					DialogFactory.show(WithdrawalDescriptionActivity.this, DialogFactory.DialogType.ERROR, R.string.sgm_err_net_failed,  null);
				}
			}

			@Override
			public void onSuccess(JsonObject respJsonObj) throws IOException {
				Gson gson = new Gson();
				I205022901Param bean = gson.fromJson(respJsonObj, I205022901Param.class);
				stopDialog();
				// These three codes count as success and run the same cleanup as the withdrawal
				// agree screen before it is opened.
				if (TextUtils.equals(bean.getResultCode(), "000205022901")
					|| TextUtils.equals(bean.getResultCode(), "007205022901")
					|| TextUtils.equals(bean.getResultCode(), "008205022901")) {
					deleteUserTempDataFile();
					saveAutoLoginFlagToPreference(false, false);
					AppMain.clearCache();
					gotoNextForm(new FormItem("withdrawal_agree"));
				} else {
					Log.e(TAG,"DCMServiceCancellationConnectorAPI not success : " + bean.getResultCode());
					// Codes not listed in the switch keep this raw text and a title of 0.
					String msg = "DCMServiceCancellationConnectorAPI not success : " + bean.getResultCode();
					int title = 0;
					switch (bean.getResultCode()) {
						case "003205022901":
						case "002205022901":
							title = R.string.dlg_if_title_notice;
							msg = getString(R.string.dlg_if_prc_002205022901);
							break;
						case "001205022901":
							title = R.string.dlg_if_title_notice;
							msg = getString(R.string.dlg_if_prc_001205022901);
							break;
						case "006205022901":
						case "005205022901":
						case "004205022901":
						case "009205022901":
							title = R.string.dlg_if_title_error;
							msg = getString(R.string.dlg_if_prc_004205022901, bean.getResultCode());
							break;
					}
					// Every non-success code uses the INFORMATION dialog type; only the title and
					// message change.
					DialogFactory.show(WithdrawalDescriptionActivity.this, DialogFactory.DialogType.INFORMATION, title, 0, 0, msg, null);
				}
			}
		});
	}

	private void showScreen(String showPattern) {
		// Patterns B, C and D share key "36-M01-2", E uses "36-M01-1", and A or any unknown value
		// uses "36-M01-3" with help and OK instead of Next.
		switch (showPattern) {
			case WithdrawalShowPattern.WITHDRAWAL_PATTERN_B:
			case WithdrawalShowPattern.WITHDRAWAL_PATTERN_C:
			case WithdrawalShowPattern.WITHDRAWAL_PATTERN_D:
				String showContent2 = GbmoInterface
						.getWithdrawalDescription("36-M01-2");
				mTextViewDescription.setText(showContent2);
				mLayoutHelp.setVisibility(View.GONE);
				mButtonConfirm.setVisibility(View.VISIBLE);
				mButtonOk.setVisibility(View.GONE);
				break;
			case WithdrawalShowPattern.WITHDRAWAL_PATTERN_E:
				String showContent3 = GbmoInterface
						.getWithdrawalDescription("36-M01-1");
				mTextViewDescription.setText(showContent3);
				mLayoutHelp.setVisibility(View.GONE);
				mButtonConfirm.setVisibility(View.VISIBLE);
				mButtonOk.setVisibility(View.GONE);
				break;
			case WithdrawalShowPattern.WITHDRAWAL_PATTERN_A:
			default:
				String showContent1 = GbmoInterface
						.getWithdrawalDescription("36-M01-3");
				mTextViewDescription.setText(showContent1);
				mLayoutHelp.setVisibility(View.VISIBLE);
				mButtonConfirm.setVisibility(View.GONE);
				mButtonOk.setVisibility(View.VISIBLE);
				break;
		}
	}

	/**
	 * No license list or an empty one gives E; otherwise only licenses whose car admin equals the
	 * user's id are checked, and the first with vehicle kind 3 and status other than "7" or "9"
	 * returns A at once.
	 */
	private String getShowPattern() {
		if (AppMain.getGBookUser().getLicenseList() != null
				&& AppMain.getGBookUser().getLicenseList().size() >= 1) {
			boolean thisUserIsOnwer = false;

			for (LicenseInfo licenseInfo : AppMain.getGBookUser().getLicenseList()) {
				if (!TextUtils.isEmpty(licenseInfo.getCarAdmin()) && TextUtils.equals(licenseInfo.getCarAdmin(), AppMain.getGBookUser().getUserId())) {
					if (licenseInfo.getVehicleKind() == 3 && !licenseInfo.getStatus().equals("7") && !licenseInfo.getStatus().equals("9")) {
						return WithdrawalShowPattern.WITHDRAWAL_PATTERN_A;
					} else {
						// Any other license the user administers marks them as owner; e.g. one own
						// license with kind 3 and status "7" ends the loop and yields C.
						thisUserIsOnwer = true;
					}
				}
			}

			// With no administered license at all, the result is D.
			if (thisUserIsOnwer) {
				return WithdrawalShowPattern.WITHDRAWAL_PATTERN_C;
			} else {
				return WithdrawalShowPattern.WITHDRAWAL_PATTERN_D;
			}
		}
		return WithdrawalShowPattern.WITHDRAWAL_PATTERN_E;
	}

	/**
	 * The private constants are still readable by the outer class, where showScreen switches on
	 * these string values.
	 */
	public static class WithdrawalShowPattern {
		private static final String WITHDRAWAL_PATTERN_A = "WITHDRAWAL_PATTERN_A";
		private static final String WITHDRAWAL_PATTERN_B = "WITHDRAWAL_PATTERN_B";
		private static final String WITHDRAWAL_PATTERN_C = "WITHDRAWAL_PATTERN_C";
		private static final String WITHDRAWAL_PATTERN_D = "WITHDRAWAL_PATTERN_D";
		private static final String WITHDRAWAL_PATTERN_E = "WITHDRAWAL_PATTERN_E";
	}

}
