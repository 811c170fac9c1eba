/*
 * Holds a parsed response for a share license: the key, a QR code string, a URL and the key's
 * expiry date, all as Strings with getters only.
 */
package th.co.fenrano.smartGBOOK.launcher.data;

import com.google.gson.annotations.SerializedName;

public class I205022301Param {

    public String getResultCode() {
        return resultCode;
    }

    @SerializedName("resultCode")
    private String resultCode;

    public String getShareLicenseKey() {
        return shareLicenseKey;
    }

    @SerializedName("shareLicenseKey")
    private String shareLicenseKey;

    public String getQrCode() {
        return qrCode;
    }

    /**
     * Stored exactly as received; nothing here turns it into an image or checks its format.
     */
    @SerializedName("qrCode")
    private String qrCode;

    public String getUrl() {
        return url;
    }

    @SerializedName("url")
    private String url;

    public String getLicenseKeyExpirationDate() {
        return licenseKeyExpirationDate;
    }

    @SerializedName("licenseKeyExpirationDate")
    private String licenseKeyExpirationDate;
}
