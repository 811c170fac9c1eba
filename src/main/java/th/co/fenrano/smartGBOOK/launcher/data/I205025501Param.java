/*
 * Gson reads a result code and a regularOwnerAuthenticationStatus code into this holder, and the
 * nested class lists the possible status codes as constants.
 */
package th.co.fenrano.smartGBOOK.launcher.data;

import com.google.gson.annotations.SerializedName;

public class I205025501Param {

    @SerializedName("resultCode")
    private String resultCode;

    @SerializedName("regularOwnerAuthenticationStatus")
    private String regularOwnerAuthenticationStatus;


    public String getResultCode() {
        return this.resultCode;
    }

    public String getRegularOwnerAuthenticationStatus() {
        return this.regularOwnerAuthenticationStatus;
    }


    /**
     * Holds only the constants "1" to "4". Test a status with
     * DONE.equals(getRegularOwnerAuthenticationStatus()), which stays false for a null status
     * instead of throwing.
     */
    public static class RegularOwnerAuthenticationStatus {

        public static final String WAITING = "1";

        public static final String PROCESSING_IG_ON = "2";

        public static final String PROCESSING_IG_OFF = "3";

        public static final String DONE = "4";

    }

}
