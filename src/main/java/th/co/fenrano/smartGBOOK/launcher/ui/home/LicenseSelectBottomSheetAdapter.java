/*
 * Adapts a list of FormItems to the license-selection sheet's rows. Items of type 34 become
 * license rows showing an icon, car name, registration number and a check mark, and an item of
 * type 35 becomes a footer with fixed content. Row views are inflated by view type in
 * onCreateItemViewHolder and filled in onBindView, while the list itself is held by the base
 * adapter through setDataList.
 */
package th.co.fenrano.smartGBOOK.launcher.ui.home;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.adapter.RecylerViewBaseAdapter;
import th.co.fenrano.smartGBOOK.launcher.form.FormItem;

public class LicenseSelectBottomSheetAdapter extends RecylerViewBaseAdapter<LicenseSelectBottomSheetAdapter.ViewHolder> {
    private static final int VIEW_TYPE_CONTENTS = 34;
    private static final int VIEW_TYPE_BOTTOM = 35;

    public LicenseSelectBottomSheetAdapter(List<FormItem> data) {
        setDataList(data);
    }

    /**
     * Any view type other than the footer falls back to the license row layout.
     */
    @Override
    protected ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case VIEW_TYPE_CONTENTS:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.formitem_bottom_sheet_license_select, parent, false);
                break;
            case VIEW_TYPE_BOTTOM:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.formitem_bottom_sheet_license_select_footer, parent, false);
                break;
            default:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.formitem_bottom_sheet_license_select, parent, false);
                break;
        }
        return new ViewHolder(view);
    }

    /**
     * Only license rows are bound; the footer layout is shown as inflated.
     */
    @Override
    public void onBindView(ViewHolder holder, FormItem item) {
        switch (item.getType()) {
            case VIEW_TYPE_CONTENTS:
                holder.bindItems(item);
                break;
            default:
                break;
        }
    }

    public static class ViewHolder extends RecylerViewBaseAdapter.ViewHolder {
        private final ImageView mImageViewPhoto;
        private final TextView mTextViewName;
        private final TextView mTextViewRegistrationNumber;
        private final ImageView mImageViewLicenseSelectCheck;

        /**
         * Child views are found once here and reused each time the holder is rebound.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            mImageViewPhoto = itemView.findViewById(R.id.item_bottom_sheet_license_select_photo);
            mTextViewName = itemView.findViewById(R.id.item_bottom_sheet_license_select_name);
            mTextViewRegistrationNumber = itemView.findViewById(R.id.item_bottom_sheet_license_select_registration_number);
            mImageViewLicenseSelectCheck = itemView.findViewById(R.id.item_bottom_sheet_license_select_check);
        }

        /**
         * The item's value is the key into the shared icon cache, and the round launcher icon is
         * used when no bitmap is loaded. extra3 holds a boolean as text: only "true" (in any case)
         * shows the check, and anything else, null included, hides it while keeping its space.
         */
        void bindItems(FormItem formItem) {
            Bitmap image = AppMain.getAmazonS3Image().getIconImageHashMap().get(formItem.getValue());
            if (image == null) {
                mImageViewPhoto.setImageResource(R.mipmap.ic_launcher_round);
            } else {
                mImageViewPhoto.setImageBitmap(image);
            }
            mTextViewName.setText(formItem.getExtra());
            mTextViewRegistrationNumber.setText(formItem.getExtra2());
            mImageViewLicenseSelectCheck.setVisibility(Boolean.parseBoolean(formItem.getExtra3()) ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
