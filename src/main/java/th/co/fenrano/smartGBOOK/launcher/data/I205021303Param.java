/*
 * Carries a vin and an AC settings tree, typed as I205021302Param.AcSettings, so an AcSettings
 * taken from an I205021302Param can be passed in as is. Changes to that nested class change this
 * JSON too. resultCode is the only value read back.
 */
package th.co.fenrano.smartGBOOK.launcher.data;

import com.google.gson.annotations.SerializedName;

public class I205021303Param {
    public String getResultCode() {
        return resultCode;
    }

    @SerializedName("resultCode")
    private String resultCode;
    @SerializedName("vin")
    private String vin;
    @SerializedName("acSettings")
    private I205021302Param.AcSettings acSettings;

    public I205021303Param(String vin, I205021302Param.AcSettings acSettings) {
        this.vin = vin;
        this.acSettings = acSettings;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public I205021302Param.AcSettings getAcSettings() {
        return acSettings;
    }

    public void setAcSettings(I205021302Param.AcSettings acSettings) {
        this.acSettings = acSettings;
    }
}
