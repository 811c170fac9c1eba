/*
 * Builds a list of link entries from numbered service-key attributes and opens the chosen one
 * either as a web page or as another installed app. updateData asks getLinksServiceKey for keys 1,
 * 2, 3 and so on, and setLinkOrLocalAppInfo turns each key into a FormItem. The finished list goes
 * into formData before the superclass update runs. gotoNextForm then acts on items whose action is
 * "start_links". Both the back key and the up arrow return to the "home" form and differ only in
 * the second flag passed to backToForm.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.form.FormItem;
import th.co.fenrano.smartGBOOK.launcher.net.ServiceKey;

public class LinksActivity extends AppBarGooglePlayActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean onNavigationTabSelected(int navId) {
        // Selecting this screen's own tab is consumed here, so the superclass handler never runs
        // for it.
        if (navId == R.id.action_link) {
            return true;
        }

        return super.onNavigationTabSelected(navId);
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
        backToForm(new FormItem("home"), true, false);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            backToForm(new FormItem("home"), false, false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void updateData() {
        ArrayList<FormItem> linksItems = new ArrayList<FormItem>();

        // Collect numbered link entries until a service key has no attributes
        String linksServiceKey;
        int index = 1;
        // The scan stops at the first missing index, so gaps end the list: if keys 1 and 2 exist
        // but 3 does not, only two items appear even when 4 exists.
        while (true) {
            linksServiceKey = getLinksServiceKey(index);
            if (!setLinkOrLocalAppInfo(linksItems, linksServiceKey)) break;
            index++;
        }

        formData = linksItems;
        super.updateData();
    }

    @Override
    protected void gotoNextForm(FormItem formItem) {
        if (formItem.getAction().equals("start_links")) {
            // A web URL takes priority, and the app launch is tried only when the item carries no
            // URL.
            if (formItem.map.get("linkWebUrl") != null) {
                browse(String.valueOf(formItem.map.get("linkWebUrl")));
            } else {
                String localAppPackageName = String.valueOf(formItem.map.get("localAppPackageName"));
                String localAppClassName = String.valueOf(formItem.map.get("localAppClassName"));
                String localAppStoreId = String.valueOf(formItem.map.get("localAppStoreId"));

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setClassName(localAppPackageName, localAppClassName);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // If no activity matches the explicit package and class, usually because the app
                // is not installed, its Play Store page is opened instead.
                try {
                    startActivity(intent);
                } catch(ActivityNotFoundException e) {
                    browse("https://play.google.com/store/apps/details?id=" + localAppStoreId);
                }
            }
        } else {
            // Any other action is handed to the shared factory to open the matching screen.
            Bundle nextParams = prepareNextFormParams(formItem);
            ActivityFactory.getInstance().gotoNextForm(this, nextParams);
        }
    }

    private boolean setLinkOrLocalAppInfo(ArrayList<FormItem> linksItems, String linksServiceKey) {
        HashMap<String, String> attrs = ServiceKey.getInstance().getServiceKeyAttrs(linksServiceKey);
        // A null result tells updateData that no more numbered keys exist.
        if (attrs == null) return false;

        String text1 = attrs.get("TEXT1");
        String localAppPackageName = attrs.get("TEXT2");
        String localAppClassName = attrs.get("TEXT3");
        String text = attrs.get("TEXT");
        String webUrl = attrs.get("URL");
        // For key "35-M01-2-TH" this builds "links_icon_35_m01_2_th", and getIdentifier returns 0
        // when no such drawable exists.
        String imageResourceIdName = "links_icon_" + linksServiceKey.toLowerCase(Locale.US).replaceAll("-", "_");
        int imageResourceId = getResources().getIdentifier(imageResourceIdName, "drawable", getPackageName());
        // TEXT1, when present, replaces TEXT for both displayed strings.
        FormItem formItem = new FormItem(27, (text1 != null) ? text1 : text, (text1 != null) ? text1 : text,
                String.valueOf(imageResourceId), "start_links", true, false);
        // Clearing first leaves exactly the four link keys that gotoNextForm reads.
        formItem.map.clear();
        formItem.map.put("localAppPackageName", localAppPackageName);
        formItem.map.put("localAppClassName", localAppClassName);
        formItem.map.put("linkWebUrl", webUrl);
        // The store ID reuses the package name from TEXT2, so the Play Store fallback targets the
        // same app.
        formItem.map.put("localAppStoreId", localAppPackageName);
        linksItems.add(formItem);
        return true;
    }

    public static String getLinksServiceKey(int linksNumber) {
        // Index 1 with country code "TH" gives "35-M01-1-TH".
        return "35-M01-" + linksNumber + "-" + AppMain.getGBookUser().getCountryCode();
    }
}
