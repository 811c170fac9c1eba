/*
 * Models a tree of air-conditioning settings plus a result code, as static classes that Gson maps
 * one to one onto nested JSON objects. AcSettings holds a time string and three option strings
 * along with an AsSettings branch and a VlSettings branch. AsSettings adds an eight-part parameter
 * block, and VlSettings wraps a four-seat block. Every leaf is a String, so values are stored and
 * read as text with no parsing here. I205021303Param uses AcSettings as its payload, so any change
 * to these classes also changes that message's JSON.
 */
package th.co.fenrano.smartGBOOK.launcher.data;

import com.google.gson.annotations.SerializedName;

public class I205021302Param {
    public String getResultCode() {
        return resultCode;
    }

    /**
     * It has no setter and nothing here assigns it, so it is non-null only after a JSON reader
     * fills it, and it stays null when the parsed JSON lacks the key.
     */
    @SerializedName("resultCode")
    private String resultCode;
    /**
     * Gson reads and writes through the field rather than the accessors, so the JSON key follows
     * the annotation value; renaming the Java field alone leaves the wire format unchanged.
     */
    @SerializedName("acSettings")
    private AcSettings acSettings;

    /**
     * Returns the stored object itself, so changes made through its setters change this response
     * object as well.
     */
    public AcSettings getAcSettings() {
        return acSettings;
    }

    public void setAcSettings(AcSettings acSettings) {
        this.acSettings = acSettings;
    }

    /**
     * Being static, it can be created without an I205021302Param, which is what lets
     * I205021303Param take one as a standalone constructor argument.
     */
    public static class AcSettings {
        @SerializedName("acTime")
        private String acTime;
        @SerializedName("acOption1")
        private String acOption1;
        @SerializedName("acOption2")
        private String acOption2;
        @SerializedName("acOption3")
        private String acOption3;
        /**
         * The constructor accepts null for either child branch without checking. Under Gson's
         * default settings a null child is omitted rather than written as an empty object.
         */
        @SerializedName("asSettings")
        private AsSettings asSettings;
        @SerializedName("vlSettings")
        private VlSettings vlSettings;

        /**
         * The four String parameters share one type, so a call that swaps acOption1 and acOption2
         * still compiles and puts each value under the other key. Keep the argument order at call
         * sites in step with this list.
         */
        public AcSettings(String acTime, String acOption1, String acOption2, String acOption3, AsSettings asSettings, VlSettings vlSettings) {
            this.acTime = acTime;
            this.acOption1 = acOption1;
            this.acOption2 = acOption2;
            this.acOption3 = acOption3;
            this.asSettings = asSettings;
            this.vlSettings = vlSettings;
        }

        public String getAcTime() {
            return acTime;
        }

        public void setAcTime(String acTime) {
            this.acTime = acTime;
        }

        public String getAcOption1() {
            return acOption1;
        }

        public void setAcOption1(String acOption1) {
            this.acOption1 = acOption1;
        }

        public String getAcOption2() {
            return acOption2;
        }

        public void setAcOption2(String acOption2) {
            this.acOption2 = acOption2;
        }

        public String getAcOption3() {
            return acOption3;
        }

        public void setAcOption3(String acOption3) {
            this.acOption3 = acOption3;
        }

        public AsSettings getAsSettings() {
            return asSettings;
        }

        public void setAsSettings(AsSettings asSettings) {
            this.asSettings = asSettings;
        }

        public VlSettings getVlSettings() {
            return vlSettings;
        }

        public void setVlSettings(VlSettings vlSettings) {
            this.vlSettings = vlSettings;
        }

        /**
         * Groups three display strings with an AsParameter block. The strings are kept exactly as
         * given, so the format of temperature and scale is whatever the caller or the JSON
         * supplies.
         */
        public static class AsSettings {
            @SerializedName("indicate")
            private String indicate;
            @SerializedName("scale")
            private String scale;
            @SerializedName("temperature")
            private String temperature;
            @SerializedName("asParameter")
            private AsParameter asParameter;

            /**
             * A null asParameter is stored as is, so the nested block is absent from the written
             * JSON under Gson's default settings.
             */
            public AsSettings(String indicate, String scale, String temperature, AsParameter asParameter) {
                this.indicate = indicate;
                this.scale = scale;
                this.temperature = temperature;
                this.asParameter = asParameter;
            }

            public String getIndicate() {
                return indicate;
            }

            public void setIndicate(String indicate) {
                this.indicate = indicate;
            }

            public String getScale() {
                return scale;
            }

            public void setScale(String scale) {
                this.scale = scale;
            }

            public String getTemperature() {
                return temperature;
            }

            public void setTemperature(String temperature) {
                this.temperature = temperature;
            }

            public AsParameter getAsParameter() {
                return asParameter;
            }

            public void setAsParameter(AsParameter asParameter) {
                this.asParameter = asParameter;
            }

            /**
             * Eight independent per-part strings, each mapped to a JSON key of the same name. No
             * values are checked or defaulted here, so an unset part stays null.
             */
            public static class AsParameter {
                @SerializedName("frontDSeat")
                private String frontDSeat;
                @SerializedName("frontPSeat")
                private String frontPSeat;
                @SerializedName("rearDSeat")
                private String rearDSeat;
                @SerializedName("rearPSeat")
                private String rearPSeat;
                @SerializedName("steering")
                private String steering;
                @SerializedName("frontDefogger")
                private String frontDefogger;
                @SerializedName("rearDefogger")
                private String rearDefogger;
                @SerializedName("mirror")
                private String mirror;

                /**
                 * Takes frontDSeat, frontPSeat, rearDSeat, rearPSeat, steering, frontDefogger,
                 * rearDefogger and mirror in that order. All eight are Strings, so the compiler
                 * cannot catch a swapped pair.
                 */
                public AsParameter(String frontDSeat, String frontPSeat, String rearDSeat, String rearPSeat, String steering, String frontDefogger, String rearDefogger, String mirror) {
                    this.frontDSeat = frontDSeat;
                    this.frontPSeat = frontPSeat;
                    this.rearDSeat = rearDSeat;
                    this.rearPSeat = rearPSeat;
                    this.steering = steering;
                    this.frontDefogger = frontDefogger;
                    this.rearDefogger = rearDefogger;
                    this.mirror = mirror;
                }

                public String getFrontDSeat() {
                    return frontDSeat;
                }

                public void setFrontDSeat(String frontDSeat) {
                    this.frontDSeat = frontDSeat;
                }

                public String getFrontPSeat() {
                    return frontPSeat;
                }

                public void setFrontPSeat(String frontPSeat) {
                    this.frontPSeat = frontPSeat;
                }

                public String getRearDSeat() {
                    return rearDSeat;
                }

                public void setRearDSeat(String rearDSeat) {
                    this.rearDSeat = rearDSeat;
                }

                public String getRearPSeat() {
                    return rearPSeat;
                }

                public void setRearPSeat(String rearPSeat) {
                    this.rearPSeat = rearPSeat;
                }

                public String getSteering() {
                    return steering;
                }

                public void setSteering(String steering) {
                    this.steering = steering;
                }

                public String getFrontDefogger() {
                    return frontDefogger;
                }

                public void setFrontDefogger(String frontDefogger) {
                    this.frontDefogger = frontDefogger;
                }

                public String getRearDefogger() {
                    return rearDefogger;
                }

                public void setRearDefogger(String rearDefogger) {
                    this.rearDefogger = rearDefogger;
                }

                public String getMirror() {
                    return mirror;
                }

                public void setMirror(String mirror) {
                    this.mirror = mirror;
                }
            }
        }

        /**
         * Only wraps VlParameter, so in JSON the four seat keys sit one level deeper, under
         * vlParameter.
         */
        public static class VlSettings {

            @SerializedName("vlParameter")
            private VlParameter vlParameter;

            public VlSettings(VlParameter vlParameter) {
                this.vlParameter = vlParameter;
            }

            public VlParameter getVlParameter() {
                return vlParameter;
            }

            public void setVlParameter(VlParameter vlParameter) {
                this.vlParameter = vlParameter;
            }

            /**
             * Uses the same four seat key names as AsParameter but is a separate class, so edits
             * to one do not carry over to the other.
             */
            public static class VlParameter {
                @SerializedName("frontDSeat")
                private String frontDSeat;
                @SerializedName("frontPSeat")
                private String frontPSeat;
                @SerializedName("rearDSeat")
                private String rearDSeat;
                @SerializedName("rearPSeat")
                private String rearPSeat;

                /**
                 * The order is frontDSeat, frontPSeat, rearDSeat, rearPSeat, the same as the first
                 * four parameters of AsParameter's constructor.
                 */
                public VlParameter(String frontDSeat, String frontPSeat, String rearDSeat, String rearPSeat) {
                    this.frontDSeat = frontDSeat;
                    this.frontPSeat = frontPSeat;
                    this.rearDSeat = rearDSeat;
                    this.rearPSeat = rearPSeat;
                }

                public String getFrontDSeat() {
                    return frontDSeat;
                }

                public void setFrontDSeat(String frontDSeat) {
                    this.frontDSeat = frontDSeat;
                }

                public String getFrontPSeat() {
                    return frontPSeat;
                }

                public void setFrontPSeat(String frontPSeat) {
                    this.frontPSeat = frontPSeat;
                }

                public String getRearDSeat() {
                    return rearDSeat;
                }

                public void setRearDSeat(String rearDSeat) {
                    this.rearDSeat = rearDSeat;
                }

                public String getRearPSeat() {
                    return rearPSeat;
                }

                public void setRearPSeat(String rearPSeat) {
                    this.rearPSeat = rearPSeat;
                }
            }
        }
    }
}
