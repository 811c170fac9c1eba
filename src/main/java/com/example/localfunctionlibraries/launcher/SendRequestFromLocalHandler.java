package com.example.localfunctionlibraries.launcher;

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

/**
 * ランチャーからの応答（Message.obj の JSON 文字列）を受け取るハンドラ
 * Reads the result code of a reply that the launcher hands back and routes the reply to exactly
 * one of onSuccess or onFailed. Subclasses may read the result code from another reply format
 * (getResultCode) and give their own code lists; a code in both lists counts as a failure, a
 * code in neither list too.
 */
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

    public SendRequestFromLocalHandler(@NonNull Looper looper) {
        super(looper);
    }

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

    /**
     * 応答から結果コードを取得する（既定：LE 形式の ResultInformation.ResultCode）
     *
     * @param body 応答
     * @return 結果コード（取得できない場合は null）
     */
    protected String getResultCode(String body) {
        LEDefault info = new Gson().fromJson(body, LEDefault.class);
        return (info == null || info.resultInformation == null) ? null : info.resultInformation.resultCode;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!(msg.obj instanceof String)) {
            // 応答なし：既定の結果コードで失敗を通知する
            onFailed(new Gson().toJson(new LEDefault()));
            return;
        }
        String result = (String) msg.obj;
        String resultCode;
        try {
            resultCode = getResultCode(result);
        } catch (JsonSyntaxException e) {
            onFailed(result);
            return;
        }
        if (resultCode == null || getFailureResultCodeList().contains(resultCode)) {
            onFailed(result);
        } else if (getSuccessResultCodeList().contains(resultCode)) {
            onSuccess(result);
        } else {
            onFailed(result);
        }
    }

    public abstract void onSuccess(String response);

    public abstract void onFailed(String error);

    public static class LEDefault {
        @SerializedName("ResultInformation")
        LEResultInfo resultInformation = new LEResultInfo();

        /** 既定の結果コードは失敗コード */
        public static class LEResultInfo {
            @SerializedName("ResultCode")
            String resultCode = RESULT_CODE_108000009999;
        }
    }
}
