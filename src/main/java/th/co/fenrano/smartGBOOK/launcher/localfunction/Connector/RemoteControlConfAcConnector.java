/*
 * Sends three remote air conditioning requests as asynchronous JSON POSTs: a scheduled request, a
 * read of the current in-car settings, and a registration of settings. The read builds a VIN-only
 * map from AppMain's license info, while the other two serialize the parameter object they are
 * given. Each method then looks up service entry "000016" for the base URL and TOUT, appends its
 * own subpath and builds a client through createHttpClient. It adds the API key, passport and
 * X-Smartgbook headers and enqueues the call with the caller's callback. No state is kept between
 * calls, and a missing service entry ends in an immediate onFailure.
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
import th.co.fenrano.smartGBOOK.launcher.data.I205021301Param;
import th.co.fenrano.smartGBOOK.launcher.data.I205021303Param;
import th.co.fenrano.smartGBOOK.launcher.lib.GbmoInterface;
import th.co.fenrano.smartGBOOK.launcher.localfunction.MainThreadCallback;
import th.co.fenrano.smartGBOOK.launcher.net.ServiceKey;
import th.co.fenrano.smartGBOOK.launcher.util.Utility;

public class RemoteControlConfAcConnector {
    /**
     * This group's numeric tail matches I205021301Param, used by the scheduled request.
     */
    public static final String RESULT_CODE_SUCCESS_SET_REMOTE_CONTROL_CONF_AC = "000205021301";
    public static final String RESULT_CODE_SEMI_SUCCESS_UNAUTHORIZED = "001205021301";
    public static final String RESULT_CODE_SEMI_SUCCESS_OVER_LIMIT = "002205021301";

    /**
     * This group's numeric tail matches I205021303Param, used by settings registration.
     */
    public static final String RESULT_CODE_SUCCESS_SET_REMOTE_CONTROL_CONF_AC_REGISTER = "000205021303";
    public static final String RESULT_CODE_SEMI_SUCCESS_UNAUTHORIZED_REGISTER = "001205021303";

    /**
     * This group's number matches neither parameter type in this class.
     */
    public static final String RESULT_CODE_SUCCESS_SET_REMOTE_CONTROL_CONF_AC_SETTING = "000205021302";
    public static final String RESULT_CODE_SEMI_SUCCESS_UNAUTHORIZED_SETTING = "001205021302";


    /**
     * The tag differs from the class name, so filtering this class's log output needs
     * "APP_TAG_RCCAC".
     */
    private static final String TAG = "APP_TAG_RCCAC";
    /**
     * One subpath per public method: reading and registering settings share the "/remoteair"
     * prefix, while the scheduled request goes under "/remotecontrolconf".
     */
    private static final String subPath_setacrequest = "/remotecontrolconf/setacrequest";
    private static final String subPath_regist = "/remoteair/regist";
    private static final String subPath_get = "/remoteair/get";

    /**
     * The only key in the body of the settings read, giving JSON of the form {"vin": value}.
     */
    private static final String HTTP_REQ_BODY_KEY_VIN = "vin";

    private static final String HTTP_REQ_HEADER_KEY_API_KEY = "x-api-key";
    private static final String HTTP_REQ_HEADER_KEY_USER_ACCESS_KEY = "UserAccessKey";
    /**
     * Header name under which GbmoInterface.getSmartGBookHeader(context) is sent on all three
     * requests.
     */
    private static final String HTTP_REQ_HEADER_KEY_SMART_GBOOK_AWS = "X-Smartgbook";

    /**
     * Callerコネクターインスタンス作成処理
     */
    private static OkHttpClient createHttpClient() {
        // BASIC logging leaves headers out of the log, including the API key and passport headers.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // ヘッダーのキー情報をログに出さないようにBASICで出力
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);

        // Built with OkHttpClient.Builder directly, which yields the same kind of HTTP/1.1-only
        // client as new OkHttpClient().newBuilder() in the other connectors.
        OkHttpClient client = new OkHttpClient.Builder()
                .protocols(Arrays.asList(Protocol.HTTP_1_1))
                .addNetworkInterceptor(logging).build();
        return client;
    }

    /**
     * 遠隔操作設定(エアコン)予約予定登録処理
     * cap通信実行処理
     *
     * @param iparams
     */
    public static void ifCallMethod_SetRemoteControlConfAc(I205021301Param iparams, Context context, MainThreadCallback callBack) {
        // 渡された情報をJSON形式に変換
        String json = new Gson().toJson(iparams);


        // Serviceがヒットしたらコネクターインスタンスを生成して処理を実行
        HashMap info = ServiceKey.getInstance().getServiceKeyAttrs("000016");
        // Serviceキー値が不明の場合、処理を終了する。
        if (null != info) {
            // URL
            String url = (String)info.get("URL")+subPath_setacrequest;
            // With a base URL "B" the scheduled request posts to
            // "B/remotecontrolconf/setacrequest".
            Log.d(TAG, "url:" + url);

            // Reached only with a service entry; otherwise callBack gets onFailure.
            OkHttpClient client = createHttpClient();
            // TOUT setup is optional: any exception caught below leaves the client usable.
            try {
                // TOUTの値(秒)を接続・読込タイムアウトに設定
                String tout = (String)info.get("TOUT");
                // A TOUT of "25" gives 25-second connect and read timeouts; the write timeout is
                // left as is.
                client = client.newBuilder().connectTimeout(Utility.parseInt(Objects.requireNonNull(tout)), TimeUnit.SECONDS)
                        .readTimeout(Utility.parseInt(Objects.requireNonNull(tout)), TimeUnit.SECONDS)
                        .build();
            }catch(NumberFormatException | NullPointerException ne){
                // A null TOUT gets here through requireNonNull, and the plain client keeps default
                // timeouts.
                Log.d(TAG, "TOUT不正のためタイムアウトを設定しない");
            }

            // Sends the serialized I205021301Param as UTF-8 JSON.
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    json);

            // 呼び出し
            Call call = client.newCall(new Request.Builder()
                    .url(url)
                    .post(body)
                    // パートナーキーを付与
                    .addHeader(HTTP_REQ_HEADER_KEY_API_KEY, AppMain.smartphoneCounterCenterKey)
                    // パスポート登録時に取得したアクセストークンをヘッダーに格納して渡す
                    .addHeader(HTTP_REQ_HEADER_KEY_USER_ACCESS_KEY, GbmoInterface.getPassportHeader())
                    // SmartGBookから派生する可変データをヘッダーに付与
                    .addHeader(HTTP_REQ_HEADER_KEY_SMART_GBOOK_AWS, GbmoInterface.getSmartGBookHeader(context))
                    .build());
            // 非同期でのコールバック
            call.enqueue(callBack);
        } else {
            // Called on the caller's thread with a null Call, before any network work.
            callBack.onFailure(null, new IOException("Failed: No service key"));
        }
    }

    /**
     * 車内空調の設定値取得処理
     * cap通信実行処理
     */
    public static void ifCallMethod_GetRemoteAirConditioningSettings(Context context, MainThreadCallback callBack) {
        // リクエストのkey/value情報をMapに格納
        final HashMap<String, String> body = new HashMap<>();
        // License情報のvinを設定する。
        body.put(HTTP_REQ_BODY_KEY_VIN, AppMain.getLicenseInfo().getVin());

        // 渡された情報をJSON形式に変換
        String json = new Gson().toJson(body);

        // Only the key names are logged, for example "params:[vin]", never the VIN.
        Log.d(TAG, "params:" + body.keySet());

        // Serviceがヒットしたらコネクターインスタンスを生成して処理を実行
        HashMap info = ServiceKey.getInstance().getServiceKeyAttrs("000016");
        // Serviceキー値が不明の場合、処理を終了する。
        if (null != info) {
            // URL
            String url = (String)info.get("URL")+subPath_get;
            // With a base URL "B" the settings read posts to "B/remoteair/get", carrying the VIN
            // in the body rather than in the URL.
            Log.d(TAG, "url:" + url);

            // A fresh client per read, so repeated reads share no connections.
            OkHttpClient client = createHttpClient();
            // The read gets the same TOUT-based timeouts as the other two methods.
            try {
                // TOUTの値(秒)を接続・読込タイムアウトに設定
                String tout = (String)info.get("TOUT");
                // Connect and read both take the TOUT seconds, for example "5" gives 5 seconds
                // each.
                client = client.newBuilder().connectTimeout(Utility.parseInt(Objects.requireNonNull(tout)), TimeUnit.SECONDS)
                        .readTimeout(Utility.parseInt(Objects.requireNonNull(tout)), TimeUnit.SECONDS)
                        .build();
            }catch(NumberFormatException | NullPointerException ne){
                // The read goes ahead with default timeouts when TOUT is null.
                Log.d(TAG, "TOUT不正のためタイムアウトを設定しない");
            }

            // The body is the one-entry VIN map serialized above.
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    json);

            // 呼び出し
            Call call = client.newCall(new Request.Builder()
                    .url(url)
                    .post(requestBody)
                    // パートナーキーを付与
                    .addHeader(HTTP_REQ_HEADER_KEY_API_KEY, AppMain.smartphoneCounterCenterKey)
                    // パスポート登録時に取得したアクセストークンをヘッダーに格納して渡す
                    .addHeader(HTTP_REQ_HEADER_KEY_USER_ACCESS_KEY, GbmoInterface.getPassportHeader())
                    // SmartGBookから派生する可変データをヘッダーに付与
                    .addHeader(HTTP_REQ_HEADER_KEY_SMART_GBOOK_AWS, GbmoInterface.getSmartGBookHeader(context))
                    .build());
            // 非同期でのコールバック
            call.enqueue(callBack);
        } else {
            // The VIN is already read when this synchronous failure is reported with a null Call.
            callBack.onFailure(null, new IOException("Failed: No service key"));
        }
    }

    /**
     * 車内空調の設定値登録処理
     * cap通信実行処理
     *
     * @param iparams
     */
    public static void ifCallMethod_RegistRemoteAirConditioningSettings(I205021303Param iparams, Context context, MainThreadCallback callBack) {
        // 渡された情報をJSON形式に変換
        String json = new Gson().toJson(iparams);

        // Same flow as the schedule request, differing only in subpath and parameter type; no
        // service entry means no request, only onFailure.

        // Serviceがヒットしたらコネクターインスタンスを生成して処理を実行
        HashMap info = ServiceKey.getInstance().getServiceKeyAttrs("000016");
        // Serviceキー値が不明の場合、処理を終了する。
        if (null != info) {
            // URL
            String url = (String)info.get("URL")+subPath_regist;
            // With a base URL "B" registration posts to "B/remoteair/regist".
            Log.d(TAG, "url:" + url);

            // Separate from the clients built by the other two methods.
            OkHttpClient client = createHttpClient();
            // The same TOUT handling as the other methods.
            try {
                // TOUTの値(秒)を接続・読込タイムアウトに設定
                String tout = (String)info.get("TOUT");
                // TOUT "30" gives 30-second connect and read timeouts.
                client = client.newBuilder().connectTimeout(Utility.parseInt(Objects.requireNonNull(tout)), TimeUnit.SECONDS)
                        .readTimeout(Utility.parseInt(Objects.requireNonNull(tout)), TimeUnit.SECONDS)
                        .build();
            }catch(NumberFormatException | NullPointerException ne){
                // With a null TOUT, registration continues with default timeouts.
                Log.d(TAG, "TOUT不正のためタイムアウトを設定しない");
            }

            // Sends the serialized I205021303Param as UTF-8 JSON.
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    json);

            // 呼び出し
            Call call = client.newCall(new Request.Builder()
                    .url(url)
                    .post(body)
                    // パートナーキーを付与
                    .addHeader(HTTP_REQ_HEADER_KEY_API_KEY, AppMain.smartphoneCounterCenterKey)
                    // パスポート登録時に取得したアクセストークンをヘッダーに格納して渡す
                    .addHeader(HTTP_REQ_HEADER_KEY_USER_ACCESS_KEY, GbmoInterface.getPassportHeader())
                    // SmartGBookから派生する可変データをヘッダーに付与
                    .addHeader(HTTP_REQ_HEADER_KEY_SMART_GBOOK_AWS, GbmoInterface.getSmartGBookHeader(context))
                    .build());
            // 非同期でのコールバック
            call.enqueue(callBack);
        } else {
            // The caller learns of the missing service entry only through this synchronous
            // onFailure.
            callBack.onFailure(null, new IOException("Failed: No service key"));
        }
    }

}
