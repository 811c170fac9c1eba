/*
 * Posts a vehicle's vin and a list of function permissions as JSON to the "/sharer/publishlcskey"
 * path, and hands the outcome to the caller's callback without waiting. ifCallMethod serializes a
 * RequestParam with Gson and takes the base URL and a timeout in seconds from the "000016" service
 * key attributes. It builds a fresh client through createHttpClient, adds the API key, user access
 * key and X-Smartgbook headers, and enqueues the POST.
 */
package th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.aws;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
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

public class PublishLicenseKeyConnector {
    private static String TAG = PublishLicenseKeyConnector.class.getName();
    private static final String subPath = "/sharer/publishlcskey";
    private static final String HTTP_REQ_HEADER_KEY_API_KEY = "x-api-key";
    private static final String HTTP_REQ_HEADER_KEY_USER_ACCESS_KEY = "UserAccessKey";

    // Result code
    public static final String RESULT_CODE_SUCCESS = "000205022301";

    /**
     * Each call builds a new client. The network interceptor logs full request and response bodies
     * at BODY level, but masks the x-api-key and UserAccessKey header values.
     */
    private static OkHttpClient createHttpClient() {
        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor();
        logInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        logInterceptor.redactHeader(HTTP_REQ_HEADER_KEY_API_KEY);
        logInterceptor.redactHeader(HTTP_REQ_HEADER_KEY_USER_ACCESS_KEY);

        // Only HTTP/1.1 is listed, so HTTP/2 is never negotiated.
        List<Protocol> protocolList = Arrays.asList(Protocol.HTTP_1_1);
        OkHttpClient client = new OkHttpClient();
        OkHttpClient newClient = client.newBuilder().protocols(protocolList).addNetworkInterceptor(logInterceptor).build();

        return newClient;
    }

	/**
	 * Returns at once, and userResultCallback later receives the response or failure. For enqueue
	 * to accept it, it must be an okhttp3 Callback.
	 */
	public static void ifCallMethod(RequestParam requestParam, Context mContext,
			MainThreadCallback userResultCallback) {

		Gson gson = new GsonBuilder().create();
		String json = gson.toJson(requestParam);
		// The whole JSON body, vin included, goes to the debug log.
		Log.d(TAG, json);

		ServiceKey serviceKeyObject = ServiceKey.getInstance();
		HashMap<String, String> serviceKeyAttrs = serviceKeyObject.getServiceKeyAttrs("000016");

		// When "000016" has no attributes, the method returns without sending anything, and the
		// callback is never invoked.
		if (serviceKeyAttrs != null) {
			String url;
			url = serviceKeyAttrs.get("URL");
			url += subPath;
			Log.d(TAG, "url:" + url);

			OkHttpClient client = createHttpClient();
			try {
				String time= serviceKeyAttrs.get("TOUT");
				// Connect and read timeouts both take TOUT in seconds, so "30" gives 30 s each.
				// Only NumberFormatException is caught, so a missing TOUT lets the
				// NullPointerException from requireNonNull leave ifCallMethod before any request
				// is made.
				client = client.newBuilder()
				   .connectTimeout(Utility.parseInt(Objects.requireNonNull(time)), TimeUnit.SECONDS)
				   .readTimeout(Utility.parseInt(Objects.requireNonNull(time)), TimeUnit.SECONDS)
				   .build();
			}catch (NumberFormatException ex){
				// The client from createHttpClient is kept, with OkHttp's default timeouts.
				Log.d(TAG,"TOUT不正のためタイムアウトを設定しない");;
			}
			RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

			Request request = new Request.Builder()
					.url(url)
					.post(body)
					.addHeader(HTTP_REQ_HEADER_KEY_API_KEY, AppMain.smartphoneCounterCenterKey)
					.addHeader(HTTP_REQ_HEADER_KEY_USER_ACCESS_KEY, GbmoInterface.getPassportHeaderNotNullOrEmpty())
					.addHeader("X-Smartgbook", GbmoInterface.getSmartGBookHeader(mContext))
					.build();

			Call call = client.newCall(request);
			call.enqueue(userResultCallback);
		}
	}

    /**
     * Gson writes the fields under their annotated names, giving for example
     * {"vin":"V1","authorityList":[{"functionId":"F1","isAuthority":true}]}.
     */
    public static class RequestParam {
        @SerializedName("vin")
        private String vin;

        @SerializedName("authorityList")
        private List<Authority> authorityList;

        public RequestParam(String vin, List<Authority> authorityList) {
            this.vin = vin;
            this.authorityList = authorityList;
        }

        public String getVin() {
            return vin;
        }

        public void setVin(String vin) {
            this.vin = vin;
        }

        public List<Authority> getAuthorityList() {
            return authorityList;
        }

        public void setAuthorityList(ArrayList<Authority> authorityList) {
            this.authorityList = authorityList;
        }


        public static class Authority {
            @SerializedName("functionId")
            private String functionId;
            @SerializedName("isAuthority")
            private boolean isAuthority;

            public Authority(String functionId, boolean isAuthority) {
                this.functionId = functionId;
                this.isAuthority = isAuthority;
            }

            public String getFunctionId() {
                return functionId;
            }

            public void setFunctionId(String functionId) {
                this.functionId = functionId;
            }

            /**
             * The JSON key "isAuthority" comes from the field annotation, not from this getter's
             * name.
             */
            public boolean isAuthority() {
                return isAuthority;
            }

            public void setAuthority(boolean authority) {
                isAuthority = authority;
            }
        }
    }
}
