/*
 * Adapts its parent's expandable warning-notification flow to the EDA source: the request goes
 * through VehicleStatusDataConnector.requestWarningNotification, the reply reaches a main-looper
 * handler that holds a reference to this function, and the reply JSON is parsed as LE03Param and
 * turned into a VehicleStatus list in the order the warnings appear.
 */
package com.example.localfunctionlibraries.function.vehiclestatus;

import android.app.Activity;
import android.os.Looper;

import com.example.localfunctionlibraries.function.data.LE03Param;
import com.example.localfunctionlibraries.launcher.SendRequestFromLocalHandler;
import com.google.gson.Gson;

import java.util.LinkedList;

public class EdaExpandableWarningNotificationFunction extends DcmExpandableWarningNotificationFunction {

    public EdaExpandableWarningNotificationFunction(Activity activity) {
        super(activity);
    }

    @Override
    SendRequestFromLocalHandler createRequestFromLocalHandler() {
        // Built on the main looper, so its messages are handled on the UI thread; setting function
        // gives the handler a reference back to this object.
        VehicleStatusFunction.SendWarningNotificationRequestFromLocalHandler handler =
                new VehicleStatusFunction.SendWarningNotificationRequestFromLocalHandler(Looper.getMainLooper());
        handler.function = this;
        return handler;
    }

    @Override
    protected LinkedList<VehicleStatus> createWarningListFromJson(String json) {
        LE03Param param = new Gson().fromJson(json, LE03Param.class);

        LinkedList<VehicleStatus> warningList = new LinkedList<>();
        for (LE03Param.LE03Warning warning : param.getWarningInformation().getWarningLists()) {
            warningList.add(createWarningNotificationDetail(warning));
        }
        return warningList;
    }

    @Override
    void requestVehicleStatusData() {
        VehicleStatusDataConnector dataConnector = VehicleStatusDataConnector.getInstance();
        // The language is stored on the shared connector before the request, so it stays set for
        // later requests from any caller.
        dataConnector.setLauncherLanguage(getLauncherLanguage());
        dataConnector.requestWarningNotification(activity, createRequestFromLocalHandler());
    }

}
