/*
 * Gson reads a warning response into this holder. WarningInformation holds a WarningLists array of
 * LE03Warning entries, and ResultCode holds a nested object with its own ResultCode string. Each
 * warning carries an id, an occurrence time, and title and info text in EN and AR variants.
 */
package th.co.fenrano.smartGBOOK.launcher.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LE03Param {

    public static class LE03Warning {

        @SerializedName("WarningID")
        private String WarningID;

        @SerializedName("WarningInfoEN")
        private String WarningInfoEN;

        @SerializedName("WarningInfoAR")
        private String WarningInfoAR;

        @SerializedName("WarningTitleEN")
        private String WarningTitleEN;

        @SerializedName("WarningTitleAR")
        private String WarningTitleAR;

        @SerializedName("WarningOccurTime")
        private String WarningOccurTime;

    }

    public static class LE03WarningInfo {

        @SerializedName("WarningLists")
        private List<LE03Warning> warningList;

        public List<LE03Warning> getWarningList() {
            return this.warningList;
        }

    }

    public static class LE03ResultInfo {

        @SerializedName("ResultCode")
        private String resultCode;


        public String getResultCode() {
            return this.resultCode;
        }

    }


    @SerializedName("WarningInformation")
    private LE03WarningInfo warningInformation;

    /**
     * The key ResultCode maps to an object, so the JSON shape is {"ResultCode": {"ResultCode":
     * "..."}}. A plain string value there makes Gson fail with a JsonSyntaxException.
     */
    @SerializedName("ResultCode")
    private LE03ResultInfo resultInformation;


    public LE03WarningInfo getWarningInformation() {
        return this.warningInformation;
    }

    public LE03ResultInfo getResultInformation() {
        return this.resultInformation;
    }

}
