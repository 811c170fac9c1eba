/*
 * Shows the door part of a vehicle remote check: the bonnet, the four side doors, and either a
 * back door or a trunk, plus the time the data was last updated. newInstance packs the vehicle
 * data and the settable-item data into arguments as JSON. onCreateView unpacks them and works out
 * which remote operations are allowed, and onViewCreated fills each status view through
 * RemoteCheckAdapter. The visible status texts then decide the "accidentally" flags, which drive
 * the tab icon in RemoteCheckActivity and whether the bottom remote-operation button is enabled.
 * bottomButtonAction and bottomButtonActionFinish bracket one remote operation, and
 * updateTabFragmentData swaps in fresh data between them.
 */
package th.co.fenrano.smartGBOOK.launcher.ui.remotecheck;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.activity.RemoteCheckActivity;
import th.co.fenrano.smartGBOOK.launcher.data.I205020501Param;
import th.co.fenrano.smartGBOOK.launcher.data.I205020701Param;
import th.co.fenrano.smartGBOOK.launcher.util.BundleSerializer;
import th.co.fenrano.smartGBOOK.launcher.util.Utility;

public class RemoteCheckDoorFragment extends Fragment implements RemoteCheckTabFragmentAction {

    /**
     * Door view of the latest vehicle data; it is null when no data was passed, and then the whole
     * status section is skipped and the button stays disabled.
     */
    private I205020701Param.OperationOblivionData_Door doorParam;
    /**
     * Read from the same JSON as doorParam; it is used only to choose the car image.
     */
    private I205020701Param.OperationOblivionData_Window windowParam;
    private ImageView bonnetImage, carImage, bottomButton, bottomButtonInside, doorFrontRightImage, doorFrontRightErrorImage, doorFrontRightErrorIconImage,
            doorFrontLeftImage, doorFrontLeftErrorImage, doorFrontLeftErrorIconImage, doorRearRightImage, doorRearRightErrorImage, doorRearRightErrorIconImage,
            doorRearLeftImage, doorRearLeftErrorImage, doorRearLeftErrorIconImage, doorBackImage, doorBackErrorImage, doorBackErrorIconImage, doorTrunkImage,
            doorTrunkErrorImage, bonnetErrorImage;
    private RemoteCheckTabFragmentBottomButtonClickListener mListener;
    private TextView doorUpdateDate, bonnetStatus, doorFrontRightStatus, doorFrontLeftStatus, doorRearRightStatus, doorRearLeftStatus, doorBackStatus, doorTrunkStatus;
    /**
     * Passed to the activity once, on the first tab-icon update, then cleared so later updates
     * pass null.
     */
    private String tabSelectItem;
    /**
     * Set from the visible status texts: DL covers the four side doors, BD the back door, and All
     * also includes the bonnet and the back door or trunk.
     */
    private boolean isAccidentallyDL, isAccidentallyBD, isAccidentallyAll;
    /**
     * Whether the settable items allow the side-door (DL) and back-door (BD) remote operations;
     * either one can enable the bottom button.
     */
    private boolean isEnableDLRemoteOperation, isEnableBDRemoteOperation;

    public RemoteCheckDoorFragment() {
        mListener = null;
        isAccidentallyDL = false;
        isAccidentallyBD = false;
        isAccidentallyAll = false;
        isEnableDLRemoteOperation = false;
        isEnableBDRemoteOperation = false;
    }

    /**
     * A null rcInfo, null vehicle data or null settable info is stored as a null string under its
     * key, so onCreateView gets null models back for those parts.
     */
    public static RemoteCheckDoorFragment newInstance(I205020701Param rcInfo, I205020501Param rcSettableInfo, String tabSelectItem) {
        RemoteCheckDoorFragment fragment = new RemoteCheckDoorFragment();
        Bundle args = new Bundle();

        I205020701Param.OperationOblivionData lastVehicleInfoRemoteCheck = null;
        if (rcInfo != null) lastVehicleInfoRemoteCheck = rcInfo.getOperationOblivionData();
        String json = null;
        if (lastVehicleInfoRemoteCheck != null) json = new Gson().toJson(lastVehicleInfoRemoteCheck);
        // The whole OperationOblivionData goes in as one JSON string, so it can later be read both
        // as a door view and as a window view.
        args.putString("ParamLatestVehicleInfoRemoteCheck", json);

        json = null;
        if (rcSettableInfo != null) json = new Gson().toJson(rcSettableInfo);
        args.putString("ParamSettableItemRemoteCheck", json);

        args.putString("bundle_tab_select_item", tabSelectItem);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The models are rebuilt from the argument JSON on each view creation, so the fragment
        // keeps only strings in its arguments.
        Bundle args = getArguments();

        String serializableString = BundleSerializer.getSerializableStringFromBundle(args, "ParamSettableItemRemoteCheck");
        I205020501Param rcSettableInfo = new Gson().fromJson(serializableString, I205020501Param.class);

        serializableString = BundleSerializer.getSerializableStringFromBundle(args, "ParamLatestVehicleInfoRemoteCheck");
        // Both parses use the same string; each one fills only the fields its class declares, so
        // one JSON serves the door and window views.
        doorParam = new Gson().fromJson(serializableString, I205020701Param.OperationOblivionData_Door.class);
        windowParam = new Gson().fromJson(serializableString, I205020701Param.OperationOblivionData_Window.class);

        // TextUtils.equals is null-safe, so a missing DlInfo counts as disabled rather than
        // throwing; only the exact string "1" enables the operation.
        isEnableDLRemoteOperation = rcSettableInfo != null && TextUtils.equals(rcSettableInfo.getDlInfo(), "1");
        // BD needs both a non-null DlTarget and a BdInfo of exactly "1".
        isEnableBDRemoteOperation = rcSettableInfo != null && rcSettableInfo.getDlTarget() != null && TextUtils.equals(rcSettableInfo.getDlTarget().getBdInfo(), "1");

        // Read last, because the inflated view below does not depend on it.
        tabSelectItem = args.getString("bundle_tab_select_item", null);
        return inflater.inflate(R.layout.fragment_remote_check_door, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bottomButton = view.findViewById(R.id.remote_check_bottom_button_door);
        bottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mListener != null) {
                    mListener.onButtonClick(bottomButton.getId());
                }
            }
        });

        doorUpdateDate = view.findViewById(R.id.remote_check_update_date);
        // The update time is formatted even when doorParam is null, by passing null to the
        // formatter.
        String formatTime = Utility.formatTimeStampToLicenseUpdated(doorParam == null ? null : doorParam.getDateTime());
        doorUpdateDate.setText(getString(R.string.sgt_driving_data_updated_time, formatTime));

        bonnetStatus = view.findViewById(R.id.remote_check_car_door_bonnet_status);
        bonnetImage = view.findViewById(R.id.remote_check_car_door_bonnet);
        bonnetErrorImage = view.findViewById(R.id.remote_check_car_door_bonnet_error);

        doorFrontRightStatus = view.findViewById(R.id.remote_check_car_door_front_right_status);
        doorFrontRightImage = view.findViewById(R.id.remote_check_car_door_front_right);
        doorFrontRightErrorImage = view.findViewById(R.id.remote_check_car_door_front_right_error);
        doorFrontRightErrorIconImage = view.findViewById(R.id.remote_check_car_door_front_right_error_icon);

        doorFrontLeftStatus = view.findViewById(R.id.remote_check_car_door_front_left_status);
        doorFrontLeftImage = view.findViewById(R.id.remote_check_car_door_front_left);
        doorFrontLeftErrorImage = view.findViewById(R.id.remote_check_car_door_front_left_error);
        doorFrontLeftErrorIconImage = view.findViewById(R.id.remote_check_car_door_front_left_error_icon);

        doorRearRightStatus = view.findViewById(R.id.remote_check_car_door_rear_right_status);
        doorRearRightImage = view.findViewById(R.id.remote_check_car_door_rear_right);
        doorRearRightErrorImage = view.findViewById(R.id.remote_check_car_door_rear_right_error);
        doorRearRightErrorIconImage = view.findViewById(R.id.remote_check_car_door_rear_right_error_icon);

        doorRearLeftStatus = view.findViewById(R.id.remote_check_car_door_rear_left_status);
        doorRearLeftImage = view.findViewById(R.id.remote_check_car_door_rear_left);
        doorRearLeftErrorImage = view.findViewById(R.id.remote_check_car_door_rear_left_error);
        doorRearLeftErrorIconImage = view.findViewById(R.id.remote_check_car_door_rear_left_error_icon);

        doorBackStatus = view.findViewById(R.id.remote_check_car_door_back_status);
        doorBackImage = view.findViewById(R.id.remote_check_car_door_back);
        doorBackErrorImage = view.findViewById(R.id.remote_check_car_door_back_error);
        doorBackErrorIconImage = view.findViewById(R.id.remote_check_car_door_back_error_icon);

        doorTrunkStatus = view.findViewById(R.id.remote_check_car_door_trunk_status);
        doorTrunkImage = view.findViewById(R.id.remote_check_car_door_trunk);
        doorTrunkErrorImage = view.findViewById(R.id.remote_check_car_door_trunk_error);


        carImage = view.findViewById(R.id.remote_check_car_img);

        // A sunroof image is chosen when the window data reports Srpos, otherwise the plain remote
        // image; if the chosen bitmap is null, the layout's own image stays.
        Bitmap imageSource;
        if (windowParam != null && windowParam.getSrpos() != null) {
            imageSource = AppMain.getAmazonS3Image().getSunroofImage();
        } else {
            imageSource = AppMain.getAmazonS3Image().getRemoteImage();
        }
        if (imageSource != null) carImage.setImageBitmap(imageSource);

        bottomButtonInside = view.findViewById(R.id.remote_check_bottom_button_door_inside);
        // The order matters: the bonnet and door statuses must be written into their TextViews
        // before the flag update, because checkAccidentally reads the displayed text.
        if (doorParam != null) {
            RemoteCheckAdapter.setStatusAndImage(this, bonnetStatus, bonnetImage, bonnetErrorImage, null, doorParam.getHdcy(), null, false);
            updateDoorLockDisplay();

            // back door data takes precedence; otherwise the trunk is shown if reported
            if (doorParam.getBcty() != null || doorParam.getLswb() != null) {
                updateBackDoorLockDisplay();
            } else if (doorParam.getLgcy() != null) {
                updateTrunkCloseDisplay();
            }
            setAccidentallyAllRemoteOperationAndTabIconVisibilityAndBottomButtonVisibility();
        } else {
            // With no door data nothing is rendered and the button is only dimmed and disabled;
            // the tab icon is not updated.
            bottomButtonDisabled();
        }
    }

    /**
     * Maps the two front-door value pairs onto the right and left views according to the steering
     * side taken from the dispatch model, and hides each rear door that lacks data.
     */
    private void updateDoorLockDisplay() {
        String carStreeringWheel = "";
        // Example: the model "ABC1R-XYZ" splits into two parts, and the last character of "ABC1R"
        // is "R". Any other shape, such as no dash or two dashes, leaves the side empty, which
        // takes the non-"R" mapping.
        String dispatchModelCode = AppMain.getSelectLisense().getDispatchModel();
        if (dispatchModelCode != null) {
            String[] modelCode = AppMain.getSelectLisense().getDispatchModel().split("-");
            if (modelCode.length == 2) {
                String modelName = modelCode[0];
                if (modelName.length() > 0) {
                    carStreeringWheel = modelName.substring(modelName.length() - 1);
                }
            }
        }

        // When the side is "R", the front right shows Lswd/Dcty and the front left shows
        // Lswp/Pcty; otherwise the two pairs swap.
        RemoteCheckAdapter.setStatusAndImage(this, doorFrontRightStatus, doorFrontRightImage, doorFrontRightErrorImage, doorFrontRightErrorIconImage,
                TextUtils.equals("R", carStreeringWheel) ? doorParam.getLswd() : doorParam.getLswp(), TextUtils.equals("R", carStreeringWheel) ? doorParam.getDcty() : doorParam.getPcty(), isEnableDLRemoteOperation);
        RemoteCheckAdapter.setStatusAndImage(this, doorFrontLeftStatus, doorFrontLeftImage, doorFrontLeftErrorImage, doorFrontLeftErrorIconImage,
                TextUtils.equals("R", carStreeringWheel) ? doorParam.getLswp() : doorParam.getLswd(), TextUtils.equals("R", carStreeringWheel) ? doorParam.getPcty() : doorParam.getDcty(), isEnableDLRemoteOperation);

        // A rear door is drawn only when both of its values exist; otherwise all four of its views
        // are made INVISIBLE, which later makes checkAccidentally ignore it.
        if (doorParam.getLswr() != null && doorParam.getRrcy() != null) {
            RemoteCheckAdapter.setStatusAndImage(this, doorRearRightStatus, doorRearRightImage, doorRearRightErrorImage, doorRearRightErrorIconImage, doorParam.getLswr(), doorParam.getRrcy(), isEnableDLRemoteOperation);
        } else {
            doorRearRightStatus.setVisibility(View.INVISIBLE);
            doorRearRightImage.setVisibility(View.INVISIBLE);
            doorRearRightErrorImage.setVisibility(View.INVISIBLE);
            doorRearRightErrorIconImage.setVisibility(View.INVISIBLE);
        }

        if (doorParam.getLswl() != null && doorParam.getRlcy() != null) {
            RemoteCheckAdapter.setStatusAndImage(this, doorRearLeftStatus, doorRearLeftImage, doorRearLeftErrorImage, doorRearLeftErrorIconImage, doorParam.getLswl(), doorParam.getRlcy(), isEnableDLRemoteOperation);
        } else {
            doorRearLeftStatus.setVisibility(View.INVISIBLE);
            doorRearLeftImage.setVisibility(View.INVISIBLE);
            doorRearLeftErrorImage.setVisibility(View.INVISIBLE);
            doorRearLeftErrorIconImage.setVisibility(View.INVISIBLE);
        }

        // Computed from the text that setStatusAndImage just wrote, so it must run after all four
        // door updates.
        isAccidentallyDL = checkAccidentally(doorFrontRightStatus) || checkAccidentally(doorFrontLeftStatus) || checkAccidentally(doorRearRightStatus) || checkAccidentally(doorRearLeftStatus);
    }

    /**
     * Shows the back door section, taking part in the BD remote operation, and hides the trunk
     * views so that only one of the two appears.
     */
    private void updateBackDoorLockDisplay() {
        RemoteCheckAdapter.setStatusAndImage(this, doorBackStatus, doorBackImage, doorBackErrorImage, doorBackErrorIconImage, doorParam.getLswb(), doorParam.getBcty(), isEnableBDRemoteOperation);
        isAccidentallyBD = checkAccidentally(doorBackStatus);
        doorBackStatus.setVisibility(View.VISIBLE);
        doorTrunkStatus.setVisibility(View.INVISIBLE);
        doorTrunkImage.setVisibility(View.INVISIBLE);
        doorTrunkErrorImage.setVisibility(View.INVISIBLE);
    }

    /**
     * The trunk has no error icon and never takes part in a remote operation, so it passes null
     * and false; the back door views are hidden in its place.
     */
    private void updateTrunkCloseDisplay() {
        RemoteCheckAdapter.setStatusAndImage(this, doorTrunkStatus, doorTrunkImage, doorTrunkErrorImage, null, doorParam.getLgcy(), null, false);
        doorTrunkStatus.setVisibility(View.VISIBLE);
        doorBackStatus.setVisibility(View.INVISIBLE);
        doorBackImage.setVisibility(View.INVISIBLE);
        doorBackErrorImage.setVisibility(View.INVISIBLE);
        doorBackErrorIconImage.setVisibility(View.INVISIBLE);
    }

    // checks all doors for open/unlocked state and updates the tab icon and bottom button
    @Override
    public void setAccidentallyAllRemoteOperationAndTabIconVisibilityAndBottomButtonVisibility() {
        // Uses the same rule as onViewCreated: back-door data takes precedence over trunk data. If
        // neither is reported, isAccidentallyAll keeps its previous value.
        boolean isEnableBC = doorParam.getBcty() != null || doorParam.getLswb() != null;
        boolean isEnableRF = doorParam.getLgcy() != null;
        if (isEnableBC) {
            isAccidentallyAll = isAccidentallyDL || checkAccidentally(bonnetStatus) || isAccidentallyBD;
        } else if (isEnableRF) {
            isAccidentallyAll = isAccidentallyDL || checkAccidentally(bonnetStatus) || checkAccidentally(doorTrunkStatus);
        }

        ((RemoteCheckActivity) getActivity()).changeTabIconVisibility(getString(R.string.sgt_remote_check_tab_title_door), isAccidentallyAll ? 2 : 0, tabSelectItem);
        // Cleared after the first use, so a refresh after a remote operation does not pass the tab
        // selection again.
        tabSelectItem = null;

        // The button is active only when a flagged group can also be operated remotely. Example:
        // doors unlocked with DL disabled but back door flagged with BD enabled gives alpha 1 and
        // enabled.
        bottomButton.setAlpha((isEnableDLRemoteOperation && isAccidentallyDL) || (isEnableBDRemoteOperation && isAccidentallyBD) ? 1F : 0.5F);
        bottomButton.setEnabled((isEnableDLRemoteOperation && isAccidentallyDL) || (isEnableBDRemoteOperation && isAccidentallyBD));
        bottomButtonInside.setAlpha((isEnableDLRemoteOperation && isAccidentallyDL) || (isEnableBDRemoteOperation && isAccidentallyBD) ? 1F : 0.5F);
    }

    @Override
    public void updateTabFragmentData(I205020701Param.OperationOblivionData data) {
        // Converts the general data into the door view by a JSON round trip. Only doorParam and
        // the date change here; the status views are redrawn later by bottomButtonActionFinish on
        // success.
        doorParam = new Gson().fromJson(new Gson().toJson(data), I205020701Param.OperationOblivionData_Door.class);
        String formatTime = Utility.formatTimeStampToLicenseUpdated(doorParam == null ? null : doorParam.getDateTime());
        doorUpdateDate.setText(getString(R.string.sgt_driving_data_updated_time, formatTime));
    }

    public boolean getIsEnableBDRemoteOperationInfo() {
        return isEnableBDRemoteOperation;
    }

    /**
     * True only when the back door is flagged and none of the side doors is.
     */
    public boolean getIsOnlyAccidentallyEnableBDRemoteOperation() {
        return isAccidentallyBD && !isAccidentallyDL;
    }

    // locked, closed and no data are treated as normal vehicle status
    private boolean checkAccidentally(TextView status) {
        // A hidden status view, such as a missing rear door or the unused back/trunk section,
        // never counts as flagged.
        if (status != null && status.getVisibility() == View.VISIBLE) {
            Context context = AppMain.getApp().getApplicationContext();
            return !TextUtils.equals(status.getText(), Utility.getLocalizedString(context, R.string.sgt_remote_check_status_locked)) &&
                    !TextUtils.equals(status.getText(), Utility.getLocalizedString(context, R.string.sgt_remote_check_status_closed)) &&
                    !TextUtils.equals(status.getText(), Utility.getLocalizedString(context, R.string.sgt_remote_check_status_no_data));
        }

        return false;
    }

    /**
     * Returns true when none of the five door status texts equals the localized "open" string. It
     * also returns true while any of those views is still null, before onViewCreated.
     */
    private boolean checkDoorNotAnyOpen() {
        if (doorFrontRightStatus != null && doorFrontLeftStatus != null && doorRearRightStatus != null && doorRearLeftStatus != null && doorBackStatus != null) {
            Context context = AppMain.getApp().getApplicationContext();
            String open = Utility.getLocalizedString(context, R.string.sgt_remote_check_status_open);

            return !TextUtils.equals(doorFrontRightStatus.getText(), open) && !TextUtils.equals(doorFrontLeftStatus.getText(), open) &&
                    !TextUtils.equals(doorRearRightStatus.getText(), open) && !TextUtils.equals(doorRearLeftStatus.getText(), open) && !TextUtils.equals(doorBackStatus.getText(), open);
        }

        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity has to implement the listener, or attaching fails with a
        // RuntimeException.
        if (context instanceof RemoteCheckTabFragmentBottomButtonClickListener) {
            mListener = (RemoteCheckTabFragmentBottomButtonClickListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement RemoteCheckTabFragmentBottomButtonClickListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detach the click handler finds a null listener and does nothing.
        mListener = null;
    }


    // -------------------------------------- bottom button action -------------------------------
    @Override
    public void bottomButtonAction() {
        // Disables the button before showing the loading GIF in it, so it cannot be tapped again
        // during the operation.
        bottomButtonDisabled();
        Glide.with(this)
                .asGif()
                .load(R.raw.loading_ellipse)
                .into(bottomButton);
    }

    @Override
    public void bottomButtonActionFinish(boolean isSuccess) {
        // Replaces the loading GIF with the normal button image in both outcomes.
        bottomButton.setImageResource(R.drawable.btn_remocon);

        // On failure the button is fully re-enabled so the user can retry, without rechecking the
        // flags.
        if (!isSuccess) {
            bottomButton.setAlpha(1F);
            bottomButton.setEnabled(true);
            bottomButtonInside.setAlpha(1F);
        } else {
            // On success only the sections whose remote operation is enabled are redrawn from the
            // doorParam set by updateTabFragmentData; then the flags, the tab icon and the button
            // are recomputed.
            if (doorParam != null) {
                if (isEnableDLRemoteOperation) updateDoorLockDisplay();

                if (isEnableBDRemoteOperation) {
                    if (doorParam.getBcty() != null || doorParam.getLswb() != null) {
                        updateBackDoorLockDisplay();
                    } else if (doorParam.getLgcy() != null) {
                        updateTrunkCloseDisplay();
                    }
                }

                setAccidentallyAllRemoteOperationAndTabIconVisibilityAndBottomButtonVisibility();
            }
        }
    }

    @Override
    public void bottomButtonDisabled() {
        // Dims the button and its inner image to half alpha and blocks clicks.
        bottomButton.setAlpha(0.5F);
        bottomButton.setEnabled(false);
        bottomButtonInside.setAlpha(0.5F);
    }
}
