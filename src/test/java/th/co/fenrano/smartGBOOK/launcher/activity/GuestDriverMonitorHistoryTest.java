/*
 * Checks the guest driver monitor history screen: a monitoring's violations as list rows and map
 * markers, a new violation that arrives by an alert push, finishing a monitoring and starting a
 * new one, and a monitoring ended by its timer. Each test starts a monitoring of the member's car
 * from the shortcut menu and moves the car through backend.get().gdm(), whose drive call returns
 * the violations it raised, before the history opens. rows() and map() read the screen back, and
 * push() delivers the alert the backend would send, so the history or the home screen reacts to
 * it.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static th.co.fenrano.smartGBOOK.launcher.activity.GdmScreens.*;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.co.alrerix.lconnectme.R;
import me.co.alrerix.lconnectme.backend.BackendRule;
import me.co.alrerix.lconnectme.backend.GdmArea;
import th.co.fenrano.smartGBOOK.launcher.AppLifecycleObserver;
import th.co.fenrano.smartGBOOK.launcher.net.MessagingService;
import th.co.fenrano.smartGBOOK.launcher.util.Utility;

/** Guest driver monitor history and alerts: the violations listed and on the map. */
@RunWith(RobolectricTestRunner.class)
public class GuestDriverMonitorHistoryTest {

    @Rule
    public final BackendRule backend = new BackendRule();

    /**
     * Collects the text of each list child that holds a notification text view, in list order;
     * children without that view are skipped and do not count as rows.
     */
    private static List<String> rows(GuestDriverMonitorHistoryActivity history) {
        List<String> rows = new ArrayList<>();
        ViewGroup list = history.findViewById(R.id.guest_driver_monitor_history_notification_history_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.item_guest_driver_monitor_notification_history_text);
            if (text != null) rows.add(text.getText().toString());
        }
        return rows;
    }

    private static GoogleMap map(GuestDriverMonitorHistoryActivity history) {
        // Same one-slot pattern as a lambda can only capture effectively final locals: the map
        // callback stores the map, and waitFor returns it once stored.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) history.getSupportFragmentManager().findFragmentById(R.id.guest_driver_monitor_history_map))
                .getMapAsync((OnMapReadyCallback) m -> map[0] = m);
        return waitFor(() -> map[0]);
    }

    /**
     * Firebase delivers the alert push of a car to the app's messaging service, while the app is in
     * the foreground (Android's process lifecycle reports it; Robolectric does not run the
     * manifest's provider that hooks it up, so the report is handed to the app's observer here).
     */
    private static void push(String insideCode) {
        new AppLifecycleObserver().onStateChanged(ProcessLifecycleOwner.get(), Lifecycle.Event.ON_START);
        // create() runs the service's onCreate, so onMessageReceived below meets a service that
        // has been set up.
        MessagingService service = Robolectric.buildService(MessagingService.class).create().get();
        // The sender is the app's package name at the FCM domain; the data holds the message kind
        // and, under lcsSelected, the car code passed in.
        service.onMessageReceived(new RemoteMessage.Builder(RuntimeEnvironment.getApplication().getPackageName() + "@fcm.googleapis.com")
                .addData("message", "SMGB_Push600").addData("lcsSelected", insideCode).build());
        // Runs the work the service posted, so the screens have reacted before push returns.
        idle();
    }

    @Test
    public void theViolationsAreListedAndOnTheMapAndAnAlertAddsItsOwn() {
        ShortcutMenuActivity menu = shortcutMenu();
        monitoring(menu, 25.2048, 55.2708, inMinutes(120));
        GdmArea car = backend.get().gdm();
        // The first report at the area's centre at 40 km/h raises nothing.
        car.drive(VIN, 25.2048, 55.2708, 40);
        car.ignition(VIN, true);
        // The second leg runs about 10.6 km north and 13.0 km east, about 16.8 km from the centre,
        // beyond the 5 km area, and 90 km/h is above the 60 km/h limit; two violations come back.
        assertEquals(List.of("1", "4"), car.drive(VIN, 25.30, 55.40, 90));

        GuestDriverMonitorHistoryActivity history = (GuestDriverMonitorHistoryActivity) tapShortcut(menu);
        // The rows load asynchronously, so the lambda answers null until all three are listed: the
        // engine start and the two violations.
        assertEquals(List.of("Engine Start", "Speed Limit 60 km/h", "Geo Fencing 5 km"), waitFor(() -> rows(history).size() == 3 ? rows(history) : null));
        assertEquals(history.getString(R.string.sgm_guest_driver_monitor_history_engine_on), text(history, R.id.guest_driver_monitor_history_data_engine_status));
        // The 16.8 km leg shows as a mileage of 17.
        assertEquals("17", text(history, R.id.guest_driver_monitor_history_data_mileage_value));
        GoogleMap map = map(history);
        // One marker per row, in the same order; each marker's tag carries its drawable id, the
        // "on" icon for the engine start at the centre and the normal one for the violation at the
        // second report's position.
        List<Marker> markers = waitFor(() -> map.getMarkers().size() == 3 ? map.getMarkers() : null);
        assertEquals(25.2048, markers.get(0).getPosition().latitude, 1e-6);
        assertEquals(R.drawable.ic_map_marker_on, markers.get(0).getTag());
        assertEquals(25.30, markers.get(2).getPosition().latitude, 1e-6);
        assertEquals(R.drawable.ic_map_marker_normal, markers.get(2).getTag());

        // a new violation: the backend sends the alert push, and the history takes it in
        assertEquals(List.of("1"), car.drive(VIN, 25.35, 55.45, 130));
        push(INSIDE_CODE);
        waitFor(() -> rows(history).size() == 4 ? true : null);
        assertEquals("Speed Limit 60 km/h", rows(history).get(3));
        // The marker of the pushed violation is added as well, making four.
        waitFor(() -> map.getMarkers().size() == 4 ? true : null);
        // the row tapped brings its marker into the middle of the map
        ViewGroup list = history.findViewById(R.id.guest_driver_monitor_history_notification_history_list);
        // The second-to-last child is tapped, and the camera is then expected on 25.35, the newest
        // violation's latitude.
        list.getChildAt(list.getChildCount() - 2).performClick();
        // Lets the camera move run before its target is read.
        idle();
        assertEquals(25.35, map.getCameraPosition().target.latitude, 1e-6);

        // the alert of another car of the member is shown from the home screen
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        push("L0000002");
        Intent home = started(HomeActivity.class);
        // The pushed car code travels in formParams, then GDM_DATA, under VCL_IDN_NO.
        assertEquals("L0000002", home.getBundleExtra("formParams").getBundle("GDM_DATA").getString("VCL_IDN_NO"));
    }

    @Test
    public void aViolationWithoutAPositionIsListedAndItsRowTappedMovesNothing() {
        ShortcutMenuActivity menu = shortcutMenu();
        monitoring(menu, 25.2048, 55.2708, inMinutes(120));
        // the engine starts before the car has reported where it is: the violation has no position
        backend.get().gdm().ignition(VIN, true);

        GuestDriverMonitorHistoryActivity history = (GuestDriverMonitorHistoryActivity) tapShortcut(menu);
        // The lambda answers null while the list is empty, so the single engine-start row is
        // awaited.
        assertEquals(List.of("Engine Start"), waitFor(() -> rows(history).isEmpty() ? null : rows(history)));
        GoogleMap map = map(history);
        // Taken before the tap, so a row without a position can be shown to leave the camera where
        // it was.
        Object before = map.getCameraPosition().target;
        ViewGroup list = history.findViewById(R.id.guest_driver_monitor_history_notification_history_list);
        list.getChildAt(list.getChildCount() - 2).performClick();
        idle();
        assertEquals(before, map.getCameraPosition().target);
        // The only violation has no position, so nothing is placed on the map.
        assertTrue(map.getMarkers().isEmpty());
    }

    @Test
    public void finishingTheMonitoringEndsItAndANewOneStartsFromItsSettings() {
        ShortcutMenuActivity menu = shortcutMenu();
        monitoring(menu, 25.2048, 55.2708, inMinutes(120));
        GuestDriverMonitorHistoryActivity history = (GuestDriverMonitorHistoryActivity) tapShortcut(menu);
        // While the monitoring runs the stop-monitoring layout is hidden.
        assertEquals(View.GONE, history.findViewById(R.id.guest_driver_monitor_history_stop_monitoring_layout).getVisibility());
        click(history, R.id.guest_driver_monitor_history_monitor_until_edit_button);
        View sheet = sheet(history);
        sheet.findViewById(R.id.bottom_sheet_finish_button).performClick();
        // Finishing asks for confirmation first; the positive button below confirms it.
        assertEquals(history.getString(R.string.sgm_guest_driver_monitor_history_dlg_finish_monitoring_text), dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The finish reply arrives asynchronously; the lambda answers null until the
        // stop-monitoring layout shows.
        waitFor(() -> history.findViewById(R.id.guest_driver_monitor_history_stop_monitoring_layout).getVisibility() == View.VISIBLE ? true : null);
        // Once the monitoring has ended, the until row is hidden.
        assertEquals(View.GONE, history.findViewById(R.id.guest_driver_monitor_history_monitor_until_row).getVisibility());

        // Forgets earlier starts so next() below finds the settings screen this button opens.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        click(history, R.id.guest_driver_monitor_history_start_new_monitoring_button);
        GuestDriverMonitorActivity gdm = next(GuestDriverMonitorActivity.class);
        // The new monitoring opens with the previous settings: speed limit and geofencing on, and
        // the area at 5 km.
        assertTrue(((android.widget.CompoundButton) gdm.findViewById(R.id.guest_driver_monitor_speed_limit_switch_button)).isChecked());
        assertTrue(((android.widget.CompoundButton) gdm.findViewById(R.id.guest_driver_monitor_geo_fencing_switch_button)).isChecked());
        assertEquals("5", text(gdm, R.id.guest_driver_monitor_geo_fencing_value));
    }

    @Test
    public void theTimerEndsTheMonitoring() throws InterruptedException {
        ShortcutMenuActivity menu = shortcutMenu();
        // The end is one second ahead, and the sleep of 1.5 s leaves it 0.5 s in the past before
        // the car reports.
        monitoring(menu, 25.2048, 55.2708, Utility.getDateString(new Date(System.currentTimeMillis() + 1000)));
        Thread.sleep(1500);
        // a car that reports after the end is no longer checked
        assertTrue(backend.get().gdm().drive(VIN, 25.30, 55.40, 130).isEmpty());
        GuestDriverMonitorHistoryActivity history = (GuestDriverMonitorHistoryActivity) tapShortcut(menu);
        // The history opens as ended and with no rows, since the late report raised nothing.
        assertEquals(View.VISIBLE, history.findViewById(R.id.guest_driver_monitor_history_stop_monitoring_layout).getVisibility());
        assertTrue(rows(history).isEmpty());
    }
}
