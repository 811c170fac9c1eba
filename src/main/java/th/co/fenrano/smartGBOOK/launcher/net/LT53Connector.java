package th.co.fenrano.smartGBOOK.launcher.net;

import android.content.Context;

/**
 * LT-053 (usage record). The message is the one NaviBootRecord sends, so this hands on to it.
 */
public class LT53Connector {

    private static LT53Connector mConnector = new LT53Connector();

    private LT53Connector() {
    }

    public static LT53Connector getInstance() {
        return mConnector;
    }

    /**
     * Sends the usage code; returns what NaviBootRecord.requestSendNaviBootRecord returns.
     */
    public String request(Context context, String usrCntTyp) {
        return NaviBootRecord.getInstance().requestSendNaviBootRecord(context, usrCntTyp);
    }
}
