/*
 * Shows a call-center picker. onCreate reads the local function id from the "key_local_func_id"
 * extra and wires each button in IMG_BTN_IDS to this activity's onClick. A click on a branch
 * button maps to a preference key name. Constants.getPreferenceKey combines that name with the
 * function id to look up a phone number in the "Information_sharing_with_localservice" shared
 * preferences. A missing number shows the default error dialog; otherwise a usage code is sent and
 * a call intent is started. The menu button simply finishes the screen.
 */
package com.example.localfunctionbhr.activity.serviceappointment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;

import com.example.launcher.Launcher;
import com.example.localfunctionbhr.Constants;
import com.example.localfunctionbhr.R;
import com.example.localfunctionbhr.activity.BaseTabBarActivity;

/**
 * Service Appointsment(コールセンター選択画面)
 */
public class SelectCallCenterActivity extends BaseTabBarActivity {
    /**
     * 遷移先ボタンIDの配列（コールセンター選択画面）
     */
    private final int[] IMG_BTN_IDS = {R.id.BHRButtonMenu2, R.id.BHRButtonRiffa, R.id.BHRButtonManama, R.id.BHRButtonArad, R.id.BHRButtonTubli};

    /**
     * 電話発信時の履歴送信パラメータ　Lexus
     */
    private static int USAGE_CODE_L = 62;

    /**
     * 電話発信時の履歴送信パラメータ　Toyota
     */
    private static int USAGE_CODE_T = 82;

    /**
     * ローカルファンクションID
     */
    private String funcId;

    /**
     * タイトルボタン(LEFT)
     */
    protected Button buttonTitleLeft = null;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Tab関連のレイアウト生成前に必要
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // レイアウト生成
        setContentView(R.layout.service_centers_layout);

        super.onCreate(savedInstanceState);

        // LocalFuncIDの取得
        this.funcId = null;
        try {
            // funcId stays null if the extra is absent, and it is passed as is to getPreferenceKey
            // and isLexus later.
            this.funcId = getIntent().getStringExtra("key_local_func_id");
        } catch (Exception e) {
            Log.e(LOG_TAG, "入力XMLのパースに失敗", e);
        }

        for (int imgBtnId : this.IMG_BTN_IDS) {
            final ImageButton imgBtn = findViewById(imgBtnId);
            // findViewById returns null for ids that are not in the inflated layout; those ids are
            // skipped.
            if (imgBtn != null) {
                imgBtn.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(final View view) {
        // The base class handles the click first. The branches below then act only on this
        // activity's own buttons.
        super.onClick(view);

        final int id = view.getId();

        // 戻る
        if (id == R.id.BHRButtonMenu2) {
            finish();
            return;
        }

        // tel holds a preference key name, not a number. It stays null for any other view id, and
        // in that case the click does nothing more.
        String tel = null;

        if (id == R.id.BHRButtonRiffa) {
            tel = "bhr_serviceappointment_tel1";
        } else if (id == R.id.BHRButtonManama) {
            tel = "bhr_serviceappointment_tel2";
        } else if (id == R.id.BHRButtonArad) {
            tel = "bhr_serviceappointment_tel3";
        } else if (id == R.id.BHRButtonTubli) {
            tel = "bhr_serviceappointment_tel4";
        }

        if (tel != null) {
            // 電話番号を共有プリファランスから取得
            SharedPreferences preferences = getSharedPreferences("Information_sharing_with_localservice", Context.MODE_PRIVATE);
            // The empty-string default makes an absent key and a stored empty value take the same
            // error path below.
            String telNumber = preferences.getString(Constants.getPreferenceKey(tel, funcId), "");
            Log.d(LOG_TAG, "電話番号の取得：" + telNumber);

            if(telNumber.isEmpty()) {
                Log.d(LOG_TAG, "電話番号の取得に失敗：共通エラーダイアログ表示");
                showErrorDialog(R.string.bhr_sgm_err_default);

            } else {
                // Usage is sent before the call intent: 62 when isLexus accepts funcId, and 82
                // otherwise.
                if(Constants.isLexus(funcId)) {
                    Launcher.sendUsageFromLocal(this, USAGE_CODE_L);
                } else {
                    Launcher.sendUsageFromLocal(this, USAGE_CODE_T);
                }

                // 電話起動
                startActivity(
                        new Intent(Intent.ACTION_CALL,
                                Uri.parse("tel:" + telNumber)));
            }
        }
    }
}
