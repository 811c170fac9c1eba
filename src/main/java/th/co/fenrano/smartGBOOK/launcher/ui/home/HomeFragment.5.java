package th.co.fenrano.smartGBOOK.launcher.ui.home;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.example.launcher.Launcher;
import com.example.localfunctionlibraries.function.drivingdata.chart.DrivingDataConditions;
import com.example.localfunctionlibraries.function.drivingdata.chart.DrivingDataUtility;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.data.I205020501Param;
import th.co.fenrano.smartGBOOK.launcher.data.LE04Param;
import th.co.fenrano.smartGBOOK.launcher.form.DialogFactory;
import th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.SettableItemConnector;
import th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.aws.GdmSurveillanceConnector;
import th.co.fenrano.smartGBOOK.launcher.localfunction.MainThreadCallback;
import th.co.fenrano.smartGBOOK.launcher.ui.auth.AuthConfirmationBottomSheetModalFragment;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;
import th.co.fenrano.smartGBOOK.launcher.util.Utility;

/**
 * Home screen. It shows fuel, range and odometer data and the remote-control icons built from the
 * settable-item response. It then runs the GDM surveillance check, which always ends in
 * callGetSharerAuth or the guest driver monitor.
 */
public class   HomeFragment extends Fragment
        implements
            HomeAcBottomSheetModalFragment.ItemClickListener,
        AuthConfirmationBottomSheetModalFragment.ItemClickListener{

    /**
     * Bit 0 of mDownloadStatus. It is cleared while a driving-data request is outstanding.
     */
    private static byte DRIVING_DATA_FINISHED    = 1 << 0;

    private TextView mTVCruisingDistance;
    private TextView mTVCruisingDistanceUnit;
    private TextView mTVFuel;
    private TextView mTVFuelUnit;
    private TextView mTVUpdateDate;
    private ProgressBar mRemainFuel;
    private TextView mTVRemainFuelInfoText;
    private byte mDownloadStatus = FINISHED;

    private int dcmServiceState;
    private boolean isGdmSurveillance = false;

    /** 設定可能項目取得APIのレスポンスデータ */
    private I205020501Param settableItemParam;


    private ImageView mRemoconStartOrStopAcOutside;
    private ImageView mRemoconHornOutside;
    private ImageView mRemoconHazardOutside;

    /**
     * Starts the driving-data load. Vehicle kind 3 takes the settable-item API path and returns
     * early. Every other kind asks the local launcher for driving-data init.
     */
    private void requestDrivingData() {
        Log4z.debug("start");
        // ~1 clears only bit 0, so any other status bits stay as they are.
        mDownloadStatus &= ~DRIVING_DATA_FINISHED;

        // 日付の生成
        Calendar today = DrivingDataUtility.getToday();
        Calendar calendar = DrivingDataUtility.copyDate(today);

        DrivingDataConditions conditions = new DrivingDataConditions();
        conditions.set(DrivingDataConditions.KEY.TODAY, today);
        conditions.set(DrivingDataConditions.KEY.SELECTED_DATE, calendar);
        conditions.set(DrivingDataConditions.KEY.IS_MONTHLY, true);
        // Kind 3 never reaches the local request below because of the return at the end of this
        // block.
        if (AppMain.getLicenseInfo().getVehicleKind() == 3 ) {
            if(this.dcmServiceState == 4 || this.dcmServiceState == 8){
                // DCMサービス状態が4または8の場合、受信情報を確認する
                checkReceiptInformation();
            }
            if(this.dcmServiceState == 2){
                // 設定可能アイテム取得
                SettableItemConnector.ifCallMethod(new MainThreadCallback() {
                    @Override
                    public void onFail(Exception exception, JsonObject jsonObject) {
                        Log.e("APP_TAG_Home", "getSettableItemAPIエラー : " + exception.toString());
                        // 保存済みの設定可能アイテム情報があればそれで表示する
                        String settableItem = getStringFromSharedPreferences("SHARED_PREFERENCES_KEY_SETTABLE_ITEM");
                        // On failure, this falls back to the last response cached by onSuccess.
                        // The error dialog is shown only when nothing was ever cached.
                        if (settableItem != null) {
                            settableItemParam = new Gson().fromJson(settableItem, I205020501Param.class);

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
                            // && binds tighter than ||. When cf is "1", the centre icon shows if
                            // horn and hazard are both "1" or both "0". Left shows for horn "0"
                            // with hazard "1", and right for horn "1" with hazard "0". At most one
                            // of the three is visible.
                            setVisibilityById(R.id.remocon_find_my_car, Objects.equals(settableItemParam.getCfInfo(), "1") && Objects.equals(settableItemParam.getHrInfo(), "1") && Objects.equals(settableItemParam.getHzInfo(), "1") || Objects.equals(settableItemParam.getCfInfo(), "1") && Objects.equals(settableItemParam.getHrInfo(), "0") && Objects.equals(settableItemParam.getHzInfo(), "0") ? View.VISIBLE : View.INVISIBLE);
                            setVisibilityById(R.id.remocon_find_my_car_left, Objects.equals(settableItemParam.getCfInfo(), "1") && Objects.equals(settableItemParam.getHrInfo(), "0") && Objects.equals(settableItemParam.getHzInfo(), "1") ? View.VISIBLE : View.INVISIBLE);
                            setVisibilityById(R.id.remocon_find_my_car_right, Objects.equals(settableItemParam.getCfInfo(), "1") && Objects.equals(settableItemParam.getHrInfo(), "1") && Objects.equals(settableItemParam.getHzInfo(), "0") ? View.VISIBLE : View.INVISIBLE);
                            // 遠隔診断アイコン
                            findViewById(R.id.remocon_remote_check).setEnabled(false);
                            findViewById(R.id.remocon_remote_check).setAlpha(0.4f);
                            // The null check on getDlTarget() short-circuits, so getBdInfo() is
                            // never called on a null target.
                            setVisibilityById(R.id.remocon_remote_check, TextUtils.equals(settableItemParam.getDlInfo(), "1") || settableItemParam.getDlTarget() != null && TextUtils.equals(settableItemParam.getDlTarget().getBdInfo(), "1") || TextUtils.equals(settableItemParam.getPwInfo(), "1") || TextUtils.equals(settableItemParam.getHzInfo(), "1") ? View.VISIBLE : View.INVISIBLE);
                            setVisibilityById(R.id.accidentally_icon_small, View.INVISIBLE);

                            // Even the cached-data path continues with the GDM check.
                            callGdmSurveillance();
                        } else if (jsonObject != null && jsonObject.has("resultCode")) {
                            // JsonElement.toString() returns the JSON form, so a string code keeps
                            // its quotes in the message.
                            String resultCode = jsonObject.get("resultCode").toString();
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

                        // These four result codes get a dialog whose message includes the code.
                        // Only "000205020501" counts as success. Any other code is logged and goes
                        // straight to error handling.
                        if (!TextUtils.equals(settableItemParam.getResultCode(), "202205020501") &&
                                !TextUtils.equals(settableItemParam.getResultCode(), "203205020501") &&
                                !TextUtils.equals(settableItemParam.getResultCode(), "200205020501") &&
                                !TextUtils.equals(settableItemParam.getResultCode(), "300205020501")) {
                            if(TextUtils.equals(settableItemParam.getResultCode(), "000205020501")){

                                // dcmServiceState is read again when the response arrives. If it
                                // is no longer 2, the response is neither cached nor shown.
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
        // Clears the parsed items before every icon is hidden.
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
        // GONE frees the icon's layout space. The success and cache paths use INVISIBLE, which
        // keeps it.
        setVisibilityById(R.id.accidentally_icon_small, View.GONE);

        // The GDM check runs after errors too, so sharer auth is still reached.
        callGdmSurveillance();
    }

    private void callGdmSurveillance() {
        GdmSurveillanceConnector.ifCallMethod(AppMain.getApp(), new GdmSurveillanceCallback());
    }

    /**
     * Fills the fuel gauge, range, fuel economy, odometer and update date. With a null param or an
     * unformattable timestamp nothing is updated and the fuel area is hidden.
     */
    private void updateDrivingDataInit(LE04Param param) {
        Log4z.debug("start");
        
        // update UI
        boolean isShown = false;
        if (param != null) {
            String timestamp = Utility.formatTimeStampToLicenseUpdated(String.valueOf(param.getTimestamp()));
            // A null timestamp skips every update and leaves isShown false.
            if (timestamp != null) {
                Log4z.debug("BrandType:" + param.getBrandType().name());
                Log4z.debug("RemainFuel:" + param.getRemainFuel());

                // 燃料、航続距離
                {
                    // Raw fuel is on a 0–255 scale, truncated to a percent. For example, 128 gives
                    // 50.19, shown as 50, and 255 gives 100.
                    int percent = (int) ((param.getRemainFuel() / 255.0d) * 100);

                    // ダイハツの場合
                    if (param.getBrandType() == LE04Param.BrandType.DAIHATSU) {
                        // 表示する
                        isShown = true;
                        // Only the bar is capped at 100. The text shows the uncapped percent.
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
                    // Locale.US fixes the grouping separator. For example, 12345 becomes "12,345".
                    mTVCruisingDistance.setText(String.format(Locale.US, "%,d", param.getCruisingDistance()));
                    mTVCruisingDistanceUnit.setText(R.string.range_unit);
                }

                // "#.#" keeps one fractional digit.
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

        // Hides both the gauge and its half-circle background. requestLayout makes the area
        // re-measure after the change.
        if (isShown == false) {
            setVisibilityById(R.id.remain_fuel_info, View.INVISIBLE);
            setVisibilityById(R.id.vehicle_info_area_background_half_circle, View.INVISIBLE);
            View view = findViewById(R.id.remain_fuel_info);
            view.requestLayout();
        }
    }

    /**
     * Shows the GDM notice dialog at most once per license info, and only when the customer status
     * was "1". Otherwise it goes straight to sharer auth.
     */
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
                        // Only the OK button continues to sharer auth. The details button opens
                        // the guest driver monitor instead.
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

    /**
     * Result of the GDM surveillance API. Both outcomes lead on to sharer auth, either directly or
     * through checkGDMSurveillance.
     */
    public class GdmSurveillanceCallback extends MainThreadCallback {

        @Override
        public void onFail(Exception exception, JsonObject response) {
            // isGdmSurveillance keeps its previous value, and the notice dialog is skipped.
            Log.e("APP_TAG_Home", "GetGdmSurveillanceAPIエラー : " + exception.toString());
            callGetSharerAuth();
        }// end onFail

        @Override
        public void onSuccess(JsonObject response) {
            // Both resultCode and gdmCustomerStatus must be present. JsonObject.get returns null
            // for an absent member, and getAsString then throws.
            String resultCode = response.get("resultCode").getAsString();
            // A non-success code is only logged. gdmCustomerStatus is still read and used.
            if(!TextUtils.equals(resultCode, "000205020404")){
                // エラーの場合
                Log.e("APP_TAG_Home", "GetGdmSurveillanceAPI not success : " + resultCode);
            }
            // Only "1" turns surveillance on.
            isGdmSurveillance = TextUtils.equals(response.get("gdmCustomerStatus").getAsString(), "1");
            checkGDMSurveillance();
        }// end onSuccess
    }
}
