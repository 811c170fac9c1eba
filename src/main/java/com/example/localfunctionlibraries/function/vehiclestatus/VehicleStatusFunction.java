/*
 * Shows a list of vehicle warnings fetched through VehicleStatusDataConnector, and a button that
 * phones a call center. The constructor sets the layout, toolbar and tab bar. onCreate hides the
 * call button and keep-period area, sets up the RecyclerView and sends the request. A handler on
 * the main looper routes failure to the no-list text and error dialog, and success to
 * drawVehicleStatus. drawVehicleStatus parses the JSON into VehicleStatus rows, adds a count
 * header and an optional blank row, shows the call button when any warning exists, and passes the
 * rows to an adapter. The call button's number, name and dial target come from SharedPreferences
 * keys prefixed by the lastUpdate passed to initCallButton.
 */
package com.example.localfunctionlibraries.function.vehiclestatus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.localfunctionlibraries.R;
import com.example.localfunctionlibraries.activity.AbstractLocalContentsActivity;
import com.example.localfunctionlibraries.function.AbstractLocalContentsFunction;
import com.example.localfunctionlibraries.function.data.LE03Param;
import com.example.localfunctionlibraries.function.drivingdata.chart.DrivingDataUtility;
import com.example.localfunctionlibraries.launcher.SendRequestFromLocalHandler;
import com.google.gson.Gson;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class VehicleStatusFunction extends AbstractLocalContentsFunction implements WarningNotificationFunction {

    // リストのマージン調整を行う時の最大列数
    private static final int USE_MARGIN_BOTTOM_LIST_SIZE = 1;
    // シャドウの調整用
    private static final int CALL_BUTTON_SHADOW_MARGIN = 35;
    /**
     * Negative offsets push the call button's outline 35px left of and above the view; see
     * CallViewShadowProvider for the full rectangle.
     */
    private static final int CALL_BUTTON_SHADOW_OFFSET_LEFT = CALL_BUTTON_SHADOW_MARGIN * -1;
    private static final int CALL_BUTTON_SHADOW_OFFSET_TOP = CALL_BUTTON_SHADOW_MARGIN * -1;
    private static final float CALL_BUTTON_SHADOW_RADIUS = CALL_BUTTON_SHADOW_MARGIN * 1.0f;

    /**
     * Assigned in initWarningList; showNoListTextView and drawVehicleStatus dereference it, so
     * they must run after onCreate.
     */
    RecyclerView listView = null;

    /**
     * getLayoutId and getTitleId are virtual calls made from the constructor, so an override runs
     * before the overriding class's own field initialisers. The cast makes any Activity that is
     * not an AbstractLocalContentsActivity fail with ClassCastException.
     */
    public VehicleStatusFunction(Activity activity) {
        super(activity);
        activity.setContentView(getLayoutId());
        AbstractLocalContentsActivity localActivity = (AbstractLocalContentsActivity) activity;
        localActivity.initToolBar(getTitleId());
        localActivity.initTabBar();
    }

    protected int getLayoutId() {
        return R.layout.vehicle_status_layout;
    }

    protected int getTitleId(){
        return R.string.sgt_warning_notice_title;
    }

    @Override
    public void onCreate() {
        // コールボタンを非表示とする
        hideCallButton();
        // 保持期間を非表示とする
        hideKeepPeriodArea();
        // Sets up the list and also sends the warning request, so the request leaves during
        // onCreate.
        initWarningList();
    }

    @Override
    protected int getDefaultErrorMessageId() {
        return R.string.sgm_err_warning_notification;
    }

    @Override
    public void initCallButton(String lastUpdate) {
        LinearLayout callView = (LinearLayout) activity.findViewById(R.id.LinerLayoutCallButton);
        callView.setOutlineProvider(new CallViewShadowProvider());
        // The elevation has a visible effect only through the outline set just above, which gives
        // the view a shadow shape.
        callView.setElevation(30.0f);


        // Keys are lastUpdate followed by a fixed suffix; for example, lastUpdate "X" reads
        // "XWarningNotificationTel". A missing key yields the empty string.
        SharedPreferences shared = activity.getSharedPreferences("Information_sharing_with_localservice"
                , Context.MODE_PRIVATE);
        // 電話番号
        setCallDisplayNumber(shared, lastUpdate);
        // callCenter名
        setCallCenterName(shared, lastUpdate);
        // 電話による通知ボタン
        setCallButtonTouchListener(shared, lastUpdate);
    }


    private void setCallDisplayNumber(SharedPreferences shared, String lastUpdate){
        String telDisplay = shared.getString(lastUpdate + "WarningNotificationTelDisplay", "");
        TextView callNumber = (TextView) activity.findViewById(R.id.VehicleStatusCallNumber);
        callNumber.setText(telDisplay);
    }


    private void setCallCenterName(SharedPreferences shared, String lastUpdate){
        TextView callCenterName = (TextView) activity.findViewById(R.id.VehicleStatusCallCenterName);
        // 表示言語による切替
        if ("AR".equals(getLauncherLanguage())){
            callCenterName.setText(shared.getString(lastUpdate + "WarningNotificationCenterNameAR", ""));
        } else {
            callCenterName.setText(shared.getString(lastUpdate + "WarningNotificationCenterNameEN", ""));
        }
    }


    private void setCallButtonTouchListener(SharedPreferences shared, String lastUpdate){
        // The number is read once, when the listener is set up; later preference changes take
        // effect only if initCallButton runs again.
        final String tel = shared.getString(lastUpdate + "WarningNotificationTel", "");
        View callView = activity.findViewById(R.id.VehicleStatusCallButton);
        callView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN triggers the call. Returning true for every event consumes the
                // whole gesture, so no click listener on this view would fire.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Log.d(LOG_TAG, "電話番号の取得：" + tel);
                    // With no stored number nothing is dialed. Outside DCM an error dialog is
                    // shown; in DCM the touch is silently consumed.
                    if (tel.isEmpty()){
                        Log.d(LOG_TAG, "電話番号の取得に失敗：共通エラーダイアログ表示");
                        // DCM環境かどうかチェックし、DCM環境の場合には何も起こらない
                        if (!((AbstractLocalContentsActivity)activity).isDcm()) {
                            showErrorDialog();
                        }
                        return true;
                    }
                    // Usage is reported before the dial intent is started.
                    sendUsageFromLocal();
                    actionCall(tel);
                }
                return true;
            }
        });
    }

    /**
     * ACTION_CALL dials immediately and needs the CALL_PHONE permission. Without it, the
     * SecurityException is logged and swallowed, so the screen stays usable.
     */
    private void actionCall(String tel){
        try {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
            activity.startActivity(intent);
        } catch (SecurityException e) {
            Log.e(LOG_TAG, "架電に失敗", e);
        }
    }

    // リスト部分の設定
    void initWarningList(){
        listView = (RecyclerView) activity.findViewById(getListViewId());
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        LinearLayoutManager manager = initLayoutManager(activity);
        manager.setOrientation(RecyclerView.VERTICAL);
        listView.setLayoutManager(manager);
        setDividerLine(manager);

        requestVehicleStatusData();
    }

    protected int getListViewId(){
        return R.id.VehicleStatusListView;
    }

    protected LinearLayoutManager initLayoutManager(Context context){
        return new LinearLayoutManager(activity);
    }


    private void setDividerLine(LinearLayoutManager manager){
        // The divider is added only when the drawable resolves to non-null, and it is drawn along
        // the manager's vertical orientation.
        Drawable d = activity.getDrawable(getDividerLineDrawableId());
        if (d != null) {
            DividerItemDecoration decoration =
                    new DividerItemDecoration(activity, manager.getOrientation());
            decoration.setDrawable(d);
            listView.addItemDecoration(decoration);
        }
    }

    protected int getDividerLineDrawableId() {
        return R.drawable.vehicle_status_divider_line;
    }

    // リクエスト送信
    void requestVehicleStatusData(){
        // The connector is a shared instance, so the language is set on it again before every
        // request.
        VehicleStatusDataConnector connector = VehicleStatusDataConnector.getInstance();
        connector.setLauncherLanguage(getLauncherLanguage());
        connector.requestWarningNotification(activity, createRequestFromLocalHandler());
    }

    SendRequestFromLocalHandler createRequestFromLocalHandler(){
        // The handler is bound to the main looper, so onSuccess and onFailed run on the UI thread,
        // where they are allowed to touch views.
        SendWarningNotificationRequestFromLocalHandler handler = new SendWarningNotificationRequestFromLocalHandler(Looper.getMainLooper());
        // Must be set before any callback arrives; both callbacks dereference it without a null
        // check.
        handler.function = this;
        return handler;
    }

    // リスナー
    static class SendWarningNotificationRequestFromLocalHandler extends SendRequestFromLocalHandler{
        WarningNotificationFunction function = null;

        SendWarningNotificationRequestFromLocalHandler(Looper mainLooper) {
            super(mainLooper);

        }

        @Override
        public void onFailed(String errorId) {
            // リストの取得に失敗した場合は、一律エラーとする
            function.showNoListTextView();
            function.showErrorDialog();
        }

        @Override
        public void onSuccess(String result) {
            function.drawVehicleStatus(result);
        }
    }

    // データが無い場合
    @Override
    public void showNoListTextView(){
        // Swaps the list for the message view; this is called from both the failure path and an
        // empty result.
        listView.setVisibility(View.GONE);
        TextView noList = (TextView) activity.findViewById(getNoListTextViewId());
        noList.setVisibility(View.VISIBLE);
        noList.setText(getNoListMessageId());
    }

    protected int getNoListTextViewId(){
        return R.id.VehicleStatusNoListView;
    }

    protected int getNoListMessageId(){
        return R.string.sgm_no_warnings;
    }
    // 保持期間部分の非表示
    protected void hideKeepPeriodArea(){
        LinearLayout keepPeriodArea = (LinearLayout) activity.findViewById(R.id.LinearLayoutKeepPeriod);
        // 共通のレイアウトが指定されていない場合
        if (keepPeriodArea == null) {
            return;
        }
        keepPeriodArea.setVisibility(View.GONE);
    }

    // 保持期間部分を表示
    protected void showKeepPeriodArea(){
        LinearLayout keepPeriodArea = (LinearLayout) activity.findViewById(R.id.LinearLayoutKeepPeriod);
        keepPeriodArea.setVisibility(View.VISIBLE);
    }

    // コールボタンを非表示
    protected void hideCallButton(){
        LinearLayout notificationCall =
                (LinearLayout) activity.findViewById(R.id.LinerLayoutCallButton);
        notificationCall.setVisibility(View.GONE);
    }

    protected void showCallButton(){
        LinearLayout callButton =
                (LinearLayout) activity.findViewById(R.id.LinerLayoutCallButton);
        callButton.setVisibility(View.VISIBLE);
    }

    // 描画処理
    @Override
    public void drawVehicleStatus(String result){
        // A null or empty result returns without touching the views, leaving the list empty and no
        // message shown.
        if (result == null || result.isEmpty()){
            return;
        }
        LinkedList<VehicleStatus> vehicleStatusList = createWarningListFromJson(result);
        // ヘッダー取得用に事前に件数を取得
        int warningSize = vehicleStatusList.size();

        // 警告データが存在すれば、コールボタンを表示する
        if (needCallButtonView(vehicleStatusList)){
            // 警告が1つより多く存在すれば、コールボタンとリストの間のマージンを確保
            if (needMarginCell(vehicleStatusList)) {
                vehicleStatusList.add(createEmptyVehicleStatus());
            }
            showCallButton();
        }

        // ヘッダに個数を表示する
        if (needHeaderCell()){
            // push inserts at index 0, so the header is always the first row. Because
            // needHeaderCell defaults to true, zero warnings still yield one header row showing 0,
            // and the no-list text below is reached only when the header is disabled.
            vehicleStatusList.push(createWarningNotificationHeader(warningSize));
        }

        // リスト表示の前に保持期間を表示
        // リスト表示が0の場合は表示しない
        if (vehicleStatusList.size() == 0){
            showNoListTextView();
        } else {
            // 保持期間の表示はオプション
            if (needKeepPeriod()) {
                showKeepPeriodArea();
            }
            // Adapterにセットするのは最後に行う
            listView.setAdapter(getAdapter(vehicleStatusList));
        }
    }

    protected LinkedList<VehicleStatus> createWarningListFromJson(String result){
        Gson gson = new Gson();
        // Gson maps the JSON fields onto LE03Param; warnings are added in the order they appear in
        // the JSON.
        LE03Param param = gson.fromJson(result, LE03Param.class);

        LinkedList<VehicleStatus> vehicleStatusList = new LinkedList<>();

        for (LE03Param.LE03Warning warning :
                param.getWarningInformation().getWarningLists()) {
            vehicleStatusList.add(createWarningNotificationDetail(warning));
        }
        return vehicleStatusList;
    }


    protected boolean needCallButtonView(List<VehicleStatus> vehicleStatusList){
        return !vehicleStatusList.isEmpty();
    }

    protected boolean needMarginCell(List<VehicleStatus> vehicleStatusList){
        return (vehicleStatusList.size() > USE_MARGIN_BOTTOM_LIST_SIZE);
    }

    /**
     * The adapter copies the list into an array, so changes made to the list afterwards do not
     * reach the display.
     */
    protected RecyclerView.Adapter<RecyclerView.ViewHolder> getAdapter(List<VehicleStatus> vehicleStatusList){
        return new VehicleStatusListAdapter(vehicleStatusList);
    }

    /**
     * A default-constructed row used only as spacing between the list and the call button.
     */
    private VehicleStatus createEmptyVehicleStatus(){
        return new VehicleStatus();
    }

    VehicleStatus createWarningNotificationHeader(int warningSize){
        // 言語に依存する項目の場合、引数のsizeをつけて固定で扱う

        String text = String.format(Locale.US, "%d%s", warningSize
                , activity.getString(R.string.sgm_warning_notification_warning_count));
        return new VehicleStatusHeader(text);
    }

    VehicleStatus createWarningNotificationDetail(LE03Param.LE03Warning warning){
        VehicleStatus status = new VehicleStatus(warning.getWarningID());

        // The occurrence time is reformatted from the JSON pattern to the view pattern, and the
        // view pattern can be overridden.
        status.setOccurrenceTime(DrivingDataUtility.changeDateFormat(warning.getWarningOccurTime()
                , OCCURRENCE_TIME_FORMAT_JSON, getOccurrenceTimeFormatView()));


        // The drawable name is the prefix plus the lowercased ID; for example, ID "ABC" gives
        // "warning_abc". Locale.ENGLISH avoids locale-specific case mapping, such as the Turkish
        // dotted i.
        status.setDrawableId(getWarningImageDrawableId(VEHICLE_STATUS_DRAWABLE_PREFIX + warning.getWarningID()
                .toLowerCase(Locale.ENGLISH)));
        // 表示言語による切替
        if ("AR".equals(getLauncherLanguage())){
            status.setTitle(warning.getWarningTitleAR());
            status.setDescription(warning.getWarningInfoAR());
        } else {
            status.setTitle(warning.getWarningTitleEN());
            status.setDescription(warning.getWarningInfoEN());
        }
        return status;
    }

    protected String getOccurrenceTimeFormatView() {
        return OCCURRENCE_TIME_FORMAT_VIEW;
    }


    /**
     * getIdentifier returns 0 when no drawable has that name, so unknown warning IDs fall back to
     * the default warning image.
     */
    int getWarningImageDrawableId(String warningId){
        int identifier = getDrawableId(warningId);
        if (identifier == 0) {
            identifier = getDrawableId(VEHICLE_STATUS_DRAWABLE_DEFAULT);
        }
        return identifier;
    }

    private int getDrawableId(String warningId){
        return activity.getResources().getIdentifier(warningId, "drawable"
                , activity.getPackageName());
    }

    protected boolean needHeaderCell(){
        return true;
    }

    protected boolean needKeepPeriod(){
        return false;
    }



    /**
     * Caches the row's child views once per inflated row, so binding does not repeat findViewById.
     */
    class VehicleStatusViewHolder extends RecyclerView.ViewHolder {
        TextView vehicleStatusOccurrenceTime;
        View vehicleStatusContents;
        ImageView vehicleStatusImage;
        TextView vehicleStatusTitle;
        TextView vehicleStatusDescription;
        VehicleStatusViewHolder(View itemView) {
            super(itemView);
            vehicleStatusOccurrenceTime = (TextView) itemView.findViewById(R.id.VehicleStatusOccurrenceTime);
            vehicleStatusContents = itemView.findViewById(R.id.VehicleStatusContents);
            vehicleStatusImage = (ImageView) itemView.findViewById(R.id.VehicleStatusImage);
            vehicleStatusTitle = (TextView) itemView.findViewById(R.id.VehicleStatusTitle);
            vehicleStatusDescription = (TextView) itemView.findViewById(R.id.VehicleStatusDescription);
        }
    }



    // 通知リストアダプター
    class VehicleStatusListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        VehicleStatus[] listItems;
        VehicleStatusListAdapter(List<VehicleStatus> vehicleStatusList){
            listItems = vehicleStatusList.toArray(new VehicleStatus[0]);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Header and warning rows share one layout regardless of viewType; they differ only in
            // which child views are visible.
            return new VehicleStatusViewHolder(getItemView(parent, R.layout.listitem_vehiclestatus));
        }

        View getItemView(ViewGroup parent, int layoutId){
            return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            VehicleStatus vehicleStatus = listItems[position];

            // Rows are dispatched on isHeader rather than on view type, because both kinds use the
            // same holder.
            if (vehicleStatus.isHeader()){
                setWarningSize((VehicleStatusViewHolder)holder, vehicleStatus);
            } else {
                setWarningItem((VehicleStatusViewHolder)holder, vehicleStatus);
            }
        }
        protected void setWarningSize(VehicleStatusViewHolder holder, VehicleStatus vehicleStatus){
            // ヘッダーなので非表示にする
            holder.vehicleStatusOccurrenceTime.setVisibility(View.GONE);
            holder.vehicleStatusImage.setVisibility(View.GONE);
            holder.vehicleStatusDescription.setVisibility(View.GONE);
            // VehicleStatusクラスのメンバー名ですが、警告の件数が表示されます
            holder.vehicleStatusTitle.setText(vehicleStatus.title);
        }

        protected void setWarningItem(VehicleStatusViewHolder holder, VehicleStatus vehicleStatus){
            // Holders are recycled, so a holder last bound as a header has these views GONE; they
            // must be made visible again here.
            holder.vehicleStatusOccurrenceTime.setVisibility(View.VISIBLE);
            holder.vehicleStatusImage.setVisibility(View.VISIBLE);
            holder.vehicleStatusDescription.setVisibility(View.VISIBLE);

            holder.vehicleStatusOccurrenceTime.setText(vehicleStatus.occurrenceTime);
            holder.vehicleStatusImage.setImageResource(vehicleStatus.drawableId);
            holder.vehicleStatusTitle.setText(vehicleStatus.title);
            holder.vehicleStatusDescription.setText(vehicleStatus.description);
        }

        @Override
        public int getItemCount() {
            return this.listItems.length;
        }
    }

    class CallViewShadowProvider extends ViewOutlineProvider {
        @Override
        public void getOutline(View view, Outline outline) {
            // シャドウの高さを0にする事で、下部影を表示しない
            outline.setRoundRect(CALL_BUTTON_SHADOW_OFFSET_LEFT, CALL_BUTTON_SHADOW_OFFSET_TOP
                    , view.getWidth() + CALL_BUTTON_SHADOW_MARGIN, 0, CALL_BUTTON_SHADOW_RADIUS);
        }
    }
}
