package th.co.fenrano.smartGBOOK.launcher.ui.home;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.example.localfunctionlibraries.function.vehiclestatus.VehicleStatusDataConnector;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.activity.ActivityFactory;
import th.co.fenrano.smartGBOOK.launcher.activity.HomeActivity;
import th.co.fenrano.smartGBOOK.launcher.data.I205020501Param;
import th.co.fenrano.smartGBOOK.launcher.data.I205020701Param;
import th.co.fenrano.smartGBOOK.launcher.data.I205021302Param;
import th.co.fenrano.smartGBOOK.launcher.data.I205021303Param;
import th.co.fenrano.smartGBOOK.launcher.data.LE03Param;
import th.co.fenrano.smartGBOOK.launcher.form.DialogFactory;
import th.co.fenrano.smartGBOOK.launcher.form.FormItem;
import th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.RemoteControlConfAcConnector;
import th.co.fenrano.smartGBOOK.launcher.localfunction.LocalFunction;
import th.co.fenrano.smartGBOOK.launcher.localfunction.MainThreadCallback;
import th.co.fenrano.smartGBOOK.launcher.net.LicenseInfo;
import th.co.fenrano.smartGBOOK.launcher.ui.auth.AuthConfirmationBottomSheetModalFragment;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;
import th.co.fenrano.smartGBOOK.launcher.util.Utility;

public class HomeFragment extends Fragment implements HomeAcBottomSheetModalFragment.ItemClickListener, AuthConfirmationBottomSheetModalFragment.ItemClickListener {

    private Handler mHandler;

    private byte mDownloadStatus = FINISHED;
    /**
     * This is a single bit in mDownloadStatus; it is combined with the other status bits by
     * bitwise operations.
     */
    private static byte WARNING_FINISHED = 0x02;

    private boolean mIsContainWarning;
    private Bundle mScreenBundle;

    private String mTargetPushLicenseCode;

    // === UI Variables ===
    private View view;

    boolean interruptedCallApi = false;
    private I205020501Param settableItemParam;

    private TextView mRemoconStopAcInsideMinutesValue;
    private int stopAcInsideMinutesValueCountMinutes = 0;

    private int dcmServiceState;

    /** counts down one minute at a time */
    private final Runnable countdownMinutesRunnable;

    /**
     * Displays the service-expiring-soon dialog
     */
    private void showDialogExpiredSoon () {

        Log4z.debug("start");

        LicenseInfo licenseInfo = AppMain.getLicenseInfo();

        // The dialog is shown only for DCM service state 2 or 99, when the expire dialog is
        // allowed, and when expiry is near.
        if (!(dcmServiceState == 2 || dcmServiceState == 99) ||
                !isShowExpireDialog() ||
                !Utility.isServiceExpiredSoon()) {
            Log4z.debug("end");
            return;
        }

        HomeActivity activity = (HomeActivity)getActivity();
        // Returning here leaves the shown flag unset, so the dialog can still appear on a later
        // call.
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
            // The owner gets a renew button that opens the license detail form; a sharer gets only
            // an OK button.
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

        // The expiration date is saved only after the dialog has been shown.
        saveBeforeExpirationDateToPref();

        Log4z.debug("end");
    }

    private boolean isAccidentallyRemoteCheckAll(I205020701Param remoteStatusInfo) {
        // A null status, or null oblivion data, counts as nothing left open.
        if (remoteStatusInfo == null || remoteStatusInfo.getOperationOblivionData() == null) {
            return false;
        }

        boolean hasDoorLockOperateOblivion;
        boolean hasWindowOperateOblivion;
        boolean hasExtLightOperateOblivion;

        // Each typed view is built by round-tripping the same oblivion data through JSON. Each
        // view picks up only the fields its own class declares.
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



        // When getLgcy() is null, the getLswb()/getBcty() pair is checked again. Otherwise
        // getLgcy() is checked on its own, with no pair value. Either result is ORed into the door
        // result from above.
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

        // True when any door, window or exterior light item is reported left in a non-resting
        // state.
        return hasDoorLockOperateOblivion || hasWindowOperateOblivion || hasExtLightOperateOblivion;
    }


    private boolean checkAccidentallyDoor(I205020701Param.OperationOblivionData.Value value,I205020701Param.OperationOblivionData.Value dcty){

        if(value== null){return false;}

        if(dcty != null){
            // The pair value decides first: "open" always counts, "-" never counts. Any other pair
            // value (or none) counts unless the main value is "lock", "close" or "-". For example,
            // a pair value of "closed" with a main value of "unlock" counts. && binds tighter than
            // ||, so the "open" test stands alone.
            return  TextUtils.equals(dcty.getValue(), "open") ||  !TextUtils.equals(dcty.getValue(), "-") && !(TextUtils.equals(value.getValue(), "lock") || TextUtils.equals(value.getValue(), "close") || TextUtils.equals(value.getValue(), "-"));

        }else{
            // With no pair value, anything other than "lock", "close" or "-" counts.
            // TextUtils.equals is null-safe, so a Value whose string is null also counts.
            return !(   TextUtils.equals(value.getValue(),"lock") ||
                    TextUtils.equals(value.getValue(), "close") || TextUtils.equals(value.getValue(), "-")) ;
        }
    }

    private boolean checkAccidentallyWindow(I205020701Param.OperationOblivionData.Value value){
        if(value== null){return false;}
        return !(TextUtils.equals(value.getValue(),"close") || TextUtils.equals(value.getValue(), "-"));
    }

    private boolean checkAccidentallyLight(I205020701Param.OperationOblivionData.Value value){
        if(value== null){return false;}
        return !(TextUtils.equals(value.getValue(),"off") || TextUtils.equals(value.getValue(), "-"));
    }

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

                    // Both failure paths open the remote climate form once the error dialog is
                    // closed, but without a settings bundle.
                    if (json != null && json.has("resultCode")) {
                        String resultCode = json.get("resultCode").toString();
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

                    // On success, the settings form opens with both the fetched settings and the
                    // settable items as JSON strings. "001205021302" shows its own notice, and any
                    // other code shows the system-error text with that code.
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

    private void callGetRemoteAirConditioningSettings() {
        // Registration is skipped once API calls have been interrupted, when the license status is
        // not "2", or when the settable items are not yet known.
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

                    // Only this result code leads to registering default settings built from the
                    // settable items; every other result is ignored here.
                    if (TextUtils.equals(remoteAirconSetting.getResultCode(), "002205021302")) {
                        // build settings from the settable items and register them
                        String vin = AppMain.getLicenseInfo().getVin();
                        I205020501Param.AcConditionInfo acConditionInfo = settableItemParam.getAcConditionInfo();

                        I205021302Param.AcSettings.AsSettings asSettings;
                        // Condition settings are left out when the info is absent or disabled with
                        // "0".
                        if (acConditionInfo == null || settableItemParam.getAcConditionInfo().getEnable().equals("0")) {
                            asSettings = null;
                        } else {
                            // An AC type of "1" gives unit "L" with value "10"; any other type
                            // gives "C" with "25".
                            String settingUnit = "1".equals(settableItemParam.getAcType()) ? "L" : "C";
                            String settingValue = "1".equals(settableItemParam.getAcType()) ? "10" : "25";
                            I205021302Param.AcSettings.AsSettings.AsParameter asParameter;
                            if (settableItemParam.getAcConditionInfo() == null) {
                                asParameter = new I205021302Param.AcSettings.AsSettings.AsParameter(null, null, null, null, null, null, null, null);
                            } else {
                                // Each supported item ("1") is sent as "0"; unsupported items are
                                // left null.
                                String frontDriverSeatHeater = settableItemParam.getAcConditionInfo().getFrontDriverSeatHeater().equals("1") ? "0" : null;
                                String frontPassengerSeatHeater = settableItemParam.getAcConditionInfo().getFrontPassengerSeatHeater().equals("1") ? "0" : null;
                                String rearDriverSeatHeater = settableItemParam.getAcConditionInfo().getRearDriverSeatHeater().equals("1") ? "0" : null;
                                String rearPassengerSeatHeater = settableItemParam.getAcConditionInfo().getRearPassengerSeatHeater().equals("1") ? "0" : null;
                                String steeringHeater = settableItemParam.getAcConditionInfo().getSteeringHeater().equals("1") ? "0" : null;
                                String frontDefogger = settableItemParam.getAcConditionInfo().getFrontDefogger().equals("1") ? "0" : null;
                                String rearDefogger = settableItemParam.getAcConditionInfo().getRearDefogger().equals("1") ? "0" : null;
                                String mirrorHeater = settableItemParam.getAcConditionInfo().getMirrorHeater().equals("1") ? "0" : null;
                                asParameter = new I205021302Param.AcSettings.AsSettings.AsParameter(frontDriverSeatHeater, frontPassengerSeatHeater,
                                        rearDriverSeatHeater, rearPassengerSeatHeater, steeringHeater, frontDefogger, rearDefogger, mirrorHeater);
                            }
                            asSettings = new I205021302Param.AcSettings.AsSettings("0", settingUnit, settingValue, asParameter);
                        }

                        I205021302Param.AcSettings.VlSettings vlSettings;
                        // Ventilation settings are sent only when ventilation info exists and is
                        // not disabled with "0".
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

                        // These values are fixed for every default registration; only the
                        // condition and ventilation parts depend on the settable items.
                        I205021302Param.AcSettings acSettings = new I205021302Param.AcSettings("10", "1", "1", "1", asSettings, vlSettings);
                        callRegistRemoteAirConditioningSettings(new I205021303Param(vin, acSettings));
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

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
                // The progress dialog is stopped only on success; the failure path just logs.
                stopDialog();
                I205021302Param remoteAirconSetting = new Gson().fromJson(json, I205021302Param.class);
                // For this result code, the response is stored only after the user closes the
                // notice, and only if the fragment is still attached. Any other code is stored at
                // once.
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

    @Override
    public void onAuthItemClick(int itemId, String remoteName) {
        if (itemId == R.id.bottom_sheet_auth_confirmation_continue_btn) {
            checkBiometric(remoteName);
        }
    }

    // === Animation Methods ===
    /** Set Progress Bar with some smooth Animation */
    private void setProgress_Animation(ProgressBar ProgressBar_ID, int targetValue) {
        // The "progress" property is animated through ProgressBar.setProgress, from the current
        // value to the target.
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

        // The remainder is cut off to whole minutes, so 150000 ms shows 2.
        stopAcInsideMinutesValueCountMinutes = (int) millisOnStop / 1000 / 60;

        mRemoconStopAcInsideMinutesValue.setText(String.valueOf(stopAcInsideMinutesValueCountMinutes));

        // This is the time left until the next whole minute: 150000 ms waits 30000 ms before the
        // per-minute countdown starts.
        long millisForNextMinuteCountup = millisOnStop % 60000L;

        if (mHandler == null) {
            mHandler = new Handler();
        } else {
            // Pending posts are dropped so that restarting never leaves two countdown chains
            // running on the same handler.
            mHandler.removeCallbacksAndMessages(null);
        }

        // adjust to next minute
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The adjusting runnable removes itself before handing over, so only the minute
                // countdown stays queued.
                mHandler.removeCallbacks(this);
                // start countdown by minutes
                mHandler.post(countdownMinutesRunnable);
            }
        }, millisForNextMinuteCountup);
    }

    private void requestWarningInfo() {
        Log4z.debug("start");

        // The warning bit is cleared while the request is outstanding; the other bits of
        // mDownloadStatus are left as they are.
        mDownloadStatus &= ~WARNING_FINISHED;

        VehicleStatusDataConnector vehicleStatusDataConnector = VehicleStatusDataConnector.getInstance();
        vehicleStatusDataConnector.setLauncherLanguage(AppMain.getAppLanguageCode());
        // The handler is bound to the main looper, so the warning result is handled on the UI
        // thread.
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

        // The small warning icon is only ever made visible here and never hidden; an empty list
        // leaves it as it was.
        if (warningInfo.getWarningInformation().getWarningList().size() > 0) {
            setVisibilityById(R.id.warning_icon_small, View.VISIBLE);
        }
    }

    private boolean isVehicleInfoAvailable() {
        // Vehicle info needs vehicle kind 3 or 11 and a non-empty VIN.
        return (AppMain.getLicenseInfo().getVehicleKind() == 3 || AppMain.getLicenseInfo().getVehicleKind() == 11) && !TextUtils.isEmpty(AppMain.getLicenseInfo().getVin());
    }

    private void setClickActionForLocalView(int localViewId, Integer localId) {
        View localTextView = setVisibilityById(localViewId, View.VISIBLE);

        // A click action is attached only when the view exists and a local ID is given; otherwise
        // the view is just made visible.
        if (localTextView != null && localId != null) {
            localTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The flag is written as false before the local function starts.
                    view.getContext().getSharedPreferences("PREFERENCES_TAB_BUTTONS", Context.MODE_PRIVATE)
                            .edit().putBoolean("IS_FINISH_LANCHAR", false).apply();

                    LocalFunction.startLocalFromLauncher(view.getContext(), localId, 0);
                }
            });
        }
    }

    private View setVisibilityById (int viewId, int visibility) {
        View v = findViewById(viewId);
        if (v != null) {
            v.setVisibility(visibility);
            return v;
        }
        return null;
    }

    private <T extends View>T findViewById(int viewId) {
        // Before the fragment view is attached, getView() is null, so lookup falls back to the
        // stored view.
        return getView() == null ? view.findViewById(viewId) : getView().findViewById(viewId);
    }

    private int retrieveLastLicenseIndex () {

        String lastLicenseCode = "";
        int lastLicenseIndex = -1;

        if (getActivity() != null) {
            lastLicenseCode = Utility.getLicenseCodeSelected(getActivity());

            // A vehicle from a warning push takes priority over a push license code, and either
            // takes priority over the stored selection. When mIsContainWarning is true,
            // mScreenBundle must contain "WARNING_DISPLAY".
            if (mIsContainWarning || !TextUtils.isEmpty(mTargetPushLicenseCode)) {
                String targetLicenseCode = mIsContainWarning ? mScreenBundle.getBundle("WARNING_DISPLAY").getString("VCL_IDN_NO", "") : mTargetPushLicenseCode;
                int index = findLicenseIndex(targetLicenseCode);
                if (index >= 0) {
                    lastLicenseIndex = index;
                    return lastLicenseIndex;
                } else {
                    // If the warning's vehicle is not found, the warning push is reset and the
                    // stored selection is used instead.
                    if (mIsContainWarning) {
                        resetWarningPush();
                    }
                    lastLicenseCode = Utility.getLicenseCodeSelected(getActivity());
                }
            }

            lastLicenseIndex = findLicenseIndex(lastLicenseCode);
        }

        Log4z.debug("license " + lastLicenseCode);

        // A missing license, or having no activity, gives index 0 instead of -1.
        return Math.max(lastLicenseIndex, 0);
    }
}
