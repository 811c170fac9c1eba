/*
 * Parses the XML reply to an LU13 request into a result code and a PersonalInfo holding name
 * parts, email, address and telephone, and maps the code to an error message. The constructor
 * passes the reply to LTLUOutput; parse reads RES_CD outside the RES_ALJ_USR_INF element and the
 * personal fields inside it, then publishes the filled object through getPersonalInfo. getErrMsg
 * reads the stored code, so both accessors depend on parse having run.
 */
package th.co.fenrano.smartGBOOK.launcher.net;

import android.content.Context;

import java.io.IOException;

import me.co.alrerix.lconnectme.R;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import th.co.fenrano.smartGBOOK.launcher.util.Utility;


public class LU13Output extends LTLUOutput {

    private static final String RES_CD_NG_XML = "1204XXXX2001";

    private static final String RES_CD_NG_REQUIRED_INPUTS = "1200XXXX2002";

    private static final String RES_CD_NG_INPUT_FORMAT = "1200XXXX2003";

    private static final String RES_CD_NG_DB = "1204XXXX3001";

    private static final String RES_CD_NG_API = "1204XXXX5001";

    private static final String RES_CD_NG_FATAL = "1204XXXX9999";

    private static final String RES_CD_NG_ZEED_ID_DUPLICATE = "1204XXXX1002";

    private static final String RES_CD_OK = "0204XXXX0000";

    private static final String XML_ROOT_RES = "RES_ALJ_USR_INF";

    private static final String XML_FIRST_NAME = "USR_FST_NAME";

    private static final String XML_MIDDLE_NAME = "USR_MDL_NAME";

    private static final String XML_LAST_NAME = "USR_LST_NAME";

    private static final String XML_EMAIL = "USR_MAIL";

    private static final String XML_ADDR = "USR_ADR";

    private static final String XML_TEL = "USR_TEL";

    private PersonalInfo mPersonalInfo;

    public LU13Output(String apiResult) throws XmlPullParserException, IOException {
        super(apiResult);
    }

    @Override
    public String getErrMsg(Context context) {
        int resId = 0;
        if (resCdIsEqual(RES_CD_NG_ZEED_ID_DUPLICATE, mResCode)) {
            resId = Utility.getResourceId("sge_zeed_id_already_used", "string");
        } else if (resCdIsEqual(RES_CD_OK, mResCode)) {
            // no error message on success
        } else {
            resId = R.string.sgm_err_default;
        }

        if (resId == 0) {
            return null;
        } else {
            return context.getString(resId);
        }
    }

    public PersonalInfo getPersonalInfo() {
        return mPersonalInfo;
    }

    @Override
    protected void parse(XmlPullParser pullParser) throws XmlPullParserException, IOException {
        // Filled as a local object and stored in mPersonalInfo only after the whole document is
        // read, so a parse exception leaves the field as it was.
        PersonalInfo personalInfo = new PersonalInfo();
        // Advances before looping, so the event current at entry is never examined.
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
                        // An empty root element is handled here: the next event is loaded and
                        // continue bypasses the outer next() so nothing is skipped.
                        eventType = pullParser.next();
                        continue;
                    }
                    // Reads child elements until the root's closing tag; unknown tags, and a
                    // RES_CD inside the root, are ignored, and a tag missing from the reply means
                    // its setter is never called.
                    for (;;) {
                        if (eventType == XmlPullParser.END_TAG &&
                            XML_ROOT_RES.equals(pullParser.getName())) {
                            break;
                        }
                        if (eventType == XmlPullParser.START_TAG) {
                            if (XML_FIRST_NAME.equals(pullParser.getName())) {
                                personalInfo.setFirstName(pullParser.nextText());
                            } else if (XML_MIDDLE_NAME.equals(pullParser.getName())) {
                                personalInfo.setMiddleName(pullParser.nextText());
                            } else if (XML_LAST_NAME.equals(pullParser.getName())) {
                                personalInfo.setLastName(pullParser.nextText());
                            } else if (XML_EMAIL.equals(pullParser.getName())) {
                                personalInfo.setEmail(pullParser.nextText());
                            } else if (XML_ADDR.equals(pullParser.getName())) {
                                personalInfo.setAddr(pullParser.nextText());
                            } else if (XML_TEL.equals(pullParser.getName())) {
                                personalInfo.setTel(pullParser.nextText());
                            }
                        }
                        eventType = pullParser.next();
                    }
                }
                // The parser is on the root end tag here, and the outer next() moves past it.
                break;
            default:
                break;
            }
            eventType = pullParser.next();
        }
        mPersonalInfo = personalInfo;
    }

}
