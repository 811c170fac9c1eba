/*
 * Shows the renewal screen: the services returned by the server, the date the service would run
 * until after renewal, and the Google Play price of the renewal product, with a button that moves
 * on to the purchase form. resetControls builds the list and the date text, starts the
 * service-list request and opens the billing connection. A successful billing setup then asks for
 * products, and the first product's price fills the price label. The server response goes to
 * updateInfo, which rebuilds formData and pushes it to the adapter through updateData, and
 * onDestroy closes the billing connection.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import android.os.Bundle;
import android.text.BidiFormatter;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.adapter.ServicesListAdapter;
import th.co.fenrano.smartGBOOK.launcher.data.I205021601Param;
import th.co.fenrano.smartGBOOK.launcher.form.DialogFactory;
import th.co.fenrano.smartGBOOK.launcher.form.FormItem;
import th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.aws.ServiceListConnector;
import th.co.fenrano.smartGBOOK.launcher.localfunction.MainThreadCallback;
import th.co.fenrano.smartGBOOK.launcher.net.InAppBilling;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;
import th.co.fenrano.smartGBOOK.launcher.util.Utility;

public class ServiceRenewalActivity extends AppBarGooglePlayActivity implements InAppBilling.InAppBillingListener {
    public static final String TAG = "APP_TAG_RenewService";

    private ServicesListAdapter mServiceListAdapter;
    private RecyclerView mServiceListView;
    private TextView mTvProductPrice;
    private Button mButtonPayNow;
    private InAppBilling inAppBilling;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            Bundle formParams = bundle.getBundle("formParams");
            mAction = formParams.getString("formId");
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    protected TextView customizeTitleBar(){
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        return (TextView)toolbar.findViewById(R.id.toolbar_title);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always closes this screen directly and reports the key as handled.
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
        // The adapter starts with whatever formData holds now; the server response later replaces
        // it through updateInfo.
        mServiceListView = findViewById(R.id.service_renewal_services_list);
        mServiceListAdapter = new ServicesListAdapter(formData);
        mServiceListView.setAdapter(mServiceListAdapter);
        mServiceListView.setLayoutManager(new LinearLayoutManager(this));

        Date now = new Date();
        Calendar baseCal;
        Date baseDate;
        try {
            // Any failure to read or parse the licence end date falls back to now, so the shown
            // date becomes today plus 365 days.
            baseDate = Utility.parseDateString(AppMain.getLicenseInfo().getDcmEndDt());
        } catch (Exception e) {
            baseDate = new Date();
        }

        // The renewal period starts at the later of now and the current end date: an end date
        // still ahead is extended by 365 days, and an expired one counts from today.
        if (now.after(baseDate)) {
            baseCal = Calendar.getInstance();
            baseCal.setTime(now);
        } else {
            baseCal = Calendar.getInstance();
            baseCal.setTime(baseDate);
        }
        // Adds 365 calendar days rather than one year, so a span that contains 29 February ends
        // one day before the same date in the following year.
        baseCal.add(Calendar.DAY_OF_MONTH, 365);

        // サービス説明
        TextView descriptionView = findViewById(R.id.service_renewal_description);
        BidiFormatter bidiFormatter1 = BidiFormatter.getInstance();
        // unicodeWrap isolates the date text so that its direction is kept intact inside the
        // translated sentence.
        descriptionView.setText(getString(R.string.sgm_service_renewal_description, bidiFormatter1.unicodeWrap(Utility.formatDateTime(Utility.getDateString(baseCal.getTime()), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"))));

        // サービス価格
        mTvProductPrice = findViewById(R.id.service_renewal_product_price);

        mButtonPayNow = findViewById(R.id.btn_service_renewal_pay_now);

        // A non-empty receipt from getReceiptInformation disables and dims the pay button, and no
        // click listener is attached in that case.
        if(!TextUtils.isEmpty(getReceiptInformation())){
            mButtonPayNow.setEnabled(false);
            mButtonPayNow.setAlpha(0.2f);
        } else {
            mButtonPayNow.setOnClickListener(this);
        }

        // Both the service list request and the billing connection are started here, and each
        // fills its own part of the screen from its own callback.
        callServiceList();

        inAppBilling = new InAppBilling(getApplicationContext(), this);
        inAppBilling.startConnection();
    }

    private String getShowDate() {
        // Expects the end date as a UTC timestamp in yyyy-MM-dd'T'HH:mm:ss'Z' form; a parse
        // failure returns the text "365 days" instead of a date.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat format = new SimpleDateFormat("d MMM, yyyy", Locale.ENGLISH);

        String dcmEndDt = AppMain.getLicenseInfo().getDcmEndDt();

        Date dcmEndDate;
        try {
            dcmEndDate = sdf.parse(dcmEndDt);
        } catch (ParseException e) {
            e.printStackTrace();
            return "365 days";
        }
        Date currentDate = new Date();

        // Applies the same later-of rule as resetControls, and the result is formatted with
        // English month abbreviations in d MMM, yyyy form.
        if (currentDate.after(dcmEndDate)) {
            dcmEndDate = currentDate;
        }

        Calendar cal = Calendar.getInstance();
        cal.setTime(dcmEndDate);
        cal.add(Calendar.DAY_OF_MONTH, 365);

        return format.format(cal.getTime());
    }

    @Override
    public void onDestroy() {
        // Closes the billing connection that resetControls opened.
        inAppBilling.endConnection();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_service_renewal_pay_now) {
            gotoNextForm(new FormItem("renew_service"));
            enableWaitHandler(findViewById(R.id.btn_service_renewal_pay_now));
        } else {
            super.onClick(v);
        }
    }

    private void callServiceList() {
        showDialog();
        // Asks for the vehicle's services by VIN; the progress dialog stays up until a callback
        // calls stopDialog.
        ServiceListConnector.ifCallMethod(AppMain.getLicenseInfo().getVin(),
                null,
                "2",
                this, new MainThreadCallback () {
            @Override
            public void onFail(Exception e, JsonObject result){
                Log.e(TAG, "ServiceExtensionAPI error : " + e.toString());
                stopDialog();

                // A failure body with resultCode shows the system-error message with that code;
                // any other failure shows the network-failure message.
                if (result != null && result.has("resultCode")) {
                    String resultCode = result.get("resultCode").getAsString();
                    DialogFactory.show(ServiceRenewalActivity.this, DialogFactory.DialogType.ERROR,
                            R.string.dlg_if_title_error,
                            0, 0, getString(R.string.dlg_if_prc_AWS_IF_SYSTEM_ERROR, resultCode), null);
                } else {
                    DialogFactory.show(ServiceRenewalActivity.this, DialogFactory.DialogType.ERROR,
                            R.string.sgm_err_net_failed, null);
                }
            }

            @Override
            public void onSuccess(JsonObject result) throws IOException {
                Gson gson = new Gson();
                I205021601Param serviceInfoResponseParam = gson.fromJson(result, I205021601Param.class);

                stopDialog();

                // Only this result code loads the list; any other code shows the system-error
                // dialog with the code and leaves the list as it was.
                if (TextUtils.equals(serviceInfoResponseParam.getResultCode(), "000205021601")) { // 成功時
                    updateInfo(serviceInfoResponseParam);
                } else { // 失敗時
                    Log.e(TAG, "GetServiceListAPI not success : "+serviceInfoResponseParam.getResultCode());
                    DialogFactory.show(ServiceRenewalActivity.this, DialogFactory.DialogType.ERROR,
                            R.string.dlg_if_title_error,
                            0, 0, getString(R.string.dlg_if_prc_AWS_IF_SYSTEM_ERROR, serviceInfoResponseParam.getResultCode()), null);
                }
            }
        });
    }

    private void updateInfo(I205021601Param apiResponse) {
        ArrayList<FormItem> data = new ArrayList<>();

        // A null response yields an empty list, which still replaces formData and is passed on to
        // the adapter.
        if(apiResponse != null) {
            for( I205021601Param.Service service : apiResponse.getServiceList() ) {
                // Each service becomes one FormItem that carries its function id and service name.
                FormItem item = new FormItem(37, service.getFunctionId(), service.getServiceName(), null, true);
                data.add(item);
            }
        }

        formData = data;
        updateData();
    }

    @Override
    protected void updateData() {
        // Skipped while formData is null, which leaves the adapter's current contents in place.
        if(formData!=null) {
            ArrayList<FormItem> items = formData;
            mServiceListAdapter.setDataList(items);
        }
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // The product query is sent only after a successful setup; if setup fails, the price label
        // is never filled.
        if (billingResult.getResponseCode() == BillingResponseCode.OK) {
            inAppBilling.getProductList();
        } else {
            Log.e(TAG, "Google Play connection error.");
        }
    }

    @Override
    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productList) {
        if (billingResult.getResponseCode() == BillingResponseCode.OK) {
            // A missing or empty product list returns without touching the price label.
            if (productList == null || productList.size() < 1) {
                return;
            }

            // Only the first product is used, and its price comes from the one-time purchase
            // offer.
            ProductDetails productDetail = productList.get(0);
            String price = productDetail.getOneTimePurchaseOfferDetails().getFormattedPrice();

            mTvProductPrice.setText(Utility.leftToRight(getString(R.string.sgm_service_renewal_product_price, price)));


        } else {
            Log.e(TAG, "can't get any product item.");
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {

    }

    @Override
    public void onConsumeResponse(BillingResult billingResult, Purchase receipt) {

    }


}
