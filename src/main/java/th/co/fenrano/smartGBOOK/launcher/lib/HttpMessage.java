/*
 * Carries one HTTP exchange. The caller fills in request headers, content type and body, and the
 * package-private setters let HttpUtil record the reply. Request getters and reply setters are
 * package-private, so code outside this package can only build requests and read results.
 */
package th.co.fenrano.smartGBOOK.launcher.lib;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * HTTP要求と応答
 * Filled by the caller (headers, content type, body) and by HttpUtil.getContents (the reply).
 * Reply headers are kept by lower-cased name, each with all its values.
 */
public class HttpMessage {

    private HashMap<String, String> mHttpHeaders = new HashMap<String, String>();
    private String mContentType = null;
    private byte[] mRawPostData = null;

    /**
     * The reply fields start as -1, an empty body and an empty header map, so reading them before
     * any reply arrives gives defaults rather than null.
     */
    private int mResponseCode = -1;
    private String mResponseContents = "";
    private Map<String, List<String>> mResponseHeaders = new HashMap<String, List<String>>();
    private Throwable mThrowable = null;

    public void setHttpHeaders(HashMap<String, String> headers) {
        // A null map is replaced by an empty one, so getHttpHeaders never returns null.
        mHttpHeaders = headers != null ? headers : new HashMap<String, String>();
    }

    HashMap<String, String> getHttpHeaders() {
        return mHttpHeaders;
    }

    public void setContentType(String contentType) {
        mContentType = contentType;
    }

    String getContentType() {
        return mContentType;
    }

    /** POSTデータ(nullの場合はGET) */
    public void setRawPostData(byte[] data) {
        mRawPostData = data;
    }

    byte[] getRawPostData() {
        return mRawPostData;
    }

    /** HTTPステータス(未受信は-1) */
    public int getResponseCode() {
        return mResponseCode;
    }

    void setResponseCode(int code) {
        mResponseCode = code;
    }

    /** 応答本文 */
    public String getResponseContents() {
        return mResponseContents;
    }

    void setResponseContents(String contents) {
        mResponseContents = contents;
    }

    /** 応答ヘッダ(小文字の名前 → 値) */
    public Map<String, List<String>> getResponseHeaders() {
        return mResponseHeaders;
    }

    void setResponseHeaders(Map<String, List<String>> headers) {
        mResponseHeaders = headers;
    }

    /** 通信エラーの原因(なければnull) */
    public Throwable getThrowable() {
        return mThrowable;
    }

    void setThrowable(Throwable throwable) {
        mThrowable = throwable;
    }
}
