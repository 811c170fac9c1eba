/*
 * Holds one license's account, service-term and vehicle data as a serializable bean, keeping most
 * values as the strings they are set with. Setters store values as given, with these exceptions:
 * the user-count and vehicle-kind setters parse their string argument to int, and the day-count
 * fields are stored as strings and parsed on each getter call. A few derived checks compare stored
 * flags with the class constants. chkAllExpired reads three service use flags, chkNotTrialAndFirst
 * reads the license type and first flag, and isActivateExpired and isGradeCommon each read a
 * single field. CountryCode turns a code string into its enum constant through a lookup table
 * filled once when the enum class loads.
 */
package th.co.fenrano.smartGBOOK.launcher.net;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import th.co.fenrano.smartGBOOK.launcher.data.I205022501Param;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;

/**
 * ライセンス情報
 */
public class LicenseInfo implements Serializable {

	/**
	 * Fixed serialization id; changing it makes instances serialized under the old id fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 3978591917590215902L;

	/**
	 * String fields start as "" so their getters return an empty string rather than null until
	 * set; a setter passed null still stores null.
	 */
	private String insideCode = "";
	private String code = "";
	private String brandCode = "";
	/**
	 * Both counts stay 0 until set, and their setters also store 0 when the string is not a valid
	 * int.
	 */
	private int userIdCnt = 0;
	private int userIdCntMax = 0;
	private String type = "";
	private String createCode = "";
	private String carAdmin = "";
	private String countryCode = "";
	private String firstFlag = "";
	private String status = "";
	private String authKind = "";
	private String activateExpired = "";
	/**
	 * Starts as VEHICLE_INVALID (0); setVehicleKind keeps whatever value is here when its string
	 * does not parse.
	 */
	private int vehicleKind = VEHICLE_INVALID;

	private String agreeType = "";
	private String agreeMessage = "";
	private String agreeFlag = "";
	private String mapUpdateEndDt = "";
	private String transportationInformationEndDt = "";
	private String opsEndDt = "";
	private String dcmEndDt = "";
	private String mapUpdateUseFlg = "";
	private String transportationInformationUseFlg = "";
	private String opsUseFlg = "";
	private String dcmUseFlg = "";

	private String vin = "";
	private boolean existVehicle = false;
	private String dispatchModel = "";
	private String colorCode = "";
	private String colorName = "";
	private String carNameOfficial = "";
	private String number = "";
	private String grade = "";
	private String carName = "";
	private String carImagePath = "";
	/**
	 * These boxed flags are only ever assigned false or a primitive boolean here, so the unboxing
	 * getters below do not meet null.
	 */
	private Boolean isShownGDMAlertOnce = false;
	private Boolean isShownServiceExpiredSoonOnce = false;

	private String firstEndDt = "";
	private String firstCreateDt = "";
	private boolean isTrial = false;
	/**
	 * Day counts are kept as raw strings and converted by stringToInt on each get, so an empty or
	 * non-numeric value reads as 0.
	 */
	private String mapUpdateDays = "";
	private String transportationInformationDays = "";
	private String opsDays = "";

	/**
	 * Null until setResponseGetSharerAuth is called; the getter returns the stored reference as
	 * is.
	 */
	private I205022501Param responseGetSharerAuth = null;

	/**
	 * Compared against activateExpired by isActivateExpired.
	 */
	private static final String ACTIVATE_EXPIRED = "1";

	// 車両種別
	public static final String GRADE_COMMON = "0";
	public static final String GRADE_F_SPORTS = "1";

	// サービスステータスの「利用フラグ」
	public static final String NOT_EXPIRED = "1";

	// 諸元なし車両
	public static final int VEHICLE_INVALID = 0;

	// DCM搭載車両
	public static final int VEHICLE_EMERGING_COUNTRY_DCM = 3;

	// DA車両
	public static final int VEHICLE_EMERGING_COUNTRY_DA = 11;

	// ライセンス種別
	public static final String TYPE_TRIAL = "01";
	public static final String TYPE_INCIDENTAL = "02";
	public static final String TYPE_ACCOUNTING = "03";

	public static final String LOGIN_FIRST = "1";


	public enum CountryCode {
		KWT("KWT"),
		SAU("SAU"),
		ARE("ARE"),
		BHR("BHR"),
		LBN("LBN"),
		QAT("QAT"),
		JOR("JOR"),
		OMN("OMN");

		private String mCode;
		/**
		 * The map initializer appears before the static block, so it already exists when the loop
		 * fills it, keyed by each constant's toString (its code string).
		 */
		private static Map<String, CountryCode> mMap = new HashMap<String, LicenseInfo.CountryCode>();
		static {
			for (CountryCode type : CountryCode.values()) {
				mMap.put(type.toString(), type);
			}
		}

		private CountryCode(String code) {
			mCode = code;
		}

		@Override
		public String toString() {
			return mCode;
		}

		/**
		 * Returns null both for a null argument and for any code not among the eight constants;
		 * HashMap lookup is case-sensitive, so convert("SAU") gives SAU but convert("sau") gives
		 * null.
		 */
		public static CountryCode convert(String code) {
			return (null == code) ? null : mMap.get(code);
		}
	}

	/**
	 * Returns false as soon as any of the map-update, ops or transportation-information use flags
	 * equals NOT_EXPIRED ("1"); dcmUseFlg is not consulted. For example, flags "0","0","1" give
	 * false, and the all-"" defaults give true.
	 */
	public boolean chkAllExpired(){
		if (NOT_EXPIRED.equals(mapUpdateUseFlg)
				|| NOT_EXPIRED.equals(opsUseFlg)
				|| NOT_EXPIRED.equals(transportationInformationUseFlg)) {
			return false;
		}
		return true;
	}

	/**
	 * True only when type is not TYPE_TRIAL and firstFlag equals NOT_EXPIRED ("1", the same value
	 * as LOGIN_FIRST). For example, type "03" with firstFlag "1" gives true, type "01" gives false
	 * whatever firstFlag is, and the default "" firstFlag gives false.
	 */
	public boolean chkNotTrialAndFirst(){
		if (TYPE_TRIAL.equals(type)
				|| !NOT_EXPIRED.equals(firstFlag)) {
			return false;
		}
		return true;
	}

	public String getInsideCode() {
		return insideCode;
	}

	public void setInsideCode(String insideCode) {
		this.insideCode = insideCode;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getBrandCode() {
		return brandCode;
	}

	public void setBrandCode(String brandCode) {
		this.brandCode = brandCode;
	}

	public int getUserIdCnt() {
		return userIdCnt;
	}

	/**
	 * A null, empty or non-numeric string makes Integer.parseInt throw NumberFormatException,
	 * which is swallowed so the count becomes 0; "5" gives 5 and "5a" gives 0.
	 */
	public void setUserIdCnt(String userIdCnt) {
		int value = 0;
		try {
			value = Integer.parseInt(userIdCnt);
		} catch (NumberFormatException e) {
			// 必要に応じてエラー処理追加
		}
		this.userIdCnt = value;
	}

	public int getUserIdCntMax() {
		return userIdCntMax;
	}

	/**
	 * Same parse-or-zero rule as setUserIdCnt.
	 */
	public void setUserIdCntMax(String userIdCntMax) {
		int value = 0;
		try {
			value = Integer.parseInt(userIdCntMax);
		} catch (NumberFormatException e) {
			// 必要に応じてエラー処理追加
		}
		this.userIdCntMax = value;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCreateCode() {
		return createCode;
	}

	public void setCreateCode(String createCode) {
		this.createCode = createCode;
	}

	public String getCarAdmin() {
		return carAdmin;
	}

	public void setCarAdmin(String carAdmin) {
		this.carAdmin = carAdmin;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getFirstFlag() {
		return firstFlag;
	}

	public void setFirstFlag(String firstFlag) {
		this.firstFlag = firstFlag;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getAuthKind() {
		return authKind;
	}

	public void setAuthKind(String authKind) {
		this.authKind = authKind;
	}

	public String getActivateExpired() {
		return activateExpired;
	}

	public void setActivateExpired(String activateExpired) {
		this.activateExpired = activateExpired;
	}

	/**
	 * True only for exactly "1"; the default "" and null both read as false.
	 */
	public boolean isActivateExpired() {
		return ACTIVATE_EXPIRED.equals(activateExpired);
	}

	public int getVehicleKind() {
		return vehicleKind;
	}

	/**
	 * Unlike the count setters, a bad string leaves the previous value in place and only logs an
	 * error. For example, "3" sets VEHICLE_EMERGING_COUNTRY_DCM, while "x" keeps the prior kind.
	 */
	public void setVehicleKind(String vehicleKind) {
		try {
			this.vehicleKind = Integer.parseInt(vehicleKind);
		} catch (NumberFormatException e) {
			Log4z.error("Response of vehicle kind is wrong format");
		}
	}

	public String getAgreeType() {
		return agreeType;
	}

	public void setAgreeType(String agreeType) {
		this.agreeType = agreeType;
	}

	public String getAgreeMessage() {
		return agreeMessage;
	}

	public void setAgreeMessage(String agreeMessage) {
		this.agreeMessage = agreeMessage;
	}

	public String getAgreeFlag() {
		return agreeFlag;
	}

	public void setAgreeFlag(String newAgreeFlag) {
		this.agreeFlag = newAgreeFlag;
	}

	public String getMapUpdateEndDt() {
		return mapUpdateEndDt;
	}

	public void setMapUpdateEndDt(String mapUpdateEndDt) {
		this.mapUpdateEndDt = mapUpdateEndDt;
	}

	public String getTransportationInformationEndDt() {
		return transportationInformationEndDt;
	}

	public void setTransportationInformationEndDt(String transportationInformationEndDt) {
		this.transportationInformationEndDt = transportationInformationEndDt;
	}

	public String getOpsEndDt() {
		return opsEndDt;
	}

	public void setOpsEndDt(String opsEndDt) {
		this.opsEndDt = opsEndDt;
	}

	public String getDcmEndDt() {
		return dcmEndDt;
	}

	public void setDcmEndDt(String dcmEndDt) {
		this.dcmEndDt = dcmEndDt;
	}

	public String getMapUpdateUseFlg() {
		return mapUpdateUseFlg;
	}

	public void setMapUpdateUseFlg(String mapUpdateUseFlg) {
		this.mapUpdateUseFlg = mapUpdateUseFlg;
	}

	public String getTransportationInformationUseFlg() {
		return transportationInformationUseFlg;
	}

	public void setTransportationInformationUseFlg(String transportationInformationUseFlg) {
		this.transportationInformationUseFlg = transportationInformationUseFlg;
	}

	public String getOpsUseFlg() {
		return opsUseFlg;
	}

	public void setOpsUseFlg(String opsUseFlg) {
		this.opsUseFlg = opsUseFlg;
	}

	public String getDcmUseFlg() {
		return dcmUseFlg;
	}

	public void setDcmUseFlg(String dcmUseFlg) {
		this.dcmUseFlg = dcmUseFlg;
	}

	public String getVin() {
		return vin;
	}

	public void setVin(String vin) {
		this.vin = vin;
	}

	public boolean isExistVehicle() {
		return existVehicle;
	}

	public void setExistVehicle(boolean existVehicle) {
		this.existVehicle = existVehicle;
	}

	public String getDispatchModel() {
		return dispatchModel;
	}

	public void setDispatchModel(String dispatchModel) {
		this.dispatchModel = dispatchModel;
	}

	public String getColorCode() {
		return colorCode;
	}

	public void setColorCode(String colorCode) {
		this.colorCode = colorCode;
	}

	public String getColorName() {
		return colorName;
	}

	public void setColorName(String colorName) {
		this.colorName = colorName;
	}

	public String getCarNameOfficial() {
		return carNameOfficial;
	}

	public void setCarNameOfficial(String carNameOfficial) {
		this.carNameOfficial = carNameOfficial;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	/**
	 * Any grade other than exactly "0", including the default "", counts as not common.
	 */
	public boolean isGradeCommon(){
		return GRADE_COMMON.equals(grade);
	}

	public String getCarName() {
		return carName;
	}

	public void setCarName(String carName) {
		this.carName = carName;
	}

	public String getCarImagePath() {
		return carImagePath;
	}

	public void setCarImagePath(String carImagePath) {
		this.carImagePath = carImagePath;
	}

	/**
	 * Returns a primitive boolean by unboxing the Boolean field.
	 */
	public boolean getIsShownGDMAlertOnce() {
		return isShownGDMAlertOnce;
	}

	public void setIsShownGDMAlertOnce(boolean isShownGDMAlertOnce) {
		this.isShownGDMAlertOnce = isShownGDMAlertOnce;
	}

	public boolean getIsShownServiceExpiredSoonOnce() {
		return isShownServiceExpiredSoonOnce;
	}

	public void setIsShownServiceExpiredSoonOnce(boolean isShownServiceExpiredSoonOnce) {
		this.isShownServiceExpiredSoonOnce = isShownServiceExpiredSoonOnce;
	}

	public String getFirstEndDt() {
		return firstEndDt;
	}

	public void setFirstEndDt(String value) {
		firstEndDt = value;
	}

	public String getFirstCreateDt() {
		return firstCreateDt;
	}

	public void setFirstCreateDt(String value) {
		firstCreateDt = value;
	}

	/**
	 * Stored independently by setTrial and not derived from type, so type can be TYPE_TRIAL while
	 * this returns false.
	 */
	public boolean isTrial() {
		return isTrial;
	}

	public void setTrial(boolean isTrial) {
		this.isTrial = isTrial;
	}

	/**
	 * Parsed on every call rather than at set time, so setting "abc" is accepted and later reads
	 * as 0.
	 */
	public int getMapUpdateDays() {
		return stringToInt(mapUpdateDays);
	}

	public void setMapUpdateDays(String mapUpdateDays) {
		this.mapUpdateDays = mapUpdateDays;
	}

	public int getTransportationInformationDays() {
		return stringToInt(transportationInformationDays);
	}

	public void setTransportationInformationDays(String transportationInformationDays) {
		this.transportationInformationDays = transportationInformationDays;
	}

	public int getOpsDays() {
		return stringToInt(opsDays);
	}

	public void setOpsDays(String opsDays) {
		this.opsDays = opsDays;
	}

	public I205022501Param getResponseGetSharerAuth() {
		return responseGetSharerAuth;
	}

	public void setResponseGetSharerAuth(I205022501Param param) {
		this.responseGetSharerAuth = param;
	}

	/**
	 * Parse helper for the day getters. It returns the int value of str, or 0 when str is null,
	 * empty or not a valid int, with no trimming: "30" gives 30, while "" and " 30" both give 0.
	 */
	private int stringToInt(String str) {
		int value = 0;
		try {
			value = Integer.parseInt(str);
		} catch (NumberFormatException e) {
		}
		return value;
	}

}
