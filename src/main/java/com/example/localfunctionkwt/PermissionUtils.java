/*
 * Decides whether the app holds the phone and location permissions it needs, and acts when it does
 * not. permissionCheckAfter first asks isALLPermissionsGranted. When that check fails it does one
 * of three things: reports failure through the caller's Handler, asks the system for the missing
 * permissions with REQUESTCODE_PERMISSIONS, or shows its own dialog that leads to the app's
 * settings screen. The dialog is used when every missing permission was asked before and the
 * system gives no rationale. checkFirstPermission keeps a per-permission flag in the "PERMISSION"
 * SharedPreferences so later calls can tell that a permission was already requested. Results reach
 * the caller only as Handler message codes.
 */
package com.example.localfunctionkwt;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * パーミッションに関するクラス
 *
 */
public class PermissionUtils {
    /**
     * Private constructor: the class is used only through its static members.
     */
    private PermissionUtils() {
    }

    /**
     * パーミッション確認後の処理成功時に返すメッセージ定数
     */
    public final static int AVAILABLE_PERMISSIONS = 1;
    /**
     * パーミッション確認後の処理失敗時に返すメッセージ定数
     */
    public final static int UNAVAILABLE_PERMISSIONS = 2;
    /**
     * パーミッション確認後の処理失敗時に返すメッセージ定数「終了」のみのダイアログ
     */
    public final static int UNAVAILABLE_PERMISSIONS_NO_AFTER_DIALOG = 3;

    /**
     * 使用確認するパーミッション
     */
    private final static String[] REQUIRED_CALL_AND_GPS_PERMISSIONS = {
            Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_PHONE_NUMBERS,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * ActivityからrequestPermissions()を呼び出す時の値
     */
    public final static int REQUESTCODE_PERMISSIONS = 101;

    /**
     * SharedPreferencesのTagを定義
     */
    private final static String PREFERENCES_TAG_PERMISSION = "PERMISSION";
    /**
     * SharedPreferencesのキーの先頭の文字列
     */
    private final static String SHARED_CMN_STR = "Shared_";

    /**
     * すべて設定されているか判定
     *
     * @param activity アクティビティ
     * @return 判定結果
     */
    public static boolean isALLPermissionsGranted(Context activity) {

        // すべてパーミッション設定されているか否か..初期化
        boolean bALLPermissionsGranted = false;

        // パーミッションが設定されている設定数をカウントする..初期化
        int iALLPermissions = 0;

        // すべての設定数ループ
        for (String permission : REQUIRED_CALL_AND_GPS_PERMISSIONS) {

            // READ_PHONE_NUMBERS does not exist below API 26, so it is not checked there.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O
                    && Manifest.permission.READ_PHONE_NUMBERS.equals(permission)) {
                // Skipping here leaves the result to the remaining entries, so on these devices
                // only CALL_PHONE, READ_PHONE_STATE and the two location permissions decide it.
                continue;
            }

            // パーミッション設定状態チェック
            int check = activity.checkSelfPermission(permission);

            // 未許可なら終了
            if (check != PackageManager.PERMISSION_GRANTED) {
                // AndroidのバージョンがSDK 31以上の場合、位置情報が未許可でもここでは終了せず次へ進む
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                        && (permission == Manifest.permission.ACCESS_FINE_LOCATION
                        || permission == Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    // From API 31 a missing fine or coarse location grant is tolerated here.
                    // Whether at least one of them is held is decided after the loop through
                    // iALLPermissions.
                    continue;
                } else {
                    // Any other missing permission ends the check at once with false, on every API
                    // level.
                    return false;
                }
            } else {
                // AndroidのバージョンがSDK 31以上の場合、位置情報が設定されているか否かカウント
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (permission == Manifest.permission.ACCESS_FINE_LOCATION
                            || permission == Manifest.permission.ACCESS_COARSE_LOCATION) {
                        // Granted location permissions are counted only on API 31 and above, so
                        // below that level the counter stays 0 and is not consulted.
                        ++iALLPermissions;
                    }
                }
            }
        }

        // AndroidのバージョンがSDK 31以上かつ、位置情報どちらか１つ以上設定されている場合はパーミッション設定ＯＫ
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Example on API 31: phone permissions granted, fine denied and coarse granted gives a
            // count of 1 and true. Both location permissions denied gives 0 and false, even though
            // the loop never returned early.
            if (iALLPermissions != 0) {
                bALLPermissionsGranted = true;
            }

            // Androidバージョンが31未満の場合はすべての設定がＯＫの場合パーミッション設定ＯＫ
        } else {
            // Below API 31, reaching this point means no entry failed, since every denial already
            // returned false inside the loop.
            bALLPermissionsGranted = true;
        }

        return bALLPermissionsGranted;
    }

    /**
     * パーミッション確認後処理
     *
     * @param activity         アクティビティ
     * @param handler          ハンドラ
     * @param isPermissionInit 未許可の場合にパーミッション要求を行うときtrueをセット
     * @param isBackLaunch     確認ダイアログに否定ボタンを表示するときtrueをセット
     */
    public static void permissionCheckAfter(final Activity activity, Handler handler, boolean isPermissionInit, boolean isBackLaunch) {
        // パーミッション確認
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // パーミッションの設定確認
            if (PermissionUtils.isALLPermissionsGranted(activity)) {
                // Success is reported only through the Handler, so callers must act on the
                // AVAILABLE_PERMISSIONS message.
                handler.sendEmptyMessage(PermissionUtils.AVAILABLE_PERMISSIONS);
            } else {
                // Without isPermissionInit the missing permissions are not requested, and failure
                // is reported directly.
                if (isPermissionInit) {
                    // リクエストするパーミッション配列
                    List<String> listPermissions = new ArrayList<>();

                    // 初回でないパーミッション数
                    int iNotFirstPermissions = 0;

                    // 初回でないパーミッションメッセージ
                    StringBuilder notFirstPermissionMsg = new StringBuilder();
                    // パーミッションが未設定時のみチェック
                    for (String permission : REQUIRED_CALL_AND_GPS_PERMISSIONS) {
                        // READ_PHONE_NUMBERS does not exist below API 26, so it is not requested there.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O
                                && Manifest.permission.READ_PHONE_NUMBERS.equals(permission)) {
                            continue;
                        }
                        // Only permissions that are still denied are collected; granted ones are
                        // neither requested nor counted.
                        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                            // 「権限が許可されない時に表示するダイアログの表示可否」メソッドを呼び出し、trueが返却されないかつ初回でないパーミッションの場合はパーミッションダイアログが表示されず、
                            // 選択肢も表示が許可されていないので、自前でダイアログを出すことで選択肢を表示する.
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                                // Runs only when the system would show no rationale.
                                // checkFirstPermission returns whether this permission was already
                                // flagged and flags it as a side effect. The first pass therefore
                                // counts as a first request, and later passes count the permission
                                // as already asked.
                                if (checkFirstPermission(activity, permission)) {
                                    iNotFirstPermissions += 1;
                                    if (0 < notFirstPermissionMsg.length()) {
                                        notFirstPermissionMsg.append(", ");
                                    }

                                    // The dialog text for a permission comes from a string
                                    // resource named "sgt_" followed by the permission name. When
                                    // no such resource is found the id is 0 and nothing is
                                    // appended, but the permission is still counted.
                                    int iSummary = PermissionUtils.getResourceId(
                                            "sgt_" + permission
                                            , "string", activity);
                                    if (iSummary > 0) {
                                        notFirstPermissionMsg.append(activity.getResources().getString(iSummary));
                                    }
                                }
                            }
                            // Every denied permission is queued for the system request, whether or
                            // not it was counted as already asked.
                            listPermissions.add(permission);
                        }
                    }

                    // すべてのパーミッションが１回目でない場合はパーミッションダイアログを出さず、ダイアログを出す
                    if ((listPermissions.size() == iNotFirstPermissions)) {
                        // Reached when every denied permission was already asked and has no
                        // rationale. For example, two denied location permissions that are both
                        // counted gives 2 == 2. A mix such as one counted and one new (1 of 2)
                        // falls through to requestPermissions instead.
                        View permissionView = activity.getLayoutInflater().inflate(R.layout.formitem_permission_confirmation_dialog, null);
                        ((TextView) permissionView.findViewById(R.id.tvPermission)).setText(
                                activity.getResources().getString(R.string.sgm_permission_info_after, notFirstPermissionMsg)
                        );
                        // Not cancelable, so the dialog closes only through its own buttons.
                        AlertDialog adPermission = new AlertDialog.Builder(activity)
                                .setView(permissionView)
                                .setCancelable(false)
                                .show();
                        // The positive button sends no Handler message; the outcome is left to
                        // whichever check runs when the activity is shown again after the settings
                        // screen.
                        permissionView.findViewById(R.id.positive_button).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                adPermission.dismiss();
                                // 設定画面の起動
                                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.parse("package:" + activity.getPackageName()));
                                // NEW_TASK starts the settings screen as a separate task.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                activity.startActivity(intent);
                            }
                        });
                        // With isBackLaunch false the negative button is hidden, leaving the
                        // settings route as the only way out of the dialog.
                        if (isBackLaunch) {
                            permissionView.findViewById(R.id.negative_button).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    adPermission.dismiss();
                                    // Declining here reports failure the same way as when no
                                    // request is allowed.
                                    handler.sendEmptyMessage(PermissionUtils.UNAVAILABLE_PERMISSIONS);
                                }
                            });
                        } else {
                            (permissionView.findViewById(R.id.negative_button)).setVisibility(View.GONE);
                        }

                    } else {
                        // The system's answer arrives in the activity's onRequestPermissionsResult
                        // with this request code. No Handler message is sent on this path.
                        ActivityCompat.requestPermissions(
                                activity, listPermissions.toArray(new String[0]), PermissionUtils.REQUESTCODE_PERMISSIONS);
                    }
                } else {
                    handler.sendEmptyMessage(PermissionUtils.UNAVAILABLE_PERMISSIONS);
                }
            }
        } else {
            // Runtime permissions do not exist below API 23, so the install-time grant is taken as
            // success.
            handler.sendEmptyMessage(PermissionUtils.AVAILABLE_PERMISSIONS);
        }
    }

    /**
     * 初回パーミッションの取得
     *
     * @param activity アクティビティ
     * @param key      プリファレンスのキー
     * @return 以前に要求済みか否か
     */
    private static boolean checkFirstPermission(
            Activity activity,
            String key
    ) {
        // Returns whether the permission was requested before, and records that it now has been. A
        // null or empty key yields false and records nothing.
        if (key == null || key.isEmpty()) {
            return false;
        }

        // The stored flag defaults to false, so a key never seen before reads as a first request.
        boolean isFirstPermission = activity
                .getSharedPreferences(PermissionUtils.PREFERENCES_TAG_PERMISSION, Context.MODE_PRIVATE)
                .getBoolean(PermissionUtils.SHARED_CMN_STR + key, false);

        // 初回後はTrueを追加する
        addFirstPermission(activity, key);

        // This is the value read before the write, so only the first call per key returns false.
        return isFirstPermission;
    }

    /**
     * 初回パーミッションの保存
     *
     * @param activity アクティビティ
     * @param keys     プリファレンスのキー
     */
    private static void addFirstPermission(
            Activity activity,
            String... keys
    ) {
        // Writes true under "Shared_" plus each key into the same preferences file that
        // checkFirstPermission reads. apply() stores the values asynchronously, and a null array
        // writes nothing.
        SharedPreferences.Editor editor = activity
                .getSharedPreferences(PermissionUtils.PREFERENCES_TAG_PERMISSION, Context.MODE_PRIVATE).edit();
        if (keys != null) {
            for (String key : keys) {
                editor.putBoolean(PermissionUtils.SHARED_CMN_STR + key, true);
            }
            editor.apply();
        }
    }

    /**
     * リソースの取得
     *
     * @param sName  取得文字
     * @param sType  取得種別
     * @param parent activity
     * @return リソースID（取得できない場合は0）
     */
    private static int getResourceId(
            String sName
            , String sType
            , Activity parent
    ) {
        int id = 0;
        try {
            // getIdentifier looks the name up in this app's package and returns 0 when nothing
            // matches. Any exception is logged and also yields 0, which the caller treats as not
            // found.
            id = parent.getResources().getIdentifier(
                    sName
                    , sType
                    , parent.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }
}
