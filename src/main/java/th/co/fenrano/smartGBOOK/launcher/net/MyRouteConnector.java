/*
 * Fetches the user's MyRoute list from the server and turns the reply into FormItem rows.
 * requestGetReceives posts a fixed GET_MYRT request through the shared HttpConnector and returns
 * either the reply XML or a numeric status string. That string is meant for receiveGetList, which
 * returns status strings unchanged and otherwise pull-parses the XML, branching on element depth.
 * Each MYRT_INF_LST becomes one title item whose "receives" map entry holds its points: via points
 * sorted by number, followed by destinations.
 */
package th.co.fenrano.smartGBOOK.launcher.net;

import android.content.Context;
import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import me.co.alrerix.lconnectme.R;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.form.FormItem;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;
import th.co.fenrano.smartGBOOK.launcher.util.Utility;

/**
 * MyRouteの通信クラス
 */
public class MyRouteConnector {

	/** 成功データ有 */
	public static final String RESULT_OK = "0000";
	/** データなし */
	public static final String RESULT_NO_DATA = "1001";
	/** アイテム区切り */
	private static final String ITEM_SEP = ":";

	/** 成功了, and, O.K. の定義 */
	private final static String RESULT_FULL_OK = "0003....0000";
	/** 成功了, and, データなし の定義 */
	private final static String RESULT_FULL_NO_DATA = "2003....1001";

	/** 唯一のインスタンス */
	private static MyRouteConnector connector = new MyRouteConnector();
	/** HTTP通信クラスの参照 */
	private HttpConnector httpConnector = null;

	/**
	 * コンストラクタ
	 */
	private MyRouteConnector() {
		httpConnector = HttpConnector.getInstance();
	}

	/**
	 * このクラスのインスタンスを取得する
	 * （シングルトン）
	 * @return このクラスのインスタンス
	 */
	public static MyRouteConnector getInstance() {
		return connector;
	}

	/**
	 * MyRouteの受信処理
	 *
	 * @param context コンテキスト
	 * @return サーバーから受信したXML
	 */
	public String requestGetReceives(Context context) {
		StringBuilder outReceive = new StringBuilder();
		String reqendPoint = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" +
				"<SMGBML>" +
				"<COMMON></COMMON>" +
				"<GET_MYRT>" +
				"<USR_POS_DTM>wgs</USR_POS_DTM>" +
				"<USR_POS_UNT>deg</USR_POS_UNT>" +
				"</GET_MYRT>" +
				"</SMGBML>";

		// Only result 1 yields the reply body. Results 30 and 31 come back as their decimal
		// strings, which receiveGetList recognises and returns unchanged; any other code gives an
		// empty string.
		int result = httpConnector.requestXml(outReceive, "03-LT-004", reqendPoint, context);
		String xml = "";
		if (result == 1) {
			xml = outReceive.toString();
		} else if (result == 30) {
			xml = Integer.toString(30);
		} else if (result == 31) {
			xml = Integer.toString(31);
		}

		return xml;
	}

	/**
	 * サーバーから受信したXMLの整形処理
	 * @param receivedXml 	受信XML
	 * @param listForm		フォームアイテムリスト
	 * @return result		結果コード
	 */
	public String receiveGetList(String receivedXml, ArrayList<FormItem> listForm) {
		String result = "";
		FormItem item = null;
		ArrayList<FormItem> destinations = new ArrayList<FormItem>();
		ArrayList<FormItem> route = new ArrayList<FormItem>();
		ArrayList<Integer> intVia = new ArrayList<Integer>();
		// The caller's list is emptied first, so on every return path it holds only items built
		// from this reply, possibly a partial set after an exception.
		listForm.clear();

		String mdStr = null;
		String mdNo = null;
		boolean valueMdItem = false;
		String mdLine = null;
		String addPoint = null;
		String detailPoint = null;
		String mdRm = null;
		String mdLat = null;
		String mdLon = null;
		String access = null;
		String mdTel = null;
		String mdViaPoint = null;

		boolean infoBlock = false;
		boolean listBlock = false;

		// Empty input yields an empty result, and the two status strings from requestGetReceives
		// are passed back without parsing.
		if (receivedXml == null || receivedXml.equals("")) return "";
		if (receivedXml.equals(Integer.toString(30))) {
			return receivedXml;
		}
		if (receivedXml.equals(Integer.toString(31))) {
			return receivedXml;
		}

		Log4z.trace(receivedXml);

		XmlPullParser xmlPP = Xml.newPullParser();

		try {
			xmlPP.setInput(new StringReader(receivedXml));

			int eventType = xmlPP.getEventType();
			String elementName = null;
			// depth is re-read after each next() call. For both start and end tags it equals the
			// element's nesting level, with the root at 1, and it drives all the branching below.
			int depth = xmlPP.getDepth();
			boolean resCD = false;

			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					elementName = xmlPP.getName();

					if (depth == 1) {
						if (!elementName.equals("SMGBML")) {
							// A root other than SMGBML stops parsing with an empty result.
							break;
						}
					} else if (depth == 2) {
						if (elementName.equals("RESULT")) {
							resCD = true;
						} else if (elementName.equals("MYRT_RES_INF")) {
							infoBlock = true;
						}
					} else if (depth == 3) {
						if (resCD == true && elementName.equals("RES_CD")){
							result = xmlPP.nextText();
							Log4z.trace("result　　 :" + result);
							// Each break in this loop exits the whole parse. A code that does not
							// match the OK pattern stops parsing: it becomes RESULT_NO_DATA if it
							// matches the no-data pattern and is otherwise returned as received.
							if (!result.matches(RESULT_FULL_OK)) {
								if (result.matches(RESULT_FULL_NO_DATA)) {
									result = RESULT_NO_DATA;
								}
								break;
							}
							result = RESULT_OK;
						} else if (infoBlock == true) {
							if (elementName.equals("USR_POS_DTM")) {
								String userPositionDatum = xmlPP.nextText();
								// The reply must echo the datum and unit sent in the request; a
								// mismatch aborts with an empty result and no items.
								if (!userPositionDatum.equals("wgs")) {
									Log4z.fatal("wrong USER_POS_DTM[" + userPositionDatum + "]  Constants:" + "wgs");
									listForm.clear();
									result = "";
									break;
								}
							}
							else if (elementName.equals("USR_POS_UNT")) {
								String userPositionUnit = xmlPP.nextText();
								if (!userPositionUnit.equals("deg")) {
									Log4z.fatal("wrong USER_POS_UNIT[" + userPositionUnit + "]  Constants:" + "deg");
									listForm.clear();
									result = "";
									break;
								}
							}
							else if (elementName.equals("MYRT_INF_NUM")) {
								String listNumStr = xmlPP.nextText();
								// A non-numeric count throws NumberFormatException, which is
								// caught below as a general exception. A count of zero ends
								// parsing with the result already set and an empty list.
								int childNum = Integer.parseInt(listNumStr);
								if (childNum < 0) {
									Log4z.fatal("wrong MYRT_INF_NUM[" + listNumStr + "]  Constants:" + "deg");
									listForm.clear();
									result = "";
									break;
								}
								if (childNum == 0) {
									listForm.clear();
									break;
								}
							}
							else if (elementName.equals("MYRT_INF_LST")) {
								// The accumulators are reset for each list block so that points
								// from a previous MYRT_INF_LST are not mixed in.
								destinations.clear();
								route.clear();
								intVia.clear();
								listBlock = true;
								mdStr = null;
								mdNo = null;
							}
						}
					} else if (depth == 4) {
						if (infoBlock == true && listBlock == true){
							if (elementName.equals("MYRT_TITLE")) {
								mdStr = xmlPP.nextText();
							} else if (elementName.equals("MYRT_CRE_DT")) {
								mdNo = xmlPP.nextText();
							} else if (elementName.equals("MYRT_DETL_LST")) {
								// Point fields are reset for each detail block. valueMdItem gates
								// the depth 5 reads so that fields are only taken inside a
								// MYRT_DETL_LST.
								mdViaPoint = null;
								valueMdItem = true;
								mdLine = null;
								addPoint = null;
								detailPoint = null;
								mdRm = null;
								mdLat = null;
								mdLon = null;
								mdTel = null;
								access = null;
							}
						}
					} else if (depth == 5) {
						if (infoBlock == true && listBlock == true && valueMdItem == true){
							if (elementName.equals("MYRT_SEQ_NO")) {
								mdLine = xmlPP.nextText();
							} else if (elementName.equals("MYRT_ICN_ID")) {
								mdRm = xmlPP.nextText();
							} else if (elementName.equals("MYRT_NAM")) {
								addPoint = xmlPP.nextText();
							} else if (elementName.equals("MYRT_ADR")) {
								detailPoint = xmlPP.nextText();
							} else if (elementName.equals("MYRT_TEL")) {
								mdTel = xmlPP.nextText();
							} else if (elementName.equals("MYRT_TXT")) {
								access = xmlPP.nextText();
							} else if (elementName.equals("MYRT_LAT")) {
								mdLat = xmlPP.nextText();
							} else if (elementName.equals("MYRT_LON")) {
								mdLon = xmlPP.nextText();
							} else if (elementName.equals("MYRT_BY_WY_NO")) {
								mdViaPoint = xmlPP.nextText();
							}
						}
					}
				} else if (eventType == XmlPullParser.END_TAG) {
					elementName = xmlPP.getName();

					if (depth == 2) {
						if (elementName.equals("RESULT")) {
							resCD = false;
						} else if (elementName.equals("MYRT_RES_INF")) {
							infoBlock = false;
						}
					} else if (depth == 3) {
						if (elementName.equals("MYRT_INF_LST")) {
							listBlock = false;

							// A list without MYRT_TITLE adds no item.
							if (mdStr != null) {
								//リスト名表示処理
								String mdCount = null;
								int mdCnt = route.size();
								if (mdCnt > 0) {
									// The count shown is route.size()+destinations.size()-1; for
									// example, 2 via points and 1 destination give 2. When there
									// are no via points the count stays empty even if destinations
									// exist.
									mdCount = AppMain.getApp().getString(R.string.sgm_myroute_receiv_1) + Integer.toString(route.size()+destinations.size()-1) + AppMain.getApp().getString(R.string.sgm_myroute_receiv_2);
								}
								if (mdCount == null) mdCount = "";


								//塊ヘッダーのアイテム
								if(destinations.size() > 0){
									// Item ids are "title" plus the current list size, so they run
									// title0, title1 and so on.
									item = new FormItem("title" + listForm.size(), mdStr, mdCount, mdNo,
											Utility.formatDate(mdNo), "myroute-item", 0);

									//配信先を経由地の後ろに追加
									for(int i = 0; i < destinations.size(); i++){
										FormItem destination = destinations.get(i);
										// Each destination gets sequence number route.size()+1
										// before it is appended. For example, after 2 via points
										// the first destination gets "3" and a second one gets
										// "4".
										MapInfo.setMapSeqNo(destination, Integer.toString(route.size()+1));
										route.add(destination);
									}

									//経由地マップ設定
									item.map.put("receives", route.clone());
								}
								else if (route.size() <= 0) {
									//経由地も配信先もない場合
									item = new FormItem("title" + listForm.size(), mdStr, mdCount, mdNo,
											Utility.formatDate(mdNo), null, 0);
								} else {
									// Via points only: the route is stored without destination
									// entries.
									item = new FormItem("title" + listForm.size(), mdStr, mdCount, mdNo,
											Utility.formatDate(mdNo), "myroute-item", 0);

									//経由地マップ設定
									item.map.put("receives", route.clone());
								}

								//リストを受け渡す
								listForm.add(item);
							}
						}
					} else if (depth == 4) {
						if (elementName.equals("MYRT_DETL_LST")) {
							// A detail block with no sequence number, name or address is dropped.
							if (mdLine == null && addPoint == null && detailPoint == null) {
								valueMdItem = false;
							} else {
								//リスト要素の設定
								FormItem listItem;
								if (mdLine == null) {
									mdLine = "";
								}
								if (addPoint == null) {
									addPoint = "";
								}
								if (detailPoint == null) {
									detailPoint = "";
								}

								if (mdViaPoint != null && !mdViaPoint.equals("")) {
									listItem = new FormItem(mdLine,addPoint, detailPoint, mdNo,
											Utility.formatDate(mdNo), null, 0);
									listItem.map.put("header", AppMain.getApp().getString(R.string.sgm_via) + mdViaPoint + ITEM_SEP);

									MapInfo.setPassMapInfo(listItem,mdRm,mdLat,mdLon,mdTel,access,null,mdViaPoint);

									// A non-numeric via number throws and ends parsing with the
									// general exception result.
									int intPoint = Integer.parseInt(mdViaPoint);

									// intVia mirrors route's via numbers so that route stays
									// sorted by via number. For example, with [1,3], a 2 is
									// inserted before the 3, giving [1,2,3]. An equal number such
									// as 3 finds nothing larger and goes after the existing 3.
									if(intVia.size() == 0){
										route.add(listItem);
										intVia.add(intPoint);
									}
									else if(intVia.get(intVia.size()-1) < intPoint){
										route.add(listItem);
										intVia.add(intPoint);
									}
									else {
										int i;
										for (i = 0; i < intVia.size(); i++){
											if(intVia.get(i) > intPoint){
												intVia.add(i,intPoint);
												route.add(i, listItem);
												break;
											}
										}
										if(i >= intVia.size()){		//より大きい番号がない場合は一番後ろに入れる
											route.add(listItem);
											intVia.add(intPoint);
										}
									}
								}
								else {
									listItem = new FormItem(mdLine,addPoint, detailPoint, mdNo,
											Utility.formatDate(mdNo), null, 0);
									listItem.map.put("header", AppMain.getApp().getString(R.string.sgm_destination) + ITEM_SEP);

									// Destinations are collected separately and are only joined to
									// the route, after all via points, when the list block closes.
									MapInfo.setDistMapInfo(listItem,mdRm,mdLat,mdLon,mdTel,access,null,"100");
									destinations.add(listItem);
								}
								valueMdItem = false;
							}
						}
					}
				}
				eventType = xmlPP.next();
				depth = xmlPP.getDepth();
			}
		} catch (IOException e) {
			// Each exception replaces the result with a fixed marker string; items already added
			// to listForm stay in it.
			Log4z.fatal(e, "MyRouteConnector.receiveGetList");
			result = "ioexception";
		} catch (XmlPullParserException e) {
			Log4z.fatal(e, "MyRouteConnector.receiveGetList");
			result = "xmlpullparserexception";
		} catch (Exception e) {
			Log4z.fatal(e, "MyRouteConnector.receiveGetList");
			result = "othreexception";
		}

		Log4z.trace("### MyRouteConnector.receiveGetList result: " + result + " size:" + listForm.size());

		return result;
	}
}
