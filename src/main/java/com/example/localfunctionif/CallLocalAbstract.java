/*
 * Declares the two launcher entry points that CallLocalFunction implements.
 */
package com.example.localfunctionif;

import android.content.Context;

public abstract class CallLocalAbstract {

    public abstract String startLocalFromLauncher(Context context, String funcParam, int ret_Disp);

    public abstract String getLocalFunction(Context context , StringBuilder funcParams);

}
