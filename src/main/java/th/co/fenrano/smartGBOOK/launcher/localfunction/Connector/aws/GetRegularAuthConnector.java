/*
 * Calls /other/getregularauth by posting one vehicle's vin as JSON, with the reply delivered
 * asynchronously to a MainThreadCallback. ifCallMethod serializes a RequestParam and resolves the
 * endpoint from the service-key attributes. It then sets a fresh client's timeouts and enqueues
 * the call with the auth headers.
 */
package th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.aws;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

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

public class GetRegularAuthConnector {
    private static String TAG = GetRegularAuthConnector.class.getName();
    private static final String subPath = "/other/getregularauth";
    public static final String RESULT_CODE_SUCCESS = "000205025501";
    /**
     * Single-field body: Gson emits a vin key from the annotated name, and omits the field when
     * vin is null under default settings.
     */
    public static class RequestParam {
        @SerializedName("vin") private String vin;
        public RequestParam(String vin) {this.vin = vin;}
        public String getVin() {return vin;}
    }

    private static final String HTTP_REQ_HEADER_KEY_API_KEY = "x-api-key";
    private static final String HTTP_REQ_HEADER_KEY_USER_ACCESS_KEY = "UserAccessKey";


    /**
     * Builds a client that logs each network exchange at BASIC level, masks the two credential
     * headers and speaks only HTTP/1.1.
     */
    private static OkHttpClient createHttpClient() {
        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor();
        logInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        // keep credentials out of the request log
        logInterceptor.redactHeader(HTTP_REQ_HEADER_KEY_API_KEY);
        logInterceptor.redactHeader(HTTP_REQ_HEADER_KEY_USER_ACCESS_KEY);
        return new OkHttpClient().newBuilder()
                .protocols(Arrays.asList(Protocol.HTTP_1_1))
                .addNetworkInterceptor(logInterceptor)
                .build();
    }
    /**
     * Asynchronous: control returns before the response arrives. The exception is an absent
     * service key, where onFailure runs on the caller's thread.
     */
    public static void ifCallMethod(RequestParam requestParam,
                                    Context context,
                                    MainThreadCallback callback) {
        Gson g = new GsonBuilder().create();
        String bodyValue = g.toJson(requestParam);

        // Null attributes mean no request is made and the callback gets onFailure.
        HashMap props = ServiceKey.getInstance().getServiceKeyAttrs("000016");
        if(props != null) {
            // The fixed path is appended to the configured base, so a base B becomes
            // B/other/getregularauth.
            String url = (String)props.get("URL") + GetRegularAuthConnector.subPath;
            Log.d(TAG,"url:"+url);
            OkHttpClient client = createHttpClient();
            try {
                String value = (String)props.get("TOUT");
                // TOUT is read as whole seconds and applied to both the connect and read timeouts;
                // a value of "10" yields 10 s for each.
                client = client.newBuilder()
                        .connectTimeout(Utility.parseInt(Objects.requireNonNull(value)), TimeUnit.SECONDS)
                        .readTimeout(Utility.parseInt(Objects.requireNonNull(value)), TimeUnit.SECONDS).build();
            } catch (NumberFormatException | NullPointerException ne) {
                // An absent TOUT or a NumberFormatException from parsing ends up here, leaving
                // OkHttp's default timeouts on the client.
                Log.d(TAG, "TOUT不正のためタイムアウトを設定しない");
            }

            // The charset in the media type makes OkHttp encode the JSON string as UTF-8.
            RequestBody body = RequestBody.create(
                    MediaType.parse("application/json; charset=utf-8"),
                    bodyValue
            );

            Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .addHeader(HTTP_REQ_HEADER_KEY_API_KEY, AppMain.smartphoneCounterCenterKey)
                    .addHeader(HTTP_REQ_HEADER_KEY_USER_ACCESS_KEY, GbmoInterface.getPassportHeaderNotNullOrEmpty())
                    .addHeader("X-Smartgbook", GbmoInterface.getSmartGBookHeader(context))
                    .build();
            // The callback receives onResponse or onFailure from OkHttp's dispatcher once the
            // exchange finishes.
            client.newCall(request).enqueue(callback);
        } else {
            callback.onFailure(null, new IOException("Failed: No service key"));
        }
    }

}
