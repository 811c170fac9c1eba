/*
 * Shows a warning before service cancellation and, after two confirmations, hands over to the
 * password entry screen in cancellation mode. resetControls picks the warning text according to
 * AppMain.getWithGuest, and the confirm button opens a yes/no notice dialog. The yes answer builds
 * the parameters for the next form and closes this screen.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.form.FormItem;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;

public class ServiceCancellationCautionActivity extends AppBarGooglePlayActivity {
    public static final String Tag = "APP_TAG_SC";
    public static final String PARAM_PREV_ACTION = "PARAM_PREV_ACTION";

    private TextView mTextViewMessage = null;
    Button mButtonConfirm = null;

    private boolean isCancellationComplete = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The form id is stored in mAction before super.onCreate runs, so it is in place for the
        // whole of base-class creation.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            Bundle formParams = bundle.getBundle("formParams");
            mAction = formParams.getString("formId");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected TextView customizeTitleBar(){
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        return (TextView)toolbar.findViewById(R.id.toolbar_title);
    }

    @Override
    public boolean onSupportNavigateUp() {
        if (!isCancellationComplete) {
            finish();
        }

        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (isCancellationComplete && keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void resetControls() {
        Log4z.trace("###START");
        super.resetControls();

        mTextViewMessage = findViewById(R.id.tv_service_cancellation_caution_message);
        // The warning text has two variants, chosen by the result of AppMain.getWithGuest.
        if (AppMain.getWithGuest()) {
            mTextViewMessage.setText(R.string.sgt_service_cancellation_caution_with_guest);
        } else {
            mTextViewMessage.setText(R.string.sgt_service_cancellation_caution_no_guest);
        }

        mButtonConfirm = findViewById(R.id.btn_service_cancellation_confirm);
        mButtonConfirm.setOnClickListener(this);
    }

    public void onClick(View v) {
        if (v.getId() == R.id.btn_service_cancellation_confirm) {
            showNoticeDialog();
        } else {
            super.onClick(v);
        }
    }

    private void showNoticeDialog() {
        // This is the second confirmation step: the confirm button only opens this dialog, and
        // answering No just dismisses it, leaving the user on the warning screen.
        new AlertDialog.Builder(this)
            .setMessage(R.string.sgm_service_cancellation_notice_message)
            .setPositiveButton(R.string.sgb_yes,
                (dialogInterface, i)-> {
                    // The parameters for the enter_password form are flagged with
                    // MODE_SERVICE_CANCEL so that screen opens in its cancellation mode. This
                    // screen then finishes, so going back from the password screen does not return
                    // here.
                    Bundle formParams = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("enter_password"));
                    formParams.putBoolean(EnterPasswordActivity.MODE_SERVICE_CANCEL, true);
                    ActivityFactory.getInstance().gotoNextForm(AppMain.getActivity(), formParams, true);
                    finish();
                })
            .setNegativeButton(R.string.sgb_no,
                (dialogInterface, i)-> dialogInterface.dismiss())
            .create().show();
    }

}
