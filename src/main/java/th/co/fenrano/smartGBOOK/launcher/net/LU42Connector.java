/*
 * Sends an LU-42 request built from an LU42Input holding user, vehicle and application values, and
 * returns the raw reply XML when HttpConnector reports 1, or null otherwise. One shared instance
 * is created when the class loads.
 */
package th.co.fenrano.smartGBOOK.launcher.net;

import android.content.Context;
import android.text.TextUtils;

import th.co.fenrano.smartGBOOK.launcher.AppMain;

public class LU42Connector {

    private static LU42Connector mConnector = new LU42Connector();

    private HttpConnector mHttpConnector = null;

    private LU42Connector() {
        mHttpConnector = HttpConnector.getInstance();
    }

    public static LU42Connector getInstance() {
        return mConnector;
    }

    public String request(Context context, HttpInfo httpInfo, String dataType,
            String registrationType, String cooperationInformationNum, String userID,
            String userFirstName, String userLastName, String userBirthday, String userTel,
            String userTelCountryCode, String userPW, String userDptCountryCode, String VIN,
            String applicationStartDate) {
        StringBuilder result = new StringBuilder();

        LU42Input input = new LU42Input();
        input.setDataType(dataType);
        input.setRegistrationType(registrationType);
        input.setCooperationInformationNum(cooperationInformationNum);

        input.setUserID(userID);
        input.setUserFirstName(userFirstName);
        input.setUserLastName(userLastName);
        input.setUserBirthday(userBirthday);
        input.setUserTel(userTel);
        input.setUserTelCountryCode(userTelCountryCode);
        input.setUserPW(userPW);

        input.setUserDptCountryCode(userDptCountryCode);
        input.setVIN(VIN);
        input.setApplicationStartDate(applicationStartDate);

        // For data type 4 or 5, userDptCountryCode is stored in AppMain as the customer country
        // code before sending, so it stays set even if the request then fails.
        if (TextUtils.equals("4", dataType) || TextUtils.equals("5", dataType)) {
            AppMain.setCustomerCountryCode(userDptCountryCode);
        }

        // Passes httpInfo through to requestXml along with the XML produced by input.toXml().
        int errNo = mHttpConnector.requestXml(result, "LU-42", input.toXml(), context, httpInfo);

        // 1: request succeeded
        if (errNo == 1) {
            return result.toString();
        }

        return null;
    }
}
