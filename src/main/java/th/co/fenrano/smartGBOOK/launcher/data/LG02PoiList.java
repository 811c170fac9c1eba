/*
 * Holds one route point that Simple XML reads from a POI_LST element of an LG-02 request. The root
 * is not strict, so unknown child elements are skipped. Latitude and longitude stay as text here,
 * so any parsing into numbers is left to the code that reads them.
 */
package th.co.fenrano.smartGBOOK.launcher.data;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One point of the route a local function sends with LG-02 (see LG02Param).
 */
@Root(name = "POI_LST", strict = false)
public class LG02PoiList {

    /** Place of the point in the route. */
    @Element(name = "POI_SEQ_NO", required = false)
    private int poiSeqNo;

    /** Constants.TYPE_DIST (destination) or Constants.TYPE_PASS (via point). */
    @Element(name = "POI_TYP", required = false)
    private String poiType;

    @Element(name = "POI_NAM", required = false)
    private String poiName;

    @Element(name = "POI_ADR", required = false)
    private String poiAddress;

    /**
     * POI_LAT and POI_LON are the only required elements, so a POI_LST without either makes the
     * whole request fail to deserialize. Any other missing element leaves its field null, or 0 for
     * poiSeqNo.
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

    /**
     * Gives 0 when POI_SEQ_NO is absent, which cannot be told apart from a 0 that was actually
     * sent.
     */
    public int getPoiSeqNo() {
        return poiSeqNo;
    }

    public String getPoiType() {
        return poiType;
    }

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
