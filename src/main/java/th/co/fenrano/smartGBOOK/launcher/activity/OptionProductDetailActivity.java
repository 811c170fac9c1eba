package th.co.fenrano.smartGBOOK.launcher.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.billing.Purchase;
import th.co.fenrano.smartGBOOK.launcher.billing.SkuDetails;
import th.co.fenrano.smartGBOOK.launcher.form.FormItem;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;

/**
 * [クラス説明]
 * オプション商品詳細画面のActivityを管理します。
 * One option product (action "settings-option-product-detail"), as OptionProductActivity and
 * OptionProductListActivity hand it on: the FormItem under "formItem" in the form parameters,
 * whose map holds the product's texts, its platform id, purchase pattern and license. Buy looks
 * the product up on Google Play, buys it there and sends the receipt to the server
 * (GooglePlayActivity.verifyReceipt); a verified receipt is consumed and ends in the
 * purchase-success dialog and a new login.
 */
public class OptionProductDetailActivity extends AppBarGooglePlayActivity {

    private FormItem mItem = null;
    private Button mButtonBuy = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mItem = (FormItem) bundle.getBundle("formParams").getSerializable("formItem");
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
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    protected void resetControls() {
        Log4z.trace("###START");
        ((TextView) findViewById(R.id.tv_product_detail_name)).setText(mItem.getValue());
        ((TextView) findViewById(R.id.tv_product_detail_summary)).setText((String) mItem.map.get("productSummary"));
        ((TextView) findViewById(R.id.tv_product_detail_sub_message)).setText((String) mItem.map.get("productSubMsg"));
        ((TextView) findViewById(R.id.tv_product_detail_price)).setText((String) mItem.map.get("productPrice"));
        ((TextView) findViewById(R.id.tv_product_detail_expiration)).setText((String) mItem.map.get("productDetailExpirationDate"));

        mButtonBuy = findViewById(R.id.btn_product_detail_buy);
        mButtonBuy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_product_detail_buy) {
            buy();
        } else {
            super.onClick(v);
        }
    }

    /**
     * Without a billing service, or when Google Play does not know the product, the billing error
     * dialog closes this screen; nothing is bought.
     */
    private void buy() {
        final String productId = mItem.getId();
        final String purchasePattern = (String) mItem.map.get("PurchasePattern");
        final String referenceId = (String) mItem.map.get("productReferenceId");
        final String insideCode = (String) mItem.map.get("productInsideLicenseCode");

        getSkuDetails(productId, new GetSkuDetailsListener() {
            @Override
            public void success(SkuDetails skuDetails) {
                Log4z.debug("> >購入商品：" + skuDetails);
                // The reference id goes into the developer payload, from which the receipt check
                // takes the product id it sends.
                launchPurchaseFlow(purchasePattern, referenceId, productId, insideCode, new LaunchPurchaseFlowListener() {
                    @Override
                    public void sucsess(Purchase purchase) {
                        verifyReceipt(purchase);
                    }
                });
            }
        }, false);
    }

    @Override
    protected void setButtonEnable(boolean bEnabled) {
        if (mButtonBuy != null) {
            mButtonBuy.setEnabled(bEnabled);
        }
    }
}
