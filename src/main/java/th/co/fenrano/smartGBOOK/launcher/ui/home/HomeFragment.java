package th.co.fenrano.smartGBOOK.launcher.ui.home;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.util.Consumer;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;
import java.util.Map;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.data.I205020501Param;
import th.co.fenrano.smartGBOOK.launcher.data.I205020701Param;
import th.co.fenrano.smartGBOOK.launcher.data.I205021301Param;
import th.co.fenrano.smartGBOOK.launcher.data.I205022501Param;
import th.co.fenrano.smartGBOOK.launcher.data.I205023901Param;
import th.co.fenrano.smartGBOOK.launcher.data.I205024301Param;
import th.co.fenrano.smartGBOOK.launcher.data.LE03Param;
import th.co.fenrano.smartGBOOK.launcher.data.LE04Param;
import th.co.fenrano.smartGBOOK.launcher.form.DialogFactory;
import th.co.fenrano.smartGBOOK.launcher.localfunction.LocalAsyncTask;
import th.co.fenrano.smartGBOOK.launcher.net.CustomerInfoGetInfo;
import th.co.fenrano.smartGBOOK.launcher.net.HttpInfo;
import th.co.fenrano.smartGBOOK.launcher.ui.auth.AuthConfirmationBottomSheetModalFragment;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;

public class HomeFragment extends Fragment
        implements
            HomeAcBottomSheetModalFragment.ItemClickListener,
            AuthConfirmationBottomSheetModalFragment.ItemClickListener {
    private static final int AC_REMOCON_BUTTON_START = 1;
    private static final int AC_REMOCON_BUTTON_STOP = 2;

    private static final int DCM_NO_VEHICLE = 0;
    private static final int DCM_REGULAR_AUTH_EXPIRED = 99;
    private static final int DCM_SERVICE_CANCELLED = 7;
    private static final int DCM_SERVICE_EXPIRED = 4;
    private static final int DCM_SERVICE_OPEN = 2;
    private static final int DCM_SERVICE_SERVICE_EXTENDING = 5;
    private static final int DCM_SERVICE_WAITING_FOR_CANCELLATION = 6;
    private static final int DCM_SERVICE_WAITING_FOR_OPENING = 1;
    private static final int DCM_SERVICE_WAITING_FOR_PAYMENT = 8;

    private TextView mTVVehicleName;
    private TextView mTVRegistrationNum;
    private TextView mTVUpdateDate;
    private ImageView mIVDrivingDataChart;
    private TextView mTextViewDcmDisableMessage;

    /**
     * ダウンロードダイアログ
     */
    private AlertDialog mDialog = null;
    /**
     * データ取得ステータス
     */
    private byte mDownloadStatus = FINISHED;

    private static final int WARNNING_MAX_NUMBER = 99;

    /**
     * Static, so the flag is shared by every HomeFragment instance and outlives any single one.
     */
    private static boolean isSendingReceiptData = false;
    /**
     * These status bytes are static but not final, so any code can reassign them. FINISHED (3)
     * equals DRIVING_DATA_FINISHED | WARNING_FINISHED (1 | 2).
     */
    private static byte DRIVING_DATA_FINISHED = 1;
    private static byte WARNING_FINISHED = 2;
    private static byte FINISHED = 3;

    /**
     * ローカルタスク
     */
    private LocalAsyncTask mTask;

    private ViewPager mViewPager;

    /**
     * Viewpagerのリスナー
     */
    private ViewPager.OnPageChangeListener mListener;

    private TextView mTVCruisingDistance;
    private TextView mTVCruisingDistanceUnit;

    private Map<String, LE03Param> mWarningCache;
    private Map<String, LE04Param> mDrivingCacheEDA;
    private Map<String, I205020701Param> mDrivingCacheDCM;

    /**
     * 画面引数
     */
    private Bundle mScreenBundle;

    private String mTargetPushLicenseCode;

    /**
     * リターンアクションリスナー
     */
    private View.OnClickListener mActivityClickListener;

    private Consumer<String> mConsumer;

    private Handler mHandler;

    /**
     * ビュー
     */
    private View view = null;

    /**
     * 画像選択用
     */
    private ImageAdapter mHomeAdapter;

    private TextView mTVFuelLabel;
    private TextView mTVFuel;
    private TextView mTVFuelUnit;
    private TextView mTVOdometerLabel;
    private TextView mTVOdometer;
    private TextView mTVOdometerUnit;

    /**
     * ランチャー通信用
     */
    private HttpInfo mInfo;

    private static final String SHARED_PREFERENCES_KEY_SETTABLE_ITEM = "SHARED_PREFERENCES_KEY_SETTABLE_ITEM";
    private static final String SHARED_PREFERENCES_KEY_REGIST_SETTINGS_PARAMS = "SHARED_PREFERENCES_KEY_REGIST_SETTINGS_PARAMS";
    private static final String SHARED_PREFERENCES_KEY_REGIST_SETTINGS_RESULT = "SHARED_PREFERENCES_KEY_REGIST_SETTINGS_RESULT";
    private I205020501Param settableItemParam;
    private I205021301Param remoteControlConfAcParam;
    private I205022501Param sharerAuthParam;
    private I205023901Param tireAirPressureParam;
    private I205024301Param warningsParam;
    private CustomerInfoGetInfo customerInfoParam;

    private Handler mHandlerCustomerInfoGetInfo;

    private Button mButtonAddVehicle;
    private Button mButtonOwnerDcmDisable;
    private View mDrivingDataAreaBackground;
    private View mVehicleInfoAreaBackground;
    private int mHalfCircleOriginHeight;
    private boolean mIsContainWarning;
    private boolean mIsDisableProgressDialog = false;
    private TextView mNumberOfWarning;
    private ImageView mRemoconHazardOutside;
    private ImageView mRemoconHornOutside;
    private ImageView mRemoconStartOrStopAcInside;
    private ImageView mRemoconStartOrStopAcOutside;
    private TextView mRemoconStopAcInsideMinutesValue;

    /**
     * Starts at 0, which matches neither AC_REMOCON_BUTTON_START nor AC_REMOCON_BUTTON_STOP until
     * a setter call.
     */
    private int acRemoconButtonState;
    private int numberOfUnreadNotification = 0;
    boolean interruptedCallApi = false;
    private int stopAcInsideMinutesValueCountMinutes = 0;
    /**
     * One countdown tick: 60000 ms is one minute.
     */
    private final int stopAcInsideMinutesValueCountPeriodMilliseconds = 60000;
    /**
     * The initial 0 equals DCM_NO_VEHICLE.
     */
    private int dcmServiceState = 0;
    private boolean isCalledLatestVehicleInfo = false;
    private boolean isCalledGetSharerAuth = false;
    private boolean isPush700Running = false;

    /**
     * ハザード・ホーンの受信
     */
    public static final String HOME_HAZARD_ACTION = "HOME_HAZARD_ACTION";
    public static final String HOME_HORN_ACTION = "HOME_HORN_ACTION";
    /**
     * ハザードBroadcast
     */
    private BroadcastReceiver mNoticeHazardReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log4z.debug("start");
            if (HOME_HAZARD_ACTION.equals(intent.getAction())) {
                LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(this);
                mTargetPushLicenseCode =
                        intent.getStringExtra("VCL_IDN_NO");
                // If the push names a different vehicle that is in the license list, the pager
                // moves to that vehicle and the hazard button is left unchanged. If the vehicle is
                // the current one or is not found, the button is re-enabled.
                if (!AppMain.getLicenseInfo().getInsideCode().equals(mTargetPushLicenseCode)) {
                    int index = findLicenseIndex(mTargetPushLicenseCode);
                    if (index >= 0) {
                        setViewPagerCurrentItemOrReload(index);
                        return;
                    }
                }
                mRemoconHazardOutside.setEnabled(true);
                mRemoconHazardOutside.setImageResource(R.drawable.btn_remocon_outside);
            }
        }
    };

    /**
     * ホーンBroadcast
     */
    private BroadcastReceiver mNoticeHornReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log4z.debug("start");
            if (HOME_HORN_ACTION.equals(intent.getAction())) {
                LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(this);
                mTargetPushLicenseCode =
                        intent.getStringExtra("VCL_IDN_NO");
                // A known vehicle other than the current one switches the pager page. Otherwise
                // the horn button is re-enabled.
                if (!AppMain.getLicenseInfo().getInsideCode().equals(mTargetPushLicenseCode)) {
                    int index = findLicenseIndex(mTargetPushLicenseCode);
                    if (index >= 0) {
                        setViewPagerCurrentItemOrReload(index);
                        return;
                    }
                }
                mRemoconHornOutside.setEnabled(true);
                mRemoconHornOutside.setImageResource(R.drawable.btn_remocon_outside);
            }
        }
    };

    /**
     * AC停止までの残り分数を1分ごとに減らし、0になったら開始ボタンに戻す
     */
    private final Runnable countdownMinutesRunnable = new Runnable() {
        @Override
        public void run() {
            if (stopAcInsideMinutesValueCountMinutes > 0) {
                mRemoconStopAcInsideMinutesValue.setText(String.valueOf(--stopAcInsideMinutesValueCountMinutes));
                mHandler.removeCallbacks(this);
                mHandler.postDelayed(this, stopAcInsideMinutesValueCountPeriodMilliseconds);
            } else {
                mHandler.removeCallbacks(this);
                mRemoconStartOrStopAcOutside.setImageResource(R.drawable.btn_remocon_start_ac_outside);
                mRemoconStartOrStopAcInside.setImageResource(R.drawable.btn_remocon_start_ac_inside);
                mRemoconStopAcInsideMinutesValue.setVisibility(View.GONE);
                // This state must return to START together with the images, or the next tap would
                // act as a stop.
                setAcRemoconButtonState(AC_REMOCON_BUTTON_START);
            }
        }
    };

    private int getAcRemoconButtonState() {
        return acRemoconButtonState;
    }

    private void setAcRemoconButtonState(int acRemoconButtonState) {
        this.acRemoconButtonState = acRemoconButtonState;
    }

    @Override
    public void onAttach(Context context) {
        Log4z.debug("start");
        super.onAttach(context);

        // The screen bundle is absent, so stale warning push state is cleared and the progress
        // dialog is allowed again.
        if (getActivity() == null || getActivity().getIntent() == null || !getActivity().getIntent().hasExtra("formParams")) {
            resetWarningPush();
            mIsDisableProgressDialog = false;
        }
        // getBundleExtra gives null when the extra is missing. Every branch below then does
        // nothing and mScreenBundle stays null.
        Bundle bundle = getActivity().getIntent().getBundleExtra("formParams");
        mScreenBundle = bundle;

        if (bundle != null) {
            bundle.containsKey("NOTIFICATION_DATA");
        }

        if ((mScreenBundle != null) && (mScreenBundle.containsKey("WARNING_DISPLAY"))) {
            // Only updated when the key is present. Otherwise the previous value is kept.
            mIsContainWarning = !TextUtils.isEmpty(mScreenBundle.getBundle("WARNING_DISPLAY").getString("VCL_IDN_NO",""));
        }
        // These checks run in order and each overwrites mTargetPushLicenseCode, so the last key
        // present in this sequence decides the target vehicle. A missing VCL_IDN_NO yields "".
        if ((mScreenBundle != null) && (mScreenBundle.containsKey("REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_DOOR"))) {
            mTargetPushLicenseCode =
                    mScreenBundle.getBundle("REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_DOOR").getString("VCL_IDN_NO", "");
        }
        if ((mScreenBundle != null) && (mScreenBundle.containsKey("REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_WINDOW"))) {
            mTargetPushLicenseCode =
                    mScreenBundle.getBundle("REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_WINDOW").getString("VCL_IDN_NO", "");
        }
        if ((mScreenBundle != null) && (mScreenBundle.containsKey("REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_LIGHT"))) {
            mTargetPushLicenseCode =
                    mScreenBundle.getBundle("REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_LIGHT").getString("VCL_IDN_NO", "");
        }
        if ((mScreenBundle != null) && (mScreenBundle.containsKey("CAR_FINDER_CONF_HAZARD"))) {
            mTargetPushLicenseCode =
                    mScreenBundle.getBundle("CAR_FINDER_CONF_HAZARD").getString("VCL_IDN_NO", "");
            // The key is removed so the same bundle does not re-trigger this branch on a later
            // attach. The hazard receiver is dropped because the result comes through the bundle
            // instead.
            mScreenBundle.remove("CAR_FINDER_CONF_HAZARD");
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mNoticeHazardReceiver);
        }
        if ((mScreenBundle != null) && (mScreenBundle.containsKey("CAR_FINDER_CONF_HORN"))) {
            mTargetPushLicenseCode =
                    mScreenBundle.getBundle("CAR_FINDER_CONF_HORN").getString("VCL_IDN_NO", "");
            // Same as hazard: consume the key once and drop the horn receiver.
            mScreenBundle.remove("CAR_FINDER_CONF_HORN");
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mNoticeHornReceiver);
        }
        if ((mScreenBundle != null) && (mScreenBundle.containsKey("HOME_SET_REMOTE_CONTROL_CONF_AC"))) {
            mTargetPushLicenseCode =
                    mScreenBundle.getBundle("HOME_SET_REMOTE_CONTROL_CONF_AC").getString("VCL_IDN_NO", "");
        }
        if ((mScreenBundle != null) && (mScreenBundle.containsKey("ACCIDENTALLY_NOTIFICATION_DATA"))) {
            mTargetPushLicenseCode = mScreenBundle.getBundle("ACCIDENTALLY_NOTIFICATION_DATA").getString("VCL_IDN_NO", "");
        }
        if ((mScreenBundle != null) && (mScreenBundle.containsKey("GDM_DATA"))) {
            mTargetPushLicenseCode = mScreenBundle.getBundle("GDM_DATA").getString("VCL_IDN_NO", "");
        }


        if((mScreenBundle != null) && (mScreenBundle.containsKey("CONNECTEDSERVICE_SUCCESS"))) {
            mTargetPushLicenseCode = mScreenBundle.getBundle("CONNECTEDSERVICE_SUCCESS").getString("VCL_IDN_NO", "");
        }

        if ((mScreenBundle != null) && (mScreenBundle.containsKey("AUTHENTICATION_SUCCESS"))) {
            mTargetPushLicenseCode = mScreenBundle.getBundle("AUTHENTICATION_SUCCESS").getString("VCL_IDN_NO", "");
        }

        if ((mScreenBundle != null) && (mScreenBundle.containsKey("AVAILABLESERVICES_SUCCESS"))) {
            mScreenBundle.getBundle("AVAILABLESERVICES_SUCCESS").getString("VCL_IDN_NO", "");
            mTargetPushLicenseCode = mScreenBundle.getBundle("AVAILABLESERVICES_SUCCESS").getString("VCL_IDN_NO", "");
        }

        // OTHER_INFO_DATA drops both one-shot receivers.
        if ((mScreenBundle != null) && (mScreenBundle.containsKey("OTHER_INFO_DATA"))) {
            mTargetPushLicenseCode = mScreenBundle.getBundle("OTHER_INFO_DATA").getString("VCL_IDN_NO", "");
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mNoticeHazardReceiver);
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mNoticeHornReceiver);
        }
    }

    private boolean arrowIsVisible = false;

    private boolean isGdmSurveillance = false;

    /**
     * コンストラクタ
     */
    public HomeFragment() {
    }

    private ProgressBar mRemainFuel;

    private TextView mTVRemainFuelInfoText;

    private ConstraintLayout mHomeLayoutConstraint;
    private ConstraintSet mHomeLayoutConstraintSet;
    private View mHalfCircle;

    /**
     * Duration of the fuel meter animation, in milliseconds.
     */
    private final static int FuelMeterAnimationMilliseconds = 500;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Created here with the current thread's looper, so countdownMinutesRunnable must not be
        // posted before onCreateView.
        mHandler = new Handler();

        mInfo = new HttpInfo();
        // Bound explicitly to the main looper so the response handling can touch views.
        mHandlerCustomerInfoGetInfo = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // 戻り値インデックス
                int int_code = 0;
                // what 1 and 3 count as connection failures. what 0 fails only when mInfo's result
                // code is not 1. Any other value keeps int_code 0.
                switch (msg.what) {
                    case 1:
                    case 3: {
                        int_code = DialogFactory.MSG_CONNECTION_FAILED;
                        break;
                    }
                    case 0: {
                        if (mInfo.getResultCode() != 1) {
                            int_code = DialogFactory.MSG_CONNECTION_FAILED;
                        }
                        break;
                    }
                }
                // メッセージ：エラー
                String str_msg = (String) msg.obj;
                // メッセージ無し
                if (str_msg == null || str_msg.length() == 0) {
                    int_code = DialogFactory.MSG_CONNECTION_FAILED;
                }
                // 正常である場合
                if (int_code == 0) {
                    handleLU43Response(str_msg);
                } else {
                    handleLU43Response(str_msg);
                }
            }
        };
        // attachToRoot is false, so the fragment framework adds the view to the container.
        view = inflater.inflate(R.layout.fragment_home, container, false);
        mTVVehicleName = view.findViewById(R.id.tv_vehicle_name);
        mTVRegistrationNum = view.findViewById(R.id.tv_registration_number);
        mTVUpdateDate = view.findViewById(R.id.tv_update_date);

        mTVCruisingDistance = view.findViewById(R.id.cruising_value);
        mTVCruisingDistanceUnit = view.findViewById(R.id.cruising_unit);
        mHomeLayoutConstraint = view.findViewById(R.id.fragment_home);
        mHomeLayoutConstraintSet = new ConstraintSet();

        mTVFuelLabel =  view.findViewById(R.id.fuel_label);
        mTVFuel = view.findViewById(R.id.fuel_value);
        mTVFuelUnit = view.findViewById(R.id.fuel_unit);
        mTVOdometerLabel = view.findViewById(R.id.odometer_label);
        mTVOdometer = view.findViewById(R.id.odometer_value);
        mTVOdometerUnit = view.findViewById(R.id.odometer_unit);

        mViewPager = view.findViewById(R.id.vp_img_car);

        mTVRemainFuelInfoText = view.findViewById(R.id.remain_fuel_info_text);
        mHalfCircle = view.findViewById(R.id.vehicle_info_area_background_half_circle);
        mRemainFuel = view.findViewById(R.id.remain_fuel_info_progress);

        mRemoconStartOrStopAcInside = view.findViewById(R.id.remocon_start_or_stop_ac_inside);
        mRemoconStopAcInsideMinutesValue = view.findViewById(R.id.remocon_stop_ac_inside_minutes_value);
        mRemoconStartOrStopAcOutside = view.findViewById(R.id.remocon_start_or_stop_ac_outside);
        mRemoconHazardOutside = view.findViewById(R.id.remocon_hazard_outside);
        mRemoconHornOutside = view.findViewById(R.id.remocon_horn_outside);

        mVehicleInfoAreaBackground = view.findViewById(R.id.vehicle_info_area_background);
        mDrivingDataAreaBackground = view.findViewById(R.id.driving_data_area_background);

        mIVDrivingDataChart = view.findViewById(R.id.iv_driving_data_chart);
        mTextViewDcmDisableMessage = view.findViewById(R.id.tv_dcm_disabled_message);

        mButtonOwnerDcmDisable = view.findViewById(R.id.btn_owner_dcm_disable);

        mButtonAddVehicle = view.findViewById(R.id.btn_no_vehicle_add_vehicle);

        // The dots follow the pager's pages, so the pager must be found first.
        TabLayout tabLayoutDots = view.findViewById(R.id.tabDots);
        tabLayoutDots.setupWithViewPager(mViewPager);

        // Runs after every view field is bound, because the click handlers use those fields.
        onClickEventsSetup(view);

        return view;
    }
}
