/*
 * Requests the service list for a vehicle by POSTing JSON to the servicelist path under the base
 * URL of service key "000016". The one entry point builds the body from the VIN and a process
 * type, adding applicationStartDate only for the service-request type. It then creates a client
 * for this call, applies the TOUT timeouts, adds three headers and enqueues the call for the
 * callback. When the key has no attributes, onFailure runs at once with a null Call.
 */
package th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.aws;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.lib.GbmoInterface;
import th.co.fenrano.smartGBOOK.launcher.localfunction.MainThreadCallback;
import th.co.fenrano.smartGBOOK.launcher.net.ServiceKey;
import th.co.fenrano.smartGBOOK.launcher.util.Utility;

public class ServiceListConnector {

	private static String TAG = ServiceListConnector.class.getSimpleName();
	private static final String subPath = "/servicelist";

	//Process Type
	public static final String PROCESS_TYPE_SERVICE_REQUEST = "1";
	/**
	 * Process types for ifCallMethod. The value is sent as processType and also decides whether
	 * applicationStartDate goes into the body.
	 */
	public static final String PROCESS_TYPE_SERVICE_MANAGEMENT = "2";

	//Response code
	public static final String RESULT_CODE_SUCCESS_GET_SERVICE_LIST = "000205021601";

	//HTTP Request Header key
	private static final String HTTP_REQ_HEADER_KEY_API_KEY = "x-api-key";
	private static final String HTTP_REQ_HEADER_KEY_USER_ACCESS_KEY = "UserAccessKey";
	//HTTP Request Body key
	private static final String HTTP_REQ_BODY_KEY_VIN = "vin";
	private static final String HTTP_REQ_BODY_KEY_PROCESS_TYPE = "processType";
	private static final String HTTP_REQ_BODY_KEY_APPLICATION_START_DATE = "applicationStartDate";

	private static OkHttpClient createHttpClient() {
		HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
		logging.setLevel(HttpLoggingInterceptor.Level.BASIC);

		OkHttpClient httpClient = new OkHttpClient()
				.newBuilder()
				.protocols(Arrays.asList(Protocol.HTTP_1_1))
				.addNetworkInterceptor(logging)
				.build();

		return httpClient;
	}

	/**
	 * processType must be non-null, because equals is called on it before anything is sent.
	 */
	public static void ifCallMethod(String vin,
	                                @Nullable String applicationStartDate,
	                                String processType,
	                                Context context,
	                                MainThreadCallback callback) {

		HashMap<String, String> reqParameter = new HashMap<>();
		reqParameter.put(HTTP_REQ_BODY_KEY_VIN, vin);
		// Example: processType "1" with date D gives vin, applicationStartDate and processType.
		// ProcessType "2" gives only vin and processType, whatever applicationStartDate holds. A
		// null date with type "1" is dropped by Gson's default null handling.
		if (processType.equals(PROCESS_TYPE_SERVICE_REQUEST)) {
			reqParameter.put(HTTP_REQ_BODY_KEY_APPLICATION_START_DATE, applicationStartDate);
		}
		reqParameter.put(HTTP_REQ_BODY_KEY_PROCESS_TYPE, processType);

		Gson gson = new Gson();
		String json = gson.toJson(reqParameter);
		// Only the key names are logged, not the VIN or the date.
		Log.d(TAG, "params:" + reqParameter.keySet());

		ServiceKey serviceKey = ServiceKey.getInstance();
		HashMap<String, String> serviceKeyAttrs = serviceKey.getServiceKeyAttrs("000016");

		// Without attributes for service key "000016" nothing is sent and the callback gets
		// onFailure.
		if (serviceKeyAttrs != null) {
			String url = serviceKeyAttrs.get("URL") + subPath;
			Log.d(TAG, "url:" + url);

			OkHttpClient client = createHttpClient();
			try {
				String timeoutStr = serviceKeyAttrs.get("TOUT");
				// If TOUT is "30" and Utility.parseInt returns 30, both timeouts are 30 seconds. A
				// missing TOUT or a parse failure keeps OkHttp's defaults.
				client = client
						.newBuilder()
						.connectTimeout(Utility.parseInt(Objects.requireNonNull(timeoutStr)), TimeUnit.SECONDS)
						.readTimeout(Utility.parseInt(Objects.requireNonNull(timeoutStr)), TimeUnit.SECONDS)
						.build();
			} catch (NumberFormatException | NullPointerException e) {
				Log.d(TAG, "TOUT不正のためタイムアウトを設定しない");
			}
			RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

			client.newCall(new Request.Builder()
					.url(url)
					.post(requestBody)
					.addHeader(HTTP_REQ_HEADER_KEY_API_KEY, AppMain.smartphoneCounterCenterKey)
					.addHeader(HTTP_REQ_HEADER_KEY_USER_ACCESS_KEY, GbmoInterface.getPassportHeaderNotNullOrEmpty())
					.addHeader("X-Smartgbook", GbmoInterface.getSmartGBookHeader(context))
					.build()).enqueue(callback);
		} else {
			// No request exists here, so the Call handed to onFailure is null.
			callback.onFailure(null, new IOException("Failed: No service key"));
		}
	}
}
