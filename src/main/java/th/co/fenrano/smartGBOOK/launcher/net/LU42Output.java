/*
 * Reads the server's reply to the temporary-registration request and turns its result code into a
 * user-facing error message. parse walks the pull parser's events once. It stores RES_CD in the
 * inherited mResCode, and SYS_CD, USR_EDIT_TYP and CNTRY_CD in a new
 * CustomerInfoTemporaryRegistrationInfo that becomes visible through its getter only after the
 * whole document is read.
 */
package th.co.fenrano.smartGBOOK.launcher.net;

import android.content.Context;

import java.io.IOException;

import me.co.alrerix.lconnectme.R;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class LU42Output extends LTLUOutput {
	private static final String TAG = LU42Output.class.getSimpleName();

	// 正常処理終了
	public static final String RES_ID_DUPULICATE = "002205023201";
	private static final String RES_CD_OK = "020493300000";

	// リクエストに問題があって失敗した場合
	private static final String RES_CD_NG_XML = "120493302001";
	private static final String RES_CD_NG_REQUIRED_INPUTS = "120093302002";
	private static final String RES_CD_NG_INPUT_FORMAT = "120093302003";
	private static final String RES_CD_NG_ENCRYPTION2 = "120093302004";
	private static final String RES_CD_NG_POST_DATA = "120093302005";
	private static final String RES_CD_NG_NO_OPERATION = "120093302006";
	private static final String RES_CD_NG_REQUEST_URL = "120093302007";
	private static final String RES_CD_NG_HEADER = "120093302008";
	
	// サーバ側のエラー
	private static final String RES_CD_NG_CUSTOMER_INFORMATION_NO_DATA = "120493301001";
	private static final String RES_CD_NG_DB = "120493303001";
	private static final String RES_CD_NG_API = "120093305001";
	private static final String RES_CD_NG_GET_FILE = "120093304002";
	private static final String RES_CD_NG_FATAL = "120493309999";

	private CustomerInfoTemporaryRegistrationInfo mCustomerInfoTemporaryRegistrationInfo;

	public LU42Output(String xml) throws XmlPullParserException, IOException {
		super(xml);
	}

	@Override
	public String getErrMsg(Context ctx) {
		// Zero marks no error, since Android resource IDs are never zero. Both the success code
		// and RES_ID_DUPULICATE return null, so callers treat a duplicate registration like
		// success; any other code, including each RES_CD_NG_ value above, maps to the same default
		// message.
		int id = 0;
		if (resCdIsEqual(RES_CD_OK, mResCode)) {
			// success
		} else if (resCdIsEqual(RES_ID_DUPULICATE, mResCode)) {
			// duplicate registration is not reported as an error
		} else {
			id = R.string.sgm_err_default;
		}

		if (id == 0) {
			return null;
		} else {
			return ctx.getString(id);
		}
	}

	public CustomerInfoTemporaryRegistrationInfo getCustomerInfoTemporaryRegistrationInfo() {
		return mCustomerInfoTemporaryRegistrationInfo;
	}

	@Override
	protected void parse(XmlPullParser xrp) throws XmlPullParserException, IOException {
		CustomerInfoTemporaryRegistrationInfo info = new CustomerInfoTemporaryRegistrationInfo();

		int eventType = xrp.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			// The name is only switched on inside the START_TAG case, where it is non-null; on
			// text events getName returns null, and a String switch on null would throw.
			String elementName = xrp.getName();
			switch (eventType) {
			case XmlPullParser.START_TAG:
				switch (elementName) {
				case "RES_CD":
					// nextText moves the parser to this element's end tag, so the next() below
					// continues after it. Tags are matched by name at any depth, and a repeated
					// tag overwrites the earlier value.
					mResCode = xrp.nextText();
					break;
				case "SYS_CD":
					info.setSysCd(xrp.nextText());
					break;
				case "USR_EDIT_TYP":
					info.setUserEditType(xrp.nextText());
					break;
				case "CNTRY_CD":
					info.setCntryCd(xrp.nextText());
					break;
				}
				break;
			}
			eventType = xrp.next();
		}

		mCustomerInfoTemporaryRegistrationInfo = info;
	}
}
