package th.co.fenrano.smartGBOOK.launcher.ui.home;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;
import androidx.fragment.app.Fragment;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import me.co.alrerix.lconnectme.R;

import org.xmlpull.v1.XmlPullParserException;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.activity.ActivityFactory;
import th.co.fenrano.smartGBOOK.launcher.activity.HomeActivity;
import th.co.fenrano.smartGBOOK.launcher.data.I205020405Param;
import th.co.fenrano.smartGBOOK.launcher.data.I205020701Param;
import th.co.fenrano.smartGBOOK.launcher.data.I205022501Param;
import th.co.fenrano.smartGBOOK.launcher.data.I205026301Param;
import th.co.fenrano.smartGBOOK.launcher.form.DialogFactory;
import th.co.fenrano.smartGBOOK.launcher.form.FormItem;
import th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.LatestVehicleInfoConnector;
import th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.aws.GetSharerAuthConnector;
import th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.aws.GuestDriverMonitorConnector;
import th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.aws.ServiceExtensionConnector;
import th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.aws.TireAirPressureConnector;
import th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.aws.UnreadNotificationConnector;
import th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.aws.WarningsConnector;
import th.co.fenrano.smartGBOOK.launcher.localfunction.MainThreadCallback;
import th.co.fenrano.smartGBOOK.launcher.net.AsyncTaskManager;
import th.co.fenrano.smartGBOOK.launcher.net.CustomerInfoGetInfo;
import th.co.fenrano.smartGBOOK.launcher.net.HttpInfo;
import th.co.fenrano.smartGBOOK.launcher.net.LU43Output;
import th.co.fenrano.smartGBOOK.launcher.ui.auth.AuthConfirmationBottomSheetModalFragment;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;
import th.co.fenrano.smartGBOOK.launcher.util.Utility;

@SuppressWarnings({"SimplifiableIfStatement", "UnusedReturnValue", "UnusedAssignment"})
public class HomeFragment extends Fragment implements HomeAcBottomSheetModalFragment.ItemClickListener, AuthConfirmationBottomSheetModalFragment.ItemClickListener {

    private boolean isCalledGetSharerAuth;
    private boolean isCalledLatestVehicleInfo;
    private static boolean isSendingReceiptData = false;

    private Map<String, I205020701Param> mDrivingCacheDCM;

    //Request and response
    private HttpInfo mInfo = null;
    private Handler mHandlerCustomerInfoGetInfo;

    private Consumer<String> mConsumer;

    private void callGuestDriverMonitor() {
        showDialog();
        GuestDriverMonitorConnector.ifCallMethodGetStatus(getActivity(), new MainThreadCallback(){
            @Override
            public void onFail(Exception e, JsonObject result) {
                Log.e("APP_TAG_Shortcut", "GetGdmStatusAPIエラー : "+e.toString());
                stopDialog();
                // A failed guest driver monitor call does not stop the chain; the sharer authority
                // check still runs.
                callGetSharerAuth();
            }

            @Override
            public void onSuccess(JsonObject result) throws IOException {
                Gson gson = new Gson();
                I205020405Param guestDriverMonitorResponseParam = gson.fromJson(result, I205020405Param.class);
                stopDialog();
                // Both result codes are treated as success and passed to gotoGDM. Any other code
                // shows an error dialog and still moves on to callGetSharerAuth.
                if (TextUtils.equals(guestDriverMonitorResponseParam.getResultCode(), "000205020405") || TextUtils.equals(guestDriverMonitorResponseParam.getResultCode(), "002205020405")) {
                    gotoGDM(guestDriverMonitorResponseParam);
                } else {
                    Log.e("APP_TAG_Shortcut", "GetGdmStatusAPI not success : " + guestDriverMonitorResponseParam.getResultCode());
                    String errMessage = "GetGdmStatusAPI not success : " + guestDriverMonitorResponseParam.getResultCode();
                    int errTitle = 0;
                    switch (guestDriverMonitorResponseParam.getResultCode()) {
                        case "001205020405":
                            errTitle = R.string.dlg_if_title_error;
                            errMessage = getString(R.string.dlg_if_prc_001205020405);
                            break;
                        default:
                            break;

                    }
                    // The dialog's handler calls callGetSharerAuth again when it sends a message.
                    DialogFactory.show(getActivity(), DialogFactory.DialogType.ERROR, errTitle, 0, 0,
                            errMessage, getGDMCallErrorHandler());
                    callGetSharerAuth();
                }
            }
        });
    }

    private Handler getGDMCallErrorHandler(){
        return new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                callGetSharerAuth();
            }
        };
    }

    // Status "1" opens the monitor form without starting a new monitoring. "2" and "3" open the
    // history form. "4" means another user is using the monitor, so only a notice is shown. Any
    // other value does nothing.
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
                    getGDMCallErrorHandler();
                    break;
                default:
                    break;
            }
        } else {
            getGDMCallErrorHandler();
        }
    }

    boolean interruptedCallApi = false;
    private void callGetSharerAuth() {
        stopDialog();
        if(interruptedCallApi){
            return;
        }
        // A cached sharer authority response is used instead of calling the API again.
        if (AppMain.getLicenseInfo().getResponseGetSharerAuth() != null) {
            HomeActivity activity = ((HomeActivity)getActivity());
            if(activity != null){
                activity.setVisibilityToolbarShortcutIcon(true);
            }
            isCalledGetSharerAuth = true;
            setRemoteButtonState(AppMain.getLicenseInfo().getResponseGetSharerAuth());
            // The small accident icon needs both the sharer authority and the latest vehicle info.
            // It is shown only when the remote check button is visible and enabled.
            if (isCalledLatestVehicleInfo) {
                // The driving data cache is keyed by the license's inside code.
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

    private void checkReceiptInformation() {
        HomeActivity activity = ((HomeActivity) getActivity());
        if(activity == null)return;
        String receiptInformation = activity.getReceiptInformation();
        if (TextUtils.isEmpty(receiptInformation)) {
            return;
        }
        callServiceExtension(receiptInformation);
    }

    // Guards against sending the same receipt twice. The flag is static, so it is shared by every
    // instance of this fragment, and it is cleared on every exit path below.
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
        // The stored receipt is cleared before the request so that a later check does not pick it
        // up again while this one is in flight. Both failure paths put it back so it is sent again
        // on the next check.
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
                // Both result codes count as success and trigger the re-login; any other code is
                // treated as a failure.
                if (TextUtils.equals(serviceExtensionResponseParam.getResultCode(), "000205026301") || TextUtils.equals(serviceExtensionResponseParam.getResultCode(), "001205026301")) {
                    // After a successful service extension the user is logged in again. Setting
                    // this flag makes every later call* method in this fragment return at once, so
                    // the rest of the home API chain stops.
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

    private void setRemoteButtonState(I205022501Param I205022501ResponseParam) {
        Log4z.debug("setRemoteButtonState()"+I205022501ResponseParam);
        try {
            // Owners always get every remote button. Other users need the matching authority code,
            // and a null response disables them all.
            if (!AppMain.isOwner() && (I205022501ResponseParam == null || !I205022501ResponseParam.isAuthority("FMME007"))) {
                mRemoconStartOrStopAcOutside.setEnabled(false);
                findViewById(R.id.remocon_start_or_stop_ac).setAlpha(0.5f);
            } else {
                mRemoconStartOrStopAcOutside.setEnabled(true);
                findViewById(R.id.remocon_start_or_stop_ac).setAlpha(1f);
            }
            // Horn and hazard both depend on the same authority code, FMME008.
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
            // Without FMME006 the accident icon is hidden as well, whatever the vehicle data says.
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

    private void callLU43() {
        if(interruptedCallApi){
            return;
        }
        // Cached customer info skips the LU-43 request. In both branches the chain continues with
        // the unread notification call.
        if (AppMain.getCustomerInfoParam() != null) {
            showHeaderHomeUserName();
            callUnreadNotification();
        } else {
            //Call API
            AsyncTaskManager util = new AsyncTaskManager(getActivity(), "LU-43", mHandlerCustomerInfoGetInfo, false, false, mInfo);
            util.execute();
        }
    }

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
            AppMain.setCustomerInfoParam(customerInfoParam = LU43Output.getCustomerInfoGetInfo());
            showHeaderHomeUserName();
        }
        // Runs whether or not LU-43 succeeded, so one failure does not stop the later calls.
        callUnreadNotification();
    }

    private void showHeaderHomeUserName() {
        try {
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
    private CustomerInfoGetInfo customerInfoParam;

    private void callWarning() {
        if(interruptedCallApi){
            return;
        }
        // Without a license or a VIN, the warning request is skipped.
        if (AppMain.getLicenseInfo() == null || AppMain.getSelectLisense() == null || TextUtils.isEmpty(AppMain.getSelectLisense().getVin())) {
            //skip
        } else {
            // Non-DCM vehicles use requestWarningInfo. DCM vehicles use the warnings API with the
            // selected license's country code.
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

    private void updateDrivingDataDCM(@Nullable I205020701Param sts) {
        Log4z.debug("start");
        if (sts != null && sts.getRemoteConfirmData() != null) {
            I205020701Param.RemoteConfirmData drivingData = sts.getRemoteConfirmData();
            String timeUpdate = Utility.formatTimeStampToLicenseUpdated(drivingData.getDateTime());
            // If the timestamp cannot be formatted, none of the driving data views are updated.
            if (timeUpdate != null) {
                I205020701Param.RemoteConfirmData.DrivingData_Value_Int fugage = drivingData.getFugage();
                Log4z.debug("RemainFuel:"+fugage.getValue());
                // The progress bar is capped at 100 but the text shows the raw value. For example,
                // 120 gives a full bar and the text "120". Zero or a negative value shows 0.
                if (fugage.getValue() > 0) {
                    setProgress_Animation(mRemainFuel, Math.min(fugage.getValue(), 100));
                    mTVRemainFuelInfoText.setText(String.format("%d", fugage.getValue()));
                } else {
                    mRemainFuel.setProgress(0);
                    mTVRemainFuelInfoText.setText("0");
                }
                I205020701Param.RemoteConfirmData.DrivingData_Value_Int rage = drivingData.getRage();
                // A negative range leaves the previous text in place.
                if (rage.getValue() >= 0) {
                    // Locale.US grouping is used, so 12345 is shown as "12,345".
                    mTVCruisingDistance.setText(String.format(Locale.US, "%,d", rage.getValue()));
                    mTVCruisingDistanceUnit.setText(rage.getUnit());
                }
                I205020701Param.RemoteConfirmData.DrivingData_Value_BigDecimal tofc = drivingData.getTofc();
                // A missing fuel consumption shows "-" with the default unit.
                if (tofc != null){
                    mTVFuel.setText(Utility.convertDecimalPointNotation(Utility.fixBigDecimalStripTrailingZeros(tofc.getValue()), "#.#", Locale.US, 1, 1));
                    mTVFuelUnit.setText(String.valueOf(tofc.getUnit()));
                } else {
                    mTVFuel.setText("-");
                    mTVFuelUnit.setText(R.string.fuel_unit);
                }

                // The odometer arrow is shown only when there is an odometer value and at least
                // one trip value.
                arrowIsVisible = drivingData.getOdo() != null && (drivingData.getTripA() != null || drivingData.getTripB() != null);
                setVisibilityById(R.id.odometer_arrow_right, arrowIsVisible ? View.VISIBLE : View.INVISIBLE);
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
                        // Zero or negative means the 11 minutes are over even though the server
                        // still reports "on", so the start state is shown.
                        if (remainingTime > 0) {
                            mRemoconStartOrStopAcOutside.setImageResource(R.drawable.btn_remocon_stop_ac_outside_blue);
                            mRemoconStartOrStopAcInside.setImageResource(R.drawable.btn_remocon_stop_ac_inside);
                            mRemoconStopAcInsideMinutesValue.setVisibility(View.VISIBLE);
                            setAcRemoconButtonState(2);
                            stopAcInsideMinutesValueCountdown(remainingTime);
                        } else {
                            mRemoconStartOrStopAcOutside.setImageResource(R.drawable.btn_remocon_start_ac_outside);
                            mRemoconStartOrStopAcInside.setImageResource(R.drawable.btn_remocon_start_ac_inside);
                            mRemoconStopAcInsideMinutesValue.setVisibility(View.GONE);
                            setAcRemoconButtonState(1);
                        }
                    } else {
                        mRemoconStartOrStopAcOutside.setImageResource(R.drawable.btn_remocon_start_ac_outside);
                        mRemoconStartOrStopAcInside.setImageResource(R.drawable.btn_remocon_start_ac_inside);
                        mRemoconStopAcInsideMinutesValue.setVisibility(View.GONE);
                        setAcRemoconButtonState(1);
                    }
                }
            }
        }
        // The consumer runs at most once and is then cleared. It also runs when the data is null
        // or cannot be shown.
        if(mConsumer != null){
            mConsumer.accept(null);
            mConsumer = null;
        }
    }

    private TextView mTVRemainFuelInfoText;
    private ImageView mRemoconStartOrStopAcOutside;
    private ImageView mRemoconStartOrStopAcInside;
    private TextView mRemoconStopAcInsideMinutesValue;
    private ImageView mRemoconHornOutside;
    private ImageView mRemoconHazardOutside;

    private boolean arrowIsVisible = false;

    private TextView mTVFuel;
    private TextView mTVFuelUnit;
    private TextView mTVCruisingDistance;
    private TextView mTVCruisingDistanceUnit;
    private TextView mTVUpdateDate;
    private ProgressBar mRemainFuel;
}
