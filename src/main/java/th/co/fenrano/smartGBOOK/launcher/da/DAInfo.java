package th.co.fenrano.smartGBOOK.launcher.da;

/**
 * What the Display Audio (the car's head unit) reports for the mileage upload (14-LT-010, see
 * net.DAConnector): its serial number, the speed pulses, the clear flag of the pulse counter and
 * the date they were received.
 */
public class DAInfo {

    private String serialNumber = "";
    private long speedPulse = 0;
    private int speedPulseClrFlg = 0;
    private String receiveDate = "";

    public String getSerialNumber() {
        return serialNumber;
    }

    public long getSpeedPulse() {
        return speedPulse;
    }

    public int getSpeedPulseClrFlg() {
        return speedPulseClrFlg;
    }

    public void setSpeedPulseClrFlg(int speedPulseClrFlg) {
        this.speedPulseClrFlg = speedPulseClrFlg;
    }

    public String getReceiveDate() {
        return receiveDate;
    }
}
