/*
 * Runs one server request off the UI thread, picked by a task type string, and reports the result
 * to the caller's Handler. onPreExecute may show an indeterminate progress dialog with an optional
 * cancel button. doInBackground passes the varargs, and any HttpInfo, Purchase or LU02Send given
 * to the constructor, to the matching connector singleton. onPostExecute or onCancelled then
 * dismiss the dialog and send TASK_OK with the result string, or TASK_CANCELED. Because the
 * Activity is held weakly, each step checks that it still exists and is not finishing before
 * touching the UI or notifying.
 */
package th.co.fenrano.smartGBOOK.launcher.net;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.billing.Purchase;
import th.co.fenrano.smartGBOOK.launcher.data.LU02Send;
import th.co.fenrano.smartGBOOK.launcher.form.DialogFactory;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;

public class AsyncTaskManager extends AsyncTask<String, Integer, String> {
	/**
	 * These are the Message "what" values sent to the handler; only TASK_OK carries an object, the
	 * result string.
	 */
	public static final int TASK_OK = 0;
	public static final int TASK_CANCELED = 1;
	public static final int TASK_OUT_OF_SERVICE = 3;

	/**
	 * Built in onPreExecute only when showProgress is set and the activity still exists;
	 * onPostExecute reads a null here as a dialog that was wanted but never made.
	 */
	private AlertDialog dlg = null;
	private Handler handler = null;
	/**
	 * Picks the branch in doInBackground; because it is compared inside the try, a null type is
	 * logged there and gives an empty result.
	 */
	protected String taskType = "";
	private boolean cancelable = true;
	private boolean showProgress = true;
	protected HttpInfo info = null;

	/**
	 * Set to the worker thread when doInBackground starts and cleared in onPostExecute; the cancel
	 * path leaves it set.
	 */
	protected Thread mThisThread = null;
	protected Purchase mPurchase = null;
	private LU02Send mLu02Send = null;
	/**
	 * Never set in this class, so it must be set before execute(), since onPreExecute reads it
	 * first.
	 */
	protected boolean noService = false;
	protected final WeakReference<Activity> mActivity;

	/**
	 * Leaves showProgress and cancelable true, so the task shows a progress dialog with a cancel
	 * button.
	 */
	public AsyncTaskManager( Activity activity, String type, Handler handler ) {
		mActivity = new WeakReference<Activity>(activity);
		taskType = type;
		this.handler = handler;
	}

	public AsyncTaskManager( Activity activity, String type, Handler handler, boolean showProgress, boolean cancelable ) {
		mActivity = new WeakReference<Activity>(activity);
		taskType = type;
		this.handler = handler;
		this.showProgress = showProgress;
		this.cancelable = cancelable;
	}

	/**
	 * The Purchase is used only by the "xx-LI-041" branch.
	 */
	public AsyncTaskManager(Activity activity, String type, Handler handler, boolean showProgress, boolean cancelable, Purchase purchase){
		mActivity = new WeakReference<Activity>(activity);
		taskType = type;
		this.handler = handler;
		this.showProgress = showProgress;
		this.cancelable = cancelable;
		mPurchase = purchase;
	}

	/**
	 * The LU02Send, when not null, replaces the params for the "00-LU-002" branch.
	 */
	public AsyncTaskManager(Activity activity, String type, Handler handler, boolean showProgress, boolean cancelable, LU02Send lu02Send){
		mActivity = new WeakReference<Activity>(activity);
		taskType = type;
		this.handler = handler;
		this.showProgress = showProgress;
		this.cancelable = cancelable;
		mLu02Send = lu02Send;
	}

	/**
	 * The HttpInfo goes to the AuthConnector, LI and LU-42/43 requests.
	 */
	public AsyncTaskManager(Activity activity, String type, Handler handler, boolean showProgress, boolean cancelable, HttpInfo httpInfo){
		mActivity = new WeakReference<Activity>(activity);
		taskType = type;
		this.handler = handler;
		this.showProgress = showProgress;
		this.cancelable = cancelable;
		info = httpInfo;
	}

	@Override
	protected void onCancelled() {
		// プログレスダイアログクローズ
		// Progress dialog close
		if( dlg != null ){
			// Dismisses only while the activity window is active; any exception from dismiss is
			// logged and not thrown.
			if( dlg.isShowing() && mActivity.get() != null && mActivity.get().getWindow().isActive()) {
				try{
					dlg.dismiss();
				}catch(Exception e) {
					Log4z.bench("dlg.dismiss() error:"+e.getMessage());
				}
			}
			// Cleared whether or not it was dismissed, so the dialog is not reused.
			dlg = null;
		}
		final Activity context = mActivity.get();
		if(context == null){
			Log4z.trace("context is null");
			return;
		}
		Log4z.trace(context.getClass().getName(), ".isFinishing():", String.valueOf(context.isFinishing()));
		if(context.isFinishing()){
			return;
		}
		// キャンセルだが呼び元にノーティファイ
		// Notify to the call origin but cancel
		if (handler != null) {
			handler.sendMessage(Message.obtain(handler, TASK_CANCELED));
		}
	}

	@Override
	protected void onPreExecute() {
		// Shows an error dialog instead of progress; onPostExecute then returns early, so the
		// caller gets only TASK_OUT_OF_SERVICE, sent when DialogFactory calls this handler.
		if( noService ) {
			showProgress = false;
			// Created in onPreExecute, which runs on the UI thread, so the Handler binds to that
			// thread's looper.
			Handler cancelhandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if ( handler != null ) {
						handler.sendMessage(Message.obtain(handler, TASK_OUT_OF_SERVICE));
					}
				}
			};
			Activity context = mActivity.get();
			if(context == null){
				return;
			}

			DialogFactory.show( context, DialogFactory.DialogType.ERROR, DialogFactory.MSG_CONNECTION_FAILED, cancelhandler);
			return;
		}

		if ( !showProgress ) {
			return;
		}
		final Activity context = mActivity.get();
		if(context == null ){
			return;
		}
		Resources resources = context.getResources();
		LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(R.layout.progress_dialog, null);
		ProgressBar progress = (ProgressBar) layout.findViewById(R.id.progress);
		TextView message = (TextView) layout.findViewById(R.id.message);
		Button cancelBtn = (Button) layout.findViewById(R.id.progress_cancel);

		// With cancelable false, both the button and the back key (builder.setCancelable) are off,
		// so the task can only end by finishing.
		if ( !cancelable ) {
			cancelBtn.setVisibility(View.GONE);
		}

		AlertDialog.Builder builder = new AlertDialog.Builder( context );
		builder.setView( layout );
		builder.setCancelable( cancelable );
		builder.setTitle(resources.getString(R.string.sgt_net_waitin));
		message.setText(resources.getString(R.string.sgm_do_waiting));
		progress.setIndeterminate(true);

		// Back key and cancel button both end up here; cancel(true) interrupts the worker and
		// makes onCancelled run instead of onPostExecute.
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				cancel(true);
			}
		});

		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// dlg is assigned below before the dialog is shown, so it is set by the time this
				// click can happen; dlg.cancel() fires the listener above.
				dlg.cancel();
			}
		});

		dlg = builder.create();
		// 表示
		// Display
		if(!context.isFinishing()){
			dlg.show();
		}
	}

	@Override
	protected String doInBackground(String... params) {
		// サービスなしの場合、処理なし
		// No processing for no service
		if( noService ) {
			// Returns with no work; onPostExecute then stops at its noService check without
			// notifying.
			return "";
		}
		// 自分のスレッドIDを保存
		// Save own thread ID
		mThisThread = Thread.currentThread();
		Log4z.bench("### AsyncTaskManager.doInBackground START: "+taskType);
		final Activity context = mActivity.get();
		if(context == null){
			return "";
		}
		String ret = "";
		String loginIsSave;
		try {
			// The first matching branch wins; each branch reads fixed params indices, so too few
			// params throw, are caught below, and give an empty result. A type matching no branch
			// also returns "".
			if (taskType.equals("serviceLoginRegular")) {
				String userId = params[0];
				String password = params[1];
				String loginSave = params[2];
				ret = AuthConnector.getInstance().requestLoginRegular(userId, password, loginSave, context, info);
			}
			else if (taskType.equals("01-LT-020")) {
				loginIsSave = params[0];
				ret = AuthConnector.getInstance().requestLoginAuto(loginIsSave, context, info);
			}
			else if (taskType.equals("serviceEntry")) {
				// Same call as "serviceCancellation", which passes "0" instead of "1".
				String hmi = "1";
				ret = AuthConnector.getInstance().requestUpdate(hmi, context, info);
			}
			else if (taskType.equals("02-LT-001")) {
				ret = GMemoryConnector.getInstance().requestGetList( context );
			}
			else if (taskType.equals("02-LT-002")) {
				String placeid = params[0];
				String privateFlag = params[1];
				String name = params[2];
				String subname = params[3];
				String posx = params[4];
				String posy = params[5];
				String posz = params[6];
				ret = GMemoryConnector.getInstance().requestAdd( placeid, privateFlag, name, subname, posx, posy, posz, context );
			}
			else if (taskType.equals("02-LT-003")) {
				String placeid = params[0];
				ret = GMemoryConnector.getInstance().requestDelete( placeid, context );
			}
			else if (taskType.equals("00-LU-002")) {
				// The constructor's LU02Send takes priority; without it, params[0..2] are read as
				// latitude, longitude and accuracy.
				if(mLu02Send != null){
					ret = LocationConnector.getInstance().requestInformLocation( context, mLu02Send );
				} else {
					String latitude = params[0];
					String longitude = params[1];
					String accuracy = params[2];
					ret = LocationConnector.getInstance().requestInformLocation( latitude, longitude, accuracy, context );
				}
			}
			else if (taskType.equals("03-LT-004")) {
				ret = MyRouteConnector.getInstance().requestGetReceives( context );
			}
			else if (taskType.equals("08-LT-007") || taskType.equals("08-LT-008") || taskType.equals("09-LT-015") || taskType.equals("09-LT-014") ) {
				// Four types share one call, which gets taskType so the connector can tell them
				// apart.
				ret = InformationConnector.getInstance().requestGetInformationData(context, taskType);
			}
			else if (taskType.equals("serviceCancellation")) {
				String hmi = "0";
				ret = AuthConnector.getInstance().requestUpdate(hmi, context, info);
			}
			else if (taskType.equals("xx-LT-036")) {
				loginIsSave = params[0];
				String countryCode = params[1];
				Log4z.trace("loginIsSave  :"+loginIsSave);
				Log4z.trace("countryCode  :"+countryCode);
				ret = AuthConnector.getInstance().requestLoginAuto(loginIsSave, context, info, taskType, countryCode);
			}
			else if (taskType.equals("xx-LT-044")) {
				String userId = params[0];
				String password = params[1];
				String loginSave = params[2];
				ret = AuthConnector.getInstance().requestLoginRegular(userId, password, loginSave, context, info, taskType);
			}
			else if (taskType.equals("xx-LT-043")) {
				ret = AuthConnector.getInstance().requestLeaveMember(context,info);
			}
			else if (taskType.equals("xx-LT-029")) {
				ret = BillingConnector.getInstance().getProductList(context);
			}
			else if (taskType.equals("xx-LT-045")) {
				String lang  = params[0];
				ret = AuthConnector.getInstance().requestTosAfterAuth(context, info, lang);
			}
			else if (taskType.equals("xx-LT-048")) {
				String residentID  = params[0];
				ret = DealerInfoConnector.getInstance().requestUpdatePushNotificationApproval(residentID, context);
			}
			else if (taskType.equals("xx-LT-051")) {
				String residentID = params[0];
				ret = DealerInfoConnector.getInstance().requestDealerInfoList(residentID, context);
			}
			else if (taskType.equals("01-LU-001")) {
				ret = AuthConnector.getInstance().requestCheckPersonInfo(context, info);
			}
			else if (taskType.equals("xx-LT-052")) {
				ret = AuthConnector.getInstance().requestTosFree(context, info);
			}
			else if (taskType.equals("xx-LT-053")) {
				String residentId  = params[0];
				ret = NaviBootRecord.getInstance().requestSendNaviBootRecord(context, residentId);
			}
			else if (taskType.equals("xx-LT-053")) {
				ret = LT53Connector.getInstance().request(context, params[0]);
			}
			else if (taskType.equals("xx-LT-056")) {
				ret = LT56Connector.getInstance().request(context, params[0], params[1]);
			}
			else if(taskType.equals("xx-LT-057")) {
				ret = LT57Connector.getInstance().request(context, params[0]);
			}
			else if(taskType.equals("xx-LT-081")) {
				ret = VehicleConnector.getInstance().requestGetVehicleInfo(context, params[0]);
			}
			else if(taskType.equals("xx-LT-082")) {
				ret = VehicleConnector.getInstance().requestRegistVehicleInfo(context, params[0],params[1], params[2],params[3],params[4]);
			}
			else if(taskType.equals("xx-LT-083")) {
				ret = LT83Connector.getInstance().request(context, params[0]);
			}
			else if(taskType.equals("xx-LT-084")) {
				ret = LT84Connector.getInstance().request(context, params[0], params[1], params[2], params[3]);
			}
			else if(taskType.equals("xx-LI-007")) {
				ret = LI07Connector.getInstance().request(context, info, params[0], params[1], params[2]);
			}
			else if(taskType.equals("xx-LI-008")) {
				ret = LI08Connector.getInstance().request(context, info, params[0]);
			}
			else if(taskType.equals("xx-LI-026")) {
				ret = LI26Connector.getInstance().request(context, info, params[0], params[1]);
			}
			else if(taskType.equals("xx-LI-041")){
				ret = BillingConnector.getInstance().verifyReceipt(context, mPurchase);
			}
			else if(taskType.equals("xx-LT-055")) {
				ret = LT55Connector.getInstance().request(context, params[0], params[1]);
			}
			else if(taskType.equals("xx-LT-054")) {
				ret = LT54Connector.getInstance().request(context, params[0], params[1]);
			}
			else if(taskType.equals("xx-LU-012")) {
				ret = LU12Connector.getInstance().request(context, params[0], params[1], params[2]);
			}
			else if(taskType.equals("xx-LU-013")) {
				ret = LU13Connector.getInstance().request(context, params[0], params[1], params[2], params[3]);
			}
			else if(taskType.equals("xx-LU-014")) {
				ret = LU14Connector.getInstance().request(context);
			}
			else if(taskType.equals("xx-LU-011")) {
				ret = LU11Connector.getInstance().request(context, params[0], params[1], params[2], params[3]);
			}
			else if(taskType.equals("LU-42")) {
				// Needs 13 params, indices 0 to 12.
				ret = LU42Connector.getInstance().request(context, info, params[0], params[1], params[2], params[3], params[4], params[5], params[6],
						  params[7],  params[8], params[9], params[10], params[11], params[12]);
			}
			else if(taskType.equals("LU-43")) {
				ret = LU43Connector.getInstance().request(context, info);
			}
			else if (taskType.contains("xx-LI-")) {
				if (taskType.equals("xx-LI-001") || taskType.equals("xx-LI-002")) {
					ret = LI_Connector.getInstance().login(context, taskType, params, info);
				}
				else {
					ret = LI_Connector.getInstance().request(context, taskType, params, info);
				}
			}
		} catch (Exception e) {
			// If the connector throws, ret is never assigned and stays "", so the caller gets
			// TASK_OK with an empty string.
			Log4z.fatal(e, "AsyncTaskManager.doInBackground: " + taskType);
		}
		Log4z.bench("### AsyncTaskManager.doInBackground END: "+taskType);
		return ret;
	}

	@Override
	protected void onPostExecute(String result) {
		// 実行中のスレッドIDを無しにする
		// Clear the running thread
		mThisThread = null;
		final Activity context = mActivity.get();
		// A progress dialog was wanted but not made because the activity was gone in onPreExecute;
		// the caller is not notified.
		if ( dlg == null ) {
			if (showProgress) {
				return;
			}
		}
		if(dlg!=null && dlg.isShowing()) {
			if(context == null){
				Log4z.trace("context is null");
				return;
			}
			// Same guard as onCancelled: dismiss only while the window is active, and log
			// failures.
			if(context.getWindow().isActive()) {
				try{
					dlg.dismiss();
				}catch(Exception e) {
					Log4z.bench("dlg.dismiss() error:"+e.getMessage());
				}
			}
		}

		// The handler is notified only while the activity exists and is not finishing, and not in
		// the no-service case.
		if(context == null){
			Log4z.trace("context is null");
			return;
		}
		Log4z.trace(context.getClass().getName(), ".isFinishing():", String.valueOf(context.isFinishing()));
		if(context.isFinishing()){
			return;
		}
		if ( noService ) {
			return;
		}

		if (handler != null) {
			// An empty result string may mean failure, so the caller must check the content and
			// not just the TASK_OK code.
			handler.sendMessage(Message.obtain(handler, TASK_OK, result));
		}
	}
}
