/*
 * Holds a parsed response made of a result code and a list of SharerInformation entries, each with
 * a userInsideId and a sharerName.
 */
package th.co.fenrano.smartGBOOK.launcher.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class I205022101Param {

    public String getResultCode() {
        return resultCode;
    }

    @SerializedName("resultCode")
    private String resultCode;

    /**
     * Returns the stored list itself, not a copy, so edits by the caller change this object. It is
     * null when the JSON has no sharerInformationList key.
     */
    public ArrayList<SharerInformation> getSharerInformationList() {
        return sharerInformationList;
    }

    @SerializedName("sharerInformationList")
    private ArrayList<SharerInformation> sharerInformationList;

    public static class SharerInformation {

        public String getUserInsideId() {
            return userInsideId;
        }

        @SerializedName("userInsideId")
        private String userInsideId;

        public String getSharerName() {
            return sharerName;
        }

        @SerializedName("sharerName")
        private String sharerName;
    }
}
