/*
 * Decides whether to ask the user for runtime permissions directly or to point them to the app's
 * system settings. onCreate picks the permission list and an expected count by API level, has
 * RuntimePermissionUtils tally the statuses into Utility counters, and then sets
 * Utility.PERMISSIONS_SETTING_VISIBLE_FLG. When the flag is on, the layout is hidden and the
 * system permission request is shown. Its answer is stored in the "PERMISSION" preferences in
 * onRequestPermissionsResult, which then finishes the screen. When the flag is off, a grey screen
 * with a dialog offers to open the app details settings, and the back key is swallowed throughout.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.util.CommonAlertDialog;
import th.co.fenrano.smartGBOOK.launcher.util.Constants;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;
import th.co.fenrano.smartGBOOK.launcher.util.RuntimePermissionUtils;
import th.co.fenrano.smartGBOOK.launcher.util.Utility;

public class PermissionConfirmationActivity extends AppBarBaseActivity {

    /**
     * 遷移元画面コード(標準の権限確認)
     */
    public static final int PERMISSION_CONFIRMATION_STANDARD = 0;

    /**
     * レジューム画面権限確認遷移フラグ
     */
    private boolean isResumePermissionConfirm = false;

    /**
     * This field is static, so it is shared across instances. It is set on each onCreate and read
     * later in onRequestPermissionsResult, which acts only on 0 and 2.
     */
    public static int transitionSourceScreenCode;
    /**
     * リクエストコード
     */
    public static final int REQUEST_CODE = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The launching intent must carry extras containing a "formParams" bundle with an int
        // "KEY_TRANSITION_SOURCE_SCREEN"; the chain below reads it with no null checks.
        super.onCreate(savedInstanceState);

        /**
         * 起動元画面コードの取得
         */
        transitionSourceScreenCode =
                this.getIntent().getExtras().getBundle("formParams").getInt("KEY_TRANSITION_SOURCE_SCREEN");

        /**
         * 権限リクエスト回数を初期化
         */
        RuntimePermissionUtils.resetPermissionCount();

        // The "PERMISSION" preferences file holds PermissionDialogSelectedFlg, written once the
        // request dialog is answered, and the one-shot keys used by isPermissionAddtionalCheck.
        SharedPreferences pref = AppMain.getActivity().getSharedPreferences("PERMISSION", Context.MODE_PRIVATE);

        String[] REQUIRED_PERMISSIONS;
        int PERMISSION_COUNT;

        // The permission list and the count compared with PERMISSION_NEVER_AGAIN_COUNT depend on
        // the API level: 33 and up use the _33 list and 4; 31 and 32 use the _31 list and 5; below
        // 31, the base list and 4.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { // API33以上
            REQUIRED_PERMISSIONS = Constants.REQUIRED_PERMISSIONS_33;
            PERMISSION_COUNT = 4;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) { // API31以上
            REQUIRED_PERMISSIONS = Constants.REQUIRED_PERMISSIONS_31;
            PERMISSION_COUNT = 5;
        } else { // API31未満
            REQUIRED_PERMISSIONS = Constants.REQUIRED_PERMISSIONS;
            PERMISSION_COUNT = 4;
        }

        // 各権限の通知状態を取得、振り分ける
        RuntimePermissionUtils.permissionStatusCountup(PermissionConfirmationActivity.this, REQUIRED_PERMISSIONS);

        if (Utility.PERMISSION_NEVER_AGAIN_COUNT < PERMISSION_COUNT) {

            // 通知許可が出されていない権限の表示フラグ
            if (Utility.PERMISSION_OFF_COUNT > 0) {
                Utility.PERMISSIONS_SETTING_VISIBLE_FLG = true;
            } else {
                Utility.PERMISSIONS_SETTING_VISIBLE_FLG = false;
            }
        } else {
            // 通知許可が出されていない権限の表示フラグをfalseにする
            Utility.PERMISSIONS_SETTING_VISIBLE_FLG = false;
        }

        // 権限ダイアログ未選択の場合は権限取得画面を表示する
        if (pref.getInt("PermissionDialogSelectedFlg", 0) == 0) {
            // Until the request dialog has been answered once, which stores 1, the flag is forced
            // on, so the first visit always shows the system request.
            Utility.PERMISSIONS_SETTING_VISIBLE_FLG = true;
        }

        if (Utility.PERMISSION_OFF_COUNT > 0) {
            Utility.PERMISSIONS_SETTING_VISIBLE_FLG = true;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Android 12 の新規の権限チェックを行う
            if (isPermissionAddtionalCheck(pref,"API31")) {
                // On API 31 and up this turns the flag on only on the first call, because the
                // "API31" key is stored as checked at that point.
                Utility.PERMISSIONS_SETTING_VISIBLE_FLG = true;
            }
        }


        // ボタン押下
        Button bt = (Button) findViewById(R.id.positive_button);
        Button nbt = (Button) findViewById(R.id.negative_button);

        // レイアウトオブジェクト取得
        RelativeLayout layoutTextView = (RelativeLayout) findViewById(R.id.layout);

        if(Utility.PERMISSIONS_SETTING_VISIBLE_FLG) {
            /**
             * 完全許可されていない権限あり、または権限未選択の時の遷移
             */
            // レイアウトを非表示に設定

            layoutTextView.setVisibility(View.INVISIBLE);

            // The result is set to REQUEST_CODE (1) before the system request is shown.
            this.setResult(REQUEST_CODE);
            // 選択していない権限リクエスト
            showPermissionConfirmationDialog();
        } else {

            /**
             * 必要な権限が許可または権限許可選択済みの場合の遷移
             */
            getParent();
            // Greys the root view and the layout, and sets 20 dp left and right margins (converted
            // to pixels) so the layout shows as a framed box.
            View root = layoutTextView.getRootView();
            root.setBackgroundColor(Color.GRAY);
            layoutTextView.setBackgroundColor(Color.GRAY);
            // 枠線を表示させる X=20、y=20
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams)layoutTextView.getLayoutParams();
            mlp.setMargins((int)Utility.DPtoPX(this,20), mlp.topMargin, (int)Utility.DPtoPX(this,20), mlp.bottomMargin);
            layoutTextView.setLayoutParams(mlp);

            // テキストビューオブジェクト取得
            TextView tv = (TextView)findViewById(R.id.textView);
            tv.setBackgroundColor(Color.GRAY);

            // The dialog text depends on the API level: sgm_permission_info_33 on 33 and up, _31
            // on 31 and 32, and sgm_permission_info below 31. Both variants open the settings on
            // OK, and Cancel leaves the screen as it is.
            CommonAlertDialog confirmD;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Android 12 以上の場合
                confirmD = new CommonAlertDialog(this, getString(R.string.permission_required),
                        getString(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? R.string.sgm_permission_info_33 : R.string.sgm_permission_info_31),
                        -1, R.string.sgm_permission_app_setting, new CommonAlertDialog.CallBackForButtons() {
                    @Override
                    public void onOkClick(Object param) {
                        // OKタップ動作
                        Intent intentSetting = new Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + getPackageName()));
                        intentSetting.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Only the API 31 and up variant sets this flag before opening the
                        // settings.
                        isResumePermissionConfirm = true;
                        // 画面遷移
                        startActivity(intentSetting);
                        // The dialog's OK sets result 2 (REQUEST_CODE + 1), while the positive
                        // button below sets 1, even though both open the same settings screen.
                        PermissionConfirmationActivity.this.setResult(REQUEST_CODE + 1) ;
                        PermissionConfirmationActivity.this.finish();

                    }

                    @Override
                    public void onCancelClick() {
                        // NGタップ動作なし
                    }
                });
            } else {
                // Android 11 以下の場合
                confirmD = new CommonAlertDialog(this, getString(R.string.permission_required),
                        getString(R.string.sgm_permission_info),
                        -1, R.string.sgm_permission_app_setting, new CommonAlertDialog.CallBackForButtons() {
                    @Override
                    public void onOkClick(Object param) {
                        // OKタップ動作
                        Intent intentSetting = new Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + getPackageName()));
                        intentSetting.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // 画面遷移
                        startActivity(intentSetting);
                        PermissionConfirmationActivity.this.setResult(REQUEST_CODE + 1) ;
                        PermissionConfirmationActivity.this.finish();

                    }

                    @Override
                    public void onCancelClick() {
                        // NGタップ動作なし
                    }
                });

            }
            // ここでダイアログを表示
            confirmD.show();

            // ボタン表示設定
            bt.setBackgroundColor(Color.GRAY);
            // The positive button stays clickable but is drawn grey on grey, and the negative
            // button is removed with GONE.
            bt.setTextColor(Color.GRAY);

            nbt.setVisibility(View.GONE);

        }

        // ボタン押下
        bt.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // アプリ情報設定画面起動
                Intent intentSetting = new Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + getPackageName()));
                // The settings intent targets this package's app details page and starts in a new
                // task, after which this screen finishes with result 1.
                intentSetting.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PermissionConfirmationActivity.this.startActivity(intentSetting);
                PermissionConfirmationActivity.this.setResult(REQUEST_CODE) ;
                PermissionConfirmationActivity.this.finish();
            }
        });

        // ボタン押下
        nbt.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // 選択していない権限リクエスト
                PermissionConfirmationActivity.this.setResult(REQUEST_CODE) ;
                // The negative button sets result 1 and shows the system request again.
                showPermissionConfirmationDialog();
            }
        });

        // レジューム画面権限確認遷移フラグ = false
        isResumePermissionConfirm = false;
    }

    //==============================================
    // 権限確認ダイアログ表示
    //==============================================
    public void showPermissionConfirmationDialog() {
        Log4z.trace("###権限確認ダイアログ表示");
        // Asks for every permission in Utility.PERMISSION_DIALOG_DISPLAYLIST with request code 1;
        // the answer arrives in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(PermissionConfirmationActivity.this, Utility.PERMISSION_DIALOG_DISPLAYLIST, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        new Activity().onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Another request code or null permissions throw. Empty grantResults (as Android reports
        // for an interrupted request) return without recording anything.
        if (requestCode != REQUEST_CODE || permissions == null) {
            throw new IllegalArgumentException("権限確認ダイアログ タップ結果取得エラー");
        }
        if (grantResults.length == 0) {
            return;
        }

        SharedPreferences preference = AppMain.getActivity().getSharedPreferences("PERMISSION", Context.MODE_PRIVATE);
        // commit() writes synchronously, so the next onCreate no longer forces the request through
        // the PermissionDialogSelectedFlg check.
        preference.edit().putInt("PermissionDialogSelectedFlg", 1).commit();

        RuntimePermissionUtils.addFirstPermission(this, permissions);

        // The screen finishes only for source codes 0 and 2; any other code leaves it open,
        // although the flag has already been stored.
        if(transitionSourceScreenCode == PERMISSION_CONFIRMATION_STANDARD) {
            //既存のRuntime requestPermissionsの動作
            finish();

        } else if(transitionSourceScreenCode == 2) {
            //再開画面からの動作
            finish();
        }
    }

    /**
     * Androidバックボタン無効
     *
     * @param  event キーイベント
     * @return true
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-down of back is consumed, so back never reaches the default handling; back
        // key-up and all other keys go to the default dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 追加权限检测
     */
    private boolean isPermissionAddtionalCheck( SharedPreferences pref, String processing_kbn ) {
        // The preference key is built from the argument; for example, "API31" gives
        // "PermissionAddtionalCheckedFlg_API31".
        String PERMISSION_ADDTIONAL_CHECKED_FLG = "PermissionAddtionalCheckedFlg_{target}".replace("{target}", processing_kbn);
        // 处理未处理时为false，处理完成时为true
        boolean check_result = false;
        // This is a one-shot check: the first call for a key finds no stored value, stores true
        // and returns true, and every later call returns false.
        if ( !pref.getBoolean(PERMISSION_ADDTIONAL_CHECKED_FLG, false) ) {
            check_result = true;
            pref.edit().putBoolean(PERMISSION_ADDTIONAL_CHECKED_FLG, check_result).commit();
        }
        return check_result;
    }
}
