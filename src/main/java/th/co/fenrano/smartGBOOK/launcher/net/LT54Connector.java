package th.co.fenrano.smartGBOOK.launcher.net;

import android.content.Context;
import android.text.TextUtils;

/**
 * Eagerly created singleton that sends LT-054 with a ZEED ID and password. The reply
 * (RES_SA_APL_MSG, read by LT54Output) carries the terms and the initial T-Connect ID and
 * password of the user.
 */
public class LT54Connector {

    private static LT54Connector mConnector = new LT54Connector();

    private HttpConnector mHttpConnector = null;

    private LT54Connector() {
        mHttpConnector = HttpConnector.getInstance();
    }

    public static LT54Connector getInstance() {
        return mConnector;
    }

    /**
     * Returns the raw response XML, or null when the request failed.
     */
    public String request(Context context, String usrZeedId, String usrZeedPwd) {
        StringBuilder result = new StringBuilder();
        final String subApiCd = "xx-LT-054";
        StringBuffer xml = new StringBuffer();
        xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n");
        xml.append("<SMGBML>\n  <COMMON />\n  <GET_SA_APL_MSG>\n");
        xml.append("    <USR_ZED_ID>").append(escapeXml(usrZeedId)).append("</USR_ZED_ID>\n");
        xml.append("    <USR_ZED_PW>").append(escapeXml(usrZeedPwd)).append("</USR_ZED_PW>\n");
        xml.append("  </GET_SA_APL_MSG>\n");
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
