/*
 * Common binding contract for header and detail rows, so the adapter can bind any holder.
 */
package com.example.localfunctionlibraries.function.vehiclestatus;

interface DcmWarningHolder {

    void bindItem(int position, VehicleStatus vehicleStatus);

    boolean isHeader();

}
