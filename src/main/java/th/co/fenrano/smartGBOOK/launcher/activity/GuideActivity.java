/*
 * Shows guidance screens whose text, visible controls and button actions depend on the "formId"
 * string in the launching intent's "formParams" bundle. onCreate hides the left title button
 * except for four about and product-guide ids. resetControls wires listeners to whichever buttons
 * the layout contains, adjusts the screen for the form id, and stores that id in action. onClick
 * then dispatches by view id and, for the OK button, by action. Its outcomes are opening a
 * browser, saving "don't show again" flags to the private "SMGB_File1" preferences and AppMain,
 * moving on with gotoNextForm, or finishing.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.MessageFormat;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.form.FormItem;
import th.co.fenrano.smartGBOOK.launcher.net.AuthConnector;
import th.co.fenrano.smartGBOOK.launcher.net.GBookUser;
import th.co.fenrano.smartGBOOK.launcher.net.ServiceKey;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;

/**
 * 
 * 説明メッセージを表示するActivity
 *
 */
public class GuideActivity extends BaseFormActivity {

    /**
     * Holds the form id set in resetControls. The empty-string default keeps the equals calls in
     * onClick working when no id was given.
     */
    private String action = "";
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // ダイアログ表示フラグをオフにする
        if (AppMain.getExpireDispFlag() == 1) {
            AppMain.setExpireDispFlag(0);
        }
        
        super.onCreate(savedInstanceState);
        
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras().getBundle("formParams");
            if (bundle != null) {
                String formId = bundle.getString("formId");
                // A missing formId becomes "", which falls into the branch that hides the left
                // title button.
                if (formId == null) {
                    formId = "";
                }
                if (!(formId.equals("about-etoyotaclub") ||formId.equals("about-tconnect") ||formId.equals("product-guide") ||formId.equals("about-smartgbook"))) {
                    // buttonTitleLeft comes from the base class and is null-checked before use.
                    if (buttonTitleLeft != null) {
                        buttonTitleLeft.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

	@Override
	protected void resetControls() {

		super.resetControls();

		// 登録ページへのボタン・イベント情報設定
		Button eTCEntryBtn = (Button) findViewById(R.id.ButtoneTCEntry);
		// Each lookup is null-checked, so a layout without that button is tolerated and simply
		// gets no listener.
		if (eTCEntryBtn != null) {
			eTCEntryBtn.setOnClickListener(this);
		}
		// 次へのボタン・イベント情報設定
		Button okBtn = (Button) findViewById(R.id.Button_OK_Next);
		if (okBtn != null) {
			okBtn.setOnClickListener(this);
		}

		// 通知表示しないボタン情報設定
		CheckBox noDispChk = (CheckBox) findViewById(R.id.CheckBox_NoNeed_Notice);
				
		// 詳細のテキスト・オブジェクトを取得
		TextView detailTxt = (TextView) findViewById(R.id.TextViewDetail);

		// アプリUPDATEへのボタン・イベント情報設定
		Button appUpdateBtn = (Button) findViewById(R.id.ButtonToAppUpdate);
		if (appUpdateBtn != null) {
			appUpdateBtn.setOnClickListener(this);
		}

		// ナビへのボタン・イベント情報設定
		Button naviTosBtn = (Button) findViewById(R.id.ButtonToNavi);
		if (naviTosBtn != null) {
			naviTosBtn.setOnClickListener(this);
		}

		Button agreeBtn = (Button) findViewById(R.id.ButtonAgree);
		if (agreeBtn != null) {
			agreeBtn.setOnClickListener(this);
		}
		
		Button buyBtn = (Button) findViewById(R.id.ButtonBuy);
		if (buyBtn != null) {
			buyBtn.setOnClickListener(this);
		}
		
		Button backBtn = (Button) findViewById(R.id.ButtonBack);
		if (backBtn != null) {
			backBtn.setOnClickListener(this);
		}

        if (getIntent().getExtras() != null) {
            Bundle param = getIntent().getExtras().getBundle("formParams");
            if (param != null) {
                // onClick depends on this value to decide what the OK button does.
                action = param.getString("formId");
                if (action == null) {
                    action = "";
                }
                
                // アプリUPDATE案内の場合は、通知表示しない項目を描画
                if (action.equals("app-update")) {
                    if (noDispChk != null) {
                        noDispChk.setVisibility(View.VISIBLE);
                    }
                } else if (action.equals("app-update_first")) {
                	// テキストとボタンを表示しない
                    TextView naviTosTxt = (TextView) findViewById(R.id.TextToNavi);
                    if (naviTosTxt != null) {
                    	naviTosTxt.setVisibility(View.GONE);
                    }
                    Button naviTosBtn2 = (Button) findViewById(R.id.ButtonToNavi);
                    if (naviTosBtn2 != null) {
                    	naviTosBtn2.setVisibility(View.GONE);
                    }

                    // 通知表示しない項目も描画しない
                    CheckBox noDispChk2 = (CheckBox) findViewById(R.id.CheckBox_NoNeed_Notice);
                    if (noDispChk2 != null) {
                    	noDispChk2.setVisibility(View.GONE);
                    }
                } else if (action.equals("app-update-guide")) {
                    LinearLayout dispLayer = (LinearLayout) findViewById(R.id.LinearLayoutDetailMain);
                    if (dispLayer != null) {
                        dispLayer.setVisibility(View.GONE);
                    }
                    if (detailTxt != null) {
                        // Bundle.getLong returns 0 if "days" is absent. The count is passed to
                        // MessageFormat as argument 0 for the joined strings; for example, 30
                        // fills a {0} placeholder with "30".
                        long days = param.getLong("days");
                        detailTxt.setText(
                                    MessageFormat.format(getString(R.string.sgm_expired_notice1)
                                      + "\n\n"
                                      + getString(R.string.sgm_map_bkup_guide1)
                                      + "\n\n"
                                      + getString(R.string.sgm_map_bkup_guide2), String.valueOf(days)));
                    }
                    // OKボタンを表示する
                    if (okBtn != null) {
                        okBtn.setVisibility(View.VISIBLE);
                    }
                    if (noDispChk != null) {
                        noDispChk.setVisibility(View.VISIBLE);
                    }
                } else if (action.equals("login-ng")) {
                    // The login-failure screen sets the failure text, styles the two link buttons
                    // blue, and fills a phone number from the service-key attributes.
                    detailTxt.setText(getString(R.string.sgm_login_ng));
                    // G-BOOK登録リンクボタン描画
                    Button gBookLinkBtn1 = (Button) findViewById(R.id.buttonLink1);
                    gBookLinkBtn1.setOnClickListener(this);
                    gBookLinkBtn1.setTextColor(Color.BLUE);

                    Button gBookLinkBtn2 = (Button) findViewById(R.id.buttonLink2);
                    gBookLinkBtn2.setOnClickListener(this);
                    gBookLinkBtn2.setTextColor(Color.BLUE);
                    gBookLinkBtn2.setGravity(Gravity.LEFT);
                    // ログインNGの場合の電話番号の取得
                    TextView TextViewText4 = (TextView) findViewById(R.id.TextViewText4);
                    TextViewText4.setText(ServiceKey.getInstance().getServiceKeyAttr("01-M06", "STEL"));
                    // OKボタンを表示する
                    if (okBtn != null) {
                        okBtn.setVisibility(View.VISIBLE);
                    }
                    if (noDispChk != null) {
                        noDispChk.setVisibility(View.GONE);
                    }
                } else if (action.equals("map-update-guide")) {
                    // The map-update screen hides the main detail block, shows the update-OK text,
                    // and shows both the OK button and the checkbox.
                    LinearLayout dispLayer = (LinearLayout) findViewById(R.id.LinearLayoutDetailMain);
                    if (dispLayer != null) {
                        dispLayer.setVisibility(View.GONE);
                    }
                    if (detailTxt != null) {
                        detailTxt.setText(R.string.sgm_map_update_ok);
                    }
                    // OKボタンを表示する
                    if (okBtn != null) {
                        okBtn.setVisibility(View.VISIBLE);
                    }
                    if (noDispChk != null) {
                        noDispChk.setVisibility(View.VISIBLE);
                    }
                } else if (action.equals("about-tconnect")) {
                    // For this about id, the detail text is the terms wording of the current user
                    // from AppMain.
                    detailTxt.setText(AppMain.getGBookUser().getTermsWord());
                }
            }
        }
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
    
		// The menu key is reported as not handled, and super is not called for it.
		switch (keyCode) {
        case KeyEvent.KEYCODE_MENU:
            return false;
		default:
			break;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected boolean hasAuthorizedInfo() {
		return true;
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first; this method then dispatches by view id.
		super.onClick(v);

	    int id = v.getId();
	    if (id == R.id.ButtoneTCEntry) {
	        // 登録ページへ
	        gotoNextForm(new FormItem("etoyotaclub-entry"));
	    } else if (id == R.id.Button_OK_Next) {
	        // 「OK」ボタン
                if (action.equals("app-update") || action.equals("app-update_first")) {                    
                    // HPを起動する
                    this.browse("http://telematics-portal.example/", false);
                } else if (action.equals("app-update-guide")){
                    // When checked, updateGuide is saved as false and mirrored in AppMain. commit
                    // writes synchronously, so the value is saved before finish.
                    CheckBox noDispChk = (CheckBox) findViewById(R.id.CheckBox_NoNeed_Notice);
                    if(noDispChk != null && noDispChk.isChecked()){
                        SharedPreferences pref = getSharedPreferences("SMGB_File1",Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putBoolean("updateGuide", false);
                        editor.commit();
                        AppMain.setShowExpiringSoon(false);
                    }
                    
                    // Returns RESULT_OK with an empty intent, so the caller only learns that the
                    // screen was confirmed.
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (action.equals("login-ng")){
                    gotoNextForm(new FormItem("login"));
                } else if (action.equals("map-update-guide")) {
                    CheckBox noDispChk = (CheckBox) findViewById(R.id.CheckBox_NoNeed_Notice);
                    // When checked, mapUpdateGuide is saved as false and mirrored in AppMain
                    // before continuing to the menu through AuthConnector.checkNext.
                    if(noDispChk != null){
                        if(noDispChk.isChecked()){
                            SharedPreferences pref = getSharedPreferences("SMGB_File1",Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = pref.edit();
                            editor.putBoolean("mapUpdateGuide", false);
                            editor.commit();
                            AppMain.setShowMapUpdate(false);
                        }
                    }
                    AuthConnector.getInstance().checkNext("menu", this);
                }
	    } else if (action.equals("login-ng")) {
            // On the login-failure screen this branch catches every id other than the two above,
            // so the buttons further down do nothing there. The two link buttons lead to different
            // entry forms.
            if (id == R.id.buttonLink1) {
                // T-CONNECT/G-BOOKのログイン画面
                // 登録ページへ
                gotoNextForm(new FormItem("etoyotaclub-entry"));
            } else if (id == R.id.buttonLink2) {
                // スマートG-BOOKのログイン画面
                // 登録ページへ
                gotoNextForm(new FormItem("smart-g-book-entry"));
            }
	    } else if (id == R.id.ButtonToAppUpdate) {
                // アプリUPDATEのページを起動する
                this.browse(ServiceKey.getInstance().getServiceKeyAttr("01-M21","URLA"), false);
	    } else if (id == R.id.ButtonToNavi) {
                // When checked, updateDisp is saved as false and mirrored in AppMain. The current
                // user's map version and URL are then cleared, and an error is logged if there is
                // no user.
                CheckBox noDispChk = (CheckBox) findViewById(R.id.CheckBox_NoNeed_Notice);
                if(noDispChk != null){
                    if(noDispChk.isChecked()){
                        SharedPreferences pref = getSharedPreferences("SMGB_File1",Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putBoolean("updateDisp", false);
                        editor.commit();
                        AppMain.setShowAppUpdate(false);
                    }
                }
                
                GBookUser gBookUser = AppMain.getGBookUser();
                
                if(gBookUser != null){
                    gBookUser.setMapVersion("");
                    gBookUser.setMapUrl("");
                    
                }else{
                    Log4z.error("ERROR GBookUser");
                }
	    } else if (id == R.id.ButtonAgree) {
                // 確認済み登録ページへ
                gotoNextForm(new FormItem("select-country"));
	    } else if (id == R.id.ButtonBuy) {
                // 確認済み登録ページへ
                gotoNextForm(new FormItem("subscription"));
	    } else if (id == R.id.ButtonBack) {
                // The back button finishes without setting a result.
                finish();
	    }
	}
	
	@Override
    public void onDestroy() {
        super.onDestroy();
        action = null;
    }
}
