/*
 * Renders the tire tab of the remote check screen: four tire pressures with units, the update time
 * and the car image. newInstance stores the operation data and the tire pressure data as JSON
 * arguments. onCreateView parses them, and onViewCreated fills all views once. The tab has no
 * refresh path, so the values stay as first drawn. A "-" pressure shows the no-data text in the
 * negative color with a blank unit.
 */
package th.co.fenrano.smartGBOOK.launcher.ui.remotecheck;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.data.I205020701Param;
import th.co.fenrano.smartGBOOK.launcher.data.I205023901Param;
import th.co.fenrano.smartGBOOK.launcher.util.BundleSerializer;
import th.co.fenrano.smartGBOOK.launcher.util.Utility;

/**
 * remoteCheck画面の各TabFragmentのUIを担当するクラスのTireに関する部分
 */
public class RemoteCheckTireFragment extends Fragment {

    /**
     * Key shared by newInstance and onCreateView.
     */
    private static final String PARAM_TIRE_AIR_PRESSURE = "ParamTireAirPressureRemoteCheck";
    private TextView tireUpdateDate;

    private TextView tireFrontRightPressureValue;
    private TextView tireFrontRightPressureUnit;
    private TextView tireFrontLeftPressureValue;
    private TextView tireFrontLeftPressureUnit;
    private TextView tireRearRightPressureValue;
    private TextView tireRearRightPressureUnit;
    private TextView tireRearLeftPressureValue;
    private TextView tireRearLeftPressureUnit;

    private ImageView carImage;

    /**
     * Null when no tire data was passed. In that case only the car image is set.
     */
    private I205023901Param tireParam;
    private I205020701Param.OperationOblivionData_Window windowParam;

    public static RemoteCheckTireFragment newInstance(I205020701Param latestVehicleInfo, I205023901Param tireAirPressureInfo) {
        Bundle args = new Bundle();
        // Same key and format as the light tab. Only the window part of this data is read here.
        args.putString("ParamLatestVehicleInfoRemoteCheck", latestVehicleInfo == null || latestVehicleInfo.getOperationOblivionData() == null ? null : new Gson().toJson(latestVehicleInfo.getOperationOblivionData()));
        args.putString(PARAM_TIRE_AIR_PRESSURE, tireAirPressureInfo == null ? null : new Gson().toJson(tireAirPressureInfo));

        RemoteCheckTireFragment fragment = new RemoteCheckTireFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        tireParam = new Gson().fromJson(BundleSerializer.getSerializableStringFromBundle(bundle, PARAM_TIRE_AIR_PRESSURE), I205023901Param.class);
        // Gson keeps only the window fields, which decide the car image.
        windowParam = new Gson().fromJson(BundleSerializer.getSerializableStringFromBundle(bundle, "ParamLatestVehicleInfoRemoteCheck"), I205020701Param.OperationOblivionData_Window.class);
        return inflater.inflate(R.layout.fragment_remote_check_tire, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tireUpdateDate = view.findViewById(R.id.remote_check_update_date);
        tireFrontRightPressureValue = view.findViewById(R.id.remote_check_car_tire_front_right_pressure);
        tireFrontRightPressureUnit = view.findViewById(R.id.remote_check_car_tire_front_right_pressure_unit);
        tireFrontLeftPressureValue = view.findViewById(R.id.remote_check_car_tire_front_left_pressure);
        tireFrontLeftPressureUnit = view.findViewById(R.id.remote_check_car_tire_front_left_pressure_unit);
        tireRearRightPressureValue = view.findViewById(R.id.remote_check_car_tire_rear_right_pressure);
        tireRearRightPressureUnit = view.findViewById(R.id.remote_check_car_tire_rear_right_pressure_unit);
        tireRearLeftPressureValue = view.findViewById(R.id.remote_check_car_tire_rear_left_pressure);
        tireRearLeftPressureUnit = view.findViewById(R.id.remote_check_car_tire_rear_left_pressure_unit);
        carImage = view.findViewById(R.id.remote_check_car_img);



        // Uses the sunroof image when Srpos is present and the remote image otherwise, keeping the
        // layout image if the bitmap is null.
        if (windowParam != null && windowParam.getSrpos() != null) {
            Bitmap carImageBitmap = AppMain.getAmazonS3Image().getSunroofImage();
            if (carImageBitmap != null) {
                carImage.setImageBitmap(carImageBitmap);
            }
        } else {
            Bitmap carImageBitmap = AppMain.getAmazonS3Image().getRemoteImage();
            if (carImageBitmap != null) {
                carImage.setImageBitmap(carImageBitmap);
            }
        }

        if (tireParam != null) {
            // getLastUpdateDate must be non-null here. The 'T', 'Z', '-' and ':' separators are
            // stripped to a compact digit string before formatting.
            String lastUpdateDate = tireParam.getLastUpdateDate().replace("T", "").replace("Z", "").replace("-", "").replace(":", "");
            lastUpdateDate = Utility.formatTimeStampToLicenseUpdated(lastUpdateDate);

            // One unit string, resolved from the unit type, is used for all four tires.
            String unitValue = I205023901Param.convertUnitTypeToUnitValue(tireParam.getUnit());

            tireUpdateDate.setText(getString(R.string.sgt_driving_data_updated_time, lastUpdateDate));

            // The application context supplies the no-data text that each displayed value is
            // compared with.
            Context context = AppMain.getApp().getApplicationContext();
            String tireFrontRightValue = convertTireValue(tireParam.getFrontRightValue());
            tireFrontRightPressureValue.setText(tireFrontRightValue);
            // Only the no-data text gets the negative color. Other values keep the layout's color.
            if(tireFrontRightValue.equals(Utility.getLocalizedString(context, R.string.sgt_remote_check_status_no_data))) {
                tireFrontRightPressureValue.setTextColor(getResources().getColor(R.color.remote_check_status_negative_color));
            }
            // The unit is blank when the raw value is "-", so no unit appears next to the no-data
            // text.
            tireFrontRightPressureUnit.setText(convertTireUnitValue(tireParam.getFrontRightValue(), unitValue));
            String tireFrontLeftValue = convertTireValue(tireParam.getFrontLeftValue());
            tireFrontLeftPressureValue.setText(tireFrontLeftValue);
            if(tireFrontLeftValue.equals(Utility.getLocalizedString(context, R.string.sgt_remote_check_status_no_data))) {
                tireFrontLeftPressureValue.setTextColor(getResources().getColor(R.color.remote_check_status_negative_color));
            }
            tireFrontLeftPressureUnit.setText(convertTireUnitValue(tireParam.getFrontLeftValue(), unitValue));
            String tireRearRightValue = convertTireValue(tireParam.getRearRightValue());
            tireRearRightPressureValue.setText(tireRearRightValue);
            if(tireRearRightValue.equals(Utility.getLocalizedString(context, R.string.sgt_remote_check_status_no_data))) {
                tireRearRightPressureValue.setTextColor(getResources().getColor(R.color.remote_check_status_negative_color));
            }
            tireRearRightPressureUnit.setText(convertTireUnitValue(tireParam.getRearRightValue(), unitValue));
            String tireRearLeftValue = convertTireValue(tireParam.getRearLeftValue());
            tireRearLeftPressureValue.setText(tireRearLeftValue);
            if(tireRearLeftValue.equals(Utility.getLocalizedString(context, R.string.sgt_remote_check_status_no_data))) {
                tireRearLeftPressureValue.setTextColor(getResources().getColor(R.color.remote_check_status_negative_color));
            }
            tireRearLeftPressureUnit.setText(convertTireUnitValue(tireParam.getRearLeftValue(), unitValue));
        }
    }

    /**
     * 空気圧値が存在しない場合（”-”の場合）、UI上に"No data"表示し,それ以外の値は変更しません
     *
     * @param value 元空気圧値
     * @return 表示する空気圧値
     */
    private String convertTireValue(String value) {
        // The value must be non-null. Only an exact "-" is replaced, so a value such as "230" is
        // shown unchanged.
        return value.equals("-") ? getString(R.string.sgt_remote_check_status_no_data) : value;
    }

    /**
     * @param value 空気圧値
     * @param unit  単位
     * @return 空気圧値が存在しない（”-”の）場合は空白、それ以外は単位
     */
    private String convertTireUnitValue(String value, String unit) {
        // Mirrors convertTireValue: a "-" value gets no unit.
        if (value.equals("-")) {
            return "";
        }
        return unit;
    }
}
