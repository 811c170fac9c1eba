package com.example.localfunctionlibraries.function.vehiclestatus;

/**
 * 見出し行（警告の件数）のオブジェクト
 * The header row of the warning list: it shows only its title, the warning count.
 */
public class VehicleStatusHeader extends VehicleStatus {

    public VehicleStatusHeader(String title) {
        this.isHeader = true;
        this.title = title;
    }
}
