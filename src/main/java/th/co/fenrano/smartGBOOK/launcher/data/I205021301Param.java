/*
 * Holds a request made of a vin, an enable-flag string and a nested AcSettings holding one opCont
 * string, which Gson writes as a child object under the acSettings key; resultCode is the only
 * value read back.
 */
package th.co.fenrano.smartGBOOK.launcher.data;

import com.google.gson.annotations.SerializedName;

public class I205021301Param {
    @SerializedName("vin")
    private String vin;
    @SerializedName("acConditionEnable")
    private String acConditionEnable;
    @SerializedName("acSettings")
    private AcSettings acSettings;
    /**
     * It has no setter and the constructor leaves it null, so it holds a value only after a JSON
     * reader such as Gson fills the field.
     */
    @SerializedName("resultCode")
    private String resultCode;
    public String getResultCode() {
        return resultCode;
    }

    public I205021301Param(String vin, String acConditionEnable, AcSettings acSettings) {
        this.vin = vin;
        this.acConditionEnable = acConditionEnable;
        this.acSettings = acSettings;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getAcConditionEnable() {
        return acConditionEnable;
    }

    public void setAcConditionEnable(String acConditionEnable) {
        this.acConditionEnable = acConditionEnable;
    }

    public AcSettings getAcSettings() {
        return acSettings;
    }

    public void setAcSettings(AcSettings acSettings) {
        this.acSettings = acSettings;
    }

    public static class AcSettings {
        @SerializedName("opCont")
        private String opCont;

        public AcSettings(String opCont) {
            this.opCont = opCont;
        }

        public String getOpCont() {
            return opCont;
        }

        public void setOpCont(String opCont) {
            this.opCont = opCont;
        }
    }
}
