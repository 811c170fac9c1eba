package com.example.localfunctionlibraries.function.drivingdata.chart;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Records of one chart, by their x-axis index. A record added at an index already held replaces
 * the one before.
 */
public class DrivingData {

    private final TreeMap<Integer, DrivingDataRecord> records = new TreeMap<>();

    public void addRecord(DrivingDataRecord record) {
        if (record == null) {
            return;
        }
        records.put(record.getIndex(), record);
    }

    /**
     * @return the records in order of their index
     */
    public List<DrivingDataRecord> getRecords() {
        return new ArrayList<>(records.values());
    }

    public boolean exists(int index) {
        return records.containsKey(index);
    }

    /**
     * @return the record at the x-axis index, or null
     */
    public DrivingDataRecord getRecord(int index) {
        return records.get(index);
    }

    /**
     * @return the record with the lowest index, or null when empty
     */
    public DrivingDataRecord firstRecord() {
        return records.isEmpty() ? null : records.firstEntry().getValue();
    }

    /**
     * @return the record with the highest index, or null when empty
     */
    public DrivingDataRecord lastRecord() {
        return records.isEmpty() ? null : records.lastEntry().getValue();
    }

    public int size() {
        return records.size();
    }

    public boolean isEmpty() {
        return records.isEmpty();
    }

    /**
     * @return the sum of the records' values, 0 when empty
     */
    public BigDecimal getTotal() {
        BigDecimal total = BigDecimal.ZERO;
        for (DrivingDataRecord record : records.values()) {
            total = total.add(record.getValue());
        }
        return total;
    }

    /**
     * @return the y-axis unit carried by the latest record that has one, or "" when none does
     */
    public String getYAxisUnit() {
        for (DrivingDataRecord record : records.descendingMap().values()) {
            String unit = record.getYAxisUnit();
            if (unit != null && !unit.isEmpty()) {
                return unit;
            }
        }
        return "";
    }
}
