/*
 * Drives the home screen: a ViewPager with one page per license, a vehicle-info area whose layout
 * depends on the vehicle kind and the service state, and remote buttons for A/C, horn, hazard, car
 * finder and remote check. Selecting a page makes that license current in AppMain and runs
 * updateScreen, which resets every area and starts two asynchronous chains. The local-function
 * list can lead through requestDrivingData, the settable items and the GDM check to the
 * sharer-authority and A/C-settings calls. The customer-info call leads through unread
 * notifications, warnings and tire pressure to the latest vehicle info. The two chains meet
 * through isCalledGetSharerAuth and isCalledLatestVehicleInfo, share one progress dialog, and stop
 * at their next guard once interruptedCallApi is set. Pushes and the launching bundle name a
 * license by inside code; the fragment switches to that page and acts on the stored bundle keys
 * once the vehicle info arrives.
 */
package th.co.fenrano.smartGBOOK.launcher.ui.home;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.util.Consumer;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.example.launcher.Launcher;
import com.example.localfunctionlibraries.function.drivingdata.chart.DrivingDataConditions;
import com.example.localfunctionlibraries.function.drivingdata.chart.DrivingDataUtility;
import com.example.localfunctionlibraries.function.vehiclestatus.VehicleStatusDataConnector;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.xmlpull.v1.XmlPullParserException;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.activity.ActivityFactory;
import th.co.fenrano.smartGBOOK.launcher.activity.EnterPINAuthenticationActivity;
import th.co.fenrano.smartGBOOK.launcher.activity.HomeActivity;
import th.co.fenrano.smartGBOOK.launcher.blob.ImageServerManager;
import th.co.fenrano.smartGBOOK.launcher.data.GL02LocalSv;
import th.co.fenrano.smartGBOOK.launcher.data.GL02Param;
import th.co.fenrano.smartGBOOK.launcher.data.I205020405Param;
import th.co.fenrano.smartGBOOK.launcher.data.I205020501Param;
import th.co.fenrano.smartGBOOK.launcher.data.I205020701Param;
import th.co.fenrano.smartGBOOK.launcher.data.I205020801Param;
import th.co.fenrano.smartGBOOK.launcher.data.I205021301Param;
import th.co.fenrano.smartGBOOK.launcher.data.I205021302Param;
import th.co.fenrano.smartGBOOK.launcher.data.I205021303Param;
import th.co.fenrano.smartGBOOK.launcher.data.I205022501Param;
import th.co.fenrano.smartGBOOK.launcher.data.I205023901Param;
import th.co.fenrano.smartGBOOK.launcher.data.I205024301Param;
import th.co.fenrano.smartGBOOK.launcher.data.I205026301Param;
import th.co.fenrano.smartGBOOK.launcher.data.LE03Param;
import th.co.fenrano.smartGBOOK.launcher.data.LE04Param;
import th.co.fenrano.smartGBOOK.launcher.form.DialogFactory;
import th.co.fenrano.smartGBOOK.launcher.form.FormItem;
import th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.CarFinderConfConnector;
import th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.LatestVehicleInfoConnector;
import th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.RemoteControlConfAcConnector;
import th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.SettableItemConnector;
import th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.aws.GdmSurveillanceConnector;
import th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.aws.GetSharerAuthConnector;
import th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.aws.GuestDriverMonitorConnector;
import th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.aws.ServiceExtensionConnector;
import th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.aws.TireAirPressureConnector;
import th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.aws.UnreadNotificationConnector;
import th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.aws.WarningsConnector;
import th.co.fenrano.smartGBOOK.launcher.localfunction.LocalAsyncTask;
import th.co.fenrano.smartGBOOK.launcher.localfunction.LocalFunction;
import th.co.fenrano.smartGBOOK.launcher.localfunction.MainThreadCallback;
import th.co.fenrano.smartGBOOK.launcher.net.AsyncTaskManager;
import th.co.fenrano.smartGBOOK.launcher.net.CustomerInfoGetInfo;
import th.co.fenrano.smartGBOOK.launcher.net.HttpInfo;
import th.co.fenrano.smartGBOOK.launcher.net.LU43Output;
import th.co.fenrano.smartGBOOK.launcher.net.LicenseInfo;
import th.co.fenrano.smartGBOOK.launcher.net.VehicleInfo;
import th.co.fenrano.smartGBOOK.launcher.ui.auth.AuthConfirmationBottomSheetModalFragment;
import th.co.fenrano.smartGBOOK.launcher.ui.auth.BiometricResultListener;
import th.co.fenrano.smartGBOOK.launcher.ui.auth.CustomBiometricPrompt;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;
import th.co.fenrano.smartGBOOK.launcher.util.PushUtil;
import th.co.fenrano.smartGBOOK.launcher.util.Utility;

/**
 * Home screen for the signed-in user's vehicles. Each ViewPager page is one license from the
 * user's license list. Selecting a page makes that license the current one in AppMain and redraws
 * every area of the screen for it.
 *
 * Home screen with one ViewPager page per license. Push handlers find a license's page by inside
 * code and switch to it. Implements both sheet listeners so the A/C and auth confirmation sheets
 * report back here.
 *
 * Home screen fragment. It receives item clicks from the AC bottom sheet and from the auth
 * confirmation bottom sheet.
 *
 * Home screen. It shows fuel, range and odometer data and the remote-control icons built from the
 * settable-item response. It then runs the GDM surveillance check, which always ends in
 * callGetSharerAuth or the guest driver monitor.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedReturnValue", "UnusedAssignment"})
public class HomeFragment extends Fragment
        implements
            HomeAcBottomSheetModalFragment.ItemClickListener,
            AuthConfirmationBottomSheetModalFragment.ItemClickListener {
    // Values held in acRemoconButtonState. START makes a tap on the A/C button fetch the A/C
    // settings and open the A/C sheet. STOP makes a tap ask for confirmation and then send the
    // stop request. countdownMinutesRunnable and the A/C failure handlers move the state back and
    // forth.
    private static final int AC_REMOCON_BUTTON_START = 1;
    private static final int AC_REMOCON_BUTTON_STOP = 2;

    // Values of dcmServiceState, which updateScreen and WarningsCallback parse from the license
    // status. Status "a" becomes 99 and an unparsable status becomes 0. The switches and checks in
    // this class compare dcmServiceState against these same numbers written as literals.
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
    // Holds the service-state message for vehicle kind 3 when the state is not 2. updateScreen
    // clears and hides it at the start of every redraw, so a message from the previous license
    // never stays on screen.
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

    // Static, so at most one service-extension request runs at a time across all HomeFragment
    // instances. Only callServiceExtension and its two callbacks set or clear it.
    private static boolean isSendingReceiptData = false;
    // Bit flags combined in mDownloadStatus. requestDrivingData clears bit 1 and
    // requestWarningInfo clears bit 2. Each result handler sets its bit back and closes the dialog
    // only when the value equals 3. Trace: 3, clear 1 gives 2, clear 2 gives 0, driving data done
    // gives 1, warning done gives 3, then stopDialog.
    private static byte DRIVING_DATA_FINISHED = 1;
    private static byte WARNING_FINISHED = 2;
    private static byte FINISHED = 3;

    /**
     * ローカルタスク
     */
    private LocalAsyncTask mTask;

    // Page index equals the position in AppMain's license list. findLicenseIndex,
    // retrieveLastLicenseIndex and onPageSelected all rely on that match.
    private ViewPager mViewPager;

    /**
     * Viewpagerのリスナー
     */
    private ViewPager.OnPageChangeListener mListener;

    private TextView mTVCruisingDistance;
    private TextView mTVCruisingDistanceUnit;

    // Per-license caches keyed by inside code. Each result handler stores a successful response
    // and falls back to the cached entry for the current license when a request fails.
    // mDrivingCacheDCM stays null until the first vehicle-info result, so the click handlers that
    // read it check for null first.
    private Map<String, LE03Param> mWarningCache;
    private Map<String, LE04Param> mDrivingCacheEDA;
    private Map<String, I205020701Param> mDrivingCacheDCM;

    /**
     * 画面引数
     */
    private Bundle mScreenBundle;

    // Inside code of the license that a push or the launching bundle points at.
    // retrieveLastLicenseIndex opens that page, and the push dialogs in the callbacks use it. In
    // onAttach each matching key overwrites it, so the last key checked wins.
    private String mTargetPushLicenseCode;

    /**
     * リターンアクションリスナー
     */
    private View.OnClickListener mActivityClickListener;

    // One-shot hook that runs and is cleared at the end of updateDrivingDataDCM.
    // LatestVehicleInfoCallback sets it just before that call, so the expiring-soon notice follows
    // each vehicle-info update.
    private Consumer<String> mConsumer;

    // Main-thread handler for the A/C minute countdown. onPause removes every callback queued on
    // it, which also stops a running countdown.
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

    // Keys inside the preferences file named by the current VIN (see getVinSharedPreferences). The
    // calls further down pass the same text as literals, so the cached settable items and the
    // stored A/C registration result belong to one vehicle.
    private static final String SHARED_PREFERENCES_KEY_SETTABLE_ITEM = "SHARED_PREFERENCES_KEY_SETTABLE_ITEM";
    private static final String SHARED_PREFERENCES_KEY_REGIST_SETTINGS_PARAMS = "SHARED_PREFERENCES_KEY_REGIST_SETTINGS_PARAMS";
    private static final String SHARED_PREFERENCES_KEY_REGIST_SETTINGS_RESULT = "SHARED_PREFERENCES_KEY_REGIST_SETTINGS_RESULT";
    // Parsed settable-item response for the current license. It is null until the response arrives
    // and again after execDrivingDataErrorHanding. While it is null, car finder, remote check and
    // the A/C settings call do nothing.
    private I205020501Param settableItemParam;
    private I205021301Param remoteControlConfAcParam;
    // Last sharer-authority result. It is set to null on failure or on an unexpected result code,
    // and setRemoteButtonState then disables every remote for a non-owner.
    private I205022501Param sharerAuthParam;
    private I205023901Param tireAirPressureParam;
    private I205024301Param warningsParam;
    private CustomerInfoGetInfo customerInfoParam;

    // Receives the customer-info result that AsyncTaskManager posts, on the main looper, and hands
    // it to handleLU43Response.
    private Handler mHandlerCustomerInfoGetInfo;

    private Button mButtonAddVehicle;
    private Button mButtonOwnerDcmDisable;
    private View mDrivingDataAreaBackground;
    private View mVehicleInfoAreaBackground;
    private int mHalfCircleOriginHeight;
    // True when the screen was launched for a warning push that names a license. It makes
    // retrieveLastLicenseIndex open that license and initLocalFunctionIcon launch the
    // vehicle-status function, and it is then reset.
    private boolean mIsContainWarning;
    private boolean mIsDisableProgressDialog = false;
    private TextView mNumberOfWarning;
    private ImageView mRemoconHazardOutside;
    private ImageView mRemoconHornOutside;
    private ImageView mRemoconStartOrStopAcInside;
    private ImageView mRemoconStartOrStopAcOutside;
    private TextView mRemoconStopAcInsideMinutesValue;

    private int acRemoconButtonState;
    private int numberOfUnreadNotification = 0;
    // Set by gotoNextForm and by a successful service extension. Every chained call* method
    // returns at once while it is true. refresh() is the only place that clears it, so
    // updateScreen on its own does not restart a stopped chain.
    boolean interruptedCallApi = false;
    // Minutes left, as shown on the A/C stop button. countdownMinutesRunnable decrements it every
    // stopAcInsideMinutesValueCountPeriodMilliseconds, that is every 60 s.
    private int stopAcInsideMinutesValueCountMinutes = 0;
    private final int stopAcInsideMinutesValueCountPeriodMilliseconds = 60000;
    private int dcmServiceState = 0;
    // Both flags are reset by updateScreen. Whichever of the sharer-auth and latest-vehicle-info
    // results arrives second sees the other flag already set and updates the
    // accidentally-left-open icon. That icon needs both the authority and the vehicle data.
    private boolean isCalledLatestVehicleInfo = false;
    private boolean isCalledGetSharerAuth = false;
    // True while the connected-service dialog is open. The pending CONNECTEDSERVICE_SUCCESS
    // handling in the callbacks returns early while it is set, so a second copy of the dialog is
    // not stacked on the first.
    private boolean isPush700Running = false;

    /**
     * ハザード・ホーンの受信
     */
    public static final String HOME_HAZARD_ACTION = "HOME_HAZARD_ACTION";
    // Actions broadcast through LocalBroadcastManager. startSmallRemoconAction registers the
    // matching receiver only after a successful car-finder request, and handleReceiveOtherAction
    // sends both actions.
    public static final String HOME_HORN_ACTION = "HOME_HORN_ACTION";
    /**
     * ハザードBroadcast
     */
    private BroadcastReceiver mNoticeHazardReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log4z.debug("start");
            if (HOME_HAZARD_ACTION.equals(intent.getAction())) {
                // The receiver unregisters itself on the first matching broadcast. Each successful
                // hazard request therefore restores the button once, and startSmallRemoconAction
                // registers it again for the next request.
                LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(this);
                mTargetPushLicenseCode =
                        intent.getStringExtra("VCL_IDN_NO");
                // A result for another license that is in the list switches to that page instead.
                // The page reload runs initRemocon there, so this button is left alone. If the
                // inside code is not in the list, this page's button is restored.
                if (!AppMain.getLicenseInfo().getInsideCode().equals(mTargetPushLicenseCode)) {
                    int index = findLicenseIndex(mTargetPushLicenseCode);
                    if (index >= 0) {
                        setViewPagerCurrentItemOrReload(index);
                        return;
                    }
                }
                // Restores the idle image and re-enables the button that startSmallRemoconAction
                // had disabled and replaced with the loading animation.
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
                // One-shot, like the hazard receiver: the first horn broadcast unregisters it,
                // then the page is switched or the horn button is restored.
                LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(this);
                mTargetPushLicenseCode =
                        intent.getStringExtra("VCL_IDN_NO");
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
            // Trace with 3 minutes left: successive runs show 2, 1 and then 0, a minute apart, and
            // the run after that restores the start images and the START state. The
            // removeCallbacks calls keep at most one run of this runnable queued.
            if (stopAcInsideMinutesValueCountMinutes > 0) {
                mRemoconStopAcInsideMinutesValue.setText(String.valueOf(--stopAcInsideMinutesValueCountMinutes));
                mHandler.removeCallbacks(this);
                mHandler.postDelayed(this, stopAcInsideMinutesValueCountPeriodMilliseconds);
            } else {
                mHandler.removeCallbacks(this);
                mRemoconStartOrStopAcOutside.setImageResource(R.drawable.btn_remocon_start_ac_outside);
                mRemoconStartOrStopAcInside.setImageResource(R.drawable.btn_remocon_start_ac_inside);
                mRemoconStopAcInsideMinutesValue.setVisibility(View.GONE);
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

    // Reads the formParams bundle of the launching intent into mScreenBundle and works out which
    // license a push points at. The car-finder keys are removed at once and unregister the
    // matching receiver. OTHER_INFO_DATA unregisters both receivers. The other keys stay in the
    // bundle for LatestVehicleInfoCallback and the other callbacks to act on later.
    @Override
    public void onAttach(Context context) {
        Log4z.debug("start");
        super.onAttach(context);

        // Without a formParams extra, a warning target and the progress-dialog flag from an
        // earlier launch are dropped.
        if (getActivity() == null || getActivity().getIntent() == null || !getActivity().getIntent().hasExtra("formParams")) {
            resetWarningPush();
            mIsDisableProgressDialog = false;
        }
        Bundle bundle = getActivity().getIntent().getBundleExtra("formParams");
        mScreenBundle = bundle;

        if (bundle != null) {
            bundle.containsKey("NOTIFICATION_DATA");
        }

        // A warning push counts only when its nested bundle names a non-empty inside code.
        if ((mScreenBundle != null) && (mScreenBundle.containsKey("WARNING_DISPLAY"))) {
            mIsContainWarning = !TextUtils.isEmpty(mScreenBundle.getBundle("WARNING_DISPLAY").getString("VCL_IDN_NO",""));
        }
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
        // The hazard receiver is unregistered here because the result for that request arrives
        // through this launch bundle instead of a broadcast.
        if ((mScreenBundle != null) && (mScreenBundle.containsKey("CAR_FINDER_CONF_HAZARD"))) {
            mTargetPushLicenseCode =
                    mScreenBundle.getBundle("CAR_FINDER_CONF_HAZARD").getString("VCL_IDN_NO", "");
            mScreenBundle.remove("CAR_FINDER_CONF_HAZARD");
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mNoticeHazardReceiver);
        }
        if ((mScreenBundle != null) && (mScreenBundle.containsKey("CAR_FINDER_CONF_HORN"))) {
            mTargetPushLicenseCode =
                    mScreenBundle.getBundle("CAR_FINDER_CONF_HORN").getString("VCL_IDN_NO", "");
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

    private final static int FuelMeterAnimationMilliseconds = 500;

    // Inflates the layout, binds the views and wires the click listeners. onClickEventsSetup runs
    // before this method returns, while getView() is still null, which is why the private
    // findViewById falls back to the view field.
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        mHandler = new Handler();

        mInfo = new HttpInfo();
        // handleLU43Response receives the message text whatever msg.what is. It parses the text
        // itself and falls back to an error code when parsing fails.
        mHandlerCustomerInfoGetInfo = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // 戻り値インデックス
                int int_code = 0;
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

        // The dot indicator follows the pager, so it shows one dot per license page.
        TabLayout tabLayoutDots = view.findViewById(R.id.tabDots);
        tabLayoutDots.setupWithViewPager(mViewPager);

        onClickEventsSetup(view);

        return view;
    }

    // Sets up the adapter and the page listener, then selects the starting license. ViewPager
    // reports a selection only when the page actually changes, so index 0 calls onPageSelected
    // directly. Either way, the explicit idle call that follows makes the listener run
    // updateScreen.
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter starts with no licenses. onCarImageDownloaded gives it the list once every
        // top image is cached, either at the end of this method or later from the image side.
        mHomeAdapter = new ImageAdapter(null);
        mHomeAdapter.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "tap here for authentication" image reacts only when the current license is
                // of the DCM kind.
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
        // The listener is built once and reused when the view is recreated. It is added to the
        // pager again because the pager itself is new.
        if (mListener == null) {
            mListener = new ViewPager.OnPageChangeListener() {
                private boolean isPageChanged;

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Shown on every selection. The data calls started by updateScreen close it
                    // later.
                    showDialog();
                    // A position beyond the end of the list leaves AppMain's current license
                    // unchanged.
                    if (null != AppMain.getGBookUser().getLicenseList() &&
                            AppMain.getGBookUser().getLicenseList().size() > position) {

                        AppMain.setLicenseInfo(AppMain.getGBookUser().getLicenseList().get(position));
                    }
                    isPageChanged = true;
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // updateScreen runs only when a selection is followed by idle, so a drag that
                    // settles back on the same page does nothing. The flag is cleared after one
                    // run.
                    if (state == 0 && isPageChanged) {
                        updateScreen();
                        isPageChanged = false;
                    }
                }
            };
        }
        mViewPager.addOnPageChangeListener(mListener);

        int index = retrieveLastLicenseIndex();
        if (index == 0) {
            mListener.onPageSelected(0);
        } else {
            mViewPager.setCurrentItem(index, false);
        }
        mListener.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);

        if (isImagesDownloaded()) {
            this.onCarImageDownloaded();
        }
    }

    // Returns true when the top-image key of each license (from
    // ImageServerManager.getDownloadFileName) is in AppMain's top-image map. A null license list
    // counts as done, and so does an empty one, because the loop finds nothing missing.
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

    // Builds the progress dialog once and reuses it: not cancelable, cancel button hidden,
    // indeterminate bar. Every later call only shows the same instance again.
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

    // Does nothing when the dialog was never built or is already hidden, so any step of either
    // chain can call it.
    private void stopDialog() {
        if (null != mDialog) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    }

    // Redraws the page for AppMain's current license. It first resets every area to a neutral
    // default, then lays the page out by vehicle kind and, for kind 3, by service state. Kinds 0,
    // 3 and 11 have their own branches; any other kind keeps the defaults. It then blanks the
    // values, remembers the license and starts loading: the local-function list (cached per
    // country-brand pair) and the customer-info call that begins the vehicle-data chain.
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

        if (mHalfCircleOriginHeight != 0 && mHalfCircle.getLayoutParams().height != mHalfCircleOriginHeight) {
            mHalfCircle.getLayoutParams().height = mHalfCircleOriginHeight;
        }

        // Reset so the accidentally-left-open icon waits for fresh sharer-auth and vehicle-info
        // results on this license.
        isCalledLatestVehicleInfo = false;
        isCalledGetSharerAuth = false;
        boolean isOwner = AppMain.isOwner();

        // Example: status "8" parses to 8 and later shows the payment message and button. A state
        // of 0 reaches the same case as 1 in the kind 3 switch.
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

        // A missing or empty license list shows the no-vehicle layout in the else branch.
        if (AppMain.getGBookUser().getLicenseList() != null && AppMain.getGBookUser().getLicenseList().size() > 0) {

            Log.d("APP_TAG_Home", "HomeStatus VehicleKind: " + licenseInfo.getVehicleKind());
            Log.d("APP_TAG_Home", "HomeStatus Status: " + dcmServiceState);
            Log.d("APP_TAG_Home", "HomeStatus IsOwner: " + isOwner);
            Log.d("APP_TAG_Home", "HomeStatus AuthKind: " + licenseInfo.getAuthKind());

            // Vehicle kind picks the layout. Kind 0 drops cruising and the chart. Kind 3 depends
            // on the service state. Kind 11 shows the driving-data chart and no remotes.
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

                    // Stretches the info background from the registration number down to the
                    // parent's bottom. A target id of 0 is ConstraintSet.PARENT_ID.
                    mHomeLayoutConstraintSet.clone(mHomeLayoutConstraint);
                    mHomeLayoutConstraintSet.connect(R.id.vehicle_info_area_background, ConstraintSet.TOP, R.id.tv_registration_number, ConstraintSet.BOTTOM);
                    mHomeLayoutConstraintSet.connect(R.id.vehicle_info_area_background, ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM);
                    mHomeLayoutConstraintSet.connect(R.id.vehicle_info_area_background, ConstraintSet.START, 0, ConstraintSet.START);
                    mHomeLayoutConstraintSet.connect(R.id.vehicle_info_area_background, ConstraintSet.END, 0, ConstraintSet.END);
                    mHomeLayoutConstraintSet.applyTo(mHomeLayoutConstraint);
                    break;
                }
                case 3: {
                    // The service state picks the message, the buttons and whether the remotes
                    // exist at all for this page.
                    switch (dcmServiceState) {
                        case 0:
                        case 1: {
                            setVisibilityById(R.id.detail, View.INVISIBLE);
                            setVisibilityById(R.id.remain_fuel_info, View.VISIBLE);
                            mTextViewDcmDisableMessage.setVisibility(View.VISIBLE);
                            mTextViewDcmDisableMessage.setText(R.string.sgm_dcm_disabled_message_waiting_for_opening);
                            break;
                        }
                        // The only state that calls initRemocon. The remotes start dimmed and
                        // disabled until the settable items set their visibility and
                        // setRemoteButtonState enables them. An owner whose auth kind is "1" also
                        // sees the authentication hint.
                        case 2: {
                            // show all remotes
                            setVisibilityById(R.id.remain_fuel_info, View.VISIBLE);
                            mTVUpdateDate.setVisibility(View.VISIBLE);
                            setVisibilityById(R.id.iv_reload, View.INVISIBLE);

                            if (isOwner) {
                                if (licenseInfo.getAuthKind().equals("1")) {
                                    mHomeAdapter.showTapHereForAuthentication(true);
                                }
                            }

                            initRemocon();
                            break;
                        }
                        // Status "a" (state 99) hides cruising. Only the owner gets the
                        // authentication hint; the message text differs for owner and co-owner.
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
                        // Only the owner gets the Renew button, whose click goes to the
                        // service-renewal screen.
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
                        // The Pay now button is shown whether or not the user is the owner.
                        case 8: {
                            setVisibilityById(R.id.remain_fuel_info, View.VISIBLE);
                            mTextViewDcmDisableMessage.setVisibility(View.VISIBLE);
                            mTextViewDcmDisableMessage.setText(R.string.sgm_dcm_disabled_message_waiting_for_payment);
                            mButtonOwnerDcmDisable.setVisibility(View.VISIBLE);
                            mButtonOwnerDcmDisable.setText(R.string.sgb_pay_now);
                            break;
                        }
                        // Any state not listed, including negative numbers, falls back to the
                        // no-vehicle layout with the toolbar title hidden.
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

                    // After the state switch, every kind 3 page uses the same full-height info
                    // area with no chart.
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
                // Kind 11 gives the info area weight 2 and places the driving-data area under it.
                // No remotes exist for this kind, and the toolbar shortcut icon is shown.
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
                    // The two backgrounds are chained to each other, top and bottom, so they split
                    // the height by their vertical weights.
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
        // Without a VIN the detail button is dimmed to 0.2 and disabled, because the detail screen
        // is reached from this button.
        if (TextUtils.isEmpty(AppMain.getLicenseInfo().getVin())) {
            viewById.setAlpha(0.2f);
            viewById.setEnabled(false);
        } else {
            viewById.setAlpha(1f);
            viewById.setEnabled(true);
        }

        // Values return to "-" so nothing from the previous license stays visible until the new
        // data arrives.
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
        // Saves the inside code to two preference files, so the next launch reopens this license.
        saveLicenseCodeSelected(licenseInfo.getInsideCode());


        ((HomeActivity)getContext()).updateToolbarTitle(licenseInfo.getCarName());

        // A pending NOTIFICATION_DATA key opens the inbox instead. Returning here skips the
        // local-function and customer-info loading, and gotoNextForm sets interruptedCallApi.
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

        // The local-function list is reused when it exists and was fetched for the same
        // "country-brand" string; for example, country "C" with brand "B" gives "C-B".
        if (AppMain.getLocalFuncInformation() != null
                && stationInfo.equals(AppMain.getBeforeLocalTaskInfo())) {
            // ローカルファンクション取得はすでに取得済み。
            Log4z.info("：ローカルサービス情報取得は前回取得済み");

            boolean isRunning = (mTask != null && mTask.getStatus() == AsyncTask.Status.RUNNING);
            // A task still running will draw the icons from its onPostExecute, so this returns.
            // The return also skips callLU43 for this pass.
            if (isRunning) {
                return;
            }

            initLocalFunctionIcon();
        } else {
            // ローカルファンクション取得は取得していないか、取得はしているが、車種が変わっている
            Log4z.info("：ローカルサービス情報取得");

            // A different country-brand pair, or nothing fetched yet: a running fetch is cancelled
            // and a new one draws the icons when it finishes.
            boolean isRunning = (mTask != null && mTask.getStatus() == AsyncTask.Status.RUNNING);
            if (isRunning) {
                Log4z.info("：古タスクをキャンセルする");
                mTask.cancel(true);
            }

            mTask = new LocalAsyncTask(AppMain.getActivity(), LocalAsyncTask.Kind.GET_LOCAL_FUNCTION, null, false) {
                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    initLocalFunctionIcon();
                }
            };

            mTask.execute();
        }

        // An exception from callLU43 is logged here instead of leaving updateScreen.
        try {
            callLU43();
        } catch (Exception e) {
            Log.e("CALL LU-43", e.getMessage());
        }

        Log4z.debug(new String[]{"end"});
    }

    // Reloads the current page from scratch. It clears interruptedCallApi, repeats the selection
    // and idle callbacks so updateScreen runs, and redraws the pager pages.
    public void refresh() {
        interruptedCallApi = false;
        mListener.onPageSelected(mViewPager.getCurrentItem());
        mListener.onPageScrollStateChanged(0);
        mHomeAdapter.notifyDataSetChanged();
    }

    // For the current license, the vehicle-status function is launched at once under the dialog.
    // For another license in the list, a warning is marked and the pager switches, so
    // initLocalFunctionIcon launches it on that page. An unknown code does nothing.
    public void showWarning(String inside_code) {
        LicenseInfo localLicense = AppMain.getLicenseInfo();
        if (localLicense.getInsideCode().equals(inside_code)) {
            showDialog();
            checkWaringPush();
            stopDialog();
        } else {
            int index = findLicenseIndex(inside_code);
            if (index >= 0) {
                mIsContainWarning = true;
                mViewPager.setCurrentItem(index, false);
                mListener.onPageScrollStateChanged(0);
            }
        }

    }

    public void handleReceiveTheftNotification() {
        Log4z.debug(new String[]{"handleReceiveTheftNotification!"});
    }
    // The Setting button optionally switches to the license's page and then opens service
    // management. Later optionally switches page only. The callbacks pass isNavigate false because
    // they already run on the right page. isPush700Running stays true until either button is
    // pressed.
    public void handleReceiveConnectedServiceSuccessNotification(final String inside_code, final boolean isNavigate) {
        isPush700Running = true;
        new AlertDialog.Builder(getContext())
            .setTitle(R.string.sgt_push700_dialog_title)
            .setMessage(R.string.sgt_push700_dialog_message)
            .setPositiveButton(R.string.sgb_push700_setting, (dialog, which) -> {
                if (isNavigate) {
                    int index = findLicenseIndex(inside_code);
                    if (index >= 0) {
                        mIsDisableProgressDialog = true;
                        setViewPagerCurrentItemOrReload(index);
                    }
                }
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

    // Opens the inbox through ActivityFactory directly. Unlike gotoNextForm, this does not set
    // interruptedCallApi.
    public void handleReceiveServicePeriodConfirmedNotification() {
        Bundle bundle = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("inbox-list"));
        ActivityFactory.getInstance().gotoNextForm(getActivity(), bundle);
    }

    // Start now switches to the license's page when it is found. It then opens owner
    // authentication if the now-current license is of the DCM kind. Later only switches page.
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

    // Switches the page first, so the dialog title uses that license's car name. The dialog cannot
    // be cancelled by tapping outside it. Detail opens service management through HomeActivity.
    public void handleReceiveAvailableServicesNotification(final String inside_code) {
        int index = findLicenseIndex(inside_code);
        if (index >= 0) {
            mViewPager.setCurrentItem(index, false);
            mListener.onPageScrollStateChanged(0);
        }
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

    // Switches to the license's page, or reloads it when it is already shown. An unknown code does
    // nothing.
    public void handlePushFromHome(String inside_code) {
        int index = findLicenseIndex(inside_code);
        if (index >= 0) {
            setViewPagerCurrentItemOrReload(index);
        }
    }

    // Stores the push bundle under keyName before reloading the page, so LatestVehicleInfoCallback
    // finds and consumes that key once the vehicle data arrives. An unknown code stores nothing.
    public void handlePushFromHome(String inside_code, Bundle bundle, String keyName) {
        int index = findLicenseIndex(inside_code);
        if (index >= 0) {
            mScreenBundle.putBundle(keyName, bundle);
            setViewPagerCurrentItemOrReload(index);
        }
    }

    // Broadcasts an A/C failure result and hazard and horn completions for this license, so any
    // waiting receiver restores its button. It then moves to that license's page when the selected
    // license is a different one.
    public void handleReceiveOtherAction(String inside_code) {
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
        if (licenseInfo != null && !TextUtils.equals(licenseInfo.getInsideCode(), inside_code)) {
            int index = findLicenseIndex(inside_code);
            if (index >= 0) {
                setViewPagerCurrentItemOrReload(index);
            }
        }
    }

    private void callServiceManagement() {
        HomeActivity homeActivity = (HomeActivity) getActivity();
        if(homeActivity != null) {
            homeActivity.moveToServiceManagement();
        }
    }

    private void updateCarInfo(LicenseInfo licenseInfo){
        VehicleInfo vehicleInfo;
        vehicleInfo = AppMain.getGBookUser().getVehicleMap().get(licenseInfo.getInsideCode());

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
        // Does nothing until both the settable items and the vehicle-info cache exist. The vehicle
        // info sent along is the cached entry for the current license; Gson writes "null" when
        // there is none.
        view.findViewById(R.id.remocon_find_my_car_outside).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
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
        // Opens the authentication sheet. Its item click arrives in onAuthItemClick, which passes
        // the remote name on to checkBiometric.
        view.findViewById(R.id.remocon_horn_outside).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AuthConfirmationBottomSheetModalFragment.newInstance(HomeFragment.this).show(Objects.requireNonNull(HomeFragment.this.getFragmentManager()), "Horn_AuthConfirmationBottomSheetModal");
            }
        });
        view.findViewById(R.id.remocon_hazard_outside).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AuthConfirmationBottomSheetModalFragment.newInstance(HomeFragment.this).show(Objects.requireNonNull(HomeFragment.this.getFragmentManager()), "Hazard_AuthConfirmationBottomSheetModal");
            }
        });
        // The remote-check button and the accidentally-left-open icon open the same remote-check
        // screen, with no tab preselected.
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
        // The odometer area steps through its values only while the right arrow is shown, that is,
        // when updateDrivingDataDCM found trip data.
        view.findViewById(R.id.info_odometer).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (HomeFragment.this.arrowIsVisible) {
                    HomeFragment.this.dcmOdometerSetting(true,HomeFragment.this.mDrivingCacheDCM == null ? null : HomeFragment.this.mDrivingCacheDCM.get(AppMain.getLicenseInfo().getInsideCode()));
                }
            }
        });
        // Starts in the START state and enabled. For state 2, initRemocon disables the button
        // again until setRemoteButtonState runs.
        setAcRemoconButtonState(AC_REMOCON_BUTTON_START);
        mRemoconStartOrStopAcOutside.setEnabled(true);
        mRemoconStartOrStopAcOutside.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 1: open the A/C settings, 2: confirm stopping the A/C
                int buttonState = getAcRemoconButtonState();
                if (buttonState == AC_REMOCON_BUTTON_START) {
                    showDialog();
                    // START path: the current A/C settings are fetched before the sheet opens. A
                    // failure without a resultCode shows a network error; otherwise the code is
                    // shown in the system-error text.
                    RemoteControlConfAcConnector.ifCallMethod_GetRemoteAirConditioningSettings(HomeFragment.this.getContext(), new MainThreadCallback() {
                        public void onFail(Exception e, JsonObject json) {
                            Log.e("APP_TAG_Home", "GetRemoteAirConditioningSettingsAPI\u30a8\u30e9\u30fc : " + e.toString());
                            stopDialog();
                            // With no resultCode the failure is treated as a network error.
                            // Otherwise the code goes into the system error text.
                            if (json == null || !json.has("resultCode")) {
                                DialogFactory.show(HomeFragment.this.getActivity(), DialogFactory.DialogType.ERROR, R.string.sgm_err_net_failed, null);
                                return;
                            }

                            String error = json.get("resultCode").getAsString();
                            DialogFactory.show(
                                    HomeFragment.this.getActivity(),
                                    DialogFactory.DialogType.ERROR,
                                    R.string.dlg_if_title_error,0,0,
                                    HomeFragment.this.getString(R.string.dlg_if_prc_AWS_IF_SYSTEM_ERROR, error),
                                    null
                            );
                        }

                        public void onSuccess(JsonObject json) {
                            I205021302Param data = new Gson().fromJson(json, I205021302Param.class);
                            stopDialog();

                            // The sheet's flag is true only when the settable items carry A/C
                            // condition info whose enable value is not "0". Any other result code
                            // shows a notice dialog and no sheet.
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

                } else if (buttonState == AC_REMOCON_BUTTON_STOP) {
                    // STOP path: only msg.what 1 from the confirmation dialog sends the stop
                    // request.
                    DialogFactory.show(HomeFragment.this.getActivity(),
                            DialogFactory.DialogType.CONFIRMATION_YN,
                            R.string.sgm_stop_ac_dlg_text,
                            new Handler() {
                                public void handleMessage(Message msg) {
                                    if (msg.what == 1) {
                                        HomeFragment.this.startOrStopAcAction(AC_REMOCON_BUTTON_STOP);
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
                // The button shows Renew or Pay now, and either opens service renewal. Only the
                // activate text makes a tap do nothing.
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
                // Opens vehicle selection through the app's main activity, with the extra argument
                // 2.
                ActivityFactory.getInstance().gotoNextForm(AppMain.getActivity(), parameter, false, 2);
            }
        });
    }

    // Opens remote check with the settable items, tire pressure and the current license's vehicle
    // info as JSON. param "Window", "Door" or "Light" preselects that tab; any other value or null
    // selects none. Without settable items and the vehicle cache, nothing happens.
    private void prepareAndGotoRemoteCheckAction(final String param) {
        if (settableItemParam != null && mDrivingCacheDCM != null) {
            final String remoteImageDownloadKeyName = ImageServerManager.getDownloadFileName("RemoteImage", AppMain.getLicenseInfo());
            final String sunroofImageDownloadKeyName = ImageServerManager.getDownloadFileName("SunroofImage", AppMain.getLicenseInfo());

            // When the cached remote image is missing or keyed for another license, the remote and
            // sunroof images are fetched on a worker thread first. Navigation is then posted back
            // to the main looper after the dialog closes.
            if (AppMain.getAmazonS3Image().getRemoteImage() == null || !AppMain.getAmazonS3Image().isMatchRemoteImageKey(remoteImageDownloadKeyName)) {
                showDialog();
                new Thread() {
                    public void run() {
                        super.run();
                        AppMain.getAmazonS3Image().setRemoteImageWithKey(remoteImageDownloadKeyName, ImageServerManager.getRemoteImage(AppMain.getLicenseInfo()));
                        AppMain.getAmazonS3Image().setSunroofImageWithKey(sunroofImageDownloadKeyName, ImageServerManager.getSunroofImage(AppMain.getLicenseInfo()));
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            public void run() {
                                stopDialog();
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
                        });
                    }
                }.start();

            } else {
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

    private void dcmFuelSetting(boolean isResumed, I205020701Param result) {
     
        if (isResumed && String.valueOf(mTVFuelLabel.getText()).equals(getResources().getString(R.string.sgt_fuel_avg_total))) {

          
            if(result!=null && result.getRemoteConfirmData()!=null && result.getRemoteConfirmData().getAffc()!=null)
            {
                I205020701Param.RemoteConfirmData.DrivingData_Value_BigDecimal affc =  result.getRemoteConfirmData().getAffc();
                String fuelAvg = Utility.convertDecimalPointNotation(Utility.fixBigDecimalStripTrailingZeros(affc.getValue()), "#.#", Locale.US, 1, 1);
                mTVFuel.setText(fuelAvg);
                mTVFuelUnit.setText(String.valueOf(affc.getUnit()));

                
            }
            else
            {
                mTVFuel.setText("-");
                mTVFuelUnit.setText(R.string.fuel_unit);
            }
            mTVFuelLabel.setText(R.string.sgt_fuel_avg);
        } else if (isResumed && String.valueOf(mTVFuelLabel.getText()).equals(getResources().getString(R.string.sgt_fuel_avg))) {

            if(result!=null && result.getRemoteConfirmData()!=null && result.getRemoteConfirmData().getTofc()!=null)
            {
                I205020701Param.RemoteConfirmData.DrivingData_Value_BigDecimal tofc =  result.getRemoteConfirmData().getTofc();
                String fuelTotal = Utility.convertDecimalPointNotation(Utility.fixBigDecimalStripTrailingZeros(tofc.getValue()), "#.#", Locale.US, 1, 1);
                mTVFuel.setText(fuelTotal);
                mTVFuelUnit.setText(String.valueOf(tofc.getUnit()));
                
            }
            else
            {
                mTVFuel.setText("-");
                mTVFuelUnit.setText(R.string.fuel_unit);
            }
            mTVFuelLabel.setText(R.string.sgt_fuel_avg_total);
        }
    }

    // With isResumed true, each call moves the label one step: odometer, then trip A, then trip B,
    // then odometer again. Each step shows that value, or "-" with the default unit when it is
    // missing. With isResumed false it always shows the odometer. Example: odo 123456 is shown as
    // "123,456".
    private void dcmOdometerSetting(boolean isResumed, I205020701Param result) {
       
        if (isResumed && String.valueOf(mTVOdometerLabel.getText()).equals(getResources().getString(R.string.sgt_odometer))) {
                     
            if(result!=null && result.getRemoteConfirmData()!=null && result.getRemoteConfirmData().getTripA()!=null)
            {
                I205020701Param.RemoteConfirmData.DrivingData_Value_BigDecimal tripA =  result.getRemoteConfirmData().getTripA();
                // Trip values pass through Utility.fixBigDecimalStripTrailingZeros and are printed
                // with toPlainString, so the text never uses exponent notation.
                String odometerTripA = Utility.fixBigDecimalStripTrailingZeros(tripA.getValue()).toPlainString();
                mTVOdometer.setText(odometerTripA);
                mTVOdometerUnit.setText(String.valueOf(tripA.getUnit()));
                
            }
            else
            {
                mTVOdometer.setText("-"); 
                mTVOdometerUnit.setText(R.string.mileage_unit);
            }
            mTVOdometerLabel.setText(R.string.sgt_odometer_trip_A);
        } else if (isResumed && String.valueOf(mTVOdometerLabel.getText()).equals(getResources().getString(R.string.sgt_odometer_trip_A))) {
            if(result!=null && result.getRemoteConfirmData()!=null && result.getRemoteConfirmData().getTripB()!=null)
            {
                I205020701Param.RemoteConfirmData.DrivingData_Value_BigDecimal tripB =  result.getRemoteConfirmData().getTripB();
                String odometerTripB = Utility.fixBigDecimalStripTrailingZeros(tripB.getValue()).toPlainString();
                mTVOdometer.setText(odometerTripB);
                mTVOdometerUnit.setText(String.valueOf(tripB.getUnit()));
                
            }
            else
            {
                mTVOdometer.setText("-"); 
                mTVOdometerUnit.setText(R.string.mileage_unit);
            }
            mTVOdometerLabel.setText(R.string.sgt_odometer_trip_B);
        } else if (!isResumed || String.valueOf(mTVOdometerLabel.getText()).equals(getResources().getString(R.string.sgt_odometer_trip_B))) {

            if(result!=null && result.getRemoteConfirmData()!=null && result.getRemoteConfirmData().getOdo()!=null)
            {
                I205020701Param.RemoteConfirmData.DrivingData_Value_Int odo =  result.getRemoteConfirmData().getOdo();
                int _mileage = odo.getValue();
                String _mileageStr = String.format(Locale.US, "%,d", _mileage);
                mTVOdometer.setText(_mileageStr);
                mTVOdometerUnit.setText(String.valueOf(odo.getUnit()));
                
            }
            else
            {
                mTVOdometer.setText("-");
                mTVOdometerUnit.setText(R.string.mileage_unit);
            }
            mTVOdometerLabel.setText(R.string.sgt_odometer);
        }
    }

    // EDA data has a single odometer value and no trips, so the label is reset to odometer and the
    // unit comes from resources. The value gets US grouping, so 45000 becomes "45,000".
    private void edaOdometerSetting(LE04Param result) {

        if(result!=null )
        {

            int _mileage = result.getOdoMeter();
            String _mileageStr = String.format(Locale.US, "%,d", _mileage);

            mTVOdometer.setText(_mileageStr);
            mTVOdometerUnit.setText(R.string.mileage_unit);
                
            
        }
        else
        {
            mTVOdometer.setText("-");
            mTVOdometerUnit.setText(R.string.mileage_unit);
        }
        mTVOdometerLabel.setText(R.string.sgt_odometer);
    }

    public void setActivityClickListener(View.OnClickListener listener) {
        mActivityClickListener = listener;

      
    }

    // Sets interruptedCallApi before navigating, so calls still chained from this page stop at
    // their next guard.
    private void gotoNextForm(FormItem iItem) {
        Log.d("APP_TAG_Home", "interruptedCallApi = true");
        interruptedCallApi = true;
        // 次画面へ遷移
        Bundle bundle = ActivityFactory.getInstance().prepareNextFormParams(iItem);
        ActivityFactory.getInstance().gotoNextForm(getActivity(), bundle);
    }

    /**
     * リモコンボタンを初期化
     */
    private void initRemocon() {
        // Puts every remote back to its start image, disabled and dimmed (0.5, remote check 0.4).
        // Visibility comes later from the settable items, and enabling from setRemoteButtonState.
        mRemoconStartOrStopAcOutside.setImageResource(R.drawable.btn_remocon_start_ac_outside);
        mRemoconStartOrStopAcInside.setImageResource(R.drawable.btn_remocon_start_ac_inside);
        mRemoconStopAcInsideMinutesValue.setVisibility(View.GONE);
        setAcRemoconButtonState(AC_REMOCON_BUTTON_START);
        mRemoconStartOrStopAcOutside.setEnabled(false);
        findViewById(R.id.remocon_start_or_stop_ac).setAlpha(0.5f);

        mRemoconHornOutside.setImageResource(R.drawable.btn_remocon_outside);
        mRemoconHornOutside.setEnabled(false);
        findViewById(R.id.remocon_horn).setAlpha(0.5f);
        mRemoconHazardOutside.setImageResource(R.drawable.btn_remocon_outside);
        mRemoconHazardOutside.setEnabled(false);
        findViewById(R.id.remocon_hazard).setAlpha(0.5f);

        findViewById(R.id.remocon_find_my_car_outside).setEnabled(false);
        findViewById(R.id.remocon_find_my_car).setAlpha(0.5f);

        findViewById(R.id.remocon_find_my_car_outside_left).setEnabled(false);
        findViewById(R.id.remocon_find_my_car_left).setAlpha(0.5f);

        findViewById(R.id.remocon_find_my_car_outside_right).setEnabled(false);
        findViewById(R.id.remocon_find_my_car_right).setAlpha(0.5f);


        findViewById(R.id.remocon_remote_check).setEnabled(false);
        findViewById(R.id.remocon_remote_check).setAlpha(0.4f);
    }

    /**
     * ローカル機能アイコンの初期化
     */
    private void initLocalFunctionIcon() {

        Log4z.debug("：start");
        if(mIsContainWarning) {
            boolean isContains = checkWaringPush();

            // Resetting right after the check means a warning push launches its function only
            // once.
            resetWarningPush();

            if (isContains) {
                stopDialog();
                return;
            }
        }

        boolean flg = true;
        GL02Param gl02Param = AppMain.getLocalFuncInformation();

        List<ShortcutAdapter.ShortcutItem> list = new ArrayList<>();

        if (gl02Param != null) {

            for(GL02LocalSv service : gl02Param.getResult().getLocalSvList()) {

                String funcIconName = service.getIconFileName();

                int iconID = getResources().getIdentifier(
                        funcIconName, "drawable", getContext().getPackageName());

                if (iconID == R.drawable.sgb_m_musaada_t) {

                    setClickActionForLocalView(R.id.musaada, service.getLocalFunctionID());
                    // The last argument is the shortcut's sort order: service appointment 1,
                    // musaada 2, road assistance 3.
                    list.add(new ShortcutAdapter.ShortcutItem(R.drawable.ic_shortcut_musaada, R.string.kwt_msd_title_t, R.id.musaada, service.getLocalFunctionID(), 2));

                } else if (iconID == R.drawable.sgb_m_musaada_l) {

                    setClickActionForLocalView(R.id.road_assistance, service.getLocalFunctionID());
                    list.add(new ShortcutAdapter.ShortcutItem(R.drawable.ic_shortcut_road_assistance, R.string.kwt_msd_title_l, R.id.road_assistance, service.getLocalFunctionID(), 3));

                } else if (iconID == R.drawable.sgb_m_bookaservice_are || iconID == R.drawable.sgb_m_bookaservice_bhr) {

                    setClickActionForLocalView(R.id.service_appointment, service.getLocalFunctionID());
                    list.add(new ShortcutAdapter.ShortcutItem(R.drawable.ic_shortcut_service_appointment, R.string.sc_service_appointment, R.id.service_appointment, service.getLocalFunctionID(), 1));

                }



                else if (iconID == R.drawable.sgb_m_vehiclestatus_are
                        || iconID == R.drawable.sgb_m_vehiclestatus_bhr
                        || iconID == R.drawable.sgb_m_vehiclestatus_kwt
                        || iconID == R.drawable.sgb_m_vehiclestatus_qat
                        || iconID == R.drawable.sgb_m_vehiclestatus_sau) {

                    // Without a kind 3 or 11 vehicle and a VIN, the vehicle-status service is
                    // skipped and the loop moves on.
                    if (!isVehicleInfoAvailable()) continue;


                    View iv = findViewById(R.id.warning_icon_small);


                    // A missing warning-icon view ends the whole method here, skipping the
                    // shortcut grid and the dialog close.
                    if (iv == null) return;


                    int funcId = service.getLocalFunctionID();
                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SharedPreferences state = view.getContext().getSharedPreferences(
                                                                  "PREFERENCES_TAB_BUTTONS",
                                                                  Context.MODE_PRIVATE);
                            // ランチャーから起動
                            state.edit().putBoolean("IS_FINISH_LANCHAR", false).apply();
                            LocalFunction.startLocalFromLauncher(view.getContext(), funcId,
                                                                 0);
                        }
                    });
                    flg = false;

                } else if (iconID == R.drawable.sgb_m_drivingdata_mileage_are
                        || iconID == R.drawable.sgb_m_drivingdata_mileage_bhr
                        || iconID == R.drawable.sgb_m_drivingdata_mileage_kwt
                        || iconID == R.drawable.sgb_m_drivingdata_mileage_qat
                        || iconID == R.drawable.sgb_m_drivingdata_mileage_sau) {

                    // The chart is tappable only when it is visible, which is on kind 11 pages.
                    // The data request runs either way once vehicle info is available.
                    if (isVehicleInfoAvailable()) {

                        if (mIVDrivingDataChart.getVisibility() == View.VISIBLE) {
                            setClickActionForLocalView(R.id.iv_driving_data_chart, service.getLocalFunctionID());
                        }

                        requestDrivingData();
                        flg = false;

                    }

                }
            }
        }

        // Only kind 0 pages show the shortcut grid, because their remote and chart areas are
        // hidden.
        if (AppMain.getLicenseInfo().getVehicleKind() == 0) {

            if (list.size() > 0) {

                setVisibilityById(R.id.rv_vehicle_kind_invalid_shortcut_menu, View.VISIBLE);

                if (list.size() > 1) {

                    // Example: items collected with orders 2, 3 and 1 are shown as service
                    // appointment, musaada, road assistance.
                    Collections.sort(list, (ShortcutAdapter.ShortcutItem t1, ShortcutAdapter.ShortcutItem t2) -> Integer.compare(t1.getOrderNum(), t2.getOrderNum()));
                }

                RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.rv_vehicle_kind_invalid_shortcut_menu);
                ShortcutAdapter mAdapter = new ShortcutAdapter(list);
                mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
                mRecyclerView.setAdapter(mAdapter);

                mAdapter.setOnItemClickListener(
                        (view, position) -> {

                            SharedPreferences state = view.getContext().getSharedPreferences(
                                    "PREFERENCES_TAB_BUTTONS", Context.MODE_PRIVATE);
                            // ランチャーから起動
                            state.edit().putBoolean("IS_FINISH_LANCHAR", false).apply();
                            // Launches the function whose id is stored in the tapped item view's
                            // tag.
                            LocalFunction.startLocalFromLauncher(view.getContext(), (int) view.getTag(), 0);
                        });
            } else {

                // With no shortcuts, the no-service message appears only if one of the three use
                // flags equals "1".
                if (AppMain.getLicenseInfo().getMapUpdateUseFlg().equals("1")
                        || AppMain.getLicenseInfo().getTransportationInformationUseFlg().equals("1")
                        || AppMain.getLicenseInfo().getOpsUseFlg().equals("1")) {
                    setVisibilityById(R.id.tv_vehicle_kind_invalid_no_available_service_message, View.VISIBLE);
                }

            }

        }

        if (flg) {
            stopDialog();
        }

        Log4z.debug("： end");
    }

    /**
     * 車両ステータス機能をランチャーから起動
     */
    private boolean checkWaringPush() {

        // For the vehicle-status service, when vehicle info is available and the warning-icon view
        // exists, launches that local function directly. It first writes the same
        // IS_FINISH_LANCHAR preference that the click handlers write.
        Log4z.debug("start");

        GL02Param gl02Param = AppMain.getLocalFuncInformation();

        if (gl02Param != null) {

            for(GL02LocalSv service : gl02Param.getResult().getLocalSvList()) {

                String funcIconName = service.getIconFileName();

                int iconID = getResources().getIdentifier(
                        funcIconName, "drawable", getContext().getPackageName());

                if (iconID == R.drawable.sgb_m_vehiclestatus_are
                        || iconID == R.drawable.sgb_m_vehiclestatus_bhr
                        || iconID == R.drawable.sgb_m_vehiclestatus_kwt
                        || iconID == R.drawable.sgb_m_vehiclestatus_qat
                        || iconID == R.drawable.sgb_m_vehiclestatus_sau) {

                    if (!isVehicleInfoAvailable()) continue;

                    View rl = findViewById(R.id.warning_icon_small);

                    if (rl == null) {
                        return false;
                    }

                    int funcId = service.getLocalFunctionID();

                    SharedPreferences state = getContext().getSharedPreferences(
                            "PREFERENCES_TAB_BUTTONS", Context.MODE_PRIVATE);
                    // ランチャーから起動
                    state.edit().putBoolean("IS_FINISH_LANCHAR", false).apply();
                    LocalFunction.startLocalFromLauncher(getContext(), funcId, 0);
                }
            }
        }
        return false;
    }

    /**
     * 警告通知フラグをリセット
     */
    private void resetWarningPush() {
        mIsContainWarning = false;
    }

    private void requestDrivingData() {
        Log4z.debug("start");
        // Clears the driving-data bit so the dialog stays open until this request's handler sets
        // it back.
        mDownloadStatus &= ~DRIVING_DATA_FINISHED;

        // 日付の生成
        Calendar today = DrivingDataUtility.getToday();
        Calendar calendar = DrivingDataUtility.copyDate(today);

        DrivingDataConditions conditions = new DrivingDataConditions();
        conditions.set(DrivingDataConditions.KEY.TODAY, today);
        conditions.set(DrivingDataConditions.KEY.SELECTED_DATE, calendar);
        conditions.set(DrivingDataConditions.KEY.IS_MONTHLY, true);
        // Kind 3 goes through the AWS connectors and returns before the EDA request below. Other
        // kinds ask Launcher for driving data and get the result in
        // SendDrivingDataInitRequestFromLocalHandler.
        if (AppMain.getLicenseInfo().getVehicleKind() == 3 ) {
            if(this.dcmServiceState == 4 || this.dcmServiceState == 8){
                // DCMサービス状態が4または8の場合、受信情報を確認する
                checkReceiptInformation();
            }
            // Only state 2 loads the settable items. The other states end this method without
            // reaching the GDM check.
            if(this.dcmServiceState == 2){
                // 設定可能アイテム取得
                SettableItemConnector.ifCallMethod(new MainThreadCallback() {
                    @Override
                    public void onFail(Exception exception, JsonObject jsonObject) {
                        Log.e("APP_TAG_Home", "getSettableItemAPIエラー : " + exception.toString());
                        // 保存済みの設定可能アイテム情報があればそれで表示する
                        String settableItem = getStringFromSharedPreferences("SHARED_PREFERENCES_KEY_SETTABLE_ITEM");
                        // Falls back to the last successful settable-item JSON stored for this
                        // VIN, and applies the same visibility rules as the success path.
                        if (settableItem != null) {
                            settableItemParam = new Gson().fromJson(settableItem, I205020501Param.class);

                            // 遠隔起動/起動解除,ホーン,ハザード
                            mRemoconStartOrStopAcOutside.setEnabled(false);
                            findViewById(R.id.remocon_start_or_stop_ac).setAlpha(0.5f);
                            // A/C, horn and hazard are shown when acInfo, hrInfo and hzInfo
                            // respectively equal "1". All of them stay disabled until
                            // setRemoteButtonState.
                            setVisibilityById(R.id.remocon_start_or_stop_ac, Objects.equals(settableItemParam.getAcInfo(), "1") ? View.VISIBLE : View.INVISIBLE);
                            mRemoconHornOutside.setEnabled(false);
                            findViewById(R.id.remocon_horn).setAlpha(0.5f);
                            setVisibilityById(R.id.remocon_horn, Objects.equals(settableItemParam.getHrInfo(), "1") ? View.VISIBLE : View.INVISIBLE);
                            mRemoconHazardOutside.setEnabled(false);
                            findViewById(R.id.remocon_hazard).setAlpha(0.5f);
                            setVisibilityById(R.id.remocon_hazard, Objects.equals(settableItemParam.getHzInfo(), "1") ? View.VISIBLE : View.INVISIBLE);
                            // 車両探索
                            findViewById(R.id.remocon_find_my_car_outside).setEnabled(false);
                            findViewById(R.id.remocon_find_my_car).setAlpha(0.5f);
                            findViewById(R.id.remocon_find_my_car_outside_left).setEnabled(false);
                            findViewById(R.id.remocon_find_my_car_left).setAlpha(0.5f);
                            findViewById(R.id.remocon_find_my_car_outside_right).setEnabled(false);
                            findViewById(R.id.remocon_find_my_car_right).setAlpha(0.5f);
                            // Car-finder placement: the centre icon shows when cf is "1" and hr
                            // and hz are both "1" or both "0". The left icon shows for hr "0" with
                            // hz "1", the right icon for hr "1" with hz "0". Example: cf "1", hr
                            // "0", hz "1" shows only the left icon.
                            setVisibilityById(R.id.remocon_find_my_car, Objects.equals(settableItemParam.getCfInfo(), "1") && Objects.equals(settableItemParam.getHrInfo(), "1") && Objects.equals(settableItemParam.getHzInfo(), "1") || Objects.equals(settableItemParam.getCfInfo(), "1") && Objects.equals(settableItemParam.getHrInfo(), "0") && Objects.equals(settableItemParam.getHzInfo(), "0") ? View.VISIBLE : View.INVISIBLE);
                            setVisibilityById(R.id.remocon_find_my_car_left, Objects.equals(settableItemParam.getCfInfo(), "1") && Objects.equals(settableItemParam.getHrInfo(), "0") && Objects.equals(settableItemParam.getHzInfo(), "1") ? View.VISIBLE : View.INVISIBLE);
                            setVisibilityById(R.id.remocon_find_my_car_right, Objects.equals(settableItemParam.getCfInfo(), "1") && Objects.equals(settableItemParam.getHrInfo(), "1") && Objects.equals(settableItemParam.getHzInfo(), "0") ? View.VISIBLE : View.INVISIBLE);
                            // 遠隔診断アイコン
                            findViewById(R.id.remocon_remote_check).setEnabled(false);
                            findViewById(R.id.remocon_remote_check).setAlpha(0.4f);
                            // Remote check shows when dlInfo, dlTarget's bdInfo, pwInfo or hzInfo
                            // equals "1".
                            setVisibilityById(R.id.remocon_remote_check, TextUtils.equals(settableItemParam.getDlInfo(), "1") || settableItemParam.getDlTarget() != null && TextUtils.equals(settableItemParam.getDlTarget().getBdInfo(), "1") || TextUtils.equals(settableItemParam.getPwInfo(), "1") || TextUtils.equals(settableItemParam.getHzInfo(), "1") ? View.VISIBLE : View.INVISIBLE);
                            setVisibilityById(R.id.accidentally_icon_small, View.INVISIBLE);

                            // The cached items are applied, so the chain goes on to the GDM check.
                            callGdmSurveillance();
                        } else if (jsonObject != null && jsonObject.has("resultCode")) {
                            String resultCode = jsonObject.get("resultCode").getAsString();
                            DialogFactory.show(
                                    getActivity(),
                                    DialogFactory.DialogType.ERROR,
                                    R.string.dlg_if_title_error,
                                    0,
                                    0,
                                    getString(R.string.dlg_if_prc_AWS_IF_SYSTEM_ERROR, resultCode),
                                    new Handler(Looper.getMainLooper()) {
                                        @Override
                                        public void handleMessage(Message msg) {
                                            execDrivingDataErrorHanding();
                                        }
                                    });
                        } else {
                            DialogFactory.show(
                                    getActivity(),
                                    DialogFactory.DialogType.ERROR,
                                    R.string.sgm_err_net_failed,
                                    new Handler(Looper.getMainLooper()) {
                                        @Override
                                        public void handleMessage(Message msg) {
                                            execDrivingDataErrorHanding();
                                        }
                                    });
                        }
                    } // end onFail


                    @Override
                    public void onSuccess(JsonObject responses) throws IOException {
                        settableItemParam = new Gson().fromJson(responses, I205020501Param.class);

                        // The four codes listed here lead to the error dialog below. Code
                        // "000205020501" with state 2 applies the items. Any other code goes
                        // straight to the error handling without a dialog.
                        if (!TextUtils.equals(settableItemParam.getResultCode(), "202205020501") &&
                                !TextUtils.equals(settableItemParam.getResultCode(), "203205020501") &&
                                !TextUtils.equals(settableItemParam.getResultCode(), "200205020501") &&
                                !TextUtils.equals(settableItemParam.getResultCode(), "300205020501")) {
                            if(TextUtils.equals(settableItemParam.getResultCode(), "000205020501")){

                                // dcmServiceState is a field, so it is checked again; another
                                // updateScreen may have changed it while the request was running.
                                if(dcmServiceState == 2){

                                    // 設定可能アイテムAPI 設定可能アイテム情報をレスポンスデータをString型でSharedPreferencesに保存
                                    putStringToSharedPreferences("SHARED_PREFERENCES_KEY_SETTABLE_ITEM", responses.toString());

                                    // 遠隔起動/起動解除,ホーン,ハザード
                                    mRemoconStartOrStopAcOutside.setEnabled(false);
                                    findViewById(R.id.remocon_start_or_stop_ac).setAlpha(0.5f);
                                    setVisibilityById(R.id.remocon_start_or_stop_ac, Objects.equals(settableItemParam.getAcInfo(), "1") ? View.VISIBLE : View.INVISIBLE);
                                    mRemoconHornOutside.setEnabled(false);
                                    findViewById(R.id.remocon_horn).setAlpha(0.5f);
                                    setVisibilityById(R.id.remocon_horn, Objects.equals(settableItemParam.getHrInfo(), "1") ? View.VISIBLE : View.INVISIBLE);
                                    mRemoconHazardOutside.setEnabled(false);
                                    findViewById(R.id.remocon_hazard).setAlpha(0.5f);
                                    setVisibilityById(R.id.remocon_hazard, Objects.equals(settableItemParam.getHzInfo(), "1") ? View.VISIBLE : View.INVISIBLE);
                                    // 車両探索
                                    findViewById(R.id.remocon_find_my_car_outside).setEnabled(false);
                                    findViewById(R.id.remocon_find_my_car).setAlpha(0.5f);
                                    findViewById(R.id.remocon_find_my_car_outside_left).setEnabled(false);
                                    findViewById(R.id.remocon_find_my_car_left).setAlpha(0.5f);
                                    findViewById(R.id.remocon_find_my_car_outside_right).setEnabled(false);
                                    findViewById(R.id.remocon_find_my_car_right).setAlpha(0.5f);
                                    setVisibilityById(R.id.remocon_find_my_car, Objects.equals(settableItemParam.getCfInfo(), "1") && Objects.equals(settableItemParam.getHrInfo(), "1") && Objects.equals(settableItemParam.getHzInfo(), "1") || Objects.equals(settableItemParam.getCfInfo(), "1") && Objects.equals(settableItemParam.getHrInfo(), "0") && Objects.equals(settableItemParam.getHzInfo(), "0") ? View.VISIBLE : View.INVISIBLE);
                                    setVisibilityById(R.id.remocon_find_my_car_left, Objects.equals(settableItemParam.getCfInfo(), "1") && Objects.equals(settableItemParam.getHrInfo(), "0") && Objects.equals(settableItemParam.getHzInfo(), "1") ? View.VISIBLE : View.INVISIBLE);
                                    setVisibilityById(R.id.remocon_find_my_car_right, Objects.equals(settableItemParam.getCfInfo(), "1") && Objects.equals(settableItemParam.getHrInfo(), "1") && Objects.equals(settableItemParam.getHzInfo(), "0") ? View.VISIBLE : View.INVISIBLE);
                                    // 遠隔診断アイコン
                                    findViewById(R.id.remocon_remote_check).setEnabled(false);
                                    findViewById(R.id.remocon_remote_check).setAlpha(0.4f);
                                    setVisibilityById(R.id.remocon_remote_check, TextUtils.equals(settableItemParam.getDlInfo(), "1") || settableItemParam.getDlTarget() != null && TextUtils.equals(settableItemParam.getDlTarget().getBdInfo(), "1") || TextUtils.equals(settableItemParam.getPwInfo(), "1") || TextUtils.equals(settableItemParam.getHzInfo(), "1") ? View.VISIBLE : View.INVISIBLE);
                                    setVisibilityById(R.id.accidentally_icon_small, View.INVISIBLE);

                                    callGdmSurveillance();
                                } else {
                                    Log.e("APP_TAG_Home", "getSettableItemAPI invalid Vehicle status");
                                    // Any state other than 2 at this point hides all remotes
                                    // through the error handling, which still continues to the GDM
                                    // check.
                                    execDrivingDataErrorHanding();
                                    return;
                                }

                            } else {
                                Log.e("APP_TAG_Home", "getSettableItemAPI not success : " + settableItemParam.getResultCode());
                                execDrivingDataErrorHanding();
                                // 設定可能アイテム取得APIエラーの場合、処理を中断する。
                               return;
                            }
                        } else {
                            // Dismissing this dialog runs the error handling, which hides the
                            // remotes and still reaches the GDM check.
                            DialogFactory.show(
                                    getActivity(),
                                    DialogFactory.DialogType.ERROR,
                                    R.string.dlg_if_title_error,
                                    0,
                                    0,
                                    getString(R.string.dlg_if_prc_202205020501, settableItemParam.getResultCode()),
                                    new Handler() {
                                        @Override
                                        public void handleMessage(Message msg) {
                                            execDrivingDataErrorHanding();
                                        }
                                    });
                        }
                    }// end onSuccess
                });
            }
            return;
        }

        SendDrivingDataInitRequestFromLocalHandler handler = new SendDrivingDataInitRequestFromLocalHandler(Looper.getMainLooper());
        Launcher.requestDrivingDataInitFromLocal(getContext(), handler);
    }

    /**
     * 設定可能アイテム取得APIとdrivingDataInitのエラーハンドリング
     */
    private void execDrivingDataErrorHanding(){
        // Clearing settableItemParam makes car finder, remote check and the A/C settings call
        // skip. Every remote is then hidden, and the GDM check still runs so the rest of the chain
        // continues.
        settableItemParam = null;

        // 遠隔起動/起動解除,ホーン,ハザード
        mRemoconStartOrStopAcOutside.setEnabled(false);
        findViewById(R.id.remocon_start_or_stop_ac).setAlpha(0.5f);
        setVisibilityById(R.id.remocon_start_or_stop_ac, View.INVISIBLE);
        mRemoconHornOutside.setEnabled(false);
        findViewById(R.id.remocon_horn).setAlpha(0.5f);
        setVisibilityById(R.id.remocon_horn, View.INVISIBLE);
        mRemoconHazardOutside.setEnabled(false);
        findViewById(R.id.remocon_hazard).setAlpha(0.5f);
        setVisibilityById(R.id.remocon_hazard, View.INVISIBLE);
        // 車両探索
        findViewById(R.id.remocon_find_my_car_outside).setEnabled(false);
        findViewById(R.id.remocon_find_my_car).setAlpha(0.5f);
        setVisibilityById(R.id.remocon_find_my_car, View.INVISIBLE);
        findViewById(R.id.remocon_find_my_car_outside_left).setEnabled(false);
        findViewById(R.id.remocon_find_my_car_left).setAlpha(0.5f);
        setVisibilityById(R.id.remocon_find_my_car_left, View.INVISIBLE);
        findViewById(R.id.remocon_find_my_car_outside_right).setEnabled(false);
        findViewById(R.id.remocon_find_my_car_right).setAlpha(0.5f);
        setVisibilityById(R.id.remocon_find_my_car_right, View.INVISIBLE);
        // 遠隔診断アイコン
        findViewById(R.id.remocon_remote_check).setEnabled(false);
        findViewById(R.id.remocon_remote_check).setAlpha(0.4f);
        setVisibilityById(R.id.remocon_remote_check, View.INVISIBLE);
        setVisibilityById(R.id.accidentally_icon_small, View.GONE);

        callGdmSurveillance();
    }

    // The result arrives in GdmSurveillanceCallback, which leads on to checkGDMSurveillance.
    private void callGdmSurveillance() {
        GdmSurveillanceConnector.ifCallMethod(AppMain.getApp(), new GdmSurveillanceCallback());
    }

    // Fills the fuel, range, fuel-consumption, odometer and update-date areas from EDA data. A
    // null param or an unformattable timestamp leaves the "-" values from updateScreen and hides
    // the fuel gauge.
    private void updateDrivingDataInit(LE04Param param) {
        Log4z.debug("start");
        
        // update UI
        boolean isShown = false;
        if (param != null) {
            String timestamp = Utility.formatTimeStampToLicenseUpdated(String.valueOf(param.getTimestamp()));
            if (timestamp != null) {
                Log4z.debug("BrandType:" + param.getBrandType().name());
                Log4z.debug("RemainFuel:" + param.getRemainFuel());

                // 燃料、航続距離
                {
                    // The raw fuel value is scaled from 0–255 to a percentage and truncated.
                    // Example: 200 / 255.0 × 100 = 78.4, shown as 78; 255 gives 100.
                    int percent = (int) ((param.getRemainFuel() / 255.0d) * 100);

                    // ダイハツの場合
                    if (param.getBrandType() == LE04Param.BrandType.DAIHATSU) {
                        // 表示する
                        isShown = true;
                        // Math.min caps only the bar at 100; the text shows the uncapped
                        // percentage.
                        setProgress_Animation(mRemainFuel, Math.min(percent, 100));
                        mTVRemainFuelInfoText.setText(String.format("%d", percent));
                    } else if (param.getBrandType() == LE04Param.BrandType.TOYOTA && percent > 0) {
                        // トヨタの場合、残量が0はNG。
                        // 表示する
                        isShown = true;
                        setProgress_Animation(mRemainFuel, Math.min(percent, 100));
                        mTVRemainFuelInfoText.setText(String.format("%d", percent));
                    } else {
                        // 表示しない
                        mRemainFuel.setProgress(0);
                        mTVRemainFuelInfoText.setText("0");
                    }
                }

                // 航続距離表示テキスト
                if (param.getCruisingDistance() >= 0) {
                    mTVCruisingDistance.setText(String.format(Locale.US, "%,d", param.getCruisingDistance()));
                    mTVCruisingDistanceUnit.setText(R.string.range_unit);
                }

                mTVFuel.setText(Utility.convertDecimalPointNotation(
                        Utility.fixBigDecimalStripTrailingZeros(param.getAfterFuelConsumption()),
                        "#.#",
                        Locale.US,
                        1,
                        1));
                mTVFuelUnit.setText(R.string.fuel_unit);

                edaOdometerSetting(param);

                // 更新日
                mTVUpdateDate.setText(getString(R.string.sgt_driving_data_updated_time, timestamp));
            }
        }

        // Without a shown gauge, the fuel area and the half circle are hidden and the layout is
        // requested again.
        if (isShown == false) {
            setVisibilityById(R.id.remain_fuel_info, View.INVISIBLE);
            setVisibilityById(R.id.vehicle_info_area_background_half_circle, View.INVISIBLE);
            View view = findViewById(R.id.remain_fuel_info);
            view.requestLayout();
        }
    }

    // The GDM dialog appears once per license object, because the flag is set before the dialog
    // opens. Otherwise the chain goes straight on to callGetSharerAuth. OK continues to
    // callGetSharerAuth, and Details opens the guest driver monitor.
    private void checkGDMSurveillance() {
        Log4z.debug("GDM表示フラグ_isShownGDMAlertOnce:" + AppMain.getLicenseInfo().getIsShownGDMAlertOnce());

        // GDMお客様ステータスが1で、GDMダイアログをまだ表示していない場合
        if (AppMain.getLicenseInfo().getIsShownGDMAlertOnce() == false && isGdmSurveillance) {
            // 【この車両に対しアプリ上でGDMサービス利用有りのダイアログを表示したフラグ】を立てる
            AppMain.getLicenseInfo().setIsShownGDMAlertOnce(true);
            // 既に他のダイアログが表示されている場合は閉じる
            stopDialog();

            new AlertDialog.Builder(getContext()).setTitle(getString(R.string.sgt_notice_for, AppMain.getLicenseInfo().getCarName()))
                    .setMessage(R.string.sgt_dgm_using_dialog_message)
                    .setPositiveButton(R.string.sgb_ok, (dialogInterface, i) -> {
                        dialogInterface.dismiss();
                        callGetSharerAuth();
                    })
                    .setNegativeButton(R.string.sgt_dgm_using_dialog_details, (dialogInterface, i) ->
                            callGuestDriverMonitor())
                    .create()
                    .show();
        } else {
            callGetSharerAuth();
        }
    }

    public class GdmSurveillanceCallback extends MainThreadCallback {

        @Override
        public void onFail(Exception exception, JsonObject response) {
            Log.e("APP_TAG_Home", "GetGdmSurveillanceAPIエラー : " + exception.toString());
            callGetSharerAuth();
        }// end onFail

        @Override
        public void onSuccess(JsonObject response) {
            // A non-matching result code is only logged; gdmCustomerStatus is still read, and "1"
            // marks the license as under GDM surveillance.
            String resultCode = response.get("resultCode").getAsString();
            if(!TextUtils.equals(resultCode, "000205020404")){
                // エラーの場合
                Log.e("APP_TAG_Home", "GetGdmSurveillanceAPI not success : " + resultCode);
            }
            isGdmSurveillance = TextUtils.equals(response.get("gdmCustomerStatus").getAsString(), "1");
            checkGDMSurveillance();
        }// end onSuccess
    }

    // Fetches the GDM status. Two result codes go on to gotoGDM. A failure, or any other code
    // after its error dialog, continues to callGetSharerAuth.
    private void callGuestDriverMonitor() {
        showDialog();
        GuestDriverMonitorConnector.ifCallMethodGetStatus(getActivity(), new MainThreadCallback(){
            @Override
            public void onFail(Exception e, JsonObject result) {
                Log.e("APP_TAG_Shortcut", "GetGdmStatusAPIエラー : "+e.toString());
                stopDialog();
                callGetSharerAuth();
            }

            @Override
            public void onSuccess(JsonObject result) throws IOException {
                Gson gson = new Gson();
                I205020405Param guestDriverMonitorResponseParam = gson.fromJson(result, I205020405Param.class);
                stopDialog();
                if (TextUtils.equals(guestDriverMonitorResponseParam.getResultCode(), "000205020405") || TextUtils.equals(guestDriverMonitorResponseParam.getResultCode(), "002205020405")) {
                    gotoGDM(guestDriverMonitorResponseParam);
                } else {
                    Log.e("APP_TAG_Shortcut", "GetGdmStatusAPI not success : " + guestDriverMonitorResponseParam.getResultCode());
                    String errMessage = "GetGdmStatusAPI not success : " + guestDriverMonitorResponseParam.getResultCode();
                    int errTitle = 0;
                    // Only code "001205020405" gets a title and a specific message. Other codes
                    // show the raw "not success" text without a title.
                    switch (guestDriverMonitorResponseParam.getResultCode()) {
                        case "001205020405":
                            errTitle = R.string.dlg_if_title_error;
                            errMessage = getString(R.string.dlg_if_prc_001205020405);
                            break;
                        default:
                            break;

                    }
                    // The chain moves on to callGetSharerAuth right after the dialog is shown.
                    DialogFactory.show(getActivity(), DialogFactory.DialogType.ERROR, errTitle, 0, 0,
                            errMessage, null);
                    callGetSharerAuth();
                }
            }
        });
    }

    // Status "1" opens the monitor screen, "2" and "3" open the history, and "4" shows a notice
    // and continues to callGetSharerAuth. Any other non-null status ends here without calling
    // callGetSharerAuth. A null response or status continues.
    private void gotoGDM(I205020405Param guestDriverMonitorResponseParam){
        if (guestDriverMonitorResponseParam != null && guestDriverMonitorResponseParam.getGdmStatus() != null) {
            String gdmStatus = guestDriverMonitorResponseParam.getGdmStatus();
            switch (gdmStatus){
                case "1":
                    Bundle bundle1 = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("guest_driver_monitor"));
                    bundle1.putBoolean("param_is_start_new_monitoring", false);
                    bundle1.putString("param_gdm_setting", (new Gson()).toJson(guestDriverMonitorResponseParam));
                    ActivityFactory.getInstance().gotoNextForm(getActivity(), bundle1);
                    break;
                case "2":
                case "3":
                    Bundle bundle2 = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("guest_driver_monitor_history"));
                    bundle2.putInt("param_prev_action", 1);
                    bundle2.putString("param_gdm_setting", (new Gson()).toJson(guestDriverMonitorResponseParam));
                    ActivityFactory.getInstance().gotoNextForm(getActivity(), bundle2);
                    break;
                //Other GDM
                case "4":
                    DialogFactory.show(getActivity(), DialogFactory.DialogType.INFORMATION, R.string.dlg_if_title_notice, R.string.sgm_err_used_by_other_users, 0, null, null);
                    callGetSharerAuth();
                    break;
                default:
                    break;
            }
        } else {
            callGetSharerAuth();
        }
    }
    // Closes the dialog and, unless interrupted, applies the sharer authority. A response already
    // stored on the license is reused without a request; otherwise SharerAuthCallback does the
    // same work when the API answers. A stored null counts as not fetched, so the API is asked
    // again.
    private void callGetSharerAuth() {
        stopDialog();
        if(interruptedCallApi){
            return;
        }
        if (AppMain.getLicenseInfo().getResponseGetSharerAuth() != null) {
            HomeActivity activity = ((HomeActivity)getActivity());
            if(activity != null){
                activity.setVisibilityToolbarShortcutIcon(true);
            }
            isCalledGetSharerAuth = true;
            setRemoteButtonState(AppMain.getLicenseInfo().getResponseGetSharerAuth());
            // If the vehicle info arrived first, the accidentally-left-open icon is decided here.
            // It shows only while the remote-check button is visible and enabled.
            if (isCalledLatestVehicleInfo) {
                I205020701Param param = mDrivingCacheDCM.get(AppMain.getLicenseInfo().getInsideCode());
                if (param != null && param.getRemoteConfirmData() != null) {
                    if (isAccidentallyRemoteCheckAll(param)) {
                        if (findViewById(R.id.remocon_remote_check) != null
                                && findViewById(R.id.remocon_remote_check).getVisibility() == View.VISIBLE
                                && findViewById(R.id.remocon_remote_check).isEnabled()) {
                            setVisibilityById(R.id.accidentally_icon_small, View.VISIBLE);
                        } else {
                            setVisibilityById(R.id.accidentally_icon_small, View.INVISIBLE);
                        }
                    }
                }
            }
            // The chain ends with the A/C settings check, which can register default settings for
            // this vehicle.
            callGetRemoteAirConditioningSettings();
        } else {
            try {
                GetSharerAuthConnector.ifCallMethod(AppMain.getLicenseInfo().getVin(), AppMain.getGBookUser().getUserId(),
                        getContext(), new SharerAuthCallback());
            } catch (Exception e) {
                Log.e("GetSharerAuthConnector", e.getMessage());
            }
        }
    }

    // Sends a pending receipt from HomeActivity to the service-extension API. An empty or missing
    // receipt, or no activity, does nothing.
    private void checkReceiptInformation() {
        HomeActivity activity = ((HomeActivity) getActivity());
        if(activity == null)return;
        String receiptInformation = activity.getReceiptInformation();
        if (TextUtils.isEmpty(receiptInformation)) {
            return;
        }
        callServiceExtension(receiptInformation);
    }

    // synchronized together with the static flag lets only one extension request run at a time.
    private synchronized void callServiceExtension(String receiptInformation) {
        if (isSendingReceiptData) {
            return;
        }
        isSendingReceiptData = true;
        HomeActivity homeActivity = ((HomeActivity) getActivity());
        if(homeActivity == null){
            isSendingReceiptData = false;
            return;
        }
        // The receipt is cleared before the request so another call cannot send it again. Both
        // failure paths put it back so it can be retried.
        homeActivity.putReceiptInformation("");
        ServiceExtensionConnector.ifCallMethod(receiptInformation, getContext(), new MainThreadCallback() {
            @Override
            public void onFail(Exception e, JsonObject result) {
                Log.e("APP_TAG_Home", "ServiceExtensionAPI error : " + e.toString());
                homeActivity.putReceiptInformation(receiptInformation);
                isSendingReceiptData = false;
                stopDialog();
            }

            @Override
            public void onSuccess(JsonObject result) throws IOException {
                Gson gson = new Gson();
                I205026301Param serviceExtensionResponseParam = gson.fromJson(result, I205026301Param.class);
                // Either code starts a new login with login type 10. interruptedCallApi stops the
                // chained calls of this page in the meantime.
                if (TextUtils.equals(serviceExtensionResponseParam.getResultCode(), "000205026301") || TextUtils.equals(serviceExtensionResponseParam.getResultCode(), "001205026301")) {
                    interruptedCallApi = true;
                    AppMain.setLoginType(10);
                    homeActivity.loginLiCmn(AppMain.getLoginId(), AppMain.getLoginPassword(), true, "xx-LI-001", homeActivity);
                    isSendingReceiptData = false;
                }
                else {
                    Log.e("APP_TAG_Home", "ServiceExtensionAPI not success : " + serviceExtensionResponseParam.getResultCode());
                    homeActivity.putReceiptInformation(receiptInformation);
                    isSendingReceiptData = false;
                    stopDialog();
                }
            }
        });
    }

    // Each remote group is enabled for the owner, or for a non-owner whose sharer result grants
    // the authority code tested for that group. A null result disables every group for a
    // non-owner. Disabled groups are dimmed (0.5, remote check 0.4), and a disabled remote check
    // also hides the accidentally-left-open icon.
    private void setRemoteButtonState(I205022501Param I205022501ResponseParam) {
        Log4z.debug("setRemoteButtonState()"+I205022501ResponseParam);
        try {
            if (!AppMain.isOwner() && (I205022501ResponseParam == null || !I205022501ResponseParam.isAuthority("FMME007"))) {
                mRemoconStartOrStopAcOutside.setEnabled(false);
                findViewById(R.id.remocon_start_or_stop_ac).setAlpha(0.5f);
            } else {
                mRemoconStartOrStopAcOutside.setEnabled(true);
                findViewById(R.id.remocon_start_or_stop_ac).setAlpha(1f);
            }
            if (!AppMain.isOwner() && (I205022501ResponseParam == null || !I205022501ResponseParam.isAuthority("FMME008"))) {
                mRemoconHornOutside.setEnabled(false);
                findViewById(R.id.remocon_horn).setAlpha(0.5f);
            } else {
                mRemoconHornOutside.setEnabled(true);
                findViewById(R.id.remocon_horn).setAlpha(1f);
            }
            if (!AppMain.isOwner() && (I205022501ResponseParam == null || !I205022501ResponseParam.isAuthority("FMME008"))) {
                mRemoconHazardOutside.setEnabled(false);
                findViewById(R.id.remocon_hazard).setAlpha(0.5f);
            } else {
                mRemoconHazardOutside.setEnabled(true);
                findViewById(R.id.remocon_hazard).setAlpha(1f);
            }
            if (!AppMain.isOwner() && (I205022501ResponseParam == null || !I205022501ResponseParam.isAuthority("FMME009"))) {
                findViewById(R.id.remocon_find_my_car_outside).setEnabled(false);
                findViewById(R.id.remocon_find_my_car).setAlpha(0.5f);
                findViewById(R.id.remocon_find_my_car_outside_left).setEnabled(false);
                findViewById(R.id.remocon_find_my_car_left).setAlpha(0.5f);
                findViewById(R.id.remocon_find_my_car_outside_right).setEnabled(false);
                findViewById(R.id.remocon_find_my_car_right).setAlpha(0.5f);
            } else {
                findViewById(R.id.remocon_find_my_car_outside).setEnabled(true);
                findViewById(R.id.remocon_find_my_car).setAlpha(1f);
                findViewById(R.id.remocon_find_my_car_outside_left).setEnabled(true);
                findViewById(R.id.remocon_find_my_car_left).setAlpha(1f);
                findViewById(R.id.remocon_find_my_car_outside_right).setEnabled(true);
                findViewById(R.id.remocon_find_my_car_right).setAlpha(1f);
            }
            if (!AppMain.isOwner() && (I205022501ResponseParam == null || !I205022501ResponseParam.isAuthority("FMME006"))) {
                findViewById(R.id.remocon_remote_check).setEnabled(false);
                findViewById(R.id.remocon_remote_check).setAlpha(0.4f);
                setVisibilityById(R.id.accidentally_icon_small, View.INVISIBLE);
            } else {
                findViewById(R.id.remocon_remote_check).setEnabled(true);
                findViewById(R.id.remocon_remote_check).setAlpha(1f);
            }
        } catch (NullPointerException e) {
            Log.e("setRemoteButtonState", e.getMessage());
        }
    }

    // Fetches tire pressure. TireAirPressureCallback then always continues to callLatestVehicle,
    // whatever the result.
    private void callTirePressure() {
        if(interruptedCallApi){
            return;
        }
        try {
            TireAirPressureConnector.ifCallMethod(getContext(), new TireAirPressureCallback());
        } catch (Exception e) {
            Log.e("callTirePressure", e.getMessage());
        }
    }

    // Reuses customer info already held by AppMain. Otherwise LU-43 is requested and the answer
    // arrives through mHandlerCustomerInfoGetInfo. Both paths continue to the unread-notification
    // call.
    private void callLU43() {
        if(interruptedCallApi){
            return;
        }
        if (AppMain.getCustomerInfoParam() != null) {
            showHeaderHomeUserName();
            callUnreadNotification();
        } else {
            //Call API
            AsyncTaskManager util = new AsyncTaskManager(getActivity(), "LU-43", mHandlerCustomerInfoGetInfo, false, false, mInfo);
            util.execute();
        }
    }

    // A parse failure (XML, IO or a null result) only sets an error code for the log. The chain
    // continues to unread notifications either way, and the user name is updated only when
    // customer info was parsed.
    private void handleLU43Response(String result){
        String errCode = null;
        LU43Output LU43Output = null;
        try {
            LU43Output = new LU43Output(result);
            errCode = LU43Output.getErrMsg(getContext());
        } catch (XmlPullParserException | IOException | NullPointerException e) {
            errCode = getString(DialogFactory.MSG_CONNECTION_FAILED);
        }
        if (errCode != null) {
            Log.e("APP_TAG_HOME", "個人情報取得APIエラー : " + errCode);
        }

        if (LU43Output != null && LU43Output.getCustomerInfoGetInfo() != null) {
            // Stores the parsed customer info in both the field and AppMain, so callLU43 skips the
            // request next time.
            AppMain.setCustomerInfoParam(customerInfoParam = LU43Output.getCustomerInfoGetInfo());
            showHeaderHomeUserName();
        }
        callUnreadNotification();
    }

    private void showHeaderHomeUserName() {
        try {
            // Any missing link in the customer-info chain, or a missing activity, is caught and
            // logged, and the header keeps its previous name.
            String userDisplayName = AppMain.getCustomerInfoParam().getPersonalResponseInfo().getPersonalInfoList().getUserDisplayName();
            ((HomeActivity) Objects.requireNonNull(getActivity())).setHeaderHomeUserName(userDisplayName);
        } catch (Exception e) {
            Log.e("Set User Name Error", e.getStackTrace().toString());
        }
    }

    private void callUnreadNotification() {
        if(interruptedCallApi){
            return;
        }
        UnreadNotificationConnector.ifCallMethod(AppMain.getGBookUser().getUserId(), getContext(), new UnreadNotificationCallback());
    }

    // Skipped when there is no current or selected license or the selected license has no VIN.
    // Non-DCM vehicles use the EDA warning request; DCM vehicles use the AWS warnings API with the
    // country code.
    private void callWarning() {
        if(interruptedCallApi){
            return;
        }
        if (AppMain.getLicenseInfo() == null || AppMain.getSelectLisense() == null || TextUtils.isEmpty(AppMain.getSelectLisense().getVin())) {
            //skip
        } else {
            if (!AppMain.isVehicleKindDCM()) {
                requestWarningInfo();
            } else {
                WarningsConnector.ifCallMethod(AppMain.getSelectLisense().getCountryCode(), "1", getContext(), new WarningsCallback());
            }
        }
    }

    private void callLatestVehicle() {
        if(interruptedCallApi){
            return;
        }
        LatestVehicleInfoConnector.ifCallMethod(new LatestVehicleInfoCallback());
    }

    // Fills the fuel, range, fuel-consumption, odometer, update-date and A/C-button areas from the
    // latest vehicle info. A null response or an unformattable date time leaves the "-" values.
    // The consumer hook runs at the end in every case.
    private void updateDrivingDataDCM(@Nullable I205020701Param sts) {
        Log4z.debug("start");
        if (sts != null && sts.getRemoteConfirmData() != null) {
            I205020701Param.RemoteConfirmData drivingData = sts.getRemoteConfirmData();
            String timeUpdate = Utility.formatTimeStampToLicenseUpdated(drivingData.getDateTime());
            if (timeUpdate != null) {
                I205020701Param.RemoteConfirmData.DrivingData_Value_Int fugage = drivingData.getFugage();
                Log4z.debug("RemainFuel:"+fugage.getValue());
                // Fuel gauge is a percentage: 45 shows 45 on the bar and the text. 130 fills the
                // bar to 100 but the text says 130. Zero or below shows 0.
                if (fugage.getValue() > 0) {
                    setProgress_Animation(mRemainFuel, Math.min(fugage.getValue(), 100));
                    mTVRemainFuelInfoText.setText(String.format("%d", fugage.getValue()));
                } else {
                    mRemainFuel.setProgress(0);
                    mTVRemainFuelInfoText.setText("0");
                }
                I205020701Param.RemoteConfirmData.DrivingData_Value_Int rage = drivingData.getRage();
                if (rage.getValue() >= 0) {
                    mTVCruisingDistance.setText(String.format(Locale.US, "%,d", rage.getValue()));
                    mTVCruisingDistanceUnit.setText(rage.getUnit());
                }
                I205020701Param.RemoteConfirmData.DrivingData_Value_BigDecimal tofc = drivingData.getTofc();
                if (tofc != null){
                    mTVFuel.setText(Utility.convertDecimalPointNotation(Utility.fixBigDecimalStripTrailingZeros(tofc.getValue()), "#.#", Locale.US, 1, 1));
                    mTVFuelUnit.setText(String.valueOf(tofc.getUnit()));
                } else {
                    mTVFuel.setText("-");
                    mTVFuelUnit.setText(R.string.fuel_unit);
                }

                // The right arrow, and the odometer tap, appear only when odo and at least one
                // trip value are present.
                arrowIsVisible = drivingData.getOdo() != null && (drivingData.getTripA() != null || drivingData.getTripB() != null);
                setVisibilityById(R.id.odometer_arrow_right, arrowIsVisible ? View.VISIBLE : View.INVISIBLE);
                // Passing false resets the odometer area to the odometer value, whatever label an
                // earlier tap had left.
                dcmOdometerSetting(false, sts);
                mTVUpdateDate.setText(getString(R.string.sgt_driving_data_updated_time, timeUpdate));

                I205020701Param.RemoteConfirmData.DrivingData_Value_String acMode = drivingData.getAcMode();
                if (acMode != null) {
                    if (TextUtils.equals(acMode.getValue(), "on")) {
                        long remainingTime = 0L;
                        try {
                            long nowTime = System.currentTimeMillis();
                            Date ACStartTime = Utility.formatTimeStampToDate(acMode.getRmtctrlDtt());
                            // The AC runs for 11 minutes after the remote start
                            remainingTime = 660000L - (nowTime - ACStartTime.getTime());
                        } catch (Exception e) {
                            e.printStackTrace();
                            remainingTime = 0L;
                        }
                        if (remainingTime > 0) {
                            mRemoconStartOrStopAcOutside.setImageResource(R.drawable.btn_remocon_stop_ac_outside_blue);
                            mRemoconStartOrStopAcInside.setImageResource(R.drawable.btn_remocon_stop_ac_inside);
                            mRemoconStopAcInsideMinutesValue.setVisibility(View.VISIBLE);
                            setAcRemoconButtonState(AC_REMOCON_BUTTON_STOP);
                            stopAcInsideMinutesValueCountdown(remainingTime);
                        } else {
                            mRemoconStartOrStopAcOutside.setImageResource(R.drawable.btn_remocon_start_ac_outside);
                            mRemoconStartOrStopAcInside.setImageResource(R.drawable.btn_remocon_start_ac_inside);
                            mRemoconStopAcInsideMinutesValue.setVisibility(View.GONE);
                            setAcRemoconButtonState(AC_REMOCON_BUTTON_START);
                        }
                    } else {
                        mRemoconStartOrStopAcOutside.setImageResource(R.drawable.btn_remocon_start_ac_outside);
                        mRemoconStartOrStopAcInside.setImageResource(R.drawable.btn_remocon_start_ac_inside);
                        mRemoconStopAcInsideMinutesValue.setVisibility(View.GONE);
                        setAcRemoconButtonState(AC_REMOCON_BUTTON_START);
                    }
                }
            }
        }
        // Runs the hook once and clears it, so the next update does not repeat it unless it is set
        // again.
        if(mConsumer != null){
            mConsumer.accept(null);
            mConsumer = null;
        }
    }

    /**
     * Displays the service-expiring-soon dialog
     */
    private void showDialogExpiredSoon () {

        Log4z.debug("start");

        LicenseInfo licenseInfo = AppMain.getLicenseInfo();

        // Shown only in states 2 and 99, at most once a day per VIN (isShowExpireDialog), and only
        // when Utility.isServiceExpiredSoon agrees.
        if (!(dcmServiceState == 2 || dcmServiceState == 99) ||
                !isShowExpireDialog() ||
                !Utility.isServiceExpiredSoon()) {
            Log4z.debug("end");
            return;
        }

        HomeActivity activity = (HomeActivity)getActivity();
        if (activity == null) {
            Log4z.debug("getActivity()失敗");
            return;
        }

        // Mark the notice as shown
        licenseInfo.setIsShownServiceExpiredSoonOnce(true);

        String strExpiration__Date;

        strExpiration__Date = Utility.formatTermDateUTC(AppMain.getLicenseInfo().getDcmEndDt());

        AlertDialog.Builder adb = new AlertDialog.Builder(activity);

        // when logged in by owner
        if (AppMain.isOwner()) {
            adb.setTitle(getString(R.string.sgt_notice_for, AppMain.getLicenseInfo().getCarName()))
                    .setMessage(getString(R.string.sgt_dcm_expired_soon_dialog_owner, strExpiration__Date))

                    .setPositiveButton(R.string.sgb_renew, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            FormItem item = new FormItem("license_detail_information");

                            gotoNextForm(item);
                        }
                    })
                    .setNegativeButton(R.string.sgb_later, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    });
            // when logged in by shared person
        } else {
            adb.setTitle(getString(R.string.sgt_notice_for, AppMain.getLicenseInfo().getCarName()))
                    .setMessage(getString(R.string.sgt_dcm_expired_soon_dialog_sharer, strExpiration__Date))

                    .setPositiveButton(R.string.sgb_ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
        }

        Log4z.debug("サービス期限切れ（事前）通知ダイアログ表示");

        adb.show();

        saveBeforeExpirationDateToPref();

        Log4z.debug("end");
    }

    // Returns true when any door, window or exterior light reported in the operation-oblivion data
    // counts as left open or on by the check* helpers. A null response or null oblivion data
    // returns false.
    private boolean isAccidentallyRemoteCheckAll(I205020701Param remoteStatusInfo) {
        if (remoteStatusInfo == null || remoteStatusInfo.getOperationOblivionData() == null) {
            return false;
        }

        boolean hasDoorLockOperateOblivion;
        boolean hasWindowOperateOblivion;
        boolean hasExtLightOperateOblivion;

        // The same oblivion object goes through Gson to JSON and back three times, giving typed
        // door, window and light views of the same fields.
        I205020701Param.OperationOblivionData_Door operationOblivionDataDoor =
                new Gson().fromJson(new Gson().toJson(remoteStatusInfo.getOperationOblivionData()), I205020701Param.OperationOblivionData_Door.class);

        I205020701Param.OperationOblivionData_Window operationOblivionDataWindow =
                new Gson().fromJson(new Gson().toJson(remoteStatusInfo.getOperationOblivionData()), I205020701Param.OperationOblivionData_Window.class);

        I205020701Param.OperationOblivionData_Light operationOblivionDataLight =
                new Gson().fromJson(new Gson().toJson(remoteStatusInfo.getOperationOblivionData()), I205020701Param.OperationOblivionData_Light.class);

        hasDoorLockOperateOblivion     = (operationOblivionDataDoor != null &&
                ((checkAccidentallyDoor(operationOblivionDataDoor.getHdcy(), null))
                || (checkAccidentallyDoor(operationOblivionDataDoor.getLswd() ,operationOblivionDataDoor.getDcty() ))
                || (checkAccidentallyDoor(operationOblivionDataDoor.getLswp() ,operationOblivionDataDoor.getPcty() ))
                || (checkAccidentallyDoor(operationOblivionDataDoor.getLswr() ,operationOblivionDataDoor.getRrcy() ))
                || (checkAccidentallyDoor(operationOblivionDataDoor.getLswl() ,operationOblivionDataDoor.getRlcy() ))
                || (checkAccidentallyDoor(operationOblivionDataDoor.getLswb() ,operationOblivionDataDoor.getBcty() )))
        );



        // With no lgcy value, the lswb/bcty pair is checked again. Otherwise lgcy alone is checked
        // as a door value.
        hasDoorLockOperateOblivion = (operationOblivionDataDoor.getLgcy() == null ) ? hasDoorLockOperateOblivion || checkAccidentallyDoor(operationOblivionDataDoor.getLswb(), operationOblivionDataDoor.getBcty()) : hasDoorLockOperateOblivion || checkAccidentallyDoor(operationOblivionDataDoor.getLgcy(), null);



        hasWindowOperateOblivion       = operationOblivionDataWindow != null &&
                ((checkAccidentallyWindow(operationOblivionDataWindow.getPwdrp()))
                        || (checkAccidentallyWindow(operationOblivionDataWindow.getPwdrd() ))
                        || (checkAccidentallyWindow(operationOblivionDataWindow.getPwdrr() ))
                        || (checkAccidentallyWindow(operationOblivionDataWindow.getPwdrl() ) )
                        || (operationOblivionDataWindow.getSrpos()  != null && checkAccidentallyWindow(operationOblivionDataWindow.getSrpos()) ));

        hasExtLightOperateOblivion     = operationOblivionDataLight != null && (
                checkAccidentallyLight(operationOblivionDataLight.getHedl())
                        || (checkAccidentallyLight(operationOblivionDataLight.getHazb() ) )
                        || (checkAccidentallyLight(operationOblivionDataLight.getTail()) ));

        return hasDoorLockOperateOblivion || hasWindowOperateOblivion || hasExtLightOperateOblivion;
    }

    // A null value returns false. With a paired value, "open" there is enough. Otherwise the pair
    // must not be "-" and the value must not be lock, close or "-". Examples: value "unlock" with
    // pair "close" gives true; "lock" with "open" gives true; "unlock" with "-" gives false.
    // Without a pair, any value other than lock, close or "-" gives true.
    private boolean checkAccidentallyDoor(I205020701Param.OperationOblivionData.Value value,I205020701Param.OperationOblivionData.Value dcty){

        if(value== null){return false;}

        if(dcty != null){
            return  TextUtils.equals(dcty.getValue(), "open") ||  !TextUtils.equals(dcty.getValue(), "-") && !(TextUtils.equals(value.getValue(), "lock") || TextUtils.equals(value.getValue(), "close") || TextUtils.equals(value.getValue(), "-"));

        }else{
            return !(   TextUtils.equals(value.getValue(),"lock") ||
                    TextUtils.equals(value.getValue(), "close") || TextUtils.equals(value.getValue(), "-")) ;
        }
    }

    // A window counts as open for any value other than "close" or "-". null gives false.
    private boolean checkAccidentallyWindow(I205020701Param.OperationOblivionData.Value value){
        if(value== null){return false;}
        return !(TextUtils.equals(value.getValue(),"close") || TextUtils.equals(value.getValue(), "-"));
    }

    // A light counts as on for any value other than "off" or "-". null gives false.
    private boolean checkAccidentallyLight(I205020701Param.OperationOblivionData.Value value){
        if(value== null){return false;}
        return !(TextUtils.equals(value.getValue(),"off") || TextUtils.equals(value.getValue(), "-"));
    }

    // Continue goes through biometric or PIN authentication with the tag "Start". The
    // climate-settings item fetches the current settings and opens the remote-climate screen with
    // them.
    @Override
    public void onAcItemClick(int itemId) {
        if (itemId == R.id.bottom_sheet_home_ac_continue_btn) {
            checkBiometric("Start");
        } else if (itemId == R.id.bottom_sheet_home_ac_setting_remote_climate) {
            showDialog();

            RemoteControlConfAcConnector.ifCallMethod_GetRemoteAirConditioningSettings(getContext(), new MainThreadCallback() {
                @Override
                public void onFail(Exception error, JsonObject json) {
                    Log.e("APP_TAG_Home", "GetRemoteAirConditioningSettingsAPIエラー : " + error.toString());
                    stopDialog();

                    // On failure the climate screen still opens after the error dialog is
                    // dismissed, without fetched settings.
                    if (json != null && json.has("resultCode")) {
                        String resultCode = json.get("resultCode").getAsString();
                        DialogFactory.show(getActivity(), DialogFactory.DialogType.ERROR, R.string.dlg_if_title_error, 0, 0,
                                getString(R.string.dlg_if_prc_AWS_IF_SYSTEM_ERROR, resultCode),
                                new Handler() {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        // goto setting page
                                        Bundle nextFormParams = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("remote_climate"));
                                        ActivityFactory.getInstance().gotoNextForm(AppMain.getActivity(), nextFormParams, true);
                                    }
                                });
                    } else {
                        DialogFactory.show(getActivity(), DialogFactory.DialogType.ERROR, R.string.sgm_err_net_failed,
                                new Handler() {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        // goto setting page
                                        Bundle nextFormParams = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("remote_climate"));
                                        ActivityFactory.getInstance().gotoNextForm(AppMain.getActivity(), nextFormParams, true);
                                    }
                                });
                    }

                }

                @Override
                public void onSuccess(JsonObject json) {
                    I205021302Param remoteAirconSetting = new Gson().fromJson(json, I205021302Param.class);

                    stopDialog();

                    if (TextUtils.equals(remoteAirconSetting.getResultCode(), "000205021302")) {
                        // goto setting page
                        Bundle nextFormParams = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("remote_climate"));
                        nextFormParams.putString("bundle_remote_air_conditioning_settings", new Gson().toJson(remoteAirconSetting));
                        nextFormParams.putString("bundle_settable_item", new Gson().toJson(settableItemParam));
                        ActivityFactory.getInstance().gotoNextForm(AppMain.getActivity(), nextFormParams, true);
                    } else if (TextUtils.equals(remoteAirconSetting.getResultCode(), "001205021302")) {
                        DialogFactory.show(getActivity(), DialogFactory.DialogType.INFORMATION, R.string.dlg_if_title_notice, 0, 0,
                                getString(R.string.dlg_if_prc_001205021302), null);
                    } else  {
                        DialogFactory.show(getActivity(), DialogFactory.DialogType.INFORMATION, R.string.dlg_if_title_notice, 0, 0,
                                getString(R.string.dlg_if_prc_AWS_IF_SYSTEM_ERROR, remoteAirconSetting.getResultCode()), null);
                    }
                }
            });
        }
    }

    // Runs only when not interrupted, the license status is the string "2" and the settable items
    // are loaded. Only result code "002205021302" builds default settings from the settable items
    // and registers them. Other results and failures are only logged or ignored.
    private void callGetRemoteAirConditioningSettings() {
        if (interruptedCallApi) {
            return;
        }

        if (!AppMain.getLicenseInfo().getStatus().equals("2")) {
            return;
        }

        // when "can be settable item" is not obtained, do not call GetRemoteAirConditioningSettingsAPI
        if (settableItemParam == null) {
            return;
        }

        try {
            RemoteControlConfAcConnector.ifCallMethod_GetRemoteAirConditioningSettings(getContext(), new MainThreadCallback() {
                @Override
                public void onFail(Exception error, JsonObject json) {
                    Log.e("APP_TAG_Home", "GetRemoteAirConditioningSettingsAPIエラー : " + error.toString());
                }

                @Override
                public void onSuccess(JsonObject json) {
                    I205021302Param remoteAirconSetting = new Gson().fromJson(json, I205021302Param.class);

                    if (TextUtils.equals(remoteAirconSetting.getResultCode(), "002205021302")) {
                        // build settings from the settable items and register them
                        String vin = AppMain.getLicenseInfo().getVin();
                        I205020501Param.AcConditionInfo acConditionInfo = settableItemParam.getAcConditionInfo();

                        I205021302Param.AcSettings.AsSettings asSettings;
                        // A missing A/C condition block, or enable "0", leaves the A/C part null.
                        if (acConditionInfo == null || settableItemParam.getAcConditionInfo().getEnable().equals("0")) {
                            asSettings = null;
                        } else {
                            // AC type "1" gives unit "L" with value "10"; any other type gives "C"
                            // with "25".
                            String settingUnit = "1".equals(settableItemParam.getAcType()) ? "L" : "C";
                            String settingValue = "1".equals(settableItemParam.getAcType()) ? "10" : "25";
                            I205021302Param.AcSettings.AsSettings.AsParameter asParameter;
                            if (settableItemParam.getAcConditionInfo() == null) {
                                asParameter = new I205021302Param.AcSettings.AsSettings.AsParameter(null, null, null, null, null, null, null, null);
                            } else {
                                // Each heater or defogger flag equal to "1" becomes "0" in the
                                // request. Any other flag becomes null, which leaves that item
                                // out.
                                String frontDriverSeatHeater = settableItemParam.getAcConditionInfo().getFrontDriverSeatHeater().equals("1") ? "0" : null;
                                String frontPassengerSeatHeater = settableItemParam.getAcConditionInfo().getFrontPassengerSeatHeater().equals("1") ? "0" : null;
                                String rearDriverSeatHeater = settableItemParam.getAcConditionInfo().getRearDriverSeatHeater().equals("1") ? "0" : null;
                                String rearPassengerSeatHeater = settableItemParam.getAcConditionInfo().getRearPassengerSeatHeater().equals("1") ? "0" : null;
                                String steeringHeater = settableItemParam.getAcConditionInfo().getSteeringHeater().equals("1") ? "0" : null;
                                String frontDefogger = "1".equals(settableItemParam.getAcConditionInfo().getFrontDefogger()) ? "0" : null;
                                String rearDefogger = "1".equals(settableItemParam.getAcConditionInfo().getRearDefogger()) ? "0" : null;
                                String mirrorHeater = settableItemParam.getAcConditionInfo().getMirrorHeater().equals("1") ? "0" : null;
                                asParameter = new I205021302Param.AcSettings.AsSettings.AsParameter(frontDriverSeatHeater, frontPassengerSeatHeater,
                                        rearDriverSeatHeater, rearPassengerSeatHeater, steeringHeater, frontDefogger, rearDefogger, mirrorHeater);
                            }
                            asSettings = new I205021302Param.AcSettings.AsSettings("0", settingUnit, settingValue, asParameter);
                        }

                        I205021302Param.AcSettings.VlSettings vlSettings;
                        // The ventilation part follows the same rule: no block or enable "0" gives
                        // null; otherwise each seat flag "1" becomes "0".
                        if (settableItemParam.getAcVentilationInfo() == null || settableItemParam.getAcVentilationInfo().getEnable().equals("0")) {
                            vlSettings = null;
                        } else {
                            I205021302Param.AcSettings.VlSettings.VlParameter vlParameter;
                            if (settableItemParam.getAcVentilationInfo() == null) {
                                vlParameter = new I205021302Param.AcSettings.VlSettings.VlParameter(null, null, null, null);
                            } else {
                                String frontDriverSeatVentilation = settableItemParam.getAcVentilationInfo().getFrontDriverSeatVentilation().equals("1") ? "0" : null;
                                String frontPassengerSeatVentilation = settableItemParam.getAcVentilationInfo().getFrontPassengerSeatVentilation().equals("1") ? "0" : null;
                                String rearDriverSeatVentilation = settableItemParam.getAcVentilationInfo().getRearDriverSeatVentilation().equals("1") ? "0" : null;
                                String rearPassengerSeatVentilation = settableItemParam.getAcVentilationInfo().getRearPassengerSeatVentilation().equals("1") ? "0" : null;
                                vlParameter = new I205021302Param.AcSettings.VlSettings.VlParameter(frontDriverSeatVentilation, frontPassengerSeatVentilation,
                                        rearDriverSeatVentilation, rearPassengerSeatVentilation);
                            }
                            vlSettings = new I205021302Param.AcSettings.VlSettings(vlParameter);
                        }

                        I205021302Param.AcSettings acSettings = new I205021302Param.AcSettings("10", "1", "1", "1", asSettings, vlSettings);
                        callRegistRemoteAirConditioningSettings(new I205021303Param(vin, acSettings));
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Registers the built settings and stores the raw response under the VIN-scoped result key.
    // Code "001205021303" shows a notice first, only while the fragment is attached, and stores
    // the response when that notice is dismissed.
    private void callRegistRemoteAirConditioningSettings(I205021303Param setting) {
        if (interruptedCallApi) {
            return;
        }

        RemoteControlConfAcConnector.ifCallMethod_RegistRemoteAirConditioningSettings(setting, AppMain.getApp(), new MainThreadCallback() {
            @Override
            public void onFail(Exception error, JsonObject json) {
                Log.e("APP_TAG_Home", "RegistRemoteAirConditioningSettingsAPIエラー : " + error.toString());
            }

            @Override
            public void onSuccess(final JsonObject json) {
                stopDialog();
                I205021302Param remoteAirconSetting = new Gson().fromJson(json, I205021302Param.class);
                if (TextUtils.equals(remoteAirconSetting.getResultCode(), "001205021303")) {
                    if (isAdded()) {
                        DialogFactory.show(getActivity(), DialogFactory.DialogType.INFORMATION, R.string.dlg_if_title_notice, 0, 0,
                                getString(R.string.dlg_if_prc_001205021303), new Handler(Looper.getMainLooper()) {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        putStringToSharedPreferences("SHARED_PREFERENCES_KEY_REGIST_SETTINGS_RESULT", json.toString());
                                    }
                                });
                    }
                } else {
                    putStringToSharedPreferences("SHARED_PREFERENCES_KEY_REGIST_SETTINGS_RESULT", json.toString());
                }
            }
        });
    }

    // Only the continue button acts. remoteName then selects horn or hazard in
    // startSmallRemoconAction after authentication.
    @Override
    public void onAuthItemClick(int itemId, String remoteName) {
        if (itemId == R.id.bottom_sheet_auth_confirmation_continue_btn) {
            checkBiometric(remoteName);
        }
    }

    // === Animation Methods ===
    /** Set Progress Bar with some smooth Animation */
    private void setProgress_Animation(ProgressBar ProgressBar_ID, int targetValue) {
        // Animates from the bar's current progress to the target, decelerating over 500 ms.
        ObjectAnimator animation = ObjectAnimator.ofInt(ProgressBar_ID, "progress", targetValue);
        animation.setDuration(500); // 0.5 second
        animation.setInterpolator(new DecelerateInterpolator());
        animation.start();
    }

    /** shows the remaining minutes and starts the per-minute countdown at the next full minute */
    private void stopAcInsideMinutesValueCountdown (long millisOnStop) {

        // negative remaining time is treated as zero
        if (millisOnStop < 0) {
            millisOnStop = 0L;
        }

        // Example: 400000 ms gives 400000 / 1000 / 60 = 6 minutes, with the remainder dropped.
        stopAcInsideMinutesValueCountMinutes = (int) millisOnStop / 1000 / 60;

        mRemoconStopAcInsideMinutesValue.setText(String.valueOf(stopAcInsideMinutesValueCountMinutes));

        // For the same 400000 ms the remainder is 40000 ms. After 40 s the countdown runnable runs
        // and shows 5, then goes down by one every minute.
        long millisForNextMinuteCountup = millisOnStop % 60000L;

        if (mHandler == null) {
            mHandler = new Handler();
        } else {
            // Clears everything queued on the handler, including an older countdown, so only one
            // countdown runs.
            mHandler.removeCallbacksAndMessages(null);
        }

        // adjust to next minute
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mHandler.removeCallbacks(this);
                // start countdown by minutes
                mHandler.post(countdownMinutesRunnable);
            }
        }, millisForNextMinuteCountup);
    }

    private void requestWarningInfo() {
        Log4z.debug("start");

        // Clears the warning bit; SendWarningNotificationRequestFromLocalHandler sets it back when
        // the result arrives.
        mDownloadStatus &= ~WARNING_FINISHED;

        VehicleStatusDataConnector vehicleStatusDataConnector = VehicleStatusDataConnector.getInstance();
        vehicleStatusDataConnector.setLauncherLanguage(AppMain.getAppLanguageCode());
        SendWarningNotificationRequestFromLocalHandler localHandler = new SendWarningNotificationRequestFromLocalHandler(Looper.getMainLooper());
        vehicleStatusDataConnector.requestWarningNotification(getActivity(), localHandler);
    }

    /** Update Warning Information into Local View */
    private void updateWarningInfo(LE03Param warningInfo) {
        Log4z.debug("start");

        if (warningInfo == null) {
            return;
        }

        if (warningInfo.getWarningInformation() == null || warningInfo.getWarningInformation().getWarningList() == null) {
            return;
        }

        if (warningInfo.getWarningInformation().getWarningList().size() > 0) {
            setVisibilityById(R.id.warning_icon_small, View.VISIBLE);
        }
    }

    // True only for vehicle kind 3 or 11 with a non-empty VIN.
    private boolean isVehicleInfoAvailable() {
        return (AppMain.getLicenseInfo().getVehicleKind() == 3 || AppMain.getLicenseInfo().getVehicleKind() == 11) && !TextUtils.isEmpty(AppMain.getLicenseInfo().getVin());
    }

    // Shows the view and, when an id is given, launches that local function on tap after writing
    // IS_FINISH_LANCHAR false. A null id leaves the view shown with no listener.
    private void setClickActionForLocalView(int localViewId, Integer localId) {
        View localTextView = setVisibilityById(localViewId, View.VISIBLE);

        if (localTextView != null && localId != null) {
            localTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    view.getContext().getSharedPreferences("PREFERENCES_TAB_BUTTONS", Context.MODE_PRIVATE)
                            .edit().putBoolean("IS_FINISH_LANCHAR", false).apply();

                    LocalFunction.startLocalFromLauncher(view.getContext(), localId, 0);
                }
            });
        }
    }

    // Returns the view it changed, or null when the id is not in the layout, so callers can attach
    // listeners to the result.
    private View setVisibilityById (int viewId, int visibility) {
        View v = findViewById(viewId);
        if (v != null) {
            v.setVisibility(visibility);
            return v;
        }
        return null;
    }

    private <T extends View>T findViewById(int viewId) {
        // Prefers getView(), and uses the inflated view field while getView() is still null, as
        // during onCreateView.
        return getView() == null ? view.findViewById(viewId) : getView().findViewById(viewId);
    }

    // Picks the starting page. A warning push license comes first, then a push target, then the
    // license saved by saveLicenseCodeSelected. A target not in the list falls back to the saved
    // one. When nothing matches, -1 becomes 0. Example: list [A, B, C] with saved "C" and no push
    // gives 2.
    private int retrieveLastLicenseIndex () {

        String lastLicenseCode = "";
        int lastLicenseIndex = -1;

        if (getActivity() != null) {
            lastLicenseCode = Utility.getLicenseCodeSelected(getActivity());

            if (mIsContainWarning || !TextUtils.isEmpty(mTargetPushLicenseCode)) {
                String targetLicenseCode = mIsContainWarning ? mScreenBundle.getBundle("WARNING_DISPLAY").getString("VCL_IDN_NO", "") : mTargetPushLicenseCode;
                int index = findLicenseIndex(targetLicenseCode);
                if (index >= 0) {
                    lastLicenseIndex = index;
                    return lastLicenseIndex;
                } else {
                    if (mIsContainWarning) {
                        resetWarningPush();
                    }
                    lastLicenseCode = Utility.getLicenseCodeSelected(getActivity());
                }
            }

            lastLicenseIndex = findLicenseIndex(lastLicenseCode);
        }

        Log4z.debug("license " + lastLicenseCode);

        return Math.max(lastLicenseIndex, 0);
    }

    // Returns the position of the first license with the given inside code, or -1 for a null or
    // empty code, a null list or no match.
    private int findLicenseIndex(String current_inside_code) {
        List<LicenseInfo> list = AppMain.getGBookUser().getLicenseList();
        if (current_inside_code != null && current_inside_code.length() > 0 && list != null) {
            for (int idx = 0; idx < list.size(); idx++) {
                Log4z.debug(new String[]{"inside code " + list.get(idx).getInsideCode()});
                if (current_inside_code.equals(list.get(idx).getInsideCode())) {
                    return idx;
                }
            }
        }
        return -1;
    }

    // Writes the selection to two files: one for the selected license alone, and one that pairs it
    // with the user id.
    private void saveLicenseCodeSelected(String selectedLicenseToken){
        // Save to keep last license selection
        SharedPreferences.Editor spEditor = getContext().getSharedPreferences("SMGB_File1", Context.MODE_PRIVATE).edit();
        spEditor.putString("licenseSelected", selectedLicenseToken);
        spEditor.apply();

        // save user and license selected before
        SharedPreferences.Editor spEditor2 = getContext().getSharedPreferences("SMGB_Before_Select_License", Context.MODE_PRIVATE).edit();
        spEditor2.putString("userId", AppMain.getGBookUser().getUserId());
        spEditor2.putString("licenseSelected", selectedLicenseToken);
        spEditor2.apply();
    }

    // Receives the EDA driving-data result on the main looper. A failure falls back to the cached
    // entry for the current license. The result is drawn and the driving-data bit is set in either
    // case.
    public class SendDrivingDataInitRequestFromLocalHandler extends SendRequestFromLocalHandler {
        public SendDrivingDataInitRequestFromLocalHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void onSuccess(String obj) {
            LE04Param e04Param = new Gson().fromJson(obj, LE04Param.class);
            finish(e04Param);
        }
        @Override
        public void onFailed(String e) {
            finish(null);
        }
        private void finish(LE04Param e04Param) {
            if (mDrivingCacheEDA == null) {
                mDrivingCacheEDA = new HashMap<>();
            }
            if (e04Param == null) {
                e04Param = mDrivingCacheEDA.get(AppMain.getLicenseInfo().getInsideCode());
            } else {
                mDrivingCacheEDA.put(AppMain.getLicenseInfo().getInsideCode(), e04Param);
            }
            try {
                // An IllegalStateException while drawing is logged, so the bit below is still set.
                updateDrivingDataInit(e04Param);
            } catch(IllegalStateException e) {
                Log.e("latestvehicleinfo API", e.getStackTrace().toString());
            }
            mDownloadStatus |= DRIVING_DATA_FINISHED;
            if(mDownloadStatus == FINISHED){
                stopDialog();
            }
        }
    }

    // ac remocon button
    private void startOrStopAcAction(int button) {
        // Disables the A/C button and shows the blue loading animation for start, red for stop.
        // The request carries AcSettings "0" for start and "1" for stop, with acInfo from the
        // settable items when they are loaded.
        mRemoconStartOrStopAcOutside.setEnabled(false);
        Glide.with(this).asGif().load(button == AC_REMOCON_BUTTON_START ? R.raw.loading_blue : R.raw.loading_red).into(mRemoconStartOrStopAcOutside);

        String acInfo = null;
        if(settableItemParam != null) {
            acInfo = settableItemParam.getAcInfo();
        }

        if(button == AC_REMOCON_BUTTON_START) {
            remoteControlConfAcParam = new I205021301Param(AppMain.getSelectLisense().getVin(), acInfo, new I205021301Param.AcSettings("0"));
        } else if (button == AC_REMOCON_BUTTON_STOP) {
            remoteControlConfAcParam = new I205021301Param(AppMain.getSelectLisense().getVin(), acInfo, new I205021301Param.AcSettings("1"));
        }

        RemoteControlConfAcConnector.ifCallMethod_SetRemoteControlConfAc(remoteControlConfAcParam, getContext(), new MainThreadCallback() {

            @Override
            public void onFail(Exception e, JsonObject responceJson) {
                Log.e("APP_TAG_Home", "SetRemoteControlConfAcAPIエラー : " + e.toString());
                // Every failure restores the image and state of the action that was tried and
                // re-enables the button once the error dialog is dismissed.
                if(responceJson != null && responceJson.has("resultCode")) {
                    String errorResultCode = responceJson.get("resultCode").getAsString();
                    DialogFactory.show(
                            getActivity(),
                            DialogFactory.DialogType.ERROR,
                            R.string.dlg_if_title_error,0,0,
                            getString(R.string.dlg_if_prc_AWS_IF_SYSTEM_ERROR,errorResultCode),
                            new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    if(button == AC_REMOCON_BUTTON_START) {
                                        mRemoconStartOrStopAcOutside.setImageResource(R.drawable.btn_remocon_start_ac_outside);
                                        setAcRemoconButtonState(AC_REMOCON_BUTTON_START);
                                    } else {
                                        mRemoconStartOrStopAcOutside.setImageResource(R.drawable.btn_remocon_stop_ac_outside_blue);
                                        setAcRemoconButtonState(AC_REMOCON_BUTTON_STOP);
                                    }
                                    mRemoconStartOrStopAcOutside.setEnabled(true);
                                }
                            });
                }
                else {
                    DialogFactory.show(
                            getActivity(),
                            DialogFactory.DialogType.ERROR,
                            R.string.sgm_err_net_failed,
                            new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    if(button == AC_REMOCON_BUTTON_START) {
                                        mRemoconStartOrStopAcOutside.setImageResource(R.drawable.btn_remocon_start_ac_outside);
                                        setAcRemoconButtonState(AC_REMOCON_BUTTON_START);
                                    } else {
                                        mRemoconStartOrStopAcOutside.setImageResource(R.drawable.btn_remocon_stop_ac_outside_blue);
                                        setAcRemoconButtonState(AC_REMOCON_BUTTON_STOP);
                                    }
                                    mRemoconStartOrStopAcOutside.setEnabled(true);
                                }
                            });
                }
            }

            @Override
            public void onSuccess(JsonObject responceJson) {
                String resultCode = responceJson.get("resultCode").getAsString();
                // On success the button stays disabled with the loading animation. A successful
                // stop also cancels the minute countdown.
                if(TextUtils.equals(resultCode, "000205021301")) {
                    if(button == AC_REMOCON_BUTTON_STOP) {
                        mHandler.removeCallbacks(countdownMinutesRunnable);
                    }
                } else {
                    Log.e("APP_TAG_Home", "SetRemoteControlConfAcAPI not success : " + resultCode);

                    int message_id = 0;
                    String message = "SetRemoteControlConfAcAPI not success : "+resultCode;
                    // Two codes get specific texts and titles. Any other code shows the raw "not
                    // success" text with title id 0.
                    switch (resultCode) {
                        case "001205021301":
                            message_id = R.string.dlg_if_title_notice;
                            message = getString(R.string.dlg_if_prc_001205021301);
                            break;
                        case "002205021301":
                            message_id = R.string.dlg_if_title_error;
                            message = getString(R.string.dlg_if_prc_002205021301);
                            break;
                    }
                    DialogFactory.show(
                            getActivity(),
                            DialogFactory.DialogType.ERROR,
                            message_id,0,0,
                            message,
                            new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    if(button == AC_REMOCON_BUTTON_START) {
                                        mRemoconStartOrStopAcOutside.setImageResource(R.drawable.btn_remocon_start_ac_outside);
                                        setAcRemoconButtonState(AC_REMOCON_BUTTON_START);
                                    } else {
                                        mRemoconStartOrStopAcOutside.setImageResource(R.drawable.btn_remocon_stop_ac_outside_blue);
                                        setAcRemoconButtonState(AC_REMOCON_BUTTON_STOP);
                                    }
                                    mRemoconStartOrStopAcOutside.setEnabled(true);
                                }
                            });
                }
            }

        });
    }

    /**
     * 認証チェック
     *
     * @param buttonTag 送信タグ
     */
    private void checkBiometric(String buttonTag) {
        // Uses the biometric prompt when biometric auto-login is on and the device supports it.
        // Otherwise the PIN screen receives the same tag.
        if (AppMain.getAutoLoginUseBiometricsEnabled() && CustomBiometricPrompt.available(getContext())) {
            startBiometricPrompt(buttonTag);
        } else {
            EnterPINAuthenticationActivity.gotoEnterPIN(buttonTag);
        }
    }

    private void startBiometricPrompt(String buttonTag) {
        CustomBiometricPrompt.auth(Objects.requireNonNull(getActivity()), biometricResultListener(buttonTag));
    }

    // Result 0 runs the action on the UI thread: "Start" starts the A/C, and tags starting with
    // Horn or Hazard go to startSmallRemoconAction. Results 1 to 4 fall back to PIN entry. Any
    // other result does nothing.
    private BiometricResultListener biometricResultListener(String buttonTag) {
        return new BiometricResultListener() {
            @Override
            public void onResult(int resultType) {
                switch (resultType) {
                    case 0:
                        Objects.requireNonNull(getActivity()).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (TextUtils.equals(buttonTag, "Start")) {
                                    startOrStopAcAction(AC_REMOCON_BUTTON_START);
                                } else if (buttonTag.startsWith("Horn") || buttonTag.startsWith("Hazard")) {
                                    startSmallRemoconAction(buttonTag);
                                }
                            }
                        });
                        break;
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        EnterPINAuthenticationActivity.gotoEnterPIN(buttonTag);
                        break;
                }
            }
        };
    }

    // Sends a horn or hazard request for the selected license's VIN while that button shows the
    // loading animation. Success registers the one-shot receiver that restores the button. Every
    // failure restores it once the error dialog is dismissed.
    private void startSmallRemoconAction(String buttonTag) {
        // only horn or hazard buttons
        if (!buttonTag.startsWith("Horn") && !buttonTag.startsWith("Hazard")) {
            return;
        }

        if(buttonTag.startsWith("Horn")) {
            mRemoconHornOutside.setEnabled(false);
        }else {
            mRemoconHazardOutside.setEnabled(false);
        }
        Glide.with(this).asGif().load(R.raw.loading_blue_s).into(
                buttonTag.startsWith("Horn") ? mRemoconHornOutside : mRemoconHazardOutside);

        // A Horn tag sends "HR" with 1 and a Hazard tag sends "HZ" with 60, both with "0".
        CarFinderConfConnector.ifCallMethod(new I205020801Param(AppMain.getSelectLisense().getVin(),"0",
                buttonTag.startsWith("Horn") ?"HR" : "HZ",
                buttonTag.startsWith("Hazard")? 60 :1), getContext(), new MainThreadCallback() {

            @Override
            public void onFail(Exception e, JsonObject responceJson) {

                Log.e("APP_TAG_Home", "SetCarFinderConfAPIエラー : " + e.toString());
                if(responceJson != null && responceJson.has("resultCode")) {
                    String errorResultCode = responceJson.get("resultCode").getAsString();
                    DialogFactory.show(
                            getActivity(),
                            DialogFactory.DialogType.ERROR,
                            R.string.dlg_if_title_error,0,0,
                            getString(R.string.dlg_if_prc_AWS_IF_SYSTEM_ERROR,errorResultCode),
                            new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    if(buttonTag.startsWith("Horn")) {
                                        mRemoconHornOutside.setEnabled(true);
                                    }else {
                                        mRemoconHazardOutside.setEnabled(true);
                                    }
                                    (buttonTag.startsWith("Horn")? mRemoconHornOutside : mRemoconHazardOutside).setImageResource(
                                            R.drawable.btn_remocon_outside);
                                }
                            });
                }
                else {
                    DialogFactory.show(
                            getActivity(),
                            DialogFactory.DialogType.ERROR,
                            R.string.sgm_err_net_failed,
                            new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    if(buttonTag.startsWith("Horn")) {
                                        mRemoconHornOutside.setEnabled(true);
                                    }else {
                                        mRemoconHazardOutside.setEnabled(true);
                                    }
                                    (buttonTag.startsWith("Horn")? mRemoconHornOutside : mRemoconHazardOutside).setImageResource(R.drawable.btn_remocon_outside);
                                }
                            });
                }
            }

            @Override
            public void onSuccess(JsonObject responceJson) {

                String resultCode = responceJson.get("resultCode").getAsString();

                if(TextUtils.equals(resultCode, "000205020801")) {
                    IntentFilter intentFilter = new IntentFilter();
                    if(buttonTag.startsWith("Horn")) {
                        intentFilter.addAction("HOME_HORN_ACTION");
                        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mNoticeHornReceiver, intentFilter);
                    } else {
                        intentFilter.addAction("HOME_HAZARD_ACTION");
                        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mNoticeHazardReceiver, intentFilter);
                    }
                } else {
                    Log.e("APP_TAG_Home", "SetCarFinderConfAPI not success : " + resultCode);
                    int message_id = 0;
                    String message = "SetCarFinderConfAPI not success : "+resultCode;
                    // Only code "001205020801" gets a title and a specific text. Other codes show
                    // the raw "not success" text with title id 0.
                    switch (resultCode) {
                        case "001205020801":
                            message_id = R.string.dlg_if_title_error;
                            message = getString(R.string.dlg_if_prc_001205020801);
                            break;
                    }
                    DialogFactory.show(
                            getActivity(),
                            DialogFactory.DialogType.ERROR,
                            message_id,0,0,
                            message,
                            new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    if(buttonTag.startsWith("Horn")) {
                                        mRemoconHornOutside.setEnabled(true);
                                    }else {
                                        mRemoconHazardOutside.setEnabled(true);
                                    }
                                    (buttonTag.startsWith("Horn")? mRemoconHornOutside : mRemoconHazardOutside).setImageResource(R.drawable.btn_remocon_outside);
                                }
                            });
                }
            }
        });
    }

    private SharedPreferences getVinSharedPreferences() {
        // The file is named by the current license's VIN, so each vehicle keeps its own settable
        // items and A/C registration result.
        return AppMain.getApp().getSharedPreferences(AppMain.getLicenseInfo().getVin(), Context.MODE_PRIVATE);
    }

    private void putStringToSharedPreferences(String key, String value) {
        SharedPreferences.Editor mEditor = getVinSharedPreferences().edit();
        mEditor.putString(key, value);
        mEditor.apply();
    }

    // Returns null when nothing is stored, or when reading throws a NullPointerException, which is
    // only logged.
    private String getStringFromSharedPreferences(String key) {
        String ret = null;
        try {
            ret = getVinSharedPreferences().getString(key, null);
        } catch (NullPointerException e) {
            Log.e("getSharedPreferences", e.getMessage());
        }
        return ret;
    }

    // True unless the date saved for this VIN equals Utility.getLocalPrayerDateString(). Example:
    // a date saved on an earlier day no longer matches, so the notice can show again.
    private boolean isShowExpireDialog() {
        SharedPreferences pref = AppMain.getApp().getSharedPreferences("Before_Expiration_ONS", Context.MODE_PRIVATE);
        String savedDate = pref.getString("dialogShownDate" + AppMain.getLicenseInfo().getVin(), null);

        return savedDate == null || !savedDate.equals(Utility.getLocalPrayerDateString());
    }

    private void saveBeforeExpirationDateToPref() {
        SharedPreferences pref = AppMain.getApp().getSharedPreferences("Before_Expiration_ONS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("dialogShownDate" + AppMain.getLicenseInfo().getVin(), Utility.getLocalPrayerDateString());
        editor.apply();
    }

    // Smooth scroll ends in the idle state, so the page listener then runs updateScreen for the
    // new page.
    public void setViewPagerCurrentItem(int id) {
        mViewPager.setCurrentItem(id);
    }

    // Re-selecting the shown page fires no selection callback, so onPageSelected is called
    // directly. The explicit idle call then runs updateScreen in both cases.
    public void setViewPagerCurrentItemOrReload(int id) {
        if(mViewPager.getCurrentItem() == id) {
            mListener.onPageSelected(id);
        } else {
            mViewPager.setCurrentItem(id, false );
        }
        mListener.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
    }

    // Gives outside callers access to the private A/C start action.
    public void publicStartAcAction() {
        startOrStopAcAction(AC_REMOCON_BUTTON_START);
    }

    // Gives outside callers access to the private horn and hazard action.
    public void publicStartSmallRemoconAction(String buttonTag) {
        startSmallRemoconAction(buttonTag);
    }

    // Unregisters both receivers, stops the A/C countdown and every other queued callback on
    // mHandler, and closes the dialog before the fragment pauses.
    @Override
    public void onPause() {
        Log4z.debug(new String[]{"start"});
        // LocalBroadcastManager
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mNoticeHazardReceiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mNoticeHornReceiver);
        mHandler.removeCallbacksAndMessages(null);
        stopDialog();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        Log4z.debug(new String[]{"start"});
        super.onDestroy();
        // Closes the progress dialog in case a late callback reopened it after onPause.
        stopDialog();
    }

    @Override
    public void onDetach() {
        Log4z.debug(new String[]{"start"});
        super.onDetach();
    }

    private static final String TAG = "APP_TAG_Home";

    /**
     * getSharerAuthAPI 成功・失敗時コールバック
     */
    public class SharerAuthCallback extends MainThreadCallback {
        @Override
        public void onFail(Exception e, JsonObject json) {
            Log.e(TAG, "GetSharerAuthAPIエラー" + " : " + e.toString());
            // The failure is stored as null on the license. callGetSharerAuth treats null as not
            // fetched and asks the API again next time.
            sharerAuthParam = null;
            AppMain.getLicenseInfo().setResponseGetSharerAuth(sharerAuthParam);
            HomeActivity activity = (HomeActivity) getActivity();
            if (activity != null)
                activity.setVisibilityToolbarShortcutIcon(true);
            isCalledGetSharerAuth = true;

            setRemoteButtonState(sharerAuthParam);
            // Shows the accidentally-left-open icon only if the vehicle info arrived first and the
            // remote-check button is visible and enabled.
            if (isCalledLatestVehicleInfo) {
                I205020701Param response = mDrivingCacheDCM.get(AppMain.getLicenseInfo().getInsideCode());
                if (response != null &&
                        response.getRemoteConfirmData() != null &&
                        isAccidentallyRemoteCheckAll(response)) {
                    if (findViewById(R.id.remocon_remote_check) != null && findViewById(R.id.remocon_remote_check).getVisibility() == View.VISIBLE && findViewById(R.id.remocon_remote_check).isEnabled())
                        setVisibilityById(R.id.accidentally_icon_small, View.VISIBLE);
                    else
                        setVisibilityById(R.id.accidentally_icon_small, View.INVISIBLE);
                }
            }

            callGetRemoteAirConditioningSettings();
        }

        @Override
        public void onSuccess(JsonObject json) {
            sharerAuthParam = new Gson().fromJson(json, I205022501Param.class);
            // Any code other than "000205022501" is treated like a failure: null is stored and
            // non-owners lose every remote.
            if (!TextUtils.equals(sharerAuthParam.getResultCode(), "000205022501")) {
                Log.e(TAG, "GetSharerAuthAPI not success" + " : " + sharerAuthParam.getResultCode());
                sharerAuthParam = null;
            }
            AppMain.getLicenseInfo().setResponseGetSharerAuth(sharerAuthParam);
            HomeActivity activity = (HomeActivity) getActivity();
            if (activity != null)
                activity.setVisibilityToolbarShortcutIcon(true);
            isCalledGetSharerAuth = true;

            setRemoteButtonState(sharerAuthParam);
            if (isCalledLatestVehicleInfo) {
                I205020701Param response = mDrivingCacheDCM.get(AppMain.getLicenseInfo().getInsideCode());
                if (response != null &&
                        response.getRemoteConfirmData() != null &&
                        isAccidentallyRemoteCheckAll(response)) {
                    if (findViewById(R.id.remocon_remote_check) != null && findViewById(R.id.remocon_remote_check).getVisibility() == View.VISIBLE && findViewById(R.id.remocon_remote_check).isEnabled())
                        setVisibilityById(R.id.accidentally_icon_small, View.VISIBLE);
                    else
                        setVisibilityById(R.id.accidentally_icon_small, View.INVISIBLE);
                }
            }

            callGetRemoteAirConditioningSettings();
        }
    }

    /**
     * tireAirPressureAPI 成功・失敗時コールバック
     */
    public class TireAirPressureCallback extends MainThreadCallback {
        @Override
        public void onFail(Exception e, JsonObject json) {
            Log.e(TAG, "getTireAirPressureAPIエラー" + " : " + e.toString());
            // A failure or an unexpected code leaves tireAirPressureParam null, so remote check
            // receives "null" for tire pressure. The chain continues to the latest vehicle info in
            // every case.
            tireAirPressureParam = null;
            callLatestVehicle();
        }

        @Override
        public void onSuccess(JsonObject json) {
            tireAirPressureParam = new Gson().fromJson(json, I205023901Param.class);
            if (!TextUtils.equals(tireAirPressureParam.getResultCode(), "000205023901")
                    && !TextUtils.equals(tireAirPressureParam.getResultCode(), "001205023901")) {
                Log.e(TAG, "getTireAirPressureAPI not success" + " : " + tireAirPressureParam.getResultCode());
                tireAirPressureParam = null;
            }
            callLatestVehicle();
        }
    }

    /**
     * getUnreadNotificationAPI 成功・失敗時コールバック
     */
    public class UnreadNotificationCallback extends MainThreadCallback {
        @Override
        public void onFail(Exception e, JsonObject jsonObject) {
            Log.e(TAG, "GetUnreadNotificationAPIエラー" + " : " + e.toString());
            // State 2 continues to warnings. Any other state ends the chain here: the dialog
            // closes, the expiring-soon notice may show, and a pending connected-service push is
            // handled.
            if (dcmServiceState == 2) {
                callWarning();
            }else{
                stopDialog();
                showDialogExpiredSoon();
                if (mScreenBundle != null && mScreenBundle.containsKey("CONNECTEDSERVICE_SUCCESS")) {
                    if(isPush700Running){
                        return;
                    }

                    mScreenBundle.remove("CONNECTEDSERVICE_SUCCESS");
                    try {
                        handleReceiveConnectedServiceSuccessNotification(mTargetPushLicenseCode, false);
                    } catch (Exception ex) {
                        Log.e("Push700", ex.getMessage());
                    }
                }
            }
        }

        @Override
        public void onSuccess(final JsonObject json) {
            String strResultCode = json.get("resultCode").getAsString();
            if (!TextUtils.equals(strResultCode, "000205022801")) {
                Log.e(TAG, "GetUnreadNotificationAPI not success" + " : " + strResultCode);
            }

            // An empty count means 0, otherwise the number is parsed. Example: "3" gives 3 and
            // shows the badge, while "0" or "" hides it.
            numberOfUnreadNotification =
                    TextUtils.isEmpty(json.get("numberOfUnread").getAsString()) ?
                            0 : Integer.parseInt(json.get("numberOfUnread").getAsString());
            final boolean hasNotification = numberOfUnreadNotification >= 1;

            AppMain.setNewNotification(hasNotification);
            // 通知バッジ
            if (getActivity() != null) {
                ((HomeActivity) Objects.requireNonNull(getActivity())).showNotificationBadge(hasNotification);

                // Runs only while the fragment has an activity. Without one, the chain stops after
                // the badge flag is stored in AppMain.
                if (dcmServiceState == 2) {
                    callWarning();
                }else{
                    stopDialog();
                    showDialogExpiredSoon();
                    if (mScreenBundle != null && mScreenBundle.containsKey("CONNECTEDSERVICE_SUCCESS")) {
                        if(isPush700Running){
                            return;
                        }

                        mScreenBundle.remove("CONNECTEDSERVICE_SUCCESS");
                        try {
                            handleReceiveConnectedServiceSuccessNotification(mTargetPushLicenseCode, false);
                        } catch (Exception e) {
                            Log.e("Push700", e.getMessage());
                        }
                    }
                }
            }
        }
    }

    /**
     * warningsAPI 成功・失敗時コールバック
     */
    public class WarningsCallback extends MainThreadCallback {
        @Override
        public void onFail(Exception e, JsonObject json) {
            Log.e(TAG, "GetWarningsAPIエラー" + " : " + e.toString());
            warningsParam = null;
            // エラーの場合は警告ランプマークは非表示とする
            setVisibilityById(R.id.warning_icon_small, View.INVISIBLE);
            callTirePressure();
        }

        @Override
        public void onSuccess(JsonObject json) {
            warningsParam = new Gson().fromJson(json, I205024301Param.class);
            if (!TextUtils.equals(warningsParam.getResultCode(), "000205024301")
                    && !TextUtils.equals(warningsParam.getResultCode(), "001205024301")) {
                Log.e(TAG, "GetWarningsAPI not success" + " : " + warningsParam.getResultCode());
                warningsParam = null;
            }

            try {
                // The state is parsed from the license status again, because it may differ from
                // the value read when the chain started.
                if (TextUtils.equals(AppMain.getLicenseInfo().getStatus(), "a"))
                    dcmServiceState = 99;
                else
                    dcmServiceState = Integer.parseInt(AppMain.getLicenseInfo().getStatus());
            } catch (Exception e) {
                dcmServiceState = 0;
            }

            // State 4 hides the warning icon whatever the response says.
            if (dcmServiceState == 4) {
                warningsParam = null;
            }

            // 警告ランプアイコンはresultCodeで制御
            setVisibilityById(R.id.warning_icon_small, (warningsParam != null && TextUtils.equals(warningsParam.getResultCode(), "000205024301")) ? View.VISIBLE : View.INVISIBLE);
            callTirePressure();
        }
    }

    /**
     * latestVehicleInfo 成功・失敗時コールバック
     */
    public class LatestVehicleInfoCallback extends MainThreadCallback {
        @Override
        public void onFail(Exception e, JsonObject jsonObject) {
            Log.e(TAG, "getLatestVehicleInfoAPIエラー" + " : " + e.toString());
            finish(null);
        }

        @Override
        public void onSuccess(final JsonObject json) throws IOException {
            I205020701Param i205020701Param = new Gson().fromJson(json, I205020701Param.class);
            // Any code other than "000205020701" counts as a failure, and finish falls back to the
            // cached vehicle info.
            if (!TextUtils.equals(i205020701Param.getResultCode(), "000205020701")) {
                Log.e(TAG, "getLatestVehicleInfoAPI not success" + " : " + i205020701Param.getResultCode());
                i205020701Param = null;
            }

            finish(i205020701Param);
        }

        /**
         * Caches the result per license, sets isCalledLatestVehicleInfo and draws the data. It
         * then applies the remote button state if sharer auth already finished and sets the
         * driving-data bit. Finally it acts on pending push keys in mScreenBundle in this order:
         * accidentally left open, remote-check tab, GDM, connected service, available services.
         */
        private void finish(final I205020701Param responseDCM) {
            if (mDrivingCacheDCM == null) {
                mDrivingCacheDCM = new HashMap<>();
            }

            I205020701Param i205020701Param = null;
            if (responseDCM == null) {
                i205020701Param = mDrivingCacheDCM.get(AppMain.getLicenseInfo().getInsideCode());
            } else {
                i205020701Param = responseDCM;

                try {
                    mDrivingCacheDCM.put(AppMain.getLicenseInfo().getInsideCode(), i205020701Param);
                } catch (IllegalStateException ex) {
                    Log.e("SAVE_VEHICLE_STATE", ex.getMessage());
                }
            }
            isCalledLatestVehicleInfo = true;

            try {
                // The hook shows the expiring-soon notice after updateDrivingDataDCM finishes
                // drawing.
                mConsumer = new Consumer() {
                    @Override
                    public void accept(Object t) {
                        showDialogExpiredSoon();
                    }
                };
                updateDrivingDataDCM(i205020701Param);
            } catch (IllegalStateException ex) {
                Log.e("latestvehicleinfo API", ex.getStackTrace().toString());

            }

            // Sharer auth finished first, so the remote state and the accidentally-left-open icon
            // are decided here, with the same visibility-and-enabled rule as in callGetSharerAuth.
            if (isCalledGetSharerAuth && AppMain.isVehicleKindDCM() && AppMain.getSelectLisense() != null) {
                I205022501Param sharerAuthParam = AppMain.getSelectLisense().getResponseGetSharerAuth();
                setRemoteButtonState(sharerAuthParam);

                if (i205020701Param != null && i205020701Param.getRemoteConfirmData() != null
                        && isAccidentallyRemoteCheckAll(i205020701Param)) {
                    if (findViewById(R.id.remocon_remote_check) != null && findViewById(R.id.remocon_remote_check).getVisibility() == View.VISIBLE && findViewById(R.id.remocon_remote_check).isEnabled())
                        setVisibilityById(R.id.accidentally_icon_small, View.VISIBLE);
                    else
                        setVisibilityById(R.id.accidentally_icon_small, View.INVISIBLE);

                }
            }

            mDownloadStatus |= DRIVING_DATA_FINISHED;
            if (mDownloadStatus == FINISHED) {
                stopDialog();
            }

            // Push通知からオープンする
            if (mScreenBundle != null && mScreenBundle.containsKey("ACCIDENTALLY_NOTIFICATION_DATA")) {
                // The key is removed before acting, so the push opens remote check once. It opens
                // only if the button is visible, the user is the owner or has authority FMME006,
                // and a display type is given.
                Bundle notificationData = mScreenBundle.getBundle("ACCIDENTALLY_NOTIFICATION_DATA");
                String remoteCheckDisplayType = notificationData.getString("REMOTE_CHECK_DISPLAY_TYPE");
                ImageView ivRemoteCheck = findViewById(R.id.remocon_remote_check);
                mScreenBundle.remove("ACCIDENTALLY_NOTIFICATION_DATA");
                if (ivRemoteCheck != null &&
                        ivRemoteCheck.getVisibility() == View.VISIBLE &&
                        (AppMain.isOwner() || (sharerAuthParam != null && sharerAuthParam.isAuthority("FMME006"))) &&
                        remoteCheckDisplayType != null) {
                    prepareAndGotoRemoteCheckAction(remoteCheckDisplayType);
                }
            }

            // The door key is handled before window and light. Only one tab opens per pass; a
            // second key stays for the next vehicle-info result.
            if (mScreenBundle != null &&
                    (mScreenBundle.containsKey("REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_DOOR")
                    || mScreenBundle.containsKey("REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_WINDOW")
                    || mScreenBundle.containsKey("REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_LIGHT"))
                    && (AppMain.isOwner() || (sharerAuthParam != null && sharerAuthParam.isAuthority("FMME006")))){
                if(mScreenBundle.containsKey("REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_DOOR")){
                    mScreenBundle.remove("REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_DOOR");
                    prepareAndGotoRemoteCheckAction("Door");
                }else if(mScreenBundle.containsKey("REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_WINDOW")){
                    mScreenBundle.remove("REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_WINDOW");
                    prepareAndGotoRemoteCheckAction("Window");
                }else if(mScreenBundle.containsKey("REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_LIGHT")){
                    mScreenBundle.remove("REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_LIGHT");
                    prepareAndGotoRemoteCheckAction("Light");
                }
            }

            // The GDM push opens the GDM screen through PushUtil once, then its key is dropped.
            if (mScreenBundle != null && mScreenBundle.containsKey("GDM_DATA")) {
                mScreenBundle.remove("GDM_DATA");
                PushUtil.gotoGdm(getActivity());
            }

            // Push通知からオープンする
            if (mScreenBundle != null && mScreenBundle.containsKey("CONNECTEDSERVICE_SUCCESS")) {
                // While the connected-service dialog is open, this returns and leaves the key and
                // the available-services key for a later pass.
                if(isPush700Running){
                    return;
                }

                mScreenBundle.remove("CONNECTEDSERVICE_SUCCESS");
                try {
                    handleReceiveConnectedServiceSuccessNotification(mTargetPushLicenseCode, false);
                } catch (Exception ex) {
                    Log.e("Push700", ex.getMessage());
                }
            }

            if (mScreenBundle != null && mScreenBundle.containsKey("AVAILABLESERVICES_SUCCESS")) {
                // Shows the available-services dialog for the push target and then drops the key.
                handleReceiveAvailableServicesNotification(mTargetPushLicenseCode);
                mScreenBundle.remove("AVAILABLESERVICES_SUCCESS");
            }
        }
    }

    // Receives the EDA warning result on the main looper. A failure falls back to the cached
    // warnings of the current license, and finish draws the icon and sets the warning bit.
    private class SendWarningNotificationRequestFromLocalHandler extends SendRequestFromLocalHandler {

        SendWarningNotificationRequestFromLocalHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void onFailed(String responseJsonText) {
            finish(null);
        }

        @Override
        public void onSuccess(String responseJsonText) {
            // An empty success text returns before the warning bit is set, so this path does not
            // close the dialog.
            if (responseJsonText == null || responseJsonText.isEmpty()) {
                return;
            }
            LE03Param le03Param = new Gson().fromJson(responseJsonText, LE03Param.class);
            finish(le03Param);
        }

        private void finish(final LE03Param responseWARNING) {
            if (mWarningCache == null) {
                mWarningCache = new HashMap<>();
            }

            LE03Param le03Param = null;
            if (responseWARNING == null) {
                le03Param = mWarningCache.get(AppMain.getLicenseInfo().getInsideCode());
            } else {
                le03Param = responseWARNING;
                mWarningCache.put(AppMain.getLicenseInfo().getInsideCode(), le03Param);
            }

            updateWarningInfo(le03Param);

            mDownloadStatus |= WARNING_FINISHED;
            if (mDownloadStatus == FINISHED) {
                stopDialog();
            }

        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Visibility {
    }

    @Retention(RetentionPolicy.SOURCE)
    private @interface Ac_Remocon_Button_State {
    }

    @Retention(RetentionPolicy.SOURCE)
    private @interface DCM_Service_State {

    }
}
