/*
 * Single shared entry point the vehicle-status functions use to fetch warnings; each answer goes
 * to the caller's Handler instead of being returned. The EDA request goes straight to Launcher,
 * while the DCM notice and history requests either send a processType body of "2" or "3" through
 * Launcher or, when STUB_ON is set, build JSON with DcmWarningStub in the stored language and post
 * it themselves. The language must be set before a stub request to take effect.
 */
package com.example.localfunctionlibraries.function.vehiclestatus;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.example.launcher.Launcher;

import java.util.HashMap;
import java.util.Map;

/**
 * 車両ステータスデータ取得クラス
 */
public class VehicleStatusDataConnector {

    private static final String LOG_TAG = "> >";

    private static final String HTTP_REQ_BODY_KEY_PROCESS_TYPE = "processType";

    /**
     * Compile-time switch between Launcher requests and locally generated stub JSON for the two
     * DCM calls.
     */
    private static final boolean STUB_ON = false;

    private static VehicleStatusDataConnector connector = new VehicleStatusDataConnector();

    /**
     * Read only by the stub branches; it starts empty, which DcmWarningStub treats as English.
     */
    private String launcherLanguage = "";

    /**
     * シングルトン
     */
    private VehicleStatusDataConnector() {
    }

    /**
     * インスタンス取得
     * @return インスタンス
     */
    public static VehicleStatusDataConnector getInstance() {
        return connector;
    }

    /**
     * 言語の設定
     * @param launcherLanguage 言語
     */
    public void setLauncherLanguage(String launcherLanguage) {
        this.launcherLanguage = launcherLanguage;
    }

    /**
     * スタブで作成したデータをハンドラに送る
     * @param handler ハンドラ
     * @param bodyJson スタブで作成したJSON
     */
    private void requestWarningStub(Handler handler, String bodyJson) {
        Log.i(LOG_TAG, "[STUB LE03]" + bodyJson);
        // Message.obtain takes a pooled message; the JSON travels as obj with no what code, and
        // delivery happens on the handler's own thread.
        Message message = Message.obtain();
        message.obj = bodyJson;
        handler.sendMessage(message);
    }

    /**
     * 車両ステータスデータを取得する(EDA向け)
     * @param context コンテキスト
     * @param handler ハンドラ
     */
    public void requestWarningNotification(Context context, Handler handler){
        Launcher.requestWarningNotificationFromLocal(context, handler);
    }

    /**
     * 通知警告を取得する(DCM向け)
     * @param context コンテキスト
     * @param handler ハンドラ
     */
    public void requestDcmWarningNotification(Context context, Handler handler) {
        if (STUB_ON) {
            String bodyJson = DcmWarningStub.requestVehicleStatus(context, launcherLanguage, DcmWarningStub.PROCESS_TYPE.NOTICE);
            requestWarningStub(handler, bodyJson);
        } else {
            Map<String, String> reqBody = new HashMap<>();
            // "2" requests current notices; the history method below sends "3" on the same
            // Launcher call.
            reqBody.put(HTTP_REQ_BODY_KEY_PROCESS_TYPE, "2");
            Launcher.requestDcmWarningNotificationFromLocal(context, reqBody, handler);
        }
    }

    /**
     * 警告履歴を取得する(DCM向け)
     * @param context コンテキスト
     * @param handler ハンドラ
     */
    public void requestDcmWarningHistory(Context context, Handler handler) {
        if (STUB_ON) {
            String bodyJson = DcmWarningStub.requestVehicleStatus(context, launcherLanguage, DcmWarningStub.PROCESS_TYPE.HISTORY);
            requestWarningStub(handler, bodyJson);
        } else {
            Map<String, String> reqBody = new HashMap<>();
            reqBody.put(HTTP_REQ_BODY_KEY_PROCESS_TYPE, "3");
            Launcher.requestDcmWarningNotificationFromLocal(context, reqBody, handler);
        }
    }

}
