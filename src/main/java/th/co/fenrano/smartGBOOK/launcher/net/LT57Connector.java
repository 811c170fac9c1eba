package th.co.fenrano.smartGBOOK.launcher.net;

import android.content.Context;
import android.text.TextUtils;

/**
 * Eagerly created singleton that sends LT-057, asking for the ZEED user of an ID. No screen sends
 * it; the element names follow the ZEED (SA) messages LT-054/055/084 beside it.
 */
public class LT57Connector {

    private static LT57Connector mConnector = new LT57Connector();

    private HttpConnector mHttpConnector = null;

    private LT57Connector() {
        mHttpConnector = HttpConnector.getInstance();
    }

    public static LT57Connector getInstance() {
        return mConnector;
    }

    /**
     * Returns the raw response XML, or null when the request failed.
     */
    public String request(Context context, String usrZeedId) {
        StringBuilder result = new StringBuilder();
        final String subApiCd = "xx-LT-057";
        StringBuffer xml = new StringBuffer();
        xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n");
        xml.append("<SMGBML>\n  <COMMON />\n  <GET_SA_USR>\n");
        xml.append("    <USR_ZED_ID>").append(escapeXml(usrZeedId)).append("</USR_ZED_ID>\n");
        xml.append("  </GET_SA_USR>\n");
        xml.append("</SMGBML>");
        int res = mHttpConnector.requestXml(result, subApiCd, xml.toString(), context);

        // 1: request succeeded
        if (res == 1) {
            return result.toString();
        }
        return null;
    }

    private static String escapeXml(String value) {
        // A null value is sent as an empty element.
        return value == null ? "" : TextUtils.htmlEncode(value);
    }
}
