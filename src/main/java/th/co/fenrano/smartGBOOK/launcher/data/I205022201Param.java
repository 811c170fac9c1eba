/*
 * Holds a parsed response made of an authority id and a list of Authority entries, each giving a
 * function id, a function name and a grant flag.
 */
package th.co.fenrano.smartGBOOK.launcher.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class I205022201Param {

    public String getResultCode() {
        return resultCode;
    }

    @SerializedName("resultCode")
    private String resultCode;

    public String getAuthorityId() {
        return authorityId;
    }

    @SerializedName("authorityId")
    private String authorityId;

    public ArrayList<Authority> getAuthorityList() {
        return authorityList;
    }

    /**
     * Null when the JSON lacks authorityList, so callers need to check for null before iterating.
     */
    @SerializedName("authorityList")
    private ArrayList<Authority> authorityList;

    public static class Authority {

        public String getFunctionId() {
            return functionId;
        }

        @SerializedName("functionId")
        private String functionId;

        public String getFunctionName() {
            return functionName;
        }

        @SerializedName("functionName")
        private String functionName;

        public boolean getGrantStatus() {
            return grantStatus;
        }

        /**
         * Because this is a primitive boolean, a missing or null grantStatus in the JSON leaves it
         * false rather than null.
         */
        @SerializedName("grantStatus")
        private boolean grantStatus;
    }
}
