/*
 * Builds and sends two JSON POST requests for a vehicle one-time password, one to publish it and
 * one to authenticate it, each under a sub-path appended to the URL attribute of service key
 * "000016". Each public method puts its fields in a map and turns the map into JSON with Gson. It
 * then reads the service key attributes and gets a fresh client from createHttpClient, which it
 * rebuilds with the TOUT timeouts when that value parses. It adds three headers and enqueues the
 * call, so the MainThreadCallback receives the response later. The two methods share only
 * constants, so they can be called in any order.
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

import javax.annotation.Nullable;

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

/**
 * Sends the vehicle one-time password publish and authenticate requests. Both calls return at
 * once. When service key "000016" has no attributes, nothing is sent and callback gets onFailure.
 */
public class VehicleOTPConnector {

    private static String TAG = "VehicleOTPConnector";

    // サブパス
    private static final String subPath_publish = "/vehicleotp/publish";
    /**
     * Both sub-paths are appended to the URL attribute by plain string concatenation, so the base
     * URL must not end with a slash or the request path gets a double slash.
     */
    private static final String subPath_auth = "/vehicleotp/auth";

    private static final String HTTP_REQ_HEADER_KEY_API_KEY = "x-api-key";
    private static final String HTTP_REQ_HEADER_KEY_USER_ACCESS_KEY = "UserAccessKey";

    /**
     * Publish sends processType, vin and phoneNumberLast4, plus applicationStartDate when
     * processType is "2"; authenticate sends vin, applicationStartDate and otp.
     */
    private static final String HTTP_REQ_BODY_KEY_PROCESS_TYPE = "processType";
    private static final String HTTP_REQ_BODY_KEY_VIN = "vin";
    private static final String HTTP_REQ_BODY_KEY_PHONE_NUMBER_LAST_4 = "phoneNumberLast4";
    private static final String HTTP_REQ_BODY_KEY_APPLICATION_START_DATE = "applicationStartDate";
    private static final String HTTP_REQ_BODY_KEY_ONE_TIME_PASSWORD = "otp";

    // 発行
    public static final String RESULT_CODE_SUCCESS_PUBLISH_VEHICLE_OTP = "000205021401";
    /**
     * This code's trailing digits match the authenticate codes below, not the publish codes around
     * it.
     */
    public static final String RESULT_CODE_SUCCESS_AUTHENTICATE_VEHICLE_OTP = "000205021501";
    /**
     * These publish codes differ from the publish success code only in their first three digits,
     * 001 to 008 against 000.
     */
    public static final String RESULT_CODE_SEMI_SUCCESS_NO_VEHICLE = "001205021401";
    public static final String RESULT_CODE_SEMI_SUCCESS_TCS_PP_NOT_LINKED = "002205021401";
    public static final String RESULT_CODE_SEMI_SERVICE_PROCESSING = "003205021401";
    public static final String RESULT_CODE_SEMI_PHONE_NUMBER_MISMATCH = "004205021401";
    public static final String RESULT_CODE_SEMI_SIM_DEACTIVATED = "005205021401";
    public static final String RESULT_CODE_SEMI_SIM_INFORMATION_NOTHING = "006205021401";
    public static final String RESULT_CODE_SEMI_SIM_STATUS_OTHER_SUCCESS = "007205021401";
    public static final String RESULT_CODE_SEMI_SIM_TERMINATE = "008205021401";
    //認証
    public static final String RESULT_CODE_SEMI_SUCCESS_EXPIRED_OTP = "001205021501";
    /**
     * These authenticate codes differ from the authenticate success code only in their first three
     * digits, 001 to 003 against 000.
     */
    public static final String RESULT_CODE_SEMI_SUCCESS_INVALID_OTP = "002205021501";
    public static final String RESULT_CODE_SEMI_SUCCESS_USED_OTP = "003205021501";
    // リクエスト用HTTPクライアントを生成
    private static OkHttpClient createHttpClient() {
        // A new interceptor and client are built for every request, so no connection pool or
        // setting carries over between calls.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // ヘッダー・ボディに認証情報が含まれるため、リクエスト行のみ出力
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);

        return new OkHttpClient()
                .newBuilder()
                .protocols(Arrays.asList(Protocol.HTTP_1_1))
                .addNetworkInterceptor(logging)
                .build();
    }

    /**
     * 車両ワンタイムパスワード発行リクエスト
     * processType が "2" の場合のみ applicationStartDate を送信する
     */
    public static void ifCallMethodPublish(String processType, String vin, String phoneNumberLast4, @Nullable String applicationStartDate, Context context, MainThreadCallback callback) {

        // ペイロード
        HashMap<String, Object> json = new HashMap<>();
        // processType must not be null, because the equals call below would throw
        // NullPointerException before anything is sent.
        json.put(HTTP_REQ_BODY_KEY_PROCESS_TYPE,processType);
        json.put(HTTP_REQ_BODY_KEY_VIN,vin );
        json.put(HTTP_REQ_BODY_KEY_PHONE_NUMBER_LAST_4,phoneNumberLast4);
        // With Gson's default settings a null map value is left out, so processType "2" with a
        // null applicationStartDate sends no applicationStartDate key; for any other processType
        // the argument is ignored.
        if(processType.equals("2")) {
            json.put(HTTP_REQ_BODY_KEY_APPLICATION_START_DATE, applicationStartDate);
        }
        // JSON文字列化
        Gson gson = new Gson();
        String jsonText = gson.toJson(json);
        // Only the key names are logged, which keeps the VIN and phone digits out of logcat.
        Log.d(TAG, "params:" + json.keySet());

        HashMap<String,String> serviceKeyAttrs = ServiceKey.getInstance().getServiceKeyAttrs("000016");
        if(serviceKeyAttrs != null) {
            // URL
            String urlText = serviceKeyAttrs.get("URL") + subPath_publish;
            Log.d(TAG,"url:" + urlText);

            // This base client is used if the try block below fails before replacing it.
            OkHttpClient client = createHttpClient();
            try {
                // Example: TOUT "30" gives 30-second connect and read timeouts; a missing TOUT
                // makes requireNonNull throw NullPointerException, which the catch takes.
                String timeoutText = serviceKeyAttrs.get("TOUT");

                // タイムアウト時間を変更した新しいOkHttpClientオブジェクトを返却
                client = client.newBuilder()
                        .connectTimeout(Utility.parseInt(Objects.requireNonNull(timeoutText)), TimeUnit.SECONDS)
                        .readTimeout(Utility.parseInt(Objects.requireNonNull(timeoutText)), TimeUnit.SECONDS)
                        .build();
            } catch (NumberFormatException | NullPointerException e) {
                // The client keeps its default timeouts and the request is still sent; the
                // callback is not told.
                Log.d(TAG, "TOUT不正のためタイムアウトを設定しない");
            }

            // ワンタイムパスワード発行リクエストメッセージ生成
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonText);
            // The access key header comes from getPassportHeaderNotNullOrEmpty.
            Request request = new Request.Builder()
                    .url(urlText)
                    .post(body)
                    .addHeader(HTTP_REQ_HEADER_KEY_API_KEY, AppMain.smartphoneCounterCenterKey)
                    .addHeader(HTTP_REQ_HEADER_KEY_USER_ACCESS_KEY, GbmoInterface.getPassportHeaderNotNullOrEmpty())
                    .addHeader("X-Smartgbook", GbmoInterface.getSmartGBookHeader(context))
                    .build();

            // ワンタイムパスワード発行リクエスト
            client.newCall(request).enqueue(callback);
        } else {
            // This runs on the calling thread before the method returns and passes a null Call, so
            // callback code must not rely on the Call argument.
            callback.onFailure(null, new IOException("Failed: No service key"));
        }
    }

    /**
     * 車両ワンタイムパスワード認証リクエスト
     */
    public static void ifCallMethodAuthenticate(String vin, String applicationStartDate, String otp, Context context, MainThreadCallback callback) {

        // ペイロード
        HashMap<String, Object> json = new HashMap<>();
        // Each value goes into the body as given, and Gson's defaults drop any that is null.
        json.put(HTTP_REQ_BODY_KEY_VIN,vin );
        json.put(HTTP_REQ_BODY_KEY_APPLICATION_START_DATE,applicationStartDate);
        json.put(HTTP_REQ_BODY_KEY_ONE_TIME_PASSWORD, otp);

        // JSON文字列化（ワンタイムパスワードを含むためログ出力しない）
        Gson gson = new Gson();
        String jsonText = gson.toJson(json);

        // As in publish, missing attributes mean no request is sent and callback gets onFailure.
        HashMap<String,String> serviceKeyAttrs = ServiceKey.getInstance().getServiceKeyAttrs("000016");
        if(serviceKeyAttrs != null) {
            // URL
            String urlText = serviceKeyAttrs.get("URL") + subPath_auth;
            Log.d(TAG,"url:" + urlText);
            // The client and timeout handling are the same as in publish, including the silent
            // fallback to default timeouts.
            OkHttpClient client = createHttpClient();
            try {
                String timeoutText = serviceKeyAttrs.get("TOUT");

                // タイムアウト時間を変更した新しいOkHttpClientオブジェクトを返却
                client = client.newBuilder()
                        .connectTimeout(Utility.parseInt(Objects.requireNonNull(timeoutText)), TimeUnit.SECONDS)
                        .readTimeout(Utility.parseInt(Objects.requireNonNull(timeoutText)), TimeUnit.SECONDS)
                        .build();
            } catch (NumberFormatException | NullPointerException e) {
                Log.d(TAG, "TOUT不正のためタイムアウトを設定しない");
            }
            // リクエストメッセージ生成
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonText);
            Request request = new Request.Builder()
                    .url(urlText)
                    .post(body)
                    .addHeader(HTTP_REQ_HEADER_KEY_API_KEY, AppMain.smartphoneCounterCenterKey)
                    .addHeader(HTTP_REQ_HEADER_KEY_USER_ACCESS_KEY, GbmoInterface.getPassportHeaderNotNullOrEmpty())
                    .addHeader("X-Smartgbook", GbmoInterface.getSmartGBookHeader(context))
                    .build();

            // ワンタイムパスワード認証リクエスト
            client.newCall(request).enqueue(callback);
        } else {
            // As in publish, this failure is delivered synchronously with a null Call.
            callback.onFailure(null, new IOException("Failed: No service key"));
        }
    }
}
