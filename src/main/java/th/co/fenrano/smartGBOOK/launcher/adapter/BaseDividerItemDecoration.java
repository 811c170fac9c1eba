/*
 * Draws RecyclerView dividers, using its own vertical drawing that can leave out the divider under
 * the last laid-out child, while horizontal lists fall through to the parent's drawing. The
 * setOrientation override keeps the orientation in mOrientation, because onDraw reads it to choose
 * between the two paths.
 */
package th.co.fenrano.smartGBOOK.launcher.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

public class  BaseDividerItemDecoration extends DividerItemDecoration
{
    /**
     * Reused for every child's decorated bounds so drawing does not allocate a Rect per child on
     * each frame.
     */
    private final Rect mBounds = new Rect();
    private int mOrientation;
    /**
     * When false, the last attached child gets no divider below it.
     */
    private boolean endItemDividerEnableFlag;

    public BaseDividerItemDecoration(Context context, int orientation)
    {
        this(context, orientation, false);
    }

    public BaseDividerItemDecoration(Context context, int orientation, boolean endItemDividerEnableFlag)
    {
        super(context, orientation);
        this.endItemDividerEnableFlag = endItemDividerEnableFlag;
    }

    @Override
    public void setOrientation(int orientation)
    {
        super.setOrientation(orientation);
        // Copy read by onDraw; it stays at its default of 0 (HORIZONTAL) unless this override
        // runs.
        mOrientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state)
    {
        Drawable mDivider = getDrawable();
        // Nothing is drawn without a layout manager or a divider drawable.
        if (parent.getLayoutManager() == null || mDivider == null)
        {
            return;
        }

        if (mOrientation == VERTICAL)
        {
            drawVertical(c, parent, mDivider);
        }
        else
        {
            super.onDraw(c, parent, state);
        }
    }

    private void drawVertical(Canvas canvas, RecyclerView parent, Drawable divider)
    {
        // Saved and restored around the loop so the padding clip affects only these dividers.
        canvas.save();
        final int left;
        final int right;

        // With clipToPadding the dividers span the inner width and are clipped to the padded area;
        // otherwise they run edge to edge.
        if (parent.getClipToPadding())
        {
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            canvas.clipRect(left, parent.getPaddingTop(), right,
                    parent.getHeight() - parent.getPaddingBottom());
        }
        else
        {
            left = 0;
            right = parent.getWidth();
        }

        final int childCount;
        if (endItemDividerEnableFlag)
        {
            childCount = parent.getChildCount();
        }
        else
        {
            // Skips the last child: with 5 children, 4 dividers are drawn; with none, the count is
            // -1 and the loop does not run.
            childCount = parent.getChildCount() - 1;
        }
        for (int i = 0; i < childCount; i++)
        {
            final View child = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(child, mBounds);
            // The divider lies inside the bottom of the child's decorated area, is as tall as the
            // drawable's intrinsic height, and follows translationY so it moves with item
            // animations.
            final int bottom = mBounds.bottom + Math.round(child.getTranslationY());
            final int top = bottom - divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
        canvas.restore();
    }
}
