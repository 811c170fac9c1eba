package th.co.fenrano.smartGBOOK.launcher.net;

import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import th.co.fenrano.smartGBOOK.launcher.data.I205024401Param;

public class DrivingHistoryInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    // 表示日付
    private String date = "";

    // 運転履歴リスト
    private List<DrivingHistoryDetailData> drivingHistoryList = new ArrayList<DrivingHistoryDetailData>();

    /** 一覧で開いている利用履歴データのkey値 */
    private int currentDrivingHistoryListChildKey = 0;

    public DrivingHistoryInfo() {
    }

    public DrivingHistoryInfo(int dataSet) {
        switch (dataSet) {
            case 1:
                dataSet1();
                break;
            case 2:
                dataSet2();
                break;
            default:
        }
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<DrivingHistoryDetailData> getDrivingHistoryList() {
        return drivingHistoryList;
    }

    public void setDrivingHistoryList(List<DrivingHistoryDetailData> drivingHistoryList) {
        this.drivingHistoryList = drivingHistoryList;
    }

    /**
     * 一覧で開いている利用履歴データのkey値
     */
    public String createDrivingHistoryListChildKey() {
        currentDrivingHistoryListChildKey++;
        return String.valueOf(currentDrivingHistoryListChildKey);
    }

    public void dataSet1() {
        // 表示日付
        date = "20 May, 2020";

        // 運転履歴データ
        DrivingHistoryDetailData data1 = new DrivingHistoryDetailData(this.createDrivingHistoryListChildKey());
        data1.avgFuel = "10.8";
        data1.avgSpeed = "70";
        data1.drivingTimeHours = "";
        data1.drivingTimeMinutes = "30";
        data1.mileage = "35";
        data1.timeStamp = "08:00 - 08:30";
        data1.mapLocation = new LatLng(35.670267, 139.769955);
        this.drivingHistoryList.add(data1);
    }

    public void dataSet2() {
        // 表示日付
        date = "19 May, 2020";

        // 運転履歴データ
        DrivingHistoryDetailData data1 = new DrivingHistoryDetailData(this.createDrivingHistoryListChildKey());
        data1.avgFuel = "14.4";
        data1.avgSpeed = "80";
        data1.drivingTimeHours = "1";
        data1.drivingTimeMinutes = "30";
        data1.mileage = "120";
        data1.timeStamp = "23:00 - 00:30";
        data1.mapLocation = new LatLng(35.664120, 138.569550);

        // 運転履歴データ
        DrivingHistoryDetailData data2 = new DrivingHistoryDetailData(this.createDrivingHistoryListChildKey());
        data2.avgFuel = "9.8";
        data2.avgSpeed = "60";
        data2.drivingTimeHours = "0";
        data2.drivingTimeMinutes = "30";
        data2.mileage = "30";
        data2.timeStamp = "23:00 - 00:30";
        data2.mapLocation = new LatLng(35.00325, 137.00299722222223);

        this.drivingHistoryList.add(data1);
        this.drivingHistoryList.add(data2);
    }

    public static class DrivingHistoryDetailData implements Serializable {
        private final String key;

        // データ
        private String timeStamp = "";              // タイムスタンプ
        private String mileage = "";                // 走行距離(数字)
        private String mileageUnit = "";            // 走行距離単位
        private String drivingTimeHours = "";       // 運転時間（時間）(数字)
        private String drivingTimeHoursUnit = "";   // 運転時間（時間）単位
        private String drivingTimeMinutes = "";     // 運転時間（分）(数字)
        private String drivingTimeMinutesUnit = ""; // 運転時間（分）単位
        private String avgSpeed = "";               // 平均速度(数字)
        private String avgSpeedUnit = "";           // 平均速度単位
        private String avgFuel = "";                // 平均燃費(数字)
        private String avgFuelUnit = "";            // 平均燃費単位

        private transient LatLng mapLocation;

        private void writeObject(ObjectOutputStream out) throws IOException {
            out.defaultWriteObject();
            out.writeBoolean(mapLocation != null);
            if (mapLocation != null) {
                out.writeDouble(mapLocation.latitude);
                out.writeDouble(mapLocation.longitude);
            }
        }

        private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
            in.defaultReadObject();
            if (in.readBoolean()) {
                double latitude = in.readDouble();
                double longitude = in.readDouble();
                mapLocation = new LatLng(latitude, longitude);
            }
        }

        public DrivingHistoryDetailData(final String key) {
            this.key = key;
        }

        public DrivingHistoryDetailData(I205024401Param.TripHistoryItem tripHistoryItem) {
            key = tripHistoryItem.getTripId();

            // データ
            timeStamp = setTimeStamp(tripHistoryItem.getIgOnDateTime(),
                                     tripHistoryItem.getIgOffDateTime(),
                                     tripHistoryItem.getStraddlingDays());             // タイムスタンプ
            mileage = tripHistoryItem.getDistance();                // 走行距離(数字)
            mileageUnit = tripHistoryItem.getDistanceUnit();            // 走行距離単位
            drivingTimeHours = tripHistoryItem.getDurationHour();       // 運転時間（時間）(数字)
            drivingTimeHoursUnit = tripHistoryItem.getDurationHourUnit();   // 運転時間（時間）単位
            drivingTimeMinutes = tripHistoryItem.getDurationMinutes();     // 運転時間（分）(数字)
            drivingTimeMinutesUnit = tripHistoryItem.getDurationMinutesUnit(); // 運転時間（分）単位
            avgSpeed = tripHistoryItem.getAvgSpeed();               // 平均速度(数字)
            avgSpeedUnit = tripHistoryItem.getAvgSpeedUnit();           // 平均速度単位
            avgFuel = tripHistoryItem.getAvgFuel();                // 平均燃費(数字)
            avgFuelUnit = tripHistoryItem.getAvgFuelUnit();            // 平均燃費単位
        }

        public String getTimeStamp() {
            return timeStamp;
        }

        public void setTimeStamp(String timeStamp) {
            this.timeStamp = timeStamp;
        }

        public String getMileage() {
            return mileage;
        }

        public void setMileage(String mileage) {
            this.mileage = mileage;
        }

        public String getDrivingTimeHours() {
            return drivingTimeHours;
        }

        public void setDrivingTimeHours(String drivingTimeHours) {
            this.drivingTimeHours = drivingTimeHours;
        }

        public String getDrivingTimeMinutes() {
            return drivingTimeMinutes;
        }

        public void setDrivingTimeMinutes(String drivingTimeMinutes) {
            this.drivingTimeMinutes = drivingTimeMinutes;
        }

        public String getDrivingTimeMinutesUnit() {
            return drivingTimeMinutesUnit;
        }

        public void setDrivingTimeMinutesUnit(String drivingTimeMinutesUnit) {
            this.drivingTimeMinutesUnit = drivingTimeMinutesUnit;
        }

        public String getAvgSpeed() {
            return avgSpeed;
        }

        public void setAvgSpeed(String avgSpeed) {
            this.avgSpeed = avgSpeed;
        }

        public String getAvgFuel() {
            return avgFuel;
        }

        public void setAvgFuel(String avgFuel) {
            this.avgFuel = avgFuel;
        }

        public LatLng getMapLocation() {
            return mapLocation;
        }

        public void setMapLocation(LatLng mapLocation) {
            this.mapLocation = mapLocation;
        }

        public String getKey() {
            return key;
        }

        public String setTimeStamp(final String times1, final String times2, final String plusDayStr){
            final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            final SimpleDateFormat hhMmtimeFormat = new SimpleDateFormat("HH:mm", Locale.US);
            final Calendar calendar = Calendar.getInstance();
            final Date time1, time2;
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                time1 = simpleDateFormat.parse(times1);
                time2 = simpleDateFormat.parse(times2);
            } catch (ParseException e) {
                return "";
            }
            calendar.setTime(time1);
            String timestampStr = hhMmtimeFormat.format(calendar.getTime());
            calendar.setTime(time2);
            timestampStr = String.format("%s - %s", timestampStr, hhMmtimeFormat.format(calendar.getTime()));
            if(!TextUtils.isEmpty(plusDayStr) && !plusDayStr.equals("0")){
                timestampStr = String.format("%s (+%s)", timestampStr, plusDayStr);
            }
            return timestampStr;
        }
    };
}
