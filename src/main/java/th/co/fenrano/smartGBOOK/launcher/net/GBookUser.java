/*
 * Holds one user's account, license and vehicle data as strings, mostly filled through setters
 * from server responses. Several getters return derived values rather than their own field: map
 * version and URL always give "0", the expiry getters read mapUpdateEndDt, and empty use flags
 * become "0". setLicenseXml parses license XML with a pull parser into LicenseInfo objects, which
 * getLicenseList and getNotTrial then read. setVehicleMap cuts vehicle XML into blocks with a
 * regex and keys them by VehicleInfo's inside license code. setLicenseXml(xml, true) must run
 * before the license queries, or they see no licenses.
 */
package th.co.fenrano.smartGBOOK.launcher.net;

import android.util.Xml;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import th.co.fenrano.smartGBOOK.launcher.util.Log4z;
import th.co.fenrano.smartGBOOK.launcher.util.Utility;

/**
 * Serializable with a fixed serialVersionUID, so a serialized stream stays readable by builds
 * whose field layout still matches.
 */
public class GBookUser implements Serializable
{
	/** シリアルバージョンID */
	private static final long serialVersionUID = 8206595785071063919L;

	/** ユーザID */
	private String userId = "";
	/** 開始同意フラグ */
	private String agreeFlag = "";
	/** 電話番号 */
	private String telNo = "";
	/** 最新通常地図バージョン */
	private String mapVersion = "";
	/** 最新通常地図DLするURL */
	private String mapUrl = "";
	/** 地図更新開始通知日付 */
	private String navFevNotificationDate = "0";
	/** 地図更新有効期限 */
	private String mapUpdateEndDt = "";
	/** 地図更新用フラグ */
	private String mapUpdateUseFlg = "";
	/** 交通情報有効期限 */
	private String transportationInformationEndDt = "";
	/** 交通情報用フラグ */
	private String transportationInformationUseFlg = "";
	/** GOOD LOCKER・Find Car有効期限 */
	private String opsEndDt = "";
	/** GOOD LOCKER・Find Carフラグ */
	private String opsUseFlg = "";

	/** 規約語句 */
	private String mTermsWord = "";

	/** 退会時警告語句 */
	private String mCancelWord = "";

	/** SmartG'Booklite有効期限 */
	private String mExpirationDateAppLite = "";

	/** SmartG'BookPro有効期限 */
	private String mExpirationDateAppPro = "";

	/** ナビ有効期限 */
	private String mExpirationDateNavi = "";

	/** 脱退時警告語句 */
	private String mLeaveWord = "";

	/** オプションコード */
	private String mOptionCode = "";

	/** Initial User ID */
	private String mInitialUserId = "";

	/** 所属国コード */
	private String mCountryCode = "";

    /** VEHICLEフラグ */
    private String mVehicleExists = "";

    /** 利用者登録時に必要なパラメータ設定： Device Token代理登録フラグ */
    private String mDeviceTokenRegistrationFlag = "";

    /** 利用者登録時に必要なパラメータ設定： デバイスPUSH許可フラグ */
    private String mDevicePushPermitFlag = "";

    /** 利用者登録時に必要なパラメータ設定： 利用者登録オプションコード */
    private String mUserReqOptionCode = "";

    /** 車両ユーザ権限使用期限 */
    private String mActivateLimitDate = "";

    /** Usr Reg Flag */
    private String UsrRegFlg = "";

    /** Map Update Flag */
    private String mapFevFlag = "1";

	//ライセンス情報
	private String mLicenseXml;

	/** 車両情報マップ */
	private Map<String, VehicleInfo> mVehicleMap;

	/**
	 * Stays null until setLicenseList or setLicenseXml with parsing enabled; getNotTrial and
	 * getLicenseList treat null the same as an empty list.
	 */
	private List<LicenseInfo> mLicenseList;

	/**
	 * Unlike the other string fields, this starts as null rather than "", so callers comparing it
	 * should allow for null.
	 */
	private String authedFlag;

    /** ユーザID */
	public void setUserId(final String userId)
	{
		this.userId = userId;
	}

	/** ユーザID */
	public String getUserId()
	{
		return userId;
	}

	/** 開始同意フラグ */
	public void setAgreeFlag(final String agreeFlag)
	{
		this.agreeFlag = agreeFlag;
	}

	/** 開始同意フラグ */
	public String getAgreeFlag()
	{
		return agreeFlag;
	}

	/** 電話番号 */
	public void setTelNo(final String telNo)
	{
		this.telNo = telNo;
	}

	/** 電話番号 */
	public String getTelNo()
	{
		return telNo;
	}

	/**
	 * 電話無効か調べる
	 * @return 無効ならtrue、有効ならfalse
	 */
	public boolean isTelNoDisabled()
	{
		// The null check comes first so the later equals and startsWith calls cannot hit a null. A
		// number counts as usable only when it is non-empty, passes Utility.isNum, starts with "0"
		// and is exactly 11 characters long. For example, "09012345678" passes, and "0901234567"
		// (10 chars) is disabled.
		return (telNo == null) ||
				telNo.equals(GBookUser.TELNO_DEFAULT) ||
				!Utility.isNum(telNo) ||
				!telNo.startsWith(GBookUser.TELNO_PREFIX) ||
				!(telNo.length() == GBookUser.TELNO_LENGTH);
	}

	/**
	 * 電話番号が仮登録状態か調べる。
	 * @return 仮登録状態ならtrue
	 */
	public boolean isTelNoUnregistered()
	{
		// A number starting with "1" is provisional; such a number is also reported disabled by
		// isTelNoDisabled, because it fails the "0" prefix test.
		return (telNo != null) && telNo.startsWith(GBookUser.TELNO_PREFIX_UNREGISTERED);
	}

	/** 最新通常地図バージョン */
	public void setMapVersion(final String mapVersion)
	{
		this.mapVersion = mapVersion;
	}

	/** 最新通常地図バージョン（常に"0"を返す） */
	public String getMapVersion()
	{
		// Returns MAP_UPDATE_DISABLE ("0") whatever setMapVersion stored; getMapUrl below behaves
		// the same way.
		return GBookUser.MAP_UPDATE_DISABLE;
	}

	/** 最新通常地図DLするURL */
	public void setMapUrl(final String mapUrl)
	{
		this.mapUrl = mapUrl;
	}

	/** 最新通常地図DLするURL（常に"0"を返す） */
	public String getMapUrl()
	{
		return GBookUser.MAP_UPDATE_DISABLE;
	}

    public String getMapUpdateFlag(){
        // Goes through getMapUpdateUseFlg so a null or empty flag comes back as "0" rather than
        // raw.
        return getMapUpdateUseFlg();
    }

    /** 体験版かどうかを取得 */
    public String getNotTrial()
    {
        //ライセンスリストが存在しない、またはリストが空なら"1"
        if(mLicenseList == null || mLicenseList.isEmpty()){
            // With no licenses at all the user is reported as NOT_TRIAL ("1"), so "0" is returned
            // only when a license of type "01" exists.
            return GBookUser.NOT_TRIAL;
        }

        // Scans the raw mLicenseList, so licenses with status "9", which getLicenseList hides,
        // still count here.
        for(LicenseInfo license: mLicenseList){
            //ライセンス種別が"01"（地図更新）のライセンスがあれば"0"
            if("01".equals(license.getType())){
                return GBookUser.IS_TRIAL;
            }
        }
        return GBookUser.NOT_TRIAL;
    }

	/** 地図更新開始通知日付 */
	public void setMapFevNotificationDate(final String navFevNotificationDate)
	{
		this.navFevNotificationDate = navFevNotificationDate;
	}

	/** 地図更新開始通知日付 */
	public String getMapFevNotificationDate()
	{
		return navFevNotificationDate;
	}

	/** 地図更新有効期限 */
	public void setMapUpdateEndDt(final String mapUpdateEndDt)
	{
		this.mapUpdateEndDt = mapUpdateEndDt;
	}

	/** 地図更新有効期限 */
	public String getMapUpdateEndDt()
	{
		return mapUpdateEndDt;
	}

	/** 交通情報有効期限 */
	public void setTransportationInformationEndDt(final String transportationInformationEndDt)
	{
		this.transportationInformationEndDt = transportationInformationEndDt;
	}

	/** 交通情報有効期限（地図更新有効期限を返す） */
	public String getTransportationInformationEndDt()
	{
		// Reads mapUpdateEndDt, not the field written by the setter above; setLicenseXml's type
		// "01" parsing fills both values from the same date anyway.
		return mapUpdateEndDt;
	}

	/** GOOD LOCKER・Find Car有効期限 */
	public void setOpsEndDt(final String opsEndDt)
	{
		this.opsEndDt = opsEndDt;
	}

	/** GOOD LOCKER・Find Car有効期限 */
	public String getOpsEndDt()
	{
		return opsEndDt;
	}

	/** 地図更新用フラグ設定 */
	public void setMapUpdateUseFlg(final String mapUpdateUseFlg)
	{
		this.mapUpdateUseFlg = mapUpdateUseFlg;
	}

	/** 地図更新用フラグ取得 */
	public String getMapUpdateUseFlg()
	{
        // Normalizes lazily and writes "0" back into the field, so this getter changes state the
        // first time it sees null or empty.
        if(mapUpdateUseFlg == null || mapUpdateUseFlg.isEmpty())
        {
            mapUpdateUseFlg = "0";
        }
		return mapUpdateUseFlg;
	}

	/** 交通情報用フラグ設定 */
	public void setTransportationInformationUseFlg(final String transportationInformationUseFlg)
	{
		this.transportationInformationUseFlg = transportationInformationUseFlg;
	}

	/** 交通情報用フラグ取得（地図更新用フラグを返す） */
	public String getTransportationInformationUseFlg()
	{
		return getMapUpdateUseFlg();
	}

	/** GOOD LOCKER・Find Car用フラグ設定 */
	public void setOpsUseFlg(final String opsUseFlg)
	{
		this.opsUseFlg = opsUseFlg;
	}

	/** GOOD LOCKER・Find Car用フラグ取得 */
	public String getOpsUseFlg()
	{
        // Same lazy normalization as getMapUpdateUseFlg: null or empty becomes a stored "0".
        if(opsUseFlg == null || opsUseFlg.isEmpty())
        {
            opsUseFlg = "0";
        }
		return opsUseFlg;
	}

	public void setTermsWord(final String terms)
	{
		mTermsWord = terms;
	}

	public String getTermsWord()
	{
		return mTermsWord;
	}

	public void setCancelWord(final String cancel)
	{
		mCancelWord = cancel;
	}

	public String getCancelWord()
	{
		return mCancelWord;
	}

	/**
	 * SmartG'Booklite有効期限
	 * @return 地図更新有効期限
	 */
	public String getExpirationDateAppLite()
	{
		// Lite, Pro and Navi expiry getters all return the one map update end date, so they always
		// agree.
		return mapUpdateEndDt;
	}

	/**
	 * SmartG'BookPro有効期限
	 * @return 地図更新有効期限
	 */
	public String getExpirationDateAppPro()
	{
		return mapUpdateEndDt;
	}

	/**
	 * ナビ有効期限
	 * @return 地図更新有効期限
	 */
	public String getExpirationDateNavi()
	{
		return mapUpdateEndDt;
	}

	public void setLeaveWord(final String cancel)
	{
		mLeaveWord = cancel;
	}

	public String getLeaveWord()
	{
		return mLeaveWord;
	}

	/** オプションコード */
	public void setOptionCode(final String optionCode)
	{
		mOptionCode = optionCode;
	}

	/** オプションコード */
	public String getOptionCode()
	{
		return mOptionCode;
	}

	/** Initial User ID */
	public void setInitialUserId(final String userId)
	{
		mInitialUserId = userId;
	}

	/** Initial User ID */
	public String getInitialUserId()
	{
		return mInitialUserId;
	}

	/**
	 * 所属国コード設定
	 * @param countryCode 所属国コード
	 */
	public void setCountryCode(String countryCode)
	{
		mCountryCode = countryCode;
	}


	/**
	 * 所属国コード取得
	 * @return countryCode 所属国コード
	 */
	public String getCountryCode()
	{
		// Every read writes the code to the trace log.
		Log4z.trace("> >所属国コード：" + mCountryCode);
		return mCountryCode;
	}

	/** VEHICLEフラグ設定 */
	public void setVehicleExists(final String vehicleExists)
	{
		mVehicleExists = vehicleExists;
	}

	/** VEHICLEフラグ取得 */
	public String getVehicleExists()
	{
		return mVehicleExists;
	}


	/** Device Token代理登録フラグ設定 */
	public void setDeviceTokenRegistrationFlag(final String deviceTokenRegistrationFlag)
	{
	    mDeviceTokenRegistrationFlag = deviceTokenRegistrationFlag;
    }

	/** Device Token代理登録フラグ取得 */
	public String getDeviceTokenRegistrationFlag()
	{
	    return mDeviceTokenRegistrationFlag;
    }

	/** デバイスPUSH許可フラグ取得 */
	public String getDevicePushPermitFlag()
	{
	    return mDevicePushPermitFlag;
    }

	/** デバイスPUSH許可フラグ設定 */
	public void setDevicePushPermitFlag(final String devcePushPermitFlag)
	{
        this.mDevicePushPermitFlag = devcePushPermitFlag;
    }

	/** 利用者登録オプションコード設定 */
	public void setUserReqOptionCode(String userReqOptionCode)
	{
        this.mUserReqOptionCode = userReqOptionCode;
    }

	/** 利用者登録オプションコード取得 */
	public String getUserReqOptionCode()
	{
	    return this.mUserReqOptionCode;
    }

	/** 車両ユーザ権限使用期限（GOOD LOCKER・Find Car）の取得*/
	public String getActivateLimitDate()
	{
	    return mActivateLimitDate;
    }

	/** 車両ユーザ権限使用期限（GOOD LOCKER・Find Car）の設定*/
	public void setActivateLimitDate(final String date)
	{
        this.mActivateLimitDate = date;
    }

	public void setUsrRegFlag(final String UsrRegFlg)
	{
		this.UsrRegFlg = UsrRegFlg;
	}

	public String getUsrRegFlag()
	{
		return this.UsrRegFlg;
	}

    /**
     * ライセンスリストを取得します。
     * 保持されたコンテンツで使用可能なリストのみ返します。
     *
     * @return List<LicenseInfo> 保持されたライセンスリスト
     */
    public List<LicenseInfo> getLicenseList()
    {
        // A new list is built on each call, so adding to or removing from it leaves mLicenseList
        // unchanged, though the LicenseInfo objects are shared.
        final List<LicenseInfo> result = new ArrayList<LicenseInfo>();

        if(mLicenseList == null)
        {
            return result;
        }

        //取得したコンテンツそれぞれにおいて
        for (int cnt = 0; cnt < mLicenseList.size(); cnt++)
        {
            //コンテンツで使用可能な場合のみ保持する
            if(!mLicenseList.get(cnt).getStatus().equals("9"))
            {
                result.add(mLicenseList.get(cnt));
            }
        }
		return result;
	}

    /**
     * ライセンスリストを設定します。
     * @param List<LicenseInfo> 設定するライセンスリスト
     */
    public void setLicenseList(final List<LicenseInfo> license)
    {
        // Stores the caller's list reference as is and does not touch mLicenseXml, so the XML and
        // the list can describe different data afterwards.
        mLicenseList = license;
    }

    /** 認証フラグを取得 */
    public String getAuthedFlag()
    {
    	return authedFlag;
    }

    /** 認証フラグを設定 */
    public void setAuthedFlag(final String flag)
    {
    	this.authedFlag = flag;
    }

	public String getLicenseXml()
	{
		return mLicenseXml;
	}

	/**
	 * ライセンスXMLを設定します。
	 * フラグがtrueの場合、同時にライセンスリストのパースも行います。
	 *
	 * @param licenseXml String ライセンスXML
	 * @param isLicenseListInit boolean ライセンスリストを初期化するか
	 */
	public void setLicenseXml(final String licenseXml, final boolean isLicenseListInit)
	{
		this.mLicenseXml = licenseXml;

        // The list is cleared before the early return, so a call with false, null or "" leaves no
        // licenses, and getNotTrial then reports "1".
        mLicenseList = null;

		if(!isLicenseListInit || (licenseXml == null) || licenseXml.isEmpty())
		{
			return;
		}

        // The list is assigned before parsing starts, so entries read before a parse error stay in
        // place.
        mLicenseList = new ArrayList<LicenseInfo>();

        final XmlPullParser xpp = Xml.newPullParser();
        String catName = "";
        //有効期限種別
        String expDtType = "";
        LicenseInfo license = null;

        try
        {
			xpp.setInput(new StringReader(licenseXml));
			int eventType = xpp.getEventType();
			// Only START_TAG events are acted on; nextText reads a simple element's text and
			// leaves the parser on its END_TAG, after which xpp.next() moves past it.
			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				if(eventType == XmlPullParser.START_TAG)
				{
	                catName = xpp.getName();
	                if(catName.equals("LCS_INF_DTL"))
	                {
	                    // Each LCS_INF_DTL starts a new entry, added at once, so the child tags
	                    // that follow write into the most recently opened entry.
	                    license = new LicenseInfo();
	                    mLicenseList.add(license);
	                }
	                else if(catName.equals("LCS_INS_CD"))
	                {
	                    license.setInsideCode(xpp.nextText());
	                }
	                else if(catName.equals("LCS_CD"))
	                {
	                    license.setCode(xpp.nextText());
	                }
	                else if(catName.equals("BRD_CD"))
	                {
	                    license.setBrandCode(xpp.nextText());
	                }
	                else if(catName.equals("USR_ID_CNT"))
	                {
	                    license.setUserIdCnt(xpp.nextText());
	                }
	                else if(catName.equals("USR_ID_CNT_MAX"))
	                {
	                    license.setUserIdCntMax(xpp.nextText());
	                }
	                else if(catName.equals("LCS_TYP"))
	                {
	                    license.setType(xpp.nextText());
	                }
	                 else if(catName.equals("LCS_CRT_CD"))
	                {
	                    license.setCreateCode(xpp.nextText());
	                }
	                else if(catName.equals("LCS_VCL_MNT"))
	                {
	                    license.setCarAdmin(xpp.nextText());
	                }
	                else if(catName.equals("LCS_CNT_CD"))
	                {
	                    license.setCountryCode(xpp.nextText());
	                }
	                else if(catName.equals("LCS_FST_LGN_FLG"))
	                {
	                    license.setFirstFlag(xpp.nextText());
	                }
	                else if(catName.equals("LCS_STS"))
	                {
	                    license.setStatus(xpp.nextText());
	                }
	                else if(catName.equals("VCL_ATH_KND"))
	                {
	                    license.setAuthKind(xpp.nextText());
	                }
	                else if(catName.equals("LCS_ACT_EXP_FLG"))
	                {
	                    license.setActivateExpired(xpp.nextText());
	                }
	                else if(catName.equals("VCL_KND"))
	                {
	                    license.setVehicleKind(xpp.nextText());
	                }
	                else if(catName.equals("VCL_AGR_TYP"))
	                {
	                    license.setAgreeType(xpp.nextText());
	                }
	                else if(catName.equals("VCL_AGR_MSG"))
	                {
	                    license.setAgreeMessage(xpp.nextText());
	                }
	                else if(catName.equals("VCL_AGR_FLG"))
	                {
	                    license.setAgreeFlag(xpp.nextText());
	                }
	                else if(catName.equals("EXP_DT_DTL"))
	                {
	                    // Each EXP_DT_DTL block resets the type, so LCS_EXP_DT_TYP must come
	                    // before LCS_EXP_DT and LCS_USE_FLG within the block; otherwise neither
	                    // matches any code and both are ignored.
	                    expDtType = "";
	                }
	                else if(catName.equals("LCS_EXP_DT_TYP"))
	                {
	                    expDtType = xpp.nextText();
	                }
	                else if(catName.equals("LCS_EXP_DT"))
	                {
	                	// Type "01" supplies both the map update and the traffic info dates. "02"
	                	// is skipped without calling nextText, and its text event passes through
	                	// the loop unhandled. "03" fills the ops date, "04" fills the DCM date,
	                	// and any other type is ignored.
	                	if (expDtType.equals("01"))
	                	{
	                		final String dt = xpp.nextText();
	                		license.setMapUpdateEndDt(dt);
	                		license.setTransportationInformationEndDt(dt);
	                	}
	                    else
	                    {
	                    	if (expDtType.equals("02"))
	                    	{
	                	        //何もしない。同時に01（地図更新）として取得しているため。
	                	    }
	                        else
	                        {
		                    	if (expDtType.equals("03"))
		                    	{
		                    		license.setOpsEndDt(xpp.nextText());
		                    	}
		                        else
		                        {
			                    	if (expDtType.equals("04"))
			                    	{
			                    		license.setDcmEndDt(xpp.nextText());
			                    	}
		                        }
	                        }
	                    }
	                }
	                else if(catName.equals("LCS_USE_FLG"))
	                {
	                	// Flags follow the same type mapping as dates, so a block typed "01" sets
	                	// map update and traffic info flags together.
	                	if (expDtType.equals("01"))
	                	{
	                		final String flag = xpp.nextText();
	                		license.setMapUpdateUseFlg(flag);
	                		license.setTransportationInformationUseFlg(flag);
	                	}
	                    else
	                    {
	                    	if (expDtType.equals("02"))
	                    	{
	                	        //何もしない。同時に01（地図更新）として取得しているため。
	                	    }
	                        else
	                        {
		                    	if (expDtType.equals("03"))
		                    	{
		                    		license.setOpsUseFlg(xpp.nextText());
		                    	}
		                        else
		                        {
			                    	if (expDtType.equals("04"))
			                    	{
			                    		license.setDcmUseFlg(xpp.nextText());
			                    	}
		                        }
	                        }
	                    }
	                }
	                else if(catName.equals("VCL_IDN_NO"))
	                {
	                    // A VIN tag is what marks the license as having a vehicle; licenses
	                    // without one keep whatever default LicenseInfo has.
	                    license.setVin(xpp.nextText());
	                    license.setExistVehicle(true);
	                }
	                else if(catName.equals("VCL_DSP_MDL"))
	                {
	                    license.setDispatchModel(xpp.nextText());
	                }
	                else if(catName.equals("VCL_CLR_CD"))
	                {
	                    license.setColorCode(xpp.nextText());
	                }
	                else if(catName.equals("VCL_CLR_NM"))
	                {
	                    license.setColorName(xpp.nextText());
	                }
	                else if(catName.equals("VCL_CAR_NM"))
	                {
	                    license.setCarNameOfficial(xpp.nextText());
	                }
	                else if(catName.equals("VCL_NUM"))
	                {
	                    license.setNumber(xpp.nextText());
	                }
	                else if(catName.equals("VCL_GRD"))
	                {
	                    license.setGrade(xpp.nextText());
	                }
	                else if(catName.equals("LCS_CAR_NM"))
	                {
	                    license.setCarName(xpp.nextText());
	                }
	                else if(catName.equals("LCS_VCL_IMG_PTH"))
	                {
	                    license.setCarImagePath(xpp.nextText());
	                }
	            }
				// Advances past the current event; after nextText this steps beyond the element's
				// END_TAG.
				eventType = xpp.next();
			}
        }
		catch (IOException e)
		{
			// Both failure types are logged and swallowed, so callers get no signal, and
			// mLicenseList keeps whatever was parsed up to the error.
			Log4z.fatal(e, "LI_Output.parseResponseLogin");

		}
		catch (XmlPullParserException e)
		{
			Log4z.fatal(e, "LI_Output.parseResponseLogin");
		}
	}

	public static final String DEVICE_PUSH_PERMIT_AUTHORIZED = "1";

	public static final String DEVICE_PUSH_PERMIT_UNAUTHORIZED = "0";

	public static final String DEVICE_TOKEN_REG_REGISTERED = "1";

	public static final String DEVICE_TOKEN_REG_UNREGISTERED = "0";

	public static final String OPTION_CODE_FREE = "0";

	public static final String MAP_UPDATE_ENABLE = "1";

	public static final String MAP_UPDATE_DISABLE = "0";

	/**
	 * getNotTrial returns NOT_TRIAL "1" and IS_TRIAL "0"; note that the "not trial" value is the
	 * "1".
	 */
	public static final String NOT_TRIAL = "1";

	public static final String IS_TRIAL = "0";

	public static final String USERID_AUTHED_FLG_NEW = "1";

	public static final String NOT_MANY_YEARS_FREE = "0";

	public static final String USER_NOT_REGISTERED = "0";

	public static final String USER_REGISTERED = "1";

	public static final String USER_REQ_OPTION_CODE_GOLD = "2";

	public static final String USER_REQ_OPTION_CODE_NON_OWNER = "0";

	public static final String USER_REQ_OPTION_CODE_SILVER = "1";

	/**
	 * isTelNoDisabled uses these three values: empty means no number, and a valid number starts
	 * with "0" and has 11 characters.
	 */
	public static final String TELNO_DEFAULT = "";
	public static final String TELNO_PREFIX = "0";
	public static final int TELNO_LENGTH = 11;

	/**
	 * A "1" prefix marks a provisionally registered number for isTelNoUnregistered.
	 */
	private static final String TELNO_PREFIX_UNREGISTERED = "1";

	/**
	 * (内部)現在登録されている車両のマップを取得します。
	 * @return Map<String,VehicleInfo> (内部)現在登録されている車両のマップ
	 */
    public Map<String, VehicleInfo> getVehicleMap()
    {
        // Created lazily so callers always get a map, never null; LinkedHashMap keeps vehicles in
        // the order they were added.
        if(mVehicleMap == null)
        {
            mVehicleMap = new LinkedHashMap<String, VehicleInfo>();
        }

        return mVehicleMap;
    }

    /**
     * 車両情報リストを設定します。
     * このメソッドでは以下の副作用があります
     * <ul>
     * <li>正規表現によるXML解釈を行う</li>
     * <li>ライセンス内部コードをキーにしてマップを作成する。複数の同じキーがある場合、最後に取得したもののみ有効</li>
     * </ul>
     * @param str String 取得した車両情報（未加工XML）
     */
    public void setVehicleMap(final String str)
	{
		// Null or empty input returns before the map is replaced, so the previous vehicles remain;
		// setLicenseXml, by contrast, clears its list on empty input.
		if(str == null || str.isEmpty())
		{
			return;
		}

		// The reluctant (.+?) with DOTALL makes each RES_VCL_INF block a separate match even
		// across newlines. With two blocks, find() succeeds twice; a greedy pattern would swallow
		// both as one.
		final String regEx = "<RES_VCL_INF>(.+?)</RES_VCL_INF>";
		final Pattern pat = Pattern.compile(regEx, Pattern.DOTALL);
		final Matcher matcher = pat.matcher(str);

		// Non-empty input always replaces the map, even when no block matches, leaving it empty in
		// that case.
		this.mVehicleMap = new LinkedHashMap<String, VehicleInfo>();
		VehicleInfo info = null;
		while(matcher.find())
		{
			info = new VehicleInfo();
			// group() returns the whole match, including the RES_VCL_INF tags, not just the inner
			// text.
			info.setVehicleXml(matcher.group());

			final String vid = info.getInsLicenseCode();
			if(vid != null && !vid.isEmpty())
			{
				// Blocks with a null or empty code are dropped. A repeated code overwrites the
				// earlier VehicleInfo, but LinkedHashMap keeps the key at its first insertion
				// position.
				this.mVehicleMap.put(vid, info);
			}
		}
	}

    /** 地図更新用フラグ設定 */
	public void setMapFevFlag(String fevFlag){
		// Starts as "1" and, unlike the map update use flag, is never normalized, so null or ""
		// pass straight through the getter.
		this.mapFevFlag = fevFlag;
	}

	/** 地図更新用フラグ取得 */
	public String getMapFevFlag(){
		return this.mapFevFlag;
	}
}
