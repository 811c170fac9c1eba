/*
 * Lets the user pick English or Arabic as the language, marking the current choice with a check
 * icon. The starting choice comes from the form parameters, falling back to AppMain's language
 * code. Tapping the row that is not checked saves that choice and applies it as the locale. The
 * app language code is then re-applied and the title refreshed. Leaving by back or Up returns the
 * selected code to the caller with result code 110.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.Locale;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;

public class SelectLanguageActivity extends AppBarGooglePlayActivity {
    /**
     * Result extra key under which returnSetting hands back the selected code.
     */
    public static final String PARAM_SETTING_SELECT_LANGUAGE = "param_setting_select_language";
    /**
     * Form parameter key that carries the language selected when the screen opens.
     */
    public static final String BUNDLE_EXISTING_SELECT_LANGUAGE = "bundle_existing_select_language";

    private ConstraintLayout mLanguageENRow = null;
    private ConstraintLayout mLanguageARRow = null;
    private ImageView mImageViewENCheck = null;
    private ImageView mImageViewARCheck = null;
    /**
     * Starts empty, so if there are no form parameters, neither check icon is shown.
     */
    private String selectLanguageCode = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            Bundle param = extras.getBundle("formParams");
            // As in the other activities, the formId goes into mAction before the base class
            // onCreate runs.
            mAction = param.getString("formId");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected TextView customizeTitleBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        return toolbar.findViewById(R.id.toolbar_title);
    }

    @Override
    public boolean onSupportNavigateUp() {
        returnSetting();
        return true;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnSetting();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void resetControls() {
        Log4z.trace("###START");
        mLanguageENRow = findViewById(R.id.select_language_en_row);
        mLanguageARRow = findViewById(R.id.select_language_ar_row);
        mImageViewENCheck = findViewById(R.id.select_language_en_check_icon);
        mImageViewARCheck = findViewById(R.id.select_language_ar_check_icon);
        mLanguageENRow.setOnClickListener(this);
        mLanguageARRow.setOnClickListener(this);

        if (getIntent().getExtras() != null) {
            Bundle bndParam = getIntent().getExtras().getBundle("formParams");
            // A missing key falls back to AppMain's language code in upper case. A missing
            // formParams bundle leaves the code as "".
            if (bndParam != null)
                selectLanguageCode = bndParam.getString(BUNDLE_EXISTING_SELECT_LANGUAGE, AppMain.getLanguageCode().toUpperCase(Locale.ENGLISH));
        }

        // The match is by prefix, so any code starting with "EN" or "AR" picks that row. Any other
        // code hides both check icons.
        if (selectLanguageCode.startsWith("EN")) {
            mImageViewENCheck.setVisibility(View.VISIBLE);
            mImageViewARCheck.setVisibility(View.GONE);
        } else if (selectLanguageCode.startsWith("AR")) {
            mImageViewENCheck.setVisibility(View.GONE);
            mImageViewARCheck.setVisibility(View.VISIBLE);
        } else {
            mImageViewENCheck.setVisibility(View.GONE);
            mImageViewARCheck.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.select_language_en_row) {
            // Tapping a row that is already checked does nothing.
            if (mImageViewENCheck.getVisibility() != View.VISIBLE) {
                selectLanguageCode = "EN";
                mImageViewENCheck.setVisibility(View.VISIBLE);
                mImageViewARCheck.setVisibility(View.GONE);

                // The new code is saved and applied first. The last setLocale call below then uses
                // the app language code. For example, picking EN while the app language is AR
                // passes AR last.
                saveLocale(selectLanguageCode);
                setLocale(selectLanguageCode);

                String appLanguageCode = AppMain.getAppLanguageCode();
                // If the app language code is unset, it is derived from the "language" preference
                // in "SMGB_File2": "AR" when it starts with AR, otherwise "EN". It is then cached
                // in AppMain, so later taps skip this lookup.
                if (appLanguageCode == null || appLanguageCode.length() == 0) {
                    //app language
                    SharedPreferences prefSetting = getSharedPreferences("SMGB_File2", Activity.MODE_PRIVATE);
                    appLanguageCode = "EN";
                    if (prefSetting.getString("language", AppMain.getLanguageCode()).toUpperCase(Locale.ENGLISH).startsWith("AR")) {
                        appLanguageCode = "AR";
                    }
                    AppMain.setAppLanguageCode(appLanguageCode);
                }

                setLocale(appLanguageCode);
                updateFormTitle();
            }
        } else if (v.getId() == R.id.select_language_ar_row) {
            // Same steps as the English row, with the two icons swapped.
            if (mImageViewARCheck.getVisibility() != View.VISIBLE) {
                selectLanguageCode = "AR";
                mImageViewENCheck.setVisibility(View.GONE);
                mImageViewARCheck.setVisibility(View.VISIBLE);

                saveLocale(selectLanguageCode);
                setLocale(selectLanguageCode);

                String appLanguageCode = AppMain.getAppLanguageCode();
                if (appLanguageCode == null || appLanguageCode.length() == 0) {
                    //app language
                    SharedPreferences prefSetting = getSharedPreferences("SMGB_File2", Activity.MODE_PRIVATE);
                    appLanguageCode = "EN";
                    if (prefSetting.getString("language", AppMain.getLanguageCode()).toUpperCase(Locale.ENGLISH).startsWith("AR")) {
                        appLanguageCode = "AR";
                    }
                    AppMain.setAppLanguageCode(appLanguageCode);
                }

                setLocale(appLanguageCode);
                updateFormTitle();
            }
        } else {
            super.onClick(v);
        }
    }

    private void returnSetting() {
        Intent intent = new Intent();
        intent.putExtra(PARAM_SETTING_SELECT_LANGUAGE, selectLanguageCode);
        // Result code 110 is returned on every exit, even when nothing changed. The extra then
        // carries the unchanged or empty code.
        setResult(110, intent);
        finish();
    }

}
