/*
 * Holds a parsed response with push and mail notification settings, each a list of items carrying
 * a notification id, a name and an on/off flag. PushItem and MailItem have the same fields but are
 * separate classes, so a change to one does not apply to the other. The flags have setters, so a
 * caller can change them in place on the lists returned by the getters, which are the stored lists
 * themselves.
 */
package th.co.fenrano.smartGBOOK.launcher.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class I205023001Param {

    /**
     * A notificationId value that callers can match against PushItem or MailItem ids; nothing in
     * this class compares anything with it.
     */
    public static final String NOTIFICATION_ID_GUEST_DRIVER_MONITOR = "NMME008";

    public String getResultCode() {
        return resultCode;
    }

    @SerializedName(value = "resultCode")
    private String resultCode;

    public ArrayList<PushItem> getPushNotificationSettingsList() {
        return pushNotificationSettingsList;
    }

    /**
     * Null when the JSON has no pushNotificationSettingsList key, so callers need to check for
     * null before iterating.
     */
    @SerializedName(value = "pushNotificationSettingsList")
    private ArrayList<PushItem> pushNotificationSettingsList;

    public ArrayList<MailItem> getMailNotificationSettingsList() {
        return mailNotificationSettingsList;
    }

    @SerializedName(value = "mailNotificationSettingsList")
    private ArrayList<MailItem> mailNotificationSettingsList;

    public static class PushItem {

        public String getNotificationId() {
            return notificationId;
        }

        @SerializedName(value = "notificationId")
        private String notificationId;

        public String getNotificationName() {
            return notificationName;
        }

        @SerializedName(value = "notificationName")
        private String notificationName;

        public boolean isNotification() {
            return isNotification;
        }

        public void setNotification(boolean notification) {
            isNotification = notification;
        }

        /**
         * Because this is a primitive boolean, an item whose JSON lacks isNotification reads as
         * false.
         */
        @SerializedName(value = "isNotification")
        private boolean isNotification;
    }

    public static class MailItem {

        public String getNotificationId() {
            return notificationId;
        }

        @SerializedName(value = "notificationId")
        private String notificationId;

        public String getNotificationName() {
            return notificationName;
        }

        @SerializedName(value = "notificationName")
        private String notificationName;

        public boolean isNotification() {
            return isNotification;
        }

        public void setNotification(boolean notification) {
            isNotification = notification;
        }

        /**
         * Same key and default as PushItem's flag, but it is kept separately per list, so changing
         * a mail item leaves the push item with the same id untouched.
         */
        @SerializedName(value = "isNotification")
        private boolean isNotification;
    }
}
