/*
 * Gives subscription screens a shared path for loading product data before they draw their
 * screen-specific list in createListView. When AppMain has no cached product list, resetControls
 * first runs the purchase recovery check. When recovery ends, getProductList calls API
 * "xx-LI-040", parses the products and the type/expiry map, and caches both in AppMain. It then
 * collects the distinct platform spec ids and requests SKU details before calling createListView.
 * With a cached list, the three fields are copied from AppMain and createListView runs
 * immediately. Failures show an error dialog given mFinishHandler.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.billing.Purchase;
import th.co.fenrano.smartGBOOK.launcher.billing.SkuDetails;
import th.co.fenrano.smartGBOOK.launcher.form.DialogFactory;
import th.co.fenrano.smartGBOOK.launcher.net.AsyncTaskManager;
import th.co.fenrano.smartGBOOK.launcher.net.HttpInfo;
import th.co.fenrano.smartGBOOK.launcher.net.LI_Output;
import th.co.fenrano.smartGBOOK.launcher.net.ProductInfo;

/**
 * Base activity for subscription screens.
 */
public abstract class BaseSubscriptionActivity extends AppBarGooglePlayActivity {

    /** List of Product Information */
    protected List<ProductInfo> mProductInfoList = null;
    /** List of Typ Exp info */
    protected Map<String, String> mTypExpMap = null;
    /** GooglePlay Sku list */
    protected List<SkuDetails> mSkuDetailList  = null;

    /**
     * Loads product information, recovering pending purchases first if needed.
     */
    @Override
    protected void resetControls() {
        super.resetControls();

        // Only a null cached list starts the recovery and network path; a cached list, even an
        // empty one, is used directly.
        if (AppMain.getProductInfoList() == null) {
            // After a retried consume succeeds, this listener goes on to load the product list.
            final GooglePlayActivity.ConsumeAsyncListener asyncListener = new GooglePlayActivity.ConsumeAsyncListener() {
                @Override
                public void sucsess(Purchase purchase) {
                    getProductList();
                }
            };
            checkRecovery(new GooglePlayActivity.CheckRecoveryListener() {
                @Override
                public void endRecovery() {
                    getProductList(); // Retrieve product information
                }

                @Override
                public void mismatchUserId(final Purchase purchase) {
                    // The payload must contain a "-" so that index 1 exists; the second
                    // dash-separated part is the id shown in the mismatch dialog.
                    String strId = purchase.getDeveloperPayload().split("-")[1];
                    DialogFactory.showIdConfirmationErrorDilog(BaseSubscriptionActivity.this, strId, new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            // Retry consumes the pending purchase, which leads to getProductList
                            // through asyncListener; cancel finishes the activity; any other code
                            // is ignored.
                            switch (msg.what) {
                                case 2: // RETRY_BUTTON
                                    consumeAsync(purchase, asyncListener);
                                    break;
                                case 0: // CANCEL_BUTTON
                                    finish();
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                }

                @Override
                public void matchUserId(Purchase purchase) {
                    // Sets login type 70 before verifying the receipt; handlePurchaseSuccess sets
                    // the same value before logging in again.
                    AppMain.setLoginType(70);
                    verifyReceipt(purchase); // Execute verifyReceipt
                }

                @Override
                public void billingUnavailable() {
                    DialogFactory.show(BaseSubscriptionActivity.this, DialogFactory.DialogType.ERROR, R.string.gp_supported_error, mFinishHandler);
                }
            });
        } else {
            // Cached path: products, type/expiry map and SKU list all come from AppMain, so no
            // request is made.
            mProductInfoList = AppMain.getProductInfoList();

            mTypExpMap = AppMain.getTypExpMap();
            mSkuDetailList = AppMain.getSkuDetailList();
            // Display each application's specific screen.
            createListView();
        }
    }

    private void getProductList() {
        // The AsyncTaskManager fills info, and the handler reads its result code; 1 is the only
        // value treated as a successful request.
        HttpInfo info = new HttpInfo();

        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0: // API Success
                        if (info.getResultCode() == 1) {
                            // Getting products list Succeeded
                            mProductInfoList = new ArrayList<ProductInfo>();
                            mTypExpMap = new LinkedHashMap<String, String>();
                            // The parser fills both new collections and returns the API result
                            // code.
                            String resultCode = LI_Output.parseResponseLI40((String) msg.obj, mProductInfoList, mTypExpMap);

                            // There are three outcomes. "030300140000" continues to caching and
                            // the SKU query. "030300145011" shows the purchase-success dialog that
                            // leads to a new login. Any other code shows a system error. The break
                            // skips the rest of case 0.
                            if (!resultCode.equals("030300140000")) {
                                if (resultCode.equals("030300145011")) {
                                    handlePurchaseSuccess(R.string.sgm_product_info_purchase_success);
                                } else {
                                    DialogFactory.show(BaseSubscriptionActivity.this, DialogFactory.DialogType.ERROR, DialogFactory.MSG_SYSTEM_ERROR, mFinishHandler);// System
                                    // Error
                                }
                                break;
                            }

                            // An empty product list after a good result code is treated as a
                            // system error, and nothing is cached.
                            if (mProductInfoList == null || mProductInfoList.isEmpty()) {
                                DialogFactory.show(BaseSubscriptionActivity.this, DialogFactory.DialogType.ERROR, DialogFactory.MSG_SYSTEM_ERROR, mFinishHandler);
                            } else {
                                // store to AppMain for getting the same results
                                // next time
                                AppMain.setProductInfoList(mProductInfoList);
                                AppMain.setTypExpMap(mTypExpMap);

                                // get PlfmSpec List
                                List<String> prodRefIdList = getProdRefIdList();

                                // When no platform spec id is found, createListView() is
                                // called without a SKU query.
                                if (prodRefIdList == null || prodRefIdList.isEmpty()) {
                                    // nothing to query
                                    createListView();
                                } else {
                                    // Once the SKU details arrive, they are stored in the field
                                    // and in AppMain so the cached path can reuse them, and then
                                    // the screen is drawn.
                                    GooglePlayActivity.GetSkuListListener listener = new GooglePlayActivity.GetSkuListListener() {
                                        @Override
                                        public void success(List<SkuDetails> skuDetails) {
                                            mSkuDetailList = skuDetails;

                                            AppMain.setSkuDetailList(mSkuDetailList);

                                            // Display each activity's specific
                                            // screen
                                            createListView();
                                        }
                                    };
                                    getSkuList(prodRefIdList, listener);
                                }
                            }

                        } else {
                            // Getting item for sale list Failed(Network error
                            // etc.)
                            DialogFactory.show(BaseSubscriptionActivity.this, DialogFactory.DialogType.ERROR, DialogFactory.MSG_CONNECTION_FAILED, mFinishHandler);

                        }
                        break;
                    case 3: // API Failure

                        DialogFactory.show(BaseSubscriptionActivity.this, DialogFactory.DialogType.ERROR, DialogFactory.MSG_CONNECTION_FAILED, mFinishHandler);
                        break;
                    default:
                        break;
                }
            }
        };

        // Runs API "xx-LI-040"; the handler above receives what 0 when the call returns and 3 when
        // it fails.
        AsyncTaskManager mgr = new AsyncTaskManager(this, "xx-LI-040", handler, true, false, info);
        mgr.execute();
    }

    /**
     * Walks product, then app content, then content product, adding each platform spec once in
     * first-seen order and skipping null or empty inner lists. Example: specs A, B, A give [A, B].
     * Returns null for a null or empty product list, and an empty list when no product has
     * content.
     */
    private List<String> getProdRefIdList() {
        List<String> prodRefIdList;
        if (mProductInfoList == null || mProductInfoList.size() <= 0) {
            prodRefIdList = null;
        } else {
            prodRefIdList = new ArrayList<String>();
            List<ProductInfo.ProductAppCont> contList;
            List<ProductInfo.ProductAppCont.ProductAppContProd> prodList;

            for (ProductInfo pact : mProductInfoList) {
                contList = pact.getProductAppContList();
                if (contList != null && contList.size() > 0) {
                    for (ProductInfo.ProductAppCont cont : contList) {
                        prodList = cont.getProductAppContProdList();
                        if (prodList != null && prodList.size() > 0) {
                            for (ProductInfo.ProductAppCont.ProductAppContProd prod : prodList) {
                                if (!prodRefIdList.contains(prod.getPlfmSpec())) {
                                    prodRefIdList.add(prod.getPlfmSpec());
                                }
                            }
                        }
                    }
                }
            }
        }
        return prodRefIdList;
    }

    /**
     * Facilitates screen-specific processing.
     */
    protected abstract void createListView();

    /**
     * Shows an information dialog and logs in again when it is confirmed.
     * 
     * @param textId
     *            Dialog message
     */
    private void handlePurchaseSuccess(int textId) {
        // Only message 1 (OK) sets login type 70 and starts login "xx-LI-002"; any other message
        // does nothing.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1: // OK button
                        AppMain.setLoginType(70);
                        loginLiCmn(null, null, true, "xx-LI-002", BaseSubscriptionActivity.this);
                        break;
                    default:
                        // do nothing
                        break;
                }
            }
        };
        DialogFactory.show(this, DialogFactory.DialogType.INFORMATION, textId, handler);
    }

    /** {@inheritDoc} */
    @Override
    protected void setButtonEnable(boolean isEnable) {
    }
}
