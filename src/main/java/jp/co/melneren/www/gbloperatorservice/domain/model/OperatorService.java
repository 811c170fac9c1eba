package jp.co.melneren.www.gbloperatorservice.domain.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import jp.co.melneren.www.gbloperatorservice.domain.callback.OnPositioningListener;
import jp.co.melneren.www.gbloperatorservice.domain.entity.ServiceKeyInfo;
import jp.co.melneren.www.gbloperatorservice.util.OPSContext;
import jp.co.melneren.www.gbloperatorservice.util.OPSLogs;

/**
 * コンシェルジュサービス.
 */
public class OperatorService {
    /**
     * Log Tag.
     */
    private static final String TAG = "OperatorService";

    /** Dial Prefix. */
    private static final String DIAL_PREFIX = "tel:";

    /**
     * 位置情報.
     */
    private Location location;

    /**
     * コンテキスト.
     */
    private Context context;

    /** サービスキー情報. */
    private ServiceKeyInfo serviceKeyInfo;

    /**
     * コンストラクタ.
     *
     * @param context    コンテキスト
     * @param servicekey サービスキー
     */
    public OperatorService(final Context context, final String servicekey) {
        // Sets the shared OPSContext before loading the key, since later steps may rely on it.
        this.context = context;

        // OPSContextに設定
        OPSContext.getInstance().setContext(context);

        // サービスキー取得
        this.serviceKeyInfo = ServiceKey.getInstance().load(context, servicekey);
    }

    /**
     * 直近の位置情報取得.
     *
     * @param onPositioningListener 測位終了通知リスナ
     */
    public void getCurrentLocation(final OnPositioningListener onPositioningListener) {
        // Each call builds a new Location, and stopPositioning acts only on the latest one.
        OPSLogs.d(TAG, "call getCurrentLocation.");
        // 位置情報処理
        this.location = new Location(this.context, onPositioningListener, this.serviceKeyInfo);
        // 位置情報取得開始
        this.location.start();
    }

    /**
     * 測位停止.
     */
    public void stopPositioning() {
        OPSLogs.d(TAG, "call stopPositioning.");
        // Called before getCurrentLocation, location is null. The resulting NullPointerException
        // is caught here and only printed.
        try {
            this.location.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 発信.
     *
     * @param activity    Activity
     * @param requestCode The integer request code originally supplied to
     */
    public void callForResult(final Activity activity, final int requestCode) {
        OPSLogs.d(TAG, "call telphone.");

        String phoneNumber = this.serviceKeyInfo.getPhoneNumber();
        // Adds the "tel:" scheme unless the configured number already has it, e.g. "0123" becomes
        // "tel:0123".
        if (!phoneNumber.startsWith(DIAL_PREFIX)) {
            phoneNumber = DIAL_PREFIX + phoneNumber;
        }

        // 発信
        call(activity, requestCode, phoneNumber);
    }

    /**
     * 国際発信.
     *
     * @param activity    Activity
     * @param requestCode The integer request code originally supplied to
     */
    public void callInternationalForResult(final Activity activity, final int requestCode) {
        OPSLogs.d(TAG, "call international telphone.");

        String phoneNumber = this.serviceKeyInfo.getInternationalphoneNumber();
        // Same prefix rule as the domestic number.
        if (!phoneNumber.startsWith(DIAL_PREFIX)) {
            phoneNumber = DIAL_PREFIX + phoneNumber;
        }

        // 発信
        call(activity, requestCode, phoneNumber);
    }

    /**
     * 発信.
     *
     * @param activity    Activity
     * @param requestCode The integer request code originally supplied to
     * @param number The number to be called.
     */
    private void call(final Activity activity, final int requestCode, final String number) {
        // ACTION_CALL dials directly and needs the CALL_PHONE permission. Without it a
        // SecurityException is thrown, caught and printed, and no call is placed.
        try {
            // 発信
            Uri uri = Uri.parse(number);
            Intent intent = new Intent("android.intent.action.CALL", uri);
            activity.startActivityForResult(intent, requestCode);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }
}
