/*
 * Turns the LU-012 reply into a ZeedUserInfo and an error text. The base constructor calls the
 * overridden parse, so userInfo is built during super(apiResult), before this class's constructor
 * body runs. getUserInfo and getErrMsg only read what that single pass left behind, and getErrMsg
 * picks its text by matching mResCode against the two regular expressions below.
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

/**
 * Parses the LU-012 reply (the ZEED user found by national ID and phone) into a ZeedUserInfo:
 * its ZEED ID and password, the T-Connect registration flag, and one vehicle per VIN_LST element,
 * read like the LT-055 list.
 */
public class LU12Output extends LTLUOutput {

    /**
     * matches() needs the whole code to fit: a leading 0, a trailing 0000 and at least one
     * character between, so "010000" matches while "0000" is too short.
     */
    private static final String RES_CD_OK = "^0.+0000$";

    /** No user for the national ID. */
    private static final String RES_CD_NG_NO_DATA = "^1.+1001$";

    /**
     * Must keep no initializer: field initializers run after super() returns, so one would
     * overwrite the object that parse has already built.
     */
    private ZeedUserInfo userInfo;

    public LU12Output(String apiResult) throws XmlPullParserException, IOException {
        super(apiResult);
    }

    /**
     * Null on success. An unknown national ID gives the "not registered" text, which the screen
     * answers with the support dialog.
     */
    @Override
    public String getErrMsg(Context context) {
        int resId;
        // A reply without RES_CD counts as a connection failure, not as a server error.
        if (mResCode == null) {
            resId = DialogFactory.MSG_CONNECTION_FAILED;
        } else if (mResCode.matches(RES_CD_OK)) {
            return null;
        } else if (mResCode.matches(RES_CD_NG_NO_DATA)) {
            resId = Utility.getResourceId("sge_iqama_not_registered", "string");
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
        // A new ZeedUserInfo is made on each parse, so any user field missing from the reply keeps
        // its initial value.
        userInfo = new ZeedUserInfo();
        List<ZeedVihicleInfo> infoList = userInfo.getVihicleInfoList();
        int parserState = pullParser.getEventType();
        while (parserState != XmlPullParser.END_DOCUMENT) {
            if (parserState == XmlPullParser.START_TAG) {
                String startTagName = pullParser.getName();
                // RES_CD and the user fields are tested before the isEmpty check, so they are read
                // wherever they appear, even inside a VIN_LST, with the last occurrence winning.
                if (startTagName.equals("RES_CD")) {
                    mResCode = pullParser.nextText();
                } else if (startTagName.equals("USR_ZED_ID")) {
                    userInfo.setZeedId(pullParser.nextText());
                } else if (startTagName.equals("USR_ZED_PW")) {
                    userInfo.setZeedPw(pullParser.nextText());
                } else if (startTagName.equals("TSC_REG_FLG")) {
                    userInfo.setTscRegFlg(pullParser.nextText());
                } else if (startTagName.equals("VIN_LST")) {
                    // Each VIN_LST starts a new vehicle, and later vehicle fields fill the newest
                    // one. For example, VIN_LST, VCL_IDN_NO A, VIN_LST, VCL_IDN_NO B gives two
                    // vehicles, A then B.
                    infoList.add(new ZeedVihicleInfo());
                } else if (infoList.isEmpty()) {
                    // vehicle fields before the first VIN_LST are skipped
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
            // nextText leaves the parser on the element's END_TAG, so next() moves past it without
            // skipping a sibling.
            parserState = pullParser.next();
        }
    }
}
