package th.co.fenrano.smartGBOOK.launcher.net;

import android.content.Context;
import android.text.TextUtils;

/**
 * Eagerly created singleton that sends LU-012: finds the ZEED user of a national ID and phone
 * number. The reply (LU12Output) gives the ZEED ID and password and the user's vehicles.
 */
public class LU12Connector {

    private static LU12Connector mConnector = new LU12Connector();

    private HttpConnector mHttpConnector = null;

    private LU12Connector() {
        mHttpConnector = HttpConnector.getInstance();
    }

    public static LU12Connector getInstance() {
        return mConnector;
    }

    /**
     * Returns the raw response XML, or null when the request failed.
     */
    public String request(Context context, String nationalId, String tel, String lang) {
        StringBuilder result = new StringBuilder();
        final String subApiCd = "xx-LU-012";
        StringBuffer xml = new StringBuffer();
        xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n");
        xml.append("<SMGBML>\n  <COMMON />\n  <GET_ALJ_USR>\n");
        xml.append("    <USR_NAT_ID>").append(escapeXml(nationalId)).append("</USR_NAT_ID>\n");
        xml.append("    <USR_TEL>").append(escapeXml(tel)).append("</USR_TEL>\n");
        xml.append("    <USR_LNG_CD>").append(escapeXml(lang)).append("</USR_LNG_CD>\n");
        xml.append("  </GET_ALJ_USR>\n");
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
