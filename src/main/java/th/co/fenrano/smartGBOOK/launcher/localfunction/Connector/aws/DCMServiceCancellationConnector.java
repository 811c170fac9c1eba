/*
 * Asks the server to end a vehicle's service link, through an asynchronous JSON POST. The kind of
 * request is picked by processType: DCM contract cancellation, unlink, or leave. ifCallMethod
 * sends vin and processType and reads the URL and timeout from the "000016" service key
 * attributes. It then enqueues the request with the API key, user access and X-Smartgbook headers,
 * so the reply reaches the MainThreadCallback. The PROCESS_TYPE constants hold the values "1" to
 * "3", and the RESULT_CODE constants list the success code and nine semi-success codes.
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

public class DCMServiceCancellationConnector {

    private static String TAG = "th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.aws.DCMServiceCancellationConnector";

    // API URI (subPath)
    private static final String subPath = "/dcm/cancellation";

    // API Key
    private static final String HTTP_REQ_HEADER_KEY_API_KEY = "x-api-key";

    // Request Header
    private static final String HTTP_REQ_HEADER_KEY_USER_ACCESS_KEY = "UserAccessKey";

    // リクエストボディ
    private static final String HTTP_REQ_BODY_KEY_VIN = "vin";
    private static final String HTTP_REQ_BODY_KEY_PROCESS_TYPE = "processType";

    // リクエストボディ：種別
    public static final String PROCESS_TYPE_SERVICE_CANCELLATION = "1";  // DCM契約解除
    /**
     * processType is a plain String, and nothing here checks it against these constants. Passing
     * PROCESS_TYPE_UNLINK sends "processType":"2", and any other string is forwarded unchanged.
     */
    public static final String PROCESS_TYPE_UNLINK = "2";  // 連携解除
    public static final String PROCESS_TYPE_LEAVE = "3";  // 退会

    // 処理結果コード
    public static final String RESULT_CODE_SUCCESS = "000205022901";
    /**
     * The prefixes of these codes are not declared in numeric order; for example, EXPIRED is 005
     * and PROCESSING is 004. Compare replies against the constants by name, not by their position
     * in this list.
     */
    public static final String RESULT_CODE_SEMI_SUCCESS_GUEST_USING = "002205022901";
    public static final String RESULT_CODE_SEMI_SUCCESS_GUEST_MONITORING = "003205022901";
    public static final String RESULT_CODE_SEMI_SUCCESS_EXPIRED = "005205022901";
    public static final String RESULT_CODE_SEMI_SUCCESS_PROCESSING = "004205022901";
    public static final String RESULT_CODE_SEMI_SUCCESS_AIR_CONDITIONING = "001205022901";
    public static final String RESULT_CODE_SEMI_SUCCESS_SERVICE_DEADLINE = "006205022901";
    public static final String RESULT_CODE_SEMI_SUCCESS_CANCELING = "007205022901";
    public static final String RESULT_CODE_SEMI_SUCCESS_CANCELED = "008205022901";
    public static final String RESULT_CODE_SEMI_SUCCESS_BEFORE_COMPLETING = "009205022901";

    /**
     * Creates a new client, and so a new connection pool, per call. It is limited to HTTP/1.1,
     * with BASIC logging on the network interceptor, which sees redirects and retries as separate
     * requests.
     */
    private static OkHttpClient createHttpClient() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);

        return new OkHttpClient()
                .newBuilder()
                .protocols(Arrays.asList(Protocol.HTTP_1_1))
                .addNetworkInterceptor(logging)
                .build();
    }

    /**
     * DCM ServiceCancellation メソッド
     * @param vin 車台番号
     * @param processType 処理種別
     * @param ctx
     * @param callBack
     */
    public static void ifCallMethod(String vin, String processType, Context ctx, MainThreadCallback callBack){

        // vin and processType are sent as given, both as strings; only the key names are written
        // to the debug log.
        HashMap<String , String> requestParam = new HashMap<>();
        requestParam.put(HTTP_REQ_BODY_KEY_VIN, vin);
        requestParam.put(HTTP_REQ_BODY_KEY_PROCESS_TYPE, processType);

        // With Gson's default settings, the map becomes a JSON object of two string fields. For
        // vin V and PROCESS_TYPE_LEAVE, the body holds "vin":"V" and "processType":"3", in no
        // fixed key order.
        Gson gson = new Gson();
        String requestBody = gson.toJson(requestParam);
        Log.d(TAG , "params:" + requestParam.keySet());

        HashMap<String, String> serviceKeyAttrs = ServiceKey.getInstance().getServiceKeyAttrs("000016");
        // With no service key attributes nothing is sent and callBack gets onFailure.
        if( serviceKeyAttrs == null ){
            // Passing null as the Call tells the callback that no request was made.
            // Implementations must not dereference it.
            callBack.onFailure(null, new IOException("Failed: No service key"));
            return;
        }

        // The base value B gives B/dcm/cancellation. Nothing normalises a trailing slash on B.
        String url = serviceKeyAttrs.get("URL") + subPath;
        Log.d(TAG , "url:" + url);

        // タイムアウトの設定
        OkHttpClient httpClient = createHttpClient();

        try{
            String tOut = serviceKeyAttrs.get("TOUT");
            // TOUT is applied as seconds to both the connect and the read timeout, so "30" gives
            // 30 s each. If TOUT is missing or does not parse, the catch below leaves OkHttp's
            // default timeouts in place.
            httpClient = httpClient.newBuilder()
                    .connectTimeout(Utility.parseInt( Objects.requireNonNull(tOut) ), TimeUnit.SECONDS)
                    .readTimeout(Utility.parseInt( Objects.requireNonNull(tOut) ), TimeUnit.SECONDS)
                    .build();
        }catch (NumberFormatException | NullPointerException ignored){
            Log.d(TAG , "TOUT不正のためタイムアウトを設定しない");
        }

        // require引数：URLとBodyをセット
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestBody);
        // UserAccessKey is filled from getPassportHeaderNotNullOrEmpty, and X-Smartgbook is built
        // from ctx. The body is encoded as UTF-8. The call is then enqueued, so ifCallMethod
        // returns before the server answers, and callBack gets one onResponse or onFailure from
        // OkHttp's dispatcher thread.
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .addHeader(HTTP_REQ_HEADER_KEY_API_KEY, AppMain.smartphoneCounterCenterKey)
                .addHeader(HTTP_REQ_HEADER_KEY_USER_ACCESS_KEY, GbmoInterface.getPassportHeaderNotNullOrEmpty())
                .addHeader("X-Smartgbook" , GbmoInterface.getSmartGBookHeader(ctx))
                .build();

        // 接続リクエストを実行
        Call call = httpClient.newCall(request);

        /*
         * コールバックオブジェクトを、非同期で取得する New Thread内で:　1. Response生成
         * 2.本データ処理
         * 3.UIオペレーション中にMain Threadに引き渡して実行
         * */
        call.enqueue(callBack);
    }
}
