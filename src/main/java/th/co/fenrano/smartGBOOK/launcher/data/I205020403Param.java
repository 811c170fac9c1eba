/*
 * Pairs a vin with a single profileId for a JSON request, with Gson's @SerializedName annotations
 * fixing the keys, and exposes the resultCode of a parsed response.
 */
package th.co.fenrano.smartGBOOK.launcher.data;

import com.google.gson.annotations.SerializedName;

public class I205020403Param {
    @SerializedName("vin")
    private String vin;
    @SerializedName("profileId")
    private String profileId;

    /**
     * Never assigned in this class and has no setter, so it is null unless Gson fills it from
     * JSON.
     */
    @SerializedName("resultCode")
    private String resultCode;

    public String getResultCode() {
        return this.resultCode;
    }

    public I205020403Param(String vin, String profileId) {
        this.vin = vin;
        this.profileId = profileId;
    }

    public String getVin() {
        return this.vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getProfileId() {
        return this.profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }
}
