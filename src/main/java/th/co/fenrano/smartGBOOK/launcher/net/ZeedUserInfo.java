package th.co.fenrano.smartGBOOK.launcher.net;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A ZEED user as returned by LT-055 (vehicles of an ID and password) and LU-012 (the user found
 * by national ID and phone). Serializable so screens can pass it in a Bundle.
 */
public class ZeedUserInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String zeedId;
    private String zeedPw;
    /** TSC_REG_FLG: "1" when the user is already registered with the T-Connect service. */
    private String tscRegFlg;
    private ArrayList<ZeedVihicleInfo> vihicleInfoList = new ArrayList<ZeedVihicleInfo>();

    public String getZeedId() {
        return zeedId;
    }

    void setZeedId(String zeedId) {
        this.zeedId = zeedId;
    }

    public String getZeedPw() {
        return zeedPw;
    }

    void setZeedPw(String zeedPw) {
        this.zeedPw = zeedPw;
    }

    public String getTscRegFlg() {
        return tscRegFlg;
    }

    void setTscRegFlg(String tscRegFlg) {
        this.tscRegFlg = tscRegFlg;
    }

    /**
     * The live list, an ArrayList, so parsers add to it directly.
     */
    public List<ZeedVihicleInfo> getVihicleInfoList() {
        return vihicleInfoList;
    }
}
