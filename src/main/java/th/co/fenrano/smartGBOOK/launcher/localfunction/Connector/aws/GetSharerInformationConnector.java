/*
 * Queries /sharer/get for one vin, sending it as a JSON POST and delivering the reply
 * asynchronously to a MainThreadCallback. ifCallMethod builds the body from a one-entry map and
 * looks up the base URL and timeout among the service-key attributes. It then enqueues the call on
 * a freshly built client with three auth headers.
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

public class GetSharerInformationConnector {
    private static String TAG = GetSharerInformationConnector.class.getName();
    private static final String subPath = "/sharer/get";
    /**
     * Public result codes for this endpoint; this class forwards the raw response to the callback
     * without checking them.
     */
    public static final String RESULT_CODE_SUCCESS = "000205022101";
    public static final String RESULT_CODE_SEMI_SUCCESS = "001205022101";

    private static final String HTTP_REQ_HEADER_KEY_API_KEY = "x-api-key";
    private static final String HTTP_REQ_HEADER_KEY_USER_ACCESS_KEY = "UserAccessKey";

    private static final String HTTP_REQ_BODY_KEY_VIN = "vin";



    private static OkHttpClient createHttpClient() {
        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor();
        logInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        // keep credentials out of the request log
        logInterceptor.redactHeader(HTTP_REQ_HEADER_KEY_API_KEY);
        logInterceptor.redactHeader(HTTP_REQ_HEADER_KEY_USER_ACCESS_KEY);
        // The client only speaks HTTP/1.1.
        return new OkHttpClient().newBuilder()
                .protocols(Arrays.asList(Protocol.HTTP_1_1))
                .addNetworkInterceptor(logInterceptor)
                .build();
    }
    /**
     * Returns before the network exchange finishes, and outcomes reach the callback later. A
     * missing service key is the exception and is reported synchronously.
     */
    public static void ifCallMethod(String vin,
                                    Context context,
                                    MainThreadCallback callback) {
        HashMap<String,String> map = new HashMap<>();
        // If vin is null, Gson's defaults omit it and the body becomes {}.
        map.put(HTTP_REQ_BODY_KEY_VIN,vin);

        Gson g = new Gson();
        String bodyValue = g.toJson(map);
        // Logs the key set only, so the vin value stays out of the log.
        Log.d(TAG, "params:" + map.keySet());

        // When attributes are missing, the method sends nothing and the callback gets onFailure.
        HashMap props = ServiceKey.getInstance().getServiceKeyAttrs("000016");
        if(props != null) {
            String url = (String)props.get("URL") + GetSharerInformationConnector.subPath;
            Log.d(TAG,"url:"+url);
            OkHttpClient client = createHttpClient();
            try {
                String value = (String)props.get("TOUT");
                // The TOUT value, in seconds, applies to both connect and read; for "15" each is
                // 15 s.
                client = client.newBuilder()
                        .connectTimeout(Utility.parseInt(Objects.requireNonNull(value)), TimeUnit.SECONDS)
                        .readTimeout(Utility.parseInt(Objects.requireNonNull(value)), TimeUnit.SECONDS).build();
            } catch (NumberFormatException | NullPointerException ne) {
                // If TOUT is absent or parsing it throws NumberFormatException, the timeouts stay
                // at OkHttp's defaults.
                Log.d(TAG, "TOUT不正のためタイムアウトを設定しない");
            }

            RequestBody body = RequestBody.create(
                    MediaType.parse("application/json; charset=utf-8"),
                    bodyValue
            );

            // OkHttp throws on a null header value while building the request. A missing key
            // therefore surfaces as an exception from this method rather than through the
            // callback.
            Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .addHeader(HTTP_REQ_HEADER_KEY_API_KEY, AppMain.smartphoneCounterCenterKey)
                    .addHeader(HTTP_REQ_HEADER_KEY_USER_ACCESS_KEY, GbmoInterface.getPassportHeaderNotNullOrEmpty())
                    .addHeader("X-Smartgbook", GbmoInterface.getSmartGBookHeader(context))
                    .build();
            client.newCall(request).enqueue(callback);
        } else {
            callback.onFailure(null, new IOException("Failed: No service key"));
        }
    }

}
