/*
 * Shows a web page inside one activity, choosing what to load from the formId carried in the
 * intent's formParams bundle. onCreate fills a formId-to-service-key map before the base class
 * builds the screen. customizeTitleBar, updateData and onKeyUp each read formId again to decide
 * which toolbar, menu, footer and navigation views appear and how keys behave. updateData then
 * either loads a page directly through getWebView or, for traffic and spot, first requests a
 * position through getLocation, whose handler calls getWebView once latitude and longitude are
 * set. getWebView swaps the layout's placeholder WebView for the new one and attaches client
 * classes that drive the progress bar and the back and forward buttons.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.util.HashMap;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.form.DialogFactory;
import th.co.fenrano.smartGBOOK.launcher.form.FormItem;
import th.co.fenrano.smartGBOOK.launcher.net.GetMyLocation;
import th.co.fenrano.smartGBOOK.launcher.net.MapInfo;
import th.co.fenrano.smartGBOOK.launcher.net.ServiceKey;
import th.co.fenrano.smartGBOOK.launcher.net.WebConnector;
import th.co.fenrano.smartGBOOK.launcher.util.BundleSerializer;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;

/**
 * 共通Web画面
 */
public class CommonWebActivity extends AppBarBaseActivity {

    /**
     * Replaces the layout's formWebView placeholder in getWebView; null until a page is built, and
     * null again after onDestroy or a failed build.
     */
    private WebView webView = null;
	private ImageButton buttonBack = null;
	private ImageButton buttonForward = null;
	private ProgressBar progressBar = null;
	private LinearLayout parentView = null;
	
	/**
	 * Service key handed to WebConnector, or for link-detail and faq-detail the page URL itself;
	 * set in updateData.
	 */
	private String serviceKey = "";

    private String receivedUrl = ""; // お知らせ用URL
	
	/**
	 * Set only while a position request from getLocation is pending or just answered; onDestroy
	 * stops and clears it, and the handler ignores messages once it is null.
	 */
	private GetMyLocation getMyLoc = null;
	/**
	 * Coordinates passed to WebConnector.getWebView; they stay null for every form except traffic
	 * and spot, whose location handler sets them.
	 */
	private String	lat	= null;
	private String	lon	= null;
    /**
     * formId as read by customizeTitleBar, kept unmodified and possibly null, so
     * onConfigurationChanged can hide the menu buttons again after rotation.
     */
    private String thisAction = null;

    /**
     * formId recorded by updateData; isExistToolBarBackButtonAndNavigationBar reads it, and while
     * it is empty that check returns false.
     */
    private String mAction = "";
    /**
     * Filled by setServiceKey; a formId missing from it, other than the five URL-driven forms,
     * makes updateData close the screen.
     */
    private HashMap<String, String> mapServiceKey = new HashMap<String, String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    // The map is filled before super.onCreate, so it is already populated if the base class
	    // triggers updateData during creation.
	    Log4z.trace("##### onCreate Start: "+this);

		// サービスキーのマッピングを設定
	    setServiceKey();

		// スーパークラスのメソッドを呼び出す。
		super.onCreate(savedInstanceState);

	    Log4z.trace("##### onCreate End: "+this);
	}

	@Override
	protected TextView customizeTitleBar() {
		// flg stays true unless formId is traffic or spot; a missing formId counts as empty and so
		// keeps the app bar.
		boolean flg = true;

		Intent intent = getIntent();
		if( intent.getExtras() != null ) {
			Bundle bundle = intent.getExtras().getBundle("formParams");
			if( bundle != null ) {
				// 渋滞マップ/スポット検索の場合は、タイトルバーを表示しない
				String thisid = bundle.getString("formId");
				thisAction = thisid;
				if( thisid == null ) {
					thisid = "";
				}

				if( thisid.equals("traffic") || thisid.equals("spot") ) {
					flg = false;
				}
			}
		}

		// The toolbar is looked up even when the app bar stays hidden, because its title view is
		// returned in both cases.
		Toolbar toolbarTop = (Toolbar) findViewById(R.id.toolbar);
		if( flg ) {
			// アプリバーの表示
			View appBar = findViewById(R.id.appbar);
			appBar.setVisibility(View.VISIBLE);
			// Toolbarにタイトルバーを設定
			setSupportActionBar(toolbarTop);

			// 設定メニューとより詳しくの遷移先の場合のみToolBarの戻るボタンを表示させる
			if(isExistToolBarBackButtonAndNavigationBar()) {

				// ToolBarの戻るボタンを表示
				getSupportActionBar().setDisplayHomeAsUpEnabled(true);
				// 戻るボタンの画像を設定
				getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);

			}
		}

		return (TextView)toolbarTop.findViewById(R.id.toolbar_title);
	}

	// メニューオプションを生成
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Only settings-privacypolicy and faq_webview skip the close menu; those two get the
		// toolbar up arrow instead.
		if(!isExistToolBarBackButtonAndNavigationBar()) {
			// メニューファイルを読み込んで、メニューにコンポーネントを追加する.
			getMenuInflater().inflate(R.menu.close_menu, menu);
			return true;
		}else {
			return super.onCreateOptionsMenu(menu);
		}

	}

	// 設定メニューとより詳しくからの遷移時にToolBarの戻るボタンを表示（Backと同じ動作）
	@Override
	public boolean onSupportNavigateUp() {
		// The up arrow is enabled only for those two forms, and here it just closes this screen.
		if( isExistToolBarBackButtonAndNavigationBar() ) {

			finish();
			return true;

		}else {
			return super.onSupportNavigateUp();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity instead of stepping back through WebView history; in-page
		// history is reached only through the back button view.
		switch( keyCode ) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The close item exists only when onCreateOptionsMenu inflated close_menu, which is the
		// same condition checked here.
		if(!isExistToolBarBackButtonAndNavigationBar()) {
			if( item.getItemId() == R.id.action_close ) {
				finish();
				return true;
			}
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onConfigurationChanged(Configuration configuration) {

		super.onConfigurationChanged(configuration);

		// thisAction is null when customizeTitleBar found no formId, and then nothing is hidden.
		if(thisAction == null) {
			return;
		}

	    // 回転時に表示を変える処理
        if (thisAction.equals("customer-privacy1")
        		|| thisAction.equals("etoyotaclub-entry")
        		|| thisAction.equals("smart-g-book-entry")) {
	    	
	        // After rotation the terms, registration and activation screens hide both menu button
	        // groups again, repeating what updateData did for them.
	        LinearLayout layout = (LinearLayout) findViewById(R.id.LinearLayoutMenuButton);
	        if (layout != null) {
	            layout.setVisibility(View.GONE);
	        }
	        
	        layout = (LinearLayout) findViewById(R.id.LinearLayoutMenuButtonRight);
	        if (layout != null) {
	            layout.setVisibility(View.GONE);
	        }
        }else if(thisAction.equals("etoyotaclub-activation")) {

	        LinearLayout layout = (LinearLayout) findViewById(R.id.LinearLayoutMenuButton);
	        if (layout != null) {
	            layout.setVisibility(View.GONE);
	        }
	        
	        layout = (LinearLayout) findViewById(R.id.LinearLayoutMenuButtonRight);
	        if (layout != null) {
	            layout.setVisibility(View.GONE);
	        }
        }
	}

	@Override
    protected void resetControls() {
	    Log4z.trace("##### resetControls Start: "+this);

        super.resetControls();
        
		// All three buttons report to this activity's onClick, which dispatches by view id to
		// WebView back, forward and reload.
		buttonBack = (ImageButton) findViewById(R.id.ImageButtonBack);
		buttonBack.setOnClickListener(this);

		buttonForward = (ImageButton) findViewById(R.id.ImageButtonForward);
		buttonForward.setOnClickListener(this);

		final ImageButton buttonReload = (ImageButton) findViewById(R.id.ImageButtonReload);
		buttonReload.setOnClickListener(this);

		// 読み込み状況を表示するプログレスバー
		progressBar = (ProgressBar) findViewById(R.id.ProgressBarWeb);

		Log4z.trace("##### resetControls End: "+this);
    }
	
	@Override
	public void updateData() {
	    Log4z.trace("##### updateData Start: "+this);
		getWindow().makeActive();
		
		// formId falls back to empty when the bundle or its formId is missing, which leads to
		// finish below.
		String formId = "";
		
		Intent intent = getIntent();
		if( intent.getExtras() != null ) {
			Bundle bundle = intent.getExtras().getBundle("formParams");
			if( bundle != null ) {
				formId = bundle.getString("formId");
				if(formId == null) formId = "";
				mAction = formId;

				if( formId.equals("link-detail") || formId.equals("faq-detail") ) {
					// For these forms the item holds the URL itself, which getWebView passes
					// straight to getWebViewFromUrl; a list's item (BaseFormActivity.gotoNextForm)
					// arrives whole, with the URL as its map text.
					Object item = bundle.get("formItem");
					serviceKey = item instanceof FormItem ? MapInfo.getMapText((FormItem) item) : (String) item;						    					
				}else if( formId.equals("inbox-html-detail") ) {
					// Inbox items carry their page URL in extra3; getWebView loads it through
					// getWebViewFromInboxUrl.
					receivedUrl = BundleSerializer.getSerializableFormItemFromBundle(bundle, "formItem").getExtra3();
				}
			}else {
				formId = "";
			}
		}

		if( formId == null || formId.equals("") ) {
			finish();
		}
		
		// 該当サービスキーが存在するかのチェック
		if( formId.equals("link-detail") || formId.equals("inbox-html-detail") || formId.equals("faq-detail") 
				|| formId.equals("settings-privacypolicy") || formId.equals("faq_webview") ) {
			// マッピング対象外
		}else {
			// Example: formId spot gives 11-M01; an unknown formId gives null and the screen is
			// finished.
			serviceKey = mapServiceKey.get(formId);
			if( serviceKey == null || serviceKey.equals("") ) {
				finish();

			}
		}
		
		// 渋滞地図/スポット検索の場合は、左上のボタンと規約フッタを非表示
		if( formId.equals("traffic") || formId.equals("spot") ) {
			// buttonTitleLeft comes from the base class and is checked for null before it is
			// hidden.
			if (buttonTitleLeft != null) {
				buttonTitleLeft.setVisibility(View.GONE);
			}

			View footer = findViewById(R.id.WebLayoutFooter);
			if (footer != null) {
				footer.setVisibility(View.GONE);
			}
			
		// 規約・登録画面
		}else if( formId.equals("customer-privacy1")
			|| formId.equals("etoyotaclub-entry")
			|| formId.equals("smart-g-book-entry") ) {
	        LinearLayout layout = (LinearLayout) findViewById(R.id.LinearLayoutMenuButton);
	        if (layout != null) {
	            layout.setVisibility(View.GONE);
	        }
	        
	        layout = (LinearLayout) findViewById(R.id.LinearLayoutMenuButtonRight);
	        if (layout != null) {
	            layout.setVisibility(View.GONE);
	        }
	        
			View footer = findViewById(R.id.WebLayoutFooter);
			if (footer != null) {
				footer.setVisibility(View.GONE);
			}
			
		// 利用者契約情報　閲覧画面
		} else if( formId.equals("customer-privacy2") ) {
			// 規約フッタ
			View footer = findViewById(R.id.WebLayoutFooter);
			if (footer != null) {
				footer.setVisibility(View.GONE);
			}
		}else if(formId.equals("etoyotaclub-activation")) {
			// アクティベーション画面
			LinearLayout layout = (LinearLayout) findViewById(R.id.LinearLayoutMenuButton);
			if (layout != null) {
				layout.setVisibility(View.GONE);
			}

			layout = (LinearLayout) findViewById(R.id.LinearLayoutMenuButtonRight);
			if (layout != null) {
				layout.setVisibility(View.GONE);
			}

			View footer = findViewById(R.id.WebLayoutFooter);
			if (footer != null) {
				footer.setVisibility(View.GONE);
			}
		}else if(isExistToolBarBackButtonAndNavigationBar()) {
			// 設定メニューからの遷移時、ボトムナビゲーションを表示する

			if(formId.equals("settings-privacypolicy") == false) {
				// This branch is reached only for settings-privacypolicy and faq_webview, so the
				// bottom navigation appears for faq_webview alone.
				View bottomNavigation = findViewById(R.id.bottom_navigation);
				bottomNavigation.setVisibility(View.VISIBLE);
			}

			// 規約フッタ
			View footer = findViewById(R.id.WebLayoutFooter);
			if (footer != null) {
				footer.setVisibility(View.GONE);
			}
		}else {
			// 受信したお知らせを表示させる
            if (formId.equals("inbox-html-detail")) {
    			// 規約フッタ
    			View footer = findViewById(R.id.WebLayoutFooter);
    			if (footer != null) {
    				footer.setVisibility(View.GONE);
    			}
            }
		}
		

		// WebViewを取得
		if( formId.equals("traffic") || formId.equals("spot") ) {
			// traffic and spot skip getWebView here; the POS attribute of their service key is
			// handed to GetMyLocation.setLoc, and the page loads from the location handler.
			String key = "";
			if( formId.equals("spot") ) {
				key = "11-M01";
			}else {
				key = "12-M01";
			}

			getLocation(ServiceKey.getInstance().getServiceKeyAttr(key, "POS"));
					
		}else {
			// serviceKey is a URL for link-detail and faq-detail and a mapped key otherwise;
			// getWebView chooses the loading route from formId.
			getWebView(serviceKey, formId);
		}

		Log4z.trace("##### updateData End: "+this);
	}

    @Override
    public void onResume() {
        Log4z.trace("##### onResume Start: "+this);

        super.onResume();
        
        Log4z.trace("##### onResume End: "+this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }
    
	@Override
	public void onDestroy() {
		
		super.onDestroy();

		// Stopping the location request first makes its handler drop any late result, since the
		// handler returns once getMyLoc is null.
		if( getMyLoc != null ) {
			getMyLoc.stopLoc();
			getMyLoc = null;
		}

		if( webView != null ) {
		    Log4z.trace("### onDestroy webView Clear Start");

			// Clients are detached and the view destroyed so no page callback touches progressBar
			// or the buttons after they are nulled below.
			webView.stopLoading();
			webView.clearCache(true);
			webView.clearHistory();
			webView.setWebChromeClient(null);
			webView.setWebViewClient(null);
		    unregisterForContextMenu(webView);
			webView.destroy();
	        webView= null;
		}
		
		buttonBack = null;
		buttonForward = null;
		progressBar = null;
		parentView = null;
		serviceKey = null;

		// mapServiceKey is nulled after clearing, so setServiceKey and updateData cannot run on
		// this instance afterwards.
		mapServiceKey.clear();
		mapServiceKey = null;
	}
	
	/**
	 * 共通Webビューのキーアップイベントをハンドリングする。
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

	    final Intent intent = getIntent();
	    if( intent.getExtras() != null ) {
	        final Bundle bundle = intent.getExtras().getBundle("formParams");
	        if( bundle != null ) {
	            String formId = bundle.getString("formId");
	            if(formId == null) {
	                formId = "";
	            }

	            // 登録画面ではMenuボタンを無効化。
	            if( formId.equals("etoyotaclub-entry") || formId.equals("smart-g-book-entry") ) {
	                if( keyCode == KeyEvent.KEYCODE_MENU ) {
	                    return false;
	                }
	                return super.onKeyUp(keyCode, event);
	            }
	        }
	    }

	    return super.onKeyUp(keyCode, event);
	}

	/**
	 * ボタンのクリックイベントをハンドリングする。
	 * @param v イベントとなったView
	 */
	@Override
	public void onClick(View v) {
		// The base class handles its own views first; the id checks below react only to the three
		// web buttons wired in resetControls.
		super.onClick(v);
		
		int id = v.getId();
		if (id == R.id.ImageButtonBack) {
			if (webView.canGoBack()) {
				webView.goBack();
			}
		} else if (id == R.id.ImageButtonForward) {
			if (webView.canGoForward()) {
				webView.goForward();
			}
		} else if (id == R.id.ImageButtonReload) {
			webView.reload();
		}
	}

	/**
	 * Keys are service identifiers read through ServiceKey and WebConnector; URL-driven forms are
	 * not listed here.
	 */
	private void setServiceKey() {
		mapServiceKey.put("spot", "11-M01");
		mapServiceKey.put("traffic", "12-M01");
		mapServiceKey.put("customer-privacy1", "10-M04");
		mapServiceKey.put("customer-privacy2", "10-M04");
		mapServiceKey.put("etoyotaclub-entry", "01-M11");
		mapServiceKey.put("smart-g-book-entry", "01-M12");
        mapServiceKey.put("etoyotaclub-activation", "01-M15");
	}

	/**
	 * Overload used by the location handler; the empty formId sends traffic and spot down the
	 * generic WebConnector route and later turns built-in zoom off.
	 */
	private void getWebView(String service_key)
	{
		getWebView(service_key, "");
	}
	private void getWebView(String service_key, String formId) {

	    Log4z.trace("##### getWebView Start: "+this);

		getWindow().makeActive();
		
		// リンク詳細・FAQ詳細
		if( formId.equals("link-detail") || formId.equals("faq-detail") ) {
			// Here service_key holds the page URL, not a key.
			webView = WebConnector.getInstance().getWebViewFromUrl(service_key, this);
		// プライバシーポリシー
		} else if( formId.equals("settings-privacypolicy")) {

			String URL = "";
			// Language EN takes URL1 of the 26-M01 entry and any other language takes URL2;
			// faq_webview below follows the same rule with 26-M02.
			if(AppMain.getAppLanguageCode().equals("EN")) {
				//英語の場合
				URL = ServiceKey.getInstance().getServiceKeyAttr("26-M01", "URL1");
			}else {
				//英語以外
				URL = ServiceKey.getInstance().getServiceKeyAttr("26-M01", "URL2");
			}
			Log4z.info("@@@プライバシーポリシーURL->"+URL);
			webView = WebConnector.getInstance().getWebViewFromUrl(URL, this);
		// FAQ
		} else if( formId.equals("faq_webview")) {
			String URL = "";
			if(AppMain.getAppLanguageCode().equals("EN")) {
				//英語の場合
				URL = ServiceKey.getInstance().getServiceKeyAttr("26-M02", "URL1");
			}else {
				//英語以外
				URL = ServiceKey.getInstance().getServiceKeyAttr("26-M02", "URL2");
			}
			Log4z.info("@@@FAQ URL->"+URL);
			webView = WebConnector.getInstance().getWebViewFromUrl(URL, this);
        } else if ( formId.equals("inbox-html-detail") ) {
        	Log4z.info("> >お知らせHTML URL->"+receivedUrl);
    		// An empty inbox URL leaves webView null, which the check after the branches reports
    		// as a system error.
    		if( receivedUrl==null || receivedUrl.isEmpty() ){
    			webView = null;
    		} else {
    			webView = WebConnector.getInstance().getWebViewFromInboxUrl(receivedUrl, this);
    		}
        } else {

            // Generic route: a new WebView is filled by WebConnector.getWebView from the service
            // key and, for location forms, lat and lon.
            webView = new WebView(this);

            // WebViewを初期化
            webView.getSettings().setJavaScriptEnabled(true);

            // etoyotaclub-activationに対応する場合、WebViewにてPinch & Zoomが出来るようにする
            if(formId.equals("etoyotaclub-activation")) {
                webView.getSettings().setUseWideViewPort(true);
                webView.getSettings().setLoadWithOverviewMode(true);
            }

            // Result 30 shows a connection error and 31 a system error, both returning before the
            // view is attached; any value other than 1 discards the view so the null check below
            // reports a system error.
            int wvgr = WebConnector.getInstance().getWebView(webView, service_key, this,lat,lon);

            if (wvgr == 30) {
                // 接続不可
                handleError(DialogFactory.MSG_CONNECTION_FAILED);
                return;

            } else if( wvgr == 31 ) {
                // リクエストエラー
                Log4z.trace("CommonWebActivity.getWebView:"+wvgr);
                handleError(DialogFactory.MSG_SYSTEM_ERROR);
                return;
            
            } else if ( wvgr != 1 ) {
                webView.destroy();
                webView = null;
            }
        }

        //set webView
		if( webView == null ) {
			Log4z.fatal("CommonWebActivity.getWebView webView get Error");
			handleError(DialogFactory.MSG_SYSTEM_ERROR);

		}else {
			
			// The layout holds a placeholder WebView with id formWebView; it is removed and
			// destroyed so the newly built view takes its place in ScrollViewWeb.
			parentView = (LinearLayout) findViewById(R.id.ScrollViewWeb);
			WebView oldWebView = (WebView) findViewById(R.id.formWebView);
			parentView.removeView(oldWebView);
			oldWebView.destroy();
			parentView.addView(webView);

	        // WebViewのクライアントを設定
	        webView.setWebViewClient(new CommonWebViewClient());
	        webView.setWebChromeClient(new CommonWebChromeClient());
	        webView.requestFocus(View.FOCUS_DOWN);

	        // WebViewを初期化
	        webView.getSettings().setJavaScriptEnabled(true);
	        // Zoom is on by default and narrowed below: an empty formId (traffic and spot via the
	        // one-argument overload) turns it off, and inbox pages hide the on-screen controls and
	        // drop the wide viewport.
	        webView.getSettings().setBuiltInZoomControls(true);
	        webView.setHorizontalScrollBarEnabled(false);
	        webView.setVerticalScrollBarEnabled(false);

	        if (formId.equals("")) {
	            webView.getSettings().setBuiltInZoomControls(false);
	            
            } else if( formId.equals("inbox-html-detail") ) {
				webView.getSettings().setDisplayZoomControls(false);
				webView.getSettings().setUseWideViewPort(false);
				
			}
		}

	    Log4z.trace("##### getWebView End: "+this);
	}

	// 設定メニューとより詳しくからの遷移時にToolBarに戻るボタンを設定する
	private boolean isExistToolBarBackButtonAndNavigationBar() {
		// mAction is empty until updateData runs, so earlier callers always see false.
		if(mAction.equals("settings-privacypolicy") || mAction.equals("faq_webview") ) {
			return true;
		}
		return false;
	}

	private void handleError(int errorType) {
		// The error dialog posts to this handler, which closes the activity; every error path
		// therefore ends the screen.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				finish();
			}
		};

		DialogFactory.show(this, DialogFactory.DialogType.ERROR, errorType, handler);
	}
	
	private void getLocation(String loc) {

		// The Handler is bound to the thread that creates it; a null getMyLoc means onDestroy
		// already ran, so late results are dropped.
		Handler handler = new Handler() {
			@Override public void handleMessage(Message msg) {
				if( getMyLoc == null ) {
					return;
				}
				switch (msg.what) {
				case GetMyLocation.SUCCESS:
					//位置情報取得成功
					lat = getMyLoc.getMyLocationLat();
					lon = getMyLoc.getMyLocationLon();

					getMyLoc.stopLoc();

					// A success that yields an empty coordinate loads nothing.
					if( lat != null && lat.length() > 0 && lon != null && lon.length() > 0 ) {
						// サービス連携
						getWebView(serviceKey);
					}
					break;

				case GetMyLocation.FAIL:
					// タイムアウト時は既定の緯度経度を使用
					getMyLoc.stopLoc();

					lat = "25.192598";
					lon = "55.273306";

					// サービス連携
					getWebView(serviceKey);
					break;

				case GetMyLocation.CANCEL:
					// 取得失敗
					getMyLoc.stopLoc();
					// Cancel closes the screen without loading any page.
					finish();
					break;

				default:
					break;
				}
			}
		};

		// 位置情報取得処理
		getWindow().makeActive();

		// Results come back through the handler above once getLocAndCall starts the request; the
		// wait string is shown while it runs.
		getMyLoc = new GetMyLocation(this, GetMyLocation.DATA_KIND_ONLY_GET_LOC, getString(R.string.sgm_helpnet_gps_wait), true, handler);
		getMyLoc.setLoc(loc);

		getMyLoc.getLocAndCall();
	}

	/**
	 * Coordinates this screen obtained; null until the location handler sets them.
	 */
	public String getLat()
	{
		return lat;
	}
	public String getLon()
	{
		return lon;
	}
	/**
	 * 共通Webクライアント
	 * 
	 */
	private class CommonWebViewClient extends WebViewClient {

		private final String URL_TEL = "tel:";
		private final String URL_MARKET = "market:";

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Only market: and tel: links leave the WebView through browse; every other scheme
			// loads in the same view. Returning true stops the WebView from handling the
			// URL itself.
			if (url.toLowerCase().startsWith(URL_MARKET) || url.toLowerCase().startsWith(URL_TEL)) {
				browse(url);
			} else {
				view.loadUrl(url);
			}
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// プログレスバーを表示
			progressBar.setVisibility(View.VISIBLE);
			// Progress restarts at 0 on each page start and is raised by
			// CommonWebChromeClient.onProgressChanged.
			progressBar.setProgress(0);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// プログレスバーを非表示
			progressBar.setVisibility(View.GONE);

			// 戻る・進むボタンの状態を変更
			buttonBack.setEnabled(view.canGoBack());
			// Enablement follows the WebView's own history after every load, so on the first page
			// Back is disabled.
			buttonForward.setEnabled(view.canGoForward());

			// Webビューのスクロール位置を先頭に初期化
			parentView.scrollTo(0, 0);
		}

		/**
		 * about:blank replaces the failed page before the dialog opens; the dialog's handler then
		 * finishes the activity.
		 */
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			//ブランク画面にする
			view.loadUrl("about:blank");
			//接続出来ない場合、エラーメッセージを表示する
			handleError(DialogFactory.MSG_CONNECTION_FAILED);
		}
	}

	/**
	 * 共通WebChromeクライアント
	 * 
	 */
	private class CommonWebChromeClient extends WebChromeClient {

		/**
		 * newProgress runs from 0 to 100, which matches the ProgressBar's default maximum.
		 */
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// プログレスバーを更新
			progressBar.setProgress(newProgress);
		}
	}
}
