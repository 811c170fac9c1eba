/*
 * Gson reads a notification list response into this holder: a result code, an unread count and a
 * list of NotificationItem entries. Each entry has an id, a vin, a receive date, a read flag, a
 * title and a type, all as strings.
 */
package th.co.fenrano.smartGBOOK.launcher.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class I205024801Param {

    @SerializedName("resultCode")
    private String resultCode;

    /**
     * Kept as a String, so showing it as a number needs parsing, for example
     * Integer.parseInt("3"). A missing key gives null, which parseInt rejects.
     */
    @SerializedName("numberOfUnread")
    private String numberOfUnread;

    @SerializedName("notification")
    private ArrayList<NotificationItem> notification;


    public String getResultCode() {
        return this.resultCode;
    }

    public String getNumberOfUnread() {
        return this.numberOfUnread;
    }

    public ArrayList<NotificationItem> getNotification() {
        return this.notification;
    }


    public static class NotificationItem {

        @SerializedName("notificationId")
        private String notificationId;

        @SerializedName("vin")
        private String vin;

        @SerializedName("receiveDate")
        private String receiveDate;

        /**
         * This flag arrives as a string rather than a boolean, so callers must compare its text
         * instead of testing it directly.
         */
        @SerializedName("isAlreadyRead")
        private String isAlreadyRead;

        @SerializedName("title")
        private String title;

        @SerializedName("notificationType")
        private String notificationType;


        public String getNotificationId() {
            return this.notificationId;
        }

        public String getVin() {
            return this.vin;
        }

        public String getReceiveDate() {
            return this.receiveDate;
        }

        public String getIsAlreadyRead() {
            return this.isAlreadyRead;
        }

        public String getTitle() {
            return this.title;
        }

        public String getNotificationType() {
            return this.notificationType;
        }

    }

}
