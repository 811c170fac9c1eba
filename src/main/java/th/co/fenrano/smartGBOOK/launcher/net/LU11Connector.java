package th.co.fenrano.smartGBOOK.launcher.net;

import android.content.Context;
import android.text.TextUtils;

/**
 * Eagerly created singleton that sends LU-011, registering a ZEED ID and password for the user
 * of a national ID and phone number. No screen sends it; the element names follow LU-012/013.
 */
public class LU11Connector {

    private static LU11Connector mConnector = new LU11Connector();

    private HttpConnector mHttpConnector = null;

    private LU11Connector() {
        mHttpConnector = HttpConnector.getInstance();
    }

    public static LU11Connector getInstance() {
        return mConnector;
    }

    /**
     * Returns the raw response XML, or null when the request failed.
     */
    public String request(Context context, String nationalId, String tel, String usrZeedId, String usrZeedPwd) {
        StringBuilder result = new StringBuilder();
        final String subApiCd = "xx-LU-011";
        StringBuffer xml = new StringBuffer();
        xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n");
        xml.append("<SMGBML>\n  <COMMON />\n  <REG_ALJ_USR>\n");
        xml.append("    <USR_NAT_ID>").append(escapeXml(nationalId)).append("</USR_NAT_ID>\n");
        xml.append("    <USR_TEL>").append(escapeXml(tel)).append("</USR_TEL>\n");
        xml.append("    <USR_ZED_ID>").append(escapeXml(usrZeedId)).append("</USR_ZED_ID>\n");
        xml.append("    <USR_ZED_PW>").append(escapeXml(usrZeedPwd)).append("</USR_ZED_PW>\n");
        xml.append("  </REG_ALJ_USR>\n");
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
