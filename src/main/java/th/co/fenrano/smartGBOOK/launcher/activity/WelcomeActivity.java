/*
 * Shows a welcome message and a matching set of buttons after one of several earlier steps, then
 * logs the user in when a button is pressed. The static gotoWelcome methods put the previous step,
 * an owner flag and an optional display pattern into the next form's parameters. onCreate reads
 * them back into fields before super.onCreate runs. resetControls then picks the message and
 * button visibility from those fields, the login state, the vehicle type and service expiry.
 * onClick takes the stored or temporary credentials and calls loginLiCmn, using one login type for
 * OK/Later and another for Pay now.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.form.FormItem;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;
import th.co.fenrano.smartGBOOK.launcher.util.Utility;

public class WelcomeActivity extends AppBarGooglePlayActivity {
	// ////////////////////////////////////////////////////////////////////////////
	// member constant declarations
	public static final String PARAM_PREV_ACTION = "PARAM_PREV_ACTION";
	
	/**
	 * Values for prevAction; any other value, including the default 0 when the key is absent,
	 * matches no case in resetControls, so the layout keeps its own text and button visibility.
	 */
	public static final int PREV_ACTION_MEMBER_OTP = 1;// Member OTP
	public static final int PREV_ACTION_ENTER_PIN = 2;// ID Connection
	public static final int PREV_ACTION_SERVICE_SETTING = 3;// Service Setting
	public static final int PREV_ACTION_SERVICE_INFORMATION = 4;// Service Information
	public static final int PREV_ACTION_LICENSE_CONFIRMATION = 5;// License Confirmation

	// ////////////////////////////////////////////////////////////////////////////
	// member variable declarations
	private TextView mTextViewWelcomeMessage = null;
	Button mButtonOk = null;
	Button mButtonLater = null;
	Button mButtonPayNow = null;
	private int prevAction;
	/**
	 * Defaults to true, which is also the fallback in onCreate; it decides whether unit type and
	 * expiry come from the vehicle OTP response or the license key response.
	 */
	private boolean isOwner = true;

	/**
	 * Stays 0 unless passed in; 1 with the service-information step forces message c, and 2 in the
	 * general unit-type branches selects the expired layout with Pay now.
	 */
	private int serviceInfoDisplayPattern = 0;

	/**
	 * Never writes the display-pattern key, so the receiving screen reads pattern 0.
	 */
	public static void gotoWelcome(int action, boolean isOwner){
		Bundle formParams = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("welcome"));
		formParams.putInt(PARAM_PREV_ACTION, action);
		formParams.putBoolean("param_is_owner", isOwner);
		ActivityFactory.getInstance().gotoNextForm(AppMain.getActivity(), formParams);
	}

	/**
	 * The pattern is stored only for PREV_ACTION_SERVICE_INFORMATION; e.g.
	 * gotoWelcome(PREV_ACTION_MEMBER_OTP, true, 2) drops the 2, the screen reads 0 and shows
	 * message k rather than b.
	 */
	public static void gotoWelcome(int action, boolean isOwner, int serviceInfoDisplayPattern){
		Bundle formParams = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("welcome"));
		formParams.putInt(PARAM_PREV_ACTION, action);
		formParams.putBoolean("param_is_owner", isOwner);
		if (action == PREV_ACTION_SERVICE_INFORMATION) {
			formParams.putInt("PARAM_SERVICE_INFORMATION_DISPLAY_PATTERN", serviceInfoDisplayPattern);
		}
		ActivityFactory.getInstance().gotoNextForm(AppMain.getActivity(), formParams);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The real parameters sit in an inner bundle under "formParams"; the previous step, owner
		// flag, pattern and form id all come from it.
		Bundle formParams = getIntent().getExtras();
		if (formParams != null) {
			Bundle params = formParams.getBundle("formParams");
			prevAction  = params.getInt(PARAM_PREV_ACTION, 0);
			isOwner = formParams.getBundle("formParams").getBoolean("param_is_owner", true);
			serviceInfoDisplayPattern = formParams.getBundle("formParams").getInt("PARAM_SERVICE_INFORMATION_DISPLAY_PATTERN", 0);
			mAction = params.getString("formId");
		}
		// The fields are assigned first so they are already set when the base class's creation
		// work runs.
		super.onCreate(savedInstanceState);
	}

	@Override
	protected TextView customizeTitleBar() {
		// Makes the layout toolbar the action bar and hands its title text view back to the base
		// class.
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		TextView textView = toolbar.findViewById(R.id.toolbar_title);
		return textView;
	}

	// ///////////////////////////////////////////////////////////////////////////
	// override function

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming the back key with true means back does nothing; the user leaves only through
		// the buttons.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			return true;
		return super.onKeyDown(keyCode, event);
	}

	// ////////////////////////////////////////////////////////////////////////////
	// form overriding function
	@Override
	protected void resetControls() {

		Log4z.trace("###START");
		super.resetControls();
		// ******************************************************************
		// resource link
		// ******************************************************************
		// TextView controls
		mTextViewWelcomeMessage = (TextView) findViewById(R.id.tv_welcome_message);

		// Button controls
		mButtonOk = (Button) findViewById(R.id.btn_welcome_ok);
		mButtonLater = (Button) findViewById(R.id.btn_welcome_later);
		mButtonPayNow = (Button) findViewById(R.id.btn_welcome_pay_now);

		// ******************************************************************
		// event listener link
		// ******************************************************************
		mButtonOk.setOnClickListener(this);
		mButtonLater.setOnClickListener(this);
		mButtonPayNow.setOnClickListener(this);

		// Same not-logged-in test onClick uses: no user object or an empty user id.
		boolean isNotLogin = AppMain.getGBookUser() == null || TextUtils.isEmpty(AppMain.getGBookUser().getUserId());
		// A missing vehicle OTP response counts as not the old type; only a type of "1" sets this.
		boolean isOldCarType = AppMain.getLatestResponsePublishVehicleOTP() != null && AppMain.getLatestResponsePublishVehicleOTP().getNewOldType().equals("1");
		boolean isServiceExpired;
		// Owners: the old type always counts as expired, otherwise the expiration date decides and
		// an empty date means not expired; non-owners take the license key response's flag.
		if (isOwner) {
			String expireDate = AppMain.getResponseAuthenticateVehicleOtp().getServiceExpirationDate();
			if (!isOldCarType) {
				if (!TextUtils.isEmpty(expireDate)) {
					long currentMills = System.currentTimeMillis();
					// When the date has exactly one dot, the fraction is dropped but its last
					// character is kept as the zone suffix, e.g. "2030-01-01T00:00:00.123Z"
					// becomes "2030-01-01T00:00:00Z".
					String[] parts = expireDate.split("\\.");
					if (parts.length == 2) {
						String lastPart = parts[1];
						String timezoneKey = lastPart.substring(lastPart.length() - 1);
						expireDate = parts[0] + timezoneKey;
					}
					long expireLongDate = Utility.parseTimeMillis(expireDate, "UTC");
					// Expired only when the expiry is strictly before now; a difference of 0 still
					// counts as active.
					isServiceExpired = (expireLongDate - currentMills < 0);
				} else {
					isServiceExpired = false;
				}
			} else {
				isServiceExpired = true;
			}
		} else {
			isServiceExpired = AppMain.getResponseCheckLicenseKey().isLicenseExpired();
		}

		// Each branch sets the text and either shows OK alone, or hides OK as INVISIBLE (keeping
		// its space) and shows Later and Pay now.
		switch (prevAction) {
			case PREV_ACTION_MEMBER_OTP:
			case PREV_ACTION_SERVICE_INFORMATION:
				// Pattern 1 after service information ends the branch before any unit type is
				// read.
				if (prevAction == PREV_ACTION_SERVICE_INFORMATION && serviceInfoDisplayPattern == 1) {
					mTextViewWelcomeMessage.setText(R.string.sgm_welcome_message_c);
					mButtonOk.setVisibility(View.VISIBLE);
					mButtonLater.setVisibility(View.GONE);
					mButtonPayNow.setVisibility(View.GONE);
					break;
				}
				String unitType = "";
				if (isOwner) {
					unitType = AppMain.getResponseAuthenticateVehicleOtp().getUnitType();
				} else {
					unitType = AppMain.getResponseCheckLicenseKey().getUnitType();
				}
				// A null unit type skips the numeric switch and uses the same pattern test as the
				// default case; a non-numeric value makes Integer.parseInt throw.
				if (unitType != null) {
					switch (Integer.parseInt(unitType)) {
						case 3:
							// Only owners get a message here; for non-owners this case leaves the
							// layout unchanged.
							if (isOwner) {
								if (!isServiceExpired) {
									mTextViewWelcomeMessage.setText(R.string.sgm_welcome_message_a);
									mButtonOk.setVisibility(View.VISIBLE);
									mButtonLater.setVisibility(View.GONE);
									mButtonPayNow.setVisibility(View.GONE);
								} else {
									mTextViewWelcomeMessage.setText(R.string.sgm_welcome_message_b);
									mButtonOk.setVisibility(View.INVISIBLE);
									mButtonLater.setVisibility(View.VISIBLE);
									mButtonPayNow.setVisibility(View.VISIBLE);
								}
							}
							break;
						case 11:
							mTextViewWelcomeMessage.setText(R.string.sgm_welcome_message_j);
							mButtonOk.setVisibility(View.VISIBLE);
							mButtonLater.setVisibility(View.GONE);
							mButtonPayNow.setVisibility(View.GONE);
							break;
						default:
							if (serviceInfoDisplayPattern == 2) {
								mTextViewWelcomeMessage.setText(R.string.sgm_welcome_message_b);
								mButtonOk.setVisibility(View.INVISIBLE);
								mButtonLater.setVisibility(View.VISIBLE);
								mButtonPayNow.setVisibility(View.VISIBLE);
							} else {
								mTextViewWelcomeMessage.setText(R.string.sgm_welcome_message_k);
								mButtonOk.setVisibility(View.VISIBLE);
								mButtonLater.setVisibility(View.GONE);
								mButtonPayNow.setVisibility(View.GONE);
							}
							break;
					}
				} else {
					if (serviceInfoDisplayPattern == 2) {
						mTextViewWelcomeMessage.setText(R.string.sgm_welcome_message_b);
						mButtonOk.setVisibility(View.INVISIBLE);
						mButtonLater.setVisibility(View.VISIBLE);
						mButtonPayNow.setVisibility(View.VISIBLE);
					} else {
						mTextViewWelcomeMessage.setText(R.string.sgm_welcome_message_k);
						mButtonOk.setVisibility(View.VISIBLE);
						mButtonLater.setVisibility(View.GONE);
						mButtonPayNow.setVisibility(View.GONE);
					}
				}
				break;
			case PREV_ACTION_ENTER_PIN:
				// Logged-in users with a non-old vehicle get messages a/b; everyone else gets d/e,
				// each pair split on expiry.
				if (!isNotLogin && !isOldCarType) {
					if (!isServiceExpired) {
						mTextViewWelcomeMessage.setText(R.string.sgm_welcome_message_a);
						mButtonOk.setVisibility(View.VISIBLE);
						mButtonLater.setVisibility(View.GONE);
						mButtonPayNow.setVisibility(View.GONE);
					} else {
						mTextViewWelcomeMessage.setText(R.string.sgm_welcome_message_b);
						mButtonOk.setVisibility(View.INVISIBLE);
						mButtonLater.setVisibility(View.VISIBLE);
						mButtonPayNow.setVisibility(View.VISIBLE);
					}
				} else {
					if (!isServiceExpired) {
						mTextViewWelcomeMessage.setText(R.string.sgm_welcome_message_d);
						mButtonOk.setVisibility(View.VISIBLE);
						mButtonLater.setVisibility(View.GONE);
						mButtonPayNow.setVisibility(View.GONE);
					} else {
						mTextViewWelcomeMessage.setText(R.string.sgm_welcome_message_e);
						mButtonOk.setVisibility(View.INVISIBLE);
						mButtonLater.setVisibility(View.VISIBLE);
						mButtonPayNow.setVisibility(View.VISIBLE);
					}
				}
				break;
			// Unlike the other steps, expiry here never shows Pay now; only the message changes.
			case PREV_ACTION_SERVICE_SETTING:
				if (!isNotLogin) {
					if (!isServiceExpired) {
						mTextViewWelcomeMessage.setText(R.string.sgm_welcome_message_f);
						mButtonOk.setVisibility(View.VISIBLE);
						mButtonLater.setVisibility(View.GONE);
						mButtonPayNow.setVisibility(View.GONE);
					} else {
						mTextViewWelcomeMessage.setText(R.string.sgm_welcome_message_g);
						mButtonOk.setVisibility(View.VISIBLE);
						mButtonLater.setVisibility(View.GONE);
						mButtonPayNow.setVisibility(View.GONE);
					}
				} else {
					// Message h is set first and replaced by i when the service is expired.
					mTextViewWelcomeMessage.setText(R.string.sgm_welcome_message_h);
					if (!isServiceExpired) {
						mButtonOk.setVisibility(View.VISIBLE);
						mButtonLater.setVisibility(View.GONE);
						mButtonPayNow.setVisibility(View.GONE);
					} else {
						mTextViewWelcomeMessage.setText(R.string.sgm_welcome_message_i);
						mButtonOk.setVisibility(View.VISIBLE);
						mButtonLater.setVisibility(View.GONE);
						mButtonPayNow.setVisibility(View.GONE);
					}
				}
				break;
			case PREV_ACTION_LICENSE_CONFIRMATION:
				// License confirmation shows message l with OK only, whatever the login or expiry
				// state.
				mTextViewWelcomeMessage.setText(R.string.sgm_welcome_message_l);
				mButtonOk.setVisibility(View.VISIBLE);
				mButtonLater.setVisibility(View.GONE);
				mButtonPayNow.setVisibility(View.GONE);

		}
	}
	
	// /////////////////////////////////////////////////////////////////////////////
	// activity overriding function
	@Override
	public void onClick(View v) {
		// OK and Later share this path with login type 10; Pay now below is identical except for
		// type 170.
		if (v.getId() == R.id.btn_welcome_ok || v.getId() == R.id.btn_welcome_later) {
			String id = null;
			String password = null;
			
			if (AppMain.getGBookUser() != null && !TextUtils.isEmpty(AppMain.getGBookUser().getUserId())) { // already login
				id = AppMain.getLoginId();
				password = AppMain.getLoginPassword();
			} else { // not login yet
				// Without temporary registration info, id and password stay null and are still
				// passed to loginLiCmn.
				if (AppMain.getCustomerInfoTemporaryRegistrationInfo() != null) {
					id = AppMain.getCustomerInfoTemporaryRegistrationInfo().getUserID();
					password = AppMain.getCustomerInfoTemporaryRegistrationInfo().getUserPW();
				}

				// Auto-login is stored only on the not-yet-logged-in path, where the temporary
				// credentials are used.
				saveAutoLoginFlagToPreference(true, false);
			}

			AppMain.setLoginType(10);

			// Set before loginLiCmn is called.
			AppMain.setBeforeLoginId(id);
			loginLiCmn(id, password, true, "xx-LI-001", this, true);
			hideKeyboard();
		} else if (v.getId() == R.id.btn_welcome_pay_now) {
			String id = null;
			String password = null;

			if (AppMain.getGBookUser() != null && !TextUtils.isEmpty(AppMain.getGBookUser().getUserId())) { // already login
				id = AppMain.getLoginId();
				password = AppMain.getLoginPassword();
			} else { // not login yet
				if (AppMain.getCustomerInfoTemporaryRegistrationInfo() != null) {
					id = AppMain.getCustomerInfoTemporaryRegistrationInfo().getUserID();
					password = AppMain.getCustomerInfoTemporaryRegistrationInfo().getUserPW();
				}

				saveAutoLoginFlagToPreference(true, false);
			}

			AppMain.setLoginType(170);

			AppMain.setBeforeLoginId(id);
			loginLiCmn(id, password, true, "xx-LI-001", this, true);
			hideKeyboard();
		} else {
			// Any other view is left to the base class.
			super.onClick(v);
		}
	}
}
