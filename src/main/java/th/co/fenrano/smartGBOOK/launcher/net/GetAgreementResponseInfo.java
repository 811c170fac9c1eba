/*
 * Serializable holder whose getters and setters store four strings (vehicle agree type, brand
 * code, license country code and application message) without any checks. Each field stays null
 * until its setter is called.
 */
package th.co.fenrano.smartGBOOK.launcher.net;

import java.io.Serializable;

public class GetAgreementResponseInfo implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable while the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = 1L;
    private String mVehicleAgreeType, mBrandCode,
            mLicenseCountryCode, mApplicationMessage;

    public String getVehicleAgreeType() {
        return mVehicleAgreeType;
    }

    public void setVehicleAgreeType(String mVehicleAgreeType) {
        this.mVehicleAgreeType = mVehicleAgreeType;
    }

    public String getBrandCode() {
        return mBrandCode;
    }

    public void setBrandCode(String mBrandCode) {
        this.mBrandCode = mBrandCode;
    }

    public String getLicenseCountryCode() {
        return mLicenseCountryCode;
    }

    public void setLicenseCountryCode(String mLicenseCountryCode) {
        this.mLicenseCountryCode = mLicenseCountryCode;
    }

    public String getApplicationMessage() {
        return mApplicationMessage;
    }

    public void setApplicationMessage(String mApplicationMessage) {
        this.mApplicationMessage = mApplicationMessage;
    }

}
