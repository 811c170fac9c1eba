/*
 * Requests the latest vehicle information for the licensed vehicle by POSTing a JSON body that
 * carries only the VIN. ifCallMethod reads the VIN from AppMain's license info and serializes it
 * with Gson. It then looks up service entry "000016" for the base URL and TOUT, builds a client
 * through createHttpClient and enqueues the call with the caller's callback. Unlike the other
 * connectors in this package it takes no Context and sends no X-Smartgbook header, only the API
 * key and passport headers.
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

public class LatestVehicleInfoConnector {
    /**
     * The numeric tail of this result code is the number shared by the other request codes of this
     * group.
     */
    public static final String RESULT_CODE_SUCCESS_LATEST_VEHICLE_INFO = "000205020701";

    /**
     * The only key in the request body, so the JSON has the form {"vin": value}.
     */
    private static final String HTTP_REQ_BODY_KEY_VIN = "vin";

    private static final String HTTP_REQ_HEADER_KEY_API_KEY = "x-api-key";
    private static final String HTTP_REQ_HEADER_KEY_USER_ACCESS_KEY = "UserAccessKey";

    private static String TAG = "LatestVehicleInfoConnector";
    private static final String subPath = "/latestvehicleinfo/get";

    /**
     * Callerコネクターインスタンス作成処理
     */
    private static OkHttpClient createHttpClient() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // ヘッダーのキー情報をログに出さないようにBASICで出力
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);

        // HTTP/1.1 only, with BASIC logging added as a network interceptor so it sees what
        // actually goes over the wire.
        OkHttpClient client = new OkHttpClient().newBuilder()
                .protocols(Arrays.asList(Protocol.HTTP_1_1))
                .addNetworkInterceptor(logging).build();
        return client;
    }

    /**
     * cap通信実行処理
     *
     */
    public static void ifCallMethod(MainThreadCallback callBack) {
        // リクエストのkey/value情報をMapに格納
        final HashMap<String, String> body = new HashMap<>();
        // License情報のvinを設定する。
        body.put(HTTP_REQ_BODY_KEY_VIN, AppMain.getLicenseInfo().getVin());

        // 渡された情報をJSON形式に変換
        String jsonParam = new Gson().toJson(body);

        // Only the key set is logged, for example "params:[vin]", so the VIN value itself stays
        // out of the log.
        Log.d(TAG, "params:" + body.keySet());

        // Serviceがヒットしたらコネクターインスタンスを生成して処理を実行
        HashMap serviceInfo = ServiceKey.getInstance().getServiceKeyAttrs("000016");
        // The VIN is read even when no service entry is found; in that case nothing is sent and
        // callBack gets onFailure.
        if (null != serviceInfo) {
            // With a base URL "B" the request posts to "B/latestvehicleinfo/get"; it is a read,
            // yet it uses POST to carry the VIN in the body.
            String httpReqUrl = (String)serviceInfo.get("URL");
            // サービスのURLと関数ごとに割り当てられたsubpathを合わせる
            httpReqUrl = httpReqUrl+subPath;
            Log.d(TAG, "url:" + httpReqUrl);

            OkHttpClient client = createHttpClient();
            try {
                // TOUTの値(秒)を接続・読込タイムアウトに設定
                String tout = (String)serviceInfo.get("TOUT");
                // A TOUT of "10" sets 10-second connect and read timeouts on a copy of the client.
                client = client.newBuilder().connectTimeout(Utility.parseInt(Objects.requireNonNull(tout)), TimeUnit.SECONDS)
                        .readTimeout(Utility.parseInt(Objects.requireNonNull(tout)), TimeUnit.SECONDS)
                        .build();
            }catch(NumberFormatException | NullPointerException ne){
                // A null TOUT leaves the client from createHttpClient unchanged, with default
                // timeouts.
                Log.d(TAG, "TOUT不正のためタイムアウトを設定しない");
            }

            // The serialized VIN map is sent as UTF-8 JSON.
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    jsonParam);

            // 呼び出し
            Call call = client.newCall(new Request.Builder()
                    .url(httpReqUrl)
                    .post(requestBody)
                    // パートナーキーを付与
                    .addHeader(HTTP_REQ_HEADER_KEY_API_KEY, AppMain.smartphoneCounterCenterKey)
                    // パスポート登録時に取得したアクセストークンをヘッダーに格納して渡す
                    .addHeader(HTTP_REQ_HEADER_KEY_USER_ACCESS_KEY, GbmoInterface.getPassportHeader())
                    .build());

            // OkHttp runs the request on its own thread and reports to callBack there.
            call.enqueue(callBack);
        } else {
            // Reported synchronously with a null Call, so callBack has to handle a missing Call.
            callBack.onFailure(null, new IOException("Failed: No service key"));
        }
    }

}
