/*
 * Binds the MirrorLink common API service found through its bind action and passes the service to
 * the callers' callbacks. connectService resolves the action, binds to the first match and records
 * the result in mBound. disconnectService reads mBound and unbinds only a connection that was
 * made. The system then calls onServiceConnected, which turns the binder into ICommonAPIService
 * for the connected callback, and onServiceDisconnected when that link drops.
 */
package th.co.fenrano.smartGBOOK.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.IBinder;

import com.mirrorlink.android.commonapi.ICommonAPIService;

import java.util.List;

import th.co.fenrano.smartGBOOK.launcher.util.Log4z;
import th.co.fenrano.smartGBOOK.launcher.util.ServiceConnectedCallback;
import th.co.fenrano.smartGBOOK.launcher.util.ServiceDisconnectedCallback;

/**
 * Connection to the MirrorLink server's common API service on the phone. connectService binds it
 * and hands the service to the connected callback; where no MirrorLink server is installed
 * nothing is bound and neither callback is called.
 */
public class MlServerApiServiceConnection implements ServiceConnection {

    private static final String LOG_TAG = "MlServerApiServiceConnection ";
    private static final String ACTION_BIND_MIRRORLINK_API = "com.mirrorlink.android.service.BIND";

    private final Context mContext;
    private final ServiceConnectedCallback mConnectedCallback;
    private final ServiceDisconnectedCallback mDisconnectedCallback;
    private boolean mBound = false;

    public MlServerApiServiceConnection(Context context, ServiceConnectedCallback connectedCallback, ServiceDisconnectedCallback disconnectedCallback) {
        mContext = context;
        mConnectedCallback = connectedCallback;
        mDisconnectedCallback = disconnectedCallback;
    }

    public void connectService() {
        Intent intent = new Intent(ACTION_BIND_MIRRORLINK_API);
        List<ResolveInfo> services = mContext.getPackageManager().queryIntentServices(intent, 0);
        if (services == null || services.isEmpty()) {
            Log4z.warn(LOG_TAG + "no MirrorLink server installed");
            return;
        }
        ServiceInfo serviceInfo = services.get(0).serviceInfo;
        // The component is set explicitly because Android rejects an implicit intent passed to
        // bindService.
        intent.setComponent(new ComponentName(serviceInfo.packageName, serviceInfo.name));
        try {
            // bindService throws SecurityException when the service demands a permission this app
            // lacks. In that case mBound keeps its previous value, false on a first call.
            mBound = mContext.bindService(intent, this, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            Log4z.fatal(e, LOG_TAG + "connectService");
        }
        Log4z.debug(LOG_TAG + "bound: " + mBound);
    }

    public void disconnectService() {
        // Calling unbindService for a connection that was never bound throws
        // IllegalArgumentException. Resetting mBound makes a second disconnect do nothing.
        if (mBound) {
            mContext.unbindService(this);
            mBound = false;
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Log4z.debug(LOG_TAG + "connected: " + name);
        // If asInterface yields null, the connected callback is not called.
        ICommonAPIService api = ICommonAPIService.Stub.asInterface(service);
        if (api != null) {
            mConnectedCallback.connected(api);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // The binding itself remains and mBound stays true. Android calls onServiceConnected again
        // once the service restarts.
        Log4z.debug(LOG_TAG + "disconnected: " + name);
        mDisconnectedCallback.disconnected();
    }
}
