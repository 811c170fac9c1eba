/*
 * Handles left swipes in a RecyclerView so that buttons appear under the swiped row. onChildDraw
 * builds each row's buttons once through instantiateUnderlayButton, caches them by adapter
 * position in buttonsBuffer, and draws them under the moving row. onSwiped promotes that row's
 * list to buttons, records swipedPos, clears the cache and sets the swipe threshold. The
 * RecyclerView touch listener sends touches inside the open row's band to the GestureDetector,
 * which tests each button's last drawn rectangle; touches outside the band, or an open row that is
 * no longer laid out, call recoverSwipedItem.
 */
package th.co.fenrano.smartGBOOK.launcher.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * スワイプでボタンを表示するヘルパー
 * A row swiped to the left stays open over the width of its buttons, which are drawn under it.
 * A tap on a button calls its listener with the row's adapter position; a touch anywhere else
 * closes the open row. Subclasses supply the buttons of a row in instantiateUnderlayButton, and
 * the constructor attaches the helper to the list.
 */
public abstract class SimpleCallbackHelper extends ItemTouchHelper.SimpleCallback {

    /** ボタン幅(dp) */
    private static final int BUTTON_WIDTH_DP = 80;
    /** ボタン文字サイズ(sp) */
    private static final int BUTTON_TEXT_SP = 14;

    /**
     * ボタンタップ時のリスナー
     */
    public interface UnderlayButtonClickListener {
        /**
         * pos is swipedPos at the moment of the tap, not a position re-read from the holder.
         */
        void onClick(RecyclerView.ViewHolder viewHolder, int pos);
    }

    /**
     * 行の下に描画するボタン
     */
    public static class UnderlayButton {
        private final String text;
        private final int color;
        private final RecyclerView.ViewHolder viewHolder;
        private final UnderlayButtonClickListener clickListener;
        /**
         * This stays null until the first draw, so a tap before any drawing never matches.
         */
        private RectF clickRegion;
        /** true while the button is drawn on screen */
        public boolean isVisible = false;

        public UnderlayButton(String text, int color, RecyclerView.ViewHolder viewHolder,
                              UnderlayButtonClickListener clickListener) {
            this.text = text;
            this.color = color;
            this.viewHolder = viewHolder;
            this.clickListener = clickListener;
        }

        /**
         * A hit returns true even without a listener, so the tap loop stops at the first button
         * that contains the point.
         */
        private boolean onClick(float x, float y, int pos) {
            if (isVisible && clickRegion != null && clickRegion.contains(x, y)) {
                if (clickListener != null) {
                    clickListener.onClick(viewHolder, pos);
                }
                return true;
            }
            return false;
        }

        private void draw(Canvas canvas, RectF rect, Paint paint, float textSize) {
            paint.setColor(color);
            canvas.drawRect(rect, paint);

            paint.setColor(Color.WHITE);
            paint.setTextSize(textSize);
            paint.setTextAlign(Paint.Align.LEFT);
            Rect bounds = new Rect();
            String label = text == null ? "" : text;
            paint.getTextBounds(label, 0, label.length(), bounds);
            // This centres the label horizontally. For example, a 160-wide rect at left 0 with
            // text bounds of width 60 and left 2 gives x = 0 + 50 - 2 = 48.
            float x = rect.left + (rect.width() - bounds.width()) / 2f - bounds.left;
            // This places the baseline so the text bounds are centred vertically. For example, top
            // 0, height 100, bounds height 30 and bottom 5 give y = 65 - 5 = 60.
            float y = rect.top + (rect.height() + bounds.height()) / 2f - bounds.bottom;
            canvas.drawText(label, x, y, paint);

            // The region keeps the rectangle from the latest frame. isVisible is cleared only by
            // recoverSwipedItem.
            clickRegion = rect;
            isVisible = true;
        }
    }

    private final RecyclerView recyclerView;
    private final int buttonWidth;
    private final float textSize;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Buttons of the rows being drawn, by adapter position */
    private final Map<Integer, List<UnderlayButton>> buttonsBuffer = new HashMap<>();
    /** Buttons of the open row */
    private List<UnderlayButton> buttons = new ArrayList<>();
    /** Adapter position of the open row, -1 when none is open */
    private int swipedPos = -1;
    /**
     * This default applies until the first onSwiped recomputes it from the button count.
     */
    private float swipeThreshold = 0.5f;

    private final GestureDetector gestureDetector;

    @SuppressLint("ClickableViewAccessibility")
    public SimpleCallbackHelper(Context context, RecyclerView recyclerView) {
        // Drag flags are 0 and the only swipe direction is left, so rows cannot be reordered or
        // swiped right.
        super(0, ItemTouchHelper.LEFT);
        this.recyclerView = recyclerView;
        float density = context.getResources().getDisplayMetrics().density;
        // This converts dp to pixels. At density 2.0, 80 dp becomes 160 px.
        this.buttonWidth = (int) (BUTTON_WIDTH_DP * density);
        // scaledDensity includes the user's font scale, so the label size follows system text
        // settings.
        this.textSize = BUTTON_TEXT_SP * context.getResources().getDisplayMetrics().scaledDensity;

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                for (UnderlayButton button : buttons) {
                    if (button.onClick(e.getX(), e.getY(), swipedPos)) {
                        break;
                    }
                }
                return true;
            }
        });

        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent e) {
                // When no row is open, every touch passes through untouched.
                if (swipedPos < 0) {
                    return false;
                }
                RecyclerView.ViewHolder holder = SimpleCallbackHelper.this.recyclerView.findViewHolderForAdapterPosition(swipedPos);
                // A null holder means the open row is not laid out, for instance after being
                // scrolled away, so the row state is reset.
                if (holder == null) {
                    recoverSwipedItem();
                    return false;
                }
                Rect rect = new Rect();
                holder.itemView.getGlobalVisibleRect(rect);
                if (e.getAction() == MotionEvent.ACTION_DOWN || e.getAction() == MotionEvent.ACTION_UP
                        || e.getAction() == MotionEvent.ACTION_MOVE) {
                    // Raw Y and the global rect are both in screen coordinates. Only the vertical
                    // band is tested, and the exact button is found later through clickRegion.
                    if (rect.top < e.getRawY() && rect.bottom > e.getRawY()) {
                        gestureDetector.onTouchEvent(e);
                    } else {
                        recoverSwipedItem();
                    }
                }
                // This always returns false, so the RecyclerView and ItemTouchHelper still receive
                // every event.
                return false;
            }
        });

        new ItemTouchHelper(this).attachToRecyclerView(recyclerView);
    }

    /**
     * 行に表示するボタンを追加する
     */
    public abstract void instantiateUnderlayButton(RecyclerView.ViewHolder viewHolder, List<UnderlayButton> underlayButtons);

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        // Returning false refuses any move, in line with the zero drag flags.
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        int pos = viewHolder.getAdapterPosition();
        // Swiping a different row first closes the previous one, hiding its buttons and notifying
        // its position.
        if (swipedPos != pos) {
            recoverSwipedItem();
        }
        swipedPos = pos;
        List<UnderlayButton> swiped = buttonsBuffer.get(pos);
        buttons = swiped != null ? swiped : new ArrayList<UnderlayButton>();
        // The cache is emptied so later draws rebuild buttons from instantiateUnderlayButton.
        buttonsBuffer.clear();
        // The threshold is half the button strip's share of the row width. For example, 2 buttons
        // of 160 px on a 1080 px row give 0.5 * 2 * 160 / 1080, about 0.148. With no buttons the
        // threshold is 0.
        swipeThreshold = 0.5f * buttons.size() * buttonWidth / viewHolder.itemView.getWidth();
    }

    @Override
    public float getSwipeThreshold(@NonNull RecyclerView.ViewHolder viewHolder) {
        return swipeThreshold;
    }

    @Override
    public float getSwipeEscapeVelocity(float defaultValue) {
        // A tenth of the default escape velocity lets a slow fling still count as a swipe.
        return 0.1f * defaultValue;
    }

    @Override
    public float getSwipeVelocityThreshold(float defaultValue) {
        // This raises the cap on the fling velocity ItemTouchHelper computes to five times the
        // default.
        return 5.0f * defaultValue;
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView,
                            @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY,
                            int actionState, boolean isCurrentlyActive) {
        int pos = viewHolder.getAdapterPosition();
        float translationX = dX;
        View itemView = viewHolder.itemView;

        // A row with no adapter position, for instance one being removed, copies that negative
        // value into swipedPos, which turns the touch listener off. super is skipped, so the row
        // gets no translation this frame.
        if (pos < 0) {
            swipedPos = pos;
            return;
        }

        // Only a leftward swipe draws buttons. Other states and directions pass dX to super
        // unchanged.
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && dX < 0) {
            List<UnderlayButton> rowButtons = buttonsBuffer.get(pos);
            if (rowButtons == null) {
                rowButtons = new ArrayList<>();
                instantiateUnderlayButton(viewHolder, rowButtons);
                buttonsBuffer.put(pos, rowButtons);
            }
            // The row moves at most by the width of its buttons.
            translationX = dX * rowButtons.size() * buttonWidth / itemView.getWidth();
            // This receives the scaled offset. A full swipe of dX -1080 on a 1080 px row with 2
            // buttons of 160 px gives -320, exactly the width of the buttons.
            drawButtons(c, itemView, rowButtons, translationX);
        }

        super.onChildDraw(c, recyclerView, viewHolder, translationX, dY, actionState, isCurrentlyActive);
    }

    private void drawButtons(Canvas c, View itemView, List<UnderlayButton> rowButtons, float dX) {
        if (rowButtons.isEmpty()) {
            return;
        }
        float right = itemView.getRight();
        // The revealed width is split evenly among the buttons. At -320 with two buttons each gets
        // 160, and the first in the list takes the rightmost slot.
        float dButtonWidth = (-1) * dX / rowButtons.size();
        for (UnderlayButton button : rowButtons) {
            float left = right - dButtonWidth;
            button.draw(c, new RectF(left, itemView.getTop(), right, itemView.getBottom()), paint, textSize);
            right = left;
        }
    }

    /** 開いている行を閉じる */
    private synchronized void recoverSwipedItem() {
        // The bounds check avoids notifying a position beyond the current item count after items
        // were removed. Notifying the change makes the list rebind and redraw that row, which
        // closes it.
        if (swipedPos >= 0 && recyclerView.getAdapter() != null
                && swipedPos < recyclerView.getAdapter().getItemCount()) {
            recyclerView.getAdapter().notifyItemChanged(swipedPos);
        }
        // Hiding the old buttons stops taps on their last drawn regions from firing.
        for (UnderlayButton button : buttons) {
            button.isVisible = false;
        }
        swipedPos = -1;
    }
}
