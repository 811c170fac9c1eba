/*
 * Shows a list of information entries such as links, FAQ, what's-new or news, fetched in the
 * background and shown in the base class's list view. onCreate maps the incoming formId to a
 * service key, and onResume either starts the fetch or just refreshes the adapter with data it
 * already has. Results come back through a Handler, where the connector parses them into formData
 * or an error dialog is shown.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import java.util.ArrayList;

import th.co.fenrano.smartGBOOK.launcher.form.DialogFactory;
import th.co.fenrano.smartGBOOK.launcher.form.FormAdapter;
import th.co.fenrano.smartGBOOK.launcher.form.FormItem;
import th.co.fenrano.smartGBOOK.launcher.net.AsyncTaskManager;
import th.co.fenrano.smartGBOOK.launcher.net.InformationConnector;
import th.co.fenrano.smartGBOOK.launcher.net.MapInfo;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;

public class InformationDetailActivity extends BaseFormActivity {

    /**
     * Starts empty and is set to null in onDestroy; onResume returns early once it is null.
     */
    private String action = "";
    /**
     * Stays null when formId matches none of the four known actions, and is passed as-is to both
     * the background task and the list parser.
     */
    private String serviceKey = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle formParams;
        // The service key must be chosen from the intent's "formParams" bundle before
        // super.onCreate, since the base setup and the first onResume rely on it.
        if (getIntent().getExtras() != null) {
            formParams = getIntent().getExtras().getBundle("formParams");
            if (formParams != null) {
                action = formParams.getString("formId");
                if (action == null) action = "";

                if (action.equals("link")) {
                    serviceKey = "09-LT-015";
                } else if (action.equals("faq")) {
                    serviceKey = "09-LT-014";
                } else if (action.equals("whats-new")) {
                    serviceKey = "08-LT-008";
                } else if (action.equals("news")) {
                    serviceKey = "08-LT-007";
                }
                Log4z.trace("serviceKey: ", serviceKey);
            }
        }
        // The title feature has to be removed before any content view is set, so this runs ahead
        // of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        createTitleBar(1);
    }

    /**
     * This is the method which will be called when back from other activity and resume.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (action == null) return;

        // With no data yet, the first resume fetches from the server; later resumes only push the
        // existing formData back into the adapter.
        if (formData == null) {
            updateInfo();
        } else {
            updateData();
        }
    }

    /**
     * To get information content
     */
    private void updateInfo() {
        // A message with what == 0 carries the raw response in obj, which is parsed into a new
        // list. Any other what skips parsing and just refreshes with the existing data.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                if (message.what == 0) {
                    ArrayList<FormItem> formData = new ArrayList<FormItem>();

                    // infomation list get
                    String rc = InformationConnector.getInstance().receiveGetList(message.obj.toString(), formData, serviceKey);
                    // "0000" is success, "1001" means no data, and "30" or "31" mean a failed
                    // connection; any other code is logged and shown as a system error. On every
                    // error path formData is left unchanged and updateData is not called.
                    if (!rc.equals("0000")) {
                        if (rc.equals("1001")) {
                            handleError(DialogFactory.MSG_NO_DATA);
                        } else if (rc.equals(Integer.toString(30))) {
                            handleError(DialogFactory.MSG_CONNECTION_FAILED);
                        } else if (rc.equals(Integer.toString(31))) {
                            handleError(DialogFactory.MSG_CONNECTION_FAILED);
                        } else {
                            Log4z.trace("InformationDetailActivity.updateInfo List Get Error:" + rc);
                            handleError(DialogFactory.MSG_SYSTEM_ERROR);
                        }
                        return;
                    }
                    // The list is assigned only after a successful parse, so a failed fetch leaves
                    // formData null and the next onResume tries again.
                    InformationDetailActivity.this.formData = formData;
                }
                updateData();
            }

        };

        // infomation list get
        AsyncTaskManager atm = new AsyncTaskManager(this, serviceKey, handler, true, false);
        atm.execute();
    }

    @Override
    protected void updateData() {
        // The adapter is refreshed only when both the list view and the data exist, so it does
        // nothing before setup or before a successful load.
        if (mListView != null) {
            if (formData != null) {
                ((FormAdapter) mListView.getAdapter()).updateItems(formData);
            }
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

        // Only link and FAQ screens pass the item's action as formId and its map as text to the
        // next form; other screens use the base parameters unchanged.
        if (action.equals("link") || action.equals("faq")) {
            params.putString("formId", item.getAction());
            params.putString("formItem", MapInfo.getMapText(item));
        }

        return params;
    }

    /**
     * Handle Error.
     *
     * @param errorId message id shown in the error dialog
     */
    private void handleError(int errorId) {
        // The empty handler means that closing the error dialog just dismisses it and leaves the
        // screen as it is.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
            }
        };
        DialogFactory.show(this, DialogFactory.DialogType.ERROR, errorId, handler);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clearing action makes any onResume that runs after destruction return early.
        action = null;
        serviceKey = null;
    }

}
