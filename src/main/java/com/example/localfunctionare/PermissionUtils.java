package com.example.localfunctionare;

import android.app.Activity;
import android.os.Handler;

/**
 * パーミッションに関するクラス
 * The country modules ask for the same phone and location permissions: the check is the one of
 * com.example.localfunctionkwt.PermissionUtils.
 */
public class PermissionUtils {
    private PermissionUtils() {
    }

    /**
     * パーミッション確認後処理
     *
     * @param activity         アクティビティ
     * @param handler          ハンドラ
     * @param isPermissionInit 未許可の場合にパーミッション要求を行うときtrueをセット
     * @param isBackLaunch     確認ダイアログに否定ボタンを表示するときtrueをセット
     */
    public static void permissionCheckAfter(Activity activity, Handler handler, boolean isPermissionInit, boolean isBackLaunch) {
        com.example.localfunctionkwt.PermissionUtils.permissionCheckAfter(activity, handler, isPermissionInit, isBackLaunch);
    }
}
