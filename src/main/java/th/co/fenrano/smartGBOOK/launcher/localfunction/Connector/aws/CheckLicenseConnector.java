/*
 * Checks a shared license key with the server through an asynchronous JSON POST. ifCallMethod
 * wraps the key as a one-entry JSON object and reads the URL and timeout from the "000016" service
 * key attributes. It enqueues the request with the API key, user access and X-Smartgbook headers,
 * and the reply goes to the supplied MainThreadCallback. Besides plain success, the declared codes
 * cover a license that was not linked, one whose period has expired, and one whose cancellation is
 * in progress.
 */
package th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.aws;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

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

public class CheckLicenseConnector {
    private static String TAG = "th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.aws.CheckLicenseConnector";

    // API URI (subPath)
    private static final String subPath = "/sharer/checklcs";

    // API Key
    private static final String HTTP_REQ_HEADER_KEY_API_KEY = "x-api-key";

    // Request Header
    private static final String HTTP_REQ_HEADER_KEY_USER_ACCESS_KEY = "UserAccessKey";

    // リクエストボディ
    private static final String HTTP_REQ_BODY_KEY_SHARE_LICENSE_KEY = "shareLicenseKey";

    // 処理結果コード
    public static final String RESULT_CODE_SUCCESS = "000205022401";
    public static final String RESULT_CODE_SUCCESS_LICENSE_NON = "001205022401";  // ライセンスが連携されていなかった場合
    public static final String RESULT_CODE_SUCCESS_LICENSE_EXPIRED = "002205022401"; // 使用期間が切れている場合
    public static final String RESULT_CODE_SUCCESS_LICENSE_PROCESSING = "003205022401"; // ライセンス解約処理中の場合

    /**
     * Every call builds a separate client, HTTP/1.1 only, so no connections are reused across
     * license checks. BASIC network logging records just the request and response lines.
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
     * CheckLicense メソッド
     * @param shareLicenseKey ライセンスキー
     * @param ctx
     * @param callBack
     */
    public static void ifCallMethod(String shareLicenseKey, Context ctx, MainThreadCallback callBack){

        HashMap<String , String> requestParam = new HashMap<>();
        // For a key value K the body becomes {"shareLicenseKey":"K"}. With Gson's default
        // settings, a null key is omitted and the body is {}.
        requestParam.put(HTTP_REQ_BODY_KEY_SHARE_LICENSE_KEY, shareLicenseKey);

        Gson gson = new Gson();
        String requestBody = gson.toJson(requestParam);
        Log.d(TAG , requestBody);

        HashMap<String, String> serviceKeyAttrs = ServiceKey.getInstance().getServiceKeyAttrs("000016");
        if( serviceKeyAttrs == null ){return;}

        // The base value B plus subPath gives B/sharer/checklcs. Any slash handling is left to how
        // B is stored.
        String url = serviceKeyAttrs.get("URL") + subPath;
        Log.d(TAG , "url:" + url);

        // タイムアウトの設定
        OkHttpClient httpClient = createHttpClient();

        try{
            String tOut = serviceKeyAttrs.get("TOUT");
            // The same TOUT value, in seconds, sets both the connect and the read timeout, so "10"
            // gives 10 s each. newBuilder keeps the protocol and logging settings already
            // configured.
            httpClient = httpClient.newBuilder()
                    .connectTimeout(Utility.parseInt( Objects.requireNonNull(tOut) ), TimeUnit.SECONDS)
                    .readTimeout(Utility.parseInt( Objects.requireNonNull(tOut) ), TimeUnit.SECONDS)
                    .build();
        }catch (NumberFormatException ignored){
            // A TOUT that fails to parse lands here. The request is still sent, with OkHttp's
            // default timeouts.
            Log.d(TAG , "TOUT不正のためタイムアウトを設定しない");
        }

        // require引数：URLとBodyをセット
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestBody);
        // The API key comes from AppMain, the UserAccessKey from getPassportHeaderNotNullOrEmpty,
        // and X-Smartgbook from ctx. Enqueuing returns at once, and OkHttp later calls callBack's
        // onResponse or onFailure once, from its dispatcher thread.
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
