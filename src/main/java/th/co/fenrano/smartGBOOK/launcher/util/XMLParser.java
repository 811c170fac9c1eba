/*
 * Pulls one element's text out of an XML reply with the platform pull parser, and returns an empty
 * string instead of failing. parseTscResponse maps the item number to a tag name, walks the parse
 * events in document order and returns the trimmed text of the first start tag with that name, at
 * any depth.
 */
package th.co.fenrano.smartGBOOK.launcher.util;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

/**
 * TSC応答XMLの解析
 */
public class XMLParser {

    /** 取得項目：結果コード */
    private static final int TSC_RESULT_CODE = 1;

    /**
     * Only static use; no instances are made.
     */
    private XMLParser() {
    }

    /**
     * TSC応答から指定項目を取得する
     * @param xml SMGBML応答
     * @param item TSC_RESULT_CODE: RESULT/RES_CD
     * @return 値。見つからない、または解析できない場合は空文字
     */
    public static String parseTscResponse(String xml, int item) {
        // Any item other than TSC_RESULT_CODE (1) gives no tag, so the call returns "" at once.
        String tag = (item == TSC_RESULT_CODE) ? "RES_CD" : null;
        if (xml == null || tag == null) {
            return "";
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && tag.equals(parser.getName())) {
                    String value = parser.nextText();
                    Log4z.trace("parseTscResponse ", tag, "=", value);
                    return value == null ? "" : value.trim();
                }
            }
        } catch (Exception e) {
            // Any parse or read error is logged and ends in "".
            Log4z.fatal(e, "XMLParser.parseTscResponse");
        }
        return "";
    }
}
