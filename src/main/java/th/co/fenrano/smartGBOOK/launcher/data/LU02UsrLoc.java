package th.co.fenrano.smartGBOOK.launcher.data;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The user's current position in an LU-002 report: datum (Constants.USER_POS_DTM), unit
 * (Constants.USER_POS_UNIT), latitude, longitude and the kind of user data (4 selects the local
 * service).
 */
@Root(name = "USR_LOC", strict = false)
public class LU02UsrLoc {

    @Element(name = "USR_POS_DTM", required = false)
    private String usr_pos_dtm;

    @Element(name = "USR_POS_UNT", required = false)
    private String usr_pos_unt;

    @Element(name = "USR_CUR_LAT")
    private double usr_cur_lat;

    @Element(name = "USR_CUR_LON")
    private double usr_cur_lon;

    @Element(name = "USR_DAT_KND", required = false)
    private int ust_dat_knd;

    public String getUsr_pos_dtm() {
        return usr_pos_dtm;
    }

    public String getUsr_pos_unt() {
        return usr_pos_unt;
    }

    public double getUsr_cur_lat() {
        return usr_cur_lat;
    }

    public double getUsr_cur_lon() {
        return usr_cur_lon;
    }

    public int getUst_dat_knd() {
        return ust_dat_knd;
    }
}
