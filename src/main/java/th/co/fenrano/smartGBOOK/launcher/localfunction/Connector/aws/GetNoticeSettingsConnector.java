/*
 * Sends a request to /sharer/getnoticesettings as a JSON POST and reports the result
 * asynchronously to a MainThreadCallback. ifCallMethod puts its four string arguments into a map
 * and serializes it with Gson. It takes the base URL and timeout from the service-key attributes
 * and enqueues the call with three auth headers. Each call builds its own client and request.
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

public class GetNoticeSettingsConnector {
    private static String TAG = GetNoticeSettingsConnector.class.getName();
    private static final String subPath = "/sharer/getnoticesettings";
    public static final String RESULT_CODE_SUCCESS = "000205023001";

    /**
     * Values for the processType argument; ifCallMethod accepts any String, so nothing limits
     * callers to these two.
     */
    public static final String PROCESS_TYPE_SERVICE_REQUEST = "1";
    public static final String PROCESS_TYPE_GET_NOTICE_SETTINGS = "2";

    /**
     * Values for notificationType, which ifCallMethod likewise does not enforce.
     */
    public static final String NOTIFICATION_TYPE_PUSH = "1";
    public static final String NOTIFICATION_TYPE_MAIL = "2";
    public static final String NOTIFICATION_TYPE_PUSH_MAIL = "3";

    private static final String HTTP_REQ_HEADER_KEY_API_KEY = "x-api-key";
    private static final String HTTP_REQ_HEADER_KEY_USER_ACCESS_KEY = "UserAccessKey";

    private static final String HTTP_REQ_BODY_KEY_PROCESS_TYPE = "processType";
    private static final String HTTP_REQ_BODY_KEY_NOTIFICATION_TYPE = "notificationType";
    private static final String HTTP_REQ_BODY_KEY_VIN = "vin";
    private static final String HTTP_REQ_BODY_KEY_APPLICATION_START_DATE = "applicationStartDate";



    private static OkHttpClient createHttpClient() {
        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor();
        logInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        // keep credentials out of the request log
        logInterceptor.redactHeader(HTTP_REQ_HEADER_KEY_API_KEY);
        logInterceptor.redactHeader(HTTP_REQ_HEADER_KEY_USER_ACCESS_KEY);
        return new OkHttpClient().newBuilder()
                .protocols(Arrays.asList(Protocol.HTTP_1_1))
                .addNetworkInterceptor(logInterceptor)
                .build();
    }
    /**
     * Returns immediately, and the server's reply or a network error reaches the callback later.
     * The missing-key branch instead calls the callback before returning.
     */
    public static void ifCallMethod(String processType,
                                    String notificationType,
                                    String vin,
                                    String applicationStartDate,
                                    Context context,
                                    MainThreadCallback callback) {
        // HashMap iteration order decides the key order in the JSON, so it need not match the put
        // order below.
        HashMap<String,String> map = new HashMap<>();

        map.put(HTTP_REQ_BODY_KEY_PROCESS_TYPE,processType);
        map.put(HTTP_REQ_BODY_KEY_NOTIFICATION_TYPE,notificationType);
        map.put(HTTP_REQ_BODY_KEY_VIN,vin);
        map.put(HTTP_REQ_BODY_KEY_APPLICATION_START_DATE,applicationStartDate);

        Gson g = new Gson();
        // Gson's default settings skip null map values, so a null applicationStartDate leaves that
        // key out of the body entirely.
        String bodyValue = g.toJson(map);
        // Only the key names are logged, which keeps the vin and other values out of the debug
        // log.
        Log.d(TAG, "params:" + map.keySet());

        // If the attributes are null, the method sends nothing, and the callback gets
        // onFailure.
        HashMap props = ServiceKey.getInstance().getServiceKeyAttrs("000016");
        if(props != null) {
            String url = (String)props.get("URL") + GetNoticeSettingsConnector.subPath;
            Log.d(TAG,"url:"+url);
            OkHttpClient client = createHttpClient();
            try {
                String value = (String)props.get("TOUT");
                // The same TOUT seconds feed both the connect and read timeouts; for "30" each
                // becomes 30 s.
                client = client.newBuilder()
                        .connectTimeout(Utility.parseInt(Objects.requireNonNull(value)), TimeUnit.SECONDS)
                        .readTimeout(Utility.parseInt(Objects.requireNonNull(value)), TimeUnit.SECONDS).build();
            } catch (NumberFormatException | NullPointerException ne) {
                // A null TOUT makes requireNonNull throw, and a NumberFormatException from parsing
                // also lands here. Either way the client keeps OkHttp's default timeouts.
                Log.d(TAG, "TOUT不正のためタイムアウトを設定しない");
            }

            RequestBody body = RequestBody.create(
                    MediaType.parse("application/json; charset=utf-8"),
                    bodyValue
            );

            // Every header value must be non-null. OkHttp throws on a null value while building
            // the request, and the callback is then skipped.
            Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .addHeader(HTTP_REQ_HEADER_KEY_API_KEY, AppMain.smartphoneCounterCenterKey)
                    .addHeader(HTTP_REQ_HEADER_KEY_USER_ACCESS_KEY, GbmoInterface.getPassportHeaderNotNullOrEmpty())
                    .addHeader("X-Smartgbook", GbmoInterface.getSmartGBookHeader(context))
                    .build();
            client.newCall(request).enqueue(callback);
        } else {
            // Passes null for the Call because no request was created.
            callback.onFailure(null, new IOException("Failed: No service key"));
        }
    }

}
