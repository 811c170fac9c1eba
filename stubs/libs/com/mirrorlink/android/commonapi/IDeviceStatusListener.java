/*
 * Stand-in for IDeviceStatusListener of the MirrorLink common API: AIDL interfaces that no registry
 * here serves, bound from the phone's MirrorLink server, which links the phone to a car's head unit
 * (a device not here). A plain Java interface with only the members AppMain uses; AppMain's
 * listener extends Stub.
 */
package com.mirrorlink.android.commonapi;

import android.os.RemoteException;

public interface IDeviceStatusListener {

    void onDriveModeChange(boolean driveMode) throws RemoteException;

    void onNightModeChanged(boolean nightMode) throws RemoteException;

    void onMicrophoneStatusChanged(boolean micInput) throws RemoteException;

    abstract class Stub implements IDeviceStatusListener {
    }
}
