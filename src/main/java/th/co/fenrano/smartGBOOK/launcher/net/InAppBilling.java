/*
 * Wraps a Google Play BillingClient to sell one in-app product and passes each billing result to
 * the single InAppBillingListener given at construction. Calls are meant to run in order:
 * startConnection, then getProductList once setup is reported, then launchBillingFlow with a
 * ProductDetails from onProductDetailsResponse. Purchase results arrive through
 * onPurchasesUpdated, and handlePurchase consumes a completed purchase. The product id is read
 * from the ServiceKey singleton on each query, and endConnection releases the client.
 */
package th.co.fenrano.smartGBOOK.launcher.net;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.google.common.collect.ImmutableList;

import java.util.HashMap;
import java.util.List;

public class InAppBilling {

    private final static String TAG = "InAppBilling";

    /**
     * Each callback passes on the BillingResult from the billing library unchanged, on whatever
     * thread the library uses, since this class does no thread switching.
     */
    public interface InAppBillingListener {
        void onBillingSetupFinished(BillingResult billingResult);
        void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
        void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList);
        void onConsumeResponse(BillingResult billingResult, Purchase purchase);
    }

    private InAppBillingListener inAppBillingListener;
    private PurchasesUpdatedListener purchasesUpdatedListener;
    private BillingClient billingClient;

    public InAppBilling(Context context, InAppBillingListener listener) {
        inAppBillingListener = listener;

        // Results of launchBillingFlow come back here rather than from that call, and are sent to
        // the listener captured from the constructor argument.
        purchasesUpdatedListener = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                listener.onPurchasesUpdated(billingResult, purchases);
            }
        };

        // Enabling pending purchases means a purchase can arrive in PENDING state, which
        // consumePurchase logs and skips.
        billingClient = BillingClient.newBuilder(context)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();
    }

    public void startConnection() {
        // Setup results are forwarded, but a disconnect is only logged, so the caller must call
        // startConnection again before making more requests.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Log.d(TAG, "BillingClientStateListener#onBillingSetupFinished");
                inAppBillingListener.onBillingSetupFinished(billingResult);
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.d(TAG, "BillingClientStateListener#onBillingServiceDisconnected");
            }
        });
    }

    public void endConnection() {
        billingClient.endConnection();
    }

    /**
     * Asks for details of exactly one INAPP product and hands the list to
     * onProductDetailsResponse; it needs a connection whose setup has already finished.
     */
    public void getProductList() {
        Log.d(TAG, "getProductList start");
        ImmutableList<QueryProductDetailsParams.Product> productList = ImmutableList.of(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(getProductId())
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build());

        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build();
        Log.d(TAG, "getProductList params: " + params.toString());
        billingClient.queryProductDetailsAsync(params,
                (billingResult, productDetailsList) -> {
                    inAppBillingListener.onProductDetailsResponse(billingResult, productDetailsList);
                });
    }

    /**
     * Returns the "TEXT" attribute stored under service key "36-002", or null when that key has no
     * attribute map or the map has no such entry.
     */
    private String getProductId() {
        String text = null;
        HashMap<String, String> serviceKeyAttrs = ServiceKey.getInstance().getServiceKeyAttrs("36-002");
        if (serviceKeyAttrs != null) {
            text = serviceKeyAttrs.get("TEXT");
        }
        return text;
    }

    /**
     * productDetails must not be null, because it is logged first; whether the purchase succeeded
     * is reported later through onPurchasesUpdated.
     */
    public void launchBillingFlow(Activity activity, ProductDetails productDetails) {
        Log.d(TAG, "launchBillingFlow start1: " + productDetails.toString());
        ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = ImmutableList.of(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails)
                        .build()
        );
        Log.d(TAG, "launchBillingFlow productDetailsParamsList: " + productDetailsParamsList);

        BillingFlowParams billingFlowParams =
                BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(productDetailsParamsList)
                        .build();
        Log.d(TAG, "launchBillingFlow billingFlowParams: " + billingFlowParams);


        // The BillingResult returned here is not checked, so a failure to launch only shows up
        // through the listener, if at all.
        billingClient.launchBillingFlow(activity, billingFlowParams);
    }

    public void handlePurchase(Purchase purchase) {
        consumePurchase(purchase);
    }

    /**
     * Consumes only purchases in PURCHASED state that have a non-empty token. A pending purchase,
     * for example, returns early and an empty token does nothing, and in both cases the listener
     * is never called.
     */
    public void consumePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            Log.d(TAG, "consumePurchase() purchaseState: " + purchase.getPurchaseState());
            return;
        }
        if (! TextUtils.isEmpty(purchase.getPurchaseToken())) {
            ConsumeParams consumeParams =
                    ConsumeParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();

            ConsumeResponseListener listener = new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                    Log.d(TAG, "onConsumeResponse() billingResult.getResponseCode: "+ billingResult.getResponseCode());
                    Log.d(TAG, "onConsumeResponse() billingResult.getDebugMessage: "+ billingResult.getDebugMessage());
                    // Reports the original Purchase rather than the returned token, so the caller
                    // can match the result to the purchase it passed in.
                    inAppBillingListener.onConsumeResponse(billingResult,purchase);
                }
            };

            billingClient.consumeAsync(consumeParams, listener);
        }

    }

}
