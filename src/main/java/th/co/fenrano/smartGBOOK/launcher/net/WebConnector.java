package th.co.fenrano.smartGBOOK.launcher.net;

import android.webkit.WebView;

import java.util.HashMap;

import th.co.fenrano.smartGBOOK.launcher.activity.CommonWebActivity;
import th.co.fenrano.smartGBOOK.launcher.lib.GbmoInterface;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;

/**
 * Web 通信クラス. Loads the pages CommonWebActivity shows: a service key page through
 * GbmoInterface.ReqWeb (with the passport and service key headers), or a plain URL.
 */
public class WebConnector {

	private static WebConnector mConnector = new WebConnector();

	private WebConnector() {
	}

	public static WebConnector getInstance() {
		return mConnector;
	}

	/**
	 * Loads the page of serviceKey into webView. The current position, when known, is added as
	 * "?lat=..&lon=..". Returns the GbmoInterface status: 1 loaded, 10 key not in the list.
	 */
	public int getWebView(WebView webView, String serviceKey, CommonWebActivity activity, String lat, String lon) {
		Log4z.trace("serviceKey: ", serviceKey);
		String query = null;
		if (lat != null && lat.length() > 0 && lon != null && lon.length() > 0) {
			query = "?lat=" + HttpConnector.getInstance().encode(lat) + "&lon=" + HttpConnector.getInstance().encode(lon);
		}
		return GbmoInterface.ReqWeb(webView, serviceKey, activity, null, null, query);
	}

	/**
	 * A new view showing url, or null when there is no URL.
	 */
	public WebView getWebViewFromUrl(String url, CommonWebActivity activity) {
		if (url == null || url.length() == 0) {
			return null;
		}
		WebView webView = new WebView(activity);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(url);
		return webView;
	}

	/**
	 * A new view showing the page of a notice; the request carries the X-Smartgbook header, as
	 * the app's notification API requests do.
	 */
	public WebView getWebViewFromInboxUrl(String url, CommonWebActivity activity) {
		if (url == null || url.length() == 0) {
			return null;
		}
		HashMap<String, String> header = new HashMap<String, String>();
		header.put(GbmoInterface.HTTP_REQ_HEADER_KEY_SMART_GBOOK, GbmoInterface.getSmartGBookHeader(activity));
		WebView webView = new WebView(activity);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(url, header);
		return webView;
	}
}
