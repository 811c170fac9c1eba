/*
 * Parses the reply to the LU-43 customer-information request into a nested CustomerInfoGetInfo and
 * maps its result code to an error message. The container tags PER_RES_INF, PER_INF_LST and
 * DEVICE_LST each create a holder object, and the leaf tags that follow write into the holder the
 * getters then return. User identity, name, birthday and country fields go to the personal info
 * list, and telephone fields go to the device list. The filled object is published only after the
 * last event.
 */
package th.co.fenrano.smartGBOOK.launcher.net;

import android.content.Context;

import java.io.IOException;

import me.co.alrerix.lconnectme.R;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class LU43Output extends LTLUOutput {
	private static final String TAG = LU43Output.class.getSimpleName();

	// 正常処理終了
	private static final String RES_CD_OK = "020493310000";

	// リクエストに問題があって失敗した場合
	private static final String RES_CD_NG_XML = "120493312001";
	private static final String RES_CD_NG_REQUIRED_INPUTS = "120093312002";
	private static final String RES_CD_NG_INPUT_FORMAT = "120093312003";
	private static final String RES_CD_NG_ENCRYPTION2 = "120093312004";
	private static final String RES_CD_NG_POST_DATA = "120093312005";
	private static final String RES_CD_NG_NO_OPERATION = "120093312006";
	private static final String RES_CD_NG_REQUEST_URL = "120093312007";
	private static final String RES_CD_NG_HEADER = "120093312008";
	
	// サーバ側のエラー
	private static final String RES_CD_NG_CUSTOMER_INFORMATION_NO_DATA = "120493311001";
	private static final String RES_CD_NG_DB = "120493313001";
	private static final String RES_CD_NG_API = "120093315001";
	private static final String RES_CD_NG_GET_FILE = "120093314002";
	private static final String RES_CD_NG_FATAL = "120493319999";

	private CustomerInfoGetInfo mCustomerInfoGetInfo;

	public LU43Output(String xml) throws XmlPullParserException, IOException {
		super(xml);
	}

	@Override
	public String getErrMsg(Context ctx) {
		// Only the success code returns null; every other value of mResCode, including each
		// RES_CD_NG_ code declared above, yields the default error string.
		int id = 0;
		if (resCdIsEqual(RES_CD_OK, mResCode)) {
			// success
		} else {
			id = R.string.sgm_err_default;
		}

		if (id == 0) {
			return null;
		} else {
			return ctx.getString(id);
		}
	}

	public CustomerInfoGetInfo getCustomerInfoGetInfo() {
		return mCustomerInfoGetInfo;
	}

	@Override
	protected void parse(XmlPullParser xrp) throws XmlPullParserException, IOException {
		CustomerInfoGetInfo info = new CustomerInfoGetInfo();

		int eventType = xrp.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			String elementName = xrp.getName();
			switch (eventType) {
			case XmlPullParser.START_TAG:
				// Leaf tags reach their holder through the getters, so the code relies on the
				// response opening PER_RES_INF before PER_INF_LST or DEVICE_LST, and those before
				// their own fields; a leaf arriving earlier is not placed into a holder created by
				// this parse.
				switch (elementName) {
				/*** 個人情報応答情報 ***/
				case "PER_RES_INF":
					CustomerInfoGetInfo.PersonalResponseInfo personalResponseInfo = new CustomerInfoGetInfo.PersonalResponseInfo();
					info.setPersonalResponseInfo(personalResponseInfo);
					break;
				/*** 個人情報リスト ***/
				case "PER_INF_LST":
					CustomerInfoGetInfo.PersonalResponseInfo.PersonalInfoList personalInfoList =
							new CustomerInfoGetInfo.PersonalResponseInfo.PersonalInfoList();
					// Each PER_INF_LST passes a fresh, empty list to the setter, and later leaf
					// tags go to whichever list the getter returns at that moment.
					info.getPersonalResponseInfo().setPersonalInfoList(personalInfoList);
					break;
				/*** 端末リスト ***/
				case "DEVICE_LST":
					CustomerInfoGetInfo.PersonalResponseInfo.DeviceList deviceList = new CustomerInfoGetInfo.PersonalResponseInfo.DeviceList();
					info.getPersonalResponseInfo().setDeviceList(deviceList);
					break;
				case "RES_CD":
					// RES_CD is stored in the inherited field that getErrMsg reads.
					mResCode = xrp.nextText();
					break;
				/*** USR_ID ***/
				case "USR_ID":
					info.getPersonalResponseInfo().getPersonalInfoList().setUserID(xrp.nextText());
					break;
				/*** USR_PW ***/
				case "USR_PW":
					info.getPersonalResponseInfo().getPersonalInfoList().setUserPW(xrp.nextText());
					break;
				/*** USR_INS_ID ***/
				case "USR_INS_ID":
					info.getPersonalResponseInfo().getPersonalInfoList().setUserInsideID(xrp.nextText());
					break;
				/*** USR_FST_NAME ***/
				case "USR_FST_NAME":
					info.getPersonalResponseInfo().getPersonalInfoList().setUserFirstName(xrp.nextText());
					break;
				/*** USR_LST_NAME ***/
				case "USR_LST_NAME":
					info.getPersonalResponseInfo().getPersonalInfoList().setUserLastName(xrp.nextText());
					break;
				/*** USR_BD ***/
				case "USR_BD":
					info.getPersonalResponseInfo().getPersonalInfoList().setUserBirthday(xrp.nextText());
					break;
				/*** USR_CNT_CD ***/
				case "USR_CNT_CD" :
					info.getPersonalResponseInfo().getPersonalInfoList().setUserCountryCode(xrp.nextText());
					break;
				/*** USR_TEL ***/
				case "USR_TEL":
					// Telephone fields go to the device list, not to the personal info list.
					info.getPersonalResponseInfo().getDeviceList().setUserTel(xrp.nextText());
					break;
				/*** USR_TEL_CNT ***/
				case "USR_TEL_CNT":
					info.getPersonalResponseInfo().getDeviceList().setUserTelCountry(xrp.nextText());
					break;
				/*** USR_TEL_CNT_CD ***/
				case "USR_TEL_CNT_CD":
					info.getPersonalResponseInfo().getDeviceList().setUserTelCountryCode(xrp.nextText());
					break;
				}
				break;
			}
			eventType = xrp.next();
		}

		// Assigned only after the loop ends, so if the parser throws midway the getter still
		// returns the previous value.
		mCustomerInfoGetInfo = info;
	}
}
