package com.example.localfunctionlibraries.function.drivingdata.chart;

/**
 * Chart entry of the driving data charts. The marker is drawn only over entries whose isDraw
 * returns true.
 */
public interface DrivingDataEntry {

    /**
     * @return true when a marker is shown for this entry
     */
    boolean isDraw();
}
