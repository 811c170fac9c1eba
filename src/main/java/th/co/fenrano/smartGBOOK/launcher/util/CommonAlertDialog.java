/*
 * Shows a title-less dialog built from dialog_common_alert_dialog, with a title, a body text and
 * up to two buttons. The constructors only store their arguments; onCreate applies them when the
 * dialog is first created. A button whose string resource ID is -1 is hidden. There are two
 * callback styles: CallBackForButtons hears both OK and cancel, including a cancel by the back
 * key, while CallBackForOKButtons hears only OK.
 */
package th.co.fenrano.smartGBOOK.launcher.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import me.co.alrerix.lconnectme.R;

/**
 * Class: CommonAlertDialog
 * 共通のアラートダイアログの要求をできたクラス。
 */
public class CommonAlertDialog extends Dialog {
    /**
     * コーラルバックインターフェイス
     */
    public interface CallBackForButtons {
        /**
         * Called by the cancel button and by the dialog's cancel listener; a dismiss after OK does
         * not reach it.
         */
        void onCancelClick();
        /**
         * Receives the OK button's view tag, which is the OKTag object when one was given and
         * otherwise null.
         */
        void onOkClick(Object tag);
    }


    public interface CallBackForOKButtons {
        void onOkClick(Object tag);
    }

    /**
     * タイトル文字
     */
    private  String mTitle;

    /**
     * 本文
     */
    private String mContent;

    /**
     * キャンセルボタンの文字リソース(-1は非表示）
     */
    private int mCancelButtonStringID = -1;

    /**
     * ＯＫボタンの文字リソース
     */
    private int mOKButtonStringID ;

    /**
     * イベントコールバック
     */
    private CallBackForButtons mCallBack = null;

    /**
     * イベントコールバック
     */
    private CommonAlertDialog.CallBackForOKButtons mOKCallBack = null;

    /**
     * OKボタンに埋め込むTAG
     */
    private Object mOkButtontag = null;



    /**
     * 初期化する
     * @param context 呼出し元アクティビティーオブジェクト
     * @param sTitle タイトル文字列
     * @param sContent  本文
     * @param nCancelButtonStringID  キャンセルボタンのボタン文字ＩＤ  -1:非表示
     * @param nOKButtonStringID 　OKボタンのボタン文字ＩＤ
     * @param callback 　コーラルバック
     */
    public CommonAlertDialog(final Context context,final String sTitle,final String sContent,
                             final int nCancelButtonStringID,final int nOKButtonStringID,
                             final CallBackForButtons callback){
        super(context);
        mTitle = sTitle;
        mContent = sContent;
        mCancelButtonStringID = nCancelButtonStringID;
        mOKButtonStringID = nOKButtonStringID;
        // No OK tag is stored, so onOkClick receives null.
        mCallBack = callback;
    }


    /**
     * 初期化する
     * @param context 呼出し元アクティビティーオブジェクト
     * @param sTitle タイトル文字列
     * @param sContent  本文
     * @param nCancelButtonStringID  キャンセルボタンのボタン文字ＩＤ  -1:非表示
     * @param nOKButtonStringID 　OKボタンのボタン文字ＩＤ
     * @param callback 　コーラルバック
     * @param OKTag OKボタンに埋め込むオブジェクト
     */
    public CommonAlertDialog(final Context context,final String sTitle,final String sContent,
                             final int nCancelButtonStringID,final int nOKButtonStringID,
                             final CallBackForButtons callback,final Object OKTag){
        super(context);
        mTitle = sTitle;
        mContent = sContent;
        mCancelButtonStringID = nCancelButtonStringID;
        mOKButtonStringID = nOKButtonStringID;
        mCallBack = callback;
        // The tag is attached to the OK button in onCreate and handed back through onOkClick.
        mOkButtontag = OKTag;
    }


    /**
     * 初期化する
     * @param context 　呼出し元アクティビティーオブジェクト
     * @param sTitle タイトル文字列
     * @param sContent  本文
     * @param nOKButtonStringID 　OKボタンのボタン文字ＩＤ
     * @param callback 　コーラルバック
     */
    public CommonAlertDialog(final Context context,final String sTitle,final String sContent,
                             final int nOKButtonStringID,final CommonAlertDialog.CallBackForOKButtons callback) {
        // The cancel button ID stays at -1, so that button is hidden, and mCallBack stays null, so
        // a back-key cancel notifies no one.
        super(context);
        mTitle = sTitle;
        mContent = sContent;
        mOKButtonStringID = nOKButtonStringID;
        mOKCallBack = callback;
    }

    /**
     * {@inheritDoc}
     */

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // タイトルを無効にする
       requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Must follow requestWindowFeature, because window features cannot be requested once
        // content has been set.
        setContentView(R.layout.dialog_common_alert_dialog);

        // Touching outside the dialog does not close it, but the back key still cancels it and
        // runs the listener below.
        this.setCanceledOnTouchOutside(false);
        // Fires only on cancel, such as the back key. The buttons close the dialog with dismiss(),
        // which skips this listener, so the cancel button calls onCancelClick itself and no
        // callback fires twice.
        this.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if(mCallBack != null){
                        mCallBack.onCancelClick();
                }
            }
        });

        // タイトル
        if(mTitle != null) {

            // With a null title, the layout's own text for this view stays.
            final TextView tv = (TextView) findViewById(R.id.dialog_title_text);
            tv.setText(mTitle);

        }

        // 本文
        if(mContent != null) {
            final TextView cv = (TextView) findViewById(R.id.dialog_content_text);
            cv.setText(mContent);
        }

        // ＯＫボタン


        final Button okButton = (Button) findViewById(R.id.button_positive);

        // -1 hides the OK button; unlike the cancel ID, this field has no -1 default, so each
        // constructor's argument decides.
        if(mOKButtonStringID != -1) {
            okButton.setText(mOKButtonStringID);
            okButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    // Each constructor sets at most one of the two callbacks, so at most one of
                    // these branches runs.
                    if (mCallBack != null) {
                        mCallBack.onOkClick(v.getTag());
                    }
                    if (mOKCallBack != null) {
                        mOKCallBack.onOkClick(v.getTag());
                    }
                    // The dialog is dismissed only after the callback has returned.
                    dismiss();

                }
            });
            // The tag is read at click time through v.getTag(), so setting it after the listener
            // is attached still works.
            if(mOkButtontag != null){
                okButton.setTag(mOkButtontag);
            }
        } else {
            // OK
            okButton.setVisibility(View.GONE);
        }

        // キャンセルボタン
        final Button NGButton = (Button) findViewById(R.id.button_negative);
        // -1, the default kept by the OK-only constructor, hides the cancel button.
        if(mCancelButtonStringID != -1){
            NGButton.setText(mCancelButtonStringID);
            NGButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    if(mCallBack != null){
                        mCallBack.onCancelClick();
                    }
                    dismiss();
                }
            });
        } else {
            NGButton.setVisibility(View.GONE);
        }
    }
}
