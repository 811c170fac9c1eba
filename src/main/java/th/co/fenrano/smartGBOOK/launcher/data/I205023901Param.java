/*
 * Gson fills this holder with a tire pressure reading: a result code, an update time, four
 * per-wheel values and a unit code, all kept as strings. The static helper turns a unit code into
 * a display label through string resources.
 */
package th.co.fenrano.smartGBOOK.launcher.data;

import com.google.gson.annotations.SerializedName;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.AppMain;

public class I205023901Param {

    @SerializedName("resultCode")
    private String resultCode;

    @SerializedName("lastUpdateDate")
    private String lastUpdateDate;

    @SerializedName("frontLeftValue")
    private String frontLeftValue;

    @SerializedName("frontRightValue")
    private String frontRightValue;

    @SerializedName("rearLeftValue")
    private String rearLeftValue;

    @SerializedName("rearRightValue")
    private String rearRightValue;

    @SerializedName("unit")
    private String unit;


    /**
     * Maps the codes "0", "1" and "2" to the kPa, psi and bar labels, and any other code, such as
     * "3", to an empty string. unitType must not be null, because a switch on a null String throws
     * NullPointerException. The labels are read through AppMain.getActivity(), so that call must
     * return a usable activity when this runs.
     */
    public static String convertUnitTypeToUnitValue(String unitType) {
        switch (unitType) {
            case "0":
                return AppMain.getActivity().getString(R.string.tire_pressure_unit_kpa);
            case "1":
                return AppMain.getActivity().getString(R.string.tire_pressure_unit_psi);
            case "2":
                return AppMain.getActivity().getString(R.string.tire_pressure_unit_bar);
            default:
                return "";
        }
    }

    public String getResultCode() {
        return this.resultCode;
    }

    public String getLastUpdateDate() {
        return this.lastUpdateDate;
    }

    public String getFrontLeftValue() {
        return this.frontLeftValue;
    }

    public String getFrontRightValue() {
        return this.frontRightValue;
    }

    public String getRearLeftValue() {
        return this.rearLeftValue;
    }

    public String getRearRightValue() {
        return this.rearRightValue;
    }

    public String getUnit() {
        return this.unit;
    }

}
