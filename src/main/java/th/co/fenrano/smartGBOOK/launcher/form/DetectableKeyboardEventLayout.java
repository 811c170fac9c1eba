package th.co.fenrano.smartGBOOK.launcher.form;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * ソフトキーボードの表示・非表示を通知するLinearLayout
 * The screen resizes with the keyboard, so a height change of more than a quarter of the screen
 * height means the keyboard was shown (smaller) or hidden (larger).
 */
public class DetectableKeyboardEventLayout extends LinearLayout {

    /**
     * キーボードイベントリスナー
     */
    public interface KeyboardListener {
        void onKeyboardShown();

        void onKeyboardHidden();
    }

    private KeyboardListener mListener;

    public DetectableKeyboardEventLayout(Context context) {
        super(context);
    }

    public DetectableKeyboardEventLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetectableKeyboardEventLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setKeyboardListener(KeyboardListener listener) {
        mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mListener == null || oldh == 0 || w != oldw) {
            return;
        }
        int threshold = getResources().getDisplayMetrics().heightPixels / 4;
        if (oldh - h > threshold) {
            mListener.onKeyboardShown();
        } else if (h - oldh > threshold) {
            mListener.onKeyboardHidden();
        }
    }
}
