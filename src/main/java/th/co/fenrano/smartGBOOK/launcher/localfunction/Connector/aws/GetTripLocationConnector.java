/*
 * Requests /history/gettrip by posting a tripId and vin as JSON, handing the asynchronous result
 * to a MainThreadCallback. ifCallMethod serializes a RequestParam with Gson and reads the base URL
 * and timeout from the service-key attributes. It then configures a new client from
 * createHttpClient and enqueues the call with three auth headers.
 */
package th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.aws;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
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

public class GetTripLocationConnector {
    private static String TAG = GetTripLocationConnector.class.getName();
    private static final String subPath = "/history/gettrip";
    public static final String RESULT_CODE_SUCCESS = "000205024501";
    public static final String RESULT_CODE_SEMI_SUCCESS = "001205024501";
    /**
     * Gson maps these fields to the annotated JSON keys, so tripId and vin go out under exactly
     * those names.
     */
    public static class RequestParam {
        @SerializedName("tripId") private String tripId;
        @SerializedName("vin") private String vin;
        public RequestParam(String tripId, String vin) {
            this.tripId = tripId;
            this.vin = vin;
        }
        public String getTripId() {return tripId;}
        public String getVin() {return vin;}
    }

    private static final String HTTP_REQ_HEADER_KEY_API_KEY = "x-api-key";
    private static final String HTTP_REQ_HEADER_KEY_USER_ACCESS_KEY = "UserAccessKey";


    private static OkHttpClient createHttpClient() {
        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor();
        logInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        // keep credentials out of the request log
        logInterceptor.redactHeader(HTTP_REQ_HEADER_KEY_API_KEY);
        logInterceptor.redactHeader(HTTP_REQ_HEADER_KEY_USER_ACCESS_KEY);
        // Only HTTP/1.1 is allowed on this client, which rules out HTTP/2.
        return new OkHttpClient().newBuilder()
                .protocols(Arrays.asList(Protocol.HTTP_1_1))
                .addNetworkInterceptor(logInterceptor)
                .build();
    }
    /**
     * Does not block: the reply arrives through the callback after the call completes. A missing
     * service key instead triggers onFailure before this method returns.
     */
    public static void ifCallMethod(RequestParam requestParam,
                                    Context context,
                                    MainThreadCallback callback) {
        Gson g = new GsonBuilder().create();
        // Under Gson's default settings, a null tripId or vin is omitted from the JSON rather than
        // sent as null.
        String bodyValue = g.toJson(requestParam);

        // If no attributes come back, no request is made and the callback gets onFailure.
        HashMap props = ServiceKey.getInstance().getServiceKeyAttrs("000016");
        if(props != null) {
            // Concatenates the configured base with the fixed path, so a base B becomes
            // B/history/gettrip.
            String url = (String)props.get("URL") + GetTripLocationConnector.subPath;
            Log.d(TAG,"url:"+url);
            OkHttpClient client = createHttpClient();
            try {
                String value = (String)props.get("TOUT");
                // TOUT is taken as seconds for both the connect and read timeouts; "40" gives 40 s
                // each.
                client = client.newBuilder()
                        .connectTimeout(Utility.parseInt(Objects.requireNonNull(value)), TimeUnit.SECONDS)
                        .readTimeout(Utility.parseInt(Objects.requireNonNull(value)), TimeUnit.SECONDS).build();
            } catch (NumberFormatException | NullPointerException ne) {
                // An absent TOUT, or a NumberFormatException while parsing it, leaves the
                // library's default timeouts.
                Log.d(TAG, "TOUT不正のためタイムアウトを設定しない");
            }

            // Declaring charset utf-8 makes OkHttp encode the body string as UTF-8.
            RequestBody body = RequestBody.create(
                    MediaType.parse("application/json; charset=utf-8"),
                    bodyValue
            );

            Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .addHeader(HTTP_REQ_HEADER_KEY_API_KEY, AppMain.smartphoneCounterCenterKey)
                    .addHeader(HTTP_REQ_HEADER_KEY_USER_ACCESS_KEY, GbmoInterface.getPassportHeaderNotNullOrEmpty())
                    .addHeader("X-Smartgbook", GbmoInterface.getSmartGBookHeader(context))
                    .build();
            client.newCall(request).enqueue(callback);
        } else {
            // No Call exists in this branch, so null is passed for it.
            callback.onFailure(null, new IOException("Failed: No service key"));
        }
    }
}
