/*
 * Shows the open or closed state of four power windows and a moon roof, and drives the
 * remote-operation button for them. newInstance turns the vehicle data and the settable items into
 * JSON strings in the arguments bundle. onCreateView reads them back and decides whether
 * power-window remote operation is allowed. onViewCreated binds the views, fills each status
 * through RemoteCheckAdapter, then sets the tab icon and button from the label texts. The host
 * must implement RemoteCheckTabFragmentBottomButtonClickListener and be a RemoteCheckActivity.
 * bottomButtonAction and bottomButtonActionFinish bracket a remote operation by showing a loading
 * GIF on the button and then restoring it.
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

/**
 * Implements the tab callbacks so the hosting activity can push new data and drive the button
 * through a remote operation.
 */
public class RemoteCheckWindowFragment extends Fragment implements RemoteCheckTabFragmentAction {
    // bottom button
    private ImageView bottomButton;
    /**
     * Dimmed together with bottomButton but has no click listener of its own.
     */
    private ImageView bottomButtonInside;
    /**
     * Taken from the host context in onAttach and cleared in onDetach, so clicks made while
     * detached are dropped.
     */
    private RemoteCheckTabFragmentBottomButtonClickListener mListener = null;

    // data
    private I205020701Param.OperationOblivionData_Window windowParam;
    /**
     * True when any visible power-window label shows text other than closed or no-data;
     * updatePowerWindowDisplay recomputes it.
     */
    private boolean isAccidentallyPW = false;
    /**
     * Also counts the moon roof; decides only the tab icon, not the button.
     */
    private boolean isAccidentallyAll = false;
    /**
     * Stays null until onCreateView assigns it; setIsEnablePWRemoteOperation itself only yields
     * true or false.
     */
    private Boolean isEnablePWRemoteOperation = null;
    /**
     * Passed once to changeTabIconVisibility and then set to null, so the selection applies only
     * to the first render.
     */
    private String tabSelectItem;

    // update
    private TextView windowUpdateDate;

    // 車のウィンドウ
    private TextView windowFrontRightStatus;
    private ImageView windowFrontRightImage;
    private ImageView windowFrontRightErrorImage;
    private ImageView windowFrontRightErrorIconImage;

    private TextView windowFrontLeftStatus;
    private ImageView windowFrontLeftImage;
    private ImageView windowFrontLeftErrorImage;
    private ImageView windowFrontLeftErrorIconImage;

    private ImageView carImage;
    private TextView windowRearRightStatus;
    private ImageView windowRearRightImage;
    private ImageView windowRearRightErrorImage;
    private ImageView windowRearRightErrorIconImage;

    private TextView windowRearLeftStatus;
    private ImageView windowRearLeftImage;
    private ImageView windowRearLeftErrorImage;
    private ImageView windowRearLeftErrorIconImage;

    // ムーンルーフ
    private TextView moonRoofStatus;
    private ImageView moonRoofImage;
    private ImageView moonRoofErrorImage;

    /**
     * The framework recreates fragments through this no-argument constructor, so all input must
     * travel in the arguments bundle.
     */
    public RemoteCheckWindowFragment() {
        // Required empty public constructor
    }

    /**
     * @param remoteVehicleInfoParam   車両情報(遠隔操作時の車両情報/走行データなし）
     * @param remoteSettableParams    遠隔操作設定可能項目
     * @param tabSelectItem    タブ選択項目
     * @return A new instance of fragment RemoteCheckWindowFragment.
     */
    public static RemoteCheckWindowFragment newInstance(I205020701Param remoteVehicleInfoParam,
                                                        I205020501Param remoteSettableParams,
                                                        String tabSelectItem) {
        // A null parameter still stores its key, with a null string value.
        Bundle args = new Bundle();
        String ParamLatestVehicleInfoRemoteCheck = null;

        // Only the OperationOblivionData part is stored; onCreateView later reads that same JSON
        // back as the window subtype.
        if (remoteVehicleInfoParam != null && remoteVehicleInfoParam.getOperationOblivionData() != null) {
            ParamLatestVehicleInfoRemoteCheck = new Gson().toJson(remoteVehicleInfoParam.getOperationOblivionData());
        }
        String ParamSettableItemRemoteCheck = null;
        if (remoteSettableParams != null)
            ParamSettableItemRemoteCheck = new Gson().toJson(remoteSettableParams);

        // These keys must match the ones read in onCreateView.
        args.putString("ParamLatestVehicleInfoRemoteCheck", ParamLatestVehicleInfoRemoteCheck);
        args.putString("ParamSettableItemRemoteCheck", ParamSettableItemRemoteCheck);
        args.putString("bundle_tab_select_item", tabSelectItem);

        RemoteCheckWindowFragment fragment = new RemoteCheckWindowFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Bundle args = getArguments();

        // 遠隔操作可否項目
        String remoteSettableItemParam = BundleSerializer.getSerializableStringFromBundle(args, "ParamSettableItemRemoteCheck");

        // Gson returns null for a null JSON string, and setIsEnablePWRemoteOperation then yields
        // false.
        I205020501Param remoteSettableItem = new Gson().fromJson(remoteSettableItemParam, I205020501Param.class);
        // 設定可能項目からパワーウィンドウの遠隔操作が使えるか
        this.isEnablePWRemoteOperation = setIsEnablePWRemoteOperation(remoteSettableItem);

        String remoteCheckVehicleInfoParam = BundleSerializer.getSerializableStringFromBundle(args, "ParamLatestVehicleInfoRemoteCheck");
        // Fields missing from the JSON stay null; for example, no srpos later hides the moon roof
        // row.
        this.windowParam = new Gson().fromJson(remoteCheckVehicleInfoParam, I205020701Param.OperationOblivionData_Window.class);

        this.tabSelectItem = args.getString("bundle_tab_select_item", null);
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_remote_check_window, container, false);
    }

    /**
     * Only the exact string "1" enables operation; "0", an empty string or a missing item all give
     * false.
     */
    private Boolean setIsEnablePWRemoteOperation(I205020501Param remoteSettableParams) {
        if (remoteSettableParams != null && remoteSettableParams.getPwInfo() != null) {
            return TextUtils.equals(remoteSettableParams.getPwInfo(), "1");
        }
        else {
            return false;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 遠隔操作ボタン
        bottomButton = view.findViewById(R.id.remote_check_bottom_button_window);
        // Forwards the button id so the listener can tell which tab's button was pressed.
        bottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onButtonClick(bottomButton.getId());
                }
            }
        });

        // 車両データ更新日時
        windowUpdateDate = view.findViewById(R.id.remote_check_update_date);
        // With no data, null goes to the formatter, so the label shows whatever it returns for a
        // missing timestamp.
        String updatedDate = Utility.formatTimeStampToLicenseUpdated(windowParam == null? null :windowParam.getDateTime());
        windowUpdateDate.setText(getString(R.string.sgt_driving_data_updated_time, updatedDate));

        windowFrontRightStatus = view.findViewById(R.id.remote_check_car_window_front_right_status);
        windowFrontRightImage = view.findViewById(R.id.remote_check_car_window_front_right);
        windowFrontRightErrorImage = view.findViewById(R.id.remote_check_car_window_front_right_error);
        windowFrontRightErrorIconImage = view.findViewById(R.id.remote_check_car_window_front_right_error_icon);

        windowFrontLeftStatus = view.findViewById(R.id.remote_check_car_window_front_left_status);
        windowFrontLeftImage = view.findViewById(R.id.remote_check_car_window_front_left);
        windowFrontLeftErrorImage = view.findViewById(R.id.remote_check_car_window_front_left_error);
        windowFrontLeftErrorIconImage = view.findViewById(R.id.remote_check_car_window_front_left_error_icon);

        windowRearRightStatus = view.findViewById(R.id.remote_check_car_window_rear_right_status);
        windowRearRightImage = view.findViewById(R.id.remote_check_car_window_rear_right);
        windowRearRightErrorImage = view.findViewById(R.id.remote_check_car_window_rear_right_error);
        windowRearRightErrorIconImage = view.findViewById(R.id.remote_check_car_window_rear_right_error_icon);

        windowRearLeftStatus = view.findViewById(R.id.remote_check_car_window_rear_left_status);
        windowRearLeftImage = view.findViewById(R.id.remote_check_car_window_rear_left);
        windowRearLeftErrorImage = view.findViewById(R.id.remote_check_car_window_rear_left_error);
        windowRearLeftErrorIconImage = view.findViewById(R.id.remote_check_car_window_rear_left_error_icon);

        moonRoofStatus = view.findViewById(R.id.remote_check_car_window_moon_roof_status);
        moonRoofImage = view.findViewById(R.id.remote_check_car_window_moon_roof);
        moonRoofErrorImage = view.findViewById(R.id.remote_check_car_window_moon_roof_error);
        carImage = view.findViewById(R.id.remote_check_car_img);

        // The sunroof car image is used only when moon roof data exists; if the chosen bitmap is
        // null, the layout's image stays.
        Bitmap carImageBitmap = null;
        if (windowParam != null && windowParam.getSrpos() != null) {
            carImageBitmap =  AppMain.getAmazonS3Image().getSunroofImage();
        } else {
            carImageBitmap =  AppMain.getAmazonS3Image().getRemoteImage();
        }

        if (carImageBitmap != null) {
            carImage.setImageBitmap(carImageBitmap);
        }

        bottomButtonInside = view.findViewById(R.id.remote_check_bottom_button_window_inside);

        // With no data, the button is only disabled, and every status keeps its layout default.
        if (windowParam != null) {
            // INVISIBLE rather than GONE, so the car layout keeps its space.
            if (windowParam.getSrpos() == null) {
                moonRoofStatus.setVisibility(View.INVISIBLE);
                moonRoofImage.setVisibility(View.INVISIBLE);
                moonRoofErrorImage.setVisibility(View.INVISIBLE);
            }
            else {
                moonRoofStatus.setVisibility(View.VISIBLE);
                // The moon roof has no error-icon view and is passed false for operation, whatever
                // the power-window setting is.
                RemoteCheckAdapter.setStatusAndImage(this, moonRoofStatus, moonRoofImage, moonRoofErrorImage, null, windowParam.getSrpos(), null, false);
            }

            // Must come before the next call, because it writes the label texts and
            // isAccidentallyPW that the next call reads.
            updatePowerWindowDisplay();
            setAccidentallyAllRemoteOperationAndTabIconVisibilityAndBottomButtonVisibility();
        } else {
            bottomButtonDisabled();
        }

    }

    /**
     * Uses the last character of the part of the dispatch model before its single hyphen. For
     * "ABC12R-XY" the split gives ["ABC12R","XY"], so the value is "R". Values with no hyphen or
     * with two or more (for example "A-B-C" splits into 3) leave it empty.
     */
    private void updatePowerWindowDisplay() {
        boolean enable = false;
        String dispatchModel = "";

        if (AppMain.getSelectLisense().getDispatchModel() != null && AppMain.getSelectLisense().getDispatchModel().split("-").length == 2) {
            String splitDispatchModel = AppMain.getSelectLisense().getDispatchModel().split("-")[0];
            // Guards a value such as "-XY", where the part before the hyphen is empty and
            // substring would fail.
            if (splitDispatchModel.length() > 0)
                dispatchModel = splitDispatchModel.substring(splitDispatchModel.length() - 1);
        }

        // Treats a null flag the same as false.
        if (this.isEnablePWRemoteOperation != null && this.isEnablePWRemoteOperation) {
            enable = true;
        }
        // When the value is "R", the front-right view shows getPwdrd and the front-left view shows
        // getPwdrp; any other value swaps them.
        RemoteCheckAdapter.setStatusAndImage(this, windowFrontRightStatus, windowFrontRightImage, windowFrontRightErrorImage, windowFrontRightErrorIconImage,
                TextUtils.equals("R", dispatchModel) ? windowParam.getPwdrd() : windowParam.getPwdrp(), null, enable);
        RemoteCheckAdapter.setStatusAndImage(this, windowFrontLeftStatus, windowFrontLeftImage, windowFrontLeftErrorImage, windowFrontLeftErrorIconImage,
                TextUtils.equals("R", dispatchModel) ? windowParam.getPwdrp() : windowParam.getPwdrd(), null, enable);

        // Rear rows without data are hidden, and hidden labels never count in checkAccidentally.
        if (windowParam.getPwdrr() == null){
            windowRearRightStatus.setVisibility(View.INVISIBLE);
            windowRearRightImage.setVisibility(View.INVISIBLE);
            windowRearRightErrorImage.setVisibility(View.INVISIBLE);
            windowRearRightErrorIconImage.setVisibility(View.INVISIBLE);
        } else
            RemoteCheckAdapter.setStatusAndImage(this, windowRearRightStatus, windowRearRightImage, windowRearRightErrorImage, windowRearRightErrorIconImage,
                windowParam.getPwdrr(), null, enable);

        if (windowParam.getPwdrl() == null){
            windowRearLeftStatus.setVisibility(View.INVISIBLE);
            windowRearLeftImage.setVisibility(View.INVISIBLE);
            windowRearLeftErrorImage.setVisibility(View.INVISIBLE);
            windowRearLeftErrorIconImage.setVisibility(View.INVISIBLE);
        } else
            RemoteCheckAdapter.setStatusAndImage(this, windowRearLeftStatus, windowRearLeftImage, windowRearLeftErrorImage, windowRearLeftErrorIconImage,
                windowParam.getPwdrl(), null, enable);

        // Runs after every label above is filled, since it reads their current text and
        // visibility.
        this.isAccidentallyPW = checkAccidentally(windowFrontRightStatus) || checkAccidentally(windowFrontLeftStatus)
                || checkAccidentally(windowRearRightStatus) || checkAccidentally(windowRearLeftStatus);
    }

    @Override
    public void setAccidentallyAllRemoteOperationAndTabIconVisibilityAndBottomButtonVisibility(){
        // 窓全体
        isAccidentallyAll = this.isAccidentallyPW || checkAccidentally(moonRoofStatus);
        ((RemoteCheckActivity)getActivity()).changeTabIconVisibility(getString(R.string.sgt_remote_check_tab_title_window),
                isAccidentallyAll ? 2 : 0, this.tabSelectItem);

        // Later calls, for example from bottomButtonActionFinish, then pass null as the selection.
        this.tabSelectItem = null;
        // With operation not allowed, both button images are hidden. Otherwise the button is
        // enabled at full opacity only when a power window is open; the moon roof never enables
        // it.
        if (!this.isEnablePWRemoteOperation) {
            bottomButton.setVisibility(View.INVISIBLE);
            bottomButtonInside.setVisibility(View.INVISIBLE);
        } else {
            bottomButton.setAlpha(this.isEnablePWRemoteOperation && this.isAccidentallyPW ? 1.0f : 0.5f);
            bottomButton.setEnabled(this.isEnablePWRemoteOperation && this.isAccidentallyPW);
            bottomButtonInside.setAlpha(this.isEnablePWRemoteOperation && this.isAccidentallyPW ? 1.0f : 0.5f);
        }
    }

    @Override
    public void updateTabFragmentData(I205020701Param.OperationOblivionData data) {
        // Round-trips the shared data through Gson to turn it into the window subtype. Only the
        // date label is refreshed here; statuses and flags keep their old values until
        // updatePowerWindowDisplay runs again.
        RemoteCheckWindowFragment.this.windowParam = new Gson().fromJson(new Gson().toJson(data), I205020701Param.OperationOblivionData_Window.class);
        String dateTime = RemoteCheckWindowFragment.this.windowParam == null ? null
                : RemoteCheckWindowFragment.this.windowParam.getDateTime();
        String updatedDate = Utility.formatTimeStampToLicenseUpdated(dateTime);
        windowUpdateDate.setText(getString(R.string.sgt_driving_data_updated_time, updatedDate));
    }

    /**
     * Returns true only for a non-null, visible label whose text matches neither localized string;
     * empty text therefore counts as true.
     */
    private boolean checkAccidentally(TextView textView) {
        boolean isFalse = false;
        if (textView != null && textView.getVisibility() == View.VISIBLE) {
            // Both sides of the comparison use the same localization helper, so a label set by the
            // adapter can match.
            Context appContext = AppMain.getApp().getApplicationContext();
            if (!TextUtils.equals(textView.getText(), Utility.getLocalizedString(appContext, R.string.sgt_remote_check_status_closed)) &&
                    !TextUtils.equals(textView.getText(), Utility.getLocalizedString(appContext, R.string.sgt_remote_check_status_no_data))) {
                isFalse = true;
            }
        }
        return isFalse;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time, so the click handler never needs a type check.
        if (context instanceof RemoteCheckTabFragmentBottomButtonClickListener) {
            mListener = (RemoteCheckTabFragmentBottomButtonClickListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement RemoteCheckTabFragmentBottomButtonClickListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void bottomButtonAction() {
        // Disables and dims the button first, so it cannot be pressed again while the GIF plays.
        bottomButtonDisabled();

        // Glide replaces the button's image with the animated GIF until bottomButtonActionFinish
        // sets the static drawable back.
        Glide.with(this)
                .asGif()
                .load(R.raw.loading_ellipse)
                .into(bottomButton);
    }

    @Override
    public void bottomButtonActionFinish(boolean completed) {
        // Restores the static image in both outcomes before any state is checked.
        bottomButton.setImageResource(R.drawable.btn_remocon);

        // On failure, the button is re-enabled whatever the window state is, and the display is
        // left unrefreshed.
        if (!completed) {
            bottomButton.setAlpha(1.0f);
            bottomButton.setEnabled(true);
            moonRoofErrorImage.setAlpha(1.0f);
            return;
        }

        if (windowParam != null) {
            // Labels are recomputed only when operation is allowed; otherwise the flags from the
            // last render are reused.
            if (this.isEnablePWRemoteOperation != null && this.isEnablePWRemoteOperation) {
                updatePowerWindowDisplay();
            }
            setAccidentallyAllRemoteOperationAndTabIconVisibilityAndBottomButtonVisibility();
        }
    }

    @Override
    public void bottomButtonDisabled() {
        // The moon roof error image is dimmed along with the button.
        bottomButton.setAlpha(0.5f);
        bottomButton.setEnabled(false);
        moonRoofErrorImage.setAlpha(0.5f);
    }
}
