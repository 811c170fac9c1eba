package th.co.fenrano.smartGBOOK.launcher.util;

import th.co.fenrano.smartGBOOK.launcher.activity.BaseFormActivity;
import th.co.fenrano.smartGBOOK.launcher.net.ServiceKey;

/**
 * 電話発信
 */
public class Caller {

    /** Saudi call centre: the operator service key of the country, attribute TEL */
    private static final String SERVICEKEY_SAUDI_SERVICE = Constants.SERVICEKEY_OPS_TEL_PREFIX + "SAU";

    private Caller() {
    }

    /**
     * サウジアラビアのサービスセンターへ発信する
     * The number comes from service key "04-M01-SAU", the same entry the operator service reads.
     * A missing number shows the system error dialog through BaseFormActivity.call.
     */
    public static void callToSaudiService(BaseFormActivity activity) {
        String tel = ServiceKey.getInstance().getServiceKeyAttr(SERVICEKEY_SAUDI_SERVICE, "TEL");
        Log4z.trace("callToSaudiService tel:", tel);
        activity.call(tel);
    }
}
