/*
 * Tests the driving data screens of the country modules without the main app. Each test installs a
 * LauncherRecorder, sets the reply it will give, and opens a module's CallLocalFunction with a
 * GL01 built from function id, car kind, country and language. The recorder keeps each request and
 * its params, and the tests compare these with what the screen then shows. EDA replies use the
 * LE-02 JSON shape with CruisingList and ResultInformation, and DCM replies use the lower-case
 * resultCode shape with day and month details. The last test goes through MainApp instead, whose
 * request field holds the HTTP request text the module produced.
 */
package com.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.example.LauncherRecorder.text;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;

import com.example.localfunctionif.CallLocalAbstract;
import com.example.localfunctionlibraries.R;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** Driving data: the mileage, driving-time and fuel-average charts of the country modules. */
@RunWith(RobolectricTestRunner.class)
public class DrivingDataTest {

    /**
     * NOW is read once when the class loads, and MONTH derives from it, so every test works on the
     * same month.
     */
    private static final Calendar NOW = Calendar.getInstance();
    private static final String MONTH = new SimpleDateFormat("yyyyMM", Locale.US).format(NOW.getTime());
    private static final String YEAR = MONTH.substring(0, 4);

    /**
     * Installs null after each test so that no recorder stays in place for the next one.
     */
    @After
    public void noLauncher() throws Exception {
        LauncherRecorder.install(null);
    }

    /** LE-02 reply of an EDA car: two days of this month. */
    private static String le02(String resultCode) {
        // Day 1 has 12.5 km and 50 min, and day 2 has 30 km and 75 min, so the month totals 42.5
        // km and 125 min. The result code is a parameter so that a test can vary it.
        return "{\"TargetType\":2,\"CruisingList\":["
                + "{\"MonthOrDay\":" + MONTH + "01,\"OdoMeter\":12.5,\"CruisingTime\":50,\"RefuelingFuelConsumption\":14.2},"
                + "{\"MonthOrDay\":" + MONTH + "02,\"OdoMeter\":30,\"CruisingTime\":75,\"RefuelingFuelConsumption\":11.8}],"
                + "\"ResultInformation\":{\"ResultCode\":\"" + resultCode + "\"}}";
    }

    private static Activity open(CallLocalAbstract module, String funcId, String vclKnd, String country) throws Exception {
        // gl01 builds the start parameters with language EN, and the module is opened with them.
        return LauncherRecorder.open(module, LauncherRecorder.gl01(funcId, vclKnd, country, "EN"));
    }

    private static IDataSet<?> shown(Activity activity, int chartId) {
        BarLineChartBase<?> chart = activity.findViewById(chartId);
        // Null when the chart has no data at all; only the first data set is read.
        return chart.getData() == null ? null : chart.getData().getDataSetByIndex(0);
    }

    /** The buttons of this screen act on the touch down. */
    private static void touch(Activity activity, int id) {
        long t = SystemClock.uptimeMillis();
        activity.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Runs the main looper so the reply to the request the touch started is drawn before the
        // assertions.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mileageOfEdaCarChartsTheDaysOfTheMonthAndStepsBackAMonth() throws Exception {
        LauncherRecorder launcher = LauncherRecorder.install(new LauncherRecorder());
        launcher.reply = le02("008000000000");
        Activity activity = open(new com.example.localfunctionare.launcher.CallLocalFunction(), "117", "11", "ARE");

        // The first request asks for this month only: TargetMonthFrom and TargetMonthTo are both
        // MONTH, with TargetType 2, as in the reply.
        assertEquals("{TargetMonthTo=" + MONTH + ", TargetMonthFrom=" + MONTH + ", TargetType=2}", launcher.lastParams.toString());
        assertTrue(launcher.last(), launcher.last().contains("<USAGE_CD>88</USAGE_CD>"));
        // No dialog means the reply was taken as a success.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        IDataSet<?> bars = shown(activity, R.id.DrivingDataMileageChart);
        assertEquals(2, bars.getEntryCount());
        // x is the day of the month taken from MonthOrDay, and y is that day's OdoMeter value.
        assertEquals(1f, bars.getEntryForIndex(0).getX(), 0f);
        assertEquals(12.5f, bars.getEntryForIndex(0).getY(), 0f);
        assertEquals(2f, bars.getEntryForIndex(1).getX(), 0f);
        assertEquals(30f, bars.getEntryForIndex(1).getY(), 0f);
        assertEquals("Total", text(activity, R.id.DrivingDataTotalType));
        // 12.5 + 30 = 42.5 km for the month.
        assertEquals("42.5", text(activity, R.id.DrivingDataTotalSecondValue));
        assertEquals("km", text(activity, R.id.DrivingDataTotalSecondUnit));
        // Next is disabled while the current month is shown.
        assertFalse(activity.findViewById(R.id.DrivingDataButtonNext).isEnabled());

        touch(activity, R.id.DrivingDataButtonPrevious);
        Calendar before = (Calendar) NOW.clone();
        before.add(Calendar.MONTH, -1);
        // Previous asks for the month before, worked out with Calendar.add, so January steps back
        // into December of the year before.
        assertEquals(new SimpleDateFormat("yyyyMM", Locale.US).format(before.getTime()), launcher.lastParams.get("TargetMonthFrom"));
        assertEquals(new SimpleDateFormat("MMM yyyy", Locale.US).format(before.getTime()), text(activity, R.id.DrivingDataSelectedText));
        assertTrue(activity.findViewById(R.id.DrivingDataButtonNext).isEnabled());
    }

    @Test
    public void aReplyThatIsNotJsonForAnotherMonthDrawsAnEmptyChart() throws Exception {
        LauncherRecorder launcher = LauncherRecorder.install(new LauncherRecorder());
        launcher.reply = le02("008000000000");
        Activity activity = open(new com.example.localfunctionare.launcher.CallLocalFunction(), "117", "11", "ARE");
        assertEquals(2, shown(activity, R.id.DrivingDataMileageChart).getEntryCount());

        // A plain-text reply for the previous month is not JSON. The screen then draws an empty
        // chart and a total of 0 instead of the two bars it showed before.
        launcher.reply = "Service unavailable";
        touch(activity, R.id.DrivingDataButtonPrevious);
        assertEquals(0, shown(activity, R.id.DrivingDataMileageChart).getEntryCount());
        assertEquals("0", text(activity, R.id.DrivingDataTotalSecondValue));
    }

    @Test
    public void drivingTimeChartsTheMinutesOfTheLastReplyInHours() throws Exception {
        LauncherRecorder launcher = LauncherRecorder.install(new LauncherRecorder());
        launcher.reply = le02("008000000000");
        Activity activity = open(new com.example.localfunctionbhr.launcher.CallLocalFunction(), "121", "11", "BHR");
        // Counts the requests so far, so the test can check that the tab switch makes exactly one
        // more.
        int asked = launcher.requests.size();

        touch(activity, R.id.DrivingDataButtonDrivingTime);

        assertEquals(asked + 1, launcher.requests.size());
        // The tab switch sends a request with usage code 95, where the mileage view sent 88.
        assertTrue(launcher.last(), launcher.last().contains("<USAGE_CD>95</USAGE_CD>"));
        IDataSet<?> bars = shown(activity, R.id.DrivingDataDrivingTimeChart);
        assertEquals(2, bars.getEntryCount());
        // 50/60 = 0.833 h is charted as 0.84, so the hours are rounded up to two places.
        assertEquals(0.84f, bars.getEntryForIndex(0).getY(), 0.001f);   // 50 min
        assertEquals(1.25f, bars.getEntryForIndex(1).getY(), 0.001f);   // 75 min
        // 125 min in all, shown as 2 h and 5 mins in the two total fields.
        assertEquals("2", text(activity, R.id.DrivingDataTotalFirstValue));
        assertEquals("h", text(activity, R.id.DrivingDataTotalFirstUnit));
        assertEquals("5", text(activity, R.id.DrivingDataTotalSecondValue));
        assertEquals("mins", text(activity, R.id.DrivingDataTotalSecondUnit));
    }

    @Test
    public void mileageOfDcmCarChartsDaysThenMonthsFromOneReply() throws Exception {
        LauncherRecorder launcher = LauncherRecorder.install(new LauncherRecorder());
        launcher.reply = "{\"resultCode\":\"000205024701\","
                + "\"drivingDataDay\":{\"detail\":["
                + "{\"yearMonthDay\":\"" + MONTH + "01\",\"cumulativeDistance\":\"20.5\",\"cumulativeDistanceUnit\":\"mi\"},"
                + "{\"yearMonthDay\":\"" + MONTH + "03\",\"cumulativeDistance\":\"10\",\"cumulativeDistanceUnit\":\"mi\"}]},"
                + "\"drivingDataMonth\":{\"detail\":["
                + "{\"yearMonth\":\"" + MONTH + "\",\"cumulativeDistance\":\"30.5\",\"cumulativeDistanceUnit\":\"mi\"}]}}";
        Activity activity = open(new com.example.localfunctionare.launcher.CallLocalFunction(), "117", "3", "ARE");

        // A DCM car makes a single request, requestDcmDrivingDataFromLocal for this month, instead
        // of the LE-02 call.
        assertEquals("[requestDcmDrivingDataFromLocal {targetYearMonth=" + MONTH + "}]", launcher.requests.toString());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        IDataSet<?> bars = shown(activity, R.id.DrivingDataMileageChart);
        assertEquals(2, bars.getEntryCount());
        // The reply has no day 2, so the second bar is day 3 at x = 3.
        assertEquals(3f, bars.getEntryForIndex(1).getX(), 0f);
        assertEquals(10f, bars.getEntryForIndex(1).getY(), 0f);
        // The total is 30.5, equal both to the month detail and to 20.5 + 10, and its unit comes
        // from the reply (mi).
        assertEquals("30.5", text(activity, R.id.DrivingDataTotalSecondValue));
        assertEquals("mi", text(activity, R.id.DrivingDataTotalSecondUnit));
        // The yearly button is visible for a DCM car.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.DrivingDataButtonYearly).getVisibility());

        touch(activity, R.id.DrivingDataButtonMonthly);
        bars = shown(activity, R.id.DrivingDataMileageChart);
        // The monthly view uses the month detail from the same reply: one bar at this month's
        // number (Calendar.MONTH + 1) and no second request.
        assertEquals(1, bars.getEntryCount());
        assertEquals(NOW.get(Calendar.MONTH) + 1, bars.getEntryForIndex(0).getX(), 0f);
        assertEquals(30.5f, bars.getEntryForIndex(0).getY(), 0f);
        assertEquals(1, launcher.requests.size());

        // a vehicle manager of a DCM car gets the driving history, which the main app shows
        Menu menu = new RoboMenu(activity);
        // The options menu is built on a RoboMenu so that its item can be selected directly.
        activity.onCreateOptionsMenu(menu);
        assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.action_driving_history)));
        // Selecting driving history sends a request with SCRN_ID 401, LOCAL_FUNC_ID 117 and
        // COUNTRY_CD ARE. The (?s) flag lets .* cross line breaks.
        assertTrue(launcher.last(), launcher.last().matches("(?s).*<SCRN_ID>401</SCRN_ID>\\s*<LOCAL_FUNC_ID>117</LOCAL_FUNC_ID>.*<COUNTRY_CD>ARE</COUNTRY_CD>.*"));
    }

    @Test
    public void errorCodeShowsTheErrorDialogAndAnEmptyChart() throws Exception {
        LauncherRecorder launcher = LauncherRecorder.install(new LauncherRecorder());
        launcher.reply = "{\"ResultInformation\":{\"ResultCode\":\"108000009999\"}}";
        Activity activity = open(new com.example.localfunctionqat.launcher.CallLocalFunction(), "123", "11", "QAT");

        // An EDA error result code shows the driving-data error with its number and leaves both
        // the chart and the total empty.
        assertEquals(activity.getString(R.string.sgm_err_driving_data, "No 123-001"),
                Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(0, shown(activity, R.id.DrivingDataMileageChart).getEntryCount());
        assertEquals("0", text(activity, R.id.DrivingDataTotalSecondValue));
    }

    @Test
    public void dcmErrorCodeShowsItAndNoDataCodeShowsAnEmptyChart() throws Exception {
        LauncherRecorder launcher = LauncherRecorder.install(new LauncherRecorder());
        launcher.reply = "{\"resultCode\":\"200205024701\"}";
        // This DCM result code shows the DCM error, with the code given in brackets.
        Activity activity = open(new com.example.localfunctionsau.launcher.CallLocalFunction(), "125", "3", "SAU");
        assertEquals(activity.getString(R.string.sgm_err_dcm_driving_data, "(Error code: 200205024701)"),
                Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // Clears the first dialog so the null check below sees only what the second opening shows.
        ShadowAlertDialog.reset();
        // This code differs from the success code of the other DCM test only in its leading
        // digits. It gives no dialog, and the day detail in the reply is not drawn.
        launcher.reply = "{\"resultCode\":\"001205024701\",\"drivingDataDay\":{\"detail\":[{\"yearMonthDay\":\"" + MONTH
                + "01\",\"cumulativeDistance\":\"5\"}]}}";
        activity = open(new com.example.localfunctionsau.launcher.CallLocalFunction(), "125", "3", "SAU");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(0, shown(activity, R.id.DrivingDataMileageChart).getEntryCount());
        assertEquals("0", text(activity, R.id.DrivingDataTotalSecondValue));
    }

    @Test
    public void dcmMileageGoesToTheMainAppsCentreAndItsFailureShowsAsANetworkError() throws Exception {
        // Opens function 117 for an ARE DCM car through MainApp, whose request field holds the
        // HTTP request text that was sent.
        MainApp mainApp = new MainApp("ARE", "3");
        Activity activity = mainApp.open(117);

        // The request fails, so the network error dialog is shown and the chart stays empty.
        assertEquals(activity.getString(R.string.sgm_err_net_failed),
                Shadows.shadowOf(mainApp.failureShown()).getMessage().toString());
        assertTrue(mainApp.request, mainApp.request.startsWith("POST /dcm/history/drivedata HTTP/1.1\n"));
        // The POST body carries the car's VIN and this month as targetYearMonth.
        assertTrue(mainApp.request, mainApp.request.contains("\"vin\":\"" + MainApp.VIN + "\""));
        assertTrue(mainApp.request, mainApp.request.contains("\"targetYearMonth\":\"" + MONTH + "\""));
        assertEquals(0, shown(activity, R.id.DrivingDataMileageChart).getEntryCount());
    }
}
