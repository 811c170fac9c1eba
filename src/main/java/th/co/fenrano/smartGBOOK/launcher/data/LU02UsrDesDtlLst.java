/*
 * Holds one destination that Simple XML reads from a USR_DES_DTL_LST element. The two required
 * coordinates are read as doubles, so a missing or non-numeric value fails deserialization instead
 * of reaching a getter.
 */
package th.co.fenrano.smartGBOOK.launcher.data;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One destination of an LU-002 report: name, position, via-point number and the kind of point
 * (Constants.LU02_USR_POI_DAT_KND_*).
 */
@Root(name = "USR_DES_DTL_LST", strict = false)
public class LU02UsrDesDtlLst {

    @Element(name = "USR_POI_NAM", required = false)
    private String usr_poi_nam;

    @Element(name = "USR_POI_LAT")
    private double usr_poi_lat;

    @Element(name = "USR_POI_LON")
    private double usr_poi_lon;

    /**
     * An absent via-point number or point kind leaves 0, which cannot be told apart from a 0 that
     * was sent.
     */
    @Element(name = "USR_POI_BY_WY_NO", required = false)
    private int usr_poi_by_wy_no;

    @Element(name = "USR_POI_DAT_KND", required = false)
    private int usr_dat_knd;

    public String getUsr_poi_nam() {
        return usr_poi_nam;
    }

    public double getUsr_poi_lat() {
        return usr_poi_lat;
    }

    public double getUsr_poi_lon() {
        return usr_poi_lon;
    }

    public int getUsr_poi_by_wy_no() {
        return usr_poi_by_wy_no;
    }

    public int getUsr_dat_knd() {
        return usr_dat_knd;
    }
}
