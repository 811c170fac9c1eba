/*
 * Watches the accelerometer as a started service and raises an alert when the device feels a hard
 * jolt. onStart reads the detection level, alarm time and phone number from the start intent,
 * builds the notification once, and registers this service for accelerometer events. Each event in
 * onSensorChanged turns the reading into G, removes the 1G of gravity, and compares it with the
 * level string from setReportAcceleration. When the level is passed and no report went out in the
 * last reportDelay seconds, it sends an ACTION_G_SENSOR_RECEIVED broadcast and posts the
 * notification. onDestroy stops the events and cancels notification 1000.
 */
package th.co.fenrano.smartGBOOK.launcher.sensor;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.IBinder;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.activity.ActivityFactory;
import th.co.fenrano.smartGBOOK.launcher.activity.GSensorActivity;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;

/**
 * Started service that watches the accelerometer. It broadcasts ACTION_G_SENSOR_RECEIVED and
 * raises its notification (NOTIFICATION_G_SENSOR, opening GSensorActivity) when the acceleration
 * beyond gravity exceeds the configured level, at most once every reportDelay seconds.
 */
public class GSensorService extends Service implements SensorEventListener {

	private static final boolean NEED_FILTERING = false;
	private static final double ACCELERATION_MULTIPLE = 0.5;//加速度のデフォルト設定
	private static final String reportDelay = "5"; // 秒
	private SensorManager mSensorManager;
	private Sensor mAcceleroMeter;
	private NotificationManager mNotificationManager;
	/** 衝撃検知の通知（onStartで作成し、衝撃を検知したときに出す） */
	private Notification mNotification;

	/**
	 * Threshold in G kept as a "0.0" string and parsed again on every event; it stays empty until
	 * onStart has run.
	 */
	private String reportAcceleration = "";
	/**
	 * Time of the last report in epoch milliseconds. The start value of 5 is far in the past, so
	 * the first jolt is never held back.
	 */
	private long accelerationOverTime = 5;

	/**
	 * Three-slot ring buffers of low-pass and high-pass values, and lastIndex is the slot that
	 * saveAcceleration writes next.
	 */
	private float[] accelerationsLow = {0, 0, 0};

	private float[] accelerationsHigh = {0, 0, 0};

	private int lastIndex = 0;

	/**
	 * Alarm time from the "gSensorAlarm" extra, passed unchanged into each broadcast.
	 */
	private int alarmTime = 0;

	private String helpNetId = "";
	private String telNo = "";

	/**
	 * Returning null means clients cannot bind; the service runs only through startService.
	 */
	public IBinder onBind(Intent intent) {
		Log4z.trace("##### GSensorService onBind");
		return null;
	}

	public void onCreate() {
		Log4z.trace("##### GSensorService onCreate");
		super.onCreate();
		mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
	}

	public void onDestroy() {
		Log4z.trace("##### GSensorService onDestroy");
		super.onDestroy();

		if (mSensorManager != null) {
			// Stops the sensor callbacks, which would otherwise keep this listener registered
			// after the service is gone.
			mSensorManager.unregisterListener(this);
		}

		if (mNotificationManager != null) {
			mNotificationManager.cancel(1000);

		}
	}

	public void onStart(final Intent intent, final int startId) {
		Log4z.trace("##### GSensorService onStart");
		super.onStart(intent, startId);

		// A sticky restart delivers no intent; the extras then fall back to their defaults.
		final Intent startIntent = (intent != null) ? intent : new Intent();
		// With the default detection value of 20 the level is 20/5*0.5+0.5 = 2.5G.
		reportAcceleration = setReportAcceleration(startIntent.getIntExtra("gSensorDetect", 20));
		alarmTime = startIntent.getIntExtra("gSensorAlarm", 30);
		// getStringExtra gives null when the extra is absent, so telNo and the forwarded extras
		// may be null.
		telNo = startIntent.getStringExtra("gSensorTelNo");
		mNotificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);


		CharSequence contentTitle = getString(R.string.sgt_g_sensor_2);
		CharSequence contentText  = getString(R.string.sgt_g_sensor_1);
		Intent notificationIntent = new Intent(getApplicationContext(),GSensorActivity.class);
		notificationIntent.putExtra("gSensorNeedAlarm", false);
		notificationIntent.putExtra("gSensorHelpNetId", helpNetId);
		notificationIntent.putExtra("gSensorTelNo", telNo);
		// FLAG_UPDATE_CURRENT replaces the extras of an existing pending intent with request code
		// 0. FLAG_IMMUTABLE is required when targeting API 31 and later.
		PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);


		// From API 26 a notification is shown only on a channel: AppMain's "ME_launch_006".
		Notification.Builder notificationBuilder = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
				? new Notification.Builder(getApplicationContext(), "ME_launch_006")
				: new Notification.Builder(getApplicationContext()))
				.setSmallIcon(R.drawable.ic_stat_name)
				.setContentIntent(contentIntent)
				.setTicker(getString(R.string.sgt_g_sensor_3))
				.setContentTitle(contentTitle)
				.setContentText(contentText)
				.setWhen(System.currentTimeMillis());
		mNotification = notificationBuilder.getNotification();

		// Only the first accelerometer is used. If the device has none, no listener is registered
		// and the service never reports.
		List<Sensor> sensors = mSensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
		if (sensors.size() > 0) {
			mAcceleroMeter = sensors.get(0);
		}

		if (mAcceleroMeter != null) {
			mSensorManager.registerListener(this, mAcceleroMeter, SensorManager.SENSOR_DELAY_UI);
		}

	}


	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			// Dividing by standard gravity turns m/s² into G, so a device lying still gives a
			// magnitude near 1 and accel_sum near 0.
			float x_accel = event.values[0]/SensorManager.GRAVITY_EARTH;
			float y_accel = event.values[1]/SensorManager.GRAVITY_EARTH;
			float z_accel = event.values[2]/SensorManager.GRAVITY_EARTH;
			// 合成加速度から重力分(1G)を差し引く
			float accel_sum = (float)Math.sqrt(Math.pow(x_accel, 2) + Math.pow(y_accel, 2) + Math.pow(z_accel, 2)) - 1;

			// Example: a reading of (0, 0, 3G) gives 3-1 = 2G, which does not pass the default
			// 2.5G level.
			if (Float.parseFloat(reportAcceleration) < accel_sum) {

				// 最後に通報した時間から指定秒数(reportDelay)を超えていなければ通報しない
				if ((System.currentTimeMillis() - accelerationOverTime) < (Long.parseLong(reportDelay)*1000)) {
					return;
				}

				// The clock is reset only when a report is actually sent, so the window is
				// measured from the last report, not from the last jolt.
				accelerationOverTime = System.currentTimeMillis();
				Intent localIntent = new Intent(ActivityFactory.ACTION_G_SENSOR_RECEIVED);
				localIntent.putExtra("gSensorAlarm", alarmTime);
				localIntent.putExtra("gSensorTelNo", telNo);

				localIntent.putExtra("g_sensor_debug", "設定加速度: " + reportAcceleration + "\nx: " +String.valueOf(x_accel)+" y: " +String.valueOf(y_accel)+" z: " +String.valueOf(z_accel)+" sum: " + String.valueOf(accel_sum));
				sendBroadcast(localIntent);
				// 衝撃を検知したことを通知する（タップで緊急通報の画面を開く）
				mNotificationManager.notify(ActivityFactory.NOTIFICATION_G_SENSOR, mNotification);
			}
		}

	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * The format uses US symbols so the decimal mark is always '.', which Float.parseFloat in
	 * onSensorChanged requires. Each step of 5 in sensity adds 0.5G to a 0.5G base, so 0 gives
	 * "0.5" and 10 gives "1.5".
	 */
	private String setReportAcceleration(int sensity){
		Log4z.trace("### Acceleration report level: "+new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US)).format((double)sensity/5*0.5+ACCELERATION_MULTIPLE)+"G");
		return (new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US)).format((double)sensity/5*0.5+ACCELERATION_MULTIPLE));
	}


  	/**
	 * 加速度を保存する
	 * @param value
	 */
	private void saveAcceleration(float value){

		int before = lastIndex - 1;
		if (before < 0) {
			before = accelerationsLow.length - 1;
		}

		// First-order low-pass: 10% of the new value plus 90% of the previous slot's low value.
		// The high part is what remains after removing it.
		float v = 0.1f * value;
		accelerationsLow[lastIndex] = v + 0.9f * accelerationsLow[before];
		accelerationsHigh[lastIndex] = value - accelerationsLow[lastIndex];

		lastIndex++;
		if (lastIndex >= accelerationsLow.length) {
			lastIndex = 0;
		}
	}


	/**
	 * フィルター後の加速度を取得する
	 * @return フィルター後の加速度
	 */
	private float getLowValue(){
		// The newest value sits one slot behind lastIndex, wrapping from 0 to the last slot.
		int before = lastIndex - 1;
		if (before < 0) {
			before = accelerationsLow.length - 1;
		}
		return accelerationsLow[before];
	}


}
