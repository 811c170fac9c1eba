/*
 * Implements the shared parts of LocalContentsFunction for one Activity: parameter access,
 * localized string lookup, a non-cancelable alert dialog and usage reporting to the Launcher.
 * setLocalParameters must run before getLocalFunctionId or getLauncherLanguage, because both
 * dereference localParameters. The no-argument showErrorDialog builds "No <function ID>-001" and
 * passes it as the format argument of the subclass's default error message resource.
 */
package com.example.localfunctionlibraries.function;

import android.app.Activity;
import android.app.AlertDialog;

import com.example.launcher.Launcher;
import com.example.launcher.data.GL01Param;
import com.example.localfunctionlibraries.R;
import com.example.localfunctionlibraries.activity.AbstractLocalContentsActivity;

import java.util.Locale;

/**
 * Concrete Function の抽象クラス
 */
public abstract class AbstractLocalContentsFunction implements LocalContentsFunction {

    private static final String DEFAULT_ERROR_CODE_FORMAT = "No %s-001";
    private static final int UNDEFINED_USAGE_CODE = 0;

    protected String LOG_TAG = "> >";
    protected GL01Param localParameters;
    protected Activity activity;
    /**
     * Zero means undefined, and sendUsageFromLocal sends nothing until setUsageCode stores a
     * non-zero value.
     */
    private int usageCode = UNDEFINED_USAGE_CODE;

    public AbstractLocalContentsFunction(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setLocalParameters(GL01Param localParameters) {
        this.localParameters = localParameters;
    }

    protected final String getLocalFunctionId() {
        return localParameters.getLocalFuncId();
    }

    protected final String getLauncherLanguage() {
        return localParameters.getLanguage();
    }

    public void setUsageCode(int usageCode) {
        this.usageCode = usageCode;
    }

    @Override
    public void showErrorDialog() {
        // Locale.US keeps the formatting locale-independent; for example, function ID "A1" gives
        // "No A1-001".
        String errorMessge = String.format(Locale.US, DEFAULT_ERROR_CODE_FORMAT, getLocalFunctionId());
        showErrorDialog(getDefaultErrorMessageId(), errorMessge);
    }

    @Override
    public void showErrorDialog(int messageId, String... args) {
        // The args are forwarded as the format arguments of the resource string identified by
        // messageId.
        showErrorDialog(activity.getResources().getString(messageId, (Object[]) args));
    }

    /**
     * ローカル機能のエラーダイアログ表示
     */
    private void showErrorDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setPositiveButton(activity.getString(R.string.sgb_ok), null);
        // Because the dialog is not cancelable, only the OK button closes it, and with a null
        // listener that button just dismisses it.
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * 文言リソースから文字列を取得する
     *
     * @param id Resourceに定義されたID
     * @param args 引数
     * @return String 文字
     */
    @Override
    public final String getLocalizedString(int id, String... args) {

        // Without an Activity this returns "" instead of throwing.
        if (activity == null) {
            return "";
        }
        return activity.getResources().getString(id, (Object[]) args);
    }

    @Override
    public void sendUsageFromLocal() {
        sendUsageFromLocal(usageCode);
    }

    protected void sendUsageFromLocal(int functionCode) {
        if (functionCode == UNDEFINED_USAGE_CODE) {
            return;
        }

        // The cast requires the Activity to be an AbstractLocalContentsActivity; usage is skipped
        // whenever its isDcm check is true.
        AbstractLocalContentsActivity localActivity = (AbstractLocalContentsActivity)activity;
        if (localActivity.isDcm()) {
            return;
        }
        Launcher.sendUsageFromLocal(activity, functionCode);
    }

    @Override
    public abstract void onCreate();

    protected abstract int getDefaultErrorMessageId();
}
