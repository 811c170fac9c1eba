/*
 * Request body that a caller assembles through the constructor and setters, which Gson turns into
 * JSON under the @SerializedName keys. Each settings member carries an opCont string inherited
 * from the private base OpCont plus at most one value of its own, and the AC part reuses the
 * AcSettings type declared in I205021301Param. With Gson's default settings a null member is left
 * out of the output, so passing null for a settings object drops that key. resultCode is never set
 * by this code and is filled only if a JSON reply is deserialized into this class.
 */
package th.co.fenrano.smartGBOOK.launcher.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class I205020502Param {
    @SerializedName("vin")
    private String vin;
    /**
     * The list is kept by reference from the constructor or setter, so later changes to the
     * caller's list also show up when the object is serialized.
     */
    @SerializedName("opType")
    private ArrayList<String> opType;
    @SerializedName("hzSettings")
    private HzSettings hzSettings;
    @SerializedName("dlSettings")
    private DlSettings dlSettings;
    @SerializedName("pwSettings")
    private PwSettings pwSettings;
    @SerializedName("acSettings")
    private I205021301Param.AcSettings acSettings;

    @SerializedName("hlSettings")
    private HlSettings hlSettings;
    @SerializedName("hrSettings")
    private HrSettings hrSettings;

    @SerializedName("bzSettings")
    private BzSettings bzSettings;


    /**
     * This field is not a constructor argument and has no setter. It stays null on an object built
     * here, and with Gson's default settings it is then omitted from the JSON.
     */
    @SerializedName("resultCode")
    private String resultCode;


    public String getResultCode() {
        return resultCode;
    }

    /**
     * Assigns all nine request members as given, with no null checks and no copying; the argument
     * order matches the field order above.
     */
    public I205020502Param(String vin, ArrayList<String> opType, HzSettings hzSettings, DlSettings dlSettings, PwSettings pwSettings, I205021301Param.AcSettings acSettings, HlSettings hlSettings, HrSettings hrSettings, BzSettings bzSettings) {
        this.vin = vin;
        this.opType = opType;
        this.hzSettings = hzSettings;
        this.dlSettings = dlSettings;
        this.pwSettings = pwSettings;
        this.acSettings = acSettings;
        this.hlSettings = hlSettings;
        this.hrSettings = hrSettings;
        this.bzSettings = bzSettings;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public ArrayList<String> getOpType() {
        return opType;
    }

    public void setOpType(ArrayList<String> opType) {
        this.opType = opType;
    }

    public HzSettings getHzSettings() {
        return hzSettings;
    }

    public void setHzSettings(HzSettings hzSettings) {
        this.hzSettings = hzSettings;
    }

    public DlSettings getDlSettings() {
        return dlSettings;
    }

    public void setDlSettings(DlSettings dlSettings) {
        this.dlSettings = dlSettings;
    }

    public PwSettings getPwSettings() {
        return pwSettings;
    }

    public void setPwSettings(PwSettings pwSettings) {
        this.pwSettings = pwSettings;
    }

    public I205021301Param.AcSettings getAcSettings() {
        return acSettings;
    }

    public void setAcSettings(I205021301Param.AcSettings acSettings) {
        this.acSettings = acSettings;
    }

    public HlSettings getHlSettings() {
        return hlSettings;
    }

    public void setHlSettings(HlSettings hlSettings) {
        this.hlSettings = hlSettings;
    }

    public HrSettings getHrSettings() {
        return hrSettings;
    }

    public void setHrSettings(HrSettings hrSettings) {
        this.hrSettings = hrSettings;
    }

    public BzSettings getBzSettings() {
        return bzSettings;
    }

    public void setBzSettings(BzSettings bzSettings) {
        this.bzSettings = bzSettings;
    }

    /**
     * Gson serializes superclass fields too, so each subclass emits opCont next to its own key.
     * Because the class is private, only the nested classes in this file can extend it.
     */
    private static class OpCont {
        @SerializedName("opCont")
        private String opCont;

        OpCont(String opCont) {
            this.opCont = opCont;
        }

        public String getOpCont() {
            return opCont;
        }

        public void setOpCont(String opCont) {
            this.opCont = opCont;
        }
    }

    /**
     * cfTime is passed through as text; no format is checked here.
     */
    public static class HzSettings extends OpCont {
        @SerializedName("cfTime")
        private String cfTime;

        public HzSettings(String opCont, String cfTime) {
            super(opCont);
            this.cfTime = cfTime;
        }

        public String getCfTime() {
            return cfTime;
        }

        public void setCfTime(String cfTime) {
            this.cfTime = cfTime;
        }
    }

    public static class DlSettings extends OpCont {
        @SerializedName("dlTarget")
        private DlTarget dlTarget;

        public DlSettings(String opCont, DlTarget dlTarget) {
            super(opCont);
            this.dlTarget = dlTarget;
        }

        public DlTarget getDlTarget() {
            return dlTarget;
        }

        public void setDlTarget(DlTarget dlTarget) {
            this.dlTarget = dlTarget;
        }

        /**
         * Serializes its single value under the key bd, unlike the response-side DlTarget in
         * I205020501Param, which reads bdInfo.
         */
        public static class DlTarget {
            @SerializedName("bd")
            private String bd;

            public DlTarget(String bd) {
                this.bd = bd;
            }

            public String getBd() {
                return bd;
            }

            public void setBd(String bd) {
                this.bd = bd;
            }
        }
    }

    /**
     * Adds no field of its own, so it serializes to an object holding only opCont.
     */
    public static class PwSettings extends OpCont {
        public PwSettings(String opCont) {
            super(opCont);
        }
    }

    /**
     * hlTime likewise goes out as the caller's string without any parsing.
     */
    public static class HlSettings extends OpCont {
        @SerializedName("hlTime")
        private String hlTime;

        public HlSettings(String opCont, String hlTime) {
            super(opCont);
            this.hlTime = hlTime;
        }

        public String getHlTime() {
            return hlTime;
        }

        public void setHlTime(String hlTime) {
            this.hlTime = hlTime;
        }

    }

    /**
     * hrBeepCount, and bzBeepCount below, are strings sent exactly as given, with no range or
     * number check.
     */
    public static class HrSettings extends OpCont {
        @SerializedName("hrBeepCount")
        private String hrBeepCount;

        public HrSettings(String opCont, String hrBeepCount) {
            super(opCont);
            this.hrBeepCount = hrBeepCount;
        }

        public String getHrBeepCount() {
            return hrBeepCount;
        }

        public void setHrBeepCount(String hrBeepCount) {
            this.hrBeepCount = hrBeepCount;
        }


    }

    public static class BzSettings extends OpCont {
        @SerializedName("bzBeepCount")
        private String bzBeepCount;

        public BzSettings(String opCont, String bzBeepCount) {
            super(opCont);
            this.bzBeepCount = bzBeepCount;
        }

        public String getBzBeepCount() {
            return bzBeepCount;
        }

        public void setBzBeepCount(String bzBeepCount) {
            this.bzBeepCount = bzBeepCount;
        }
    }
}
