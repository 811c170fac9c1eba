/*
 * Reads and registers a user's agreement to the use of personal information through POST requests
 * to two paths under the base URL of service key "000016". ifCallMethodGetStatus sends the
 * userInsideId. Both ifCallMethodSetStatus overloads post to the regist path: the five-argument
 * one with processType "1" plus the VIN and application start date, the three-argument one with
 * processType "2" and the flag alone. Each method turns its map into JSON with Gson, gets a new
 * client from createHttpClient, applies the TOUT timeouts, adds three headers and enqueues the
 * call with the caller's MainThreadCallback. When the service key has no attributes it calls
 * onFailure at once instead, and in every case results come back only through the callback.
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

/**
 * 個人情報使用可否状態HTTPリクエスト
 */
public class PIIUseAgreementStatusConnector {
    /**
     * Tag for every Log.d call in this class.
     */
    private static String TAG = PIIUseAgreementStatusConnector.class.getSimpleName();

    /**
     * Header that carries AppMain.smartphoneCounterCenterKey; the same constant is passed to
     * redactHeader.
     */
    private static final String HTTP_REQ_HEADER_KEY_API_KEY = "x-api-key";

    /**
     * Header that carries the passport value; it is also passed to redactHeader.
     */
    private static final String HTTP_REQ_HEADER_KEY_USER_ACCESS_KEY = "UserAccessKey";

    /**
     * Set to "1" by the five-argument overload and "2" by the three-argument one; both post to the
     * same path, so this value is what tells the two requests apart.
     */
    private static final String HTTP_REQ_BODY_KEY_PROCESS_TYPE = "processType";

    /**
     * The agreement flag is sent as the string "true" or "false", not as a JSON boolean.
     */
    private static final String HTTP_REQ_BODY_KEY_AGREE_STATUS = "isAgreedUsePII";

    /**
     * JSON key sent only by ifCallMethodGetStatus.
     */
    private static final String HTTP_REQ_BODY_KEY_USER_INSIDE_ID = "userInsideId";

    /**
     * JSON key sent only by the five-argument ifCallMethodSetStatus.
     */
    private static final String HTTP_REQ_BODY_KEY_VIN = "vin";

    /**
     * JSON key sent only by the five-argument ifCallMethodSetStatus, with the caller's string
     * passed through unchanged.
     */
    private static final String HTTP_REQ_BODY_KEY_APPLICATION_START_DATE = "applicationStartDate";

    /**
     * Joined to the service key URL by plain string concatenation.
     */
    private static final String getStatus =  "/pii/useagreementstatus/get";

    /**
     * Path shared by both ifCallMethodSetStatus overloads.
     */
    private static final String setStatus =  "/pii/useagreementstatus/regist";


    // **************************************************
    // ifCallMethodGetStatus
    // **************************************************
    // 個人情報使用可否状態取得を行うことが出来た場合
    public static final String RESULT_CODE_SUCCESS_GET_STATUS = "000205026901";

    // **************************************************
    // ifCallMethodSetStatus
    // **************************************************
    // 個人情報使用可否状態登録を行うことが出来た場合
    public static final String RESULT_CODE_SUCCESS_SET_STATUS = "000205026902";

    /**
     * HTTPクライアント生成
     */
    private static OkHttpClient createHttpClient() {
        // 1. HttpLoggingInterceptor生成
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // HEADERS level writes request and response lines and headers to the log, but no bodies.
        // Only the two header values named below are masked.
        logging.setLevel(HttpLoggingInterceptor.Level.HEADERS);
        // 認証用ヘッダはログに出力しない
        logging.redactHeader(HTTP_REQ_HEADER_KEY_API_KEY);
        logging.redactHeader(HTTP_REQ_HEADER_KEY_USER_ACCESS_KEY);

        // 2. OkHttpClient生成
        OkHttpClient client = new OkHttpClient();
        // With HTTP/1.1 as the only protocol offered, HTTP/2 is never negotiated; as a network
        // interceptor the logger records the headers as actually sent.
        client = client
                .newBuilder()
                .protocols(Arrays.asList(Protocol.HTTP_1_1))
                .addNetworkInterceptor(logging)
                .build();
        // A new client with its own connection pool and dispatcher is built for every request.
        return client;
    }

    /**
     * 個人情報使用可否状態取得について通知する
     */
    public static void ifCallMethodGetStatus(
            String userInsideId,
            Context context,
            MainThreadCallback callback) {
        // コネクタ用bodyJson文字列生成
        HashMap<String, Object> bodyPramas = new HashMap<>();
        // The body becomes e.g. {"userInsideId":"..."}.
        bodyPramas.put(HTTP_REQ_BODY_KEY_USER_INSIDE_ID, userInsideId);

        Gson gson = new Gson();
        String bodyJson = gson.toJson(bodyPramas);
        // Only key names are logged; the userInsideId value stays out of the log.
        Log.d(TAG, "params:" + bodyPramas.keySet());

        // ServiceKey取得
        HashMap<String, String> skeyAttrsMap = ServiceKey.getInstance().getServiceKeyAttrs("000016");
        // If there are no attributes for this service key, nothing is sent and the callback gets
        // onFailure.
        if (skeyAttrsMap != null) {
            // All methods use the same service key, so they share this base URL and the TOUT
            // value.
            String urlStr = skeyAttrsMap.get("URL");

            // APIへのURLを作成するためにpathをつなげる
            urlStr += getStatus;

            // 接続URLを設定
            Log.d(TAG, "url:"+ urlStr);

            // client取得.
            OkHttpClient client = createHttpClient();
            // SKEYからタイムアウトを設定する
            try{
                // TOUT is whole seconds for both connect and read timeout: "10" sets each to 10 s.
                String tOut = skeyAttrsMap.get("TOUT");
                client = client.newBuilder()
                        .connectTimeout(Utility.parseInt(Objects.requireNonNull(tOut)), TimeUnit.SECONDS)
                        .readTimeout(Utility.parseInt(Objects.requireNonNull(tOut)), TimeUnit.SECONDS)
                        .build();
            } catch (java.lang.NumberFormatException | NullPointerException e) {
                // A parse failure or a missing TOUT is caught here. The request is still sent with
                // OkHttp's default timeouts.
                Log.d(TAG, "TOUT不正のためタイムアウトを設定しない");
            }

            // リクエスト作成.
            MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
            // The JSON is encoded as UTF-8, the charset named in mediaType.
            RequestBody body = RequestBody.create(mediaType, bodyJson);
            // OkHttp rejects null header values, so all three values must be non-null here.
            Request request = new Request.Builder()
                    .url(urlStr)
                    .post(body)
                    .addHeader(HTTP_REQ_HEADER_KEY_API_KEY, AppMain.smartphoneCounterCenterKey)
                    .addHeader(HTTP_REQ_HEADER_KEY_USER_ACCESS_KEY, GbmoInterface.getPassportHeaderNotNullOrEmpty())
                    .addHeader("X-Smartgbook", GbmoInterface.getSmartGBookHeader(context))
                    .build();

            // リクエスト実行.
            Call call = client.newCall(request);
            // Returns at once; the status arrives later through callback.
            call.enqueue(callback);

        } else {
            // onFailure runs on the caller's thread with a null Call.
            callback.onFailure(null, new IOException("Failed: No service key"));
        }
    }

    /**
     * 個人情報使用可否状態登録について通知する
     */
    public static void ifCallMethodSetStatus(
            Boolean isAgreed,
            String vin,
            String applicationStartDate,
            Context context,
            MainThreadCallback callback) {
        // コネクタ用bodyJson文字列生成
        HashMap<String, Object> bodyPramas = new HashMap<>();
        // processType "1" goes with the full four-key body; the overload below sends "2" with two
        // keys.
        bodyPramas.put(HTTP_REQ_BODY_KEY_PROCESS_TYPE,"1");
        // isAgreed must be non-null, since toString() is called on it; Boolean.TRUE becomes
        // "true".
        bodyPramas.put(HTTP_REQ_BODY_KEY_AGREE_STATUS, isAgreed.toString());
        bodyPramas.put(HTTP_REQ_BODY_KEY_VIN, vin);
        // vin and applicationStartDate come from the caller, not from AppMain as in
        // GuestDriverMonitorConnector.
        bodyPramas.put(HTTP_REQ_BODY_KEY_APPLICATION_START_DATE, applicationStartDate);

        Gson gson = new Gson();
        String bodyJson = gson.toJson(bodyPramas);
        // Logs the four key names only, not their values.
        Log.d(TAG, "params:" + bodyPramas.keySet());

        // ServiceKey取得
        HashMap<String, String> skeyAttrsMap = ServiceKey.getInstance().getServiceKeyAttrs("000016");
        // Without service key attributes nothing is sent and onFailure is called at once.
        if (skeyAttrsMap != null) {
            String urlStr = skeyAttrsMap.get("URL");

            // APIへのURLを作成するためにpathをつなげる
            urlStr += setStatus;

            // 接続URLを設定
            Log.d(TAG, "url:"+ urlStr);

            // client取得.
            OkHttpClient client = createHttpClient();
            // SKEYからタイムアウトを設定する
            try{
                // Same TOUT rule as ifCallMethodGetStatus.
                String tOut = skeyAttrsMap.get("TOUT");
                client = client.newBuilder()
                        .connectTimeout(Utility.parseInt(Objects.requireNonNull(tOut)), TimeUnit.SECONDS)
                        .readTimeout(Utility.parseInt(Objects.requireNonNull(tOut)), TimeUnit.SECONDS)
                        .build();
            } catch (java.lang.NumberFormatException | NullPointerException e) {
                Log.d(TAG, "TOUT不正のためタイムアウトを設定しない");
            }

            // リクエスト作成.
            MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
            RequestBody body = RequestBody.create(mediaType, bodyJson);
            Request request = new Request.Builder()
                    .url(urlStr)
                    .post(body)
                    .addHeader(HTTP_REQ_HEADER_KEY_API_KEY, AppMain.smartphoneCounterCenterKey)
                    .addHeader(HTTP_REQ_HEADER_KEY_USER_ACCESS_KEY, GbmoInterface.getPassportHeaderNotNullOrEmpty())
                    .addHeader("X-Smartgbook", GbmoInterface.getSmartGBookHeader(context))
                    .build();

            // リクエスト実行.
            Call call = client.newCall(request);
            // The registration outcome reaches the caller only through callback.
            call.enqueue(callback);

        } else {
            // Null Call, as in the other methods.
            callback.onFailure(null, new IOException("Failed: No service key"));
        }
    }

    /**
     * 個人情報使用可否状態更新について通知する
     */
    public static void ifCallMethodSetStatus(
            Boolean isAgreed,
            Context context,
            MainThreadCallback callback) {
        // コネクタ用bodyJson文字列生成
        HashMap<String, Object> bodyPramas = new HashMap<>();
        // processType "2" is sent with only the flag; no VIN, date or userInsideId goes into this
        // body.
        bodyPramas.put(HTTP_REQ_BODY_KEY_PROCESS_TYPE,"2");
        // isAgreed must be non-null here too, for the same toString() call.
        bodyPramas.put(HTTP_REQ_BODY_KEY_AGREE_STATUS, isAgreed.toString());

        Gson gson = new Gson();
        String bodyJson = gson.toJson(bodyPramas);
        // Logs only the two key names.
        Log.d(TAG, "params:" + bodyPramas.keySet());

        // ServiceKey取得
        HashMap<String, String> skeyAttrsMap = ServiceKey.getInstance().getServiceKeyAttrs("000016");
        // Missing service key attributes end the call with an immediate onFailure.
        if (skeyAttrsMap != null) {
            String urlStr = skeyAttrsMap.get("URL");

            // APIへのURLを作成するためにpathをつなげる
            urlStr += setStatus;

            // 接続URLを設定
            Log.d(TAG, "url:"+ urlStr);

            // client取得.
            OkHttpClient client = createHttpClient();
            // SKEYからタイムアウトを設定する
            try{
                // Same TOUT handling as the other overload.
                String tOut = skeyAttrsMap.get("TOUT");
                client = client.newBuilder()
                        .connectTimeout(Utility.parseInt(Objects.requireNonNull(tOut)), TimeUnit.SECONDS)
                        .readTimeout(Utility.parseInt(Objects.requireNonNull(tOut)), TimeUnit.SECONDS)
                        .build();
            } catch (java.lang.NumberFormatException | NullPointerException e) {
                Log.d(TAG, "TOUT不正のためタイムアウトを設定しない");
            }

            // リクエスト作成.
            MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
            RequestBody body = RequestBody.create(mediaType, bodyJson);
            Request request = new Request.Builder()
                    .url(urlStr)
                    .post(body)
                    .addHeader(HTTP_REQ_HEADER_KEY_API_KEY, AppMain.smartphoneCounterCenterKey)
                    .addHeader(HTTP_REQ_HEADER_KEY_USER_ACCESS_KEY, GbmoInterface.getPassportHeaderNotNullOrEmpty())
                    .addHeader("X-Smartgbook", GbmoInterface.getSmartGBookHeader(context))
                    .build();

            // リクエスト実行.
            Call call = client.newCall(request);
            // The update outcome reaches the caller only through callback, after this method
            // returns.
            call.enqueue(callback);

        } else {
            // Same null-Call failure path as the other methods.
            callback.onFailure(null, new IOException("Failed: No service key"));
        }
    }
}
