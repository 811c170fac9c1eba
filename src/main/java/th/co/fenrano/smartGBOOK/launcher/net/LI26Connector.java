/*
 * Sends the license link deletion request to the "xx-LI-026" operation for one user inside ID and
 * license inside code. It builds an LI26Input with chained setters, posts its XML through the
 * shared HttpConnector and returns the response text.
 */
package th.co.fenrano.smartGBOOK.launcher.net;

import android.content.Context;

public class LI26Connector {
    /**
     * Eagerly created single instance shared by all callers.
     */
    private static LI26Connector mConnector = new LI26Connector();
    private HttpConnector mHttpConnector;

    private LI26Connector() {
        mHttpConnector = HttpConnector.getInstance();
    }

    public static LI26Connector getInstance() {
        return mConnector;
    }

    public String request(Context context, HttpInfo httpInfo, String userInsideId, String licenseInsideCode) {
        StringBuilder resultXml = new StringBuilder();
        LI26Input LI26Input = new LI26Input()
        .setUsrInsId(userInsideId)
        .setLcsInsCd(licenseInsideCode);
        int resultCode = mHttpConnector.requestXml(resultXml, "xx-LI-026", LI26Input.toXml(), context, httpInfo);
        // Only result code 1 returns the filled buffer; any other code returns null.
        if (resultCode == 1) {
            return resultXml.toString();
        }
        return null;
    }
}
