/*
 * Shows a full-height Material bottom sheet titled with the standard-services string, which can be
 * closed from its toolbar button, by swiping it hidden, or by any other dismissal. The host
 * activity must implement DismissClickListener: onAttach enforces this, and onDismiss calls the
 * host's onDismissItemClick before the fragment's own dismissal handling. onCreateView inflates
 * the layout and onViewCreated wires the toolbar. onCreateDialog adds a show listener that
 * stretches the sheet to full height and keeps it expanded.
 */
package th.co.fenrano.smartGBOOK.launcher.ui.authoritysetting_adduser;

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

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.Objects;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.ui.bottomsheetmodal.DismissClickListener;

public class StandardServiceBottomSheetModal extends BottomSheetDialogFragment implements DismissClickListener {

    private ImageView mImageViewToolbarCloseButton;
    private TextView mTextViewToolbarTitle;

    /**
     * Set from the host in onAttach and cleared in onDetach, so onDismiss notifies the host only
     * while the fragment is attached.
     */
    private DismissClickListener mListener = null;

    //static function for getting FragmentInstance by other than constructor
    public static StandardServiceBottomSheetModal newInstance() {
        // The arguments are an empty Bundle; nothing is read back from them.
        StandardServiceBottomSheetModal fragment = new StandardServiceBottomSheetModal();
        Bundle args;
        args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bottom_sheet_modal_standard_service, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUpViews(view);   //see setUpViews below
    }

    private void setUpViews(View view) {

        // Both views are looked up in the inflated sheet layout; the casts and setText assume both
        // ids exist there.
        mTextViewToolbarTitle = (TextView) view.findViewById(R.id.bottom_sheet_toolbar_title);
        mImageViewToolbarCloseButton = (ImageView) view.findViewById(R.id.bottom_sheet_toolbar_close_btn);

        mTextViewToolbarTitle.setText(R.string.sgm_add_user_standard_services);

        mImageViewToolbarCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dismiss() leads to onDismiss, which notifies the host listener.
                dismiss();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement DismissClickListener fails here, at attach time, rather
        // than later at dismissal.
        if(context instanceof DismissClickListener) {
            mListener = (DismissClickListener) context;
        }else{
            throw new RuntimeException(context.toString() + " must implement DismissClickListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener is null after onDetach. The host is told first, then the dialog's own
        // dismissal continues in super.
        if (mListener != null) {
            mListener.onDismissItemClick();
        }
        super.onDismiss(dialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // The sheet view exists only once the dialog is shown, so its behaviour is configured in
        // the show listener.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Get the bottom sheet view
                FrameLayout bottomSheet = ((BottomSheetDialog) dialog).findViewById(com.google.android.material.R.id.design_bottom_sheet);
                // requireNonNull throws if the Material dialog layout has no design_bottom_sheet
                // view.
                BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(Objects.requireNonNull(bottomSheet));
                behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                // A sheet swiped hidden dismisses the fragment and is reset to collapsed. A sheet
                // that settles collapsed is pushed to expanded, so the user sees it either
                // expanded or gone.
                behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(View bottomSheet, int newState) {
                        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                            dismiss();
                            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                        }
                    }

                    @Override
                    public void onSlide(View bottomSheet, float slideOffset) {
                    }
                });
                // Set popup to full height
                setupFullHeight(bottomSheet);
                // Expansion is requested after the height is set to MATCH_PARENT, so the expanded
                // sheet fills its parent.
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        return dialog;
    }

    private void setupFullHeight(View view){
        // The layout params come from the sheet's parent layout; a MATCH_PARENT height makes the
        // sheet as tall as that parent, and setLayoutParams applies the change.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(layoutParams);
    }
}
