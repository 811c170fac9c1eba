package th.co.fenrano.smartGBOOK.launcher.data;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * REG_LOC of an LU-002 report: the kind of data (Constants.LU02_DAT_KIND_*, 0 when absent), the
 * user's position and the destinations.
 */
@Root(name = "REG_LOC", strict = false)
public class LU02RegLoc {

    @Element(name = "DAT_KND", required = false)
    private int dat_knd;

    @Element(name = "USR_LOC", required = false)
    private LU02UsrLoc lu02UsrLoc;

    @Element(name = "USR_DES_LST", required = false)
    private LU02UsrDesLst usrDesLst;

    public int getDat_knd() {
        return dat_knd;
    }

    public LU02UsrLoc getLu02UsrLoc() {
        return lu02UsrLoc;
    }

    public LU02UsrDesLst getUsrDesLst() {
        return usrDesLst;
    }
}
