/*
 * Wraps the billing service's binder calls behind four listener-based operations. startSetup binds
 * the service and stores it in mService only after isBillingSupported answers OK.
 * launchPurchaseFlow, queryInventoryAsync and consumeAsync each copy mService once and fail at
 * once with BILLING_UNAVAILABLE while it is null. A purchase is a two-step exchange:
 * launchPurchaseFlow records the request code and listener, and handleActivityResult, fed by the
 * activity, matches them, then parses and checks the result. Inventory and consume calls block on
 * the binder, so they run on their own threads; every outcome goes through a deliver method and
 * post to the main thread.
 */
package th.co.fenrano.smartGBOOK.launcher.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

import th.co.fenrano.smartGBOOK.launcher.util.Log4z;

/**
 * The app's helper for Google Play's in-app billing service (version 3), for in-app products.
 * startSetup binds the service ("com.android.vending.billing.InAppBillingService.BIND" in package
 * com.android.vending) and checks that it sells in-app products; the other calls need a setup
 * that succeeded. Every result reaches its listener on the main thread, unless the helper has been
 * disposed by then. Where no billing service can be bound, setup finishes with a failure
 * (BILLING_UNAVAILABLE): nothing is then sold, owned or consumed.
 */
public class IabHelper {

    /**
     * Also the helper's own success code in every IabResult it builds; getResponseCode returns it
     * when a bundle has no RESPONSE_CODE.
     */
    static final int BILLING_RESPONSE_RESULT_OK = 0;
    private static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    // The helper's own result codes. GooglePlayActivity tells -1004 and -1005 apart.
    private static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    /**
     * The helper's codes are all negative, so they never clash with the service's response codes,
     * which are zero or above.
     */
    private static final int IABHELPER_BAD_RESPONSE = -1002;
    private static final int IABHELPER_VERIFICATION_FAILED = -1003;
    private static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    private static final int IABHELPER_USER_CANCELLED = -1005;
    private static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
    private static final int IABHELPER_MISSING_TOKEN = -1007;

    /**
     * Passed with every binder call; setup only succeeds when the service supports this version
     * for in-app products.
     */
    private static final int API_VERSION = 3;
    private static final String ITEM_TYPE_INAPP = "inapp";
    private static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    private static final String VENDING_PACKAGE = "com.android.vending";
    /** The service answers details of at most 20 products a call. */
    private static final int SKU_DETAILS_MAX = 20;

    // Keys of the bundles and intents the service returns
    private static final String RESPONSE_CODE = "RESPONSE_CODE";
    /**
     * A missing value under the buy intent, purchase data or list keys is reported as
     * IABHELPER_BAD_RESPONSE.
     */
    private static final String RESPONSE_BUY_INTENT = "BUY_INTENT";
    private static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    private static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";
    private static final String RESPONSE_INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    private static final String RESPONSE_INAPP_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
    private static final String INAPP_CONTINUATION_TOKEN = "INAPP_CONTINUATION_TOKEN";
    private static final String RESPONSE_GET_SKU_DETAILS_LIST = "DETAILS_LIST";
    private static final String GET_SKU_DETAILS_ITEM_LIST = "ITEM_ID_LIST";

    /**
     * Each listener below is called on the main thread through post, never directly from a binder
     * or worker thread.
     */
    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    /**
     * Unlike the purchase listener, this one receives the purchase first and the result second.
     */
    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    /**
     * Holds the application context, so bindService and unbindService always run on the same
     * context whatever activity made the helper.
     */
    private final Context mContext;
    private final String mSignatureBase64;
    /**
     * Bound to the main looper, so posts from worker threads and binder callbacks all land on the
     * UI thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private boolean mDebugLog = false;
    /**
     * volatile because dispose writes it and the runnables that post queues read it; mService is
     * likewise written by the connection callbacks and read by callers.
     */
    private volatile boolean mDisposed = false;
    /**
     * Null until setup succeeds, and again after a disconnect or dispose; each operation copies it
     * into a local once, so a disconnect during a call cannot null it under that call.
     */
    private volatile IInAppBillingService mService = null;
    /**
     * Kept for dispose, which needs the same object to unbind; it is set before binding and stays
     * set when bindService fails.
     */
    private ServiceConnection mServiceConn = null;

    /**
     * Only one purchase flow is tracked: a second launchPurchaseFlow replaces the request code and
     * listener of one still pending.
     */
    private int mRequestCode;
    private OnIabPurchaseFinishedListener mPurchaseListener = null;

    /**
     * @param base64PublicKey the app's public licence key, to check purchase signatures here. With
     *        null they are not checked here but by the receipt verification on the server
     *        (BillingConnector.verifyReceipt), which every purchase goes through.
     */
    public IabHelper(Context context, String base64PublicKey) {
        mContext = context.getApplicationContext();
        mSignatureBase64 = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        logDebug("Starting in-app billing setup.");

        // setPackage makes the intent explicit, which bindService requires from Android 5.0 on.
        Intent serviceIntent = new Intent(BIND_ACTION);
        serviceIntent.setPackage(VENDING_PACKAGE);
        // Checked first so that a device without the billing service fails at once instead of
        // waiting for a connection that cannot come.
        List<ResolveInfo> services = mContext.getPackageManager().queryIntentServices(serviceIntent, 0);
        if (services == null || services.isEmpty()) {
            deliverSetup(listener, new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
            return;
        }

        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                IInAppBillingService service = IInAppBillingService.Stub.asInterface(binder);
                if (service == null) {
                    deliverSetup(listener, new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service not bound."));
                    return;
                }
                try {
                    // mService is assigned only after this answers OK, so on a device that cannot
                    // sell in-app products every later call takes the not-set-up path.
                    int response = service.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
                    if (response != BILLING_RESPONSE_RESULT_OK) {
                        deliverSetup(listener, new IabResult(response, "Error checking for billing v3 support."));
                        return;
                    }
                } catch (RemoteException e) {
                    deliverSetup(listener, new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while setting up in-app billing."));
                    return;
                }
                mService = service;
                deliverSetup(listener, new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                logDebug("Billing service disconnected.");
                // Later calls then fail with BILLING_UNAVAILABLE; if the system reconnects,
                // onServiceConnected runs again, repeats the check and reports to the setup
                // listener a second time.
                mService = null;
            }
        };

        boolean bound = false;
        try {
            // A SecurityException counts as not bound and leaves bound false.
            bound = mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            Log4z.error("IabHelper bindService: " + e.getMessage());
        }
        if (!bound) {
            deliverSetup(listener, new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service could not be bound."));
        }
    }

    public void dispose() {
        logDebug("Disposing.");
        // Set before unbinding so that results already posted, but not yet run, are dropped by
        // post.
        mDisposed = true;
        if (mServiceConn != null) {
            try {
                // unbindService throws IllegalArgumentException for a connection the system does
                // not hold; that case is logged and ignored.
                mContext.unbindService(mServiceConn);
            } catch (IllegalArgumentException e) {
                logDebug("Billing service was not bound.");
            }
            mServiceConn = null;
        }
        mService = null;
        // Dropping the listener makes handleActivityResult return false for a purchase result that
        // arrives after disposal.
        mPurchaseListener = null;
    }

    /**
     * Asks the billing service for the product's buy screen and starts it for a result with
     * requestCode. The activity hands that result to handleActivityResult, which reports the
     * purchase to listener.
     */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
        IInAppBillingService service = mService;
        if (service == null) {
            deliverPurchase(listener, new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service is not set up."), null);
            return;
        }
        try {
            logDebug("Constructing buy intent for " + sku);
            // extraData is sent as the developer payload the service keeps with the purchase; the
            // buy screen only opens when the returned bundle has no error code.
            Bundle buyIntentBundle = service.getBuyIntent(API_VERSION, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
            int response = getResponseCode(buyIntentBundle);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                deliverPurchase(listener, new IabResult(response, "Unable to buy item"), null);
                return;
            }
            PendingIntent pendingIntent = buyIntentBundle.getParcelable(RESPONSE_BUY_INTENT);
            if (pendingIntent == null) {
                deliverPurchase(listener, new IabResult(IABHELPER_BAD_RESPONSE, "No buy intent."), null);
                return;
            }
            // Recorded before the buy screen starts, because handleActivityResult can match its
            // result only through these two fields.
            mRequestCode = requestCode;
            mPurchaseListener = listener;
            activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            // Cleared so the failed flow's listener cannot be reached by a later result with the
            // same code.
            mPurchaseListener = null;
            deliverPurchase(listener, new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."), null);
        } catch (RemoteException e) {
            deliverPurchase(listener, new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow"), null);
        }
    }

    /**
     * @return true when the result belongs to the purchase flow started here; it is then reported
     *         to that flow's listener.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns false for another request code or when no flow is pending, so the activity can
        // deal with that result itself.
        if (requestCode != mRequestCode || mPurchaseListener == null) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        // Cleared before reporting, so a repeated result for the same code is ignored instead of
        // being reported twice.
        mPurchaseListener = null;

        // Checks run in order and each ends with one report: cancel gives -1005 and any other
        // non-OK result code gives -1006. After those come missing data, an error code in the
        // extras, missing strings, unparsable JSON and a bad signature. For example, RESULT_OK
        // with RESPONSE_CODE 1 in the extras reports 1 with no purchase.
        if (resultCode == Activity.RESULT_CANCELED) {
            deliverPurchase(listener, new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
            return true;
        }
        if (resultCode != Activity.RESULT_OK) {
            deliverPurchase(listener, new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response."), null);
            return true;
        }
        if (data == null) {
            deliverPurchase(listener, new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result"), null);
            return true;
        }
        int response = getResponseCode(data.getExtras());
        if (response != BILLING_RESPONSE_RESULT_OK) {
            deliverPurchase(listener, new IabResult(response, "Problem purchasing item."), null);
            return true;
        }
        String purchaseData = data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
        String dataSignature = data.getStringExtra(RESPONSE_INAPP_SIGNATURE);
        if (purchaseData == null || dataSignature == null) {
            deliverPurchase(listener, new IabResult(IABHELPER_BAD_RESPONSE, "IAB returned null purchaseData or dataSignature"), null);
            return true;
        }
        Purchase purchase;
        try {
            purchase = new Purchase(purchaseData, dataSignature);
        } catch (JSONException e) {
            deliverPurchase(listener, new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
            return true;
        }
        if (!verifyPurchase(purchaseData, dataSignature)) {
            // The parsed purchase still goes to the listener with -1003, so the caller can see
            // which product failed.
            deliverPurchase(listener, new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed for sku " + purchase.getSku()), purchase);
            return true;
        }
        deliverPurchase(listener, new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
        return true;
    }

    /**
     * Same as the three-argument form with no extra products.
     */
    public void queryInventoryAsync(boolean querySkuDetails, QueryInventoryFinishedListener listener) {
        queryInventoryAsync(querySkuDetails, null, listener);
    }

    /**
     * Reads the user's unconsumed purchases and, with querySkuDetails, the details of those
     * products and of moreSkus, on a worker thread.
     */
    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreSkus, final QueryInventoryFinishedListener listener) {
        final IInAppBillingService service = mService;
        if (service == null) {
            deliverInventory(listener, new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service is not set up."), new Inventory());
            return;
        }
        // Binder calls block, so each query gets its own thread; the outcome is posted back to the
        // main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Inventory inventory = new Inventory();
                IabResult result;
                try {
                    int response = queryPurchases(service, inventory);
                    if (response != BILLING_RESPONSE_RESULT_OK) {
                        result = new IabResult(response, "Error refreshing inventory (querying owned items).");
                    } else if (querySkuDetails && (response = querySkuDetails(service, inventory, moreSkus)) != BILLING_RESPONSE_RESULT_OK) {
                        result = new IabResult(response, "Error refreshing inventory (querying prices of items).");
                    } else {
                        result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
                    }
                } catch (RemoteException e) {
                    result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
                } catch (JSONException e) {
                    result = new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
                }
                // The inventory is delivered even on failure and may then hold purchases from
                // pages read before the error.
                deliverInventory(listener, result, inventory);
            }
        }, "IabHelper-inventory").start();
    }

    /** Consumes the purchase on a worker thread, so that the product can be bought again. */
    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        final IInAppBillingService service = mService;
        if (service == null) {
            deliverConsume(listener, purchase, new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service is not set up."));
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                IabResult result;
                String token = purchase.getToken();
                // Without a token no service call is made, and the result is
                // IABHELPER_MISSING_TOKEN.
                if (TextUtils.isEmpty(token)) {
                    result = new IabResult(IABHELPER_MISSING_TOKEN, "Can't consume " + purchase.getSku() + ". No token.");
                } else {
                    try {
                        int response = service.consumePurchase(API_VERSION, mContext.getPackageName(), token);
                        result = response == BILLING_RESPONSE_RESULT_OK
                                ? new IabResult(response, "Successful consume of sku " + purchase.getSku())
                                : new IabResult(response, "Error consuming sku " + purchase.getSku());
                    } catch (RemoteException e) {
                        result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming sku " + purchase.getSku());
                    }
                }
                deliverConsume(listener, purchase, result);
            }
        }, "IabHelper-consume").start();
    }

    private int queryPurchases(IInAppBillingService service, Inventory inventory) throws RemoteException, JSONException {
        String continueToken = null;
        // Pages through the owned purchases: the first call has no token, each answer may carry a
        // continuation token for the next call, and every page adds to the same inventory.
        do {
            Bundle owned = service.getPurchases(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, continueToken);
            int response = getResponseCode(owned);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                return response;
            }
            ArrayList<String> dataList = owned.getStringArrayList(RESPONSE_INAPP_PURCHASE_DATA_LIST);
            ArrayList<String> signatureList = owned.getStringArrayList(RESPONSE_INAPP_SIGNATURE_LIST);
            // Data and signatures pair by index, so lists of different sizes end the query with
            // IABHELPER_BAD_RESPONSE.
            if (dataList == null || signatureList == null || dataList.size() != signatureList.size()) {
                return IABHELPER_BAD_RESPONSE;
            }
            for (int i = 0; i < dataList.size(); i++) {
                // A purchase failing the signature check is logged and left out; without a key
                // every purchase passes.
                if (verifyPurchase(dataList.get(i), signatureList.get(i))) {
                    inventory.addPurchase(new Purchase(dataList.get(i), signatureList.get(i)));
                } else {
                    Log4z.warn("IabHelper: purchase with a bad signature left out: " + dataList.get(i));
                }
            }
            continueToken = owned.getString(INAPP_CONTINUATION_TOKEN);
        } while (!TextUtils.isEmpty(continueToken));
        return BILLING_RESPONSE_RESULT_OK;
    }

    private int querySkuDetails(IInAppBillingService service, Inventory inventory, List<String> moreSkus) throws RemoteException, JSONException {
        // Builds a list without duplicates: the owned products first, then moreSkus in their
        // order.
        ArrayList<String> skuList = new ArrayList<>();
        for (Purchase purchase : inventory.getAllPurchases()) {
            if (!skuList.contains(purchase.getSku())) {
                skuList.add(purchase.getSku());
            }
        }
        if (moreSkus != null) {
            for (String sku : moreSkus) {
                if (!skuList.contains(sku)) {
                    skuList.add(sku);
                }
            }
        }
        // Asks in batches of SKU_DETAILS_MAX; with 45 products the calls cover indexes 0-19, 20-39
        // and 40-44, all adding to one inventory.
        for (int i = 0; i < skuList.size(); i += SKU_DETAILS_MAX) {
            Bundle query = new Bundle();
            // subList is a view, so it is copied into the ArrayList that putStringArrayList takes.
            query.putStringArrayList(GET_SKU_DETAILS_ITEM_LIST, new ArrayList<>(skuList.subList(i, Math.min(i + SKU_DETAILS_MAX, skuList.size()))));
            Bundle details = service.getSkuDetails(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, query);
            ArrayList<String> detailsList = details == null ? null : details.getStringArrayList(RESPONSE_GET_SKU_DETAILS_LIST);
            // A missing list fails the whole query: with an error code that code is returned,
            // otherwise IABHELPER_BAD_RESPONSE; a null bundle gives IABHELPER_BAD_RESPONSE through
            // getResponseCode.
            if (detailsList == null) {
                int response = getResponseCode(details);
                return response != BILLING_RESPONSE_RESULT_OK ? response : IABHELPER_BAD_RESPONSE;
            }
            for (String json : detailsList) {
                inventory.addSkuDetails(new SkuDetails(json));
            }
        }
        return BILLING_RESPONSE_RESULT_OK;
    }

    /** The service leaves RESPONSE_CODE out when all went well. */
    private int getResponseCode(Bundle bundle) {
        if (bundle == null) {
            return IABHELPER_BAD_RESPONSE;
        }
        // The code may come as an Integer or a Long; a Long is narrowed to int, and any other type
        // counts as a bad response.
        Object o = bundle.get(RESPONSE_CODE);
        if (o == null) {
            return BILLING_RESPONSE_RESULT_OK;
        } else if (o instanceof Integer) {
            return (Integer) o;
        } else if (o instanceof Long) {
            return ((Long) o).intValue();
        }
        Log4z.error("IabHelper: unexpected type for RESPONSE_CODE: " + o.getClass().getName());
        return IABHELPER_BAD_RESPONSE;
    }

    /**
     * Checks the purchase JSON against its signature with the licence key. Without a key there is
     * nothing to check here; the server's receipt verification checks it instead.
     */
    private boolean verifyPurchase(String signedData, String signature) {
        // A null or empty key accepts every signature.
        if (TextUtils.isEmpty(mSignatureBase64)) {
            return true;
        }
        try {
            // The key is decoded on each call as an X.509-encoded RSA public key, and the
            // signature over the UTF-8 purchase JSON is checked with SHA1withRSA.
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            verifier.update(signedData.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            Log4z.error("IabHelper: signature check failed: " + e.getMessage());
            return false;
        }
    }

    private void deliverSetup(final OnIabSetupFinishedListener listener, final IabResult result) {
        logDebug("Setup finished: " + result);
        post(new Runnable() {
            @Override
            public void run() {
                listener.onIabSetupFinished(result);
            }
        });
    }

    private void deliverInventory(final QueryInventoryFinishedListener listener, final IabResult result, final Inventory inventory) {
        logDebug("Inventory query finished: " + result);
        post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryInventoryFinished(result, inventory);
            }
        });
    }

    private void deliverPurchase(final OnIabPurchaseFinishedListener listener, final IabResult result, final Purchase purchase) {
        logDebug("Purchase finished: " + result);
        post(new Runnable() {
            @Override
            public void run() {
                // purchase is null for every failure except a signature failure.
                listener.onIabPurchaseFinished(result, purchase);
            }
        });
    }

    private void deliverConsume(final OnConsumeFinishedListener listener, final Purchase purchase, final IabResult result) {
        logDebug("Consume finished: " + result);
        post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeFinished(purchase, result);
            }
        });
    }

    /** Runs on the main thread, and not at all once the helper is disposed. */
    private void post(final Runnable runnable) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checked when the runnable runs, not when it is posted, so a result queued before
                // dispose is still dropped.
                if (!mDisposed) {
                    runnable.run();
                }
            }
        });
    }

    private void logDebug(String message) {
        // Only after enableDebugLogging(true).
        if (mDebugLog) {
            Log4z.debug("IabHelper: " + message);
        }
    }
}
