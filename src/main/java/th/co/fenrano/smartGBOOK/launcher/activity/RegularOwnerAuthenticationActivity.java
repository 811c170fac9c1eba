/*
 * Runs a timed two-step authentication flow for the current vehicle against a server, with a
 * back-out path that asks for confirmation. Tapping the button sends an update request with
 * process type "0". A successful reply fetches the status once. Later fetches come from countdown
 * ticks. Each new status from the server moves the screen: "2" starts step one, "3" starts step
 * two, "4" finishes and logs in. Timer expiry and request failures go through callAuthError. That
 * method either resets locally or sends a cancel request (process type "1"), which resets on
 * reply. mAuthenticationStatus and mCountDownTimer are shared by the timer callbacks, the network
 * callbacks and the dialogs, all of which run on the main thread.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.data.I205025401Param;
import th.co.fenrano.smartGBOOK.launcher.data.I205025501Param;
import th.co.fenrano.smartGBOOK.launcher.form.DialogFactory;
import th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.aws.GetRegularAuthConnector;
import th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.aws.UpdateRegularAuthConnector;
import th.co.fenrano.smartGBOOK.launcher.localfunction.MainThreadCallback;
import th.co.fenrano.smartGBOOK.launcher.net.ServiceKey;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;

public class RegularOwnerAuthenticationActivity extends AppBarGooglePlayActivity implements View.OnClickListener {

  public static final String TAG = "APP_TAG_POA";

  /**
   * Used only when the service key is absent or unreadable; otherwise loadServiceKey replaces it
   * with SEC × CNT before any view text or timer uses it.
   */
  private int mStartTimeSec = 120; // 認証タイマー秒数。この時間以内に認証処理が完了しないとエラーとする
  /**
   * onTick sends a status request when the whole seconds left, modulo this value, equal this value
   * minus one.
   */
  private int mPollingIntervalSec = 5; // サーバーへポーリングに行く間隔秒数。認証ステータスを取得
  /**
   * Holds milliseconds, rewritten on each tick and before each countdown starts.
   */
  private long mTimeLeftInMillis; // 認証残り時間
  /**
   * Set only when step one starts. It decides whether confirming "back" sends a cancel request or
   * just closes the screen.
   */
  private boolean mAuthenticationStarted = false; // true：認証中、false：認証しない
  /**
   * "1" is idle, "2" and "3" are the polling phases, "4" is done. Only checkAuthStatus and
   * resetAuthStatus assign it.
   */
  private String mAuthenticationStatus = "1"; // 現在の認証ステータス
  private Button mAuthButton; // 認証をやります
  private TextView mTextViewCounter; // 残り秒
  private ConstraintLayout mAuthenticationTimerView; // 認証タイマービュー
  private FrameLayout mStep1View; // ステップ１ビュー
  private TextView mTextViewStep1; // step1テキスト
  private TextView mTextViewStep1Description; // step1内容テキスト
  private ImageView mImageViewStep1; // 認証中のステップ１ビュー
  private FrameLayout mStep2View; // ステップ２ビュー
  private TextView mTextViewStep2; // step2テキスト
  private TextView mTextViewStep2Description;// step2内容テキスト
  private ImageView mImageViewStep2; // 認証中のステップ２ビュー
  /**
   * Replaced on each startCountDownTimer call; the cancel calls elsewhere act only on the latest
   * instance.
   */
  private CountDownTimer mCountDownTimer; // 認証タイマー

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Must run before the step descriptions are built, since they show mStartTimeSec.
    loadServiceKey();

    // 認証します
    mAuthButton = findViewById(R.id.regular_owner_authentication_buttonAuthentication);
    mAuthButton.setOnClickListener(this);
    // ビューを取得
    mTextViewCounter = findViewById(R.id.regular_owner_authentication_textViewCounter);
    mAuthenticationTimerView = findViewById(R.id.regular_owner_authentication_AuthenticationTimerView);
    mStep1View = findViewById(R.id.regular_owner_authentication_frameLayout_stepbutton1);
    mTextViewStep1 = findViewById(R.id.regular_owner_authentication_textViewAuthStep1);
    mTextViewStep1Description = findViewById(R.id.regular_owner_authentication_textViewAuthStep1description);
    mImageViewStep1 = findViewById(R.id.regular_owner_authentication_imageViewAuthStep1);
    mStep2View = findViewById(R.id.regular_owner_authentication_frameLayout_stepbutton2);
    mTextViewStep2 = findViewById(R.id.regular_owner_authentication_textViewAuthStep2);
    mTextViewStep2Description = findViewById(R.id.regular_owner_authentication_textViewAuthStep2description);
    mImageViewStep2 = findViewById(R.id.regular_owner_authentication_imageViewAuthStep2);

    // Both step descriptions show the same total, because each step restarts the countdown from
    // mStartTimeSec.
    String authTimer = Objects.toString(mStartTimeSec);
    mTextViewStep1Description.setText(getString(R.string.sgm_regular_owner_authentication_step1_description, authTimer));
    mTextViewStep2Description.setText(getString(R.string.sgm_regular_owner_authentication_step2_description, authTimer));
    // Both steps stay dimmed until the server reports a status that makes one active.
    mStep1View.setAlpha(0.3f);
    mStep2View.setAlpha(0.3f);
  }

  @Override
  protected TextView customizeTitleBar() {
    Toolbar mToolbar = findViewById(R.id.toolbar);
    setSupportActionBar(mToolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);

    return (TextView) mToolbar.findViewById(R.id.toolbar_title);
  }

  @Override
  public boolean onSupportNavigateUp() {
    callBackAction();
    return true;
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {

    if (keyCode == KeyEvent.KEYCODE_BACK) {

      callBackAction();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onDestroy() {
    Log4z.debug("start");
    // Stops ticks and onFinish so they cannot poll or show dialogs after the activity is gone.
    if (mCountDownTimer != null) mCountDownTimer.cancel();
    super.onDestroy();
  }

  /**
   * 各ボタンの処理を行う.
   *
   * @param view タップされた一番浅い階層のビュー
   */
  @Override
  public void onClick(View view) {
    super.onClick(view);
    if (view.getId() == R.id.regular_owner_authentication_buttonAuthentication) {
      Log.d(TAG, "onClick buttonAuthentication");
      // The button stays enabled until status "2" arrives, so repeated taps before then send
      // repeated start requests.
      callUpdateRegularAuthStart();
    }
  }

  /**
   * サービスキーを読込む
   */
  private void loadServiceKey() {
    // Reads interval and count attributes, e.g. SEC=5 and CNT=24 give a 5 s poll interval and a
    // 120 s timer. A null map keeps both defaults.
    HashMap<String, String> keyAttr = ServiceKey.getInstance().getServiceKeyAttrs("36-001");
    if (keyAttr != null) {
      try {
        mPollingIntervalSec = Integer.parseInt(keyAttr.get("SEC"));
        int mCount = Integer.parseInt(keyAttr.get("CNT"));
        mStartTimeSec = mPollingIntervalSec * mCount;
      } catch (Exception e) {
        Log.d(TAG, "ServiceKey couldn't read.");
        e.printStackTrace();
      }
    }

    // The multiplication is done in int and then widened, e.g. 120 becomes 120000 ms.
    mTimeLeftInMillis = mStartTimeSec * 1000;
  }

  /**
   * 元のページに戻る時に確認ポップアップを出すボタン処理に行く
   */
  private void callBackAction() {
    Log.d(TAG, "callBackAction");
    // The dialog cannot be dismissed by touching outside it. Only "yes" acts: it stops the
    // countdown first, so no tick or onFinish runs while the cancel request is in flight.
    new AlertDialog.Builder(this)
      .setCancelable(false)
      .setTitle(R.string.sgm_regular_owner_authentication_alert_cancell_title)
      .setMessage(R.string.sgm_regular_owner_authentication_alert_cancell)
      .setPositiveButton(R.string.sgb_yes,
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog,
                              int which) {
            if (mCountDownTimer != null) mCountDownTimer.cancel();
            dialog.dismiss();
            // Before status "2" nothing has started on this screen's side, so it simply closes.
            // Afterwards the cancel reply resets the screen but does not close it.
            if (mAuthenticationStarted) {
              callUpdateRegularAuthCancel();
            } else {
              finish();
            }
          }
        })
      .setNegativeButton(R.string.sgb_no,
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        })
      .show();
  }

  /**
   * タイマー開始step1
   */
  private void startTimerStep1() {
    Log.d(TAG, "startTimerStep1");
    // From here on, backing out sends a cancel request instead of finishing.
    mAuthenticationStarted = true;
    mAuthenticationTimerView.setVisibility(View.VISIBLE);
    mAuthButton.setEnabled(false);
    mAuthButton.setBackgroundColor(Color.GRAY);
    mStep1View.setAlpha(1.0f);

    // Each phase gets the full duration, e.g. 120 s gives 120000 ms, not the time left from the
    // previous phase.
    mTimeLeftInMillis = mStartTimeSec * 1000;
    startCountDownTimer(mTimeLeftInMillis);


  }


  /**
   * タイマー開始step2
   */
  private void startTimerStep2() {
    Log.d(TAG, "startTimerStep2");
    // Step two becomes the highlighted step. The step-one image is shown, and that phase's
    // countdown was already cancelled by checkAuthStatus.
    mStep1View.setAlpha(0.3f);
    mStep2View.setAlpha(1.0f);
    mImageViewStep1.setVisibility(View.VISIBLE);
    // No timer runs while this dialog is open. Polling only happens in ticks, so the status is not
    // checked until the user taps the button.
    new AlertDialog.Builder(this)
      .setCancelable(false)
      .setTitle(R.string.sgm_regular_owner_authentication_alert_step1_end_title)
      .setMessage(R.string.sgm_regular_owner_authentication_alert_step1_end)
      .setPositiveButton(R.string.sgb_app_start,
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog,
                              int which) {
            dialog.dismiss();
            // Restarts from the full duration, giving step two its own window.
            mTimeLeftInMillis = mStartTimeSec * 1000;
            startCountDownTimer(mTimeLeftInMillis);
          }
        })
      .show();
  }


  /**
   * 認証完了処理
   */
  private void doneAuth() {
    Log.d(TAG, "doneAuth");
    // No countdown is restarted here; the one from step two was cancelled in checkAuthStatus, so
    // nothing polls any more.
    mStep2View.setAlpha(0.3f);
    mImageViewStep2.setVisibility(View.VISIBLE);
    new AlertDialog.Builder(this)
      .setCancelable(false)
      .setTitle(R.string.sgm_regular_owner_authentication_alert_step2_end_title)
      .setMessage(R.string.sgm_regular_owner_authentication_alert_step2_end)
      .setPositiveButton(R.string.sgb_ok,
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            // Logs in again with the stored credentials and the "xx-LI-001" key, passing this
            // activity as the caller.
            loginLiCmn(AppMain.getLoginId(), AppMain.getLoginPassword(), true, "xx-LI-001", RegularOwnerAuthenticationActivity.this);
          }
        })

      .show();
  }

  /**
   * カウントダウンタイマー開始
   */
  private void startCountDownTimer(long millisInFuture) {
    // Ticks about once a second. The first tick comes right after start, so it usually reads one
    // second less than the full time.
    mCountDownTimer = new CountDownTimer(millisInFuture, 1000) {
      @Override
      public void onTick(long millisUntilFinished) {
        mTimeLeftInMillis = millisUntilFinished;
        // Truncates to whole seconds, e.g. 119999 ms gives 119.
        int time = (int) (mTimeLeftInMillis / 1000);
        updateCountDownText(time);
        // ポーリング間隔ごとに認証ステータスを取得
        if ((time % mPollingIntervalSec) == (mPollingIntervalSec - 1)) {
          // Polls only while step one or step two is in progress. In status "1" the first fetch
          // comes from the start-request reply instead.
          switch (mAuthenticationStatus) {
            case "2":
            case "3":
              callGetRegularAuth();
              break;

            default:
          }
        }
      }

      @Override
      public void onFinish() {
        Log.d(TAG, "CountDownTimer onFinish");
        // Running out of time is treated the same as a failed request.
        callAuthError();
      }
    }.start();
  }

  /**
   * エラー表示
   */
  private void callAuthError() {
    Log.d(TAG, "callAuthError");
    // Hides the progress dialog that callUpdateRegularAuthStart may still be showing.
    stopDialog();
    if (mCountDownTimer != null) mCountDownTimer.cancel();
    // Status "1" means no step was reached, so only local state is reset. Otherwise the server is
    // told to cancel, and that reply performs the reset.
    if (mAuthenticationStatus.equals("1")) {
      resetAuthStatus();
    } else {
      callUpdateRegularAuthCancel();
    }
    new AlertDialog.Builder(this)
      .setCancelable(false)
      .setTitle(R.string.sgm_regular_owner_authentication_alert_error_title)
      .setMessage(R.string.sgm_regular_owner_authentication_alert_error)
      .setPositiveButton(R.string.sgb_ok,
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        })
      .show();
  }

  /**
   * 認証ステータスリセット
   */
  public void resetAuthStatus() {
    Log.d(TAG, "resetAuthStatus");
    // Returns to idle: re-enables the button, hides the timer and the step images, and dims both
    // steps.
    mAuthenticationStatus = "1";
    mAuthButton.setEnabled(true);
    mAuthButton.setBackgroundColor(Color.BLACK);
    mAuthenticationTimerView.setVisibility(View.INVISIBLE);
    mImageViewStep1.setVisibility(View.INVISIBLE);
    mImageViewStep2.setVisibility(View.INVISIBLE);
    mStep1View.setAlpha(0.3f);
    mStep2View.setAlpha(0.3f);
    // This value is in seconds, but startTimerStep1 rewrites it in milliseconds before any
    // countdown uses it.
    mTimeLeftInMillis = mStartTimeSec;
    mAuthenticationStarted = false;
  }

  /**
   * カウントダウンテキストを更新
   */
  private void updateCountDownText(int time) {
    // Pads to at least two digits, e.g. 5 becomes "05", while 120 stays "120".
    String timeText = String.format(Locale.US,
      "%02d", time);
    mTextViewCounter.setText(timeText);
  }

  /**
   * APIコール -> 記名補助者認証状態更新(UpdateRegularAuth:205025401)-auth start
   */
  private void callUpdateRegularAuthStart() {
    // インターフェース生成（入力）
    UpdateRegularAuthConnector.RequestParam requestParam = new UpdateRegularAuthConnector.RequestParam(
      AppMain.getLicenseInfo().getVin(),
      "0");
    // IF接続処理: 認証状態更新(UpdateRegularAuth)
    Log.d(TAG, "call UpdateRegularAuth: PROCESS_TYPE_START");
    // This progress dialog stays up through the first status fetch. It is hidden there on success,
    // or in callAuthError.
    showDialog();
    UpdateRegularAuthConnector.ifCallMethod(requestParam, this, new MainThreadCallback() {
      @Override
      public void onFail(Exception exception, JsonObject errorBody) {
        Log.e(TAG, "UpdateRegularAuth: PROCESS_TYPE_START: API error: " + exception.toString());
        // An error body with a result code shows that code; otherwise a generic network message is
        // shown. Either way, closing the dialog leads to callAuthError.
        if (errorBody != null && errorBody.has("resultCode")) {
          String errResultCode = errorBody.get("resultCode").getAsString();
          DialogFactory.show(RegularOwnerAuthenticationActivity.this, DialogFactory.DialogType.ERROR,
            R.string.dlg_if_title_error, 0, 0, getString(R.string.dlg_if_prc_AWS_IF_SYSTEM_ERROR,
              errResultCode),
            new Handler() {
              @Override
              public void handleMessage(Message msg) {
                callAuthError();
              }
            });
        } else {
          DialogFactory.show(RegularOwnerAuthenticationActivity.this, DialogFactory.DialogType.ERROR,
            R.string.sgm_err_net_failed,
            new Handler() {
              @Override
              public void handleMessage(Message msg) {
                callAuthError();
              }
            });
        }
      }

      @Override
      public void onSuccess(JsonObject gson) throws IOException {
        Gson mapper = new Gson();
        I205025401Param response = mapper.fromJson(gson, I205025401Param.class);
        switch (response.getResultCode()) {
          // On success the status is fetched at once, because no countdown is running yet to poll.
          case "000205025401": // success
            Log.d(TAG, "UpdateRegularAuth: PROCESS_TYPE_START: success");
            // 認証ステータス取得をリクエスト
            callGetRegularAuth();
            break;
          // Shows a notice, then callAuthError. The status is still "1" here, so that only resets
          // the screen locally.
          case "001205025401": // already authenticated
            Log.d(TAG, "UpdateRegularAuth: PROCESS_TYPE_START: authentication has already been done: " + response.getResultCode());
            DialogFactory.show(RegularOwnerAuthenticationActivity.this, DialogFactory.DialogType.INFORMATION,
              R.string.dlg_if_title_notice, 0, 0, getString(R.string.dlg_if_prc_001205025401),
              new Handler() {
                @Override
                public void handleMessage(Message msg) {
                  callAuthError();
                }
              });
            break;
          default: // error
            Log.e(TAG, "UpdateRegularAuth: PROCESS_TYPE_START: not success: " + response.getResultCode());
            callAuthError();
        }
      }
    });
  }

  /**
   * APIコール -> 記名補助者認証状態更新(UpdateRegularAuth:205025401)-cancel
   */
  private void callUpdateRegularAuthCancel() {
    // インターフェース生成（入力）
    UpdateRegularAuthConnector.RequestParam requestParam = new UpdateRegularAuthConnector.RequestParam(
      AppMain.getLicenseInfo().getVin(),
      "1");
    // IF接続処理: 認証状態更新(UpdateRegularAuth)
    Log.d(TAG, "call UpdateRegularAuth: PROCESS_TYPE_CANCEL");
    showDialog();
    UpdateRegularAuthConnector.ifCallMethod(requestParam, this, new MainThreadCallback() {
      @Override
      public void onFail(Exception exception, JsonObject errorBody) {
        Log.e(TAG, "UpdateRegularAuth: PROCESS_TYPE_CANCEL: API error: " + exception.toString());
        // The progress dialog is hidden before any message, so it never stays behind an error
        // dialog.
        stopDialog();
        if (errorBody != null && errorBody.has("resultCode")) {
          String errResultCode = errorBody.get("resultCode").getAsString();
          DialogFactory.show(RegularOwnerAuthenticationActivity.this, DialogFactory.DialogType.ERROR,
            R.string.dlg_if_title_error, 0, 0, getString(R.string.dlg_if_prc_AWS_IF_SYSTEM_ERROR,
              errResultCode),
            new Handler() {
              @Override
              public void handleMessage(Message msg) {
                // Every failure ends in a reset; no path in this callback closes the activity.
                resetAuthStatus();
              }
            });
        } else {
          DialogFactory.show(RegularOwnerAuthenticationActivity.this, DialogFactory.DialogType.ERROR, R.string.sgm_err_net_failed,
            new Handler() {
              @Override
              public void handleMessage(Message msg) {
                resetAuthStatus();
              }
            });
        }
      }

      @Override
      public void onSuccess(JsonObject gson) throws IOException {
        Gson mapper = new Gson();
        I205025401Param response = mapper.fromJson(gson, I205025401Param.class);
        stopDialog();
        // Success and failure codes both reset the screen, so local state returns to idle whatever
        // the server answers.
        switch (response.getResultCode()) {
          case "000205025401": // success
            Log.d(TAG, "UpdateRegularAuth: PROCESS_TYPE_CANCEL: success");
            resetAuthStatus();
            break;
          default: // error
            Log.e(TAG, "UpdateRegularAuth: PROCESS_TYPE_CANCEL: not success: " + response.getResultCode());
            resetAuthStatus();
        }
      }
    });
  }

  /**
   * APIコール -> 記名補助者認証状態取得(GetRegularAuth:205025501)
   */
  private void callGetRegularAuth() {
    // インターフェース生成（入力）
    GetRegularAuthConnector.RequestParam requestParam = new GetRegularAuthConnector.RequestParam(
      AppMain.getLicenseInfo().getVin());
    //--------------------------------------------------------------------
    // IF接続処理: 認証状態取得(GetRegularAuth)
    Log.d(TAG, "call GetRegularAuth");
    // No progress dialog is shown for polls; only the fetch right after the start request runs
    // under one.
    GetRegularAuthConnector.ifCallMethod(requestParam, this, new MainThreadCallback() {
                                           @Override
                                           public void onFail(Exception exception,
                                                              JsonObject errorBody) {
                                             Log.e(TAG, "GetRegularAuth: error: "
                                               + exception.toString());
                                             if (errorBody != null && errorBody.has("resultCode")) {
                                               String errResultCode = errorBody.get("resultCode").getAsString();
                                               DialogFactory.show(RegularOwnerAuthenticationActivity.this, DialogFactory.DialogType.ERROR,
                                                 R.string.dlg_if_title_error, 0, 0, getString(R.string.dlg_if_prc_AWS_IF_SYSTEM_ERROR,
                                                   errResultCode),
                                                 new Handler() {
                                                   @Override
                                                   public void handleMessage(Message msg) {
                                                     callAuthError();
                                                   }
                                                 });
                                             } else {
                                               DialogFactory.show(RegularOwnerAuthenticationActivity.this, DialogFactory.DialogType.ERROR, R.string.sgm_err_net_failed,
                                                 new Handler() {
                                                   @Override
                                                   public void handleMessage(Message msg) {
                                                     callAuthError();
                                                   }
                                                 });
                                             }
                                           }

                                           @Override
                                           public void onSuccess(JsonObject gson) throws IOException {
                                             Gson mapper = new Gson();
                                             I205025501Param response = mapper.fromJson(gson, I205025501Param.class);
                                             switch (response.getResultCode()) {
                                               case "000205025501": // success
                                                 Log.d(TAG, "GetRegularAuth: PROCESS_TYPE_CANCEL: success");
                                                 // 取得した認証ステータスを確認
                                                 stopDialog();
                                                 checkAuthStatus(response.getRegularOwnerAuthenticationStatus());
                                                 break;
                                               default: // error
                                                 Log.e(TAG, "GetRegularAuth: not success: " + response.getResultCode());
                                                 // Any other result code is handled like a timeout:
                                                 // callAuthError cancels or resets, depending on the
                                                 // current status.
                                                 callAuthError();
                                             }
                                           }
                                         }
    );
  }

  /**
   * 認証ステータス確認
   */
  private void checkAuthStatus(String newStatus) {
    // An unchanged status changes nothing, so the running countdown keeps polling. A first reply
    // of "1" after the start request therefore leaves no timer and no further polling.
    if (mAuthenticationStatus.equals(newStatus)) return;
    Log.d(TAG, String.format("checkAuthStatus: status %s -> %s", mAuthenticationStatus, newStatus));
    // Each new phase starts its own timer, so the old one is stopped before the status moves on.
    if (mCountDownTimer != null) mCountDownTimer.cancel();
    // Assigned before the switch so that callAuthError, in the default branch, sees the new value.
    // A new "1" resets locally; any other unknown value sends a cancel.
    mAuthenticationStatus = newStatus;
    switch (newStatus) {
      case "2":
        // 認証準備中->ステップ１開始
        startTimerStep1();
        break;

      case "3":
        // ステップ１完了->ステップ２開始
        startTimerStep2();
        break;

      case "4":
        // ステップ２完了->終り
        doneAuth();
        break;

      default:
        callAuthError();
    }
  }

}
