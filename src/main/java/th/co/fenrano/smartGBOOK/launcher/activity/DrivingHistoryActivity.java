/*
 * Shows a vehicle's trip history for one selected month, grouped by day, in a RecyclerView.
 * onCreate decides whether the driving-data local service can be opened: a local service icon must
 * match and the vehicle must be kind 3 or 11 with a VIN. It then creates DrivingHistoryListAdapter
 * with a callback that requests the selected month's trips through GetDriveHistoryConnector while
 * a progress dialog is shown. A successful response is grouped into per-day DrivingHistoryInfo
 * entries and stored in mDrivingHistoryDataList, which the adapter displays and removedHistory
 * edits. Back, up and the menu item either open that local service or return home.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.adapter.DrivingHistoryListAdapter;
import th.co.fenrano.smartGBOOK.launcher.data.GL02LocalSv;
import th.co.fenrano.smartGBOOK.launcher.data.GL02Param;
import th.co.fenrano.smartGBOOK.launcher.data.I205024401Param;
import th.co.fenrano.smartGBOOK.launcher.form.DialogFactory;
import th.co.fenrano.smartGBOOK.launcher.form.FormItem;
import th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.aws.GetDriveHistoryConnector;
import th.co.fenrano.smartGBOOK.launcher.localfunction.LocalFunction;
import th.co.fenrano.smartGBOOK.launcher.localfunction.MainThreadCallback;
import th.co.fenrano.smartGBOOK.launcher.net.DrivingHistoryInfo;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;

/**
 * 走行履歴を表示するクラス
 *
 */

public class DrivingHistoryActivity extends AppBarGooglePlayActivity {

    public static final String Tag = "APP_TAG_DH";

    private DrivingHistoryListAdapter mAdapter;

    /**
     * Set together with drivingDataEnable and read only when that flag is true, so the back and
     * menu handlers never use it while it is unset.
     */
    private GL02LocalSv gl02LocalSv;

    private boolean drivingDataEnable = false;

    private AlertDialog mDialog = null;

    /**
     * Day groups from the last successful load, or null before any load. removedHistory edits this
     * same list in place and hands it back to the adapter.
     */
    public List<DrivingHistoryInfo> mDrivingHistoryDataList;

    /**
     * Cleared on every successful load; nothing in this class sets it to true.
     */
    public boolean expandFirstItem = false;

    /**
     * True when the screen was opened from the local function. Together with drivingDataEnable, it
     * sends back navigation to that function instead of home.
     */
    private boolean mIsBackMode = false;

    private TextView noDrivingHistoryTextView = null;

    /**
     * onCreate！
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        Bundle formParams = bundle.getBundle("formParams");
        // formParams must be present in the extras. A missing flag reads as false.
        mIsBackMode = formParams.getBoolean("isCallNaviFromLocal");

        GL02Param localFuncInformation = AppMain.getLocalFuncInformation();
        if (localFuncInformation != null) {
            List<GL02LocalSv> localSvList = localFuncInformation.getResult().getLocalSvList();
            for (GL02LocalSv localSv :
                localSvList) {
                String iconFileName = localSv.getIconFileName();
                // The icon name is resolved to a drawable id at runtime. An unknown name gives 0,
                // which matches no case and is skipped.
                int iconId = getResources().getIdentifier(iconFileName, "drawable", getPackageName());
                switch (iconId) {
                    case R.drawable.sgb_m_drivingdata_mileage_are:
                    case R.drawable.sgb_m_drivingdata_mileage_bhr:
                    case R.drawable.sgb_m_drivingdata_mileage_kwt:
                    case R.drawable.sgb_m_drivingdata_mileage_qat:
                    case R.drawable.sgb_m_drivingdata_mileage_sau:
                        // If several services match, the last matching one is kept in gl02LocalSv.
                        if (isVehicleInfoAvailable()) {
                            drivingDataEnable = true;
                            gl02LocalSv = localSv;
                        }
                    break;
                }
            }
        }

        RecyclerView recyclerView = findViewById(R.id.content_list);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        layoutManager.setInitialPrefetchItemCount(5);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);

        noDrivingHistoryTextView = findViewById(R.id.no_driving_history);

        // Adapter 生成
        Handler handler = new Handler(Looper.getMainLooper());
        mAdapter = new DrivingHistoryListAdapter(
            this,
            handler,
            () -> {

                // The request covers one month, from the selected instant to one month later minus
                // 1 ms, so the end bound falls at .999 just before the next month starts. The
                // Calendar uses the default time zone but both strings are formatted in UTC. In a
                // UTC+3 zone, for example, a local-midnight start is sent as 21:00 on the previous
                // day.
                Date ymDate = mAdapter.getSelectedYearMonth();
                Calendar startDate = Calendar.getInstance();
                startDate.setTime(ymDate);
                SimpleDateFormat sim = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
                // Both bounds are formatted in UTC, matching the literal 'Z' suffix.
                sim.setTimeZone(TimeZone.getTimeZone("UTC"));
                String startDateStr = sim.format(startDate.getTime());

                startDate.add(Calendar.MONTH, 1);
                startDate.add(Calendar.MILLISECOND, -1);
                String endDateStr = sim.format(startDate.getTime());
                GetDriveHistoryConnector.RequestParam param =
                    new GetDriveHistoryConnector.RequestParam(AppMain.getLicenseInfo().getVin(), startDateStr, endDateStr);
                // The empty-state text is hidden while loading and shown again only if the result
                // is empty or the request fails.
                noDrivingHistoryTextView.setVisibility(View.GONE);
                showDialog();

                GetDriveHistoryConnector.ifCallMethod(param, this, new MainThreadCallback() {
                    @Override
                    public void onFail(Exception e, JsonObject jo) {

                        Log.e(Tag, "GetDriveHistoryAPI error : " + e.toString());

                        // On failure the adapter is given an empty list and the empty text is
                        // shown. The error dialog includes the resultCode when the response body
                        // carries one; otherwise a generic network error is shown.
                        stopDialog();
                        mAdapter.setDataList(new ArrayList<>());
                        noDrivingHistoryTextView.setVisibility(View.VISIBLE);

                        if (jo != null && jo.has("resultCode")) {
                            String code = jo.get("resultCode").getAsString();
                            DialogFactory.show(DrivingHistoryActivity.this,
                                DialogFactory.DialogType.ERROR,
                                R.string.dlg_if_title_error,
                                0,
                                0,
                                getString(R.string.dlg_if_prc_AWS_IF_SYSTEM_ERROR, code),
                                null);
                        } else {
                            DialogFactory.show(DrivingHistoryActivity.this, DialogFactory.DialogType.ERROR, R.string.sgm_err_net_failed, null);
                        }
                    }

                    @Override
                    public void onSuccess(JsonObject result) throws IOException {
                        Gson gson = new Gson();
                        I205024401Param info = gson.fromJson(result, I205024401Param.class);

                        stopDialog();
                        // Only these two result codes count as success. Any other code is only
                        // logged, and the adapter keeps whatever it showed before.
                        if(TextUtils.equals(info.getResultCode(),"000205024401") || TextUtils.equals(info.getResultCode(),"001205024401")) {
                            try {
                                mDrivingHistoryDataList = parseDrivingHistoryInfo(info);
                            } catch (ParseException e) {
                                Log.e(Tag, "GetDriveHistoryAPI not success : " + info.getResultCode());
                                return;
                            }
                            if(expandFirstItem)
                                expandFirstItem = false;

                            mAdapter.setDataList(mDrivingHistoryDataList);

                            if(mDrivingHistoryDataList.size() <= 0) {
                                noDrivingHistoryTextView.setVisibility(View.VISIBLE);
                            }
                        }
                        else {
                            Log.e(Tag, "GetDriveHistoryAPI not success : " + info.getResultCode());
                        }
                  }
                });

            },
            this
        );
        recyclerView.setAdapter(mAdapter);

        recyclerView.setItemViewCacheSize(20);
    }

    /**
     * Groups trips into day entries, starting a new entry whenever a trip's "dd MMM" label differs
     * from the previous one. Only consecutive trips merge, so days A, A, B give two entries
     * holding 2 and 1 trips, while A, B, A give three. The first entry has a null date, so the
     * first trip always opens a group. A null response or trip history yields an empty list.
     */
    private List<DrivingHistoryInfo> parseDrivingHistoryInfo(I205024401Param drivingHistory) throws ParseException {
        List<DrivingHistoryInfo> tmpList = new ArrayList<>();
        DrivingHistoryInfo drivingHistoryInfo = new DrivingHistoryInfo();
        DrivingHistoryInfo.DrivingHistoryDetailData drivingHistoryDetailData =
            new DrivingHistoryInfo.DrivingHistoryDetailData("0");
        SimpleDateFormat sim = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        SimpleDateFormat format = new SimpleDateFormat("dd MMM", Locale.US);
        Calendar cal = Calendar.getInstance();
        sim.setTimeZone(TimeZone.getTimeZone("UTC"));

        List<DrivingHistoryInfo.DrivingHistoryDetailData> drivingHistoryDetailDataList = new ArrayList<>();
        if (drivingHistory != null && drivingHistory.getTripHistory() != null) {
            for(I205024401Param.TripHistoryItem item : drivingHistory.getTripHistory()) {
                // Times are parsed as UTC, but the day format keeps the default zone, so labels
                // show the local day. A malformed time throws ParseException to the caller.
                cal.setTime(sim.parse(item.getIgOnDateTime()));
                String date = format.format(cal.getTime());
                if(drivingHistoryInfo.getDate() == null || !drivingHistoryInfo.getDate().equals(date)) {
                    // The current group is added to the list only if it holds at least one trip.
                    if(drivingHistoryDetailDataList.size() >= 1) {
                        drivingHistoryInfo.setDrivingHistoryList(drivingHistoryDetailDataList);
                        tmpList.add(drivingHistoryInfo);
                    }
                    drivingHistoryInfo = new DrivingHistoryInfo();
                    drivingHistoryInfo.setDate(date);
                    drivingHistoryDetailDataList = new ArrayList<>();
                }
                drivingHistoryDetailDataList.add(new DrivingHistoryInfo.DrivingHistoryDetailData(item));
            }
            // The loop adds a group only when the next day starts, so the final group is added
            // here.
            if(drivingHistoryDetailDataList.size() >= 1) {
                drivingHistoryInfo.setDrivingHistoryList(drivingHistoryDetailDataList);
                tmpList.add(drivingHistoryInfo);
            }


        }
        return tmpList;
    }

    @Override
    protected TextView customizeTitleBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Installs the layout's toolbar as the action bar with a back-arrow icon, and returns its
        // title view for the base class to fill.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        return (TextView) toolbar.findViewById(R.id.toolbar_title);
    }

    /**
     * backイベント
     */
    @Override
    public boolean onSupportNavigateUp() {
        // The shared-preference flag is set to false before the local function is opened with
        // argument 0. Without driving data or back mode, the screen goes to the home form instead.
        if (drivingDataEnable && mIsBackMode) {
            getSharedPreferences("PREFERENCES_TAB_BUTTONS", Context.MODE_PRIVATE)
                .edit().putBoolean("IS_FINISH_LANCHAR", false).apply();
            LocalFunction.startLocalFromLauncher(this, gl02LocalSv.getLocalFunctionID(), 0);
        }else {
            FormItem item =  new FormItem("home");
            this.gotoNextForm(item);
        }
        return true;
    }

    /**
     * backイベント
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back follows the same rule as the toolbar up button and returns true so the
        // system does not handle it as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (drivingDataEnable && mIsBackMode) {
                getSharedPreferences("PREFERENCES_TAB_BUTTONS", Context.MODE_PRIVATE)
                    .edit().putBoolean("IS_FINISH_LANCHAR", false).apply();
                LocalFunction.startLocalFromLauncher(this, gl02LocalSv.getLocalFunctionID(), 0);
            } else {
                FormItem item = new FormItem("home");
                this.gotoNextForm(item);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.driving_history_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // With driving data, the local function opens with argument 1. Without it, the tap is
        // still consumed and nothing happens.
        if (item.getItemId() == R.id.action_driving_data) {
            if(drivingDataEnable) {
                getSharedPreferences("PREFERENCES_TAB_BUTTONS", Context.MODE_PRIVATE)
                    .edit().putBoolean("IS_FINISH_LANCHAR", false).apply();
                LocalFunction.startLocalFromLauncher(this, gl02LocalSv.getLocalFunctionID(), 1);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    private boolean isVehicleInfoAvailable() {
        // The vehicle must be kind 3 or 11 and have a non-empty VIN.
        return (AppMain.getLicenseInfo().getVehicleKind() == 3
                    || AppMain.getLicenseInfo().getVehicleKind() == 11)
                && !TextUtils.isEmpty(AppMain.getLicenseInfo().getVin());
    }

    public void removedHistory(String key) {
        removeHistoryInfo(key);
        // Rebinds the adapter to the edited list and shows the empty text once no day group
        // remains.
        mAdapter.setDataList(mDrivingHistoryDataList);

       if(mDrivingHistoryDataList.size() <= 0)
           noDrivingHistoryTextView.setVisibility(View.VISIBLE);
    }

    private void removeHistoryInfo(String key) {
        // Removes only the first trip whose key matches, and drops its day group when that day has
        // no trips left. Returning at once means the shifted indexes after a removal are never
        // used. An unknown key changes nothing.
        for (int i = 0; i < mDrivingHistoryDataList.size(); i++) {
            List<DrivingHistoryInfo.DrivingHistoryDetailData> drivingHistoryDetailDataList =
                mDrivingHistoryDataList.get(i).getDrivingHistoryList();
            for (int j = 0; j < drivingHistoryDetailDataList.size(); j++) {
                if(drivingHistoryDetailDataList.get(j).getKey().equals(key)) {
                    drivingHistoryDetailDataList.remove(j);
                    if(drivingHistoryDetailDataList.size() == 0)
                        mDrivingHistoryDataList.remove(i);
                    return;
                }
            }
        }
    }

    /**
     * ダイアログ表示
     */
    @Override
    public void showDialog() {
        // The dialog is built once and reused. It cannot be cancelled, its cancel button is hidden
        // and its progress bar is indeterminate.
        if (mDialog == null) {
            // DialogViewの生成
            View dialogView = View.inflate(this, R.layout.progress_dialog, null);
            ProgressBar progress = (ProgressBar) dialogView.findViewById(R.id.progress);
            TextView message = (TextView) dialogView.findViewById(R.id.message);
            Button cancel = (Button) dialogView.findViewById(R.id.progress_cancel);

            cancel.setVisibility(View.GONE);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(dialogView);

            // ダイアログは解除不可
            builder.setCancelable(false);

            // View構築
            builder.setTitle(getString(R.string.sgt_net_waitin));
            message.setText(getString(R.string.sgm_do_waiting));
            progress.setIndeterminate(true);
            mDialog = builder.create();

        }
        Log4z.debug("progress show");
        mDialog.show();
    }

    /**
     * ダイアログ停止
     */
    @Override
    public void stopDialog() {
        // Does nothing if the dialog was never built or is already hidden, so it can follow any
        // request outcome.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            Log4z.debug("progress dismiss");
        }
    }

}
