package th.co.fenrano.smartGBOOK.launcher.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Xml;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

import th.co.fenrano.smartGBOOK.launcher.util.Constants;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;
import th.co.fenrano.smartGBOOK.launcher.util.Utility;

public class DealerInfoConnector
{
	/**
	 * Starts with 0, ends with 0000, with at least one character between.
	 */
	public static final String RESULT_PATTERN_OK = "^0.+0000$";
	/**
	 * Starts with 2 and ends with 1001.
	 */
	public static final String RESULT_PATTERN_NO_DATA_AVAILABLE = "^2.+1001$";
	
	/**
	 * Plain strings, not patterns: the X characters are literal. LT50 and LT51 hold the same
	 * value.
	 */
	public static final String RESULT_OK_LT48 = "0001XXXX0000";
	public static final String RESULT_OK_LT50 = "0017XXXX0000";
	public static final String RESULT_OK_LT51 = "0017XXXX0000";

	/**
	 * Sent as DLR_CNT_REG_TYP and used as unread-count keys. Only TSP and DMS have a cache file.
	 */
	public static final String REG_TYPE_OPS = "0";
	public static final String REG_TYPE_TSP = "1";
	public static final String REG_TYPE_DMS = "2";
	
	/**
	 * Created when the class loads. The constructor is private.
	 */
	private static DealerInfoConnector mInstance = new DealerInfoConnector();

	private HttpConnector mHttpConnector = null;
	
	private DealerInfoConnector()
	{
		mHttpConnector = HttpConnector.getInstance();
	}
	
	public static DealerInfoConnector getInstance()
	{
		return mInstance;
	}

	/**
	 *	(xx-LT-048) Dealer Information Push Notification Approval
	 */
	public String requestUpdatePushNotificationApproval(String pushFlag, Context context)
	{
		Log4z.trace("###START");

		StringBuilder responseXml = new StringBuilder();
		
		StringBuffer requestXml = new StringBuffer();

		requestXml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		requestXml.append("<SMGBML>\n");
		requestXml.append("  <COMMON />\n");
		requestXml.append("  <REG_PSH_STA>\n");
		requestXml.append("    <DVC_PSH_PRM_FLG>" + pushFlag + "</DVC_PSH_PRM_FLG>\n");
		requestXml.append("  </REG_PSH_STA>\n");
		requestXml.append("</SMGBML>\n");

		int requestResult = mHttpConnector.requestXml(responseXml, "xx-LT-048", requestXml.toString(), context);
		
		String result;
		// Returns the response XML on 1, and 30 or 31 as decimal strings. Any other code gives "".
		// Callers must test for "30" and "31" before treating the result as XML.
		if (requestResult == 1)
		{
			result = responseXml.toString();
		}
		else if (requestResult == 30)
		{
			// data needed for analyze is not only respXml but also resultCode
			result = Integer.toString(30);
		}
		else if (requestResult == 31)
		{
			// data needed for analyze is not only respXml but also resultCode
			result = Integer.toString(31);
		}
		else
		{
			result = "";
		}
		
		return result;
	}

	/**
	 *	(xx-LT-050) Get Dealer Information Unread Count
	 */
	public String requestDealerInfoUnreadCount(Context context)
	{
		Log4z.trace("###START");

		boolean isNotificationEnabled = Utility.isNotificationEnabled(context);

		StringBuilder responseXml = new StringBuilder();
		
		StringBuffer requestXml = new StringBuffer();

		requestXml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		requestXml.append("<SMGBML>\n");
		requestXml.append("  <COMMON />\n");
		requestXml.append("  <GET_DLR_INF_CNT>\n");
		requestXml.append("    <DVC_PSH_PRM_FLG>");
		// The flag reflects the notification setting reported by Utility.isNotificationEnabled at
		// the moment of the request.
		requestXml.append(isNotificationEnabled ? "1" : "0");
		requestXml.append("</DVC_PSH_PRM_FLG>\n");
		requestXml.append("  </GET_DLR_INF_CNT>\n");
		requestXml.append("</SMGBML>\n");

		int requestResult = mHttpConnector.requestXml(responseXml, "xx-LT-050", requestXml.toString(), context);
		
		String result;
		// Same result mapping as requestUpdatePushNotificationApproval.
		if (requestResult == 1)
		{
			result = responseXml.toString();
		}
		else if (requestResult == 30)
		{
			// data needed for analyze is not only respXml but also resultCode
			result = Integer.toString(30);
		}
		else if (requestResult == 31)
		{
			// data needed for analyze is not only respXml but also resultCode
			result = Integer.toString(31);
		}
		else
		{
			result = "";
		}
		
		return result;
	}

	/**
	 *	(xx-LT-051) Get Dealer Information List
	 */
	public String requestDealerInfoList(String regType, Context context)
	{
		Log4z.trace("###START");

		StringBuilder responseXml = new StringBuilder();
		
		StringBuffer requestXml = new StringBuffer();

		requestXml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		requestXml.append("<SMGBML>\n");
		requestXml.append("  <COMMON />\n");
		requestXml.append("  <GET_DLR_INF_LST>\n");
		requestXml.append("    <DLR_CNT_REG_TYP>" + regType + "</DLR_CNT_REG_TYP>\n");
		requestXml.append("  </GET_DLR_INF_LST>\n");
		requestXml.append("</SMGBML>\n");

		int requestResult = mHttpConnector.requestXml(responseXml, "xx-LT-051", requestXml.toString(), context);
		
		String result;
		// Same result mapping as requestUpdatePushNotificationApproval.
		if (requestResult == 1)
		{
			result = responseXml.toString();
		}
		else if (requestResult == 30)
		{
			// data needed for analyze is not only respXml but also resultCode
			result = Integer.toString(30);
		}
		else if (requestResult == 31)
		{
			// data needed for analyze is not only respXml but also resultCode
			result = Integer.toString(31);
		}
		else
		{
			result = "";
		}
		
		return result;
	}

	public String getResultCode(String xmlString)
	{
		// Returns the text of RES_CD found at depth 3, a grandchild of the root. A later match
		// overwrites an earlier one. Returns "" when none is found or parsing fails. A null
		// xmlString also ends in the catch, because StringReader rejects null.
		Log4z.trace("###START");
		
		String result = "";
		XmlPullParser xmlPullParser = Xml.newPullParser();
		try
		{
			xmlPullParser.setInput(new StringReader(xmlString));
			int eventType = xmlPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				// getName is null for text and document events. It is only dereferenced inside the
				// tag cases.
				String tagName = xmlPullParser.getName();
				int depth = xmlPullParser.getDepth();

				switch (eventType)
				{
					case XmlPullParser.START_TAG:
						if (depth == 3 && tagName.equals("RES_CD"))
						{
							// nextText leaves the parser on the matching END_TAG, so the next()
							// below moves past it.
							result = xmlPullParser.nextText();
						}
						break;

					case XmlPullParser.END_TAG:
						break;

					default:
						break;
				}

				eventType = xmlPullParser.next();
			}
		}
		catch (Exception e)
		{
			Log4z.fatal(e);
		}

		Log4z.trace("#result: " + result);
		return result;
	}

	public DealerInfoUnreadCount parseDealerInfoUnreadCount(String xmlString)
	{
		Log4z.trace("###START");

		// lastSend starts at 0 and stays 0 when DLR_CNT_LST_SND is absent.
		DealerInfoUnreadCount result = new DealerInfoUnreadCount();
		
		DealerInfoUnreadCount.Unread currentObj = null;

		XmlPullParser parser = Xml.newPullParser();

		try
		{
			parser.setInput(new StringReader(xmlString));
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				String tagName = parser.getName();
				int depth = parser.getDepth();

				switch (eventType)
				{
					case XmlPullParser.START_TAG:
						// Each DLR_INF_CNT_LST at depth 3 starts a new entry, filled from its
						// depth-4 children and added on its closing tag. Those children are
						// expected only inside such an element.
						if (depth == 3 && tagName.equals("DLR_INF_CNT_LST"))
						{
							currentObj = new DealerInfoUnreadCount.Unread();
						}
						else if (depth == 4 && tagName.equals("DLR_CNT_REG_TYP"))
						{
							currentObj.regType = parser.nextText();
						}
						else if (depth == 4 && tagName.equals("DLR_INF_CNT"))
						{
							try
							{
								currentObj.count = Integer.parseInt(parser.nextText());
							} catch (NumberFormatException e)
							{
								// An empty or non-numeric count becomes 0 instead of stopping the
								// parse.
								currentObj.count = 0;
							}
						}
						else if (depth == 3 && tagName.equals("DLR_CNT_LST_SND"))
						{
							String lastSendDateString = parser.nextText();
							// The date text is interpreted in UTC.
							result.lastSend = Utility.parseTimeMillis(lastSendDateString, Constants.UTILITY_TIME_ZONE_UTC);
						}
						
						break;

					case XmlPullParser.END_TAG:
						if (depth == 3 && tagName.equals("DLR_INF_CNT_LST"))
						{
							// Entries stay in document order. Repeated types are all kept, and
							// getCountInteger uses the first.
							result.unreadList.add(currentObj);
						}
						break;

					default:
						break;
				}

				eventType = parser.next();
			}
		}
		catch (Exception e)
		{
			// A parse error is logged and the partly filled result is returned, never null.
			Log4z.fatal(e);
		}

		return result;
	}
	
	public DealerInfo parseDealerInfoList(String xmlString)
	{
		Log4z.trace("###START");

		DealerInfo result = new DealerInfo();

		DealerInfo.Info currentObj = null;
		DealerInfo.UserDealer currentUserDealer = null;
		ArrayList<DealerInfo.DealerStaff> staffList = new ArrayList<>();

		XmlPullParser parser = Xml.newPullParser();

		try
		{
			parser.setInput(new StringReader(xmlString));
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				String tagName = parser.getName();
				int depth = parser.getDepth();

				switch (eventType)
				{
					case XmlPullParser.START_TAG:
						// DLR_INF_NUM sets the list number. Each DLR_INF_LST starts an Info filled
						// from its depth-4 children and appended on its end tag.
						if (depth == 3 && tagName.equals("DLR_INF_NUM"))
						{
							result.infoNumber = parser.nextText();
						}
						else if (depth == 3 && tagName.equals("DLR_INF_LST"))
						{
							currentObj = new DealerInfo.Info();
						}
						else if (depth == 4 && tagName.equals("DLR_CNT_SEQ_NO"))
						{
							currentObj.seqNumber = parser.nextText();
						}
						else if (depth == 4 && tagName.equals("DLR_CNT_SND_DT"))
						{
							currentObj.sendDate = parser.nextText();
						}
						else if (depth == 4 && tagName.equals("USR_DLR_REF_FLG"))
						{
							currentObj.referredFlag = parser.nextText();
						}
						else if (depth == 4 && tagName.equals("DLR_CNT_TTL"))
						{
							currentObj.title = parser.nextText();
						}
						else if (depth == 4 && tagName.equals("DLR_CNT_MSG"))
						{
							currentObj.message = parser.nextText();
						}
						else if (depth == 4 && tagName.equals("DLR_SET_TEL"))
						{
							currentObj.phoneNumber = parser.nextText();
						}
						else if (depth == 4 && tagName.equals("DLR_SET_URI"))
						{
							currentObj.uri = parser.nextText();
						}
						else if (depth == 4 && tagName.equals("INF_MSG_TYP"))
						{
							currentObj.msgType = parser.nextText();
						}
						else if (depth == 4 && tagName.equals("DLR_MSG_DAT_FMT"))
						{
							currentObj.msgFormat = parser.nextText();
						}
						else if (depth == 4 && tagName.equals("DLR_CNT_URL"))
						{
							currentObj.msgUrl = parser.nextText();
						}
						
						break;

					case XmlPullParser.END_TAG:
						if (depth == 3 && tagName.equals("USR_DLR_INF"))
						{
							if (currentUserDealer != null)
							{
								currentUserDealer.staffList = staffList;
								result.userDealer = currentUserDealer;
							}
						}
						else if (depth == 3 && tagName.equals("DLR_INF_LST"))
						{
							result.infoList.add(currentObj);
						}
						break;

					default:
						break;
				}

				eventType = parser.next();
			}
		}
		catch (Exception e)
		{
			Log4z.fatal(e);
		}

		return result;
	}

	public void writeDealerInfoFile(String xmlString, String regType, Context context)
	{
		Log4z.trace("###START");

		// Only TSP and DMS have a file name. Other types return without writing.
		String filename = getFileName(regType);
		if (filename == null)
		{
			return;
		}
		
		FileOutputStream fos = null;
		try
		{
			// MODE_PRIVATE truncates an existing file, so each write replaces the cache for that
			// type.
			fos = context.openFileOutput(filename, Context.MODE_PRIVATE);
			fos.write(xmlString.getBytes());
			fos.close();
		} catch (Exception e)
		{
			Log4z.fatal(e);
		} finally
		{
			if (fos != null) try { fos.close(); } catch (Exception e) {}
		}
	}

	/**
	 *	@param regType	登録種別
	 *	@param context	コンテキスト情報
	 */
	public String readDealerInfoFile(String regType, Context context)
	{
		Log4z.trace("###START");

		StringBuffer result = new StringBuffer();
		
		// Returns null for a type without a file, or when the file is missing or unreadable.
		String filename = getFileName(regType);
		if (filename == null)
		{
			return null;
		}
		
		BufferedReader bufferedReader = null;
		try
		{
			FileInputStream inputStream = context.openFileInput(filename);
			bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
			String line;
			while ((line = bufferedReader.readLine()) != null)
			{
				// readLine drops line terminators, so lines are joined with no separator.
				result.append(line);
			}
			bufferedReader.close();
		} catch (Exception e)
		{
			Log4z.fatal(e);
			result = null;
		} finally
		{
			if (bufferedReader != null) try { bufferedReader.close(); } catch (Exception e) {}
		}

		Log4z.trace("#result: " + result);
		if (result == null)
		{
			return null;
		}

		return result.toString();
	}

	/**
	 * Parsed dealer information. Strings and lists default to empty values; userDealer may be
	 * null.
	 */
	public static class DealerInfo
	{
		public String infoNumber = "";
		public UserDealer userDealer = null;
		public List<Info> infoList = new ArrayList<Info>();

		public static class UserDealer
		{
			public String dealerCode = "";
			public String dealerName = "";
			public String storeCode = "";
			public String storeName = "";
			public String storePhoneNumber = "";
			public String storeAddress = "";
			public List<DealerStaff> staffList = new ArrayList<DealerStaff>();
		}

		public static class DealerStaff
		{
			public String staffName = "";
			public String staffPhoneNumber = "";
		}

		public static class Info
		{
			public String seqNumber = "";
			public String sendDate = "";
			public String referredFlag = "";
			public String title = "";
			public String message = "";
			public String phoneNumber = "";
			public String uri = "";
			public String msgType = "";
			public String msgFormat = "";
			public String msgUrl = "";
		}
	}

	public static class DealerInfoUnreadCount
	{
		public List<Unread> unreadList = new ArrayList<Unread>();
		
		/**
		 * Boxed Long set to 0 by the constructor, and unboxed when stored with putLong.
		 */
		public Long lastSend;
		public DealerInfoUnreadCount()
		{
			lastSend = ((long) 0);
		}
		
		public static class Unread
		{
			public String regType;
			public int count;
			public Unread()
			{
				regType = "";
				count = 0;
			}
		}

		public int getCount(String regType)
		{
			Integer result = getCountInteger(regType);
			return result == null ? 0 : result;
		}
		
		/**
		 * Count of the first entry whose type equals regType, or null if none. A null regType also
		 * gives null. getCount maps null to 0.
		 */
		public Integer getCountInteger(String regType)
		{
			for (int i = 0; i < unreadList.size(); i++)
			{
				Unread m = unreadList.get(i);
				if (m.regType.equals(regType))
				{
					return m.count;
				}
			}
			return null;
		}
	}

	/**
	 *	@param regType	登録種別
	 */
	private String getFileName(String regType)
	{
		Log4z.trace("###START");

		String filename = null;
		// regType must not be null. OPS ("0") and unknown types yield null.
		if (regType.equals(DealerInfoConnector.REG_TYPE_TSP))
		{
			filename = "SMGB_File14.xml";
		}
		else if (regType.equals(DealerInfoConnector.REG_TYPE_DMS))
		{
			filename = "SMGB_File15.xml";
		}

		Log4z.trace("#result: " + filename);
		return filename;
	}

	public void writeDealerInfoUnreadCountPreference(DealerInfoUnreadCount unreadCount, Context context)
	{
		Log4z.trace("###START");

		// Mode 0 is Context.MODE_PRIVATE.
		SharedPreferences pref = context.getSharedPreferences("SMGB_File13", 0);
		SharedPreferences.Editor editor = pref.edit();

		// A type missing from the response leaves its stored count unchanged. lastSend is always
		// written, as 0 when the response had none.
		Integer unreadCountOps = unreadCount.getCountInteger("0");
		if(unreadCountOps != null)
		{
			editor.putInt("dealerInfoUnreadCountOps", unreadCountOps);
		}

		Integer unreadCountTsp = unreadCount.getCountInteger("1");
		if(unreadCountTsp != null)
		{
			editor.putInt("dealerInfoUnreadCountTsp", unreadCountTsp);
		}

		Integer unreadCountDms = unreadCount.getCountInteger("2");
		if(unreadCountDms != null)
		{
			editor.putInt("dealerInfoUnreadCountDms", unreadCountDms);
		}

		editor.putLong("dealerInfoUnreadLastSend", unreadCount.lastSend);

		// commit writes synchronously before returning.
		editor.commit();

		Log4z.trace("#unreadCountOPS: " + unreadCount.getCountInteger("0"));
		Log4z.trace("#unreadCountTSP: " + unreadCount.getCountInteger("1"));
		Log4z.trace("#unreadCountDMS: " + unreadCount.getCountInteger("2"));
		Log4z.trace("#unreadLastSend: " + unreadCount.lastSend);
	}

	public DealerInfoUnreadCount readDealerInfoUnreadCountPreference(Context context)
	{
		Log4z.trace("###START");
Log4z.trace("> >未読件数プリファレンス読み込み：");
		SharedPreferences pref = context.getSharedPreferences("SMGB_File13", 0);

		DealerInfoUnreadCount result = new DealerInfoUnreadCount();

		DealerInfoUnreadCount.Unread unreadOps = new DealerInfoUnreadCount.Unread();
		unreadOps.regType = REG_TYPE_OPS;
		// Absent keys read as 0, so the result always holds all three types in OPS, TSP, DMS
		// order.
		unreadOps.count = pref.getInt("dealerInfoUnreadCountOps", 0);
		result.unreadList.add(unreadOps);

		DealerInfoUnreadCount.Unread unreadTsp = new DealerInfoUnreadCount.Unread();
		unreadTsp.regType = REG_TYPE_TSP;
		unreadTsp.count = pref.getInt("dealerInfoUnreadCountTsp", 0);
		result.unreadList.add(unreadTsp);

		DealerInfoUnreadCount.Unread unreadDms = new DealerInfoUnreadCount.Unread();
		unreadDms.regType = REG_TYPE_DMS;
		unreadDms.count = pref.getInt("dealerInfoUnreadCountDms", 0);
		result.unreadList.add(unreadDms);

		result.lastSend = pref.getLong("dealerInfoUnreadLastSend", 0);

Log4z.trace("> >#unreadCountOPS: " + result.getCount("0"));
Log4z.trace("> >#unreadCountTSP: " + result.getCount("1"));
Log4z.trace("> >#unreadCountDMS: " + result.getCount("2"));
Log4z.trace("> >#unreadLastSend: " + result.lastSend);

		return result;
	}
}
