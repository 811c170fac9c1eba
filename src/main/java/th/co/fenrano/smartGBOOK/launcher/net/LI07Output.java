/*
 * Reads the XML response to the application message request and maps it to a result code and a
 * list of agreement message entries. parse walks the pull parser events, sets the inherited
 * mResCode from RES_CD and fills one GetAgreementResponseInfo per message block. getErrMsg turns
 * any code other than the success code into a default localized error text. Callers read the
 * entries through getGetAgreementResponseInfoList after construction.
 */
package th.co.fenrano.smartGBOOK.launcher.net;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.co.alrerix.lconnectme.R;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class LI07Output extends LTLUOutput {
    private static final String TAG = "LU07Output";
    private static final String RES_CD_OK = "030100300000";
    private static final String RES_CD_NG_API = "120093305001";
    private static final String RES_CD_NG_XML = "120493302001";
    private static final String RES_CD_NG_NO_DATA = "130100301001";
    private static final String RES_CD_NG_DB = "130100303001";
    private static final String RES_CD_NG_FATAL = "130100309999";
    private static final String RES_CD_NG_FATAL_COMMON = "130000009999";
    private static final String RES_CD_NG_HEADER = "130000002008";
    private static final String RES_CD_NG_ENCRYPTION2 = "130000002004";
    private static final String RES_CD_NG_POST_DATA = "130000002005";
    private static final String RES_CD_NG_REQUEST_URL = "130000002007";
    private static final String RES_CD_NG_NO_OPERATION = "130000002006";
    private static final String RES_CD_NG_INPUT_FORMAT = "230000002003";
    private static final String RES_CD_NG_REQUIRED_INPUTS = "230000002002";

    /**
     * Stays null until a RES_MSG_LST start tag is seen, so a response without that element yields
     * a null list, not an empty one.
     */
    private List<GetAgreementResponseInfo> mGetAgreementResponseInfoList;

    public LI07Output(String xmlString) throws XmlPullParserException, IOException {
        super(xmlString);
    }

    /**
     * Returns null when resCdIsEqual matches the success code, and the default error string for
     * every other code, including a missing one.
     */
    @Override
    public String getErrMsg(Context context) {
        int msgId = 0;
        if (!resCdIsEqual(RES_CD_OK, mResCode)) {
            msgId = R.string.sgm_err_default;
        }

        String msg = null;
        if (msgId != 0) {
            msg = context.getString(msgId);
        }
        return msg;
    }

    /**
     * Only start tags are inspected; the loop advances one event at a time until END_DOCUMENT.
     * nextText reads the element's text and leaves the parser on its end tag, so the following
     * next() moves past it.
     */
    @Override
    protected void parse(XmlPullParser parser) throws XmlPullParserException, IOException {
        // Parse xml
        int eventType = parser.getEventType();
        String tag;
        GetAgreementResponseInfo getAgreementResponseInfo = null;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            tag = parser.getName();

            if (eventType == XmlPullParser.START_TAG) {
                switch (tag) {
                    case "RES_CD":
                        mResCode = parser.nextText();
                        break;
                    // A second RES_MSG_LST replaces the list and drops any entries already
                    // collected.
                    case "RES_MSG_LST":
                        mGetAgreementResponseInfoList = new ArrayList<>();
                        getAgreementResponseInfo = new GetAgreementResponseInfo();
                        break;
                    // Each message block starts a fresh object; the LCS_CNT_CD, VCL_AGR_TYP and
                    // BRD_CD cases write into whichever object was created last, so they rely on
                    // one of these start tags coming earlier.
                    case "RES_AGR_MSG":
                        getAgreementResponseInfo = new GetAgreementResponseInfo();
                        break;
                    case "LCS_CNT_CD":
                        getAgreementResponseInfo.setLicenseCountryCode(parser.nextText());
                        break;
                    // An entry is added only here, when its APL_MSG arrives. Fields read after
                    // APL_MSG in the same block still change the added object, since the list
                    // holds that same reference, and two APL_MSG tags in one block add it twice.
                    case "APL_MSG":
                        getAgreementResponseInfo.setApplicationMessage(parser.nextText());
                        mGetAgreementResponseInfoList.add(getAgreementResponseInfo);
                        break;
                    case "VCL_AGR_TYP":
                        getAgreementResponseInfo.setVehicleAgreeType(parser.nextText());
                        break;
                    case "BRD_CD":
                        getAgreementResponseInfo.setBrandCode(parser.nextText());
                        break;
                }


            }

            eventType = parser.next();

        }
    }

    public List<GetAgreementResponseInfo> getGetAgreementResponseInfoList() {
        return mGetAgreementResponseInfoList;
    }
}
