/*
 * Runs one local-service request off the main thread and hands its string result to a Handler,
 * optionally showing a wait dialog meanwhile. The constructor decides whether the task does
 * anything. Only when the selected license's brand is a local-service brand does it keep the
 * activity, kind and progress flag; otherwise it clears the cached local-service information and
 * deletes the stored file. onPreExecute, doInBackground and onPostExecute read those fields, so a
 * task built for any other brand does no work but still posts a message whose obj is null.
 */
package th.co.fenrano.smartGBOOK.launcher.localfunction;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.net.LicenseInfo;
import th.co.fenrano.smartGBOOK.launcher.util.GFileBase;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;
import th.co.fenrano.smartGBOOK.launcher.util.Utility;

public class LocalAsyncTask extends AsyncTask<Object, Integer, String> {

    /**
     * CHECK_DEVICE and POST_DRIVING_DATA have no branch in doInBackground, so tasks of those kinds
     * give a null result.
     */
    public enum Kind {
        GET_LOCAL_FUNCTION,                        // ローカルサービス情報の取得
        CHECK_DEVICE,                              // デバイスチェック
        POST_DRIVING_DATA,                         // プローブデータ送信
        GET_DRIVING_DATA,                          // 診断画面情報取得（異常検知情報）
        GET_WARNING_NOTIFICATION,                  // TPEM異常告知
        GET_DRIVING_DATA_INIT,                     // 診断画面初期情報取得（分析情報）
        GET_DCM_WARNINGS,                          // TPEM異常告知
        GET_DCM_DRIVE_DATA,                        // 1ラン分等の運転診断情報
    }

    /** Assume activity. */
    private Activity mActivity = null;

    /** TaskKind. */
    private Kind mKind = null;

    /** handler. */
    private Handler mHandler;

    /** brand code. */
    private String mBrandCode = null;

    /** flag to show the progress. */
    private boolean canShowProgress = false;

    /** dialog. */
    private AlertDialog mDialog = null;

    String  LOG_TAG                                     = "> >";

    /**
     * Constructor.
     *
     * @param activity
     *            activity
     * @param kind
     *            task kind
     * @param handler
     *            handler
     * @param flag
     *            show the progress
     */
    public LocalAsyncTask(Activity activity, Kind kind, Handler handler, boolean flag) {
        // The handler is kept before any brand check, so every task can post its result in
        // onPostExecute.
        this.mHandler = handler;
        LicenseInfo license = AppMain.getSelectLisense();
        if (license != null) {
            this.mBrandCode = license.getBrandCode();
            // Joins country and brand with a hyphen, e.g. country ARE and brand 1 give "ARE-1";
            // this runs even when the brand is not a local-service brand.
            AppMain.setBeforeLocalTaskInfo(license.getCountryCode()+"-"+license.getBrandCode());
        }

        // ローカルサービス提供国でのみ、LocalAsyncTaskを実行する
        if(license != null && Utility.isLocalServiceFromServicekey(license.getBrandCode())){
            Log4z.debug(new String[]{LOG_TAG+"ローカルサービス提供国:LocalAsyncTaskを開始。"});
            this.mActivity  = activity;
            this.mKind      = kind;
            this.canShowProgress = flag;
            return;
        }

        // Leaving mActivity, mKind and canShowProgress unset is what makes the later lifecycle
        // methods skip their work.
        Log4z.debug(new String[]{LOG_TAG + "ローカルサービス非提供国のためLocalAsyncTaskを中断します。"});

        Log4z.debug(new String[]{LOG_TAG + "ローカルサービス情報と、ローカルサービス情報ファイルを初期化します"});
        AppMain.setLocalFuncInformation(null);

        // ローカルサービス情報ファイルを削除しておく。
        if (GFileBase.isExistFile(AppMain.getApp(), "SMGB_File" + "41" + ".xml")) {
            GFileBase.deleteFile(AppMain.getApp(), "SMGB_File" + "41" + ".xml");
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // All three are set only for a local-service brand, so no other task builds a dialog.
        if (mActivity == null || mKind == null || mBrandCode == null) {
            return;
        }
        if (!canShowProgress) {
            return;
        }

        Resources resources = mActivity.getResources();
        View layout = LayoutInflater.from(mActivity).inflate(
                R.layout.progress_dialog, null);
        ProgressBar progressBar = (ProgressBar) layout
                .findViewById(R.id.progress);
        TextView textView = (TextView) layout.findViewById(R.id.message);
        Button button = (Button) layout
                .findViewById(R.id.progress_cancel);
        // With the cancel button hidden and the dialog not cancelable, it closes only through
        // onPostExecute.
        button.setVisibility(View.GONE);

        // create dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setView(layout);
        builder.setCancelable(false);

        builder.setTitle(resources.getString(R.string.sgt_net_waitin));
        textView.setText(resources.getString(R.string.sgm_do_waiting));
        progressBar.setIndeterminate(true);

        mDialog = builder.create();
        // GET_WARNING_NOTIFICATION tasks build the dialog but never show it, so the isShowing
        // check in onPostExecute skips dismissal for them.
        if (!mActivity.isFinishing()
                && mKind != Kind.GET_WARNING_NOTIFICATION) {
            mDialog.show();
        }
    }

    @Override
    protected String doInBackground(Object... params) {
        if (mKind == null) {
            return null;
        }

        String ret = null;
        switch (mKind) {
            // ローカルサービス
            case GET_LOCAL_FUNCTION:
                ret = LocalFunction.getLocalFunction(mActivity, mBrandCode);
                break;
            case GET_DRIVING_DATA:
            case GET_WARNING_NOTIFICATION:
            case GET_DRIVING_DATA_INIT:
            case GET_DCM_WARNINGS:
            case GET_DCM_DRIVE_DATA:
                // The arguments given to execute are passed through unchanged for these diagnostic
                // kinds.
                ret = CallLauncher.sendRequestInBackGround(mActivity, params);
                break;
            default:
                break;
        }
        return ret;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // A finishing activity gets neither dismissal nor a message; mActivity is null for
        // non-local tasks, so those still reach the handler.
        if (mActivity != null && mActivity.isFinishing()) {
            return;
        }
        if (mDialog != null && mDialog.isShowing()
                && mActivity.getWindow().isActive()) {
            mDialog.dismiss();
        }
        if (mHandler != null) {
            // The pooled message's what field is left at 0, so the receiver can tell results apart
            // only by obj.
            Message msg = Message.obtain();
            msg.obj = result;
            mHandler.sendMessage(msg);
        }
    }
}
