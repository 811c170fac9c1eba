/*
 * Provides a base Activity for local content screens. It reads launch parameters from an Intent
 * string extra named "xml", parses them into a GL01Param with Simple XML, and derives flags such
 * as vehicle kind, user role and notice presence from them. Subclasses call initToolBar and
 * initTabBar after setting their layout, because both look up views by ID. The toolbar is
 * installed as the action bar through a lazily created AppCompatDelegate. Menu items and
 * navigation tabs hand control to Launcher methods, and protected hooks that return false by
 * default let subclasses add buttons or intercept tab selection.
 */
package com.example.localfunctionlibraries.activity;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatCallback;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;

import com.example.launcher.Launcher;
import com.example.launcher.data.GL01Param;
import com.example.localfunctionlibraries.Constants;
import com.example.localfunctionlibraries.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * テンプレートクラス(共通)
 *
 */
public abstract class AbstractLocalContentsActivity extends Activity implements AppCompatCallback  {
    protected static final String LOG_TAG = "> >";

    /**
     * Created on first use by getDelegate and reused afterwards; this Activity passes itself as
     * both the host and the AppCompatCallback.
     */
    private AppCompatDelegate delegate;
    /**
     * Set by initTabBar and stays null when the layout has no bottom_navigation_local view;
     * showNotificationBadge dereferences it, so it is only called after the null check there.
     */
    private BottomNavigationView navView = null;


    /**
     * ローカル機能ID取得
     *
     * @return String ローカル機能ID
     */
    protected final String getLocalFunctionId() {
        // Every accessor here goes through getLocalParam, so each call parses the Intent XML
        // again; after a parse failure the empty GL01Param may give a null ID.
        String id = getLocalParam().getLocalFuncId();

        // Null and empty both become "", so close() and the driving history item never pass null
        // to the Launcher.
        if (TextUtils.isEmpty(id)) {
            return "";
        }

        return id;
    }

    /**
     * LauncherアプリからIntentで渡された言語を返す
     *
     * @return String 言語
     */
    protected final String getLauncherLanguage() {
        return getLocalParam().getLanguage();
    }


    /**
     * ユーザの車両がDCMかどうか
     *
     * @return boolean
     */
    public final boolean isDcm() {
        // Only an exact "3" matches; calling equals on the literal makes a null vehicle kind give
        // false instead of throwing.
        boolean result = "3".equals(getLocalParam().getVclKnd());
        return result;
    }


    /**
     * ユーザの車両がEDAかどうか
     *
     * @return boolean
     */
    public final boolean isEda() {
        boolean result = "11".equals(getLocalParam().getVclKnd());
        return result;
    }


    /**
     * ユーザが車両管理者か判断する
     *
     * @return boolean
     */
    public final boolean isVehicleManager() {
        boolean result = "1".equals(getLocalParam().getUsrMemType2());
        return result;
    }

    /**
     * 復帰モードが走行履歴かどうか
     * @return boolean
     */
    public final boolean isBackModeTripHistory(){
        // As with the other flags, a missing back mode yields false, because only an exact "1"
        // matches.
        return "1".equals(getLocalParam().getBackMode());
    }

    /**
     * Launcherから渡されたユーザの国コードを取得する
     *
     * @return String 国コード
     */
    public final String getUserCountry() {
        return getLocalParam().getUsrCountry();
    }

    /**
     * お知らせ情報フラグ
     *
     * @return boolean true:あり, false:なし
     */
    public final boolean haveNotice() {
        String flag = getLocalParam().getNoticeFlag();

        // XMLで取得できた場合のみお知らせ情報有りの判定を行う
        if (flag != null && flag.equals("1")) {
            return true;
        }

        return false;
    }


    /**
     * Intentに渡すXMLからパラメータを取得する
     * @return GL01Param パラメータ
     */
    protected final GL01Param getLocalParam() {

        try {
            // If reading the extra or parsing it throws, the catch logs a warning and falls
            // through, so the failure path returns a new empty GL01Param instead of propagating
            // the exception.
            String xml = getIntent().getStringExtra("xml");

            Serializer serializer = new Persister();
            GL01Param param = serializer.read(GL01Param.class, xml);
            return param;
        } catch (Exception e) {
            Log.w(LOG_TAG, "> >GL-1 XMLフォーマットが不正です");
        }

        return new GL01Param();
    }

    /**
     * AppCompatDelegate をインスタンス化します。
     *
     * @return AppCompatDelegate インスタンス
     */
    protected AppCompatDelegate getDelegate() {
        // Lazy creation means the delegate exists only once a toolbar or menu method first needs
        // it.
        if (delegate == null) {
            delegate = AppCompatDelegate.create(this, this);
        }
        return delegate;
    }


    public AbstractLocalContentsActivity() {
        super();
    }


    /**
     * Requires the content view to contain R.id.toolbar with a toolbar_title TextView. The
     * Toolbar's own title is blanked, so only the custom TextView shows the string from stringId.
     */
    public void initToolBar(int stringId) {
        // ツールバー設定
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");

        TextView titleView = (TextView)toolbar.findViewById(R.id.toolbar_title);
        titleView.setText(stringId);
        getDelegate().setSupportActionBar(toolbar);
        // The back icon and its close() handler are added only when a subclass overrides
        // addBackButtonOnToolBar to return true.
        if (addBackButtonOnToolBar()) {
            toolbar.setNavigationIcon(R.drawable.icon_back);
            toolbar.setNavigationOnClickListener(v -> close());
        }
    }




    /**
     * フッターナビゲーション設定
     */
    public void initTabBar() {

        // Read once into a final local, so the listener below uses the country from setup time
        // instead of re-parsing on every tap.
        final String countryCode = getUserCountry();

        navView = (BottomNavigationView)findViewById(R.id.bottom_navigation_local);
        // Layouts without the bottom navigation view skip all tab setup and leave navView null.
        if (navView == null) {
            return;
        }

        navView = (BottomNavigationView)findViewById(R.id.bottom_navigation_local);
        // A null tint list keeps each icon's own colours instead of applying the default tint.
        navView.setItemIconTintList(null);


        // 自車は常にOK
        navView.getMenu().findItem(R.id.action_car_home).setEnabled(true);

        // 通知は常にOK、通知の有無に関わらず同じアイコンを表示する
        showNotificationBadge(haveNotice());
        navView.getMenu().findItem(R.id.action_notification).setEnabled(true);

        // リンクは常にOK
        navView.getMenu().findItem(R.id.action_link).setEnabled(true);
        // The link tab's icon depends on the user's country; see getLinkIcon.
        navView.getMenu().findItem(R.id.action_link).setIcon(getLinkIcon());

        navView.setOnItemSelectedListener(new NavigationBarView.OnItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // タブ選択イベント
                if (onNavigationTabSelected(item.getItemId())) {
                    return true;
                }

                if (item.getItemId() == R.id.action_car_home) {
                    Log.d(LOG_TAG, " action_car_home");
                    Launcher.startLauncherFromLocal(navView.getContext(),
                            "201", "0", "0", countryCode);
                } else if (item.getItemId() == R.id.action_notification) {
                    Log.d(LOG_TAG, " action_notification");
                    Launcher.startLauncherFromLocal(navView.getContext(),
                            "402", "0", "0", countryCode);
                } else if (item.getItemId() == R.id.action_link) {
                    Log.d(LOG_TAG, " action_link");
                    Launcher.startLauncherFromLocal(navView.getContext(),
                            "403", "0", "0", countryCode);
                }

                // True is returned even for IDs that match no branch, which tells the view to mark
                // the item as selected.
                return true;
            }
        });

    }

    /**
     * When this is true, both menu callbacks defer to the platform defaults instead of inflating
     * or handling the custom items.
     */
    private boolean isNotPresentToolBar() {
        return findViewById(R.id.toolbar) == null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (isNotPresentToolBar()) {
            return super.onCreateOptionsMenu(menu);
        }

        // Each enabled hook inflates its own menu resource into the same Menu, in the order close,
        // driving history, warning history.
        if (addCloseButtonOnOptionsMenu()) {
            getDelegate().getMenuInflater().inflate(R.menu.close_menu, menu);
        }

        if(addDrivingHistoryButtonOnOptionsMenu()) {
            getDelegate().getMenuInflater().inflate(R.menu.driving_data_menu, menu);
        }

        if(addWarningHistoryButtonOnOptionsMenu()){
            getDelegate().getMenuInflater().inflate(R.menu.warning_notification, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (isNotPresentToolBar()) {
            return super.onOptionsItemSelected(item);
        }

        // Items are matched by ID. Driving history passes the overridable getCountryCode, which
        // defaults to "", not the user country from the launch XML.
        if (item.getItemId() == R.id.action_close) {
            close();
            return true;
        } else if(item.getItemId() == R.id.action_driving_history){
            Launcher.startLauncherDrivingHistoryFromLocal(this, getLocalFunctionId(), getCountryCode());
            return true;
        } else if (item.getItemId() == R.id.action_warning_history) {
            startWarningHistory();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 国コード取得処理
     * デフォルトは空文字
     * @return 国コード
     */
    protected String getCountryCode() {
        return "";
    }

    // 国コードに応じたリンクアイコンを取得する
    private int getLinkIcon() {
        String code = getUserCountry();
        // Any country other than KWT, BHR or QAT, including an empty or missing code, gets the
        // default link icon.
        if(code == null){
            return R.drawable.ic_afm;
        }else if(code.equals(Constants.CountryCode.KWT.toString())){
            return R.drawable.ic_mnss;
        }else if(code.equals(Constants.CountryCode.BHR.toString())){
            return R.drawable.ic_ekk;
        }else if(code.equals(Constants.CountryCode.QAT.toString())){
            return R.drawable.ic_aam;
        }else{ // その他
            return R.drawable.ic_afm;
        }
    }

    /**
     * 通知マークを表示する
     *
     * @param haveNotice 通知有フラグ
     */
    private void showNotificationBadge(boolean haveNotice) {
        // どんな状態でも同じ画像
        navView.getMenu().findItem(R.id.action_notification).setIcon(R.drawable.ic_inbox_badge_local);
    }

    /**
     * メニュー画面に戻る
     */
    protected void close() {
        // Returns to the Launcher menu with the function ID ("" if missing) and getCountryCode;
        // like the driving history item, it uses getCountryCode rather than getUserCountry.
        Launcher.startLauncherMenuFromLocal(this, getLocalFunctionId(), getCountryCode());
    }

    /**
     * ツールバーに戻るボタンを追加するか
     * @return true=>追加する
     */
    protected boolean addBackButtonOnToolBar() {
        return false;
    }

    /**
     * オプションメニュにクローズボタンを追加するか
     * @return true=>追加する
     */
    protected boolean addCloseButtonOnOptionsMenu() {
        return false;
    }

    /**
     * オプションメニュに走行情報履歴ボタンを追加するか
     * @return true=>追加する
     */
    protected boolean addDrivingHistoryButtonOnOptionsMenu(){
        return false;
    }

    /**
     * オプションメニュに警報履歴ボタンを追加するか
     * @return true=>追加する
     */
    protected boolean addWarningHistoryButtonOnOptionsMenu(){
        return false;
    }

    /**
     * タブ選択イベントフック用メソッド(オーバーライド可能)
     * @return true => 以降の処理を行わない, false => 遷移処理
     */
    protected boolean onNavigationTabSelected(int itemId) {
        // Called first for every tab selection in initTabBar; return true to replace the default
        // Launcher transition for that item.
        return false;
    }

    @Override
    public void onSupportActionModeStarted(ActionMode mode) {

    }

    @Override
    public void onSupportActionModeFinished(ActionMode mode) {

    }

    @Override
    public ActionMode onWindowStartingSupportActionMode(ActionMode.Callback callback) {
        // Returning null lets the delegate start the action mode itself.
        return null;
    }

    /**
     * Empty by default, so the warning history menu item does nothing unless a subclass overrides
     * this.
     */
    protected void startWarningHistory() {}

}
