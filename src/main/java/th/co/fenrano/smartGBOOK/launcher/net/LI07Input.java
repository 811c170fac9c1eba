/*
 * Builds the XML request body that asks for application messages for one vehicle agreement type,
 * brand code and license country code. The three setters fill fields that toXml reads, so they
 * must be called before toXml for the values to appear. toXml nests the values inside fixed
 * element names under an SMGBML root that also carries an empty COMMON element.
 */
package th.co.fenrano.smartGBOOK.launcher.net;

public class LI07Input {
    private static final String XML_ROOT = "SMGBML";
    private static final String XML_ROOT_COMMON = "COMMON";
    private static final String XML_ROOT_REQ = "GET_APL_MSG";
    private static final String XML_VEHICLE_AGREE_LIST = "VCL_AGR_LST";
    private static final String XML_VEHICLE_AGREE_ITEM = "VCL_AGR_ITM";
    private static final String XML_HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
    private static final String XML_VEHICLE_AGREE_TYPE = "VCL_AGR_TYP";
    private static final String XML_BRAND_CODE = "BRD_CD";
    private static final String XML_LICENSE_COUNTRY_CODE = "LCS_CNT_CD";
    private String mVehicleAgreeType;
    private String mBrandCode;
    private String mLicenseCountryCode;

    public String toXml() {
        String xmlCommon = toXml(XML_ROOT_COMMON, "");
        String vehicleAgreeAndBrandCode = toXml(XML_VEHICLE_AGREE_TYPE, mVehicleAgreeType) +
                toXml(XML_BRAND_CODE, mBrandCode);
        // Three values nest into one item; for type "1", brand "B" and country "TH" this gives
        // <GET_APL_MSG><VCL_AGR_LST><VCL_AGR_ITM><VCL_AGR_TYP>1</VCL_AGR_TYP><BRD_CD>B</BRD_CD><LCS_CNT_CD>TH</LCS_CNT_CD></VCL_AGR_ITM></VCL_AGR_LST></GET_APL_MSG>.
        String xmlRequest = toXml(XML_ROOT_REQ, toXml(XML_VEHICLE_AGREE_LIST, toXml(XML_VEHICLE_AGREE_ITEM, vehicleAgreeAndBrandCode + toXml(XML_LICENSE_COUNTRY_CODE, mLicenseCountryCode))));
        String xmlBody = xmlCommon + xmlRequest;
        String xmlOutput = XML_HEADER + toXml(XML_ROOT, xmlBody);
        return xmlOutput;
    }

    public String getVehicleAgreeType() {
        return mVehicleAgreeType;
    }

    public void setVehicleAgreeType(String vehicleAgreeType) {
        mVehicleAgreeType = vehicleAgreeType;
    }

    public String getBrandCode() {
        return mBrandCode;
    }

    public void setBrandCode(String brandCode) {
        mBrandCode = brandCode;
    }

    public String getLicenseCountryCode() {
        return mLicenseCountryCode;
    }

    public void setLicenseCountryCode(String licenseCountryCode) {
        mLicenseCountryCode = licenseCountryCode;
    }

    /**
     * A null value becomes an empty element pair such as <BRD_CD></BRD_CD>, so an unset field
     * still produces its tag.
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
}
