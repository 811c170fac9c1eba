/*
 * Sends POST requests about a user's notifications: fetching the list for a user, fetching one
 * notification's detail and deleting one notification. Each public method puts one id into a map,
 * turns it into JSON with Gson, reads the URL and TOUT attributes of service key "000016" and gets
 * a new client from createHttpClient. It then adds three headers and enqueues the call with the
 * caller's MainThreadCallback. The result reaches the caller only through that callback: later
 * from OkHttp, or at once through onFailure when the service key has no attributes. The access-key
 * header value comes from GbmoInterface.getPassportHeaderNotNullOrEmpty(), where
 * GuestDriverMonitorConnector uses getPassportHeader().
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
 * 通知HTTPリクエスト
 */
public class NotificationConnector {
    /**
     * Tag for every Log.d call in this class.
     */
    private static String TAG = NotificationConnector.class.getSimpleName();

    /**
     * Header that carries AppMain.smartphoneCounterCenterKey; the same constant feeds
     * redactHeader, so the sent header and the masked header keep the same name.
     */
    private static final String HTTP_REQ_HEADER_KEY_API_KEY = "x-api-key";

    /**
     * Header that carries the passport value; it is also redacted through this constant.
     */
    private static final String HTTP_REQ_HEADER_KEY_USER_ACCESS_KEY = "UserAccessKey";

    /**
     * JSON key sent only by ifCallMethodNotifications.
     */
    private static final String HTTP_REQ_BODY_KEY_USER_INSIDE_ID = "userInsideId";

    /**
     * JSON key shared by the detail and delete requests, which send bodies of the same shape and
     * differ only in path.
     */
    private static final String HTTP_REQ_BODY_KEY_NOTIFICATION_ID = "notificationId";

    /**
     * Joined to the service key URL by plain string concatenation, as are the two paths below.
     */
    private static final String subPath_get = "/notification/get";

    /**
     * Path used by ifCallMethodDetailNotification.
     */
    private static final String subPath_detail = "/notification/detail";

    /**
     * Path used by ifCallMethodDeleteNotification.
     */
    private static final String subPath_delete = "/notification/delete";

    // **************************************************
    // ifCallMethodNotifications
    // **************************************************
    // 通知履歴を取得することが出来た場合
    public static final String RESULT_CODE_SUCCESS_GET_NOTIFICATIONS = "000205024801";
    // ※通知情報がない場合
    public static final String RESULT_CODE_SUCCESS_GET_NOTIFICATIONS_NO_DATA = "001205024801";

    // **************************************************
    // ifCallMethodDetailNotification
    // **************************************************
    // 通知詳細を取得することが出来た場合
    public static final String RESULT_CODE_SUCCESS_GET_DETAIL_NOTIFICATION = "000205024901";
    // ※通知詳細情報がない場合
    public static final String RESULT_CODE_SUCCESS_GET_DETAIL_NOTIFICATION_NO_DATA = "001205024901";

    // **************************************************
    // ifCallMethodDeleteNotification
    // **************************************************
    // 通知削除を行うことが出来た場合
    public static final String RESULT_CODE_SUCCESS_DELETE_NOTIFICATION = "000205025001";

    /**
     * HTTPクライアント生成
     */
    private static OkHttpClient createHttpClient() {
        // 1. HttpLoggingInterceptor生成
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // BASIC level logs only the request and response lines, with no headers or bodies.
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        // 認証用ヘッダはログに出力しない
        logging.redactHeader(HTTP_REQ_HEADER_KEY_API_KEY);
        // At BASIC level no headers are logged, so these redactions only take effect if the level
        // is raised to HEADERS or BODY.
        logging.redactHeader(HTTP_REQ_HEADER_KEY_USER_ACCESS_KEY);

        // 2. OkHttpClient生成
        OkHttpClient client = new OkHttpClient();
        // With HTTP/1.1 as the only protocol offered, HTTP/2 is never negotiated; as a network
        // interceptor the logger sees each request actually put on the connection.
        client = client
                .newBuilder()
                .protocols(Arrays.asList(Protocol.HTTP_1_1))
                .addNetworkInterceptor(logging)
                .build();
        // Each request gets a new client with its own connection pool and dispatcher, so nothing
        // is shared between calls.
        return client;
    }

    /**
     * 通知情報について通知する
     */
    public static void ifCallMethodNotifications(
            String userInsideId,
            Context context,
            MainThreadCallback callback) {
        // コネクタ用bodyJson文字列生成
        HashMap<String, Object> bodyPramas = new HashMap<>();
        // userInsideId is stored as given; the body becomes e.g. {"userInsideId":"..."}.
        bodyPramas.put(HTTP_REQ_BODY_KEY_USER_INSIDE_ID, userInsideId);

        Gson gson = new Gson();
        String bodyJson = gson.toJson(bodyPramas);
        // Only key names are logged, so the id value stays out of the log.
        Log.d(TAG, "params:" + bodyPramas.keySet());

        // ServiceKey取得
        HashMap<String, String> skeyAttrsMap = ServiceKey.getInstance().getServiceKeyAttrs("000016");
        // If the service key has no attributes, nothing is sent and the callback gets onFailure.
        if (skeyAttrsMap != null) {
            // All three methods use the same service key, so they share this base URL and the TOUT
            // value.
            String urlStr = skeyAttrsMap.get("URL");

            // APIへのURLを作成するためにpathをつなげる
            urlStr += subPath_get;

            // 接続URLを設定
            Log.d(TAG, "url:"+ urlStr);

            // client取得.
            OkHttpClient client = createHttpClient();
            // SKEYからタイムアウトを設定する
            try{
                // TOUT is whole seconds for both connect and read timeout: "30" sets each to 30 s.
                String tOut = skeyAttrsMap.get("TOUT");
                client = client.newBuilder()
                        .connectTimeout(Utility.parseInt(Objects.requireNonNull(tOut)), TimeUnit.SECONDS)
                        .readTimeout(Utility.parseInt(Objects.requireNonNull(tOut)), TimeUnit.SECONDS)
                        .build();
            } catch (java.lang.NumberFormatException | NullPointerException e) {
                // A parse failure or a missing TOUT is handled here. On that path the client keeps
                // OkHttp's default timeouts and the request still goes out.
                Log.d(TAG, "TOUT不正のためタイムアウトを設定しない");
            }

            // リクエスト作成.
            MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
            // The JSON is encoded as UTF-8, the charset named in mediaType.
            RequestBody body = RequestBody.create(mediaType, bodyJson);
            // OkHttp rejects null header values, so all three values must be non-null when the
            // request is built.
            Request request = new Request.Builder()
                    .url(urlStr)
                    .post(body)
                    .addHeader(HTTP_REQ_HEADER_KEY_API_KEY, AppMain.smartphoneCounterCenterKey)
                    .addHeader(HTTP_REQ_HEADER_KEY_USER_ACCESS_KEY, GbmoInterface.getPassportHeaderNotNullOrEmpty())
                    .addHeader("X-Smartgbook", GbmoInterface.getSmartGBookHeader(context))
                    .build();

            // リクエスト実行.
            Call call = client.newCall(request);
            // Returns at once; the notification list arrives later through callback.
            call.enqueue(callback);

        } else {
            // onFailure runs on the caller's thread with a null Call, so callback code must not
            // use the Call here.
            callback.onFailure(null, new IOException("Failed: No service key"));
        }
    }

    /**
     * 通知詳細情報について通知する
     */
    public static void ifCallMethodDetailNotification(
            String notificationId,
            Context context,
            MainThreadCallback callback) {
        // コネクタ用bodyJson文字列生成
        HashMap<String, Object> bodyPramas = new HashMap<>();
        // The body becomes e.g. {"notificationId":"..."}; ifCallMethodDeleteNotification sends the
        // same shape.
        bodyPramas.put(HTTP_REQ_BODY_KEY_NOTIFICATION_ID, notificationId);

        Gson gson = new Gson();
        String bodyJson = gson.toJson(bodyPramas);
        // Only the key name is logged, not the notification id.
        Log.d(TAG, "params:" + bodyPramas.keySet());

        // ServiceKey取得
        HashMap<String, String> skeyAttrsMap = ServiceKey.getInstance().getServiceKeyAttrs("000016");
        // Without service key attributes nothing is sent and onFailure is called at once.
        if (skeyAttrsMap != null) {
            String urlStr = skeyAttrsMap.get("URL");

            // APIへのURLを作成するためにpathをつなげる
            urlStr += subPath_detail;

            // 接続URLを設定
            Log.d(TAG, "url:"+ urlStr);

            // client取得.
            OkHttpClient client = createHttpClient();
            // SKEYからタイムアウトを設定する
            try{
                // Same TOUT rule as ifCallMethodNotifications.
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
            // The detail response is delivered only through callback.
            call.enqueue(callback);

        } else {
            // Null Call here, as in the other methods.
            callback.onFailure(null, new IOException("Failed: No service key"));
        }
    }

    /**
     * 通知削除について通知する
     */
    public static void ifCallMethodDeleteNotification(
            String notificationId,
            Context context,
            MainThreadCallback callback) {
        // コネクタ用bodyJson文字列生成
        HashMap<String, Object> bodyPramas = new HashMap<>();
        // Same body as the detail request; only the endpoint path makes this request a delete.
        bodyPramas.put(HTTP_REQ_BODY_KEY_NOTIFICATION_ID, notificationId);

        Gson gson = new Gson();
        String bodyJson = gson.toJson(bodyPramas);
        // Only the key name is logged.
        Log.d(TAG, "params:" + bodyPramas.keySet());

        // ServiceKey取得
        HashMap<String, String> skeyAttrsMap = ServiceKey.getInstance().getServiceKeyAttrs("000016");
        // Missing service key attributes end the call here with an immediate onFailure.
        if (skeyAttrsMap != null) {
            String urlStr = skeyAttrsMap.get("URL");

            // APIへのURLを作成するためにpathをつなげる
            urlStr += subPath_delete;

            // 接続URLを設定
            Log.d(TAG, "url:"+ urlStr);

            // client取得.
            OkHttpClient client = createHttpClient();
            // SKEYからタイムアウトを設定する
            try{
                // Same TOUT handling as the other two methods.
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
            // The deletion is not known to have happened when this method returns; the caller
            // learns the outcome from callback.
            call.enqueue(callback);

        } else {
            // Same null-Call failure path as the other two methods.
            callback.onFailure(null, new IOException("Failed: No service key"));
        }
    }
}
