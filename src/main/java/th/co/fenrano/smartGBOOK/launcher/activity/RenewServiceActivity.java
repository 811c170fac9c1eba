/*
 * Sells a service renewal through Google Play Billing and then reports the purchase to a backend.
 * Tapping confirm opens a billing connection. When setup is OK, the product list is requested, and
 * the first product launches the purchase flow. Each purchased item is handled, and an OK consume
 * response posts to the main thread. There the receipt JSON is stored, and
 * ServiceExtensionConnector is called with the VIN, the first SKU, and the receipt. Two result
 * codes show an expiry-date dialog whose OK clears the stored receipt and re-logs in; every
 * failure shows an error and then goes to the "home" form.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.BidiFormatter;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.List;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.data.I205026301Param;
import th.co.fenrano.smartGBOOK.launcher.form.DialogFactory;
import th.co.fenrano.smartGBOOK.launcher.form.FormItem;
import th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.aws.ServiceExtensionConnector;
import th.co.fenrano.smartGBOOK.launcher.localfunction.MainThreadCallback;
import th.co.fenrano.smartGBOOK.launcher.net.InAppBilling;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;
import th.co.fenrano.smartGBOOK.launcher.util.Utility;

public class RenewServiceActivity extends AppBarGooglePlayActivity implements InAppBilling.InAppBillingListener {
    public static final String TAG = "APP_TAG_RenewService";

    private Button mButtonConfirm;
    private InAppBilling inAppBilling;
    private Handler mConsumeResponseHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The formId is copied into mAction before super.onCreate, so the base class onCreate can
        // already see it.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            Bundle param = extras.getBundle("formParams");
            mAction = param.getString("formId");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected TextView customizeTitleBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        return toolbar.findViewById(R.id.toolbar_title);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Up both simply finish this screen. No other form is opened.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    protected void resetControls() {
        Log4z.trace("###START");
        mButtonConfirm = findViewById(R.id.btn_renew_service_confirm);
        mButtonConfirm.setOnClickListener(this);
        // Handler bound to the main looper. onConsumeResponse uses it, so the receipt save and the
        // API call always run on the main thread.
        mConsumeResponseHandler = new Handler(Looper.getMainLooper());
        // Billing is built on the application context with this activity as its listener. The
        // connection is ended in onDestroy.
        inAppBilling = new InAppBilling(getApplicationContext(), this);
    }

    @Override
    public void onDestroy() {
        inAppBilling.endConnection();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_renew_service_confirm) {
            // Every confirm tap starts a new billing connection, and the rest of the flow
            // continues in onBillingSetupFinished.
            inAppBilling.startConnection();
            enableWaitHandler(findViewById(R.id.btn_renew_service_confirm));
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // If setup returns anything but OK, the flow stops quietly with no dialog.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            inAppBilling.getProductList();
        }
    }

    @Override
    public void onProductDetailsResponse(@NonNull BillingResult billingResult, List<ProductDetails> productDetailsList) {
        // Only the first product is offered. A null or empty list, or a non-OK result, means no
        // purchase flow is launched.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                && productDetailsList != null && productDetailsList.size() >= 1) {
            ProductDetails productDetails = productDetailsList.get(0);
            inAppBilling.launchBillingFlow(this, productDetails);
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        Log4z.debug("###billingResult.getResponseCode(): " + billingResult.getResponseCode());
        Log4z.debug("###purchases: " + purchases);
        // Only purchases in the PURCHASED state are handled, and each one opens a progress dialog.
        // Other states and non-OK results are ignored.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                && purchases != null) {
            for (final Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    showDialog();
                    inAppBilling.handlePurchase(purchase);
                }
            }
        }
    }

    /**
     * The request parameters are turned into JSON and kept through putReceiptInformation. Within
     * this class, only reloginToHome clears them again, by storing "".
     */
    private void saveReceiptInformation(Purchase purchase) {
        ServiceExtensionConnector.RequestParam param = getServiceExtensionRequestParam(purchase);
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        String itemJson = gson.toJson(param);
        putReceiptInformation(itemJson);
    }

    @NonNull
    private ServiceExtensionConnector.RequestParam getServiceExtensionRequestParam(Purchase purchase) {
        String productId = null;
        String receiptJson = null;
        // A null purchase leaves both the product id and the receipt null, but the VIN is still
        // read. When a purchase lists several SKUs, only the first is used.
        if (purchase != null) {
            if (purchase.getSkus().size() > 0) {
                productId = purchase.getSkus().get(0);
            }
            receiptJson = purchase.getOriginalJson();
        }
        ServiceExtensionConnector.RequestParam param = new ServiceExtensionConnector.RequestParam(AppMain.getLicenseInfo().getVin()
                , productId, receiptJson);
        return param;
    }

    @Override
    public void onConsumeResponse(BillingResult billingResult, final Purchase purchase) {
        // A non-OK consume result stops the flow here: nothing is saved and no call is made.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            mConsumeResponseHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The receipt is stored before the extension call. If the call fails, the
                    // stored copy remains, because only the success dialog's OK clears it.
                    saveReceiptInformation(purchase);
                    callServiceExtension(purchase);
                }
            });
        }

    }

    private void callServiceExtension(Purchase purchase) {
        // The same parameters are built again, so the receipt that was stored and the request that
        // is sent stay identical.
        ServiceExtensionConnector.RequestParam param = getServiceExtensionRequestParam(purchase);
        showDialog();
        ServiceExtensionConnector.ifCallMethod(param, getApplicationContext(), new MainThreadCallback() {
            @Override
            public void onFail(Exception error, JsonObject responseErrorBody) {
                Log.e(TAG, "ServiceExtensionAPI error : " + error.toString());
                stopDialog();

                if (responseErrorBody != null && responseErrorBody.has("resultCode")) {
                    String resultCode = responseErrorBody.get("resultCode").getAsString();
                    DialogFactory.show(RenewServiceActivity.this, DialogFactory.DialogType.ERROR, R.string.dlg_if_title_error, 0, 0
                            , getString(R.string.dlg_if_prc_AWS_IF_SYSTEM_ERROR, resultCode), new Handler(getMainLooper()) {
                                @Override
                                public void handleMessage(Message msg) {
                                    Bundle parameter = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("home"));
                                    ActivityFactory.getInstance().gotoNextForm(RenewServiceActivity.this, parameter);
                                }
                            });
                } else {
                    DialogFactory.show(RenewServiceActivity.this, DialogFactory.DialogType.ERROR, R.string.sgm_err_net_failed, new Handler(getMainLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            Bundle parameter = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("home"));
                            ActivityFactory.getInstance().gotoNextForm(RenewServiceActivity.this, parameter);
                        }
                    });
                }
            }

            @Override
            public void onSuccess(JsonObject responseBody) throws IOException {
                I205026301Param param = new Gson().fromJson(responseBody, I205026301Param.class);
                stopDialog();
                // Two result codes count as success, and both show the new expiration date.
                if (TextUtils.equals(param.getResultCode(), "000205026301")
                        || TextUtils.equals(param.getResultCode(), "001205026301")) {
                    showSuccessAlertDialog(param.getExpirationDate());
                } else {
                    Log.e(TAG, "ServiceExtensionAPI not success : " + param.getResultCode());
                    DialogFactory.show(RenewServiceActivity.this, DialogFactory.DialogType.ERROR,
                            R.string.dlg_if_title_error, 0, 0
                            , getString(R.string.dlg_if_prc_AWS_IF_SYSTEM_ERROR, param.getResultCode()), new Handler(getMainLooper()) {
                                @Override
                                public void handleMessage(Message msg) {
                                    Bundle parameter = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("home"));
                                    ActivityFactory.getInstance().gotoNextForm(RenewServiceActivity.this, parameter);
                                }
                            });
                }
            }
        });
    }

    private void showSuccessAlertDialog(String expirationDate) {
        BidiFormatter bidiFormatter = BidiFormatter.getInstance();
        // The dialog cannot be cancelled, so OK is the only way out and it always re-logs in. The
        // ISO-style UTC timestamp is formatted and then wrapped with BidiFormatter, so it displays
        // correctly inside right-to-left text.
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle(R.string.sgm_renew_service_extension_success_title)
                .setMessage(getString(R.string.sgm_renew_service_extension_success_message,
                        bidiFormatter.unicodeWrap(Utility.formatDateTime(expirationDate, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"))))
                .setPositiveButton(R.string.sgb_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        reloginToHome();
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    private void reloginToHome() {
        // The stored receipt is cleared before logging in again with login type 10.
        putReceiptInformation("");
        AppMain.setLoginType(10);
        loginLiCmn(AppMain.getLoginId(), AppMain.getLoginPassword(), true, "xx-LI-001", this);
    }

}
