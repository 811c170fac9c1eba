/*
 * Holds a car-finder setting request and its result code, where cfTypeSet picks which one of four
 * int values is meant. The constructor stores valueSet only in the int field that matches
 * cfTypeSet. The inner ModelExclusionStrategy, when given to Gson, drops the other three int
 * fields, so the JSON carries a single value. Both read the same cfTypeSet, so changing it after
 * construction changes which field is written but not which field holds the value.
 */
package th.co.fenrano.smartGBOOK.launcher.data;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class I205020801Param {

    /**
     * Source retention means the compiler discards this annotation, so it only marks the allowed
     * cfTypeSet values for readers and tools and checks nothing at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CarFinderCfTypeSet {
    }

    /**
     * The constructor and the exclusion strategy act on these four codes alone; any other
     * cfTypeSet value sets no int field and skips no field.
     */
    public static final String CF_TYPE_HZ = "HZ";
    public static final String CF_TYPE_HL = "HL";
    public static final String CF_TYPE_HR = "HR";
    public static final String CF_TYPE_BZ = "BZ";

    /**
     * As a non-static inner class it reads cfTypeSet of its enclosing instance, so it has to be
     * created as param.new ModelExclusionStrategy() on the object being serialized.
     */
    public class ModelExclusionStrategy implements ExclusionStrategy {


        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            // Only int fields are filtered, and String fields always pass. For cfTypeSet "HR",
            // hzTimeSet, hlTimeSet and bzCountSet are skipped and hrCountSet is kept. A null
            // cfTypeSet makes the switch throw NullPointerException.
            if ((f.getDeclaringClass() == int.class || f.getDeclaredClass() == int.class)) {
                switch (cfTypeSet) {
                    case CF_TYPE_HZ:
                        return !f.getName().startsWith("hz");
                    case CF_TYPE_HL:
                        return !f.getName().startsWith("hl");
                    case CF_TYPE_HR:
                        return !f.getName().startsWith("hr");
                    case CF_TYPE_BZ:
                        return !f.getName().startsWith("bz");
                }
            }
            return false;
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }
    }

    public String getResultCode() {
        return resultCode;
    }

    @SerializedName("resultCode")
    private String resultCode;
    @SerializedName("vin")
    private String vin;
    @SerializedName("cfSet")
    private String cfSet;
    @SerializedName("cfTypeSet")
    private String cfTypeSet;
    @SerializedName("hzTimeSet")
    private int hzTimeSet;
    @SerializedName("hrCountSet")
    private int hrCountSet;
    @SerializedName("hlTimeSet")
    private int hlTimeSet;
    @SerializedName("bzCountSet")
    private int bzCountSet;

    /**
     * With cfTypeSet "HZ" and valueSet 30, only hzTimeSet becomes 30 and the other three ints stay
     * 0. A null cfTypeSet throws NullPointerException from the switch.
     */
    public I205020801Param(String vin, String cfSet, @CarFinderCfTypeSet String cfTypeSet, int valueSet) {
        this.vin = vin;
        this.cfSet = cfSet;
        this.cfTypeSet = cfTypeSet;
        switch (cfTypeSet) {
            case CF_TYPE_HZ:
                this.hzTimeSet = valueSet;
                break;
            case CF_TYPE_HL:
                this.hlTimeSet = valueSet;
                break;
            case CF_TYPE_HR:
                this.hrCountSet = valueSet;
                break;
            case CF_TYPE_BZ:
                this.bzCountSet = valueSet;
                break;
        }
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getCfSet() {
        return cfSet;
    }

    public void setCfSet(String cfSet) {
        this.cfSet = cfSet;
    }

    public String getCfTypeSet() {
        return cfTypeSet;
    }

    public void setCfTypeSet(String cfTypeSet) {
        this.cfTypeSet = cfTypeSet;
    }

    public int getHzTimeSet() {
        return hzTimeSet;
    }

    public void setHzTimeSet(int hzTimeSet) {
        this.hzTimeSet = hzTimeSet;
    }

    public int getHlTimeSet() {
        return hlTimeSet;
    }

    public void setHlTimeSet(int hlTimeSet) {
        this.hlTimeSet = hlTimeSet;
    }

    public int getHrCountSet() {
        return hrCountSet;
    }

    public void setHrCountSet(int hrCountSet) {
        this.hrCountSet = hrCountSet;
    }

    public int getBzCountSet() {
        return bzCountSet;
    }

    public void setBzCountSet(int bzCountSet) {
        this.bzCountSet = bzCountSet;
    }
}
