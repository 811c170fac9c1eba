/*
 * Checks the information screens (FAQ, news, what's new, recommended sites, the links tab and the
 * app-update guide) against the backend that BackendRule runs, with an InfoPhone that logs in,
 * opens screens by form intent and waits for asynchronous answers. Lists are read by walking each
 * laid-out row and collecting the text of every visible, non-empty TextView in order. A link is
 * checked either as the URL a WebView last loaded or as the VIEW intent the app starts. rows, find
 * and text are package-visible, and the @After closes every screen the phone opened.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import me.co.alrerix.lconnectme.R;
import me.co.alrerix.lconnectme.backend.BackendRule;

/** The FAQ, news, what's new and recommended sites from the backend, the links tab, the app's web page, the guides. */
@RunWith(RobolectricTestRunner.class)
public class InformationTest {

    @Rule
    public final BackendRule backend = new BackendRule();

    private final InfoPhone phone = new InfoPhone();

    @After
    public void closeScreens() {
        phone.close();
    }

    @Test
    public void aQuestionOfTheFaqOpensWithItsAnswer() {
        phone.logIn();
        FAQRenewalActivity faq = phone.open(FAQRenewalActivity.class, InfoPhone.formIntent("faq"));
        // find gives null until the question's row is bound, so waitFor keeps polling until the
        // backend's answer has been laid out.
        View question = InfoPhone.waitFor(() -> find(faq.findViewById(R.id.list), "Why don't I get notifications?"));

        // The match is a TextView inside the row; clickable walks up to the nearest ancestor that
        // takes clicks.
        clickable(question).performClick();
        FAQDetailActivity detail = phone.follow(FAQDetailActivity.class);
        assertEquals("Why don't I get notifications?", text(detail, R.id.faq_detail_question));
        assertTrue(text(detail, R.id.faq_detail_answer).startsWith("Allow notifications for the app"));
    }

    @Test
    public void newsWhatsNewAndSitesComeFromTheBackendAndASiteOpensInTheAppsWebPage() {
        phone.logIn();
        InformationDetailActivity news = phone.open(InformationDetailActivity.class, InfoPhone.formIntent("news"));
        // Each news row gives its date and then its text, so two items give four strings in that
        // order.
        assertEquals(List.of("2024/05/20", "Service maintenance on 1 June, 01:00 to 03:00. Remote functions are unavailable meanwhile.",
                "2024/05/01", "The connected service is now offered in Qatar."), rows(news));
        InformationDetailActivity whatsNew = phone.open(InformationDetailActivity.class, InfoPhone.formIntent("whats-new"));
        assertEquals(List.of("2024/05/15", "New in this version: swipe a notification to delete it."), rows(whatsNew));

        // The same screen shows the recommended sites for the "link" form; each site gives a title
        // and a description.
        InformationDetailActivity sites = phone.open(InformationDetailActivity.class, InfoPhone.formIntent("link"));
        assertEquals(List.of("Owner site", "Manuals and offers for owners", "Roadside help", "What to do after a breakdown"), rows(sites));
        ListView list = sites.findViewById(R.id.formBody);
        // Position 1 is the second site; the app then starts CommonWebActivity for it.
        list.performItemClick(list.getChildAt(1), 1, 1);
        CommonWebActivity web = phone.follow(CommonWebActivity.class);
        // The web view is found by walking the decor view, not by id.
        assertEquals("http://localhost:18088/web/roadside-help", shadowOf(webView(web.getWindow().getDecorView())).getLastLoadedUrl());
    }

    @Test
    public void theLinkTabListsTheCountrysLinksAndOpensOneInTheBrowser() {
        phone.logIn().findViewById(R.id.action_link).performClick();
        LinksActivity links = phone.follow(LinksActivity.class);
        assertEquals(List.of("Owner site"), rows(links));
        ListView list = links.findViewById(R.id.formBody);
        assertEquals(1, list.getCount());
        // The row's first child TextView must carry a start compound drawable.
        assertNotNull(((TextView) ((ViewGroup) list.getChildAt(0)).getChildAt(0)).getCompoundDrawablesRelative()[0]);

        list.performItemClick(list.getChildAt(0), 0, 0);
        // The tap starts no screen of the app; the browser intent is the next start that the
        // application recorded.
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://localhost:18088/web/35-M01-1-ARE", browser.getDataString());
    }

    @Test
    public void theAppUpdateGuideOpensTheUpdatePageOfTheServiceKeysInTheBrowser() {
        phone.logIn();
        GuideActivity guide = phone.open(GuideActivity.class, InfoPhone.formIntent("app-update"));
        assertEquals(guide.getString(R.string.sgt_app_update), text(guide, R.id.TextViewTitle));
        assertTrue(guide.findViewById(R.id.CheckBox_NoNeed_Notice).isShown());

        // Draining first makes getNextStartedActivity return the button's intent rather than one
        // queued earlier.
        InfoPhone.drainStarts();
        guide.findViewById(R.id.ButtonToAppUpdate).performClick();
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://localhost:18088/web/01-M21", browser.getDataString());
    }

    @Test
    public void withoutAnAnswerTheFaqShowsTheConnectionError() {
        phone.logIn();
        // With the backend stopped, the FAQ request cannot connect, and the app shows its
        // network-failure message.
        backend.get().stop();
        phone.open(FAQRenewalActivity.class, InfoPhone.formIntent("faq"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.sgm_err_net_failed), InfoPhone.dialogMessage());
    }

    /** The texts the list's rows show, once it has some. */
    static List<String> rows(Activity screen) {
        ListView list = screen.findViewById(R.id.formBody);
        return InfoPhone.waitFor(() -> {
            List<String> texts = new ArrayList<>();
            for (int i = 0; i < list.getChildCount(); i++) texts(list.getChildAt(i), texts);
            // An empty result becomes null so that waitFor waits until at least one row has text.
            return texts.isEmpty() ? null : texts;
        });
    }

    private static void texts(View v, List<String> into) {
        // Hidden subtrees are skipped so that labels the row does not show are left out.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) into.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), into);
    }

    static View find(View v, String text) {
        // contentEquals compares the CharSequence directly, which also matches styled text.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static View clickable(View v) {
        while (!v.isClickable()) v = (View) v.getParent();
        return v;
    }

    /**
     * Depth-first, the first WebView found wins; null when the tree has none.
     */
    private static WebView webView(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = webView(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
