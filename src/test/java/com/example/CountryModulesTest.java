/*
 * Runs each country module end to end inside Robolectric. A CountryMember logs in and opens a
 * module through its local function icon, the backend rule answers the module's requests, and the
 * assertions read charts, texts, dialogs and started intents once waitFor sees them. The helpers
 * here only read the screen or send touches, and each waits or idles the looper itself, so the
 * assertions after them see a settled screen. Data that a test adds with LocalFunctionArea.drive
 * is added before the module opens, so the first reply already holds it.
 */
package com.example;

import static com.example.CountryMember.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.localfunctionlibraries.R;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import me.co.alrerix.lconnectme.backend.BackendRule;
import me.co.alrerix.lconnectme.backend.LocalFunctionArea;
import th.co.fenrano.smartGBOOK.launcher.activity.ActivityFactory;
import th.co.fenrano.smartGBOOK.launcher.activity.MusaadaCallActivity;
import th.co.fenrano.smartGBOOK.launcher.activity.ShortcutMenuActivity;
import th.co.fenrano.smartGBOOK.launcher.form.FormItem;

/**
 * The country modules opened from the main app's local function icons by a member of each country,
 * answered through Launcher and CallLauncher by the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CountryModulesTest {

    /**
     * JUnit makes a new BackendRule with each test instance and applies it around each test
     * method.
     */
    @Rule
    public final BackendRule backend = new BackendRule();

    /**
     * The current month as yyyyMM, fixed when the class loads; MONTH + "01" is the first day of
     * this month, the day the mileage test drives on.
     */
    private static final String MONTH = new SimpleDateFormat("yyyyMM", Locale.US).format(Calendar.getInstance().getTime());

    /** The chart's data set once the reply has been drawn. */
    private static IDataSet<?> chart(Activity activity, int chartId) {
        // Gives null while the chart has no data or its first data set is empty, so waitFor keeps
        // running requests and the looper until the reply is drawn. Only the data set at index 0
        // is checked.
        return waitFor(() -> {
            BarLineChartBase<?> chart = activity.findViewById(chartId);
            IDataSet<?> set = chart.getData() == null ? null : chart.getData().getDataSetByIndex(0);
            return set != null && set.getEntryCount() > 0 ? set : null;
        });
    }

    private static String text(Activity activity, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if the
        // screen has no view with that id.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Whether a view of the screen shows the text. */
    private static boolean shows(View view, String text) {
        // Depth-first over the view tree: a TextView matches only when its whole text equals the
        // string, not a part of it, and only a ViewGroup is searched further.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    private static void showsSoon(Activity activity, String text) {
        // shows gives false rather than null, so false is mapped to null to keep waitFor waiting
        // until the text appears.
        waitFor(() -> shows(activity.getWindow().getDecorView(), text) ? true : null);
    }

    /** The buttons of the charts and the warning call act on the touch down. */
    private static void touch(Activity activity, int id) {
        // Sends only ACTION_DOWN, at 0,0 with the current uptime as down and event time. No
        // ACTION_UP follows, so a plain click listener would not fire. idle then lets the request
        // the touch started run and its reply reach the screen.
        long t = SystemClock.uptimeMillis();
        activity.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        CountryMember.idle();
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void edaMileageChartsTheCarsTripsPerDayThenPerMonth() throws Exception {
        // An ARE member with an EDA car (kind 11); login and the fetch of local functions are done
        // before the next line runs.
        CountryMember member = new CountryMember("ARE", "11");
        // Adds 7.5 km to the member's car on the first of this month, on top of what the backend
        // already holds for it.
        LocalFunctionArea.drive(LocalFunctionArea.vin("ARE"), MONTH + "01", 7.5, 10, 0.6);
        Activity activity = member.open("sgb_m_drivingdata_mileage_are");

        // Per-day view: all of this month's mileage falls on day 1, so there is one bar at x = 1.
        IDataSet<?> days = chart(activity, R.id.DrivingDataMileageChart);
        assertEquals(1, days.getEntryCount());
        assertEquals(1f, days.getEntryForIndex(0).getX(), 0f);
        assertEquals(50f, days.getEntryForIndex(0).getY(), 0.001f);   // 12.5 + 30 + 7.5 km on the 1st
        assertEquals("50", text(activity, R.id.DrivingDataTotalSecondValue));
        // Opening the mileage screen also records a usage with the backend. It goes out in the
        // background, so the test waits for it rather than checking at once.
        waitFor(() -> LocalFunctionArea.RECORDS.contains("demo.driver usage 88") ? true : null);

        touch(activity, R.id.DrivingDataButtonMonthly);
        // Calendar.MONTH counts from 0, so +1 is the number of months from January to now, one bar
        // each.
        int months = Calendar.getInstance().get(Calendar.MONTH) + 1;
        waitFor(() -> chart(activity, R.id.DrivingDataMileageChart).getEntryCount() == months ? true : null);
        // Each month holds the backend's 42.5 km, and this month also holds the 7.5 km driven. For
        // example, in the third month 42.5 × 3 + 7.5 = 135.
        assertEquals(42.5f * months + 7.5f, Float.parseFloat(text(activity, R.id.DrivingDataTotalSecondValue)), 0.01f);
    }

    @Test
    public void homeOfAnEdaCarShowsItsLastReportThroughTheLauncher() throws Exception {
        // Only the home screen is checked, so no module is opened; showsSoon waits until home has
        // drawn the car's last report.
        Activity home = new CountryMember("QAT", "11").home;
        showsSoon(home, "24,150");
        assertEquals("12.6", text(home, me.co.alrerix.lconnectme.R.id.fuel_value));
        assertEquals("62", text(home, me.co.alrerix.lconnectme.R.id.remain_fuel_info_text));
    }

    @Test
    public void edaFuelAverageChartsDistancePerLitreOfTheMonths() throws Exception {
        CountryMember member = new CountryMember("QAT", "11");
        Activity activity = member.open("sgb_m_warninghistory_qat");   // for an EDA car: fuel average

        IDataSet<?> line = chart(activity, R.id.DrivingDataFuelAverageChart);
        assertEquals(12.5f, line.getEntryForIndex(line.getEntryCount() - 1).getY(), 0.001f);   // 42.5 km on 3.4 L
        // The total's unit follows the chart shown, here distance per litre.
        assertEquals("km/L", text(activity, R.id.DrivingDataTotalUnit));
    }

    @Test
    public void dcmMileageAndDrivingTimeComeFromTheDcmApi() throws Exception {
        // A DCM car (kind 3) takes its data from the DCM reply rather than the EDA one, yet it
        // fills the same charts.
        CountryMember member = new CountryMember("KWT", "3");
        Activity activity = member.open("sgb_m_drivingdata_mileage_kwt");

        IDataSet<?> days = chart(activity, R.id.DrivingDataMileageChart);
        assertEquals(42.5f, days.getEntryForIndex(0).getY(), 0.001f);
        assertEquals("km", text(activity, R.id.DrivingDataTotalSecondUnit));

        touch(activity, R.id.DrivingDataButtonDrivingTime);
        // The driving-time tab draws into its own chart view, so the helper is pointed at that id.
        IDataSet<?> hours = chart(activity, R.id.DrivingDataDrivingTimeChart);
        assertEquals(1.25f, hours.getEntryForIndex(0).getY(), 0.001f);   // 20 + 55 min
        // The total of 75 min is split into 1 h and 15 min across the first and second value
        // fields.
        assertEquals("1", text(activity, R.id.DrivingDataTotalFirstValue));
        assertEquals("15", text(activity, R.id.DrivingDataTotalSecondValue));
    }

    @Test
    public void aCarThatIsNotTheMembersGetsNoDataButTheError() throws Exception {
        // A BHR member with an EDA car. The licence given next replaces it with one whose VIN is
        // the ARE member's.
        CountryMember eda = new CountryMember("BHR", "11");
        // the licence names another member's car
        eda.licence("11", LocalFunctionArea.vin("ARE"));
        Activity activity = eda.open("sgb_m_drivingdata_mileage_bhr");
        // As an EDA car, it gets the driving-data error with its number and no chart data, so the
        // total stays 0.
        assertEquals(activity.getString(R.string.sgm_err_driving_data, "No 121-001"), CountryMember.dialogMessage());
        assertEquals("0", text(activity, R.id.DrivingDataTotalSecondValue));

        // The same VIN given as a DCM car: the DCM error message carries the DCM result code
        // instead.
        eda.licence("3", LocalFunctionArea.vin("ARE"));
        activity = eda.open("sgb_m_drivingdata_mileage_bhr");
        assertEquals(activity.getString(R.string.sgm_err_dcm_driving_data, "(Error code: 200205024701)"), CountryMember.dialogMessage());
    }

    @Test
    public void edaVehicleStatusListsTheWarningNotSolvedAndCallsTheCountrysCentre() throws Exception {
        CountryMember member = new CountryMember("BHR", "11");
        Activity activity = member.open("sgb_m_vehiclestatus_bhr");

        // The unsolved warning is listed and the solved one is not. The negative check runs after
        // the positive wait, so the list is already drawn when it runs.
        showsSoon(activity, "Engine oil pressure low");
        assertTrue(!shows(activity.getWindow().getDecorView(), "Tyre pressure low"));
        // the centre's number and name are those the main app shared from key 35-M02-BHR
        assertEquals("800 0352", text(activity, R.id.VehicleStatusCallNumber));
        assertEquals("Warning centre", text(activity, R.id.VehicleStatusCallCenterName));
        // The call button acts on touch down like the chart buttons; the number shown with a space
        // is dialled with a dash in its place.
        touch(activity, R.id.VehicleStatusCallButton);
        // shadowOf(activity) reads the intents started from this activity, not the
        // application-wide queue that CountryMember waits on.
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:800-0352", call.getDataString());
    }

    @Test
    public void dcmWarningsListTheCurrentOnesAndTheHistoryTheSolvedOnes() throws Exception {
        CountryMember member = new CountryMember("SAU", "3");
        Activity status = member.open("sgb_m_vehiclestatus_sau");
        showsSoon(status, "Engine oil pressure low");
        assertTrue(!shows(status.getWindow().getDecorView(), "Tyre pressure low"));

        Activity history = member.open("sgb_m_warninghistory_sau");
        showsSoon(history, "Tyre pressure low");
        assertTrue(!shows(history.getWindow().getDecorView(), "Engine oil pressure low"));
    }

    @Test
    public void areServiceAppointmentOpensTheSharedSiteAndCallsTheSharedNumber() throws Exception {
        CountryMember member = new CountryMember("ARE", "11");
        // from the shortcut menu's icon
        ActivityFactory.getInstance().gotoNextForm(member.home,
                ActivityFactory.getInstance().prepareNextFormParams(new FormItem(ActivityFactory.ACTION_SHORTCUT_MENU)));
        // The shortcut menu is started through ActivityFactory, as its icon does, then built from
        // the intent that was started.
        Activity shortcuts = CountryMember.open(CountryMember.waitForStart(ShortcutMenuActivity.class));
        RecyclerView icons = shortcuts.findViewById(me.co.alrerix.lconnectme.R.id.recycle_view);
        // Clicks each child of the menu's list whose id is the service appointment; only the
        // children the RecyclerView has laid out are seen.
        for (int i = 0; i < icons.getChildCount(); i++) {
            if (icons.getChildAt(i).getId() == me.co.alrerix.lconnectme.R.id.service_appointment) icons.getChildAt(i).performClick();
        }
        // Takes whatever screen is started next, which is the one the service appointment icon
        // opened.
        Activity activity = CountryMember.open(CountryMember.waitForStart(null));

        // The website and call buttons take a normal click, unlike the chart buttons, and both use
        // values the main app shared for this country.
        activity.findViewById(com.example.localfunctionare.R.id.AREButtonWebsite).performClick();
        Intent site = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("http://localhost:18088/web/31-M02-1/en", site.getDataString());

        activity.findViewById(com.example.localfunctionare.R.id.AREButtonCall).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:800-0311", call.getDataString());
        // The usage record goes to the backend in the background, so the test waits for it.
        waitFor(() -> LocalFunctionArea.RECORDS.contains("demo.driver usage 81") ? true : null);
    }

    @Test
    public void bhrServiceAppointmentCallsTheChosenCentreAndAMissingNumberIsAnError() throws Exception {
        CountryMember member = new CountryMember("BHR", "11");
        Activity activity = member.open("sgb_m_bookaservice_bhr");

        // The call button opens a list of centres, which is built here from the intent it started.
        activity.findViewById(com.example.localfunctionbhr.R.id.BHRButtonCall).performClick();
        Activity centres = CountryMember.open(shadowOf(activity).getNextStartedActivity());
        centres.findViewById(com.example.localfunctionbhr.R.id.BHRButtonManama).performClick();
        Intent call = shadowOf(centres).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:800-0322", call.getDataString());

        // what the main app shares comes from the service keys: with no number there, no call
        RuntimeEnvironment.getApplication().getSharedPreferences("Information_sharing_with_localservice", Context.MODE_PRIVATE)
                .edit().remove("bhr_serviceappointment_tel4-1").commit();
        // With that key gone from the shared preferences, the next centre's button starts no call
        // and shows the module's default error.
        centres.findViewById(com.example.localfunctionbhr.R.id.BHRButtonTubli).performClick();
        assertNull(shadowOf(centres).getNextStartedActivity());
        assertEquals(centres.getString(com.example.localfunctionbhr.R.string.bhr_sgm_err_default), CountryMember.dialogMessage());
    }

    @Test
    public void musaadaSendsThePhonesPositionThenCallsTheOperator() throws Exception {
        CountryMember member = new CountryMember("KWT", "3");
        Activity musaada = member.open("sgb_m_musaada_t");

        // The call button first starts MusaadaCallActivity, which waits for a position before
        // dialling.
        musaada.findViewById(com.example.localfunctionkwt.R.id.btn_call).performClick();
        Intent callScreen = CountryMember.waitForStart(MusaadaCallActivity.class);
        Activity calling = CountryMember.open(callScreen);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(29.375859);
        here.setLongitude(47.977405);
        // Feeds a fix through Robolectric's location manager for the call screen's positioning to
        // report.
        shadowOf((LocationManager) calling.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);

        // The backend records the position to six decimals, and then the call intent follows. Both
        // come after the fix arrives, so both are waited for.
        waitFor(() -> LocalFunctionArea.RECORDS.contains("kwt.driver position 29.375859,47.977405 kind 4") ? true : null);
        Intent call = waitFor(() -> shadowOf(calling).getNextStartedActivity());
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:800-0241", call.getDataString());   // key 24-M01-1, the car's brand
    }

    @Test
    public void musaadaWithoutAFixSendsNoPositionAndStillCalls() throws Exception {
        CountryMember member = new CountryMember("KWT", "3");
        // Opens the module and taps its call button in one chain.
        member.open("sgb_m_musaada_t").findViewById(com.example.localfunctionkwt.R.id.btn_call).performClick();
        Activity calling = CountryMember.open(CountryMember.waitForStart(MusaadaCallActivity.class));

        // the positioning gives up after the TIME of key 04-M01-KWT (30 s)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(31));
        // Advancing the main looper 31 s, one second past the 30 s limit, ends positioning with no
        // fix. The position is then sent as 0,0, and the call still goes to the same number.
        waitFor(() -> LocalFunctionArea.RECORDS.contains("kwt.driver position 0.000000,0.000000 kind 4") ? true : null);
        assertEquals("tel:800-0241", waitFor(() -> shadowOf(calling).getNextStartedActivity()).getDataString());
    }
}
