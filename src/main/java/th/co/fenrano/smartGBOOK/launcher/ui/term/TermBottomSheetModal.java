package th.co.fenrano.smartGBOOK.launcher.ui.term;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import me.co.alrerix.lconnectme.R;
import th.co.fenrano.smartGBOOK.launcher.ui.bottomsheetmodal.DismissClickListener;

/**
 * Shows the text of one set of terms. The type picks the title: 0 the member
 * terms (agree type "001"), 1 the DCM terms ("002"), 2 the CDA terms ("003"). The message is
 * the application message of the agreement response, shown as it is.
 */
public class TermBottomSheetModal extends BottomSheetDialogFragment {

    private static final String ARG_TERM_TYPE = "term_type";
    private static final String ARG_MESSAGE = "message";

    private static final int[] TITLES = {
            R.string.screens_term_title_member,
            R.string.screens_term_title_dcm,
            R.string.screens_term_title_cda
    };

    public static TermBottomSheetModal newInstance(int termType, String message) {
        TermBottomSheetModal fragment = new TermBottomSheetModal();
        Bundle args = new Bundle();
        args.putInt(ARG_TERM_TYPE, termType);
        args.putString(ARG_MESSAGE, message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bottom_sheet_modal_term, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        int termType = getArguments().getInt(ARG_TERM_TYPE, 0);
        TextView title = view.findViewById(R.id.bottom_sheet_toolbar_title);
        if (termType >= 0 && termType < TITLES.length) {
            title.setText(TITLES[termType]);
        }
        TextView message = view.findViewById(R.id.bottom_sheet_term_message);
        message.setText(getArguments().getString(ARG_MESSAGE));

        view.findViewById(R.id.bottom_sheet_toolbar_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /** The host (the terms screen, which disabled its controls while the terms were fetched) is told the sheet closed. */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (getActivity() instanceof DismissClickListener) {
            ((DismissClickListener) getActivity()).onDismissItemClick();
        }
        super.onDismiss(dialog);
    }
}
