package th.co.fenrano.smartGBOOK.launcher.net;

import android.content.Context;
import android.text.TextUtils;

/**
 * Eagerly created singleton that sends LT-055 with a ZEED ID and password. The reply lists the
 * vehicles of the user, one VIN_LST each (read by LT55Output).
 */
public class LT55Connector {

    private static LT55Connector mConnector = new LT55Connector();

    private HttpConnector mHttpConnector = null;

    private LT55Connector() {
        mHttpConnector = HttpConnector.getInstance();
    }

    public static LT55Connector getInstance() {
        return mConnector;
    }

    /**
     * Returns the raw response XML, or null when the request failed.
     */
    public String request(Context context, String usrZeedId, String usrZeedPwd) {
        StringBuilder result = new StringBuilder();
        final String subApiCd = "xx-LT-055";
        StringBuffer xml = new StringBuffer();
        xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n");
        xml.append("<SMGBML>\n  <COMMON />\n  <GET_VIN_LST>\n");
        xml.append("    <USR_ZED_ID>").append(escapeXml(usrZeedId)).append("</USR_ZED_ID>\n");
        xml.append("    <USR_ZED_PW>").append(escapeXml(usrZeedPwd)).append("</USR_ZED_PW>\n");
        xml.append("  </GET_VIN_LST>\n");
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
