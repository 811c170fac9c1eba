/*
 * Holds one fuel and range record: upload time, remaining range, remaining fuel percentage, a
 * target type, a list of per-month or per-day driving entries and a nested result code. Lombok
 * @Data generates the accessors, equals, hashCode and toString for the outer class and both nested
 * classes.
 */
package com.example.localfunctionlibraries.function.data;

import java.math.BigDecimal;
import java.util.List;

import lombok.Data;

/**
 * Fields are protected, so subclasses can read them directly, while Lombok also adds public
 * accessors such as getTimestamp; unset primitives read as 0 and unset objects as null.
 */
@Data
public class LE02Param {
    /**
     * 上传数据包时间
     */
    protected long Timestamp;
    /**
     * 行车续航里程
     */
    protected BigDecimal CruisingDistance;
    /**
     * 燃料剩余百分比
     */
    protected int RemainFuel;
    /**
     * 目标类型
     */
    protected int TargetType;
    /**
     * 燃料预测返回列表
     */
    protected List<LE02Cruising> CruisingList;
    /**
     * 数据处理结果信息
     */
    protected LE02ResultInfo ResultInformation;

    /**
     * Static nested class, so entries can be built without an outer instance.
     */
    @Data
    public static class LE02Cruising {
        /**
         * 第几月或第几日
         */
        protected int MonthOrDay;
        /**
         * 里程数
         */
        protected BigDecimal OdoMeter;
        /**
         * 行车消耗时间
         */
        protected BigDecimal CruisingTime;
        /**
         * 行车耗油量
         */
        protected BigDecimal RefuelingFuelConsumption;
    }

    /**
     * Wrapper holding only the result code, which stays null until set.
     */
    @Data
    public static class LE02ResultInfo {
        /**
         * 错误代码
         */
        protected String ResultCode;
    }
}
