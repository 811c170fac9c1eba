/*
 * Gson reads a list of recorded vehicle positions into this holder. Each position has a registDate
 * string, a GNSS accuracy string, a float latitude and longitude, and a position type code. Three
 * string constants name position type codes.
 */
package th.co.fenrano.smartGBOOK.launcher.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class I205024501Param {

    /**
     * These constants are Strings, so compare them with equals. For example,
     * POSITION_TYPE_IG_ON.equals(item.getPositionType()) returns false, rather than throwing, when
     * positionType is null.
     */
    public static final String POSITION_TYPE_IG_OFF = "0";

    public static final String POSITION_TYPE_IG_ON = "1";

    public static final String POSITION_TYPE_UNKNOWN = "";


    @SerializedName("resultCode")
    private String resultCode;

    @SerializedName("locationInformation")
    private ArrayList<LocationInformationItem> locationInformation;

    public String getResultCode() {
        return this.resultCode;
    }

    public ArrayList<LocationInformationItem> getLocationInformation() {
        return this.locationInformation;
    }


    public static class LocationInformationItem {

        @SerializedName("registDate")
        private String registDate;

        @SerializedName("gnssAccuracy")
        private String gnssAccuracy;

        /**
         * Stored as a float, which holds about seven significant digits, so a coordinate such as
         * 13.756331 may come back slightly rounded. A missing key leaves 0.0.
         */
        @SerializedName("latitude")
        private float latitude;

        @SerializedName("longitude")
        private float longitude;

        @SerializedName("positionType")
        private String positionType;


        public String getRegistDate() {
            return this.registDate;
        }

        public String getGnssAccuracy() {
            return this.gnssAccuracy;
        }

        public float getLatitude() {
            return this.latitude;
        }

        public float getLongitude() {
            return this.longitude;
        }

        public String getPositionType() {
            return this.positionType;
        }

    }

}
