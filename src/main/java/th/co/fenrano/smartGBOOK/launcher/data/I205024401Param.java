/*
 * Gson reads a trip history response into this holder: a result code and a list of TripHistoryItem
 * entries. Each entry carries a trip id, ignition on and off times, a straddlingDays value, and
 * distance, duration, average speed and average fuel, with each number paired with its own unit
 * string. Every value is a String exactly as sent, so callers must parse numbers themselves and
 * handle null for any key the JSON omits.
 */
package th.co.fenrano.smartGBOOK.launcher.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class I205024401Param {

    @SerializedName("resultCode")
    private String resultCode;

    @SerializedName("tripHistory")
    private ArrayList<TripHistoryItem> tripHistory;

    public String getResultCode() {
        return this.resultCode;
    }

    /**
     * Returns null if the tripHistory key is absent, and the same list instance on every call.
     */
    public ArrayList<TripHistoryItem> getTripHistory() {
        return this.tripHistory;
    }

    /**
     * Has no setters and no constructor arguments; Gson fills the fields by reflection.
     */
    public static class TripHistoryItem {

        @SerializedName("tripId")
        private String tripId;

        @SerializedName("igOnDateTime")
        private String igOnDateTime;

        @SerializedName("igOffDateTime")
        private String igOffDateTime;

        @SerializedName("straddlingDays")
        private String straddlingDays;

        @SerializedName("distance")
        private String distance;

        @SerializedName("distanceUnit")
        private String distanceUnit;

        /**
         * Duration arrives as two values, hours and minutes, each with its own unit, so a caller
         * showing "1" h and "25" min must read both getters.
         */
        @SerializedName("durationHour")
        private String durationHour;

        @SerializedName("durationHourUnit")
        private String durationHourUnit;

        @SerializedName("durationMinutes")
        private String durationMinutes;

        @SerializedName("durationMinutesUnit")
        private String durationMinutesUnit;

        @SerializedName("avgSpeed")
        private String avgSpeed;

        @SerializedName("avgSpeedUnit")
        private String avgSpeedUnit;

        @SerializedName("avgFuel")
        private String avgFuel;

        @SerializedName("avgFuelUnit")
        private String avgFuelUnit;


        public String getTripId() {
            return this.tripId;
        }

        public String getIgOnDateTime() {
            return this.igOnDateTime;
        }

        public String getIgOffDateTime() {
            return this.igOffDateTime;
        }

        public String getStraddlingDays() {
            return this.straddlingDays;
        }

        public String getDistance() {
            return this.distance;
        }

        public String getDistanceUnit() {
            return this.distanceUnit;
        }

        public String getDurationHour() {
            return this.durationHour;
        }

        public String getDurationHourUnit() {
            return this.durationHourUnit;
        }

        public String getDurationMinutes() {
            return this.durationMinutes;
        }

        public String getDurationMinutesUnit() {
            return this.durationMinutesUnit;
        }

        public String getAvgSpeed() {
            return this.avgSpeed;
        }

        public String getAvgSpeedUnit() {
            return this.avgSpeedUnit;
        }

        public String getAvgFuel() {
            return this.avgFuel;
        }

        public String getAvgFuelUnit() {
            return this.avgFuelUnit;
        }

    }

}
