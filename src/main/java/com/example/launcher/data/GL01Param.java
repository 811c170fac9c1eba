/*
 * Holds the request parameters of the GL01 protocol and maps them to and from an SMGBML XML
 * document with the Simple XML library. Each field is bound to one child element.
 * AbstractPermissionActivity reads such a document with a Persister and takes only the language
 * from it. The four-argument constructor fills the fields a new request needs. The getters only
 * return the stored values, since no method changes a field after construction or reading.
 */
package com.example.launcher.data;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Root(name = "SMGBML")
@Order(elements = { "LOCAL_FUNC_ID", "PASSPORT", "DEVICE_ID", "APL_VER", "USR_MEM_TYP", "USR_ID", "LAUN_LANG",
        "DA_MODE", "VCL_KND", "VCL_IND_NO", "USR_MEM_TYP2", "BACK_MODE", "NOTICE_FLAG", "USR_COUNTRY" })
/**
 * GL01プロトコルのリクエストパラメーター(XML)
 * 
 */
public class GL01Param {
	
	// LOCAL_FUNC_ID, DEVICE_ID and APL_VER are required, so reading XML without any of them fails;
	// the optional elements may be absent and leave their fields null.
	@Element(name = "LOCAL_FUNC_ID")
	private String localFuncId;
	
	@Element(name = "PASSPORT", required = false)
	private String passport;
	
	@Element(name = "DEVICE_ID")
	private String deviceId;
	
	@Element(name = "APL_VER")
	private String aplVer;
	
	@Element(name = "USR_MEM_TYP", required = false)
	private String usrMenType;
	
	@Element(name = "USR_ID", required = false)
	private String usrId;
	
	@Element(name = "LAUN_LANG", required = false)
	private String language;
	
	@Element(name = "DA_MODE", required = false)
	private String daMode;
	
	@Element(name = "VCL_KND", required = false)
	private String vclKnd;
	
	@Element(name = "VCL_IND_NO", required = false)
	private String vclIndNo;
	
	@Element(name = "USR_MEM_TYP2", required = false)
	private String usrMemType2;
	
	@Element(name = "BACK_MODE", required = false)
	private String backMode;
	
	@Element(name = "NOTICE_FLAG", required = false)
	private String noticeFlg;
	
	@Element(name = "USR_COUNTRY", required = false)
	private String usrCountry;

	// Lets the Persister create an empty instance before it fills the fields from XML.
	public GL01Param(){
		
	}
	
	/**
	 * m_LocalFuncID、m_DeviceID、m_APLVer、m_Language以外のパラメータはnullが指定されたものとする
	 * 
	 * @param localFuncId m_LocalFuncID
	 * @param deviceID m_DeviceID
	 * @param aplVer m_APLVer
	 * @param language m_Language
	 */
	public GL01Param(String localFuncId, String deviceID, String aplVer, String language) {
		// Only the four given values are kept and the ten other fields are set to null, so a
		// written request carries just those four elements.
		this.localFuncId =  localFuncId;
		this.passport =  null;
		this.deviceId = deviceID;
		this.aplVer = aplVer;
		this.usrMenType =  null;
		this.usrId =  null;
		this.language = language;
		this.daMode =  null;
		this.vclKnd=  null;
		this.vclIndNo =  null;
		this.usrMemType2 = null;
		this.backMode = null;
		this.noticeFlg = null;
		this.usrCountry = null;
	}
	
	/**
	 * @return localFuncId
	 */
	public String getLocalFuncId() {
		return localFuncId;
	}

	/**
	 * @return passport
	 */
	public String getPassport() {
		return passport;
	}

	/**
	 * @return deviceId
	 */
	public String getDeviceId() {
		return deviceId;
	}

	/**
	 * @return aplVer
	 */
	public String getAplVer() {
		return aplVer;
	}

	/**
	 * @return usrMenType
	 */
	public String getUsrMenType() {
		return usrMenType;
	}

	/**
	 * @return usrId
	 */
	public String getUsrId() {
		return usrId;
	}

	/**
	 * @return language
	 */
	public String getLanguage() {
		return language;
	}

	/**
	 * @return daMode
	 */
	public String getDaMode() {
		return daMode;
	}

	/**
	 * @return vclKnd
	 */
	public String getVclKnd() {
		return vclKnd;
	}

	/**
	 * @return vclIndNo
	 */
	public String getVclIndNo() {
		return vclIndNo;
	}
	
	/**
	 * @return usrMemType2
	 */
	public String getUsrMemType2() {
		return usrMemType2;
	}
	
	
	/**
	 * 戻るボタン情報
	 * 
	 * @return String, null
	 */
	public String getBackMode() {
		return backMode;
	}
	
	/**
	 * @return noticeFlg
	 */
	public String getNoticeFlag() {
		return noticeFlg;
	}
	
	/**
	 * @return ユーザーの国コード
	 */
	public String getUsrCountry() { return usrCountry; }
}
