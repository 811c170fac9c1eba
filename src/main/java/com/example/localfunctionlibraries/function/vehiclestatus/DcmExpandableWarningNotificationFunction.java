/*
 * Shows DCM warning notifications in a RecyclerView whose rows expand and collapse to reveal each
 * warning's description. requestVehicleStatusData asks VehicleStatusDataConnector for data, and a
 * main-looper handler classifies the reply by result code. createWarningListFromJson then turns
 * the JSON into VehicleStatus items, which the adapter binds to holder rows. Expansion state lives
 * in expandKeyList on the function, keyed by item UUID, so it outlives view recycling and is
 * shared by every holder. A click disables list scrolling while the arrow rotation and height
 * animation run, and their end callbacks turn it back on; snapping is off during the resize.
 */
package com.example.localfunctionlibraries.function.vehiclestatus;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.localfunctionlibraries.R;
import com.example.localfunctionlibraries.function.data.I205024301Param;
import com.example.localfunctionlibraries.function.drivingdata.chart.DrivingDataUtility;
import com.example.localfunctionlibraries.launcher.SendRequestFromLocalHandler;
import com.example.localfunctionlibraries.util.LinearTopSnapHelper;
import com.example.localfunctionlibraries.util.ResizeAnimation;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * DCMの警告通知を展開可能なリストで表示する車両ステータス機能クラス。
 */
public class DcmExpandableWarningNotificationFunction extends VehicleStatusFunction {

    /**
     * Length in milliseconds of both the arrow rotation and the description resize.
     */
    static final int DURATION = 300;
    /**
     * UUIDs of rows whose state differs from the default: here a listed UUID means collapsed,
     * while the history subclass treats it as expanded. bindExpandStatus reads it on every bind,
     * and only the click listeners change it.
     */
    List<String> expandKeyList = new ArrayList<>();
    /**
     * Snaps the list to a row's top; it is detached during a resize animation and reattached when
     * that ends.
     */
    LinearTopSnapHelper snapHelper = new LinearTopSnapHelper();

    public List<String> getExpandKeyList() {
        return expandKeyList;
    }

    /**
     * コンストラクタ
     *
     * @param activity アクティビティ
     */
    public DcmExpandableWarningNotificationFunction(Activity activity) {
        super(activity);
    }

    @Override
    protected int getLayoutId(){
        return R.layout.dcm_expandable_warning_list_layout;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // snapEnabled attaches the helper to listView, so listView must hold the list by this
        // point.
        initKeepPeriod();
        snapEnabled();
    }

    private void initKeepPeriod() {
        // The layout must contain this id as a LinearLayout. It gets a shadow through
        // CallViewShadowProvider and an elevation of 30 pixels.
        LinearLayout root = (LinearLayout) activity.findViewById(R.id.LinearLayoutKeepPeriod);
        root.setOutlineProvider(new CallViewShadowProvider());
        root.setElevation(30);
    }

    @Override
    protected int getDividerLineDrawableId() {
        return R.drawable.dcm_warning_notification_divider_line;
    }

    @Override
    void requestVehicleStatusData() {
        // Sets the launcher language on the shared connector, then requests notifications; the
        // reply is delivered to the handler from createRequestFromLocalHandler.
        VehicleStatusDataConnector connector = VehicleStatusDataConnector.getInstance();
        connector.setLauncherLanguage(getLauncherLanguage());
        connector.requestDcmWarningNotification(activity, createRequestFromLocalHandler());
    }

    @Override
    SendRequestFromLocalHandler createRequestFromLocalHandler() {
        // The handler runs on the main looper so its callbacks can touch views. It keeps this
        // function so that onFailed can show the no-list message.
        DcmSendWarningNotificationRequestFromLocalHandler connector = new DcmSendWarningNotificationRequestFromLocalHandler(Looper.getMainLooper());
        connector.function = this;
        return connector;
    }

    @Override
    protected LinearLayoutManager initLayoutManager(Context context) {
        // Uses the custom manager so that scrollEnabled and scrollDisabled can gate vertical
        // scrolling.
        return new DcmWarningLayoutManager(context);
    }

    /**
     * スクロール許可
     */
    void scrollEnabled() {
        ((DcmWarningLayoutManager)listView.getLayoutManager()).isScrollEnabled = true;
    }

    /**
     * スクロール禁止
     */
    void scrollDisabled() {
        ((DcmWarningLayoutManager)listView.getLayoutManager()).isScrollEnabled = false;
    }

    /**
     * SnapHelper有効化
     */
    void snapEnabled() {
        // Called from onCreate and at the end of each resize animation.
        snapHelper.attachToRecyclerView(listView);
    }

    /**
     * SnapHelper無効化
     */
    void snapDisabled() {
        // Attaching to null detaches the helper; snapEnabled attaches it again.
        snapHelper.attachToRecyclerView(null);
    }

    @Override
    protected RecyclerView.Adapter<RecyclerView.ViewHolder> getAdapter(List<VehicleStatus> list) {
        return new DcmExpandableWarningNotificationAdapter(list);
    }

    @Override
    protected LinkedList<VehicleStatus> createWarningListFromJson(String jsonResponse) {
        I205024301Param param = new Gson().fromJson(jsonResponse, I205024301Param.class);
        LinkedList<VehicleStatus> list = new LinkedList<>();
        // 空っぽならheadersetはいらない。
        if (isResponseEmpty(param)) {
            return list;
        }

        List<I205024301Param.OccurrenceData> occurrenceDataList = param.getOccurrenceDataList();
        for (I205024301Param.OccurrenceData data : occurrenceDataList) {
            list.add(createWarningNotificationDetail(data));
        }
        return list;
    }

    /**
     * Compares only the result code. That code also appears in the handler's success list, so such
     * a reply succeeds but has no rows.
     */
    protected boolean isResponseEmpty(I205024301Param param){
        return "001205024301".equals(param.getResultCode());
    }

    /**
     * Reformats the occurrence time from the UTC pattern to getOccurrenceTimeFormatView. The image
     * is picked by the lower-cased name "warning_" + symbol; for example, symbol "ABC" gives
     * "warning_abc".
     */
    VehicleStatus createWarningNotificationDetail(I205024301Param.OccurrenceData data) {
        VehicleStatus status = new VehicleStatus(data.getSymbol());
        status.setOccurrenceTime(DrivingDataUtility.changeDcmDateFormat(data.getOccurrenceTime(),
                "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", getOccurrenceTimeFormatView()));
        String idStr = "warning_" + data.getSymbol();
        status.setDrawableId(getWarningImageDrawableId(idStr.toLowerCase(Locale.ENGLISH)));
        status.setTitle(data.getAppliDisplayTitle());
        status.setDescription(data.getAppliDisplayBody());
        return status;
    }

    @Override
    protected boolean needHeaderCell() {
        return false;
    }

    @Override
    protected boolean needMarginCell(List<VehicleStatus> list) {
        return false;
    }

    @Override
    protected String getOccurrenceTimeFormatView() {
        return "dd MMM yyyy, HH:mm";
    }

    /**
     * True only when the first visible row is cut off at the top and is the clicked row; clicks on
     * it are then ignored. For example, with first visible 3 and first completely visible 4,
     * position 3 gives true and position 4 gives false. If both are 3, nothing is cut off and the
     * result is false.
     */
    protected boolean isFirstItemCrawling(int position) {
        if (listView == null) {
            return false;
        }
        int firstVisibleItem = ((LinearLayoutManager) listView.getLayoutManager()).findFirstVisibleItemPosition();
        int firstCompletelyVisibleItem = ((LinearLayoutManager) listView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        if(firstVisibleItem == firstCompletelyVisibleItem) {
            return false;
        }
        return position == firstVisibleItem;
    }

    /**
     * Vertical scrolling is allowed only while isScrollEnabled is set and the base manager allows
     * it. Clicks clear the flag, and animation ends set it again.
     */
    static class DcmWarningLayoutManager extends LinearLayoutManager {

        boolean isScrollEnabled = true;

        DcmWarningLayoutManager(Context context) {
            super(context);
        }

        @Override
        public boolean canScrollVertically() {
            return isScrollEnabled && super.canScrollVertically();
        }
    }

    /**
     * Supplies the result-code parser and the success and failure code lists that its base class
     * uses for replies. On failure it shows the no-list text through the function assigned in
     * createRequestFromLocalHandler.
     */
    static class DcmSendWarningNotificationRequestFromLocalHandler extends SendWarningNotificationRequestFromLocalHandler {

        private static final String RESULT_CODE_000205024301 = "000205024301";
        private static final String RESULT_CODE_001205024301 = "001205024301";
        private static final String RESULT_CODE_202205024301 = "202205024301";
        private static final String RESULT_CODE_203205024301 = "203205024301";
        private static final String RESULT_CODE_200205024301 = "200205024301";
        private static final String RESULT_CODE_205205024301 = "205205024301";
        private static final String RESULT_CODE_230205024301 = "230205024301";
        private static final String RESULT_CODE_300205024301 = "300205024301";
        private static final String RESULT_CODE_301205024301 = "301205024301";
        private static final String RESULT_CODE_302205024301 = "302205024301";

        DcmSendWarningNotificationRequestFromLocalHandler(Looper looper) {
            super(looper);
        }

        @Override
        protected String getResultCode(String string) {
            // Parses the whole reply only to read its result code.
            I205024301Param param = new Gson().fromJson(string, I205024301Param.class);
            return param.getResultCode();
        }

        @Override
        public void onFailed(String functionId) {
            // function must be set before a failure arrives; createRequestFromLocalHandler assigns
            // it right after construction.
            function.showNoListTextView();
        }

        @Override
        protected List<String> getFailureResultCodeList() {
            // Codes that count as failure; a new unmodifiable list is built on each call.
            return Collections.unmodifiableList(Arrays.asList(
                    RESULT_CODE_202205024301,
                    RESULT_CODE_203205024301,
                    RESULT_CODE_200205024301,
                    RESULT_CODE_205205024301,
                    RESULT_CODE_230205024301,
                    RESULT_CODE_300205024301,
                    RESULT_CODE_301205024301,
                    RESULT_CODE_302205024301
            ));
        }

        @Override
        protected List<String> getSuccessResultCodeList() {
            // Codes that count as success, including the one isResponseEmpty treats as an empty
            // result.
            return Collections.unmodifiableList(Arrays.asList(
                    RESULT_CODE_000205024301,
                    RESULT_CODE_001205024301
            ));
        }
    }

    /**
     * Header and empty items both use the header layout, and all others use the detail layout.
     * Each holder fills itself through DcmWarningHolder.bindItem.
     */
    class DcmExpandableWarningNotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        static final int VIEW_TYPE_DEFAULT = 0;
        static final int VIEW_TYPE_HEADER = 1;
        static final int VIEW_TYPE_MARGIN = 2;

        /**
         * Held by reference, not copied, so the adapter and the caller see the same list.
         */
        List<VehicleStatus> list;

        DcmExpandableWarningNotificationAdapter(List<VehicleStatus> list) {
            this.list = list;
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            switch (viewType) {
                case VIEW_TYPE_HEADER:
                case VIEW_TYPE_MARGIN:
                    return new DcmWarningHeaderHolder(getItemView(parent, R.layout.dcm_listitem_expandable_warning_header));

                case VIEW_TYPE_DEFAULT:
                default:
                    return new DcmWarningNotificationHolder(getItemView(parent, R.layout.dcm_listitem_expandable_warning_detail));
            }
        }

        /**
         * Inflates with attachToRoot false so RecyclerView attaches the view itself, while layout
         * params still come from parent.
         */
        protected View getItemView(@NonNull ViewGroup parent, int layoutId) {
            return LayoutInflater.from(parent.getContext())
                    .inflate(layoutId, parent, false);
        }

        @Override
        public int getItemViewType(int position) {
            // Header is checked before empty, so an item flagged as both gets VIEW_TYPE_HEADER.
            VehicleStatus event = list.get(position);
            if (event.isHeader()) {
                return VIEW_TYPE_HEADER;
            } else if (event.isEmpty()) {
                return VIEW_TYPE_MARGIN;
            } else {
                return VIEW_TYPE_DEFAULT;
            }
        }

        /**
         * The cast holds for every view type, since both holder classes implement
         * DcmWarningHolder.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((DcmWarningHolder) holder).bindItem(position, list.get(position));
        }

    }

    /**
     * Row used for header and margin items; it shows the item's title in the last-update text
     * view.
     */
    class DcmWarningHeaderHolder extends RecyclerView.ViewHolder implements DcmWarningHolder {

        TextView vehicleStatusLastUpdate;

        DcmWarningHeaderHolder(View view) {
            super(view);
            vehicleStatusLastUpdate = (TextView) view.findViewById(R.id.VehicleStatusLastUpdate);
        }

        @Override
        public void bindItem(int position, VehicleStatus vehicleStatus) {
            vehicleStatusLastUpdate.setText(vehicleStatus.title);
        }

        @Override
        public boolean isHeader() {
            return true;
        }
    }

    /**
     * Detail row whose description height is animated by DcmWarningDescriptionView and whose arrow
     * is turned by DcmWarningArrowButton; both helpers look up their views in the same row view.
     */
    class DcmWarningNotificationHolder extends RecyclerView.ViewHolder implements DcmWarningHolder {

        View warningDetail;
        TextView occurrenceTimeView;
        ImageView warningImage;
        TextView titleView;
        DcmWarningDescriptionView descriptionView;
        DcmWarningArrowButton arrowButton;

        DcmWarningNotificationHolder(View view) {
            super(view);
            warningDetail = view.findViewById(R.id.VehicleStatusDetail);
            occurrenceTimeView = (TextView) view.findViewById(R.id.VehicleStatusOccurrenceTime);
            warningImage = (ImageView) view.findViewById(R.id.VehicleStatusImage);
            titleView = (TextView) view.findViewById(R.id.VehicleStatusTitle);
            descriptionView = new DcmWarningDescriptionView(view);
            arrowButton = new DcmWarningArrowButton(view);
        }

        /**
         * Order matters: bindExpandStatus sets the arrow direction that rotate later reads. The
         * listener is re-created on each bind, so it captures this position and item, not those of
         * a recycled row.
         */
        @Override
        public void bindItem(int position, VehicleStatus warning) {
            occurrenceTimeView.setText(warning.occurrenceTime);
            warningImage.setImageResource(warning.drawableId);
            titleView.setText(warning.title);
            descriptionView.setText(warning.description);
            bindExpandStatus(warning);
            setOnClickListener(position, warning);
        }

        // アラビア文字ブロックのコードポイントが含まれるか判定する
        private boolean isProbablyArabic(String Text){
            for (int i = 0; i < Text.length();) {
                int c = Text.codePointAt(i);
                if (c >= 0x0600 && c <= 0x06E0)
                    return true;
                i += Character.charCount(c);
            }
            return false;
        }

        @Override
        public boolean isHeader() {
            return false;
        }

        /**
         * Here a listed UUID means collapsed (height 0, arrow DOWN), and unlisted rows show the
         * full description with the arrow UP, so rows start expanded. Heights are set directly,
         * without animation.
         */
        void bindExpandStatus(VehicleStatus status) {
            if (expandKeyList.contains(status.getUuid())) {
                descriptionView.setLayoutParams(0);
                arrowButton.set(DIRECTION.DOWN);
            } else {
                descriptionView.setLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT);
                arrowButton.set(DIRECTION.UP);
            }
        }

        void setOnClickListener(int position, VehicleStatus warning) {
            // Ignores clicks on a partly hidden first row or during a running animation, then
            // blocks scrolling until an animation end re-enables it.
            View.OnClickListener clickEvent = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isFirstItemCrawling(position)) {
                        return;
                    }
                    if (inAnimating()) {
                        return;
                    }
                    scrollDisabled();
                    // expand
                    if(expandKeyList.contains(warning.getUuid())) {
                        // Listed means collapsed, so expand and forget the key; otherwise collapse
                        // and record it, so the next bind keeps the row collapsed.
                        arrowButton.rotate();
                        descriptionView.expand();
                        expandKeyList.remove(warning.getUuid());
                    }
                    // collapse
                    else {
                        arrowButton.rotate();
                        descriptionView.collapse();
                        expandKeyList.add(warning.getUuid());
                    }
                }
            };
            warningDetail.setOnClickListener(clickEvent);
            arrowButton.setOnClickListener(clickEvent);
        }

        /**
         * True while either the arrow or the description is animating, as reported by their
         * animation listeners.
         */
        boolean inAnimating() {
            return arrowButton.inAnimating || descriptionView.inAnimating;
        }
    }

    enum DIRECTION {
        UP, DOWN
    }

    /**
     * Wraps the row's arrow ImageButton and tracks which way it points, so rotate can turn it to
     * the opposite direction.
     */
    class DcmWarningArrowButton {

        static final int ROTATE_FORWARD = 1;
        static final int ROTATE_REVERSE = -1;

        ImageButton arrowButton;
        DIRECTION currentDirection;
        boolean inAnimating = false;

        DcmWarningArrowButton(View view) {
            arrowButton = (ImageButton) view.findViewById(R.id.VehicleStatusArrowButton);
        }

        void setOnClickListener(View.OnClickListener listener) {
            arrowButton.setOnClickListener(listener);
        }

        /**
         * Sets the drawable and the direction immediately, with no animation; bindExpandStatus
         * uses this when binding.
         */
        void set(DIRECTION direction) {
            switch (direction) {
                case DOWN:
                    arrowButton.setBackgroundResource(R.drawable.icon_arrow_down_s);
                    currentDirection = DIRECTION.DOWN;
                    break;
                case UP:
                    arrowButton.setBackgroundResource(R.drawable.icon_arrow_up_s);
                    currentDirection = DIRECTION.UP;
                    break;
            }
        }

        /**
         * Turns toward the opposite of currentDirection, which bindExpandStatus sets during
         * bindItem, before the click listener exists.
         */
        void rotate() {
            switch (currentDirection) {
                case UP:
                    rotate(DIRECTION.DOWN, R.drawable.icon_arrow_down_s);
                    break;
                case DOWN:
                    rotate(DIRECTION.UP, R.drawable.icon_arrow_up_s);
                    break;
            }
        }

        /**
         * Ending DOWN rotates from 0 to +180 degrees, and ending UP rotates from 0 to -180,
         * pivoting on the button's centre in pixels. Fill-after holds the turned image until the
         * end callback swaps in the end drawable, records the direction, clears inAnimating and
         * re-enables scrolling.
         */
        private void rotate(DIRECTION endDirection, int endImageId) {
            int reverseFlag;
            if (DIRECTION.DOWN == endDirection) {
                reverseFlag = ROTATE_FORWARD;
            } else {
                reverseFlag = ROTATE_REVERSE;
            }

            RotateAnimation rotateAnimation = new RotateAnimation(0, reverseFlag * 180, arrowButton.getWidth() / 2, arrowButton.getHeight() / 2);
            rotateAnimation.setDuration(DURATION);//アニメーションの時間
            rotateAnimation.setFillEnabled(true);
            rotateAnimation.setFillAfter(true);

            rotateAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    inAnimating = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    rotateAnimation.setFillAfter(false);
                    arrowButton.setBackgroundResource(endImageId);
                    currentDirection = endDirection;
                    inAnimating = false;
                    scrollEnabled();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {}
            });
            arrowButton.startAnimation(rotateAnimation);
        }
    }

    /**
     * Wraps the row's description TextView and animates its height using the measured full height
     * of the text.
     */
    class DcmWarningDescriptionView {

        TextView descriptionView;
        boolean inAnimating = false;


        DcmWarningDescriptionView(View view) {
            descriptionView = (TextView) view.findViewById(R.id.VehicleStatusDescription);
        }

        void setText(String description) {
            descriptionView.setText(description);
        }

        /**
         * Writes the height into the existing layout params: 0 hides the text, and WRAP_CONTENT
         * shows all of it.
         */
        void setLayoutParams(int height) {
            descriptionView.getLayoutParams().height = height;
        }

        void expand() {
            // Passes the measured height h to ResizeAnimation as (h, 0).
            int height = getAnimateHeight();
            animate(height, 0);
        }

        void collapse() {
            // Passes the measured height h to ResizeAnimation as (-h, h).
            int height = getAnimateHeight();
            animate(-height, height);
        }

        /**
         * Measures the full text height at the current width: the width is measured EXACTLY and
         * the height UNSPECIFIED, so wrapped lines are counted. It leaves the height param at
         * WRAP_CONTENT before the animation starts.
         */
        int getAnimateHeight() {
            int w = descriptionView.getWidth();
            descriptionView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            descriptionView.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            return descriptionView.getMeasuredHeight();
        }

        /**
         * Snapping is detached while the height changes and reattached at the end, together with
         * scrolling; inAnimating blocks further clicks in the meantime.
         */
        void animate(int height, int toHeight) {
            ResizeAnimation ra = new ResizeAnimation(descriptionView, height, toHeight);
            ra.setDuration(DURATION);
            ra.setFillEnabled(true);
            ra.setFillAfter(true);

            ra.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    inAnimating = true;
                    snapDisabled();
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    inAnimating = false;
                    scrollEnabled();
                    snapEnabled();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {}
            });
            descriptionView.startAnimation(ra);
        }

    }
}
