/*
 * Keeps downloaded bitmaps in memory: two string-keyed maps for top and icon images, plus one
 * remote image and one sunroof image, each stored with the key it was saved under. The map getters
 * create an empty map on first use, so callers never get null. The key checks let a caller see
 * whether the held single image matches a key before reusing it instead of fetching again.
 */
package th.co.fenrano.smartGBOOK.launcher.net;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.HashMap;

public class AmazonS3Image {
	private HashMap<String, Bitmap> topImageHashMap = null;
	private HashMap<String, Bitmap> iconImageHashMap = null;

	private Bitmap remoteImage = null;
	private String remoteImageKey = null;
	private Bitmap sunroofImage = null;
	private String sunroofImageKey = null;

	public void setTopImageHashMap( HashMap<String, Bitmap> imageData ) {
		this.topImageHashMap = imageData;
	}

	/**
	 * Lazily makes an empty map, so entries put into the returned map are kept; a null passed to
	 * the setter is replaced on the next get.
	 */
	public HashMap<String, Bitmap> getTopImageHashMap() {
		if ( this.topImageHashMap == null ) {
			this.topImageHashMap = new HashMap<String, Bitmap>();
		}
		return this.topImageHashMap;
	}

	public void setIconImageHashMap( HashMap<String, Bitmap> imageData ) {
		this.iconImageHashMap = imageData;
	}

	public HashMap<String, Bitmap> getIconImageHashMap() {
		if ( this.iconImageHashMap == null ) {
			this.iconImageHashMap = new HashMap<String, Bitmap>();
		}
		return this.iconImageHashMap;
	}

	/**
	 * Key and bitmap are set together, so a later isMatchRemoteImageKey answers for the same image
	 * getRemoteImage returns.
	 */
	public void setRemoteImageWithKey( String key, Bitmap image ) {
		this.remoteImageKey = key;
		this.remoteImage = image;
	}

	public Bitmap getRemoteImage() {
		return this.remoteImage;
	}

	/**
	 * Gives false while no key is stored, even for a null argument; otherwise compares with
	 * TextUtils.equals, e.g. stored "a" and argument "a" gives true.
	 */
	public boolean isMatchRemoteImageKey( String remoteImageKey ) {
		boolean isMatch = false;
		if ( this.remoteImageKey != null ) {
			if ( TextUtils.equals( this.remoteImageKey, remoteImageKey ) ) {
				isMatch = true;
			}
		}
		return isMatch;
	}

	public void setSunroofImageWithKey( String key, Bitmap image ) {
		this.sunroofImageKey = key;
		this.sunroofImage = image;
	}

	public Bitmap getSunroofImage() {
		return this.sunroofImage;
	}

	/**
	 * Same rule as the remote key: false until a key is stored, then a TextUtils.equals
	 * comparison.
	 */
	public boolean isMatchSunroofImageKey( String sunroofImageKey ) {
		boolean isMatch = false;
		if ( this.sunroofImageKey != null ) {
			if ( TextUtils.equals( this.sunroofImageKey, sunroofImageKey ) ) {
				isMatch = true;
			}
		}
		return isMatch;
	}

}
