package th.co.fenrano.smartGBOOK.launcher.ui.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.activity.ActivityFactory;
import th.co.fenrano.smartGBOOK.launcher.data.GL02LocalSv;
import th.co.fenrano.smartGBOOK.launcher.data.GL02Param;
import th.co.fenrano.smartGBOOK.launcher.data.I205020701Param;
import th.co.fenrano.smartGBOOK.launcher.data.LE04Param;
import th.co.fenrano.smartGBOOK.launcher.form.FormItem;
import th.co.fenrano.smartGBOOK.launcher.localfunction.LocalFunction;
import th.co.fenrano.smartGBOOK.launcher.ui.auth.AuthConfirmationBottomSheetModalFragment;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;
import th.co.fenrano.smartGBOOK.launcher.util.Utility;

/**
 * Home screen fragment. It receives item clicks from the AC bottom sheet and from the auth
 * confirmation bottom sheet.
 */
public class HomeFragment extends Fragment implements HomeAcBottomSheetModalFragment.ItemClickListener,
                                                      AuthConfirmationBottomSheetModalFragment.ItemClickListener {

    private ImageView mRemoconHazardOutside;
    private ImageView mRemoconHornOutside;
    private ImageView mRemoconStartOrStopAcInside;
    private ImageView mRemoconStartOrStopAcOutside;


    /**
     * When true, the next initLocalFunctionIcon call launches vehicle status from the launcher and
     * clears this flag.
     */
    private boolean mIsContainWarning;




    private TextView mRemoconStopAcInsideMinutesValue;
    private TextView mTVFuelLabel;
    private TextView mTVFuel;
    private TextView mTVFuelUnit;
    private TextView mTVOdometerLabel;
    private TextView mTVOdometer;
    private TextView mTVOdometerUnit;
    
 



    private ImageView mIVDrivingDataChart;




    
    /** アクティビティクリックリスナー */
    private View.OnClickListener mActivityClickListener;
  
    /** メインのレイアウトVIew */
    private View view;



    boolean interruptedCallApi = false;

    private void dcmFuelSetting(boolean isResumed, I205020701Param result) {
     
        // The label text is the toggle state: on resume, a label reading "total" switches to
        // average and one reading "average" switches to total. Without a resume, or with any other
        // label, the fuel view is left unchanged.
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
                // When the value is missing, a dash is shown and the unit falls back to the string
                // resource, not a server unit.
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

    private void dcmOdometerSetting(boolean isResumed, I205020701Param result) {
       
        // Each resume steps the view odometer → trip A → trip B → odometer, chosen by the current
        // label. A call without a resume always falls through to the odometer branch, which resets
        // the cycle.
        if (isResumed && String.valueOf(mTVOdometerLabel.getText()).equals(getResources().getString(R.string.sgt_odometer))) {
                     
            if(result!=null && result.getRemoteConfirmData()!=null && result.getRemoteConfirmData().getTripA()!=null)
            {
                I205020701Param.RemoteConfirmData.DrivingData_Value_BigDecimal tripA =  result.getRemoteConfirmData().getTripA();
                // toPlainString keeps the text out of exponent notation. For example, a value with
                // scale -1 such as 1.2E+2 prints as "120".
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
                // A fixed Locale.US gives a comma grouping separator on every device. For example,
                // 123456 becomes "123,456".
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

    /**
     * LE04Param carries no unit, so the resource unit is always used. The label is reset to the
     * odometer, so the next resumed odometer cycle starts at trip A.
     */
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

    private void gotoNextForm(FormItem iItem) {
        Log.d("APP_TAG_Home", "interruptedCallApi = true");
        // The flag is set before navigation starts, so it is already true when the next form
        // opens.
        interruptedCallApi = true;
        // 次画面へ遷移
        Bundle bundle = ActivityFactory.getInstance().prepareNextFormParams(iItem);
        ActivityFactory.getInstance().gotoNextForm(getActivity(), bundle);
    }

    /**
     * リモコンボタンを初期化
     */
    private void initRemocon() {
        // All remote buttons start disabled. Their containers are dimmed to 0.5 alpha, except
        // remote check, which uses 0.4.
        mRemoconStartOrStopAcOutside.setImageResource(R.drawable.btn_remocon_start_ac_outside);
        mRemoconStartOrStopAcInside.setImageResource(R.drawable.btn_remocon_start_ac_inside);
        mRemoconStopAcInsideMinutesValue.setVisibility(View.GONE);
        setAcRemoconButtonState(1);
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
        // The flag is cleared right after the check, so the vehicle-status launch happens at most
        // once each time the flag is set.
        if(mIsContainWarning) {
            boolean isContains = checkWaringPush();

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

                // getIdentifier returns 0 when no drawable has that name. 0 matches none of the R
                // ids below, so unknown icon names add no shortcut.
                int iconID = getResources().getIdentifier(
                        funcIconName, "drawable", getContext().getPackageName());

                if (iconID == R.drawable.sgb_m_musaada_t) {

                    setClickActionForLocalView(R.id.musaada, service.getLocalFunctionID());
                    // The last argument is the sort order. Service appointment is 1, musaada is 2
                    // and road assistance is 3.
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

                    // Vehicle-status entries are skipped entirely while vehicle info is
                    // unavailable, and flg then stays unchanged.
                    if (!isVehicleInfoAvailable()) continue;


                    View iv = findViewById(R.id.warning_icon_small);


                    // This leaves the whole method, so the shortcut grid and the stopDialog call
                    // below are skipped as well.
                    if (iv == null) return;


                    // The id is copied into a local so the anonymous listener can capture it.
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
                    // flg stays true only when no vehicle-status or driving-data entry was
                    // handled. Only then is the dialog stopped at the end of this method.
                    flg = false;

                } else if (iconID == R.drawable.sgb_m_drivingdata_mileage_are
                        || iconID == R.drawable.sgb_m_drivingdata_mileage_bhr
                        || iconID == R.drawable.sgb_m_drivingdata_mileage_kwt
                        || iconID == R.drawable.sgb_m_drivingdata_mileage_qat
                        || iconID == R.drawable.sgb_m_drivingdata_mileage_sau) {

                    if (isVehicleInfoAvailable()) {

                        // The chart gets a click action only if it is already visible.
                        // requestDrivingData still runs either way.
                        if (mIVDrivingDataChart.getVisibility() == View.VISIBLE) {
                            setClickActionForLocalView(R.id.iv_driving_data_chart, service.getLocalFunctionID());
                        }

                        requestDrivingData();
                        flg = false;

                    }

                }
            }
        }

        // The shortcut grid is used only for vehicle kind 0. Other kinds keep the dedicated views
        // wired above.
        if (AppMain.getLicenseInfo().getVehicleKind() == 0) {

            if (list.size() > 0) {

                setVisibilityById(R.id.rv_vehicle_kind_invalid_shortcut_menu, View.VISIBLE);

                if (list.size() > 1) {

                    // Sorting by order number makes the grid order independent of the server list
                    // order.
                    Collections.sort(list, (ShortcutAdapter.ShortcutItem t1, ShortcutAdapter.ShortcutItem t2) -> Integer.compare(t1.getOrderNum(), t2.getOrderNum()));
                }

                RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.rv_vehicle_kind_invalid_shortcut_menu);
                ShortcutAdapter mAdapter = new ShortcutAdapter(list);
                // The grid has three columns, one for each possible shortcut type.
                mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
                mRecyclerView.setAdapter(mAdapter);

                mAdapter.setOnItemClickListener(
                        (view, position) -> {

                            SharedPreferences state = view.getContext().getSharedPreferences(
                                    "PREFERENCES_TAB_BUTTONS", Context.MODE_PRIVATE);
                            // ランチャーから起動
                            state.edit().putBoolean("IS_FINISH_LANCHAR", false).apply();
                            // The tag is unboxed to int, so each item view must carry an Integer
                            // tag holding its local function id.
                            LocalFunction.startLocalFromLauncher(view.getContext(), (int) view.getTag(), 0);
                        });
            } else {

                // With no shortcuts, the message appears only if map update, transportation
                // information or OPS use is enabled ("1"). Otherwise nothing is shown.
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

                    // If the warning icon view is missing, the method returns at once and later
                    // entries are not checked.
                    View rl = findViewById(R.id.warning_icon_small);

                    if (rl == null) {
                        return false;
                    }

                    int funcId = service.getLocalFunctionID();

                    // The preference is written before the launch. apply() updates the in-memory
                    // value at once, so readers in this process see false even before the disk
                    // write completes.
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

}
