/*
 * Bottom sheet that asks the user to confirm a remote action before continuing. The text shown
 * depends on the prefix of the tag the sheet was shown with. Pressing Continue reports the button
 * id and tag to a listener and then closes the sheet. Cancelling the sheet reports -1 with the
 * same tag. onAttach takes the listener from the target fragment when one was given, otherwise
 * from the host context, and onDetach clears it.
 */
package th.co.fenrano.smartGBOOK.launcher.ui.auth;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import me.co.alrerix.lconnectme.R;

/**
 * AuthConfirmationBottomSheetModalFragment
 */
public class AuthConfirmationBottomSheetModalFragment extends BottomSheetDialogFragment {

    public interface ItemClickListener {
        void onAuthItemClick(int buttonId, String fragmentTag);
    }

    private ItemClickListener mListener = null;

    public static AuthConfirmationBottomSheetModalFragment newInstance() {
        return newInstance(null);
    }
    /**
     * A null target makes onAttach take the listener from the hosting context instead.
     */
    public static AuthConfirmationBottomSheetModalFragment newInstance(Fragment targetFragment) {
        final AuthConfirmationBottomSheetModalFragment fragment = new AuthConfirmationBottomSheetModalFragment();
        fragment.setArguments(new Bundle());
        fragment.setTargetFragment(targetFragment, 0);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bottom_sheet_modal_auth_confirmation, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setUpViews(view);
    }

    private void setUpViews(@NonNull View view) {

        // The first matching prefix wins, so "HornOn" shows the horn text. A tag with no known
        // prefix keeps the description from the layout.
        if (getTag() != null) {
            TextView tvDescription = view.findViewById(R.id.bottom_sheet_auth_confirmation_description);
            if (getTag().startsWith("Horn")) {
                tvDescription.setText(R.string.sgm_bottom_sheet_auth_confirmation_description_horn);
            } else if (getTag().startsWith("Hazard")) {
                tvDescription.setText(R.string.sgm_bottom_sheet_auth_confirmation_description_hazard);
            } else if (getTag().startsWith("Door")) {
                tvDescription.setText(R.string.sgm_bottom_sheet_auth_confirmation_description_remote_check_door);
            } else if (getTag().startsWith("Window")) {
                tvDescription.setText(R.string.sgm_bottom_sheet_auth_confirmation_description_remote_check_window);
            } else if (getTag().startsWith("Light")) {
                tvDescription.setText(R.string.sgm_bottom_sheet_auth_confirmation_description_remote_check_light);
            }
        }

        Button btnContinue = view.findViewById(R.id.bottom_sheet_auth_confirmation_continue_btn);
        btnContinue.setVisibility(View.VISIBLE);
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    // The tag is passed back so one listener can tell which action was confirmed,
                    // and the real button id separates a confirmation from the -1 sent on cancel.
                    mListener.onAuthItemClick(btnContinue.getId(), getTag());
                }
                AuthConfirmationBottomSheetModalFragment.this.dismiss();
            }
        });

    }

    // アタッチ時に呼ばれる
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        Fragment fragment = getTargetFragment();
        // onAttach either sets mListener or throws, so the sheet cannot stay attached without a
        // listener.
        if (fragment != null) {
            // フラグメントのaddオプション
            try {
                mListener = (ItemClickListener) fragment;
            } catch (ClassCastException e) {
                // The cast failure is rethrown with a message that names the missing interface.
                throw new ClassCastException("ItemClickListenerをimplementしていません");
            }
        } else {
            // アクティビティ内のaddオプション
            if (context instanceof ItemClickListener) {
                mListener = (ItemClickListener) context;
            } else {
                throw new RuntimeException(
                        context.toString() + " must implement ItemClickListener");
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference stops the sheet from holding on to its host after detaching.
        mListener = null;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // The -1 button id marks a cancel (back press or tap outside) as opposed to a Continue
        // press.
        mListener.onAuthItemClick(-1, getTag());
    }

}
