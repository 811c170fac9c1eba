/*
 * Gson reads the detail of a single notification into this holder: result code, receive date,
 * title, detail text, notification type, and the dlrMsgDatFmt, dlrSetUri and dlrCntUrl strings.
 * Every field is a String returned exactly as received, with null for any key the JSON leaves out.
 */
package th.co.fenrano.smartGBOOK.launcher.data;

import com.google.gson.annotations.SerializedName;

public class I205024901Param {

    @SerializedName("resultCode")
    private String resultCode;

    @SerializedName("receiveDate")
    private String receiveDate;

    @SerializedName("title")
    private String title;

    @SerializedName("dlrMsgDatFmt")
    private String dlrMsgDatFmt;

    @SerializedName("detail")
    private String detail;

    @SerializedName("dlrSetUri")
    private String dlrSetUri;

    @SerializedName("dlrCntUrl")
    private String dlrCntUrl;

    @SerializedName("notificationType")
    private String notificationType;


    public String getResultCode() {
        return this.resultCode;
    }

    public String getReceiveDate() {
        return this.receiveDate;
    }

    public String getTitle() {
        return this.title;
    }

    public String getDlrMsgDatFmt() {
        return this.dlrMsgDatFmt;
    }

    public String getDetail() {
        return this.detail;
    }

    public String getDlrSetUri() {
        return this.dlrSetUri;
    }

    /**
     * Returned as the raw string, not parsed into a URI.
     */
    public String getDlrCntUrl() {
        return this.dlrCntUrl;
    }

    public String getNotificationType() {
        return this.notificationType;
    }

}
