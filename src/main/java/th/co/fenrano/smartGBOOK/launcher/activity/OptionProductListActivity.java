/*
 * Lists purchasable option products for the signed-in user's licenses and, when one is tapped,
 * works out an expiration message and opens the product detail screen. onCreate reads the form
 * parameters into fields before super.onCreate, so they are set before any base-class setup runs.
 * createListView joins each license in AppMain to the inherited mProductInfoList by inside license
 * code, then filters the products and builds one FormItem per product. The item's map carries
 * every value that gotoNextForm later reads back by key. gotoNextForm either blocks the purchase
 * with a dialog or builds the date message, sets AppMain's current license and navigates, in some
 * cases only after an activation confirmation.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.adapter.BaseDividerItemDecoration;
import th.co.fenrano.smartGBOOK.launcher.adapter.OnItemClickListener;
import th.co.fenrano.smartGBOOK.launcher.adapter.OptionProductListAdapter;
import th.co.fenrano.smartGBOOK.launcher.billing.SkuDetails;
import th.co.fenrano.smartGBOOK.launcher.form.DialogFactory;
import th.co.fenrano.smartGBOOK.launcher.form.FormItem;
import th.co.fenrano.smartGBOOK.launcher.net.LicenseInfo;
import th.co.fenrano.smartGBOOK.launcher.net.ProductInfo;
import th.co.fenrano.smartGBOOK.launcher.net.ProductInfo.ProductAppCont;
import th.co.fenrano.smartGBOOK.launcher.net.ProductInfo.ProductAppCont.ProductAppContAppPur;
import th.co.fenrano.smartGBOOK.launcher.net.ProductInfo.ProductAppCont.ProductAppContProd;
import th.co.fenrano.smartGBOOK.launcher.net.ServiceKey;
import th.co.fenrano.smartGBOOK.launcher.util.Constants;
import th.co.fenrano.smartGBOOK.launcher.util.GPictureBase;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;
import th.co.fenrano.smartGBOOK.launcher.util.Utility;

public class OptionProductListActivity extends BaseSubscriptionActivity {
	public static final String KEY_HEADER_TITLE = "KEY_HEADER_TITLE";
	public static final String KEY_ACTIVATE_FLAG = "KEY_ACTIVATE_FLAG";
	public static final String KEY_PRODUCT_IDS = "KEY_PRODUCT_IDS";
	public static final String KEY_PRODUCT_OPS_FLAG = "KEY_PRODUCT_FLAG";
	private static final String DATE_FORMAT_PATTERN_FOR_DISPLAY = "dd MMM, yyyy";
	
	/**
	 * Values for mFlagActivate. FLAG_ALL lists every product and ignores mProductIdList.
	 * FLAG_INCLUDE and FLAG_NOTHING list only the IDs in mProductIdList. FLAG_INCLUDE also asks
	 * for activation before opening the detail of a trial-pattern product.
	 */
	public static final int FLAG_NOTHING = 0;
	public static final int FLAG_INCLUDE = 1;
	public static final int FLAG_ALL = 2;
	
	private String 			mTitleName = null;
	private List<String>	mProductIdList = null;
	private int				mFlagActivate = FLAG_NOTHING;
	private boolean			mFlagOpsProduct = false;
	
	private OptionProductListAdapter mAdapter;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {

		if(getIntent().getExtras() != null) {
			Bundle formParams = getIntent().getExtras().getBundle("formParams");
			
			mTitleName = formParams.getString(KEY_HEADER_TITLE, "");
			mProductIdList = formParams.getStringArrayList(KEY_PRODUCT_IDS);
			mFlagActivate = formParams.getInt(KEY_ACTIVATE_FLAG, FLAG_NOTHING);
			mFlagOpsProduct = formParams.getBoolean(KEY_PRODUCT_OPS_FLAG, false);
		}
		
		// Replaced with an empty list so that createListView's contains check never sees null;
		// with no IDs, only FLAG_ALL shows any products.
		if(mProductIdList == null) {
			mProductIdList = new ArrayList<String>();
		}
		
		super.onCreate(savedInstanceState);

		RecyclerView recyclerView = (RecyclerView)findViewById(R.id.list);
		// formData is the list createListView fills. When that runs before this line, mAdapter is
		// still null there, so the adapter receives the list here instead.
		recyclerView.setAdapter(mAdapter = new OptionProductListAdapter(this, formData));
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.addItemDecoration(new BaseDividerItemDecoration(this, 1));
		
		mAdapter.setItemOnClickListener(new OnItemClickListener() {
			
			@Override
			public void onClick(View v, int position) {
				gotoNextForm(mAdapter.getItem(position));
			}
		});
	}

	@Override
	protected TextView customizeTitleBar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
		
		return (TextView) toolbar.findViewById(R.id.toolbar_title);
	}
	
	@Override
	public boolean onSupportNavigateUp() {
		finish();	
		return true;
	}
	
	@Override
	protected Bundle prepareNextFormParams(FormItem item) {
		Bundle formParams = super.prepareNextFormParams(item);
		if (item.getAction().equals("settings-option-product-detail")) {
			formParams.putSerializable("formItem", item);
		}
		return formParams;
	}
	
	
	
	@Override
	protected void gotoNextForm(FormItem item) {
		Log4z.trace("###START");
		if (item.getAction().equals("settings-option-product-detail")) {
			String productId 			= item.getId();
			String productReferenceId 	= (String)item.map.get("productReferenceId");
			String productIsAvailable 	= (String)item.map.get("productIsAvailable");
			String productAvailableOfDay 	= (String)item.map.get("productAvailableOfDay");
			String productNumOfDays 	= (String)item.map.get("productNumOfDays");
			String productExpirationDate 	= (String)item.map.get("productExpirationDate");
			String purchasePattern 		= (String)item.map.get("PurchasePattern");
			String mandatoryPurchaseOptions = (String)item.map.get("MandatoryPurchaseOptions");
			String insideLicenseCode 	= (String)item.map.get("productInsideLicenseCode");
			
			Log4z.trace(">>>Param.item.productId     :" + productId);
			Log4z.trace(">>>Param.item.referenceId   :" + productReferenceId);
			Log4z.trace(">>>Param.item.isAvailable   :" + productIsAvailable);
			Log4z.trace(">>>Param.item.availableOfDay:" + productAvailableOfDay);
			Log4z.trace(">>>Param.item.numOfDays:" + productNumOfDays);
			Log4z.info(">>>Param.item.pattern:" + purchasePattern);
			Log4z.info(">>>Param.item.requiredOption:" + mandatoryPurchaseOptions);
			
			// An availability of "2" or "3" stops the flow with an information dialog and no
			// navigation. "2" shows the available-day value, and "3" shows the mandatory options
			// in both format slots. Any other value goes on to the purchase path.
			if(productIsAvailable.equals("2")) {
				String message = String.format(getString(R.string.sgm_product_err_in_period_purchase), String.valueOf(productAvailableOfDay));
				DialogFactory.show(this, DialogFactory.DialogType.INFORMATION, message, null);
			} else if(productIsAvailable.equals("3")) {
				String message = String.format(getString(R.string.sgm_product_err_in_period_purchase2), 
						mandatoryPurchaseOptions, 
						mandatoryPurchaseOptions);
				DialogFactory.show(this, DialogFactory.DialogType.INFORMATION, message, null);
			} else {
				String message ="";
				// For a non-trial license, the new end date starts from the later of today and the
				// current expiration, then adds productNumOfDays. If the expiration was yesterday,
				// compareUTCDate returns true and the count starts from today. If it is next
				// month, the count starts from that date.
				if (!Utility.isActivateExpired(insideLicenseCode, purchasePattern)) {
				
					String date = null;
					
					if (compareUTCDate(productExpirationDate, Utility.getDateString())) {
						date = Utility.formatDateUTCAddDay(Utility.getDateString(), productNumOfDays);
					} else {
						date = Utility.formatDateUTCAddDay(productExpirationDate, productNumOfDays);
					}

					// Patterns "01" and "51" use the user's map update end date and "03" uses the
					// OPS end date. When that date is later than the computed one, compareUTCDate
					// returns false and it replaces the computed date, so the later of the two is
					// shown.
					String mapUpdateEndDt = "";
					if (purchasePattern.equals("01")) {
						mapUpdateEndDt = AppMain.getGBookUser().getMapUpdateEndDt();
					}else if (purchasePattern.equals("51")) {
						mapUpdateEndDt = AppMain.getGBookUser().getMapUpdateEndDt();
					} else if (purchasePattern.equals("03")) {
						mapUpdateEndDt = AppMain.getGBookUser().getOpsEndDt();
					}
					
					if(mapUpdateEndDt != null && !mapUpdateEndDt.isEmpty()) {
						if(!compareUTCDate(mapUpdateEndDt, date)){
							date = mapUpdateEndDt;
						}
					}
					
					String mExpirationDate = Utility.formatDateUTC(date, DATE_FORMAT_PATTERN_FOR_DISPLAY);
					message = getString(R.string.sgm_product_purchase_confirm_common_expiration_date, 
							Utility.leftToRight(mExpirationDate));

				} else {
					// For a trial license, the end date is always today plus productNumOfDays. The
					// message is the trial text plus the map and traffic end date.
					String date =Utility.formatDateUTCAddDay(Utility.getDateString(), productNumOfDays);
					
					message = getString(R.string.sgm_product_purchase_confirm_trial_expiration_date2);
					
					String mExpirationDate = Utility.formatDateUTC(date,
							DATE_FORMAT_PATTERN_FOR_DISPLAY);
					
					String mAdditionalInfo = getString(R.string.sgm_end_date_map_traffic, Utility.leftToRight(mExpirationDate));
					message += mAdditionalInfo;
					
					// The license is found by inside code. If none matches, target stays null and
					// the OPS end-date line is left out. When one matches and it is OPS, that line
					// reuses the same trial date.
					LicenseInfo target = null;
					for (LicenseInfo license : AppMain.getGBookUser().getLicenseList()) {
						if (license.getInsideCode().equals(insideLicenseCode)) {
							target = license;
							break;
						}
					}

					if (target != null) {
						if (Utility.isOps(target)) {
							String mOpsFexptirationDate = Utility.formatDateUTC(date,
									DATE_FORMAT_PATTERN_FOR_DISPLAY);
							
							mAdditionalInfo = getString(R.string.sgm_end_date_ops, Utility.leftToRight(mOpsFexptirationDate));
							message += mAdditionalInfo;
						}
					}
				}
				
				// This message is the value that prepareNextFormParams hands to the detail screen
				// inside the FormItem.
				item.map.put("productDetailExpirationDate", message);
				
				// The first license whose inside code matches becomes AppMain's current license.
				// If none matches, the previous value stays.
				for (LicenseInfo license : AppMain.getGBookUser().getLicenseList()) {
					if (license.getInsideCode().equals(insideLicenseCode)) {
						AppMain.setLicenseInfo(license);
						break;
					}
				}
				
				final Bundle params = prepareNextFormParams(item);
				// The confirmation is shown only for a trial-pattern license when the screen was
				// opened with FLAG_INCLUDE. The handler navigates only for message code 1; any
				// other code does nothing. params is final so the handler can capture it.
				if((Utility.isActivateExpired(insideLicenseCode, purchasePattern))	// トライアル
					&& (mFlagActivate == FLAG_INCLUDE)
				) {
					// アクティベート表示
					Handler handler = new Handler() {
	
						@Override
						public void handleMessage(Message msg) {
							switch(msg.what) {
								case 1:
									ActivityFactory.getInstance().gotoNextForm(OptionProductListActivity.this, params, true, false);
								break;
							}
						}};
					DialogFactory.show(this, DialogFactory.DialogType.CONFIRMATION, R.string.sgm_product_purchase_activate, handler);
				} else {
					ActivityFactory.getInstance().gotoNextForm(this, params, true, false);
				}
			}
		} else {
			// Actions other than the product detail use the base-class navigation.
			super.gotoNextForm(item);
		}
	}
	
	@Override
	protected void createListView() {
		Log4z.trace("###START");
		
		try{
			ArrayList<FormItem> formListItems = new ArrayList<FormItem>();
			// 表示日付は次の項目へ引き継がれる
			String purDt = null;
						
			// Rows come out in license order, then product-info order, then content order, then
			// product order. One license can match several ProductInfo entries.
			for (LicenseInfo license : AppMain.getGBookUser().getLicenseList()) {
				
				String licInsideCd = license.getInsideCode();
				
				for(ProductInfo productInfo : mProductInfoList) {
					if(licInsideCd.equals(productInfo.getLcsInsCd())) {
						List<ProductAppCont> appContList = productInfo.getProductAppContList();

						if(appContList==null || appContList.size() == 0) {
							continue;
						}
						
						boolean 				opsFlag = Utility.isOps(license);
						
						for(ProductAppCont appCont : appContList) {

							// In OPS-product mode, a license that is not OPS contributes no rows
							// at all.
							if(!opsFlag && mFlagOpsProduct) {
								Log4z.trace("> >" + "OPS利用不可の場合、OPSは表示しない：");
								continue;
							}
							
							List<ProductAppContProd>  productAppContProdList = appCont.getProductAppContProdList();
							if(productAppContProdList == null || productAppContProdList.size() == 0) {
								continue;
							}
							
							for(ProductAppContProd prod : productAppContProdList) {
								String tmp = prod.getPlfmSpec();
								// plfmSpec is the key used throughout: it is matched against the
								// allowed IDs, matched against SKUs for the price, and used as the
								// item ID that gotoNextForm reads with getId.
								if(	mFlagActivate == FLAG_ALL
									|| mProductIdList.contains(tmp)) {
									String 					plfmSpec = prod.getPlfmSpec();
									String 					prodNam = prod.getProdNam();
									String prodSmry = prod.getProdSmry();
									String aplPrdSubMsg = prod.getAplPrdSubMsg();
									String aplPrdImgUri = prod.getAplPrdImgUri();
									String carImg = license.getCarImagePath();
									String carImgUri = "";
									// The car image is a local file under the app's files/picture
									// folder when that file exists. Otherwise it is a ServiceKey
									// URL chosen by license type "02" and brand code "1".
									if (GPictureBase.isExistFile(this, carImg)){
										carImgUri = "file:///data/data/"+ getPackageName() +"/files/picture/"+carImg;
									} else {
										if (license.getType().equals("02")) {
											if (license.getBrandCode().equals("1")) {
												carImgUri =	ServiceKey.getInstance().getServiceKeyAttr("29-M01", "URL");											
											} else {
												carImgUri =	ServiceKey.getInstance().getServiceKeyAttr("29-M02", "URL");											
											}											
										} else {
											carImgUri =	ServiceKey.getInstance().getServiceKeyAttr("29-M03", "URL");											
										}
									}
									String 					productReferenceId = prod.getProdRefId();
									String productPrice = "";
									// The price stays empty when billing details are missing or no
									// SKU matches.
									if(mSkuDetailList != null) {
										for(SkuDetails skuDetails : mSkuDetailList) {
											if(skuDetails.getSku().equals(plfmSpec)) {							
												productPrice = skuDetails.getPrice();
												break;
											}
										}
									}
									String 					expirationDate = null;
									List<ProductAppContAppPur> productAppContAppPurList = appCont.getProductAppContAppPurList();
									// For a trial pattern, expirationDate stays null and the row
									// keeps whatever purDt the previous row left.
									if (Utility.isActivateExpired(licInsideCd, appCont.getPurchPtn())) { // トライアル型
																																					
									} else {
										// Only the first purchase record is read. If its formatted
										// expiry is null or empty, expirationDate stays null and
										// the fallback below applies.
										if(productAppContAppPurList != null && !productAppContAppPurList.isEmpty()) {
											ProductAppContAppPur productsApp = productAppContAppPurList.get(0);
											purDt = productsApp.getLcsExpDt();
											purDt = Utility.formatDateUTC(purDt, DATE_FORMAT_PATTERN_FOR_DISPLAY);

											if(purDt == null || purDt.isEmpty()) {
											}else {
												expirationDate = productsApp.getLcsExpDt();
											}
											
										}
										// With no usable purchase date, the row shows the "no
										// purchase" text, and the stored expiration becomes the
										// current UTC time. gotoNextForm then counts from now.
										if (expirationDate == null) {
											purDt = this.getString(R.string.sgm_product_period_no_purchase);
											expirationDate = Utility.formatTime(new Date().getTime(), Utility.getTimeZone(Constants.UTILITY_TIME_ZONE_UTC));
										}
									}
									String 					productIsAvailable = appCont.getIsAvblPurch();
									
									String numOfDay = appCont.getAplAvlOfDay();
									String licName = license.getCarName();
									String userCnt = this.getString(R.string.sgm_product_license_user, license.getUserIdCnt() +"/" + license.getUserIdCntMax());
									
									FormItem formItem = new FormItem(20, "settings-option-product-detail", 
											plfmSpec, prodNam, purDt, licName, userCnt, true);
									
									// These keys must match the ones gotoNextForm reads; a renamed
									// key reaches it as null.
									formItem.map.clear();
									formItem.map.put("productReferenceId", productReferenceId);
									formItem.map.put("plfm_spec", plfmSpec);
									formItem.map.put("productSummary", prodSmry);
									formItem.map.put("productSubMsg", aplPrdSubMsg);
									formItem.map.put("productImageUri", aplPrdImgUri);
									formItem.map.put("licenseImageUri", carImgUri);
									formItem.map.put("productPrice", productPrice);
									formItem.map.put("productIsAvailable", productIsAvailable);
									formItem.map.put("productAvailableOfDay", numOfDay);
									formItem.map.put("productNumOfDays", prod.getNumOfDays());
									formItem.map.put("productExpirationDate", expirationDate);
									formItem.map.put("PurchasePattern", appCont.getPurchPtn());
									formItem.map.put("MandatoryPurchaseOptions", appCont.getLcsBuyOptMnd());
									formItem.map.put("productInsideLicenseCode", license.getInsideCode());
									formItem.map.put("productLicenseCarname", license.getCarName());
									formItem.map.put("activationFlag", mFlagActivate);
									
									formListItems.add(formItem);
								}
							}
						}
					}
				}
			}
			
			// formData and formListItems are the same list. The header (type 16, with the title
			// and the choose text) at index 0 and the type 13 item at the end also reach the
			// adapter through setDataList.
			formData = formListItems;
			String title = String.format("%s\n%s", mTitleName, getString(R.string.sgm_product_choose));
			formData.add(0, new FormItem(16, null, title));
			formData.add(new FormItem(13, null, null));
			if(mAdapter != null) {
				mAdapter.setDataList(formListItems);
			}
		}	catch(Exception e){
			Log4z.fatal(e);
			DialogFactory.show(this,
					DialogFactory.DialogType.ERROR,
					DialogFactory.MSG_SYSTEM_ERROR);
		}
	}
	
	/**
	 * Returns true when date1 is not later than date2. For example, with date1 yesterday and date2
	 * today it returns true, and with date1 tomorrow it returns false. Any exception from parsing
	 * or comparing leaves the result true.
	 */
	private boolean compareUTCDate(String date1, String date2) {
		  boolean ok = true;
		  
		  try {
			Date dateTarget = Utility.parseDateString(date1);
			Date now = Utility.parseDateString(date2);
			
			long lDateTarget = dateTarget.getTime();
			long lNow = now.getTime();
			
			if(lDateTarget > lNow) {
				ok = false;
			}
		  } catch (Exception e) {
		  }
		  
		  return ok;
	 }
	}
