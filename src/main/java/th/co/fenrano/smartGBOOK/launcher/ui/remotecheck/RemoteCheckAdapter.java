/*
 * Drives a ViewPager of remote-check tabs (door, window, light, tire) built from vehicle status
 * data, and provides a shared helper that turns raw status values into label text, color and icon
 * visibility. The constructor stores the data and may drop the fourth title, and getCount follows
 * the title list, so the tire page is only requested while its title remains. getItem builds a new
 * fragment for each position. getItemPosition reports POSITION_NONE for any fragment not held in
 * mFragments, so refresh, which empties that list, makes the pager rebuild its pages through
 * getItem.
 */
package th.co.fenrano.smartGBOOK.launcher.ui.remotecheck;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.data.I205020501Param;
import th.co.fenrano.smartGBOOK.launcher.data.I205020701Param;
import th.co.fenrano.smartGBOOK.launcher.data.I205023901Param;
import th.co.fenrano.smartGBOOK.launcher.util.Utility;

public class RemoteCheckAdapter extends FragmentStatePagerAdapter {

    public static final String PARAM_SETTABLE_ITEM_REMOTE_CHECK = "ParamSettableItemRemoteCheck";
    public static final String PARAM_LATEST_VEHICLE_INFO_REMOTE_CHECK = "ParamLatestVehicleInfoRemoteCheck";

    /**
     * getItemPosition checks this list; a fragment found here keeps its page across
     * notifyDataSetChanged.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    /**
     * This is the caller's own list, not a copy, so removing the tire title in the constructor
     * also changes it for the caller. Index order must match the positions in getItem.
     */
    private ArrayList<CharSequence> tabTitles;
    private I205020701Param latestVehicleInfoParam;
    private I205020501Param settableItemParam;
    private I205023901Param tireAirPressureParam;
    private String tabSelectItem;

    public RemoteCheckAdapter(FragmentManager fm, I205020701Param latestVehicleInfoParam, I205020501Param settableItemParam, I205023901Param tireAirPressureParam, String tabSelectItem, ArrayList<CharSequence> tabTitles) {
        // Only the visible page reaches the resumed state; the other pages stay at most started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);

        this.latestVehicleInfoParam = latestVehicleInfoParam;
        this.settableItemParam = settableItemParam;
        this.tireAirPressureParam = tireAirPressureParam;
        this.tabSelectItem = tabSelectItem;
        this.tabTitles = tabTitles;

        //Hide tire tab if tire pressure data isn't available.
        if (tireAirPressureParam == null
                || tireAirPressureParam.getResultCode() == null
                || TextUtils.equals(tireAirPressureParam.getResultCode(), "001205023901")) {
            // remove(int) removes by index, so the list needs at least four titles or this throws.
            // Once removed, getCount returns 3 and position 3 is never requested.
            this.tabTitles.remove(3);
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position outside 0 to 3 falls through the switch and returns null.
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = RemoteCheckDoorFragment.newInstance(latestVehicleInfoParam, settableItemParam, tabSelectItem);
                break;
            case 1:
                fragment = RemoteCheckWindowFragment.newInstance(latestVehicleInfoParam, settableItemParam, tabSelectItem);
                break;
            case 2:
                fragment = RemoteCheckLightFragment.newInstance(latestVehicleInfoParam, settableItemParam, tabSelectItem);
                break;
            case 3:
                // Unlike the other tabs, the tire page receives tire pressure data and no settable
                // item or tab selection.
                fragment = RemoteCheckTireFragment.newInstance(latestVehicleInfoParam, tireAirPressureParam);
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return tabTitles.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Membership uses equals on the fragment, so only the same instances still held in
        // mFragments keep their pages.
        if (mFragments.contains((Fragment) object)) {
            return POSITION_UNCHANGED;
        }
        return POSITION_NONE;
    }

    /**
     * Clearing first means every current page fails the membership check in getItemPosition, so
     * the following notify recreates all pages.
     */
    public void refresh() {
        mFragments.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the shared list, already trimmed to three entries when the tire tab was hidden.
     */
    public ArrayList<CharSequence> getTabTitles() {
        return tabTitles;
    }

    public Fragment findFragmentByPosition(ViewPager viewPager, int position) {
        // instantiateItem returns the fragment the adapter already holds for that position, or
        // builds one through getItem, so this can fetch a live page by index.
        return (Fragment) instantiateItem(viewPager, position);
    }

    /**
     * When valueItem2 is present it takes priority, and valueItem is only read when valueItem2 is
     * CLOSE. For example, CLOSE with "unlock" shows Unlocked, while OPEN shows Open whatever the
     * lock value is.
     */
    public static void setStatusAndImage(Fragment fragment, TextView textView, ImageView positiveStatusImg, ImageView negativeStatusImg, ImageView edgeIndicatorImg, I205020701Param.OperationOblivionData.Value valueItem, I205020701Param.OperationOblivionData.Value valueItem2, boolean isFromCustomClick) {
        // With no primary value, only the text is set; color, images and the edge indicator keep
        // their previous state.
        if (valueItem == null) {
            textView.setText(R.string.sgt_remote_check_status_no_data);
        } else {
            if (valueItem2 == null) {
                // Matching is case-insensitive through toUpperCase; any unlisted value shows the
                // no-data text.
                switch (valueItem.getValue().toUpperCase()) {
                    case "LOCK":
                        textView.setText(R.string.sgt_remote_check_status_locked);
                        break;
                    case "UNLOCK":
                        textView.setText(R.string.sgt_remote_check_status_unlocked);
                        break;
                    case "OPEN":
                        textView.setText(R.string.sgt_remote_check_status_open);
                        break;
                    case "CLOSE":
                        textView.setText(R.string.sgt_remote_check_status_closed);
                        break;
                    case "ON":
                        textView.setText(R.string.sgt_remote_check_status_on);
                        break;
                    case "OFF":
                        textView.setText(R.string.sgt_remote_check_status_off);
                        break;
                    case "BLINK":
                        textView.setText(R.string.sgt_remote_check_status_blink);
                        break;
                    default:
                        textView.setText(R.string.sgt_remote_check_status_no_data);
                        break;
                }

            } else {
                // Only OPEN or CLOSE are expected in the second value; anything else shows the
                // no-data text even if the primary value is valid.
                switch (valueItem2.getValue().toUpperCase()) {
                    case "OPEN":
                        textView.setText(R.string.sgt_remote_check_status_open);
                        break;
                    case "CLOSE":
                        switch (valueItem.getValue().toUpperCase()) {
                            case "LOCK":
                                textView.setText(R.string.sgt_remote_check_status_locked);
                                break;
                            case "UNLOCK":
                                textView.setText(R.string.sgt_remote_check_status_unlocked);
                                break;
                            default:
                                textView.setText(R.string.sgt_remote_check_status_no_data);
                                break;
                        }
                        break;
                    default:
                        textView.setText(R.string.sgt_remote_check_status_no_data);
                        break;
                }
            }

            // The styling below compares the displayed text with localized strings, so it only
            // works if the text set above comes from the same string resources.
            Context context = AppMain.getApp().getApplicationContext();

            // Door tab: Locked or Closed counts as positive; Open, Unlocked and no-data count as
            // negative.
            if (fragment instanceof RemoteCheckDoorFragment) {
                if (TextUtils.equals(textView.getText(), Utility.getLocalizedString(context, R.string.sgt_remote_check_status_locked))
                        || TextUtils.equals(textView.getText(), Utility.getLocalizedString(context, R.string.sgt_remote_check_status_closed))) {
                    textView.setTextColor(fragment.getResources().getColor(R.color.remote_check_status_positive_color));
                    positiveStatusImg.setVisibility(View.VISIBLE);
                    negativeStatusImg.setVisibility(View.INVISIBLE);
                } else {
                    textView.setTextColor(fragment.getResources().getColor(R.color.remote_check_status_negative_color));
                    positiveStatusImg.setVisibility(View.INVISIBLE);
                    negativeStatusImg.setVisibility(View.VISIBLE);
                }

                // The indicator is only changed when there is real status, so a no-data result
                // leaves it as it was.
                if (edgeIndicatorImg != null) {
                    if (!textView.getText().toString().equals(Utility.getLocalizedString(context, R.string.sgt_remote_check_status_no_data))) {
                        // The indicator can show only for a closed door. If isFromCustomClick is
                        // true, it copies the negative icon's visibility, so CLOSE with UNLOCK
                        // makes it visible and CLOSE with LOCK hides it.
                        if (valueItem2 != null && TextUtils.equals("CLOSE", valueItem2.getValue().toUpperCase())) {
                            edgeIndicatorImg.setVisibility(isFromCustomClick ? negativeStatusImg.getVisibility() : View.INVISIBLE);
                        } else {
                            edgeIndicatorImg.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            } else if (fragment instanceof RemoteCheckWindowFragment) {
                // Window tab: only Closed is positive; Open and no-data are negative.
                if (TextUtils.equals(textView.getText(), Utility.getLocalizedString(context, R.string.sgt_remote_check_status_closed))) {
                    textView.setTextColor(fragment.getResources().getColor(R.color.remote_check_status_positive_color));
                    positiveStatusImg.setVisibility(View.VISIBLE);
                    negativeStatusImg.setVisibility(View.INVISIBLE);
                } else {
                    textView.setTextColor(fragment.getResources().getColor(R.color.remote_check_status_negative_color));
                    positiveStatusImg.setVisibility(View.INVISIBLE);
                    negativeStatusImg.setVisibility(View.VISIBLE);
                }

                if (edgeIndicatorImg != null) {
                    if (!textView.getText().toString().equals(Utility.getLocalizedString(context, R.string.sgt_remote_check_status_no_data))) {
                        // If isFromCustomClick is true, the indicator mirrors the negative icon;
                        // otherwise it is hidden.
                        edgeIndicatorImg.setVisibility(isFromCustomClick ? negativeStatusImg.getVisibility() : View.INVISIBLE);
                    }
                }
            } else if (fragment instanceof RemoteCheckLightFragment) {
                // Light tab: Off is positive, while On, Blink and no-data are negative. Any other
                // fragment type gets text only and no styling.
                if (TextUtils.equals(textView.getText(), Utility.getLocalizedString(context, R.string.sgt_remote_check_status_off))) {
                    textView.setTextColor(fragment.getResources().getColor(R.color.remote_check_status_positive_color));
                    positiveStatusImg.setVisibility(View.VISIBLE);
                    negativeStatusImg.setVisibility(View.INVISIBLE);
                } else {
                    textView.setTextColor(fragment.getResources().getColor(R.color.remote_check_status_negative_color));
                    positiveStatusImg.setVisibility(View.INVISIBLE);
                    negativeStatusImg.setVisibility(View.VISIBLE);
                }

                if (edgeIndicatorImg != null) {
                    if (!textView.getText().toString().equals(Utility.getLocalizedString(context, R.string.sgt_remote_check_status_no_data))) {
                        // Same rule as the window tab: the indicator follows the negative icon on
                        // a custom click, and is hidden otherwise.
                        edgeIndicatorImg.setVisibility(isFromCustomClick ? negativeStatusImg.getVisibility() : View.INVISIBLE);
                    }
                }
            }
        }
    }

}
