/*
 * Parses the XML reply to an LT54 request into a result code, terms text, an ID, a password and an
 * activation limit date, and turns the code and date into a user-facing message. The constructor
 * hands the raw reply to LTLUOutput; parse fills mResCode and the four string fields, and
 * getErrMsg and shouldJumpToLT11 read them afterwards, so their answers depend on parsing having
 * run. RES_CD is read outside the RES_SA_APL_MSG element, while the other four values are read
 * only inside it.
 */
package th.co.fenrano.smartGBOOK.launcher.net;

import android.content.Context;

import java.io.IOException;

import me.co.alrerix.lconnectme.R;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import th.co.fenrano.smartGBOOK.launcher.util.Utility;


public class LT54Output extends LTLUOutput {

    private static final String RES_CD_NG_REQUIRED_INPUTS = "1000XXXX2002";

    private static final String RES_CD_NG_INPUT_FORMAT = "1000XXXX2003";

    private static final String RES_CD_NG_ENCRYPTION1 = "1001XXXX2004";

    private static final String RES_CD_NG_ENCRYPTION2 = "1000XXXX2004";

    private static final String RES_CD_NG_POST_DATA = "1000XXXX2005";

    private static final String RES_CD_NG_NO_OPERATION = "1000XXXX2006";

    private static final String RES_CD_NG_REQUEST_URL = "1000XXXX2007";

    private static final String RES_CD_NG_HEADER = "1000XXXX2008";

    private static final String RES_CD_NG_DB = "1001XXXX3001";

    private static final String RES_CD_NG_GET_FILE = "1000XXXX4002";

    private static final String RES_CD_NG_API = "1000XXXX5001";

    private static final String RES_CD_NG_AUTH = "2001XXXX0006";

    private static final String RES_CD_NG_FATAL = "1000XXXX9999";

    private static final String RES_CD_NG_FATAL1 = "1001XXXX9999";

    private static final String RES_CD_OK_AUTH1 = "0001XXXX0014";

    private static final String RES_CD_OK_AUTH3 = "0001XXXX0012";

    private static final String RES_CD_NG_NO_DATA = "1001XXXX0001";

    private static final String RES_CD_OK_AUTH2 = "0001XXXX0008";

    private static final String RES_CD_NG_PASSWORD = "2001XXXX0002";

    private static final String RES_CD_NG_VIN_ACTIVATED = "1001XXXX1008";

    public static final String RES_CD_OK = "0001XXXX0000";

    private static final String XML_ROOT_RES = "RES_SA_APL_MSG";

    private static final String XML_TERMS = "APL_AGR_MSG";

    private static final String XML_TCONNECT_ID = "USR_INI_ID";

    private static final String XML_TCONNECT_PWD = "USR_INI_PW";

    private static final String XML_ACTIVATE_LIMIT_DATE = "USR_AVT_LMT_DT";

    /**
     * Terms, ID, password and limit date stay null when their tag is absent from the reply;
     * otherwise they hold the text nextText returned, which may be empty.
     */
    private String mTerms;

    private String mTConnectId;

    private String mTConnectPwd;

    private String mActivateLimitDate;

    public LT54Output(String apiResult) throws XmlPullParserException, IOException {
        super(apiResult);

    }

    @Override
    public String getErrMsg(Context context) {
        // Branches are tried in order: the activated-VIN code wins even when a limit date is
        // present; otherwise any non-empty limit date gives the expiry message; the three success
        // codes give null; every other code gets the default error.
        String message = "";
        int resId = 0;
        if (resCdIsEqual(RES_CD_NG_VIN_ACTIVATED, mResCode)) {
            resId = Utility.getResourceId("sge_activated", "string");
        } else if (isExpired()) {
            CharSequence seq = context.getText(Utility.getResourceId("sge_expired", "string"));
            // The expiry text is a format string whose placeholder receives the date reshaped by
            // formatDate, or an empty string if the date does not split into three parts.
            message = String.format(seq.toString(), formatDate(mActivateLimitDate));
            return message;
        } else if (resCdIsEqual(RES_CD_OK_AUTH1, mResCode) ||
                   resCdIsEqual(RES_CD_OK_AUTH3, mResCode) ||
                   resCdIsEqual(RES_CD_OK, mResCode)) {
            // no error message for these results
        } else {
            resId = R.string.sgm_err_default;
        }

        // A resId of 0 marks the success branches, so callers get null instead of a message.
        if (resId == 0) {
            return null;
        } else {
            return context.getString(resId);
        }
    }

    /**
     * True only for RES_CD_OK_AUTH1; the other success codes do not trigger the jump.
     */
    public boolean shouldJumpToLT11() {
        return resCdIsEqual(RES_CD_OK_AUTH1, mResCode);
    }

    public String getTerms() {
        return mTerms;
    }

    public String getTConnectId() {
        return mTConnectId;
    }

    public String getTConnectPwd() {
        return mTConnectPwd;
    }

    public String getActivateLimitDate() {
        return mActivateLimitDate;
    }

    @Override
    protected void parse(XmlPullParser pullParser) throws XmlPullParserException, IOException {
        // Advances once before looping, so the event current when parse is called is never
        // examined itself.
        int eventType = pullParser.next();

        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
            case XmlPullParser.START_TAG:
                if ("RES_CD".equals(pullParser.getName())) {
                    mResCode = pullParser.nextText();
                } else if (XML_ROOT_RES.equals(pullParser.getName())) {
                    eventType = pullParser.next();
                    if (eventType == XmlPullParser.END_TAG &&
                        XML_ROOT_RES.equals(pullParser.getName())) {
                        // For an empty root element the next event is loaded here, and continue
                        // skips the outer next() so that event is not lost.
                        eventType = pullParser.next();
                        continue;
                    }
                    // Walks the root's children until its closing tag; only the four known tags
                    // are stored, and a RES_CD inside the root is not picked up.
                    for (;;) {
                        if (eventType == XmlPullParser.END_TAG &&
                            XML_ROOT_RES.equals(pullParser.getName())) {
                            break;
                        }
                        if (eventType == XmlPullParser.START_TAG) {
                            if (XML_TERMS.equals(pullParser.getName())) {
                                mTerms = pullParser.nextText();
                            } else if (XML_TCONNECT_ID.equals(pullParser.getName())) {
                                mTConnectId = pullParser.nextText();
                            } else if (XML_TCONNECT_PWD.equals(pullParser.getName())) {
                                mTConnectPwd = pullParser.nextText();
                            } else if (XML_ACTIVATE_LIMIT_DATE.equals(pullParser.getName())) {
                                mActivateLimitDate = pullParser.nextText();
                            }
                        }
                        eventType = pullParser.next();
                    }
                }
                // After the inner loop breaks, the parser sits on the root end tag and the outer
                // next() moves past it.
                break;
            default:
                break;
            }
            eventType = pullParser.next();
        }
    }

    private boolean isExpired() {
        // True whenever a non-empty limit date was parsed; no comparison with the current date is
        // made.
        return mActivateLimitDate != null && !mActivateLimitDate.equals("");
    }

    private String formatDate(String date) {
        String ret = "";
        if (date != null && !date.equals("")) {
            // Drops a zero right after each hyphen and reverses the parts, so input shaped
            // yyyy-0m-0d becomes d/m/yyyy; null, empty input, or anything without exactly three
            // hyphen-separated parts gives an empty string.
            date = date.replaceAll("-0", "-");
            String[] sArr = date.split("-");
            if (sArr != null && sArr.length == 3) {
                ret = sArr[2] + "/" + sArr[1] + "/" + sArr[0];
            }
        }
        return ret;
    }
}
