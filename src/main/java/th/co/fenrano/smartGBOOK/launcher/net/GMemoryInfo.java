/*
 * A holder for one spot's fields, all kept as strings and read through getters; latitude and
 * longitude stay as text with no parsing or range check here.
 */
package th.co.fenrano.smartGBOOK.launcher.net;

/**
 * One spot to register with 02-LT-002 (GMemoryConnector.requestAddMultiple): one GMEM_REG_LST
 * element each.
 */
public class GMemoryInfo {

    private String iconId;
    private String name;
    private String address;
    private String telNo;
    private String text;
    private String lat;
    private String lon;

    public String getIconId() {
        return iconId;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getTelNo() {
        return telNo;
    }

    public String getText() {
        return text;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }
}
