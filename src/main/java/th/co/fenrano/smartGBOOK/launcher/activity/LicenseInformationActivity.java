/*
 * Shows one license's vehicle details (photo, editable car name, map and OS end dates, user count,
 * dealer contacts) and lets the user add, release or delete that license, show its QR code, or
 * register a new photo and name. The mode comes from PARAM_ACTION_TYPE in the "formParams" extras,
 * read by prepareFormData before super.onCreate, and it decides the navigation buttons, which
 * controls are visible and what happens after each server reply. Server calls go through
 * AsyncTaskManager with a Handler where message.what 0 carries the reply and 3 marks a network
 * failure; the handlers parse the reply, update the shared user's vehicle map or license list and
 * refresh the views. A new photo goes from a permission check to a camera or gallery chooser, then
 * to a 560x320 crop, then into mPictureByte, which registVehicleInfo uploads as Base64. The
 * nowEdit and backOrCloseBtnClickable flags keep the screen from closing while the car name is
 * being edited.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.soundcloud.android.crop.Crop;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.form.DialogFactory;
import th.co.fenrano.smartGBOOK.launcher.form.FormItem;
import th.co.fenrano.smartGBOOK.launcher.net.AsyncTaskManager;
import th.co.fenrano.smartGBOOK.launcher.net.HttpInfo;
import th.co.fenrano.smartGBOOK.launcher.net.LI_Output;
import th.co.fenrano.smartGBOOK.launcher.net.LicenseInfo;
import th.co.fenrano.smartGBOOK.launcher.net.ServiceKey;
import th.co.fenrano.smartGBOOK.launcher.net.VehicleConnector;
import th.co.fenrano.smartGBOOK.launcher.net.VehicleInfo;
import th.co.fenrano.smartGBOOK.launcher.ui.dialog.QRDialog;
import th.co.fenrano.smartGBOOK.launcher.ui.licenseinformation.LicenseMenuListDialog;
import th.co.fenrano.smartGBOOK.launcher.util.Constants;
import th.co.fenrano.smartGBOOK.launcher.util.GPictureBase;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;
import th.co.fenrano.smartGBOOK.launcher.util.RuntimePermissionUtils;
import th.co.fenrano.smartGBOOK.launcher.util.Utility;

public class LicenseInformationActivity extends AppBarGooglePlayActivity {

	/**
	 * Shown instead of a map or OS end date whenever the license reports isActivateExpired.
	 */
	public static final String ACTIVATE_EXPIRED_DATE = "-";
	/**
	 * Key read from the "formParams" bundle; its value is one of the ACTION_TYPE_* constants, and
	 * a missing key yields 0, which makes resetControls finish the screen at once.
	 */
	public final static String PARAM_ACTION_TYPE = "PARAM_ACTION_TYPE";
	public final static String MAIL_USER_ID = "%userid%";
	public final static String MAIL_LICENSE_CODE = "%licensecode%";
	public final static String MAIL_VEHICLE_NAME = "%vehiclename%";
	public final static String MAIL_OWNER_NAME = "%ownername%";
	public final static String MAIL_NEW_LINE = "%newline%";
	/**
	 * LOGIN and LICENSE_SUBSCRIPTION register the photo and name and then move on through
	 * endActivityNext; LICENSE_CODE adds the license through the next button; LICENSE_LIST and
	 * HOME send each photo or name change at once.
	 */
	public final static int ACTION_TYPE_LOGIN = 1;
	public final static int ACTION_TYPE_LICENSE_CODE = 2;
	public final static int ACTION_TYPE_LICENSE_SUBSCRIPTION = 3;
	public final static int ACTION_TYPE_LICENSE_LIST = 4;
	public final static int ACTION_TYPE_HOME = 5;
	/**
	 * Set up in resetControls and used only by checkCarImage, when no locally saved car image
	 * exists.
	 */
	ImageLoader imageLoader;
	/**
	 * No placeholder images (resource 0), memory and disk caching, and RGB_565 bitmaps at two
	 * bytes per pixel instead of four.
	 */
	DisplayImageOptions options;
	private int mActionType = 0;
	/**
	 * Read from AppMain in prepareFormData; resetControls and every request method dereference it
	 * without a null check, so they rely on "formParams" having been present.
	 */
	private LicenseInfo mLicenseInfo = null;
	/**
	 * Name currently shown; mCarName below holds a pending name to send and is cleared after each
	 * reply in LICENSE_LIST and HOME modes.
	 */
	private String mCarNameNow = null;
	private String mCarName = null;
	/**
	 * Cropped image bytes and their extension, filled by convertUri2Byte and sent by
	 * registVehicleInfo.
	 */
	private byte[] mPictureByte = null;
	private String mPictureExtension = null;
	/**
	 * Sent as the fifth LT-082 argument, as an empty string when null.
	 */
	private String mCarNo = null;
	/**
	 * Output of the last crop; it always points to the same "cropped" cache file.
	 */
	private Uri mPictureUri = null;
	private ProgressBar mProgressBarImage = null;
	private ImageView mCircleImageViewCarPhoto = null;
	private ImageButton mImageButtonCarPhoto = null;
	/**
	 * MediaStore entry created by intentCamera; onActivityResult falls back to it when the chooser
	 * result carries no data URI.
	 */
	private Uri cameraUri = null;
	private RelativeLayout mRelativeLayoutCarName = null;
	private TextView mTextViewCarName = null;
	private ImageButton mImageButtonCarName = null;
	private MyEditText mEditTextCarName = null;
	private TextView mTextViewVehicleName = null;
	private TextView mTextViewVin = null;
	private TextView mTextViewColor = null;
	private TextView mTextViewExpirationDateMT = null;
	private LinearLayout llExpirationDateOS = null;
	private TextView mTextViewExpirationDateOS = null;
	private TextView mTextViewAccessUser = null;
	private TextView mTextViewMyDealer = null;
	private TextView mTextViewBranch1 = null;
	private TextView mTextViewBranch2 = null;
	private TextView mTextViewContactInfo1 = null;
	private TextView mTextViewContactInfo2 = null;
	private TextView mTextViewContactInfo3 = null;
	private TextView mTextViewContactInfo4 = null;
	private ImageButton mImageButtonMyDealer = null;
	private Button buttonNext = null;
	private LinearLayout mLinearLayoutTypeView = null;
	private ImageButton mImageButtonLicenseMenu = null;
	/**
	 * True while the name editor is showing; touches, the close item and the Enter key read it to
	 * end editing.
	 */
	private boolean nowEdit = false;
	InputMethodManager inputMethodManager = null;
	/**
	 * Built in onCreate and passed to RuntimePermissionUtils; only what == 1 opens the chooser
	 * with the camera, any other value opens the gallery alone.
	 */
	private Handler handlerPermissions = null;
	/**
	 * Set true when an up arrow or close item is installed and then driven by setButtonEnable;
	 * while false, neither up nor close finishes the screen.
	 */
	private boolean backOrCloseBtnClickable = false;
	/**
	 * Holds the boolean flags "qr_code" and "release_vehicle" given to LicenseMenuListDialog as
	 * its arguments; resetControls and setVehicleInfo write them before the menu is opened.
	 */
	private Bundle licenseMenuDialogItemsBundle = new Bundle();
	private static final int REQUEST_CHOOSER = 1000;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// prepareFormData runs here, before super.onCreate, and sets mActionType, mLicenseInfo and
		// mCarNameNow as a side effect; its returned list is stored back into the extras under
		// "formData". Without extras all three stay at their defaults.
		Intent intent = getIntent();
		Bundle args = intent.getExtras();
		if (args != null) {
			args.putSerializable("formData", prepareFormData());
			intent.putExtras(args);
		}

		super.onCreate(savedInstanceState);

		// Used to force the keyboard up on entering the name editor and to hide it on leaving.
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		LinearLayout layoutBase = (LinearLayout) findViewById(R.id.LinearLayoutMain);
		// Installs the keyboard-dismissing touch listener on every view of the main layout tree.
		setupUI(layoutBase);

		handlerPermissions = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					//  > > > 権限許可後ダイヤログボタン押下：カメラ起動
					createChooser(true);
				} else {
					//  > > > 権限拒否後ダイヤログボタン押下：ライブラリ起動
					Log4z.debug("> >権限拒否後ダイヤログボタン押下：ライブラリ起動");
					createChooser(false);
				}
			}
		};
	}

	/**
	 * Only LICENSE_CODE and LICENSE_LIST get the back arrow, and they also arm
	 * backOrCloseBtnClickable; the returned view is the toolbar's title text.
	 */
	@Override
	protected TextView customizeTitleBar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		if (mActionType == ACTION_TYPE_LICENSE_CODE || mActionType == ACTION_TYPE_LICENSE_LIST) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
			backOrCloseBtnClickable = true;
		}

		return (TextView) toolbar.findViewById(R.id.toolbar_title);
	}

	/**
	 * Up finishes the screen only in those two modes and only while the buttons are enabled, so an
	 * open name editor blocks it; every other case goes to the base class.
	 */
	@Override
	public boolean onSupportNavigateUp() {
		if (mActionType == ACTION_TYPE_LICENSE_CODE && backOrCloseBtnClickable) {
			finish();
			return true;
		}

		if (mActionType == ACTION_TYPE_LICENSE_LIST && backOrCloseBtnClickable) {
			finish();
			return true;
		}

		return super.onSupportNavigateUp();
	}

	/**
	 * HOME mode gets a close item in place of the up arrow and arms backOrCloseBtnClickable the
	 * same way.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (mActionType == ACTION_TYPE_HOME) {
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.close_menu, menu);
			backOrCloseBtnClickable = true;
			return true;
		}

		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Close first ends any open edit: editCarName(false) calls setButtonEnable(true), which sets
	 * backOrCloseBtnClickable, so the check below then passes and the screen finishes in the same
	 * tap.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (mActionType == ACTION_TYPE_HOME && item.getItemId() == R.id.action_close) {
			if (nowEdit) {
				editCarName(false);
			}

			if (backOrCloseBtnClickable) {
				finish();
				return true;
			}
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Binds every view and fills it from mLicenseInfo, then starts loading the car image and the
	 * vehicle details; mActionType 0 means no "formParams" was given, so the screen closes before
	 * touching mLicenseInfo.
	 */
	@Override
	protected void resetControls() {
		super.resetControls();

		if (mActionType == 0) {
			finish();
			return;
		}

		// ImageLoader is a singleton, so this configures the shared instance with default
		// settings.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(0)
				.showImageForEmptyUri(0)
				.showImageOnFail(0)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// 車両画像
		mCircleImageViewCarPhoto = (ImageView) findViewById(R.id.civ_car_photo);
		// Clearing to null first matters because ImageView ignores a URI equal to the current one,
		// and every crop writes to the same "cropped" file; without it a new crop would not
		// redraw.
		if (mCircleImageViewCarPhoto != null && mPictureUri != null) {
			mCircleImageViewCarPhoto.setImageURI(null);
			mCircleImageViewCarPhoto.setImageURI(mPictureUri);
		}
		mProgressBarImage = (ProgressBar)findViewById(R.id.pb_car_photo);

		mImageButtonCarPhoto = (ImageButton) findViewById(R.id.ib_car_photo);
		if (mImageButtonCarPhoto != null) {
			mImageButtonCarPhoto.setOnClickListener(this);
		}

		// 車両名称
		mRelativeLayoutCarName = (RelativeLayout) findViewById(R.id.rl_car_name_tv);
		mTextViewCarName = (TextView) findViewById(R.id.tv_car_name);
		// Fills the label from mCarNameNow, which prepareFormData took from the license.
		mTextViewCarName.setText(getCarNameView());
		mImageButtonCarName = (ImageButton) findViewById(R.id.ib_car_name);
		mEditTextCarName = (MyEditText) findViewById(R.id.et_car_name);
		if (mImageButtonCarName != null) {
			mImageButtonCarName.setOnClickListener(this);
		}
		if (mEditTextCarName != null) {
			mEditTextCarName.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					// If the event is a key-down event on the "enter" button
					if ((event.getAction() == KeyEvent.ACTION_DOWN)

							&& (keyCode == KeyEvent.KEYCODE_ENTER)) {

						// Enter ends editing; a blank name reopens editing behind an error dialog
						// whose handler refocuses the field and forces the keyboard back once the
						// dialog reports.
						nowEdit = false;
						EditText edtSender = (EditText) v;
						String text = edtSender.getText().toString();
						// Whitespace-only input counts as blank, so "   " trims to "" and is
						// rejected.
						if (text.trim().isEmpty()) {
							nowEdit = true;
							Handler handler = new Handler() {
								@Override
								public void handleMessage(Message msg) {
									mEditTextCarName.requestFocus();
									inputMethodManager.showSoftInput(mEditTextCarName, InputMethodManager.SHOW_FORCED);
								}
							};

						DialogFactory.show(LicenseInformationActivity.this, DialogFactory.DialogType.ERROR, R.string.sgm_err_no_input_carname, handler);
							return true;
						}

						// In LICENSE_LIST and HOME a changed name is sent at once and an unchanged
						// one just closes the editor; other modes only store it, to be sent later
						// when the next button calls registVehicleInfo.
						if (mActionType == ACTION_TYPE_LICENSE_LIST || mActionType == ACTION_TYPE_HOME) {
							if (!text.equals(mCarNameNow)) {
								mCarName = text;
								registVehicleInfo();
							} else {
								editCarName(false);
							}
						} else {
							mCarName = text;
							mCarNameNow = text;
							mTextViewCarName.setText(getCarNameView());

							editCarName(false);
						}
					}
					// Returning false even after handling Enter lets the key event continue to the
					// field's default handling.
					return false;
				}
			});
		}

		// パラメータ設定
		mTextViewVehicleName = (TextView) findViewById(R.id.tv_vehicle_name);
		mTextViewVin = (TextView) findViewById(R.id.tv_vin);
		mTextViewColor = (TextView) findViewById(R.id.tv_color);

		// 交換時期（地図）
		mTextViewExpirationDateMT = (TextView) findViewById(R.id.tv_expiration_date_mt);
		// With no map end date the label keeps whatever text the layout gives it.
		if (mLicenseInfo.getMapUpdateEndDt() != null && !mLicenseInfo.getMapUpdateEndDt().isEmpty()) {
			if (mLicenseInfo.isActivateExpired()) {
				mTextViewExpirationDateMT.setText(ACTIVATE_EXPIRED_DATE);
			} else {
				mTextViewExpirationDateMT.setText(Utility.formatTermDateUTC(mLicenseInfo.getMapUpdateEndDt()));
			}
		}

		// 交換時期（OS）
		llExpirationDateOS = (LinearLayout) findViewById(R.id.ll_expiration_date_os);
		// The whole OS row exists only for licenses Utility.isOps accepts; otherwise it is removed
		// from the layout.
		if(Utility.isOps(mLicenseInfo)) {
			llExpirationDateOS.setVisibility(View.VISIBLE);
			mTextViewExpirationDateOS = (TextView) findViewById(R.id.tv_expiration_date_os);
			if (mLicenseInfo.getOpsEndDt() != null && !mLicenseInfo.getOpsEndDt().isEmpty()) {
				if (mLicenseInfo.isActivateExpired()) {
					mTextViewExpirationDateOS.setText(ACTIVATE_EXPIRED_DATE);
				} else {
					mTextViewExpirationDateOS.setText(Utility.formatTermDateUTC(mLicenseInfo.getOpsEndDt()));
				}
			}
		} else {
			llExpirationDateOS.setVisibility(View.GONE);
		}
		// アクセスユーザー
		int userCount = mLicenseInfo.getUserIdCnt();
		int userCountMax = mLicenseInfo.getUserIdCntMax();
		mTextViewAccessUser = (TextView) findViewById(R.id.tv_access_user);
		// In LICENSE_CODE mode the count includes the user being added, so 2 users of a maximum 5
		// shows "3/5"; other modes show "2/5".
		if (mActionType == ACTION_TYPE_LICENSE_CODE) {
			mTextViewAccessUser.setText(String.format("%s/%s", String.valueOf(userCount + 1), String.valueOf(userCountMax)));
		} else {
			mTextViewAccessUser.setText(String.format("%s/%s", String.valueOf(userCount), String.valueOf(userCountMax)));
		}

		mTextViewMyDealer = (TextView) findViewById(R.id.tv_my_dealer);
		mTextViewBranch1 = (TextView) findViewById(R.id.tv_branch_1);
		mTextViewBranch2 = (TextView) findViewById(R.id.tv_branch_2);
		mTextViewContactInfo1 = (TextView) findViewById(R.id.tv_contact_info_1);
		mTextViewContactInfo2 = (TextView) findViewById(R.id.tv_contact_info_2);
		mTextViewContactInfo3 = (TextView) findViewById(R.id.tv_contact_info_3);
		mTextViewContactInfo4 = (TextView) findViewById(R.id.tv_contact_info_4);
		mImageButtonMyDealer = (ImageButton) findViewById(R.id.ib_my_dealer);
		if (mImageButtonMyDealer != null) {
			// The dealer edit button appears only for the owner (carAdmin equal to the logged-in
			// user id) in LICENSE_LIST or HOME mode; getCarAdmin is dereferenced, so it must not
			// be null.
			if (mLicenseInfo.getCarAdmin().equals(AppMain.getGBookUser().getUserId())) { // Owner Mode
				if (mActionType == ACTION_TYPE_LICENSE_LIST || mActionType == ACTION_TYPE_HOME) {
					mImageButtonMyDealer.setVisibility(View.VISIBLE);
				} else {
					mImageButtonMyDealer.setVisibility(View.GONE);
				}
			} else {
				mImageButtonMyDealer.setVisibility(View.GONE);
			}

			mImageButtonMyDealer.setOnClickListener(this);
		}

		mImageButtonLicenseMenu = (ImageButton) findViewById(R.id.ib_license_menu);
		if (mImageButtonLicenseMenu != null) {
			// The QR code menu item follows the same owner-and-mode rule as the dealer button.
			if (mLicenseInfo.getCarAdmin().equals(AppMain.getGBookUser().getUserId())) { // Owner Mode
				if (mActionType == ACTION_TYPE_LICENSE_LIST || mActionType == ACTION_TYPE_HOME) {
					licenseMenuDialogItemsBundle.putBoolean("qr_code", true);
				} else {
					licenseMenuDialogItemsBundle.putBoolean("qr_code", false);
				}
			} else {
				licenseMenuDialogItemsBundle.putBoolean("qr_code", false);
			}

			mImageButtonLicenseMenu.setOnClickListener(this);
		}

		mLinearLayoutTypeView = (LinearLayout) findViewById(R.id.ll_type_view);
		buttonNext = (Button) findViewById(R.id.button_next);
		if (buttonNext != null) {
			buttonNext.setOnClickListener(this);
		}

		// LICENSE_LIST and HOME show the license menu and hide the registration block with the
		// next button; other modes do the reverse, using INVISIBLE so the menu button still keeps
		// its space in the layout.
		if (mActionType == ACTION_TYPE_LICENSE_LIST || mActionType == ACTION_TYPE_HOME) {
			if (mImageButtonLicenseMenu != null) mImageButtonLicenseMenu.setVisibility(View.VISIBLE);
			mLinearLayoutTypeView.setVisibility(View.GONE);
		} else {
			if (mImageButtonLicenseMenu != null) mImageButtonLicenseMenu.setVisibility(View.INVISIBLE);
			mLinearLayoutTypeView.setVisibility(View.VISIBLE);
		}

		// 車両画像の取得
		checkCarImage();

		// 車両情報の取得
		getVehicleInfo();

	}

	@Override
	public void onResume() {

		super.onResume();

	}

	/**
	 * LOGIN goes on through chkEntryInfo and LICENSE_SUBSCRIPTION closes this screen and opens
	 * "home"; any other mode does nothing here.
	 */
	private void endActivityNext() {

		if (mActionType == ACTION_TYPE_LOGIN) {    // ログイン
			chkEntryInfo();
		} else if (mActionType == ACTION_TYPE_LICENSE_SUBSCRIPTION) {
			finish();
			gotoNextForm(new FormItem("home"));
		}
	}

	/**
	 * Recurses over the whole tree; every view that is not an EditText gets a listener that closes
	 * the name editor on ACTION_UP. It returns false so the touch still reaches the view, and it
	 * replaces any touch listener the view had before.
	 */
	public void setupUI(View view) {

		// Set up touch listener for non-text box views to hide keyboard.
		if (!(view instanceof EditText)) {
			view.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP && nowEdit) {
						editCarName(false);
					}
					return false;
				}
			});
		}

		//If a layout container, iterate over children and seed recursion.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View innerView = ((ViewGroup) view).getChildAt(i);
				setupUI(innerView);
			}
		}
	}

	@Override
	public void onClick(View v) {

		// Anything not matched here falls through to the base class's onClick.
		int id = v.getId();
		if (id == R.id.ib_license_menu) {
			LicenseMenuListDialog dialog = new LicenseMenuListDialog();
			// The bundle must already hold the flags from resetControls and setVehicleInfo,
			// because the dialog builds its items from them.
			dialog.setArguments(licenseMenuDialogItemsBundle);
			dialog.setDialogItemClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Release vehicle proceeds only for the owner of a license whose type is "02";
					// every other case gets an error dialog and no request.
					if (v.getId() == R.id.updating_vehicle_info) {
						// 車両情報更新
						gotoNextForm(new FormItem("update-vehicle-info"), false);
					} else if (v.getId() == R.id.qr_code) {
						// QRコード
						requestLI22(mLicenseInfo.getInsideCode());
					} else if (v.getId() == R.id.release_vehicle) {
						// 車両登録解除
						if(mLicenseInfo.getCarAdmin().equals(AppMain.getGBookUser().getUserId())
								&& "02".equals(mLicenseInfo.getType())) {
							handleReleaseVehicle(R.string.sgm_account_dlg_release_vehicle_confirm);
						} else {
							DialogFactory.show(LicenseInformationActivity.this, DialogFactory.DialogType.ERROR, R.string.sgm_account_dlg_release_vehicle_error);
						}
					} else if (v.getId() == R.id.license_delete) {
						// ライセンス解除
						deleteLicense();
					}
				}
			});
			dialog.show(getSupportFragmentManager(), null);
		} else if (id == R.id.ib_car_photo) {
			// 写真変更
			RuntimePermissionUtils.permissionCheckAfter(this, handlerPermissions, true,true ,Constants.REQUIRED_CAMERA_PERMISSIONS);
		} else if (id == R.id.ib_car_name) {
			// 車両名称変更
			editCarName(true);
		} else if (id == R.id.ib_my_dealer) {
			// Opens the dealer editor for this license, passing its inside code under
			// "ins_lcs_cd".
			Bundle nextParams = prepareNextFormParams(new FormItem("edit_my_dealer_info"));
			nextParams.putString("ins_lcs_cd", mLicenseInfo.getInsideCode());
			ActivityFactory.getInstance().gotoNextForm(this, nextParams, true);

		} else if (id == R.id.button_next) {
			// In LICENSE_CODE mode the next button asks to confirm the add, showing the resulting
			// end dates; other modes send the photo and name.
			if (mActionType == ACTION_TYPE_LICENSE_CODE) {
				// ライセンス追加
				handleAddLicense(createAddConfirmMsg());
			} else {
				// 画像・車名登録
				registVehicleInfo();
			}
		} else {
			super.onClick(v);
		}
	}

	/**
	 * The owner is never allowed to release; a user with only one license gets a plain
	 * confirmation, and otherwise the confirmation lists the latest map and OS end dates among the
	 * user's other licenses that are not activate-expired, which is what would remain after the
	 * release.
	 */
	private void deleteLicense() {

		if (mLicenseInfo.getCarAdmin().equals(AppMain.getGBookUser().getUserId())) {  //オーナー
			DialogFactory.show(this, DialogFactory.DialogType.ERROR,
					R.string.sgm_account_dlg_release_license_error);
		} else {
			if (AppMain.getGBookUser().getLicenseList().size() == 1) {
				// ライセンス解除
				handleReleaseLicense(getString(R.string.sgm_account_dlg_release_license_confirm));
			} else {

				// 他のライセンスの最も遅い終了日
				String date = null;
				String dateOS = null;
				for (LicenseInfo license : AppMain.getGBookUser().getLicenseList()) {
					// Licenses are matched by inside code, so the current one is left out of the
					// search.
					if (!license.getInsideCode().equals(mLicenseInfo.getInsideCode())) {
						String dateLicense = license.getMapUpdateEndDt();
						if (dateLicense != null && !dateLicense.isEmpty() && !license.isActivateExpired()) {
							// The first usable date is taken as is, and later ones replace it only
							// when they parse to a later time: with other licenses ending on dates
							// A and B, B later, the message shows B.
							if (date == null || Utility.parseTimeMillis(date, Constants.UTILITY_TIME_ZONE_UTC) < Utility.parseTimeMillis(dateLicense, Constants.UTILITY_TIME_ZONE_UTC)) {
								date = dateLicense;
							}
						}

						String dateLicenseOS = license.getOpsEndDt();
						// OS dates count only from licenses Utility.isOps accepts, on top of the
						// same empty and expiry checks.
						if (dateLicenseOS != null && !dateLicenseOS.isEmpty() && Utility.isOps(license) && !license.isActivateExpired()) {
							if (dateOS == null || Utility.parseTimeMillis(dateOS, Constants.UTILITY_TIME_ZONE_UTC) < Utility.parseTimeMillis(dateLicenseOS, Constants.UTILITY_TIME_ZONE_UTC)) {
								dateOS = dateLicenseOS;
							}
						}
					}
				}

				StringBuilder value = new StringBuilder();
				value.append(getString(R.string.sgm_account_dlg_release_license_confirm_2));
				// "-" stands in when no other license has a usable map date.
				value.append(getString(R.string.sgm_end_date_map_traffic, date == null ? "-" : Utility.formatTermDateUTC(date)));
				// The OS line is added only when Utility.isOpsCountry is true, independent of
				// whether any OS date was found.
				if(Utility.isOpsCountry()) {
					value.append(getString(R.string.sgm_end_date_ops, dateOS != null ? Utility.formatTermDateUTC(dateOS) : "-"));
				}

				handleReleaseLicense(value.toString());
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false without calling super leaves the menu key unhandled here.
		if (keyCode == KeyEvent.KEYCODE_MENU) {  //メニューキー無効
			return false;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) { //戻るキー無効
			// Back works only in LICENSE_CODE, LICENSE_LIST and HOME; in LOGIN and
			// LICENSE_SUBSCRIPTION it is swallowed.
			if (mActionType == ACTION_TYPE_LICENSE_CODE || mActionType == ACTION_TYPE_LICENSE_LIST || mActionType == ACTION_TYPE_HOME) {
				return super.onKeyDown(keyCode, event);
			} else {
				return false;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void setButtonEnable(boolean enable) {
		// Also sets backOrCloseBtnClickable, so disabling the buttons blocks up and close as well;
		// buttonTitleLeft is a base-class field.
		backOrCloseBtnClickable = enable;
		if (buttonTitleLeft != null) {
			buttonTitleLeft.setEnabled(enable);
		}

		if (mImageButtonCarPhoto != null) {
			mImageButtonCarPhoto.setEnabled(enable);
		}

		if (mImageButtonCarName != null) {
			mImageButtonCarName.setEnabled(enable);
		}

		if (mImageButtonMyDealer != null) {
			mImageButtonMyDealer.setEnabled(enable);
		}
		
		if (buttonNext != null) {
			buttonNext.setEnabled(enable);
		}
		
		if (mImageButtonLicenseMenu != null) {
			mImageButtonLicenseMenu.setEnabled(enable);
		}
	}

	/**
	 * true hides the name label, shows the editor prefilled with mCarNameNow, puts the caret at
	 * the end, disables every button and forces the keyboard; false hides the keyboard, restores
	 * the label and re-enables the buttons. nowEdit is updated last.
	 */
	public void editCarName(boolean state) {
		if (state) {
			mRelativeLayoutCarName.setVisibility(View.GONE);
			mEditTextCarName.setVisibility(View.VISIBLE);
			setButtonEnable(false);
			mEditTextCarName.setText(mCarNameNow);
			mEditTextCarName.requestFocus();
			mEditTextCarName.setSelection(mEditTextCarName.getText().length());
			inputMethodManager.showSoftInput(mEditTextCarName, InputMethodManager.SHOW_FORCED);
		} else {
			inputMethodManager.hideSoftInputFromWindow(mEditTextCarName.getWindowToken(), 0);
			mRelativeLayoutCarName.setVisibility(View.VISIBLE);
			mEditTextCarName.setVisibility(View.GONE);
			setButtonEnable(true);
		}

		nowEdit = state;
	}

	@Override
	protected ArrayList<FormItem> prepareFormData() {

		// The returned list is always empty; the method's effect is setting the fields below.
		ArrayList<FormItem> formItems = new ArrayList<>();

		if (getIntent().getExtras() != null) {
			Bundle formParams = getIntent().getExtras().getBundle("formParams");
			if (formParams != null) {
				// Missing key gives 0, the value resetControls treats as a reason to close the
				// screen.
				mActionType = formParams.getInt(PARAM_ACTION_TYPE, 0);
				mLicenseInfo = AppMain.getLicenseInfo();
				mCarNameNow = mLicenseInfo.getCarName();
			}
		}

		return formItems;
	}

	/**
	 * Requests the vehicle details for this license (LT-081) and fills the views from the reply;
	 * on success or a "no vehicle" reply the shared vehicle map is updated and persisted.
	 */
	private void getVehicleInfo() {
		Handler handler = new Handler() {
			public void handleMessage(android.os.Message message) {
				// Despite its name this sends no new request: after an error dialog it shows
				// whatever the shared vehicle map already holds for this license, or handles null
				// when there is none.
				Handler retryhandler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						setVehicleInfo(AppMain.getGBookUser().getVehicleMap().get(mLicenseInfo.getInsideCode()));
					}
				};
				switch (message.what) {
					case 0 :

						String responseXML = (String) (message.obj);

						if (responseXML == null || responseXML.isEmpty()) {
							DialogFactory.show(LicenseInformationActivity.this, DialogFactory.DialogType.ERROR, R.string.sgm_err_net_failed, retryhandler);
							return;
						}

						// xxx 電文受信処理
						// xx-LT-081	車両情報取得
						VehicleInfo vehicle = new VehicleInfo();
						String responseCd = VehicleConnector.receiveGetVehicleInfo(responseXML, vehicle,
								mLicenseInfo.getInsideCode());

						// 正常処理
						if (responseCd.matches("^0.+0000$")) {
							// A code starting with 0 and ending in 0000 is success: the parsed
							// vehicle replaces the cached one, the map is saved and the views are
							// filled.
							Map<String, VehicleInfo> vehicleMap = AppMain.getGBookUser().getVehicleMap();
							vehicleMap.put(mLicenseInfo.getInsideCode(), vehicle);

							saveVehicleInfoToPreference(vehicleMap);

							setVehicleInfo(vehicle);
						} else if (responseCd.matches("^1.+1001$")) { // 登録車両なしエラー
							Map<String, VehicleInfo> vehicleMap = AppMain.getGBookUser().getVehicleMap();
							if (vehicleMap != null && !vehicleMap.isEmpty()) {
								vehicleMap.remove(mLicenseInfo.getInsideCode());

								saveVehicleInfoToPreference(vehicleMap);
							}

							setVehicleInfo(null);
						} else {
							// Any other code shows the default error and then the cached vehicle,
							// if any.
							DialogFactory.show(LicenseInformationActivity.this, DialogFactory.DialogType.ERROR, R.string.sgm_err_default, retryhandler);
						}

						break;
					case 3 :
						DialogFactory.show(LicenseInformationActivity.this, DialogFactory.DialogType.ERROR, R.string.sgm_err_net_failed, retryhandler);
						break;
				}
			}
		};

		AsyncTaskManager asyncTaskManager = new AsyncTaskManager(
				this,
				"xx-LT-081",
				handler,
				true,
				false);

		// The only request argument is the license's inside code.
		asyncTaskManager.execute(new String[]{mLicenseInfo.getInsideCode()});
	}

	/**
	 * When the license has no vehicle, the release-vehicle item is turned off and the vehicle
	 * name, number, VIN and color are cleared so they show "-", while the dealer fields still come
	 * from the reply. A null vehicle hides the dealer button and leaves every text view unchanged.
	 */
	private void setVehicleInfo(VehicleInfo vehicle) {
		if (!mLicenseInfo.isExistVehicle()) {
			licenseMenuDialogItemsBundle.putBoolean("release_vehicle", false);
			if(vehicle == null) {
				mImageButtonMyDealer.setVisibility(View.INVISIBLE);
				return;
			}

			vehicle.setVclCarNm(null);
			vehicle.setVclCarNo(null);
			vehicle.setVclIdnNo(null);
			vehicle.setVclBdyCol(null);
		} else {
			licenseMenuDialogItemsBundle.putBoolean("release_vehicle", true);
		}

		if(vehicle == null) {
			mImageButtonMyDealer.setVisibility(View.INVISIBLE);
			return;
		}

		// Every null or empty field shows "-".
		String vehicleCarCode = vehicle.getVclCarNm() != null && !vehicle.getVclCarNm().isEmpty() ? vehicle.getVclCarNm() : "-";
		String vclIdcCode = vehicle.getVclIdnNo() != null && !vehicle.getVclIdnNo().isEmpty() ? vehicle.getVclIdnNo() : "-";
		String vclBdyCol = vehicle.getVclBdyCol() != null && !vehicle.getVclBdyCol().isEmpty() ? vehicle.getVclBdyCol() : "-";
		String dealerNama = vehicle.getDlrNam() != null && !vehicle.getDlrNam().isEmpty() ? vehicle.getDlrNam() : "-";
		mTextViewVehicleName.setText(vehicleCarCode);
		mTextViewVin.setText(vclIdcCode);
		mTextViewColor.setText(vclBdyCol);
		mTextViewMyDealer.setText(dealerNama);
		mTextViewBranch1.setText(vehicle.getDlrStrNam() != null && !vehicle.getDlrStrNam().isEmpty() ? vehicle.getDlrStrNam() : "-");
		// The branch phone line is shown only when a branch name was filled in, judged by the text
		// just set.
		if(!"-".equals(mTextViewBranch1.getText().toString())) {
			mTextViewBranch2.setText(vehicle.getDlrStrTel() != null && !vehicle.getDlrStrTel().isEmpty() ? vehicle.getDlrStrTel() : "-");
			mTextViewBranch2.setVisibility(View.VISIBLE);
		} else {
			mTextViewBranch2.setVisibility(View.GONE);
		}


		// Staff name and phone lines appear together, and only when a first staff name exists.
		if (TextUtils.isEmpty(vehicle.getDlrStfNam())) {
			mTextViewContactInfo1.setVisibility(View.GONE);
			mTextViewContactInfo2.setVisibility(View.GONE);
		} else {
			mTextViewContactInfo1.setText(vehicle.getDlrStfNam());
			mTextViewContactInfo2.setText(vehicle.getDlrStfTel());
			mTextViewContactInfo1.setVisibility(View.VISIBLE);
			mTextViewContactInfo2.setVisibility(View.VISIBLE);
		}

		if (TextUtils.isEmpty(vehicle.getDlrStfNam2())) {
			if (TextUtils.isEmpty(vehicle.getDlrStfNam())) {
				mTextViewContactInfo4.setText("-");
				mTextViewContactInfo4.setVisibility(View.VISIBLE);
			} else {
				mTextViewContactInfo4.setVisibility(View.GONE);
			}
			mTextViewContactInfo3.setVisibility(View.GONE);
		} else {
			mTextViewContactInfo3.setText(vehicle.getDlrStfNam2());
			mTextViewContactInfo4.setText(vehicle.getDlrStfTel2());
			mTextViewContactInfo3.setVisibility(View.VISIBLE);
			mTextViewContactInfo4.setVisibility(View.VISIBLE);

		}

	}

	/**
	 * Sends the license's inside code, Base64 image, file extension, car name and vclIdnNo
	 * (LT-082), each as "" when absent. It runs in LICENSE_CODE mode or when there is a picture or
	 * name to send; otherwise endActivityNext runs directly.
	 */
	private void registVehicleInfo() {
		final HttpInfo info = new HttpInfo();
		Handler handler = new Handler() {
			public void handleMessage(android.os.Message message) {
				// After an error dialog this closes the name editor so the screen is usable again.
				Handler finishHandler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						 editCarName(false);
					}
				};

				switch (message.what) {
					case 0 :
						// A result code other than 1 skips the parsing but still reaches the
						// mode-specific step after the switch.
						if (info.getResultCode() != 1) {
							break;
						}
						String responseXML = (String) (message.obj);
						// In LICENSE_CODE mode an empty reply shows no dialog and goes on to
						// parsing.
						if ((responseXML == null || responseXML.isEmpty())
								&& mActionType != LicenseInformationActivity.ACTION_TYPE_LICENSE_CODE) {
							DialogFactory.show(LicenseInformationActivity.this, DialogFactory.DialogType.ERROR, R.string.sgm_err_net_failed, finishHandler);
							break;
						}

						// xxx 電文受信処理
						// xx-LT-082	車両情報登録
						VehicleInfo vehicle = new VehicleInfo();
						String responseCd = VehicleConnector.receiveRegistVehicleInfo(responseXML, vehicle);
						// 正常処理
						if (responseCd.matches("^0.+0000$")) {
							// The server returns the image path; the sent bytes are saved locally
							// under it only when a picture was sent, otherwise userFileName
							// becomes null so the stored path is left alone.
							String userFileName = vehicle.getLcsVclImgPas();
							if(userFileName != null && userFileName.length() > 0
									&& mPictureByte != null) {
								GPictureBase.saveFile(LicenseInformationActivity.this, userFileName, mPictureByte);
								// Null first forces the redraw, since the crop URI never changes
								// between picks.
								mCircleImageViewCarPhoto.setImageURI(null);
								mCircleImageViewCarPhoto.setImageURI(mPictureUri);
							} else {
								userFileName = null;
							}

							List<LicenseInfo> licenseList = AppMain.getGBookUser().getLicenseList();
							if (licenseList != null && !licenseList.isEmpty()) {
								HashMap<String, VehicleInfo> vehicleMap = new HashMap<>();

								LicenseInfo licenseInfo = null;
								// Looks up the shared license with the same inside code, sets its
								// new image path and name, and replaces AppMain's current license
								// when it is the same one.
								for (LicenseInfo license : licenseList) {
									if (mLicenseInfo.getInsideCode().equals(license.getInsideCode())) {
										licenseInfo = license;
										break;
									}
								}

								if (licenseInfo != null) {
									if (userFileName != null) {
										licenseInfo.setCarImagePath(userFileName);
									}

									if (mCarName != null && !mCarName.isEmpty()) {
										licenseInfo.setCarName(mCarName);
									}

									if (AppMain.getLicenseInfo().getInsideCode().equals(licenseInfo.getInsideCode())) {
										AppMain.setLicenseInfo(licenseInfo);
									}

									// プリファンレスに保存
									saveRegistVehicleInfoToPreference(licenseInfo.getInsideCode(), licenseInfo.getCarName());
								}
							}

							// In LICENSE_LIST and HOME the label updates and the editor closes
							// only when a name was sent; a photo-only change leaves the label as
							// it was.
							if (mActionType == LicenseInformationActivity.ACTION_TYPE_LICENSE_LIST || mActionType == LicenseInformationActivity.ACTION_TYPE_HOME) {
								if (mCarName != null && !mCarName.isEmpty()) {
									mCarNameNow = mCarName;
									mTextViewCarName.setText(getCarNameView());

									editCarName(false);
								}
							} else {
								endActivityNext();
							}

						} else {
							// Errors stay silent in LICENSE_CODE mode because the login step below
							// runs after every outcome.
							if (mActionType != LicenseInformationActivity.ACTION_TYPE_LICENSE_CODE) {
								DialogFactory.show(LicenseInformationActivity.this, DialogFactory.DialogType.ERROR, R.string.sgm_err_default, finishHandler);
							}
						}

						break;
					case 3 :
						if (mActionType != LicenseInformationActivity.ACTION_TYPE_LICENSE_CODE) {
							DialogFactory.show(LicenseInformationActivity.this, DialogFactory.DialogType.ERROR, R.string.sgm_err_net_failed, finishHandler);
						}
						break;
				}

				// LICENSE_CODE mode sets login type 110 and reruns loginLiCmn with the saved login
				// id and password (LI-001) whatever the reply was; LICENSE_LIST and HOME clear the
				// pending values so the next send carries only new edits.
				if (mActionType == LicenseInformationActivity.ACTION_TYPE_LICENSE_CODE) {
					AppMain.setLoginType(110);
					loginLiCmn(AppMain.getLoginId(), AppMain.getLoginPassword(), true, "xx-LI-001", LicenseInformationActivity.this);
				} else if (mActionType == LicenseInformationActivity.ACTION_TYPE_LICENSE_LIST || mActionType == LicenseInformationActivity.ACTION_TYPE_HOME) {
					mPictureByte = null;
					mPictureExtension = null;
					mCarName = null;
					mCarNo = null;
				}
			}
		};

		// Example: in HOME mode with a new crop but no name change, mPictureByte is non-empty, so
		// the request goes out with an empty name argument.
		if (mActionType == LicenseInformationActivity.ACTION_TYPE_LICENSE_CODE || (mPictureByte != null && mPictureByte.length > 0) || (mCarName != null && !mCarName.isEmpty())) {
			AsyncTaskManager asyncTaskManager = new AsyncTaskManager(
					this,
					"xx-LT-082",
					handler,
					true,
					false,
					info
			);

			String b64PictureByte = mPictureByte == null ? "" : encodeBase64(mPictureByte);
			String fileExtension = mPictureExtension == null ? "" : mPictureExtension;
			String vclCarNm = mCarName == null ? "" : mCarName;
			String vclIdnNo = mCarNo == null ? "" : mCarNo;
			asyncTaskManager.execute(new String[]{mLicenseInfo.getInsideCode(), b64PictureByte, fileExtension, vclCarNm, vclIdnNo});
		} else {
			endActivityNext();
		}

	}

	/**
	 * kbn comes from the confirmation callers: "1" adds the license, "2" releases it, "3" releases
	 * its vehicle; the license code sent is always the inside code.
	 */
	private void requestLI21(final String kbn, String licenseCode) {
		final HttpInfo info = new HttpInfo();
		Handler handler = new Handler() {
			public void handleMessage(android.os.Message message) {
				switch (message.what) {
					case 0 :
						if (info.getResultCode() == 1) {
							String responseXML = (String) (message.obj);

							handleResponseLI21(responseXML);
						} else {
							DialogFactory.show(LicenseInformationActivity.this, DialogFactory.DialogType.ERROR, R.string.sgm_err_net_failed);
						}
						break;
					case 3 :
						DialogFactory.show(LicenseInformationActivity.this, DialogFactory.DialogType.ERROR, R.string.sgm_err_net_failed);
						break;
				}
			}
		};

		AsyncTaskManager asyncTaskManager = new AsyncTaskManager(
				this,
				"xx-LI-021",
				handler,
				true,
				false,
				info
		);
		asyncTaskManager.execute(new String[]{kbn, licenseCode});
	}

	/**
	 * Any of the three listed result codes counts as success: LICENSE_LIST and HOME then set login
	 * type 110 and log in again through LI-002 with null credentials, and LICENSE_CODE goes on to
	 * registVehicleInfo, which logs in afterwards. Other modes do nothing on success. One code has
	 * its own count-limit message, and parse failures show the default error.
	 */
	private void handleResponseLI21(String responseXML) {

		LI_Output output = new LI_Output();

		try {
			output.parseResponseLI_ResultOnly(responseXML);
			if ("030200100000".equals(output.getResult())
					|| "130200101001".equals(output.getResult())
					|| "230200101001".equals(output.getResult())) {
				if (mActionType == ACTION_TYPE_LICENSE_LIST || mActionType == ACTION_TYPE_HOME) {
					AppMain.setLoginType(110);
					loginLiCmn(null, null, true, "xx-LI-002", LicenseInformationActivity.this);
				} else if (mActionType == LicenseInformationActivity.ACTION_TYPE_LICENSE_CODE) {
					//	画像・車名登録
					registVehicleInfo();
				}
			} else if ("230200100106".equals(output.getResult())) {
				DialogFactory.show(this, DialogFactory.DialogType.ERROR, R.string.sgm_err_license_count_over, null);
			} else {
				DialogFactory.show(this, DialogFactory.DialogType.ERROR, R.string.sgm_err_default, null);
			}
		} catch (Exception e) {
			Log4z.error(e.getMessage());
			DialogFactory.show(this, DialogFactory.DialogType.ERROR, R.string.sgm_err_default, null);
		}
	}

	/**
	 * Asks the server for this license's QR code (LI-022); only the inside code is sent.
	 */
	private void requestLI22(final String licenseCode) {
		final HttpInfo info = new HttpInfo();
		Handler handler = new Handler() {
			public void handleMessage(android.os.Message message) {
				switch (message.what) {
					case 0 :
						if (info.getResultCode() == 1) {
							String responseXML = (String) (message.obj);

							handleResponseLI22(responseXML);
						} else {
							DialogFactory.show(LicenseInformationActivity.this, DialogFactory.DialogType.ERROR, R.string.sgm_err_net_failed);
						}
						break;
					case 3 :
						DialogFactory.show(LicenseInformationActivity.this, DialogFactory.DialogType.ERROR, R.string.sgm_err_net_failed);
						break;
				}
			}
		};

		AsyncTaskManager asyncTaskManager = new AsyncTaskManager(
				this,
				"xx-LI-022",
				handler,
				true,
				false,
				info
		);
		asyncTaskManager.execute(new String[]{licenseCode});
	}

	private void handleResponseLI22(String responseXML) {

		LI_Output output = new LI_Output();

		try {
			output.parseResponseLI22(responseXML);
			// On the success code the "LCS_QR" entry of the parsed parent map is handed to
			// QRDialog as a String.
			if ("030200110000".equals(output.getResult())) {
				QRDialog dialog = new QRDialog((String) output.getParentMap().get("LCS_QR"));
				dialog.show(getSupportFragmentManager(), null);
			} else {
				DialogFactory.show(this, DialogFactory.DialogType.ERROR, R.string.sgm_err_default, null);
			}
		} catch (Exception e) {
			Log4z.error(e.getMessage());
			DialogFactory.show(this, DialogFactory.DialogType.ERROR, R.string.sgm_err_default, null);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent result) {

		// Cancelled or failed results are dropped, except request code 4, which goes to the base
		// class.
		if (resultCode != RESULT_OK) {
			if (requestCode == 4) {
				super.onActivityResult(requestCode, resultCode, result);
			}
			return;
		}

		if (requestCode == REQUEST_CHOOSER) {
			// A gallery pick returns its URI in the data; a camera given EXTRA_OUTPUT usually
			// returns none, so the URI saved by intentCamera is used instead.
			Uri input = result != null && result.getData() != null ? result.getData() : cameraUri;
			if (input == null) {
				return;
			}

			File outputDir = getCacheDir();
			// Every crop writes to the same cache file, overwriting the previous one.
			File outputFile = new File(outputDir, "cropped");
			Uri outputUri = Uri.fromFile(outputFile);
			// Caps the output at 560x320 and locks that aspect ratio.
			new Crop(input).output(outputUri).withMaxSize(560, 320).withAspect(560, 320).start(this);

		}

		// Crop.REQUEST_PICK is the Crop library's own picker result, cropped the same way.
		if (requestCode == Crop.REQUEST_PICK) {
			File outputDir = getCacheDir();
			File outputFile = new File(outputDir, "cropped");
			Uri outputUri = Uri.fromFile(outputFile);

			new Crop(result.getData()).output(outputUri).withMaxSize(560, 320).withAspect(560, 320) .start(this);
		} else if (requestCode == Crop.REQUEST_CROP) {

			// The output comes from Uri.fromFile, so it has the file scheme convertUri2Byte
			// requires.
			mPictureUri = Crop.getOutput(result);
			convertUri2Byte(mPictureUri);

			// ライセンス一覧画面から車両画像登録の場合は車両変更登録処理
			if (mActionType == LicenseInformationActivity.ACTION_TYPE_LICENSE_LIST || mActionType == LicenseInformationActivity.ACTION_TYPE_HOME) {
				// 車両情報登録
				registVehicleInfo();
			} else {
				// Other modes only preview the crop; the bytes are sent later through the next
				// button.
				mCircleImageViewCarPhoto.setImageURI(null);
				mCircleImageViewCarPhoto.setImageURI(mPictureUri);
			}


		} else if (requestCode == 4) {
			// Request code 4 reloads the vehicle details.
			getVehicleInfo();
		}
	}

	/**
	 * Each call inserts a new MediaStore image entry titled with the current time in milliseconds
	 * plus ".jpg" and asks the camera to write into it; the URI is kept in cameraUri for
	 * onActivityResult.
	 */
	private Intent intentCamera() {
		// Determine Uri of camera image to  save.
		String name = System.currentTimeMillis() + ".jpg";

		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.TITLE, name);
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

		final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
		return intent;
	}

	private Intent intentGallery() {
		// ACTION_OPEN_DOCUMENT with CATEGORY_OPENABLE limits the pick to images that can be opened
		// as a stream.
		final Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);

		intent.setType("image/*");
		return intent;
	}

	/**
	 * With camera access the chooser offers the camera and adds the gallery as an extra choice;
	 * without it only the gallery is offered. Both report back under REQUEST_CHOOSER.
	 */
	private void createChooser(boolean isCamera) {
		Intent chooser;

		if(isCamera) {
			chooser = Intent.createChooser(intentCamera(), null);
			chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{intentGallery()});
		} else {
			chooser = Intent.createChooser(intentGallery(), null);
		}

		startActivityForResult(chooser, REQUEST_CHOOSER);
	}

	/**
	 * Only what == 1 from the yes/no dialog starts the vehicle release (kbn "3"); every other
	 * answer does nothing.
	 */
	private void handleReleaseVehicle(int confirmationMessageId) {
		Handler callback = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 1:
						requestLI21("3", mLicenseInfo.getInsideCode());
						break;
				}
			}
		};

		DialogFactory.show(LicenseInformationActivity.this, DialogFactory.DialogType.CONFIRMATION_NY, confirmationMessageId, callback);
	}

	/**
	 * Only what == 1 starts the license release (kbn "2").
	 */
	private void handleReleaseLicense(String confirmationMessage) {
		Handler callback = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 1:
						requestLI21("2", mLicenseInfo.getInsideCode());
						break;
				}
			}
		};

		DialogFactory.show(LicenseInformationActivity.this, DialogFactory.DialogType.CONFIRMATION, confirmationMessage, callback);
	}

	/**
	 * Only what == 1 starts the license add (kbn "1").
	 */
	private void handleAddLicense(String confirmationMessage) {
		Handler callback = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 1:
						requestLI21("1", mLicenseInfo.getInsideCode());
						break;
				}
			}
		};

		DialogFactory.show(LicenseInformationActivity.this, DialogFactory.DialogType.CONFIRMATION, confirmationMessage, callback);
	}

	/**
	 * NO_WRAP keeps the Base64 text on one line, with no line breaks inserted; any exception
	 * leaves the result null.
	 */
	private String encodeBase64(byte[] data) {
		String value = null;
		try {
		    value = Base64.encodeToString(data, Base64.NO_WRAP);
		} catch (Exception e) {

		}

		return value;
	}

	/**
	 * Reads the whole stream in 1 KB chunks into mPictureByte and records the path's extension.
	 * Non-file URIs return before anything changes, and an IOException is logged, so in both cases
	 * the previous bytes stay.
	 */
	public void convertUri2Byte(Uri uri) {

		if (!isFileUri(uri)) {
			return;
		}

		InputStream data = null;
		ByteArrayOutputStream out = null;
		try {
			data = getContentResolver().openInputStream(uri);
			out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int n;
			while ((n = data.read(buf)) != -1) {
				out.write(buf, 0, n);
			}

			mPictureByte = out.toByteArray();
			mPictureExtension = getUriExtension(uri.getPath());

		} catch (IOException e) {
			Log4z.fatal(e, "");
		} finally {
			// Each stream is closed separately so a failed close on one does not skip the other.
			if (data != null) {
				try {
					data.close();
				} catch (Exception e) {
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
				}
			}
		}
	}

	private static boolean isFileUri(Uri uri) {
		return uri != null && TextUtils.equals(uri.getScheme(), ContentResolver.SCHEME_FILE);
	}

	/**
	 * Searches the whole path for its last dot and keeps the dot: "/x/photo.jpg" gives ".jpg", and
	 * a path with no dot or a null path gives null.
	 */
	public static String getUriExtension(String uriPath) {
		if (uriPath == null) {
			return null;
		}
		int dot = uriPath.lastIndexOf(".");
		return (dot >= 0) ? uriPath.substring(dot) : null;
	}

	/**
	 * A locally saved image under the license's car image path wins; otherwise a default image URL
	 * is taken from ServiceKey by type and brand: type "02" with brand "1" uses "29-M01", type
	 * "02" with any other brand uses "29-M02", any other type uses "29-M03". The progress bar is
	 * hidden only on success.
	 */
	private void checkCarImage() {
		mCircleImageViewCarPhoto.setImageBitmap(null);
		mProgressBarImage.setVisibility(View.VISIBLE);
		byte[] byteCarImage = GPictureBase.loadFile(this, mLicenseInfo.getCarImagePath());
		if(byteCarImage != null) {
			// decodeByteArray returns null for bytes it cannot decode, which leaves the image
			// empty.
			Bitmap bitmap = BitmapFactory.decodeByteArray(byteCarImage, 0, byteCarImage.length);
			mCircleImageViewCarPhoto.setImageBitmap(bitmap);
			mProgressBarImage.setVisibility(View.GONE);
		} else {
			String imageUrl;
			if (mLicenseInfo.getType().equals("02")) {
				if (mLicenseInfo.getBrandCode().equals("1")) {
					imageUrl = ServiceKey.getInstance().getServiceKeyAttr("29-M01", "URL");
				} else {
					imageUrl = ServiceKey.getInstance().getServiceKeyAttr("29-M02", "URL");
				}
			} else {
				imageUrl = ServiceKey.getInstance().getServiceKeyAttr("29-M03", "URL");
			}

			// A missing or empty URL starts no load, so the progress bar stays visible.
			if(imageUrl != null && imageUrl.length() > 0) {
				imageLoader.displayImage(imageUrl, mCircleImageViewCarPhoto, options, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						mCircleImageViewCarPhoto.setImageBitmap(loadedImage);
						mProgressBarImage.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});
			}
		}
	}

	private String getCarNameView() {
		return mCarNameNow;
	}

	/**
	 * Builds the add confirmation with the end dates that would apply after adding. Expired
	 * licenses show the user's current term or "-"; a license with its own end date shows the
	 * later of that and the user's term; otherwise the later of the user's term and today plus the
	 * license's days. For 365 days that is today plus 365 × 86,400,000 = 31,536,000,000 ms.
	 */
	private String createAddConfirmMsg() {

		// 地図更新
		String termMT = AppMain.getGBookUser().getMapUpdateEndDt();
		// OS
		String termOS = AppMain.getGBookUser().getOpsEndDt();

		String updatedEndTimeMT = null;
		String updatedEndTimeOS = null;
		try {
			long mapEndTimeInMillis = Utility.parseTimeMillis(termMT, Constants.UTILITY_TIME_ZONE_UTC);
			long opsEndTimeInMillis = Utility.parseTimeMillis(termOS, Constants.UTILITY_TIME_ZONE_UTC);
			// Today comes from Utility.getDateString parsed in UTC, so the added days count from
			// the start of that date.
			long currentDateInMillis = Utility.parseTimeMillis(Utility.getDateString(), Constants.UTILITY_TIME_ZONE_UTC);
			long mapUpdateDays = mLicenseInfo.getMapUpdateDays();
			long opsDays = mLicenseInfo.getOpsDays();

			long mapDateLicense = currentDateInMillis + (mapUpdateDays * DateUtils.DAY_IN_MILLIS);
			long opsDateLicense = currentDateInMillis + (opsDays * DateUtils.DAY_IN_MILLIS);

			// The OS branch below repeats this same three-way rule with the OS term and OS days.
			if(mLicenseInfo.isActivateExpired()) {
				updatedEndTimeMT = termMT != null && !termMT.isEmpty() ? Utility.formatTermDateUTC(termMT) : "-";
			} else if (mLicenseInfo.getMapUpdateEndDt() != null && !mLicenseInfo.getMapUpdateEndDt().isEmpty()) {
				if(termMT == null || termMT.isEmpty()) {
					updatedEndTimeMT = Utility.formatTermDateUTC(mLicenseInfo.getMapUpdateEndDt());
				} else {
					if(mapEndTimeInMillis < Utility.parseTimeMillis(mLicenseInfo.getMapUpdateEndDt(), Constants.UTILITY_TIME_ZONE_UTC)) {
						updatedEndTimeMT = Utility.formatTermDateUTC(mLicenseInfo.getMapUpdateEndDt());
					} else {
						updatedEndTimeMT = Utility.formatTermDateUTC(termMT);
					}
				}
			} else {
				if(termMT == null || termMT.isEmpty()) {
					updatedEndTimeMT = Utility.formatTimeWithFormat(mapDateLicense, null, null);
				} else {
					if(mapEndTimeInMillis < mapDateLicense) {
						updatedEndTimeMT = Utility.formatTimeWithFormat(mapDateLicense, null, null);
					} else {
						updatedEndTimeMT = Utility.formatTermDateUTC(termMT);
					}
				}
			}
			// No OS line is built for licenses Utility.isOps rejects.
			if(Utility.isOps(mLicenseInfo)) {
				if (mLicenseInfo.isActivateExpired()) {
					updatedEndTimeOS = termOS != null && !termOS.isEmpty() ? Utility.formatTermDateUTC(termOS) : "-";
				} else if (mLicenseInfo.getOpsEndDt() != null && !mLicenseInfo.getOpsEndDt().isEmpty()) {
					if (termOS == null || termOS.isEmpty()) {
						updatedEndTimeOS = Utility.formatTermDateUTC(mLicenseInfo.getOpsEndDt());
					} else {
						if (opsEndTimeInMillis < Utility.parseTimeMillis(mLicenseInfo.getOpsEndDt(), Constants.UTILITY_TIME_ZONE_UTC)) {
							updatedEndTimeOS = Utility.formatTermDateUTC(mLicenseInfo.getOpsEndDt());
						} else {
							updatedEndTimeOS = Utility.formatTermDateUTC(termOS);
						}
					}
				} else {
					if (termOS == null || termOS.isEmpty()) {
						updatedEndTimeOS = Utility.formatTimeWithFormat(opsDateLicense, null, null);
					} else {
						if (opsEndTimeInMillis < opsDateLicense) {
							updatedEndTimeOS = Utility.formatTimeWithFormat(opsDateLicense, null, null);
						} else {
							updatedEndTimeOS = Utility.formatTermDateUTC(termOS);
						}
					}
				}
			}
		} catch (Exception ignore) {

		}

		StringBuilder value = new StringBuilder();
		value.append(getString(R.string.sgm_product_purchase_confirm_trial_expiration_date));
		// Null dates are left out; leftToRight wraps each date before it goes into the message.
		if (updatedEndTimeMT != null) {
			value.append(getString(R.string.sgm_end_date_map_traffic, Utility.leftToRight(updatedEndTimeMT)));
		}
		if (updatedEndTimeOS != null) {
			value.append(getString(R.string.sgm_end_date_ops, Utility.leftToRight(updatedEndTimeOS)));
		}

		return value.toString();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		// Request code 101 reruns the camera permission check, now with its first flag false;
		// every other code goes to the base class.
		switch(requestCode){
			// カメラPermission
			case 101:

				RuntimePermissionUtils.permissionCheckAfter(this, handlerPermissions, false,true ,Constants.REQUIRED_CAMERA_PERMISSIONS);

				break;

			default:

				super.onRequestPermissionsResult(requestCode, permissions, grantResults);

				break;
		}

	}
}
