/*
 * Uploads consent image data by POSTing a JSON map to the "/consentimage" path and reports the
 * result as a boolean. ifCallMethod always puts processType, objectKey and data in the map, and
 * for process type "1" it also adds vin and applicationStartDate. It reads the base URL and
 * timeout from the "000016" service key attributes and builds a per-call HTTP/1.1 client. It then
 * runs the request synchronously, so it blocks the calling thread and, on Android, must not run on
 * the main thread. True means HTTP 200. A missing service key, a non-200 status, or an exception
 * inside the request block gives false.
 */
package th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.aws;

import android.util.Log;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.lib.GbmoInterface;
import th.co.fenrano.smartGBOOK.launcher.net.ServiceKey;
import th.co.fenrano.smartGBOOK.launcher.util.Utility;

public class PutConsentImageConnector {
    
    // Result code
    public static final String RESULT_CODE_SUCCESS_CONSENT_IMAGE = "000205026801";
    public static final String RESULT_CODE_NOT_SUCCESS_CONSENT_IMAGE_INVALID_ITEM = "200205026801";
    public static final String RESULT_CODE_NOT_SUCCESS_CONSENT_IMAGE_AUTHENTICATION_FAILURE = "202205026801";
    public static final String RESULT_CODE_NOT_SUCCESS_CONSENT_IMAGE_BAD_JSON = "203205026801";
    public static final String RESULT_CODE_NOT_SUCCESS_CONSENT_NO_INFORMATION = "204205026701";
    public static final String RESULT_CODE_NOT_SUCCESS_CONSENT_NO_MEMBER_INFORMATION = "205205026701";
    public static final String RESULT_CODE_NOT_SUCCESS_CONSENT_SYSTEM_ERROR = "300205026801";
    public static final String RESULT_CODE_NOT_SUCCESS_CONSENT_DB_CONNECT_ERROR = "301205026801";
    public static final String RESULT_CODE_NOT_SUCCESS_CONSENT_DB_EXEC_ERROR = "302205026801";
    public static final String RESULT_CODE_NOT_SUCCESS_CONSENT_CHECK_FAILED = "230205026801";

    private static String TAG = PutConsentImageConnector.class.getSimpleName();

    private static final String subPath = "/consentimage";

    private static final String HTTP_REQ_HEADER_KEY_API_KEY = "x-api-key";
    private static final String HTTP_REQ_HEADER_KEY_USER_ACCESS_KEY = "UserAccessKey";

    private static final String HTTP_REQ_BODY_KEY_PROCESS_TYPE = "processType";
    private static final String HTTP_REQ_BODY_KEY_DATA = "data";
    private static final String HTTP_REQ_BODY_KEY_OBJECT_KEY = "objectKey";
    private static final String HTTP_REQ_BODY_KEY_VIN = "vin";
    private static final String HTTP_REQ_BODY_KEY_APPLICATION_START_DATE = "applicationStartDate";

    /**
     * BASIC level logs only request and response lines, so neither headers nor the image data in
     * the body reach the log.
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
     * processType must be non-null, because equals is called on it outside any try block. For "1",
     * vin and applicationStartDate join the body. For any other type they are left out even if
     * passed.
     */
    public static boolean ifCallMethod(String processType, String vin, String objectKey, String data, @Nullable String applicationStartDate) {
        HashMap<String, String> params = new HashMap<>();
        params.put(HTTP_REQ_BODY_KEY_PROCESS_TYPE, processType);
        params.put(HTTP_REQ_BODY_KEY_OBJECT_KEY, objectKey);
        params.put(HTTP_REQ_BODY_KEY_DATA, data);
        Log.d(TAG, "processType=" + processType);
        if(processType.equals("1")){
            params.put(HTTP_REQ_BODY_KEY_VIN, vin);
            params.put(HTTP_REQ_BODY_KEY_APPLICATION_START_DATE, applicationStartDate);
        }
        Gson gson = new Gson();
        String json = gson.toJson(params);
        // Only the key names are logged, which keeps data and vin out of the log.
        Log.d(TAG, "params:" + params.keySet());

        ServiceKey serviceKeyObject = ServiceKey.getInstance();
        HashMap<String, String> serviceKeyAttrs = serviceKeyObject.getServiceKeyAttrs("000016");

        // Without "000016" attributes nothing is sent, and the method falls through to return
        // false.
        if (serviceKeyAttrs != null) {
            String url;
            url = serviceKeyAttrs.get("URL");
            url += subPath;
            Log.d(TAG, "url:" + url);

            OkHttpClient client = createHttpClient();
            try {
                String time= serviceKeyAttrs.get("TOUT");
                // Connect and read timeouts both take TOUT seconds, so "20" gives 20 s each. A
                // missing or unparsable TOUT is caught below, and the defaults stay.
                client = client.newBuilder()
                   .connectTimeout(Utility.parseInt(Objects.requireNonNull(time)), TimeUnit.SECONDS)
                   .readTimeout(Utility.parseInt(Objects.requireNonNull(time)), TimeUnit.SECONDS)
                   .build();
            }catch (NumberFormatException | NullPointerException ex){
                Log.d(TAG,"TOUT不正のためタイムアウトを設定しない");;
            }
            // Any exception from building or running the request is logged and turned into false.
            // This includes an IOException from a timeout or network failure.
            try {
                RequestBody body = RequestBody.create(json, MediaType.parse("application/json; charset=utf-8"));
                Request request = new Request.Builder()
                        .url(url)
                        .post(body)
                        .addHeader(HTTP_REQ_HEADER_KEY_API_KEY, AppMain.smartphoneCounterCenterKey)
                        .addHeader(HTTP_REQ_HEADER_KEY_USER_ACCESS_KEY, GbmoInterface.getPassportHeaderNotNullOrEmpty())
                        .addHeader("X-Smartgbook", GbmoInterface.getSmartGBookHeader(AppMain.getActivity()))
                        .build();
                Call call = client.newCall(request);
                // execute blocks until the response headers arrive or the timeout expires.
                Response response = call.execute();
                // Only exactly 200 counts as success, so a 201 or 204 returns false.
                if(response.code() == 200) {
                    // string() reads the whole body and closes it. This happens in both branches,
                    // which releases the response.
                    Log.d(TAG, response.body().string());
                    return true;
                }else{
                    Log.d(TAG, response.body().string());
                    return false;
                }
            }catch (Exception e){
                Log.e(TAG, Log.getStackTraceString(e));
                return false;
            }
        }
        return false;
    }
}
