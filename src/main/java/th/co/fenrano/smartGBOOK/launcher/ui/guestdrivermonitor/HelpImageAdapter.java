/*
 * Supplies a ViewPager with one help page per drawable resource id in the given list, inflating a
 * page layout and loading its image with Glide. The list is held by reference, and a null list
 * means no pages. Each page view is itself the key object returned from instantiateItem;
 * isViewFromObject checks it by identity and destroyItem removes it from the container.
 */
package th.co.fenrano.smartGBOOK.launcher.ui.guestdrivermonitor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.util.List;

import me.co.alrerix.lconnectme.R;

public class HelpImageAdapter extends PagerAdapter {
    private List<Integer> mHelpImageIDList = null;

    public HelpImageAdapter(List<Integer> helpImageID) {
        this.mHelpImageIDList = helpImageID;
    }

    @Override
    public int getCount() {
        return mHelpImageIDList != null ? mHelpImageIDList.size() : 0;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        View layout = inflater.inflate(R.layout.fragment_help_img, container, false);

        // An id of 0, which is returned for a missing list or an out-of-range position, or any
        // other non-positive id, skips loading and leaves the page's image empty.
        int helpImageResourceID = getHelpImageResourceID(position);
        if (helpImageResourceID > 0) {
            setupHelpImage(helpImageResourceID, layout.findViewById(R.id.img_help));
        }

        container.addView(layout);
        return layout;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object o) {
        container.removeView((View) o);
    }

    private int getHelpImageResourceID(int position) {
        if (mHelpImageIDList != null && mHelpImageIDList.size() > position) {
            return mHelpImageIDList.get(position);
        }
        return 0;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    private void setupHelpImage(int resourceID, ImageView imgHelp) {
        Glide.with(imgHelp.getContext())
                .load(resourceID)
                .into(imgHelp); // 이미지를 넣을 뷰
    }
}
