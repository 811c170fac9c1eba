/*
 * Collects a handwritten signature, uploads it as an image, then moves to the screen chosen by
 * mAction. Touching the pad enables saving, and save runs FileStoreAsync in the background.
 * FileStoreAsync picks the vehicles that need a signature, stores one image per vehicle through
 * ImageServerManager, and on completion either calls gotoNexScreen or re-enables input and shows
 * an error. The isButtonEnabled flag, set through setButtonEnable, is shared by the close, save,
 * clear and back handlers and blocks them while work runs. callLI08 posts the pending terms
 * agreements as JSON, and handleLI08Response records the agreement and navigates by mInvoker.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.blob.ImageServerManager;
import th.co.fenrano.smartGBOOK.launcher.form.DialogFactory;
import th.co.fenrano.smartGBOOK.launcher.form.FormItem;
import th.co.fenrano.smartGBOOK.launcher.net.AsyncTaskManager;
import th.co.fenrano.smartGBOOK.launcher.net.HttpInfo;
import th.co.fenrano.smartGBOOK.launcher.net.LI08Input;
import th.co.fenrano.smartGBOOK.launcher.net.LI_Output;
import th.co.fenrano.smartGBOOK.launcher.net.LicenseInfo;
import th.co.fenrano.smartGBOOK.launcher.ui.view.SignatureView;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;

public class SignatureActivity extends AppBarBaseActivity {

    /**
     * 署名View
     */
    private SignatureView mSignatureView;

    /**
     * 保存ボタン
     */
    private Button mButtonSignatureStorage;

    /**
     * 利用規約保存処理用データ(LI08)
     */
    private HttpInfo mHttpInfo = null;

    /**
     * Read from formParams in onCreate; after a successful LI08 answer it picks the next screen,
     * and prepareNextFormParams passes it on under the same key it is read from here.
     */
    private String mInvoker = null;

    /**
     * Defaults to true; in the signup and add-license branch of FileStoreAsync it selects whether
     * the VIN, start date and unit type come from the vehicle OTP responses or from the license
     * key check response.
     */
    private boolean isOwner = true;

    /**
     * Gates user input, not the widgets' enabled state: while it is false, close, back, save and
     * clear do nothing.
     */
    private boolean isButtonEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            isOwner = extras.getBundle("formParams").getBoolean("param_is_owner", true);
            mInvoker = extras.getBundle("formParams").getString("_LOGIN_SERVICE_NOTICE_BUNDLE_INVOKER_");
        }
        mSignatureView = findViewById(R.id.signature);
        mButtonSignatureStorage = findViewById(R.id.save);
        mSignatureView.setPaintColor(ContextCompat.getColor(this, R.color.dark_gray));
        setupClickEvent();
    }

    /**
     * 各種クリックイベント設定
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupClickEvent() {
        // Close ボタン押下
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignored while a save is running, so the screen cannot close under the running
                // task.
                if (isButtonEnabled) {
                    SignatureActivity.this.finish();
                }
            }
        });
        /* 署名Viewタッチ時の動き */
        final View.OnTouchListener listener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The first touch on an empty pad enables saving, and the listener removes itself
                // so later strokes skip it; returning false lets the pad still receive the touch
                // and draw.
                mButtonSignatureStorage.setEnabled(true);
                mSignatureView.setOnTouchListener(null);
                return false;
            }

        };
        mSignatureView.setOnTouchListener(listener);

        //保存ボタン
        mButtonSignatureStorage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Input is blocked before the task starts, so a second tap cannot launch another
                // upload; FileStoreAsync is given no bitmaps and renders the pad itself.
                if (isButtonEnabled) {
                    showDialog();
                    setButtonEnable(false);
                    new FileStoreAsync().execute();
                }
            }
        });


        //クリアボタン
        findViewById(R.id.remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isButtonEnabled) {
                    // Returns the pad to its untouched state: the one-shot listener is attached
                    // again and save stays disabled until the next stroke.
                    mSignatureView.clearCanvas();
                    mSignatureView.setOnTouchListener(listener);
                    mButtonSignatureStorage.setEnabled(false);
                }
            }
        });

    }

    /**
     * 戻るボタンの操作受信処理。
     *
     * @param keyCode
     * @param event
     * @return
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed, but it finishes the screen only when input is enabled,
        // so during a save it does nothing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isButtonEnabled) {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Page Transition
     */
    private void gotoNexScreen() {
        // Runs after a successful upload. The signup, update and add-license actions return
        // RESULT_OK and close with the slide animation, and the two old-id actions set a login
        // type and open another form; any other action leaves the screen as it is.
        switch (mAction) {
            case "signature-signup":
                //Finish
                setResult(RESULT_OK);
                finish();
                //Slide Animation for closing
                ActivityFactory.getInstance().transitionAnimation(2, this, true);
                break;
            case "signature-old-id":
                AppMain.setLoginType(10);
                gotoNextForm(new FormItem("login_switch"));
                break;
            case "signature-signup-old-id":
                // The enter_user_info parameters carry invoker 1, the old user id from AppMain,
                // trial "0" and a null ins_lcs_cd, and login type 40 is set before that form
                // opens.
                Bundle bundleOtpActivity = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("enter_user_info"));
                bundleOtpActivity.putInt("invoker", 1);
                bundleOtpActivity.putString("old_ins_usr_id", AppMain.getOldUserInsId());
                bundleOtpActivity.putString("trial", "0");
                bundleOtpActivity.putString("ins_lcs_cd", null);//lcs_cd初期値設定
                AppMain.setLoginType(40);

                ActivityFactory.getInstance().gotoNextForm(AppMain.getActivity(), bundleOtpActivity, false);
                break;
            case "signature-for-update":
            case "signature-add-license":
                //Finish
                setResult(RESULT_OK);
                finish();
                //Slide Animation for closing
                ActivityFactory.getInstance().transitionAnimation(2, this, true);
                break;
            default:
                break;
        }
    }

    /**
     * LI008サービス呼び出し
     */
    private void callLI08() {
        // ダイアログ「了解」押下時
        final Handler errorHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Runs when the error dialog is acknowledged and only re-enables input, so the
                // user can try again.
                setButtonEnable(true);
            }
        };
        // LI08 サービスコール
        final Handler handler = new Handler() {
            // ハンドルメッセージ
            @Override
            public void handleMessage(Message msg) {
                // A what of 0 is a finished call, handled only when mHttpInfo reports result code
                // 1; 3 is a retry error; other values are ignored.
                switch (msg.what) {
                    // 完了
                    case 0:
                        if (mHttpInfo.getResultCode() == 1) {
                            handleLI08Response((String) msg.obj);
                        } else {
                            DialogFactory.show(SignatureActivity.this, DialogFactory.DialogType.ERROR, R.string.sgm_err_net_failed, errorHandler);
                        }
                        break;
                    // リトライ エラー
                    case 3:
                        DialogFactory.show(SignatureActivity.this, DialogFactory.DialogType.ERROR, R.string.sgm_err_net_failed, errorHandler);
                        break;
                }
            }
        };
        // 以下、LI08サービスコールの準備
        setButtonEnable(false);
        // 利用規約確認サービスアクセス
        // LI-008 利用規約保存

        //ユーザ同意フラグ及び項目IDリストの送信をする
        //パラメータ準備
        List<LI08Input.LI08RequestParam> list = new ArrayList<>();

        // ユーザ規約(ユーザ同意フラグが未同意のみセット)
        if (AppMain.getGBookUser().getAgreeFlag() != null) {
            // The user terms entry "001" is added only when an agreement flag exists and is not
            // "1"; a null flag adds nothing.
            if (!TextUtils.equals(AppMain.getGBookUser().getAgreeFlag(), "1")) {
                list.add(new LI08Input.LI08RequestParam(null, "001"));
            }
        }

        // ライセンス規約(同意種別002・003で未同意のみセット)
        for (LicenseInfo license : AppMain.getGBookUser().getLicenseList()) {
            // Sends each license with agreement type 002 or 003 and no "1" flag, with its inside
            // code; unlike FileStoreAsync, several licenses of one country are all included.
            if (license != null && license.getAgreeType() != null
                    && (TextUtils.equals(license.getAgreeType(), "002") || TextUtils.equals(license.getAgreeType(), "003"))
                    && !TextUtils.equals(license.getAgreeFlag(), "1")) {
                list.add(new LI08Input.LI08RequestParam(license.getInsideCode(), license.getAgreeType()));
            }
        }

        // リクエストパラメータ
        String body = new Gson().toJson(list);
        // HTTP 送信情報生成
        mHttpInfo = new HttpInfo();
        // サービス コール

        AsyncTaskManager taskManager = new AsyncTaskManager(SignatureActivity.this, "xx-LI-008", handler, true, false, mHttpInfo);
        // The list's JSON array is the request body; the task shares the HttpInfo created above,
        // whose result code the handler reads.
        taskManager.execute(body);
    }

    /**
     * LI08レスポンス処理
     *
     * @param json
     */
    private void handleLI08Response(String json) {
        Log4z.trace("###START");
        final Handler errorHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                setButtonEnable(true);
            }
        };

        //レスポンス解析
        LI_Output li = new LI_Output();
        try {
            li.parseResponseLI_ResultOnly(json);
            String lastResultCode = li.getResult();
            // The code is used as a regular expression, but with only digits it matches only that
            // exact string; a null result throws here and ends in the catch block's error dialog.
            if (lastResultCode.matches("030100340000")) {
                // 利用規約同意フラグ更新
                AppMain.setAgreed(true);

                //保存処理(SharedPreferenceとGbookUser)
                saveAgreementFlagToPreference(true);

                // On success, the timer-auth invoker and any other invoker, null included, open
                // home, while the common-auth invoker only sets result 106 for the caller.
                if ("_LOGIN_SERVICE_NOTICE_INVOKER_TIMER_AUTH_".equals(mInvoker)) {
                    // 画面遷移 (ホーム)
                    gotoNextForm(new FormItem("home"));
                } else if ("_LOGIN_SERVICE_NOTICE_INVOKER_CMN_AUTH_".equals(mInvoker)) {
                    setResult(106);
                } else {
                    gotoNextForm(new FormItem("home"));
                }
            } else {
                //Error
                DialogFactory.show(this, DialogFactory.DialogType.ERROR, R.string.sgm_err_net_failed, errorHandler);
                Log4z.trace("SignatureActivity.handleLI08Response Other Error:" + lastResultCode);
            }
        } catch (Exception e) {
            //Error
            DialogFactory.show(this, DialogFactory.DialogType.ERROR, R.string.sgm_err_net_failed, errorHandler);
        }
    }

    @Override
    protected Bundle prepareNextFormParams(FormItem formItem) {

        // Adds the form item and the current invoker to the base parameters, so the next screen
        // receives the same invoker.
        Bundle bundle = super.prepareNextFormParams(formItem);

        bundle.putSerializable("formItem", formItem);
        bundle.putString("_LOGIN_SERVICE_NOTICE_BUNDLE_INVOKER_", mInvoker);

        return bundle;
    }


    private class FileStoreAsync extends AsyncTask<Bitmap, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Bitmap... params) {
            Log4z.trace("###START");
            // Actions other than signup and add-license sign for the user's existing licenses;
            // those two use the vehicle currently being applied for.
            if (!TextUtils.equals(mAction, "signature-signup") &&
                    !TextUtils.equals(mAction, "signature-add-license")) {
                // Keyed by the converted country code, and the containsKey check keeps only the
                // first matching license per code, so at most one image is stored per code.
                HashMap<LicenseInfo.CountryCode, LicenseInfo> licenses = new HashMap<>();
                for (LicenseInfo license : AppMain.getGBookUser().getLicenseList()) {
                    // ライセンスあり & 同意種別あり
                    if (license != null && license.getAgreeType() != null) {
                        // 同意種別が002・003 & まだ同意していない
                        // 国地方コードが一致した場合はいずれかひとつの情報だけを使用する
                        if ((TextUtils.equals(license.getAgreeType(), "002") || TextUtils.equals(license.getAgreeType(), "003")) && !TextUtils.equals(license.getAgreeFlag(), "1") && !licenses.containsKey(LicenseInfo.CountryCode.convert(license.getCountryCode()))) {
                            licenses.put(LicenseInfo.CountryCode.convert(license.getCountryCode()), license);
                        }
                    }
                }
                // Stops at the first failed upload. The result is true only when at least one
                // license was selected and all uploads succeeded, so an empty selection counts as
                // failure.
                for (LicenseInfo license : licenses.values()) {
                    if (!ImageServerManager.saveSignatureImage(license.getVin(), license.getVehicleKind(), getBitmapFromView(mSignatureView))) {
                        return false;
                    }
                }
                return licenses.size() > 0;
            } else {
                // 申込中の車両情報で保存
                String vin = isOwner ? AppMain.getResponseAuthenticateVehicleOtp().getVin() : AppMain.getResponseCheckLicenseKey().getVin();
                String applicationStartDate = isOwner ? AppMain.getLatestResponsePublishVehicleOTP().getApplicationStartDate() : AppMain.getResponseCheckLicenseKey().getApplicationStartDate();
                int vehicleKind = Integer.parseInt(isOwner ? AppMain.getResponseAuthenticateVehicleOtp().getUnitType() : AppMain.getResponseCheckLicenseKey().getUnitType());
                return ImageServerManager.saveSignatureImage(vin, vehicleKind, getBitmapFromView(mSignatureView), applicationStartDate);
            }
        }

        @Override
        protected void onPostExecute(Boolean isSuccess) {
            // The progress dialog closes on both outcomes; only failure re-enables input before
            // showing the connection error.
            stopDialog();
            if (isSuccess) {
                //Page Transition
                SignatureActivity.this.gotoNexScreen();
            } else {
                setButtonEnable(true);
                DialogFactory.show(SignatureActivity.this, DialogFactory.DialogType.ERROR, DialogFactory.MSG_CONNECTION_FAILED, null);
            }
        }
    }

    /**
     * View to Bitmap data
     *
     * @param view
     * @return
     */
    private Bitmap getBitmapFromView(View view) {
        //Define a bitmap with the same size as the view
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        //Bind a canvas to it
        Canvas canvas = new Canvas(returnedBitmap);
        //Get the view's background
        Drawable bgDrawable = view.getBackground();
        // The background, or white when there is none, is painted first, so the strokes drawn by
        // view.draw land on an opaque image the size of the view.
        if (bgDrawable != null) {
            //has background drawable, then draw it on the canvas
            bgDrawable.draw(canvas);
        } else {
            //does not have background drawable, then draw white background on the canvas
            canvas.drawColor(Color.WHITE);
        }
        // draw the view on the canvas
        view.draw(canvas);
        //return the bitmap
        return returnedBitmap;
    }

    /**
     * Use to enable or disable the button
     *
     * @param isEnable
     */
    private void setButtonEnable(boolean isEnable) {
        // Only the flag changes; the save button's own enabled state is handled by the touch and
        // clear listeners.
        this.isButtonEnabled = isEnable;
    }
}
