/*
 * Builds and sends vehicle-information requests through the shared HttpConnector and parses their
 * replies. Each exchange takes two steps. An instance request method posts an SMGBML document
 * under a fixed code and returns the raw reply, or an empty string. The matching static receive
 * method then reads RES_CD from that reply, stores the results into a VehicleInfo and returns the
 * RES_CD text, which callers can test against the public pattern constants.
 */
package th.co.fenrano.smartGBOOK.launcher.net;

import android.content.Context;
import android.util.Xml;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

import th.co.fenrano.smartGBOOK.launcher.util.GXmlBase;

/**
 * VehicleConnector <BR>
 * 
 */
public class VehicleConnector
{
    /**
     * Matches codes such as 1201001: a leading 1, at least one middle character and a 1001 suffix.
     */
    public static final String RESULT_PATTERN_NG_NO_DATA = "^1.+1001$";
    /**
     * Matches codes such as 0120000; receiveGetVehicleInfo stores vehicle data only on a match.
     */
    public static final String RESULT_PATTERN_OK = "^0.+0000$";

    /**
     * Built when the class loads; with the private constructor, getInstance always returns this
     * object.
     */
    private static VehicleConnector mConnector = new VehicleConnector();
    private HttpConnector mHttpConnector = null;

    private VehicleConnector()
    {
        mHttpConnector = HttpConnector.getInstance();
    }

    public static VehicleConnector getInstance()
    {
        return mConnector;
    }

    /**
     * 
     * getVehicleInfo <BR>
     * 
     * @param context view
     * @param lCsInsCd vehicle license code
     * @return XML data
     */
    public String requestGetVehicleInfo(Context context, String lCsInsCd)
    {
        // Stays empty unless HttpConnector returns 1.
        String response = "";

        StringBuilder responseStr = new StringBuilder();
        StringBuffer xml = new StringBuffer();
        xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n");
        xml.append("<SMGBML>\n");
        xml.append("  <COMMON />\n");
        xml.append("  <GET_VCL_INF>\n");
        xml.append("    <LCS_INS_CD>").append(lCsInsCd).append("</LCS_INS_CD>\n");
        xml.append("  </GET_VCL_INF>\n");
        xml.append("</SMGBML>");

        int ret = mHttpConnector.requestXml(responseStr, "xx-LT-081",
                xml.toString(), context);
        if (ret == 1)
        {
            response = responseStr.toString();
        }
        return response;
    }

    /**
     * 
     * receiveGetVehicleInfo <BR>
     * 
     * @param data XML data
     * @param vehicleInfo vehicle Info
     * @param licenseCode vehicle license code
     * @return result
     */
    public static String receiveGetVehicleInfo(String data,
            VehicleInfo vehicleInfo, String licenseCode)
    {

        String result = "";
        try
        {
            XmlPullParser xmlParser = Xml.newPullParser();
            xmlParser.setInput(new StringReader(data));

            int eventType = xmlParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT)
            {
                // getName is null for text and document events, so tag is only dereferenced in the
                // START_TAG case.
                String tag = xmlParser.getName();
                switch (eventType)
                {
                    case XmlPullParser.START_TAG:
                        if (tag.equals("RES_CD"))
                        {
                            result = xmlParser.nextText();
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                // The scan stops at the first non-empty RES_CD, and the rest of the document is
                // left unread; an empty RES_CD lets it continue to a later one.
                if (!result.isEmpty())
                {
                    break;
                }
                eventType = xmlParser.next();
            }
        }
        catch (Exception e)
        {
            // A parse failure returns whatever RES_CD was read so far, usually empty, and stores
            // nothing into vehicleInfo.
            return result;
        }
        if (result.matches(RESULT_PATTERN_OK))
        {
            String work = GXmlBase.getXmlSubstring(data, "RES_VCL_INF", false);
            String xml = "<RES_VCL_INF>" + "<INS_LICENSE_CODE>" + licenseCode
                    + "</INS_LICENSE_CODE>" + work + "</RES_VCL_INF>";
            vehicleInfo.setVehicleXml(xml);

        }

        return result;
    }

    /**
     * 
     * RegistVehicleInfo <BR>
     * 
     * @param context view
     * @param lCsInsCd vehicle license code
     * @param lCsVclImg vehicle image data
     * @param lCsVclImgExt vehicle image extent
     * @param lCsCarNm car name
     * @param lCsCarNo car no
     * @return XML data
     */
    public String requestRegistVehicleInfo(Context context, String lCsInsCd,
            String lCsVclImg, String lCsVclImgExt, String lCsCarNm,
            String lCsCarNo)
    {
        String response = "";

        StringBuilder responseStr = new StringBuilder();
        StringBuffer xml = new StringBuffer();
        xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n");
        xml.append("<SMGBML>\n");
        xml.append("  <COMMON />\n");
        xml.append("  <REG_VCL_INF>\n");
        xml.append("    <LCS_INS_CD>").append(lCsInsCd).append("</LCS_INS_CD>\n");
        xml.append("    <LCS_CMS_INF>");
        // The image elements are written only when image data is present; LCS_CMS_INF itself is
        // always emitted and may be empty.
        if (lCsVclImg != null && !lCsVclImg.isEmpty())
        {
            xml.append("      <LCS_VCL_IMG>").append(lCsVclImg).append("</LCS_VCL_IMG>\n");
            xml.append("      <LCS_VCL_IMG_EXT>jpeg</LCS_VCL_IMG_EXT>\n");
        }

        if (lCsCarNm != null && !lCsCarNm.isEmpty())
        {
            // "&" must be replaced first, or the "&" inside "&lt;" and "&gt;" would be escaped a
            // second time.
            lCsCarNm = lCsCarNm.replace("&", "&amp;");
            lCsCarNm = lCsCarNm.replace("<", "&lt;");
            lCsCarNm = lCsCarNm.replace(">", "&gt;");
            xml.append("      <LCS_CAR_NM>").append(lCsCarNm).append(
                    "</LCS_CAR_NM>\n");
        }
        xml.append("    </LCS_CMS_INF>");

        // VCL_INF appears only when a non-empty car number is given.
        if (lCsCarNo != null && !lCsCarNo.isEmpty())
        {
            xml.append("    <VCL_INF>");
            xml.append("      <LCS_CAR_NO>").append(lCsCarNo).append(
                    "</LCS_CAR_NO>\n");
            xml.append("    </VCL_INF>");
        }

        xml.append("  </REG_VCL_INF>\n");
        xml.append("</SMGBML>");

        int ret = mHttpConnector.requestXml(responseStr, "xx-LT-082",
                xml.toString(), context);
        if (ret == 1)
        {
            response = responseStr.toString();
        }
        return response;
    }

    /**
     * 
     * receiveRegistVehicleInfo <BR>
     * 
     * @param data XML data
     * @param vehicleInfo vehicle Info
     * @return result
     */
    public static String receiveRegistVehicleInfo(String data,
            VehicleInfo vehicleInfo)
    {

        String result = "";
        try
        {
            // Unlike receiveGetVehicleInfo, this scan reads the whole document, so the last RES_CD
            // wins and each LCS_VCL_IMG_PTH found is written into vehicleInfo, the last one
            // remaining.
            XmlPullParser xmlParser = Xml.newPullParser();
            xmlParser.setInput(new StringReader(data));

            int eventType = xmlParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT)
            {
                String tag = xmlParser.getName();
                switch (eventType)
                {
                    case XmlPullParser.START_TAG:
                        if (tag.equals("RES_CD"))
                        {
                            result = xmlParser.nextText();
                        }
                        else if (tag.equals("LCS_VCL_IMG_PTH"))
                        {
                            vehicleInfo.setLcsVclImgPas(xmlParser.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                eventType = xmlParser.next();
            }
        }
        catch (Exception e)
        {
        }

        // Parse errors are swallowed. The result is the RES_CD read before the error, or empty,
        // and vehicleInfo may already hold an image path by then.
        return result;
    }

}
