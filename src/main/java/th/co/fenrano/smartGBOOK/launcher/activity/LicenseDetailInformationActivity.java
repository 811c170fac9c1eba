/*
 * Shows the details of the vehicle licence currently held by AppMain and lets the user edit its
 * nickname and registration number. The screen also lists the users it is shared with and starts
 * renewal, service management, sharing and removal flows. mToolbar is assigned only in
 * customizeTitleBar, so super.onCreate has to run it before onCreate touches the toolbar.
 * resetControls binds the views, hides or locks parts by licence status, owner role and vehicle
 * kind, and for owners calls updateInfo to load the sharers into the inherited formData. Edits are
 * collected by updateChaned and sent by callUpdateVehicleInformation when a field loses focus, on
 * Up, or before opening service management. Each network step shows progress with showDialog, and
 * its callback calls stopDialog before it reports an error through DialogFactory or moves to the
 * next form.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import me.co.alrerix.lconnectme.R;

import org.xmlpull.v1.XmlPullParserException;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.adapter.BaseDividerItemDecoration;
import th.co.fenrano.smartGBOOK.launcher.adapter.OnItemClickListener;
import th.co.fenrano.smartGBOOK.launcher.adapter.RecylerViewBaseAdapter;
import th.co.fenrano.smartGBOOK.launcher.blob.ImageServerManager;
import th.co.fenrano.smartGBOOK.launcher.data.I205021601Param;
import th.co.fenrano.smartGBOOK.launcher.data.I205022101Param;
import th.co.fenrano.smartGBOOK.launcher.data.I205022201Param;
import th.co.fenrano.smartGBOOK.launcher.data.I205022301Param;
import th.co.fenrano.smartGBOOK.launcher.data.I205022501Param;
import th.co.fenrano.smartGBOOK.launcher.data.I205022901Param;
import th.co.fenrano.smartGBOOK.launcher.data.I205023501Param;
import th.co.fenrano.smartGBOOK.launcher.form.DialogFactory;
import th.co.fenrano.smartGBOOK.launcher.form.FormItem;
import th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.aws.DCMServiceCancellationConnector;
import th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.aws.GetDCMServiceAuthConnector;
import th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.aws.GetSharerAuthConnector;
import th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.aws.GetSharerInformationConnector;
import th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.aws.PublishLicenseKeyConnector;
import th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.aws.ServiceListConnector;
import th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.aws.UpdateVehicleInformationConnector;
import th.co.fenrano.smartGBOOK.launcher.localfunction.MainThreadCallback;
import th.co.fenrano.smartGBOOK.launcher.net.AsyncTaskManager;
import th.co.fenrano.smartGBOOK.launcher.net.HttpInfo;
import th.co.fenrano.smartGBOOK.launcher.net.LI26Output;
import th.co.fenrano.smartGBOOK.launcher.net.LI_Output;
import th.co.fenrano.smartGBOOK.launcher.net.LicenseInfo;
import th.co.fenrano.smartGBOOK.launcher.ui.dialog.AddUserQRDialog;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;
import th.co.fenrano.smartGBOOK.launcher.util.SimpleCallbackHelper;
import th.co.fenrano.smartGBOOK.launcher.util.Utility;

/**
 * formData and mAction are not declared here, so they are inherited state; formData holds the
 * sharer rows shown by mAdapter.
 */
public class LicenseDetailInformationActivity extends AppBarGooglePlayActivity {

    /**
     * Used as the tag for every Log.e call in this activity.
     */
    public static final String Tag = "APP_TAG_LDI";

    /**
     * Fetched in resetControls and used in onClick to force the soft keyboard open on the field
     * being edited.
     */
    private InputMethodManager mInputMethodManager;
    private TextView mTextViewCarName = null;
    private TextView mTextViewCarVINCode = null;
    private TextView mTextViewCarColor = null;
    private TextView mTextViewConnectedService = null;
    private TextView mTextViewExpirationDate = null;
    private TextView mTextViewUsers = null;
    private TextView mTextViewRemoveVehicle = null;
    private View mUnderRenewButtonDivider = null;
    private EditText mEditTextCarRegistrationNum = null;
    private Button mButtonRenew = null;
    private ImageView mImageViewTitleEdit = null;
    private ImageView mImageViewCarRegistrationNumEdit = null;
    private ImageView mImageViewUsersAdd = null;
    private ImageView mImageViewCar = null;
    private RecyclerView mRecyclerViewUserList = null;
    private TextView mTextViewExpirationDateLabel = null;
    /**
     * Built in resetControls over formData; updateData later swaps its list.
     */
    private Adapter mAdapter;
    /**
     * Created in resetControls and handed to every LI-026 task, whose handler reads its result
     * code after the task completes.
     */
    private HttpInfo mInfo;
    /**
     * Set when Up starts an update, so the focus listeners do not send a second update and the
     * success callback finishes the activity.
     */
    private boolean isPressedBackButton = false;
    /**
     * Set when the connected-service tap starts an update; the success callback clears it and then
     * opens service management.
     */
    private boolean isPressedConnectedServiceButton = false;

    private Toolbar mToolbar;
    /**
     * Editable nickname field inside the toolbar; its text is compared with the licence's car name
     * to detect changes.
     */
    private EditText mToolbarEditText;

    /**
     * Pending new nickname from updateChaned, or null when unchanged; passed to the update call
     * and applied by updateLicenseInfo.
     */
    public String mUpdateCarNickname = null;
    /**
     * Pending new registration number, or null when unchanged; an empty string is a real value
     * here and is sent as such.
     */
    public String mUpdateCarRegistrationNum = null;

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Extras are expected to carry a nested "formParams" bundle; its "formId" is stored in
        // mAction before super.onCreate runs.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mAction = bundle.getBundle("formParams")
                    .getString("formId");
        }

        // After this call mToolbar must be set, because the lines below dereference it directly.
        super.onCreate(savedInstanceState);
        // Swaps the plain title for the editable nickname group inside the same toolbar.
        mToolbar.findViewById(R.id.toolbar_title).setVisibility(View.GONE);
        mToolbar.findViewById(R.id.toolbar_license_detail_information).setVisibility(View.VISIBLE);
        mToolbarEditText = mToolbar.findViewById(R.id.toolbar_license_detail_info_title);
        mToolbarEditText.setText(AppMain.getLicenseInfo().getCarName());
        // Losing focus commits nickname edits, unless Up or the connected-service tap has already
        // started an update that would otherwise be sent twice.
        mToolbarEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus)
                    if (!isPressedBackButton && !isPressedConnectedServiceButton) {
                        updateChaned();
                        if (isChanged()) {
                            callUpdateVehicleInformation();
                        }
                    }
            }
        });

        // For the statuses listed here the nickname is read-only: the pencil is hidden and the
        // field disabled. Any other status wires the pencil to onClick, which focuses the field.
        switch (AppMain.getLicenseInfo().getStatus()) {
            case "0":
            case "1":
            case "4":
            case "5":
            case "6":
            case "7":
            case "8":
            case "9":
            case "a":
                mToolbar.findViewById(R.id.toolbar_license_detail_info_title_edit).setVisibility(View.GONE);
                mToolbarEditText.setEnabled(false);
                break;
            default:
                mToolbar.findViewById(R.id.toolbar_license_detail_info_title_edit).setOnClickListener(this);
                break;
        }

        // The first child of the content frame is the layout root, and it is watched below to tell
        // when the soft keyboard opens or closes.
        final View parentView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);

        // The keyboard counts as open when the visible frame is at least 148dp (100 + 48) shorter
        // than the root view. For example, at density 2.0 the threshold is 296 px, so a 1920 px
        // root with 1500 px visible (a 420 px gap) counts as open.
        parentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private final int defaultKeyboardHeightDP = 100;
            private final int EstimatedKeyboardDP = defaultKeyboardHeightDP + 48;

            private final Rect rect = new Rect();
            private boolean alreadyOpen;

            @Override
            public void onGlobalLayout() {

                int estimatedKeyboardHeight = (int) TypedValue
                        .applyDimension(TypedValue.COMPLEX_UNIT_DIP, EstimatedKeyboardDP, parentView.getResources().getDisplayMetrics());

                parentView.getWindowVisibleDisplayFrame(rect);

                boolean isShown = (parentView.getRootView().getHeight() - (rect.bottom - rect.top)) >= estimatedKeyboardHeight;

                // Only a change of state is handled; alreadyOpen keeps the last state so repeated
                // layout passes do nothing.
                if (isShown == alreadyOpen) {
                    return;
                }

                alreadyOpen = isShown;

                // When the keyboard closes, focus moves to the root, which takes it off the edit
                // fields and fires their focus-loss listeners, committing any edits.
                if (!isShown) {
                    parentView.setFocusable(true);
                    parentView.setFocusableInTouchMode(true);
                    parentView.requestFocus();
                }
            }
        });
    }

    @Override
    protected TextView customizeTitleBar() {
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);

        return mToolbar.findViewById(R.id.toolbar_title);
    }

    @Override
    public boolean onSupportNavigateUp() {
        updateChaned();
        if (isChanged()) {
            isPressedBackButton = true;
            callUpdateVehicleInformation();
        } else
            finish();
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void resetControls() {
        Log4z.trace("###START");

        mInputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);

        mTextViewCarName = findViewById(R.id.tv_license_detail_info_car_name);
        mEditTextCarRegistrationNum = findViewById(R.id.tv_license_detail_info_car_registration_num);
        mImageViewCarRegistrationNumEdit = findViewById(R.id.img_license_detail_info_car_registration_num_edit);
        mTextViewCarVINCode = findViewById(R.id.tv_license_detail_info_car_vin);
        mTextViewCarColor = findViewById(R.id.tv_license_detail_info_car_color);
        mTextViewConnectedService = findViewById(R.id.tv_license_detail_info_connected_service);
        mTextViewExpirationDate = findViewById(R.id.tv_license_detail_info_expiration_date);
        mTextViewUsers = findViewById(R.id.tv_license_detail_info_users);
        mButtonRenew = findViewById(R.id.btn_license_detail_info_renew);
        mImageViewUsersAdd = findViewById(R.id.iv_license_detail_info_users_add);
        mRecyclerViewUserList = findViewById(R.id.license_detail_info_user_list);
        mUnderRenewButtonDivider = findViewById(R.id.license_detail_info_under_renew_button_divider);
        mTextViewExpirationDateLabel = findViewById(R.id.tv_license_detail_info_expiration_date_label);
        mImageViewCar = findViewById(R.id.img_license_detail_info_car);
        mTextViewRemoveVehicle = findViewById(R.id.tv_license_detail_info_remove_vehicle);

        // Runs after the view lookups because it writes into mImageViewCar.
        loadCarImage();

        mImageViewCarRegistrationNumEdit.setOnClickListener(this);
        findViewById(R.id.iv_license_detail_info_connected_service_arrow).setOnClickListener(this);
        mButtonRenew.setOnClickListener(this);
        mImageViewUsersAdd.setOnClickListener(this);
        mTextViewRemoveVehicle.setOnClickListener(this);
        mTextViewConnectedService.setOnClickListener(this);


        mTextViewCarName.setText(AppMain.getLicenseInfo().getCarNameOfficial());
        mEditTextCarRegistrationNum.setText(AppMain.getLicenseInfo().getNumber());
        mTextViewCarVINCode.setText(AppMain.getLicenseInfo().getVin());
        mTextViewCarColor.setText(AppMain.getLicenseInfo().getColorName());
        // getDcmEndDtText returns null when the date cannot be parsed, which leaves this view
        // empty.
        mTextViewExpirationDate.setText(getDcmEndDtText());

        // The adapter starts with whatever formData already holds; for owners, updateInfo replaces
        // it once the sharer list arrives.
        mAdapter = new Adapter(formData);
        mRecyclerViewUserList.setAdapter(mAdapter);
        mRecyclerViewUserList.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerViewUserList.addItemDecoration(new BaseDividerItemDecoration(this, DividerItemDecoration.VERTICAL, true));

        // Status "2", the same value isActivated checks, enables row taps to open authority
        // settings (DCM only) and swipe-to-remove. The other listed statuses hide the add-user
        // icon and lock the registration number.
        switch (AppMain.getLicenseInfo().getStatus()) {
            case "2":
                if (AppMain.isVehicleKindDCM() == true) {
                    mAdapter.setItemOnClickListener(new OnItemClickListener() {
                        @Override
                        public void onClick(View v, int position) {
                            if (formData != null) {
                                moveToAuthoritySetting(position);
                            }
                        }
                    });
                }
                // The helper adds one remove button to each swiped row; its click asks for
                // confirmation using the id of the row's FormItem.
                new SimpleCallbackHelper(this, mRecyclerViewUserList) {
                    @Override
                    public void instantiateUnderlayButton(RecyclerView.ViewHolder viewHolder, List<UnderlayButton> underlayButtons) {
                        underlayButtons.add(new UnderlayButton(LicenseDetailInformationActivity.this.getString(R.string.sgb_remove),
                                ContextCompat.getColor(LicenseDetailInformationActivity.this, R.color.primaryDarkColor),
                                viewHolder,
                                new UnderlayButtonClickListener() {
                                    @Override
                                    public void onClick(RecyclerView.ViewHolder viewHolder, int position) {
                                        if (viewHolder instanceof Adapter.ViewHolder) {
                                            Adapter.ViewHolder formViewHolder = (Adapter.ViewHolder) viewHolder;
                                            showDeleteUserDialog(mAdapter.getItem(position).getId());
                                        }
                                    }
                                }
                        ));
                    }
                };
                break;
            case "4":
            case "5":
            case "6":
            case "7":
            case "8":
            case "a":
                mImageViewUsersAdd.setVisibility(View.GONE);
                mEditTextCarRegistrationNum.setEnabled(false);
                mImageViewCarRegistrationNumEdit.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }


        // One HttpInfo per resetControls call, shared by every later LI-026 request.
        mInfo = new HttpInfo();


        // Owners get the renew rule, focus-loss commit on the registration field and a sharer
        // fetch. Non-owners lose the user section and registration editing, and the remove-vehicle
        // link is re-anchored below the renew divider.
        if (AppMain.isOwner()) {
            showButtonRenew();
            mEditTextCarRegistrationNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                    if (!hasFocus)
                        if (!isPressedBackButton && !isPressedConnectedServiceButton) {
                            updateChaned();
                            if (isChanged()) {
                                callUpdateVehicleInformation();
                            }
                        }
                }
            });
            // Service expired
            if (isServiceWithinExpiration() == false) {
                // A dcmUseFlg other than "1" hides the add-user and registration edit icons; the
                // registration focus listener above stays attached.
                mImageViewUsersAdd.setVisibility(View.GONE);
                mImageViewCarRegistrationNumEdit.setVisibility(View.GONE);
            }

            // Fetches sharers asynchronously; the list stays as built above until the callback
            // calls updateData.
            updateInfo();
        } else {
            mButtonRenew.setVisibility(View.GONE);
            mTextViewUsers.setVisibility(View.GONE);
            mImageViewUsersAdd.setVisibility(View.GONE);
            mRecyclerViewUserList.setVisibility(View.GONE);
            mEditTextCarRegistrationNum.setEnabled(false);
            mImageViewCarRegistrationNumEdit.setVisibility(View.GONE);
            // Anchoring the top to the divider with a vertical bias of 1.0 pushes the link to the
            // bottom of the space freed by the hidden user section.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mTextViewRemoveVehicle.getLayoutParams();
            params.topToBottom = R.id.license_detail_info_under_renew_button_divider;
            params.verticalBias = 1.0f;
            mTextViewRemoveVehicle.setLayoutParams(params);
        }


        // Non-DCM vehicles have no renewal or expiry display, and the connected-service label
        // switches to its CDA text. If the vehicle is not CDA either, the car image falls back to
        // the splash picture and the connected-service row and divider are hidden.
        if (AppMain.isVehicleKindDCM() == false) {
            mButtonRenew.setVisibility(View.GONE);
            mTextViewExpirationDate.setVisibility(View.GONE);
            mTextViewExpirationDateLabel.setVisibility(View.GONE);
            mTextViewConnectedService.setText(getString(R.string.sgm_license_detail_info_connected_service_cda));

            if (!AppMain.isVehicleKindCDA()) {
                mImageViewCar.setImageResource(R.mipmap.img_splash);
                // The padding is density times 100, truncated; at density 2.75 that is 275 px on
                // each side.
                int padding = (int) (AppMain.getDensity() * 100);
                mImageViewCar.setPaddingRelative(padding, 0, padding, 0);

                mTextViewConnectedService.setVisibility(View.GONE);
                findViewById(R.id.iv_license_detail_info_connected_service_arrow).setVisibility(View.GONE);

                mUnderRenewButtonDivider.setVisibility(View.GONE);
            }
        }

    }

    /**
     * The button is shown only when Utility.isServiceExpiredSoon is true, and then forced hidden
     * for the listed statuses. For example, status "4" expiring soon keeps the button, while
     * status "5" never shows it.
     */
    private void showButtonRenew() {
        mButtonRenew.setVisibility(Utility.isServiceExpiredSoon() == true ? View.VISIBLE : View.GONE);
        switch (AppMain.getLicenseInfo().getStatus()) {
            case "0":
            case "1":
            case "5":
            case "6":
            case "7":
            case "8":
            case "9":
                mButtonRenew.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Fetches the chosen sharer's authority data by VIN and user id. On the accepted result code
     * it opens the authority_setting form with the user's id, name and the response serialised
     * back to JSON. The row is read again by position inside the callback.
     */
    private void moveToAuthoritySetting(final int position) {

        showDialog();

        GetSharerAuthConnector.ifCallMethod(AppMain.getLicenseInfo().getVin(), mAdapter.getItem(position).getId(), getApplicationContext(), new MainThreadCallback() {
            @Override
            public void onFail(Exception exception, JsonObject response) {
                Log.e(Tag, "GetSharerAuthAPI error : " + exception.toString());
                stopDialog();
                // Shared failure pattern: a body carrying resultCode shows that code in the
                // system-error message; with no body or code, a generic network-failure dialog is
                // shown.
                if (response != null && response.has("resultCode")) {
                    String resultCode = response.get("resultCode").getAsString();

                    DialogFactory.show(LicenseDetailInformationActivity.this,
                            DialogFactory.DialogType.ERROR,
                            R.string.dlg_if_title_error, 0, 0,
                            getString(R.string.dlg_if_prc_AWS_IF_SYSTEM_ERROR, resultCode),
                            null);
                } else {
                    DialogFactory.show(LicenseDetailInformationActivity.this,
                            DialogFactory.DialogType.ERROR,
                            R.string.sgm_err_net_failed, null);
                }
            }

            @Override
            public void onSuccess(JsonObject response) throws IOException {
                Gson gson = new Gson();
                I205022501Param i205022501Param = gson.fromJson(response, I205022501Param.class);

                stopDialog();

                // Only this result code continues to the next form; any other code is shown raw in
                // an error dialog.
                if (TextUtils.equals(i205022501Param.getResultCode(), "000205022501")) {
                    Bundle params = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("authority_setting"));
                    params.putString("param_authority_setting_user_id", mAdapter.getItem(position).getId());
                    params.putString("param_authority_setting_user_name", mAdapter.getItem(position).getValue());
                    params.putString("param_get_sharer_auth_response", gson.toJson(i205022501Param));
                    ActivityFactory.getInstance().gotoNextForm(LicenseDetailInformationActivity.this, params);
                } else {
                    Log.e(Tag, "GetSharerAuthAPI not success : " + i205022501Param.getResultCode());
                    DialogFactory.show(LicenseDetailInformationActivity.this,
                            DialogFactory.DialogType.ERROR, 0, 0, 0,
                            "GetSharerAuthAPI not success : " + i205022501Param.getResultCode(),
                            null);
                }
            }
        });
    }

    /**
     * Looks up a cached top image under a key built from "TopImage" and the current licence. On a
     * cache miss it shows the splash picture with padding of density times 100.
     */
    private void loadCarImage() {

        Bitmap bitmap = AppMain.getAmazonS3Image().getTopImageHashMap().get(ImageServerManager.getDownloadFileName("TopImage", AppMain.getLicenseInfo()));
        if (bitmap != null) {
            mImageViewCar.setImageBitmap(bitmap);
        } else {
            mImageViewCar.setImageResource(R.mipmap.img_splash);
            int padding = (int) (AppMain.getDensity() * 100);
            mImageViewCar.setPaddingRelative(padding, 0, padding, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && data.getStringExtra("ACTIVITY_RESULT_CANCELLATION_COMPLETE").equals("000205022901")) {
            Intent returnIntent = new Intent(LicenseDetailInformationActivity.this, ServiceCancellationActivity.class);
            returnIntent.putExtra("ACTIVITY_RESULT_CANCELLATION_COMPLETE", "000205022901");
            setResult(RESULT_OK, returnIntent);
            finish();
        }
    }

    /**
     * Loads the sharers for this VIN. Either of the two accepted codes turns each sharer into a
     * FormItem of type 33 holding the user's inside id and name, sets AppMain's guest flag from
     * whether any exist, then replaces formData and refreshes the list.
     */
    private void updateInfo() {

        showDialog();

        GetSharerInformationConnector.ifCallMethod(AppMain.getLicenseInfo().getVin(), this, new MainThreadCallback() {
            @Override
            public void onFail(Exception exception, JsonObject response) {
                Log.e(Tag, "GetSharerInformationAPI error : " + exception.toString());
                stopDialog();
                if (response != null && response.has("resultCode")) {
                    String resultCode = response.get("resultCode").getAsString();

                    DialogFactory.show(LicenseDetailInformationActivity.this,
                            DialogFactory.DialogType.ERROR,
                            R.string.dlg_if_title_error, 0, 0,
                            getString(R.string.dlg_if_prc_AWS_IF_SYSTEM_ERROR, resultCode),
                            null);
                } else {
                    DialogFactory.show(LicenseDetailInformationActivity.this,
                            DialogFactory.DialogType.ERROR,
                            R.string.sgm_err_net_failed, null);
                }
            }

            @Override
            public void onSuccess(JsonObject response) throws IOException {
                Gson gson = new Gson();

                I205022101Param i205022101Param = gson.fromJson(response, I205022101Param.class);

                stopDialog();

                if (TextUtils.equals(i205022101Param.getResultCode(), "000205022101")
                        || TextUtils.equals(i205022101Param.getResultCode(), "001205022101")) {
                    ArrayList<FormItem> namesList = new ArrayList<>();
                    // A null sharer list is treated as empty, so the guest flag becomes false.
                    if (i205022101Param.getSharerInformationList() != null) {
                        for (I205022101Param.SharerInformation sharerinfo : i205022101Param.getSharerInformationList()) {
                            namesList.add(new FormItem(33, sharerinfo.getUserInsideId(), sharerinfo.getSharerName(), null, true, false));
                        }
                    }
                    if (!namesList.isEmpty()) {
                        AppMain.setWithGuest(true);
                    } else {
                        AppMain.setWithGuest(false);
                    }
                    formData = namesList;
                    updateData();
                } else {
                    Log.e(Tag, "GetSharerInformationAPI not success : " + i205022101Param.getResultCode());
                    DialogFactory.show(LicenseDetailInformationActivity.this,
                            DialogFactory.DialogType.ERROR, 0, 0, 0,
                            "GetSharerInformationAPI not success : " + i205022101Param.getResultCode(),
                            null);
                }
            }
        });

    }

    @Override
    protected void updateData() {
        if (formData != null) {
            mAdapter.setDataList(formData);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.toolbar_license_detail_info_title_edit) {
            mToolbarEditText.requestFocus();
            mToolbarEditText.setSelection(mToolbarEditText.getText().length());
            mInputMethodManager.showSoftInput(mToolbarEditText, InputMethodManager.SHOW_FORCED);
        } else if (view.getId() == R.id.img_license_detail_info_car_registration_num_edit) {
            mEditTextCarRegistrationNum.requestFocus();
            mEditTextCarRegistrationNum.setSelection(mEditTextCarRegistrationNum.getText().length());
            mInputMethodManager.showSoftInput(mEditTextCarRegistrationNum, InputMethodManager.SHOW_FORCED);
        } else if (view.getId() == R.id.iv_license_detail_info_connected_service_arrow
                || view.getId() == R.id.tv_license_detail_info_connected_service) {

            // Pending edits are saved first, and the flag makes the success callback continue on
            // to service management.
            updateChaned();
            if (isChanged()) {
                isPressedConnectedServiceButton = true;
                callUpdateVehicleInformation();
            } else {
                moveToServiceManagement();
            }
        } else if (view.getId() == R.id.btn_license_detail_info_renew) {
            gotoNextForm(new FormItem("service_renewal"));
        } else if (view.getId() == R.id.iv_license_detail_info_users_add) {
            moveToAddUser();
        } else if (view.getId() == R.id.tv_license_detail_info_remove_vehicle) {
            // formData is only filled by updateInfo, which runs for owners, so for non-owners it
            // stays null and the confirmation dialog is used. With sharers present, the
            // remove_vehicle form opens instead.
            if (formData == null || formData.isEmpty()) {
                showRemoveVehicleDialog();
            } else {
                gotoNextForm(new FormItem("remove_vehicle"));
            }
        } else {
            super.onClick(view);
        }
    }

    /**
     * DCM vehicles go through the service-auth check; all others publish a share key and show it
     * as a QR code.
     */
    private void moveToAddUser() {
        if (AppMain.isVehicleKindDCM() == true) {
            moveToAddUserDCM();
        } else {
            moveToAddUserCDA();
        }
    }

    /**
     * Requires status "2" and dcmUseFlg "1"; only then is the DCM service auth fetched and its
     * JSON passed to the add_user form.
     */
    private void moveToAddUserDCM() {
        if (isActivated() && isServiceWithinExpiration()) {
            showDialog();

            GetDCMServiceAuthConnector.ifCallMethod(AppMain.getLicenseInfo().getVin(), this, new MainThreadCallback() {
                @Override
                public void onFail(Exception exception, JsonObject response) {
                    Log.e(Tag, "GetDCMServiceAuthAPI error : " + exception.toString());
                    stopDialog();
                    if (response != null && response.has("resultCode")) {
                        String resultCode = response.get("resultCode").getAsString();

                        DialogFactory.show(LicenseDetailInformationActivity.this,
                                DialogFactory.DialogType.ERROR,
                                R.string.dlg_if_title_error, 0, 0,
                                getString(R.string.dlg_if_prc_AWS_IF_SYSTEM_ERROR, resultCode),
                                null);
                    } else {
                        DialogFactory.show(LicenseDetailInformationActivity.this,
                                DialogFactory.DialogType.ERROR,
                                R.string.sgm_err_net_failed, null);
                    }
                }

                @Override
                public void onSuccess(JsonObject response) throws IOException {
                    Gson gson = new Gson();
                    I205022201Param i205022201Param = gson.fromJson(response, I205022201Param.class);

                    stopDialog();

                    if (TextUtils.equals(i205022201Param.getResultCode(), "000205022201")) {
                        Bundle params = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("add_user"));
                        params.putString("param_get_dcm_service_auth_response", gson.toJson(i205022201Param));
                        ActivityFactory.getInstance().gotoNextForm(LicenseDetailInformationActivity.this, params);
                    } else {
                        Log.e(Tag, "GetDCMServiceAuthAPI not success : " + i205022201Param.getResultCode());

                        DialogFactory.show(LicenseDetailInformationActivity.this,
                                DialogFactory.DialogType.ERROR, 0, 0, 0,
                                "GetDCMServiceAuthAPI not success : " + i205022201Param.getResultCode(),
                                null);
                    }
                }
            });
        } else {
            // The message is "not activated" when the status is not "2"; otherwise it is
            // "expired". For example, status "2" with flag "0" shows the expired text.
            new AlertDialog.Builder(this).setMessage(isActivated() == false ? R.string.sgm_license_detail_info_message_add_user_error_not_activated : R.string.sgm_license_detail_info_message_add_user_error_expired).setPositiveButton(R.string.sgb_ok, (dialog, which) -> dialog.dismiss()).create().show();
        }
    }

    /**
     * Publishes a share licence key for this VIN with a null second parameter. The accepted code
     * opens AddUserQRDialog with the QR code, key, key expiry and URL from the response.
     */
    private void moveToAddUserCDA() {
        showDialog();

        PublishLicenseKeyConnector.RequestParam requestParam = new PublishLicenseKeyConnector.RequestParam(AppMain.getLicenseInfo().getVin(), null);

        PublishLicenseKeyConnector.ifCallMethod(requestParam, this, new MainThreadCallback() {
            @Override
            public void onFail(Exception exception, JsonObject response) {
                Log.e(Tag, "PublishLicenseKeyAPI error : " + exception.toString());
                stopDialog();
                if (response != null && response.has("resultCode")) {
                    String resultCode = response.get("resultCode").getAsString();

                    DialogFactory.show(LicenseDetailInformationActivity.this,
                            DialogFactory.DialogType.ERROR,
                            R.string.dlg_if_title_error, 0, 0,
                            getString(R.string.dlg_if_prc_AWS_IF_SYSTEM_ERROR, resultCode),
                            null);
                } else {
                    DialogFactory.show(LicenseDetailInformationActivity.this,
                            DialogFactory.DialogType.ERROR,
                            R.string.sgm_err_net_failed, null);
                }
            }

            @Override
            public void onSuccess(JsonObject response) throws IOException {
                Gson gson = new Gson();
                I205022301Param i205022301Param = gson.fromJson(response, I205022301Param.class);

                stopDialog();

                if (TextUtils.equals(i205022301Param.getResultCode(), "000205022301")) {
                    AddUserQRDialog dialog = new AddUserQRDialog(i205022301Param.getQrCode(), i205022301Param.getShareLicenseKey(), i205022301Param.getLicenseKeyExpirationDate(), i205022301Param.getUrl());
                    dialog.show(getSupportFragmentManager(), null);
                } else {
                    Log.e(Tag, "PublishLicenseKeyAPI not success : " + i205022301Param.getResultCode());
                    String msg = "PublishLicenseKeyAPI not success : " + i205022301Param.getResultCode();
                    DialogFactory.show(LicenseDetailInformationActivity.this,
                            DialogFactory.DialogType.ERROR, 0, 0, 0,
                            msg,
                            null);
                }
            }
        });
    }

    /**
     * Status "2" also enables row taps and swipe removal in resetControls and the adapter.
     */
    private boolean isActivated() {
        return AppMain.getLicenseInfo().getStatus().equals("2");
    }

    /**
     * Used by resetControls and moveToAddUserDCM; any value other than "1" counts as outside the
     * service period.
     */
    private boolean isServiceWithinExpiration() {
        return AppMain.getLicenseInfo().getDcmUseFlg().equals("1");
    }

    /**
     * Non-DCM vehicles open services_management directly. DCM vehicles first fetch the service
     * list with "2" as a parameter and pass the response JSON to that form.
     */
    private void moveToServiceManagement() {
        if (AppMain.isVehicleKindDCM() == false) {
            gotoNextForm(new FormItem("services_management"));
        } else {
            showDialog();

            ServiceListConnector.ifCallMethod(AppMain.getLicenseInfo().getVin(), null, "2", this, new MainThreadCallback() {
                @Override
                public void onFail(Exception exception, JsonObject response) {
                    Log.e(Tag, "GetServiceListAPI error : " + exception.toString());
                    stopDialog();
                    if (response != null && response.has("resultCode")) {
                        String resultCode = response.get("resultCode").getAsString();

                        DialogFactory.show(LicenseDetailInformationActivity.this,
                                DialogFactory.DialogType.ERROR,
                                R.string.dlg_if_title_error, 0, 0,
                                getString(R.string.dlg_if_prc_AWS_IF_SYSTEM_ERROR, resultCode),
                                null);
                    } else {
                        DialogFactory.show(LicenseDetailInformationActivity.this,
                                DialogFactory.DialogType.ERROR,
                                R.string.sgm_err_net_failed, null);
                    }
                }

                @Override
                public void onSuccess(JsonObject response) throws IOException {

                    Gson gson = new Gson();
                    I205021601Param i205021601Param = gson.fromJson(response, I205021601Param.class);

                    stopDialog();

                    if (TextUtils.equals(i205021601Param.getResultCode(), "000205021601")) {
                        Bundle params = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("services_management"));
                        params.putString("param_get_service_list_response", gson.toJson(i205021601Param));
                        ActivityFactory.getInstance().gotoNextForm(LicenseDetailInformationActivity.this, params);
                    } else {
                        Log.e(Tag, "GetServiceListAPI not success : " + i205021601Param.getResultCode());
                        DialogFactory.show(LicenseDetailInformationActivity.this,
                                DialogFactory.DialogType.ERROR, 0, 0, 0,
                                "GetServiceListAPI not success : " + i205021601Param.getResultCode(),
                                null);

                    }
                }
            });

        }
    }

    /**
     * Sends the VIN with the pending nickname and registration number, either of which may be
     * null. On a failure callback both dialogs finish the activity when their handler runs, so the
     * unsaved edits are dropped. On an unaccepted code the screen stays open.
     */
    private void callUpdateVehicleInformation() {
        showDialog();

        UpdateVehicleInformationConnector.ifCallMethod(AppMain.getLicenseInfo().getVin(), mUpdateCarNickname, mUpdateCarRegistrationNum, this, new MainThreadCallback() {
            @Override
            public void onFail(Exception exception, JsonObject response) {
                Log.e(Tag, "UpdateVehicleInformationAPI error : " + exception.toString());
                stopDialog();
                if (response != null && response.has("resultCode")) {
                    String resultCode = response.get("resultCode").getAsString();

                    DialogFactory.show(LicenseDetailInformationActivity.this,
                            DialogFactory.DialogType.ERROR,
                            R.string.dlg_if_title_error, 0, 0,
                            getString(R.string.dlg_if_prc_AWS_IF_SYSTEM_ERROR, resultCode),
                            new Handler(Looper.getMainLooper()) {
                                @Override
                                public void handleMessage(Message msg) {
                                    finish();
                                }

                            });
                } else {
                    DialogFactory.show(LicenseDetailInformationActivity.this,
                            DialogFactory.DialogType.ERROR,
                            R.string.sgm_err_net_failed, new Handler(Looper.getMainLooper()) {
                                @Override
                                public void handleMessage(Message msg) {
                                    finish();
                                }
                            });
                }
            }

            @Override
            public void onSuccess(JsonObject response) throws IOException {

                Gson gson = new Gson();
                I205023501Param i205023501Param = gson.fromJson(response, I205023501Param.class);

                stopDialog();

                if (TextUtils.equals(i205023501Param.getResultCode(), "000205023501")) {

                    // The cached licence is updated before leaving, so later comparisons in
                    // updateChaned see the saved values.
                    updateLicenseInfo();
                    if (isPressedBackButton) {
                        finish();
                    } else if (isPressedConnectedServiceButton) {
                        isPressedConnectedServiceButton = false;
                        moveToServiceManagement();
                    }
                } else {
                    Log.e(Tag, "UpdateVehicleInformationAPI not success : " + i205023501Param.getResultCode());
                    String msg = "UpdateVehicleInformationAPI not success : " + i205023501Param.getResultCode();
                    DialogFactory.show(LicenseDetailInformationActivity.this,
                            DialogFactory.DialogType.ERROR, 0, 0, 0,
                            msg,
                            null);
                }
            }
        });
    }

    /**
     * Finds the entry in the user's licence list whose inside code matches the current licence,
     * writes only the non-null new values into it and makes it the current licence. An empty or
     * null list leaves everything unchanged.
     */
    private void updateLicenseInfo() {
        List<LicenseInfo> licenseList = AppMain.getGBookUser().getLicenseList();

        if (licenseList != null && !licenseList.isEmpty()) {
            for (LicenseInfo info : licenseList) {
                if (AppMain.getLicenseInfo().getInsideCode().equals(info.getInsideCode())) {

                    if (mUpdateCarNickname != null)
                        info.setCarName(mUpdateCarNickname);

                    if (mUpdateCarRegistrationNum != null)
                        info.setNumber(mUpdateCarRegistrationNum);

                    AppMain.setLicenseInfo(info);
                    break;
                }
            }
        }
    }

    /**
     * Both pending values are reset on each call. The nickname is taken only when the field is
     * non-empty and differs from the car name, so clearing it never sends an update. The
     * registration number is taken whenever it differs, including empty. For example, with stored
     * number "AB1" and an empty field, an empty string is queued.
     */
    private void updateChaned() {
        mUpdateCarNickname = null;
        mUpdateCarRegistrationNum = null;

        if (mToolbarEditText != null && !TextUtils.isEmpty(mToolbarEditText.getText())
                && !mToolbarEditText.getText().toString().equals(AppMain.getLicenseInfo().getCarName())) {
            mUpdateCarNickname = mToolbarEditText.getText().toString();
        }
        if (mEditTextCarRegistrationNum != null && mEditTextCarRegistrationNum.getText() != null
                && !mEditTextCarRegistrationNum.getText().toString().equals(AppMain.getLicenseInfo().getNumber())) {
            mUpdateCarRegistrationNum = mEditTextCarRegistrationNum.getText().toString();
        }
    }

    /**
     * True when updateChaned queued at least one value.
     */
    private boolean isChanged() {
        return (mUpdateCarNickname != null || mUpdateCarRegistrationNum != null);
    }

    private void showRemoveVehicleDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.sgm_license_detail_info_message_title_remove_vehicle)
                .setMessage(R.string.sgm_license_detail_info_message_remove_vehicle)
                .setPositiveButton(R.string.sgb_yes, (dialog, which) -> callRemoveVehicleYes())
                .setNegativeButton(R.string.sgb_no, (dialog, which) -> dialog.dismiss())
                .create()
                .show();
    }

    /**
     * Owners cancel the DCM service with "2" as a parameter, and non-owners go through LI-021 with
     * the licence's inside code. The accepted code logs in again directly. Two other codes show a
     * notice first and then log in again from its handler. The listed codes pick a title and
     * message, and any unlisted code shows the raw text with title 0.
     */
    private void callRemoveVehicleYes() {
        if (AppMain.isOwner()) {
            showDialog();

            DCMServiceCancellationConnector.ifCallMethod(AppMain.getLicenseInfo().getVin(), "2", this, new MainThreadCallback() {
                @Override
                public void onFail(Exception exception, JsonObject response) {
                    Log.e(Tag, "DCMServiceCancellationConnectorAPI error : " + exception.toString());
                    stopDialog();
                    if (response != null && response.has("resultCode")) {
                        String resultCode = response.get("resultCode").getAsString();

                        DialogFactory.show(LicenseDetailInformationActivity.this,
                                DialogFactory.DialogType.ERROR,
                                R.string.dlg_if_title_error, 0, 0,
                                getString(R.string.dlg_if_prc_AWS_IF_SYSTEM_ERROR, resultCode),
                                null);
                    } else {
                        DialogFactory.show(LicenseDetailInformationActivity.this,
                                DialogFactory.DialogType.ERROR,
                                R.string.sgm_err_net_failed, null);
                    }
                }

                @Override
                public void onSuccess(JsonObject response) throws IOException {
                    Gson gson = new Gson();
                    final I205022901Param i205022901Param = gson.fromJson(response, I205022901Param.class);

                    stopDialog();

                    if (TextUtils.equals(i205022901Param.getResultCode(), "007205022901")
                            || TextUtils.equals(i205022901Param.getResultCode(), "008205022901")) {
                        Log.e(Tag, "DCMServiceCancellationConnectorAPI not success : " + i205022901Param.getResultCode());
                        DialogFactory.show(LicenseDetailInformationActivity.this,
                                DialogFactory.DialogType.INFORMATION,
                                R.string.dlg_if_title_notice, 0, 0,
                                getString(R.string.dlg_if_prc_007205022901),
                                new Handler() {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        reloginToHome();
                                    }
                                });
                    } else if (TextUtils.equals(i205022901Param.getResultCode(), "000205022901")) {
                        reloginToHome();
                    } else {
                        Log.e(Tag, "DCMServiceCancellationConnectorAPI not success : " + i205022901Param.getResultCode());
                        String msg = "DCMServiceCancellationConnectorAPI not success : " + i205022901Param.getResultCode();
                        // Stays 0 for unlisted codes, which passes no title resource to
                        // DialogFactory.
                        int title = 0;
                        switch (i205022901Param.getResultCode()) {

                            case "001205022901":
                                title = R.string.dlg_if_title_notice;
                                msg = getString(R.string.dlg_if_prc_001205022901);
                                break;
                            case "002205022901":
                                title = R.string.dlg_if_title_notice;
                                msg = getString(R.string.dlg_if_prc_002205022901);
                                break;
                            case "003205022901":
                                title = R.string.dlg_if_title_notice;
                                msg = getString(R.string.dlg_if_prc_002205022901);
                                break;
                            case "004205022901":
                                title = R.string.dlg_if_title_error;
                                msg = getString(R.string.dlg_if_prc_004205022901, i205022901Param.getResultCode());
                                break;
                            case "005205022901":
                                title = R.string.dlg_if_title_error;
                                msg = getString(R.string.dlg_if_prc_004205022901, i205022901Param.getResultCode());
                                break;
                            case "006205022901":
                                title = R.string.dlg_if_title_error;
                                msg = getString(R.string.dlg_if_prc_004205022901, i205022901Param.getResultCode());
                                break;
                            case "009205022901":
                                title = R.string.dlg_if_title_error;
                                msg = getString(R.string.dlg_if_prc_004205022901, i205022901Param.getResultCode());
                                break;
                            default:
                                break;
                        }
                        DialogFactory.show(LicenseDetailInformationActivity.this,
                                DialogFactory.DialogType.INFORMATION, title, 0, 0,
                                msg,
                                null);
                    }
                }
            });
        } else {
            callLI21(AppMain.getLicenseInfo().getInsideCode());
        }
    }

    /**
     * Confirming calls callLI26 with the swiped row's user id; declining only dismisses the
     * dialog.
     */
    private void showDeleteUserDialog(final String id) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.sgm_license_detail_info_message_title_remove_vehicle)
                .setMessage(R.string.sgm_license_detail_info_message_remove_vehicle)
                .setPositiveButton(R.string.sgb_yes, (dialog, which) -> callLI26(id))
                .setNegativeButton(R.string.sgb_no, (dialog, which) -> dialog.dismiss())
                .create().show();
    }

    /**
     * Parses the licence end date as a UTC timestamp in the pattern yyyy-MM-dd'T'HH:mm:ss'Z' and
     * reformats it as day, short English month and four-digit year. The output formatter uses the
     * device time zone, so a value near midnight UTC can show the neighbouring day. A parse
     * failure returns null.
     */
    private String getDcmEndDtText() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        df.setTimeZone(TimeZone.getTimeZone("UTC"));

        SimpleDateFormat target_df = new SimpleDateFormat("d MMM yyyy", Locale.US);

        String dcmEndDtText = AppMain.getLicenseInfo().getDcmEndDt();
        Date date = null;
        try {
            date = df.parse(dcmEndDtText);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        return target_df.format(date);
    }

    /**
     * Runs the "xx-LI-021" task with "2" and the inside code. Message 0 with a result code of 1
     * hands the raw response to handleResponseLI21. Message 0 with any other code, or message 3,
     * shows a network failure, and other message values are ignored.
     */
    private void callLI21(final String insideCode) {

        final HttpInfo info = new HttpInfo();

        Handler uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        if (info.getResultCode() == 1) {
                            handleResponseLI21(LicenseDetailInformationActivity.this, (String) msg.obj);
                        } else {
                            DialogFactory.show(LicenseDetailInformationActivity.this, DialogFactory.DialogType.ERROR, R.string.sgm_err_net_failed, null);
                        }
                        break;
                    case 3:
                        DialogFactory.show(LicenseDetailInformationActivity.this, DialogFactory.DialogType.ERROR, R.string.sgm_err_net_failed, null);
                        break;
                }
            }
        };

        AsyncTaskManager manager = new AsyncTaskManager(this, "xx-LI-021", uiHandler, true, false, info);
        manager.execute(new String[]{"2", insideCode});
    }

    /**
     * Reads only the result field. One code logs in again at once, two codes show an error and
     * then log in again, one code reports the count limit, and any other code or a parse exception
     * shows the default error.
     */
    private void handleResponseLI21(Context context, String rawResponse) {
        LI_Output output = new LI_Output();

        try {
            output.parseResponseLI_ResultOnly(rawResponse);
            if ("030200100000".equals(output.getResult())) {
                reloginToHome();
            } else if ("130200101001".equals(output.getResult()) || "230200101001".equals(output.getResult())) {
                DialogFactory.show((Activity) context, DialogFactory.DialogType.ERROR, R.string.sgm_license_error_2, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        reloginToHome();
                    }
                });
            } else if ("230200100106".equals(output.getResult())) {
                //車台数登録上限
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
     * Runs the "xx-LI-026" task with the user id and the licence inside code, writing into the
     * shared mInfo.
     */
    private void callLI26(final String userInsideId) {

        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                int errorMessagId = 0;

                // Message 0 fails only when mInfo's result code is not 1; messages 1 and 3 always
                // fail. Any other message value is judged only by the payload check below.
                switch (msg.what) {
                    case 0:
                        if (mInfo.getResultCode() != 1) {
                            errorMessagId = DialogFactory.MSG_CONNECTION_FAILED;
                        }
                        break;
                    case 1:
                    case 3:
                        errorMessagId = DialogFactory.MSG_CONNECTION_FAILED;
                        break;
                }

                // A null or empty payload counts as a failure even after a successful message 0.
                String err = (String) msg.obj;
                if (err == null || err.length() == 0) {
                    errorMessagId = DialogFactory.MSG_CONNECTION_FAILED;
                }

                if (errorMessagId == 0) {
                    handleLI26Response((String) msg.obj, userInsideId);
                } else {
                    Log.e(Tag, "API error MessageID : " + errorMessagId);
                    DialogFactory.show(LicenseDetailInformationActivity.this, DialogFactory.DialogType.ERROR, errorMessagId);
                }
            }
        };

        AsyncTaskManager manager = new AsyncTaskManager(this, "xx-LI-026", handler, true, false, mInfo);

        manager.execute(new String[]{userInsideId, AppMain.getLicenseInfo().getInsideCode()});

    }

    /**
     * Any error text from LI26Output, or a parse exception turned into the connection-failed text,
     * is only logged, and the list is left as it is. On success, the row with the matching id is
     * removed and the list refreshed.
     */
    private void handleLI26Response(String rawResponse, String userInsideId) {
        String errMsg;
        LI26Output output = null;

        try {
            output = new LI26Output(rawResponse);
            errMsg = output.getErrMsg(this);
        } catch (XmlPullParserException | IOException e) {
            errMsg = getString(DialogFactory.MSG_CONNECTION_FAILED);
        }

        if (errMsg != null) {
            Log.e(Tag, "API error : " + errMsg);
            return;
        }

        if (output != null) {
            FormItem toDelete = null;
            // The loop does not stop at the first hit, so if ids repeat, the last matching row is
            // the one removed.
            for (FormItem item : formData) {
                if (item.getId().equals(userInsideId)) {
                    toDelete = item;
                }
            }

            formData.remove(toDelete);

            updateData();
        }
    }

    /**
     * Sets login type 10 and repeats the common login with the stored id and password through
     * "xx-LI-001".
     */
    private void reloginToHome() {
        AppMain.setLoginType(10);
        loginLiCmn(AppMain.getLoginId(), AppMain.getLoginPassword(),
                true, "xx-LI-001", this);
    }

    /**
     * Binds FormItems to rows of the sharer list, showing each item's value as the user name.
     */
    static class Adapter extends RecylerViewBaseAdapter<Adapter.ViewHolder> {
        static class ViewHolder extends RecylerViewBaseAdapter.ViewHolder {
            TextView mTextViewUserName;

            ViewHolder(View itemView) {
                super(itemView);

                mTextViewUserName = itemView.findViewById(R.id.license_detail_info_user_name);

                // For DCM
                if (!AppMain.isVehicleKindDCM()
                        || !AppMain.getLicenseInfo().getStatus().equals("2")) {
                    // Rows respond to taps only for DCM vehicles with status "2", so in every
                    // other case the arrow is hidden and the name dimmed to 60% opacity.
                    ImageView imgItemUserArrow = itemView.findViewById(R.id.license_detail_info_user_arrow);
                    imgItemUserArrow.setVisibility(View.INVISIBLE);

                    mTextViewUserName.setAlpha(0.6f);
                }
            }

            /**
             * The value holds the sharer name set by updateInfo.
             */
            void bindItems(FormItem data) {
                mTextViewUserName.setText(data.getValue());
            }
        }

        /**
         * Delegates to the base adapter's setDataList, the same method updateData uses later.
         */
        Adapter(List<FormItem> formItems) {
            setDataList(formItems);
        }

        @Override
        protected ViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType) {
            // Inflated with attachToRoot false because RecyclerView attaches the row itself.
            View itemRoot = LayoutInflater.from(parent.getContext()).inflate(R.layout.formitem_license_detail_info_user, parent, false);

            return new ViewHolder(itemRoot);
        }

        @Override
        public void onBindView(ViewHolder holder, FormItem item) {
            holder.bindItems(item);
        }
    }

}
