/*
 * Runs a permission check each time the activity resumes and reacts to its outcome through a
 * main-thread Handler created in onCreate. Message 1 does nothing, message 2 shows a dialog whose
 * OK finishes the activity, and any other code finishes it directly. isFinishPermission stops
 * further checks once finishing has begun, and boolPermission is true only for the first check
 * after creation. Subclasses supply the dialog context, which must be an Activity because
 * getPermissionActivity casts it.
 */
package com.example.localfunctionsau.activity;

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
import com.example.localfunctionsau.PermissionUtils;
import com.example.localfunctionsau.R;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * アクセス許可処理ベースクラス
 */
public abstract class AbstractPermissionActivity extends BaseTabBarActivity {
    /** ハンドラ */
    private Handler handlerPermissions = null;

    /** パーミッションチェックフラグ */
    private boolean boolPermission = true;

    /** アプリ終了フラグ */
    private boolean isFinishPermission = false;

    /** {@inheritDoc} */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The handler is created here, so it is non-null by the time onResume or a permission
        // result uses it.
        super.onCreate(savedInstanceState);

        // ハンドラ設定
        handlerPermissions = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Messages are handled on the main looper, so the dialog and finish() run on the
                // UI thread.
                switch (msg.what) {
                    // アクセス不許可
                    case 2:
                        // 電話アクセス不許可ダイアログ表示
                        AlertDialog.Builder builder = new AlertDialog.Builder(getPermissionDialogContext());
                        // The dialog uses the subclass's context, and its OK button sets the
                        // finish flag before finishing so a later onResume skips the check.
                        builder.setMessage(R.string.sgm_permission_out_phone)
                                .setPositiveButton(R.string.sau_sgb_ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // アプリ終了フラグ
                                        isFinishPermission = true;
                                        // アプリ終了
                                        finish();
                                    }
                                });
                        // ダイアログ表示
                        builder.show();
                        break;
                    // アクセス許可
                    case 1:
                        // 何もしない
                        break;
                    // Any code other than 1 or 2 ends the activity without a dialog.
                    default:
                        // アプリ終了フラグ
                        isFinishPermission = true;
                        // アプリ終了
                        finish();
                        break;
                }
            }
        };
    }

    /**
     * 入力XMLのパース処理
     *
     * @param intentXml 入力XML
     * @return 言語区分（失敗時はnull）
     */
    protected String parseLauncherLanguage(String intentXml) {
        // A parse failure, such as malformed or null XML, is logged and returns null, so callers
        // must handle a null language.
        try {
            Serializer serializer = new Persister();
            GL01Param gl01 = serializer.read(GL01Param.class, intentXml);
            return gl01.getLanguage();
        } catch (Exception e) {
            Log.e(LOG_TAG, "入力XMLのパースに失敗", e);
            return null;
        }
    }

    /**
     * パーミッション処理のアクティビティ取得
     * @return アクティビティ
     */
    protected Activity getPermissionActivity() {
        // Throws ClassCastException if the subclass returns a context that is not an Activity.
        return (Activity) getPermissionDialogContext();
    }

    /**
     * アクティビティ再開時
     */
    @Override
    protected  void onResume() {
        super.onResume();

        // アプリ終了フラグ判定
        if (isFinishPermission) {
            // Once finishing has been requested, resuming again starts no new check.
            return;
        }

        // The third argument is true only on the first onResume of this instance, because the flag
        // is cleared right after.
        PermissionUtils.permissionCheckAfter(getPermissionActivity(), handlerPermissions, boolPermission, false);
        // パーミッションフラグFalse
        boolPermission = false;
    }

    /**
     * パーミッションリクエストの結果取得
     * @param requestCode コード
     * @param permissions パーミッション
     * @param grantResults 結果
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        switch (requestCode) {
            // Only request code 101 triggers a new check, with both flags false; other codes go to
            // the superclass.
            case 101:
                // アクセス許可判定処理
                PermissionUtils.permissionCheckAfter(getPermissionActivity(), handlerPermissions, false, false);
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * アクセス許可画面のコンテキストを取得
     * @return コンテキスト
     */
    protected abstract Context getPermissionDialogContext();
}
