/*
 * Asks the server which remote-control items can be set for the currently selected vehicle,
 * through an asynchronous JSON POST. ifCallMethod takes the VIN from AppMain's selected license
 * and wraps it in a one-key JSON object. It reads the base URL and timeout from the "000016"
 * service key attributes, and enqueues the request with the API key and user access headers. The
 * reply goes to the supplied MainThreadCallback. Unlike the settings request, this one sends no
 * X-Smartgbook header and takes no Context.
 */
package th.co.fenrano.smartGBOOK.launcher.localfunction.Connector;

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

public class SettableItemConnector {
    private static String TAG = "SettableItemConnector";

    // API URI (subPath)
    private static final String subPath = "/remotecontrolconf/getsettableitem";

    // API API Key
    private static final String HTTP_REQ_HEADER_KEY_API_KEY = "x-api-key";

    // Request Header
    private static final String HTTP_REQ_HEADER_KEY_USER_ACCESS_KEY = "UserAccessKey";

    private static final String HTTP_REQ_BODY_KEY_VIN = "vin";

    // 処理結果コード
    public static final String RESULT_CODE_SUCCESS_SETTABLE_ITEM = "000205020501";            // 処理成功
    public static final String RESULT_CODE_FAIL_INVALID_PARAM = "200205020501";                  // 異常終了(入力エラー)
    public static final String RESULT_CODE_FAIL_AUTH = "202205020501";                               // 異常終了(認証エラー)
    public static final String RESULT_CODE_FAIL_INVALID_JSON = "203205020501";                  // 異常終了(JSON整合性エラー)
    public static final String RESULT_CODE_FAIL_EXCEPTION = "300205020501";                        // 異常終了(一般エラー)

    /**
     * Each call makes a fresh client, restricted to HTTP/1.1, whose network interceptor logs
     * request and response lines at BASIC level. No connection pool is shared between calls.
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
     * Request時の設定可能項目連携 API メソッド
     * @param callBack　非同期実行時のコールバック
     */
    public static void ifCallMethod(MainThreadCallback callBack){

        HashMap<String , String> requestOption = new HashMap<>();
        // The VIN is read when ifCallMethod runs, so the request follows whichever license is
        // selected at that moment. getSelectLisense must return an object here, or this line
        // throws before anything is sent.
        requestOption.put(HTTP_REQ_BODY_KEY_VIN, AppMain.getSelectLisense().getVin() );
        Gson gson = new Gson();
        // For a VIN value V, Gson produces {"vin":"V"}. With Gson's default settings, a null VIN
        // is dropped and the body becomes {}.
        String requestBody = gson.toJson(requestOption);
        // Only the key set is logged, as [vin], so the VIN value is kept out of this debug line.
        Log.d(TAG , "params:" + requestOption.keySet());

        HashMap<String, String> serviceKeyAttrs = ServiceKey.getInstance().getServiceKeyAttrs("000016");
        // With no service key attributes nothing is sent and callBack gets onFailure.
        if( serviceKeyAttrs == null ){
            // The null first argument stands where OkHttp would pass the Call. Callbacks must cope
            // with it, since this failure happens before any request is built.
            callBack.onFailure(null, new IOException("Failed: No service key"));
            return;
        }

        // The base value B becomes B/remotecontrolconf/getsettableitem. Nothing strips a trailing
        // slash from B.
        String url = serviceKeyAttrs.get("URL") + subPath;
        Log.d(TAG , "url:" + url);

        // タイムアウトの設定
        OkHttpClient httpClient = createHttpClient();

        try{
            String tOut = serviceKeyAttrs.get("TOUT");
            // Both connect and read timeouts take TOUT in seconds, for example "15" gives 15 s
            // each. The rebuilt client keeps the protocol and logging settings of the one from
            // createHttpClient.
            httpClient = httpClient.newBuilder()
                    .connectTimeout(Utility.parseInt( Objects.requireNonNull(tOut) ), TimeUnit.SECONDS)
                    .readTimeout(Utility.parseInt( Objects.requireNonNull(tOut) ), TimeUnit.SECONDS)
                    .build();
        }catch (NumberFormatException | NullPointerException ignored){
            // Reached when TOUT is absent or does not parse. The request still goes out, using
            // OkHttp's default timeouts.
            Log.d(TAG , "TOUT不正のためタイムアウトを設定しない");
        }

        // require引数：URLとBodyをセット
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestBody);
        // Only two headers are set here: the API key from AppMain and the UserAccessKey from
        // getPassportHeader. The call is enqueued, so ifCallMethod returns at once, and callBack
        // later receives exactly one onResponse or onFailure from OkHttp's dispatcher thread.
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .addHeader(HTTP_REQ_HEADER_KEY_API_KEY, AppMain.smartphoneCounterCenterKey)
                .addHeader(HTTP_REQ_HEADER_KEY_USER_ACCESS_KEY, GbmoInterface.getPassportHeader())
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
