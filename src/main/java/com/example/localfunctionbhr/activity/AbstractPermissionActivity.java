/*
 * Runs a permission check through PermissionUtils on each resume and reacts to the result through
 * a main-thread Handler. The Handler does nothing, finishes the activity at once, or shows a
 * dialog and finishes when it is dismissed. Subclasses supply the context used for the dialog and
 * passed as the Activity to the check. A result for request code 101 starts a second check. Once
 * finishing has begun, isFinishPermission stops further checks on resume.
 */
package com.example.localfunctionbhr.activity;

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
import com.example.localfunctionbhr.PermissionUtils;
import com.example.localfunctionbhr.R;

import org.simpleframework.xml.core.Persister;

public abstract class AbstractPermissionActivity extends BaseTabBarActivity
{
    private Handler handlerPermissions = null;

    /**
     * 初回のパーミッションチェックかどうか.
     */
    private boolean boolPermission = true;

	/**
     * パーミッションチェックの結果により終了処理を行ったかどうか.<br>
     * true の場合、onResume でのパーミッションチェックは行わない。
     */
    private boolean isFinishPermission = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Handler の生成
        this.handlerPermissions = new Handler(Looper.getMainLooper())
        {
            @Override
            public void handleMessage(Message msg)
            {
                switch(msg.what)
                {
                    // Code 2 waits for the user to press OK before finishing, while the default
                    // branch finishes at once; any code other than 1 and 2 ends the activity.
                    case 2:
                        // 電話の権限が得られない場合はダイアログを表示して終了する
                        new AlertDialog.Builder(getPermissionDialogContext())
                            .setMessage(R.string.sgm_permission_out_phone)
                            .setPositiveButton(R.string.bhr_sgb_ok,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Set before finish, so an onResume that arrives while
                                            // the activity closes returns early instead of
                                            // checking again.
                                            AbstractPermissionActivity.this.isFinishPermission = true;
                                            AbstractPermissionActivity.this.finish();
                                        }
                                    })
                            .show();
                        break;
                    case 1:
                        // 何もしない
                        break;
                    default:
                        AbstractPermissionActivity.this.isFinishPermission = true;
                        AbstractPermissionActivity.this.finish();
                        break;
                }
            }
        };
    }

    /**
     * Launcherからの入力XMLから言語を取得する.
     *
     * @param xml Launcherからの入力パラメータ
     * @return 言語。パースに失敗した場合は null
     */
    protected String parseLauncherLanguage(String xml)
    {
        // Any exception from parsing is caught and logged, so callers must handle a null language.
        try
        {
            // GL-1 XML の設定値を取得する
            Persister serializer = new Persister();
            GL01Param launchParam = serializer.read(GL01Param.class, xml);

            return launchParam.getLanguage();


        }
        catch (Exception ex)
        {
            // 例外をログ出力
            Log.e(LOG_TAG, "入力XMLのパースに失敗", ex);
            return null;
        }
    }

    /**
     * 現在のActivityを取得します。
     *
     * <p>[注意] getPermissionDialogContext() が Activity でない場合は例外が発生します。</p>
     * @return Activityクラス
     */
    protected Activity getPermissionActivity(){
        return (Activity)getPermissionDialogContext();
    }

    protected abstract Context getPermissionDialogContext();

    @Override
    protected void onResume() {
        super.onResume();
        if(this.isFinishPermission){
            return;
        }
        // The third argument is true only on the first resume after creation; it is cleared right
        // after, so later resumes pass false.
        PermissionUtils.permissionCheckAfter(this.getPermissionActivity(), this.handlerPermissions, this.boolPermission,false);
        this.boolPermission = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch(requestCode)
        {
            // Request code 101 gets a follow-up check with the first-time flag set to false; other
            // codes go to the superclass.
            case 101:
                // ２度目のパーミッションチェック
                PermissionUtils.permissionCheckAfter(this.getPermissionActivity(), this.handlerPermissions, false, false);
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
}
