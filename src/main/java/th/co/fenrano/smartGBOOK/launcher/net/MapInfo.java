package th.co.fenrano.smartGBOOK.launcher.net;

import th.co.fenrano.smartGBOOK.launcher.form.FormItem;
import th.co.fenrano.smartGBOOK.launcher.util.Constants;

/**
 * 地図情報. Keeps the map data of a list item (a spot, a My Route point, a POI sent by a local
 * function, or the page of a news/FAQ entry) in the item's map, so it travels with the item to
 * the next screen.
 */
public class MapInfo {

    private static final String KEY_ICON_ID = "mapIconId";
    private static final String KEY_LAT = "mapLat";
    private static final String KEY_LON = "mapLon";
    private static final String KEY_TEL = "mapTel";
    private static final String KEY_TEXT = "mapText";
    /** URL of a POI, or the sharing flag (GMEM_SHR_FLG) of a spot. */
    private static final String KEY_OPTION = "mapOption";
    /** Constants.TYPE_DIST for a destination, Constants.TYPE_PASS for a via point. */
    private static final String KEY_TYPE = "mapType";
    private static final String KEY_SEQ_NO = "mapSeqNo";

    private MapInfo() {
    }

    /**
     * Stores one point. Null values are stored as null.
     */
    public static void setMapInfo(FormItem item, String iconId, String lat, String lon, String tel, String text, String option) {
        item.map.put(KEY_ICON_ID, iconId);
        item.map.put(KEY_LAT, lat);
        item.map.put(KEY_LON, lon);
        item.map.put(KEY_TEL, tel);
        item.map.put(KEY_TEXT, text);
        item.map.put(KEY_OPTION, option);
    }

    /** A destination of a route; seqNo is its place in the route. */
    public static void setDistMapInfo(FormItem item, String iconId, String lat, String lon, String tel, String text, String url, String seqNo) {
        setMapInfo(item, iconId, lat, lon, tel, text, url);
        item.map.put(KEY_TYPE, Constants.TYPE_DIST);
        setMapSeqNo(item, seqNo);
    }

    /** A via point of a route; seqNo is its via number. */
    public static void setPassMapInfo(FormItem item, String iconId, String lat, String lon, String tel, String text, String url, String seqNo) {
        setMapInfo(item, iconId, lat, lon, tel, text, url);
        item.map.put(KEY_TYPE, Constants.TYPE_PASS);
        setMapSeqNo(item, seqNo);
    }

    public static void setMapSeqNo(FormItem item, String seqNo) {
        item.map.put(KEY_SEQ_NO, seqNo);
    }

    public static void setMapText(FormItem item, String text) {
        item.map.put(KEY_TEXT, text);
    }

    /** The stored text (for news and FAQ entries, the page URL), or null. */
    public static String getMapText(FormItem item) {
        return (String) item.map.get(KEY_TEXT);
    }
}
