/*
 * Asks the service to send a reminder mail by POSTing {"userId": id} as JSON to the
 * "/member/remindermail" path, without blocking. ifCallMethod serializes the id and resolves the
 * base URL and timeout from the "000016" service key attributes. It builds a per-call HTTP/1.1
 * client through createHttpClient and enqueues the POST with the API key, user access key and
 * X-Smartgbook headers. The outcome is reported only through the MainThreadCallback.
 */
package th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.aws;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import java.io.IOException;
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

public class ReminderMailConnector {
    
    // Result code
    public static final String RESULT_CODE_SUCCESS_REMINDER_MAIL = "000205022601";
    public static final String RESULT_CODE_SEMI_SUCCESS_NO_RESULT = "001205022601";

    private static String TAG = ReminderMailConnector.class.getSimpleName();

    private static final String subPath = "/member/remindermail";

    private static final String HTTP_REQ_HEADER_KEY_API_KEY = "x-api-key";
    private static final String HTTP_REQ_HEADER_KEY_USER_ACCESS_KEY = "UserAccessKey";

    private static final String HTTP_REQ_BODY_KEY_USER_ID = "userId";


    /**
     * BASIC logging shows only request and response lines, so neither the headers nor the userId
     * in the body are logged. Every call gets its own client.
     */
    private static OkHttpClient createHttpClient() {
        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor();
        logInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        logInterceptor.redactHeader(HTTP_REQ_HEADER_KEY_API_KEY);
        logInterceptor.redactHeader(HTTP_REQ_HEADER_KEY_USER_ACCESS_KEY);

        List<Protocol> protocolList = Arrays.asList(Protocol.HTTP_1_1);
        OkHttpClient client = new OkHttpClient();
        OkHttpClient newClient = client.newBuilder().
                protocols(protocolList).
                addNetworkInterceptor(logInterceptor).
                build();

        return newClient;
    }

    /**
     * Runs asynchronously. Without "000016" attributes, nothing is sent and oCallback gets
     * onFailure.
     */
    public static void ifCallMethod(String userId, Context mContext, MainThreadCallback oCallback) {

        HashMap<String, String> params = new HashMap<>();
        // The body has a single key, so userId "u1" gives {"userId":"u1"}.
        params.put(HTTP_REQ_BODY_KEY_USER_ID, userId);

        Gson gson = new Gson();
        String json = gson.toJson(params);
        // Only the key set is logged, which keeps the user id out of the log.
        Log.d(TAG, "params:" + params.keySet());

        ServiceKey serviceKeyObject = ServiceKey.getInstance();
        HashMap<String, String> serviceKeyAttrs =  serviceKeyObject.getServiceKeyAttrs("000016");

        if (serviceKeyAttrs != null) {
            String url;
            url = serviceKeyAttrs.get("URL");
            url += subPath;
            Log.d(TAG, "url:" + url);

            OkHttpClient client = createHttpClient();
            try {
                String time= serviceKeyAttrs.get("TOUT");
                // Connect and read timeouts are both TOUT seconds. A missing or non-numeric TOUT
                // drops to the catch, and OkHttp's default timeouts stay.
                client = client.newBuilder()
                   .connectTimeout(Utility.parseInt(Objects.requireNonNull(time)), TimeUnit.SECONDS)
                   .readTimeout(Utility.parseInt(Objects.requireNonNull(time)), TimeUnit.SECONDS)
                   .build();
            }catch (NumberFormatException | NullPointerException ex){
                Log.d(TAG,"TOUT不正のためタイムアウトを設定しない");;
            }
            // The body is the Gson JSON, sent as UTF-8 with a JSON content type.
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
            Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .addHeader(HTTP_REQ_HEADER_KEY_API_KEY, AppMain.smartphoneCounterCenterKey)
                    .addHeader(HTTP_REQ_HEADER_KEY_USER_ACCESS_KEY, GbmoInterface.getPassportHeaderNotNullOrEmpty())
                    .addHeader("X-Smartgbook", GbmoInterface.getSmartGBookHeader(mContext))
                    .build();
            Call call = client.newCall(request);
            // Returns at once, and the dispatcher later delivers the response or an IOException to
            // oCallback.
            call.enqueue(oCallback);

        } else {
            // The Call argument is null here, so oCallback's onFailure must not dereference it.
            oCallback.onFailure(null, new IOException("Failed: No service key"));
        }

    }
}
