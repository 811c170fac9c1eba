package com.example.localfunctionlibraries.function.drivingdata;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.example.launcher.Launcher;
import com.example.localfunctionlibraries.function.drivingdata.chart.DrivingDataConditions;

/**
 * 走行履歴情報コネクター
 * <p>
 * 走行履歴のデータを要求するクラスです。
 * 走行履歴画像生成の条件クラスを利用してリクエストを生成します。
 */
public class DrivingDataConnector {
    /**
     * ログ出力用のタグ
     */
    private static final String LOG_TAG = "> >";

    /**
     * スタブ利用フラグ
     */
    private static final boolean STUB_ON = false;

    /**
     * インスタンス
     */
    private static DrivingDataConnector connector = new DrivingDataConnector();

    /**
     * 走行履歴リクエストヘッダーを生成するためのデータを含む画像生成条件を利用します。
     */
    private DrivingDataConditions conditions;

    /**
     * ランチャーの言語
     */
    private String launcherLanguage = "";

    /**
     * コネクターインスタンスの取得
     * <p>
     * シングルトンのコネクターインスタンスを取得します。
     *
     * @return コネクターのインスタンス
     */
    public static DrivingDataConnector getInstance() {
        // One shared instance for all callers; the conditions and language set last apply to the
        // next request.
        return connector;
    }

    /**
     * コンストラクター
     * <p>
     * インスタンス作成用の外部から呼び出しのないコンストラクター
     */
    private DrivingDataConnector() {
    }

    /**
     * 画像生成条件を設定
     * <p>
     * 走行履歴情報の表示に必要な条件をクラスに保持します。
     *
     * @param conditions 画像生成条件
     */
    public void setConditions(DrivingDataConditions conditions) {
        // The reference is stored as passed, and it is read only when a request is made.
        this.conditions = conditions;
    }

    /**
     * ランチャーの言語を設定
     *
     * @param language ランチャーの言語
     */
    public void setLauncherLanguage(String language) {
        this.launcherLanguage = language;
    }

    /**
     * 走行履歴の取得情報のスタブ
     * <p>
     * 渡された走行データをメッセージとしてハンドラーに送信するスタブメソッドです。
     * このメソッドは実際の走行データは取得できません。
     *
     * @param handler ハンドラー
     * @param drivingData 走行データのJSON文字列
     */
    private void requestDrivingDataStub(Handler handler, String drivingData) {
        Log.i(LOG_TAG, "[STUB LE02]" + drivingData);

        // The message is taken from the system pool and carries only the JSON string in obj.
        Message message = Message.obtain();
        message.obj = drivingData;
        handler.sendMessage(message);
    }

    /**
     * 走行履歴の取得
     * <p>
     * 設定された画像生成条件を利用して走行履歴のデータをリクエストします。
     *
     * @param context ライブラリを利用するアプリケーションのコンテキスト
     * @param handler ハンドラー
     */
    public void requestDrivingData(Context context, Handler handler) {
        // setConditions must have been called first, because conditions is null until then.
        Launcher.requestDrivingDataFromLocal(context, conditions.getRequestHeaders(), handler);
    }

    /**
     * DCM走行履歴の取得
     * <p>
     * 設定された画像生成条件を利用して走行履歴のデータをリクエストします。
     *
     * @param context ライブラリを利用するアプリケーションのコンテキスト
     * @param handler ハンドラー
     */
    public void requestDcmDriveData(Context context, Handler handler) {
        // The request body is built from the stored conditions at call time, so the conditions
        // must already be set.
        Launcher.requestDcmDrivingDataFromLocal(context, conditions.getDcmRequestBody(), handler);
    }
}
