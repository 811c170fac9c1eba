/*
 * Shows the signed-in user's notification inbox in a RecyclerView and lets the user open or delete
 * an entry, with each action going through a NotificationConnector call. onCreate builds the
 * adapter, dividers and swipe-to-delete button, then calls getInboxReceivesNew, whose callback
 * turns the server list into FormItems held in formData. Tapping a row fetches its detail, fills
 * the item's map and hands it to gotoNextForm, which records the id and starts the detail screen
 * through prepareNextFormParams. Deleting asks for confirmation, then removes the matching item
 * from formData. A RESULT_OK return for request code 4 reloads the list.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.adapter.BaseDividerItemDecoration;
import th.co.fenrano.smartGBOOK.launcher.adapter.InboxListAdapter;
import th.co.fenrano.smartGBOOK.launcher.data.I205024801Param;
import th.co.fenrano.smartGBOOK.launcher.data.I205024901Param;
import th.co.fenrano.smartGBOOK.launcher.data.I205025001Param;
import th.co.fenrano.smartGBOOK.launcher.form.DialogFactory;
import th.co.fenrano.smartGBOOK.launcher.form.FormItem;
import th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.aws.NotificationConnector;
import th.co.fenrano.smartGBOOK.launcher.localfunction.MainThreadCallback;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;
import th.co.fenrano.smartGBOOK.launcher.util.SimpleCallbackHelper;
import th.co.fenrano.smartGBOOK.launcher.util.Utility;

public class InboxListActivity extends AppBarBaseActivity {

    public static final String Tag = "APP_TAG_IL";
    private static final String ID_INTERNATIONAL_CALL = "id_international_call";
    String LOG_TAG = "> >INBOX";

    private RecyclerView mRecyclerView;
    private InboxListAdapter mAdapter;
    private TextView mTvListNoNotification;

    /**
     * Ids of notifications opened from this screen, added by sendAlreadyRead. gotoNextForm checks
     * it to record an id only once, and it is cleared on every successful list load.
     */
    List<String> toAlreadyReadGotoDetailNotificationIdList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTvListNoNotification = findViewById(R.id.tv_inbox_list_no_notification);
        mTvListNoNotification.setVisibility(View.GONE);

        mRecyclerView = findViewById(R.id.list);
        mRecyclerView.setVisibility(View.VISIBLE);

        // The adapter starts with whatever formData holds now; showInboxReceives later replaces
        // formData and pushes the new list with setDataList.
        mAdapter = new InboxListAdapter(formData);

        // A row tap first fetches the notification detail; the next screen opens only if that call
        // succeeds with an accepted result code, otherwise an error dialog is shown and no screen
        // opens.
        mAdapter.setItemOnClickListener((view, position)
                -> {
            FormItem formItem = mAdapter.getItem(position);
            if (formItem != null) {
                showDialog();
                NotificationConnector.ifCallMethodDetailNotification(formItem.getId(), this,
                        new MainThreadCallback() {
                            @Override
                            public void onFail(Exception e, JsonObject jsonObject) {
                                Log.e("APP_TAG_InboxList", "GetDetailNotificationAPIエラー : " + e.toString());
                                stopDialog();
                                if (jsonObject != null && jsonObject.has("resultCode")) {
                                    String resultCode = jsonObject.get("resultCode").getAsString();
                                    DialogFactory.show(InboxListActivity.this, DialogFactory.DialogType.ERROR,
                                            R.string.dlg_if_title_error, 0, 0,
                                            getString(R.string.dlg_if_prc_AWS_IF_SYSTEM_ERROR, resultCode), null);
                                } else {
                                    DialogFactory.show(InboxListActivity.this, DialogFactory.DialogType.ERROR,
                                            R.string.sgm_err_net_failed, null);
                                }
                            }

                            @Override
                            public void onSuccess(JsonObject jsonObject) {
                                I205024901Param i205024901Param = new Gson().fromJson(jsonObject, I205024901Param.class);
                                // Two result codes count as success here; any other code,
                                // including a null one, shows the system error dialog with the
                                // code filled into the message.
                                if (!(TextUtils.equals(i205024901Param.getResultCode(), "000205024901")
                                        || TextUtils.equals(i205024901Param.getResultCode(), "001205024901"))
                                ) {
                                    Log.e("APP_TAG_InboxList", "GetDetailNotificationAPI not success : " + i205024901Param.getResultCode());
                                    stopDialog();
                                    DialogFactory.show(InboxListActivity.this, DialogFactory.DialogType.ERROR,
                                            R.string.dlg_if_title_error, 0, 0,
                                            getString(R.string.dlg_if_prc_AWS_IF_SYSTEM_ERROR, i205024901Param.getResultCode()), null);
                                    return;
                                }

                                stopDialog();

                                // These writes go into the same FormItem the adapter holds, so the
                                // detail data stays on the list item, and prepareNextFormParams
                                // later serializes it whole.
                                formItem.map.put("_KEY_ICON_RESOURCE_ID_", formItem.getIcon());
                                formItem.map.put("_KEY_TIMESTAMP_", formItem.getExtra());
                                formItem.map.put("_KEY_CONTENT_TITLE_", i205024901Param.getTitle());
                                formItem.map.put("_KEY_ITEM_ID_", formItem.getId());
                                // A format value of "2" switches the item's action to
                                // "inbox-html-detail" and passes the content URL. Any other value,
                                // or null, keeps the action and passes the plain message and
                                // setting URI. Because setAction changes the list item itself, a
                                // later tap on the same row starts from the changed action.
                                if (i205024901Param.getDlrMsgDatFmt() != null && i205024901Param.getDlrMsgDatFmt().equals("2")) {
                                    formItem.setAction("inbox-html-detail");
                                    formItem.map.put("_KEY_URL_", i205024901Param.getDlrCntUrl());
                                } else {
                                    formItem.map.put("_KEY_MESSAGE_", i205024901Param.getDetail());
                                    formItem.map.put("_KEY_SETTING_URI_", i205024901Param.getDlrSetUri());
                                }

                                gotoNextForm(formItem);
                            }
                        }
                );
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);

        BaseDividerItemDecoration dividerItemDecoration = new BaseDividerItemDecoration(this, DividerItemDecoration.VERTICAL);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The inset is the unread icon's width plus its start margin, so each divider begins where
        // the text column starts rather than at the screen edge.
        int inset = getResources().getDrawable(R.drawable.ic_inbox_unread_notification).getIntrinsicWidth() + getResources().getDimensionPixelSize(R.dimen.notification_logo_margin_start);
        LayerDrawable dividerDrawable = (LayerDrawable) getResources().getDrawable(R.drawable.divider_gray_1dp);
        dividerDrawable.setLayerInset(0, inset, 0, 0, 0);
        dividerItemDecoration.setDrawable(dividerDrawable);
        mRecyclerView.addItemDecoration(dividerItemDecoration);

        SimpleCallbackHelper itemTouchhelper = new SimpleCallbackHelper(InboxListActivity.this, mRecyclerView) {
            @Override
            public void instantiateUnderlayButton(RecyclerView.ViewHolder viewHolder, List<UnderlayButton> buttons) {
                // Each swiped row gets one delete button; its click looks up the notification id
                // for that adapter position and opens the confirmation dialog.
                buttons.add(new UnderlayButton(
                        getString(R.string.sgb_del),
                        ContextCompat.getColor(InboxListActivity.this, R.color.primaryDarkColor),
                        viewHolder,
                        new UnderlayButtonClickListener() {
                            @Override
                            public void onClick(RecyclerView.ViewHolder viewHolder, int pos) {
                                if (viewHolder instanceof InboxListAdapter.ViewHolder) {
                                    InboxListAdapter.ViewHolder holder = (InboxListAdapter.ViewHolder) viewHolder;
                                    showDeleteNotificationDialog(mAdapter.getItem(pos).getId());
                                }
                            }
                        }
                ));
            }
        };

        // The list is loaded once at creation; later reloads come only from onActivityResult.
        getInboxReceivesNew();
    }

    /**
     * The notification is deleted only on "yes"; "no" just closes the dialog with the list
     * unchanged.
     */
    private void showDeleteNotificationDialog(String notificationId) {
        new AlertDialog.Builder(InboxListActivity.this)
                .setTitle(R.string.sgm_inbox_remove_title)
                .setMessage(R.string.sgm_inbox_remove)
                .setPositiveButton(R.string.sgb_yes,
                        (dialog, which)
                                -> callDeleteNotification(notificationId))
                .setNegativeButton(R.string.sgb_no,
                        (dialog, which) -> dialog.dismiss())
                .create().show();
    }

    /**
     * The progress dialog is shown before the delete call and closed in both callbacks before any
     * error dialog appears.
     */
    private void callDeleteNotification(String notificationId) {
        showDialog();
        NotificationConnector.ifCallMethodDeleteNotification(notificationId, InboxListActivity.this,
                new MainThreadCallback() {
                    @Override
                    public void onFail(Exception e, JsonObject jsonObject) {
                        Log.e(Tag, "NotificationConnectorAPI error : " + e.toString());
                        stopDialog();
                        if (jsonObject != null && jsonObject.has("resultCode")) {
                            String resultCode = jsonObject.get("resultCode").getAsString();
                            DialogFactory.show(InboxListActivity.this, DialogFactory.DialogType.ERROR,
                                    R.string.dlg_if_title_error, 0, 0,
                                    getString(R.string.dlg_if_prc_AWS_IF_SYSTEM_ERROR, resultCode), null);
                        } else {
                            DialogFactory.show(InboxListActivity.this, DialogFactory.DialogType.ERROR,
                                    R.string.sgm_err_net_failed, null);
                        }
                    }

                    @Override
                    public void onSuccess(JsonObject jsonObject) throws IOException {
                        I205025001Param i205025001Param = new Gson().fromJson(jsonObject, I205025001Param.class);

                        stopDialog();
                        // Unlike the other callbacks, the progress dialog is stopped before the
                        // result check. A non-success code shows an error whose handler finishes
                        // the activity once the dialog is dismissed.
                        if (!TextUtils.equals(i205025001Param.getResultCode(), "000205025001")) {
                            Log.e(Tag, "UpdateVehicleInformationAPI not success : " + i205025001Param.getResultCode());

                            DialogFactory.show(InboxListActivity.this, DialogFactory.DialogType.ERROR,
                                    R.string.dlg_if_title_error, 0, 0,
                                    getString(R.string.dlg_if_prc_AWS_IF_SYSTEM_ERROR, i205025001Param.getResultCode()),
                                    new Handler() {
                                        @Override
                                        public void handleMessage(Message msg) {
                                            finish();
                                        }
                                    }
                            );
                            return;
                        }

                        // The loop scans the whole list and keeps the last item whose id matches,
                        // so item stays null when nothing matches.
                        FormItem item = null;
                        for (FormItem tempraryItem : InboxListActivity.this.formData) {
                            if (tempraryItem.getId().equals(notificationId))
                                item = tempraryItem;
                        }
                        InboxListActivity.this.formData.remove(item);
                        // The adapter is refreshed with the shortened list, and when it becomes
                        // empty the list is hidden and the "no notification" text is shown
                        // instead.
                        mAdapter.setDataList(formData);
                        if (formData.isEmpty()) {
                            mRecyclerView.setVisibility(View.GONE);
                            mTvListNoNotification.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    @Override
    protected boolean onNavigationTabSelected(int itemId)
    {
        // For the notification tab on an inbox-list or inbox-list-shortcut screen, true is
        // returned without calling the base class; other tabs and actions fall through to it.
        if (itemId == R.id.action_notification) {
            // highlight only for form.action equals inbox-list and inbox-list-shortcut
            if (mAction.equals("inbox-list") || mAction.equals("inbox-list-shortcut")) {
                return true;
            }
        }

        return super.onNavigationTabSelected(itemId);
    }

    @Override
    protected TextView customizeTitleBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);

        return (TextView) toolbar.findViewById(R.id.toolbar_title);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // An inbox-list screen just closes, while a shortcut screen goes back to the "home" form.
        // Any other action does nothing, but the up event is still reported as handled.
        if (mAction.equals("inbox-list")) {
            finish();
        } else if (mAction.equals("inbox-list-shortcut")) {
            backToForm(new FormItem("home"), true, false);
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here, with the same action-dependent handling as the toolbar up
        // button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mAction.equals("inbox-list")) {
                finish();
            } else if (mAction.equals("inbox-list-shortcut")) {
                backToForm(new FormItem("home"), true, false);
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        Log4z.info(LOG_TAG + "onResume：");
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK return for request code 4 triggers a fresh server load; other results
        // leave the current list as it is.
        if (requestCode == 4 && resultCode == RESULT_OK) {
            getInboxReceivesNew();
        }
    }

    /**
     * Prepare parameters for next form
     *
     * @param item FormItem
     * @return Bundle Modified Bundle, this will be passed to the next activity via bundle.
     */
    @Override
    protected Bundle prepareNextFormParams(FormItem item) {
        Bundle params = super.prepareNextFormParams(item);

        // For the three detail actions the whole FormItem, including the map filled in the row
        // click, goes into the bundle under "formItem".
        if (item.getAction().equals("inbox-detail") || item.getAction().equals("inbox-detail-shortcut") || item.getAction().equals("inbox-html-detail")) {
            params.putSerializable("formItem", item);
        }

        return params;
    }

    /**
     * Go to next form
     *
     * @param item FormItem
     */
    @Override
    protected void gotoNextForm(FormItem item) {
        // Detail actions are started here with the bundle from prepareNextFormParams; all other
        // actions take the base class path.
        if (item.getAction().equals("inbox-detail") || item.getAction().equals("inbox-detail-shortcut") || item.getAction().equals("inbox-html-detail")) {
            Log4z.debug(LOG_TAG + "item.isChecked()：★★★お知らせ既読" + item.isChecked());
            // An id is recorded only when the item is checked and not yet in the list, so opening
            // the same notification twice adds it once.
            if (item.isChecked() && !toAlreadyReadGotoDetailNotificationIdList.contains(item.getId())) {
                Log4z.debug(LOG_TAG + "：★★★お知らせ未読");
                sendAlreadyRead(item);
            } else {
                Log4z.debug(LOG_TAG + "：★★★お知らせ既読");
            }

            if (TextUtils.equals(item.getAction(), "inbox-html-detail")) {
                Log4z.debug(LOG_TAG + "：HTML表示:" + item.getExtra3());
            } else {
                Log4z.debug(LOG_TAG + "：テキスト表示");
            }

            Bundle nextFormParams = prepareNextFormParams(item);
            ActivityFactory.getInstance().gotoNextForm(this, nextFormParams, true);
        } else {
            super.gotoNextForm(item);
        }
    }

    /**
     * お知らせ一覧情報を取得している
     */
    private void getInboxReceivesNew() {
        // Error dialogs need no follow-up action
        Handler mfHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
            }
        };

        // The progress dialog stays up until a callback stops it. Error dialogs here use
        // mfHandler, so closing them leaves the screen open with its previous list.
        showDialog();
        NotificationConnector.ifCallMethodNotifications(AppMain.getGBookUser().getUserId(), this,
                new MainThreadCallback() {
                    @Override
                    public void onFail(Exception e, JsonObject jsonObject) {
                        Log.e("APP_TAG_InboxList", "GetNotificationsAPIエラー : " + e.toString());
                        stopDialog();
                        if (jsonObject != null && jsonObject.has("resultCode")) {
                            String resultCode = jsonObject.get("resultCode").getAsString();
                            DialogFactory.show(InboxListActivity.this, DialogFactory.DialogType.ERROR,
                                    R.string.dlg_if_title_error, 0, 0,
                                    getString(R.string.dlg_if_prc_AWS_IF_SYSTEM_ERROR, resultCode), mfHandler);
                        } else {
                            DialogFactory.show(InboxListActivity.this, DialogFactory.DialogType.ERROR,
                                    R.string.sgm_err_net_failed, mfHandler);
                        }
                    }

                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        I205024801Param i205024801Param = new Gson().fromJson(jsonObject, I205024801Param.class);
                        if (!(TextUtils.equals(i205024801Param.getResultCode(), "000205024801")
                                || TextUtils.equals(i205024801Param.getResultCode(), "001205024801"))
                        ) {
                            Log.e("APP_TAG_InboxList", "GetNotificationsAPI not success : " + i205024801Param.getResultCode());
                            stopDialog();
                            DialogFactory.show(InboxListActivity.this, DialogFactory.DialogType.ERROR,
                                    R.string.dlg_if_title_error, 0, 0,
                                    getString(R.string.dlg_if_prc_AWS_IF_SYSTEM_ERROR, i205024801Param.getResultCode()), mfHandler);
                            return;
                        }
                        stopDialog();
                        // The opened-id list is cleared before the rebuild, so every reload starts
                        // with an empty record of opened notifications.
                        toAlreadyReadGotoDetailNotificationIdList.clear();
                        showInboxReceives(i205024801Param);
                    }

                    // Builds a new FormItem list from the response, sets whether the list or the
                    // empty-state text is visible, and replaces formData with the result.
                    private void showInboxReceives(I205024801Param i205024801Param) {
                        ArrayList<FormItem> notificationList = new ArrayList<>();
                        ArrayList<I205024801Param.NotificationItem> notificationItems;

                        int notificationType;

                        // A null response or a missing or empty notification array is treated the
                        // same way, showing the empty-state text and leaving formData as an empty
                        // list.
                        if (i205024801Param != null) {
                            notificationItems = i205024801Param.getNotification();
                        } else {
                            notificationItems = new ArrayList<I205024801Param.NotificationItem>();
                        }

                        if (notificationItems == null || notificationItems.size() == 0) {
                            mRecyclerView.setVisibility(View.GONE);
                            mTvListNoNotification.setVisibility(View.VISIBLE);
                        } else {
                            mRecyclerView.setVisibility(View.VISIBLE);
                            mTvListNoNotification.setVisibility(View.GONE);
                            for (I205024801Param.NotificationItem notification : notificationItems) {
                                String extraText = notification.getReceiveDate();
                                String dateTime;

                                // For the "AR" app language the receive date is parsed to epoch
                                // milliseconds and shown as "dd MMM yyyy, HH:mm" with English
                                // month names in the device time zone. Any parse failure leaves
                                // the value at -1, which produces an empty string.
                                if (AppMain.getAppLanguageCode().equals("AR")) {
                                    SimpleDateFormat ONLINE_SUBSCRIPTION_DATE_FORMAT_AR = new SimpleDateFormat("dd MMM yyyy, HH:mm", Locale.ENGLISH);
                                    ONLINE_SUBSCRIPTION_DATE_FORMAT_AR.setTimeZone(TimeZone.getDefault());

                                    long milliSecFromDate = -1;
                                    try {
                                        milliSecFromDate = Utility.parseDateStringMilliseconds(extraText).getTime();
                                    } catch (Exception e) {
                                    }
                                    if (milliSecFromDate > -1) {
                                        dateTime = ONLINE_SUBSCRIPTION_DATE_FORMAT_AR.format(milliSecFromDate);
                                    } else {
                                        dateTime = "";
                                    }
                                } else {
                                    dateTime = Utility.formatDefaultDateTimeUTC(extraText);
                                }

                                // If either formatting path produced an empty string, the raw
                                // receive date from the server is shown instead.
                                if (dateTime.isEmpty())
                                    dateTime = extraText;

                                boolean isChecked;

                                Log4z.trace(LOG_TAG + "toAlreadyReadGotoDetailNotificationIdList：" + toAlreadyReadGotoDetailNotificationIdList.toString());
                                // An id recorded as opened forces the item unchecked. Otherwise
                                // the item is checked only when isAlreadyRead is exactly "0", so
                                // null or any other value gives false.
                                if (toAlreadyReadGotoDetailNotificationIdList.contains(notification.getNotificationId())) {
                                    Log4z.trace(LOG_TAG + "既読にする：" + notification.getNotificationId());
                                    isChecked = false;
                                } else {
                                    Log4z.trace(LOG_TAG + "既読にしない：" + notification.getNotificationId());
                                    isChecked = notification.getIsAlreadyRead() != null && notification.getIsAlreadyRead().equals("0");
                                }

                                // The launcher icon is the default. Types 1 to 15 use the car
                                // image, 16 the launcher icon and 17 the maintenance logo. A type
                                // of 0, below 0, above 17 or non-numeric keeps the default; for
                                // example "12" gives img_car and "abc" keeps ic_launcher_round.
                                int iconResId = R.mipmap.ic_launcher_round;
                                try {
                                    notificationType = Integer.parseInt(notification.getNotificationType());

                                    if (notificationType > 0 && notificationType <= 15) {
                                        iconResId = R.drawable.img_car;
                                    } else if (notificationType == 16) {
                                        iconResId = R.mipmap.ic_launcher_round;
                                    } else if (notificationType == 17) {
                                        iconResId = R.drawable.ic_logo_maintenance_round;
                                    }
                                } catch (NumberFormatException e) {
                                    // Keep the default icon
                                }

                                // Items built on a shortcut screen get "inbox-detail-shortcut" and
                                // all others "inbox-detail", and gotoNextForm treats both as
                                // detail actions.
                                FormItem item = new FormItem(17,
                                        notification.getNotificationId(),
                                        notification.getTitle(),
                                        dateTime,
                                        notification.getVin(),
                                        "",
                                        mAction.equals("inbox-list-shortcut") ? "inbox-detail-shortcut" : "inbox-detail",
                                        isChecked,
                                        iconResId);

                                notificationList.add(item);
                            }
                        }

                        // formData is replaced rather than edited, so deletes and row taps
                        // afterwards work on this freshly built list.
                        formData = notificationList;
                        mAdapter.setDataList(formData);
                    }
                });
    }

    /**
     * Only the local id list is updated here; tapping an item makes no server call of its own.
     */
    private void sendAlreadyRead(FormItem formItem) {
        toAlreadyReadGotoDetailNotificationIdList.add(formItem.getId());
    }

}
