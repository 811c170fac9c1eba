/*
 * Shows the user's licenses in a bottom sheet list, marks the currently selected one, and reports
 * the tapped row's view and position to the listener set through setOnClickListener before
 * dismissing. setUpViews builds the adapter and click handling, then updateInfo fills it from the
 * user's license list plus a footer row. onCreateDialog waits for the sheet's first layout to cap
 * the list's height below the status bar and set the peek height from it.
 */
package th.co.fenrano.smartGBOOK.launcher.ui.home;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.adapter.BaseDividerItemDecoration;
import th.co.fenrano.smartGBOOK.launcher.adapter.OnItemClickListener;
import th.co.fenrano.smartGBOOK.launcher.blob.ImageServerManager;
import th.co.fenrano.smartGBOOK.launcher.form.FormItem;
import th.co.fenrano.smartGBOOK.launcher.net.LicenseInfo;

public class LicenseSelectBottomSheetModalFragment extends BottomSheetDialogFragment {
    private OnItemClickListener mListener = null;
    private RecyclerView mRecyclerView;
    private LicenseSelectBottomSheetAdapter mAdapter;
    private ArrayList<FormItem> mFormData;

    public static LicenseSelectBottomSheetModalFragment newInstance() {
        LicenseSelectBottomSheetModalFragment fragmentBottomSheetModal = new LicenseSelectBottomSheetModalFragment();
        fragmentBottomSheetModal.setArguments(new Bundle());
        return fragmentBottomSheetModal;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bottom_sheet_modal_license_select, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setUpViews(view);
    }

    private void setUpViews(final View view) {
        mRecyclerView = view.findViewById(R.id.license_list);

        // The adapter starts with no data; updateInfo supplies the rows at the end of this method.
        mAdapter = new LicenseSelectBottomSheetAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new BaseDividerItemDecoration(getContext(), LinearLayout.VERTICAL));
        mRecyclerView.setHasFixedSize(true);

        // Every row tap is passed on with its adapter position and then closes the sheet; with no
        // listener set, the tap only closes it.
        mAdapter.setItemOnClickListener(new OnItemClickListener() {
            @Override
            public void onClick(final View view, final int position) {
                if (mListener != null) {
                    mListener.onClick(view, position);
                }
                dismiss();
            }
        });

        updateInfo();
    }

    private void updateInfo() {
        ArrayList<FormItem> items = new ArrayList<>();
        // With no user the adapter keeps its empty list, so the sheet shows neither rows nor
        // footer.
        if (AppMain.getGBookUser() == null) {
            return;
        }
        // A null license list is treated as empty, which still leaves the footer row.
        List<LicenseInfo> licenseInfoList = AppMain.getGBookUser().getLicenseList() == null ? new ArrayList<>()
                : AppMain.getGBookUser().getLicenseList();
        LicenseInfo selectlisense = AppMain.getSelectLisense();
        for (int i = 0; i < licenseInfoList.size(); i++) {
            LicenseInfo licenseInfo = licenseInfoList.get(i);
            String fileKey = ImageServerManager.getDownloadFileName("IconImage", licenseInfo);
            String carNameResAr = licenseInfo.getCarName();
            // A null or empty registration number both become an empty string, so the row shows
            // blank text.
            String regNumResAr = licenseInfo.getNumber() == null || licenseInfo.getNumber().isEmpty() ?
                    "" : licenseInfo.getNumber();
            // Objects.equals compares the inside codes so that a null code on either license
            // doesn't throw. The result becomes the text "true" or "false" that the row binder
            // parses to show the check mark.
            String isLicenseSelected = String.valueOf(Objects.equals(licenseInfo.getInsideCode(), selectlisense.getInsideCode()));
            // 34: license row, 35: footer row
            items.add(
                    new FormItem(
                            34,
                            null,
                            String.valueOf(i+1),
                            fileKey,
                            carNameResAr,
                            regNumResAr,
                            isLicenseSelected,
                            true,
                            false
                    )
            );
        }
        // The footer is always appended after the license rows, so with three licenses it sits at
        // position 3.
        items.add(new FormItem(35, null, null));
        mFormData = items;
        mAdapter.setDataList(items);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BottomSheetDialog d = (BottomSheetDialog) dialog;
                final FrameLayout bottomSheet = d.findViewById(com.google.android.material.R.id.design_bottom_sheet);
                // Child sizes are only known after the sheet is laid out, so the height logic runs
                // in a global layout listener that removes itself on its first call and so runs
                // once.
                bottomSheet.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        bottomSheet.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheet);
                        RecyclerView listView = bottomSheet.findViewById(R.id.license_list);
                        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
                        int statusBarHeightId = getContext().getResources()
                                .getIdentifier("status_bar_height", "dimen", "android");
                        int statusBarHeight = getContext().getResources()
                                .getDimensionPixelSize(statusBarHeightId);
                        View firstRow = listView.getChildAt(0);
                        // Caps the list at the screen height minus the status bar and one row;
                        // e.g. a 2400 px screen, an 80 px status bar and a 200 px first row give
                        // 2120 px. With no rows laid out, the row term is 0.
                        int maxHeight = displayMetrics.heightPixels - statusBarHeight - (firstRow == null ? 0 : firstRow.getMeasuredHeight());
                        // A list taller than the cap gets that fixed height and scrolls inside it;
                        // otherwise it wraps its content.
                        if (listView.getMeasuredHeight() > maxHeight) {
                            listView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, maxHeight));
                        } else {
                            listView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        }
                        // The sheet's collapsed height is taken from the list's measured height.
                        behavior.setPeekHeight(listView.getMeasuredHeight());
                    }
                });
            }
        });
        return dialog;
    }

    public void setOnClickListener(OnItemClickListener itemClickListener) {
        this.mListener= itemClickListener;
    }
}
