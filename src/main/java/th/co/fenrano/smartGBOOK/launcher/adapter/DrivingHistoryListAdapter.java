/*
 * Shows a driving history list whose first row is a month picker and whose other rows are days,
 * each with a nested list of trips. The header lets the user step through the current month and
 * the eleven before it. After each step it posts the handler runnable passed in by the owner. The
 * owner asks getSelectedYearMonth for the chosen month and supplies the day list through
 * setDataList. Swiping a trip reveals a delete button, which asks for confirmation. It then calls
 * the delete service and, on an accepted result code, tells the activity to remove that trip.
 */
package th.co.fenrano.smartGBOOK.launcher.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.activity.DrivingHistoryActivity;
import th.co.fenrano.smartGBOOK.launcher.data.I205024601Param;
import th.co.fenrano.smartGBOOK.launcher.form.DialogFactory;
import th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.aws.DeleteDriveHistoryConnector;
import th.co.fenrano.smartGBOOK.launcher.localfunction.MainThreadCallback;
import th.co.fenrano.smartGBOOK.launcher.net.DrivingHistoryInfo;
import th.co.fenrano.smartGBOOK.launcher.util.SimpleCallbackHelper;

public class DrivingHistoryListAdapter
	extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * View type returned for position 0; every other position gets the superclass's default type,
	 * which is 0.
	 */
	private static final int HEADER_VIEW = 1;

	private List<DrivingHistoryInfo> mDrivingHistoryDataList;
	private Context mContext;
	private NormalViewHolder mNormalViewHolder;
	/**
	 * Holds the header last made by onCreateViewHolder; getSelectedYearMonth reads from it, and it
	 * is only assigned once a header row has been created.
	 */
	private HeaderViewHolder mHeaderViewHolder;
	private DrivingHistoryDetailListAdapter mAdapter;
	/**
	 * Maps each nested trip list, by its hashCode, to the day it was last bound to. The swipe
	 * delete button is made once per nested list, so it uses this map to resolve the tapped
	 * position against the current day's trips.
	 */
	private final Map<Integer, DrivingHistoryInfo>
		mDetailContentHashMap = new HashMap<>();
	private Handler mHandler;
	private Runnable mRunnable;
	private DrivingHistoryActivity mActivity;

	public DrivingHistoryListAdapter(
		Context context, List<DrivingHistoryInfo> dataList) {
		mDrivingHistoryDataList = dataList;
		mContext = context;
	}

	/**
	 * Leaves the data list unset, so until setDataList is called only the header row is shown. The
	 * handler and runnable go to the header, which posts the runnable whenever its month changes.
	 */
	public DrivingHistoryListAdapter(
		Context context, Handler handler, Runnable runnable, DrivingHistoryActivity activity) {
		mContext = context;
		mHandler = handler;
		mRunnable = runnable;
		mActivity = activity;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == HEADER_VIEW) {
			View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.formitem_driving_history_header, parent, false);
			mHeaderViewHolder = new HeaderViewHolder(view, mHandler, mRunnable);
			return mHeaderViewHolder;
		} else {
			View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.formitem_driving_history, parent, false);
			mNormalViewHolder = new NormalViewHolder(view);
			return mNormalViewHolder;
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		try {
			// Only day rows are bound here; the header fills itself in its constructor, so
			// rebinding the list keeps its month choice.
			if (holder instanceof NormalViewHolder) {
				DrivingHistoryInfo info = getItem(position);
				if (info == null) {
					return;
				}
				NormalViewHolder normalViewHolder = (NormalViewHolder) holder;
				normalViewHolder.bindItems(info);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getItemCount() {
		// One row is always reserved for the header, so three days give a count of four and an
		// empty or unset list gives one.
		if (mDrivingHistoryDataList == null || mDrivingHistoryDataList.size() == 0) {
			return 1;
		} else {
			return mDrivingHistoryDataList.size() + 1;
		}
	}

	public DrivingHistoryInfo getItem(int position) {
		// Positions are shifted by one for the header: position 1 maps to list index 0, while
		// position 0 or any position past the list gives null.
		if (position != 0 && mDrivingHistoryDataList != null
			&& mDrivingHistoryDataList.size() > (position - 1)) {
			return mDrivingHistoryDataList.get(position - 1);
		} else {
			return null;
		}
	}

	@Override
	public int getItemViewType(int position) {
		if (position == 0) {
			return HEADER_VIEW;
		} else {
			return super.getItemViewType(position);
		}
	}

	public void setDataList(List<DrivingHistoryInfo> dataList) {
		mDrivingHistoryDataList = dataList;
		notifyDataSetChanged();
	}

	public Date getSelectedYearMonth() {
		return mHeaderViewHolder.getSelectedYearMonth();
	}

	/**
	 * Only the yes button starts the delete request; no just dismisses.
	 */
	private void showDeleteDrivingHistoryDialog(String tripId) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.sgm_driving_history_delete_title)
			   .setMessage(R.string.sgm_driving_history_delete)
			   .setPositiveButton(
				   R.string.sgb_yes,
				   (dialog, whichButton) -> callDeleteDrivingHistory(tripId))
			   .setNegativeButton(
				   R.string.sgb_no,
				   (dialog, whichButton) -> dialog.dismiss())
			   .create().show();
	}

	/**
	 * Shows the activity's progress dialog, then sends the trip id with the VIN of the current
	 * license; both callbacks stop that dialog.
	 */
	private void callDeleteDrivingHistory(String tripId) {
		mActivity.showDialog();
		DeleteDriveHistoryConnector.RequestParam requestParam = new DeleteDriveHistoryConnector.RequestParam(
			tripId, AppMain.getLicenseInfo().getVin());
		DeleteDriveHistoryConnector.ifCallMethod(
			requestParam, mContext, new MainThreadCallback() {
				@Override
				public void onFail(Exception e, JsonObject json) {
					Log.e("APP_TAG_DH",
						  "DeleteDriveHistoryAPI error : " + e.toString());
					mActivity.stopDialog();
					// A resultCode in the failure body goes into the system error message, as its
					// string value if it is a primitive or as JSON text otherwise. Without one, a
					// generic network failure dialog is shown.
					if (json != null && json.has("resultCode")) {
						String code = json.get("resultCode").isJsonPrimitive()
							? json.get("resultCode").getAsString()
							: json.get("resultCode").toString();
						String msg = mActivity.getString(
							R.string.dlg_if_prc_AWS_IF_SYSTEM_ERROR, code);
						DialogFactory.show(
							mActivity, DialogFactory.DialogType.ERROR,
							R.string.dlg_if_title_error,
							0, 0, msg, null);
					} else {
						DialogFactory.show(
							mActivity, DialogFactory.DialogType.ERROR,
							R.string.sgm_err_net_failed,
							null);
					}
				}

				@Override
				public void onSuccess(JsonObject result) throws IOException {
					I205024601Param param = new Gson().fromJson(result, I205024601Param.class);
					mActivity.stopDialog();
					// Either of two result codes counts as success and makes the activity remove
					// the trip; any other code is only logged, with nothing shown to the user.
					if (TextUtils.equals(
						param.getResultCode(), "000205024601")
						|| TextUtils.equals(param.getResultCode(), "001205024601")) {
						mActivity.removedHistory(tripId);
					} else {
						Log.e("APP_TAG_DH",
							  "DeleteDriveHistoryAPI not success : "
								  + param.getResultCode());
					}
				}
			});
	}

	/**
	 * Month picker in the list's first row, limited to the current month and the eleven before it.
	 */
	public static class HeaderViewHolder
		extends RecyclerView.ViewHolder {
		private static final int CLICK_ARROW_NONE = 0;
		private static final int CLICK_ARROW_LEFT = 1;
		private static final int CLICK_ARROW_RIGHT = 2;

		TextView mMonthTextView;
		TextView mYearTextView;
		ImageView mArrowLeft;
		ImageView mArrowRight;
		/**
		 * indexYear indexes the ascending year list and indexMonth the oldest-first month list of
		 * that year; together they pick the shown month.
		 */
		int indexMonth;
		int indexYear;

		private Handler mHandler;
		private Runnable mRunnable;

		HeaderViewHolder(View view, Handler handler, Runnable runnable) {
			super(view);

			mMonthTextView = view.findViewById(R.id.driving_history_header_month);
			mYearTextView = view.findViewById(R.id.driving_history_header_year);
			mArrowLeft = view.findViewById(R.id.driving_history_header_yearmonth_arrow_left);
			mArrowRight = view.findViewById(R.id.driving_history_header_yearmonth_arrow_right);
			mHandler = handler;
			mRunnable = runnable;
			HashMap<Integer, List<String>> yearmonth = getMapYearMonth();
			bindItems(yearmonth);
		}

		void bindItems(HashMap<Integer, List<String>> yearMonth) {
			List<Integer> keyList = new ArrayList<>(yearMonth.keySet());
			Collections.sort(keyList);
			// Years are sorted ascending, so the last key is the current year and its last month
			// is the current month; the picker starts there.
			indexYear = keyList.size() - 1;
			indexMonth = yearMonth.get(keyList.get(indexYear)).size() - 1;
			// CLICK_ARROW_NONE moves nothing but still draws the labels, sets the arrows and posts
			// the runnable, so building the header posts it once.
			clickActionArrow(yearMonth, keyList, CLICK_ARROW_NONE);

			mArrowLeft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					clickActionArrow(yearMonth, keyList, CLICK_ARROW_LEFT);
				}
			});

			mArrowRight.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					clickActionArrow(yearMonth, keyList, CLICK_ARROW_RIGHT);
				}
			});
		}

		/**
		 * Parses the shown labels with pattern MMM yyyy in the US locale, the same locale the
		 * labels are made with, giving the first day of that month at midnight; a parse failure
		 * returns null.
		 */
		public Date getSelectedYearMonth() {
			Calendar cal = Calendar.getInstance();
			String year = mYearTextView.getText().toString();
			String month = mMonthTextView.getText().toString();
			SimpleDateFormat sdf = new SimpleDateFormat("MMM yyyy", Locale.US);
			Date date = null;
			try {
				date = sdf.parse(String.format("%s %s", month, year));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return date;
		}

		private void clickActionArrow(HashMap<Integer, List<String>> yearMonth,
									  List<Integer> keyList, int click) {
			switch (click) {
				// Left steps back one month; from a year's first month it moves to the last month
				// of the previous year, and at the oldest month it stays put.
				case CLICK_ARROW_LEFT:
					if (indexMonth == 0) {
						if (indexYear != 0) {
							indexYear = indexYear - 1;
							indexMonth = yearMonth.get(keyList.get(indexYear)).size() - 1;
						}
					} else {
						indexMonth = indexMonth - 1;
					}
					break;
				// Right mirrors left: past a year's last month it goes to month 0 of the next
				// year, and at the newest month it stays put.
				case CLICK_ARROW_RIGHT:
					if (indexMonth == yearMonth.get(keyList.get(indexYear)).size() - 1) {
						if (indexYear != keyList.size() - 1) {
							indexYear = indexYear + 1;
							indexMonth = 0;
						}
					} else {
						indexMonth = indexMonth + 1;
					}
					break;
			}

			final String year = String.valueOf(keyList.get(indexYear));
			mYearTextView.setText(year);
			mMonthTextView.setText(yearMonth.get(keyList.get(indexYear)).get(indexMonth));
			// Each arrow is disabled at its end of the range, so clicks cannot move past it.
			mArrowLeft.setEnabled(indexYear != 0 || indexMonth != 0);
			mArrowRight.setEnabled(indexYear != keyList.size() - 1 ||
								   indexMonth != yearMonth.get(keyList.get(keyList.size() - 1))
											   .size() - 1);

			// Runs after every change, the initial draw included.
			mHandler.post(mRunnable);
		}

		/**
		 * Builds the twelve months ending with the current one, keyed by year, each list oldest
		 * first. Example: if the current month is March, the current year gets Jan, Feb, Mar and
		 * the previous year gets Apr through Dec.
		 */
		private HashMap<Integer, List<String>> getMapYearMonth() {
			HashMap<Integer, List<String>> yearMonth = new HashMap<>();
			Date date = new Date(System.currentTimeMillis());
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			// With the day pinned to the 1st, each step lands on the first of the month before.
			cal.set(Calendar.DAY_OF_MONTH, 1);

			List<String> monthList = new ArrayList<>();
			int year = cal.get(Calendar.YEAR);
			monthList.add(new SimpleDateFormat("MMM", Locale.US).format(cal.getTime()));

			for (int i = 0; i < 11; i++) {
				cal.add(Calendar.MONTH, -1);
				// On crossing into an earlier year, the months gathered so far (collected newest
				// first) are reversed and stored under the year just left.
				if (cal.get(Calendar.YEAR) != year) {
					Collections.reverse(monthList);
					yearMonth.put(year, monthList);
					monthList = new ArrayList<>();
					year = cal.get(Calendar.YEAR);
				}
				monthList.add(new SimpleDateFormat("MMM", Locale.US).format(cal.getTime()));
			}
			// Stores the last, partly filled year the same way.
			Collections.reverse(monthList);
			yearMonth.put(year, monthList);

			return yearMonth;
		}
	}

	/**
	 * Inner, not static, because it uses the adapter's context, activity, detail map and delete
	 * dialog.
	 */
	class NormalViewHolder
		extends RecyclerView.ViewHolder {
		TextView mDateTextView;
		RecyclerView mDetailListContent;

		NormalViewHolder(View view) {
			super(view);

			mDateTextView = view.findViewById(R.id.driving_history_date);
			mDetailListContent = view.findViewById(R.id.driving_history_detaillist);
		}

		void bindItems(DrivingHistoryInfo info) {
			mDateTextView.setText(info.getDate());

			// A new layout manager and detail adapter are made on every bind.
			LinearLayoutManager mLayoutManager =
				new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
			mLayoutManager.setInitialPrefetchItemCount(3);
			mDetailListContent.setLayoutManager(mLayoutManager);
			mAdapter = new DrivingHistoryDetailListAdapter(
				info.getDrivingHistoryList(), mActivity);
			mDetailListContent.setAdapter(mAdapter);
			mDetailListContent.setItemViewCacheSize(20);
			// When a nested trip row is recycled, its map is cleared and set to no map type.
			mDetailListContent.setRecyclerListener(
				new RecyclerView.RecyclerListener() {
					@Override
					public void onViewRecycled(RecyclerView.ViewHolder holder) {
						DrivingHistoryDetailListAdapter.ViewHolder mapHolder =
							(DrivingHistoryDetailListAdapter.ViewHolder) holder;
						if (mapHolder != null && mapHolder.map != null) {
							mapHolder.map.clear();
							mapHolder.map.setMapType(GoogleMap.MAP_TYPE_NONE);
						}
					}
				});

			// The swipe helper is made only the first time a nested list is seen; later binds of
			// the same view only update its map entry below.
			if (!mDetailContentHashMap.containsKey(mDetailListContent.hashCode())) {
				SimpleCallbackHelper simpleCallbackHelper = new SimpleCallbackHelper(
					mContext, mDetailListContent) {
					@Override
					public void instantiateUnderlayButton(
						RecyclerView.ViewHolder viewHolder,
						List<UnderlayButton> underlayButtons) {
						underlayButtons.add(new UnderlayButton(
							mContext.getString(R.string.sgb_del),
							ContextCompat.getColor(mContext, R.color.primaryDarkColor),
							viewHolder,
							new UnderlayButtonClickListener() {
								@Override
								public void onClick(
									RecyclerView.ViewHolder viewHolder, int pos) {
									if (viewHolder instanceof
										DrivingHistoryDetailListAdapter.ViewHolder) {
										// The click acts only while the first underlay button is
										// visible.
										if (underlayButtons.get(0).isVisible) {
											// Looks the day up through the nested list, so a
											// reused view deletes from the day it now shows, not
											// the day it showed when the helper was made.
											DrivingHistoryInfo info = mDetailContentHashMap.get(
												mDetailListContent.hashCode());
											if (info == null) {
												return;
											}
											String key = info.getDrivingHistoryList().get(pos).getKey();
											showDeleteDrivingHistoryDialog(key);
										}
									}
								}
							}));
					}
				};
			}

			// Runs on every bind, pointing the nested list at its current day.
			mDetailContentHashMap.put(mDetailListContent.hashCode(), info);
		}
	}
}
