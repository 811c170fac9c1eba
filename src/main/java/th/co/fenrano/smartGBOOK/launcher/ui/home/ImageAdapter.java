/*
 * Supplies ViewPager pages that each show the car image for one license, with an optional
 * tap-here-for-authentication image. Each page forwards taps on either image to the single
 * listener set by setListener. Changing the list or the tap-image flag calls notifyDataSetChanged,
 * and because getItemPosition returns POSITION_NONE, every page is rebuilt with the new state.
 */
package th.co.fenrano.smartGBOOK.launcher.ui.home;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.blob.ImageServerManager;
import th.co.fenrano.smartGBOOK.launcher.net.LicenseInfo;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;

public class ImageAdapter extends PagerAdapter {
    private List<LicenseInfo> mLicenseList;
    private View.OnClickListener mListener;
    /**
     * Read when a page is built, so a change only reaches pages rebuilt after
     * showTapHereForAuthentication.
     */
    private boolean showTapHereForAuthentication = false;

    public ImageAdapter(List<LicenseInfo> licenseList) {
        mLicenseList = licenseList;
    }

    public void setListener(View.OnClickListener listener) {
        mListener = listener;
    }


    /**
     * When no list has been set, the count comes from the logged-in user's license list, but
     * getLicenseInfo then returns null for every position, so those pages show no image and only
     * hide the progress bar.
     */
    @Override
    public int getCount() {
        if (mLicenseList != null) {
            return mLicenseList.size();
        } else {
            return AppMain.getGBookUser().getLicenseList() != null ? AppMain.getGBookUser().getLicenseList().size() : 0;
        }
    }

    //update list
    public void setLicenseList(List<LicenseInfo> licenseList) {
        mLicenseList = licenseList;
        notifyDataSetChanged();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as its key, so an identity comparison is
        // enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        View view = inflater.inflate(R.layout.fragment_license_image, container, false);

        LicenseInfo licenseInfo = getLicenseInfo(position);
        ProgressBar progressBar = view.findViewById(R.id.progress);

        if (licenseInfo != null) {
            ImageView carImage = view.findViewById(R.id.img_car);
            ImageView tapImage = view.findViewById(R.id.img_tap_here_for_authentication);

            setupCarImage(licenseInfo, carImage, progressBar);

            carImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onClick(v);
                    }
                }
            });

            //set visibility for tap here for authentication image
            int visibility = (showTapHereForAuthentication) ? View.VISIBLE : View.INVISIBLE;
            // INVISIBLE keeps the tap image's space in the layout, unlike GONE.
            tapImage.setVisibility(visibility);
            tapImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onClick(v);
                    }
                }
            });
        } else {
            progressBar.setVisibility(View.GONE);
        }

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    /**
     * Returns null when no list is set or the position is past its end, which instantiateItem
     * treats as an empty page.
     */
    private LicenseInfo getLicenseInfo(int position) {
        if (mLicenseList != null && mLicenseList.size() > position) {
            return mLicenseList.get(position);
        }
        return null;
    }

    /**
     * Vehicle kinds 11 and 3 look up a bitmap in the shared top-image cache by the key
     * ImageServerManager builds for this license, falling back to the splash image if none is
     * loaded. Other kinds always get the splash image with 100 dp of start and end padding (300 px
     * at density 3). Both paths hide the progress bar.
     */
    private void setupCarImage(LicenseInfo licenseInfo, ImageView carImage, ProgressBar progressBar) {
        Log4z.debug("start");

        // vehicle kinds 11 and 3 use the downloaded top image
        if (licenseInfo.getVehicleKind() == 11 || licenseInfo.getVehicleKind() == 3) {
            String fileKey = ImageServerManager.getDownloadFileName("TopImage", licenseInfo);
            Bitmap bitmap = AppMain.getAmazonS3Image().getTopImageHashMap().get(fileKey);
            if (bitmap == null) {
                carImage.setImageResource(R.mipmap.img_splash);
            } else {
                carImage.setImageBitmap(bitmap);
            }

            // after set image, hide the progress bar.
            progressBar.setVisibility(View.GONE);
        }
        // other vehicle kinds use the splash image
        else {
            carImage.setImageResource(R.mipmap.img_splash);
            int padding = (int) (AppMain.getDensity() * 100);
            carImage.setPaddingRelative(padding, 0, padding, 0);

            // after set image, hide the progress bar.
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds all pages so the tap image's visibility also changes on pages already on screen.
     */
    public void showTapHereForAuthentication(boolean showTapHereForAuthentication) {
        this.showTapHereForAuthentication = showTapHereForAuthentication;
        notifyDataSetChanged();
    }

    // recreate every page on notifyDataSetChanged
    @Override
    public int getItemPosition(@NonNull Object object){
        return POSITION_NONE;
    }
}
