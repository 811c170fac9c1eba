/*
 * Marker interface that adds no members to WarningNotificationFunction.
 */
package com.example.localfunctionlibraries.function.vehiclestatus;

public interface WarningHistoryFunction extends WarningNotificationFunction{
}
