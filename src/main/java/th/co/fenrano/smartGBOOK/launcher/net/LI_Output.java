package th.co.fenrano.smartGBOOK.launcher.net;

import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses the LI replies. Every reply is SMGBML with RES_CD; getResult() gives that code after a
 * parse. A reply that is not XML throws, which the screens catch and show as the default error.
 */
public class LI_Output {

    /** Login results after which the user data of the reply is taken over (see loginAuthCmn). */
    public static final String[] LOGIN_OK_RESPONSES = {
            "030100030000", "230100030003", "230100030008", "230100030010", "230100030011" };

    /** Login results that leave the user logged in with licenses, so a purchase can be recovered. */
    public static final String[] LOGIN_RECOVERY_RESPONSES = { "030100030000", "230100030008" };

    /**
     * LI-041 results refusing a receipt being recovered: class 1 or 2 with the receipt check detail
     * 5010 (AuthConnector.RESULT_PATTERN_FAILE_VERIFY_RECEIPT) on the LI-041 code 0303 0015.
     */
    public static final String[] LI41_RES_CD_RECOVERY_RECEIPT_NGS = { "130300155010", "230300155010" };

    private String mResult;

    /** Text of every leaf element of the last reply parsed with a parentMap, by tag name. */
    private HashMap<String, Object> mParentMap;

    public String getResult() {
        return mResult;
    }

    public HashMap<String, Object> getParentMap() {
        return mParentMap;
    }

    /**
     * Result code only (LI-001/002 for the login types that take no user data).
     */
    public static String parseResponseLogin(String xml) {
        LI_Output output = new LI_Output();
        try {
            output.parseResponseLI_ResultOnly(xml);
        } catch (Exception e) {
            return "";
        }
        return output.getResult() == null ? "" : output.getResult();
    }

    /**
     * LI-001/002: the user fields go into user the way the legacy login reply is read
     * (AuthConnector.receiveLogin), and the whole reply is kept as the user's license list
     * (LCS_INF_DTL blocks). Returns RES_CD, "" for an empty reply.
     */
    public static String parseResponseLogin(String xml, GBookUser user) {
        String result = AuthConnector.getInstance().receiveLogin(xml, user);
        if (xml != null && !xml.isEmpty()) {
            user.setLicenseXml(xml, true);
        }
        return result;
    }

    public void parseResponseLI_ResultOnly(String xml) throws XmlPullParserException, IOException {
        mResult = null;
        XmlPullParser parser = newParser(xml);
        for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
            if (eventType == XmlPullParser.START_TAG && "RES_CD".equals(parser.getName())) {
                mResult = parser.nextText();
            }
        }
    }

    /** LI-005: the terms before login are in the parentMap under APL_AGR_MSG. */
    public void parseResponseLI05(String xml) throws XmlPullParserException, IOException {
        parseToParentMap(xml);
    }

    /** LI-022: the license sharing QR code is in the parentMap under LCS_QR. */
    public void parseResponseLI22(String xml) throws XmlPullParserException, IOException {
        parseToParentMap(xml);
    }

    /**
     * LI-023: license inside code to car image URI. Each LCS_VCL_IMG_URI belongs to the
     * LCS_INS_CD before it; a license without an image has no entry.
     */
    public Map<String, String> parseResponseLI23(String xml) throws XmlPullParserException, IOException {
        mResult = null;
        Map<String, String> imageMap = new HashMap<String, String>();
        String insideCode = null;
        XmlPullParser parser = newParser(xml);
        for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
            if (eventType != XmlPullParser.START_TAG) {
                continue;
            }
            String tag = parser.getName();
            if (tag.equals("RES_CD")) {
                mResult = parser.nextText();
            } else if (tag.equals("LCS_INS_CD")) {
                insideCode = parser.nextText();
            } else if (tag.equals("LCS_VCL_IMG_URI") && insideCode != null) {
                String uri = parser.nextText();
                if (!uri.isEmpty()) {
                    imageMap.put(insideCode, uri);
                }
            }
        }
        return imageMap;
    }

    /**
     * LI-020: the license the code stands for (the first LCS_INF_DTL of the reply), read like the
     * licenses of the login reply. Null when the reply has none.
     */
    public LicenseInfo parseResponseLI20ToLicenseInfo(String xml) throws XmlPullParserException, IOException {
        parseResponseLI_ResultOnly(xml);
        GBookUser user = new GBookUser();
        user.setLicenseXml(xml, true);
        List<LicenseInfo> list = user.getLicenseList();
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * LI-040: the products on sale, one ProductInfo per license. A license starts at its
     * LCS_INS_CD; the contents (APP_CONT), products (PROD) and purchases (APP_PUR) after it belong
     * to it. typExpMap gets, for each purchase pattern, the latest LCS_EXP_DT of the purchases of
     * that pattern. Returns RES_CD, or "" when the reply has none or cannot be read.
     */
    public static String parseResponseLI40(String xml, List<ProductInfo> productInfoList, Map<String, String> typExpMap) {
        String result = "";
        ProductInfo info = null;
        ProductInfo.ProductAppCont cont = null;
        ProductInfo.ProductAppCont.ProductAppContProd prod = null;
        try {
            XmlPullParser parser = newParser(xml);
            for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
                if (eventType != XmlPullParser.START_TAG) {
                    continue;
                }
                String tag = parser.getName();
                if (tag.equals("RES_CD")) {
                    result = parser.nextText();
                } else if (tag.equals("LCS_INS_CD")) {
                    info = new ProductInfo();
                    info.setLcsInsCd(parser.nextText());
                    productInfoList.add(info);
                } else if (tag.equals("APP_CONT")) {
                    if (info == null) {
                        info = new ProductInfo();
                        productInfoList.add(info);
                    }
                    cont = new ProductInfo.ProductAppCont();
                    info.getProductAppContList().add(cont);
                } else if (cont == null) {
                    // fields before the first content belong to no content
                } else if (tag.equals("PURCH_PTN")) {
                    cont.setPurchPtn(parser.nextText());
                } else if (tag.equals("IS_AVBL_PURCH")) {
                    cont.setIsAvblPurch(parser.nextText());
                } else if (tag.equals("APL_AVL_OF_DAY")) {
                    cont.setAplAvlOfDay(parser.nextText());
                } else if (tag.equals("LCS_BUY_OPT_MND")) {
                    cont.setLcsBuyOptMnd(parser.nextText());
                } else if (tag.equals("PROD")) {
                    prod = new ProductInfo.ProductAppCont.ProductAppContProd();
                    cont.getProductAppContProdList().add(prod);
                } else if (tag.equals("APP_PUR")) {
                    prod = null;
                    cont.getProductAppContAppPurList().add(new ProductInfo.ProductAppCont.ProductAppContAppPur());
                } else if (tag.equals("LCS_EXP_DT") && !cont.getProductAppContAppPurList().isEmpty()) {
                    String expDt = parser.nextText();
                    List<ProductInfo.ProductAppCont.ProductAppContAppPur> purs = cont.getProductAppContAppPurList();
                    purs.get(purs.size() - 1).setLcsExpDt(expDt);
                    String ptn = cont.getPurchPtn();
                    // Dates are ISO text, so the later one is the greater string.
                    if (ptn != null && (!typExpMap.containsKey(ptn) || typExpMap.get(ptn).compareTo(expDt) < 0)) {
                        typExpMap.put(ptn, expDt);
                    }
                } else if (prod == null) {
                    // product fields outside a PROD are skipped
                } else if (tag.equals("PLFM_SPEC")) {
                    prod.setPlfmSpec(parser.nextText());
                } else if (tag.equals("PROD_REF_ID")) {
                    prod.setProdRefId(parser.nextText());
                } else if (tag.equals("PROD_NAM")) {
                    prod.setProdNam(parser.nextText());
                } else if (tag.equals("PROD_SMRY")) {
                    prod.setProdSmry(parser.nextText());
                } else if (tag.equals("APL_PRD_SUB_MSG")) {
                    prod.setAplPrdSubMsg(parser.nextText());
                } else if (tag.equals("APL_PRD_IMG_URI")) {
                    prod.setAplPrdImgUri(parser.nextText());
                } else if (tag.equals("NUM_OF_DAYS")) {
                    prod.setNumOfDays(parser.nextText());
                }
            }
        } catch (Exception e) {
            return "";
        }
        return result;
    }

    private void parseToParentMap(String xml) throws XmlPullParserException, IOException {
        mResult = null;
        mParentMap = new HashMap<String, Object>();
        XmlPullParser parser = newParser(xml);
        String leaf = null;
        StringBuilder text = new StringBuilder();
        for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
            if (eventType == XmlPullParser.START_TAG) {
                leaf = parser.getName();
                text.setLength(0);
            } else if (eventType == XmlPullParser.TEXT && leaf != null) {
                text.append(parser.getText());
            } else if (eventType == XmlPullParser.END_TAG) {
                // Only an element with no child elements is a leaf; a later one of the same name
                // replaces it.
                if (parser.getName().equals(leaf)) {
                    mParentMap.put(leaf, text.toString());
                }
                leaf = null;
            }
        }
        mResult = (String) mParentMap.get("RES_CD");
    }

    private static XmlPullParser newParser(String xml) throws XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml == null ? "" : xml));
        return parser;
    }
}
