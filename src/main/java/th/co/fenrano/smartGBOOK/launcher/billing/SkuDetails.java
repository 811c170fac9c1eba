package th.co.fenrano.smartGBOOK.launcher.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product's details as the billing service returns them in JSON (DETAILS_LIST); the price is
 * the formatted text with its currency, e.g. "THB 35.00".
 */
public class SkuDetails {

    private final String mJson;
    private final String mSku;
    private final String mPrice;

    SkuDetails(String jsonSkuDetails) throws JSONException {
        mJson = jsonSkuDetails;
        JSONObject o = new JSONObject(jsonSkuDetails);
        mSku = o.optString("productId");
        mPrice = o.optString("price");
    }

    public String getSku() {
        return mSku;
    }

    public String getPrice() {
        return mPrice;
    }

    @Override
    public String toString() {
        return "SkuDetails:" + mJson;
    }
}
