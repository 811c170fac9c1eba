package th.co.fenrano.smartGBOOK.launcher.net;

import android.content.Context;
import android.text.TextUtils;

/**
 * Eagerly created singleton that sends LT-056, registering a vehicle (VIN) to a ZEED user. No
 * screen sends it; the element names follow the ZEED (SA) messages LT-054/055/084 beside it.
 */
public class LT56Connector {

    private static LT56Connector mConnector = new LT56Connector();

    private HttpConnector mHttpConnector = null;

    private LT56Connector() {
        mHttpConnector = HttpConnector.getInstance();
    }

    public static LT56Connector getInstance() {
        return mConnector;
    }

    /**
     * Returns the raw response XML, or null when the request failed.
     */
    public String request(Context context, String usrZeedId, String vclIdnNo) {
        StringBuilder result = new StringBuilder();
        final String subApiCd = "xx-LT-056";
        StringBuffer xml = new StringBuffer();
        xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n");
        xml.append("<SMGBML>\n  <COMMON />\n  <REG_SA_VCL>\n");
        xml.append("    <USR_ZED_ID>").append(escapeXml(usrZeedId)).append("</USR_ZED_ID>\n");
        xml.append("    <VCL_IDN_NO>").append(escapeXml(vclIdnNo)).append("</VCL_IDN_NO>\n");
        xml.append("  </REG_SA_VCL>\n");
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
