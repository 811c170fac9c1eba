package th.co.fenrano.smartGBOOK.launcher.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.adapter.OnItemClickListener;
import th.co.fenrano.smartGBOOK.launcher.blob.ImageServerManager;
import th.co.fenrano.smartGBOOK.launcher.data.I205021601Param;
import th.co.fenrano.smartGBOOK.launcher.form.DialogFactory;
import th.co.fenrano.smartGBOOK.launcher.form.FormItem;
import th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.aws.ServiceListConnector;
import th.co.fenrano.smartGBOOK.launcher.localfunction.MainThreadCallback;
import th.co.fenrano.smartGBOOK.launcher.net.LicenseInfo;
import th.co.fenrano.smartGBOOK.launcher.ui.home.HomeFragment;
import th.co.fenrano.smartGBOOK.launcher.ui.home.LicenseSelectBottomSheetModalFragment;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;

/**
 * Home screen (action "home"). It hosts HomeFragment in R.id.nav_host_fragment and owns the
 * toolbar: the selected car's name as title, the user's name and the shortcut menu icon. It
 * downloads the top and icon images of the user's licenses that HomeFragment and the other
 * screens read from AppMain's image cache.
 */
public class HomeActivity extends AppBarGooglePlayActivity {

	private static final String Tag = "APP_TAG_Home";

	/** Number of HomeActivity instances between onCreate and onDestroy. */
	private static int sRunningCount = 0;

	private TextView mTextViewUserName = null;
	private View mShortcutIcon = null;

	/**
	 * Remote results that MessagingService forwards while home is in front: the climate's result
	 * reloads the home screen in front, which then shows the climate as the car reports it;
	 * another result (HOME_OTHER_ACTION) goes to HomeFragment.handleReceiveOtherAction.
	 */
	private final BroadcastReceiver mRemoteResultReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			HomeFragment homeFragment = getHomeFragment();
			if (AppMain.getActivity() != HomeActivity.this || homeFragment == null || homeFragment.getView() == null) {
				return;
			}
			if ("HOME_OTHER_ACTION".equals(intent.getAction())) {
				homeFragment.handleReceiveOtherAction(intent.getStringExtra("VCL_IDN_NO"));
			} else {
				refreshHome();
			}
		}
	};

	/**
	 * True while a home screen exists, in front or not.
	 */
	public static boolean isRunning() {
		return sRunningCount > 0;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sRunningCount++;

		if (getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment) == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.nav_host_fragment, new HomeFragment())
					.commit();
		}

		// Auto-login from a link or the splash screen logs in again in the background.
		Bundle formParams = getIntent().getExtras() != null ? getIntent().getExtras().getBundle("formParams") : null;
		if (formParams != null && formParams.getBoolean(MenuActivity.PRM_AUTO_LOGIN_FLAG, false)) {
			loginLiCmn(null, null, true, "xx-LI-002", this);
		}

		AppMain.setSkipAuth(false);

		IntentFilter filter = new IntentFilter("REMOTE_CONTROL_CONF_AC_SET_ACTION");
		filter.addAction("HOME_OTHER_ACTION");
		LocalBroadcastManager.getInstance(this).registerReceiver(mRemoteResultReceiver, filter);

		// While the login started by the launcher is still running, AuthConnector refreshes this
		// screen and checks the images when it ends.
		if (AppMain.getLoginType() == 20 && AppMain.isDoLogin()) {
			AppMain.setMenuAct(this);
		} else {
			checkLicenseImage();
		}
	}

	@Override
	protected void onDestroy() {
		sRunningCount--;
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mRemoteResultReceiver);
		if (AppMain.getMenuAct() == this) {
			AppMain.setMenuAct(null);
		}
		super.onDestroy();
	}

	/**
	 * PIN entry (EnterPINAuthenticationActivity, request 4) for a remote command of the home
	 * screen: on success (112) the command of its tag runs, the climate's "Start" or the car
	 * finder's Horn/Hazard.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		HomeFragment homeFragment = getHomeFragment();
		String tag = data != null ? data.getStringExtra(EnterPINAuthenticationActivity.PARAM_TAG_NAME_WHEN_ENTER_PIN_AUTH_CALLED) : null;
		if (requestCode == ActivityFactory.REQUEST_NORMAL && resultCode == ActivityFactory.RESULT_ENTER_PIN_AUTH_SUCCESS
				&& homeFragment != null && tag != null) {
			if ("Start".equals(tag)) {
				homeFragment.publicStartAcAction();
			} else if (tag.startsWith("Horn") || tag.startsWith("Hazard")) {
				homeFragment.publicStartSmallRemoconAction(tag);
			}
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected TextView customizeTitleBar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		mTextViewUserName = (TextView) toolbar.findViewById(R.id.toolbar_home_user_name);
		if (mTextViewUserName != null) {
			// the user's name opens the account settings
			mTextViewUserName.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					gotoNextForm(new FormItem("settings-menu"));
				}
			});
		}
		mShortcutIcon = toolbar.findViewById(R.id.toolbar_home_shortcut);
		if (mShortcutIcon != null) {
			mShortcutIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					gotoNextForm(new FormItem("shortcut_menu"));
				}
			});
		}
		TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
		title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showLicenseSelect();
			}
		});
		return title;
	}

	/**
	 * The car name in the toolbar opens the license picker: a license row switches home to that
	 * vehicle, the last row adds a vehicle.
	 */
	private void showLicenseSelect() {
		final List<LicenseInfo> licenses = AppMain.getGBookUser().getLicenseList();
		if (licenses == null || licenses.isEmpty()) {
			return;
		}
		LicenseSelectBottomSheetModalFragment sheet = LicenseSelectBottomSheetModalFragment.newInstance();
		sheet.setOnClickListener(new OnItemClickListener() {
			@Override
			public void onClick(View view, int position) {
				HomeFragment homeFragment = getHomeFragment();
				if (position < licenses.size()) {
					if (homeFragment != null) {
						homeFragment.setViewPagerCurrentItemOrReload(position);
					}
				} else {
					gotoNextForm(new FormItem("select_vehicle"));
				}
			}
		});
		sheet.show(getSupportFragmentManager(), "license_select");
	}

	public void setVisibilityToolbarTitle(int visibility) {
		if (textTitle != null) {
			textTitle.setVisibility(visibility);
		}
	}

	public void updateToolbarTitle(String title) {
		if (textTitle != null) {
			textTitle.setText(title);
		}
	}

	public void setVisibilityToolbarShortcutIcon(boolean visible) {
		if (mShortcutIcon != null) {
			mShortcutIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	public void setHeaderHomeUserName(String userName) {
		if (mTextViewUserName != null) {
			mTextViewUserName.setText(userName);
		}
	}

	/**
	 * Reloads every area of the home screen for the current license.
	 */
	public void refreshHome() {
		HomeFragment homeFragment = getHomeFragment();
		if (homeFragment != null) {
			homeFragment.refresh();
		}
	}

	/**
	 * Opens the services management screen. For a DCM vehicle the service list is fetched first
	 * (process type "2") and handed over as JSON.
	 */
	public void moveToServiceManagement() {
		if (!AppMain.isVehicleKindDCM()) {
			gotoNextForm(new FormItem("services_management"));
			return;
		}
		showDialog();
		ServiceListConnector.ifCallMethod(AppMain.getLicenseInfo().getVin(), null, "2", this, new MainThreadCallback() {
			@Override
			public void onFail(Exception exception, JsonObject response) {
				Log.e(Tag, "GetServiceListAPI error : " + exception.toString());
				stopDialog();
				if (response != null && response.has("resultCode")) {
					String resultCode = response.get("resultCode").isJsonPrimitive()
							? response.get("resultCode").getAsString() : response.get("resultCode").toString();
					DialogFactory.show(HomeActivity.this, DialogFactory.DialogType.ERROR,
							R.string.dlg_if_title_error, 0, 0,
							getString(R.string.dlg_if_prc_AWS_IF_SYSTEM_ERROR, resultCode), null);
				} else {
					DialogFactory.show(HomeActivity.this, DialogFactory.DialogType.ERROR,
							R.string.sgm_err_net_failed, null);
				}
			}

			@Override
			public void onSuccess(JsonObject response) {
				Gson gson = new Gson();
				I205021601Param serviceList = gson.fromJson(response, I205021601Param.class);
				stopDialog();
				if (TextUtils.equals(serviceList.getResultCode(), "000205021601")) {
					Bundle params = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("services_management"));
					params.putString("param_get_service_list_response", gson.toJson(serviceList));
					ActivityFactory.getInstance().gotoNextForm(HomeActivity.this, params);
				} else {
					Log.e(Tag, "GetServiceListAPI not success : " + serviceList.getResultCode());
					DialogFactory.show(HomeActivity.this, DialogFactory.DialogType.ERROR, 0, 0, 0,
							"GetServiceListAPI not success : " + serviceList.getResultCode(), null);
				}
			}
		});
	}

	/**
	 * After a login, a license shared by a link is fetched first. Then the top and icon images
	 * of every license that are not cached yet are downloaded off the main thread; a license
	 * whose image cannot be had is cached as null, which the screens show as the default image.
	 * HomeFragment is told when all are in.
	 */
	public void checkLicenseImage() {
		Log4z.trace("###START");
		if (AppMain.isDoLogin()) {
			if (AppMain.isDoLogout()) {
				AppMain.dismissLogoutProgressDialog();
				return;
			}
			AppMain.setDoLogin(false);
			if (AppMain.isShareLicense()) {
				AppMain.setCheckedPopupType(0);
				prevActionLi20 = 3;
				getLicense(AppMain.getShareLicenseCode());
			}
		}

		List<LicenseInfo> licenseList = AppMain.getGBookUser().getLicenseList();
		if (licenseList == null || licenseList.isEmpty()) {
			return;
		}
		final List<LicenseInfo> licenses = new ArrayList<>(licenseList);
		new Thread() {
			@Override
			public void run() {
				for (LicenseInfo license : licenses) {
					String topKey = ImageServerManager.getDownloadFileName(ImageServerManager.KeyNamePrefix.TopImage, license);
					if (!AppMain.getAmazonS3Image().getTopImageHashMap().containsKey(topKey)) {
						Bitmap topImage = ImageServerManager.getTopImage(license);
						AppMain.getAmazonS3Image().getTopImageHashMap().put(topKey, topImage);
					}
					String iconKey = ImageServerManager.getDownloadFileName(ImageServerManager.KeyNamePrefix.IconImage, license);
					if (!AppMain.getAmazonS3Image().getIconImageHashMap().containsKey(iconKey)) {
						Bitmap iconImage = ImageServerManager.getIconImage(license);
						AppMain.getAmazonS3Image().getIconImageHashMap().put(iconKey, iconImage);
					}
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						HomeFragment homeFragment = getHomeFragment();
						if (homeFragment != null && homeFragment.getView() != null) {
							homeFragment.onCarImageDownloaded();
						}
					}
				});
			}
		}.start();
	}

	private HomeFragment getHomeFragment() {
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
		return fragment instanceof HomeFragment ? (HomeFragment) fragment : null;
	}
}
