/*
 * Shows the vehicle's warning history as an expandable list, reusing the notification screen's
 * request, list and animation code and overriding only what differs. The history request goes
 * through VehicleStatusDataConnector, the JSON reply becomes VehicleStatus items built from its
 * history entries, each carrying an occurrence-to-solved time range, and the adapter builds
 * DcmWarningHistoryHolder rows. Rows here start collapsed. The shared expandKeyList holds the
 * UUIDs of expanded rows, the reverse of the parent screen, so the binding and click logic are
 * overridden together.
 */
package com.example.localfunctionlibraries.function.vehiclestatus;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.localfunctionlibraries.R;
import com.example.localfunctionlibraries.function.data.I205024301Param;
import com.example.localfunctionlibraries.function.drivingdata.chart.DrivingDataUtility;
import com.google.gson.Gson;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class DcmExpandableWarningHistoryFunction extends DcmExpandableWarningNotificationFunction implements WarningHistoryFunction {

    public DcmExpandableWarningHistoryFunction(Activity activity) {
        super(activity);
    }

    @Override
    protected int getTitleId() {
        return R.string.sgt_warning_history;
    }

    @Override
    protected int getNoListMessageId() {
        return R.string.sgm_no_warning_history;
    }

    @Override
    protected void requestVehicleStatusData() {
        // Sets the launcher language on the shared connector before issuing the history request;
        // the reply goes to the handler built by the inherited createRequestFromLocalHandler.
        VehicleStatusDataConnector connector = VehicleStatusDataConnector.getInstance();
        connector.setLauncherLanguage(getLauncherLanguage());
        connector.requestDcmWarningHistory(activity, createRequestFromLocalHandler());
    }

    @Override
    protected boolean needKeepPeriod() {
        return true;
    }

    @Override
    protected RecyclerView.Adapter<RecyclerView.ViewHolder> getAdapter(List<VehicleStatus> list) {
        return new DcmExpandableWarningHistoryAdapter(list);
    }

    @Override
    protected LinkedList<VehicleStatus> createWarningListFromJson(String jsonResponse) {
        I205024301Param param = new Gson().fromJson(jsonResponse, I205024301Param.class);
        LinkedList<VehicleStatus> list = new LinkedList<>();
        // 空っぽならheadersetはいらない。
        if (isResponseEmpty(param)) {
            return list;
        }

        List<I205024301Param.HistoryData> historyDataList = param.getHistoryDataList();
        for (I205024301Param.HistoryData data : historyDataList) {
            list.add(createWarningNotificationDetail(data));
        }
        return list;
    }

    /**
     * Builds one row from a history entry. Both timestamps are reformatted from the UTC pattern to
     * the display pattern and joined by the separator string resource into one range text. The
     * image is looked up by name; for example, symbol "ABC" gives "warning_abc", and
     * Locale.ENGLISH keeps the lower-casing independent of the device locale.
     */
    VehicleStatus createWarningNotificationDetail(I205024301Param.HistoryData data) {
        VehicleStatus status = new VehicleStatus(data.getSymbol());
        String occurrenceTime = DrivingDataUtility.changeDcmDateFormat(data.getOccurrenceTime(),
                "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "dd MMM yyyy, HH:mm");
        String solvedTime = DrivingDataUtility.changeDcmDateFormat(data.getSolvedTime(),
                "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "dd MMM yyyy, HH:mm");
        // xxx yyyy, HH:mm ~ zzz yyyy, HH:mm
        status.setOccurrenceTime(occurrenceTime
                .concat(activity.getString(R.string.sgm_warning_history_occurrence_time_separator))
                .concat(solvedTime));
        String idStr = "warning_" + data.getSymbol();
        status.setDrawableId(getWarningImageDrawableId(idStr.toLowerCase(Locale.ENGLISH)));
        status.setTitle(data.getAppliDisplayTitle());
        status.setDescription(data.getAppliDisplayBody());
        return status;
    }

    @Override
    protected boolean needHeaderCell() {
        return false;
    }

    @Override
    protected boolean needCallButtonView(List<VehicleStatus> list) {
        return false;
    }

    class DcmExpandableWarningHistoryAdapter extends DcmExpandableWarningNotificationAdapter {

        DcmExpandableWarningHistoryAdapter(List<VehicleStatus> list) {
            super(list);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every view type gets a history holder on the detail layout.
            return new DcmWarningHistoryHolder(getItemView(parent, R.layout.dcm_listitem_expandable_warning_detail));
        }

    }

    class DcmWarningHistoryHolder extends DcmWarningNotificationHolder {

        DcmWarningHistoryHolder(View view) {
            super(view);
        }

        /**
         * Reversed from the parent: a UUID in expandKeyList means expanded (height WRAP_CONTENT,
         * arrow UP), and an absent one means collapsed (height 0, arrow DOWN), so new rows start
         * collapsed.
         */
        @Override
        void bindExpandStatus(VehicleStatus status) {
            if (expandKeyList.contains(status.getUuid())) {
                descriptionView.setLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT);
                arrowButton.set(DIRECTION.UP);
            } else {
                descriptionView.setLayoutParams(0);
                arrowButton.set(DIRECTION.DOWN);
            }
        }

        @Override
        void setOnClickListener(int position, VehicleStatus warning) {
            // Clicks are ignored while this row is the partly scrolled-off first visible row, or
            // while its arrow or description is animating. Otherwise scrolling is disabled until
            // an animation end re-enables it.
            View.OnClickListener clickEvent = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isFirstItemCrawling(position)) {
                        return;
                    }
                    if (inAnimating()) {
                        return;
                    }
                    scrollDisabled();
                    // collapse
                    if(expandKeyList.contains(warning.getUuid())) {
                        // Listed means expanded, so collapse and drop the key; otherwise expand
                        // and record it, so a later bind after recycling restores the state.
                        arrowButton.rotate();
                        descriptionView.collapse();
                        expandKeyList.remove(warning.getUuid());
                    }
                    // expand
                    else {
                        arrowButton.rotate();
                        descriptionView.expand();
                        expandKeyList.add(warning.getUuid());
                    }
                }
            };
            // The row body and the arrow share one listener, so both toggle the same way.
            warningDetail.setOnClickListener(clickEvent);
            arrowButton.setOnClickListener(clickEvent);
        }
    }
}
