/*
 * Tests the vehicle status and warning history screens of several country modules. In most tests
 * LauncherRecorder hands a prepared reply to the screen's handler. The DCM replies are JSON with a
 * resultCode and an occurrence or history list, and one error reply uses a nested
 * ResultInformation object. Each test reads back the list rows, the empty-list text, error
 * dialogs, and the menu and bottom-navigation links to other screens. The last test uses MainApp
 * instead: the screen's warning request goes to a local socket that hangs up without answering.
 * The teardown removes any recorder from Launcher.
 */
package com.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.example.LauncherRecorder.text;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.localfunctionif.CallLocalAbstract;
import com.example.localfunctionlibraries.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/** Vehicle status (warning notification) and warning history of the country modules. */
@RunWith(RobolectricTestRunner.class)
public class VehicleStatusTest {

    /**
     * Fields of one DCM warning without the enclosing braces, so a test can append solvedTime
     * before closing the object.
     */
    private static final String DCM_WARNING = "\"occurrenceTime\":\"2024-03-05T13:30:00.000Z\",\"symbol\":\"B01\","
            + "\"appliDisplayTitle\":\"Brake system\",\"appliDisplayBody\":\"Have the brakes checked.\"";

    @After
    public void noLauncher() throws Exception {
        LauncherRecorder.install(null);
    }

    /**
     * Every request asks for English; the DCM tests pass car type 3 and the others type 11.
     */
    private static Activity open(CallLocalAbstract module, String funcId, String vclKnd, String country) throws Exception {
        return LauncherRecorder.open(module, LauncherRecorder.gl01(funcId, vclKnd, country, "EN"));
    }

    /** The texts the list shows in the view with this id, row by row. */
    private static List<String> rows(Activity activity, int id) {
        // The list is always VehicleStatusListView, and the id picks the text view inside each
        // row. Only attached children are read, so rows that were never laid out are missing.
        RecyclerView list = activity.findViewById(R.id.VehicleStatusListView);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /**
     * Turns a DCM UTC timestamp into day, short month, year and 24-hour time. The output formatter
     * keeps the JVM's default time zone, so the expected text follows the zone the test runs in.
     */
    private static String dcmTime(String iso) throws Exception {
        SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        in.setTimeZone(TimeZone.getTimeZone("UTC"));
        return new SimpleDateFormat("dd MMM yyyy, HH:mm", Locale.US).format(in.parse(iso));
    }

    private static String dialogMessage() {
        return Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static void touch(Activity activity, int id) {
        // Down time and event time share the current uptime, as for a fresh touch.
        long t = SystemClock.uptimeMillis();
        // Sends only an ACTION_DOWN at the view's corner, with no up event or click, so the test
        // relies on the view acting on the down event alone.
        activity.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    @Test
    public void dcmVehicleStatusListsTheOccurrencesAndLeadsToTheHistory() throws Exception {
        LauncherRecorder launcher = LauncherRecorder.install(new LauncherRecorder());
        // The reply is set before the screen starts, so it is handed over as soon as the screen
        // asks; open then idles the main looper so it arrives before the checks.
        launcher.reply = "{\"resultCode\":\"000205024301\",\"occurrenceDataList\":[{" + DCM_WARNING + "}]}";
        Activity activity = open(new com.example.localfunctionqat.launcher.CallLocalFunction(), "113", "3", "QAT");

        // Vehicle status for a type-3 car is asked for as a DCM warning notification with
        // processType 2; the history test below expects processType 3.
        assertEquals("[requestDcmWarningNotificationFromLocal {processType=2}]", launcher.requests.toString());
        assertEquals("[Brake system]", rows(activity, R.id.VehicleStatusTitle).toString());
        assertEquals("[" + dcmTime("2024-03-05T13:30:00.000Z") + "]", rows(activity, R.id.VehicleStatusOccurrenceTime).toString());

        // RoboMenu stands in for the options menu, so the warning history item can be selected
        // without a toolbar.
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onOptionsItemSelected(menu.findItem(R.id.action_warning_history));
        Intent history = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(com.example.localfunctionqat.activity.vehiclestatus.WarningHistoryActivity.class.getName(),
                history.getComponent().getClassName());
        // The history screen is started with the same GL-01 XML extra as this screen.
        assertEquals(activity.getIntent().getStringExtra("xml"), history.getStringExtra("xml"));

        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation_local)).setSelectedItemId(R.id.action_notification);
        // Selecting the notification tab asks the launcher for its inbox, screen 402, for QAT.
        String inbox = launcher.last();
        assertTrue(inbox, inbox.matches("(?s)startLauncherFromLocal .*<SCRN_ID>402</SCRN_ID>.*<COUNTRY_CD>QAT</COUNTRY_CD>.*"));
    }

    @Test
    public void warningHistoryShowsWhenEachWarningCameAndWent() throws Exception {
        LauncherRecorder launcher = LauncherRecorder.install(new LauncherRecorder());
        // The added solvedTime turns the row's time into a start ~ end range.
        launcher.reply = "{\"resultCode\":\"000205024301\",\"historyDataList\":[{" + DCM_WARNING
                + ",\"solvedTime\":\"2024-03-07T08:00:00.000Z\"}]}";
        Activity activity = open(new com.example.localfunctionsau.launcher.CallLocalFunction(), "135", "3", "SAU");

        assertEquals("[requestDcmWarningNotificationFromLocal {processType=3}]", launcher.requests.toString());
        assertEquals("Warning History", text(activity, R.id.toolbar_title));
        assertEquals("[Brake system]", rows(activity, R.id.VehicleStatusTitle).toString());
        assertEquals("[" + dcmTime("2024-03-05T13:30:00.000Z") + " ~ " + dcmTime("2024-03-07T08:00:00.000Z") + "]",
                rows(activity, R.id.VehicleStatusOccurrenceTime).toString());
        // The history page shows the keep period and hides the call button.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.LinearLayoutKeepPeriod).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.LinerLayoutCallButton).getVisibility());
    }

    @Test
    public void errorCodeShowsTheErrorDialogAndNoCallNumberToo() throws Exception {
        LauncherRecorder launcher = LauncherRecorder.install(new LauncherRecorder());
        // An error reply in the ResultInformation form; the dialog text carries the screen's
        // function id, here giving No 111-001.
        launcher.reply = "{\"ResultInformation\":{\"ResultCode\":\"108000002002\"}}";
        Activity activity = open(new com.example.localfunctionbhr.launcher.CallLocalFunction(), "111", "11", "BHR");

        assertEquals(activity.getString(R.string.sgm_err_warning_notification, "No 111-001"), dialogMessage());
        TextView none = activity.findViewById(R.id.VehicleStatusNoListView);
        // Even after an error, the empty-list view shows its text in place of the list.
        assertEquals(View.VISIBLE, none.getVisibility());
        assertEquals("There are no warnings.", none.getText().toString());

        // Cleared so that the dialog checked next must come from the touch, not from the one shown
        // on load.
        ShadowAlertDialog.reset();
        touch(activity, R.id.VehicleStatusCallButton);
        assertEquals(activity.getString(R.string.sgm_err_warning_notification, "No 111-001"), dialogMessage());
        // The touch shows the error again and starts no dialer intent.
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void dcmNoDataCodeShowsTheEmptyHistory() throws Exception {
        LauncherRecorder launcher = LauncherRecorder.install(new LauncherRecorder());
        // This code comes with a non-empty history list, yet the screen shows no dialog and hides
        // the list, so the code alone decides that the history is empty.
        launcher.reply = "{\"resultCode\":\"001205024301\",\"historyDataList\":[{" + DCM_WARNING + "}]}";
        Activity activity = open(new com.example.localfunctionkwt.launcher.CallLocalFunction(), "129", "3", "KWT");

        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(View.GONE, activity.findViewById(R.id.VehicleStatusListView).getVisibility());
        assertEquals("There is no warning history.", text(activity, R.id.VehicleStatusNoListView));
    }

    @Test
    public void warningsGoToTheMainAppsCentreWithTheSelectedCarsVin() throws Exception {
        // Logs in an ARE user with one type-11 car whose service-key URLs point at a local socket,
        // then opens id 107 through the main app's LocalFunction.
        MainApp mainApp = new MainApp("ARE", "11");
        Activity activity = mainApp.open(107);

        // The centre reads one request and closes without replying, so the screen shows its error
        // with No 107-001; failureShown waits for the socket thread and then for the dialog.
        assertEquals(activity.getString(R.string.sgm_err_warning_notification, "No 107-001"),
                Shadows.shadowOf(mainApp.failureShown()).getMessage().toString());
        // The warning request goes to the /le address from the login reply's service keys, as a
        // GET with a VIN header naming the logged-in car.
        assertTrue(mainApp.request, mainApp.request.startsWith("GET /le/vehiclestatus HTTP/1.1\n"));
        assertTrue(mainApp.request, mainApp.request.contains("\nVIN: " + MainApp.VIN + "\n"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.VehicleStatusNoListView).getVisibility());
    }
}
