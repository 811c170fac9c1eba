/*
 * Sends one HTTP request per getContents call and fills the HttpMessage with the status code,
 * headers and body, or with the exception when no reply arrived. getContents checks the URL,
 * builds a new client and timeout config, then hands off to execute, which loops over
 * createRequest and client.execute until a reply arrives or the retry limit is reached. sTimeout
 * and sRetry are static and read at each call, so setTimeout and setRetry must run before
 * getContents to apply to it.
 */
package th.co.fenrano.smartGBOOK.launcher.lib;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.config.RequestConfig;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.client.methods.HttpRequestBase;
import cz.msebera.android.httpclient.entity.ByteArrayEntity;
import cz.msebera.android.httpclient.impl.client.CloseableHttpClient;
import cz.msebera.android.httpclient.impl.client.HttpClientBuilder;
import cz.msebera.android.httpclient.util.EntityUtils;

import th.co.fenrano.smartGBOOK.launcher.util.Log4z;

/**
 * HTTP通信
 * Timeout and retry count are shared by all requests; GbmoInterface sets them from the service
 * key (TOUT, CNT) before each request.
 */
public class HttpUtil {

    /** タイムアウト(ミリ秒) */
    private static int sTimeout = 30 * 1000;
    /** 通信エラー時のリトライ回数 */
    private static int sRetry = 1;

    private HttpUtil() {
    }

    public static void setTimeout(int timeout) {
        sTimeout = timeout;
    }

    public static void setRetry(int retry) {
        sRetry = retry;
    }

    /**
     * 要求を送り、応答をmsgに設定する
     * Sends a POST when msg has post data, otherwise a GET. A gzip reply is inflated. An I/O error
     * is retried up to the retry count.
     * @param isDebug trueの場合、要求と応答をログに出す
     * @return true: 応答を受信した(ステータスは問わない)。false: 通信できなかった(msg.getThrowable)
     */
    public static boolean getContents(String url, HttpMessage msg, boolean isDebug) {
        if (url == null || url.length() == 0) {
            msg.setThrowable(new IllegalArgumentException("url is empty"));
            return false;
        }
        // One value bounds connecting, leasing a connection and each socket read separately, so a
        // slow request can take longer than sTimeout in total.
        RequestConfig config = RequestConfig.custom()
                .setConnectTimeout(sTimeout)
                .setConnectionRequestTimeout(sTimeout)
                .setSocketTimeout(sTimeout)
                .build();

        // A new client for each call; the finally closes it on every return path, including an
        // early false from execute.
        CloseableHttpClient client = HttpClientBuilder.create().build();
        try {
            return execute(client, url, msg, config, isDebug);
        } finally {
            Util.closeQuietly(client);
        }
    }

    private static boolean execute(CloseableHttpClient client, String url, HttpMessage msg,
                                   RequestConfig config, boolean isDebug) {
        // count is the number of failed attempts so far. With sRetry 1: attempt 0 fails, 0 < 1,
        // retry; attempt 1 fails, 1 >= 1, return false, so two attempts in all. sRetry 0 gives one
        // attempt.
        for (int count = 0; ; count++) {
            HttpRequestBase request;
            try {
                // An invalid URL makes the HttpGet or HttpPost constructor throw
                // IllegalArgumentException, which is not retried.
                request = createRequest(url, msg);
            } catch (IllegalArgumentException e) {
                msg.setThrowable(e);
                return false;
            }
            request.setConfig(config);
            if (isDebug) {
                Log4z.trace("### request ", request.getRequestLine().toString());
                for (Header header : request.getAllHeaders()) {
                    Log4z.trace("### request header ", header.getName(), ": ", header.getValue());
                }
            }
            try {
                HttpResponse response = client.execute(request);
                // Any status, 4xx and 5xx included, counts as a received reply and returns true.
                msg.setResponseCode(response.getStatusLine().getStatusCode());

                Map<String, List<String>> headers = new HashMap<String, List<String>>();
                for (Header header : response.getAllHeaders()) {
                    // Lowercasing with a fixed locale makes lookups ignore case on any device
                    // locale; a repeated header keeps every value in arrival order.
                    String name = header.getName().toLowerCase(Locale.ENGLISH);
                    List<String> values = headers.get(name);
                    if (values == null) {
                        values = new ArrayList<String>();
                        headers.put(name, values);
                    }
                    values.add(header.getValue());
                }
                msg.setResponseHeaders(headers);

                HttpEntity entity = response.getEntity();
                // UTF-8 applies only when the entity names no charset; a reply without an entity
                // stores an empty string.
                msg.setResponseContents(entity != null ? EntityUtils.toString(entity, "UTF-8") : "");
                // Clears the error left by an earlier failed attempt.
                msg.setThrowable(null);
                if (isDebug) {
                    Log4z.trace("### response ", String.valueOf(msg.getResponseCode()), " ", msg.getResponseContents());
                }
                return true;
            } catch (IOException e) {
                msg.setThrowable(e);
                Log4z.error("### HttpUtil.getContents ", e.toString());
                if (count >= sRetry) {
                    return false;
                }
            } finally {
                // Runs after both success and failure, freeing the connection before a retry
                // reuses the client.
                request.releaseConnection();
            }
        }
    }

    private static HttpRequestBase createRequest(String url, HttpMessage msg) {
        HttpRequestBase request;
        // Any non-null post data, even an empty array, makes a POST.
        if (msg.getRawPostData() != null) {
            HttpPost post = new HttpPost(url);
            post.setEntity(new ByteArrayEntity(msg.getRawPostData()));
            request = post;
        } else {
            request = new HttpGet(url);
        }
        for (Map.Entry<String, String> header : msg.getHttpHeaders().entrySet()) {
            request.setHeader(header.getKey(), header.getValue());
        }
        // Set after the custom headers, so it replaces any Content-Type among them.
        if (msg.getContentType() != null) {
            request.setHeader("Content-Type", msg.getContentType());
        }
        return request;
    }
}
