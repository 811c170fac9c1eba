/*
 * Drives the inbox end to end under Robolectric against the backend that BackendRule runs, with an
 * InfoPhone that opens the screens the app starts and lets its requests and main looper run. The
 * seeded inbox lists three notifications newest first, and the tests check that the first is
 * unread and the second is read. Deletes change what the backend holds, and a reopened list shows
 * that. Rows are read from the RecyclerView's attached children, so only laid-out rows count.
 * closeScreens destroys every screen the phone opened, so no screen of one test runs into the
 * next.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import me.co.alrerix.lconnectme.R;
import me.co.alrerix.lconnectme.backend.BackendRule;

/** The inbox (list, detail, delete by swipe or in the detail) and the unread badge. */
@RunWith(RobolectricTestRunner.class)
public class InboxTest {

    @Rule
    public final BackendRule backend = new BackendRule();

    /**
     * Keeps every screen it opens, so close() can tear them all down after each test.
     */
    private final InfoPhone phone = new InfoPhone();

    @After
    public void closeScreens() {
        // Lets pending background work finish first, then pauses, stops and destroys each screen
        // that is still alive.
        phone.close();
    }

    @Test
    public void theMemberReadsTheUnreadNotificationAndTheBadgeGoes() {
        HomeActivity home = phone.logIn();
        // waitFor polls until the supplier gives non-null, so false becomes null to keep waiting;
        // the icon is matched by the drawable resource it was created from.
        InfoPhone.waitFor(() -> badge(home) == R.drawable.ic_inbox_badge ? true : null);

        home.findViewById(R.id.action_notification).performClick();
        InboxListActivity list = phone.follow(InboxListActivity.class);
        assertEquals(List.of("Periodic inspection due", "Dealer news", "Welcome to LConnect"), titles(list));
        assertTrue(row(list, 0).findViewById(R.id.notification_unread).isShown());
        assertTrue(!row(list, 1).findViewById(R.id.notification_unread).isShown());

        // Opening a notification marks it read, and the badge check at the end depends on that.
        row(list, 0).findViewById(R.id.notification_main_area).performClick();
        InboxDetailActivity detail = phone.follow(InboxDetailActivity.class);
        assertEquals("Periodic inspection due", text(detail, R.id.tv_inbox_detail_notification_content));
        assertTrue(text(detail, R.id.tv_inbox_detail_message).startsWith("Your car is due for its 12-month inspection"));

        // back from the list (opened from the tab) rebuilds home, which asks for the unread count again
        InfoPhone.back(list);
        // Back from the list makes the app start HomeActivity anew, and follow waits for that
        // start.
        HomeActivity again = phone.follow(HomeActivity.class);
        InfoPhone.waitFor(() -> badge(again) == R.drawable.ic_inbox ? true : null);
    }

    @Test
    public void aSwipedRowIsDeletedOnlyAfterTheConfirmation() {
        phone.logIn();
        InboxListActivity list = openList();

        // The swipe slides the second row left to uncover its buttons; the tap at the list's right
        // end lands on them and only raises the confirmation dialog.
        InfoPhone.swipeLeft(list, row(list, 1));
        InfoPhone.tapRightEnd(list, row(list, 1));
        assertEquals(list.getString(R.string.sgm_inbox_remove), InfoPhone.dialogMessage());
        InfoPhone.tapDialogButton(AlertDialog.BUTTON_POSITIVE);

        // The delete is answered asynchronously, so reading the titles at once could still see
        // three rows.
        InfoPhone.waitFor(() -> titles(list).size() == 2 ? true : null);
        assertEquals(List.of("Periodic inspection due", "Welcome to LConnect"), titles(list));
        // the backend no longer has it either
        assertEquals(List.of("Periodic inspection due", "Welcome to LConnect"), titles(openList()));
    }

    @Test
    public void deletingInTheDetailShowsTheNextOlderNotificationAndTheLastClosesIt() {
        phone.logIn();
        InboxListActivity list = openList();
        row(list, 0).findViewById(R.id.notification_main_area).performClick();
        InboxDetailActivity detail = phone.follow(InboxDetailActivity.class);

        // Deleting in the detail moves it on to the next older notification, not back to the list.
        detail.findViewById(R.id.action_garbage).performClick();
        InfoPhone.tapDialogButton(AlertDialog.BUTTON_POSITIVE);
        // the next one is a dealer's web page
        InfoPhone.waitFor(() -> "Dealer news".equals(text(detail, R.id.tv_inbox_detail_notification_content)) ? true : null);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.wv_inbox_detail_message).getVisibility());
        assertEquals("http://localhost:18088/web/dealer-news", shadowOf((android.webkit.WebView) detail.findViewById(R.id.wv_inbox_detail_message)).getLastLoadedUrl());

        // Two more deletes empty the inbox; null marks the last one, after which there is no next
        // title to wait for.
        for (String next : new String[]{"Welcome to LConnect", null}) {
            detail.findViewById(R.id.action_garbage).performClick();
            InfoPhone.tapDialogButton(AlertDialog.BUTTON_POSITIVE);
            if (next != null) InfoPhone.waitFor(() -> next.equals(text(detail, R.id.tv_inbox_detail_notification_content)) ? true : null);
        }
        // nothing is left: the detail closes and hands the list its result, and the list shows it is empty
        InfoPhone.waitFor(() -> detail.isFinishing() ? true : null);
        // Robolectric does not hand results back by itself, so the detail's result code goes to
        // the list with the intent that started the detail.
        shadowOf(list).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), null);
        InfoPhone.waitFor(() -> list.findViewById(R.id.tv_inbox_list_no_notification).isShown() ? true : null);
    }

    @Test
    public void aServerErrorOnTheListShowsItsCode() {
        // not logged in: the backend doesn't know the passport and answers 202
        InboxListActivity list = phone.open(InboxListActivity.class, listIntent());
        // The dialog shows the server's error code, and the list gets no rows.
        assertTrue(InfoPhone.dialogMessage().contains("202205024801"));
        assertTrue(titles(list).isEmpty());
    }

    private InboxListActivity openList() {
        // Clears queued starts so that a later follow cannot pick up an intent from before.
        InfoPhone.drainStarts();
        return phone.open(InboxListActivity.class, listIntent());
    }

    private static Intent listIntent() {
        return InfoPhone.formIntent("inbox-list");
    }

    private static int badge(HomeActivity home) {
        BottomNavigationView tabs = home.findViewById(R.id.bottom_navigation);
        // getCreatedFromResId gives the resource id the icon drawable was built from, the value
        // the tests compare.
        return shadowOf(tabs.getMenu().findItem(R.id.action_notification).getIcon()).getCreatedFromResId();
    }

    private static View row(InboxListActivity list, int i) {
        // i indexes attached children, which is the adapter position only while the list is at its
        // top.
        return ((RecyclerView) list.findViewById(R.id.list)).getChildAt(i);
    }

    private static List<String> titles(InboxListActivity list) {
        // Idling first lets pending binds and layout reach the rows before they are counted.
        InfoPhone.idle();
        RecyclerView rows = list.findViewById(R.id.list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) titles.add(text(rows.getChildAt(i), R.id.notification_content));
        return titles;
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
