/*
 * Holds one ZEED vehicle's identity, brand, license codes, expiry date and flag, and previous user
 * id, filled in by the parsers through the setters, with three checks built on those fields.
 */
package th.co.fenrano.smartGBOOK.launcher.net;

import java.io.Serializable;

/**
 * One vehicle of a ZEED user, as listed by LT-055 and LU-012 (one VIN_LST element each).
 */
public class ZeedVihicleInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** LCS_ACT_EXP_FLG value of an expired license, as in LicenseInfo. */
    private static final String LSC_EXPIRED = "1";

    private String vclIdnNo;
    private String vclCarNm;
    private String brandCd;
    private String lscCd;
    private String insLscCd;
    private String lscExpDate;
    /**
     * Set by the parsers and read here only through isLcsExpired.
     */
    private String lscExpFlg;
    private String oldUserInsId;

    public String getVclIdnNo() {
        return vclIdnNo;
    }

    public void setVclIdnNo(String vclIdnNo) {
        this.vclIdnNo = vclIdnNo;
    }

    public String getVclCarNm() {
        return vclCarNm;
    }

    public void setVclCarNm(String vclCarNm) {
        this.vclCarNm = vclCarNm;
    }

    public void setBrandCd(String brandCd) {
        this.brandCd = brandCd;
    }

    public String getLscCd() {
        return lscCd;
    }

    public void setLscCd(String lscCd) {
        this.lscCd = lscCd;
    }

    public String getInsLscCd() {
        return insLscCd;
    }

    public void setInsLscCd(String insLscCd) {
        this.insLscCd = insLscCd;
    }

    public String getLscExpDate() {
        return lscExpDate;
    }

    public void setLscExpDate(String lscExpDate) {
        this.lscExpDate = lscExpDate;
    }

    public void setLscExpFlg(String lscExpFlg) {
        this.lscExpFlg = lscExpFlg;
    }

    public String getOldUserInsId() {
        return oldUserInsId;
    }

    public void setOldUserInsId(String oldUserInsId) {
        this.oldUserInsId = oldUserInsId;
    }

    /** Only the flag "1" means the license has expired. */
    public boolean isLcsExpired() {
        // Calling equals on the constant makes a null flag count as not expired instead of
        // throwing.
        return LSC_EXPIRED.equals(lscExpFlg);
    }

    /**
     * True for any non-null, non-empty code; a code made only of spaces still counts as present.
     */
    public boolean haveLcsCd() {
        return lscCd != null && !lscCd.isEmpty();
    }

    /**
     * Same rule as haveLcsCd: null or "" means there is no previous user id.
     */
    public boolean haveOldUserId() {
        return oldUserInsId != null && !oldUserInsId.isEmpty();
    }
}
