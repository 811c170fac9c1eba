/*
 * Shows a bottom sheet dialog that inflates a fixed layout, sets its toolbar title and closes when
 * the toolbar close button is tapped. The host activity must implement DismissClickListener,
 * because the fragment keeps that activity as its listener while attached and calls
 * onDismissItemClick on it each time the dialog is dismissed. Once the dialog is shown, the sheet
 * is stretched to the full parent height and opened expanded. After that, a state callback turns
 * any collapse back into an expand, and a swipe to hidden dismisses the fragment.
 */
package th.co.fenrano.smartGBOOK.launcher.ui.login;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.Objects;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.ui.bottomsheetmodal.DismissClickListener;

public class WhatsTOYOTAConnectBottomSheetModal extends BottomSheetDialogFragment implements th.co.fenrano.smartGBOOK.launcher.ui.bottomsheetmodal.DismissClickListener {

    private TextView mTextViewToolbarTitle;

    private ImageView mImageViewToolbarCloseButton;

    /**
     * Set only between onAttach and onDetach and null at other times, which is why onDismiss
     * checks it before use.
     */
    private th.co.fenrano.smartGBOOK.launcher.ui.bottomsheetmodal.DismissClickListener mListener = null;

    public WhatsTOYOTAConnectBottomSheetModal() {
    }

    /**
     * The arguments Bundle is empty, and none of the code shown here reads it back.
     */
    public static WhatsTOYOTAConnectBottomSheetModal newInstance() {
        WhatsTOYOTAConnectBottomSheetModal fragment = new WhatsTOYOTAConnectBottomSheetModal();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the dialog fragment places the returned view inside its
        // own dialog.
        return inflater.inflate(R.layout.fragment_bottom_sheet_modal_whats_toyota_connect, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUpViews(view);

    }

    private void setUpViews(View view) {
        // The inflated layout must contain both ids; if either lookup returns null, the calls just
        // below throw NullPointerException.
        mTextViewToolbarTitle           = (TextView)view.findViewById(R.id.bottom_sheet_toolbar_title);
        mImageViewToolbarCloseButton    = (ImageView)view.findViewById(R.id.bottom_sheet_toolbar_close_btn);
        mTextViewToolbarTitle.setText(R.string.sgt_whats_toyota_connect);
        mImageViewToolbarCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss() runs onDismiss, so tapping the close button also notifies the host
                // listener.
                dismiss();
            }
        });
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host that does not implement the interface makes the fragment fail with a
        // RuntimeException at attach time, before any view is created.
        if (context instanceof th.co.fenrano.smartGBOOK.launcher.ui.bottomsheetmodal.DismissClickListener) {
            mListener = (th.co.fenrano.smartGBOOK.launcher.ui.bottomsheetmodal.DismissClickListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement DismissClickListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that a dismissal arriving after detach does not call back into an activity
        // that is gone.
        mListener = null;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // The host is notified before the superclass finishes dismissing, for the close button and
        // a swipe to hidden alike.
        if (mListener != null) {
            mListener.onDismissItemClick();
        }
        super.onDismiss(dialog);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Sheet setup is deferred to the show listener, where the Material bottom sheet container
        // can be looked up from the shown dialog.
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                BottomSheetDialog d = (BottomSheetDialog) dialogInterface;

                FrameLayout bottomSheet = (FrameLayout) d.findViewById(com.google.android.material.R.id.design_bottom_sheet);
                // requireNonNull makes a missing design_bottom_sheet container fail at once
                // instead of inside BottomSheetBehavior.
                final BottomSheetBehavior behavior = BottomSheetBehavior.from(Objects.requireNonNull(bottomSheet));
                // This state is set before the callback below is installed, so it does not trigger
                // the collapse-to-expand rule.
                behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(@NonNull View view, int newState) {
                        // Hidden ends the fragment; collapsed is promoted to expanded, so the
                        // sheet is only ever fully open or gone.
                        if (newState == BottomSheetBehavior.STATE_HIDDEN)
                        {
                            dismiss();
                            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        } else if(newState == BottomSheetBehavior.STATE_COLLAPSED) {
                            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                        }
                    }

                    @Override
                    public void onSlide(@NonNull View view, float v) {
                    }
                });
                // Full height must be set before expanding, so the expanded state fills the parent
                // rather than just the content height.
                setupFullHeight(bottomSheet);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        return dialog;
    }

    private void setupFullHeight(View bottomSheet) {
        ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
        // Requires the sheet to already have layout params, which holds once the dialog has been
        // shown.
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        bottomSheet.setLayoutParams(layoutParams);
    }

}
