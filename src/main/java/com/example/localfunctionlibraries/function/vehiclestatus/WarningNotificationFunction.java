/*
 * Declares the calls a warning screen exposes: request handlers call drawVehicleStatus and
 * showNoListTextView. It also holds shared constants: the drawable name prefix and fallback, and
 * date patterns for parsing and showing occurrence and update times, each with a DCM variant.
 */
package com.example.localfunctionlibraries.function.vehiclestatus;

import com.example.localfunctionlibraries.function.LocalContentsFunction;

public interface WarningNotificationFunction extends LocalContentsFunction {
    String VEHICLE_STATUS_DRAWABLE_PREFIX = "warning_";
    String VEHICLE_STATUS_DRAWABLE_DEFAULT = "warning_default";

    String OCCURRENCE_TIME_FORMAT_JSON = "yyyyMMddHHmm";
    String OCCURRENCE_TIME_FORMAT_JSON_DCM = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    String OCCURRENCE_TIME_FORMAT_VIEW_DCM = "dd MMM yyyy, HH:mm";
    /**
     * Uses hh with aaa for 12-hour time with an AM/PM marker, unlike the DCM view pattern, which
     * uses 24-hour HH.
     */
    String OCCURRENCE_TIME_FORMAT_VIEW = "dd MMM yyyy, hh:mm aaa";
    String LAST_UPDATE_DCM = "dd/MM/yyyy HH:mm";

    /**
     * 送信結果描画処理
     * @param result 送信結果
     */
    void drawVehicleStatus(String result);

    /**
     * リストが無い旨のテキストを表示する
     */
    void showNoListTextView();

    /**
     * コールボタンの制御
     */
    void initCallButton(String lastUpdateNoSeparate);

    void setUsageCode(int usageCode);

}
