/*
 * Sends POST requests about the guest driver monitor of the currently selected vehicle: one reads
 * its latest state, one reads its expiration-reset status and one sets a new monitoring expiration
 * date. Each public method puts the VIN from AppMain.getSelectLisense() into a map and turns it
 * into JSON, then reads the URL and TOUT attributes of service key "000016". It takes a new client
 * from createHttpClient, adds three headers and enqueues the call with the caller's
 * MainThreadCallback. The result reaches the caller only through that callback: later from OkHttp,
 * or at once through onFailure when the service key has no attributes. No method here reads the
 * response or compares it with the RESULT_CODE values.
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

/**
 * ゲストドライバーモニタHTTPリクエスト
 */
public class GuestDriverMonitorConnector {
	/**
	 * Tag for every Log.d call in this class, set to the class's simple name.
	 */
	private static String TAG = GuestDriverMonitorConnector.class.getSimpleName();

	/**
	 * Header that carries AppMain.smartphoneCounterCenterKey; createHttpClient passes this same
	 * constant to redactHeader, so the sent name and the masked name change together.
	 */
	private static final String HTTP_REQ_HEADER_KEY_API_KEY = "x-api-key";

	/**
	 * Header that carries GbmoInterface.getPassportHeader(); it is also given to redactHeader
	 * through this constant.
	 */
	private static final String HTTP_REQ_HEADER_KEY_USER_ACCESS_KEY = "UserAccessKey";

	/**
	 * JSON key for the VIN, present in all three request bodies.
	 */
	private static final String HTTP_REQ_BODY_KEY_VIN = "vin";

	/**
	 * JSON key sent only by ifCallMethodUpdateExpirationDate; its value is the caller's
	 * expirationDate string, passed on without parsing or format checks.
	 */
	private static final String HTTP_REQ_BODY_KEY_MONITORING_EXPIRATION_DATE = "monitoringExpirationDate";

	/**
	 * Paths are joined to the service key URL by plain string concatenation, so a URL attribute
	 * ending in a slash gives a double slash.
	 */
	private static final String subPath_latest = "/gdmprofile/latest";

	/**
	 * Path used by ifCallMethodGetStatus.
	 */
	private static final String subPath_status = "/gdmprofile/status";

	/**
	 * Path used by ifCallMethodUpdateExpirationDate.
	 */
	private static final String subPath_exp = "/gdmprofile/exp";

	// **************************************************
	// ifCallMethodGetLatest
	// **************************************************
	// 最新のゲストドライバーモニタ状態取得を行うことが出来た場合
	public static final String RESULT_CODE_SUCCESS_GET_LATEST = "000205020406";
	// ※ゲストドライバーモニタへの問合せ権限がない場合
	public static final String RESULT_CODE_SUCCESS_GET_LATEST_PERMISSION_ERROR = "001205020406";
	// ※最新のゲストドライバーモニタ状態データが存在しない場合
	public static final String RESULT_CODE_SUCCESS_GET_LATEST_NO_DATA = "002205020406";

	// **************************************************
	// ifCallMethodGetStatus
	// **************************************************
	// ゲストドライバーモニタ期限切れ再設定状態取得を行うことが出来た場合
	public static final String RESULT_CODE_SUCCESS_GET_STATUS = "000205020405";
	// ※ゲストドライバーモニタへの問合せ権限がない場合
	public static final String RESULT_CODE_SUCCESS_GET_STATUS_PERMISSION_ERROR = "001205020405";
	// ※ゲストドライバーモニタ期限切れ再設定データが存在しない場合
	public static final String RESULT_CODE_SUCCESS_GET_STATUS_NO_DATA = "002205020405";

	// **************************************************
	// ifCallMethodUpdateExpirationDate
	// **************************************************
	// ゲストドライバーモニタ期限切れ再設定を行うことが出来た場合
	public static final String RESULT_CODE_SUCCESS_UPDATE_EXPIRATION_DATE = "000205020407";
	// ※無料有効期間の延長権限がない場合
	public static final String RESULT_CODE_SUCCESS_UPDATE_EXPIRATION_DATE_NO_UPDATE_PERMISSION = "001205020407";
	// ※ゲストドライバーモニタ期限切れ再設定設定済み
	public static final String RESULT_CODE_SEMI_SUCCESS_EXPIRED_RESET = "002205020407";
	// ※引数の期限切れ日時が前回設定した期限切れ日時よりも手前の時に発生
	public static final String RESULT_CODE_SEMI_SUCCESS_LATER_THAN_RESET = "003205020407";


	/**
	 * HTTPクライアント生成
	 */
	private static OkHttpClient createHttpClient() {
		// 1. HttpLoggingInterceptor生成
		HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
		// BASIC level writes only the request and response lines to the log, with no headers or
		// bodies.
		logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
		// 認証用ヘッダはログに出力しない
		logging.redactHeader(HTTP_REQ_HEADER_KEY_API_KEY);
		// At the BASIC level set above no header is written, so these two redactions only take
		// effect if the level is raised to HEADERS or BODY.
		logging.redactHeader(HTTP_REQ_HEADER_KEY_USER_ACCESS_KEY);

		// 2. OkHttpClient生成
		OkHttpClient client = new OkHttpClient();
		// With HTTP/1.1 as the only protocol offered, HTTP/2 is never negotiated; as a network
		// interceptor the logger sees each request actually sent on the connection.
		client = client
				.newBuilder()
				.protocols(Arrays.asList(Protocol.HTTP_1_1))
				.addNetworkInterceptor(logging)
				.build();
		// A new client, with its own connection pool and dispatcher, is built for every request,
		// so no connections or timeout settings are shared between calls.
		return client;
	}

	/**
	 * 最新のゲストドライバーモニタ状態について通知する
	 */
	public static void ifCallMethodGetLatest(
			Context context,
			MainThreadCallback callback) {
		// コネクタ用bodyJson文字列生成
		HashMap<String, Object> bodyPramas = new HashMap<>();
		// getSelectLisense() must return non-null, since getVin() is called on its result; the VIN
		// is read when this method runs, not when the request is sent.
		bodyPramas.put(HTTP_REQ_BODY_KEY_VIN, AppMain.getSelectLisense().getVin());

		Gson gson = new Gson();
		// Gson turns the one-entry map into a JSON object of the form {"vin":"..."}.
		String bodyJson = gson.toJson(bodyPramas);
		// Only the key set is logged, e.g. [vin], so the VIN value stays out of the log.
		Log.d(TAG, "params:" + bodyPramas.keySet());

		// ServiceKey取得
		HashMap<String, String> skeyAttrsMap = ServiceKey.getInstance().getServiceKeyAttrs("000016");
		// With no attributes for this service key the method sends nothing, and the callback gets
		// onFailure.
		if (skeyAttrsMap != null) {
			// Base address from the service key; all three methods use the same key, so they share
			// this URL and the TOUT value.
			String urlStr = skeyAttrsMap.get("URL");

			// APIへのURLを作成するためにpathをつなげる
			urlStr += subPath_latest;

			// 接続URLを設定
			Log.d(TAG, "url:"+ urlStr);

			// client取得.
			OkHttpClient client = createHttpClient();
			// SKEYからタイムアウトを設定する
			try{
				// TOUT is read as whole seconds and used for both connect and read timeouts: "20"
				// gives 20 s for each, while the write timeout keeps its default.
				String tOut = skeyAttrsMap.get("TOUT");
				client = client.newBuilder()
						.connectTimeout(Utility.parseInt(Objects.requireNonNull(tOut)), TimeUnit.SECONDS)
						.readTimeout(Utility.parseInt(Objects.requireNonNull(tOut)), TimeUnit.SECONDS)
						.build();
			} catch (java.lang.NumberFormatException | NullPointerException e) {
				// A parse failure or a missing TOUT is caught. The client then keeps OkHttp's default
				// timeouts.
				Log.d(TAG, "TOUT不正のためタイムアウトを設定しない");
			}

			// リクエスト作成.
			MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
			// The JSON string is encoded in the charset named by mediaType, here UTF-8.
			RequestBody body = RequestBody.create(mediaType, bodyJson);
			// OkHttp rejects a null header value, so the counter-center key and both GbmoInterface
			// values must be non-null when this builder runs.
			Request request = new Request.Builder()
					.url(urlStr)
					.post(body)
					.addHeader(HTTP_REQ_HEADER_KEY_API_KEY, AppMain.smartphoneCounterCenterKey)
					.addHeader(HTTP_REQ_HEADER_KEY_USER_ACCESS_KEY, GbmoInterface.getPassportHeader())
					.addHeader("X-Smartgbook", GbmoInterface.getSmartGBookHeader(context))
					.build();

			// リクエスト実行.
			Call call = client.newCall(request);
			// enqueue returns at once; OkHttp runs the call on its own threads and later calls
			// onResponse or onFailure on callback.
			call.enqueue(callback);

		} else {
			// This onFailure runs on the caller's thread with a null Call, so callback code must
			// not use the Call in this case.
			callback.onFailure(null, new IOException("Failed: No service key"));
		}
	}

	/**
	 * ゲストドライバーモニタ期限切れ再設定状態について通知する
	 */
	public static void ifCallMethodGetStatus(
			Context context,
			MainThreadCallback callback) {
		// コネクタ用bodyJson文字列生成
		HashMap<String, Object> bodyPramas = new HashMap<>();
		// Same body as ifCallMethodGetLatest; only the path differs.
		bodyPramas.put(HTTP_REQ_BODY_KEY_VIN, AppMain.getSelectLisense().getVin());

		Gson gson = new Gson();
		String bodyJson = gson.toJson(bodyPramas);
		Log.d(TAG, "params:" + bodyPramas.keySet());

		// ServiceKey取得
		HashMap<String, String> skeyAttrsMap = ServiceKey.getInstance().getServiceKeyAttrs("000016");
		// Without service key attributes nothing is sent and onFailure is called at once.
		if (skeyAttrsMap != null) {
			String urlStr = skeyAttrsMap.get("URL");

			// APIへのURLを作成するためにpathをつなげる
			urlStr += subPath_status;

			// 接続URLを設定
			Log.d(TAG, "url:"+ urlStr);

			// client取得.
			OkHttpClient client = createHttpClient();
			// SKEYからタイムアウトを設定する
			try{
				// Same TOUT rule as ifCallMethodGetLatest: one value in seconds for both connect
				// and read timeout.
				String tOut = skeyAttrsMap.get("TOUT");
				client = client.newBuilder()
						.connectTimeout(Utility.parseInt(Objects.requireNonNull(tOut)), TimeUnit.SECONDS)
						.readTimeout(Utility.parseInt(Objects.requireNonNull(tOut)), TimeUnit.SECONDS)
						.build();
			} catch (java.lang.NumberFormatException | NullPointerException e) {
				Log.d(TAG, "TOUT不正のためタイムアウトを設定しない");
			}

			// リクエスト作成.
			MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
			RequestBody body = RequestBody.create(mediaType, bodyJson);
			Request request = new Request.Builder()
					.url(urlStr)
					.post(body)
					.addHeader(HTTP_REQ_HEADER_KEY_API_KEY, AppMain.smartphoneCounterCenterKey)
					.addHeader(HTTP_REQ_HEADER_KEY_USER_ACCESS_KEY, GbmoInterface.getPassportHeader())
					.addHeader("X-Smartgbook", GbmoInterface.getSmartGBookHeader(context))
					.build();

			// リクエスト実行.
			Call call = client.newCall(request);
			// The status result comes back only through callback; this method does not wait for
			// it.
			call.enqueue(callback);

		} else {
			// Immediate failure on the caller's thread with a null Call.
			callback.onFailure(null, new IOException("Failed: No service key"));
		}
	}

	/**
	 * ゲストドライバーモニタ期限切れ日時の更新について通知する
	 */
	public static void ifCallMethodUpdateExpirationDate(
			String expirationDate,
			Context context,
			MainThreadCallback callback) {
		// コネクタ用bodyJson文字列生成
		HashMap<String, Object> bodyPramas = new HashMap<>();
		// The body carries both the VIN and the new date, e.g.
		// {"vin":"...","monitoringExpirationDate":"..."}; HashMap iteration decides the key order
		// in the JSON.
		bodyPramas.put(HTTP_REQ_BODY_KEY_VIN, AppMain.getSelectLisense().getVin());
		bodyPramas.put(HTTP_REQ_BODY_KEY_MONITORING_EXPIRATION_DATE, expirationDate);

		Gson gson = new Gson();
		String bodyJson = gson.toJson(bodyPramas);
		// Logs only the two key names, not the VIN or the date.
		Log.d(TAG, "params:" + bodyPramas.keySet());

		// ServiceKey取得
		HashMap<String, String> skeyAttrsMap = ServiceKey.getInstance().getServiceKeyAttrs("000016");
		if (skeyAttrsMap != null) {
			String urlStr = skeyAttrsMap.get("URL");

			// APIへのURLを作成するためにpathをつなげる
			urlStr += subPath_exp;

			// 接続URLを設定
			Log.d(TAG, "url:"+ urlStr);

			// client取得.
			OkHttpClient client = createHttpClient();
			// SKEYからタイムアウトを設定する
			try{
				// Same TOUT handling as the two methods above.
				String tOut = skeyAttrsMap.get("TOUT");
				client = client.newBuilder()
						.connectTimeout(Utility.parseInt(Objects.requireNonNull(tOut)), TimeUnit.SECONDS)
						.readTimeout(Utility.parseInt(Objects.requireNonNull(tOut)), TimeUnit.SECONDS)
						.build();
			} catch (java.lang.NumberFormatException | NullPointerException e) {
				Log.d(TAG, "TOUT不正のためタイムアウトを設定しない");
			}

			// リクエスト作成.
			MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
			RequestBody body = RequestBody.create(mediaType, bodyJson);
			Request request = new Request.Builder()
					.url(urlStr)
					.post(body)
					.addHeader(HTTP_REQ_HEADER_KEY_API_KEY, AppMain.smartphoneCounterCenterKey)
					.addHeader(HTTP_REQ_HEADER_KEY_USER_ACCESS_KEY, GbmoInterface.getPassportHeader())
					.addHeader("X-Smartgbook", GbmoInterface.getSmartGBookHeader(context))
					.build();

			// リクエスト実行.
			Call call = client.newCall(request);
			// The update outcome reaches the caller only through callback, after this method has
			// returned.
			call.enqueue(callback);

		} else {
			// Same null-Call failure path as the other two methods.
			callback.onFailure(null, new IOException("Failed: No service key"));
		}
	}
}
