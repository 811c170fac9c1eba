/*
 * Callback pair around one positioning run: one call before any provider is asked, and one call
 * with the final fix, which may be null.
 */
package jp.co.melneren.www.gbloperatorservice.domain.callback;

import android.location.Location;

public interface OnPositioningListener {
    /**
     * 測位開始前処理.
     */
    void beforeGetLocation();

    /**
     * 測位終了後処理.
     *
     * @param location 測位情報
     */
    void afterCompGetLocation(Location location);
}
