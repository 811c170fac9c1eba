/*
 * Adds a runtime-permission flow on top of the tab-bar base activity. onResume asks
 * PermissionUtils.permissionCheckAfter to run a check and passes it a main-looper Handler built in
 * onCreate. The outcome comes back as a message: what 1 does nothing, 2 shows a dialog that
 * finishes the activity on OK, and any other value finishes it at once. Request code 101 in
 * onRequestPermissionsResult runs the same check again, and isFinishPermission stops later
 * onResume calls once a finish is under way.
 */
package com.example.localfunctionqat.activity;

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
import com.example.localfunctionqat.PermissionUtils;
import com.example.localfunctionqat.R;

import org.simpleframework.xml.core.Persister;

/**
 * Permissionに対する共通処理
 *
 */
public abstract class AbstractPermissionActivity extends BaseTabBarActivity {

    private Handler handlerPermissions = null;
    /**
     * True only until the first onResume check, so only that check gets true as its third
     * argument. Every later check, including the one after a permission result, gets false.
     */
    private boolean boolPermission = true;
    /**
     * Set just before finish() on both deny paths, so a later onResume does not start another
     * check while the activity is closing.
     */
    private boolean isFinishPermission = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Bound to the main looper, so handleMessage, and with it the dialog and finish(), runs on
        // the UI thread.
        handlerPermissions = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        // Permission許可のパターン.
                        break;
                    case 2:
                        // 権限不足のダイアログを表示.
                        AlertDialog.Builder builder = new AlertDialog.Builder(getPermissionDialogContext());
                        builder.setMessage(R.string.sgm_permission_out_phone)
                                .setPositiveButton(R.string.qat_sgb_ok, new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Dialogを閉じたらActivity終了とする
                                        isFinishPermission = true;
                                        finish();
                                    }
                                });
                        builder.show();
                        break;
                    default:
                        // Permission拒否のパターン
                        isFinishPermission = true;
                        finish();
                }
            }
        };
    }

    protected String parseLauncherLanguage(String launcherXml) {

        String language = null;

        try {
            Persister persister = new Persister();
            // Any exception from reading or mapping the XML is caught and logged, and language
            // stays null, so callers must handle a null result.
            GL01Param parser = persister.read(GL01Param.class, launcherXml);

            language = parser.getLanguage();
        } catch (Exception e) {
            Log.e(LOG_TAG, "入力XMLのパースに失敗", e);
        }

        return language;
    }

    protected Activity getPermissionActivity() {
        // The subclass must return an Activity from getPermissionDialogContext, or this cast
        // throws ClassCastException.
        return (Activity)getPermissionDialogContext();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(isFinishPermission) {
            return;
        }
        PermissionUtils.permissionCheckAfter(getPermissionActivity(), handlerPermissions,
                boolPermission, false);
        boolPermission = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        switch (requestCode) {
            // Only request code 101 is handled here, and the check repeats with false flags so its
            // outcome goes through the same handler; other codes go to the superclass.
            case 101:
                PermissionUtils.permissionCheckAfter(getPermissionActivity(), handlerPermissions, false, false);
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    protected abstract Context getPermissionDialogContext();
}
