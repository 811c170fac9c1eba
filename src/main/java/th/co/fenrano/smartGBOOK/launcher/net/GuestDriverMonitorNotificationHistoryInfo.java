/*
 * Builds one guest-driver monitor notification history entry for display: an icon type, a label
 * and a short timestamp, all set in the constructor from a response record. The label language
 * comes from a stored preference, and the notification type code selects the label and the icon.
 * The occurrence date is reformatted as day, short month and 24-hour time. An unmatched type code
 * leaves an empty label and ICON_TYPE_NONE. A date that throws while parsing or formatting leaves
 * the timestamp empty.
 */
package th.co.fenrano.smartGBOOK.launcher.net;

import android.content.Context;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Locale;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.data.I205020405Param;
import th.co.fenrano.smartGBOOK.launcher.util.Utility;

public class GuestDriverMonitorNotificationHistoryInfo implements Serializable{
	private static final long serialVersionUID = 1L;

    public static final int ICON_TYPE_NONE= 0;				// no icon exist
	public static final int ICON_TYPE_NOTIFICATION = 1;		// notification icon (except "Dangerous Driving", "IG ON", "IG OFF")
	public static final int ICON_TYPE_DANGEROUS_DRIVING = 2;	// dangerous driving exist
	public static final int ICON_TYPE_IG_ON = 3;				// IG ON exist
	public static final int ICON_TYPE_IG_OFF = 4;			// IG OFF exist
	
	/**
	 * These defaults remain when the type code matches no case: no icon, empty label, empty
	 * timestamp.
	 */
	private int iconType = ICON_TYPE_NONE;	// icon type
	private String text = "";			    // notification text
	private String timeStamp = "";		    // time stamp
	
	/**
	 * constructor
	 */
	public GuestDriverMonitorNotificationHistoryInfo(I205020405Param.Notification rspNotificationHistory, Context context) {
		super();
		
		// set icon type and text
		setIconTypeAndTextFromIconTypeString(context.getApplicationContext(), rspNotificationHistory.getNotificationType(), rspNotificationHistory.getThreshold());

		// set time stamp
		if (TextUtils.isEmpty(rspNotificationHistory.getOccurenceDate())) {
			// if occurrence date is empty, return empty
			timeStamp = "";
		} else {
			// Calendar.getInstance uses the device time zone, so the parsed instant is shown in
			// local time.
			Calendar calendar = Calendar.getInstance();
			
			try {
				// if there is occurrence date, set time stamp with day, month,
				// hour and minutes. ex: 01 Jan, 09:20
				calendar.setTime(Utility.parseDateStringMilliseconds(rspNotificationHistory.getOccurenceDate()));
				// Day 5 of March at 14:07 becomes "05 Mar, 14:07". %3s right-aligns the month name
				// in three columns, and Locale.US keeps the month name in English.
				timeStamp = String.format(Locale.US, "%02d %3s, %02d:%02d", 
						calendar.get(Calendar.DAY_OF_MONTH), 
						calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.US), 
						calendar.get(Calendar.HOUR_OF_DAY), 
						calendar.get(Calendar.MINUTE));
			} catch (Exception e) {
				// A failure is only printed, so timeStamp keeps its initial empty string.
				e.printStackTrace();
			}
		}
	}
	
	public int getIconType() {
		return iconType;
	}

	public void setIconType(int iconType) {
		this.iconType = iconType;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	/**
	 * set icon type and text
	 * 
	 * @param context : context
	 * @param notificationTypeString : notification type string
	 * @param thresholdString : threshold string
	 */
	private void setIconTypeAndTextFromIconTypeString(Context context, String notificationTypeString, String thresholdString) {
		
		String text = "";
		int iconType = ICON_TYPE_NONE;
		// Language comes from the "language" entry of preferences file "SMGB_File2" and falls back
		// to AppMain.getLanguageCode(). Upper-casing with Locale.ENGLISH means "ar", "ar-SA" and
		// "AR" all select the Arabic labels.
		boolean isArabic = context.getSharedPreferences("SMGB_File2", 0).getString("language", AppMain.getLanguageCode()).toUpperCase(Locale.ENGLISH).startsWith("AR");
        if (isArabic) {
            // A switch on a null String throws NullPointerException, and the constructor does not
            // catch it.
            switch (notificationTypeString) {
                // when there is any notification
                case "1":
                    // Types 1 to 5 append the threshold after a space, so type "1" with threshold
                    // "80" gives "Speed Limit 80" in English.
                    text = "حد السرعة " + thresholdString;
                    iconType = ICON_TYPE_NOTIFICATION;
                    break;
                case "2":
                    text = "Curfew " + thresholdString;
                    iconType = ICON_TYPE_NOTIFICATION;
                    break;
                case "3":
                    text = "المسافة المقطوعة " + thresholdString;
                    iconType = ICON_TYPE_NOTIFICATION;
                    break;
                case "4":
                    text = "التسييج الجغرافي " + thresholdString;
                    iconType = ICON_TYPE_NOTIFICATION;
                    break;
                case "5":
                    text = "وقت القيادة " + thresholdString;
                    iconType = ICON_TYPE_NOTIFICATION;
                    break;

                // icon with designated type only
                case "7":
                    // Types 7, 6 and A use a fixed label with no threshold, each with its own icon
                    // type.
                    text = "القيادة الخطرة";
                    iconType = ICON_TYPE_DANGEROUS_DRIVING;
                    break;
                case "6":
                    text = "تشغيل المحرك";
                    iconType = ICON_TYPE_IG_ON;
                    break;
                case "A":
                    text = "إيقاف المحرك";
                    iconType = ICON_TYPE_IG_OFF;
                    break;
            }
        }else {
            switch (notificationTypeString) {
                // when there is any notification
                case "1":
                    text = "Speed Limit " + thresholdString;
                    iconType = ICON_TYPE_NOTIFICATION;
                    break;
                case "2":
                    text = "Curfew " + thresholdString;
                    iconType = ICON_TYPE_NOTIFICATION;
                    break;
                case "3":
                    text = "Mileage " + thresholdString;
                    iconType = ICON_TYPE_NOTIFICATION;
                    break;
                case "4":
                    text = "Geo Fencing " + thresholdString;
                    iconType = ICON_TYPE_NOTIFICATION;
                    break;
                case "5":
                    text = "Driving Time " + thresholdString;
                    iconType = ICON_TYPE_NOTIFICATION;
                    break;

                // icon with designated type only
                case "7":
                    text = "Dangerous Driving";
                    iconType = ICON_TYPE_DANGEROUS_DRIVING;
                    break;
                case "6":
                    text = "Engine Start";
                    iconType = ICON_TYPE_IG_ON;
                    break;
                case "A":
                    text = "Engine Stop";
                    iconType = ICON_TYPE_IG_OFF;
                    break;
            }
        }

		// The locals shadow the fields, so the results reach the object only through these
		// setters.
		setIconType(iconType);
		setText(text);
		return;
	}
	
}
