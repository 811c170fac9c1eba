/*
 * Returns canned SMGBML XML replies for navigation requests through one shared instance. ReqXml,
 * ReqUpload and ReqDownload each pick a reply by comparing reqDataInfo with fixed request codes,
 * append it to the caller's StringBuilder and return 1. An unmatched code appends nothing. No
 * network, file or context access happens in any of them.
 */
package th.co.fenrano.smartGBOOK.launcher.debug;

import android.content.Context;

/**
 * NaviControl用スタブクラス<br>
*
 */
public class StubNaviControl {

	/*
	 * コンストラクタ
	 */
	private StubNaviControl() {
		// Private so that instances come only from the static stubCtrl field.
		stubCtrl = getInstance();
	}

	/*
	 * インスタンス取得
	 * @return インスタンス
	 */
	public static StubNaviControl getInstance() {
		// Returns the instance held in the static field created when the class loads.
		return stubCtrl;
	}

	/*
	 * XML要求（スタブ）
	 * @param result 取得XML
	 * @param reqDataInfo 要求種類
	 * @param reqKeyInfo キー情報
	 * @param cntx コンテキスト
	 * @return 1
	 */
	public int ReqXml(StringBuilder result, String reqDataInfo, String reqKeyInfo, Context cntx) {
		// Fills the reply from reqDataInfo alone; a null reqDataInfo throws NullPointerException
		// at the equals call.
		StringBuilder sbResult = new StringBuilder();
		// This code gets a success result code plus one traffic message with fixed location,
		// event, timing and description values.
		if (reqDataInfo.equals("13-LT-019")) {
			sbResult.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			sbResult.append("<SMGBML>");
				sbResult.append("<RESULT>");
					sbResult.append("<RES_CD>");
						sbResult.append("000000000000");
					sbResult.append("</RES_CD>");
				sbResult.append("</RESULT>");
				sbResult.append("<TrafficStatus>");
					sbResult.append("<TrafficMessage>");
						sbResult.append("<Preamble>");
							sbResult.append("<eventId>");
								sbResult.append("I2014841667");
							sbResult.append("</eventId>");
							sbResult.append("<dateTime>");
								sbResult.append("2011-09-03 23:15:14");
							sbResult.append("</dateTime>");
							sbResult.append("<resultOf>");
								sbResult.append("0");
							sbResult.append("</resultOf>");
						sbResult.append("</Preamble>");
						sbResult.append("<Location>");
							sbResult.append("<Version>");
								sbResult.append("1.0.0");
							sbResult.append("</Version>");
							sbResult.append("<Segment>");
								sbResult.append("<From>");
									sbResult.append("<locCode>");
										sbResult.append("10007");
									sbResult.append("</locCode>");
									sbResult.append("<offset>");
										sbResult.append("7");
									sbResult.append("</offset>");
									sbResult.append("<direction>");
										sbResult.append("negative");
									sbResult.append("</direction>");
								sbResult.append("</From>");
								sbResult.append("<To />");
							sbResult.append("</Segment>");
						sbResult.append("</Location>");
						sbResult.append("<Event>");
							sbResult.append("<EventCode>");
								sbResult.append("A12");
							sbResult.append("</EventCode>");
							sbResult.append("<QuantType>");
								sbResult.append("51");
							sbResult.append("</QuantType>");
							sbResult.append("<Quantity>");
								sbResult.append("1");
							sbResult.append("</Quantity>");
							sbResult.append("<UnitOfMeasure>");
								sbResult.append("0");
							sbResult.append("</UnitOfMeasure>");
						sbResult.append("</Event>");
						sbResult.append("<Temporal>");
							sbResult.append("<StartAt>");
								sbResult.append("2011-09-03 23:14:49");
							sbResult.append("</StartAt>");
							sbResult.append("<Period>");
								sbResult.append("0");
							sbResult.append("</Period>");
							sbResult.append("<UnitOfMeasure>");
								sbResult.append("dyn");
							sbResult.append("</UnitOfMeasure>");
						sbResult.append("</Temporal>");
						sbResult.append("<Description>");
							sbResult.append("Phahol Yothin Rd.,L,Victory Monument-501,BTS Saphan Kwai");
						sbResult.append("</Description>");
					sbResult.append("</TrafficMessage>");
				sbResult.append("</TrafficStatus>");
			sbResult.append("</SMGBML>");
		}
		else if (reqDataInfo.equals("13-LT-016")) {
			// This code gets only the success result code.
			sbResult.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			sbResult.append("<SMGBML>");
				sbResult.append("<RESULT>");
					sbResult.append("<RES_CD>");
						sbResult.append("000000000000");
					sbResult.append("</RES_CD>");
				sbResult.append("</RESULT>");
			sbResult.append("</SMGBML>");
		}
		// Appends instead of replacing, so text already in the caller's builder is kept in front
		// of the reply; for an unmatched code the builder is left unchanged.
		result.append(sbResult.toString());
		// 1 is returned for every code, matched or not, so the return value cannot tell the caller
		// whether a reply was produced.
		return 1;
	}

	/*
	 * アップロード要求（スタブ）
	 * @param result 取得XML
	 * @param reqDataInfo 要求種類
	 * @param reqXml XML文字列
	 * @param cntx コンテキスト
	 * @return 1
	 */
	public int ReqUpload(StringBuilder result, String reqDataInfo, String reqXml, Context cntx) {
		// Builds the reply from reqDataInfo alone; the XML passed for upload does not affect it.
		StringBuilder sbResult = new StringBuilder();
		// Only this code gets a reply, holding just the success result code.
		if (reqDataInfo.equals("13-LT-017")) {
			sbResult.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			sbResult.append("<SMGBML>");
				sbResult.append("<RESULT>");
					sbResult.append("<RES_CD>");
						sbResult.append("000000000000");
					sbResult.append("</RES_CD>");
				sbResult.append("</RESULT>");
			sbResult.append("</SMGBML>");
		}
		// Appended after any existing content of result, exactly as in ReqXml.
		result.append(sbResult.toString());
		return 1;
	}

	/*
	 * ダウンロード要求（スタブ）
	 * @param result 取得XML
	 * @param reqDataInfo 要求種類
	 * @param reqKeyInfo キー情報
	 * @param fileName ファイル名
	 * @param savePath 保存先パス
	 * @param cntx コンテキスト
	 * @return 1
	 */
	public int ReqDownload(StringBuilder result, String reqDataInfo, String reqKeyInfo, String fileName, String savePath, Context cntx) {
		// Produces an XML reply from reqDataInfo alone; nothing is written to savePath or
		// fileName.
		StringBuilder sbResult = new StringBuilder();
		// Only this code gets a reply, a success result code followed by a download block with a
		// file kind and an encoded data string.
		if (reqDataInfo.equals("13-LT-018")) {
			sbResult.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			sbResult.append("<SMGBML>");
				sbResult.append("<RESULT>");
					sbResult.append("<RES_CD>");
						sbResult.append("000000000000");
					sbResult.append("</RES_CD>");
				sbResult.append("</RESULT>");
				sbResult.append("<DOWN_RES_INF>");
					sbResult.append("<NAV_FILE_KIND>");
						sbResult.append("01");
					sbResult.append("</NAV_FILE_KIND>");
					sbResult.append("<NAV_DAT>");
						// The data string is a fixed literal copied into NAV_DAT unchanged.
						sbResult.append("44GT44KM44Gv44OG44K544OI44Gn44GZLW15ZmF2b3JpdGU=");
					sbResult.append("</NAV_DAT>");
				sbResult.append("</DOWN_RES_INF>");
			sbResult.append("</SMGBML>");
		}
		// Appended to result, and 1 is returned in every case, as in the other two methods.
		result.append(sbResult.toString());
		return 1;
	}

	/** スタブ制御インスタンス */
	private static StubNaviControl stubCtrl = new StubNaviControl();

}
