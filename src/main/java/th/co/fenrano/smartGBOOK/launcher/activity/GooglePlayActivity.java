/*
 * Base activity that joins in-app purchase handling through an IabHelper with the login and
 * post-login routing its subclasses share. Each billing call stores one caller listener in a
 * field, and the matching IabHelper callback either hands the result to that listener and clears
 * it, or shows an error dialog through handleInAppBullingError. Login runs loginLiCmn, then a
 * server request through AsyncTaskManager, then loginAuthCmn, which saves the user and picks the
 * next screen, usually through endAuthCmn, chkEntryInfo, beforeMenuActivity and expiredCheckProc.
 * Receipt recovery looks for an unconsumed purchase, verifies it with the server, consumes it and
 * logs in again. State is shared through AppMain statics, the listener and credential fields, and
 * SharedPreferences.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.util.Xml;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import me.co.alrerix.lconnectme.R;

import org.xmlpull.v1.XmlPullParser;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.billing.IabHelper;
import th.co.fenrano.smartGBOOK.launcher.billing.IabResult;
import th.co.fenrano.smartGBOOK.launcher.billing.Inventory;
import th.co.fenrano.smartGBOOK.launcher.billing.Purchase;
import th.co.fenrano.smartGBOOK.launcher.billing.SkuDetails;
import th.co.fenrano.smartGBOOK.launcher.form.DialogFactory;
import th.co.fenrano.smartGBOOK.launcher.form.FormItem;
import th.co.fenrano.smartGBOOK.launcher.lib.IGbmoInterface;
import th.co.fenrano.smartGBOOK.launcher.localfunction.LocalAsyncTask;
import th.co.fenrano.smartGBOOK.launcher.net.AsyncTaskManager;
import th.co.fenrano.smartGBOOK.launcher.net.AuthConnector;
import th.co.fenrano.smartGBOOK.launcher.net.GBookUser;
import th.co.fenrano.smartGBOOK.launcher.net.HttpInfo;
import th.co.fenrano.smartGBOOK.launcher.net.LI_Output;
import th.co.fenrano.smartGBOOK.launcher.net.LicenseInfo;
import th.co.fenrano.smartGBOOK.launcher.net.ServiceKey;
import th.co.fenrano.smartGBOOK.launcher.util.Constants;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;
import th.co.fenrano.smartGBOOK.launcher.util.Utility;
import th.co.fenrano.smartGBOOK.launcher.util.XMLParser;

/**
 * Subclasses supply setButtonEnable. The shared login steps here read mAction from the base form
 * class to tell the login screen apart from the others.
 */
public abstract class GooglePlayActivity extends BaseFormActivity implements LoginServiceNoticeInterface, IGbmoInterface {

	/**
	 * Disposes the billing helper and nulls it. Any IabHelper callback that arrives after
	 * destruction then takes the isHelperNull or mHelper == null branch and reports an error
	 * instead of using the disposed helper.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		Log4z.debug("<<>> Destroying helper.");
		if (!isHelperNull()) {
			mHelper.dispose();
			mHelper = null;
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The helper gets the first chance at the result, because it handles results of its own
		// purchase flow started with RC_REQUEST. Only results it does not handle, or every result
		// once the helper is gone, reach the dispatch below.
		if (mHelper == null || !mHelper.handleActivityResult(requestCode, resultCode, data)) {

			Log4z.trace("###START");
			Log4z.trace("requestCode:" + requestCode);
			Log4z.trace("resultCode :" + resultCode);

			// Request code 4 maps three result codes to login steps: 106 ends authentication with
			// a request, 107 checks entry information again, and 108 goes straight to
			// beforeMenuActivity. Any other result code for request 4 is ignored.
			if (requestCode == 4) {
				if (resultCode == 106) {
					endAuthCmn(true);
				} else if (resultCode == 107) {
					chkEntryInfo();
				} else if (resultCode == 108) {
					beforeMenuActivity();
				}
			} else {
				super.onActivityResult(requestCode, resultCode, data);
			}
		} else {
			Log4z.debug("<<>> onActivityResult handled by IABUtil.");
		}
	}

	/**
	 * Error kinds passed to handleInAppBullingError to choose a dialog. ERROR_CONSUME has no case
	 * of its own there and falls to the default system-error dialog.
	 */
	private static final int ERROR_SETUP = 1;
	private static final int ERROR_GET_PURCHASE = 2;
	private static final int ERROR_GET_SKU_DETAIL = 3;
	private static final int ERROR_GET_BUY_INTENT = 4;
	private static final int ERROR_START_INTENT = 5;
	private static final int ERROR_CONSUME = 6;

	protected static final String RESULT_VERIFY_RECEIPT_OK = "2001";

	private boolean isFreeAutoLogin;

	/**
	 * createHelper replaces this on every checkRecovery, getSkuDetails and getSkuList call.
	 * launchPurchaseFlow and consumeAsync use whichever helper is current, so one of those calls
	 * must have run first.
	 */
	private IabHelper mHelper;


	public static final boolean DEBUG_INAPP_BILLING = false;

	/**
	 * Request code for the purchase flow; onActivityResult lets the helper handle it before the
	 * login dispatch.
	 */
	static final int RC_REQUEST = 10001;

	/**
	 * One pending caller per operation. Each field is set when an operation starts and cleared in
	 * its callback once the result or error is delivered, so starting a second operation of the
	 * same kind before the first finishes replaces the earlier listener.
	 */
	private CheckRecoveryListener checkRecoveryListener;
	private GetSkuDetailsListener getSkuDetailsListener;
	private GetSkuListListener getSkuListListener;
	private LaunchPurchaseFlowListener launchPurchaseFlowListener;
	private ConsumeAsyncListener consumeAsyncListener;

	/**
	 * Product id or ids of the current SKU query, read by the inventory callbacks to pick details
	 * out of the returned Inventory.
	 */
	private String mProductId_Suke;
	private List<String> mProductId_Suke_List;

	/**
	 * Passed to the next form by handleConnectError; a null or empty value is replaced there with
	 * the common-auth invoker tag.
	 */
	protected String mInvoker = "";

	/**
	 * Payload of the latest purchase flow. verifyDeveloperPayload accepts a purchase only on an
	 * exact match and then nulls this, so a payload is accepted at most once.
	 */
	private String mDeveloperPayload = "";

	/**
	 * Credentials of the last login that supplied a non-empty id; saveAuthInfo copies them into
	 * AppMain.
	 */
	protected String mId = null;
	protected String mPassword = null;
    /**
     * The id and password given to the most recent loginLiCmn call, even when null; oldLogin
     * resends them.
     */
    private String[] oldIdPw = null;

	/**
	 * Kept only for the auto-login request; other requests use a throwaway AsyncTaskManager.
	 */
	protected AsyncTaskManager mManager = null;

	/**
	 * Chooses the step after a successful license lookup in handleResponseLI20 (1, 2 or 3). The
	 * default 0 matches no case, so nothing follows the lookup.
	 */
	protected int prevActionLi20 = 0;

	/**
	 * Posts auth-update callbacks onto the main thread.
	 */
	private final Handler mUiHandler = new Handler(Looper.getMainLooper());

	/**
	 * Filled by addAuthUpdateListener without duplicates and notified through authUpdateScreen
	 * whenever saveAuthInfo stores a user.
	 */
	private final List<AuthUpdateListener> mAuthUpdateListeners = new ArrayList<>();



	/**
	 * Handles the purchases-only query started by checkRecovery. Every exit leaves
	 * checkRecoveryListener null, so the recovery callbacks fire at most once per checkRecovery
	 * call. Only the first owned purchase is examined: a payload that begins with the current user
	 * id leads to matchUserId, any other to mismatchUserId, and no purchases leads to endRecovery.
	 */
	private IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

			Log4z.debug("<<>> Query inventory finished.");

			if (isHelperNull()) {
				checkRecoveryListener = null;
				handleInAppBullingError(ERROR_GET_PURCHASE, result);
				return;
			}

			if (result.isFailure()) {
				Log4z.debug("Failed to query inventory: " + result);
				handleInAppBullingError(ERROR_GET_PURCHASE, result);
				checkRecoveryListener = null;
				return;
			}

			Log4z.debug("<<>> Query inventory was successful.");
			
			if (checkRecoveryListener == null) {
				Log4z.debug("<<>> checkRecoveryListener is null.");
				handleInAppBullingError(ERROR_GET_PURCHASE, result);
				return;
			}

			// Example: an unconsumed purchase made through launchPurchaseFlow by user U1 has a
			// payload starting with "U1-". For user U1, haveUserId is then true and recovery goes
			// to matchUserId.
			List<Purchase> purchases = inventory.getAllPurchases();
			Log4z.debug("<<>> purchases size=" + purchases.size());
			if (purchases!=null && purchases.size() > 0) {
				Purchase purchase = purchases.get(0);
				Log4z.debug("<<>> purchase=" + purchase.toString());

				if (purchase != null) {
					Log4z.debug("<<>> 未消費購入アイテムあり。");

					if (haveUserId(purchase)) {
						Log4z.debug("<<>> ユーザーID一致。リカバリー処理へ移行。");
						checkRecoveryListener.matchUserId(purchase);
						checkRecoveryListener = null;
						return;
					} else {
						Log4z.debug("<<>> ユーザーID不一致。ミスマッチ処理へ移行");
						checkRecoveryListener.mismatchUserId(purchase);
						checkRecoveryListener = null;
						return;
					}
				}
			}

			checkRecoveryListener.endRecovery();
			checkRecoveryListener = null;

			Log4z.debug("<<>> Initial inventory query finished; enabling main UI.");
		}
	};

	/**
	 * Callback for getSkuDetails with notDialog false. Any failure (no helper, failed query,
	 * product missing, no listener) shows the SKU error dialog, and only details that were found
	 * reach the listener.
	 */
	private IabHelper.QueryInventoryFinishedListener mGotSkuListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

			Log4z.debug("<<>> Query inventory finished.");

			if (isHelperNull()) {
				getSkuDetailsListener = null;
				handleInAppBullingError(ERROR_GET_SKU_DETAIL, result);
				return;
			}

			if (result.isFailure()) {
				Log4z.debug("Failed to query inventory: " + result);
				handleInAppBullingError( ERROR_GET_SKU_DETAIL, result);
				getSkuDetailsListener = null;
				return;
			}
			Log4z.debug("<<>> Query inventory was successful.");

			SkuDetails sku = inventory.getSkuDetails(mProductId_Suke);
			if (sku == null) {
				Log4z.debug("<<>> Sku is Null.");
				handleInAppBullingError(ERROR_GET_SKU_DETAIL, result);
				getSkuDetailsListener = null;
				return;
			}
			Log4z.debug("<<>> sku=" + sku.toString());

			if (getSkuDetailsListener == null) {
				Log4z.debug("<<>> getSkuDetailsListener is Null.");
				handleInAppBullingError(ERROR_GET_SKU_DETAIL, result);
				return;
			}

			getSkuDetailsListener.success(sku);

			getSkuDetailsListener = null;

			Log4z.debug("<<>> Initial inventory query finished; enabling main UI.");
			
		}
	};

	/**
	 * Dialog-free variant. Failures are folded into a null SkuDetails and the listener receives
	 * either the details or null, so the caller decides what to show. Example: a query that
	 * succeeds but lacks the product yields success(null).
	 */
	private IabHelper.QueryInventoryFinishedListener mGotSkuListenerNotDialog = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

			Log4z.debug("<<>> Query inventory finished.");
			boolean querySuccess = true;
			boolean getSkuNull = false;
			SkuDetails sku = null;

			if (isHelperNull()) {
				querySuccess = false;
			}

			if (querySuccess && result.isFailure()) {
				Log4z.debug("Failed to query inventory: " + result);
				querySuccess = false;
			}

			if (querySuccess) {
				Log4z.debug("<<>> Query inventory was successful.");
				sku = inventory.getSkuDetails(mProductId_Suke);
				if (sku == null) {
					Log4z.debug("<<>> Sku is Null.");
					getSkuNull = true;
				}
			}

			// Without a listener the result is dropped with no dialog, unlike the dialog variant.
			if (getSkuDetailsListener == null) {
				Log4z.debug("<<>> getSkuDetailsListener is Null.");
				return;
			}

			getSkuDetailsListener.success(sku);

			getSkuDetailsListener = null;

			// sku is dereferenced for logging only when the query succeeded and found the product,
			// since it is null otherwise.
			if (querySuccess && !getSkuNull) {
				Log4z.debug("<<>> sku=" + sku.toString());
				Log4z.debug("<<>> Initial inventory query finished; enabling main UI.");
			}
		}
	};

	/**
	 * Callback for getSkuList; it first dismisses the progress dialog that getSkuList showed. Ids
	 * missing from the inventory are skipped, so the list keeps the order of mProductId_Suke_List
	 * minus the unknown ids. Example: ids [a, b, c] with b unknown gives details for [a, c]. An
	 * error is reported only when none are found.
	 */
	private IabHelper.QueryInventoryFinishedListener mGotSkuListListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

			Log4z.debug("<<>> Query inventory finished.");
			dismissProgressDialog();

			if (isHelperNull()) {
				getSkuListListener = null;
				handleInAppBullingError(ERROR_GET_SKU_DETAIL, result);
				return;
			}

			if (result.isFailure()) {
				Log4z.debug("Failed to query inventory: " + result);
				handleInAppBullingError(ERROR_GET_SKU_DETAIL, result);
				getSkuListListener = null;
				return;
			}
			Log4z.debug("<<>> Query inventory was successful.");

			List<SkuDetails> sku = new ArrayList<>();
			for (String mProductId_Suke : mProductId_Suke_List){

				if(inventory.getSkuDetails(mProductId_Suke)== null){ continue; }

				sku.add(inventory.getSkuDetails(mProductId_Suke));
			}

			if (sku.isEmpty()) {
				Log4z.debug("<<>> Sku is Null.");
				handleInAppBullingError(ERROR_GET_SKU_DETAIL, result);
				getSkuListListener = null;
				return;
			}
			Log4z.debug("<<>> sku=" + sku.toString());

			if (getSkuListListener == null) {
				Log4z.debug("<<>> getSkuDetailsListener is Null.");
				handleInAppBullingError(ERROR_GET_SKU_DETAIL, result);
				return;
			}

			getSkuListListener.success(sku);

			getSkuListListener = null;

			Log4z.debug("<<>> Initial inventory query finished; enabling main UI.");

		}
	};

	/**
	 * Result of launchPurchaseFlow. A failure with response -1004 shows the start-intent message,
	 * and any other failure shows the buy-intent message; both lead to the settings menu through
	 * mGotoSettingHandler. A cancelled flow also reaches handleInAppBullingError, which returns
	 * without a dialog, and the listener is still cleared.
	 */
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Log4z.debug("<<>> Purchase finished: " + result + ", purchase: " + purchase);

			if (mHelper == null) {
				launchPurchaseFlowListener = null;
				handleInAppBullingError(ERROR_GET_BUY_INTENT, result);
				return;
			}

			if (result.isFailure()) {
				Log4z.debug("Error purchasing: " + result);
				if (result.getResponse() == -1004) {
					handleInAppBullingError(ERROR_START_INTENT, result);
				} else {
					handleInAppBullingError(ERROR_GET_BUY_INTENT, result);
				}
				launchPurchaseFlowListener = null;
				return;
			}


			if (launchPurchaseFlowListener == null) {
				Log4z.debug("launchPurchaseFlowListener is null.");
				handleInAppBullingError(ERROR_GET_BUY_INTENT, result);
				return;
			}

			launchPurchaseFlowListener.sucsess(purchase);

			launchPurchaseFlowListener = null;

			Log4z.debug("<<>> Purchase successful.");
		}
	};

	/**
	 * Result of consumeAsync; it dismisses the progress dialog that consumeAsync showed. The
	 * listener receives the purchase both when consumption fails and when it succeeds, so callers
	 * continue the same way in either case. Only a missing helper or listener shows an error.
	 */
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {

			Log4z.debug("<<>> Consumption finished. Purchase: " + purchase + ", result: " + result);
			dismissProgressDialog();

			if (mHelper == null) {
				handleInAppBullingError(ERROR_CONSUME, result);
				consumeAsyncListener = null;
				return;
			}

			if (consumeAsyncListener == null) {
				Log4z.debug("<<>> consumeAsyncListener is null.");
				handleInAppBullingError(ERROR_CONSUME, result);
				return;
			}

			if (result.isFailure()) {
				Log4z.debug("rror while consuming: " + result);
				consumeAsyncListener.sucsess(purchase);
				consumeAsyncListener = null;
				return;
			}


			Log4z.debug("<<>> Consumption successful. Provisioning.");

			consumeAsyncListener.sucsess(purchase);

			consumeAsyncListener = null;

			Log4z.debug("<<>> End consumption flow.");
		}
	};

	/**
	 * Outcomes of checkRecovery. endRecovery means no unconsumed purchase, matchUserId or
	 * mismatchUserId depends on the first purchase's payload, and billingUnavailable means helper
	 * setup failed.
	 */
	public interface CheckRecoveryListener {
		void endRecovery();
		void matchUserId(Purchase purchase);
		void mismatchUserId(Purchase purchase);
		void billingUnavailable();
	}

	/**
	 * Receives the details for getSkuDetails; the dialog-free variant may pass null.
	 */
	public interface GetSkuDetailsListener {
		void success(SkuDetails skuDetails);
	}

	/**
	 * Receives the details found for getSkuList; it is never called with an empty list.
	 */
	public interface GetSkuListListener {
		void success(List<SkuDetails> skuDetailsList);
	}

	/**
	 * Called once with the purchase when the purchase flow succeeds.
	 */
	public interface LaunchPurchaseFlowListener {
		void sucsess(Purchase purchase);
	}

	/**
	 * Called with the purchase after consumption, whether consumption succeeded or failed.
	 */
	public interface ConsumeAsyncListener {
		void sucsess(Purchase purchase);
	}

	/**
	 * Stores the listener before creating the helper. A setup failure goes through
	 * handleInAppBullingError with ERROR_SETUP, finds the listener there and calls
	 * billingUnavailable instead of showing the support dialog. After setup, the inventory is
	 * queried without SKU details (false), since only owned purchases matter here.
	 */
	protected void checkRecovery(CheckRecoveryListener listener) {
		checkRecoveryListener = listener;

		createHelper();

		if (isHelperNull()) {
			return;
		}

		Log4z.debug("<<>> Starting setup.");
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				Log4z.debug("<<>> Setup finished.");

				if (!result.isSuccess()) {
					Log4z.debug("<<>> Problem setting up in-app billing: " + result);
					handleInAppBullingError(ERROR_SETUP, result);
					return;
				}

				// The activity may have been destroyed during setup, which nulls the helper. The
				// query is then skipped and no listener is called.
				if (isHelperNull()) {
					return;
				}

				Log4z.debug("<<>> Setup successful. Querying inventory.");

				mHelper.queryInventoryAsync(false, mGotInventoryListener);
			}
		});
	}

	/**
	 * Queries details for a single product. With notDialog true, every outcome reaches the
	 * listener, with null on setup failure or a missing product. With notDialog false, failures
	 * become error dialogs and the listener only hears of success. The id is also kept in
	 * mProductId_Suke because the shared callbacks read it from there.
	 */
	protected void getSkuDetails(final String productId, GetSkuDetailsListener listener, final boolean notDialog) {
		mProductId_Suke = productId;
		getSkuDetailsListener = listener;

		createHelper();

		if (isHelperNull()) {
			return;
		}

		Log4z.debug("<<>> Starting setup.");
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				Log4z.debug("<<>> Setup finished.");

				if (!result.isSuccess()) {
					Log4z.debug("<<>> Problem setting up in-app billing: " + result);
					if(notDialog) { getSkuDetailsListener.success(null);} else{ handleInAppBullingError(ERROR_SETUP, result); }
					return;
				}

				if (isHelperNull()) {
					return;
				}

				Log4z.debug("<<>> Setup successful. Querying inventory.");

				// Passing true asks the helper to fetch details for the listed product ids along
				// with the purchases.
				List<String> skuDetailList = new ArrayList<>();
				skuDetailList.add(productId);

				if(notDialog){
					mHelper.queryInventoryAsync(true, skuDetailList, mGotSkuListenerNotDialog);
				} else{
					mHelper.queryInventoryAsync(true, skuDetailList, mGotSkuListener);
				}

			}
		});
	}

	/**
	 * Same setup-then-query flow for several products. A progress dialog is shown from before
	 * setup until mGotSkuListListener dismisses it.
	 */
	protected void getSkuList(List<String> productIdList, GetSkuListListener listener) {
		mProductId_Suke_List = productIdList;
		getSkuListListener = listener;

		createHelper();

		if (isHelperNull()) {
			return;
		}

		showProgressDialog();
		Log4z.debug("<<>> Starting setup.");
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				Log4z.debug("<<>> Setup finished.");

				if (!result.isSuccess()) {
					Log4z.debug("<<>> Problem setting up in-app billing: " + result);
					handleInAppBullingError(ERROR_SETUP, result);
					return;
				}

				if (isHelperNull()) {
					return;
				}

				Log4z.debug("<<>> Setup successful. Querying inventory.");

				mHelper.queryInventoryAsync(true, productIdList, mGotSkuListListener);

			}
		});
	}

	/**
	 * Starts the purchase for productId on the current helper, so a helper from an earlier setup
	 * call must exist. The payload joins user id, initial user id, type, pattern, a random UUID
	 * and the inside code. Example: user U1, initial I1, type T, pattern P and inside C give
	 * "U1-I1-T-P-<uuid>-IN_LCS_CD:C". Because the payload starts with the user id, haveUserId can
	 * later tell whether a leftover purchase belongs to the logged-in user.
	 */
	protected void launchPurchaseFlow(String productPattern, String productType, String productId, String inSideCode, LaunchPurchaseFlowListener listener) {

		launchPurchaseFlowListener = listener;

		GBookUser user = AppMain.getGBookUser();


		Log4z.debug("> >アイテム購入開始pattern：" + productPattern);
		mDeveloperPayload = user.getUserId() + "-" + user.getInitialUserId() + "-" + productType + "-" + productPattern + "-" + UUID.randomUUID().toString()+"-IN_LCS_CD:"+inSideCode;


		Log4z.debug("<<>> Starting launchPurchaseFlow.");
		Log4z.debug("<<>> DeveloperPayload=" + mDeveloperPayload);

		mHelper.launchPurchaseFlow(this, productId, RC_REQUEST, mPurchaseFinishedListener, mDeveloperPayload);
	}

	/**
	 * Shows the progress dialog and starts consumption on the current helper. With a null purchase
	 * nothing starts, so the stored listener is never called and no dialog appears.
	 */
	protected void consumeAsync(Purchase purchase, ConsumeAsyncListener listener) {
		consumeAsyncListener = listener;

		Log4z.debug("<<>> Starting consumeAsync.");

		if(purchase != null)	{
			showProgressDialog();
			mHelper.consumeAsync(purchase, mConsumeFinishedListener);
		}
	}



	/**
	 * Builds a new helper on each call and replaces the field; the caller still has to run
	 * startSetup before any query.
	 */
	private void createHelper() {
		Log4z.debug("<<>> Creating IAB helper.");
		mHelper = new IabHelper(this, null);
		mHelper.enableDebugLogging(DEBUG_INAPP_BILLING);
	}

	/**
	 * Logs when the helper is missing; callers use this to drop work after onDestroy.
	 */
	private boolean isHelperNull() {
		if (mHelper == null) {
			Log4z.debug("<<>> Helper is null.");
			return true;
		}

		return false;
	}

	private String getUserID() {
		GBookUser user = AppMain.getGBookUser();
		return user.getUserId();
	}

	/**
	 * Matches by prefix only, because the payload built by launchPurchaseFlow puts the user id
	 * first.
	 */
	private boolean haveUserId(Purchase purchase) {

		String payload = purchase.getDeveloperPayload();
		String userId = getUserID();
		if (payload.startsWith(userId)) {
			Log4z.debug("<<>> DeveloperPayload have UserId.");
			return true;
		}

		Log4z.debug("<<>> DeveloperPayload don't have UserId." + " payload=" + payload + " userId=" + userId);

		return false;
	}


	/**
	 * Compares exactly with the payload of the latest flow in this activity. A match clears
	 * mDeveloperPayload, so a second check of the same purchase fails.
	 */
	private boolean verifyDeveloperPayload(Purchase purchase) {
		String payload = purchase.getDeveloperPayload();
		if (mDeveloperPayload != null && payload != null && payload.equals(mDeveloperPayload)) {
			Log4z.debug("<<>> DeveloperPayload verified OK.");
			mDeveloperPayload = null;
			return true;
		}
		Log4z.debug("<<>> DeveloperPayload verified NG." + " mDeveloperPayload=" + mDeveloperPayload + " payload=" + payload);
		return false;
	}


	private void complain(String message) {
		Log4z.debug("<<>> TrivialDrive Error: " + message);
		alert("Error: " + message);
	}

	/**
	 * Plain dialog with one OK button that only closes it.
	 */
	private void alert(String message) {
		AlertDialog.Builder bld = new AlertDialog.Builder(GooglePlayActivity.this);
		bld.setMessage(message);
		bld.setNeutralButton("OK", null);
		Log4z.debug("<<>> Showing alert dialog: " + message);
		bld.create().show();
	}

	/**
	 * Maps an error kind to a dialog. Setup errors during checkRecovery become billingUnavailable
	 * so login can continue. Setup, purchase-query, SKU and unknown errors show a dialog on
	 * AppMain's current activity, and closing it finishes this one. Buy-intent and start-intent
	 * errors show on this activity and lead to the settings menu.
	 */
	private void handleInAppBullingError(int errorStatus, IabResult result) {

		// the user cancelled the billing flow; no error dialog
		if (result.getResponse() == -1005) {
			return;
		}

		Log4z.debug("***** handleInAppBullingError getActivity()=" + AppMain.getActivity());

		switch (errorStatus) {
			case ERROR_SETUP:
				if(checkRecoveryListener != null){
					checkRecoveryListener.billingUnavailable();
				} else {
					DialogFactory.show(AppMain.getActivity(), DialogFactory.DialogType.ERROR, DialogFactory.MSG_ERROR_SUPPORT, mFinishHandler);
				}
				break;

			case ERROR_GET_PURCHASE:
				DialogFactory.show(AppMain.getActivity(), DialogFactory.DialogType.ERROR, DialogFactory.MSG_ERROR_GET_PURCHASE, mFinishHandler);
				break;

			case ERROR_GET_SKU_DETAIL:
				DialogFactory.show(AppMain.getActivity(), DialogFactory.DialogType.ERROR, DialogFactory.MSG_ERROR_GET_SKU, mFinishHandler);
				break;

			case ERROR_GET_BUY_INTENT:
				DialogFactory.show(this, DialogFactory.DialogType.ERROR, DialogFactory.MSG_ERROR_GET_BUY_INTENT, mGotoSettingHandler);
				break;

			case ERROR_START_INTENT:
				DialogFactory.show(this, DialogFactory.DialogType.ERROR, DialogFactory.MSG_ERROR_START_BUY_INTENT, mGotoSettingHandler);
				break;

			default:
				DialogFactory.show(AppMain.getActivity(), DialogFactory.DialogType.ERROR, DialogFactory.MSG_SYSTEM_ERROR, mFinishHandler);
				break;
		}
	}

	/**
	 * Sends the purchase to the server with action xx-LI-041 and handles the reply on the main
	 * thread. Replies "30" and "31", and message codes 1 and 3, all count as failure. Otherwise
	 * the code parsed by XMLParser decides: the one accepted code consumes the purchase, codes in
	 * LI41_RES_CD_RECOVERY_RECEIPT_NGS show the 41 message, and anything else shows the 40
	 * message.
	 */
	protected void verifyReceipt(final Purchase purchase) {
		Log4z.trace("###START");

		Handler verifyHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// A logout started while the request ran cancels handling; only the logout
				// progress dialog is closed.
				if (AppMain.isDoLogout()) {
					AppMain.dismissLogoutProgressDialog();
					return;
				}

				switch (msg.what) {
					case 0: {
						String dataStr = (String) msg.obj;
						if (dataStr.equals(String.valueOf(30))) {
							errorVerifyReceipt(DialogFactory.MSG_ERROR_VERIFY_RECEIPT);
						} else if (dataStr.equals(String.valueOf(31))) {
							errorVerifyReceipt(DialogFactory.MSG_ERROR_VERIFY_RECEIPT);
						} else {
							String result = XMLParser.parseTscResponse(dataStr, 1);
							if (result.equals("030300150000")) {
								consume(dataStr, purchase);
							} else if (Arrays.asList(LI_Output.LI41_RES_CD_RECOVERY_RECEIPT_NGS).contains(result)) {
								errorVerifyReceipt(DialogFactory.MSG_ERROR_VERIFY_RECEIPT_41);
							} else {
								errorVerifyReceipt(DialogFactory.MSG_ERROR_VERIFY_RECEIPT_40);
							}
						}
						break;
					}

					case 1:
					case 3: {
						errorVerifyReceipt(DialogFactory.MSG_ERROR_VERIFY_RECEIPT);
						break;
					}

					default:
						break;
				}
			}
		};

		// If the task cannot be created or started, the error dialog closes through a handler that
		// does nothing, leaving the user on this screen.
		try {
			new AsyncTaskManager(this, "xx-LI-041", verifyHandler, true, false, purchase).execute();
		} catch (Exception e) {
			Log4z.fatal(e);
			DialogFactory.show(AppMain.getActivity(), DialogFactory.DialogType.ERROR, DialogFactory.MSG_ERROR_VERIFY_RECEIPT_40, mErrorDialogHandler);
		}
	}

	/**
	 * Shows the message, and closing it continues authentication. Login type 70 retries login
	 * through xx-LI-002 with a null id, so mId and mPassword keep their earlier values; other
	 * types go to the settings menu.
	 */
	private void errorVerifyReceipt(int messageId) {
		Log4z.debug("<<>> レシート確認異常 ダイアログ表示後、認証へ");

		Handler errorDialogHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (AppMain.getLoginType() == 70) {
					loginLiCmn(null, null, true, "xx-LI-002", GooglePlayActivity.this);
				} else {
					gotoNextForm(new FormItem("settings-menu"));
				}
			}
		};

		DialogFactory.show(AppMain.getActivity(), DialogFactory.DialogType.ERROR, messageId, errorDialogHandler);
	}

	/**
	 * Consumes the verified purchase. Before the success dialog it saves app info for the current
	 * user and marks billing complete. Closing the dialog logs in again with AppMain's stored
	 * credentials and sets the expiry-dialog flag of each option in use, which expiredCheckProc
	 * later reads from the same preference file.
	 */
	private void consume(String dataStr, Purchase purchase) {
		consumeAsync(purchase, new ConsumeAsyncListener() {
			@Override
			public void sucsess(Purchase consumedPurchase) {
				Handler successDialogHandler = new Handler(Looper.getMainLooper()) {
					@Override
					public void handleMessage(Message msg) {
						// Login types 70, 130 and 15 are kept; any other type becomes 120, so
						// endAuthCmn after the new login takes the 120/130 license branch.
						if (AppMain.getLoginType() != 70 && AppMain.getLoginType() != 130
								&& AppMain.getLoginType() != 15) {
							AppMain.setLoginType(120);
						}

						loginLiCmn(AppMain.getLoginId(), AppMain.getLoginPassword(), true, "xx-LI-001", GooglePlayActivity.this);

						boolean mapUse = AppMain.getGBookUser().getMapUpdateUseFlg().equals("1");
						boolean opsUse = AppMain.getGBookUser().getOpsUseFlg().equals("1");
						boolean transportationUse = AppMain.getGBookUser().getTransportationInformationUseFlg().equals("1");

						// A flag of "1" allows expiredCheckProc to count that option as expired
						// again; commit writes synchronously.
						SharedPreferences.Editor editor = getSharedPreferences("SMGB_File1", MODE_PRIVATE).edit();
						if (mapUse) {
							editor.putString("mapExpireddialogflag", "1");
						}
						if (opsUse) {
							editor.putString("opsExpireddialogflag", "1");
						}
						if (transportationUse) {
							editor.putString("TransportationExpireddialogflag", "1");
						}
						editor.commit();
					}
				};

				saveAppInfoToPreference(AppMain.getGBookUser());
				AppMain.setCompleteBilling(true);
				DialogFactory.show(AppMain.getActivity(), DialogFactory.DialogType.INFORMATION,
						R.string.sgm_product_info_purchase_success, successDialogHandler);
			}
		});
	}

	/**
	 * Dialog-close handler that finishes this activity, used for errors after which the screen
	 * cannot continue.
	 */
	protected final Handler mFinishHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			finish();
		}
	};

	/**
	 * Dialog-close handler that opens the settings menu.
	 */
	private final Handler mGotoSettingHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			FormItem formItem = new FormItem("settings-menu");
			Bundle param = ActivityFactory.getInstance().prepareNextFormParams(formItem);
			ActivityFactory.getInstance().gotoNextForm(GooglePlayActivity.this, param);
		}
	};

	/**
	 * Dialog-close handler that does nothing, so the dialog only closes.
	 */
	private final Handler mErrorDialogHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
		}
	};





	/**
	 * Enables or disables the subclass's input buttons; the login paths re-enable them after each
	 * outcome outside auto-login.
	 */
	protected abstract void setButtonEnable(boolean bEnabled);




	/**
	 * Progress dialog built once by showProgressDialog and reused by later calls.
	 */
	private AlertDialog mDialog;




	/**
	 * Looks up the price of the product tied to one license. Action xx-LI-040 fetches the list,
	 * getProductId picks the platform product id, and getSkuDetails in dialog-free mode reads its
	 * details. The caller's handler then gets what 0 with the price string, or null when details
	 * or price are missing. When the message code is not 0, the reply is null, or no product
	 * matches, the caller's handler is never called.
	 */
	public void getProductList(final String inside, final Handler puroductHundler) {

		Log4z.trace("###START");

		final Handler productHandler = new Handler(Looper.getMainLooper()) {

			@Override
			public void handleMessage(Message msg) {

				int status = msg.what;

				String dataStr = (String) msg.obj;

				switch (status){
					case 0:
						if(dataStr != null){
							String PlfmSpec= getProductId(dataStr , inside);

							if (PlfmSpec != null) {
								GooglePlayActivity.GetSkuDetailsListener listener = new GooglePlayActivity.GetSkuDetailsListener() {
									@Override
									public void success(SkuDetails sku) {
										Message message = Message.obtain();
										message.what=0;
										if (sku == null || sku.getPrice()== null || sku.getPrice().isEmpty()) {
											message.obj= null;
										} else {
											message.obj= sku.getPrice();
										}
										puroductHundler.sendMessage(message);
									}
								};
								getSkuDetails(PlfmSpec ,listener,true);
							}
						}

				}
			}
		};
		try {
			new AsyncTaskManager(this, "xx-LI-040", productHandler,true,false).execute();
		} catch (Exception e) {
			Log4z.fatal(e);
		}

	}

	// Returns PLFM_SPEC of the matching license when the response code is a success, otherwise null.
	private String getProductId(String xmlData ,String inside) {

		String PlfmSpec = null;

		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(xmlData));

			int eventType = parser.getEventType();
			boolean notDataLoop = false;
			boolean notDataInside = false;

			// The flags carry state across elements. RES_CD sets notDataLoop, each LCS_INS_CD
			// resets notDataInside, and a PLFM_SPEC is taken only while both are true, with a
			// later match overwriting an earlier one. Example: a success RES_CD, then inside code
			// A with spec p1, then inside code B with spec p2. Inside B yields p2, and inside null
			// also yields p2, the last one.
			while (eventType != XmlPullParser.END_DOCUMENT) {
				// getName is null for text and other non-tag events, but it is compared only under
				// START_TAG.
				String tag = parser.getName();

				switch (eventType) {
					case XmlPullParser.START_TAG:
						if (tag.equals("RES_CD")) {
							notDataLoop = parser.nextText().equals("030300140000");
						} else if (tag.equals("LCS_INS_CD")) {
							if(inside==null) {
								notDataInside = true;
							}else {
								notDataInside = parser.nextText().equals(inside);
							}
						} else if (tag.equals("PLFM_SPEC")) {
							if (notDataLoop&&notDataInside) {
								PlfmSpec = parser.nextText();
							}
						}
						break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			Log4z.fatal(e);
		}

		return PlfmSpec;
	}

	/**
	 * Sets AppMain's checked popup type: 0 for none, 1 when an option expired, 2 when one expires
	 * soon, 3 for both. When finishAfterCheck is true and a type other than 0 is set, this
	 * activity finishes. It always ends by asking AuthConnector to check the next "map" step,
	 * passing an extra false only for login type 20.
	 */
	public void expiredCheckProc(boolean finishAfterCheck){

		Log4z.trace("###START");

		AppMain.setCheckedPopupType(0);

		GBookUser user = AppMain.getGBookUser();

        String expired_flg = user.getMapUpdateUseFlg();
        String ops_flg = user.getOpsUseFlg();
        user.getTransportationInformationUseFlg();
        SharedPreferences share = getSharedPreferences("SMGB_File1", MODE_PRIVATE);
        share.getString("mapFevDialogDate", "");
        // Missing flags default to "1", so an option counts as expired until some other value is
        // stored; consume writes "1" after a purchase.
        boolean mapExpireddialogflag = share.getString("mapExpireddialogflag", "1").equals("1");
        boolean opsExpireddialogflag = share.getString("opsExpireddialogflag", "1").equals("1");

		// an option has already expired
		boolean expired = expired_flg.equals("0") && mapExpireddialogflag;
        // The ops option counts only when the service key enables it.
        if (Utility.isOpsFromServicekey() && ops_flg.equals("0") && opsExpireddialogflag) {
            expired = true;
        }

		String endDate1 = user.getMapUpdateEndDt();
        String endDate2 = user.getOpsEndDt();

        // The expiring-soon window in days comes from the CHD attribute of service key 01-M10. An
        // empty attribute becomes 0, which no positive day count is below, so nothing counts as
        // expiring soon.
        String checkIdDate = ServiceKey.getInstance().getServiceKeyAttr("01-M10", "CHD");
        int intDate = Utility.parseInt("".equals(checkIdDate)?"0":checkIdDate);

		// an option expires within the configured number of days
		boolean expiringSoon = false;
		// Example: with CHD 7 and a map end date about three and a half days ahead, kikan is 3,
		// which is above 0 and below 7, so the option is expiring soon. An end date less than a
		// day ahead gives 0 and does not count.
		if(!endDate1.equals("")){
			long kikan = checkExpired(endDate1);
			if(kikan > 0 && kikan < intDate ){
				expiringSoon = true;
			}
		}

        if (Utility.isOpsFromServicekey() && !endDate2.equals("")) {
			long kikan2 = checkExpired(endDate2);
			if(kikan2 > 0 && kikan2 < intDate ){
				expiringSoon = true;
			}
        }

		// The expiring-soon warning is gated by isShowExpireWarning. When that returns false the
		// warning is dropped for this check, while an expired finding still stands.
		if (expiringSoon) {
			if (isShowExpireWarning()) {
				Log4z.debug("> >きれそう本日未表示");
			} else {
				Log4z.debug("> >きれそう本日既に表示ずみ：きれそう表示フラグをfalseにする");
				expiringSoon = false;
			}
		}

		if (expired && expiringSoon) {
			Log4z.warn("> >切れた表示\u3000かつ\u3000きれそう表示");
			AppMain.setCheckedPopupType(3);
			if (finishAfterCheck) {
				finish();
			}
		} else if (expired) {
			Log4z.debug("> >期限切れダイヤログ表示");
			AppMain.setCheckedPopupType(1);
			if (finishAfterCheck) {
				finish();
			}
		} else if (expiringSoon) {
			Log4z.debug("> >期限N日未満のオプションあり");
			AppMain.setCheckedPopupType(2);
			if (finishAfterCheck) {
				finish();
			}
		} else {
			Log4z.debug("> >期限N日未満のオプションはなかった");
		}

		if (AppMain.getLoginType() == 20) {
			AuthConnector.getInstance().checkNext("map", this, false);
		} else {
			AuthConnector.getInstance().checkNext("map", this);
		}
	}

	/**
	 * Whole days from now until endDate, parsed as UTC. Long division truncates toward zero, so 47
	 * hours ahead gives 1 and a past date gives 0 or a negative count.
	 */
	private long checkExpired(String endDate) {

		Log4z.trace("###START");

		Date date = new Date();

		long nowDate = date.getTime();
		long lastDate = Utility.parseTimeMillis(endDate, Constants.UTILITY_TIME_ZONE_UTC);

		long kikan = (lastDate - nowDate) / (long) (1000 * 60 * 60 * 24);
		return kikan;

	}


	/**
	 * Opens the notice form that tells the user why login stopped. For the terms action it opens
	 * the terms form with only the invoker. For any other action, the login-notice form gets the
	 * message id, the next action and the invoker.
	 */
	private void handleConnectError(int messageId, String nextAction) {
		Log4z.trace("###START");

		if (mInvoker == null || mInvoker.isEmpty()) {
			mInvoker = "_LOGIN_SERVICE_NOTICE_INVOKER_CMN_AUTH_";
		}


		FormItem formItem;
		Bundle param;
		if ("g-book-tos".equals(nextAction)) {
			formItem = new FormItem("g-book-tos");
			param = prepareNextFormParams(formItem);
			param.putString("_LOGIN_SERVICE_NOTICE_BUNDLE_INVOKER_", mInvoker);
		} else {

			formItem = new FormItem("login-notice");
			param = prepareNextFormParams(formItem);
			param.putInt("_LOGIN_SERVICE_NOTICE_BUNDLE_MESSAGE_ID_", messageId);
			param.putString("_LOGIN_SERVICE_NOTICE_BUNDLE_NEXT_ACTION_", nextAction);
			param.putString("_LOGIN_SERVICE_NOTICE_BUNDLE_INVOKER_", mInvoker);
		}

		ActivityFactory.getInstance().gotoNextForm(this, param, true);
	}



	/**
	 * On first use, builds a non-cancelable wait dialog with its cancel button hidden; every call
	 * then shows that same instance.
	 */
	private void showProgressDialog() {
		if (mDialog == null) {
			View view = getLayoutInflater().inflate(R.layout.progress_dialog, null);
			TextView message = (TextView) view.findViewById(R.id.message);
			Button cancel = (Button) view.findViewById(R.id.progress_cancel);
			cancel.setVisibility(View.GONE);

			AlertDialog.Builder builder = new AlertDialog.Builder(this);


			builder.setView(view);
			builder.setCancelable(false);
			builder.setTitle(getResources().getString(R.string.sgt_net_waitin));
			message.setText(getResources().getString(R.string.sgm_do_waiting));

			mDialog = builder.create();
		}
		mDialog.show();
	}

	/**
	 * Hides the dialog but keeps it for reuse; does nothing when no dialog was built.
	 */
	private void dismissProgressDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}

	/**
	 * Network-failure dialog. For the subscription action, closing it opens the settings menu;
	 * elsewhere it only closes.
	 */
	private void connectionErrorDialog(){
		if (this.mAction.equals("subscription")) {
			final Handler errorDialogHandler = new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					FormItem formItem = new FormItem("settings-menu");
					Bundle param = ActivityFactory.getInstance().prepareNextFormParams(formItem);
					ActivityFactory.getInstance().gotoNextForm(GooglePlayActivity.this, param);
				}};
			DialogFactory.show(AppMain.getActivity(), DialogFactory.DialogType.ERROR, R.string.sgm_err_net_failed, errorDialogHandler);
		} else {
			DialogFactory.show(AppMain.getActivity(), DialogFactory.DialogType.ERROR, R.string.sgm_err_net_failed);
		}
	}


	/**
	 * Raw response of the last usable login reply, kept so recoveryReceipt can run loginAuthCmn on
	 * it after the purchase check.
	 */
	protected String mLoginResponse;

	/**
	 * Clears any pending home-screen bundle value before logging in.
	 */
	public void loginLiCmn(String id, String password, boolean isFree, String action, Activity act) {
		AppMain.setGotoHomePutBundleKeyValue(null);
		loginLiCmn(id, password, isFree, action, act, false);
	}

	/**
	 * Stores a key and bundle for the home screen, then logs in.
	 */
	public void loginLiCmn(String id, String password, boolean isFree, String action, Activity act, Pair<String, Bundle> putBundleKeyValue) {
		AppMain.setGotoHomePutBundleKeyValue(putBundleKeyValue);
		loginLiCmn(id, password, isFree, action, act, false);
	}

	/**
	 * Sends the login request for action, with id, password and isFree as strings, and handles the
	 * reply on the main thread. A usable reply is parsed and normally passed to loginAuthCmn.
	 * Login type 100 instead re-parses into the current user and ends authentication only when the
	 * result is in LOGIN_OK_RESPONSES. Network failures end authentication quietly during
	 * auto-login and otherwise show a dialog whose close resets the screen.
	 */
	public void loginLiCmn(String id, String password, boolean isFree, String action, Activity act, boolean isRegisterOrAddVehicleAction) {

		if (isRegisterOrAddVehicleAction) {
			AppMain.setGotoHomePutBundleKeyValue(null);
		}

		HttpInfo httpInfo = new HttpInfo();

		// Kept even when id is null, so oldLogin resends exactly what this call was given.
		oldIdPw = new String[] { id, password };

		// A null or empty id leaves mId and mPassword from an earlier login in place, and
		// saveAuthInfo then reuses them.
		if (id != null && !id.isEmpty()) {
			mId = id;
			mPassword = password;
			Log4z.trace("###START");
		}

		// Login type 20 is treated as auto-login throughout this handler.
		final boolean isAutoLogin = AppMain.getLoginType() == 20;
		Handler loginHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {


				// After an error dialog: login type 100 ends authentication without a request, the
				// login screen re-enables its buttons, and any other screen leaves auto-login and
				// opens the login form.
				Handler errorDialogHandler = new Handler(Looper.getMainLooper()) {
					@Override
					public void handleMessage(Message msg) {
						if (AppMain.getLoginType() == 100) {
							endAuthCmn(false);
						} else if ("login".equals(mAction)) {
							setButtonEnable(true);
						} else {
							AppMain.setNowUnderAutoLogin(false);
							FormItem formItem = new FormItem("login");
							gotoNextForm(formItem);
						}
					}
				};

				if (AppMain.isDoLogout()) {
					AppMain.dismissLogoutProgressDialog();
					return;
				}

				switch (msg.what) {

					case 0: {

						// The request task fills httpInfo. Result code 1 marks a usable response,
						// and any other value is handled as a network failure.
						if (httpInfo.getResultCode() == 1) {

							mLoginResponse = (String) msg.obj;
							// A fresh user is parsed first so the result can be tested without
							// changing AppMain's user.
							GBookUser user = new GBookUser();

							String result = parseResponseLogin(user,mLoginResponse);

							if (AppMain.getLoginType() == 100) {

								boolean isErrorResetPw = Arrays.asList(LI_Output.LOGIN_OK_RESPONSES).contains(result);

								if (isErrorResetPw) {
									user = AppMain.getGBookUser();
									result = parseResponseLogin(user,mLoginResponse);
									AppMain.setGBookUser(user);
									endAuthCmn(false);

								} else {
									DialogFactory.show(act, DialogFactory.DialogType.ERROR, R.string.sgm_err_default, errorDialogHandler);

								}
							} else {
								// Whether or not the result is in LOGIN_RECOVERY_RESPONSES,
								// loginAuthCmn runs. Auto-login then switches DaSwitch on; other
								// logins re-enable the buttons.
								boolean isRetryLI001 = Arrays.asList(LI_Output.LOGIN_RECOVERY_RESPONSES).contains(result);

								if (isRetryLI001) {


									loginAuthCmn(mLoginResponse, isRegisterOrAddVehicleAction);

									if (isAutoLogin) {
										MenuActivity.setDaSwitch(true);
									} else {
										setButtonEnable(true);
									}

								} else {
									loginAuthCmn(mLoginResponse, isRegisterOrAddVehicleAction);
									if (isAutoLogin) {
										MenuActivity.setDaSwitch(true);
									} else {
										setButtonEnable(true);
									}
								}
							}


						} else {

							if (isAutoLogin) {
								MenuActivity.setDaSwitch(true);
								endAuthCmn(false);
							} else {
								DialogFactory.show(act, DialogFactory.DialogType.ERROR, R.string.sgm_err_net_failed, errorDialogHandler);
							}
						}
						break;
					}

					case 1:
					case 3: {

						if (isAutoLogin) {
							MenuActivity.setDaSwitch(true);
							endAuthCmn(false);

						} else {

							DialogFactory.show(act, DialogFactory.DialogType.ERROR, R.string.sgm_err_net_failed, errorDialogHandler);
						}
						break;
					}

					default:
						break;
				}
				// Outside auto-login the switch is set for every message, including ignored codes;
				// during auto-login the branches above set it.
				if (!isAutoLogin) {
					MenuActivity.setDaSwitch(true);
				}

				// An owner-authentication screen passed as act is finished after any reply.
				if (act instanceof RegularOwnerAuthenticationActivity) {
					act.finish();
				}
			}
		};


		// Auto-login keeps its task in mManager and makes it modal only when a license or location
		// is shared. Manual login always uses a modal, throwaway task.
		if (isAutoLogin) {
			mManager = new AsyncTaskManager(this, action, loginHandler, AppMain.isShareLicense() || AppMain.isLocationShare(), false, httpInfo);
			mManager.execute(id, password, String.valueOf(isFree));
		} else {
			new AsyncTaskManager(this, action, loginHandler, true, false, httpInfo).execute(id, password, String.valueOf(isFree));
		}
	}
	/**
	 * For login types 150, 180 and 190 only the result code is read and the given user is left
	 * unfilled; other types also fill the user from the response.
	 */
	private String parseResponseLogin(GBookUser user, String responseLi001) {

		if(AppMain.getLoginType() == 150
				|| AppMain.getLoginType() == 180
				|| AppMain.getLoginType() == 190) {
			return LI_Output.parseResponseLogin(responseLi001);
		} else {
			return LI_Output.parseResponseLogin(responseLi001, user);
		}
	}

	/**
	 * Turns the login result into the next step. Every recognised code except 230100030001 first
	 * saves the user and credentials. The first code then checks license agreement and calls
	 * endAuthCmn; the others open the authentication-code form, the terms form, an update notice,
	 * or retry through oldLogin. Unknown codes end authentication quietly during auto-login and
	 * otherwise show the default error.
	 */
	private void loginAuthCmn(String responseLi001, boolean isRegisterOrAddVehicleAction) {

		boolean isAutoLogin = AppMain.getLoginType() == 20;

		Handler errorDialogHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if ("login".equals(mAction)) {
					setButtonEnable(true);
				} else {
					AppMain.setNowUnderAutoLogin(false);
					FormItem formItem = new FormItem("login");
					gotoNextForm(formItem);
				}
			}
		};

		// A logout in progress stops the flow before any state is saved.
		if( AppMain.isDoLogout() ){
			AppMain.dismissLogoutProgressDialog();
			return;
		}

		GBookUser user = AppMain.getGBookUser();

		String result = parseResponseLogin(user,responseLi001);

		if (result.equals("030100030000")) {

			saveAuthInfo(user);

			// stop at the first license not yet agreed to
			for (LicenseInfo licInfo : user.getLicenseList()) {

				// Licenses with a non-null agree flag other than "0" are skipped. Example: flags
				// ["1", "0", "1"] stop at the second license. On a normal login that opens the
				// terms form and returns, while register or add-vehicle actions and login types
				// 150, 160, 180 and 190 break out and continue to endAuthCmn(true).
				if ( null != licInfo && null != licInfo.getAgreeFlag() && !TextUtils.equals(licInfo.getAgreeFlag(), "0") ) {
					continue;
				}

				if ( !isRegisterOrAddVehicleAction && AppMain.getLoginType() != 160 &&
									AppMain.getLoginType() != 150 &&
									AppMain.getLoginType() != 180 &&
									AppMain.getLoginType() != 190 ) {

					AppMain.setAgreed(false);
					saveAgreementFlagToPreference(false);

					handleConnectError(0, "g-book-tos");
					return;
				}

				break;
			}

			endAuthCmn(true);

		} else if (result.equals("230100030003")) {
			saveAuthInfo(user);

			// The code-entry form gets invoker 1 and the credentials that saveAuthInfo stored in
			// AppMain just above.
			Bundle param = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("enter_autheritication_code"));
			param.putInt("invoker", 1);
			param.putString("usr_id", AppMain.getLoginId());
			param.putString("usr_pw", AppMain.getLoginPassword());
			ActivityFactory.getInstance().gotoNextForm(this, param, false, true);

		} else if (result.equals("230100030008")) {
			saveAuthInfo(user);

			// Same exemption as the license loop: only a normal login is sent to the terms form.
			if ( !isRegisterOrAddVehicleAction && AppMain.getLoginType() != 160 &&
								AppMain.getLoginType() != 150 &&
								AppMain.getLoginType() != 180 &&
								AppMain.getLoginType() != 190 ) {

				AppMain.setAgreed(false);
				saveAgreementFlagToPreference(false);

				handleConnectError(0, "g-book-tos");
			} else {
				endAuthCmn(true);
			}

		} else if (result.equals("230100030010")) {

			saveAuthInfo(user);
			handleConnectError(R.string.sgm_auth_dlg_optional_update_available, "auth-optional-update");

		} else if (result.equals("230100030011")) {

			saveAuthInfo(user);

			// The forced-update notice is posted as a message, so it runs after this call returns
			// and after any switch to the login form has been requested.
			if (!"login".equals(mAction)) {
				gotoNextForm(new FormItem("login"));
			}

			new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					handleConnectError(R.string.sgm_auth_dlg_forced_update_available, "auth-forced-update");
				}
			}.sendEmptyMessage(0);

		} else if (result.equals("230100030001")) {

			// When this login started from explicit credentials, a second attempt goes through
			// oldLogin with them; otherwise the wrong-id dialog is shown.
			if (oldIdPw != null && oldIdPw[0] != null) {
				oldLogin(false);
			} else {
				DialogFactory.show(this, DialogFactory.DialogType.ERROR, R.string.sgm_err_wrong_id, errorDialogHandler);
			}

		} else if (isAutoLogin) {
			endAuthCmn(false);
		} else {
			DialogFactory.show(this, DialogFactory.DialogType.ERROR, R.string.sgm_err_default, errorDialogHandler);
		}
	}

    /**
     * Checks for a leftover purchase before finishing login, using mLoginResponse from the
     * preceding loginLiCmn. A purchase owned by this user is verified with the server, then
     * consumed and followed by a new login if accepted. Every other outcome continues with
     * loginAuthCmn as if there were no purchase. Each outcome then switches DaSwitch on for
     * auto-login or re-enables the buttons.
     */
    public void recoveryReceipt(final boolean isRegisterOrAddVehicleAction) {
		checkRecovery(new CheckRecoveryListener() {
			@Override
			public void endRecovery() {
                loginAuthCmn(mLoginResponse, isRegisterOrAddVehicleAction);

				if (AppMain.getLoginType() == 20) {
					MenuActivity.setDaSwitch(true);

				} else {
					setButtonEnable(true);
				}
			}

			@Override
			public void matchUserId(Purchase purchase) {

				verifyReceipt(purchase);

				if (AppMain.getLoginType() == 20) {
					MenuActivity.setDaSwitch(true);
				} else {
					setButtonEnable(true);
				}

			}

			@Override
			public void mismatchUserId(Purchase purchase) {
                loginAuthCmn(mLoginResponse, isRegisterOrAddVehicleAction);

				if (AppMain.getLoginType() == 20) {
					MenuActivity.setDaSwitch(true);
				} else {
					setButtonEnable(true);
				}
			}

			@Override
			public void billingUnavailable() {
				loginAuthCmn(mLoginResponse, isRegisterOrAddVehicleAction);

				if (AppMain.getLoginType() == 20) {
					MenuActivity.setDaSwitch(true);
				} else {
					setButtonEnable(true);
				}
			}
		});
	}


	/**
	 * Second login attempt. With isFree, action 01-LT-020 is sent without credentials; otherwise
	 * serviceLoginRegular resends the id and password that the last loginLiCmn call stored in
	 * oldIdPw. Every error dialog here only re-enables the buttons.
	 */
	public void oldLogin(final boolean isFree) {

		Handler errorDialogHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				setButtonEnable(true);
			}
		};

		HttpInfo httpInfo = new HttpInfo();

		Handler loginHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {

				int status = msg.what;

				switch (status) {
					case 0: {
						if (httpInfo.getResultCode() == 1) {
							String dataResponse = (String) msg.obj;
							// matches needs the whole response to fit, so only a string starting
							// with 2 and ending in 0016 or 0017 qualifies. Such a response opens
							// the national-id form for one app type and the existing-user notice
							// for the others.
							if (dataResponse.matches("2.+0016$") || dataResponse.matches("2.+0017$")) {

								if(AppMain.isAppType("ZEED_TConnect")){
									FormItem formItem = new FormItem("national-id-confirm");
									Bundle param = prepareNextFormParams(formItem);
									param.putSerializable("formItem", formItem);
									param.putInt("EXTRA_VIEW_FLG", 1);
									ActivityFactory.getInstance().gotoNextForm(GooglePlayActivity.this, param);

								}else{
									FormItem formItem = new FormItem("notice_existing_user");
									gotoNextForm(formItem);
								}
							} else {
								if (isFree) {
									DialogFactory.show(GooglePlayActivity.this, DialogFactory.DialogType.ERROR, R.string.sgm_err_default, errorDialogHandler);
								} else {
									// A response starting with 2 and ending in 0001 shows the
									// password-reset failure for login types 150, 180 and 190, and
									// the invalid-id message for the others.
									if (dataResponse.matches("^2.+0001$")) {
										if(AppMain.getLoginType() == 150
												|| AppMain.getLoginType() == 180
												|| AppMain.getLoginType() == 190 ) {
											DialogFactory.show(GooglePlayActivity.this, DialogFactory.DialogType.ERROR, R.string.dlg_if_title_error,
													R.string.sgm_password_reset_failed, errorDialogHandler);
										} else {
											DialogFactory.show(GooglePlayActivity.this, DialogFactory.DialogType.ERROR, R.string.dlg_if_title_error,
													R.string.sgm_err_invalid_id, errorDialogHandler);
										}
									} else {
										DialogFactory.show(GooglePlayActivity.this, DialogFactory.DialogType.ERROR, R.string.sgm_err_default, errorDialogHandler);
									}
								}
							}
						} else {
							DialogFactory.show(GooglePlayActivity.this, DialogFactory.DialogType.ERROR, R.string.sgm_err_net_failed, errorDialogHandler);
						}
						break;
					}

					// Message code 3 is a network failure; code 1 and any others are ignored here.
					case 3: {
						DialogFactory.show(GooglePlayActivity.this, DialogFactory.DialogType.ERROR, R.string.sgm_err_net_failed, errorDialogHandler);
						break;
					}

					default:
						break;
				}
			}
		};

		if (isFree) {
			new AsyncTaskManager(this, "01-LT-020", loginHandler, true, false, httpInfo)
					.execute(String.valueOf(false));
		} else {
			new AsyncTaskManager(this, "serviceLoginRegular", loginHandler, true, false, httpInfo)
					.execute(oldIdPw[0], oldIdPw[1], String.valueOf(false));
		}

	}

	/**
	 * Stores the parsed user, copies the remembered credentials, and clears the initial-free flag
	 * outside auto-login. It then saves the app info and finally notifies the auth-update
	 * listeners, so screens refresh with the stored user.
	 */
	private void saveAuthInfo(GBookUser user) {
		AppMain.setGBookUser(user);
		// the ID and password of this login (loginLiCmn keeps them); later logins and the saved
		// preferences read them from AppMain
		if (mId != null) {
			AppMain.setLoginId(mId);
			AppMain.setLoginPassword(mPassword);
		}

		if (AppMain.getLoginType() != 20) {
			saveInitialFreeFlagToPreference(false);
		}

		saveAppInfoToPreference(user);

		authUpdateScreen();
	}

	/**
	 * Routes to the screen that follows authentication, chosen by AppMain's login type; with
	 * isRequest, the auto-login flags and agreement are saved first. Types other than -1 that are
	 * below 80 check entry information, 90 opens customer information, and 100 and 110 open home
	 * and then the license list. 120 and 130 open a license screen or home, and 140 through 190
	 * each open their own form. Any other type does nothing beyond the saves.
	 */
	public void endAuthCmn(boolean isRequest) {

		// A logout in progress stops routing and skips the saves below.
		if( AppMain.isDoLogout() ){
			AppMain.dismissLogoutProgressDialog();
			return;
		}

		if (isRequest) {
			saveAutoLoginFlagToPreference(AppMain.getAutoLoginEnabled(), AppMain.getAutoLoginUseBiometricsEnabled());
			AppMain.setAgreed(true);
			saveAgreementFlagToPreference(true);
		}

		List<LicenseInfo> list = AppMain.getGBookUser().getLicenseList();

		if(AppMain.getLoginType() != -1 && AppMain.getLoginType() < 80){
			chkEntryInfo();

		} else if(AppMain.getLoginType() == 90){
			finish();

			FormItem formItem = new FormItem("customer_information");
			Bundle param = prepareNextFormParams(formItem);
			param.putString("mode", "2");
            // One app type passes whether the user holds an owner license (owntyp); the others
            // pass whether the user is on trial.
            if(AppMain.isAppType("ZEED_TConnect")){
                String flg = "0";
                if (Utility.haveOwnerLicense()) { flg = "1"; }
                param.putString("owntyp", flg);
            }else{
                String flg = "0";
                if (chkTrial()) { flg = "1"; }
                param.putString("trial", flg);
            }
			param.putBoolean("exist_passport", true);
			ActivityFactory.getInstance().gotoNextForm(this, param);

		} else if(AppMain.getLoginType() == 100 || AppMain.getLoginType() == 110){
			// A home screen is kept open instead of being finished before home and the license
			// list are opened.
			if(!(this instanceof HomeActivity)){
				finish();
			}

			FormItem formItem = new FormItem("home");
			Bundle param = prepareNextFormParams(formItem);
			ActivityFactory.getInstance().gotoNextForm(this, param);

			FormItem formItem2 = new FormItem("license_list");
			Bundle param2 = prepareNextFormParams(formItem2);
			ActivityFactory.getInstance().gotoNextForm(this, param2);

		} else if(AppMain.getLoginType() == 120 || AppMain.getLoginType() == 130){

			AppMain.setWebTabArea(true);

			// The first license for which chkNotTrialAndFirst holds becomes current. Its trial
			// flag comes from the previous current license or is forced by type 130, and the type
			// is reset to 120 before the license screen opens.
			LicenseInfo final_linfo = chkNotTrialAndFirst(list);

			boolean isTrial = false;
			if(AppMain.getLicenseInfo() != null){
				isTrial = AppMain.getLicenseInfo().isTrial();
			}

			if(final_linfo != null){

				final_linfo.setTrial(isTrial || AppMain.getLoginType() == 130);

				AppMain.setLicenseInfo(final_linfo);
				AppMain.setLoginType(120);

				FormItem formItem = new FormItem("license_information");
				Bundle param = ActivityFactory.getInstance().prepareNextFormParams(formItem);
				param.putInt("PARAM_ACTION_TYPE", 3);
				ActivityFactory.getInstance().gotoNextForm(AppMain.getActivity(), param, true);
				return;
			}

			// With no such license, this activity finishes and home opens.
			finish();

			gotoNextForm(new FormItem("home"));

		} else if (AppMain.getLoginType() == 140) {
			gotoNextForm(new FormItem("home"));

		} else if (AppMain.getLoginType() == 150) {
			FormItem formItem = new FormItem("customer_info_edit");
			Bundle param = ActivityFactory.getInstance().prepareNextFormParams(formItem);
			param.putInt("PARAM_PREV_ACTION", 2);
			ActivityFactory.getInstance().gotoNextForm(this, param);

		} else if (AppMain.getLoginType() == 180) {
			finish();
			EnterPINChangeActivity.gotoEnterPIN(2);

        } else if (AppMain.getLoginType() == 190) {
            FormItem formItem = new FormItem("service_cancellation");
            Bundle param = ActivityFactory.getInstance().prepareNextFormParams(formItem);
            ActivityFactory.getInstance().gotoNextForm(this, param);

		} else if (AppMain.getLoginType() == 160) {
			backToForm(new FormItem("customer_information_latest"), true);

		} else if (AppMain.getLoginType() == 170) {
			// The license whose inside code matches the stored register-or-add-vehicle code is
			// saved and made current. With no match or no code, null is saved and set.
			List<LicenseInfo> ownedLicenseList = AppMain.getGBookUser().getLicenseList();
			String transfer_insidecode = AppMain.getRegisterOrAddVehicleLicenseInsideCode();
			LicenseInfo target = null;
			if (ownedLicenseList != null && ownedLicenseList.size() > 0 && transfer_insidecode != null) {
				for (LicenseInfo licenseInfo : ownedLicenseList) {
					if (TextUtils.equals(transfer_insidecode, licenseInfo.getInsideCode())) {
						target = licenseInfo;
						break;
					}
				}
			}

			Utility.saveLicenseCodeSelected(this, target != null ? target.getInsideCode() : null);
			AppMain.setLicenseInfo(target);

			FormItem formItem = new FormItem("service_renewal");
			gotoNextForm(formItem);
		}
	}


	/**
	 * Asks the server (01-LU-001) whether entry information exists, then moves on to
	 * beforeMenuActivity. A success-pattern result or 120003049999 continues. Replies "30" and
	 * "31", message codes 1 and 3, and any other result fail: quietly through to
	 * beforeMenuActivity during auto-login, and through a dialog otherwise.
	 */
	public void chkEntryInfo() {


		Handler errorDialogHandler = new Handler(Looper.getMainLooper()) {

			@Override
			public void handleMessage(Message msg) {

				// After a failure, auto-login still continues to beforeMenuActivity. Other logins
				// turn auto-login off, save it as disabled and re-enable the buttons.
				Handler errorDialogHandler2 = new Handler(Looper.getMainLooper()) {
					@Override
					public void handleMessage(Message msg) {

						if (AppMain.getLoginType() == 20) {

							beforeMenuActivity();

						} else {

							AppMain.setNowUnderAutoLogin(false);
							saveAutoLoginFlagToPreference(false, false);
							setButtonEnable(true);

						}
					}
				};

				if( AppMain.isDoLogout() ){
					AppMain.dismissLogoutProgressDialog();
					return;
				}

				switch (msg.what) {

					case 0: {

						String dataStr = (String) msg.obj;

						if (dataStr.equals(String.valueOf(30)) || dataStr.equals(String.valueOf(31))) {
							if (AppMain.getLoginType() == 20) {
								errorDialogHandler2.sendEmptyMessage(0);
							} else {
								DialogFactory.show(GooglePlayActivity.this, DialogFactory.DialogType.ERROR, DialogFactory.MSG_CONNECTION_FAILED, errorDialogHandler2);
							}
							break;
						}

						StringBuilder entryInfo = new StringBuilder();
						AuthConnector connector = AuthConnector.getInstance();

						String result = connector.receiveCheckPersonInfo(dataStr, entryInfo);

						// A result starting with 0 and ending in 0000 passes. Entry info other
						// than "0" also marks the user as entered in AppMain.
						if (result.matches("^0.+0000$")) {
							if (entryInfo.toString().equals("0")) {
								beforeMenuActivity();
							} else {
								AppMain.setEntry(true);
								beforeMenuActivity();
							}
						} else if (result.matches("120003049999")) {
							Log4z.debug("> >個人情報登録確認でエラー：登録済として処理する");
							beforeMenuActivity();
						} else {
							if (AppMain.getLoginType() == 20) {
								errorDialogHandler2.sendEmptyMessage(0);
							} else {
								DialogFactory.show(GooglePlayActivity.this, DialogFactory.DialogType.ERROR, DialogFactory.MSG_SYSTEM_ERROR, errorDialogHandler2);
							}
						}
						break;
					}

					case 1:
					case 3: {
						if (AppMain.getLoginType() == 20) {
							errorDialogHandler2.sendEmptyMessage(0);
						} else {
							DialogFactory.show(GooglePlayActivity.this, DialogFactory.DialogType.ERROR, DialogFactory.MSG_CONNECTION_FAILED, errorDialogHandler2);
						}

						break;
					}

					default:
						break;
				}
			}
		};
		// Auto-login makes the request modal only when a license or location is shared; other
		// logins always do.
		boolean modal = true;
		if(AppMain.getLoginType() == 20){
			modal = AppMain.isShareLicense() || AppMain.isLocationShare();
		}
		new AsyncTaskManager(this, "01-LU-001", errorDialogHandler, modal, false).execute();
	}

	/**
	 * Final step before the menu. It saves the auto-login settings, marks the session authorised
	 * and starts loading local functions. It then runs expiredCheckProc without finishing, which
	 * hands control to AuthConnector.
	 */
	public void beforeMenuActivity() {
		AppMain.setWebTabArea(true);

		saveAutoLoginFlagToPreference(AppMain.getAutoLoginEnabled(), AppMain.getAutoLoginUseBiometricsEnabled());

		AppMain.setThisAuthorized(true);
		Log4z.info("> >" + mAction + "：ローカルサービス情報取得");

		LocalAsyncTask test = new LocalAsyncTask(AppMain.getActivity(), LocalAsyncTask.Kind.GET_LOCAL_FUNCTION, null, false);
		test.execute();

		expiredCheckProc(false);
	}

	/**
	 * Looks up a shared license code with xx-LI-020 and passes a usable reply to
	 * handleResponseLI20; the buttons are re-enabled on every reply. The stored share code is
	 * cleared as soon as the request starts.
	 */
	public void getLicense(String shareLicenseCode) {

		final HttpInfo httpInfo = new HttpInfo();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				setButtonEnable(true);
				int status = msg.what;
				switch (status) {
					case 0: {

						if (httpInfo.getResultCode() == 1) {
							handleResponseLI20((String) msg.obj);
						} else {
							DialogFactory.show(GooglePlayActivity.this, DialogFactory.DialogType.ERROR, R.string.sgm_err_net_failed, null);
						}
						break;
					}
					case 3: {

						DialogFactory.show(GooglePlayActivity.this, DialogFactory.DialogType.ERROR, R.string.sgm_err_net_failed, null);
						break;
					}

					default:
						break;
				}

			}
		};

		new AsyncTaskManager(this, "xx-LI-020", handler, true, false, httpInfo).execute(shareLicenseCode);
		AppMain.setShareLicenseCode(null);
	}


	/**
	 * Clears the current license, then, for either success code, acts on prevActionLi20. Values 1
	 * and 3 set the license and open the sign-up or add-license terms; value 2 links it through
	 * associateLicense with type 1. Known error codes show license errors, and anything else,
	 * including parse exceptions, shows the default error.
	 */
	private void handleResponseLI20(String dataStr) {
		LicenseInfo ll = null;

		LI_Output response = new LI_Output();

		try {
			ll = response.parseResponseLI20ToLicenseInfo(dataStr);
			AppMain.setLicenseInfo(null);

			if ("030000090000".equals(response.getResult()) || "030000090013".equals(response.getResult())) {
				switch (this.prevActionLi20) {
					case 1:
						AppMain.setLicenseInfo(ll);
						FormItem formItem = new FormItem("term-and-condition-signup");
						gotoNextForm(formItem);
						break;

					case 2:
						associateLicense("1", ll.getInsideCode());
						break;

					case 3:
						AppMain.setLicenseInfo(ll);
						FormItem formItem2 = new FormItem("term-and-condition-add-license");
						gotoNextForm(formItem2);
						break;
				}

			} else if ("230200090103".equals(response.getResult())) {
				DialogFactory.show(this, DialogFactory.DialogType.ERROR, R.string.sgm_license_error_2, null);
			} else if ("230200090102".equals(response.getResult())
					|| "230200090104".equals(response.getResult())
					|| "230200090105".equals(response.getResult())) {
				DialogFactory.show(this, DialogFactory.DialogType.ERROR, R.string.dlg_if_title_error, R.string.sgm_license_error_1, null);
			} else {
				DialogFactory.show(this, DialogFactory.DialogType.ERROR, R.string.sgm_err_default, null);
			}

		} catch (Exception e) {
			Log4z.error(e.getMessage());
			DialogFactory.show(this, DialogFactory.DialogType.ERROR, R.string.sgm_err_default, null);
		}
	}

	/**
	 * Links the license to the account through xx-LI-021 with the type and inside code; a usable
	 * reply goes to handleResponseLI21.
	 */
	private void associateLicense(String type, String insideCode) {
		final HttpInfo httpInfo = new HttpInfo();

		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				int status = msg.what;

				switch (status) {
					case 0: {
						if (httpInfo.getResultCode() == 1) {
							handleResponseLI21((String) msg.obj);
						} else {
							DialogFactory.show(GooglePlayActivity.this, DialogFactory.DialogType.ERROR, R.string.sgm_err_net_failed, null);
						}
						break;
					}

					case 3: {
						DialogFactory.show(GooglePlayActivity.this, DialogFactory.DialogType.ERROR, R.string.sgm_err_net_failed, null);
						break;
					}

					default:
						break;
				}

			}
		};

		new AsyncTaskManager(this, "xx-LI-021", handler, true, false, httpInfo).execute(type, insideCode);

	}

	/**
	 * On success, logs in again with AppMain's stored credentials so the new license is loaded;
	 * known failure codes show a license error.
	 */
	private void handleResponseLI21(String dataStr) {
		LI_Output response = new LI_Output();

		try {

			response.parseResponseLI_ResultOnly(dataStr);

			if ("030200100000".equals(response.getResult())) {
				loginLiCmn(AppMain.getLoginId(), AppMain.getLoginPassword(), true, "xx-LI-001", this);
			} else if ("130200101001".equals(response.getResult()) || "230200101001".equals(response.getResult())) {
				DialogFactory.show(this, DialogFactory.DialogType.ERROR, R.string.sgm_license_error_2, null);
			} else {
				DialogFactory.show(this, DialogFactory.DialogType.ERROR, R.string.sgm_err_default, null);
			}
		} catch (Exception e) {
			Log4z.error(e.getMessage());
			DialogFactory.show(this, DialogFactory.DialogType.ERROR, R.string.sgm_err_default, null);
		}
	}

	/**
	 * Returns the first license for which LicenseInfo.chkNotTrialAndFirst holds, or null when none
	 * does.
	 */
	private LicenseInfo chkNotTrialAndFirst(List<LicenseInfo> list) {
		LicenseInfo final_linfo = null;

		for(LicenseInfo linfo : list){
			if(linfo.chkNotTrialAndFirst()){
				final_linfo = linfo;
				break;
			}
		}


		return final_linfo;
	}

	/**
	 * True only when the user's not-trial value is exactly "0"; null or any other value gives
	 * false.
	 */
	public boolean chkTrial() {
		GBookUser user = AppMain.getGBookUser();
		return "0".equals(user.getNotTrial()) ? true : false;
	}

	/**
	 * Receipt data is kept per user and vehicle in a preference file named "userId:vin". Returns
	 * null when there is no user id or no current license VIN, and callers then skip reading and
	 * writing.
	 */
	public SharedPreferences getReceiptSharedPreferences() {
		GBookUser gBookUser = AppMain.getGBookUser();

		String userId = gBookUser != null ? gBookUser.getUserId() : null;
		if (TextUtils.isEmpty(userId)) {
			return null;
		}

		LicenseInfo mLicenseInfo = AppMain.getLicenseInfo();
		String vin = mLicenseInfo != null ? mLicenseInfo.getVin() : null;
		if (TextUtils.isEmpty(vin)) {
			return null;
		}

		String key = userId + ":" + vin;

		SharedPreferences share = getSharedPreferences(key, MODE_PRIVATE);
		return share;
	}

	/**
	 * Does nothing when no receipt file can be resolved.
	 */
	public void putReceiptInformation(String receiptInformation) {

		SharedPreferences share = getReceiptSharedPreferences();

		if (share == null) {
			return;
		}

		share.edit().putString("receiptInformation", receiptInformation).commit();
	}

	public String getReceiptInformation() {

		SharedPreferences share = getReceiptSharedPreferences();

		if (share == null) {
			return null;
		}

		String rinfo = share.getString("receiptInformation", null);
		return rinfo;
	}

	/**
	 * The stored value is JSON whose receiptInfomation field holds a second JSON document as a
	 * string, and purchaseToken is read from that inner object. Example: an outer object whose
	 * receiptInfomation is the string {"purchaseToken":"t"} gives "t". A missing field or
	 * malformed JSON is logged and returns null.
	 */
	public String getPurchaseToken() {

		String json = getReceiptInformation();

		if (json == null) {
			return null;
		}


		String ret = null;
		JsonObject jobj = null;

		try {

			jobj = JsonParser.parseString(json).getAsJsonObject();
			JsonElement jelem = jobj.get("receiptInfomation");
			String receiptInformation = jelem.getAsString();

			jobj = JsonParser.parseString(receiptInformation).getAsJsonObject();
			jelem = jobj.get("purchaseToken");
			ret = jelem.getAsString();

		} catch (Exception e) {
			Log.e("getPurchaseToken error", e.getMessage());
		}

		return ret;
	}

	/**
	 * Removes before adding, so each listener is registered at most once; null is ignored.
	 */
	public void addAuthUpdateListener(AuthUpdateListener listener) {
		if (listener == null) {
			return;
		}

		removeAuthUpdateListener(listener);
		mAuthUpdateListeners.add(listener);
	}

	public void removeAuthUpdateListener(AuthUpdateListener listener) {
		if (listener == null) {
			return;
		}

		mAuthUpdateListeners.remove(listener);
	}

	/**
	 * Each listener's updated method runs later on the main thread, not during saveAuthInfo.
	 */
	private void authUpdateScreen() {
		for (final AuthUpdateListener listener : mAuthUpdateListeners) {
			mUiHandler.post(listener::updated);
		}
	}

	/**
	 * Notified after a login stores a user through saveAuthInfo.
	 */
	public interface AuthUpdateListener {
		void updated();
	}

}
