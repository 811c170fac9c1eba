/*
 * Presents the service-appointment entry screen with a call option and a website option. onCreate
 * parses the "xml" extra with Simple XML into a GL01Param to get the function id and launcher
 * language, then wires the two buttons. It also builds a main-looper Handler that
 * PermissionUtils.permissionCheckAfter reports to. The check runs on every onResume and again from
 * onRequestPermissionsResult for request code 101; boolPermission marks only the first onResume
 * check. isFinishPermission is shared by the handler, onResume and onClick, and once it is set,
 * onResume skips the check. Call forwards the function id and the raw xml to
 * SelectCallCenterActivity; Website opens a URL read from shared preferences.
 */
package com.example.localfunctionbhr.activity.serviceappointment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import com.example.launcher.Launcher;
import com.example.launcher.data.GL01Param;
import com.example.localfunctionbhr.Constants;
import com.example.localfunctionbhr.PermissionUtils;
import com.example.localfunctionbhr.R;
import com.example.localfunctionbhr.activity.BaseTabBarActivity;

import java.util.Locale;

import org.simpleframework.xml.core.Persister;

/**
 * Service Appointsment(プロセス選択画面)
 */
public class SelectProcessActivity extends BaseTabBarActivity {
    /**
     * 遷移先ボタンIDの配列（プロセス選択画面）
     */
    private final int[] IMG_BTN_IDS = {R.id.BHRButtonCall, R.id.BHRButtonWebsite};

    /**
     * ローカルファンクションID
     */
    private String funcId;

    /**
     * ランチャー言語
     */
    private String launcherLanguage;

    /**
     * パーミッションハンドラ
     */
    private Handler handlerPermissions = null;

    /**
     * 初回フラグ
     */
    private boolean boolPermission = true;

    /**
     * 終了フラグ
     */
    private boolean isFinishPermission = false;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Tab関連のレイアウト生成前に必要
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // レイアウト生成
        setContentView(R.layout.service_appointment_layout_bhr);

        super.onCreate(savedInstanceState);

        // LocalFuncIDの取得
        this.funcId = null;
        try {
            // If reading or parsing fails, the exception is logged and the fields keep whatever
            // was assigned before the failure. funcId is null when the read itself fails, and the
            // website branch then treats launcherLanguage as not starting with "AR".
            String paramXml = getIntent().getStringExtra("xml");
            Persister serializer = new Persister();
            GL01Param param = serializer.read(GL01Param.class, paramXml);
            funcId = param.getLocalFuncId();
            launcherLanguage = param.getLanguage();
        } catch (Exception e) {
            Log.e(LOG_TAG, "入力XMLのパースに失敗", e);
        }

        for (int imgBtnId : this.IMG_BTN_IDS) {
            final ImageButton imgBtn = findViewById(imgBtnId);
            if (imgBtn != null) {
                imgBtn.setOnClickListener(this);
            }
        }

        // パーミッションハンドラの実装
        handlerPermissions = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // what == 1 needs no action. 2 shows a dialog whose OK button ends the screen, and
                // any other value ends it at once. Both exits set isFinishPermission before
                // finish().
                switch (msg.what) {
                    case 1: {
                        // 処理なし
                        break;
                    }
                    case 2: {
                        // 発信権限を許可されなかった場合
                        // ダイアログ表示（OKボタンあり）、押下でアプリ終了
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(SelectProcessActivity.this);
                        // ダイアログのメッセージを設定します
                        alertDialog.setMessage(R.string.sgm_permission_out_phone).setPositiveButton(R.string.bhr_sgb_ok,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        isFinishPermission = true;
                                        finish();
                                    }
                                });
                        // The dialog is non-cancelable, so back or an outside tap cannot dismiss
                        // it; OK is the only way out, and OK finishes the activity.
                        alertDialog.setCancelable(false);
                        // ダイアログを表示します
                        alertDialog.show();
                        break;
                    }
                    default:
                        isFinishPermission = true;
                        finish();
                        break;
                }
            }
        };

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The handler or the menu-button click sets this flag. While it is true, the permission
        // check below is not repeated.
        if (isFinishPermission) {
            // パーミッション処理で終了する場合、すでにfinish済みのため処理スキップ
            return;
        }

        // パーミッションチェック処理
        PermissionUtils.permissionCheckAfter(this, handlerPermissions, boolPermission, false);

        // 初回フラグOFF
        boolPermission = false;
    }

    /**
     * 端末キー押下処理
     * <p>
     * 端末キー情報を判定し、処理を実施します。
     *
     * @param keyCode キーコード
     * @param event   キーイベント
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {

        // Back never reaches the base class. It opens the launcher main menu with the fixed
        // arguments "201", "0", "0" and "BHR" and reports the key as handled. The activity is not
        // finished here.
        switch (keyCode) {
            // 戻るボタン
            case KeyEvent.KEYCODE_BACK:
                // メインメニュー起動
                Launcher.startLauncherFromLocal(this, "201", "0", "0", "BHR");
                // 返却値は true 必須
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onClick(final View view) {
        super.onClick(view);

        final int id = view.getId();

        // コールセンター選択画面
        if (id == R.id.BHRButtonCall) {
            // The child gets the function id as "key_local_func_id", the extra
            // SelectCallCenterActivity reads, plus the original xml string unchanged.
            Intent intent = new Intent(getApplication(), SelectCallCenterActivity.class);

            intent.putExtra("key_local_func_id", funcId);
            Intent parentIntent = getIntent();
            String paramXml = parentIntent.getStringExtra("xml");
            intent.putExtra("xml", paramXml);
                startActivity(intent);

        // サイトへ接続
        } else if (id == R.id.BHRButtonWebsite) {
            // 共有プリファランスからURLを取得
            String key;
            SharedPreferences preferences = getSharedPreferences("Information_sharing_with_localservice", Context.MODE_PRIVATE);
            // Locale.ENGLISH keeps the upper-casing independent of the device locale. For example,
            // "ar" or "ar-XX" becomes a value starting with "AR" and picks url2, while "en" or
            // null picks url1.
            if (launcherLanguage != null && launcherLanguage.toUpperCase(Locale.ENGLISH).startsWith("AR")) {
                key = "bhr_serviceappointment_url2";
            } else {
                key = "bhr_serviceappointment_url1";
            }
            // The key is resolved through Constants.getPreferenceKey with funcId, like the
            // phone-number keys. An absent entry yields "" and leads to the error dialog.
            String siteUrl = preferences.getString(Constants.getPreferenceKey(key, funcId), "");

            if(siteUrl.isEmpty()) {
                Log.d(LOG_TAG, "サイトURLの取得に失敗：共通エラーダイアログ表示");
                showErrorDialog(R.string.bhr_sgm_err_default);

            } else {
                // ブラウザ起動
                startActivity(
                        new Intent(Intent.ACTION_VIEW,
                                Uri.parse(siteUrl)));
            }

        // トップへ戻る
        } else if (id == R.id.BHRButtonMenu) {
            // Here the menu button only sets isFinishPermission, so the next onResume skips the
            // permission check.
            isFinishPermission = true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Request code 101 re-runs the check with the first-time flag set to false; other codes go
        // to the base class.
        switch (requestCode) {
            // 発信権限
            case 101: {
                // パーミッションチェック処理
                PermissionUtils.permissionCheckAfter(this, handlerPermissions, false, false);

                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

}
