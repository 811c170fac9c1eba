package th.co.fenrano.smartGBOOK.launcher.ui.licenseinformation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import me.co.alrerix.lconnectme.R;

/**
 * Menu of the license information screen. Its rows are updating vehicle info, QR code, release
 * vehicle and license delete; the QR code and release vehicle rows show only when the arguments
 * hold true under "qr_code" and "release_vehicle". A tapped row is handed to the click listener
 * by its view (the row ids are R.id.updating_vehicle_info, qr_code, release_vehicle,
 * license_delete) and the dialog closes.
 */
public class LicenseMenuListDialog extends DialogFragment {

    private View.OnClickListener mDialogItemClickListener;

    public void setDialogItemClickListener(View.OnClickListener listener) {
        mDialogItemClickListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_license_menu_list, container, false);

        Bundle args = getArguments();
        boolean showQrCode = args != null && args.getBoolean("qr_code", false);
        boolean showReleaseVehicle = args != null && args.getBoolean("release_vehicle", false);
        view.findViewById(R.id.qr_code).setVisibility(showQrCode ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.release_vehicle).setVisibility(showReleaseVehicle ? View.VISIBLE : View.GONE);

        View.OnClickListener rowListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mDialogItemClickListener != null) {
                    mDialogItemClickListener.onClick(v);
                }
            }
        };
        view.findViewById(R.id.updating_vehicle_info).setOnClickListener(rowListener);
        view.findViewById(R.id.qr_code).setOnClickListener(rowListener);
        view.findViewById(R.id.release_vehicle).setOnClickListener(rowListener);
        view.findViewById(R.id.license_delete).setOnClickListener(rowListener);
        return view;
    }
}
