/*
 * Screen shown once the trial period has ended, offering a purchase button and a license-code
 * button together with the purchase price. The price starts as a placeholder dash. Each onResume
 * asks getProductList for the price until a real one has been stored. The handler for that call
 * fills in the price and, when a shared license is present, starts license acquisition with the
 * add-license previous action.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.form.FormItem;
import th.co.fenrano.smartGBOOK.launcher.util.Utility;

/**
 * [クラス説明]
 * 体験期間満了画面のActivityを管理します。
 */
public class EndTrialActivity extends GooglePlayActivity {

    /**
     * Placeholder shown until a price arrives. onResume also compares strPurchase with it to
     * decide whether to query again.
     */
    private final String NOT_PURCHASE = "－";

    private TextView tvPurchase;
    private String strPurchase;

    public static final String PRM_INSIDECODE = "PRM_INSIDECODE";

    private static final int[] buttonIds = {
        R.id.ButtonBuy
        ,R.id.ButtonLicense
    };


    private String insideCode;

    /**
     * コンストラクタ
     */
    public EndTrialActivity() {
        this.tvPurchase = null;
        this.strPurchase = NOT_PURCHASE;
        this.insideCode = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppMain.setShowDialogInAuthSeq(true);
        // ActionBar非表示
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // TitleBar設定
        createTitleBar(1);

        // コントロール構成
        createControls();

        // insideCode is read here and used only in onResume, which runs after onCreate, so it is
        // set before getProductList is called.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            insideCode = bundle.getBundle("formParams").getString(PRM_INSIDECODE);
        }
        AppMain.setWebTabArea(false);
    }

    private void createControls() {
        SharedPreferences pref = getSharedPreferences("SMGB_File2", MODE_PRIVATE);
        // Falls back to the app language code in upper case. Codes starting with "AR" align the
        // content to the right; every other code aligns it to the left.
        String language = pref.getString("language", AppMain.getLanguageCode().toUpperCase(Locale.ENGLISH));
        LinearLayout llContents = findViewById(R.id.llContents);
        if (language.startsWith("AR")) {
            llContents.setGravity(Gravity.RIGHT);
        } else {
            llContents.setGravity(Gravity.LEFT);
        }

        for (int btnId : buttonIds) {
            findViewById(btnId).setOnClickListener(this);
        }

        tvPurchase = findViewById(R.id.tvPurchase);

        // The purchase text is first formatted with the placeholder dash until the real price
        // arrives.
        String strTmp = getText(R.string.sgt_end_trial_purchase).toString();
        strTmp = String.format(strTmp, NOT_PURCHASE);
        tvPurchase.setText(strTmp);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Once a price has been stored, later resumes skip the product query.
        if (NOT_PURCHASE.equals(strPurchase)) {
            Handler productListHandler = new Handler() {
                public void handleMessage(Message msg) {
                    // Only what 0 is handled. If obj is null, strPurchase keeps the placeholder,
                    // so the next resume queries again. The shared-license step runs whether or
                    // not a price came back.
                    if (msg.what == 0) {
                        if (msg.obj != null) {
                            String localPrice = (String) msg.obj;
                            String strTmp = getString(R.string.sgt_end_trial_purchase, Utility.leftToRight(localPrice));
                            tvPurchase.setText(strTmp);
                            strPurchase = localPrice;
                        }
                        if (AppMain.isShareLicense()) {
                            // Set before getLicense so the license result is handled as an added
                            // license.
                            prevActionLi20 = EnterLicenseCodeActivity.PREV_ACTION_ADDLICENSE;
                            getLicense(AppMain.getShareLicenseCode());
                        }
                    }
                }
            };
            getProductList(insideCode, productListHandler);
        }
    }

    /**
     * 処理概要<br>
     * 破棄の処理を行います。
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * タップ時処理
     */
    @Override
    public void onClick(View v) {
        // The title's left button sends the user back to the login form and closes this screen.
        if (v.getId() == R.id.ButtonWindowTitleLeft) {
            // ログイン画面へ戻る
            FormItem prevForm = new FormItem("login");
            gotoNextForm(prevForm);
            finish();
        } else if (v.getId() == R.id.ButtonBuy) {
            // 購入画面へ
            AppMain.setLoginType(130);
            Bundle nextBundle = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("subscription"));
            ActivityFactory.getInstance().gotoNextForm(AppMain.getActivity(), nextBundle, false);
        } else if (v.getId() == R.id.ButtonLicense) {
            // ライセンス画面へ
            Bundle nextBundle = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("enter_license_code"));
            // PREV_ACTION_ENDTRIAL makes the license screen set login type 60 in its onCreate.
            nextBundle.putInt(EnterLicenseCodeActivity.PARAM_PREV_ACTION, EnterLicenseCodeActivity.PREV_ACTION_ENDTRIAL);
            ActivityFactory.getInstance().gotoNextForm(AppMain.getActivity(), nextBundle, false);
        } else {
            super.onClick(v);
        }
    }

    /**
     * Left empty so that this screen's buttons stay enabled.
     */
    @Override
    protected void setButtonEnable(boolean b) {
        // 本画面はボタン無効化しない
    }
}
