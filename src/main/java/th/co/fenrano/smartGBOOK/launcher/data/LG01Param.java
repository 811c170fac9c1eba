/*
 * Simple XML reads an SMGBML document into this holder: a screen id, a local function id, a
 * country code and two 0/1 flags that their getters turn into booleans.
 */
package th.co.fenrano.smartGBOOK.launcher.data;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * This class represents the data in LG01
 */
@Root(name = "SMGBML")
public class LG01Param {

    @Element(name = "SCRN_ID")
    private int screenID;

    @Element(name = "LOCAL_FUNC_REQ")
    private int localFuncReq;

    @Element(name = "LOCAL_FUNC_ID")
    private int localFunctionID;

    @Element(name = "COUNTRY_CD")
    private String countrycode;

    @Element(name = "BACK_MODE")
    private int isBackMode;

    public int getScreenID() {
        return screenID;
    }

    public int getLocalFunctionID() {
        return localFunctionID;
    }

    /**
     * Only exactly 1 is true; 0, 2 and -1 all give false.
     */
    public boolean getLocalFuncReq() {
        return (1 == localFuncReq);
    }

    public String getCountryCode() { return countrycode; }

    public boolean getIsBackMode() { return (1 == isBackMode); }
}
