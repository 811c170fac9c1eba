/*
 * Feeds MessagingService, created through Robolectric.buildService, RemoteMessages that name their
 * push type in a "message" data entry. It then reads NotificationManager's active notifications,
 * telling the pushes apart from the dealer poll's by their notification_layout content view. The
 * tap tests open StartNotifyActivity and check whether it leads to InboxListActivity or
 * StartActivity. The token tests read the PREFERENCES_TAG_FCM preferences to see whether
 * onNewToken registered the token for the logged-in member or only kept it.
 */
package th.co.fenrano.smartGBOOK.launcher.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import me.co.alrerix.lconnectme.R;
import me.co.alrerix.lconnectme.backend.BackendRule;
import th.co.fenrano.smartGBOOK.launcher.activity.InboxListActivity;
import th.co.fenrano.smartGBOOK.launcher.activity.InfoPhone;
import th.co.fenrano.smartGBOOK.launcher.activity.StartActivity;
import th.co.fenrano.smartGBOOK.launcher.activity.StartNotifyActivity;

/**
 * Push messages, delivered to MessagingService as Firebase delivers them, become the app's
 * notifications; a tap routes through StartNotifyActivity; a new token is registered with the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Rule
    public final BackendRule backend = new BackendRule();

    private final InfoPhone phone = new InfoPhone();

    @After
    public void closeScreens() {
        phone.close();
    }

    @Test
    public void aNewNotificationPushIsShownAndItsTapOpensTheInbox() {
        phone.logIn();
        // SMGB_Push01 is a type the app turns into a notification; SMGB_Push999 further down is
        // not.
        messaging().onMessageReceived(push("SMGB_Push01"));

        // Any count other than one gives null, so this waits for exactly one push notification and
        // returns it.
        Notification posted = InfoPhone.waitFor(() -> pushNotifications() == 1 ? pushNotification() : null);
        assertEquals(R.layout.notification_layout, posted.contentView.getLayoutId());
        // Inflates the RemoteViews into a throwaway FrameLayout so that the title view's text can
        // be read.
        View shown = posted.contentView.apply(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication()));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.sgt_push01_title),
                ((TextView) shown.findViewById(R.id.notification_title)).getText().toString());

        // Robolectric's PendingIntent shadow gives back the intent a tap would send.
        Intent tapped = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(StartNotifyActivity.class.getName(), tapped.getComponent().getClassName());
        InfoPhone.drainStarts();
        phone.open(StartNotifyActivity.class, tapped);
        // home runs, so the inbox opens over it
        InboxListActivity inbox = phone.follow(InboxListActivity.class);
        // Counts the list's child views, not adapter items, so three rows must be laid out and the
        // list shown.
        InfoPhone.waitFor(() -> inbox.findViewById(R.id.list).isShown() && ((android.view.ViewGroup) inbox.findViewById(R.id.list)).getChildCount() == 3 ? true : null);
    }

    @Test
    public void aTapWithoutTheHomeScreenStartsTheAppWithTheNotification() {
        // No login and no home screen running; the notification data is an empty Bundle.
        Intent tapped = new Intent(RuntimeEnvironment.getApplication(), StartNotifyActivity.class)
                .putExtra(MessagingService.NOTIFICATION_DATA, new android.os.Bundle());
        phone.open(StartNotifyActivity.class, tapped);
        Intent start = InfoPhone.waitForStart(StartActivity.class);
        assertNotNull(start.getBundleExtra(MessagingService.NOTIFICATION_DATA));
    }

    @Test
    public void aLoggedOutMemberGetsNoNotificationAndAnUnknownTypeNone() {
        // Logged out, the push is checked at once, with no wait for a notification.
        messaging().onMessageReceived(push("SMGB_Push01"));
        assertEquals(0, pushNotifications());

        phone.logIn();
        messaging().onMessageReceived(push("SMGB_Push999"));
        assertEquals(0, pushNotifications());
    }

    @Test
    public void aNewTokenIsRegisteredForTheLoggedInMember() {
        phone.logIn();
        messaging().onNewToken("fcm-token-0001");

        SharedPreferences fcm = RuntimeEnvironment.getApplication().getSharedPreferences("PREFERENCES_TAG_FCM", Context.MODE_PRIVATE);
        InfoPhone.waitFor(() -> fcm.getBoolean("fcm_token_registered", false) ? true : null);
        // "a1000001" is expected to be the member phone.logIn() signs in.
        assertEquals("a1000001", fcm.getString("fcm_token_registered_user", null));
        assertEquals("fcm-token-0001", MessagingService.getRegisteredToken(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void aTokenBeforeLoginIsKeptButNotRegistered() {
        messaging().onNewToken("fcm-token-0002");
        // Lets pending work run first, so that a late registration would show in the check below.
        InfoPhone.idle();
        assertFalse(MessagingService.hasRegisteredToken(RuntimeEnvironment.getApplication()));
        // With true, the kept token comes back even though it was never registered.
        assertEquals("fcm-token-0002", MessagingService.getRegisteredToken(RuntimeEnvironment.getApplication(), true));
    }

    private static MessagingService messaging() {
        // Builds and creates a new service for every call, so no state carries over in the service
        // object between calls.
        return Robolectric.buildService(MessagingService.class).create().get();
    }

    private static RemoteMessage push(String type) {
        return new RemoteMessage.Builder("me.co.alrerix.lconnectme@fcm.googleapis.com").addData("message", type).build();
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The notifications the pushes posted (the dealer polling after login posts its own). */
    private static int pushNotifications() {
        int pushes = 0;
        for (android.service.notification.StatusBarNotification n : notifications().getActiveNotifications()) {
            // A notification without a custom content view has a null contentView, hence the null
            // check before reading its layout id.
            if (n.getNotification().contentView != null && n.getNotification().contentView.getLayoutId() == R.layout.notification_layout) pushes++;
        }
        return pushes;
    }

    private static Notification pushNotification() {
        for (android.service.notification.StatusBarNotification n : notifications().getActiveNotifications()) {
            if (n.getNotification().contentView != null && n.getNotification().contentView.getLayoutId() == R.layout.notification_layout) return n.getNotification();
        }
        throw new AssertionError("no push notification");
    }
}
