/*
 * Posts a change to the authorities held for a vehicle and user. Gson turns a RequestParam into
 * JSON, which is sent to the service-key base URL plus "/sharer/updateauth", and the HTTP outcome
 * goes only to the caller's callback. createHttpClient supplies a client whose log hides the two
 * credential headers, and ifCallMethod rebuilds it with the configured timeout before enqueuing.
 * RequestParam and its nested AuthorityItem only shape that JSON body.
 */
package th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.aws;

import android.content.Context;
import android.util.Log;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.util.ArrayList;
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

public class UpdateAuthConnector {

    private static String TAG = UpdateAuthConnector.class.getName();

    private final static String subPath = "/sharer/updateauth";
    private final static String HTTP_REQ_HEADER_KEY_API_KEY = "x-api-key";
    private final static String HTTP_REQ_HEADER_KEY_USER_ACCESS_KEY = "UserAccessKey";

    /**
     * Success result code, held as a string so the leading zeros are kept.
     */
    public static final String RESULT_CODE_SUCCESS = "000205023301";

    private static OkHttpClient createHttpClient() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // At BASIC level, only the request and response lines are logged, with no headers or
        // bodies.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        // Keep credentials out of the HTTP log
        loggingInterceptor.redactHeader(HTTP_REQ_HEADER_KEY_API_KEY);
        // Redaction only shows at HEADERS level or above, because BASIC prints no headers. It
        // keeps both keys hidden if the level is raised.
        loggingInterceptor.redactHeader(HTTP_REQ_HEADER_KEY_USER_ACCESS_KEY);
        return new OkHttpClient().newBuilder()
                .protocols(Arrays.asList(Protocol.HTTP_1_1))
                .addNetworkInterceptor(loggingInterceptor)
                .build();
    }


    /**
     * Returns at once and reports only through the callback. If no service-key attributes are
     * found, no request is made and the callback gets onFailure.
     */
    public static void ifCallMethod(RequestParam reqParam, Context context, MainThreadCallback callback) {

        // Gson reads the private fields by reflection under their @SerializedName keys, not
        // through the getters. By default it drops null fields, so a null authorityId leaves that
        // key out of the body.
        String body = new GsonBuilder().create().toJson(reqParam);

        HashMap<String, String> mServiceKey = ServiceKey.getInstance().getServiceKeyAttrs("000016");
        if (mServiceKey != null) {
            String url = mServiceKey.get("URL") + subPath;
            Log.d(TAG, "url:" + url);
            OkHttpClient httpClient = createHttpClient();
            // Reset the timeout
            try {
                // A missing TOUT throws NullPointerException and a non-numeric one
                // NumberFormatException. Both are caught, and OkHttp's default timeouts stay. A
                // TOUT of "15" gives 15-second connect and read limits.
                String timeout = mServiceKey.get("TOUT");
                httpClient = httpClient.newBuilder()
                        .connectTimeout(Utility.parseInt(Objects.requireNonNull(timeout)), TimeUnit.SECONDS)
                        .readTimeout(Utility.parseInt(Objects.requireNonNull(timeout)), TimeUnit.SECONDS)
                        .build();
            } catch (NumberFormatException | NullPointerException e) {
                Log.d(TAG, "TOUT不正のためタイムアウトを設定しない");
            }
            String httpContent = "application/json; charset=utf-8";
            RequestBody requestBody = RequestBody.create(MediaType.parse(httpContent), body);
            Request request = new Request.Builder().url(url)
                    .post(requestBody)
                    .addHeader(HTTP_REQ_HEADER_KEY_API_KEY, AppMain.smartphoneCounterCenterKey)
                    .addHeader(HTTP_REQ_HEADER_KEY_USER_ACCESS_KEY, GbmoInterface.getPassportHeaderNotNullOrEmpty())
                    .addHeader("X-Smartgbook", GbmoInterface.getSmartGBookHeader(context))
                    .build();

            // 非同期リクエスト
            httpClient.newCall(request).enqueue(callback);
        } else {
            // Callbacks receive a null Call on this path.
            callback.onFailure(null, new IOException("Failed: No service key"));
        }
    }

    /**
     * There are no setters, so the constructor is the only place that assigns the four fields.
     */
    public static class RequestParam {

        @SerializedName("vin")
        private String vin;

        @SerializedName("userInsideId")
        private String userInsideId;

        public String getVin() {
            return vin;
        }

        public String getUserInsideId() {
            return userInsideId;
        }

        public String getAuthorityId() {
            return authorityId;
        }

        /**
         * Returns the stored list itself, so changes made through it before ifCallMethod show up
         * in the serialized body.
         */
        public ArrayList<AuthorityItem> getAuthorityList() {
            return authorityList;
        }

        @SerializedName("authorityId")
        private String authorityId;

        @SerializedName("authorityList")
        private ArrayList<AuthorityItem> authorityList;

        /**
         * isAuthority is a primitive boolean, so Gson always writes it: new AuthorityItem("F1",
         * false) serializes as {"functionId":"F1","isAuthority":false}.
         */
        public static class AuthorityItem {
            @SerializedName("functionId")
            private String functionId;

            @SerializedName("isAuthority")
            private boolean isAuthority;

            public AuthorityItem(String functionId, boolean isAuthority) {
                this.functionId = functionId;
                this.isAuthority = isAuthority;
            }

            public String getFunctionId() {
                return functionId;
            }


            public boolean isAuthority() {
                return isAuthority;
            }


        }

        /**
         * The list is stored by reference, not copied. An empty list is sent as
         * "authorityList":[], while null omits the key.
         */
        public RequestParam(String vin, String userInsideId, String authorityId, ArrayList<AuthorityItem> authorityList) {
            this.vin = vin;
            this.userInsideId = userInsideId;
            this.authorityId = authorityId;
            this.authorityList = authorityList;
        }
    }
}
