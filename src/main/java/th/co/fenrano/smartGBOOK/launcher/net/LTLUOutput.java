package th.co.fenrano.smartGBOOK.launcher.net;

import android.content.Context;
import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Base of the LT/LU/LI reply parsers. The constructor parses the reply at once; a subclass reads
 * its own elements in parse() and keeps RES_CD in mResCode. A reply that is not XML throws
 * XmlPullParserException from the constructor.
 */
public abstract class LTLUOutput {

    /** RES_CD of the reply, null when the reply had none. */
    protected String mResCode;

    public LTLUOutput(String apiResult) throws XmlPullParserException, IOException {
        XmlPullParser pullParser = Xml.newPullParser();
        // A null reply is read as empty, which the parser rejects.
        pullParser.setInput(new StringReader(apiResult == null ? "" : apiResult));
        parse(pullParser);
    }

    /**
     * The message to show for the result, or null when there is nothing to show.
     */
    public abstract String getErrMsg(Context context);

    public String getResCode() {
        return mResCode;
    }

    /**
     * Reads RES_CD at any depth, the last one winning. The parser stands on START_DOCUMENT when
     * this is called.
     */
    protected void parse(XmlPullParser parser) throws XmlPullParserException, IOException {
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG && "RES_CD".equals(parser.getName())) {
                mResCode = parser.nextText();
            }
            eventType = parser.next();
        }
    }

    /**
     * Compares a result code with a pattern of the same length in which 'X' stands for any
     * character, e.g. "0001XXXX0000" matches "000112340000". A null code never matches.
     */
    protected boolean resCdIsEqual(String pattern, String resCode) {
        if (pattern == null || resCode == null || pattern.length() != resCode.length()) {
            return false;
        }
        for (int i = 0; i < pattern.length(); i++) {
            char p = pattern.charAt(i);
            if (p != 'X' && p != resCode.charAt(i)) {
                return false;
            }
        }
        return true;
    }
}
