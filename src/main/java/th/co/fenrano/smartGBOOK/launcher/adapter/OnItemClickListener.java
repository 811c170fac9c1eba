package th.co.fenrano.smartGBOOK.launcher.adapter;

import android.view.View;

/**
 * Receives taps on the item rows of the RecyclerView adapters: the row's view and its adapter
 * position.
 */
public interface OnItemClickListener {

	void onClick(View view, int position);
}
