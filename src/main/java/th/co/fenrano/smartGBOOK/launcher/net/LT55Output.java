/*
 * Parses the XML reply to an LT55 request into a result code plus a ZeedUserInfo with one
 * ZeedVihicleInfo per VIN_LST element, and maps the code to a message. parse builds a fresh
 * ZeedUserInfo on each run, getUserInfo hands it out, and getErrMsg reads the code parse stored.
 * Codes are matched by regular expression, so only the first character and the last four decide
 * the case.
 */
package th.co.fenrano.smartGBOOK.launcher.net;

import android.content.Context;

import java.io.IOException;
import java.util.List;

import me.co.alrerix.lconnectme.R;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import th.co.fenrano.smartGBOOK.launcher.form.DialogFactory;
import th.co.fenrano.smartGBOOK.launcher.util.Utility;

public class LT55Output extends LTLUOutput {

    /**
     * For example, a code that starts with 1 and ends with 1008 matches RES_CD_NG_VIN whatever its
     * middle characters are.
     */
    private static final String RES_CD_OK = "^0.+0000$";

    private static final String RES_CD_NG_NO_DATA = "^1.+1001$";

    private static final String RES_CD_NG_VIN = "^1.+1008$";

    private ZeedUserInfo userInfo;

    public LT55Output(String apiResult) throws XmlPullParserException, IOException {
        super(apiResult);
    }

    @Override
    public String getErrMsg(Context context) {
        // Starts from the call-this-number text, which the success and no-data cases keep; a null
        // code selects the connection-failed message. A message string is returned in every case,
        // success included.
        int resId = Utility.getResourceId("sgm_call_the_below_number", "string");
        if (mResCode == null) {
            resId = DialogFactory.MSG_CONNECTION_FAILED;
        } else if (mResCode.matches(RES_CD_NG_NO_DATA)) {
            resId = Utility.getResourceId("sgm_call_the_below_number", "string");
        } else if (mResCode.matches(RES_CD_NG_VIN)) {
            resId = Utility.getResourceId("sgm_call_the_below_number2", "string");
        } else if (mResCode.matches(RES_CD_OK)) {
            // keeps the initial message
        } else {
            resId = R.string.sgm_err_default;
        }

        return context.getString(resId);
    }

    public ZeedUserInfo getUserInfo() {
        return userInfo;
    }

    @Override
    protected void parse(XmlPullParser pullParser) throws XmlPullParserException, IOException {
        userInfo = new ZeedUserInfo();
        int parserState;
        String startTagName;
        // Starts from the current event rather than advancing first, so a START_TAG the parser
        // already sits on is handled.
        parserState = pullParser.getEventType();
        List<ZeedVihicleInfo> infoList = userInfo.getVihicleInfoList();
        while (parserState != XmlPullParser.END_DOCUMENT) {
            startTagName = pullParser.getName();
            if (parserState == XmlPullParser.START_TAG) {
                if (startTagName.equals("RES_CD")) {
                    mResCode = pullParser.nextText();
                } else if (startTagName.equals("VIN_LST")) {
                    // Each VIN_LST start tag appends a new vehicle entry; the field tags that
                    // follow are written to the last entry, so they must come after at least one
                    // VIN_LST or get(-1) throws.
                    ZeedVihicleInfo item = new ZeedVihicleInfo();
                    infoList.add(item);
                } else if (startTagName.equals("VCL_IDN_NO")) {
                    infoList.get(infoList.size() - 1).setVclIdnNo(pullParser.nextText());
                } else if (startTagName.equals("VCL_CAR_NAM")) {
                    infoList.get(infoList.size() - 1).setVclCarNm(pullParser.nextText());
                } else if (startTagName.equals("BRD_CD")) {
                    infoList.get(infoList.size() - 1).setBrandCd(pullParser.nextText());
                } else if (startTagName.equals("LCS_CD")) {
                    infoList.get(infoList.size() - 1).setLscCd(pullParser.nextText());
                } else if (startTagName.equals("LCS_INS_CD")) {
                    infoList.get(infoList.size() - 1).setInsLscCd(pullParser.nextText());
                } else if (startTagName.equals("LCS_FST_EXP_DT")) {
                    infoList.get(infoList.size() - 1).setLscExpDate(pullParser.nextText());
                } else if (startTagName.equals("LCS_ACT_EXP_FLG")) {
                    infoList.get(infoList.size() - 1).setLscExpFlg(pullParser.nextText());
                } else if (startTagName.equals("OLD_USR_INS_ID")) {
                    infoList.get(infoList.size() - 1).setOldUserInsId(pullParser.nextText());
                }
            }
            parserState = pullParser.next();
        }
    }

}
