package th.co.fenrano.smartGBOOK.launcher.net;

import android.util.Xml;

import java.io.Serializable;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

import th.co.fenrano.smartGBOOK.launcher.util.Log4z;

/**
 * 車両情報. One RES_VCL_INF block of an LT-081 reply (VehicleConnector puts the license inside
 * code in front as INS_LICENSE_CODE) or of the saved vehicle list. The block is kept as it is, so
 * it can be saved and read back, and its fields are read from it when it is set.
 */
public class VehicleInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String vehicleXml;
	private String insLicenseCode;
	private String vclCarNm;
	private String vclCarNo;
	private String vclIdnNo;
	private String vclBdyCol;
	private String dlrNam;
	private String dlrStrNam;
	private String dlrStrTel;
	private String dlrStfNam;
	private String dlrStfTel;
	private String dlrStfNam2;
	private String dlrStfTel2;
	private String lcsVclImgPas;

	public String getVehicleXml() {
		return vehicleXml;
	}

	/**
	 * Stores the block and reads its fields; a field whose tag is absent stays null. The inside
	 * code comes from INS_LICENSE_CODE, or from LCS_INS_CD when the block has no such tag. A
	 * parse error keeps the fields read so far.
	 */
	public void setVehicleXml(String vehicleXml) {
		this.vehicleXml = vehicleXml;
		if (vehicleXml == null) {
			return;
		}
		String lcsInsCd = null;
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(vehicleXml));
			for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
				if (eventType != XmlPullParser.START_TAG) {
					continue;
				}
				String tag = parser.getName();
				if (tag.equals("INS_LICENSE_CODE")) {
					insLicenseCode = parser.nextText();
				} else if (tag.equals("LCS_INS_CD")) {
					lcsInsCd = parser.nextText();
				} else if (tag.equals("VCL_CAR_NM")) {
					vclCarNm = parser.nextText();
				} else if (tag.equals("VCL_CAR_NO")) {
					vclCarNo = parser.nextText();
				} else if (tag.equals("VCL_IDN_NO")) {
					vclIdnNo = parser.nextText();
				} else if (tag.equals("VCL_BDY_COL")) {
					vclBdyCol = parser.nextText();
				} else if (tag.equals("DLR_NAM")) {
					dlrNam = parser.nextText();
				} else if (tag.equals("DLR_STR_NAM")) {
					dlrStrNam = parser.nextText();
				} else if (tag.equals("DLR_STR_TEL")) {
					dlrStrTel = parser.nextText();
				} else if (tag.equals("DLR_STF_NAM")) {
					dlrStfNam = parser.nextText();
				} else if (tag.equals("DLR_STF_TEL")) {
					dlrStfTel = parser.nextText();
				} else if (tag.equals("DLR_STF_NAM2")) {
					dlrStfNam2 = parser.nextText();
				} else if (tag.equals("DLR_STF_TEL2")) {
					dlrStfTel2 = parser.nextText();
				} else if (tag.equals("LCS_VCL_IMG_PTH")) {
					lcsVclImgPas = parser.nextText();
				}
			}
		} catch (Exception e) {
			Log4z.fatal(e, "VehicleInfo.setVehicleXml");
		}
		if (insLicenseCode == null) {
			insLicenseCode = lcsInsCd;
		}
	}

	public String getInsLicenseCode() {
		return insLicenseCode;
	}

	public String getVclCarNm() {
		return vclCarNm;
	}

	public void setVclCarNm(String vclCarNm) {
		this.vclCarNm = vclCarNm;
	}

	public String getVclCarNo() {
		return vclCarNo;
	}

	public void setVclCarNo(String vclCarNo) {
		this.vclCarNo = vclCarNo;
	}

	public String getVclIdnNo() {
		return vclIdnNo;
	}

	public void setVclIdnNo(String vclIdnNo) {
		this.vclIdnNo = vclIdnNo;
	}

	public String getVclBdyCol() {
		return vclBdyCol;
	}

	public void setVclBdyCol(String vclBdyCol) {
		this.vclBdyCol = vclBdyCol;
	}

	public String getDlrNam() {
		return dlrNam;
	}

	public String getDlrStrNam() {
		return dlrStrNam;
	}

	public String getDlrStrTel() {
		return dlrStrTel;
	}

	public String getDlrStfNam() {
		return dlrStfNam;
	}

	public String getDlrStfTel() {
		return dlrStfTel;
	}

	public String getDlrStfNam2() {
		return dlrStfNam2;
	}

	public String getDlrStfTel2() {
		return dlrStfTel2;
	}

	public String getLcsVclImgPas() {
		return lcsVclImgPas;
	}

	public void setLcsVclImgPas(String lcsVclImgPas) {
		this.lcsVclImgPas = lcsVclImgPas;
	}
}
