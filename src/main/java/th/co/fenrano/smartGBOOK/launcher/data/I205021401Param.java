/*
 * Holds a parsed response made of a result code and vehicle application details, all as Strings
 * exposed through getters only.
 */
package th.co.fenrano.smartGBOOK.launcher.data;

import com.google.gson.annotations.SerializedName;

public class I205021401Param {
    public String getResultCode() {
        return resultCode;
    }

    /**
     * No field here has a setter or a constructor argument, so each is filled only by a JSON
     * reader such as Gson and stays null for any key the JSON lacks. applicationStartDate is kept
     * as raw text and is not parsed into a date.
     */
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

    public String getNewOldType() {
        return newOldType;
    }

    @SerializedName("newOldType")
    private String newOldType;

    public String getPurchaserPhoneNumberDigit() {
        return purchaserPhoneNumberDigit;
    }

    @SerializedName("purchaserPhoneNumberDigit")
    private String purchaserPhoneNumberDigit;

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
}
