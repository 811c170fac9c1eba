/*
 * Sends the user's position, and optionally a list of destinations, to a location server as an XML
 * request and reads back its result code. Each requestInformLocation overload builds the request
 * text and posts it through the shared HttpConnector under the ID "00-LU-002". It returns the raw
 * response body, or "30"/"31" when the connector returns those codes without a body, or ""
 * otherwise. receiveInformLocation takes that string and extracts RES_CD, turning a match of the
 * full-OK pattern into RESULT_OK. A single instance is created eagerly and handed out by
 * getInstance; it wraps the HttpConnector instance, and cancel delegates to it.
 */
package th.co.fenrano.smartGBOOK.launcher.net;

import android.content.Context;
import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import th.co.fenrano.smartGBOOK.launcher.data.LU02RegLoc;
import th.co.fenrano.smartGBOOK.launcher.data.LU02Send;
import th.co.fenrano.smartGBOOK.launcher.data.LU02UsrDesDtlLst;
import th.co.fenrano.smartGBOOK.launcher.data.LU02UsrDesLst;
import th.co.fenrano.smartGBOOK.launcher.data.LU02UsrLoc;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;

/**
 * GPSロケーションサーバー通信
 * 
 */
public class LocationConnector {

	/**
	 * Created when the class loads, so getInstance needs no null check or locking.
	 */
	private static LocationConnector connector = new LocationConnector();
	
	/** 車両ロケーション呼び出し結果「付加情報＝４」帯域正常終了 */
	public static final String RESULT_FULL_OK   = "0004....0000";
	/** 車両ロケーション呼び出し結果「０」正常終了 */
	public static final String RESULT_OK        = "0000";
	
	private HttpConnector httpConnector    = null;
	
	/**
	 * コンストラクタ
	 */
	private LocationConnector(){
		// Fetched once here, so every request and cancel of this instance goes through the same
		// connector.
		httpConnector    = HttpConnector.getInstance();
	}
	
	/**
	 * インスタンス取得
	 * @return LocationConnector
	 */
	public static LocationConnector getInstance(){
		return connector;
	}
	
	/**
	 * 通信キャンセル
	 */
	public void cancel() {
		httpConnector.cancel();
	}
	
	/**
	 * リクエスト実行
	 * @param context コンテキスト
	 * @param send	リクエストデータ
	 * @return 戻り値
	 */
	public String requestInformLocation(Context context, LU02Send send) {	
		// Filled with the response body by requestXml.
		StringBuilder respons = new StringBuilder();
		LU02RegLoc regLoc = send.getRegLoc();
		LU02UsrLoc usrLoc = null;
		LU02UsrDesLst  desLst = null;
		List<LU02UsrDesDtlLst> desDtlLst = null;
		// Each nested part is optional; a null regLoc, usrLoc or desLst just omits its elements,
		// so a bare send still yields a REG_LOC holding only SVC_KND.
		if(regLoc != null){
			usrLoc = regLoc.getLu02UsrLoc();
			desLst = regLoc.getUsrDesLst();
			if(desLst != null){
				desDtlLst = desLst.getUsr_des_dtl_lst();
			}
		}
		//リクエストメッセージの作成
		StringBuilder request = new StringBuilder();
		request.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n" + "<SMGBML>\n" + "\t<COMMON />\n" + "\t<REG_LOC>\n");
		// DAT_KND is written only when nonzero, so 0 acts as "not set".
		if (regLoc != null && regLoc.getDat_knd() != 0) {
			request.append("\t\t<DAT_KND>" + regLoc.getDat_knd() + "</DAT_KND>\n");
		}
		// User data kind 4 selects service kind 2; any other kind, or no usrLoc at all, selects 1.
		if(usrLoc != null && usrLoc.getUst_dat_knd() == 4){
			request.append("\t\t<SVC_KND>2</SVC_KND>\n");
		} else {
			request.append("\t\t<SVC_KND>1</SVC_KND>\n");
		}
		if(usrLoc != null){
			request.append("\t\t<USR_POS_DTM>" + usrLoc.getUsr_pos_dtm() + "</USR_POS_DTM>\n");
			request.append("\t\t<USR_POS_UNT>" + usrLoc.getUsr_pos_unt() + "</USR_POS_UNT>\n");
			request.append("\t\t<USR_CUR_LAT>" + usrLoc.getUsr_cur_lat() + "</USR_CUR_LAT>\n");
			request.append("\t\t<USR_CUR_LON>" + usrLoc.getUsr_cur_lon() + "</USR_CUR_LON>\n");
			request.append("\t\t<USR_DAT_KND>" + usrLoc.getUst_dat_knd() + "</USR_DAT_KND>\n");
		}
		if(desLst != null){
			request.append("\t\t<USR_DES_LST>\n");
			request.append("\t\t\t<USR_DES_DTL_NUM>" + desLst.getUsr_des_dtl_num() + "</USR_DES_DTL_NUM>\n");
			request.append("\t\t\t<USR_POI_POS_DTM>" + desLst.getUsr_poi_pos_dtm() + "</USR_POI_POS_DTM>\n");
			request.append("\t\t\t<USR_POI_POS_UNT>" + desLst.getUsr_poi_pos_unt() + "</USR_POI_POS_UNT>\n");
			
			// Each destination becomes one USR_DES_DTL_LST block. The free-text name goes through
			// httpConnector.escape before being placed inside XML, and the coordinates are rounded
			// by formatLatlon.
			for(LU02UsrDesDtlLst dtlLst : desDtlLst){
				request.append("\t\t\t<USR_DES_DTL_LST>\n");
				request.append("\t\t\t\t<USR_POI_NAM>" + httpConnector.escape(dtlLst.getUsr_poi_nam()) + "</USR_POI_NAM>\n");
				request.append("\t\t\t\t<USR_POI_LAT>" + this.formatLatlon(dtlLst.getUsr_poi_lat()) + "</USR_POI_LAT>\n");
				request.append("\t\t\t\t<USR_POI_LON>" + this.formatLatlon(dtlLst.getUsr_poi_lon()) + "</USR_POI_LON>\n");
				request.append("\t\t\t\t<USR_POI_BY_WY_NO>" + dtlLst.getUsr_poi_by_wy_no() + "</USR_POI_BY_WY_NO>\n");
				request.append("\t\t\t\t<USR_POI_DAT_KND>" + dtlLst.getUsr_dat_knd() + "</USR_POI_DAT_KND>\n");
				request.append("\t\t\t</USR_DES_DTL_LST>\n");
			}
			request.append("\t\t</USR_DES_LST>\n");
		}
		request.append("\t</REG_LOC>\n" + "</SMGBML>");
		
		// Keeps the last requestXml result so the code after the loop can tell failure reasons
		// apart.
		int ret = -1;
		
		Log4z.trace("request:" + request.toString());
		String strRes = "";
		// The loop body runs once; on a result other than 1 it sleeps one second and then ends
		// with strRes still "", and an interrupt during the sleep re-sets the thread's interrupt
		// flag.
		for (int i = 0; i < 1; ++i) {
			// リクエスト実行
			ret = httpConnector.requestXml(respons, "00-LU-002", request.toString(), context);
			if (ret != 1) {
				try {
					Thread.sleep(1000);
				}
				catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
				continue;
			}
			strRes = respons.toString();
			break;
		}
		// Without a body, connector results 30 and 31 are passed on as the strings "30" and "31",
		// and any other failure yields "". For example, ret 31 returns "31".
		if(strRes.equals("")){
			if(ret == 30){
				strRes = Integer.toString(30);
			}
			else if(ret == 31){
				strRes = Integer.toString(31);
			}
		}
		return strRes;
	}

	/**
	 * Overload taking ready-made strings: coordinates are inserted as given without formatting or
	 * escaping, datum and unit are fixed to wgs and deg, and the same send-and-map-result steps
	 * follow.
	 */
	public String requestInformLocation(String latitude, String longitude, String datKnd, Context context) {
		
		StringBuilder respons = new StringBuilder();
		//リクエストメッセージの作成
		StringBuffer request = new StringBuffer();
		
		request.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		request.append("<SMGBML>");
		request.append("<COMMON />");
		request.append("<REG_LOC>");
		// datKnd must be non-null or equals throws; "4" selects service kind 2 as in the other
		// overload.
		if (datKnd.equals(Integer.toString(4))) {
			request.append("<SVC_KND>2</SVC_KND>\n");
		} else {
			request.append("<SVC_KND>1</SVC_KND>\n");
		}
		request.append("<USR_DAT_KND>" + datKnd + "</USR_DAT_KND>");
		request.append("<USR_POS_DTM>wgs</USR_POS_DTM>");
		request.append("<USR_POS_UNT>deg</USR_POS_UNT>");
		request.append("<USR_CUR_LAT>" + latitude + "</USR_CUR_LAT>");
		request.append("<USR_CUR_LON>" + longitude + "</USR_CUR_LON>");
		request.append("</REG_LOC>");
		request.append("</SMGBML>");

		int ret = -1;
		
		Log4z.trace("request:" + request.toString());
		String strRes = "";
		for (int i = 0; i < 1; ++i) {
			// リクエスト実行
			ret = httpConnector.requestXml(respons, "00-LU-002", request.toString(), context);
			if (ret != 1) {
				try {
					Thread.sleep(1000);
				}
				catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
				continue;
			}
			strRes = respons.toString();
			break;
		}
		if(strRes.equals("")){
			if(ret == 30){
				strRes = Integer.toString(30);
			}
			else if(ret == 31){
				strRes = Integer.toString(31);
			}
		}
		return strRes;
	}
	
	/**
	 * 位置情報送信結果
	 * @param serverResponse サーバ応答
	 * @return 結果コード
	 */
	public String receiveInformLocation(String serverResponse) {
		
		String result = "";
		// Matches the three failure outputs of requestInformLocation ("", "30", "31") and returns
		// "" for each; serverResponse must be non-null.
		if (serverResponse.equals(""))
			return result ;		// サーバ接続／通信NG
		else if (serverResponse.equals(Integer.toString(30)))
			return result ;
		else if (serverResponse.equals(Integer.toString(31)))
			return result ;
		
		XmlPullParser pullParser = Xml.newPullParser();
		try {
			pullParser.setInput(new StringReader(serverResponse));
			int eventType = pullParser.getEventType();
			// Walks every parse event; each RES_CD start tag overwrites result, so the last RES_CD
			// in the document wins.
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String tag;
				switch (eventType) {
				case XmlPullParser.START_TAG:
					tag = pullParser.getName();
					if (tag.equals("RES_CD")){
						result = pullParser.nextText();
						Log4z.trace("result　　 :" + result);
						// matches needs the whole text to fit the pattern: "000400000000" becomes
						// "0000", while "0004" alone is returned unchanged.
						if(result.matches(RESULT_FULL_OK)){
							result = RESULT_OK;
							Log4z.trace("result ->:" + result);
						}
					}
					break ;
				default:
					break;
				}
				eventType = pullParser.next();
			}
		} catch (IOException e) {
			Log4z.fatal(e, "LocationConnector.receiveInformLocation");
			result = "IOException" ;
		} catch (XmlPullParserException e) {
			Log4z.fatal(e, "LocationConnector.receiveInformLocation");
			result = "XmlPullParserException" ;
		} catch (Exception e) {
			Log4z.fatal(e, "LocationConnector.receiveInformLocation");
			result = "Exception" ;
		}
		return result;
	}

	/**
	 * 緯度経度フォーマット
	 * @param source 緯度経度
	 * @return 緯度経度フォーマット
	 */
	private double formatLatlon(double source) {
		// Locale.US fixes '.' as the decimal separator, so Double.valueOf can parse the formatted
		// text even where the default locale uses commas.
		DecimalFormat format = (DecimalFormat) NumberFormat.getInstance(Locale.US);
		format.applyPattern("0.000000");
		// Rounds to six decimal places by formatting and parsing back, so 13.7563309 becomes
		// 13.756331.
		return Double.valueOf(format.format(source));
	}
	
}
