/*
 * Shown when SIM activation fails. It offers a button that calls the support desk number from
 * service key 25-M01. The toolbar close icon and the back key both return to home when
 * HomeActivity is running, and otherwise to login.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.form.FormItem;
import th.co.fenrano.smartGBOOK.launcher.net.ServiceKey;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;

public class SimActivateErrorActivity extends AppBarGooglePlayActivity implements View.OnClickListener {
    /**
     * SIMアクティベートエラー画面Activity生成処理
     *
     * @param bundle
     */
    @Override
    public void onCreate(Bundle bundle) {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // mAction is set from formId before super.onCreate, so it is already in place while
            // the base class creates the screen.
            mAction = extras.getBundle("formParams").getString("formId");
        }
        super.onCreate(bundle);
    }


    /**
     * Customize Title Bar
     *
     * @return
     */
    @Override
    protected TextView customizeTitleBar() {
        // Uses the layout's toolbar as the action bar with a close icon as the up indicator, and
        // returns its title view for the caller to fill.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close);
        TextView title = toolbar.findViewById(R.id.toolbar_title);
        return title;
    }

    /**
     * Back Button Process
     *
     * @return
     */
    @Override
    public boolean onSupportNavigateUp() {
        //Page Transition
        backToForm(new FormItem(HomeActivity.isRunning() ? "home" : "login"), true);
        return true;
    }

    /**
     * 戻るボタンの操作受信処理。
     *
     * @param keyCode
     * @param event
     * @return
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consumes the back key and goes to the same form as the close icon.
            backToForm(new FormItem(HomeActivity.isRunning() ? "home" : "login"), true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * コントロール再構築
     */
    @Override
    protected void resetControls() {
        Log4z.trace("###START");
        super.resetControls();

        // サポートデスク電話連絡ボタン
        Button supportTelButton = findViewById(R.id.btn_sim_activate_error);
        supportTelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is read from the TEL attribute of that service key on each tap,
                // logged, and passed to call.
                String serviceKey = ServiceKey.getInstance().getServiceKeyAttr("25-M01", "TEL");
                Log4z.info(LOG_TAG + "サポートデスク電話番号->" + serviceKey);
                call(serviceKey);
            }
        });
    }
}
