/*
 * Submits a one-time password for checking with the server, as an asynchronous JSON POST.
 * ifCallMethod always puts processType and otp in the body, and adds vin and applicationStartDate
 * only when they are given. It reads the URL and timeout from the "000016" service key attributes.
 * It then enqueues the request with the API key, user access and X-Smartgbook headers, so the
 * reply reaches the MainThreadCallback. The declared result codes name success and three
 * semi-success outcomes, for an expired, an invalid and an already used OTP.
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

public class AuthMemberOTPConnector {
    private static String TAG = "AuthMemberOTPConnector";

    // API URI (subPath)
    private static final String subPath = "/customerotp/auth";

    // API Key
    private static final String HTTP_REQ_HEADER_KEY_API_KEY = "x-api-key";

    // Request Header
    private static final String HTTP_REQ_HEADER_KEY_USER_ACCESS_KEY = "UserAccessKey";

    // リクエストボディ
    private static final String HTTP_REQ_BODY_KEY_PROCESS_TYPE = "processType";
    private static final String HTTP_REQ_BODY_KEY_ONE_TIME_PASSWORD = "otp";
    private static final String HTTP_REQ_BODY_KEY_VIN = "vin";
    private static final String HTTP_REQ_BODY_KEY_APPLICATION_START_DATE = "applicationStartDate";

    // 処理結果コード
    public static final String RESULT_CODE_SUCCESS_AUTH_MEMBER = "000205021701";            // 処理成功
    public static final String RESULT_CODE_SEMI_SUCCESS_EXPIRED_OTP = "001205021701";                            // 準正常終了（利用有効期限切れ）
    public static final String RESULT_CODE_SEMI_SUCCESS_INVALID_OTP = "002205021701";                            // 準正常終了（無効なOTP）
    public static final String RESULT_CODE_SEMI_SUCCESS_USED_OTP = "003205021701";                            // 準正常終了（使用済みOTP）

    /**
     * Returns a new client on every call: HTTP/1.1 only, with a network interceptor that logs at
     * BASIC level. The timeouts are added later by ifCallMethod.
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
     * 認証OTP API メソッド
     * @param processType 処理種別
     * @param oneTimePassword 認証用パスワード
     * @param vin_XOR 車台番号
     * @param applicationStartDate 利用有効開始日
     * @param ctx
     * @param callBack
     */
    public static void ifCallMethod(String processType, String oneTimePassword, String vin_XOR, String applicationStartDate, Context ctx, MainThreadCallback callBack){
        // The body is a flat map of strings. HashMap fixes no key order in the JSON, and a JSON
        // object does not need one. processType and otp are put even when null, but Gson's default
        // settings omit null map values, so the key is simply absent.
        HashMap<String , String> requestParam = new HashMap<>();
        requestParam.put(HTTP_REQ_BODY_KEY_PROCESS_TYPE, processType);
        requestParam.put(HTTP_REQ_BODY_KEY_ONE_TIME_PASSWORD, oneTimePassword);
        // vin and applicationStartDate are optional. With both null the body holds only
        // processType and otp. Passing a vin adds a third key, "vin", and passing a date adds
        // "applicationStartDate".
        if (vin_XOR != null) {
            requestParam.put(HTTP_REQ_BODY_KEY_VIN, vin_XOR);
        }
        if (applicationStartDate != null) {
            requestParam.put(HTTP_REQ_BODY_KEY_APPLICATION_START_DATE, applicationStartDate);
        }
        Gson gson = new Gson();
        String requestBody = gson.toJson(requestParam);

        HashMap<String, String> serviceKeyAttrs = ServiceKey.getInstance().getServiceKeyAttrs("000016");
        // With no service key attributes nothing is sent and callBack gets onFailure.
        if( serviceKeyAttrs == null ){
            // The OTP is never sent in this case. The Call argument is null because no request
            // exists yet, so onFailure must not use it.
            callBack.onFailure(null, new IOException("Failed: No service key"));
            return;
        }

        // The base value B and subPath are joined as B/customerotp/auth, with no check for a
        // trailing slash on B.
        String url = serviceKeyAttrs.get("URL") + subPath;
        Log.d(TAG , "url:" + url);

        // タイムアウトの設定
        OkHttpClient httpClient = createHttpClient();

        try{
            String tOut = serviceKeyAttrs.get("TOUT");
            // TOUT is read in seconds and used for both connect and read, so "20" gives 20 s each.
            // A missing or unparseable value is caught below, and the request goes out with
            // OkHttp's default timeouts.
            httpClient = httpClient.newBuilder()
                    .connectTimeout(Utility.parseInt( Objects.requireNonNull(tOut) ), TimeUnit.SECONDS)
                    .readTimeout(Utility.parseInt( Objects.requireNonNull(tOut) ), TimeUnit.SECONDS)
                    .build();
        }catch (NumberFormatException | NullPointerException ignored){
            Log.d(TAG , "TOUT不正のためタイムアウトを設定しない");
        }

        // require引数：URLとBodyをセット
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestBody);
        // UserAccessKey is filled from getPassportHeaderNotNullOrEmpty, not getPassportHeader, and
        // X-Smartgbook is built from ctx. Enqueuing runs the request on OkHttp's dispatcher
        // thread, and ifCallMethod returns before any reply.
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
