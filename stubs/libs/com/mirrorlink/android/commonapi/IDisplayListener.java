/*
 * Stand-in for IDisplayListener of the MirrorLink common API: AIDL interfaces that no registry here
 * serves, bound from the phone's MirrorLink server, which links the phone to a car's head unit (a
 * device not here). A plain Java interface with only the members AppMain uses; AppMain's listener
 * extends Stub.
 */
package com.mirrorlink.android.commonapi;

import android.os.Bundle;
import android.os.RemoteException;

public interface IDisplayListener {

    void onDisplayConfigurationChanged(Bundle displayConfiguration) throws RemoteException;

    void onPixelFormatChanged(Bundle pixelFormat) throws RemoteException;

    abstract class Stub implements IDisplayListener {
    }
}
