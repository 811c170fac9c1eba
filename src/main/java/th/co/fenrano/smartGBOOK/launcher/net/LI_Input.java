/*
 * Builds request XML for many operations from a map of element names to values and a caller-chosen
 * request root element. The public constants name the roots, fields and REQ_TYP values that
 * callers use as map keys and values. Elements with null or empty content are written in
 * self-closing form.
 */
package th.co.fenrano.smartGBOOK.launcher.net;

import java.util.Map;

public class LI_Input {
    private static final String XML_HEADER = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
    private static final String XML_ROOT = "SMGBML";

    private static final String XML_ROOT_COMMON = "COMMON";

    public static final String XML_REQ_LCS_LST = "REQ_LCS_LST";

    public static final String XML_LCS_CD = "LCS_CD";

    public static final String XML_LCS_INS_CD = "LCS_INS_CD";

    public static final String XML_REQ_TYP = "REQ_TYP";
    public static final String XML_REQ_TYPE = "REQ_TYPE";

    /**
     * Values for REQ_TYP that choose between linking, user cancellation and vehicle cancellation.
     */
    public static final String REQ_TYP_LI21_LINK = "1";
    public static final String REQ_TYP_LI21_USER_CANCELLATION = "2";
    public static final String REQ_TYP_LI21_VEHICLE_CANCELLATION = "3";
    public static final String XML_USR_CNT_CD = "USR_CNT_CD";
    public static final String XML_GET_LCS_IMG = "GET_LCS_IMG";
    public static final String XML_USR_AGR_FLG = "USR_AGR_FLG";
    public static final String XML_GET_APL_MSG_BEF = "GET_APL_MSG_BEF";
    public static final String XML_UPD_LCS_LNK = "UPD_LCS_LNK";
    public static final String XML_UPD_USR = "UPD_USR";
    public static final String XML_GET_PROD = "GET_PROD";
    public static final String XML_CTL_NAV_EXC = "CTL_NAV_EXC";
    public static final String XML_SHA_LCS = "SHA_LCS";
    public static final String XML_AUTH_LCS = "AUTH_LCS";
    public static final String XML_GL_AUTH_IDPW = "GL_AUTH_IDPW";
    public static final String XML_GL_AUTH_AUTO = "GL_AUTH_AUTO";

    /**
     * For params {LCS_CD:"A", REQ_TYP:""} and root UPD_LCS_LNK the body is
     * <COMMON/><UPD_LCS_LNK><LCS_CD>A</LCS_CD><REQ_TYP/></UPD_LCS_LNK>.
     */
    public String toXml(Map<String, String> params, String requestRoot) {
        String xmlCommon = toXml(XML_ROOT_COMMON, "");
        StringBuilder sbBody = new StringBuilder();
        // Request parameters
        if (params != null) {
            // Elements follow the map's iteration order, so a LinkedHashMap keeps insertion order
            // while a HashMap does not.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                sbBody.append(toXml(key, value));
            }
        }

        String xmlRequest = "";
        // A null or empty root drops the params entirely, leaving only <COMMON/> inside SMGBML. A
        // root with no params becomes self-closing, for example <UPD_USR/>.
        if (requestRoot != null && !requestRoot.isEmpty()) {
            xmlRequest = toXml(requestRoot, sbBody.toString());
        }

        String xmlBody = xmlCommon + xmlRequest;
        String xmlOutput = XML_HEADER + toXml(XML_ROOT, xmlBody);
        return xmlOutput;
    }

    private String toXml(String name, String value) {
        // Because empty counts like null, COMMON is always written as <COMMON/>, not as an open
        // and close pair.
        if (value == null || value.isEmpty()) {
            return noValueClose(name);
        }
        return (open(name) + value + close(name));
    }

    private String noValueClose(String name) {
        return "<" + name + "/>";
    }

    private String open(String tag) {
        return "<" + tag + ">";
    }

    private String close(String tag) {
        return "</" + tag + ">";
    }
}
