/*
 * Checks the dealer information polling against the BackendRule backend. Logging in must enqueue
 * one unique WorkManager job named DealerInfoPollingWorker, whose run posts notification 1003 with
 * the count of new dealer messages. Direct calls to DealerInfoPollingService.polling() then show
 * that a poll with nothing new, or one refused because no one is logged in, posts nothing. The
 * receiver tests set the task list of Robolectric's ActivityManager shadow to decide whether a tap
 * brings up HomeActivity or starts StartActivity.
 */
package th.co.fenrano.smartGBOOK.launcher.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import me.co.alrerix.lconnectme.backend.BackendRule;
import th.co.fenrano.smartGBOOK.launcher.activity.HomeActivity;
import th.co.fenrano.smartGBOOK.launcher.activity.InfoPhone;
import th.co.fenrano.smartGBOOK.launcher.activity.StartActivity;

/** The dealer information polling (WorkManager worker, polling service) and its notification. */
@RunWith(RobolectricTestRunner.class)
public class DealerInfoPollingTest {

    /**
     * Every lookup below fetches the dealer notification by this id, so it must match the id the
     * app posts with.
     */
    private static final int DEALER_NOTIFICATION = 1003;

    @Rule
    public final BackendRule backend = new BackendRule();

    private final InfoPhone phone = new InfoPhone();

    @After
    public void closeScreens() {
        phone.close();
    }

    @Test
    public void theLoginStartsThePollWhoseFirstRunNotifiesTheDealersNewMessages() throws Exception {
        phone.logIn();
        // get() blocks for the unique work's state; one entry means the login enqueued it under
        // that name once.
        List<WorkInfo> work = WorkManager.getInstance(context()).getWorkInfosForUniqueWork("DealerInfoPollingWorker").get();
        assertEquals(1, work.size());

        Notification dealer = InfoPhone.waitFor(() -> shadowOf(notifications()).getNotification(DEALER_NOTIFICATION));
        assertEquals("You have 2 new messages from your dealer.", dealer.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void aPollWithNothingNewSinceTheLastOneNotifiesNothing() {
        phone.logIn();
        InfoPhone.waitFor(() -> shadowOf(notifications()).getNotification(DEALER_NOTIFICATION));
        // Cleared so that only a notification from the next, direct poll could be counted.
        notifications().cancelAll();

        new DealerInfoPollingService(context()).polling();
        assertEquals(0, notifications().getActiveNotifications().length);
    }

    @Test
    public void aPollTheBackendRefusesChangesNothing() {
        // the login screen shows, no one is logged in: the backend answers "not logged in"
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(th.co.fenrano.smartGBOOK.launcher.util.Constants.REQUIRED_PERMISSIONS_33);
        phone.open(th.co.fenrano.smartGBOOK.launcher.activity.LoginSplashActivity.class, new Intent());
        phone.follow(th.co.fenrano.smartGBOOK.launcher.activity.LoginActivity.class);
        new DealerInfoPollingService(context()).polling();
        assertEquals(0, notifications().getActiveNotifications().length);
        // The last-send value must still read its default 0, so the refused poll stored nothing;
        // mode 0 is Context.MODE_PRIVATE.
        assertEquals(0L, context().getSharedPreferences("SMGB_File13", 0).getLong("dealerInfoUnreadLastSend", 0));
    }

    @Test
    public void theTappedNotificationOpensHomeOverTheAppOrStartsTheApp() {
        HomeActivity home = phone.logIn();
        InfoPhone.drainStarts();
        // Home is on top of the only listed task, so the receiver must bring HomeActivity forward.
        runningOnTop(home.getComponentName());
        new DealerInfoPollingBroadcastReceiver().onReceive(context(), new Intent());
        InfoPhone.waitForStart(HomeActivity.class);

        // With a launcher on top instead, the same broadcast must start StartActivity.
        runningOnTop(new android.content.ComponentName("com.android.launcher", "com.android.launcher.Launcher"));
        new DealerInfoPollingBroadcastReceiver().onReceive(context(), new Intent());
        assertNotNull(InfoPhone.waitForStart(StartActivity.class));
    }

    @Test
    public void theTappedNotificationStartsTheAppWhenNoTaskIsListed() {
        // An empty task list must also lead to StartActivity.
        shadowOf((ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.emptyList());
        new DealerInfoPollingBroadcastReceiver().onReceive(context(), new Intent());
        assertNotNull(InfoPhone.waitForStart(StartActivity.class));
    }

    /**
     * Replaces the shadow's task list with a single task whose top activity is the given
     * component.
     */
    private static void runningOnTop(android.content.ComponentName top) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = top;
        shadowOf((ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    private static NotificationManager notifications() {
        return (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
