/*
 * Shows a bottom sheet with a continue button and, when enabled, a remote-climate settings entry,
 * and reports each tap by view id to the fragment that opened it. newInstance stores the settings
 * flag in the arguments and sets the caller as target fragment. onCreate reads the flag back, and
 * onAttach takes the target as the listener.
 */
package th.co.fenrano.smartGBOOK.launcher.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import me.co.alrerix.lconnectme.R;

public class HomeAcBottomSheetModalFragment extends BottomSheetDialogFragment implements View.OnClickListener {
    private ItemClickListener mListener = null;
    /**
     * Set per instance from the value passed to newInstance, which is kept in the arguments.
     */
    private boolean isShowSettings = true;

    public interface ItemClickListener {
        void onAcItemClick(int viewId);
    }

    /**
     * The flag goes in the arguments so it is read back after the fragment is recreated; the given
     * fragment becomes the target whose ItemClickListener receives clicks.
     */
    public static HomeAcBottomSheetModalFragment newInstance(Fragment fragment, boolean isShow) {
        HomeAcBottomSheetModalFragment fragmentBottomSheetModal = new HomeAcBottomSheetModalFragment();
        Bundle args = new Bundle();
        args.putBoolean("isShowSettings", isShow);
        fragmentBottomSheetModal.setArguments(args);
        fragmentBottomSheetModal.setTargetFragment(fragment, 0);
        return fragmentBottomSheetModal;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isShowSettings = getArguments().getBoolean("isShowSettings", true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bottom_sheet_modal_home_ac, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.bottom_sheet_home_ac_continue_btn).setOnClickListener(this);
        // When settings are off, the entry is removed from the layout instead of being left
        // without a listener.
        if (isShowSettings) {
            view.findViewById(R.id.bottom_sheet_home_ac_setting_remote_climate).setOnClickListener(this);
        } else {
            view.findViewById(R.id.bottom_sheet_home_ac_setting_remote_climate).setVisibility(View.GONE);
        }
    }

    /**
     * Only the continue button dismisses the sheet; a settings tap is reported but the sheet stays
     * open. With no listener, continue still dismisses.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bottom_sheet_home_ac_continue_btn) {
            if (mListener != null) {
                mListener.onAcItemClick(v.getId());
            }
            dismiss();
        } else if (v.getId() == R.id.bottom_sheet_home_ac_setting_remote_climate) {
            if (mListener != null) {
                mListener.onAcItemClick(v.getId());
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context activity) {
        super.onAttach(activity);
        // Without a target fragment the listener stays null and taps are not reported; a target
        // that doesn't implement ItemClickListener fails here with a ClassCastException.
        Fragment fragment = getTargetFragment();

        if (fragment != null) {
            try {
                this.mListener = (HomeAcBottomSheetModalFragment.ItemClickListener) fragment;
            } catch (ClassCastException e) {
                throw new ClassCastException("ItemClickListener\u3092implement\u3057\u3066\u3044\u307e\u305b\u3093");
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference keeps the sheet from calling a fragment it is no longer attached
        // to.
        mListener = null;
    }
}
