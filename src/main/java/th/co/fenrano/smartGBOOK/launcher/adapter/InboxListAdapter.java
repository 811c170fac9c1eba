/*
 * Shows a flat list of notification items, each row holding the item's value as content, its extra
 * as timestamp and an icon. Car items show the matching vehicle's image, found by VIN, in place of
 * the car drawable. The checked flag drives the unread marker and bold text. Taps on a row's front
 * area are forwarded with the row position to the listener set through setItemOnClickListener.
 */
package th.co.fenrano.smartGBOOK.launcher.adapter;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.blob.ImageServerManager;
import th.co.fenrano.smartGBOOK.launcher.form.FormItem;
import th.co.fenrano.smartGBOOK.launcher.net.LicenseInfo;

public class InboxListAdapter
	extends RecyclerView.Adapter<InboxListAdapter.ViewHolder> {
	private List<FormItem> mDataList;
	private OnItemClickListener mListener;

	public void setItemOnClickListener(OnItemClickListener listener) {
		this.mListener = listener;
	}

	public void setDataList(List<FormItem> dataList) {
		this.mDataList = dataList;
		notifyDataSetChanged();
	}

	public InboxListAdapter(List<FormItem> dataList) {
		this.mDataList = dataList;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(
			R.layout.formitem_notification, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		FormItem fi = getItem(position);
		if (fi == null) {
			return;
		}

		holder.mContentTextView.setText(fi.getValue());
		holder.mTimeStampTextView.setText(fi.getExtra());
		// For the AR language code the timestamp is right-aligned; other languages keep the
		// layout's gravity.
		if (AppMain.getAppLanguageCode().equals("AR")) {
			holder.mTimeStampTextView.setGravity(Gravity.RIGHT);
		}
		// extra2 holds a VIN, matched against the user's licenses; the image comes from the
		// downloaded icon cache. No match or no cached image falls back to the round launcher
		// icon.
		if (fi.getIcon() == R.drawable.img_car) {
			String vin = fi.getExtra2();
			Bitmap iconImage = null;
			for (LicenseInfo licenseInfo : AppMain.getGBookUser().getLicenseList()) {
				if (licenseInfo != null && licenseInfo.getVin() != null &&
					TextUtils.equals(vin, licenseInfo.getVin())) {
					iconImage = AppMain.getAmazonS3Image().getIconImageHashMap()
									   .get(ImageServerManager.getDownloadFileName(
										   "IconImage", licenseInfo));
					break;
				}
			}
			if (iconImage == null) {
				holder.mLogo.setImageResource(R.mipmap.ic_launcher_round);
			} else {
				holder.mLogo.setImageBitmap(iconImage);
			}
		} else {
			holder.mLogo.setImageResource(fi.getIcon());
		}

		// A checked item shows the unread marker and bold text; otherwise the marker is hidden but
		// keeps its space.
		holder.mUnreadImage.setVisibility(fi.isChecked() ? View.VISIBLE : View.INVISIBLE);
		holder.mContentTextView.setTypeface(
			fi.isChecked() ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
		// The listener gets the position captured at bind time.
		holder.frontLayout.setOnClickListener(
			new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (mListener != null) {
						mListener.onClick(view, position);
					}
				}
			});
	}

	@Override
	public int getItemCount() {
		return mDataList != null ? mDataList.size() : 0;
	}

	/**
	 * Returns null past the end of the list or when no list is set.
	 */
	public FormItem getItem(int position) {
		if (mDataList != null && mDataList.size() > position) {
			return mDataList.get(position);
		} else {
			return null;
		}
	}

	public static class ViewHolder
		extends RecyclerView.ViewHolder {
		View frontLayout;
		ImageView mLogo;
		TextView mContentTextView;
		TextView mTimeStampTextView;
		View mUnreadImage;

		ViewHolder(View view) {
			super(view);

			frontLayout = view.findViewById(R.id.notification_main_area);
			mLogo = view.findViewById(R.id.notification_logo);
			mContentTextView = view.findViewById(R.id.notification_content);
			mTimeStampTextView = view.findViewById(R.id.notification_time_stamp);
			mUnreadImage = view.findViewById(R.id.notification_unread);
		}

		public View getFrontLayout() {
			return frontLayout;
		}

		public TextView getContentTextView() {
			return mContentTextView;
		}

		public TextView getTimeStampTextView() {
			return mTimeStampTextView;
		}

		public View getUnreadImage() {
			return mUnreadImage;
		}

		public ImageView getLogo() {
			return mLogo;
		}
	}
}
