/*
 * Holds the reply fields that Gson fills by reflection from the JSON keys named in each
 * @SerializedName. There is no constructor argument and no setter, so every value here comes only
 * from deserialization, and a key missing from the JSON leaves its field null. Most entries are
 * kept as raw strings with no parsing or checking. The three nested static classes receive the
 * nested JSON objects under acConditionInfo, acVentilationInfo and dlTarget.
 */
package th.co.fenrano.smartGBOOK.launcher.data;

import com.google.gson.annotations.SerializedName;

public class I205020501Param {

    @SerializedName("cfInfo")
    private String cfInfo;
    @SerializedName("resultCode")
    private String resultCode;
    @SerializedName("hzInfo")
    private String hzInfo;
    @SerializedName("rmtWarningInfo")
    private String rmtWarningInfo;
    /**
     * When the acConditionInfo, acVentilationInfo or dlTarget key is absent or null, the field
     * stays null, so a caller must check the getter's result before reading any of its members.
     */
    @SerializedName("acConditionInfo")
    private AcConditionInfo acConditionInfo;
    @SerializedName("acInfo")
    private String acInfo;
    @SerializedName("hlInfo")
    private String hlInfo;
    @SerializedName("hrInfo")
    private String hrInfo;
    @SerializedName("rmtConfInfo")
    private String rmtConfInfo;
    @SerializedName("acVentilationInfo")
    private AcVentilationInfo acVentilationInfo;
    @SerializedName("bzInfo")
    private String bzInfo;
    @SerializedName("dlTarget")
    private DlTarget dlTarget;
    @SerializedName("dlInfo")
    private String dlInfo;
    @SerializedName("pwInfo")
    private String pwInfo;

    @SerializedName("acType")
    private String acType;
    @SerializedName("rmtCtlInfo")
    private String rmtCtlInfo;

    /**
     * Returned as the exact text received, so callers compare it as a string; no numeric
     * conversion happens here.
     */
    public String getResultCode() {
        return resultCode;
    }

    public String getRmtWarningInfo() {
        return rmtWarningInfo;
    }

    public String getRmtConfInfo() {
        return rmtConfInfo;
    }

    public String getRmtCtlInfo() {
        return rmtCtlInfo;
    }

    public String getDlInfo() {
        return dlInfo;
    }

    public DlTarget getDlTarget() {
        return dlTarget;
    }

    public String getHzInfo() {
        return hzInfo;
    }

    public String getPwInfo() {
        return pwInfo;
    }

    public String getCfInfo() {
        return cfInfo;
    }

    public String getAcInfo() {
        return acInfo;
    }

    public AcConditionInfo getAcConditionInfo() {
        return acConditionInfo;
    }

    public AcVentilationInfo getAcVentilationInfo() {
        return acVentilationInfo;
    }

    public String getAcType() {
        return acType;
    }


    /**
     * Every member, including enable, is a String, so no boolean or number conversion is done
     * here; Gson's string reading also accepts a JSON number or boolean for these fields and
     * stores its text.
     */
    public static class AcConditionInfo {

        @SerializedName("enable")
        private String enable;
        @SerializedName("frontDriverSeatHeater")
        private String frontDriverSeatHeater;
        @SerializedName("frontPassengerSeatHeater")
        private String frontPassengerSeatHeater;
        @SerializedName("rearDriverSeatHeater")
        private String rearDriverSeatHeater;
        @SerializedName("rearPassengerSeatHeater")
        private String rearPassengerSeatHeater;
        @SerializedName("steeringHeater")
        private String steeringHeater;
        @SerializedName("frontDefogger")
        private String frontDefogger;
        @SerializedName("rearDefogger")
        private String rearDefogger;
        @SerializedName("mirrorHeater")
        private String mirrorHeater;

        public String getEnable() {
            return enable;
        }

        public String getFrontDriverSeatHeater() {
            return frontDriverSeatHeater;
        }

        public String getFrontPassengerSeatHeater() {
            return frontPassengerSeatHeater;
        }

        public String getRearDriverSeatHeater() {
            return rearDriverSeatHeater;
        }

        public String getRearPassengerSeatHeater() {
            return rearPassengerSeatHeater;
        }

        public String getSteeringHeater() {
            return steeringHeater;
        }

        public String getFrontDefogger() {
            return frontDefogger;
        }

        public String getRearDefogger() {
            return rearDefogger;
        }

        public String getMirrorHeater() {
            return mirrorHeater;
        }

    }

    /**
     * Same shape as AcConditionInfo: an enable string plus one string per seat, each left null
     * when its key is missing.
     */
    public static class AcVentilationInfo {

        @SerializedName("enable")
        private String enable;
        @SerializedName("frontDriverSeatVentilation")
        private String frontDriverSeatVentilation;
        @SerializedName("frontPassengerSeatVentilation")
        private String frontPassengerSeatVentilation;
        @SerializedName("rearDriverSeatVentilation")
        private String rearDriverSeatVentilation;
        @SerializedName("rearPassengerSeatVentilation")
        private String rearPassengerSeatVentilation;

        public String getEnable() {
            return enable;
        }

        public String getFrontDriverSeatVentilation() {
            return frontDriverSeatVentilation;
        }

        public String getFrontPassengerSeatVentilation() {
            return frontPassengerSeatVentilation;
        }

        public String getRearDriverSeatVentilation() {
            return rearDriverSeatVentilation;
        }

        public String getRearPassengerSeatVentilation() {
            return rearPassengerSeatVentilation;
        }
    }

    /**
     * This DlTarget is a different type from I205020502Param.DlSettings.DlTarget. It reads the key
     * bdInfo while that one writes bd, so a value from one cannot be passed where the other is
     * expected.
     */
    public static class DlTarget {

        @SerializedName("bdInfo")
        private String bdInfo;

        public String getBdInfo() {
            return bdInfo;
        }

    }

    /**
     * hlInfo, hrInfo and bzInfo are returned unparsed, like the other plain fields, and may be
     * null.
     */
    public String getHlInfo() {
        return hlInfo;
    }

    public String getHrInfo() {
        return hrInfo;
    }

    public String getBzInfo() {
        return bzInfo;
    }
}
