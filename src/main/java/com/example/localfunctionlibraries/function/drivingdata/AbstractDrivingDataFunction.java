/*
 * Runs a driving-data chart screen. The constructor sets the layout, toolbar and tab bar, and
 * onCreate seeds today and selectedDate, styles the buttons and sends the first data request.
 * Touches on the mileage/driving-time, daily/monthly and previous/next buttons change the selected
 * date or chart class and then redraw. requestChartData builds conditions from today, selectedDate
 * and the daily flag, and gives them to both a main-looper handler and the shared connector. The
 * handler's onSuccess parses the JSON into responseBody, turns each cruising entry into a record
 * through the current chart view, draws it and then fills the total labels. Daily/monthly state
 * lives only in the buttons' selected flags, and subclasses supply the default chart class and the
 * default rectangle button.
 */
package com.example.localfunctionlibraries.function.drivingdata;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.localfunctionlibraries.R;
import com.example.localfunctionlibraries.activity.AbstractLocalContentsActivity;
import com.example.localfunctionlibraries.function.AbstractLocalContentsFunction;
import com.example.localfunctionlibraries.function.data.LE02Param;
import com.example.localfunctionlibraries.function.drivingdata.chart.DcmDrivingTimeChartView;
import com.example.localfunctionlibraries.function.drivingdata.chart.DcmMileageChartView;
import com.example.localfunctionlibraries.function.drivingdata.chart.DrivingData;
import com.example.localfunctionlibraries.function.drivingdata.chart.DrivingDataChartView;
import com.example.localfunctionlibraries.function.drivingdata.chart.DrivingDataConditions;
import com.example.localfunctionlibraries.function.drivingdata.chart.DrivingDataRecord;
import com.example.localfunctionlibraries.function.drivingdata.chart.DrivingDataUtility;
import com.example.localfunctionlibraries.launcher.SendRequestFromLocalHandler;
import com.github.mikephil.charting.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 走行データの抽象ファンクションクラス
 */
public abstract class AbstractDrivingDataFunction extends AbstractLocalContentsFunction implements DrivingDataFunction {

    /**
     * ボタン選択ページ
     */
    protected enum RoundButtonSelect {
        /**
         * 左
         */
        LEFT,
        /**
         * 右
         */
        RIGHT;
    }

    /** 走行データリクエストハンドラ */
    public static class SendDrivingDataRequestFromLocalHandler extends SendRequestFromLocalHandler {

        /** 走行データのインターフェース */
        DrivingDataFunction function;

        /** 画面の選択条件 */
        DrivingDataConditions conditions;

        /**
         * コンストラクタ
         *
         * @param looper ループ
         */
        public SendDrivingDataRequestFromLocalHandler(Looper looper) {
            // The looper goes to the base handler; getRequestHandler always passes the main
            // looper.
            super(looper);
        }

        /**
         * リクエスト失敗処理
         *
         * @param error エラー
         */
        @Override
        public void onFailed(String error) {
            // The error text is then sent down the same path as a response, so the chart and
            // totals are redrawn after the dialog either way. Text that does not parse as JSON
            // clears the last parsed body, so an empty chart is drawn.
            function.showErrorDialog();
            onSuccess(error);
        }

        /**
         * リクエスト成功処理
         *
         * @param response レスポンス
         */
        @Override
        public void onSuccess(String response) {
            // Draws with the conditions stored on the handler when the request was sent, not a
            // fresh getConditions(), so function and conditions must be set before any callback
            // fires.
            function.drawChartView(conditions, response);
            function.drawTotalLabel();
        }
    }

    /**
     * Constant false, so onCreate always hides the fuel average button.
     */
    private static final boolean USE_DRIVING_DATA_FUEL_AVERAGE = false;
    /**
     * Widths in dp, converted to pixels in setRoundButtonWidth: the selected round button is 154
     * dp wide, the unselected one 137 dp.
     */
    private static final int ROUND_BUTTON_SELECT_ON_WIDTH = 154;
    private static final int ROUND_BUTTON_SELECT_OFF_WIDTH = 137;

    /**
     * Last parsed response, kept between draws so selectChartView can redraw the other chart type
     * from the same data without a new request.
     */
    private LE02Param responseBody;

    /** 本日 */
    Calendar today;

    /** 選択カレンダー */
    Calendar selectedDate;

    /** 選択チャート */
    DrivingDataChartView currentChartView;

    /** 選択チャートClass */
    Class currentChartViewClass;

    /** 走行距離のUsageCode */
    int mileageUsageCode = 0;

    /** 走行時間のUsageCode */
    int drivingTimeUsageCode = 0;

    /**
     * コンストラクタ
     *
     * @param activity アクティビティ
     */
    AbstractDrivingDataFunction(Activity activity) {
        super(activity);
        // getLayoutId is overridable but runs inside this constructor, before subclass fields are
        // initialised, so an override must not read them.
        activity.setContentView(getLayoutId());
        // The activity must be an AbstractLocalContentsActivity; any other type fails this cast
        // with ClassCastException.
        AbstractLocalContentsActivity localRemoteActivity = (AbstractLocalContentsActivity) activity;
        localRemoteActivity.initToolBar(R.string.sgt_driving_data_title);
        localRemoteActivity.initTabBar();
    }

    /**
     * LayoutIdを返す
     *
     * @return LayoutId
     */
    protected int getLayoutId() {
        return R.layout.dcm_driving_data_layout;
    }

    /**
     * UsageCodeをセット
     *
     * @param mileageUsageCode     走行距離のUsageCode
     * @param drivingTimeUsageCode 走行時間のUsageCode
     */
    @Override
    public void setUsageCode(int mileageUsageCode, int drivingTimeUsageCode) {
        // Sent through sendUsageFromLocal when the user switches chart type; both stay 0 until
        // this is called.
        this.mileageUsageCode = mileageUsageCode;
        this.drivingTimeUsageCode = drivingTimeUsageCode;
    }

    /** 画面描画完了時に実行される */
    @Override
    public void onCreate() {
        // 燃費平均を隠す
        if (!USE_DRIVING_DATA_FUEL_AVERAGE) {
            hideFuelAverage();
        }
        // 年間を隠す
        if (!showYearly()) {
            // showYearly returns false unless a subclass overrides it.
            hideYearlyBtn();
        }
        // カレンダー準備
        today = DrivingDataUtility.getToday();
        // selectedDate is a separate copy, so the arrow buttons move it while today stays fixed as
        // the upper bound.
        selectedDate = DrivingDataUtility.copyDate(today);
        // ボタンとラベル設定
        initChartView();
        // Order matters: initChartView must run first so currentChartView exists, and the
        // rectangle button must be selected before initArrowButtonStyle, which reads
        // isDaily/isMonthly for the label and Next state.
        initRectangleButtonStyle();
        initRoundButtonStyle();
        initArrowButtonStyle();
        // Totals are cleared here; the chart is drawn only when the first request's response
        // arrives.
        initTotalLabelStyle();
        // グラフ初期化
        loadChartView(true);
    }

    /**
     * レイアウトを設定
     *
     * @param viewId   ビューID
     * @param layoutId レイアウトID
     */
    private void setLayout(int viewId, int layoutId) {
        // ビュー取得
        LinearLayout rootView = (LinearLayout) activity.findViewById(viewId);
        // Without the container the method logs and returns, and layoutChartView still goes on to
        // call initChartView on the new chart.
        if (rootView == null) {
            // ビュー無い場合は何もしない
            Log.d(LOG_TAG, String.format(Locale.US, "ビューが配置されていないため何もしない：%d", viewId));
            return;
        } else {
            Log.d(LOG_TAG, String.format(Locale.US, "ビューを解放してレイアウトを再セット：%d", layoutId));
        }
        // レイアウトを解放
        rootView.removeAllViews();
        // レイアウト設定
        activity.getLayoutInflater().inflate(layoutId, rootView);
    }

    /**
     * ラウンドボタンスタイル初期化
     */
    private void initRoundButtonStyle() {
        // デフォルトは左
        switchRoundButton(RoundButtonSelect.LEFT);
        // ラウンドボタンイベントセット
        setRoundButtonEvent();
    }

    /**
     * ラウンドボタン切替
     *
     * @param roundButtonSelect ラウンドボタン選択状態
     */
    protected void switchRoundButton(RoundButtonSelect roundButtonSelect) {
        // 選択可否
        selectLeftRoundButton(RoundButtonSelect.LEFT == roundButtonSelect);
        // Exactly one of the two round buttons ends up selected.
        selectRightRoundButton(RoundButtonSelect.RIGHT == roundButtonSelect);
    }

    /**
     * ラウンドボタンイベント セット
     */
    protected void setRoundButtonEvent() {
        // 左ボタンイベントセット
        activity.findViewById(R.id.DrivingDataButtonMileage).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN acts, and returning true consumes every event, so the press
                // takes effect at the first touch rather than on release.
                if (event.getAction() != MotionEvent.ACTION_DOWN) {
                    return true;
                }
                // Touching the already selected button sends no usage code and does not rebuild
                // the chart.
                if (isButtonSelected(v.getId())) {
                    return true; // 既にオンの場合は何もしない
                }
                // 走行データマイル選択
                sendUsageFromLocal(mileageUsageCode);
                switchRoundButton(RoundButtonSelect.LEFT);
                // Switches chart type without a request: selectChartView redraws from the cached
                // responseBody, which serves both chart types.
                selectChartView(DcmMileageChartView.class);
                return true;
            }
        });
        // 右ボタンイベントセット
        activity.findViewById(R.id.DrivingDataButtonDrivingTime).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() != MotionEvent.ACTION_DOWN) {
                    return true;
                }
                if (isButtonSelected(v.getId())) {
                    return true; // 既にオンの場合は何もしない
                }
                // 走行データ走行時間選択
                sendUsageFromLocal(drivingTimeUsageCode);
                switchRoundButton(RoundButtonSelect.RIGHT);
                // Mirror of the mileage handler, reporting drivingTimeUsageCode and showing the
                // driving-time chart.
                selectChartView(DcmDrivingTimeChartView.class);
                return true;
            }
        });
    }

    /**
     * 先月、来月ボタンスタイル初期化
     */
    private void initArrowButtonStyle() {
        // 左ボタンイベントセット
        activity.findViewById(R.id.DrivingDataButtonPrevious).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Previous steps back one month in daily mode or one year otherwise (see
                // addSelectedDate), then updates the label, requests new data and re-checks Next;
                // Previous itself is never disabled here.
                if (event.getAction() != MotionEvent.ACTION_DOWN) {
                    return true;
                }
                // 先月、先月移動
                addSelectedDate(-1);
                // 選択文字設定
                setSelectedDateText();
                // チャート再読込
                reloadChartView();
                // 来月ボタン制御
                controlNextButton();
                return true;
            }
        });
        // 右ボタンイベントセット
        activity.findViewById(R.id.DrivingDataButtonNext).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Android delivers touches to this listener only while the view is enabled, so
                // controlNextButton disabling Next keeps selectedDate from passing today.
                if (event.getAction() != MotionEvent.ACTION_DOWN) {
                    return true;
                }
                // 来月、来月移動
                addSelectedDate(1);
                // 選択文字設定
                setSelectedDateText();
                // チャート再読込
                reloadChartView();
                // 来月ボタン制御
                controlNextButton();
                return true;
            }
        });
        // 選択文字 デフォルト設定
        setSelectedDateText();
        // 来月ボタン制御
        controlNextButton();
    }

    /**
     * 日別、月別ボタンスタイル初期化
     */
    private void initRectangleButtonStyle() {
        // デフォルトボタン選択
        selectRectangleButton(getDefaultRectangleButtonId());
        // 日別、月別ボタンイベントセット
        setRectangleButtonEvent();
    }

    /**
     * 日、月イベントセット
     */
    protected void setRectangleButtonEvent() {
        // 日別ボタンイベントセット
        activity.findViewById(R.id.DrivingDataButtonDaily).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Switching to daily first clamps selectedDate. For example, with today in March
                // and December of last year selected in monthly mode, Next moves to December of
                // this year, which is later than today; adjustSelectedDate then resets it to a
                // copy of today.
                if (event.getAction() != MotionEvent.ACTION_DOWN) {
                    return true;
                }
                if (isButtonSelected(v.getId())) {
                    return true; // 既にオンの場合は何もしない
                }
                // カレンダー日調節
                adjustSelectedDate();
                // 日別ボタン選択
                selectRectangleButton(v.getId());
                // 選択文字設定
                setSelectedDateText();
                // 来月ボタン制御
                controlNextButton();
                // 走行チャート再読込
                reloadChartView();
                return true;
            }
        });
        // 月別ボタンイベントセット
        activity.findViewById(R.id.DrivingDataButtonMonthly).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() != MotionEvent.ACTION_DOWN) {
                    return true;
                }
                // No clamp is needed for monthly, because the yearly Next check compares only year
                // numbers.
                if (isButtonSelected(v.getId())) {
                    return true; // 既にオンの場合は何もしない
                }
                // 月別ボタン選択
                selectRectangleButton(v.getId());
                // 選択文字設定
                setSelectedDateText();
                // 来月ボタン制御
                controlNextButton();
                // 走行チャート再読込
                reloadChartView();
                return true;
            }
        });
    }

    /**
     * 合計表記（走行距離、燃費平均、燃料消費）ラベルスタイル初期化
     */
    @Override
    public void initTotalLabelStyle() {
        ((TextView) activity.findViewById(R.id.DrivingDataTotalType)).setText("");
        ((TextView) activity.findViewById(R.id.DrivingDataTotalFirstValue)).setText("");
        ((TextView) activity.findViewById(R.id.DrivingDataTotalFirstUnit)).setText("");
        ((TextView) activity.findViewById(R.id.DrivingDataTotalSecondValue)).setText("");
        ((TextView) activity.findViewById(R.id.DrivingDataTotalSecondUnit)).setText("");
    }

    /** 燃費平均を隠す */
    protected void hideFuelAverage() {
        // GONE also removes the button's space from the layout.
        activity.findViewById(R.id.DrivingDataButtonFuelAverage).setVisibility(View.GONE);
    }

    /** 年間を隠す */
    protected void hideYearlyBtn() {
        activity.findViewById(R.id.DrivingDataButtonYearly).setVisibility(View.GONE);
    }

    /** 選択日付の文字設定 */
    void setSelectedDateText() {
        // 選択日付 表示
        appearSelectDate();
        // 選択日付の文字設定
        String selectedDateText = "";
        // Daily mode labels the month being shown, monthly mode the year; if neither button is
        // selected (for example yearly), the label is empty.
        if (isDaily()) {
            selectedDateText = DrivingDataUtility.formatMonth(selectedDate, isSelectedDateUppercase(), false);
        } else if (isMonthly()) {
            selectedDateText = DrivingDataUtility.formatYear(selectedDate);
        }
        ((TextView) activity.findViewById(R.id.DrivingDataSelectedText)).setText(selectedDateText);
    }

    /** 来月ボタン制御 */
    void controlNextButton() {
        // 来月ボタン制御
        boolean isEnabledNextBtn = false;
        // Next stays disabled when neither daily nor monthly is selected.
        if (isDaily()) {
            isEnabledNextBtn = isEnabledNextButtonByMonthly();
        } else if (isMonthly()) {
            isEnabledNextBtn = isEnabledNextButtonByYearly();
        }
        activity.findViewById(R.id.DrivingDataButtonNext).setEnabled(isEnabledNextBtn);
    }

    /**
     * 月別カレンダーによる来月ボタン有効判定
     *
     * @return ボタンを有効にする場合 true
     */
    private boolean isEnabledNextButtonByMonthly() {
        // Compares full Calendar instants. If selectedDate is exactly one month before today,
        // adding a month gives today, compareTo returns 0 and Next is enabled; if selectedDate
        // equals today, the sum is a month ahead and Next is disabled.
        Calendar nextCalendar = DrivingDataUtility.copyDate(selectedDate);
        nextCalendar.add(Calendar.MONTH, 1);
        return today.compareTo(nextCalendar) >= 0;
    }

    /**
     * 年別カレンダーによる次へボタン有効判定
     *
     * @return ボタンを有効にする場合 true
     */
    private boolean isEnabledNextButtonByYearly() {
        // Only year numbers count, so from any month of last year Next is enabled, even when that
        // month is later than the current month.
        Calendar nextCalendar = DrivingDataUtility.copyDate(selectedDate);
        nextCalendar.add(Calendar.YEAR, 1);
        return today.get(Calendar.YEAR) >= nextCalendar.get(Calendar.YEAR);
    }

    /**
     * 左ラウンドボタンを設定
     *
     * @param select 左ラウンドボタンを選択する
     */
    protected void selectLeftRoundButton(boolean select) {
        // The left round button is the mileage button; its label colour follows the selection.
        selectRoundButton(R.id.DrivingDataButtonMileage, select);
        setRoundButtonTextStyle(R.id.DrivingDataButtonMileageText, select);
    }

    /**
     * 右ラウンドボタンを設定
     *
     * @param select 右ラウンドボタンを選択する
     */
    protected void selectRightRoundButton(boolean select) {
        selectRoundButton(R.id.DrivingDataButtonDrivingTime, select);
        setRoundButtonTextStyle(R.id.DrivingDataButtonDrivingTimeText, select);
    }

    /**
     * ラウンドボタン設定テキストの設定
     *
     * @param textViewId ラウンドボタン設定テキストのID
     * @param select     選択状態
     */
    private void setRoundButtonTextStyle(int textViewId, boolean select) {
        // テキスト色設定
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            ((TextView) activity.findViewById(textViewId)).setTextColor(
                    activity.getResources().getColor(select ? R.color.dcm_chart_text_color : R.color.dcm_chart_text_gray_color, activity.getTheme()));
        } else {
            ((TextView) activity.findViewById(textViewId)).setTextColor(
                    activity.getResources().getColor(select ? R.color.dcm_chart_text_color : R.color.dcm_chart_text_gray_color));
        }
    }

    /**
     * ラウンドボタン選択
     *
     * @param viewId   ラウンドボタンID
     * @param isSelect 選択状態
     */
    final void selectRoundButton(int viewId, boolean isSelect) {
        // Selection flag, bold typeface and width change together, so a selected button is both
        // bold and wider.
        Button roundBtn = ((Button) activity.findViewById(viewId));
        roundBtn.setSelected(isSelect);
        setRoundButtonTypeFace(roundBtn, isSelect);
        setRoundButtonWidth(roundBtn, isSelect);
    }

    /**
     * ラウンドボタン選択フォントスタイル
     *
     * @param button   ラウンドボタン
     * @param isSelect 選択状態
     */
    protected void setRoundButtonTypeFace(Button button, boolean isSelect) {
        button.setTypeface(isSelect ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    /**
     * ラウンドボタン選択幅
     *
     * @param button   ラウンドボタン
     * @param isSelect 選択状態
     */
    protected void setRoundButtonWidth(Button button, boolean isSelect) {
        // convertDpToPixel returns a float and intValue truncates the fraction; at density 2.0,
        // 154 dp gives 308 px.
        BigDecimal swSizeBd = BigDecimal.valueOf(Utils.convertDpToPixel(isSelect ? ROUND_BUTTON_SELECT_ON_WIDTH : ROUND_BUTTON_SELECT_OFF_WIDTH));
        button.setWidth(swSizeBd.intValue());
    }

    /**
     * 日別選択判定
     *
     * @return 日別選択の場合
     */
    protected boolean isDaily() {
        // The button's selected flag is the only record of the daily/monthly mode.
        return activity.findViewById(R.id.DrivingDataButtonDaily).isSelected();
    }

    /**
     * 月別選択判定
     *
     * @return 月別選択の場合
     */
    protected boolean isMonthly() {
        return activity.findViewById(R.id.DrivingDataButtonMonthly).isSelected();
    }

    /**
     * カレンダー加算移動
     *
     * @param add 加算する月・年
     */
    private void addSelectedDate(int add) {
        // Any mode other than daily, monthly included, steps by whole years.
        if (isDaily()) {
            selectedDate.add(Calendar.MONTH, add);
        } else {
            selectedDate.add(Calendar.YEAR, add);
        }
    }

    /**
     * 本日以降の日付には移動できない
     */
    void adjustSelectedDate() {
        // Calendar.compareTo compares millisecond instants, so any selectedDate later than today,
        // even by time of day alone, is replaced.
        if (today.compareTo(selectedDate) < 0) {
            selectedDate = DrivingDataUtility.copyDate(today);
        }
    }

    /**
     * チャートビュー条件取得
     *
     * @return チャートビュー条件
     */
    protected DrivingDataConditions getConditions() {
        DrivingDataConditions conditions = new DrivingDataConditions();
        conditions.set(DrivingDataConditions.KEY.TODAY, today);
        conditions.set(DrivingDataConditions.KEY.SELECTED_DATE, selectedDate);
        // Only the daily flag is passed; false stands for every other mode.
        conditions.set(DrivingDataConditions.KEY.IS_DAILY, isDaily());
        return conditions;
    }

    /**
     * チャートビューの初期化
     */
    private void initChartView() {
        // The subclass decides which chart appears first.
        layoutChartView(getDefaultChartViewClass());
    }

    /**
     * チャート設定
     *
     * @param chartViewClass チャートビュークラス
     */
    private void layoutChartView(Class chartViewClass) {
        // 処理の移譲先となるチャートの生成
        currentChartView = DrivingDataChartView.Factory.getInstance(activity, chartViewClass);
        // With no chart, nothing is laid out and currentChartViewClass keeps its previous value.
        if (currentChartView == null) {
            return;
        }

        // チャートの画面設定
        setLayout(R.id.LinearLayoutDrivingDataChart, currentChartView.getChartViewLayoutId());
        // Runs after the chart's layout is inflated into the chart container.
        currentChartView.initChartView();
        // チャートのクラスをセット
        currentChartViewClass = chartViewClass;
    }

    /**
     * チャートビュー選択
     *
     * @param chartViewClass チャートビュークラス
     */
    void selectChartView(Class chartViewClass) {
        // A fresh chart instance replaces the old one each time, so chart state does not carry
        // over between types.
        layoutChartView(chartViewClass);
        // ここではリクエストを行わない
        loadChartView(false);
    }

    /**
     * チャート表示
     *
     * @param isRequired 電制との通信要否 true:通信する false:通信しない
     */
    void loadChartView(boolean isRequired) {
        // true draws later, from the handler's callbacks; false draws at once from the cached
        // responseBody.
        if (isRequired) {
            // 現在選択されているチャートのデータを取得するリクエストを電制に送信
            requestChartData();
        } else {
            // 現在選択されているチャートのグラフを描画
            drawChartView(getConditions());
            // 合計ラベル描画
            drawTotalLabel();
        }
    }

    /**
     * チャート再読込
     */
    protected void reloadChartView() {
        // Rebuilds the current chart type from scratch, then requests data for the new date or
        // mode.
        layoutChartView(currentChartViewClass);
        // チャートのデータ
        loadChartView(true);
    }

    /**
     * 走行データを取得
     */
    protected void requestChartData() {
        // Built once and shared by the handler and the connector, so the response is drawn with
        // the same conditions that were requested.
        DrivingDataConditions conditions = this.getConditions();

        // 電制へのリクエスト
        SendDrivingDataRequestFromLocalHandler sendHandler = getRequestHandler();
        // Set before requestDrivingData, because the handler's callbacks read these fields.
        sendHandler.function = this;
        sendHandler.conditions = conditions;

        // The connector is obtained through getInstance and receives the same conditions the
        // handler holds.
        DrivingDataConnector connector = DrivingDataConnector.getInstance();
        connector.setConditions(conditions);
        connector.requestDrivingData(activity, sendHandler);
    }

    /**
     * デフォルトのエラーメッセージを取得
     *
     * @return デフォルトのエラーメッセージ
     */
    @Override
    protected int getDefaultErrorMessageId() {
        return R.string.sgm_err_driving_data;
    }

    /**
     * リクエストハンドラを生成する
     *
     * @return リクエストハンドラ
     */
    protected SendDrivingDataRequestFromLocalHandler getRequestHandler() {
        // A new handler for each request, bound to the main looper.
        return new SendDrivingDataRequestFromLocalHandler(Looper.getMainLooper());
    }

    /**
     * 走行データを関数に伝播させる
     *
     * @param conditions 画面の選択条件
     * @param response   レスポンスJSON
     */
    @Override
    public void drawChartView(DrivingDataConditions conditions, String response) {
        // With no chart the response is not parsed either, so responseBody keeps its previous
        // value.
        if (currentChartView == null) {
            return;
        }
        try {
            // An empty or null response keeps the previously parsed body. A parse failure is
            // logged and clears the last body, so an empty chart is drawn.
            if (!TextUtils.isEmpty(response)) {
                Gson gson = new Gson();
                // Gson maps the JSON body onto LE02Param.
                responseBody = gson.fromJson(response, LE02Param.class);
            }
        } catch (JsonSyntaxException e) {
            Log.w(LOG_TAG, e);
            // 前回のデータは破棄する
            responseBody = null;
        }
        // Drawing continues after a parse failure, so the chart is still redrawn, and it comes out
        // empty.
        drawChartView(conditions);
    }

    /**
     * 走行データのグラフを描画
     *
     * @param conditions 画面の選択条件
     */
    protected void drawChartView(DrivingDataConditions conditions) {
        // 現在使用されている DrivingDataChartView に処理移譲。
        DrivingData drivingData = new DrivingData();

        List<LE02Param.LE02Cruising> cruisingList;

        // 走行データレスポンスが取得できない場合は、空のレコードでグラフを描画する
        if (responseBody == null) {
            // Both a null body and a body with a null cruising list lead to a draw with no
            // records.
            cruisingList = new ArrayList<>();
        } else {
            cruisingList = responseBody.getCruisingList();
        }

        if (cruisingList != null) {
            for (LE02Param.LE02Cruising cruising : cruisingList) {
                // セットするレコード単体を取得
                DrivingDataRecord record = currentChartView.newRecord(cruising, conditions);
                // DrivingDataRecord.IllegalRecord の場合はデータの追加を行わない
                if (record instanceof DrivingDataRecord.IllegalRecord) {
                    continue;
                }

                // 取得できたレコードは格納
                drivingData.addRecord(record);
            }
        }

        // The chart receives only the valid records, along with the conditions used to build them.
        currentChartView.drawChartView(drivingData, conditions);
    }

    /**
     * 合計ラベルを描画
     */
    @Override
    public void drawTotalLabel() {
        ((TextView) activity.findViewById(R.id.DrivingDataTotalType)).setText(currentChartView.getTotalYType());
        ((TextView) activity.findViewById(R.id.DrivingDataTotalValue)).setText(currentChartView.getTotalYValue());
        ((TextView) activity.findViewById(R.id.DrivingDataTotalUnit)).setText(currentChartView.getYAxisUnit());
    }

    /** デフォルトのチャートビュークラス */
    protected abstract Class getDefaultChartViewClass();

    /** 日、月、年選択 */
    protected abstract int getDefaultRectangleButtonId();

    /** 選択日付の文字をすべて大文字にするかの判定。 true の場合は TUE, MAR など */
    boolean isSelectedDateUppercase() {
        // Subclasses may override this to get labels like TUE or MAR.
        return false;
    }

    /**
     * 年別を表示するかの判定
     *
     * @return 年別を表示 true
     */
    protected boolean showYearly() {
        // Also decides whether the yearly button is hidden in onCreate and whether it is reset in
        // resetRectangleButtons.
        return false;
    }

    /** 選択日付の文字表示 */
    private void appearSelectDate() {
        // Called each time the date label is set, so the row becomes visible again after
        // disappearSelectDate.
        activity.findViewById(R.id.LinearLayoutDrivingDataDate).setVisibility(View.VISIBLE);
    }

    /** 選択日付の文字消去 */
    void disappearSelectDate() {
        // INVISIBLE keeps the row's space, so the layout below it does not shift.
        activity.findViewById(R.id.LinearLayoutDrivingDataDate).setVisibility(View.INVISIBLE);
    }

    /**
     * Daily Monthly Yearly 押下状態の取得
     *
     * @param buttonId ボタンID
     * @return ボタン押下 true
     */
    boolean isButtonSelected(int buttonId) {
        // Reads the same selected flag that the style setters write.
        return activity.findViewById(buttonId).isSelected();
    }

    /**
     * Daily Monthly 選択
     *
     * @param buttonId ボタンID
     */
    void selectRectangleButton(int buttonId) {
        // Reset first, so exactly one of the shown rectangle buttons stays selected.
        resetRectangleButtons();
        setRectangleButtonStyle(buttonId, true);
    }

    /** Daily Monthly Yearly リセット */
    protected void resetRectangleButtons() {
        setRectangleButtonStyle(R.id.DrivingDataButtonDaily, false);
        setRectangleButtonStyle(R.id.DrivingDataButtonMonthly, false);
        // The yearly button is touched only when it is shown.
        if (showYearly()) {
            setRectangleButtonStyle(R.id.DrivingDataButtonYearly, false);
        }
    }

    /**
     * Daily Monthly Yearly スタイル設定
     *
     * @param buttonId ボタンID
     * @param select   選択
     */
    void setRectangleButtonStyle(int buttonId, boolean select) {
        // This flag is the state that isDaily and isMonthly read back.
        activity.findViewById(buttonId).setSelected(select);
        ((Button) activity.findViewById(buttonId))
                .setTypeface(select ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }
}
