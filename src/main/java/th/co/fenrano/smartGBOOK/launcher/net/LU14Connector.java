package th.co.fenrano.smartGBOOK.launcher.net;

import android.content.Context;
import android.util.Xml;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

/**
 * Eagerly created singleton that sends LU-014, which asks for the approval message shown above
 * the terms at ZEED sign-up. getApplovalMsg reads the reply.
 */
public class LU14Connector {

    private static LU14Connector mConnector = new LU14Connector();

    private HttpConnector mHttpConnector = null;

    private LU14Connector() {
        mHttpConnector = HttpConnector.getInstance();
    }

    public static LU14Connector getInstance() {
        return mConnector;
    }

    /**
     * Returns the raw response XML, or null when the request failed.
     */
    public String request(Context context) {
        StringBuilder result = new StringBuilder();
        final String subApiCd = "xx-LU-014";
        StringBuffer xml = new StringBuffer();
        xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n");
        xml.append("<SMGBML>\n  <COMMON />\n  <GET_ALJ_APL_MSG />\n</SMGBML>");
        int res = mHttpConnector.requestXml(result, subApiCd, xml.toString(), context);

        // 1: request succeeded
        if (res == 1) {
            return result.toString();
        }
        return null;
    }

    /**
     * Returns {RES_CD, APL_AGR_MSG} from anywhere in the reply, the last occurrence winning; a
     * missing element stays null. A reply that is not XML throws.
     */
    public static String[] getApplovalMsg(String resultXml) throws Exception {
        String resCode = null;
        String message = null;
        XmlPullParser pullParser = Xml.newPullParser();
        pullParser.setInput(new StringReader(resultXml));
        for (int parserState = pullParser.getEventType(); parserState != XmlPullParser.END_DOCUMENT; parserState = pullParser.next()) {
            if (parserState == XmlPullParser.START_TAG) {
                if ("RES_CD".equals(pullParser.getName())) {
                    resCode = pullParser.nextText();
                } else if ("APL_AGR_MSG".equals(pullParser.getName())) {
                    message = pullParser.nextText();
                }
            }
        }
        String[] array = { resCode, message };
        return array;
    }
}
