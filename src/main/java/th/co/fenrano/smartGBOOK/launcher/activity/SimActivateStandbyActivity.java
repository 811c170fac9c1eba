/*
 * Waits for SIM activation while showing a countdown. A Runnable on the main looper ticks once a
 * second, shows the ticks left, and every mPollingInterval ticks asks the SIM activate service for
 * the status. A status of "1" stops the loop and reissues the vehicle OTP, then opens the OTP
 * entry screen; a timeout or a failed reissue opens the sim_activate_error form. mStopCount is the
 * stop signal checked by every tick: back, up and onStop set it, and onRestart resumes a loop that
 * onStop interrupted, which mStoppedOnStop records.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Objects;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.data.I205021401Param;
import th.co.fenrano.smartGBOOK.launcher.data.I205026701Param;
import th.co.fenrano.smartGBOOK.launcher.form.FormItem;
import th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.aws.SimActivateConnector;
import th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.aws.VehicleOTPConnector;
import th.co.fenrano.smartGBOOK.launcher.localfunction.MainThreadCallback;
import th.co.fenrano.smartGBOOK.launcher.net.ServiceKey;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;

public class SimActivateStandbyActivity extends AppBarGooglePlayActivity implements View.OnClickListener {
    private TextView mTextViewSimAActivateDescription = null;

    private TextView mTextViewSimAActivateCountDown = null;

    /**
     * Total one-second ticks before the error form; 60 unless service key 36-004 supplies CNT and
     * SEC, for example CNT 12 and SEC 5 give 60.
     */
    private Integer mCountDownLimit = 60;

    /**
     * Ticks between status requests, taken from SEC; with 5, requests go out on ticks 5, 10, 15
     * and so on.
     */
    private Integer mPollingInterval = 5;

    /**
     * Ticks since the last status request.
     */
    private Integer mPollingCount = 0;

    /**
     * Ticks since the loop started; the value survives onStop and onRestart, so the countdown
     * resumes where it paused.
     */
    private Integer mLoopCount = 0;

    private I205021401Param responsePublishVehicleOTP;

    private String phoneNumberLast4;

    private boolean mStopCount = false;

    /**
     * True only when onStop interrupted a running loop, which lets onRestart tell that case from a
     * loop ended by back, timeout or activation failure.
     */
    private boolean mStoppedOnStop = false;

    private Handler mHandler = null;

    private Runnable mTick = null;
    /**
     * SIMアクティベート待機画面Activity生成処理
     *
     * @param bundle
     */
    @Override
    public void onCreate(Bundle bundle) {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mAction = extras.getBundle("formParams").getString("formId");
            phoneNumberLast4 = extras.getBundle("formParams").getString("param_phone_number_last_4", "9999");
            // Falls back to an empty I205021401Param serialized to JSON, so the parse below has
            // input when the key is absent.
            String response = extras.getBundle("formParams").getString("param_response_publish_vehicle_otp", new Gson().toJson(new I205021401Param()));
            responsePublishVehicleOTP = new Gson().fromJson(response, I205021401Param.class);

        }
        HashMap<String, String> serviceKeyAttrs = ServiceKey.getInstance().getServiceKeyAttrs("36-004");
        if (serviceKeyAttrs != null) {
            try {
                // If either attribute is missing or not a number, this line throws before any
                // assignment and both defaults stay; once it succeeds, SEC has already parsed, so
                // the next line cannot fail.
                mCountDownLimit = Integer.parseInt(serviceKeyAttrs.get("CNT")) * Integer.parseInt(serviceKeyAttrs.get("SEC"));
                mPollingInterval = Integer.parseInt(serviceKeyAttrs.get("SEC"));
            } catch (Exception e) {
                Log4z.debug("ServiceKey couldn't read.");
                e.printStackTrace();
            }
        }
        // The service key values are read before super.onCreate, so they are already set while the
        // base class creates the screen.
        super.onCreate(bundle);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(mTick = new Runnable() {
            int count = 0;

            @Override
            public void run() {
                if (mStopCount) {
                    return;
                }
                //CountDown
                mTextViewSimAActivateCountDown.setText(String.valueOf(mCountDownLimit - mLoopCount));
                //CountUp
                mLoopCount++;
                mPollingCount++;
                // With a limit of 60, the first tick shows 60 and the 61st shows 0; mLoopCount
                // then becomes 61 and the error form opens without another tick being posted.
                if (mLoopCount > mCountDownLimit) {
                    //Error Transition
                    gotoErrorActivity();
                    return;
                }
                //Polling
                if (mPollingCount.equals(mPollingInterval)) {
                    // The next request follows mPollingInterval ticks later; an interval of 0
                    // never matches, because the count is at least 1 at the check, so no request
                    // is sent.
                    mPollingCount = 0;
                    //SIMアクティベートステータス取得
                    simActivateRequest();
                }
                // A tick already posted when mStopCount is set returns at once, so the loop ends.
                if (!mStopCount) {
                    //1秒後に実行する
                    mHandler.postDelayed(this, 1000);
                }
            }
        });
    }

    /**
     * SIMアクティベートステータス取得リクエスト処理
     */
    private void simActivateRequest() {

        // Queries with type "2" and the VIN and application start date of the latest OTP publish
        // response.
        SimActivateConnector.ifCallMethodActivate("2", responsePublishVehicleOTP.getVin(), responsePublishVehicleOTP.getApplicationStartDate(), AppMain.getActivity(), new MainThreadCallback() {
            @Override
            public void onSuccess(JsonObject callBackResult) {
                //Call Function
                I205026701Param responseSimActivateDataCheck = new Gson().fromJson(callBackResult, I205026701Param.class);
                // Only the two accepted result codes are examined, and only status "1" acts; other
                // codes or statuses, and onFail below, leave the loop polling.
                if (TextUtils.equals(responseSimActivateDataCheck.getResultCode(), "000205026701")
                        || TextUtils.equals(responseSimActivateDataCheck.getResultCode(), "002205026701")) {
                    if (TextUtils.equals(responseSimActivateDataCheck.getStatus(), "1")) {
                        // アクティベート失敗
                        Log.d("SIM_ACTIVATE", "SimActivateRequestAPI not success : " + responseSimActivateDataCheck.getResultCode());
                        mStopCount = true;
                        // Clearing mStoppedOnStop keeps onRestart from resuming polling while the
                        // OTP reissue runs.
                        mStoppedOnStop = false;
                        // OTP再発行
                        requestReSendOtp();
                    }
                }
            }

            @Override
            public void onFail(Exception e, JsonObject errorBody) {
                //AWSシステムエラーは考慮しない
            }
        });
    }

    /**
     * OTP再発行処理
     */
    private void requestReSendOtp() {
        VehicleOTPConnector.ifCallMethodPublish("2", responsePublishVehicleOTP.getVin(), phoneNumberLast4, responsePublishVehicleOTP.getApplicationStartDate(), SimActivateStandbyActivity.this, new MainThreadCallback() {
            @Override
            public void onSuccess(JsonObject callBackResult) {
                //Call Function
                I205021401Param publishVehicleOtpCheck = new Gson().fromJson(callBackResult, I205021401Param.class);
                // Any result code other than the success code, like onFail, opens the error form;
                // on success the new response replaces the stored one here and in AppMain, then
                // the OTP screen opens and this screen finishes.
                if (!TextUtils.equals(publishVehicleOtpCheck.getResultCode(), "000205021401")) {
                    Log.e("SIM_ACTIVATE", "PublishVehicleOtpAPI not success : " + publishVehicleOtpCheck.getResultCode());
                    stopDialog();
                    gotoErrorActivity();
                } else {
                    responsePublishVehicleOTP = publishVehicleOtpCheck;
                    AppMain.setLatestResponsePublishVehicleOTP(responsePublishVehicleOTP);
                    //OTP入力画面へ
                    OneTimePasswordActivity.gotoOTP(1, phoneNumberLast4, responsePublishVehicleOTP, null, null);
                    finish();
                }
            }

            @Override
            public void onFail(Exception e, JsonObject errorBody) {
                Log.e("SIM_ACTIVATE", "PublishVehicleOtpAPIエラー : " + e.toString());
                stopDialog();
                gotoErrorActivity();
            }
        });
    }

    private void gotoErrorActivity() {
        // Shared by the timeout in the tick and by both failure paths of the OTP reissue.
        Bundle bundle = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("sim_activate_error"));
        ActivityFactory.getInstance().gotoNextForm(AppMain.getActivity(), bundle, true);
    }

    /**
     * Customize Title Bar
     *
     * @return
     */
    @Override
    protected TextView customizeTitleBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // requireNonNull throws if setSupportActionBar left no action bar; the toolbar's title
        // view is returned for the caller.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        return title;
    }

    /**
     * Back Button Process
     *
     * @return
     */
    @Override
    public boolean onSupportNavigateUp() {
        // The stop flag is set before leaving, so a tick already queued returns at once.
        mStopCount = true;
        //Page Transition
        backToForm(new FormItem(HomeActivity.isRunning() ? "home" : "login"), true);
        return true;
    }

    /**
     * 戻るボタンの操作受信処理。
     *
     * @param keyCode
     * @param event
     * @return
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Same stop-then-leave order as the toolbar up button.
            mStopCount = true;
            backToForm(new FormItem(HomeActivity.isRunning() ? "home" : "login"), true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * コントロール再構築
     */
    @Override
    protected void resetControls() {
        Log4z.trace("###START");
        super.resetControls();

        mTextViewSimAActivateDescription = findViewById(R.id.tv_sim_activate_description);
        String format = getResources().getString(R.string.sgm_sim_activate_standby_description);
        // The tick total replaces %MIN% in the description string.
        format = format.replace("%MIN%", String.valueOf(mCountDownLimit));
        mTextViewSimAActivateDescription.setText(format);
        mTextViewSimAActivateCountDown = findViewById(R.id.tv_sim_activate_count_down);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The loop stopped here is posted again in onRestart.
        if (!mStopCount) {
            mStoppedOnStop = true;
        }
        // The loop is always stopped while the screen is hidden, whatever stopped it before.
        mStopCount = true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (mStoppedOnStop && mHandler != null && mTick != null) {
            mStoppedOnStop = false;
            mStopCount = false;
            // Removing any queued tick before posting leaves a single chain of ticks running after
            // the restart.
            mHandler.removeCallbacks(mTick);
            mHandler.post(mTick);
        }
    }
}
