/*
 * Gson reads a vehicle status snapshot into this holder: timestamp, cruising distance, remaining
 * fuel, fuel consumption with a unit code, odometer, a brand code and a nested result code. The
 * getters convert raw values: the BigDecimal distances become ints, with -1 for a missing value,
 * and the integer unit and brand codes become the enums declared here.
 */
package th.co.fenrano.smartGBOOK.launcher.data;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class LE04Param {

    /**
     * toString returns the display label, so string concatenation prints "km/l" rather than the
     * constant name.
     */
    public enum AfterFuelConsumptionUnitType {
        MilesPerGallon("MPG"),
        KmPerLiter("km/l"),
        LiterPer100km("l/100km"),
        KmPerGallon("km/gallon");

        private final String unit;

        AfterFuelConsumptionUnitType(String unit) {
            this.unit = unit;
        }

        @Override
        public String toString() {
            return unit;
        }
    }

    /**
     * Converted from the integer Brand value: 2 is Daihatsu, anything else Toyota.
     */
    public enum BrandType {
        TOYOTA,
        DAIHATSU,
    }

    public static class LE04ResultInfo {

        @SerializedName("ResultCode")
        private String ResultCode;

        public String getResultCode() { return ResultCode; }

    }


    @SerializedName("Timestamp")
    private long Timestamp;

    @SerializedName("CruisingDistance")
    private BigDecimal CruisingDistance;

    @SerializedName("RemainFuel")
    private int RemainFuel;

    @SerializedName("AfterFuelConsumption")
    private BigDecimal AfterFuelConsumption;

    @SerializedName("AfterFuelConsumptionUnit")
    private int AfterFuelConsumptionUnit;

    @SerializedName("OdoMeter")
    private BigDecimal OdoMeter;

    @SerializedName("Brand")
    private int Brand;

    @SerializedName("ResultInformation")
    private LE04ResultInfo ResultInformation;


    public long getTimestamp() { return Timestamp; }

    /**
     * A missing Brand key leaves 0, which reads as TOYOTA.
     */
    public BrandType getBrandType() {
        if (Brand == 2) {
            return BrandType.DAIHATSU;
        } else {
            return BrandType.TOYOTA;
        }
    }

    /**
     * intValue drops the fraction, so 123.9 gives 123. A missing key leaves the field null, and
     * the getter then returns -1.
     */
    public int getCruisingDistance() { return CruisingDistance == null ? -1 : CruisingDistance.intValue(); }

    public int getRemainFuel() { return RemainFuel; }

    public BigDecimal getAfterFuelConsumption() { return AfterFuelConsumption; }

    public AfterFuelConsumptionUnitType getAfterFuelConsumptionUnit() {
        // Unknown codes fall back to MPG just as 0 does, so 7, or a missing key that leaves the
        // field at 0, gives MilesPerGallon.
        switch (AfterFuelConsumptionUnit) {
            case 1:
                return AfterFuelConsumptionUnitType.KmPerLiter;

            case 2:
                return AfterFuelConsumptionUnitType.LiterPer100km;

            case 3:
                return AfterFuelConsumptionUnitType.KmPerGallon;

            case 0:
            default:
                return AfterFuelConsumptionUnitType.MilesPerGallon;
        }
    }

    public int getOdoMeter() { return OdoMeter == null ? -1 : OdoMeter.intValue(); }

    public LE04ResultInfo getResultInformation() { return ResultInformation; }

}
