/*
 * Holds vehicle warnings and a result code: a warning-information wrapper carries the list of
 * warnings, each with an id, an occurrence time, and English and Arabic titles and messages, all
 * kept as strings. Lombok @Data generates the accessors, equals, hashCode and toString for each
 * class.
 */
package com.example.localfunctionlibraries.function.data;

import java.util.List;

import lombok.Data;

/**
 * Fields are private, so access goes only through the Lombok accessors, for example
 * getWarningInformation.
 */
@Data
public class LE03Param {
    /**
     * 车辆警告信息
     */
    private LE03WarningInfo WarningInformation;
    /**
     * 执行结果信息
     */
    private LE03ResultInfo ResultInformation;

    /**
     * Extra wrapper level: reaching the warnings takes getWarningInformation().getWarningLists(),
     * and either step returns null when unset.
     */
    @Data
    public static class LE03WarningInfo {
        /**
         * 警告列表
         */
        private List<LE03Warning> WarningLists;
    }

    /**
     * Occurrence time is a plain string, so no date format is checked here.
     */
    @Data
    public static class LE03Warning {
        /**
         * 警告 id 编号
         */
        private String WarningID;
        /**
         * 警告发生时间
         */
        private String WarningOccurTime;
        /**
         * 警告标题英文
         */
        private String WarningTitleEN;
        /**
         * 警告标题阿文
         */
        private String WarningTitleAR;
        /**
         * 警告信息英文
         */
        private String WarningInfoEN;
        /**
         * 警告信息阿文
         */
        private String WarningInfoAR;
    }

    /**
     * Same shape as the result holder in the fuel record class, but a separate type, so the two
     * cannot be swapped.
     */
    @Data
    public static class LE03ResultInfo {
        /**
         * 错误代码
         */
        private String ResultCode;
    }
}
