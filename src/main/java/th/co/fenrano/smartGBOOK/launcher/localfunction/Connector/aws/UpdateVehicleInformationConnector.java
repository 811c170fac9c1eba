/*
 * Posts updated vehicle details. The vehicle id always goes into a string map, the nickname and
 * registration number only when non-null, and Gson writes that map as the JSON body. The request
 * goes to the service-key base URL plus "/member/updatevehicleinfo", using a client from
 * createHttpClient rebuilt with the configured timeout. The outcome reaches the caller only
 * through the callback.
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

public class UpdateVehicleInformationConnector {

    private static String TAG = UpdateVehicleInformationConnector.class.getName();

    /**
     * JSON keys of the request body. The vin key is put unconditionally; the other two only when
     * their argument is non-null.
     */
    private final static String HTTP_REQ_BODY_KEY_VIN = "vin";

    private final static String HTTP_REQ_BODY_KEY_NICK_NAME = "nickName";

    private final static String HTTP_REQ_BODY_KEY_CAR_REGISTRATION_NO = "carRegistrationNo";

    private final static String subPath = "/member/updatevehicleinfo";
    private final static String HTTP_REQ_HEADER_KEY_API_KEY = "x-api-key";
    private final static String HTTP_REQ_HEADER_KEY_USER_ACCESS_KEY = "UserAccessKey";

    /**
     * Success result code, kept as a string so its leading zeros remain.
     */
    public static final String RESULT_CODE_SUCCESS = "000205023501";

    private static OkHttpClient createHttpClient() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // At BASIC level, only the request and response lines are logged, with no headers or
        // bodies.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        // Keep credentials out of the HTTP log
        loggingInterceptor.redactHeader(HTTP_REQ_HEADER_KEY_API_KEY);
        // Redaction only shows at HEADERS level or above, since BASIC prints no headers.
        loggingInterceptor.redactHeader(HTTP_REQ_HEADER_KEY_USER_ACCESS_KEY);
        return new OkHttpClient().newBuilder()
                .protocols(Arrays.asList(Protocol.HTTP_1_1))
                .addNetworkInterceptor(loggingInterceptor)
                .build();
    }


    /**
     * Returns at once and reports only through the callback. If no service-key attributes exist,
     * nothing is sent and the callback gets onFailure.
     */
    public static void ifCallMethod(String vin, String nickName, String carRegistrationNo, Context context, MainThreadCallback callback) {

        HashMap<String, String> requestBodyMap = new HashMap<>();
        requestBodyMap.put(HTTP_REQ_BODY_KEY_VIN, vin);

        // A null argument leaves its key out, but an empty string is still sent. For example, with
        // vin "V1", nickName null and carRegistrationNo "ABC", the body holds only vin and
        // carRegistrationNo, in HashMap iteration order.
        if(nickName != null)
            requestBodyMap.put(HTTP_REQ_BODY_KEY_NICK_NAME, nickName);

        if(carRegistrationNo != null)
            requestBodyMap.put(HTTP_REQ_BODY_KEY_CAR_REGISTRATION_NO, carRegistrationNo);

        Gson gson = new Gson();
        String body = gson.toJson(requestBodyMap);
        // Logs only which keys were included, never their values.
        Log.d(TAG, "params:" + requestBodyMap.keySet());

        HashMap<String, String> mServiceKey = ServiceKey.getInstance().getServiceKeyAttrs("000016");
        if (mServiceKey != null) {
            String url = mServiceKey.get("URL") + subPath;
            Log.d(TAG, "url:" + url);
            OkHttpClient httpClient = createHttpClient();
            // Reset the timeout
            try {
                // A missing TOUT throws NullPointerException and a non-numeric one
                // NumberFormatException. Both are caught, and OkHttp's default timeouts stay. TOUT
                // "25" gives 25-second connect and read limits.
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
            // non-null strings or this throws before enqueuing.
            Request request = new Request.Builder().url(url)
                    .post(requestBody)
                    .addHeader(HTTP_REQ_HEADER_KEY_API_KEY, AppMain.smartphoneCounterCenterKey)
                    .addHeader(HTTP_REQ_HEADER_KEY_USER_ACCESS_KEY, GbmoInterface.getPassportHeaderNotNullOrEmpty())
                    .addHeader("X-Smartgbook", GbmoInterface.getSmartGBookHeader(context))
                    .build();

            // 非同期リクエスト
            httpClient.newCall(request).enqueue(callback);
        } else {
            // The callback receives a null Call on this path.
            callback.onFailure(null, new IOException("Failed: No service key"));
        }
    }
}
