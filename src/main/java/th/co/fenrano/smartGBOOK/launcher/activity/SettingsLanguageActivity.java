package th.co.fenrano.smartGBOOK.launcher.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import th.co.fenrano.smartGBOOK.launcher.AppMain;

/**
 * The language choice of the account settings menu ("settings_language"). It is the language
 * selection screen, opened on the app's current language; on leaving it answers result 104 when
 * the language was changed, so the settings menu redraws its texts, and nothing otherwise.
 */
public class SettingsLanguageActivity extends SelectLanguageActivity {

    private String mLanguageBefore = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mLanguageBefore = AppMain.getAppLanguageCode();
        Bundle formParams = getIntent().getBundleExtra("formParams");
        if (formParams != null && !TextUtils.isEmpty(mLanguageBefore)) {
            formParams.putString(BUNDLE_EXISTING_SELECT_LANGUAGE, mLanguageBefore);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onSupportNavigateUp() {
        returnSettingsMenu();
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnSettingsMenu();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void returnSettingsMenu() {
        if (!TextUtils.equals(mLanguageBefore, AppMain.getAppLanguageCode())) {
            setResult(104);
        }
        finish();
    }
}
