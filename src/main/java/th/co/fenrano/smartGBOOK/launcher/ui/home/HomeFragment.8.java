package th.co.fenrano.smartGBOOK.launcher.ui.home;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.activity.EnterPINAuthenticationActivity;
import th.co.fenrano.smartGBOOK.launcher.data.I205020501Param;
import th.co.fenrano.smartGBOOK.launcher.data.I205020801Param;
import th.co.fenrano.smartGBOOK.launcher.data.I205021301Param;
import th.co.fenrano.smartGBOOK.launcher.data.LE04Param;
import th.co.fenrano.smartGBOOK.launcher.form.DialogFactory;
import th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.CarFinderConfConnector;
import th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.RemoteControlConfAcConnector;
import th.co.fenrano.smartGBOOK.launcher.localfunction.MainThreadCallback;
import th.co.fenrano.smartGBOOK.launcher.net.LicenseInfo;
import th.co.fenrano.smartGBOOK.launcher.ui.auth.AuthConfirmationBottomSheetModalFragment;
import th.co.fenrano.smartGBOOK.launcher.ui.auth.BiometricResultListener;
import th.co.fenrano.smartGBOOK.launcher.ui.auth.CustomBiometricPrompt;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;
import th.co.fenrano.smartGBOOK.launcher.util.Utility;

public class HomeFragment extends Fragment implements HomeAcBottomSheetModalFragment.ItemClickListener,
        AuthConfirmationBottomSheetModalFragment.ItemClickListener {
    /**
     * Bit flag ORed into mDownloadStatus when the driving-data request completes. FINISHED is the
     * mask of all flags that must be set before the loading dialog is stopped.
     */
    private static byte DRIVING_DATA_FINISHED = 0x01;
    private static byte FINISHED = 0x03;

    private byte mDownloadStatus = FINISHED;
    private Handler mHandler;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private ImageView mRemoconStartOrStopAcOutside;
    private ImageView mRemoconHornOutside;
    private ImageView mRemoconHazardOutside;

    private boolean isGdmSurveillance = false;

    private Map<String, LE04Param> mDrivingCacheEDA;
    private I205020501Param settableItemParam;
    private I205021301Param remoteControlConfAcParam;
    private BroadcastReceiver mNoticeHazardReceiver;
    private BroadcastReceiver mNoticeHornReceiver;
    private final Runnable countdownMinutesRunnable;

    /**
     * Returns the index of the first license whose inside code equals the argument. Returns -1 for
     * a null or empty code, a null list, or no match.
     */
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

    /**
     * Writes the token to two preference files. The second also stores the current user id, so a
     * later read can tell which user made the selection.
     */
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

    /**
     * Handles the driving-data init request. Success and failure both go through finish(), so the
     * cache and download status are updated either way.
     */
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
            // Results are cached per inside code of the current license. A success overwrites that
            // entry. A failure or unparsable body falls back to the last cached entry, which is
            // null if none was ever stored.
            if (mDrivingCacheEDA == null) {
                mDrivingCacheEDA = new HashMap<>();
            }
            if (e04Param == null) {
                e04Param = mDrivingCacheEDA.get(AppMain.getLicenseInfo().getInsideCode());
            } else {
                mDrivingCacheEDA.put(AppMain.getLicenseInfo().getInsideCode(), e04Param);
            }
            // An IllegalStateException from the update is only logged, so the status bit below is
            // still set.
            try {
                updateDrivingDataInit(e04Param);
            } catch(IllegalStateException e) {
                Log.e("latestvehicleinfo API", e.getStackTrace().toString());
            }
            // The driving-data bit is set even when the request failed or the update threw, so a
            // failed download still lets the loading dialog close.
            mDownloadStatus |= DRIVING_DATA_FINISHED;
            // The dialog stops only once every bit of FINISHED (0x03) is set. For example, a
            // status of 0x01 stays short of 0x03 until the 0x02 bit is also set.
            if(mDownloadStatus == FINISHED){
                stopDialog();
            }
        }
    }

    /**
     * On failure it moves on to callGetSharerAuth() instead of checking surveillance.
     */
    public class GdmSurveillanceCallback extends MainThreadCallback {

        @Override
        public void onFail(Exception e, JsonObject responceJson) {
            Log.e("APP_TAG_Home", "GetGdmSurveillanceAPIエラー : " + e.toString());
            callGetSharerAuth();
        }

        @Override
        public void onSuccess(JsonObject responceJson) {

            // A result code other than the success code is only logged. The status field is still
            // read below.
            String resultCode = responceJson.get("resultCode").getAsString();
            if (!TextUtils.equals(resultCode, "000205020404")) {
                Log.e("APP_TAG_Home", "GetGdmSurveillanceAPI not success : " + resultCode);
            }

            String string = responceJson.get("gdmCustomerStatus").getAsString();
            // Only the exact string "1" turns surveillance on. Any other value turns it off.
            isGdmSurveillance = TextUtils.equals(string, "1");

            checkGDMSurveillance();
        }
    }

    // ac remocon button
    private void startOrStopAcAction(int button) {
        // The button stays disabled and animated until a callback runs. In this method it is
        // re-enabled only from the error dialogs' handlers.
        mRemoconStartOrStopAcOutside.setEnabled(false);
        Glide.with(this).asGif().load(button == 1 ? R.raw.loading_blue : R.raw.loading_red).into(mRemoconStartOrStopAcOutside);

        String acInfo = null;
        if(settableItemParam != null) {
            acInfo = settableItemParam.getAcInfo();
        }

        // Button 1 sends AC setting "0" and button 2 sends "1". Any other value reuses the request
        // built by the previous call, or null if there was none.
        if(button == 1) {
            remoteControlConfAcParam = new I205021301Param(AppMain.getSelectLisense().getVin(), acInfo, new I205021301Param.AcSettings("0"));
        } else if (button == 2) {
            remoteControlConfAcParam = new I205021301Param(AppMain.getSelectLisense().getVin(), acInfo, new I205021301Param.AcSettings("1"));
        }

        RemoteControlConfAcConnector.ifCallMethod_SetRemoteControlConfAc(remoteControlConfAcParam, getContext(), new MainThreadCallback() {

            @Override
            public void onFail(Exception e, JsonObject responceJson) {
                Log.e("APP_TAG_Home", "SetRemoteControlConfAcAPIエラー : " + e.toString());
                if(responceJson != null && responceJson.has("resultCode")) {
                    // toString() on a Gson element keeps JSON quoting, so a string code appears in
                    // quotes in the message.
                    String errorResultCode = responceJson.get("resultCode").toString();
                    DialogFactory.show(
                            getActivity(),
                            DialogFactory.DialogType.ERROR,
                            R.string.dlg_if_title_error,0,0,
                            getString(R.string.dlg_if_prc_AWS_IF_SYSTEM_ERROR,errorResultCode),
                            new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    // Puts the button back to the state it had before the tap. The
                                    // start image goes with state 1, and the blue stop image goes
                                    // with state 2.
                                    if(button == 1) {
                                        mRemoconStartOrStopAcOutside.setImageResource(R.drawable.btn_remocon_start_ac_outside);
                                        setAcRemoconButtonState(1);
                                    } else {
                                        mRemoconStartOrStopAcOutside.setImageResource(R.drawable.btn_remocon_stop_ac_outside_blue);
                                        setAcRemoconButtonState(2);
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
                                    if(button == 1) {
                                        mRemoconStartOrStopAcOutside.setImageResource(R.drawable.btn_remocon_start_ac_outside);
                                        setAcRemoconButtonState(1);
                                    } else {
                                        mRemoconStartOrStopAcOutside.setImageResource(R.drawable.btn_remocon_stop_ac_outside_blue);
                                        setAcRemoconButtonState(2);
                                    }
                                    mRemoconStartOrStopAcOutside.setEnabled(true);
                                }
                            });
                }
            }

            @Override
            public void onSuccess(JsonObject responceJson) {
                String resultCode = responceJson.get("resultCode").getAsString();
                if(TextUtils.equals(resultCode, "000205021301")) {
                    if(button == 2) {
                        // A successful stop cancels the pending countdown.
                        mHandler.removeCallbacks(countdownMinutesRunnable);
                    }
                } else {
                    Log.e("APP_TAG_Home", "SetRemoteControlConfAcAPI not success : " + resultCode);

                    int message_id = 0;
                    String message = "SetRemoteControlConfAcAPI not success : "+resultCode;
                    // Unknown codes keep message_id 0 and show the raw code text.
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
                                    if(button == 1) {
                                        mRemoconStartOrStopAcOutside.setImageResource(R.drawable.btn_remocon_start_ac_outside);
                                        setAcRemoconButtonState(1);
                                    } else {
                                        mRemoconStartOrStopAcOutside.setImageResource(R.drawable.btn_remocon_stop_ac_outside_blue);
                                        setAcRemoconButtonState(2);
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
        // The biometric prompt is used only when the user enabled it and the device supports it.
        // Otherwise the PIN screen is used.
        if (AppMain.getAutoLoginUseBiometricsEnabled() && CustomBiometricPrompt.available(getContext())) {
            startBiometricPrompt(buttonTag);
        } else {
            EnterPINAuthenticationActivity.gotoEnterPIN(buttonTag);
        }
    }

    private void startBiometricPrompt(String buttonTag) {
        CustomBiometricPrompt.auth(Objects.requireNonNull(getActivity()), biometricResultListener(buttonTag));
    }

    private BiometricResultListener biometricResultListener(String buttonTag) {
        return new BiometricResultListener() {
            @Override
            public void onResult(int resultType) {
                // Result 0 runs the requested action. Results 1 to 4 fall back to PIN entry. Any
                // other value does nothing.
                switch (resultType) {
                    case 0:
                        // The action changes views, so it is posted to the UI thread.
                        Objects.requireNonNull(getActivity()).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // "Start" must match exactly, while horn and hazard tags match by
                                // prefix.
                                if (TextUtils.equals(buttonTag, "Start")) {
                                    startOrStopAcAction(1);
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

        // Horn sends "HR" with 1, and hazard sends "HZ" with 60.
        CarFinderConfConnector.ifCallMethod(new I205020801Param(AppMain.getSelectLisense().getVin(),"0",
                buttonTag.startsWith("Horn") ?"HR" : "HZ",
                buttonTag.startsWith("Hazard")? 60 :1), getContext(), new MainThreadCallback() {

            @Override
            public void onFail(Exception e, JsonObject responceJson) {

                Log.e("APP_TAG_Home", "SetCarFinderConfAPIエラー : " + e.toString());
                if(responceJson != null && responceJson.has("resultCode")) {
                    String errorResultCode = responceJson.get("resultCode").toString();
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

                // On success the button stays disabled and a receiver for the matching local
                // action is registered. Both receivers are unregistered in onPause().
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

    /**
     * The preference file is named after the current license's VIN, so every value here is kept
     * per vehicle.
     */
    private SharedPreferences getVinSharedPreferences() {
        return AppMain.getApp().getSharedPreferences(AppMain.getLicenseInfo().getVin(), Context.MODE_PRIVATE);
    }

    private void putStringToSharedPreferences(String key, String value) {
        SharedPreferences.Editor mEditor = getVinSharedPreferences().edit();
        mEditor.putString(key, value);
        mEditor.apply();
    }

    /**
     * Any NullPointerException while reading is logged and returns null, the same as a missing
     * key.
     */
    private String getStringFromSharedPreferences(String key) {
        String ret = null;
        try {
            ret = getVinSharedPreferences().getString(key, null);
        } catch (NullPointerException e) {
            Log.e("getSharedPreferences", e.getMessage());
        }
        return ret;
    }

    /**
     * Returns true unless the dialog was already shown on the current date string for this VIN.
     * This limits the dialog to once per day per vehicle.
     */
    private boolean isShowExpireDialog() {
        SharedPreferences pref = AppMain.getApp().getSharedPreferences("Before_Expiration_ONS", Context.MODE_PRIVATE);
        String savedDate = pref.getString("dialogShownDate" + AppMain.getLicenseInfo().getVin(), null);

        return savedDate == null || !savedDate.equals(Utility.getLocalPrayerDateString());
    }

    /**
     * Records today's date string under a VIN-specific key so isShowExpireDialog() returns false
     * for the rest of that day.
     */
    private void saveBeforeExpirationDateToPref() {
        SharedPreferences pref = AppMain.getApp().getSharedPreferences("Before_Expiration_ONS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("dialogShownDate" + AppMain.getLicenseInfo().getVin(), Utility.getLocalPrayerDateString());
        editor.apply();
    }

    public void setViewPagerCurrentItem(int id) {
        mViewPager.setCurrentItem(id);
    }

    /**
     * ViewPager does not call onPageSelected when the item is unchanged, so the listener is called
     * directly to reload the page. A different page is switched to without a scroll animation.
     */
    public void setViewPagerCurrentItemOrReload(int id) {
        if(mViewPager.getCurrentItem() == id) {
            mListener.onPageSelected(id);
        } else {
            mViewPager.setCurrentItem(id, false );
        }
        // The idle state is reported in both cases, since neither path is guaranteed to deliver
        // it.
        mListener.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
    }

    public void publicStartAcAction() {
        startOrStopAcAction(1);
    }

    public void publicStartSmallRemoconAction(String buttonTag) {
        startSmallRemoconAction(buttonTag);
    }

    @Override
    public void onPause() {
        Log4z.debug(new String[]{"start"});
        // LocalBroadcastManager
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mNoticeHazardReceiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mNoticeHornReceiver);
        // Clears every pending callback and message, including the countdown, so none run while
        // paused.
        mHandler.removeCallbacksAndMessages(null);
        stopDialog();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        Log4z.debug(new String[]{"start"});
        super.onDestroy();
        stopDialog();
    }

    @Override
    public void onDetach() {
        Log4z.debug(new String[]{"start"});
        super.onDetach();
    }
}
