package th.co.fenrano.smartGBOOK.launcher.ui.home;
import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.activity.ActivityFactory;
import th.co.fenrano.smartGBOOK.launcher.activity.HomeActivity;
import th.co.fenrano.smartGBOOK.launcher.blob.ImageServerManager;
import th.co.fenrano.smartGBOOK.launcher.form.FormItem;
import th.co.fenrano.smartGBOOK.launcher.localfunction.LocalAsyncTask;
import th.co.fenrano.smartGBOOK.launcher.net.LicenseInfo;
import th.co.fenrano.smartGBOOK.launcher.ui.auth.AuthConfirmationBottomSheetModalFragment;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;

/**
 * Home screen for the signed-in user's vehicles. Each ViewPager page is one license from the
 * user's license list. Selecting a page makes that license the current one in AppMain and redraws
 * every area of the screen for it.
 */
public class HomeFragment extends Fragment implements HomeAcBottomSheetModalFragment.ItemClickListener
                                                    , AuthConfirmationBottomSheetModalFragment.ItemClickListener {

    private View view;
    private ProgressBar mRemainFuel;
    private TextView mTVRegistrationNum;
    private TextView mTVVehicleName;
    private TextView mTVUpdateDate;
    private TextView mTVCruisingDistance;
    private TextView mTVCruisingDistanceUnit;
    private TextView mTVFuel;
    private TextView mTVFuelUnit;
    private TextView mTVOdometerLabel;
    private TextView mTVOdometer;
    private TextView mTVOdometerUnit;
    private TextView mTVRemainFuelInfoText;
    private ConstraintLayout mHomeLayoutConstraint;
    private ConstraintSet mHomeLayoutConstraintSet;
    private View mDrivingDataAreaBackground;
    private View mVehicleInfoAreaBackground;
    private ImageView mIVDrivingDataChart;
    private View mHalfCircle;
    private int mHalfCircleOriginHeight;
    private TextView mTextViewDcmDisableMessage;
    private Button mButtonOwnerDcmDisable;
    private ViewPager mViewPager;
    private ImageAdapter mHomeAdapter;
    private Bundle mScreenBundle;

    private LocalAsyncTask mTask;
    private AlertDialog mDialog = null;
    private ViewPager.OnPageChangeListener mListener;
    private boolean arrowIsVisible = false;
    private int dcmServiceState;

    private boolean isCalledLatestVehicleInfo;
    private boolean isCalledGetSharerAuth;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter starts with no licenses. The list is handed over only once every top image
        // is cached, either below or when onCarImageDownloaded is called later.
        mHomeAdapter = new ImageAdapter(null);
        mHomeAdapter.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap only acts on the authentication image, and only for a DCM vehicle kind.
                if (v.getId() == R.id.img_tap_here_for_authentication && AppMain.isVehicleKindDCM()) {
                    FormItem item = new FormItem("regular_owner_authentication");
                    // Store to prepare next params
                    Bundle prepareParams = ActivityFactory.getInstance().prepareNextFormParams(item);
                    // Goto owner authentication screen
                    ActivityFactory.getInstance().gotoNextForm(getActivity(), prepareParams);
                }
            }
        });
        mViewPager.setAdapter(mHomeAdapter);
        // The listener is kept across view recreation, so its isPageChanged flag carries over with
        // it.
        if (mListener == null) {
            mListener = new ViewPager.OnPageChangeListener() {
                private boolean isPageChanged;

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // The wait dialog is shown before the license switch. It cannot be cancelled
                    // by the user, so it stays up until stopDialog runs.
                    showDialog();
                    // A position past the end of the list, or a null list, leaves the current
                    // license as it was.
                    if (null != AppMain.getGBookUser().getLicenseList() &&
                            AppMain.getGBookUser().getLicenseList().size() > position) {

                        AppMain.setLicenseInfo(AppMain.getGBookUser().getLicenseList().get(position));
                    }
                    isPageChanged = true;
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // State 0 is SCROLL_STATE_IDLE. Redrawing only once the pager settles means a
                    // swipe across several pages calls updateScreen once, for the last page
                    // selected.
                    if (state == 0 && isPageChanged) {
                        updateScreen();
                        isPageChanged = false;
                    }
                }
            };
        }
        mViewPager.addOnPageChangeListener(mListener);

        // Page 0 is the pager's default, so setCurrentItem(0) would not fire onPageSelected; it is
        // called directly. Any other index fires it through the listener. Either way the current
        // license is set and isPageChanged becomes true.
        int index = retrieveLastLicenseIndex();
        if (index == 0) {
            mListener.onPageSelected(0);
        } else {
            mViewPager.setCurrentItem(index, false);
        }
        // No real scroll happens on first display, so an idle state is forced. Because
        // isPageChanged was just set, this runs updateScreen once right away.
        mListener.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);

        // If the images were cached before this view existed, no later download callback will
        // come, so the list is filled here.
        if (isImagesDownloaded()) {
            this.onCarImageDownloaded();
        }
    }

    /**
     * True when the license list is null or empty, since there is nothing to wait for. False as
     * soon as any license's "TopImage" cache key is missing from the top image map.
     */
    private boolean isImagesDownloaded() {
        if (AppMain.getGBookUser().getLicenseList() == null) {
            return true;
        }
        for (LicenseInfo licenseInfo: AppMain.getGBookUser().getLicenseList()) {
            String cacheKey = ImageServerManager.getDownloadFileName("TopImage", licenseInfo);
            if (!AppMain.getAmazonS3Image().getTopImageHashMap().containsKey(cacheKey)) {
                return false;
            }
        }
        return true;
    }

    public void onCarImageDownloaded() {
        mHomeAdapter.setLicenseList(AppMain.getGBookUser().getLicenseList());
    }

    /**
     * The dialog is built once and reused. Its cancel button is hidden and it is not cancelable,
     * so only stopDialog closes it.
     */
    private void showDialog() {
        Log4z.debug(new String[]{"start"});
        if (mDialog == null) {
            final View customView = View.inflate(getContext(), R.layout.progress_dialog, null);
            final ProgressBar progressBar = (ProgressBar) customView.findViewById(R.id.progress);
            final TextView textViewMessage = (TextView) customView.findViewById(R.id.message);
            final Button buttonCancel = (Button) customView.findViewById(R.id.progress_cancel);
            buttonCancel.setVisibility(android.view.View.GONE);
            final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setView(customView);
            builder.setCancelable(false);
            builder.setTitle(getString(R.string.sgt_net_waitin));
            textViewMessage.setText(getString(R.string.sgm_do_waiting));
            progressBar.setIndeterminate(true);
            mDialog = builder.create();
        }
        mDialog.show();
    }

    private void stopDialog() {
        if (null != mDialog) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    }

    /**
     * Redraws the screen for AppMain's current license. Every view is first reset to a baseline,
     * so nothing from the previously shown license remains. Then the vehicle kind and service
     * status switch on the parts they need.
     */
    private void updateScreen() {
        Log4z.debug(new String[]{"start"});
        LicenseInfo licenseInfo = AppMain.getLicenseInfo();

        // initial views
        setVisibilityById(R.id.musaada, View.GONE);
        setVisibilityById(R.id.road_assistance, View.GONE);
        setVisibilityById(R.id.service_appointment, View.GONE);

        setVisibilityById(R.id.driving_data, View.GONE);
        setVisibilityById(R.id.warning_icon_small, View.INVISIBLE);
        setVisibilityById(R.id.accidentally_icon_small, View.GONE);
        mTVUpdateDate.setVisibility(View.GONE);
        setVisibilityById(R.id.iv_reload, View.GONE);
        setVisibilityById(R.id.remain_fuel_info, View.INVISIBLE);

        mTextViewDcmDisableMessage.setVisibility(View.GONE);
        mTextViewDcmDisableMessage.setText("");
        mButtonOwnerDcmDisable.setVisibility(View.GONE);
        mButtonOwnerDcmDisable.setText("");

        // top_background
        setVisibilityById(R.id.top_background, View.VISIBLE);

        // vehicle_info_area_background_half_circle
        setVisibilityById(R.id.vehicle_info_area_background_half_circle, View.VISIBLE);

        // vehicle_info_area_background
        mVehicleInfoAreaBackground.setVisibility(View.VISIBLE);

        setVisibilityById(R.id.tabDots, View.VISIBLE);
        mViewPager.setVisibility(View.VISIBLE);
        mTVVehicleName.setVisibility(View.VISIBLE);
        mTVRegistrationNum.setVisibility(View.VISIBLE);

        setVisibilityById(R.id.detail, View.VISIBLE);

        setVisibilityById(R.id.fuel_arrow_right, View.GONE);
        setVisibilityById(R.id.odometer_arrow_right, View.GONE);
        this.arrowIsVisible = false;

        // init remotes
        setVisibilityById(R.id.remocon_start_or_stop_ac, View.INVISIBLE);
        setVisibilityById(R.id.remocon_find_my_car, View.INVISIBLE);
        setVisibilityById(R.id.remocon_find_my_car_left, View.INVISIBLE);
        setVisibilityById(R.id.remocon_find_my_car_right, View.INVISIBLE);
        setVisibilityById(R.id.remocon_hazard, View.INVISIBLE);
        setVisibilityById(R.id.remocon_horn, View.INVISIBLE);
        setVisibilityById(R.id.remocon_remote_check, View.INVISIBLE);

        // Cruising
        setVisibilityById(R.id.info_cruising, View.VISIBLE);
        // DcmServiceNoVehicleLayout
        setVisibilityById(R.id.dcm_service_no_vehicle_layout, View.GONE);
        setVisibilityById(R.id.rv_vehicle_kind_invalid_shortcut_menu, View.GONE);
        setVisibilityById(R.id.tv_vehicle_kind_invalid_no_available_service_message, View.GONE);
        ((HomeActivity)getContext()).setVisibilityToolbarTitle(View.VISIBLE);
        ((HomeActivity) getContext()).setVisibilityToolbarShortcutIcon(false);

        mHomeAdapter.showTapHereForAuthentication(false);

        mTVVehicleName.setText(AppMain.getLicenseInfo().getCarNameOfficial());
        mTVRegistrationNum.setText(AppMain.getLicenseInfo().getNumber());

        // A height of 0 means the original half-circle height was never recorded, so it is left
        // alone.
        if (mHalfCircleOriginHeight != 0 && mHalfCircle.getLayoutParams().height != mHalfCircleOriginHeight) {
            mHalfCircle.getLayoutParams().height = mHalfCircleOriginHeight;
        }

        // These flags are cleared on every redraw, so each license starts with neither call made.
        isCalledLatestVehicleInfo = false;
        isCalledGetSharerAuth = false;
        boolean isOwner = AppMain.isOwner();

        // Examples: "2" gives 2, "a" gives 99, and "x" or null gives 0 because parseInt throws. A
        // null license also lands in the catch and gives 0.
        try {
            // status "a" is mapped to 99, an unparsable status to 0
            if (TextUtils.equals(AppMain.getLicenseInfo().getStatus(), "a")) {
                dcmServiceState = 99;
            } else {
                dcmServiceState = Integer.parseInt(AppMain.getLicenseInfo().getStatus());
            }
        } catch (Exception e) {
            dcmServiceState = 0;
        }

        // Vehicle kinds other than 0, 3 and 11 match no case and keep the baseline layout set
        // above.
        if (AppMain.getGBookUser().getLicenseList() != null && AppMain.getGBookUser().getLicenseList().size() > 0) {

            Log.d("APP_TAG_Home", "HomeStatus VehicleKind: " + licenseInfo.getVehicleKind());
            Log.d("APP_TAG_Home", "HomeStatus Status: " + dcmServiceState);
            Log.d("APP_TAG_Home", "HomeStatus IsOwner: " + isOwner);
            Log.d("APP_TAG_Home", "HomeStatus AuthKind: " + licenseInfo.getAuthKind());

            switch (licenseInfo.getVehicleKind()) {
                case 0: {
                    setVisibilityById(R.id.vehicle_info_area_background_half_circle, View.INVISIBLE);

                    // turn off Cruising
                    setVisibilityById(R.id.info_cruising, View.GONE);

                    ConstraintLayout.LayoutParams vehicleInfoAreaBackgroundParams =
                            (ConstraintLayout.LayoutParams) mVehicleInfoAreaBackground.getLayoutParams();
                    vehicleInfoAreaBackgroundParams.verticalWeight = 6;
                    mVehicleInfoAreaBackground.setLayoutParams(vehicleInfoAreaBackgroundParams);

                    // not show background and chart in this screen
                    mDrivingDataAreaBackground.setVisibility(View.GONE);
                    setVisibilityById(R.id.vehicle_info_area_background_half_circle, View.VISIBLE);
                    mIVDrivingDataChart.setVisibility(View.GONE);

                    // Cloning first keeps every other constraint as laid out; only the vehicle
                    // info area is reconnected. Target id 0 is ConstraintSet.PARENT_ID. The info
                    // area spans from below the registration number to the bottom of the parent.
                    mHomeLayoutConstraintSet.clone(mHomeLayoutConstraint);
                    mHomeLayoutConstraintSet.connect(R.id.vehicle_info_area_background, ConstraintSet.TOP, R.id.tv_registration_number, ConstraintSet.BOTTOM);
                    mHomeLayoutConstraintSet.connect(R.id.vehicle_info_area_background, ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM);
                    mHomeLayoutConstraintSet.connect(R.id.vehicle_info_area_background, ConstraintSet.START, 0, ConstraintSet.START);
                    mHomeLayoutConstraintSet.connect(R.id.vehicle_info_area_background, ConstraintSet.END, 0, ConstraintSet.END);
                    mHomeLayoutConstraintSet.applyTo(mHomeLayoutConstraint);
                    break;
                }
                case 3: {
                    // An unparsable status arrives here as 0 and gets the same waiting-for-opening
                    // message as 1. Unlike 5, statuses 0 and 1 also hide the detail button.
                    switch (dcmServiceState) {
                        case 0:
                        case 1: {
                            setVisibilityById(R.id.detail, View.INVISIBLE);
                            setVisibilityById(R.id.remain_fuel_info, View.VISIBLE);
                            mTextViewDcmDisableMessage.setVisibility(View.VISIBLE);
                            mTextViewDcmDisableMessage.setText(R.string.sgm_dcm_disabled_message_waiting_for_opening);
                            break;
                        }
                        case 2: {
                            // show all remotes
                            setVisibilityById(R.id.remain_fuel_info, View.VISIBLE);
                            mTVUpdateDate.setVisibility(View.VISIBLE);
                            setVisibilityById(R.id.iv_reload, View.INVISIBLE);

                            if (isOwner) {
                                // For an owner whose auth kind is "1", the tap-for-authentication
                                // prompt is shown over the car image even though the service is
                                // active.
                                if (licenseInfo.getAuthKind().equals("1")) {
                                    mHomeAdapter.showTapHereForAuthentication(true);
                                }
                            }

                            // Only status 2 sets up the remotes. Every other status leaves them
                            // INVISIBLE from the baseline.
                            initRemocon();
                            break;
                        }
                        case 99: {
                            setVisibilityById(R.id.info_cruising, View.GONE);
                            mTextViewDcmDisableMessage.setVisibility(View.VISIBLE);
                            if (isOwner) {
                                // Show "Tap here for authentication" icon
                                mHomeAdapter.showTapHereForAuthentication(true);
                                mTextViewDcmDisableMessage.setText(R.string.sgm_dcm_disabled_message_stop_owner);
                            } else {
                                mTextViewDcmDisableMessage.setText(R.string.sgm_dcm_disabled_message_stop_co_owner);
                            }
                            break;
                        }
                        case 4: {
                            // show remain_fuel_info
                            setVisibilityById(R.id.remain_fuel_info, View.VISIBLE);
                            mTextViewDcmDisableMessage.setVisibility(View.VISIBLE);
                            if (isOwner) {
                                mTextViewDcmDisableMessage.setText(R.string.sgm_dcm_disabled_message_expired_owner);
                                mButtonOwnerDcmDisable.setVisibility(View.VISIBLE);
                                mButtonOwnerDcmDisable.setText(R.string.sgb_renew);
                            } else {
                                mTextViewDcmDisableMessage.setText(R.string.sgm_dcm_disabled_message_expired_co_owner);
                            }
                            break;
                        }
                        case 5: {
                            setVisibilityById(R.id.remain_fuel_info, View.VISIBLE);
                            mTextViewDcmDisableMessage.setVisibility(View.VISIBLE);
                            mTextViewDcmDisableMessage.setText(R.string.sgm_dcm_disabled_message_waiting_for_opening);
                            break;
                        }
                        case 6: {
                            setVisibilityById(R.id.info_cruising, View.GONE);
                            mTextViewDcmDisableMessage.setVisibility(View.VISIBLE);
                            mTextViewDcmDisableMessage.setText(R.string.sgm_dcm_disabled_message_waiting_for_cancellation);
                            break;
                        }
                        case 7: {
                            setVisibilityById(R.id.remain_fuel_info, View.VISIBLE);
                            mTextViewDcmDisableMessage.setVisibility(View.VISIBLE);
                            if (isOwner) {
                                mTextViewDcmDisableMessage.setText(R.string.sgm_dcm_disabled_message_uncontracted_owner);
                            } else {
                                mTextViewDcmDisableMessage.setText(R.string.sgm_dcm_disabled_message_uncontracted_co_owner);
                            }
                            break;
                        }
                        case 8: {
                            setVisibilityById(R.id.remain_fuel_info, View.VISIBLE);
                            mTextViewDcmDisableMessage.setVisibility(View.VISIBLE);
                            mTextViewDcmDisableMessage.setText(R.string.sgm_dcm_disabled_message_waiting_for_payment);
                            mButtonOwnerDcmDisable.setVisibility(View.VISIBLE);
                            mButtonOwnerDcmDisable.setText(R.string.sgb_pay_now);
                            break;
                        }
                        // An unknown status is drawn like the no-vehicle screen. Unlike that
                        // screen, the car image pager is hidden too.
                        default: {
                            // 車名表示（車種:DCM）
                            setVisibilityById(R.id.dcm_service_no_vehicle_layout, View.VISIBLE);
                            setVisibilityById(R.id.tabDots, View.GONE);
                            mTVVehicleName.setVisibility(View.GONE);
                            mTVRegistrationNum.setVisibility(View.GONE);
                            setVisibilityById(R.id.detail, View.GONE);
                            setVisibilityById(R.id.info_cruising, View.GONE);

                            // Cruising
                            mVehicleInfoAreaBackground.setVisibility(View.INVISIBLE);
                            setVisibilityById(R.id.vehicle_info_area_background_half_circle, View.INVISIBLE);
                            mViewPager.setVisibility(View.INVISIBLE);

                            ((HomeActivity)getContext()).setVisibilityToolbarTitle(View.GONE);
                            break;
                        }
                    }

                    // This runs after the status switch for every kind 3 status. It sets the half
                    // circle VISIBLE again, including after the default branch made it INVISIBLE.
                    ConstraintLayout.LayoutParams vehicleInfoAreaBackgroundParams =
                            (ConstraintLayout.LayoutParams) mVehicleInfoAreaBackground.getLayoutParams();
                    vehicleInfoAreaBackgroundParams.verticalWeight = 6;
                    mVehicleInfoAreaBackground.setLayoutParams(vehicleInfoAreaBackgroundParams);

                    // not show background and chart in this screen
                    mDrivingDataAreaBackground.setVisibility(View.GONE);
                    setVisibilityById(R.id.vehicle_info_area_background_half_circle, View.VISIBLE);
                    mIVDrivingDataChart.setVisibility(View.GONE);

                    mHomeLayoutConstraintSet.clone(mHomeLayoutConstraint);
                    mHomeLayoutConstraintSet.connect(R.id.vehicle_info_area_background, ConstraintSet.TOP, R.id.tv_registration_number, ConstraintSet.BOTTOM);
                    mHomeLayoutConstraintSet.connect(R.id.vehicle_info_area_background, ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM);
                    mHomeLayoutConstraintSet.connect(R.id.vehicle_info_area_background, ConstraintSet.START, 0, ConstraintSet.START);
                    mHomeLayoutConstraintSet.connect(R.id.vehicle_info_area_background, ConstraintSet.END, 0, ConstraintSet.END);
                    mHomeLayoutConstraintSet.applyTo(mHomeLayoutConstraint);
                    break;
                }
                // A weight of 2 instead of 6 leaves room below for the driving data area. The two
                // areas are chained to each other, with the driving data area reaching the bottom
                // of the parent.
                case 11: {
                    ConstraintLayout.LayoutParams vehicleInfoAreaBackgroundParams =
                            (ConstraintLayout.LayoutParams) mVehicleInfoAreaBackground.getLayoutParams();
                    vehicleInfoAreaBackgroundParams.verticalWeight = 2;
                    mVehicleInfoAreaBackground.setLayoutParams(vehicleInfoAreaBackgroundParams);
                    setVisibilityById(R.id.vehicle_info_area_background_half_circle, View.VISIBLE);
                    setVisibilityById(R.id.remain_fuel_info, View.VISIBLE);
                    setVisibilityById(R.id.iv_reload, View.INVISIBLE);
                    mTVUpdateDate.setVisibility(View.VISIBLE);

                    // no remotes for this vehicle kind
                    setVisibilityById(R.id.remocon_start_or_stop_ac, View.GONE);
                    setVisibilityById(R.id.remocon_find_my_car, View.GONE);
                    setVisibilityById(R.id.remocon_hazard, View.GONE);
                    setVisibilityById(R.id.remocon_horn, View.GONE);
                    setVisibilityById(R.id.remocon_remote_check, View.GONE);

                    // show driving data background and chart
                    mDrivingDataAreaBackground.setVisibility(View.VISIBLE);
                    mIVDrivingDataChart.setVisibility(View.VISIBLE);

                    mHomeLayoutConstraintSet.clone(mHomeLayoutConstraint);
                    mHomeLayoutConstraintSet.connect(R.id.vehicle_info_area_background, ConstraintSet.TOP, R.id.vehicle_info_area_background_half_circle, ConstraintSet.TOP);
                    mHomeLayoutConstraintSet.connect(R.id.vehicle_info_area_background, ConstraintSet.BOTTOM, R.id.driving_data_area_background, ConstraintSet.TOP);
                    mHomeLayoutConstraintSet.connect(R.id.vehicle_info_area_background, ConstraintSet.START, 0, ConstraintSet.START);
                    mHomeLayoutConstraintSet.connect(R.id.vehicle_info_area_background, ConstraintSet.END, 0, ConstraintSet.END);
                    mHomeLayoutConstraintSet.connect(R.id.driving_data_area_background, ConstraintSet.TOP, R.id.vehicle_info_area_background, ConstraintSet.BOTTOM);
                    mHomeLayoutConstraintSet.connect(R.id.driving_data_area_background, ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM);
                    mHomeLayoutConstraintSet.connect(R.id.driving_data_area_background, ConstraintSet.START, 0, ConstraintSet.START);
                    mHomeLayoutConstraintSet.connect(R.id.driving_data_area_background, ConstraintSet.END, 0, ConstraintSet.END);
                    mHomeLayoutConstraintSet.applyTo(mHomeLayoutConstraint);
                    ((HomeActivity)getContext()).setVisibilityToolbarShortcutIcon(true);
                    break;
                }
            }
        } else {
            // 車両情報なし
            // 車名表示なし
            setVisibilityById(R.id.dcm_service_no_vehicle_layout, View.VISIBLE);
            setVisibilityById(R.id.tabDots, View.GONE);
            mTVVehicleName.setVisibility(View.GONE);
            mTVRegistrationNum.setVisibility(View.GONE);
            setVisibilityById(R.id.detail, View.GONE);
            setVisibilityById(R.id.info_cruising, View.GONE);

            // Cruising
            mVehicleInfoAreaBackground.setVisibility(View.INVISIBLE);
            setVisibilityById(R.id.vehicle_info_area_background_half_circle, View.INVISIBLE);

            ((HomeActivity)getContext()).setVisibilityToolbarTitle(View.GONE);
        }

        // Detailボタンの動作定義
        ImageView viewById = (ImageView) findViewById(R.id.detail);
        // With an empty or null VIN the detail button is dimmed to 20% opacity and disabled.
        if (TextUtils.isEmpty(AppMain.getLicenseInfo().getVin())) {
            viewById.setAlpha(0.2f);
            viewById.setEnabled(false);
        } else {
            viewById.setAlpha(1f);
            viewById.setEnabled(true);
        }

        // Values read "-" until fresh data arrive. The units are reset on every redraw.
        mTVUpdateDate.setText("-");
        mTVCruisingDistance.setText("-");
        mTVCruisingDistanceUnit.setText(R.string.range_unit);
        mTVFuel.setText("-");
        mTVFuelUnit.setText(R.string.fuel_unit);
        mTVOdometerLabel.setText(R.string.sgt_odometer);
        mTVOdometer.setText("-");
        mTVOdometerUnit.setText(R.string.mileage_unit);
        mRemainFuel.setProgress(0);
        mTVRemainFuelInfoText.setText("-");
        saveLicenseCodeSelected(licenseInfo.getInsideCode());


        ((HomeActivity)getContext()).updateToolbarTitle(licenseInfo.getCarName());

        // When opened from a notification, the key is removed so the inbox opens only once. This
        // path returns before the local function fetch and callLU43 run.
        if (mScreenBundle != null && mScreenBundle.containsKey("NOTIFICATION_DATA")) {
            stopDialog();
            mScreenBundle.remove("NOTIFICATION_DATA");
            // Goto notification screen
            FormItem formItem = new FormItem("inbox-list");
            gotoNextForm(formItem);
            return;
        }

        // refresh icon
        // For local
        String stationInfo = licenseInfo.getCountryCode()
                + "-"
                + licenseInfo.getBrandCode();

        if (AppMain.getLocalFuncInformation() != null
                && stationInfo.equals(AppMain.getBeforeLocalTaskInfo())) {
            // ローカルファンクション取得はすでに取得済み。
            Log4z.info("：ローカルサービス情報取得は前回取得済み");

            // A task already running for the same key will draw the icons from its onPostExecute,
            // so this redraw returns early. It also skips callLU43.
            boolean isRunning = (mTask != null && mTask.getStatus() == AsyncTask.Status.RUNNING);
            if (isRunning) {
                return;
            }

            initLocalFunctionIcon();
        } else {
            // ローカルファンクション取得は取得していないか、取得はしているが、車種が変わっている
            Log4z.info("：ローカルサービス情報取得");

            // A task for the previous vehicle is cancelled. A cancelled AsyncTask does not run
            // onPostExecute, so it cannot draw stale icons.
            boolean isRunning = (mTask != null && mTask.getStatus() == AsyncTask.Status.RUNNING);
            if (isRunning) {
                Log4z.info("：古タスクをキャンセルする");
                mTask.cancel(true);
            }

            // The icons are drawn only after the fetch finishes.
            mTask = new LocalAsyncTask(AppMain.getActivity(), LocalAsyncTask.Kind.GET_LOCAL_FUNCTION, null, false) {
                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    initLocalFunctionIcon();
                }
            };

            mTask.execute();
        }

        // A failure here is logged and does not stop the redraw.
        try {
            callLU43();
        } catch (Exception e) {
            Log.e("CALL LU-43", e.getMessage());
        }

        Log4z.debug(new String[]{"end"});
    }

}
