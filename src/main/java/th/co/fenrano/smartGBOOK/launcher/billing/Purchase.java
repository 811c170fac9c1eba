package th.co.fenrano.smartGBOOK.launcher.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One in-app purchase as the billing service returns it: its JSON (INAPP_PURCHASE_DATA) and the
 * signature of that JSON. The JSON and signature go unchanged to the receipt check on the server.
 */
public class Purchase {

    private final String mOriginalJson;
    private final String mSignature;
    private final String mSku;
    private final long mPurchaseTime;
    private final String mDeveloperPayload;
    private final String mToken;

    Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        mOriginalJson = jsonPurchaseInfo;
        mSignature = signature;
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        mSku = o.optString("productId");
        mPurchaseTime = o.optLong("purchaseTime");
        mDeveloperPayload = o.optString("developerPayload");
        mToken = o.optString("token", o.optString("purchaseToken"));
    }

    public String getSku() {
        return mSku;
    }

    /** Milliseconds since the epoch. */
    public long getPurchaseTime() {
        return mPurchaseTime;
    }

    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }

    String getToken() {
        return mToken;
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    public String getSignature() {
        return mSignature;
    }

    @Override
    public String toString() {
        return "PurchaseInfo:" + mOriginalJson;
    }
}
