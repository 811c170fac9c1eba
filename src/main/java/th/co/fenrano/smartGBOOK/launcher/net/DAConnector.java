/*
 * Builds an SMGBML request that reports vehicle mileage from a DAInfo, sends it through the shared
 * HttpConnector and returns the response text. The class is a singleton created when it is loaded,
 * and its constructor fetches the HttpConnector instance once for every later call to reuse.
 * requestXml supports a single service key. Its flag chooses between sending an accumulated
 * distance and sending a real-time speed pulse reading with its clear flag and receive date.
 */
package th.co.fenrano.smartGBOOK.launcher.net;

import android.content.Context;

import th.co.fenrano.smartGBOOK.launcher.da.DAInfo;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;

public class DAConnector
{
	/**
	 * Matches a result code that starts with 0 and ends in 0000 with at least one character
	 * between them, so "010000" matches but "00000" does not.
	 */
	public static final String RESULT_PATTERN_OK = "^0.+0000$";
	public static final String RESULT_PATTERN_VIN_NOT_ENTRY = "^2.+1002$"; // VIN未登録

	private static DAConnector connector = new DAConnector();

	private HttpConnector httpConnector = null;
	
	private DAConnector()
	{
		httpConnector = HttpConnector.getInstance();
	}
	
	public static DAConnector getInstance()
	{
		return connector;
	}

	public String requestXml(Context paramContext, String serviceKey, DAInfo daInfo, HttpInfo httpInfo, boolean flag)
	{
		Log4z.trace("### start");

		// A null httpInfo is replaced with a fresh one so the result code can still be set, but
		// the caller cannot see that object.
		if (httpInfo == null)
		{
			httpInfo = new HttpInfo();
		}

		// sb receives the response body from HttpConnector, while sb2 holds the outgoing XML.
		StringBuilder sb = new StringBuilder();
		StringBuffer sb2 = new StringBuffer();
		
		sb2.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n");
		sb2.append("<SMGBML>\n");
		sb2.append("  <COMMON />\n");
		sb2.append("  <UPD_VCL_MILE>\n");

		// serviceKey must not be null. Any other key sets result code 10 and returns null before
		// any network call.
		if (serviceKey.equals("14-LT-010"))
		{
			sb2.append("    <VCL_DA_CD>" + daInfo.getSerialNumber() + "</VCL_DA_CD>\n");
			if (flag)
			{
				sb2.append("    <SND_TYP>2</SND_TYP>\n"); // 2:積算履歴
				sb2.append("    <VCL_SND_DST>" + daInfo.getSpeedPulse() + "</VCL_SND_DST>\n");
				sb2.append("    <VCL_DST_TYP>2</VCL_DST_TYP>\n"); // 距離種別　2:積算値
			}
			else
			{
				sb2.append("    <SND_TYP>1</SND_TYP>\n"); // 1:リアルタイム速度パルス
				sb2.append("    <VCL_SND_PLS>" + daInfo.getSpeedPulse() + "</VCL_SND_PLS>\n");
				sb2.append("    <VCL_BTY_FLG>" + daInfo.getSpeedPulseClrFlg() + "</VCL_BTY_FLG>\n");
				sb2.append("    <VCL_SND_DT>" + daInfo.getReceiveDate() + "</VCL_SND_DT>\n");
			}
		}
		else
		{
			Log4z.error("error service key");
			httpInfo.setResultCode(10);
			return null;
		}

		sb2.append("  </UPD_VCL_MILE>\n");
		sb2.append("</SMGBML>\n");
		
		Log4z.trace(sb2.toString());

		String szRtnValue;
		// Only a return value of 1 counts as success, and any other value yields an empty string.
		// A caller can therefore tell an unsupported key (null) from a failed request ("").
		if (httpConnector.requestXml(sb, serviceKey, sb2.toString(), paramContext, httpInfo) == 1)
		{
			szRtnValue = sb.toString();
		}
		else
		{
			szRtnValue = "";
		}

		Log4z.trace("### result: " + szRtnValue);
		return szRtnValue;
	}

}
