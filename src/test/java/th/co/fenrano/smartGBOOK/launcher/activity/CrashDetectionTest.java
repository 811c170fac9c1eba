/*
 * Robolectric tests of crash detection: before each test the shadow sensor manager gains an
 * accelerometer, and the phone logs in and walks through the settings menu to the setting screen.
 * turnOn taps the on button, takes the GSensorService start the app requested, and runs that
 * service's create and start command by hand so it can listen to the sensor. accelerometer then
 * feeds readings to the registered listeners, and the tests check what results: the notification,
 * the impact broadcasts, the service stop and the stored setting.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Before;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import me.co.alrerix.lconnectme.R;
import me.co.alrerix.lconnectme.backend.BackendRule;
import th.co.fenrano.smartGBOOK.launcher.sensor.GSensorService;

/** Crash detection turned on in the settings; an impact raises the notification, whose screen calls HelpNet. */
@RunWith(RobolectricTestRunner.class)
public class CrashDetectionTest {

    @Rule
    public final BackendRule backend = new BackendRule();
    /**
     * JUnit builds a new test instance for each test, so each test gets its own InfoPhone, which
     * close releases afterwards.
     */
    private final InfoPhone phone = new InfoPhone();

    @After
    public void close() {
        phone.close();
    }

    private final Context app = RuntimeEnvironment.getApplication();
    private final SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * Set in openTheSetting; both turnOn and the second test tap its buttons.
     */
    private SettingActivity setting;

    @Before
    public void openTheSetting() {
        // the phone has an accelerometer
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        phone.logIn().findViewById(R.id.ButtonSetting).performClick();
        // Taps the settings menu row labelled Setting, then opens the screen that tap started.
        SettingsMenuTest.tap(phone.follow(SettingsMenuActivity.class), "Setting");
        setting = phone.follow(SettingActivity.class);
    }

    /** Turns detection on and runs the service the app started, as the system does. */
    private GSensorService turnOn() {
        setting.findViewById(R.id.home_setting_g_sensor_on).performClick();
        Intent started = next(true);
        // The shadow application only records the start request, so the service is built here from
        // the recorded intent; next returns null if no start of GSensorService was recorded.
        ServiceController<GSensorService> service = Robolectric.buildService(GSensorService.class, started).create();
        // Runs onStartCommand with flags 0 and start id 1, and returns the running service
        // instance.
        return service.startCommand(0, 1).get();
    }

    /** The next start (or stop) of GSensorService the app asked the system for. */
    private static Intent next(boolean start) {
        // Each getNext call removes the intent it returns, so starts or stops of other services
        // are used up and dropped; the loop ends with null once the queue is empty.
        for (Intent i; (i = start ? shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()
                : shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null; ) {
            if (GSensorService.class.getName().equals(i.getComponent().getClassName())) return i;
        }
        return null;
    }

    private void accelerometer(float x, float y, float z) {
        // Every event carries timestamp 1, so successive readings share the same time.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[]{x, y, z}).setTimestamp(1).build());
    }

    private int impactBroadcasts() {
        int n = 0;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (ActivityFactory.ACTION_G_SENSOR_RECEIVED.equals(i.getAction())) n++;
        }
        return n;
    }

    @Test
    public void anImpactRaisesTheNotificationWhoseScreenCallsHelpNet() throws Exception {
        turnOn();
        // About 1 g along z, as for a phone at rest: no crash notification may appear.
        accelerometer(0, 0, 9.81f);
        assertNull(shadowOf(notifications).getNotification(ActivityFactory.NOTIFICATION_G_SENSOR));

        // The vector (25, 20, 30) has magnitude sqrt(625 + 400 + 900) ≈ 43.9 m/s², roughly 4.5 g,
        // and must raise the notification.
        accelerometer(25, 20, 30);
        Notification notification = shadowOf(notifications).getNotification(ActivityFactory.NOTIFICATION_G_SENSOR);
        assertNotNull(notification);
        // Sending the content intent records an activity start, which follow opens as the crash
        // screen.
        notification.contentIntent.send();
        GSensorActivity screen = phone.follow(GSensorActivity.class);
        screen.findViewById(R.id.g_sensor_call).performClick();
        // The call button must ask for the dialer with a tel: URI, not start a call directly.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:800-0600", dial.getDataString());
    }

    @Test
    public void impactsWithinFiveSecondsAreReportedOnceAndTurningOffStopsTheService() {
        turnOn();
        accelerometer(25, 20, 30);
        // Both impacts carry the same timestamp and arrive back to back, so only one
        // ACTION_G_SENSOR_RECEIVED broadcast may be counted.
        accelerometer(25, 20, 30);
        assertEquals(1, impactBroadcasts());

        setting.findViewById(R.id.home_setting_g_sensor_off).performClick();
        // Turning off must ask the system to stop GSensorService; the stored preference is the off
        // button's view id, read with 0 as the default when it is missing.
        assertNotNull(next(false));
        assertEquals(R.id.home_setting_g_sensor_off,
                app.getSharedPreferences("SMGB_File2", Context.MODE_PRIVATE).getInt("settingsGSensor", 0));
    }
}
