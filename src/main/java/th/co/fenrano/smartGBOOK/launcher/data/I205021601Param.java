package th.co.fenrano.smartGBOOK.launcher.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The service list of a vehicle (result 000205021601 on success). Parsed only; a field is null
 * when its key is missing.
 */
public class I205021601Param {

    public String getResultCode() {
        return resultCode;
    }

    @SerializedName("resultCode")
    private String resultCode;

    public ArrayList<Service> getServiceList() {
        return serviceList;
    }

    @SerializedName("serviceList")
    private ArrayList<Service> serviceList;

    public String getRemoConAuthCodeSettingType() {
        return remoConAuthCodeSettingType;
    }

    @SerializedName("remoConAuthCodeSettingType")
    private String remoConAuthCodeSettingType;

    /**
     * One service the vehicle can use.
     */
    public static class Service {

        public String getFunctionId() {
            return functionId;
        }

        @SerializedName("functionId")
        private String functionId;

        public String getServiceName() {
            return serviceName;
        }

        @SerializedName("serviceName")
        private String serviceName;
    }
}
