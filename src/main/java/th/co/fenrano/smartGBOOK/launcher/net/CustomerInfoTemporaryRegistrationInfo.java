/*
 * Holds the string fields of a customer's temporary registration as a serializable value object,
 * with a plain getter and setter for each field. Two methods combine one instance with another.
 * merge fills only the fields that are null here, taking them from the other instance.
 * updateSendAgainExistRequestValueAndResponseValue overwrites a fixed subset of fields from the
 * other instance, whatever their current value. Every field starts as an empty string rather than
 * null, so merge leaves a field alone unless a setter has stored null in it.
 */
package th.co.fenrano.smartGBOOK.launcher.net;

import java.io.Serializable;

public class CustomerInfoTemporaryRegistrationInfo implements Serializable {

	// シリアル　バージョン
	private static final long serialVersionUID = 1L;

	// データ種別
	private String mDataType = "";
	// 登録種別
	private String mRegistrationType = "";
	// 連携情報番号
	private String mCooperationInformationNum = "";
	// ユーザーID
	private String mUserID = "";
	// ユーザー氏名姓
	private String mUserFirstName = "";
	// ユーザー氏名名
	private String mUserLastName = "";
	// ユーザー生年月日
	private String mUserBirthday = "";
	// ユーザー電話番号
	private String mUserTel = "";
	// ユーザー電話番号_国
	private String mUserTelCountryCode = "";
	// ユーザーパスワード
	private String mUserPW = "";
	// ユーザ販社国コード
	private String mUserDptCountryCode = "";
	// 車台番号
	private String mVIN = "";
	// 申込完了日
	private String mApplicationStartDate = "";
	// システムコード
	private String mSysCd = "";
	// 国コード
	private String mCntryCd = "";
	// ユーザ編集種別
	private String mUserEditType = "";

	/**
	 * オブジェクトに入っていない項目を引数オブジェクトの項目の値で入れる
	 */
	public void merge(CustomerInfoTemporaryRegistrationInfo other) {
		// A null source leaves every field unchanged.
		if (other == null) {
			return;
		}

		// Each check tests for null only, so an empty string counts as filled. For example, after
		// setUserID(null), merge copies the other object's user ID, but a default "" user ID is
		// kept.
		if (mDataType == null) {
			mDataType = other.getDataType();
		}
		if (mRegistrationType == null) {
			mRegistrationType = other.getRegistrationType();
		}
		if (mCooperationInformationNum == null) {
			mCooperationInformationNum = other.getCooperationInformationNum();
		}
		if (mUserID == null) {
			mUserID = other.getUserID();
		}
		if (mUserFirstName == null) {
			mUserFirstName = other.getUserFirstName();
		}
		if (mUserLastName == null) {
			mUserLastName = other.getUserLastName();
		}
		if (mUserBirthday == null) {
			mUserBirthday = other.getUserBirthday();
		}
		if (mUserTel == null) {
			mUserTel = other.getUserTel();
		}
		if (mUserTelCountryCode == null) {
			mUserTelCountryCode = other.getUserTelCountryCode();
		}
		if (mUserPW == null) {
			mUserPW = other.getUserPW();
		}
		if (mUserDptCountryCode == null) {
			mUserDptCountryCode = other.getUserDptCountryCode();
		}
		if (mVIN == null) {
			mVIN = other.getVIN();
		}
		if (mApplicationStartDate == null) {
			mApplicationStartDate = other.getApplicationStartDate();
		}
		if (mSysCd == null) {
			mSysCd = other.getSysCd();
		}
		if (mCntryCd == null) {
			mCntryCd = other.getCntryCd();
		}
		if (mUserEditType == null) {
			mUserEditType = other.getUserEditType();
		}
	}

	/**
	 * 再送信要求で使用するフィールド情報以外を以前取得した情報で上書きする。
	 */
	public void updateSendAgainExistRequestValueAndResponseValue(CustomerInfoTemporaryRegistrationInfo other) {
		// A null source returns at once, and nothing is overwritten.
		if (other == null) {
			return;
		}

		// These fields are copied without any check, so a null in the other object replaces a
		// value here. The registration type, user ID, names, birthday, phone number and its
		// country code, password and dealer country code keep this object's own values.
		mDataType = other.getDataType();
		mCooperationInformationNum = other.getCooperationInformationNum();
		mVIN = other.getVIN();
		mApplicationStartDate = other.getApplicationStartDate();

		// The system code, country code and edit type are also taken from the other object,
		// completing the seven fields that are always replaced.
		mSysCd = other.getSysCd();
		mCntryCd = other.getCntryCd();
		mUserEditType = other.getUserEditType();
	}

	public String getDataType() {
		return mDataType;
	}

	/**
	 * Setters store null as given, and a null field is the only state that merge fills in.
	 */
	public void setDataType(String mDataType) {
		this.mDataType = mDataType;
	}

	public String getRegistrationType() {
		return mRegistrationType;
	}

	public void setRegistrationType(String mRegistrationType) {
		this.mRegistrationType = mRegistrationType;
	}

	public String getCooperationInformationNum() {
		return mCooperationInformationNum;
	}

	public void setCooperationInformationNum(String mCooperationInformationNum) {
		this.mCooperationInformationNum = mCooperationInformationNum;
	}

	public String getUserID() {
		return mUserID;
	}

	public void setUserID(String mUserID) {
		this.mUserID = mUserID;
	}

	public String getUserFirstName() {
		return mUserFirstName;
	}

	public void setUserFirstName(String mUserFirstName) {
		this.mUserFirstName = mUserFirstName;
	}

	public String getUserLastName() {
		return mUserLastName;
	}

	public void setUserLastName(String mUserLastName) {
		this.mUserLastName = mUserLastName;
	}

	public String getUserBirthday() {
		return mUserBirthday;
	}

	public void setUserBirthday(String mUserBirthday) {
		this.mUserBirthday = mUserBirthday;
	}

	public String getUserTel() {
		return mUserTel;
	}

	public void setUserTel(String mUserTel) {
		this.mUserTel = mUserTel;
	}

	public String getUserTelCountryCode() {
		return mUserTelCountryCode;
	}

	public void setUserTelCountryCode(String mUserTelCountryCode) {
		this.mUserTelCountryCode = mUserTelCountryCode;
	}

	public String getUserPW() {
		return mUserPW;
	}

	public void setUserPW(String mUserPW) {
		this.mUserPW = mUserPW;
	}

	public String getUserDptCountryCode() {
		return mUserDptCountryCode;
	}

	public void setUserDptCountryCode(String mUserDptCountryCode) {
		this.mUserDptCountryCode = mUserDptCountryCode;
	}

	public String getVIN() {
		return mVIN;
	}

	public void setVIN(String mVIN) {
		this.mVIN = mVIN;
	}

	public String getApplicationStartDate() {
		return mApplicationStartDate;
	}

	public void setApplicationStartDate(String mApplicationStartDate) {
		this.mApplicationStartDate = mApplicationStartDate;
	}

	public String getSysCd() {
		return mSysCd;
	}

	public void setSysCd(String mSysCd) {
		this.mSysCd = mSysCd;
	}

	public String getCntryCd() {
		return mCntryCd;
	}

	public void setCntryCd(String mCntryCd) {
		this.mCntryCd = mCntryCd;
	}

	public String getUserEditType() {
		return mUserEditType;
	}

	public void setUserEditType(String mUserEditType) {
		this.mUserEditType = mUserEditType;
	}

}
