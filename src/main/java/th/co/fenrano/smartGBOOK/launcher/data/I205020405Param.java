/*
 * Holds a parsed JSON response about monitoring state: overall and detail status strings, a
 * SurveillanceStatus snapshot, a list of Notification events, the current SettingInfo and a
 * resultCode. The class declares no constructor, so Java supplies a public no-argument one, and
 * every field starts null until Gson or the setters fill it. Nested objects and lists are held by
 * reference, so the getters return the same instances Gson built. Every value is kept as a String,
 * including dates, coordinates, distances and flags, with no parsing.
 */
package th.co.fenrano.smartGBOOK.launcher.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class I205020405Param {
    /**
     * The annotation strings define the JSON keys. A key missing from the response leaves its
     * field null, and by default Gson skips JSON keys that have no matching field.
     */
    @SerializedName("gdmStatus")
    private String gdmStatus;
    @SerializedName("gdmDetailStatus")
    private String gdmDetailStatus;
    /**
     * Null when the response has no gdmSurveillanceStatus object, so callers must check before
     * reading its fields.
     */
    @SerializedName("gdmSurveillanceStatus")
    private SurveillanceStatus gdmSurveillanceStatus;
    /**
     * Null, not empty, when the key is absent; an empty JSON array gives an empty list.
     */
    @SerializedName("gdmNotification")
    private ArrayList<Notification> gdmNotification;
    /**
     * Null when the response omits gdmSettingInfo, in the same way as the other nested objects.
     */
    @SerializedName("gdmSettingInfo")
    private SettingInfo gdmSettingInfo;

    /**
     * Unlike the two request classes, resultCode here has a setter, so it can be set directly as
     * well as filled from JSON.
     */
    @SerializedName("resultCode")
    private String resultCode;

    public String getResultCode() {
        return this.resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getGdmStatus() {
        return this.gdmStatus;
    }

    /**
     * Returns the argument it just stored instead of void, so a call can also serve as an
     * expression: setGdmStatus("x") stores "x" and returns "x".
     */
    public String setGdmStatus(String gdmStatus) {
        this.gdmStatus = gdmStatus;
        return gdmStatus;
    }

    public String getGdmDetailStatus() {
        return this.gdmDetailStatus;
    }

    public void setGdmDetailStatus(String gdmDetailStatus) {
        this.gdmDetailStatus = gdmDetailStatus;
    }

    public SurveillanceStatus getGdmSurveillanceStatus() {
        return this.gdmSurveillanceStatus;
    }

    public void setGdmSurveillanceStatus(SurveillanceStatus gdmSurveillanceStatus) {
        this.gdmSurveillanceStatus = gdmSurveillanceStatus;
    }

    public ArrayList<Notification> getGdmNotification() {
        return this.gdmNotification;
    }

    public void setGdmNotification(ArrayList<Notification> gdmNotification) {
        this.gdmNotification = gdmNotification;
    }

    public SettingInfo getGdmSettingInfo() {
        return this.gdmSettingInfo;
    }

    public void setGdmSettingInfo(SettingInfo gdmSettingInfo) {
        this.gdmSettingInfo = gdmSettingInfo;
    }

    /**
     * Snapshot of a monitoring period and its trip data: the period's start and end dates,
     * ignition on and off dates, seatbelt, and distance and duration amounts, with a last-update
     * timestamp.
     */
    public static class SurveillanceStatus {
        @SerializedName("lastUpdateDateTime")
        private String lastUpdateDateTime;
        @SerializedName("surveillanceStartDate")
        private String surveillanceStartDate;
        @SerializedName("surveillanceEndDate")
        private String surveillanceEndDate;
        @SerializedName("igOnDate")
        private String igOnDate;
        @SerializedName("igOffDate")
        private String igOffDate;
        @SerializedName("seatbelt")
        private String seatbelt;
        /**
         * Each amount comes with its own unit string: distance with distanceUnit, durationHour
         * with durationHourUnit and durationMinutes with durationMinutesUnit. Nothing here
         * converts or joins them, so a reader has to combine each value with its unit.
         */
        @SerializedName("distance")
        private String distance;
        @SerializedName("distanceUnit")
        private String distanceUnit;
        /**
         * Hours and minutes are separate fields, so a duration of 1 h 30 min arrives as
         * durationHour "1" and durationMinutes "30", never as a single total.
         */
        @SerializedName("durationHour")
        private String durationHour;
        @SerializedName("durationHourUnit")
        private String durationHourUnit;
        @SerializedName("durationMinutes")
        private String durationMinutes;
        @SerializedName("durationMinutesUnit")
        private String durationMinutesUnit;

        public String getLastUpdateDateTime() {
            return this.lastUpdateDateTime;
        }

        public void setLastUpdateDateTime(String lastUpdateDateTime) {
            this.lastUpdateDateTime = lastUpdateDateTime;
        }

        public String getSurveillanceStartDate() {
            return this.surveillanceStartDate;
        }

        public void setSurveillanceStartDate(String surveillanceStartDate) {
            this.surveillanceStartDate = surveillanceStartDate;
        }

        public String getSurveillanceEndDate() {
            return this.surveillanceEndDate;
        }

        public void setSurveillanceEndDate(String surveillanceEndDate) {
            this.surveillanceEndDate = surveillanceEndDate;
        }

        public String getIgOnDate() {
            return this.igOnDate;
        }

        public void setIgOnDate(String igOnDate) {
            this.igOnDate = igOnDate;
        }

        public String getIgOffDate() {
            return this.igOffDate;
        }

        public void setIgOffDate(String igOffDate) {
            this.igOffDate = igOffDate;
        }

        public String getSeatbelt() {
            return this.seatbelt;
        }

        public void setSeatbelt(String seatbelt) {
            this.seatbelt = seatbelt;
        }

        public String getDistance() {
            return this.distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getDistanceUnit() {
            return this.distanceUnit;
        }

        public void setDistanceUnit(String distanceUnit) {
            this.distanceUnit = distanceUnit;
        }

        public String getDurationHour() {
            return this.durationHour;
        }

        public void setDurationHour(String durationHour) {
            this.durationHour = durationHour;
        }

        public String getDurationHourUnit() {
            return this.durationHourUnit;
        }

        public void setDurationHourUnit(String durationHourUnit) {
            this.durationHourUnit = durationHourUnit;
        }

        public String getDurationMinutes() {
            return this.durationMinutes;
        }

        public void setDurationMinutes(String durationMinutes) {
            this.durationMinutes = durationMinutes;
        }

        public String getDurationMinutesUnit() {
            return this.durationMinutesUnit;
        }

        public void setDurationMinutesUnit(String durationMinutesUnit) {
            this.durationMinutesUnit = durationMinutesUnit;
        }
    }

    /**
     * One event from gdmNotification: when it occurred, where it occurred as latitude and
     * longitude strings, its type, and the threshold value it refers to.
     */
    public static class Notification {
        /**
         * Gson matches the JSON key exactly as written in the annotation, so the annotation must
         * keep this spelling for the value to be read from the response.
         */
        @SerializedName("occurenceDate")
        private String occurenceDate;
        @SerializedName("latitude")
        private String latitude;
        @SerializedName("longitude")
        private String longitude;
        @SerializedName("notificationType")
        private String notificationType;
        @SerializedName("threshold")
        private String threshold;

        public String getOccurenceDate() {
            return this.occurenceDate;
        }

        public void setOccurenceDate(String occurenceDate) {
            this.occurenceDate = occurenceDate;
        }

        public String getLatitude() {
            return this.latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLongitude() {
            return this.longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getNotificationType() {
            return this.notificationType;
        }

        public void setNotificationType(String notificationType) {
            this.notificationType = notificationType;
        }

        public String getThreshold() {
            return this.threshold;
        }

        public void setThreshold(String threshold) {
            this.threshold = threshold;
        }
    }

    /**
     * Current restriction settings using the same JSON keys as the settings in
     * I205020402Param.Profile, but without profileId or name. A Profile built from these values
     * needs its identity supplied separately.
     */
    public static class SettingInfo {
        @SerializedName("monitoringExpirationDate")
        private String monitoringExpirationDate;
        @SerializedName("spdLimitOn")
        private String spdLimitOn;
        @SerializedName("maxSpdLimit")
        private String maxSpdLimit;
        @SerializedName("curfewOn")
        private String curfewOn;
        /**
         * Uses this class's own nested Curfew type, not I205020402Param.Profile.Curfew, so the
         * list cannot be handed to a Profile without copying each entry.
         */
        @SerializedName("curfew")
        private ArrayList<Curfew> curfew;
        @SerializedName("distLimitOn")
        private String distLimitOn;
        @SerializedName("maxDistLimit")
        private String maxDistLimit;
        @SerializedName("geoFencingOn")
        private String geoFencingOn;
        @SerializedName("geoFencingLatitude")
        private String geoFencingLatitude;
        @SerializedName("geoFencingLongitude")
        private String geoFencingLongitude;
        @SerializedName("geoFencingRadius")
        private String geoFencingRadius;
        @SerializedName("durLimitOn")
        private String durLimitOn;
        /**
         * The duration limit arrives as three separate strings; for example 1 day, 2 hours and 30
         * minutes fills three fields and is never stored as a combined total.
         */
        @SerializedName("maxDurLimitDay")
        private String maxDurLimitDay;
        @SerializedName("maxDurLimitHour")
        private String maxDurLimitHour;
        @SerializedName("maxDurLimitMinutes")
        private String maxDurLimitMinutes;
        @SerializedName("ignitionOn")
        private String ignitionOn;
        @SerializedName("dangerousDriving")
        private String dangerousDriving;

        public String getMonitoringExpirationDate() {
            return this.monitoringExpirationDate;
        }

        public void setMonitoringExpirationDate(String monitoringExpirationDate) {
            this.monitoringExpirationDate = monitoringExpirationDate;
        }

        public String getSpdLimitOn() {
            return this.spdLimitOn;
        }

        public void setSpdLimitOn(String spdLimitOn) {
            this.spdLimitOn = spdLimitOn;
        }

        public String getMaxSpdLimit() {
            return this.maxSpdLimit;
        }

        public void setMaxSpdLimit(String maxSpdLimit) {
            this.maxSpdLimit = maxSpdLimit;
        }

        public String getCurfewOn() {
            return this.curfewOn;
        }

        public void setCurfewOn(String curfewOn) {
            this.curfewOn = curfewOn;
        }

        public ArrayList<Curfew> getCurfew() {
            return this.curfew;
        }

        public void setCurfew(ArrayList<Curfew> curfew) {
            this.curfew = curfew;
        }

        public String getDistLimitOn() {
            return this.distLimitOn;
        }

        public void setDistLimitOn(String distLimitOn) {
            this.distLimitOn = distLimitOn;
        }

        public String getMaxDistLimit() {
            return this.maxDistLimit;
        }

        public void setMaxDistLimit(String maxDistLimit) {
            this.maxDistLimit = maxDistLimit;
        }

        public String getGeoFencingOn() {
            return this.geoFencingOn;
        }

        public void setGeoFencingOn(String geoFencingOn) {
            this.geoFencingOn = geoFencingOn;
        }

        public String getGeoFencingLatitude() {
            return this.geoFencingLatitude;
        }

        public void setGeoFencingLatitude(String geoFencingLatitude) {
            this.geoFencingLatitude = geoFencingLatitude;
        }

        public String getGeoFencingLongitude() {
            return this.geoFencingLongitude;
        }

        public void setGeoFencingLongitude(String geoFencingLongitude) {
            this.geoFencingLongitude = geoFencingLongitude;
        }

        public String getGeoFencingRadius() {
            return this.geoFencingRadius;
        }

        public void setGeoFencingRadius(String geoFencingRadius) {
            this.geoFencingRadius = geoFencingRadius;
        }

        public String getDurLimitOn() {
            return this.durLimitOn;
        }

        public void setDurLimitOn(String durLimitOn) {
            this.durLimitOn = durLimitOn;
        }

        public String getMaxDurLimitDay() {
            return this.maxDurLimitDay;
        }

        public void setMaxDurLimitDay(String maxDurLimitDay) {
            this.maxDurLimitDay = maxDurLimitDay;
        }

        public String getMaxDurLimitHour() {
            return this.maxDurLimitHour;
        }

        public void setMaxDurLimitHour(String maxDurLimitHour) {
            this.maxDurLimitHour = maxDurLimitHour;
        }

        public String getMaxDurLimitMinutes() {
            return this.maxDurLimitMinutes;
        }

        public void setMaxDurLimitMinutes(String maxDurLimitMinutes) {
            this.maxDurLimitMinutes = maxDurLimitMinutes;
        }

        public String getIgnitionOn() {
            return this.ignitionOn;
        }

        public void setIgnitionOn(String ignitionOn) {
            this.ignitionOn = ignitionOn;
        }

        public String getDangerousDriving() {
            return this.dangerousDriving;
        }

        public void setDangerousDriving(String dangerousDriving) {
            this.dangerousDriving = dangerousDriving;
        }

        /**
         * Has only the implicit no-argument constructor plus setters, unlike the request-side
         * Curfew, whose constructor needs all three values. Gson fills day, start and end by key,
         * and absent keys stay null.
         */
        public static class Curfew {
            @SerializedName("day")
            private String day;
            @SerializedName("start")
            private String start;
            @SerializedName("end")
            private String end;

            public String getDay() {
                return this.day;
            }

            public void setDay(String day) {
                this.day = day;
            }

            public String getStart() {
                return this.start;
            }

            public void setStart(String start) {
                this.start = start;
            }

            public String getEnd() {
                return this.end;
            }

            public void setEnd(String end) {
                this.end = end;
            }
        }
    }
}
