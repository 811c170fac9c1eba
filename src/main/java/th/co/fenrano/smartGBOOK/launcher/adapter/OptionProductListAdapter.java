package th.co.fenrano.smartGBOOK.launcher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.form.FormItem;

/**
 * Rows of the option product list: a header row, one row per product and a footer row. A product
 * row shows the product name (value), the period text (extra) and the price kept in the item's
 * map under "productPrice"; the price view is hidden when there is no price.
 */
public class OptionProductListAdapter extends RecylerViewBaseAdapter<OptionProductListAdapter.ViewHolder> {

	private final Context mContext;

	public OptionProductListAdapter(Context context, ArrayList<FormItem> dataList) {
		mContext = context;
		setDataList(dataList);
	}

	@Override
	protected ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(mContext).inflate(R.layout.formitem_product, parent, false);
		return new ViewHolder(itemView);
	}

	@Override
	public void onBindView(ViewHolder holder, FormItem formItem) {
		holder.mTextViewName.setText(formItem.getValue());
		holder.mTextViewTerm.setText(formItem.getExtra());

		String price = (String) formItem.map.get("productPrice");
		if (price != null && price.length() > 0) {
			holder.mTextViewCost.setText(price);
			holder.mTextViewCost.setVisibility(View.VISIBLE);
		} else {
			holder.mTextViewCost.setVisibility(View.GONE);
		}
	}

	static class ViewHolder extends RecylerViewBaseAdapter.ViewHolder {
		TextView mTextViewName;
		TextView mTextViewTerm;
		TextView mTextViewCost;

		ViewHolder(View itemView) {
			super(itemView);

			mTextViewName = itemView.findViewById(R.id.itemName);
			mTextViewTerm = itemView.findViewById(R.id.itemTerm);
			mTextViewCost = itemView.findViewById(R.id.itemCost);
		}
	}
}
