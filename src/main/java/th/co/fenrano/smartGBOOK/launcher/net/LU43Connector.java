/*
 * Sends the LU-43 request, built from an LU43Input with no fields set, through the shared
 * HttpConnector from one eagerly created instance, and returns the response text, or null when
 * requestXml does not return 1.
 */
package th.co.fenrano.smartGBOOK.launcher.net;

import android.content.Context;

public class LU43Connector {
	private static final String API_ID = "LU-43";
	
	private static LU43Connector mConnector = new LU43Connector();
	
	private HttpConnector mHttpConnector;

	private LU43Connector() {
		mHttpConnector = HttpConnector.getInstance();
	}

	public static LU43Connector getInstance() {
		return mConnector;
	}

	public String request(Context context, HttpInfo httpInfo) {
		StringBuilder response = new StringBuilder();

		LU43Input input = new LU43Input();

		if (mHttpConnector.requestXml(response, API_ID, input.toXml(), context, httpInfo) == 1) {
			return response.toString();
		} else {
			return null;
		}
	}
}
