/*
 * Registers a push device token by POSTing {"deviceToken": token} as JSON to the
 * "/other/registpushdevice" path, without waiting for the reply. ifCallMethod builds the body and
 * takes the base URL and timeout from the "000016" service key attributes. It creates a per-call
 * client with createHttpClient, sets the API key, user access key and X-Smartgbook headers, and
 * enqueues the call. The response or failure then reaches the supplied callback.
 */
package th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.aws;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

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

public class RegistPushDeviceConnector {
    
    // Result code
    public static final String RESULT_CODE_SUCCESS_REGIST_PUSH_DEVICE = "000205021801";
    public static final String RESULT_CODE_FAIL_AUTH = "202205021801";
    public static final String RESULT_CODE_FAIL_DB_ACCESS = "301205021801";
    public static final String RESULT_CODE_FAIL_DB_OPERATION = "302205021801";
    public static final String RESULT_CODE_FAIL_EXCEPTION = "300205021801";
    public static final String RESULT_CODE_FAIL_INVALID_JSON = "203205021801";
    public static final String RESULT_CODE_FAIL_NO_MEMBER_INFO = "204205021801";
    public static final String RESULT_CODE_FAIL_INVALID_PARAMS = "200205021801";
    public static final String RESULT_CODE_FAIL_TERMINAL_STRUCTURE = "230205021801";

    private static String TAG = RegistPushDeviceConnector.class.getSimpleName();

    private static final String subPath = "/other/registpushdevice";

    private static final String HTTP_REQ_HEADER_KEY_API_KEY = "x-api-key";
    private static final String HTTP_REQ_HEADER_KEY_USER_ACCESS_KEY = "UserAccessKey";

    private static final String HTTP_REQ_BODY_KEY_DEVICE_TOKEN = "deviceToken";

    /**
     * A new client per call, logging only request and response lines (no headers or bodies), and
     * HTTP/1.1 only.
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
     * Returns before the request finishes. When "000016" has no attributes, nothing is sent and
     * userResultCallback is never called, so a caller waiting on it gets no result.
     */
    public static void ifCallMethod(String deviceToken, Context mContext, MainThreadCallback userResultCallback) {
        HashMap<String, String> params = new HashMap<>();
        params.put(HTTP_REQ_BODY_KEY_DEVICE_TOKEN, deviceToken);
        Gson gson = new Gson();
        String json = gson.toJson(params);
        // Only the key name is logged, so the token itself stays out of the log.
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
                // Both timeouts use TOUT seconds, so "15" gives 15 s connect and 15 s read.
                client = client.newBuilder()
                   .connectTimeout(Utility.parseInt(Objects.requireNonNull(time)), TimeUnit.SECONDS)
                   .readTimeout(Utility.parseInt(Objects.requireNonNull(time)), TimeUnit.SECONDS)
                   .build();
            }catch (NumberFormatException | NullPointerException ex){
                // Because NullPointerException is caught too, a missing TOUT also ends here, and
                // OkHttp's default timeouts remain.
                Log.d(TAG,"TOUT不正のためタイムアウトを設定しない");;
            }
            // The body is the Gson JSON, encoded as UTF-8 with a JSON content type.
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
            Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .addHeader(HTTP_REQ_HEADER_KEY_API_KEY, AppMain.smartphoneCounterCenterKey)
                    .addHeader(HTTP_REQ_HEADER_KEY_USER_ACCESS_KEY, GbmoInterface.getPassportHeaderNotNullOrEmpty())
                    .addHeader("X-Smartgbook", GbmoInterface.getSmartGBookHeader(mContext))
                    .build();
            Call call = client.newCall(request);
            // enqueue runs the call on OkHttp's dispatcher, and userResultCallback receives the
            // response or the IOException.
            call.enqueue(userResultCallback);
        }
    }
}
