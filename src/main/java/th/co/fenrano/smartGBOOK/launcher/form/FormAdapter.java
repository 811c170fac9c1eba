package th.co.fenrano.smartGBOOK.launcher.form;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import th.co.fenrano.smartGBOOK.launcher.util.Log4z;

/**
 * フォーム一覧(ListView)のアダプタ
 * Each row shows the item's value (bold) and, below it, extra and extra2 when present (a link
 * row's extra is its icon, beside the value). A row
 * whose item is not visible (FormItem.visible) collapses to nothing. A row can be tapped when its
 * item is enabled and has an action. Once the last row has been drawn, the complete handler gets
 * message 10 so the screen can send its image to the display audio.
 */
public class FormAdapter extends BaseAdapter {

    /** 一覧表示完了メッセージ */
    private static final int MSG_COMPLETE = 10;
    /** 行の余白(dp) */
    private static final int PADDING_DP = 12;

    private final Context mContext;
    private ArrayList<FormItem> mItems;
    private Handler mCompleteHandler = null;

    public FormAdapter(Context context, ArrayList<FormItem> items) {
        mContext = context;
        mItems = items != null ? items : new ArrayList<FormItem>();
    }

    /** 表示項目の更新 */
    public void updateItems(ArrayList<FormItem> items) {
        mItems = items != null ? items : new ArrayList<FormItem>();
        notifyDataSetChanged();
    }

    /** 表示完了時に通知するハンドラ */
    public void setCompleteHandler(Handler handler) {
        mCompleteHandler = handler;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public FormItem getItem(int position) {
        if (position < 0 || position >= mItems.size()) {
            return null;
        }
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        FormItem item = getItem(position);
        return item != null && item.enabled && item.visible == View.VISIBLE
                && item.getAction() != null && item.getAction().length() != 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row;
        if (convertView instanceof LinearLayout) {
            row = (LinearLayout) convertView;
        } else {
            row = createRow();
        }
        FormItem item = getItem(position);
        boolean shown = item != null && item.visible == View.VISIBLE;
        int padding = shown ? dp(PADDING_DP) : 0;
        row.setPadding(padding, padding, padding, padding);
        setText((TextView) row.getChildAt(0), shown ? item.getValue() : null);
        // a link row (type 27) carries its icon's drawable id in extra: the icon shows beside the text
        boolean icon = shown && item.getType() == 27;
        ((TextView) row.getChildAt(0)).setCompoundDrawablesRelativeWithIntrinsicBounds(
                icon ? Integer.parseInt(item.getExtra()) : 0, 0, 0, 0);
        setText((TextView) row.getChildAt(1), shown && !icon ? item.getExtra() : null);
        setText((TextView) row.getChildAt(2), shown ? item.getExtra2() : null);
        row.setTag(position);

        if (position == getCount() - 1 && mCompleteHandler != null) {
            Log4z.trace("### FormAdapter complete");
            mCompleteHandler.removeMessages(MSG_COMPLETE);
            mCompleteHandler.sendEmptyMessage(MSG_COMPLETE);
        }
        return row;
    }

    private LinearLayout createRow() {
        LinearLayout row = new LinearLayout(mContext);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        for (int i = 0; i < 3; i++) {
            TextView text = new TextView(mContext);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, i == 0 ? 16 : 14);
            if (i == 0) {
                text.setTypeface(Typeface.DEFAULT_BOLD);
                text.setCompoundDrawablePadding(dp(PADDING_DP));
            }
            row.addView(text, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        return row;
    }

    private static void setText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
    }

    private int dp(int value) {
        return (int) (value * mContext.getResources().getDisplayMetrics().density);
    }
}
