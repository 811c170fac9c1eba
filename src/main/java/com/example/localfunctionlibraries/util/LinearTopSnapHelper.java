/*
 * Picks the list child nearest the top and scrolls it flush with the top edge. findSnapView
 * measures each laid-out child's decorated top against the padded top and keeps the closest.
 * calculateDistanceToFinalSnap then returns the vertical offset that moves that edge onto the
 * padded top. Both methods hand over to LinearSnapHelper when the layout manager cannot scroll
 * vertically.
 */
package com.example.localfunctionlibraries.util;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Snap helper for vertical lists that snaps the item nearest to the top onto the top edge,
 * instead of centring it. Horizontal lists snap as LinearSnapHelper does.
 */
public class LinearTopSnapHelper extends LinearSnapHelper {

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        if (!layoutManager.canScrollVertically()) {
            return super.calculateDistanceToFinalSnap(layoutManager, targetView);
        }
        OrientationHelper helper = OrientationHelper.createVerticalHelper(layoutManager);
        // The x distance is 0 because only vertical snapping is done here. With a 20 px top
        // padding and a child top at 140, the list scrolls 120 px. A child above the padding gives
        // a negative value and scrolls back down.
        return new int[] {0, helper.getDecoratedStart(targetView) - helper.getStartAfterPadding()};
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!layoutManager.canScrollVertically()) {
            return super.findSnapView(layoutManager);
        }
        OrientationHelper helper = OrientationHelper.createVerticalHelper(layoutManager);
        int top = helper.getStartAfterPadding();
        View nearest = null;
        int nearestDistance = Integer.MAX_VALUE;
        // Only children currently laid out are checked. With none, null is returned and no snap
        // happens. On equal distances the first child in layout order wins, because the comparison
        // is strict.
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            int distance = Math.abs(helper.getDecoratedStart(child) - top);
            if (distance < nearestDistance) {
                nearestDistance = distance;
                nearest = child;
            }
        }
        return nearest;
    }
}
