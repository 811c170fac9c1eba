/*
 * Builds the DEL_LCS_LNK request XML holding a user inside ID and a license inside code under an
 * SMGBML root with an empty COMMON element. The two setters return the instance so they can be
 * chained before toXml.
 */
package th.co.fenrano.smartGBOOK.launcher.net;

public class LI26Input {
    private static final String XML_ROOT = "SMGBML";
    private static final String XML_ROOT_COMMON = "COMMON";
    private static final String XML_HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
    private static final String XML_ROOT_DEL_LCS_LNK = "DEL_LCS_LNK";
    private static final String XML_ROOT_USR_INS_ID = "USR_INS_ID";
    private static final String XML_ROOT_LCS_INS_CD = "LCS_INS_CD";
    private String usrInsId;
    private String lcsInsCd;


    public String toXml() {
        String xmlCommon = toXml(XML_ROOT_COMMON, "");
        // For "U1" and "L1" the request element is
        // <DEL_LCS_LNK><USR_INS_ID>U1</USR_INS_ID><LCS_INS_CD>L1</LCS_INS_CD></DEL_LCS_LNK>.
        String xmlRequest = toXml(XML_ROOT_DEL_LCS_LNK, toXml(XML_ROOT_USR_INS_ID, usrInsId)+toXml(XML_ROOT_LCS_INS_CD, lcsInsCd));

        String xmlBody = xmlCommon + xmlRequest;
        String xmlOutput = XML_HEADER + toXml(XML_ROOT, xmlBody);

        return xmlOutput;
    }

    /**
     * Returns this so the connector can chain both setters in one expression.
     */
    public LI26Input setUsrInsId (String userInsId) {
        this.usrInsId = userInsId;
        return this;
    }

    public LI26Input setLcsInsCd(String licenseInsideCode) {
        this.lcsInsCd = licenseInsideCode;
        return this;
    }

    private String toXml(String name, String value) {
        return (open(name) + value + close(name));
    }

    private String open(String tag) {
        return "<" + tag + ">";
    }

    private String close(String tag) {
        return "</" + tag + ">";
    }
}
