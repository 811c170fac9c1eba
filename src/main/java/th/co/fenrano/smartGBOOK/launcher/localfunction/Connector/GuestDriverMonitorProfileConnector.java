/*
 * Sends the two guest driver monitoring profile requests, registration and activation, as
 * asynchronous JSON POSTs. Both public methods take the same steps in the same order. They
 * serialize the parameter object with a plain Gson and read service entry "000016" for the base
 * URL and TOUT, then append their own subpath. They build a client through createHttpClient,
 * applying TOUT when it is present, attach the API key, passport and X-Smartgbook headers, and
 * enqueue the call with the caller's callback. Only the constant fields are shared; each request
 * gets its own client, and a missing service entry gives an immediate onFailure instead of a
 * request.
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
import th.co.fenrano.smartGBOOK.launcher.data.I205020402Param;
import th.co.fenrano.smartGBOOK.launcher.data.I205020403Param;
import th.co.fenrano.smartGBOOK.launcher.lib.GbmoInterface;
import th.co.fenrano.smartGBOOK.launcher.localfunction.MainThreadCallback;
import th.co.fenrano.smartGBOOK.launcher.net.ServiceKey;
import th.co.fenrano.smartGBOOK.launcher.util.Utility;

public class GuestDriverMonitorProfileConnector {
    /**
     * The registration codes end in the number of I205020402Param, and the activation codes
     * further down end in that of I205020403Param.
     */
    public static final String RESULT_CODE_SUCCESS_REGIST_GDM_PROFILE = "000205020402";
    public static final String RESULT_CODE_SUCCESS_REGIST_GDM_PROFILE_ANOTHER_USER = "001205020402";
    public static final String RESULT_CODE_SEMI_SUCCESS_UNAUTHORIZED = "002205020402";
    public static final String RESULT_CODE_SEMI_SUCCESS_EXP_RESET = "003205020402";

    public static final String RESULT_CODE_SUCCESS_ACTIVATE_GDM_PROFILE = "000205020403";
    /**
     * This holds the same string as RESULT_CODE_SEMI_SUCCESS_GUEST_UNAUTHORIZED, so a check
     * against either constant matches the same response code.
     */
    public static final String RESULT_CODE_SUCCESS_ACTIVATE_GDM_PROFILE_PERMISSION_ERROR = "005205020403";
    public static final String RESULT_CODE_SEMI_SUCCESS_GUEST_MONITORING = "001205020403";
    public static final String RESULT_CODE_SEMI_SUCCESS_GUEST_UN_MONITORING = "002205020403";
    public static final String RESULT_CODE_SEMI_SUCCESS_GUEST_MONITORING_ANOTHER_USER = "003205020403";
    public static final String RESULT_CODE_SEMI_SUCCESS_GUEST_SETTING_OR_STOPPING = "004205020403";
    public static final String RESULT_CODE_SEMI_SUCCESS_GUEST_UNAUTHORIZED = "005205020403";

    private static String TAG = "GuestDriverMonitorProfileConnector";
    /**
     * Each subpath is appended to the service URL, and it is the only thing that makes the two
     * methods' request targets differ.
     */
    private static final String subPath_regist = "/gdmprofile/regist";
    private static final String subPath_activate = "/gdmprofile/activate";

    private static final String HTTP_REQ_HEADER_KEY_API_KEY = "x-api-key";
    private static final String HTTP_REQ_HEADER_KEY_USER_ACCESS_KEY = "UserAccessKey";

    /**
     * Callerコネクターインスタンス作成処理
     */
    private static OkHttpClient createHttpClient() {
        // Level BASIC logs only the request and response lines, not headers or bodies, so the key
        // headers added later never reach the log.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // ヘッダーのキー情報をログに出さないようにBASICで出力
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);

        // Every call to this method returns a separate client with HTTP/1.1 only; no client
        // instance is kept in a field.
        OkHttpClient client = new OkHttpClient().newBuilder()
                .protocols(Arrays.asList(Protocol.HTTP_1_1))
                .addNetworkInterceptor(logging).build();
        return client;
    }

    /**
     * ゲストドライバ監視プロファイル登録
     * cap通信実行処理
     *
     * @param iparams
     */
    public static void ifCallMethod_RegistGdmProfile(I205020402Param iparams, Context context, MainThreadCallback callBack) {

        // 渡された情報をJSON形式に変換
        String jsonParam = new Gson().toJson(iparams);

        // Serviceがヒットしたらコネクターインスタンスを生成して処理を実行
        HashMap serviceInfo = ServiceKey.getInstance().getServiceKeyAttrs("000016");
        // Without a service entry nothing is sent and callBack gets onFailure.
        if (null != serviceInfo) {
            // With a base URL "B" registration posts to "B/gdmprofile/regist".
            String httpReqUrl = (String) serviceInfo.get("URL");
            // サービスのURLと関数ごとに割り当てられたsubpathを合わせる
            httpReqUrl = httpReqUrl+subPath_regist;

            Log.d(TAG, "url:" + httpReqUrl);

            // The client is created before TOUT is read, so a request can still be built if the
            // timeout setup below fails.
            OkHttpClient client = createHttpClient();

            try {
                // TOUTの値(秒)を接続・読込タイムアウトに設定
                String tout = (String) serviceInfo.get("TOUT");
                // A TOUT of "20" gives 20-second connect and read limits; the value is parsed
                // twice but yields the same number.
                client = client.newBuilder().connectTimeout(Utility.parseInt(Objects.requireNonNull(tout)), TimeUnit.SECONDS)
                        .readTimeout(Utility.parseInt(Objects.requireNonNull(tout)), TimeUnit.SECONDS)
                        .build();
            } catch (NumberFormatException | NullPointerException ne) {
                // After a null TOUT the untouched client from createHttpClient is used, with
                // library-default timeouts.
                Log.d(TAG, "TOUT不正のためタイムアウトを設定しない");
            }

            // The media type makes OkHttp send the JSON as UTF-8 with that Content-Type header.
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonParam);

            // 呼び出し
            Call call = client.newCall(new Request.Builder()
                    .url(httpReqUrl)
                    .post(body)
                    // パートナーキーを付与
                    .addHeader(HTTP_REQ_HEADER_KEY_API_KEY, AppMain.smartphoneCounterCenterKey)
                    // パスポート登録時に取得したアクセストークンをヘッダーに格納して渡す
                    .addHeader(HTTP_REQ_HEADER_KEY_USER_ACCESS_KEY, GbmoInterface.getPassportHeader())
                    // SmartGBookから派生する可変データをヘッダーに付与
                    .addHeader("X-Smartgbook", GbmoInterface.getSmartGBookHeader(context))
                    .build());

            // Registration completes only through callBack, which OkHttp invokes from its own
            // thread after the exchange.
            call.enqueue(callBack);
        } else {
            // Delivered on the caller's thread before this method returns, with a null Call
            // argument.
            callBack.onFailure(null, new IOException("Failed: No service key"));
        }
    }

    /**
     * ゲストドライバーのモニタリングと主ドライバーの確認の要否の設定
     * cap通信実行処理
     *
     * @param iparams
     */
    public static void ifCallMethod_ActivateGdmProfile(I205020403Param iparams, Context context, MainThreadCallback callBack) {

        // 渡された情報をJSON形式に変換
        String jsonParam = new Gson().toJson(iparams);

        // Serviceがヒットしたらコネクターインスタンスを生成して処理を実行
        HashMap serviceInfo = ServiceKey.getInstance().getServiceKeyAttrs("000016");
        // As with registration, no service entry means no request, only onFailure.
        if (null != serviceInfo) {
            // With a base URL "B" activation posts to "B/gdmprofile/activate"; the rest of the
            // flow matches registration.
            String httpReqUrl = (String) serviceInfo.get("URL");
            // サービスのURLと関数ごとに割り当てられたsubpathを合わせる
            httpReqUrl = httpReqUrl+subPath_activate;

            Log.d(TAG, "url:" + httpReqUrl);

            // A separate client from the one registration builds, so the two requests share no
            // connection state.
            OkHttpClient client = createHttpClient();

            try {
                // TOUTの値(秒)を接続・読込タイムアウトに設定
                String tout = (String) serviceInfo.get("TOUT");
                // TOUT seconds become both the connect and the read timeout, as for registration.
                client = client.newBuilder().connectTimeout(Utility.parseInt(Objects.requireNonNull(tout)), TimeUnit.SECONDS)
                        .readTimeout(Utility.parseInt(Objects.requireNonNull(tout)), TimeUnit.SECONDS)
                        .build();
            } catch (NumberFormatException | NullPointerException ne) {
                // The activation request then proceeds with OkHttp's default timeouts.
                Log.d(TAG, "TOUT不正のためタイムアウトを設定しない");
            }

            // JSON from I205020403Param, sent as a UTF-8 body.
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonParam);

            // 呼び出し
            Call call = client.newCall(new Request.Builder()
                    .url(httpReqUrl)
                    .post(body)
                    // パートナーキーを付与
                    .addHeader(HTTP_REQ_HEADER_KEY_API_KEY, AppMain.smartphoneCounterCenterKey)
                    // パスポート登録時に取得したアクセストークンをヘッダーに格納して渡す
                    .addHeader(HTTP_REQ_HEADER_KEY_USER_ACCESS_KEY, GbmoInterface.getPassportHeader())
                    // SmartGBookから派生する可変データをヘッダーに付与
                    .addHeader("X-Smartgbook", GbmoInterface.getSmartGBookHeader(context))
                    .build());

            // The call runs asynchronously; the result code in the response is left for callBack
            // to compare with the activation constants.
            call.enqueue(callBack);
        } else {
            // Same synchronous failure with a null Call as in registration.
            callBack.onFailure(null, new IOException("Failed: No service key"));
        }
    }
}
