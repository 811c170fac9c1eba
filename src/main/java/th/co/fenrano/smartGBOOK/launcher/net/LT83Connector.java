/*
 * Sends the LT-083 request carrying one oldUserInsId value and returns only the RES_CD text from
 * the reply. request builds the XML body, passes it to the shared HttpConnector and, when the
 * transfer reports 1, hands the reply to getResponseCode; any other status gives null.
 */
package th.co.fenrano.smartGBOOK.launcher.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

public class LT83Connector {

    /**
     * Patterns for callers testing the returned code: only the first character and last four
     * count, e.g. a code starting with 1 and ending 0106 matches RESULT_PATTERN_LICENSE_OVER.
     */
    public static final String RESULT_PATTERN_OK = "^0.+0000$";

    public static final String RESULT_PATTERN_LICENSE_OVER = "^1.+0106$";

    /**
     * Created when the class loads; every getInstance call returns this one object.
     */
    private static LT83Connector mConnector = new LT83Connector();

    private HttpConnector mHttpConnector = null;

    private LT83Connector() {

        mHttpConnector = HttpConnector.getInstance();
    }

    public static LT83Connector getInstance() {
        return mConnector;
    }

    public String request(Context context, String oldUserInsId) {

        StringBuilder result = new StringBuilder();

        final String subApiCd = "xx-LT-083";
        StringBuffer xml = new StringBuffer();
        xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n");
        xml.append("<SMGBML>\n");
        xml.append("  <COMMON />\n");
        xml.append("  <MGR_USR>\n");
        xml.append("    <OLD_USR_INS_ID>");
        // HTML-escaped so characters such as < and & cannot break the element; a null id yields
        // null, which StringBuffer appends as the text null.
        xml.append(escapeXml(oldUserInsId));
        xml.append("</OLD_USR_INS_ID>\n");
        xml.append("  </MGR_USR>\n");
        xml.append("</SMGBML>");
        int res = mHttpConnector.requestXml(result, subApiCd, xml.toString(), context);


        String resultXml = result.toString();

        // 1: request succeeded
        if (res == 1) {
            return getResponseCode(resultXml);
        }

        return null;
    }

    private static String escapeXml(String value) {
        return value == null ? null : TextUtils.htmlEncode(value);
    }

    private String getResponseCode(String resultXml) {
        // Stops at the first RES_CD with non-empty text; if none is found or parsing throws, an
        // empty string is returned rather than null.
        String resCode = "";
        try {
            XmlPullParser pullParser = Xml.newPullParser();
            pullParser.setInput(new StringReader(resultXml));
            int parserState = pullParser.getEventType();
            String startTagName;
            while (parserState != XmlPullParser.END_DOCUMENT) {
                startTagName = pullParser.getName();
                if (parserState == XmlPullParser.START_TAG) {
                    if (startTagName.equals("RES_CD")) {
                        resCode = pullParser.nextText();
                    }
                }
                if (!resCode.isEmpty()) {
                    break;
                }
                parserState = pullParser.next();
            }
        } catch (Exception e) {
            return resCode;
        }
        return resCode;
    }
}
