/*
 * Asks the server to activate the vehicle SIM by POSTing processType, vin and applicationStartDate
 * as JSON to the simactivate path under the base URL of service key "000016". It follows the same
 * steps as the other connectors: build the body, read URL and TOUT, create a client with timeouts
 * for this call, add three headers and enqueue the request. The STATUS_CODE and RESULT_CODE
 * constants are public string codes, and nothing in this class reads them.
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

public class SimActivateConnector {
	private static String TAG = VehicleOTPConnector.class.getSimpleName();
	private static final String subPath_publish = "/vehicleotp/simactivate";

	/**
	 * Three status values, "0" to "2", which this class never reads.
	 */
	public static final String STATUS_CODE_INCOMPLETE = "0";
	public static final String STATUS_CODE_SUCCESS = "1";
	public static final String STATUS_CODE_FAILURE = "2";

	//simactivate api response code
	//SIM activate ok case
	public static final String RESULT_CODE_SUCCESS_SIM_ACTIVATE = "000205026701";
	/**
	 * Further codes for the ok case, beside the activate-success code above.
	 */
	public static final String RESULT_CODE_SUCCESS_SIM_STATUS_UPDATING = "001205026701";
	public static final String RESULT_CODE_SUCCESS_SIM_STATUS_ACTIVATED = "002205026701";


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

		OkHttpClient httpClient =
				new OkHttpClient()
						.newBuilder()
						.protocols(Arrays.asList(Protocol.HTTP_1_1))
						.addNetworkInterceptor(logging)
						.build();

		return httpClient;
	}

	/**
	 * processType is sent as given and not checked against any constant. applicationStartDate is
	 * put into the map for every process type.
	 */
	public static void ifCallMethodActivate(String processType,
	                                        String vin,
	                                        @Nullable String applicationStartDate,
	                                        Context context,
	                                        MainThreadCallback callback) {

		HashMap<String, String> reqParameter = new HashMap<>();
		reqParameter.put(HTTP_REQ_BODY_KEY_PROCESS_TYPE, processType);
		reqParameter.put(HTTP_REQ_BODY_KEY_VIN, vin);
		// Gson leaves out map entries with a null value by default, so a null applicationStartDate
		// does not appear in the body.
		reqParameter.put(HTTP_REQ_BODY_KEY_APPLICATION_START_DATE, applicationStartDate);
		Gson gson = new Gson();
		String json = gson.toJson(reqParameter);
		// Only the key names are logged, not the VIN or the date.
		Log.d(TAG, "params:" + reqParameter.keySet());

		ServiceKey serviceKey = ServiceKey.getInstance();
		HashMap<String, String> serviceKeyAttrs = serviceKey.getServiceKeyAttrs("000016");

		// Without attributes for service key "000016" nothing is sent and the callback gets
		// onFailure.
		if (serviceKeyAttrs != null) {
			// For a base B the URL becomes B/vehicleotp/simactivate.
			String url = serviceKeyAttrs.get("URL") + subPath_publish;
			Log.d(TAG, "url:" + url);

			OkHttpClient client = createHttpClient();
			try {
				String timeoutStr = serviceKeyAttrs.get("TOUT");
				// If TOUT is "30" and Utility.parseInt returns 30, both timeouts are 30 seconds. A
				// missing or unparsable TOUT keeps the client from createHttpClient with its
				// default timeouts.
				client = client
						.newBuilder()
						.connectTimeout(Utility.parseInt(Objects.requireNonNull(timeoutStr)), TimeUnit.SECONDS)
						.readTimeout(Utility.parseInt(Objects.requireNonNull(timeoutStr)), TimeUnit.SECONDS)
						.build();
			} catch (NumberFormatException | NullPointerException e) {
				Log.d(TAG, "TOUT不正のためタイムアウトを設定しない");
			}
			RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

			// The header values are read when the request is built, and enqueue returns before any
			// response arrives.
			client.newCall(new Request.Builder()
					.url(url)
					.post(requestBody)
					.addHeader(HTTP_REQ_HEADER_KEY_API_KEY, AppMain.smartphoneCounterCenterKey)
					.addHeader(HTTP_REQ_HEADER_KEY_USER_ACCESS_KEY, GbmoInterface.getPassportHeaderNotNullOrEmpty())
					.addHeader("X-Smartgbook", GbmoInterface.getSmartGBookHeader(context))
					.build()).enqueue(callback);
		} else {
			// The Call passed to onFailure is null because no request was created.
			callback.onFailure(null, new IOException("Failed: No service key"));
		}
	}
}
