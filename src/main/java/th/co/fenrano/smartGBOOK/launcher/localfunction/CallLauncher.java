/*
 * Bridges calls from a local-function host into the launcher, either by switching forms or by
 * starting asynchronous requests. The XML entry points parse their argument with Simple XML into
 * LG parameter objects, build a FormItem bundle flagged with isCallNaviFromLocal and often a
 * CallNaviId, and hand it to gotoNextForm, which drives ActivityFactory from AppMain's current
 * activity; each returns a 12-digit result code. The request methods build GET or POST parameter
 * objects from a service key and a SubPath, add VIN and auth headers, and give them to
 * LocalAsyncTask. sendRequestInBackGround accepts the same parameter objects and runs one blocking
 * request on a cached OkHttp client.
 */
package th.co.fenrano.smartGBOOK.launcher.localfunction;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.example.localfunctionif.CallLauncherAbstract;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.activity.ActivityFactory;
import th.co.fenrano.smartGBOOK.launcher.data.LG01Param;
import th.co.fenrano.smartGBOOK.launcher.data.LG02Param;
import th.co.fenrano.smartGBOOK.launcher.data.LG02PoiList;
import th.co.fenrano.smartGBOOK.launcher.data.LG03Param;
import th.co.fenrano.smartGBOOK.launcher.data.LG03PoiList;
import com.example.localfunction.data.LG05Param;
import th.co.fenrano.smartGBOOK.launcher.form.FormItem;
import th.co.fenrano.smartGBOOK.launcher.lib.GbmoInterface;
import th.co.fenrano.smartGBOOK.launcher.navi.CallNaviInterface;
import th.co.fenrano.smartGBOOK.launcher.net.AsyncTaskManager;
import th.co.fenrano.smartGBOOK.launcher.net.HttpInfo;
import th.co.fenrano.smartGBOOK.launcher.net.MapInfo;
import th.co.fenrano.smartGBOOK.launcher.net.ServiceKey;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;

public class CallLauncher extends CallLauncherAbstract {

    /**
     * Result codes returned as plain strings to the caller; the entry points compare them by
     * reference, so strRet must only ever hold one of these constants.
     */
    private static final String RESULT_OK             = "016100010000";
    private static final String RESULT_WARNING        = "216100010000";
    private static final String RESULT_WRONG_XML      = "116100010001";
    private static final String RESULT_WRONG_INPUT    = "116100010002";
    private static final String RESULT_API_ERROR      = "116100010004";

    /**
     * The last of these, 108000009999, is the same value LEResultInfo writes into the JSON error
     * body.
     */
    private static final String RESULT_CODE_008000000000 = "008000000000";
    private static final String RESULT_CODE_008000000001 = "008000000001";
    private static final String RESULT_CODE_008000000002 = "008000000002";
    private static final String RESULT_CODE_108000000002 = "108000000002";
    private static final String RESULT_CODE_108000002002 = "108000002002";
    private static final String RESULT_CODE_108000002003 = "108000002003";
    private static final String RESULT_CODE_108000002005 = "108000002005";
    private static final String RESULT_CODE_108000002007 = "108000002007";
    private static final String RESULT_CODE_108000009999 = "108000009999";

    /**
     * Cached client shared by every request; built lazily by createHttpClient on its first call
     * and reused after that.
     */
    private static OkHttpClient httpclient = null;

    @Override
    public String startLauncherFromLocal(Context context, String xmlParam) {
        Log4z.trace("### START");

        String        strRet;
        Bundle        startParam    = null;
        FormItem      formItem      = null;
        LG01Param     xmlLG01Param  = null;
        int           screenId      = 0;

        // A null context or a null or blank XML string yields RESULT_WRONG_INPUT with no parsing
        // and no navigation.
        if (context == null) {
            strRet = RESULT_WRONG_INPUT;
            Log4z.error("wrong input");
        } else if (xmlParam == null || 0 == xmlParam.trim().length()) {
            strRet = RESULT_WRONG_INPUT;
            Log4z.error("wrong input");
        } else {
            strRet = RESULT_OK;
            Log4z.trace(xmlParam);
            Serializer serializer = new Persister();
            try {
                xmlLG01Param = serializer.read(LG01Param.class, xmlParam);
            } catch (Exception e) {
                e.printStackTrace();
                strRet = RESULT_WRONG_XML;
            }

            // Reference comparison is enough here because strRet was assigned either RESULT_OK or
            // RESULT_WRONG_XML, never a built string.
            if (RESULT_WRONG_XML != strRet) {
                // The local-function task is started before the screen ID is checked, so it runs
                // even when an unknown ID later makes the call fail; it gets no activity or
                // handler, so nothing waits on its result.
                if (xmlLG01Param.getLocalFuncReq()) {
                    LocalAsyncTask task = new LocalAsyncTask(
                            null,
                            LocalAsyncTask.Kind.GET_LOCAL_FUNCTION,
                            null,
                            false
                    );
                    task.execute();
                }

                screenId = xmlLG01Param.getScreenID();
                // Maps the numeric screen ID to a form name; 201 and 203 both open home and differ
                // only in the extra navi flags added below. Any other ID, such as 202, falls to
                // default and returns RESULT_WRONG_INPUT without navigating.
                switch (screenId) {
                    case 100:
                        formItem = new FormItem("login");
                        break;
                    case 201:
                        formItem = new FormItem("home");
                        break;
                    case 203:
                        formItem = new FormItem("home");
                        break;
                    case 301:
                        formItem = new FormItem("settings-menu");
                        break;
                    case 401:
                        formItem = new FormItem("driving_history");
                        break;
                    case 402:
                        formItem = new FormItem("inbox-list-shortcut");
                        break;
                    case 403:
                        formItem = new FormItem("links");
                        break;
                    default:
                        strRet = RESULT_WRONG_INPUT;
                        break;
                }
                // Skips navigation for an unknown screen ID, since formItem is still null in that
                // case.
                if (RESULT_WRONG_INPUT != strRet) {

                    startParam = ActivityFactory.getInstance().prepareNextFormParams(formItem);

                    switch (screenId) {
                        case 100:
                            // no additional params required
                            break;
                        case 201:
                            // no additional params required
                            break;
                        case 203:
                            // Screen 203 opens home and asks it to start navigation, passing the
                            // enum ordinal as CallNaviId, so the receiving form must decode it by
                            // the same enum order.
                            startParam.putBoolean("isCallNaviFromLocal", true);
                            startParam.putInt("CallNaviId", CallNaviInterface.CallNaviId.NAVI_START.ordinal());
                            break;
                        case 301:
                            // no additional params required
                            break;
                        case 401:
                            // For 401 the flag is the inverse of back mode: back mode true gives
                            // isCallNaviFromLocal false, and false gives true.
                            if (xmlLG01Param.getIsBackMode()) {
                                startParam.putBoolean("isCallNaviFromLocal", false);
                            } else {
                                startParam.putBoolean("isCallNaviFromLocal", true);
                            }
                            break;
                        case 402:
                            // no additional params required
                            break;
                        case 403:
                            // no additional params required
                            break;
                    }

                    // Navigation happens before returning, so the RESULT_OK the caller gets means
                    // the form switch was requested, not that it completed.
                    gotoNextForm(startParam);
                }
            }
        }

        return strRet;
    }

    @Override
    public String setDestinationFromLocal(Context context, String xmlParam) {
        Log4z.trace("### START");

        String        strRet;
        Bundle        startParam    = null;
        FormItem      formItem      = null;
        LG02Param     lg02Param     = null;
        // Collects one FormItem per POI; it is stored under "receives" on the home form even when
        // the list is empty.
        ArrayList<FormItem> reqList = new ArrayList<FormItem>();


        if (context == null) {
            strRet = RESULT_WRONG_INPUT;
            Log4z.error("wrong input");
        } else if (xmlParam == null || 0 == xmlParam.trim().length()) {
            strRet = RESULT_WRONG_INPUT;
            Log4z.error("wrong input");
        } else {
            strRet = RESULT_OK;
            Log4z.trace(xmlParam);
            Serializer serializer = new Persister();
            try {
                lg02Param = serializer.read(LG02Param.class, xmlParam);
            } catch (Exception e) {
                e.printStackTrace();
                strRet = RESULT_WRONG_XML;
            }

            if (RESULT_WRONG_XML != strRet) {
                // Each POI becomes a navi-route FormItem with its name and address, in the order
                // the XML lists them.
                for (LG02PoiList poi : lg02Param.getPoiList())
                {
                    formItem = new FormItem(
                            "",
                            poi.getPoiName(),
                            poi.getPoiAddress(),
                            "navi-route",
                            0
                    );

                    // Type "dist" and "pass" choose which MapInfo setter fills the location
                    // fields, with the sequence number passed as a string, such as 2 becoming "2".
                    // A POI of any other type is still added but without map info.
                    if ("dist".equals(poi.getPoiType())) {
                        MapInfo.setDistMapInfo(
                                formItem,
                                "",
                                poi.getPoiLat(),
                                poi.getPoiLon(),
                                poi.getPoiTel(),
                                poi.getPoiText(),
                                poi.getPoiUrl(),
                                String.valueOf(poi.getPoiSeqNo())
                        );
                    } else if ("pass".equals(poi.getPoiType())) {
                        MapInfo.setPassMapInfo(
                                formItem,
                                "",
                                poi.getPoiLat(),
                                poi.getPoiLon(),
                                poi.getPoiTel(),
                                poi.getPoiText(),
                                poi.getPoiUrl(),
                                String.valueOf(poi.getPoiSeqNo())
                        );
                    }

                    reqList.add(formItem);
                }

                // The POI list rides on a fresh home form, and that same FormItem is also put in
                // the bundle under "formItem", so home can read the list from there.
                formItem = new FormItem("home");
                formItem.map.put("receives", reqList);

                startParam = ActivityFactory.getInstance().prepareNextFormParams(formItem);
                startParam.putSerializable("formItem", formItem);
                startParam.putBoolean("isCallNaviFromLocal", true);
                // NAVI_SET_DESTINATION tells home to treat the received POIs as a route to set,
                // unlike NAVI_DISP_POINT in dispPointFromLocal.
                startParam.putInt("CallNaviId", CallNaviInterface.CallNaviId.NAVI_SET_DESTINATION.ordinal());
                gotoNextForm(startParam);

            }
        }

        return strRet;
    }

    @Override
    public String dispPointFromLocal(Context context, String xmlParam) {
        Log4z.trace("### START");

        String        strRet;
        Bundle        startParam    = null;
        FormItem      formItem      = null;
        LG03Param     lg03Param     = null;
        ArrayList<FormItem> reqList = new ArrayList<FormItem>();


        if (context == null) {
            strRet = RESULT_WRONG_INPUT;
            Log4z.error("wrong input");
        } else if (xmlParam == null || 0 == xmlParam.trim().length()) {
            strRet = RESULT_WRONG_INPUT;
            Log4z.error("wrong input");
        } else {
            strRet = RESULT_OK;
            Log4z.trace(xmlParam);
            Serializer serializer = new Persister();
            try {
                lg03Param = serializer.read(LG03Param.class, xmlParam);
            } catch (Exception e) {
                e.printStackTrace();
                strRet = RESULT_WRONG_XML;
            }

            if (RESULT_WRONG_XML != strRet) {
                // Same shape as setDestinationFromLocal, but every POI goes through
                // MapInfo.setMapInfo, which takes no type or sequence number.
                for (LG03PoiList poi : lg03Param.getPoiList())
                {
                    formItem = new FormItem(
                            "",
                            poi.getPoiName(),
                            poi.getPoiAddress(),
                            "navi-route",
                            0
                    );

                    MapInfo.setMapInfo(
                            formItem,
                            "",
                            poi.getPoiLat(),
                            poi.getPoiLon(),
                            poi.getPoiTel(),
                            poi.getPoiText(),
                            poi.getPoiUrl()
                    );

                    reqList.add(formItem);
                }

                formItem = new FormItem("home");
                formItem.map.put("receives", reqList);

                startParam = ActivityFactory.getInstance().prepareNextFormParams(formItem);
                startParam.putSerializable("formItem", formItem);
                startParam.putBoolean("isCallNaviFromLocal", true);
                // The CallNaviId ordinal selects point display instead of route setting on the
                // home form.
                startParam.putInt("CallNaviId", CallNaviInterface.CallNaviId.NAVI_DISP_POINT.ordinal());
                gotoNextForm(startParam);

            }
        }
        return strRet;
    }

    @Override
    public String sendUsageFromLocal(Context context, String xmlParam) {
        Log4z.trace("### START");
        // Starts as RESULT_WRONG_XML, so a null context returns that code here, not
        // RESULT_WRONG_INPUT as in the other entry points.
        String        strRet  = RESULT_WRONG_XML;
        LG05Param     xmlLG05Param  = null;

        if (context == null) {
            Log4z.error("> >wrong input");
            return strRet;
        }

        Serializer serializer = new Persister();
        try {
            // A parse failure is logged as fatal and returns RESULT_WRONG_XML before any request
            // is started.
            xmlLG05Param = serializer.read(LG05Param.class, xmlParam);
        } catch (Exception e) {
            Log4z.fatal(e, "> >xml parse error");
            return RESULT_WRONG_XML;
        }

        // The usage code is sent as its string form through AsyncTaskManager on the app's current
        // activity; the call does not wait, so RESULT_OK only means the task was launched.
        new AsyncTaskManager(
                AppMain.getActivity(),
                "xx-LT-053",
                new Handler(),
                false,
                false,
                new HttpInfo()
        ).execute(String.valueOf(xmlLG05Param.getUsageCode()));

        strRet = RESULT_OK;
        return strRet;
    }

    @Override
    public void startCallFromKWT(Context context) {
        Log4z.trace("### START");
        FormItem formItem = null;
        // No result is returned, so a null context is only logged, and any exception from building
        // or opening the form is printed and swallowed.
        if (context == null) {
            Log4z.error("wrong input");
        } else {
            try {
                formItem = new FormItem("road-side-assist-call-from-kwt");
                // Uses the three-argument gotoNextForm with the push flag false and the KWT flag
                // true.
                gotoNextForm(ActivityFactory.getInstance().prepareNextFormParams(formItem), false, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Navigates from AppMain's current activity, not from the caller's context, so it needs the
     * launcher to have an activity registered.
     */
    private static void gotoNextForm(Bundle startParam) {
        Activity activity = AppMain.getActivity();
        ActivityFactory.getInstance().gotoNextForm(activity, startParam);
    }

    private static void gotoNextForm(
            Bundle startParam
            , boolean isStartFromPush
            , boolean isCallFromKWT) {

        Activity activity = AppMain.getActivity();
        ActivityFactory.getInstance().gotoNextForm(activity, startParam, isStartFromPush, isCallFromKWT);
    }

    /**
     * With a cached client and a positive timeout, it derives a new client via newBuilder that
     * shares the cache's connections but sets only the connect timeout and is not cached; read
     * timeout stays as built. For example, a first call with 30 caches connect and read at 30, and
     * a later call with 10 gets connect 10 and read 30. A timeout of 0 or less returns the cached
     * client unchanged.
     */
    private static OkHttpClient createHttpClient(int connectionTimeout) {
        //HttpClientが生成済の場合
        if (null != httpclient) {
            //Timeoutの変更が必要な場合
            if (0 < connectionTimeout) {
                return httpclient.newBuilder().connectTimeout(connectionTimeout, TimeUnit.SECONDS).build();
            }
            return httpclient;
        }
        
        // The interceptor is built only once, on the first call, together with the cached client.
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();

        // At BASIC only request and response lines are logged; the redactions below take effect if
        // the level is raised to include headers.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        // keep credentials out of the request log
        interceptor.redactHeader(HTTP_REQ_HEADER_KEY_USER_ACCESS_KEY);
        interceptor.redactHeader(HTTP_REQ_HEADER_KEY_X_API_KEY);
        interceptor.redactHeader("X-Passport");

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(interceptor);
        // Timeouts are set only when positive, so 0 from an unparsable TOUT leaves OkHttp's
        // defaults in place.
        if (0 < connectionTimeout) {
            builder.connectTimeout(connectionTimeout , TimeUnit.SECONDS);
            builder.readTimeout(connectionTimeout, TimeUnit.SECONDS);
        }
        // Caching here means the first caller's timeout becomes the base for all later derived
        // clients.
        httpclient = builder.build();
        return httpclient;
    }

    private static final String HTTP_REQ_HEADER_KEY_VIN          = "VIN";
    private static final String HTTP_REQ_HEADER_KEY_X_API_KEY    = "x-api-key";
    private static final String HTTP_REQ_HEADER_KEY_USER_ACCESS_KEY = "UserAccessKey";

    private static final String HTTP_REQ_BODY_KEY_VIN            = "vin";
    private static final String HTTP_REQ_BODY_KEY_COUNTRY_CODE   = "countryCode";
    /**
     * Field name used in the JSON result bodies; createErrorResult writes its own copy through the
     * LEResultInfo field name.
     */
    private static final String HTTP_RESPONSE_RESULT_CODE        = "ResultCode";

    private static final String LOG_TAG = "> >";

    /**
     * Holds the URL, timeout and headers for one request, read from the ServiceKey attributes for
     * the given key. If the key has no attributes, url stays null and isValid reports false, which
     * makes sendRequestInBackGround return the error JSON.
     */
    static abstract class SendRequestParameters {
        private String tout;
        private String url;
        private Map<String, String> header = new HashMap<>();
        public SendRequestParameters(String key, SubPath subPath) {
            HashMap attr = ServiceKey.getInstance().getServiceKeyAttrs(key);
            if (attr == null) {
                Log.w(LOG_TAG, "LE-XX 通信パラメータ不正：サービスキー情報が存在しない");
                return;
            }
            this.tout  = (String) attr.get("TOUT");
            // The URL is the service key's base URL plus the SubPath suffix, such as a base ending
            // in /api plus "/drivingdata".
            this.url = (String) attr.get("URL") + subPath.value;
        }

        public void addHeader(String key, String value) {
            header.put(key, value);
        }

        /**
         * Later puts replace earlier ones with the same key, so headers added through this method
         * override any the request method set first.
         */
        public void addHeaders(Map<String, String> headers) {
            header.putAll(headers);
        }

        public String getURL() {
            return url;
        }

        /**
         * TOUT is a string in seconds; a missing or non-numeric value, which parseInt rejects with
         * NumberFormatException, gives 0, meaning no timeout override.
         */
        public int getConnectionTimeout() {
            int retsec;
            try {
                retsec = Integer.parseInt(tout);
            } catch (NumberFormatException e) {
                retsec = 0;
            }
            return retsec;
        }

        public Map<String, String> getHeaders() {
            return header;
        }

        public boolean isValid() {
            if (url == null || url.isEmpty()) {
                Log.w(LOG_TAG, "LE-XX 通信パラメータ不正：URLが存在しない");
                return false;
            }
            return true;
        }

        /**
         * Path suffixes appended to the service base URL; the DCM ones are used with POST requests
         * and the others with GET in the request methods below.
         */
        enum SubPath {
            DRIVING_DATA("/drivingdata"),
            WARNING_NOTIFICATION("/vehiclestatus"),
            DRIVING_DATA_INIT("/drivingdatainit"),
            DCM_DRIVING_DATA("/history/drivedata"),
            DCM_WARNING_NOTIFICATION("/member/getwarnings");
            private String value;
            SubPath(String value) {
                this.value = value;
            }
        }
    }

    /**
     * Adds nothing; sendRequestInBackGround sends it as a GET because it is not a
     * PostRequestParameters.
     */
    static class GetRequestParameters extends SendRequestParameters {
        public GetRequestParameters(String key, SubPath subPath) {
            super(key, subPath);
        }
    }

    static class PostRequestParameters extends SendRequestParameters {
        private String body;
        public PostRequestParameters(String key, SubPath subPath, String body) {
            super(key, subPath);
            this.body = body;
        }

        public RequestBody getBody() {
            // The body is sent as a UTF-8 JSON request body.
            return RequestBody.create(body, MediaType.parse("application/json; charset=utf-8"));
        }
    }

    /**
     * Gson serializes the field names as written, so the error result is
     * {"ResultInformation":{"ResultCode":"108000009999"}}, the shape callers parse for a result
     * code.
     */
    private static class LEErrorResult {
        private LEResultInfo ResultInformation;

        private LEErrorResult() {
            super();
            ResultInformation = new LEResultInfo();
        }

        public static class LEResultInfo {
            private String ResultCode;

            private LEResultInfo() {
                super();
                ResultCode = "108000009999";
            }
        }
    }

    /**
     * Returns the fixed JSON error string used as the default result when a request cannot run or
     * fails.
     */
    private static String createErrorResult() {
        Gson gson = new Gson();
        return gson.toJson(new LEErrorResult());
    }

    /**
     * Public entry taking varargs; only obj[0] is used, and it must be a SendRequestParameters,
     * otherwise the error JSON is returned without any network call.
     */
    public static String sendRequestInBackGround(Context context, Object... obj) {

        String result = createErrorResult();
        if (null == obj || obj.length < 1) {
            Log.d(LOG_TAG, "LE-XX 通信パラメータ不正：バックグラウンド実行引数が存在しない");
            return result;
        }
        if (null == obj[0] || !(obj[0] instanceof SendRequestParameters)) {
            Log.d(LOG_TAG, "LE-XX 通信パラメータ不正：センター通信パラメータが存在しない");
            return result;
        }

        return sendRequestInBackGround(context, (SendRequestParameters)obj[0]);
    }

    private static String sendRequestInBackGround(Context context, SendRequestParameters param) {

        // Starts with the error JSON so that every early return or IO failure yields a parseable
        // result.
        String returnValue = createErrorResult();

        Request.Builder builder = new Request.Builder();
        Map<String, String> headers = param.getHeaders();

        // Headers are copied onto the builder before the validity check, so an invalid parameter
        // object still wastes no network call, only the builder.
        for (Map.Entry<String, String> entrySet : headers.entrySet()) {
            builder.addHeader(entrySet.getKey(), entrySet.getValue());
        }

        if (false == param.isValid()) {
            return returnValue;
        }

        builder.url(param.getURL());
        // Without a body the builder defaults to GET, which is how GetRequestParameters is sent.
        if (param instanceof PostRequestParameters) {
            builder.post(((PostRequestParameters) param).getBody());
        }

        // Blocking call, so it must run off the main thread; try-with-resources closes the
        // response after its body is read.
        try (Response response = createHttpClient(param.getConnectionTimeout())
                    .newCall(builder.build()).execute()) {
            // The body is returned whatever the HTTP status, so a server error page or error JSON
            // reaches the caller as is; only an IOException falls back to the error JSON.
            returnValue = response.body().string();
        } catch (IOException e) {
            Log.e(LOG_TAG, "LE-XX 通信エラー：", e);
        }
        return returnValue;
    }

    @Override
    public void requestDrivingDataFromLocal(
            Context context
            , Map<String, String> httpHeader
            , Handler handler) {

        // The DRIVING_DATA GET uses service key 000015, like the two other GET requests below.
        GetRequestParameters param = new GetRequestParameters(
                "000015",
                SendRequestParameters.SubPath.DRIVING_DATA
        );

        // The VIN comes from the selected license in AppMain, so a license must be selected before
        // calling.
        param.addHeader(HTTP_REQ_HEADER_KEY_VIN, AppMain.getSelectLisense().getVin());
        param.addHeader("X-Passport", GbmoInterface.getPassportHeader());
        param.addHeader("X-Smartgbook", GbmoInterface.getSmartGBookHeader(context));

        // Caller headers are added last and override VIN, X-Passport or X-Smartgbook if they use
        // the same names.
        param.addHeaders(httpHeader);

        // The context is cast to Activity, so callers must pass an Activity or this throws
        // ClassCastException; results go back through the given handler.
        new LocalAsyncTask(
                (Activity)context,
                LocalAsyncTask.Kind.GET_DRIVING_DATA,
                handler,
                true
        ).execute(param);
    }


    @Override
    public void requestWarningNotificationFromLocal(Context context, Handler handler) {

        // Same headers as the driving-data request, with no caller headers merged in.
        GetRequestParameters param = new GetRequestParameters(
                "000015",
                SendRequestParameters.SubPath.WARNING_NOTIFICATION
        );

        param.addHeader(HTTP_REQ_HEADER_KEY_VIN, AppMain.getSelectLisense().getVin());
        param.addHeader("X-Passport", GbmoInterface.getPassportHeader());
        param.addHeader("X-Smartgbook", GbmoInterface.getSmartGBookHeader(context));

        new LocalAsyncTask(
                (Activity)context,
                LocalAsyncTask.Kind.GET_WARNING_NOTIFICATION,
                handler,
                true
        ).execute(param);
    }

    @Override
    public void requestDrivingDataInitFromLocal(Context context, Handler handler) {
        // Same GET setup again, pointed at DRIVING_DATA_INIT.
        GetRequestParameters param = new GetRequestParameters(
                "000015",
                SendRequestParameters.SubPath.DRIVING_DATA_INIT
        );

        param.addHeader(HTTP_REQ_HEADER_KEY_VIN, AppMain.getSelectLisense().getVin());
        param.addHeader("X-Passport", GbmoInterface.getPassportHeader());
        param.addHeader("X-Smartgbook", GbmoInterface.getSmartGBookHeader(context));

        new LocalAsyncTask(
                (Activity)context,
                LocalAsyncTask.Kind.GET_DRIVING_DATA_INIT,
                handler,
                true
        ).execute(param);
    }

    @Override
    public void requestDcmWarningNotificationFromLocal(Context context, Map<String, String> httpParam, Handler handler) {

        // Writes vin and countryCode into the caller's own map, replacing any entries with those
        // keys, so the caller sees the change after the call.
        httpParam.put(HTTP_REQ_BODY_KEY_VIN, AppMain.getSelectLisense().getVin());
        httpParam.put(HTTP_REQ_BODY_KEY_COUNTRY_CODE, AppMain.getSelectLisense().getCountryCode());


        Gson gson = new Gson();
        // Gson turns the map into a flat JSON object of string pairs that becomes the POST body.
        String reqParam = gson.toJson(httpParam);

        // POST requests use service key 000016 rather than 000015.
        PostRequestParameters param = new PostRequestParameters(
                "000016",
                SendRequestParameters.SubPath.DCM_WARNING_NOTIFICATION,
                reqParam);

        param.addHeader("X-Smartgbook", GbmoInterface.getSmartGBookHeader(context));
        // For DCM requests the passport value is sent under UserAccessKey and the API key under
        // x-api-key, both of which the logging interceptor redacts.
        param.addHeader(HTTP_REQ_HEADER_KEY_USER_ACCESS_KEY, GbmoInterface.getPassportHeader());
        param.addHeader(HTTP_REQ_HEADER_KEY_X_API_KEY, AppMain.smartphoneCounterCenterKey);

        new LocalAsyncTask(
                (Activity)context,
                LocalAsyncTask.Kind.GET_DCM_WARNINGS,
                handler,
                true
        ).execute(param);
    }

    @Override
    public void requestDcmDrivingDataFromLocal(Context context, Map<String, String> httpParam, Handler handler) {

        // Only vin is added here, no countryCode, and it likewise overwrites any vin in the
        // caller's map.
        httpParam.put(HTTP_REQ_BODY_KEY_VIN, AppMain.getSelectLisense().getVin());

        Gson gson = new Gson();
        String reqParam = gson.toJson(httpParam);

        PostRequestParameters param = new PostRequestParameters(
                "000016",
                SendRequestParameters.SubPath.DCM_DRIVING_DATA,
                reqParam
        );

        param.addHeader("X-Smartgbook", GbmoInterface.getSmartGBookHeader(context));
        param.addHeader(HTTP_REQ_HEADER_KEY_USER_ACCESS_KEY, GbmoInterface.getPassportHeader());
        param.addHeader(HTTP_REQ_HEADER_KEY_X_API_KEY, AppMain.smartphoneCounterCenterKey);

        // Runs under its own task kind, GET_DCM_DRIVE_DATA, but the request itself is a POST.
        new LocalAsyncTask(
                (Activity)context,
                LocalAsyncTask.Kind.GET_DCM_DRIVE_DATA,
                handler,
                true
        ).execute(param);
    }
}
