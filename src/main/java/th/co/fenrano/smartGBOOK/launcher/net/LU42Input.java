/*
 * Builds the XML request body for a member temporary-registration call from string fields filled
 * in through the setters. toXml wraps each value in its element with the private toXml helper,
 * then nests the pieces bottom-up: user fields go into REG_TMP_LIST, that list plus the data type,
 * registration type and cooperation number go into REG_MEM_TMP, and an empty COMMON plus
 * REG_MEM_TMP go into the SMGBML root, with the XML declaration in front. Only first name, last
 * name and password pass through stringToEscape; every other value is inserted exactly as set.
 */
package th.co.fenrano.smartGBOOK.launcher.net;

public class LU42Input {
	private static final String XML_ROOT = "SMGBML";
	private static final String XML_ROOT_COMMON = "COMMON";
	private static final String XML_DATA_TYPE = "DAT_TYP";
	private static final String XML_ROOT_REQ = "REG_MEM_TMP";
	private static final String XML_BRANCH_REQ = "REG_TMP_LIST";
	private static final String XML_COOPERATION_INFORMATION_NUM = "COP_INF_NUM";
	private static final String XML_REGISTRATION_TYPE = "REG_TYP";
	private static final String XML_USER_ID = "USR_ID";
	private static final String XML_USER_FAST_NAME = "USR_FST_NAME";
	private static final String XML_USER_LAST_NAME = "USR_LST_NAME";
	private static final String XML_USER_BIRTHDAY = "USR_BD";
	private static final String XML_USER_TEL = "USR_TEL";
	private static final String XML_USER_TEL_COUNTRY_CODE = "USR_TEL_CNT_CD";
	private static final String XML_USER_PW = "USR_PW";
	private static final String XML_USER_DPT_COUNTRY_CODE = "USR_DPT_CNT_CD";
	private static final String XML_VIN = "VCL_IDN_NO";
	private static final String XML_APPLICATION_START_DATE = "APL_STR_DT";

	private static final String XML_HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";

	/**
	 * Each field is written once into its element by toXml; a field left null yields an empty
	 * element rather than being omitted.
	 */
	private String mDataType;
	private String mRegistrationType;
	private String mCooperationInformationNum;
	private String mUserID;
	private String mUserFirstName;
	private String mUserLastName;
	private String mUserBirthday;
	private String mUserTel;
	private String mUserTelCountryCode;
	private String mUserPW;
	private String mUserDptCountryCode;
	private String mVIN;
	private String mApplicationStartDate;

	public LU42Input() {
	}

	/**
	 * Returns a single-line document with no whitespace between elements. First name, last name
	 * and password must be set beforehand, because stringToEscape calls replace on its argument
	 * and a null there throws NullPointerException; the other fields may stay null.
	 */
	public String toXml() {
		// COMMON is always sent empty, as <COMMON></COMMON>.
		String common = toXml(XML_ROOT_COMMON, "");

		// request
		String userID= toXml(XML_USER_ID, mUserID);
		String userFirstName= toXml(XML_USER_FAST_NAME, stringToEscape(mUserFirstName));
		String userLastName= toXml(XML_USER_LAST_NAME, stringToEscape(mUserLastName));
		String userBirthday= toXml(XML_USER_BIRTHDAY, mUserBirthday);
		String userTel= toXml(XML_USER_TEL, mUserTel);
		String userTelCountry= toXml(XML_USER_TEL_COUNTRY_CODE, mUserTelCountryCode);
		String userPW= toXml(XML_USER_PW, stringToEscape(mUserPW));
		String userDptCountry= toXml(XML_USER_DPT_COUNTRY_CODE, mUserDptCountryCode);
		String vin= toXml(XML_VIN, mVIN);
		String applicationStartDate= toXml(XML_APPLICATION_START_DATE, mApplicationStartDate);
					
		// REG_TMP_LIST
		String regTmpList = userID;
		// The append order fixes the order of the child elements inside REG_TMP_LIST, from USR_ID
		// through APL_STR_DT, so reordering these lines changes the document that is sent.
		regTmpList += userFirstName;
		regTmpList += userLastName;
		regTmpList += userBirthday;
		regTmpList += userTel;
		regTmpList += userTelCountry;
		regTmpList += userPW;
		regTmpList += userDptCountry;
		regTmpList += vin;
		regTmpList += applicationStartDate;
		regTmpList = toXml(XML_BRANCH_REQ, regTmpList);

		// REG_MEM
		String regMem = "";
		// DAT_TYP, REG_TYP and COP_INF_NUM are placed ahead of REG_TMP_LIST inside REG_MEM_TMP.
		regMem += toXml(XML_DATA_TYPE, mDataType);
		regMem += toXml(XML_REGISTRATION_TYPE, mRegistrationType);
		regMem += toXml(XML_COOPERATION_INFORMATION_NUM, mCooperationInformationNum);
		regMem += regTmpList;
		regMem = toXml(XML_ROOT_REQ, regMem);

		String body = "";
		body += common;
		body += regMem;
		body = toXml(XML_ROOT, body);

		// The declaration is joined directly to the root with no line break, so the result starts
		// <?xml ...?><SMGBML><COMMON></COMMON><REG_MEM_TMP>.
		body = XML_HEADER + body;

		return body;
	}

	public String getDataType() {
		return mDataType;
	}

	public void setDataType(String dataType) {
		mDataType = dataType;
	}

	public String getRegistrationType() {
		return mRegistrationType;
	}

	public void setRegistrationType(String registrationType) {
		mRegistrationType = registrationType;
	}

	public String getCooperationInformationNum() {
		return mCooperationInformationNum;
	}

	public void setCooperationInformationNum(String cooperationInformationNum) {
		mCooperationInformationNum = cooperationInformationNum;
	}

	public String getUserID() {
		return mUserID;
	}

	public void setUserID(String userID) {
		mUserID = userID;
	}

	public String getUserFirstName() {
		return mUserFirstName;
	}

	public void setUserFirstName(String userFirstName) {
		mUserFirstName = userFirstName;
	}

	public String getUserLastName() {
		return mUserLastName;
	}

	public void setUserLastName(String userLastName) {
		mUserLastName = userLastName;
	}

	public String getUserBirthday() {
		return mUserBirthday;
	}

	public void setUserBirthday(String userBirthday) {
		mUserBirthday = userBirthday;
	}

	public String getUserTel() {
		return mUserTel;
	}

	public void setUserTel(String userTel) {
		mUserTel = userTel;
	}

	public String getUserTelCountryCode() {
		return mUserTelCountryCode;
	}

	public void setUserTelCountryCode(String userTelCountryCode) {
		mUserTelCountryCode = userTelCountryCode;
	}

	public String getUserPW() {
		return mUserPW;
	}

	public void setUserPW(String userPW) {
		mUserPW = userPW;
	}

	public String getUserDptCountryCode() {
		return mUserDptCountryCode;
	}

	public void setUserDptCountryCode(String userDptCountryCode) {
		mUserDptCountryCode = userDptCountryCode;
	}

	public String getVIN() {
		return mVIN;
	}

	public void setVIN(String VIN) {
		mVIN = VIN;
	}

	public String getApplicationStartDate() {
		return mApplicationStartDate;
	}

	public void setApplicationStartDate(String applicationStartDate) {
		mApplicationStartDate = applicationStartDate;
	}

	/**
	 * Does no escaping itself, so callers must escape any value that can hold markup characters;
	 * for example toXml("USR_ID", "a&b") gives <USR_ID>a&b</USR_ID> unchanged, and toXml("USR_ID",
	 * null) gives <USR_ID></USR_ID>.
	 */
	private String toXml(String name, String val) {
		if (val == null) {
			val = "";
		}
		return open(name) + val + close(name);
	}

	private String escapeToString(String source) {
		return source.replace("&amp;", "&").replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#039;", "'");
	}

	/**
	 * "&" is replaced first so that entities produced by the later replacements are not escaped
	 * again. For example, "a<b" becomes "a&lt;b", not "a&amp;lt;b".
	 */
	private String stringToEscape(String source) {
		// Example: the value O'K&1 first becomes O'K&amp;1 and then O&#039;K&amp;1.
		return source.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#039;");
	}

	private String open(String name) {
		return "<" + name + ">";
	}

	private String close(String name) {
		return "</" + name + ">";
	}
}
