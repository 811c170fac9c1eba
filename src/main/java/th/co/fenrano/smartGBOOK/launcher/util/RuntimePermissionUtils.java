package th.co.fenrano.smartGBOOK.launcher.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.co.alrerix.lconnectme.R;

/**
 * ランタイムパーミッションに関するクラス
 * A permission counts as asked once its flag "Shared_" + permission is stored in the
 * "PERMISSION" preferences (addFirstPermission). An asked permission that is still denied and
 * for which Android shows no rationale can no longer be requested ("never ask again").
 */
public class RuntimePermissionUtils {

    /** パーミッション確認後の処理成功時に返すメッセージ */
    private static final int AVAILABLE_PERMISSIONS = 1;
    /** パーミッション確認後の処理失敗時に返すメッセージ */
    private static final int UNAVAILABLE_PERMISSIONS = 2;
    /** ActivityからrequestPermissions()を呼び出す時の値 */
    private static final int REQUESTCODE_PERMISSIONS = 101;
    /** SharedPreferencesのキーの先頭の文字列 */
    private static final String SHARED_CMN_STR = "Shared_";

    private RuntimePermissionUtils() {
    }

    /**
     * 許可されていないパーミッションがあるか判定
     * @return true: 1つ以上未許可
     */
    public static boolean isNeedPermissionCheck(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * 権限リクエスト回数を初期化
     */
    public static void resetPermissionCount() {
        Utility.PERMISSION_NEVER_AGAIN_COUNT = 0;
        Utility.PERMISSION_OFF_COUNT = 0;
        Utility.PERMISSION_DIALOG_DISPLAYLIST = new String[0];
    }

    /**
     * 各権限の状態を数える
     * Every denied permission goes into Utility.PERMISSION_DIALOG_DISPLAYLIST; it counts as
     * never-again (PERMISSION_NEVER_AGAIN_COUNT) when it was asked before and Android shows no
     * rationale, otherwise as off (PERMISSION_OFF_COUNT).
     */
    public static void permissionStatusCountup(Activity activity, String[] permissions) {
        List<String> displayList = new ArrayList<>(Arrays.asList(Utility.PERMISSION_DIALOG_DISPLAYLIST));
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                continue;
            }
            if (isNeverAgain(activity, permission)) {
                Utility.PERMISSION_NEVER_AGAIN_COUNT++;
            } else {
                Utility.PERMISSION_OFF_COUNT++;
            }
            if (!displayList.contains(permission)) {
                displayList.add(permission);
            }
        }
        Utility.PERMISSION_DIALOG_DISPLAYLIST = displayList.toArray(new String[0]);
        Log4z.trace("permissionStatusCountup never:" + Utility.PERMISSION_NEVER_AGAIN_COUNT
                + " off:" + Utility.PERMISSION_OFF_COUNT);
    }

    /**
     * 要求済みパーミッションの保存
     */
    public static void addFirstPermission(Context context, String[] permissions) {
        if (permissions == null) {
            return;
        }
        SharedPreferences.Editor editor = context
                .getSharedPreferences(Constants.PREFERENCES_TAG_PERMISSION, Context.MODE_PRIVATE).edit();
        for (String permission : permissions) {
            editor.putBoolean(SHARED_CMN_STR + permission, true);
        }
        editor.apply();
    }

    /**
     * パーミッション確認後処理
     * All granted sends message 1 to the handler. Otherwise, with isPermissionInit the missing
     * permissions are requested (request code 101); when none of them can be requested any more,
     * a dialog leads to the app settings instead, and its close button (shown only with
     * isBackLaunch) sends message 2. Without isPermissionInit message 2 is sent at once.
     *
     * @param isPermissionInit 未許可の場合にパーミッション要求を行うときtrue
     * @param isBackLaunch     確認ダイアログに閉じるボタンを表示するときtrue
     */
    public static void permissionCheckAfter(final Activity activity, final Handler handler,
                                            boolean isPermissionInit, boolean isBackLaunch,
                                            String[] permissions) {
        if (!isNeedPermissionCheck(activity, permissions)) {
            handler.sendEmptyMessage(AVAILABLE_PERMISSIONS);
            return;
        }
        if (!isPermissionInit) {
            handler.sendEmptyMessage(UNAVAILABLE_PERMISSIONS);
            return;
        }

        List<String> missing = new ArrayList<>();
        int neverAgain = 0;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
                if (isNeverAgain(activity, permission)) {
                    neverAgain++;
                }
            }
        }

        if (neverAgain == missing.size()) {
            int messageId = missing.contains(Manifest.permission.CAMERA)
                    ? R.string.sgm_permission_out_camera : R.string.sgm_permission_out;
            new CommonAlertDialog(activity, activity.getString(R.string.permission_required),
                    activity.getString(messageId),
                    isBackLaunch ? R.string.sgb_close : -1, R.string.sgm_permission_app_setting,
                    new CommonAlertDialog.CallBackForButtons() {
                        @Override
                        public void onOkClick(Object tag) {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.parse("package:" + activity.getPackageName()));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(intent);
                        }

                        @Override
                        public void onCancelClick() {
                            handler.sendEmptyMessage(UNAVAILABLE_PERMISSIONS);
                        }
                    }).show();
        } else {
            String[] request = missing.toArray(new String[0]);
            addFirstPermission(activity, request);
            ActivityCompat.requestPermissions(activity, request, REQUESTCODE_PERMISSIONS);
        }
    }

    private static boolean isNeverAgain(Activity activity, String permission) {
        boolean asked = activity.getSharedPreferences(Constants.PREFERENCES_TAG_PERMISSION, Context.MODE_PRIVATE)
                .getBoolean(SHARED_CMN_STR + permission, false);
        return asked && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }
}
