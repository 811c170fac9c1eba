/*
 * Runs three server requests (LU-012, LT-055, LT-084) for subclass screens through
 * AsyncTaskManager, each with its own HttpInfo and completion Handler. Each completion handler
 * checks the task status, the HTTP result code and the response body, then passes the XML to a
 * private handler that parses it. On success the parsed values go into the shared protected fields
 * and a code is sent to mNextHandler, which subclasses set to move on. On failure an error dialog
 * is shown, and dismissing it calls setButtonEnable(true). callLU12 needs mPersonalInfo set
 * beforehand, and callLT84 needs mZeedUserInfo set beforehand, for example by a successful LU-012
 * or LT-055.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import android.os.Handler;
import android.os.Message;

import me.co.alrerix.lconnectme.R;

import org.xmlpull.v1.XmlPullParserException;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.form.DialogFactory;
import th.co.fenrano.smartGBOOK.launcher.lib.GbmoInterface;
import th.co.fenrano.smartGBOOK.launcher.net.AsyncTaskManager;
import th.co.fenrano.smartGBOOK.launcher.net.HttpInfo;
import th.co.fenrano.smartGBOOK.launcher.net.LT55Output;
import th.co.fenrano.smartGBOOK.launcher.net.LT84Connector;
import th.co.fenrano.smartGBOOK.launcher.net.LU12Output;
import th.co.fenrano.smartGBOOK.launcher.net.PersonalInfo;
import th.co.fenrano.smartGBOOK.launcher.net.ZeedUserInfo;
import th.co.fenrano.smartGBOOK.launcher.util.Caller;
import th.co.fenrano.smartGBOOK.launcher.util.MailUtil;
import th.co.fenrano.smartGBOOK.launcher.util.Utility;

/**
 * The ZeedBaseActivity class.
 * 
 * Base class of the Zeed screens that call LU-012, LT-055 and LT-084.
 *
 */
public abstract class ZeedBaseActivity extends AppBarGooglePlayActivity{

	/**
	 * Codes sent to mNextHandler: OK after LU-012 or LT-055 succeeds, OK_LT84 after LT-084
	 * succeeds.
	 */
	protected final int HANDLER_MSG_OK				= 0;	/** return value of Handler that means complete normally 		*/
	protected final int HANDLER_MSG_NG				= 1;	/** return value of Handler that means error happened 			*/
	protected final int HANDLER_MSG_OK_LT84			= 2;	/** return value of Handler that means LT-084 is complete normally   */

	/** Extra data related activity transition : Zeed user information */
	public static final String EXTRA_ZEED_USER_INFO = "th.co.fenrano.smartGBOOK.launcher.activity.ZEED_USER_INFO";
	/** Extra data related activity transition : Personal information */
	public static final String EXTRA_PERSONAL_INFO = "th.co.fenrano.smartGBOOK.launcher.activity.PERSONAL_INFO";
	/** Extra data related activity transition : Error message */
	public static final String EXTRA_ERR_MSG = "th.co.fenrano.smartGBOOK.launcher.activity.ERR_MSG";
	/** Extra data related activity transition : API Interface name */
	public static final String EXTRA_INTERFACE_NAME = "th.co.fenrano.smartGBOOK.launcher.activity.INTERFACE_NAME";

	/**	Handler that represent the next process when this activity is finished. */
	protected Handler			mNextHandler		= null;
	/**	Zeed user information	*/
	protected ZeedUserInfo 		mZeedUserInfo		= null;
	/**	Personal information	*/
	protected PersonalInfo 		mPersonalInfo		= null;
	/**	Error message	*/
	protected String 			mErrMsg				= null;
	/**	LT-084's result LSC_CD */
	protected String 			mLT84LscCd			= null;
	/**	LT-084's result INS_LSC_CD */
	protected String 			mLT84InsLscCd		= null;

	/**
	 * Call LU-012.
	 * 
	 * @param nationalId		nationalId
	 * @param tel				tel
	 */
	protected void callLU12(String nationalId, String tel) {

		// Null arguments return without sending a request, showing a dialog or changing button
		// state.
		if (nationalId == null || tel == null) {
			return;
		}

		// Cleared so a message from an earlier call is not carried into this result.
		mErrMsg = "";
		mPersonalInfo.setNationalId(nationalId);
		mPersonalInfo.setTel(tel);

		HttpInfo lu2HttpInfo = new HttpInfo();
		// Runs on completion. what 0 still fails unless the result code is 1, and 1 or 3 always
		// fail. Any other what falls through to the body check, so what 2 with a non-empty body is
		// parsed as a success.
		Handler lu12Handler = new Handler() {
			public void handleMessage(Message msg) {
				int errMsgId = 0;
				switch (msg.what) {
				case 0:
					if (lu2HttpInfo.getResultCode() != 1) {
						errMsgId = DialogFactory.MSG_CONNECTION_FAILED;
					}
					break;
				case 1:
				case 3:
					errMsgId = DialogFactory.MSG_CONNECTION_FAILED;
					break;
				default:
					break;
				}

				// A null or empty body fails even when the status checks passed.
				String res = (String)msg.obj;
				if(res == null || res.length() == 0) {
					errMsgId = DialogFactory.MSG_CONNECTION_FAILED;
				}

				if (errMsgId == 0) {
					handleLU12Response(res);
					setButtonEnable(true);
				} else {
					DialogFactory.show(ZeedBaseActivity.this,
							DialogFactory.DialogType.ERROR,
							errMsgId, new Handler() {
								public void handleMessage(Message msg) {
									setButtonEnable(true);
								}
							});
				}
			}
		};

		// The task fills lu2HttpInfo, which the handler above reads to get the result code.
		AsyncTaskManager tm = new AsyncTaskManager(ZeedBaseActivity.this,
				"xx-LU-012", lu12Handler, true, false, lu2HttpInfo);
		// Request parameters are the national ID, the phone number and the app language code, in
		// that order.
		String param[] = { nationalId, tel, AppMain.getLanguageCode() };
		tm.execute(param);
	}

	/**
	 * Handle LU-012 response.
	 * 
	 * @param xmlData		xmlData
	 */
	private void handleLU12Response(String xmlData) {
		String erMsg = null;
		LU12Output lu12Output = null;
		// Parse errors and any other exception are both shown as the connection-failed message.
		try {
			lu12Output = new LU12Output(xmlData);
			erMsg = lu12Output.getErrMsg(ZeedBaseActivity.this);
		} catch (XmlPullParserException ex) {
			erMsg = getString(DialogFactory.MSG_CONNECTION_FAILED);
		} catch (Exception ex) {
			erMsg = getString(DialogFactory.MSG_CONNECTION_FAILED);
		}
		if (erMsg != null) {
			// The localized not-registered text leads to the support dialog instead of a plain
			// error.
			if (erMsg.equals(getText(Utility.getResourceId("sge_iqama_not_registered", "string")))) {
				showSupportDialog();
			} else {
				DialogFactory.show(ZeedBaseActivity.this,
						DialogFactory.DialogType.ERROR,
						erMsg, new Handler() {
							public void handleMessage(Message msg) {
								int msgId = msg.what;
								setButtonEnable(true);
							}
						});
			}
		} else {
			// On success mErrMsg holds the call-the-number text, which the receiver of
			// mNextHandler can read along with mZeedUserInfo.
			mErrMsg = getString(Utility.getResourceId("sgm_call_the_below_number", "string"));
			mZeedUserInfo = lu12Output.getUserInfo();
			if (mNextHandler != null) {
				mNextHandler.sendEmptyMessage(HANDLER_MSG_OK);
			}
		}
	}

	/**
	 * Call LT-055.
	 * 
	 * @param loginId	login ID
	 * @param loginPw	login password
	 */
	protected void callLT55(String loginId, String loginPw) {
		if (loginId == null || loginPw == null) {
			return;
		}

		mErrMsg = "";

		HttpInfo lt55HttpInfo = new HttpInfo();
		Handler lt55Handler = new Handler() {
			public void handleMessage(Message msg) {
				int errMsgId = 0;
				// Unlike LU-012, every status other than 0 counts as a failure here.
				switch (msg.what) {
				case 0:
					if (lt55HttpInfo.getResultCode() != 1) {
						errMsgId = DialogFactory.MSG_CONNECTION_FAILED;
					}
					break;
				default:
					errMsgId = DialogFactory.MSG_CONNECTION_FAILED;
					break;
				}

				String res = (String)msg.obj;
				if(res == null || res.length() == 0) {
					errMsgId = DialogFactory.MSG_CONNECTION_FAILED;
				}

				if (errMsgId == 0) {
					handleLT55Response(res);
					setButtonEnable(true);
				} else {
					DialogFactory.show(ZeedBaseActivity.this,
							DialogFactory.DialogType.ERROR,
							errMsgId, new Handler() {
								public void handleMessage(Message msg) {
									setButtonEnable(true);
								}
							});
				}
			}
		};

		AsyncTaskManager tm = new AsyncTaskManager(ZeedBaseActivity.this,
				"xx-LT-055", lt55Handler, true, false, lt55HttpInfo);
		String param[] = { loginId, loginPw };
		tm.execute(param);
	}

	/**
	 * Handle LT-055 response.
	 * 
	 * @param xmlData		xmlData
	 */
	private void handleLT55Response(String xmlData) {
		String erMsg = null;
		LT55Output lt55Output = null;
		try {
			lt55Output = new LT55Output(xmlData);
			erMsg = lt55Output.getErrMsg(ZeedBaseActivity.this);
		} catch (XmlPullParserException ex) {
			erMsg = getString(DialogFactory.MSG_CONNECTION_FAILED);
		} catch (Exception ex) {
			erMsg = getString(DialogFactory.MSG_CONNECTION_FAILED);
		}
		if (erMsg != null) {
			// Only these three messages stop the flow with a dialog. Any other message is kept in
			// mErrMsg, and the flow still loads the user info and sends OK.
			if (erMsg.equals(getString(Utility.getResourceId("sge_authorization_failed","string")))
				|| erMsg.equals(getString(DialogFactory.MSG_CONNECTION_FAILED))
				|| erMsg.equals(getString(R.string.sgm_err_default))) {
				DialogFactory.show(this, 
						DialogFactory.DialogType.ERROR,
						erMsg, new Handler() {
							public void handleMessage(Message msg) {
								setButtonEnable(true);
							}
						});
				return;
			} else {
				mErrMsg = erMsg;
			}
		}

		// Reached only after the constructor succeeded. A parse failure sets the connection-failed
		// text, which returns above.
		mZeedUserInfo = lt55Output.getUserInfo();

		if (mNextHandler != null) {
			mNextHandler.sendEmptyMessage(HANDLER_MSG_OK);
		}
	}

	/**
	 * Call LT-084.
	 * 
	 * @param lscCd				LSC_CD
	 * @param insLscCd			INS_LSC_CD
	 */
	protected void callLT84(String lscCd, String insLscCd) {
		// There is no null check on the arguments here; they are passed to the task as they are.
		HttpInfo lt84HttpInfo = new HttpInfo();
		Handler lt84Handler = new Handler() {
			public void handleMessage(Message msg) {
				int errMsgId = 0;
				switch (msg.what) {
				case 0:
					if (lt84HttpInfo.getResultCode() != 1) {
						errMsgId = DialogFactory.MSG_CONNECTION_FAILED;
					}
					break;
				default:
					errMsgId = DialogFactory.MSG_CONNECTION_FAILED;
					break;
				}

				String res = (String)msg.obj;
				if(res == null || res.length() == 0) {
					errMsgId = DialogFactory.MSG_CONNECTION_FAILED;
				}

				if (errMsgId == 0) {
					handleLT84Response(res);
					setButtonEnable(true);
				} else {
					DialogFactory.show(ZeedBaseActivity.this,
							DialogFactory.DialogType.ERROR,
							errMsgId, new Handler() {
								public void handleMessage(Message msg) {
									setButtonEnable(true);
								}
							});
				}
			}
		};

		String zeedId = "";
		String zeedPw = "";
		// A non-empty Zeed ID from mZeedUserInfo supplies both credentials; otherwise the app
		// login ID and password are used.
		if(mZeedUserInfo.getZeedId() != null && !mZeedUserInfo.getZeedId().isEmpty()) {
			zeedId = mZeedUserInfo.getZeedId();
			zeedPw = mZeedUserInfo.getZeedPw();
		}
		else {
			zeedId = AppMain.getLoginId();
			zeedPw = AppMain.getLoginPassword();
		}
		AsyncTaskManager tm = new AsyncTaskManager(ZeedBaseActivity.this,
				"xx-LT-084", lt84Handler, true, false, lt84HttpInfo);
		// Parameter order: LSC_CD, user ID, password, INS_LSC_CD.
		String param[] = { lscCd, zeedId, zeedPw, insLscCd };
		tm.execute(param);
	}

	/**
	 * Handle LT-084 response.
	 * 
	 * @param xmlData		xmlData
	 */
	private void handleLT84Response(String xmlData)
	{
		String errMsg = null;

		// Reset so codes from an earlier LT-084 call never outlive a failed one.
		mLT84LscCd = null;
		mLT84InsLscCd = null;
		// Pre-sized so that if getResponseCode throws, indexes 1 and 2 read null instead of
		// failing.
		String[] userInfo = new String[3];
		try {
			userInfo = LT84Connector.getResponseCode(xmlData);
			errMsg = LT84Connector.getErrMsg(this, userInfo[0]);
		} catch (Exception ex) {
			errMsg = getString(DialogFactory.MSG_CONNECTION_FAILED);
		}
		mLT84LscCd = userInfo[1];
		mLT84InsLscCd = userInfo[2];

		// A response with no LSC_CD and no error message is still treated as a failure, with the
		// default error text.
		if ( (mLT84LscCd == null || mLT84LscCd.isEmpty()) && errMsg == null ) {
			errMsg = getString(R.string.sgm_err_default);
		}

		if (errMsg != null) {
			DialogFactory.show(this,
					DialogFactory.DialogType.ERROR,
		        	R.string.dlg_if_title_error, 0, 0, errMsg, new Handler() {
				public void handleMessage(Message msg) {
					setButtonEnable(true);
				}
			});
		} else {
			if (mNextHandler != null) {
				// Success leaves both codes in mLT84LscCd and mLT84InsLscCd for the subclass to
				// read.
				mNextHandler.sendEmptyMessage(HANDLER_MSG_OK_LT84);
			}
		}
	}
	
	/**
	 * Show support center dialog.
	 */
	private void showSupportDialog() {
		// Shows a three-button dialog with the support message and sub-message; the handler
		// receives the chosen button as msg.what.
		DialogFactory.showThreeButton(this, getResources().getString(Utility.getResourceId("sgd_support_message", "string")),
				getResources().getString(Utility.getResourceId("sgd_support_message_sub", "string")),
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						int msgId = msg.what;
						// Code 3 hands off to Caller, and code 4 opens the mailer with the
						// support-center address and the support mail subject. Any other code only
						// re-enables the buttons.
						switch (msgId) {
						case 3:
							Caller.callToSaudiService(ZeedBaseActivity.this);
							break;
						case 4:
							MailUtil.openMailer(ZeedBaseActivity.this,
									GbmoInterface.getSupportCenterEmail(), getResources().getString(Utility.getResourceId("sgd_zeed_support_mail_subject", "string")));
							break;
						}
						// Runs for every code, so buttons come back even when the dialog is
						// dismissed without an action.
						setButtonEnable(true);
					}
				});
	}

	/**
	 * Set object's enable. 
	 */
	@Override
	protected abstract void setButtonEnable(boolean enable);

}
