/*
 * Tests buying option products and renewing the connected service through the app's billing
 * screens. With no billing service bound, the products screen shows the unsupported error and
 * renewal keeps no receipt. PaidBilling registers an IInAppBillingService implemented in the test
 * and binds it to the BIND intent; it records the developer payload and the consumed token, and
 * builds the result Intent the purchase screen hands back. For renewal, pay feeds a Purchase
 * straight into the activity's billing callbacks. Paid receipts then go to the backend rule's
 * server, which a second visit or the next login shows.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.vending.billing.IInAppBillingService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;

import me.co.alrerix.lconnectme.R;
import me.co.alrerix.lconnectme.backend.BackendRule;
import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.util.Utility;

/**
 * Buying an option product or renewing the service. Google Play's billing service is on
 * no machine here, so the app answers unpaid; a purchase is paid only where a test hands the app
 * one, the way Google Play hands it over, and its receipt then goes to the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {

    /**
     * The same action string is used for the service's intent filter and for the bind intent, so
     * the two match.
     */
    private static final String BIND = "com.android.vending.billing.InAppBillingService.BIND";

    @Rule
    public final BackendRule backend = new BackendRule();

    private final InfoPhone phone = new InfoPhone();

    @After
    public void closeScreens() {
        phone.close();
    }

    @Test
    public void withoutGooglePlayNothingIsBought() {
        // LicenceCheckTest's helper gives a home screen that shows the button used further down to
        // reach renewal.
        HomeActivity home = LicenceCheckTest.logInLapsed(phone);
        phone.open(SubscriptionActivity.class, InfoPhone.formIntent("subscription"));
        Activity products = phone.follow(OptionProductActivity.class);
        assertEquals(products.getString(R.string.gp_supported_error), InfoPhone.dialogMessage());
        InfoPhone.tapDialogButton(AlertDialog.BUTTON_POSITIVE);
        // OK on the error closes the products screen.
        assertTrue(products.isFinishing());

        // Clearing the dialogs keeps the billing error from being read as a renewal dialog below.
        ShadowDialog.reset();
        home.findViewById(R.id.btn_owner_dcm_disable).performClick();
        phone.follow(ServiceRenewalActivity.class).findViewById(R.id.btn_service_renewal_pay_now).performClick();
        RenewServiceActivity renew = phone.follow(RenewServiceActivity.class);
        renew.findViewById(R.id.btn_renew_service_confirm).performClick();
        // With nothing to wait for, the test waits one second of wall time and then checks that
        // nothing happened.
        long until = System.currentTimeMillis() + 1000;
        InfoPhone.waitFor(() -> System.currentTimeMillis() > until ? true : null);
        assertNull(renew.getReceiptInformation());
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        // Passes when no dialog is showing; a dialog that is showing puts its message text into
        // the failure.
        assertNull(d == null || !d.isShowing() ? null : ((TextView) d.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void aPaidOptionProductsReceiptGoesToTheStandIn() throws Exception {
        // The service is registered before login, so it is already bound when the products screen
        // asks for billing.
        PaidBilling billing = new PaidBilling();
        phone.logIn();
        phone.open(SubscriptionActivity.class, InfoPhone.formIntent("subscription"));
        OptionProductActivity products = phone.follow(OptionProductActivity.class);
        RecyclerView list = products.findViewById(R.id.list);
        // The list is filled asynchronously, so the test waits for all four products.
        InfoPhone.waitFor(() -> list.getAdapter().getItemCount() == 4 ? Boolean.TRUE : null);
        // A RecyclerView makes view holders only once it is measured and laid out; without this
        // findViewHolderForAdapterPosition gives null. Position 1 is the second product.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // The price comes from getSkuDetails, which gives every product the same price.
        assertEquals("AED 29.00", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.itemCost));
        assertEquals(products.getString(R.string.sgm_product_period_no_purchase), text(list.findViewHolderForAdapterPosition(1).itemView, R.id.itemTerm));
        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        OptionProductDetailActivity detail = phone.follow(OptionProductDetailActivity.class);
        assertEquals("Map update, 1 year", text(detail.getWindow().getDecorView(), R.id.tv_product_detail_name));
        detail.findViewById(R.id.btn_product_detail_buy).performClick();
        // waitFor returns the payload once getBuyIntent has recorded it.
        String payload = InfoPhone.waitFor(() -> billing.payload);
        assertTrue(payload, payload.startsWith("a1000001-"));

        // the user pays on Google Play's screen: it hands its result to the app
        detail.onActivityResult(GooglePlayActivity.RC_REQUEST, Activity.RESULT_OK, billing.paid("lconnect_map_update_365", "GPA.0001", payload));
        assertEquals(detail.getString(R.string.sgm_product_info_purchase_success), InfoPhone.dialogMessage());
        // The consumed token is "token-" plus the order id, as paid built it.
        assertEquals("token-GPA.0001", billing.consumed);
        InfoPhone.tapDialogButton(AlertDialog.BUTTON_POSITIVE);
        // OK on the success dialog leads back home.
        InfoPhone.waitForStart(HomeActivity.class);

        // the stand-in kept the receipt: the product now has a period
        phone.open(SubscriptionActivity.class, InfoPhone.formIntent("subscription"));
        // A second visit reloads the products, so a new period can only come from the kept
        // receipt.
        RecyclerView again = phone.follow(OptionProductActivity.class).findViewById(R.id.list);
        InfoPhone.waitFor(() -> again.getAdapter().getItemCount() == 4 ? Boolean.TRUE : null);
        again.measure(0, 0);
        again.layout(0, 0, 1000, 2000);
        assertTrue(text(again.findViewHolderForAdapterPosition(1).itemView, R.id.itemTerm).startsWith("Valid until "));
    }

    @Test
    public void aPaidRenewalsReceiptExtendsTheService() throws Exception {
        LicenceCheckTest.logInLapsed(phone).findViewById(R.id.btn_owner_dcm_disable).performClick();
        Activity renewal = phone.follow(ServiceRenewalActivity.class);
        RecyclerView services = renewal.findViewById(R.id.service_renewal_services_list);
        // Pay now is pressed only after the three services have loaded.
        InfoPhone.waitFor(() -> services.getAdapter().getItemCount() == 3 ? Boolean.TRUE : null);
        renewal.findViewById(R.id.btn_service_renewal_pay_now).performClick();
        RenewServiceActivity renew = phone.follow(RenewServiceActivity.class);

        // a receipt of another product is refused, and is kept for a later try
        pay(renew, "lconnect_map_update_365", "GPA.0002");
        // The refusal shows the system error message formatted with that fixed code.
        assertEquals(renew.getString(R.string.dlg_if_prc_AWS_IF_SYSTEM_ERROR, "002205026301"), InfoPhone.dialogMessage());
        // The refused receipt is kept and holds the order id, so a later try can send it again.
        assertTrue(renew.getReceiptInformation().contains("GPA.0002"));

        // Clearing the dialogs lets the wait below see only the dialog of the second payment.
        ShadowDialog.reset();
        pay(renew, "lconnect_service_extension", "GPA.0003");
        // Polls until the message starts with the extension text, then returns the whole message.
        String done = InfoPhone.waitFor(() -> InfoPhone.dialogMessage().startsWith("Your service has been extended until ") ? InfoPhone.dialogMessage() : null);
        InfoPhone.tapDialogButton(AlertDialog.BUTTON_POSITIVE);
        // After the success the kept receipt is the empty string.
        assertEquals("", renew.getReceiptInformation());
        // the new login's licence list gives the car its service again, to the new end date
        HomeActivity home = phone.follow(HomeActivity.class);
        // The odometer value appearing shows that the home screen of the new login has loaded the
        // car's data.
        InfoPhone.waitFor(() -> "24,150".contentEquals(((TextView) home.findViewById(R.id.odometer_value)).getText()) ? true : null);
        assertEquals("2", AppMain.getLicenseInfo().getStatus());
        // The date in the message must equal the licence's new end date, formatted with that
        // pattern.
        assertTrue(done.contains(Utility.formatDateTime(AppMain.getLicenseInfo().getDcmEndDt(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")));
    }

    /** What Google Play tells the app when the user has paid, and once it has consumed the purchase. */
    private static void pay(RenewServiceActivity renew, String product, String order) throws Exception {
        // The purchase JSON uses purchaseState 0 and token "token-" plus the order; it is handed
        // to the activity as updated and then as consumed, in that order.
        BillingResult ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
        Purchase purchase = new Purchase(new JSONObject().put("orderId", order).put("productId", product)
                .put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                .put("purchaseToken", "token-" + order).toString(), "signature");
        renew.onPurchasesUpdated(ok, Collections.singletonList(purchase));
        renew.onConsumeResponse(ok, purchase);
    }

    private static String text(android.view.View in, int id) {
        return ((TextView) in.findViewById(id)).getText().toString();
    }

    /**
     * Google Play's in-app billing service as a test sets it up: it sells the stand-in's products
     * at a price, shows a buy screen, owns nothing until the test says the user paid, and consumes.
     */
    private static final class PaidBilling implements IInAppBillingService {
        /**
         * volatile so a value written by whichever thread calls the service is seen by the test
         * thread polling for it.
         */
        volatile String payload;
        volatile String consumed;
        private final Binder binder = new Binder();

        /**
         * Registers the billing component and a BIND filter for it with the package manager,
         * attaches this object to the binder under the service's interface descriptor, and makes
         * the application's shadow hand that binder to a bind with the BIND intent for the
         * com.android.vending package.
         */
        PaidBilling() throws Exception {
            ComponentName service = new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService");
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addServiceIfNotPresent(service);
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForService(service, new IntentFilter(BIND));
            binder.attachInterface(this, "com.android.vending.billing.IInAppBillingService");
            shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                    new Intent(BIND).setPackage("com.android.vending"), service, binder);
        }

        /**
         * Builds the Intent the purchase screen returns: response code 0, purchase data JSON
         * carrying the developer payload and the "token-" plus order token, and a signature.
         */
        Intent paid(String product, String order, String payload) throws Exception {
            return new Intent().putExtra("RESPONSE_CODE", 0)
                    .putExtra("INAPP_PURCHASE_DATA", new JSONObject().put("orderId", order).put("productId", product)
                            .put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                            .put("developerPayload", payload).put("purchaseToken", "token-" + order).toString())
                    .putExtra("INAPP_DATA_SIGNATURE", "signature");
        }

        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            // 0 is the in-app billing answer for supported.
            return 0;
        }

        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus) {
            // Every requested product id gets a detail entry with the same price.
            ArrayList<String> details = new ArrayList<>();
            for (String sku : skus.getStringArrayList("ITEM_ID_LIST")) {
                details.add("{\"productId\":\"" + sku + "\",\"price\":\"AED 29.00\"}");
            }
            Bundle reply = new Bundle();
            reply.putStringArrayList("DETAILS_LIST", details);
            return reply;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            // The payload is kept for the test, and the buy intent is a PendingIntent for a
            // purchase action.
            payload = developerPayload;
            Bundle reply = new Bundle();
            reply.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
                    new Intent("com.android.vending.billing.PURCHASE"), PendingIntent.FLAG_IMMUTABLE));
            return reply;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            // Both lists are empty, so the user owns nothing until the test hands over a payment.
            Bundle reply = new Bundle();
            reply.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>());
            reply.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>());
            return reply;
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            // The token is recorded for the test, and 0 reports the consumption as done.
            consumed = purchaseToken;
            return 0;
        }

        @Override
        public IBinder asBinder() {
            // The binder that the constructor attached this service to.
            return binder;
        }
    }
}
