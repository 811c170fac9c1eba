/*
 * Carries a vehicle identifier and a list of restriction profiles to and from JSON, with Gson's
 * @SerializedName annotations fixing each JSON key. A caller builds Profile objects, each of which
 * can hold a list of Curfew entries, and passes them with the vin to the outer constructor for
 * Gson to write as JSON. A response parsed into the same class exposes resultCode through its
 * getter. Every value is kept as a String, including on/off flags, limits and coordinates, so
 * nothing here parses values, checks ranges or applies defaults.
 */
package th.co.fenrano.smartGBOOK.launcher.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class I205020402Param {
    /**
     * The annotation strings, not the Java field names, define the JSON format. Renaming a field
     * is harmless, but editing an annotation string changes which JSON key is read or written.
     */
    @SerializedName("vin")
    private String vin;
    /**
     * The list is held by reference: the constructor, setter and getter all share the same
     * ArrayList, so changes made through getProfile() alter this object.
     */
    @SerializedName("profile")
    private ArrayList<Profile> profile;

    /**
     * No code in this class assigns resultCode and it has no setter. It is null on an object built
     * with the constructor and only holds a value when Gson fills it from a JSON response.
     */
    @SerializedName("resultCode")
    private String resultCode;

    public String getResultCode() {
        return this.resultCode;
    }

    /**
     * resultCode is not a parameter. vin and profile are stored exactly as given, including null
     * or an empty list, with no checks.
     */
    public I205020402Param(String vin, ArrayList<Profile> profile) {
        this.vin = vin;
        this.profile = profile;
    }

    public String getVin() {
        return this.vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public ArrayList<Profile> getProfile() {
        return this.profile;
    }

    public void setProfile(ArrayList<Profile> profile) {
        this.profile = profile;
    }

    /**
     * One named profile: on/off flags for speed, curfew, distance, geofence, duration and ignition
     * restrictions, each stored next to its limit values.
     */
    public static class Profile {
        @SerializedName("profileId")
        private String profileId;
        @SerializedName("name")
        private String name;
        @SerializedName("spdLimitOn")
        private String spdLimitOn;
        @SerializedName("curfewOn")
        private String curfewOn;
        @SerializedName("distLimitOn")
        private String distLimitOn;
        @SerializedName("geoFencingOn")
        private String geoFencingOn;
        @SerializedName("durLimitOn")
        private String durLimitOn;
        @SerializedName("ignitionOn")
        private String ignitionOn;
        @SerializedName("maxSpdLimit")
        private String maxSpdLimit;
        /**
         * Unlike the other settings, the curfew schedule is a list of Curfew entries rather than a
         * single string. An empty or null list is accepted as is.
         */
        @SerializedName("curfew")
        private ArrayList<Curfew> curfew;
        @SerializedName("maxDistLimit")
        private String maxDistLimit;
        @SerializedName("geoFencingLatitude")
        private String geoFencingLatitude;
        @SerializedName("geoFencingLongitude")
        private String geoFencingLongitude;
        @SerializedName("geoFencingRadius")
        private String geoFencingRadius;
        /**
         * The duration limit is split over three strings for day, hour and minutes. Nothing
         * combines or normalizes them, so a value such as 0 days and 25 hours is stored exactly as
         * given.
         */
        @SerializedName("maxDurLimitDay")
        private String maxDurLimitDay;
        @SerializedName("maxDurLimitHour")
        private String maxDurLimitHour;
        @SerializedName("maxDurLimitMinutes")
        private String maxDurLimitMinutes;
        @SerializedName("dangerousDriving")
        private String dangerousDriving;
        @SerializedName("monitoringExpirationDate")
        private String monitoringExpirationDate;

        /**
         * Full form: the parameters come in flag-then-value pairs (spdLimitOn then maxSpdLimit,
         * curfewOn then curfew, and so on), which differs from the order the fields are declared
         * in. Every argument except curfew is a String, so two arguments swapped by position still
         * compile and end up in the wrong fields.
         */
        public Profile(String profileId, String name, String spdLimitOn, String maxSpdLimit, String curfewOn, ArrayList<Curfew> curfew, String distLimitOn, String maxDistLimit, String geoFencingOn, String geoFencingLatitude, String geoFencingLongitude, String geoFencingRadius, String durLimitOn, String maxDurLimitDay, String maxDurLimitHour, String maxDurLimitMinutes, String ignitionOn, String dangerousDriving, String monitoringExpirationDate) {
            this.profileId = profileId;
            this.name = name;
            this.spdLimitOn = spdLimitOn;
            this.maxSpdLimit = maxSpdLimit;
            this.curfewOn = curfewOn;
            this.curfew = curfew;
            this.distLimitOn = distLimitOn;
            this.maxDistLimit = maxDistLimit;
            this.geoFencingOn = geoFencingOn;
            this.geoFencingLatitude = geoFencingLatitude;
            this.geoFencingLongitude = geoFencingLongitude;
            this.geoFencingRadius = geoFencingRadius;
            this.durLimitOn = durLimitOn;
            this.maxDurLimitDay = maxDurLimitDay;
            this.maxDurLimitHour = maxDurLimitHour;
            this.maxDurLimitMinutes = maxDurLimitMinutes;
            this.ignitionOn = ignitionOn;
            this.dangerousDriving = dangerousDriving;
            this.monitoringExpirationDate = monitoringExpirationDate;
        }

        /**
         * Flags-only form: it sets profileId, name and the six on/off flags. maxSpdLimit, curfew,
         * maxDistLimit, the geofence coordinates and radius, the three duration parts,
         * dangerousDriving and monitoringExpirationDate stay null until their setters are called.
         */
        public Profile(String profileId, String name, String spdLimitOn, String curfewOn, String distLimitOn, String geoFencingOn, String durLimitOn, String ignitionOn) {
            this.profileId = profileId;
            this.name = name;
            this.spdLimitOn = spdLimitOn;
            this.curfewOn = curfewOn;
            this.distLimitOn = distLimitOn;
            this.geoFencingOn = geoFencingOn;
            this.durLimitOn = durLimitOn;
            this.ignitionOn = ignitionOn;
        }

        public String getProfileId() {
            return this.profileId;
        }

        public void setProfileId(String profileId) {
            this.profileId = profileId;
        }

        public String getName() {
            return this.name;
        }

        public void setName(String name) {
            this.name = name;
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

        /**
         * Returns the live list, not a copy, so adding or removing entries here changes the
         * profile that gets serialized.
         */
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

        public String getMonitoringExpirationDate() {
            return this.monitoringExpirationDate;
        }

        public void setMonitoringExpirationDate(String monitoringExpirationDate) {
            this.monitoringExpirationDate = monitoringExpirationDate;
        }

        /**
         * One curfew window. day, start and end are plain strings with no format check, and
         * nothing requires start to come before end. This type is separate from
         * I205020405Param.SettingInfo.Curfew even though both use the same three JSON keys, so
         * moving data between them means copying each field.
         */
        public static class Curfew {
            @SerializedName("day")
            private String day;
            @SerializedName("start")
            private String start;
            @SerializedName("end")
            private String end;

            /**
             * The only constructor takes all three values. Gson sets fields by reflection when it
             * parses JSON, so parsed entries do not pass through here.
             */
            public Curfew(String day, String start, String end) {
                this.day = day;
                this.start = start;
                this.end = end;
            }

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
