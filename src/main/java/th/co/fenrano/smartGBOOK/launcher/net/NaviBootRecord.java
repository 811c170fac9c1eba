/*
 * Sends a usage record carrying the given USR_CNT_TYP value to the server through the shared
 * HttpConnector, using transaction code xx-LT-053, and returns the reply XML or a status string.
 */
package th.co.fenrano.smartGBOOK.launcher.net;

import android.content.Context;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;

public class NaviBootRecord {

	private static NaviBootRecord mInstance = new NaviBootRecord();

	private HttpConnector mHttpConnector = null;

	private NaviBootRecord() {
		mHttpConnector = HttpConnector.getInstance();
	}

	/**
	 * Get instance for [NaviBootRecord=シングルトン]
	 *
	 * @return NaviBootRecordのインスタンス
	 */
	public static NaviBootRecord getInstance() {
		return mInstance;
	}
	
	public String requestSendNaviBootRecord(Context context, String usr_cnt_typ) {
		Log4z.trace("###START");
		
		/* notTrialが"0"の場合、送信しない */
		String notTrial = AppMain.getGBookUser().getNotTrial();
		// Returns an empty string without sending anything when the current user's notTrial value
		// is "0".
		if("0".equals(notTrial)){
			return "";
		}
		
		StringBuilder extContent = new StringBuilder();
		
		StringBuffer xml = new StringBuffer();
		xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
				.append("<SMGBML>\n")
				.append("  <COMMON />\n")
				.append("  <REG_USE_RCD>\n")
				.append("    <USR_CNT_TYP>" + usr_cnt_typ + "</USR_CNT_TYP>\n")
				.append("  </REG_USE_RCD>\n")
				.append("</SMGBML>\n");
		
		String xmlString = "";
		String result = "";
		String transcode = "xx-LT-053";	// トランスコード
		
		int connectResult = mHttpConnector.requestXml(extContent, transcode, xml.toString(), context);
		
		// Result 1 returns the reply body, 30 and 31 return their decimal strings, and any other
		// code returns an empty string.
		if (connectResult == 1) {
			/* 送信成功 */
			xmlString = extContent.toString();
			result = xmlString;
		} else if (connectResult == 30) {
			xmlString = Integer.toString(30);
			result = xmlString;
		} else if (connectResult == 31) {
			xmlString = Integer.toString(31);
			result = xmlString;
		}
		return result;
	}
}
