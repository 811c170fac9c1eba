/*
 * Relays frames from the vehicle unit to center web services over HTTP and reports each outcome
 * through a DALibConnectorListener. clientAuthentication takes a chip ID from the frame, posts an
 * XML client-auth request and passes the decoded token from the X-G-Authenticate header to the
 * listener. hmacInfo takes an HMAC from the next frame and posts it the same way. tripInfo sends
 * vehicle data as JSON and builds its SecurityChipId from the chipID that clientAuthentication
 * stored, so that call must come first. requestTime only checks a VIN against the user's license
 * list. Endpoints and timeouts come from ServiceKey attributes.
 */
package th.co.fenrano.smartGBOOK.launcher.dalibcon;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.lib.GbmoInterface;
import th.co.fenrano.smartGBOOK.launcher.net.LicenseInfo;
import th.co.fenrano.smartGBOOK.launcher.net.ServiceKey;
import th.co.fenrano.smartGBOOK.launcher.util.XMLParser;

/**
 * Every member is static, so eCode, chipID, hmac and rnd are shared by all callers in the process
 * and are overwritten by each new frame.
 */
public class DALibConnector {
    private static final String HTTP_REQ_HEADER_KEY_CONTENT_TYPE = "Content-Type";
    private static final String HTTP_REQ_HEADER_KEY_PASSPORT = "X-Passport";
    private static final String HTTP_REQ_HEADER_KEY_SMART_GBOOK = "X-Smartgbook";
    private static final String HTTP_REQ_HEADER_KEY_E_AUTH = "X-E-Authorization";
    private static final String HTTP_REQ_HEADER_KEY_G_AUTH = "X-G-Authorization";
    private static final String HTTP_REQ_HEADER_KEY_SERVICE_KEY = "X-Servicekey";
    private static final String HTTP_RES_HEADER_KEY_G_AUTH = "X-G-Authenticate";
    /**
     * Service key whose CNT, SEC1 and SEC2 attributes hmacInfo looks up.
     */
    private static final String SERVICEKEY_CLIENT_AUTH = "15-M01";
    /**
     * Service key whose URL and TOUT attributes give the endpoint and connect timeout for
     * tripInfo.
     */
    private static final String SERVICEKEY_EDAM = "000015";
    private static String TAG = "DAConnector";

    static Integer statusCode;
    /**
     * Raw Base64 text of the last X-G-Authenticate token, set only when clientAuthentication
     * succeeds.
     */
    static String rnd;
    static String lastCarInfo;

    /**
     * Each call builds a new client limited to HTTP/1.1, with a network interceptor that logs
     * request and response lines at BASIC level. Callers derive variants with newBuilder to add a
     * timeout.
     */
    private static OkHttpClient createHttpClient() {
        // HTTP/1.1 only, with basic request/response logging
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        return new OkHttpClient.Builder()
                .protocols(Arrays.asList(Protocol.HTTP_1_1))
                .addNetworkInterceptor(interceptor)
                .build();
    }

    // 車両通信を行う LT-21 クライアント認証	--
    public static void clientAuthentication(Context context, byte[] bData, String securityChipID, final DALibConnectorListener listener) {

        // Extract chip ID from data
        chipID = new String(Arrays.copyOfRange(bData, 47, 57), StandardCharsets.US_ASCII);
        // The chip ID just read is the 10 ASCII bytes at offsets 47 to 56. copyOfRange zero-pads a
        // frame shorter than 57 bytes and throws for one shorter than 47. Both values stay in
        // static fields for hmacInfo and tripInfo.
        eCode = securityChipID;

        // Service key 000000 supplies the center URL, a connect timeout in seconds and the system
        // code that is sent as X-Servicekey.
        String serviceKey = ServiceKey.getInstance().getServiceKeyAttr("000000", "URL");
        String tout = ServiceKey.getInstance().getServiceKeyAttr("000000", "TOUT");
        String serviceID = ServiceKey.getInstance().getServiceKeyAttr("000000", "SYSCD");
        // Only URL and SYSCD are required. A missing or non-numeric TOUT makes parseInt throw
        // NumberFormatException (it does so for null as well), which only leaves the default
        // connect timeout.
        if ((serviceKey != null) && (serviceID != null)) {
            OkHttpClient clientwithTOUT = createHttpClient();
            try {
                clientwithTOUT = clientwithTOUT.newBuilder()
                        .connectTimeout(Integer.parseInt(tout), TimeUnit.SECONDS)
                        .build();
            } catch (NumberFormatException e) {
                Log.d(TAG, "TOUT不正のためタイムアウトを設定しない");
            }

            // The body is a fixed, empty envelope. The identity travels in headers:
            // E-Authorization carries the trimmed security chip ID and G-Authorization carries
            // "Realm <chipID>".
            String cliAuthInfo = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><SMGBML>\n" +
                    "  <COMMON />\n" +
                    "  <VEH_CLI_AUT />\n" +
                    "</SMGBML>";

            RequestBody body = RequestBody.create(MediaType.parse("application/xml"), cliAuthInfo);

            Request request = new Request.Builder()
                    .url(serviceKey)
                    .post(body)
                    .addHeader(HTTP_REQ_HEADER_KEY_CONTENT_TYPE, "text/xml")
                    .addHeader(HTTP_REQ_HEADER_KEY_PASSPORT, GbmoInterface.getPassportHeader())
                    .addHeader(HTTP_REQ_HEADER_KEY_SMART_GBOOK, GbmoInterface.getSmartGBookHeader(context, "05001"))
                    .addHeader(HTTP_REQ_HEADER_KEY_E_AUTH, securityChipID.trim())
                    .addHeader(HTTP_REQ_HEADER_KEY_G_AUTH, "Realm " + chipID)
                    .addHeader(HTTP_REQ_HEADER_KEY_SERVICE_KEY, serviceID)
                    .build();

            // The call is asynchronous, so the listener is invoked later on an OkHttp worker
            // thread, not on the caller's thread.
            clientwithTOUT.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e(TAG, "onFailure: data " + e.getLocalizedMessage());
                    listener.responseFailed(request, e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Log.w(TAG, "onResponse: data " + response.body().toString());
                    response.close();
                    // The header value is split on a single space and the token at index 1 is
                    // Base64-decoded. A value without a space yields one element and falls through
                    // to failure.
                    String X_G_Authenticate = response.headers().get(HTTP_RES_HEADER_KEY_G_AUTH);
                    String[] x_G_Authenticate_value;
                    if (X_G_Authenticate != null) {
                        x_G_Authenticate_value = X_G_Authenticate.split(" ");
                        if (x_G_Authenticate_value.length > 1) {
                            String rndValue = x_G_Authenticate_value[1];
                            byte[] bsHmac = Base64.decode(rndValue, Base64.DEFAULT);
                            rnd = rndValue;
                            listener.responseSuccess(bsHmac);
                            return;
                        }
                    }
                    // A missing or malformed header is reported with a null request and a null
                    // exception, just like a missing URL.
                    listener.responseFailed(null, null);
                }
            });
        } else {
            Log.e(TAG, "clientAuthentication: " + "URL is null. : ");
            listener.responseFailed(null, null);
        }

    }

    // 車両通信を行う LT-21 クライアント認証	--
    public static void hmacInfo(Context context, byte[] bData, String securityChipID, final DALibConnectorListener listener) {

        // Extract HMAC from data
        hmac = Base64.encodeToString(Arrays.copyOfRange(bData, 46, 78), Base64.NO_WRAP);

        // The 32 bytes taken at offsets 46 to 77 are encoded with NO_WRAP, because DEFAULT
        // encoding ends in a newline, which cannot go in a header value.
        Log.d(TAG, "hmacInfo: HMAC received");

        // Client Authentication details should be sent to the server using RequestBody

        // Client Authentication using 15-M01
        Log.d(TAG, "センター通信を行う LT-21 クライアント認証 HMAC照合");

        String cliAuthInfo = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><SMGBML>\n" +
                "  <COMMON />\n" +
                "  <VEH_CLI_AUT />\n" +
                "</SMGBML>";
        Log.d(TAG, "PioneerDAController:Pioneer HMAC情報 xml: " + cliAuthInfo);

        // parseInt below throws NumberFormatException to the caller, before any request is made,
        // if the CNT attribute is absent or not numeric.
        String cntSize = ServiceKey.getInstance().getServiceKeyAttr(SERVICEKEY_CLIENT_AUTH, "CNT");
        String sec1 = ServiceKey.getInstance().getServiceKeyAttr(SERVICEKEY_CLIENT_AUTH, "SEC1");
        String sec2 = ServiceKey.getInstance().getServiceKeyAttr(SERVICEKEY_CLIENT_AUTH, "SEC2");

        int CNT_length = Integer.parseInt(cntSize);
        String serviceKey = ServiceKey.getInstance().getServiceKeyAttr("000000", "URL");
        String serviceID = ServiceKey.getInstance().getServiceKeyAttr("000000", "SYSCD");
        if ((serviceKey != null) && (serviceID != null)) {
            //Make request body, add headers and call the web service api

            OkHttpClient client = createHttpClient();

            MediaType mediaType
                    = MediaType.parse("application/xml");
            RequestBody body = RequestBody.create(mediaType,
                    cliAuthInfo);

            Request request = new Request.Builder()
                    .url(serviceKey)
                    .post(body)
                    .addHeader(HTTP_REQ_HEADER_KEY_CONTENT_TYPE, "text/xml")
                    .addHeader(HTTP_REQ_HEADER_KEY_PASSPORT, GbmoInterface.getPassportHeader())
                    .addHeader(HTTP_REQ_HEADER_KEY_SMART_GBOOK, GbmoInterface.getSmartGBookHeader(context, "05005"))
                    .addHeader(HTTP_REQ_HEADER_KEY_E_AUTH, securityChipID.trim())
                    .addHeader(HTTP_REQ_HEADER_KEY_G_AUTH, "Hmac " + hmac)
                    .addHeader(HTTP_REQ_HEADER_KEY_SERVICE_KEY, serviceID)
                    .build();

            // make the request
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e(TAG, "onFailure: data " + e.getLocalizedMessage());
                    listener.responseFailed(request, e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Log.w(TAG, "onResponse: data " + response.body().toString());

                    // isSuccessful means any 2xx status. Every other status goes to
                    // responseFailed.
                    if (response.isSuccessful()) {
                        String responseAuth = null;
                        try {
                            responseAuth = response.body().string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // If reading the body failed, a fallback RESULT document is substituted,
                        // so parseTscResponse always receives XML.
                        if (responseAuth == null) {
                            responseAuth = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><SMGBML>\n" +
                                    "<RESULT>\n" +
                                    "<RES_CD>0014XXXX0000</RES_CD>\n" +
                                    "</RESULT></SMGBML>";
                        }
                        XMLParser.parseTscResponse(responseAuth, 1);
                        byte[] returnData = new byte[1];
                        // A 2xx status other than 200, for example 204, still calls
                        // responseSuccess, but with result byte 1 instead of 0.
                        if (response.code() == 200) {
                            returnData[0] = (byte) 0;
                        } else {
                            returnData[0] = (byte) 1;
                        }

                        listener.responseSuccess(returnData);

                    } else {
                        response.close();
                        listener.responseFailed(null, null);
                    }
                }
            });

        } else {
            Log.e(TAG, "clientAuthentication: " + "URL is null. : ");
            listener.responseFailed(null, null);
        }
    }

    // 車両イベント情報通知 --POST PIONEER
    public static void tripInfo(Context context, byte[] bData, String securityChipID, final DALibConnectorListener listener) {

        // Frames under 39 bytes are rejected at once, because the VIN is read later from offset
        // 39.
        int max = bData.length;
        int flameMax = 0;

        if (max < 39) {
            Log.d(TAG, "tripInfo: frame too short:" + max);
            listener.responseFailed(null, null);
            return;
        }


        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

        // Bytes 1 and 2 are a big-endian 16-bit frame length. Prefixing two zero bytes lets getInt
        // read it unsigned; for example, 0x01 0x2C gives 300.
        byte[] flameLen_length = Arrays.copyOfRange(bData, 1, 3);
        Log.d(TAG, "flameLen_length:" + flameLen_length.length);
        byte[] flameLen_byte = {(byte) 0, (byte) 0, flameLen_length[0], flameLen_length[1]};

        flameMax = ByteBuffer.wrap(flameLen_byte).getInt();
        Log.d(TAG, "max:" + String.valueOf(max));
        Log.d(TAG, "flameMax:" + String.valueOf(flameMax));

        // max becomes the smaller of the buffer length and the declared length. For example, a
        // 120-byte buffer that declares 100 gives 100.
        if (max > flameMax) {
            max = flameMax;
        }
        // With max below 6, the end index max - 3 would fall before the start index 3 and
        // copyOfRange would throw. With exactly 6, the payload is empty.
        if (max < 6) {
            Log.d(TAG, "tripInfo: invalid frame length:" + flameMax);
            listener.responseFailed(null, null);
            return;
        }
        // The payload drops the 3 leading bytes and the last 3 bytes of the frame; max 100 keeps
        // bytes 3 to 96. DEFAULT encoding inserts newlines, and these end up inside the JSON
        // string.
        byte[] vehicleData = Arrays.copyOfRange(bData, 3, max - 3);
        String vehicleData_Base64 = Base64.encodeToString(vehicleData, Base64.DEFAULT);

        // chipID is right-padded with "0" to 40 characters, so a 10-character ID gets 30 zeros and
        // a longer one is left as is. It must already have been set by clientAuthentication.
        StringBuilder sid = new StringBuilder(chipID);
        while (sid.length() < 40) {
            sid.append("0");
        }

        // The VIN is the 17 ASCII bytes at offsets 39 to 55, zero-padded by copyOfRange if the
        // frame is shorter.
        String vin = new String(Arrays.copyOfRange(bData, 39, 56), StandardCharsets.US_ASCII);
        Log.d(TAG, "vin:" + vin);

        String vinCntry = null;
        List<LicenseInfo> vinCountryList = AppMain.getGBookUser().getLicenseList();
        if (vinCountryList != null) {
            for (LicenseInfo vinCount : vinCountryList) {
                // matches treats the frame's VIN as a regex against the whole stored VIN, which
                // for a plain alphanumeric VIN amounts to equality. The first match wins.
                if (vinCount.getVin().matches(vin)) {
                    vinCntry = vinCount.getCountryCode();
                    Log.d(TAG, "vinCnt:" + vinCntry);
                    break;
                }
            }
        }

        // Gson turns the map into a flat JSON object. VehicleCountry is included only when a
        // license matched the VIN.
        Map<String, String> postVal = new HashMap<>();
        postVal.put("eCode", securityChipID);
        postVal.put("SecurityChipId", sid.toString());
        postVal.put("VehicleData", vehicleData_Base64);
        postVal.put("VIN", vin);
        if (vinCntry != null) {
            postVal.put("VehicleCountry", vinCntry);
        }


        Gson gson = new Gson();
        String json = gson.toJson(postVal);

        // With no attributes for service key 000015, the listener fails at once and nothing is
        // sent.
        HashMap<String, String> attrs = ServiceKey.getInstance().getServiceKeyAttrs(SERVICEKEY_EDAM);
        if (attrs != null) {
            // The endpoint is the URL attribute with the RegistVehicleInformations path appended.
            String serviceKey = attrs.get("URL") + "/RegistVehicleInformations";

            Log.d(TAG, "url:" + serviceKey);

            OkHttpClient clientwithTOUT = createHttpClient();
            try {
                String tout = attrs.get("TOUT");
                clientwithTOUT = clientwithTOUT.newBuilder()
                        .connectTimeout(Integer.parseInt(tout), TimeUnit.SECONDS)
                        .build();
            } catch (NumberFormatException e) {
                Log.d(TAG, "TOUT不正のためタイムアウトを設定しない");
            }

            MediaType mediaType
                    = MediaType.parse("application/json");
            RequestBody body = RequestBody.create(mediaType, json);
            // This JSON call uses getSmartGBookHeader without a function code and getPassport
            // rather than getPassportHeader, and it sends no E/G authorization or service key
            // headers.
            Request RegVehReq = new Request.Builder()
                    .url(serviceKey)
                    .post(body)
                    .addHeader(HTTP_REQ_HEADER_KEY_SMART_GBOOK, GbmoInterface.getSmartGBookHeader(context))
                    .addHeader(HTTP_REQ_HEADER_KEY_PASSPORT, GbmoInterface.getPassport())
                    .addHeader(HTTP_REQ_HEADER_KEY_CONTENT_TYPE, "application/json")
                    .build();
            Date start1 = new Date();

            clientwithTOUT.newCall(RegVehReq).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e(TAG, "onFailure: data " + e.getLocalizedMessage());

                    listener.responseFailed(RegVehReq, e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The listener gets responseSuccess for any HTTP reply: byte 0 only for status
                    // 200 whose JSON carries a parseable ResultCode, byte 1 otherwise.
                    // responseFailed is used only for transport failures.
                    byte[] returnData = new byte[1];
                    Boolean isValid = false;
                    if (response.code() == 200) {
                        try {
                            //Parse the response
                            String resJson = response.body().string();

                            Type type = new TypeToken<Map<String, Object>>() {
                            }.getType();
                            Map<String, Object> myMap = new Gson().fromJson(resJson, type);
                            if (myMap != null && myMap.containsKey("ResultCode")) {
                                // The result code must be numeric for the response to count as valid
                                Double ResultCode = Double.parseDouble(Objects.requireNonNull(myMap.get("ResultCode")).toString());

                                isValid = true;
                            }
                        } catch (IOException | RuntimeException e) {
                            e.printStackTrace();
                        }
                        if (isValid) {
                            returnData[0] = (byte) 0;
                            listener.responseSuccess(returnData);
                            return;
                        }
                    }
                    response.close();
                    returnData[0] = (byte) 1;
                    listener.responseSuccess(returnData);

                }
            });
            long timeDiff = (new Date().getTime() - start1.getTime()) / 1000;
            Log.w(TAG, "Upload Completed : " + timeDiff + " Second");
        } else {
            listener.responseFailed(null, null);
        }

    }


    // 車載器時刻指定 --車載器が本関数を発行する
    public static void requestTime(Context context, byte[] bData, DALibConnectorListener listener) {
        // This VIN comes from offsets 47 to 63, not tripInfo's 39 to 55. Any exception while
        // reading the VIN or searching the license list counts as not found.
        boolean vinFound = false;
        try {

            String vin = new String(Arrays.copyOfRange(bData, 47, 64), StandardCharsets.US_ASCII);
            Log.d(TAG, "vin:" + vin);
            List<LicenseInfo> vinCountryList = AppMain.getGBookUser().getLicenseList();
            if (vinCountryList != null) {
                for (LicenseInfo vinCount : vinCountryList) {
                    if (vinCount.getVin().matches(vin)) {
                        vinFound = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            Log.d(TAG, e.toString());
        }
        // On a match the incoming frame is echoed back unchanged. Otherwise the listener fails
        // with null arguments.
        if (vinFound) {
            listener.responseSuccess(bData);
            return;
        }
        Log.d(TAG, "車載器との接続を切断 （VIN unknown）");
        listener.responseFailed(null, null);
    }

    /**
     * These are public static, so any caller can read them. chipID and eCode are set by
     * clientAuthentication, and hmac is set by hmacInfo. tripInfo reads chipID.
     */
    public static String eCode;
    public static String chipID;
    public static String hmac;
}
