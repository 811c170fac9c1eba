/*
 * Sends a remote control authentication code as a JSON POST to the "/remotecontrol/authcode" path,
 * and delivers the outcome asynchronously. ifCallMethod turns isCreate into a process type, picks
 * the body fields, and passes the map to processCallMethod. processCallMethod serializes the map
 * and resolves the base URL and timeout from the "000016" service key attributes. It then builds a
 * per-call HTTP/1.1 client and enqueues the request with the API key, user access key and
 * X-Smartgbook headers.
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

public class RemoteControlCodeConnector {

    // Result code
    public static final String RESULT_CODE_SUCCESS_SET_REMOTE_CONTROL_CODE = "000205024101";

    private static String TAG = RemoteControlCodeConnector.class.getSimpleName();

    private static final String subPath = "/remotecontrol/authcode";

    private static final String HTTP_REQ_HEADER_KEY_API_KEY = "x-api-key";
    private static final String HTTP_REQ_HEADER_KEY_USER_ACCESS_KEY = "UserAccessKey";

    private static final String HTTP_REQ_BODY_KEY_PROCESS_TYPE = "processType";
    private static final String HTTP_REQ_BODY_KEY_VIN = "vin";
    private static final String HTTP_REQ_BODY_KEY_APPLICATION_START_DATE = "applicationStartDate";
    private static final String HTTP_REQ_BODY_KEY_REMOTE_CONTROL_AUTHENTICATION_CODE = "remoteControlAuthenticationCode";


    /**
     * HEADERS level logs request and response lines plus headers, with the x-api-key and
     * UserAccessKey values masked. Bodies are not logged, so the authentication code stays out of
     * the log.
     */
    private static OkHttpClient createHttpClient() {

        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor();
        logInterceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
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
     * isCreate true gives processType "2", and false gives "1". For example, isCreate false, vin
     * "V1", date "D1" and code "C1" give
     * {"processType":"1","vin":"V1","applicationStartDate":"D1","remoteControlAuthenticationCode":"C1"},
     * though HashMap key order may differ. With isCreate true, vin and applicationStartDate are
     * ignored.
     */
    public static void ifCallMethod(boolean isCreate, String vin, String applicationStartDate, String remoteControlAuthenticationCode, Context mContext, MainThreadCallback oCallback) {
        HashMap<String, String> params = new HashMap<>();
        if (isCreate) {
            params.put(HTTP_REQ_BODY_KEY_PROCESS_TYPE, "2");
        } else {
            params.put(HTTP_REQ_BODY_KEY_PROCESS_TYPE, "1");
        }

        // vin and start date are only sent for process type "1"
        if (!isCreate) {
            params.put(HTTP_REQ_BODY_KEY_VIN, vin);
        }
        if (!isCreate) {
            params.put(HTTP_REQ_BODY_KEY_APPLICATION_START_DATE, applicationStartDate);
        }
        // The code is sent for both process types.
        params.put(HTTP_REQ_BODY_KEY_REMOTE_CONTROL_AUTHENTICATION_CODE, remoteControlAuthenticationCode);

        processCallMethod(params, mContext, oCallback);

    }

    /**
     * Shared sender. If "000016" has no attributes, no request is made and oCallback gets
     * onFailure.
     */
    private static void processCallMethod(HashMap<String, String> params, Context mContext, MainThreadCallback oCallback) {
        Gson gson = new Gson();
        String json = gson.toJson(params);
        // Only key names are logged, so vin and code stay out of the log.
        Log.d(TAG, "params:" + params.keySet());

        ServiceKey serviceKeyObject = ServiceKey.getInstance();
        HashMap<String, String> serviceKeyAttrs = serviceKeyObject.getServiceKeyAttrs("000016");

        if (serviceKeyAttrs != null) {
            String url;
            url = serviceKeyAttrs.get("URL");
            url += subPath;
            Log.d(TAG, "url:" + url);

            OkHttpClient client = createHttpClient();
            try {
                String time = serviceKeyAttrs.get("TOUT");
                // Both timeouts take TOUT seconds, so "10" gives 10 s each.
                client = client.newBuilder()
                        .connectTimeout(Utility.parseInt(Objects.requireNonNull(time)), TimeUnit.SECONDS)
                        .readTimeout(Utility.parseInt(Objects.requireNonNull(time)), TimeUnit.SECONDS)
                        .build();
            } catch (NumberFormatException | NullPointerException ex) {
                // A missing or non-numeric TOUT ends here, and the client keeps OkHttp's default
                // timeouts.
                Log.d(TAG, "TOUT不正のためタイムアウトを設定しない");
                ;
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
            // Returns at once, and OkHttp later hands the response or an IOException to oCallback.
            call.enqueue(oCallback);
        } else {
            // A null Call is passed, so oCallback's onFailure must handle a null call argument.
            oCallback.onFailure(null, new IOException("Failed: No service key"));
        }
    }
}
