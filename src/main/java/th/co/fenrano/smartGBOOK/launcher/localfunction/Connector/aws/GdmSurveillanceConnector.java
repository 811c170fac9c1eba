/*
 * Builds a one-key JSON body holding the VIN of AppMain's license info and posts it asynchronously
 * through a per-call OkHttp client. The client uses a TOUT timeout when that value parses. The
 * passport header here comes from getPassportHeader, not from the NotNullOrEmpty variant used by
 * the other connectors. Callers compare the reply with RESULT_CODE_SUCCESS_GET_GDM_SURVEILLANCE;
 * this class never reads it.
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
 * Posts the current VIN to "/gdmprofile/monitor" under the URL root of service key "000016". When
 * that key has no attributes, nothing is sent and the callback gets onFailure.
 */
public class GdmSurveillanceConnector {
    /**
     * Header names that createHttpClient also redacts from the log.
     */
    private static final String HTTP_REQ_HEADER_KEY_API_KEY = "x-api-key";
    private static final String HTTP_REQ_HEADER_KEY_USER_ACCESS_KEY = "UserAccessKey";
    private static final String HTTP_REQ_BODY_KEY_VIN = "vin";

    private static final String subPath = "/gdmprofile/monitor";

    /**
     * Exposed for callers; it is not used within this class.
     */
    public static final String RESULT_CODE_SUCCESS_GET_GDM_SURVEILLANCE = "000205020404";

    private static String TAG = GdmSurveillanceConnector.class.getSimpleName();

    /**
     * HTTP/1.1 only, logging only request and response lines, so no header or body values reach
     * the log.
     */
    private static OkHttpClient createHttpClient(){
        OkHttpClient httpClient;
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        logging.redactHeader(HTTP_REQ_HEADER_KEY_API_KEY);
        logging.redactHeader(HTTP_REQ_HEADER_KEY_USER_ACCESS_KEY);
        httpClient = (new OkHttpClient()).newBuilder()
                .protocols(Arrays.asList(Protocol.HTTP_1_1))
                .addNetworkInterceptor(logging)
                .build();
        return httpClient;
    }

    /**
     * Takes no VIN argument; the VIN is read from global state each time this is called.
     */
    public static void ifCallMethod(
            Context context,
            MainThreadCallback mainThreadCallback) {

        //set param
        HashMap<String, String> params = new HashMap<>();
        // AppMain.getLicenseInfo() must already be set when this runs, because getVin is called on
        // its result directly.
        params.put(HTTP_REQ_BODY_KEY_VIN, AppMain.getLicenseInfo().getVin());

        //call source
        String json = new Gson().toJson(params);
        // Only the key names are logged, so the VIN value never reaches the log.
        Log.d(TAG, "params:" + params.keySet());
        HashMap<String, String> attrs = ServiceKey.getInstance().getServiceKeyAttrs("000016");
        if (attrs != null){
            String strUrlRoot = attrs.get("URL");
            String url = strUrlRoot + subPath;
            Log.d(TAG,"url:"+url);
            OkHttpClient okHttpClient = createHttpClient();
            //set timeout
            try {
                String timeoutStr = attrs.get("TOUT");
                // TOUT gives seconds for both connect and read timeouts; a missing or unparseable
                // value is caught and OkHttp's defaults stay.
                int timeout = Utility.parseInt(Objects.requireNonNull(timeoutStr));
                okHttpClient = okHttpClient.newBuilder().connectTimeout(timeout, TimeUnit.SECONDS).readTimeout(timeout, TimeUnit.SECONDS).build();
            } catch (NumberFormatException | NullPointerException nfe){
                Log.d(TAG, "TOUT不正のためタイムアウトを設定しない");
            }
            RequestBody requestBody = RequestBody
                    .create(MediaType.parse("application/json; charset=utf-8"),json);
            // The API key comes from AppMain, plus the passport and X-Smartgbook headers.
            Request request = new Request.Builder().url(url)
                    .post(requestBody).addHeader(HTTP_REQ_HEADER_KEY_API_KEY, AppMain.smartphoneCounterCenterKey)
                    .addHeader(HTTP_REQ_HEADER_KEY_USER_ACCESS_KEY, GbmoInterface.getPassportHeader())
                    .addHeader("X-Smartgbook", GbmoInterface.getSmartGBookHeader(context))
                    .build();
            // Enqueued; the result arrives on mainThreadCallback after this method returns.
            okHttpClient.newCall(request).enqueue(mainThreadCallback);
        } else {
            // Called synchronously with a null call when service key "000016" has no attributes.
            mainThreadCallback.onFailure(null, new IOException("Failed: No service key"));
        }
    }
}
