/*
 * Stand-in for ICommonAPIService of the MirrorLink common API: AIDL interfaces that no registry
 * here serves, bound from the phone's MirrorLink server, which links the phone to a car's head
 * unit (a device not here). A plain Java interface with only the members AppMain uses, and
 * Stub.asInterface for turning the bound IBinder into the service.
 */
package com.mirrorlink.android.commonapi;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ICommonAPIService {

    /** Tells the server that the app has started, and which common API level it uses. */
    void applicationStarted(String packageName, int commonApiLevel) throws RemoteException;

    IConnectionManager getConnectionManager(String packageName, IConnectionListener listener)
            throws RemoteException;

    IDeviceStatusManager getDeviceStatusManager(String packageName, IDeviceStatusListener listener)
            throws RemoteException;

    IDisplayManager getDisplayManager(String packageName, IDisplayListener listener)
            throws RemoteException;

    /** A service in this process extends Stub, so that asInterface finds it behind its binder. */
    abstract class Stub extends Binder implements ICommonAPIService, IInterface {

        private static final String DESCRIPTOR = "com.mirrorlink.android.commonapi.ICommonAPIService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * The service behind the binder: null for null, the Stub in this process, and for any other
         * binder (no MirrorLink server here) a service with which no MirrorLink session is ever
         * established, so its managers never call their listeners.
         */
        public static ICommonAPIService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ICommonAPIService) {
                return (ICommonAPIService) local;
            }
            return new ICommonAPIService() {
                @Override
                public void applicationStarted(String packageName, int commonApiLevel) {
                }

                @Override
                public IConnectionManager getConnectionManager(String packageName, IConnectionListener listener) {
                    return () -> { };
                }

                @Override
                public IDeviceStatusManager getDeviceStatusManager(String packageName, IDeviceStatusListener listener) {
                    return () -> { };
                }

                @Override
                public IDisplayManager getDisplayManager(String packageName, IDisplayListener listener) {
                    return () -> { };
                }
            };
        }
    }
}
