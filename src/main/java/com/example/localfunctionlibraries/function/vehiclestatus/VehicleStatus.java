/*
 * Holds one list row of vehicle warning data, built by one of three constructors: a full entry, an
 * empty-marker row, or a row carrying only a warning ID; Lombok generates the accessors, equals,
 * hashCode and toString.
 */
package com.example.localfunctionlibraries.function.vehiclestatus;

import java.util.UUID;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode
@ToString
public class VehicleStatus {

    protected boolean isHeader = false;     // 見出しのオブジェクトか
    protected boolean isEmpty = false;      // データなしのオブジェクトか

    protected String warningId;             // 項目ID
    protected String occurrenceTime;        // 発生日時
    protected int drawableId;               // 画像
    protected String title;                 // 項目名
    protected String description;           // 説明
    /**
     * Random per instance and, as a field, part of the Lombok equals and hashCode, so two
     * separately built rows with identical content still compare unequal.
     */
    private final String uuid = UUID.randomUUID().toString();

    public VehicleStatus(String occurrenceTime, int id, String title, String description) {
        this.occurrenceTime = occurrenceTime;
        this.drawableId = id;
        this.title = title;
        this.description = description;
    }

    // データなしオブジェクト用
    public VehicleStatus() {
        this.isEmpty = true;
    }

    public VehicleStatus(String warningId) {
        this.warningId = warningId;
    }
}
