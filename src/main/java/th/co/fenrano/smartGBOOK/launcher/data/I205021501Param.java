/*
 * Holds a parsed response made of a result code and one vehicle's display details, such as name,
 * registration number, colour, image URL and service expiry, all as Strings with getters only.
 */
package th.co.fenrano.smartGBOOK.launcher.data;

import com.google.gson.annotations.SerializedName;

public class I205021501Param {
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

    /**
     * Kept as a plain String, and nothing here checks or loads it. It is null when the JSON omits
     * the key.
     */
    @SerializedName("vehicleImageUrl")
    private String vehicleImageUrl;

    public String getServiceExpirationDate() {
        return serviceExpirationDate;
    }

    /**
     * The expiry is raw text from the JSON, so any date comparison has to parse it first.
     */
    @SerializedName("serviceExpirationDate")
    private String serviceExpirationDate;

    public String getUnitType() {
        return unitType;
    }

    @SerializedName("unitType")
    private String unitType;
}
