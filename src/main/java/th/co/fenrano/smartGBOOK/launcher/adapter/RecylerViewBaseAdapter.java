/*
 * Base adapter for lists of form items, where each item's own type picks its row kind. Types 16
 * and 13 get built-in header and footer rows. Every other type is created and bound by the
 * subclass through onCreateItemViewHolder and onBindView. Only those plain rows forward taps, with
 * their position, to the listener set through setItemOnClickListener.
 */
package th.co.fenrano.smartGBOOK.launcher.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.form.FormItem;

public abstract class RecylerViewBaseAdapter<VH extends RecylerViewBaseAdapter.ViewHolder>
	extends RecyclerView.Adapter<RecylerViewBaseAdapter.ViewHolder> {
	private List<FormItem> mDataList;
	private OnItemClickListener mListener;

	public void setItemOnClickListener(OnItemClickListener listener) {
		this.mListener = listener;
	}

	public void setDataList(List<FormItem> dataList) {
		this.mDataList = dataList;
		notifyDataSetChanged();
	}

	public FormItem getItem(int position) {
		if (mDataList != null && mDataList.size() > position) {
			return mDataList.get(position);
		} else {
			return null;
		}
	}

	/**
	 * Changes only the item's flag, with no notify call, so the row redraws on its next bind;
	 * needs a set list and a valid position.
	 */
	public void changeChecked(int position, boolean isChecked) {
		FormItem fi = mDataList.get(position);
		fi.setChecked(isChecked);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		FormItem fi = getItem(position);
		if (fi == null) {
			return;
		}
		int viewType = getItemViewType(position);
		// 16 is the header item type, 13 the footer item type
		switch (viewType) {
			case 16:
				onBindHeaderView(holder, fi);
				break;
			case 13:
				onBindFooterView(holder, fi);
				break;
			default:
				// Only plain item rows get this listener; header and footer rows never report
				// clicks through it.
				holder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (mListener != null) {
							mListener.onClick(view, position);
						}
					}
				});
				onBindView((VH) holder, fi);
		}
	}

	/**
	 * Puts the item's value in header_subtitle when the inflated layout has that view.
	 */
	protected void onBindHeaderView(ViewHolder holder, FormItem fi) {
		TextView tx = holder.itemView.findViewById(R.id.header_subtitle);
		if (tx != null) {
			tx.setText(fi.getValue());
		}
	}

	/**
	 * By default footer rows show nothing from their item.
	 */
	protected void onBindFooterView(ViewHolder holder, FormItem fi) {
	}

	public abstract void onBindView(VH holder, FormItem fi);

	@Override
	public RecylerViewBaseAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		// 16 is the header item type, 13 the footer item type
		switch (viewType) {
			case 16:
				return new ViewHolder(getHeaderView(parent));
			case 13:
				return new ViewHolder(getFooterView(parent));
			default:
				// Any other type, including the default 0 used when an item is missing, is handed
				// to the subclass.
				return onCreateItemViewHolder(parent, viewType);
		}
	}

	protected View getHeaderView(ViewGroup parent) {
		return LayoutInflater.from(parent.getContext()).inflate(
			R.layout.formitem_header, parent, false);
	}

	protected View getFooterView(ViewGroup parent) {
		return LayoutInflater.from(parent.getContext()).inflate(
			R.layout.formitem_footer, parent, false);
	}

	protected abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

	@Override
	public int getItemCount() {
		return mDataList != null ? mDataList.size() : 0;
	}

	@Override
	public int getItemViewType(int position) {
		FormItem item = getItem(position);
		// The item's own type drives the view type, so the data list decides where headers and
		// footers appear.
		return item == null ? super.getItemViewType(position) : item.getType();
	}

	public static class ViewHolder
		extends RecyclerView.ViewHolder {

		public ViewHolder(View view) {
			super(view);
		}
	}
}
