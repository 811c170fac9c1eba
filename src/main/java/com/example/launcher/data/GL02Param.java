/*
 * Holds the GL02 request parameters read from an SMGBML XML document. With no constructor or
 * setter declared, its fields get values only through reflection, as a Simple XML Persister does.
 * BRAND, DEVICE_ID and APL_VER must be present, while the other elements may be missing and read
 * as null.
 */
package com.example.launcher.data;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "SMGBML")
/**
 * GL02プロトコルのリクエストパラメーター(XML)
 * 
 */
public class GL02Param {
	
	@Element(name = "BRAND")
	private String brand;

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
		
	public String getPassport() {
		return passport;
	}
	public String getDeviceId() {
		return deviceId;
	}
	public String getAplVer() {
		return aplVer;
	}
	public String getUsrMenType() {
		return usrMenType;
	}
	public String getUsrId() {
		return usrId;
	}
	public String getBrand() {
		return brand;
	}
}
