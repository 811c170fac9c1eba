package th.co.fenrano.smartGBOOK.launcher.ui.home;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import androidx.core.util.Consumer;
import androidx.fragment.app.Fragment;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.activity.HomeActivity;
import th.co.fenrano.smartGBOOK.launcher.data.I205020701Param;
import th.co.fenrano.smartGBOOK.launcher.data.I205022501Param;
import th.co.fenrano.smartGBOOK.launcher.data.I205023901Param;
import th.co.fenrano.smartGBOOK.launcher.data.I205024301Param;
import th.co.fenrano.smartGBOOK.launcher.data.LE03Param;
import th.co.fenrano.smartGBOOK.launcher.localfunction.MainThreadCallback;
import th.co.fenrano.smartGBOOK.launcher.ui.auth.AuthConfirmationBottomSheetModalFragment;
import th.co.fenrano.smartGBOOK.launcher.util.PushUtil;

public class HomeFragment extends Fragment implements HomeAcBottomSheetModalFragment.ItemClickListener,
        AuthConfirmationBottomSheetModalFragment.ItemClickListener {

    private static final String TAG = "APP_TAG_Home";

    private Bundle mScreenBundle;
    /**
     * Two-bit completion mask: the driving-data bit (0b01) and the warning bit (0b10) are OR-ed in
     * as each result arrives, and the loading dialog is stopped only once the value equals
     * FINISHED (0b11). For example, 0b00 | 0b01 = 0b01 leaves the dialog up, and a later | 0b10
     * gives 0b11 and closes it.
     */
    private byte mDownloadStatus = FINISHED;
    private static byte DRIVING_DATA_FINISHED = 0b01;
    private static byte WARNING_FINISHED = 0b10;
    private static byte FINISHED = 0b11;
    private int numberOfUnreadNotification = 0;
    private int dcmServiceState;
    private boolean isCalledLatestVehicleInfo;
    private boolean isCalledGetSharerAuth;
    private boolean isPush700Running;
    private String mTargetPushLicenseCode;
    private Consumer<String> mConsumer;
    private Map<String, I205020701Param> mDrivingCacheDCM;
    private Map<String, LE03Param> mWarningCache;
    private View view;

    private I205022501Param sharerAuthParam;
    private I205024301Param warningsParam;
    private I205023901Param tireAirPressureParam;

    /**
     * getSharerAuthAPI 成功・失敗時コールバック
     */
    public class SharerAuthCallback extends MainThreadCallback {
        @Override
        public void onFail(Exception e, JsonObject json) {
            Log.e(TAG, "GetSharerAuthAPIエラー" + " : " + e.toString());
            // Storing null clears the previously stored sharer-auth result, so remote buttons are
            // not left in the state of an earlier response.
            sharerAuthParam = null;
            AppMain.getLicenseInfo().setResponseGetSharerAuth(sharerAuthParam);
            HomeActivity activity = (HomeActivity) getActivity();
            if (activity != null)
                activity.setVisibilityToolbarShortcutIcon(true);
            isCalledGetSharerAuth = true;

            setRemoteButtonState(sharerAuthParam);
            // The accidental-check icon is refreshed here only if the vehicle info has already
            // arrived. Otherwise LatestVehicleInfoCallback.finish does it once
            // isCalledGetSharerAuth is true, so whichever response comes second updates the icon.
            // The flag also guarantees that mDrivingCacheDCM has been created.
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

            // The air-conditioning settings call follows sharer auth on both success and failure.
            callGetRemoteAirConditioningSettings();
        }

        @Override
        public void onSuccess(JsonObject json) {
            sharerAuthParam = new Gson().fromJson(json, I205022501Param.class);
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
            tireAirPressureParam = null;
            // The latest-vehicle call runs whether or not tire pressure succeeded. A rejected
            // result is stored as null.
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
            // dcmServiceState 2 continues with the warnings call. Any other state ends loading
            // here and handles a pending connected-service push.
            if (dcmServiceState == 2) {
                callWarning();
            }else{
                stopDialog();
                showDialogExpiredSoon();
                if (mScreenBundle != null && mScreenBundle.containsKey("CONNECTEDSERVICE_SUCCESS")) {
                    // While the push handling is already running, the key is left in the bundle
                    // and this pass returns early.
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

            // An empty count is treated as 0. The result code is only logged, so the count is read
            // even when the code is not success.
            numberOfUnreadNotification =
                    TextUtils.isEmpty(json.get("numberOfUnread").getAsString()) ?
                            0 : Integer.parseInt(json.get("numberOfUnread").getAsString());
            final boolean hasNotification = numberOfUnreadNotification >= 1;

            AppMain.setNewNotification(hasNotification);
            // 通知バッジ
            if (getActivity() != null) {
                ((HomeActivity) Objects.requireNonNull(getActivity())).showNotificationBadge(hasNotification);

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
            // The chain continues on failure too: warnings, then tire pressure, then latest
            // vehicle info. Breaking it would leave the driving-data bit unset.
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

            // Status "a" maps to 99, and any status that is not a number falls back to 0. 2 routes
            // the unread-notification callback to the warnings call, and 4 clears the warning
            // result.
            try {
                if (TextUtils.equals(AppMain.getLicenseInfo().getStatus(), "a"))
                    dcmServiceState = 99;
                else
                    dcmServiceState = Integer.parseInt(AppMain.getLicenseInfo().getStatus());
            } catch (Exception e) {
                dcmServiceState = 0;
            }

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
            if (!TextUtils.equals(i205020701Param.getResultCode(), "000205020701")) {
                Log.e(TAG, "getLatestVehicleInfoAPI not success" + " : " + i205020701Param.getResultCode());
                i205020701Param = null;
            }

            finish(i205020701Param);
        }

        private void finish(final I205020701Param responseDCM) {
            if (mDrivingCacheDCM == null) {
                mDrivingCacheDCM = new HashMap<>();
            }

            I205020701Param i205020701Param = null;
            // On failure or a bad result code, the last good response cached for the same inside
            // code is shown instead. This is null if none was cached.
            if (responseDCM == null) {
                i205020701Param = mDrivingCacheDCM.get(AppMain.getLicenseInfo().getInsideCode());
            } else {
                i205020701Param = responseDCM;

                try {
                    // The write is wrapped so that an IllegalStateException does not stop the rest
                    // of finish from updating the screen.
                    mDrivingCacheDCM.put(AppMain.getLicenseInfo().getInsideCode(), i205020701Param);
                } catch (IllegalStateException ex) {
                    Log.e("SAVE_VEHICLE_STATE", ex.getMessage());
                }
            }
            isCalledLatestVehicleInfo = true;

            // An IllegalStateException from the view update is logged so that the bitmask and the
            // push handling below still run.
            try {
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

            // This mirrors the sharer-auth callbacks: the remote buttons are only set up once
            // sharer authority has been fetched.
            if (isCalledGetSharerAuth && AppMain.isVehicleKindDCM() && AppMain.getSelectLisense() != null) {
                // This local shadows the field only inside this block. The push-notification
                // checks further down read the field.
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

            // Only the driving-data bit is set here, so the dialog stays open until the warning
            // handler has also set its bit.
            mDownloadStatus |= DRIVING_DATA_FINISHED;
            if (mDownloadStatus == FINISHED) {
                stopDialog();
            }

            // Push通知からオープンする
            if (mScreenBundle != null && mScreenBundle.containsKey("ACCIDENTALLY_NOTIFICATION_DATA")) {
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

            if (mScreenBundle != null &&
                    (mScreenBundle.containsKey("REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_DOOR")
                    || mScreenBundle.containsKey("REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_WINDOW")
                    || mScreenBundle.containsKey("REMOTE_CHECK_SET_REMOTE_CONTROL_CONF_LIGHT"))
                    && (AppMain.isOwner() || (sharerAuthParam != null && sharerAuthParam.isAuthority("FMME006")))){
                // Only the first matching key is handled per call. Any others stay in the bundle
                // for a later pass.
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

            if (mScreenBundle != null && mScreenBundle.containsKey("GDM_DATA")) {
                mScreenBundle.remove("GDM_DATA");
                PushUtil.gotoGdm(getActivity());
            }

            // Push通知からオープンする
            if (mScreenBundle != null && mScreenBundle.containsKey("CONNECTEDSERVICE_SUCCESS")) {
                // Returning here also skips the AVAILABLESERVICES_SUCCESS check below in this
                // pass.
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
                handleReceiveAvailableServicesNotification(mTargetPushLicenseCode);
                mScreenBundle.remove("AVAILABLESERVICES_SUCCESS");
            }
        }
    }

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
            // An empty or null body returns without calling finish, so the warning bit is never
            // set on this path and this handler never stops the dialog.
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
                // On failure, the warning cached for the current inside code is reused. This is
                // null if none was cached.
                le03Param = mWarningCache.get(AppMain.getLicenseInfo().getInsideCode());
            } else {
                le03Param = responseWARNING;
                mWarningCache.put(AppMain.getLicenseInfo().getInsideCode(), le03Param);
            }

            updateWarningInfo(le03Param);

            // Only the warning bit is set here, so the dialog stays open until the latest-vehicle
            // callback has also set its bit.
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
