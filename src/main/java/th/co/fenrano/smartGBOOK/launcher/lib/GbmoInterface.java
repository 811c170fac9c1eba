/*
 * Sends HTTP requests for numbered services. Each service's URL, timeout, retry count and system
 * code come from a service-key table held in the static sService, and a passport token comes from
 * the static sSignature. initializeService must run first: it copies the bundled service XML from
 * assets into app-private storage when no copy exists, loads it through loadFile, and applies the
 * common timeout and retry to HttpUtil. ReqXml and the login methods then pick an entry, call
 * setHttp, build headers (passport, device description, service key, optional authorization) and
 * post a body. A passport returned in a response header replaces the stored one and is written to
 * the signature file. ReqWeb sends the same kind of headers through a WebView load, and each
 * method reports an integer status while the response text is appended to the caller's
 * StringBuilder.
 */
package th.co.fenrano.smartGBOOK.launcher.lib;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Xml;
import android.webkit.WebView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.net.GBookUser;
import th.co.fenrano.smartGBOOK.launcher.net.HttpInfo;
import th.co.fenrano.smartGBOOK.launcher.net.ServiceKey;
import th.co.fenrano.smartGBOOK.launcher.util.Constants;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;

/**
 * Every member is static, so sService, sSignature and the HttpUtil timeout and retry set by
 * setHttp are shared by all callers; each request resets HttpUtil's settings for the call that
 * follows it.
 */
public class GbmoInterface implements IGbmoInterface{

	// HTTP-HEADER
	// ZEED_TConnect版
	private static final String HTTP_REQ_HEADER_FORMAT_SMART_GBOOK = AppMain.isAppType("TConnect") || AppMain.isAppType("ZEED_TConnect") ? "DVC_SRV_KEY_LIS={0};"
			+ "DVC_TYP=Android {1};DVC_ID={2};USR_TEL={3};DVC_OS_VER=Android {4};DVC_LNG_CD={5};APL_OS_TYP=1;APL_VER={6};APL_CNT_CD={7};BRD_CD=1"
			: "DVC_SRV_KEY_LIS={0};"
			+ "DVC_TYP=Android {1};DVC_ID={2};USR_TEL={3};DVC_OS_VER=Android {4};DVC_LNG_CD={5};APL_OS_TYP=1;APL_VER={6};APL_CNT_CD={7};BRD_CD=2";

	/**
	 * MessageFormat pattern for the Authorization header, where {0} is the user ID and {1} the
	 * password, each passed through nullSafe so null becomes an empty string.
	 */
	private static final String HTTP_REQ_HEADER_FORMAT_ID_AUTH = "GBOOK USR_ID={0};USR_PW={1}";
	/**
	 * With a lone {0} the pattern adds nothing, so the formatted header equals the passport text,
	 * e.g. passport abc gives header abc.
	 */
	private static final String HTTP_REQ_HEADER_FORMAT_PASSPORT = "{0}";
	/**
	 * Same lone-placeholder pattern, so the header is just the SYSCD text chosen by
	 * addServiceKeyHeader.
	 */
	private static final String HTTP_REQ_HEADER_FORMAT_SERVICE_KEY = "{0}";

	public static final String HTTP_REQ_HEADER_KEY_SMART_GBOOK = "X-Smartgbook";
	private static final String HTTP_REQ_HEADER_KEY_AUTH = "Authorization";
	public static final String HTTP_REQ_HEADER_KEY_PASSPORT = "X-Passport";
	public static final String HTTP_REQ_HEADER_KEY_INTERNAL_USER_ID = "X-InternalUserID";
	private static final String HTTP_REQ_HEADER_KEY_SERVICE_KEY = "X-Servicekey";

	/**
	 * Response header names are lower-cased before lookup in getResIdPass and getResPassport.
	 */
	private static final String HTTP_RES_HEADER_IDPASS = "x-set-authorization";
	private static final String HTTP_RES_HEADER_PASSPORT = "X-Set-Passport";

	/**
	 * Fallbacks used by setHttp when the common entry leaves TOUT or CNT null; the timeout is in
	 * seconds and is multiplied by 1000 before reaching HttpUtil.
	 */
	private static final String HTTP_TIMEOUT_DEFAULT = "30";
	private static final String HTTP_RETRY_DEFAULT = "1";

	/**
	 * Any other code, including other 2xx codes, is reported as STATUS_HTTP_STATUS_ERROR.
	 */
	private static final int HTTP_RES_CODE_SUCCESS = 200;

	/** 処理状態：成功. */
	private static final int STATUS_SUCCESS = 1;
	/** 処理状態：データエラー */
	private static final int STATUS_DATA_ERROR = 10;
	/** 処理状態：入出力エラー */
	private static final int STATUS_IO_ERROR = 20;
	/** 処理状態：HTTP入出力エラー */
	private static final int STATUS_HTTP_IO_ERROR = 30;
	/** 処理状態：HTTPステータスエラー */
	private static final int STATUS_HTTP_STATUS_ERROR = 31;

	/**
	 * Name of both the asset bundled with the app and the app-private copy made from it; loadFile
	 * reads the private copy, and login and setServiceKeys overwrite it with a newer key list.
	 */
	private static final String SERVICE_FILE = "SMGB_File9_UserID.xml";
	/**
	 * App-private file holding the persisted passport; isSignatureFile only checks that it exists.
	 */
	private static final String SIGNATURE_FILE = "SMGB_File5.xml";

	/**
	 * Key of the common service entry; setHttp always reads its TOUT and CNT as fallbacks, and
	 * initializeService fails when it is absent.
	 */
	private static final String SERVICE_KEY_COMMON = "000000";

	/**
	 * Replaced as a whole when a new key list is loaded by login or setServiceKeys, and only after
	 * the new list has parsed and been saved.
	 */
	private static GbmoService sService;
	/**
	 * Null until loadFile, setServiceKeys or saveSignature creates it; ReqXml refuses to run with
	 * the new passport scheme while it is null.
	 */
	private static GbmoSignature sSignature;
	/**
	 * Boxed so that null means not yet computed; isDebug fills it on first use.
	 */
	private static Boolean sIsDebug;

	/**
	 * When true, the service table is kept in app-private storage and re-read from there; when
	 * false, initializeService parses the asset stream directly.
	 */
	private static boolean SAVE_SERVICEKEY = true;

	/**
	 * Thin wrapper over login that supplies a fresh HttpInfo when the caller passes null, so login
	 * can always record the response code.
	 */
	public static int IDLogin(StringBuilder sbResult, String svcNumber,
			String userId, String password, String body,
			boolean isServiceUrl, Context context, HttpInfo info) {
		Log4z.trace("### START svc=", svcNumber);
		HttpInfo h = info;
		if (info == null) {
			h = new HttpInfo();
		}

		return login(sbResult, svcNumber, userId, password, body, isServiceUrl,
				context, h);
	}
	/**
	 * Defaults supporCenter to false, so the entry is chosen by service number rather than the
	 * portal key.
	 */
	public static int ReqXml(StringBuilder sbResult,
			String svcNumber, String body, Context context, HttpInfo info) {
		return ReqXml(sbResult, svcNumber, body, context, info, false);
	}

	/**
	 * Defaults isUseNewPassPort to true, so a stored passport is required and sent.
	 */
	public static int ReqXml(StringBuilder sbResult,
			String svcNumber, String body, Context context, HttpInfo info,
			boolean supporCenter) {
		return ReqXml(sbResult, svcNumber, body, context, info, supporCenter, true);
	}

	/**
	 * Returns STATUS_SUCCESS with the body appended to sbResult, or an error status; HTTP status
	 * failures are also recorded in info. Precondition: sService has been loaded by
	 * initializeService or a login, because it is read here without being created.
	 */
	public static int ReqXml(StringBuilder sbResult,
			String svcNumber, String body, Context context, HttpInfo info,
			boolean supporCenter, boolean isUseNewPassPort) {
		Log4z.trace("### START svc=", svcNumber);
		if (svcNumber == null || svcNumber.length() == 0) {
			return STATUS_DATA_ERROR;
		}
		// A null info is replaced by a local object, so response codes are still recorded but the
		// caller cannot see them.
		if(info == null){
			info = new HttpInfo();
		}

		if (sbResult == null) {
			return STATUS_DATA_ERROR;
		}

		// Under the new passport scheme a stored passport is required, except for LU-42, which may
		// run before any passport exists.
		if (isUseNewPassPort) {
			if (sSignature == null) {
				return STATUS_DATA_ERROR;
			}
			if (!svcNumber.equals("LU-42") && !sSignature.hasPassport()){
				return STATUS_DATA_ERROR;
			}
		}

		//////////////////////////////////////////////////////////////////////////
		// Service Infomation

		ServiceInfo si = null;
		// Chooses the base entry. Ordinary services share 000000; numbers containing xx-LI- use
		// 000011 or 000008; support-center requests plus LU-42 and LU-43 use a portal entry keyed
		// 000004- plus a country code. E.g. xx-LI-020 with isUseNewPassPort false resolves to
		// 000011, but with it true to 000008.
		if (!supporCenter && (! svcNumber.equals("LU-42")) && (! svcNumber.equals("LU-43"))) {
			// サービスキー MainURL
			if (svcNumber.indexOf("xx-LI-") >= 0) {
				// サービスキー LINK
				if (svcNumber.equals("xx-LI-005") || svcNumber.equals("xx-LI-007") || 
				        (svcNumber.equals("xx-LI-020") && !isUseNewPassPort)) {
					si = sService.getServiceInfo("000011");
				} else {
                    si = sService.getServiceInfo("000008");
				}
			} else {

				// サービスキー MAIN
				si = sService.getServiceInfo(SERVICE_KEY_COMMON);
			}
		} else {
			// サービスキー PORTAL
			if (!AppMain.isAppType("ZEED_TConnect")) {
				// Country code of the signed-in user, or empty when there is none. For LU-42 an
				// empty code falls back to the customer country code, so a customer code ABC gives
				// the key 000004-ABC.
				String code = AppMain.getGBookUser() != null ? nullSafe(AppMain
						.getGBookUser().getCountryCode()) : "";
				if ((svcNumber.equals("LU-42"))
						&& TextUtils.equals(code, "")) {
					code = nullSafe(AppMain.getCustomerCountryCode());
				}
				String key = "000004-" + code;
				si = sService.getServiceInfo(key);
			} else {
				// This app type always uses the fixed portal entry 000004-SAU, whatever the user's
				// country.
				String key = "000004-SAU";
				si = sService.getServiceInfo(key);
			}
		}

		if (si == null) {
			// internal error (service not found)
			Log4z.error("### Service not found");
			return STATUS_DATA_ERROR;
		}

		// 00-LU-002 takes its URL from entry 04-M01-<country>; when that entry is missing, the
		// base entry's URL stays.
		if (svcNumber.equals("00-LU-002")) {
			if (!AppMain.isAppType("ZEED_TConnect")) {
				String code = AppMain.getGBookUser() != null ? nullSafe(AppMain
						.getGBookUser().getCountryCode()) : "";
				ServiceInfo siPortal = sService.getServiceInfo("04-M01-"
						+ code);
				if (siPortal != null) {
					si.setUrl(siPortal.getUrl());
				}
			} else {
				String key = "000004-SAU";
				ServiceInfo siPortal = sService.getServiceInfo(key);
				if (siPortal != null) {
					si.setUrl(siPortal.getUrl());
				}
			}
		} else if (svcNumber.equals("xx-LT-052")) {
			// xx-LT-052 is sent to the URL of entry 000002 while keeping the common entry's
			// timeout and retry.
			ServiceInfo siMain = sService.getServiceInfo("000002");
			if (siMain != null) {
				si.setUrl(siMain.getUrl());
			}
		} else if (svcNumber.equals("34-M01-1") || svcNumber.equals("34-M01-2")
		        || svcNumber.equals("34-M01-3") || svcNumber.equals("34-M01-4")
		        || svcNumber.equals("34-M01-5") || svcNumber.equals("34-M01-6")
		        || svcNumber.equals("34-M01-7-" + (AppMain.getGBookUser() != null ? nullSafe(AppMain
                        .getGBookUser().getCountryCode()) : ""))) {
			// The 34-M01-1 to -6 numbers and 34-M01-7- followed by the user's country each have
			// their own entry, whose URL, TOUT and SYSCD replace the base values. CNT is not
			// copied, so setHttp takes the retry count from the base entry.
			ServiceInfo siServiceKey = sService.getServiceInfo(svcNumber);
            if (siServiceKey != null) {
                si.setUrl(siServiceKey.getUrl());
                si.setTOUT(siServiceKey.getTOUT());
                si.setSYSCD(siServiceKey.getSYSCD());
            }
        }

		if (AppMain.isAppType("ZEED_TConnect")) {
			// ZEEDアプリの場合
			if (svcNumber.equals("01-LU-001")) {
				// For this app type a missing URL for 01-LU-001 skips the network entirely. It
				// returns a canned success response whose REG_FLG is 1, with response code 200 set
				// on info.
				if (si.getUrl() == null || si.getUrl().equals("")) {
					// URLが設定されていない場合、登録済みと判断して処理する
					info.setResponseCode(200);
					sbResult.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?><SMGBML><RESULT><RES_CD>020412340000</RES_CD></RESULT><CHK_RES_INF><REG_FLG>1</REG_FLG></CHK_RES_INF></SMGBML>");
					return STATUS_SUCCESS;
				}
			} else if (svcNumber.equals("xx-LT-054")
					|| svcNumber.equals("xx-LT-055")
					|| svcNumber.equals("xx-LT-084")) {
				// These three numbers borrow entry 000002's URL, and the xx-LU-011 to -014 group
				// below borrows entry 000014's.
				ServiceInfo siMain = sService.getServiceInfo("000002");
				if (siMain != null) {
					si.setUrl(siMain.getUrl());
				}
			} else if (svcNumber.equals("xx-LU-011") || svcNumber.equals("xx-LU-012")
					|| svcNumber.equals("xx-LU-013") || svcNumber.equals("xx-LU-014")) {
					ServiceInfo siMain = sService.getServiceInfo("000014");
					if (siMain != null) {
						si.setUrl(siMain.getUrl());
					}
				}
		}


		// setHttp
		setHttp(si);
		//////////////////////////////////////////////////////////////////////////
		// Connection
		HttpMessage msg = new HttpMessage();

		// HTTP-HEADER
		HashMap<String, String> header = null;
		// info is never null at this point. Headers already set on it form the starting map, and
		// the headers added below overwrite any entries with the same key.
		if (info != null) {
			header = info.getHttpHeaders();
		}
		if (header == null) {
			header = new HashMap<String, String>();
		}

		// getPassportHeaderNotNullOrEmpty falls back to a fixed literal, so the string is
		// non-empty and the header is always added in this branch.
		if (isUseNewPassPort) {
			String strPassport = getPassportHeaderNotNullOrEmpty();
			if (!strPassport.isEmpty()) {
				header.put(HTTP_REQ_HEADER_KEY_PASSPORT, strPassport);
			}
		}
		// The device-description header is rebuilt for every request from the current sService
		// version and device state.
		addSmartGBookHeader(context, header, sService);

		// サービスキーヘッダを追加
		if (supporCenter || svcNumber.equals("LU-42") || svcNumber.equals("LU-43")) {
			if(!AppMain.isAppType("ZEED_TConnect")){
				String code = AppMain.getGBookUser() != null ? nullSafe(AppMain
						.getGBookUser().getCountryCode()) : "";
				if ((svcNumber.equals("LU-42"))
						&& TextUtils.equals(code, "")) {
					code = nullSafe(AppMain.getCustomerCountryCode());
				}
				String key = "000004-" + code;
				addServiceKeyHeader(context, header, key);
			} else {
				String key = "000004-SAU";
				addServiceKeyHeader(context, header, key);
			}
		} else {
		    if (svcNumber.equals("34-M01-1") || svcNumber.equals("34-M01-2")
                    || svcNumber.equals("34-M01-3") || svcNumber.equals("34-M01-4")
                    || svcNumber.equals("34-M01-5") || svcNumber.equals("34-M01-6")
                    || svcNumber.equals("34-M01-7-" + (AppMain.getGBookUser() != null ? nullSafe(AppMain
                            .getGBookUser().getCountryCode()) : ""))) {
                addServiceKeyHeader(context, header, svcNumber);
            } else {
                addServiceKeyHeader(context, header, SERVICE_KEY_COMMON);
    		}
        }

		// gzip処理追加
		if(svcNumber.equals("02-LT-001")
				|| svcNumber.equals("02-LT-002")
				|| svcNumber.equals("02-LT-003")
				|| svcNumber.equals("03-LT-004")
				|| svcNumber.equals("13-LT-019")
                || svcNumber.equals("34-M01-1") || svcNumber.equals("34-M01-2")
                || svcNumber.equals("34-M01-3") || svcNumber.equals("34-M01-4")
                || svcNumber.equals("34-M01-5") || svcNumber.equals("34-M01-6")
                || svcNumber.equals("34-M01-7-" + (AppMain.getGBookUser() != null ? nullSafe(AppMain
                        .getGBookUser().getCountryCode()) : "")) || 
                svcNumber.equals("LU-42") ||
                svcNumber.equals("LU-43")) {
				// Only the service numbers listed above ask for gzip-encoded responses.
				header.put("Accept-Encoding","gzip");
		}

		// X-InternalUserID
		if (svcNumber.equals("xx-LU-012")) {
			GBookUser user = AppMain.getGBookUser();
			if (user != null && user.getUserId() != null && !user.getUserId().equals("")) {
				header.put(HTTP_REQ_HEADER_KEY_INTERNAL_USER_ID, user.getUserId());
			}
		}

		msg.setHttpHeaders(header);

		// Content-Type
		if (svcNumber.equals("34-M01-1") || svcNumber.equals("34-M01-2")
		        || svcNumber.equals("34-M01-3") || svcNumber.equals("34-M01-4")
		        || svcNumber.equals("34-M01-5") || svcNumber.equals("34-M01-6")
		        || svcNumber.equals("34-M01-7-" + (AppMain.getGBookUser() != null ? nullSafe(AppMain
                        .getGBookUser().getCountryCode()) : ""))) {
			// The 34-M01 group posts as application/xml and all other services as text/xml, both
			// declared UTF-8.
			msg.setContentType("application/xml;charset=UTF-8");
		} else {
			msg.setContentType("text/xml;charset=UTF-8");
		}

		// post data
		if (null != body) {
			// getBytes() without a charset uses the platform default, which on Android is UTF-8,
			// matching the declared Content-Type.
			msg.setRawPostData(body.getBytes());
		}

		// get contents
		if (!HttpUtil.getContents(si.getUrl(), msg, isDebug(context))) {
			if (msg.getThrowable() != null) {
				Log4z.trace(msg.getThrowable().toString());
			}
			return STATUS_HTTP_IO_ERROR;
		}

		// status error
		if (msg.getResponseCode() != HTTP_RES_CODE_SUCCESS) {
			// A non-200 code is recorded in info, and nothing is appended to sbResult.
			info.setResponseCode(msg.getResponseCode());
			return STATUS_HTTP_STATUS_ERROR;
		}
		info.setResponseCode(msg.getResponseCode());
		// response
		sbResult.append(msg.getResponseContents());

		// Signature
		String passport = getResPassport(msg);
		if (passport != null && passport.length() != 0) {
			sSignature.setPassport(passport);
			File file = context.getFileStreamPath(SIGNATURE_FILE);
			if(!sSignature.saveXML(file)) {
				return STATUS_IO_ERROR;
			}
		}

		return STATUS_SUCCESS;
	}

	/**
	 * Delegates with no credentials, no URL suffix, no extra headers and the new passport scheme.
	 */
	public static int ReqWeb(WebView webView, String svcNumber, Context context) {
		return ReqWeb(webView, svcNumber, context, null, null);
	}

	public static int ReqWeb(WebView webView, String svcNumber, Context context,
			String username, String password) {
		return ReqWeb(webView, svcNumber, context, username, password, null);
	}

    public static int ReqWeb(WebView webView, String svcNumber, Context context,
            String username, String password, String paramSignature) {
        // Passes headerParam as null and useNewPassPort as true.
        return ReqWeb(webView, svcNumber, context, username, password, paramSignature, null, true);
    }

	/**
	 * Unlike ReqXml, the service number itself is the entry key, and an empty GbmoService is
	 * created when none is loaded. STATUS_SUCCESS only means the load was started; page results
	 * arrive through the WebView's own callbacks.
	 */
	public static int ReqWeb(WebView webView, String svcNumber, Context context,
	        String username, String password, String paramSignature, Map<String, String> headerParam, boolean useNewPassPort) {
		Log4z.bench("### START svc=", svcNumber);
		if (svcNumber == null || svcNumber.length() == 0) {
			return STATUS_DATA_ERROR;
		}

		if (sService == null) {
			sService = new GbmoService();
		}

		ServiceInfo si = sService.getServiceInfo(svcNumber);
		if (si == null) {
			// internal error (service not found)
			Log4z.error("### Service not found");
			return STATUS_DATA_ERROR;
		}

		if (paramSignature != null) {
			// The suffix is appended to the URL text as given, e.g. a URL ending /page with suffix
			// ?sig=1 becomes /page?sig=1.
			si.setUrl(si.getUrl() + paramSignature);
		}

		HashMap<String, String> header = new HashMap<String, String>();

		//////////////////////////////////////////////////////////////////////////
		// Header
		//////////////////////////////////////////////////////////////////////////

		// X-Passport
		if (!svcNumber.equals("01-M23") && useNewPassPort) {  // 01-M23の時、X-Passportを追加しない
			// getPassportHeader reads sSignature directly, so a passport holder must exist
			// whenever this branch runs.
			header.put(HTTP_REQ_HEADER_KEY_PASSPORT, getPassportHeader());
		}

		// 共通
		addSmartGBookHeader(context, header, sService);

		// サービスキーヘッダを追加
		addServiceKeyHeader(context, header, svcNumber);

		// Caller headers are added after the standard ones, so they can replace any of them,
		// including the passport and service key.
		if (headerParam != null) {
			for (Map.Entry<String, String> entry : headerParam.entrySet()) {
				header.put(entry.getKey(), entry.getValue());
			}
		}

		// ZEEDの場合、AUTHORIZATIONに格納する
		if (AppMain.isAppType("ZEED_TConnect") && username != null && password != null) {
			addIDAuthorizationHeader(context, header, username, password);
		}

		// 01-M15 loads the entry's alternate URL from getUrlA instead of its main URL.
		if (svcNumber.equals("01-M15")) {
			// URL
			Log4z.trace("url:" + si.getUrlA());
			// Web
			webView.loadUrl(si.getUrlA(), header);
		} else {
			// URL
			Log4z.trace("url:" + si.getUrl());
			// Web
			webView.loadUrl(si.getUrl(), header);
		}

		Log4z.bench("### END svc=", svcNumber);

		return STATUS_SUCCESS;
	}

	/**
	 * Initialize service.
	 */
	public static int initializeService(Context context) {
		Log4z.trace("###START");
		// Returns STATUS_SUCCESS, STATUS_DATA_ERROR when the asset or the common entry is missing,
		// or STATUS_IO_ERROR on any exception or parse failure. Both streams are closed in finally
		// on every path.
		int status = STATUS_SUCCESS;

    	InputStream input = null;
    	OutputStream output = null;
    	try {
			boolean isExist = false;
			String assetsFileName = SERVICE_FILE;
			// The asset root is listed first, and the service file is opened only if its name
			// appears there, so a missing asset yields STATUS_DATA_ERROR rather than an exception.
			String[] fileList = context.getAssets().list("");
			if (fileList != null && fileList.length != 0) {
				for (String fileName : fileList) {
					if (fileName.equals(assetsFileName)) {
						input = context.getAssets().open(assetsFileName);
						isExist = true;
						break;
					}
				}
			} else {
				Log4z.error("### assets file not found");
				return STATUS_DATA_ERROR;
			}

			if (!isExist) {
				Log4z.error("### assets file not found");
				return STATUS_DATA_ERROR;
			}

    		if (SAVE_SERVICEKEY) {
        		File file = context.getFileStreamPath(SERVICE_FILE);
        		// The asset is copied only when no private copy exists yet, so a key list saved
        		// later by login or setServiceKeys survives restarts and is not overwritten by the
        		// bundled one.
        		if (file == null || !file.exists()) {
        			// assetsのファイルを保存する
    				output = new FileOutputStream(file);
    				// Copies in 4096-byte chunks until read returns -1; a 10240-byte asset takes
    				// reads of 4096, 4096 and 2048 bytes, then a fourth that returns -1.
    				byte[] buff = new byte[4096];
    				while (true) {
    					int readCount = input.read(buff);
    					if (readCount == -1) {
    						break;
    					} else {
    						output.write(buff, 0, readCount);
    					}
    				}
    				output.flush();
    			}
    			// Passing true forces the service table to be re-read from the private file,
    			// discarding any table already in memory; the signature is loaded only if not yet
    			// present.
    			loadFile(context, true);
    		} else {
    			if (sService == null) {
        			sService = new GbmoService();
        		}
        		if(!sService.loadXML(input)) {
        			status =  STATUS_IO_ERROR;
        			return status;
        		}
        		loadFile(context, false);
    		}
    		///////////////////////////////////////////
        	// setHttp
        	ServiceInfo si = sService.getServiceInfo(SERVICE_KEY_COMMON);
        	if (si == null) {
        		Log4z.error("### common service not found");
        		status =  STATUS_DATA_ERROR;
        		return status;
        	}
        	setHttp(si);
    		///////////////////////////////////////////
    	} catch (Exception e) {
    		Log4z.fatal(e);
    		status =  STATUS_IO_ERROR;
    	} finally {
    		Util.closeQuietly(input);
    		Util.closeQuietly(output);
    	}

        return status;
	}

	/** http set */
	private static void setHttp(ServiceInfo si) {

		// A null entry leaves HttpUtil's current settings in place.
		if (si == null) {
			return;
		}

		// Per-service TOUT (seconds) and CNT win over the common entry's values, which in turn win
		// over the 30-second and one-retry defaults. E.g. entry TOUT null with common TOUT 45
		// gives a 45000 ms timeout. A non-numeric value makes Integer.parseInt throw
		// NumberFormatException.
		ServiceInfo p = sService.getServiceInfo(SERVICE_KEY_COMMON);
		String pTimeout = p.getTOUT();
		if (pTimeout == null) {
			pTimeout = HTTP_TIMEOUT_DEFAULT;
		}
		String pRetry   = p.getCNT();
		if (pRetry == null) {
			pRetry = HTTP_RETRY_DEFAULT;
		}

		String timeout = si.getTOUT();
		String retry = si.getCNT();

		// timeout
		if (timeout != null) {
			HttpUtil.setTimeout(Integer.parseInt(timeout) * 1000);
			Log4z.trace("set timeout " + timeout);
		} else {
			HttpUtil.setTimeout(Integer.parseInt(pTimeout) * 1000);
			Log4z.trace("set timeout(common) " + pTimeout);
		}

		// retry
		if (retry != null) {
			HttpUtil.setRetry(Integer.parseInt(retry));
			Log4z.trace("set retry " + retry);
		} else {
			HttpUtil.setRetry(Integer.parseInt(pRetry));
			Log4z.trace("set retry(common) " + pRetry);
		}
	}

	/** login */
	private static int login(StringBuilder sbResult, String svcNumber,
			String userId, String password, String body,
			boolean isServiceUrl, Context context, HttpInfo info) {
		// Posts to the service's own entry. When isServiceUrl is true it also installs a returned
		// key list, picks up a rotated passport and stores credentials from the
		// x-set-authorization header.
		Log4z.trace("### START");
		if (svcNumber == null || svcNumber.length() == 0) {
			return STATUS_DATA_ERROR;
		}

		if (sbResult == null) {
			return STATUS_DATA_ERROR;
		}

		//////////////////////////////////////////
		// ServiceInformation
		ServiceInfo si = null;
		// Unlike ReqXml, the service number is used directly as the entry key; sService must
		// already be loaded.
		si = sService.getServiceInfo(svcNumber);
		if (si == null) {
			Log4z.error("### ServiceInfo null");
			return STATUS_DATA_ERROR;
		}
		// setHttp
		setHttp(si);
		//////////////////////////////////////////
		// Connection
		HttpMessage msg = new HttpMessage();

		//////////////////////////////////////////
		// Http Headers

		HashMap<String, String> header = null;
		if (info != null) {
			header = info.getHttpHeaders();
		}
		if (header == null) {
			header = new HashMap<String, String>();
		}

		// 000001 and 000009 authenticate with user ID and password, 000002 sends neither
		// credential, and every other number sends the stored passport.
		if (svcNumber.equals("000001") || svcNumber.equals("000009")) {
			// サービスキー1
			addIDAuthorizationHeader(context, header, userId, password);
		} else if (svcNumber.equals("000002")) {
			// サービスキー2
		} else {
			// パスポート
			header.put(HTTP_REQ_HEADER_KEY_PASSPORT, getPassportHeader());
		}

		// 共通
		addSmartGBookHeader(context, header, sService);

		// サービスキーヘッダを追加
		addServiceKeyHeader(context, header, svcNumber);

		msg.setHttpHeaders(header);
		// Content-Type
		msg.setContentType("text/xml;charset=UTF-8");

		// post data
        if (null != body) {
            msg.setRawPostData(body.getBytes());
        }


		// get contents
		if (!HttpUtil.getContents(si.getUrl(), msg, isDebug(context)) && msg.getThrowable() != null) {
			Log4z.trace(msg.getThrowable().toString());
			return STATUS_HTTP_IO_ERROR;
		}

		// status error
		if (msg.getResponseCode() != HTTP_RES_CODE_SUCCESS) {
			Log4z.error("### HTTP_STATUS_ERROR" + Integer.toString(msg.getResponseCode()));
			info.setResponseCode(msg.getResponseCode());
			return STATUS_HTTP_STATUS_ERROR;
		}

		info.setResponseCode(msg.getResponseCode());

		// Without isServiceUrl the body is returned as is, and neither the passport header nor the
		// returned credentials are processed.
		if (!isServiceUrl) {
			sbResult.append(msg.getResponseContents());
			return STATUS_SUCCESS;
		}

		// create servicekeys xml
		String xml = msg.getResponseContents();
		// The new table is parsed and saved before it replaces sService, so a parse or write
		// failure keeps the old table in use. Afterwards HTTP settings are refreshed from its
		// common entry and ServiceKey rebuilds its list.
		if (xml.contains("KEY_INF")){
			GbmoService serviceNew = new GbmoService();
			if (!serviceNew.loadXML(xml)) {
				return STATUS_IO_ERROR;
			}
			if (SAVE_SERVICEKEY) {
				File file = context.getFileStreamPath(SERVICE_FILE);
				if(!serviceNew.saveXML(file, xml)) {
					return STATUS_IO_ERROR;
				}
			}
			sService = serviceNew;
			// setHttp
			ServiceInfo si2 = sService.getServiceInfo(SERVICE_KEY_COMMON);
			setHttp(si2);

			ServiceKey.getInstance().setServiceKeyList();

		}
		// Signature
		String passport = getResPassport(msg);
		if (passport != null && passport.length() != 0) {
			sSignature.setPassport(passport);
			File file = context.getFileStreamPath(SIGNATURE_FILE);
			if(!sSignature.saveXML(file)) {
				return STATUS_IO_ERROR;
			}
		}

		// The response text is appended only after the key list and passport steps succeed; if
		// either fails, sbResult stays untouched.
		sbResult.append(msg.getResponseContents());

		//////////////////////////////////////////
		// response-header
		String[] idPass = getResIdPass(msg);
		String id = idPass[0];
		if (id == null || id.length() == 0) {
			return STATUS_SUCCESS;
		}

		String pass = idPass[1];
		if (pass == null || pass.length() == 0) {
			return STATUS_SUCCESS;
		}

		AppMain.setLoginId(idPass[0]);
		AppMain.setLoginPassword(idPass[1]);

		return STATUS_SUCCESS;
	}

	/** load, and if fail, create signature instance */
	private static boolean loadFile(Context context, boolean isLoadServiceKey) {
		// A missing signature file is not a failure and leaves an empty holder; a file that exists
		// but fails to parse leaves sSignature null. An existing sSignature is never reloaded.
		// Returns false when any load fails, and sService is then null.
		boolean isFail = false;
		if (sSignature == null) {
			File fileS = context.getFileStreamPath(SIGNATURE_FILE);
			sSignature = new GbmoSignature();
			if (!fileS.exists()
					|| sSignature.loadXML(fileS)) {
				;
			} else {
				sSignature = null;
				isFail = true;
			}
		}
		if (SAVE_SERVICEKEY) {
			// isLoadServiceKey forces a reload even when a table is already loaded.
			if (sService == null || isLoadServiceKey) {
				sService = new GbmoService();
				try {
					if (!sService.loadXML(context.openFileInput(SERVICE_FILE))) {
						isFail = true;
					}
				} catch (FileNotFoundException e) {
					Log4z.fatal(e);
					isFail = true;
				}
				if (isFail) {
					sService = null;
				}
			}
		}
		return !isFail;
	}

	/** add HTTP_KEY_SMART_GBOOK */
	private static void addSmartGBookHeader(Context context,
			HashMap<String, String> header, GbmoService service) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Builds the same string as getSmartGBookHeader(Context, GbmoService, String), so any
		// change to the fields or their order must be made in both.
		String srvKeyLis = nullSafe(service.getVer());
		String type = Build.MODEL;
		String id = AppMain.getPhoneDeviceId();
		String tel = nullSafe("");
		String version_release = nullSafe(Build.VERSION.RELEASE);
		String lang = nullSafe(AppMain.getAppLanguageCode());
		if (lang == null || lang == "") {
			lang = "en";
		}
		String version = nullSafe(getVersionName(context));
		// Keeps only the first two dot-separated parts of the app version, e.g. 3.1.4 becomes 3.1,
		// and a version with no dot is used whole. Pattern.quote is needed because split takes a
		// regex, in which a bare dot matches any character.
		String[] versionSplit = nullSafe(getVersionName(context)).split(Pattern.quote("."));
		version = versionSplit.length >= 2 ? versionSplit[0] + "." + versionSplit[1] : version;
		String code = nullSafe(AppMain.getCountryCode());

		// Placeholders follow the pattern order: {0} key-list version, {1} model, {2} device ID,
		// {3} phone number (always empty here), {4} OS release, {5} lower-cased language, {6}
		// shortened app version and {7} country code.
		String value = MessageFormat.format(HTTP_REQ_HEADER_FORMAT_SMART_GBOOK
				, srvKeyLis
				, type
				, id
				, tel
				, version_release
				, lang.toLowerCase(Locale.ENGLISH)
				, version
				, code
				);
		header.put(HTTP_REQ_HEADER_KEY_SMART_GBOOK, value);
	}

	/** add HTTP_REQ_HEADER_KEY_AUTH */
	private static void addIDAuthorizationHeader(Context context,
			HashMap<String, String> header, String id, String password) {
		String value = MessageFormat.format(HTTP_REQ_HEADER_FORMAT_ID_AUTH
			, nullSafe(id)
			, nullSafe(password)
			);
		header.put(HTTP_REQ_HEADER_KEY_AUTH, value);
	}

	/** add HTTP_REQ_HEADER_KEY_SERVICE_KEY */
	private static void addServiceKeyHeader(Context context,
			HashMap<String, String> header, String svcNumber) {
		String sysCd = null;

        // Chooses where SYSCD comes from. The listed screen numbers (plus 000014 for this app
        // type), portal keys and LU-42/LU-43 read their own entry; numbers in
        // Constants.SERVICE_LIS read entry 000008; the 34-M01 group reads its own entry; a number
        // in none of these groups reads the common entry.
        if (svcNumber.equals("01-M11") || svcNumber.equals("01-M12") || svcNumber.equals("11-M01") || svcNumber.equals("12-M01") || svcNumber.equals("10-M04") 
            || svcNumber.equals("10-M05") || svcNumber.equals("10-M06") || svcNumber.equals("01-M16") || svcNumber.equals("01-M23") || svcNumber.equals("14-M03")
            || (AppMain.isAppType("ZEED_TConnect") && svcNumber.equals("000014"))) {
            // サービスキーSYSCDを別途読み込む
            sysCd = ServiceKey.getInstance().getServiceKeyAttr(svcNumber, "SYSCD");

        } else if (svcNumber.startsWith("000004-") || svcNumber.equals("LU-42") || svcNumber.equals("LU-43")) {
			// サービスキーSYSCDを別途読み込む
			sysCd = ServiceKey.getInstance().getServiceKeyAttr(svcNumber, "SYSCD");
		} else {
            String code = AppMain.getGBookUser() != null ? nullSafe(AppMain
                    .getGBookUser().getCountryCode()) : "";
			// SERVICE_LISに含まれるサービスは000008のSYSCDを使用する
			if (Arrays.asList(Constants.SERVICE_LIS).contains(svcNumber)) {
				sysCd = ServiceKey.getInstance().getServiceKeyAttr("000008", "SYSCD");
			// 34-M01系はサービス番号毎のSYSCDを使用する
            } else if (svcNumber.equals("34-M01-1") || svcNumber.equals("34-M01-2")
                    || svcNumber.equals("34-M01-3") || svcNumber.equals("34-M01-4")
                    || svcNumber.equals("34-M01-5") || svcNumber.equals("34-M01-6")
                    || svcNumber.equals("34-M01-7-" + code)) {
		    	sysCd = ServiceKey.getInstance().getServiceKeyAttr(svcNumber, "SYSCD");
            } else {
				// 共通サービスキーより読み込む
	            sysCd = ServiceKey.getInstance().getServiceKeyAttr(SERVICE_KEY_COMMON, "SYSCD");
            }
		}

		// MessageFormat renders a null SYSCD as the text null, so the header is always present.
		String value = MessageFormat.format(HTTP_REQ_HEADER_FORMAT_SERVICE_KEY
				, sysCd
				);
		header.put(HTTP_REQ_HEADER_KEY_SERVICE_KEY, value);
	}

	/** res get passport */
	private static String getResPassport(HttpMessage msg) {
		// Only the first value of the header is used; null is returned when the header is absent.
		String key = HTTP_RES_HEADER_PASSPORT.toLowerCase();
		List<String> list = msg.getResponseHeaders().get(key);
		if (list != null && list.size() > 0) {
			return list.get(0);
		}
		return null;
	}

	/**
	 * Returns null when the package cannot be found, and callers wrap the result in nullSafe. API
	 * 33 and later use the PackageInfoFlags overload, which replaces the deprecated int-flags form
	 * there.
	 */
	public static String getVersionName(Context ctx){
	    String ret = null;
	    try {
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				ret = ctx.getPackageManager().getPackageInfo(
						ctx.getPackageName(), PackageManager.PackageInfoFlags.of(0)).versionName;
	        } else {
				ret = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
			}
	    }
	    catch (PackageManager.NameNotFoundException nnfe) {
	    }
	    return ret;
	}

	public static String nullSafe(String string) {
        return string == null ? "" : string;
    }

	/**
	 * Computed once and cached in sIsDebug; the result is passed to HttpUtil.getContents as its
	 * debug flag.
	 */
	private static boolean isDebug(Context context) {
		if (sIsDebug == null) {
			boolean isLevel =  (Constants.LOG_LEVEL == 414);
			sIsDebug = isLevel;
		}
		return sIsDebug;

	}


	/**
	 * Get polling info
	 */
    public static String[] getPollingInfo(String chklistSvr) {
        // Returns {CNT, SEC} of the named entry, or two empty strings when the table or the entry
        // is missing; the entry's own values may still be null.
        String[] retInfo = { "", "" };
        // 引数のServiceNumberに対応するServiceInfoを取得して、その値を返す
        GbmoService service = sService;
        if (service != null) {
            ServiceInfo si = service.getServiceInfo(chklistSvr);
            if (service != null && si != null) {
                retInfo[0] = si.getCNT();
                retInfo[1] = si.getSEC();
            }
        }
        return retInfo;
    }

	/**
	 * check is signature file
	 */
    public static boolean isSignatureFile(Context context) {
        // Checks only that the file exists, not that it parses.
        File file = context.getFileStreamPath(SIGNATURE_FILE);
		if (file != null && file.exists()) {
			return true;
		}
		return false;
    }

    /**
     * Follows the same parse, save, swap and setHttp order as login's KEY_INF branch, then stores
     * and saves the fixed passport text passport. Returns false at the first failing step, and a
     * failed signature save still leaves the new table installed.
     */
    public static boolean setServiceKeys(Context context, String response) {
    	GbmoService serviceNew = new GbmoService();
		if (!serviceNew.loadXML(response)) {
			return false;
		}
		if (SAVE_SERVICEKEY) {
			File file = context.getFileStreamPath(SERVICE_FILE);
			if(!serviceNew.saveXML(file, response)) {
				return false;
			}
		}
		sService = serviceNew;
		// setHttp
		ServiceInfo si = sService.getServiceInfo(SERVICE_KEY_COMMON);
		setHttp(si);

		if (sSignature == null) {
			sSignature = new GbmoSignature();
		}
        sSignature.setPassport("passport");
        File file = context.getFileStreamPath(SIGNATURE_FILE);
        if(!sSignature.saveXML(file)) {
            return false;
        }

        return true;
    }

	public static HashMap<String, ArrayList<String[]>> getServiceKeys() {
		// Requires a loaded table, because sService is read without being created.
		return sService.getServiceKeys();
    }

	/** Response-HeaderからX-Set-AuthorizationのIDとパスワードを取得する */
	private static String[] getResIdPass(HttpMessage msg) {

		// Both slots stay null when the header is absent or has fewer than two parts separated by
		// semicolons.
		String id = null;
		String password = null;
		String idPass[] = { id, password };

		String key = HTTP_RES_HEADER_IDPASS.toLowerCase();

		List<String> list = msg.getResponseHeaders().get(key);

		if (list != null && list.size() > 0) {
			// Multiple header values are joined by the list's toString with a comma and space,
			// with the brackets removed. E.g. GBOOK USR_ID=u1;USR_PW=p1 splits into the ID u1 and
			// the password p1. Only the text between the first and second equals sign of each part
			// is kept.
			String value = list.toString().replace("[", "").toString().replace("]", "").toString();
			String tokens[] = value.split(";");

			if (tokens != null && tokens.length > 1) {
				String[] idPart = tokens[0].split("=");
				String[] pwPart = tokens[1].split("=");
				id = idPart.length > 1 ? idPart[1] : null;
				password = pwPart.length > 1 ? pwPart[1] : null;
			}

			idPass[0] = id;
			idPass[1] = password;
		}

		return idPass;
	}

	/**
	 * 署名(パスポート)の保存を行う
	 */
	public static void saveSignature(Context context, String passport) {

		// Creates the holder if needed; the saveXML result is not passed back to the caller.
		if (sSignature == null) {
			sSignature = new GbmoSignature();
		}

		sSignature.setPassport(passport);

		File file = context.getFileStreamPath(SIGNATURE_FILE);
		sSignature.saveXML(file);
	}

	/**
	 * 署名(パスポート)取得を行う
	 */
	public static String getPassport() {

        // Returns an empty string rather than null when no holder exists, though the holder's own
        // value may be null.
        String ret = "";

        if (sSignature != null) {
            ret = sSignature.getPassport();
        }

        return ret;
	}

	public static String getPassportHeader() {
        // Unlike getPassport, this requires sSignature to be non-null; a null passport becomes an
        // empty header.
        String ret = MessageFormat.format(HTTP_REQ_HEADER_FORMAT_PASSPORT, nullSafe(sSignature.getPassport()));
        return ret;
	}

	public static String getPassportHeaderNotNullOrEmpty() {
        String ret = getPassportHeader();
        // An empty passport header is replaced by a fixed literal value, so callers never receive
        // an empty string.
        if (TextUtils.isEmpty(ret)) {
            ret = "S3A0cpc6mbCI1rP3HTKwvFZginyY/X+p99G0DQaBpqzsDQHNPOwZKZ+CMZdqSGsxHvkBoz0xsJGB8i6BaR0JzUjyaeSUwaflyvbqlgUFmtLplmV+OT2L/vQmnkEwPl/EwJxTniv+Hxd6qvqx5Kv0FCrJEt1wn6O+Wbfkc0b3osheMqliuRhVabg0zZ3J15KoDM1dOTTnZK12LXBQQHceDXYBlzoDrLI+sKeDGAn2skj8DVCFprx0x8zby0HP5ZF8OkOKzfz32Z3nEhi5CVfig1VmlHw4Ea0Gm31EI5kGyw9gi8HdmOUNqwTMV7++XoS9yHsjxFfFoXhvJpgpIN3fMFREM9GfizV3A2nVKNPr7H69M8thPUsjH4eoVdADNh9eB7d30RzSuJnMISBchXI+cVCcuNIoTt/htlOfqsCgESxPH8gzfd3CRu+JlPeomctSktElL+cu5ej4Z1o9hPDau1HtlsbBg86DwYSpa/8hFajNxBU0+5lqr0tZbRn8zH7kdKYFCAHHTv8=";
        }
        return ret;
	}

	/**
	 * 署名(SmartGBookヘッダ)取得を行う
	 */
	public static String getSmartGBookHeader(Context context) {
		return getSmartGBookHeader(context, "");
	}

	/**
	 * 署名(SmartGBookヘッダ)取得を行う
	 * @param svcNumber サービス番号
	 */
	public static String getSmartGBookHeader(Context context, String svcNumber) {
		// Creates an empty GbmoService when none is loaded and keeps it in sService, so later
		// calls reuse it.
		if (sService == null) {
			sService = new GbmoService();
		}
		return getSmartGBookHeader(context, sService, svcNumber);
	}

	/**
	 * 署名(SmartGBookヘッダ)取得を行う
	 */
	public static String getSmartGBookHeader(Context context, GbmoService service, String svcNumber) {
        // Assembles the same fields as addSmartGBookHeader but returns the string. svcNumber must
        // be non-null, and xx-LT-029 and xx-LT-030 report a fixed app version instead of the
        // installed one.
        String srvKeyLis = nullSafe(service.getVer());
        String id = AppMain.getPhoneDeviceId();
        Log4z.warn(new String[]{"dedddddddddddddddd:" + id + ";"});
        String type = Build.MODEL;
        String tel = nullSafe("");
        String version_release = nullSafe(Build.VERSION.RELEASE);
        String lang = nullSafe(AppMain.getAppLanguageCode());
        if (lang == null || lang == "") {
            lang = "en";
        }
        String version = nullSafe(getVersionName(context));
        String[] versionSplit = nullSafe(getVersionName(context)).split(Pattern.quote("."));
        version = versionSplit.length >= 2 ? versionSplit[0] + "." + versionSplit[1] : version;
        if (svcNumber.equals("xx-LT-029") || svcNumber.equals("xx-LT-030")) {
        	version = "3.0.0.2.7";
        }

        String code = nullSafe(AppMain.getCountryCode());

        String smartGbookHeader = MessageFormat.format(HTTP_REQ_HEADER_FORMAT_SMART_GBOOK
                , srvKeyLis
                , type
                , id
                , tel
                , version_release
                , lang.toLowerCase(Locale.ENGLISH)
                , version
                , code
                );

		return smartGbookHeader;
	}
	public static String getSupportCenterEmail() {

		GbmoService service = sService;
		if (service != null) {
			// Returns null when the table or entry 01-002 is missing.
			ServiceInfo si = service.getServiceInfo("01-002");
			if (service != null && si != null) {
				return si.getSupportCenterEMail();
			}
		}

		return null;
	}

	public static String getSupportCenterMessage() {

		GbmoService service = sService;
		if (service != null) {
			ServiceInfo si = service.getServiceInfo("01-004");
			if (service != null && si != null) {
			    // Devices whose default language is Arabic get the AR text; every other language
			    // gets the EN text.
			    Locale loc = Locale.getDefault();
		          if (loc.getLanguage().equalsIgnoreCase("AR")) {
		              return si.getSupportCenterMessageAR();
		          } else {
		              return si.getSupportCenterMessageEN();
		          }
			}
		}

		return null;
	}

	// 出金の注意書き
	public static String getWithdrawalDescription(String key) {

        // Applies the same locale rule as getSupportCenterMessage, but to any entry key, reading
        // the same support-center message fields.
        GbmoService service = sService;
        if (service != null) {
            ServiceInfo si = service.getServiceInfo(key);
            if (service != null && si != null) {
                Locale loc = Locale.getDefault();
                  if (loc.getLanguage().equalsIgnoreCase("AR")) {
                      return si.getSupportCenterMessageAR();
                  } else {
                      return si.getSupportCenterMessageEN();
                  }
            }
        }

        return null;
    }

    public static String getAljMessage() {

		// Reads the same 01-004 entry as getSupportCenterMessage, but its Alj message fields.
		GbmoService service = sService;
		if (service != null) {
			ServiceInfo si = service.getServiceInfo("01-004");
			if (service != null && si != null) {
			    Locale loc = Locale.getDefault();
		          if (loc.getLanguage().equalsIgnoreCase("AR")) {
		              return si.getAljMessageAR();
		          } else {
		              return si.getAljMessageEN();
		          }
			}
		}

		return null;
	}

    /**
     * Authenticates with the passport or with ID and password, depending on isUseNewPassPort.
     * Instead of the raw response, only the RES_CD value is appended to sbResult, and USR_INS_ID,
     * plus MGT_FLG and USR_ZED_ID for this app type, is stored in AppMain. No key list or returned
     * passport is handled here.
     */
    public static int oldLogin(StringBuilder sbResult, String svcNumber,
            String userId, String password, String body,
            Context context, HttpInfo info, boolean isUseNewPassPort) {
        Log4z.trace("### START");
        if (svcNumber == null || svcNumber.length() == 0) {
            return STATUS_DATA_ERROR;
        }

        //////////////////////////////////////////
        // ServiceInformation
        ServiceInfo si = null;
        si = sService.getServiceInfo(svcNumber);
        if (si == null) {
            Log4z.error("### ServiceInfo null");
            return STATUS_DATA_ERROR;
        }
        // setHttp
        setHttp(si);
        //////////////////////////////////////////
        // Connection
        HttpMessage msg = new HttpMessage();

        //////////////////////////////////////////
        // Http Headers

        HashMap<String, String> header = null;
        if (info != null) {
            header = info.getHttpHeaders();
        }
        if (header == null) {
            header = new HashMap<String, String>();
        }

        if (isUseNewPassPort) {
            header.put(HTTP_REQ_HEADER_KEY_PASSPORT, getPassportHeader());
        } else {
            addIDAuthorizationHeader(context, header, userId, password);
        }

        // 共通
        addSmartGBookHeader(context, header, sService);

        // サービスキーヘッダを追加
        addServiceKeyHeader(context, header, svcNumber);

        msg.setHttpHeaders(header);

        // Content-Type
        msg.setContentType("text/xml;charset=UTF-8");
        // post data
        if (null != body) {
            msg.setRawPostData(body.getBytes());
        }

        // get contents
        if (!HttpUtil.getContents(si.getUrl(), msg, isDebug(context)) && msg.getThrowable() != null) {
            Log4z.trace(msg.getThrowable().toString());
            return STATUS_HTTP_IO_ERROR;
        }

        // status error
        if (msg.getResponseCode() != HTTP_RES_CODE_SUCCESS) {
            Log4z.error("### HTTP_STATUS_ERROR" + Integer.toString(msg.getResponseCode()));
            info.setResponseCode(msg.getResponseCode());
            return STATUS_HTTP_STATUS_ERROR;
        }

        info.setResponseCode(msg.getResponseCode());

        // Slot 0 is never null, because getLoginResponseCode sets it to an empty string before
        // parsing.
        String[] resultCode = getLoginResponseCode(msg.getResponseContents());

        // response
        sbResult.append(resultCode[0]);
        String userInsId = resultCode[1];
        // User info is stored only when USR_INS_ID was present; the two extra fields are passed on
        // only in the four-slot form.
        if(userInsId != null) {
            AppMain.setOldUserInsId(userInsId);
            if (resultCode.length == 4) {
                 AppMain.setOldZeedUserInfo(resultCode[2],resultCode[3]);
            }

        }

        return STATUS_SUCCESS;
    }

    /**
     * Streams the XML with a pull parser, filling slot 0 from RES_CD, slot 1 from USR_INS_ID and,
     * in the four-slot form, slots 2 and 3 from MGT_FLG and USR_ZED_ID. Parse errors are
     * swallowed, and whatever was filled so far is returned.
     */
    private static String[] getLoginResponseCode(String response) {
        String[] resultCode;
        // ZEED_TConnect
        if(AppMain.isAppType("ZEED_TConnect")){
            resultCode = new String[4];
        }else{
            resultCode = new String[2];
        }
        try {
            resultCode[0] = "";
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(response));
            int eventType = parser.getEventType();
            while(eventType != XmlPullParser.END_DOCUMENT) {
                // getName is null for text events, so the tag is compared only inside the
                // START_TAG branch.
                String tag = parser.getName();
                if(eventType == XmlPullParser.START_TAG) {
                    if(tag.equals("RES_CD")){
                        resultCode[0] = parser.nextText();
                    }else if(tag.equals("USR_INS_ID")){
                        resultCode[1] = parser.nextText();
                    }else if (tag.equals("MGT_FLG") && resultCode.length == 4) {
                        resultCode[2] = parser.nextText();
                    } else if (tag.equals("USR_ZED_ID") && resultCode.length == 4) {
                        resultCode[3] = parser.nextText();
                    }
                }
                int flag = 1;
                // 全ての値が取得済みか確認する
                for (int i=0; i<resultCode.length; i++) {
                    if (resultCode[i] == null) {
                        flag = 0;
                        break;
                    }
                }
                // Returns as soon as RES_CD is non-empty and no slot is null. E.g. in the two-slot
                // form, RES_CD 0 followed by USR_INS_ID 9 returns right after the second tag,
                // while an empty RES_CD keeps parsing to the end of the document.
                if (!resultCode[0].isEmpty() && flag == 1) {
                    return resultCode;
                }
                eventType = parser.next();
            }
        }catch(Exception e) {
        }

        return resultCode;
    }
}
