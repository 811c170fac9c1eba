/*
 * Sends the remote-control configuration settings held in an I205020502Param to the server as an
 * asynchronous JSON POST. ifCallMethod serialises the parameter and reads the base URL and timeout
 * from the service key attributes for "000016". It builds a client through createHttpClient,
 * applies the timeout, and adds the API key, user access and X-Smartgbook headers. It then
 * enqueues the call, so the outcome reaches the given MainThreadCallback. Nothing is kept between
 * calls, and each call builds its own client.
 */
package th.co.fenrano.smartGBOOK.launcher.localfunction.Connector;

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
import th.co.fenrano.smartGBOOK.launcher.data.I205020502Param;
import th.co.fenrano.smartGBOOK.launcher.lib.GbmoInterface;
import th.co.fenrano.smartGBOOK.launcher.localfunction.MainThreadCallback;
import th.co.fenrano.smartGBOOK.launcher.net.ServiceKey;
import th.co.fenrano.smartGBOOK.launcher.util.Utility;

public class RemoteControlConfConnector {
    private static String TAG = "RemoteControlConfConnector";

    // Request制御API URI (subPath)
    private static final String subPath = "/remotecontrolconf/set";

    // Request制御API API Key
    private static final String HTTP_REQ_HEADER_KEY_API_KEY = "x-api-key";

    // Request Header
    private static final String HTTP_REQ_HEADER_KEY_USER_ACCESS_KEY = "UserAccessKey";

    // 処理結果コード
    public static final String RESULT_CODE_SUCCESS_SET_REMOTE_CONTROL_CONF = "000205020502";            // 設定成功
    public static final String RESULT_CODE_SEMI_SUCCESS_UNAUTHORIZED = "001205020502";                         // 許可がない車両設定

    /**
     * Builds a new OkHttpClient, and with it a new connection pool, each time it is called.
     * Limiting protocols to HTTP/1.1 means HTTP/2 is never negotiated. Because logging is added as
     * a network interceptor, it sees each request as it goes on the wire, including redirects and
     * retries.
     */
    private static OkHttpClient createHttpClient() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // BASIC logs only the request and response lines (method, URL, status, size, time), not
        // headers or bodies.
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);

        return new OkHttpClient()
                .newBuilder()
                .protocols(Arrays.asList(Protocol.HTTP_1_1))
                .addNetworkInterceptor(logging)
                .build();
    }

    /**
     * Request制御Call API メソッド
     * @param parameter リクエストにセットするパラメータ
     * @param ctx
     * @param callBack
     */
    public static void ifCallMethod(I205020502Param parameter, Context ctx, MainThreadCallback callBack){

        // Gson writes the parameter's fields by reflection, so renaming a field in I205020502Param
        // changes the JSON key sent. With Gson's default settings, null fields are left out of the
        // JSON rather than sent as null.
        Gson gson = new Gson();
        String requestBody = gson.toJson(parameter);

        HashMap<String, String> serviceKeyAttrs = ServiceKey.getInstance().getServiceKeyAttrs("000016");
        // With no service key attributes nothing is sent and callBack gets onFailure.
        if( serviceKeyAttrs == null ){
            // The Call argument is null because no Call exists yet, so an onFailure implementation
            // must not dereference it.
            callBack.onFailure(null, new IOException("Failed: No service key"));
            return;
        }

        // subPath is appended with no separator handling: a base value B gives
        // B/remotecontrolconf/set, and a base ending in a slash would give two slashes.
        String url = serviceKeyAttrs.get("URL") + subPath;
        Log.d(TAG , "url:" + url);

        // タイムアウトの設定
        OkHttpClient httpClient = createHttpClient();

        try{
            // TOUT is taken as seconds and applied to both the connect and the read timeout, so
            // "30" gives 30 s for each. newBuilder keeps the protocol and logging settings of the
            // first client. If TOUT is missing or does not parse, the exception is swallowed and
            // OkHttp's default timeouts stay.
            String tOut = serviceKeyAttrs.get("TOUT");
            httpClient = httpClient.newBuilder()
                    .connectTimeout(Utility.parseInt( Objects.requireNonNull(tOut) ), TimeUnit.SECONDS)
                    .readTimeout(Utility.parseInt( Objects.requireNonNull(tOut) ), TimeUnit.SECONDS)
                    .build();
        }catch (NumberFormatException | NullPointerException ignored){
            Log.d(TAG , "TOUT不正のためタイムアウトを設定しない");
        }

        // require引数：URLとBodyをセット
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestBody);
        // The body string is encoded as UTF-8, as the media type states. ctx is used only to build
        // the X-Smartgbook header. After enqueue, ifCallMethod returns before the request is sent,
        // and OkHttp reports the result to callBack from a background thread.
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .addHeader(HTTP_REQ_HEADER_KEY_API_KEY, AppMain.smartphoneCounterCenterKey)
                .addHeader(HTTP_REQ_HEADER_KEY_USER_ACCESS_KEY, GbmoInterface.getPassportHeader())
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
