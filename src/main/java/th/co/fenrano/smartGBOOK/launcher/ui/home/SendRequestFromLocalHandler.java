/*
 * Receives a response string on the given Looper's thread, parses it with Gson and routes it to
 * one of the two callbacks that subclasses implement. The result code is read from
 * ResultInformation.ResultCode in the JSON. It is checked against an overridable failure list
 * first, then against a success list, and any unlisted code counts as a failure. A missing or
 * non-string payload, text that is not valid JSON, or a null ResultInformation also goes to
 * onFailed.
 */
package th.co.fenrano.smartGBOOK.launcher.ui.home;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public abstract class SendRequestFromLocalHandler extends Handler {

    private static final String RESULT_CODE_008000000000 = "008000000000";
    private static final String RESULT_CODE_008000000001 = "008000000001";
    private static final String RESULT_CODE_008000000002 = "008000000002";

    private static final String RESULT_CODE_108000002002 = "108000002002";
    private static final String RESULT_CODE_108000002003 = "108000002003";
    private static final String RESULT_CODE_108000002005 = "108000002005";
    private static final String RESULT_CODE_108000002007 = "108000002007";
    private static final String RESULT_CODE_108000000002 = "108000000002";
    private static final String RESULT_CODE_108000009999 = "108000009999";



    /**
     * Each call builds a new unmodifiable list, so subclasses can override this to change which
     * codes count as success without touching the dispatch in handleMessage.
     */
    protected List<String> getSuccessResultCodeList() {
        return Collections.unmodifiableList(Arrays.asList(
                RESULT_CODE_008000000000,
                RESULT_CODE_008000000001,
                RESULT_CODE_008000000002
        ));
    }

    protected List<String> getFailureResultCodeList() {
        return Collections.unmodifiableList(Arrays.asList(
                RESULT_CODE_108000002002,
                RESULT_CODE_108000002003,
                RESULT_CODE_108000002005,
                RESULT_CODE_108000002007,
                RESULT_CODE_108000000002,
                RESULT_CODE_108000009999
        ));
    }

    public SendRequestFromLocalHandler(@NonNull Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        String result;
        if (msg.obj != null && msg.obj instanceof String) {
            result = (String) msg.obj;
        } else {
            // No response body: report a failure with the default result code
            result = new Gson().toJson(new SendRequestFromLocalHandler.LEDefault());
            onFailed(result);
            return;
        }
        // The raw JSON text, not this parsed object, is what gets passed to either callback.
        SendRequestFromLocalHandler.LEDefault LEInfo;
        try {
            LEInfo = new Gson().fromJson(result, SendRequestFromLocalHandler.LEDefault.class);
        } catch (JsonSyntaxException e) {
            onFailed(result);
            return;
        }
        // Gson returns null for empty input, and an explicit "ResultInformation": null overwrites
        // the default field. A body that simply omits the key keeps the default 108000009999 code
        // and so fails further down.
        if (LEInfo == null || LEInfo.resultInformation == null) {
            onFailed(result);
            return;
        }
        List<String> successResultCodeList = getSuccessResultCodeList();
        List<String> failureResultCodeList = getFailureResultCodeList();
        // Because the failure list is checked first, a code present in both lists fails. For
        // example "008000000001" reaches onSuccess, "108000002003" reaches onFailed, and an
        // unlisted "999" falls to the else branch and fails.
        if (failureResultCodeList.contains(LEInfo.resultInformation.resultCode)) {
            onFailed(result);
        } else if (successResultCodeList.contains(LEInfo.resultInformation.resultCode)) {
            onSuccess(result);
        } else {
            onFailed(result);
        }
    }

    public abstract void onSuccess(String result);

    public abstract void onFailed(String result);

    /**
     * Mirrors the response JSON shape. A fresh instance serializes to
     * {"ResultInformation":{"ResultCode":"108000009999"}}, whose code is in the failure list.
     */
    public static class LEDefault {
        @SerializedName("ResultInformation")
        SendRequestFromLocalHandler.LEDefault.LEResultInfo resultInformation = new SendRequestFromLocalHandler.LEDefault.LEResultInfo();

        public static class LEResultInfo {
            @SerializedName("ResultCode")
            String resultCode = RESULT_CODE_108000009999;
        }
    }

}
