/*
 * Gson sets only resultCode from the response and ignores any other JSON keys.
 */
package th.co.fenrano.smartGBOOK.launcher.data;

import com.google.gson.annotations.SerializedName;

public class I205024601Param {

    @SerializedName("resultCode")
    private String resultCode;


    public String getResultCode() {
        return this.resultCode;
    }

}
