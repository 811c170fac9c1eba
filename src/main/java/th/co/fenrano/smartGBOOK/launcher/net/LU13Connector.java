package th.co.fenrano.smartGBOOK.launcher.net;

import android.content.Context;
import android.text.TextUtils;

/**
 * Eagerly created singleton that sends LU-013: the personal data of the user of a national ID and
 * phone number, linked to a ZEED ID. The reply is RES_ALJ_USR_INF (LU13Output).
 */
public class LU13Connector {

    private static LU13Connector mConnector = new LU13Connector();

    private HttpConnector mHttpConnector = null;

    private LU13Connector() {
        mHttpConnector = HttpConnector.getInstance();
    }

    public static LU13Connector getInstance() {
        return mConnector;
    }

    /**
     * Returns the raw response XML, or null when the request failed.
     */
    public String request(Context context, String nationalId, String tel, String usrZeedId, String lang) {
        StringBuilder result = new StringBuilder();
        final String subApiCd = "xx-LU-013";
        StringBuffer xml = new StringBuffer();
        xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n");
        xml.append("<SMGBML>\n  <COMMON />\n  <GET_ALJ_USR_INF>\n");
        xml.append("    <USR_NAT_ID>").append(escapeXml(nationalId)).append("</USR_NAT_ID>\n");
        xml.append("    <USR_TEL>").append(escapeXml(tel)).append("</USR_TEL>\n");
        xml.append("    <USR_ZED_ID>").append(escapeXml(usrZeedId)).append("</USR_ZED_ID>\n");
        xml.append("    <USR_LNG_CD>").append(escapeXml(lang)).append("</USR_LNG_CD>\n");
        xml.append("  </GET_ALJ_USR_INF>\n");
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
