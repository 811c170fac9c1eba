/*
 * Registers the DCM service for a vehicle and then moves the user on to a welcome screen or shows
 * an error dialog. dcmServiceRegistration derives a process type from the owner and new-member
 * flags and picks where the VIN and start date come from. It then shows a progress dialog and
 * hands the four values to ifCallMethod, which posts them asynchronously. On an accepted result
 * code the returned contractId is stored in AppMain. A new member goes straight to a welcome
 * screen; any other user first goes through callLI21, whose handler passes the reply to
 * handleResponseLI21. The context is cast to both Activity and BaseFormActivity throughout, so it
 * must be an activity of that kind.
 */
package th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.aws;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import me.co.alrerix.lconnectme.R;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.activity.BaseFormActivity;
import th.co.fenrano.smartGBOOK.launcher.activity.WelcomeActivity;
import th.co.fenrano.smartGBOOK.launcher.form.DialogFactory;
import th.co.fenrano.smartGBOOK.launcher.lib.GbmoInterface;
import th.co.fenrano.smartGBOOK.launcher.localfunction.MainThreadCallback;
import th.co.fenrano.smartGBOOK.launcher.net.AsyncTaskManager;
import th.co.fenrano.smartGBOOK.launcher.net.HttpInfo;
import th.co.fenrano.smartGBOOK.launcher.net.LI_Output;
import th.co.fenrano.smartGBOOK.launcher.net.MessagingService;
import th.co.fenrano.smartGBOOK.launcher.net.ServiceKey;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;
import th.co.fenrano.smartGBOOK.launcher.util.Utility;

/**
 * Every member is static, so callers use the class without creating an instance.
 */
public class DCMServiceRegistrationConnector {
    /**
     * Header names that createHttpClient also redacts from the log.
     */
    private static final String HTTP_REQ_HEADER_KEY_API_KEY = "x-api-key";
    private static final String HTTP_REQ_HEADER_KEY_USER_ACCESS_KEY = "UserAccessKey";

    /**
     * JSON keys of the request body; ifCallMethod sends one flat object built from exactly these
     * four keys.
     */
    private static final String HTTP_REQ_BODY_KEY_VIN = "vin";
    private static final String HTTP_REQ_BODY_KEY_APPLICATION_START_DATE = "applicationStartDate";
    private static final String HTTP_REQ_BODY_KEY_DEVICE_TOKEN = "deviceToken";
    /**
     * Appended to the "URL" attribute of service key "000016", so a root R becomes R +
     * "/dcmservice".
     */
    private static final String subPath = "/dcmservice";
    private static final String HTTP_REQ_BODY_KEY_PROCESS_TYPE = "processType";

    /**
     * onSuccess treats this code and the five semi-success codes below alike: each stores
     * contractId and continues the flow. Any other code ends in an error dialog that shows the
     * code.
     */
    private static final String RESULT_CODE_SUCCESS_DCM_SERVICE_REGISTRATION = "000205022001";
    private static final String RESULT_CODE_SEMI_SUCCESS_WAITING_PURCHASE = "002205022001";
    private static final String RESULT_CODE_SEMI_SUCCESS_LICENSE_API_FAILED_OPENING = "003205022001";
    private static final String RESULT_CODE_SEMI_SUCCESS_LICENSE_API_FAILED_PURCHASE = "004205022001";
    private static final String RESULT_CODE_SEMI_SUCCESS_GET_ADF_FAILED = "005205022001";
    private static final String RESULT_CODE_SEMI_SUCCESS_SIM_CONTRACT_API_FAILED = "006205022001";


/**
 * Used only by ifCallMethod; the dialog paths log under getTagName(context) instead.
 */
private static String TAG =  DCMServiceRegistrationConnector.class.getSimpleName();
    /**
     * Builds a new client on every call, limited to HTTP/1.1. Only the request and response lines
     * are logged, so no header or body values reach the log.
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

    // Log tag built from the activity name without its "Activity" suffix
    private static String getTagName(Context context) {
        String simpleName = context.getClass().getSimpleName();
        return "APP_TAG_" + simpleName.substring(0, simpleName.length() - 8);
    }

    /**
     * Sends the four values as one flat JSON object and returns at once; the response reaches
     * mainThreadCallback later. When service key "000016" has no attributes, nothing is sent and
     * the callback gets onFailure.
     */
    public static void ifCallMethod(
            String vin,
            String applicationStartDate,
            String deviceToken,
            String processType,
            Context context,
            MainThreadCallback mainThreadCallback) {

        //set param
        HashMap<String, String> params = new HashMap<>();
        params.put(HTTP_REQ_BODY_KEY_VIN, vin);
        params.put(HTTP_REQ_BODY_KEY_APPLICATION_START_DATE, applicationStartDate);
        params.put(HTTP_REQ_BODY_KEY_DEVICE_TOKEN, deviceToken);
        params.put(HTTP_REQ_BODY_KEY_PROCESS_TYPE, processType);
        //call source
        String json = new Gson().toJson(params);
        // Only the key names are logged, never the values, so the VIN and device token stay out of
        // the log.
        Log.d(TAG, "params:" + params.keySet());
        // The "000016" attributes supply both the URL root and the TOUT timeout; a null map means
        // no request is built at all.
        HashMap<String, String> attrs = ServiceKey.getInstance().getServiceKeyAttrs("000016");
        if (attrs != null){
            String strUrlRoot = attrs.get("URL");
            String url = strUrlRoot + subPath;
            Log.d(TAG,"url:"+url);
            // A fresh client is made for each call, so the timeouts set below apply only to this
            // request.
            OkHttpClient okHttpClient = createHttpClient();
            //set timeout
            try {
                String timeoutStr = attrs.get("TOUT");
                // TOUT is in seconds and sets both the connect and read timeouts, so "30" gives 30
                // s each. A parse failure or a missing TOUT is caught, and in that case the client
                // keeps OkHttp's default timeouts.
                int timeout = Utility.parseInt(Objects.requireNonNull(timeoutStr));
                okHttpClient = okHttpClient.newBuilder().connectTimeout(timeout, TimeUnit.SECONDS).readTimeout(timeout, TimeUnit.SECONDS).build();
            } catch (NumberFormatException | NullPointerException nfe){
                Log.d(TAG, "TOUT不正のためタイムアウトを設定しない");
            }
            RequestBody requestBody = RequestBody
                    .create(MediaType.parse("application/json; charset=utf-8"),json);
            // Three headers go with the body: the API key held in AppMain, the passport header and
            // an X-Smartgbook header built from the context.
            Request request = new Request.Builder().url(url)
                    .post(requestBody).addHeader(HTTP_REQ_HEADER_KEY_API_KEY, AppMain.smartphoneCounterCenterKey)
                    .addHeader(HTTP_REQ_HEADER_KEY_USER_ACCESS_KEY, GbmoInterface.getPassportHeaderNotNullOrEmpty())
                    .addHeader("X-Smartgbook", GbmoInterface.getSmartGBookHeader(context))
                    .build();
            // enqueue returns at once; the response or failure reaches mainThreadCallback only
            // after this method has returned.
            okHttpClient.newCall(request).enqueue(mainThreadCallback);
        } else {
            // Without a service key, onFailure runs synchronously on the caller's thread, with a
            // null call.
            mainThreadCallback.onFailure(null, new IOException("Failed: No service key"));
        }
    }

    /**
     * Entry point of the registration flow. It returns before the server replies, and every later
     * step, including stopping the progress dialog, happens in the callback passed to
     * ifCallMethod.
     */
    public static void dcmServiceRegistration(Context context, boolean isOwner, boolean isNewMember, int serviceInfoDisplayPattern) {

        // Checked here, before showDialog, so that no progress dialog is opened when no request
        // can be sent.
        if (ServiceKey.getInstance().getServiceKeyAttrs("000016") == null) {
            Log.e(getTagName(context), "DCMサービス本登録失敗");
            DialogFactory.show(
                    (Activity) context,
                    DialogFactory.DialogType.ERROR,
                    R.string.sgm_err_net_failed,
                    null);
            return;
        }

        ((BaseFormActivity) context).showDialog();

        // The two flags map to four codes: owner and new gives "1", owner and existing gives "2",
        // non-owner and new gives "3", non-owner and existing gives "4". For example, isOwner
        // false and isNewMember true gives "3".
        String processType;
        if(isOwner){
            if(isNewMember){
                processType = "1";
            }else{
                processType = "2";
            }
        }
        else{
            if(isNewMember){
                processType = "3";
            }else{
                processType = "4";
            }
        }

        // VIN and start date come from one of three AppMain sources. A new member uses the
        // temporary registration info, an existing owner uses the latest vehicle OTP response, and
        // an existing non-owner uses the license key check response. The relevant source must be
        // set before this call.
        DCMServiceRegistrationConnector.ifCallMethod(
                isNewMember ? AppMain.getCustomerInfoTemporaryRegistrationInfo().getVIN() : (isOwner ? AppMain.getLatestResponsePublishVehicleOTP().getVin() : AppMain.getResponseCheckLicenseKey().getVin()),
                isNewMember ? AppMain.getCustomerInfoTemporaryRegistrationInfo().getApplicationStartDate() : (isOwner ? AppMain.getLatestResponsePublishVehicleOTP().getApplicationStartDate() : AppMain.getResponseCheckLicenseKey().getApplicationStartDate()),
                MessagingService.getRegisteredToken(context, true),
                processType,
                context,
                new MainThreadCallback() {
                    // Always stops the progress dialog first. If the body carries a resultCode,
                    // that code is shown inside the system error message; otherwise a generic
                    // network error is shown.
                    @Override
                    public void onFail(Exception e, JsonObject resultBody) {
                        Log.e(getTagName(context), "DCMサービス本登録失敗");
                        Log.e(getTagName(context), "DCMServiceRegistrationAPIエラー : " + e.toString());
                        ((BaseFormActivity) context).stopDialog();
                        if(resultBody != null && resultBody.has("resultCode")) {
                            String resultCode = resultBody.get("resultCode").getAsString();
                            DialogFactory.show(
                                    (Activity) context,
                                    DialogFactory.DialogType.ERROR,
                                    R.string.dlg_if_title_error,
                                    0,
                                    0,
                                    context.getString(
                                            R.string.dlg_if_prc_AWS_IF_SYSTEM_ERROR,
                                            resultCode),
                                    null);
                            return;
                        }
                        DialogFactory.show(
                                (Activity) context,
                                DialogFactory.DialogType.ERROR,
                                R.string.sgm_err_net_failed,
                                null);
                    }

                    @Override
                    public void onSuccess(JsonObject resultBody) {
                        // The body must carry a string resultCode, because it is read with no
                        // presence check.
                        String resultCode = resultBody.get("resultCode").getAsString();
                        switch (resultCode) {
                            case RESULT_CODE_SUCCESS_DCM_SERVICE_REGISTRATION:
                            case RESULT_CODE_SEMI_SUCCESS_WAITING_PURCHASE:
                            case RESULT_CODE_SEMI_SUCCESS_LICENSE_API_FAILED_OPENING:
                            case RESULT_CODE_SEMI_SUCCESS_LICENSE_API_FAILED_PURCHASE:
                            case RESULT_CODE_SEMI_SUCCESS_GET_ADF_FAILED:
                            case RESULT_CODE_SEMI_SUCCESS_SIM_CONTRACT_API_FAILED:
                                // Every accepted code also needs a contractId. It is stored in
                                // AppMain before the dialog stops and is passed on to callLI21 for
                                // existing members.
                                String contractId = resultBody.get("contractId").getAsString();
                                AppMain.setRegisterOrAddVehicleLicenseInsideCode(contractId);
                                ((BaseFormActivity) context).stopDialog();
                                if(isNewMember){
                                    // The welcome screen number is chosen by the calling
                                    // activity's simple class name: OneTimePasswordActivity gives
                                    // 1, EnterPINRegistrationActivity 2, ServiceSettingActivity 3
                                    // and ServiceInformationActivity 4 together with the display
                                    // pattern. Any other activity leads to no navigation, with the
                                    // dialog already stopped.
                                    switch (context.getClass().getSimpleName()) {
                                        case "OneTimePasswordActivity":
                                            WelcomeActivity.gotoWelcome(
                                                    1,
                                                    isOwner
                                            );
                                            break;
                                        case "EnterPINRegistrationActivity":
                                            WelcomeActivity.gotoWelcome(
                                                    2,
                                                    isOwner
                                            );
                                            break;
                                        case "ServiceSettingActivity":
                                            WelcomeActivity.gotoWelcome(
                                                    3,
                                                    isOwner
                                            );
                                            break;
                                        case "ServiceInformationActivity":
                                            WelcomeActivity.gotoWelcome(
                                                    4,
                                                    isOwner,
                                                    serviceInfoDisplayPattern
                                            );
                                            break;
                                    }
                                }
                                else{
                                    // Existing members get the follow-up license call before any
                                    // welcome screen.
                                    DCMServiceRegistrationConnector.callLI21(context, contractId, isOwner, serviceInfoDisplayPattern);
                                }
                                break;
                            default:
                                // Unlike onFail, this dialog shows the raw result code as plain
                                // text rather than a formatted string resource.
                                Log.e(getTagName(context), "DCMサービス本登録失敗");
                                Log.e(getTagName(context), "DCMServiceRegistrationAPI not success : " + resultCode);
                                ((BaseFormActivity) context).stopDialog();
                                DialogFactory.show(
                                        (Activity) context,
                                        DialogFactory.DialogType.ERROR,
                                        0,
                                        0,
                                        0,
                                        "DCMServiceRegistrationAPI not success : " + resultCode,
                                        null);
                                break;
                        }
                    }

                });
    }

    /**
     * Runs the "xx-LI-021" task through AsyncTaskManager with the arguments "1" and the
     * contractId. The Handler's reaction to the outcome decides the next screen. The no-argument
     * Handler binds to the looper of the thread that calls this method.
     */
    private static void callLI21(final Context context, final String contractId, final boolean isOwner, final int serviceInfoDisplayPattern) {
        // The same HttpInfo is handed to the task and read inside the handler, which checks its
        // result code before trusting msg.obj.
        final HttpInfo httpInfo = new HttpInfo();
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // If msg.what is 0 and the result code is 1, msg.obj is passed on as the response
                // string. If msg.what is 0 with any other result code, or msg.what is 3, a network
                // error dialog is shown. Other msg.what values are ignored.
                switch (msg.what) {
                    case 0:
                        if (httpInfo.getResultCode() == 1) {
                            DCMServiceRegistrationConnector.handleResponseLI21(context, (String) msg.obj, isOwner, serviceInfoDisplayPattern);
                        } else {
                            DialogFactory.show(
                                    (Activity) context,
                                    DialogFactory.DialogType.ERROR,
                                    R.string.sgm_err_net_failed,
                                    null);
                        }
                        break;
                    case 3:
                        DialogFactory.show(
                                (Activity) context,
                                DialogFactory.DialogType.ERROR,
                                R.string.sgm_err_net_failed,
                                null);
                        break;
                }
            }
        };
        AsyncTaskManager selectTask = new AsyncTaskManager((Activity) context, "xx-LI-021", handler, true, false, httpInfo);
        selectTask.execute(new String[]{"1", contractId});
    }

    /**
     * Parses only the result field of the reply. "030200100000" leads to a welcome screen, either
     * of the two codes "130200101001" or "230200101001" gives the license error dialog, and any
     * other result gives the default error dialog.
     */
    private static void handleResponseLI21(Context context, String response, boolean isOwner, int serviceInfoDisplayPattern) {
        LI_Output output = new LI_Output();
        try {
            output.parseResponseLI_ResultOnly(response);
            if ("030200100000".equals(output.getResult())) {
                // OneTimePasswordActivity has no case here, unlike the new-member branch, so from
                // that activity a matching result leads to no navigation.
                switch (context.getClass().getSimpleName()){
                    case "ServiceSettingActivity":
                        WelcomeActivity.gotoWelcome(
                                3,
                                isOwner
                        );
                        break;
                    case "EnterPINRegistrationActivity":
                        WelcomeActivity.gotoWelcome(
                                2,
                                isOwner
                        );
                        break;
                    case "ServiceInformationActivity":
                        WelcomeActivity.gotoWelcome(
                                4,
                                isOwner,
                                serviceInfoDisplayPattern
                        );
                        break;
                }
            } else if ("130200101001".equals(output.getResult())
                    || "230200101001".equals(output.getResult())) {
                DialogFactory.show((Activity) context, DialogFactory.DialogType.ERROR, R.string.sgm_license_error_2, null);
            } else {
                DialogFactory.show((Activity) context, DialogFactory.DialogType.ERROR, R.string.sgm_err_default, null);
            }
        } catch (Exception e) {
            Log4z.error(e.getMessage());
            DialogFactory.show((Activity) context, DialogFactory.DialogType.ERROR, R.string.sgm_err_default, null);
        }
    }
}
