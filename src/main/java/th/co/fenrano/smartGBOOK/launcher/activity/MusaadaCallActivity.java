/*
 * Places an emergency call in the kwt flow. resetControls reads the number for the selected
 * license's brand and the position setting. When the form ID is road-side-assist-call-from-kwt,
 * onResume starts a location fetch whose completion handler dials the number. The call is started
 * with request code 2; when it returns, onActivityResult sets isFinish and finishes, and the next
 * onResume skips its work once so the call is not placed again.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.net.GetMyLocation;
import th.co.fenrano.smartGBOOK.launcher.net.LicenseInfo;
import th.co.fenrano.smartGBOOK.launcher.net.ServiceKey;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;

/**
 * 緊急サポート緊急呼出し画面(kwt用)
 */
public class MusaadaCallActivity extends BaseFormActivity {
	
	/** 緊急呼び出し先 */
	private String callNumber = "";
	/** 通常時利用の電話番号 */
	private String telNo = "";
	/** Geolocation処理 */
	private GetMyLocation getMyLoc = null;
	/** 呼び出し元のformId */
	private String action = null;
	/** Geolocation時利用の位置情報設定 */
	private String posList = null;
	
	/** 電話発信から戻った際の再処理防止フラグ */
	private boolean isFinish = false;

	/**--------------
	 * onCreate処理
	 * --------------
	 * 
	 * @param 	savedInstanceState Bundle
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		requestWindowFeature( Window.FEATURE_NO_TITLE );

		super.onCreate(savedInstanceState);
	}
	
	/**--------------
	 * 呼び出し制御
	 * 電話発信から戻った際は処理を行わない
	 * --------------
	 */
	@Override
	public void onResume() {
		super.onResume();
		//電話発信から戻った場合は一度だけ処理をスキップする
		if( isFinish == true ){
			// Skips once, right after the call returns, then clears the flag so later resumes run
			// normally.
			isFinish = false;
		}else{
			//formId空振り対策
			if( getIntent().getExtras() == null ){
				// With no extras or no formParams bundle there is no form ID, so nothing is
				// started.
				return;
			}
			Bundle dataBundle = getIntent().getExtras().getBundle("formParams");
			if( dataBundle == null ){
				return;
			}
			Log4z.info("> >Musaada開始");
			action = dataBundle.getString("formId");
	
			if(action.equals("road-side-assist-call-from-kwt")) {
				callNumber = this.telNo;
				getWindow().makeActive();
				informLocation();
			}
		}
	}
	
	/**--------------
	 * 画面部品の初期化
	 * --------------
	 */
	@Override
	protected void resetControls() {
		super.resetControls();
		//kwt緊急呼び出し先(ブランドコードにより取得)
		LicenseInfo lic = AppMain.getSelectLisense();
		if( lic != null ){
			this.telNo = ServiceKey.getInstance().getServiceKeyAttr(
	    			"24-M01-"+lic.getBrandCode(), "TEL");
		}
		// A missing license or service-key entry leaves telNo empty, so the dial URI becomes just
		// "tel:".
		if(telNo == null) {
			this.telNo = "";
		}
		//Geolocation処理の判定対象
		this.posList = ServiceKey.getInstance().getServiceKeyAttr("04-M01-KWT", "POS");
		
		Bundle dataBundle = getIntent().getExtras().getBundle("formParams");
		if( dataBundle == null ){
			return;
		}
		this.action = dataBundle.getString("formId");
	}

	/**--------------
	 * onPause
	 * --------------
	 */
	@Override
	public void onPause() {
		super.onPause();
		//位置情報取得中であれば停止する
		if( getMyLoc != null ){
			// Stops a location fetch that is still running so it does not go on while the screen
			// is hidden.
			getMyLoc.stopLoc();
		}
	}

	/**--------------
	 * onDestroy
	 * --------------
	 */
	@Override
	public void onDestroy() {
		Log4z.trace("###START");
		super.onDestroy();
		getMyLoc = null;
		this.telNo = null;
		this.action = null;
	}
	
	/**--------------
	 * 結果表示
	 * --------------
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
	    switch(requestCode) {
	    //電話発信からの戻り
	    case 2:
	    	isFinish = true;
	    	finish();
	    	break;
	    default:
	    	break;
	    }
	}
	
	/**--------------
	 * 位置情報を取得し、完了後に発信する
	 * --------------
	 */
	 private void informLocation() {
		 
		 // Runs when GetMyLocation reports completion; it dials first, then clears loading.
		 Handler handlerGetLocation = new Handler() {
			 @Override
			 public void handleMessage(Message result){
				call2OP();
				loading = false;
			 }
		 };
		 getMyLoc = new GetMyLocation(this, GetMyLocation.DATA_KIND_MUSAADA, getString(R.string.sgm_ops_gps_waiting), true ,handlerGetLocation);
		 getMyLoc.setLoc(this.posList);
		 getMyLoc.getLocAndCall();		 
	 }

	/**--------------
	 * 緊急呼び出し先へ発信する
	 * --------------
	 */
	 private void call2OP() {
		 try {
			 //電話発信
			 Uri telUri = Uri.parse("tel:" + callNumber);
			 Intent intent = new Intent(Intent.ACTION_CALL, telUri);
			 // Started with request code 2 so onActivityResult can close this screen when the call
			 // returns. A SecurityException, such as one thrown when call permission is lacking,
			 // is only printed.
			 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			 this.startActivityForResult(intent, 2);
		 //エラー処理
		 } catch (SecurityException e) {
			 e.printStackTrace();
		 }
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
}
