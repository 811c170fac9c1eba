/*
 * Stand-in for IConnectionManager of the MirrorLink common API: AIDL interfaces that no registry
 * here serves, bound from the phone's MirrorLink server, which links the phone to a car's head unit
 * (a device not here). A plain Java interface with only the members AppMain uses.
 */
package com.mirrorlink.android.commonapi;

import android.os.RemoteException;

public interface IConnectionManager {

    /** Stops the calls to the listener given with ICommonAPIService.getConnectionManager. */
    void unregister() throws RemoteException;
}
