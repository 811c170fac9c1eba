/*
 * Sends the LT-084 request with four escaped values and leaves reading the reply to static
 * helpers. request returns the raw reply XML only when HttpConnector reports 1, else null;
 * getResponseCode pulls RES_CD, LCS_CD and LCS_INS_CD out of that XML, and getErrMsg turns the
 * RES_CD into a message. getErrMsg treats a null code as a failed connection, which is also what
 * getResponseCode yields when given null or when no RES_CD was read.
 */
package th.co.fenrano.smartGBOOK.launcher.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import java.io.StringReader;

import me.co.alrerix.lconnectme.R;

import org.xmlpull.v1.XmlPullParser;

import th.co.fenrano.smartGBOOK.launcher.form.DialogFactory;

public class LT84Connector {

    public static final String RESULT_PATTERN_OK = "^0.+0000$";

    public static final String RESULT_PATTERN_LICENSE_OVER = "^1.+0106$";

    /**
     * Created when the class loads; every getInstance call returns this one object.
     */
    private static LT84Connector mConnector = new LT84Connector();

    private HttpConnector mHttpConnector = null;

    private LT84Connector() {

        mHttpConnector = HttpConnector.getInstance();
    }

    public static LT84Connector getInstance() {
        return mConnector;
    }

    public String request(Context context, String oldUserInsId, String usrZeedId, String usrZeedPwd, String lcsLnkFlg) {

        StringBuilder result = new StringBuilder();

        final String subApiCd = "xx-LT-084";

        StringBuffer xml = new StringBuffer();
        xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n");
        // Each value below is HTML-escaped before insertion; a null argument is appended as the
        // text null.
        xml.append("<SMGBML>\n  <COMMON />\n  <MGR_USR_SA>\n");
        xml.append("    <OLD_USR_INS_ID>");
        xml.append(escapeXml(oldUserInsId));
        xml.append("</OLD_USR_INS_ID>\n");
        xml.append("    <USR_ZED_ID>");
        xml.append(escapeXml(usrZeedId));
        xml.append("</USR_ZED_ID>\n");
        xml.append("    <USR_ZED_PW>");
        xml.append(escapeXml(usrZeedPwd));
        xml.append("</USR_ZED_PW>\n");
        xml.append("    <LCS_LNK_FLG>");
        xml.append(escapeXml(lcsLnkFlg));
        xml.append("</LCS_LNK_FLG>\n");
        xml.append("  </MGR_USR_SA>\n");
        xml.append("</SMGBML>");
        int res = mHttpConnector.requestXml(result, subApiCd, xml.toString(), context);

        String resultXml = result.toString();

        // 1: request succeeded
        if (res == 1) {
            return resultXml;
        }

        return null;
    }

    private static String escapeXml(String value) {
        return value == null ? null : TextUtils.htmlEncode(value);
    }

    /**
     * Returns a three-element array {RES_CD, LCS_CD, LCS_INS_CD}; a tag not found stays null and a
     * repeated tag keeps its last value. Exceptions are swallowed, keeping whatever was read
     * before them; a null resultXml makes the StringReader constructor throw, so all three entries
     * come back null.
     */
    public static String[] getResponseCode(String resultXml) {
        String resCode = null;
        String lcsCode = null;
        String lcsInsCode = null;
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
                    } else if (startTagName.equals("LCS_CD")) {
                        lcsCode = pullParser.nextText();
                    } else if (startTagName.equals("LCS_INS_CD")) {
                        lcsInsCode = pullParser.nextText();
                    }
                }

                parserState = pullParser.next();
            }
        } catch (Exception e) {
        }

        String[] array = { resCode, lcsCode, lcsInsCode };
        return array;
    }


    public static String getErrMsg(Context context, String resCode) {

        // Returns null only for a success code; a null code gives the connection-failed text, a
        // code starting with 1 and ending 0106 the license error, and anything else the default
        // error.
        String message = null;
        if (resCode == null) {
            message = context.getString(DialogFactory.MSG_CONNECTION_FAILED);
        } else if (resCode.matches(RESULT_PATTERN_OK)) {
            // no error message on success
        } else if (resCode.matches(RESULT_PATTERN_LICENSE_OVER)) {
            message = context.getString(R.string.sgm_license_error_1);
        } else {
            message = context.getString(R.string.sgm_err_default);
        }

        return message;
    }
}
