/*
 * Renders the light tab of the remote check screen: clearance lamp, hazard lamp and headlight
 * status rows, the update time, the car image and a bottom remote-operation button. newInstance
 * packs the vehicle operation data and the settable-item settings into the arguments as JSON.
 * onCreateView parses them, and onViewCreated draws each row through RemoteCheckAdapter and sets
 * flags for statuses that read neither off nor no data. The host activity drives the button cycle:
 * a click goes to the listener, bottomButtonAction shows a loading GIF, and
 * bottomButtonActionFinish restores the button or redraws the rows. The button is enabled only
 * when hazard remote operation is allowed and the hazard status is flagged.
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
 * remoteCheck画面の各TabFragmentのUIを担当するクラスのLightに関する部分
 * ・各View部品の状態及びonClickListenerの設定
 * ・各部品の状態にアイコン画像の反映
 */
public class RemoteCheckLightFragment extends Fragment implements RemoteCheckTabFragmentAction {

    private TextView lightUpdateDate;
    private TextView lightClearanceLampStatus;
    private TextView lightHazardLampStatus;
    private TextView lightHeadlightStatus;

    private ImageView bottomButton;
    private ImageView bottomButtonInside;

    private ImageView lightClearanceLampImage;
    private ImageView lightClearanceLampErrorImage;
    private ImageView lightHazardLampImage;
    private ImageView lightHazardLampErrorImage;
    private ImageView lightHeadlightImage;
    private ImageView lightHeadlightErrorImage;
    private ImageView carImage;
    private ImageView lightHazardLampErrorIconImage;

    /**
     * Both fields are parsed from the same JSON of the whole operation data, each keeping only the
     * fields its type declares. Both are null when no data was passed.
     */
    private I205020701Param.OperationOblivionData_Light lightParam;
    private I205020701Param.OperationOblivionData_Window windowParam;

    /**
     * Tab to preselect. It is handed to the activity on the first tab-icon update and then
     * cleared.
     */
    private String tabSelectItem;

    /**
     * Set in onAttach and cleared in onDetach, so clicks that arrive while the fragment is
     * detached are dropped.
     */
    private RemoteCheckTabFragmentBottomButtonClickListener mListener = null;
    /**
     * Each flag is true when the matching status text is neither off nor no data. The hazard and
     * headlight flags are recomputed by their update methods. The all flag drives the tab icon.
     */
    private boolean isAccidentallyHZ = false;
    private boolean isAccidentallyHL = false;
    private boolean isAccidentallyAll = false;
    /**
     * True only when the settable items report "1" for HzInfo or HlInfo.
     */
    private boolean isEnableHZRemoteOperation = false;
    private boolean isEnableHLRemoteOperation = false;

    public static RemoteCheckLightFragment newInstance(I205020701Param latestVehicleInfo, I205020501Param remoteCheckSettableItem, String tabSelectItem) {
        Bundle args = new Bundle();
        // Stores null when there is no data. The keys must match the ones read back in
        // onCreateView.
        args.putString("ParamLatestVehicleInfoRemoteCheck", latestVehicleInfo == null || latestVehicleInfo.getOperationOblivionData() == null ? null : new Gson().toJson(latestVehicleInfo.getOperationOblivionData()));
        args.putString("ParamSettableItemRemoteCheck", remoteCheckSettableItem == null ? null : new Gson().toJson(remoteCheckSettableItem));
        args.putString("bundle_tab_select_item", tabSelectItem);
        RemoteCheckLightFragment fragment = new RemoteCheckLightFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        I205020501Param param = new Gson().fromJson(BundleSerializer.getSerializableStringFromBundle(bundle, "ParamSettableItemRemoteCheck"), I205020501Param.class);
        // Gson skips JSON fields the target class does not declare, so one string yields both the
        // light view and the window view of the same data.
        lightParam = new Gson().fromJson(BundleSerializer.getSerializableStringFromBundle(bundle, "ParamLatestVehicleInfoRemoteCheck"), I205020701Param.OperationOblivionData_Light.class);
        windowParam = new Gson().fromJson(BundleSerializer.getSerializableStringFromBundle(bundle, "ParamLatestVehicleInfoRemoteCheck"), I205020701Param.OperationOblivionData_Window.class);
        // A null settings object or any value other than "1" leaves remote operation off.
        isEnableHZRemoteOperation = (param != null && TextUtils.equals(param.getHzInfo(), "1"));
        isEnableHLRemoteOperation = (param != null && TextUtils.equals(param.getHlInfo(), "1"));
        // The arguments are expected to come from newInstance, because bundle is dereferenced here
        // without a null check.
        tabSelectItem = bundle.getString("bundle_tab_select_item", null);
        return inflater.inflate(R.layout.fragment_remote_check_light, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bottomButton = view.findViewById(R.id.remote_check_bottom_button_light);
        // The click reports the button's view id to the host activity, which is expected to start
        // the operation and call bottomButtonAction.
        bottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onButtonClick(bottomButton.getId());
                }
            }
        });
        lightUpdateDate = view.findViewById(R.id.remote_check_update_date);
        // A null lightParam passes a null timestamp to the formatter.
        String updateDate = Utility.formatTimeStampToLicenseUpdated(lightParam == null ? null : lightParam.getDateTime());
        lightUpdateDate.setText(getString(R.string.sgt_driving_data_updated_time, updateDate));
        lightHeadlightStatus = view.findViewById(R.id.remote_check_car_light_headlight_status);
        lightHeadlightImage = view.findViewById(R.id.remote_check_car_light_headlight);
        lightHeadlightErrorImage = view.findViewById(R.id.remote_check_car_light_headlight_error);
        lightClearanceLampStatus = view.findViewById(R.id.remote_check_car_light_clearance_lamp_status);
        lightClearanceLampImage = view.findViewById(R.id.remote_check_car_light_clearance_lamp);
        lightClearanceLampErrorImage = view.findViewById(R.id.remote_check_car_light_clearance_lamp_error);
        lightHazardLampStatus = view.findViewById(R.id.remote_check_car_light_hazard_lamp_status);
        lightHazardLampImage = view.findViewById(R.id.remote_check_car_light_hazard_lamp);
        lightHazardLampErrorImage = view.findViewById(R.id.remote_check_car_light_hazard_lamp_error);
        lightHazardLampErrorIconImage = view.findViewById(R.id.remote_check_car_light_hazard_lamp_error_icon);
        carImage = view.findViewById(R.id.remote_check_car_img);
        // The sunroof image is used when the window data carries a Srpos value, and the remote
        // image otherwise. If the bitmap is null, the layout's own image stays.
        if (windowParam != null && windowParam.getSrpos() != null) {
            Bitmap carImageBitmap = AppMain.getAmazonS3Image().getSunroofImage();
            if (carImageBitmap != null) {
                carImage.setImageBitmap(carImageBitmap);
            }
        } else {
            Bitmap carImageBitmap = AppMain.getAmazonS3Image().getRemoteImage();
            if (carImageBitmap != null) {
                carImage.setImageBitmap(carImageBitmap);
            }
        }
        bottomButtonInside = view.findViewById(R.id.remote_check_bottom_button_light_inside);
        // The order matters: the hazard and headlight updates set the flags that the visibility
        // method reads next. Without data, the button is only disabled and the tab icon is left
        // untouched.
        if (lightParam != null) {
            // The clearance lamp row has no error icon and no remote operation. Its flag is
            // computed later, directly from the text written here.
            RemoteCheckAdapter.setStatusAndImage(this, lightClearanceLampStatus, lightClearanceLampImage, lightClearanceLampErrorImage, null, lightParam.getTail(), null, false);
            updateHazardLampDisplay();
            updateHeadLightDisplay();
            setAccidentallyAllRemoteOperationAndTabIconVisibilityAndBottomButtonVisibility();
        } else {
            bottomButtonDisabled();
        }
    }

    /**
     * Hazard Lamp部分のUIをUpdateする
     */
    private void updateHazardLampDisplay() {
        RemoteCheckAdapter.setStatusAndImage(this, lightHazardLampStatus, lightHazardLampImage, lightHazardLampErrorImage, lightHazardLampErrorIconImage, lightParam.getHazb(), null, isEnableHZRemoteOperation);
        // Reads the text that setStatusAndImage has just written, so the flag follows the
        // displayed status.
        isAccidentallyHZ = checkAccidentally(lightHazardLampStatus);

    }

    /**
     * Headlight部分のUIをUpdateする
     */
    private void updateHeadLightDisplay() {
        RemoteCheckAdapter.setStatusAndImage(this, lightHeadlightStatus, lightHeadlightImage, lightHeadlightErrorImage, null, lightParam.getHedl(), null, isEnableHLRemoteOperation);
        isAccidentallyHL = checkAccidentally(lightHeadlightStatus);
    }

    /**
     * 状態がONのものがある場合、当タブアイコンに!マークを表示する
     * Hazard LampがONかつリモート操作可能な場合のみ、RemoteOperationButtonとInside Buttonを有効にし、その表示透過度を設定する
     */
    @Override
    public void setAccidentallyAllRemoteOperationAndTabIconVisibilityAndBottomButtonVisibility() {
        // Example: hazard off, headlight off and a clearance lamp showing any other status gives
        // isAccidentallyAll true and tab icon state 2. The button stays disabled because the
        // hazard flag is false.
        isAccidentallyAll = isAccidentallyHZ || isAccidentallyHL || checkAccidentally(lightClearanceLampStatus);
        ((RemoteCheckActivity) getActivity()).changeTabIconVisibility(getString(R.string.sgt_remote_check_tab_title_light), isAccidentallyAll ? 2 : 0, tabSelectItem);
        // Cleared so that later calls after remote operations do not preselect the tab again.
        tabSelectItem = null;

        // The button and its inside image share one condition: opaque and enabled, or half
        // transparent.
        bottomButton.setAlpha(isEnableHZRemoteOperation && isAccidentallyHZ ? 1.0f : 0.5f);
        bottomButton.setEnabled(isEnableHZRemoteOperation && isAccidentallyHZ);
        bottomButtonInside.setAlpha((isEnableHZRemoteOperation && isAccidentallyHZ) ? 1.0f : 0.5f);
    }

    @Override
    public void updateTabFragmentData(I205020701Param.OperationOblivionData operationOblivionData) {
        //Convert data from the latest Api call into current objects
        I205020701Param.OperationOblivionData_Light operationOblivionData_light = new Gson().fromJson(new Gson().toJson(operationOblivionData), I205020701Param.OperationOblivionData_Light.class);
        lightParam = operationOblivionData_light;

        //Update UI Date
        String updateDate = Utility.formatTimeStampToLicenseUpdated(lightParam == null ? null : lightParam.getDateTime());
        lightUpdateDate.setText(getString(R.string.sgt_driving_data_updated_time, updateDate));
    }

    /**
     * @param status Changing TextView
     * @return TextViewを受け取って、この内容は異常があるかないか
     */
    private boolean checkAccidentally(TextView status) {
        if (status == null) {
            return false;
        }
        Context context = AppMain.getApp().getApplicationContext();
        // Compares against the localized strings from the application context. Any other text,
        // including empty text, counts as abnormal.
        return !TextUtils.equals(status.getText(), Utility.getLocalizedString(context, R.string.sgt_remote_check_status_off)) &&
                !TextUtils.equals(status.getText(), Utility.getLocalizedString(context, R.string.sgt_remote_check_status_no_data));
    }

    /**
     * Contextをリスナーとして設定する
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener, or attaching throws.
        if (context instanceof RemoteCheckTabFragmentBottomButtonClickListener) {
            mListener = (RemoteCheckTabFragmentBottomButtonClickListener) context;
        } else {
            throw new RuntimeException(context
                    + " must implement RemoteCheckTabFragmentBottomButtonClickListener");
        }
    }

    /**
     * リスナーを解除する
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * bottomButton and bottomButtonInsideを無効表示にし、bottomButtonにローディングGIFを表示する
     */
    @Override
    public void bottomButtonAction() {
        bottomButtonDisabled();
        // The button is disabled first, so it cannot be clicked while the GIF plays.
        // bottomButtonActionFinish replaces the GIF with the static icon.
        Glide.with(this).asGif().load(R.raw.loading_ellipse).into(bottomButton);
    }

    /**
     * もしリモート操作は失敗した場合、準備しているUIに戻る
     * もし成功した場合、UIをUpdateする
     */
    @Override
    public void bottomButtonActionFinish(boolean isRequestSuccess) {
        // Restores the static icon in both outcomes, replacing the loading GIF.
        bottomButton.setImageResource(R.drawable.btn_remocon);
        if (!isRequestSuccess) {
            // On failure the button is re-enabled without rechecking the hazard flags.
            bottomButton.setAlpha(1.0f);
            bottomButton.setEnabled(true);
            bottomButtonInside.setAlpha(1.0f);
        } else {
            if (lightParam != null) {
                // Only rows with remote operation enabled are redrawn, using the lightParam most
                // recently set by updateTabFragmentData. The clearance lamp row keeps its earlier
                // text.
                if (isEnableHZRemoteOperation) {
                    updateHazardLampDisplay();
                }

                if (isEnableHLRemoteOperation) {
                    updateHeadLightDisplay();
                }

                //Setting BottomButton Status
                setAccidentallyAllRemoteOperationAndTabIconVisibilityAndBottomButtonVisibility();
            }
        }
    }

    /**
     * bottomButtonを無効にし、bottomButtonとbottomButtonInsideの透過度を薄くする
     */
    @Override
    public void bottomButtonDisabled() {
        // Shared by the no-data case in onViewCreated and by the loading state.
        bottomButton.setAlpha(0.5f);
        bottomButton.setEnabled(false);
        bottomButtonInside.setAlpha(0.5f);
    }

}
