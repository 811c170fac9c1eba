/*
 * Carries the LG01 request, which names a target screen, a function ID, its new-item flag, a
 * country code and a back mode. It is serialized as an SMGBML XML document with Simple XML, in the
 * order given by @Order.
 */
package com.example.localfunction.data;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Root(name = "SMGBML")
@Order(elements = { "SCRN_ID",  "LOCAL_FUNC_ID", "LOCAL_FUNC_REQ" , "COUNTRY_CD" , "BACK_MODE" })
/**
 * LG01プロトコルのリクエストパラメーター（XML）
 * The request parameter (XML) of LG01 protocol
 * 
 */
public class LG01Param {
	
	
	// None of the five elements is marked optional, so reading fails when one is missing and
	// writing fails when a field is null.
	@Element(name = "SCRN_ID")
	private String screenId;
	
	@Element(name = "LOCAL_FUNC_ID")
	private String localFunctionId;
	
	@Element(name = "LOCAL_FUNC_REQ")
	private String localFunctionRequest;
		
	@Element(name = "COUNTRY_CD")
	private String countryCode;	
	
	@Element(name = "BACK_MODE")
	private String isBackMode;	
	
	// Needed by the Persister to create an instance before filling it from XML.
	public LG01Param(){
		
	}

	/**
	 * コンストラクタ
	 * 
	 * @param screenId スクリーンID
	 * @param localFunctionId 機能ID (車両機能を識別する)
	 * @param localFunctionRequest 車両機能の新着情報
	 * @param countryCode 国コード
	 * @param isBackMode 戻るモード
	 */
	public LG01Param(String screenId, String localFunctionId, String localFunctionRequest, String countryCode, String isBackMode) {
		this.screenId = screenId;
		this.localFunctionId =  localFunctionId;
		this.localFunctionRequest = localFunctionRequest;
		this.countryCode = countryCode;
		this.isBackMode = isBackMode;
	}
	
	public String getScreenId() {
		return screenId;
	}
	
	public String getLocalFunctionId() {
		return localFunctionId;
	}
	
	public String getLocalFunctionRequest() {
		return localFunctionRequest;
	}
	
	public String getCountryCode() {
		return countryCode;
	}
	
	/**
	 *  back mode return
	 */
	public String getIsBackMode() {
		return isBackMode;
	}
}
