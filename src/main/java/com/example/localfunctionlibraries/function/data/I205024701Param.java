/*
 * Lombok-generated data holder for driving statistics: a result code plus day, month and year
 * groups. Each group holds a list of detail entries that share distance and duration fields from
 * BaseDetail and add their own period key.
 */
package com.example.localfunctionlibraries.function.data;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 车用行驶数据统计
 **/
@Data
public class I205024701Param {

    private String resultCode;

    private DrivingDataDay drivingDataDay;//车用行驶每日统计

    private DrivingDataMonth drivingDataMonth;//车用行驶月统计

    private DrivingDataYear drivingDataYear;//车用行驶年度统计

    /**
     * Shared by all three detail types; each amount is paired with its own unit string.
     */
    @Data
    public static class BaseDetail{
        private String cumulativeDistance;//累计行驶里程
        private String cumulativeDistanceUnit;//累计行驶里程单位
        private String cumulativeDurationHour;//累计行驶时长(时)
        private String cumulativeDurationHourUnit;//累计行驶时长(时)单位
        private String cumulativeDurationMinutes;//累计行驶时长(分)
        private String cumulativeDurationMinutesUnit;//累计行驶时长(分)单位

    }




    @Data
    public static class DrivingDataYear {
        /**
         * Not initialised, so it stays null until set.
         */
        private List<DrivingDataYearDetail> detail;

        /**
         * callSuper = true makes equals and hashCode include the inherited BaseDetail fields, so
         * two entries with the same year but different distances are unequal.
         */
        @Data
        @EqualsAndHashCode(callSuper = true)
        public static class DrivingDataYearDetail extends BaseDetail{
            private String year;//年份
        }
    }

    @Data
    public static class DrivingDataMonth {
        private List<DrivingDataMonthDetail> detail;

        @Data
        @EqualsAndHashCode(callSuper = true)
        public static class DrivingDataMonthDetail extends BaseDetail{
            private String yearMonth;//年月
        }
    }


    @Data
    public static class DrivingDataDay {
        private List<DrivingDataDayDetail> detail;


        @Data
        @EqualsAndHashCode(callSuper = true)
        public static class DrivingDataDayDetail extends BaseDetail{
            private String yearMonthDay;//年月日
        }
    }
}
