/*
 * Groups the destinations of an LU-002 report. Because the list is inline, each USR_DES_DTL_LST
 * element sits directly under USR_DES_LST with no wrapper element.
 */
package th.co.fenrano.smartGBOOK.launcher.data;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The destinations of an LU-002 report: their count, datum and unit, and one USR_DES_DTL_LST per
 * point.
 */
@Root(name = "USR_DES_LST", strict = false)
public class LU02UsrDesLst {

    /**
     * Read as sent and never compared with the size of usr_des_dtl_lst. Absent gives 0.
     */
    @Element(name = "USR_DES_DTL_NUM", required = false)
    private int usr_des_dtl_num;

    @Element(name = "USR_POI_POS_DTM", required = false)
    private String usr_poi_pos_dtm;

    @Element(name = "USR_POI_POS_UNT", required = false)
    private String usr_poi_pos_unt;

    @ElementList(entry = "USR_DES_DTL_LST", inline = true, required = false)
    private List<LU02UsrDesDtlLst> usr_des_dtl_lst = new ArrayList<LU02UsrDesDtlLst>();

    public int getUsr_des_dtl_num() {
        return usr_des_dtl_num;
    }

    public String getUsr_poi_pos_dtm() {
        return usr_poi_pos_dtm;
    }

    public String getUsr_poi_pos_unt() {
        return usr_poi_pos_unt;
    }

    /**
     * Hands out the list itself, not a copy, so changes a caller makes show up in this object.
     */
    public List<LU02UsrDesDtlLst> getUsr_des_dtl_lst() {
        return usr_des_dtl_lst;
    }
}
