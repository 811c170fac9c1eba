/*
 * Runs a two-step four-digit PIN registration. In the first step (PREV_ACTION_START_SETTING) any
 * four digits are accepted and gotoEnterPIN is called with PREV_ACTION_ENTER_PIN and that PIN; in
 * the confirmation step the new entry is compared with it. Digits go into an EditText whose text
 * watcher tints four dot images, and a full entry is checked after a 500 ms delay. A matching
 * confirmation registers the code through RemoteControlCodeConnector, then starts DCM service
 * registration for an owner or loads notice settings for a non-owner. Error dialogs finish with
 * result 115 when code registration fails and 114 when notice settings fail; onActivityResult
 * resets the entry on those results.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.data.I205023001Param;
import th.co.fenrano.smartGBOOK.launcher.form.DialogFactory;
import th.co.fenrano.smartGBOOK.launcher.form.FormItem;
import th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.aws.DCMServiceRegistrationConnector;
import th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.aws.GetNoticeSettingsConnector;
import th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.aws.RemoteControlCodeConnector;
import th.co.fenrano.smartGBOOK.launcher.localfunction.MainThreadCallback;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;

public class EnterPINRegistrationActivity extends AppBarGooglePlayActivity {

  /**
   * These are form-parameter keys. onCreate reads back the same keys that gotoEnterPIN writes,
   * along with "param_is_owner".
   */
  private static final String PARAM_FIRST_ENTER_PIN = "PARAM_FIRST_ENTER_PIN";
  public static final String PARAM_PREV_ACTION = "PARAM_PREV_ACTION";
  private static final String PARAM_IS_UPDATE_PIN = "PARAM_IS_UPDATE_PIN";
  /**
   * Created in onCreate. finishEnter clears it and reuses it, so at most one delayed check is
   * pending.
   */
  private Handler mHandler;

  /**
   * Holds the PIN from the first step. It is null in the first step and only compared when
   * prevAction is PREV_ACTION_ENTER_PIN.
   */
  private String firstEnterPin;

  /**
   * Values for prevAction. onCreate falls back to 0 when the key is missing, which sets no
   * description and makes every entry fail in authPinCode.
   */
  public static final int PREV_ACTION_START_SETTING = 1;
  public static final int PREV_ACTION_ENTER_PIN = 2;

  private int prevAction;
  /**
   * Chooses whether the annotation is shown, which response supplies the vehicle data, and which
   * follow-up call runs after registration.
   */
  private boolean isOwner = true;
  /**
   * Passed to the registration call as isUpdate. onActivityResult sets it after result 114.
   */
  private boolean isUpdatePIN = false;

  /**
   * The wait between the fourth digit and the check.
   */
  private static final int DelayMilliseconds = 500;

  private TextView description;
  private TextView errorMessage;
  private TextView annotation;
  /**
   * Dots in display order: index i reflects character i of enterPinCode.
   */
  private ArrayList<ImageView> ivPinCodeList = new ArrayList<>();
  private EditText enterPinCode;

  /**
   * Entry point for the first step, with no update flag and no first PIN.
   */
  public static void gotoEnterPIN(int prevAction, boolean isOwner) {
    gotoEnterPIN(prevAction, isOwner, false, null);
  }

  private static void gotoEnterPIN(int prevAction, boolean isOwner, boolean isUpdatePIN, String
      firstEnterPin) {

    FormItem item = new FormItem("enter_pin_registration");
    Bundle params = ActivityFactory.getInstance().prepareNextFormParams(item);
    params.putInt(PARAM_PREV_ACTION, prevAction);
    params.putBoolean("param_is_owner", isOwner);
    params.putBoolean(PARAM_IS_UPDATE_PIN, isUpdatePIN);
    params.putString(PARAM_FIRST_ENTER_PIN, firstEnterPin);

    // The confirmation step uses the gotoNextForm overload with extra flags; the first step uses
    // the default one.
    if (prevAction == PREV_ACTION_ENTER_PIN) {
      ActivityFactory.getInstance().gotoNextForm(AppMain.getActivity(), params, true, true, true,
          false, 0);
    } else {
      ActivityFactory.getInstance().gotoNextForm(AppMain.getActivity(), params);
    }
  }


  @Override
  public void onCreate(Bundle savedInstanceState) {

    // All form parameters are read before super.onCreate. Missing keys fall back to 0, true, false
    // and null.
    Bundle bundle = this.getIntent().getExtras();
    if (bundle != null) {
      prevAction = bundle.getBundle("formParams").getInt(
          PARAM_PREV_ACTION, 0);
      isOwner = bundle.getBundle("formParams").getBoolean(
          "param_is_owner", true);
      isUpdatePIN = bundle.getBundle("formParams").getBoolean(
          PARAM_IS_UPDATE_PIN, false);
      firstEnterPin = bundle.getBundle("formParams").getString(
          PARAM_FIRST_ENTER_PIN);
      mAction = bundle.getBundle("formParams").getString("formId");
    }

    super.onCreate(savedInstanceState);
    // The handler must exist before finishEnter posts to it. initView then wires the views and the
    // input watcher.
    mHandler = new Handler();

    initView();
  }

  /*
   * (非 Javadoc)
   * @see
   * th.co.fenrano.smartGBOOK.launcher.activity.AppBarGooglePlayActivity#customizeTitleBar
   * ()
   */
  @Override
  protected TextView customizeTitleBar() {
    Toolbar toolbare = findViewById(R.id.toolbar);
    setSupportActionBar(toolbare);
    ActionBar actionBar = getSupportActionBar();
    actionBar.setDisplayHomeAsUpEnabled(true); // アクションバーに戻るボタンを表示
    getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back); // アクションバーに戻るボタンを表示
    return (TextView) toolbare.findViewById(R.id.toolbar_title);
  }

  /**
   * アクションバーの戻るボタン押下時
   */
  @Override
  public boolean onSupportNavigateUp() {
    // The up arrow and the back key both go to handleInterruptProcessing and report the event as
    // handled.
    handleInterruptProcessing();
    return true;
  }


  /**
   * バックキー押下時
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {

    if (keyCode == event.KEYCODE_BACK ) {
      handleInterruptProcessing();
      return true;
    } else {
      return super.onKeyDown(keyCode, event);
    }
  }


  private void initView() {
    description = findViewById(R.id.enter_pin_description);
    ivPinCodeList.add((ImageView)findViewById(R.id.enter_pin_pinCode1));
    ivPinCodeList.add((ImageView)findViewById(R.id.enter_pin_pinCode2));
    ivPinCodeList.add((ImageView)findViewById(R.id.enter_pin_pinCode3));
    ivPinCodeList.add((ImageView)findViewById(R.id.enter_pin_pinCode4));
    errorMessage = findViewById(R.id.enter_pin_errorMessage);
    annotation = findViewById(R.id.enter_pin_annotation);

    enterPinCode = (EditText) findViewById(R.id.enter_pin_none_edit);
    // The length filter caps input at four characters, one per dot.
    enterPinCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
    for (ImageView view : ivPinCodeList) {
      // Tapping any dot focuses the input field and asks the soft keyboard to show.
      view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          enterPinCode.requestFocus();
          InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
          inputMethodManager.showSoftInput(enterPinCode, InputMethodManager.SHOW_IMPLICIT);
        }
      });
    }

    // Only prevAction 1 and 2 set a description; any other value leaves the layout's text as it
    // is.
    if (prevAction == PREV_ACTION_START_SETTING) {
      description.setText(R.string.sgm_enter_pin_description_4_digit);
    } else if (prevAction == PREV_ACTION_ENTER_PIN) {
      description.setText(R.string.sgm_enter_pin_description_4_digit_again);
    }
    errorMessage.setText(R.string.sgm_enter_pin_error_registration);

    // The annotation is shown only to non-owners.
    if(!isOwner) {
      annotation.setVisibility(View.VISIBLE);
    }

    createPinCodeObservables();
    enterPinCode.requestFocus();
  }

  private void createPinCodeObservables() {
    enterPinCode.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
      }

      @Override
      public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // The watcher is detached while this method runs and reattached at its end.
        enterPinCode.removeTextChangedListener(this);
        // Any non-empty text hides the error and places the annotation under the fourth dot. This
        // reverses the layout that onFailureAuthWithPinCode sets.
        if (charSequence.length() > 0) {
          errorMessage.setVisibility(View.INVISIBLE);
          ConstraintLayout constraintLayout = findViewById(R.id.enter_pin_constraint_layout);
          ConstraintSet set = new ConstraintSet();
          set.clone(constraintLayout);
          set.connect(R.id.enter_pin_annotation, ConstraintSet.TOP, R.id.enter_pin_pinCode4, ConstraintSet.BOTTOM);
          set.applyTo(constraintLayout);
        }
        // 入力桁に応じてPIN表示の塗りつぶしを切り替える
        if (count == 1 && before == 0) {
          // One typed character at index start tints that dot. For example, typing the third digit
          // gives start 2, before 0 and count 1, which fills ivPinCodeList[2]. Deleting one
          // character clears the dot at start. Removing all four at once, as clear() does, clears
          // every dot. Other edits, such as pasting several digits, change no tint.
          ivPinCodeList.get(start).setImageTintList(getResources().getColorStateList(android.R.color.black));
        } else if (count == 0 && before == 1) {
          ivPinCodeList.get(start).setImageTintList(null);
        } else if (count == 0 && before == 4) {
          for (ImageView view : ivPinCodeList) {
            view.setImageTintList(null);
          }
        }
        enterPinCode.addTextChangedListener(this);
      }

      @Override
      public void afterTextChanged(Editable editable) {
        // Reaching four characters starts the delayed check.
        if (editable.length() == 4) {
          finishEnter();
        }
      }
    });
  }

  private void finishEnter() {
    if(enterPinCode.length() == 4) {
      // Pending checks are cancelled, so only the latest full entry schedules one.
      mHandler.removeCallbacksAndMessages(null);
      mHandler.postDelayed(new Runnable() {
        @Override
        public void run() {
          // Length is checked again when the delay ends. A digit deleted within 500 ms, leaving
          // three, cancels the check.
          if (enterPinCode.length() == 4) {
            authPinCode(String.valueOf(enterPinCode.getEditableText()));
          }
        }
      }, DelayMilliseconds);
    }
  }

  private void authPinCode(String pinCode) {
    // The first step accepts any four digits. The confirmation passes only when the entry equals
    // firstEnterPin, and any other prevAction fails.
    if(prevAction == PREV_ACTION_START_SETTING || (prevAction == PREV_ACTION_ENTER_PIN && firstEnterPin.equals(pinCode))) {
      onSuccessAuth(pinCode);
    } else {
      onFailureAuthWithPinCode();
    }
  }

  private void onSuccessAuth(String pinCode) {
    if(prevAction == PREV_ACTION_START_SETTING) {
      // First step: open the confirmation step with this PIN and the current update flag.
      gotoEnterPIN(PREV_ACTION_ENTER_PIN, isOwner, this.isUpdatePIN, pinCode);
    } else if(prevAction == PREV_ACTION_ENTER_PIN) {

      Log.d("APP_TAG_EnterPIN_Regist", "PINコード認証成功");

      showDialog();

      // A user counts as new when there is no GBook user or its user id is empty.
      boolean isNewUser = true;
      if(AppMain.getGBookUser() != null && !TextUtils.isEmpty(AppMain.getGBookUser().getUserId())) {
        isNewUser = false;
      }
      boolean isUpdate = isUpdatePIN;
      // The VIN and start date come from three places: the temporary registration info for a new
      // user, the latest vehicle OTP response for an existing owner, and the license key check
      // response for an existing non-owner.
      String vin = isNewUser ? AppMain.getCustomerInfoTemporaryRegistrationInfo().getVIN() : isOwner ? AppMain.getLatestResponsePublishVehicleOTP().getVin() : AppMain.getResponseCheckLicenseKey().getVin();
      String applicationStartDate = isNewUser ? AppMain.getCustomerInfoTemporaryRegistrationInfo().getApplicationStartDate() : isOwner ? AppMain.getLatestResponsePublishVehicleOTP().getApplicationStartDate() : AppMain.getResponseCheckLicenseKey().getApplicationStartDate();
      // A final copy, so the callbacks below can read it.
      final boolean isNewMember = isNewUser;

      RemoteControlCodeConnector.ifCallMethod(isUpdate, vin, applicationStartDate, pinCode, EnterPINRegistrationActivity.this, new MainThreadCallback() {
        @Override
        public void onSuccess(JsonObject response) {
          String resultCode = response.get("resultCode").getAsString();
          // Only this result code continues. Any other code from a completed call shows an error
          // and finishes with result 115.
          if(TextUtils.equals(resultCode, "000205024101")) {
            stopDialog();
            if(isOwner) {
              // Owner: the progress dialog has been stopped, and DCM service registration starts
              // with the new-member flag.
              DCMServiceRegistrationConnector.dcmServiceRegistration(EnterPINRegistrationActivity.this, true, isNewMember, 0);
            } else {
              showDialog();
              // Non-owner: the progress dialog is reopened and notice settings are loaded. Here
              // the vehicle data comes only from the temporary registration info or the license
              // key response, never from the OTP response.
              GetNoticeSettingsConnector.ifCallMethod("1", null ,
                      isNewMember ? AppMain.getCustomerInfoTemporaryRegistrationInfo().getVIN() : AppMain.getResponseCheckLicenseKey().getVin(),
                      isNewMember ? AppMain.getCustomerInfoTemporaryRegistrationInfo().getApplicationStartDate() : AppMain.getResponseCheckLicenseKey().getApplicationStartDate(),
                      EnterPINRegistrationActivity.this,
                      new MainThreadCallback() {

                        @Override
                        public void onSuccess(JsonObject responseGet) throws IOException {
                          Gson gson = new Gson();
                          // The response is parsed into I205023001Param. On the expected code it
                          // is serialised back to JSON and passed to the service_setting form.
                          I205023001Param param = gson.fromJson(responseGet, I205023001Param.class);

                          stopDialog();
                          if (TextUtils.equals(param.getResultCode(), "000205023001")) {
                            FormItem formItem = new FormItem("service_setting");
                            Bundle formParams = ActivityFactory.getInstance().prepareNextFormParams(formItem);

                            formParams.putString("param_get_notice_setting_response", new Gson().toJson(param));
                            ActivityFactory.getInstance().gotoNextForm(EnterPINRegistrationActivity.this, formParams);

                          } else {
                            Log.e("APP_TAG_EnterPIN_Regist", "GetNoticeSettingsAPI not success : " + param.getResultCode());

                            // Any other code shows the code in an error dialog, whose handler sets
                            // result 114 and finishes.
                            DialogFactory.show(EnterPINRegistrationActivity.this,
                                    DialogFactory.DialogType.ERROR,
                                    0,
                                    0,
                                    0,
                                    "GetNoticeSettingsAPI not success : " + param.getResultCode(),
                                    new Handler() {
                                      @Override
                                      public void handleMessage(Message msg) {
                                        setResult(114);
                                        finish();
                                      }
                                    });
                          }
                        }

                        @Override
                        public void onFail(Exception e, JsonObject response) {
                          Log.e("APP_TAG_EnterPIN_Regist", "GetNoticeSettingsAPI error : " + e.toString());

                          stopDialog();

                          // If the failure response carries a resultCode, it is shown inside the
                          // system-error text. Otherwise a network-failure message is shown. Both
                          // finish with result 114.
                          if (response != null && response.has("resultCode")) {

                            String myResultCode = response.get("resultCode").getAsString();

                            DialogFactory.show(EnterPINRegistrationActivity.this,
                                    DialogFactory.DialogType.ERROR,
                                    R.string.dlg_if_title_error,
                                    0,
                                    0,
                                    getString(R.string.dlg_if_prc_AWS_IF_SYSTEM_ERROR, myResultCode),
                                    new Handler() {
                                      @Override
                                      public void handleMessage(Message msg) {
                                        setResult(114);
                                        finish();
                                      }
                                    });
                          } else {
                            DialogFactory.show(EnterPINRegistrationActivity.this,
                                    DialogFactory.DialogType.ERROR,
                                    R.string.sgm_err_net_failed,
                                    new Handler() {
                                      @Override
                                      public void handleMessage(Message msg) {
                                        setResult(114);
                                        finish();
                                      }
                                    });
                          }
                        }
                      });
            }

          } else {
            Log.e("APP_TAG_EnterPIN_Regist", "リモコン操作認証コード登録更新失敗");
            Log.e("APP_TAG_EnterPIN_Regist", "SetRemoteControlCodeAPI not success : " + resultCode);
            // A completed registration call with an unexpected code shows that code and finishes
            // with result 115.
            stopDialog();

            DialogFactory.show(EnterPINRegistrationActivity.this,
                    DialogFactory.DialogType.ERROR,
                    0,
                    0,
                    0,
                    "SetRemoteControlCodeAPI not success : " + resultCode,
                    new Handler() {
                      @Override
                      public void handleMessage(
                              Message msg) {
                        setResult(115);
                        finish();
                      }
                    });
          }
        }

        @Override
        public void onFail(Exception exception, JsonObject response) {
          Log.e("APP_TAG_EnterPIN_Regist", "リモコン操作認証コード登録更新失敗");
          Log.e("APP_TAG_EnterPIN_Regist", "SetRemoteControlCodeAPIエラー : " + exception.toString());
          stopDialog();
          // Same split as the notice-settings failure, but the result is 115.
          if (response != null && response.has("resultCode")) {

            String myResultCode = response.get("resultCode").getAsString();

            DialogFactory.show(EnterPINRegistrationActivity.this,
                    DialogFactory.DialogType.ERROR,
                    R.string.dlg_if_title_error,
                    0,
                    0,
                    getString(R.string.dlg_if_prc_AWS_IF_SYSTEM_ERROR, myResultCode),
                    new Handler() {
                      @Override
                      public void handleMessage(
                              Message msg) {
                        setResult(115);
                        finish();
                      }
                    });
          } else {
            DialogFactory.show(EnterPINRegistrationActivity.this,
                    DialogFactory.DialogType.ERROR,
                    R.string.sgm_err_net_failed,
                    new Handler() {
                      @Override
                      public void handleMessage(
                              Message msg) {
                        setResult(115);
                        finish();
                      }
                    });
          }
        }
      });
    }
  }

  private void onFailureAuthWithPinCode() {
    // Moves the annotation under the error message and shows the error, then clears the dots and
    // the text.
    ConstraintLayout constraintLayout = findViewById(R.id.enter_pin_constraint_layout);
    ConstraintSet set = new ConstraintSet();
    set.clone(constraintLayout);
    set.connect(R.id.enter_pin_annotation, ConstraintSet.TOP, R.id.enter_pin_errorMessage, ConstraintSet.BOTTOM);
    set.applyTo(constraintLayout);
    errorMessage.setVisibility(View.VISIBLE);
    for (ImageView view : ivPinCodeList) {
      view.setImageTintList(null);
    }
    // Clearing four characters makes the watcher see before 4 and count 0, so it clears the dots
    // again. The text is now empty, so the watcher's non-empty branch is skipped and the error
    // stays visible.
    enterPinCode.getEditableText().clear();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    Log4z.trace("###START");
    Log4z.trace("requestCode:" + requestCode);
    Log4z.trace("resultCode :" + resultCode);

    // Only request code 4 is handled. Other request codes do nothing and do not reach super.
    switch (requestCode) {
      case 4:
        // Result 114 empties the entry and sets isUpdatePIN, so the next registration from this
        // screen sends isUpdate true. Result 115 only empties the entry. Other results go to
        // super.
        if(resultCode == 114) {
          for (ImageView view : ivPinCodeList) {
            view.setImageTintList(null);
          }
          enterPinCode.getEditableText().clear();
          isUpdatePIN = true;
        } else if (resultCode == 115) {
          for (ImageView view : ivPinCodeList) {
            view.setImageTintList(null);
          }
          enterPinCode.getEditableText().clear();
        } else {
          super.onActivityResult(requestCode, resultCode, data);
        }
        break;
    }
  }
}
