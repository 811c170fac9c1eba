/*
 * Shows a service-appointment page with a call button and a website button. The phone number and a
 * language-dependent site URL are read from shared preferences, keyed by the local function id
 * parsed from the intent's xml extra. onCreate parses that parameter, wires the buttons and builds
 * a main-looper handler that reacts to PermissionUtils results. It finishes at once when
 * IS_FINISH_LANCHAR is stored as true. onResume runs the permission check unless
 * isFinishPermission is set, and onRequestPermissionsResult runs the check again for request code
 * 101.
 */
package com.example.localfunctionare.activity.serviceappointment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import com.example.launcher.Launcher;
import com.example.launcher.data.GL01Param;
import com.example.localfunctionare.Constants;
import com.example.localfunctionare.PermissionUtils;
import com.example.localfunctionare.R;
import com.example.localfunctionare.activity.BaseTabBarActivity;

import java.util.Locale;

import org.simpleframework.xml.core.Persister;

/**
 * サービスアポイントメントページ
 *
 */
public class SelectProcessActivity extends BaseTabBarActivity {

    /**
     * These usage codes go to Launcher.sendUsageFromLocal just before a call is placed, and
     * Constants.isLexus on funcId picks which one is sent.
     */
    private static int USAGE_CODE_L = 61;
    private static int USAGE_CODE_T = 81;

    /**
     * This field stays null when the xml extra fails to parse, and Constants.getPreferenceKey then
     * receives null.
     */
    private String funcId;

    /**
     * Clicks on these buttons are routed to onClick, and an id that is not found in the inflated
     * layout is skipped in onCreate.
     */
    final private int[] IMG_BTN_IDS = new int[]{
            R.id.AREButtonCall,
            R.id.AREButtonWebsite
    };
    
    /**
     * The value comes from the parsed parameter. An upper-cased value starting with AR selects the
     * second URL key, and any other value, null included, selects the first.
     */
    private String launcherLanguage;

    // Permission
    private Handler handlerPermissions = null;
    /**
     * This is true only for the first onResume check and is cleared right after it, so later
     * resumes pass false to PermissionUtils.permissionCheckAfter.
     */
    private boolean boolPermission = true;
    /**
     * This flag is set whenever the page has decided to finish, and it makes onResume skip the
     * permission check.
     */
    private boolean isFinishPermission = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The window feature has to be requested before any content is added, so it precedes
        // setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.service_appointment_layout_are);
        super.onCreate(savedInstanceState);

        this.funcId = null;

        // param
        try {
            // A parse failure is only logged. funcId and launcherLanguage then stay null, and the
            // page still opens.
            String strXml = this.getIntent().getStringExtra("xml");
            GL01Param param = new Persister().read(GL01Param.class, strXml);
            this.funcId = param.getLocalFuncId();
            launcherLanguage = param.getLanguage();
        } catch (Exception e) {
            Log.e(LOG_TAG, "入力XMLのパースに失敗", e);
        }

        // set listener.
        for (int id : IMG_BTN_IDS) {
            ImageButton button = (ImageButton) this.findViewById(id);
            if(button != null){
                button.setOnClickListener(this);
            }
        }

        // Permission
        handlerPermissions = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                // The handler is given to PermissionUtils.permissionCheckAfter. Here what=1 does
                // nothing, what=2 shows a dialog whose OK finishes the page, and any other value
                // finishes it at once.
                switch (msg.what) {
                    case 1:
                        break;
                    case 2:
                        // 電話出来ないダイアログを表示

                        AlertDialog.Builder dialog = new AlertDialog.Builder(SelectProcessActivity.this);
                        // The dialog is not cancelable, so OK is the only way out and the page
                        // always ends up finished.
                        dialog.setMessage(R.string.sgm_permission_out_phone)
                                .setCancelable(false)
                                .setPositiveButton(R.string.are_sgb_ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        isFinishPermission = true;
                                        finish();
                                    }
                                });
                        dialog.show();
                        break;
                    default:
                        isFinishPermission = true;
                        finish();
                        break;
                }
            }
        };
        // enabled a exclusive launcher.
        SharedPreferences preferences = this.getSharedPreferences("PREFERENCES_TAB_BUTTONS", Context.MODE_PRIVATE);
        // isFinishPermission is set along with finish so that no permission check starts for a
        // page that is closing.
        boolean isFinish = preferences.getBoolean("IS_FINISH_LANCHAR", false);
        if(isFinish){
            isFinishPermission = true;
            finish();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        //-- Permission --
        if(isFinishPermission) return;

        PermissionUtils.permissionCheckAfter(this, handlerPermissions, boolPermission, false);
        // Only the first resume after creation passes true.
        boolPermission = false;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        SharedPreferences preferences = this.getSharedPreferences("Information_sharing_with_localservice", Context.MODE_PRIVATE);
        int id = view.getId();
        if (id == R.id.AREButtonCall) {
            // 電話発信
        	String phoneNumber = preferences.getString(Constants.getPreferenceKey("are_serviceappointment_tel",this.funcId), "");
        	// An empty or missing number shows the common error dialog, and then no call is placed
        	// and no usage code is sent.
        	if(phoneNumber.isEmpty()){
        		// 共通エラーダイアログ表示
        		Log.d(LOG_TAG, "電話番号の取得に失敗：共通エラーダイアログ表示");
                this.showErrorDialog(R.string.are_sgm_err_default);
                return;
        	}

            // The usage code is sent only after a number has been found, right before the call
            // intent starts.
            if(Constants.isLexus(this.funcId)) {
                Launcher.sendUsageFromLocal(this, USAGE_CODE_L);
            } else {
                Launcher.sendUsageFromLocal(this, USAGE_CODE_T);
            }
            // ACTION_CALL dials without a confirmation step and requires the CALL_PHONE
            // permission.
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber)));
        } else if (id == R.id.AREButtonWebsite) {
            // サイト起動
            String prefKey = null;
            // For example, "ar" or "ar-AE" upper-cases to a value starting with AR and picks url2,
            // while "en" or null picks url1. Locale.ENGLISH keeps the upper-casing independent of
            // the device locale.
            if(launcherLanguage != null &&
               launcherLanguage.toUpperCase(java.util.Locale.ENGLISH).startsWith("AR")){
                prefKey = "are_serviceappointment_url2";
            }else{
                prefKey = "are_serviceappointment_url1";
            }
            String websiteURL = preferences.getString(Constants.getPreferenceKey(prefKey,this.funcId), "");
            // As with the phone number, an empty URL shows the common error dialog instead of
            // starting a viewer.
            if(websiteURL.isEmpty()){
                // 共通エラーダイアログ表示
                Log.d(LOG_TAG, "サイトURLの取得に失敗：共通エラーダイアログ表示");
                this.showErrorDialog(R.string.are_sgm_err_default);
                return;
            }
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(websiteURL)));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            // Back does not finish this activity itself. It starts the launcher with fixed
            // arguments and ARE.
            Launcher.startLauncherFromLocal(this, "201", "0", "0", "ARE");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @SuppressLint("MissingSuperCall")
	@Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // For code 101, grantResults is not read here. The check is run again and reports through
        // handlerPermissions, just as in onResume.
        if(requestCode == 101){
            PermissionUtils.permissionCheckAfter(this, handlerPermissions, false, false);
        } else {
            //Manifestに単独で読んでいるものはSuperCallはエラーになるので、SuppressLintでエラーを解除する
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
