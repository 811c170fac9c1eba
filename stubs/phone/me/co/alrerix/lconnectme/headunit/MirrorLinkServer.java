/*
 * Stand-in for the car's head unit as the phone reaches it through MirrorLink: the MirrorLink
 * server (another app on the phone, whose common API service is bound with
 * "com.mirrorlink.android.service.BIND") and the head unit behind it. A device, so not rebuilt:
 * install() puts the server on the phone for the app to bind; the head unit then tells the
 * listeners the app registered that the phone is linked or unlinked (its session and display)
 * and that the car drives or stands.
 */
package me.co.alrerix.lconnectme.headunit;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.RemoteException;

import com.mirrorlink.android.commonapi.ICommonAPIService;
import com.mirrorlink.android.commonapi.IConnectionListener;
import com.mirrorlink.android.commonapi.IConnectionManager;
import com.mirrorlink.android.commonapi.IDeviceStatusListener;
import com.mirrorlink.android.commonapi.IDeviceStatusManager;
import com.mirrorlink.android.commonapi.IDisplayListener;
import com.mirrorlink.android.commonapi.IDisplayManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

public final class MirrorLinkServer extends ICommonAPIService.Stub {

    private static final ComponentName SERVICE = new ComponentName("com.mirrorlink.server", "com.mirrorlink.server.CommonApiService");

    private volatile IConnectionListener connection;
    private volatile IDeviceStatusListener deviceStatus;
    private volatile IDisplayListener display;

    /** Installs the MirrorLink server on the phone; an app that binds it gets this service. */
    public static MirrorLinkServer install() {
        MirrorLinkServer server = new MirrorLinkServer();
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent("com.mirrorlink.android.service.BIND");
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = SERVICE.getPackageName();
        info.serviceInfo.name = SERVICE.getClassName();
        Shadows.shadowOf(app.getPackageManager()).addResolveInfoForIntent(bind, info);
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(bind).setComponent(SERVICE), SERVICE, server);
        return server;
    }

    /** The phone is linked to the head unit, whose display is 800 x 480, or unlinked (no display). */
    public void link(boolean linked) throws RemoteException {
        if (connection != null) connection.onMirrorLinkSessionChanged(linked);
        Bundle configuration = new Bundle();
        configuration.putInt("CLIENT_PIXEL_WIDTH", linked ? 800 : 0);
        configuration.putInt("CLIENT_PIXEL_HEIGHT", linked ? 480 : 0);
        if (display != null) display.onDisplayConfigurationChanged(configuration);
    }

    /** The car drives (true) or stands (false). */
    public void drive(boolean driving) throws RemoteException {
        if (deviceStatus != null) deviceStatus.onDriveModeChange(driving);
    }

    @Override
    public void applicationStarted(String packageName, int commonApiLevel) {
    }

    @Override
    public IConnectionManager getConnectionManager(String packageName, IConnectionListener listener) {
        connection = listener;
        return () -> connection = null;
    }

    @Override
    public IDeviceStatusManager getDeviceStatusManager(String packageName, IDeviceStatusListener listener) {
        deviceStatus = listener;
        return () -> deviceStatus = null;
    }

    @Override
    public IDisplayManager getDisplayManager(String packageName, IDisplayListener listener) {
        display = listener;
        return () -> display = null;
    }
}
