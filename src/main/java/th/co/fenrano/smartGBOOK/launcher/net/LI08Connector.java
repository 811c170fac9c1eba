/*
 * Sends the agreement update request to the "xx-LI-008" operation and returns the raw response
 * XML. A JSON array of agreement items is turned into LI08RequestParam objects, serialized by
 * LI08Input and posted through the shared HttpConnector.
 */
package th.co.fenrano.smartGBOOK.launcher.net;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class LI08Connector {
    /**
     * Created eagerly when the class loads, so every caller shares one instance and one
     * HttpConnector.
     */
    private static LI08Connector mConnector = new LI08Connector();
    private HttpConnector mHttpConnector;

    private LI08Connector() {
        mHttpConnector = HttpConnector.getInstance();
    }

    public static LI08Connector getInstance() {
        return mConnector;
    }

    public String request(Context context, HttpInfo httpInfo, String jsonUpdateAgreeInfoList) {
        StringBuilder resultXml = new StringBuilder();
        LI08Input input = new LI08Input();
        // Gson maps each JSON object by the field names licenseInsideCode and vehicleAgreeType.
        input.setUpdateAgreeInfoList(new Gson().fromJson(jsonUpdateAgreeInfoList, new TypeToken<List<LI08Input.LI08RequestParam>>(){}.getType()));
        int resultCode = mHttpConnector.requestXml(resultXml,
                "xx-LI-008", input.toXml(), context, httpInfo);
        // requestXml writes the body into resultXml; only result code 1 returns it, and every
        // other code gives null.
        if (resultCode == 1) {
            return resultXml.toString();
        }
        return null;
    }
}
