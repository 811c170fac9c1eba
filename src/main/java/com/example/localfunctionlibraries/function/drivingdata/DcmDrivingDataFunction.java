/*
 * Draws the DCM driving-history charts (mileage or driving time, each daily, monthly or yearly)
 * from the JSON body that a DCM data request returns. Touch handlers on the round and rectangle
 * buttons change the selected chart type and period and then call selectChartView.
 * requestChartData builds conditions from the button states and hands them both to a main-looper
 * handler and to the shared DrivingDataConnector before sending the DCM request. The reply body
 * goes to drawChartView(conditions, body), which parses it into the responseBody field. The
 * conditions-only overload then turns the detail list for the selected period into records for the
 * current chart view. The nested handler sorts result codes into success and failure and shows an
 * error dialog on failure.
 */
package com.example.localfunctionlibraries.function.drivingdata;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.example.localfunctionlibraries.R;
import com.example.localfunctionlibraries.function.data.I205024701Param;
import com.example.localfunctionlibraries.function.drivingdata.chart.DcmDrivingDataChartView;
import com.example.localfunctionlibraries.function.drivingdata.chart.DcmDrivingDataConditions;
import com.example.localfunctionlibraries.function.drivingdata.chart.DcmDrivingDataRecord;
import com.example.localfunctionlibraries.function.drivingdata.chart.DcmDrivingTimeChartView;
import com.example.localfunctionlibraries.function.drivingdata.chart.DcmMileageChartView;
import com.example.localfunctionlibraries.function.drivingdata.chart.DrivingData;
import com.example.localfunctionlibraries.function.drivingdata.chart.DrivingDataConditions;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * DCM用走行履歴画像生成機能
 */
public class DcmDrivingDataFunction extends MileageFunction {
    /**
     * 走行履歴実績情報応答のボディ
     */
    private I205024701Param responseBody;

    /**
     * コンストラクタ
     *
     * @param activity アクティビティ
     */
    public DcmDrivingDataFunction(Activity activity) {
        // The activity is handed to the parent, whose code finds the driving-data buttons through
        // activity.findViewById.
        super(activity);
    }

    /**
     * {@inheritDoc}
     *
     * @param select {@inheritDoc}
     */
    @Override
    protected void switchRoundButton(RoundButtonSelect select) {
        // After the parent switches the selected round button, the total-label style is reset so
        // the label matches the newly chosen chart.
        super.switchRoundButton(select);
        initTotalLabelStyle();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void setRoundButtonEvent() {
        // The mileage and driving-time buttons consume every touch event by returning true. Only
        // ACTION_DOWN on a button that is not already selected does anything: it sends that
        // button's usage code, switches the round button, and selects the matching chart view
        // class.
        activity.findViewById(R.id.DrivingDataButtonMileage).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() != MotionEvent.ACTION_DOWN) {
                    return true;
                }
                if (isButtonSelected(v.getId())) {
                    return true;
                }
                // The usage code goes out before the view switch, so a tap that is ignored because
                // the button is already selected is never counted.
                sendUsageFromLocal(mileageUsageCode);
                switchRoundButton(RoundButtonSelect.LEFT);
                selectChartView(DcmMileageChartView.class);
                return true;
            }
        });

        activity.findViewById(R.id.DrivingDataButtonDrivingTime).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() != MotionEvent.ACTION_DOWN) {
                    return true;
                }
                if (isButtonSelected(v.getId())) {
                    return true;
                }
                sendUsageFromLocal(drivingTimeUsageCode);
                switchRoundButton(RoundButtonSelect.RIGHT);
                selectChartView(DcmDrivingTimeChartView.class);
                return true;
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void setRectangleButtonEvent() {
        // Period buttons follow the same rule as the round buttons: only ACTION_DOWN on an
        // unselected button acts, and the chart class in use (currentChartViewClass) is kept. Only
        // the daily handler calls adjustSelectedDate, and it does so before the button selection
        // changes.
        activity.findViewById(R.id.DrivingDataButtonDaily).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() != MotionEvent.ACTION_DOWN) {
                    return true;
                }
                if (isButtonSelected(v.getId())) {
                    return true;
                }

                adjustSelectedDate();
                selectRectangleButton(v.getId());
                // Daily and monthly both refresh the selected-date text and the next-button state;
                // yearly instead hides the date selector.
                setSelectedDateText();
                controlNextButton();

                selectChartView(currentChartViewClass);
                return true;
            }
        });

        activity.findViewById(R.id.DrivingDataButtonMonthly).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() != MotionEvent.ACTION_DOWN) {
                    return true;
                }
                if (isButtonSelected(v.getId())) {
                    return true;
                }

                selectRectangleButton(v.getId());
                setSelectedDateText();
                controlNextButton();

                selectChartView(currentChartViewClass);
                return true;
            }
        });

        activity.findViewById(R.id.DrivingDataButtonYearly).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() != MotionEvent.ACTION_DOWN) {
                    return true;
                }
                if (isButtonSelected(v.getId())) {
                    return true;
                }

                selectRectangleButton(v.getId());
                // The yearly view has no date to step through, so the date selector is hidden
                // rather than updated.
                disappearSelectDate();

                selectChartView(currentChartViewClass);
                return true;
            }
        });
    }

    /**
     * {@inheritDoc}
     *
     * @return {@inheritDoc}
     */
    @Override
    protected DrivingDataConditions getConditions() {
        // A DcmDrivingDataConditions is required here because drawChartView and the stub cast the
        // conditions to that type. The period flags are read live from the selected state of the
        // three rectangle buttons, so they must be set before this is called.
        DrivingDataConditions conditions = new DcmDrivingDataConditions();
        conditions.set(DrivingDataConditions.KEY.TODAY, today);
        conditions.set(DrivingDataConditions.KEY.SELECTED_DATE, selectedDate);
        conditions.set(DrivingDataConditions.KEY.IS_DAILY, activity.findViewById(R.id.DrivingDataButtonDaily).isSelected());
        conditions.set(DrivingDataConditions.KEY.IS_MONTHLY, activity.findViewById(R.id.DrivingDataButtonMonthly).isSelected());
        conditions.set(DrivingDataConditions.KEY.IS_YEARLY, activity.findViewById(R.id.DrivingDataButtonYearly).isSelected());
        return conditions;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void requestChartData() {
        // The handler gets this function and the same conditions object that the connector uses
        // for the request body, so the reply is drawn with the conditions it was requested with.
        DrivingDataConditions conditions = getConditions();
        SendDrivingDataRequestFromLocalHandler requestHandler = getRequestHandler();
        requestHandler.function = this;
        requestHandler.conditions = conditions;

        // The connector is a shared singleton: its conditions and language are overwritten on
        // every request, and requestDcmDriveData reads them, so they must be set first.
        DrivingDataConnector connector = DrivingDataConnector.getInstance();
        connector.setConditions(conditions);
        connector.setLauncherLanguage(getLauncherLanguage());
        connector.requestDcmDriveData(activity, requestHandler);
    }

    /**
     * {@inheritDoc}
     *
     * @return {@inheritDoc}
     */
    @Override
    protected SendDrivingDataRequestFromLocalHandler getRequestHandler() {
        // Bound to the main Looper, so messages to this handler are handled on the UI thread.
        return new DcmSendDrivingDataRequestFromLocalHandler(Looper.getMainLooper());
    }

    /**
     * {@inheritDoc}
     *
     * @param conditions {@inheritDoc}
     * @param body       走行履歴実績情報応答
     */
    @Override
    public void drawChartView(DrivingDataConditions conditions, String body) {
        // With no chart view selected, nothing is parsed and responseBody keeps its previous
        // value.
        if (currentChartView == null) {
            return;
        }

        try {
            // An empty body or malformed JSON leaves responseBody unchanged, so the redraw below
            // reuses the last parsed response.
            if (!TextUtils.isEmpty(body)) {
                responseBody = new Gson().fromJson(body, I205024701Param.class);
            }
        } catch (JsonSyntaxException e) {
            Log.w(LOG_TAG, e);
        }

        drawChartView(conditions);
    }

    /**
     * {@inheritDoc}
     *
     * @param conditions {@inheritDoc}
     */
    @Override
    protected void drawChartView(DrivingDataConditions conditions) {
        // The record list starts empty and stays empty when there is no parsed response or the
        // result code marks no data; the chart view is still asked to draw in that case.
        DrivingData data = new DrivingData();

        // responseBody is checked for null first because isResponseEmpty dereferences it.
        if (responseBody != null && !isResponseEmpty()) {
            // The period is taken from the current button state, not from the conditions passed
            // in; yearly is the fallback when neither daily nor monthly is selected.
            if (isDaily()) {
                I205024701Param.DrivingDataDay drivingDataDay = responseBody.getDrivingDataDay();
                if (drivingDataDay != null) {
                    for (I205024701Param.DrivingDataDay.DrivingDataDayDetail drivingDataDayDetail :
                            drivingDataDay.getDetail()) {
                        // currentChartView must be a DcmDrivingDataChartView here, since the cast
                        // is unchecked. It builds a record from each detail entry, and an
                        // IllegalRecord is skipped so that one bad entry does not drop the others.
                        DcmDrivingDataRecord record = ((DcmDrivingDataChartView) currentChartView)
                                .newRecord(drivingDataDayDetail, (DcmDrivingDataConditions) conditions);
                        if (record instanceof DcmDrivingDataRecord.IllegalRecord) {
                            continue;
                        }
                        data.addRecord(record);
                    }
                }
            } else if (isMonthly()) {
                I205024701Param.DrivingDataMonth drivingDataMonth = responseBody.getDrivingDataMonth();
                if (drivingDataMonth != null) {
                    for (I205024701Param.DrivingDataMonth.DrivingDataMonthDetail drivingDataMonthDetail :
                            drivingDataMonth.getDetail()) {
                        DcmDrivingDataRecord record = ((DcmDrivingDataChartView) currentChartView)
                                .newRecord(drivingDataMonthDetail, (DcmDrivingDataConditions) conditions);
                        if (record instanceof DcmDrivingDataRecord.IllegalRecord) {
                            continue;
                        }
                        data.addRecord(record);
                    }
                }
            } else {
                I205024701Param.DrivingDataYear drivingDataYear = responseBody.getDrivingDataYear();
                if (drivingDataYear != null) {
                    for (I205024701Param.DrivingDataYear.DrivingDataYearDetail drivingDataYearDetail :
                            drivingDataYear.getDetail()) {
                        DcmDrivingDataRecord record = ((DcmDrivingDataChartView) currentChartView)
                                .newRecord(drivingDataYearDetail, (DcmDrivingDataConditions) conditions);
                        if (record instanceof DcmDrivingDataRecord.IllegalRecord) {
                            continue;
                        }
                        data.addRecord(record);
                    }
                }
            }
        }

        // Draws whatever records were collected, possibly none, using the same conditions.
        currentChartView.drawChartView(data, conditions);
    }

    /**
     * レスポンスのResultCodeが「001205024701」の場合はデータが取得できていない状態とみなす
     *
     * @return 実績なしの場合true
     */
    private boolean isResponseEmpty() {
        // Compared on the literal string, so a null result code counts as not empty.
        return "001205024701".equals(responseBody.getResultCode());
    }

    /**
     * {@inheritDoc}
     *
     * @param button      {@inheritDoc}
     * @param isSelected  {@inheritDoc}
     */
    @Override
    protected void setRoundButtonTypeFace(Button button, boolean isSelected) {
        // 書体は変更しない
    }

    /**
     * {@inheritDoc}
     *
     * @return 常に{@code true}を返す
     */
    @Override
    protected boolean showYearly() {
        // Always true, so this function always offers the yearly period.
        return true;
    }

    /**
     * DCM走行履歴画像生成機能からデータ取得のリクエストの送信処理をするハンドラークラス
     */
    public static class DcmSendDrivingDataRequestFromLocalHandler extends SendDrivingDataRequestFromLocalHandler {
        /**
         * 正常時の応答コード
         */
        private static final String RESULT_CODE_000205024701 = "000205024701";
        /**
         * データなし時の応答コード
         */
        private static final String RESULT_CODE_001205024701 = "001205024701";
        /**
         * 異常時の応答コード
         */
        private static final String RESULT_CODE_200205024701 = "200205024701";
        /**
         * 異常時の応答コード
         */
        private static final String RESULT_CODE_202205024701 = "202205024701";
        /**
         * 異常時の応答コード
         */
        private static final String RESULT_CODE_203205024701 = "203205024701";
        /**
         * 異常時の応答コード
         */
        private static final String RESULT_CODE_204205024701 = "204205024701";
        /**
         * 異常時の応答コード
         */
        private static final String RESULT_CODE_230205024701 = "230205024701";
        /**
         * 異常時の応答コード
         */
        private static final String RESULT_CODE_300205024701 = "300205024701";

        /**
         * コンストラクタ
         *
         * @param looper Looper
         */
        DcmSendDrivingDataRequestFromLocalHandler(Looper looper) {
            // The Looper decides which thread runs the callbacks; DcmDrivingDataFunction always
            // passes the main Looper.
            super(looper);
        }

        /**
         * {@inheritDoc}
         *
         * @param body {@inheritDoc}
         */
        @Override
        public void onFailed(String body) {
            // The error-code text is built only when a result code is present. For example,
            // "200205024701" yields sgm_err_error_code formatted with that code, shown in the
            // sgm_err_dcm_driving_data dialog. A null or empty code shows sgm_err_net_failed with
            // errorCode left as "".
            String resultCode = getResultCode(body);
            String errorCode = "";
            if (!TextUtils.isEmpty(resultCode)) {
                errorCode = function.getLocalizedString(R.string.sgm_err_error_code, resultCode);
            }
            if (resultCode == null || resultCode.isEmpty()) {
                function.showErrorDialog(R.string.sgm_err_net_failed, errorCode);
            } else {
                function.showErrorDialog(R.string.sgm_err_dcm_driving_data, errorCode);
            }

            // After the dialog, the same body still goes through onSuccess, so failure handling
            // continues on the same path as a success.
            onSuccess(body);
        }

        /**
         * {@inheritDoc}
         *
         * @param body {@inheritDoc}
         * @return {@inheritDoc}
         */
        @Override
        protected String getResultCode(String body) {
            // Parses the whole body just to read its result code, using the same response type
            // that drawChartView parses.
            I205024701Param response = new Gson().fromJson(body, I205024701Param.class);
            return response.getResultCode();
        }

        /**
         * {@inheritDoc}
         *
         * @return 正常時の機能カテゴリコード・共通応答コードのリスト（機能カテゴリコード・共通応答コード：000205024701,001205024701）
         */
        @Override
        protected List<String> getSuccessResultCodeList() {
            // The no-data code is listed as a success, so such a response is not treated as an
            // error; on the drawing side, isResponseEmpty turns that code into an empty chart.
            return Collections.unmodifiableList(Arrays.asList(
                            RESULT_CODE_000205024701,
                            RESULT_CODE_001205024701
                    )
            );
        }

        /**
         * {@inheritDoc}
         *
         * @return 異常時の機能カテゴリコード・共通応答コードのリスト（機能カテゴリコード・共通応答コード：200205024701,202205024701,203205024701,204205024701,230205024701,300205024701）
         */
        @Override
        protected List<String> getFailureResultCodeList() {
            // These six codes are treated as failures; each list is wrapped as unmodifiable on
            // every call.
            return Collections.unmodifiableList(Arrays.asList(
                            RESULT_CODE_200205024701,
                            RESULT_CODE_202205024701,
                            RESULT_CODE_203205024701,
                            RESULT_CODE_204205024701,
                            RESULT_CODE_230205024701,
                            RESULT_CODE_300205024701
                    )
            );
        }
    }
}
