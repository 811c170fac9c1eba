package th.co.fenrano.smartGBOOK.launcher.data;

import com.google.gson.annotations.SerializedName;

/**
 * The service extension reply (result 000205026301 or 001205026301 on success) with the new
 * expiration date, kept as the received string. Parsed only; a field is null when its key is
 * missing.
 */
public class I205026301Param {

    public String getResultCode() {
        return resultCode;
    }

    @SerializedName("resultCode")
    private String resultCode;

    public String getExpirationDate() {
        return expirationDate;
    }

    @SerializedName("expirationDate")
    private String expirationDate;
}
