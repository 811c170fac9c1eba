/*
 * Posts a service-extension request for a vehicle as JSON to the billing path under the base URL
 * of service key "000016". Gson turns a RequestParam into JSON using its @SerializedName keys and
 * hands it to the String overload. That overload holds the whole network flow: it looks up the key
 * attributes, builds a client for this call, applies the TOUT timeouts, adds three headers and
 * enqueues the POST for the callback. Callers can also pass prepared JSON straight to that
 * overload.
 */
package th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.aws;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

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

public class ServiceExtensionConnector {

    /**
     * Body of the request. Its fields are set only in the constructor and read through getters,
     * and Gson writes them under the annotated keys.
     */
    public static class RequestParam {

        @SerializedName("vin")
        private String vin;

        @SerializedName("itemId")
        private String itemId;

        /**
         * Gson uses the annotation value as the JSON key, so the server sees receiptInfomation,
         * not the field name.
         */
        @SerializedName("receiptInfomation")
        private String receiptInformation;

        public RequestParam(String vin, String itemId, String receiptInformation) {
            this.vin = vin;
            this.itemId = itemId;
            this.receiptInformation = receiptInformation;
        }

        public String getVin() {
            return vin;
        }

        public String getItemId() {
            return itemId;
        }

        public String getReceiptInformation() {
            return receiptInformation;
        }
    }

    private static String TAG = ServiceExtensionConnector.class.getName();
    private static final String subPath = "/billing/serviceextension";
    private static final String HTTP_REQ_HEADER_KEY_API_KEY = "x-api-key";
    private static final String HTTP_REQ_HEADER_KEY_USER_ACCESS_KEY = "UserAccessKey";

    /**
     * Result codes for this endpoint, public so code outside this class can compare them with a
     * server result.
     */
    public static final String RESULT_CODE_SUCCESS = "000205026301";
    public static final String RESULT_CODE_SEMI_SUCCESS_REGISTERED = "001205026301";

    /**
     * A new client for each call, HTTP/1.1 only. It is built straight from OkHttpClient.Builder,
     * unlike the other connectors, with the same result.
     */
    private static OkHttpClient createHttpClient() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // BASIC level logs only the request and response lines, so neither the request JSON nor
        // the x-api-key and UserAccessKey header values reach the log.
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);

        OkHttpClient httpClient =
                new OkHttpClient.Builder()
                        .protocols(Arrays.asList(Protocol.HTTP_1_1))
                        .addNetworkInterceptor(logging)
                        .build();

        return httpClient;
    }

    /**
     * By default Gson leaves out null fields, so a RequestParam with a null itemId produces JSON
     * without that key.
     */
    public static void ifCallMethod(RequestParam requestParam,
                                    Context context,
                                    MainThreadCallback callback) {
        Gson gson = new GsonBuilder().create();
        String requestJson = gson.toJson(requestParam);

        ifCallMethod(requestJson, context, callback);
    }

    /**
     * Sends requestJson unchanged as the POST body, after logging it at debug level.
     */
    public static void ifCallMethod(String requestJson,
                                    Context context,
                                    MainThreadCallback callback) {
        Log.d(TAG, requestJson);

        ServiceKey serviceKey = ServiceKey.getInstance();
        HashMap<String, String> serviceKeyAttrs = serviceKey.getServiceKeyAttrs("000016");

        if (serviceKeyAttrs != null) {
            // For a base B the URL becomes B/billing/serviceextension.
            String url = serviceKeyAttrs.get("URL") + subPath;
            Log.d(TAG, "url:" + url);

            OkHttpClient client = createHttpClient();
            try {
                String timeoutStr = serviceKeyAttrs.get("TOUT");
                // If TOUT is "30" and Utility.parseInt returns 30, both the connect and read
                // timeouts become 30 seconds. A NumberFormatException keeps the default timeouts.
                client = client
                        .newBuilder()
                        .connectTimeout(Utility.parseInt(Objects.requireNonNull(timeoutStr)), TimeUnit.SECONDS)
                        .readTimeout(Utility.parseInt(Objects.requireNonNull(timeoutStr)), TimeUnit.SECONDS)
                        .build();
            } catch (NumberFormatException e) {
                Log.d(TAG, "TOUT不正のためタイムアウトを設定しない");
            }


            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestJson);

            // enqueue returns at once, and OkHttp then delivers onResponse or onFailure to the
            // callback.
            client.newCall(new Request.Builder()
                    .url(url)
                    .post(requestBody)
                    .addHeader(HTTP_REQ_HEADER_KEY_API_KEY, AppMain.smartphoneCounterCenterKey)
                    .addHeader(HTTP_REQ_HEADER_KEY_USER_ACCESS_KEY, GbmoInterface.getPassportHeaderNotNullOrEmpty())
                    .addHeader("X-Smartgbook", GbmoInterface.getSmartGBookHeader(context))
                    .build()).enqueue(callback);

        }
    }
}
