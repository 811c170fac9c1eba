package com.example.localfunctionlibraries.function.drivingdata;

import com.example.localfunctionlibraries.function.LocalContentsFunction;
import com.example.localfunctionlibraries.function.drivingdata.chart.DrivingDataConditions;

/**
 * 走行履歴機能インターフェース
 */
public interface DrivingDataFunction extends LocalContentsFunction {

    /**
     * 利用コードを設定します。
     *
     * @param kind  利用コード
     * @param count 利用コード
     */
    void setUsageCode(int kind, int count);

    /**
     * 走行履歴実績情報からグラフを描画します。
     *
     * @param conditions 画像生成条件
     * @param response 走行履歴実績情報
     */
    void drawChartView(DrivingDataConditions conditions, String response);

    /**
     * 累計距離、累計走行時間用のラベルを描画します。
     */
    void drawTotalLabel();

    /**
     * 累計距離、累計走行時間用のラベルの書式を初期化します。
     */
    void initTotalLabelStyle();
}
