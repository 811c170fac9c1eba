/*
 * Parses timestamp strings into Calendar objects and turns them into display strings of year,
 * month and day, optionally followed by weekday and time, with all unit words and weekday names
 * taken from the app's string resources. Two layouts are accepted: 14 packed digits
 * (yyyyMMddHHmmss), or a 19-character form with separators at offsets 4, 7, 10, 13 and 16.
 * formatDate first calls setDatetime to check that one of the layouts parses, then parses the
 * string again and reads the fields back out of the Calendar. formatDay is the date-only entry
 * point. isNum and trim are plain string checks.
 */
package th.co.fenrano.smartGBOOK.launcher.util;

import android.content.Context;

import java.util.Calendar;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.AppMain;

/**
 * Class: BaseUtility
 *
 */
public class BaseUtility extends UtilityAbstract {

    /***************************************** Protected Function *****************************************/

    /**
     * convert yyyyMMddhhmmss to calendar
     * or
     * convert yyyy-MM-ddT hh:mm:ss to calendar
     * @param date String
     * @return Calendar
     */
    protected Calendar setDatetime(String date){
        // getInstance starts at the current moment, and set() below overwrites only year through
        // second, so the milliseconds keep the current time's value.
        Calendar retval = Calendar.getInstance();
        try
        {
            // First try the packed layout: year 0-4, month 4-6, day 6-8, hour 8-10, minute 10-12,
            // second 12-14. One is subtracted from the month because Calendar months are
            // zero-based, so "01" becomes 0. Calendar is lenient by default, so an out-of-range
            // value such as month "13" (12 after the subtraction) rolls over into the next year
            // instead of failing.
            retval.set(Integer.parseInt(date.substring(0,4)),
                    Integer.parseInt(date.substring(4,6))-1,
                    Integer.parseInt(date.substring(6,8)),
                    Integer.parseInt(date.substring(8,10)),
                    Integer.parseInt(date.substring(10,12)),
                    Integer.parseInt(date.substring(12,14)));
        }
        catch(IndexOutOfBoundsException e)
        {
            // A string too short for the substrings being cut ends here with null, before the
            // separated layout is tried.
            return null;
        }
        catch(NumberFormatException e)
        {
            // A non-digit in the packed positions means the string may use the separated layout:
            // year 0-4, month 5-7, day 8-10, hour 11-13, minute 14-16, second 17-19; the separator
            // characters themselves are never checked.
            try
            {
                retval.set(Integer.parseInt(date.substring(0,4)),
                        Integer.parseInt(date.substring(5,7))-1,
                        Integer.parseInt(date.substring(8,10)),
                        Integer.parseInt(date.substring(11,13)),
                        Integer.parseInt(date.substring(14,16)),
                        Integer.parseInt(date.substring(17,19)));
            }
            catch(Exception ex2)
            {
                // Any failure in the second layout, whether too short or non-numeric, also yields
                // null.
                return null;
            }
        }
        return retval;
    }


    /***************************************** Public Function *****************************************/

    @Override
    public String formatDay(String date) {
        // Passes day_only 1, so the result stops after the day, with no weekday or time.
        return formatDate(date, 1);
    }


    /**
     * 時刻をYYYY年MM月DD日(曜日) 時 分 秒 のStringで返す
     * @param date String YYYYMMDDHHmmss または YYYY-MM-DDT HH:mm:ss
     * @param day_only int 0: YYYY年MM月DD日(曜日) 時 分 秒 1:YYYY年MM月DD日
     * @return String YYYY年MM月DD日(曜日) 時 分 秒、解析できない場合は空文字
     */
    private String formatDate(String date, int day_only){
        String dayOfWeek = "";
        int format[] = new int[7];
        // setDatetime serves as the validity gate: null means neither layout parsed, and the
        // caller gets an empty string.
        Calendar factoryObject = setDatetime(date);
        if (factoryObject == null) {
            return "";
        }
        try
        {
            // Repeats the same two-layout parse on the Calendar that setDatetime returned, in the
            // same order, so the fields read below come from whichever layout matched.
            factoryObject.set(Integer.parseInt(date.substring(0,4)),
                    Integer.parseInt(date.substring(4,6))-1,
                    Integer.parseInt(date.substring(6,8)),
                    Integer.parseInt(date.substring(8,10)),
                    Integer.parseInt(date.substring(10,12)),
                    Integer.parseInt(date.substring(12,14)));
        }
        catch(NumberFormatException e)
        {
            try
            {
                factoryObject.set(Integer.parseInt(date.substring(0,4)),
                        Integer.parseInt(date.substring(5,7))-1,
                        Integer.parseInt(date.substring(8,10)),
                        Integer.parseInt(date.substring(11,13)),
                        Integer.parseInt(date.substring(14,16)),
                        Integer.parseInt(date.substring(17,19)));
            }
            catch(IndexOutOfBoundsException ex2)
            {
                return "";
            }
            catch(Exception ex3)
            {
                return "";
            }
        }
        catch(IndexOutOfBoundsException e)
        {
            return "";
        }
        // The fields are read back after Calendar's lenient normalisation; for example, hour "24"
        // appears as hour 0 of the following day. MONTH gets one added back to return to the range
        // 1-12.
        format[0] = factoryObject.get(Calendar.YEAR);
        format[1] = factoryObject.get(Calendar.MONTH)+1;
        format[2] = factoryObject.get(Calendar.DATE);
        format[3] = factoryObject.get(Calendar.HOUR_OF_DAY);
        format[4] = factoryObject.get(Calendar.MINUTE);
        format[5] = factoryObject.get(Calendar.SECOND);
        format[6] = factoryObject.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so every value the Calendar can return
        // has a case here.
        switch(format[6]){
            case 1 :
                dayOfWeek = AppMain.getApp().getString(R.string.sgm_sunday);
                break;
            case 2 :
                dayOfWeek = AppMain.getApp().getString(R.string.sgm_monday);
                break;
            case 3 :
                dayOfWeek = AppMain.getApp().getString(R.string.sgm_tuesday);
                break;
            case 4 :
                dayOfWeek = AppMain.getApp().getString(R.string.sgm_wednesday);
                break;
            case 5 :
                dayOfWeek = AppMain.getApp().getString(R.string.sgm_thursday);
                break;
            case 6 :
                dayOfWeek = AppMain.getApp().getString(R.string.sgm_friday);
                break;
            case 7 :
                dayOfWeek = AppMain.getApp().getString(R.string.sgm_saturday);
                break;
        }
        String ret;
        // Numbers are joined without zero padding, so month 3 appears as "3" followed by the month
        // unit resource.
        ret = new String(format[0]+AppMain.getApp().getString(R.string.sgm_year));
        ret += format[1]+AppMain.getApp().getString(R.string.sgm_month);
        ret += format[2]+AppMain.getApp().getString(R.string.sgm_date);
        // Only 0 adds the weekday and the time; any other value, including the 1 passed by
        // formatDay, ends the string at the day.
        if(day_only == 0){
            ret += dayOfWeek+" "+format[3]+AppMain.getApp().getString(R.string.sgm_hour);
            ret += format[4]+AppMain.getApp().getString(R.string.sgm_minute);
            ret += format[5]+AppMain.getApp().getString(R.string.sgm_second);
        }
        return ret;
    }


    @Override
    public boolean isNum(String checkString) {
        // Counts the characters outside ASCII '0'-'9'. An empty string therefore returns true, and
        // a sign, a decimal point or full-width digits make it false. A null argument throws
        // NullPointerException at length().
        int err = 0;
        char ch;
        for(int cnt = 0;cnt < checkString.length();cnt++)
        {
            ch = checkString.charAt(cnt);
            if('0' > ch || ch > '9')
            { err++;}
        }
        return (err==0)? true:false;
    }

    @Override
    public String trim(Context context, String trimString){
        // The context is not used; String.trim strips leading and trailing characters at or below
        // the space character.
        return trimString.trim();
    }
}
