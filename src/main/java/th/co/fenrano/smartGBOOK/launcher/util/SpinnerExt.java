/*
 * Spinner that reports its drop-down opening and closing to one optional listener. performClick
 * raises mOpenInitiated and reports "opened" before the normal click handling.
 * onWindowFocusChanged reports "closed" only when window focus comes back while that flag is
 * raised, then lowers it.
 */
package th.co.fenrano.smartGBOOK.launcher.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/**
 * 開閉イベントを通知するSpinner
 * Opening is the click that shows the drop-down; closing is seen when the window gets the focus
 * back after the drop-down went away.
 */
public class SpinnerExt extends Spinner {

    /**
     * スピナー開閉イベントリスナー
     */
    public interface OnSpinnerEventsListener {
        void onSpinnerOpened(Spinner spinner);

        void onSpinnerClosed(Spinner spinner);
    }

    private OnSpinnerEventsListener mListener;
    private boolean mOpenInitiated = false;

    public SpinnerExt(Context context) {
        super(context);
    }

    public SpinnerExt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpinnerExt(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean performClick() {
        // The flag is raised before the listener and the normal click run, so the focus change
        // caused by showing the drop-down already finds it set.
        mOpenInitiated = true;
        if (mListener != null) {
            mListener.onSpinnerOpened(this);
        }
        return super.performClick();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Focus coming back without a preceding click is ignored. Clearing the flag makes each
        // click give at most one "closed" call, even if focus comes and goes several times.
        if (mOpenInitiated && hasWindowFocus) {
            mOpenInitiated = false;
            if (mListener != null) {
                mListener.onSpinnerClosed(this);
            }
        }
    }

    public void setSpinnerEventsListener(OnSpinnerEventsListener listener) {
        mListener = listener;
    }
}
