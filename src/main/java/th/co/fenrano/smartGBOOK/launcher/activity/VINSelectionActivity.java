/*
 * Lists the vehicles in a ZeedUserInfo received in the intent's "formParams" bundle, showing each
 * one's car name and VIN, and acts on the one tapped. An expired entry only shows an error. Before
 * authentication a valid entry opens the sign-up terms form; afterwards it requests a license,
 * sometimes after an LT84 call that fills in the entry's license codes. mNextHandler takes the
 * results: message 0 redraws the list and error text and may warn about a conflicting Zeed ID, and
 * message 2 stores the LT84 codes and requests the license. mCallInterface decides which checks
 * and which refresh call apply.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.Locale;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.form.DialogFactory;
import th.co.fenrano.smartGBOOK.launcher.form.FormItem;
import th.co.fenrano.smartGBOOK.launcher.lib.GbmoInterface;
import th.co.fenrano.smartGBOOK.launcher.net.ZeedUserInfo;
import th.co.fenrano.smartGBOOK.launcher.net.ZeedVihicleInfo;
import th.co.fenrano.smartGBOOK.launcher.util.BundleSerializer;
import th.co.fenrano.smartGBOOK.launcher.util.Caller;
import th.co.fenrano.smartGBOOK.launcher.util.MailUtil;
import th.co.fenrano.smartGBOOK.launcher.util.Utility;

public class VINSelectionActivity extends ZeedBaseActivity {
    /**
     * Key in formParams; true means the list is shown during sign-up, before any login exists.
     */
    public static final String EXTRA_IS_BEFORE_AUTH = "IS_BEFORE_AUTH";

    private ListView mVINListView;
    private TextView mErrMsgTextView;
    private Button mCallButton;
    /**
     * Only two values change behaviour: "xx-LU-012" turns on the Zeed-ID alert and makes refresh
     * call LU12, and "xx-LT-055" lets a tap trigger the LT84 lookup. Any other value refreshes
     * with LT55.
     */
    private String mCallInterface = null;
    private boolean mIsBeforeAuth = false;
    /**
     * -1 means no lookup is pending. A tap stores its position before callLT84, and message 2 uses
     * that position and resets it.
     */
    private int mSelectListIndex = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        Intent intent = getIntent();
        // The intent must carry extras, or getExtras() returns null here. Parameters are read
        // before super.onCreate, so the inherited fields are filled when the base setup runs.
        final Bundle formParams = intent.getExtras().getBundle("formParams");

        if (formParams != null) {
            mZeedUserInfo = BundleSerializer
                    .getSerializableZeedUserInfoFromBundle(formParams, "th.co.fenrano.smartGBOOK.launcher.activity.ZEED_USER_INFO");
            mPersonalInfo = BundleSerializer
                    .getSerializablePersonalInfoFromBundle(formParams, "th.co.fenrano.smartGBOOK.launcher.activity.PERSONAL_INFO");

            mCallInterface = formParams.getString("th.co.fenrano.smartGBOOK.launcher.activity.INTERFACE_NAME");
            mIsBeforeAuth = formParams.getBoolean(EXTRA_IS_BEFORE_AUTH, false);
            mErrMsg = formParams.getString("th.co.fenrano.smartGBOOK.launcher.activity.ERR_MSG");
        }

        if (mZeedUserInfo == null) {
            // Guarantees a non-null holder, so setVinListAdapter and the handler can ask it for
            // its vehicle list.
            mZeedUserInfo = new ZeedUserInfo();
        }

        super.onCreate(savedInstanceState);
        mNextHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    if ("xx-LU-012".equals(mCallInterface)) {
                        String alertDetailMsg = null;
                        boolean flgFinish = false;

                        // Before authentication, an existing Zeed ID whose TscRegFlg is "1" gives
                        // the "exist" alert and closes the screen. After login, any Zeed ID
                        // different from the login id gives the "since" alert and keeps the screen
                        // open. Example: login id A with Zeed ID B shows sgm_since_zeed_id.
                        if (mIsBeforeAuth) {
                            if (mZeedUserInfo != null &&
                                    mZeedUserInfo.getZeedId() != null &&
                                    !mZeedUserInfo.getZeedId().isEmpty() &&
                                    "1".equals(mZeedUserInfo.getTscRegFlg())) {
                                alertDetailMsg = "sgm_exist_zeed_id";
                                flgFinish = true;
                            }
                        } else {
                            if (mZeedUserInfo != null &&
                                    mZeedUserInfo.getZeedId() != null &&
                                    !mZeedUserInfo.getZeedId().isEmpty() &&
                                    !AppMain.getLoginId().equals(mZeedUserInfo.getZeedId())) {
                                alertDetailMsg = "sgm_since_zeed_id";
                            }
                        }

                        if (alertDetailMsg != null) {
                            // Copied to a final local so the anonymous dialog handler can read it.
                            final boolean flgFinish2 = flgFinish;
                            DialogFactory.show(
                                    VINSelectionActivity.this,
                                    DialogFactory.DialogType.ERROR,
                                    Utility.getResourceId(alertDetailMsg, "string"),
                                    new Handler() {
                                        @Override
                                        public void handleMessage(Message msg) {
                                            // The screen closes with result code 10 only when the
                                            // dialog reports 1 and the alert was the pre-auth one;
                                            // buttons are re-enabled in every case.
                                            if (msg.what == 1) {
                                                if (flgFinish2) {
                                                    setResult(10);
                                                    finish();
                                                }
                                            }
                                            setButtonEnable(true);
                                        }
                                    }
                            );
                        }
                    }
                    // The list and message are refreshed even while an alert dialog is showing.
                    setVinListAdapter();
                    mErrMsgTextView.setText(mErrMsg);    // error message
                } else if (msg.what == 2) {
                    // The list must be non-null; an empty list skips the code update but still
                    // requests the license.
                    ArrayList<ZeedVihicleInfo> listZeedVihicleInfo = (ArrayList<ZeedVihicleInfo>) mZeedUserInfo.getVihicleInfoList();

                    if (!listZeedVihicleInfo.isEmpty()) {
                        // The bounds check keeps a stale index from a list replaced by a refresh
                        // from touching another entry or throwing.
                        if (mSelectListIndex > -1 && listZeedVihicleInfo.size() > mSelectListIndex) {
                            listZeedVihicleInfo.get(mSelectListIndex).setInsLscCd(mLT84InsLscCd);
                            listZeedVihicleInfo.get(mSelectListIndex).setLscCd(mLT84LscCd);
                            mSelectListIndex = -1;
                        }
                    }
                    prevActionLi20 = 3;
                    // Requests the license with the code returned by LT84, not the list entry's
                    // code; when the index was valid the two match.
                    getLicense(mLT84LscCd);
                }
            }
        };
        myActivity = this;
    }

    @Override
    public void resetControls() {
        super.resetControls();
        // Views are found by resource name through Utility.getResourceId instead of generated ids.
        mVINListView = (ListView) findViewById(Utility.getResourceId("vin_selection_vinsListView", "id"));
        mErrMsgTextView = (TextView) findViewById(Utility.getResourceId("vin_selection_errMsgTextView", "id"));
        mErrMsgTextView.setText(mErrMsg);    // error message

        TextView questionTextView = (TextView) findViewById(Utility.getResourceId("textView_question_vin", "id"));
        questionTextView.setOnClickListener(this);

        // Must follow the mVINListView lookup above, since the adapter is attached to that view.
        setVinListAdapter();

        mCallButton = (Button) findViewById(Utility.getResourceId("vin_selection_callButton", "id"));
        mCallButton.setOnClickListener(this);

        // An Arabic default locale aligns the error and question texts to the right; every other
        // language aligns them left.
        Locale aLocale = Locale.getDefault();

        // Checking If Local 'AR' will set to RIGHT, Otherwise set to LEFT
        if (aLocale.getLanguage().equalsIgnoreCase("AR")) {
            mErrMsgTextView.setGravity(Gravity.RIGHT);
            questionTextView.setGravity(Gravity.RIGHT);
        } else {
            mErrMsgTextView.setGravity(Gravity.LEFT);
            questionTextView.setGravity(Gravity.LEFT);
        }
        LinearLayout linearLayoutMenuButton = (LinearLayout) findViewById(Utility.getResourceId("LinearLayoutMenuButton", "id"));
        if(linearLayoutMenuButton != null) {
            // The menu-button row is hidden only when the current layout contains it.
            linearLayoutMenuButton.setVisibility(LinearLayout.GONE);
        }
    }


    // Sets VIN List View.
    private void setVinListAdapter() {
        if (mZeedUserInfo == null) {
            mZeedUserInfo = new ZeedUserInfo();
        }
        // The adapter wraps this same list object, so codes written into entries by message 2 are
        // also seen by the click listener, which holds the same list.
        final ArrayList<ZeedVihicleInfo> list = (ArrayList<ZeedVihicleInfo>) mZeedUserInfo.getVihicleInfoList();

        VINInfoAdapter adapter = new VINInfoAdapter(this, list);
        mVINListView.setAdapter(adapter);
        mVINListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // 有効期限切れを選択させない
                // Don't choose when Vehicle Expired
                if (list.get(position).isLcsExpired()) {
                    // A missing or empty expiry date becomes an empty string, so the message still
                    // formats with a blank date.
                    String date = list.get(position).getLscExpDate();
                    if (date != null && !date.isEmpty())
                        date = Utility.formatDateUTC(date);
                    else
                        date = "";
                    String message = getString(Utility.getResourceId("sge_expired", "string"), date);
                    mErrMsgTextView.setText(message);
                } else {
                    // Pre-auth sign-up needs mPersonalInfo from formParams; its national id is
                    // sent with the chosen entry's install license code.
                    if (mIsBeforeAuth) {
                        // To [Term & Condition] for Sign Up By VIN
                        Bundle params = ActivityFactory.getInstance().prepareNextFormParams(new FormItem(
                                "term-and-condition-signup-by-vin"));
                        params.putInt("invoker", 1);
                        params.putString("old_ins_usr_id", null);
                        params.putString("owntyp", "1");
                        params.putString("personalid", mPersonalInfo.getNationalId());
                        params.putString("ins_lcs_cd", list.get(position).getInsLscCd());

                        // Add parameter of Zeed-ID only when can get Zeed-ID
                        if (mZeedUserInfo.getZeedId() != null && !mZeedUserInfo.getZeedId().isEmpty()) {
                            params.putString("zeed_id", mZeedUserInfo.getZeedId());
                            params.putString("zeed_pw", mZeedUserInfo.getZeedPw());
                        }

                        // Opens from AppMain.getActivity() rather than from this activity.
                        ActivityFactory.getInstance().gotoNextForm(AppMain.getActivity(), params, false);

                    } else {
                        // For an LT55 list, an entry with an old user id but no license code is
                        // completed by LT84 first; the license request then comes from message 2
                        // instead of from here.
                        if ("xx-LT-055".equals(mCallInterface)) {
                            if (list.get(position).haveOldUserId() && !list.get(position).haveLcsCd()) {
                                mSelectListIndex = position;
                                callLT84(list.get(position).getOldUserInsId(), "0");
                                return;
                            }
                        }
                        // 選択したVINからライセンス取得をさせる
                        // Get Vehicle License from Selected VIN
                        prevActionLi20 = 3;
                        // Uses the entry's own license code and the same prevActionLi20 value as
                        // the message-2 path.
                        getLicense(list.get(position).getLscCd());
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Disables the buttons before branching; each branch re-enables them, except Back, which
        // finishes the activity.
        setButtonEnable(false);

        int id = v.getId();
        if (id == Utility.getResourceId("vin_selection_callButton", "id")) {
            showSupportDialog();
            setButtonEnable(true);
        } else if (id == R.id.ButtonWindowTitleLeft) {
            // Back Button
            finish();
            // After finishing, moves on to mReturnAction only when it is non-null and non-empty.
            if (!(mReturnAction == null || mReturnAction.length() == 0)) {
                gotoNextForm(new FormItem(mReturnAction));
            }
        } else if (id == Utility.getResourceId("textView_question_vin", "id")) {
            // Uses the base class's prepareNextFormParams directly, and a four-argument
            // gotoNextForm unlike the other transitions in this class.
            Bundle params = super.prepareNextFormParams(new FormItem("what-is-a-vin"));
            ActivityFactory.getInstance().gotoNextForm(this, params, false, true);
            this.setButtonEnable(true);
        }
    }

    @Override
    protected void setButtonEnable(boolean buttonEnable) {
        // Affects only the call button and the error text, both of which resetControls must
        // already have assigned.
        mCallButton.setEnabled(buttonEnable);
        mErrMsgTextView.setEnabled(buttonEnable);
    }

    private void showSupportDialog() {
        DialogFactory.showThreeButton(this,
                null,
                getResources().getString(Utility.getResourceId("sgd_support_message_sub", "string")),
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // Reply 3 places a support call, reply 4 opens a mail app addressed to the
                        // support centre, and any other reply does nothing; buttons are re-enabled
                        // after every reply.
                        switch (msg.what) {
                            // Call the support service
                            case 3:
                                Caller.callToSaudiService(VINSelectionActivity.this);
                                break;
                            case 4:
                                //	Launch 3rd-party mailer application for submitting support request.
                                MailUtil.openMailer(VINSelectionActivity.this,
                                        GbmoInterface.getSupportCenterEmail(),
                                        getResources().getString(Utility.getResourceId("sgd_zeed_support_mail_subject", "string")));
                                break;
                            default:
                        }
                        setButtonEnable(true);
                    }
                }
        );
    }


    @Override
    protected void gotoNextForm(FormItem formItem) {

        // Parameters are prepared before setPrevAction, but the FormItem is stored by reference,
        // so the serialized copy still records "vin-selection".
        Bundle params = super.prepareNextFormParams(formItem);
        formItem.setPrevAction("vin-selection");

        params.putSerializable("formItem", formItem);

        boolean isSkip = false;
        // "g-book-tos" is opened with the skip flag true, and "personalinfo-entry" is told to
        // return to "zeed-id-login"; every other action uses the defaults.
        if (formItem.getAction().equals("g-book-tos")) {
            isSkip = true;
        } else if (formItem.getAction().equals("personalinfo-entry")) {
            params.putString("th.co.fenrano.smartGBOOK.launcher.activity.RETURN_ACTION", "zeed-id-login");
        }
        ActivityFactory.getInstance().gotoNextForm(this, params, isSkip);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only delegates to the base class; this class adds no result handling.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected TextView customizeTitleBar() {
        // Installs the toolbar as the action bar with the ic_back up arrow; tapping it reaches
        // onSupportNavigateUp, which just finishes. Returns the toolbar's title view.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);

        return toolbar.findViewById(R.id.toolbar_title);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // ボタン押下処理
        finish();
        return true;
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the refresh action handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.refresh_menu, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == R.id.action_refresh) {
            if ("xx-LU-012".equals(mCallInterface)) {
                // The LU12 refresh needs mPersonalInfo for the national id and telephone; the
                // other refresh resends the stored login id and password with LT55.
                callLU12(mPersonalInfo.getNationalId(), mPersonalInfo.getTel());
            } else {
                callLT55(AppMain.getLoginId(), AppMain.getLoginPassword());
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    // 電話かメールのアプリを開くかを判定する
    // boolean : true=open mailer, false=open caller
    private boolean shouldOpenMailer() {
        // エラーメッセージの内容で電話かメールのアプリを開くかを判定する
        String currentMessage = (String) mErrMsgTextView.getText();

        // True when the displayed error equals either of two call-number strings; the cast assumes
        // the text view holds a plain String.
        if (currentMessage.equals(getString(Utility.getResourceId("sgm_call_the_below_number", "string")))) {
            return true;
        }
        if (currentMessage.equals(getString(Utility.getResourceId("sgm_call_the_below_number2", "string")))) {
            return true;
        }

        return false;
    }

    // Shows car name and VIN of each vehicle
    private class VINInfoAdapter extends ArrayAdapter<ZeedVihicleInfo> {

        public VINInfoAdapter(Context context, ArrayList<ZeedVihicleInfo> objects) {
            // simple_list_item_1 goes only to the superclass; getView inflates vin_list_item for
            // its rows instead. The backing list is the one passed in, not a copy.
            super(context, android.R.layout.simple_list_item_1, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Reuses a recycled row when given one, and inflates a new one without a parent only
            // otherwise.
            if (convertView == null) {
                LayoutInflater inflater = getLayoutInflater();
                convertView = inflater.inflate(Utility.getResourceId("vin_list_item", "layout"), null);
            }

            final ZeedVihicleInfo item = getItem(position);

            TextView nameTextView = (TextView) convertView.findViewById(Utility.getResourceId("vin_list_item_nameTextView", "id"));
            if (item != null) {
                nameTextView.setText(item.getVclCarNm());
            }
            TextView numberTextView = (TextView) convertView.findViewById(Utility.getResourceId("vin_list_item_vinTextView", "id"));
            if (item != null) {
                numberTextView.setText(item.getVclIdnNo());
            }

            return convertView;
        }
    }
}
