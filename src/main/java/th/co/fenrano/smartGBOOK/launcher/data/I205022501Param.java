/*
 * Holds a parsed response made of an authority id and a list of AuthorityItem entries, plus a pin
 * the caller can set. isAuthority answers whether one function id is granted by scanning that
 * list, and AuthorityFunctionId holds the id strings to pass in.
 */
package th.co.fenrano.smartGBOOK.launcher.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class I205022501Param {

    public static class AuthorityFunctionId {
        public static final String REMOTE_CHECK_AND_CONTROL = "FMME006";
        public static final String REMOTE_CLIMATE = "FMME007";
        public static final String CAR_FINDER_WITH_HORN_OR_HAZARD = "FMME008";
        public static final String CAR_FINDER_WITH_MAP = "FMME009";
        public static final String GUEST_DRIVER_MONITOR = "FMME010";
    }

    /**
     * pin is the only field here with a setter, so a caller can change it on an object that was
     * otherwise filled from JSON.
     */
    @SerializedName("pin")
    private String pin;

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

    public ArrayList<AuthorityItem> getAuthorityList() {
        return authorityList;
    }

    @SerializedName("authorityList")
    private ArrayList<AuthorityItem> authorityList;

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    /**
     * Scans the list in order and returns the flag of the first item whose functionId matches, so
     * a duplicate id later in the list is ignored. A null list or no match gives false. With items
     * FMME007 true and FMME006 false, REMOTE_CLIMATE gives true and REMOTE_CHECK_AND_CONTROL gives
     * false. A null argument throws NullPointerException at equals.
     */
    public boolean isAuthority(String functionId) {
        if (authorityList == null) {
            return false;
        }

        for (AuthorityItem item : authorityList) {
            if (functionId.equals(item.functionId)) {
                return item.isAuthority();
            }
        }

        return false;
    }

    public static class AuthorityItem {

        public String getFunctionId() {
            return functionId;
        }

        @SerializedName("functionId")
        private String functionId;

        public boolean isAuthority() {
            return isAuthority;
        }

        /**
         * A primitive, so an item whose JSON lacks isAuthority counts as not granted.
         */
        @SerializedName("isAuthority")
        private boolean isAuthority;

        public String getFunctionName() {
            return functionName;
        }

        @SerializedName("functionName")
        private String functionName;
    }
}
