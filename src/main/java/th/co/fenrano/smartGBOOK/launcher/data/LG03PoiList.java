/*
 * Holds one map point that Simple XML reads from a POI_LST element of an LG-03 request. Unlike the
 * LG-02 point, it has no sequence number or point type. Unknown child elements are ignored because
 * the root is not strict.
 */
package th.co.fenrano.smartGBOOK.launcher.data;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One point a local function asks to show on the map with LG-03 (see LG03Param).
 */
@Root(name = "POI_LST", strict = false)
public class LG03PoiList {

    @Element(name = "POI_NAM", required = false)
    private String poiName;

    @Element(name = "POI_ADR", required = false)
    private String poiAddress;

    /**
     * Required, like POI_LON: a point missing either one makes the whole request fail to
     * deserialize, while the other elements may be left out and then stay null.
     */
    @Element(name = "POI_LAT")
    private String poiLat;

    @Element(name = "POI_LON")
    private String poiLon;

    @Element(name = "POI_TEL", required = false)
    private String poiTel;

    @Element(name = "POI_TXT", required = false)
    private String poiText;

    @Element(name = "POI_URL", required = false)
    private String poiUrl;

    public String getPoiName() {
        return poiName;
    }

    public String getPoiAddress() {
        return poiAddress;
    }

    public String getPoiLat() {
        return poiLat;
    }

    public String getPoiLon() {
        return poiLon;
    }

    public String getPoiTel() {
        return poiTel;
    }

    public String getPoiText() {
        return poiText;
    }

    public String getPoiUrl() {
        return poiUrl;
    }
}
