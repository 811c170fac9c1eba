package th.co.fenrano.smartGBOOK.launcher.net;

import android.content.Context;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;

/**
 * サービスキー情報.
 *
 * Reads the service key list SMGB_File9_UserID.xml: the copy GbmoInterface keeps in app storage
 * (copied from the asset at start-up and replaced by the list a login returns), or the bundled
 * asset when no copy exists yet. The list holds one element per key; the element's text is the
 * key and its attributes are the key's settings, for example
 *
 * <pre>
 * &lt;KEY_INF VER="1"&gt;
 *   &lt;ServiceKey URL="https://..." TOUT="30" SYSCD="..."&gt;000000&lt;/ServiceKey&gt;
 *   &lt;ServiceKey TEL="..." POS="..." ACRC="200" TIME="10"&gt;04-M01-KWT&lt;/ServiceKey&gt;
 * &lt;/KEY_INF&gt;
 * </pre>
 *
 * the same layout jp.co.melneren.www.gbloperatorservice.domain.model.ServiceKey reads for the
 * operator service. Elements other than ServiceKey are skipped.
 */
public class ServiceKey {

	/** xmlサービスキータグ. */
	private static final String XML_TAG_SERVICE_KEY = "ServiceKey";

	/** ServiceKey設定XMLファイル名. */
	private static final String SERVICEKEY_LIST_FILE_NAME = "SMGB_File9_UserID.xml";

	private static final String UTF8 = "UTF-8";

	private static ServiceKey mInstance = new ServiceKey();

	/** key -> (attribute -> value). Null until the list is first read. */
	private HashMap<String, HashMap<String, String>> mServiceKeyList = null;

	private ServiceKey() {
	}

	public static ServiceKey getInstance() {
		return mInstance;
	}

	/**
	 * Reads the list again, so values from a list saved after login replace the earlier ones. A
	 * list that cannot be read leaves no keys, and every lookup then gives null.
	 */
	public synchronized void setServiceKeyList() {
		HashMap<String, HashMap<String, String>> list = new HashMap<String, HashMap<String, String>>();
		Context context = AppMain.getApp();
		InputStream is = null;
		try {
			if (context.getFileStreamPath(SERVICEKEY_LIST_FILE_NAME).exists()) {
				is = context.openFileInput(SERVICEKEY_LIST_FILE_NAME);
			} else {
				is = context.getAssets().open(SERVICEKEY_LIST_FILE_NAME);
			}
			XmlPullParser xml = Xml.newPullParser();
			xml.setInput(is, UTF8);
			for (int eventType = xml.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = xml.next()) {
				if (eventType == XmlPullParser.START_TAG && XML_TAG_SERVICE_KEY.equals(xml.getName())) {
					// Attributes are read before nextText(), which moves past the start tag.
					HashMap<String, String> attrs = new HashMap<String, String>();
					for (int i = 0; i < xml.getAttributeCount(); i++) {
						attrs.put(xml.getAttributeName(i), xml.getAttributeValue(i));
					}
					// A key listed twice keeps its last entry.
					list.put(xml.nextText().trim(), attrs);
				}
			}
		} catch (Exception e) {
			Log4z.fatal(e, "ServiceKey.setServiceKeyList");
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
		mServiceKeyList = list;
	}

	/**
	 * All settings of one key, or null when the key is not in the list. The list is read on first
	 * use if setServiceKeyList has not run yet.
	 */
	public synchronized HashMap<String, String> getServiceKeyAttrs(String key) {
		if (mServiceKeyList == null) {
			setServiceKeyList();
		}
		return mServiceKeyList.get(key);
	}

	/**
	 * One setting of one key, or null when the key or the setting is missing.
	 */
	public String getServiceKeyAttr(String key, String attr) {
		HashMap<String, String> attrs = getServiceKeyAttrs(key);
		if (attrs == null) {
			return null;
		}
		return attrs.get(attr);
	}
}
