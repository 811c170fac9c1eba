/*
 * Runs a single location request against Android's LocationManager and reports the outcome once
 * through an OnPositioningListener. start() calls beforeGetLocation, orders the network and GPS
 * providers by the configured priority, arms a timeout and asks the first provider for updates. A
 * disabled or refused provider is dropped and the next one is tried. The first fix, the timeout,
 * an OUT_OF_SERVICE status or running out of providers each lead into stop(). stop() cancels the
 * timer and updates, then calls afterCompGetLocation with the stored fix or null.
 */
package jp.co.melneren.www.gbloperatorservice.domain.model;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import jp.co.melneren.www.gbloperatorservice.domain.callback.OnPositioningListener;
import jp.co.melneren.www.gbloperatorservice.domain.entity.ServiceKeyInfo;
import jp.co.melneren.www.gbloperatorservice.util.OPSLogs;

/**
 * 測位.
 */
class Location implements LocationListener {

    /**
     * Log TAG.
     */
    private static final String TAG = "Location";

    /** Location UPDATE MIN TIME. */
    private static final long MIN_TIME = 200;

    /** Service Key Info. */
    private ServiceKeyInfo serviceKeyInfo;

    /** 位置情報リスト. */
    private List<String> providers;

    /** Location Manager. */
    private LocationManager locationManager;

    /** 測位完了のコールバック. */
    private OnPositioningListener onPositioningListener;

    /** 位置情報. */
    private android.location.Location location;

    /** Handler. */
    private Handler timeOutHandler;

    /** timeout Task. */
    private final Runnable timeOutTask = new Runnable() {
        // Fires only if no fix arrived in time. stop() then reports a null location unless a fix
        // was already stored.
        @Override
        public void run() {
            OPSLogs.d(TAG, "timeout.");
            stop();
        }
    };

    /**
     * コンストラクタ.
     *
     * @param context                 コンテキスト
     * @param onPositioningListener   現在位置取得結果の通知リスナ
     * @param serviceKeyInfo          サービスキー
     */
    Location(final Context context, final OnPositioningListener onPositioningListener, final ServiceKeyInfo serviceKeyInfo) {
        this.onPositioningListener = onPositioningListener;
        this.serviceKeyInfo = serviceKeyInfo;

        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.providers = new ArrayList<String>();
        this.location = null;
    }

    /**
     * 開始.
     */
    void start() {
        OPSLogs.d(TAG, "Positioning start.");
        OPSLogs.d(TAG, "call OnPositioningListener beforeGetLocation.");
        this.onPositioningListener.beforeGetLocation();

        // 測位手段設定
        switch (this.serviceKeyInfo.getPositioningPriority()) {
            case NETWORK: {
                this.providers.add(LocationManager.NETWORK_PROVIDER);
                this.providers.add(LocationManager.GPS_PROVIDER);
                break;
            }
            case GPS: {
                this.providers.add(LocationManager.GPS_PROVIDER);
                this.providers.add(LocationManager.NETWORK_PROVIDER);
                break;
            }
            default: {
                break;
            }
        }

        // タイムアウトタイマー開始
        this.timeOutHandler = new Handler();
        // new Handler() binds to the calling thread's Looper, so start must run on a thread that
        // has one. The timeout is given in seconds, so the default 10 becomes 10000 ms.
        this.timeOutHandler.postDelayed(this.timeOutTask, this.serviceKeyInfo.getPositioningTimeout() * 1000);
        // 位置情報取得
        this.requestLocationUpdates(this.providers.get(0));
    }

    /**
     * 停止.
     */
    void stop() {
        try {
            // A null handler marks a finished run. Because of this, only the first of the several
            // paths into stop reports to the listener, and later calls just log.
            if (this.timeOutHandler != null) {
                OPSLogs.d(TAG, "Positioning stop.");
                // location is still null when the timeout or an empty provider list ends the run,
                // so the listener must accept null.
                OPSLogs.d(TAG, "call OnPositioningListener afterCompGetLocation.");
                // タイムアウトタイマー停止
                this.timeOutHandler.removeCallbacksAndMessages(null);
                // Nulling the handler before the listener call keeps a stop() made from inside the
                // listener from reporting twice.
                this.timeOutHandler = null;
                // 解析停止
                this.locationManager.removeUpdates(this);
                // 解析完了リスナーをコール
                this.onPositioningListener.afterCompGetLocation(this.location);
            } else {
                OPSLogs.d(TAG, "Positioning has already stopped.");
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * 位置情報要求.
     *
     * @param provider 測位手段
     */
    private void requestLocationUpdates(final String provider) {
        OPSLogs.d(TAG, "request LocationUpdates. provider=" + provider);
        // A disabled provider is never requested; it goes straight to the retry path, which tries
        // the next one.
        if (this.locationManager.isProviderEnabled(provider)) {
            // MIN_TIME is the minimum interval in milliseconds, and the accuracy setting is passed
            // as the minimum distance in metres between updates. A SecurityException, as thrown
            // without location permission, also moves on to the next provider.
            try {
                // 位置情報取得要求
                this.locationManager.requestLocationUpdates(provider, MIN_TIME, this.serviceKeyInfo.getAccuracy(), this);
            } catch (SecurityException e) {
                e.printStackTrace();
                this.retryLocationUpdates(provider);
            }
        } else {
            OPSLogs.d(TAG, "provider is Disabled.");
            this.retryLocationUpdates(provider);
        }
    }

    /**
     * 再試行.
     *
     * @param provider 測位手段
     */
    private void retryLocationUpdates(final String provider) {
        // Removing the failed provider shrinks the list. With two providers, this recursion with
        // requestLocationUpdates goes at most two deep before stop() is reached with no fix.
        OPSLogs.d(TAG, "retry LocationUpdates.");

        // プロパイダの削除
        this.providers.remove(provider);

        // リトライ
        if (this.providers.isEmpty()) {
            OPSLogs.d(TAG, "providers is empty.");
            stop();
        } else {
            OPSLogs.d(TAG, "retry start.");
            requestLocationUpdates(this.providers.get(0));
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onLocationChanged(final android.location.Location location) {
        OPSLogs.d(TAG, "call onLocationChanged. provider=" + location.getProvider() +
                " lat=" + location.getLatitude() +
                " lon=" + location.getLongitude());
        // The fix is stored before stop() so the listener receives it. stop() then unregisters
        // this listener from the manager.
        this.location = location;
        // 測位停止
        stop();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onStatusChanged(final String provider, final int status, final Bundle extras) {
        String statusType = "UNKOWN";
        // Only OUT_OF_SERVICE ends the run, and it does not fall back to the other provider.
        // TEMPORARILY_UNAVAILABLE is just logged, and the timeout still applies.
        switch (status) {
            case LocationProvider.AVAILABLE:
                statusType = "AVAILABLE";
                break;
            case LocationProvider.OUT_OF_SERVICE:
                statusType = "OUT_OF_SERVICE";
                // 測位停止
                stop();
                break;
            case LocationProvider.TEMPORARILY_UNAVAILABLE:
                statusType = "TEMPORARILY_UNAVAILABLE";
                break;
            default:
                break;
        }
        OPSLogs.d(TAG, "call onStatusChanged. provider=" + provider + " statusType=" + statusType);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onProviderDisabled(final String s) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onProviderEnabled(final String s) {
    }
}
