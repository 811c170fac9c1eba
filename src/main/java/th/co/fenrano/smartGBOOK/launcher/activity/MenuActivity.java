/*
 * Runs the launcher menu screen: it keeps a static, shared icon list (MENU_ICON_LIST) built from
 * service-key availability plus local-function entries, filters it per user and selected license
 * into mMenuIconList, and draws it as a main row (OPS and navi buttons) and sub pages of four
 * buttons. onResume drives refreshMenuButton, which runs initLocalFunctionIcon, then the instance
 * setMenuIconList, then invalidateMainButton and invalidateSubButton, so the views found in
 * resetControls must exist first. A license spinner rebuilds the icons and loads local functions
 * for the chosen country and brand. A drawer lists support links. After a login, missing car
 * images for the licenses are fetched and saved, and a popup may follow.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.impl.client.HttpClientBuilder;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import me.co.alrerix.lconnectme.R;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.data.GL02LocalSv;
import th.co.fenrano.smartGBOOK.launcher.data.GL02Param;
import th.co.fenrano.smartGBOOK.launcher.form.FormItem;
import th.co.fenrano.smartGBOOK.launcher.localfunction.LocalAsyncTask;
import th.co.fenrano.smartGBOOK.launcher.localfunction.LocalFunction;
import th.co.fenrano.smartGBOOK.launcher.navi.CallNaviInterface;
import th.co.fenrano.smartGBOOK.launcher.net.AsyncTaskManager;
import th.co.fenrano.smartGBOOK.launcher.net.DealerInfoConnector;
import th.co.fenrano.smartGBOOK.launcher.net.LI_Output;
import th.co.fenrano.smartGBOOK.launcher.net.LicenseInfo;
import th.co.fenrano.smartGBOOK.launcher.net.ServiceKey;
import th.co.fenrano.smartGBOOK.launcher.util.BundleSerializer;
import th.co.fenrano.smartGBOOK.launcher.util.GFileBase;
import th.co.fenrano.smartGBOOK.launcher.util.GPictureBase;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;
import th.co.fenrano.smartGBOOK.launcher.util.SpinnerExt;
import th.co.fenrano.smartGBOOK.launcher.util.Utility;

/**
 * Menu activity. Icon data lives in the static MENU_ICON_LIST, so every instance reads and edits
 * the same MenuIcon objects. Per-screen state sits in the instance fields below.
 */
public class MenuActivity extends GooglePlayActivity
{

	/**
	 * 全アイコン初期化Flag
	 */
	public static final int INIT_FLAG_ALL = 0;

	/**
	 * ローカルサービス初期化Flag
	 */
	public static final int INIT_FLAG_LOCAL = 1;

	/**
	 * ローカルサービス以外の初期化Flag
	 */
	public static final int INIT_FLAG_NOT_LOCAL = 2;

	/**
	 * Static and shared by all instances. It is written by onResume and by setDaSwitch.
	 */
	public static boolean mMenuDaInteractiveFlag = true;

	/**
	 * Created when the class is initialised, so it is bound to the Looper of whichever thread
	 * first loads this class.
	 */
	public static final Handler handler = new Handler();

	/**
	 * スライドメニューをサポートするTabボタン
	 */
	private static final Integer[] TAB_IN_MENU_BUTTONS = { R.id.ButtonSetting, R.id.ButtonNavi };

	/**
	 * スライドメニューをサポートするTabボタンの名前
	 */
	private static final String[] TAB_IN_MENU_BUTTON_NAMES = { "01_SETTING", "02_NAVI" };

	/**
	 * Boolean key read from the nested "formParams" bundle in onCreate; when true, an automatic
	 * login request is issued.
	 */
	public static final String PRM_AUTO_LOGIN_FLAG = "PRM_AUTO_LOGIN_FLAG";

	/**
	 * Used both as the SharedPreferences file name and as the key for the saved tab-name string.
	 * The same file also holds the IS_FINISH_LANCHAR flag.
	 */
	private static final String PREFERENCES_TAB_BUTES = "PREFERENCES_TAB_BUTTONS";

	/**
	 * メニューアイコンリスト
	 */
	public static List<MenuIcon> MENU_ICON_LIST = new ArrayList<MenuActivity.MenuIcon>();

	/**
	 * Set in resetControls. onClick, onKeyDown and gotoNextForm open or close its left drawer.
	 */
	private DrawerLayout mDrawerLayout = null;

	/**
	 * Disabled while the drawer is open and enabled again when it closes, so the license cannot
	 * change behind the drawer.
	 */
	private SpinnerExt mSpinnerLicenseSelect = null;

	/**
	 * Initialised in resetControls. Used by the spinner drop-down rows and by checkCarImage for
	 * fallback images loaded from a URL.
	 */
	ImageLoader imageLoader;

	/**
	 * Display options shared by every imageLoader call in this class.
	 */
	DisplayImageOptions options;

	/**
	 * 契約ごとの画像URL
	 */
	private Map<String, String> imageInfoMap;

	/**
	 * Made visible when checkCarImage starts. Hidden again by setCarImage or by the loader's
	 * completion callback.
	 */
	private ProgressBar mProgressBarImage = null;

	private ImageView mImageViewCarImage = null;

	/**
	 * Enabled or disabled by selectSildePage, depending on whether a previous sub page exists.
	 */
	private Button mButtonMenuSildeLeft = null;

	/**
	 * Enabled or disabled by selectSildePage, depending on whether a next sub page exists.
	 */
	private Button mButtonMenuSildeRight = null;

	/**
	 * Holds the single inflated main-button row; invalidateMainButton clears it before adding a
	 * new row.
	 */
	private LinearLayout mLinearLayoutMainButton = null;

	/**
	 * Holds only the sub page currently shown; selectSildePage swaps the page in and out.
	 */
	private LinearLayout mLinearLayoutSubButton = null;

	/**
	 * Shown by showProgressDialog while license images download. Set back to null when it is
	 * dismissed, either after the last download is counted or by the 120-second timer.
	 */
	private AlertDialog progressDlog = null;

	/**
	 * 設定済みメニューアイコンリスト
	 */
	private List<MenuIcon> mMenuIconList = null;

	/**
	 * Silidメニューリスト
	 */
	private List<View> mSildeMenuList = null;

	/**
	 * Slide選択番号
	 */
	private int mSildeMenuSelectIndex = 0;

	/**
	 * ポップアップ表示有無
	 */

	private boolean popupFlag = true;
	/**
	 * ダウンロードカウント
	 */
	private int downloadCnt = 0;

	/**
	 * ダウンロード対象カウント
	 */
	private int downloadMaxCnt = 0;

	// メニューリスト初期化
	static
	{
		// Runs once when the class is initialised, so the shared list is filled before any
		// instance exists. The result depends on service-key answers at that moment, which is why
		// onStart and onResume rebuild the list when it is empty.
		createMenuList();
	}

	/**
	 * Rebuilds the shared list only when it is empty or null, so an existing list is never
	 * appended to twice.
	 */
	@Override
	public void onStart()
	{
		super.onStart();

		// An empty list is possible: if every service key answers "0", createMenuList neither adds
		// icons nor falls back to its fixed list.
		if (MENU_ICON_LIST == null || MENU_ICON_LIST.size() == 0)
		{
			// メニューリスト再作成
			MenuActivity.createMenuList();
		}
	}

	/** {@inheritDoc} */
	@SuppressWarnings ("deprecation")
	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		// タイトルバー非表示
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The no-title feature is requested just before this call because window features must be
		// requested before any content view exists.
		super.onCreate(savedInstanceState);

		// Extras may be absent, and then formParams stays null and the auto-login check is
		// skipped.
		Bundle formParams = null;
		if (getIntent().getExtras() != null)
			formParams = getIntent().getExtras().getBundle("formParams");

		// 自動ログインではない場合ログインフォームに遷移しない
		if (formParams != null)
		{
			// Defaults to false. Only an explicit true triggers loginLiCmn with request id
			// "xx-LI-002" and this activity.
			boolean isAutoLogin = formParams.getBoolean(PRM_AUTO_LOGIN_FLAG, false);
			if (isAutoLogin)
				loginLiCmn(null, null, true, "xx-LI-002", this);
		}

		AppMain.setSkipAuth(false);

		LinearLayout layout = (LinearLayout)findViewById(R.id.LinearLayoutMenuButtonPost);
		layout.post(new Runnable()
		{
			@Override
			public void run()
			{
			}
		});

		// Restores the saved local-function XML into AppMain before any menu build, so
		// initLocalFunctionIcon in onResume can add those icons. After that, login type 20 with a
		// login in progress only registers this activity with AppMain. Every other case goes on to
		// check license images.
		loadLocalFunctionFile();

		// 画面に遷移させない、ログイン画面でローカルサービス取得の場合
		if (AppMain.getLoginType() == 20 && AppMain.isDoLogin())
			// Launcherログインの場合、次画面へ遷移しない
			AppMain.setMenuAct(this);
		else
			// 契約情報の画像チェック
			checkLicenseImage();
	}

	/** {@inheritDoc} */
	@SuppressWarnings ("deprecation")
	@Override
	public void onClick(final View v)
	{
		// Drawer and paging buttons are handled here. Every other button reaches onImageViewClick,
		// which routes by the view's tag. Menu buttons carry their drawable id as the tag, set in
		// invalidateMainButton and invalidateSubButton.
		if (v.getId() == R.id.ButtonInformation)
		{
			mDrawerLayout.openDrawer(Gravity.LEFT);
		}
		else if (v.getId() == R.id.ButtonMenuSildeLeft)
		{
			// A delta of -1 moves one sub page back; selectSildePage clamps the index at 0.
			selectSildePage(-1);
		}
		else if (v.getId() == R.id.ButtonMenuSildeRight)
		{
			selectSildePage(1);
		}
		else if (v.getId() == R.id.ButtonPersonalSetting)
		{
			// onImageViewClick routes by tag. Tagging the button with its own id is what maps it
			// to the settings-menu form; with a null tag the click would do nothing.
			v.setTag(R.id.ButtonPersonalSetting);
			onImageViewClick(v);
		}
		else
		{
			// 遷移画面特定
			this.onImageViewClick(v);
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// A menu flag of 0 marks the first resume and is switched to 1. The interactive flag ends
		// up true in both branches.
		if (AppMain.getMenuFlag() == 0)
		{
			mMenuDaInteractiveFlag = true;
			AppMain.setMenuFlag(1);
		}
		else
			mMenuDaInteractiveFlag = true;

		// アイコン再構成
		if (MENU_ICON_LIST == null || MENU_ICON_LIST.size() == 0)
		{
			// Reached only when the shared list is empty or null. The full refresh that follows
			// rebuilds local icons, the main row and the sub pages, keeping the current sub page
			// index clamped to the new page count.
			createMenuList();
		}
		// アイコン強制更新
		refreshMenuButton(INIT_FLAG_ALL);

		// スライド説明・スライドバージョン更新
		updateData();
	}

	/** {@inheritDoc} */
	@Override
	protected void updateData()
	{
		// Sizes the drawer and builds its five rows, then hands them to the superclass through
		// formData.
		Log4z.trace("###START");
		// スライドメニューサイズ決定
		int disPlayWidth = Utility.getDisplayWidth(true, this);
		LinearLayout mLinearLayoutSlide = (LinearLayout)findViewById(R.id.LinearLayoutSlide);
		ViewGroup.LayoutParams layoutParams = mLinearLayoutSlide.getLayoutParams();
		// Drawer width is three quarters of the display width; for example, 1080 px gives 1080 * 3
		// / 4 = 810 px.
		layoutParams.width = disPlayWidth * 3 / 4;
		mLinearLayoutSlide.requestLayout();

		ArrayList<FormItem> listItem = new ArrayList<FormItem>();

		// 名称
		List<String> names = new ArrayList<String>();
		// names and actions are parallel lists matched by index, so an entry added to one must be
		// added at the same position in the other.
		names.add(getString(R.string.sgm_settings_support_center));
		names.add(getString(R.string.sgm_faq));
		names.add(getString(R.string.sgm_term_and_condition));
		names.add(getString(R.string.sgm_setting_PrivacyPolicy));
		names.add(getString(R.string.sgm_version));

		// 画面遷移番号
		List<String> actions = new ArrayList<String>();
		actions.add("settings-contact-support-inquiry");
		actions.add("faq");
		actions.add("term-and-condition");
		actions.add("settings-privacypolicy");
		actions.add("");

		// formItem設定
		for (int i = 0; i < names.size(); i++)
		{
			// The empty action marks the version row. It is built as type 22 with
			// AppMain.getVersion() as its value, while the other rows are type 21 with an empty
			// value. gotoNextForm closes the drawer only for type 21 items.
			if (actions.get(i).isEmpty())
			{
				// バージョン表示
				String lastModifiedDate = AppMain.getVersion();
				listItem.add(new FormItem(22, String.valueOf(i), names.get(i), lastModifiedDate, actions
						.get(i), false, false));
			}
			else
			{
				listItem.add(new FormItem(21, String.valueOf(i), names.get(i), "", actions.get(i), true, false));
			}
		}

		// formData is the inherited field that super.updateData renders, so it must be assigned
		// before that call.
		formData = listItem;

		super.updateData();
	}

	/**
	 * コントロール初期化
	 */
	@SuppressWarnings ("deprecation")
	@Override
	protected void resetControls()
	{
		super.resetControls();

		mDrawerLayout = (DrawerLayout)findViewById(R.id.drawerLayout);
		// Only the open and closed callbacks act: they toggle the license spinner. The state and
		// slide callbacks are left empty.
		mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener()
		{
			@Override
			public void onDrawerStateChanged(final int newState)
			{
			}

			@Override
			public void onDrawerSlide(final View drawerView, final float slideOffset)
			{
			}

			@Override
			public void onDrawerOpened(final View drawerView)
			{
				mSpinnerLicenseSelect.setEnabled(false);
			}

			@Override
			public void onDrawerClosed(final View drawerView)
			{
				mSpinnerLicenseSelect.setEnabled(true);
			}
		});

		Button buttonObj = (Button)findViewById(R.id.ButtonInformation);
		buttonObj.setOnClickListener(this);
		buttonObj = (Button)findViewById(R.id.ButtonPersonalSetting);
		buttonObj.setOnClickListener(this);

		// 画像制御・ライセンス選択初期化
		// スピナー、セレクト
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		// The 0 resource ids mean no placeholder image while loading, for an empty URI or on
		// failure. RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4. Images are cached in
		// memory and on disk, and EXIF orientation is applied.
		options = new DisplayImageOptions.Builder().showImageOnLoading(0).showImageForEmptyUri(0).showImageOnFail(0)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		mSpinnerLicenseSelect = (SpinnerExt)findViewById(R.id.SpinnerLicenseSelect);
		// The spinner is set up only when at least one license exists; otherwise it keeps no
		// adapter or listeners.
		List<LicenseInfo> licenseList = AppMain.getGBookUser().getLicenseList();
		if (licenseList != null && licenseList.size() > 0)
		{
			// Initial selection rule. With no saved code, index 0 is used. A saved code that
			// matches a license's inside code selects that index. A saved code that matches none
			// selects the last license; for example, with 3 licenses the index is 2.
			int nowLcSelectedIndex = 0;
			String nowSelectLicenseCode = Utility.getLicenseCodeSelected(this);
			if (nowSelectLicenseCode != null && nowSelectLicenseCode.length() > 0)
			{
				boolean isFind = false;
				for (int i = 0; i < licenseList.size(); i++)
				{
					if (nowSelectLicenseCode.equals(licenseList.get(i).getInsideCode()))
					{
						isFind = true;
						nowLcSelectedIndex = i;
						break;
					}
				}

				//変更されたとき、最後の契約車を選ばせる
				if(isFind == false){
					nowLcSelectedIndex = licenseList.size() - 1;//最後の値
				}
			}
			// Presetting the remembered index means that when the spinner reports this initial
			// position, the listener saves the license and shows its image, then returns before
			// rebuilding the menu.
			nowLcsSelectedIndex = nowLcSelectedIndex;
			LicenseSelectAdapter adapter = new LicenseSelectAdapter(MenuActivity.this, licenseList);
			mSpinnerLicenseSelect.setAdapter(adapter);
			mSpinnerLicenseSelect.setOnItemSelectedListener(spLicenseSelectedListener);
			mSpinnerLicenseSelect.setSpinnerEventsListener(spOnSpinnerEventsListener);
			// The false argument selects without animation.
			mSpinnerLicenseSelect.setSelection(nowLcSelectedIndex, false);
			mSpinnerLicenseSelect.setDropDownVerticalOffset(0);
		}

		mProgressBarImage = (ProgressBar)findViewById(R.id.ProgressBarImage);
		mImageViewCarImage = (ImageView)findViewById(R.id.ImageViewCarImage);
		mButtonMenuSildeLeft = (Button)findViewById(R.id.ButtonMenuSildeLeft);
		mButtonMenuSildeLeft.setOnClickListener(this);
		mButtonMenuSildeRight = (Button)findViewById(R.id.ButtonMenuSildeRight);
		mButtonMenuSildeRight.setOnClickListener(this);
		mLinearLayoutMainButton = (LinearLayout)findViewById(R.id.LinearLayoutMainButton);
		mLinearLayoutSubButton = (LinearLayout)findViewById(R.id.LinearLayoutSubButton);
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event)
	{
		// For back and menu keys super is never reached, so the default handling for those keys is
		// bypassed. Back closes an open drawer, or otherwise calls returnHome.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (mDrawerLayout.isDrawerOpen(Gravity.LEFT))
			{
				mDrawerLayout.closeDrawer(Gravity.LEFT);
			}
			else
			{
				// ホームに戻る
				returnHome();
			}
			return false;

		}
		else if (keyCode == KeyEvent.KEYCODE_MENU)
		{
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 認証情報有無（オーバーライド）
	 */
	@Override
	protected boolean hasAuthorizedInfo()
	{
		// Always reports authorised info for this screen.
		return true;
	}

	/**
	 * リスナ非活性
	 *
	 * @param enable リスナーON/OFF
	 */
	@Override
	protected void setButtonEnable(final boolean enable)
	{
		// 通信リスナーの有効無効は処理なし
	}

	/**
	 * 画像Clickイベント
	 *
	 * @param v View
	 */
	private void onImageViewClick(final View v)
	{
		// Maps a clicked view's Integer tag to a target. The personal-setting id opens
		// settings-menu and the inbox drawable opens inbox-list. Any other tag is compared with
		// the drawable ids resolved from the local services' icon names. A view without a tag does
		// nothing.
		FormItem itemData = null;
		// リソースIDにより画面遷移切替
		Object obj = v.getTag();
		if (obj != null)
		{
			// The tag must be an Integer; any other tag type would throw ClassCastException here.
			int resourceId = ((Integer)obj).intValue();
			if (resourceId == R.id.ButtonPersonalSetting)
			{
				// 個人設定画面
				itemData = new FormItem("settings-menu");
			}
			else if (resourceId == R.drawable.btn_launcher_inbox_selector)
			{
				// Inbox/Dealer画面
				itemData = new FormItem("inbox-list");
			}
			else
			{
				// ローカルファンクションチェック
				GL02Param gl02Param = AppMain.getLocalFuncInformation();
				if (gl02Param != null)
				{
					List<GL02LocalSv> localSvList = gl02Param.getResult().getLocalSvList();

					// 起動フラグをリセット
					SharedPreferences preferencesLocal = getSharedPreferences(PREFERENCES_TAB_BUTES, MODE_PRIVATE);
					SharedPreferences.Editor editor = preferencesLocal.edit();
					editor.putBoolean("IS_FINISH_LANCHAR", false);
					editor.apply();
					for (GL02LocalSv localSv : localSvList)
					{
						String iconName = localSv.getIconFileName();
						// getIdentifier returns 0 when the icon name has no drawable.
						int rId = this.getResources().getIdentifier(iconName, "drawable", getPackageName());
						// The loop does not stop at a match, so every local service whose icon
						// resolves to the same drawable is started.
						if (rId == resourceId)
						{
							Log4z.info("> >iconName：" + iconName);
							Log4z.info("> >func："+ localSv.getLocalFunctionID());
							LocalFunction.startLocalFromLauncher(this, localSv.getLocalFunctionID(), 0);
						}
					}
				}
				Log4z.info("> >ローカル機能チェックおわり");
			}
		}
		if (itemData != null)
		{
			gotoNextForm(itemData);
		}
	}

	/**
	 * Index of the last license handled by the spinner listener; -1 until resetControls presets
	 * it.
	 */
	private int nowLcsSelectedIndex = -1;

	/**
	 * ライセンス選択イベント
	 */
	private AdapterView.OnItemSelectedListener spLicenseSelectedListener = new AdapterView.OnItemSelectedListener()
	{
		// Every selection saves the license code, updates AppMain and refreshes the car image. The
		// menu is rebuilt only when the position actually changes.
		@Override
		public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id)
		{
			List<LicenseInfo> licenseList = AppMain.getGBookUser().getLicenseList();
			// The bound check guards against a position beyond a license list that has shrunk
			// since the adapter was built.
			if (licenseList != null && licenseList.size() > 0 && position < licenseList.size())
			{
				// 選択されたライセンスコードを保存
				LicenseInfo selectLicenseInfo = licenseList.get(position);
				Utility.saveLicenseCodeSelected(MenuActivity.this, selectLicenseInfo.getInsideCode());
				AppMain.setLicenseInfo(selectLicenseInfo);

				// 画像更新
				checkCarImage();

				// 選択が変わっていなければ終了
				if (nowLcsSelectedIndex == position)
				{
					return;
				}
				nowLcsSelectedIndex = position;

				//国コード-ブランド区分がローカルサービス情報取得をしたことあるか
				final Handler handler = new Handler()
				{
					@Override
					public void handleMessage(final Message msg)
					{
						// メニュー更新
						refreshMenuButton(INIT_FLAG_LOCAL);
					}
				};

				// createMenuList appends to the shared list rather than clearing it, so a fresh
				// list is assigned first to avoid duplicate icons.
				MENU_ICON_LIST = new ArrayList<MenuActivity.MenuIcon>();
				createMenuList();

				// INIT_FLAG_NOT_LOCAL skips the local-function icons and rebuilds the main row, so
				// base icons show while local info is pending.
				refreshMenuButton(INIT_FLAG_NOT_LOCAL);

				// The key has the form "<country>-<brand>"; for example, country "A" with brand
				// "1" gives "A-1".
				String localCodeAndBrandCode = selectLicenseInfo.getCountryCode()+"-"+selectLicenseInfo.getBrandCode();

				// On a match the cached local info is reused: the empty message makes the handler
				// run refreshMenuButton(INIT_FLAG_LOCAL), which rebuilds local icons and sub pages
				// but leaves the main row. Otherwise LocalAsyncTask fetches the info, bound to
				// AppMain.getActivity(); this handler is used only in the cached branch.
				if(localCodeAndBrandCode.equals(AppMain.getBeforeLocalTaskInfo())){
					Log4z.info("> >：ローカルサービス情報取得は前回取得済み");
					handler.sendEmptyMessage(0);
				}else{
					Log4z.info("> >"+mAction+"：ローカルサービス情報取得");
					LocalAsyncTask localAsyncTask =  new LocalAsyncTask(AppMain.getActivity(), LocalAsyncTask.Kind.GET_LOCAL_FUNCTION, null, false);
					localAsyncTask.execute();
				}

			}
		}

		@Override
		public void onNothingSelected(final AdapterView<?> parent)
		{
		}
	};

	/**
	 * スピナーイベントリスナー
	 */
	private SpinnerExt.OnSpinnerEventsListener spOnSpinnerEventsListener = new SpinnerExt.OnSpinnerEventsListener()
	{

		@Override
		public void onSpinnerOpened(final Spinner spinner)
		{
			// Swaps the spinner background while the drop-down is open; onSpinnerClosed restores
			// it.
			spinner.setBackgroundResource(R.drawable.spinner_menu_license_open);
		}

		@Override
		public void onSpinnerClosed(final Spinner spinner)
		{
			spinner.setBackgroundResource(R.drawable.spinner_menu_license);
		}
	};

	/**
	 * Implements SpinnerAdapter directly and keeps no data-set observers, so the spinner is never
	 * told about list changes; resetControls builds a new adapter each time instead. The collapsed
	 * view shows only the car name, while the drop-down rows also show a car image.
	 */
	public class LicenseSelectAdapter implements SpinnerAdapter
	{

		private List<LicenseInfo> mListLicenseInfo = null;

		private Context mContext = null;

		private LayoutInflater mInflater = null;

		private int mIvWidth = 0;

		private int mIvHeight = 0;

		LicenseSelectAdapter(final Context context, final List<LicenseInfo> listLicenseInfo)
		{
			mContext = context;
			mInflater = LayoutInflater.from(mContext);
			mListLicenseInfo = listLicenseInfo;

			// Drop-down image size is a third of the display width minus 10, with a 560:320
			// aspect. For example, 1080 px gives a width of 350 and a height of 350 * 320 / 560 =
			// 200.
			int disPlayWidth = Utility.getDisplayWidth(true, MenuActivity.this);
			mIvWidth = disPlayWidth / 3 - 10;
			mIvHeight = mIvWidth * 320 / 560;
		}

		@Override
		public int getCount()
		{
			// The adapter is only created for a non-null, non-empty list.
			return mListLicenseInfo.size();
		}

		@Override
		public Object getItem(final int position)
		{
			// Returns the boxed position, not the LicenseInfo.
			return position;
		}

		@Override
		public long getItemId(final int position)
		{
			return position;
		}

		@Override
		public boolean hasStableIds()
		{
			return false;
		}

		@Override
		public View getView(final int position, View convertView, final ViewGroup parent)
		{
			ViewHolderTitle viewHolder = null;
			// View-holder pattern: the holder is inflated once per recycled view and found again
			// through the view's tag.
			if (convertView == null)
			{
				convertView = mInflater.inflate(R.layout.formitem_menu_license_title, null);
				viewHolder = new ViewHolderTitle();
				viewHolder.tvCarName = (TextView)convertView.findViewById(R.id.itemCarName);
				convertView.setTag(viewHolder);
			}
			else
			{
				viewHolder = (ViewHolderTitle)convertView.getTag();
			}
			viewHolder.tvCarName.setText(mListLicenseInfo.get(position).getCarName());
			return convertView;
		}

		@Override
		public int getItemViewType(final int position)
		{
			return 0;
		}

		@Override
		public int getViewTypeCount()
		{
			return 1;
		}

		@Override
		public boolean isEmpty()
		{
			// Always false; the adapter is only built when licenses exist.
			return false;
		}

		@Override
		public void registerDataSetObserver(final DataSetObserver observer)
		{
		}

		@Override
		public void unregisterDataSetObserver(final DataSetObserver observer)
		{
		}

		@Override
		public View getDropDownView(final int position, View convertView, final ViewGroup parent)
		{
			ViewHolderDetail viewHolder = null;
			if (convertView == null)
			{
				convertView = mInflater.inflate(R.layout.formitem_menu_license_detail, null);
				viewHolder = new ViewHolderDetail();
				viewHolder.ivCarImage = (ImageView)convertView.findViewById(R.id.itemCarImage);
				viewHolder.tvCarName = (TextView)convertView.findViewById(R.id.itemCarName);
				convertView.setTag(viewHolder);
			}
			else
			{
				viewHolder = (ViewHolderDetail)convertView.getTag();
			}

			// The image saved on the device is preferred. Without one, a fallback URL is taken
			// from service keys: type "02" with brand "1" uses "29-M01", type "02" with another
			// brand uses "29-M02", and any other type uses "29-M03".
			String carImageCurrentPath = mListLicenseInfo.get(position).getCarImagePath();
			byte[] imageBytes = GPictureBase.loadFile(mContext, carImageCurrentPath);
			if (imageBytes != null && imageBytes.length > 0)
			{
				Bitmap b = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
				viewHolder.ivCarImage.setImageBitmap(b);
			}
			else
			{
				// 画像設定
				String carImageUrl = "";
				if (mListLicenseInfo.get(position).getType().equals("02"))
				{
					if (mListLicenseInfo.get(position).getBrandCode().equals("1"))
					{
						carImageUrl = ServiceKey.getInstance().getServiceKeyAttr("29-M01", "URL");
					}
					else
					{
						carImageUrl = ServiceKey.getInstance().getServiceKeyAttr("29-M02", "URL");
					}
				}
				else
				{
					carImageUrl = ServiceKey.getInstance().getServiceKeyAttr("29-M03", "URL");
				}

				// 画像更新
				if (carImageUrl != null && carImageUrl.length() > 0)
				{
					// Loads asynchronously into the row's image view using the shared options.
					imageLoader.displayImage(carImageUrl, viewHolder.ivCarImage, options);
				}
			}

			// Size from the constructor is applied to every row, whether newly inflated or
			// recycled.
			ViewGroup.LayoutParams layoutParams = viewHolder.ivCarImage.getLayoutParams();
			layoutParams.width = mIvWidth;
			layoutParams.height = mIvHeight;
			viewHolder.ivCarImage.requestLayout();

			viewHolder.tvCarName.setText(mListLicenseInfo.get(position).getCarName());
			return convertView;
		}

		class ViewHolderTitle
		{
			TextView tvCarName;
		}

		class ViewHolderDetail
		{
			ImageView ivCarImage;

			TextView tvCarName;
		}
	}

	/** 受信Intentから有効なPOIデータを取得する */
	private ArrayList<FormItem> getPoiData(final Bundle savedInstanceState)
	{
		// formItemのパラメータ取得
		FormItem formItem = BundleSerializer.getSerializableFormItemFromBundle(savedInstanceState, "formItem");
		// Returns null when the bundle holds no serialised "formItem".
		if (formItem == null)
			return null;
		// Unchecked cast of the "receives" map entry.
		return (ArrayList<FormItem>)formItem.map.get("receives");
	}

	/**
	 * ナビを地点情報にして呼び出してきたか
	 */
	private boolean isCallnaviFromLocal(final Bundle bundle)
	{
		// False when the bundle is null or has no "isCallNaviFromLocal" entry.
		boolean isReceiveFromLocalPoi = false;
		if (bundle != null)
		{
			isReceiveFromLocalPoi = bundle.getBoolean("isCallNaviFromLocal");
		}
		return isReceiveFromLocalPoi;
	}

	/**
	 * 転送する機能を取得
	 */
	private CallNaviInterface.CallNaviId getCallNaviId(final Bundle bundle)
	{
		CallNaviInterface.CallNaviId callNaviId = null;
		if (bundle != null)
		{
			// getInt returns 0 for a missing key, which maps to the first CallNaviId. An index
			// past the enum's size throws ArrayIndexOutOfBoundsException.
			int callNaviIdIndex = bundle.getInt("CallNaviId");
			callNaviId = CallNaviInterface.CallNaviId.values()[callNaviIdIndex];

		}
		return callNaviId;
	}

	@Override
	protected void gotoNextForm(final FormItem item)
	{
		// Type 21 items are the clickable drawer rows from updateData, so the drawer is closed
		// before leaving.
		if (item.getType() == 21 && mDrawerLayout.isDrawerOpen(Gravity.LEFT))
		{
			mDrawerLayout.closeDrawer(Gravity.LEFT);
		}

		// Three actions are routed here through different ActivityFactory.gotoNextForm overloads.
		// Every other action, including the drawer's support, faq and terms rows and inbox-list,
		// goes to the superclass.
		if ("product-guide".equals(item.getAction()))
		{
			Bundle nextFormparams = prepareNextFormParams(new FormItem("product-guide"));
			ActivityFactory.getInstance().gotoNextForm(this, nextFormparams, false, true);
		}
		else if ("settings-menu".equals(item.getAction()))
		{
			Bundle nextFormparams = prepareNextFormParams(new FormItem("settings-menu"));
			ActivityFactory.getInstance().gotoNextForm(this, nextFormparams, true);
		}
		else if (item.getAction().equals("settings-privacypolicy"))
		{
			Bundle nextFormparams = prepareNextFormParams(new FormItem("settings-privacypolicy"));
			ActivityFactory.getInstance().gotoNextForm(this, nextFormparams);
		}
		else
		{
			super.gotoNextForm(item);
		}
	}

	/**
	 * ActivityResult受信時のイベントハンドラ
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
	{
		Log4z.trace("###START");
		Log4z.trace("requestCode:" + requestCode);
		Log4z.trace("resultCode :" + resultCode);

		// Only request code 4 is handled. Result 104 re-runs resetControls, which re-reads the
		// license list and rebuilds the spinner. Other results for code 4 go to the superclass,
		// and other request codes are neither handled nor passed on.
		if (requestCode == 4)
		{
			if (resultCode == 104)
			{
				resetControls();
			}
			else
			{
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	/**
	 *
	 * メニューボタン設定
	 *
	 * @param flag 初期化Flag
	 */
	private void refreshMenuButton(final int flag)
	{

		// Flag meanings: INIT_FLAG_ALL rebuilds everything, INIT_FLAG_LOCAL skips the main row,
		// and INIT_FLAG_NOT_LOCAL skips the local-function icons. The visible list and sub pages
		// are always rebuilt.
		if (flag != INIT_FLAG_NOT_LOCAL)
		{
			// ローカルファンクションアイコン設定
			initLocalFunctionIcon();
		}
		setMenuIconList();
		// メインボタン設定
		if (flag != INIT_FLAG_LOCAL)
		{
			invalidateMainButton();
		}
		// サブボタンを設定
		invalidateSubButton();
	}

	/**
	 * Loads the file only when AppMain holds no local-function info and the file exists, so info
	 * already in memory is never overwritten. The UTF-8 XML is parsed with the Simple XML
	 * Persister into GL02Param. On any failure the stack trace is printed and the info stays null.
	 */
	private void loadLocalFunctionFile(){
		Log4z.debug("### START");
		// ローカルファンクションファイル取得
		String FILE_NAME_LOCAL_FUNC = "SMGB_File" + "41" + ".xml";

		// ファイルあり/なしチャック
		if (AppMain.getLocalFuncInformation() == null && GFileBase.isExistFile(this, FILE_NAME_LOCAL_FUNC))
		{
			try
			{
				Log4z.debug("Load local function file.");
				byte[] fileContent = GFileBase.loadFile(this, FILE_NAME_LOCAL_FUNC);
				// UTF-8 is always supported on the platform, so the first catch is not expected to
				// trigger.
				String fileCont = new String(fileContent, "UTF-8");
				Serializer serializer = new Persister();
				AppMain.setLocalFuncInformation(serializer
						.read(GL02Param.class, fileCont.toString()));
			}
			catch (final UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
			catch (final Exception e)
			{
				e.printStackTrace();
			}
		}
		Log4z.debug("### END");
	}

	/**
	 *
	 * ローカルファンクションアイコン初期化
	 *
	 */
	private void initLocalFunctionIcon()
	{
		// 既存のローカルファンクションアイコン削除
		for (final Iterator<MenuIcon> iterator = MENU_ICON_LIST.iterator(); iterator.hasNext();)
		{

			// Local-function icons are recognised by a nonzero localFunctionID (base icons keep
			// 0), and they are removed so repeated refreshes do not duplicate them.
			final MenuIcon menuIcon = iterator.next();
			if (menuIcon.localFunctionID != 0)
			{
				iterator.remove();
			}
		}
		// ファイル読み込み
		GL02Param gl02Param = AppMain.getLocalFuncInformation();
		if (gl02Param != null)
		{
			// ローカルサービスリスト
			List<GL02LocalSv> localSvList = gl02Param.getResult().getLocalSvList();

			for (final GL02LocalSv localSv : localSvList)
			{
				String iconName = localSv.getIconFileName();
				// An unresolved icon name yields 0. Such icons are still added, but the instance
				// setMenuIconList drops them because they have neither a drawable nor a tab
				// button.
				int reId = this.getResources().getIdentifier(iconName, "drawable", getPackageName());
				// アイコン設定
				if (reId == R.drawable.sgb_m_musaada_t || reId == R.drawable.sgb_m_musaada_l
						|| reId == R.drawable.sgb_m_bookaservice_are || reId == R.drawable.sgb_m_bookaservice_bhr)
				{
					// ボタン用のTAB名称を保留
					StringBuilder buff = new StringBuilder();
					// When the list is built, the string holds the tab names of the tab icons in
					// it. Before the first build, all names are used, giving
					// ",01_SETTING,02_NAVI"; the leading comma is kept.
					if (mMenuIconList != null)
					{
						for (MenuIcon menuIcon : mMenuIconList)
						{
							// Arrays.asList over Integer[] compares with equals, so the autoboxed
							// int id matches by value.
							int index = Arrays.asList(TAB_IN_MENU_BUTTONS).indexOf(menuIcon.resourceIdTabButton);
							if (index > -1)
							{
								buff.append("," + TAB_IN_MENU_BUTTON_NAMES[index]);
							}
						}
					}
					else
					{
						for (String menuName : TAB_IN_MENU_BUTTON_NAMES)
						{
							buff.append("," + menuName);
						}
					}

					// Saved only when at least one tab name was found. commit() writes
					// synchronously.
					if (buff.toString().length() > 0)
					{
						// TAB名称を保存
						SharedPreferences preferencesLocal = this.getSharedPreferences(PREFERENCES_TAB_BUTES, MODE_PRIVATE);
						SharedPreferences.Editor editor = preferencesLocal.edit();
						editor.putString(PREFERENCES_TAB_BUTES, buff.toString());
						editor.commit();
					}
				}
				MenuIcon newMenuIcon = new MenuIcon();
				newMenuIcon.resourceId = reId;
				newMenuIcon.resourceName = iconName + "_";
				newMenuIcon.localFunctionID = localSv.getLocalFunctionID();
				newMenuIcon.badgeNumber = localSv.getBadge();
				// Order 14 sorts local icons after the base icons, whose orders are 0 to 3.
				newMenuIcon.order = 14;
				newMenuIcon.isAvailableForFree = true;
				MENU_ICON_LIST.add(newMenuIcon);
			}
		}
		// アイコンの並び替え
		Collections.sort(MENU_ICON_LIST, new Comparator<MenuIcon>()
		{

			@Override
			public int compare(final MenuIcon beforeMenuInfo, final MenuIcon afterMenuInfo)
			{
				// Collections.sort is stable, so icons with equal order keep their insertion
				// order; local icons therefore stay in file order.
				return Integer.valueOf(beforeMenuInfo.order).compareTo(Integer.valueOf(afterMenuInfo.order));
			}
		});
	}

	public static void setDaSwitch(final boolean daFlag)
	{
		mMenuDaInteractiveFlag = daFlag;
	}

	/** メニュー情報を設定する */
	private static void createMenuList()
	{
		// ガイドブック
		MenuIcon guideBook = new MenuIcon();
		// Only guide book, navi and inbox get drawables. Setting has just a tab button id, and the
		// icons built with isValid false are never drawn.
		guideBook.resourceId = R.drawable.btn_launcher_ops_selector;
		guideBook.resourceName = "btn_launcher_ops_selector_";
		guideBook.isAvailableForFree = true;
		guideBook.localServiceCode = 1;
		guideBook.order = 2;
		// ナビゲーション
		MenuIcon navi = new MenuIcon();
		navi.resourceId = R.drawable.btn_launcher_navi_selector;
		navi.isAvailableForFree = true;
		navi.resourceIdTabButton = R.id.ButtonNavi;
		navi.order = 1;
		navi.isValidDAConnected = true;
		// マイファイル
		MenuIcon myFile = new MenuIcon();
		myFile.isValid = false;
		// 着払い
		MenuIcon postPay = new MenuIcon();
		postPay.isValid = false;
		// 会員管理
		MenuIcon membership = new MenuIcon();
		membership.isValid = false;
		// 車管理
		MenuIcon carSetting = new MenuIcon();
		carSetting.isValid = false;
		// カウンターパーソン
		MenuIcon persion = new MenuIcon();
		persion.isValid = false;
		// inbox
		MenuIcon inbox = new MenuIcon();
		inbox.resourceId = R.drawable.btn_launcher_inbox_selector;
		inbox.resourceName = "btn_launcher_inbox_selector_";
		inbox.isAvailableForFree = true;
		inbox.localServiceCode = 5;
		inbox.order = 3;
		// お知らせ
		MenuIcon infomationBroadcast = new MenuIcon();
		infomationBroadcast.isValid = false;
		// 設定
		MenuIcon setting = new MenuIcon();
		setting.isAvailableForFree = true;
		setting.resourceIdTabButton = R.id.ButtonSetting;
		// 履歴設定解除

		MenuIcon historyClean = new MenuIcon();
		historyClean.isValid = false;

		int count = 0;
		// Each service key adds its icon on "1", skips it on "0", and is counted as a failure on
		// any other answer. The guide book is tried under "27-M02" and, if not yet added, under
		// "27-M03".
		if (!setMenuIconList("27-M01", navi))
		{
			count++;
		}
		if (!setMenuIconList("27-M02", guideBook))
		{
			count++;
		}
		if (!MENU_ICON_LIST.contains(guideBook) && !setMenuIconList("27-M03", guideBook))
		{
			count++;
		}
		if (!setMenuIconList("27-M04", inbox))
		{
			count++;
		}
		if (!setMenuIconList("27-M07", infomationBroadcast))
		{
			count++;
		}
		if (!setMenuIconList("27-M08", setting))
		{
			count++;
		}
		// After any failure the partial list is replaced by a fixed list: eleven icons for the
		// "ZEED_TConnect" app type and nine otherwise. For example, sorted by order the fallback
		// puts the order-0 icons first, then navi (1), guide book (2) and inbox (3).
		if (count > 0)
		{
			// listが初期化しなかった場合
			MENU_ICON_LIST = new ArrayList<MenuActivity.MenuIcon>();
			// ZEED T-Connectの場合
			if (AppMain.isAppType("ZEED_TConnect"))
			{
				// ガイドブック、ナビ、マイファイル、着払い、会員管理、車管理、カウンターパーソン、inbox、お知らせ、設定、履歴設定解除
				MENU_ICON_LIST.add(guideBook);
				MENU_ICON_LIST.add(navi);
				MENU_ICON_LIST.add(myFile);
				MENU_ICON_LIST.add(postPay);
				MENU_ICON_LIST.add(membership);
				MENU_ICON_LIST.add(carSetting);
				MENU_ICON_LIST.add(persion);
				MENU_ICON_LIST.add(inbox);
				MENU_ICON_LIST.add(infomationBroadcast);
				MENU_ICON_LIST.add(setting);
				MENU_ICON_LIST.add(historyClean);
			}
			// それ以外の場合
			else
			{
				// ガイドブック、ナビ、着払い、車管理、カウンターパーソン、inbox、お知らせ、設定、履歴設定解除
				MENU_ICON_LIST.add(guideBook);
				MENU_ICON_LIST.add(navi);
				MENU_ICON_LIST.add(postPay);
				MENU_ICON_LIST.add(carSetting);
				MENU_ICON_LIST.add(persion);
				MENU_ICON_LIST.add(inbox);
				MENU_ICON_LIST.add(infomationBroadcast);
				MENU_ICON_LIST.add(setting);
				MENU_ICON_LIST.add(historyClean);
			}

		}
		// アイコンの並び替え
		Collections.sort(MENU_ICON_LIST, new Comparator<MenuIcon>()
		{

			@Override
			public int compare(final MenuIcon beforeMenuInfo, final MenuIcon afterMenuInfo)
			{
				// Same stable ascending sort on order as in initLocalFunctionIcon.
				return Integer.valueOf(beforeMenuInfo.order).compareTo(Integer.valueOf(afterMenuInfo.order));
			}
		});
	}

	/**
	 *
	 * メニューリストの設定
	 *
	 * @param serviceKey サービスの番号
	 * @param menuIcon
	 * @return メニュ接続状態
	 */
	private static boolean setMenuIconList(final String serviceKey, final MenuIcon menuIcon)
	{
		// Returns false only for an unrecognised answer, so a "0" answer, which adds nothing,
		// still counts as a success.
		boolean isListInitialized = true;
		// アプリファンクションサービス
		String connectResult = Utility.isUseAppFunction(serviceKey);
		switch (connectResult)
		{
			// 接続
			case MenuIcon.SERVICE_AVAILABLE:
				MENU_ICON_LIST.add(menuIcon);
				break;
			// 未接続
			case "0":
				break;
			// エラー
			default:
				isListInitialized = false;
				break;
		}

		return isListInitialized;
	}

	/** 表示するメニュー情報を設定する */
	private void setMenuIconList()
	{
		// A fresh list is built on each call from the shared icons. The unread counts are read
		// once before the loop.
		mMenuIconList = new ArrayList<MenuActivity.MenuIcon>();

		// Inbox/DealerInfo読み込み未/既読の数量
		DealerInfoConnector dealerInfoConnector = DealerInfoConnector.getInstance();
		DealerInfoConnector.DealerInfoUnreadCount dealerInfoUnreadCount = dealerInfoConnector.readDealerInfoUnreadCountPreference(this);
		for (MenuIcon menuIcon : MENU_ICON_LIST)
		{
			// 共通情報設定の場合
			if (menuIcon.isValid && menuIcon.resourceId != 0)
			{
				// トライアル中は無料利用不可のアイコンを表示しない
				if ("0".equals(AppMain.getGBookUser().getNotTrial()) && !menuIcon.isAvailableForFree)
				{
					// When getNotTrial() is "0", icons not marked as free are hidden.
					continue;
				}

				if (menuIcon.resourceId == R.drawable.btn_launcher_ops_selector
						|| menuIcon.resourceId == R.drawable.btn_launcher_ops_lc_selector)
				{
					if (AppMain.isFunctionLC())
					{
						// The MenuIcon objects are shared and static, so this id swap persists in
						// MENU_ICON_LIST. That is why the checks above and in invalidateMainButton
						// accept both OPS drawables.
						menuIcon.resourceId = R.drawable.btn_launcher_ops_lc_selector;
					}
					else if (menuIcon.localServiceCode != 0)
					{
						try
						{
							// ライセンス情報取得
							LicenseInfo licenseInfo;

							// Without the LC function, an icon with a nonzero localServiceCode is
							// shown only when a license is selected and Utility.isOps accepts it.
							// A null license or an IndexOutOfBoundsException hides it.
							licenseInfo = AppMain.getSelectLisense();

							if (licenseInfo != null)
							{
								// OPS判別
								if (Utility.isOps(licenseInfo))
								{
									menuIcon.resourceId = R.drawable.btn_launcher_ops_selector;
								}
								else
								{
									// 非表示とする
									continue;
								}
							}
							else
							{
								// 非表示とする
								continue;
							}
						}
						catch (IndexOutOfBoundsException e)
						{
							// 非表示とする
							continue;
						}

					}

				}

				if (menuIcon.resourceId == R.drawable.btn_launcher_ops_selector)
				{
					// The OPS icon never shows a badge. For inbox, the badge is the sum of the "2"
					// and "1" unread counts; for example, 2 + 3 gives 5.
					menuIcon.badgeNumber = 0;
				}
				else if (menuIcon.resourceId == R.drawable.btn_launcher_inbox_selector)
				{
					// Inbox/Dealer設定
					menuIcon.badgeNumber = dealerInfoUnreadCount.getCount("2")
							+ dealerInfoUnreadCount.getCount("1");
				}

				mMenuIconList.add(menuIcon);
			}
			// タブアイコンの設定
			else if (menuIcon.resourceIdTabButton != 0)
			{
				// Tab-only icons, such as setting, are kept even without a drawable so that the
				// tab-name collection can find them.
				mMenuIconList.add(menuIcon);
			}
		}
	}

	/**
	 * メインボタン設定
	 *
	 * ==説明== OPSボタン・NAVIボタンを設定する
	 */
	private void invalidateMainButton()
	{
		// Builds a fresh row each time. Only OPS and navi icons are placed. If no OPS icon is
		// present its button is set to GONE; the navi button's visibility otherwise stays as the
		// layout defines it.
		mLinearLayoutMainButton.removeAllViewsInLayout();
		// メインボタン設定
		View inflate = View.inflate(this, R.layout.formitem_menu_mian_button, null);
		boolean isOpsChangeEnabled = false;
		for (MenuIcon menuIcon : mMenuIconList)
		{
			if (menuIcon.resourceId == R.drawable.btn_launcher_ops_selector
					|| menuIcon.resourceId == R.drawable.btn_launcher_ops_lc_selector)
			{
				// Picks the badge drawable variant when the badge count is nonzero; OPS badges are
				// zeroed in setMenuIconList.
				int badgeResourceId = getBadgeResourceId(menuIcon);
				isOpsChangeEnabled = true;
				Button button = (Button)inflate.findViewById(R.id.itemOps);
				button.setBackgroundResource(badgeResourceId);
				button.setVisibility(View.VISIBLE);
				button.setTag(Integer.valueOf(menuIcon.resourceId));
				button.setOnClickListener(this);
			}
			else if (menuIcon.resourceId == R.drawable.btn_launcher_navi_selector)
			{
				Button button = (Button)inflate.findViewById(R.id.itemNavi);
				button.setBackgroundResource(menuIcon.resourceId);
				button.setVisibility(View.VISIBLE);
				button.setTag(Integer.valueOf(menuIcon.resourceId));
				button.setOnClickListener(this);
			}
		}
		if (!isOpsChangeEnabled)
		{
			inflate.findViewById(R.id.itemOps).setVisibility(View.GONE);
		}
		mLinearLayoutMainButton.addView(inflate, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

	}

	/**
	 * Sabメニュー設定
	 *
	 * ==説明== スライドのメニュー
	 */
	private void invalidateSubButton()
	{
		// Splits the icons, other than OPS, navi and those without a drawable, into pages of four
		// slots (item1 to item4). The slot is looked up before the exclusion check, but only
		// placed icons advance the count.
		mSildeMenuList = new ArrayList<View>();
		// サブボタン設定
		View inflate = View.inflate(this, R.layout.formitem_menu_sub_button, null);
		int addButtonMenuCount = 0;
		for (MenuIcon menuIcon : mMenuIconList)
		{

			if (menuIcon.resourceId == 0)
			{
				continue;
			}
			Button button = null;
			switch (addButtonMenuCount)
			{
				case 0:
					button = (Button)inflate.findViewById(R.id.item1);
					break;
				case 1:
					button = (Button)inflate.findViewById(R.id.item2);
					break;
				case 2:
					button = (Button)inflate.findViewById(R.id.item3);
					break;
				default:
					button = (Button)inflate.findViewById(R.id.item4);
					break;
			}

			// メインボタン表示の2つアイコン除く、4つボタン設定
			if (menuIcon.resourceId != R.drawable.btn_launcher_ops_selector
					&& menuIcon.resourceId != R.drawable.btn_launcher_ops_lc_selector
					&& menuIcon.resourceId != R.drawable.btn_launcher_navi_selector)
			{
				if (menuIcon.resourceId == R.drawable.btn_launcher_inbox_selector)
				{
					button.setBackgroundResource(getBadgeResourceId(menuIcon));
					button.setVisibility(View.VISIBLE);
					button.setTag(Integer.valueOf(menuIcon.resourceId));
					button.setOnClickListener(this);
				}
				else
				{
					button.setBackgroundResource(getBadgeResourceId(menuIcon));
					button.setVisibility(View.VISIBLE);
					button.setTag(Integer.valueOf(menuIcon.resourceId));
					button.setOnClickListener(this);
				}
				addButtonMenuCount++;
			}

			// A full page is stored and a new page is inflated. For example, 6 eligible icons give
			// page one with four buttons and page two with two.
			if (addButtonMenuCount == 4)
			{
				// スライドメニューリストに追加
				mSildeMenuList.add(inflate);
				inflate = View.inflate(this, R.layout.formitem_menu_sub_button, null);
				addButtonMenuCount = 0;
			}
		}
		// On a partly filled last page, the unused slots get the blank background. They have no
		// tag or listener.
		if (addButtonMenuCount != 0)
		{
			// CurrentButtonが余っている場合
			switch (addButtonMenuCount)
			{
				case 1:
					((Button)inflate.findViewById(R.id.item2)).setBackgroundResource(R.drawable.btn_launcher_blank);
					((Button)inflate.findViewById(R.id.item3)).setBackgroundResource(R.drawable.btn_launcher_blank);
					((Button)inflate.findViewById(R.id.item4)).setBackgroundResource(R.drawable.btn_launcher_blank);
					break;
				case 2:
					((Button)inflate.findViewById(R.id.item3)).setBackgroundResource(R.drawable.btn_launcher_blank);
					((Button)inflate.findViewById(R.id.item4)).setBackgroundResource(R.drawable.btn_launcher_blank);
					break;
				case 3:
					((Button)inflate.findViewById(R.id.item4)).setBackgroundResource(R.drawable.btn_launcher_blank);
					break;
				default:
					break;
			}
			// スライドメニューリストに追加
			mSildeMenuList.add(inflate);
		}
		// 初期化
		selectSildePage(0);
	}

	/**
	 * Sildeメニュー表示設定
	 *
	 * ==説明== Menu表示設定
	 *
	 * @param addP
	 */
	private void selectSildePage(final int addP)
	{
		// Adds the delta to the current index and clamps it to 0 and then to size - 1. For
		// example, with 3 pages, index 2 and +1 gives 3, clamped back to 2, and the right arrow is
		// disabled. A delta of 0 redisplays the current page.
		mLinearLayoutSubButton.removeAllViewsInLayout();

		mSildeMenuSelectIndex = mSildeMenuSelectIndex + addP;
		// 最小値越えできないようにする
		if (mSildeMenuSelectIndex < 0)
		{
			mSildeMenuSelectIndex = 0;
		}
		// 最大値越えできないようにする
		if (mSildeMenuSelectIndex > mSildeMenuList.size() - 1)
		{
			mSildeMenuSelectIndex = mSildeMenuList.size() - 1;
		}

		View inflate = mSildeMenuList.get(mSildeMenuSelectIndex);
		mLinearLayoutSubButton.addView(inflate, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		// 前ページボタン設定
		if (mSildeMenuSelectIndex == 0)
		{
			// 1ページ目の場合
			mButtonMenuSildeLeft.setEnabled(false);
		}
		else
		{
			mButtonMenuSildeLeft.setEnabled(true);
		}

		// 次ページボタン設定
		if (mSildeMenuSelectIndex == mSildeMenuList.size() - 1)
		{
			// 最後ページの場合
			mButtonMenuSildeRight.setEnabled(false);
		}
		else
		{
			mButtonMenuSildeRight.setEnabled(true);
		}
	}

	/**
	 * RIDから n付のアイコンRIDを取得する
	 *
	 * @param menuIcon
	 * @return int
	 */
	private int getBadgeResourceId(final MenuIcon menuIcon)
	{
		// バッジ有無チェック
		if (menuIcon.badgeNumber == 0)
		{
			// With no badge the plain drawable is used. Otherwise resourceName plus "n" is looked
			// up, for example "btn_launcher_inbox_selector_" gives
			// "btn_launcher_inbox_selector_n", and the plain id is returned when no such drawable
			// exists.
			return menuIcon.resourceId;
		}
		// リソース名に変換
		String strResourceName = menuIcon.resourceName + MenuIcon.NEW_ARRIVALS_NAME;
		// RID戻す
		int nReturnRid = this.getResources().getIdentifier(strResourceName, "drawable", getPackageName());
		// アイコン返値空の場合のチェック
		if (nReturnRid == 0)
		{
			return menuIcon.resourceId;
		}
		return nReturnRid;
	}

	/**
	 * メニュー更新
	 *
	 * @param initFlag
	 */
	public void refreshMenuIcon(final int initFlag)
	{
		// Public entry for callers off the UI thread; the refresh is posted with runOnUiThread
		// because it touches views.
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// アイコン強制更新
				refreshMenuButton(initFlag);
			}
		});
	}

	/**
	 * メニューアイコン対象class
	 */
	public static class MenuIcon
	{
		/** 新着接尾辞 */
		public static final String NEW_ARRIVALS_NAME = "n";

		/**
		 * サービス利用可能判定値
		 */
		public static final String SERVICE_AVAILABLE = "1";

		/** アイコンリソースID */
		public int resourceId = 0;
		/** アイコン有効化フラグ true :アイコン表示有、false:アイコン表示無 */
		public boolean isValid = true;
		/** 無料利用可否 */
		public boolean isAvailableForFree = false;
		/** 表示順 */
		public int order = 0;
		/** TAB表示リソースID */
		public int resourceIdTabButton = 0;
		/** DA接続時有効 */
		public boolean isValidDAConnected = false;

		/**
		 * Prefix, ending in "_", for the badge drawable name built in getBadgeResourceId. Local
		 * icons use their icon file name plus "_".
		 */
		public String resourceName = "";

		/** 新着か否判断値 */
		public int badgeNumber = 0;

		/** ZEED機能判断用 */
		public int localServiceCode = 0;

		/** ローカルファンクションID */
		public int localFunctionID = 0;
	}

	/**
	 * 契約情報の画像チェック
	 */
	public void checkLicenseImage()
	{
		// Image checks run only right after a login that is not a logout, and clearing the login
		// flag makes them run once per login. A shared license turns off the popup and requests
		// that license. The group id is cleared unless the logout return happens first.
		popupFlag = true;
		List<LicenseInfo> licenseList = AppMain.getGBookUser().getLicenseList();

		List<LicenseInfo> downloadLicenseList = new ArrayList<LicenseInfo>();
		StringBuilder insideCodes = new StringBuilder();

		if (AppMain.isDoLogin())
		{
			// ログアウトチェック
			if (AppMain.isDoLogout())
			{
				// ログアウトダイアログを消す
				AppMain.dismissLogoutProgressDialog();
				return;
			}
			else
			{
				// Cleared here so that a later call does not repeat the download check for the
				// same login.
				AppMain.setDoLogin(false);
				// 新規取得
				if (AppMain.isShareLicense())
				{
					// ポップアップ非表示
					popupFlag = false;
					AppMain.setCheckedPopupType(0);
					// 直前に行われる処理
					prevActionLi20 = 3;
					// 契約情報取得
					getLicense(AppMain.getShareLicenseCode());

				}

				for (LicenseInfo licenseInfo : licenseList)
				{
					String carImageCurrentPath = licenseInfo.getCarImagePath();
					// Only licenses with a non-empty image path whose file is missing are queued.
					// The inside codes are joined with commas, for example "A1,B2".
					if (carImageCurrentPath != null && !carImageCurrentPath.isEmpty())
					{
						if (!GPictureBase.isExistFile(this, carImageCurrentPath))
						{
							LicenseInfo targetLicense = new LicenseInfo();
							targetLicense.setInsideCode(licenseInfo.getInsideCode());
							targetLicense.setCarImagePath(licenseInfo.getCarImagePath());
							downloadLicenseList.add(targetLicense);
							if (insideCodes.length() > 0)
							{
								insideCodes.append(",");
							}
							insideCodes.append(licenseInfo.getInsideCode());
						}
					}
				}

			}
		}
		// 共有情報クリア
		String groupId = AppMain.getGroupId();
		if (groupId != null && groupId.length() > 0)
		{
			AppMain.setGroupId(null);
		}

		// 画像がなければダウンロード
		if (!downloadLicenseList.isEmpty())
		{
			// コールバックの取得
			Handler callBackHandler = new Handler()
			{
				@Override
				public void handleMessage(final Message msg)
				{
					// A message with what == 0 carrying a String is treated as a response to
					// parse. Any other message shows the popup, if popupFlag allows it.
					String strResult = (String)msg.obj;
					if (msg.what == 0 && strResult != null)
					{
						LI_Output output = new LI_Output();
						try
						{
							imageInfoMap = output.parseResponseLI23(strResult);

							if ("030200120000".equals(output.getResult()) && !imageInfoMap.isEmpty())
							{
								downloadCnt = 0;
								// The total includes licenses with no URL in the response map.
								// Those are counted at once, so the dialog closes when finished
								// downloads plus skipped licenses reach the total.
								downloadMaxCnt = downloadLicenseList.size();
								showProgressDialog();

								for (LicenseInfo licenseInfo : downloadLicenseList)
								{
									String carImageNewdPath = imageInfoMap.get(licenseInfo.getInsideCode());
									// 画像をダウンロードして保存
									if (carImageNewdPath != null)
									{
										// A new task per image, because an AsyncTask instance can
										// only be executed once. The parameters are the URL first,
										// then the local save path.
										new MenuActivity.AsyncDownloadImage().execute(carImageNewdPath, licenseInfo
												.getCarImagePath());
									}
									else
									{
										downloadCnt++;
									}
								}
							}
							else
							{
								Log4z.error("LI-23取得失敗");
                                if(popupFlag){
                                    AppMain.purchasePopup(MenuActivity.this);
                                }
							}

						}
						catch (Exception e)
						{
							Log4z.fatal(e);
							if(popupFlag){
                                AppMain.purchasePopup(MenuActivity.this);
                            }
						}
					}
					else
					{
						Log4z.error("LI-23タスクエラー");
						if(popupFlag){
                            AppMain.purchasePopup(MenuActivity.this);
                        }
					}
				}
			};

			try
			{
				// 非同期通信インスタンス作成
				AsyncTaskManager asyncTaskManager = new AsyncTaskManager(this, "xx-LI-023", callBackHandler, !AppMain
						.isShareLicense(), false);
				// 非同期通信実行
				asyncTaskManager.execute(insideCodes.toString());
			}
			catch (Exception e)
			{
				Log4z.fatal(e);
				if(popupFlag){
                    AppMain.purchasePopup(MenuActivity.this);
                }
			}
		}
        else {
            // No images to fetch: the popup is shown at once, unless a shared license turned it
            // off.
            if(popupFlag){
                AppMain.purchasePopup(MenuActivity.this);
            }

		}
	}

	/**
	 * ライセンス画像を非同期にダウンロードするタスク
	 */
	private class AsyncDownloadImage extends AsyncTask<String, Integer, byte[]>
	{

		/**
		 * Each task owns its own client and request object.
		 */
		private HttpClient hClient = HttpClientBuilder.create().build();
		private HttpGet hGetMethod = new HttpGet();
		private String imagePath;

		/**
		 * Task生成用コンストラクタ
		 */
		public AsyncDownloadImage()
		{
		}

		/** {@inheritDoc} */
		@Override
		protected byte[] doInBackground(String... params)
		{
			String uri = params[0];
			imagePath = params[1];
			return downloadImage(uri);
		}

		/** {@inheritDoc} */
		@Override
		protected void onPostExecute(byte[] imageBytes)
		{
			// Runs on the UI thread. The count goes up for failed downloads too (null bytes), so
			// the dialog still closes once every task has finished.
			downloadCnt++;
			saveImage(imageBytes, imagePath);

			LicenseInfo licenseInfo = AppMain.getLicenseInfo();
			if (licenseInfo != null)
			{
				if (licenseInfo.getCarImagePath() != null)
				{
					// Redraws the selected license's car image in case its file was just saved.
					checkCarImage();
				}
			}
			if (downloadCnt == downloadMaxCnt)
			{
				if (progressDlog != null && progressDlog.isShowing())
				{
					progressDlog.dismiss();
					progressDlog = null;
				}
                if(popupFlag){
                    AppMain.purchasePopup(MenuActivity.this);
                }
			}

		}

		/** 指定したURLから画像を取得し、返却する */
		private byte[] downloadImage(String photoUri)
		{
			// Any status below 400 is read in full, in 1 KiB chunks until read returns -1. A
			// status of 400 or more, or any exception, returns null.
			Log.d("downloadImage", "uri=" + photoUri);
			try
			{
				hGetMethod.setURI(new URI(photoUri));
				HttpResponse response = hClient.execute(hGetMethod);

				final int lastStatusCode = response.getStatusLine().getStatusCode();
				if (lastStatusCode < 400)
				{
					Log.d("downloadImage", "try");
					InputStream inStream = response.getEntity().getContent();
					ByteArrayOutputStream tmpBuff = new ByteArrayOutputStream();
					byte[] buff = new byte[1024];
					int inlen;
					while ((inlen = inStream.read(buff)) >= 0)
					{
						tmpBuff.write(buff, 0, inlen);
					}
					return (tmpBuff.toByteArray());
				}

			}
			catch (Exception e)
			{
				Log4z.fatal(e);
			}
			return null;
		}
	}

	/**
	 * 画像保存
	 *
	 * @param image 画像データ
	 * @param path ファイル名前
	 *
	 */
	private boolean saveImage(final byte[] image, final String path)
	{
		// Returns GPictureBase.saveFile's result; onPostExecute does not check it.
		boolean isSaveSuccess = false;
		isSaveSuccess = GPictureBase.saveFile(this, path, image);
		return isSaveSuccess;
	}

	/**
	 * 選択中契約の車両画像表示
	 */
	private void checkCarImage()
	{
		// Shows the saved image if there is one; otherwise loads the fallback URL using the same
		// type and brand rules as the spinner drop-down. Returns quietly when no license is
		// selected.
		LicenseInfo licenseInfo = AppMain.getLicenseInfo();
		if (licenseInfo == null)
			return;
		// ファイル有無チェック
		mProgressBarImage.setVisibility(View.VISIBLE);
		byte[] imageBytes = GPictureBase.loadFile(this, licenseInfo.getCarImagePath());
		if (imageBytes != null && imageBytes.length > 0)
		{
			setCarImage(imageBytes);
		}
		else
		{
			// 画像設定
			String carImageUrl = "";
			if (licenseInfo.getType().equals("02"))
			{
				if (licenseInfo.getBrandCode().equals("1"))
				{
					carImageUrl = ServiceKey.getInstance().getServiceKeyAttr("29-M01", "URL");
				}
				else
				{
					carImageUrl = ServiceKey.getInstance().getServiceKeyAttr("29-M02", "URL");
				}
			}
			else
			{
				carImageUrl = ServiceKey.getInstance().getServiceKeyAttr("29-M03", "URL");
			}

			// 画像更新
			if (carImageUrl != null && carImageUrl.length() > 0)
			{
				imageLoader.displayImage(carImageUrl, mImageViewCarImage, options, new ImageLoadingListener()
				{

					@Override
					public void onLoadingStarted(final String imageUri, final View view)
					{
					}

					@Override
					public void onLoadingFailed(final String imageUri, final View view, final FailReason failReason)
					{
					}

					@Override
					public void onLoadingComplete(final String imageUri, final View view, final Bitmap loadedImage)
					{
						// The old bitmap is cleared before the loaded one is set, in both this
						// callback and setCarImage.
						mImageViewCarImage.setImageBitmap(null);
						mImageViewCarImage.setImageBitmap(loadedImage);
						mProgressBarImage.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingCancelled(final String imageUri, final View view)
					{
					}

				});
			}
		}
	}

	/**
	 * 画像設定
	 *
	 * @param image 画像データ
	 *
	 */
	private void setCarImage(final byte[] image)
	{
		// BitmapFactory.decodeByteArray returns null for undecodable bytes, and the view is then
		// left empty.
		Bitmap b = BitmapFactory.decodeByteArray(image, 0, image.length);
		mImageViewCarImage.setImageBitmap(null);
		mImageViewCarImage.setImageBitmap(b);
		mProgressBarImage.setVisibility(View.GONE);
	}

	/**
	 * Shows at most one dialog at a time, and none for a shared license. The dialog has a custom
	 * view with its cancel button hidden and cannot be cancelled by the user.
	 */
	private void showProgressDialog()
	{
		// すでに表示しているダイアログならば表示しない
		if (progressDlog != null && progressDlog.isShowing())
		{
			return;
		}

		if (AppMain.isShareLicense())
		{
			return;
		}

		// 表示の準備
		Resources res = getResources();
		LayoutInflater inflater = LayoutInflater.from(this);
		View progress = inflater.inflate(R.layout.progress_dialog, null);
		ProgressBar loadingBar = (ProgressBar)progress.findViewById(R.id.progress);
		TextView message = (TextView)progress.findViewById(R.id.message);
		View cancelButton = progress.findViewById(R.id.progress_cancel);
		cancelButton.setVisibility(View.GONE);

		// ダイアログ生成
		AlertDialog.Builder builder = new AlertDialog.Builder(MenuActivity.this);
		builder.setView(progress);
		builder.setTitle(res.getString(R.string.sgt_net_waitin));
		builder.setCancelable(false);
		message.setText(res.getString(R.string.sgm_do_waiting));
		loadingBar.setIndeterminate(true);
		progressDlog = builder.create();

		try
		{
			progressDlog.show();

			// タイムアウト時にダイアログを閉じる
			Timer timer = new Timer();
			TimerTask timerTask = new TimerTask() {
				@Override
				public void run() {
					if(progressDlog != null && progressDlog.isShowing()){
						progressDlog.dismiss();
						progressDlog = null;
					}
				}
			};
			// Fallback dismissal after 120000 ms, that is two minutes, in case the download count
			// never reaches the total.
			timer.schedule(timerTask, 120000L);

		}
		catch (Exception e)
		{
			// If show() fails, the reference is cleared so later checks treat the dialog as not
			// shown.
			progressDlog = null;
		}
	}

}
