/*
 * Holds a parsed response made of a result code and vehicle details such as name, registration,
 * image URL, unit type, country and brand, all as Strings with getters only. isLicenseExpired
 * derives a flag from resultCode alone, so callers can pick out one specific code without
 * comparing strings themselves. The TextUtils call ties the class to the Android framework
 * classes.
 */
package th.co.fenrano.smartGBOOK.launcher.data;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class I205022401Param {

    public String getResultCode() {
        return resultCode;
    }

    @SerializedName("resultCode")
    private String resultCode;

    public String getVin() {
        return vin;
    }

    @SerializedName("vin")
    private String vin;

    public String getApplicationStartDate() {
        return applicationStartDate;
    }

    @SerializedName("applicationStartDate")
    private String applicationStartDate;

    public String getCarName() {
        return carName;
    }

    @SerializedName("carName")
    private String carName;

    public String getCarRegistrationNo() {
        return carRegistrationNo;
    }

    @SerializedName("carRegistrationNo")
    private String carRegistrationNo;

    public String getBodyColorName() {
        return bodyColorName;
    }

    @SerializedName("bodyColorName")
    private String bodyColorName;

    public String getVehicleImageUrl() {
        return vehicleImageUrl;
    }

    @SerializedName("vehicleImageUrl")
    private String vehicleImageUrl;

    public String getRemoConAuthCodeSettingType() {
        return remoConAuthCodeSettingType;
    }

    /**
     * Kept as the raw string from the JSON, with no check against a set of allowed values.
     */
    @SerializedName("remoConAuthCodeSettingType")
    private String remoConAuthCodeSettingType;

    public String getUnitType() {
        return unitType;
    }

    @SerializedName("unitType")
    private String unitType;

    public String getCountryCode() {
        return countryCode;
    }

    @SerializedName("countryCode")
    private String countryCode;

    public String getBrandCode() {
        return brandCode;
    }

    @SerializedName("brandCode")
    private String brandCode;

    /**
     * Returns true only when resultCode equals the exact string "002205022401". A null resultCode
     * gives false, and so does any other code, including one that differs only by surrounding
     * spaces or a missing leading zero.
     */
    public boolean isLicenseExpired() {
        return resultCode != null && TextUtils.equals(resultCode, "002205022401");
    }
}
