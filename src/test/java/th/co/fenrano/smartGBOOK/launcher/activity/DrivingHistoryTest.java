/*
 * Robolectric tests of the driving history screen, opened from the shortcut menu on home's
 * toolbar. Each test waits until the screen's data holds three trips for the shown month, then
 * reads the rows on screen. tripCount counts the trips in the activity's data list day by day,
 * while trips walks the nested row lists, so the first reflects the loaded data and the second
 * what is laid out. A trip's route is read through GoogleMap.of on its map view and counts as
 * drawn once it has three markers.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import me.co.alrerix.lconnectme.R;
import me.co.alrerix.lconnectme.backend.BackendRule;
import th.co.fenrano.smartGBOOK.launcher.net.DrivingHistoryInfo;

/** Driving history from home's shortcut menu: the month's trips, a trip's route, deleting a trip. */
@RunWith(RobolectricTestRunner.class)
public class DrivingHistoryTest {

    @Rule
    public final BackendRule backend = new BackendRule();
    /**
     * The Phone rule provides the login, the screen opening and the waiting used below.
     */
    @Rule
    public final Phone phone = new Phone();

    @Test
    public void theMonthsTripsShowTheLatestRouteAndATripIsDeleted() {
        DrivingHistoryActivity history = openHistory();
        Phone.waitFor(() -> tripCount(history) == 3 ? history : null);
        List<View> trips = trips(history);
        // newest first: the latest trip, 15 km, opens on its route from start to end
        assertEquals("15.0", ((TextView) trips.get(0).findViewById(R.id.driving_history_detail_mileage_value)).getText().toString());
        GoogleMap route = Phone.waitFor(() -> {
            // GoogleMap.of may give null before the map is ready; returning null keeps the wait
            // going.
            GoogleMap map = GoogleMap.of(trips(history).get(0).findViewById(R.id.driving_history_detail_map));
            return map != null && map.getMarkers().size() == 3 ? map : null;
        });
        // The first marker's latitude must match to within 1e-5 degrees.
        assertEquals(25.197197, route.getMarkers().get(0).getPosition().latitude, 1e-5);

        // swipe the latest trip aside, tap Delete, confirm
        InfoPhone.swipeLeft(history, trips.get(0));
        // After the swipe, the tap at the row's right end hits the Delete button the swipe
        // revealed.
        InfoPhone.tapRightEnd(history, trips.get(0));
        // Waits for a showing AlertDialog, the delete confirmation.
        AlertDialog confirm = Phone.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing() ? (AlertDialog) ShadowDialog.getLatestDialog() : null);
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // With the trip deleted the month holds two trips, and the top row now shows the next
        // trip's 9.3 km.
        Phone.waitFor(() -> tripCount(history) == 2 ? history : null);
        assertEquals("9.3", ((TextView) trips(history).get(0).findViewById(R.id.driving_history_detail_mileage_value)).getText().toString());
    }

    @Test
    public void aTripClosedAndOpenedAgainShowsItsRouteOnce() {
        DrivingHistoryActivity history = openHistory();
        Phone.waitFor(() -> tripCount(history) == 3 ? history : null);
        View trip = trips(history).get(0);
        GoogleMap route = Phone.waitFor(() -> {
            GoogleMap map = GoogleMap.of(trip.findViewById(R.id.driving_history_detail_map));
            return map != null && map.getMarkers().size() == 3 ? map : null;
        });
        // Two taps close the trip row and open it again.
        trip.findViewById(R.id.arrow_btn).performClick();
        trip.findViewById(R.id.arrow_btn).performClick();
        // the route is asked for again; it is drawn once the progress dialog closes
        Phone.waitFor(() -> ShadowDialog.getLatestDialog().isShowing() ? null : true);
        // The same map must still hold three markers, with no second set added on reopening.
        assertEquals(3, route.getMarkers().size());
    }

    @Test
    public void aMonthWithoutTripsSaysSo() {
        DrivingHistoryActivity history = openHistory();
        Phone.waitFor(() -> tripCount(history) == 3 ? history : null);
        // The left arrow moves to the previous month, which has no trips.
        history.findViewById(R.id.driving_history_header_yearmonth_arrow_left).performClick();
        Phone.waitFor(() -> history.findViewById(R.id.no_driving_history).getVisibility() == View.VISIBLE ? history : null);
        // Zero trips in the data, matching the empty-month message.
        assertEquals(0, tripCount(history));
    }

    private DrivingHistoryActivity openHistory() {
        HomeActivity home = phone.logInToHome();
        home.findViewById(R.id.toolbar_home_shortcut).performClick();
        // Opens the shortcut menu the tap started; the driving history entry is waited for before
        // it is tapped.
        ShortcutMenuActivity menu = phone.open(ShortcutMenuActivity.class);
        Phone.waitFor(() -> menu.<View>findViewById(R.id.driving_history)).performClick();
        return phone.open(DrivingHistoryActivity.class);
    }

    /** The trips the screen lists for the month. */
    private static int tripCount(DrivingHistoryActivity history) {
        int trips = 0;
        // The list is null until data arrives, and then counts as zero trips.
        if (history.mDrivingHistoryDataList != null) {
            for (DrivingHistoryInfo day : history.mDrivingHistoryDataList) trips += day.getDrivingHistoryList().size();
        }
        return trips;
    }

    /** The trip rows on screen, in order. */
    private static List<View> trips(DrivingHistoryActivity history) {
        List<View> rows = new ArrayList<>();
        RecyclerView days = history.findViewById(R.id.content_list);
        // RecyclerView holds child views only for rows that are laid out, so off-screen days and
        // trips are left out.
        for (int d = 0; d < days.getChildCount(); d++) {
            RecyclerView day = days.getChildAt(d).findViewById(R.id.driving_history_detaillist);
            // A day row without its detail list is skipped.
            for (int t = 0; day != null && t < day.getChildCount(); t++) rows.add(day.getChildAt(t));
        }
        return rows;
    }
}
