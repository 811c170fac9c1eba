/*
 * Sends the two steps of a password reset as JSON POSTs to one path: processType "1" carries the
 * user id and OTP, and processType "2" carries the user id and new password. Each call reads the
 * base URL and timeout from the ServiceKey attributes for "000016" and builds a new OkHttp client
 * with createHttpClient. It then adds three headers and enqueues the request, so the
 * MainThreadCallback receives the outcome asynchronously. No state is kept between calls, and
 * nothing here enforces the order of the two steps.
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

public class ResetPasswordConnector {

    private static String TAG = ResetPasswordConnector.class.getSimpleName();
    /**
     * Appended to the URL attribute, so a base B becomes B/member/resetpassword for both steps.
     */
    private static final String subPath = "/member/resetpassword";

    //Response code
    public static final String RESULT_CODE_SUCCESS_RESET_PASSWORD = "000205022701";
    /**
     * Semi-success codes for the OTP step. Like the success code above, they are public so code
     * outside this class can match a server result against them.
     */
    public static final String RESULT_CODE_SEMI_SUCCESS_EXPIRED_OTP = "001205022701";
    public static final String RESULT_CODE_SEMI_SUCCESS_INVALID_OTP = "002205022701";
    public static final String RESULT_CODE_SEMI_SUCCESS_EMPTY_OTP = "003205022701";

    //HTTP Request Header key
    private static final String HTTP_REQ_HEADER_KEY_API_KEY = "x-api-key";
    private static final String HTTP_REQ_HEADER_KEY_USER_ACCESS_KEY = "UserAccessKey";
    //HTTP Request Body key
    private static final String HTTP_REQ_BODY_KEY_PROCESS_TYPE = "processType";
    private static final String HTTP_REQ_BODY_KEY_USER_ID = "userId";
    private static final String HTTP_REQ_BODY_KEY_OTP = "otp";
    private static final String HTTP_REQ_BODY_KEY_NEW_PASSWORD = "newPassword";

    /**
     * Builds a new client for every request, limited to HTTP/1.1 so HTTP/2 is never negotiated.
     * Its network interceptor logs each exchange, and the caller adds timeouts afterwards.
     */
    private static OkHttpClient createHttpClient() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // Request bodies carry the OTP and new password, so only the request line is logged
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);

        OkHttpClient httpClient =
                new OkHttpClient()
                        .newBuilder()
                        .protocols(Arrays.asList(Protocol.HTTP_1_1))
                        .addNetworkInterceptor(logging)
                        .build();

        return httpClient;
    }

    /**
     * First step: posts processType "1" with userId and otp. The method returns at once and the
     * response or I/O failure reaches callback later. When the service key has no attributes,
     * onFailure runs on the calling thread instead.
     */
    public static void ifCallMethodResetPasswordOtp(String userId,
                                                    String otp,
                                                    Context context,
                                                    MainThreadCallback callback) {

        // Gson writes HashMap entries in the map's iteration order, so the JSON key order need not
        // follow the put order.
        HashMap<String, String> reqParameter = new HashMap<>();
        reqParameter.put(HTTP_REQ_BODY_KEY_PROCESS_TYPE, "1");
        reqParameter.put(HTTP_REQ_BODY_KEY_USER_ID, userId);
        reqParameter.put(HTTP_REQ_BODY_KEY_OTP, otp);
        Gson gson = new Gson();
        String json = gson.toJson(reqParameter);

        ServiceKey serviceKey = ServiceKey.getInstance();
        // All five connectors in this package read the same service key "000016" for the base URL
        // and TOUT.
        HashMap<String, String> serviceKeyAttrs = serviceKey.getServiceKeyAttrs("000016");

        // Without attributes for service key "000016" nothing is sent and the callback gets
        // onFailure.
        if (serviceKeyAttrs != null) {
            String url = serviceKeyAttrs.get("URL") + subPath;
            Log.d(TAG, "url:" + url);

            OkHttpClient client = createHttpClient();
            try {
                // TOUT is parsed once for each timeout. If TOUT is "30" and Utility.parseInt
                // returns 30, the connect and read timeouts are both 30 seconds. A missing TOUT
                // makes requireNonNull throw NullPointerException, and the catch then keeps the
                // client from createHttpClient with OkHttp's default timeouts.
                String timeoutStr = serviceKeyAttrs.get("TOUT");
                // newBuilder keeps the logging interceptor and protocol list of the client just
                // built, so only the timeouts change.
                client = client
                        .newBuilder()
                        .connectTimeout(Utility.parseInt(Objects.requireNonNull(timeoutStr)), TimeUnit.SECONDS)
                        .readTimeout(Utility.parseInt(Objects.requireNonNull(timeoutStr)), TimeUnit.SECONDS)
                        .build();
            } catch (NumberFormatException | NullPointerException e) {
                Log.d(TAG, "TOUT不正のためタイムアウトを設定しない");
            }
            // The charset in the media type makes OkHttp encode the JSON body as UTF-8.
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

            // Header values are read each time a request is built, so the current api key,
            // passport header and SmartGBook header for this context are sent. enqueue runs the
            // call on OkHttp's dispatcher rather than the caller's thread.
            client.newCall(new Request.Builder()
                    .url(url)
                    .post(requestBody)
                    .addHeader(HTTP_REQ_HEADER_KEY_API_KEY, AppMain.smartphoneCounterCenterKey)
                    .addHeader(HTTP_REQ_HEADER_KEY_USER_ACCESS_KEY, GbmoInterface.getPassportHeaderNotNullOrEmpty())
                    .addHeader("X-Smartgbook", GbmoInterface.getSmartGBookHeader(context))
                    .build()).enqueue(callback);
        } else {
            // The Call argument is null because no request was created, so onFailure handlers must
            // not dereference it.
            callback.onFailure(null, new IOException("Failed: No service key"));
        }
    }

    /**
     * Second step: the same flow as the OTP step, but with processType "2" and newPassword in
     * place of otp. The body therefore holds only userId, processType and newPassword.
     */
    public static void ifCallMethodResetPasswordUpdate(String userId,
                                                       String newPassword,
                                                       Context context,
                                                       MainThreadCallback callback) {

        HashMap<String, String> reqParameter = new HashMap<>();
        reqParameter.put(HTTP_REQ_BODY_KEY_PROCESS_TYPE, "2");
        reqParameter.put(HTTP_REQ_BODY_KEY_USER_ID, userId);
        reqParameter.put(HTTP_REQ_BODY_KEY_NEW_PASSWORD, newPassword);
        Gson gson = new Gson();
        String json = gson.toJson(reqParameter);

        ServiceKey serviceKey = ServiceKey.getInstance();
        HashMap<String, String> serviceKeyAttrs = serviceKey.getServiceKeyAttrs("000016");

        // Same rules as the OTP step: without attributes nothing is sent and the callback gets
        // onFailure, and a TOUT that fails to parse leaves the default timeouts.
        if (serviceKeyAttrs != null) {
            String url = serviceKeyAttrs.get("URL") + subPath;
            Log.d(TAG, "url:" + url);

            OkHttpClient client = createHttpClient();
            try {
                String timeoutStr = serviceKeyAttrs.get("TOUT");
                client = client
                        .newBuilder()
                        .connectTimeout(Utility.parseInt(Objects.requireNonNull(timeoutStr)), TimeUnit.SECONDS)
                        .readTimeout(Utility.parseInt(Objects.requireNonNull(timeoutStr)), TimeUnit.SECONDS)
                        .build();
            } catch (NumberFormatException | NullPointerException e) {
                Log.d(TAG, "TOUT不正のためタイムアウトを設定しない");
            }
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

            client.newCall(new Request.Builder()
                    .url(url)
                    .post(requestBody)
                    .addHeader(HTTP_REQ_HEADER_KEY_API_KEY, AppMain.smartphoneCounterCenterKey)
                    .addHeader(HTTP_REQ_HEADER_KEY_USER_ACCESS_KEY, GbmoInterface.getPassportHeaderNotNullOrEmpty())
                    .addHeader("X-Smartgbook", GbmoInterface.getSmartGBookHeader(context))
                    .build()).enqueue(callback);
        } else {
            // As in the OTP step, the Call passed to onFailure is null.
            callback.onFailure(null, new IOException("Failed: No service key"));
        }
    }
}
