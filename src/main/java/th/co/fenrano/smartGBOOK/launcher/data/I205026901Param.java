/*
 * Gson reads a result code and a boolean agreement flag into this holder.
 */
package th.co.fenrano.smartGBOOK.launcher.data;

import com.google.gson.annotations.SerializedName;

public class I205026901Param {

    @SerializedName("resultCode")
    private String resultCode;

    /**
     * This is a primitive boolean, so a missing key reads as false.
     */
    @SerializedName("isAgreedUsePII")
    private boolean isAgreedUsePII;


    public String getResultCode() {
        return this.resultCode;
    }

    public boolean getIsAgreedUsePII() {
        return this.isAgreedUsePII;
    }

}
