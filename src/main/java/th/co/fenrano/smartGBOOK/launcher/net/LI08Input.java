/*
 * Serializes a list of agreement updates into the request XML for the UPD_AGR_USR operation. The
 * list is set through setUpdateAgreeInfoList, and toXml then writes one VCL_AGR_ITM element per
 * entry inside an LCS_AGR_LST, under an SMGBML root with an empty COMMON element. LI08RequestParam
 * holds the two values for each item.
 */
package th.co.fenrano.smartGBOOK.launcher.net;

import java.util.List;

public class LI08Input {
    private static final String XML_ROOT = "SMGBML";
    private static final String XML_ROOT_COMMON = "COMMON";
    private static final String XML_ROOT_REQ = "UPD_AGR_USR";
    private static final String XML_LICENSE_AGREE_LIST = "LCS_AGR_LST";
    private static final String XML_VEHICLE_AGREE_ITEM = "VCL_AGR_ITM";
    private static final String XML_HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
    private static final String XML_LICENSE_INSIDE_CODE = "LCS_INS_CD";
    private static final String XML_VEHICLE_AGREE_TYPE = "VCL_AGR_TYP";
    private List<LI08RequestParam> mUpdateAgreeInfoList;

    /**
     * The list must be set before this is called, since the loop reads it directly. For entries
     * ("A","1") and ("B","2") the list element is
     * <LCS_AGR_LST><VCL_AGR_ITM><LCS_INS_CD>A</LCS_INS_CD><VCL_AGR_TYP>1</VCL_AGR_TYP></VCL_AGR_ITM><VCL_AGR_ITM>…B…2…</VCL_AGR_ITM></LCS_AGR_LST>.
     */
    public String toXml() {
        String xmlCommon = toXml(XML_ROOT_COMMON, "");
        StringBuilder sbVehicleAgreeList = new StringBuilder();
        // Items keep the list order; an empty list leaves <LCS_AGR_LST></LCS_AGR_LST> with no
        // items.
        for (LI08RequestParam updateAgreeInfo : mUpdateAgreeInfoList) {
            String licenseAndVehicleAgreeTypeInsideCode = toXml(XML_LICENSE_INSIDE_CODE, updateAgreeInfo.getLicenseInsideCode()) +
                    toXml(XML_VEHICLE_AGREE_TYPE, updateAgreeInfo.getVehicleAgreeType());
            sbVehicleAgreeList.append(toXml(XML_VEHICLE_AGREE_ITEM, licenseAndVehicleAgreeTypeInsideCode));
        }

        String xmlRequest = toXml(XML_ROOT_REQ, toXml(XML_LICENSE_AGREE_LIST, sbVehicleAgreeList.toString()));
        String xmlBody = xmlCommon + xmlRequest;
        String xmlOutput = XML_HEADER + toXml(XML_ROOT, xmlBody);
        return xmlOutput;
    }

    public List<LI08RequestParam> getUpdateAgreeInfoList() {
        return mUpdateAgreeInfoList;
    }

    public void setUpdateAgreeInfoList(List<LI08RequestParam> updateAgreeInfoList) {
        mUpdateAgreeInfoList = updateAgreeInfoList;
    }

    /**
     * Null values become an empty element pair, so each item always carries both tags.
     */
    private String toXml(String name, String value) {
        return (open(name) + (value == null ? "" : value) + close(name));
    }

    private String open(String tag) {
        return "<" + tag + ">";
    }

    private String close(String tag) {
        return "</" + tag + ">";
    }

    /**
     * Both fields are final and set once in the constructor, so an item cannot change after it is
     * built.
     */
    public static class LI08RequestParam {
        private final String licenseInsideCode, vehicleAgreeType;

        public LI08RequestParam(String licenseInsideCode, String vehicleAgreeType) {
            this.licenseInsideCode = licenseInsideCode;
            this.vehicleAgreeType = vehicleAgreeType;
        }

        public String getLicenseInsideCode() {
            return licenseInsideCode;
        }

        public String getVehicleAgreeType() {
            return vehicleAgreeType;
        }
    }
}
