package com.example.localfunctionare.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.example.launcher.data.GL01Param;
import com.example.localfunctionare.PermissionUtils;
import com.example.localfunctionare.R;

import org.simpleframework.xml.core.Persister;

/**
 * パーミッション許可を取得抽象クラス
 * Abstract class to obtain permission
 */
public abstract class AbstractPermissionActivity extends BaseTabBarActivity{

	/** パーミッション確認ハンドラ */
	private Handler handlerPermissions = null;
	/** 本画面初回表示時パーミッション確認必要フラグ(ON:必要) */
	private boolean boolPermission = true;
	/** true：パーミッション未同意による画面終了*/
	private boolean isFinishPermission =  false;
		
	/**
	 * ~onCreate:実行時に呼び出される
	 * ~onCreate: called when executed
	 * 
	 * @param savedInstanceState 保存したインスタンスの状態
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		//パーミッション確認ハンドラ生成
		//Generate permission confirmation handlers
		handlerPermissions = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message message) {	
				// The message codes arrive from PermissionUtils.permissionCheckAfter, which
				// receives this handler. With 1 the screen stays open. With 2 a dialog is shown
				// and the screen finishes on OK. Any other value finishes the screen at once.
				switch (message.what) {
				case 1:
					//何もしない
					//Nothing to do
					break;

				case 2:
					//電話PermissionNG→メッセージ表示
					//Telephone Permission NG → Message display
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(getPermissionDialogContext());
					// The dialog uses the subclass context from getPermissionDialogContext, not
					// necessarily this activity.
					alertDialog.setMessage(R.string.sgm_permission_out_phone);
					alertDialog.setPositiveButton(R.string.are_sgb_ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							// The flag is set before finish so that onResume skips the permission
							// check while the screen is closing.
							isFinishPermission = true;
							finish();
						}
					});
					alertDialog.show();
					break;

				case 99:
				case -1:
				default:
					isFinishPermission =  true;
					finish();
					break;
				}
			}
		};
	}

	/**
	 * firstIntent.getExtras();のextras.getString("xml");のxmlから言語設定を取得サブルーチン
	 * Subroutine to obtain language settings from XML of firstIntent.getExtras ();
	 * @param xml firstIntent.getExtras()のextras.getString("xml") firstIntent.getExtras () extras.getString ("xml")
	 * @return localization設定言語、パース失敗時はnull
	 */
	protected String parseLauncherLanguage(String xml)
	{
		try {
			// Parsing goes through GL01Param, so any parse exception returns null, including
			// missing required elements. A document without LAUN_LANG also gives null.
			return (new Persister()).read(GL01Param.class, xml).getLanguage();
		} catch (Exception e) {
			Log.e(LOG_TAG, "入力XMLのパースに失敗", e);
			return null;
		}
	}

	/**  パーミッション許可ダイアログ表示時のコンテキストをActivityとして取得 */
	protected Activity getPermissionActivity() {
		// The cast throws ClassCastException if a subclass returns a context that is not an
		// Activity.
		return (Activity)getPermissionDialogContext();
	}
	
	/** 抽象化　パーミッション許可ダイアログ表示時のコンテキストを取得 */
	protected abstract Context getPermissionDialogContext();
	/**
	 * 
	 * onResume：実行後のその画面に復帰したときに呼び出される
	 * onResume: called when returning to the screen after execution
	 */
	@Override
	protected void onResume() {
		super.onResume();

		//onResume処理 
		if (isFinishPermission) {
			// Once a permission refusal has finished the screen, no further check runs.
			return;
		}
		// The first-time flag is true only on the first resume; every later resume and the
		// permission result pass false.
		PermissionUtils.permissionCheckAfter(getPermissionActivity(),handlerPermissions,boolPermission,false);
		boolPermission = false;
	}
	
	/**
	 * onRequestPermissionsResult：パーミッションダイアログ表示後のイベントによって呼び出される
	 * パーミッション未許可時は終了する
	 * onRequestPermissionsResult is called by events after the permission dialog is displayed
	 * If permission is not granted, it will end.
	 * 
	 * @param requestCode リクエストコード
	 * @param permissions 要求するパーミッション
	 * @param grantResults 許可ステータス
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only request code 101 is handled here; other codes go to the superclass.
		if(requestCode == 101) {
			//パーミッション確認処理 
			//Permission confirmation processing 
			PermissionUtils.permissionCheckAfter(getPermissionActivity(),handlerPermissions,false,false);
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);				
		}
	}
}
