/*
 * Bottom sheet with three buttons. The host activity becomes the listener in onAttach and is
 * dropped in onDetach. One shared click handler closes the sheet and then passes the tapped
 * button's view id to the host, which tells the buttons apart by that id.
 */
package th.co.fenrano.smartGBOOK.launcher.ui.saveconfirm;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import me.co.alrerix.lconnectme.R;

/**
 * Asks whether changes are saved before a settings screen is left. The tapped button's view id
 * (bottom_sheet_save_confirm_save_btn, _without_saving_btn or _cancel_btn) goes to the host
 * activity, which must implement ItemClickListener, and the sheet closes.
 */
public class SaveConfirmBottomSheetModalFragment extends BottomSheetDialogFragment {

    public interface ItemClickListener {
        void onSaveConfirmItemClick(int id);
    }

    private ItemClickListener mListener = null;

    public static SaveConfirmBottomSheetModalFragment newInstance() {
        SaveConfirmBottomSheetModalFragment fragment = new SaveConfirmBottomSheetModalFragment();
        // The Bundle stays empty and nothing reads it.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bottom_sheet_modal_save_confirm, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // All three buttons share this handler, so the host must switch on the id it receives.
        View.OnClickListener buttonListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whichever button is pressed, the sheet closes before the host gets the id.
                dismiss();
                // After onDetach the listener is null, so a click that arrives late is dropped.
                if (mListener != null) {
                    mListener.onSaveConfirmItemClick(v.getId());
                }
            }
        };
        view.findViewById(R.id.bottom_sheet_save_confirm_save_btn).setOnClickListener(buttonListener);
        view.findViewById(R.id.bottom_sheet_save_confirm_without_saving_btn).setOnClickListener(buttonListener);
        view.findViewById(R.id.bottom_sheet_save_confirm_cancel_btn).setOnClickListener(buttonListener);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This throws at attach time rather than at the first click when the host does not
        // implement ItemClickListener, so the sheet can only be shown from activities that do.
        if (context instanceof ItemClickListener) {
            mListener = (ItemClickListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement ItemClickListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference means a detached fragment no longer points to its activity.
        mListener = null;
    }
}
