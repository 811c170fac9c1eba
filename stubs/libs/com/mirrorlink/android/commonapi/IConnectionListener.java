/*
 * Stand-in for IConnectionListener of the MirrorLink common API: AIDL interfaces that no registry
 * here serves, bound from the phone's MirrorLink server, which links the phone to a car's head unit
 * (a device not here). A plain Java interface with only the members AppMain uses; AppMain's
 * listener extends Stub.
 */
package com.mirrorlink.android.commonapi;

import android.os.Bundle;
import android.os.RemoteException;

public interface IConnectionListener {

    void onMirrorLinkSessionChanged(boolean mirrorlinkSessionIsEstablished) throws RemoteException;

    void onAudioConnectionsChanged(Bundle audioConnections) throws RemoteException;

    void onRemoteDisplayConnectionChanged(int remoteDisplayConnection) throws RemoteException;

    abstract class Stub implements IConnectionListener {
    }
}
