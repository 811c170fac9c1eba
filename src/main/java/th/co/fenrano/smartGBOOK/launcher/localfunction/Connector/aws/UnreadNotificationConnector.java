/*
 * Sends one asynchronous POST asking for a user's unread notifications. The user id becomes a
 * one-key JSON body, and the base URL and timeout come from the service-key attributes for
 * "000016". OkHttp then hands the outcome to the caller's callback. createHttpClient builds a
 * fresh client on each call, and ifCallMethod rebuilds that client with the configured timeout
 * before enqueuing.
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

public class UnreadNotificationConnector {

    private static String TAG = UnreadNotificationConnector.class.getSimpleName();

    private static final String HTTP_REQ_BODY_KEY_USER_INSIDE_ID = "userInsideId";
    private final static String subPath = "/member/getunreadnotification";
    private final static String HTTP_REQ_HEADER_KEY_API_KEY = "x-api-key";
    private final static String HTTP_REQ_HEADER_KEY_USER_ACCESS_KEY = "UserAccessKey";

    /**
     * Success result code, kept as a string so its leading zeros survive.
     */
    public static final String RESULT_CODE_SUCCESS_GET_UNREAD_NOTIFICATION = "000205022801";


    /**
     * The interceptor keeps OkHttp's default level, NONE, so this client logs no HTTP traffic
     * through it. Listing only HTTP_1_1 means HTTP/2 is never negotiated.
     */
    private static OkHttpClient createHttpClient() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        return new OkHttpClient().newBuilder()
                .protocols(Arrays.asList(Protocol.HTTP_1_1))
                .addNetworkInterceptor(loggingInterceptor)
                .build();
    }

    /**
     * Returns at once and reports only through the callback. If no attributes exist for the
     * service key, nothing is sent and the callback gets onFailure.
     */
    public static void ifCallMethod(String userInsideId, Context context, MainThreadCallback callback) {

        HashMap<String, String> requestBodyMap = new HashMap<>();
        requestBodyMap.put(HTTP_REQ_BODY_KEY_USER_INSIDE_ID, userInsideId);

        Gson gson = new Gson();
        String body = gson.toJson(requestBodyMap);
        // Logs only the key names, never the user id itself.
        Log.d(TAG, "params:" + requestBodyMap.keySet());

        HashMap<String, String> mServiceKey = ServiceKey.getInstance().getServiceKeyAttrs("000016");
        if (mServiceKey != null) {
            String url = mServiceKey.get("URL") + subPath;
            Log.d(TAG, "url:" + url);
            OkHttpClient httpClient = createHttpClient();
            // Reset the timeout
            try {
                // A missing TOUT makes requireNonNull throw NullPointerException, and an
                // unparsable one is caught as NumberFormatException. Either way the client keeps
                // OkHttp's default timeouts. With TOUT "30", connect and read each wait up to 30
                // seconds.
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
            // OkHttp's addHeader throws on a null value, so all three header sources must yield
            // non-null strings or this throws before anything is enqueued.
            Request request = new Request.Builder().url(url)
                    .post(requestBody)
                    .addHeader(HTTP_REQ_HEADER_KEY_API_KEY, AppMain.smartphoneCounterCenterKey)
                    .addHeader(HTTP_REQ_HEADER_KEY_USER_ACCESS_KEY, GbmoInterface.getPassportHeader())
                    .addHeader("X-Smartgbook", GbmoInterface.getSmartGBookHeader(context))
                    .build();

            // 非同期リクエスト
            httpClient.newCall(request).enqueue(callback);
        } else {
            // The Call argument is null on this path, so the callback's onFailure must not
            // dereference it.
            callback.onFailure(null, new IOException("Failed: No service key"));
        }
    }
}
