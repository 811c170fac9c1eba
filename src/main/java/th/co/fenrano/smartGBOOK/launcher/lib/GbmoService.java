package th.co.fenrano.smartGBOOK.launcher.lib;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import th.co.fenrano.smartGBOOK.launcher.util.Log4z;

/**
 * サービスキー一覧
 *
 * Format of the service key list. The same XML is the bundled asset SMGB_File9_UserID.xml, its
 * copy in the app's files directory, and a login reply that carries new keys (the reply is saved
 * as the file as it is):
 * <pre>
 * &lt;?xml version="1.0" encoding="UTF-8"?&gt;
 * &lt;SMGBML&gt;
 *   &lt;RESULT&gt;&lt;RES_CD&gt;...&lt;/RES_CD&gt;&lt;/RESULT&gt;          (login replies only)
 *   &lt;KEY_INF VER="1"&gt;
 *     &lt;ServiceKey URL="https://host/path" TOUT="30" CNT="1" SYSCD="SYS01"&gt;000000&lt;/ServiceKey&gt;
 *     &lt;ServiceKey TEL="0123" POS="1" ACRC="100" TIME="30"&gt;04-M01-SAU&lt;/ServiceKey&gt;
 *     ...
 *   &lt;/KEY_INF&gt;
 * &lt;/SMGBML&gt;
 * </pre>
 * <ul>
 * <li>VER of KEY_INF is the version of the list; it is sent as DVC_SRV_KEY_LIS in the
 * X-Smartgbook header.</li>
 * <li>The text of each ServiceKey element is the service key ID (e.g. "000000", "01-M06",
 * "04-M01-SAU"); each attribute is one value of that key (URL, URLA, TOUT, CNT, SEC, SYSCD, TEL,
 * STEL, EMAIL, SVC, TEXT, TEXT1EN, ...). Names are case-sensitive. When an ID is listed twice
 * the later element wins.</li>
 * <li>getServiceKeys() gives, by key ID, that key's attributes as {name, value} pairs in
 * document order.</li>
 * </ul>
 */
public class GbmoService {

    private static final String TAG_KEY_INF = "KEY_INF";
    private static final String TAG_SERVICE_KEY = "ServiceKey";
    private static final String ATTR_VER = "VER";

    private HashMap<String, ArrayList<String[]>> mServiceKeys = new LinkedHashMap<String, ArrayList<String[]>>();
    private String mVer = null;

    /**
     * サービスキー一覧の読込み(ストリーム、UTF-8)
     * The stream is closed afterwards.
     * @return true: 読込み成功(KEY_INFあり)。失敗時は前の一覧のまま
     */
    public boolean loadXML(InputStream input) {
        if (input == null) {
            return false;
        }
        try {
            return parse(new InputStreamReader(input, "UTF-8"));
        } catch (Exception e) {
            Log4z.fatal(e, "GbmoService.loadXML");
            return false;
        } finally {
            Util.closeQuietly(input);
        }
    }

    /**
     * サービスキー一覧の読込み(文字列)
     * @return true: 読込み成功(KEY_INFあり)。失敗時は前の一覧のまま
     */
    public boolean loadXML(String xml) {
        if (xml == null) {
            return false;
        }
        return parse(new StringReader(xml));
    }

    /**
     * サービスキー一覧の保存
     * @param xml 保存するXML(loadXMLで読んだもの)
     * @return true: 保存成功
     */
    public boolean saveXML(File file, String xml) {
        if (file == null || xml == null) {
            return false;
        }
        FileOutputStream output = null;
        try {
            output = new FileOutputStream(file, false);
            output.write(xml.getBytes("UTF-8"));
            output.flush();
            return true;
        } catch (Exception e) {
            Log4z.fatal(e, "GbmoService.saveXML");
            return false;
        } finally {
            Util.closeQuietly(output);
        }
    }

    /**
     * サービス情報の取得
     * @return そのキーの属性のコピー。キーがなければnull
     */
    public ServiceInfo getServiceInfo(String serviceKey) {
        ArrayList<String[]> attrs = mServiceKeys.get(serviceKey);
        if (attrs == null) {
            return null;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        for (String[] attr : attrs) {
            map.put(attr[0], attr[1]);
        }
        return new ServiceInfo(map);
    }

    /** サービスキー一覧(キーID → {属性名, 値}) */
    public HashMap<String, ArrayList<String[]>> getServiceKeys() {
        return mServiceKeys;
    }

    /** サービスキー一覧のバージョン(KEY_INFのVER)。未読込みはnull */
    public String getVer() {
        return mVer;
    }

    private boolean parse(Reader reader) {
        HashMap<String, ArrayList<String[]>> keys = new LinkedHashMap<String, ArrayList<String[]>>();
        String ver = null;
        boolean hasKeyInf = false;
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(reader);
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if (TAG_KEY_INF.equals(parser.getName())) {
                    hasKeyInf = true;
                    ver = parser.getAttributeValue(null, ATTR_VER);
                } else if (TAG_SERVICE_KEY.equals(parser.getName())) {
                    ArrayList<String[]> attrs = new ArrayList<String[]>();
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        attrs.add(new String[]{parser.getAttributeName(i), parser.getAttributeValue(i)});
                    }
                    // Attributes are read first: nextText moves past the start tag.
                    String id = parser.nextText();
                    if (id != null && id.trim().length() != 0) {
                        keys.put(id.trim(), attrs);
                    }
                }
            }
        } catch (Exception e) {
            Log4z.fatal(e, "GbmoService.parse");
            return false;
        }
        if (!hasKeyInf) {
            Log4z.error("### KEY_INF not found");
            return false;
        }
        mServiceKeys = keys;
        mVer = ver;
        Log4z.trace("### service keys: " + keys.size() + " ver=" + ver);
        return true;
    }
}
