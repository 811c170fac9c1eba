/*
 * Posts notification settings for a vehicle. Gson serializes a RequestParam carrying a process
 * type, the vehicle id, a start date, and separate push and mail setting lists, and sends it to
 * the service-key base URL plus "/sharer/updatenoticesettings". The outcome reaches the caller
 * only through the callback, as an OkHttp response or failure. createHttpClient gives a client
 * with credential headers redacted from its log, which ifCallMethod rebuilds with the configured
 * timeout. Push and Mail share one JSON shape, so both lists hold objects with notificationId and
 * isNotification keys.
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

public class UpdateNoticeSettingConnector {

    private static String TAG = UpdateNoticeSettingConnector.class.getName();

    private final static String subPath = "/sharer/updatenoticesettings";
    private final static String HTTP_REQ_HEADER_KEY_API_KEY = "x-api-key";
    private final static String HTTP_REQ_HEADER_KEY_USER_ACCESS_KEY = "UserAccessKey";

    /**
     * Values for RequestParam.processType. The field is a plain String, and nothing here checks it
     * against these two.
     */
    public static final String PROCESS_TYPE_SERVICE_REQUEST = "1";
    public static final String PROCESS_TYPE_UPDATE_NOTICE_SETTINGS = "2";

    /**
     * Success result code as a string, keeping its leading zeros.
     */
    public static final String RESULT_CODE_SUCCESS = "000205023101";

    private static OkHttpClient createHttpClient() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // At BASIC level, only the request and response lines are logged, with no headers or bodies.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        // Keep credentials out of the HTTP log
        loggingInterceptor.redactHeader(HTTP_REQ_HEADER_KEY_API_KEY);
        // Redaction matters only at HEADERS level or above, since BASIC already prints no headers.
        loggingInterceptor.redactHeader(HTTP_REQ_HEADER_KEY_USER_ACCESS_KEY);
        return new OkHttpClient().newBuilder()
                .protocols(Arrays.asList(Protocol.HTTP_1_1))
                .addNetworkInterceptor(loggingInterceptor)
                .build();
    }


    /**
     * Returns at once and reports only through the callback. If no service-key attributes exist,
     * nothing is sent and the callback gets onFailure.
     */
    public static void ifCallMethod(RequestParam reqParam, Context context, MainThreadCallback callback) {

        // The body is fixed at this point, so setters called on reqParam after ifCallMethod
        // returns do not change what is sent. Gson's default settings leave out null fields, such
        // as a null applicationStartDate.
        String body = new GsonBuilder().create().toJson(reqParam);

        HashMap<String, String> mServiceKey = ServiceKey.getInstance().getServiceKeyAttrs("000016");
        if (mServiceKey != null) {
            String url = mServiceKey.get("URL") + subPath;
            Log.d(TAG, "url:" + url);
            OkHttpClient httpClient = createHttpClient();
            // Reset the timeout
            try {
                // A missing TOUT throws NullPointerException and a non-numeric one
                // NumberFormatException. Both are caught, and OkHttp's default timeouts remain.
                // TOUT "20" gives 20-second connect and read limits.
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
            // OkHttp's addHeader throws on a null value, so each header source must return a
            // non-null string or the call fails before it is enqueued.
            Request request = new Request.Builder().url(url)
                    .post(requestBody)
                    .addHeader(HTTP_REQ_HEADER_KEY_API_KEY, AppMain.smartphoneCounterCenterKey)
                    .addHeader(HTTP_REQ_HEADER_KEY_USER_ACCESS_KEY, GbmoInterface.getPassportHeaderNotNullOrEmpty())
                    .addHeader("X-Smartgbook", GbmoInterface.getSmartGBookHeader(context))
                    .build();

            // 非同期リクエスト
            httpClient.newCall(request).enqueue(callback);
        } else {
            // The callback receives a null Call here.
            callback.onFailure(null, new IOException("Failed: No service key"));
        }
    }

    public static class RequestParam {

        @SerializedName("processType")
        private String processType;

        @SerializedName("vin")
        private String vin;

        @SerializedName("applicationStartDate")
        private String applicationStartDate;

        /**
         * Serialized as "pushNotificationSettingsList", even though its Java accessors are getPush
         * and setPush.
         */
        @SerializedName("pushNotificationSettingsList")
        private ArrayList<Push> pushNotificationSettingsList;

        public String getProcessType() {
            return processType;
        }

        public void setProcessType(String processType) {
            this.processType = processType;
        }

        public String getVin() {
            return vin;
        }

        public void setVin(String vin) {
            this.vin = vin;
        }

        public String getApplicationStartDate() {
            return applicationStartDate;
        }

        public void setApplicationStartDate(String applicationStartDate) {
            this.applicationStartDate = applicationStartDate;
        }

        /**
         * Declared after the accessors but still serialized like the other fields, under the
         * "mailNotificationSettingsList" key.
         */
        @SerializedName("mailNotificationSettingsList")
        private ArrayList<Mail> mailNotificationSettingsList;

        /**
         * getOnOff and setOnOff read and write isNotification, but Gson ignores those method names
         * and writes the key "isNotification". For example, new Push("N1", true) becomes
         * {"notificationId":"N1","isNotification":true}.
         */
        public static class Push {
            @SerializedName("notificationId")
            private String notificationId;

            @SerializedName("isNotification")
            private boolean isNotification;

            public Push(String notificationId, boolean isNotification) {
                this.notificationId = notificationId;
                this.isNotification = isNotification;
            }

            public String getNotificationId() {
                return notificationId;
            }

            public void setNotificationId(String notificationId) {
                this.notificationId = notificationId;
            }

            public boolean getOnOff() {
                return this.isNotification;
            }

            public void setOnOff(boolean isNotification) {
                this.isNotification = isNotification;
            }

        }

        /**
         * Same fields and JSON keys as Push. Because it is a separate type, a Push cannot be
         * placed in the mail list.
         */
        public static class Mail {
            @SerializedName("notificationId")
            private String notificationId;

            @SerializedName("isNotification")
            private boolean isNotification;

            public Mail(String notificationId, boolean isNotification) {
                this.notificationId = notificationId;
                this.isNotification = isNotification;
            }

            public String getNotificationId() {
                return notificationId;
            }

            public void setNotificationId(String notificationId) {
                this.notificationId = notificationId;
            }

            public boolean getOnOff() {
                return isNotification;
            }

            public void setOnOff(boolean isNotification) {
                this.isNotification = isNotification;
            }
        }

        /**
         * Both lists are stored by reference. A null list omits its key, while an empty list is
         * sent as [].
         */
        public RequestParam(String processType, String vin, String applicationStartDate, ArrayList<Push> pushNotificationSettingsList, ArrayList<Mail> mailNotificationSettingsList) {
            this.processType = processType;
            this.vin = vin;
            this.applicationStartDate = applicationStartDate;
            this.pushNotificationSettingsList = pushNotificationSettingsList;
            this.mailNotificationSettingsList = mailNotificationSettingsList;
        }

        /**
         * Returns the live list, so adding to it before ifCallMethod changes the body.
         */
        public ArrayList<Push> getPush() {
            return pushNotificationSettingsList;
        }

        public void setPush(ArrayList<Push> pushNotificationSettingsList) {
            this.pushNotificationSettingsList = pushNotificationSettingsList;
        }

        public ArrayList<Mail> getMail() {
            return mailNotificationSettingsList;
        }

        public void setMail(ArrayList<Mail> mailNotificationSettingsList) {
            this.mailNotificationSettingsList = mailNotificationSettingsList;
        }
    }
}
