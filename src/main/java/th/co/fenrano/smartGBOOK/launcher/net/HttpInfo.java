package th.co.fenrano.smartGBOOK.launcher.net;

import java.util.HashMap;

/**
 * 通信情報. Carries the outcome of one request from HttpConnector/GbmoInterface back to the
 * screen that started it: the status of the call (1 success, 10 data error, 20 I/O error, 30 HTTP
 * I/O error, 31 HTTP status error) and the HTTP response code.
 */
public class HttpInfo {

	/**
	 * Starts at 1 (success). The connectors for LT-055, LT-084, LU-012 and LU-014 are not handed
	 * this object, so their screens judge those replies by the body alone; every request that is
	 * handed it overwrites the value with its real status.
	 */
	private int resultCode = 1;

	/** HTTP response code of the last reply, 0 until one arrives. */
	private int responseCode = 0;

	/**
	 * Extra request headers. GbmoInterface adds its own to this map when it is set, so it stays
	 * null unless a caller needs headers of its own.
	 */
	private HashMap<String, String> httpHeaders = null;

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public void setResponseCode(int responseCode) {
		this.responseCode = responseCode;
	}

	public HashMap<String, String> getHttpHeaders() {
		return httpHeaders;
	}
}
