/*
 * Reply model that Gson fills from JSON in two parts: remoteConfirmData with position, time and
 * measured values, and operationOblivionData with many per-item status entries. Every scalar
 * arrives as a String. The Int and BigDecimal wrappers convert on each getValue call and fall back
 * to zero on any failure, while the other wrappers hand the text back unchanged. The Window, Door,
 * Light and Tire classes reuse the same keys and nested types as OperationOblivionData, so they
 * can read a narrower subset of the same JSON, with Gson skipping keys a class does not declare.
 */
package th.co.fenrano.smartGBOOK.launcher.data;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class I205020701Param {
    @SerializedName("resultCode")
    private String resultCode;
    /**
     * remoteConfirmData and operationOblivionData are each null when their key is absent, so check
     * before reading nested values.
     */
    @SerializedName("remoteConfirmData")
    private RemoteConfirmData remoteConfirmData;
    @SerializedName("operationOblivionData")
    private OperationOblivionData operationOblivionData;

    public String getResultCode() {
        return resultCode;
    }

    public RemoteConfirmData getRemoteConfirmData() {
        return remoteConfirmData;
    }

    public OperationOblivionData getOperationOblivionData() {
        return operationOblivionData;
    }

    /**
     * lat, lon and dateTime stay as unparsed strings. Each measured value uses one of three
     * wrapper classes, and that choice decides what type getValue returns.
     */
    public static class RemoteConfirmData {
        @SerializedName("lat")
        private String lat;
        @SerializedName("lon")
        private String lon;
        @SerializedName("dateTime")
        private String dateTime;
        /**
         * acnAmb, fugage, rage and odo use the Int wrapper. A reading such as 21.5 therefore comes
         * back as 0, not 21, because Integer.parseInt rejects the decimal point and the failure is
         * swallowed.
         */
        @SerializedName("acnAmb")
        private DrivingData_Value_Int acnAmb;
        /**
         * acMode uses the String wrapper, which has no unit but carries security and the two
         * rmtctrl fields.
         */
        @SerializedName("acMode")
        private DrivingData_Value_String acMode;
        @SerializedName("fugage")
        private DrivingData_Value_Int fugage;
        @SerializedName("rage")
        private DrivingData_Value_Int rage;
        /**
         * affc, tofc, tripA and tripB use the BigDecimal wrapper, which keeps fractional digits,
         * so 12.3 stays 12.3.
         */
        @SerializedName("affc")
        private DrivingData_Value_BigDecimal affc;
        @SerializedName("tofc")
        private DrivingData_Value_BigDecimal tofc;
        @SerializedName("odo")
        private DrivingData_Value_Int odo;
        @SerializedName("tripA")
        private DrivingData_Value_BigDecimal tripA;
        @SerializedName("tripB")
        private DrivingData_Value_BigDecimal tripB;

        /**
         * dateTime is returned as text; no date parsing or time zone handling happens here.
         */
        public String getDateTime() {
            return dateTime;
        }

        /**
         * lat and lon are strings, so any numeric use needs a parse by the caller.
         */
        public String getLat() {
            return lat;
        }

        public String getLon() {
            return lon;
        }

        public DrivingData_Value_Int getAcnAmb() {
            return acnAmb;
        }

        public DrivingData_Value_String getAcMode() {
            return acMode;
        }

        public DrivingData_Value_Int getFugage() {
            return fugage;
        }

        public DrivingData_Value_Int getRage() {
            return rage;
        }

        public DrivingData_Value_BigDecimal getAffc() {
            return affc;
        }

        public DrivingData_Value_BigDecimal getTofc() {
            return tofc;
        }

        public DrivingData_Value_Int getOdo() {
            return odo;
        }

        public DrivingData_Value_BigDecimal getTripA() {
            return tripA;
        }

        public DrivingData_Value_BigDecimal getTripB() {
            return tripB;
        }

        /**
         * Holds value as text and converts it only when getValue is called; unit, validStatus and
         * lastrcvDtt are returned as received.
         */
        public static class DrivingData_Value_Int {
            @SerializedName("value")
            private String value;
            @SerializedName("unit")
            private String unit;
            @SerializedName("validStatus")
            private String validStatus;
            @SerializedName("lastrcvDtt")
            private String lastrcvDtt;

            /**
             * Parses value on every call and returns 0 if parsing fails for any reason: null,
             * empty, text with spaces or a decimal point, or a number outside the int range. For
             * example, 42 gives 42, but 3000000000 and 42.0 both give 0, so a real 0 and a failed
             * parse look the same from this result alone.
             */
            public int getValue() {
                int nValue = 0;
                try {
                    nValue = Integer.parseInt(value);
                } catch (Exception e) {
                }
                return nValue;
            }

            /**
             * The unit is not applied to value: getValue returns the bare number and the caller
             * pairs it with this string.
             */
            public String getUnit() {
                return unit;
            }

            public String getValidStatus() {
                return validStatus;
            }

            public String getLastrcvDtt() {
                return lastrcvDtt;
            }
        }

        /**
         * Unlike the numeric wrappers, this one returns value unchanged and has no unit key. Its
         * extra security, rmtctrlDtt and rmtctrlErr keys match those of
         * OperationOblivionData.RemoteOperationResult.
         */
        public static class DrivingData_Value_String {
            @SerializedName("value")
            private String value;
            @SerializedName("validStatus")
            private String validStatus;
            @SerializedName("lastrcvDtt")
            private String lastrcvDtt;
            @SerializedName("security")
            private String security;
            @SerializedName("rmtctrlDtt")
            private String rmtctrlDtt;
            @SerializedName("rmtctrlErr")
            private String rmtctrlErr;

            public String getValue() {
                return value;
            }

            public String getValidStatus() {
                return validStatus;
            }

            public String getLastrcvDtt() {
                return lastrcvDtt;
            }

            public String getSecurity() {
                return security;
            }

            public String getRmtctrlDtt() {
                return rmtctrlDtt;
            }

            public String getRmtctrlErr() {
                return rmtctrlErr;
            }


        }

        public static class DrivingData_Value_BigDecimal {
            @SerializedName("value")
            private String value;
            @SerializedName("unit")
            private String unit;
            @SerializedName("validStatus")
            private String validStatus;
            @SerializedName("lastrcvDtt")
            private String lastrcvDtt;

            /**
             * Builds a new BigDecimal from value on each call. A null value gives a
             * NullPointerException and bad text a NumberFormatException, and both are caught and
             * turned into zero. The string's scale is kept, so 12.30 gives scale 2 and 1e3 gives
             * 1E+3, while the fallback zero has scale 0. Because BigDecimal.equals compares scale,
             * a parsed 0.0 does not equal the fallback zero, though compareTo treats them as
             * equal.
             */
            public BigDecimal getValue() {
                BigDecimal decimalValue;
                try {
                    decimalValue = new BigDecimal(value);
                } catch (Exception e) {
                    decimalValue = new BigDecimal("0");
                }
                return decimalValue;
            }

            public String getUnit() {
                return unit;
            }

            public String getValidStatus() {
                return validStatus;
            }

            public String getLastrcvDtt() {
                return lastrcvDtt;
            }
        }
    }

    /**
     * Each entry is either a plain Value or a RemoteOperationResult. Only the lsw entries, the
     * pwdr entries and hazb use the richer type with rmtctrlDtt and rmtctrlErr, so only their
     * getters expose those two fields.
     */
    public static class OperationOblivionData {
        @SerializedName("dateTime")
        private String dateTime;
        @SerializedName("lat")
        private String lat;
        @SerializedName("lon")
        private String lon;
        @SerializedName("sama")
        private Value sama;
        @SerializedName("hdcy")
        private Value hdcy;
        @SerializedName("dcty")
        private Value dcty;
        @SerializedName("pcty")
        private Value pcty;
        @SerializedName("rrcy")
        private Value rrcy;
        @SerializedName("rlcy")
        private Value rlcy;
        @SerializedName("lgcy")
        private Value lgcy;
        @SerializedName("srexist")
        private Value srexist;
        @SerializedName("srpos")
        private Value srpos;
        @SerializedName("hedl")
        private Value hedl;
        @SerializedName("tail")
        private Value tail;
        @SerializedName("lswd")
        private RemoteOperationResult lswd;
        @SerializedName("lswp")
        private RemoteOperationResult lswp;
        @SerializedName("lswr")
        private RemoteOperationResult lswr;
        @SerializedName("lswl")
        private RemoteOperationResult lswl;
        @SerializedName("pwdrd")
        private RemoteOperationResult pwdrd;
        @SerializedName("pwdrp")
        private RemoteOperationResult pwdrp;
        @SerializedName("pwdrr")
        private RemoteOperationResult pwdrr;
        @SerializedName("pwdrl")
        private RemoteOperationResult pwdrl;
        @SerializedName("rfp")
        private Value rfp;
        @SerializedName("hazb")
        private RemoteOperationResult hazb;
        @SerializedName("secc")
        private Value secc;
        @SerializedName("incSet")
        private Value incSet;
        @SerializedName("reky")
        private Value reky;
        @SerializedName("lswb")
        private RemoteOperationResult lswb;
        @SerializedName("bcty")
        private Value bcty;

        public String getDateTime() {
            return dateTime;
        }

        public String getLat() {
            return lat;
        }

        public String getLon() {
            return lon;
        }

        public Value getSama() {
            return sama;
        }

        public Value getHdcy() {
            return hdcy;
        }

        public Value getDcty() {
            return dcty;
        }

        public Value getPcty() {
            return pcty;
        }

        public Value getRrcy() {
            return rrcy;
        }

        public Value getRlcy() {
            return rlcy;
        }

        public Value getLgcy() {
            return lgcy;
        }

        public Value getSrexist() {
            return srexist;
        }

        public Value getSrpos() {
            return srpos;
        }

        public Value getHedl() {
            return hedl;
        }

        public Value getTail() {
            return tail;
        }

        public RemoteOperationResult getLswd() {
            return lswd;
        }

        public RemoteOperationResult getLswp() {
            return lswp;
        }

        public RemoteOperationResult getLswr() {
            return lswr;
        }

        public RemoteOperationResult getLswl() {
            return lswl;
        }

        public RemoteOperationResult getPwdrd() {
            return pwdrd;
        }

        public RemoteOperationResult getPwdrp() {
            return pwdrp;
        }

        public RemoteOperationResult getPwdrr() {
            return pwdrr;
        }

        public RemoteOperationResult getPwdrl() {
            return pwdrl;
        }

        public Value getRfp() {
            return rfp;
        }

        public RemoteOperationResult getHazb() {
            return hazb;
        }

        public Value getSecc() {
            return secc;
        }

        public Value getIncSet() {
            return incSet;
        }

        public Value getReky() {
            return reky;
        }

        public RemoteOperationResult getLswb() {
            return lswb;
        }

        public Value getBcty() {
            return bcty;
        }

        /**
         * All four members are returned as the raw strings Gson read, with no conversion, and each
         * is null if its key was missing.
         */
        public static class Value {
            @SerializedName("value")
            private String value;
            @SerializedName("validStatus")
            private String validStatus;
            @SerializedName("lastrcvDtt")
            private String lastrcvDtt;
            @SerializedName("security")
            private String security;

            public String getValue() {
                return value;
            }

            public String getValidStatus() {
                return validStatus;
            }

            public String getLastrcvDtt() {
                return lastrcvDtt;
            }

            public String getSecurity() {
                return security;
            }
        }

        /**
         * Gson reads superclass fields as well, so one JSON object fills value, validStatus,
         * lastrcvDtt and security from Value, plus rmtctrlDtt and rmtctrlErr here. A
         * RemoteOperationResult can be used wherever a Value is expected.
         */
        public static class RemoteOperationResult extends Value {
            @SerializedName("rmtctrlDtt")
            private String rmtctrlDtt;
            @SerializedName("rmtctrlErr")
            private String rmtctrlErr;

            public String getRmtctrlDtt() {
                return rmtctrlDtt;
            }

            public String getRmtctrlErr() {
                return rmtctrlErr;
            }
        }
    }

    /**
     * Uses the same keys as OperationOblivionData for pwdrd, pwdrp, pwdrr, pwdrl, srexist and
     * srpos, plus dateTime. Deserializing the same JSON into this class keeps only those entries
     * and drops the rest, including lat and lon.
     */
    public static class OperationOblivionData_Window {
        @SerializedName("dateTime")
        private String dateTime;
        @SerializedName("pwdrd")
        private OperationOblivionData.RemoteOperationResult pwdrd;
        @SerializedName("pwdrp")
        private OperationOblivionData.RemoteOperationResult pwdrp;
        @SerializedName("pwdrr")
        private OperationOblivionData.RemoteOperationResult pwdrr;
        @SerializedName("pwdrl")
        private OperationOblivionData.RemoteOperationResult pwdrl;
        @SerializedName("srexist")
        private OperationOblivionData.Value srexist;
        @SerializedName("srpos")
        private OperationOblivionData.Value srpos;

        public String getDateTime() {
            return dateTime;
        }

        public OperationOblivionData.RemoteOperationResult getPwdrd() {
            return pwdrd;
        }

        public OperationOblivionData.RemoteOperationResult getPwdrp() {
            return pwdrp;
        }

        public OperationOblivionData.RemoteOperationResult getPwdrr() {
            return pwdrr;
        }

        public OperationOblivionData.RemoteOperationResult getPwdrl() {
            return pwdrl;
        }

        public OperationOblivionData.Value getSrexist() {
            return srexist;
        }

        public OperationOblivionData.Value getSrpos() {
            return srpos;
        }
    }

    /**
     * Holds dateTime, the Value entries hdcy, dcty, pcty, rrcy, rlcy, lgcy and bcty, and the five
     * lsw RemoteOperationResult entries, all under the same names and types as in
     * OperationOblivionData.
     */
    public static class OperationOblivionData_Door {
        @SerializedName("dateTime")
        private String dateTime;
        @SerializedName("hdcy")
        private OperationOblivionData.Value hdcy;
        @SerializedName("dcty")
        private OperationOblivionData.Value dcty;
        @SerializedName("pcty")
        private OperationOblivionData.Value pcty;
        @SerializedName("rrcy")
        private OperationOblivionData.Value rrcy;
        @SerializedName("rlcy")
        private OperationOblivionData.Value rlcy;
        @SerializedName("lgcy")
        private OperationOblivionData.Value lgcy;
        @SerializedName("bcty")
        private OperationOblivionData.Value bcty;
        @SerializedName("lswd")
        private OperationOblivionData.RemoteOperationResult lswd;
        @SerializedName("lswp")
        private OperationOblivionData.RemoteOperationResult lswp;
        @SerializedName("lswr")
        private OperationOblivionData.RemoteOperationResult lswr;
        @SerializedName("lswl")
        private OperationOblivionData.RemoteOperationResult lswl;
        @SerializedName("lswb")
        private OperationOblivionData.RemoteOperationResult lswb;

        public String getDateTime() {
            return dateTime;
        }

        public OperationOblivionData.Value getHdcy() {
            return hdcy;
        }

        public OperationOblivionData.Value getDcty() {
            return dcty;
        }

        public OperationOblivionData.Value getPcty() {
            return pcty;
        }

        public OperationOblivionData.Value getRrcy() {
            return rrcy;
        }

        public OperationOblivionData.Value getRlcy() {
            return rlcy;
        }

        public OperationOblivionData.Value getLgcy() {
            return lgcy;
        }

        public OperationOblivionData.Value getBcty() {
            return bcty;
        }

        public OperationOblivionData.RemoteOperationResult getLswd() {
            return lswd;
        }

        public OperationOblivionData.RemoteOperationResult getLswp() {
            return lswp;
        }

        public OperationOblivionData.RemoteOperationResult getLswr() {
            return lswr;
        }

        public OperationOblivionData.RemoteOperationResult getLswl() {
            return lswl;
        }

        public OperationOblivionData.RemoteOperationResult getLswb() {
            return lswb;
        }
    }

    /**
     * Picks out hazb as a RemoteOperationResult and hedl and tail as plain Value entries, matching
     * the types they have in OperationOblivionData.
     */
    public static class OperationOblivionData_Light {
        @SerializedName("dateTime")
        private String dateTime;
        @SerializedName("hazb")
        private OperationOblivionData.RemoteOperationResult hazb;
        @SerializedName("hedl")
        private OperationOblivionData.Value hedl;
        @SerializedName("tail")
        private OperationOblivionData.Value tail;

        public String getDateTime() {
            return dateTime;
        }

        public OperationOblivionData.Value getHedl() {
            return hedl;
        }

        public OperationOblivionData.Value getTail() {
            return tail;
        }

        public OperationOblivionData.RemoteOperationResult getHazb() {
            return hazb;
        }

    }

    /**
     * Declares only dateTime, so deserializing into it keeps nothing else from the JSON.
     */
    public static class OperationOblivionData_Tire {
        @SerializedName("dateTime")
        private String dateTime;

        public String getDateTime() {
            return dateTime;
        }
    }
}
