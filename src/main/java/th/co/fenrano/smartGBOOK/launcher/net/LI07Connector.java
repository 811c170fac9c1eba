/*
 * Sends the LI-007 request. request copies three values into an LI07Input, sends its XML with a
 * callback through the shared HttpConnector, and returns the reply body or null.
 */
package th.co.fenrano.smartGBOOK.launcher.net;

import android.content.Context;

/**
 * LI-007 通信クラス
 */
public class LI07Connector {

    /**
     * Created at class load and handed out by getInstance.
     */
    private static LI07Connector mConnector = new LI07Connector();

    private HttpConnector mHttpConnector = HttpConnector.getInstance();

    private LI07Connector() {
    }

    public static LI07Connector getInstance() {
        return mConnector;
    }

    /**
     * 送信します
     * @param context アプリケーションコンテキスト
     * @param callback コールバック
     * @param vehicleAgreeType 車両同意の有無
     * @param brandCode ブランドコード
     * @param licenseCountryCode ライセンス国コード
     * @return 受信データ、失敗時は null
     */
    public String request(final Context context,
            final HttpInfo callback,
            final String vehicleAgreeType,
            final String brandCode,
            final String licenseCountryCode) {
        StringBuilder strXml = new StringBuilder();

        LI07Input input = new LI07Input();
        input.setVehicleAgreeType(vehicleAgreeType);
        input.setBrandCode(brandCode);
        input.setLicenseCountryCode(licenseCountryCode);
        
        // Unlike InformationConnector, every result other than 1, including 30 and 31, becomes
        // null, so callers see only success or failure.
        int ret = mHttpConnector.requestXml(strXml, "xx-LI-007", input.toXml(), context, callback);
        if (ret == 1) {
            return strXml.toString();
        } else {
            return null;
        }
    }
}
