/*
 * Builds the option-product screen: it turns the product catalog, the user's licenses and the
 * billing SKU details held by AppMain into a list of purchasable rows, and routes a tapped row to
 * a purchase list form, a trial detail form or the base handling. resetControls copies the shared
 * catalog data into the base-class fields and binds the adapter. createListView rebuilds formData
 * from that data and passes it to the adapter when the adapter exists. While building,
 * createListView records an activation-expired product in mActivateProductId, which gotoNextForm
 * reads later, so taps depend on the last rebuild. The launching intent's "formParams" bundle
 * selects the title bar: style 1 shows a back arrow, any other style shows a close menu.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.adapter.BaseDividerItemDecoration;
import th.co.fenrano.smartGBOOK.launcher.adapter.OnItemClickListener;
import th.co.fenrano.smartGBOOK.launcher.adapter.RecylerViewBaseAdapter;
import th.co.fenrano.smartGBOOK.launcher.billing.SkuDetails;
import th.co.fenrano.smartGBOOK.launcher.form.DialogFactory;
import th.co.fenrano.smartGBOOK.launcher.form.FormItem;
import th.co.fenrano.smartGBOOK.launcher.net.LicenseInfo;
import th.co.fenrano.smartGBOOK.launcher.net.ProductInfo;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;
import th.co.fenrano.smartGBOOK.launcher.util.Utility;

public class OptionProductActivity extends BaseSubscriptionActivity {
	/**
	 * Format used for the map-update end date in the notice dialog and for the trial expiration
	 * date.
	 */
	private static final String DATE_FORMAT_PATTERN_FOR_DISPLAY = "dd MMM, yyyy";

	/**
	 * Style of the title bar
	 */
	public static final String TITLE_STYLE = "TITLE_STYLE";
	/**
	 * Value of TITLE_STYLE that selects the back arrow; a missing bundle or any other value gives
	 * style 0.
	 */
	public static final int STYLE_BACK_BUTTON = 1;

	private Adapter mAdapter;
	/**
	 * Platform spec ID of the last activation-expired product seen by createListView, or null if
	 * there was none; gotoNextForm appends it to the purchase list.
	 */
	private String mActivateProductId;	// productId

	public OptionProductActivity() {
		this.mActivateProductId = null;
	}

	@Override
	protected void resetControls() {
		super.resetControls();

		// These three fields feed createListView and isAvailableForPurchase; price and period text
		// come from the SKU list and expiration map.
		mProductInfoList = AppMain.getProductInfoList();
		mTypExpMap = AppMain.getTypExpMap();
		mSkuDetailList = AppMain.getSkuDetailList();

		RecyclerView lv = findViewById(R.id.list);
		this.mAdapter = new Adapter(formData);
		lv.setAdapter(this.mAdapter);
		lv.setLayoutManager(new LinearLayoutManager(this));
		lv.addItemDecoration(new BaseDividerItemDecoration(this, DividerItemDecoration.VERTICAL));

		this.mAdapter.setItemOnClickListener(new OnItemClickListener() {
			@Override
			public void onClick(View view, int position) {
				// Taps at positions where getItem returns null are ignored.
				FormItem item = OptionProductActivity.this.mAdapter.getItem(position);
				if (item == null) return;
				gotoNextForm(item);
			}
		});
	}

	@Override
	protected TextView customizeTitleBar() {
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		// Only style 1 gets the up arrow; onSupportNavigateUp then closes the screen, and
		// onCreateOptionsMenu skips the close menu for this style.
		if (STYLE_BACK_BUTTON == getHeaderStyle()) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
		}

		return toolbar.findViewById(R.id.toolbar_title);
	}

	private int getHeaderStyle()
	{
		Bundle params = getIntent().getBundleExtra("formParams");
		if (params != null) {
			// A bundle without TITLE_STYLE falls back to 0, the close-menu style.
			return params.getInt(TITLE_STYLE, 0);
		}

		return 0;
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		// The back-arrow style already has a way out, so no close menu is inflated.
		if (STYLE_BACK_BUTTON == getHeaderStyle()) {
			return true;
		}

		getMenuInflater().inflate(R.menu.close_menu, menu);
		return true;
	}

	@Override
	public boolean onSupportNavigateUp() {
		finish();

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		if (item.getItemId() == R.id.action_close) {
			// close activity function.
			finish();

			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void gotoNextForm(final FormItem item) {
		Log4z.trace ("###START");

		// Rows built with pattern "50" carry the detail action and the others carry the list
		// action; any other action goes to the base class.
		if (item.getAction().equals("settings-option-product-list")) {
			final String productId = item.getId();
			// The list always starts with the tapped product; an activation-expired product may be
			// appended after it.
			final ArrayList<String> productIds = new ArrayList<String>();
			productIds.add(productId);

			final String purchasePattern = (String) item.map.get("PurchasePattern");

			// check if any activate expired
			boolean hasAnyActivateExpired = false;
			// Example: tapped P, remembered E. With pattern "03" and a license that is both
			// activation-expired and oPS, the list becomes [P, E] with flag 1; with no such
			// license it stays [P] with flag 0. Any other pattern always gives [P, E].
			if (mActivateProductId != null) {
				// for purchase pattern "03", an oPS license with expired activation is required
				if ("03".equals(purchasePattern)) {
					final List<LicenseInfo> licenseInfoList = AppMain.getGBookUser().getLicenseList();
					for (LicenseInfo licenseInfo : licenseInfoList) {
						if (licenseInfo.isActivateExpired() && Utility.isOps(licenseInfo)) {
							productIds.add(mActivateProductId);
							hasAnyActivateExpired = true;
							break;
						}
					}
				} else{
					// for other purchase patterns, the expired product is always added
					productIds.add(mActivateProductId);
					hasAnyActivateExpired = true;
				}
			}

			// The error dialog appears only when no contract makes the product purchasable and
			// nothing expired was added; the message is filled with the row's available-of-day
			// value.
			if (!isAvailableForPurchase(productId) && !hasAnyActivateExpired) {
				final String message = String.format(getString(R.string.sgm_product_purchase_err_in_all_license), (String) item.map.get("productAvailableOfDay"));

				DialogFactory.show(this, DialogFactory.DialogType.INFORMATION, message, null);
			}
			else {
				// The list form gets the row's display name as its header, and KEY_PRODUCT_FLAG is
				// true only for pattern "03".
				Bundle params = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("settings-option-product-list"));
				params.putString("KEY_HEADER_TITLE", item.getValue());
				params.putInt("KEY_ACTIVATE_FLAG", (hasAnyActivateExpired ? 1 : 0));
				params.putStringArrayList("KEY_PRODUCT_IDS", productIds);
				params.putBoolean("KEY_PRODUCT_FLAG", "03".equals(purchasePattern));

				ActivityFactory.getInstance().gotoNextForm(this, params, true, false);
			}
		}
		else if (item.getAction().equals("settings-option-product-detail")) {
			final String numOfDays 		= (String) item.map.get("productNumOfDays");
			final String productInsideCode = (String) item.map.get("productInsideLicenseCode");

			// When the map-update flag is "1", the free-update notice with its end date is shown,
			// and the handler given to the dialog starts the trial flow; otherwise the trial flow
			// starts at once.
			if (AppMain.getGBookUser().getMapUpdateFlag().equals("1")) {
				// show the free map update notice first
				Handler handler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						handlePurchaseTrial(item, numOfDays, productInsideCode);
					}
				};
				String strFreeDay = getString(R.string.sgm_navi_remain_notice_free,
						Utility.leftToRight(Utility.formatDateUTC(AppMain.getGBookUser().getMapUpdateEndDt(),
								OptionProductActivity.DATE_FORMAT_PATTERN_FOR_DISPLAY)));
				DialogFactory.show(this,
						DialogFactory.DialogType.INFORMATION,
						strFreeDay, handler);
			}
			else{
				handlePurchaseTrial(item, numOfDays, productInsideCode);
			}
		} else {
			super.gotoNextForm(item);
		}
	}

	@Override
	protected void createListView() {
		Log4z.trace("###START");

		try {
			List<ProductInfo> productInfoList = mProductInfoList;
			List<String> productIdList = new ArrayList<String>();
			ArrayList<FormItem> newFormItemList = new ArrayList<FormItem>();		//for purchase
			// Cleared on every rebuild, so an ID from an earlier build cannot carry over.
			mActivateProductId = null;

			List<LicenseInfo> licenseInfoList = AppMain.getGBookUser().getLicenseList();

			boolean hasOPS = false;
			for (ProductInfo productInfo : productInfoList) {
				List<ProductInfo.ProductAppCont> prodAppContList = productInfo.getProductAppContList();
				if (prodAppContList == null){
					continue;
				}else if (prodAppContList.size() == 0){
					continue;
				}

				LicenseInfo ifd = null;
				for (LicenseInfo li : licenseInfoList) {
					// Matches a license by inside license code; the first match wins.
					if (li.getInsideCode().equals(productInfo.getLcsInsCd())) {
						ifd = li;
						break;
					}
				}

				// A product is listed when the user holds a matching license, or when the user has
				// no licenses at all, in which case ifd stays null.
				if (ifd != null || licenseInfoList == null || licenseInfoList.isEmpty()) {
					//only for hasOPS
					if (Utility.isOps(ifd)) {
						hasOPS = true;
					}

					for (ProductInfo.ProductAppCont productAppCont : prodAppContList) {
						List<ProductInfo.ProductAppCont.ProductAppContProd> productAppContProdList = productAppCont.getProductAppContProdList();

						if (productAppContProdList == null){
							continue;
						}else if (productAppContProdList.size() == 0){
							continue;
						}

						for (ProductInfo.ProductAppCont.ProductAppContProd productAppContProd : productAppContProdList) {

							// Platform spec IDs are unique across all products and contracts, so
							// the first occurrence decides the row and later duplicates are
							// skipped.
							if (productIdList.contains(productAppContProd.getPlfmSpec())) {
								continue;
							}

							productIdList.add(productAppContProd.getPlfmSpec());

							// Activation-expired products get no row; only the last one seen is
							// kept in mActivateProductId.
							if (Utility.isActivateExpired(productInfo.getLcsInsCd(),
									productAppCont.getPurchPtn())) {
								mActivateProductId = productAppContProd.getPlfmSpec();
								continue;
							}

							final String productActionType = productAppCont.getPurchPtn().equals("50") ? "settings-option-product-detail" : "settings-option-product-list";

							final String productId = productAppContProd.getPlfmSpec();
							final String productText = productAppContProd.getProdNam();

							// find dynamic price
							String productPrice = "";

							if (mSkuDetailList != null) {
								for (SkuDetails skuDetails : mSkuDetailList) {
									// The SKU is matched against the platform spec ID; a missing
									// or empty price becomes "-".
									if (skuDetails.getSku().equals(productId)) {
										productPrice = skuDetails.getPrice();
										break;
									}
								}
							}

							if (productPrice == null || productPrice.isEmpty()) { productPrice = "-"; }

							//productAllExpirationDate product period string
							String productPeriod;

							// A period date for the purchase pattern yields the dated period text;
							// without one, the no-purchase text is used.
							if (mTypExpMap.containsKey(productAppCont.getPurchPtn())) {
								//AllExpirationDate is set
								String date = mTypExpMap.get(productAppCont.getPurchPtn());

								productPeriod = getString(R.string.sgm_product_period, Utility.leftToRight(date));
							}
							else {
								//AllExpirationDate is not set...(ex. numberOfDays)
								productPeriod = getString(R.string.sgm_product_period_no_purchase);
							}

							FormItem formItem = new FormItem(
									19,
									productId, productText,
									null, productPrice, productActionType, true, false);

							// Map keys read later: productNumOfDays and productInsideLicenseCode
							// by the detail branch, productAvailableOfDay by the error dialog,
							// productAllExpirationDate by the adapter, and PurchasePattern by
							// gotoNextForm.
							formItem.map.put("productNumOfDays", productAppContProd.getNumOfDays());
							formItem.map.put("productAvailableOfDay", productAppCont.getAplAvlOfDay());
							formItem.map.put("productAllExpirationDate", productPeriod);
							formItem.map.put("productInsideLicenseCode", productInfo.getLcsInsCd());
							formItem.map.put("PurchasePattern", productAppCont.getPurchPtn());

							// Only pattern "50" rows carry the extra detail-screen fields:
							// reference ID, summary, image, price, availability and mandatory
							// options.
							if (productAppCont.getPurchPtn().equals("50")) {
								// set options informations
								String productReferenceId = productAppContProd.getProdRefId();
								String productSummary = productAppContProd.getProdSmry();
								String productSubMsg = productAppContProd.getAplPrdSubMsg();
								String productImageUri = productAppContProd.getAplPrdImgUri();

								// put productReferenceId
								formItem.map.put("productReferenceId", productReferenceId);
								// put productId
								formItem.map.put("plfm_spec", productId);
								// put productSummary
								formItem.map.put("productSummary", productSummary);
								// put productSubMsg
								formItem.map.put("productSubMsg", productSubMsg);
								// put productImageUri
								formItem.map.put("productImageUri", productImageUri);
								// put productPrice
								formItem.map.put("productPrice", productPrice);
								// put productAvailable
								formItem.map.put("productIsAvailable", productAppCont.getIsAvblPurch());
								// put MandatoryPurchaseOptions
								formItem.map.put("MandatoryPurchaseOptions", productAppCont.getLcsBuyOptMnd());
							}

							newFormItemList.add(formItem);
						}
					}
				}
			}
			//If oPS is not appended, the product of oPS is deleted.
			if (hasOPS == false) {
				// Removes at most one row: the first one whose pattern is "03".
				int tmpNum = -1;
				for (int i = 0; i < newFormItemList.size(); i++) {
					if ("03".equals(newFormItemList.get(i).map.get("PurchasePattern"))) {
						tmpNum = i;
						break;
					}
				}
				if (tmpNum > -1) {
					newFormItemList.remove(tmpNum);
				}
			}

			// formData is replaced by the new list, and the header and footer are then added to
			// that same list.
			formData = newFormItemList;

			//add header and footer
			addHeaderAndFooter();

			if (mAdapter != null) {
				mAdapter.setDataList(formData);
			}
		}
		catch (Exception e) {
			// Any exception during the rebuild is logged and a system error dialog is shown;
			// formData is replaced only if the code reaches that assignment.
			Log4z.fatal (e);
			DialogFactory.show(this, DialogFactory.DialogType.ERROR, DialogFactory.MSG_SYSTEM_ERROR);
		}
	}

	private void addHeaderAndFooter()
	{
		// An empty product list gets no header or footer, so the screen stays blank.
		if (formData == null || formData.size() <= 0) {
			return;
		}

		// The header goes in at index 0, which moves each product row down one adapter position;
		// the footer is appended last.
		formData.add(0, new FormItem(16, null, getString(R.string.sgt_account_subscription_list)));
		formData.add(new FormItem(13, null, null));
	}

	private void handlePurchaseTrial(FormItem item, String numOfDays, String productInsideCode) {
		// calculate Trial expiration date
		String currentDate = Utility.getDateString();
		// Trial end date is today plus numOfDays, for example today plus 30 when numOfDays is
		// "30", shown in the display format.
		String plusDate = Utility.formatDateUTCAddDay(currentDate, numOfDays);
		String expirationDate = Utility.formatDateUTC(plusDate, DATE_FORMAT_PATTERN_FOR_DISPLAY);

		String tmpExpirationString = getString(R.string.sgm_product_purchase_confirm_trial_expiration_date2);
		//map traffic
		tmpExpirationString += getString(R.string.sgm_end_date_map_traffic, Utility.leftToRight(expirationDate));

		// Expiration: oPS trial file update
		if (Utility.isOpsCountry()) {
			// The oPS end-date line is added only in oPS countries and uses the same date as the
			// map-traffic line.
			tmpExpirationString += getString(R.string.sgm_end_date_ops, Utility.leftToRight(expirationDate));
		}
		item.map.put("productDetailExpirationDate", tmpExpirationString);

		// store this LicenseInfo into Application
		LicenseInfo licenseInfo = new LicenseInfo();
		licenseInfo.setInsideCode(productInsideCode);
		licenseInfo.setTrial(true);
		AppMain.setLicenseInfo(licenseInfo);

		// goto appropriated screen
		super.gotoNextForm(item);
	}

	/**
	 * Returns true when any contract that lists productId has isAvblPurch "1"; a pattern "03"
	 * contract counts only when the user's matching license is oPS.
	 */
	private boolean isAvailableForPurchase(String productId) {
		for (ProductInfo productInfo : mProductInfoList) {
			List<ProductInfo.ProductAppCont> prodAppContList = productInfo.getProductAppContList();
			if (prodAppContList == null) {
				continue;
			} else if (prodAppContList.size() <= 0) {
				continue;
			}
			for (ProductInfo.ProductAppCont productAppCont : prodAppContList) {
				if (productAppCont.getPurchPtn().equals("03")) {
					List<LicenseInfo> licenseInfoList = AppMain.getGBookUser().getLicenseList();
					LicenseInfo ifd = null;
					for (LicenseInfo li : licenseInfoList) {
						if (li.getInsideCode().equals(productInfo.getLcsInsCd())) {
							ifd = li;
							break;
						}
					}
					// A pattern "03" contract with no matching license, or a non-oPS one, is
					// skipped.
					if (ifd != null) {
						//iFD oPS
						if (Utility.isOps(ifd)) {
							//continue to check Product
						} else {
							continue;
						}
					} else {
						continue;
					}
				}
				String productAvailable = productAppCont.getIsAvblPurch();

				List<ProductInfo.ProductAppCont.ProductAppContProd> productAppContProdList = productAppCont.getProductAppContProdList();
				if (productAppContProdList == null) continue;
				if (productAppContProdList.size() <= 0) continue;
				for (ProductInfo.ProductAppCont.ProductAppContProd productAppContProd : productAppContProdList) {
					if (productAppContProd.getPlfmSpec().equals(productId)) {
						if (productAvailable.equals("1")) {
							return true;
						}
					}
				}
			}
		}

		return false;
	}

	/**
	 * Each row shows the product name, its period text and, when present, its cost.
	 */
	static class Adapter extends RecylerViewBaseAdapter<Adapter.ViewHolder> {
		Adapter(List<FormItem> formItemList) {
			setDataList(formItemList);
		}

		@Override
		protected ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
			View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.formitem_product, parent, false);

			return new ViewHolder(itemView);
		}

		@Override
		public void onBindView(ViewHolder holder, FormItem formItem) {
			holder.mTextViewName.setText(formItem.getValue());
			holder.mTextViewTerm.setText((String) formItem.map.get("productAllExpirationDate"));

			// The cost view is hidden when extra2 is null or empty, and shown only when it has
			// text.
			if (formItem.getExtra2() != null && formItem.getExtra2().length() > 0) {
				holder.mTextViewCost.setText(formItem.getExtra2());
				holder.mTextViewCost.setVisibility(View.VISIBLE);
			}
			else {
				holder.mTextViewCost.setVisibility(View.GONE);
			}
		}

		/**
		 * Caches the three text views of the formitem_product layout so binding does not search
		 * the view again.
		 */
		static class ViewHolder extends RecylerViewBaseAdapter.ViewHolder
		{
			TextView mTextViewName;
			TextView mTextViewTerm;
			TextView mTextViewCost;

			ViewHolder(View itemView) {
				super(itemView);

				mTextViewName = itemView.findViewById(R.id.itemName);
				mTextViewTerm = itemView.findViewById(R.id.itemTerm);
				mTextViewCost = itemView.findViewById(R.id.itemCost);
			}
		}
	}
}
