/*
 * Sends requests to the server through one shared instance. requestHttp performs a plain GET or a
 * form-encoded POST with its own HttpClient. The login, XML and web methods choose arguments from
 * the request ID, delegate to GbmoInterface and record the result code in an HttpInfo. The
 * instance keeps the current client, a cancel flag and the last HTTP status. cancel() from another
 * thread therefore acts on the client the running requestHttp holds, and hasHttpError() reports on
 * the latest requestHttp.
 */
package th.co.fenrano.smartGBOOK.launcher.net;

import android.content.Context;
import android.webkit.WebView;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.HttpStatus;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.config.RequestConfig;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.impl.client.HttpClientBuilder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import th.co.fenrano.smartGBOOK.launcher.lib.GbmoInterface;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;

/**
 * smartGBOOKサーバと通信を行う。
 * 
 *
 */
public class HttpConnector {
	
	/**
	 * Created eagerly; all callers share its client, cancel flag and status.
	 */
	private static HttpConnector connector = new HttpConnector();
	private HttpClient httpClient;
	private boolean canceled = false;
	/**
	 * Holds -1 until the first requestHttp reads a status, and hasHttpError treats -1 as an error
	 * because -1 < 200.
	 */
	private int httpStatus = -1;
	
	private HttpConnector() {
		
	}
	
	public static HttpConnector getInstance() {
		return connector;
	}

	/**
	 * HTTPリクエストを送信する（メインスレッドで呼び出さない事）
	 * 
	 * @param requestUrl リクエストURL
	 * @param postParam POSTパラメータ（GETの場合はnull）
     * @param userAgent User-Agentヘッダの内容（設定する場合。空の場合はnull）
	 * @return レスポンスデータ（エラーの場合は空文字列が返る）
	 */
	public String requestHttp(String requestUrl, String postParam, String userAgent) {
		
		Log4z.trace("### HttpConnector.requestHttp url: " + requestUrl);
		Log4z.trace("### HttpConnector.requestHttp postParam: " + postParam);
        Log4z.trace("### HttpConnector.requestHttp userAgent: " + userAgent);

		String result = "";

        // HttpClient initialize
        canceled = false;
        // Each call builds a fresh client and shuts it down in its own finally block, so cancel
        // reaches only the client currently held in this field.
        httpClient = HttpClientBuilder.create().build();

        InputStream in = null;
		try {

			// 30-second socket and connect timeouts, attached below only to the POST request; a
			// GET runs with the client's defaults.
			RequestConfig requestConfig = RequestConfig.custom().setSocketTimeout(30000).setConnectTimeout(30000).build();
			
			HttpResponse resp;

			// A null or empty postParam selects GET, so an empty-bodied POST cannot be sent.
			if (postParam != null && postParam.length() > 0) {
				// POSTリクエスト作成
				HttpPost post = new HttpPost(requestUrl);
                post.setConfig(requestConfig);

                // ユーザーエージェントが指定されている場合はヘッダ登録
                if (userAgent != null && !userAgent.equals("")) {
                    post.setHeader("User-Agent", userAgent);
                }
                post.setHeader("Content-Type", "application/x-www-form-urlencoded");
                post.setEntity(new StringEntity(new String(postParam.getBytes(), "UTF-8")));
				
				// リクエスト送信
				resp = httpClient.execute(post);
			} else {

				// GETリクエスト作成
				HttpGet get = new HttpGet(requestUrl);

                // ユーザーエージェントが指定されている場合はヘッダ登録
                if (userAgent != null && !userAgent.equals("")) {
                    get.setHeader("User-Agent", userAgent);
                }
				
				// リクエスト送信
				resp = httpClient.execute(get);
			}
			
			// ステータスコード読み込み
			httpStatus = resp.getStatusLine().getStatusCode();
			
			// ヘッダステータス取得
			String headerStatus = getHeader(resp, "status");

			// HTTPエラーが返された場合
			if (hasHttpError()) {
				// ロギング
				Log4z.error("### HttpConnector.requestHttp HTTP status: " + httpStatus);
			} else {
				// 正常処理の場合

				// ステータスがある場合
				if (headerStatus != null && !headerStatus.equals("")) {
					// ステータス記録
					Log4z.trace("### HttpConnector.requestHttp response header status: " + headerStatus);
				}
				
				// レスポンスデータ読み込み
				in = resp.getEntity().getContent();
				// readLine drops line terminators, so the body "a\nb" comes back as "ab"; bytes
				// are decoded with the platform default charset.
				StringBuilder sb = new StringBuilder();
				BufferedReader br = new BufferedReader(new InputStreamReader(in));
				String str;
				while ((str = br.readLine()) != null) {
					sb.append(str);
				}
				
				result = sb.toString();
			}
		} catch (IllegalArgumentException e) {
			// Failures are logged and result stays empty. httpStatus is not reset per call, so if
			// execute throws, it still holds the previous call's status.
			Log4z.fatal(e, "HttpConnector IllegalArgumentException");
			
		} catch (IOException e) {
			Log4z.fatal(e, "HttpConnector IOExeption");
			
		} catch (IllegalStateException e) {
			Log4z.fatal(e, "HttpConnector IllegalStateException");
		} finally {

			// クローズ
			if (in != null) {
				// The stream is closed and the connection manager shut down even after an
				// exception; close errors are ignored.
				try {
					in.close();
				} catch (IOException e) {
				}
			}

			// リリース
			httpClient.getConnectionManager().shutdown();
			
		}
		
		return result;
	}
	
	/**
	 * HTTPリクエストをキャンセルする（マルチスレッド）
	 */
	public void cancel() {
		// canceled stays true until the next requestHttp resets it, and shutting down closes the
		// connection manager of the client a running requestHttp is using.
		canceled = true;

        // HttpClient release
		if (httpClient != null) {
			httpClient.getConnectionManager().shutdown();
		}
	}
	
	/**
	 * キャンセルされたかチェック
	 * 
	 * @return true:キャンセルされた　false:キャンセルされていない
	 */
	public boolean isCanceled() {
		return canceled;
	}
	
	/**
	 * サーバとの接続でHTTPエラーが発生したか確認する
	 * 
	 * @return true:HTTPエラーが発生した　false:HTTPエラーが発生していない
	 */
	public boolean hasHttpError() {
		// 200–399 count as success: 204 and 302 pass, while 199, 400 and 500 fail.
		return (httpStatus < HttpStatus.SC_OK || httpStatus >= HttpStatus.SC_BAD_REQUEST);
	}
	
	
	/** 
	 *  通常GBookの認証処理を行う
	 *  
	 * @param sb : レスポンス(sbに格納される)
	 * @param infoid : 種別ID
	 * @param doid : ドメインID
	 * @param pwd : パスワード
	 * @param appkey : 処理コード
	 * @param blnNewRequest : true: 新しい通信  false:継続している通信を利用
	 * @param context : アプリコンテキスト
	 * @return 通信結果コード
	 */
	public int loginRegular(StringBuilder sb, String infoid, String doid, String pwd, String appkey, boolean blnNewRequest, Context context, HttpInfo httpinfo){
		Log4z.trace("### START");

		// An HttpInfo is created when none is passed, so the result code is always recorded, even
		// though the caller cannot read that object.
		if (httpinfo == null) {
			httpinfo = new HttpInfo();
		}

		int result = 0;
		
		// The request ID picks the login routine and its code string. An unmatched ID calls
		// nothing and records 0, and a null ID throws NullPointerException.
		if ( infoid.equals("01-LT-011") ){
			result = GbmoInterface.oldLogin(sb, "000001", doid, pwd, appkey, context, httpinfo, false);
		}
		else if(infoid.equals("01-LT-020")){
			result = GbmoInterface.oldLogin(sb, "000012", doid, pwd, appkey, context, httpinfo, true);
		}
		else if(infoid.equals("xx-LI-001")){
			result = GbmoInterface.IDLogin(sb, "000009", doid, pwd, appkey, blnNewRequest, context, httpinfo);
		}
		else if(infoid.equals("xx-LI-002")){
			result = GbmoInterface.IDLogin(sb, "000010", doid, pwd, appkey, blnNewRequest, context, httpinfo);
		}

		httpinfo.setResultCode(result);
		return result;
	}
	
	/**
	 * xmlリクエスト（メインスレッドで呼び出さない事）
	 * 
	 * @param sb : レスポンス(sbに格納される)
	 * @param infoid : 種別ID
	 * @param strrequest : リクエストデータ
	 * @param context : アプリコンテキスト
	 * @return 通信結果
	 */
	public int requestXml(StringBuilder sb, String infoid, String strrequest, Context context) {
		return requestXml(sb, infoid, strrequest, context, null);
	}
	
	/**
	 * xmlリクエスト（メインスレッドで呼び出さない事）
	 * 
	 * @param sb : レスポンス(sbに格納される)
	 * @param infoid : 種別ID
	 * @param strrequest : リクエストデータ
	 * @param context : アプリコンテキスト
	 * @param httpinfo : 通信情報をセットするオブジェクト
	 * @return 通信結果
	 */
	public int requestXml(StringBuilder sb, String infoid, String strrequest, Context context, HttpInfo httpinfo){
		Log4z.trace("### START");

		if (httpinfo == null) {
			httpinfo = new HttpInfo();
		}

		Log4z.trace(" request: ", strrequest);
		
		int result = 0;
		// The request ID picks the ReqXml overload and flags; IDs not listed fall through to the
		// five-argument form.
		if ( infoid.equals("00-LU-002") || 
			 infoid.equals("01-LU-001") ) {
			result = GbmoInterface.ReqXml(sb, infoid, strrequest, context, httpinfo, true);
		} 
		else if ( infoid.equals("xx-LT-052") ||
				  infoid.equals("xx-LT-055") ||
				  infoid.equals("xx-LT-054") ||
				  infoid.equals("xx-LI-005") ||
				  infoid.equals("xx-LI-007") ||
				  infoid.equals("xx-LT-084")) {
			result = GbmoInterface.ReqXml(sb, infoid, strrequest, context, httpinfo, false, false);
		}
		else if(infoid.equals("xx-LU-011") || 
				infoid.equals("xx-LU-012") || 
				infoid.equals("xx-LU-013") ||
				infoid.equals("xx-LU-014")
                ){
			result = GbmoInterface.ReqXml(sb, infoid, strrequest, context, httpinfo, true, false);
		}
		else if(infoid.equals("xx-LI-020")){
			// The last flag is true only when a non-null, non-empty passport is held.
			result = GbmoInterface.ReqXml(sb, infoid, strrequest, context, httpinfo, false, GbmoInterface.getPassport() != null && !GbmoInterface.getPassport().isEmpty());
		}
		else  {
			result = GbmoInterface.ReqXml(sb, infoid, strrequest, context, httpinfo);
		}
		Log4z.trace(" result= ", String.valueOf(result), " response: ", sb.toString());
		
		httpinfo.setResultCode(result);
		return result;
		
	}
	
	/**
	 * WEBリクエスト（メインスレッドで呼び出さない事）
	 * 
	 * @param wv : WebView
	 * @param url : URL
	 * @param context : アプリコンテキスト
	 */
	public int requestWeb(WebView wv, String url, Context context){
		// Same as the five-argument form with no key and no language.
		return GbmoInterface.ReqWeb(wv, url, context, null, null);
	}
	
	/**
	 * WEBリクエスト（メインスレッドで呼び出さない事）<br>
	 * 言語情報を引数に渡してURLリクエストを行う。
	 * 
	 * @param wv : WebView
	 * @param url : URL
	 * @param context : アプリコンテキスト
	 * @param lang : 言語情報
	 */
	public int requestWeb(WebView wv, String url, Context context, String key, String lang) {
		return GbmoInterface.ReqWeb(wv, url, context, key, lang);
	}

	/**
	 * URLエンコード
	 * 
	 * @param in : 入力
	 * @return エンコードした文字列
	 */
	public String encode(String in) {
		String out = "";
		try {
			// A null input throws from URLEncoder; the empty result is returned only if UTF-8 is
			// unsupported.
			out = URLEncoder.encode(in, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Log4z.fatal(e, "HttpConnector.encode");
		}
		return out;
	}
	
	/**
	 * エスケープ
	 * 
	 * @param str : 入力
	 * @return エスケープした文字列
	 */
	public String escape(String str) {
		// Null becomes empty; for example, a<"b' becomes a&lt;&quot;b&apos;.
		str = (str == null) ? "" : str;
		// "&" is replaced first so the entities added later are not escaped again; "<" becomes
		// "&lt;", not "&amp;lt;".
		str = str.replace("&", "&amp;");
		str = str.replace(">", "&gt;");
		str = str.replace("<", "&lt;");
		str = str.replace("\"", "&quot;");
		str = str.replace("'", "&apos;");
		return str;
	}

	/** 
	 * ヘッダから値を取得する。
	 * 
	 * @param response 対象のレスポンス
	 * @param name ヘッダ名
	 * @return ヘッダに設定されている値。存在しない場合は空文字列が返る
	 */
	private String getHeader(HttpResponse response, String name) {
		
		String value = "";
		if (response == null || name == null || name.length() <= 0) {
			return value;
		}

		// When a header repeats, the last occurrence is used; a missing header gives the empty
		// string.
		if (response.containsHeader(name)) {
			value = response.getLastHeader(name).getValue();
		}
		return value;
	}
	
}
