/*
 * Binds a list of driving-history trips to RecyclerView rows, each showing summary texts and a
 * collapsible map of the trip's recorded locations. The adapter keeps the keys of expanded trips
 * in mExpandedKeys, so expansion follows the trip rather than the recycled row. Each ViewHolder
 * reads that list in bindItems and updates it from the arrow button's click listener. Expanding a
 * row calls setMapLocation(key), which shows the activity's progress dialog, requests the trip's
 * locations, then draws markers and fits the camera, ignoring replies whose key no longer matches
 * mBoundKey. Both setMapLocation methods do nothing until onMapReady has stored the map.
 */
package th.co.fenrano.smartGBOOK.launcher.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.activity.DrivingHistoryActivity;
import th.co.fenrano.smartGBOOK.launcher.data.I205024501Param;
import th.co.fenrano.smartGBOOK.launcher.form.DialogFactory;
import th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.aws.GetTripLocationConnector;
import th.co.fenrano.smartGBOOK.launcher.localfunction.MainThreadCallback;
import th.co.fenrano.smartGBOOK.launcher.net.DrivingHistoryInfo;
import com.example.localfunctionlibraries.util.ResizeAnimation;

public class DrivingHistoryDetailListAdapter extends RecyclerView.Adapter<DrivingHistoryDetailListAdapter.ViewHolder>
{
    /**
     * Host activity; supplies the progress dialog, the expandFirstItem flag, strings, and the
     * parent for error dialogs.
     */
    private DrivingHistoryActivity mActivity;

    private List<DrivingHistoryInfo.DrivingHistoryDetailData> mDrivingHistoryDetailDataList;

    /**
     * Keys of trips whose map area is expanded; kept outside the holders so the state survives
     * view recycling, and checked with contains on every bind and click.
     */
    private List<String> mExpandedKeys = new ArrayList<>();

    DrivingHistoryDetailListAdapter(List<DrivingHistoryInfo.DrivingHistoryDetailData> dataList,
                                    DrivingHistoryActivity activity)
    {
        mDrivingHistoryDetailDataList = dataList;
        mActivity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.formitem_driving_history_detail, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position)
    {
        DrivingHistoryInfo.DrivingHistoryDetailData item = getItem(position);

        // A position past the end of the list yields a null item, and the row is left as it was.
        if (item == null || holder == null)
        {
            return;
        }

        // 個々の情報を表示内容にバインドする
        holder.bindItems(item);
    }

    @Override
    public int getItemCount()
    {
        // A null list counts as empty.
        return mDrivingHistoryDetailDataList != null ? mDrivingHistoryDetailDataList.size() : 0;
    }

    /**
     * get item at position
     *
     * @param position position
     * @return DrivingHistoryDetailData or null
     */
    public DrivingHistoryInfo.DrivingHistoryDetailData getItem(int position)
    {
        // Null is returned when there is no list or the position is at or beyond its size.
        if (mDrivingHistoryDetailDataList != null && mDrivingHistoryDetailDataList.size() > position)
        {
            return mDrivingHistoryDetailDataList.get(position);
        }

        return null;
    }

    /**
     * データのセットと更新
     *
     * @param dataList 更新するデータ一覧
     */
    public void setDataList(List<DrivingHistoryInfo.DrivingHistoryDetailData> dataList)
    {
        // The given list itself is kept, and mExpandedKeys is not cleared, so a trip whose key
        // appears again in the new list stays expanded.
        mDrivingHistoryDetailDataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * RecyclerViewでの１つ１つのリスト要素
     */
    class ViewHolder extends RecyclerView.ViewHolder implements OnMapReadyCallback
    {
        Context context;
        /**
         * Full height in pixels of the expanded map area, read from a dimension resource; the
         * collapsed height is 0.
         */
        final int originalHeight;

        /**
         * Duration in milliseconds of both the arrow turn and the map-area resize.
         */
        static final int DURATION = 400;

        MapView mapView;
        GoogleMap map;
        /**
         * Key of the trip this holder shows now; asynchronous replies for any other key are
         * dropped.
         */
        String mBoundKey;

        TextView mTimeStamp;
        TextView mMileageTextView;
        TextView mMileageUnitTextView;
        TextView mDrivingTimeHoursTextView;
        TextView mDrivingTimeHoursUnitTextView;
        TextView mDrivingTimeMinutesTextView;
        TextView mDrivingTimeMinutesUnitTextView;
        TextView mAvgSpeedTextView;
        TextView mAvgSpeedUnitTextView;
        TextView mAvgFuelTextView;
        TextView mAvgFuelUnitTextView;

        LinearLayout mMapArea;
        Button mArrowButton;

        View frontLayout;
        View layout;

        ViewHolder(View view)
        {
            super(view);

            frontLayout = view.findViewById(R.id.driving_history_detail_main_area);
            mArrowButton = view.findViewById(R.id.arrow_btn);
            mTimeStamp = view.findViewById(R.id.driving_history_detail_time_stamp);
            mMileageTextView = view.findViewById(R.id.driving_history_detail_mileage_value);
            mMileageUnitTextView = view.findViewById(R.id.driving_history_detail_mileage_unit);
            mDrivingTimeHoursTextView = view.findViewById(R.id.driving_history_detail_driving_time_value_hours);
            mDrivingTimeHoursUnitTextView = view.findViewById(R.id.driving_history_detail_driving_time_unit_hours);
            mDrivingTimeMinutesTextView = view.findViewById(R.id.driving_history_detail_driving_time_value_minutes);
            mDrivingTimeMinutesUnitTextView = view.findViewById(R.id.driving_history_detail_driving_time_unit_minutes);
            mAvgSpeedTextView = view.findViewById(R.id.driving_history_detail_avg_speed_value);
            mAvgSpeedUnitTextView = view.findViewById(R.id.driving_history_detail_avg_speed_unit);
            mAvgFuelTextView = view.findViewById(R.id.driving_history_detail_avg_fuel_value);
            mAvgFuelUnitTextView = view.findViewById(R.id.driving_history_detail_avg_fuel_unit);
            mMapArea = view.findViewById(R.id.driving_history_detail_map_contents_area_linear);
            mapView = view.findViewById(R.id.driving_history_detail_map);
            if (mapView != null)
            {
                // MapView gets onCreate before getMapAsync; the map arrives later in onMapReady,
                // and until then map stays null.
                mapView.onCreate(null);
                mapView.getMapAsync(this);
            }

            layout = view;
            context = view.getContext();
            originalHeight = (int) view.getContext().getResources().getDimension(R.dimen.driving_history_detail_map_height);
        }

        /**
         * Runs when this holder's map is ready; from then on both setMapLocation methods can draw.
         */
        @Override
        public void onMapReady(GoogleMap googleMap) {
            MapsInitializer.initialize(context);
            map = googleMap;
            // Starts at a fixed wide view at zoom 5 until a trip's locations move the camera.
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(51.476993, 0.0), 5);
            map.moveCamera(cameraUpdate);

            map.getUiSettings().setMapToolbarEnabled(false);
            // The map is a static preview with no toolbar, no gestures, and a click listener that
            // does nothing.
            map.getUiSettings().setAllGesturesEnabled(false);

            map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng arg0) {
                    return;
                }
            });

            // The first holder whose map becomes ready expands itself by simulating an arrow
            // click; the flag is set before the click, so this happens once per activity.
            if (!mActivity.expandFirstItem) {
                mActivity.expandFirstItem = true;
                mArrowButton.callOnClick();
            }
        }

        //setting map - position from the map view's tag
        private void setMapLocation() {
            if(map == null) {
                return;
            }

            // The position comes from the map view's tag; with no tag the camera is left where it
            // is.
            LatLng position = (LatLng) mapView.getTag();
            if (position == null) {
                return;
            }
            // Centres at zoom 13 on that position and marks it with the current-car marker.
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(position, 13);
            map.moveCamera(cameraUpdate);
            map.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_marker_car_current)).position(position));
            map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        }
        //setting map - trip locations fetched by key
        private void setMapLocation(final String key) {
            // Shows the progress dialog; both callbacks stop it before handling the result. Each
            // expand clears the map and sends a new request.
            if(map != null && key != null) {
                mActivity.showDialog();
                map.clear();
                // The request carries the trip key and the VIN from the license info; one of the
                // two callbacks below handles the reply.
                GetTripLocationConnector.ifCallMethod(new GetTripLocationConnector.RequestParam(key, AppMain.getLicenseInfo().getVin()), context, new MainThreadCallback() {
                    public void onSuccess(JsonObject response) throws IOException {
                        Gson gson = new Gson();
                        final I205024501Param getTripLocationResponse = gson.fromJson(response, I205024501Param.class);
                        // The dialog is stopped before the stale-reply check, so it closes even
                        // when the holder has moved on to another trip.
                        mActivity.stopDialog();
                        // Drops the reply if the holder was rebound to another trip while the
                        // request ran.
                        if (!TextUtils.equals(key, mBoundKey)) {
                            return;
                        }

                        // Only these two result codes go on to draw; any other is logged and
                        // ignored.
                        if (!TextUtils.equals(getTripLocationResponse.getResultCode(), "000205024501") && !TextUtils.equals(getTripLocationResponse.getResultCode(), "001205024501")) {
                            // 異常系
                            Log.e("APP_TAG_DH", "GetTripLocationAPI not success : " + getTripLocationResponse.getResultCode());
                            return;
                        } else {
                            // The second code first shows an error dialog; the markers are drawn
                            // only in its handler, which checks again that the holder still shows
                            // this trip.
                            if (TextUtils.equals(getTripLocationResponse.getResultCode(), "001205024501")) {
                                DialogFactory.show(mActivity, DialogFactory.DialogType.ERROR,
                                        R.string.dlg_if_title_error, 0, 0, mActivity.getString(R.string.dlg_if_prc_001205024501, getTripLocationResponse.getResultCode()), new Handler() {
                                            @Override
                                            public void handleMessage(Message msg) {
                                                if (!TextUtils.equals(key, mBoundKey)) {
                                                    return;
                                                }

                                                if (getTripLocationResponse.getLocationInformation() != null) {
                                                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                                                    for (I205024501Param.LocationInformationItem locationInfo : getTripLocationResponse.getLocationInformation()) {
                                                        float lat = locationInfo.getLatitude();
                                                        float lon = locationInfo.getLongitude();

                                                        // Points outside the valid coordinate ranges are
                                                        // skipped, e.g. latitude 95.0 or longitude -181.0.
                                                        if (Math.abs(lat) > 90.0 || Math.abs(lon) > 180.0 ) {
                                                            continue;
                                                        }

                                                        // Latitude is clamped to ±85 to stay within the map
                                                        // projection's range, e.g. 89.5 becomes 85.0;
                                                        // longitude is kept as is.
                                                        lat = Math.min(Math.max(lat, -85.0f), 85.0f);
                                                        LatLng pos = new LatLng(lat, lon);

                                                        builder.include(pos);
                                                        // Each point's icon depends on its position type, as
                                                        // chosen by getMapMarker.
                                                        map.addMarker(new MarkerOptions().icon(getMapMarker(locationInfo.getPositionType())).position(pos));
                                                    }

                                                    // fit map to view points
                                                    try {
                                                        // build() throws when no point was included, e.g.
                                                        // when every point was skipped; the catch logs it
                                                        // and leaves the camera where it was.
                                                        LatLngBounds bounds = builder.build();
                                                        // When all points are equal the bounds have no size,
                                                        // so the camera centres on that point at zoom 15
                                                        // instead.
                                                        if(bounds.northeast.equals(bounds.southwest)) {
                                                            //if there is only one coord
                                                            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(bounds.getCenter(), 15);
                                                            map.moveCamera(cameraUpdate);
                                                        } else {
                                                            // Padding is 10% of the map view's height, e.g. 600
                                                            // px gives 60 px on each side.
                                                            int padding = (int) ((float) mapView.getHeight() * 0.1);
                                                            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, padding);
                                                            map.moveCamera(cameraUpdate);
                                                        }
                                                    } catch (Exception e) {
                                                        Log.e("Driving History:", e.getMessage());
                                                    }
                                                }
                                            }
                                        }
                                );
                            } else {
                                // Same drawing as in the dialog handler above, run at once for the
                                // first result code.
                                if (getTripLocationResponse.getLocationInformation() != null) {
                                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                                    for (I205024501Param.LocationInformationItem locationInfo : getTripLocationResponse.getLocationInformation()) {
                                        float lat = locationInfo.getLatitude();
                                        float lon = locationInfo.getLongitude();

                                        if (Math.abs(lat) > 90.0 || Math.abs(lon) > 180.0 ) {
                                            continue;
                                        }

                                        lat = Math.min(Math.max(lat, -85.0f), 85.0f);
                                        LatLng pos = new LatLng(lat, lon);

                                        builder.include(pos);
                                        map.addMarker(new MarkerOptions().icon(getMapMarker(locationInfo.getPositionType())).position(pos));
                                    }

                                    // fit map to view points
                                    try {
                                        LatLngBounds bounds = builder.build();
                                        if (bounds.northeast.equals(bounds.southwest)) {
                                            //if there is only one coord
                                            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(bounds.getCenter(), 15);
                                            map.moveCamera(cameraUpdate);
                                        } else {
                                            int padding = (int) ((float) mapView.getHeight() * 0.1);
                                            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, padding);
                                            map.moveCamera(cameraUpdate);
                                        }
                                    } catch (Exception e) {
                                        Log.e("Driving History:", e.getMessage());
                                    }

                                }
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e, JsonObject response) {
                        // A failure also stops the dialog and shows an error dialog whichever trip
                        // is bound now, with the server's resultCode when the response has one,
                        // else the generic network message.
                        Log.e("APP_TAG_DH", "GetTripLocationAPI error : " + e.toString());
                        mActivity.stopDialog();

                        if(response != null && response.has("resultCode")) {
                            String errorCode = response.get("resultCode").getAsString();
                            DialogFactory.show(mActivity, DialogFactory.DialogType.ERROR,
                                    R.string.dlg_if_title_error, 0, 0, mActivity.getString(R.string.dlg_if_prc_AWS_IF_SYSTEM_ERROR, errorCode), null);
                        } else {

                            DialogFactory.show(mActivity, DialogFactory.DialogType.ERROR,
                                    R.string.sgm_err_net_failed,
                                    null);
                        }
                    }
                });
                // Runs right after the request is sent, before any reply arrives.
                map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            }
        }

        /**
         * A null or unknown position type gets the route icon; "1" and "0" pick the on and off
         * icons, with the null check first so equals is never called on null.
         */
        private BitmapDescriptor getMapMarker(String positionType) {
            if (positionType == null) {
                return BitmapDescriptorFactory.fromResource(R.drawable.ic_map_marker_route);
            } else if(positionType.equals("1")) {
                return BitmapDescriptorFactory.fromResource(R.drawable.ic_map_marker_on);
            } else if(positionType.equals("0")) {
                return BitmapDescriptorFactory.fromResource(R.drawable.ic_map_marker_off);
            } else {
                return BitmapDescriptorFactory.fromResource(R.drawable.ic_map_marker_route);
            }
        }

        /**
         * 画面にedataから具体的なデータをセットする
         */
        void bindItems(final DrivingHistoryInfo.DrivingHistoryDetailData drivingHistoryDetailData)
        {
            // Clears any row click listener left from a previous bind; only the arrow button
            // reacts to taps.
            itemView.setOnClickListener(null);

            mTimeStamp.setText(drivingHistoryDetailData.getTimeStamp());
            mMileageTextView.setText(drivingHistoryDetailData.getMileage());
            mDrivingTimeHoursTextView.setText(drivingHistoryDetailData.getDrivingTimeHours());
            // Hours and their unit are hidden when the hours text is empty or "0", e.g. 0 h 45 min
            // shows only the minutes.
            if (!mDrivingTimeHoursTextView.getText().equals("") && !mDrivingTimeHoursTextView.getText().equals("0")) {
                mDrivingTimeHoursTextView.setVisibility(View.VISIBLE);
                mDrivingTimeHoursUnitTextView.setVisibility(View.VISIBLE);
            } else {
                mDrivingTimeHoursTextView.setVisibility(View.GONE);
                mDrivingTimeHoursUnitTextView.setVisibility(View.GONE);
            }
            mDrivingTimeMinutesTextView.setText(drivingHistoryDetailData.getDrivingTimeMinutes());
            // Unlike the hours unit, the minutes unit text comes from the data.
            mDrivingTimeMinutesUnitTextView.setText(drivingHistoryDetailData.getDrivingTimeMinutesUnit());
            mAvgSpeedTextView.setText(drivingHistoryDetailData.getAvgSpeed());
            mAvgFuelTextView.setText(drivingHistoryDetailData.getAvgFuel());

            layout.setTag(this);
            // Set before any map call so the stale checks in setMapLocation(key) compare against
            // this trip.
            mBoundKey = drivingHistoryDetailData.getKey();
            setMapLocation();

            if (mExpandedKeys.contains(drivingHistoryDetailData.getKey()))
            {
                // Restores the expanded state without animation; equal from and to angles turn the
                // arrow straight to 180 degrees. The holder may have shown another trip (or been
                // cleared when recycled), so this trip's route is loaded again.
                setMapLocation(drivingHistoryDetailData.getKey());
                // The full expanded height is set at once, without the resize animation.
                mMapArea.getLayoutParams().height = originalHeight;
                startRotateAnim(0 + 180, 0 + 180, mArrowButton.getWidth() / 2, mArrowButton.getHeight() / 2);
            }
            else
            {
                // Collapsed: the map area has no height, and clearing the arrow animation drops
                // the kept 180-degree turn so the arrow shows at 0.
                mMapArea.getLayoutParams().height = 0;
                mArrowButton.clearAnimation();
            }

            // タッチイベント
            mArrowButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Expansion is read from mExpandedKeys for the trip captured at this bind, not
                    // from the view, so a recycled holder acts for the trip it now shows.
                    if (mExpandedKeys.contains(drivingHistoryDetailData.getKey())) {
                        // startAnimation
                        startRotateAnim(0, 0, mArrowButton.getWidth() / 2, mArrowButton.getHeight() / 2);
                        // Collapse path: the arrow jumps back to 0, the map area is resized with
                        // the negative height, and the key is removed afterwards.
                        ResizeAnimation a = new ResizeAnimation(mMapArea, -originalHeight, originalHeight);
                        a.setDuration(DURATION);
                        mMapArea.startAnimation(a);

                        // アイテムをOFF状態にする
                        mExpandedKeys.remove(drivingHistoryDetailData.getKey());
                    } else {
                        //set map here
                        setMapLocation(drivingHistoryDetailData.getKey());
                        // startAnimation
                        startRotateAnim(0 + 180, 0 + 180, mArrowButton.getWidth() / 2, mArrowButton.getHeight() / 2);
                        // Expand path: the route request has already been sent and the arrow set
                        // to 180 before the map area grows; adding the key keeps the row expanded
                        // when it is bound again.
                        ResizeAnimation a = new ResizeAnimation(mMapArea, originalHeight, 0);
                        a.setDuration(DURATION);
                        mMapArea.startAnimation(a);
                        // アイテムをON状態にする
                        mExpandedKeys.add(drivingHistoryDetailData.getKey());
                    }
                }
            });
        }

        /**
         * 矢印ボタンの回転処理
         *
         * @param fromDegrees 回転角度(開始)
         * @param toDegrees   回転角度(終了)
         * @param posX        回転の中心座標(X)
         * @param posY        回転の中心座標(Y)
         */
        private void startRotateAnim(int fromDegrees, int toDegrees, int posX, int posY)
        {
            // The pivot values are pixel offsets inside the arrow button; a button not laid out yet
            // turns about its centre instead.
            RotateAnimation rotate = mArrowButton.getWidth() > 0
                    ? new RotateAnimation(fromDegrees, toDegrees, posX, posY)
                    : new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotate.setDuration(DURATION);
            // Keeps the end angle after the animation finishes, so an expanded row's arrow stays
            // turned until clearAnimation or another rotation.
            rotate.setFillAfter(true);
            mArrowButton.startAnimation(rotate);
        }
    }
}
