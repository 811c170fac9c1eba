/*
 * Shows a help screen whose layout depends on Const.isLexus for the local function ID passed in
 * the intent, and hands calls, menu taps, tab taps and back presses to the launcher. onCreate
 * reads the intent extras and parses the XML extra into GL01Param to fill locale, noticeFlg and
 * usrCountry. It then sets up the views and listeners; settingTabButton must run after parsing
 * because the badge and link icon read those fields. onResume refills the banner flipper and runs
 * the permission check, whose result arrives through handlerPermissions. A denial, a dismissed
 * dialog or a flag in shared preferences finishes the activity and sets isFinishPermission, so
 * later resumes skip the check.
 */
package com.example.localfunctionkwt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.example.launcher.Launcher;
import com.example.launcher.data.GL01Param;
import com.example.localfunctionif.CallLauncherAbstract;
import com.example.localfunctionlibraries.Constants;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;

import java.util.Locale;

import org.simpleframework.xml.core.Persister;

/**
 * ローカル機能クウェート
 */
public class MusaadaActivity extends Activity implements OnClickListener {
	/**
	 * Used both as the log tag and as a prefix inside many of the messages themselves.
	 */
	static String LOG_TAG = "> >";
	
	// KWT Musaada 電話番号
	public static final String PREFERENCES_KWT_MUSAADA_TEL = "kuwait_musaada_tel_number";
	
	// ボトムタブの設定
	private static final String PREFERENCES_TAB_BUTTONS      = "PREFERENCES_TAB_BUTTONS";
	
	// ローカルサービスとの情報共有
	public static final String PREFERENCES_TAG_LOCALSERVICE  = "Information_sharing_with_localservice";
	
	// 業務区分コード LEXUS
	private static final int    USAGE_CODE_L                 = 60;
	// 業務区分コード TOYOTA
	private static final int    USAGE_CODE_T                 = 80;
	
	// LG-01
	private String              locale;
	/**
	 * Filled from GL01Param in onCreate; it stays null if parsing fails, and settingTabButton
	 * treats null like any value other than "1".
	 */
	private String              noticeFlg;
	/**
	 * Country code from GL01Param; getLinkIcon picks the link tab icon from it and falls back to
	 * the default icon on null or an unmatched code.
	 */
	private String              usrCountry;
	/**
	 * Read from the intent before any view work, because every branch choice through Const.isLexus
	 * depends on it.
	 */
	private String              mLocalFunctionID;
	
	String                      DIAL_PREFIX                  = "tel:";
	
	/**
	 * setLocale compares these against the upper-cased start of the language string.
	 */
	final String                LANGUAGE_AR                  = "AR";
	final String                LANGUAGE_EN                  = "EN";
	
	/**
	 * Both flags start false to match the collapsed sections; each click listener must keep its
	 * flag in step with the text visibility and the plus/minus icon.
	 */
	boolean                     text1_visible_flg            = false;
	boolean                     text2_visible_flg            = false;
	
	/**
	 * Visible only in the non-Lexus branch; onResume checks that visibility before rebuilding the
	 * banners.
	 */
	private ViewFlipper	  		viewFlipper;
	
	/**
	 * Created in onCreate on the main looper; PermissionUtils posts the permission check result to
	 * it.
	 */
	private Handler				handlerPermissions		= null;
	/**
	 * True only for the first permissionCheckAfter call made from onResume; it is cleared right
	 * after that call.
	 */
	private boolean				boolPermission			= true;
	/**
	 * Set on every path where the activity finishes itself, so onResume no longer starts a
	 * permission check.
	 */
	private boolean				isFinishPermission		= false;
	
    /** BottomNavigationView */
    protected BottomNavigationView mNavigationView = null;

	/** 初回生成時に呼ばれる */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// タイトルは非表示に設定します。
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// 画面を設定します。
		setContentView(R.layout.activity_musaada_kwt);
		
		Log.d( LOG_TAG, LOG_TAG + "MusaadaActivity:onCreate" );
		
		// Viewflipper
		viewFlipper = (ViewFlipper)this.findViewById(R.id.viewFlipper1);
		
		mLocalFunctionID = getIntent().getStringExtra("key_local_func_id");
		
		// タイトル
		TextView tvTitle = (TextView) findViewById(R.id.KWTMusaadaTitle);
		if(Const.isLexus(mLocalFunctionID)){
			tvTitle.setText(R.string.kwt_msd_title_l);
		} else{
			tvTitle.setText(R.string.kwt_msd_title_t);
		}
		
		// XML (LG-01)
		String xml = getIntent().getStringExtra("xml");
		Log.d( LOG_TAG, LOG_TAG + "xml:" + xml );
		
		// If the extra is missing, append(null) adds the text "null", the parse below fails, and
		// the three fields keep their null defaults.
		StringBuilder xmlBuilder = new StringBuilder();
		xmlBuilder.append( xml );
		Log.d( LOG_TAG, LOG_TAG + "builder.toString:" + xmlBuilder.toString() );
		
		// Any parse failure is only logged, so the screen still opens with locale, noticeFlg and
		// usrCountry left null.
		try {
			// XMLの解析
			Persister persister = new Persister();
			GL01Param responce = persister.read(GL01Param.class, xmlBuilder.toString());
			
			Log.d( LOG_TAG, LOG_TAG + "responce.getLocalFuncId():" + responce.getLocalFuncId() );
			Log.d( LOG_TAG, LOG_TAG + "getLanguage():" + responce.getLanguage() );
			
			locale              = responce.getLanguage();
			this.noticeFlg      = responce.getNoticeFlag();
			this.usrCountry     = responce.getUsrCountry();
		} catch (Exception e) {
			Log.e( LOG_TAG, "GL01Param Error Parsing XML. e=" + e.toString() );
		}
		
		// 架電ボタン
		Button btnCall = (Button) findViewById( R.id.btn_call );
		// The selected state follows the same branch as the title, so selected-state styling in
		// the layout applies only when isLexus is true.
		btnCall.setSelected(Const.isLexus(mLocalFunctionID));
		// 大文字変換しない
		btnCall.setAllCaps(false);
		// The activity's own onClick handles this button and routes on its view ID.
		btnCall.setOnClickListener(this);
		
		ImageView imageView_musaadaBuse = (ImageView) findViewById( R.id.ivMsdBuse );
		imageView_musaadaBuse.setSelected(Const.isLexus(mLocalFunctionID));
		
		// 表示切替
		ImageView bnrView = (ImageView) findViewById(R.id.kwt_msd_banner);
		LinearLayout itemsView = (LinearLayout) findViewById(R.id.kwt_msd_items);
		LinearLayout descsView = (LinearLayout) findViewById(R.id.kwt_msd_descriptions);
		TextView descView = (TextView) findViewById(R.id.kwt_msd_description);
		
		// One branch shows the single banner and single description; the other shows the flipper
		// carousel and two expandable sections.
		if (Const.isLexus(mLocalFunctionID)){
			viewFlipper.setVisibility(View.GONE);
			bnrView.setVisibility(View.VISIBLE);
			itemsView.setVisibility(View.GONE);
			descsView.setVisibility(View.GONE);
			descView.setVisibility(View.VISIBLE);
		} else {
			viewFlipper.setVisibility(View.VISIBLE);
			bnrView.setVisibility(View.GONE);
			itemsView.setVisibility(View.VISIBLE);
			descsView.setVisibility(View.VISIBLE);
			descView.setVisibility(View.GONE);
		
			TextView title1 = (TextView) findViewById(R.id.descriptionlist_title_1);
			final TextView text1 = (TextView) findViewById(R.id.descriptionlist_text_1);
			TextView title2 = (TextView) findViewById(R.id.descriptionlist_title_2);
			final TextView text2 = (TextView) findViewById(R.id.descriptionlist_text_2);
			final ImageView plus_minus1 = (ImageView) findViewById(R.id.plus_minus1);
			final ImageView plus_minus2 = (ImageView) findViewById(R.id.plus_minus2);
			// Tapping the title or the icon toggles section 1, while tapping the text itself only
			// collapses it.
			title1.setClickable(true);
			
			title1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					
					if( text1_visible_flg ){
						
						text1_visible_flg = false;
						text1.setVisibility(TextView.GONE);
						plus_minus1.setImageResource(R.drawable.kwt_msd_plus);
		
					} else {
						
						text1_visible_flg = true;
						text1.setVisibility(TextView.VISIBLE);
						plus_minus1.setImageResource(R.drawable.kwt_msd_minus);
						
					}
				}
			});
			text1.setClickable(true);
			// The text is clickable only while it is visible, so this listener only ever collapses
			// the section.
			text1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					
						text1_visible_flg = false;
						text1.setVisibility(TextView.GONE);
						plus_minus1.setImageResource(R.drawable.kwt_msd_plus);
				}
			});
			plus_minus1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					
					if(text1_visible_flg) {
						
						text1_visible_flg = false;
						text1.setVisibility(TextView.GONE);
						plus_minus1.setImageResource(R.drawable.kwt_msd_plus);
						
					} else {
						
						text1_visible_flg = true;
						text1.setVisibility(TextView.VISIBLE);
						plus_minus1.setImageResource(R.drawable.kwt_msd_minus);
						
					}
				}
			});
			
			// Section 2 mirrors section 1 with its own flag, so each section opens and closes on
			// its own.
			title2.setClickable(true);
			title2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					
					if( text2_visible_flg ){
						
						text2_visible_flg = false;
						text2.setVisibility(TextView.GONE);
						plus_minus2.setImageResource(R.drawable.kwt_msd_plus);
		
					} else {
						
						text2_visible_flg = true;
						text2.setVisibility(TextView.VISIBLE);
						plus_minus2.setImageResource(R.drawable.kwt_msd_minus);
						
					}
				}
			});
			text2.setClickable(true);
			text2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					
						text2_visible_flg = false;
						text2.setVisibility(TextView.GONE);
						plus_minus2.setImageResource(R.drawable.kwt_msd_plus);
				}
			});
			plus_minus2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					
					if(text2_visible_flg) {
						
						text2_visible_flg = false;
						text2.setVisibility(TextView.GONE);
						plus_minus2.setImageResource(R.drawable.kwt_msd_plus);
						
					} else {
						
						text2_visible_flg = true;
						text2.setVisibility(TextView.VISIBLE);
						plus_minus2.setImageResource(R.drawable.kwt_msd_minus);
						
					}
				}
			});			
		}

		// ボタンのイベントを設定します。
		settingMneuButton();
		// Runs after the XML parse, because the notification badge and the link icon read
		// noticeFlg and usrCountry.
		settingTabButton();
		
		// パーミッションチェック結果の処理
		handlerPermissions		= new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(android.os.Message msg) {
				// Code 1 does nothing, code 2 shows a blocking dialog, and any other code finishes
				// the activity at once.
				switch(msg.what) {
				case 1:
					break;
					
				case 2:
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MusaadaActivity.this);
					// The dialog cannot be dismissed by tapping outside it; the back key is caught
					// below and finishes the activity instead.
					alertDialogBuilder.setCancelable(false);
					alertDialogBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
						
						@Override
						public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
							switch (keyCode) {
							case KeyEvent.KEYCODE_BACK:
								isFinishPermission = true;
								finish();
								return false;
							default:
								return false;
							}
						}
					});
					alertDialogBuilder.setMessage(R.string.sgm_permission_out_phone);
					alertDialogBuilder.setPositiveButton(R.string.kwt_sgb_ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The OK button also ends the screen and sets the flag, so this dialog
							// never leaves the activity running.
							isFinishPermission = true;
							finish();
						}
					});
					alertDialogBuilder.show();
					break;
					
				default:
					isFinishPermission = true;
					finish();
					break;
				}
			};
		};
		
		// A stored IS_FINISH_LANCHAR value of true closes this screen right after creation; the
		// flag is set first, like on the other exit paths.
		SharedPreferences sharedPreferences	= getSharedPreferences(PREFERENCES_TAB_BUTTONS, Context.MODE_PRIVATE);
		boolean isFinishLancher = sharedPreferences.getBoolean("IS_FINISH_LANCHAR", false);
		if(isFinishLancher) {
			isFinishPermission = true;
			finish();
		}
	}
	
	/** 再開時に呼ばれる */
	@Override
	protected void onResume() {
		super.onResume();
		// The flipper is rebuilt on every resume, and removeAllViews keeps views from piling up;
		// without it, a second resume would hold eight images.
		if(viewFlipper.getVisibility() == View.VISIBLE){
			viewFlipper.setAutoStart(true);
			// The interval is 5000 ms with four banners, so one full cycle takes about 20 seconds.
			viewFlipper.setFlipInterval(5000);
			viewFlipper.removeAllViews();
			
			ImageView img1 = new ImageView(this);
			img1.setImageResource(R.drawable.kwt_msd_banner_1);
			img1.setAdjustViewBounds(true);
			viewFlipper.addView(img1);
			
			ImageView img2 = new ImageView(this);
			img2.setImageResource(R.drawable.kwt_msd_banner_2);
			img2.setAdjustViewBounds(true);
			viewFlipper.addView(img2);
			
			ImageView img3 = new ImageView(this);
			img3.setImageResource(R.drawable.kwt_msd_banner_3);
			img3.setAdjustViewBounds(true);
			viewFlipper.addView(img3);
			
			ImageView img4 = new ImageView(this);
			img4.setImageResource(R.drawable.kwt_msd_banner_4);
			img4.setAdjustViewBounds(true);
			viewFlipper.addView(img4);
		}
		
		// Skips the check once the activity has decided to finish.
		if(isFinishPermission)
			return;
		
		// The first resume passes true and every later resume passes false, because boolPermission
		// is cleared right after the call.
		PermissionUtils.permissionCheckAfter(this, handlerPermissions, boolPermission, false);
		boolPermission = false;
	}

	/** 画面のボタンを押した時に呼ばれる */
	@Override
	public void onClick(View v) {
		// 戻るボタンを押した場合
		if (v.getId() == R.id.KWT_ButtonMenu) {
			Log.d( LOG_TAG, "> >ButtonMenu" );
			
			// ランチャー（LG-01）
			Launcher.startLauncherFromLocal( this, "201", "0", "0", "KWT" );
			
		} else if(v.getId() == R.id.btn_call) {// 架電ボタン押下

			Log.d( LOG_TAG, "> >btn_call:架電します" );

			// The branch picks usage code 60 when isLexus is true and 80 otherwise;
			// startCallFromKWT sends that code before asking for the call.
			if ( Const.isLexus(mLocalFunctionID) ) {
				// 架電開始
				startCallFromKWT( this, USAGE_CODE_L ); // LEXUS
			} else {
				startCallFromKWT( this, USAGE_CODE_T ); // TOYOTA
			}
		}
	}

	public void setLocale( String locale ) {
		Log.d( LOG_TAG, "setLocale:" + locale );
		// Resourceの言語を変更
		Locale myLocale;
		
		// Upper-casing with Locale.ENGLISH keeps the check independent of the device language. For
		// example, "ar-KW" becomes "AR-KW" and selects Arabic, while "en", "fr" or "" select
		// English. locale must not be null.
		if (locale.toUpperCase(Locale.ENGLISH).startsWith( LANGUAGE_AR )) {
			// アラビア語に変更
			myLocale = new Locale(LANGUAGE_AR);
		} else {
			// それ以外は（英語に）変更
			myLocale = new Locale(LANGUAGE_EN);
		}
		
		// This changes both the process default and the resource configuration, so only strings
		// loaded afterwards come out in the new language.
		Locale.setDefault(myLocale);
		Configuration config = new Configuration();
		config.locale = myLocale;
		getResources().updateConfiguration(config, null);
	}
	
	/**
	 * ランチャー(LG-01)を起動する
	 * 
	 * @param scrnId (String)画面ID<br>
	 * @param localFuncId (String)ローカル機能Id<br>
	 * @param localFuncReq (String)ローカル機能呼び出しパラメータ <br>
	 * @return ランチャーから返されたXML
	 */
	private static String startLauncherFromLocal( Context c, String scrnId, String localFuncId, String localFuncReq ) {
		CallLauncherAbstract mCallLauncherInterface = null;
		try {
			// The launcher bridge is loaded by class name at run time; a failed lookup,
			// instantiation or cast is printed and the method returns null.
			Class<?> classLauncherAbstract = Class.forName("th.co.fenrano.smartGBOOK.launcher.localfunction.CallLauncher");
			mCallLauncherInterface = (CallLauncherAbstract)classLauncherAbstract.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		
		// The request always names KWT as the country; the three arguments are inserted as given.
		StringBuffer xmlStringBuffer = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n");
		xmlStringBuffer.append("<SMGBML>\n");
		xmlStringBuffer.append(" <SCRN_ID>" + scrnId + "</SCRN_ID>\n");
		xmlStringBuffer.append(" <LOCAL_FUNC_ID>" + localFuncId + "</LOCAL_FUNC_ID>\n");
		xmlStringBuffer.append(" <LOCAL_FUNC_REQ>" + localFuncReq + "</LOCAL_FUNC_REQ>\n");
		xmlStringBuffer.append(" <COUNTRY_CD>KWT</COUNTRY_CD>\n");
		xmlStringBuffer.append("</SMGBML>\n");
		
		Log.d( LOG_TAG, "ランチャー起動開始 : LG-01 " + xmlStringBuffer.toString() );
		
		// Returns whatever XML the bridge returns for the request.
		String cooperationXml = mCallLauncherInterface.startLauncherFromLocal( c, xmlStringBuffer.toString() );
		
		Log.d( LOG_TAG, "ランチャー起動終了 : LG-01 " + cooperationXml );
		
		return cooperationXml;
	}

	/** 使用履歴送信（LG-05） */
	private static String sendUsageFromLocal( Context c ) {
		CallLauncherAbstract mCallLauncherInterface = null;
		try {
			// The lookup works the same way as in startLauncherFromLocal, and the method returns
			// null if the bridge cannot be created.
			Class<?> classLauncherAbstract = Class.forName("th.co.fenrano.smartGBOOK.launcher.localfunction.CallLauncher");
			mCallLauncherInterface = (CallLauncherAbstract)classLauncherAbstract.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		
		StringBuffer xmlStringBuffer = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n");
		xmlStringBuffer.append("<SMGBML>\n");
		// This request always carries USAGE_CODE_T, which is 80.
		xmlStringBuffer.append(" <USAGE_CD>" + USAGE_CODE_T + "</USAGE_CD>\n");
		xmlStringBuffer.append("</SMGBML>\n");
		
		Log.d( LOG_TAG, "ランチャー起動開始 : LG-05 " + xmlStringBuffer.toString() );
		
		String cooperationXml = mCallLauncherInterface.sendUsageFromLocal( c, xmlStringBuffer.toString() );
		
		Log.d( LOG_TAG, "ランチャー起動終了 : LG-05 " + cooperationXml );
		
		return cooperationXml;
	}
	
	// ----------------------------------------
	// メニューボタンの処理
	// ----------------------------------------
	private void settingMneuButton() {
		
		// 戻るボタン
		ImageButton btn = (ImageButton)findViewById(R.id.KWT_ButtonMenu);
		// Layouts without the menu button are allowed; wiring is simply skipped.
		if (btn == null) {
			Log.d( LOG_TAG, "戻るボタンが配置されていないため何もしない" );
			
			return;
		}
		btn.setOnClickListener(this);
	}

	// ----------------------------------------
	// 架電処理
	// ----------------------------------------
	/** smartGBOOKへ依頼し、電話をかける */
	private static void startCallFromKWT( Context c, int usageCode ) {
		CallLauncherAbstract mCallLauncherInterface = null;
		try {
			// If the bridge cannot be created, the method returns before anything is sent, so
			// neither the usage report nor the call happens.
			Class<?> classLauncherAbstract = Class.forName("th.co.fenrano.smartGBOOK.launcher.localfunction.CallLauncher");
			mCallLauncherInterface = (CallLauncherAbstract)classLauncherAbstract.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// The usage code is reported before the call request is made.
		Launcher.sendUsageFromLocal( c, usageCode );
		mCallLauncherInterface.startCallFromKWT( c );
	}
	
	//----------------------------------------
	// ボトムタブのボタン処理、
	//----------------------------------------
	/**
	 * Bottomタブの生成
	 */
	private void settingTabButton() {
		// The bottom bar is optional in the layout; without it the tabs are not set up and
		// mNavigationView stays null.
		if (findViewById(R.id.bottom_navigation_are) == null)
			return;
		
		mNavigationView = (BottomNavigationView) findViewById(R.id.bottom_navigation_are);
		// A null tint list makes the tab icons draw in their own colors instead of a uniform tint.
		mNavigationView.setItemIconTintList(null);
        mNavigationView.getMenu().findItem(R.id.action_car_home_kwt).setEnabled(true);
        
        // Only the exact string "1" counts as set; null or any other value gives false.
        boolean isCheked = (null != this.noticeFlg && this.noticeFlg.equals("1")) ? true : false;
        showNotificationBadge(isCheked);
        
        mNavigationView.getMenu().findItem(R.id.action_notification_kwt).setEnabled(true);
        mNavigationView.getMenu().findItem(R.id.action_link_kwt).setEnabled(true);
        // The link tab icon is chosen from usrCountry, so this must run after the XML parse.
        mNavigationView.getMenu().findItem(R.id.action_link_kwt).setIcon(getLinkIcon());

		mNavigationView.setOnItemSelectedListener(new NavigationBarView.OnItemSelectedListener() {
            @Override
			public boolean onNavigationItemSelected(MenuItem menuItem) {
            	// The subclass hook goes first; if it returns true, the built-in routing below is
            	// skipped.
            	if (onNavigationTabSelected(menuItem.getItemId())) {
            		return true;
            	}
            	
            	if(menuItem.getItemId() == R.id.action_car_home_kwt) {
            		Log.d( LOG_TAG, " action_car_home" );
            		
            		// ランチャー（LG-01）
            		Launcher.startLauncherFromLocal( mNavigationView.getContext(), "201", "0", "0", "KWT" );
            		
            		return true;
            	} else if(menuItem.getItemId() == R.id.action_notification_kwt) {
            		Log.d( LOG_TAG, " action_notification" );
            		
            		// ランチャー（LG-01）
            		Launcher.startLauncherFromLocal( mNavigationView.getContext(), "402", "0", "0", "KWT" );
            		
            		return true;
            	} else if(menuItem.getItemId() == R.id.action_link_kwt) {
            		Log.d( LOG_TAG, " action_link" );
            		
            		// ランチャー（LG-01）
            		Launcher.startLauncherFromLocal( mNavigationView.getContext(), "403", "0", "0", "KWT" );
            		
            		return true;
            	}

                // Every item returns true, so any tapped tab is shown as selected.
                return true;
            }
        });
	}
	
	/**
	 * Places the badged inbox icon on the notification tab; it is protected so a subclass can
	 * change this.
	 */
	protected void showNotificationBadge(boolean isCheked) {
			mNavigationView.getMenu().findItem(R.id.action_notification_kwt).setIcon(R.drawable.ic_inbox_badge_kwt);
	}
	
	/**
	 * Returns false by default, so the built-in tab routing handles every tap.
	 */
	protected boolean onNavigationTabSelected(int actionId) {
		return false;
    }
	
	private int getLinkIcon() {
		// The code is matched with equals against the toString of Constants.CountryCode values, so
		// it must match exactly, including case. For example, the QAT value gives ic_aam, while
		// null or an unlisted code gives ic_afm.
		if(this.usrCountry == null) {
			return R.drawable.ic_afm;
		} else if(this.usrCountry.equals(Constants.CountryCode.KWT.toString())) {
			return R.drawable.ic_mnss;
		} else if(this.usrCountry.equals(Constants.CountryCode.BHR.toString())) {
			return R.drawable.ic_ekk;
		} else if(this.usrCountry.equals(Constants.CountryCode.QAT.toString())) {
			return R.drawable.ic_aam;
		}
		
		return R.drawable.ic_afm;
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch(requestCode) {
		// Only request code 101 goes back into the permission flow, with false for both flags;
		// other codes fall through to the default handling.
		case 101:
			// パーミッションチェック終了後呼び出し
			PermissionUtils.permissionCheckAfter(this, handlerPermissions, false, false);
			break;
		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			break;
		}
	}
	
	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event ) {
		switch ( keyCode ) {
			// Back opens launcher screen 201 instead of closing this activity; returning true
			// consumes the key so the default back handling does not run.
			case KeyEvent.KEYCODE_BACK:
				// ランチャー（LG-01）
				Launcher.startLauncherFromLocal( this, "201", "0", "0", "KWT" );
				return true;
			default:
				break;
		}
		return super.onKeyDown( keyCode, event );
	}
}
