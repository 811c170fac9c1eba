/*
 * Sends the car finder configuration setting to the server as one asynchronous JSON POST.
 * ifCallMethod serializes the given parameter object and looks up service entry "000016" for the
 * base URL and the TOUT timeout. It then builds a fresh client through createHttpClient, adds the
 * three key headers and hands the call to OkHttp with the caller's callback. The result reaches
 * the caller only through that callback: from OkHttp once the request ends, or at once through
 * onFailure when no service entry exists.
 */
package th.co.fenrano.smartGBOOK.launcher.localfunction.Connector;

import android.content.Context;
import android.util.Log;

import com.google.gson.GsonBuilder;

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
import th.co.fenrano.smartGBOOK.launcher.data.I205020801Param;
import th.co.fenrano.smartGBOOK.launcher.lib.GbmoInterface;
import th.co.fenrano.smartGBOOK.launcher.localfunction.MainThreadCallback;
import th.co.fenrano.smartGBOOK.launcher.net.ServiceKey;
import th.co.fenrano.smartGBOOK.launcher.util.Utility;

/**
 * Caller処理
 */
public class CarFinderConfConnector {
    /**
     * The numeric tail of both result codes matches the number in I205020801Param, the parameter
     * type this connector sends.
     */
    public static final String RESULT_CODE_SUCCESS_SET_CAR_FINDER_CONF = "000205020801";
    public static final String RESULT_CODE_SEMI_SUCCESS_UNAUTHORIZED = "001205020801";

    private static final String HTTP_REQ_HEADER_KEY_API_KEY = "x-api-key";
    private static final String HTTP_REQ_HEADER_KEY_USER_ACCESS_KEY = "UserAccessKey";

    private static String TAG = "CarFinderConfConnector";
    private static final String subPath = "/carfinderconf/set";

    /**
     * Callerコネクターインスタンス作成処理
     */
    private static OkHttpClient createHttpClient() {
        // A new client is built on every request, so no connection pool or timeout setting carries
        // over between calls.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // ヘッダーのキー情報をログに出さないようにBASICで出力
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);

        // Limiting protocols to HTTP/1.1 stops OkHttp from negotiating HTTP/2 with the server.
        OkHttpClient client = new OkHttpClient().newBuilder()
                .protocols(Arrays.asList(Protocol.HTTP_1_1))
                .addNetworkInterceptor(logging).build();
        return client;
    }

    /**
     * cap通信実行処理
     *
     * @param iparams
     */
    public static void ifCallMethod(I205020801Param iparams, Context context, MainThreadCallback callBack) {

        // 渡された情報をJSON形式に変換
        GsonBuilder builder = new GsonBuilder().addSerializationExclusionStrategy(iparams.new ModelExclusionStrategy());
        // The exclusion strategy supplied by iparams decides which of its fields stay out of the
        // JSON; under Gson's default settings null fields are also omitted.
        String jsonParam = builder.create().toJson(iparams);

        // Serviceがヒットしたらコネクターインスタンスを生成して処理を実行
        HashMap serviceInfo = ServiceKey.getInstance().getServiceKeyAttrs("000016");
        // With no service entry nothing is sent and callBack gets onFailure, so the caller still
        // gets a failure.
        if (null != serviceInfo) {
            // With a base URL "B" the request goes to "B/carfinderconf/set".
            String httpReqUrl = (String)serviceInfo.get("URL");
            // サービスのURLと関数ごとに割り当てられたsubpathを合わせる
            httpReqUrl = httpReqUrl+subPath;
            Log.d(TAG, "url:" + httpReqUrl);

            OkHttpClient client = createHttpClient();
            try {
                // TOUTの値(秒)を接続・読込タイムアウトに設定
                String tout = (String)serviceInfo.get("TOUT");
                // One TOUT string sets both limits, so a TOUT of "30" gives 30-second connect and
                // read timeouts; the write timeout keeps OkHttp's default.
                client = client.newBuilder().connectTimeout(Utility.parseInt(Objects.requireNonNull(tout)), TimeUnit.SECONDS)
                        .readTimeout(Utility.parseInt(Objects.requireNonNull(tout)), TimeUnit.SECONDS)
                        .build();
            }catch(NumberFormatException | NullPointerException ne){
                // A null TOUT reaches here through requireNonNull; the client from
                // createHttpClient then stays in use with OkHttp's default timeouts.
                Log.d(TAG, "TOUT不正のためタイムアウトを設定しない");
            }

            // OkHttp encodes jsonParam as UTF-8 because the media type names that charset.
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

            // enqueue returns at once, and OkHttp calls onResponse or onFailure on callBack from
            // its own worker thread.
            call.enqueue(callBack);
        } else {
            // This failure arrives synchronously on the calling thread with a null Call, so
            // callBack must not depend on the Call argument.
            callBack.onFailure(null, new IOException("Failed: No service key"));
        }
    }

}
