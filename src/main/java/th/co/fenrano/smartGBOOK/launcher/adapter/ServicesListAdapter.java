/*
 * Binds a list of FormItem entries into RecyclerView rows. Each row shows the item's value as its
 * title, and a check image that shows only for checked items. The base adapter holds the list and
 * passes each row's item to onBindView, which hands it to the holder's bindItems.
 */
package th.co.fenrano.smartGBOOK.launcher.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.form.FormItem;

public class ServicesListAdapter extends RecylerViewBaseAdapter<ServicesListAdapter.ViewHolder> {
    public ServicesListAdapter(List<FormItem> list) { setDataList(list); }

    @Override
    protected ViewHolder onCreateItemViewHolder(ViewGroup parent, int i) {
        // Inflating with attachToRoot false lets the RecyclerView attach the row itself when it
        // places it.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.formitem_services_management_service_check, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindView(ViewHolder holder, FormItem item) {
        ViewHolder controlSetting = holder;
        controlSetting.bindItems(item);
    }

    static class ViewHolder extends RecylerViewBaseAdapter.ViewHolder {
        ImageView mServiceCheck;
        TextView mTextViewService;

        ViewHolder(View view) {
            super(view);
            mServiceCheck = view.findViewById(R.id.iv_services_management_service_check_check_img);
            mTextViewService = view.findViewById(R.id.tv_services_management_service_check_title);
        }

        void bindItems(FormItem item) {
            mTextViewService.setText(item.getValue());
            // INVISIBLE rather than GONE keeps the image's space in the layout, so titles stay
            // aligned whether the item is checked or not.
            mServiceCheck.setVisibility(item.isChecked() ? View.VISIBLE : View.INVISIBLE);
        }
    }

}
