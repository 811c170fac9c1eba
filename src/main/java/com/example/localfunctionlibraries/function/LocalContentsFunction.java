/*
 * Declares the operations every local function offers, plus a Factory that picks a concrete
 * implementation from the parsed launch parameters. Each factory method builds the function with
 * the Activity, stores the GL01Param through setLocalParameters and returns it, so callers receive
 * an object that already holds its parameters.
 */
package com.example.localfunctionlibraries.function;

import android.app.Activity;

import com.example.launcher.data.GL01Param;
import com.example.localfunctionlibraries.function.drivingdata.DcmDrivingDataFunction;
import com.example.localfunctionlibraries.function.drivingdata.DrivingDataFunction;
import com.example.localfunctionlibraries.function.drivingdata.FuelAverageFunction;
import com.example.localfunctionlibraries.function.drivingdata.MileageFunction;
import com.example.localfunctionlibraries.function.vehiclestatus.DcmExpandableWarningHistoryFunction;
import com.example.localfunctionlibraries.function.vehiclestatus.DcmExpandableWarningNotificationFunction;
import com.example.localfunctionlibraries.function.vehiclestatus.EdaExpandableWarningNotificationFunction;
import com.example.localfunctionlibraries.function.vehiclestatus.WarningHistoryFunction;
import com.example.localfunctionlibraries.function.vehiclestatus.WarningNotificationFunction;

/**
 * ローカル機能で利用するFunction
 */
public interface LocalContentsFunction {

    /**
     * Localの機能を作成する
     */
    void onCreate();

    /**
     * ローカル機能のエラー表示
     * Errorメッセージは「No {ローカル機能ID}-001」固定
     */
    void showErrorDialog();

    /**
     * ローカル機能のエラーダイアログ表示
     *
     * @param messageId 表示するメッセージID
     * @param args 引数
     */
    void showErrorDialog(int messageId, String... args);

    /**
     * 文言リソースから文字列を取得する
     *
     * @param id Resourceに定義されたID
     * @param args 引数
     * @return String 文字列
     */
    String getLocalizedString(int id, String... args);

    /**
     * Must be called before methods that read the parameters, such as the function ID used in the
     * default error message.
     */
    void setLocalParameters(GL01Param param);

    /**
     * Reports the usage code held by the implementation; AbstractLocalContentsFunction sends
     * nothing when that code is zero or isDcm is true.
     */
    void sendUsageFromLocal();

    class Factory {
        public static DrivingDataFunction getDrivingData(Activity context, GL01Param param) {
            DrivingDataFunction function;
            // Vehicle kind "3", the same value isDcm tests, selects DcmDrivingDataFunction; any
            // other kind, including null, falls back to MileageFunction.
            if ("3".equals(param.getVclKnd())) {
                function = new DcmDrivingDataFunction(context);
            } else {
                function = new MileageFunction(context);
            }
            function.setLocalParameters(param);
            return function;
        }

        public static DrivingDataFunction getDrivingDataFuelAverage(Activity context, GL01Param param) {
            // Always returns FuelAverageFunction, regardless of vehicle kind.
            DrivingDataFunction function = new FuelAverageFunction(context);
            function.setLocalParameters(param);
            return function;
        }

        public static WarningNotificationFunction getWarningNotification(Activity context, GL01Param param) {
            WarningNotificationFunction function;
            // Kind "3" gives the Dcm variant, and every other kind, not only "11", gets the Eda
            // variant.
            if ("3".equals(param.getVclKnd())) {
                function = new DcmExpandableWarningNotificationFunction(context);
            } else {
                function = new EdaExpandableWarningNotificationFunction(context);
            }
            function.setLocalParameters(param);
            return function;
        }

        public static WarningHistoryFunction getWarningHistory(Activity context, GL01Param param) {
            // The vehicle kind is not checked, so the Dcm history variant is always returned.
            WarningHistoryFunction function = new DcmExpandableWarningHistoryFunction(context);
            function.setLocalParameters(param);
            return function;
        }
    }
}
