/*
 * Gson fills resultCode and status, both strings, from the JSON keys of the same names; absent
 * keys stay null.
 */
package th.co.fenrano.smartGBOOK.launcher.data;

import com.google.gson.annotations.SerializedName;

public class I205026701Param {

    @SerializedName("resultCode")
    private String resultCode;

    @SerializedName("status")
    private String status;



    public String getResultCode() {
        return this.resultCode;
    }

    public String getStatus() {
        return this.status;
    }

}
