/*
 * Gson reads a warning report into this holder: a result code, a count and a list of current
 * warnings, and a count and a list of solved ones. Each current entry in OccurrenceData has a
 * time, a symbol, a title and a body, and HistoryData adds the time it was solved. The counts and
 * the lists are separate JSON keys, and nothing here checks that a count matches its list's size.
 * A missing list stays null and a missing count stays 0.
 */
package th.co.fenrano.smartGBOOK.launcher.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class I205024301Param {

    @SerializedName("resultCode")
    private String resultCode;

    @SerializedName("warningOccurrenceCount")
    private int warningOccurrenceCount;

    @SerializedName("occurrenceDataList")
    private ArrayList<OccurrenceData> occurrenceDataList;

    @SerializedName("warningOccurrenceSolvedCount")
    private int warningOccurrenceSolvedCount;

    @SerializedName("historyDataList")
    private ArrayList<HistoryData> historyDataList;


    public String getResultCode() {
        return this.resultCode;
    }

    public int getWarningOccurrenceCount() {
        return this.warningOccurrenceCount;
    }

    /**
     * Returns the deserialized list itself, so changes a caller makes are seen by every later
     * caller.
     */
    public ArrayList<OccurrenceData> getOccurrenceDataList() {
        return this.occurrenceDataList;
    }

    public int getWarningOccurrenceSolvedCount() {
        return this.warningOccurrenceSolvedCount;
    }

    public ArrayList<HistoryData> getHistoryDataList() {
        return this.historyDataList;
    }


    public static class OccurrenceData {

        @SerializedName("occurrenceTime")
        private String occurrenceTime;

        @SerializedName("symbol")
        private String symbol;

        @SerializedName("appliDisplayTitle")
        private String appliDisplayTitle;

        @SerializedName("appliDisplayBody")
        private String appliDisplayBody;


        public String getOccurrenceTime() {
            return this.occurrenceTime;
        }

        public String getSymbol() {
            return this.symbol;
        }

        public String getAppliDisplayTitle() {
            return this.appliDisplayTitle;
        }

        public String getAppliDisplayBody() {
            return this.appliDisplayBody;
        }

    }

    /**
     * Same fields as OccurrenceData plus solvedTime. The two classes share no supertype, so code
     * that handles both must read each one separately.
     */
    public static class HistoryData {

        @SerializedName("occurrenceTime")
        private String occurrenceTime;

        @SerializedName("solvedTime")
        private String solvedTime;

        @SerializedName("symbol")
        private String symbol;

        @SerializedName("appliDisplayTitle")
        private String appliDisplayTitle;

        @SerializedName("appliDisplayBody")
        private String appliDisplayBody;


        public String getOccurrenceTime() {
            return this.occurrenceTime;
        }

        public String getSolvedTime() {
            return this.solvedTime;
        }

        public String getSymbol() {
            return this.symbol;
        }

        public String getAppliDisplayTitle() {
            return this.appliDisplayTitle;
        }

        public String getAppliDisplayBody() {
            return this.appliDisplayBody;
        }

    }

}
