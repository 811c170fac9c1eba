/*
 * Shows one web page in a WebView, chosen by the form action read from the formParams bundle of
 * the launching intent. updateData maps the action to a service key and calls getWebView.
 * getWebView builds the query string, headers and passport flag for some keys and loads the page
 * through GbmoInterface.ReqWeb; the traffic action first waits for a location from getLocation.
 * The page reports back by navigating to app-api: URLs, which CommonWebViewClient passes to
 * receiveCallback, where the ifid parameter decides whether to finish, log in, store purchase data
 * or open another form. Back, title-bar and key handling differ per action, and load failures go
 * through handleError, which shows a dialog and then leaves the screen.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.form.DialogFactory;
import th.co.fenrano.smartGBOOK.launcher.form.FormItem;
import th.co.fenrano.smartGBOOK.launcher.lib.GbmoInterface;
import th.co.fenrano.smartGBOOK.launcher.net.GetMyLocation;
import th.co.fenrano.smartGBOOK.launcher.net.ServiceKey;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;
import th.co.fenrano.smartGBOOK.launcher.util.Utility;

/*
 * Web View を表示する使用専用Activity
 * PayPalでも使用。
 */
public class SpecialWebActivity extends AppBarGooglePlayActivity implements LoginServiceNoticeInterface{

	private static final String PARAM_NAME = "name";
	private static final String PARAM_ADDRESS = "address";
	private static final String PARAM_LAT = "lat";
	private static final String PARAM_LON = "lon";
	private static final String PARAM_TEL = "tel";
	private static final String PARAM_NAVI = "navi";
	private static final String PARAM_REG_FLG = "regflg";
	private static final String PARAM_REG_FLG_NG = "1";
	/**
	 * Query keys read from an app-api: callback after a successful option purchase: the session
	 * passport, the purchase flag (only "1" counts as success) and the option code stored on the
	 * user.
	 */
	private static final String PARAM_PASSPORT = "x-set-passport";
	private static final String PARAM_PURCHASE_FLAG = "pursflg";
	private static final String PARAM_OPTION_CODE = "usr_opt_cd";
	/**
	 * Boolean put into the forwarded params, set to false, when the return action being forwarded
	 * is one specific login action.
	 */
	public static final String EXTAR_AUTO_LOGIN = "extra_auto_login";

	//各インターフェースID 機能ごとにパラメータが違う為
	private static final String IF_SPOT = "lt61_2";
	/**
	 * Values of the ifid callback parameter. receiveCallback compares the incoming ifid against
	 * some of them, and an ifid that matches none of the compared values shows the system error
	 * dialog.
	 */
	private static final String IF_REMOVE_DEVICE = "lt63";
	private static final String IF_REGIST_SHARE = "lt64";
	private static final String IF_REMOVE_SHARE = "lt65";
	private static final String IF_PASSWORD_REMINDER = "lt66";
	private static final String IF_OPTION_PRODUCT = "lt69";
	private static final String IF_MY_DEALER = "lt72";
	private static final String IF_USER_INFO = "lu41";
	private static final String IF_ID_PASS = "lt71";
	private static final String IF_LT_73 = "lt73";
	private static final String IF_LT_74 = "lt74";
	private static final String IF_ENTRY = "lt62";
	private static final String IF_MEMBERINFO_PERSONALINFO_ENTRY = "lu42";

	//INTERFACE-ID
	private static final String PARAM_IF_ID = "ifid";

	/**
	 * Keys of the lu41 callback values: entered user ID, internal user ID, internal license code,
	 * password, pressed button and registration flag.
	 */
	private static final String PARAM_IF_USERID = "userid";

	private static final String PARAM_IF_INUSERID = "inuserid";
	private static final String PARAM_IF_INLCSCD = "inlcscd";

	private static final String PARAM_IF_PASSWORD = "password";

	private static final String PARAM_IF_BTNID ="btnid";
	private static final String PARAM_IF_ZEED_REGISTERED_FLG ="zeedregisteredflg";
	/**
	 * When the registration flag of an lu41 callback equals this value and the isAppType check
	 * passes, the OK button logs in at once instead of opening the authentication code form.
	 */
	private String ZEED_REGISTERED ="1";

	/**
	 * Keys used both in the params bundle passed between forms and in callback queries. For
	 * example, usr_id and usr_pw name the credentials read after a purchase and also the extras
	 * handed to the code entry form.
	 */
	public static final String PARAM_LICENSE_CODE = "license_code";
	public static final String PARAM_USER_ID = "usr_id";
	public static final String PARAM_USER_PASSWORD = "usr_pw";
	public static final String PARAM_IN_USER_ID = "usr_ins_id";
	public static final String PARAM_OLD_INS_USER_ID = "old_ins_usr_id";
	public static final String  PARAM_TRIAL = "trial";

	/**
	 * Read from formParams and copied, URL-encoded, into the user-info query. owntyp and
	 * personalid are read only when the isAppType check passes, and ins_lcs_cd also feeds the
	 * 10-M08 query.
	 */
	public static final String  PARAM_INS_LICENSE_CODE = "ins_lcs_cd";
	public static final String  PARAM_OWN_TYP = "owntyp";
	public static final String  PARAM_PERSONAL_ID = "personalid";


	/**
	 * IF ID - LT73
	 */

	private static final String PARAM_IF_BTN = "btn";

	/**
	 * Credential extras read only when the isAppType check passes. They go to GbmoInterface.ReqWeb
	 * as separate arguments, not into the query string.
	 */
	public static final String PARAM_ZEED_ID = "zeed_id";
	public static final String PARAM_ZEED_PW = "zeed_pw";

	//REQURE PARAMETER
	public static final String PARAM_EXIST_PASSPORT = "exist_passport";
	/**
	 * Key under which onCreate reads the form to return to. The forwarding code puts that action
	 * back under the same key in the next form's params.
	 */
	public static final String EXTRA_RETURN_ACTION = "th.co.fenrano.smartGBOOK.launcher.activity.RETURN_ACTION";
	/**
	 * Invoker values read from formParams. INVOKER_2 turns on exist_passport for the 01-M22 page.
	 * On lt73 cancel, INVOKER_0 returns to login, while 1 or 2 log in with the stored ID and
	 * password.
	 */
	public static final int INVOKER_0 = 0;
	public static final int INVOKER_1 = 1;
	public static final int INVOKER_2 = 2;

	/**
	 * Query keys sent to the pages. mode also picks between the two user-info service keys, and
	 * invoker is read with getInt, so an absent value reads as 0.
	 */
	private static final String  REQ_PARAM_MODE= "mode";
	private static final String  REQ_PARAM_OLDID= "oldid";
	private static final String  REQ_PARAM_TRIAL = "trial";
	private static final String  REQ_PARAM_INVOKER = "invoker";
	private static final String  REQ_PARAM_LICENSE_IN_CODE = "lcs_ins_id";

	private static final String  REQ_PARAM_USER_ID = "usr_id";
	private static final String  REQ_PARAM_OLD_USER_ID = "lcs_old_usr_ins_id";

	private static final String  REQ_PARAM_PRODUCT_ID = "prod_ref_id";

	private WebView webView = null;
	private ProgressBar progressBar = null;
	/**
	 * Set only while a location request runs. The location handler ignores messages once it is
	 * null, and onDestroy stops the request and clears it.
	 */
	private GetMyLocation getMyLoc = null;
	/**
	 * Filled by the location handler, from the fix or from fixed fallback values, and returned by
	 * getLat and getLon.
	 */
	private String lat = null;
	private String lon = null;
	/**
	 * Chosen in updateData. The location handler reads it later to load the traffic page once a
	 * position is known.
	 */
	private String serviceKey = "";
	/**
	 * Host of the URL registered for the final service key, recomputed on every getWebView call.
	 * It is null when no URL is registered, and then every geolocation prompt is refused.
	 */
	private String mOwnHost = null;
	//オプション商品ID
	private String mParamOptionProductId = "";
	/**
	 * Filled only when the isAppType check passes. When it is null or empty, every back and error
	 * path falls back to the login form.
	 */
	private String mReturnAction = null;

	/**
	 * Reads the action, invoker and option product ID from the formParams bundle nested in the
	 * intent extras. The return action is read only when the isAppType check passes.
	 */
	public void onCreate(final Bundle savedInstanceState){
		Log4z.trace("##### onCreate Start: "+toString());

		// 初期化（リソースから設定取得等）
		final Bundle extras = getIntent().getExtras();
		if(extras != null){
			mAction = extras.getBundle("formParams").getString("formId");
			mInvoker = extras.getBundle("formParams").getString("_LOGIN_SERVICE_NOTICE_BUNDLE_INVOKER_");
			Log4z.trace("#Action : "+mAction);
			Log4z.trace("#Invoker: "+mInvoker);
			mParamOptionProductId = extras.getBundle("formParams").getString("optionProductId");
			Log4z.trace("#ParamOptionProductId: "+mParamOptionProductId);

			if(AppMain.isAppType("ZEED_TConnect")){
				mReturnAction = extras.getBundle("formParams").getString(EXTRA_RETURN_ACTION);
				Log4z.trace("#ReturnAction="+mReturnAction);
			}
		}
		// Without an action no page or key can be chosen, so the activity is finished.
		if(mAction == null){
			finish();
		}
		super.onCreate(savedInstanceState);
		Log4z.trace("##### onCreate End: "+toString());
	}

	@Override
	protected void setButtonEnable(final boolean flag) {}

	@Override
	protected TextView customizeTitleBar() {
		// The spot and traffic pages hide the whole app bar and supply no title view.
		if(mAction.equals("spot") ||mAction.equals("traffic")) {
			findViewById(R.id.appbar).setVisibility(View.GONE);
			return null;
		}

		Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		//戻るボタンの設定
		if(!("customer_information".equals(mAction)
		|| "billing-remove-device".equals(mAction)
		|| "billing-user-update".equals(mAction)
		|| "id-pass".equals(mAction))
		) {
			// The back arrow starts out shown for every action except the four listed.
			// refreshActionBar applies the same rule again on each page start, and for
			// customer_information it adds the arrow once the page has history.
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
		}

		// Only the authentication code screen shows the extra content title.
		if("enter_autheritication_code".equals(mAction)) {
			TextView textViewContentTitle = (TextView)findViewById(R.id.content_title);
			textViewContentTitle.setVisibility(View.VISIBLE);
			textViewContentTitle.setText(R.string.sgt_enter_autheritication_code);
		}

		TextView titleView = (TextView) toolbar.findViewById(R.id.toolbar_title);
		return titleView;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Only customer_information adds a menu of its own. refreshActionBar calls
		// invalidateOptionsMenu on every page start, so this runs again as history changes.
		if(!"customer_information".equals(mAction)) {
			return super.onCreateOptionsMenu(menu);
		}

		// The close item appears only while the WebView has no history. Once the page can go back,
		// the back arrow replaces it.
		if(webView != null && !webView.canGoBack()) {
			//戻るがない場合のみSLIDE DOWNボタンを出す
			getMenuInflater().inflate(R.menu.close_menu, menu);
			return true;
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final int itemId = item.getItemId();
		if(R.id.action_close == itemId) {
			finish();
			// Called right after finish so the closing screen slides down instead of using the
			// default exit animation.
			this.overridePendingTransition(R.anim.stay, R.anim.slide_out_down);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	//ActionBarの戻るボタン
	@Override
	public boolean onSupportNavigateUp() {
		// WebViewでブラウザ履歴の戻るを実行した場合
		if(webView.canGoBack()) {
			// WebView history comes first, so up navigation walks back through earlier pages
			// before it leaves the screen.
			webView.goBack();
			return true;
		}
		// Runs only when the page has no history left. Actions not listed, and personalinfo-entry
		// under other login types, reach the finish below.
		switch (mAction) {
		case "enter_user_info_by_vin":
			//BACKボタンにする
			backToForm(new FormItem("national-id-confirm"));
			return true;
		case "enter_device_info":
			onBackPressed();
			return true;
		case "enter_user_info":
		case "personalinfo-entry":
			// Login types 20 and 40 go back to the previous screen. Otherwise enter_user_info
			// reopens license code entry, and personalinfo-entry breaks out to finish.
			if(AppMain.getLoginType() == 20
				|| AppMain.getLoginType() == 40) {
				onBackPressed();
				return true;
			} else if("enter_user_info".equals(mAction)) {
				//両方ENTER_USER_INF なので、ACTION_MEMBERINFO_PERSONALINFO_ENTRYの場合は通常通りの処理にする
				EnterLicenseCodeActivity.enterScreen(1);
				return true;
			}
			break;
		case "auth-user-update":
		case "timer-auth-user-update":
			// When the isAppType check passes and a return action exists, that action becomes the
			// next form and is put back under EXTRA_RETURN_ACTION; one specific login action also
			// gets auto-login set to false. Every other case opens the login form.
			if(AppMain.isAppType("ZEED_TConnect")) {
				if(null != mReturnAction && mReturnAction.length() != 0) {
					String action = mReturnAction;
					Bundle params = prepareNextFormParams(new FormItem(action));
					params.putString(EXTRA_RETURN_ACTION, action);
					if("zeed-id-login".equals(action)){
						params.putBoolean(EXTAR_AUTO_LOGIN, false);
					}
					ActivityFactory.getInstance().gotoNextForm(this, params, false);
				} else {
					gotoNextForm(new FormItem("login"));
				}
			} else {
				gotoNextForm(new FormItem("login"));
			}

			return true;
		}

		finish();
		return true;
	}

	/**
	 * Called from onPageStarted so the options menu and the up arrow follow the WebView's back
	 * history. The three listed actions keep their bar unchanged.
	 */
	private void refreshActionBar(){
		invalidateOptionsMenu();
		if("customer_information".equals(mAction)) {
			if(null != webView && webView.canGoBack()) {
				//WEBVIEWの戻るがある場合は戻るボタンを表示する
				getSupportActionBar().setDisplayHomeAsUpEnabled(true);
				getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
			}
			else {
				// With no page history on customer_information, the up arrow is removed and the
				// close menu item takes over.
				getSupportActionBar().setHomeButtonEnabled(false);
				getSupportActionBar().setDisplayHomeAsUpEnabled(false);
			}
		}
		else if(("billing-remove-device".equals(mAction))
			|| ("billing-user-update".equals(mAction))
			|| ("id-pass".equals(mAction)) ) {
			//何もしない
		}
		else {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
		}
	}

	@Override
	protected void resetControls() {
		Log4z.trace("##### resetControls Start: "+toString());
		super.resetControls();

		// Only the progress bar is looked up here. The WebView is fetched later, in getWebView,
		// once a service key is known.
		progressBar = (ProgressBar)findViewById(R.id.ProgressBarWeb);

		Log4z.trace("##### resetControls End: "+toString());
	}

	@Override
	protected Bundle prepareNextFormParams(final FormItem nextItem){
		// Adds the target FormItem and the current invoker to the base params. The invoker then
		// travels on under the same key that onCreate reads.
		final Bundle outBundle = super.prepareNextFormParams(nextItem);
		outBundle.putSerializable("formItem", nextItem);
		outBundle.putString("_LOGIN_SERVICE_NOTICE_BUNDLE_INVOKER_", mInvoker);
		return outBundle;
	}


	/***********************************************
	 * Event Handler
	***********************************************/
	@Override
	public void onClick(final View v) {
		Log4z.trace("##### onClick: "+toString());
		final int id = v.getId();
		// The back and forward buttons move through WebView history, and only when a step in that
		// direction exists.
		if(id == R.id.ImageButtonBack) {
			if(webView.canGoBack()) webView.goBack();
		}
		else if(id == R.id.ImageButtonForward) {
			if(webView.canGoForward()) webView.goForward();
		}
		else if(mAction.equals("auth-user-update") || mAction.equals("timer-auth-user-update")){
			// The title-bar left button on the user-update actions follows the same
			// return-action-or-login rule as onSupportNavigateUp. Other views go to the base
			// handler.
			if(id == R.id.ButtonWindowTitleLeft) {
				if(AppMain.isAppType("ZEED_TConnect")) {
					if(null != mReturnAction && mReturnAction.length() != 0) {
						String action = mReturnAction;
						Bundle params = prepareNextFormParams(new FormItem(action));
						params.putString(EXTRA_RETURN_ACTION, action);
						if("zeed-id-login".equals(action)){
							params.putBoolean(EXTAR_AUTO_LOGIN, false);
						}
						ActivityFactory.getInstance().gotoNextForm(this, params, false);
					} else {
						gotoNextForm(new FormItem("login"));
					}
				} else {
					gotoNextForm(new FormItem("login"));
				}
			} else {
				super.onClick(v);
			}
		}
		else if(mAction.equals("personalinfo-entry")
		|| mAction.equals("enter_device_info")
		|| mAction.equals("enter_user_info")
		|| mAction.equals("enter_user_info_by_vin")) {
			// On the entry actions, the left button goes to login for login type 20 or for
			// enter_device_info. Otherwise the base class handles it.
			if (id == R.id.ButtonWindowTitleLeft) {
				if(AppMain.getLoginType() == 20
				|| mAction.equals("enter_device_info")){
					gotoNextForm(new FormItem("login"));
				} else {
					super.onClick(v);
				}
			} else {
				super.onClick(v);
			}
		}
		else if(mAction.equals("billing-purchase-with-paypal")) {
			// On the purchase page, the left button goes to settings-menu instead of the base
			// behaviour.
			if (id == R.id.ButtonWindowTitleLeft) {
				gotoNextForm(new FormItem("settings-menu"));
			} else {
				super.onClick(v);
			}
		}
		else{
			super.onClick(v);
		}
	}

	@Override
	public boolean onKeyUp(final int keyCode, final KeyEvent event) {
		Log4z.trace("##### onKeyUp: "+toString());

		// Key releases are not passed to the base handler for device removal, user update,
		// personalinfo-entry, id-pass, and the MENU key on other actions. Spot and traffic pass
		// every key on, the MENU key included.
		if(mAction.equals("idpw-auth-remove-device") || mAction.equals("auto-auth-remove-device")
				||mAction.equals("timer-auth-remove-device")|| mAction.equals("billing-remove-device")
				|| mAction.equals("settings-remove-device")) {
			//ハードウェアメニューは何もしない
			return false;
		}
		if("billing-user-update".equals(mAction)){
			return false;
		}
		if(mAction.equals("spot") || mAction.equals("traffic")) {
			return super.onKeyUp(keyCode, event);
		}
		else if(mAction.equals("personalinfo-entry")) {
			return false;
		}
		else if(mAction.equals("auth-user-update") || mAction.equals("timer-auth-user-update")) {
			return false;
		}
		else if(mAction.equals("id-pass")) {
			return false;
		}
		else if(keyCode == KeyEvent.KEYCODE_MENU) {
			//ハードウェアメニューは何もしない
			return false;
		}
		return super.onKeyUp(keyCode, event);
	}

	/***********************************************
	 * ActivityFactory overrided functions
	***********************************************/
	@Override
	public void updateData() {
		// Picks the service key for the action and starts the load. Spot loads at once, while
		// traffic loads only from the location handler after a position arrives. An action not
		// listed finishes the activity.
		Log4z.trace("##### updateData Start: "+toString());

		getWindow().makeActive();

		// スポット
		if(mAction.equals("spot")) {
			serviceKey = "11-M01";
			//ユーザーの現在地を取得しないで、直接WEBVIEWにコールする
			getWebView(serviceKey);
		}
		// 渋滞情報
		else if(mAction.equals("traffic")) {
			serviceKey = "12-M01";
			// The key's POS attribute becomes the argument of GetMyLocation.setLoc.
			getLocation(ServiceKey.getInstance().getServiceKeyAttr(serviceKey,"POS"));
		}
		else if(mAction.equals("idpw-auth-remove-device")
			|| mAction.equals("auto-auth-remove-device")
			|| mAction.equals("timer-auth-remove-device")
			|| mAction.equals("billing-remove-device")
			|| mAction.equals("settings-remove-device")) {
			serviceKey ="01-M16";
			getWebView("01-M16");
		}
		else if(mAction.equals("auth-user-update")){
			if(AppMain.isAppType("ZEED_TConnect")){
				// The country code is appended with a dash; a user whose country code is TH would
				// get 01-M20-TH. The settings update below follows the same pattern with 10-M10.
				serviceKey = "01-M20"+ "-" +AppMain.getGBookUser().getCountryCode();
			}else {
				serviceKey = "01-M11";
			}
			getWebView(serviceKey);
		}
		else if(mAction.equals("timer-auth-user-update")){
			serviceKey = "01-M11";
			getWebView(serviceKey);
		}
		else if("billing-user-update".equals(mAction)){
			serviceKey = "01-M11";
			getWebView(serviceKey);
		}
		else if("settings-user-update".equals(mAction)){
			if(AppMain.isAppType("ZEED_TConnect")){
				serviceKey = "10-M10"+ "-" + AppMain.getGBookUser().getCountryCode();
			}
			else {
				serviceKey = "10-M04";
			}
			getWebView(serviceKey);
		}
		else if("settings-user-link".equals(mAction)){
			serviceKey = "10-M05";
			getWebView("10-M05");
		}
		else if("settings-user-unlink".equals(mAction)){
			serviceKey = "10-M06";
			getWebView("10-M06");
		}
		else if("password-reminder".equals(mAction)){
			serviceKey ="01-M23";
			getWebView("01-M23");
		}
		else if("billing-purchase-with-paypal".equals(mAction)){
			serviceKey ="14-M03";
			getWebView("14-M03");
		}
		else if("id-pass".equals(mAction)){
			serviceKey = "01-M18";
			getWebView("01-M18");
		}
		else if("enter_user_info".equals(mAction) || "enter_user_info_by_vin".equals(mAction)||mAction.equals("enter_device_info")){
			// getWebView turns this key into 01-M19 or 10-M07 according to the mode extra,
			// whenever the intent has extras.
			serviceKey = "SERVICEKEY_ENTER_USER_INFO_URL";
			getWebView("SERVICEKEY_ENTER_USER_INFO_URL");
		}
		else if("enter_autheritication_code".equals(mAction)){
			serviceKey = "01-M22";
			getWebView("01-M22");
		}
		else if("edit_my_dealer_info".equals(mAction)){
			serviceKey = "10-M08";
			getWebView("10-M08");
		}
		else if("customer_information".equals(mAction)){
			// Uses the same key, and so the same mode-based mapping, as the user-info entry
			// actions.
			serviceKey = "SERVICEKEY_ENTER_USER_INFO_URL";
			getWebView("SERVICEKEY_ENTER_USER_INFO_URL");
		}
		else {
			finish();
		}
		Log4z.trace("##### updateData End: "+toString());
	}

	@Override
	public void onDestroy(){
		// Stops any pending location request, then takes the WebView down. Loading stops, cache
		// and history are cleared, both clients are detached before destroy, and the field is set
		// to null.
		super.onDestroy();
		if( getMyLoc != null ) {
			getMyLoc.stopLoc();
			getMyLoc = null;
		}
		if(webView != null) {
			Log4z.trace("### onDestroy webView Clear Start");
			webView.stopLoading();
			webView.clearCache(true);
			webView.clearHistory();
			webView.setWebChromeClient(null);
			webView.setWebViewClient(null);
			unregisterForContextMenu(webView);
			webView.destroy();
			webView = null;
		}
		progressBar = null;
	}

	/***********************************************
	 * WebView
	***********************************************/
	private class CommonWebViewClient extends WebViewClient {
		/**
		 * Schemes matched at the start of each navigated URL. app-api: is how the page sends
		 * results back to this screen.
		 */
		private final String URL_TEL = "tel:";
		private final String URL_MARKET = "market:";
		//対話型リターン
		private final String URL_APP_CALLBACK = "app-api:";

		@Override
		public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
			// The match ignores case because the URL is lower-cased with Locale.US. tel: opens the
			// dialer, market: goes to browse, app-api: goes to receiveCallback, and anything else
			// loads in this same WebView.
			if(url.toLowerCase(Locale.US).startsWith(URL_TEL)) {
				final Intent intent = new Intent();
				intent.setAction(Intent.ACTION_DIAL);
				intent.setData(Uri.parse(url));
				view.getContext().startActivity(intent);
			}
			else if(url.toLowerCase(Locale.US).startsWith(URL_MARKET)) {
				browse(url);
			}
			else if(url.toLowerCase(Locale.US).startsWith(URL_APP_CALLBACK)) {
				receiveCallback(url);
			}
			else {
				view.loadUrl(url);
			}
			// Returning true for every URL means all navigation is handled here rather than by the
			// WebView's default handling.
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Resets the progress bar for the new page. Refreshing the action bar is needed
			// because moving to a new page can change whether back history exists.
			progressBar.setVisibility(View.VISIBLE);
			progressBar.setProgress(0);
			refreshActionBar();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			progressBar.setVisibility(View.GONE);
		}
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl){
			// Any reported load error shows the connection failure dialog, and handleError then
			// leaves the screen according to the action.
			handleError(DialogFactory.MSG_CONNECTION_FAILED);
		}
	};

	private class CommonWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int progress) {
			// Receives values from 0 to 100 as the page loads.
			progressBar.setProgress(progress);
		}

		// パーミッションリクエストが行われた際に呼び出される
		@Override
		public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
		    // After the base call, the second argument allows the origin only when its host equals
		    // mOwnHost. The third argument, false, asks WebView not to retain the decision for
		    // later prompts.
		    super.onGeolocationPermissionsShowPrompt(origin, callback);
		    // Only the service's own pages get the location, not pages reached by their links.
		    callback.invoke(origin, mOwnHost != null && mOwnHost.equals(Uri.parse(origin).getHost()), false);
		}
	  }

	/**
	 * Sets up the layout's WebView with JavaScript and DOM storage, builds the request parts for
	 * the service key and loads it through ReqWeb. The location handler calls it again, so the
	 * whole setup repeats on each call.
	 */
	private void getWebView(String serviceKey) {
		Log4z.trace("##### getWebView Start: "+toString());
		getWindow().makeActive();
		webView = (WebView) findViewById(R.id.formWebView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.setWebViewClient(new CommonWebViewClient());
		webView.setWebChromeClient(new CommonWebChromeClient());
		webView.requestFocus(View.FOCUS_DOWN);

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);

		webView.getSettings().setBuiltInZoomControls(false);

		// The user-info branch reassigns serviceKey from this copy, so the URL lookup and ReqWeb
		// below use the mapped key.
		String serviceKeyTmp = serviceKey;
		Map<String, String> headers = null;
		String queryString = null;
		String zeed_id = null;
		String zeed_pw = null;
		// Stays true unless the user-info or 01-M22 branch sets it from the extras.
		boolean exist_passport = true;
		if(mAction.equals("billing-purchase-with-paypal")){
			// The purchase page receives the option product ID read in onCreate as prod_ref_id.
			queryString = "?prod_ref_id="+mParamOptionProductId;
		}
		else if(serviceKey.equals("SERVICEKEY_ENTER_USER_INFO_URL")) {
			final Bundle extras = getIntent().getExtras();
			if(extras != null) {

				// Each parameter is appended with a leading &, so this query never starts with ?.
				// For example, mode 1 and trial 0 with no old ID or license code give key 01-M19
				// and query &trial=0.
				StringBuilder sbQueryString = new StringBuilder();
				// When absent, mode defaults to "1", trial to "0" and exist_passport to false.
				String mode = extras.getBundle("formParams").getString(REQ_PARAM_MODE,"1");
				String oldid = extras.getBundle("formParams").getString(PARAM_OLD_INS_USER_ID);
				String trial = extras.getBundle("formParams").getString(REQ_PARAM_TRIAL,"0");
				exist_passport = extras.getBundle("formParams").getBoolean(PARAM_EXIST_PASSPORT, false);

				String ins_lcs_cd = extras.getBundle("formParams").getString(PARAM_INS_LICENSE_CODE);

				// Only the mode "1" picks 01-M19; any other mode, such as "2", picks 10-M07.
				if(mode.equals("1")){
					serviceKeyTmp = "01-M19";
				}
				else{
					serviceKeyTmp = "10-M07";
				}
				
				String owntyp = null;
				String personalid = null;
				// When the isAppType check passes, owntyp and personalid are sent instead of
				// trial, and the two credentials are read for ReqWeb.
				if(AppMain.isAppType("ZEED_TConnect")){
					owntyp = extras.getBundle("formParams").getString(PARAM_OWN_TYP);
					personalid = extras.getBundle("formParams").getString(PARAM_PERSONAL_ID);
					if(owntyp != null && !owntyp.isEmpty()){
						sbQueryString.append("&");
						sbQueryString.append(PARAM_OWN_TYP+"="+urlEncode(owntyp));
					}
					if(personalid != null && !personalid.isEmpty()){
						sbQueryString.append("&");
						sbQueryString.append(PARAM_PERSONAL_ID+"="+urlEncode(personalid));
					}
					zeed_id = extras.getBundle("formParams").getString(PARAM_ZEED_ID, null);
					zeed_pw = extras.getBundle("formParams").getString(PARAM_ZEED_PW, null);
				} else {
					sbQueryString.append("&");
					sbQueryString.append(REQ_PARAM_TRIAL+"="+urlEncode(trial));
				}

				if(oldid != null && !oldid.isEmpty()){
					sbQueryString.append("&");
					sbQueryString.append(REQ_PARAM_OLDID+"="+urlEncode(oldid));
				}

				if(ins_lcs_cd != null && !ins_lcs_cd.isEmpty()){
					sbQueryString.append("&");
					sbQueryString.append(PARAM_INS_LICENSE_CODE+"="+urlEncode(ins_lcs_cd));
				}

				queryString = sbQueryString.toString();
				serviceKey = serviceKeyTmp;
			}
		}
		else if(serviceKey.equals("01-M22")) {
			final Bundle extras = getIntent().getExtras();
			if(extras != null) {
				// Unlike the user-info query, this one starts with ? and always carries invoker
				// and usr_id. For example, invoker 1 and user abc with no optional IDs give
				// ?invoker=1&usr_id=abc.
				StringBuilder sbQueryString = new StringBuilder();
				int invoker = extras.getBundle("formParams").getInt(REQ_PARAM_INVOKER);
				String usr_id = extras.getBundle("formParams").getString(REQ_PARAM_USER_ID);
				// The license instance ID is read under license_code, the key receiveCallback's
				// lu41 branch writes it under, and is sent as lcs_ins_id.
				String lcs_ins_id = extras.getBundle("formParams").getString(PARAM_LICENSE_CODE);
				String usr_ins_id = extras.getBundle("formParams").getString(PARAM_IN_USER_ID);
				String old_usr_ins_id = extras.getBundle("formParams").getString(PARAM_OLD_INS_USER_ID);

				//2.必須パラメータの設定
				sbQueryString.append("?");
				sbQueryString.append(REQ_PARAM_INVOKER+"="+invoker);  //呼び出し元  (0:ログインID未登録時 1:ログインID登録時 2:初期登録時（国コードからのフラグ）)

				//呼び出し元に関わらず必須パラメータ
				sbQueryString.append("&");
				sbQueryString.append(REQ_PARAM_USER_ID+"="+urlEncode(usr_id));  //ユーザーID

				if(lcs_ins_id != null && !lcs_ins_id.isEmpty()) {
					sbQueryString.append("&");
					sbQueryString.append(REQ_PARAM_LICENSE_IN_CODE+"="+urlEncode(lcs_ins_id));  //ライセンス毎インスタンスID
				}

				if(old_usr_ins_id != null && !old_usr_ins_id.isEmpty()) {
					sbQueryString.append("&");
					sbQueryString.append(REQ_PARAM_OLD_USER_ID+"="+urlEncode(old_usr_ins_id));
				}

				queryString = sbQueryString.toString();
				serviceKey = serviceKeyTmp;
				// The internal user ID travels as the X-InternalUserID header instead of in the
				// query, sent as an empty string when it is absent.
				headers = new LinkedHashMap<String,String>();

				headers.put("X-InternalUserID", usr_ins_id == null ? "" : usr_ins_id);
				// Only INVOKER_2 sets exist_passport; 0 and 1 clear it.
				exist_passport = (invoker == INVOKER_2);
			}
		} else if(serviceKey.equals("10-M08")) {

			final Bundle extras = getIntent().getExtras();
			if(extras != null) {
				// The dealer page receives the internal license code as lcs_ins_id.
				queryString = "?lcs_ins_id="+ urlEncode(extras.getBundle("formParams").getString(PARAM_INS_LICENSE_CODE));
			}
		}

		// Computed from the final key before the load, so geolocation prompts from this page are
		// checked against its own host.
		String ownUrl = ServiceKey.getInstance().getServiceKeyAttr(serviceKey, "URL");
		mOwnHost = ownUrl == null ? null : Uri.parse(ownUrl).getHost();
		// Results 30 and 31 show the connection dialog and return at once. Any result other than 1
		// clears webView, so the null check below shows the system error dialog.
		int ret = GbmoInterface.ReqWeb(webView, serviceKey, this, zeed_id, zeed_pw, queryString, headers, exist_passport);
		if(ret == 30){
			handleError(DialogFactory.MSG_CONNECTION_FAILED);
			return;
		}else if(ret == 31){
			Log4z.trace("CommonWebActivity.getWebView:"+ret);
			handleError(DialogFactory.MSG_CONNECTION_FAILED);
			return;
		}else if(ret != 1){
			webView = null;
		}

		// After a successful load, every action except spot and the two link actions marks the
		// session as authenticated.
		if(webView == null) {
			Log4z.fatal("CommonWebActivity.getWebView webView get Error");
			handleError(DialogFactory.MSG_SYSTEM_ERROR);
		}
		else if(!(mAction.equals("spot") || mAction.equals("settings-user-link")
				|| mAction.equals("settings-user-unlink"))) {
			// SharedPreference的に認証済み扱い.
			AppMain.setSkipAuth(true);
		}
		Log4z.trace("##### getWebView End: "+toString());
	}

	/**
	 * Passes a Handler to DialogFactory.show along with the message. When the Handler gets its
	 * message, it navigates according to the action and then always finishes this activity.
	 */
	private void handleError(int message_id) {
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Log4z.debug(new String[]{"***** SpecialWebActivity.this.mAction="+SpecialWebActivity.this.mAction});
				// The three auto, timer, billing and settings removal actions, auth-user-update
				// and personalinfo-entry all follow the return-action-or-login rule.
				// idpw-auth-remove-device is not in this list, so it only finishes.
				if (SpecialWebActivity.this.mAction.equals("auto-auth-remove-device")
						|| SpecialWebActivity.this.mAction.equals("timer-auth-remove-device")
						|| SpecialWebActivity.this.mAction.equals("billing-remove-device")
						|| SpecialWebActivity.this.mAction.equals("settings-remove-device")) {
					if (AppMain.isAppType("ZEED_TConnect")) {
						if (null != mReturnAction && mReturnAction.length() != 0) {
							String action = mReturnAction;
							Bundle params = prepareNextFormParams(new FormItem(action));
							params.putString(EXTRA_RETURN_ACTION, action);
							ActivityFactory.getInstance().gotoNextForm(SpecialWebActivity.this, params, false);
						} else {
							gotoNextForm(new FormItem("login"));
						}
					} else {
						gotoNextForm(new FormItem("login"));
					}
				} else if (SpecialWebActivity.this.mAction.equals("auth-user-update")) {
					if (AppMain.isAppType("ZEED_TConnect")) {
						if (null != mReturnAction && mReturnAction.length() != 0) {
							String action = mReturnAction;
							Bundle params = prepareNextFormParams(new FormItem(action));
							params.putString(EXTRA_RETURN_ACTION, action);
							ActivityFactory.getInstance().gotoNextForm(SpecialWebActivity.this, params, false);
						} else {
							gotoNextForm(new FormItem("login"));
						}
					} else {
						gotoNextForm(new FormItem("login"));
					}
				} else if (SpecialWebActivity.this.mAction.equals("personalinfo-entry")) {
					if (AppMain.isAppType("ZEED_TConnect")) {
						if (null != mReturnAction && mReturnAction.length() != 0) {
							String action = mReturnAction;
							Bundle params = prepareNextFormParams(new FormItem(action));
							params.putString(EXTRA_RETURN_ACTION, action);
							ActivityFactory.getInstance().gotoNextForm(SpecialWebActivity.this, params, false);
						} else {
							gotoNextForm(new FormItem("login"));
						}
					} else {
						gotoNextForm(new FormItem("login"));
					}
				} else if (SpecialWebActivity.this.mAction.equals("billing-user-update")) {
					// The billing-complete flag is cleared after the move to settings-menu, so a
					// later error on this screen just finishes.
					if(AppMain.isCompleteBilling()){
						gotoNextForm(new FormItem("settings-menu"));
						AppMain.setCompleteBilling(false);
					} else {
						finish();
					}
				}
				finish();
			}
		};
		DialogFactory.show(this, DialogFactory.DialogType.ERROR, message_id, handler);
	}

	/***********************************************
	 * Location method
	***********************************************/
	private void getLocation(final String msg) {
		// Each result stops the location request first. SUCCESS loads the page only when both
		// coordinates are non-empty, FAIL loads with fixed fallback coordinates, and CANCEL
		// finishes the screen.
		final Handler h_get_location = new Handler() {
			@Override
			public void handleMessage(final Message m) {
				// getMyLoc becomes null only in onDestroy, so results that arrive after the screen
				// is destroyed are ignored.
				if( getMyLoc == null ) {
					return;
				}
				switch(m.what) {
				case GetMyLocation.SUCCESS:
					lat = getMyLoc.getMyLocationLat();
					lon = getMyLoc.getMyLocationLon();
					getMyLoc.stopLoc();
					if (lat != null && lat.length() > 0 && lon != null && lon.length() > 0) {
						getWebView(serviceKey);
					}
					break;
				case GetMyLocation.FAIL:
					getMyLoc.stopLoc();

					// 位置取得失敗時は既定の座標を使用する
					lat = "25.192598";
					lon = "55.273306";
					getWebView(serviceKey);
					break;
				case GetMyLocation.CANCEL:
					getMyLoc.stopLoc();
					finish();
					break;
				}
			}
		};
		getWindow().makeActive();
		// The waiting message is passed here. setLoc receives the POS attribute before
		// getLocAndCall starts the request.
		getMyLoc = new GetMyLocation(this, GetMyLocation.DATA_KIND_ONLY_GET_LOC,
				getString(R.string.sgm_helpnet_gps_wait), true, h_get_location);
		getMyLoc.setLoc(msg);
		getMyLoc.getLocAndCall();
	}

	/***********************************************
	 * Public method
	***********************************************/
	public String getLat()
	{
		// Stays null until the location handler sets it, which happens only on the traffic action;
		// getLon behaves the same way.
		return lat;
	}
	public String getLon()
	{
		return lon;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Defers fully to the base class; all per-action key handling is in onKeyUp.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Handles app-api: URLs raised by the page, parsing the query with Utility.getQueryString. The
	 * ifid value picks the branch, and a URL that java.net.URI rejects shows the system error
	 * dialog.
	 */
	public void receiveCallback(String url){
		Log4z.trace("##### receiveCallback");
		// クエリにはパスワード等が含まれるためログには出力しない
		int queryIndex = url.indexOf('?');
		// Logs only the part before ?; for example, app-api:done?ifid=lt66&usr_pw=x is logged as
		// app-api:done.
		Log4z.trace("url:"+(queryIndex >= 0 ? url.substring(0, queryIndex) : url));
		try {
			URI uri = new URI(url.toString());
			HashMap<String, String> queryStrings = null;
			queryStrings = Utility.getQueryString(uri.toString());
			String if_id = getParamValue(queryStrings,PARAM_IF_ID);
			// Registration, removal and password-reminder results simply close the page.
			if(IF_REGIST_SHARE.equals(if_id)){
				Log4z.trace("Callback:IF_REGIST_SHARE");
				finish();
			}else if(IF_REMOVE_SHARE.equals(if_id)){
				Log4z.trace("Callback:IF_REMOVE_SHARE");
				finish();
			}else if(IF_PASSWORD_REMINDER.equals(if_id)){
				Log4z.trace("Callback:IF_PASSWORD_REMINDER");
				finish();
			}else if(IF_OPTION_PRODUCT.equals(if_id)){
				Log4z.trace("Callback:IF_OPTION_PRODUCT");
				// Only a purchase flag of exactly "1" is taken as a completed purchase; any other
				// value, or a missing flag, just finishes.
				if("1".equals(getParamValue(queryStrings,PARAM_PURCHASE_FLAG))) {
					// 有料商品の購入に成功した場合
					final Handler h = new Handler() {
						@Override
						public void handleMessage(final Message m) {
							//ログイン処理
							loginLiCmn(null, null, true, "xx-LI-002", SpecialWebActivity.this);
						}
					};
					//ログインユーザーID取得
					String usrId = getParamValue(queryStrings,PARAM_USER_ID);
					//ログイン時パスワード取得
					String usrPw = getParamValue(queryStrings,PARAM_USER_PASSWORD);
					//sessionパスポート取得
					String signature = getParamValue(queryStrings,PARAM_PASSPORT);
					String optionCode = getParamValue(queryStrings,PARAM_OPTION_CODE);

					//ログイン成功とする
					AppMain.setLoginId(usrId);
					AppMain.setLoginPassword(usrPw);
					AppMain.getGBookUser().setOptionCode(optionCode);

					GbmoInterface.saveSignature(SpecialWebActivity.this, signature);
					saveAppInfoToPreference(AppMain.getGBookUser());
					saveNowParchaseFlagToPreference(true);

					DialogFactory.show(SpecialWebActivity.this, DialogFactory.DialogType.INFORMATION,
							R.string.sgm_product_info_purchase_success, h);
				}else{
					finish();
				}
			}else if(IF_MY_DEALER.equals(if_id)){
				Log4z.trace("Callback:IF_MY_DEALER");
				// A RESULT_OK is returned to the caller except when the isAppType check passes; in
				// either case the screen finishes.
				if(!AppMain.isAppType("ZEED_TConnect")){
					setResult(RESULT_OK);
				}
				finish();
			}else if(IF_USER_INFO.equals(if_id)){
				Log4z.trace("Callback:IF_USER_INFO");
				String btnId = getParamValue(queryStrings,PARAM_IF_BTNID);
				String userId = getParamValue(queryStrings,PARAM_IF_USERID);
				String password = getParamValue(queryStrings,PARAM_IF_PASSWORD);
				String inUserId = getParamValue(queryStrings,PARAM_IF_INUSERID);
				String insLicenseCode = getParamValue(queryStrings,PARAM_IF_INLCSCD);
				String zeedregisteredflg  = getParamValue(queryStrings,PARAM_IF_ZEED_REGISTERED_FLG);

				// btnid "3" shows an information dialog, "2" opens sign-up terms, and "1"
				// continues with the entered account.
				if(btnId.equals("3")) {
					//もっと見るの場合
					DialogFactory.show(this, DialogFactory.DialogType.INFO_CLOSE, R.string.sgm_lu41_info_title,
							R.string.sgm_lu41_info_msg, 0 , null, null);
				} else if (btnId.equals("2")){
					gotoNextForm(new FormItem("term-and-condition-signup"));

				} else if (btnId.equals("1")){
					//OKの場合入力したユーザーIDを取得する
					final Bundle extras = getIntent().getExtras();
					if(extras != null) {
						int invoker = extras.getBundle("formParams").getInt(REQ_PARAM_INVOKER);
						String mode = extras.getBundle("formParams").getString(REQ_PARAM_MODE,"1");
						String oldId = extras.getBundle("formParams").getString(PARAM_OLD_INS_USER_ID);

						// With auth_cmn_flg set, the entry flag is raised and result 108 is
						// returned. Otherwise, mode 2 with the same ID as the current login logs
						// in directly.
						boolean isAutoAuth = extras.getBundle("formParams").getBoolean("auth_cmn_flg", false);
						if(isAutoAuth){
							AppMain.setEntry(true);
							setResult(108);
							finish();
						}
						else if(mode.equals("2") && userId.equals(AppMain.getLoginId())) {
							//認証済みユーザーでログインをする。
							loginLiCmn(userId, password, true, "xx-LI-001", this);
						}
						else {
							String usr_ins_id;
							// In mode 2 the internal user ID comes from the current user; in other
							// modes it comes from the callback.
							if(mode.equals("2")){
								usr_ins_id = AppMain.getGBookUser().getUserId();
							}
							else{
								usr_ins_id = inUserId;
							}
							//ZEED: zeeeid認証済みなのか
							if(AppMain.isAppType("ZEED_TConnect")
								&& ZEED_REGISTERED.equals(zeedregisteredflg)){
								//認証済みユーザーでログインをする。
								loginLiCmn(userId, password, true, "xx-LI-001", this);
							}
							else {
								// Hands the entered credentials and IDs to
								// enter_autheritication_code, the action that updateData maps to
								// 01-M22, whose query branch reads these same keys.
								Bundle outBundle = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("enter_autheritication_code"));
								outBundle.putInt(REQ_PARAM_INVOKER, invoker);
								outBundle.putString(PARAM_USER_ID, userId);
								outBundle.putString(PARAM_USER_PASSWORD, password);
								outBundle.putString(PARAM_IN_USER_ID, usr_ins_id);
								outBundle.putString(PARAM_LICENSE_CODE, insLicenseCode);
								outBundle.putString(PARAM_OLD_INS_USER_ID, oldId);
								ActivityFactory.getInstance().gotoNextForm(this, outBundle, false, true);
							}
						}
					}
				}
			}
			else if(IF_ID_PASS.equals(if_id)) {
				//保存したら戻る
				Intent intent = new Intent();
				// Returns result 12345 with an empty Intent once the ID and password have been
				// saved.
				setResult(12345, intent);
				finish();
			}
			else if(IF_LT_73.equals(if_id)) {
				String btn = getParamValue(queryStrings,PARAM_IF_BTN);
				// Only the cancel button, "2", acts; other values of btn are ignored.
				if(btn.equals("2")) {
					//キャンセルの場合入力したユーザーIDを取得する
					final Bundle extras = getIntent().getExtras();
					if(extras != null) {
						int invoker = extras.getBundle("formParams").getInt(REQ_PARAM_INVOKER);
						if(invoker == INVOKER_0){
							//0:ログインID未登録時
							//ログイン画面に戻る
							gotoNextForm(new FormItem("login"));
							finish();
						}
						else if(invoker == INVOKER_1 || invoker == INVOKER_2){
							//1:ログインID登録時
							//2:初期登録時（国コードからのフラグ）
							loginLiCmn(extras.getBundle("formParams").getString(REQ_PARAM_USER_ID),
									extras.getBundle("formParams").getString(PARAM_USER_PASSWORD), true, "xx-LI-001", this);
						}
					}
				}
			}
			else if(IF_LT_74.equals(if_id)) {
				String btn = getParamValue(queryStrings,PARAM_IF_BTN);
				// Only btn "1" acts. It opens the code entry form with the callback's user IDs and
				// the current invoker.
				if(btn.equals("1")) {
					//入力済の場合
					String usrId = getParamValue(queryStrings,PARAM_USER_ID);
					String usrInsId = getParamValue(queryStrings,PARAM_IN_USER_ID);
					final Bundle extras = getIntent().getExtras();
					if(extras != null) {
						int invoker = extras.getBundle("formParams").getInt(REQ_PARAM_INVOKER);
						Bundle outBundle = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("enter_autheritication_code"));
						outBundle.putInt(REQ_PARAM_INVOKER, invoker);
						outBundle.putString(PARAM_USER_ID, usrId);
						outBundle.putString(PARAM_IN_USER_ID, usrInsId);
						// Clearing the WebView history afterwards means up navigation on this
						// screen no longer steps back through earlier pages.
						ActivityFactory.getInstance().gotoNextForm(this, outBundle, false, true);
						//履歴を消す
						webView.clearHistory();
					}
				}
			}
			else {
				// An ifid that matches none of the branches above shows the system error dialog,
				// which then leaves the screen.
				handleError(DialogFactory.MSG_SYSTEM_ERROR);
			}
		} catch (URISyntaxException e) {

			Log4z.fatal(e);
			handleError(DialogFactory.MSG_SYSTEM_ERROR);
		}

	}


	/**
	 * Returns null for a null map or a missing key, so callers that compare with a constant's
	 * equals, like the pursflg check, treat a missing value as not matching.
	 */
	private String getParamValue(HashMap<String, String> queries,String Key){
		if (queries == null) {
			return null;
		}

		String ret = null;
		ret = (queries.containsKey(Key)) ? queries.get(Key) : null;
		return ret;

	}
	
	/**
	 * Uses form encoding with UTF-8, so "a b&c" becomes "a+b%26c". If encoding throws, the input
	 * is returned as given.
	 */
	private String urlEncode(String str) {
		try {
			str = URLEncoder.encode(str, "UTF-8");
		} catch (Exception e) {
		}
		return str;
	}
}
