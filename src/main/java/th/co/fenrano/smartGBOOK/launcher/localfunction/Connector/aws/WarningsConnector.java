/*
 * Sends one JSON POST for warnings to a sub-path under the URL attribute of service key "000016".
 * The body carries the selected vehicle's VIN with the caller's country code and process type. The
 * single method builds the body with Gson and makes a fresh OkHttp client, applying the TOUT
 * timeouts when they parse. It adds three headers and enqueues the call, so the MainThreadCallback
 * receives the response later.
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

/**
 * Requests warnings for the vehicle currently selected in AppMain. When service key "000016" has
 * no attributes, nothing is sent and callback gets onFailure.
 */
public class WarningsConnector {

    private static String TAG = "WarningsConnector";

    // サブパス
    private static final String subPath = "/member/getwarnings";


    private static final String HTTP_REQ_HEADER_KEY_API_KEY = "x-api-key";
    private static final String HTTP_REQ_HEADER_KEY_USER_ACCESS_KEY = "UserAccessKey";

    private static final String HTTP_REQ_BODY_KEY_VIN = "vin";
    private static final String HTTP_REQ_BODY_KEY_COUNTRY_CODE = "countryCode";
    private static final String HTTP_REQ_BODY_KEY_PROCESS_TYPE = "processType";


    /**
     * The two codes differ only in their first three digits.
     */
    public static final String RESULT_CODE_SUCCESS_GET_WARNING = "000205024301"; // ワーニング取得成功
    public static final String RESULT_CODE_SUCCESS_GET_WARNING_NONE = "001205024301"; // ワーニング未取得

    // リクエスト用HTTPクライアントを生成
    private static OkHttpClient createHttpClient() {
        // As in VehicleOTPConnector, every call builds its own interceptor and HTTP/1.1-only
        // client.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();

        // ヘッダーに認証情報が含まれるため、リクエスト行のみ出力
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        return new OkHttpClient()
                .newBuilder()
                .protocols(Arrays.asList(Protocol.HTTP_1_1))
                .addNetworkInterceptor(logging)
                .build();
    }

    /**
     * 選択中車両のワーニング取得リクエスト
     */
    public static void ifCallMethod(String countryCode, String processType, Context context, MainThreadCallback callback) {
        // ペイロード
        HashMap<String, Object> json = new HashMap<>();
        // The VIN is read when this method is called, so a vehicle must already be selected; if
        // getSelectLisense returned null, getVin would throw here before any callback runs.
        json.put(HTTP_REQ_BODY_KEY_VIN, AppMain.getSelectLisense().getVin());
        json.put(HTTP_REQ_BODY_KEY_COUNTRY_CODE, countryCode);
        json.put(HTTP_REQ_BODY_KEY_PROCESS_TYPE, processType);

        // JSON文字列化
        Gson gson = new Gson();
        String jsonText = gson.toJson(json);
        // Only the key names are logged, not the VIN.
        Log.d(TAG, "params:" + json.keySet());

        HashMap<String, String> serviceKeyAttrs = ServiceKey.getInstance().getServiceKeyAttrs("000016");
        if (serviceKeyAttrs != null) {
            // URL
            String urlText = serviceKeyAttrs.get("URL") + subPath;
            Log.d(TAG, "url:" + urlText);

            OkHttpClient client = createHttpClient();
            try {
                // Example: TOUT "15" gives 15-second connect and read timeouts; a null TOUT throws
                // in requireNonNull and is caught below.
                String timeoutText = serviceKeyAttrs.get("TOUT");

                // タイムアウト時間を変更した新しいOkHttpClientオブジェクトを返却
                client = client.newBuilder().connectTimeout(Utility.parseInt(Objects.requireNonNull(timeoutText)), TimeUnit.SECONDS)
                        .readTimeout(Utility.parseInt(Objects.requireNonNull(timeoutText)), TimeUnit.SECONDS).build();
            } catch (NumberFormatException | NullPointerException e) {
                // The default timeouts stay and the request is still sent.
                Log.d(TAG, "TOUT不正のためタイムアウトを設定しない");
            }

            // ワーニング取得リクエストメッセージ生成
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonText);
            // Unlike VehicleOTPConnector, the access key here comes from getPassportHeader.
            Request request = new Request.Builder().url(urlText).post(body).addHeader(HTTP_REQ_HEADER_KEY_API_KEY, AppMain.smartphoneCounterCenterKey).addHeader(HTTP_REQ_HEADER_KEY_USER_ACCESS_KEY, GbmoInterface.getPassportHeader()).addHeader("X-Smartgbook", GbmoInterface.getSmartGBookHeader(context)).build();

            // ワーニング取得リクエスト
            client.newCall(request).enqueue(callback);
        } else {
            // This runs synchronously on the caller's thread with a null Call, unlike the enqueued
            // path.
            callback.onFailure(null, new IOException("Failed: No service key"));
        }
    }
}
