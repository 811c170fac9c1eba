package th.co.fenrano.smartGBOOK.launcher.net;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.activity.ActivityFactory;
import th.co.fenrano.smartGBOOK.launcher.activity.HomeActivity;
import th.co.fenrano.smartGBOOK.launcher.activity.LoginServiceNoticeInterface;
import th.co.fenrano.smartGBOOK.launcher.activity.VINSelectionActivity;
import th.co.fenrano.smartGBOOK.launcher.bluetooth.BTBackGroundService;
import th.co.fenrano.smartGBOOK.launcher.form.DialogFactory;
import th.co.fenrano.smartGBOOK.launcher.form.FormItem;
import th.co.fenrano.smartGBOOK.launcher.lib.GbmoInterface;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;

/**
 * Authentication requests and response analysis
 */
public class AuthConnector implements LoginServiceNoticeInterface {
    /**
     * Result of operation based on error code format success
     */
    public static final String RESULT_OK 						= "0001XXXX0000";
    /**
     * Result of operation based on error code format authentication error user error, incorrect password
     */
    public static final String RESULT_ERROR_PASSWORD 			= "2001XXXX0002";
    /**
     * Result of operation based on error code format authentication error unusable user id, invalid
     */
    public static final String RESULT_NOT_FOUND 				= "2001XXXX0001";
    /**
     * Result of operation based on error code format authentication error unusable application
     */
    public static final String RESULT_ERROR_APPLICATION 		= "2001XXXX0003";
    /**
     * Result of operation based on error code format authentication error unusable user term of use
     */
    public static final String RESULT_EXPIRED 					= "2001XXXX0004";
    /**
     * Result of operation based on error code format authentication error unusable user upper limit of the device
     */
    public static final String RESULT_ERROR_DEVICEID 			= "2001XXXX0005";
    /**
     * Result of operation based on error code format authentication error, login expired
     */
    public static final String RESULT_EXPIRED_LOGIN 				= "2001XXXX0006";
    /**
     * Result of operation based on error code format authentication error unusable user did not agree to the terms of use
     */
    public static final String RESULT_NOT_AGREE 				= "2001XXXX0008";
    /**
     * Result of operation based on error code format no data available
     */
    public static final String RESULT_NO_DATA_AVAILABLE 		= "1001XXXX1001";
    /**
     * Result of operation based on error code format Incorrect syntax of the XML user authentication
     */
    public static final String RESULT_INCORRECT_XML_SYNTAX 	= "1001XXXX2001";
    /**
     * Result of operation based on error code format failure of password decryption
     */
    public static final String RESULT_FAILE_PASSWORDD_DECRYPT 	= "1001XXXX2004";
    /**
     * Result of operation based on error code format failure of the database server side
     */
    public static final String RESULT_DB_OPERATION_FAILED 		= "1001XXXX3001";
    /**
     * Definitive Operation based on error code format failure, Azure server side
     */
    public static final String RESULT_AZURE_OPERATION_FAILED 	= "1001XXXX4001";
    /**
     * Result of operation based on error code format items not listed in the server-side error handling processing
     */
    public static final String RESULT_FATAL_ERROR 				= "1001XXXX9999";
    /**
     * Result of operation based error code format of user authentication number, a new serial for the user
     */
    public static final String RESULT_SERIAL_ID_UPDATED 				= "101008";
    /**
     * Result of operation based error code format personal information error of user authentication
     */
    public static final String RESULT_PERSONAL_INFORMATION_ERROR 					  	= "120003049999";
    /**
     * Personal information registration flag values
     */
    public static final String PERSON_REG_FLAG_ON	= "1";
    public static final String PERSON_REG_FLAG_OFF	= "0";


    /**
     * These regexes match the whole RES_CD. The first digit is the result class (0 success, 1
     * server-side error, 2 authentication error) and the last four digits are the detail code. For
     * example, "0001XXXX0000" matches RESULT_PATTERN_OK.
     */
    public static final String RESULT_PATTERN_OK						= "^0.+0000$";
    public static final String RESULT_PATTERN_NOT_ENTRY					= "^2.+0009$";	// Not entry yet.
    public static final String RESULT_PATTERN_NOT_FOUND					= "^2.+0001$";
    public static final String RESULT_PATTERN_ERROR_PASSWORD			= "^2.+0002$";
    public static final String RESULT_PATTERN_ERROR_APPLICATION			= "^2.+0003$";
    public static final String RESULT_PATTERN_EXPIRED					= "^2.+0004$";
    /**
     * Some patterns are identical: EXPIRED and APP_EXPIRED, ERROR_DEVICEID and
     * DEVICE_REGISTRATION_LIMIT, EXPIRED_LOGIN and FAILE_ACTIVATE. A code that matches one also
     * matches its twin, so the order of the caller's checks decides which meaning applies.
     */
    public static final String RESULT_PATTERN_APP_EXPIRED				= "^2.+0004$";
    public static final String RESULT_PATTERN_ERROR_DEVICEID			= "^2.+0005$";
    public static final String RESULT_PATTERN_EXPIRED_LOGIN				= "^2.+0006$";
    public static final String RESULT_PATTERN_OLD_USER_LOGIN 			= "2.+0016$";
    public static final String RESULT_PATTERN_ACTIVATE_USER_LOGIN 		= "2.+0017$";
    public static final String RESULT_PATTERN_NOT_AGREE					= "^2.+0008$";
    /**
     * This has the same detail code as NOT_AGREE but class 0, so only the leading digit tells the
     * two apart.
     */
    public static final String RESULT_PATTERN_NOT_AGREE_BEFORE_AUTH	    = "^0.+0008$";
    public static final String RESULT_PATTERN_NOT_AGREE_UNREGISTERED 	= "^2.+0012$";
    public static final String RESULT_PATTERN_NO_DATA_AVAILABLE			= "^1.+1001$";
    public static final String RESULT_PATTERN_FAILE_PASSWORDD_DECRYPT	= "^1.+2004";
    public static final String RESULT_PATTERN_FAILE_ACTIVATE			= "^2.+0006$";
    public static final String RESULT_PATTERN_ERROR_APL_VER 			= "^2.+0007$";
    public static final String RESULT_PATTERN_DEVICE_REGISTRATION_LIMIT = "^2.+0005$";
    public static final String RESULT_PATTERN_FAILE_VERIFY_RECEIPT      = "^1.+5010$";

    /**  Optional update application code  */
    public static final String RESULT_PATTERN_OPTIONAL_UPDATE_AVAILABLE = "^2.+0010$";
    /** Mandatory app update code */
    public static final String RESULT_PATTERN_FORCED_UPDATE_AVAILABLE = "^2.+0011$";

    /**
     * Result of operation based on error code format
     * Input data error
     */
    private static final int CONNECTOR_WRONG_INPUT = 0;

    private HttpConnector 	httpConnector = null;

    /**
     * Authentication connector instance
     */
    private static AuthConnector connector = new AuthConnector();

    /**
     * Constructor
     */
    private AuthConnector(){
        httpConnector = HttpConnector.getInstance();
    }

    /**
     * Get an instance of a class
     * @return instance of the class
     */
    public static AuthConnector getInstance(){
        // The instance is created eagerly and shared, so every caller uses the same HttpConnector.
        return connector;
    }

    /**
     * Operating communication cancel
     */
    public void cancel(){
        // This cancels on the HttpConnector shared by every request method of this singleton.
        httpConnector.cancel();
    }


    // -- UI control
    /**
     * Initialize I / F service
     * params:
     *  context - Context
     * return:
     *  return value of {@link GbmoInterface#initializeService}
     */
    public int initializeService(Context context) {
        Log4z.trace("###START");
        // Service keys are loaded only when initialization returns 1. Any other value is returned
        // unchanged.
        int ret = GbmoInterface.initializeService(context);
        // 1: initialization succeeded
        if (ret == 1) {
            ServiceKey.getInstance().setServiceKeyList();
        }
        return ret;
    }


    /**
     * Login Service
     * params:
     *  userid - User ID
     *  password - Password
     *  agreeFlag - user agreement flag ("true" when agreed)
     *  context - Context
     *  httpinfo - communication result information
     * return:
     * The information of the user
     */
    public String requestLoginRegular(String userid, String password, String agreeFlag, Context context, HttpInfo httpinfo) {
        return requestLoginRegular(userid, password, agreeFlag, context, httpinfo, "01-LT-011");
    }

    public String requestLoginRegular(String userid, String password, String agreeFlag, Context context, HttpInfo httpinfo, String requestID) {
        Log4z.trace("###START");
        if (httpinfo == null) {
            httpinfo = new HttpInfo();
        }

        String response;
        // If the user ID or password is missing, result code 0 is set and "" is returned without
        // any network call.
        if (userid == null || userid.length() == 0) {
            httpinfo.setResultCode(CONNECTOR_WRONG_INPUT);
            return "";
        }
        if (password == null || password.length() == 0) {
            httpinfo.setResultCode(CONNECTOR_WRONG_INPUT);
            return "";
        }

        // Request
        StringBuilder sb = new StringBuilder();
        // agreeFlag must not be null. Any value other than "true" is sent as not agreed.
        boolean is_agreed = agreeFlag.equals("true");
        StringBuffer request = new StringBuffer();
        request.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n");
        request.append("<SMGBML>\n");
        request.append("  <COMMON />\n");
        // requestID selects the body element. An unrecognised ID sends a body containing only
        // COMMON.
        if ("xx-LT-044".equals(requestID)) {
            request.append("  <GET_APL_MSG_BEF />\n");
        } else if ("01-LT-011".equals(requestID)) {
            request.append("  <AUTH_USR_IDPW />\n");
        }

        request.append("</SMGBML>\n");

        int ret = this.httpConnector.loginRegular(
            sb,
            requestID,
            userid,
            password,
            request.toString(),
            is_agreed,
            context,
            httpinfo
        );

        Log4z.trace("### AuthConnector.requestLoginRegular ret: " + ret + " response: " + sb.toString());

        // 1 is success. 30 (server maintenance) is returned as the text "30" so that receiveLogin
        // can pass it through. Every other code returns "".
        switch (ret) {
            case 1:
                response = sb.toString();
                if (response == null) {
                    response = "";
                }
                // Service keys are reloaded only after a successful login.
                ServiceKey.getInstance().setServiceKeyList();
                break;
            case 30:
                // Server maintenance
                response = Integer.toString(30);
                break;
            default:
                return "";
        }

        return response;
    }


    /**
     * Automatic login
     * params:
     *  agreeFlag - user agreement flag ("true" when agreed)
     *  context - Context
     *  httpinfo - communication result information
     * return:
     *  User information
     */
    public String requestLoginAuto(String agreeFlag, Context context, HttpInfo httpinfo) {
        return requestLoginAuto(agreeFlag, context, httpinfo, "01-LT-020", null);
    }

    public String requestLoginAuto(String agreeFlag, Context context, HttpInfo httpinfo, String requestID, String lang) {
        Log4z.trace("###START");

        // Request
        StringBuilder sb = new StringBuilder();
        boolean is_agreed = agreeFlag.equals("true");
        StringBuffer request = new StringBuffer();
        request.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n");
        request.append("<SMGBML>\n");
        request.append("  <COMMON />\n");
        if ("01-LT-020".equals(requestID)) {
            request.append("  <AUTH_USR_AUTO />\n");
        } else if ("xx-LT-036".equals(requestID)) {
            request.append("  <MEM_ADD_BEF>\n");
            // lang is used only for xx-LT-036, where it is sent as the country code.
            request.append("    <USR_DPT_CNT_CD>" + lang + "</USR_DPT_CNT_CD>\n");
            request.append("  </MEM_ADD_BEF>\n");
        }

        request.append("</SMGBML>\n");

        // Automatic login sends an empty user ID and password, so only the request ID and the body
        // distinguish it.
        int ret = this.httpConnector.loginRegular(
            sb,
            requestID,
            "",
            "",
            request.toString(),
            is_agreed,
            context,
            httpinfo
        );

        Log4z.trace("### AuthConnector.requestLoginAuto ret: " + ret + " response: " + sb.toString());

        String response = "";
        switch (ret) {
            case 1:
                response = sb.toString();
                if (response == null) {
                    response = "";
                }
                ServiceKey.getInstance().setServiceKeyList();
                break;
            case 30:
                // Server maintenance
                response = Integer.toString(30);
                break;
            default:
                break;
        }

        return response;
    }

    public String receiveLogin(String response, GBookUser AppMain_gbookUser) {
    	Log4z.trace("###START");
    	// An empty or null response means the request failed. "30" is the maintenance marker from
    	// the request methods and is returned without parsing.
    	if (response == null || response.equals(""))
    	{
    		return "";
    	}

    	if (response.equals(Integer.toString(30)))
    	{
    		return response;
    	}

    	Log4z.trace("### AuthConnector.receiveLogin response: " + response);

		// The per-service end dates and use flags are reset before parsing. A response that omits
		// a service then leaves it blank instead of keeping the values from the previous login.
		AppMain_gbookUser.setMapUpdateEndDt("");
		AppMain_gbookUser.setTransportationInformationEndDt("");
		AppMain_gbookUser.setOpsEndDt("");
		AppMain_gbookUser.setMapUpdateUseFlg("");
		AppMain_gbookUser.setTransportationInformationUseFlg("");
		AppMain_gbookUser.setOpsUseFlg("");

		String parameterName = "";
		XmlPullParser parser = Xml.newPullParser();
		try
		{
			parser.setInput(new StringReader(response));
			// The type from APL_EXP_DT_TYP is remembered until the next APL_USE_FLG. For each
			// service the server must therefore send the type first, then APL_EXP_DT, then
			// APL_USE_FLG.
			String aplExpDtType = "";
			for (int eventType = parser.getEventType();
					eventType != XmlPullParser.END_DOCUMENT;
					eventType = parser.next())
			{
				switch (eventType)
				{
				case XmlPullParser.START_TAG:
					String tmpName = parser.getName();

					// RES_CD is taken at any depth, and a later one overwrites an earlier one. The
					// method returns this code, or the exception name if parsing failed.
					if (tmpName.equals("RES_CD"))
					{
						parameterName = parser.nextText();
					}

					else if (tmpName.equals("USR_SP_TEL"))
					{
						AppMain_gbookUser.setTelNo(parser.nextText());
					}
					else if (tmpName.equals("APL_MAP_VER"))
					{
						AppMain_gbookUser.setMapVersion(parser.nextText());
					}
					else if (tmpName.equals("APL_MAP_URL"))
					{
						AppMain_gbookUser.setMapUrl(parser.nextText());
					}
					else if (tmpName.equals("APL_MAP_UPD_FLG"))
					{
						// ignored
					}
					else if (tmpName.equals("USR_INS_ID"))
					{
						AppMain_gbookUser.setUserId(parser.nextText());
					}

					else if (tmpName.equals("APL_AGR_MSG"))
					{ // Terms of use message (after the authentication)
						String str = parser.nextText();
						// Empty message text keeps the terms text the user object already holds.
						if (str.length() != 0)
						{
							AppMain_gbookUser.setTermsWord(str);
						}
					}
					else if (tmpName.equals("APL_CAN_MSG"))
					{
						// Terms of use message (after cancellation)
						String str = parser.nextText();
						if (str.length() != 0)
						{
							AppMain_gbookUser.setCancelWord(str);
						}
					}
					else if (tmpName.equals("APL_LEV_MSG"))
					{
						// Terms of use message (after leaving)
						String str = parser.nextText();
						if (str.length() != 0)
						{
							AppMain_gbookUser.setLeaveWord(str);
						}
					}
					else if (tmpName.equals("USR_OPT_CD"))
					{
						AppMain_gbookUser.setOptionCode(parser.nextText());
					}
					else if (tmpName.equals("USR_INI_ID"))
					{
						AppMain_gbookUser.setInitialUserId(parser.nextText());
					}

					else if (tmpName.equals("USR_DPT_CNT_CD"))
					{
						AppMain_gbookUser.setCountryCode(parser.nextText());
					}
					else if (tmpName.equals("VCL_EXT"))
					{
						AppMain_gbookUser.setVehicleExists(parser.nextText());
					}
					else if (tmpName.equals("DVC_TKN_REG_FLG"))
					{
						AppMain_gbookUser.setDeviceTokenRegistrationFlag(parser.nextText());
					}
					else if (tmpName.equals("DVC_PSH_PRM_FLG"))
					{
						AppMain_gbookUser.setDevicePushPermitFlag(parser.nextText());
					}
					else if (tmpName.equals("USR_REQ_OPT_CD"))
					{
						AppMain_gbookUser.setUserReqOptionCode(parser.nextText());

					}
					else if (!AppMain.isAppType("ZEED_TConnect") && tmpName.equals("USR_AVT_LMT_DT"))
					{
						// For the ZEED_TConnect app type, this tag and USR_REG_FLG are not
						// handled, so the activation limit and registration flag keep their
						// previous values.
						AppMain_gbookUser.setActivateLimitDate(parser.nextText());
					}
					else if (tmpName.equals("APL_EXP_DT_TYP"))
					{
						aplExpDtType = parser.nextText();
					}
					else if (tmpName.equals("APL_EXP_DT"))
					{
						// 01: map update, 02: transportation information, 03: OPS
						if (aplExpDtType.equals("01"))
						{
							AppMain_gbookUser.setMapUpdateEndDt(parser.nextText());
						}
						else if (aplExpDtType.equals("02"))
						{
							AppMain_gbookUser.setTransportationInformationEndDt(parser.nextText());
						}
						else if (aplExpDtType.equals("03"))
						{
							AppMain_gbookUser.setOpsEndDt(parser.nextText());
						}
					}
					else if (tmpName.equals("APL_USE_FLG"))
					{
						// If the type is unknown or empty, the tag's text is not read here, and
						// the loop steps over it as a TEXT event.
						if (aplExpDtType.equals("01"))
						{
							AppMain_gbookUser.setMapUpdateUseFlg(parser.nextText());
						}
						else if (aplExpDtType.equals("02"))
						{
							AppMain_gbookUser.setTransportationInformationUseFlg(parser.nextText());
						}
						else if (aplExpDtType.equals("03"))
						{
							AppMain_gbookUser.setOpsUseFlg(parser.nextText());
						}
						// Clearing the type after the use flag closes one service block. An
						// APL_EXP_DT or APL_USE_FLG that arrives without a new type before it is
						// skipped.
						aplExpDtType = "";
					}
					else if (!AppMain.isAppType("ZEED_TConnect") && tmpName.equals("USR_REG_FLG"))
					{
						AppMain_gbookUser.setUsrRegFlag(parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
			}
		}
		catch (IOException e)
		{
			Log4z.fatal(e, "AuthConnector.receiveLogin");
			parameterName = "IOException";
		}
		catch (XmlPullParserException e)
		{
			Log4z.fatal(e, "AuthConnector.receiveLogin");
			parameterName = "XmlPullParserException";
		}

    	Log4z.trace("### AuthConnector.receiveLogin result: " + parameterName);
    	return parameterName;
    }

    /**
     * User updates
     * params:
     * agreeFlg - user agreement flag ("0" or "1")
     * context - Context
     * httpinfo - communication result information
     * return:
     * The information of the user
     */
    public String requestUpdate(String agreeFlg, Context context, HttpInfo httpinfo) {
    	Log4z.trace("###START");
    	if (httpinfo == null) {
    		httpinfo = new HttpInfo();
    	}

    	String response;
    	if (agreeFlg == null || agreeFlg.length() == 0) {
    		httpinfo.setResultCode(CONNECTOR_WRONG_INPUT);
    		return "";
    	}
    	// agreeFlg must be exactly "0" or "1". Anything else sets result code 0 and sends nothing.
    	if (!agreeFlg.equals("0") && !agreeFlg.equals("1")) {
    		httpinfo.setResultCode(CONNECTOR_WRONG_INPUT);
    		return "";
    	}

    	StringBuilder sb = new StringBuilder();
    	StringBuffer request = new StringBuffer();
    	request.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n");
    	request.append("<SMGBML>\n");
    	// Common 
    	request.append("  <COMMON />\n");

    	request.append("  <UPD_USR>\n");
    	request.append("    <USR_AGR_FLG>" + agreeFlg + "</USR_AGR_FLG>\n");
    	request.append("  </UPD_USR>\n");

    	request.append("</SMGBML>\n");

    	int ret = this.httpConnector.requestXml(sb, "00-LT-009", request.toString(), context, httpinfo);

    	// 31 is passed through as "31", in the same way as 30. All other failures give "".
    	switch (ret) {
    	case 1:
    		response = sb.toString();
    		break;
    	case 30:
    		response = Integer.toString(30);
    		break;
    	case 31:
    		response = Integer.toString(31);
    		break;
    	default:
    		response = "";
    		break;
    	}
    	return response;
    }

    /**
     * User updates, response data analysis
     * param:
     * response - response data
     * return:
     * response data analysis results
     */
    public String receiveUpdate(String response) {
    	Log4z.trace("###START");
    	String parameterName = "";
    	// response must not be null. An empty response returns "" without parsing.
    	if (response.equals("")) {
    		return "";
    	}

    	XmlPullParser parser = Xml.newPullParser();
    	try {
    		parser.setInput(new StringReader(response));
    		for (int eventType = parser.getEventType();
    				eventType != XmlPullParser.END_DOCUMENT;
    				eventType = parser.next()) {
    			switch (eventType) {
    			case XmlPullParser.START_TAG:
    				if (parser.getName().equals("RES_CD")) {
    					parameterName = parser.nextText();
    				}
    				break;
    			case XmlPullParser.END_TAG:
    				break;
    			}
    		}
    	} catch (IOException e) {
    		Log4z.fatal(e, "AuthConnector.receiveUpdate");
    		parameterName = "IOException";
    	} catch (XmlPullParserException e) {
    		Log4z.fatal(e, "AuthConnector.receiveUpdate");
    		parameterName = "XmlPullParserException";
    	}
    	Log4z.trace("### AuthConnector.receiveUpdate result: " + parameterName);
    	return parameterName;
    }

    /**
     * Clear the agreement to the terms of use
     * @param activity current activity
     */
    public synchronized void clearGBookUser(Activity activity) {
        Log4z.trace("###START");
        AppMain.setAgreed(false);
    }

    /**
     * Mark the terms of use as agreed
     * @param activity current activity
     */
    public synchronized void saveGBookUser(Activity activity) {
        Log4z.trace("###START");
        AppMain.setAgreed(true);
    }
    

    //-----------------------------------------------------------------------
    // Vehicle key authentication common processing
    //-----------------------------------------------------------------------
    /**
     * Runs the requested check and notifies the handler when it passes
     *
     * @param str check type ("sim")
     * @param activity current activity
     * @param pHandler handler notified when the check passes
     */
    public void checkPost(String str, Activity activity, Handler pHandler) {


    	// Only "sim" is handled, and any other check type sends nothing to the handler. Because
    	// checkSIM always returns true, the handler always receives message 0 here.
    	if(str.equals("sim")){
    		if(checkSIM(activity)){
    			pHandler.sendEmptyMessage(0);
    		}
    		else{
    			DialogFactory.show(activity, DialogFactory.DialogType.ERROR, DialogFactory.MSG_SIM_NOT_FOUND, pHandler);
    		}
    	}

    }

    /**
     * Various check processing
     * @param next next check step
     * @param activity current activity
     */
    public void checkNext(String next, Activity activity) {
    	checkNext(next, activity, true);
    }

    public void checkNext(String next, Activity activity, boolean isShowMap) {
    	checkNext(next, activity, isShowMap, false);
    }

    public void checkNext(String next, Activity activity, boolean isShowMap, boolean isShowMenu) {
        Log4z.trace("###START ", next);

        //check map available
        if(next.equals("map")){
            // The steps chain as agreement → entry → map → menu → final. Map and menu only forward
            // to the next step.
            checkNext("menu", activity, isShowMap, isShowMenu);
        }
        // Terms Check
 		else if(next.equals("agreement")){
 			if (!checkAgreement()) {
 				// show terms of service screen
 				AppMain.setNowUnderAutoLogin(false);
 				// Auto-login is cleared before leaving for the terms form, so a later pass through
 				// "final" opens screens instead of refreshing the existing home. The terms form
 				// finishes the current activity.
 				gotoNextForm(new FormItem("g-book-tos"), activity, true);
 			} else {
 				checkNext("entry", activity, isShowMap, isShowMenu);
            }
        }
 		else if (next.equals("entry")) {
            if (AppMain.isEntry()) {
                checkNext("map", activity, isShowMap, isShowMenu);
            } else {
        		// user entry form
        		AppMain.setNowUnderAutoLogin(false);

        		// On the ZEED_TConnect VIN selection screen, the form is opened from AppMain's
        		// current activity instead of the passed one. It carries the "zeed-id-login"
        		// return action and does not finish that activity.
        		if(AppMain.isAppType("ZEED_TConnect") && AppMain.getActivity() instanceof VINSelectionActivity) {
        			Bundle bundle = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("auth-user-update"));
        			bundle.putString("th.co.fenrano.smartGBOOK.launcher.activity.RETURN_ACTION", "zeed-id-login");
        			ActivityFactory.getInstance().gotoNextForm(AppMain.getActivity(), bundle, false);
        		} else {
        			gotoNextForm(new FormItem("auth-user-update"), activity);
        		}
            }
        }
 		else if (next.equals("menu")) {
            checkNext("final", activity, isShowMap, isShowMenu);
        }
 		//Final
 		else if(next.equals("final")){
 			// The final step marks the app as started, starts the G-sensor service with the user's
 			// phone number, and starts authentication, the dealer information polling and the head-unit
 			// link service, all before any screen change.
 			AppMain.setStarted(true);
 			GBookUser gbu = AppMain.getGBookUser();
 			ActivityFactory.getInstance().controlGSensorService(gbu.getTelNo(), activity);
 			
 			ActivityFactory.getInstance().startAuthentication(activity);
 			ActivityFactory.getInstance().startDealerInfoPolling(activity);
 			// 車両情報アップロードサービス（LoginActivityで停止したもの）
 			activity.startService(new Intent(activity, BTBackGroundService.class));
 			if (!AppMain.isNowUnderAutoLogin()){

 				// The current activity is finished only when at least one of home or settings menu
 				// was opened.
 				if(isShowMap){
 	                Bundle nextBundle = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("home"));

 	                // An extra bundle registered in AppMain is nested into the home form's
 	                // parameters under its key.
 	                if(AppMain.getGotoHomePutBundleKeyValue() != null)
 	                	nextBundle.putBundle(AppMain.getGotoHomePutBundleKeyValue().first, AppMain.getGotoHomePutBundleKeyValue().second);

	 				ActivityFactory.getInstance().gotoNextForm(activity, nextBundle, false);
 				}

 				if(isShowMenu){
 					gotoNextForm(new FormItem("settings-menu"), activity);
 				}

 				//if show other form and finish this form
 				if(isShowMap || isShowMenu)
 					activity.finish();
 			} else { // Auto-login: refresh the existing home screen
 				// During auto-login the flag is cleared, and the existing menu activity, which
 				// must be a HomeActivity, is refreshed instead of opening a new screen. If there
 				// is no menu activity, nothing happens.
 				AppMain.setNowUnderAutoLogin(false);
                Activity menuAct = AppMain.getMenuAct();
                if(menuAct != null) {
                    HomeActivity home = (HomeActivity)menuAct;
                    home.refreshControls();
                    home.checkLicenseImage();
                }
 			}
 		}
    }
    private boolean checkSIM(Activity activity) {
        Log4z.trace("###START");
        // SIM check is disabled
        return true;
    }


    /**
     * Terms of use
     * @return Determine whether to consent to the terms of use true
     */
    private boolean checkAgreement() {
    	Log4z.trace("###START");

        // This reads the flag that saveGBookUser sets and clearGBookUser clears.
        if (AppMain.isAgreed())
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Move to next page
     * @param formid ID of transition destination
     * @param pActivity current activity
     */
    protected void gotoNextForm(FormItem formid, Activity pActivity) {
    	// Default
        gotoNextForm(formid, pActivity, false);
    }

    /**
     * Move to next page
     * @param formid ID of transition destination
     * @param pActivity current activity
     * @param finish_post whether to finish the current activity
     */
    protected void gotoNextForm(FormItem formid, Activity pActivity, boolean finish_post) {
        Bundle nextBundle = ActivityFactory.getInstance().prepareNextFormParams(formid);
        // finish_post is passed to ActivityFactory unchanged. The two-argument overload uses
        // false.
        ActivityFactory.getInstance().gotoNextForm(pActivity, nextBundle, finish_post);
    }


    

    /**
	 * Response data, whether or not a particular error code
	 * @param result error code response data
	 * @param pattern error code match
	 * @return Determine results If true, the hit if the false, non-hit
	 */
	public static boolean isResult(String result, String pattern) {
		if (result == null || result.length() == 0)
			return false;
		// Six characters is the shortest code that still leaves a class digit, at least one middle
		// character and a four-digit detail code.
		if (pattern == null || pattern.length() < 6)
			return false;

		// Builds a regex from the first character and the last four characters of a code constant.
		// For example, "2001XXXX0002" gives "^2.+0002$" and "101008" gives "^1.+1008$". The middle
		// is ignored, so any result of six or more characters with the same class digit and detail
		// code matches. The argument is read as a plain code: a RESULT_PATTERN_ regex passed here
		// would have its leading '^' taken as the class digit.
		return result.matches("^"+pattern.substring(0, 1)+".+"+pattern.substring(pattern.length() - 4)+"$");
	}

	/**
     * User withdrawal
	 * @return error code response data
	 */
	public String requestLeaveMember(Context context, HttpInfo httpinfo) {
		Log4z.trace("###START");
    	StringBuilder sb = new StringBuilder();
    	StringBuffer request = new StringBuffer();
    	request.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
    	request.append("<SMGBML>\n");
    	// Common 
    	request.append("  <COMMON />\n");
    	request.append("  <USR_LEV />\n");
    	request.append("</SMGBML>\n");

    	// Withdrawal sends only the USR_LEV element. Results map as in requestUpdate: 1 gives the
    	// body, 30 and 31 give their numbers as text, and anything else gives "".
    	int ret = this.httpConnector.requestXml(sb, "xx-LT-043", request.toString(), context, httpinfo);

    	String response;
    	switch (ret) {
    	case 1:
    		response = sb.toString();
    		break;
    	case 30:
    		response = Integer.toString(30);
    		break;
    	case 31:
    		response = Integer.toString(31);
    		break;
    	default:
    		response = "";
    		break;
    	}
    	return response;
	}

	/**
	 * User withdrawal, response data analysis
	 * @param response data
	 * @return response data analysis results
	 */
	public String receiveLeaveMember(String response) {
		Log4z.trace("###START");
		XmlPullParser parser = Xml.newPullParser();
		String parameterName = "";
		try {
			parser.setInput(new StringReader(response));
			for (int eventType = parser.getEventType();
					eventType != XmlPullParser.END_DOCUMENT;
					eventType = parser.next()) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					// Only a RES_CD nested two levels below the root element is taken. A RES_CD at
					// any other depth is ignored.
					if (parser.getDepth() == 3 && parser.getName().equals("RES_CD")) {
						parameterName = parser.nextText();
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
			}
		} catch (Exception e) {
			// Every exception, including one from a null response, ends parsing and returns
			// whatever code was read so far, often "". No exception name is returned, unlike the
			// other receive methods.
			Log4z.fatal(e, "AuthConnector.receiveLeaveMember");
		}
		Log4z.trace("### AuthConnector.receiveLeaveMember result:" + parameterName);
		return parameterName;
	}

	public String requestTosAfterAuth(Context context, HttpInfo httpinfo, String strProductId) {
    	Log4z.trace("###START");
    	StringBuilder sb = new StringBuilder();
    	StringBuffer request = new StringBuffer();
    	request.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
    	request.append("<SMGBML>\n");
    	// Common 
    	request.append("  <COMMON />\n");
    	request.append("  <GET_APL_MSG_AFT>\n");
    	request.append("    <APL_PRD_ID>"+strProductId+"</APL_PRD_ID>\n");
    	request.append("  </GET_APL_MSG_AFT>\n");
    	request.append("</SMGBML>\n");

    	int ret = this.httpConnector.requestXml(sb, "xx-LT-045", request.toString(), context, httpinfo);

    	String response;
    	switch (ret) {
    	case 1:
    		response = sb.toString();
    		break;
    	case 30:
    		response = Integer.toString(30);
    		break;
    	case 31:
    		response = Integer.toString(31);
    		break;
    	default:
    		response = "";
    		break;
    	}
    	return response;
	}

	/**
     * Request - in checking account member or not
	 * @return error code response data
	 */
	public String requestCheckPersonInfo(Context context,
			HttpInfo httpinfo) {
		Log4z.trace("###START");
    	StringBuilder sb = new StringBuilder();
    	StringBuffer request = new StringBuffer();
    	request.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
    	request.append("<SMGBML>\n");
    	// Common 
    	request.append("  <COMMON />\n");
    	request.append("  <CHK_PER />\n");
    	request.append("</SMGBML>\n");

    	int ret = this.httpConnector.requestXml(sb, "01-LU-001", request.toString(), context, httpinfo);

    	String response;
    	switch (ret) {
    	case 1:
    		response = sb.toString();
    		break;
    	case 30:
    		response = Integer.toString(30);
    		break;
    	case 31:
    		response = Integer.toString(31);
    		break;
    	default:
    		response = "";
    		break;
    	}
    	return response;
	}
	
	/**
     * Request - response data analysis-in checking account member or not
	 * @param response data
	 * @param result receives the registration flag
	 * @return response data analysis results
	 */
	public String receiveCheckPersonInfo(String response, StringBuilder result) {
		Log4z.trace("###START");
		// response must not be null. An empty response returns "", and "30" is returned unparsed.
		if (response.equals("")) {
    		return "";
    	}
		if (response.equals(Integer.toString(30))) {
			return response;
		}

		XmlPullParser parser = Xml.newPullParser();
		String parameterName = "";
		try {
			parser.setInput(new StringReader(response));
			for (int eventType = parser.getEventType();
					eventType != XmlPullParser.END_DOCUMENT;
					eventType = parser.next()) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					String tmpName = parser.getName();
					if (tmpName.equals("RES_CD")) {
						parameterName = parser.nextText();
					} else if (tmpName.equals("REG_FLG")) {
						// The REG_FLG text is appended rather than assigned, so the caller should
						// pass an empty builder. A second REG_FLG would be concatenated onto the
						// first.
						result.append(parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
			}
		} catch (IOException e) {
			Log4z.fatal(e, "AuthConnector.receiveCheckPersonInfo");
    		parameterName = "IOException";
    	} catch (XmlPullParserException e) {
    		Log4z.fatal(e, "AuthConnector.receiveCheckPersonInfo");
    		parameterName = "XmlPullParserException";
    	}

		Log4z.trace("### AuthConnector.receiveCheckPersonInfo result: " + parameterName);
    	return parameterName;
	}
	
	/**
	 * Request for TOS free
	 * @return error code response data
	 */
	public String requestTosFree(Context context, HttpInfo httpinfo) {
		Log4z.trace("###START");
    	StringBuilder sb = new StringBuilder();
    	StringBuffer request = new StringBuffer();
    	request.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
    	request.append("<SMGBML>\n");
    	request.append("  <COMMON />\n");
    	request.append("  <GET_FRE_APL_MSG_BEF />\n");
    	request.append("</SMGBML>\n");

    	// This request has no input check. Results map as for the other requests: 1 gives the
    	// body, 30 and 31 give their numbers as text, and anything else gives "".
    	int ret = this.httpConnector.requestXml(sb, "xx-LT-052", request.toString(), context, httpinfo);

    	String response;
    	switch (ret) {
    	case 1:
    		response = sb.toString();
    		break;
    	case 30:
    		response = Integer.toString(30);
    		break;
    	case 31:
    		response = Integer.toString(31);
    		break;
    	default:
    		response = "";
    		break;
    	}
    	return response;
	}

}
