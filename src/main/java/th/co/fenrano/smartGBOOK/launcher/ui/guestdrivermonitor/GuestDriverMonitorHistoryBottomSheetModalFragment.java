/*
 * Shows a read-only summary of guest driver monitor settings in a bottom sheet and reports two
 * taps back to the host. newInstance flattens the settings into argument flags, where a setting is
 * on only when its string is exactly "1", plus raw value strings. onCreate copies those arguments
 * into fields, and onViewCreated hands the inflated layout to setUpViews, which fills each row
 * from the fields. Tapping the monitor-until date or the finish button passes that view's id to
 * the host's ItemClickListener and then dismisses the sheet. The host context must implement
 * ItemClickListener, since onAttach throws otherwise.
 */
package th.co.fenrano.smartGBOOK.launcher.ui.guestdrivermonitor;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.data.I205020405Param;

public class GuestDriverMonitorHistoryBottomSheetModalFragment extends BottomSheetDialogFragment {

    /**
     * Host callback, assigned in onAttach from the attaching context and cleared in onDetach; the
     * click handlers check it for null, so a tap after detach only dismisses.
     */
    private ItemClickListener mListener = null;

    // Bundle Key
    private static final String BUNDLE_KEY_MONITOR_UNTIL = "bundle key monitor until";
    private static final String BUNDLE_KEY_START_ENGINE = "bundle key start engine";

    /**
     * Each setting stores a boolean on/off flag under one key and its display strings under value
     * keys; start engine and dangerous driving carry only the flag.
     */
    private static final String BUNDLE_KEY_MILEAGE = "bundle key mileage";
    private static final String BUNDLE_KEY_MILEAGE_VALUE = "bundle key mileage value";

    private static final String BUNDLE_KEY_DRIVING_TIME = "bundle key driving time";

    private static final String BUNDLE_KEY_DRIVING_TIME_DAY_VALUE = "bundle key driving time day value";
    private static final String BUNDLE_KEY_DRIVING_TIME_HOUR_VALUE = "bundle key driving time hour value";
    private static final String BUNDLE_KEY_DRIVING_TIME_MINUTE_VALUE = "bundle key driving time minute value";

    private static final String BUNDLE_KEY_GEO_FENCING = "bundle key geo fencing";
    private static final String BUNDLE_KEY_GEO_FENCING_VALUE = "bundle key geo fencing value";

    private static final String BUNDLE_KEY_SPEED_LIMIT = "bundle key speed";
    private static final String BUNDLE_KEY_SPEED_LIMIT_VALUE = "bundle key speed value";

    private static final String BUNDLE_KEY_DANGEROUS_DRIVING = "bundle key dangerous driving";

    // Monitor Until
    private String mMonitorUntil = "";

    // Start Engine
    private boolean mCheckStartEngine = false;

    // Mileage
    private boolean mCheckMileage = false;
    /**
     * Value strings are overwritten in onCreate with the argument values, which are null when
     * newInstance got no setting info; setUpViews reads each one only when its matching flag is
     * true.
     */
    private String mMileage = "";

    // Driving Time
    private boolean mCheckDrivingTime = false;
    /**
     * Driving time is kept as three separate strings for days, hours and minutes, each shown in
     * its own view.
     */
    private String mDrivingTimeDay = "";
    private String mDrivingTimeHour = "";
    private String mDrivingTimeMinute = "";

    // Geo-Fencing
    private boolean mCheckGeoFencing = false;
    private String mGeoFencing = "";

    // Speed Limit
    private boolean mCheckSpeedLimit = false;
    private String mSpeedLimit = "";

    // Dangerous Driving
    private boolean mCheckDangerousDriving = false;

    /**
     * Builds the sheet with its arguments. Each on/off flag comes from TextUtils.equals against
     * "1", which is false for null, so "1" gives true while "0", "true" or a missing value give
     * false. Value strings are stored unparsed.
     */
    public static GuestDriverMonitorHistoryBottomSheetModalFragment newInstance(String monitorUntil, I205020405Param i205020405) {
        GuestDriverMonitorHistoryBottomSheetModalFragment fragment = new GuestDriverMonitorHistoryBottomSheetModalFragment();

        Bundle bundle = new Bundle();
        I205020405Param.SettingInfo settingInfo = i205020405.getGdmSettingInfo();
        // Without setting info nothing is stored, not even monitorUntil, so the sheet later shows
        // an empty date and every section as off.
        if (settingInfo != null) {
            // Monitor Until
            bundle.putString(BUNDLE_KEY_MONITOR_UNTIL, monitorUntil);

            // Start Engine
            bundle.putBoolean(BUNDLE_KEY_START_ENGINE, TextUtils.equals(settingInfo.getIgnitionOn(), "1"));

            // Mileage
            bundle.putBoolean(BUNDLE_KEY_MILEAGE, TextUtils.equals(settingInfo.getDistLimitOn(), "1"));
            bundle.putString(BUNDLE_KEY_MILEAGE_VALUE, settingInfo.getMaxDistLimit());

            // Driving Time
            bundle.putBoolean(BUNDLE_KEY_DRIVING_TIME, TextUtils.equals(settingInfo.getDurLimitOn(), "1"));
            bundle.putString(BUNDLE_KEY_DRIVING_TIME_DAY_VALUE, settingInfo.getMaxDurLimitDay());
            bundle.putString(BUNDLE_KEY_DRIVING_TIME_HOUR_VALUE, settingInfo.getMaxDurLimitHour());
            bundle.putString(BUNDLE_KEY_DRIVING_TIME_MINUTE_VALUE, settingInfo.getMaxDurLimitMinutes());

            // Geo-Fencing
            bundle.putBoolean(BUNDLE_KEY_GEO_FENCING, TextUtils.equals(settingInfo.getGeoFencingOn(), "1"));
            bundle.putString(BUNDLE_KEY_GEO_FENCING_VALUE, settingInfo.getGeoFencingRadius());

            // Speed Limit
            bundle.putBoolean(BUNDLE_KEY_SPEED_LIMIT, TextUtils.equals(settingInfo.getSpdLimitOn(), "1"));
            bundle.putString(BUNDLE_KEY_SPEED_LIMIT_VALUE, settingInfo.getMaxSpdLimit());

            // Dangerous Driving
            bundle.putBoolean(BUNDLE_KEY_DANGEROUS_DRIVING, TextUtils.equals(settingInfo.getDangerousDriving(), "1"));
        }
        // The bundle is set even when empty, so getArguments in onCreate is non-null for instances
        // made here.
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Copies every argument into the fields before any view exists. getArguments is dereferenced
     * directly, so the fragment must be created through newInstance or otherwise be given
     * arguments. Absent keys read as null strings and false flags.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Monitor Until
        mMonitorUntil = getArguments().getString(BUNDLE_KEY_MONITOR_UNTIL);

        // Start Engine
        mCheckStartEngine = getArguments().getBoolean(BUNDLE_KEY_START_ENGINE);

        // Mileage
        mCheckMileage = getArguments().getBoolean(BUNDLE_KEY_MILEAGE);
        mMileage = getArguments().getString(BUNDLE_KEY_MILEAGE_VALUE);

        // Driving Time
        mCheckDrivingTime = getArguments().getBoolean(BUNDLE_KEY_DRIVING_TIME);
        mDrivingTimeDay = getArguments().getString(BUNDLE_KEY_DRIVING_TIME_DAY_VALUE);
        mDrivingTimeHour = getArguments().getString(BUNDLE_KEY_DRIVING_TIME_HOUR_VALUE);
        mDrivingTimeMinute = getArguments().getString(BUNDLE_KEY_DRIVING_TIME_MINUTE_VALUE);

        // Geo-Fencing
        mCheckGeoFencing = getArguments().getBoolean(BUNDLE_KEY_GEO_FENCING);
        mGeoFencing = getArguments().getString(BUNDLE_KEY_GEO_FENCING_VALUE);

        // Speed Limit
        mCheckSpeedLimit = getArguments().getBoolean(BUNDLE_KEY_SPEED_LIMIT);
        mSpeedLimit = getArguments().getString(BUNDLE_KEY_SPEED_LIMIT_VALUE);

        // Dangerous Driving
        mCheckDangerousDriving = getArguments().getBoolean(BUNDLE_KEY_DANGEROUS_DRIVING);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_bottom_sheet_modal_guest_driver_monitor_history,
                container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The views are filled only after inflation, since setUpViews looks each one up in the
        // inflated layout.
        setUpViews(view);
    }

    /**
     * Fills each row from the fields. Mileage, driving time, geo-fencing and speed limit each have
     * an on layout with values and an off text, and exactly one of the two is made visible. Start
     * engine and dangerous driving only switch their label between the on and off strings.
     */
    private void setUpViews(View view) {
        // Monitor Until
        TextView monitorUntilValue = view.findViewById(R.id.bottom_sheet_monitor_until_value);
        // setText with null, as when no setting info was given, shows an empty date.
        monitorUntilValue.setText(mMonitorUntil);
        // Tapping the date asks the host to extend the monitoring.
        monitorUntilValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onGDMHistoryItemClick(v.getId());
                }
                // The sheet is dismissed whether or not a listener is attached.
                dismiss();
            }
        });

        // Start Engine
        TextView startEngineValue = view.findViewById(R.id.bottom_sheet_start_engine_value);
        startEngineValue.setText(mCheckStartEngine?R.string.sgm_uppercase_on:R.string.sgm_uppercase_off);

        // Mileage
        if (mCheckMileage) {
            // When the flag is on, the on layout is shown with its value and the off text is set
            // to GONE; the off branch does the reverse. Geo-fencing and speed limit follow the
            // same pattern.
            LinearLayout mileageOnLayout = view.findViewById(R.id.bottom_sheet_mileage_on);
            mileageOnLayout.setVisibility(View.VISIBLE);

            TextView mileageOffTextView = view.findViewById(R.id.bottom_sheet_mileage_off);
            mileageOffTextView.setVisibility(View.GONE);

            TextView mileageValue = view.findViewById(R.id.bottom_sheet_mileage_value);
            mileageValue.setText(mMileage);
        } else {
            LinearLayout mileageOnLayout = view.findViewById(R.id.bottom_sheet_mileage_on);
            mileageOnLayout.setVisibility(View.GONE);

            TextView mileageOffTextView = view.findViewById(R.id.bottom_sheet_mileage_off);
            mileageOffTextView.setVisibility(View.VISIBLE);
        }

        // Driving Time
        if (mCheckDrivingTime) {
            LinearLayout drivingTimeOnLayout = view.findViewById(R.id.bottom_sheet_driving_time_on);
            drivingTimeOnLayout.setVisibility(View.VISIBLE);

            TextView drivingTimeOffTextView = view.findViewById(R.id.bottom_sheet_driving_time_off);
            drivingTimeOffTextView.setVisibility(View.GONE);

            // A day count of exactly "0" blanks both the day number and its "d" unit, leaving only
            // the hour and minute values; "1" shows "1" with "d". mDrivingTimeDay must be non-null
            // here, because equals is called on it.
            if (mDrivingTimeDay.equals("0")) {
                TextView drivingTimeDayUnitTextView = view.findViewById(R.id.bottom_sheet_driving_time_day_unit);
                drivingTimeDayUnitTextView.setText("");

                TextView drivingTimeDayValueTextView = view.findViewById(R.id.bottom_sheet_driving_time_day_value);
                drivingTimeDayValueTextView.setText("");
            } else {
                TextView drivingTimeDayValue = view.findViewById(R.id.bottom_sheet_driving_time_day_value);
                drivingTimeDayValue.setText(mDrivingTimeDay);

                TextView drivingTimeDayUnitTextView = view.findViewById(R.id.bottom_sheet_driving_time_day_unit);
                drivingTimeDayUnitTextView.setText("d");
            }

            // Hours and minutes are always shown as given, including "0".
            TextView drivingTimeHourValue = view.findViewById(R.id.bottom_sheet_driving_time_hour_value);
            drivingTimeHourValue.setText(mDrivingTimeHour);

            TextView drivingTimeMinuteValue = view.findViewById(R.id.bottom_sheet_driving_time_minute_value);
            drivingTimeMinuteValue.setText(mDrivingTimeMinute);

            // The minute string must be a decimal integer, since it is parsed here. Values below 2
            // take the singular unit: "0" and "1" give "min", while "30" gives "mins".
            if (Integer.parseInt(mDrivingTimeMinute) < 2) {
                TextView drivingTimeMinuteUnitTextView = view.findViewById(R.id.bottom_sheet_driving_time_minute_unit);
                drivingTimeMinuteUnitTextView.setText("min");
            } else {
                TextView drivingTimeMinuteUnitTextView = view.findViewById(R.id.bottom_sheet_driving_time_minute_unit);
                drivingTimeMinuteUnitTextView.setText("mins");
            }
        } else {
            LinearLayout drivingTimeOnLayout = view.findViewById(R.id.bottom_sheet_driving_time_on);
            drivingTimeOnLayout.setVisibility(View.GONE);

            TextView drivingTimeOffTextView = view.findViewById(R.id.bottom_sheet_driving_time_off);
            drivingTimeOffTextView.setVisibility(View.VISIBLE);
        }

        // Geo-Fencing
        if (mCheckGeoFencing) {
            LinearLayout geoFencingOnLayout = view.findViewById(R.id.bottom_sheet_geo_fencing_on);
            geoFencingOnLayout.setVisibility(View.VISIBLE);

            TextView geoFencingOffTextView = view.findViewById(R.id.bottom_sheet_geo_fencing_off);
            geoFencingOffTextView.setVisibility(View.GONE);

            TextView geoFencingValue = view.findViewById(R.id.bottom_sheet_geo_fencing_value);
            geoFencingValue.setText(mGeoFencing);
        } else {
            LinearLayout geoFencingOnLayout = view.findViewById(R.id.bottom_sheet_geo_fencing_on);
            geoFencingOnLayout.setVisibility(View.GONE);

            TextView geoFencingOffTextView = view.findViewById(R.id.bottom_sheet_geo_fencing_off);
            geoFencingOffTextView.setVisibility(View.VISIBLE);
        }

        // Speed Limit
        if (mCheckSpeedLimit) {
            LinearLayout speedLimitOnLayout = view.findViewById(R.id.bottom_sheet_speed_limit_on);
            speedLimitOnLayout.setVisibility(View.VISIBLE);

            TextView speedLimitOffTextView = view.findViewById(R.id.bottom_sheet_speed_limit_off);
            speedLimitOffTextView.setVisibility(View.GONE);

            TextView speedLimitValue = view.findViewById(R.id.bottom_sheet_speed_limit_value);
            speedLimitValue.setText(mSpeedLimit);
        } else {
            LinearLayout speedLimitOnLayout = view.findViewById(R.id.bottom_sheet_speed_limit_on);
            speedLimitOnLayout.setVisibility(View.GONE);

            TextView speedLimitOffTextView = view.findViewById(R.id.bottom_sheet_speed_limit_off);
            speedLimitOffTextView.setVisibility(View.VISIBLE);
        }

        // Dangerous Driving
        TextView dangerousDrivingValue = view.findViewById(R.id.bottom_sheet_dangerous_driving_value);
        dangerousDrivingValue.setText(mCheckDangerousDriving?R.string.sgm_uppercase_on:R.string.sgm_uppercase_off);

        // Finish Button
        Button btnFinish = view.findViewById(R.id.bottom_sheet_finish_button);
        btnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    // Reports the finish button's own id, so the host can tell it apart from the
                    // date tap.
                    mListener.onGDMHistoryItemClick(btnFinish.getId());
                }
                dismiss();
            }
        });
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Rejects a host that does not implement ItemClickListener with a RuntimeException. The
        // listener is cast from the context, not from a parent fragment.
        if (context instanceof ItemClickListener) {
            mListener = (ItemClickListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement ItemClickListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference on detach keeps late clicks from reaching a host that is gone.
        mListener = null;
    }

    /**
     * itemId is a view id: the finish button's or the monitor-until date's.
     */
    public interface ItemClickListener {
        void onGDMHistoryItemClick(int itemId);
    }
}
