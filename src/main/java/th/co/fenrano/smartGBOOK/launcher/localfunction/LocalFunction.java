/*
 * Connects the launcher to the per-country local-service library object returned by SelectLocal,
 * sending each request as a small SMGBML XML string. startLocalFromLauncher sends the function ID,
 * device, version, language, vehicle and user details and returns whatever the library returns.
 * getLocalFunction sends passport, device, version and brand. On the success code it saves the
 * builder's resulting text to a file, parses it into GL02Param for AppMain and copies service-key
 * numbers and URLs into shared preferences; on any other code it clears that information and the
 * file. It then redraws the current screen.
 */
package th.co.fenrano.smartGBOOK.launcher.localfunction;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.example.localfunctionif.CallLocalAbstract;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

import java.util.Locale;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.activity.BaseFormActivity;
import th.co.fenrano.smartGBOOK.launcher.activity.MenuActivity;
import th.co.fenrano.smartGBOOK.launcher.data.GL02Param;
import th.co.fenrano.smartGBOOK.launcher.lib.GbmoInterface;
import th.co.fenrano.smartGBOOK.launcher.net.ServiceKey;
import th.co.fenrano.smartGBOOK.launcher.util.Constants;
import th.co.fenrano.smartGBOOK.launcher.util.GFileBase;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;
import th.co.fenrano.smartGBOOK.launcher.util.Utility;

public class LocalFunction {

    /**
     * ローカルサービス起動処理
     * @param context Activityコンテキスト
     * @param servicekey 起動モード(起動機能ID)
     */
	public static String  startLocalFromLauncher(Context context, FunctionID servicekey, int callbackScreen){
	    // Delegates using the enum's numeric ID.
	    return startLocalFromLauncher(context, servicekey.getId(), callbackScreen);
	}
    /**
     * ローカルサービス起動処理
     * @param context Activityコンテキスト
     * @param servicekey 起動モード(起動機能ID)
     */
    public static String startLocalFromLauncher(Context context, int servicekey, int callbackScreen) {

    	Log4z.debug( new String[] {"### START"} );

    	// Each element is one line of text, appended in the order below.
    	StringBuffer prms = new StringBuffer();
        prms.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<SMGBML>\n");

        // 起動機能ID
        prms.append(" <LOCAL_FUNC_ID>" + servicekey + "</LOCAL_FUNC_ID>\n");
        // user info
        if(needsUserInformation(servicekey)) {
            prms.append(" <PASSPORT>" + GbmoInterface.getPassport() + "</PASSPORT>\n");
        }
        prms.append(" <DEVICE_ID>" + AppMain.getPhoneDeviceId() + "</DEVICE_ID>\n");
        prms.append(" <APL_VER>" +  AppMain.getVersion() + "</APL_VER>\n");
        if(needsUserInformation(servicekey)) {
            prms.append(" <USR_MEM_TYP>" + AppMain.getGBookUser().getUserReqOptionCode() + "</USR_MEM_TYP>\n");
            prms.append(" <USR_ID>" + AppMain.getLoginId() + "</USR_ID>\n");
        }
        // 言語
        String languageId = AppMain.getAppLanguageCode();
        // A null or empty app language falls back to EN.
        if ( languageId != null && !languageId.equals("")) {
            prms.append(" <LAUN_LANG>" + languageId + "</LAUN_LANG>\n");
        } else {
            prms.append(" <LAUN_LANG>" + "EN" + "</LAUN_LANG>\n");
        }
        // 車種
        prms.append(" <VCL_KND>" +  AppMain.getSelectLisense().getVehicleKind() + "</VCL_KND>\n");
        // VIN
        prms.append(" <VCL_IND_NO>" +  AppMain.getSelectLisense().getVin()  + "</VCL_IND_NO>\n");
        
    	if (AppMain.isOwner()) {
			prms.append(" <USR_MEM_TYP2>" + 1 + "</USR_MEM_TYP2>\n");
    	} else {
			prms.append(" <USR_MEM_TYP2>" + 0 + "</USR_MEM_TYP2>\n");
    	}
    	// コールバック画面指定パラメータ
		prms.append(" <BACK_MODE>" + String.valueOf(callbackScreen) + "</BACK_MODE>\n");
        // 未読情報フラグ
		if(String.valueOf(AppMain.getNewNotification()).equals("true")) {
			prms.append(" <NOTICE_FLAG>1</NOTICE_FLAG>\n");
		} else {
			prms.append(" <NOTICE_FLAG>0</NOTICE_FLAG>\n");
		}

		// 国コード
		prms.append(" <USR_COUNTRY>" +  AppMain.getGBookUser().getCountryCode()  + "</USR_COUNTRY>\n");
		
        prms.append("</SMGBML>\n");

        // パスポートはログに出さない
        Log4z.debug( new String[] {prms.toString().replaceAll("<PASSPORT>.*?</PASSPORT>", "<PASSPORT>****</PASSPORT>")} );

        Object ret = null;
        try {
        	// 各国インスタンス
        	final Object obj = SelectLocal.getLocalInstance();
			if (obj != null) {
				CallLocalAbstract abs = (CallLocalAbstract)obj;
				// The object must be a CallLocalAbstract; a failed cast is caught below like any
				// other exception.
				ret = abs.startLocalFromLauncher(context, prms.toString(), callbackScreen);
			}
        } catch (Exception e) {
        	Log4z.error("> >e：" + e );
            e.printStackTrace();
        }
        return (String)ret;
    }
    /**
     * ローカルサービス情報取得処理
     * @param context Activityコンテキスト
     * @param countryName ブランドコード
     * @return 結果コード
     */
    public static String getLocalFunction(Context context, String countryName) {

    	Log4z.debug( new String[] {"### START"} );
        // A null context is replaced by the application context of AppMain's current activity,
        // which must then not be null.
        if(context == null) {
            context = AppMain.getActivity().getApplicationContext();
        }

        Log4z.debug( new String[] {"> >"} );
    	// This builder is handed to the library and read back afterwards: the text it holds after
    	// the call is what gets saved and parsed, not only the request written here.
    	final StringBuilder prms = new StringBuilder();
		prms.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<SMGBML>\n");
        prms.append(" <PASSPORT>" + GbmoInterface.getPassport() + "</PASSPORT>\n");
        prms.append(" <DEVICE_ID>" + AppMain.getPhoneDeviceId() + "</DEVICE_ID>\n");
        prms.append(" <APL_VER>" +  AppMain.getVersion() + "</APL_VER>\n");
        prms.append(" <BRAND>" + countryName + "</BRAND>\n");
        prms.append("</SMGBML>\n");

		Object ret = null;
		try {
        	// 各国インスタンス
			final Object obj = SelectLocal.getLocalInstance();
			if (obj != null) {
				CallLocalAbstract abs = (CallLocalAbstract)obj;
				ret = abs.getLocalFunction(context, prms);
			} else {
				Log4z.warn("> >ログインしたDistのローカルサービス取得に失敗しました。");
                // A missing library and any exception both yield this code, so the success branch
                // below is skipped.
                ret = "116100010004";
            }
		} catch (Exception e) {
		    Log4z.error("> >e：" + e );
		    e.printStackTrace();
		    ret = "116100010004";
		}
        Log4z.debug( new String[] {"> >### getLocalFunction result = " + (String)ret} );
        // パスポートはログに出さない
        Log4z.debug( new String[] {"> >### getLocalFunction prms = " + prms.toString().replaceAll("<PASSPORT>.*?</PASSPORT>", "<PASSPORT>****</PASSPORT>")} );

        // 情報の読み込みに失敗した場合はエラーコードを返す
        String result = "116100010004";

        // リターン値 == 正常の場合のみ、ローカルサービス情報を参照項目変数(AppMain)に新規にセットする。
        if("016100010000".equals((String)ret)){
    		try {
    			// Same file name as the one LocalAsyncTask's constructor deletes for non-local
    			// brands.
    			String filename = "SMGB_File" + "41" + ".xml";
    			if (GFileBase.isExistFile(context, filename)) {
    				GFileBase.deleteFile(context, filename);
    			}
    			GFileBase.saveFile(context, filename,
    					prms.toString().getBytes("UTF-8"));
    		} catch (Exception ex) {
    			ex.printStackTrace();
    			// A failed save replaces ret with the error code, so even if parsing then
    			// succeeds, the parsed information is stored but the error code is returned.
    			ret = "116100010004";
    		}
	        try {
	            Serializer serializer = new Persister();
				// If parsing throws, AppMain and the preferences are left unchanged and result
				// keeps the error code set above.
				GL02Param resultValue = serializer.read(GL02Param.class,prms.toString());
				AppMain.setLocalFuncInformation(resultValue);
				shareLocalServiceInformation(context, countryName);
				result = (String)ret;
	        } catch (Exception ex) {
	            ex.printStackTrace();
	        }
        }
        else{

            Log4z.debug( new String[] {"> >ローカルサービス情報取得エラー"} );
            Log4z.debug( new String[] {"> >ローカルサービス情報と、ローカルサービス情報ファイルを初期化します"} );
            AppMain.setLocalFuncInformation(null);

    		// ローカルサービス情報ファイルを削除しておく。
            if (GFileBase.isExistFile(AppMain.getApp(), "SMGB_File" + "41" + ".xml")) {
                GFileBase.deleteFile(AppMain.getApp(), "SMGB_File" + "41" + ".xml");
            }
            // Any non-success value from the library, including null, is returned unchanged.
            result = (String)ret;
        }

        // 表示中の画面を再描画する
        Activity mActivity = AppMain.getActivity();
        // Menu screens refresh their icons; any other current activity is cast to
        // BaseFormActivity, so it must be one.
        if(mActivity != null && mActivity instanceof MenuActivity) {
        	((MenuActivity) mActivity).refreshMenuIcon(1);
        } else if (mActivity != null){
            ((BaseFormActivity) mActivity).refreshControls();
        }

        return result;
    }

    /**
     * ローカルサービスとの情報共有: the numbers and URLs of the service keys that the local
     * libraries read from the preferences PREFERENCES_TAG_LOCALSERVICE. Service appointment (ARE,
     * BHR): prefix + attribute in lower case + "-" + brand, e.g. "are_serviceappointment_tel-1"
     * from TEL of key 31-M01-1. Warning notification centre: country + name, e.g.
     * "AREWarningNotificationTel" from TEL of key 35-M02-ARE. A missing value removes the entry.
     * @param brand ブランドコード
     */
    private static void shareLocalServiceInformation(Context context, String brand) {
        ServiceKey keys = ServiceKey.getInstance();
        SharedPreferences.Editor shared = context.getSharedPreferences(Constants.PREFERENCES_TAG_LOCALSERVICE, Context.MODE_PRIVATE).edit();
        // Each row holds the preferences prefix, the service-key prefix, then the attribute names;
        // the inner loop starts at index 2 to walk only the attributes, so the BHR telephone row
        // writes four entries, tel1 to tel4.
        String[][] appointments = {
                {Constants.PREFERENCES_ARE_SERVICEAPPOINTMENT_, Constants.SERVICEKEY_ARE_SERVICEAPPOINTMENT_TEL, "TEL"},
                {Constants.PREFERENCES_ARE_SERVICEAPPOINTMENT_, Constants.SERVICEKEY_ARE_SERVICEAPPOINTMENT_URL, "URL1", "URL2"},
                {Constants.PREFERENCES_BHR_SERVICEAPPOINTMENT_, Constants.SERVICEKEY_BHR_SERVICEAPPOINTMENT_TEL, "TEL1", "TEL2", "TEL3", "TEL4"},
                {Constants.PREFERENCES_BHR_SERVICEAPPOINTMENT_, Constants.SERVICEKEY_BHR_SERVICEAPPOINTMENT_URL, "URL1", "URL2"}};
        for (String[] appointment : appointments) {
            for (int i = 2; i < appointment.length; i++) {
                shared.putString(appointment[0] + appointment[i].toLowerCase(Locale.ENGLISH) + "-" + brand,
                        keys.getServiceKeyAttr(appointment[1] + "-" + brand, appointment[i]));
            }
        }
        // The warning-centre entries use the user's country, not the brand passed in.
        String country = Utility.getCountryCodeFromInternalUserID(AppMain.getGBookUser());
        String centre = Constants.SERVICEKEY_WARNINGNOTIFICATION_TEL + "-" + country;
        shared.putString(country + Constants.PREFERENCES_WARNING_NOTIFICATION_TEL, keys.getServiceKeyAttr(centre, "TEL"));
        shared.putString(country + Constants.PREFERENCES_WARNING_NOTIFICATION_TEL_DISPLAY, keys.getServiceKeyAttr(centre, "DISP"));
        shared.putString(country + Constants.PREFERENCES_WARNING_NOTIFICATION_CENTER_NAME_EN, keys.getServiceKeyAttr(centre, "TEXTEN"));
        shared.putString(country + Constants.PREFERENCES_WARNING_NOTIFICATION_CENTER_NAME_AR, keys.getServiceKeyAttr(centre, "TEXTAR"));
        // apply makes the batch visible to readers in this process at once and writes it to disk
        // afterwards.
        shared.apply();
    }

    /*
     * 機能IDがユーザ情報必要の機能か
     * @param 機能ID
     * @return true:ユーザ情報必要の機能 false:ユーザ情報不要の機能
     */
    private static boolean needsUserInformation(int servicekey) {
    	// Only member registration and forgotten password skip user information; every other ID,
    	// including unknown ones, returns true.
    	if(FunctionID.FUNC_MEMBER_REGISTRATION.getId() != servicekey &&
           FunctionID.FUNC_FORGOT_YOUR_PASSWORD.getId() != servicekey) {
    		return true;
    	}
    	return false;
    }
}
