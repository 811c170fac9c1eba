/*
 * Base activity that runs the permission check on every resume and closes itself when permissions
 * stay missing. onCreate builds a main-looper Handler that turns PermissionUtils result codes into
 * actions. onResume and onRequestPermissionsResult both pass that Handler to
 * PermissionUtils.permissionCheckAfter. boolPermission lets only the first resume trigger a system
 * permission request, and isFinishPermission stops further checks once the activity has started
 * finishing because of a refusal. Subclasses supply the Activity that shows the dialogs through
 * getPermissionDialogContext.
 */
package com.example.localfunctionkwt.activity;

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
import com.example.localfunctionkwt.PermissionUtils;
import com.example.localfunctionkwt.R;

import org.simpleframework.xml.core.Persister;

public abstract class AbstractPermissionActivity extends BaseTabBarActivity {

    /**
     * パーミッション確認用のハンドラ
     */
    private Handler handlerPermissions = null;

    /**
     * 未許可時にパーミッション要求を行うか否かのフラグ
     */
    private boolean boolPermission = true;

    /**
     * パーミッション拒否により終了したか否かのフラグ
     */
    private boolean isFinishPermission = false;

    /**
     * パーミッション取得ダイアログを出す時のContextを取得する.
     * @return ダイアログ表示用のContext
     */
    protected abstract Context getPermissionDialogContext();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Bound to the main looper so the dialogs and finish() run on the UI thread, whatever
        // thread sends the message.
        handlerPermissions = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // パーミッション確認後処理 (許可)
                    case PermissionUtils.AVAILABLE_PERMISSIONS:
                        // Granted: nothing further to do.
                        break;
                    // パーミッション確認後処理 (拒否)
                    case PermissionUtils.UNAVAILABLE_PERMISSIONS:
                        AlertDialog.Builder builder = new AlertDialog.Builder(getPermissionDialogContext());
                        builder.setMessage(R.string.sgm_permission_out_phone)
                                .setPositiveButton(R.string.kwt_sgb_ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Set before finish() so that a later onResume skips the
                                        // check.
                                        isFinishPermission = true;
                                        finish();
                                    }
                                });
                        builder.setCancelable(false);
                        builder.show();
                        break;
                    // パーミッション確認後処理 (ダイアログなしで終了)
                    default:
                        // Any other code, such as UNAVAILABLE_PERMISSIONS_NO_AFTER_DIALOG,
                        // finishes without showing a dialog.
                        isFinishPermission = true;
                        finish();
                        break;
                }
            }
        };
    }

    protected String parseLauncherLanguage(String param) {
        try {
            Persister persister = new Persister();
            // Parses the XML string into GL01Param with Simple XML and returns its language; any
            // parse failure is logged and gives null.
            return persister.read(GL01Param.class, param).getLanguage();
        } catch(Exception e) {
            Log.e(LOG_TAG, "入力XMLのパースに失敗", e);
            return null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Once the activity is finishing because of a refusal, no new check or dialog is started.
        if (isFinishPermission) {
            return;
        }

        // パーミッション確認処理
        PermissionUtils.permissionCheckAfter(
                getPermissionActivity(),
                handlerPermissions,
                boolPermission,
                false);

        // Only the first resume passes true. Later resumes, such as returning from the settings
        // screen, report failure instead of asking again.
        boolPermission = false;
    }

    @Override
    public void onRequestPermissionsResult(int iRequestCode, String[] sPermission, int[] iGrantResults) {
        // After the system dialog the state is checked again with requests disabled, so a
        // remaining denial ends in the refusal dialog rather than a second request.
        switch (iRequestCode) {
            // パーミッションチェック時のコールバック
            case PermissionUtils.REQUESTCODE_PERMISSIONS:

                // パーミッション確認処理
                PermissionUtils.permissionCheckAfter(
                        getPermissionActivity(),
                        handlerPermissions,
                        false,
                        false);
                break;
            default:
                super.onRequestPermissionsResult(iRequestCode, sPermission, iGrantResults);
                break;
        }
    }

    /**
     * パーミッション確認に使用するActivityを返す
     * @return パーミッション確認に使用するActivity
     */
    protected Activity getPermissionActivity() {
        // getPermissionDialogContext must return an Activity, or this cast throws
        // ClassCastException.
        return (Activity)getPermissionDialogContext();
    }
}
