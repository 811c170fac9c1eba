/*
 * Binds a list of ShortcutItem records to RecyclerView rows, each inflated from one layout holding
 * a title and a logo image. The row view takes the item's id, and its tag takes the function id
 * when that id is positive. A listener registered on the adapter receives the clicked view and its
 * adapter position. An item whose id, title and image are all zero is drawn as an empty
 * placeholder row.
 */
package th.co.fenrano.smartGBOOK.launcher.ui.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.adapter.OnItemClickListener;

public class ShortcutAdapter extends RecyclerView.Adapter<ShortcutAdapter.ViewHolder> {

    private List<ShortcutItem> mItems;
    private OnItemClickListener mListener;

    public ShortcutAdapter(List<ShortcutItem> items) {
        mItems = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = View.inflate(parent.getContext(), R.layout.formitem_shortcut, null);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Rows are recycled, so the placeholder branch has to clear every property that a normal
        // bind sets.
        ShortcutItem shortcutItem = mItems.get(position);
        // An all-zero item is shown as an empty row with no id, tag or listener.
        if (shortcutItem.mId == 0
                && shortcutItem.mTitle == 0
                && shortcutItem.mResId == 0) {
            holder.mImageView.setImageDrawable(null);
            holder.mTextView.setText("");
            holder.itemView.setId(View.NO_ID);
            holder.itemView.setTag(null);
            holder.itemView.setOnClickListener(null);
            return;
        }
        // mResId is a drawable resource and mTitle a string resource, both passed straight to the
        // views.
        holder.mImageView.setImageResource(shortcutItem.mResId);
        holder.mTextView.setText(shortcutItem.mTitle);
        holder.itemView.setId(shortcutItem.mId);

        // Items made with the four-argument constructor have funcId 0, so no tag is set for them
        // here.
        if (shortcutItem.mFuncId > 0) {
            holder.itemView.setTag(shortcutItem.mFuncId);
        }

        // Only rows bound after setOnItemClickListener get the click handler, and the position
        // passed to it is the one captured at bind time.
        if (mListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onClick(v, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null item list is reported as zero rows instead of throwing.
        return mItems != null ? mItems.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTextView;
        private ImageView mImageView;

        public ViewHolder(View itemView) {
            super(itemView);
            mTextView = itemView.findViewById(R.id.tv_title);
            mImageView = itemView.findViewById(R.id.iv_logo);
        }
    }

    public static class ShortcutItem {
        private int mResId;
        private int mTitle;
        /**
         * The adapter only exposes this value through getOrderNum and never uses it when binding.
         */
        private int orderNum;
        private int mId;
        private int mFuncId;

        /**
         * Delegates with a function id of 0, which means no tag is set on the row.
         */
        public ShortcutItem(int resId, int title, int id, int orderNum) {
            this(resId, title, id, 0, orderNum);
        }
        public ShortcutItem(int resId, int title, int id, int funcId, int orderNum) {
            mResId = resId;
            mTitle = title;
            mId = id;
            this.orderNum = orderNum;
            mFuncId = funcId;
        }

        public int getOrderNum() {
            return orderNum;
        }
    }
}
