/*
 * Posts a vin and a userInsideId to /sharer/auth and passes the asynchronous outcome to a
 * MainThreadCallback. ifCallMethod builds a two-key map, serializes it with Gson and reads the
 * base URL and timeout from the service-key attributes. It then enqueues the request on a new
 * client from createHttpClient with three auth headers.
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

public class GetSharerAuthConnector {
    private static String TAG = GetSharerAuthConnector.class.getName();
    private static final String subPath = "/sharer/auth";
    public static final String RESULT_CODE_SUCCESS = "000205022501";

    private static final String HTTP_REQ_HEADER_KEY_API_KEY = "x-api-key";
    private static final String HTTP_REQ_HEADER_KEY_USER_ACCESS_KEY = "UserAccessKey";

    /**
     * Body key names sent to the server; the map in ifCallMethod uses exactly these two.
     */
    private static final String HTTP_REQ_BODY_KEY_VIN = "vin";
    private static final String HTTP_REQ_BODY_KEY_USER_INSIDE_ID = "userInsideId";



    private static OkHttpClient createHttpClient() {
        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor();
        logInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        // keep credentials out of the request log
        logInterceptor.redactHeader(HTTP_REQ_HEADER_KEY_API_KEY);
        logInterceptor.redactHeader(HTTP_REQ_HEADER_KEY_USER_ACCESS_KEY);
        // Restricting protocols to HTTP/1.1 keeps HTTP/2 from being negotiated.
        return new OkHttpClient().newBuilder()
                .protocols(Arrays.asList(Protocol.HTTP_1_1))
                .addNetworkInterceptor(logInterceptor)
                .build();
    }
    public static void ifCallMethod(String vin,
                                    String userInsideId,
                                    Context context,
                                    MainThreadCallback callback) {
        // Gson's default settings drop null map values, so a null userInsideId sends a body with
        // only vin.
        HashMap<String,String> map = new HashMap<>();

        map.put(HTTP_REQ_BODY_KEY_VIN,vin);
        map.put(HTTP_REQ_BODY_KEY_USER_INSIDE_ID,userInsideId);

        Gson g = new Gson();
        String bodyValue = g.toJson(map);
        // Logs the key names only, never the ids themselves.
        Log.d(TAG, "params:" + map.keySet());

        // Without attributes, nothing is sent and the callback gets onFailure.
        HashMap props = ServiceKey.getInstance().getServiceKeyAttrs("000016");
        if(props != null) {
            // The base URL and the fixed path are joined by plain concatenation, so a base B gives
            // B/sharer/auth.
            String url = (String)props.get("URL") + GetSharerAuthConnector.subPath;
            Log.d(TAG,"url:"+url);
            OkHttpClient client = createHttpClient();
            try {
                String value = (String)props.get("TOUT");
                // Both timeouts use the TOUT value as seconds; "25" sets 25 s for connect and for
                // read.
                client = client.newBuilder()
                        .connectTimeout(Utility.parseInt(Objects.requireNonNull(value)), TimeUnit.SECONDS)
                        .readTimeout(Utility.parseInt(Objects.requireNonNull(value)), TimeUnit.SECONDS).build();
            } catch (NumberFormatException | NullPointerException ne) {
                // A missing TOUT or a parse failure leaves OkHttp's default timeouts in place.
                Log.d(TAG, "TOUT不正のためタイムアウトを設定しない");
            }

            RequestBody body = RequestBody.create(
                    MediaType.parse("application/json; charset=utf-8"),
                    bodyValue
            );

            // Header values come from static sources. A null one makes OkHttp throw here, so the
            // error reaches the caller instead of the callback.
            Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .addHeader(HTTP_REQ_HEADER_KEY_API_KEY, AppMain.smartphoneCounterCenterKey)
                    .addHeader(HTTP_REQ_HEADER_KEY_USER_ACCESS_KEY, GbmoInterface.getPassportHeaderNotNullOrEmpty())
                    .addHeader("X-Smartgbook", GbmoInterface.getSmartGBookHeader(context))
                    .build();
            client.newCall(request).enqueue(callback);
        } else {
            // This branch runs the callback synchronously, before ifCallMethod returns, with null
            // in place of a Call.
            callback.onFailure(null, new IOException("Failed: No service key"));
        }
    }

}
