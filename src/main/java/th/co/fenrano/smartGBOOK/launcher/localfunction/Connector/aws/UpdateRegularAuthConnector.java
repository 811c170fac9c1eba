/*
 * Posts a start or cancel request for a vehicle. RequestParam holds only the vehicle id and a
 * process type, Gson turns it into JSON, and the request goes to the service-key base URL plus
 * "/other/updateregularauth". createHttpClient builds a client that hides the credential headers
 * from its log, ifCallMethod applies the configured timeout, and the result reaches the caller
 * only through the callback.
 */
package th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.aws;

import android.content.Context;
import android.util.Log;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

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

public class UpdateRegularAuthConnector {

    private static String TAG = UpdateRegularAuthConnector.class.getName();

    private final static String subPath = "/other/updateregularauth";
    private final static String HTTP_REQ_HEADER_KEY_API_KEY = "x-api-key";
    private final static String HTTP_REQ_HEADER_KEY_USER_ACCESS_KEY = "UserAccessKey";

    /**
     * Two result codes are defined here, one for success and one for semi-success. Both are
     * strings, so their leading zeros are kept.
     */
    public static final String RESULT_CODE_SUCCESS = "000205025401";

    public static final String RESULT_CODE_SEMI_SUCCESS = "001205025401";

    /**
     * Values for RequestParam.processType. For example, new RequestParam("V1",
     * PROCESS_TYPE_CANCEL) serializes to a body holding "vin":"V1" and "processType":"1".
     */
    public static final String PROCESS_TYPE_START = "0";
    public static final String PROCESS_TYPE_CANCEL = "1";


    private static OkHttpClient createHttpClient() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // At BASIC level, only the request and response lines are logged, with no headers or
        // bodies.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        // Keep credentials out of the HTTP log
        loggingInterceptor.redactHeader(HTTP_REQ_HEADER_KEY_API_KEY);
        // Redaction only takes effect at HEADERS level or above, because BASIC prints no headers.
        loggingInterceptor.redactHeader(HTTP_REQ_HEADER_KEY_USER_ACCESS_KEY);
        return new OkHttpClient().newBuilder()
                .protocols(Arrays.asList(Protocol.HTTP_1_1))
                .addNetworkInterceptor(loggingInterceptor)
                .build();
    }


    /**
     * Asynchronous: returns immediately and reports only through the callback. If no service-key
     * attributes are found, no request is made and the callback gets onFailure.
     */
    public static void ifCallMethod(RequestParam reqParam, Context context, MainThreadCallback callback) {

        // Built before the service-key lookup, so serialization runs even on the no-key path.
        // Gson's defaults drop a null vin or processType from the JSON.
        String body = new GsonBuilder().create().toJson(reqParam);

        HashMap<String, String> mServiceKey = ServiceKey.getInstance().getServiceKeyAttrs("000016");
        if (mServiceKey != null) {
            String url = mServiceKey.get("URL") + subPath;
            Log.d(TAG, "url:" + url);
            OkHttpClient httpClient = createHttpClient();
            // Reset the timeout
            try {
                // A missing TOUT throws NullPointerException and a non-numeric one
                // NumberFormatException. Both are caught, and OkHttp's default timeouts stay. TOUT
                // "10" gives 10-second connect and read limits.
                String timeout = mServiceKey.get("TOUT");
                httpClient = httpClient.newBuilder()
                        .connectTimeout(Utility.parseInt(Objects.requireNonNull(timeout)), TimeUnit.SECONDS)
                        .readTimeout(Utility.parseInt(Objects.requireNonNull(timeout)), TimeUnit.SECONDS)
                        .build();
            } catch (NumberFormatException | NullPointerException e) {
                Log.d(TAG, "TOUT不正のためタイムアウトを設定しない");
            }
            String httpContent = "application/json; charset=utf-8";
            RequestBody requestBody = RequestBody.create(MediaType.parse(httpContent), body);
            // OkHttp's addHeader throws on a null value, so each header source must return a
            // non-null string or this throws before anything is enqueued.
            Request request = new Request.Builder().url(url)
                    .post(requestBody)
                    .addHeader(HTTP_REQ_HEADER_KEY_API_KEY, AppMain.smartphoneCounterCenterKey)
                    .addHeader(HTTP_REQ_HEADER_KEY_USER_ACCESS_KEY, GbmoInterface.getPassportHeaderNotNullOrEmpty())
                    .addHeader("X-Smartgbook", GbmoInterface.getSmartGBookHeader(context))
                    .build();

            // 非同期リクエスト
            httpClient.newCall(request).enqueue(callback);
        } else {
            // The Call passed to onFailure is null on this path.
            callback.onFailure(null, new IOException("Failed: No service key"));
        }
    }

    public static class RequestParam {

        @SerializedName("vin")
        private String vin;

        @SerializedName("processType")
        private String processType;

        public String getVin() {
            return vin;
        }

        public String getProcessType() {
            return processType;
        }

        public RequestParam(String vin, String processType) {
            this.vin = vin;
            this.processType = processType;
        }
    }
}
