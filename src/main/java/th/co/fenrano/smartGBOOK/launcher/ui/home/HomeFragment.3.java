package th.co.fenrano.smartGBOOK.launcher.ui.home;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import java.util.Map;
import java.util.Objects;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.activity.ActivityFactory;
import th.co.fenrano.smartGBOOK.launcher.activity.HomeActivity;
import th.co.fenrano.smartGBOOK.launcher.blob.ImageServerManager;
import th.co.fenrano.smartGBOOK.launcher.data.I205020501Param;
import th.co.fenrano.smartGBOOK.launcher.data.I205020701Param;
import th.co.fenrano.smartGBOOK.launcher.data.I205021302Param;
import th.co.fenrano.smartGBOOK.launcher.data.I205023901Param;
import th.co.fenrano.smartGBOOK.launcher.form.DialogFactory;
import th.co.fenrano.smartGBOOK.launcher.form.FormItem;
import th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.RemoteControlConfAcConnector;
import th.co.fenrano.smartGBOOK.launcher.localfunction.MainThreadCallback;
import th.co.fenrano.smartGBOOK.launcher.net.LicenseInfo;
import th.co.fenrano.smartGBOOK.launcher.net.VehicleInfo;
import th.co.fenrano.smartGBOOK.launcher.ui.auth.AuthConfirmationBottomSheetModalFragment;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;

/**
 * Home screen with one ViewPager page per license. Push handlers find a license's page by inside
 * code and switch to it. Implements both sheet listeners so the A/C and auth confirmation sheets
 * report back here.
 */
public class HomeFragment extends Fragment implements HomeAcBottomSheetModalFragment.ItemClickListener, AuthConfirmationBottomSheetModalFragment.ItemClickListener {
    private Bundle mScreenBundle;
    private ViewPager mViewPager;
    private ImageAdapter mHomeAdapter;
    private ViewPager.OnPageChangeListener mListener;
    private TextView mTVVehicleName;
    private TextView mTVRegistrationNum;
    private boolean mIsContainWarning;
    private boolean mIsDisableProgressDialog = false;
    private Map<String, I205020701Param> mDrivingCacheDCM;
    private I205020501Param settableItemParam;
    private I205023901Param tireAirPressureParam;
    private boolean arrowIsVisible = false;

    private Button mButtonOwnerDcmDisable;
    private Button mButtonAddVehicle;
    private ImageView mRemoconStartOrStopAcOutside;

    boolean interruptedCallApi = false;

    public void refresh() {
        // Cleared before the reload so the replayed callbacks run with it off.
        interruptedCallApi = false;
        // Replays the page-selected and idle (0) callbacks for the current page so the listener
        // reloads it as if the user had just settled there. The adapter is then told to redraw its
        // pages.
        mListener.onPageSelected(mViewPager.getCurrentItem());
        mListener.onPageScrollStateChanged(0);
        mHomeAdapter.notifyDataSetChanged();
    }

    public void showWarning(String inside_code) {
        LicenseInfo localLicense = AppMain.getLicenseInfo();
        // The current license is handled in place with the dialog around the check. Any other
        // license is reached by switching pages.
        if (localLicense.getInsideCode().equals(inside_code)) {
            showDialog();
            checkWaringPush();
            stopDialog();
        } else {
            int index = findLicenseIndex(inside_code);
            if (index >= 0) {
                // Set before the page switch so it is already true when the idle callback below
                // fires. An unknown code (index -1) leaves the flag and the page unchanged.
                mIsContainWarning = true;
                // An instant jump with smooth scroll off raises no scroll-state change, so the
                // idle callback is called by hand to make the listener act on the new page.
                mViewPager.setCurrentItem(index, false);
                mListener.onPageScrollStateChanged(0);
            }
        }

    }

    public void handleReceiveTheftNotification() {
        // Only logs; no screen change.
        Log4z.debug(new String[]{"handleReceiveTheftNotification!"});
    }

    private boolean isPush700Running = false;
    public void handleReceiveConnectedServiceSuccessNotification(final String inside_code, final boolean isNavigate) {
        // Stays true while the dialog is up; each button clears it after its own work.
        isPush700Running = true;
        new AlertDialog.Builder(getContext())
            .setTitle(R.string.sgt_push700_dialog_title)
            .setMessage(R.string.sgt_push700_dialog_message)
            .setPositiveButton(R.string.sgb_push700_setting, (dialog, which) -> {
                if (isNavigate) {
                    int index = findLicenseIndex(inside_code);
                    if (index >= 0) {
                        // Raised before the switch so it is already set when the switched page
                        // loads.
                        mIsDisableProgressDialog = true;
                        setViewPagerCurrentItemOrReload(index);
                    }
                }
                // Service management opens even when navigation is off or the license is not
                // found.
                callServiceManagement();
                isPush700Running = false;
            })
            .setNegativeButton(R.string.sgb_push700_Later, (dialog, which) -> {
                dialog.dismiss();
                if (isNavigate) {
                    int index = findLicenseIndex(inside_code);
                    if (index >= 0) {
                        setViewPagerCurrentItemOrReload(index);
                    }
                }
                isPush700Running = false;
            })
            .create()
            .show();
    }

    public void handleReceiveServicePeriodConfirmedNotification() {
        // Opens the inbox for any license.
        Bundle bundle = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("inbox-list"));
        ActivityFactory.getInstance().gotoNextForm(getActivity(), bundle);
    }

    public void handleReceiveAuthenticationNotification(final String inside_code) {
        new AlertDialog.Builder(getContext())
            .setMessage(R.string.sgt_push710_notice)
            .setPositiveButton(R.string.sgb_push710_startnow, (dialog, which) -> {
                int index = findLicenseIndex(inside_code);
                if (index >= 0) {
                    mIsDisableProgressDialog = true;
                    mViewPager.setCurrentItem(index, false);
                    mListener.onPageScrollStateChanged(0);
                }
                // Owner authentication opens only for DCM vehicles. Other kinds just switch pages.
                if (AppMain.isVehicleKindDCM()) {
                    Bundle bundle = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("regular_owner_authentication"));
                    ActivityFactory.getInstance().gotoNextForm(getActivity(), bundle);
                }
            })
            .setNegativeButton(R.string.sgb_push710_Later, (dialog, which) -> {
                dialog.dismiss();
                int index = findLicenseIndex(inside_code);
                if (index >= 0) {
                    mViewPager.setCurrentItem(index, false);
                    mListener.onPageScrollStateChanged(0);
                }
            })
            .create()
            .show();
    }

    public void handleReceiveAvailableServicesNotification(final String inside_code) {
        int index = findLicenseIndex(inside_code);
        if (index >= 0) {
            // The page switch comes first. The title then reads the car name from
            // AppMain.getLicenseInfo() when the dialog is built.
            mViewPager.setCurrentItem(index, false);
            mListener.onPageScrollStateChanged(0);
        }
        // Not cancelable, so the user must pick OK or detail.
        new AlertDialog.Builder(getContext())
            .setCancelable(false)
            .setTitle(getString(R.string.sgt_notice_for, AppMain.getLicenseInfo().getCarName()))
            .setMessage(R.string.sgt_push711_notice)
            .setPositiveButton(R.string.sgb_ok, (dialog, which) -> {
                dialog.dismiss();
            })
            .setNegativeButton(R.string.sgm_detail, (dialog, which) -> {
                FragmentActivity activity = getActivity();
                if (activity instanceof HomeActivity) {
                    HomeActivity homeActivity = (HomeActivity) activity;
                    homeActivity.moveToServiceManagement();
                }
            })
            .show();
    }

    public void handlePushFromHome(String inside_code) {
        int index = findLicenseIndex(inside_code);
        if (index >= 0) {
            setViewPagerCurrentItemOrReload(index);
        }
    }

    public void handlePushFromHome(String inside_code, Bundle bundle, String keyName) {
        int index = findLicenseIndex(inside_code);
        if (index >= 0) {
            // The bundle is stored only when the license is found. For an unknown code it is
            // dropped and no page changes. mScreenBundle must be non-null here.
            mScreenBundle.putBundle(keyName, bundle);
            setViewPagerCurrentItemOrReload(index);
        }
    }

    public void handleReceiveOtherAction(String inside_code) {
        // All three broadcasts go out for any code. The A/C one reports failure.
        Intent intent = new Intent("REMOTE_CONTROL_CONF_AC_SET_ACTION");
        intent.putExtra("VCL_IDN_NO", inside_code);
        intent.putExtra("HOME_SET_REMOTE_CONTROL_CONF_AC_IS_SUCCESS", false);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

        Intent intent2 = new Intent("HOME_HAZARD_ACTION");
        intent2.putExtra("VCL_IDN_NO", inside_code);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent2);

        Intent intent3 = new Intent("HOME_HORN_ACTION");
        intent3.putExtra("VCL_IDN_NO", inside_code);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent3);

        LicenseInfo licenseInfo = AppMain.getSelectLisense();
        // The page switches only when a license is selected and it differs from the code.
        // TextUtils.equals also accepts a null inside code.
        if (licenseInfo != null && !TextUtils.equals(licenseInfo.getInsideCode(), inside_code)) {
            int index = findLicenseIndex(inside_code);
            if (index >= 0) {
                setViewPagerCurrentItemOrReload(index);
            }
        }
    }

    private void callServiceManagement() {
        // getActivity() is null once detached, so the null check skips navigation then.
        HomeActivity homeActivity = (HomeActivity) getActivity();
        if(homeActivity != null) {
            homeActivity.moveToServiceManagement();
        }
    }


    private void updateCarInfo(LicenseInfo licenseInfo){
        VehicleInfo vehicleInfo;
        // The vehicle is looked up by inside code. A missing vehicle or a null or empty name or
        // number clears the field so values from another page do not linger.
        vehicleInfo = (VehicleInfo) AppMain.getGBookUser().getVehicleMap().get(licenseInfo.getInsideCode());

        if(vehicleInfo!=null && vehicleInfo.getVclCarNm()!=null && !vehicleInfo.getVclCarNm().isEmpty()){
            mTVVehicleName.setText(vehicleInfo.getVclCarNm());
        } else{
            mTVVehicleName.setText("");
        }

        if(vehicleInfo != null && vehicleInfo.getVclCarNo()!= null && !vehicleInfo.getVclCarNo().isEmpty()){
            mTVRegistrationNum.setText(vehicleInfo.getVclCarNo());
        }else{
            mTVRegistrationNum.setText("");
        }

    }

    private void onClickEventsSetup(View view) {
        view.findViewById(R.id.detail).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                HomeFragment.this.gotoNextForm(new FormItem("license_detail_information"));
            }
        });
        view.findViewById(R.id.remocon_find_my_car_outside).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // All three find-my-car buttons act the same and stay inert until the settable
                // items and driving cache are loaded. If the cache has no entry for the current
                // code, Gson writes "null" as the vehicle info.
                if (HomeFragment.this.mDrivingCacheDCM != null && HomeFragment.this.settableItemParam != null) {
                    Bundle bundle = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("car-finder"));
                    bundle.putString("bundle_settable_item",new Gson().toJson(HomeFragment.this.settableItemParam));
                    bundle.putString("bundle_latest_vehicle_info", new Gson().toJson(HomeFragment.this.mDrivingCacheDCM.get(AppMain.getLicenseInfo().getInsideCode())));
                    ActivityFactory.getInstance().gotoNextForm(HomeFragment.this.getActivity(), bundle, false);
                }
            }
        });
        view.findViewById(R.id.remocon_find_my_car_outside_left).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (HomeFragment.this.mDrivingCacheDCM != null && HomeFragment.this.settableItemParam != null) {
                    Bundle bundle = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("car-finder"));
                    bundle.putString("bundle_settable_item",new Gson().toJson(HomeFragment.this.settableItemParam));
                    bundle.putString("bundle_latest_vehicle_info", new Gson().toJson(HomeFragment.this.mDrivingCacheDCM.get(AppMain.getLicenseInfo().getInsideCode())));
                    ActivityFactory.getInstance().gotoNextForm(HomeFragment.this.getActivity(), bundle, false);
                }
            }
        });
        view.findViewById(R.id.remocon_find_my_car_outside_right).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (HomeFragment.this.mDrivingCacheDCM != null && HomeFragment.this.settableItemParam != null) {
                    Bundle bundle = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("car-finder"));
                    bundle.putString("bundle_settable_item",new Gson().toJson(HomeFragment.this.settableItemParam));
                    bundle.putString("bundle_latest_vehicle_info", new Gson().toJson(HomeFragment.this.mDrivingCacheDCM.get(AppMain.getLicenseInfo().getInsideCode())));
                    ActivityFactory.getInstance().gotoNextForm(HomeFragment.this.getActivity(), bundle, false);
                }
            }
        });
        view.findViewById(R.id.remocon_horn_outside).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Horn and hazard open the same confirmation sheet and differ only by tag. This
                // fragment receives the result. requireNonNull throws if the fragment is detached.
                AuthConfirmationBottomSheetModalFragment.newInstance(HomeFragment.this).show(Objects.requireNonNull(HomeFragment.this.getFragmentManager()), "Horn_AuthConfirmationBottomSheetModal");
            }
        });
        view.findViewById(R.id.remocon_hazard_outside).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AuthConfirmationBottomSheetModalFragment.newInstance(HomeFragment.this).show(Objects.requireNonNull(HomeFragment.this.getFragmentManager()), "Hazard_AuthConfirmationBottomSheetModal");
            }
        });
        view.findViewById(R.id.remocon_remote_check).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                HomeFragment.this.prepareAndGotoRemoteCheckAction(null);
            }
        });
        view.findViewById(R.id.accidentally_icon_small).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                HomeFragment.this.prepareAndGotoRemoteCheckAction(null);
            }
        });
        view.findViewById(R.id.info_odometer).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Acts only while the arrow is shown. A missing cache passes null instead of an
                // entry.
                if (HomeFragment.this.arrowIsVisible) {
                    HomeFragment.this.dcmOdometerSetting(true,HomeFragment.this.mDrivingCacheDCM == null ? null : HomeFragment.this.mDrivingCacheDCM.get(AppMain.getLicenseInfo().getInsideCode()));
                }
            }
        });
        // Each time listeners are set up, the A/C button starts enabled in state 1, which opens
        // the settings.
        setAcRemoconButtonState(1);
        mRemoconStartOrStopAcOutside.setEnabled(true);
        mRemoconStartOrStopAcOutside.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 1: open the A/C settings, 2: confirm stopping the A/C
                int buttonState = getAcRemoconButtonState();
                if (buttonState == 1) {
                    showDialog();
                    RemoteControlConfAcConnector.ifCallMethod_GetRemoteAirConditioningSettings(HomeFragment.this.getContext(), new MainThreadCallback() {
                        public void onFail(Exception e, JsonObject json) {
                            Log.e("APP_TAG_Home", "GetRemoteAirConditioningSettingsAPI\u30a8\u30e9\u30fc : " + e.toString());
                            stopDialog();
                            // With no resultCode the failure is treated as a network error.
                            // Otherwise the code goes into the system error text. toString() gives
                            // JSON text, so a string code keeps its quotes.
                            if (json == null || !json.has("resultCode")) {
                                DialogFactory.show(HomeFragment.this.getActivity(), DialogFactory.DialogType.ERROR, (int) R.string.sgm_err_net_failed, null);
                                return;
                            }

                            String error = json.get("resultCode").toString();
                            DialogFactory.show(
                                    HomeFragment.this.getActivity(),
                                    DialogFactory.DialogType.ERROR,
                                    (int) R.string.dlg_if_title_error,0,0,
                                    HomeFragment.this.getString(R.string.dlg_if_prc_AWS_IF_SYSTEM_ERROR, error),
                                    null
                            );
                        }

                        public void onSuccess(JsonObject json) {
                            I205021302Param data = (I205021302Param) new Gson().fromJson(json, I205021302Param.class);
                            stopDialog();

                            // The sheet flag is true only when A/C condition info exists and its
                            // enable value is not "0".
                            if (TextUtils.equals(data.getResultCode(), "000205021302")) {
                                HomeAcBottomSheetModalFragment.newInstance(HomeFragment.this,
                                        (HomeFragment.this.settableItemParam.getAcConditionInfo() != null
                                                && !HomeFragment.this.settableItemParam.getAcConditionInfo()
                                                .getEnable().equals("0")) ? true : false)
                                        .show(Objects.requireNonNull(HomeFragment.this.getFragmentManager()), "AcModalBottomSheet");
                                return;
                            } else if(TextUtils.equals(data.getResultCode(), "001205021302")){
                                DialogFactory.show(
                                        HomeFragment.this.getActivity(),
                                        DialogFactory.DialogType.INFORMATION,
                                        R.string.dlg_if_title_notice,0,0,
                                        HomeFragment.this.getString(R.string.dlg_if_prc_001205021302),
                                        null);
                            } else {
                                DialogFactory.show(
                                        HomeFragment.this.getActivity(),
                                        DialogFactory.DialogType.INFORMATION,
                                        R.string.dlg_if_title_notice,0,0,
                                        HomeFragment.this.getString(R.string.dlg_if_prc_AWS_IF_SYSTEM_ERROR, data.getResultCode()),
                                        null);
                            }
                        }
                    });

                } else if (buttonState == 2) {
                    DialogFactory.show(HomeFragment.this.getActivity(),
                            DialogFactory.DialogType.CONFIRMATION_YN,
                            R.string.sgm_stop_ac_dlg_text,
                            new Handler() {
                                public void handleMessage(Message msg) {
                                    if (msg.what == 1) {
                                        HomeFragment.this.startOrStopAcAction(2);
                                    }
                                }
                            }
                    );
                }
            }
        });

        view.findViewById(R.id.iv_reload).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ((HomeActivity) getActivity()).refreshHome();
            }
        });

        mButtonOwnerDcmDisable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button label decides whether a tap does anything. Renewal opens for any
                // label other than the activate text.
                if (!( mButtonOwnerDcmDisable.getText().equals(getString(R.string.sgb_activate)))){
                    gotoNextForm(new FormItem("service_renewal"));
                }
            }
        });

        mButtonAddVehicle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle parameter = ActivityFactory.getInstance().
                        prepareNextFormParams(new FormItem("select_vehicle"));
                ActivityFactory.getInstance().gotoNextForm(AppMain.getActivity(), parameter, false, 2);
            }
        });
    }

    /**
     * Does nothing unless both settable items and the driving cache are loaded. Images are fetched
     * only when no remote image is held or its key does not match the current license. The sunroof
     * image is fetched alongside it but its key is never checked.
     */
    private void prepareAndGotoRemoteCheckAction(final String param) {
        if (settableItemParam != null && mDrivingCacheDCM != null) {
            final String remoteImageDownloadKeyName = ImageServerManager.getDownloadFileName("RemoteImage", AppMain.getLicenseInfo());
            final String sunroofImageDownloadKeyName = ImageServerManager.getDownloadFileName("SunroofImage", AppMain.getLicenseInfo());

            if (AppMain.getAmazonS3Image().getRemoteImage() == null || !AppMain.getAmazonS3Image().isMatchRemoteImageKey(remoteImageDownloadKeyName)) {
                showDialog();
                // The fetch runs off the main thread. Both images are stored before the post, so
                // the remote-check screen opens with them in place.
                new Thread() {
                    public void run() {
                        super.run();
                        AppMain.getAmazonS3Image().setRemoteImageWithKey(remoteImageDownloadKeyName, ImageServerManager.getRemoteImage(AppMain.getLicenseInfo()));
                        AppMain.getAmazonS3Image().setSunroofImageWithKey(sunroofImageDownloadKeyName, ImageServerManager.getSunroofImage(AppMain.getLicenseInfo()));
                        // Dismissing the dialog and starting the next form are UI work, so they
                        // are posted back to the main looper.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            public void run() {
                                stopDialog();
                                Bundle parameter = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("remote-check"));
                                parameter.putString("bundle_settable_item", new Gson().toJson(settableItemParam));
                                parameter.putString("bundle_tire_air_pressure",new Gson().toJson(tireAirPressureParam));
                                parameter.putString("bundle_latest_vehicle_info", new Gson().toJson(mDrivingCacheDCM.get(AppMain.getLicenseInfo().getInsideCode())));
                                // Only "Window", "Door" and "Light" add a tab key; any other value
                                // opens the default tab. Every call in this class passes null.
                                if(param !=null) {
                                    switch (param) {
                                        case "Window":
                                            parameter.putString("bundle_tab_select_item", "Window");
                                            break;
                                        case "Door":
                                            parameter.putString("bundle_tab_select_item", "Door");
                                            break;
                                        case "Light":
                                            parameter.putString("bundle_tab_select_item", "Light");
                                            break;
                                    }
                                }

                                ActivityFactory.getInstance().gotoNextForm(getActivity(), parameter, false);
                            }
                        });
                    }
                }.start();

            } else {
                // Builds the same bundle as the download branch, minus the fetch.
                Bundle parameter = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("remote-check"));
                parameter.putString("bundle_settable_item", new Gson().toJson(settableItemParam));
                parameter.putString("bundle_tire_air_pressure",new Gson().toJson(tireAirPressureParam));
                parameter.putString("bundle_latest_vehicle_info", new Gson().toJson(mDrivingCacheDCM.get(AppMain.getLicenseInfo().getInsideCode())));
                if(param !=null) {
                    switch (param) {
                        case "Window":
                            parameter.putString("bundle_tab_select_item", "Window");
                            break;
                        case "Door":
                            parameter.putString("bundle_tab_select_item", "Door");
                            break;
                        case "Light":
                            parameter.putString("bundle_tab_select_item", "Light");
                            break;
                    }
                }
                ActivityFactory.getInstance().gotoNextForm(getActivity(), parameter, false);
            }
        }
    }
}
